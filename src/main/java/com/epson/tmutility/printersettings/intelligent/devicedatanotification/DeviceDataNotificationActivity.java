/*
 * Edits the device data notification settings of a TM-i printer on a working copy and writes the
 * copy back to the shared PrinterSettingStore only when the user leaves the screen. onCreate loads
 * the master data, clones it and builds every input from the clone; each listener writes into the
 * clone through setWrapperJSONData and, for the URL and authentication fields, recomputes
 * mEnableInput. The URL and device list are edited in child activities whose results flow back
 * through the two launchers. On back, onBackEvent either offers to discard an invalid state, saves
 * directly when notification is off, or first makes sure EPOS device is enabled, possibly enabling
 * it together with EPOS print via a dialog.
 */
package com.epson.tmutility.printersettings.intelligent.devicedatanotification;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterTextLeft;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemTextLeft;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.engine.intelligent.devicedatanotification.TMiDeviceDataNotificationEngine;
import com.epson.tmutility.engine.intelligent.eposdevice.TMiEPOSDeviceEngine;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.engine.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.engine.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * デバイスデータ通知画面
 *
 */
public class DeviceDataNotificationActivity extends BasePrinterSettingActivity {

	/** 空データ	 */
	private static final String DEFAULT_BLANK_DATA = "";

	/** Line feed code	 */
	private static final String LINE_FEED_CODE = "\n";

	/** PrinterSettingデータの格納クラス. */
	private PrinterSettingStore mPrinterSettingStore = null;

	/**
	 * Unchanged master data from the batch save map; compareData compares the working copy against
	 * it. Like the other static data fields here, it is shared by every instance of this class.
	 */
	private static TMiDeviceDataNotificationData mMasterDeviceDataNotificationData;
	/**
	 * Working copy that all inputs read from and write to; it replaces the master only in
	 * updateMasterData.
	 */
	private static TMiDeviceDataNotificationData mDeviceDataNotificationData;
	/**
	 * Clone of the EPOS device settings, written back to the store only when the user accepts the
	 * enable dialog.
	 */
	private static TMiEPOSDeviceData mEPOSDeviceData;
	private static TMiEPOSPrintData mEPOSPrintData;
	/**
	 * Device IDs already registered as network printers, key input devices and serial
	 * communication devices, handed to DeviceListActivity.
	 */
	private ArrayList<String> mRegisterDeviceList = new ArrayList<>();

	//UI
	/** サーバー通知ListView	 */
	private ListView mDeviceDataNotificationListView = null;
	/** デバイスリストListView	 */
	private ListView mDeviceListListView = null;
	/** URLListView	 */
	private ListView mUrlListView = null;
	/** サーバー通知TextView	 */
	private TextView mNotificationServerTextView = null;
	/** IDTextView	 */
	private TextView mTextViewID = null;
	/** パスワードTextView	 */
	private TextView mTextViewPassword = null;
	/** サーバー認証EditText	 */
	private EditText mSAIDEditText = null;
	/** パスワードEditText	 */
	private EditText mSAPasswordEditText = null;
	/** BoxIDTextView	 */
	private TextView mTextViewBoxID = null;
	/** BoxIDEditText	 */
	private EditText mBoxIDEditText = null;

	/** デバイスリストのListViewのデータ	 */
	private List<MenuItemTextLeft> mDeviceMenuList = new ArrayList<MenuItemTextLeft>();
	
	/** URLのListViewのデータ	 */
	private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();

	/** URL Encodeステータス値	 */
	private TextView mUrlEncodeTextView = null;
	/** URL Encodeスピナー	 */
	private Spinner mUrlEncodeSpinner = null;
	/** URL Encodeスライダーメニューアダプタ	 */
	private MenuArrayAdapter  mAdapterUrlEncode = null;

	/** Nameステータス値	 */
	private TextView mNameTextView = null;

	/** Name編集TextBox	 */
	private EditText mNameEditText = null;

	/**
	 * True once a URL exists, either loaded non-empty or returned from InputURLActivity;
	 * updateEnableInput requires it.
	 */
	private boolean mEnableTPDInputUrl = false;

	/**
	 * Initial on/off state read from "Active"; the initializers use it to build menu items and
	 * adapters enabled or greyed out.
	 */
	private boolean mCheckedDeviceDataNotification = false;

