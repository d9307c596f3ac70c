/*
 * Builds the list of network-setting screens that fit the current printer and opens the one the
 * user taps. onCreate calls initMenuList unless the base class reports a restarted screen.
 * initMenuList reads the application's PrinterSettingStore (its batch-save map and JSON data) and
 * the printer configuration to decide which entries to add. Each entry pairs a string resource
 * with an action id. A tap hands the row's action id to doAction, whose switch picks one call
 * method that starts the matching settings activity. Back goes through an OnBackPressedCallback to
 * onBackEvent, which finishes the screen.
 */
package com.epson.tmutility.printersettings.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.cloudservice.CloudServiceData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSPrintLiteData;
import com.epson.tmutility.datastore.printersettings.network.ethernet.TMiEthernetData;
import com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.network.administrator.AdministratorSettingsActivity;
import com.epson.tmutility.printersettings.network.bonjour.BonjourSettingsActivity;
import com.epson.tmutility.printersettings.network.cloudservice.CloudServiceActivity;
import com.epson.tmutility.printersettings.network.dns.DNSSettingsActivity;
import com.epson.tmutility.printersettings.network.eposprintlite.ePOSPrintLiteSettingsActivity;
import com.epson.tmutility.printersettings.network.ethernet.EthernetSettingsActivity;
import com.epson.tmutility.printersettings.network.ipaddress.IPAddressSettingsActivity;
import com.epson.tmutility.printersettings.network.ipfilter.IPFilterSettingsActivity;
import com.epson.tmutility.printersettings.network.networksecurity.NetworkSecurityActivity;
import com.epson.tmutility.printersettings.network.snmp.SNMPSettingsActivity;
import com.epson.tmutility.printersettings.network.snmpv3.SNMPv3SettingsActivity;
import com.epson.tmutility.printersettings.network.timeconfiguration.TimeServerSettingsActivity;
import com.epson.tmutility.printersettings.network.timeout.TimeoutSettingsActivity;
import com.epson.tmutility.printersettings.network.webconfig.WebConfigActivity;
import com.epson.tmutility.printersettings.network.wifi.WirelessSettingsActivity;
import com.epson.tmutility.printersettings.network.wifidirect.WiFiDirectSettingsActivity;

import java.util.HashMap;

/**
 * The type Network settings menu activity.
 */
public class NetworkSettingsMenuActivity extends BasePrinterSettingActivity implements View.OnClickListener {
    /**
     * Action ids carried by each MenuItem and matched in doAction. They only need to be distinct,
     * not ordered or contiguous: SNMPv3 uses 13 while sitting between SNMP (6) and Timeout (7) in
     * the menu. A new entry needs a fresh value here, a case in doAction and a setMenuItemValues
     * call in initMenuList.
     */
    private static final int ACTION_CALL_ADMINISTRATOR_SETTINGS = 1;
    private static final int ACTION_CALL_IPADDRESS_SETTINGS = 2;
    private static final int ACTION_CALL_DNS = 3;
    private static final int ACTION_CALL_ETHERNET = 4;
    private static final int ACTION_CALL_WIRELESS = 5;
    private static final int ACTION_CALL_SNMP = 6;
    private static final int ACTION_CALL_SNMPv3 = 13;
    private static final int ACTION_CALL_TIMEOUT = 7;
    private static final int ACTION_CALL_BONJOUR = 8;
    private static final int ACTION_CALL_TIME_SERVER = 9;
    private static final int ACTION_CALL_IP_FILTER = 10;
    private static final int ACTION_CALL_WEB_CONFIG = 11;
    private static final int ACTION_CALL_EPOS_PRINT_LITE = 12;
    private static final int ACTION_CALL_WIFI_DIRECT = 14;
    private static final int ACTION_CALL_NETWORK_SECURITY = 15;
    private static final int ACTION_CALL_CloudService = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout passed to the base class must contain presentPrinterSetting_list_menu,
        // because initMenuList looks that list view up.
        super.onCreate(savedInstanceState, R.layout.activity_utility_printer_settings);

        // On a restarted screen setup stops here, so neither the menu nor this class's back
        // callback is set up.
        if (isRestartScreen) {
            return;
        }

        //リストを初期化
        initMenuList();

        // Back処理を作成
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            // The callback is created enabled (true), so the dispatcher routes each Back press to
            // it while this activity is showing.
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        // コールバックの追加
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * Back Eventを処理します。
     * <p>
     * Back (戻る)ボタンの指定時に、画面を終了します。
     */
    public void onBackEvent() {
        // Only finishes: this screen holds no edited values of its own to save or return.
        finish();
    }

