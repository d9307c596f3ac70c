/*
 * Lets the user edit a printer's wireless settings, held in a WirelessSettingStore that onCreate
 * builds and loads before any view is set up. Each spinner shows localized labels built by
 * getSpecList from the store's supported values. A parallel list keeps the raw setting strings at
 * the same indexes, and setWrapperData maps the selected label back through that index into the
 * store's WiFi config. Changing bandwidth, network mode or communication standard rebuilds the
 * lists that depend on it through changeSpecList. WEP and PSK keys are edited in separate
 * activities, which exchange a copy through the WirelessSettingItemData singleton and return
 * through onActivityResult.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterTextLeft;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemTextLeft;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;

import java.util.ArrayList;
import java.util.List;

public class WirelessSettingsActivity extends BaseActivity {

    /**
     * Static, but replaced by a new store on every onCreate through initData. Every handler reads
     * and writes the WiFi config through it.
     */
    private static WirelessSettingStore mWirelessSettingStore = null;

    /**
     * Holds the singleton that carries the key copy to and from the key input activities. It is
     * set in initSecuritySettingListView, so onActivityResult relies on that having run.
     */
    private WirelessSettingItemData mWirelessSettingItemData = null;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a returning WEP
     * edit from a PSK edit.
     */
    public static final int INPUT_WEPKEY = 1;
    public static final int INPUT_PSKKEY = 2;

    /**
     * Intent extra keys read by the key input activities launched from
     * callWirelessSecureKeyInputActivity.
     */
    public static final String KEY_SECURITY_TYPE = "SecurityType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_INPUT_KEY_TYPE = "inputKeyType";

    /**
     * Row ids that select a branch in getSpecList, changeSpecList and setWrapperData. Callers pass
     * the literal 0 for the bandwidth row.
     */
    private static final int BAND_WIDT = 0;
    private static final int COMM_STANDARD = 1;
    private static final int ADHOC_CHANNEL = 2;
    private static final int ENCRIPT_TYPE = 3;
    private static final int NETWORK_MODE = 4;

    private TextView mBandWidthText = null;
    private Spinner mBandwidthSpinner = null;
    private MenuArrayAdapter mAdapterBandwidth = null;

    private Spinner mNetworkModeSpinner = null;
    private MenuArrayAdapter mAdapterNetworkMode = null;
    /**
     * Raw network mode values, kept at the same indexes as the labels in mNetworkModeItemList.
     * Both lists are rebuilt together by getSpecList.
     */
    private List<String> mSettingDataNetworkMode = new ArrayList<String>();
    private List<String> mNetworkModeItemList = new ArrayList<String>();

    private EditText mSSIDEditText = null;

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
     * Raw bandwidth values, in the order the store's spec gives them. Each getSpecList(0) call
     * replaces this list.
     */
    ArrayList<String> mBandWithlist = null;
    /**
     * Raw values parallel to mCommunicationStandardItemList and mSecurityTypeItemList, refilled on
     * each matching getSpecList call.
     */
    private List<String> mSettingDataCommStandard = new ArrayList<String>();
    private List<String> mSettingDataSecurityType = new ArrayList<String>();

    /**
     * True while the SSID watcher reports no error. Together with the security type, it decides
     * mInvalidValueFlg in enableSaveButton.
     */
    private boolean mEnableSSID = false;
    private boolean mInvalidValueFlg = false;
    /**
     * Set once compareData finds the store differs from the loaded data. Nothing here clears it
     * again.
     */
    private boolean mChgFlgWiFiCfgData = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A WEP or PSK edit returns a changed copy in the singleton's target item. The copy is
        // written into the config only on RESULT_OK.
        if ((RESULT_OK == resultCode) && (INPUT_WEPKEY == requestCode)) {
            // With no target item there is nothing to apply, so the method returns before the
            // target is cleared.
            if(null == mWirelessSettingItemData.getTargetWepDataItem()) {
                return;
            }
            mWirelessSettingStore.getWiFiCfgData().setWepData(mWirelessSettingItemData.getTargetWepDataItem());
        } else if ((RESULT_OK == resultCode) && (INPUT_PSKKEY == requestCode)) {
            if(null == mWirelessSettingItemData.getTargetPskDataItem()){
                return;
            }
            mWirelessSettingStore.getWiFiCfgData().setWpaPskData(mWirelessSettingItemData.getTargetPskDataItem());
        }

        // Reached after a save and also after any non-OK result, such as a cancel. A cancelled
        // edit is dropped because its copy is discarded here.
        mWirelessSettingItemData.clearTargetItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRestartScreen comes from BaseActivity. When it is set, no layout or data is loaded for
        // this instance.
        if (isRestartScreen){
            return;
        }

        setContentView(R.layout.activity_networksettings_wireless);

        // The store has to exist before any init method reads from it. initSecuritySettingListView
        // reads the selected item of the security type spinner, so it must follow
        // initSecurityTypeSpinner.
        initData();
        initBandwidthSpinner();
        initCommunicationModeSpinner();
        initSSIDEdit();

        initCommunicationStandardSpinner();
        initChannelSpinner();
        initSecurityTypeSpinner();
        initSecuritySettingListView();
        initEnergySavingListView();
        initSimpleApModeLayout();
        initEnableUI();
        // Keeps the keyboard hidden on entry even though the SSID field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initBandwidthSpinner(){
        mBandwidthSpinner = (Spinner)findViewById(R.id.WIFI_spinner_Bandwidth_Settings);
        mBandWidthText = (TextView)findViewById(R.id.WIFI_text_Bandwidth_Settings);

        // getSpecList(0) also refreshes mBandWithlist as a side effect. A single supported
        // bandwidth gives a disabled adapter.
        List<String> itemList = new ArrayList<String>(getSpecList(0));
        boolean enable = (itemList.size() == 1) ? false : true;

        mAdapterBandwidth = new MenuArrayAdapter(this, itemList, enable);
        mAdapterBandwidth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBandwidthSpinner.setAdapter(mAdapterBandwidth);
        // The selection is set only when there is a choice. The stored raw value is turned into
        // its label, and any value that is not 2.4GHz or 2.4/5GHz falls to the 5GHz label.
        if (itemList.size() > 1) {
            String val = mWirelessSettingStore.getBandWidth();
            switch (val) {
                case "2.4GHz":
                    mBandwidthSpinner.setSelection(itemList.indexOf(getString(R.string.WIFI_Item_Bandwidth_24GHz)));
                    break;
                case "2.4/5GHz":
                    mBandwidthSpinner.setSelection(itemList.indexOf(getString(R.string.WIFI_Item_Bandwidth_24_5GHz)));
                    break;
                case "5GHz":
                default:
                    mBandwidthSpinner.setSelection(itemList.indexOf(getString(R.string.WIFI_Item_Bandwidth_5GHz)));
                    break;
            }
        }

        mBandwidthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A single supported bandwidth cannot be changed.
                List<String> bandwidthList = new ArrayList<String>(getSpecList(0));
                if (1 == bandwidthList.size()) {
                    return;
                }

                // The new bandwidth goes into the store first, so the mode, standard and security
                // lists rebuilt next are read from the store's specs after the change.
                mWirelessSettingStore.setBandWidth(mBandWithlist.get(position));
                changeSpecList(NETWORK_MODE);
                changeSpecList(COMM_STANDARD);
                changeSpecList(ENCRIPT_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initCommunicationModeSpinner(){
        mNetworkModeSpinner = (Spinner)findViewById(R.id.WIFI_spinner_CommunicationMode);
        mNetworkModeItemList.addAll(getSpecList(NETWORK_MODE));
        mAdapterNetworkMode = new MenuArrayAdapter(this,  mNetworkModeItemList, true);
        mAdapterNetworkMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNetworkModeSpinner.setAdapter(mAdapterNetworkMode);
        // mSettingDataNetworkMode was filled by the getSpecList call above, so the raw stored mode
        // maps to the index of its label.
        int identCode = mSettingDataNetworkMode.indexOf(mWirelessSettingStore.getWiFiCfgData().getNetworkMode());
        mNetworkModeSpinner.setSelection(identCode);
        mNetworkModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Writes the new mode into the store before the communication standard and
                // security type lists are rebuilt from the store.
                setWrapperData(NETWORK_MODE);
                changeSpecList(COMM_STANDARD);
                changeSpecList(ENCRIPT_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSSIDEdit() {
        // Filter.
        InputFilter[] filters = {
                new ASCIITextInputFilter(4),
        };

        // The callback runs on each text change. An errorMessage of 0 marks the SSID as
        // acceptable, and the text is written into the config whatever the result.
        ASCIITextInputWatcher textWatcher = new ASCIITextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {

            @Override
            public void textChangeCallback(String text, int errorMessage) {
                mEnableSSID = (errorMessage == 0);
                mWirelessSettingStore.getWiFiCfgData().setSSID(text);
                enableSaveButton();
            }
        }, 3);

        mSSIDEditText = (EditText)findViewById(R.id.WIFI_edit_SSID);
        mSSIDEditText.addTextChangedListener(textWatcher);
        mSSIDEditText.setFilters(filters);

        // Set after the watcher is attached, so the loaded SSID runs through the callback once and
        // sets mEnableSSID and mInvalidValueFlg at start.
        mSSIDEditText.setText(mWirelessSettingStore.getWiFiCfgData().getSSID());
    }


    private void initCommunicationStandardSpinner(){
        mCommunicationStandardSpinner = (Spinner)findViewById(R.id.WIFI_spinner_CommunicationStandard);
        mCommunicationStandardItemList.addAll(getSpecList(COMM_STANDARD));
        mAdapterCommunicationStandard = new MenuArrayAdapter(this, mCommunicationStandardItemList, true);
        mAdapterCommunicationStandard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCommunicationStandardSpinner.setAdapter(mAdapterCommunicationStandard);
        // Looks up the stored raw standard in the parallel raw list that getSpecList filled, to
        // find the spinner index.
        int identCode = mSettingDataCommStandard.indexOf(mWirelessSettingStore.getWiFiCfgData().getComStandard());
        mCommunicationStandardSpinner.setSelection(identCode);

        mCommunicationStandardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                setWrapperData(COMM_STANDARD);
                // The channel list is rebuilt only when the store allows an ad hoc channel.
                // Otherwise it keeps the single current channel, and enableChannelItem just greys
                // it out.
                if(mWirelessSettingStore.isEnableAdhocChannel()){
                    changeSpecList(ADHOC_CHANNEL);
                }
                enableChannelItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initChannelSpinner(){
        mChannelSpinner = (Spinner)findViewById(R.id.WIFI_spinner_Channel);
        mChannelText = (TextView)findViewById(R.id.WIFI_text_Channel);
        // Channel labels are the raw channel strings themselves, so this list needs no parallel
        // raw list.
        mChannelItemList.addAll(getSpecList(ADHOC_CHANNEL));
        if (mWirelessSettingStore.isEnableAdhocChannel()) {
            mAdapterChannel = new MenuArrayAdapter(this, mChannelItemList, true);
        } else {
            mAdapterChannel = new MenuArrayAdapter(this, mChannelItemList, false);
        }
        mAdapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mChannelSpinner.setAdapter(mAdapterChannel);
        // With one entry there is nothing to choose, so the spinner keeps its default position 0.
        if(mChannelItemList.size() > 1){
            int identCode = mChannelItemList.indexOf(mWirelessSettingStore.getWiFiCfgData().getAdhocChannel());
            mChannelSpinner.setSelection(identCode);
        }

        mChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                setWrapperData(ADHOC_CHANNEL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSecurityTypeSpinner(){
        mSecurityTypeSpinner = (Spinner)findViewById(R.id.WIFI_spinner_SecurityType);
        mSecurityTypeItemList.addAll(getSpecList(ENCRIPT_TYPE));
        mAdapterSecurityType = new MenuArrayAdapter(this, mSecurityTypeItemList, true);
        mAdapterSecurityType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSecurityTypeSpinner.setAdapter(mAdapterSecurityType);

        // When the stored type is missing from the supported list, indexOf gives -1 and the
        // selection falls back to the first entry.
        int identCode = mSettingDataSecurityType.indexOf(mWirelessSettingStore.getWiFiCfgData().getEncriptType());
        identCode = (identCode >= 0) ? identCode : 0;

        mSecurityTypeSpinner.setSelection(identCode);

        mSecurityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // The new type is stored before the enable checks, because both of them read the
                // encrypt type back from the config.
                setWrapperData(ENCRIPT_TYPE);
                enableSecuritySettingListView();
                enableSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSecuritySettingListView(){
        mSecuritySettingListView = (ListView)findViewById(R.id.WIFI_ListView_Security_Setting);
        mWirelessSettingItemData = WirelessSettingItemData.getInstance();

        List<MenuItemTextLeft> items = new ArrayList<MenuItemTextLeft>();
        MenuItemTextLeft itemTextLeft = new MenuItemTextLeft();
        itemTextLeft.setText(getString(R.string.WIFI_Lbl_Security_Setting));
        // Compares the displayed label, not the raw value. The key row is disabled for None and
        // WPA2-Enterprise, since neither launches a key input activity.
        String sectype = (String)mSecurityTypeSpinner.getSelectedItem();
        if(sectype.equals(getString(R.string.WIFI_Item_Security_None))
           || sectype.equals(getString(R.string.WIFI_Item_Security_WPA2_Enterprise))) {
              itemTextLeft.setEnable(false);
        } else {
              itemTextLeft.setEnable(true);
            }
        items.add(itemTextLeft);

        MenuAdapterTextLeft adapter = new MenuAdapterTextLeft(this, items);
        mSecuritySettingListView.setAdapter(adapter);
        mSecuritySettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callWirelessSecureKeyInputActivity();
            }
        });
    }

    private void initEnergySavingListView(){
        mEnergySavingListView = (ListView)findViewById(R.id.WIFI_ListView_EnergySaving);
        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        MenuItemSingleCheckedTextView itemCheckText = new MenuItemSingleCheckedTextView();
        itemCheckText.setText(getString(R.string.WIFI_Lbl_EnergySaving));
        itemCheckText.setEnable(true);
        items.add(itemCheckText);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);
        mEnergySavingListView.setAdapter(adapter);

        // The config holds the strings "Enable" and "Disable", not a boolean. Anything other than
        // "Enable" shows unchecked.
        if(mWirelessSettingStore.getWiFiCfgData().getPowerSave().equals("Enable")){
            mEnergySavingListView.setItemChecked(0, true);
        }else{
            mEnergySavingListView.setItemChecked(0, false);
        }

        mEnergySavingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the single row's checked state as it is after the click and writes the
                // matching string into the config.
                CheckedTextView checkedText = (CheckedTextView)mEnergySavingListView.getChildAt(0);
                if(checkedText.isChecked()){
                    mWirelessSettingStore.getWiFiCfgData().setPowerSave("Enable");
                }else{
                    mWirelessSettingStore.getWiFiCfgData().setPowerSave("Disable");
                }
            }
        });
    }

    private void initSimpleApModeLayout() {
        // An empty Simple AP value hides the whole section, and mSimpleAPListView then stays null.
        if("".equals(mWirelessSettingStore.getWiFiCfgData().getSimpleAP())){
            LinearLayout llPws = (LinearLayout)findViewById(R.id.WIFI_layout_simple_ap);
            llPws.setVisibility(View.GONE);
            return;
        }
        mSimpleAPListView = (ListView)findViewById(R.id.WIFI_ListView_simple_ap);
        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        MenuItemSingleCheckedTextView itemCheckText = new MenuItemSingleCheckedTextView();
        itemCheckText.setText(getString(R.string.WIFI_Lbl_SimpleAPMode));
        itemCheckText.setEnable(true);
        items.add(itemCheckText);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);
        mSimpleAPListView.setAdapter(adapter);
        if(mWirelessSettingStore.getWiFiCfgData().getSimpleAP().equals("Enable")){
            mSimpleAPListView.setItemChecked(0, true);
        }else{
            mSimpleAPListView.setItemChecked(0, false);
        }
        mSimpleAPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckedTextView checkedText = (CheckedTextView)mSimpleAPListView.getChildAt(0);
                if(checkedText.isChecked()){
                    mWirelessSettingStore.getWiFiCfgData().setSimpleAP("Enable");
                }else{
                    mWirelessSettingStore.getWiFiCfgData().setSimpleAP("Disable");
                }
            }
        });
    }

    /**
     * Returns the labels for one row in a fixed order, whatever order the store's spec has. Raw
     * values the code does not know are dropped. For the mode, standard and security rows it also
     * refills the matching raw list at the same indexes. For example, a security spec of
     * ["WPA2-PSK","None"] gives labels [None, WPA2] and raw values ["None","WPA2-PSK"].
     */
    private ArrayList<String> getSpecList(int rowid) {
	    ArrayList<String> rstList = new ArrayList<String>();

	    // BandWidth.
        if (BAND_WIDT == rowid) {
            String val = null;
            mBandWithlist = new ArrayList<String>(mWirelessSettingStore.getBandWidthSpec());
            if (mBandWithlist.indexOf("2.4GHz") >= 0) {
                val =getString(R.string.WIFI_Item_Bandwidth_24GHz);
                rstList.add(val);
            }
            if (mBandWithlist.indexOf("2.4/5GHz") >= 0) {
                val =getString(R.string.WIFI_Item_Bandwidth_24_5GHz);
                rstList.add(val);
            }
            if (mBandWithlist.indexOf("5GHz") >= 0) {
                val =getString(R.string.WIFI_Item_Bandwidth_5GHz);
                rstList.add(val);
            }

        }

        // Network mode.
		if (NETWORK_MODE == rowid) {
		    ArrayList<String> specList = new ArrayList<String>(mWirelessSettingStore.getNetworkModeSpec());

		    // Cleared before refilling so the raw list always matches the label list returned this
		    // call.
		    mSettingDataNetworkMode.clear();

		    if (specList.indexOf("Infrastructure") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Mode_Infrastructure));
                mSettingDataNetworkMode.add("Infrastructure");
            }

		    if (specList.indexOf("Ad hoc") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Mode_AdHoc));
                mSettingDataNetworkMode.add("Ad hoc");
            }
		}

        // Communication standard.
		else if (COMM_STANDARD == rowid) {
		    ArrayList<String> specList = new ArrayList<String>(mWirelessSettingStore.getCommStandardSpec());

		    mSettingDataCommStandard.clear();

		    if (specList.indexOf("Auto") >= 0) {
		        rstList.add(getString(R.string.TMNC_Lbl_Auto));
                mSettingDataCommStandard.add("Auto");
            }
            if (specList.indexOf("802.11b/g/n") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Standard_802_11bgn));
                mSettingDataCommStandard.add("802.11b/g/n");
            }
            if (specList.indexOf("802.11b/g") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Standard_802_11bg));
                mSettingDataCommStandard.add("802.11b/g");
            }
            if(specList.indexOf("802.11a/n") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Standard_802_11an));
                mSettingDataCommStandard.add("802.11a/n");
            }
            if(specList.indexOf("802.11a") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Standard_802_11a));
                mSettingDataCommStandard.add("802.11a");
            }
            if(specList.indexOf("802.11a/n/ac") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Standard_802_11anac));
                mSettingDataCommStandard.add("802.11a/n/ac");
            }
        }

        // Adhoc channel.
        else if (ADHOC_CHANNEL == rowid) {
		    ArrayList<String> specList = new ArrayList<String>(); 
		    // When ad hoc channels are not allowed, the list holds only the current channel, which
		    // keeps the disabled spinner showing the stored value.
		    if (mWirelessSettingStore.isEnableAdhocChannel()) {
                specList.addAll(mWirelessSettingStore.getAdhocChannelSpec());
            } else {
                specList.add(mWirelessSettingStore.getWiFiCfgData().getAdhocChannel());
            }

		    rstList.addAll(specList);
        }

        // Encription Type.
        else if(ENCRIPT_TYPE == rowid){
		    ArrayList<String> specList = new ArrayList<String>(mWirelessSettingStore.getEncriptTypeSpec());

            mSettingDataSecurityType.clear();

            if (specList.indexOf("None") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_None));
                mSettingDataSecurityType.add("None");
            }
            if (specList.indexOf("WEP(64bit)") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_WEP64));
                mSettingDataSecurityType.add("WEP(64bit)");
            }
            if (specList.indexOf("WEP(128bit)") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_WEP128));
                mSettingDataSecurityType.add("WEP(128bit)");
            }
            if (specList.indexOf("WPA-PSK(AES)") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_WPA));
                mSettingDataSecurityType.add("WPA-PSK(AES)");
            }
            if (specList.indexOf("WPA2-PSK") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_WPA2));
                mSettingDataSecurityType.add("WPA2-PSK");
            }
            if (specList.indexOf("WPA2-Enterprise") >= 0) {
                rstList.add(getString(R.string.WIFI_Item_Security_WPA2_Enterprise));
                mSettingDataSecurityType.add("WPA2-Enterprise");
            }
        }

		return rstList;
	}

    /**
     * Rebuilds one row's list in place and notifies its adapter. It keeps the previous label
     * selected if it is still supported and otherwise selects the first entry. It then writes that
     * selection into the store, so the config never keeps a value the new list lacks.
     */
    private void changeSpecList(int rowid) {
        if (NETWORK_MODE == rowid) {
            // Captured before the list is cleared, since the selected item is read from the list
            // that is about to be refilled.
            String item = (String)mNetworkModeSpinner.getSelectedItem();
            mNetworkModeItemList.clear();
            mNetworkModeItemList.addAll(getSpecList(NETWORK_MODE));
            mAdapterNetworkMode.notifyDataSetChanged();
            if (mNetworkModeItemList.indexOf(item) >= 0) {
                mNetworkModeSpinner.setSelection(mNetworkModeItemList.indexOf(item));
            } else {
                mNetworkModeSpinner.setSelection(0);
            }

            setWrapperData(NETWORK_MODE);
        }
        else if(COMM_STANDARD == rowid){
            String item = (String)mCommunicationStandardSpinner.getSelectedItem();

            mCommunicationStandardItemList.clear();
            mCommunicationStandardItemList.addAll(getSpecList(COMM_STANDARD));
            mAdapterCommunicationStandard.notifyDataSetChanged();
            if (mCommunicationStandardItemList.indexOf(item) >= 0) {
                mCommunicationStandardSpinner.setSelection(mCommunicationStandardItemList.indexOf(item));
            } else {
                mCommunicationStandardSpinner.setSelection(0);
            }
            setWrapperData(COMM_STANDARD);
        }
        else if(ADHOC_CHANNEL == rowid){
            String item = (String)mChannelSpinner.getSelectedItem();

            mChannelItemList.clear();
            mChannelItemList.addAll(getSpecList(ADHOC_CHANNEL));
            mAdapterChannel.notifyDataSetChanged();
            if (mChannelItemList.indexOf(item) >= 0) {
                mChannelSpinner.setSelection(mChannelItemList.indexOf(item));
            } else {
                mChannelSpinner.setSelection(0);
            }
            setWrapperData(ADHOC_CHANNEL);
        }
        else if(ENCRIPT_TYPE == rowid){
            String item = (String)mSecurityTypeSpinner.getSelectedItem();

            mSecurityTypeItemList.clear();
            mSecurityTypeItemList.addAll(getSpecList(ENCRIPT_TYPE));
            mAdapterSecurityType.notifyDataSetChanged();
            if (mSecurityTypeItemList.indexOf(item) >= 0) {
                mSecurityTypeSpinner.setSelection(mSecurityTypeItemList.indexOf(item));
            } else {
                mSecurityTypeSpinner.setSelection(0);
            }
            setWrapperData(ENCRIPT_TYPE);
        }
    }

    /**
     * Only the WEP and PSK labels launch an activity, and any other selected type does nothing.
     * The current key data is copied into the singleton first, so the child edits the copy and the
     * config changes only when onActivityResult applies it.
     */
    private void callWirelessSecureKeyInputActivity(){
        String sectype = (String)mSecurityTypeSpinner.getSelectedItem();
        Intent intent;
        if(sectype.equals(getString(R.string.WIFI_Item_Security_WEP64))
        		|| sectype.equals(getString(R.string.WIFI_Item_Security_WEP128))){
        	mWirelessSettingItemData.setTargetWepDataItem(WirelessSettingStore.getCopyWepData( mWirelessSettingStore.getWiFiCfgData().getWepData()));
            intent = new Intent(this, WEPSettingsActivity.class);
            intent.putExtra(KEY_SECURITY_TYPE, (String)mSecurityTypeSpinner.getSelectedItem());
            startActivityForResult(intent, INPUT_WEPKEY);
        }else if(sectype.equals(getString(R.string.WIFI_Item_Security_WPA))
        		|| sectype.equals(getString(R.string.WIFI_Item_Security_WPA2))){
        	mWirelessSettingItemData.setTargetPskDataItem(WirelessSettingStore.getCopyWpaPskData(mWirelessSettingStore.getWiFiCfgData().getWpaPskData()));
            intent = new Intent(this, WirelessSecureKeyInputActivity.class);
            intent.putExtra(KEY_TITLE, getString(R.string.WIFI_Title_PSK));
            // The key type value 4 is passed through unchanged to WirelessSecureKeyInputActivity.
            intent.putExtra(KEY_INPUT_KEY_TYPE, 4);
            intent.putExtra(KEY_SECURITY_TYPE, (String)mSecurityTypeSpinner.getSelectedItem());
            startActivityForResult(intent, INPUT_PSKKEY);
        }
    }

    /**
     * Enables or greys the channel label, adapter and spinner together from the store's ad hoc
     * flag. It also recolors the spinner's shown item, which is its child at index 0.
     */
    private void enableChannelItem(){
	    boolean bChannelEnable = mWirelessSettingStore.isEnableAdhocChannel();
        mChannelText.setEnabled(bChannelEnable);
        mAdapterChannel.setEnabled(bChannelEnable);
        mChannelSpinner.setEnabled(bChannelEnable);

        TextView item = (TextView)mChannelSpinner.getChildAt(0);
        if(bChannelEnable){
            item.setTextColor(Color.BLACK);
        }else{
            item.setTextColor(Color.GRAY);
        }
    }

    /**
     * Unlike initSecuritySettingListView, this checks the raw encrypt type stored in the config
     * rather than the displayed label.
     */
    private void enableSecuritySettingListView(){
	    boolean bSecurityItemEnable = true;

	    if(mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("None")
           || mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("WPA2-Enterprise") ){
            bSecurityItemEnable = false;
        }else{
            bSecurityItemEnable = true;
        }
        mSecuritySettingListView.setEnabled(bSecurityItemEnable);

        View v = findViewById(R.id.WIFI_ListView_Security_Setting);
        // Finds the row's left_text view inside the ListView, so the label's text state follows
        // the list's enabled state.
        TextView itemText = (TextView)v.findViewById(R.id.left_text);
        itemText.setEnabled(bSecurityItemEnable);
    }

    private void enableSaveButton(){
        // Marks the settings as not leavable normally when the SSID failed validation or
        // WPA2-Enterprise is chosen. onBackPressed then offers only to discard.
        mInvalidValueFlg = (!mEnableSSID || mWirelessSettingStore.getWiFiCfgData().getEncriptType().equals("WPA2-Enterprise"));
    }

    private void initData(){
        mWirelessSettingStore = new WirelessSettingStore(this);
        mWirelessSettingStore.initData();
    }

    /**
     * Sets the starting enabled state once the views exist. Bandwidth is locked when one value is
     * supported, and the channel follows the store's ad hoc flag.
     */
    private void initEnableUI() {
        if (getSpecList(0).size() == 1) {
            mBandwidthSpinner.setEnabled(false);
            mBandWidthText.setEnabled(false);
        } else {
            mBandwidthSpinner.setEnabled(true);
            mBandWidthText.setEnabled(true);
        }

        if (mWirelessSettingStore.isEnableAdhocChannel()) {
            mChannelSpinner.setEnabled(true);
            mChannelText.setEnabled(true);
        } else {
            mChannelSpinner.setEnabled(false);
            mChannelText.setEnabled(false);
        }
    }

    /**
     * Maps the selected label to its raw value through the shared index and stores it. A null
     * selection, as with an empty list, leaves the config unchanged. Channel labels are stored as
     * they are because they are already raw values.
     */
    private void setWrapperData(int rowid) {
        if (NETWORK_MODE == rowid) {
            String cur = (String)mNetworkModeSpinner.getSelectedItem();
            if (null == cur) {
                return;
            }
            int identCode = mNetworkModeItemList.indexOf(cur);
            mWirelessSettingStore.getWiFiCfgData().setNetworkMode(mSettingDataNetworkMode.get(identCode));
        } else if (COMM_STANDARD == rowid) {
            String cur = (String)mCommunicationStandardSpinner.getSelectedItem();
            if (null == cur) {
                return;
            }
            int identCode = mCommunicationStandardItemList.indexOf(cur);
            mWirelessSettingStore.getWiFiCfgData().setComStandard(mSettingDataCommStandard.get(identCode));
        } else if (ADHOC_CHANNEL == rowid) {
            String cur = (String)mChannelSpinner.getSelectedItem();
            mWirelessSettingStore.getWiFiCfgData().setAdhocChannel(cur);
        } else if (ENCRIPT_TYPE == rowid) {
            String cur = (String)mSecurityTypeSpinner.getSelectedItem();
            if (null == cur) {
                return;
            }
            int identCode = mSecurityTypeItemList.indexOf(cur);
            mWirelessSettingStore.getWiFiCfgData().setEncriptType(mSettingDataSecurityType.get(identCode));
        }
    }

    @Override
    public void onBackPressed() {
        // Invalid values block the normal path. The dialog lets the user leave without saving or
        // stay.
        if (mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            // compareData may save at once or open the save dialog. When settings changed on a
            // device type other than 1, finishing is left to that dialog.
            compareData();
            if (mChgFlgWiFiCfgData) {
                if (AppPrefs.loadPrinterInfo(this.getApplicationContext()).getDeviceType() == 1) {
                    finish();
                }
            }else {
                finish();
            }
        }
    }

    private void showSaveSettingsDialog() {
        MessageBox mb = new MessageBox(this){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Only Yes saves. Both buttons close the screen.
                if(which == DialogInterface.BUTTON_POSITIVE){
                    updateMasterData();
                }
                WirelessSettingsActivity.this.finish();
            }
        };
        mb.intMessageBox(null, getString(R.string.TMNC_Message_Changed_Settings) + "\n" +
                getString(R.string.TMNC_Message_Save_Settings) , getString(R.string.CM_Yes), null,getString(R.string.CM_No));
        mb.show();
    }

    private void showInvalidValueDialog() {
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes leaves without saving. No keeps the screen open so the value can be
                // corrected.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    WirelessSettingsActivity.this.finish();
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CM_Msg_Unsupported_Value) + "\n" +
                getString(R.string.CM_Msg_Cancel_Changes), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        mb.show();
    }

    private void compareData() {
        // A false result from the store means the edited config differs from the loaded one.
        if (!mWirelessSettingStore.compareData()) {
            mChgFlgWiFiCfgData = true;
        }

        if (mChgFlgWiFiCfgData) {
            // Device type 1 saves without asking. Other types ask through showSaveSettingsDialog.
            if (AppPrefs.loadPrinterInfo(this.getApplicationContext()).getDeviceType() == 1) {
                updateMasterData();
            } else {
                showSaveSettingsDialog();
            }
        }
    }

    private void updateMasterData() {
        // Pushes the edited config through the store. It then marks the application-wide printer
        // settings as changed, so the change is recorded beyond this screen.
        mWirelessSettingStore.updateMasterData(this);
        ((TMUtilityApplication)getApplication()).getPrinterSettingStore().setChangedFlg(true);
    }
}
