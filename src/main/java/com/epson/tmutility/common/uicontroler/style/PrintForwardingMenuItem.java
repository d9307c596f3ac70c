/*
 * Serializable row model for print forwarding: a status id and three printer names, which
 * PrintForwardingMenuAdapter turns into an icon and three text views.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class PrintForwardingMenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 4, which the adapter's switch sends to its default case, showing no icon; 1 to 3
	 * select the registered, edited and deleted icons.
	 */
	int mStatusId = 4; // 未編集
	String mTargetPrinter = "";
	String mForwardingPrinter1 = "";
	String mForwardingPrinter2 = "";

	public int getStatusId() {
		return mStatusId;
	}

	public void setStatusId(int id) {
		mStatusId = id;
	}
	
	public String getTargetPrinter() {
		return mTargetPrinter;
	}

	public void setTargetPrinter(String target) {
		mTargetPrinter = target;
	}
	
	public String getForwardingPrinter1() {
		return mForwardingPrinter1;
	}

	public void setForwardingPrinter1(String forwardingPrinter1) {
		mForwardingPrinter1 = forwardingPrinter1;
	}
	
	public String getForwardingPrinter2() {
		return mForwardingPrinter2;
	}

	public void setForwardingPrinter2(String forwardingPrinter2) {
		mForwardingPrinter2 = forwardingPrinter2;
	}
}
