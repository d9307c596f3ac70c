/*
 * Builds the printer's Wi-Fi settings screen: band width, network mode, SSID, communication
 * standard, ad hoc channel, security type, key entry, energy saving, Simple AP and roaming. A
 * static WirelessSettingStore loads the configuration, supplies the allowed values for the
 * list-based fields through its spec lists, and receives each edit made by the controls.
 * getSpecList turns spec values into display labels and refills parallel raw-value lists.
 * setWrapperData maps a spinner's selected label back through those lists into the store, and
 * changeSpecList rebuilds dependent spinners after band width or network mode changes. WEP and PSK
 * keys are edited in child activities that work on copies passed through WirelessSettingItemData.
 * On Back, the edits are checked and then saved directly, saved after a dialog, or dropped.
 */
package com.epson.tmutility.printersettings.network.wifi;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterTextLeft;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemTextLeft;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WirelessSettingItemData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WirelessSettingStore;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SecurityRisksMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * State is split between the static store, which holds the configuration values, and the instance
 * fields, which hold views, adapters, label lists and the validation and change flags that
 * onBackEvent reads.
 */
public class WirelessSettingsActivity extends BasePrinterSettingActivity {
    // Band Width
    private static final int BAND_WIDT = 0;
    // Communication Standard
    private static final int COMM_STANDARD = 1;
    // Channel (Ad hoc mode)
    private static final int ADHOC_CHANNEL = 2;
    // Encryption Type
    private static final int ENCRIPT_TYPE = 3;
    // Network Mode
    private static final int NETWORK_MODE = 4;
    // Sensitivity Level (for Roaming)
    private static final int SENSITIVITY_LEVEL = 5;
    /**
     * Static, so every instance of this activity shares one store. initData replaces it whenever
     * onCreate gets past the isRestartScreen check, and all listeners and the Back handling read
     * and write this same object.
     */
    private static WirelessSettingStore mWirelessSettingStore;
    // Keys for Intent
    public static final String KEY_TITLE = "title";
    /**
     * Extra holding the displayed label of the selected security type, not its raw store value;
     * callWirelessSecureKeyInputActivity sends it to both child screens.
     */
    public static final String KEY_SECURITY_TYPE = "SecurityType";
    /**
     * Extra holding the key input type; only the PSK key input screen receives it.
     */
    public static final String KEY_INPUT_KEY_TYPE = "inputKeyType";

    /**
     * Hand-off object for the child key screens: a copy of the WEP or PSK data is placed here
     * before a child starts, and the result launchers move it back into the store. Assigned in
     * initSecuritySettingListView.
     */
    private WirelessSettingItemData mWirelessSettingItemData = null;        // Current setting data

    private TextView mBandwidthText = null;
    private Spinner mBandwidthSpinner = null;
    private MenuArrayAdapter mAdapterBandwidth = null;
    private Spinner mNetworkModeSpinner = null;
    private MenuArrayAdapter mAdapterNetworkMode = null;
    /**
     * Raw network mode values, index-aligned with the labels in mNetworkModeItemList;
     * getSpecList(NETWORK_MODE) rebuilds both. Example: spec {"Ad hoc","Infrastructure"} gives
     * labels [Infrastructure label, Ad hoc label] and raw values ["Infrastructure","Ad hoc"].
     */
    private List<String> mSettingDataNetworkMode = new ArrayList<String>();
    /**
     * Labels shown by the network mode spinner; changeSpecList clears and refills this list, then
     * notifies the adapter.
     */
    private List<String> mNetworkModeItemList = new ArrayList<String>();
    private EditText mSSID = null;
    /**
     * Raw band width spec values in the store's order, replaced on every getSpecList(BAND_WIDT)
     * call; the band width listener stores the entry at the selected spinner position.
     */
    ArrayList<String> mBandWithlist = null;
    private Spinner mCommunicationStandardSpinner = null;
    private MenuArrayAdapter mAdapterCommunicationStandard = null;
    private List<String> mCommunicationStandardItemList = new ArrayList<String>();
    private TextView mChannelText = null;
    private Spinner mChannelSpinner = null;
    private MenuArrayAdapter mAdapterChannel = null;
    private List<String> mChannelItemList = new ArrayList<String>();
    private Spinner mSecurityTypeSpinner = null;
    private MenuArrayAdapter mAdapterSecurityType = null;
    private List<String> mSecurityTypeItemList = new ArrayList<String>();
    private ListView mSecuritySettingListView = null;
    private ListView mEnergySavingListView = null;
    private ListView mSimpleAPListView = null;

    /**
     * Raw communication standard values, index-aligned with mCommunicationStandardItemList in the
     * fixed order getSpecList checks them.
     */
    private List<String> mSettingDataCommStandard = new ArrayList<String>();
    /**
     * Raw security type values, index-aligned with mSecurityTypeItemList;
     * setWrapperData(ENCRIPT_TYPE) stores the entry at the selected label's index.
     */
    private List<String> mSettingDataSecurityType = new ArrayList<String>();

    /**
     * True only while the SSID watcher's last result was 0; enableSaveButton combines it with the
     * encryption type.
     */
    private boolean mEnableSSID = false;        // Result of the SSID verification
    /**
     * When true, onBackEvent shows the unsupported-value dialog instead of saving.
     * enableSaveButton sets it, and on FW12 printers so does the empty-key check in onBackEvent.
     */
    private boolean mInvalidValueFlg = false;   // Result of the verification of the setting data
    /**
     * compareData sets this to true when the store reports a difference, and nothing resets it, so
     * later Back presses still treat the data as changed.
     */
    private boolean mChgFlgWiFiCfgData = false;

    /**
     * Set when the configuration supports "NetworkFW12". It hides the security information layout
     * and adds the empty PSK key check on Back.
     */
    private boolean mIsFW12 = false;

