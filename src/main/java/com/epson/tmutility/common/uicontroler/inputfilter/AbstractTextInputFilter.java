package com.epson.tmutility.common.uicontroler.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** テキスト入力フィルタ抽象クラス */
public abstract class AbstractTextInputFilter implements InputFilter {

    /** 最大文字数 */
    protected int mMaxLength;

    /**
     * コンストラクタ
     */
    public AbstractTextInputFilter() {
        super();

        // 0 means no maximum until setTextLength is called.
        mMaxLength = 0;
    }

    /**
     * {@link InputFilter#filter}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){

        // An empty source is a deletion. It is let through unchecked, so a deletion is never
        // blocked, even when the remaining text ends up shorter than a minimum.
        if(0 >= source.length()){
            return source;
        }
        if(!checkInputText(source.toString())) {
            // Returning "" drops the whole inserted chunk. A paste with one bad character is
            // refused entirely, not trimmed.
            return "";
        }
        // TextWatcher の onTextChanged() が呼ばれる前に入力書式チェック
        String after = makeAfterText(source.toString(), dest.toString(), dstart, dend);
        // The length is measured on the text as it would be after the replacement. A replacement
        // that shortens a selection can therefore pass even at the limit.
        if(!checkTextLength(after)){
            return "";
        }
        // after テキストに対するフォーマットをチェック
        if(!checkTextFormat(after)){
            return "";
        }
        return source;
    }

    /**
     * 入力後のテキストを生成
     *
     * @param source 入力文字列
     * @param dest 元文字列
     * @param start source文字列の開始位置
     * @param end source文字列の終了位置
     * @return 入力後のテキスト
     */
    protected String makeAfterText(String source, String dest, int start, int end) {

        StringBuilder builder = new StringBuilder();
        builder.append(dest);
        // The range dstart..dend of dest is replaced by source. Example: dest "abc", dstart 1,
        // dend 2, source "XY" gives "aXYc".
        builder.replace(start, end, source);
        return new String(builder);
    }

    /**
     * 入力文字が適切かチェック
     *
     * @param source 入力文字列
     * @return true:入力可 false:入力不可
     */
    protected abstract boolean checkInputText(String source);

    /**
     * 入力後のテキストをチェック
     *
     * @param after 入力後の文字列
     * @return true:入力可 false:入力不可
     */
    protected abstract boolean checkTextFormat(String after);

    /**
     * 入力後の文字列長をチェック
     *
     * @param after 入力後の文字列
     * @return true:入力可 false:入力不可
     */
    protected boolean checkTextLength(String after){
        // 文字列長チェック
        int set_length = after.length();

        // 無制限チェック
        if ((0 >= mMaxLength)) {
            // A maximum of 0 or below means no limit.
            return true;
        }
        // 文字列長 チェック
        if ((mMaxLength >= set_length)) {
            // The maximum is inclusive: with 32, a 32-char result passes and 33 is refused.
            return true;
        }
        return false;
    }

    /**
     * 入力文字列長を設定
     *
     * @param maxLength 最大文字列長
     */
    public void setTextLength(int maxLength) {

        mMaxLength = maxLength;
    }
}
