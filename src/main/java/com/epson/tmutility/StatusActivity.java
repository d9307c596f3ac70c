/*
 * Shows a printer's cover, paper, drawer and battery state in a four-row list and keeps that list
 * current. Each fetch is started on create and by the Update button, and runs StatusAsyncTask. The
 * task closes any open connection, may read a custom value and a memory switch over EpsonIo, then
 * opens the printer through ePOS Print and sends a builder with no commands added, which fills
 * mStatus and mBattery. Back on the UI thread, setStatusState turns those results and the error
 * fields into a state number, and updateStatusMenu shows the matching message, dialog or
 * auto-cutter screen. In the normal states the activity registers for status and battery change
 * events, whose handlers redraw the list.
 */
package com.epson.tmutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.CommandBufferClear;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.CustomValueSettingEngine;
import com.epson.tmutility.util.MemorySwitchEngine;

import java.util.ArrayList;
import java.util.List;

public class StatusActivity extends BaseActivity implements StatusChangeEventListener, BatteryStatusChangeEventListener {
	// アクティビティ共通
	private Print mPrint = null;
	/**
	 * One-element arrays serve as out parameters: sendData writes the status and battery words
	 * into index 0, and setStatusState reads them after the task ends.
	 */
	private int[] mStatus = new int[1];	// ステータス情報格納用
	private int[] mBattery = new int[1];	// バッテリ情報格納用
	/**
	 * Loaded lazily from the launching intent by getPrinterDependentData; its flags decide which
	 * list rows are active and which listeners are registered.
	 */
	private PrinterDependentInfoData mPrinterDependentInfoData;	// プリンタ依存情報

	// 画面項目
	//// ステータス表
	private ArrayAdapter<String> mAutoCutterErrorAdapter = null;
	/**
	 * Must be assigned by initAutoCutterList before enableAutoCutterErrorMenu runs, because that
	 * method changes its visibility.
	 */
	private ListView mAutoCtterErrorListView = null;
	private List<ListItem> mStatusList = new ArrayList<ListItem>(); // ステータス表表示内容
	/**
	 * Each of these six fields holds either a string or colour resource id or the DISABLED_ELEMENT
	 * sentinel, which the adapter treats as "show nothing".
	 */
	private int mTextCoverStatus;
	private int mTextCoverColor;
	private int mTextPaperStatus;
	private int mTextPaperColor;
	private int mTextDrawerStatus;
	private int mTextDrawerColor;
	/**
	 * Drawable id for the battery row; reset to the error icon by initStatusList and chosen from
	 * the battery word by updateBatteryIcon.
	 */
	private int mIconBatteryStatus;

	// アクティビティ独自
	//// アクティビティ状態
	private int mStatusState = 0;
	//// アクセス結果
	private int mErrorStatus = NO_ERROR;
	/**
	 * Set only by getPrinterErrorStatus, from status bits 0x800 and 0x2000, and cleared at the
	 * start of each fetch; setStatusState picks STATE_5 or STATE_4 from these two flags.
	 */
	private boolean mIsAutoCutterError = false;
	private boolean mIsUbRecoverError = false;
	//// mobile-io
	private boolean mEpsonIoSuccess = false;
	/**
	 * True when custom value 292 reads back as 1; it selects the second battery-level table in
	 * updateBatteryIcon.
	 */
	private boolean mBatteryMode2 = false;
	/**
	 * Set from memory switch 220 for TM-U220 only; it lets the cover row be active even when the
	 * dependent-info flag is off.
	 */
	private boolean mSupportCoverStatus = false;
	//// モデル依存情報
	private PrinterConfiguration mPrinterConfig = null;

	// 定数
	private static final String PRINTER_NAME_TMU220 = "TM-U220";
	//// 待機時間
	private static final int THREAD_SLEEP_TIME1000 = 1000;
	//// アクセス結果
	private static final int NO_ERROR = 0; 				// 正常
	/**
	 * Also set by getCoverStatusByMSW85. While it is set, setStatusState skips the normal path and
	 * ends in STATE_3.
	 */
	private static final int MOBILE_IO_GET_ERROR = 1;	// MSW・カスタムバリュー取得失敗
	/**
	 * sendData failed after the printer opened; the listeners are still registered, but the Update
	 * message is shown (STATE_2).
	 */
	private static final int PRINT_SETDATA_ERROR = 2;	// Print::sendData() の発行失敗
	//// ステータス表表示向け
	private static final int DISABLED_ELEMENT = 1; // 使用しないコントロール
	//// アクティビティ状態
	private static final int STATE_0 = 0; // read ePOS Print, read mobile IO
	/**
	 * STATE_0 is the value before and during a fetch, and updateStatusMenu ignores it. Only
	 * STATE_1 and STATE_2 have callbacks registered, so deleteChangeEventCallback clears them only
	 * in those states.
	 */
	private static final int STATE_1 = 1; // enable ePOS Print Change Event callback
	private static final int STATE_2 = 2; // enable Update message
	private static final int STATE_3 = 3; // disable all UI
	/**
	 * STATE_4 and STATE_5 show their dialog or screen once, then drop to STATE_3.
	 */
	private static final int STATE_4 = 4; // disable all UI, enable non-recovered error message
	private static final int STATE_5 = 5; // disable all UI, enable Update message, Error name

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面作成
		setContentView(R.layout.activity_status);
		// The Update message starts hidden; it is shown only after a fetch ends in STATE_2 or an
		// error state.
		TextView txtInfromation = (TextView) this.findViewById(R.id.PST_Lbl_Message);
		txtInfromation.setVisibility(View.GONE);

