package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.TMCommandCreator;

public class LoadARPSettingData {

	final static int		RESPONSE_MAXBYTE			= 128;			//コマンドの最大読み込み数

	final static int		SEND_RESPONSE_TIMEOUT		= 1000;		//タイムアウト値

	/**
	 * 対象コマンドを生成しプリンターへ送信する。
	 * @param mCmdID ：コマンドID
	 * @param byUserSettingNo ：ユーザ通番
	 * @param port ：IOオープン済オブジェクト
	 * @return ：失敗時は該当エラー番号が返ってくる
	 */
	public int getARPSettingData(int mCmdID, byte byUserSettingNo, EpsonIo port) {
		TMCommandCreator tmCmd = new TMCommandCreator();
		// The buffer is sized for the command. Only the byte count left in bufferSize after
		// GetCommand is written.
		long size = tmCmd.GetBufferSize(mCmdID);
		byte[] byCmd = new byte[(int)size];
		long[] bufferSize = { size };

		int result = tmCmd.GetCommand(mCmdID, byCmd, bufferSize);
		try {
			port.write(byCmd, 0, (int)bufferSize[0], SEND_RESPONSE_TIMEOUT);
		} catch (EpsonIoException e) {
			// The port error status is returned for a failed write.
			return e.getStatus();
		} catch (Exception e) {
			// Other failures are not reported here. The GetCommand result is returned either way.
			return result;
		}
		return result;
	}
}
