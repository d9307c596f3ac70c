/*
 * Checks text typed into a fiscal settings field against the length range and value limit of one
 * input kind, and reports each change to a callback. setFilter picks a row of the length table,
 * and onTextChanged then runs the length check and, for transaction numbers, a numeric ceiling
 * before passing the text and a result code to ITextWatcherCallback. The owner decides what to do
 * with the code, for example colouring the field or enabling a button. setFilter should be called
 * before text arrives, or the 0..0 range of FILTER_NONE applies, which disables both bounds.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.text.Editable;
import android.text.TextWatcher;

public class FiscalDeInputWatcher implements TextWatcher
{
    static final int FILTER_NONE = 0;
    static final int FILTER_PIN = 1;
    static final int FILTER_PUK = 2;
    static final int FILTER_SECRET_KEY = 3;
    static final int FILTER_TRANSACTION_NUMBER_KEY = 4;
    static final int FILTER_CLIENT_ID = 5;
    public static final int SUCCESS = 0;
    public static final int ERROR_TEXT_LENGTH = 1;
    public static final int ERROR_FORMAT = 2;
    public static final int ERROR_NOT_USE_VALUE = 3;

    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;
    /**
     * Rows are indexed by the filter constants and hold {min, max}, so a PIN must be exactly 5
     * characters, a PUK exactly 6, a secret key exactly 8, a transaction number 1 to 10, and a
     * client ID up to 30. A bound of 0 is treated as no limit by checkTextLength.
     */
    private static final int[][] mLengthRanges = {
            { 0, 0 },
            { 5, 5 },
            { 6, 6 },
            { 8, 8 },
            { 1, 10 },
            { 0, 30 }
    };

    private int mFilterType = FILTER_NONE;
    private ITextWatcherCallback mCallback = null;

    private int mMinLength = 0;
    private int mMaxLength = 0;

    FiscalDeInputWatcher(ITextWatcherCallback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Without a callback there is nowhere to deliver the result, so the check is skipped
        // entirely.
        if (mCallback == null) {
            return;
        }

        int errorType;
        errorType = checkTextLength(text.toString());
        // Length alone cannot keep a transaction number inside 32 bits. For example, "4294967296"
        // has 10 digits and passes the length check, but it is above 0xFFFFFFFF (4294967295), so
        // it is reported as ERROR_FORMAT.
        if ((errorType == SUCCESS) && (FILTER_TRANSACTION_NUMBER_KEY == mFilterType)) {
            long TransactionNumberData = Long.parseLong(text.toString());
            if (0xFFFFFFFFL < TransactionNumberData) {
                errorType = ERROR_FORMAT;
            }
        }

        mCallback.textChangeCallback(text.toString(), errorType);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Get the maximum length for the current filter type.
     * @return Constraint value (MAX).
     */
    int getMaxLength() {
        if ((FILTER_NONE == mFilterType) ||
                (FILTER_PIN == mFilterType) ||
                (FILTER_PUK == mFilterType) ||
                (FILTER_TRANSACTION_NUMBER_KEY == mFilterType) ||
                (FILTER_CLIENT_ID == mFilterType) ||
                (FILTER_SECRET_KEY == mFilterType)) {
            // Reads the maximum from the table for the current filter and also stores it in
            // mMaxLength, replacing any value given earlier to setTextLength.
            mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
        }
        else {
            return 0;
        }

        return mMaxLength;
    }

    /**
     * Set minimum and maximum length constraints
     * @param min Minimum number of characters
     * @param max Maximum number of characters
     */
    public final void setTextLength(int min, int max) {
        mMinLength = min;
        mMaxLength = max;
    }

    /**
     * Set the filter type and the length restriction that belongs to it.
     * Unknown filter types fall back to FILTER_NONE.
     */
    public void setFilter(int filter) {
        mFilterType = filter;
        // Any value outside the six known constants is reset before it is used as a row index into
        // mLengthRanges.
        if ((mFilterType != FILTER_NONE) &&
                (mFilterType != FILTER_PIN) &&
                (mFilterType != FILTER_PUK) &&
                (mFilterType != FILTER_TRANSACTION_NUMBER_KEY) &&
                (mFilterType != FILTER_SECRET_KEY) &&
                (mFilterType != FILTER_CLIENT_ID)) {
            mFilterType = FILTER_NONE;
        }
        mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
        mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
    }

    /**
     * String length check
     * @param text text to check
     * @return 0: success, 1: fail
     */
    private int checkTextLength(String text) {
        // Each bound is skipped when it is 0. For example, with FILTER_PIN (5..5), "1234" fails
        // the minimum check and "123456" fails the maximum check.
        if (mMinLength > 0) {
            if (text.length() < mMinLength) {
                return ERROR_TEXT_LENGTH;
            }
        }

        if (mMaxLength > 0) {
            if (text.length() > mMaxLength) {
                return ERROR_TEXT_LENGTH;
            }
        }

        return SUCCESS;
    }


    interface ITextWatcherCallback {
        void textChangeCallback(String text, int result);
    }
}
