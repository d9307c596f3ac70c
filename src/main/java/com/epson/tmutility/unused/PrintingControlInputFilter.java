/*
 * Filters text edits for numeric input: returning source accepts the edit, and returning an empty
 * string rejects it. Every insert must pass the base class length check. When mFilterType is
 * FILTER_RESIZE, the inserted characters must also be digits or dots, and the text the edit would
 * produce must pass the format check.
 */
package com.epson.tmutility.unused;

import android.text.Spanned;

import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;

public class PrintingControlInputFilter extends TextInputFilter {

    private static final int                FILTER_BASE                 = 100;
    public static final int                FILTER_RESIZE               = FILTER_BASE + 1;     // リサイズ
    public static final int                resizeValidMin              = 500;                 // リサイズ値最小
    public static final int                resizeValidMax              = 2000;                // リサイズ値最大
    public static final int                maxLength                   = 5;                   // 最大文字数

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as in a deletion, skips every check, so deleting the 1 from 1.5 leaves
        // .5, which an insert could not produce.
        if (source.length() <= 0) {
            return source;
        }
        // 文字数制限により入力不可
        if (checkTextLength(source.toString(), dest.toString()) == false) {
            return "";
        }

        // 文字列のパターンで入力が不可能
        if (mFilterType == FILTER_RESIZE) {
            if (!checkManualResizeText(source.toString())) {
                return "";
            }
        }

        // フォーマットにより貼り付け 不可
        String strAfterText = makeAfterText(source.toString(), dest.toString(), dstart, dend);
        if (mFilterType == FILTER_RESIZE) {
            if (!checkFormatManualResize(strAfterText)) {
                return "";
            }
        }

        return source;
    }

    /**
     * 入力文字チェック (数字と小数点のみ許可)
     */
    protected boolean checkManualResizeText(String text) {
        // 文字チェック
        int i = 0;
        // Empty text passes, and the number of dots is not limited here.
        while (i < text.length()) {
            String chl = text.substring(i, i + 1);
            if (chl.matches("[0-9.]") == false) {
                return false;
            }

            i++;
        }

        return true;
    }

    /**
     * Empty text is accepted. Otherwise the pattern allows 0 to 200 with at most one decimal
     * digit: 150., 150.5 and 200.0 pass, while 200.5, 05 and 1000 fail.
     */
    private boolean checkFormatManualResize(String text) {
        boolean        bRet              = false;
        StringBuilder  TextSize          = new StringBuilder();
        int            nIndex            = 0;
        int            nNum              = 0;

        //桁数チェック
        while (nIndex < text.length()) {
            TextSize.append(text.charAt(nIndex));
            if (nNum <= maxLength) {
                nNum++;
                nIndex++;
            }
            else {
                return false;
            }
        }

        //フォーマットチェック
        if (TextSize.length() == 0) {
            bRet = true;
        }
        else {
            // 0～200 (小数点以下1桁まで)
            bRet = TextSize.toString().matches("^([0-9]|[1-9][0-9]|1[0-9][0-9]|200|([0-9]|[1-9][0-9]|1[0-9][0-9])\\.([0-9])?|200\\.(0)?)$");
        }

        return bRet;
    }
}
