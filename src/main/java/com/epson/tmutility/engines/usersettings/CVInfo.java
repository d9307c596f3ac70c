package com.epson.tmutility.engines.usersettings;

/**
 * カスタム設定　クラス
 *
 */
public class CVInfo {
	/**
	 * カスタム設定の識別子
	 */
	public byte id = 0;
	/**
	 * カスタム設定の設定値
	 */
	public int value = 0;
}
