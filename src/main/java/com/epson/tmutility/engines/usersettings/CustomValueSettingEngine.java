/*
 * Reads and builds the printer's custom value settings, and enters and leaves user mode, with
 * TMCommandCreator building every command and judging every reply. GetCustomValueSetting and
 * ModeIn write a command and read the reply. SetCustomValueSetting only appends the set command to
 * the caller's list, and ModeOut writes without reading. Return codes are 3 when the creator has
 * no buffer size for the id, 1 when I/O throws or the mode-in reply is rejected, and otherwise the
 * creator's result.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.engines.BaseEngine;

import java.util.ArrayList;

public class CustomValueSettingEngine extends BaseEngine {

	/**
	 * Used by ModeIn for both the write and the reply read, in place of SEND_RESPONSE_TIMEOUT.
	 */
	final static int MODE_IN_TIMEOUT = 100000;
	final static int RESPONSE_MAXBYTE = 128;
	final static int SEND_RESPONSE_TIMEOUT = 1000;
	
	/**
	 * カスタム設定を取得します。
	 * @param id　カスタム設定コマンド(XDDef.CMD_GET_CUSTOM_VALUE)
	 * @param valueID 対象のカスタム値
	 * @param epsonIo EpsonIo
	 * @param value 対象カスタム値の設定値
	 * @return 0:成功	
	 */
	public int GetCustomValueSetting(int id, byte valueID, EpsonIo epsonIo, int[] value){
		int iResult;
		TMCommandCreator creator		= new TMCommandCreator();
		long bufferSize		= 0;
		int iCount			= 0;
		int iLength			= 0;
		byte[] sendBuffer	= null;
		byte[] readBuffer	= null;
		long[] pSize		= null;
		ArrayList<Byte> responseBuffer = new ArrayList<Byte>();
		//コマンドを生成
		bufferSize = creator.GetBufferSize(id);
		if(0==bufferSize){
			return 3;
		}
		sendBuffer = new byte[(int)bufferSize];
		pSize = new long[1];
		pSize[0] = bufferSize;
		iResult = creator.GetCommand(id, sendBuffer, pSize);
		if(0 != iResult){
			return iResult;
		}
		//コマンドを送信し、レスポンスを受信
		try {
			epsonIo.write(sendBuffer, 0, (int)pSize[0], SEND_RESPONSE_TIMEOUT);
			this.receiveResponse(epsonIo, responseBuffer, 0L);
		} catch (Exception e) {

			return 1;
		}
		//受信データを配列に変換
		iLength = responseBuffer.size();
		// The collected reply is copied into an array and parsed for valueID; the analyzer fills
		// value with the result.
		readBuffer = new byte[iLength];
		for(iCount=0; iCount<iLength; iCount++){
			readBuffer[iCount] = responseBuffer.get(iCount);
		}
		//解析
		iResult = creator.AnalyzeCustValueReply(readBuffer, iLength, valueID, value);
		return iResult;
	}
	
	/**
	 * カスタム設定をコマンド化します。
	 * @param id カスタム設定コマンド(XDDef.CMD_SET_CUSTOM_VALUE)
	 * @param valueID 対象のカスタム値
	 * @param value 設定値
	 * @param setCustomCommand コマンドを受け取るArrayList
	 * @return 0:成功
	 */
	public int SetCustomValueSetting(int id, byte valueID, int value, ArrayList<Byte> setCustomCommand) {
		TMCommandCreator creator	= new TMCommandCreator();
		byte[] sendBuffer			= null;
		long[] sendBufferSize		= null;
		long bufSize				= 0;
		int count					= 0;
		int iResult;
		//コマンドを生成
		bufSize = creator.GetBufferSize(id);
		if(0==bufSize){
			return 3;
		}
		sendBuffer = new byte[(int)bufSize];
		sendBufferSize = new long[1];
		sendBufferSize[0] = bufSize;
		// id only sizes the buffer. valueID and value go to the creator, and nothing is sent.
		iResult = creator.GetSetCustValueCommand(valueID, value, sendBuffer, sendBufferSize);
		if(0 != iResult){
			return iResult;
		}
		// All sendBuffer.length bytes are appended, which is the size from GetBufferSize rather
		// than the count left in sendBufferSize[0].
		for(count=0; count < sendBuffer.length; count++){
			setCustomCommand.add(sendBuffer[count]);
		}
		return iResult;
	}
	
	/**
	 * ユーザーモードにモードインします。
	 * @param id ユーザーモードイン識別子(XDDef.CMD_MODE_IN)
	 * @param epsonIo EpsonIo
	 * @return 0:成功
	 */
	public int ModeIn(int id, EpsonIo epsonIo){
		int iResult;
		TMCommandCreator creator = new TMCommandCreator();
		long bufferSize		= 0;
		int iCount			= 0;
		int iLength			= 0;
		byte[] sendBuffer	= null;
		byte[] readBuffer	= null;
		long[] pSize		= null;
		ArrayList<Byte> responseBuffer = new ArrayList<Byte>();
		//コマンドを生成 
		bufferSize = creator.GetBufferSize(id);
		if(0==bufferSize){
			return 3;
		}
		sendBuffer = new byte[(int)bufferSize];
		pSize = new long[1];
		pSize[0] = bufferSize;
		iResult = creator.GetCommand(id, sendBuffer, pSize);
		if(0 != iResult){
			return iResult;
		}
		//コマンドを送信し、レスポンスを受信
		try {
			epsonIo.write(sendBuffer, 0, (int)pSize[0], MODE_IN_TIMEOUT);
			// Uses the receiveResponse overload that takes a timeout, passing MODE_IN_TIMEOUT.
			this.receiveResponse(epsonIo, responseBuffer, 0L, MODE_IN_TIMEOUT);
		} catch (Exception e) {
		
			return 1;
		}
		//受信データを配列に変換
		iLength = responseBuffer.size();
		readBuffer = new byte[iLength];
		for(iCount=0; iCount<iLength; iCount++){
			readBuffer[iCount] = responseBuffer.get(iCount);
		}
		//解析
		if(!creator.IsUserModeInReply(readBuffer, iLength)){
			return 1;
		}
		return iResult;
	}
	
	/**
	 * ユーザーモードからモードアウトします。
	 * @param id ユーザーモードイン識別子(XDDef.CMD_MODE_OUT)
	 * @param epsonIo EpsonIo
	 * @return 0:成功
	 */
	public int ModeOut(int id, EpsonIo epsonIo){
		int iResult;
		TMCommandCreator creator = new TMCommandCreator();
		long bufSize= 0;
		byte[] sendBuffer		= null;
		long[] sendBufferSize	= null;
		//コマンドを生成 
		bufSize = creator.GetBufferSize(id);
		if(0==bufSize){
			return 3;
		}
		sendBuffer = new byte[(int)bufSize];
		sendBufferSize = new long[1];
		sendBufferSize[0] = bufSize;
		iResult = creator.GetCommand(id, sendBuffer, sendBufferSize);
		if(0 != iResult)
		{
			return iResult;
		}
		//コマンドを送信
		try {
			epsonIo.write(sendBuffer, 0, (int)sendBufferSize[0], SEND_RESPONSE_TIMEOUT);
			iResult = 0;
		} catch (Exception e) {
		
			iResult = 1;
	    }
		// Waits 3 seconds after the write even when the write failed. An interrupt is printed, and
		// the result is still returned.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		return iResult;

	}

}
