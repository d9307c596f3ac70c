/*
 * Builds real-time status requests and polls the printer until a wanted status byte arrives or
 * time runs out. Replies pass through the parse methods unchanged.
 */
package com.epson.tmutility.engine.realtimecommand;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;

/**
 *		ステータス取得エンジン
 */
public class RealtimeStatusEngine extends CommandBase {

	@Override
	public byte[] getCommand(byte subCommand, byte[] parameter) {
		ArrayList<Byte> commandList = null;

		// Null or empty parameters give null; e.g. subCommand 0x04 with {0x01} gives 10 04 01.
		if(parameter != null && parameter.length > 0) {
			commandList = new ArrayList<Byte>();

			// コマンド情報の設定
			commandList.add(RealtimeStatusDef.HEADER_DEL);	// 送信コマンドヘッダ
			commandList.add(subCommand);					// ステータス要求項目

			// パラメータの設定
			for(byte param: parameter){
				commandList.add(param);
			}

			return super.arrayToList(commandList);
		}
		return null;
	}



	@Override
	public byte[] parseValue(byte[] value, byte code) {
		return value;
	}

	@Override
	public byte[] parseValueHandshake(byte[] value, byte code,
			byte[] handshakeParameter) {
		return value;
	}

	// 指定ステータスが返ってくるまでタイムアウト時間内で繰り返す
	public int checkRealtimeStatus(final byte[] sendData, byte mustNStatus, final int timeoutMsec) {
		int errCode = 0;

		long nStartTime = System.currentTimeMillis();
		// The deadline is checked only before each try, and every call gets the full timeoutMsec,
		// so the total wait can go past it. A negative timeout skips the loop and returns 10.
		while( (timeoutMsec - (System.currentTimeMillis() - nStartTime)) >= 0 ) {
			// コマンド送信
			errCode = send(sendData, timeoutMsec);
			if ( errCode != 0 ) {
				return errCode;	//エラー
			}

			// 応答受信
			ArrayList<Byte> recvList = new ArrayList<Byte>();
			errCode = sendRecive(sendData, recvList, timeoutMsec);
			if ( 0 == errCode && recvList.get(0) == mustNStatus ) {
				return errCode;
			}
		}

		// タイムアウト
		errCode = 10;
		return errCode;
	}



}
