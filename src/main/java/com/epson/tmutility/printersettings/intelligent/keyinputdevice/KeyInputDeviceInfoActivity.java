/*
 * Lets the user view and edit one key input device entry: whether it is registered, its device ID,
 * its device type and its control script. Setup reads the device ID list, the item and the
 * changeable flag from the Intent, and the action ID from the KeyInputDeviceListItemData
 * singleton. It then builds the widgets in an order that matters: the Save button must exist
 * before the ID watcher first fires, and the type spinner must have a selection before the script
 * list is built. The widget listeners write straight into mKeyInputDeviceItem. Save hands that
 * item back through the singleton, while Cancel and Back only finish.
 */
package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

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
import com.epson.tmutility.printerSettings.menuLayout.MenuItemKeyInputDevice;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.DeviceIDTextInputFilter;
import com.epson.tmutility.validation.DeviceIDTextInputWatcher;

import java.util.ArrayList;
import java.util.List;

public class KeyInputDeviceInfoActivity extends BaseActivity {

    /**
     * Stays -1 until onCreate copies it from the singleton; only ACTION_CALL_EDIT is compared
     * against it.
     */
    private int mActionID = -1;

    /**
     * Register list
     */
    private ListView mRegisterListView = null;

    /**
     * Device Id
     */
    private TextView mDeviceIDText = null;
    private EditText mDeviceIDEdit = null;

    /**
     * Device Type
     */
    private TextView mDeviceTypeText = null;
    private Spinner mDeviceTypeSpinner = null;
    private MenuArrayAdapter mDeviceTypeAdapter = null;
    private List<String> mDeviceTypeList = null;

    /**
     * Script
     */
    private TextView mScriptText = null;
    private Spinner mScriptSpinner = null;
    private MenuArrayAdapter mScriptAdapter = null;
    private List<String> mScriptItemList = null;

    /**
     * SAVE and CANCEL
     */
    private Button mSaveButton = null;

    /**
     * Error Message
     */
    private TextView mErrorUnusableDeviceIDText = null;
    private TextView mErrorDeviceIDText = null;

    /**
     * Target item data
     */
    private MenuItemKeyInputDevice mKeyInputDeviceItem = null;

    /**
     * DeviceID list
     */
    private ArrayList<String> mDeviceIDList = null;

    /**
     * Static, so it is shared by every instance; each onCreate reloads it from the application's
     * printer setting store in initData.
     */
    private static TMiDeviceControlScriptListData mDeviceControlScriptListData;

    /**
     * Create view status parameter
     */
    private boolean mEnableControl = false;

    /**
     * Set only by the ID watcher callback, true only for status 0, and read by enableSaveButton to
     * decide whether Save is enabled.
     */
    private boolean mUseDeviceID = false;

    /**
     * When false, the register list and the device ID field stay disabled whatever mEnableControl
     * or a later enableAllItem call asks for.
     */
    private Boolean mIsDeviceIdChangeable = true;
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the base class reports a restarted screen, no layout, listeners or data are set up
        // here.
        if (isRestartScreen) {
            return;
        }

        // R.layout.xxx : Layout file creation
        setContentView(R.layout.activity_intelligent_key_input_device_info);

        Intent intent = getIntent();
        if (intent != null) {
            // Handed to the ID watcher as the IDs that count as duplicates.
            mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
            // This object is edited in place by the listeners and is the same object Save passes
            // to setTargetItem.
            mKeyInputDeviceItem = (MenuItemKeyInputDevice) intent.getSerializableExtra("ListItem");
            mIsDeviceIdChangeable = ((Boolean) intent.getSerializableExtra("Is_DeviceId_Changeable")).booleanValue();
        }

        // Must be read before initCreateViewStatus, which compares it with ACTION_CALL_EDIT.
        mActionID = KeyInputDeviceListItemData.getInstance().getActionID();
        // The order below matters: mEnableControl must be set before any widget uses it,
        // mSaveButton must exist before initDeviceIDEdit's setText triggers enableSaveButton, and
        // initScript reads the type spinner's selection set in initDeviceType.
        initData();
        initCreateViewStatus();
        initCancelButton();
        initSaveButton();
        initRegisterList();
        initDeviceIDEdit();
        initDeviceType();
        initScript();

