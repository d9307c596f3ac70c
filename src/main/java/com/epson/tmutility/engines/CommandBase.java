/*
 * Base for printer command classes. It writes command bytes through a shared EpsonIo handle and
 * reads replies until a 0x00 terminator arrives, a byte count is reached or a timeout expires;
 * subclasses turn replies into values through parseValue and parseValueHandshake. getValue and
 * getSupportCommand chain send, receive and parse and report EngineDef codes, while
 * getValueHandshake repeats receive and ACK until a chunk is flagged as the last. The handle,
 * device type and printer name set by the constructors are shared by every call and select the
 * wait times used.
 */
package com.epson.tmutility.engines;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CommandBase
{
	/**
	 * Wait in ms for the extra read that drains leftover bytes after a support query has been
	 * parsed.
	 */
	private static final int BUFFER_CLEAR_TIMEOUT = 100;
	/**
	 * Default receive wait in ms, also used when -1 is passed to receive.
	 */
	private static final int RECEIVE_TIMEOUT = 5000;
	/**
	 * Chunk size for reads when no fixed byte count is requested.
	 */
	private static final int RESPONSE_MAXBYTE = 128;
	/**
	 * Write wait in ms, also used when -1 is passed to send.
	 */
	private static final int SEND_TIMEOUT = 1000;
	private static final int SEND_RESPONSE_TIMEOUT = 1000;
	/**
	 * Per-read waits that firstResponseTime chooses between for bufferClear.
	 */
	private static final int FIRSTRESPONS_TIMEOUT_DEFAULT = 500;
	private static final int FIRSTRESPONS_TIMEOUT_WIFI = 2000;
	private static final int FIRSTRESPONS_TIMEOUT_BT = 30000;
	private static final String PRINTERNAME_TMU220 = "TM-U220";
	/**
	 * Pause in ms between polls in bufferClear and printerStateReplyResponse.
	 */
	private static final int THREAD_SLEEP_TIME = 500;

	/**
	 * Sent by bufferClear, which then reads until the received data ends with
	 * RESPONCE_BUFFER_CLEAR.
	 */
	private static final byte[] CMD_BUFFER_CLEAR = {
		(byte) 0x10,// DLE
		(byte) 0x14,// DC4
		(byte) 0x08,
		(byte) 0x01,
		(byte) 0x03,
		(byte) 0x14,
		(byte) 0x01,
		(byte) 0x06,
		(byte) 0x02,
		(byte) 0x08,
	};

	/**
	 * Only the last three received bytes are compared with this array.
	 */
	private static final byte[] RESPONCE_BUFFER_CLEAR = {
		(byte) 0x37,
		(byte) 0x25,
		(byte) 0x00,
	};

	/**
	 * Used by every send and read; while it is null, send and receive return ERROR_PARAM without
	 * any I/O.
	 */
	protected EpsonIo mEpsonIo = null;
	/**
	 * Compared with 258 in firstResponseTime to pick the Bluetooth wait.
	 */
	protected int mDeviceType = 0;
	protected String mPrinterName = null;

	/**
	 * Leaves mEpsonIo null, so I/O calls return ERROR_PARAM until the field is set.
	 */
	protected CommandBase()
	{
	}

	/**
	 * コンストラクタ
	 * @param epsonIo	接続ドライバ
	 * @param deviceType	デバイス種別
	 */
	protected CommandBase( EpsonIo epsonIo, int deviceType  )
	{
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = "";
	}

	/**
	 * コンストラクタ
	 * @param epsonIo	接続ドライバ
	 * @param deviceType	デバイス種別
	 * @param printerName	プリンター名
	 */
	protected CommandBase( EpsonIo epsonIo, int deviceType, String printerName  )
	{
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	/**
	 * コマンドが対応しているかを確認する
	 * @param command サポートコマンド
	 * @param address 対応可能かを確認するバイト
	 * @return true:対応可能 false:対応不可能
	 */
	protected boolean isSupportCommand( byte[] command, byte address )
	{
		// True only when the query was sent, a terminated reply arrived and parseValue returned
		// non-null.
		return null != getSupportCommand( command, address );
	}

	/**
	 * サポートしているコマンドを取得する
	 * @param command サポートコマンド
	 * @param address 対応可能かを確認するバイト
	 * @return null:対応不可能 byte配列:取得したデータ
	 */
	protected byte[] getSupportCommand( byte[] command, byte address )
    {
		// コマンドリスト
		final byte CMD_SUPPORT[]	= { (byte)0x1d, (byte)0x72, (byte)0x01 };
		byte[] ret = null;

		// 送信データを組み立て
		byte[] sendValue = new byte[command.length + CMD_SUPPORT.length];
		// The query is the caller's command followed by the three fixed request bytes; a 2-byte
		// command gives a 5-byte buffer.
		System.arraycopy( command, 0, sendValue, 0, command.length );
		System.arraycopy( CMD_SUPPORT, 0, sendValue, command.length, CMD_SUPPORT.length );

		// 送信
		int status = send( sendValue, SEND_TIMEOUT );
		if( EngineDef.SUCCESS == status )
		{
			// 作成した受信バイト列を変換し文字列で返却する
			int[] err = new int[1];
			// Reads one reply ending in 0x00. After parseValue runs, a second read of up to
			// BUFFER_CLEAR_TIMEOUT ms drains leftovers, and its result is ignored.
			byte[] received = receive(RECEIVE_TIMEOUT, err);
			//正常に受信した場合
			if(  EngineDef.SUCCESS == err[0] )
			{
				// 受信データから該当データを取り出す。
				ret = parseValue(received, address);
				// 受信バッファクリア
				receive( BUFFER_CLEAR_TIMEOUT, null );
			}
		}

		return  ret;
	}
	
	/**
	 * 指定バイトの文字列を取得する
	 * @param value 送信コマンド
	 * @param address アドレス
	 * @param timeout 受信タイアウト(ミリ秒)
	 * @param results 結果格納先
	 * @return null:失敗 byte配列:取得した文字
	 */
	protected byte[] getValue(
		byte[] value
		, byte address
		, int timeout
		, int[] results )
	{
		// Sends value, reads one terminated reply within timeout and hands it to parseValue.
		byte[] ret = null;

		// 送信
		int status = send( value, SEND_TIMEOUT );
		if( EngineDef.SUCCESS != status )
		{
			// A failed send returns null and leaves results untouched.
			return null;
		}

		// 作成した受信バイト列を変換し文字列で返却する
		int[] err = new int[1];
		byte[] received = receive(timeout, err);
		//正常に受信した場合
		if(  EngineDef.SUCCESS == err[0] )
		{
			// 受信データから該当データを取り出す。
			ret = parseValue(received, address);
		}
		// A receive error and a reply that parseValue rejects both become ERROR_RECEIVE_DATA, so a
		// timeout is not reported separately here.
		if(null == ret)
		{
			status = EngineDef.ERROR_RECEIVE_DATA;
		}

		// results may be null; otherwise its first slot receives the status.
		if(null != results)
		{
			results[0] = status;
		}

		return  ret;
	}

	/**
	 * 受信バッファをクリアします
 	 */
	public void bufferClear()
	{
		byte[] responcr = RESPONCE_BUFFER_CLEAR;
		// Per-read wait: 500, 2000 or 30000 ms depending on printer name and device type.
		long receiveTimeout = firstResponseTime();
		ArrayList<Byte> receiveBuffer = new ArrayList<Byte>();

		// 送信
		int ret = send(CMD_BUFFER_CLEAR, SEND_RESPONSE_TIMEOUT);
		// If the request cannot be written, nothing is read and no status is returned.
		if(EngineDef.SUCCESS != ret)
		{
			return;
		}
		// 応答待ちの上限は15000ミリ秒
		long mark = System.currentTimeMillis();
		// Overall limit of 15000 ms from mark, checked between reads, so a single read can still
		// run past it.
		long time = 15000L - (System.currentTimeMillis() - mark);
		while(0 <= time)
		{
			// データ受信
			byte[] buffer = new byte[RESPONSE_MAXBYTE];
			try
			{
				int readSize = mEpsonIo.read(buffer, 0, buffer.length, (int)receiveTimeout);
				// A read that returns no bytes ends the clearing.
				if( readSize <= 0 )
				{
					// 受信データがない場合は終了する。
					break;
				}
				else
				{
					for(int loopCount = 0; loopCount < readSize; loopCount++)
					{
						receiveBuffer.add( buffer[loopCount] );
					}
					// Until at least three bytes have arrived, the end marker cannot match.
					if(receiveBuffer.size() < responcr.length)
					{
						// 受信したサイズが、終了文字列のサイズよりも少ない場合、待機する。
						threadSleep( THREAD_SLEEP_TIME );
					}
					else
					{
						// 終了判定のためのバイト配列確保
						byte verify[] = new byte[responcr.length];
						// The tail of the whole accumulated list is compared, so a marker split
						// across reads still matches; chunks ending in 0x37 and then 0x25 0x00
						// match on the second read.
						int index = 0;
						// 終了文字列のサイズ分以降からデータをコピー
						for(int loopCut = (receiveBuffer.size() - responcr.length); loopCut < receiveBuffer.size(); loopCut++)
						{
							verify[index] = (byte)receiveBuffer.get(loopCut);
							index++;
						}
						// 期待値と想定のバイト配列を確認。
						if(Arrays.equals(verify, responcr))
						{
							// バッファクリアが正常の場合は処理終了
							break;
						}
						else
						{
							// 一致しない場合は待機して再受信
							threadSleep( THREAD_SLEEP_TIME );
						}
					}
				}
			}catch(EpsonIoException ex)
			{
				// 異常の場合
				ex.getStatus();
				// Any read exception ends clearing without reporting a result.
				break;
			}
			time = 15000L - (System.currentTimeMillis() - mark);
		}
	}

	/**
	 * データを送信して、ACKかNAKかの選択をしてデータを受信する※1回でMAXPACKETサイズ（ラベルプリンタ用）
	 * @param value 送信コマンド
	 * @param address アドレス
	 * @param timeout 受信タイアウト(ミリ秒)
	 * @param results 結果格納先
	 * @return null:失敗 byte配列:取得した文字
	 */
	protected byte[] getValueHandshake(
			byte[] value
			, byte address
			, int timeout
			, int[] results )
	{
		// Collects a multi-part reply: each parsed chunk is appended and answered with ACK until
		// parseValueHandshake writes DATA_END into the flag.
		byte[] ret = null;
		ArrayList<Byte> receiveBuffer = new ArrayList<Byte>();
		// 送信
		int status = send( value, SEND_TIMEOUT );
		// A failed send returns null and leaves results untouched.
		if( EngineDef.SUCCESS != status )
		{
			return null;
		}
		byte[] responceStEnd;
		do {
			// 作成した受信バイト列を変換し文字列で返却する
			int[] err = new int[1];
			byte[] received = receive(timeout, err);
			// A receive error keeps its own code, such as ERROR_TIME_OUT, and leaves the loop.
			if(  EngineDef.SUCCESS != err[0] )
			{
				status = err[0];
				break;
			}
			// A new flag array is made each round; parseValueHandshake writes this chunk's end
			// flag into its first slot.
			responceStEnd = new byte[1];
			// 受信データから該当データを取り出す。
			byte[] parsed = parseValueHandshake(received, address, responceStEnd);
			if(null == parsed) {
				status = EngineDef.ERROR_RECEIVE_DATA;
				break;
			}
			for(int loopCount = 0; loopCount < parsed.length; loopCount++)
			{
				receiveBuffer.add( parsed[loopCount] );
			}
			// [ACK 06h]送信
			byte[] confirmACK = {CommandDef.ACK};
			// The result of sending the ACK is not checked.
			send( confirmACK, SEND_TIMEOUT);
		} while(CommandDef.DATA_END != responceStEnd[0]);
		if(EngineDef.SUCCESS == status)
		{
			// arrayToList gives null if every parsed chunk was empty, even though status is
			// SUCCESS.
			ret = arrayToList(receiveBuffer);
		}
		else
		{
			// [CAN 18h] 送信 ※エラーの場合キャンセル
			byte[] cancelACK = {CommandDef.CAN};
			// CAN is sent after any failure, and its send result is not checked.
			send( cancelACK, SEND_TIMEOUT);
		}
		if(null != results)
		{
			results[0] = status;
		}
		return  ret;
	}

	/**
	 * デバイスへコマンド送信を行う。
	 * @param value 送信データ
	 * @return 0:成功 上記以外:失敗
	 */
	protected int send( byte[] value, int timeout )
	{
		// Returns ERROR_PARAM for a null connection or null data, ERROR_COMMUNICATION if write
		// throws, and otherwise SUCCESS.
		int ret = EngineDef.ERROR_PARAM;
		if(null == mEpsonIo)
		{
			return ret;
		}
		if(null == value)
		{
			return ret;
		}

		try
		{
			if( -1 == timeout )
			{
				timeout = SEND_TIMEOUT;
			}

			mEpsonIo.write( value, 0, value.length, timeout );
			ret = EngineDef.SUCCESS;
		}
		catch( Exception ex )
		{
			ret = EngineDef.ERROR_COMMUNICATION;
		}

		return ret;
	}

	/**
	 * コマンドを送信しデバイスからの応答を受け取る
	 * @param command 送信バイト列
	 * @param response 受信バイト列
	 * @return 0:成功 上記以外:失敗
	 */
	protected int sendRecive(
		byte[] command
		, ArrayList<Byte> response
		, int timeout
	)
	{
		// Uses the same timeout for the write and for reading the 0x00-terminated reply. Bytes are
		// appended to response, which is not cleared first.
		int ret = EngineDef.ERROR_PARAM;
		if(null == mEpsonIo)
		{
			return ret;
		}
		if(null == command)
		{
			return ret;
		}

		// デバイスへの書き込み
		ret = send(command, timeout);
		if(EngineDef.SUCCESS != ret)
		{
			return ret;
		}

		// レスポンス受信
		ret = receive(response, 0, timeout);

		return ret;
	}

	/**
	 * デバイスからの応答を受け取る
	 * @param receiveBuffer 受信バイト列
	 * @param receiveSize 受信する最大受信サイズ(0を指定した場合は、0x00が受信したデータの最後とみなす)
	 * @return 0:成功 上記以外:失敗
	 */
	private int receive(
		ArrayList<Byte> receiveBuffer
		, long receiveSize
		, int timeout )
	{
		// Always requires the 0x00 terminator.
		return receive(receiveBuffer, receiveSize ,timeout ,true);
	}

	/**
	 * デバイスからの応答を受け取る
	 * @param receiveBuffer 受信バイト列
	 * @param receiveSize 受信する最大受信サイズ(0を指定した場合は、0x00が受信したデータの最後とみなす)
	 * @param zeroCheck true:0でチェック false:0でチェックしない
	 * @return 0:成功 上記以外:失敗
	 */
	protected int receive(
		ArrayList<Byte> receiveBuffer
		, long receiveSize
		, int timeout
		, boolean zeroCheck
	)
	{
		// If receiveSize is 0, reads 128-byte chunks until a read ends in 0x00, or until any
		// non-empty read when zeroCheck is false. If receiveSize is positive, reads until that
		// many bytes have arrived. Bytes already appended stay in receiveBuffer after a timeout or
		// error.
		int ret = EngineDef.ERROR_PARAM;
		if(null == mEpsonIo)
		{
			return ret;
		}
		if(null == receiveBuffer)
		{
			return ret;
		}

		// Past the parameter checks, any unhandled failure reports ERROR_COMMUNICATION.
		ret = EngineDef.ERROR_COMMUNICATION;

		try
		{
			if( -1 == timeout )
			{
				timeout = RECEIVE_TIMEOUT;
			}

			// タイムチェック用
			long mark = System.currentTimeMillis();

			byte buffer[];
			int readSize;
			boolean receiver = false;
			long allReadSize = 0;
			while(receiver == false)
			{
				// データ受信
				if(0 == receiveSize)
				{
					buffer = new byte[RESPONSE_MAXBYTE];
				}
				else
				{
					// Sized to the bytes still missing, so reads never go past receiveSize;
					// receiveSize 10 after 4 bytes gives a 6-byte buffer.
					buffer = new byte[(int)(receiveSize - allReadSize)];
				}

				// Time left from timeout; once it is negative the result is ERROR_TIME_OUT.
				long startTime = timeout - (System.currentTimeMillis() - mark);
				if(startTime < 0)
				{
					ret = EngineDef.ERROR_TIME_OUT;
					break;
				}
				try
				{
					readSize = mEpsonIo.read(buffer, 0, buffer.length, timeout);
				}
				catch(EpsonIoException ex)
				{
					// タイムアウトの場合 (ステータス 4)
					if( 4 == ex.getStatus() )
					{
						ret = EngineDef.ERROR_TIME_OUT;
						break;

					}
					// 異常の場合
					throw ex;
				}
				allReadSize += readSize;

				// 受信データへ格納
				for(int loopCount = 0; loopCount < readSize; loopCount++)
				{
					receiveBuffer.add( buffer[loopCount] );
				}

				// 終端を判断する
				if(0 >= receiveSize && 0 < readSize)
				{
					// 受信サイズ指定なし && 受信バイト数１以上 && (終端チェックなし || 受信データの最後が終端) の場合
					if(!zeroCheck || RESPONSE_TERMINAL_BYTE == (byte)buffer[readSize - 1])
					{
						ret = EngineDef.SUCCESS;
						receiver = true;
					}
				}
				else if(0 < receiveSize && 0 < allReadSize &&
					receiveSize <= allReadSize )
				{
					// 受信サイズを超えた場合
					ret = EngineDef.SUCCESS;
					receiver = true;
				}
			}
		}
		catch( Exception ex )
		{
			// Also catches the rethrown non-timeout EpsonIoException.
			ret = EngineDef.ERROR_COMMUNICATION;
		}

		return ret;
	}

	/**
	 * デバイスからの応答を受け取る
	 * @param timeout タイムアウト(ミリ秒)
	 * @param errors 結果格納先
	 * @return byte配列:取得した文字
	 */
	private byte[] receive(
		int timeout
		, int[] errors )
	{
		// Returns null unless the read succeeded. A success needs a non-empty read, so a
		// successful result is never null.
		byte[] ret = null;
		ArrayList<Byte> receiveBuffer = new ArrayList<Byte>();

		int err = receive( receiveBuffer, 0, timeout );

		if(null != errors)
		{
			// errors may be null; otherwise it receives the receive status.
			errors[0] = err;
		}

		// 正常に受信した場合
		if( EngineDef.SUCCESS == err )
		{
			ret = arrayToList(receiveBuffer);
		}

		return ret;
	}


	/**
	 * 指定バイトの文字列を取得する(抽象)
	 * @param value 受信データ
	 * @param address アドレス
	 * @return null:失敗 byte配列:取得した文字
	 */
	protected abstract byte[] parseValue( byte[] value, byte address );

	/**
	 * 指定バイトの文字列を取得する(抽象)
	 * @param value 受信データ
	 * @param address アドレス
	 * @param flg ステータスエンドフラグ
	 * @return null:失敗 byte配列:取得した文字
	 */
	protected abstract byte[] parseValueHandshake( byte[] value, byte address, byte[] flg );

	/**
	 * コマンドを返却する。(基底クラスではnull)
	 * @param addr アドレス
	 * @param data 書き込みデータ
	 * @return バイナリコマンド
	 */
	protected byte[] getCommand( byte addr, byte[] data )
	{
		// No command here; subclasses may override this.
		return null;
	}

	/**
	 * 値を抜き出す。
	 * @param value コマンド
	 * @param address アドレス
	 * @return -1以外：アドレスの位置情報
	 */
	protected int findValue( byte[] value, int index, byte address )
	{
		// Linear scan from index that returns the first match or -1; for {0x41,0x1f,0x42}, index 0
		// and 0x1f the result is 1.
		int ret = -1;
		for(int loopCount = index; loopCount < value.length; loopCount++)
		{
			if( address == value[ loopCount ] )
			{
				ret = loopCount;
				break;
			}
		}
		return ret;
	}


	/**
	 * 項目を区切る
	 * @return -1以外：区切り文字の位置情報
	 */
	protected int findSepareter( byte[] value, int index )
	{
		return findValue( value, index, CommandDef.Separeter );
	}

	/**
	 * 終端文字の位置を取得する
	 * @param value コマンド
	 * @return -1以外：終端文字の位置情報
	 */
	protected int findTerminater( byte[] value, int index )
	{
		return findValue( value, index, CommandDef.Terminate );
	}

	/**
	 * 配列を変換する
	 * @param value リスト配列
	 * @return バイナリ配列
	 */
	protected byte[] arrayToList( ArrayList<Byte> value )
	{
		// Returns null for a null or empty list, so callers cannot tell an empty reply from a
		// failure.
		byte[] ret = null;
		if( null != value &&
			0 < value.size())
		{
			ret = new byte[value.size()];
			for(int loopCount = 0; loopCount < value.size(); loopCount++)
			{
				ret[loopCount] = (byte)value.get( loopCount );
			}
		}

		return (byte[])ret;
	}

	/**
	 * バイト配列からStringを作成する
	 * @param value 値
	 * @return 作成した文字列
	 */
	protected static String byteToString( byte[] value, int length )
	{
		if( null == value )
		{
			return "";
		}
		// Decodes the first length bytes as UTF-8; a length longer than the array throws
		// IndexOutOfBoundsException.
		String ret = new String(value, 0, length, java.nio.charset.StandardCharsets.UTF_8);
		return ret;
	}

	/**
	 * int型の値に変更する。
	 * @param value 値
	 * @return int型文字値
	 */
	protected static int byteToInt( byte[] value, int length )
	{
		int ret = 0;
		if( null == value )
		{
			return ret;
		}
		try
		{
			// Parses decimal text, so bytes '4','2' give 42; text that is not a number gives 0, as
			// does null input.
			ret = Integer.parseInt( new String(value, 0, length, java.nio.charset.StandardCharsets.UTF_8) );
		}
		catch( NumberFormatException ex )
		{
			ret = 0;
		}

		return ret;
	}

	/**スレッドスリープさせます。
	 * 			※Sleep中に割り込み発生時は処理は終了します。
	 * @param value 値
	 */
	protected void threadSleep( int value )
	{
		try
		{
			// An interrupt only cuts the sleep short, and the calling loops carry on.
			Thread.sleep(value);
		} catch (InterruptedException e)
		{
			//スリープ割り込み発生なら処理は終了
		}
	}

	/**
	 * 初回レスポンスタイムを取得します。
	 * @return long型 時間
	 */
	protected long firstResponseTime()
	{
		// "TM-U220" gets 500 ms whatever the device type; any other name gets 30000 ms on type 258
		// and 2000 ms on every other type.
		long responseTime = FIRSTRESPONS_TIMEOUT_DEFAULT;

		if(mPrinterName.equals(PRINTERNAME_TMU220))
		{
			responseTime = FIRSTRESPONS_TIMEOUT_DEFAULT;
		}
		else
		{
			// 258: Bluetooth
			if ( mDeviceType != 258) {
				responseTime = FIRSTRESPONS_TIMEOUT_WIFI;
			}
			else if ( mDeviceType == 258){
				responseTime = FIRSTRESPONS_TIMEOUT_BT;
			}
		}
		return responseTime;
	}

	protected void setPrinterName(String printerName)
	{
		// null is stored as an empty string, so the equals call in firstResponseTime has a
		// non-null name after this setter.
		if(null != printerName)
		{
			mPrinterName = printerName;
		}
		else
		{
			mPrinterName = "";
		}
	}

	/**
	 * プリンター状態返送モードになっているかを確認します。
	 * @param timeout タイムアウト(ミリ秒)
	 * @return 0:成功 上記以外:失敗
	 */
	public int printerStateReplyResponse(int timeout)
	{
		// Sends GS 'r' 1 and polls until any non-empty reply arrives or timeout ms have passed.
		int ret;
		//プリンタ状態返送
		final byte[] CMD_PRINTER_STATE = { CommandDef.GS, 'r', 1 };

		// コマンドを送信する
		ret = send(CMD_PRINTER_STATE, SEND_TIMEOUT);

		if(EngineDef.SUCCESS == ret)
		{
			byte[] received;
			long mark = System.currentTimeMillis();
			long time = timeout - (System.currentTimeMillis() - mark);
			while(0 <= time)
			{
				int[] err = new int[1];
				received = receive( RECEIVE_TIMEOUT, err);
				// receive returns null on timeout or error; the loop sleeps and polls again while
				// time remains.
				if( null == received )
				{
					threadSleep( THREAD_SLEEP_TIME );
				}
				else if(0 < received.length)
				{
					ret = EngineDef.SUCCESS;
					break;
				}
				else
				{
					threadSleep( THREAD_SLEEP_TIME );
				}
				time = timeout - (System.currentTimeMillis() - mark);
			}
			// Each poll can itself wait up to RECEIVE_TIMEOUT, so the total time may exceed
			// timeout before ERROR_TIME_OUT is set.
			if(0 > time)
			{
				// タイムアウト発生
				ret = EngineDef.ERROR_TIME_OUT;
			}
		}

		return ret;
	}

	/** 受信データの終端 */
	private static final byte RESPONSE_TERMINAL_BYTE = (byte)0x00;

}
