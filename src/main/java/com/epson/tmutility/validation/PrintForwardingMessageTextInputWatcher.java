package com.epson.tmutility.validation;

public class PrintForwardingMessageTextInputWatcher extends AbstractTextInputWatcher {

//region 定義

    // 最小文字数
    private static final int MIN_LENGTH = 1;
    // 最大文字数
    private static final int MAX_LENGTH = 0;

//endregion

//region Constructor Method

    public PrintForwardingMessageTextInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
        // Sets only the length bounds, 1 and 0; the inherited onTextChanged does the checking.
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    //endregion

    // onTextChangedメソッドを使用
}
