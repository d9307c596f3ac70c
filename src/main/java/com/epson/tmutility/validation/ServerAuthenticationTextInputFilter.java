/*
 * Restricts server authentication input to ASCII letters, digits, underscore, period and hyphen,
 * and sets a maximum length of 30 through setTextLength. No format rule applies beyond the
 * characters.
 */
package com.epson.tmutility.validation;

public class ServerAuthenticationTextInputFilter extends AbstractTextInputFilter {

    // 最大文字数
    private static final int MAX_LENGTH = 30;

    //region Constructor Method

    public ServerAuthenticationTextInputFilter()
    {
        super();
        // フィルター設定
        setTextLength(MAX_LENGTH);
    }

    //endregion

    //region WatcherMethod

    @Override
    protected boolean checkInputText(String text) {
        // Each character is tested on its own; a space or any other character rejects the whole
        // text, while empty text passes.
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9a-zA-Z_.-]")) {
            }
            else {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        return true;
    }


    //endregion

}
