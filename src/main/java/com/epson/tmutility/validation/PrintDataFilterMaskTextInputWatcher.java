package com.epson.tmutility.validation;

public class PrintDataFilterMaskTextInputWatcher extends AbstractTextInputWatcher {

//region 定義

    // 最小文字数
    private static final int MIN_LENGTH = 1;
    // 最大文字数
    private static final int MAX_LENGTH = 0;

//endregion

//region Constructor Method

    public PrintDataFilterMaskTextInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
        // Only the length bounds are set; checking is left to the inherited onTextChanged.
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);

    }

    //endregion

    // onTextChangedメソッドを使用
}
