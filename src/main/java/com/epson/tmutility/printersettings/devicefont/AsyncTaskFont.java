/*
 * Applies the device-font choices to the printer within UtilityAsyncTask's stage sequence.
 * sendSpecificCommand enters a mode, writes the code page and the international character set when
 * each item is enabled, and leaves the mode whatever the result. The settings are then read back
 * through FontSettingData, and the check step never reports an error.
 */
package com.epson.tmutility.printersettings.devicefont;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.devicefont.FontSettingData;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

/**
 * デバイスフォント画面 非同期処理クラス
 */
public class AsyncTaskFont extends UtilityAsyncTask {
	
	/* 設定データ */
	private FontSettingData mSettingData = null;

	/**
	 * コンストラクタ
	 */
	AsyncTaskFont(final Context context, FontSettingData settingData) {
		super(context);
		// Failure dialogs show the settings-change text instead of the converted error code,
		// except for code 2.
		super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);

		// 設定データ
		mSettingData = settingData;
	}

	@Override
	protected int sendSpecificCommand() {
		// コマンド生成エンジン
		ModeChangeEngine modeEngine = new ModeChangeEngine();

		// デバイスフォント設定生成エンジン
		CustomizeValueEngine customizeEngine = new CustomizeValueEngine();
		// Each setValue runs only while result is still 0, so the first failure skips the rest; a
		// disabled item leaves result unchanged.
		int result = modeEngine.modeIn();

		if (result == 0) {
			// リモートモード開始

			// コードページ
			SettingItem settingItem = mSettingData.getCodePage();
			if (settingItem.isEnable()) {
				byte settingValue = (byte) settingItem.getUserSelectedPrinterInfo();
				result = customizeEngine.setValue((byte) 0x08, settingValue);
			}

			if (result == 0) {
				// 使用国
				settingItem = mSettingData.getInternationalCharSet();
				if (settingItem.isEnable()) {
					byte settingValue = (byte) settingItem.getUserSelectedPrinterInfo();
					result = customizeEngine.setValue((byte) 0x09, settingValue);
				}
			}
		}

		// Runs even when modeIn or a setValue failed.
		modeEngine.modeOut();

		// 処理結果を返す
		return result;
	}

	@Override
	protected int getPrinterSettings() {
		// プリンター設定取得
		int returnCode = mSettingData.getSettingData();
		// A nonzero code ends the task before the check stage.
		return returnCode;
	}

	@Override
	protected boolean checkPrinterSettingData() {
		// 設定値の確認は行わず、常に false を返す
		boolean ret = false;
		return ret;
	}

}
