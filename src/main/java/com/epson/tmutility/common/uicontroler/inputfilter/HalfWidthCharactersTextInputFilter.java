/*
 * Input filter for half-width name fields of five kinds, selected by the FILTER_ constants 0 to 4.
 * The type sets three things: the maximum length taken from VALUE_RANGES in the constructor, the
 * character set built in checkInputText, and the first-character and domain-label rules in
 * checkTextFormat. The base class calls checkInputText on the inserted text and checkTextFormat on
 * the whole resulting text, so both must accept before the input is kept.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/** テキスト入力フィルタ クラス */
public class HalfWidthCharactersTextInputFilter extends AbstractTextInputFilter {
    /** 入力フィルタタイプ */
    protected int mFilterType;

    /** 入力フィルタ用正規表現 */
    private String mFilter = "";

    /** フィルタベース定数 */
    private static final int FILTER_BASE                        = 0;
    /** フィルタベース定数 **0:Bonjour Name** */
    public static final int FILTER_BONJOURNAME                 = FILTER_BASE + 0;
    /** フィルタベース定数 **1:ホスト名** */
    public static final int FILTER_HOSTNAME                    = FILTER_BASE + 1;
    /** フィルタベース定数 **2:Bonjour Printer Name** */
    public static final int FILTER_BONJOUR_PRINTER_NAME        = FILTER_BASE + 2;
    /** フィルタベース定数 **3:ドメイン名** */
    public static final int FILTER_DOMEINNAME                  = FILTER_BASE + 3;
    /** フィルタベース定数 **4:名前** */
    public static final int FILTER_NAME                        = FILTER_BASE + 4;

    /** ドメイン名の「.」区切り1つあたりの最大長 */
    public static final int PERIOD_AFTER_TEXT_MAX_LENGTH = 63;

    /** Bonjour Name 最大長 */
    private static final int BONJOURNAME_MAX_LENGTH = 53;
    /** ホスト名 最大長 */
    private static final int HOSTNAME_MAX_LENGTH = 63;
    /** Bonjour Printer Name 最大長 */
    private static final int BONJOUR_PRINTER_NAME_MAX_LENGTH = 41;
    /** ドメイン名 最大長 */
    private static final int DOMEINNAME_MAX_LENGTH = 249;
    /** 名前 最大長 */
    private static final int NAME_MAX_LENGTH = 30;

    /** 入力中テキスト最大長 */
    private static final int[] VALUE_RANGES = {
        BONJOURNAME_MAX_LENGTH,             // **0:Bonjour Name**
        HOSTNAME_MAX_LENGTH,                // **1:ホスト名**
        BONJOUR_PRINTER_NAME_MAX_LENGTH,    // **2:Bonjour Printer Name**
        DOMEINNAME_MAX_LENGTH,              // **3:ドメイン名**
        NAME_MAX_LENGTH                     // **4:名前**
    };
    // Bonjour Name 許可文字
    private static final String BASE_PERMIT_TEXT = "0-9a-zA-Z";                     // **0:Bonjour Name**
    // Bonjour Name/ホスト名 許可文字
    private static final String HOSTNAME_BONJOURNAME_PERMIT_TEXT = "-";             // **1:ホスト名**
    // Bonjour Printer Name 許可文字
    private static final String BONJOUR_PRINTER_NAME_PERMIT_TEXT = "-\\x20()";      // **2:Bonjour Printer Name**
    // ドメイン名 許可文字
    private static final String DOMEINNAME_PERMIT_TEXT = "-.";                      // **3:ドメイン名**
    // 名前 許可文字
    private static final String NAME_PERMIT_TEXT = "-._";                           // **4:名前**

    /**
     * コンストラクタ
     *
     * @param filterType フィルタの口組み
     *                    （FILTER_***）
     */
    public HalfWidthCharactersTextInputFilter(int filterType) {
        super();
        // A type outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
        setTextLength(VALUE_RANGES[filterType]);
        mFilterType = filterType;
    }

    /**
     * 入力された文字が許可された文字かチェック
     *
     * @param input 入力文字
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkInputText(String input) {
        // The pattern is rebuilt on each call from the current mFilterType, giving a one-character
        // class of the shared alphanumerics plus the extra symbols of that type; every inserted
        // character must match it on its own.
        mFilter = "[";
        switch (mFilterType) {
        case FILTER_BONJOURNAME:
        case FILTER_HOSTNAME:
            // 入力文字制限パターン(半角英数および-のみ入力可)
            mFilter += BASE_PERMIT_TEXT;
            mFilter += HOSTNAME_BONJOURNAME_PERMIT_TEXT;
            break;
        case FILTER_BONJOUR_PRINTER_NAME:
            // 入力文字制限パターン(半角英数、半角スペース、()、-のみ入力可)
            mFilter += BASE_PERMIT_TEXT;
            mFilter += BONJOUR_PRINTER_NAME_PERMIT_TEXT;
            break;
        case FILTER_DOMEINNAME:
            // 入力文字制限パターン(半角英数、-,.のみ入力可)
            mFilter += BASE_PERMIT_TEXT;
            mFilter += DOMEINNAME_PERMIT_TEXT;
            break;
        case FILTER_NAME:
            // 入力文字制限パターン(半角英数、-,.,_のみ入力可)
            mFilter += BASE_PERMIT_TEXT;
            mFilter += NAME_PERMIT_TEXT;
            break;
        default:
            break;
        }
        mFilter += "]";
        for (int i=0; i<input.length(); ) {
            String charStr = input.substring(i++, i);
            if (!charStr.matches(mFilter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 入力後のテキストが適切かチェック
     *
     * @param after 入力後のテキスト
     * @return true:入力可 false:入力不可
     */
    @Override
    protected boolean checkTextFormat(String after) {
        // Name fields skip the first-character and label rules, so only their characters and
        // length are checked.
        if (FILTER_NAME == mFilterType) {
            return true;
        }
        // 先頭文字を確認する
        String topStr = after.substring(0, 1);
        // after always has at least one character here, because the base filter returns before
        // this call when the inserted text is empty, so topStr always exists.
        if (FILTER_BONJOUR_PRINTER_NAME == mFilterType) {
            // 先頭は英字、半角スペース、()、-のみ可
            if (!topStr.matches("[a-zA-Z\\x20()-]")) {
                return false;
            }
        } else {
            // Bonjour name, host name and domain name must start with a letter: "host1" passes and
            // "1host" is refused.
            if (!topStr.matches("[a-zA-Z]")) {
                return false;
            }
        }
        if (FILTER_DOMEINNAME == mFilterType) {
            // ドメイン名の場合は更に以下もチェックする
            //  ①「.」を二つ以上連続で入力する事はできない事。
            //  ②1つのドメイン名は63文字以下であること
            if (after.matches(".*\\.{2}.*")) {
                // Two periods in a row, as in "a..b", are refused.
                return false;
            } else if (after.matches(".*\\..*")) {
                String name = "";
                int count = 0;
                // Characters are collected into name, and name is reset at each period, so after
                // the first period name holds the current label. Example: "a." followed by 64
                // letters is refused at the 64th letter. The label before the first period is not
                // measured here, since count is still 0 there.
                for (int i=0; i < after.length(); ) {
                    String currenStr = after.substring(i++, i);
                    name += after.substring(i-1, i);
                    if (currenStr.equals(".")) {
                        // 名称中の「.」区切りで63文字以内になっているかチェックする
                        // チェック対象の名称を初期化
                        count++;
                        name = "";
                    }
                    if ((0 != count) && (HOSTNAME_MAX_LENGTH < name.length())){
                        // 1つのドメイン名が63文字を超える
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
