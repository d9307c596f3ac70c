/*
 * Holds one device's settings as a map from the key names in TMiSerialCommunicationDeviceData to
 * string values. The setter keeps the given map reference and put writes into it, so a map must be
 * set before put is called.
 */
package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import java.util.HashMap;

public class SerialCommunicationDeviceInfo {
  private HashMap<String, String> mSerialCommunicationDeviceInfo;

    public HashMap<String, String> getSerialCommunicationDeviceInfo() {
        return mSerialCommunicationDeviceInfo;
    }

    public void setSerialCommunicationDeviceInfo(HashMap<String, String> SerialCommunicationDeviceInfo) {
        mSerialCommunicationDeviceInfo = SerialCommunicationDeviceInfo;
    }

    public void putSerialCommunicationDeviceInfo(String key, String value) {
        mSerialCommunicationDeviceInfo.put(key, value);
    }
}
