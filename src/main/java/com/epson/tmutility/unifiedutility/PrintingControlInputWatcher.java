/*
 * Watches the manual resize text box and reports every change through ITextWatcherCallback with a
 * result code. Length is checked first against the bounds set by setFilter or setTextLength; then,
 * for FILTER_RESIZE, the text must match the 50 to 200 value format. The input filter only blocks
 * single keystrokes, while this reports whether the current text is a usable value.
 */
package com.epson.tmutility.unifiedutility;

import android.text.Editable;
import android.text.TextWatcher;

public class PrintingControlInputWatcher implements TextWatcher {
    // フィルタタイプ
    public static final int    FILTER_NONE             = 0;
    public static final int    FILTER_RESIZE           = 1;

    // 関数戻り値用
    public static final int    SUCCESS                 = 0;
    public static final int    ERROR_TEXT_LENGTH       = 1;
    public static final int    ERROR_FORMAT            = 2;
    public static final int    ERROR_NOT_USE_VALUE     = 3;

    // 文字の長さ指定用 (0は指定しない、0以上は最小文字数として指定された文字数以上の数値チェックを行う)
    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;
    /**
     * Length bounds indexed by filter type, each row holding {min, max}; a zero bound disables
     * that check, so FILTER_NONE sets no limits and FILTER_RESIZE requires 1 to 5 characters.
     */
    private static final int[][] mLengthRanges = {
        { 0, 0 },
        { 1, PrintingControlInputFilter.maxLength },
    };

    private ITextWatcherCallback    mCallback   = null;
    private int                     mFilterType = FILTER_NONE;
    private int                     mMinLength  = 0;
    private int                     mMaxLength  = 0;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no callback nothing is checked, since there is nowhere to report the result.
        if (mCallback != null) {
            int result = checkTextLength(s.toString());
            if (result == SUCCESS) {
                switch (mFilterType) {
                case FILTER_RESIZE:
                    result = checkManualResize(s.toString());
                    break;
                default:
                    result = SUCCESS;
                    break;
                }
            }

            mCallback.textChangeCallback(s.toString(), result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 無し
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 無し
    }

    /**
     * 最大文字数取得
     * @return int
     */
    public int getMaxtLength() {
        int result = 0;

        // Also resets mMaxLength from the table, undoing any maximum set through setTextLength;
        // FILTER_RESIZE returns 5.
        if ( mFilterType == FILTER_NONE || FILTER_RESIZE == mFilterType) {
            mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
            result = mMaxLength;
        }

        return result;
    }

    /**
     * 文字数の範囲を指定
     * @param   minLength  最小文字数
     * @param   maxLength  最大文字数
     */
    public final void setTextLength(int minLength, int maxLength) {
        // setFilter overwrites both bounds, so call this after setFilter for custom limits to
        // hold.
        mMinLength = minLength;
        mMaxLength = maxLength;
    }

    /**
     * フィルタを指定 (指定しない場合は全入力許可)
     * @param filterType  フィルタタイプ
     */
    public void setFilter(int filterType) {
        mFilterType = filterType;

        // Out-of-range types fall back to FILTER_NONE, which keeps the table lookups below in
        // bounds.
        if(filterType < FILTER_NONE || FILTER_RESIZE < filterType) {
            mFilterType = FILTER_NONE;
        }

        mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
        mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
    }

    /**
     * 文字数チェック
     *
     * @param newTxt
     * @return int
     */
    private int checkTextLength(String newTxt) {
        int result = SUCCESS;

        // With FILTER_RESIZE an empty string fails here with ERROR_TEXT_LENGTH, before
        // checkManualResize can return ERROR_FORMAT, and "123456" fails the maximum.
        if(0 < mMinLength && newTxt.length() < mMinLength) {
            return ERROR_TEXT_LENGTH;
        }

        if(0 < mMaxLength && newTxt.length() > mMaxLength) {
            return ERROR_TEXT_LENGTH;
        }

        return result;
    }

    private int checkManualResize(String newTxt) {
        int result = SUCCESS;
        if (newTxt.length() == 0) {
            result = ERROR_FORMAT;
        } else {
            // 書式チェック
            if(!newTxt.matches("[5-9][0-9]|([5-9][0-9])(.)([0-9])?|[1][0-9][0-9]|([1][0-9][0-9])(.)([0-9])?|(200)|(200)(.)(0)?")) {
                result = ERROR_NOT_USE_VALUE;
            }
        }

        return result;
    }

    /**
     * コールバック用IF
     */
    public interface ITextWatcherCallback {
        public abstract void textChangeCallback(String text, int resultCode);
    }

    /**
     *  コンストラクタ
     */
    public PrintingControlInputWatcher(ITextWatcherCallback callbacl) {
        mCallback = callbacl;
    }
}
