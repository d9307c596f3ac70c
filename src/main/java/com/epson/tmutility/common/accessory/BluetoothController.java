/*
 * Wraps the default Bluetooth adapter to report whether it exists and is on, and asks the user to
 * turn it on.
 */
package com.epson.tmutility.common.accessory;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.epson.tmutility.common.permission.RuntimePermissionHandler;

public class BluetoothController {
	BluetoothAdapter mAdapter;
	public static final int	REQUEST_ENABLE_BLUETOOTH = 1;

	public BluetoothController(){
		// Null on hardware without Bluetooth; every method then returns false or does nothing.
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public boolean isSuport(){
		return (mAdapter != null);
	}

	public boolean isEnabled(){
		if(mAdapter == null){
			return false;
		}else{
			return mAdapter.isEnabled();
		}

	}

	public void enableBluetooth(Activity	activity){
		if(mAdapter == null){
			return;
		}
		// The request is sent only when the Bluetooth and location permissions are granted;
		// otherwise nothing happens. The user's answer arrives in the activity's onActivityResult
		// with REQUEST_ENABLE_BLUETOOTH.
		if(RuntimePermissionHandler.Companion.hasPermissions(activity,
				RuntimePermissionHandler.Companion.getBluetoothLocationPermissions())){
			Intent	intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			try{
				// Any exception from starting the request is swallowed, so the caller gets no sign
				// that it failed.
				activity.startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
			}catch(Exception exception){
			}
		}
	}
}
