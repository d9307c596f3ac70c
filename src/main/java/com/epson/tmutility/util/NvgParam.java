/*
 * Holds an image file path and two key-code bytes for one NVG entry; the path starts empty, the
 * codes start at zero, and the accessors only read and write these three fields.
 */
package com.epson.tmutility.util;

/***********************************************************************
 * NVGパラメータ構造体クラス
 ***********************************************************************/
public class NvgParam {

	public String getLpstrImgFilePath() {
		return lpstrImgFilePath;
	}
	public void setLpstrImgFilePath(String lpstrImgFilePath) {
		this.lpstrImgFilePath = lpstrImgFilePath;
	}
	public byte getByKC1() {
		return byKC1;
	}
	public void setByKC1(byte byKC1) {
		this.byKC1 = byKC1;
	}
	public byte getByKC2() {
		return byKC2;
	}
	public void setByKC2(byte byKC2) {
		this.byKC2 = byKC2;
	}
	String lpstrImgFilePath = "";		// 画像パス(jpg, bmp, png)
	byte byKC1 = 0;			// キーコード 1
	byte byKC2 = 0;			// キーコード 2
}
