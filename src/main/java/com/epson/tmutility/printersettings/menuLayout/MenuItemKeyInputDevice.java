/*
 * Holds one keyboard device entry as a set of strings plus an integer status code. Plain getters
 * and setters read and write it with no validation. The constructor sets every text field to an
 * empty string, so callers can call length() or compare without a null check. It also starts the
 * status at 4, which is none of the register, edit or delete codes. Every field is a String or an
 * int, so default Java serialization covers the whole object.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

/**
 *
 * 外部キーボード設定情報を保持するクラス.
 */
public class MenuItemKeyInputDevice implements Serializable {
    /**
     * Fixed serialization version id; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public MenuItemKeyInputDevice() {
        mDeviceID = "";
        mVendorName = "";
        mProductName = "";
        mVidPid = "";
        mInterfaceNum = "";
        mScript = "";
        // Starts in state 4; setStatusId stores any int, so keeping the value within the
        // documented codes is up to the caller.
        mStatusId = 4;
        mDeviceGroup = "";
    }

    public int getStatusId() {
        return mStatusId;
    }

    public void setStatusId(int mStatusId) {
        this.mStatusId = mStatusId;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(String mDeviceID) {
        this.mDeviceID = mDeviceID;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public void setVendorName(String mVendorName) {
        this.mVendorName = mVendorName;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getVidPid() {
        return mVidPid;
    }

    public void setVidPid(String mVidPid) {
        this.mVidPid = mVidPid;
    }

    public String getInterfaceNum() {
        return mInterfaceNum;
    }

    public void setInterfaceNum(String mInterfaceNum) {
        this.mInterfaceNum = mInterfaceNum;
    }

    public String getScript() {
        return mScript;
    }

    public void setScript(String mScript) {
        this.mScript = mScript;
    }

    public String getDeviceGroup() {
        return mDeviceGroup;
    }

    public void setDeviceGroup(String mDeviceGroup) {
        this.mDeviceGroup = mDeviceGroup;
    }

    /** データの編集・登録・削除状態を表す 1：登録,2:編集,3:削除,4:未々. */
    private int mStatusId;

    /**
     * Every String field stays non-null after construction unless a setter is handed null.
     */
    private String mDeviceID;
    private String mVendorName;
    private String mProductName;
    private String mVidPid;
    private String mInterfaceNum;
    private String mScript;
    private String mDeviceGroup;

}
