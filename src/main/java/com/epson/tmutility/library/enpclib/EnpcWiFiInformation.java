/*
 * Holds Wi-Fi settings: SSID, mode, MAC address, supported-security and WEP key bytes,
 * authentication values, a security mode and a default WEP key. Byte-array getters return copies,
 * but the setters keep the caller's array itself, so a caller that later edits an array it passed
 * in changes what this object returns. The kSecurityType constants are numeric codes, of which 0
 * to 6 equal the corresponding values in SecurityMode, from NONE to WPA3_SAE.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcWiFiInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	public final static int kSecurityTypeNone = 0;    // No security
	public final static int kSecurityTypeWep64 = 1;    // WEP 64 bit security
	public final static int kSecurityTypeWep128 = 2;    // WEP 128 bit security
	public final static int kSecurityTypeWPA_TKIP = 3;    // WPA with TKIP security
	public final static int kSecurityTypeWPA_AES = 4;    // WPA with AES security
	public final static int kSecurityTypeWPA2_PSK = 5;    // WPA WPA2-PSK 
	public final static int kSecurityTypeWPA3_SEA = 6;    // WPA WPA3-SAE
	/**
	 * The enterprise codes 102 to 104 have no counterpart in SecurityMode, whose largest constant
	 * is 6.
	 */
	public final static int kSecurityTypeWPA2_WPA3_Entereprise = 104; // WPA WPA2-Enterprise/wpa3-Enterprise
	public final static int kSecurityTypeWPA_Entereprise_AES = 103; // WPA WPA-Enterprise with AES security
	public final static int kSecurityTypeWPA_Entereprise_TKIP = 102; // WPA WPA-Enterprise with TKIP security

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcWiFiInformation() {
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public String ssid() {
		return mSSID;
	}

	public byte mode() {
		return mMode;
	}

	public byte[] macAddress() {
        return mMACAddress.clone();
    }
	
	public byte[] supportSecurity() {
        return mSupportSecurity.clone();
    }

	public byte[] supportWEPKeyNum() {
        return mSupportWEPKeyNum.clone();
	}
	
	public byte supportAuthenticationAuto() {
		return mSupportAuthenticationAuto;
	}

	public byte authenticationAlgorithm() {
		return mAuthenticationAlgorithm;
	}
	
	/**
	 * Returned as stored; nothing here checks it against the kSecurityType codes.
	 */
	public long securityMode() {
		return mSecurityMode;
	}

	public byte defaultWEPKey() {		
		return mDefaultWEPKey;	
	}
	
	public byte[] adhocSupportSecurity() {
        return mAdhocSupportSecurity.clone();
	}
	
	
    public void ssid(String value) {
		mSSID = value;
	}
    public void mode(byte value) {
		mMode = value;
	}
    /**
     * No copy is made here, unlike in EnpcNetworkInformation and EnpcIPAddressInformation, so the
     * stored array is the caller's own.
     */
    public void macAddress(byte[] value) {
		mMACAddress = value;
	}
    public void supportSecurity(byte[] value) {
		mSupportSecurity = value;
	}
    public void supportWEPKeyNum(byte[] value) {
		mSupportWEPKeyNum = value;
	}
    public void supportAuthenticationAuto(byte value) {
		mSupportAuthenticationAuto = value;
	}
    public void authenticationAlgorithm(byte value) {
		mAuthenticationAlgorithm = value;
	}
    public void securityMode(long value) {
		mSecurityMode = value;
	}
    public void defaultWEPKey(byte value) {
    	mDefaultWEPKey = value;
	}
    public void adhocSupportSecurity(byte[] value) {
    	mAdhocSupportSecurity = value;
	}
	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private String 				mSSID = "";
	private byte 				mMode;
	private byte[] 				mMACAddress = new byte[6];
	/**
	 * These defaults are zero-filled at the sizes shown; the setters accept any length, and the
	 * getters then return copies of that length.
	 */
	private byte[] 				mSupportSecurity = new byte[2];
	private byte[] 				mSupportWEPKeyNum = new byte[8];
	private byte 				mSupportAuthenticationAuto;
	private byte 				mAuthenticationAlgorithm;
	private long 				mSecurityMode;
	private byte 				mDefaultWEPKey;
	private byte[]				mAdhocSupportSecurity = new byte[2];  


	
}
