/*
 * Function-code characters for the receipt enhancement commands; the values run consecutively from
 * '<' to 'A'.
 */
package com.epson.tmutility.engine.receiptenhancement;

/**
 * ESC/POS:Receipt Enhancement Functions
 *		ロゴ関連の設定値（基本共通）
 */
public class ReceiptEnhancementDef {

	public static final byte Clear = '<';

	public static final byte SendSettings = '=';
	public static final byte TopLogSettings = '>';
	public static final byte BottomLogSettings = '?';
	public static final byte ExtraSetting = '@';
	public static final byte EnablePrintLogo = 'A';


}
