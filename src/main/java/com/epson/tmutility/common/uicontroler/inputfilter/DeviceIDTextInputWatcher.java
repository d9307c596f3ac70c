/*
 * Validates a device ID typed into a text field and reports one result code for each change. The
 * length must be 1 to 30, then the ID must not equal the reserved value local_display, then it
 * must not match any entry of an optional list of registered IDs. Each check runs only if the
 * previous one returned SUCCESS, so the callback receives the first failure.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

import java.util.ArrayList;

/** デバイスID入力監視 */
public class DeviceIDTextInputWatcher extends AbstractTextInputWatcher {

    /** 最小長 */
    private static final int MIN_LENGTH = 1;
    /** 最大長 */
    private static final int MAX_LENGTH = 30;
    /** local_display */
    private static final String RESERVED_DEVICE_ID = "local_display";
    /** 重複するDevice ID */
    private ArrayList<String> mDuplicativeDeviceIDList;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     */
    public DeviceIDTextInputWatcher(ITextWatcherCallback callback) {
        mCallback = callback;
        // Without a list, the duplicate check always passes; setDuplicativeDeviceID can supply the
        // list later.
        mDuplicativeDeviceIDList = null;

        super.setTextLength(MIN_LENGTH, MAX_LENGTH);
    }

    /**
     * 登録済みDeviceIDリスト設定
     *
     * @param duplicativeDeviceIDList 登録済みDeviceIDリスト
     */
    public void setDuplicativeDeviceID(ArrayList<String> duplicativeDeviceIDList) {
        // Only the reference is stored, so later changes the caller makes to the list affect later
        // checks.
        mDuplicativeDeviceIDList = duplicativeDeviceIDList;
    }

    /**
     * TextWatcherコールバック
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // テキスト変更イベントを通知
        if (null != mCallback) {
            int errorCode = checkTextLength(s.toString());
            // checkTextLength returns only SUCCESS or ERROR_TEXT_LENGTH, so the inner SUCCESS test
            // is what gates the later checks.
            if (ERROR_TEXT_LENGTH != errorCode) {
                // 使用不可デバイスIDをチェック
                if (SUCCESS == errorCode) {
                    errorCode = checkUnusableDeviceID(s.toString());
                    // 重複デバイスIDをチェック
                    if (SUCCESS == errorCode) {
                        errorCode = checkDeviceID(s.toString());
                    }
                }
            }
            mCallback.textChangeCallback(s.toString(), errorCode);
        }
    }

    /**
     * 重複デバイスIDチェック
     *
     * @param deviceID  デバイスID
     * @return エラー結果(ERROR_DUPLICATION:重複
     *                   SUCCESS:正常)
     */
    private int checkDeviceID(String deviceID) {
        if (null != mDuplicativeDeviceIDList) {
            for (int i = 0; i < mDuplicativeDeviceIDList.size(); i++) {
                String str = mDuplicativeDeviceIDList.get(i);
                // The comparison is exact and case-sensitive: with "Printer1" registered,
                // "printer1" is still accepted.
                if(str.equals(deviceID)) {
                    // IDが重複
                    return ERROR_DUPLICATION;
                }
            }
        }
        return (SUCCESS);
    }

    /**
     * 使用不可デバイスIDチェック
     *
     * @param deviceID  デバイスID
     * @return エラー結果(ERROR_NOT_USE_VALUE:使用不可
     *                   SUCCESS:正常)
     */
    private int checkUnusableDeviceID(String deviceID) {
        if (RESERVED_DEVICE_ID.equals(deviceID)) {
            // 予約済みデバイスID
            return (ERROR_NOT_USE_VALUE);
        }
        return (SUCCESS);
    }
}
