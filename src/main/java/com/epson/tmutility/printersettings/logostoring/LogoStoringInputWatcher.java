/*
 * Checks text typed into an Android text field as it changes, and reports the full text with a
 * result code to a callback. setFilter picks the allowed length range from LENGTH_RANGES, and
 * setTextLength can replace those bounds afterwards. On each change, onTextChanged runs the length
 * check first and then the check for the chosen filter. It passes the outcome to
 * ITextWatcherCallback, and the other two TextWatcher hooks do nothing.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.text.Editable;
import android.text.TextWatcher;

public class LogoStoringInputWatcher implements TextWatcher {

    public static final int FILTER_NONE = 0;
    public static final int FILTER_PRINT_NUMBER = 1;

    private ITextWatcherCallback mCallback = null;
    private int mFilterType = FILTER_NONE;

    private int mMinLength = 0;
    private int mMaxLength = 0;
    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;

    public static final int SUCCESS = 0;
    public static final int ERROR_FORMAT = 2;
    public static final int ERROR_TEXT_LENGTH = 1;
    public static final int ERROR_NOT_USE_VALUE = 3;

    /**
     * Rows are indexed by filter type and columns by LENGTH_MIN and LENGTH_MAX. A bound of 0 turns
     * that side's check off, so the FILTER_NONE row accepts text of any length.
     */
    private static final int[][] LENGTH_RANGES = {
            {0, 0},                     //No Check
            {1, 3},      //FILTER_PRINT_NUMBER
};

    interface ITextWatcherCallback {
        void textChangeCallback(String numText, int errorType);
    }

    public LogoStoringInputWatcher(ITextWatcherCallback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without a callback, no check runs at all.
        if(mCallback != null) {
            int errorType = checkTextLength(s.toString());
            // The filter check runs only after the length check passes, so a length error hides a
            // format error. For example, with FILTER_PRINT_NUMBER, "1234" is reported as
            // ERROR_TEXT_LENGTH.
            if(errorType == SUCCESS){
                switch(mFilterType){
                case FILTER_NONE:
                    break;
                case FILTER_PRINT_NUMBER:
                    errorType = checkPrintNumber(s.toString());
                    break;
                }
            }
            // The callback fires on every change, including SUCCESS.
            mCallback.textChangeCallback(s.toString(), errorType);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads the maximum from the table for the current filter, for example 3 for
     * FILTER_PRINT_NUMBER. It also writes that value back into mMaxLength, replacing any maximum
     * set by setTextLength.
     */
    public int getMaxtLength(){
        if(mFilterType != FILTER_NONE && FILTER_PRINT_NUMBER != mFilterType){
            return 0;
        }
        mMaxLength = LENGTH_RANGES[mFilterType][LENGTH_MAX];
        return mMaxLength;
    }

    public final void setTextLength(int minLength, int maxLength){
        mMinLength = minLength;
        mMaxLength = maxLength;
    }

    /**
     * Unknown types fall back to FILTER_NONE, which keeps the table index in range. Both bounds
     * are reset here, so call setTextLength after setFilter if custom bounds are needed.
     */
    public void setFilter(int filterType){
        mFilterType = filterType;
        if(FILTER_NONE != mFilterType && FILTER_PRINT_NUMBER != mFilterType){
            mFilterType = FILTER_NONE;
        }
        mMinLength = LENGTH_RANGES[mFilterType][LENGTH_MIN];
        mMaxLength = LENGTH_RANGES[mFilterType][LENGTH_MAX];
    }

    /**
     * With bounds 1 and 3: "" fails (too short), "12" passes, and "1234" fails (too long).
     */
    private int checkTextLength(String txt){
        if(mMinLength > 0 && txt.length() < mMinLength){
            return ERROR_TEXT_LENGTH;
        }
        if(mMaxLength > 0 && txt.length() > mMaxLength){
            return ERROR_TEXT_LENGTH;
        }
        return SUCCESS;
    }

    /**
     * Only empty text fails; any non-empty text passes, whatever its characters.
     */
    private int checkPrintNumber(String txt){
        if(txt.length() == 0){
            return ERROR_FORMAT;
        }
        return SUCCESS;
    }


}
