/*
 * Checks a whole host, Bonjour, domain or name field after each change and reports one error code
 * to the callback. The type selects a {min, max} length pair from VALUE_RANGES. Once the length
 * fits, checkFormatText applies end-of-text rules, and for domain names checkFormatDomainNameText
 * adds label checks.
 */
package com.epson.tmutility.validation;

public class HalfWidthCharactersTextInputWatcher extends AbstractTextInputWatcher{

    private static final int WATCHER_BASE = 0;
    /**
     * Same numbering as HalfWidthCharactersTextInputFilter's FILTER_ constants, so one value can
     * configure both.
     */
    public static final int WATCHER_BONJOURNAME = WATCHER_BASE + 0;
    public static final int WATCHER_HOSTNAME = WATCHER_BASE + 1;
    public static final int WATCHER_BONJOUR_PRINTER_NAME = WATCHER_BASE + 2;
    public static final int WATCHER_DOMEINNAME = WATCHER_BASE + 3;
    public static final int WATCHER_NAME = WATCHER_BASE + 4;

    private static final int BONJOURNAME_MIN_LENGTH = 2;
    private static final int BONJOURNAME_MAX_LENGTH = 53;
    private static final int HOSTNAME_MIN_LENGTH = 2;
    private static final int HOSTNAME_MAX_LENGTH = 63;
    private static final int BONJOUR_PRINTER_NAME_MIN_LENGTH = 1;
    private static final int BONJOUR_PRINTER_NAME_MAX_LENGTH = 41;
    private static final int DOMEINNAME_MIN_LENGTH = 0;
    private static final int DOMEINNAME_MAX_LENGTH = 249;
    private static final int NAME_MIN_LENGTH = 0;
    private static final int NAME_MAX_LENGTH = 30;

    private static final int LENGTH_MIN = 0;
    private static final int LENGTH_MAX = 1;

    /**
     * Rows of {min, max}; 0 disables a bound, so domain and name fields may be empty while Bonjour
     * names and hostnames need at least 2 characters.
     */
    private static final int[][] VALUE_RANGES = {
            {BONJOURNAME_MIN_LENGTH, BONJOURNAME_MAX_LENGTH},
            {HOSTNAME_MIN_LENGTH, HOSTNAME_MAX_LENGTH},
            {BONJOUR_PRINTER_NAME_MIN_LENGTH, BONJOUR_PRINTER_NAME_MAX_LENGTH},
            {DOMEINNAME_MIN_LENGTH, DOMEINNAME_MAX_LENGTH},
            {NAME_MIN_LENGTH, NAME_MAX_LENGTH},
    };


    private int mWatcherType = WATCHER_BASE;

    /**
     * コンストラクタ
     * @param callback
     *             コールバック
     * @param watcherType
     *             テキストワッチャータイプ
     */

    public HalfWidthCharactersTextInputWatcher(ITextWatcherCallback callback, int watcherType){
        mCallback = callback;
        mWatcherType = watcherType;
        // A type outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        super.setTextLength(VALUE_RANGES[watcherType][LENGTH_MIN], VALUE_RANGES[watcherType][LENGTH_MAX]);
    }

    /**
     * テキストが変更されたイベント
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mCallback == null) return;

        //Default
        int errorCode = checkTextLength(s.toString());
        //文字数チェックOK
        if( errorCode == SUCCESS){
            errorCode = checkFormatText(s.toString());
        }

        mCallback.textChangeCallback(s.toString(), errorCode);
    }

    private int checkFormatText(String text){
        int result = SUCCESS;

        switch (mWatcherType){
            case WATCHER_BONJOUR_PRINTER_NAME:
            case WATCHER_NAME:
                //末尾文字の形式チェックは行わない
                result = SUCCESS;
                break;
            default:
                // Other types must end with a letter or digit, so "host-" gives ERROR_FORMAT;
                // empty text skips this test.
                if((text.length() > 0) && (!text.substring(text.length() - 1, text.length()).matches("[0-9a-zA-Z]"))){
                    result = ERROR_FORMAT;
                    break;
                }else{
                    // Domain label checks run only when the last character is valid, so an empty
                    // domain field reaches checkFormatDomainNameText and returns SUCCESS.
                    if(mWatcherType == WATCHER_DOMEINNAME){
                        result = checkFormatDomainNameText(text);
                        break;
                    }
                }
                break;
        }

        return result;
    }

    private int checkFormatDomainNameText(String text) {
        int result = SUCCESS;
        // A one-character domain is refused even though its length range allows it.
        if(text.length() == 1){
            result =  ERROR_FORMAT;
        }else{
            // Splitting with limit 0 drops trailing empty strings; any label over 63 characters
            // gives ERROR_FORMAT, e.g. "a." followed by 64 letters.
            String[] array = text.split("\\.", 0);
            for(String splitText : array){
                if(splitText.length() > HalfWidthCharactersTextInputFilter.PERIOD_AFTER_TEXT_MAX_LENGTH){
                    result = ERROR_FORMAT;
                    break;
                }
            }
        }
        return result;
    }
}
