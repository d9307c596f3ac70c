/*
 * Holds one wireless mode entry as a byte mode number paired with a display name, read and written
 * through plain accessors.
 */
package com.epson.tmutility.library.enpclib;

public class WiFiMode {
    private byte mModeNum;
    private String mModeName;

    public byte getModeNum() {
        return mModeNum;
    }

    public String getModeName() {
        return mModeName;
    }

    public void setModeNum(byte modeNum) {
        mModeNum = modeNum;
    }

    public void setModeName(String modeName) {
        mModeName = modeName;
    }

}
