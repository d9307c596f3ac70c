package com.epson.tmutility.common.uicontroler.inputfilter;

/** デバイスID入力フィルタ */
public class DeviceIDTextInputFilter extends AbstractTextInputFilter {

    /** 最大長 */
    private static final int MAX_LENGTH = 30;

    /**
     * コンストラクタ
     */
    public DeviceIDTextInputFilter() {
        super();
        // The same 30-char maximum is used by DeviceIDTextInputWatcher.
        setTextLength(MAX_LENGTH);
    }

    /**
     * 入力された文字が許可された文字かチェック
     *
     * @param input 入力文字
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkInputText(String input) {

        for (int i=0; i<input.length(); ) {
            // Only ASCII letters, digits, '_', '.' and '-' are allowed. Any other char refuses the
            // whole inserted chunk.
            String charStr = input.substring(i++, i);
            // 半角英数字 0～9 A～Z a～z および _ . -
            if (!charStr.matches("[0-9a-zA-Z_.-]")) {
                return false;
            }
        }
        return true;
    }

    /**
     *  入力後のテキストが適切かチェック
     *
     * @param after 入力後のテキスト
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkTextFormat(String after) {
        return true;
    }
}
