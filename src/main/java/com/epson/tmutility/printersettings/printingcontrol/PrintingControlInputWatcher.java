/*
 * Validates the text of a printing-control input field on every change and passes the text and a
 * result code to a callback. setFilter picks a mode and loads its length limits from the range
 * table. onTextChanged checks length first and, in resize mode only, then checks the value
 * pattern. Until a limit is set, both are zero and every text gives SUCCESS.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.text.Editable;
import android.text.TextWatcher;

public class PrintingControlInputWatcher implements TextWatcher {
    public static final int FILTER_NONE = 0;
    public static final int FILTER_RESIZE = 1;


    public static final int SUCCESS = 0;
    public static final int ERROR_TEXT_LENGTH = 1;
    public static final int ERROR_FORMAT = 2;
    public static final int ERROR_NOT_USE_VALUE = 3;

    private static final int LENGTH_MAX = 1;
    private static final int LENGTH_MIN = 0;

    /**
     * Indexed by filter type, each row is {min, max}; resize allows 1 to 5 characters, and zeros
     * mean no limit.
     */
    private static final int[][] mLengthRanges = {
            {0, 0},
            {1, 5},
    };

    private ITextWatcherCallback mCallback = null;
    private int mFilterType = FILTER_NONE;
    private int mMinLength = 0;
    private int mMaxLength = 0;

    public PrintingControlInputWatcher(ITextWatcherCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != mCallback) {
            int checkLengthRet = checkTextLength(s.toString());
            if (SUCCESS == checkLengthRet) {
                switch (mFilterType) {
                    case FILTER_RESIZE:
                        checkLengthRet = checkManualResize(s.toString());
                        break;
                }
            }
            mCallback.textChangeCallback(s.toString(), checkLengthRet);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the table maximum for the current filter and also writes it into mMaxLength,
     * replacing any limit given to setTextLength.
     */
    public int getMaxtLength() {
        if ((FILTER_NONE != mFilterType) && (FILTER_RESIZE != mFilterType))
        {
            return 0;
        }

        return mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
    }

    public final void setTextLength(int minLength, int maxLength) {
        mMinLength = minLength;
        mMaxLength = maxLength;
    }

    public void setFilter(int filterName) {
        mFilterType = filterName;

        // Unknown filter values fall back to FILTER_NONE, so the table lookup below stays in
        // range.
        switch (mFilterType) {
            case FILTER_NONE:
            case FILTER_RESIZE:
                break;
            default:
                mFilterType = FILTER_NONE;
                break;
        }

        setTextLength(mLengthRanges[mFilterType][LENGTH_MIN], mLengthRanges[mFilterType][LENGTH_MAX]);
    }

    private int checkTextLength(String target)
    {
        do {
            // A bound of zero disables that side; e.g. in resize mode "123.45" has 6 characters,
            // more than 5, so ERROR_TEXT_LENGTH.
            if ((0 < mMinLength) && (mMinLength > target.length())) {
                break;
            }
            if ((0 < mMaxLength) && (mMaxLength < target.length())) {
                break;
            }
            return SUCCESS;

        } while (false);

        return ERROR_TEXT_LENGTH;
    }

    private int checkManualResize(String target) {
        // In resize mode an empty text already fails the minimum length of 1, so this is reached
        // only with other limits.
        if(0 == target.length()) {
            return ERROR_FORMAT ;
        }

        // Accepts 50 to 200 with an optional single decimal digit
        final String DECIMAL_ZONE = "(\\.)([0-9])?";
        final String REGEX_PATTERN =
                "[5-9][0-9]|([5-9][0-9])" + DECIMAL_ZONE + "|" +
                        "[1][0-9][0-9]|([1][0-9][0-9])" + DECIMAL_ZONE + "|" +
                        "(200)|(200)(\\.)(0)?";
        // matches needs the whole string to fit: "75", "75." and "200.0" pass, while "49", "201"
        // and "200.5" give ERROR_NOT_USE_VALUE.
        if (!target.matches(REGEX_PATTERN))
        {
            return ERROR_NOT_USE_VALUE;
        }

        return SUCCESS;
    }

    public interface ITextWatcherCallback
    {
        void textChangeCallback(String value, int check_result);
    }
}
