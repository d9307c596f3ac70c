/*
 * Supplies a shared Android InputFilter that vets each edit in three steps before letting it
 * through. Subclasses judge the inserted characters, the base checks the length of the resulting
 * field text against mMaxLength, and subclasses judge the format of that result. Any failing step
 * drops the whole insertion.
 */
package com.epson.tmutility.validation;

import android.text.InputFilter;
import android.text.Spanned;

public abstract class AbstractTextInputFilter implements InputFilter {

    protected int mMaxLength = 0;

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {

        // Deletions arrive with an empty source and are always allowed, so no check can block
        // removing text.
        if (source.length() <= 0) {
            // backspaceや文字コードを受けた場合など
            // 何もしない
            return source;
        }

        //入力制限の判定
        boolean isInputTextOk = true;
        isInputTextOk = checkInputText(source.toString());
        if(!isInputTextOk) {
            // Returning an empty string discards the whole inserted chunk rather than trimming it.
            return "";
        }

        // 追加された文字を挿入した結果の文字列を作成
        String afterText = makeAfterText(source.toString(), dest.toString(), dstart, dend);

        // テキスト長判定
        if(!checkTextLength(afterText)){
            return "";
        }

        // テキスト形式判定
        if(!checkTextFormat(afterText)){
            return "";
        }
        return source;
    }


    protected abstract boolean checkInputText(String afterText);

    public void setTextLength(int maxLength){
        mMaxLength = maxLength;
    }

    protected boolean checkTextLength(String afterText){

        int length = afterText.length();
        // A limit of 0 or less means unlimited.
        if(mMaxLength <=0){
            return true;
        }

        if(mMaxLength >= length){
            return true;
        }

        return false;
    }

    protected abstract boolean checkTextFormat(String afterText);

    /**
     * Builds the field text as it would be after the edit, e.g. dest "abc", start 1, end 2, source
     * "XY" gives "aXYc".
     */
    protected String makeAfterText(String source, String dest, int start, int end){
        StringBuilder builder = new StringBuilder();
        builder.append(dest);
        builder.replace(start, end, source);
        return new String(builder);
    }


}
