package com.epson.tmutility.common.uicontroler.inputfilter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <b> 数字型の入力チェックリスナー </b><br>
 */
public class NumericInputWatcher implements TextWatcher {
	/* 関数選択：フィルター処理なし */
	public static final int FILTER_NONE = 0;
	/**
	 * Result codes 0..4 for textChangeCallback.
	 */
	public static final int FILTER_INTEGER = 1;		/* 整数値チェック */

	/* エラー発生 */
	public static final int SUCCESS = 0;					/* 成功 */
	public static final int ERROR_TEXT_LENGTH = 1;			/* 入力数エラー */
	public static final int ERROR_FORMAT = 2;				/* フォーマットエラー */
	public static final int ERROR_NOT_USE_VALUE = 3;		/* 使用不可能な入力値エラー */
	public static final int ERROR_OUT_OF_RANGE = 4;			/* 範囲外入力値エラー */

	/* フィルター種別 */
	private int mFilterType = FILTER_NONE;

	/**
	 * 入力テキストエリアが変更を通知する Callback インターフェース。
	 */
	public interface ITextWatcherCallback {
		void textChangeCallback(String text, int result);
	}

	/**
	 * コンストラクタ
	 * @param callback		コールバック
	 *
	 */
	public NumericInputWatcher(ITextWatcherCallback callback ) {
		mCallback = callback;
	}

	/* (非 Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {}

	/* (非 Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/* (非 Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Always reports SUCCESS. mFilterType is not consulted here.
		if( null != mCallback ){
			int ret = SUCCESS;
			mCallback.textChangeCallback(s.toString(), ret);
		}
	}

	/**
	 * フィルターをセットします
	 * @param type フィルタータイプ
	 */
	public void setFilter(int type) {
		mFilterType = type;
		// Any type other than FILTER_NONE or FILTER_INTEGER falls back to FILTER_NONE.
		if( mFilterType != FILTER_NONE && FILTER_INTEGER != mFilterType ) {
			mFilterType = FILTER_NONE;
		}
	}

	private ITextWatcherCallback mCallback;		/** コールバッククラス */
}
