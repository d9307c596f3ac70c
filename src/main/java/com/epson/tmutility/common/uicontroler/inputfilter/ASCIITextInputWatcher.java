package com.epson.tmutility.common.uicontroler.inputfilter;

/** ASCII文字のみを入力可能とするテキスト入力監視 */
@Deprecated
public class ASCIITextInputWatcher extends AbstractTextInputWatcher {
    /** watcherのベース定数 */
    private static final int WATCHER_BASE = 0;

    /** フィルタ定数 **NO LIMIT** */
    public static final int WATCHER_NO_LIMIT                  = WATCHER_BASE;
    /** フィルタ定数 **0:パスワード** **/
    public static final int WATCHER_PASSWORD_not_used                 = WATCHER_BASE + 1;
    /** フィルタ定数 **1:管理者名** **/
    public static final int WATCHER_ADMINISTRATOR_NAME_not_used           = WATCHER_BASE + 2;
    /** フィルタ定数 **2:SSID** */
    public static final int WATCHER_SSID                      = WATCHER_BASE + 3;
    /** フィルタ定数 **3:WEP64-ASCIIキー** */
    public static final int WATCHER_WEP64_STR                 = WATCHER_BASE + 4;
    /** フィルタ定数 **4:WEP64-16進数キー** */
    public static final int WATCHER_WEP64_HEX                 = WATCHER_BASE + 5;
    /** フィルタ定数 **5:WEP128-ASCIIキー** */
    public static final int WATCHER_WEP128_STR                = WATCHER_BASE + 6;
    /** フィルタ定数 **6:WEP128-16進数キー** */
    public static final int WATCHER_WEP128_HEX                = WATCHER_BASE + 7;
    /** フィルタ定数 **7:PSK WPA2/WPAで使用するパスフレーズ**  */
    public static final int WATCHER_PSK_STR      = WATCHER_BASE + 8;
    /** フィルタ定数 **8:PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」**  */
    public static final int WATCHER_PSK_HEX      = WATCHER_BASE + 9;


    /** 無制限 */
    private static final int NO_LIMIT           = 0;
    /** 空入力 */
    private static final int LENGTH_MIN         = 0;
    /** 1文字 */
    private static final int LENGTH_MAX         = 1;

    /** Password 最小長 not used*/
    private static final int PASSWORD_MIN_LENGTH_not_used = 0;
    /** Password 最大長 not used*/
    private static final int PASSWORD_MAX_LENGTH_not_used = 20;
    /** 管理者名 最小長 not used*/
    private static final int ADMINISTRATOR_NAME_MIN_LENGTH_not_used = 0;
    /** 管理者名 最大長 not used*/
    private static final int ADMINISTRATOR_NAME_MAX_LENGTH_not_used = 255;
    /** SSID 最小長 */
    private static final int SSID_MIN_LENGTH = 1;
    /** SSID 最大長 */
    private static final int SSID_MAX_LENGTH = 32;
    /** WEP 64-ASCIIキー 最小長 */
    private static final int WEP64_STR_MIN_LENGTH = 5;
    /** WEP 64-ASCIIキー 最大長 */
    private static final int WEP64_STR_MAX_LENGTH = 5;
    /** WEP 64-16進数キー 最小長 */
    private static final int WEP64_HEX_MIN_LENGTH = 10;
    /** WEP 64-16進数キー 最大長 */
    private static final int WEP64_HEX_MAX_LENGTH = 10;
    /** WEP 128-ASCIIキー 最小長 */
    private static final int WEP128_STR_MIN_LENGTH = 13;
    /** WEP 128-ASCIIキー 最大長 */
    private static final int WEP128_STR_MAX_LENGTH = 13;
    /** WEP 128-16進数キー 最小長 */
    private static final int WEP128_HEX_MIN_LENGTH = 26;
    /** WEP 128-16進数キー 最大長 */
    private static final int WEP128_HEX_MAX_LENGTH = 26;
    /** PSK WPA2/WPAで使用するパスフレーズ 最小長 */
    private static final int PSK_STR_MIN_LENGTH = 8;
    /** PSK WPA2/WPAで使用するパスフレーズ 最大長 */
    private static final int PSK_STR_MAX_LENGTH = 63;
    /** PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」 最小長 */
    private static final int PSK_HEX_MIN_LENGTH = 64;
    /** PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」 最大長 */
    private static final int PSK_HEX_MAX_LENGTH = 64;

