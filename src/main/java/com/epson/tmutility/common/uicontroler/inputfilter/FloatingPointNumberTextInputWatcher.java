/*
 * Checks a decimal number after each change and reports ERROR_TEXT_LENGTH or ERROR_NOT_USE_VALUE
 * to the callback. Both constructors go through initialize. With a bound of -1, no length limit or
 * range is set, and the only check is whether the text parses as a number. With real bounds, the
 * maximum text length and the allowed fraction digits are derived from the text forms of the
 * bounds, and the value must lie between min and max inclusive.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/** 浮動小数点入力監視 */
public class FloatingPointNumberTextInputWatcher extends AbstractTextInputWatcher {

    /** 最小値 */
    private double mMinValue = -1;
    /** 最大値 */
    private double mMaxValue = -1;
    /** 少数点以下の桁数 */
    private int mDecimalPoint = -1;
    /**
     * コンストラクタ
     * ※ダミー値での初期化を行う。
     *
     * @param callback コールバック
     */
    public FloatingPointNumberTextInputWatcher(ITextWatcherCallback callback) {
        // -1 serves as the marker for no range, so a genuine bound of -1 also turns range checking
        // off.
        initialize(callback, -1, -1);
    }
    /**
     * コンストラクタ
     *
     * @param callback コールバック
     * @param minValue 最小値
     * @param maxValue 最大値
     */
    public FloatingPointNumberTextInputWatcher(ITextWatcherCallback callback, double minValue, double maxValue) {
        initialize(callback, minValue, maxValue);
    }

    private void initialize(ITextWatcherCallback callback, double minValue, double maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mCallback = callback;

        // Returning here leaves both length limits at 0, which checkTextLength treats as
        // unlimited.
        if ((-1 == mMinValue) || (-1 == mMaxValue)) {
            return;
        }

        /* 例) ①-999.9 ②0.0～999.89
         *     上記範囲に網羅するよう、数値のString化を行う
         *     -999.9は最小-2桁+.+小数点以下1桁
         *      999.89は最大3桁+.+小数点以下2桁
         *     桁数最多の長さ×範囲最多の桁数で文字列の長さ最大値として決定する。(3×2)
         */
        String strMinValue = String.valueOf(minValue);
        String strMaxValue = String.valueOf(maxValue);

        // 最大長の桁数を求める
        int maxLength = strMinValue.length() < strMaxValue.length() ? strMaxValue.length() : strMinValue.length();

        // Example: min -999.9 and max 999.89 both have six characters, so maxLength is 6; they
        // have 1 and 2 fraction digits, so mDecimalPoint is 2.
        int minDecimalPoint = 0;
        int x = strMinValue.indexOf(".");
        if (-1 != x) {
            minDecimalPoint = strMinValue.length() - x - 1;
        }
        int maxDecimalPoint = 0;
        x = strMaxValue.indexOf(".");
        if (-1 != x) {
            maxDecimalPoint = strMaxValue.length() - x - 1;
        }

        mDecimalPoint = Math.max(minDecimalPoint, maxDecimalPoint);

        // A minimum of 0 disables the lower length bound, so an empty field passes the length
        // check and fails the parse instead.
        super.setTextLength(0, maxLength);
    }

    /**
     * TextWatcherコールバック
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // テキスト変更イベントを通知
        if (null != mCallback) {
            int errorCode = checkTextLength(s.toString());
            if (ERROR_TEXT_LENGTH != errorCode) {
                if (ERROR_TEXT_LENGTH != errorCode) {
                    // 入力値の形式をチェック
                    if (SUCCESS == errorCode) {
                        errorCode = checkTextFormat(s.toString());
                    }
                }
            }
            mCallback.textChangeCallback(s.toString(), errorCode);
        }
    }

    /**
     * 入力値チェック
     *
     * @param s  文字列
     * @return エラー結果(ERROR_NOT_USE_VALUE:範囲外または不正な値
     *                   SUCCESS:正常)
     */
    private int checkTextFormat(String s) {
        // 範囲外の数値チェック
        try {
            // An empty or non-numeric text throws here and is reported as ERROR_NOT_USE_VALUE.
            double value = Double.parseDouble(s);
            // 範囲指定されている場合は範囲検証
            if ((-1 != mMinValue) && (-1 != mMaxValue)) {
                // 範囲外ならエラー
                if((value >= mMinValue) && (mMaxValue >= value)) {
                    // 小数点以下の桁数が指定範囲以上ならエラー
                    if (-1 != mDecimalPoint) {
                        int x = s.indexOf(".");
                        if (-1 != x) {
                            // Example with mDecimalPoint 2: "5.125" has three digits after the
                            // point and is refused even though it lies in range.
                            int decimalPoint = s.length() - x - 1;
                            if (decimalPoint > mDecimalPoint) {
                                return (ERROR_NOT_USE_VALUE);
                            }
                        }
                    }
                } else {
                    return (ERROR_NOT_USE_VALUE);
                }
            }
        } catch (Exception e) {
            return (ERROR_NOT_USE_VALUE);
        }

        return (SUCCESS);
    }
}
