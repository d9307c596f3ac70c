/*
 * Plain holder for one logo's two-byte key code, alignment and blank-line setting.
 */
package com.epson.tmutility.engine.receiptenhancement;

/**
 *  ロゴ設定情報
 */
public class LogoSettingInfo {
	public byte []	keyCode				= {0,0};	// キーコード
	public byte		alinment			= 0;		// 配置指定
	public byte	    deleteLine			= 0;		// 削除空行指定
}