    /** 入力中テキスト最小/最大長 */
    private static final int[][] VALUE_RANGES = {
                                        {NO_LIMIT,                  NO_LIMIT},                  // **NO LIMIT**
                                        {PASSWORD_MIN_LENGTH_not_used,           PASSWORD_MAX_LENGTH_not_used},           // **0:パスワード**
                                        {ADMINISTRATOR_NAME_MIN_LENGTH_not_used,     ADMINISTRATOR_NAME_MAX_LENGTH_not_used},     // **1:管理者名**
                                        {SSID_MIN_LENGTH,           SSID_MAX_LENGTH},           // **2:SSID**
                                        {WEP64_STR_MIN_LENGTH,      WEP64_STR_MAX_LENGTH},      // **3:WEP64-ASCIIキー**
                                        {WEP64_HEX_MIN_LENGTH,      WEP64_HEX_MAX_LENGTH},      // **4:WEP64-16進数キー**
                                        {WEP128_STR_MIN_LENGTH,     WEP128_STR_MAX_LENGTH},     // **5:WEP128-ASCIIキー**
                                        {WEP128_HEX_MIN_LENGTH,     WEP128_HEX_MAX_LENGTH},     // **6:WEP128-16進数キー**
                                        {PSK_STR_MIN_LENGTH,        PSK_STR_MAX_LENGTH},        // **7:PSK WPA2/WPAで使用するパスフレーズ
                                        {PSK_HEX_MIN_LENGTH,        PSK_HEX_MAX_LENGTH}         // **8:PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」**
                                        };
    /** watcherタイプ */
    private int mWatcherType;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     * @param watcherType チェッカの口組み
     *                    （WATCHER_***）
     */
    public ASCIITextInputWatcher(ITextWatcherCallback callback, int watcherType) {
        mCallback = callback;
        mWatcherType = watcherType;
        int [] range = VALUE_RANGES[watcherType];
        // LENGTH_MIN and LENGTH_MAX are column indexes 0 and 1, not lengths. The WATCHER_*
        // numbering has no Location or Community rows, so it differs from the FILTER_* numbering
        // in ASCIITextInputFilter. For example, WATCHER_SSID is 3 but FILTER_SSID is 4, so the
        // constants cannot be swapped between the two classes.
        super.setTextLength(range[LENGTH_MIN], range[LENGTH_MAX]);
    }

    /**
     * watcher種別を設定
     *
     * @param watcherType watcher種別(WATCHER_***)
     */
    public void setWatcher(int watcherType) {
        mWatcherType = watcherType;
        int [] range = VALUE_RANGES[watcherType];
        // The new limits apply from the next text change. No callback is sent when the type
        // changes.
        super.setTextLength(range[LENGTH_MIN], range[LENGTH_MAX]);
    }

    /**
     * {@link TextWatcher#onTextChanged}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // テキスト変更イベントを通知
        if (null != mCallback) {
            // With no callback set, no check runs at all.
            int errorCode = checkTextLength(s.toString());
            // テキスト入力チェック結果をセット
            if (SUCCESS == errorCode) {
                // 16進数キーチェック
                if ((WATCHER_WEP64_HEX == mWatcherType)
                    || (WATCHER_WEP128_HEX == mWatcherType)
                    || (WATCHER_PSK_HEX == mWatcherType)) {
                    // The hex check runs only after the length check passes, so a length error is
                    // reported in preference to a format error.
                    errorCode = checkHexFormat(s.toString());
                }
            }
            // The callback is called on every change, with SUCCESS, ERROR_TEXT_LENGTH or
            // ERROR_FORMAT.
            mCallback.textChangeCallback(s.toString(), errorCode);
        }
    }
    /**
     * Only the length parity is checked here; the hex characters themselves are limited by the
     * filter. For example, "abc" gives ERROR_FORMAT and "abcd" gives SUCCESS. An empty string has
     * even length and passes.
     */
    private int checkHexFormat(String s) {
        /* 入力された文字列の文字数が偶数か判定 */
        int num = s.length();
        if ((num % 2) != 0) { // 奇数
            return ERROR_FORMAT;
        }

        return SUCCESS;
    }
}
