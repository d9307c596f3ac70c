/*
 * Holds the connection details of the printer to test-print, shared through one static instance
 * that NetworkSettingTestPrint reads when its task starts. getInstance creates an empty instance
 * lazily. setInstance installs a given instance only when none is held, so clearInstance must be
 * called before a held instance can be replaced.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import java.io.Serializable;

public class NetworkSettingTestPrintData implements Serializable {

	public static final String SAVE_NW_SETTING_TEST_DATA_KEY = "NetworkSettingTestPrintData"; 
	
	// デバイスのアドレス(ＭＡＣ、ＵＳＢシリアル番号)
	private String mAddress  = null;
	// デバイスの種類
	private int    mDeviceType;
	// プリンター名
	private String mPrinterName     = null;
	// 言語
	private int    mLanguage;
	// MACアドレス
	private String mMacAddress      = null;
	// IP Address
	private String mIPAddress      = null;
	// プリンター探索の開始モード
	private int    mFindMode;
	
	private static final long serialVersionUID = 1L;
	
	private static NetworkSettingTestPrintData mInstance = null;

	public static NetworkSettingTestPrintData getInstance() {
		if(mInstance == null) {
			mInstance = new NetworkSettingTestPrintData();
		}
		return mInstance;
	}
	/**
	 * 保持中のインスタンスがnullの場合のみ、渡されたインスタンスを設定する
	 * @param inst 設定するインスタンス
	 */
	public static void setInstance(NetworkSettingTestPrintData inst) {
		// A non-null held instance is kept, and the passed one is ignored.
		if(mInstance == null) {
			mInstance = inst;
		}
	}
	
	/**
	 * インスタンスをクリア
	 */
	public static void clearInstance() {
		mInstance = null;
	}

	public String getPrinterName() {
		return mPrinterName;
	}
	public void setPrinterName(String printerName) {
		this.mPrinterName = printerName;
	}
	
	public int getDeviceType() {
		return mDeviceType;
	}
	
	/**
	 * Stored as given; NetworkSettingTestPrint reads 0, 1 and 2 as network, Bluetooth and USB.
	 */
	public void setDeviceType(int epsonTypeWifi) {
		this.mDeviceType = epsonTypeWifi;
	}
	
	public String getAddress() {
		return mAddress;
	}
	
	public void setAddress(String addr) {
		this.mAddress = addr;
	}
	
	public int getLanguage(){
		return mLanguage;
	}
	
	public void setLanguage(int language){
		this.mLanguage = language;
	}

	public String getMacAddress() {
		return mMacAddress;
	}
	
	public void setMacAddress(String addr){
		this.mMacAddress = addr;
	}
	
	public String getIPAddress() {
		return mIPAddress;
	}
	
	public void setIPAddress(String addr){
		this.mIPAddress = addr;
	}
}
