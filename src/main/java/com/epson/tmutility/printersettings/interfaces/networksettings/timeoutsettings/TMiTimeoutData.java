/*
 * Holds the LPR and port 9100 timeouts as strings, each with an enable flag; TMiTimeoutEngine
 * fills it from JSON and sends "0" for a disabled timeout.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeoutsettings;

public class TMiTimeoutData {
	private boolean mIsLPRTimeoutEnable = false;
	private String mLRPTimeout = null;
	private boolean mIsPort9100TimeoutEnable = false;
	private String mPort9100Timeout = null;
	
	
	public boolean isLPRTimeoutEnable() {
		return mIsLPRTimeoutEnable;
	}
	
	public void setIsLPRTimeoutEnable(boolean mIsLPRTimeoutEnable) {
		this.mIsLPRTimeoutEnable = mIsLPRTimeoutEnable;
	}
	
	public String getLRPTimeout() {
		return mLRPTimeout;
	}
	
	public void setLRPTimeout(String mLRPTimeout) {
		this.mLRPTimeout = mLRPTimeout;
	}
	
	public boolean isPort9100TimeoutEnable() {
		return mIsPort9100TimeoutEnable;
	}
	
	public void setIsPort9100TimeoutEnable(boolean mIsPort9100TimeoutEnable) {
		this.mIsPort9100TimeoutEnable = mIsPort9100TimeoutEnable;
	}
	
	public String getPort9100Timeout() {
		return mPort9100Timeout;
	}
	
	public void setPort9100Timeout(String mPort9100Timeout) {
		this.mPort9100Timeout = mPort9100Timeout;
	}

	/**
	 * Compares only the two timeout strings, not the enable flags, and calls equals on the
	 * argument's strings, so those must be set; for data built by createData the flags follow from
	 * the strings.
	 */
	public boolean isEqual(TMiTimeoutData timeoutData) {
		boolean returnValue = true;

		if (!timeoutData.getLRPTimeout().equals(this.getLRPTimeout())) {
			return false;
		}
		
		if (!timeoutData.getPort9100Timeout().equals(this.getPort9100Timeout())) {
			return false;
		}
		
		return returnValue;
	}
}
