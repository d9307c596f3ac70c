/*
 * Holds four service byte arrays: support, status, enable-support and enable. Each getter and
 * setter clones, so the object never shares an array with callers.
 * ENPCUtil.isSupportSecurePrinting passes a fresh instance to its native lookup and then tests bit
 * 0 of byte 5 of the support array.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcPrintServerServiceSettings {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcPrintServerServiceSettings() {
		// Allocating all four here means a getter called before any setter returns eight zero
		// bytes instead of throwing.
		mPSServiceSupport = new byte[8];
		mPSServiceStatus = new byte[8];
		mPSServiceEnableSupport = new byte[8];
		mPSServiceEnable = new byte[8];
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public byte[] PSServiceSupport() {
        return mPSServiceSupport.clone();
	}

	public byte[] PSServiceStatus() {
        return mPSServiceStatus.clone();
	}

	public byte[] PSServiceEnableSupport() {
        return mPSServiceEnableSupport.clone();
	}

	public byte[] PSServiceEnable() {
        return mPSServiceEnable.clone();
	}

	/**
	 * A null argument throws NullPointerException from clone.
	 */
	public void PSServiceSupport(byte[] value) {
        mPSServiceSupport = value.clone();
	}

	public void PSServiceStatus(byte[] value) {
        mPSServiceStatus = value.clone();
	}

	public void PSServiceEnableSupport(byte[] value) {
        mPSServiceEnableSupport = value.clone();
	}

	public void PSServiceEnable(byte[] value) {
        mPSServiceEnable = value.clone();
	}

	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private byte[] 				mPSServiceSupport;
	private byte[] 				mPSServiceStatus;
	private byte[] 				mPSServiceEnableSupport;
	private byte[] 				mPSServiceEnable;
}
