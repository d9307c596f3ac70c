/*
 * Plain holder for a mode number, an SSID, a channel and a data rate type with two parameters,
 * each read and written through its own accessor. Numeric fields start at zero and the SSID at an
 * empty string, so an unset instance never returns a null SSID.
 */
package com.epson.enpc;

public class WiFiInfo {
	// mode number.
	private byte mModeNum = 0;

	// SSID name.
	private String mSsidName = "";

	// channel.
	private short mChannel = 0;

	// data rate setting type.
	private byte mDataRateType = 0;

	// data rate first parameter.
	private short mDataRateParam1 = 0;

	// data rate second parameter.
	private short mDataRateParam2 = 0;

	public byte getmModeNum() {
		return mModeNum;
	}

	public void setModeNum(byte mModeNum) {
		this.mModeNum = mModeNum;
	}

	public String getSsidName() {
		return mSsidName;
	}

	/**
	 * No check is made, so a null SSID is stored as given and later returned by getSsidName.
	 */
	public void setSsidName(String mSsidName) {
		this.mSsidName = mSsidName;
	}

	public short getChannel() {
		return mChannel;
	}

	public void setChannel(short mChannel) {
		this.mChannel = mChannel;
	}

	public byte getDataRateType() {
		return mDataRateType;
	}

	public void setDataRateType(byte mDataRateType) {
		this.mDataRateType = mDataRateType;
	}

	public short getDataRateParam1() {
		return mDataRateParam1;
	}

	public void setDataRateParam1(short mDataRateParam1) {
		this.mDataRateParam1 = mDataRateParam1;
	}

	public short getDataRateParam2() {
		return mDataRateParam2;
	}

	public void setDataRateParam2(short mDataRateParam2) {
		this.mDataRateParam2 = mDataRateParam2;
	}
}
