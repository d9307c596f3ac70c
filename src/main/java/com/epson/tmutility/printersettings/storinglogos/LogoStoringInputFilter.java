/*
 * Filters text typed into a logo number field. Each insert is checked for length and, when the
 * type is FILTER_NUMERIC, must contain only ASCII digits and leave a value from 1 to 255 with no
 * leading zero. A rejected insert is replaced by an empty string, so the field keeps its old text.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.text.Spanned;

import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;

/**
 * テキスト入力用フィルター
 */
public class LogoStoringInputFilter extends TextInputFilter {

    /** フィルター種別 */
    private static final int FILTER_BASE    = 100;
    /**
     * Offset from FILTER_BASE, so the value is compared with mFilterType from TextInputFilter.
     */
    public static final int FILTER_NUMERIC  = FILTER_BASE + 1;     // 数字のみ

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as when text is deleted, is always accepted without any check.
        if (source.length() <= 0) {
            return source;
        }

        String originalText =  dest.toString();
        String appendText   = source.toString();

        // テキストの長さが条件を満たしているか
        if (!checkTextLength(appendText, makeAfterText("", originalText, dstart, dend))) {
            return "";
        }

        // 数字だけを許可する
        if (mFilterType == FILTER_NUMERIC) {
            if (!checkNumericText(appendText)) {
                return "";
            }
        }

        boolean validFlag = true;
        // 対象文字列
        originalText = makeAfterText(appendText, originalText, dstart, dend);
        if (mFilterType == FILTER_NUMERIC) {
            validFlag =  checkFormatPrintNumber(originalText);
        }

        if (!validFlag) {
            return "";
        }

        return source;
    }

    /**
     * 文字列が数字でフォーマットされているかチェック。
     * @param checkString : 入力された文字列
     * @return ture : OK false : NG
     */
    private boolean checkNumericText(String checkString) {
        // 半角数字のみを許容する
        for (int i = 0; i < checkString.length(); i = i + 1) {
            // Tests one character at a time, so full-width digits or signs fail.
            if (!checkString.substring(i, i + 1).matches("[0-9]")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文字列が印刷数のフォーマットに従っているかチェック
     * @param checkString : 入力された文字列
     * @return ture : OK    false : NG
     */
    private boolean checkFormatPrintNumber(String checkString) {
        // The loop stops at the fifth character and rejects the text, so strings of five or more
        // characters fail; shorter ones are tested against the pattern. For example, "25" and
        // "255" pass, while "0", "256" and "007" fail.
        StringBuilder builder = new StringBuilder();
        int count = 0;
        int maxDigit = 3;
        boolean bEndInput = false;

        for (int i = 0; i < checkString.length(); ++i) {
            char c = checkString.charAt(i);
            builder.append(c);
            if (maxDigit >= count) {
                ++count;
            } else {
                bEndInput = true;
                break;
            }
        }

        if(bEndInput == true) {
            return false;
        }
        // An empty result is accepted, so a field cleared by a replacement stays valid here.
        if(builder.length() == 0) {
            return true;
        }else {
            String targetPattern = builder.toString();

            // 1-255のパターンを指定
            String pattern = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])";
            if (targetPattern.matches(pattern)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