		// 画面作成
		initAutoCutterList();
		// initAutoCutterList must come first, since this call touches mAutoCtterErrorListView.
		enableAutoCutterErrorMenu(false);

		// ステータス表初期化
		initStatusList();

		// プリンタ構成情報生成
		String printerName = AppPrefs.loadPrinterName(getApplicationContext());
		PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();
		// Loaded before the first fetch because getPrinterErrorStatus reads its autocutter_error
		// value when the task finishes.
		mPrinterConfig = printerConfigManager.getPrinterConfiguration(printerName);

		// ステータス更新ボタン用リスナ設定
		Button button = (Button)findViewById(R.id.status_button_Update);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mPrint may have been closed but is kept non-null, so this creates a Print only
				// on the first press after none existed; doInBackground closes it before
				// reopening.
				createPrintIfNeeded();
				startStatusAsyncTask();
			}
		} );

		// ステータス情報取得
		createPrintIfNeeded();
		// The list already shows placeholder rows from initStatusList while this runs in the
		// background under a progress dialog.
		startStatusAsyncTask();
	}

	@Override
	public void onBackPressed() {
		// Both this and onDestroy close the printer, so a second close can happen; closePrint
		// swallows any exception it causes.
		closePrint();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		closePrint();
		super.onDestroy();
	}

	/** Printオブジェクト生成（無ければ） */
	private void createPrintIfNeeded() {
		// The same Print object is reused across fetches; only the connection is opened and closed
		// each time.
		if (this.mPrint == null) {
			this.mPrint = new Print(getApplicationContext());
		}
	}

	/** ステータス表初期化 */
	private void initStatusList() {
		this.mTextCoverStatus = DISABLED_ELEMENT;
		this.mTextCoverColor = DISABLED_ELEMENT;
		this.mTextPaperStatus = DISABLED_ELEMENT;
		this.mTextPaperColor = DISABLED_ELEMENT;
		this.mTextDrawerStatus = DISABLED_ELEMENT;
		this.mTextDrawerColor = DISABLED_ELEMENT;
		// Resets every row to its blank state with the error battery icon, used before any status
		// is known and after an error.
		this.mIconBatteryStatus = R.drawable.status_battery_error;
		updateStatusList();
	}

	/** ステータス表更新 */
	private void updateStatusList() {
		// ステータス表表示内容（ステータス名、ステータス値、アイコン）のクリア
		mStatusList.clear();
		// Makes sure the dependent-info data is loaded, since the rows below read its flags.
		getPrinterDependentData();

		// カバー
		int messageId;
		int textColor;
		ListItem listItem = new ListItem();
		listItem.setTextTargetId(R.string.status_text_cover);
		// In both branches the cover row label stays enabled; when cover status is unsupported,
		// updateStatusIcons stores Status_Lbl_Disabled as its text, and before the first update
		// the text is the DISABLED_ELEMENT sentinel, so nothing shows.
		if ( isSupportCoverStatus()) {
			listItem.setTextTargetEnabled(true);
			messageId = mTextCoverStatus;
			listItem.setTextStatusId(messageId);
		} else {
			listItem.setTextTargetEnabled(true);
			listItem.setTextStatusId(mTextCoverStatus);
		}
		textColor = mTextCoverColor;
		listItem.setTextStatusColorId(textColor);
		listItem.setIconId(DISABLED_ELEMENT);
		mStatusList.add(listItem);

		// ペーパー
		listItem = new ListItem();
		listItem.setTextTargetId(R.string.status_text_paper);
		if ( mPrinterDependentInfoData.isIconPaperStatusEnabled() ) {
			listItem.setTextTargetEnabled(true);
			messageId = mTextPaperStatus;
			listItem.setTextStatusId(messageId);
		} else {
			// A greyed label with no status text marks a row the model does not report.
			listItem.setTextTargetEnabled(false);
			listItem.setTextStatusId(DISABLED_ELEMENT);
		}
		textColor = mTextPaperColor;
		listItem.setTextStatusColorId(textColor);
		listItem.setIconId(DISABLED_ELEMENT);
		mStatusList.add(listItem);

		// ドロワー
		listItem = new ListItem();
		listItem.setTextTargetId(R.string.status_text_drawer);
		if ( mPrinterDependentInfoData.isIconDrawerStatusEnabled() ) {
			listItem.setTextTargetEnabled(true);
			messageId = mTextDrawerStatus;
			listItem.setTextStatusId(messageId);
		} else {
			listItem.setTextTargetEnabled(false);
			listItem.setTextStatusId(DISABLED_ELEMENT);
		}
		textColor = mTextDrawerColor;
		listItem.setTextStatusColorId(textColor);
		listItem.setIconId(DISABLED_ELEMENT);
		mStatusList.add(listItem);

		// バッテリ
		listItem = new ListItem();
		listItem.setTextTargetId(R.string.status_text_battery);
		// The battery row never has status text; only its icon changes.
		listItem.setTextStatusId(DISABLED_ELEMENT);
		listItem.setTextStatusColorId(DISABLED_ELEMENT);
		if ( mPrinterDependentInfoData.isIconBatteryStatusEnabled() ) {
			listItem.setTextTargetEnabled(true);
			listItem.setIconId(mIconBatteryStatus);
		} else {
			listItem.setTextTargetEnabled(false);
			listItem.setIconId(DISABLED_ELEMENT);
		}
		mStatusList.add(listItem);

		// ステータス表にアダプタを設定
		ListView listView = (ListView)findViewById(R.id.status_list);
		StatusListAdapter adapter = new StatusListAdapter();
		// A fresh adapter is set on every update, so the ListView always redraws from mStatusList.
		listView.setAdapter(adapter);
	}

	/** ステータス情報を表示情報に変換 */
	private void updateStatusIcons(int status) {
		boolean coverStatus = false;
		boolean paperStatus = false;
		// drawerStatus starts true, and only bit value 4 clears it, so the drawer reads "open"
		// whenever that bit is off.
		boolean drawerStatus = true;
		final int beginOffset = 0;
		final int endOffset = 32;
		// Tests each of the 32 bits in turn and switches on the single-bit value. For example,
		// status 0x80024 sets bit 0x20 (cover open), bit 4 (drawer closed) and bit 0x80000, which
		// is 524288 (paper end).
		for(int st, cb=beginOffset; cb < endOffset; cb++) {
			st = 1 << cb;
			if( (status & st) != 0 ) {
				switch(st) {
					case 32 :		// カバーオープン
						coverStatus = true;
						break;
					case 4 :			// ドロワー（しかしEPSON TMでは、ドロワーＬｏｗでドロワーがオープン状態）
						drawerStatus = false;
						break;
					case 524288 :			// ロールペーパーエンド
						paperStatus = true;
						break;
				}
			}
		}

		// カバー
		if ( isSupportCoverStatus() ) {
			if ( coverStatus ) {
				mTextCoverStatus = R.string.status_text_coverOpen;
				mTextCoverColor = R.color.red;
			} else {
				mTextCoverStatus = R.string.status_text_coverClose;
				mTextCoverColor = R.color.black;
			}
		} else {
			mTextCoverStatus = R.string.Status_Lbl_Disabled;
			mTextCoverColor = R.color.black;
		}

		// ロールペーパー
		if( mPrinterDependentInfoData.isIconPaperStatusEnabled() ) {
			if ( paperStatus ) {
				mTextPaperStatus = R.string.status_text_paperEnd;
				mTextPaperColor = R.color.red;
			} else {
				mTextPaperStatus = R.string.status_text_paperSet;
				mTextPaperColor = R.color.black;
			}
		}

		// ドロワー
		if( mPrinterDependentInfoData.isIconDrawerStatusEnabled() ) {
			if ( drawerStatus ) {
				mTextDrawerStatus = R.string.status_text_drawerOpen;
				mTextDrawerColor = R.color.red;
			} else {
				mTextDrawerStatus = R.string.status_text_drawerClose;
				mTextDrawerColor = R.color.black;
			}
		}

		// ステータス表更新
		updateStatusList();
	}

	/** オートカッターエラー・回復不能エラー有無 */
	private boolean getPrinterErrorStatus(int status) {
		// These bits only set the flags and never clear them here; doInBackground clears both
		// flags before each fetch.
		if ( (status & 0x800) != 0) {
			mIsAutoCutterError = true;
		}
		if ( (status & 0x2000) != 0) {
			mIsUbRecoverError = true;
		}

		// ステータス払い出し設定による表示制御
		String strAutoCutter = mPrinterConfig.getStatusValue("autocutter_error");
		// A setting of 0 hides the auto-cutter error. For example, status 0x2800 with setting 0
		// leaves only the unrecoverable flag set, and the method returns true.
		int value = Integer.valueOf(strAutoCutter).intValue();
		if( value == 0 && mIsAutoCutterError == true ) {
			mIsAutoCutterError = false;
		}

		return (mIsAutoCutterError | mIsUbRecoverError);
	}

	/** バッテリ情報を表示情報に変換 */
	private void updateBatteryIcon(int battery) {
		// The high byte is the power source and the low byte is the level. For example, 0x3132
		// gives acstatus 0x3100 (battery drive) and level 0x32, shown as low in the style-0 table.
		int acstatus = battery & 0xff00;  // AC電源ステータス
		int batterystatus = battery & 0xff;  // バッテリステータス

		if( mPrinterDependentInfoData.isIconBatteryStatusEnabled() ) {
			int mode = mPrinterDependentInfoData.getIconBatteryStatusStyle();

			// Style 0 uses levels 0x30 to 0x34. A non-zero style uses one of two seven-level
			// tables, chosen by mBatteryMode2 from the custom value read in openEpsonIo.
			if( mode == 0 ) { /* 一般的なバッテリ制御 */
				if( (acstatus == 0x3000) ) { // 充電中
					this.mIconBatteryStatus = R.drawable.status_battery_charge;
					// While charging in style 0, a level of 0x34 overrides the charge icon with
					// the error icon.
					if( batterystatus == 0x34 ) {
						this.mIconBatteryStatus = R.drawable.status_battery_error;
					}
				} else if( (acstatus == 0x3100) ) { // バッテリ駆動
					switch( batterystatus ) {
						case 0x30:
							this.mIconBatteryStatus = R.drawable.status_battery_high;
							break;
						case 0x31:
							this.mIconBatteryStatus = R.drawable.status_battery_mid;
							break;
						case 0x32:
							this.mIconBatteryStatus = R.drawable.status_battery_low;
							break;
						case 0x33:
							this.mIconBatteryStatus = R.drawable.status_battery_empty;
							break;
						case 0x34:
							this.mIconBatteryStatus = R.drawable.status_battery_error;
							break;
						default:
							this.mIconBatteryStatus = R.drawable.status_battery_error;
							break;
					}
				} else { // battery error
					this.mIconBatteryStatus = R.drawable.status_battery_error;
				}
			} else if( mBatteryMode2 ) { /* ２パターン */
				if( (acstatus == 0x3000) ) { // 充電中
					this.mIconBatteryStatus = R.drawable.status_battery_charge;
				} else if( (acstatus == 0x3100) ) { // バッテリ駆動
					switch( batterystatus ) {
						case 0x30:
							this.mIconBatteryStatus = R.drawable.status_battery_dead;
							break;
						case 0x31:
							this.mIconBatteryStatus = R.drawable.status_battery_dead;
							break;
						case 0x32:
							this.mIconBatteryStatus = R.drawable.status_battery_empty;
							break;
						case 0x33:
							this.mIconBatteryStatus = R.drawable.status_battery_low;
							break;
						case 0x34:
							this.mIconBatteryStatus = R.drawable.status_battery_mid;
							break;
						case 0x35:
							this.mIconBatteryStatus = R.drawable.status_battery_high;
							break;
						case 0x36:
							this.mIconBatteryStatus = R.drawable.status_battery_high;
							break;
						default:
							this.mIconBatteryStatus = R.drawable.status_battery_error;
							break;
					}
				} else { // battery error
					this.mIconBatteryStatus = R.drawable.status_battery_error;
				}
			} else {
				if( (acstatus == 0x3000) ) { // 充電中
					this.mIconBatteryStatus = R.drawable.status_battery_charge;
				} else if( (acstatus == 0x3100) ) { // バッテリ駆動
					switch( batterystatus ) {
						case 0x30:
							this.mIconBatteryStatus = R.drawable.status_battery_dead;
							break;
						case 0x31:
							this.mIconBatteryStatus = R.drawable.status_battery_empty;
							break;
						case 0x32:
							this.mIconBatteryStatus = R.drawable.status_battery_low;
							break;
						case 0x33:
							this.mIconBatteryStatus = R.drawable.status_battery_mid;
							break;
						case 0x34:
							this.mIconBatteryStatus = R.drawable.status_battery_mid;
							break;
						case 0x35:
							this.mIconBatteryStatus = R.drawable.status_battery_high;
							break;
						case 0x36:
							this.mIconBatteryStatus = R.drawable.status_battery_high;
							break;
						default:
							this.mIconBatteryStatus = R.drawable.status_battery_error;
							break;
					}
				} else { // battery error
					this.mIconBatteryStatus = R.drawable.status_battery_error;
				}
			}

			// ステータス表更新
			updateStatusList();
		}
	}

	/** ステータス変化イベントリスナ */
	@Override
	public void onStatusChangeEvent(String deviceName, final int status) {
		// Updating views requires the UI thread, so the new value is posted there. The isFinishing
		// check skips updates once the activity is closing.
		runOnUiThread(new Runnable() {
			public synchronized void run() {
				if (isFinishing() == false) {
					// An arriving event means status is reaching the app again, so any Update
					// prompt or auto-cutter notice left from an earlier result is hidden.
					enableUpdateMessage(false);
					enableAutoCutterErrorMenu(false);
					updateStatusIcons(status);
				}
			}
		} );
	}

	/** バッテリステータス変化イベントリスナ */
	@Override
	public void onBatteryStatusChangeEvent(String deviceName, final int battery) {
		runOnUiThread(new Runnable() {
			public synchronized void run() {
				if (isFinishing() == false) {
					updateBatteryIcon(battery);
				}
			}
		} );

	}
	
	/** ステータス情報取得スレッド起動 */
	private void startStatusAsyncTask() {
		// 未取得の場合に実施
		getPrinterDependentData();

		// 接続情報取得
		PrinterInfo info = AppPrefs.loadPrinterInfo(getApplicationContext());
		// Device type and address come from saved preferences and are passed both to
		// Print.openPrinter and, after mapping, to EpsonIo.
		int target = info.getDeviceType();
		String address = info.getAddress();

		// Passed to sendData as its timeout argument.
		int timeout = 0;

		Builder builder = null;
		try {
			// コマンドバッファ生成
			String printerName = info.getPrinterName();
			int language = info.getLanguage();
			// No commands are added to this builder; it is sent only so that sendData returns the
			// status and battery words.
			builder = new Builder(printerName, language, this.getApplicationContext());

			StatusAsyncTask task = new StatusAsyncTask(target, address, builder, timeout);
			task.execute();
		}
		catch (EposException e) {
			// No builder was made, so no task starts. The task clears the buffer it was given.
		}
	}

	/** ステータス変化イベントリスナ登録 */
	private void setStatusChangeEventListener() {
		// 未取得の場合に実施
		getPrinterDependentData();
		if (	isSupportCoverStatus() ||
				mPrinterDependentInfoData.isIconPaperStatusEnabled() ||
				mPrinterDependentInfoData.isIconDrawerStatusEnabled() ) {
			mPrint.setStatusChangeEventCallback(this);
		}
	}

	/** バッテリステータス変化イベントリスナ登録 */
	private void setBatteryStatusChangeEventListener() {
		// 未取得の場合に実施
		getPrinterDependentData();
		if ( mPrinterDependentInfoData.isIconBatteryStatusEnabled() ) {
			mPrint.setBatteryStatusChangeEventCallback(this);
		}
	}

	/** プリンタ依存情報取得 */
	private void getPrinterDependentData() {
		if (mPrinterDependentInfoData == null) {
			// プリンタ依存情報取得
			Intent intent = getIntent();
			mPrinterDependentInfoData = (PrinterDependentInfoData)intent.getSerializableExtra("printerDependentInfoData");
		}
	}

	/** ステータス情報取得スレッド実装 */
	class StatusAsyncTask extends AsyncTask<Void, Void, EposException> {
		/**
		 * mContext is the activity itself, because the progress dialog needs an activity context.
		 */
		private Context mContext = null;
		private CustomProgressDialog mProgressDialog = null;
		private int mDeviceType = 0;
		private String mAddress = null;
		private Builder mBuilder = null;
		private int mTimeout = 0;

		public StatusAsyncTask(int deviceType, String address, Builder builder, int timeout) {
			this.mContext = StatusActivity.this;
			this.mDeviceType = deviceType;
			this.mAddress = address;
			this.mBuilder = builder;
			this.mTimeout = timeout;

			// Created and shown in the constructor, which runs on the UI thread; onPostExecute
			// dismisses it. setCancelable(false) keeps the back key from dismissing it mid-fetch.
			this.mProgressDialog = new CustomProgressDialog(this.mContext);
			this.mProgressDialog.setCancelable(false);
			this.mProgressDialog.show();
		}

		@Override
		protected EposException doInBackground(Void... params) {
			// プリンタclose
			closePrint();
			// 各ステータス理由の初期化
			mErrorStatus = NO_ERROR;
			mStatusState = 0;
			mIsAutoCutterError = false;
			mIsUbRecoverError = false;

			// ステータス情報取得
			int errorCode = openEpsonIo();
			// A non-zero result, from an EpsonIo exception or a failed custom-value read, ends the
			// fetch before ePOS Print is opened; setStatusState then sees mEpsonIoSuccess false
			// with state 0 and picks STATE_3.
			if (errorCode != 0) {
				mEpsonIoSuccess = false;
				return null;
			}
			mEpsonIoSuccess = true;
			try {
				mPrint.openPrinter(this.mDeviceType, this.mAddress, 1, 1000);
			} catch (EposException e) {
				// Setting STATE_3 here makes setStatusState return early, leaving the blank list
				// and the Update message.
				mStatusState = 3;
				clearBuilder();
				return e;
			}
			EposException epex = null;
			try {
				// Fills mStatus[0] and mBattery[0]. On failure the arrays keep their earlier
				// contents.
				mPrint.sendData(this.mBuilder, mTimeout, mStatus, mBattery);
			}
			catch (EposException e) {
				mErrorStatus = PRINT_SETDATA_ERROR;
				epex = e;
			}
			finally {
				// The builder is cleared whether or not sendData threw.
				clearBuilder();
			}

			return epex;
		}

		@Override
		protected void onPostExecute(EposException result) {
			// dialogを消すのと関係なく状態の整理は必要
			setStatusState();

			// Runs on the UI thread, after setStatusState has chosen the state.
			updateStatusMenu();

			if ( this.mProgressDialog != null && this.mProgressDialog.isShowing() ) {
				this.mProgressDialog.dismiss();
			}
		}

		/** コマンドバッファ解放 */
		private void clearBuilder() {
			// Clearing is attempted once; mBuilder is set to null even if clearCommandBuffer
			// throws, so a second call does nothing.
			if (this.mBuilder != null) {
				try {
					// コマンドバッファクリア
					this.mBuilder.clearCommandBuffer();
					this.mBuilder = null;
				}
				catch (Exception e) {
					this.mBuilder = null;
				}
			}
		}

		/** MSW・カスタムバリュー取得 */
		private int openEpsonIo() {
			int result = NO_ERROR;
			EpsonIo io = new EpsonIo();

			// ePOS Printのデバイス種別をEpsonIoのデバイス種別に変換
			int deviceType;
			// Maps ePOS Print device types to EpsonIo values: 0 becomes 257, 1 becomes 258, and
			// any other value falls back to 257.
			switch(mDeviceType) {
			case 0:
				deviceType = 257;
				break;
			case 1:
				deviceType = 258;
				break;
			default:
				deviceType = 257;
				break;
			}

			boolean getBatteryMode = false;
			// The custom value is read only for models that show a battery icon and support
			// printing control on low battery.
			if( mPrinterDependentInfoData.isIconBatteryStatusEnabled() && mPrinterDependentInfoData.isPrintingControlBatteryLowOperation() ) {
				getBatteryMode = true;
			}
			boolean getCoverStatus = false;
			String printerName = AppPrefs.loadPrinterName(this.mContext.getApplicationContext());
			if ( PRINTER_NAME_TMU220.equalsIgnoreCase(printerName)  ) {
				getCoverStatus = true;
			}

			// When neither read is needed, no EpsonIo connection is opened and the method returns
			// NO_ERROR.
			boolean ret = getBatteryMode || getCoverStatus;
			
			if( ret == true ) {
				try {
					// mobileIO Open
					io.open(deviceType, mAddress, null);
	
					//コマンドバッファクリア処理
					CommandBufferClear commandBufferClear = new CommandBufferClear(io, deviceType, printerName);
					// The command buffer is cleared on the open connection before either query is
					// sent.
					commandBufferClear.bufferClear();
	
					if( getBatteryMode ) {
						int[] nCVBatteryMovementMode = new int[1];
						nCVBatteryMovementMode[0] = 0;
	
						// カスタムバリュー取得
						CustomValueSettingEngine customSettingEngine = new CustomValueSettingEngine();
						result = customSettingEngine.GetCustomValueSetting(			// Result
								292,												// ID
								(byte) 0x7a,										// Code
								io,													// EpsonIo
								nCVBatteryMovementMode);							// Value
	
						// Any value other than 1 clears mBatteryMode2, including the initial 0
						// left when the read fails.
						if(nCVBatteryMovementMode[0] == 1) {
							mBatteryMode2 = true;
						} else {
							mBatteryMode2 = false;
						}
	
						if( result != NO_ERROR ) {
							mErrorStatus = MOBILE_IO_GET_ERROR;
						} else {
							mErrorStatus = NO_ERROR;
						}
					}
	
					if( getCoverStatus ) {
						// An MSW read failure does not change result; it only sets mErrorStatus,
						// which later sends setStatusState to the error branch.
						mSupportCoverStatus = getCoverStatusByMSW85(io);
					}
	
					io.close();
	
					// スレッドを停止させる
					try {
						// The thread waits one second after EpsonIo is closed, before
						// doInBackground opens the printer through ePOS Print.
						Thread.sleep(THREAD_SLEEP_TIME1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} catch (EpsonIoException e) {
					// mobile-IO エラー
					mBatteryMode2 = false;
					mSupportCoverStatus = false;
					result = MOBILE_IO_GET_ERROR;
					try {
						io.close();
					} catch (EpsonIoException e1) {
						// NOP
					}
				}
			}
			return result;
		}
	}

	/** アクティビティステータス設定 */
	private void setStatusState() {
		int status = mStatus[0];
		int battery = mBattery[0];


		// Branch order matters. An EpsonIo failure with state 0 is an error, an openPrinter
		// failure already set STATE_3, and the next branch calls getPrinterErrorStatus only when
		// there was no mobile-IO error, because && short-circuits.
		if (!mEpsonIoSuccess && mStatusState == 0) {
			mStatusState = STATE_3;
		} else if(STATE_3 == mStatusState) {
			//ステータス取得以外の理由で画面が非活性状態
			return;
		} else if (MOBILE_IO_GET_ERROR != mErrorStatus && getPrinterErrorStatus(status) == false) {
			// Listeners are registered only here, which is why deleteChangeEventCallback
			// unregisters only in STATE_1 and STATE_2.
			setStatusChangeEventListener();
			setBatteryStatusChangeEventListener();
			if (PRINT_SETDATA_ERROR == mErrorStatus) {
				mStatusState = STATE_2;
			} else {
				// 正常
				mStatusState = STATE_1;
			}

			updateStatusIcons(status);
			updateBatteryIcon(battery);
		} else {
			// A mobile-IO error reaches this branch with both flags false and ends in STATE_3; a
			// printer error ends in STATE_4 or STATE_5.
			closePrint();

			if ( mIsUbRecoverError ) {
				mStatusState = STATE_4;						// 回復不能エラー
			} else if(mIsAutoCutterError) {
				mStatusState = STATE_5;						// オートカッターエラー
			} else {
				mStatusState = STATE_3;						// その他エラー
			}
		}
	}

	/** アクティビティ状態による画面表示制御 */
	private void updateStatusMenu() {
		// STATE_0 falls to the default case and leaves the screen unchanged.
		switch(mStatusState) {
		case STATE_1:
			updateState1();
			break;
		case STATE_2:
			updateState2();
			break;
		case STATE_3:
			updateState3();
			break;
		case STATE_4:
			updateState4();
			break;
		case STATE_5:
			updateState5();
			break;
		default:
			break;
		}
	}

	/** ステータス画面サブメニュー（状態1）更新 */
	private void updateState1() {
		// Update設定押下による状態について、プロンプトは無し
		enableUpdateMessage(false);
		enableAutoCutterErrorMenu(false);
	}

	/** ステータス画面サブメニュー（状態2）更新：Update設定押下による状態について、プロンプトあり */
	private void updateState2() {
		enableUpdateMessage(true);
		enableAutoCutterErrorMenu(false);
	}

	/** ステータス画面サブメニュー（状態3）更新：エラー状態 */
	private void updateState3() {
		initStatusList();
		enableUpdateMessage(true);
		enableAutoCutterErrorMenu(false);
	}

	/** ステータス画面サブメニュー（状態4）更新：回復不能エラー */
	private void updateState4() {
		initStatusList();
		enableUpdateMessage(true);
		enableAutoCutterErrorMenu(false);
		showUnRecoverErrorMessage();
		// Drops to STATE_3 once the dialog is shown, so the dialog appears only for the fetch that
		// found the error.
		mStatusState = STATE_3;
	}

	/** ステータス画面サブメニュー（状態5）更新：オートカッターエラー生じている場合 */
	private void updateState5() {
		initStatusList();
		enableUpdateMessage(true);
		enableAutoCutterErrorMenu(true);
		// Opens AutoCutterErrorActivity at once; the auto-cutter list item, left visible, opens it
		// again if tapped.
		updateAutoCutterMenu();
		mStatusState = STATE_3;
	}

	/** Updating表示・非表示：Update設定押下によって、Updatingを表示 */
	private void enableUpdateMessage(boolean isVisibled){
		TextView txtInfromation = (TextView) this.findViewById(R.id.PST_Lbl_Message);
		if (isVisibled) {
			txtInfromation.setVisibility(View.VISIBLE);
		} else {
			txtInfromation.setVisibility(View.GONE);
		}
	}

	/** 回復不能エラーメッセージ表示：更新ボタン押下後 */
	private void showUnRecoverErrorMessage() {
		AlertDialog.Builder  dlgFinding = new AlertDialog.Builder(this);

		dlgFinding.setTitle(R.string.Status_Lbl_FatalError);
		// The two message strings are joined with a newline into one dialog body.
		String buf = getString(R.string.Status_Msg_NowFinding_1) + "\n" + getString(R.string.Status_Msg_NowFinding_2);
		dlgFinding.setMessage(buf);
		// A null click listener means OK only dismisses the dialog.
		dlgFinding.setPositiveButton(R.string.CM_OK, null);

		dlgFinding.create();
		dlgFinding.show();
	}

	/** オートカッターエラー用画面初期化 */
	private void initAutoCutterList() {

		mAutoCtterErrorListView = (ListView) this.findViewById(R.id.status_autocutter_list);
		// The list always has one item, which opens the auto-cutter error screen.
		mAutoCutterErrorAdapter = new ArrayAdapter<String>(this, R.layout.listitem_text_center_menu);
		mAutoCutterErrorAdapter.add(getString(R.string.Status_Item_AutoCutterError));
		mAutoCtterErrorListView.setAdapter(mAutoCutterErrorAdapter);

		mAutoCtterErrorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				updateAutoCutterMenu();
			}
		});
	}

	/** オートカッターエラー画面へ移動 */
	private void updateAutoCutterMenu() {
		//　オートカッターエラー画面へ移動
		Intent intent = new Intent(this, AutoCutterErrorActivity.class);
		this.startActivity(intent);
	}

	/** オートカッターエラー 制御：オートカッターエラー生じた場合、プロンプト・リスト表示 */
	private void enableAutoCutterErrorMenu(boolean isVisibled) {
		TextView txtAutoCutterError = (TextView) this.findViewById(R.id.PST_Lbl_AutoCutterErrorMessage);
		if (isVisibled) {
			txtAutoCutterError.setVisibility(View.VISIBLE);
			mAutoCtterErrorListView.setVisibility(View.VISIBLE);
		} else {
			txtAutoCutterError.setVisibility(View.GONE);
			mAutoCtterErrorListView.setVisibility(View.GONE);
		}
	}

	/** ステータス表表示内容（ステータス名、ステータス値、アイコン） */
	private static class ListItem {
		/**
		 * All ids are resource ids or the DISABLED_ELEMENT sentinel; mTextTargetEnabled only greys
		 * the label.
		 */
		private int mTextTargetId;
		private boolean mTextTargetEnabled;
		private int mTextStatusId;
		private int mIconId;
		private int mTextStatusColorId;

		public int getTextTargetId() {
			return this.mTextTargetId;
		}
		public void setTextTargetId(int textTargetId) {
			this.mTextTargetId = textTargetId;
		}

		public boolean isTextTargetEnabled() {
			return this.mTextTargetEnabled;
		}
		public void setTextTargetEnabled(boolean textTargetEnabled) {
			this.mTextTargetEnabled = textTargetEnabled;
		}

		public int getTextStatusId() {
			return this.mTextStatusId;
		}
		public void setTextStatusId(int textStatusId) {
			this.mTextStatusId = textStatusId;
		}

		public int getIconId() {
			return this.mIconId;
		}
		public void setIconId(int iconId) {
			this.mIconId = iconId;
		}

		public int getTextStatusColorId() {
			return this.mTextStatusColorId;
		}
		public void setTextStatusColorId(int textStatusColorId) {
			this.mTextStatusColorId = textStatusColorId;
		}
	}

	private boolean isSupportCoverStatus() {
		// Cover status is supported when the dependent info says so or when the TM-U220 memory
		// switch read found it.
		return mPrinterDependentInfoData.isIconCoverStatusEnabled() || mSupportCoverStatus;
	}

	/** カバーのステータス取得 */
	private boolean getCoverStatusByMSW85(EpsonIo io) {
		boolean coverStatus = false;
		
		MemorySwitchEngine msEngine = new MemorySwitchEngine();
		// Reads memory switch 220 into a settings object built with the byte 8. Any getByBit4
		// value other than 0x30 counts as cover status supported.
		MSWSettings mswSetting = new MSWSettings((byte)8);
		
		if (msEngine != null && mswSetting != null) {
			int result = msEngine.getMemorySwitch(220, mswSetting, io);
			if ( result != NO_ERROR ) {
				// The error is recorded in mErrorStatus rather than returned, and the cover is
				// then reported as unsupported.
				mErrorStatus = MOBILE_IO_GET_ERROR;
			} else {
				mErrorStatus = NO_ERROR;
				if( mswSetting.getByBit4() != 0x30 ) {
					coverStatus = true;
				}
			}
		} else {
			mErrorStatus = MOBILE_IO_GET_ERROR;
		}
		
		return coverStatus;
	}

	/** プリンタクローズ */
	private void closePrint() {
		// Exceptions from clearing callbacks or closing are logged and swallowed, so onDestroy and
		// onBackPressed always continue.
		if (mPrint != null) {
			try {
				Log.d("tag", "at status,  closePrinter");
				deleteChangeEventCallback();
				mPrint.closePrinter();
			}
			catch (Exception e) {
				Log.d("tag", "at status, closePrinter fail");
			}
		}
	}

	/** STATE 1・2 の場合に Change Event callback 解除 */
	private void deleteChangeEventCallback() {
		// Keyed on mStatusState, so this must run before that state is reset for a new fetch.
		if( STATE_1 == mStatusState || 
			STATE_2 == mStatusState ) {
			mPrint.setStatusChangeEventCallback(null);
			mPrint.setBatteryStatusChangeEventCallback(null);
		}
	}

	/** ステータスListAdapter */
	private class StatusListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mStatusList.size();
		}

		@Override
		public ListItem getItem(int position) {
			ListItem item = null;
			// Returns null when position is past the end of the list.
			if ( mStatusList.size() > position ) {
				item = mStatusList.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.listitem_status, parent, false);
				holder = new ViewHolder();
				holder.textTarget = (TextView) convertView.findViewById(R.id.status_listitem_textTarget);
				holder.textStatus = (TextView) convertView.findViewById(R.id.status_listitem_textStatus);
				holder.icon = (ImageView) convertView.findViewById(R.id.status_listitem_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// overwriteがあるのでまず空領域に書き換え
			holder.textTarget.setText("");
			holder.textStatus.setText("");
			holder.icon.setImageBitmap(null);

			ListItem item = getItem(position);
			
			// Target
			int textTarget = item.getTextTargetId();
			holder.textTarget.setText(textTarget);
			// Labels are black when enabled and grey when the model does not report that row.
			int textTargetColor = getResources().getColor(R.color.black);
			if( ! item.isTextTargetEnabled() ) {
				textTargetColor = getResources().getColor(R.color.gray);
			}
			holder.textTarget.setTextColor(textTargetColor);
			
			// Status
			int textStatus = item.getTextStatusId();
			// The DISABLED_ELEMENT sentinel (1) leaves the status text empty; otherwise the stored
			// colour resource is resolved and applied.
			if ( textStatus != DISABLED_ELEMENT ) {
				holder.textStatus.setText(textStatus);
				int colorId = getResources().getColor(item.getTextStatusColorId());
				holder.textStatus.setTextColor(colorId);
			}
			
			// Icon
			int iconId = item.getIconId();
			// Only rows with a real drawable id get an icon; in practice that is the battery row
			// when enabled.
			if ( iconId != DISABLED_ELEMENT ) {
				holder.icon.setImageResource(iconId);
				holder.icon.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Caches the three child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView textTarget;
			TextView textStatus;
			ImageView icon;
		}
	}
}