    /**
     * The initializers run in an order the later ones depend on. initData must create the store
     * first. initSecurityTypeSpinner must set its adapter and selection before
     * initSecuritySettingListView reads that selection. initEnableUI needs the band width and
     * channel views already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When isRestartScreen is true, none of the setup below runs: no store, no controls and no
        // Back callback are set up in this call.
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_wireless);

        if (isRestartScreen) {
            return;
        }
        TMUtilityApplication application = (TMUtilityApplication)getApplicationContext();
        // The model-dependent configuration is looked up by the printer name held in the
        // application. It decides FW12 handling here and whether the band width row is hidden
        // further down.
        PrinterConfiguration printerConfiguration = PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName());

        if (printerConfiguration.isSupport("NetworkFW12"))
        {
            mIsFW12 = true;
        }

        // Display the Security Risk Message
        initSecurityRisksMessage();

        // Initialize the data
        initData();

        // Initialize the Band Width spinners
        initBandwidthSpinner();

        // Initialize the Network Mode Spinner.
        initCommunicationModeSpinner();

        // Initialize the SSID Edit box.
        initSSIDEdit();

        // Initialize the Communication Standard spinners
        initCommunicationStandardSpinner();

        // Initialize the Channel spinners
        initChannelSpinner();

        // Initialize the Security Type spinners
        initSecurityTypeSpinner();

        // Initialize the Security Setting ListView.
        initSecuritySettingListView();

        // Set the Energy Saving settings ListView.
        initEnergySavingListView();

        // Set the Simple AP mode settings
        initSimpleApModeLayout();

        // Initialize roaming functions.
        initRoaming();

        // Initialize the screen control status.
        initEnableUI();

        //  Hide the soft keyboard while opening the screen
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //  Initialize the screen control status.
        if (printerConfiguration.isSupport("buildInWiFiOnly") ){
            // Printers supporting "buildInWiFiOnly" lose the band width spinner and its label
            // entirely, however many options initEnableUI found.
            mBandwidthSpinner.setVisibility(Spinner.GONE);
            mBandwidthText.setVisibility(TextView.GONE);
        }

        // Intercept the Back button
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Routes the system Back action through onBackEvent, which decides whether and how the
        // screen finishes. Without this callback, Back would close the screen with no validation
        // and no save.
        getOnBackPressedDispatcher().addCallback(callback);

    }

    /**
     * Display the Security Risk Message
     */
    private void initSecurityRisksMessage(){
        // Display the Security Risk Message
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout_SecurityRisksMessage);
        // Reads the printer's JSON settings from the application's setting store and passes them,
        // with the layout, to SecurityRisksMessage.init.
        JSONData jsonData = ((TMUtilityApplication)getApplicationContext()).getPrinterSettingStore().getJsonData();
        SecurityRisksMessage.init(getApplicationContext(), layout, jsonData);
    }

    /**
     * Initialize the Band Width spinners
     */
    private void initBandwidthSpinner() {
        mBandwidthSpinner = (Spinner) findViewById(R.id.WIFI_spinner_Bandwidth_Settings);
        mBandwidthText = (TextView) findViewById(R.id.WIFI_text_Bandwidth_Settings);
        // When the store's built-in Wi-Fi field is non-empty, the row is labeled as a wireless
        // chip mode choice instead of a band width.
        if (!mWirelessSettingStore.getWiFiCfgData().getBuiltInWiFi().isEmpty()) {
            mBandwidthText.setText(R.string.WIFI_Lbl_WirelessChipMode);
        }
        // Besides returning labels, getSpecList refreshes mBandWithlist, which the listener below
        // indexes into.
        ArrayList<String> list = new ArrayList<>(getSpecList(BAND_WIDT));
        // The third adapter argument is false only when there is exactly one choice. In that case
        // no selection is set, so the spinner shows that single value at its default position.
        mAdapterBandwidth = new MenuArrayAdapter(this, list, (list.size() != 1));
        mAdapterBandwidth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBandwidthSpinner.setAdapter(mAdapterBandwidth);
        // With several choices, the stored band width selects the matching label. Any value other
        // than the three named cases falls to the 5GHz label. Example: stored "2.4/5GHz" selects
        // the index of the 2.4/5GHz label in list.
        if (list.size() > 1) {
            switch (mWirelessSettingStore.getBandWidth()) {
                case "2.4GHz":
                    mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Item_Bandwidth_24GHz)));
                    break;
                case "2.4/5GHz":
                    mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Item_Bandwidth_24_5GHz)));
                    break;
                case "BuiltInWiFi":
                    // For "BuiltInWiFi", the built-in field value "Option unit" selects the option
                    // unit label; any other value selects the built-in label.
                    if (mWirelessSettingStore.getWiFiCfgData().getBuiltInWiFi().equals("Option unit")) {
                        mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Lbl_WirelessChipMode_OptionUnit)));
                    } else {
                        mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Lbl_WirelessChipMode_BuiltIn)));
                    }
                    break;
                default:
                    mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Item_Bandwidth_5GHz)));
                    break;
            }
            if (mWirelessSettingStore.getBandWidth().equals("BuiltInWiFi") && mWirelessSettingStore.getWiFiCfgData().getBuiltInWiFi().equals("Built-In")) {
                mBandwidthSpinner.setSelection(list.indexOf(getString(R.string.WIFI_Lbl_WirelessChipMode_BuiltIn)));
            }
        }
        // The listener maps the spinner position straight to the same index in mBandWithlist,
        // which this call's getSpecList has just refreshed.
        mBandwidthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Do nothing if values in Spinner are not multiple
                ArrayList<String> list = new ArrayList<String>(getSpecList(BAND_WIDT));
                // With a single choice nothing can change, so the store is left untouched.
                if (1 == list.size()) {
                    return;
                }

                // Set the values of Band Width settings in wrapper
                mWirelessSettingStore.setBandWidth(mBandWithlist.get(position));

                // Update the other items
                changeSpecList(NETWORK_MODE);
                // After the new band width is stored, network mode, communication standard and
                // security type are rebuilt in that order from the store's spec lists, and
                // changeSpecList writes each resulting selection back.
                changeSpecList(COMM_STANDARD);
                changeSpecList(ENCRIPT_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Initialize the Network Mode Spinner.
     * Display the Spinner and set a setting value of Network Mode with wrapper data.
     */
    private void initCommunicationModeSpinner() {
        mNetworkModeSpinner = findViewById(R.id.WIFI_spinner_CommunicationMode);

        // Fills the labels and mSettingDataNetworkMode together, so both are index-aligned before
        // the selection lookup below.
        mNetworkModeItemList.addAll(getSpecList( NETWORK_MODE ));

        mAdapterNetworkMode = new MenuArrayAdapter(this, mNetworkModeItemList, true);
        mAdapterNetworkMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNetworkModeSpinner.setAdapter(mAdapterNetworkMode);

        // The stored raw mode is found in the raw list. Its index is also the spinner position,
        // because both lists are built in the same order.
        int position = mSettingDataNetworkMode.indexOf( mWirelessSettingStore.getWiFiCfgData().getNetworkMode() );
        mNetworkModeSpinner.setSelection( position );

        mNetworkModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen mode is written to the store before the communication standard and
                // security type lists are rebuilt, so those rebuilds run with the new mode already
                // stored.
                setWrapperData(NETWORK_MODE);
                changeSpecList(COMM_STANDARD);
                changeSpecList(ENCRIPT_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Initialize the SSID Edit control
     * Display SSID and set it in the wrapper data.
     */
    private void initSSIDEdit() {

        // A one-element filter array holding only the ASCII filter; setFilters replaces any
        // filters the EditText already had.
        InputFilter[] filters = new InputFilter[1];

        // Set the input filter
        ASCIITextInputFilter asciiInputFilter = new ASCIITextInputFilter(4);

        // Initialize the text change watcher for SSID
        ASCIITextInputWatcher ssidWatcher = new ASCIITextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
           // The watcher passes the text and a result code. Result 0 marks the SSID valid and any
           // other result marks it invalid. Every change is stored whether valid or not, and the
           // invalid flag is recomputed right away.
           @Override
           public void textChangeCallback(String str, int result) {

               // Set the result of the SSID verification
               if (0 == result) {
                   mEnableSSID = true;
               } else {
                   mEnableSSID = false;
               }

               // Set the setting data in the wrapper data
              mWirelessSettingStore.getWiFiCfgData().setSSID(str);

              // Enable or disable the Save buttons.
              enableSaveButton();
           }
        }, 3);

        filters[0] = asciiInputFilter;

        mSSID = findViewById(R.id.WIFI_edit_SSID);
        mSSID.addTextChangedListener(ssidWatcher);
        mSSID.setFilters(filters);
        // setText comes last, so the stored SSID passes through the filters and the watcher. This
        // sets mEnableSSID and the invalid flag for the starting value before any user edit.
        mSSID.setText(mWirelessSettingStore.getWiFiCfgData().getSSID() );
    }

    /**
     * Initialize the Communication Standard spinners
     * Display the Communication Standard, and set values in the wrapper data.
     */
    private void initCommunicationStandardSpinner() {

        mCommunicationStandardSpinner = findViewById(R.id.WIFI_spinner_CommunicationStandard);

        // Fills the labels and mSettingDataCommStandard together, so positions match.
        mCommunicationStandardItemList.addAll(getSpecList( COMM_STANDARD ));

        mAdapterCommunicationStandard = new MenuArrayAdapter(this, mCommunicationStandardItemList, true);
        mAdapterCommunicationStandard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCommunicationStandardSpinner.setAdapter(mAdapterCommunicationStandard);

        // Same raw-to-position lookup as for network mode.
        int position = mSettingDataCommStandard.indexOf( mWirelessSettingStore.getWiFiCfgData().getComStandard() );
        mCommunicationStandardSpinner.setSelection( position );

        mCommunicationStandardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The new standard is stored first; only then is the store asked whether the ad
                // hoc channel is enabled.
                setWrapperData(COMM_STANDARD);

                boolean btmp = mWirelessSettingStore.isEnableAdhocChannel();

                // The channel list is refreshed only when the ad hoc channel is enabled.
                // enableChannelItem always runs, so the channel controls' enabled state and text
                // color follow each change.
                if ( btmp == true)
                {
                    changeSpecList(ADHOC_CHANNEL);
                }
                enableChannelItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Initialize the Channel spinners.
     */
    private void initChannelSpinner() {

        mChannelSpinner = findViewById(R.id.WIFI_spinner_Channel);
        mChannelText = findViewById(R.id.WIFI_text_Channel);

        // When the store enables the ad hoc channel, this is the full channel spec. Otherwise it
        // is a single entry holding the stored channel.
        mChannelItemList.addAll(getSpecList( ADHOC_CHANNEL ));

        // The adapter's third argument follows the same enable test, so a disabled channel spinner
        // still shows the current channel.
        if ( true == mWirelessSettingStore.isEnableAdhocChannel()  )
        {
            mAdapterChannel = new MenuArrayAdapter(this, mChannelItemList, true);
        }
        else
        {
            mAdapterChannel = new MenuArrayAdapter(this, mChannelItemList, false);
        }

        mAdapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mChannelSpinner.setAdapter(mAdapterChannel);

        // Channel values are shown as-is, so the stored channel is found directly among the items.
        // With only one entry, the default position already shows it.
        if (mChannelItemList.size() > 1)
        {
            mChannelSpinner.setSelection(mChannelItemList.indexOf(mWirelessSettingStore.getWiFiCfgData().getAdhocChannel()));
        }

        mChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The channel string is stored unchanged; channels have no parallel raw list.
                setWrapperData(ADHOC_CHANNEL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Initialize the Security Type spinners
     * Display items and set a setting value of Security Type with wrapper data.
     */
    private void initSecurityTypeSpinner() {
        mSecurityTypeSpinner = findViewById(R.id.WIFI_spinner_SecurityType);
        // Fills the labels and mSettingDataSecurityType together, index-aligned.
        mSecurityTypeItemList.addAll(getSpecList( ENCRIPT_TYPE ));

        mAdapterSecurityType = new MenuArrayAdapter(this, mSecurityTypeItemList, true);
        mAdapterSecurityType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSecurityTypeSpinner.setAdapter(mAdapterSecurityType);

        // A stored encryption type missing from the allowed list falls back to position 0. That is
        // the first allowed label in getSpecList's fixed order, which is Auto when Auto is
        // allowed.
        int position = mSettingDataSecurityType.indexOf( mWirelessSettingStore.getWiFiCfgData().getEncriptType() );
        if ( position < 0 )
        {
            position = 0;
        }
        mSecurityTypeSpinner.setSelection( position );

        mSecurityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The store must hold the new type before the next two calls run, because both
                // read the stored encryption type rather than the spinner.
                setWrapperData(ENCRIPT_TYPE);
                enableSecuritySettingListView();
                enableSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Initialize the Security Setting ListView.
     * Initialize the Security Setting ListView. When an item of ListView is clicked,
     * initialize the Security Setting screen.
     */
    private void initSecuritySettingListView() {

        mSecuritySettingListView = (ListView) findViewById(R.id.WIFI_ListView_Security_Setting);

        // The shared item data is fetched here, so the result launchers have it before any row
        // click can start a child screen.
        mWirelessSettingItemData = WirelessSettingItemData.getInstance();

        List<MenuItemTextLeft> items = new ArrayList<MenuItemTextLeft>();

        final MenuItemTextLeft securitySettingItem = new MenuItemTextLeft();

        securitySettingItem.setText(getString(R.string.WIFI_Lbl_Security_Setting));

        // Reads the security type spinner's label, so initSecurityTypeSpinner must already have
        // run. The row starts disabled for the None and WPA2-Enterprise labels.
        // enableSecuritySettingListView, called from the spinner listener, also disables it for
        // WPA2/WPA3-Enterprise.
        String SettingData = (String) mSecurityTypeSpinner.getSelectedItem();
        if (SettingData.equals(getString(R.string.WIFI_Item_Security_None)) ||
            SettingData.equals(getString(R.string.WIFI_Item_Security_WPA2_Enterprise)))
        {
            securitySettingItem.setEnable(false);
        }
        else
        {
            securitySettingItem.setEnable(true);
        }
        items.add(securitySettingItem);

        final MenuAdapterTextLeft securitySettingItemAdapterTextLeft = new MenuAdapterTextLeft(this, items);
        mSecuritySettingListView.setAdapter(securitySettingItemAdapterTextLeft);

        // A row click starts the key screen that matches the current security type; types without
        // a key screen start nothing.
        mSecuritySettingListView.setOnItemClickListener((parent, view, position, id) -> callWirelessSecureKeyInputActivity());

        // On FW12 printers the security information layout is hidden. The same flag turns on the
        // empty PSK key check in onBackEvent.
        if (mIsFW12) {
            findViewById(R.id.WIFI_Layout_SecurityInformation).setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Set the Energy Saving settings ListView.
     */
    private void initEnergySavingListView() {
        mEnergySavingListView = (ListView) findViewById(R.id.WIFI_ListView_EnergySaving);

        // Set the Energy Saving settings ListView.
        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        final MenuItemSingleCheckedTextView energySavingSetting = new MenuItemSingleCheckedTextView();
        energySavingSetting.setText(getString(R.string.WIFI_Lbl_EnergySaving));
        energySavingSetting.setEnable(true);
        items.add(energySavingSetting);

        MenuAdapterSingleCheckedTextView energySettingAdapter = new MenuAdapterSingleCheckedTextView(this, items);
        mEnergySavingListView.setAdapter(energySettingAdapter);

        // Only the exact value "Enable" checks the row; any other value shows it unchecked.
        if (mWirelessSettingStore.getWiFiCfgData().getPowerSave().equals("Enable")) {
            mEnergySavingListView.setItemChecked(0, true);
        } else {
            mEnergySavingListView.setItemChecked(0, false);
        }
        // On click, the checked state of the list's first child view decides the stored value:
        // checked writes "Enable" and unchecked writes "Disable".
        mEnergySavingListView.setOnItemClickListener((parent, view, position, id) -> {

            final CheckedTextView textView = (CheckedTextView) mEnergySavingListView.getChildAt(0);

            if (textView.isChecked()) {
                mWirelessSettingStore.getWiFiCfgData().setPowerSave("Enable");
            } else {
                mWirelessSettingStore.getWiFiCfgData().setPowerSave("Disable");
            }
        });
    }

    /**
     * Initialize the Simple AP mode settings
     */

    private void initSimpleApModeLayout() {
    	 // An empty Simple AP value hides the whole section and returns, leaving mSimpleAPListView
    	 // null. Only a non-empty value builds the row.
    	 if("".equals(mWirelessSettingStore.getWiFiCfgData().getSimpleAP())){
             (findViewById(R.id.WIFI_layout_simple_ap)).setVisibility(View.GONE);
             return;
         }
        mSimpleAPListView = (ListView) findViewById(R.id.WIFI_ListView_simple_ap);

        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        final MenuItemSingleCheckedTextView simpleapmode = new MenuItemSingleCheckedTextView();
        simpleapmode.setText( getString(R.string.WIFI_Lbl_SimpleAPMode) );
        simpleapmode.setEnable(true);
        items.add(simpleapmode);

        MenuAdapterSingleCheckedTextView simpleapAdapter = new MenuAdapterSingleCheckedTextView(this, items);
        mSimpleAPListView.setAdapter(simpleapAdapter);

        // As with energy saving, only "Enable" starts the row checked.
        if ( mWirelessSettingStore.getWiFiCfgData().getSimpleAP().equals("Enable") )
        {
            mSimpleAPListView.setItemChecked(0, true);
        }
        else
        {
            mSimpleAPListView.setItemChecked(0, false);
        }
        // The first child's checked state is written as "Enable" or "Disable", the same pattern as
        // the energy saving row.
        mSimpleAPListView.setOnItemClickListener((parent, view, position, id) -> {
            final CheckedTextView textView = (CheckedTextView)mSimpleAPListView.getChildAt(0);
            if( textView.isChecked() ) {
                mWirelessSettingStore.getWiFiCfgData().setSimpleAP("Enable");
            }
            else
            {
                mWirelessSettingStore.getWiFiCfgData().setSimpleAP("Disable");
            }
        });

    }

    /**
     * Initialize roaming functions.
     */
    private void initRoaming() {
        // Hide the roaming settings when they are not available.
        if("".equals(mWirelessSettingStore.getWiFiCfgData().getRoaming())){
            (findViewById(R.id.WiFi_Layout_Roaming)).setVisibility(View.GONE);
            return;
        }
        // Reached only when the roaming value is non-empty; the early return above also skips
        // initSensitivityLevel.
        ListView listView = (ListView) findViewById(R.id.WiFi_chk_Roaming);

        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        final MenuItemSingleCheckedTextView roamingFunction = new MenuItemSingleCheckedTextView();
        roamingFunction.setText(getString(R.string.WiFi_Lbl_Roaming));
        roamingFunction.setEnable(true);
        items.add(roamingFunction);
        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);
        listView.setAdapter(adapter);
        if (mWirelessSettingStore.getWiFiCfgData().getRoaming().equals("Enable")) {
            listView.setItemChecked(0, true);
        } else {
            listView.setItemChecked(0, false);
        }
        // The checked state is stored and also enables or disables the sensitivity level row, so
        // that spinner is usable only while roaming is checked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final CheckedTextView textView = (CheckedTextView) listView.getChildAt(0);

            boolean backupState = textView.isChecked();
            if ( textView.isChecked() ) {
                mWirelessSettingStore.getWiFiCfgData().setRoaming("Enable");
            }
            else
            {
                mWirelessSettingStore.getWiFiCfgData().setRoaming("Disable");
            }
            enableSensitivityLevelControl(backupState);
        });
        // Sensitivity level is set up only when the roaming section exists.
        initSensitivityLevel();
    }

    /**
     * Display the Sensitivity Level spinners.
     */
    private void initSensitivityLevel() {
        // Initialize the Sensitivity Level Spinner.
        Spinner spinner = (Spinner) findViewById(R.id.WiFi_spn_SensitivityLevel);

        // Display spinner items using string file
        List<String> itemList = new ArrayList<String>(getSpecList( SENSITIVITY_LEVEL ));

        // Raw levels are turned into labels in spec order, and only "Low", "Middle" and "High"
        // produce one. The listener maps a position back through itemList. Example: spec
        // ["Low","High"] gives [Low label, High label], and choosing position 1 stores "High".
        List<String> list = new ArrayList<String>();
        for (String item : itemList) {
            if( item.equals("Low") ) {
                list.add(getString(R.string.WiFi_Lbl_SensitivityLevel_Low));
            }else if ( item.equals("Middle") ) {
                list.add(getString(R.string.WiFi_Lbl_SensitivityLevel_Middle));
            }else if (item.equals("High") ) {
                list.add(getString(R.string.WiFi_Lbl_SensitivityLevel_High));
            }
        }

        ArrayAdapter<String> wifiRoamingSettingSpinnerAdapter
                = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list);
        wifiRoamingSettingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(wifiRoamingSettingSpinnerAdapter);

        // A selection is set only when there is more than one level. The stored level is looked up
        // among the raw values, whose positions match the labels when every value is one of the
        // three known levels.
        if (itemList.size() > 1) {
            spinner.setSelection(itemList.indexOf(mWirelessSettingStore.getWiFiCfgData().getSensitivityLevel()));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mWirelessSettingStore.getWiFiCfgData().setSensitivityLevel(itemList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Control if the spinner can be used.
        if (mWirelessSettingStore.getWiFiCfgData().getRoaming().equals("Enable")) {
            // The controls' starting state follows the stored roaming value: only "Enable" allows
            // sensitivity level changes.
            enableSensitivityLevelControl(true);
        } else {
            enableSensitivityLevelControl(false);
        }
    }

    /**
     * Control if the Sensitivity Level spinner can be used.
     * @param isEnable is True when TextView and Spinner can be used. Otherwise is False.
     */
    private void enableSensitivityLevelControl(boolean isEnable) {
        // Looks both views up by id on each call and switches the label and the spinner together.
        TextView textView = (TextView) findViewById(R.id.WiFi_text_SensitivityLevel);
        Spinner spinner = (Spinner) findViewById(R.id.WiFi_spn_SensitivityLevel);
        textView.setEnabled(isEnable);
        spinner.setEnabled(isEnable);
    }

    /**
     * Get the specification
     * @param specName Specification name
     * @return Specification
     */
    private ArrayList<String> getSpecList(int specName) {
        // Returns display labels for the requested spec and, as a side effect, refreshes the
        // matching raw list. That is mBandWithlist for band width, or the parallel list for
        // network mode, communication standard or security type, each cleared first. Labels follow
        // the order of the checks below, not the store's order. An unknown spec id returns an
        // empty list.
        ArrayList<String> List = new ArrayList<String>();
        if (specName == BAND_WIDT) {
            mBandWithlist = new ArrayList<String>( mWirelessSettingStore.getBandWidthSpec() );
            if ( true == mBandWithlist.contains("2.4GHz")) {
                List.add(getString(R.string.WIFI_Item_Bandwidth_24GHz));
            }

            if ( true == mBandWithlist.contains("2.4/5GHz")) {
                List.add(getString(R.string.WIFI_Item_Bandwidth_24_5GHz));
            }

            if ( true == mBandWithlist.contains("5GHz")) {
                // When built-in Wi-Fi is non-empty, a "5GHz" spec entry is shown as the option
                // unit label instead of a 5GHz band.
                if (!mWirelessSettingStore.getWiFiCfgData().getBuiltInWiFi().isEmpty())
                    List.add(getString(R.string.WIFI_Lbl_WirelessChipMode_OptionUnit));
                else
                    List.add(getString(R.string.WIFI_Item_Bandwidth_5GHz));
            }
            if ( true == mBandWithlist.contains("BuiltInWiFi")) {
                List.add(getString(R.string.WIFI_Lbl_WirelessChipMode_BuiltIn));
            }

        }
        else if ( NETWORK_MODE == specName) {
            // Example: a spec containing only "Ad hoc" yields one label, the Ad hoc label, and
            // mSettingDataNetworkMode becomes ["Ad hoc"].
            ArrayList<String> specNetworkMode = new ArrayList<String>( mWirelessSettingStore.getNetworkModeSpec() );

            mSettingDataNetworkMode.clear();

            if ( true == specNetworkMode.contains("Infrastructure")) {
                List.add(getString(R.string.WIFI_Item_Mode_Infrastructure));
                mSettingDataNetworkMode.add( "Infrastructure" );
            }
            if ( true == specNetworkMode.contains("Ad hoc")) {
                List.add(getString(R.string.WIFI_Item_Mode_AdHoc));
                mSettingDataNetworkMode.add( "Ad hoc" );
            }
        }
        else if ( COMM_STANDARD == specName ) {
            ArrayList<String> commStandardList = new ArrayList<String>( mWirelessSettingStore.getCommStandardSpec() );

            mSettingDataCommStandard.clear();

            if ( true == commStandardList.contains("Auto")) {
                List.add(getString(R.string.TMNC_Lbl_Auto));
                mSettingDataCommStandard.add( "Auto" );
            }
            if ( true == commStandardList.contains("802.11b/g/n")) {
                List.add(getString(R.string.WIFI_Item_Standard_802_11bgn));
                mSettingDataCommStandard.add( "802.11b/g/n" );
            }
            if ( true == commStandardList.contains("802.11b/g")) {
                List.add(getString(R.string.WIFI_Item_Standard_802_11bg));
                mSettingDataCommStandard.add( "802.11b/g" );
            }
            if ( true == commStandardList.contains("802.11a/n")) {
                List.add(getString(R.string.WIFI_Item_Standard_802_11an));
                mSettingDataCommStandard.add( "802.11a/n" );
            }
            if ( true == commStandardList.contains("802.11a")) {
                List.add(getString(R.string.WIFI_Item_Standard_802_11a));
                mSettingDataCommStandard.add( "802.11a" );
            }
            if ( true == commStandardList.contains("802.11a/n/ac")) {
                List.add(getString(R.string.WIFI_Item_Standard_802_11anac));
                mSettingDataCommStandard.add( "802.11a/n/ac" );
            }
        }
        else if ( ADHOC_CHANNEL == specName ) {
            // Channel values pass through without translation. When the ad hoc channel is
            // disabled, only the stored channel is offered.
            ArrayList<String> adhocChannelList = new ArrayList<String>();
            if( mWirelessSettingStore.isEnableAdhocChannel() )
            {
                  adhocChannelList.addAll( mWirelessSettingStore.getAdhocChannelSpec() );
            }
            else
            {
                adhocChannelList.add( mWirelessSettingStore.getWiFiCfgData().getAdhocChannel() );
            }
            List.addAll(adhocChannelList);
        }
        else if ( ENCRIPT_TYPE == specName ) {
            // Example: spec ["WPA2-PSK","None","WEP(64bit)"] gives labels [None, WEP 64-bit, WPA2]
            // and raw values ["None","WEP(64bit)","WPA2-PSK"], so selecting position 2 stores
            // "WPA2-PSK". Raw values other than the ten checked names are dropped.
            ArrayList<String> encriptTypeList = new ArrayList<String>( mWirelessSettingStore.getEncriptTypeSpec() );

            mSettingDataSecurityType.clear();

            if ( true == encriptTypeList.contains("Auto")) {
                List.add(getString(R.string.WIFI_Item_Security_Auto));
                mSettingDataSecurityType.add( "Auto" );
            }
            if ( true == encriptTypeList.contains("None")) {
                List.add(getString(R.string.WIFI_Item_Security_None));
                mSettingDataSecurityType.add( "None" );
            }
            if ( true == encriptTypeList.contains("WEP(64bit)")) {
                List.add(getString(R.string.WIFI_Item_Security_WEP64));
                mSettingDataSecurityType.add( "WEP(64bit)" );
            }
            if ( true == encriptTypeList.contains("WEP(128bit)")) {
                List.add(getString(R.string.WIFI_Item_Security_WEP128));
                mSettingDataSecurityType.add( "WEP(128bit)" );
            }
            if ( true == encriptTypeList.contains("WPA-PSK(AES)")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA));
                mSettingDataSecurityType.add( "WPA-PSK(AES)" );
            }
            if ( true == encriptTypeList.contains("WPA2-PSK")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA2));
                mSettingDataSecurityType.add( "WPA2-PSK" );
            }
            if ( true == encriptTypeList.contains("WPA2-Enterprise")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA2_Enterprise));
                mSettingDataSecurityType.add( "WPA2-Enterprise" );
            }
            if ( true == encriptTypeList.contains("WPA/WPA2-PSK")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA_WPA2));
                mSettingDataSecurityType.add( "WPA/WPA2-PSK" );
            }
            if ( true == encriptTypeList.contains("WPA2/WPA3-Enterprise")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA3_Enterprise));
                mSettingDataSecurityType.add( "WPA2/WPA3-Enterprise" );
            }
            if ( true == encriptTypeList.contains("WPA3-SAE(AES)")) {
                List.add(getString(R.string.WIFI_Item_Security_WPA3));
                mSettingDataSecurityType.add( "WPA3-SAE(AES)" );
            }
        }
        else if ( SENSITIVITY_LEVEL == specName ) {
            // Returns what the store's getter returns, untranslated. initSensitivityLevel copies
            // it and maps the labels itself.
            List = mWirelessSettingStore.getSensitivityLevelSpec();
        }
        return List;
    }

    /**
     * Update the spinners according to the setting values.
     * @param specName Specification name
     */
    private void changeSpecList(int specName) {
        // Every branch follows the same steps. It remembers the displayed label, refills the item
        // list from getSpecList, and notifies the adapter. It then reselects that label if it is
        // still offered, otherwise position 0, and writes the result to the store. Example: WEP
        // 128-bit was selected and the new spec drops WEP, so position 0 is chosen and its raw
        // value is stored.
        if ( NETWORK_MODE == specName ) {
            String networkModeItemSelected = (String) mNetworkModeSpinner.getSelectedItem();
            mNetworkModeItemList.clear();
            mNetworkModeItemList.addAll( getSpecList( specName ) );
            // The label is read before clear because the spinner's selected item comes from the
            // list being replaced.
            mAdapterNetworkMode.notifyDataSetChanged();

            if (  true == mNetworkModeItemList.contains( networkModeItemSelected ) ) {
                mNetworkModeSpinner.setSelection( mNetworkModeItemList.indexOf( networkModeItemSelected ) );
            } else {
                mNetworkModeSpinner.setSelection( 0 );
            }
            setWrapperData(NETWORK_MODE);
        } else if ( COMM_STANDARD == specName ) {
            String communicationStandardItemSelected = (String) mCommunicationStandardSpinner.getSelectedItem();
            mCommunicationStandardItemList.clear();
            mCommunicationStandardItemList.addAll(getSpecList(specName));
            mAdapterCommunicationStandard.notifyDataSetChanged();

            if (true == mCommunicationStandardItemList.contains(communicationStandardItemSelected)) {
                mCommunicationStandardSpinner.setSelection(mCommunicationStandardItemList.indexOf(communicationStandardItemSelected));
            } else {
                mCommunicationStandardSpinner.setSelection(0);
            }
            setWrapperData(COMM_STANDARD);
        } else if ( ADHOC_CHANNEL == specName ) {
            // For channels, the previous and new entries are raw channel strings, so the
            // comparison is direct.
            String channelItemSelected = (String) mChannelSpinner.getSelectedItem();
            mChannelItemList.clear();
            mChannelItemList.addAll(getSpecList(specName));
            mAdapterChannel.notifyDataSetChanged();

            if (true == mChannelItemList.contains(channelItemSelected)) {
                mChannelSpinner.setSelection(mChannelItemList.indexOf(channelItemSelected));
            } else {
                mChannelSpinner.setSelection(0);
            }
            setWrapperData(ADHOC_CHANNEL);
        } else if ( ENCRIPT_TYPE == specName ) {
            String securityTypeItemSelected = (String) mSecurityTypeSpinner.getSelectedItem();
            mSecurityTypeItemList.clear();
            mSecurityTypeItemList.addAll(getSpecList(specName));
            mAdapterSecurityType.notifyDataSetChanged();

            if (true == mSecurityTypeItemList.contains(securityTypeItemSelected)) {
                mSecurityTypeSpinner.setSelection(mSecurityTypeItemList.indexOf(securityTypeItemSelected));
            } else {
                mSecurityTypeSpinner.setSelection(0);
            }
            // Labels are compared rather than raw values, so a selection survives only if
            // getSpecList produces the same label string again.
            setWrapperData(ENCRIPT_TYPE);
        } else {
            // Do Nothing
        }
    }
    /**
     * Start WirelessSecureKeyInputActivity
     */
    private void callWirelessSecureKeyInputActivity() {
        // The child screen is chosen from the displayed security label. The None and Enterprise
        // labels match neither branch, so nothing starts.
        Intent intent = null;
        String security_setting = null;

        security_setting = (String) mSecurityTypeSpinner.getSelectedItem();

        if (security_setting.equals(getString(R.string.WIFI_Item_Security_WEP64)) ||
            security_setting.equals(getString(R.string.WIFI_Item_Security_WEP128))) {
            // The WEP screen gets a copy through the shared item data, so the store's WEP data
            // changes only when the result launcher accepts RESULT_OK.
            mWirelessSettingItemData.setTargetWepDataItem(WirelessSettingStore.getCopyWepData( mWirelessSettingStore.getWiFiCfgData().getWepData()));
            intent = new Intent(this, WEPSettingsActivity.class);
            intent.putExtra(WirelessSettingsActivity.KEY_SECURITY_TYPE, (String) mSecurityTypeSpinner.getSelectedItem());
            startForResultWepKey.launch(intent);
        } else if (security_setting.equals(getString(R.string.WIFI_Item_Security_WPA)) ||
                   security_setting.equals(getString(R.string.WIFI_Item_Security_WPA3)) ||
                   security_setting.equals(getString(R.string.WIFI_Item_Security_WPA_WPA2)) ||
                   security_setting.equals(getString(R.string.WIFI_Item_Security_WPA2)) ||
                   security_setting.equals(getString(R.string.WIFI_Item_Security_Auto)) ) {

            // Same copy hand-off for PSK data. The title, key input type 4 and the selected label
            // go along as extras.
            mWirelessSettingItemData.setTargetPskDataItem(WirelessSettingStore.getCopyWpaPskData( mWirelessSettingStore.getWiFiCfgData().getWpaPskData() ) );
            intent = new Intent(this, WirelessSecureKeyInputActivity.class);
            intent.putExtra(WirelessSettingsActivity.KEY_TITLE, getString(R.string.WIFI_Title_PSK));
            intent.putExtra(WirelessSettingsActivity.KEY_INPUT_KEY_TYPE, 4);
            intent.putExtra(WirelessSettingsActivity.KEY_SECURITY_TYPE, (String) mSecurityTypeSpinner.getSelectedItem());
            startForResultPSKKey.launch(intent);
        }
    }
    // WEP key input screen started
    private final ActivityResultLauncher<Intent> startForResultWepKey = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Registered as a field initializer, so it runs during construction, before the
                // activity starts, as the Activity Result API requires. On RESULT_OK, the edited
                // copy held in the shared item data replaces the store's WEP data, and any other
                // result leaves the store as it was. The target is cleared afterward, except when
                // RESULT_OK arrives with no target.
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (mWirelessSettingItemData.getTargetWepDataItem() == null) {
                        return;
                    }
                    mWirelessSettingStore.getWiFiCfgData().setWepData(
                            mWirelessSettingItemData.getTargetWepDataItem() );
                }
                mWirelessSettingItemData.clearTargetItem();
            }
    );

    // PSK key input screen started
    private final ActivityResultLauncher<Intent> startForResultPSKKey = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Same flow as the WEP launcher: on RESULT_OK with a target present, the edited
                // PSK copy replaces the store's PSK data, and the target is then cleared.
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (mWirelessSettingItemData.getTargetPskDataItem() == null) {
                        return;
                    }
                    mWirelessSettingStore.getWiFiCfgData().setWpaPskData(
                            mWirelessSettingItemData.getTargetPskDataItem() );
                }
                mWirelessSettingItemData.clearTargetItem();
            }
    );

    /**
     * Control if the Channel spinner can be used.
     */
    private void enableChannelItem() {

        // The enable state comes from the store, and it is applied to the label, the adapter and
        // the spinner together.
        boolean isEnable = mWirelessSettingStore.isEnableAdhocChannel();

        mChannelText.setEnabled(isEnable);
        mAdapterChannel.setEnabled(isEnable);
        mChannelSpinner.setEnabled(isEnable);

        // Recolors the spinner's first child view: black when the channel is enabled, gray when it
        // is disabled.
        TextView textView = (TextView) mChannelSpinner.getChildAt(0);

        if (isEnable) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Control if the Security Setting ListView can be used.
     * If the value "None", "WPA2-Enterprise" or "WPA2/WPA3-Enterprise" is selected, disable the Security Setting ListView.
     */
    private void enableSecuritySettingListView() {

        boolean isEnable;

        // Decides from the raw stored type, which is why the security type listener writes the
        // store before calling this.
        if (mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("None")  ||
            mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("WPA2-Enterprise") ||
            mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("WPA2/WPA3-Enterprise") ) {
            isEnable = false;
        } else {
            isEnable = true;
        }

        mSecuritySettingListView.setEnabled(isEnable);

        // Also enables or disables the row's left_text view inside the list, so the label's state
        // matches the list's.
        View listView = findViewById(R.id.WIFI_ListView_Security_Setting);
        TextView textView = (TextView) listView.findViewById(R.id.left_text);
        textView.setEnabled(isEnable);
    }

    /**
     * Enable or disable the Save button.
     */
    private void enableSaveButton() {
        // No button is touched here; the method only sets mInvalidValueFlg, which onBackEvent
        // reads. The data counts as valid only with a passing SSID check and an encryption type
        // other than WPA2-Enterprise. Example: a valid SSID with WPA2-Enterprise sets the flag,
        // and Back then shows the invalid dialog.
        if (((mEnableSSID) && !(mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("WPA2-Enterprise")))) {
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * Initialize the data
     *     Initialize the data wrapper
     */
    private void initData() {
        // Initialize the data wrappers
        mWirelessSettingStore = new WirelessSettingStore( this );
        // The field is static, so this replaces any store left by an earlier instance, then loads
        // its data.
        mWirelessSettingStore.initData();
    }
    
    /**
     * Initialize for enable controls displayed in the Wireless Settings screen.
     * Initialize if the Bandwidth, Channel screens can be used.
     */
    private void initEnableUI() {
        // Initialize the Bandwidth screens
        ArrayList<String> list = new ArrayList<>(getSpecList(BAND_WIDT));
        // The band width row is disabled with exactly one option, matching the adapter flag in
        // initBandwidthSpinner; zero or several options enable it. This getSpecList call also
        // refreshes mBandWithlist again.
        if (list.size() == 1) {
            mBandwidthSpinner.setEnabled(false);
            mBandwidthText.setEnabled(false);
        } else {
            mBandwidthSpinner.setEnabled(true);
            mBandwidthText.setEnabled(true);
        }

        // Initialize the Channel screens
        if ( mWirelessSettingStore.isEnableAdhocChannel() ) {
            // Allow to operate the spinner.
            mChannelSpinner.setEnabled(true);
            mChannelText.setEnabled(true);
        } else {
            // Disallow to operate the spinner
            mChannelSpinner.setEnabled(false);
            mChannelText.setEnabled(false);
        }
    }

    /**
     * Set a setting value changed in the spinner in the wrapper data buffer
     * @param specName Specification name
     */
    private void setWrapperData(int specName)
     {
         // Finds the selected label's index in the item list and stores the raw value at that
         // index in the parallel list. A null selection, as with an empty spinner, returns without
         // change. Example: label "Ad hoc" at index 1 of [Infrastructure, Ad hoc] stores
         // mSettingDataNetworkMode.get(1), which is "Ad hoc".
         if (NETWORK_MODE == specName) {
             String networkModeSelected = (String)mNetworkModeSpinner.getSelectedItem();
             if ( networkModeSelected == null ) {
                 return;
             }

             int position = mNetworkModeItemList.indexOf( networkModeSelected );
             mWirelessSettingStore.getWiFiCfgData().setNetworkMode( mSettingDataNetworkMode.get(position) );
         }
        else if ( COMM_STANDARD == specName ) {
             String communicationStandardSelected = (String) mCommunicationStandardSpinner.getSelectedItem();
             if ( communicationStandardSelected == null ) {
                 return;
             }

             int position = mCommunicationStandardItemList.indexOf(communicationStandardSelected);
             mWirelessSettingStore.getWiFiCfgData().setComStandard( mSettingDataCommStandard.get(position) );
         }
        else if (ADHOC_CHANNEL == specName) {
            // The channel label itself is stored; unlike the other branches, this one has no null
            // check.
            String adhocChannel = (String) mChannelSpinner.getSelectedItem();
            mWirelessSettingStore.getWiFiCfgData().setAdhocChannel( adhocChannel );
        }
        else if (ENCRIPT_TYPE == specName) {
             String Item = (String) mSecurityTypeSpinner.getSelectedItem();
             if ( Item == null ) {
                 return;
             }

             // Same label-to-raw mapping, through mSecurityTypeItemList and
             // mSettingDataSecurityType.
             int position = mSecurityTypeItemList.indexOf(Item);
             mWirelessSettingStore.getWiFiCfgData().setEncriptType( mSettingDataSecurityType.get(position) );
        }
    }

    /**
     * Handles Back. On FW12 printers with no other problem, the WPA3-SAE and WPA/WPA2-PSK types
     * also need a non-empty PSK key. Invalid data shows a dialog that offers to leave without
     * saving; otherwise compareData may save at once or ask first.
     */
    public void onBackEvent(){
        if ((!mInvalidValueFlg) && mIsFW12) {
            String encType = mWirelessSettingStore.getWiFiCfgData().getEncriptType();
            if (encType.equals("WPA3-SAE(AES)") || encType.equals("WPA/WPA2-PSK")) {
                String key = mWirelessSettingStore.getWiFiCfgData().getWpaPskData().getKey();
                // Once set here, the flag stays true until enableSaveButton runs again after an
                // SSID or security type change.
                mInvalidValueFlg = key.isEmpty();
            }
        }
        if ((mInvalidValueFlg)) {
            // Show invalid message.
            showInvalidValueDialog();
        } else {
            compareData();

            // With changes on port type 1, compareData has already saved, so the screen finishes
            // here. On other port types, the save dialog shown by compareData finishes the screen
            // on either button. With no changes, it finishes directly.
            if (mChgFlgWiFiCfgData) {
                // Port type 1: the changes were saved without asking
                if ( 1 == AppPrefs.loadPrinterInfo(getApplicationContext()).getPortType() ) {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Dialog that asks whether to save the changed item.
     */
    private void showSaveSettingsDialog() {

        // Show save confirmation dialog.
        MessageBox saveSettingsDialog = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int button) {
                switch (button) {
                    // POSITIVE falls through to NEGATIVE on purpose: Yes saves and then finishes,
                    // No finishes without saving, and any other button also finishes.
                    case Dialog.BUTTON_POSITIVE:
                        // OK
                        updateMasterData();
                    case Dialog.BUTTON_NEGATIVE:
                    default:
                        finish();
                        break;
                }
            }
        };

        // The message joins the changed-settings and save-settings strings with a newline; Yes and
        // No labels are supplied.
        saveSettingsDialog.intMessageBox(null,
                getString(R.string.TMNC_Message_Changed_Settings) + "\n" +
                        getString(R.string.TMNC_Message_Save_Settings),
                getString(R.string.CM_Yes), null,
                getString(R.string.CM_No));
        saveSettingsDialog.show();
    }

    /**
     * Dialog box with the content of only "invalid setting screen".
     **/
    private void showInvalidValueDialog() {

        // Show cancel confirmation dialog.
        MessageBox saveSettingsDialog = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int button) {
                switch (button) {
                    // Yes leaves the screen without calling updateMasterData, so the edits in the
                    // store are not saved. No, or any other button, only closes the dialog and
                    // stays on the screen.
                    case Dialog.BUTTON_POSITIVE:
                        // OK
                        finish();
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                    default:
                        break;
                }
            }
        };
        saveSettingsDialog.intMessageBox(null,
                getString(R.string.CM_Msg_Unsupported_Value) + "\n" +
                        getString(R.string.CM_Msg_Cancel_Changes),
                getString(R.string.CM_Yes), null,
                getString(R.string.CM_No));

         saveSettingsDialog.show();
    }

    /**
     * Check if the setting data is changed.
     */
    private void compareData() {

        // Check if there is no changed item and if the change flag of the setting data is not true.
        if (!mWirelessSettingStore.compareData()) {
            // The store's compareData returning false means the edited data differs from what was
            // loaded; the flag then stays set.
            mChgFlgWiFiCfgData = true;
        }
        if(mChgFlgWiFiCfgData) {
            // Port type 1 saves at once with no dialog; every other port type asks first.
            if ( 1 == AppPrefs.loadPrinterInfo( getApplicationContext() ).getPortType() ) {
                updateMasterData();
            } else {
                showSaveSettingsDialog();
            }
        }
    }

    /**
     * Update the Master Data changed in the setting screen.
     */
    private void updateMasterData() {
        // Update the Wi-Fi configuration in the Master Data.
        mWirelessSettingStore.updateMasterData( this );

        // After the Wi-Fi configuration is written into the master data, the application's printer
        // setting store is marked as changed.
        TMUtilityApplication application = (TMUtilityApplication)getApplication();
        application.getPrinterSettingStore().setChangedFlg(true);
    }
}
