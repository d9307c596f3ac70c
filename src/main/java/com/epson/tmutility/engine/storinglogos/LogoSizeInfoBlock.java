/*
 * A plain holder for a parsed size header: data type, color count, width, height and data byte
 * count, all zero at construction.
 */
package com.epson.tmutility.engine.storinglogos;

/**
 * <p>LogoSizeInfoBlockクラス</p>
 * イメージサイズ情報
 */
public class LogoSizeInfoBlock {
	
	public byte dataType;		// ・ データ種類
	public byte colorNum;		// ・ カラー数
	public int dataNumX;		// ・ 画像のサイズの横（X）
	public int dataNumY;		// ・ 画像のサイズの縦（Y）
	public long dataSize;		// ・ データサイズ[bytes]
	public LogoSizeInfoBlock() {
		dataType = 0;
		colorNum = 0;
		dataNumX = 0;
		dataNumY = 0;
		dataSize = 0;
	}
	
}
