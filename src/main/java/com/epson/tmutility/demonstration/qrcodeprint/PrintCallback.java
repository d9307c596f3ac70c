/*
 * Callback contract that receives a print result as an integer code and status.
 */
package com.epson.tmutility.demonstration.qrcodeprint;

/**
 * 印刷処理の結果をコールバックで受け取るためのインタフェース
 */
public interface PrintCallback {
	void onPrintCallback(int code, int status);
}
