/*
 * Validates an EditText's content on every change and reports the whole text with a result code to
 * a callback. setFilter picks a filter type, which loads minimum and maximum lengths from a table
 * indexed by that type. onTextChanged first checks the length and, only if that passes, runs the
 * format check for hex WEP keys, IP addresses, subnet masks or gateways; other types pass once the
 * length fits. The IP-style checks test reserved prefixes and values before the dot structure, so
 * a partly typed reserved value is reported as ERROR_NOT_USE_VALUE rather than as a format error.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.text.Editable;
import android.text.TextWatcher;

public class NetworkSettingInputWatcher implements TextWatcher {

    /**
     * The values run from 0 to 9 without gaps and double as row indexes into mLengthRanges, so a
     * new type needs a row at the same position.
     */
    final static public int FILTER_NONE             = 0 ;
    final static public int FILTER_SSID             = 1 ;
    final static public int FILTER_WEP_64           = 2 ;
    final static public int FILTER_WEP_64_HEX       = 3 ;
    final static public int FILTER_WEP_128          = 4 ;
    final static public int FILTER_WEP_128_HEX      = 5 ;
    final static public int FILTER_IP_ADDRESS       = 6 ;
    final static public int FILTER_SUBNET_MASK      = 7 ;
    final static public int FILTER_DEFAULT_GATEWAY  = 8 ;
    final static public int FILTER_PASSPHRASE       = 9 ;

    //成功
    final static public int SUCCESS                 = 0 ;
    //文字長さエラー
    final static public int ERROR_TEXT_LENGTH       = 1 ;
    //フォーマットエラー
    final static public int ERROR_FORMAT            = 2 ;
    //仕様上使えない文字列含む
    final static public int ERROR_NOT_USE_VALUE     = 3 ;

    //最大、最小 文字長
    //{最小の文字長,最大の文字長}
    // 文字列   ssID              : 1 ～ 32 文字分
    // 文字列   64bit  wepキー   :  5 ～  5 文字
    // 16進数   64bit  wepキー   : 10 ～ 10 文字
    // 文字列   128bit wepキー   : 13 ～ 13 文字
    // 16進数   128bit wepキー   : 26 ～ 26 文字
    // IPアドレス/サブネットマスク/デフォルトゲートウェー : 制限なし
    // パスフレーズ              :  8 ～ 63 文字
    private static final int[] [] mLengthRanges = {{0, 0}, {1, 32}, {5, 5},
            {10, 10}, {13, 13}, {26, 26},{0,0},{0,0}, {0,0} ,
            {8, 63}};

    /**
     * Column indexes into each {min, max} row.
     */
    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;

    //TextWatcherコールバック設定用
    private final ITextWatcherCallback mCallback;
    /**
     * Starts as FILTER_NONE with both lengths 0, which disables all checks until setFilter is
     * called.
     */
    private int mFilterType = 0;
    private int mMinLength = 0;
    private int mMaxLength = 0;

    public NetworkSettingInputWatcher(final ITextWatcherCallback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //何もしない
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without a callback the result would have nowhere to go, so nothing is checked.
        if (mCallback != null) {
            int errorType = checkTextLength(s.toString());
            if (errorType == SUCCESS) {
                // A length error is reported as is; the format check runs only for text of
                // acceptable length.
                switch (mFilterType) {
                    case FILTER_WEP_64_HEX :
                    case FILTER_WEP_128_HEX :
                        //16進数
                        errorType = checkWEP_HEX(s.toString());
                        break;
                    case FILTER_IP_ADDRESS:
                        errorType = checkIpAddress(s.toString());
                        break;
                    case FILTER_SUBNET_MASK:
                        errorType = checkSubnetmask(s.toString());
                        break;
                    case FILTER_DEFAULT_GATEWAY:
                        errorType = checkDefaultGateway(s.toString());
                        break;
                    // SSID, plain WEP keys, passphrase and FILTER_NONE need nothing beyond the
                    // length check.
                    default:
                        errorType = SUCCESS;
                        break;
                }
            }
            // The callback receives the full current text, not just the changed range.
            mCallback.textChangeCallback(s.toString(), errorType);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Called from onTextChanged with the new text and one of the SUCCESS/ERROR_ constants.
     */
    public static interface ITextWatcherCallback {
        public void textChangeCallback(final String news, final int errorType);
    }

    //text 文字長さ 取得
    public int getMaxtLength(final int filterType) {
        // The list equals the range 0 to 9, so this keeps the table index in bounds; any other
        // value gives 0.
        if (filterType != FILTER_NONE
            && FILTER_SSID != filterType
            && FILTER_WEP_64 != filterType
            && FILTER_WEP_64_HEX != filterType
            && FILTER_WEP_128 != filterType
            && FILTER_WEP_128_HEX != filterType
            && FILTER_IP_ADDRESS != filterType
            && FILTER_SUBNET_MASK != filterType
            && FILTER_DEFAULT_GATEWAY != filterType
            && FILTER_PASSPHRASE != filterType
        ) {
            //定義外のもの
            return 0;
        }

        // The result is also stored in mMaxLength, so calling this with a type other than the one
        // set changes the maximum used by later checks.
        mMaxLength = mLengthRanges [filterType] [LENGTH_MAX];
        return mMaxLength;
    }

    //text 文字長さ 設定
    public void setTextLength(final int min, final int max) {
        mMinLength = min;
        mMaxLength = max;
    }

    //テキスト内容フィルター設定
    public void setFilter(final int filterType) {
        mFilterType = filterType;

        if (filterType != FILTER_NONE
            && FILTER_SSID != filterType
            && FILTER_WEP_64 != filterType
            && FILTER_WEP_64_HEX != filterType
            && FILTER_WEP_128 != filterType
            && FILTER_WEP_128_HEX != filterType
            && FILTER_IP_ADDRESS != filterType
            && FILTER_SUBNET_MASK != filterType
            && FILTER_DEFAULT_GATEWAY != filterType
            && FILTER_PASSPHRASE != filterType
        ) {
            // An unknown type falls back to FILTER_NONE, so for example 42 loads the {0, 0} row
            // and switches every check off.
            mFilterType = FILTER_NONE;
        }

        mMinLength = mLengthRanges [mFilterType] [LENGTH_MIN];
        mMaxLength = mLengthRanges [mFilterType] [LENGTH_MAX];
    }

    //テキストの文字長チェック
    private int checkTextLength(final String Data) {
        //確認文字上の長さ不足
        if (mMinLength > 0 && Data.length() < mMinLength) {
            // A bound of 0 disables that side. For FILTER_SSID (1 to 32) an empty text and a
            // 33-character text both fail here; for FILTER_WEP_64_HEX "abcdef12" fails because it
            // is not exactly 10 long.
            return ERROR_TEXT_LENGTH;
        }
        //最大長さ超過
        if (mMaxLength > 0 && Data.length() > mMaxLength) {
            return ERROR_TEXT_LENGTH;
        }
        return SUCCESS;
    }
    // WEP check関数 16進数の文字数チェック
    private int checkWEP_HEX(final String Data) {
        int len = Data.length();
        // Only the count is checked: an odd length is a format error, and the characters
        // themselves are not examined here.
        if ((len % 2) != 0) {
            //入力上、16進数の文字数使えない
            return ERROR_FORMAT;
        }

        return SUCCESS;
    }

    /**
     * IPアドレスチェック
     * @param newsIPAddress ipAddress新値
     * @return 成否
     */
    private int checkIpAddress(final String newsIPAddress) {
        // An empty address is a format error rather than a reserved value.
        if (newsIPAddress.length() == 0) {
            return ERROR_FORMAT;
        }

        //0で始まる
        if (newsIPAddress.matches("^0(.*)?")) {
            return ERROR_NOT_USE_VALUE;
        }

        //255で始まる
        if (newsIPAddress.matches("^255(.*)?")) {
            return ERROR_NOT_USE_VALUE;
        }

        //127.0.0.1
        if (newsIPAddress.matches("127.0.0.1")) {
            return ERROR_NOT_USE_VALUE;
        }

        //224 - 239
        if (newsIPAddress.matches("2(2[4-9]|3[0-9])(.*)?")) {
            return ERROR_NOT_USE_VALUE;
        }

        // The dot structure is checked only after the reserved-value tests have passed.
        if (!formatCheckIpAddress(newsIPAddress)) {
            return ERROR_FORMAT;
        }

        return SUCCESS;
    }

    /**
     * サブネットマスクチェック
     * @param newsSubnetmask 新値
     * @return 成功
     */
    private int checkSubnetmask(final String newsSubnetmask) {
        // Unlike the IP check, the structure comes first here, so an empty or partly typed mask is
        // always a format error.
        if (!formatCheckIpAddress(newsSubnetmask)) {
            return ERROR_FORMAT;
        }

        //255.255.255.255
        if (newsSubnetmask.matches("255.255.255.255")) {
            return ERROR_NOT_USE_VALUE;
        }

        //0.0.0.0
        if (newsSubnetmask.matches("0.0.0.0")) {
            return ERROR_NOT_USE_VALUE;
        }

        return SUCCESS;
    }

    /**
     * デフォルトゲートウェーチェック
     * @param newsDefaultGateway 設定値
     * @return 成功
     */
    private int checkDefaultGateway(final String newsDefaultGateway) {
        int errorType = SUCCESS;

        //255.
        if (newsDefaultGateway.matches("^255(.*)?")) {
            // There is no separate empty test; an empty gateway matches none of the patterns and
            // ends as a format error.
            return ERROR_NOT_USE_VALUE;
        }

        //0.
        if (newsDefaultGateway.matches("^0(.*)?")) {

            //全セクションが0で始まる場合のみ許容
            StringBuilder comparLine = new StringBuilder();

            for (int i = 0; i < newsDefaultGateway.length(); i++) {
                char ch = newsDefaultGateway.charAt(i);
                comparLine.append(ch);
                if ('.' == ch) {
                    if (!comparLine.toString().matches("^0(.*)?")) {
                        errorType = ERROR_NOT_USE_VALUE;
                        break;
                    }
                    comparLine = new StringBuilder();
                }
            }

            // The last section has no trailing dot, so it is tested after the loop.
            if (0 != comparLine.length()) {
                //最後のセクション
                if (!comparLine.toString().matches("^0(.*)?")) {
                    errorType = ERROR_NOT_USE_VALUE;
                }
            }

            if (ERROR_NOT_USE_VALUE == errorType) {
                return errorType;
            }
        }

        //127.0.0.1
        if (newsDefaultGateway.matches("127.0.0.1")) {
            return ERROR_NOT_USE_VALUE;
        }

        //224 - 239
        if (newsDefaultGateway.matches("2(2[4-9]|3[0-9])(.*)?")) {
            return ERROR_NOT_USE_VALUE;
        }

        // The structure is checked last, as in checkIpAddress.
        if (!formatCheckIpAddress(newsDefaultGateway)) {
            return ERROR_FORMAT;
        }


        return SUCCESS;
    }

    /**
     * IPアドレス形式チェック
     * @param newsIPAddress ipAddressNewValue
     * @return true 成功
     */
    private boolean formatCheckIpAddress(final String newsIPAddress) {
        StringBuilder comparLine = new StringBuilder();
        //"xxx."の繋がりで、空セクションがなくピリオドが3つかをチェック
        int commaCount = 0;
        for (int i = 0; i < newsIPAddress.length(); i++) {
            char ch = newsIPAddress.charAt(i);
            comparLine.append(newsIPAddress.charAt(i));
            if ('.' == ch) {
                if (comparLine.toString().equals(".")) {
                    return false;
                }
                commaCount++;
                comparLine = new StringBuilder();
            }
        }


        boolean RRet = false;
        if (comparLine.length() > 0) {
            // A non-empty remainder is required, so a trailing dot fails even when there are three
            // dots.
            RRet = (3 == commaCount);
        }
        return RRet;
    }

}
