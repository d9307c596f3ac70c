/*
 * Validates a whole device ID after each change and reports the first failing check to the
 * callback. It checks a length of 1 to 30, then the reserved ID, then membership in an optional
 * list of IDs already in use. setDuplicativeDeviceID may be called at any time, and later changes
 * are checked against the new list.
 */
package com.epson.tmutility.validation;

import java.util.ArrayList;

public class DeviceIDTextInputWatcher extends AbstractTextInputWatcher {

    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 30;
    private static final String RESERVED_DEVICE_ID = "local_display";

    private ArrayList<String> mDuplicativeDeviceIDList = null;

    public DeviceIDTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        mDuplicativeDeviceIDList = null;
        super.setTextLength(MIN_LENGTH, MAX_LENGTH);
    }

    /**
     * Keeps the caller's list itself, so later additions to it take part in the duplicate check;
     * null disables that check.
     */
    public void setDuplicativeDeviceID(ArrayList<String> list){
        mDuplicativeDeviceIDList = list;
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
            //予約デバイスIDとして設定されていないかチェック
            errorCode = checkUnusableDeviceID(s.toString());
        }
        //別チェックOK
        if( errorCode == SUCCESS){
            //重複デバイスチェック
            errorCode = checkDeviceID(s.toString());
        }

        mCallback.textChangeCallback( s.toString(), errorCode );
    }

    private int checkDeviceID(String text)
    {
        int errorCode = SUCCESS;

        //重複デバイスIDチェック
        if (null != mDuplicativeDeviceIDList) {
            for (int listIndex = 0; listIndex < mDuplicativeDeviceIDList.size(); listIndex++) {
                //重複検出
                if (mDuplicativeDeviceIDList.get(listIndex).equals(text)) {
                    errorCode = ERROR_DUPLICATION;
                    break;
                }
            }
        }

        return errorCode;
    }

    private int checkUnusableDeviceID(String text)
    {
        int errorCode = SUCCESS;

        //使用できないデバイスIDとして定義されているか否か
        if(RESERVED_DEVICE_ID.equals(text)){
            errorCode = ERROR_NOT_USE_VALUE;
        }

        return errorCode;
    }
}
