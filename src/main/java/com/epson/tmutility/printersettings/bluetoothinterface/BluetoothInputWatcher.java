/*
 * Validates Bluetooth setting text as the user types and reports each result through a callback.
 * setFilter picks a filter type, falling back to FILTER_NONE for unknown values, and loads that
 * type's length range from mLengthRanges. onTextChanged runs the length check first and, only on
 * SUCCESS, the content check for the type, then passes the full text and one result code to the
 * callback. Until setFilter or setTextLength is called both limits are 0, which checkTextLength
 * treats as no limit.
 */
package com.epson.tmutility.printersettings.bluetoothinterface;

import android.text.Editable;
import android.text.TextWatcher;

public class BluetoothInputWatcher implements TextWatcher {
	interface ITextWatcherCallback {
		void textChangeCallback(String text, int result);
	}

	public static final int FILTER_NONE = 0;
	public static final int FILTER_DEVICE_NAME = 1;
	public static final int FILTER_PASS_KEY = 2;

	public static final int SUCCESS = 0;
	public static final int ERROR_TEXT_LENGTH = 1;
	public static final int ERROR_FORMAT = 2;
	public static final int ERROR_NOT_USE_VALUE = 3;

	private static final int LENGTH_MAX = 1;
	private static final int LENGTH_MIN = 0;

	private ITextWatcherCallback mCallback;

	/**
	 * フィルタタイプごとの文字数範囲 {最小文字数, 最大文字数}
	 */
	private final static int[][] mLengthRanges = new int[][] { { 0, 0 }, { 1, 31 }, { 4, 16 } };

	/**
	 * private変数 フィルタタイプ
	 */
	private int mFilterType = FILTER_NONE;

	/**
	 * private変数 最小文字数
	 */
	private int mMinLength = 0;

	/**
	 * private変数 最大文字数
	 */
	private int mMaxLength = 0;

	/**
	 * コンストラクタ.
	 * 
	 */
	public BluetoothInputWatcher(ITextWatcherCallback callback) {
		mCallback = callback;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mCallback != null) {
			// Length errors take precedence, so an over-long name that also contains a double
			// quote reports ERROR_TEXT_LENGTH rather than ERROR_FORMAT.
			int result = checkTextLength(s.toString());
			if (result == SUCCESS) {
				switch (mFilterType) {
				case FILTER_DEVICE_NAME:
					result = checkDeviceName(s.toString());
					break;
				case FILTER_PASS_KEY:
					result = checkPassKey(s.toString());
					break;
				default:
					break;
				}
			}
			// The callback is called on every change, including SUCCESS, so the receiver always
			// gets the latest result.
			mCallback.textChangeCallback(s.toString(), result);
		}
	}

	/**
	 * 最大文字数取得. フィルタタイプによって最大文字数取得
	 * 
	 * @return 0:フィルタタイプが不正または最大文字数未指定の場合 その他:最大文字数
	 */
	public int getMaxtLength() {

		if (mFilterType == FILTER_NONE || FILTER_DEVICE_NAME == mFilterType || FILTER_PASS_KEY == mFilterType) {
			// Reading the maximum also resets mMaxLength to the table value, replacing any maximum
			// given earlier through setTextLength; the else branch is not reached after setFilter,
			// which maps unknown types to FILTER_NONE.
			mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
		} else {
			return 0;
		}

		return mMaxLength;
	}

	public final void setTextLength(int min, int max) {
		mMinLength = min;
		mMaxLength = max;
	}

	/**
	 * フィルタタイプ指定.
	 * 
	 * @param filterType
	 */
	public void setFilter(int filterType) {
		/*
		 * 正しく設定されていない場合は無指定とする
		 */
		mFilterType = filterType;
		if (!(mFilterType == FILTER_NONE || FILTER_DEVICE_NAME == mFilterType || FILTER_PASS_KEY == mFilterType)) {
			mFilterType = FILTER_NONE;
		}
		setTextLength(mLengthRanges[mFilterType][LENGTH_MIN], mLengthRanges[mFilterType][LENGTH_MAX]);
	}

	/**
	 * 文字数チェック.
	 * 
	 * @param srcText
	 *            チェックの対象とする文字列
	 * @return 文字数エラーの場合エラー
	 */
	private int checkTextLength(String srcText) {
		// A limit of 0 disables that bound; with FILTER_PASS_KEY (4 to 16), "abc" gives
		// ERROR_TEXT_LENGTH and "abcd" passes.
		if (mMinLength > 0 && srcText.length() < mMinLength) {
			return ERROR_TEXT_LENGTH;
		}
		if (mMaxLength > 0 && srcText.length() > mMaxLength) {
			return ERROR_TEXT_LENGTH;
		}
		return SUCCESS;
	}

	/**
	 * デバイス名フィルタ.
	 * 
	 * @param srcText
	 *            チェックの対象とする文字列
	 * @return SUCCESS:正常 ERROR_FORMAT:書式エラー
	 */
	private int checkDeviceName(String srcText) {

		boolean isSuccess = true;

		// With the device name range of 1 to 31, empty text already fails the length check, so
		// this branch is reached only if setTextLength has set the minimum to 0.
		if (srcText.length() == 0) {
			return ERROR_FORMAT;
		}

		for (int i = 0; i < srcText.length(); ++i) {
			// A double quote at any position rejects the name, e.g. ab"c gives ERROR_FORMAT.
			if ('"' == srcText.charAt(i)) {
				isSuccess = false;
				break;
			}
		}

		return isSuccess ? SUCCESS : ERROR_FORMAT;
	}

	/**
	 * パスキーチェック.
	 * 
	 * @param srcText
	 *            チェックの対象とする文字列
	 * @return SUCCESS:正常 ERROR_FORMAT:書式エラー
	 */
	private int checkPassKey(String srcText) {
		if (srcText.length() == 0) {
			return ERROR_FORMAT;
		}

		return SUCCESS;
	}
}
