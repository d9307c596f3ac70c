/*
 * Limits a device ID field to letters, digits, underscore, period and hyphen, at most 30
 * characters, checking each inserted character separately.
 */
package com.epson.tmutility.validation;

public class DeviceIDTextInputFilter extends AbstractTextInputFilter {

    private static final int MAX_LENGTH = 30;

    /**
     * コンストラクタ
     */
    public DeviceIDTextInputFilter(){
        super.setTextLength( MAX_LENGTH );
    }

    /**
     * 入力文字の判定を行う
     */
    @Override
    protected boolean checkInputText(String afterText){
        // The hyphen comes last inside the class, so it is a literal rather than a range.
        String filterBaseText = "[0-9a-zA-Z_.-]";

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
        return isFilterOk;
    }

    /**
     * テキストの形式判定を行う
     */
    @Override
    protected boolean checkTextFormat(String afterText) {
        // Any arrangement of the allowed characters is accepted.
        return true;
    }
}
