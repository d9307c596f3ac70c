/*
 * Holds one device control script entry as string key–value pairs in a map that the caller
 * supplies through the setter.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement;

import java.util.HashMap;

public class DeviceControlScriptInfo {
    /**
     * Variable
     */
    private HashMap < String, String > mDeviceControlScriptInfo = null;
    
    /**
     * Getter
     */
    public HashMap < String, String > getDeviceControlScriptInfo() {
        return this.mDeviceControlScriptInfo;
    }
    /**
     * Setter
     */
    public void setDeviceControlScriptInfo(HashMap < String, String > DeviceControlScriptInfo) {
        this.mDeviceControlScriptInfo = DeviceControlScriptInfo;
    }
    public void putDeviceControlScriptInfo(String key, String value) {
        // setDeviceControlScriptInfo must have given a map first, since this writes straight into
        // the held map.
        this.mDeviceControlScriptInfo.put(key, value);
    }
}