    /**
     * メニューリストを初期化します。
     */
    private void initMenuList() {
        // Every menu decision reads state shared through the application object: the settings
        // store supplies the batch-save map, keyed by names such as TMiEthernet, and the printer's
        // JSON data.
        TMUtilityApplication app = ((TMUtilityApplication) getApplication());
        PrinterSettingStore store = app.getPrinterSettingStore();
        HashMap<String, BatchSaveData> batchDataMap = store.getBatchSaveDataMap();

        MenuAdapter adapter = new MenuAdapter(getApplicationContext());

        // FW12対応プリンター判定
        PrinterConfiguration printerConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(app.getPrinterName());
        // isFW12 stays false when no configuration is registered for the printer name. With true
        // the menu gains Wi-Fi Direct and SNMPv3 and drops IP Filter; with false the reverse.
        boolean isFW12 = false;
        if (printerConfig != null) {
            isFW12 = printerConfig.isSupport("NetworkFW12");
        }
        adapter.clear();
        // The order of setMenuItemValues calls is the display order; Administrator, IP address and
        // DNS are always the first three rows.
        setMenuItemValues(adapter, R.string.TMNC_Title_Administrator, ACTION_CALL_ADMINISTRATOR_SETTINGS);
        setMenuItemValues(adapter, R.string.TMNC_Title_IPAddress, ACTION_CALL_IPADDRESS_SETTINGS);
        setMenuItemValues(adapter, R.string.TMNC_Title_DNS, ACTION_CALL_DNS);

        JSONData jsonData = store.getJsonData();
        String modelName = jsonData.getJSONValue("PrinterSpec/Product/ProductName");
        // For the one model name checked here, Wireless is added only when getJSONValue2 finds no
        // serial interface in the spec (returns null). Every other model gets Wireless only when
        // its settings contain a WifiCfg node.
        if (modelName.equals("TM-L100")) {
            String com = jsonData.getJSONValue2("PrinterSpec/Interface/Serial");
            if (com == null) {
                // Wi-Fi設定は、シリアルポートがある機種は表示しない。
                setMenuItemValues(adapter, R.string.TMNC_Title_Wireless, ACTION_CALL_WIRELESS);
            }
        } else {
            String n = jsonData.getJSONValue2("Setting/WifiCfg");
            if (n != null) {
                // Wi-Fi設定は、Wi-Fi設定項目がある機種のみ表示する。
                setMenuItemValues(adapter, R.string.TMNC_Title_Wireless, ACTION_CALL_WIRELESS);
            }
        }

        if (isFW12) {
            setMenuItemValues(adapter, R.string.TMNC_Title_WiFiDirect, ACTION_CALL_WIFI_DIRECT);
        }

        // Entries backed by batch-save data appear only when that entry's data class is non-null;
        // Web Config, ePOS-Print and Cloud Service below follow the same rule.
        TMiEthernetData ether = (TMiEthernetData) batchDataMap.get("TMiEthernet").getDataClass();
        if (ether != null) {
            setMenuItemValues(adapter, R.string.TMNC_Title_Ethernet, ACTION_CALL_ETHERNET);
        }
        setMenuItemValues(adapter, R.string.TMNC_Title_SNMP, ACTION_CALL_SNMP);
        if (isFW12) {
            setMenuItemValues(adapter, R.string.TMNC_Title_SNMPv3, ACTION_CALL_SNMPv3);
        }
        setMenuItemValues(adapter, R.string.TMNC_Title_Timeout, ACTION_CALL_TIMEOUT);
        setMenuItemValues(adapter, R.string.TMNC_Title_Bonjour, ACTION_CALL_BONJOUR);
        setMenuItemValues(adapter, R.string.TMNC_Title_TimeServer, ACTION_CALL_TIME_SERVER);
        // IP Filter is the one entry shown only when the FW12 feature is absent.
        if (!isFW12) {
            setMenuItemValues(adapter, R.string.TMNC_Title_IPFilter, ACTION_CALL_IP_FILTER);
        }
        TMiWebConfigData config = (TMiWebConfigData) batchDataMap.get("TMiWebConfig").getDataClass();
        if (config != null) {
            setMenuItemValues(adapter, R.string.TMNC_Title_WebConfig, ACTION_CALL_WEB_CONFIG);
        }
        // Network Security is added for every printer, whatever the configuration says.
        setMenuItemValues(adapter, R.string.TMNC_Title_NetworkSecurity, ACTION_CALL_NETWORK_SECURITY);

        TMNePOSPrintLiteData epos = (TMNePOSPrintLiteData) batchDataMap.get("TMNePOSPrint").getDataClass();
        if (epos != null) {
            setMenuItemValues(adapter, R.string.EPOS_Title_Epos_Print, ACTION_CALL_EPOS_PRINT_LITE);
        }
        //CloudService
        CloudServiceData cloudService = (CloudServiceData) batchDataMap.get("CloudService").getDataClass();
        if (cloudService != null) {
            setMenuItemValues(adapter, R.string.TMNC_Title_CloudService, ACTION_CALL_CloudService);
        }

        // The item is read back from the adapter by position, so taps still map to the right
        // action id when rows are skipped. For example, when Wireless is absent, position 3 is
        // whatever entry was added fourth, not Wireless.
        final ListView listView = findViewById(R.id.presentPrinterSetting_list_menu);
        listView.setOnItemClickListener((parent, view, position, l) -> {
            MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
            doAction(item.getActionId());
        });
        // The adapter is set after all items are added and the click listener is attached, so the
        // list shows the full filtered menu.
        listView.setAdapter(adapter);
    }

