/*
 * Lets the user view and edit the printer's Wi-Fi Direct settings on a working copy of the stored
 * data, and writes that copy back when the screen is left. onCreate copies the "WiFiDirect"
 * batch-save entry into mData, then builds a read-only status list and the editable controls; each
 * control's listener writes into mData and updates a validity flag. enableControl and
 * enableIPAddressControl enable or disable controls from the Wi-Fi Direct checkbox and the
 * auto/manual spinner. On back, onBackEvent checks the flags: valid input is stored, and the store
 * is marked changed only if it differs from the master copy, while invalid input brings up a
 * dialog that offers to discard the edits.
 */
package com.epson.tmutility.printersettings.network.wifidirect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.WifiDirectIPAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.WifiDirectIPAddressTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectData;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectInfoData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WiFiDirectSettingsActivity extends BasePrinterSettingActivity {

    /**
     * Application-wide store that holds the batch-save map read in initData and written in
     * updateMasterData, and the changed flag set in compareData.
     */
    private PrinterSettingStore mPrinterSettingStore = null;

    private ListView mChkWifiDirect = null;
    private Spinner mSpnIpAddressAcquiring = null;
    private EditText mEditIPAddress = null;
    private EditText mEditSSID = null;
    private EditText mEdtPassword = null;

    /**
     * Validity flags for the back check. The IP, SSID and password flags are set by their text
     * watchers from the status code (0 means valid). mIsEnablePassword starts false, so back is
     * rejected until the password watcher reports status 0.
     */
    private boolean mIsEnableWifiDirect = true;
    private boolean mIsEnableIPAddress = true;
    private boolean mIsEnableSSID = true;
    private boolean mIsEnablePassword = false;

    /**
     * mMasterData is the object held in the batch-save map and mData is the editable duplicate
     * compared against it. Both are static, so they are shared by every instance of this activity.
     */
    private static WiFiDirectData mData = null;
    private static WiFiDirectData mMasterData = null;

    /**
     * Keys that the SimpleAdapter in initializeWifiDirectInformation maps to the label and value
     * views of each row.
     */
    private static final String LI_LABEL = "li_label";
    private static final String LI_VALUE = "li_value";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_wifi_direct);

        // When the base class flags a restart, setup is skipped, and none of the controls or data
        // below are initialized.
        if (isRestartScreen) {
            return;
        }

        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // initData must run first because every initializer reads mData. The IP edit is created
        // before the spinner because the spinner's listener calls enableIPAddressControl, which
        // dereferences mEditIPAddress.
        initData();
        initializeWifiDirectInformation();
        initializeIPAddressEdit();
        initializeIpAddressAcquiring();
        initializeSSID();
        initializePassword();
        initializeEnableWifiDirect();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Handle onBack System callback with OnBackPressedCallback.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * Back is accepted only when every input that is in use holds a valid value. For example, with
     * Wi-Fi Direct on, a valid SSID and password, the spinner at position 1 and an invalid IP,
     * chkEnabledOK ends false and the dialog is shown. With Wi-Fi Direct off, no field is checked
     * and the edits are saved.
     */
    public void onBackEvent() {

        boolean chkEnabledOK = true;

        if (true == mIsEnableWifiDirect) {

            chkEnabledOK = true == mIsEnableSSID && true == mIsEnablePassword;

            if (true == chkEnabledOK) {

                // Position 1 is manual IP address acquiring
                if (1 == this.mSpnIpAddressAcquiring.getSelectedItemPosition()) {
                    chkEnabledOK = mIsEnableIPAddress;
                }
            }
        }

        if (false == chkEnabledOK) {
            showInvalidValueDialog();
        } else {
            // compareData must run before finish so that the edited copy is stored before the
            // screen closes.
            compareData();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on every resume, so control states follow the current checkbox
        // value. When setup was skipped, the null checks inside guard the spinner and the edit
        // fields.
        enableControl();
    }

    /**
     * Fills a list with eight read-only label/value rows taken from the information part of mData.
     * The adapter is bound to infoList before the rows are added, so rows added here still appear
     * when setAdapter is called.
     */
    private void initializeWifiDirectInformation() {
        ListView wifiDirectInformation = (ListView) findViewById(R.id.WifiDirect_List_Information);
        List<HashMap<String, String>> infoList = new ArrayList<>();

        SimpleAdapter infoAdapter = new SimpleAdapter(this, infoList,
                R.layout.listitem_horizontal_layout,
                new String[]{LI_LABEL, LI_VALUE},
                new int[]{R.id.listitem_hl_label, R.id.listitem_hl_value});
        WiFiDirectInfoData data = mData.getInformation();
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_MacAddress));
            setData.put(LI_VALUE, data.getMacAddress());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_SubnetMask));
            setData.put(LI_VALUE, data.getSubnetMask());
            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_DefaultGatway));
            setData.put(LI_VALUE, data.getDefaultGateway());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_DeviceName));
            setData.put(LI_VALUE, data.getDeviceName());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_Connection));
            setData.put(LI_VALUE, data.getConnectionMethod());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_ConnectDevice));
            setData.put(LI_VALUE, data.getConnectedDevices());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_Channel));
            setData.put(LI_VALUE, data.getChannel());

            infoList.add(setData);
        }
        {
            HashMap<String, String> setData = new HashMap<>();

            setData.put(LI_LABEL, getString(R.string.WiFiDirect_Item_Status_SecurityLevel));
            setData.put(LI_VALUE, data.getSecurityLevel());

            infoList.add(setData);
        }
        wifiDirectInformation.setAdapter(infoAdapter);
        // Resizes the list view to fit its rows.
        ListViewUtil.updateListHeight(wifiDirectInformation);
    }

    private void initializeEnableWifiDirect() {
        String strArray[] = new String[]{getString(R.string.WiFiDirect_Lbl_EnableWiFiDirect)};
        ArrayAdapter<String> adapterChkbox = new ArrayAdapter<String>(this,
                R.layout.utility_custom_listview_item, strArray);

        mChkWifiDirect = (ListView) findViewById(R.id.WifiDirect_list_EnableWifiDirect);
        mChkWifiDirect.setAdapter(adapterChkbox);

        // Any stored value other than exactly "Enable" leaves the checkbox unchecked.
        mIsEnableWifiDirect = mData.getEnableWiFiDirect().equals("Enable");

        mChkWifiDirect.setItemChecked(0, mIsEnableWifiDirect);

        mChkWifiDirect.setOnItemClickListener((parent, view, position, id) -> {

            // Reads the checked state from the first child view after the click and stores it as
            // "Enable" or "Disable", then re-applies enableControl so the other controls follow
            // the new state.
            mIsEnableWifiDirect = ((CheckedTextView) mChkWifiDirect.getChildAt(0)).isChecked();
            String value;
            if (mIsEnableWifiDirect) {
                value = "Enable";
            } else {
                value = "Disable";
            }

            mData.setEnableWiFiDirect(value);
            enableControl();
        });
    }

    private void initializeIpAddressAcquiring() {
        mSpnIpAddressAcquiring = (Spinner) findViewById(R.id.WifiDirect_spinner_Acquiring);

        List<String> spinnerArray = new ArrayList<>(Arrays.asList(
                getString(R.string.TMNC_Lbl_Auto),
                getString(R.string.TMNC_Lbl_Manual)
        ));
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnIpAddressAcquiring.setAdapter(adapterSpinner);
        // Maps the stored "Auto"/"Manual" value to its label and selects that label's index:
        // "Manual" gives 1, and any other value gives 0.
        mSpnIpAddressAcquiring.setSelection(spinnerArray.indexOf(convertIpAddressAcquiring(mData.getIpAddressAcquiring())));
        mSpnIpAddressAcquiring.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores "Auto" and disables the IP field. Any other position stores
                // "Manual" and asks to enable it, which enableIPAddressControl still refuses when
                // Wi-Fi Direct is off.
                boolean isManual = (position != 0);
                String value;
                if (position == 0) {
                    value = "Auto";
                } else {
                    value = "Manual";
                }

                mData.setIpAddressAcquiring(value);
                enableIPAddressControl(isManual);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void initializeIPAddressEdit() {
        InputFilter[] filterList = new InputFilter[1];
        InputFilter ipFilter = new WifiDirectIPAddressTextInputFilter();

        // Only an IP address whose status code is 0 reaches mData, so an invalid entry leaves the
        // last valid address stored while the flag blocks back.
        WifiDirectIPAddressTextInputWatcher ipWatch = new WifiDirectIPAddressTextInputWatcher((str, statusCode) -> {
            mIsEnableIPAddress = (0 == statusCode);
            if (mIsEnableIPAddress) {
                mData.setIpAddress(str);
            }
        });

        filterList[0] = ipFilter;
        mEditIPAddress = (EditText) findViewById(R.id.WifiDirect_edit_IPAddress);
        mEditIPAddress.addTextChangedListener(ipWatch);
        mEditIPAddress.setFilters(filterList);
        // Set after the watcher is attached, so the loaded address passes through the same check.
        mEditIPAddress.setText(mData.getIpAddress());
    }

    private void initializeSSID() {
        // The SSID always starts with the fixed 10-character prefix "DIRECT-TM-"
        String ssidHead = mData.getSSID();
        // Requires the stored SSID to be at least 10 characters long, otherwise substring throws
        // StringIndexOutOfBoundsException. Only the part after the prefix is shown for editing.
        ssidHead = ssidHead.substring(10);
        // The editable suffix length is the SSID maximum minus the prefix. For example, a maximum
        // of 32 leaves 22 characters.
        final int textMaxLength = mData.getSSIDLengthMax() - 10;

        InputFilter[] filterList = new InputFilter[1];
        InputFilter appendFilter = new VisibleInputFilter(textMaxLength);

        VisibleInputWatcher appendWatch = new VisibleInputWatcher((str, statusCode) -> {
            mIsEnableSSID = (0 == statusCode);
            if (mIsEnableSSID) {
                // The prefix is added back before storing, so mData always holds the full SSID.
                mData.setSSID("DIRECT-TM-" + str);
            }
        }, 0, textMaxLength);

        filterList[0] = appendFilter;
        mEditSSID = (EditText) findViewById(R.id.WifiDirect_edt_SSID);
        mEditSSID.addTextChangedListener(appendWatch);
        mEditSSID.setFilters(filterList);
        mEditSSID.setText(ssidHead);
    }

    private void initializePassword() {

        InputFilter[] filterList = new InputFilter[1];
        InputFilter appendFilter = new VisibleInputFilter(mData.getPasswordLengthMax());

        // Unlike the SSID and IP watchers, this one stores the password whatever the status code.
        // Validity is enforced only through mIsEnablePassword at back time.
        VisibleInputWatcher appendWatch = new VisibleInputWatcher((str, statusCode) -> {
            mIsEnablePassword = (0 == statusCode);
            mData.setPassword(str);
        }, mData.getPasswordLengthMin(), mData.getPasswordLengthMax());

        filterList[0] = appendFilter;
        mEdtPassword = (EditText) findViewById(R.id.WifiDirect_edit_Password);
        mEdtPassword.addTextChangedListener(appendWatch);
        mEdtPassword.setFilters(filterList);
        mEdtPassword.setText(mData.getPassword());
    }

    /**
     * Enables or disables every label and input from mIsEnableWifiDirect alone. The IP field is
     * passed through enableIPAddressControl so that the spinner choice is also applied.
     */
    private void enableControl() {
        boolean isEnable = mIsEnableWifiDirect;

        TextView ipAddressText = (TextView) findViewById(R.id.WifiDirect_text_IPAddress);
        ipAddressText.setEnabled(isEnable);

        if (null != mSpnIpAddressAcquiring) {
            mSpnIpAddressAcquiring.setEnabled(isEnable);
            enableIPAddressControl(isEnable);
        }

        TextView ssidText = (TextView) findViewById(R.id.WifiDirect_txt_SSID);
        ssidText.setEnabled(isEnable);
        TextView txtSSIDLabel = (TextView) findViewById(R.id.WifiDirect_text_SSIDLabel);
        txtSSIDLabel.setEnabled(isEnable);

        if (null != mEditSSID) {
            mEditSSID.setEnabled(isEnable);
        }

        TextView passwordText = (TextView) findViewById(R.id.WifiDirect_text_Password);
        passwordText.setEnabled(isEnable);

        if (null != mEdtPassword) {
            mEdtPassword.setEnabled(isEnable);
        }

    }

    /**
     * Enables the IP field only when it is requested, Wi-Fi Direct is on and the spinner is not at
     * position 0. For example, enable=true with the spinner at 1 but Wi-Fi Direct off gives false.
     */
    private void enableIPAddressControl(boolean enable) {
        if (enable) {
            // Position 0 is automatic IP address acquiring
            if (!mIsEnableWifiDirect || 0 == this.mSpnIpAddressAcquiring.getSelectedItemPosition()) {
                enable = false;
            }
        }

        mEditIPAddress.setEnabled(enable);
    }

    private String convertIpAddressAcquiring(String selectItem) {
        // Throws NullPointerException if the stored value is null, since equals is called on it.
        if (selectItem.equals("Manual")) {
            return getString(R.string.TMNC_Lbl_Manual);
        } else {
            return getString(R.string.TMNC_Lbl_Auto);
        }
    }

    private void initData() {
        // Throws if the map has no "WiFiDirect" entry, because batchSaveData would be null.
        BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("WiFiDirect");

        mMasterData = (WiFiDirectData) batchSaveData.getDataClass();
        mData = WiFiDirectData.duplicate(mMasterData);
    }

    private void showInvalidValueDialog() {
        MessageBox waringDlg = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes closes the screen without calling compareData, which discards the edits. No
                // leaves the dialog and keeps the user on this screen.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    WiFiDirectSettingsActivity.this.finish();
                }
            }
        };
        String waringmsg = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
        waringDlg.intMessageBox(null, waringmsg, getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        waringDlg.show();
    }

    private void compareData() {
        // The store is updated and flagged as changed only when the working copy differs from the
        // master copy, so leaving without edits marks nothing.
        if (!mMasterData.isEqual(mData)) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    private void updateMasterData() {
        BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("WiFiDirect");

        // Replaces the map entry with the working copy itself, not a duplicate of it.
        batchSaveData.setDataClass(mData);
    }
}
