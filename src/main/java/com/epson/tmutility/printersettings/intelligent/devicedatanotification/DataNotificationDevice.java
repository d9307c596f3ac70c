/*
 * Wraps one map from device ID to a string value; setDataNotificationDeviceInfo must supply the
 * map before putDataNotificationDeviceInfoMap adds entries, because the field starts out null.
 */
package com.epson.tmutility.printersettings.intelligent.devicedatanotification;

import java.util.HashMap;

public class DataNotificationDevice {
    private HashMap<String,String> mDataNotificationDeviceInfo;

    public HashMap<String, String> getDataNotificationDeviceInfo() {
        return mDataNotificationDeviceInfo;
    }

    public void setDataNotificationDeviceInfo(HashMap<String, String> dataNotificationDeviceInfo) {
        this.mDataNotificationDeviceInfo = dataNotificationDeviceInfo;
    }

    public void putDataNotificationDeviceInfoMap(String deviceId, String value) {
        this.mDataNotificationDeviceInfo.put(deviceId, value);
    }
}
