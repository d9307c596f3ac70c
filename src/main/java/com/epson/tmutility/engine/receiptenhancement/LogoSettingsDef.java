/*
 * ASCII byte values used as logo setting parameters: enable flags and triggers, alignment, and
 * logo position.
 */
package com.epson.tmutility.engine.receiptenhancement;

/**
 *		ロゴ関連の設定値（基本共通）
 */
public class LogoSettingsDef {
	// 有効/無効
	public static final byte		Disable			= (byte)'0';	// 無効
	public static final byte		Enable			= '1';			// 有効
	public static final byte		BufferClear		= 'B';
	public static final byte		PowerOn			= '@';
	public static final byte 		CoverClose		= 'A';	//　カバークローズ
	public static final byte		FeedSwitch		= 'C'; // 紙送りスイッチ

	// 配置
	public static final byte		Center			= (byte)'1';
	public static final byte 		Left			= (byte)'0';
	public static final byte		Right			= (byte)'2';

	/**
	 * Disable, Left, FeedCutPosition and TopLogo all share '0', so the meaning depends on which
	 * parameter slot the byte fills.
	 */
	public static final byte		FeedCutPosition	= (byte)'0';

	public static final byte		TopLogo			= (byte)'0';
	public static final byte 		BottomLogo 		= (byte)'1';
	public static final byte		ExpandLogo		= (byte)'2';

}
