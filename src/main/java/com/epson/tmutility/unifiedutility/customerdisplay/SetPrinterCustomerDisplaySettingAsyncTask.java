/*
 * Writes customer display settings to the printer and reads them back, as a UtilityAsyncTask.
 * sendSpecificCommand builds the command bytes from the shared CustomerDisplaySettingData and
 * sends them between entering and leaving setup mode. getPrinterSettings checks the display status
 * before reloading the data into that same object. checkPrinterSettingData reports whether the
 * data changed. Every step returns a nonzero code on failure, and that code is passed straight
 * back.
 */
package com.epson.tmutility.unifiedutility.customerdisplay;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.usersettings.ModeChangeEngine;
import com.epson.tmutility.engines.usersettings.RealtimeStatusEngine;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomerDisplaySettingData;

import java.util.ArrayList;

public class SetPrinterCustomerDisplaySettingAsyncTask extends UtilityAsyncTask{

	private CustomerDisplaySettingData mCustomerDisplaySettingData = null;

	private static final byte[] CMD_PARAMETER_DMD_STATUS = {0x12, 0x02};

	private static final int BLUETOOTH_WAIT_TIME = 4000;

	private static final byte DMD_READY = 0x12;

	private static final int REALTIME_STATUS_TIMEOUT = 15000;

	protected SetPrinterCustomerDisplaySettingAsyncTask(Context context, CustomerDisplaySettingData customerDisplaySettingData) {
		super(context);

		// Set the error message failed to change settings.
		super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);

		mCustomerDisplaySettingData = customerDisplaySettingData;
	}

	@Override
	protected int sendSpecificCommand() {
		ModeChangeEngine modeEngine = new ModeChangeEngine(getPort(), mDeviceType);
		ArrayList<Byte> commandDataList = new ArrayList<Byte>();

		// Building the command comes first, so a failure here returns before the printer is
		// switched into setup mode.
		int ret = mCustomerDisplaySettingData.getCustomerDisplaySettingDataCommand(commandDataList);
		if (ret != 0) {
			return ret;
		}

		// Go to the setup mode.
		ret = modeEngine.modeIn();
		if (ret != 0) {
			return ret;
		}

		// Send the customer display settings command.
		byte[] senddata = new byte[commandDataList.size()];
		// Unboxes the collected Byte list, element by element, into the raw array that sendCommand
		// takes.
		for (int i = 0; i < senddata.length; i++) {
			senddata[i] = commandDataList.get(i);
		}

		ret = sendCommand(senddata, 10000, false);   //Customer display
		if (ret != 0) {
			return ret;
		}

		// Exit from setup mode.
		ret = modeEngine.modeOut();
		if (ret != 0) {
			return ret;
		}

		// Bluetooth connection: wait before continuing.
		PrinterInfo pi = AppPrefs.loadPrinterInfo(mContext);
		// Only device type 1 pauses for BLUETOOTH_WAIT_TIME (4000 ms) after setup mode ends; an
		// interrupt only prints its stack trace, and the method still returns 0.
		if (pi.getDeviceType() == 1) {
			try {
				Thread.sleep(BLUETOOTH_WAIT_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	@Override
	protected int getPrinterSettings(EpsonIo epsonIo) {
		// Check the operation status of the customer display.
		RealtimeStatusEngine statusEngine = new RealtimeStatusEngine(epsonIo, mDeviceType);
		// The status request is built from 4 and CMD_PARAMETER_DMD_STATUS and is checked against
		// DMD_READY with REALTIME_STATUS_TIMEOUT (15000 ms); the settings are read only if this
		// check returns 0.
		byte[] command = statusEngine.getCommand((byte) 4, CMD_PARAMETER_DMD_STATUS);
		int ret = statusEngine.chaekRealtimeStatus(command, DMD_READY, REALTIME_STATUS_TIMEOUT);
		if (ret != 0) {
			return ret;
		}

		// Get the customer display setting data from the printer.
		ret = mCustomerDisplaySettingData.getCustomerDisplaySettingData(epsonIo, 2, mContext);
		return ret;
	}

	@Override
	protected boolean checkPrinterSettingData() {
		// Check the customer display settings data changing.
		return mCustomerDisplaySettingData.changeSettingData();
	}
}
