package com.epson.tmutility.wifisetupwizard.common;

import android.content.Context;

public class WiFiSetupController {

	// Success
	static public final int success = 0;

	// Unknown
	static public final int unknown = -1;

	// Failed to connect to printer
	static public final int errorConnection = 1;

	// Failed to configure the printer
	static public final int errorSetting = 2;

	// Password is incorrect
	static public final int errorAuthentication = 3;

	// Verification Error
	static public final int errorCertificateVerification = 4;

    /**
     * ネットワーク設定を行う
     * @param data
     * @param context
     * @param callback
     */
	public void setNetworkSettings(NetworkSettingData data, Context context, SetupControllerCallback callback) {

		// Returns at once; the whole setup runs on a new thread, so the callback methods are
		// called off the caller's thread.
		new Thread(() -> {
			WiFiSetupNetworkSetting setting;
			String simpleAPMode = data.getSimpleAPMode();

			// getSimpleAPMode must not return null. Only modes "5" and "6" use JSON; any other
			// value uses ENPC.
			if (simpleAPMode.equals("5") || simpleAPMode.equals("6")) {
				// JSONを介して無線LAN設定を行う
				setting = new WiFiSetupNetworkSettingJSON();
			} else {
				// ENPCを介して無線LAN設定を行う
				setting = new WiFiSetupNetworkSettingENPC();
			}

			setting.setCallback(callback);
			setting.setNetworkSettings(data, context);
		}).start();
	}
}
