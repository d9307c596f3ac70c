/*
 * Restricts typed text to printable ASCII for network and security fields, with a maximum length
 * chosen per field type. The type index picks a limit from VALUE_RANGES and passes it to the base
 * filter's setTextLength. checkInputText then screens each inserted chunk, and for the three hex
 * types it also demands hex digits. Length is checked by the base class on the text as it would be
 * after the insertion, and checkTextFormat accepts everything.
 */
package com.epson.tmutility.validation;

public class ASCIITextInputFilter extends AbstractTextInputFilter{
    private static final int FILTER_BASE = 0;
    /**
     * Each type is also an index into VALUE_RANGES, so these constants must stay in the same order
     * as that array's entries; 0 to 11 are valid.
     */
    public static final int FILTER_NO_LIMIT = FILTER_BASE + 0;
    public static final int FILTER_PASSWORD = FILTER_BASE + 1;
    public static final int FILTER_ADMINISTRATOR_NAME = FILTER_BASE + 2;
    public static final int FILTER_LOCATION = FILTER_BASE + 3;
    public static final int FILTER_SSID = FILTER_BASE + 4;
    public static final int FILTER_COMMUNITY = FILTER_BASE + 5;
    public static final int FILTER_WEP64_STR = FILTER_BASE + 6;
    public static final int FILTER_WEP64_HEX = FILTER_BASE + 7;
    public static final int FILTER_WEP128_STR = FILTER_BASE + 8;
    public static final int FILTER_WEP128_HEX = FILTER_BASE + 9;
    public static final int FILTER_PSK_STR = FILTER_BASE + 10;
    public static final int FILTER_PSK_HEX = FILTER_BASE + 11;


    private static final int PASSWORD_MAX_LENGTH = 20;
    private static final int ADMINISTRATOR_NAME_MAX_LENGTH = 255;
    private static final int LOCATION_MAX_LENGTH = 250;
    private static final int SSID_MAX_LENGTH = 32;
    private static final int COMMUNITY_MAX_LENGTH = 32;
    private static final int WEP64_STR_MAX_LENGTH = 5;
    private static final int WEP64_HEX_MAX_LENGTH = 10;
    private static final int WEP128_STR_MAX_LENGTH = 13;
    private static final int WEP128_HEX_MAX_LENGTH = 26;
    private static final int PSK_STR_MAX_LENGTH = 63;
    private static final int PSK_HEX_MAX_LENGTH = 64;

    private static final int NO_LIMIT = 0;
    /**
     * Maximum length per type, indexed by the FILTER_ constants; the base filter treats 0 as no
     * limit, so entry 0 allows any length, and FILTER_PSK_HEX (11) gives 64.
     */
    private static final int[] VALUE_RANGES = {
            FILTER_NO_LIMIT,
            PASSWORD_MAX_LENGTH,
            ADMINISTRATOR_NAME_MAX_LENGTH,
            LOCATION_MAX_LENGTH,
            SSID_MAX_LENGTH,
            COMMUNITY_MAX_LENGTH,
            WEP64_STR_MAX_LENGTH,
            WEP64_HEX_MAX_LENGTH,
            WEP128_STR_MAX_LENGTH,
            WEP128_HEX_MAX_LENGTH,
            PSK_STR_MAX_LENGTH,
            PSK_HEX_MAX_LENGTH,
    };

    //文字列フィルタータイプ
    private int mFilterType = FILTER_BASE;
    /**
     * コンストラクタ
     *
     * @param filterType
     * 			テキストフィルタータイプ
     */
    public ASCIITextInputFilter(int filterType){
        mFilterType = filterType;
        // A type outside 0 to 11 makes this lookup throw ArrayIndexOutOfBoundsException.
        this.setTextLength(VALUE_RANGES[filterType]);
    }

    /**
     * 入力文字の判定を行う
     */
    @Override
    protected boolean checkInputText(String afterText){
        // Receives only the inserted text, not the whole field, so each rule here applies per
        // keystroke or paste.
        int from = 0;
        while(from < afterText.length()){
            String filterText = afterText.substring(from, from + 1);
            if (!filterText.matches("\\p{ASCII}*")) {
                return false;
            }
            from += 1;
        }

        // Accepts only code points from space (0x20) to tilde (0x7E), which also rejects control
        // characters such as tab or newline that pass the ASCII test above.
        for (int i = 0 ; i < afterText.length() ; i++) {
            int code = afterText.codePointAt(i);
            // 0x20 ～ 0x7e の範囲のみ許可する
            if(0x20 <= code && 0x7e >= code) {
                // 処理継続
            } else {
                // フィルター失敗
                return false;
            }
        }

        //WEP16進数,PSK16進数の場合
        if((FILTER_WEP64_HEX == mFilterType) || (FILTER_WEP128_HEX == mFilterType) || (FILTER_PSK_HEX == mFilterType)) {

            // For the WEP and PSK hex types each inserted character must also be a hex digit of
            // either case, e.g. pasting "0aF" passes but "0g" is refused.
            from = 0;
            String filterBaseText = null;

            //16進数の文字のみ許可
            filterBaseText = "[0-9a-fA-F]";

            //入力制限の判定
            while(from < afterText.length()){
                String filterText = afterText.substring(from, from + 1);
                if(!filterText.matches(filterBaseText) ) {
                    return false;
                }
                from += 1;
            }

        }

        return true;
    }

    /**
     * テキストの形式判定を行う
     */
    @Override
    protected boolean checkTextFormat(String afterText) {
        // Always accepts; length is enforced by the base filter and character rules by
        // checkInputText.
        return true;
    }

    /**
     * テキストフィルターの設定変更
     *
     * @param filterType
     * 	 		テキストフィルタータイプ
     */
    public void setFilter(int filterType){
        // Only later edits are checked against the new type and limit; a type outside 0 to 11
        // throws here as in the constructor.
        mFilterType = filterType;
        this.setTextLength(VALUE_RANGES[filterType]);
    }
}
