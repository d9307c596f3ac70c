/*
 * Holds one key input device's fields as a string map; setKeyInputDeviceInfo must be called before
 * putKeyInputDeviceInfo, which writes into that map.
 */
package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

import java.util.HashMap;

public class KeyInputDeviceInfo {
    private HashMap<String, String> mKeyInputDeviceInfo;
    
    public HashMap<String, String> getKeyInputDeviceInfo(){
        return mKeyInputDeviceInfo;
    }
    public void setKeyInputDeviceInfo(HashMap<String, String> keyInputDeviceInfo){
        mKeyInputDeviceInfo = keyInputDeviceInfo;
    }
    public void putKeyInputDeviceInfo(String key, String value){
        mKeyInputDeviceInfo.put(key, value);
    }
}
