/*
 * Lets the user view and edit a printer's Bluetooth interface settings (device name, pass key,
 * security and power saving), which are held in the application's shared PrinterSettingStore.
 * onCreate pulls the BluetoothSettingData and its items from the store and then builds each
 * control. The edit fields are checked through BluetoothInputWatcher callbacks that gate the Save
 * button. The spinners map positions either to integer values kept in mSecurityList and
 * mPowerSavingList or to value keys of the JSON items. Saving runs SetPrinterBluetoothAsyncTask,
 * and the activity is its SetResultCallback; a result of 0 later lets onDestroy store the new
 * device name in the saved PrinterInfo. When batch save is supported, the footer and message are
 * hidden and leaving the screen only flags the store as changed.
 */
package com.epson.tmutility.printersettings.bluetoothinterface;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.Constants;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItemStr;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceBluetooth;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SetResultCallback;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

/**
 * Bluetooth Interface Setting Activity.
 */
public class InterfaceBluetoothActivity extends BasePrinterSettingActivity
		implements OnClickListener, OnFocusChangeListener, OnItemSelectedListener, SetResultCallback {

	/** Device Name Edit object. */
	private EditText mEdtDeviceName = null;

	/** Pass Key Edit object. */
	private EditText mEdtPassKey = null;

	/** Save Button object. */
	private Button mBtnSave = null;

	/** Flag of Valid Device Name. */
	private boolean mEnableDeviceName = false;

	/** Flag of Valid Pass Key. */
	private boolean mEnablePassKey = false;

	/**
	 * Application-wide settings store, handed to the save task and flagged as changed on back in
	 * batch mode.
	 */
	PrinterSettingStore mPrinterSetting;

	/** Bluetooth Setting Data. */
	private BluetoothSettingData mSettingData = null;

	/** Device Name Item. */
	private SettingItemStr mDeviceNameItem = null;

	/** Pass Key Item. */
	private SettingItemStr mPassKeyItem = null;

	/**
	 * JSON-backed items. When isEnable is true, the security or power saving spinner is driven by
	 * their value key lists instead of the integer lists below.
	 */
	private JSONSettingItem mSecurityLevel = null;
	private JSONSettingItem mSniffLevel = null;

	/**
	 * Loaded in onCreate and written back in onDestroy after a save that reported 0.
	 */
	private PrinterInfo mPrinterInfo = null;

	/** Security Setting List. */
	private final ArrayList<Integer> mSecurityList = new ArrayList<>();

	/** Power Saving Setting List. */
	private final ArrayList<Integer> mPowerSavingList = new ArrayList<>();

	/** Result of Save Setting to Printer. */
	private int mSetResult = -1;

	/**
	 * Create Interface Bluetooth Setting.
	 * @see BasePrinterSettingActivity#onCreate(Bundle, int).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class inflates the layout, and everything below looks up views in it.
		super.onCreate(savedInstanceState, R.layout.activity_utility_interface_bluetooth);

		// On a restart screen the method returns before any field is loaded or the back callback
		// is registered, so the fields keep their initial null values.
		if (this.isRestartScreen) {
			return;
		}

		// Loaded outside the try block, so it is set even if reading the store or building
		// controls throws.
		mPrinterInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());

		// Any exception thrown while reading the store or building controls is only printed. The
		// activity stays open and the back callback below is still registered.
		try {
			// Get Bluetooth Setting Data from Printer Settings Store.
			mPrinterSetting = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore();
			// The items below are taken from this object and edited directly by the controls,
			// while the object itself is what the save task and isChanged work on.
			mSettingData = mPrinterSetting.getBluetoothSetingData();

			mDeviceNameItem = mSettingData.getDeviceNameItem();
			mPassKeyItem = mSettingData.getPassKeyItem();
			mSecurityLevel = mSettingData.getSecurityLevel();
			mSniffLevel = mSettingData.getSniffLevel();

			// Initialize Setting Controls.
			initSettingControl();

			// Change Soft Keybord Mode.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			// hide footer and message when settings are saved in batch, otherwise enable setting controls
			if (this.isBatchSaveInterfaceSupport()) {
				// In batch mode changes are not sent from this screen, so the footer holding the
				// Save button and the message area are hidden.
				LinearLayout llFooter = (LinearLayout) findViewById(R.id.IF_BT_Footer);
				llFooter.setVisibility(View.GONE);

				LinearLayout llMessaage = (LinearLayout) findViewById(R.id.IF_BT_Lay_Message);
				llMessaage.setVisibility(View.GONE);
			} else {
				// Only outside batch mode does the supported/unsupported choice in
				// enableSettingControl apply.
				enableSettingControl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ButtonBack
		OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		// Back presses go through onBackEvent instead of closing directly, so unsaved changes can
		// be confirmed first.
		this.getOnBackPressedDispatcher().addCallback(callback);
	}

	/**
	 * Destroy Activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// If printer connection is a bluetooth and Bluetooth Device Name is valid
		if (mSetResult == 0 && 1 == mPrinterInfo.getPortType()) {
			// Change Bluetooth Device Name for new Device Name.
			mPrinterInfo.setPrinterRawName(mDeviceNameItem.getCurrentValue());
			// Runs only when the last save reported 0 and the port type is 1. It copies the device
			// name item's current value into the stored printer record.
			AppPrefs.savePrinterInfo(this.getApplicationContext(), mPrinterInfo);
		}
	}

	/**
	 * Button Back Event.
	 */
	public void onBackEvent() {
		// In batch mode nothing is sent to the printer here. A change is only recorded on the
		// shared store through setChangedFlg before closing.
		if (isBatchSaveInterfaceSupport())	{
			if(mSettingData.isChanged()) {
				mPrinterSetting.setChangedFlg(true);
			}
			finish();
		}else{
			// if Save Button is Disable
			if (!mBtnSave.isEnabled()) {
				// A disabled Save button means an input is invalid, so the screen closes without
				// offering to save.
				finish();

				// if Bluetooth Setting Data is changed
			} else if (mSettingData.isChanged()) {
				// Show Confirm Dialog.
				showDialog();
			} else {
				// Unchanged data needs no confirmation.
				finish();
			}
		}
	}

	/**
	 * Button Click Event.
	 * @see OnClickListener#onClick(View).
	 */
	@Override
	public void onClick(View v) {
		// if Save Button
		if (v.getId() == R.id.IF_BT_Btn_Save) {
			// Hide Keybord.
			hideKeybord(v, false);
			// Set Setting Data to Printer
			saveToPrinter();
		}
	}

	/**
	 * Focus Change Event.
	 * @see OnFocusChangeListener#onFocusChange(View, boolean).
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The two edit fields ignore focus changes here. Any other view passes its focus state to
		// hideKeybord, which hides the keyboard only when focus is lost.
		switch (v.getId()) {
			case R.id.IF_BT_Edt_DeviceName:
			case R.id.IF_BT_Edt_PassKey:
				break;
			default:
				// Hide Keybord.
				hideKeybord(v, hasFocus);
		}
	}

	/**
	 * Item Select Event.
	 * @see OnItemSelectedListener#onItemSelected(AdapterView, View, int, long).
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Legacy spinners: the position indexes the integer list built alongside the adapter, and
		// the value, not the position, is written to the setting data. With Low, Middle and High
		// loaded, position 2 gives value 2; with the single Custom entry, position 0 gives 255.
		switch (parent.getId()) {
			// Spinner for Security Select.
			case R.id.IF_BT_Spn_Security:
				if (position > mSecurityList.size()) {
					break;
				}
				int security = mSecurityList.get(position);

				// Set Security to Bluetooth Setting Data.
				mSettingData.setSecurity(security);

				// Set Security Description.
				showSecurityDescription(security);

				break;
			// Spinner for Power Saving Select.
			case R.id.IF_BT_Spn_PowerSaving:
				if (position > mPowerSavingList.size()) {
					break;
				}
				int powersaving = mPowerSavingList.get(position);

				// Set Power Saving to Bluetooth Setting Data
				mSettingData.setPowerSaving(powersaving);

				break;
		}
	}

	/**
	 * Item Select Event.
	 * @see OnItemSelectedListener#onNothingSelected(AdapterView).
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Set Result Callback Event.
	 * @see SetResultCallback#setResultCallback(int).
	 */
	@Override
	public void setResultCallback(int result) {
		// Stores the save outcome. It starts at -1, and only a value of 0 makes onDestroy update
		// the saved printer name.
		mSetResult = result;
	}

	/**
	 * Initialize Setting Controls.
	 */
	private void initSettingControl() {
		// Save Button Event
		mBtnSave = (Button) findViewById(R.id.IF_BT_Btn_Save);
		// The button must be assigned before the edit fields are set up, because their initial
		// setText runs the watchers, which call enableSaveButton.
		mBtnSave.setOnClickListener(this);
		initDeviceNameEdit();
		initPassKeyEdit();

		// If Security is Enable at Printer Spec
		if (mSecurityLevel.isEnable()) {
			// Key-based security: the choices come from the printer's security level spec.
			initSecurityLevelControl();
		} else {
			// if Security Type is not None.
			if (0 != mSettingData.getSecurityType()) {
				// Older data: a non-zero security type enables the fixed Low/Middle(/High) list,
				// while type 0 hides the whole security row.
				initSecurityControl();
			} else {
				// Hide Table Row of Security
				LinearLayout lay = (LinearLayout) findViewById(R.id.IF_BT_Lay_Security);
				lay.setVisibility(View.GONE);
			}
		}

		// If Power Saving is included Bluetooth Setting Data
		if (mSniffLevel.isEnable()) {
			// Power saving follows the same pattern: the sniff level item when enabled, otherwise
			// the integer value, where -1 hides the row.
			initSniffLevelControl();
		} else {
			if (-1 != mSettingData.getPowerSaving()) {
				initPowerSavingControl();
			} else {
				// Hide Table Row of Power Saving
				LinearLayout lay = (LinearLayout) findViewById(R.id.IF_BT_Lay_PowerSaving);
				lay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Initialize Security Control.
	 */
	private void initSecurityControl() {
		// Type 1 adds the High entry; other non-zero types offer only Low and Middle.
		int security_type = mSettingData.getSecurityType();

		Spinner spinner = (Spinner) findViewById(R.id.IF_BT_Spn_Security);
		if (spinner == null) {
			return;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int security = mSettingData.getScurity();
		// Outside the 255 case the selection index equals the value, because entries sit at
		// positions matching their values. For example, security 1 selects Middle at position 1.
		int selected = security;
		// The value 255 is shown as a single disabled Custom entry at position 0, so it cannot be
		// changed from here.
		if (255 == security) {
			adapter.add(getString(R.string.IF_Item_BT_Security_Custom));
			mSecurityList.add(255);
			selected = mSecurityList.size() - 1;
			spinner.setEnabled(false);
		} else {
			adapter.add(getString(R.string.IF_Item_BT_Security_Low));
			mSecurityList.add(0);

			adapter.add(getString(R.string.IF_Item_BT_Security_Middle));
			mSecurityList.add(1);

			if (1 == security_type) {
				adapter.add(getString(R.string.IF_Item_BT_Security_High));
				mSecurityList.add(2);
			}
		}

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selected);

	}

	/**
	 * Builds the security spinner from the spec-driven label and value lists. Both lists are
	 * filtered in the same Low, Middle, High, LESC order, so positions line up.
	 */
	private void initSecurityLevelControl() {
		Spinner spinner = (Spinner) findViewById(R.id.IF_BT_Spn_Security);
		if (spinner == null) {
			return;
		}

		// mSecurityList is filled from the spec, but the listener installed at the end of this
		// method reads mSecurityLevel instead.
		mSecurityList.addAll(getBluetoothSettingDataList());

		// selected becomes the index of the stored key in the item's value key list. If no key
		// matches, the loop leaves it at the list size.
		int selected = 0;
		for (String value : mSecurityLevel.getValueKeyList()) {
			if (value.equals(mSecurityLevel.getUserSelectedJSONPrinterInfo())) {
				break;
			}
			selected++;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.addAll(getBluetoothSecurityLabelList());

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selected);

		// This listener replaces the activity set just above. Each selection writes the JSON
		// item's key for that position and passes the position itself to showSecurityDescription.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSecurityLevel.setUserSelectedJSONPrinterInfo(mSecurityLevel.getValueKey(position));
				showSecurityDescription(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Returns the spinner labels for the printer's security level spec. An empty spec yields the
	 * generic Low, Middle and High labels. Otherwise each listed key adds one label: the
	 * Classic/BLE variants when the printer name is in PRINTERS_SUPPORTING_BLE, and the Classic
	 * variants when it is not. LESC uses the same label in both cases.
	 */
	private ArrayList<String> getBluetoothSecurityLabelList() {
		boolean isSupportBlePrinters = Constants.PRINTERS_SUPPORTING_BLE.contains(
				mSettingData.getPrinterName());
		ArrayList<String> securityLabelList = new ArrayList<>();
		String bleList = mSettingData.getSecurityLevelSpec();
		ArrayList<String> listBleSpecs = TMiUtil.convertCommaSeparatedStringToArrayList(bleList);

		// if security levels not supported then return default list
		if (bleList.isEmpty()) {
			securityLabelList.add(getString(R.string.IF_Item_BT_Security_Low));
			securityLabelList.add(getString(R.string.IF_Item_BT_Security_Middle));
			securityLabelList.add(getString(R.string.IF_Item_BT_Security_High));
			return securityLabelList;
		}

		if (isSupportBlePrinters) {
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLow)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_Low_Classic_BLE));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kMiddle)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_Middle_Classic_BLE));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kHigh)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_High_Classic_BLE));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLESC)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_LESC));
			}
		} else {
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLow)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_Low_Classic));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kMiddle)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_Middle_Classic));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kHigh)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_High_Classic));
			}
			if (listBleSpecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLESC)) {
				securityLabelList.add(getString(R.string.IF_Item_BT_Security_LESC));
			}
		}

		return securityLabelList;
	}

	/**
	 * Builds the values that match getBluetoothSecurityLabelList entry for entry: Low 0, Middle 1,
	 * High 2, LESC 3, or 0, 1, 2 for an empty spec. For example, a spec listing only the Middle
	 * and LESC keys gives labels [Middle, LESC] and values [1, 3].
	 */
	private ArrayList<Integer> getBluetoothSettingDataList() {
		ArrayList<Integer> list = new ArrayList<>();
		String bleList = mSettingData.getSecurityLevelSpec();
		ArrayList<String> listBlespecs = TMiUtil.convertCommaSeparatedStringToArrayList(bleList);

		// if list is not available then return default list
		if (bleList.isEmpty()) {
			list.add(0);
			list.add(1);
			list.add(2);
			return list;
		}

		if (listBlespecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLow)) {
			list.add(0);
		}
		if (listBlespecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kMiddle))	{
			list.add(1);
		}
		if (listBlespecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kHigh)) {
			list.add(2);
		}
		if (listBlespecs.contains(JSONKeyInterfaceBluetooth.SecurityLevel.kLESC)) {
			list.add(3);
		}
		return list;
	}

	/**
	 * Initialize Power Saving Control.
	 */
	private void initPowerSavingControl() {
		Spinner spinner = (Spinner) findViewById(R.id.IF_BT_Spn_PowerSaving);
		if (spinner == null) {
			return;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int powersaving = mSettingData.getPowerSaving();
		int selected = powersaving;
		// As with security, 255 is shown as a disabled Custom entry. Otherwise value 0 selects
		// Normal and 1 selects Short by position.
		if (255 == powersaving) {
			adapter.add(getString(R.string.IF_Lbl_PowerSaving_Interval_Custom));
			mPowerSavingList.add(255);
			selected = mPowerSavingList.size() - 1;
			spinner.setEnabled(false);
		} else {
			adapter.add(getString(R.string.IF_Lbl_PowerSaving_Interval_Normal));
			mPowerSavingList.add(0);

			adapter.add(getString(R.string.IF_Lbl_PowerSaving_Interval_Short));
			mPowerSavingList.add(1);
		}

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selected);
	}

	/**
	 * Initialize Sniff Level Control.
	 */
	private void initSniffLevelControl() {
		Spinner spinner = (Spinner) findViewById(R.id.IF_BT_Spn_PowerSaving);
		if (spinner == null) {
			return;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int selected = 0;
		ArrayList<String> listLevels = new ArrayList<>();
		adapter.add(getString(R.string.IF_Lbl_PowerSaving_Interval_Normal));
		listLevels.add(JSONKeyInterfaceBluetooth.SniffLevel.kLevel1);
		adapter.add(getString(R.string.IF_Lbl_PowerSaving_Interval_Short));
		listLevels.add(JSONKeyInterfaceBluetooth.SniffLevel.kLevel2);

		// The item's value key list is replaced with these two keys, so positions 0 and 1 map to
		// Level1 and Level2 whatever the item held before.
		mSniffLevel.setValueKeyList(listLevels);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		// The stored key is looked up in that two-entry list; a key outside it leaves selected at
		// 2.
		for (String value : mSniffLevel.getValueKeyList()) {
			if (value.equals(mSniffLevel.getUserSelectedJSONPrinterInfo())) {
				break;
			}
			selected++;
		}

		spinner.setSelection(selected);

		// Replaces the activity listener set above. On this path only the sniff level key changes;
		// the power saving value in mSettingData is not touched.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSniffLevel.setUserSelectedJSONPrinterInfo(mSniffLevel.getValueKey(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Show either the settings or the unsupported message.
	 */
	private void enableSettingControl() {
		// Exactly one part ends up hidden: the message when settings are supported, or the
		// settings table, Save button and footer when they are not.
		LinearLayout lay;

		// if printer supports Bluetooth Settings
		if (mSettingData.isSupport()) {
			// Hide Table Layout of Message.
			lay = (LinearLayout) findViewById(R.id.IF_BT_Lay_Message);

			// if printer does not support Bluetooth Settings
		} else {
			// Hide Table Layout of Bluetooth Settings.
			lay = (LinearLayout) findViewById(R.id.IF_BT_Lay_BluetoothSettings);
			// Hide SaveButton.
			mBtnSave.setVisibility(View.GONE);

			// Hide Footer.
			LinearLayout llFooter = (LinearLayout) findViewById(R.id.IF_BT_Footer);
			llFooter.setVisibility(View.GONE);
		}

		lay.setVisibility(View.GONE);
	}

	/**
	 * Initialize Device Name Edit Control.
	 */
	private void initDeviceNameEdit() {
		// Text Change Event.
		BluetoothInputWatcher.ITextWatcherCallback callback = new BluetoothInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int length) {
				// A length of 0 marks the name acceptable, stores the text as the set value and
				// restores black text. Any other length leaves the set value as it was and shows
				// the text in red.
				if (length == 0) {
					mEnableDeviceName = true;
					mEdtDeviceName.setTextColor(Color.BLACK);
					mDeviceNameItem.setSetValue(text);
				} else {
					mEnableDeviceName = false;
					mEdtDeviceName.setTextColor(Color.RED);
				}

				enableSaveButton();
			}
		};

		// Text Change Listener.
		BluetoothInputWatcher watcher = new BluetoothInputWatcher(callback);
		watcher.setFilter(1);

		// Text Filter.
		InputFilter[] filters = new InputFilter[1];
		BluetoothTextInputFilter filter = new BluetoothTextInputFilter();
		filter.setFilter(101);
		// The filter's limit is taken from the watcher, so typing and validation share one maximum
		// length.
		filter.setTextLength(watcher.getMaxtLength());
		filters[0] = filter;

		mEdtDeviceName = (EditText) findViewById(R.id.IF_BT_Edt_DeviceName);

		mEdtDeviceName.setOnFocusChangeListener(this);

		mEdtDeviceName.setFilters(filters);
		mEdtDeviceName.addTextChangedListener(watcher);

		// setText runs after the watcher is attached, so the initial value is checked and the Save
		// button state is set before any user edit.
		mEdtDeviceName.setText(mDeviceNameItem.getSetValue());
	}

	/**
	 * Initialize PassKey Edit Control.
	 */
	private void initPassKeyEdit() {
		// if PassKey is Enable
		if (mPassKeyItem.isEnable()) {
			// Text Change Event.
			BluetoothInputWatcher.ITextWatcherCallback callback = new BluetoothInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String text, int length) {
					// Same rule as the device name: 0 accepts and stores the key. This field is
					// filled from the item's current value, while the device name uses its set
					// value.
					if (length == 0) {
						mEnablePassKey = true;
						mEdtPassKey.setTextColor(Color.BLACK);
						mPassKeyItem.setSetValue(text);
					} else {
						mEnablePassKey = false;
						mEdtPassKey.setTextColor(Color.RED);
					}

					enableSaveButton();
				}
			};

			// Text Change Listener.
			BluetoothInputWatcher watcher = new BluetoothInputWatcher(callback);
			watcher.setFilter(2);

			// Text Filter.
			InputFilter[] filters = new InputFilter[1];
			TextInputFilter filter = new TextInputFilter();
			filter.setFilter(3);
			filter.setTextLength(watcher.getMaxtLength());
			filters[0] = filter;

			mEdtPassKey = (EditText) findViewById(R.id.IF_BT_Edt_PassKey);

			mEdtPassKey.setOnFocusChangeListener(this);

			mEdtPassKey.setFilters(filters);
			mEdtPassKey.addTextChangedListener(watcher);

			mEdtPassKey.setText(mPassKeyItem.getCurrentValue());

			// if PassKey is Disable
		} else {
			LinearLayout lay = (LinearLayout) findViewById(R.id.IF_BT_Layout_PassKey);
			// With the pass key disabled, mEdtPassKey stays null and mEnablePassKey stays false.
			// enableSaveButton skips the pass key check in that case.
			lay.setVisibility(View.GONE);
		}
	}

	/**
	 * Show Security Description.
	 * @param securityIndex Security Setting.
	 */
	private void showSecurityDescription(int securityIndex) {
		TextView txt = (TextView) findViewById(R.id.IF_BT_Lbl_SecurityDescription);

		String desc = "";
		// In key-based mode the argument is a spinner position, mapped as 0 Low, 1 Middle, 2 High
		// and 3 LESC. Otherwise it is a security value, with 255 for Custom. Any other number
		// leaves the description empty.
		if (mSecurityLevel.isEnable()) {
			if (securityIndex == 0) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_Low2);
			} else if (securityIndex == 1) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_Middle2);
			} else if (securityIndex == 2) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_High2);
			} else if (securityIndex == 3) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_LESC);
			}
		} else {
			if (securityIndex == 0) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_Low);
			} else if (securityIndex == 1) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_Middle);
			} else if (securityIndex == 2) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_High);
			} else if (securityIndex == 255) {
				desc = getString(R.string.IF_Lbl_Description_BT_Security_Custom);
			}
		}

		txt.setText(desc);
	}

	/**
	 * Hide Soft Keybord.
	 * @param v Keybord Setting View.
	 * @param hasFocus Keybord has Focus.
	 */
	private void hideKeybord(View v, boolean hasFocus) {
		// lost Focus.
		if (!hasFocus) {
			// Hide Soft Keybord.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Enable Save Button Event.
	 */
	private void enableSaveButton() {
		// if Device Name and PassKey Valid
		if (mEnableDeviceName && (mEnablePassKey || !mPassKeyItem.isEnable())) {
			// Save is enabled when the device name is valid and the pass key is either valid or
			// disabled. Grey text marks the disabled state.
			mBtnSave.setTextColor(Color.WHITE);
			mBtnSave.setEnabled(true);

			// if Device Name and PassKey Invalid
		} else {
			mBtnSave.setTextColor(Color.GRAY);
			mBtnSave.setEnabled(false);
		}
	}

	/**
	 * Save Bluetooth Setting Data to Printer.
	 */
	private void saveToPrinter() {
		// Initialize Background Task
		SetPrinterBluetoothAsyncTask task = new SetPrinterBluetoothAsyncTask(
				this, this, mSettingData, mPrinterSetting);

		// Change Soft Keybord Mode
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Start Background Task
		task.execute();
	}

	/**
	 * Show Confirm Dialog.
	 */
	private void showDialog() {
		// Neutral (Cancel) discards edits through resetCurrent and closes. Positive (Yes) starts
		// the save and keeps the screen open. Negative (No) has no case in this handler.
		MessageBox messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				switch (which) {
					// Button Cancel
					case DialogInterface.BUTTON_NEUTRAL:
						mSettingData.resetCurrent();
						finish();
						break;

					// Button Yes
					case DialogInterface.BUTTON_POSITIVE:
						// Set Setting Data to Printer.
						saveToPrinter();
						break;
				}
			}
		};
		String neutralText = getString(R.string.CM_Cancel);
		String message = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		String positiveText = getString(R.string.CM_Yes);
		String negativeText = getString(R.string.CM_No);

		// The arguments go in positive, neutral, negative order, so Cancel is the neutral button.
		messageBox.intMessageBox(null, message, positiveText, neutralText, negativeText);
		messageBox.show();
	}

}
