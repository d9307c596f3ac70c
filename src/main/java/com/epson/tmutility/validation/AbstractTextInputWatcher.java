/*
 * Supplies a TextWatcher base that checks the whole field text after each change and reports it,
 * with an error code, to an ITextWatcherCallback. Subclasses set mCallback and the length bounds,
 * then usually override onTextChanged to add format checks after checkTextLength.
 */
package com.epson.tmutility.validation;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class AbstractTextInputWatcher implements TextWatcher{
    /**
     * Codes passed to the callback; 0 means no error.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_TEXT_LENGTH = 1;
    public static final int ERROR_FORMAT = 2;
    public static final int ERROR_NOT_USE_VALUE = 3;
    public static final int ERROR_DUPLICATION = 4;

    public ITextWatcherCallback mCallback = null;

    private int mMinLength = 0;
    private int mMaxLength = 0;

    protected final void setTextLength(int minLength, int maxLength){
        mMinLength = minLength;
        mMaxLength = maxLength;
    }

    protected int checkTextLength(String afterText){

        // 0以下の場合チェックしない
        if(mMinLength > 0) {
            if (mMinLength > afterText.length()) {
                return ERROR_TEXT_LENGTH;
            }
        }
        if(mMaxLength >0){
            if(afterText.length() > mMaxLength ){
                return ERROR_TEXT_LENGTH;
            }
        }

        return SUCCESS;
    }

    public interface ITextWatcherCallback{
        public void textChangeCallback(String text, int errorCode);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This default reports length problems only.
        if(mCallback == null) return;

        int errorCode = checkTextLength(s.toString());
        mCallback.textChangeCallback(s.toString(), errorCode);
    }
}
