/*
 * Lets the user register or edit one serial communication device entry: its device ID, device
 * type, control script and serial port settings. onCreate reads the entry and the existing IDs
 * from the launching Intent, and the action from SerialCommunicationDeviceListItemData. The init
 * methods then build each control, and the device ID, script and port controls write their changes
 * straight into mSerialCommunicationDeviceItem. Two flags computed once in initCreateViewStatus
 * decide which controls start enabled, and the register row toggles them all later. Save hands the
 * item back through SerialCommunicationDeviceListItemData.setTargetItem, while cancel and back
 * just finish.
 */
package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.intelligent.devicecontrolscript.TMiDeviceControlScriptListData;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSerialCommunicationDevice;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.DeviceIDTextInputFilter;
import com.epson.tmutility.validation.DeviceIDTextInputWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialCommunicationDeviceInfoActivity extends BaseActivity {
	/**
	 * Action read from SerialCommunicationDeviceListItemData in onCreate. Value 1 means an
	 * existing entry is being edited, and only then do initCreateViewStatus and the save button
	 * look at the entry's status.
	 */
	private int mActionID = -1;

	private ListView mRegisterListView = null;

	private TextView mDeviceIDText = null;
	private EditText mDeviceIDEdit = null;
	/**
	 * Script catalogue from the application's printer setting store. It supplies the device types
	 * of group_serial and the script file names for each type.
	 */
	private static TMiDeviceControlScriptListData mDeviceControlScriptListData;

	private TextView mDeviceTypeText = null;
	private Spinner mDeviceTypeSpinner = null;
	private MenuArrayAdapter mDeviceTypeAdapter = null;
	private List<String> mDeviceTypeList = null;

	private TextView mScriptText = null;
	private Spinner mScriptSpinner = null;
	private MenuArrayAdapter mScriptAdapter = null;
	private List<String> mScriptItemList = null;

	private TextView mComSettingsText = null;

	private TextView mComSpeedText = null;
	private Spinner mComSpeedSpinner = null;

	private TextView mParityText = null;
	private Spinner mParitySpinner = null;

	private TextView mDataBitText = null;
	private Spinner mDataBitSpinner = null;

	private TextView mStopBitText = null;
	private Spinner mStopBitSpinner = null;

	private TextView mFlowControlText = null;
	private Spinner mFlowControlSpinner = null;

	private Button mSaveButton = null;
	private TextView mErrorUnusableDeviceIDText = null;
	private TextView mErrorDeviceIDText = null;

	/**
	 * Entry being edited. The ID watcher and every spinner listener update it in place, and save
	 * passes this same object on.
	 */
	private MenuItemSerialCommunicationDevice mSerialCommunicationDeviceItem = null;
	/**
	 * IDs already in use, handed to DeviceIDTextInputWatcher.setDuplicativeDeviceID for its
	 * checks.
	 */
	private ArrayList<String> mDeviceIDList = null;

	/**
	 * False disables every input control. It is set in initCreateViewStatus and also used as the
	 * register row's initial check mark.
	 */
	private boolean mEnableControl = false;
	/**
	 * False greys out the register row and keeps the device ID field disabled whatever
	 * mEnableControl says.
	 */
	private boolean mEnableRegist = false;
	/**
	 * Result of the last device ID check. It is true only for watcher status 0, and while the row
	 * is checked it alone decides the save button.
	 */
	private boolean mUseDeviceID = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited isRestartScreen flag is set, the activity returns before building its
		// layout.
		if (isRestartScreen) {
			return;
		}

		setContentView(R.layout.activity_intelligent_serial_communication_device_info);

		Intent intent = getIntent();
		if (intent != null) {
			mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
			mSerialCommunicationDeviceItem = (MenuItemSerialCommunicationDevice) intent.getSerializableExtra("ListItem");
		}

		mActionID = SerialCommunicationDeviceListItemData.getInstance().getActionID();

		// initData and initCreateViewStatus must run first, because the spinner setups read
		// mDeviceControlScriptListData and every control reads mEnableControl and mEnableRegist.
		initData();
		initCreateViewStatus();

		initCancelButton();
		// The save button is looked up before initDeviceIDEdit. Setting the edit text there fires
		// the watcher, and its callback calls enableSaveButton on mSaveButton.
		initSaveButton();
		initRegisterList();
		initDeviceIDEdit();
		// initDeviceType has to precede initScript, which takes the script list for the device
		// type selected here.
		initDeviceType();
		initScript();
		initComSpeed();
		initParity();
		initDataBit();
		initStopBit();
		initFlowControl();

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initData() {
		mDeviceControlScriptListData = ((TMUtilityApplication) getApplication()).getPrinterSettingStore()
				.getDeviceControlScriptListData();
	}

	/**
	 * Example: editing an entry with status 3 and a device ID other than local_serial gives
	 * mEnableControl false and mEnableRegist true. The row is then enabled but unchecked, and all
	 * inputs start disabled. A new entry keeps both flags true.
	 */
	private void initCreateViewStatus() {
		mEnableControl = true;
		mEnableRegist = true;
		// action 1: editing an existing entry; status 3: unusable
		if (1 == mActionID) {
			if (3 == mSerialCommunicationDeviceItem.getStatusId()) {
				mEnableControl = false;
			}
			// For the local_serial entry the register row and the device ID field stay disabled,
			// whatever its status.
			if ("local_serial".equals(mSerialCommunicationDeviceItem.getDeviceID())) {
				mEnableRegist = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Builds a one-row list holding the register check box. Save later reads its check mark to set
	 * the status.
	 */
	private void initRegisterList() {
		mRegisterListView = (ListView) findViewById(R.id.register_device_register_listview);

		List<MenuItemSingleCheckedTextView> menuItem = new ArrayList<>();
		MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.TMI_Lbl_Regist));
		item.setEnable(mEnableRegist);
		menuItem.add(item);

		MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, menuItem);
		mRegisterListView.setAdapter(adapter);

		// Starts checked unless the entry being edited is unusable.
		mRegisterListView.setItemChecked(0, mEnableControl);

		mRegisterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the row's check mark as it stands when the click is handled.
				if (((CheckedTextView) mRegisterListView.getChildAt(0)).isChecked()) {
					// Checked: all inputs come back, and the save button follows the device ID
					// check.
					enableAllItem(true);
					enableSaveButton();
				} else {
					enableAllItem(false);
					// Unchecked: inputs are disabled, but save stays available whatever the device
					// ID, so marking an entry unusable does not depend on the ID being valid.
					mSaveButton.setEnabled(true);
				}
			}
		});

		mRegisterListView.setEnabled(mEnableRegist);
	}

	/**
	 * Wires the device ID field to a filter on typed characters and to a watcher that classifies
	 * each new text against the existing IDs.
	 */
	private void initDeviceIDEdit() {
		InputFilter[] filter = new InputFilter[1];
		DeviceIDTextInputFilter deviceIDTextInputFilter = new DeviceIDTextInputFilter();
		DeviceIDTextInputWatcher deviceIDTextInputWatcher = new DeviceIDTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int status) {
				// The entry takes every new text, valid or not; only the save button depends on
				// the check result.
				mSerialCommunicationDeviceItem.setDeviceID(text);

				// Status 0 is the only result that makes the ID usable. Status 4 shows the device
				// ID error and 3 shows the unusable ID message. Any other status hides both
				// messages but still blocks save.
				if (0 == status) {
					mUseDeviceID = true;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				}
				else if (4 == status) {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.VISIBLE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				}
				else if (3 == status) {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
				}
				else {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				}
				enableSaveButton();
			}
		});
		mDeviceIDText = (TextView) findViewById(R.id.register_device_text_device_id);
		mErrorUnusableDeviceIDText = (TextView)findViewById(R.id.register_device_text_local_printer);
		mErrorDeviceIDText = (TextView)findViewById(R.id.register_device_text_error_device_id);
		filter[0] = deviceIDTextInputFilter;
		// Existing IDs must be set before setText below, since that call already runs the watcher.
		deviceIDTextInputWatcher.setDuplicativeDeviceID(mDeviceIDList);
		mDeviceIDEdit = (EditText) findViewById(R.id.register_device_editText_device_id);
		mDeviceIDEdit.addTextChangedListener(deviceIDTextInputWatcher);
		mDeviceIDEdit.setFilters(filter);
		// Filling the field runs the watcher once, which sets mUseDeviceID and the save button for
		// the initial ID.
		mDeviceIDEdit.setText(mSerialCommunicationDeviceItem.getDeviceID());
		// The ID field is editable only when registering is allowed and controls are enabled.
		if (mEnableRegist) {
			setEnabledDeviceID(mEnableControl);
		} else {
			setEnabledDeviceID(false);
		}
	}

	/**
	 * Fills the type spinner with display labels in the same order as mDeviceTypeList, so a
	 * spinner position indexes both. Unknown type keys show the generic other label.
	 */
	private void initDeviceType() {
		mDeviceTypeText = (TextView) findViewById(R.id.register_device_text_device_type);

		mDeviceTypeSpinner = (Spinner) findViewById(R.id.register_device_spinner_device_type);
		mDeviceTypeList = mDeviceControlScriptListData.getDeviceTypeList("group_serial");

		ArrayList<String> deviceTypeArray = new ArrayList<>();
		for (int i = 0; i < mDeviceTypeList.size(); i++) {
			switch (mDeviceTypeList.get(i)) {
			case "type_cash_changer":
				deviceTypeArray.add(getString(R.string.SCD_Item_DeviceType_Auto_Change_Device));
				break;
			case "type_simple_serial":
				deviceTypeArray.add(getString(R.string.SCD_Item_DeviceType_All_purpose));
				break;
			default:
				deviceTypeArray.add(getString(R.string.KID_Item_DeviceType_Other));
				break;
			}
		}
		mDeviceTypeAdapter = new MenuArrayAdapter(this, deviceTypeArray, mEnableControl);
		mDeviceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mDeviceTypeSpinner.setAdapter(mDeviceTypeAdapter);

		// The starting type is the one that owns the entry's current script. If none does, the
		// first type is shown.
		String deviceType = mDeviceControlScriptListData.getDeviceTypeFromScriptFileName("group_serial", mSerialCommunicationDeviceItem.getScript());
		if (deviceType == null) {
			mDeviceTypeSpinner.setSelection(0);
		} else {
			mDeviceTypeSpinner.setSelection(mDeviceTypeList.indexOf(deviceType));
		}

		// Focusable serves as a one-shot flag for the listener below: false marks the callback
		// caused by this setup.
		mDeviceTypeSpinner.setFocusable(false);

		mDeviceTypeText.setEnabled(mEnableControl);
		mDeviceTypeSpinner.setEnabled(mEnableControl);

		mDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the first selection event comes from the initial setup and is skipped
				if (!mDeviceTypeSpinner.isFocusable()) {
					mDeviceTypeSpinner.setFocusable(true);
				} else {
					// Only a later change reloads the scripts. Reloading on setup would replace
					// the entry's saved script with the first script of the type.
					changeScriptList(mDeviceTypeList.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initScript() {
		mScriptText = (TextView) findViewById(R.id.register_device_text_script);

		mScriptSpinner = (Spinner) findViewById(R.id.register_device_spinner_device_script);
		// Scripts for the type chosen in initDeviceType; the entry's current script is then
		// selected in this list.
		mScriptItemList = mDeviceControlScriptListData.getScriptFileNameList("group_serial",
				mDeviceTypeList.get(mDeviceTypeSpinner.getSelectedItemPosition()));
		mScriptAdapter = new MenuArrayAdapter(this, mScriptItemList, mEnableControl);
		mScriptAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mScriptSpinner.setAdapter(mScriptAdapter);
		mScriptSpinner.setSelection(mScriptItemList.indexOf(mSerialCommunicationDeviceItem.getScript()));

		mScriptText.setEnabled(mEnableControl);
		mScriptSpinner.setEnabled(mEnableControl);

		mScriptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes the chosen script file name straight into the entry.
				mSerialCommunicationDeviceItem.setScript((String) mScriptSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initComSpeed() {
		mComSettingsText = (TextView) findViewById(R.id.SCD_text_lbl_com_settings);
		mComSpeedText = (TextView) findViewById(R.id.SCD_text_lbl_com_speed);
		mComSpeedSpinner = (Spinner) findViewById(R.id.SCD_com_speed_spinner);
		// Choices come from a string array resource, and the entry stores the chosen string
		// itself, so its saved value is located by indexOf in the same array.
		List<String> comSpeeds = Arrays.asList(getResources().getStringArray(R.array.serial_communication_com_speed));
		MenuArrayAdapter comSpeedAdapter = new MenuArrayAdapter(this, comSpeeds, mEnableControl);
		comSpeedAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mComSpeedSpinner.setAdapter(comSpeedAdapter);
		mComSpeedSpinner.setSelection(comSpeeds.indexOf(mSerialCommunicationDeviceItem.getComSpeed()));
		mComSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSerialCommunicationDeviceItem.setComSpeed((String) mComSpeedSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// mComSettingsText is the heading of the whole port settings group. It is enabled here and
		// toggled in setEnableComSpeed.
		mComSettingsText.setEnabled(mEnableControl);
		mComSpeedText.setEnabled(mEnableControl);
		mComSpeedSpinner.setEnabled(mEnableControl);
	}

	private void initParity() {
		mParityText = (TextView) findViewById(R.id.SCD_text_lbl_parity);
		mParitySpinner = (Spinner) findViewById(R.id.SCD_parity_spinner);
		// Parity follows the speed pattern: resource strings, selection by the entry's stored
		// string, and write-back on change.
		List<String> parity = Arrays.asList(getResources().getStringArray(R.array.serial_communication_parity));
		MenuArrayAdapter parityAdapter = new MenuArrayAdapter(this, parity, mEnableControl);
		parityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mParitySpinner.setAdapter(parityAdapter);
		mParitySpinner.setSelection(parity.indexOf(mSerialCommunicationDeviceItem.getParity()));
		mParitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSerialCommunicationDeviceItem.setParity((String) mParitySpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mParityText.setEnabled(mEnableControl);
		mParitySpinner.setEnabled(mEnableControl);
	}

	private void initDataBit() {
		mDataBitText = (TextView) findViewById(R.id.SCD_text_lbl_data_bit);
		mDataBitSpinner = (Spinner) findViewById(R.id.SCD_data_bit_spinner);
		// Data bit choices are matched and stored as their resource strings, like the other port
		// settings.
		List<String> dataBits = Arrays.asList(getResources().getStringArray(R.array.serial_communication_data_bit));
		MenuArrayAdapter DataBitAdapter = new MenuArrayAdapter(this, dataBits, mEnableControl);
		DataBitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mDataBitSpinner.setAdapter(DataBitAdapter);
		mDataBitSpinner.setSelection(dataBits.indexOf(mSerialCommunicationDeviceItem.getDataBit()));
		mDataBitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSerialCommunicationDeviceItem.setDataBit((String) mDataBitSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mDataBitText.setEnabled(mEnableControl);
		mDataBitSpinner.setEnabled(mEnableControl);
	}

	private void initStopBit() {
		mStopBitText = (TextView) findViewById(R.id.SCD_text_lbl_stop_bit);
		mStopBitSpinner = (Spinner) findViewById(R.id.SCD_stop_bit_spinner);
		// Stop bit choices are matched and stored as their resource strings.
		List<String> stopBits = Arrays.asList(getResources().getStringArray(R.array.serial_communication_stop_bit));
		MenuArrayAdapter stopBitAdapter = new MenuArrayAdapter(this, stopBits, mEnableControl);
		stopBitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mStopBitSpinner.setAdapter(stopBitAdapter);
		mStopBitSpinner.setSelection(stopBits.indexOf(mSerialCommunicationDeviceItem.getStopBit()));
		mStopBitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSerialCommunicationDeviceItem.setStopBit((String) mStopBitSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mStopBitText.setEnabled(mEnableControl);
		mStopBitSpinner.setEnabled(mEnableControl);
	}

	private void initFlowControl() {
		mFlowControlText = (TextView) findViewById(R.id.SCD_text_lbl_flow_control);
		mFlowControlSpinner = (Spinner) findViewById(R.id.SCD_flow_control_spinner);
		// Flow control choices are matched and stored as their resource strings.
		List<String> flowControls = Arrays.asList(getResources().getStringArray(R.array.serial_communication_flow_control));
		MenuArrayAdapter flowControlAdapter = new MenuArrayAdapter(this, flowControls, mEnableControl);
		flowControlAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mFlowControlSpinner.setAdapter(flowControlAdapter);
		mFlowControlSpinner.setSelection(flowControls.indexOf(mSerialCommunicationDeviceItem.getFlowControl()));
		mFlowControlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSerialCommunicationDeviceItem.setFlowControl((String) mFlowControlSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mFlowControlText.setEnabled(mEnableControl);
		mFlowControlSpinner.setEnabled(mEnableControl);
	}

	/**
	 * Cancel finishes without calling setTargetItem, so the entry is not handed back.
	 */
	private void initCancelButton() {
		Button button = (Button) findViewById(R.id.register_device_button_cancel);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initSaveButton() {
		mSaveButton = (Button) findViewById(R.id.register_device_button_save);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 0 is the register check box. Its state is consulted only when editing.
				CheckedTextView checkedTextView = (CheckedTextView) mRegisterListView.getChildAt(0);
				// status 2: registered, 3: unusable
				if (1 == mActionID) {
					// Example: editing with the row checked stores status 2, and unchecked stores
					// 3. A new entry keeps whatever status it came with.
					if (checkedTextView.isChecked()) {
						mSerialCommunicationDeviceItem.setStatusId(2);
					} else {
						mSerialCommunicationDeviceItem.setStatusId(3);
					}
				}

				// Handing the entry to the shared SerialCommunicationDeviceListItemData is how the
				// edits leave this screen; cancel and back skip this step.
				SerialCommunicationDeviceListItemData.getInstance().setTargetItem(mSerialCommunicationDeviceItem);
				finish();
			}
		});
	}

	/**
	 * 型式に対応したスクリプトリストを表示する.
	 * @param selectedDeviceType 表示するスクリプトリストの型式
	 */
	private void changeScriptList(String selectedDeviceType) {
		// Refills mScriptItemList in place, the list given to mScriptAdapter at creation, so the
		// notify below redraws the spinner with the new type's scripts.
		mScriptItemList.clear();
		mScriptItemList.addAll(mDeviceControlScriptListData.getScriptFileNameList("group_serial", selectedDeviceType));
		mScriptAdapter.notifyDataSetChanged();
		mScriptSpinner.setSelection(0);

		// The script is stored directly because setSelection(0) on a spinner already at position 0
		// does not fire onItemSelected. Without this, the entry would keep the old type's script.
		mSerialCommunicationDeviceItem.setScript((String) mScriptSpinner.getSelectedItem());
	}

	/**
	 * Covers every input except the register row itself, which stays usable so it can be checked
	 * again.
	 */
	private void enableAllItem(boolean enable) {
		setEnabledDeviceID(enable);
		setEnabledDeviceType(enable);
		setEnabledScript(enable);
		setEnableComSettings(enable);
	}

	private void setEnabledDeviceID(boolean enable) {
		mDeviceIDText.setEnabled(enable);
		mDeviceIDEdit.setEnabled(enable);
	}

	/**
	 * Besides enabling the views, tells the adapter the state and recolours the spinner's
	 * displayed item view at child 0: black when enabled and grey when disabled.
	 */
	private void setEnabledDeviceType(boolean enable) {
		mDeviceTypeText.setEnabled(enable);

		mDeviceTypeAdapter.setEnabled(enable);
		mDeviceTypeSpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mDeviceTypeSpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mDeviceTypeSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	/**
	 * Same steps as the device type spinner, applied to the script label, spinner, adapter and
	 * displayed item.
	 */
	private void setEnabledScript(boolean enable) {
		mScriptText.setEnabled(enable);

		mScriptSpinner.setEnabled(enable);
		mScriptAdapter.setEnabled(enable);
		TextView spinnerName = (TextView) mScriptSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	/**
	 * Applies the state to all five port settings. The group heading follows through
	 * setEnableComSpeed.
	 */
	private void setEnableComSettings(boolean enable) {
		setEnableComSpeed(enable);
		setEnableParity(enable);
		setEnableDataBit(enable);
		setEnableStopBit(enable);
		setEnableFlowControl(enable);
	}

	/**
	 * Also toggles the group heading, so the heading state matches the speed spinner.
	 */
	private void setEnableComSpeed(boolean enable) {
		mComSettingsText.setEnabled(enable);
		mComSpeedText.setEnabled(enable);

		mComSpeedSpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mComSpeedSpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mComSpeedSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	private void setEnableParity(boolean enable) {
		mParityText.setEnabled(enable);

		mParitySpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mParitySpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mParitySpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	private void setEnableDataBit(boolean enable) {
		mDataBitText.setEnabled(enable);

		mDataBitSpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mDataBitSpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mDataBitSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	private void setEnableStopBit(boolean enable) {
		mStopBitText.setEnabled(enable);

		mStopBitSpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mStopBitSpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mStopBitSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	private void setEnableFlowControl(boolean enable) {
		mFlowControlText.setEnabled(enable);

		mFlowControlSpinner.setEnabled(enable);
		MenuArrayAdapter adapter = (MenuArrayAdapter) mFlowControlSpinner.getAdapter();
		adapter.setEnabled(enable);
		TextView spinnerName = (TextView) mFlowControlSpinner.getChildAt(0);
		if (enable) {
			spinnerName.setTextColor(Color.BLACK);
		} else {
			spinnerName.setTextColor(Color.GRAY);
		}
	}

	/**
	 * Save is enabled exactly when the last device ID check returned status 0.
	 */
	private void enableSaveButton() {
		if (mUseDeviceID) {
			mSaveButton.setEnabled(true);
		} else {
			mSaveButton.setEnabled(false);
		}
	}
}
