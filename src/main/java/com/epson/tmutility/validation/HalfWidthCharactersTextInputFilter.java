/*
 * Restricts host, Bonjour, domain and similar name fields to half-width letters, digits and a few
 * punctuation marks chosen per filter type. The constructor picks the maximum length from
 * VALUE_RANGES. checkInputText builds a one-character regex class for the type and applies it to
 * each inserted character. checkTextFormat then checks the resulting field text, requiring a
 * particular first character for most types and, for domain names, no doubled dots and labels of
 * at most 63 characters after the first dot.
 */
package com.epson.tmutility.validation;

public class HalfWidthCharactersTextInputFilter  extends AbstractTextInputFilter{

    /**
     * Selects both the character set and the format rules; it also indexes VALUE_RANGES, so types
     * run from 0 to 4.
     */
    protected int mFilterType = FILTER_BASE;

    private static final int FILTER_BASE = 0;
    public static final int FILTER_BONJOURNAME= FILTER_BASE + 0;
    public static final int FILTER_HOSTNAME = FILTER_BASE + 1;
    public static final int FILTER_BONJOUR_PRINTER_NAME = FILTER_BASE + 2;
    public static final int FILTER_DOMEINNAME = FILTER_BASE + 3;
    public static final int FILTER_NAME = FILTER_BASE + 4;

    private static final int BONJOURNAME_MAX_LENGTH = 53;
    private static final int HOSTNAME_MAX_LENGTH = 63;
    /**
     * Public because HalfWidthCharactersTextInputWatcher applies the same per-label limit.
     */
    public static final int PERIOD_AFTER_TEXT_MAX_LENGTH = 63;
    private static final int BONJOUR_PRINTER_NAME_MAX_LENGTH = 41;
    private static final int DOMEINNAME_MAX_LENGTH = 249;
    private static final int NAME_MAX_LENGTH = 30;

    /**
     * Regex fragments, not plain text: they are joined and wrapped in square brackets, and \x20
     * stands for a space.
     */
    private static final String BASE_PERMIT_TEXT = "0-9a-zA-Z";
    private static final String HOSTNAME_BONJOURNAME_PERMIT_TEXT = "-";
    private static final String BONJOUR_PRINTER_NAME_PERMIT_TEXT = "-\\x20()";
    private static final String DOMEINNAME_PERMIT_TEXT = "-.";
    private static final String NAME_PERMIT_TEXT = "-._";

    private String mFilter = "";

    private static final int[] VALUE_RANGES = {
            BONJOURNAME_MAX_LENGTH,
            HOSTNAME_MAX_LENGTH,
            BONJOUR_PRINTER_NAME_MAX_LENGTH,
            DOMEINNAME_MAX_LENGTH,
            NAME_MAX_LENGTH,
    };

    /**
     * コンストラクタ
     *
     * @param filterType
     * 			テキストフィルタータイプ
     */
    public HalfWidthCharactersTextInputFilter(int filterType){

        //テキストフィルタータイプ設定
        this.setTextLength(VALUE_RANGES[filterType]);
        // A type outside 0 to 4 has already thrown ArrayIndexOutOfBoundsException at the lookup
        // above.
        mFilterType = filterType;
    }

    /**
     * 入力文字の判定を行う
     */
    @Override
    protected boolean checkInputText(String afterText){
        //Start 入力判定用文字列を構築
        //基本入力文字
        String filterBaseText = BASE_PERMIT_TEXT;

        // For FILTER_HOSTNAME the class becomes "[0-9a-zA-Z-]", so "my-host" passes character by
        // character while "my_host" is refused at the underscore.
        switch (mFilterType) {
            case FILTER_BONJOURNAME:
            case FILTER_HOSTNAME:
                //基本入力判定に許容文字設定文字列を積み重ね
                filterBaseText = filterBaseText + HOSTNAME_BONJOURNAME_PERMIT_TEXT;
                break;
            case FILTER_DOMEINNAME:
                filterBaseText = filterBaseText + DOMEINNAME_PERMIT_TEXT;
                break;
            case FILTER_NAME:
                filterBaseText = filterBaseText + NAME_PERMIT_TEXT;
                break;
            case FILTER_BONJOUR_PRINTER_NAME:
                filterBaseText = filterBaseText + BONJOUR_PRINTER_NAME_PERMIT_TEXT;
                break;
            default:
                //未定義のタイプは許容文字なし
                filterBaseText = "";
                break;
        }
        //入力判定用文字列を制限文字で範囲を範囲設定
        filterBaseText = "[" + filterBaseText + "]";
        //End 入力判定用文字列を構築

        int from = 0;

        //入力制限の判定
        boolean isFilterOk = true;

        while(from < afterText.length()){
            String filterText = afterText.substring(from, from + 1);
            //1文字ずつ判定を行う
            if(!filterText.matches(filterBaseText)){
                //入力エラー
                isFilterOk = false;
                break;
            }
            from += 1;
        }
        mFilter = filterBaseText;
        return isFilterOk;
    }

    /**
     * テキストの形式判定を行う
     */
    @Override
    protected boolean checkTextFormat(String afterText) {

        // Name fields have no format rule beyond their character set.
        if(this.mFilterType == FILTER_NAME){
            return true;
        }

        //判定用頭文字を取得
        String filterTopText = afterText.substring(0,1);

        //頭文字判定用パターン
        String headCharFilterText = "[a-zA-Z]";

        // The base filter calls this only after a non-empty insertion, so the first character
        // always exists. Other types need a letter first, so a hostname starting with "1" is
        // refused at its first keystroke, while Bonjour printer names may also start with a space,
        // parenthesis or hyphen.
        if(mFilterType == FILTER_BONJOUR_PRINTER_NAME){
            //ボンジュールプリンター名の場合は、スペースとカッコも頭文字で許可
            headCharFilterText = "[a-zA-Z\\x20()-]";
        }

        //頭文字の形式判定
        if(!filterTopText.matches(headCharFilterText)){
            //エラー文字
            return false;
        }

        //ドメイン名の入力判定を続ける
        if(this.mFilterType == FILTER_DOMEINNAME){
            // Rejects a doubled dot anywhere, e.g. "a..b".
            if(afterText.matches(".*\\.{2}.*")){
                //ドットが２個以上連なる場合は入力不可
                return false;
            }

            // Label lengths are counted only once a dot exists, so text before the first dot is
            // bounded only by the overall 249-character limit.
            if(afterText.matches(".*\\..*")){
                //ひとつのラベルが63字以内かの判定
                int labelCharNum = 0;
                int labelCount = 0;
                int from = 0;
                String buffText = "";
                //ドメイン名内のラベルすべての文字数を判定
                //ラベルを区切り文字（.)で区切り、区切り後のテキストが63字を超える場合エラーとする
                while(from < afterText.length() ){
                    String nowInputChar = afterText.substring(from, from + 1);
                    buffText  = buffText + afterText.substring(from, from + 1);
                    if(nowInputChar.equals(".")){
                        //区切り文字（ドット）発見
                        labelCount += 1;
                        buffText = "";
                    }
                    // buffText restarts at each dot and so holds the current label; "ex." followed
                    // by 64 letters fails when the 64th letter makes the label longer than 63.
                    if((labelCount != 0) && (buffText.length() > PERIOD_AFTER_TEXT_MAX_LENGTH)){
                        //文字数制限を越えた場合は、アウト
                        return false;
                    }
                    from += 1;
                }
            }
        }
        return true;
    }

}
