package com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings.TMiIPAddressData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings.TMiIPAddressEngine;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputWatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is DNS setting UI IF.
 */
public class DNSSettingsActivity extends BaseActivity {

    /** DNS select spinner */
    private Spinner mDNSSpinner = null;

    /** Host name and DN select */
    private Spinner mHNAndDNSettingSpinner = null;

    /** Server address 1 TextView */
    private TextView mServerAddress1Text = null;

    /** Server address 1 EditText */
    private EditText mServerAddress1EditText = null;

    /** Server address 2 TextView */
    private TextView mServerAddress2Text = null;

    /** Server address 2 EditText */
    private EditText mServerAddress2EditText = null;

    /** Server address 3 TextView */
    private TextView mServerAddress3Text = null;

    /** Server address 3 EditText */
    private EditText mServerAddress3EditText = null;

    /** Host name TextView */
    private TextView mHostNameText = null;

    /** Host name EditText */
    private EditText mHostNameEditText = null;

    /** Domain name TextView */
    private TextView mDomainNameText =null;

    /** Domain name EditText*/
    private EditText mDomainNameEditText = null;

    /** DDNS ListView */
    private ListView mDDNSListView = null;

    /** DNS setting data */
    private static TMiDnsData mDnsData = null;

    /** Master DNS setting class */
    private static TMiDnsData mMasterDnsData = null;

    /** Master IP address class */
    private static TMiIPAddressData mMasterIPAddressData = null;

    /** IP address data class */
    private static TMiIPAddressData mIPAddressData = null;

    /** Is DNS spinner selected manual */
    private boolean mDNSSelectedManual = true;

    /** Is Host name and DN select selected manual */
    private boolean mHNAndDNSelectedManual = true;

    /** Is enable server address 1 */
    private boolean mEnableServerAddress1 = false;

    /** Is enable server address 2 */
    private boolean mEnableServerAddress2 = false;

    /** Is enable server address 3 */
    private boolean mEnableServerAddress3 = false;

    /** Is enable host name */
    private boolean mEnableHostName = false;

    /** Is enable dommain name */
    private boolean mEnableDomainName = false;

    /** Is invalid data flag */
    private boolean mInvalidValueFlg = false;

    /**
     * PrinterSettingStore class
     */
    private PrinterSettingStore mPrinterSettingStore = null;

    /**
     * onCreate
     *
     * @param icicle savedInstanceState
     */
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        // When BaseActivity flags a restart, the method returns before the layout or any data is
        // loaded, so none of the fields below are set on this path.
        if ( isRestartScreen ) {
            return;
        }

        // Loading the layout
        setContentView(R.layout.activity_networksettings_dns);

        // Initialization data
        initData();

        // Initialization DNS Server spinner
        initDNSSpinner();

        // Initialization Server Address 1 TextEdit
        initServerAddress1Edit();

        // Initialization Server Address 2 TextEdit
        initServerAddress2Edit();

        // Initialization Server Address 3 TextEdit
        initServerAddress3Edit();

        // Initialization Host Name and DN Setting spinner
        initHNAndDNSettingSpinner();

        // Initialization Host Name TextEdit
        initHostNameEdit();

        // Initialization Domain Name TextEdit
        initDomainNameEdit();

        // Initialization DDNS Listview
        initDDNSListView();

        // Change enable items
        changeEnableUI();