        // Hide the keyboard when starting the screen
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initData() {
        // Initialize key input device interface list
        mDeviceControlScriptListData = ((TMUtilityApplication) getApplication()).getPrinterSettingStore()
                .getDeviceControlScriptListData();
    }

    private void initCreateViewStatus() {
        // Enable the UI except when the selected action is "Edit" and the status is "disabled" (3).
        mEnableControl = true;
        // For example, an edited item with status 3 opens with the Register row unchecked and
        // every input greyed out, while status 2 or any non-edit action opens fully enabled.
        if (KeyInputDeviceListItemData.ACTION_CALL_EDIT == mActionID
                && 3 == mKeyInputDeviceItem.getStatusId()) {
            mEnableControl = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Leaves without calling setTargetItem, so Back discards edits the same way Cancel does.
        finish();
    }

    private void initRegisterList() {
        mRegisterListView = (ListView) findViewById(R.id.register_device_register_listview);

        List<MenuItemSingleCheckedTextView> list = new ArrayList<>();

        MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
        item.setText(getString(R.string.TMI_Lbl_Regist));
        item.setEnable(true);
        list.add(item);

        MenuAdapterSingleCheckedTextView menuAdapter = new MenuAdapterSingleCheckedTextView(this, list);

        mRegisterListView.setAdapter(menuAdapter);

        // The list holds a single row, position 0, and its checked state mirrors mEnableControl.
        mRegisterListView.setItemChecked(0, mEnableControl);

        if(!mIsDeviceIdChangeable){
            mRegisterListView.setEnabled(false);
        }
        mRegisterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the only row's view to get its new checked state after the click.
                CheckedTextView checkedTextView = (CheckedTextView) mRegisterListView.getChildAt(0);
                if (checkedTextView.isChecked()) {
                    enableAllItem(true);
                    enableSaveButton();
                } else {
                    enableAllItem(false);
                    // Unchecking lets the user save the entry as not registered even when the
                    // current ID would not be accepted; checking again makes Save follow
                    // mUseDeviceID.
                    mSaveButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Device ID
     */
    private void initDeviceIDEdit() {
        InputFilter[] filters = new InputFilter[1];
        DeviceIDTextInputFilter deviceIDFilter = new DeviceIDTextInputFilter();
        DeviceIDTextInputWatcher clipNameWatcher = new DeviceIDTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int status) {

                        mKeyInputDeviceItem.setDeviceID(text);

                        // Status 0 accepts the ID. Status 4 shows the invalid-ID message and
                        // status 3 shows the unusable-ID message. Any other status rejects the ID
                        // and hides both messages.
                        if(status == 0){
                            mUseDeviceID = true;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        }else if( 4 == status){
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.VISIBLE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        }else if (3 == status) {
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
                        } else {
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        }

                        // Re-evaluated on every text change, so Save tracks whether the current ID
                        // is accepted.
                        enableSaveButton();
                    }
                });

        mDeviceIDText = (TextView) findViewById(R.id.register_device_text_device_id);
        // Error message : unusable device ID
        mErrorUnusableDeviceIDText = (TextView) findViewById(R.id.register_device_text_local_printer);
        // Error message : invalid device ID
        mErrorDeviceIDText = (TextView) findViewById(R.id.register_device_text_error_device_id);

        filters[0] = deviceIDFilter;
        // IDs already used by other entries, as passed in the Intent.
        clipNameWatcher.setDuplicativeDeviceID(mDeviceIDList);

        mDeviceIDEdit = (EditText) findViewById(R.id.register_device_editText_device_id);
        // The watcher is attached before setText, so the initial ID is validated at once, which
        // sets mUseDeviceID, the error messages and the Save state.
        mDeviceIDEdit.addTextChangedListener(clipNameWatcher);
        mDeviceIDEdit.setFilters(filters);
        mDeviceIDEdit.setText(mKeyInputDeviceItem.getDeviceID());

        // Unify the control status
        setEnabledDeviceID(mEnableControl);
    }

