/*
 * Reads and writes the printer's top and bottom logo print settings and the top logo's extended
 * settings, and clears logos. TMCommandCreator builds each command and parses each reply. Every
 * method sizes a buffer with GetBufferSize, has the creator fill it, and writes it through the
 * given EpsonIo. The two getters then collect the reply with the inherited receiveResponse and
 * hand it to the creator's analyzer, which fills the caller's settings object. Return codes are 3
 * for an id with no buffer size, 1 when I/O throws, and otherwise the creator's result or 0.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoExtraSetting;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.engines.BaseEngine;

import java.util.ArrayList;

public class AutoCutSetEngine extends BaseEngine {

	final static int RESPONSE_MAXBYTE = 128;
	/**
	 * The timeout passed to every EpsonIo.write call in this class.
	 */
	final static int SEND_RESPONSE_TIMEOUT = 1000;

	/**
	 * ロゴ印字設定を取得します。
	 * @param id 印字設定の種類(XDDef.CMD_GET_TOPLOGO_SETTINGS or XDDef.CMD_GET_LOWERLOGO_SETTINGS)
	 * @param logoSetting 印字設定(LogoSetting)
	 * @param epsonIo EpsonIO
	 * @return 0:成功
	 */
	public int GetLogoPrintSettings(int id, LogoSetting logoSetting, EpsonIo epsonIo){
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
		// A zero size means the creator has no command for this id, which is reported as 3 before
		// anything is sent.
		if(0==bufferSize){
			return 3;
		}	
		sendBuffer = new byte[(int)bufferSize];
		pSize = new long[1];
		pSize[0] = bufferSize;

		// Only the first pSize[0] bytes are written after this call, whatever value the creator
		// leaves in it.
		iResult = creator.GetCommand(id, sendBuffer, pSize);
		if(0 != iResult){
			return iResult;
		}

		//コマンドを送信し、レスポンスを受信
		try {
			// Any exception from the write or from the reply read ends the call with 1, and the
			// analyzer is not run, so logoSetting is not filled.
			epsonIo.write(sendBuffer, 0, (int)pSize[0], SEND_RESPONSE_TIMEOUT);
			this.receiveResponse(epsonIo, responseBuffer, 0L);
		} catch (Exception e) {
            return 1;
        }

		//受信データを配列に変換
		iLength = responseBuffer.size();
		// The reply arrives as a list of boxed bytes and is copied into an array for the analyzer;
		// an empty reply still reaches the analyzer with length 0.
		readBuffer = new byte[iLength];
		for(iCount=0; iCount<iLength; iCount++){
			readBuffer[iCount] = responseBuffer.get(iCount);
		}

		//解析
		iResult = creator.AnalyzeLogoPrintSettingReply(readBuffer, iLength, id, logoSetting);

		return iResult;
	}

	/**
	 * 上部ロゴの拡張設定情報を取得します。
	 * @param id 印字設定の種類(XDDef.CMD_GET_TOPLOGO_SETTINGS or XDDef.CMD_GET_LOWERLOGO_SETTINGS)
	 * @param logoExtraSetting 拡張設定(LogoExtraSetting)
	 * @param epsonIo EpsonIO
	 * @return 0:成功
	 */
	public int GetTopLogoExtraSettings(int id, LogoExtraSetting logoExtraSetting, EpsonIo epsonIo){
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
		readBuffer = new byte[iLength];
		for(iCount=0; iCount<iLength; iCount++){
			readBuffer[iCount] = responseBuffer.get(iCount);
		}

		//解析
		iResult = creator.AnalyzeLogoExtraSettingReply(readBuffer, iLength, logoExtraSetting);

		return iResult;
	}

	/**
	 * ロゴ印字設定を変更します。
	 * @param commandId 印字設定の種類(XDDef.CMD_GET_TOPLOGO_SETTINGS or XDDef.CMD_GET_LOWERLOGO_SETTINGS)
	 * @param logoSetting 設定したいロゴ印字設定
	 * @param epsonIo EpsonIo
	 * @return 0:成功
	 */
	public int SetLogoPrintSettings(int commandId, LogoSetting logoSetting, EpsonIo epsonIo) 
	{
		TMCommandCreator creator	= new TMCommandCreator();
		byte[] sendBuffer		= null;
		long[] sendBufferSize	= null;
		long bufSize = 0;
	
		int iResult;
	
		//コマンドを生成 
		bufSize = creator.GetBufferSize(commandId);
		if(0==bufSize){
			return 3;
		}
	
		sendBuffer = new byte[(int)bufSize];
		sendBufferSize = new long[1];
		sendBufferSize[0] = bufSize;
	
		// The creator writes logoSetting into the command. Nothing is read back, so 0 only means
		// the write did not throw.
		iResult = creator.GetSetLogoPrintCommand(commandId, sendBuffer, sendBufferSize, logoSetting);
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
	    return iResult;
	}
	
	/**
	 * 上部ロゴの拡張設定を変更します。
	 * @param id 印字設定の種類(XDDef.CMD_GET_TOPLOGO_SETTINGS or XDDef.CMD_GET_LOWERLOGO_SETTINGS)
	 * @param logoExtraSetting 設定したい拡張設定
	 * @param epsonIo EpsonIO
	 * @return 0:成功
	 */
	public int SetTopLogoExtraSettings(int id, LogoExtraSetting logoExtraSetting, EpsonIo epsonIo) 
	{
		TMCommandCreator creator	= new TMCommandCreator();
		byte[] sendBuffer		= null;
		long[] sendBufferSize	= null;
		long bufSize = 0;
	
		int iResult;
	
		//コマンドを生成 
		bufSize = creator.GetBufferSize(id);
		if(0==bufSize){
			return 3;
		}
	
		sendBuffer = new byte[(int)bufSize];
		sendBufferSize = new long[1];
		sendBufferSize[0] = bufSize;
	
		// id only chooses the buffer size; the command itself is built from logoExtraSetting
		// alone.
		iResult = creator.GetSetLogoExtraSettingCommand(sendBuffer, sendBufferSize, logoExtraSetting);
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
	    return iResult;
	}
	
	/**
	 * ロゴをクリアします。
	 * @param id XDDef.CMD_SET_CLEAR_TOPLOGO or XDDef.CMD_SET_CLEAR_LOWERLOGO
	 * @param epsonIo EpsonIO
	 * @return 0:成功
	 */
	public int SetClearLogoSetting(int id, EpsonIo epsonIo) {
		TMCommandCreator creator	= new TMCommandCreator();
		byte[] sendBuffer		= null;
		long[] sendBufferSize	= null;
		long bufSize = 0;
	
		int iResult;
	
		//コマンドを生成 
		bufSize = creator.GetBufferSize(id);
		if(0==bufSize){
			return 3;
		}
	
		sendBuffer = new byte[(int)bufSize];
		sendBufferSize = new long[1];
		sendBufferSize[0] = bufSize;
	
		// A command for id with no caller parameters; as with the setters, no reply is awaited.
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
	    return iResult;
	}

}
