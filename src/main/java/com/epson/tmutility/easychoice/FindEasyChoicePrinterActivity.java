/*
 * Reconnects to one already chosen printer, whose address, name and interface filter arrive in a
 * PrinterInfo extra, then fetches and saves its details and returns to the calling screen. With
 * filter 258 the printer is opened directly through OpenFindPrinterAsyncTask; otherwise
 * FindPrinter discovery runs until a listed device matches the stored address. Both paths end in a
 * PrinterInfoAsyncTask whose printerInfoCallback copies the result into mPrinterInfo. For device
 * type 257 with an NFC tag, a background thread first reads the MAC address from the tag, and the
 * discovery retry thread waits on mIsGetMacAddress. The search starts in onResume after interface
 * checks and stops in onPause.
 */
package com.epson.tmutility.easychoice;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BluetoothController;
import com.epson.tmutility.accessories.BroadcastCallback;
import com.epson.tmutility.accessories.BroadcastManager;
import com.epson.tmutility.accessories.WiFiController;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.chooseprinter.IntentListBluetooth;
import com.epson.tmutility.chooseprinter.IntentListWiFi;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.ScreenInfo;
import com.epson.tmutility.findprinter.FindPrinter;
import com.epson.tmutility.findprinter.FindPrinterListenerInterface;
import com.epson.tmutility.main.MainActivity;
import com.epson.tmutility.main.ManagePrinerConnectStatus;
import com.epson.tmutility.tmcomm.PrinterInfoAsyncTask;
import com.epson.tmutility.tmcomm.PrinterInfoCallback;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindEasyChoicePrinterActivity extends BaseActivity implements
		View.OnClickListener, FindPrinterListenerInterface, PrinterInfoCallback,
		BroadcastCallback, OpenFindPrinterCallback {

	// <static>
	private static final int DISCOVERY_INTERVAL = 100;
	/**
	 * Poll period in ms for retrying startFindPrinter, for waiting on the MAC thread and between
	 * NFC reads. It is also passed to parseNFC.
	 */
	private static final int FIND_START_CHECK_INTERVAL = 500;
	private static final int WAITE_WIFI_SCAN = 500;
	/**
	 * Arguments for setFindMessage: finding shows the progress bar, connecting hides it.
	 */
	private static final int STATUS_FINDING = 1;
	private static final int STATUS_CONNECTING = 2;

	/**
	 * Keys of each row map in the info list; SimpleAdapter binds them to the label and value
	 * views.
	 */
	private static final String LI_LABEL = "li_label";
	private static final String LI_VALUE = "li_value";
	// </static>

	// <member>
	private PrinterInfo mPrinterInfo = null;
	private ScreenInfo mScreenIntent = null;
	private FindPrinter mFindPrinter = null;
	/**
	 * Interface filter from PrinterInfo. initFindPrinterInfo labels 257, 258 and 259 as Wi-Fi,
	 * Bluetooth and USB.
	 */
	private int mFilter = -1;
	private BroadcastManager mBroadcastManager = null;
	private WiFiController mWifiController = null;
	private BluetoothController mBluetoothController = null;
	/**
	 * Volatile because the retry thread compares itself to this field on every loop. Setting the
	 * field to null from the UI thread ends that loop.
	 */
	private volatile Thread mFindStartThread = null;
	/**
	 * Together with mIsConnecting, this keeps runOpenFindPrinterTask from starting a task while a
	 * search or info request is running.
	 */
	private boolean mIsFinding = false;
	private boolean mIsConnecting = false;
	private OpenFindPrinterAsyncTask mOpenFindPrinterTask = null;
	private Thread mGetMacAddressThread = null;
	/**
	 * Set true when the NFC MAC read ends or is cancelled. The retry thread waits for it, and
	 * getMacAddressForENPC keeps looping while it is false.
	 */
	private boolean mIsGetMacAddress = false;
	/**
	 * NFC tag from the launching intent. It is cleared after one MAC read, so later restarts skip
	 * the NFC step.
	 */
	private Tag mTag = null;
	// </member>

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsConnecting = false;
		setContentView(R.layout.activity_find_easy_choice_printer);

		// フィールド値初期化
		mPrinterInfo = (PrinterInfo) getIntent().getSerializableExtra(
				"printer_info");
		mScreenIntent = (ScreenInfo) getIntent().getSerializableExtra(
				"screen_info");
		mTag = (Tag) getIntent().getParcelableExtra(
				"key_param_nfc_tag");
		// The printer_info extra is required here. mFilter must be set before initFindPrinterInfo,
		// which labels the interface row from it.
		mFilter = mPrinterInfo.getFindFilter();
		initFindPrinterInfo();

		// Wi-Fi検索時のみ注意表示
		TextView tv = (TextView) findViewById(R.id.FEP_Msg_Information_2);
		if (257 == mFilter) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}

		mBroadcastManager = new BroadcastManager();

		registClickListener();
		mWifiController = new WiFiController(this);
		mBluetoothController = new BluetoothController();
		// With 258 no FindPrinter is created. startFind, stopFind and startFindPrinter therefore
		// take the open-task path for this activity's whole lifetime.
		if (258 == mFilter) {
			runOpenFindPrinterTask();
		} else {
			mFindPrinter = new FindPrinter(this);
			// 多重起動対策
			stopFindPrinter();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the interface is off, checkInterface may show a dialog instead. broadcastCallback
		// then starts the search once the radio reports it is enabled.
		if (true == checkInterface()) {
			startFind();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the MAC thread's wait, drops the retry thread's identity so its loop ends, then
		// stops discovery or the open task. Broadcast listening also ends, so a radio change while
		// paused cannot restart the search.
		stopGetMacAddress();
		mFindStartThread = null;
		stopFind();
		if (null != mBroadcastManager) {
			mBroadcastManager.unregisterFilter(this);
			mBroadcastManager.unregistCallback();
		}
	}

	// <Interface> OnClickListener
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.FEP_Btn_Cancel:
			callCancelFind();
			break;
		default:
			break;
		}
	}

	// <Interface> FindPrinterListenerInterface
	@Override
	public void findPrinterListener(DeviceInfo[] deviceList) {
		updatePrinterList(deviceList);
	}

	@Override
	public void onOpenFindPrinterCallback(boolean isSuccess) {
		// On success the search phase ends, and the info request starts with the stored name,
		// filter and address.
		if (true == isSuccess) {
			mIsFinding = false;
			runPrinterInfoTask();
		}
	}

	// <Interface> PrinterInfoCallback
	@Override
	public void printerInfoCallback(int reqCode, int value, PrinterInfo info) {

		// Only request code 1 is handled. A nonzero value shows an error dialog whose button calls
		// startFind again. A null info with value 0 restarts discovery.
		if (1 != reqCode) {
			return;
		}

		if (0 != value) {
			msgCommunicationError(value);
			mIsConnecting = false;
			return;
		}

		if (null == info) {
			mIsConnecting = false;
			startFindPrinter();
			return;
		}

		// Copies the returned fields but keeps this screen's mFilter as the find filter. The
		// result is saved through AppPrefs before navigating.
		mPrinterInfo.setFindFilter(mFilter);
		mPrinterInfo.setDeviceType(info.getDeviceType());
		mPrinterInfo.setPrinterName(info.getPrinterName());
		mPrinterInfo.setAddress(info.getAddress());
		mPrinterInfo.setPrinterRawName(info.getPrinterRawName());
		mPrinterInfo.setLanguage(info.getLanguage());
		mPrinterInfo.setPrinterDpi(info.getPrinterDpi());
		mPrinterInfo.setMacAddress(info.getMacAddress());
		mPrinterInfo.setIpAddress(info.getIpAddress());
		mPrinterInfo.setCompressSupported(info.getCompressSupported());
		mPrinterInfo.setMicrUnit(info.isMicrUnit());
		mPrinterInfo.setSlipUnit(info.isSlipUnit());
		mPrinterInfo.setEndorsementUnit(info.isEndorsementUnit());
		mPrinterInfo.setValidationUnit(info.isValidationUnit());
		mPrinterInfo.setBarcodeScanner(info.isBarcodeScanner());
		savePrefarece();

		setResult(RESULT_OK);

		Intent intent = null;
		// Each integer option of the return screen becomes an extra; getOption fills one-element
		// arrays as out-parameters. For example, an option count of 2 adds two name/int pairs plus
		// printer_info.
		if (null != mScreenIntent) {
			Class<?> cls = mScreenIntent.getReturnScreen();
			intent = new Intent(this, cls);
			for (int i = 0; i < mScreenIntent.getOptionCount(); i++) {

				String optionName[] = new String[1];
				int optionValue[] = new int[1];

				mScreenIntent.getOption(i, optionName, optionValue);
				intent.putExtra(optionName[0], optionValue[0]);
			}
			intent.putExtra("printer_info", mPrinterInfo);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(2);
		// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the back stack and
		// removes the activities above it, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// <Interface> BroadcastCallback
	@Override
	public void broadcastCallback(Context context, Intent intent) {
		// Reacts only to Wi-Fi or Bluetooth state changes. Once the radio reports it is enabled,
		// the receiver is removed before startFindPrinter, so the search starts once per dialog.
		if (false == intent.getAction().equals(
				WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			if (false == intent.getAction().equals(
					BluetoothAdapter.ACTION_STATE_CHANGED)) {
				return;
			}

			// A missing state extra defaults to STATE_OFF and is ignored.
			if (BluetoothAdapter.STATE_ON == intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
				mBroadcastManager.unregisterFilter(this);
				mBroadcastManager.unregistCallback();
				startFindPrinter();
			}
			return;
		}

		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
				WifiManager.WIFI_STATE_UNKNOWN);
		if (WifiManager.WIFI_STATE_ENABLED == state) {
			mBroadcastManager.unregisterFilter(this);
			mBroadcastManager.unregistCallback();
			startFindPrinter();
		}
	}

	private void registClickListener() {
		int id[] = { R.id.FEP_Btn_Cancel };

		for (int index = 0; index < id.length; index++) {
			Button button = (Button) findViewById(id[index]);
			button.setOnClickListener(this);
		}
	}

	/**
	 * Stops both background activities before returning to ChoosePrinterActivity with
	 * RESULT_CANCELED.
	 */
	private void callCancelFind() {
		stopGetMacAddress();
		stopFind();
		setResult(RESULT_CANCELED);
		Intent intent = new Intent(this, ChoosePrinterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Builds three fixed rows: the device name (or an unknown label when the raw name is null or
	 * empty), the interface name from mFilter, and the stored address. The rows go into the list
	 * the adapter already holds before setAdapter, so no notify call is needed.
	 */
	private void initFindPrinterInfo() {
		ListView listView = (ListView) findViewById(R.id.FEP_List_FindTarget);
		List<HashMap<String, String>> list = new ArrayList<>();

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.listitem_horizontal_layout, new String[] { LI_LABEL,
						LI_VALUE }, new int[] { R.id.listitem_hl_label,
						R.id.listitem_hl_value });
		HashMap<String, String> map0 = new HashMap<>();
		map0.put(LI_LABEL, getString(R.string.FEP_Item_PrinterInfo_DeviceName));
		if (null == mPrinterInfo.getPrinterRawName()
				|| true == mPrinterInfo.getPrinterRawName().isEmpty()) {
			map0.put(LI_VALUE, getString(R.string.FEP_Printer_Name_Unknown));
		} else {
			map0.put(LI_VALUE, mPrinterInfo.getPrinterRawName());
		}
		list.add(map0);

		HashMap<String, String> map1 = new HashMap<>();
		String tmpLdLabel = getString(R.string.FEP_Item_PrinterInfo_Interface);
		String tmpLiValue = "";
		// An unlisted filter leaves the interface value blank.
		switch (mFilter) {
		case 257:
			tmpLiValue = getString(R.string.FEP_Item_FindFilter_WiFi);
			break;
		case 258:
			tmpLiValue = getString(R.string.FEP_Item_FindFilter_Bluetooth);
			break;
		case 259:
			tmpLiValue = getString(R.string.CP_Lbl_USB);
			break;
		default:
			break;
		}
		map1.put(LI_LABEL, tmpLdLabel);
		map1.put(LI_VALUE, tmpLiValue);
		list.add(map1);
		HashMap<String, String> map2 = new HashMap<>();
		map2.put(LI_LABEL,
				getString(R.string.FEP_Item_PrinterInfo_MacAddress));
		map2.put(LI_VALUE, mPrinterInfo.getAddress());
		list.add(map2);
		listView.setAdapter(adapter);
	}

	/**
	 * Wi-Fi is usable only when supported and enabled; unsupported Wi-Fi returns false without a
	 * dialog. Bluetooth returns false when unsupported or disabled, and shows a dialog only when
	 * disabled. Any other filter returns true.
	 */
	private boolean checkInterface() {
		boolean ret = false;
		if (257 == mFilter) {
			// Wi-Fi
			if (true == mWifiController.isSuport()) {
				if (false == mWifiController.isEnabled()) {
					msgWiFiEnabled();
				} else {
					ret = true;
				}
			}
		} else {
			ret = true;
		}

		if (258 == mFilter) {
			// BLUETOOTH
			if (false == mBluetoothController.isSuport()) {
				return false;
			}

			if (false == mBluetoothController.isEnabled()) {
				msgBluetoothEnabled();
				return false;
			}
		}

		return ret;
	}

	/**
	 * Shows the finding state first, then takes the discovery path or the direct-open path,
	 * depending on whether onCreate created a FindPrinter.
	 */
	private void startFind() {
		setFindMessage(STATUS_FINDING);
		if (null != mFindPrinter) {
			startFindPrinter();
		} else {
			runOpenFindPrinterTask();
		}
	}

	private void stopFind() {
		if (null != mFindPrinter) {
			stopFindPrinter();
		} else {
			stopOpenFindPrinterTask();
		}
	}

	private void startFindPrinter() {
		if (null == mFindPrinter) {
			return;
		}

		// 多重起動対策
		stopFindPrinter();

		updatePrinterList(null);

		mGetMacAddressThread = null;
		// MACアドレス取得スレッド開始
		mIsGetMacAddress = false;
		mGetMacAddressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getMacAddressForENPC();
			}
		});
		mGetMacAddressThread.start();

		// When the first startFindPrinter call fails, a retry thread takes over. It exits once
		// mFindStartThread no longer refers to it, which stopFindPrinter and onPause cause.
		// mIsFinding is set only on this retry path.
		try {
			mFindPrinter.setFilter(mFilter);
			mFindPrinter.setInterval(DISCOVERY_INTERVAL);
			mFindPrinter.registFindPrinterListener(this);
			mFindStartThread = null;
			if (mFindPrinter.startFindPrinter() == false) {
				mFindStartThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// For a device of type 257 with a tag, retries wait until the MAC read
						// finishes, so discovery can match the address it fills in.
						if (257 == mPrinterInfo
								.getDeviceType() && null != mTag) {
							while (false == mIsGetMacAddress) {
								try {
									Thread.sleep(FIND_START_CHECK_INTERVAL);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						while (Thread.currentThread() == mFindStartThread
								&& mFindPrinter.startFindPrinter() == false) {
							try {
								Thread.sleep(FIND_START_CHECK_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				mFindStartThread.start();
				mIsFinding = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the flag and the retry reference before stopping, so a pending retry loop ends at its
	 * next check.
	 */
	private void stopFindPrinter() {
		if (null == mFindPrinter) {
			return;
		}

		mIsFinding = false;
		mFindStartThread = null;
		mFindPrinter.stopFindPrinter();
		mFindPrinter.unregistFindPrinterListener();
	}

	/**
	 * Takes the first device whose type equals mFilter and whose identifier matches the stored
	 * address, ignoring case. The identifier is the MAC address for 257 and the device name for
	 * 258 and 259. For example, stored AA:BB:CC:DD:EE:FF matches a 257 device that reports
	 * aa:bb:cc:dd:ee:ff. A null or empty list changes nothing.
	 */
	private void updatePrinterList(DeviceInfo[] deviceList) {
		DeviceInfo deviceInfo = null;
		if (null == deviceList || 0 == deviceList.length) {
			deviceInfo = null;
		} else {
			// デバイス一覧内に、選択されたものと同じMACアドレスがある場合のみ更新
			for (DeviceInfo device : deviceList) {
				if (mFilter != device.getDeviceType()) {
					continue;
				}
				String mac = "";
				switch (mFilter) {
				case 257:
					mac = device.getMacAddress();
					break;
				case 258:
					mac = device.getDeviceName();
					break;
				case 259:
					mac = device.getDeviceName();
					break;
				default:
					break;
				}
				if (true == mac.equalsIgnoreCase(mPrinterInfo.getAddress())) {
					deviceInfo = device;
					break;
				}
			}
		}

		// A match stops discovery and switches to the info request for that device.
		if (null != deviceInfo) {
			stopFindPrinter();
			runPrinterInfoTask(deviceInfo);
		}
	}

	private void runOpenFindPrinterTask() {
		// Stopping any previous task also clears mIsFinding and the task field. This leaves
		// mIsConnecting as the check that blocks a new task while info is being fetched.
		stopOpenFindPrinterTask();

		if (null != mOpenFindPrinterTask) {
			return;
		}

		// 検索中もしくは接続中は詳細情報取得を行わない
		if (true == mIsFinding || true == mIsConnecting) {
			return;
		}

		mOpenFindPrinterTask = new OpenFindPrinterAsyncTask(mFilter,
				mPrinterInfo.getAddress(), this);
		try {
			// execute throws IllegalStateException for a task instance that has already run. The
			// field is then reset, and mIsFinding stays false.
			mOpenFindPrinterTask.execute();
			mIsFinding = true;
		} catch (IllegalStateException e) {
			mOpenFindPrinterTask = null;
		}
	}

	private void stopOpenFindPrinterTask() {
		mIsFinding = false;
		if (null != mOpenFindPrinterTask) {
			mOpenFindPrinterTask.stop();
			mOpenFindPrinterTask = null;
		}
	}

	/**
	 * Discovery path: the info task is built from the matched DeviceInfo. mIsConnecting is set
	 * only if execute does not throw.
	 */
	private void runPrinterInfoTask(DeviceInfo deviceInfo) {
		PrinterInfoAsyncTask printerInfoTask = null;
		printerInfoTask = new PrinterInfoAsyncTask(this, this, deviceInfo, true);
		stopFindPrinter();
		setFindMessage(STATUS_CONNECTING);
		try {
			printerInfoTask.execute();
			mIsConnecting = true;
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Direct-open path: the printer is identified by its stored name, filter and address instead
	 * of a DeviceInfo.
	 */
	private void runPrinterInfoTask() {
		stopFindPrinter();

		PrinterInfoAsyncTask printerInfoTask = null;
		printerInfoTask = new PrinterInfoAsyncTask(this, this,
				mPrinterInfo.getPrinterName(), mFilter,
				mPrinterInfo.getAddress(), true);
		setFindMessage(STATUS_CONNECTING);
		try {
			printerInfoTask.execute();
			mIsConnecting = true;
		} catch (IllegalStateException e) {
		}
	}

	private void setFindMessage(int status) {

		int visibility = View.VISIBLE;
		String text;
		TextView findMessage = (TextView) findViewById(R.id.FEP_Msg_FindMessage);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.FEP_Prg_Finding);

		if (STATUS_CONNECTING == status) {
			text = getString(R.string.FEP_Msg_Connecting);
			visibility = View.INVISIBLE;
		} else {
			text = getString(R.string.FEP_Msg_Finding);
			visibility = View.VISIBLE;
		}
		findMessage.setText(text);
		progressBar.setVisibility(visibility);

	}

	private void savePrefarece() {
		AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
	}

	private void msgWiFiEnabled() {
		MessageBox msg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Yes registers for the Wi-Fi intents before turning Wi-Fi on, so the enabled
				// broadcast reaches broadcastCallback. No leaves the screen idle until the next
				// resume.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					IntentFilter filter = new IntentFilter();
					IntentListWiFi[] fis = IntentListWiFi.values();
					for (IntentListWiFi fi : fis) {
						filter.addAction(fi.getAction());
					}
					mBroadcastManager.registFilter(
							FindEasyChoicePrinterActivity.this, filter);
					mBroadcastManager.registCallback(FindEasyChoicePrinterActivity.this);
					mWifiController.setEnabled(true);
				}
			}
		};
		msg.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi),
				getString(R.string.dialog_message_yes),
				getString(R.string.dialog_message_no), null);
		msg.show();
	}

	private void msgBluetoothEnabled() {
		MessageBox msg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Same flow as the Wi-Fi dialog, using the Bluetooth intent list and controller.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					IntentFilter filter = new IntentFilter();
					IntentListBluetooth[] fis = IntentListBluetooth.values();
					for (IntentListBluetooth fi : fis) {
						filter.addAction(fi.getAction());
					}
					mBroadcastManager.registFilter(
							FindEasyChoicePrinterActivity.this, filter);
					mBroadcastManager.registCallback(
							FindEasyChoicePrinterActivity.this);
					mBluetoothController.setEnabled(null, true);
				}
			}
		};
		msg.intMessageBox(null, getString(R.string.CP_Msg_TurnOnBluetooth),
				getString(R.string.dialog_message_yes),
				getString(R.string.dialog_message_no), null);
		msg.show();
	}

	private void msgCommunicationError(int value) {
		MessageBox msg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				startFind();
			}
		};
		String message = "";
		// Codes 2 and 4, and any unlisted value, show the communication error; 5 shows the
		// not-supported message. Any button calls startFind without checking the interface again.
		switch (value) {
		case 2:
			message = getString(R.string.CP_Msg_ErrorCommunication);
			break;
		case 4:
			message = getString(R.string.CP_Msg_ErrorCommunication);
			break;
		case 5:
			message = getString(R.string.CP_Msg_ErrorNotSupport);
			break;
		default:
			message = getString(R.string.CP_Msg_ErrorCommunication);
			break;
		}

		msg.intMessageBox(null, message, getString(R.string.dialog_button_ok),
				null, null);
		msg.show();
	}

	/**
	 * Runs on the MAC thread, only for device type 257 with a tag. In any other case the retry
	 * thread does not wait on mIsGetMacAddress, so returning without setting it holds nothing up.
	 */
	private void getMacAddressForENPC() {
		if (257 != mPrinterInfo.getDeviceType()
				|| null == mTag) {
			return;
		}

		EasySelect easySelect = new EasySelect();
		// Reads the tag repeatedly. With one record the first entry is used; with two, the second.
		// Any other count or an exception stops reading. A non-empty MAC becomes the address and
		// ends the loop; otherwise the thread sleeps and reads again.
		while (true == mPrinterInfo.getAddress().isEmpty()
				|| false == mIsGetMacAddress) {
			ArrayList<EasySelectInfo> infoList = easySelect.parseNFC(mTag,
					FIND_START_CHECK_INTERVAL);
			try {
				EasySelectInfo wiFiInfo = null;
				// WiFiのMACアドレス取得処理
				int size = infoList.size();
				if (1 == size) {
					wiFiInfo = infoList.get(0);
				} else if (2 == size) {
					wiFiInfo = infoList.get(1);
				} else {
					break;
				}

				if (null != wiFiInfo.macAddress
						&& ! "".equals(wiFiInfo.macAddress)) {
					mPrinterInfo.setAddress(wiFiInfo.macAddress);
					break;
				}
			} catch (Exception e) {
				break;
			}

			// 定周期で取得
			try {
				Thread.sleep(FIND_START_CHECK_INTERVAL);
			} catch (InterruptedException e) {
			}
		}

		// Marks the read done and drops the tag whether or not a MAC was found, so the waiting
		// retry thread can proceed.
		mIsGetMacAddress = true;
		mTag = null;
	}

	/**
	 * Does not interrupt the thread. It sets the flag so any waiting retry thread continues, and
	 * drops the reference; a parseNFC call already running still completes.
	 */
	private void stopGetMacAddress() {
		if (null != mGetMacAddressThread) {
			mIsGetMacAddress = true;
			mGetMacAddressThread = null;
		}
	}
}
