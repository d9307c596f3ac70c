/*
 * Writes the Bluetooth interface settings held in BluetoothSettingData to the printer and reports
 * the outcome through SetResultCallback. sendSpecificCommand first switches the printer mode with
 * changeMode(2, 1). It then sends device name and passkey, followed by the optional power saving
 * and security values, each step running only while error is still 0. Once the first mode change
 * has succeeded, changeMode(2, 2) and a one-second pause follow on every path. getPrinterSettings
 * and checkPrinterSettingData hand reloading and change detection to the setting data.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.data.BluetoothSettingData;
import com.epson.tmutility.engines.usersettings.BluetoothIFEngine;
import com.epson.tmutility.printerSettings.base.SetResultCallback;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;

public class SetPrinterBluetoothAsyncTask extends UtilityAsyncTask {
	
	private	BluetoothSettingData	mSetting			= null;
	private	SetResultCallback		mSetResultCallback	= null;

	protected SetPrinterBluetoothAsyncTask(Context context, SetResultCallback setResultCallback,
	                                                                               BluetoothSettingData settingData) {
		super(context);

		super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);

		mSetResultCallback		= setResultCallback;
		mSetting				= settingData;
	}

	@Override
	protected void onPostExecute(Integer error) {
		// The base class handles the raw code first; the callback then gets only 0 or -1, e.g. an
		// error of 5 is reported as -1.
		super.onPostExecute(error);

		// 0: completed, -1: failed
		int	funcResult	= -1;
		if (error.intValue() == 0)
			funcResult	= 0;

		// The callback is optional; with null, only the base-class handling runs.
		if (mSetResultCallback != null)
			mSetResultCallback.setResultCallback(funcResult);
	}

	@Override
	protected int sendSpecificCommand() {

		BluetoothIFEngine bluetoothIFEngine =
			                  new BluetoothIFEngine(getPort(), mSetting.getDeviceType(), mSetting.getPrinterName());

		// If this first mode change fails, the method returns at once without calling
		// changeMode(2, 2).
		int error = bluetoothIFEngine.changeMode(2, 1);
		if (error != 0) {
			return error;
		}

		error	= bluetoothIFEngine.setValue((byte) 0x41, mSetting.getDeviceNameItem().getSetValue()); // Device Name

		if (error == 0) {
			error	= bluetoothIFEngine.setValue((byte) 0x31, mSetting.getPassKeyItem().getSetValue()); // PassKey
		}

		if (error == 0) {
			// Power Saving
			int powerSaving	= mSetting.getPowerSaving();
			// Power saving is skipped when its value is -1 or 0xFF; the remaining settings still
			// run.
			if ( (-1 != powerSaving) && (0xFF != powerSaving ) ) {
				error	= bluetoothIFEngine.setValue((byte) 0x5C, mSetting.getPowerSavingItem().getSetValue());	// Power Saving
			}

			// Security settings are sent only when the printer supports them
			if (error == 0 && 0x00 != mSetting.getSecurityType() && 0xFF != mSetting.getScurity()) {

				//Security Mode
				error	= bluetoothIFEngine.setValue((byte) 0x52, mSetting.getSecurityModeItem().getSetValue());

				//Encryption Require
				if(error == 0) {
					// Each security value is sent only while every earlier step returned 0, so the
					// first failure stops the rest.
					error	= bluetoothIFEngine.setValue((byte) 0x53, mSetting.getEncryptionItem().getSetValue());
				}

				//Man In The Middle
				if(error == 0) {
					error	= bluetoothIFEngine.setValue((byte) 0x54, mSetting.getMITMItem().getSetValue());
				}

				//IO Capability
				if(error == 0) {
					error	= bluetoothIFEngine.setValue((byte) 0x55, mSetting.getIO_CapabilityItem().getSetValue());
				}

				//Pairing Passkey Print
				if(error == 0) {
					error	= bluetoothIFEngine.setValue((byte) 0x56, mSetting.getPrintPasskeyItem().getSetValue());
				}

				//Pairing Mode
				if(error == 0) {
					error	= bluetoothIFEngine.setValue((byte) 0x57, mSetting.getPairingModeItem().getSetValue());
				}

				//Bluetooth Search Mode
				if(error == 0) {
					bluetoothIFEngine.setValue((byte) 0x58, mSetting.getSearchModeItem().getSetValue());
				}
			}
		}

		// This runs whether or not the settings above succeeded; its result is returned only
		// when the settings above succeeded.
		int modeError = bluetoothIFEngine.changeMode(2, 2);
		if (error == 0) {
			error = modeError;
		}

		// Give the printer time to apply the settings
		try {
			// The pause also runs after failed settings. An interrupt only prints the stack trace
			// and does not change the returned error.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return error;
	}

	@Override
	protected int getPrinterSettings(EpsonIo epsonio) {
		return mSetting.getPrinterSetting(epsonio, 2);
	}

	@Override
	protected boolean checkPrinterSettingData() {
		return mSetting.isChanged();
	}

}
