/*
 * Runs the home screen for one saved printer. It shows the printer's name and connection state in
 * a list header and turns menu taps into screen launches or background reads. A worker thread
 * decides reachability and writes the result to the shared status object (1 checking, 2 connected,
 * 3 not connected, 4 must be rechecked). The settings and firmware tasks wait on or read that
 * status and reuse the application's EpsonIo connection. onStart builds the printer-dependent map
 * before onResume reloads mPrinterInfo, rebuilds the setting store from that map, refreshes the
 * header and rebuilds the menu.
 */
package com.epson.tmutility.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.enpc.EnpcUtility;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BluetoothController;
import com.epson.tmutility.accessories.BroadcastCallback;
import com.epson.tmutility.accessories.BroadcastManager;
import com.epson.tmutility.accessories.WiFiController;
import com.epson.tmutility.base.CustomTitleBaseActivity;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.chooseprinter.IntentListBluetooth;
import com.epson.tmutility.chooseprinter.IntentListWiFi;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.data.AutoCutSettingData;
import com.epson.tmutility.data.BarcodeScannerSettingData;
import com.epson.tmutility.data.BluetoothSettingData;
import com.epson.tmutility.data.CustomerDisplaySettingData;
import com.epson.tmutility.data.CustomizeValueSettingData;
import com.epson.tmutility.data.FiscalDe.TSEManager;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterControlSettingData;
import com.epson.tmutility.data.PrinterData;
import com.epson.tmutility.data.PrinterInformationData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.demo.easychoice.MenueEasyChoiceDemoActivity;
import com.epson.tmutility.devtest.CheckPrinterOperationActivity;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.engines.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.firmwareupdate.FirmwareUpdateFileSelectActivity;
import com.epson.tmutility.information.InformationActivity;
import com.epson.tmutility.printerSettings.intelligent.devicecontrolscript.TMiDeviceControlScriptListEngine;
import com.epson.tmutility.printerSettings.menu.PrinterSettingsMenueActivity;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;
import com.epson.tmutility.setupwizard.bluetooth.BluetoothSetupWizardActivity;
import com.epson.tmutility.setupwizard.wifi.WiFiSetupWizardActivity;
import com.epson.tmutility.status.StatusActivity;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.util.PrinterUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * メインアクティビティクラス
 * 
 */
@SuppressWarnings("WeakerAccess")
public class MainActivity extends CustomTitleBaseActivity implements BroadcastCallback{

    // Activityコール定義(プリンター選択)
    private static final int ACTION_CALL_CHOOSE_PRINTER        = 0;
    
    /**
     * Action ids are only compared inside doAction, so gaps in the numbering are harmless, but
     * every value must stay distinct because they share one switch.
     */
    private static final int ACTION_CALL_WIFI_SETUP_WIZARD       = 5;
    private static final int ACTION_CALL_BLUETOOTH_SETUP_WIZARD = 7;
    // Activityコール定義(状態の確認)
    private static final int ACTION_CALL_CHECK_STATUS          = 3;
    // Activityコール定義(ユーティリティ)
    private static final int ACTION_CALL_UTILITY               = 4;
    // Activityコール定義(ファームウェアアップデート)
    private static final int ACTION_CALL_FIRMWARE_UPDATE = 8;
    // Activityコール定義(デモンテスト)
    private static final int ACTION_CALL_DEMONSTRATION       = 9;
    // Activityコール定義(接続確認)
    private static final int ACTION_CALL_CHECK_CONNECTION       = 10;
    // Activityコール定義(プリンタ動作テスト)
    private static final int ACTION_CALL_OPERATION_TEST         = 11;
    // Activityコール定義(Blank)
    private static final int ACTION_CALL_BLANK                  = 256;

    /**
     * Poll interval in milliseconds, used both by the connection check's IP retry loop and by
     * PrinterInfoGetter while it waits for a running check to finish.
     */
    private static final int WAIT_WIFI_CHECK                  = 300;
    
    // IPアドレス取得のタイムアウト(ms)
    private static final int TCP_RESPONSE_TIMEOUT        = 5000;

    /**
     * Reloaded from AppPrefs on every resume and read by worker threads;
     * updateIpAddressFromMacAddress changes its IP address in place and saves it back.
     */
    private PrinterInfo mPrinterInfo = null;
    /**
     * The home list; its first header row is homeTopView, so click positions include that header.
     */
    private ListView mlistView;
    /**
     * Header row holding the printer name and status text; every status update writes into its two
     * TextViews.
     */
    private View homeTopView;
    /**
     * Search row inflated once and added as a second header only while the status is 3, which
     * shifts every menu position down by one.
     */
    private View mSearchBtn;
    /**
     * Backing list read directly by MainMenuAdapter; initMenuList clears and refills it, and its
     * order fixes which row runs which action.
     */
    private List<MenuItem> mMenuList = new ArrayList<>();
    
    // 接続状態 1:確認中 2:接続 3:未接続 4:要確認
    private ManagePrinerConnectStatus mStatuscls;
    /**
     * Replaced by createPrinterSettingStore on resume and filled by PrinterInfoGetter before the
     * settings screen opens.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    /**
     * Keyed by printer name and built once per activity instance in onStart; status, settings and
     * the store setup all look up the current printer here.
     */
    private HashMap<String, PrinterDependentInfoData> mPrinterDependentInfoMap;

    /**
     * Wi-Fi and Bluetooth controllers are used to test whether a radio exists and is on, and to
     * switch it on when the user agrees.
     */
    private WiFiController       mWifiController = null;
    private BluetoothController mBluetoothController = null;
    
    /**
     * Receivers are registered only while waiting for a radio to turn on, and are released on the
     * first "on" broadcast or in onPause.
     */
    private BroadcastManager    mBroadcastManager = null;

    /**
     * Address handed to checkPrinterConnection; the worker thread reads it in checkBTConnected.
     */
    private String mPrinterAddress = null;

    /**
     * Cleared while GetPrinterSettingsTask fills the store and set again when it ends, so a resume
     * in between skips createPrinterSettingStore and leaves the store being filled in place.
     */
    private boolean mIsCreatePtrStore = true;

    /**
     * Filled with the product name, firmware version and device JSON by the firmware task, then
     * passed as an extra to the firmware update screen.
     */
    private PrinterData mConnectPrinterData = null; // 接続プリンタ情報保持用


