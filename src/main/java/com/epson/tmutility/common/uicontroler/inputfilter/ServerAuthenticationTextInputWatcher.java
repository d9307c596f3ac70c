/*
 * Stores the callback and sets length bounds of 0 to 30 characters through setTextLength, with no
 * format checks added.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class ServerAuthenticationTextInputWatcher extends AbstractTextInputWatcher {

    private static final int MIN_LENGTH = 0;
    private static final int MAX_LENGTH = 30;

    public ServerAuthenticationTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }
}
