/*
 * Holds network-interface physical settings: MAC address, setup and auto flags, the current type,
 * a maximum count, a list of supported types and port-type values. Array accessors clone on the
 * way in and out, while the scalar ones store and return values directly.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcNICInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcNICInformation() {
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public byte[] macAddress() {
		return mMacAddress.clone();
	}

	public byte NICPhysicalSetup() {
		return mNICPhysicalSetup;
	}

	public byte NICAutoPhysical() {
		return mNICAutoPhysical;
	}

	public long NICPhysicalType() {
		return mNICPhysicalType;
	}

	public byte NICMaxPhysical() {
		return mNICMaxPhysical;
	}

	/**
	 * Returns a copy, so editing it leaves the stored list unchanged.
	 */
	public long[] NICSupportPhysical() {
		return mNICSupportPhysical.clone();
	}

	public short SupportNICPortType() {
		return mSupportNICPortType;
	}

	public byte NICPortType() {
		return mNICPortType;
	}

	public void macAddress(byte[] value) {
		mMacAddress = value.clone();
	}

	public void NICAutoPhysical(byte value) {
		mNICAutoPhysical = value;
	}

	public void NICPhysicalSetup(byte value) {
		mNICPhysicalSetup = value;
	}

	public void NICPhysicalType(long value) {
		mNICPhysicalType = value;
	}

	public void NICMaxPhysical(byte value) {
		mNICMaxPhysical = value;
	}

	/**
	 * A null argument throws NullPointerException from clone.
	 */
	public void NICSupportPhysical(long[] values) {
		mNICSupportPhysical = values.clone();
	}

	public void SupportNICPortType(short value) {
		mSupportNICPortType = value;
	}

	public void NICPortType(byte value) {
		mNICPortType = value;
	}

	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private byte[] 				mMacAddress = new byte[6];
	private byte 				mNICPhysicalSetup;
	private byte 				mNICAutoPhysical;
	private long 				mNICPhysicalType;
	private byte 				mNICMaxPhysical;
	/**
	 * 0x50 = 80 zero-filled entries by default; the setter replaces this with a copy of any
	 * length, so readers should rely on the returned array's length rather than 80.
	 */
	private long[] 				mNICSupportPhysical = new long[0x50];
	private short 				mSupportNICPortType;
	private byte 				mNICPortType;
}
