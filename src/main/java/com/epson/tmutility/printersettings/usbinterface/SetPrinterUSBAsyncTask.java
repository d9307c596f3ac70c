/*
 * Writes the USB class chosen on the USB interface screen to the printer, filling in the hooks of
 * the UtilityAsyncTask flow. sendSpecificCommand enters the settings mode, sets item 1 to the
 * user-selected class and leaves the mode again; checkPrinterSettingData reports whether anything
 * changed, and getPrinterSettings reloads the printer's values for comparison.
 */
package com.epson.tmutility.printersettings.usbinterface;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.usbinterface.USBSettingData;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.engine.usersettings.USBInterfaceEngine;
import com.epson.tmutility.printersettings.batchsave.IBatSaveResultCallback;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

public class SetPrinterUSBAsyncTask extends UtilityAsyncTask {

	private final USBSettingData mSettingData;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * 			Activityのコンテキスト
	 */
	SetPrinterUSBAsyncTask(Context context, USBSettingData data, IBatSaveResultCallback callback, boolean isEpDongle) {
		super(context);
		super.setBatSaveResultCallback(callback);
		super.setIsConnectWiFiDirect(isEpDongle);
		mSettingData = data;
	}

	@Override
	protected int sendSpecificCommand()  {
		int ret;

		ModeChangeEngine modeEngine = new ModeChangeEngine();
		USBInterfaceEngine interfaceUSBEngine = new USBInterfaceEngine();

		// モードを移行
		ret = modeEngine.modeIn();
		if(ret == 0){

			// USBクラスを設定する
			ret = interfaceUSBEngine.set((byte)1, (byte)mSettingData.getUSBClass().getUserSelectedPrinterInfo());
		}

		// モードを終了
		modeEngine.modeOut();
		return  ret;
	}

	@Override
	protected boolean checkPrinterSettingData() {
		return mSettingData.changeSettingData();
	}

	@Override
	protected int getPrinterSettings() {
		//現在のプリンタの設定とズレがないかチェック
		return mSettingData.getUSBSettingData(2);
	}
}
