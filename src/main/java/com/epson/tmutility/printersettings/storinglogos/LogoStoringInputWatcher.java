/*
 * Watches an input field and, after each change, reports the text and a result code to a callback.
 * setFilter sets the filter type and takes the length limits for that type from LENGTH_RANGES. A
 * length check runs first, and the print-number check runs only if the length is valid. With no
 * callback set, nothing is checked.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.text.Editable;
import android.text.TextWatcher;

public class LogoStoringInputWatcher implements TextWatcher {

    /** フィルター種別 */
    public static final int FILTER_NONE                 = 0;
    public static final int FILTER_PRINT_NUMBER          = 1;

    /** エラーコード */
    public static final int SUCCESS                     = 0;
    public static final int ERROR_TEXT_LENGTH           = 1;
    public static final int ERROR_FORMAT                = 2;
    public static final int ERROR_NOT_USE_VALUE         = 3;

    /**
     * Indexed by filter type, so the row order must follow FILTER_NONE and FILTER_PRINT_NUMBER;
     * each row holds a minimum and a maximum length. A bound of 0 means no limit.
     */
    private static final int[][] LENGTH_RANGES = {
            {0,0}, {1,3}
    };

    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;

    private int mFilterType = FILTER_NONE;              // フィルタータイプ
    private int mMinLength = 0;                    // 最小長
    private int mMaxLength = 0;                   // 最大長

    private ITextWatcherCallback mCallback = null;

    /**
     * コンストラクタ
     */
    public LogoStoringInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* 処理なし */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* 処理なし */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mCallback != null) {
            // Only the first failing check is reported; the callback also receives SUCCESS, so it
            // can clear an earlier error.
            int res = checkTextLength(s.toString());
            if (res == SUCCESS) {
                if (mFilterType == FILTER_PRINT_NUMBER) {
                    res = checkPrintNumber(s.toString());
                }
            }
            mCallback.textChangeCallback(s.toString(), res);
        }

    }

    /**
     * 入力最大長を取得する
     *
     * @return 最大長
     */
    public int getMaxtLength() {
        // Also overwrites mMaxLength with the table value, so a maximum given to setTextLength is
        // lost after this call.
        if (mFilterType != FILTER_NONE && mFilterType != FILTER_PRINT_NUMBER) {
            return 0;
        }
        mMaxLength = LENGTH_RANGES[mFilterType][LENGTH_MAX];
        return mMaxLength;
    }

    /**
     * 文字列の長さを設定する。
     * @param min 最小
     * @param max 最大
     */
    public final void setTextLength(int min, int max) {
        // Limits set here last until the next setFilter call, which resets both from
        // LENGTH_RANGES.
        mMinLength = min;
        mMaxLength = max;
    }

    /**
     * フィルタを設定
     * @param filterType フィルタ種別
     */
    public void setFilter(final int filterType) {
        mFilterType = filterType;
        // Any unknown type falls back to FILTER_NONE, so the table lookup below stays in range;
        // for example, a filter type of 5 gives no length limits.
        if (mFilterType != FILTER_NONE &&
                mFilterType != FILTER_PRINT_NUMBER) {
            mFilterType = FILTER_NONE;
        }

        final int[] range = LENGTH_RANGES[mFilterType];
        mMinLength = range[LENGTH_MIN];
        mMaxLength = range[LENGTH_MAX];
    }

    /**
     * 文字数が入力可能範囲になっているかチェックする。
     * @param checkString : 確認したい文字列
     * @return SUCCESS : OK   ERROR_TEXT_LENGTH : NG
     */
    private int checkTextLength(String checkString) {
        // For example, with FILTER_PRINT_NUMBER limits of 1 to 3, "" and "1234" give
        // ERROR_TEXT_LENGTH, while "12" passes.
        if ((mMinLength > 0) && (checkString.length() < mMinLength)) {
            return ERROR_TEXT_LENGTH;
        }

        if ((mMaxLength > 0) && (checkString.length() > mMaxLength)) {
            return ERROR_TEXT_LENGTH;
        }
        return SUCCESS;
    }

    /**
     * 入力された文字列が空でないかチェックする。
     * @param checkString : 入力された文字列
     * @return SUCCESS : OK   ERROR_FORMAT : NG
     */
    private int checkPrintNumber(String checkString) {
        // Since FILTER_PRINT_NUMBER sets a minimum of 1, an empty string normally fails the length
        // check first; this result shows only when setTextLength has set the minimum to 0.
        if (checkString.length() == 0) {
            return ERROR_FORMAT;
        }
        return SUCCESS;
    }

    /**
     * ITextWatcherのcallback
     */
    interface ITextWatcherCallback {
        /**
         * validationType receives one of the result codes, SUCCESS or an error.
         */
        void textChangeCallback(String text, int validationType);
    }

}
