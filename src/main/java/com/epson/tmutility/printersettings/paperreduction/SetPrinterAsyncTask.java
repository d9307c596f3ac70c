/*
 * Sends the paper-reduction settings held in an ARPSettingData to the printer as a
 * UtilityAsyncTask. It overrides three hooks: a preparation step on the setting data, reading
 * settings back from the printer, and the send itself. The send collects one id/value pair per
 * enabled item and writes them all between modeIn and modeOut.
 */
package com.epson.tmutility.printersettings.paperreduction;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.paperreduction.ARPSettingData;
import com.epson.tmutility.engine.usersettings.CVInfo;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;

public class SetPrinterAsyncTask extends UtilityAsyncTask {

	/**
	 * コンストラクタ
	 */
	protected SetPrinterAsyncTask(Context context, ARPSettingData data) {
		super(context);
		// Registers the change-settings failure message for this task.
		super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
		mSetting = data;
	}

	/**
	 * 用紙削減設定をプリンタへ送信する
	 */
	@Override
	protected int sendSpecificCommand() {
		// When no item is enabled it returns 0 without entering the mode, so nothing reaches the
		// printer.
		ModeChangeEngine modeChange = new ModeChangeEngine();
		CustomizeValueEngine communication = new CustomizeValueEngine();
		ArrayList<CVInfo> pramList = new ArrayList<CVInfo>();

		// 送信する設定がなければ何もしない
		if (false == getCommandParameter(pramList)) {
			return 0;
		}

		// Any non-zero code from a step ends the sequence and is returned as-is; a failed send
		// still leaves the mode.
		int error = modeChange.modeIn();
		if (error != 0) {
			return error;
		}

		error = communication.setValue(pramList);
		if (error != 0) {
			modeChange.modeOut();
			return error;
		}

		return modeChange.modeOut();
	}

	/**
	 * プリンタから設定を取得する
	 */
	@Override
	protected int getPrinterSettings() {
		return mSetting.getSettingsData(mContext, null, 2);
	}

	/**
	 * Checkとしているが、実際は前処理をする
	 */
	@Override
	protected boolean checkPrinterSettingData() {
		return mSetting.changeSettingData();
	}

	/**
	 * Parameterを用意する
	 */
	private boolean getCommandParameter(ArrayList<CVInfo> param) {
		// Clears the list, then adds one entry per enabled item in a fixed order; returns false
		// for a null list or when nothing was added.
		if(param == null) return false;

		param.clear();

		// Each item's selected value goes out under its own command id, and disabled items are
		// skipped rather than sent.
		SettingItem item = mSetting.getUpperSpaceReduction();
		if (item.isEnable()) {
			setParam(param, (byte)(0x65), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getExtraLowerSpaceReduction();
		if (item.isEnable()) {
			setParam(param, (byte)(0x66), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getLineSpaceReductionRate();
		if (item.isEnable()) {
			setParam(param, (byte)(0x67), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getLineFeedReductionRate();
		if (item.isEnable()) {
			setParam(param, (byte)(0x68), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getBarcodeHeightReductionRate();
		if (item.isEnable()) {
			setParam(param, (byte)(0x69), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getExtraTopMarginReduction();
		if (item.isEnable()) {
			setParam(param, (byte)(0x0d), item.getUserSelectedPrinterInfo());
		}
		item = mSetting.getCharacterHeightReductionRate();
		if (item.isEnable()) {
			setParam(param, (byte)(0x6a), item.getUserSelectedPrinterInfo());
		}

		if (param.size() == 0) return false;
		return true;
	}

	/**
	 * Wraps one id and value in a new CVInfo and appends it to the list.
	 */
	private void setParam(ArrayList<CVInfo> param, byte commandId, int value){
		CVInfo info = new CVInfo();
		info.id = commandId;
		info.value = value;
		param.add(info);
	}

	private ARPSettingData		mSetting;
}
