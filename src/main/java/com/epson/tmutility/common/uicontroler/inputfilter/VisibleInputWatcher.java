/*
 * Watcher whose minimum and maximum length come from the caller and go to setTextLength. On each
 * change it reports only the code from checkTextLength to the callback, with no format checks, and
 * it does nothing when no callback is set.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class VisibleInputWatcher extends AbstractTextInputWatcher {

    private int mMinLength = 0;
    private int mMaxLength = 0;

    public VisibleInputWatcher(ITextWatcherCallback callback, int minLength, int maxLength){
        mCallback = callback;
        mMinLength = minLength;
        mMaxLength = maxLength;
        super.setTextLength(mMinLength,mMaxLength);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mCallback) {

            int errCode = checkTextLength(s.toString());
            mCallback.textChangeCallback(s.toString(), errCode);
        }
    }


    public void setWatcher(int id) {
    }
}
