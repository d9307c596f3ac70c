/*
 * Declares a string, a byte array and an int as private fields, with no methods.
 */
package com.epson.tmutility;

public class ResetData {

	private String mValue;
	private byte[] mData;
	private int mSize;
}
