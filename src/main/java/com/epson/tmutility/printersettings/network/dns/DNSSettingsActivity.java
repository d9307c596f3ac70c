/*
 * Lets the user edit a printer's DNS settings on a working copy of the stored data and writes that
 * copy back when the screen is left. The settings are how DNS server addresses, the host name and
 * the domain name are obtained, their manual values, and a DDNS switch. onCreate copies the master
 * DNS and IP-address records from the application's batch-save map, then builds each control from
 * the copy. Spinners, text watchers and the DDNS list write every change straight into the copy
 * and switch which inputs are enabled. Printers supporting NetworkFW12 get separate host-name and
 * domain-name acquisition spinners, other printers one combined spinner, and a manually set IP
 * address removes the Auto choices. Back navigation validates the inputs, then either saves the
 * copy and marks the store changed when it differs, or asks whether to discard the changes.
 */
package com.epson.tmutility.printersettings.network.dns;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.dns.DnsServerData;
import com.epson.tmutility.datastore.printersettings.network.dns.TMiDnsData;
import com.epson.tmutility.datastore.printersettings.network.ipaddress.TMiIPAddressData;
import com.epson.tmutility.engine.network.ipaddress.TMiIPAddressEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DNSSettingsActivity extends BasePrinterSettingActivity {

    private PrinterSettingStore mPrinterSettingStore = null;

    private Spinner mSpnAcquiringDNSServer = null;
    /**
     * One fragment per DNS server entry, kept so that onBackEvent can validate them and
     * enableControlDNSServer can switch them together.
     */
    private ArrayList<DNSServerAddressFragment> mFragmentList = new ArrayList<>();

    private Spinner mSpnAcquiringHostNameAndDomainName = null;
    private Spinner mSpnAcquiringHostName = null;
    private Spinner mSpnAcquiringDomainName = null;

    private TextView mHostNameText = null;
    private EditText mHostNameEditText = null;

    private TextView mDomainNameText = null;
    private EditText mDomainNameEditText = null;

    private ListView mDDNSListView = null;

    /**
     * Manual-mode flags, set by the spinner listeners and read by validation and the enable
     * helpers.
     */
    private boolean mIsDNSServerManual = false;
    private boolean mIsHostNameAndDomainNameManual = false;
    private boolean mIsHostNameManual = false;
    private boolean mIsDomainNameManual = false;

    /**
     * Validity of the typed host and domain names, set by the text watcher callbacks; onBackEvent
     * reads them only for the fields in manual mode.
     */
    private boolean mIsEnableHostName = true;
    private boolean mIsEnableDomainName = false;

    private boolean mIsFW12 = false;

    /**
     * Working copies that the controls edit; the static fields are shared by every instance of
     * this screen.
     */
    private static TMiDnsData mDnsData;
    private static TMiIPAddressData mIPAddressData;

    /**
     * Records held in the batch-save map, kept to compare against on exit.
     */
    private static TMiDnsData mMasterDnsData;
    private static TMiIPAddressData mMasterIPAddressData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_dns);
        // When the base class reports a restarted screen, all setup below is skipped.
        if (isRestartScreen) {
            return;
        }

        TMUtilityApplication application = (TMUtilityApplication) getApplicationContext();
        if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName())
                .isSupport("NetworkFW12")) {
            mIsFW12 = true;
        }

        // Must run first: every initializer below reads mDnsData or mIPAddressData.
        initData();

        initializeAcquiringDNSServer();

        initializeServerAddressFragment();

        initializeAcquiringHostNameAndDomainName();

        initializeAcquiringHostName();
        initHostNameEdit();
        initializeAcquiringDomainName();
        initDomainNameEdit();

        initDDNSListView();

        //キーボードが自動で表示されないようにする
        Window window = getWindow();
        // Keeps the keyboard from opening when the screen is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Back presses go through onBackEvent, the only place where the screen validates, saves
        // and finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies enabled states from the current manual flags; these helpers use the views that
        // onCreate looked up.
        enableControlDNSServer();
        enableControlHostNameAndDomainName();
        enableControlHostName();
        enableControlDomainName();
    }

    public void onBackEvent() {
        boolean isValid = true;
        // Server addresses are checked only in manual mode, and the loop stops at the first
        // invalid fragment.
        if (mIsDNSServerManual) {
            //DNSサーバー
            for (DNSServerAddressFragment fragment : mFragmentList) {
                if (!fragment.isValidData()) {
                    isValid = false;
                    break;
                }
            }
        }

        //ホスト名, ドメイン名
        if (isValid) {
            // With FW12 only a manual domain name is checked, because the host name field stays
            // disabled there; for example, Manual with an empty domain makes mIsEnableDomainName
            // false and opens the dialog.
            if (mIsFW12) {
                //ホスト名とドメイン名それぞれで設定
                if (mIsDomainNameManual) {
                    isValid = mIsEnableDomainName;
                }
            } else {
                //ホスト名とドメイン名合わせて設定
                if (mIsHostNameAndDomainNameManual) {
                    // Without FW12 the combined manual mode needs both names to be valid.
                    isValid = (mIsEnableHostName && mIsEnableDomainName);
                }
            }
        }

        if (isValid) {
            //正常値
            compareData();
            finish();
        } else {
            //不正値
            showInvalidValueDialog();
        }
    }

    private void initializeAcquiringDNSServer() {
        //リスト項目
        List<String> listItems = new ArrayList<>(Arrays.asList(
                getString(R.string.TMNC_Lbl_Auto),
                getString(R.string.TMNC_Lbl_Manual)));

        mSpnAcquiringDNSServer = findViewById(R.id.DNS_spinner_DNSServer);

        int selectedNum = 0;
        //IPアドレス取得方法
        if (mIPAddressData.getAcquireSelect().equals("Manual")) {
            // With the IP address set manually, Auto is not offered, so the list holds only Manual
            // at index 0 and selectedNum becomes 1.
            listItems.remove(0);
            selectedNum++;
        }

        ArrayAdapter<String> adapterForDNS = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listItems);
        adapterForDNS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnAcquiringDNSServer.setAdapter(adapterForDNS);

        String selectedItem = getString(R.string.TMNC_Lbl_Manual);
        if (mDnsData.getAcquiringServerAddress().equals("Enable")) {
            selectedItem = getString(R.string.TMNC_Lbl_Auto);
        }

        // Picks the label that matches the stored flag; for example, a stored "Disable" with IP
        // acquisition Auto selects Manual at index 1.
        mSpnAcquiringDNSServer.setSelection(listItems.indexOf(selectedItem));
        if (mDnsData.getAcquiringServerAddress().equals("Enable")) {
            mDnsData.setAcquiringServerAddress("Enable");
            mIsDNSServerManual = false;
        } else {
            if (selectedNum != 0) {
                mDnsData.setAcquiringServerAddress("Enable");
            } else {
                mDnsData.setAcquiringServerAddress("Disable");
            }
        }

        mSpnAcquiringDNSServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The meaning of position depends on the list: with IP acquisition Auto, index 0
                // is Auto; with IP Manual, the single item at index 0 is Manual, so any selection
                // counts as manual.
                if (position == 0 && mIPAddressData.getAcquireSelect().equals("Auto")) {
                    mIsDNSServerManual = false;
                } else {
                    mIsDNSServerManual = true;
                }

                //DNSサーバー
                if (mIsDNSServerManual) {
                    mDnsData.setAcquiringServerAddress("Disable");
                } else {
                    mDnsData.setAcquiringServerAddress("Enable");
                }

                // Under FW12 the host and domain names have their own spinners, so only the server
                // fragments need updating.
                if (mIsFW12) {
                    enableControlDNSServer();
                    return;
                }

                enableControlDNSServer();
                enableControlHostNameAndDomainName();
                changeEnableUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //処理なし
            }
        });
    }

    private void initializeServerAddressFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        ArrayList<DnsServerData> dnsServerList = mDnsData.getServerAddressList();
        String label = getString(R.string.DNS_Lbl_DNSServer);
        // Each fragment gets its entry and a label whose format receives the 1-based number, so
        // entry 0 shows 1; all are added in a single transaction.
        for (int i = 0; i < dnsServerList.size(); i++) {
            DNSServerAddressFragment addressFragment = new DNSServerAddressFragment();
            addressFragment.setLabel(String.format(label, (i + 1)));
            addressFragment.setData(dnsServerList.get(i));
            addressFragment.setFW12(mIsFW12);
            mFragmentList.add(addressFragment);
            transaction.add(R.id.DNS_layout_DNSServer, addressFragment);
        }
        transaction.commit();
    }

    private void initializeAcquiringHostNameAndDomainName() {
        // The combined host/domain spinner exists only without FW12; with FW12 its whole layout is
        // hidden.
        if (!mIsFW12) {
            //FW12非対応
            mSpnAcquiringHostNameAndDomainName = findViewById(R.id.DNS_spinner_HN_and_DN_Setting);
            ArrayAdapter<String> adapterForHostAndDomain;
            // A manual IP address leaves Manual as the only choice, as with the DNS server
            // spinner.
            boolean isAcquiringManual = mIPAddressData.getAcquireSelect().equals("Manual");
            if (isAcquiringManual) {
                String[] items = {getString(R.string.TMNC_Lbl_Manual)};
                adapterForHostAndDomain = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
            } else {
                String[] items = {getString(R.string.TMNC_Lbl_Auto), getString(R.string.TMNC_Lbl_Manual)};
                adapterForHostAndDomain = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
            }
            adapterForHostAndDomain.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnAcquiringHostNameAndDomainName.setAdapter(adapterForHostAndDomain);

            // Stored "Enable" selects index 0; otherwise Manual is selected, at index 0 in the
            // one-item list and 1 in the two-item list. The manual flag itself is set by the
            // listener.
            if (mDnsData.getAcquiringHostNameAndDomainName().equals("Enable")) {
                //自動取得
                mSpnAcquiringHostNameAndDomainName.setSelection(0);
                mIsHostNameAndDomainNameManual = false;
            } else {
                if (isAcquiringManual) {
                    mSpnAcquiringHostNameAndDomainName.setSelection(0);
                } else {
                    mSpnAcquiringHostNameAndDomainName.setSelection(1);
                }
            }

            mSpnAcquiringHostNameAndDomainName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (mIsFW12) {
                        mIsHostNameAndDomainNameManual = position == 0;
                    } else {
                        // Same rule as the DNS server spinner: only index 0 in the Auto/Manual
                        // list means automatic.
                        if (position == 0 && mIPAddressData.getAcquireSelect().equals("Auto")) {
                            mIsHostNameAndDomainNameManual = false;
                        } else {
                            mIsHostNameAndDomainNameManual = true;
                        }
                    }

                    // The combined flag uses "Enable"/"Disable", while the FW12 spinners store
                    // "Auto"/"Manual".
                    if (mIsHostNameAndDomainNameManual) {
                        mDnsData.setAcquiringHostNameAndDomainName("Disable");
                    } else {
                        mDnsData.setAcquiringHostNameAndDomainName("Enable");
                    }

                    enableControlHostNameAndDomainName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //処理なし
                }
            });
        } else {
            LinearLayout layout = findViewById(R.id.DNS_layout_AcquireHostAndDomainName);
            layout.setVisibility(View.GONE);
        }
    }

    private void initializeAcquiringHostName() {
        mSpnAcquiringHostName = findViewById(R.id.DNS_spinner_AcquiringHostName);
        // Separate host-name acquisition applies only under FW12; otherwise the spinner is hidden.
        if (mIsFW12) {
            List<String> listItems = new ArrayList<>(Arrays.asList(
                    getString(R.string.TMNC_Lbl_Auto),
                    getString(R.string.TMNC_Lbl_Manual)));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnAcquiringHostName.setAdapter(adapter);

            // A stored "Manual" selects index 1; any other value selects Auto at index 0.
            mSpnAcquiringHostName.setSelection(listItems.indexOf(convertAutoManual(mDnsData.getAcquiringHostName())));

            mSpnAcquiringHostName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the literal "Auto" or "Manual" in the copy, never the translated
                    // label.
                    String selectedItem = "Manual";
                    mIsHostNameManual = true;
                    if (position == 0) {
                        //自動取得
                        selectedItem = "Auto";
                        mIsHostNameManual = false;
                    }
                    mDnsData.setAcquiringHostName(selectedItem);

                    enableControlHostName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //処理なし
                }
            });
        } else {
            mSpnAcquiringHostName.setVisibility(View.GONE);
        }
    }

    private void initHostNameEdit() {
        // The filter and the watcher are given the same argument, 1, while the domain name uses 3.
        HalfWidthCharactersTextInputFilter inputFilter = new HalfWidthCharactersTextInputFilter(1);
        // Result 0 marks the name valid and anything else invalid; the text is stored in the copy
        // either way, so the flag checked in onBackEvent is what blocks an invalid save.
        HalfWidthCharactersTextInputWatcher inputWatcher = new HalfWidthCharactersTextInputWatcher((str, result)-> {
            if (result == 0) {
                mIsEnableHostName = true;
            } else {
                mIsEnableHostName = false;
            }

            mDnsData.setHostName(str);
        }, 1);

        InputFilter[] filters = {inputFilter};

        mHostNameEditText = findViewById(R.id.DNS_edit_HostName);
        // The watcher is attached before setText, so the loaded host name goes through the same
        // check and sets mIsEnableHostName.
        mHostNameEditText.addTextChangedListener(inputWatcher);
        mHostNameEditText.setFilters(filters);
        mHostNameEditText.setText(mDnsData.getHostName());
        // Under FW12 the host name field stays disabled, because both host-name enable helpers do
        // nothing when mIsFW12 is set.
        if (mIsFW12) {
            mHostNameEditText.setEnabled(false);
        }

        mHostNameText = findViewById(R.id.DNS_text_HostName);
    }

    private void initializeAcquiringDomainName() {
        mSpnAcquiringDomainName = findViewById(R.id.DNS_spinner_AcquiringDomainName);
        if (mIsFW12) {
            List<String> listItems = new ArrayList<>(Arrays.asList(
                    getString(R.string.TMNC_Lbl_Auto),
                    getString(R.string.TMNC_Lbl_Manual)));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnAcquiringDomainName.setAdapter(adapter);

            mSpnAcquiringDomainName.setSelection(listItems.indexOf(convertAutoManual(mDnsData.getAcquiringDomainName())));

            mSpnAcquiringDomainName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItem = "Manual";
                    mIsDomainNameManual = true;
                    if (position == 0) {
                        //自動取得
                        selectedItem = "Auto";
                        mIsDomainNameManual = false;
                    }
                    mDnsData.setAcquiringDomainName(selectedItem);

                    enableControlDomainName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //処理なし
                }
            });
        } else {
            mSpnAcquiringDomainName.setVisibility(View.GONE);
        }
    }

    private void initDomainNameEdit() {
        HalfWidthCharactersTextInputFilter inputFilter = new HalfWidthCharactersTextInputFilter(3);
        HalfWidthCharactersTextInputWatcher inputWatcher = new HalfWidthCharactersTextInputWatcher((str, result)-> {
            if (result == 0) {
                mIsEnableDomainName = true;
            } else {
                mIsEnableDomainName = false;
            }

            // FW12 treats the domain name as required, so an empty string is invalid even when the
            // watcher accepted it.
            if (mIsFW12) {
                //ドメイン名は設定必須
                if (str.isEmpty()) {
                    mIsEnableDomainName = false;
                }
            }

            // Stored even when invalid; onBackEvent stops an invalid value from being saved.
            mDnsData.setDomainName(str);
        }, 3);

        InputFilter[] filters = {inputFilter};

        mDomainNameEditText = findViewById(R.id.DNS_edit_DomainName);
        mDomainNameEditText.addTextChangedListener(inputWatcher);
        mDomainNameEditText.setFilters(filters);
        // Set after the watcher is attached, so the loaded domain name initializes
        // mIsEnableDomainName.
        mDomainNameEditText.setText(mDnsData.getDomainName());

        mDomainNameText = findViewById(R.id.DNS_text_DomainName);
    }

    private void initDDNSListView() {
        mDDNSListView = findViewById(R.id.DNS_ListView);

        String[] items = {getString(R.string.DNS_Lbl_Enabled_DDNS)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, items);
        mDDNSListView.setAdapter(adapter);

        // The list has a single row whose check state mirrors the stored DDNS flag.
        boolean isChecked = mDnsData.getDdnsSelect().equals("Enable");
        mDDNSListView.setItemChecked(0, isChecked);

        // Reads row 0's checked state when a click occurs and writes "Enable" or "Disable" to
        // match it.
        mDDNSListView.setOnItemClickListener((adapterView, view, i, l) -> {
            CheckedTextView checkedTextView = (CheckedTextView) mDDNSListView.getChildAt(0);
            if (checkedTextView.isChecked()) {
                mDnsData.setDdnsSelect("Enable");
            } else {
                mDnsData.setDdnsSelect("Disable");
            }
        });
    }

    /**
     * Server address fragments are editable only in manual mode.
     */
    private void enableControlDNSServer() {
        for (DNSServerAddressFragment fragment : mFragmentList) {
            fragment.enableControl(mIsDNSServerManual);
        }
    }

    /**
     * Without FW12 both name labels and fields follow the combined manual flag; under FW12 this
     * does nothing.
     */
    private void enableControlHostNameAndDomainName() {
        if (!mIsFW12) {
            mHostNameText.setEnabled(mIsHostNameAndDomainNameManual);
            mHostNameEditText.setEnabled(mIsHostNameAndDomainNameManual);
            mDomainNameText.setEnabled(mIsHostNameAndDomainNameManual);
            mDomainNameEditText.setEnabled(mIsHostNameAndDomainNameManual);
        }
    }

    /**
     * Without FW12 the host name field follows the combined flag; under FW12 it is never touched
     * here.
     */
    private void enableControlHostName() {
        if (!mIsFW12) {
            mHostNameEditText.setEnabled(mIsHostNameAndDomainNameManual);
        }
    }

    /**
     * Under FW12 the domain name field follows its own spinner; without FW12 the combined helper
     * handles it.
     */
    private void enableControlDomainName() {
        if (mIsFW12) {
            mDomainNameEditText.setEnabled(mIsDomainNameManual);
        }
    }

    private void changeEnableUI() {

    }

    /**
     * Maps a stored acquisition value to its spinner label: "Manual" gives the Manual label, and
     * every other value gives the Auto label.
     */
    private String convertAutoManual(String autoManual) {
        String result = getString(R.string.TMNC_Lbl_Auto);
        if (autoManual.equals("Manual")) {
            result = getString(R.string.TMNC_Lbl_Manual);
        }

        return result;
    }

    private void initData() {
        TMUtilityApplication application = (TMUtilityApplication) getApplication();
        // The master records come from the batch-save map under the keys "TMiDns" and
        // "TMiIPAddress".
        mPrinterSettingStore = application.getPrinterSettingStore();
        HashMap<String, BatchSaveData> map = mPrinterSettingStore.getBatchSaveDataMap();
        mMasterDnsData = (TMiDnsData) map.get("TMiDns").getDataClass();
        mMasterIPAddressData = (TMiIPAddressData) map.get("TMiIPAddress").getDataClass();

        // Edits go only to these copies until updateMasterData runs; the IP-address copy is only
        // read, to decide which choices to offer.
        mDnsData = TMiDnsData.duplicate(mMasterDnsData);
        TMiIPAddressEngine engine = new TMiIPAddressEngine();
        mIPAddressData = engine.createCloneData(mMasterIPAddressData);
    }

    private void showInvalidValueDialog() {
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes closes the screen without calling compareData, which discards the edits;
                // other buttons leave the screen open for correction.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DNSSettingsActivity.this.finish();
                }
            }
        };
        String msg = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
        messageBox.intMessageBox(null, msg,
                getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        messageBox.show();
    }

    private void compareData() {
        // Replaces the master only when the copy differs, so an unchanged screen never sets the
        // changed flag.
        if (!mDnsData.isEqual(mMasterDnsData)) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    private void updateMasterData() {
        // The working copy object itself becomes the stored DNS data; the IP-address record is
        // never written back.
        mPrinterSettingStore.getBatchSaveDataMap().get("TMiDns").setDataClass(mDnsData);
    }

}
