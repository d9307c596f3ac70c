/*
 * Android input filter for a Bluetooth device name field that returns an empty string to reject an
 * edit and returns source to accept it. An edit is accepted only if the inherited length check
 * succeeds, the inserted characters pass checkAsciiText, and the text that would result from the
 * replacement contains no double quote.
 */
package com.epson.tmutility.printersettings.bluetoothinterface;

import android.text.Spanned;

import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;

public class BluetoothTextInputFilter extends TextInputFilter {
	/**
	 * フィルタタイプ Bluetoothのオフセット値. このクラスで使う分のみ設定
	 * 
	 */
	private static final int FILTER_BASE = 100;
	/** デバイス名フィルタ */
	public static final int FILTER_DEVICE_NAME = FILTER_BASE + 1;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		boolean isSuccess = true;

		// An empty source, as when characters are deleted, is accepted without any check.
		if (source.length() <= 0)
			return source;

		if (!checkTextLength(source.toString(), makeAfterText("", dest.toString(), dstart, dend)))
			return "";

		switch (mFilterType) {
		case FILTER_DEVICE_NAME:
			isSuccess = checkAsciiText(source.toString());
			break;
		default:
			break;
		}

		if (!isSuccess)
			return "";

		/*
		 * dstartからdendの範囲をsourceに置き換えたテキストを生成
		 */
		String afterText = makeAfterText(source.toString(), dest.toString(), dstart, dend);

		// The quote check runs on afterText rather than on source, so it covers the whole name as
		// it would stand after the edit.
		switch (mFilterType) {
		case FILTER_DEVICE_NAME:
			isSuccess = formatCheckDeviceName(afterText);
			break;
		default:
			break;
		}

		if (!isSuccess)
			return "";

		return source;
	}

	/**
	 * デバイス名フィルタ.
	 * 
	 * @param srcText
	 *            チェックの対象とする文字列
	 * @return trueの場合、チェックのパターンにマッチした場合
	 */
	private boolean formatCheckDeviceName(String srcText) {

		boolean isSuccess = true;

		for (int i = 0; i < srcText.length(); ++i) {
			if ('"' == srcText.charAt(i)) {
				isSuccess = false;
				break;
			}
		}

		return isSuccess;
	}

}
