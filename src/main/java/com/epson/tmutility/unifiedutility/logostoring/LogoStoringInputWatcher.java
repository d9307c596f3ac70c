/*
 * Checks text typed into an EditText against a length range and an optional filter. On every
 * change it reports the full text and a result code to a callback. setFilter picks the filter type
 * and loads its length range from LENGTH_RANGES, and setTextLength can replace that range
 * afterwards. onTextChanged runs the length check first and runs the filter check only when the
 * length passed. Only onTextChanged does any work; the before and after hooks are empty.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ロゴ登録画面の入力値チェッククラス<br>UIコンポーネント：EditText
 * 入力内容をチェックし、結果をコールバック経由でフィードバックする
 */
public class LogoStoringInputWatcher implements TextWatcher {
    /**
     * Receives each check result. It is called once per text change with the whole current text,
     * whatever code comes out.
     */
    interface ITextWatcherCallback {
        /**
         * ユーザーのUI操作を設定対象にフィードバックする
         *
         * @param aText
         *            設定に反映する値の文字列
         * @param aResult
         *            <br>成功：SUCCESS
         *            <br>失敗：それ以外
         */
        public void textChangeCallback(String aText, int aResult);
    }

    /**
     * チェックで成功した場合の戻り値
     */
    public static final int SUCCESS = 0;
    /**
     * チェックでエラーの場合の戻り値：文字列長不正
     */
    public static final int ERROR_TEXT_LENGTH = 1;
    /**
     * チェックでエラーの場合の戻り値：文字列書式不正
     */
    public static final int ERROR_FORMAT = 2;
    /**
     * チェックでエラーの場合の戻り値：使用できない値
     */
    public static final int ERROR_NOT_USE_VALUE = 3;

    /**
     * フィルタ種別：なし
     */
    public static final int FILTER_NONE = 0;
    /**
     * フィルタ種別：印刷枚数
     */
    public static final int FILTER_PRINT_NUMBER = 1;

    /**
     * 文字数範囲のインデックス：下限値
     */
    private static final int LENGTH_MIN = 0;
    /**
     * 文字数範囲のインデックス：上限値
     */
    private static final int LENGTH_MAX = 1;

    /**
     * 文字数範囲定数[下限値, 上限値]<br>
     * 0以下無効
     */
    private static final int LENGTH_RANGES[][] = {
            {0, 0},
            {1, 3}
    };

    /**
     * コールバック先
     */
    private ITextWatcherCallback mCallback = null;

    /**
     * フィルタ種別
     */
    private int mFilterType = FILTER_NONE;
    /**
     * 文字数下限値<br>
     * 0以下無効
     */
    private int mMinLength = 0;
    /**
     * 文字数上限値<br>
     * 0以下無効
     */
    private int mMaxLength = 0;

    /**
     * コンストラクタ
     *
     * @param callbacl
     *            コールバック先
     */
    public LogoStoringInputWatcher(ITextWatcherCallback callbacl) {
        mCallback = callbacl;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // With no callback set, nothing is checked, because the result would have nowhere to go.
        if (mCallback != null) {
            // Example with FILTER_PRINT_NUMBER: "12" passes the 1 to 3 length check and then the
            // empty check, giving SUCCESS. "1234" fails the length check and reports
            // ERROR_TEXT_LENGTH without running the filter.
            int resultCode = checkTextLength(s.toString());
            if (resultCode == SUCCESS) {
                switch (mFilterType) {
                    case FILTER_PRINT_NUMBER:
                        resultCode = checkPrintNumber(s.toString());
                        break;
                    case FILTER_NONE:
                    // Values other than the two known types cannot reach here through setFilter,
                    // which maps them to FILTER_NONE.
                    default:
                        resultCode = SUCCESS;
                        break;
                }
            }

            mCallback.textChangeCallback(s.toString(), resultCode);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 設定値の長さの上限を取得
     *
     * @return 上限値
     */
    public int getMaxtLength() {

        // Stays 0 when mFilterType is neither of the two known types.
        int max = 0;

        if (mFilterType == FILTER_NONE || FILTER_PRINT_NUMBER == mFilterType) {
            // This also resets mMaxLength to the table value, so a maximum set earlier by
            // setTextLength is replaced by this call.
            mMaxLength = LENGTH_RANGES[mFilterType][LENGTH_MAX];
            max = mMaxLength;
        }

        return max;
    }

    /**
     * 設定値の長さの下限、上限を設定する
     *
     * @param min
     *            下限値
     * @param max
     *            上限値
     */
    public final void setTextLength(int min, int max) {
        // A value of 0 or below turns the matching bound off in checkTextLength. A later setFilter
        // call overwrites both values.
        mMinLength = min;
        mMaxLength = max;
    }


    /**
     * フィルタ種別を設定する。ここでmin.max設定を行う
     *
     * @param filterType
     *            フィルタ種別
     */
    public void setFilter(int filterType) {
        mFilterType = filterType;

        // Any value other than the two known types falls back to FILTER_NONE, which also keeps the
        // LENGTH_RANGES row index in range.
        if (mFilterType != FILTER_NONE && FILTER_PRINT_NUMBER != mFilterType) {
            mFilterType = FILTER_NONE;
        }

        // The row index is the filter type. FILTER_NONE gets [0, 0], meaning no length limit, and
        // FILTER_PRINT_NUMBER gets 1 to 3 characters.
        mMinLength = LENGTH_RANGES[mFilterType][LENGTH_MIN];
        mMaxLength = LENGTH_RANGES[mFilterType][LENGTH_MAX];
    }

    /**
     * 任意の文字列の長さを、設定した文字数範囲でチェックする
     *
     * @param text
     *            テキスト
     * @return
     * 入力内容チェック中の戻り値：<br>
     * - SUCCESS：チェックを行い、成功<br>
     * - それ以外：チェックを行い、エラー
     */
    private int checkTextLength(String text) {
        int result = SUCCESS;
        // Both bounds are inclusive: with range 1..3, lengths 1, 2 and 3 pass, while 0 and 4 fail.
        if ((mMinLength > 0) && (text.length() < mMinLength)) {
            // 最小値が設定されていて未満の時、エラー
            result = ERROR_TEXT_LENGTH;
        } else if ((mMaxLength > 0) && (text.length() > mMaxLength)) {
            // 最大値が設定されていて超えている時、エラー
            result = ERROR_TEXT_LENGTH;
        }

        return result;
    }

    /**
     * 任意の文字列が、印刷枚数の設定に合わせて、チェックを行う。未入力チェック
     *
     * @param text
     *            テキスト
     * @return
     * 入力内容チェック中の戻り値：<br>
     * - SUCCESS：チェックを行い、成功<br>
     * - それ以外：チェックを行い、エラー(未入力はエラー)
     */
    private int checkPrintNumber(String text) {
        int result = SUCCESS;
        // 未入力のみチェックする
        if (text.length() == 0) {
            result = ERROR_FORMAT;
        }

        return result;
    }
}
