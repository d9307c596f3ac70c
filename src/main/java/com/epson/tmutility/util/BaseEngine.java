/*
 * Receives a printer response from an EpsonIo port into a byte list. It reads chunks of at most
 * 128 bytes until a byte count or a terminating zero byte is reached, or the time budget runs out.
 * A timeout status is swallowed, so callers keep whatever was collected.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.util.ArrayList;

/**
 *  処理ＢＡＳＥクラス
 *
 */
public class BaseEngine {
	/**	PORTへREADコマンド発行後、レスポンス待機させる  */
	static final int SEND_RESPONSE_TIMEOUT = 1000;
	/**	PORTから受信する1回分のレスポンスサイズ  */
	static final int RESPONSE_MAXBYTE = 128;
	/**	レスポンスの終端記号  */
	static final byte RESPONSE_TERMINAL = 0x00;
	
	/**
	 * PORTからのレスポンス受信
	 * @param port : PORT
	 * @param receiveBufferData : 受信データバッファ
	 * @param finishSizeRead : 受信データ終了
	 */
	public void receiveResponse(EpsonIo port, ArrayList<Byte> receiveBufferData, long finishSizeRead) throws EpsonIoException{

		// The total budget for all reads defaults to SEND_RESPONSE_TIMEOUT, 1000 ms.
		receiveResponse(port, receiveBufferData, finishSizeRead, (long)SEND_RESPONSE_TIMEOUT);
	}
		
	/**
	 * PORTからのレスポンス受信
	 * @param port : PORT
	 * @param receiveBufferData : 受信データバッファ
	 * @param finishSizeRead : 受信データ終了（SerialならreadSize、他なら0）
	 * @param timeout : タイムアウト設定値
	 */
	public void receiveResponse(EpsonIo port, ArrayList<Byte> receiveBufferData, long finishSizeRead, long timeout) throws EpsonIoException{

		long beginTime = System.currentTimeMillis();

		long readSize = 0;		// 読み込んだサイズ（累計）
		
		try {
			int readResult = 0;
			byte[] readBuffer;
			// With finishSizeRead at 0 or below, the loop ends when a chunk's last byte is 0x00 or
			// a read returns nothing; otherwise it runs until the total reaches finishSizeRead.
			do {
				readBuffer = new byte[RESPONSE_MAXBYTE];
				
				// One budget is shared by all reads; for example, a 1000 ms timeout with 300 ms
				// already spent gives the next read 700 ms.
				long waitTime = timeout - (System.currentTimeMillis() - beginTime);
				if (waitTime < 0) {
					break;
				}
	
				readResult = port.read(readBuffer, 0, readBuffer.length, (int)waitTime);
				readSize += readResult;			// 読み込んだデータを加算.
	
				for (int i = 0; i < readResult; i++) {
					receiveBufferData.add(readBuffer[i]);
				}
	
			// finishSizeReadが0以下なら終端記号まで、それ以外は指定サイズまで受信する
			} while(	(finishSizeRead <= 0 && readResult > 0)?	
							(readBuffer[readResult-1] != RESPONSE_TERMINAL):
								(finishSizeRead > readSize)
					);
		} catch (EpsonIoException e) {
			// タイムアウト(4)以外は呼び出し元へ通知
			if (e.getStatus() != 4) {
				// Bytes appended before the exception stay in the list whether it is rethrown or
				// swallowed.
				throw e;
			}
		}
		
	}

}
