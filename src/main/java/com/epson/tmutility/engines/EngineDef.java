/*
 * Status codes that the engine methods return and compare with ==. SUCCESS is 0, and 100 to 102
 * are further success variants. Every error code except ERROR_UNKNOWN (-1) is positive, and no two
 * codes share a value.
 */
package com.epson.tmutility.engines;

public class EngineDef

{
	/**
	 * 正常
	 */
	public static final int SUCCESS = 0;
	/**
	 * 正常
	 */
	public static final int SUCCESS_NEXT = 100;
	/**
	 * 正常
	 */
	public static final int SUCCESS_NO_SAVE = 101;
	/**
	 * 正常
	 */
	public static final int SUCCESS_NO_RESET = 102;

	/**
	 * 不正なパラメータ
	 */
	public static final int ERROR_PARAM = 1;
	/**
	 * 通信エラー
	 */
	public static final int ERROR_COMMUNICATION = 5;
	/**
	 * 設定変更失敗
	 */
	public static final int ERROR_MODIFY_SETTINGS_FAIELD = 8;
	/**
	 * 受信されたデータにエラーあり
	 */
	public static final int ERROR_RECEIVE_DATA = 11;
	/**
	 * APIタイムアウトエラー
	 */
	public static final int ERROR_TIME_OUT = 10;
	/**
	 * デバイスと切断された時のエラー
	 */
	public static final int ERROR_RECONNECT = 12;
	/**
	 * 未定義エラー
	 */
	public static final int ERROR_UNKNOWN = -1;

	/**
	 * 重複ファームウェア信号を検知した場合
	 */
	public static final int ERROR_FW_UPDATE_REPEAT = 1001;

}
