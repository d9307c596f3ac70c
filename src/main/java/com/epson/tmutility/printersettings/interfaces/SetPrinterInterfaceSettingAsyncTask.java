/*
 * Sends interface settings to the printer as customize values, plus a network tethering memory
 * switch. sendSpecificCommand gathers the enabled items into CVInfo entries through
 * getCommandParameter. If there are none and tethering is disabled, it returns 0 without changing
 * the printer mode. Otherwise it enters the mode, sends the customize values and then the memory
 * switch, keeps the first error and calls modeOut. On failure the callback is asked first and can
 * take over error reporting from the base class.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.data.InterfaceSettingData;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.engines.usersettings.CVInfo;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.MSWInfo;
import com.epson.tmutility.engines.usersettings.MemorySwitchEngine;
import com.epson.tmutility.engines.usersettings.ModeChangeEngine;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;

import java.util.ArrayList;

/**
 * Sends the interface settings to the printer.
 */
public class SetPrinterInterfaceSettingAsyncTask extends UtilityAsyncTask {

	private InterfaceSettingData mInterfaceSettingData;

	/**
	 * Must not be null, because onPostExecute calls it on every failure.
	 */
	private AsyncTaskCallbackInterface mCallback;

	/**
	 * @param	context						context
	 * @param	interfaceSettingData		setting data
	 * @param	callback					called when the task fails
	 */
	SetPrinterInterfaceSettingAsyncTask( Context context, InterfaceSettingData interfaceSettingData, AsyncTaskCallbackInterface callback ){

		super( context );

		super.setTaskFailedMessage( R.string.CM_Failed_To_Change_Settings );

		mInterfaceSettingData		= interfaceSettingData;
		mCallback = callback;
	}

	@Override
	protected void onPostExecute(Integer error) {

		// On failure the progress display is closed first. A false return from the callback lets
		// the base class handle the error as usual; true means the callback has taken over.
		// Success always goes to the base class.
		if ( error != 0 ){
			exitProgress();
			if( !mCallback.onAsyncTaskFinished(error) ){
				super.onPostExecute( error );
			}

		}else{
			super.onPostExecute( error );
		}
	}

	@Override
	protected int sendSpecificCommand() {

		int error;
		ModeChangeEngine modeEngine			= new ModeChangeEngine( getPort(), mDeviceType );

		// When no parameter nor tethering is enabled, the task returns 0 before modeIn, so no mode
		// change happens.
		ArrayList<CVInfo>	cvArray			= new ArrayList<CVInfo>();
		// Nothing to send
		if ( !getCommandParameter( cvArray ) && !mInterfaceSettingData.getNetworkTethering().isEnable() )
			return 0;

		// modeOut at the end runs even when modeIn fails.
		error	= modeEngine.modeIn();

		if ( error == 0 ) {
			PrinterInfo		printerInfo = AppPrefs.loadPrinterInfo( mContext );
			CustomizeValueEngine	customizeValueEngine	= new CustomizeValueEngine( getPort() , mDeviceType, printerInfo.getPrinterName() );

			// The list is empty when only tethering is enabled; then no customize value command is
			// sent.
			if ( !cvArray.isEmpty() ) {
				error	= customizeValueEngine.setValue( cvArray );
			}

			// Network Tethering
			SettingItem item = mInterfaceSettingData.getNetworkTethering();

			if ( item.isEnable() ) {

				MemorySwitchEngine memorySwitchEngine = new MemorySwitchEngine( getPort(), mDeviceType, printerInfo.getPrinterName() );
				MSWInfo mMSWInfo = new MSWInfo();
				ArrayList<MSWInfo> arrayMSW = new ArrayList<MSWInfo>();

				// Switch 0x05 starts with all eight positions at 0x32, and only position 0 carries
				// the tethering choice: a selected value of 0x01 gives 0x31, any other value gives
				// 0x30.
				mMSWInfo.id = 0x05;
				for (int i = 0; i <8; i++) {
					mMSWInfo.value[i] = 0x32;	// '2': leave unchanged
				}
				if(item.getUserSelectedPrinterInfo() ==  0x01){
					mMSWInfo.value[0] = 0x31; // 1:ON
				}else{
					mMSWInfo.value[0] = 0x30; // 0:OFF
				}
				arrayMSW.add(mMSWInfo);

				int mswError = memorySwitchEngine.setValue(arrayMSW);
				// A memory switch error is kept only when the customize value step succeeded, so
				// the first error is returned.
				if ( error == 0 ) {
					error = mswError;
				}
			}

		}

		modeEngine.modeOut();

		return error;
	}

	@Override
	protected int getPrinterSettings( EpsonIo epsonIo ) {

		return mInterfaceSettingData.reloadInterfaceSettingData(epsonIo, 2, mContext);
	}

	@Override
	protected boolean checkPrinterSettingData() {

		return mInterfaceSettingData.changeSettingData();

	}

	/**
	 * Builds the customize value parameters to send.
	 * @param	arg				list to fill
	 * @return			true when there is at least one parameter
	 */
	private boolean	getCommandParameter( ArrayList<CVInfo> arg ){

		if  ( arg == null ) {
			return false;
		}

		// Clearing first means a list passed in again carries no entries from an earlier call.
		arg.clear();

		SettingItem item = mInterfaceSettingData.getMainInterface();
		if  ( item.isEnable() ) {
			// Main interface and interface select send only their low byte, e.g. 0x0102 becomes
			// 0x02; the value for ID 0x14 is sent whole.
			setParam(arg, (byte)0x15, item.getUserSelectedPrinterInfo() & 0x00FF);
		}

		item = mInterfaceSettingData.getTimeUntilChangingInterface();

		if  ( item.isEnable() ) {
			setParam(arg, (byte)0x14, item.getUserSelectedPrinterInfo());
		}

		//Interface Select
		item = mInterfaceSettingData.getInterfaceSelect();
		if  ( item.isEnable() ) {
			setParam(arg, (byte)0x0A, item.getUserSelectedPrinterInfo() & 0x00FF);
		}


		// Holds one entry per enabled item, from none to three.
		return ( arg.size() != 0 );
	}
	
	private void setParam(ArrayList<CVInfo> arg,byte id,int value){
		CVInfo cvInfo = new CVInfo();
		cvInfo.id		= id;
		cvInfo.value	= value;
		arg.add(cvInfo);
	}
}