    /**
     * Device type
     */
    private void initDeviceType() {
        mDeviceTypeText = (TextView) findViewById(R.id.register_device_text_device_type);

        mDeviceTypeSpinner = (Spinner) findViewById(R.id.register_device_spinner_device_type);

        // Enter the type according to the device
        mDeviceTypeList = mDeviceControlScriptListData.getDeviceTypeList(mKeyInputDeviceItem
                .getDeviceGroup());

        List<String> typeList = new ArrayList<>();

        // Maps each raw type key to a display label at the same index, so a spinner position also
        // indexes mDeviceTypeList; for keys ["type_keyboard", "type_scanner"], position 1 selects
        // "type_scanner". Unknown keys show the Other label.
        for (int i = 0; i < mDeviceTypeList.size(); i++) {
            switch (mDeviceTypeList.get(i)) {
                case "type_keyboard":
                    typeList.add(getString(R.string.KID_Item_DeviceType_Keyboard));
                    break;
                case "type_msr":
                    typeList.add(getString(R.string.KID_Item_DeviceType_MSR));
                    break;
                case "type_scanner":
                    typeList.add(getString(R.string.KID_Item_DeviceType_BarcodeReader));
                    break;
                default:
                    typeList.add(getString(R.string.KID_Item_DeviceType_Other));
                    break;
            }
        }

        // Create an adapter and set the custom layout
        mDeviceTypeAdapter = new MenuArrayAdapter(this, typeList, mEnableControl);

        // Set the dropdown layout
        mDeviceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Set an adapter for the Spinner
        mDeviceTypeSpinner.setAdapter(mDeviceTypeAdapter);

        String deviceTypeInfo = mDeviceControlScriptListData.getDeviceTypeFromScriptFileName(
                mKeyInputDeviceItem.getDeviceGroup(), mKeyInputDeviceItem.getScript());

        // With no type found for the item's group and script, the first type is selected.
        if (deviceTypeInfo == null) {
            mDeviceTypeSpinner.setSelection(0);
        } else {
            int setPosition = mDeviceTypeList.indexOf(deviceTypeInfo);

            mDeviceTypeSpinner.setSelection(setPosition);
        }
        // Marked non-focusable so that the first onItemSelected, fired for this initial selection,
        // is swallowed and does not reset the saved script.
        mDeviceTypeSpinner.setFocusable(false);

        // Unify the control status
        mDeviceTypeText.setEnabled(mEnableControl);
        mDeviceTypeSpinner.setEnabled(mEnableControl);

        // Set a listener to call back a callback when an item is selected
        mDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The first callback only restores focusability. After that, every type change
                // rebuilds the script list and selects its first script.
                if (!mDeviceTypeSpinner.isFocusable()) {
                    mDeviceTypeSpinner.setFocusable(true);
                    return;
                }
                changeScriptList(mDeviceTypeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Script
     */
    private void initScript() {
        mScriptText = (TextView) findViewById(R.id.register_device_text_script);

        mScriptSpinner = (Spinner) findViewById(R.id.register_device_spinner_device_script);

        // Uses the type selected in initDeviceType, so this must run after it.
        mScriptItemList = mDeviceControlScriptListData.getScriptFileNameList(
                mKeyInputDeviceItem.getDeviceGroup(), mDeviceTypeList.get(mDeviceTypeSpinner.getSelectedItemPosition()));

        mScriptAdapter = new MenuArrayAdapter(this, mScriptItemList, mEnableControl);

        // Set the dropdown layout
        mScriptAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Set an adapter for the Spinner
        mScriptSpinner.setAdapter(mScriptAdapter);

        // Preselects the item's current script inside the list for the selected type.
        mScriptSpinner.setSelection(mScriptItemList.indexOf(mKeyInputDeviceItem.getScript()));

        // Unify the control status
        mScriptText.setEnabled(mEnableControl);
        mScriptSpinner.setEnabled(mEnableControl);

        // Set a listener to call back a callback when an item is selected
        mScriptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Also fires for the initial selection, writing the displayed script back into the
                // item.
                mKeyInputDeviceItem.setScript((String) mScriptSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Initialize cancel button
     */
    private void initCancelButton() {
        Button button = (Button) findViewById(R.id.register_device_button_cancel);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes without writing anything to the singleton.
                finish();
            }
        });
    }

    /**
     * Initialize Save button
     */
    private void initSaveButton() {
        mSaveButton = (Button) findViewById(R.id.register_device_button_save);
        mSaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckedTextView checkedTextView = (CheckedTextView) mRegisterListView.getChildAt(0);
                // When the selected action is "Edit"
                if (KeyInputDeviceListItemData.ACTION_CALL_EDIT == mActionID) {
                    // Only the Edit action updates the status: 2 when Register is checked, and 3
                    // when it is not. 3 is the value initCreateViewStatus treats as disabled.
                    if (checkedTextView.isChecked()) {
                        mKeyInputDeviceItem.setStatusId(2);
                    } else {
                        mKeyInputDeviceItem.setStatusId(3);
                    }
                }

                // Pass the edited item back to the list
                KeyInputDeviceListItemData.getInstance().setTargetItem(mKeyInputDeviceItem);

                // The caller is expected to read the singleton's target item after this activity
                // closes.
                finish();
            }
        });
    }

    /**
     * Change the script list
     *
     * @param type Script type
     */
    private void changeScriptList(String type){
        // Delete the script list
        mScriptItemList.clear();

        // Re-add the script list
        mScriptItemList.addAll(mDeviceControlScriptListData.getScriptFileNameList(mKeyInputDeviceItem.getDeviceGroup(), type));

        // Reflect the contents of the script list in the view
        mScriptAdapter.notifyDataSetChanged();

        // Reset the script selection state
        mScriptSpinner.setSelection(0);

        // Set the selected script
        mKeyInputDeviceItem.setScript((String) mScriptSpinner.getSelectedItem());
    }

    /**
     * Unify the Enable / Disabled state of the UI.
     *
     * @param enable Enable / Disabled
     */
    private void enableAllItem(boolean enable) {
        // Passing true does not re-enable the device ID field when mIsDeviceIdChangeable is false.
        setEnabledDeviceID(enable);
        setEnabledDeviceType(enable);
        setEnabledScript(enable);
    }

    private void setEnabledDeviceID(boolean enableControl) {
        // Overrides any requested state, so an ID that may not be changed is never editable.
        if (mIsDeviceIdChangeable == false) {
            enableControl = false;
        }

        mDeviceIDText.setEnabled(enableControl);
        mDeviceIDEdit.setEnabled(enableControl);
    }

    private void setEnabledDeviceType(boolean enableControl) {
        mDeviceTypeText.setEnabled(enableControl);
        mDeviceTypeAdapter.setEnabled(enableControl);
        mDeviceTypeSpinner.setEnabled(enableControl);

        // The spinner's first child is the view showing the current selection, and it is greyed by
        // hand along with disabling the spinner.
        TextView spinner = (TextView) mDeviceTypeSpinner.getChildAt(0);
        if (enableControl) {
            spinner.setTextColor(Color.BLACK);
        } else {
            spinner.setTextColor(Color.GRAY);
        }
    }

    private void setEnabledScript(boolean enableControl) {
        mScriptText.setEnabled(enableControl);
        mScriptAdapter.setEnabled(enableControl);
        mScriptSpinner.setEnabled(enableControl);

        // Same handling for the script spinner's displayed selection: black when enabled and gray
        // when disabled.
        TextView spinner = (TextView) mScriptSpinner.getChildAt(0);
        if (enableControl) {
            spinner.setTextColor(Color.BLACK);
        } else {
            spinner.setTextColor(Color.GRAY);
        }
    }

    private void enableSaveButton() {
        // Save is enabled exactly when the last ID check gave status 0.
        if (mUseDeviceID) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }
}
