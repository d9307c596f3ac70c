/*
 * Base TextWatcher that reports each text change to an optional callback as the new text plus an
 * integer result code from the constants below. Subclasses assign mCallback directly, call
 * setTextLength from their constructors to fix the allowed length range, and usually override
 * onTextChanged so that further checks run only after checkTextLength returns SUCCESS.
 * beforeTextChanged and afterTextChanged do nothing, so all checking happens in onTextChanged.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

import android.text.Editable;
import android.text.TextWatcher;

/** テキスト入力監視抽象クラス */
public abstract class AbstractTextInputWatcher implements TextWatcher {

    /** コールバック */
    public ITextWatcherCallback mCallback;
    /** 最小文字数 */
    private int mMinLength;
    /** 最大文字数 */
    private int mMaxLength;

    /** 成功 **/
    public static final int SUCCESS             = 0;
    /** エラー結果 文字列長エラー **/
    public static final int ERROR_TEXT_LENGTH = 1;
    /** エラー結果 フォーマットエラー **/
    public static final int ERROR_FORMAT        = 2;
    /** エラー結果 使用不可 **/
    public static final int ERROR_NOT_USE_VALUE = 3;
    /** エラー結果 重複エラー **/
    public static final int ERROR_DUPLICATION   = 4;

    /**
     * コンストラクタ
     */
    public AbstractTextInputWatcher() {
        super();
        // Until a subclass sets mCallback, onTextChanged reports nothing; both length bounds start
        // at 0, which checkTextLength treats as no limit.
        mCallback = null;
        mMinLength = 0;
        mMaxLength = 0;
    }

    /**
     * テキスト設定
     *
     * @param min 最小文字数
     * @param max 最大文字数
     */
    protected final void setTextLength(int min, int max) {
        mMinLength = min;
        mMaxLength = max;
    }

    /**
     * 文字数チェック
     *
     * @param after 入力テキスト
     * @return エラー結果（ERROR_TEXT_LENGTH:文字数
     *                   SUCCESS：正常
     *                   ）
     */
    protected int checkTextLength(String after) {
        // 無制限チェック
        if ((0 < mMinLength)
            && (after.length() < mMinLength)) {

            // A bound of 0 or less disables that side of the check. Example: with min 5 and max 5,
            // a fixed length, the text "abcd" fails here and "abcdef" fails at the maximum below.
            return ERROR_TEXT_LENGTH;
        }

        // 無制限チェック
        if ((0 < mMaxLength)
            && (after.length() > mMaxLength)) {

            return ERROR_TEXT_LENGTH;
        }
        // 文字数は仕様を満たしている
        return SUCCESS;
    }

    /**
     * {@link TextWatcher#beforeTextChanged}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * {@link TextWatcher#onTextChanged}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (null != mCallback) {
            // Only the length is checked here, and the code is passed to the callback even when it
            // is an error, so the callback decides what to show.
            int errorCode = checkTextLength(s.toString());
            mCallback.textChangeCallback(s.toString(), errorCode);
        }
    }

    /**
     * {@link TextWatcher#afterTextChanged}
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * コールバック
     */
    public interface ITextWatcherCallback {
        /**
         * テキスト変更コールバック
         *
         * @param text 変更後テキスト
         * @param errorCode チェック結果（ERROR_TEXT_LENGTH:文字数
         *                 ERROR_FORMAT：形式
         *                 ERROR_NOT_USE_VALUE：使用不可
         *                 ERROR_DUPLICATION：重複
         *                 SUCCESS：正常
         *                 ）
         */
        void textChangeCallback(String text, int errorCode);
    }
}