    /**
     * Wraps a title resource and an action id in a new MenuItem and appends it to the end of the
     * adapter.
     */
    private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId) {
        MenuItem item = new MenuItem();
        item.setTextId(textId);
        item.setActionId(actionId);
        adapter.addItem(item);
    }

    /**
     * Ids with no case fall to default and do nothing, so a row whose constant lacks a case here
     * ignores taps.
     */
    void doAction(int actionId) {
        switch (actionId) {
            case ACTION_CALL_ADMINISTRATOR_SETTINGS:
                callAdministratorSettings();
                break;
            case ACTION_CALL_IPADDRESS_SETTINGS:
                callIPAddressSettings();
                break;
            case ACTION_CALL_DNS:
                callDnsSettings();
                break;
            case ACTION_CALL_ETHERNET:
                callEthernetSettings();
                break;
            case ACTION_CALL_WIRELESS:
                callWirelessSettings();
                break;
            case ACTION_CALL_SNMP:
                callSnmpSettings();
                break;
            case ACTION_CALL_SNMPv3:
                callSNMPv3();
                break;
            case ACTION_CALL_TIMEOUT:
                callTimeoutSettings();
                break;
            case ACTION_CALL_BONJOUR:
                callBonjourSettings();
                break;
            case ACTION_CALL_TIME_SERVER:
                callTimeServerSettings();
                break;
            case ACTION_CALL_IP_FILTER:
                callIPFilterSettings();
                break;
            case ACTION_CALL_WEB_CONFIG:
                callWebConfigSettings();
                break;
            case ACTION_CALL_EPOS_PRINT_LITE:
                callePOSPrintLiteSettings();
                break;
            case ACTION_CALL_WIFI_DIRECT:
                callWifiDirect();
                break;
            case ACTION_CALL_NETWORK_SECURITY:
                callNetworkSecurity();
                break;
            case ACTION_CALL_CloudService:
                callCloudService();
                break;
            default:
                break;
        }
    }

    /**
     * Each call method starts its screen with an explicit Intent carrying no extras and does not
     * wait for a result, so nothing is passed to the target from this menu.
     */
    private void callAdministratorSettings() {
        Intent intent = new Intent(this, AdministratorSettingsActivity.class);
        startActivity(intent);
    }

    private void callIPAddressSettings() {
        Intent intent = new Intent(this, IPAddressSettingsActivity.class);
        startActivity(intent);
    }

    private void callDnsSettings() {
        Intent intent = new Intent(this, DNSSettingsActivity.class);
        startActivity(intent);
    }

    private void callEthernetSettings() {
        Intent intent = new Intent(this, EthernetSettingsActivity.class);
        startActivity(intent);
    }

    private void callWirelessSettings() {
        Intent intent = new Intent(this, WirelessSettingsActivity.class);
        startActivity(intent);
    }

    private void callSnmpSettings() {
        Intent intent = new Intent(this, SNMPSettingsActivity.class);
        startActivity(intent);
    }

    private void callTimeoutSettings() {
        Intent intent = new Intent(this, TimeoutSettingsActivity.class);
        startActivity(intent);
    }

    private void callBonjourSettings() {
        Intent intent = new Intent(this, BonjourSettingsActivity.class);
        startActivity(intent);
    }

    private void callTimeServerSettings() {
        Intent intent = new Intent(this, TimeServerSettingsActivity.class);
        startActivity(intent);
    }

    private void callIPFilterSettings() {
        Intent intent = new Intent(this, IPFilterSettingsActivity.class);
        startActivity(intent);
    }

    private void callWebConfigSettings() {
        Intent intent = new Intent(this, WebConfigActivity.class);
        startActivity(intent);
    }

    private void callePOSPrintLiteSettings() {
        Intent intent = new Intent(this, ePOSPrintLiteSettingsActivity.class);
        startActivity(intent);
    }

    private void callSNMPv3() {
        Intent intent = new Intent(this, SNMPv3SettingsActivity.class);
        startActivity(intent);
    }

    private void callWifiDirect() {
        Intent intent = new Intent(this, WiFiDirectSettingsActivity.class);
        startActivity(intent);
    }

    private void callNetworkSecurity() {
        Intent intent = new Intent(this, NetworkSecurityActivity.class);
        startActivity(intent);
    }

    private void callCloudService() {
        Intent intent = new Intent(this, CloudServiceActivity.class);
        startActivity(intent);
    }

    /**
     * No view in this class registers this listener; list taps go through the item-click listener
     * set in initMenuList.
     */
    @Override
    public void onClick(View v) {}
}
