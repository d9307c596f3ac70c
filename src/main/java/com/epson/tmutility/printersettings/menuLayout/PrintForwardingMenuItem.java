/*
 * Holds one row of the print forwarding list: a target printer, two forwarding printers and a
 * status code that the adapter maps to an icon. The constructor fills the strings with empty
 * values because the adapter calls length() on them. It starts the status at 4, which the adapter
 * shows with no icon.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

/**
 * PrintForwardingメニュー画面の1Itemの情報を持つ.
 */
public class PrintForwardingMenuItem implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The package-private fields can be set directly by other classes in this package, bypassing
	 * the setters.
	 */
	String mTargetPrinter;
	String mForwardingPrinter1;
	String mForwardingPrinter2;
	int    mStatusId;

	/**
	 * コンストラクタ.
	 */
	public PrintForwardingMenuItem() {
		mStatusId         = 4;
		mTargetPrinter    = "";
		mForwardingPrinter1  = "";
		mForwardingPrinter2  = "";
	}
	
	public int getStatusId() {
		return mStatusId;
	}

	public void setStatusId(int mStatusId) {
		this.mStatusId = mStatusId;
	}

	public String getTargetPrinter() {
		return mTargetPrinter;
	}

	public void setTargetPrinter(String mTargetPrinter) {
		this.mTargetPrinter = mTargetPrinter;
	}

	public String getForwardingPrinter1() {
		return mForwardingPrinter1;
	}

	public void setForwardingPrinter1(String mPrinter1) {
		this.mForwardingPrinter1 = mPrinter1;
	}

	public String getForwardingPrinter2() {
		return mForwardingPrinter2;
	}

	public void setForwardingPrinter2(String mPrinter2) {
		this.mForwardingPrinter2 = mPrinter2;
	}
}
