/*
 * Input filter that lets a field take only an unsigned decimal number that is no greater than a
 * maximum and has no more fraction digits than the bounds allow. The constructor derives the
 * allowed number of fraction digits from the text form of the two bounds. While the user types,
 * checkInputText screens the inserted characters and checkTextFormat then parses the whole
 * resulting text.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/** 浮動小数点数入力フィルタ */
public class FloatingPointNumberTextInputFilter extends AbstractTextInputFilter {

    /** 最小値 */
    private final double mMinValue;
    /** 最大値 */
    private final double mMaxValue;
    /** 少数点以下の桁数 */
    private final int mDecimalPoint;

    /**
     * コンストラクタ
     * 最小値と最大値から小数点以下の桁数を求める
     *
     * @param minValue 最小値
     * @param maxValue 最大値
     */
    public FloatingPointNumberTextInputFilter(double minValue, double maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;

        String strMinValue = String.valueOf(minValue);
        String strMaxValue = String.valueOf(maxValue);

        int minDecimalPoint = 0;
        // Example: min 0.0 gives "0.0", which has one digit after the point; max 999.89 gives two,
        // so mDecimalPoint becomes 2.
        int x = strMinValue.indexOf(".");
        if (-1 != x) {
            minDecimalPoint = strMinValue.length() - x - 1;
        }
        int maxDecimalPoint = -1;
        x = strMaxValue.indexOf(".");
        if (-1 != x) {
            maxDecimalPoint = strMaxValue.length() - x - 1;
        } else {
            // 最大値に小数点が無い場合は小数点以下0桁とする
            minDecimalPoint = 0;
        }

        mDecimalPoint = Math.max(minDecimalPoint, maxDecimalPoint);
    }

    /**
     * 入力された文字が許可された文字かチェック
     *
     * @param input 入力文字
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkInputText(String input) {
        boolean decimalPointAdded = false;

        // Only the inserted text is scanned, so a second point can still arrive when the field
        // already holds one; checkTextFormat then rejects it because the parse fails.
        for (int i = 0; i < input.length(); ) {
            String charStr = input.substring(i++, i);

            // 小数点入力可
            if (charStr.equals(".")) {
                if (decimalPointAdded) {
                    return false;
                }
                decimalPointAdded = true;
                continue;
            }
            // 半角数字 0～9 は入力可
            if (!charStr.matches("[0-9]")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 入力後のテキストが適切かチェック
     *
     * @param after 入力後のテキスト
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkTextFormat(String after) {
        // Rejects a whole text made of a zero followed by one digit, such as "05".
        if (after.matches("0[0-9]")) {
            return false;
        }

        try {
            // 範囲外の数値チェック
            int decimalPoint = -1;
            int x = after.indexOf(".");
            if (-1 != x) {
                decimalPoint = after.length() - x - 1;
            }

            // 末尾が小数点の場合は小数点を除いて判断する
            String workAfter = after;
            // Example: "12." is parsed as "12", so a point can be typed before its digits; a lone
            // "." becomes an empty string, fails to parse, and is rejected by the catch below.
            if (0 == decimalPoint) {
                workAfter = after.substring(0, after.length() - 1);
            }

            double value = Double.parseDouble(workAfter);
            if (mMaxValue < value) {
                return false;
            }

            // 小数点以下の桁数が許容範囲外ならエラーとする
            if ((-1 != mDecimalPoint) && (-1 != decimalPoint) && (0 != decimalPoint) && (decimalPoint > mDecimalPoint)) {
                // Example with mDecimalPoint 2: "1.23" passes and "1.234" is refused.
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
