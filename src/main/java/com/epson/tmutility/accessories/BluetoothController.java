package com.epson.tmutility.accessories;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Wraps the default BluetoothAdapter; every method treats a null adapter as a device without
 * Bluetooth.
 */
public class BluetoothController {

	/**
	 * Request code handed to startActivityForResult; the Activity receives it in onActivityResult
	 * when the enable dialog closes.
	 */
	public static final int REQUEST_ENABLE_BLUETOOTH = 1;
	BluetoothAdapter mAdapter = null;
	
	public BluetoothController() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	public boolean isSuport(){
		return (mAdapter != null) ? true:false;
	}
	
	public boolean isEnabled(){
		if( mAdapter == null){
			return false;
		}
		
		return mAdapter.isEnabled();
	}
	
	/**
	 * Turns Bluetooth on or off.
	 * When turning on with an Activity, the user is asked through a system dialog.
	 * @param cActivity_ Activity that receives the request result, or null to enable directly
	 * @param  OnOff_ true:on false:off
	 * @return result of a direct enable/disable; false when a dialog was requested
	 */
	public boolean setEnabled(Activity cActivity_,boolean OnOff_){
		boolean bRet = false;
		if( mAdapter == null){
			return bRet;
		}
		
		if(OnOff_ == true){
			if(cActivity_ != null){
				Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				try {
					// Returns at once without waiting for the user, so bRet stays false here even
					// if Bluetooth is then turned on.
					cActivity_.startActivityForResult(i, REQUEST_ENABLE_BLUETOOTH);
				} catch (ActivityNotFoundException cException) {
					bRet = false;
				}
			}
			else{
				bRet = mAdapter.enable();
			}
		}
		else{
			bRet = mAdapter.disable();
		}
		
		return bRet;
	}
}
