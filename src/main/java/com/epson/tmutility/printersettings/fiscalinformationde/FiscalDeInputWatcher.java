/*
 * Checks text typed into an input field after every change and passes the text and a result code
 * to a callback. setFilter chooses one row of the length table, which sets the minimum and maximum
 * length. onTextChanged checks those bounds through checkTextLength. For the transaction-number
 * filter, text whose length passes is also read as a long number and must not exceed 0xFFFFFFFF.
 * setTextLength can replace the bounds until the next setFilter call. With no callback, no check
 * runs at all.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.text.Editable;
import android.text.TextWatcher;

public class FiscalDeInputWatcher implements TextWatcher {

    /** 処理結果：正常 */
    public static final int SUCCESS = 0;
    /** 処理結果：エラー(文字数範囲エラー) */
    public static final int ERROR_TEXT_LENGTH = 1;
    /** 処理結果：エラー(未使用) */
    public static final int ERROR_NOT_USE_VALUE = 3;
    /** 処理結果：エラー(不正データエラー) */
    public static final int ERROR_FORMAT = 2;


    /** フィルタータイプ：未使用 */
    static final int FILTER_NONE = 0;
    /** フィルタータイプ：PIN */
    static final int FILTER_PIN = 1;
    /** フィルタータイプ：PUK */
    static final int FILTER_PUK = 2;
    /** フィルタータイプ：Secret Key */
    static final int FILTER_SECRET_KEY = 3;
    /** フィルタータイプ：Transaction入力最大文字数 */
    static final int FILTER_TRANSACTION_NUMBER_KEY = 4;
    /** フィルタータイプ：ClientID */
    static final int FILTER_CLIENT_ID = 5;

    /**
     * Column indexes into each {minimum, maximum} row of mLengthRanges; the rows are indexed by
     * the FILTER_ constants 0 to 5.
     */
    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;

    /** 入力文字数最大長 */
    private int mMaxLength = 0;
    /** 入力文字数最小長 */
    private int mMinLength = 0;

    /** {{最小文字数, 最大文字数}*, } */
    private static final int[][] mLengthRanges = {
            {0, 0},	// 未使用
            {5, 5},	// PIN
            {6, 6},	// PUK
            {8, 8},	// SecretKey
            {1, 10},	// Transaction入力文字数制限
            {0, 30},	// FiscalInfoクライアントID
    };

    /** コールバック */
    private ITextWatcherCallback mCallback = null;
    /** フィルタータイプ */
    private int mFilterType = FILTER_NONE;
    /**
     * コンストラクタ
     * @param callback コールバック
     */
    FiscalDeInputWatcher(ITextWatcherCallback callback) {

        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int ret = 0;
        // The check runs only when a callback is present, because its only output is the callback
        // call.
        if(null != mCallback){
            // 入力エラーを判定します。
            ret = this.checkTextLength(s.toString());
            // The range check runs only after the length check passes. For example, with the
            // transaction range {1, 10}, "4294967296" has 10 digits and passes the length check,
            // but it is above 0xFFFFFFFF (4294967295), so the result becomes ERROR_FORMAT.
            if(0 == ret){
                // 4byte以上
                if( FILTER_TRANSACTION_NUMBER_KEY == mFilterType ){
                    long value = Long.parseLong(s.toString());
                    if( value > 0x00000000FFFFFFFFL ){
                        ret = ERROR_FORMAT;
                    }
                }
            }
            // The callback is called on every change, errors included, so the listener can clear
            // its "valid" state when a field becomes invalid again.
            mCallback.textChangeCallback(s.toString(), ret);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * フィルタータイプ設定
     * @param filterType フィルタータイプ
     */
    public void setFilter(int filterType){
        // フィルタータイプをセットします。
        mFilterType = filterType;
        // Any value other than the six known types falls back to FILTER_NONE, so the table index
        // always stays within rows 0 to 5.
        if( (FILTER_NONE != mFilterType)
         && (FILTER_PIN  != mFilterType)
         && (FILTER_PUK  != mFilterType)
         && (FILTER_TRANSACTION_NUMBER_KEY != mFilterType)
         && (FILTER_CLIENT_ID != mFilterType)
         && (FILTER_SECRET_KEY != mFilterType)
        ){
            // 未使用
            mFilterType = FILTER_NONE;
        }
        // 文字数セットします。
        mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
        // These table values replace any bounds set earlier through setTextLength.
        mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
    }

    /**
     * フィルター最大数設定
     * @return フィルター最大数
     */
    int getMaxLength() {
        // Repeats the type check from setFilter and reloads mMaxLength from the table, so a
        // maximum set through setTextLength is overwritten here. For PUK it returns 6 and for PIN
        // it returns 5.
        if( (FILTER_NONE != mFilterType) && (FILTER_PIN != mFilterType) && (FILTER_PUK != mFilterType)
                && (FILTER_TRANSACTION_NUMBER_KEY != mFilterType)  && (FILTER_CLIENT_ID != mFilterType)
                && (FILTER_SECRET_KEY != mFilterType) ){
            // 未使用のとき
            return 0;
        }
        // 最大長をコピーします。
        mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];

        return mMaxLength;
    }

    /**
     * 入力可能文字数を設定します。
     * @param min 最小文字数
     * @param max 最大文字数
     */
    public final void setTextLength(int min, int max){
        // These bounds are used by checkTextLength until setFilter is called again.
        mMinLength = min;
        mMaxLength = max;
    }

    /**
     * 入力された文字列の文字数チェックを行います。
     * @param value 入力された文字列
     * @return 処理結果
     */
    private int checkTextLength( String value ){
        // A bound of 0 turns that side of the check off. For example, ClientID {0, 30} accepts
        // empty text but rejects 31 characters, while PIN {5, 5} needs exactly 5.
        if( 0 < mMinLength ){
            if( value.length() < mMinLength ){
                return ERROR_TEXT_LENGTH;
            }
        }
        if( 0 < mMaxLength ){
            if( value.length() > mMaxLength ){
                return ERROR_TEXT_LENGTH;
            }
        }

        // 正常
        return 0;
    }

    interface ITextWatcherCallback{

        /**
         * 入力文字数関連のエラーコールバック
         * @param text 入力文字列
         * @param ret 成否(一定文字数以上の場合の警告)
         */
        void textChangeCallback( String text, int ret );
    }
}