        // Keeps the keyboard closed on entry, even though setText has already filled the edit
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Initialization DNS Server spinner.
     */
    private void initDNSSpinner() {

        // DNS Server spinner
        mDNSSpinner = (Spinner) findViewById(R.id.DNS_spinner_DNSServer);

        ArrayAdapter<String> adapter = null;

        // Is Manual IP address setting mode
        boolean isManual = mIPAddressData.getAcquireSelect().equals("Manual");

        // The item list decides what each position means. With IP acquisition "Manual" there is
        // one item, and position 0 is Manual. Otherwise position 0 is Auto and position 1 is
        // Manual. The listener below relies on the same rule.
        if (isManual) {
            // Only Manual can be selected
            String[] items = { getString(R.string.TMNC_Lbl_Manual) };
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, items);
        } else {
            // Auto and Manual can be selected
            String[] items = { getString(R.string.TMNC_Lbl_Auto),
                    getString(R.string.TMNC_Lbl_Manual) };
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, items);
        }

        // Set style
        adapter.setDropDownViewResource
        (android.R.layout.simple_spinner_dropdown_item);

        mDNSSpinner.setAdapter(adapter);

        // Is Auto selected
        if (mDnsData.getAcquireServerAddrAutoSelect().equals("Enable")) {
            // Select Auto
            mDNSSpinner.setSelection(0);
            // mDNSSelectedManual starts true, so only the Auto case needs to change it here.
            mDNSSelectedManual = false;
        } else if (isManual) { // Is Manual IP address setting mode
            mDNSSpinner.setSelection(0);
        } else {
            // Select Manual
            mDNSSpinner.setSelection(1);
        }

        // Item selected listener
        mDNSSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    /*
                     * (non-Javadoc)
                     * @see android.widget.AdapterView.
                     * OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
                     * android.view.View, int, long)
                     */
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Position 0 counts as Auto only when the IP address data is "Auto". In
                        // the one-item list, the same position is the Manual label.
                        if ((position == 0)
                                && (mIPAddressData.getAcquireSelect().equals("Auto"))) {
                            mDNSSelectedManual = false;
                        } else {
                            mDNSSelectedManual = true;
                        }

                        // updateMasterData and TMiDnsData.isEqual test for exactly "Disable", so
                        // this value decides whether the addresses are saved and compared.
                        if (mDNSSelectedManual) {
                            mDnsData.setAcquireServerAddrAutoSelect("Disable");
                        } else {
                            mDnsData.setAcquireServerAddrAutoSelect("Enable");
                        }

                        // Change enable items
                        changeEnableUI();
                    }

                    /*
                     * (non-Javadoc)
                     * @see android.widget.AdapterView.
                     * OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
                     */
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Initialization Server Address 1 TextEdit.
     */
    private void initServerAddress1Edit() {

        InputFilter[] filterInputs = new InputFilter[1];

        NetworksettingsIPAddressTextInputFilter inputFilter
        = new NetworksettingsIPAddressTextInputFilter();
        NetworksettingsIPAddressTextInputWatcher inputWatcher
        = new NetworksettingsIPAddressTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {

                    /*
                     * (non-Javadoc)
                     * @see com.epson.tmutility.validation.
                     * AbstractTextInputWatcher.
                     * ITextWatcherCallback#textChangeCallback(java.lang.String, int)
                     */
                    public void textChangeCallback(String name, int type) {
                        // Type 0 marks the text as valid. Any other type leaves this address
                        // counted as invalid when the back key is handled.
                        if (type == 0) {
                            mEnableServerAddress1 = true;
                        } else {
                            mEnableServerAddress1 = false;
                        }

                        // The change is written into the list in place at index 0, and the same
                        // list object is set back. The list must hold at least three entries,
                        // since set and get throw on a shorter list.
                        ArrayList<String> serverList
                        = mDnsData.getServerAddrList();
                        serverList.set(0, name);
                        mDnsData.setServerAddrList(serverList);

                        // Change enable save button
                        changeEnableSaveButton();
                    }

                }, 4);

        filterInputs[0] = inputFilter;

        // Server Address 1 TextEdit
        mServerAddress1EditText
        = (EditText) findViewById(R.id.DNS_edit_ServerAddress1);
        // The watcher is added before setText so the loaded address is validated too. Without this
        // order, mEnableServerAddress1 would stay false and an unchanged valid address would count
        // as invalid.
        mServerAddress1EditText.addTextChangedListener(inputWatcher);
        mServerAddress1EditText.setFilters(filterInputs);
        mServerAddress1EditText.setText(
                mDnsData.getServerAddrList().get(0));

        mServerAddress1Text
        = (TextView) findViewById(R.id.DNS_text_ServerAddress1);
    }

    /**
     * Initialization Server Address 2 TextEdit.
     */
    private void initServerAddress2Edit() {

        InputFilter[] filterInputs = new InputFilter[1];

        NetworksettingsIPAddressTextInputFilter inputFilter
        = new NetworksettingsIPAddressTextInputFilter();
        NetworksettingsIPAddressTextInputWatcher inputWatcher
        = new NetworksettingsIPAddressTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    /*
                     * (non-Javadoc)
                     * @see com.epson.tmutility.validation.AbstractTextInputWatcher.
                     * ITextWatcherCallback#textChangeCallback(java.lang.String, int)
                     */
                    public void textChangeCallback(String name, int type) {
                        if (type == 0) {
                            mEnableServerAddress2 = true;
                        } else {
                            mEnableServerAddress2 = false;
                        }

                        ArrayList<String> serverList
                        = mDnsData.getServerAddrList();
                        // Index 1 of the same list holds address 2.
                        serverList.set(1, name);
                        mDnsData.setServerAddrList(serverList);

                        // Change enable save button
                        changeEnableSaveButton();
                    }

                }, 4);

        filterInputs[0] = inputFilter;

        // Server Address 2 TextEdit
        mServerAddress2EditText
        = (EditText) findViewById(R.id.DNS_edit_ServerAddress2);
        // Same order as address 1: the listener comes first so the loaded value sets
        // mEnableServerAddress2.
        mServerAddress2EditText.addTextChangedListener(inputWatcher);
        mServerAddress2EditText.setFilters(filterInputs);
        mServerAddress2EditText.setText(
                mDnsData.getServerAddrList().get(1));

        mServerAddress2Text =
            (TextView) findViewById(R.id.DNS_text_ServerAddress2);
    }

    /**
     * Initialization Server Address 3 TextEdit.
     */
    private void initServerAddress3Edit() {

        InputFilter[] filterInputs = new InputFilter[1];

        NetworksettingsIPAddressTextInputFilter inputFilter
        = new NetworksettingsIPAddressTextInputFilter();
        NetworksettingsIPAddressTextInputWatcher inputWatcher
        = new NetworksettingsIPAddressTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {

                    /*
                     * (non-Javadoc)
                     * @see com.epson.tmutility.validation.AbstractTextInputWatcher.
                     * ITextWatcherCallback#textChangeCallback(java.lang.String, int)
                     */
                    public void textChangeCallback(String name, int type) {
                        if (type == 0) {
                            mEnableServerAddress3 = true;
                        } else {
                            mEnableServerAddress3 = false;
                        }

                        ArrayList<String> serverList
                        = mDnsData.getServerAddrList();
                        // Index 2 of the same list holds address 3.
                        serverList.set(2, name);
                        mDnsData.setServerAddrList(serverList);

                        // Change enable save button
                        changeEnableSaveButton();
                    }

                }, 4);

        filterInputs[0] = inputFilter;

        // Server Address 3 TextEdit
        mServerAddress3EditText =
            (EditText) findViewById(R.id.DNS_edit_ServerAddress3);
        // Listener before setText, so the loaded value sets mEnableServerAddress3.
        mServerAddress3EditText.addTextChangedListener(inputWatcher);
        mServerAddress3EditText.setFilters(filterInputs);
        mServerAddress3EditText.setText(
                mDnsData.getServerAddrList().get(2));

        mServerAddress3Text =
            (TextView)findViewById(R.id.DNS_text_ServerAddress3);
    }

    /**
     * Initialization Host Name and DN Setting spinner.
     */
    private void initHNAndDNSettingSpinner() {

        // Host Name and DN Setting spinner
        mHNAndDNSettingSpinner
        = (Spinner) findViewById(R.id.DNS_spinner_HN_and_DN_Setting);

        ArrayAdapter<String> adapter = null;

        // Is Manual IP address setting mode
        boolean isManual =
            mIPAddressData.getAcquireSelect().equals("Manual");

        if (isManual) {
            // Only Manual can be selected
            String[] items = { getString(R.string.TMNC_Lbl_Manual) };
            adapter =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, items);
        } else {
            // Auto and Manual can be selected
            String[] items = { getString(R.string.TMNC_Lbl_Auto),
                    getString(R.string.TMNC_Lbl_Manual) };
            adapter =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, items);
        }

        // Set style
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        mHNAndDNSettingSpinner.setAdapter(adapter);

        // Is Auto selected
        if (mDnsData.getAcquireAutoSelect().equals("Enable")) {
            // Select Auto
            mHNAndDNSettingSpinner.setSelection(0);
            mHNAndDNSelectedManual = false;
        } else if (isManual) { // Is Manual IP address setting mode
            mHNAndDNSettingSpinner.setSelection(0);
        } else {
            // Select Manual
            mHNAndDNSettingSpinner.setSelection(1);
        }

        // Item selected listener
        mHNAndDNSettingSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    /*
                     * (non-Javadoc)
                     * @see android.widget.AdapterView.
                     * OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
                     * android.view.View, int, long)
                     */
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Same position rule as the DNS spinner: position 0 is Auto only when the
                        // IP address data is "Auto".
                        if ((position == 0)
                                && (mIPAddressData.getAcquireSelect().equals("Auto"))) {
                            mHNAndDNSelectedManual = false;
                        } else {
                            mHNAndDNSelectedManual = true;
                        }

                        // updateMasterData and isEqual copy and compare host and domain only when
                        // this is set to "Disable".
                        if (mHNAndDNSelectedManual) {
                            mDnsData
                            .setAcquireAutoSelect("Disable");
                        } else {
                            mDnsData
                            .setAcquireAutoSelect("Enable");
                        }

                        // Change enable items
                        changeEnableUI();
                    }

                    /*
                     * (non-Javadoc)
                     * @see android.widget.AdapterView.
                     * OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
                     */
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Initialization Host Name TextEdit.
     */
    private void initHostNameEdit() {

        InputFilter[] filterInputs = new InputFilter[1];

        HalfWidthCharactersTextInputFilter inputFilter
        = new HalfWidthCharactersTextInputFilter(1);
        HalfWidthCharactersTextInputWatcher inputWatcher
        = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            /*
             * (non-Javadoc)
             * @see com.epson.tmutility.validation.AbstractTextInputWatcher.
             * ITextWatcherCallback#textChangeCallback(java.lang.String, int)
             */
            public void textChangeCallback(String name, int type) {
                // Type 0 marks the host name as valid, and other types count it as invalid.
                if (type == 0) {
                    mEnableHostName = true;
                } else {
                    mEnableHostName = false;
                }

                mDnsData.setHost(name);

                // Change enable save button
                changeEnableSaveButton();
            }
        }, 1);

        filterInputs[0] = inputFilter;
        mHostNameEditText =
            (EditText) findViewById(R.id.DNS_edit_HostName);
        // Listener before setText, so the stored host name is validated on load and sets
        // mEnableHostName.
        mHostNameEditText.addTextChangedListener(inputWatcher);
        mHostNameEditText.setFilters(filterInputs);
        mHostNameEditText.setText(mDnsData.getHost());

        mHostNameText =
            (TextView) findViewById(R.id.DNS_text_HostName);
    }

    /**
     * Initialization Domain Name TextEdit.
     */
    private void initDomainNameEdit() {

        InputFilter[] filterInputs = new InputFilter[1];

        HalfWidthCharactersTextInputFilter inputFilter
        = new HalfWidthCharactersTextInputFilter(3);
        HalfWidthCharactersTextInputWatcher inputWatcher
        = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            /*
             * (non-Javadoc)
             * @see com.epson.tmutility.validation.AbstractTextInputWatcher.
             * ITextWatcherCallback#textChangeCallback(java.lang.String, int)
             */
            public void textChangeCallback(String name, int type) {
                if (type == 0) {
                    mEnableDomainName = true;
                } else {
                    mEnableDomainName = false;
                }

                mDnsData.setDomain(name);

                // Change enable save button
                changeEnableSaveButton();
            }
        }, 3);

        filterInputs[0] = inputFilter;
        mDomainNameEditText =
            (EditText) findViewById(R.id.DNS_edit_DomainName);
        // Listener before setText, so the stored domain name is validated on load and sets
        // mEnableDomainName.
        mDomainNameEditText.addTextChangedListener(inputWatcher);
        mDomainNameEditText.setFilters(filterInputs);
        mDomainNameEditText.setText(mDnsData.getDomain());

        mDomainNameText =
            (TextView) findViewById(R.id.DNS_text_DomainName);
    }

    /**
     * Initialization DDNS Listview
     */
    private void initDDNSListView() {

        mDDNSListView = (ListView) findViewById(R.id.DNS_ListView);
        String[] items = { getString(R.string.DNS_Lbl_Enabled_DDNS) };

        // Listview adapter
        ArrayAdapter<String> adapter
        = new ArrayAdapter<String>(this,
                R.layout.utility_custom_listview_item, items);

        mDDNSListView.setAdapter(adapter);

        // Is Enable DDNS
        boolean isEnable = mDnsData.getDdnsSelect().equals("Enable");
        // The single row's check state starts from whether DDNS is "Enable".
        mDDNSListView.setItemChecked(0, isEnable);

        // Item click listener
        mDDNSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                    long id) {
                // With a single row, child 0 is the clicked row. Its check state becomes the DDNS
                // value, and any state other than checked saves "Disable".
                View view =  mDDNSListView.getChildAt(0);
                CheckedTextView checkView = (CheckedTextView) view;

                // Is Check
                if (checkView.isChecked()) {
                    mDnsData.setDdnsSelect("Enable");
                } else {
                    mDnsData.setDdnsSelect("Disable");
                }
            }
        });
    }

    /**
     * Change enable items.
     */
    private void changeEnableUI() {

        // Enable DNS Server items
        enableDNSServerItems();

        // Enable Host Name and DN setting items
        enableHNAndDNSettingsItems();

        // Change enable save button
        changeEnableSaveButton();
    }

    /**
     * Enable DNS Server items.
     */
    private void enableDNSServerItems() {

        // Skips until all address labels have been looked up. The spinners and their listeners are
        // set up before the address views in onCreate.
        if (mServerAddress1Text != null && mServerAddress2Text != null &&
                mServerAddress3Text != null) {

            // Server Address 1 TextView
            mServerAddress1Text.setEnabled(mDNSSelectedManual);

            // Server Address 1 EditText
            mServerAddress1EditText.setEnabled(mDNSSelectedManual);

            // Server Address 2 TextView
            mServerAddress2Text.setEnabled(mDNSSelectedManual);

            // Server Address 2 EditText
            mServerAddress2EditText.setEnabled(mDNSSelectedManual);

            // Server Address 3 TextView
            mServerAddress3Text.setEnabled(mDNSSelectedManual);

            // Server Address 3 EditText
            mServerAddress3EditText.setEnabled(mDNSSelectedManual);
        }
    }

    /**
     * Enable Host Name and DN setting items
     */
    private void enableHNAndDNSettingsItems() {

        // Skips until the host and domain labels have been looked up, since the spinners are set
        // up before these views.
        if (mHostNameText != null && mDomainNameText != null) {

            // Host Name TextView
            mHostNameText.setEnabled(mHNAndDNSelectedManual);

            // Host Name EditText
            mHostNameEditText.setEnabled(mHNAndDNSelectedManual);

            // Domain Name TextView
            mDomainNameText.setEnabled(mHNAndDNSelectedManual);

            // Domain Name EditText
            mDomainNameEditText.setEnabled(mHNAndDNSelectedManual);
        }
    }

    /**
     * Change enable save button
     */
    private void changeEnableSaveButton() {

        // Is DNS server spinner mode manual and Host Name and DN Setting spinner mode manual
        if (mDNSSelectedManual && mHNAndDNSelectedManual) {
            // Enable save button
            enableSaveButton();
        } else if (!mDNSSelectedManual && !mHNAndDNSelectedManual) {
            // Enable save button
            mInvalidValueFlg = false;
        } else {
            // Is DNS server spinner mode manual
            if (mDNSSelectedManual) {
                // Enable save button based DNS
                enableSaveButtonBasisedDNS();
            }
            // Is Host Name and DN Setting spinner mode manual
            if (mHNAndDNSelectedManual) {
                // Enable save button based Host Name and DN
                enableSaveButtonBasisedHNAndDNSettings();
            }
        }
    }

    /**
     * Enable save button based DNS
     */
    private void enableSaveButtonBasisedDNS() {

        // Is all valid value
        if (mEnableServerAddress1 && mEnableServerAddress2 && mEnableServerAddress3) {
            // No view is changed here. The only result is mInvalidValueFlg, which onBackPressed
            // reads. With DNS manual and host and domain on Auto, only the three addresses count:
            // all valid gives false, and any one invalid gives true.
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * Enable save button based Host Name and DN
     */
    private void enableSaveButtonBasisedHNAndDNSettings() {

        // Is all valid value
        if (mEnableHostName && mEnableDomainName) {
            // With host and domain manual and DNS on Auto, only the host name and domain name
            // count toward the flag.
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * Enable save button.
     */
    private void enableSaveButton() {

        // Is all valid value
        if (mEnableServerAddress1 && mEnableServerAddress2 && mEnableServerAddress3
                && mEnableHostName && mEnableDomainName) {
            // With both groups manual, all five fields must be valid. With both groups on Auto,
            // changeEnableSaveButton clears the flag without checking any field.
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * Initialization Data.
     */
    private void initData() {

        // The master objects come from the application's shared PrinterSettingStore map. A missing
        // "TMiDns" or "TMiIPAddress" key makes get return null, and the chained call then throws.
        mPrinterSettingStore =
                ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        HashMap<String, BatchSaveData> dataMap
        = mPrinterSettingStore.getBatchSaveDataMap();

        // Get DNS data
        mMasterDnsData = (TMiDnsData) dataMap.get("TMiDns").getDataClass();

        // Get IP address setting data
        mMasterIPAddressData = (TMiIPAddressData) dataMap.get("TMiIPAddress")
                .getDataClass();

        // Clone DNS setting data
        TMiDnsEngine engine = new TMiDnsEngine();
        // The screen edits only this clone. The master changes only in updateMasterData, so
        // leaving through the dialog discards every edit.
        mDnsData = engine.createCloneData(mMasterDnsData);

        // Clone IP address setting data
        TMiIPAddressEngine ipAddressEngine = new TMiIPAddressEngine();
        // The IP address clone is only read, to choose the spinner items and the Auto rule.
        // Nothing here writes it back.
        mIPAddressData = ipAddressEngine.createCloneData(mMasterIPAddressData);
    }

    /**
     * Back button pressed
     *
     */
    @Override
    public void onBackPressed() {

        // An invalid field blocks the save, and the user must confirm discarding. Otherwise
        // changes are merged into the master before the screen closes.
        if (mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            compareData();
            finish();
        }
    }

    /**
     * Show invalid value dialog
     */
    private void showInvalidValueDialog() {

        MessageBox dialog = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes closes without calling compareData, which drops the edits. No only dismisses
                // the dialog and leaves the screen open.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DNSSettingsActivity.this.finish();
                }
            }
        };
        dialog.intMessageBox(
                null,
                getString(R.string.CM_Msg_Unsupported_Value)
                        + "\n" + getString(R.string.CM_Msg_Cancel_Changes),
                getString(R.string.CM_Yes), null,
                getString(R.string.CM_No));
        // Show MessageBox
        dialog.show();
    }

    /**
     * Compare DNS data
     */
    private void compareData() {

        // Create compare data
        TMiDnsEngine engine = new TMiDnsEngine();
        // Both sides go through createCompareData, so they are compared in the same form. If
        // either comes back null, nothing is saved and the changed flag is left alone.
        TMiDnsData masterData = engine.createCompareData(mMasterDnsData);
        TMiDnsData currentData = engine.createCompareData(mDnsData);

        // Is null value
        if (masterData == null || currentData == null) {
            return;
        }

        // Compare DNS data
        if (!masterData.isEqual(currentData)) {
            // The store's changed flag is set only when a difference was found, and it is never
            // cleared here.
            updateMasterData();

            // Flag changed
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * Update master data.
     */
    private void updateMasterData() {

        // Both auto selects and DDNS are always copied. Addresses, host and domain are copied only
        // for a group in manual mode, so switching a group to Auto keeps the master's earlier
        // values.
        mMasterDnsData.setAcquireServerAddrAutoSelect(mDnsData.getAcquireServerAddrAutoSelect());
        mMasterDnsData.setAcquireAutoSelect(mDnsData.getAcquireAutoSelect());
        mMasterDnsData.setDdnsSelect(mDnsData.getDdnsSelect());

        // Is disable server addresses auto setting
        if (mDnsData.getAcquireServerAddrAutoSelect().equals("Disable")) {

            // Entries are copied into the master's own list rather than replacing it. The loop
            // runs by the clone's size, so the master list must be at least as long.
            ArrayList<String> masterList = mDnsData.getServerAddrList();

            for (int i=0; i<masterList.size(); i++) {
                mMasterDnsData.getServerAddrList().set( i, masterList.get(i) );
            }
        }

        // Is disable Host Name and DN auto setting
        if (mDnsData.getAcquireAutoSelect().equals("Disable")) {
            mMasterDnsData.setHost(mDnsData.getHost());
            mMasterDnsData.setDomain(mDnsData.getDomain());
        }
    }
}
