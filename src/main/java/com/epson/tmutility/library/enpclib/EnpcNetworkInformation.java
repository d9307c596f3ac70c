/*
 * Holds basic identity for a network interface: interface and printer names, MAC address, hardware
 * and software version numbers and a Wi-Fi flag, with get and set accessors.
 * ENPCUtil.getNetworkInfo passes an instance to its native query.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcNetworkInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcNetworkInformation() {
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public String getInterfaceName() {
		return mInterfaceName;
	}

	public String getPrinterName() {
		return mPrinterName;
	}

	/**
	 * The MAC address is copied on both get and set, so callers cannot change the stored bytes
	 * through an array they hold.
	 */
	public byte[] getMacAddress() {
        return mMacaddress.clone();
	}

	public short getHardwareVersion() {
		return mHardwareVersion;
	}

	public short getSoftwareVersion() {
		return mSoftwareVersion;
	}

	public boolean isWiFi() {
		return mIsWiFi;
	}

	public void setInterfaceName(String value) {
		mInterfaceName = value;
	}

	public void setPrinterName(String value) {
		mPrinterName = value;
	}

	public void setMacAddress(byte[] value) {
        mMacaddress = value.clone();
	}

	public void setHardwareVersion(short value) {
		mHardwareVersion = value;
	}

	public void setSoftwareVersion(short value) {
		mSoftwareVersion = value;
	}

	public void setIsWiFi(boolean value) {
		mIsWiFi = value;
	}

	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private String 				mInterfaceName = "";
	private String 				mPrinterName = "";
	/**
	 * Six zero bytes until set; the setter accepts an array of any length.
	 */
	private byte[] 				mMacaddress = new byte[6];
	private short 				mHardwareVersion = 0;
	private short 				mSoftwareVersion = 0;
	private boolean 			mIsWiFi = false;
}
