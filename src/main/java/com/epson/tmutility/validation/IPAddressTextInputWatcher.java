/*
 * Checks a complete IPv4 address field after each change. It runs a structural check first, then
 * looks the text up in an optional list of addresses already in use, and reports ERROR_FORMAT,
 * ERROR_DUPLICATION or SUCCESS to the callback. No length range is set, so the base class's
 * checkTextLength plays no part here.
 */
package com.epson.tmutility.validation;

import java.util.ArrayList;

public class IPAddressTextInputWatcher extends AbstractTextInputWatcher {

    private ArrayList<String> mDuplicativeIPAddressList = null;

    public IPAddressTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
    }

    /**
     * テキストが変更されたイベント
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mCallback == null) return;

        int errorCode = CheckIPAddress(s.toString());

        mCallback.textChangeCallback(s.toString(), errorCode);
    }

    /**
     * Stores the caller's list itself; null turns off the duplicate check, and matches are exact
     * string comparisons.
     */
    public void setDuplicativeIPAddress(ArrayList<String> list){
        mDuplicativeIPAddressList = list;

    }

    private int CheckIPAddress(String ip_address)
    {
        int errorCode = SUCCESS;

        //フォーマットチェックNG
        if (!formatCheckIpAddress(ip_address)) {
            // Duplicates are searched for only when the format passes.
            errorCode = ERROR_FORMAT;
            return errorCode;
        }

        //重複IPアドレスチェック
        if (mDuplicativeIPAddressList != null) {
            for (int listIndex = 0; listIndex < mDuplicativeIPAddressList.size(); listIndex++) {
                //重複検出
                if (mDuplicativeIPAddressList.get(listIndex).equals(ip_address)) {
                    errorCode = ERROR_DUPLICATION;
                    break;
                }
            }
        }

        return errorCode;
    }

    private boolean formatCheckIpAddress(String ipAddresString)
    {
        int dotCount = 0;
        String dotBuff = "";

        //ret = false　NG
        //ret = true OK
        boolean ret = false;

        for (int chrIndex = 0; chrIndex < ipAddresString.length(); chrIndex++) {

            char inputChar = ipAddresString.charAt(chrIndex);
            dotBuff += ipAddresString.charAt(chrIndex);
            if ('.' == inputChar) {

                //数字が何もない文字列
                if (dotBuff.equals(".")){
                    return false;
                }

                dotCount++;
                dotBuff = "";
            }
        }

        //ドットが３つ存在するか
        ret = (3 == dotCount)?true:false;

        //バッファに数字があるか
        ret = (dotBuff.length() > 0)?ret:false;

        return ret;
    }
}
