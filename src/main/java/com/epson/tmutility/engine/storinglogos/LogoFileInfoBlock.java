package com.epson.tmutility.engine.storinglogos;

/**
 *  画像データ情報
 */
public class LogoFileInfoBlock {
	/**
	 * Both key-code bytes start at 0x00 until set.
	 */
	public byte		keyCode1		= 0x00;	// キーコード
	public byte		keyCode2		= 0x00;	// キーコード
	public byte		compression		= 0x00;	// 圧縮
	public int		dpi_x			= 0;	// 水平解像度(DPI)
	public int		dpi_y			= 0;	// 垂直解像度(DPI)
}
