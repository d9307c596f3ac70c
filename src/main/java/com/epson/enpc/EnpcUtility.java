/*
 * Exposes a native network-configuration library to Java callers. Each public instance method
 * passes its arguments unchanged to a private static native method and returns that method's
 * result, so the Java object holds no state and any instance behaves the same. The static block
 * loads the "enpc" library when the class is initialized, so a missing library raises
 * UnsatisfiedLinkError before any wrapper runs. Results come back through the return value or
 * through the objects and arrays the caller passes in, which native code receives by reference.
 */
package com.epson.enpc;

import com.epson.tmutility.library.enpclib.EnpcNetworkInformation;
import com.epson.tmutility.library.enpclib.WiFiModeList;
import com.epson.tmutility.library.enpclib.WifiAuthentication;

public class EnpcUtility {

    public static final short	ENPC_API_SUCCESS = 0;
    
    /**
     * Key lengths in bytes: 5 and 13 are the key sizes of 64-bit and 128-bit WEP, and 0 stands for
     * no WEP key.
     */
    public static final byte	KEYLENGTH_NO_WEP = 0;
    public static final byte	KEYLENGTH_WEP_64 = 5;
    public static final byte	KEYLENGTH_WEP_128 = 13;
    
    /**
     * Authentication method codes; auto is 4, so the three values are not consecutive.
     */
    public static final byte	AUTHMETHOD_OPENSYSTEM = 0;
    public static final byte	AUTHMETHOD_SHAREDKEY = 1;
    public static final byte	AUTHMETHOD_AUTO = 4;

    public static final short	LOCKMODE_LOCK = 0x0000;
    public static final short	LOCKMODE_LOCKRESET = 0x0001;
    public static final short	LOCKMODE_UNLOCKFORME = (short)(0xF0);
    
	
	/**
	 * Returns whatever int the native call produces; what a failure value looks like is decided on
	 * the native side.
	 */
	public int openSocket() {
		return enpcOpenSocket();
    }
	
	
	/**
	 * Passes sockfd straight to the native close call; nothing on the Java side tracks which
	 * sockets are open.
	 */
	public void closeSocket( int sockfd ) {
		enpcCloseSocket( sockfd );
    }

   /**
    * The information object is passed by reference, so any fields native code sets are visible to
    * the caller after return.
    */
   public boolean getNetworkInterfaceInfo(int iDeviceIndex, String iIPAddress, EnpcNetworkInformation oNetworkInformation) {
        return enpcGetNetworkInformation(iDeviceIndex, iIPAddress, oNetworkInformation);
    }

    /**
     * WifiAuthentication here is the imported library class, not the same-named class in this
     * package.
     */
    public boolean getWiFiAuthentication(int iDeviceIndex, String iIPAddress, short[] iPortNumber,
                                                byte[] iReserved, WifiAuthentication iWifiAuthentication) {
        return enpcGetWiFiAuthentication(iDeviceIndex, iIPAddress, iPortNumber, iReserved, iWifiAuthentication);
    }
    
    /**
     * WiFiInfo resolves to this package's class, while WiFiModeList is the imported library class,
     * which shadows this package's class of the same name.
     */
    public boolean getWiFiModeList(int iDeviceIndex, String iIPAddress, short[]	iPortNumber, WiFiInfo iWiFiInfo,
    				WiFiModeList iWifiModeList) {
        return enpcGetWiFiModeList(iDeviceIndex, iIPAddress, iPortNumber, iWiFiInfo, iWifiModeList);
    }
    
    public boolean lockUnlockPrinter(int iDeviceIndex, String iIPAddress, short[]	iPortNumber, 
    								 byte[] iReserved, short iLockMode, String iPassword) {
        return enpcLockUnlockPrinter(iDeviceIndex, iIPAddress, iPortNumber, iReserved, iLockMode, iPassword);
    }
    
    public boolean setIPInfo(int iDeviceIndex, String iIPAddress, short[]	iPortNumber, 
    						byte[] iReserved, boolean iDHCPMode, String iIP_address, 
    						String iSubnetMask, String iDefaultGateway ) {
        return enpcSetIPInfo(iDeviceIndex, iIPAddress, iPortNumber, iReserved, iDHCPMode, iIP_address,
        						iSubnetMask, iDefaultGateway);
    }

    /**
     * Twelve arguments go to the native method in the same order and types; adding or reordering
     * one means changing both signatures and the native side together.
     */
    public boolean setWiFiSettings(int iDeviceIndex, String iIPAddress, short[]	iPortNumber,
                                   byte[] iReserved, String iSSID, byte iSecurity,
                                   byte iWEPKeyIndex, byte iKeyLength, short iChannel,
                                   byte iAuthAlgorythm, boolean iKeyFormatAscii, String iWEPKey) {

        return enpcSetWiFiSettings(iDeviceIndex, iIPAddress, iPortNumber, iReserved, iSSID, iSecurity,
                iWEPKeyIndex, iKeyLength, iChannel, iAuthAlgorythm, iKeyFormatAscii, iWEPKey);
    }


    public boolean getIpAddressFromMacAddress(String iIPAddress, byte[] oSampleResults, int iDeviceIndex ) {
		return enpcGetIpAddressFromMacAddress( iIPAddress, oSampleResults, iDeviceIndex );
    }

	/* Open socket */
	private native static int enpcOpenSocket();

	/* Close socket */
	private native static void enpcCloseSocket( int iDeviceIndex );

	/* Get Network Information */
	private native static boolean enpcGetNetworkInformation(int iDeviceIndex, String iIPAddress, EnpcNetworkInformation oNetworkInformation);

	/* Get WiFi-Authentication */
	private native static boolean enpcGetWiFiAuthentication(int iDeviceIndex, String iIPAddress, short []iPortNumber,
																byte []iReserved, WifiAuthentication oAuthentication);

	/* Get WiFi ModeList */
	private final native static boolean enpcGetWiFiModeList(int iDeviceIndex, String iIPAddress, short[]	iPortNumber,
								WiFiInfo iWiFiInfo, WiFiModeList 	oModeList);

	/* SetIPInfo */
	private static native boolean enpcSetIPInfo(int iDeviceIndex, String iIPAddress, short[]	iPortNumber,
								byte[] iReserved, boolean iDHCPMode, String iIP_address, 
								String iSubnetMask, String iDefaultGateway);

	/* Lock/UnLock  */
    private static native boolean enpcLockUnlockPrinter(int iDeviceIndex, String iIPAddress, short[] iPortNumber,
                                         byte[] iReserved, short iLockMode, String iPassword);

private static native boolean enpcSetWiFiSettings(int iDeviceIndex, String iIPAddress, short[]	iPortNumber,
                                               byte[] iReserved, String iSSID,
                                               byte iSecurity, byte iWEPKeyIndex, byte iKeyLength, short iChannel,
                                               byte iAuthAlgorythm, boolean iKeyFormatAscii, String iWEPKey);
    
	/**
	 * Arguments bind by position, so the wrapper's IP address string arrives as the first
	 * parameter and its device index as the third.
	 */
	private static native boolean enpcGetIpAddressFromMacAddress( String iMacAddress , 
									byte[]  oSamplesResults , int iTimeout );

	
	static {
   		// Runs once at class initialization; the native methods above resolve only after this load
   		// succeeds.
   		System.loadLibrary("enpc");
	}
}
