/*
 * Reports, after each change, whether a network or security field's whole text has an allowed
 * length, with a minimum and maximum chosen per watcher type. The type index picks a pair from
 * VALUE_RANGES and hands it to the base class's setTextLength. onTextChanged runs the base length
 * check and, for the three hex types, a parity check, then passes the text and the resulting code
 * to the callback. Which characters the text contains is not inspected here.
 */
package com.epson.tmutility.validation;

public class ASCIITextInputWatcher extends AbstractTextInputWatcher {

    private static final int WATCHER_BASE = 0;
    /**
     * These numbers index VALUE_RANGES and differ from ASCIITextInputFilter's types, which add
     * location and community, so 3 means SSID here but location there; constants must not be mixed
     * between the two classes.
     */
    public static final int WATCHER_NO_LIMIT = WATCHER_BASE + 0;
    public static final int WATCHER_PASSWORD = WATCHER_BASE + 1;
    public static final int WATCHER_ADMINISTRATOR_NAME = WATCHER_BASE + 2;
    public static final int WATCHER_SSID = WATCHER_BASE + 3;
    public static final int WATCHER_WEP64_STR = WATCHER_BASE + 4;
    public static final int WATCHER_WEP64_HEX = WATCHER_BASE + 5;
    public static final int WATCHER_WEP128_STR = WATCHER_BASE + 6;
    public static final int WATCHER_WEP128_HEX = WATCHER_BASE + 7;
    public static final int WATCHER_PSK_STR = WATCHER_BASE + 8;
    public static final int WATCHER_PSK_HEX = WATCHER_BASE + 9;

    /**
     * Column indexes into each VALUE_RANGES row.
     */
    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;


    private static final int NO_LIMIT = 0;

    private static final int PASSWORD_MIN_LENGTH = 0;
    private static final int PASSWORD_MAX_LENGTH = 20;
    private static final int ADMINISTRATOR_NAME_MIN_LENGTH = 0;
    private static final int ADMINISTRATOR_NAME_MAX_LENGTH = 255;
    private static final int SSID_MIN_LENGTH = 1;
    private static final int SSID_MAX_LENGTH = 32;
    private static final int WEP64_STR_MIN_LENGTH = 5;
    private static final int WEP64_STR_MAX_LENGTH = 5;
    private static final int WEP64_HEX_MIN_LENGTH = 10;
    private static final int WEP64_HEX_MAX_LENGTH = 10;
    private static final int WEP128_STR_MIN_LENGTH = 13;
    private static final int WEP128_STR_MAX_LENGTH = 13;
    private static final int WEP128_HEX_MIN_LENGTH = 26;
    private static final int WEP128_HEX_MAX_LENGTH = 26;
    private static final int PSK_STR_MIN_LENGTH = 8;
    private static final int PSK_STR_MAX_LENGTH = 63;
    private static final int PSK_HEX_MIN_LENGTH = 64;
    private static final int PSK_HEX_MAX_LENGTH = 64;

    /**
     * Rows of {min, max} per watcher type; equal values such as {26, 26} demand an exact length,
     * and 0 disables that bound in checkTextLength, so row 0 accepts any length while PSK string
     * needs 8 to 63 characters.
     */
    private static final int[][] VALUE_RANGES = {
            {NO_LIMIT, NO_LIMIT},
            {PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH},
            {ADMINISTRATOR_NAME_MIN_LENGTH, ADMINISTRATOR_NAME_MAX_LENGTH},
            {SSID_MIN_LENGTH, SSID_MAX_LENGTH},
            {WEP64_STR_MIN_LENGTH,WEP64_STR_MAX_LENGTH},
            {WEP64_HEX_MIN_LENGTH,WEP64_HEX_MAX_LENGTH},
            {WEP128_STR_MIN_LENGTH,WEP128_STR_MAX_LENGTH},
            {WEP128_HEX_MIN_LENGTH,WEP128_HEX_MAX_LENGTH},
            {PSK_STR_MIN_LENGTH,PSK_STR_MAX_LENGTH},
            {PSK_HEX_MIN_LENGTH,PSK_HEX_MAX_LENGTH},
    };

    private int mWatcherType = WATCHER_BASE;

    /**
     * コンストラクタ
     * @param callback
     *             コールバック
     * @param watcherType
     *             テキストワッチャータイプ
     */
    public ASCIITextInputWatcher(ITextWatcherCallback callback, int watcherType){
        // Sets the base class's public callback; a null callback makes onTextChanged return
        // without checking.
        mCallback = callback;
        mWatcherType = watcherType;
        // A type outside 0 to 9 throws ArrayIndexOutOfBoundsException here.
        super.setTextLength(VALUE_RANGES[watcherType][LENGTH_MIN], VALUE_RANGES[watcherType][LENGTH_MAX]);
    }

    /**
     * テキストワッチャーの設定変更
     * @param watcherType
     *             テキストワッチャータイプ
     */
    public void setWatcher(int watcherType){
        mWatcherType = watcherType;
        super.setTextLength(VALUE_RANGES[watcherType][LENGTH_MIN], VALUE_RANGES[watcherType][LENGTH_MAX]);
    }

    /**
     * テキストが変更されたイベント
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without a callback there is nobody to report to, so no check runs.
        if(mCallback == null) return;

        //Default
        int errorCode = checkTextLength(s.toString());
        //文字数チェックOK
        if( errorCode == 0){
            // The parity check runs only when the length is already valid, so a length error takes
            // priority over ERROR_FORMAT.
            if((WATCHER_WEP64_HEX == mWatcherType) || (WATCHER_WEP128_HEX == mWatcherType) || (WATCHER_PSK_HEX == mWatcherType)){
                //16進数チェック
                errorCode = checkHexFormat(s.toString());
            }
        }
        // Called on every change, including with SUCCESS, so the receiver can clear an earlier
        // error.
        mCallback.textChangeCallback(s.toString(), errorCode);
    }

    /**
     * Checks only that the length is even, since each byte takes two hex digits; 63 characters
     * gives 63 % 2 = 1 and ERROR_FORMAT, 64 gives SUCCESS.
     */
    private int checkHexFormat(String text)
    {
        //文字列長パリテイチェック
        if((text.length() % 2) != 0) {
            return ERROR_FORMAT;
        }

        return SUCCESS;
    }
}
