/*
 * Declares nine private fields (bytes, ints, a string and a byte array) with no methods.
 */
package com.epson.tmutility;

public class RstSettingSndrcvCmd {

	private byte mCnd;
	private byte mFunc;
	private int mNumber;
	private int mAction;
	private int mDataType;
	private int mDataForm;
	private int mSize;
	private String mValue;
	private byte byData[];
}
