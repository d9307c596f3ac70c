/*
 * Holds one interface's IP settings: an enable flag, MAC address, automatic-IP and support values,
 * and four-byte IP address, subnet mask and gateway. Every byte-array getter and setter clones, so
 * the object never shares an array with its callers.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcIPAddressInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcIPAddressInformation() {}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public byte enableIp() {
		return mEnableIp;
	}

	public byte[] macAddress() {
        return mMacAddress.clone();
	}

	public short autoIp() {
		return mAutoIp;
	}

	public byte[] ipAddress() {
        return mIPAddress.clone();
    }

	public byte[] subnetMask() {
        return mSubnetMask.clone();
	}

	public byte[] gateway() {
        return mGateway.clone();
	}

	public short supportIp() {
		return mSupportIp;
	}

	public void enableIp(byte value) {
		mEnableIp = value;
	}

	/**
	 * clone on a null argument throws NullPointerException, and an array of any length replaces
	 * the 6- or 4-byte default.
	 */
	public void macAddress(byte[] value) {
        mMacAddress = value.clone();
	}

	public void autoIp(short value) {
		mAutoIp = value;
	}

	public void ipAddress(byte[] value) {
        mIPAddress = value.clone();
	}

	public void subnetMask(byte[] value) {
        mSubnetMask = value.clone();
	}

	public void gateway(byte[] value) {
        mGateway = value.clone();
	}

	public void supportIp(short value) {
		mSupportIp = value;
	}

	//--------------------------------------------------------------------------
	// Danger Method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private byte				mEnableIp;
	private byte[] 				mMacAddress = new byte[6];
	private short 				mAutoIp;
	/**
	 * Zero-filled until set, so an unset address reads as 0.0.0.0.
	 */
	private byte[] 				mIPAddress = new byte[4];
	private byte[] 				mSubnetMask = new byte[4];
	private byte[] 				mGateway = new byte[4];
	private short 				mSupportIp;
}
