/*
 * Sends the user's paper-reduction choices to the printer as a background task, built on the
 * shared UtilityAsyncTask flow. sendSpecificCommand gathers one CVInfo entry for each enabled
 * setting. It then enters the printer's setting mode, writes the values and leaves the mode,
 * stopping at the first non-zero result. When no setting is enabled, nothing is sent and 0 is
 * returned. Reading and change detection are delegated to the ARPSettingData passed in.
 */
package com.epson.tmutility.unifiedutility.paperreduction;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.usersettings.CVInfo;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.ModeChangeEngine;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.ARPSettingData;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

/**
 * プリンタに設定値の変更コマンドを送信し、変更を反映させる AsyncTask クラス.<br>
 * ユーザがUIで指定した設定値、設定対象に従ってコマンドを送信し、設定値の変更を実際のプリンタに反映する.<br>
 * 
 */
public class SetPrinterAsyncTask extends UtilityAsyncTask {

	/** 設定値保持クラス */
	private ARPSettingData mSetting = null;

	/**
	 * コンストラクタ
	 */
	protected SetPrinterAsyncTask(Context context, ARPSettingData setting) {
		super(context);

		// On failure, the base task reports the "failed to change settings" message.
		super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);

		mSetting = setting;

		return;
	}

	/* 処理 */
	@Override
	protected int sendSpecificCommand() {
		// 送信する設定が無い場合は成功(0)を返す
		int ret = 0;
		
		ModeChangeEngine modeEngine = new ModeChangeEngine(getPort(), mDeviceType);

		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(mContext);
		CustomizeValueEngine engine = new CustomizeValueEngine(getPort(), mDeviceType, printerInfo.getPrinterName());
		ArrayList<CVInfo> cvlist = new ArrayList<CVInfo>();

		// The mode is left only after a successful write. A failed write returns its error code
		// and does not call modeOut.
		if ( getCommandParameter(cvlist) == true ) {
			ret = modeEngine.modeIn();
			if ( ret == 0) {
				ret = engine.setValue(cvlist);
				if ( ret == 0) {
					ret = modeEngine.modeOut();
					if (ret != 0) {
						ret = ret;
					}
				}
			}
		}

		return ret;
	}

	@Override
	protected int getPrinterSettings(EpsonIo port) {
		// Reading of the current values is delegated to the settings object, with a fixed mode
		// argument of 2.
		return mSetting.getARPSettingData(port, 2, mDeviceType, mContext);
	}

	@Override
	protected boolean checkPrinterSettingData() {
		return mSetting.changeSettingData();
	}
	
	/**
	 * Clears the list, then adds entries in a fixed order, one per enabled item, each carrying
	 * that item's selected value. It returns true only if at least one entry was added. A null
	 * list gives false.
	 */
	private boolean getCommandParameter(ArrayList<CVInfo> cvlist)
	{
		boolean ret = false;

		if(null != cvlist) {

			cvlist.clear();

			SettinItem setting = mSetting.getnExtraUpperSpaceReduction();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)101, setting.getUserSelectedPrinterInfo());
			}

			setting = mSetting.getnExtraLowerSpaceReduction();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)102, setting.getUserSelectedPrinterInfo());
			}

			setting = mSetting.getnLineSpaceReductionRate();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)103, setting.getUserSelectedPrinterInfo());
			}

			setting = mSetting.getnLineFeedReductionRate();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)104, setting.getUserSelectedPrinterInfo());
			}

			setting = mSetting.getnBarcodeHeightReductionRate();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)105, setting.getUserSelectedPrinterInfo());
			}

			setting = mSetting.getnExtraTopMarginReduction();
			if (setting.isEnable()) {
				setParam(cvlist, (byte)13, setting.getUserSelectedPrinterInfo());
			}

			if (cvlist.size() != 0) {
				ret = true;
			}
		}

		return ret;
	}

	private void setParam(ArrayList<CVInfo> cvlist, byte obj_id, int value)
	{
		// Each call creates a new entry, so an id is added again if called twice.
		CVInfo cv = new CVInfo();
		cv.id = obj_id;
		cv.value = value;
		cvlist.add(cv);
	}
}
