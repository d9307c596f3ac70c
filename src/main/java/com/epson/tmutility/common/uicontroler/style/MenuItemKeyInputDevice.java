/*
 * Serializable record of one key input device as shown in a menu: a status id plus device id,
 * vendor, product, vid/pid, interface number, script and group strings. Every string starts empty,
 * and every accessor stores or returns its field as is, with no parsing or checks.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class MenuItemKeyInputDevice implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at 4, the same starting value as the other status ids in this package; setStatusId
     * accepts any int.
     */
    private int mStatusId = 4; // 未編集
    private String mDeviceID = "";
    private String mVendorName = "";
    private String mProductName = "";
    /**
     * Vendor and product ids are kept together as one string, with no split or format applied
     * here.
     */
    private String mVidPid = "";
    private String mInterfaceNum = "";
    private String mScript = "";
    private String mDeviceGroup = "";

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

    public String getDeviceGroup() {
        return mDeviceGroup;
    }

    public void setDeviceGroup( String deviceGroup ) {
        mDeviceGroup = deviceGroup;
    }

}
