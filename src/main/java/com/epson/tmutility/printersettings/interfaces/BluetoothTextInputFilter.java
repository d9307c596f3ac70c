/*
 * Android input filter for Bluetooth text fields: returning source keeps an edit, and returning ""
 * rejects it. Every insert must pass the length check. Inserts for FILTER_DEVICE_NAME must also
 * pass an ASCII check and leave no double quote in the resulting text.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.text.Spanned;

import com.epson.tmutility.validation.TextInputFilter;

/**
 * 入力されるText Filter
 */
public class BluetoothTextInputFilter extends TextInputFilter {
	private static final int FILTER_BASE = 100;

	/** デバイス名 */
	public static final int FILTER_DEVICE_NAME = FILTER_BASE + 1;
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Deletions arrive with an empty source and are always accepted.
		if (0 >= source.length()) {
			return source;
		}
		if (!checkTextLength(source.toString(), dest.toString())) {
			return "";
		}
		if (mFilterType == FILTER_DEVICE_NAME) {
			if (!checkAsciiText(source.toString())) {
				return "";
			}
		}
		// The quote check runs on the whole text after the edit, built from dest and the replaced
		// range dstart to dend.
		String after = makeAfterText(source.toString(), dest.toString(), dstart, dend);
		
		if (mFilterType == FILTER_DEVICE_NAME) {
			if (!formatCheckDeviceName(after)) {
				return "";
			}
		}
		return source;
	}

	/**
	 * デバイス名入力チェック
	 * ダブルクォーテーション(0x22)を含む場合は不可
	 */
	private boolean formatCheckDeviceName(String text) {
		for (int index=0; index<text.length(); index++) {
			char c = text.charAt(index);
			/* ダブルクォーテーションのみチェック */
			if ('"' == c) {
				/* 使用不可文字入力 */
				return false;
			}
		}
		return true;
	}
	
}
