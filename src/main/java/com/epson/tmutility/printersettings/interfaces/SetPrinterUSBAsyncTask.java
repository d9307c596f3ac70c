/*
 * Writes the selected USB class to the printer. sendSpecificCommand enters the setting mode, sends
 * the value with usbEngine.set under ID 0x01, then calls modeOut whatever the earlier results.
 * Reloading and change detection are handed to USBSettingData.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.data.USBSettingData;
import com.epson.tmutility.engines.usersettings.ModeChangeEngine;
import com.epson.tmutility.engines.usersettings.USBInterfaceEngine;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;

/**
 * Sends the USB settings to the printer.
 */
public class SetPrinterUSBAsyncTask extends UtilityAsyncTask {

	private				USBSettingData			mSettingData			= null;

	/**
	 * @param	context				context
	 * @param	settingData			USB setting data
	 */
	SetPrinterUSBAsyncTask(	Context context, USBSettingData settingData ) {

		super( context );

		super.setTaskFailedMessage( R.string.CM_Failed_To_Change_Settings );

		mSettingData			= settingData;
	}

	@Override
	protected int sendSpecificCommand() {

		int error;

		ModeChangeEngine			modeEngine	= new ModeChangeEngine( getPort(), mDeviceType );
		USBInterfaceEngine			usbEngine	= new USBInterfaceEngine( getPort() );

		error	= modeEngine.modeIn();
		if ( error == 0 ) {

			// The cast keeps only the low 8 bits of the selected value, e.g. 0x131 would be sent
			// as 0x31.
			error	= usbEngine.set( (byte) 0x01, (byte) mSettingData.getUSBClass().getUserSelectedPrinterInfo() );
		}

		// Runs even when modeIn failed; the returned code is the modeIn error, or the set error
		// when modeIn succeeded.
		modeEngine.modeOut();

		return error;
	}

	@Override
	protected int getPrinterSettings( EpsonIo epsonIo ) {

		return mSettingData.getUSBSettingData( epsonIo, 2 );
	}

	@Override
	protected boolean checkPrinterSettingData() {

		return mSettingData.changeSettingData();
	}
}
