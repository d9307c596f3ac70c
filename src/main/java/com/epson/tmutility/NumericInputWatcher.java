/*
 * Forwards each text change to a callback with the new text and a status code; with either filter
 * type the code passed is SUCCESS, and the other error constants are not produced here.
 */
package com.epson.tmutility;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 入力制御用クラス
 */
public class NumericInputWatcher implements TextWatcher {
    public static final int             SUCCESS                = 0;
    public static final int             ERROR_TEXT_LENGTH      = 1;
    public static final int             ERROR_FORMAT           = 2;
    public static final int             ERROR_NOT_USE_VALUE    = 3;
    public static final int             ERROR_OUT_OF_RANGE     = 4;

    public  static final int            FILTER_NONE     = 0;
    public  static final int            FILTER_INTEGER  = 1;

    private ITextWatcherCallback        mCallback       = null;
    private int                         mFilterType     = FILTER_NONE;

    /**
     * コールバックのインタフェース
     *
     */
    public interface ITextWatcherCallback {
        /**
         * テキストの変更があったことを通知するコールバックメソッド
         * @param text      変更後のText
         * @param errcode   エラーの種別。SUCCESSの場合は正常
         */
        void textChangeCallback(String text, int errcode);
    }

    /**
     * コンストラクタ
     * @param callback  コールバック
     */
    public NumericInputWatcher(ITextWatcherCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without a callback, text changes are ignored.
        if (mCallback != null) {
            int ret = SUCCESS;

            switch (mFilterType)
            {
            case FILTER_INTEGER:
                ret = SUCCESS;
                break;

            default:
                break;
            }
            mCallback.textChangeCallback(s.toString(), ret);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Any value other than FILTER_NONE or FILTER_INTEGER, for example 2, is stored as FILTER_NONE.
     */
    public void setFilter(int filterType) {
        mFilterType = filterType;

        if (mFilterType != FILTER_NONE &&
            FILTER_INTEGER != mFilterType) {

            // その他のフィルタが設定された場合ＦＩＬＴＥＲ＿ＮＯＮＥ
            mFilterType = FILTER_NONE;
        }
    }
}
