/*
 * Serializable entry for a registered printer: a status id, device id, model name and IP address,
 * each read and written without checks.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class MenuItemRegistPrinter implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at 4, and setStatusId takes any int without a range check.
     */
    private int mStatusId = 4; // 未編集
    private String mDeviceID = "";
    private String mModelName = "";
    private String mIpAddress = "";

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

    public String getModelName() {
        return mModelName;
    }

    /**
     * Stores its argument as the model name, whatever the parameter is called.
     */
    public void setModelName( String driverName ) {
        mModelName = driverName;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress( String ipAddress ) {
        mIpAddress = ipAddress;
    }

}