    /**
     * The list hands this listener raw positions that count header rows, so position 0 is always
     * the printer header, while position 1 is either the search row or the first menu item.
     */
    private AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int orgPosition, long id) {
            // For header rows the wrapping adapter returns the data given to addHeaderView, which
            // is null here, so a header yields action -1 and a menu row yields its own action id.
            MenuItem item = (MenuItem) parent.getAdapter().getItem(orgPosition);
            final int action;

            if(item != null){
                action = item.getActionId();
            }else {
                action = -1;
            }

            // Taps are handled only when they come from the main menu list.
            if(parent.getId() == R.id.main_list_menu){

                // Example: with status 3 the search row sits at position 1 and has no item, so
                // action is -1 and a tap starts a connection check; otherwise position 1 is the
                // status row and runs ACTION_CALL_CHECK_STATUS.
                switch (orgPosition) {
                    case 0:
                        doAction(ACTION_CALL_CHOOSE_PRINTER);
                        break;
                    case 1:
                        if (-1 == action) {
                            doAction(ACTION_CALL_CHECK_CONNECTION);
                        }else {
                            doAction(action);
                        }
                        break;
                    default:
                        doAction(action);
                        break;
                }
            }

        }
    };

    /**
     * Creates the views and helpers. The status object comes from getInstance and is not created
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = MainActivity.this.getLayoutInflater();
        // The root is inflated by hand so the list's header can be attached before any adapter is
        // set, an order that older Android versions require.
        ViewGroup mainView = (ViewGroup)inflater.inflate(R.layout.activity_main, null);
        mlistView = (ListView)mainView.findViewById(R.id.main_list_menu);

        homeTopView = this.getLayoutInflater().inflate(R.layout.home_top, null);
        mlistView.addHeaderView(homeTopView, null, true);
        // Kept unattached here; initMenuList adds or removes it on each rebuild.
        mSearchBtn = this.getLayoutInflater().inflate(R.layout.listitem_button_search, null);
        this.setContentView(mainView);
        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();
        mBroadcastManager = new BroadcastManager();

        mStatuscls = ManagePrinerConnectStatus.getInstance();

        mConnectPrinterData = new PrinterData();
    }

    // プリンタ依存情報マップを必要に応じて生成する
    @Override
    protected void onStart() {
        super.onStart();
        createPrinterInfoMapIfNeeded();
    }

    /**
     * Marks the connection as needing a recheck, so the next updateTopView starts a new check, and
     * drops any pending radio broadcast receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStatuscls.setPrinterConnectStatus(4);
        if(mBroadcastManager != null){
            mBroadcastManager.unregisterFilter(this);
            mBroadcastManager.unregistCallback();
        }
    }

    /**
     * Order matters: mPrinterInfo must be reloaded before the store and header read it, and the
     * header runs before the menu is rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updatePrinterInfo();
        // Skipped while a settings read is running, so that read keeps filling the same store.
        if (mIsCreatePtrStore) {
            createPrinterSettingStore();
        }
        // With status 4 (set by onPause) this starts a fresh connection check when the needed
        // radio is on.
        updateTopView();

        initMenuList();
        initInformationButton();
    }

    /**
     * Waits for the radio that the user agreed to turn on. On the first "enabled" broadcast it
     * unregisters and reruns updateTopView, where the status is still 4, so the connection check
     * now starts.
     */
    @Override
    public void broadcastCallback(Context context, Intent in) {
        if(in.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
            // A missing extra falls back to UNKNOWN (and to STATE_OFF for Bluetooth below), so it
            // counts as not enabled and the receiver stays registered.
            int res = in.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if(WifiManager.WIFI_STATE_ENABLED == res){
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                updateTopView();
            }
        }else if(in.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED) ){
            int res = in.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if(BluetoothAdapter.STATE_ON == res){
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                updateTopView();
            }
        }
    }

    /**
     * Rebuilds the menu from scratch on every resume and status change, so the rows never pile up.
     */
    private void initMenuList() {
        mMenuList.clear();

        // Removing first keeps repeated calls from stacking copies of the search header; removing
        // a header that is absent changes nothing.
        mlistView.removeHeaderView(mSearchBtn);

        // The search row is shown only when no printer answered (status 3).
        if(3 == mStatuscls.getPrinterConnectStatus()) {
            mlistView.addHeaderView(mSearchBtn, null, true);
        }

        MenuItem item = new MenuItem();
        item.setIconId(R.drawable.icon_status);
        item.setTextId(R.string.MAIN_Title_Status);
        item.setActionId(ACTION_CALL_CHECK_STATUS);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_printer_settings);
        item.setTextId(R.string.MAIN_Title_SettingChange);
        item.setActionId(ACTION_CALL_UTILITY);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_printer_test);
        item.setTextId(R.string.MAIN_Title_Testing);
        item.setActionId(ACTION_CALL_OPERATION_TEST);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_demonstration);
        item.setTextId(R.string.MAIN_Title_Demonstration);
        item.setActionId(ACTION_CALL_DEMONSTRATION);
        mMenuList.add(item);

        // A text id of 0 marks a separator; the adapter reports such rows as disabled and draws
        // them with the blank layout.
        item = new MenuItem();
        item.setIconId(R.drawable.icon_status);
        item.setTextId(0);
        item.setActionId(ACTION_CALL_BLANK);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_addnew_wifi);
        item.setTextId(R.string.MAIN_Title_PrinterSetUp);
        item.setActionId(ACTION_CALL_WIFI_SETUP_WIZARD);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_addnew_bt);
        item.setTextId(R.string.MAIN_Lbl_Bluetooth_Setup_Wizard);
        item.setActionId(ACTION_CALL_BLUETOOTH_SETUP_WIZARD);
        mMenuList.add(item);

        // The adapter reads mMenuList live, so the two items appended after setAdapter below still
        // appear.
        mlistView.setOnItemClickListener(mOnMenuClickListener);
        MainMenuAdapter adapter = new MainMenuAdapter();
        mlistView.setAdapter(adapter);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_status);
        item.setTextId(0);
        item.setActionId(ACTION_CALL_BLANK);
        mMenuList.add(item);

        item = new MenuItem();
        item.setIconId(R.drawable.icon_fw_update);
        item.setTextId(R.string.Main_Title_FirmwareUpdate);
        item.setActionId(ACTION_CALL_FIRMWARE_UPDATE);
        mMenuList.add(item);
    }

    /**
     * Reattaches the listener on every resume; the button opens the information screen.
     */
    private void initInformationButton(){
        Button button =(Button) findViewById(R.id.information_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callInformation();
            }
        });
    }


    /**
     * Runs on the UI thread after a connection check. First the text comes from the shared status
     * (1 or 3), then the menu is rebuilt so the search row matches it. If the passed status is 2,
     * the text is replaced with the interface label and address.
     */
    private void updateprinterStatus(int status){

        TextView stateText = (TextView)homeTopView.findViewById(R.id.home_printer_status);
        switch(mStatuscls.getPrinterConnectStatus()){
            case 1:
                stateText.setText(R.string.MAIN_Lbl_Finding);
                break;
            case 3:
                stateText.setText(R.string.MAIN_Lbl_ErrNoPrinter);
                break;
            default:
                break;
        }

        // Rebuilding here adds or removes the search row to match the status just reached.
        initMenuList();

        switch(status){
            case 2:

                // The saved info is read again because the check may have saved a new IP address.
                PrinterInfo localPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
                String interfaceText = "";
                switch (localPrinterInfo.getDeviceType()) {
                    case 0:
                        String macAddress , displayText;
                        macAddress = localPrinterInfo.getMacAddress();
                        // Example: with an empty MAC the address is shown; with a non-empty MAC
                        // the MAC is shown, after the network label.
                        displayText = macAddress.equals("") ? localPrinterInfo.getAddress() : macAddress;
                        interfaceText = getString(R.string.CP_Lbl_NT) + "   " + displayText;
                        break;
                    case 1:
                        interfaceText = "Bluetooth" + "   " + localPrinterInfo.getAddress();
                        break;
                    case 2:
                        interfaceText = "USB" + "   " + localPrinterInfo.getAddress();
                        break;
                    default:
                        break;
                }
                stateText.setText(interfaceText);
                break;
            default:
                break;
        }

    }

    /**
     * Fills the header from AppPrefs. The name is the device name, or the printer name when the
     * device name is empty. The status line depends on the shared status, and status 4 starts a
     * new connection check once the interface is usable.
     */
    private void updateTopView(){
        TextView topText = (TextView)homeTopView.findViewById(R.id.home_printer_name);
        TextView stateText = (TextView)homeTopView.findViewById(R.id.home_printer_status);
        
        // if no printer info is saved, show the not-selected text
        if (!AppPrefs.isExistPrinterInfo(getApplicationContext())) {
            // Without saved printer info no check is started and only the prompt texts are shown.
            topText.setText(getString(R.string.MAIN_VIEW_PRINTER_NOT_SELECTED));
            stateText.setText(getString(R.string.MAIN_VIEW_TAP_TO_SELECT));
        }

        // set printer information to text
        else {

            String deviceName = "";
            String interfaceText = "";
            deviceName = AppPrefs.loadDeviceName(getApplicationContext());
            // An empty device name falls back to the printer name, so the title is never left
            // blank while printer info exists.
            if(deviceName.equals("")){
                deviceName = AppPrefs.loadPrinterName(getApplicationContext());
            }
            PrinterInfo localPrinterInfo = null;
            localPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
            topText.setText(deviceName);

            String displayText = "";
            // displayText is also the address handed to the connection check, so for Wi-Fi it is
            // the MAC when one is saved; unknown types leave both texts empty.
            switch (mPrinterInfo.getDeviceType()) {
                case 0:
                    String macAddress = localPrinterInfo.getMacAddress();
                    displayText = macAddress.equals("") ? localPrinterInfo.getAddress() : macAddress;
                    interfaceText = getString(R.string.CP_Lbl_NT) + "   " + displayText;
                    break;
                case 1:
                    displayText = localPrinterInfo.getAddress();
                    interfaceText = "Bluetooth" + "   " + localPrinterInfo.getAddress();
                    break;
                case 2:
                    displayText = localPrinterInfo.getAddress();
                    interfaceText = "USB" + "   " + localPrinterInfo.getAddress();
                    break;
            }

            // Status 3 and any other value not listed here show the "no printer" text.
            int status = mStatuscls.getPrinterConnectStatus();
            switch (status) {
                case 1:
                    stateText.setText(R.string.MAIN_Lbl_Finding);
                    break;
                case 2:
                    stateText.setText(interfaceText);
                    break;
                // If checkInterface refuses, the text and status stay as they were until a radio
                // broadcast or a dialog answer updates them.
                case 4:
                    int interfaceType = mPrinterInfo.getDeviceType();
                    if(checkInterface(interfaceType)){
                        stateText.setText(R.string.MAIN_Lbl_Finding);
                        checkPrinterConnection(interfaceType,displayText);
                    }
                    break;
                default:
                    stateText.setText(R.string.MAIN_Lbl_ErrNoPrinter);
                    break;
            }
        }
    }

    /**
     * Returns true only when the check can go ahead. For Wi-Fi or Bluetooth the radio must be
     * supported and on; if it is supported but off, the enable prompt is shown and false is
     * returned; if unsupported, false is returned with no prompt. USB and unknown types always
     * pass.
     */
    private boolean checkInterface(int interfaceType){
        //メッセージ出力
        switch (interfaceType) {
            case 0:
                if(mWifiController.isSuport()){
                    if(mWifiController.isEnabled()){
                        return true;
                    }
                    msgWiFiEnabled();
                }
                return false;

            case 1:
                if(mBluetoothController.isSuport()){
                    if(mBluetoothController.isEnabled()){
                        return true;
                    }
                    msgBluetoothEnabled();
                }
                return false;
            default:
                break;
        }
        // USB (2) and unrecognized types need no radio, so they are allowed.
        return true;
    }

    private void updatePrinterInfo() {
        mPrinterInfo =
            AppPrefs.loadPrinterInfo(getApplicationContext());
    }

    
    /**
     *
     * プリンタ情報マップ用成形クラスのインスタンスを取得する。
     *
     * 存在しない場合にはファクトリで生成
     *
     */
    private void createPrinterInfoMapIfNeeded() {

        // Built only on the first onStart, so returning from other screens reuses the same map.
        if (null == mPrinterDependentInfoMap) {

            mPrinterDependentInfoMap =
                PrinterDependentInfoFactory.getInfo(getApplicationContext());
        }
    }

    
    
    /**
     * プリンター設定格納インスタンス作成メソッド
     * 
     * プリンター設定格納インスタンスを作成し、プリンターIDに応じて各設定の有効フラグを設定する。
     */
    private void createPrinterSettingStore() {

        // Each block of the new store takes its enable flags from the dependent entry for the
        // saved printer name, and the Bluetooth block also gets an interface code.
        TMUtilityApplication localApp = ((TMUtilityApplication) getApplication());

        localApp.setPrinterSettingStore(null);

        mPrinterSettingStore =
            localApp.getPrinterSettingStore(
                mPrinterInfo.getPrinterName());

        // The same entry is passed to every setEnable call below, so they all agree on which
        // printer they describe.
        PrinterDependentInfoData localData =
                mPrinterDependentInfoMap.get(
                    mPrinterInfo.getPrinterName());

        PrinterInformationData tmpPrinterInformation =
            mPrinterSettingStore.getPrinterInformationData();
        tmpPrinterInformation.setEnable(
            localData);
        tmpPrinterInformation.setEnableHybridOption(getApplicationContext());

        mPrinterSettingStore.getLogoSettingData().setEnable(
            localData);

        mPrinterSettingStore.getaRPSettingData().setEnableData(
            localData);

        mPrinterSettingStore.getAutoCutSettingData().setEnableData(
            localData);

        mPrinterSettingStore.getCustomizeValueSetting().setEnableData(
            localData);

        mPrinterSettingStore.getPrinterControlSettingData().setEnableData(
            localData);

        mPrinterSettingStore.getFontSettingData().setEnableData(
                localData);

        mPrinterSettingStore.getBuzzerSettingData().setEnableData(
            localData);

        BluetoothSettingData tmpBluetoothSettingData =
            mPrinterSettingStore.getBluetoothSetingData();
        tmpBluetoothSettingData.setIsSupportSniffInterval(localData.isBluetoothSniffInterval());
        tmpBluetoothSettingData.setEnable(true, localData);

        // Maps the saved device type to the interface code used for EpsonIo (network 257,
        // Bluetooth 258, USB 259); any other type gives -1.
        int deviceType = -1;
        switch (mPrinterInfo.getDeviceType()) {
            case 1:
                deviceType = 258;
                break;
            case 2:
                deviceType = 259;
                break;
            case 0:
                deviceType = 257;
                break;
            default :
                break;
        }
        tmpBluetoothSettingData.setDeviceType(deviceType);

        mPrinterSettingStore.getWiFiSetingData().setEnable(true, localData);

        mPrinterSettingStore.getInterfaceSettingData().setEnableData(
            localData);
        mPrinterSettingStore.getCustomerDisplaySettingData().setEnableData(
            localData);
        mPrinterSettingStore.getBarcodeScannerSettingData().setEnableData(
            localData);
    }

    /**
     * Without saved printer info it shows the message for error code 9 and starts nothing;
     * otherwise the status screen gets the dependent entry for the current printer.
     */
    private void callStatus(){
        if(!AppPrefs.isExistPrinterInfo(getApplicationContext())){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(PrinterUtil.convertErrorCode(this, 9));
            builder.setPositiveButton(R.string.CM_OK, null);
            builder.create();
            builder.show();
            return;
        }
        String printerId = mPrinterInfo.getPrinterName();
        Intent intent = new Intent(
            MainActivity.this, StatusActivity.class);
        intent.putExtra("printerDependentInfoData",
            mPrinterDependentInfoMap.get(printerId));
        startActivity(intent);
    }

    /**
     * Uses the same no-printer guard as callStatus before opening the operation test screen.
     */
    private void callOperationTest(){
        if(!AppPrefs.isExistPrinterInfo(getApplicationContext())){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(PrinterUtil.convertErrorCode(this, 9));
            builder.setPositiveButton(R.string.CM_OK, null);
            builder.create();
            builder.show();
            return;
        }
        Intent intent = new Intent(
            MainActivity.this, CheckPrinterOperationActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the demonstration menu with no printer guard and no extras.
     */
    private void callDemonstration(){
        Intent intent = new Intent(
            MainActivity.this, MenueEasyChoiceDemoActivity.class);
        startActivity(intent);

    }

    /**
     * Opens the information screen; reached from the information button, not from the menu.
     */
    private void callInformation(){
        Intent intent = new Intent(
                MainActivity.this, InformationActivity.class);
        startActivity(intent);

    }


    /**
     * GS ( iコマンドをサポートするか取得する
     * @param printerId　プリンターID
     * @return true：サポートしている、false：サポートしていない
     */
    public boolean isEnableGSParenIcommand(String printerId) {
        PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();

        // With no configuration manager the command counts as unsupported, so callers skip the
        // JSON device information step.
        if (printerConfigManager == null) {
            return false;
        }
        // Support is decided by the "cmd_gs_paren_i" entry of the configuration for the given
        // printer ID.
        return (printerConfigManager.getPrinterConfiguration(printerId).isSupport("cmd_gs_paren_i"));

    }

    /**
     * A new task object is made on each tap because an AsyncTask can run only once.
     */
    private void execGetPrinterSettingsTask() {
        GetPrinterSettingsTask execGetPrinterSettings = new GetPrinterSettingsTask();
        execGetPrinterSettings.execute();
    }

    /**
     * アクセサリーのWIFIプリンタの場合は IPアドレスをサーチする
     * @return true:更新(アクセサリー以外の場合もtrue) false:失敗
     */
    private boolean updateIpAddressFromMacAddress() {
        // Only network printers (type 0) need an IP lookup; Bluetooth and USB return true at once.
        if (mPrinterInfo.getDeviceType() != 0) {
            return true;
        }

        // A network printer with no saved MAC keeps its saved IP and counts as success.
        if (mPrinterInfo.getMacAddress() != null && !"".equals(mPrinterInfo.getMacAddress()) ) {
            // アクセサリー用WiFiプリンタの場合はIPアドレスをMACから更新する
            EnpcUtility enpcUtility = new EnpcUtility();
            // The EnpcUtility lookup writes the IP as text into this buffer, and unused trailing
            // bytes stay zero.
            final int LENGTH_IP_V6 = 16;
            byte[] ipAddress = new byte[LENGTH_IP_V6];

            if (!enpcUtility.getIpAddressFromMacAddress(mPrinterInfo.getMacAddress(),
                    ipAddress, ipAddress.length)) {
                return false;
            }
            String ipAddressText;
            try {
                // Example: a 12-character address leaves 4 zero bytes, which decode to NUL
                // characters that trim() removes before saving.
                ipAddressText = new String(ipAddress, StandardCharsets.UTF_8);
            } catch (Exception e) {
                return false;
            }
            // Saving to AppPrefs lets later loadPrinterInfo calls, such as the header refresh, see
            // the new IP.
            mPrinterInfo.setIpAddress(ipAddressText.trim());
            // プリンタの情報を保存
            AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
        }
        return true;
    }



    /**
     * Shows a modal progress dialog, reads all settings on a worker thread, then opens the
     * settings menu on result 0 or shows the converted error otherwise. Result 7 (defaults used)
     * counts as failure, so the settings menu is not opened.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetPrinterSettingsTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Held so onPostExecute can dismiss the same dialog it showed.
         */
        private CustomProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new CustomProgressDialog(MainActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Set on the worker thread to stop a resume from replacing the store while it is
            // filled.
            mIsCreatePtrStore = false;

            // Every outcome of the read becomes one integer code returned to onPostExecute.
            PrinterInfoGetter getter = new PrinterInfoGetter();
            return getter.getPrinterInfo();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if ((null != mProgressDialog)) {
                mProgressDialog.dismiss();
            }

            // On success the getter leaves the EpsonIo connection open for the settings screen.
            if (0 == result) {
                callPrinterSettings(mPrinterInfo.getPrinterName());
            }
            else {
                // Closing here also covers the getter's later failure returns, which leave the
                // connection open.
                TMUtilityApplication localApp = ((TMUtilityApplication) getApplication());
                EpsonIo localIo = localApp.getIoObj();
                if (null != localIo) {
                    try {
                        localIo.close();
                    } catch (Exception e) {
                        // 処理無し
                    }
                }
                
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(PrinterUtil.convertErrorCode(MainActivity.this, result));
                builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Intentionally Blank
                    }
                });
                builder.create();
                builder.show();
            }

            // Reset on both outcomes, so the next resume rebuilds the store again.
            mIsCreatePtrStore = true;
        }
    }

    /**
     * プリンター情報取得クラス。
     */
    private class PrinterInfoGetter {
        /**
         * Returns 0 on success, 1 when the printer cannot be reached, 2 when the printer's ID
         * differs from the saved name, 5 when identity or device data cannot be read, and 7 when a
         * settings read failed and defaults were used. It waits for any running check, opens the
         * shared EpsonIo, sends ESC = 1 and checks the ID. Then it reads optional JSON data and
         * each settings block into mPrinterSettingStore in a fixed order.
         */
        Integer getPrinterInfo() {
            
            int rtnCd = 0;
            // 戻り値(設定取得に失敗して既定値を設定した場合は7)
            int rtnCdSettings = 0;
            
            // The saved printer name is the expected ID; the printer's answer is compared with it
            // below.
            String maker = mPrinterInfo.getPrinterName();
            // Same device type to interface code mapping as createPrinterSettingStore; an unknown
            // type passes -1 to open.
            int interfaceType = -1;
            switch (mPrinterInfo.getDeviceType()) {
            case 0:
                interfaceType = 257;
                break;
            case 1:
                interfaceType = 258;
                break;
            case 2:
                interfaceType = 259;
                break;
            default:
                break;
            }
            ArrayList<Byte> recvData;

            // If the header check is still running (status 1), this polls every 300 ms until it
            // ends. Status 3 gives code 1, and any other status goes on to open the connection;
            // the wait relies on the check thread finishing.
            if (1 == mStatuscls.getPrinterConnectStatus()) {
                for (;;) {
                    try {
                        Thread.sleep(WAIT_WIFI_CHECK);
                    } catch (InterruptedException e) {
                        // 使用しない
                    }
                    if (3 == mStatuscls.getPrinterConnectStatus()) {
                        rtnCd = 1;
                        return rtnCd;
                    }
                    // A status that is neither 1 nor 3, such as 2 or 4, ends the wait and lets
                    // this read try the connection itself.
                    if (1 != mStatuscls.getPrinterConnectStatus()) {
                        break;
                    }
                }
            }

            // The application's shared EpsonIo is used, so only one screen can hold it open at a
            // time.
            TMUtilityApplication localApp = ((TMUtilityApplication) getApplication());
            EpsonIo localIo = localApp.getIoObj();

            // An IP lookup failure returns 1 before any open is attempted.
            try {
                //アクセサリー用WiFiプリンタの場合はIPアドレスをMACから更新する
                if (!updateIpAddressFromMacAddress()) {
                    return 1;
                }

                // Any EpsonIo failure in open, write or receive is handled by the catch below,
                // which closes the connection and returns 1.
                localIo.open(interfaceType, mPrinterInfo.getAddress(), null);
                // ESC = 1 を送信
                byte[] sor = new byte[3];
                sor[0] = 0x1b;
                sor[1] = 0x3d;              //1B 3D 01 ESC/POSコマンド " ESC = n "設定
                sor[2] = 0x01;
                // The command is written once before the identity read.
                localIo.write(sor, 0, 3, 1000);
                recvData = new ArrayList<>();
                (new BaseEngine()).receiveResponse(localIo, recvData, 0L);
            } catch (EpsonIoException e) {
                // Close errors are ignored because the result is already code 1.
                try {
                    localIo.close();
                } catch (Exception e1) {
                    // 処理無し
                }
                return 1;
            }

            // The identity read writes its text into this buffer; any nonzero code closes the
            // connection and returns 5.
            StringBuffer buffer = new StringBuffer();
            LoadPrinterInformationData printerinformationdata = new LoadPrinterInformationData();
            
            //プリンタからＩＤを取得
            rtnCd = printerinformationdata.GetPrinterInfoStringValue(
                127,
                localIo,
                buffer);
            if (rtnCd != 0) {
                try {
                    localIo.close();
                } catch (Exception e) {
                    // 処理無し
                }
                return 5;
            }

            // The printer's answer, used from here on for every support and configuration lookup
            // instead of the saved name.
            String printerID = buffer.toString();

            // Example: saved name "A" and printer ID "B" give a nonzero compareTo, so the
            // connection is closed and 2 is returned; a null saved name gives 2 as well.
            boolean idCheck = true;
            if ((maker == null) || (maker.compareTo(printerID) != 0)) {
                idCheck = false;
            }

            //IDが違う場合はエラー
            if (!idCheck) {
                //Disconnect
                try {
                    localIo.close();
                } catch (Exception e) {
                    // 処理無し
                }
                return 2;
            }

            // The support byte depends on the printer ID, interface code and interface name, and
            // it sets how the JSON engine talks to the printer.
            String interfaceName = PrinterUtil.getInterfaceName(mPrinterInfo);
            // The first JSON engine may change this value (see getSupportType below), and the
            // later engine uses the updated one.
            byte support = PrinterUtil.isSupportBinary(printerID, interfaceType, interfaceName);
            
            // jsonData is either the store's JSON holder filled from the printer or null, and
            // later steps choose between JSON and command reads on that null.
            JSONObject json = null;
            JSONData jsonData = mPrinterSettingStore.getJsonData();
            // Only printers that support the GS ( i command get device information JSON. A read
            // error, a missing string or JSON that cannot be parsed returns 5 and leaves the
            // connection for onPostExecute to close.
            if (isEnableGSParenIcommand(printerID)) {
                //deviceInformationInfo用
                String[] deviceInformation = new String[1];

                JSONPrinterInformationEngine jEngine = new JSONPrinterInformationEngine(localIo, interfaceType, printerID,
                                                                                        support);
                rtnCd = jEngine.readDeviceInformation((byte) 49, deviceInformation);

                // Keeps the engine's support type so the support-list engine below uses the same
                // mode.
                support = jEngine.getSupportType();

                if (rtnCd != 0) {
                    return 5;
                } else if (deviceInformation[0] == null) {
                    return 5;
                }

                try {
                    json = new JSONObject(deviceInformation[0]);
                }
                catch(JSONException e) {
                    return 5;
                }
                jsonData.setJSONObj(json);
            } else {
                // Setting the local to null marks that no JSON is available for the steps below;
                // the store's own holder is not touched.
                jsonData = null;
            }

            // The list comes from the store and is filled in place below, so the settings screens
            // see it through the store.
            ArrayList<String> printerList = mPrinterSettingStore.getSupportPrinterList();

            // TMi設定メニュー対応プリンタの場合、サポートプリンタ一覧を作成
            PrinterDependentInfoData printerDepData = mPrinterDependentInfoMap.get(mPrinterInfo.getPrinterName());

            // Only printers whose dependent entry enables the TMi settings menu build a support
            // printer list.
            if( printerDepData.isMenuTMiSettings() ){
                //support_printerデバイス情報取得
                JSONPrinterInformationEngine jEngine = new JSONPrinterInformationEngine(localIo,
                    interfaceType, printerID, support);
                rtnCd = jEngine.createSupportPrinterList(jsonData.getJSONObj(), printerList);
                // If building the list fails or leaves it empty, the printer's own ID is added, so
                // the list never stays empty for these printers.
                if (rtnCd != 0 ||
                    printerList.size() == 0) {
                    printerList.add(printerID);
                }
            }

            // The script list is built from jsonData, which may be null here.
            TMiDeviceControlScriptListEngine tmiListEngine = new TMiDeviceControlScriptListEngine();
            mPrinterSettingStore.setDeviceControlScriptListData(tmiListEngine.creteData(jsonData));

            PrinterInformationData localData =
                mPrinterSettingStore.getPrinterInformationData();

            // This general information read is the only step that does not stop the method on
            // failure. Defaults are loaded and code 7 is kept, so the steps below still run and 7
            // is returned at the end if they all succeed.
            rtnCd = localData.getPrinterSettings(
                printerinformationdata,
                localIo,
                interfaceType,
                printerID,
                jsonData);

            // 失敗した場合は既定値を設定して処理を継続する
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                rtnCdSettings = 7;
            }

            // These enable refinements depend on the device ID and auto-cut support that
            // getPrinterSettings just stored, so they must stay after it.
            CustomizeValueSettingData customizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
            customizeValueSettingData.setEnableDataSpecial( localData.getmDeviceID() );
            AutoCutSettingData autoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();
            autoCutSettingData.setEnableDataSpecial(localData.getmDeviceID(),
                localData.isAutoCutSupported());
            PrinterControlSettingData printerControlSettingData = mPrinterSettingStore.getPrinterControlSettingData();
            printerControlSettingData.setEnableDataSpecial( localData.getmDeviceID() );

            //ARP設定情報をストアに設定します。
            rtnCd = mPrinterSettingStore.getaRPSettingData().getARPSettingData(
                localIo, 1, interfaceType, getApplicationContext());

            // Every later read uses this pattern: a nonzero code resets the store to defaults and
            // returns 7 at once, so later blocks are not read.
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            //プリンタ制御設定情報をストアに設定します。
            rtnCd = printerControlSettingData.getPrinterControllSettingData(
                localIo, 1, printerID, interfaceType, getApplicationContext());

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            //近接自動カット設定情報をストアに設定します。
            rtnCd = autoCutSettingData.getAutoCutSettingData(
                localIo, 1);

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // Runs only after a successful auto-cut read so the spinner position matches the value
            // just read.
            autoCutSettingData.initCloseToAutoCutSpinnerPosition();
            
            // Logo settings are read over the open connection with the same mode argument of 1 as
            // the other blocks.
            rtnCd = mPrinterSettingStore.getLogoSettingData().getLogoSettingData(
                localIo, 1);

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            //カスタマイズ設定を取得します。
            rtnCd = customizeValueSettingData.getCustomizeValueSettingData(
                localIo, 1, getApplicationContext());

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            //JSONデータからカスタマイズ設定を取得します。
            if (jsonData != null) {
                // Without JSON the code from the command read above (0 by this point) is kept, so
                // the check below passes.
                rtnCd = customizeValueSettingData.getCustomizeValueSettingData(jsonData, 1);
            }

            // The JSON customize read can still fail after the command read succeeded, and that
            // failure also resets to defaults and returns 7.
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // フォント設定を取得します。
            rtnCd = mPrinterSettingStore.getFontSettingData().getFontSettingData(localIo);

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // ブザー設定を取得します。
            rtnCd = mPrinterSettingStore.getBuzzerSettingData().getBuzzerSettingData(localIo);

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            BluetoothSettingData bluetoothSettingData = mPrinterSettingStore.getBluetoothSetingData();
            rtnCd = bluetoothSettingData.getPrinterSetting(localIo, 1);
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // The Wi-Fi read also receives mPrinterInfo, the saved printer record.
            rtnCd = mPrinterSettingStore.getWiFiSetingData().get(localIo, mPrinterInfo);
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            rtnCd = mPrinterSettingStore.getInterfaceSettingData().getInterfaceSettingData(
                localIo, 1, getApplicationContext());

            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // Display info from JSON is set only when JSON exists, before the settings read below.
            CustomerDisplaySettingData customerDisplaySettingData = mPrinterSettingStore.getCustomerDisplaySettingData();
            if (jsonData != null) {
                customerDisplaySettingData.setCustomerDisplayInfo(getApplicationContext(), printerID, jsonData.getJSONObj());
            }
            // Without a configuration manager no display read happens and rtnCd keeps the
            // interface read's 0.
            PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();

            if (printerConfigManager != null) {
                // A configuration MSW entry of "1" reads the display settings with commands; any
                // other value reads them from jsonData.
                if (printerConfigManager.getPrinterConfiguration(printerID).getDM("MSW").compareTo("1") == 0 ) {
                    rtnCd = customerDisplaySettingData.getCustomerDisplaySettingData(localIo, 1, getApplicationContext());
                } else {
                    rtnCd = customerDisplaySettingData.getCustomerDisplaySettingData(jsonData, 1);
                }
            }
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // With JSON the barcode settings are read from it first. If that fails, the block is
            // enabled and read by command, and without JSON the command read is used directly.
            BarcodeScannerSettingData barcodeScannerSettingData = mPrinterSettingStore.getBarcodeScannerSettingData();
            if (jsonData != null) {
                rtnCd = barcodeScannerSettingData.getPrinterSetting(jsonData, 1);
                // JSONから取得できない場合はコマンドで取得
                if (0 != rtnCd) {
                    // Enables the block before the command fallback, so the fallback read is not
                    // skipped.
                    barcodeScannerSettingData.setEnable(true);
                    rtnCd = barcodeScannerSettingData.getPrinterSetting(localIo, 1);
                }
            } else {
                rtnCd = barcodeScannerSettingData.getPrinterSetting(localIo, 1);
            }
            if (!(0 == rtnCd)) {
                setDefaultData(mPrinterSettingStore);
                return 7;
            }

            // The TSE manager is loaded only when it reports support; its result does not change
            // the returned code.
            TSEManager tseManager = mPrinterSettingStore.getTSEManager();
            if (tseManager.isSupport()) {
                tseManager.initialize(localIo);
                tseManager.loadTSEInformation();
            }
            // 0 when every read succeeded, or 7 when only the general information read fell back
            // to defaults.
            return rtnCdSettings;
        }

        /**
         * Resets nine blocks; the Bluetooth, Wi-Fi and barcode scanner data keep whatever was read
         * before the failure.
         */
        private void setDefaultData(PrinterSettingStore printerSettingStore){
            printerSettingStore.getaRPSettingData().setDefault();
            printerSettingStore.getPrinterControlSettingData().setDefault();
            printerSettingStore.getAutoCutSettingData().setDefault();
            printerSettingStore.getLogoSettingData().setDefault();
            printerSettingStore.getCustomizeValueSetting().setDefault();
            printerSettingStore.getFontSettingData().setDefault();
            printerSettingStore.getBuzzerSettingData().setDefault();
            printerSettingStore.getInterfaceSettingData().setDefault();
            printerSettingStore.getCustomerDisplaySettingData().setDefault();
        }
    }

    /**
     * Checks that the saved printer can take a firmware update, then opens the file selection
     * screen. The worker opens the connection, reads the name, firmware version and optional JSON
     * into mConnectPrinterData, closes the connection, then validates. It returns 9 with no saved
     * printer, 1 on connection errors, 5 for missing data, 2 for a different printer and 10 for an
     * unexpected firmware version format.
     */
    private class GetFirmwareUpdatePrinterSettingsTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Same modal progress dialog handling as GetPrinterSettingsTask.
         */
        private CustomProgressDialog mProgressDialog;

        /**
         * The firmware version must split on spaces into exactly this many parts, with this text
         * at the second index.
         */
        private final String mFirmwareNormalDestination = "ESC/POS";
        private final int mFirmwareVersionSeparatedCount = 2;
        private final int mFirmwareVersionDerivativeIndex = 1;

        /**
         * Name read from the printer; getJSONPrinterInformation also uses it as the printer ID.
         */
        private String mDeviceName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new CustomProgressDialog(MainActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            int rtnCd;

            // Unlike the settings task, this one checks for a saved printer itself and returns 9,
            // the same code callStatus shows.
            if (!AppPrefs.isExistPrinterInfo(getApplicationContext())) {
                return 9;
            }

            TMUtilityApplication localApp = ((TMUtilityApplication) getApplication());
            EpsonIo localIo = localApp.getIoObj();
            int interfaceType = -1;
            switch (mPrinterInfo.getDeviceType()) {
                case 0:
                    interfaceType = 257;
                    break;
                case 1:
                    interfaceType = 258;
                    break;
                case 2:
                    interfaceType = 259;
                    break;
                default:
                    break;
            }

            //アクセサリー用WiFiプリンタの場合はIPアドレスをMACから更新する
            if (!updateIpAddressFromMacAddress()) {
                return 1;
            }

            // An open failure returns 1 without closing, since nothing was opened.
            try {
                localIo.open(interfaceType, mPrinterInfo.getAddress(), null);
            } catch (EpsonIoException e) {
                e.printStackTrace();
                return 1;
            }

            // These calls use the PrinterInfoGetter class from the firmwareupdate package, not the
            // inner class of the same name in this file.
            mDeviceName = com.epson.tmutility.firmwareupdate.PrinterInfoGetter.getPrinterName(localIo);
            String firmwareVersionText = com.epson.tmutility.firmwareupdate.PrinterInfoGetter.getFirmwareVersion(localIo);
            // Stored before validation, but mConnectPrinterData is passed on only when the result
            // is 0.
            mConnectPrinterData.setFirmwareVersion(firmwareVersionText);
            mConnectPrinterData.setProductName(mDeviceName);
            // The JSON support check uses the name read from the printer, not the saved one.
            if (isEnableGSParenIcommand(mDeviceName)) {
                //deviceInformationInfo用
                String[] deviceInformation = new String[1];

                rtnCd = getJSONPrinterInformation(localIo, interfaceType, deviceInformation);
                if(rtnCd != 0) {
                    try {
                        localIo.close();
                    } catch (EpsonIoException e) {
                        e.printStackTrace();
                    }
                    return rtnCd;
                }
                mConnectPrinterData.setPrinterInfo(deviceInformation[0]);
            }

            // The connection is always closed before validation, so the firmware screen starts
            // without an open connection, and a close failure returns 1.
            try {
                localIo.close();
            } catch (EpsonIoException e) {
                e.printStackTrace();
                return 1;
            }

            // Empty name or version means the printer's identity could not be read, so 5 is
            // returned.
            if (mDeviceName.isEmpty() || firmwareVersionText.isEmpty()) {
                return 5;
            }

            // A printer other than the saved one returns 2, the same code the settings task uses
            // for an ID mismatch.
            if (!mPrinterInfo.getPrinterName().equals(mDeviceName)) {
                return 2;
            }

            // Example: a version text "a b" with b equal to "ESC/POS" passes; "a b c" has three
            // parts, so it returns 10.
            String[] firmwareVersionSeparated = firmwareVersionText.split(" ");
            if (firmwareVersionSeparated.length != mFirmwareVersionSeparatedCount) {
                return 10;
            }
            if (!firmwareVersionSeparated[mFirmwareVersionDerivativeIndex].equals(mFirmwareNormalDestination)) {
                return 10;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if ((null != mProgressDialog)) {
                mProgressDialog.dismiss();
            }

            // Only 0 opens the firmware screen; every other code is shown as its converted
            // message.
            if (0 == result) {
                callFirmwareUpdate();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(PrinterUtil.convertErrorCode(MainActivity.this, result));
                builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Intentionally Blank
                    }
                });
                builder.create();
                builder.show();
            }
        }

        /**
         * for TMi対応
         * @param localIo
         * @param interfaceType
         * @param deviceInformation
         */
        private int getJSONPrinterInformation(EpsonIo localIo, int interfaceType, String[] deviceInformation) {
            String interfaceName = PrinterUtil.getInterfaceName(mPrinterInfo);
            byte support = PrinterUtil.isSupportBinary(mDeviceName, interfaceType, interfaceName);

            int rtnCd;
            JSONPrinterInformationEngine jEngine = new JSONPrinterInformationEngine(localIo, interfaceType, mDeviceName,
                                                                                    support);
            // Returns 5 when the read fails or yields no string, and otherwise 0 with the JSON
            // text in deviceInformation[0].
            rtnCd = jEngine.readDeviceInformation((byte) 49, deviceInformation);
            if (rtnCd != 0) {
                return 5;
            } else if (deviceInformation[0] == null) {
                return 5;
            }
            return rtnCd;
        }
    }

    /**
     * A new task is made on each tap because an AsyncTask can run only once.
     */
    private void execGetFirmwareUpdatePrinterSettingsTask() {
        GetFirmwareUpdatePrinterSettingsTask execGetPrinterSettings = new GetFirmwareUpdatePrinterSettingsTask();
        execGetPrinterSettings.execute();
    }

    /**
     * The settings menu gets the dependent entry for the given printer ID, which the caller takes
     * from the saved printer name.
     */
    private void callPrinterSettings(String printerId) {
        Intent intent = new Intent(
            MainActivity.this, PrinterSettingsMenueActivity.class);
        intent.putExtra("printerDependentInfoData", mPrinterDependentInfoMap.get(printerId));
        startActivity(intent);
    }

    /**
     * Printer selection needs no extras.
     */
    private void callChoosePrinter() {
        Intent intent = new Intent(
            MainActivity.this, ChoosePrinterActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the Wi-Fi setup wizard from the "printer set up" row.
     */
    private void callNewPrinterSetup() {
        Intent intent = new Intent(
            MainActivity.this, WiFiSetupWizardActivity.class);
        startActivity(intent);
    }
    
    /**
     * Opens the Bluetooth setup wizard row's screen.
     */
    private void callBtSetupWizard() {
        Intent intent = new Intent(
            MainActivity.this, BluetoothSetupWizardActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the data collected by the firmware task under the "CONNECT_PRINTER_DATA" key.
     */
    private void callFirmwareUpdate() {
        Intent intent = new Intent(MainActivity.this, FirmwareUpdateFileSelectActivity.class);
        intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
        startActivity(intent);
    }

    //メニューのIDにより処理を置き換える。
    private void doAction(int id) {
        // Settings and firmware update go through background tasks; the other actions start their
        // screens or checks at once.
        switch (id) {
        case ACTION_CALL_CHOOSE_PRINTER:
            callChoosePrinter();
            break;
        case ACTION_CALL_WIFI_SETUP_WIZARD:
            callNewPrinterSetup();
            break;
        case ACTION_CALL_BLUETOOTH_SETUP_WIZARD:
            callBtSetupWizard();
            break;
        case ACTION_CALL_CHECK_STATUS:
            callStatus();
            break;
            
        case ACTION_CALL_UTILITY:
            execGetPrinterSettingsTask();
            break;
            
        case ACTION_CALL_FIRMWARE_UPDATE:
            execGetFirmwareUpdatePrinterSettingsTask();
            break;
        case ACTION_CALL_DEMONSTRATION:
            callDemonstration();
            break;
            
        // Setting status 4 first makes updateTopView start a new check instead of showing the old
        // result.
        case ACTION_CALL_CHECK_CONNECTION:
            mStatuscls.setPrinterConnectStatus(4);
            updateTopView();
            break;
        case ACTION_CALL_OPERATION_TEST:
            callOperationTest();
            break;
            
        // ACTION_CALL_BLANK and the -1 used for header rows fall here and do nothing.
        default:
            break;
        }
    }

    /**
     * プリンタの接続確認
     */
    private void checkPrinterConnection(final int interfaceType, String Address) {

        // Saved to a field because the worker thread reads it in checkBTConnected.
        mPrinterAddress = Address;

        // The check runs on a plain thread, and the result reaches the UI only through
        // runOnUiThread at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Setting status 1 first makes a settings read that starts during the check wait
                // for it.
                mStatuscls.setPrinterConnectStatus(1);
                    switch (interfaceType) {
                        case 0:
                            // For Wi-Fi the IP lookup is retried every 300 ms. The first success
                            // is followed by an open check. If TCP_RESPONSE_TIMEOUT (5000 ms)
                            // passes first, or the sleep is interrupted, the status becomes 3.
                            long startTime = System.currentTimeMillis();
                            for (;;) {
                                //アクセサリー用WiFiプリンタの場合はIPアドレスをMACから更新するので成功するまで取得する
                                if (updateIpAddressFromMacAddress()) {
                                    //Wifiプリンタ接続チェック
                                    mStatuscls.setPrinterConnectStatus(
                                            checkConnectStatus(257));
                                    break;
                                }

                                // The deadline is checked only between attempts, so one slow
                                // lookup can run past 5000 ms before the status becomes 3.
                                if( (TCP_RESPONSE_TIMEOUT - (System.currentTimeMillis() - startTime)) < 0){
                                    mStatuscls.setPrinterConnectStatus(3);
                                    break;
                                }

                                try {
                                    Thread.sleep(WAIT_WIFI_CHECK);
                                } catch (InterruptedException e) {
                                    mStatuscls.setPrinterConnectStatus(3);
                                    break;
                                }
                            }
                            break;

                        case 1:
                            // A Bluetooth printer that is not bonding or bonded is marked 3
                            // without any open attempt.
                            if(checkBTConnected()){
                                mStatuscls.setPrinterConnectStatus(checkConnectStatus(258));
                            }else{
                                mStatuscls.setPrinterConnectStatus(3);
                            }

                            break;
                        case 2:
                            // USB goes straight to the open check with no extra test.
                            mStatuscls.setPrinterConnectStatus(checkConnectStatus(259));
                            break;
                        default:
                            break;
                    }
                // Views can only be changed on the UI thread, so the final status is posted there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateprinterStatus(mStatuscls.getPrinterConnectStatus());
                    }
                });
            }
        }).start();
    }

    /**
     * Returns 2 when open and close both succeed and 3 when either fails. A failed write is
     * ignored, so it does not count against reachability.
     */
    private int checkConnectStatus(int interfaceType){
        EpsonIo localIo = ((TMUtilityApplication) getApplication()).getIoObj();
        try {
            // This open also passes the application context, unlike the three-argument opens in
            // the tasks.
            localIo.open(
                    interfaceType,
                    mPrinterInfo.getAddress(),
                    null,
                    getApplicationContext());
        } catch (EpsonIoException e) {
            // An open failure returns 3 at once without closing.
            return 3;
        }

        // Pauses 300 ms after opening and before sending.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            //使用しない
        }

        // ESC = 1 を送信
        byte [] data = new byte[3];
        data[0] = 0x1b;
        data[1] = 0x3d;
        data[2] = 0x01;

        try {
            // Sends the ESC = 1 command from the settings task, with the same timeout.
            localIo.write(data, 0, data.length, 1000);
        } catch (EpsonIoException e) {
            // 処理無し
        }

        // A close failure also counts as not connected.
        try {
            localIo.close();
        } catch (EpsonIoException e) {
            return 3;
        }
        return 2;
    }

    private boolean checkBTConnected(){
        // These values match Android's BluetoothDevice.BOND_BONDING and BOND_BONDED constants.
        final int BOND_BONDING = 11;
        final int BOND_BONDED = 12;
        BluetoothAdapter lBluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice lBluetoothDevice =
                lBluetoothAdapter.getRemoteDevice(mPrinterAddress);

        int bondState= lBluetoothDevice.getBondState();
        // Only the bond state is checked; no link to the printer is opened here.
        return (bondState == BOND_BONDING || bondState == BOND_BONDED);
    }
    
    /**
     * Positions here count menu items only, since the list's header wrapper subtracts header rows
     * before calling this adapter.
     */
    private class MainMenuAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Positions past the end give null instead of throwing.
            return (mMenuList.size() > position) ?  mMenuList.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Views without a holder tag, including the blank separator layout, are inflated again
            // instead of reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.main_listitem_icon);
                holder.text = (TextView)convertView.findViewById(R.id.main_listitem_menu);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder)convertView.getTag();

                // Views without a holder, such as blank separator rows, are not reused here.
                if (holder == null) {
                    return convertView;
                }
            }
            // Clears the reused row first so no old icon or text shows through.
            holder.text.setText("");
            holder.icon.setImageBitmap(null);

            // Disabled rows get a fresh blank layout with no tag, so a later recycle of it
            // inflates a normal row again.
            if(!isEnabled(position)){
                convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
            }else {
                MenuItem item = getItem(position);

                int iconId = item.getIconId();
                holder.icon.setImageResource(iconId);
                int textId = item.getTextId();
                holder.text.setText(textId);
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows with text id 0 are separators and cannot be tapped, so they never reach the
            // click listener.
            return (getItem(position).getTextId() != 0);
        }

        /**
         * Caches the icon and text views so a recycled row skips findViewById.
         */
        class ViewHolder {
            ImageView icon;
            TextView text;
        }

    }

    /**
     * Asks whether to turn Wi-Fi on. Yes registers for the Wi-Fi broadcasts and enables the radio,
     * so broadcastCallback reruns the check later. No marks the printer as not connected at once.
     */
    private void msgWiFiEnabled() {

        MessageBox dialog = new MessageBox(this) {

            @Override
            protected void onButtonClick ( DialogInterface dialog , int whichButton ) {
                switch(whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The filter holds every action listed in IntentListWiFi, so
                        // broadcastCallback sees the Wi-Fi state change.
                        IntentFilter filter = new IntentFilter();
                        IntentListWiFi[] actionYpe = IntentListWiFi.values();

                        for(IntentListWiFi lActiontype:actionYpe){
                            filter.addAction(lActiontype.getAction());
                        }
                        mBroadcastManager.registFilter(MainActivity.this,filter);
                        mBroadcastManager.registCallback(MainActivity.this);
                        // The receiver is registered before the radio is switched on, so the
                        // "enabled" broadcast is not missed.
                        mWifiController.setEnabled(true);
                        break;

                    // Declining sets status 3 and refreshes the header, which also adds the search
                    // row.
                    case DialogInterface.BUTTON_NEGATIVE:
                        mStatuscls.setPrinterConnectStatus(3);
                        updateprinterStatus(3);
                        break;
                }
            }

        };

        dialog.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi),getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        dialog.show();
    }

    /**
     * Same flow as msgWiFiEnabled, using the Bluetooth broadcasts from IntentListBluetooth and the
     * Bluetooth controller.
     */
    private void msgBluetoothEnabled() {
        MessageBox dialog = new MessageBox(this) {

            @Override
            protected void onButtonClick ( DialogInterface dialog , int whichButton ) {
                switch(whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        IntentFilter filter = new IntentFilter();
                        IntentListBluetooth[] actionYpe = IntentListBluetooth.values();

                        for(IntentListBluetooth lActiontype:actionYpe){
                            filter.addAction(lActiontype.getAction());
                        }
                        mBroadcastManager.registFilter(MainActivity.this,filter);
                        mBroadcastManager.registCallback(MainActivity.this);
                        // Registration happens first here too, so the STATE_ON broadcast reaches
                        // broadcastCallback.
                        mBluetoothController.setEnabled(null, true);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        mStatuscls.setPrinterConnectStatus(3);
                        updateprinterStatus(3);
                        break;
                }
            }

        };

        dialog.intMessageBox(null,getString(R.string.CP_Msg_TurnOnBluetooth),getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        dialog.show();

    }

    /**
     * One menu row: an icon, a text resource and the action id that doAction runs. A text id of 0
     * marks a blank separator row.
     */
    private static class MenuItem{

        private int mIconId ;

        /**
         * A value of 0 means no text, which is what marks the row disabled.
         */
        private int mTextId;

        private int mActionId;

        int getIconId() {
            return mIconId;
        }

        void setIconId(int mIconId) {
            this.mIconId = mIconId;
        }

        public int getTextId() {
            return mTextId;
        }

        public void setTextId(int mTextId) {
            this.mTextId = mTextId;
        }

        public int getActionId() {
            return mActionId;
        }

        public void setActionId(int mActionId) {
            this.mActionId = mActionId;
        }
    }

}
