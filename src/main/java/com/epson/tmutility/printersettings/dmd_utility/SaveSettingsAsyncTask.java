package com.epson.tmutility.printerSettings.dmd_utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.engines.dmd.DMDEngine;
import com.epson.tmutility.engines.dmd.IDMDEngine;
import com.epson.tmutility.engines.printerid.PrinterTypeInfoEngine;
import com.epson.tmutility.engines.usersettings.UtilityAsyncTaskEngine;
import com.epson.tmutility.printerSettings.dmd_utility.common.IDMDManager;
import com.epson.tmutility.printerSettings.dmd_utility.settings.DMDSettings;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.PrinterUtil;

import java.util.ArrayList;

/**
 * 設定値の保存を行う非同期タスク
 * Start the process of saving the settings.
 */
class SaveSettingsAsyncTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * 進捗量の開始値
	 * Starting value of the amount of progress
	 */
	private static final int PROGRESS_START = 0;

	/**
	 * 進捗量の終了値
	 * The final value of the amount of progress
	 */
	private static final int PROGRESS_END = 100;

	/**
	 * 進捗量：初期化完了　※DM機能有効化、DM用初期化コマンドが完了した段階
	 * Progress amount: Initialization completed : Stage where "Change DM mode" and "Initialize DM" completed
	 */
	private static final int PROGRESS_STEP_INITIALIZE = 10;

	/**
	 * 進捗量：NVイメージの削除・登録・プリンター初期化完了
	 * Progress amount: Deletion and registration of the NV image and printer initialization completed
	 */
	private static final int PROGRESS_STEP_REG_IMAGE = 20;

	/**
	 * 進捗量：カスタム設定値の保存完了
	 * Progress amount: Completion of saving of custom setting values
	 */
	private static final int PROGRESS_STEP_CUSTOM_SETTINGS = 40;

	/**
	 * 進捗量：ユーザー設定値の保存完了
	 * Progress amount: Completion of saving of user settings
	 */
	private static final int PROGRESS_STEP_USER_SETTINGS = 50;

	/**
	 * 進捗量：プリンターのリセット待ち開始
	 * Progress volume: Start waiting for printer reset
	 */
	private static final int PROGRESS_STEP_WAITE_RESET = 60;

	/**
	 * 進捗量：プリンターのリセット完了、再接続待ち開始
	 * Progress volume: Printer reset complete, start waiting for reconnect
	 */
	private static final int PROGRESS_STEP_WAITE_RECONNECT = 70;

	/**
	 * 進捗量：プリンターの再接続完了、設定値の保存完了
	 * Progress volume: Printer reconnect complete, setting value save complete
	 */
	private static final int PROGRESS_STEP_END_SETTINGS = 90;

	/**
	 * プリンターのリセット待ち時間[ミリ秒]
	 * Wait time for printer reset [milliseconds]
	 */
	private static final int WAIT_PRINTER_RESET = 20 * 1000;

	/**
	 * プリンターの再接続待ちタイムアウト[ミリ秒]
	 * Printer reconnect waiting timeout [msec]
	 */
	private static final int RECONNECT_TIMEOUT = 60 * 1000;

	/**
	 * プリンター共通情報保持インターフェイス
	 * Printer common information holding interface
	 */
	private IDMDManager mDMDManager = null;

	/**
	 * 進捗状況表示ダイアログ
	 * Progress status display dialog
	 */
	private ProgressDialog mDialog = null;

	/**
	 * 保存中表示ダイアログ
	 */
	private CustomProgressDialog mProgressDialog = null;

	/**
	 * EpsonIO通信インターフェイス
	 * EpsonIO communication interface
	 */
	private EpsonIo mPort = null;

	/**
	 * プリンター接続種別
	 * Printer connection type
	 */
	private int mDeviceType;

	/**
	 * 接続するポートアドレス
	 * Connecting port address.
	 */
	private String mPortAddress;

	private Context mContext;

	/**
	 * コンストラクタ
	 * Constructor.
	 * @param context
	 * @param dmdManager
	 * @param printPort
	 */
	public SaveSettingsAsyncTask(Context context, IDMDManager dmdManager, EpsonIo printPort) {
		mContext = context;
		mDMDManager = dmdManager;
		mPort = printPort;
	}

	@Override
	protected void onPreExecute() {
		// Both dialogs are non-cancelable so the user cannot leave while a save is in progress.
		mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(false);
		mDialog.setMax(PROGRESS_END);
		mDialog.setProgress(PROGRESS_START);

		mProgressDialog = new CustomProgressDialog(mContext);
		mProgressDialog.setCancelable(false);

		mDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {

		// DMD機能の設定値を保持したインターフェイスの取得
		// Get interface holding the configuration value of DMD function
		DMDSettings dmdSetting = mDMDManager.getDMDSettings();

		// 操作対象プリンターの接続ポート情報を取得
		// Get the connection port information of the operation target printer
		int[] outDevType	= {0};
		// One-element arrays act as out parameters for getPortInfo.
		String[] outPortName = {""};
		mDMDManager.getPortInfo(outDevType, outPortName);
		mDeviceType	= outDevType[0];
		mPortAddress	= outPortName[0];

		int result;

		// Close errors are ignored, so this is harmless when the port is not open.
		closePort();

		// ポートを開く
		// Open Port
		result = openPort();
		// A failed open returns 5, which onPostExecute reports as a communication error.
		if(result != 0){
			return result;
		}

		// DMDのコマンドインターフェイスの取得
		// Get a DMD command interface
		DMDEngine command = new DMDEngine(mPort, mDeviceType);

		// 通信タイムアウトの設定
		command.setTimeout(150 * 1000);

		// Steps run in this order and stop at the first nonzero result; progress moves through 10,
		// 20, 40 and 50.
		result = command.ChangeDM(true);
		if(result == 0){
			result = command.InitializeDM();

			if(result == 0){

				// 初期化完了
				publishProgress(PROGRESS_STEP_INITIALIZE);

				// NVイメージの登録
				// Registration of the NV image
				result = registrationNVImage(dmdSetting, command);

				if(result == 0){

					// カスタム設定値の保存
					// Saving custom settings
					result = saveCustomizeSettings(dmdSetting, command);

					if(result == 0){

						// ユーザー設定値の保存
						// Saving user setting values
						result = saveUserSettings(dmdSetting, command);
					}
				}
			}
		}

		// Only full success waits for the reset and reconnects; result 102 re-initializes and
		// turns DM off, ignoring those results.
		if (result == 0) {
			// 設定完了のイベント
			// プリンターのリセット完了を待つ
			// プリンターに再接続を行う
			// Set up completion event
			// Wait for Printer reset completion
			// Reconnect to printer
			result = afterSettings();

		} else if(102 == result){
			// ユーザー設定値を保存しない場合、初期化してDM機能を無効にする
			// If user settings are not saved, initialize and disable DM
			command.InitializeDM();
			command.ChangeDM(false);
		}

		// Progress is forced to 100 on every path before the dialogs close.
		publishProgress(PROGRESS_END);

		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {

		mDialog.dismiss();
		mProgressDialog.dismiss();

		String message;
		int intValue = result;

		// 5 and 10 mean communication errors; 0 and 102 both show the completion text, extended
		// only when user settings were saved.
		switch (intValue) {
		case 5:
		case 10:
			// 通信エラー
			message = mContext.getString(R.string.DMD_UTL_Msg_CommError_1) + "\n"
					+ mContext.getString(R.string.DMD_UTL_Msg_CommError_2);
			break;
		case 0:
		case 102:
			// ユーザー設定値を保存しない場合も終了メッセージを表示する
			// The end message is also displayed when user settings are not saved
			DMDSettings settings = mDMDManager.getDMDSettings();

			message = mContext.getString(R.string.DMD_UTL_Msg_EndSettings_1);

			if(settings.isSaveUserSettings()){
				message += "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_2);
				message += "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_3);
				message += "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_4);
			}

			break;
		default:
			message =  PrinterUtil.convertEngineDefErrorCode(mContext, result);
			break;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.CM_OK, null);
		dialog.create();
		dialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the first value is used; every publishProgress call passes exactly one.
		int changeValue = values[0];
		mDialog.setProgress(changeValue);
	}

	/**
	 * NVイメージの削除・登録・プリンター初期化
	 * （完了した段階で進捗量　PROGRESS_STEP_REG_IMAGE を変更）
	 *
	 * Deletion and registration of the NV image, and initialization of the printer
	 * (When completed, the progress amount is changed to PROGRESS_STEP_REG_IMAGE)
	 *
	 * @param settings : DMD機能の設定値を保持したインターフェイス
	 *					 Interface that holds the configuration values of the DMD function
	 * @param command : DMD機能のコマンドインターフェイス
	 *					 Command interface for DMD function.
	 * @return エラーコードを返す
	 */
	private int registrationNVImage(DMDSettings settings, IDMDEngine command){

		// Registration runs only if the delete succeeded.
		int result = settings.deleteNVImage(command);

		if(result == 0){
			// NVイメージの登録
			result = settings.registrationNVImage(command);

			if(result == 0){
				// プリンター情報をリロードしてDM機能の状態をリロード
				PrinterTypeInfoEngine printerInfoEngine = new PrinterTypeInfoEngine(mPort, mDeviceType);

				// DMD Mode false
				command.ChangeDM(false);

				// PrinterInfo
				final int PRINTER_INFO_TIMEOUT = 150 * 1000;
				printerInfoEngine.getPrinterInfo((byte) 67, PRINTER_INFO_TIMEOUT);

				// DMD Mode true
				command.ChangeDM(true);

				// エラーが発生しても続行する
				// Continue even if errors happen
				command.InitializeDM();
			}
		}

		// Published even on failure, so the bar still moves before the error returns.
		publishProgress(PROGRESS_STEP_REG_IMAGE);

		// コマンドエラーを無視してＯＫとする
		// Ignore errors
		if(101 == result) {
			result = 0;
		}

		return result;
	}

	/**
	 * カスタム設定値の保存
	 * （完了した段階で進捗量　PROGRESS_STEP_CUSTOM_SETTINGS を変更）
	 * @param settings : DMD機能の設定値を保持したインターフェイス
	 * @param command : DMD機能のコマンドインターフェイス
	 * @return エラーコードを返す
	 *
	 *
	 * Saving custom settings
	 * (When completed, the progress amount is changed to PROGRESS_STEP_CUSTOM_SETTINGS)
	 * @param settings: Interface that holds the configuration values of DMD function
	 * @param command: DMD function command interface
	 * @return Returns the error code
	 */
	private int saveCustomizeSettings(DMDSettings settings, IDMDEngine command){

		//カスタム設定値の保存
		int result = settings.saveCustomizeSettings(command);

		if(result == 0) {
			// Write Current Setting(Save)
			result = command.SaveCurrentSettings();
			// AutoLoad current settings
			command.AutoLoadCurrentSettings(true);
		}

		publishProgress(PROGRESS_STEP_CUSTOM_SETTINGS);

		// コマンドエラーのチェック（コマンドエラーはOKとする)
		// Command Error Check (command errors are treated as OK)
		if (101 == result) {
			result = 0;
		}

		return result;
	}

	/**
	 * ユーザー設定値の保存
	 * （完了した段階で進捗量　PROGRESS_STEP_USER_SETTINGS を変更）
	 * @param settings : DMD機能の設定値を保持したインターフェイス
	 * @param command : DMD機能のコマンドインターフェイス
	 * @return エラーコードを返す
	 *
	 *
	 * Saving user settings
	 *
	 * (When completed, the progress amount is changed to PROGRESS_STEP_USER_SETTINGS)
	 * @param settings: Interface that holds the configuration values of the DMD function
	 * @param command: DMD function command interface
	 * @return Returns the error code
	 */
	private int saveUserSettings(DMDSettings settings, IDMDEngine command){

		// 102 is returned when user settings are skipped; doInBackground then disables DM, and
		// onPostExecute still shows completion.
		int result = 102; // ユーザー設定値を保存しないとき

		// ユーザ設定用モードにしてから保存し、保存後に戻す
		// Switch to user setting mode before saving and switch back afterwards
		if(settings.isSaveUserSettings()) {
			// ユーザー設定値の保存
			// Saving user settings
			result = command.ChangeUserSettingMode(true);

			if(result == 0) {

				result = settings.saveUserSettings(command);

				// Switched back whatever the save result, but only if switching on succeeded; a
				// 101 from switching on is not mapped to 0.
				command.ChangeUserSettingMode(false);

				// コマンドエラーは無視する
				// Ignore command errors
				if(101 == result) {
					result = 0;
				}
			}
		}

		publishProgress(PROGRESS_STEP_USER_SETTINGS);

		return result;
	}

	/**
	 * 設定完了後のイベント
	 * 			＜プリンターのリセット完了を待つ＞
	 * 			＜プリンターに再接続を行う＞
	 * After Set up completion event
	 *			WAIT: Wait for Printer Reset Completion
	 *			WAIT: Reconnect to printer
	 * @return エラーコードを返す
	 */
	private int afterSettings(){
		// ＜プリンターのリセット完了を待つ＞
		waitePrinterReset();

		// ＜プリンターに再接続を行う＞
		// Close port for close and reconnect
		closePort();

		// The port was closed above, so the reconnect loop must reopen it.
		return waiteReconnectPrinter();
	}

	/**
	 * 接続先プリンターポートを開く
	 * @return 成功時："0", 失敗時："0以外"
	 */
	private int openPort() {
		int result;
		try {
			mPort.open(
					mDeviceType,		//Device Type
					mPortAddress,		//PortName
					null				//PortSettings
			);

			// ポートが正常に開けた場合
			// If port opens normally
			result = 0;

		}catch (EpsonIoException e){
			// When the port could not be opened
			result = 5;
		}

		return result;
	}

	/**
	 * 接続先プリンターポートを閉じる
	 */
	private void closePort(){
		try {
			mPort.close();
		}
		catch (EpsonIoException e) {
			// 例外が発生した場合は、何もしないようにする
			// If an exception occurs, do nothing
		}
	}

	/**
	 * プリンターのリセットを待つ
	 * Wait for printer reset
	 */
	private void waitePrinterReset() {
		float progress = PROGRESS_STEP_WAITE_RESET;
		long nowTime = 0;
		int waitTime = WAIT_PRINTER_RESET;

		try {
			// Device type 258 waits two minutes instead of WAIT_PRINTER_RESET.
			if (mDeviceType == 258) {
				// この接続種別では2分待つ
				waitTime = 2 * 60 * 1000;
			}

			long startTime = System.currentTimeMillis();
			// Elapsed time is checked before sleeping, so the loop runs about one second past
			// waitTime.
			while (waitTime >= nowTime) {
				Thread.sleep(1000);

				nowTime = System.currentTimeMillis() - startTime;
				// 上限値までの進捗
				float curVal1 = Math.min(PROGRESS_STEP_WAITE_RECONNECT, progress);
				publishProgress((int) curVal1);
				// Progress climbs 0.5 per second from 60 and is capped at 70, reached after 20
				// iterations.
				progress = curVal1 + 0.5f;
			}

			//最終的に上限値進捗に変更
			publishProgress(PROGRESS_STEP_WAITE_RECONNECT);
		} catch (InterruptedException e) {
			// 割り込まれた場合は待機を終了する
		}
	}

	/**
	 * プリンターの再接続をタイムアウト時間の時間待つ
	 * 再接続は、プリンターとAndroid側とで通信出来るようになるまでを確認するものとする
	 * タイムアウトした場合も成功として扱う
	 *
	 * Wait for the printer reconnect timeout
	 * The reconnect is based on confirming if the Printer and Android device can communicate
	 * A timeout is also treated as success
	 * @return エラーコードを返す
	 * @return Error Code
	 */
	private int waiteReconnectPrinter(){
		long nowTime = 0;
		long startTime = System.currentTimeMillis();

		boolean isWaiteEnable = true;
		int result = 0;
		// 再接続待ち1ミリ秒あたりの進捗量
		final float CONST_UNKOWN_NUM = 0.00033333333f;
		final int PRINTER_INFO_TIMEOUT = 1000;

		while(isWaiteEnable){

			try {
				// 再接続を試みる
				// Try to reconnect
				result = openPort();

				if (result == 0) {

					// 接続確認コマンドを送信して、レスポンスが帰ってきたら接続OKとする
					// Connection is OK once response of connection check command comes
					PrinterTypeInfoEngine printerTypeEngine = new PrinterTypeInfoEngine(mPort, mDeviceType);
					// Any non-null printer info counts as connected; the remaining response is
					// drained and the buffer cleared before leaving with result 0.
					if (null != printerTypeEngine.getPrinterInfo((byte) 67, PRINTER_INFO_TIMEOUT)) {
						ArrayList<Byte> printAttribute = new ArrayList<Byte>();
						new BaseEngine().receiveResponse(mPort, printAttribute, 0);

						// バッファクリア
						new UtilityAsyncTaskEngine(mPort, mDeviceType, mPortAddress).bufferClear();

						// 接続された
						// A connection has been established
						break;
					}
				}
			} catch (EpsonIoException e) {
				// 再接続を続ける
				// Keep trying to reconnect
			}

			nowTime = System.currentTimeMillis();
			long elapsedTime = nowTime - startTime;
			// A timeout is reported as success even if the last open failed.
			if (RECONNECT_TIMEOUT < elapsedTime) {
				result = 0;
				isWaiteEnable = false;
			} else {
				// 経過時間に応じて進捗量を更新
				// Update progress according to elapsed time
				long curVal2 = Math.min(PROGRESS_STEP_END_SETTINGS,
						(long) ((float) (elapsedTime * 1.0 * CONST_UNKOWN_NUM) + PROGRESS_STEP_WAITE_RECONNECT));
				int nowValue2 = (int) curVal2;
				publishProgress(nowValue2);
			}
		}

		publishProgress(PROGRESS_STEP_END_SETTINGS);

		return result;

	}
}
