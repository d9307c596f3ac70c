/*
 * Text input filter that accepts or rejects each edit by returning the source unchanged or an
 * empty string. Length is checked for every filter type. In FILTER_NUMERIC mode it also accepts
 * only digits and a resulting value from 1 to 255.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.text.Spanned;

import com.epson.tmutility.validation.TextInputFilter;

public class LogoStoringInputFilter extends TextInputFilter {

    /**　フィルター定数 (基準値) */
    private static final int FILTER_BASE= 100;

    /**　フィルター定数 (フォーマット数字) */
    public static final int FILTER_NUMERIC= FILTER_BASE + 1;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Deletions pass with no checks, so removing digits is never blocked.
        if (source.length() <= 0) {
            return source;
        }

        if (checkTextLength(source.toString(), dest.toString()) == false) {
            return "";
        }

        if (mFilterType == FILTER_NUMERIC) {
            if (checkNumericText(source.toString()) == false) {
                return "";
            }
        }

        // Builds the text the field would hold after the edit, to check the whole value rather
        // than only the typed characters.
        String text = makeAfterText(source.toString(),dest.toString(),dstart,dend);
        if (mFilterType == FILTER_NUMERIC) {
            if (checkFormatPrintNumber(text) == true) {
                return source;
            }
        }
        else {
            // Non-numeric filter types accept any edit that passed the length check.
            return source;
        }
        return "";
    }

    /**
     *  テキストが数字かチェック
     *
     *  @param text チェック対象のテキスト
     *
     *  @return true :フォーマットOK ,false: フォーマットNG
     */
    private boolean checkNumericText(String text) {

        for (int i = 0; i < text.length(); i++) {
            // Each character is tested on its own, so "12a" fails at the third character.
            if (!text.substring(i, (i + 1)).matches("[0-9]")) {
                return false;
            }
        }

        return true;
    }

    /**
     *  Print Number設定値をチェックする
     *
     *  @param text チェック対象のテキスト
     *
     *  @return true :フォーマットOK ,false: フォーマットNG
     */
    private boolean checkFormatPrintNumber(String text) {
        String numberString = "";
        boolean digitErr = true;
        // Five or more characters clear digitErr and fail at once.
        for (int i = 0; i < text.length(); i++) {
            numberString += text.charAt(i);

            // 入力桁数上限
            if (3 < i) {
                digitErr = false;
                break;
            }
        }

        // An empty result is allowed. Otherwise only 1 to 255 with no leading zero pass: "255" is
        // accepted, and "256", "0" and "012" are rejected.
        if (digitErr && (numberString.length() == 0 || numberString.matches(
                "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])"))) {
            return true;
        }

        return false;
    }

}
