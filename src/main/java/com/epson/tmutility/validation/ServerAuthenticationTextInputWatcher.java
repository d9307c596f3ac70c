/*
 * Configures the inherited watcher with a length range of 0 to 30. All checking and callback
 * reporting come from AbstractTextInputWatcher.
 */
package com.epson.tmutility.validation;

public class ServerAuthenticationTextInputWatcher extends AbstractTextInputWatcher {

    private static final int MIN_LENGTH = 0;
    private static final int MAX_LENGTH = 30;

    //region Constructor Method

    public ServerAuthenticationTextInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    //endregion
}
