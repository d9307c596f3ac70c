/*
 * Lists the Wi-Fi broadcast actions. getAction gives the WifiManager action string to put into an
 * IntentFilter.
 */
package com.epson.tmutility.common.accessory;

import android.net.wifi.WifiManager;

/**
 * Each entry holds the Wi-Fi broadcast action string to register for.
 */
public enum IntentListWiFi {
	INTENT_WIFI_STATE_CHANGE(WifiManager.WIFI_STATE_CHANGED_ACTION);

	private String _action;

	IntentListWiFi(String action)
	{
		_action = action;
	}
	public String getAction()
	{
		return _action;
	}
}
