/*
 * Input filter for the manual resize field. A typed chunk is rejected by returning an empty string
 * when it fails the inherited length check, contains anything other than digits or a dot, or would
 * make the whole field fail the resize format. The character and format checks run only for
 * FILTER_RESIZE; other filter types pass the chunk through after the length check.
 */
package com.epson.tmutility.unifiedutility;

import android.text.Spanned;

import com.epson.tmutility.TextInputFilter;

public class PrintingControlInputFilter extends TextInputFilter {
    public static final int resizeValidMin = 500;
    public static final int resizeValidMax = 2000;
    public static final int maxLength = 5;

    private static final int FILTER_BASE = 100;
    public static final int    FILTER_RESIZE        = FILTER_BASE + 1;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 文字の長さをチェック
        if (source.length() > 0) {
            if(!checkTextLength(source.toString(), dest.toString())) {
                // Returning an empty string drops the inserted text while keeping the field's
                // existing content.
                source = "";
            } else {
                boolean result = true;
                switch (mFilterType) {
                case FILTER_RESIZE:
                    result = checkManualResizeText(source.toString());
                    break;
                default:
                    break;
                }

                if (!result) {
                    source = "";
                } else {
                    // 結果判定に使用するフルの文字列を生成する
                    String afterText = makeAfterText(source.toString(), dest.toString(), dstart, dend);
                    switch (mFilterType) {
                    case FILTER_RESIZE:
                        result = checkFormatManualResize(afterText);
                        break;
                    default:
                        break;
                    }

                    if (!result) {
                        source = "";
                    }
                }
            }
        }

        return source;
    }

    protected boolean checkManualResizeText(String text) {
        boolean result = true;
        for (int i = 0; i < text.length(); i++){
            // Checks one character at a time, so "12a" fails at the third character.
            if (!text.substring(i,i+1).matches("[0-9.]")) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean checkFormatManualResize(String afterText) {
        // まず文字数チェック
        int cnt = 0;
        String afterTextnewTxt = "";
        boolean result = true;
        for (int i = 0; i < afterText.length(); i++) {
            // The loop copies the text and fails once a seventh character is reached: cnt is
            // compared before it is incremented, so six characters still pass this loop.
            afterTextnewTxt = afterTextnewTxt + afterText.charAt(i);
            // 文字数超過はエラー
            if (maxLength < cnt) {
                result = false;
                break;
            }
            cnt++;
        }

        if (afterTextnewTxt.length() != 0) {
            // Accepts 0 to 200 as a whole number, or 0 to 199 with a dot and at most one decimal,
            // and 200 only as "200", "200." or "200.0". For example "150." passes while "200.5"
            // and "201" fail, and a partial entry such as "1" passes so typing can continue.
            if (!afterTextnewTxt.matches("^([0-9]|[1-9][0-9]|1[0-9][0-9]|200|([0-9]|[1-9][0-9]|1[0-9][0-9])\\.([0-9])?|200\\.(0)?)$")) {
                result = false;
                return result;
            }
        }

        return result;
    }

}
