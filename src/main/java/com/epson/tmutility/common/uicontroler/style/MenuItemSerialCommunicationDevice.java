/*
 * Serializable record of one serial communication device for a menu row: a status id, identity
 * strings (device id, vendor, product, vid/pid, interface number, USB port id), a script, and the
 * line settings speed, parity, data bits, stop bits and flow control. Every setting is a string
 * that starts empty, so a value such as a speed stays text until some caller parses it. The
 * accessors only store and return fields.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class MenuItemSerialCommunicationDevice implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at 4, like the other status ids in this package, and setStatusId does no range check.
     */
    private int mStatusId = 4; // 未編集
    private String mDeviceID = "";
    private String mVendorName = "";
    private String mProductName = "";
    private String mVidPid = "";
    private String mInterfaceNum = "";
    private String mScript = "";
    /**
     * Line settings are held as raw strings whose initial value is empty; nothing here validates
     * or converts them.
     */
    private String mComSpeed = "";
    private String mParity = "";
    private String mDataBit = "";
    private String mStopBit = "";
    private String mFlowControl = "";
    /**
     * The USB port id is separate from vid/pid and interface number, and each is set on its own.
     */
    private String mUsbPortId = "";

    public int getStatusId() {
        return mStatusId;
    }

    public void setStatusId( int id ) {
        mStatusId = id;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID( String deviceID ) {
        mDeviceID = deviceID;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public void setVendorName( String vendorName ) {
        mVendorName = vendorName;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName( String productName ) {
        mProductName = productName;
    }

    public String getVidPid() {
        return mVidPid;
    }

    public void setVidPid( String vidPid) {
        mVidPid = vidPid;
    }

    public String getInterfaceNum() {
        return mInterfaceNum;
    }

    public void setInterfaceNum( String interfaceNum ) {
        mInterfaceNum = interfaceNum;
    }

    public String getScript() {
        return mScript;
    }

    public void setScript( String script ) {
        mScript = script;
    }

    public String getComSpeed() {
        return mComSpeed;
    }

    public void setComSpeed( String comSpeed ) {
        mComSpeed = comSpeed;
    }

    public String getParity() {
        return mParity;
    }

    public void setParity( String parity ) {
        mParity = parity;
    }

    public String getDataBit() {
        return mDataBit;
    }

    public void setDataBit( String dataBit ) {
        mDataBit = dataBit;
    }

    public String getStopBit() {
        return mStopBit;
    }

    public void setStopBit( String stopBit ) {
        mStopBit = stopBit;
    }

    public String getFlowControl() {
        return mFlowControl;
    }

    public void setFlowControl( String flowControl ) {
        mFlowControl = flowControl;
    }

    public String getUsbPortId() {
        return mUsbPortId;
    }

    public void setUsbPortId( String usbPortId ) {
        mUsbPortId = usbPortId;
    }
}