	/**
	 * When false, back shows the discard dialog instead of saving; it is false only while
	 * notification is on and the URL or ID/password pair is incomplete.
	 */
	private boolean mEnableInput = true;

	/**
	 * Builds the screen from a fresh clone of the stored settings and routes back presses to
	 * onBackEvent.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState,R.layout.activity_intelligent_device_data_notification);

		// On a restarted screen nothing below runs, so the views stay uninitialized and no back
		// callback is registered.
		if(this.isRestartScreen){
			return;
		}

		// initData must come first, because every init method below reads its starting value from
		// the working copy it creates.
		initData();
		
		//初期化
		initDeviceDataNotificationListView();
		initUrlListView();
		initServerAuthenticationIDEdit();
		initServerAuthenticationPassEdit();
		initBoxIDEdit();
		initDeviceListListView();
		initUrlEncode();
		initName();
		// Runs after all fields are assigned; it also resets mEnableInput to true, overriding
		// whatever the watchers computed while initial text was loaded.
		initEnableUI(mCheckedDeviceDataNotification);

		// Keeps the keyboard hidden when the screen opens, even though several EditTexts exist.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
				onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
	}

	private void initDeviceDataNotificationListView(){

		// The list has a single checkable row; its checked state is the "Active" setting.
		mNotificationServerTextView = findViewById(R.id.device_data_notification_Lbl_Notification_Server);

		mDeviceDataNotificationListView = findViewById(R.id.device_data_notification_listView);

		String activeName[] = {getString(R.string.DDN_Title_DevData_Notification)};

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this,
				R.layout.utility_custom_listview_item,
				activeName);

		mDeviceDataNotificationListView.setAdapter(arrayAdapter);

		mDeviceDataNotificationListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list has only one row, so child 0 is the clicked row, whose checked state has
            // already toggled when this runs.
            CheckedTextView checkedTextView = (CheckedTextView)((ListView)parent).getChildAt(0);

            if(checkedTextView.isChecked()){
                setWrapperJSONData("Active", "ON");
            }else{
                setWrapperJSONData("Active", "OFF");
            }

            // Re-evaluates which controls are enabled and whether back may save, right after
            // "Active" has changed.
            checkEnableDeviceDataNotification();
        });

		// A missing "Active" key falls back to "OFF", so the row starts unchecked; any value other
		// than "OFF" counts as on.
		if(!getWrapperJSONData("Active", "OFF").equals("OFF")){
			mCheckedDeviceDataNotification = true;
		}

		mDeviceDataNotificationListView.setItemChecked(0, mCheckedDeviceDataNotification);
	}

	private void initUrlListView(){
		mUrlListView = findViewById(R.id.device_data_notification_URL_list);

		UrlMenuItem menuItem = new UrlMenuItem();

		// An empty stored URL leaves mEnableTPDInputUrl false, so enabling notification without
		// choosing a URL blocks saving on back.
		String strInputUrl = getWrapperJSONData("Url", "");
		if(!strInputUrl.equals(DEFAULT_BLANK_DATA)){
			mEnableTPDInputUrl = true;
		}
		menuItem.setInputUrl(strInputUrl);
		menuItem.setResourceId(R.drawable.next_screen);
		menuItem.setEnable(mCheckedDeviceDataNotification);

		mMenuList.add(menuItem);

		UrlMenuItemAdapter arrayAdapter = new UrlMenuItemAdapter(this, mMenuList);

		mUrlListView.setAdapter(arrayAdapter);

		// The URL row is not edited inline; tapping it opens InputURLActivity.
		mUrlListView.setOnItemClickListener((parent, view, position, id) -> callInputURLActivity());
	}

	private void initServerAuthenticationIDEdit() {
		InputFilter[] filters = new InputFilter[1];

		InputFilter filter = new ServerAuthenticationTextInputFilter();
		ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {

			@Override
			public void textChangeCallback(String data, int limitLen) {
				// Each edit goes straight into the working copy, and the ID also decides whether a
				// password is allowed, hence the recomputation.
				setWrapperJSONData("ID", data);

				updateEnableInput();
			}
		});

		filters[0] = filter;
		View rootView = findViewById(R.id.device_data_notification_authentication);
		mSAIDEditText = rootView.findViewById(
				R.id.serverAuthentication_editText_id);
		// The watcher is attached before setText, so any callback it makes for the loaded text
		// also writes and recomputes; initEnableUI later resets mEnableInput.
		mSAIDEditText.addTextChangedListener(watcher);
		mSAIDEditText.setFilters(filters);
		mSAIDEditText.setText(getWrapperJSONData("ID", ""));

		mTextViewID = findViewById(R.id.serverAuthentication_text_id);
	}

	private void initServerAuthenticationPassEdit() {
		InputFilter[] filters = new InputFilter[1];

		InputFilter filter = new ServerAuthenticationTextInputFilter();
		ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {

			@Override
			public void textChangeCallback(String data,
					int limitLen) {
				// Updates the password in the working copy; a non-empty password makes isEnableSA
				// require an ID.
				setWrapperJSONData("Password", data);

				updateEnableInput();
			}
		});

		filters[0] = filter;
		View rootView = findViewById(R.id.device_data_notification_authentication);
		mSAPasswordEditText = rootView.findViewById(R.id.serverAuthentication_editText_pass);
		mSAPasswordEditText.addTextChangedListener(watcher);
		mSAPasswordEditText.setFilters(filters);
		mSAPasswordEditText.setText(getWrapperJSONData("Password", ""));

		mTextViewPassword = findViewById(R.id.serverAuthentication_text_pass);
	}

	private void initBoxIDEdit() {
		InputFilter[] filters = new InputFilter[1];

		InputFilter filter = new ServerAuthenticationTextInputFilter();
		ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {

			@Override
			public void textChangeCallback(String data,
					int limitLen) {
				// BoxID takes part in no validity check, so it only writes the value.
				setWrapperJSONData("BoxID", data);
			}
		});

		filters[0] = filter;

		mBoxIDEditText = findViewById(R.id.device_data_notification_editText_boxID);
		mBoxIDEditText.addTextChangedListener(watcher);
		mBoxIDEditText.setFilters(filters);
		mBoxIDEditText.setText(getWrapperJSONData("BoxID", ""));

		mTextViewBoxID = findViewById(R.id.device_data_notification_textView_boxID);
	}

	private void initDeviceListListView(){
		mDeviceListListView = findViewById(R.id.device_data_notification_listView_deviceList);

		MenuItemTextLeft menuItem = new MenuItemTextLeft();

		menuItem.setText(getString(R.string.DDN_Lbl_DeviceList));
		menuItem.setEnable(mCheckedDeviceDataNotification);

		mDeviceMenuList.add(menuItem);
		MenuAdapterTextLeft arrayAdapter = new MenuAdapterTextLeft(this, mDeviceMenuList);

		mDeviceListListView.setAdapter(arrayAdapter);

		// The device list row opens DeviceListActivity; its result updates the working copy
		// through startForResultDeviceList.
		mDeviceListListView.setOnItemClickListener((parent, view, position, id) -> callDeviceListActivity());
	}

	private void initUrlEncode() {
		mUrlEncodeTextView = findViewById(R.id.device_data_notification_text_Url_Encode);
		mUrlEncodeSpinner = findViewById(R.id.device_data_notification_spinner_Url_Encode);

		ArrayList<String> selectData = new ArrayList<>();

		// Entry order must match TMiDef.DISEABLE_ENABLE, because the listener uses the spinner
		// position as its index: position 0 is Disable, position 1 Enable.
		selectData.add(getString(R.string.CM_Lbl_Disable));
		selectData.add(getString(R.string.CM_Lbl_Enable));

		mAdapterUrlEncode = new MenuArrayAdapter(this, selectData, mCheckedDeviceDataNotification);
		mAdapterUrlEncode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUrlEncodeSpinner.setAdapter(mAdapterUrlEncode);

		// A missing key defaults to "ON" and selects Enable; any other stored value leaves
		// position 0, Disable.
		String useUrlEncode = getWrapperJSONData("UseUrlEncode", "ON");
		if(useUrlEncode.equals("ON")){
			mUrlEncodeSpinner.setSelection(1);
		}

		mUrlEncodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setWrapperJSONData("UseUrlEncode", TMiDef.DISEABLE_ENABLE[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?>parent) {
			}
		});
	}

	private void initName() {

		InputFilter[] filters = new InputFilter[1];

		// The same limit, 4, is given to both the filter and the watcher.
		InputFilter filter = new HalfWidthCharactersTextInputFilter(4);
		HalfWidthCharactersTextInputWatcher watcher = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String data,int limitLen) {
				setWrapperJSONData("Name", data);
			}
		},4);

		filters[0] = filter;
		
		mNameEditText = findViewById(R.id.device_data_notification_editText_Name);
		// Unlike the other fields, the text is set before the watcher is attached, so loading it
		// does not pass through the callback.
		mNameEditText.setText(getWrapperJSONData("Name", ""));
		mNameEditText.addTextChangedListener(watcher);
		mNameEditText.setFilters(filters);

		mNameTextView = findViewById(R.id.device_data_notification_Lbl_Name);
	}

	/**
	 * デバイスデータ通知がOFFのとき、以降のUIをグレーアウトにする。
	 * デバイスデータ通知のON/OFFを切り替えたタイミングで使用する。
	 */
	private void checkEnableDeviceDataNotification() {
		// Reads the check state from the row view itself, as the click listener does, rather than
		// from the stored "Active" value.
		CheckedTextView checkedTextView = (CheckedTextView) mDeviceDataNotificationListView.getChildAt(0);

		if(checkedTextView.isChecked()){
			enableAllItem(true);

			// Turning notification back on re-checks the URL and ID/password pair, which may block
			// saving again.
			updateEnableInput();
		}else{
			enableAllItem(false);

			// With notification off, an incomplete URL or authentication pair no longer matters,
			// so back may save.
			mEnableInput = true;
		}

	}

