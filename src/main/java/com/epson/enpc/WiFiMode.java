/*
 * Pairs a mode number with a mode name; getModeName returns null until setModeName is called.
 */
package com.epson.enpc;

public class WiFiMode {
	// mode number.
	private byte mModeNum;

	// mode name.
	private String mModeName;

	public byte getModeNum() {
		return mModeNum;
	}

	public String getModeName() {
		return mModeName;
	}

	public void setModeNum(byte mModeNum) {
		this.mModeNum = mModeNum;
	}

	public void setModeName(String mModeName) {
		this.mModeName = mModeName;
	}
}
