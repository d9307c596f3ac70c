/*
 * Runs single printer queries through TMCommandCreator and an EpsonIo connection, returning status
 * codes and filling out-parameters supplied by the caller. Each method gets a buffer size from the
 * creator, builds the command with GetCommand, writes it and reads the reply, then lets one of the
 * creator's Analyze methods decode it. The return code is 3 when GetBufferSize gives 0 and 1 when
 * the write or read throws; otherwise it is the creator's result. GetDeviceID queries again
 * through the private GetDeviceID36 when the one-byte ID equals DEVICEID_P60II.
 */
package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.engines.BaseEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LoadPrinterInformationData extends BaseEngine {
	/**
	 * Used as the timeout for both writing and reading.
	 */
	static final int SEND_RESPONSE_TIMEOUT = 1000;			// ミリ秒
	/**
	 * Size of the fixed read buffer in GetDeviceID, so at most this many bytes are read there.
	 */
	static final int RESPONSE_MAXBYTE = 128;				// 最大レスポンスバイト数
	static final int DEVICEID_P60II = 1;
	/**
	 * Passed to receiveResponse in GetPrinterInfoStringValue; the other methods pass 0L, which has
	 * the same numeric value.
	 */
	static final byte RESPONSE_TERMINAL = (byte)0x00;		// レスポンスのターミネータ

	/**
	 * Decoded text is appended to InfoString, so any existing contents are kept.
	 */
	public int GetPrinterInfoStringValue(int CommandType, EpsonIo epsonIo, StringBuffer InfoString) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		ArrayList<Byte> receiveBuff = new ArrayList<Byte>();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		// The write sends commandSize[0] bytes, using the value the array holds after GetCommand
		// returns.
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);

		// コマンド送信、受信
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);
			receiveResponse(epsonIo, receiveBuff, RESPONSE_TERMINAL);
		} catch (Exception ex) {
			return 1;
		}

		// コマンド解析
		int bytes = receiveBuff.size();
		byte[] responseArray = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			responseArray[i] = receiveBuff.get(i);
		}
		byte[] infoStringBytes = new byte[bytes];
		int[] stringLength = new int[1];
		// 文字列情報を返すコマンド種別
		switch (CommandType) {
		// Only these command types decode a string; for any other type nothing is appended and the
		// GetCommand result is returned.
		case 120:
		case 122:
		case 123:
		case 124:
		case 127:
			funcRet = creator.AnalyzeStringInformationReply(responseArray, bytes, infoStringBytes, stringLength);
			if (funcRet == 0) {
				if (stringLength[0] > 0) {
					// レスポンスの文字コードはASCII
					try {
						// The last counted byte is left out of the string, so a stringLength of 6
						// yields 5 characters. US-ASCII is a standard Java charset, so the catch
						// branch only leaves InfoString unchanged.
						InfoString.append(new String(infoStringBytes, 0, (stringLength[0] - 1), "US-ASCII"));
					} catch (UnsupportedEncodingException ex) {
						// 文字列は追加しない
					}
				}
			}
			break;
		default:
			break;
		}
		return funcRet;
	}

	public int GetDeviceID(int CommandType, EpsonIo epsonIo, int[] DeviceID) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);
		if (funcRet != 0) {
			return funcRet;
		}

		// コマンド送信、受信
		byte[] receiveBuff = new byte[RESPONSE_MAXBYTE];
		int receiveSize = 0;
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);;
			// Only one read is made, so the reply is whatever arrives within the timeout, up to
			// 128 bytes.
			receiveSize = epsonIo.read(receiveBuff, 0, RESPONSE_MAXBYTE, SEND_RESPONSE_TIMEOUT);
		} catch (Exception ex) {
			return 1;
		}
		
		if (receiveSize == 1) {
			// The cast sign-extends the byte, so a value above 0x7F gives a negative ID.
			DeviceID[0] = (int) receiveBuff[0];
			if(DeviceID[0] == DEVICEID_P60II){
				// ModelID36で再取得する
				long[] In_DeviceID = new long[1];
				// When the one-byte ID equals 1, the ID is fetched again with command type 132 and
				// that value replaces it; a failure in that step is returned as-is.
				funcRet = GetDeviceID36(132, epsonIo, In_DeviceID);
				if(funcRet == 0){
					DeviceID[0] =  (int) In_DeviceID[0];
				}else{
					return funcRet;
				}
			}
		} else {
			// A reply that is not exactly one byte sets the ID to 0, while funcRet still carries
			// the GetCommand result.
			DeviceID[0] = 0;
		}
		return funcRet;
	}

	/**
	 * Follows the same build, send and receive steps as the public methods; AnalyzeDeviceID36Reply
	 * fills DeviceID[0].
	 */
	private int GetDeviceID36(int CommandType, EpsonIo epsonIo,
			long[] DeviceID) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		ArrayList<Byte> receiveBuff = new ArrayList<Byte>();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);
		if (funcRet != 0) {
			return funcRet;
		}

		// コマンド送信、受信
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);
			receiveResponse(epsonIo, receiveBuff, 0L);
		} catch (Exception ex) {
			return 1;
		}

		// コマンド解析
		int bytes = receiveBuff.size();
		byte[] responseArray = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			responseArray[i] = receiveBuff.get(i);
		}
		funcRet = creator.AnalyzeDeviceID36Reply(responseArray, bytes, DeviceID);
		return funcRet;
	}

	/**
	 * Both switch words are filled by AnalyzeDipswitchSettingReply, independently of
	 * DipSwitchPrinterIDEngine.
	 */
	public int GetDipSwitchSettings(int CommandType, EpsonIo epsonIo,
			short[] DipswStatus1, short[] DipswStatus2) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		ArrayList<Byte> receiveBuff = new ArrayList<Byte>();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);
		if (funcRet != 0) {
			return funcRet;
		}

		// コマンド送信、受信
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);
			receiveResponse(epsonIo, receiveBuff, 0L);
		} catch (Exception ex) {
			return 1;
		}

		// コマンド解析
		int bytes = receiveBuff.size();
		byte[] responseArray = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			responseArray[i] = receiveBuff.get(i);
		}

		funcRet = creator.AnalyzeDipswitchSettingReply(responseArray, bytes, DipswStatus1, DipswStatus2);

		return funcRet;
	}

	/**
	 * pCount receives the value decoded by AnalyzeMaintenanceCounterReply.
	 */
	public int GetMaintenanceCounterValue(int CommandType, EpsonIo epsonIo, long[] pCount) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		ArrayList<Byte> receiveBuff = new ArrayList<Byte>();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);
		if (funcRet != 0) {
			return funcRet;
		}

		// コマンド送信、受信
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);
			receiveResponse(epsonIo, receiveBuff, 0L);
		} catch (Exception ex) {
			return 1;
		}

		// コマンド解析
		int bytes = receiveBuff.size();
		byte[] responseArray = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			responseArray[i] = receiveBuff.get(i);
		}

		funcRet = creator.AnalyzeMaintenanceCounterReply(responseArray, bytes, pCount);
		return funcRet;
	}

	/**
	 * Sends the command without reading any reply, so 0 only means the write completed.
	 */
	public int ResetMaintenanceCounter(int CommandType, EpsonIo epsonIo) {
		int funcRet;

		// コマンドの作成
		TMCommandCreator creator = new TMCommandCreator();
		
		long requiredSize = creator.GetBufferSize(CommandType);
		if (requiredSize == 0) {
			return 3;
		}
		byte[] commandBuff = new byte[(int) requiredSize];
		long commandSize[] = new long[1];
		commandSize[0] = requiredSize;
		
		funcRet = creator.GetCommand(CommandType, commandBuff, commandSize);
		if (funcRet != 0) {
			return funcRet;
		}

		// コマンド送信
		try {
			epsonIo.write(commandBuff, 0, (int) commandSize[0], SEND_RESPONSE_TIMEOUT);
		} catch (Exception ex) {
			return 1;
		}
		return funcRet;
	 }
}
