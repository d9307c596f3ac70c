package com.epson.tmutility.engines;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.util.ArrayList;

/**
 * Shared receive helper: it collects bytes until a size, a terminator or a time limit is reached.
 */
public class BaseEngine
{
	public static final int RESPONSE_MAXBYTE = 128;
	public static final byte RESPONSE_TERMINAL = (byte)0x00;
	public static final int SEND_RESPONSE_TIMEOUT = 1000;

	/**
	 * デバイスからのデータ受信を行う。
	 * @param epsonIo 接続ドライバ
	 * @param receive 受信データ格納先
	 * @param receiveSize 受信バイト数(0指定の場合は0x00を受信バイナリの最後とみなす)
	 * @throws EpsonIoException 接続ドライバエラー
	 */
	public void receiveResponse(
		EpsonIo epsonIo
		, ArrayList<Byte> receive
		, long receiveSize
	)
			throws EpsonIoException
	{
		receiveResponse( epsonIo, receive, receiveSize, SEND_RESPONSE_TIMEOUT );
	}

	/**
	 * デバイスからのデータ受信を行う。
	 * @param epsonIo 接続ドライバ
	 * @param receive 受信データ格納先
	 * @param receiveSize 受信バイト数(0指定の場合は0x00を受信バイナリの最後とみなす)
	 * @param timeout タイムアウト(ミリ秒)
	 * @throws EpsonIoException 接続ドライバエラー
	 */
	public void receiveResponse(
		EpsonIo epsonIo
		, ArrayList<Byte> receive
		, long receiveSize
		, long timeout
	)
			throws EpsonIoException
	{
		byte buffer[];
		int readSize;
		long mark = System.currentTimeMillis();
		long startTime;
		long allReadSize = 0;
		boolean receiver = false;
		while(receiver == false)
		{
			// データ受信
			buffer = new byte[RESPONSE_MAXBYTE];

			// This is the time left. For example, with a timeout of 1000 and 300 ms gone, the read
			// gets 700.
			startTime = timeout - (System.currentTimeMillis() - mark);
			if(startTime < 0)
			{
				break;
			}
			try
			{
				readSize = epsonIo.read(buffer, 0, buffer.length, (int)startTime);
			}
			catch(EpsonIoException ex)
			{
				// タイムアウトの場合 (ステータス 4)
				if( 4 == ex.getStatus() )
				{
					// A timeout ends the loop without an error, so the caller keeps any partial
					// bytes in receive.
					break;

				}
				// 異常の場合
				throw ex;
			}
			// With receiveSize <= 0, the loop stops only when a read chunk ends in 0x00. A 0x00 in
			// the middle of a chunk does not stop it. With a size, the count can overshoot by up
			// to 127 bytes.
			allReadSize += readSize;

			// 受信データへ格納
			for(int loopCount = 0; loopCount < readSize; loopCount++)
			{
				receive.add( buffer[loopCount] );
			}

			// 終端を判断する
			if(0 >= receiveSize && 0 < readSize)
			{
				// 受信サイズ指定なし && 受信バイト数１以上 && 受信データの最後が終端の場合
				if(RESPONSE_TERMINAL == (byte)buffer[readSize - 1])
				{
					receiver = true;
				}
			}
			else if(receiveSize <= allReadSize )
			{
				// 受信サイズを超えた場合
				receiver = true;
			}
		}

	}

}
