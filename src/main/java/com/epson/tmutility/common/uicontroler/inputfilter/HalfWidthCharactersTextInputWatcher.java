/*
 * Checks name fields of the same five kinds as the matching filter after each change and reports
 * SUCCESS, ERROR_TEXT_LENGTH or ERROR_FORMAT to the callback. The watcher type picks a minimum and
 * maximum length from VALUE_RANGES. Once the length passes, checkFormatText applies the ending
 * rule and, for domain names, the per-label rules. This only reports and does not block input, so
 * it can flag states the filter lets through while the user types, such as a trailing hyphen.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/** 半角文字列入力監視 */
public class HalfWidthCharactersTextInputWatcher extends AbstractTextInputWatcher {

    /** watcherベース定数 */
    private static final int WATCHER_BASE = 0;
    /** watcherベース定数 **0:Bonjour Name** */
    public static final int WATCHER_BONJOURNAME = WATCHER_BASE + 0;
    /** watcherベース定数 **1:ホスト名** */
    public static final int WATCHER_HOSTNAME    = WATCHER_BASE + 1;
    /** watcherベース定数 **2:Bonjour Printer Name** */
    public static final int WATCHER_BONJOUR_PRINTER_NAME = WATCHER_BASE + 2;
    /** watcherベース定数 **3:ドメイン名** */
    public static final int WATCHER_DOMEINNAME = WATCHER_BASE + 3;
    /** watcherベース定数 **4:名前** */
    public static final int WATCHER_NAME = WATCHER_BASE + 4;

    /** 空入力 */
    private static final int LENGTH_MIN = 0;
    /** 1文字 */
    private static final int LENGTH_MAX = 1;

    /** Bonjour Name 最小長 */
    private static final int BONJOURNAME_MIN_LENGTH = 2;
    /** Bonjour Name 最大長 */
    private static final int BONJOURNAME_MAX_LENGTH = 53;
    /** ホスト名 最小長 */
    private static final int HOSTNAME_MIN_LENGTH = 2;
    /** ホスト名 最大長 */
    private static final int HOSTNAME_MAX_LENGTH = 63;
    /** Bonjour Printer Name 最小長 */
    private static final int BONJOUR_PRINTER_NAME_MIN_LENGTH = 1;
    /** Bonjour Printer Name 最大長 */
    private static final int BONJOUR_PRINTER_NAME_MAX_LENGTH = 41;
    /** ドメイン名 最小長 */
    private static final int DOMEINNAME_MIN_LENGTH = 0;
    /** ドメイン名 最大長 */
    private static final int DOMEINNAME_MAX_LENGTH = 249;
    /** 名前 最小文字数 */
    private static final int NAME_MIN_LENGTH                = 0;
    /** 名前 最大文字数 */
    private static final int NAME_MAX_LENGTH                = 30;

    /** 入力中テキスト最小/最大長 */
    private static final int[][] VALUE_RANGES = {
        {BONJOURNAME_MIN_LENGTH,            BONJOURNAME_MAX_LENGTH},            //**0:Bonjour Name**
        {HOSTNAME_MIN_LENGTH,               HOSTNAME_MAX_LENGTH},               //**1:ホスト名**
        {BONJOUR_PRINTER_NAME_MIN_LENGTH,   BONJOUR_PRINTER_NAME_MAX_LENGTH},   //**2:Bonjour Printer Name*
        {DOMEINNAME_MIN_LENGTH,             DOMEINNAME_MAX_LENGTH},             //**3:ドメイン名**
        {NAME_MIN_LENGTH,                   NAME_MAX_LENGTH}                    //**4:名前**
    };

    /** watcherタイプ */
    private int mWatcherType;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     * @param watcherType チェッカの口組み（WATCHER_***）
     */
    public HalfWidthCharactersTextInputWatcher(ITextWatcherCallback callback, int watcherType) {
        mCallback = callback;
        mWatcherType = watcherType;

        // Each row is {min, max}, read with LENGTH_MIN and LENGTH_MAX as indices 0 and 1; a type
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        int [] range = VALUE_RANGES[watcherType];
        super.setTextLength(range[LENGTH_MIN], range[LENGTH_MAX]);
    }

    /**
     * テキスト変更コールバック
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // テキスト変更イベントを通知
        if (null != mCallback) {
            // 文字数チェック
            int errorCode = checkTextLength(s.toString());
            // The format is checked only when the length is in range, so at most one error code is
            // reported.
            if (SUCCESS == errorCode) {
                // フォーマットチェック
                errorCode = checkFormatText(s.toString());
            }
            mCallback.textChangeCallback(s.toString(), errorCode);
        }
    }

    /**
     * テキストフォーマットチェック(OnTextChanged)
     *
     * @param format textchangeのテキスト
     * @return int チェック結果
     */
    private int checkFormatText(String format) {
        int result = SUCCESS;

        if ((WATCHER_BONJOUR_PRINTER_NAME == mWatcherType)
            || (WATCHER_NAME == mWatcherType)) {
            ; // Bonjour Printer Name、名前は文字数チェック以外なし
        } else if (0 < format.length()) {
            // 末尾の文字がa～z A～Z，0～9以外はエラー
            String after = format.substring(format.length()-1, format.length());
            // A name must end with a letter or digit, so "host-" gives ERROR_FORMAT until another
            // character follows. The length test above lets an empty domain name, which its
            // minimum of 0 allows, pass as SUCCESS.
            if (!after.matches("[0-9a-zA-Z]")) {
                return ERROR_FORMAT;
            }
            // ドメイン名の場合は更に以下もチェックする
            if (WATCHER_DOMEINNAME == mWatcherType){
                // This is reached only when the last character is alphanumeric, so a domain ending
                // in a period has already been refused.
                result = checkFormatDomainNameText(format);
            }
        }
        return (result);
    }

    /**
     * ドメイン名の個別チェック
     */
    private int checkFormatDomainNameText(String format) {
        // ドメイン名の場合は更に以下もチェックする
        //  ①1文字のみの入力はエラーとする。
        if (1 == format.length()) {
            // A single character passes the domain minimum of 0 and the ending rule, so this case
            // is rejected separately.
            return ERROR_FORMAT;
        }
        //  ②ドメイン名個別（「.」区切り）が63文字以下であること
        String[] temp = format.split("\\.", 0);
        // split with limit 0 drops trailing empty strings; for example, "ab.cd" gives "ab" and
        // "cd", and each is checked against 63 characters.
        for(int i = 0; i < temp.length; i++){
            if (HOSTNAME_MAX_LENGTH < temp[i].length()) {
                return ERROR_FORMAT;
            }
        }
        return SUCCESS;
    }
}
