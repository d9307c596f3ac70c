/*
 * Wraps WifiManager to query and switch Wi-Fi, and holds one process-wide NetworkCallback so
 * releaseBind can undo a process binding to a network.
 */
package com.epson.tmutility.common.accessory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WiFiController {
	WifiManager mManager;
	/**
	 * Static, so a callback stored through one caller can be released from any Context later.
	 */
	private static ConnectivityManager.NetworkCallback mNetworkCallback;

	public WiFiController(Context context){
		super();
		// Uses the application context so the WifiManager is not tied to the caller's activity.
		mManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isSupport(){
		return (mManager != null);
	}

	public boolean isEnabled(){
		if(mManager == null){
			return false;
		}else{
			return mManager.isWifiEnabled();
		}
	}

	public boolean setEnabled(boolean	flag){
		if(mManager == null){
			return false;
		}else{
			// For apps targeting Android 10 or later, setWifiEnabled returns false and leaves
			// Wi-Fi unchanged.
			return mManager.setWifiEnabled(flag);
		}

	}

	public static void setNetworkCallback(ConnectivityManager.NetworkCallback	callback){
		mNetworkCallback = callback;
	}

	public static void releaseBind(Context context){
		// On releases before Android 10 nothing is released and the stored callback stays in
		// place.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			if(mNetworkCallback != null){
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Unbinds the process first so traffic returns to the default network, then
				// unregisters; clearing the field makes a second call do nothing.
				connectivityManager.bindProcessToNetwork(null);
				connectivityManager.unregisterNetworkCallback(mNetworkCallback);
				mNetworkCallback = null;
			}
		}
	}

	public boolean connect(){
		return false;
	}

	public boolean disconnect(){
		return false;
	}
}
