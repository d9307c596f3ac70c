/*
 * Declares two strings and three ints as private fields, with no methods.
 */
package com.epson.tmutility;

public class ResetSetCmd {

	private String mCmd;
	private int mAction;
	private int mDataType;
	private int mDataForm;
	private String mFunc;
}
