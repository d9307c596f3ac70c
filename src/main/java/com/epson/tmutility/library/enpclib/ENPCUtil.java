/*
 * Wraps a native library: open obtains a socket handle from native code and keeps it in mSocket,
 * and the other instance methods pass that handle with their arguments to static native calls that
 * read settings into caller-supplied objects or apply new settings. Call open before the query and
 * setting methods and close when done. The query methods return false without any native call
 * while mSocket is still -1. convertMacAddressToIpAddress uses no handle, and the native library
 * is loaded once when the class is initialized.
 */
package com.epson.tmutility.library.enpclib;

public class ENPCUtil {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//---------- WEP KEY Length ----------
    public static final byte KEYLENGTH_NO_WEP       = 0x00; /** No WEP */
    public static final byte KEYLENGTH_WEP_64       = 0x05; /** WEP 64 */
    public static final byte KEYLENGTH_WEP_128      = 0x0d; /** WEP 128 */
    //---------- AUTHENTICATION Method ----------
    public static final byte AUTHMETHOD_OPENSYSTEM  = 0x00; /** Open system. */
    public static final byte AUTHMETHOD_SHAREDKEY   = 0x01; /** Shared key. */
    public static final byte AUTHMETHOD_AUTO        = 0x04; /** Auto. */

    public static final short ENPC_API_SUCCESS      = 0x0000;

    public static final short LOCKMODE_LOCK         = 0x0000;
    public static final short LOCKMODE_LOCKRESET    = 0x0001;
    public static final short LOCKMODE_UNLOCKFORME  = (short) 0x00f0;

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public ENPCUtil() {
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public boolean open() {
		// openSocket reports failure as -1, the value the guards below test for.
		mSocket = openSocket();
		if (-1 != mSocket) return true;

		return false;
	}

    /**
     * Passes the current handle, -1 included, to the native close; mSocket itself is not reset.
     */
    public void close() {
        closeSocket(mSocket);
    }
    
    public boolean getNetworkInfo(String lpPrinterName, EnpcNetworkInformation info) {
    	// Returns false with no native call while open has not produced a handle.
    	if (-1 == mSocket) return false;
    	
    	return getNetworkInformation(mSocket, lpPrinterName, info);
    }
    
    public boolean getIpAddressInfo(String lpPrinterName, EnpcIPAddressInformation info) {
    	if (-1 == mSocket) return false;
    	
    	return getIpAddressInformation(mSocket, lpPrinterName, info);
    }

    public boolean getWiFiInfo(String lpPrinterName, EnpcWiFiInformation wInfo) {
    	if (-1 == mSocket) return false;
    	
    	return getWiFiInformation(mSocket, lpPrinterName, wInfo);
    }
    
    public boolean getWiFiAuthentication(String lpPrinterName, short[] inAppName, byte[] inPasswd, WifiAuthentication wifiAuth) {
    	if (-1 == mSocket) return false;
    	
    	return getWiFiAuthentication(mSocket, lpPrinterName, inAppName, inPasswd, wifiAuth);
    }

    /**
     * The three setting methods pass mSocket to native code without the -1 guard the queries use.
     */
    public boolean lockUnlockPrinter(String lpPrinterName, short[] inAppName, byte[] inAppPasswd, short lockType, String lpServerPasswd) {
    	return lockUnlockPrinter(mSocket, lpPrinterName, inAppName, inAppPasswd, lockType, lpServerPasswd);
    }

    public boolean setIPInfo(String lpPrinterName, short[] inAppName , byte[] inAppPasswd, boolean isPermitChangeIpconfig, String ipAddress, String subnetMask, String gateway) {
    	return setIPInfo(mSocket, lpPrinterName, inAppName, inAppPasswd, isPermitChangeIpconfig, ipAddress, subnetMask, gateway);
    }
    
    public boolean setWiFiSettings(String lpPrinterName, short[] inAppName, byte[] inAppPasswd, String strSSID, byte mode, byte keysLength,
    		byte authentication, short timer, byte defaultKeyNum, boolean encryptionEnabled, String strKey) {
    	return setWiFiSettings(mSocket, lpPrinterName, inAppName, inAppPasswd, strSSID, mode, keysLength, authentication, timer, defaultKeyNum, encryptionEnabled, strKey);
    }
    
	/**
	 * Uses no socket handle, so it can be called before open.
	 */
	public boolean convertMacAddressToIpAddress(String strMacAddress, byte[] inNetworkAddr, int msec) {
		return getIpAddressFromMacAddress(strMacAddress, inNetworkAddr, msec);
	}

	public boolean isSupportSecurePrinting(String versionUpdaterName) {
		if (-1 == mSocket) return false;
    	
		EnpcPrintServerServiceSettings settings = new EnpcPrintServerServiceSettings();
		
		// Fills a fresh settings object; only bit 0 of PSServiceSupport byte 5 is then examined,
		// e.g. 0x03 & 0x01 = 1 gives true, while 0x02 gives 0 and false.
		boolean ret = getPrintServerServiceSettings(mSocket, versionUpdaterName, settings);
    	if (false == ret) {
    		//  Failed to get service information.
    		return false;
    	}

    	//  Check support service flag.
    	//  (PSServiceSupport[5] b0:  Secure printing support flag.)
    	if ((settings.PSServiceSupport()[5] & 0x01) == 0x01) {
    		return true;
    	}
    	else {
    		// Secure printing is not supported.
    		return false;
    	}
	}
    
    //--------------------------------------------------------------------------
    // Danger method.
    //--------------------------------------------------------------------------
    private static native boolean getIpAddressFromMacAddress(String wstrMacAddress, byte[] inNicAddr, int msec);
    /**
     * openSocket and closeSocket are instance natives; all the others are static and receive the
     * handle as an argument.
     */
    private native int openSocket();
	private native void closeSocket(int sock);
	private static native boolean getNetworkInformation(int sock, String lpPrinterName, EnpcNetworkInformation info);
	private static native boolean getIpAddressInformation(int sock, String lpPrinterName, EnpcIPAddressInformation info);
    private static native boolean getWiFiInformation(int sock, String lpPrinterName, EnpcWiFiInformation wInfo);
	private static native boolean getWiFiAuthentication(int sock, String lpPrinterName, short[] inAppName, byte[] inPasswd, WifiAuthentication wifiAuth);
	private static native boolean lockUnlockPrinter(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, short lockType, String lpServerPasswd);
	private static native boolean setIPInfo(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, boolean isPermitChangeIpconfig, String ipAddress, String subnetMask, String gateway);
	private static native boolean setWiFiSettings(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, String strSSID, byte mode, byte keysLength, byte authentication, short timer, byte defaultKeyNum, boolean encryptionEnabled, String strKey);
	private static native boolean getPrintServerServiceSettings(int sock, String lpPrinterName, EnpcPrintServerServiceSettings settings);

    //--------------------------------------------------------------------------
    // Member variable.
    //--------------------------------------------------------------------------
    private int                     mSocket = -1; 

    static {
    	// Runs at class initialization; if the library cannot be loaded, UnsatisfiedLinkError is
    	// thrown there and no native method is usable.
    	System.loadLibrary("utilENPC-lib");
    }

}
