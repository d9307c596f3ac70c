/*
 * Validates a time server address of up to 252 characters, set through setTextLength, made of
 * letters, digits, hyphen and period. checkTextFormat chooses the rule by the first character: a
 * digit selects the dotted-decimal check, and a letter, hyphen or period selects the host-name
 * check. The host-name check then requires a leading letter, no double periods and at most 63
 * characters per label after a period. Both methods override hooks of AbstractTextInputFilter.
 */
package com.epson.tmutility.validation;

public class TimeServerAddressTextInputFilter extends AbstractTextInputFilter {

    // 最大文字数
    private static final int MAX_LENGTH = 252;

    //region Constructor Method

    public TimeServerAddressTextInputFilter()
    {
        super();
        // フィルター設定
        setTextLength(MAX_LENGTH);
    }

    //endregion

    //region WatcherMethod

    @Override
    protected boolean checkInputText(String text) {
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9a-zA-Z-.]")) {
            }
            else {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        boolean bRet = true;
        // Requires non-empty text; substring(0, 1) throws StringIndexOutOfBoundsException on "".
        String firstChar = text.substring(0, 1);

        if (firstChar.matches("[0-9]")) {
            bRet = checkTextFormatIPv4(text);
        }
        if (firstChar.matches("[a-zA-Z-.]")) {
            bRet = checkTextFormatFQDN(text);
        }

        // Text whose first character fits neither branch keeps bRet true.
        return bRet;
    }

    private boolean checkTextFormatIPv4(String text) {
        boolean bRet = true;
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9.]")) {
            }
            else {
                return false;
            }
        }
        String buf = "";
        int iCount = 0;
        for (int i = 0; i < text.length(); i++) {
            char mojimoji = text.charAt(i);
            buf = buf + text.charAt(i);
            if ('.' == mojimoji) {
                iCount++;
                if( 3 < iCount ) {
                    bRet = false;
                    break;
                }
                if( buf.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).") ) {
                    buf = "";
                }
                else {
                    bRet = false;
                    break;
                }
            }
        }
        if(0 != buf.length()) {
            if( !(buf.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) ) {
                bRet = false;
            }
        }

        return bRet;
    }

    private boolean checkTextFormatFQDN(String text) {
        boolean bRet = true;

        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9a-zA-Z-.]")) {
            }
            else {
                return false;
            }
        }

        // サブドメイン先頭1文字のチェック
        if (!text.substring(0, 1).matches("[a-zA-Z]")) {
            // For example, "-ntp" or ".ntp" is rejected here.
            return false;
        }

        // 連続するピリオドチェック
        if (text.matches(".*\\.{2}.*")) {
            return false;
        }

        // [.]区切りで何文字かチェック
        if (text.matches(".*\\..*")) {
            // Measures only characters after a period, since iCount is still 0 before the first
            // one. So "a." followed by 64 letters fails, while a first label of any length passes
            // here.
            String buf = "";
            int iCount = 0;
            for (int i = 0; i < text.length(); i++) {
                String wk = text.substring(i, i + 1);

                buf = buf + text.substring(i, i + 1);
                if (wk.equals(".")) {
                    iCount++;
                    buf = "";
                }
                if (iCount != 0) {
                    if (buf.length() > 63) {
                        return false;
                    }
                }
            }
        }

        return bRet;
    }

    //endregion

}
