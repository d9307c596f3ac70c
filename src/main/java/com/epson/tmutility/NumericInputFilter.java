/*
 * Relies on its parent for the length check, the candidate-text builder and mFilterType; only
 * FILTER_NUMERIC turns on the digit and range checks here.
 */
package com.epson.tmutility;

import android.text.Spanned;

/**
 * Input filter for integer fields. It rejects an edit by returning "" if the edit breaks the
 * length limit, contains a non-digit, or leaves a value that no further digits could bring into the range.
 */
public class NumericInputFilter extends TextInputFilter {
    private static final int FILTER_BASE        = 10;
    public static final int  FILTER_NUMERIC     = FILTER_BASE + 1;

    private int              mMinValue          = 0;
    private int              mMaxValue          = 0;

    /**
     * Inclusive bounds used by checkRangeInteger; both start at 0.
     */
    public void setRange(int min, int max) {
        mMinValue = min;
        mMaxValue = max;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as on a deletion, skips every check and is accepted.
        if(source.length() > 0) {
            boolean chk = false;

            // The do/while(false) lets each failed check break straight to the return.
            do{
                // 文字数チェック
                chk = checkTextLength(source.toString(), makeAfterText("", dest.toString(), dstart, dend));
                if (chk == false)
                {
                    source = "";
                    break;
                }
                // For any other filter type, chk keeps the length result, so only the length rule
                // applies.
                switch (mFilterType) {
                case FILTER_NUMERIC:
                    chk = checkNumericText(source.toString());
                    break;


                default:
                    break;
                }

                if (chk == false)
                {
                    source = "";
                    break;
                }

                String strNewValue = makeAfterText( source.toString(),
                                                    dest.toString(),
                                                    dstart,
                                                    dend);
                switch (mFilterType)
                {
                case FILTER_NUMERIC:
                    // 数値範囲チェック
                    chk = checkRangeInteger(strNewValue);
                    break;

                default:
                    break;
                }

                if (chk == false) {
                    source = "";
                }
            } while (false);
        }
        return source;
    }
    
    private boolean checkNumericText(String source) {
        boolean ret = true;
        for(int i = 0; i < source.length(); ++i) {
            String num = source.substring(i, i +1);
            // Matches one ASCII digit at a time, so signs, separators and digits from other
            // scripts are rejected.
            if(!num.matches("[0-9]")) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    private boolean checkRangeInteger(String text) {
        // Integer.parseInt throws NumberFormatException for text beyond the int range, for example
        // "9999999999", and it is not caught here; the long arithmetic keeps value*10 from
        // overflowing in the loop.
        long value = Integer.parseInt(text);
        long span = 1;
        // A value below the minimum passes while appending digits could still bring it into the range.
        while (value <= mMaxValue && span <= Math.max(mMaxValue, 1)) {
            // Each pass asks whether appending the digits counted by span could reach the minimum.
            // With range 50–200, "5" passes on the second pass (50+9 ≥ 50), while "3" gives 3,
            // then 39, then stops at 300 > 200 and fails; "250" fails at once. Math.max keeps one
            // pass when the maximum is 0.
            if (value + span - 1 >= mMinValue) {
                return true;
            }
            value *= 10;
            span *= 10;
        }
        return false;
    }
}
