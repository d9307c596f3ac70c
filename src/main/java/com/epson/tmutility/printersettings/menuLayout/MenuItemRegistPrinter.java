/*
 * Holds one registered printer entry, made of a device id, a model name and an IP address, plus a
 * status code. It has direct getters and setters and no validation. The constructor makes the
 * strings empty and the status 4, so a new entry carries none of the register, edit or delete
 * codes until a caller sets one.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

/**
 *
 * プリンタグループ情報を保持するクラス.
 */
public class MenuItemRegistPrinter implements Serializable {
    private static final long serialVersionUID = 1L;

    public MenuItemRegistPrinter() {
        mDeviceID = "";
        mModelName = "";
        mIpAddress = "";
        mStatusId = 4;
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

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    /**
     * The address is stored exactly as given; nothing checks its format or whether it is empty.
     */
    public void setIpAddress(String mIpAddress) {
        this.mIpAddress = mIpAddress;
    }

    /** データの編集・登録・削除状態を表す 1：登録,2:編集,3:削除,4:未々. */
    private int   mStatusId;
    private String mDeviceID;
    private String mModelName;
    private String mIpAddress;
}
