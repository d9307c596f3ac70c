package com.epson.tmutility.library.enpclib;

/**
 * Values 0 to 6 match the EnpcWiFiInformation.kSecurityType constants with the same values. OTHER
 * and AUTO are (byte)-1 and (byte)-2, outside that range.
 */
public class SecurityMode {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	public final static byte OTHER       = (byte)-1;	// Local use only
	public final static byte AUTO        = (byte)-2;	// Local use only
	public final static byte NONE        = 0;			// No security.
	public final static byte WEP_64      = 1;			// WEP 64  bit
	public final static byte WEP_128     = 2;			// WEP 128 bit
	public final static byte WPA_TKIP    = 3;			// WPA with TKIP security.
	public final static byte WPA_AES     = 4;			// WPA with AES security.
	public final static byte WPA2_PSK     = 5;		// WPA with WPA2-PSK security.
	public final static byte WPA3_SAE    = 6;			// WPA with WPA3-SAE security.

}
