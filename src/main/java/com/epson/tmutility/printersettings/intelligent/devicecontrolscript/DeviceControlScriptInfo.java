/*
 * Holds one device control script entry as a string map, which the script list engine fills with
 * the FileName and DeviceType keys; the map starts null, so setDeviceControlScriptInfo must run
 * before putDeviceControlScriptInfo.
 */
package com.epson.tmutility.printerSettings.intelligent.devicecontrolscript;

import java.util.HashMap;

public class DeviceControlScriptInfo {
    //
    // 構造体
    //
    private HashMap<String, String> mDeviceControlScriptInfo = null;
    
    //
    // getter
    //
    public HashMap<String, String> getDeviceControlScriptInfo() {
        return mDeviceControlScriptInfo;
    }
    //
    // setter
    //
    public void setDeviceControlScriptInfo(HashMap<String, String> deviceControlScriptInfo) {
        this.mDeviceControlScriptInfo = deviceControlScriptInfo;
    }
    //
    // Device Control Script 情報追加
    //
    public void putDeviceControlScriptInfo(String mKey, String mValue) {
        mDeviceControlScriptInfo.put(mKey, mValue);
    }
}
