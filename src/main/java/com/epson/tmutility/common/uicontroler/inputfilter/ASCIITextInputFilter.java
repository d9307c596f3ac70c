package com.epson.tmutility.common.uicontroler.inputfilter;

/** ASCII文字のみを入力可能とする入力フィルタ */
@Deprecated
public class ASCIITextInputFilter extends AbstractTextInputFilter {

    /** フィルタの口組み */
    private int mFilterType;

    /** フィルタのベース定数 */
    private static final int FILTER_BASE    = 0;
    /** フィルタ **NO LIMIT** */
    public static final int FILTER_NO_LIMIT          = FILTER_BASE;
    /** フィルタ **0:パスワード** */
    public static final int FILTER_PASSWORD_not_used         = FILTER_BASE + 1;
    /** フィルタ **1:管理者名** */
    public static final int FILTER_ADMINISTRATOR_NAME_not_used   = FILTER_BASE + 2;
    /** フィルタ **2:設置場所** */
    public static final int FILTER_LOCATION          = FILTER_BASE + 3;
    /** フィルタ **3:SSID** */
    public static final int FILTER_SSID              = FILTER_BASE + 4;
    /** フィルタ **4:Community Name** */
    public static final int FILTER_COMMUNITY        = FILTER_BASE + 5;
    /** フィルタ **5:WEP64-ASCIIキー** */
    public static final int FILTER_WEP64_STR          = FILTER_BASE + 6;
    /** フィルタ **6:WEP64-16進数キー** */
    public static final int FILTER_WEP64_HEX          = FILTER_BASE + 7;
    /** フィルタ **7:WEP128-ASCIIキー** */
    public static final int FILTER_WEP128_STR         = FILTER_BASE + 8;
    /** フィルタ **8:WEP128-16進数キー** */
    public static final int FILTER_WEP128_HEX         = FILTER_BASE + 9;
    /** フィルタ **9:PSK WPA2/WPAで使用するパスフレーズ**  */
    public static final int FILTER_PSK_STR      = FILTER_BASE + 10;
    /** フィルタ **10:PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」**  */
    public static final int FILTER_PSK_HEX      = FILTER_BASE + 11;

    /** 無制限 */
    private static final int NO_LIMIT   = 0;
    /** Password 最大長 not used*/
    private static final int PASSWORD_MAX_LENGTH_not_used = 20;
    /** 管理者名 最大長 not used*/
    private static final int ADMINISTRATOR_NAME_MAX_LENGTH_not_used = 255;
    /** Location 最大長 */
    private static final int LOCATION_MAX_LENGTH = 250;
    /** SSID 最大長 */
    private static final int SSID_MAX_LENGTH = 32;
    /** CommunityName 最大長 */
    private static final int COMMUNITY_MAX_LENGTH = 32;
    /** WEP 64-ASCIIキー 最大長 */
    private static final int WEP64_STR_MAX_LENGTH = 5;
    /** WEP 64-16進数キー 最大長 */
    private static final int WEP64_HEX_MAX_LENGTH = 10;
    /** WEP 128-ASCIIキー 最大長 */
    private static final int WEP128_STR_MAX_LENGTH = 13;
    /** WEP 128-16進数キー 最大長 */
    private static final int WEP128_HEX_MAX_LENGTH = 26;
    /** PSK WPA2/WPAで使用するパスフレーズ 最大長 */
    private static final int PSK_STR_MAX_LENGTH = 63;
    /** PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」 最大長 */
    private static final int PSK_HEX_MAX_LENGTH = 64;

    /** 入力中テキスト最大長 */
    private static final int[] VALUE_RANGES = {
                                        NO_LIMIT,                   // **NO LIMIT**
                                        PASSWORD_MAX_LENGTH_not_used,            // **0:パスワード**
                                        ADMINISTRATOR_NAME_MAX_LENGTH_not_used,      // **1:管理者名**
                                        LOCATION_MAX_LENGTH,        // **2:設置場所**
                                        SSID_MAX_LENGTH,            // **3:SSID**
                                        COMMUNITY_MAX_LENGTH,           // **4:Community Name**
                                        WEP64_STR_MAX_LENGTH,       // **5:WEP64-ASCIIキー**
                                        WEP64_HEX_MAX_LENGTH,       // **6:WEP64-16進数キー**
                                        WEP128_STR_MAX_LENGTH,      // **7:WEP128-ASCIIキー**
                                        WEP128_HEX_MAX_LENGTH,      // **8:WEP128-16進数キー**
                                        PSK_STR_MAX_LENGTH,         // **9:PSK WPA2/WPAで使用するパスフレーズ
                                        PSK_HEX_MAX_LENGTH          // **10:PSK WPA2パーソナルモードで使用する16進数の「事前共有キー」**
                                        };

    /**
     * コンストラクタ
     *
     * @param filterType フィルタの口組み（FILTER_***）
     */
    public ASCIITextInputFilter(int filterType) {
        super();
        mFilterType = filterType;
        // filterType is used directly as an index into VALUE_RANGES, so each FILTER_* value must
        // equal its row position. A value outside 0..11 throws ArrayIndexOutOfBoundsException.
        // FILTER_NO_LIMIT maps to 0, which the base filter treats as no maximum.
        setTextLength(VALUE_RANGES[filterType]);
    }

    /**
     * 共通の入力をチェック
     *
     * @param input チェック対象文字列
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkInputText(String input) {
        for (int i=0; i<input.length(); ) {
            // substring(i++, i) takes one UTF-16 char and advances i, so each character is tested
            // on its own.
            String charStr = input.substring(i++, i);
            // The pattern is applied to a single char, so any char above 0x7F rejects the whole
            // inserted chunk.
            if (!charStr.matches("\\p{ASCII}*")) {
                return false;
            }
        }

        for (int len = 0; len < input.length(); len++) {
            // By this point every char is ASCII, so the code point equals the char value. Control
            // chars below 32 (for example tab, 9) and DEL (127) are refused, which leaves only
            // printable ASCII.
            int value = input.codePointAt(len);
            // ※ 32 : 'sp'
            // ※ 126: '~'
            if (32 > value || 126 < value) {
                return false;
            }
        }
        // 16進数キー チェック
        if ((FILTER_WEP64_HEX == mFilterType)
                || (FILTER_WEP128_HEX == mFilterType)
                || (FILTER_PSK_HEX == mFilterType)) {
            // Hex key types also allow only 0-9, a-f and A-F. An odd length is not refused here;
            // ASCIITextInputWatcher reports it as ERROR_FORMAT.
            for (int i=0; i<input.length(); ) {
                String charStr = input.substring(i++, i);
                // 16進数文字チェック
                if (!charStr.matches("[0-9a-fA-F]")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 入力後テキストのフォーマットをチェック
     *
     * @param after チェック対象文字列
     * @return true:正常 false:異常
     */
    @Override
    protected boolean checkTextFormat(String after) {
        // This filter has no rule for the whole resulting text, so only the character checks and
        // the base length check apply.
        return true;
    }

    /**
     * フィルタ種別を設定
     *
     * @param filterType フィルタ種別(FILTER_***)
     */
    public void setFilter(int filterType) {
        mFilterType = filterType;
        // Changing the type only replaces the limit. Text already in the field is not checked
        // again.
        setTextLength(VALUE_RANGES[filterType]);
    }
}
