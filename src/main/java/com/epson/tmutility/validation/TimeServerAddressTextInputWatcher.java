/*
 * Reports on each change whether a time server address is complete, sending the result code to the
 * callback. The inherited checkTextLength enforces 1 to 252 characters. On success, text starting
 * with a digit must be a complete dotted IPv4 address, and text starting with a letter, hyphen or
 * period must end in a letter or digit. Codes 2 and 3 come from these checks; any other non-zero
 * code comes from the length check.
 */
package com.epson.tmutility.validation;

public class TimeServerAddressTextInputWatcher extends AbstractTextInputWatcher {

    //region 定義

    // 最小文字数
    private static final int MIN_LENGTH = 1;
    // 最大文字数
    private static final int MAX_LENGTH = 252;

    //endregion


    //region Constructor Method

    public TimeServerAddressTextInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    //endregion


    //region TextWatcherの描写

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        if (null != mCallback) {
            int result = checkTextLength(chars.toString());

            if (0 == result) {
                // substring(0, 1) needs at least one character in the text.
                String firstChar = chars.toString().substring(0, 1);

                if (firstChar.matches("[0-9]")) {
                    result = formatCheckIPv4(chars.toString());
                }
                if (firstChar.matches("[a-zA-Z-.]")) {
                    result = formatcheckFQDN(chars.toString());
                }

            }
            mCallback.textChangeCallback(chars.toString(), result);
        }
    }

    // 戻り値 0:正常 2:形式エラー 3:使用不可値
    private int formatCheckIPv4(String text) {
        String buf = "";
        int iCount = 0;
        for (int i = 0; i < text.length(); i++) {
            char mojimoji = text.charAt(i);
            buf = buf + text.charAt(i);
            if ('.' == mojimoji) {
                //"."の次に"."チェック
                if (buf.equals(".")) {
                    return 2;
                } else {
                    iCount++;
                    buf = "";
                }
            }
        }

        //"."の数チェック
        if (3 != iCount) {
            return 2;
        }

        //最後が"."になっていないかチェック
        if (0 >= buf.length()) {
            return 2;
        }

        //127.0.0.1は不可
        if (text.equals("127.0.0.1")) {
            return 3;
        }

        //255.255.255.255は不可
        if (text.equals("255.255.255.255")) {
            return 3;
        }

        return 0;
    }

    // 戻り値 0:正常 2:形式エラー
    private int formatcheckFQDN(String text) {
        //最後が英数字チェック
        if (!text.substring(text.length() - 1, text.length()).matches("[0-9a-zA-Z]")) {
            // The name must end in a letter or digit, so "ntp." or "ntp-" gives 2.
            return 2;
        }

        return 0;

    }
    //endregion
}
