/*
 * Stores the callback and registers fixed length bounds, minimum 1 and maximum 0, through the
 * inherited setTextLength, adding no checks of its own.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class PrintDataFilterMaskTextInputWatcher extends AbstractTextInputWatcher {

    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 0;

    public PrintDataFilterMaskTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }
}
