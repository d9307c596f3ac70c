/*
 * Holds a logo's image bytes; the field is null until set.
 */
package com.epson.tmutility.engine.storinglogos;

/**
 * ロゴのイメージデータを保持しておく
 */
public class LogoImageDataBlock {
	public byte[]	imageData		=	null;	// イメージデータ
}
