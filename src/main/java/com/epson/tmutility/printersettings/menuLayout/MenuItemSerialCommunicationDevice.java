/*
 * Holds one serial communication device entry with three groups of fields. The first is device id,
 * vendor and product names, vid/pid, interface number and script. The second is line settings:
 * speed, parity, data bits, stop bits and flow control. The third is a USB port id. All are kept
 * as strings and passed through getters and setters with no parsing or range checks, so a value
 * such as the speed stays in whatever text form the caller supplies. The constructor makes every
 * string empty rather than null and starts the status at 4, outside the register, edit and delete
 * codes.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

/**
 * シリアル通信機器設定情報を保持するクラス.
 */
public class MenuItemSerialCommunicationDevice implements Serializable {
    /**
     * Fixed serialization version id; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 1L;

    public MenuItemSerialCommunicationDevice() {
        mDeviceID = "";
        mVendorName = "";
        mProductName = "";
        mVidPid = "";
        mInterfaceNum = "";
        mScript = "";
        // Line settings start empty rather than at any default speed or parity, so a freshly built
        // entry carries no serial parameters until they are set.
        mComSpeed = "";
        mParity = "";
        mDataBit = "";
        mStopBit = "";
        mFlowControl = "";
        mUsbPortId = "";
        // setStatusId stores any int unchecked, so keeping the value to the documented codes is up
        // to callers.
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

    public String getComSpeed() {
        return mComSpeed;
    }

    public void setComSpeed(String mComSpeed) {
        this.mComSpeed = mComSpeed;
    }

    public String getParity() {
        return mParity;
    }

    public void setParity(String mParity) {
        this.mParity = mParity;
    }

    public String getDataBit() {
        return mDataBit;
    }

    public void setDataBit(String mDataBit) {
        this.mDataBit = mDataBit;
    }

    public String getStopBit() {
        return mStopBit;
    }

    public void setStopBit(String mStopBit) {
        this.mStopBit = mStopBit;
    }

    public String getFlowControl() {
        return mFlowControl;
    }

    public void setFlowControl(String mFlowControl) {
        this.mFlowControl = mFlowControl;
    }

    public String getUsbPortId() {
        return mUsbPortId;
    }

    public void setUsbPortId(String mUsbPortId) {
        this.mUsbPortId = mUsbPortId;
    }

    /** データの編集・登録・削除状態を表す 1：登録,2:編集,3:削除,4:未々. */
    private int mStatusId;

    /**
     * Default serialization matches fields by name, so reordering these declarations does not
     * affect stored instances.
     */
    private String mDeviceID;
    private String mVendorName;
    private String mProductName;
    private String mVidPid;
    private String mInterfaceNum;
    private String mScript;
    private String mComSpeed;
    private String mParity;
    private String mDataBit;
    private String mStopBit;
    private String mFlowControl;
    private String mUsbPortId;
}
