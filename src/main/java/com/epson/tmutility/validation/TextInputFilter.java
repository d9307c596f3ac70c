/*
 * An Android InputFilter that vets each edit before it reaches the field, returning source to
 * accept the insertion or "" to drop it. It checks the combined length against mMaxLength, then
 * per-character rules for the type set by setFilter. For FILTER_IP it also checks the text as it
 * would read after the edit, which makeAfterText builds. NumericInputFilter reuses
 * checkTextLength, makeAfterText and mFilterType.
 */
package com.epson.tmutility.validation;

import android.text.InputFilter;
import android.text.Spanned;

public class TextInputFilter implements InputFilter {

    //---------------------------------------
    // 定数定義
    //---------------------------------------
    public final static int FILTER_BASE = 0;

    /** フィルター種別:なし */
    public final static int FILTER_NONE = FILTER_BASE + 0;
    /** フィルター種別:全ASCIIコード */
    public final static int FILTER_ASCII = FILTER_BASE + 1;
    /** フィルター種別:半角数値 */
    public final static int FILTER_NUMERIC = FILTER_BASE + 2;
    /** フィルター種別:ASCIIコードの16進文字 */
    public final static int FILTER_HEX = FILTER_BASE + 3;
    /** フィルター種別:IPアドレス */
    public final static int FILTER_IP = FILTER_BASE + 4;
    
    //---------------------------------------
    // 変数定義
    //---------------------------------------
    // フィルター種別
    protected int mFilterType = FILTER_NONE;
    // 最大文字数
    protected int mMaxLength = 0;

    //region InputInterfaceMethod
    public CharSequence filter(CharSequence source,
                                    int start, int end, Spanned dest,
                                    int dstart, int dend)
    {

        String destString = dest.toString();
        String sourceString = source.toString();

        // sourceに値がない場合は判定しない
        if (sourceString.length() <= 0) {
            // Deletions arrive with an empty source and are always accepted, so no rule here
            // blocks shortening the text.
            return source;
        }

            // 文字数チェック
            if (false == checkTextLength(sourceString, destString))
            {
                return "";
            }

            // 文字種チェック
            boolean result = true;
            // FILTER_NONE, FILTER_NUMERIC and unknown types leave result true, so any characters
            // pass this step.
            if (FILTER_ASCII == mFilterType) {
                result = checkAsciiText(sourceString);
            }
            else if (FILTER_NUMERIC == mFilterType) {
            }
            else if (FILTER_HEX == mFilterType) {
                result = checkHexText(sourceString);
            }
            else if (FILTER_IP == mFilterType) {
                result = checkIpAddressText(sourceString);
            }
            if (false == result)
            {
                return "";
            }

            // 入力値結合
            String afterString = makeAfterText(sourceString, destString, dstart, dend);
        // 値域チェック
            result = true;
            // Only FILTER_IP checks the whole text after the edit. checkFormatIpAddress accepts
            // partial addresses such as "192.16" or "192.168.", so typing can continue.
            if (FILTER_IP == mFilterType) {
                result = checkFormatIpAddress(afterString);
            }
            if (false == result)
            {
                return "";
            }

        return source;
    }

    //endregion

    //region InputMethod

    public void setTextLength(int max) {
        // A maximum of 0 or below turns the length check off.
        mMaxLength = max;
    }

    public void setFilter(int filterType)
    {
        // The value is not validated; an unknown type behaves like FILTER_NONE in filter.
        mFilterType = filterType;
    }

    protected boolean checkTextLength(String sourceStr, String destStr)
    {
        // Counts the inserted text plus the whole current text. With a maximum of 15 and 14
        // characters present, one typed character is accepted but a two-character paste is
        // dropped.
        int len = sourceStr.length() + destStr.length();

        // 最大文字数無制限は制限なし
        if (mMaxLength <= 0) {
            return true;
        }
        else if (mMaxLength >= len) {
            return true;
        }
        else {
            return false;
        }
    }

    protected String makeAfterText(String sourceStr, String destStr, int dstart, int dend)

    {
        StringBuilder builder = new StringBuilder();
        builder.append(destStr);
        // Applies the edit to a copy of the current text. For dest "192.168" with dstart and dend
        // both 7 and source ".", the result is "192.168.".
        builder.replace(dstart, dend, sourceStr);
        return new String(builder);
    }

    protected boolean checkAsciiText(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            // The first pass rejects any non-ASCII character.
            if (wk.matches("\\p{ASCII}*")) {
            }
            else {
                return false;
            }
        }
        
        // 不正文字チェック
        for (int i = 0; i < text.length(); i++) {
            // The second pass narrows the text to printable codes 32 to 126, so tab, newline and
            // other control characters are dropped.
            int ch = (int)text.codePointAt(i);
            if ((32 <= ch) && (126 >= ch)) {
            }
            else {
                return false;
            }
        }

        return true;
    }


    protected boolean checkHexText(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            // Accepts hexadecimal digits in either case only.
            if (wk.matches("[0-9a-fA-F]")) {
            }
            else {
                return false;
            }
        }

        return true;
    }

    protected boolean checkIpAddressText(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            // Accepts only digits and periods, one character at a time.
            if (wk.matches("[0-9.]")) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    protected boolean checkFormatIpAddress(String text)
    {
        boolean bRet = true;
        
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
    
    
    //endregion
}