	private void callInputURLActivity(){
		Intent intent = new Intent(this, InputURLActivity.class);

		// The current URL is taken from the row's text view, so it includes a URL chosen earlier
		// in this session.
		TextView inputUrl = findViewById(R.id.InputUrl_text);

		intent.putExtra("InputURL", inputUrl.getText().toString());

		startForResultUrl.launch(intent);
	}

	private void callDeviceListActivity(){
		// Passes the IDs already selected for notification together with all registered devices,
		// so the child screen can offer the registered ones.
		ArrayList<String> deviceList = new TMiDeviceDataNotificationEngine().
				getResistedDeviceID(mDeviceDataNotificationData);

		Intent intent = new Intent(this, DeviceListActivity.class);
		intent.putStringArrayListExtra("device_list", deviceList);
		intent.putStringArrayListExtra("register_device_list", mRegisterDeviceList);
		startForResultDeviceList.launch(intent);
	}

	/**
	 * Both launchers are registered in field initializers, which runs before the activity starts,
	 * as registerForActivityResult requires.
	 */
	private final ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				Intent data = result.getData();
				// A cancelled result or one without data leaves the URL, the flag and the working
				// copy unchanged.
				if (result.getResultCode() == RESULT_OK) {
					if(data != null){
						String inputUrlData = data.getStringExtra("InputURL");

						TextView inputUrl = findViewById(R.id.InputUrl_text);

						inputUrl.setText(inputUrlData);

						mEnableTPDInputUrl = true;

						// Stores the returned URL in the working copy and marks the URL as set, so
						// updateEnableInput can let back save.
						setWrapperJSONData("Url", inputUrlData);

						updateEnableInput();
					}
				}
			});

	private final ActivityResultLauncher<Intent> startForResultDeviceList = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				Intent data = result.getData();
				if (result.getResultCode() == RESULT_OK) {
					if(data != null){
						ArrayList<String> deviceList = data.getStringArrayListExtra("device_list");

						// Replaces the selected device IDs in the working copy only; the master
						// changes when compareData runs on back.
						new TMiDeviceDataNotificationEngine().setResistedDeviceID(
								mDeviceDataNotificationData, deviceList);
					}
				}
			});


	/**
	 * Used in onCreate when list rows may not be laid out yet; the row contents get their initial
	 * state from the menu items and the spinner adapter built with mCheckedDeviceDataNotification,
	 * so only views held in fields are set here.
	 */
	private void initEnableUI(final boolean isEnable){
		mNotificationServerTextView.setEnabled(isEnable);

		mUrlListView.setEnabled(isEnable);

		mTextViewID.setEnabled(isEnable);

		mTextViewPassword.setEnabled(isEnable);

		mSAIDEditText.setEnabled(isEnable);

		mSAPasswordEditText.setEnabled(isEnable);

		mTextViewBoxID.setEnabled(isEnable);

		mBoxIDEditText.setEnabled(isEnable);

		mDeviceListListView.setEnabled(isEnable);

		mUrlEncodeTextView.setEnabled(isEnable);

		mUrlEncodeSpinner.setEnabled(isEnable);

		mNameTextView.setEnabled(isEnable);

		mNameEditText.setEnabled(isEnable);

		mEnableInput = true;
	}

	private void enableAllItem(final boolean isEnable){

		mNotificationServerTextView.setEnabled(isEnable);

		mUrlListView.setEnabled(isEnable);

		// The URL title and value texts live inside the list row, so they are found through the
		// list view and greyed out separately.
		TextView Url_title_text = mUrlListView.findViewById(R.id.Url_text);

		TextView InputUrl_text = mUrlListView.findViewById(R.id.InputUrl_text);

		Url_title_text.setEnabled(isEnable);

		InputUrl_text.setEnabled(isEnable);

		mTextViewID.setEnabled(isEnable);

		mTextViewPassword.setEnabled(isEnable);

		mSAIDEditText.setEnabled(isEnable);

		mSAPasswordEditText.setEnabled(isEnable);

		mTextViewBoxID.setEnabled(isEnable);

		mBoxIDEditText.setEnabled(isEnable);

		mDeviceListListView.setEnabled(isEnable);

		// The device list label is a child of its row and is not covered by disabling the
		// ListView.
		TextView menuListLeftText = findViewById(R.id.device_data_notification_listView_deviceList).
				findViewById(R.id.left_text);
		menuListLeftText.setEnabled(isEnable);

		mUrlEncodeTextView.setEnabled(isEnable);

		mUrlEncodeSpinner.setEnabled(isEnable);

		// The adapter is switched too so that dropdown entries follow the enabled state.
		mAdapterUrlEncode.setEnabled(isEnable);

		// The spinner's displayed view is already drawn, so its text colour is changed directly:
		// black when enabled, grey when disabled.
		TextView spinnerText = (TextView)mUrlEncodeSpinner.getSelectedView();
		if(isEnable){
			spinnerText.setTextColor(Color.BLACK);
		}else{
			spinnerText.setTextColor(Color.GRAY);
		}

		mNameTextView.setEnabled(isEnable);

		mNameEditText.setEnabled(isEnable);
	}

	/**
	 * Valid unless a password is set without an ID. For example ID "" with password "abc" gives
	 * false, while ID "" with password "" or ID "u" with password "abc" gives true.
	 */
	private boolean isEnableSA() {
		boolean isEnableSA = true;

		final String id = getWrapperJSONData("ID", "");
		final String pass = getWrapperJSONData("Password", "");

		if (!pass.equals("")) {
			//passが設定されている場合はidも必要
			isEnableSA = !id.equals("");
		}

		return isEnableSA;
	}

	private void updateEnableInput() {
		// Both conditions must hold: with a URL chosen but ID "" and password "x", the result is
		// false and back shows the discard dialog.
		mEnableInput = isEnableSA() && mEnableTPDInputUrl;
	}

	public void onBackEvent(){
		// The invalid state is checked first, so an incomplete setup is never saved; the dialog
		// offers to leave without saving.
		if(!mEnableInput){
			showDialog();
		}else{
			final String active = getWrapperJSONData("Active", "OFF");

			// With notification off, saving needs no EPOS check; with it on, EPOS device must be
			// enabled or the user is asked.
			if("OFF".equals(active)){
				compareData();
				finish();
			}else{
				checkEnableEPOSDevice();
			}
		}
	}

	private void initData() {

		//PrinterSettingデータの取得
		mPrinterSettingStore = ((TMUtilityApplication) this.getApplication())
				.getPrinterSettingStore();

		// The batch save map holds one entry per setting group, keyed by the names used below.
		Map<String, BatchSaveData> batchDataMap = mPrinterSettingStore.getBatchSaveDataMap();

		BatchSaveData saveData = batchDataMap.get("TMiDeviceDataNotification");
		mMasterDeviceDataNotificationData =
				(TMiDeviceDataNotificationData) saveData.getDataClass();

		saveData = batchDataMap.get("TMiEPOSDevice");
		TMiEPOSDeviceData srcEposDeviceData =
				(TMiEPOSDeviceData) saveData.getDataClass();

		saveData = batchDataMap.get("TMiEPOSPrint");
		TMiEPOSPrintData srcEposPrintData =
				(TMiEPOSPrintData) saveData.getDataClass();

		// マスタ情報 コピー生成
		TMiDeviceDataNotificationEngine deviceDataNotificationEngine = new TMiDeviceDataNotificationEngine();
		// The master may be null; then the working copy is created empty, and compareData later
		// saves nothing because it needs both sides.
		if (mMasterDeviceDataNotificationData != null) {
			mDeviceDataNotificationData = deviceDataNotificationEngine.createCloneData(mMasterDeviceDataNotificationData);
		}
		if (mDeviceDataNotificationData == null) {
			//何もなかったときは新規で作成
			mDeviceDataNotificationData = new TMiDeviceDataNotificationData();
		}

		// EPOS device and print are cloned so the enable dialog can change them without touching
		// the store until the user accepts.
		mEPOSDeviceData = new TMiEPOSDeviceEngine().createCloneData(srcEposDeviceData);
		mEPOSPrintData = new TMiEPOSPrintEngine().createCloneData(srcEposPrintData);

		//登録済みデバイスの一覧を保持
		BatchSaveData saveRegistPrinterData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiRegistPrinter");
		TMiRegistPrinterData registPrinterData = (TMiRegistPrinterData) saveRegistPrinterData.getDataClass();
		TMiRegistPrinterEngine registPrinterEngine = new TMiRegistPrinterEngine();
		// The list is cleared and refilled from the three device sources in order, with IDs
		// appended as returned and no duplicates removed.
		mRegisterDeviceList.clear();
		mRegisterDeviceList.addAll(registPrinterEngine.getResistedDeviceID(registPrinterData));

		BatchSaveData saveKeyInputDeviceData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiKeyInputDevice");
		TMiKeyInputDeviceData keyInputDeviceData = (TMiKeyInputDeviceData) saveKeyInputDeviceData.getDataClass();
		TMiKeyInputDeviceEngine keyInputDeviceEngine = new TMiKeyInputDeviceEngine();
		mRegisterDeviceList.addAll(keyInputDeviceEngine.getResistedDeviceID(keyInputDeviceData));

		BatchSaveData saveSerialDeviceData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiSerialCommunicationDevice");
		TMiSerialCommunicationDeviceData serialDeviceData = (TMiSerialCommunicationDeviceData) saveSerialDeviceData.getDataClass();
		TMiSerialCommunicationDeviceEngine serialDeviceEngine = new TMiSerialCommunicationDeviceEngine();
		mRegisterDeviceList.addAll(serialDeviceEngine.getResistedDeviceID(serialDeviceData));
	}

	/**
	 * 日本語ダイアログの表示判断.
	 *
	 * @return {@code true} 日本語ダイアログを表示する場合
	 */
	private boolean isUseJapaneseLanguage() {
		// Matches only the exact Japanese language and Japan region locale; a plain Japanese
		// locale without a region does not match.
		return Locale.JAPAN.equals(Locale.getDefault());
	}

	private void showEPOSDeviceDialog() {
		MessageBox msgBox = new MessageBox(this){
			@Override
			protected void onButtonClick(DialogInterface dialog, int id) {

				switch (id) {

					case DialogInterface.BUTTON_POSITIVE:
						// Accepting enables both EPOS device and EPOS print in the clones and
						// stores them, then saves the notification changes as a normal back would.
						mEPOSDeviceData.putEPOSDeviceDataJSON("Active","ON");
						mEPOSPrintData.putEPOSPrintDataJSON("Active","ON");
						mPrinterSettingStore.getBatchSaveDataMap().get("TMiEPOSDevice").
								setDataClass(mEPOSDeviceData);
						mPrinterSettingStore.getBatchSaveDataMap().get("TMiEPOSPrint").
								setDataClass(mEPOSPrintData);
						mPrinterSettingStore.setChangedFlg(true);

						compareData();
						finish();
						break;

					// This choice finishes without saving anything, including the notification
					// edits.
					case DialogInterface.BUTTON_NEUTRAL:
						finish();
						break;

					default:
						break;
				}
			}

		};

		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.TMI_Msg_Enable_Function));

		// Stays "OFF" if the key cannot be read, so EPOS print is then listed in the message as a
		// function to enable.
		String eposActive = "OFF";
		try {
			eposActive = (String) mEPOSPrintData.getEPOSPrintDataJSON().get("Active");
		}catch (JSONException e){
			// 取得できない場合はOFFとして扱う
		}

		if ("OFF".equals(eposActive)){
			sb.append(LINE_FEED_CODE);
			sb.append(getString(R.string.EPOS_Title_Epos_Print));
		}

		sb.append(LINE_FEED_CODE);
		sb.append(getString(R.string.POSD_Title_Epos_Device));
		sb.append(LINE_FEED_CODE);
		sb.append(LINE_FEED_CODE);
		sb.append(getString(R.string.TMI_Msg_Confirm_Enable));


		// An extra note is appended only for the Japanese locale.
		if (isUseJapaneseLanguage()) {
			sb.append(LINE_FEED_CODE);
			sb.append(getString(R.string.SDP_Msg_Enable_OfscPrint));

			}
		msgBox.intMessageBox(null, sb.toString(), getString(R.string.CM_Yes),null,getString(R.string.CM_No));

		msgBox.show();
	}

	private void showDialog() {
		MessageBox msgBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int id) {
				switch (id) {
					// Only the positive button leaves, discarding all edits; any other choice
					// keeps the user on the screen.
					case DialogInterface.BUTTON_POSITIVE:
						finish();
						break;

					default:
						break;
				}
			}

		};

		StringBuilder sb = new StringBuilder();


		sb.append(getString(R.string.CM_Msg_Unsupported_Value));
		sb.append(LINE_FEED_CODE);
		sb.append(getString(R.string.CM_Msg_Cancel_Changes));

		msgBox.intMessageBox(null,sb.toString(), getString(R.string.CM_Yes), null, getString(R.string.CM_No));

		msgBox.show();
	}

	/**
	 * デバイスデータ通知JSONの値取得.
	 * 
	 * @param key キー
	 * @param defaultValue デフォルト値
	 */
	private String getWrapperJSONData(String key, String defaultValue) {
		// JSONObject.get throws when the key is absent, so missing keys return defaultValue; a
		// null working copy returns it too.
		String result = defaultValue;
		try {
			if(null != mDeviceDataNotificationData){
				result = (String) mDeviceDataNotificationData.getDeviceDataNotificationJSON().get(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = defaultValue;
		}
		return result;
	}

	/**
	 * デバイスデータ通知JSONのを書込＆反映.
	 * 
	 * @param key キー
	 * @param value 値
	 */
	private void setWrapperJSONData(String key, String value) {
		try {
			if(null != mDeviceDataNotificationData){
				// Writes only into the working copy; nothing reaches the store until compareData
				// finds a difference.
				mDeviceDataNotificationData.getDeviceDataNotificationJSON().put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void checkEnableEPOSDevice(){

		String active = "OFF";
		try {
			// An unreadable "Active" value counts as "OFF" and leads to the enable dialog.
			active = (String) mEPOSDeviceData.getEPOSDeviceDataJSON().get("Active");
		}catch (JSONException e){
			// 取得できない場合はOFFとして扱う
		}

		// With EPOS device already on, the screen saves and closes without asking.
		if("ON".equals(active)){
			compareData();
			finish();
		}
		else{
			showEPOSDeviceDialog();
		}
	}

	private void compareData(){
		TMiDeviceDataNotificationEngine engine = new TMiDeviceDataNotificationEngine();
		// Both sides are turned into comparison copies so isEqual compares like with like; if
		// either is null, nothing is saved.
		TMiDeviceDataNotificationData srcData = engine.createCompareData(
				mMasterDeviceDataNotificationData);
		TMiDeviceDataNotificationData dstData = engine.createCompareData(mDeviceDataNotificationData);

		if (null != srcData && null != dstData) {
			if (!srcData.isEqual(dstData)) {
				updateMasterData();

				// The flag is raised only when something actually differs, so unchanged screens do
				// not mark the settings dirty.
				mPrinterSettingStore.setChangedFlg(true);
			}
		}
	}

	/**
	 * 変更した設定値をマスタ情報に反映.
	 */
	private void updateMasterData() {


		//設定値を書き込む
		BatchSaveData formData = mPrinterSettingStore.getBatchSaveDataMap()
				.get("TMiDeviceDataNotification");
		// The working copy itself becomes the stored data object, replacing the master in the
		// batch save map.
		formData.setDataClass(mDeviceDataNotificationData);
	}
}
