/*
 * Lets the user edit one serial communication device entry: whether it is registered, its device
 * ID, its device type, its control script and five serial port settings. The entry arrives as the
 * "ListItem" intent extra, along with the list of IDs already in use. Each control writes straight
 * into that entry as it changes. Save hands the entry to the SerialCommunicationDeviceListItemData
 * singleton and finishes, while Cancel and back only finish. Two flags computed once at start
 * decide which controls start enabled, and later the Register row switches all of them on or off.
 * The device type choice refills the script list, and the Save button follows the result of the
 * device ID check.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice;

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

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSerialCommunicationDevice;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.intelligent.TMiDeviceControlScriptListData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.SerialCommunicationDeviceListItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edit screen for one serial device entry, driven by intent extras and by the action ID held in
 * the shared item-data singleton.
 */
public class SerialCommunicationDeviceInfoActivity extends BasePrinterSettingActivity {

    /**
     * Read from the singleton in onCreate. Only the value 1 is tested: it turns on the status
     * rules in initCreateViewStatus and the status update on save. Any other value keeps all
     * controls enabled at start and saves the entry with its status unchanged.
     */
    private int mActionID = -1;
    private ListView mRegisterListView = null;
    private TextView mDeviceIDText = null;
    private EditText mDeviceIDEdit = null;
    private TextView mDeviceTypeText = null;
    private Spinner mDeviceTypeSpinner = null;
    private MenuArrayAdapter mDeviceTypeAdapter = null;
    /**
     * Device type keys in spinner order, so spinner position i corresponds to key i. This lets a
     * selected position be turned back into a key.
     */
    private List<String> mDeviceTypeList = null;
    private TextView mScriptText = null;
    private Spinner mScriptSpinner = null;
    private MenuArrayAdapter mScriptAdapter = null;
    /**
     * Script file names for the current device type. changeScriptList empties and refills this
     * same list rather than replacing it.
     */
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
     * Static, and reassigned by initData on every onCreate, so it holds the data fetched by the
     * most recently created instance.
     */
    private static TMiDeviceControlScriptListData mDeviceControlScriptListData;

