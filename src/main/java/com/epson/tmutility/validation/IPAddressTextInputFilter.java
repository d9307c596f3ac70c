/*
 * Filters IPv4 address entry: inserted characters must be digits or dots, and the field text after
 * the edit must be a plausible, possibly partial, dotted address.
 */
package com.epson.tmutility.validation;

public class IPAddressTextInputFilter extends AbstractTextInputFilter {

    /**
     * 入力文字の判定を行う
     */
    @Override
    protected boolean checkInputText(String afterText){
        // 許可文字を数字[0-9]と.(ドット)だけに限定
        String filterBaseText = "[0-9.]";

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
        // Walks the text collecting each octet; every octet closed by a dot must be 0 to 255
        // without a leading zero, and at most three dots may appear, so "192.168." passes while
        // "256." or "01." fails.
        int from = 0;
        int dotCount = 0;
        String buffText  = "";

        //ret=false  NG
        //ret=true  OK
        boolean ret = true;

        while( from < afterText.length() ){

            buffText  = buffText + afterText.charAt(from);

            if( '.' == afterText.charAt(from) ){
                dotCount++;

                if(dotCount > 3 || !( buffText.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).") )){
                    ret = false; //NG
                    break;
                }
                //ドットごとにバッファをリセット
                buffText = "";
            }
            from += 1;
        }

        // The unfinished last octet is held to the same rule, so typing "192.300" fails.
        if (buffText.length() != 0 && !(buffText.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])"))) {
            ret = false; //NG
        }

        //先頭が0
        if(afterText.matches("^0(.*)?")){
            // Any text starting with 0 is refused, including "0" alone.
            return false; //NG
        }

        //先頭が224以上
        if(afterText.matches("2(2[4-9]|3[0-9]|4[0-9]|5[0-9])(.*)?")){
            // First octets from 224 to 259 are refused.
            return false; //NG
        }

        //末尾に255は無効
        if(afterText.matches("((.*)\\.(.*)\\.(.*)).255")){
            return false; //NG
        }
        return ret;
    }
}
