/*
 * Keeps one shared printer connection status code in a lazily created singleton, starting at
 * STATUS_UNKNOWN; clearInstance drops the instance so the next getInstance returns a fresh one
 * that is unknown again.
 */
package com.epson.tmutility.main;

public class ManagePrinerConnectStatus {

	private static ManagePrinerConnectStatus mInstance = null;

	private int mPrintercheckStatus = STATUS_UNKNOWN;
	
	public static final int STATUS_SEARCH = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAIL = 3;
	public static final int STATUS_UNKNOWN = 4;
	
	public static ManagePrinerConnectStatus getInstance() {
		if( mInstance == null ) {
			mInstance = new ManagePrinerConnectStatus();
		}
		
		return mInstance;
	}
	
	public static void clearInstance() {
		mInstance = null;
	}
	
	public void setPrinterConnectStatus( int aStatus ) {
		mPrintercheckStatus = aStatus;
	}
	
	public int getPrinterConnectStatus() {
		return mPrintercheckStatus;
	}
}