    /**
     * The entry being edited. Spinners and the ID watcher write into it as values change, and Save
     * passes it on.
     */
    private MenuItemSerialCommunicationDevice mSerialCommunicationDeviceItem = null;
    /**
     * IDs from the "DeviceID_List" extra, passed to the text watcher so it can detect an ID that
     * is already taken.
     */
    private ArrayList<String> mDeviceIDList = null;
    /**
     * Whether the setting controls start enabled. It is also the initial checked state of the
     * Register row.
     */
    private boolean mEnableControl = false;
    /**
     * Whether the Register row and the device ID may be changed. It becomes false only for a
     * "local_serial" entry under action 1.
     */
    private boolean mEnableRegist = false;
    /**
     * Result of the last device ID check: true only when the watcher reported 0. enableSaveButton
     * reads nothing else.
     */
    private boolean mUseDeviceID = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_serial_communication_device_info);

        // When the base class flags a restart, the method returns before reading the intent or
        // building any controls.
        if (isRestartScreen) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The caller supplies the IDs already in use under "DeviceID_List" and the entry
            // itself under "ListItem".
            mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
            mSerialCommunicationDeviceItem =
                    (MenuItemSerialCommunicationDevice)intent.getSerializableExtra("ListItem");
        }

        //Activity initialization
        mActionID = SerialCommunicationDeviceListItemData.getInstance().getActionID();
        // Order matters here. initData and initCreateViewStatus come first because every later
        // init reads the script data and the two flags. initSaveButton precedes initDeviceIDEdit,
        // whose setText can run the watcher callback that enables or disables mSaveButton.
        // initDeviceType precedes initScript, which reads the device type spinner's position.
        initData();
        initCreateViewStatus();
        initCancelButton();
        initSaveButton();
        initRegisterList();
        initDeviceIDEdit();
        initDeviceType();
        initScript();
        initComSpeed();
        initParity();
        initDataBit();
        initStopBit();
        initFlowControl();

        //Screen first display, keyboard, hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Enabled from the start, so every back press goes to onBackEvent instead of the default
        // handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * Initializing Data
     */
    private void initData() {
        // Source of the device type keys and script file names, both looked up under the
        // "group_serial" group.
        mDeviceControlScriptListData =
                ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getDeviceControlScriptListData();
    }

    /**
     * Initial display status settings
     */
    private void initCreateViewStatus() {
        //Default display
        mEnableControl = true;
        mEnableRegist = true;
        // Worked case: under action 1, an entry with status 3 and ID "local_serial" ends with both
        // flags false, so the settings and the Register row all start disabled. Under any other
        // action both flags stay true.
        if (1 == mActionID) {
            //Controls are disabled for a device that is not registered
            if (3 == mSerialCommunicationDeviceItem.getStatusId()) {
                mEnableControl = false;
            }
            //DeviceID of "local_serial" cannot be changed
            if ("local_serial".equals(mSerialCommunicationDeviceItem.getDeviceID())) {
                mEnableRegist = false;
            }
        }
    }

    /**
     * Processing when the back key is pressed
     */
    public void onBackEvent() {
        // Ends the screen without calling setTargetItem, so the singleton's target entry is left
        // as it was, the same as with Cancel.
        finish();
    }

    /**
     * Register / Do not register List initialization
     */
    private void initRegisterList() {
        mRegisterListView = findViewById(R.id.register_device_register_listview);

        List<MenuItemSingleCheckedTextView> list = new ArrayList<MenuItemSingleCheckedTextView>();
        // The list holds a single row. Its checked state at position 0 is the register choice,
        // read both here and by the Save button.
        MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
        item.setText(getString(R.string.TMI_Lbl_Regist));
        item.setEnable(mEnableRegist);
        list.add(item);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, list);

        mRegisterListView.setAdapter(adapter);
        // An entry whose controls start disabled (status 3 under action 1) therefore also starts
        // unchecked.
        mRegisterListView.setItemChecked(0, mEnableControl);
        mRegisterListView.setOnItemClickListener((parent, view, position, id) -> {
            // CheckedTextView
            CheckedTextView res = (CheckedTextView)mRegisterListView.getChildAt(0);
            if (res.isChecked()) {
                // Register
                enableAllItem(true);
                // Confirm item settings Save button
                enableSaveButton();
            } else {
                // Do not register
                enableAllItem(false);
                // Save button is enabled
                mSaveButton.setEnabled(true);
            }
        });

        // Configures ListView controls according to the "local_serial" item
        mRegisterListView.setEnabled(mEnableRegist);
    }

    /**
     * Initializes the DeviceID
     */
    private void initDeviceIDEdit() {
        InputFilter[] filters = new InputFilter[1];
        InputFilter filter = new DeviceIDTextInputFilter();
        // Result codes from the watcher: 0 accepts the ID; 4 shows the general ID error; 3 shows
        // the unusable-ID message; any other value hides both messages but still blocks Save.
        DeviceIDTextInputWatcher textWatcher = new DeviceIDTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String deviceID, int result) {
                // The ID is stored on every change, valid or not. Validity only controls the Save
                // button.
                mSerialCommunicationDeviceItem.setDeviceID(deviceID);
                if (result == 0) {
                    mUseDeviceID = true;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                } else if (4 == result) {
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.VISIBLE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                } else if (3 == result) {
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
                } else {
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                }

                // Confirm item settings Save button
                enableSaveButton();
            }
        });
        mDeviceIDText = findViewById(R.id.register_device_text_device_id);
        mErrorUnusableDeviceIDText = findViewById(R.id.register_device_text_local_printer);
        // Both error views are looked up before setText below, because setText notifies the
        // watcher whose callback uses them.
        mErrorDeviceIDText = findViewById(R.id.register_device_text_error_device_id);
        filters[0] = filter;
        // The list of IDs in use is set before the initial text, so the entry's current ID is
        // checked against it from the first call.
        textWatcher.setDuplicativeDeviceID(mDeviceIDList);
        mDeviceIDEdit = findViewById(R.id.register_device_editText_device_id);
        mDeviceIDEdit.addTextChangedListener(textWatcher);
        mDeviceIDEdit.setFilters(filters);
        // Loading the stored ID goes through the attached filter and watcher. This is the path
        // that sets the first value of mUseDeviceID and the first state of the Save button.
        mDeviceIDEdit.setText(mSerialCommunicationDeviceItem.getDeviceID());

        // Configures TextView/DeviceID of controls according to the status and the "local_serial" item
        if (mEnableRegist) {
            setEnabledDeviceID(mEnableControl);
        } else {
            setEnabledDeviceID(false);
        }
    }

    /**
     * Initializing the device type
     */
    private void initDeviceType() {
        mDeviceTypeText = findViewById(R.id.register_device_text_device_type);
        mDeviceTypeSpinner = findViewById(R.id.register_device_spinner_device_type);
        mDeviceTypeList = mDeviceControlScriptListData.getDeviceTypeList("group_serial");
        List<String> items = new ArrayList<String>();
        // Labels are added in key order, so each spinner position matches its key. Keys other than
        // the two known ones get the generic "Other" label.
        for (int i = 0; i < mDeviceTypeList.size(); i++) {
            switch (mDeviceTypeList.get(i)) {
                case "type_simple_serial":
                    items.add(getString(R.string.SCD_Item_DeviceType_All_purpose));
                    break;
                case "type_cash_changer":
                    items.add(getString(R.string.SCD_Item_DeviceType_Auto_Change_Device));
                    break;
                default:
                    items.add(getString(R.string.KID_Item_DeviceType_Other));
                    break;
            }
        }
        mDeviceTypeAdapter = new MenuArrayAdapter(this, items, mEnableControl);
        mDeviceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mDeviceTypeSpinner.setAdapter(mDeviceTypeAdapter);
        String deviceTypeKey =
                mDeviceControlScriptListData.getDeviceTypeFromScriptFileName("group_serial",
                        mSerialCommunicationDeviceItem.getScript());
        // If no device type owns the entry's current script, the first type in the list is shown.
        if (null == deviceTypeKey) {
            mDeviceTypeSpinner.setSelection(0);
        } else {
            mDeviceTypeSpinner.setSelection(mDeviceTypeList.indexOf(deviceTypeKey));
        }
        // Define default values for the Spinner control
        mDeviceTypeSpinner.setFocusable(false);
        mDeviceTypeText.setEnabled(mEnableControl);
        mDeviceTypeSpinner.setEnabled(mEnableControl);

        mDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Focusable was cleared during setup as a one-shot marker. The first selection
                // callback, which fires for the initial selection, only sets the marker again.
                // This keeps the entry's stored script from being replaced by the first script of
                // its type. Every later choice reloads the script list.
                if (!mDeviceTypeSpinner.isFocusable()) {
                    mDeviceTypeSpinner.setFocusable(true);
                } else {
                    // The position is turned back into a device type key through the parallel key
                    // list.
                    String selectedKey = mDeviceTypeList.get(position);
                    // Depending on the device type setting, re-change the script name
                    changeScriptList(selectedKey);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do
            }
        });
    }

    /**
     * Initializing scripts
     */
    private void initScript() {
        mScriptText = findViewById(R.id.register_device_text_script);
        mScriptSpinner = findViewById(R.id.register_device_spinner_device_script);
        // Uses the device type already selected by initDeviceType, so the script list matches the
        // type shown.
        mScriptItemList = mDeviceControlScriptListData.getScriptFileNameList("group_serial",
                mDeviceTypeList.get(mDeviceTypeSpinner.getSelectedItemPosition()));

        mScriptAdapter = new MenuArrayAdapter(this, mScriptItemList, mEnableControl);
        mScriptAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mScriptSpinner.setAdapter(mScriptAdapter);
        // Selects the entry's stored script by exact name match within that type's list.
        mScriptSpinner.setSelection(mScriptItemList.indexOf(mSerialCommunicationDeviceItem.getScript()));
        // Define default values for the Spinner control
        mScriptText.setEnabled(mEnableControl);
        mScriptSpinner.setEnabled(mEnableControl);

        mScriptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs for the initial selection as well, which writes the same displayed name
                // back into the entry.
                mSerialCommunicationDeviceItem.setScript((String)mScriptSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do
            }
        });
    }

    /**
     * Initializing the Com Speed
     */
    private void initComSpeed() {
        mComSettingsText = findViewById(R.id.SCD_text_lbl_com_settings);
        mComSpeedText = findViewById(R.id.SCD_text_lbl_com_speed);
        mComSpeedSpinner = findViewById(R.id.SCD_com_speed_spinner);
        List<String> comSpeedList =
                Arrays.asList(getResources().getStringArray(R.array.serial_communication_com_speed));
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, comSpeedList, mEnableControl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mComSpeedSpinner.setAdapter(adapter);
        mComSpeedSpinner.setSelection(comSpeedList.indexOf(mSerialCommunicationDeviceItem.getComSpeed()));
        mComSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the displayed string itself, so the entry always holds one of the
                // resource strings after a change.
                mSerialCommunicationDeviceItem.setComSpeed((String)mComSpeedSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
        // Define default values for the Spinner control
        mComSettingsText.setEnabled(mEnableControl);
        // The shared "com settings" heading is enabled together with the com speed group; the
        // other four groups have no heading of their own.
        mComSpeedText.setEnabled(mEnableControl);
        mComSpeedSpinner.setEnabled(mEnableControl);
    }

    /**
     * Initializing the Parity
     */
    private void initParity() {
        mParityText = findViewById(R.id.SCD_text_lbl_parity);
        mParitySpinner = findViewById(R.id.SCD_parity_spinner);
        List<String> parityRateList =
                Arrays.asList(getResources().getStringArray(R.array.serial_communication_parity));
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, parityRateList, mEnableControl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mParitySpinner.setAdapter(adapter);
        // As with com speed, the initial position comes from an exact string match against the
        // resource array.
        mParitySpinner.setSelection(parityRateList.indexOf(mSerialCommunicationDeviceItem.getParity()));
        mParitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mSerialCommunicationDeviceItem.setParity((String)mParitySpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
        // Define default values for the Spinner control
        mParityText.setEnabled(mEnableControl);
        mParitySpinner.setEnabled(mEnableControl);
    }

    /**
     * Initializing the Data bit
     */
    private void initDataBit() {
        mDataBitText = findViewById(R.id.SCD_text_lbl_data_bit);
        mDataBitSpinner = findViewById(R.id.SCD_data_bit_spinner);
        List<String> dataBitList =
                Arrays.asList(getResources().getStringArray(R.array.serial_communication_data_bit));
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, dataBitList, mEnableControl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mDataBitSpinner.setAdapter(adapter);
        // Same exact-match selection as the other serial settings.
        mDataBitSpinner.setSelection(dataBitList.indexOf(mSerialCommunicationDeviceItem.getDataBit()));
        mDataBitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mSerialCommunicationDeviceItem.setDataBit((String)mDataBitSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
        // Define default values for the Spinner control
        mDataBitText.setEnabled(mEnableControl);
        mDataBitSpinner.setEnabled(mEnableControl);
    }

    /**
     * Initializing the Stop bit
     */
    private void initStopBit() {
        mStopBitText = findViewById(R.id.SCD_text_lbl_stop_bit);
        mStopBitSpinner = findViewById(R.id.SCD_stop_bit_spinner);
        List<String> stopBitList =
                Arrays.asList(getResources().getStringArray(R.array.serial_communication_stop_bit));
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, stopBitList, mEnableControl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mStopBitSpinner.setAdapter(adapter);
        // Same exact-match selection as the other serial settings.
        mStopBitSpinner.setSelection(stopBitList.indexOf(mSerialCommunicationDeviceItem.getStopBit()));
        mStopBitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mSerialCommunicationDeviceItem.setStopBit((String)mStopBitSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
        // Define default values for the Spinner control
        mStopBitText.setEnabled(mEnableControl);
        mStopBitSpinner.setEnabled(mEnableControl);
    }

    /**
     * Initializing the Flow control
     */
    private void initFlowControl() {
        mFlowControlText = findViewById(R.id.SCD_text_lbl_flow_control);
        mFlowControlSpinner = findViewById(R.id.SCD_flow_control_spinner);
        List<String> flowControlList =
                Arrays.asList(getResources().getStringArray(R.array.serial_communication_flow_control));
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, flowControlList, mEnableControl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mFlowControlSpinner.setAdapter(adapter);
        // Same exact-match selection as the other serial settings.
        mFlowControlSpinner.setSelection(flowControlList.indexOf(mSerialCommunicationDeviceItem.getFlowControl()));
        mFlowControlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mSerialCommunicationDeviceItem.setFlowControl((String)mFlowControlSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
        // Define default values for the Spinner control
        mFlowControlText.setEnabled(mEnableControl);
        mFlowControlSpinner.setEnabled(mEnableControl);
    }

    /**
     * Initialize the Cancel button
     */
    private void initCancelButton() {
        Button cancelButton = findViewById(R.id.register_device_button_cancel);
        cancelButton.setOnClickListener(view -> {
            // Finishes without handing the entry to the singleton.
            finish();
        });
    }

    /**
     * Initialize the save button
     */
    private void initSaveButton() {
        mSaveButton = findViewById(R.id.register_device_button_save);
        mSaveButton.setOnClickListener(view -> {
            // CheckedTextView
            CheckedTextView res = (CheckedTextView)mRegisterListView.getChildAt(0);
            // Update the registration status
            if (1 == mActionID) {
                // Register
                if (res.isChecked()) {
                    mSerialCommunicationDeviceItem.setStatusId(2);
                    // Do not register
                } else {
                    mSerialCommunicationDeviceItem.setStatusId(3);
                }
            }
            // Save target device information in global data
            SerialCommunicationDeviceListItemData.getInstance().setTargetItem(mSerialCommunicationDeviceItem);
            // The entry is given to the singleton before the screen closes, so it can be read from
            // there afterwards.
            finish();
        });
    }

    /**
     * Setting the value of the Script name
     *
     * @param key Key of device type
     */
    private void changeScriptList(String key) {
        mScriptItemList.clear();
        // Refills the same list object with the scripts of the chosen type. notifyDataSetChanged
        // then lets the spinner show them.
        mScriptItemList.addAll(
                mDeviceControlScriptListData.getScriptFileNameList("group_serial", key));
        mScriptAdapter.notifyDataSetChanged();
        // onItemSelected fires only when the position changes. If the first script was already
        // shown, the listener would not run and the entry would keep the previous type's script.
        // For that reason the script is stored explicitly on the next line.
        mScriptSpinner.setSelection(0);
        mSerialCommunicationDeviceItem.setScript((String)mScriptSpinner.getSelectedItem());
    }

    /**
     * Global control ON/OFF
     *
     * @param flag Status (ON/OFF)
     */
    private void enableAllItem(boolean flag) {
        // DeviceID
        setEnabledDeviceID(flag);
        // DeviceType
        setEnabledDeviceType(flag);
        // Script
        setEnabledScript(flag);
        // Com Settings
        setEnableComSettings(flag);
    }

    /**
     * DeviceID ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnabledDeviceID(boolean flag) {
        // Only the label and the field are toggled. The error messages keep whatever visibility
        // the last check gave them.
        mDeviceIDText.setEnabled(flag);
        mDeviceIDEdit.setEnabled(flag);
    }

    /**
     * DeviceType ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnabledDeviceType(boolean flag) {
        mDeviceTypeText.setEnabled(flag);
        // The adapter's flag is switched along with the spinner and its label, so the adapter's
        // items follow the same state.
        mDeviceTypeAdapter.setEnabled(flag);
        mDeviceTypeSpinner.setEnabled(flag);
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mDeviceTypeSpinner.getAdapter();
        adapterWrapper.setEnabled(flag);
        // Child 0 is the spinner's displayed selection view. Its text is coloured directly, black
        // when enabled and gray when disabled. This relies on that view being a TextView that has
        // already been laid out.
        TextView spinnerTextView = (TextView)mDeviceTypeSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Script ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnabledScript(boolean flag) {
        // Same pattern as the device type group, using the script adapter field directly.
        mScriptText.setEnabled(flag);
        mScriptSpinner.setEnabled(flag);
        mScriptAdapter.setEnabled(flag);
        TextView spinnerTextView = (TextView)mScriptSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Com Settings ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableComSettings(boolean flag) {
        // Applies one flag to all five serial settings groups.
        setEnableComSpeed(flag);
        setEnableParity(flag);
        setEnableDataBit(flag);
        setEnableStopBit(flag);
        setEnableFlowControl(flag);
    }

    /**
     * Com Speed ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableComSpeed(boolean flag) {
        // The shared heading is toggled here, so it follows the same state as the com speed
        // controls.
        mComSettingsText.setEnabled(flag);
        mComSpeedText.setEnabled(flag);
        mComSpeedSpinner.setEnabled(flag);
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mComSpeedSpinner.getAdapter();
        adapterWrapper.setEnabled(flag);
        TextView spinnerTextView = (TextView)mComSpeedSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Parity ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableParity(boolean flag) {
        mParityText.setEnabled(flag);
        mParitySpinner.setEnabled(flag);
        // Switches the parity adapter's flag the same way as the device type group.
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mParitySpinner.getAdapter();
        adapterWrapper.setEnabled(flag);
        TextView spinnerTextView = (TextView)mParitySpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Data bit ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableDataBit(boolean flag) {
        mDataBitText.setEnabled(flag);
        mDataBitSpinner.setEnabled(flag);
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mDataBitSpinner.getAdapter();
        // Switches the data bit adapter's flag the same way as the device type group.
        adapterWrapper.setEnabled(flag);
        TextView spinnerTextView = (TextView)mDataBitSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Stop bit ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableStopBit(boolean flag) {
        mStopBitText.setEnabled(flag);
        mStopBitSpinner.setEnabled(flag);
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mStopBitSpinner.getAdapter();
        // Switches the stop bit adapter's flag the same way as the device type group.
        adapterWrapper.setEnabled(flag);
        TextView spinnerTextView = (TextView)mStopBitSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Flow control ON/OFF Settings
     *
     * @param flag true:ON  false:OFF
     */
    private void setEnableFlowControl(boolean flag) {
        mFlowControlText.setEnabled(flag);
        mFlowControlSpinner.setEnabled(flag);
        MenuArrayAdapter adapterWrapper = (MenuArrayAdapter)mFlowControlSpinner.getAdapter();
        // Switches the flow control adapter's flag the same way as the device type group.
        adapterWrapper.setEnabled(flag);
        TextView spinnerTextView = (TextView)mFlowControlSpinner.getChildAt(0);
        if (flag) {
            spinnerTextView.setTextColor(Color.BLACK);
        } else {
            spinnerTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Save button enable settings
     */
    private void enableSaveButton() {
        // This runs after each device ID check and when the Register row is checked. The unchecked
        // path sets the button directly and bypasses this rule.
        if (mUseDeviceID) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }
}
