/*
 * A TextWatcher that performs no validation: every text change is passed to the callback with
 * SUCCESS, whatever filter type setFilter stored. The constants list the codes a callback may
 * receive. setFilter narrows its argument to FILTER_NONE or FILTER_INTEGER.
 */
package com.epson.tmutility.validation;

import android.text.Editable;
import android.text.TextWatcher;

public class NumericInputWatcher implements TextWatcher {

    // フィルター種別:なし
    public static final int FILTER_NONE = 0;
    // フィルター種別:半角数値
    public static final int FILTER_INTEGER = FILTER_NONE + 1;

    // 成功
    public static final int SUCCESS = FILTER_NONE;
    // 文字数エラー
    public static final int ERROR_TEXT_LENGTH = SUCCESS + 1;
    // 形式エラー
    public static final int ERROR_FORMAT = SUCCESS + 2;
    // 使用不可値エラー
    public static final int ERROR_NOT_USE_VALUE = SUCCESS + 3;
    // 範囲外
    public static final int ERROR_OUT_OF_RANGE = SUCCESS + 4;
    //---------------------------------------------------
    // コールバックインターフェイス
    //---------------------------------------------------
    public interface ITextWatcherCallback {
        /**
         * errorCode is one of SUCCESS or the ERROR_ constants. This class itself only ever sends
         * SUCCESS.
         */
        void textChangeCallback(String text, int errorCode);
    }

    // コールバックインターフェイス
    private ITextWatcherCallback mCallback = null;

    // 使用フィルター種別
    private int mFilterType = FILTER_NONE;
    //region Constructor Method

    public NumericInputWatcher(ITextWatcherCallback callback) {
        // A null callback is allowed; onTextChanged then does nothing.
        mCallback = callback;
    }

    //endregion

    //region TextWatcherの描写
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 未使用
    }

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        if (null != mCallback) {
            //チェックなしで成功を通知
            mCallback.textChangeCallback(chars.toString(), SUCCESS);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 未使用
    }
    //endregion

    public void setFilter(int filterType)
    {
        mFilterType = filterType;
        // 不明な種別はなしとする
        if ((FILTER_NONE != mFilterType)
         && (FILTER_INTEGER != mFilterType)) {
            // For example, setFilter(5) stores 0.
            mFilterType = FILTER_NONE;
        }
    }
}
