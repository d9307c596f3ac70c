/*
 * Base for the Wi-Fi setup strategies: subclasses override setNetworkSettings and report through
 * progress and finish, which reach the stored callback only when one has been set.
 */
package com.epson.tmutility.wifisetupwizard.common;

import android.content.Context;

class WiFiSetupNetworkSetting {

	SetupControllerCallback callback = null;

	void setCallback(SetupControllerCallback callback) {
    	this.callback = callback;
	}

	void progress(int value) {
		if (callback != null) {
			callback.onProgress(value);
		}
	}

	void finish(int value) {
		if (callback != null) {
			callback.onFinish(value);
		}
	}

	void setNetworkSettings(NetworkSettingData data, Context context) {
	}

}
