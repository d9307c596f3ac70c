/*
 * Describes Wi-Fi security support as a short bit mask plus WEP key counts, authentication
 * settings and a security mode. SECURITY_MASK_LIST pairs each mask bit with a security mode code,
 * and both query methods walk it to translate between the mask and those codes. The array
 * accessors copy, so callers cannot alter the stored WEP key counts.
 */
package com.epson.enpc;

import java.io.Serializable;
import java.util.ArrayList;

public class WifiAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final short SUPPORT_SECURITY_MASK_OTHER = 0;
	private static final short SUPPORT_SECURITY_MASK_WPE_64 = 1 << 0;
	private static final short SUPPORT_SECURITY_MASK_WPE_128 = 1 << 1;
	private static final short SUPPORT_SECURITY_MASK_WPA_TKIP = 1 << 2;
	private static final short SUPPORT_SECURITY_MASK_WPA_AES = 1 << 3;
	private static final short SUPPORT_SECURITY_MASK_WPA2_PSK = 1 << 4;
	private static final short SUPPORT_SECURITY_MASK_AUOT = 1 << 14;
	
	// support security.
	private short mSupportSecurity = 0;

	// Number of support WEP keys.
	private byte[] mSupportWEPKeyNum = new byte[8];

	// support authentication auto.
	private byte mSupportAuthenticationAuto = 0;

	// authentication algorithm.
	private byte mAuthenticationAlgorithm = 0;

	// security mode.
	private byte mSecurityMode = 0;
	
	// getter / setter
	public short getmSupportSecurity() {
		return mSupportSecurity;
	}
	public void setSupportSecurity(short mSupportSecurity) {
		this.mSupportSecurity = mSupportSecurity;
	}
	public byte[] getSupportWEPKeyNum() {
		return mSupportWEPKeyNum.clone();
	}
	public void setSupportWEPKeyNum(byte[] supportWEPKeyNum) {
		this.mSupportWEPKeyNum = supportWEPKeyNum.clone();
	}
	public byte getSupportAuthAuto() {
		return mSupportAuthenticationAuto;
	}
	public void setSupportAuthAuto(byte mSupportAuthenticationAuto) {
		this.mSupportAuthenticationAuto = mSupportAuthenticationAuto;
	}
	public byte getAuthAlgorythm() {
		return mAuthenticationAlgorithm;
	}
	public void setAuthAlgorythm(byte mAuthAlgorythm) {
		this.mAuthenticationAlgorithm = mAuthAlgorythm;
	}

    public byte getSecurityMode() {
    	return mSecurityMode;
    }
    public void setSecurityMode(byte mSecurityMode) {
    	this.mSecurityMode = mSecurityMode;
    }
	public ArrayList<Byte> getSupportSecurtiyModeList() {
		ArrayList<Byte> oSupportSecurtiyModeList = new ArrayList<Byte>();

		// The list always starts with WiFiModeList.AUTO (0), even when no security bit is set.
		oSupportSecurtiyModeList.add(WiFiModeList.AUTO);

        if (mSupportSecurity == 0)
            // No Support Security
            return oSupportSecurtiyModeList;
            		
        // Adds codes in table order: 0x0011 sets bits 0 and 4 and yields [0, 1, 5], and 0x4000
        // yields [0, -2]; the zero-mask row never matches, so -1 is never added.
        for (int mask = 0; mask < SECURITY_MASK_LIST.length; mask++) {
        	if ((mSupportSecurity & SECURITY_MASK_LIST[mask][0]) != 0)
        		oSupportSecurtiyModeList.add((byte)SECURITY_MASK_LIST[mask][1]);
		}
		
		return oSupportSecurtiyModeList;
	}
	
	/**
	 * Checks whether the given security mode is supported.
	 * @param iSecurityMode	Security Mode
	 * @return true if the mode is supported
	 */
	public boolean isSupportSecurityMode(byte iSecurityMode) {
		
		if (mSupportSecurity == 0)
            return false;
        
		// Finds the first row whose mode code equals iSecurityMode; byte and short both widen to
		// int, so -2 matches.
		int mask = 0;
        while (mask < SECURITY_MASK_LIST.length) {
        	if (SECURITY_MASK_LIST[mask][1] == iSecurityMode)
        		break;
        	else
        		++mask;
		}

        // Codes not in the table, including 0, return false, and -1 fails the bit test because its
        // mask is zero. Example: mask 0x0008 with code 4 tests bit 0x0008 and returns true, while
        // code 3 tests 0x0004 and returns false.
        if (mask >= SECURITY_MASK_LIST.length)
            return false;

        return ((mSupportSecurity & SECURITY_MASK_LIST[mask][0]) != 0);
	}

	private static short[][] SECURITY_MASK_LIST = {
        {SUPPORT_SECURITY_MASK_WPE_64, 1},
        {SUPPORT_SECURITY_MASK_WPE_128, 2},
        {SUPPORT_SECURITY_MASK_WPA_TKIP, 3},
        {SUPPORT_SECURITY_MASK_WPA_AES, 4},
        {SUPPORT_SECURITY_MASK_WPA2_PSK, 5},
		{SUPPORT_SECURITY_MASK_AUOT, -2},
        {SUPPORT_SECURITY_MASK_OTHER, -1},
	};
}
