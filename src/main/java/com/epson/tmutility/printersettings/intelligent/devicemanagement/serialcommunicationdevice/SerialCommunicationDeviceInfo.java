/*
 * Holds one device's settings as a map of string keys to string values; the map must be set with
 * setSerialCommunicationDeviceInfo before put is called, since put writes into it.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice;

import java.util.HashMap;

public class SerialCommunicationDeviceInfo {
    private HashMap<String, String> mSerialCommunicationDeviceInfo;


    public HashMap<String, String> getSerialCommunicationDeviceInfo() {
        return mSerialCommunicationDeviceInfo;
    }
    public void setSerialCommunicationDeviceInfo(HashMap<String, String> deviceInfo) { mSerialCommunicationDeviceInfo = deviceInfo;}

    public void putSerialCommunicationDeviceInfo(String key, String value) {
        mSerialCommunicationDeviceInfo.put(key, value);
    }
}
