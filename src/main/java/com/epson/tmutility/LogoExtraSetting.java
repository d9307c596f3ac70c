/*
 * Groups five int settings and a long mask, each with a getter and setter that pass the value
 * through unchanged. The fields have package access, so other classes in this package can read or
 * write them without the accessors.
 */
package com.epson.tmutility;

public class LogoExtraSetting {
	int mFeedToCut;
	int mPowerOn;
	int mCoverClose;
	int mBufferClear;
	int mFeedByButton;
	long mlMask;
	
	public int getmFeedToCut() {
		return mFeedToCut;
	}
	public void setmFeedToCut(int mFeedToCut) {
		this.mFeedToCut = mFeedToCut;
	}
	public int getmPowerOn() {
		return mPowerOn;
	}
	public void setmPowerOn(int mPowerOn) {
		this.mPowerOn = mPowerOn;
	}
	public int getmCoverClose() {
		return mCoverClose;
	}
	public void setmCoverClose(int mCoverClose) {
		this.mCoverClose = mCoverClose;
	}
	public int getmBufferClear() {
		return mBufferClear;
	}
	public void setmBufferClear(int mBufferClear) {
		this.mBufferClear = mBufferClear;
	}
	public int getmFeedByButton() {
		return mFeedByButton;
	}
	public void setmFeedByButton(int mFeedByButton) {
		this.mFeedByButton = mFeedByButton;
	}
	public long getMlMask() {
		return mlMask;
	}
	public void setMlMask(long lMask) {
		this.mlMask = lMask;
	}

		
}
