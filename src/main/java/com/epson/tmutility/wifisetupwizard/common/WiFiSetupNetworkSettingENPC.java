/*
 * Applies Wi-Fi and TCP/IP settings to a printer over ENPC in a fixed order: open, read Wi-Fi
 * authentication, lock the printer, write Wi-Fi settings, write IP settings, unlock, close.
 * Progress rises in steps of ten through the base class. A failure after authentication calls
 * endENPCSetting, closes the utility and finishes with an error code. Success and a failed
 * authentication read both reach the common close and finish at the end.
 */
package com.epson.tmutility.wifisetupwizard.common;

import android.content.Context;

import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.WifiAuthentication;

class WiFiSetupNetworkSettingENPC extends WiFiSetupNetworkSetting {

    @Override
    void setNetworkSettings(NetworkSettingData data, Context context) {
    	ENPCUtil enpcUtil = new ENPCUtil();

    	// An open that fails leaves nothing to close, so the method finishes with errorConnection
    	// at once.
    	if (!enpcUtil.open()) {
    		finish(WiFiSetupController.errorConnection);
    		return;
    	}

    	progress(10);

    	// ENPCカウンタ
    	short[] enpc_counter = new short[1];
    	String connectIPAddress = data.getConnectIPAddress();

    	// random Key(6byte)
        byte[] random = new byte[6];
        WifiAuthentication wifiAuthentication = new WifiAuthentication();

        // This stays errorConnection when getWiFiAuthentication fails, so that case reaches the
        // shared close and finish at the end with this code.
        int result = WiFiSetupController.errorConnection;

        // The same one-element counter array and six-byte random buffer are passed to every ENPC
        // call in the sequence.
        if (enpcUtil.getWiFiAuthentication(connectIPAddress, enpc_counter, random, wifiAuthentication)) {
        	progress(20);

        	// プリンタをロック
        	if (!enpcUtil.lockUnlockPrinter(connectIPAddress, enpc_counter, random, (short)240, "")) {
        		// エラー終了
        		endENPCSetting(enpcUtil, connectIPAddress, random, "");
        		enpcUtil.close();
        		progress(70);
        		finish(WiFiSetupController.errorConnection);
        		progress(80);
        		return;
        	}

        	// The helpers below supply the WEP algorithm, key length and key text, and give 0 or
        	// the passphrase for non-WEP security types.
        	progress(30);

        	// Wi-Fi設定
        	if (!enpcUtil.setWiFiSettings(connectIPAddress, enpc_counter, random, data.getPrinterSSID(), (byte)0, (byte)data.getSecurityType(),
        	        getWEPAuthAlgorithm(data), (short)1, getKeyLength(data), data.getIsWEPKeyInputHex(), getPassword(data))) {
        		// エラー終了
        		endENPCSetting(enpcUtil, connectIPAddress, random, "");
        		enpcUtil.close();
        		progress(70);
        		finish(WiFiSetupController.errorSetting);
        		progress(80);
        		return;
        	}

        	progress(40);

        	// TCP/IP
        	if (!enpcUtil.setIPInfo(connectIPAddress, enpc_counter, random, data.getIsDHCPSetting(), data.getPrinterIPAddress(), data.getPrinterSubnetMask(), data.getPrinterDefaultGatway())) {
        		// エラー終了
        		endENPCSetting(enpcUtil, connectIPAddress, random, "");
        		enpcUtil.close();
        		progress(70);
        		finish(WiFiSetupController.errorSetting);
        		progress(80);
        		return;
        	}

        	progress(50);

        	// プリンタのロックを解除
        	if(!enpcUtil.lockUnlockPrinter(connectIPAddress, enpc_counter, random, (short)1, "")) {
        		// エラー終了
        		endENPCSetting(enpcUtil, connectIPAddress, random, "");
        		enpcUtil.close();
        		progress(70);
        		finish(WiFiSetupController.errorSetting);
        		progress(80);
        		return;
        	}

        	progress(60);
        	result = WiFiSetupController.success;
        }

    	enpcUtil.close();

    	progress(70);

    	finish(result);

    	progress(80);
    }

    /**
     * Builds a fresh counter set to 0 rather than reusing the session counter, and passes the
     * given password, which is empty at every call site here.
     */
    private void endENPCSetting(ENPCUtil enpcUtil, String connectIPAddress, byte[] random,String password){
    	short[] enpc_counter = new short[1];
    	enpc_counter[0] = 0;
    	enpcUtil.lockUnlockPrinter(connectIPAddress, enpc_counter, random, (short)0, password);
    }

	/**
	 * Non-WEP types give 0. For WEP, auth method 1 maps to 0, 2 to 1, 3 to 4, and any other value
	 * to 0.
	 */
	private byte getWEPAuthAlgorithm(NetworkSettingData data) {

		if (!isWEP(data)) {
			return 0;
		}

		int methodWEPKey = data.getAuthMethodWEPKey();
		int enpcWEPAuthMethod = 0;

		switch (methodWEPKey) {
		case 1:
			enpcWEPAuthMethod = 0;
			break;
		case 2:
			enpcWEPAuthMethod = 1;
			break;
		case 3:
			enpcWEPAuthMethod = 4;
			break;
		}

		return (byte)enpcWEPAuthMethod;
	}

	/**
	 * Security type 1 gives 5, type 2 gives 13, and any other type gives 0.
	 */
	private byte getKeyLength(NetworkSettingData data) {

		int securityType = data.getSecurityType();

		if (1 == securityType) {
			return 5;
		} else if (2 == securityType) {
			return 13;
		}

		return 0;
	}

	private String getPassword(NetworkSettingData data) {
		if (!isWEP(data)) {
			return data.getPrinterPassphrase();
		}

		return data.getWEPKey();
	}

	/**
	 * Security types 1 and 2 count as WEP; getWEPAuthAlgorithm and getPassword both branch on this
	 * test.
	 */
	private boolean isWEP(NetworkSettingData data) {
		int securityType = data.getSecurityType();

		if ((1 == securityType) || (2 == securityType)) {
			return true;
		}

		return false;
	}

}
