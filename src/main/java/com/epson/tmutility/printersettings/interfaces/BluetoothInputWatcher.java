/*
 * Checks Bluetooth text field input as the user types and reports the text and a result code to a
 * callback. setFilter chooses device name rules, pass key rules or no rules, and loads the length
 * bounds from mLengthRanges. onTextChanged applies the length check first and runs the filter's
 * format check only if that check passes.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

public class BluetoothInputWatcher implements TextWatcher {
	/**
	 * Rows are indexed by the FILTER_ constants and columns by LENGTH_MIN and LENGTH_MAX; a bound
	 * of 0 is not checked, so FILTER_NONE has no limits.
	 */
	static private final int[][] mLengthRanges = {
			{0, 0}, //FILTER_NONE
			{1, 31},//FILTER_DEVICE_NAME
			{4, 16} //FILTER_PASS_KEY
	};
	//FILTER_NONE
	public static final int FILTER_NONE		 	= 0;
	//FILTER_DEVICE_NAME
	public static final int FILTER_DEVICE_NAME 	= 1;
	//FILTER_PASS_KEY
	public static final int FILTER_PASS_KEY 	= 2;
	
	//入力文字チェック
	//成功
	public static final int SUCCESS				= 0;
	//文字数エラー
	public static final int ERROR_TEXT_LENGTH	= 1;
	//フォーマットエラー
	public static final int ERROR_FORMAT	    = 2;
	//使用不可能な値です。
	public static final int ERROR_NOT_USE_VALUE = 3;
	

	
	//mLengthRanges の最小/最大文字数のインデックス
	private static final int LENGTH_MIN = 0;
	private static final int LENGTH_MAX = 1;
	
	private int mFilterType = FILTER_NONE; /* default:FILTER_NONE */
	private ITextWatcherCallback mCallback = null;
	
	private int mMinLength = 0;
	private int mMaxLength = 0;


	public BluetoothInputWatcher(ITextWatcherCallback callback) {
		super();
		mCallback = callback;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With no callback, nothing is checked. Example: FILTER_PASS_KEY with "abc" gives
		// ERROR_TEXT_LENGTH, because 3 is below the minimum of 4, and checkPassKey is skipped.
		if (mCallback != null) {
			
			int result = SUCCESS;
			
			result = checkTextLength(s.toString());
			if (result == SUCCESS) {
				// 文字数エラーが無い場合
				switch (mFilterType) {
					case FILTER_PASS_KEY:
						result = checkPassKey(s.toString());
						break;
					case FILTER_DEVICE_NAME:
						result = checkDeviceName(s.toString());
						break;
					case FILTER_NONE:
					default:
						break;
				}
			}
			mCallback.textChangeCallback(s.toString(), result);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}


	/**
	 * 入力テキストの最大文字数取得
	 */
	public int getMaxtLength() {
		// Also overwrites mMaxLength with the table value, discarding any maximum set by
		// setTextLength.
		if (FILTER_NONE == mFilterType ||
				FILTER_DEVICE_NAME == mFilterType ||
				FILTER_PASS_KEY == mFilterType) {
			mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
			return mMaxLength;
		} else {
			return 0;
		}
	}

	/**
	 * 入力文字数の指定
	 */
	public final void setTextLength(int min, int max) {
		// setFilter resets both bounds from the table, so call this after setFilter to keep a
		// custom range.
		mMinLength = min;
		mMaxLength = max;
	}
	
	public void setFilter(int filterType) {
		mFilterType = filterType;
		// Unknown filter types fall back to FILTER_NONE, which also keeps the table lookup in
		// bounds.
		if (FILTER_NONE != mFilterType && FILTER_DEVICE_NAME != mFilterType &&
				FILTER_PASS_KEY != mFilterType) {
			/* FILTER_NONEに設定する */
			mFilterType = FILTER_NONE;
		}
		mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
		mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
	}

	interface ITextWatcherCallback {
		void textChangeCallback(String text, int rtType);
	}
	
	/**
	 * 文字数チェック
	 */
	private int checkTextLength(String text) {
		if (mMinLength > 0) {
			/* check Min value */
			if (text.length() < mMinLength) {
				return ERROR_TEXT_LENGTH;
			}
		}
		if (mMaxLength > 0) {
			/* check Max value */
			if(text.length() > mMaxLength) {
				return ERROR_TEXT_LENGTH;
			}
		}
		return SUCCESS;
	}
	
	/**
	 * デバイス名入力チェック
	 * 空文字、ダブルクォーテーション(0x22)を含む場合はエラー
	 */
	private int checkDeviceName(String text) {
		final int length = text.length();
		int result = SUCCESS;
		// With the table minimum of 1, an empty name already fails the length check; this branch
		// matters only after setTextLength lowers the minimum to 0.
		if (length == 0) {
			/* 文字数足りない */
			result = ERROR_FORMAT;
		}
		else {
			for (int index=0; index<text.length(); index++) {
				char c = text.charAt(index);
				/* ダブルクォーテーションのみチェック */
				if ('"' == c) {
					/* 使用不可文字入力 */
					result = ERROR_FORMAT;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * パスキー入力チェック
	 * 空文字の場合はエラー
	 */
	private int checkPassKey(String text) {
		int returnValue = SUCCESS;
		final int length = text.length();
		if (length == 0) {
			/* 文字数足りない */
			returnValue = ERROR_FORMAT;
		}
		
		return returnValue;
	}

}
