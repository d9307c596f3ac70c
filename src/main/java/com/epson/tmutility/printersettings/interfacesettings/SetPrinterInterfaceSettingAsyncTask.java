/*
 * Writes the edited interface settings to the printer as a UtilityAsyncTask. sendSpecificCommand
 * turns each enabled setting into a customize value entry and an enabled tethering item into a
 * memory switch entry, then writes them between modeIn and modeOut. A non-zero result goes first
 * to the caller's AsyncTaskCallbackInterface, and the base class handles it only when that
 * callback returns false.
 */
package com.epson.tmutility.printersettings.interfacesettings;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.interfacesettings.InterfaceSettingData;
import com.epson.tmutility.engine.usersettings.CVInfo;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.MSWInfo;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.batchsave.IBatSaveResultCallback;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;

public class SetPrinterInterfaceSettingAsyncTask extends UtilityAsyncTask {

	private InterfaceSettingData mInterfaceSettingData;
	private AsyncTaskCallbackInterface mCallback;

	SetPrinterInterfaceSettingAsyncTask(Context context, InterfaceSettingData settingData, AsyncTaskCallbackInterface mCallback, IBatSaveResultCallback callbackInterface, boolean isConnectWiFiDirect) {
		super(context);
		super.setBatSaveResultCallback(callbackInterface);
		super.setIsConnectWiFiDirect(isConnectWiFiDirect);

		mInterfaceSettingData = settingData;
		this.mCallback = mCallback;
	}

    @Override
	protected void onPostExecute(Integer result) {
		// A zero result always goes straight to the base class; the caller's callback is asked
		// only about failures.
		if (result == 0) {
			super.onPostExecute(result);
		}
		else {
			// The progress display is closed before the callback runs.
			this.exitProgress();
			if (!mCallback.onAsyncTaskFinished(result)) {
				super.onPostExecute(result);
			}
		}
	}

  @Override
	protected int sendSpecificCommand() {
		int ret = 0;

		ModeChangeEngine modeEngine = new ModeChangeEngine();
		ArrayList<CVInfo> cvList = new ArrayList<CVInfo>();

		// With no enabled item, tethering included, returns 0 without entering mode, so the task
		// counts as a success.
		if(!getCommandParameter(cvList) && !mInterfaceSettingData.getNetworkTethering().isEnable()) {
			return 0;
		}

		// modeOut below runs whether modeIn succeeded or not; the writes only happen on success.
		ret = modeEngine.modeIn();
		if(ret == 0) {
		   // customize value setting
		   CustomizeValueEngine cvEngine = new CustomizeValueEngine();
		   if (!cvList.isEmpty()) {
			   // A failure here is kept in ret, yet the tethering write below is still attempted.
			   ret = cvEngine.setValue(cvList);
		   }

		   SettingItem networkTethering = mInterfaceSettingData.getNetworkTethering();

		   // memory switch setting
		   if ( networkTethering.isEnable() ) {
			   MemorySwitchEngine msEngine = new MemorySwitchEngine();
			   MSWInfo mswInfo = new MSWInfo();
			   ArrayList<MSWInfo> mswList = new ArrayList<MSWInfo>();

			   // Example: a selected value of 1 gives 0x31 followed by seven bytes of 0x32; any
			   // other value puts 0x30 first instead.
			   mswInfo.id = 0x05;
			   for (int i = 0; i < 8; i++)
				   mswInfo.value[i] = 0x32;

			   if (networkTethering.getUserSelectedPrinterInfo() == 1)
				   mswInfo.value[0] = 0x31;
			   else
				   mswInfo.value[0] = 0x30;

			   mswList.add(mswInfo);

			   int mswRet = msEngine.setValue(mswList);
			   // The first failure code is kept.
			   if (ret == 0) {
				   ret = mswRet;
			   }
		   }
		}
		modeEngine.modeOut();

		return ret;
	}

	@Override
	protected int getPrinterSettings() {
		int ret;
        ret = mInterfaceSettingData.reloadInterfaceSettingData(2,mContext);
		return ret;
	}

	@Override
	protected boolean checkPrinterSettingData() {
		return mInterfaceSettingData.changeSettingData();
	}

	/**
	 * Returns false for a null list; otherwise it rebuilds the list from scratch with up to three
	 * entries, one per enabled setting.
	 */
	private boolean getCommandParameter(ArrayList<CVInfo> cvInfoList) {
		if(cvInfoList == null) {
			return false;
		}
		cvInfoList.clear();

		SettingItem mainInterface = mInterfaceSettingData.getMainInterface();
		if(mainInterface.isEnable())
		{
			// The mask keeps only the low 8 bits, so a selected value of 0x1FF is sent as 0xFF;
			// the time setting below is passed unmasked.
			int value = (mainInterface.getUserSelectedPrinterInfo() & 0x000000FF);
			setParam(cvInfoList, (byte)0x15, value);
		}

		SettingItem timeUntilChangingInterface = mInterfaceSettingData.getTimeUntilChangingInterface();
		if(timeUntilChangingInterface.isEnable())
		{
			int value = timeUntilChangingInterface.getUserSelectedPrinterInfo();
			setParam(cvInfoList, (byte)0x14, value);
		}

		SettingItem interfaceSelect = mInterfaceSettingData.getInterfaceSelect();
		if(interfaceSelect.isEnable())
		{
			int value = (interfaceSelect.getUserSelectedPrinterInfo() & 0x000000FF);
			setParam(cvInfoList, (byte)0x0A, value);
		}

		// An empty list tells sendSpecificCommand to skip the customize value write.
		if(cvInfoList.size() == 0) {
			return false;
		}

		return true;
	}

	private void setParam(ArrayList<CVInfo> cvInfoList, byte id, int value)
	{
		CVInfo info = new CVInfo();
		info.id = id;
		info.value = value;
		cvInfoList.add(info);
	}
}
