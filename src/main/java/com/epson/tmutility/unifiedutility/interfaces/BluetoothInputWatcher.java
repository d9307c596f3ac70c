/*
 * Validates each edit of a Bluetooth text field and reports the text, with a result code, to an
 * ITextWatcherCallback. setFilter picks a filter type and loads its length bounds from
 * mLengthRanges. onTextChanged checks the length first and runs the type-specific rule only if
 * that passes, so the length error wins when both would fail. getMaxtLength exposes the upper
 * bound so that an input filter can cap the field.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * クラス名：BluetoothInputWatcher
 * 説明：InterfaceBluetoothの入力チェックを行う為のTextWatcher
 */
public class BluetoothInputWatcher implements TextWatcher {
	/**
	 * 成功（エラーなし）．
	 */
	public static final int SUCCESS = 0;

	/**
	 * エラー種別：文字数．
	 */
	public static final int ERROR_TEXT_LENGTH = 1;

	/**
	 * エラー種別：形式．
	 */
	public static final int ERROR_FORMAT = 2;

	/**
	 * エラー種別：使用出来ない値．
	 */
	public static final int ERROR_NOT_USE_VALUE = 3;

	/**
	 * データ境界：文字数の範囲．
	 */
	private static final int LENGTH_MIN = 0;
	/**
	 * Column indices into each row of mLengthRanges.
	 */
	private static final int LENGTH_MAX = 1;

	/**
	 * 項目：内部定義用のフィルタ設定値．
	 */
	public static final int FILTER_NONE = 0;
	public static final int FILTER_DEVICE_NAME = 1;
	public static final int FILTER_PASS_KEY = 2;

	/**
	 * 値：内部定義用の文字数の範囲．
	 */
	private static final int[][] mLengthRanges =
	{
		{0, 0},			// デフォルト
		{1, 31},		// Device Name
		{4, 16}			// Pass Key
	};

	/**
	 * 変数：コールバック先のインスタンス．
	 */
	private ITextWatcherCallback mCallback = null;

	/**
	 * 変数：フィルタのタイプ．
	 */
	private int mFilterType = FILTER_NONE;


	/**
	 * 変数：文字数の範囲（最小）．
	 */
	private int mMinLength = 0;

	/**
	 * 変数：文字数の範囲（最大）．
	 */
	private int mMaxLength = 0;

	/**
	 * inner interface：ITextWatcherCallBack
	 */
	interface ITextWatcherCallback {
		void textChangeCallback(String inputText, int resultCode);
	}

	/**
	 * 関数：BluetoothInputWatcher
	 * @param callbacl コールバック先のインスタンス
	 */
	public BluetoothInputWatcher(ITextWatcherCallback callbacl) {
		mCallback = callbacl;
	}

	@Override
	/**
	 * 関数：beforeTextChanged
	 * 説明：文字列が変更される前に呼び出される．
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	/**
	 * 関数：onTextChanged.
	 * 説明：文字列が変更された際に呼び出される．
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Starts at 0, the same value as SUCCESS; without a callback no check runs at all.
		int resultCode = FILTER_NONE;

        if (mCallback != null)
        {
        	// 入力文字の全体文字数チェック.
        	resultCode = checkTextLength(s.toString());

			// フィルタチェック.
        	switch (mFilterType)
			{
				case FILTER_DEVICE_NAME:
					if (SUCCESS == resultCode) {
						resultCode = checkDeviceName(s.toString());
					}
					break;
					
				case FILTER_PASS_KEY:
					if (SUCCESS == resultCode) {
						resultCode = checkPassKey(s.toString());
					}
					break;
					
				default:
					break;
			}

			// コールバック.
			mCallback.textChangeCallback(s.toString(), resultCode);
        }
	}

	@Override
	/**
	 * 関数：afterTextChanged.
	 * 説明：文字列が変更されて、その作業完了時に呼び出される．
	 */
	public void afterTextChanged(Editable s) {
		// do nothing
	}

	/**
	 * 関数：getMaxtLength.
	 * 説明：最大文字数を取得する．
	 * @return 最大文字数
	 */
	public int getMaxtLength() {
		// Also stores the table value in mMaxLength, replacing any bound given to setTextLength;
		// for example, FILTER_PASS_KEY returns 16.
		if (	(FILTER_NONE        == mFilterType)
			||  (FILTER_DEVICE_NAME == mFilterType)
			||  (FILTER_PASS_KEY    == mFilterType)
			)
		{
			mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
			return mMaxLength;
		} else {
			return 0;
		}
	}

	/**
	 * 関数：setTextLength.
	 * 説明：全体文字数を設定する．
	 * @param min 最小文字数 0 指定なし
	 * @param max 最大文字数 0 指定なし
	 */
	public final void setTextLength(int min, int max) {
		mMinLength = min;
		mMaxLength = max;
	}

	/**
	 * 関数：setFilter.
	 * 説明：フィルタを設定する，および、文字数の範囲を設定する．
	 * @param filterType フィルタ
	 */
	public void setFilter(int filterType) {
		// Any type other than device name or pass key falls back to FILTER_NONE, which keeps the
		// row index inside the three-row table; that type's {0, 0} row means no length limit.
		mFilterType = filterType;

		// タイプのチェック
		if ( (FILTER_DEVICE_NAME != mFilterType)
			&& (FILTER_PASS_KEY != mFilterType) )
		{
			mFilterType = FILTER_NONE;
		}

		// 文字数範囲設定.
		mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
		mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
	}

	/**
	 * 関数：checkTextLength
	 * 説明：入力文字の全体文字数のチェック
	 * @param text 全文字データ
	 */
	private int checkTextLength(String text) {
		// A bound of 0 disables that side of the check. With the device name range {1, 31}, an
		// empty string and a 32-character string both give ERROR_TEXT_LENGTH, while 31 characters
		// pass.
		if ( (0 < mMinLength) && (text.length() < mMinLength) )
		{
			return ERROR_TEXT_LENGTH;
		} else if (0 < mMaxLength && mMaxLength < text.length()) {
			return ERROR_TEXT_LENGTH;
		} else {
			return SUCCESS;
		}
	}

	/**
	 * 関数：checkDeviceName
	 * 説明：Device Nameの文字チェック判定を行う．
	 */
	private int checkDeviceName(String text) {
		int result = SUCCESS;
		char oneText;
		// Empty text is a format error even when no minimum length is set; otherwise a double
		// quote anywhere in the text rejects the whole name.
		if (0 == text.length()) {
			return ERROR_FORMAT;
		}

		for (int i = 0; i < text.length(); i++) {
			oneText = text.charAt(i);
			
			if ( ('\"' == oneText) ) {
				result = ERROR_FORMAT;
				break;
			}
		}
		return result;
	}

	/**
	 * 関数：checkPassKey
	 * 説明：Pass Keyの文字チェック判定を行う．
	 */
	private int checkPassKey(String text) {
		int result = SUCCESS;
		// Only emptiness is checked here, because checkTextLength has already applied the 4 to 16
		// character range.
		if (0 == text.length()) {
			result = ERROR_FORMAT;
		}
		return result;
	}
}
