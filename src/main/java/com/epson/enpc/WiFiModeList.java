/*
 * Holds a count and two fixed 20-slot arrays of mode entries and mode numbers; the array getters
 * and setters copy the array, but WiFiMode elements stay shared references. The count is set on
 * its own and is not tied to the array lengths.
 */
package com.epson.enpc;

public class WiFiModeList {
	public static final byte AUTO = 0;
	public static final byte IEEE802_11b = 1;
	public static final byte IEEE802_11bg = 2;
	public static final byte IEEE802_11bgn = 3;
	public static final byte IEEE802_11a = 4;
	public static final byte IEEE802_11an = 5;
	public static final byte IEEE802_11anac = 6;

	// The number of available Operating Mode Info blocks.
	private short mWifiModeInfoNum = 0;

	// operation mode infomation ID list.
	private WiFiMode[] mWifiModeInfo = new WiFiMode[20];

	// a list of mode numbers.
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

	public void setWifiModeInfoNum(short mWifiModeInfoNum) {
		this.mWifiModeInfoNum = mWifiModeInfoNum;
	}

	public void setWifiModeInfo(WiFiMode[] modes) {
		this.mWifiModeInfo = modes.clone();

	}

	public void setModeNumberList(byte[] modeNumberList) {
		this.mModeNumberList = modeNumberList.clone();
	}

	/**
	 * Returns 1 for a null array, 2 when iIndex is at or past the length, else 0 after setting the
	 * mode number; slots start null, so an unfilled slot throws NullPointerException, and a
	 * negative index throws ArrayIndexOutOfBoundsException.
	 */
	public int setWifiModeInfoId(short iIndex, byte modeNum, String iModeName) {
		if (null == mWifiModeInfo)
			return 1;
		if (mWifiModeInfo.length <= iIndex)
			return 2;
		mWifiModeInfo[iIndex].setModeNum(modeNum);
		return 0;		
	}
}
