/*
 * Keeps a table of up to 20 wireless mode entries, a parallel byte list of mode numbers and a
 * separately stored count, with byte constants naming the standard modes. Every array getter and
 * setter clones the array, so callers get their own array while the WiFiMode objects inside stay
 * shared.
 */
package com.epson.tmutility.library.enpclib;

public class WiFiModeList {
    public static final byte AUTO = 0;
    public static final byte IEEE802_11b = 1;
    public static final byte IEEE802_11bg = 2;
    public static final byte IEEE802_11bgn = 3;
    public static final byte IEEE802_11a = 4;
    public static final byte IEEE802_11an = 5;
    public static final byte IEEE802_11anac = 6;

    private short mWifiModeInfoNum = 0;
    private WiFiMode[] mWifiModeInfo = new WiFiMode[20];
    private byte[] mModeNumberList = new byte[20];

    public short getWifiModeInfoNum() {
        return mWifiModeInfoNum;
    }

    public WiFiMode[] getWifiModeInfo() {
        return mWifiModeInfo.clone();
    }

    public byte[] getModeNumberList() {
        return mModeNumberList.clone();
    }

    public void setWifiModeInfoNum(short wifiModeInfoNum) {
        mWifiModeInfoNum = wifiModeInfoNum;
    }

    public void setWifiModeInfo(WiFiMode[] wifiModeInfo) {
        mWifiModeInfo = wifiModeInfo.clone();
    }

    public void setModeNumberList(byte[] modeNumberList) {
        mModeNumberList = modeNumberList.clone();
    }

    /**
     * Returns 1 when the table array is null, 2 when index is at or past its length, and 0 after
     * storing data as that entry's mode number; with the default 20-slot table, index 20 yields 2.
     */
    public int setWifiModeInfoId(short index, byte data, String modeName) {
        if(mWifiModeInfo == null){
            return 1;
        }

        if(mWifiModeInfo.length <= index){
            return 2;
        }

        mWifiModeInfo[index].setModeNum(data);

        return 0;
    }

}
