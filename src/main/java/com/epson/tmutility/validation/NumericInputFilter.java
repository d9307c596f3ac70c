package com.epson.tmutility.validation;

import android.text.Spanned;

/**
 * InputFilter that drops an insertion if it contains a non-digit or leaves an integer that no
 * further digits could bring into mMinValue..mMaxValue. The range defaults to 0..0.
 */
public class NumericInputFilter extends TextInputFilter {

    /**
     * FILTER_NUMERIC here is 11, not TextInputFilter.FILTER_NUMERIC (2). Only 11 switches on this
     * class's checks.
     */
    private static final int FILTER_BASE = 10;

    /** フィルター種別:半角数値 */
    public static final int FILTER_NUMERIC = FILTER_BASE + 1;

    // フィルター範囲
    private int mMinValue = 0;
    private int mMaxValue = 0;

    /**
     * Bounds are inclusive; a min above the max refuses every insertion.
     */
    public void setRange(int minVal, int maxVal) {
        mMinValue = minVal;
        mMaxValue = maxVal;
    }

    //region InputInterfaceMethod
     @Override
     public CharSequence filter(CharSequence source,
                               int start, int end, Spanned dest,
                               int dstart, int dend)
    {
        // An empty source (a deletion) is always accepted, so the field can become empty or fall
        // below the minimum.
        String destString = dest.toString();
        String sourceString = source.toString();

        // sourceに値がある場合のみ判定する
        if (source.length() > 0) {
            // 文字数チェック
            if (false == checkTextLength(sourceString, destString))
            {
                return "";
            }

            // 文字種チェック
            boolean result = true;
            if (FILTER_NUMERIC == mFilterType) {
                result = checkNumericText(source.toString());
            }
            if (false == result)
            {
                return "";
            }

            // 入力値結合
            String afterString = makeAfterText(sourceString, destString, dstart, dend);
            // 値域チェック
            result = true;
            if (FILTER_NUMERIC == mFilterType) {
                // The whole resulting text is range-checked: dest "12" with "3" inserted at 2
                // gives "123".
                result = checkRangeInteger(afterString);
            }
            if (false == result)
            {
                return "";
            }
        }

        return source;
    }

    //endregion

    //region NumericInputMethod

    private boolean checkNumericText(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9]")) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    private boolean checkRangeInteger(String text)
    {
        try {
            // 数値変換
            long val = Integer.parseInt(text);
            // 範囲内か確認する。A value below the minimum passes while appending digits could
            // still bring it into the range.
            for (long span = 1; Math.max(val, mMinValue) <= mMaxValue && span <= Math.max(mMaxValue, 1); val *= 10, span *= 10) {
                if (val + span - 1 >= mMinValue) {
                    return true;
                }
            }
            return false;
        }
        catch(NumberFormatException ex) {
            // intに収まらない値は範囲外とする
            return false;
        }
    }

    //endregion
}
