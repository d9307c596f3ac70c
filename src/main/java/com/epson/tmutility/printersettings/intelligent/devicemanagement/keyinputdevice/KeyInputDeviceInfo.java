/*
 * Holds one key input device entry as string key–value pairs, such as DeviceID, VID and PID, in a
 * map the caller supplies.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice;

import java.util.HashMap;

public class KeyInputDeviceInfo {
    private HashMap < String, String > mKeyInputDeviceInfo;

    // getter
    public HashMap < String, String > getKeyInputDeviceInfo() {
        return this.mKeyInputDeviceInfo;
    }
    // setter
    public void setKeyInputDeviceInfo(HashMap < String, String > KeyInputDeviceInfo) {
        this.mKeyInputDeviceInfo = KeyInputDeviceInfo;
    }
    public void putKeyInputDeviceInfo(String key, String value) {
        // Requires a map from setKeyInputDeviceInfo first, because values go straight into the
        // held map.
        this.mKeyInputDeviceInfo.put(key, value);
    }
}
