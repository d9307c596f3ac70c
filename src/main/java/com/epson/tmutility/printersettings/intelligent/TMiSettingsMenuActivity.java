/*
 * Shows a menu of TMi settings screens, with one entry for each settings group whose batch-save
 * data exists in the application's printer setting store. initMenuList reads each group's data
 * object from the batch-save map, and setMenuItemValues adds a MenuItem with a title string and an
 * action id only when that object is non-null. The finished MenuAdapter is then attached to the
 * ListView. A tap reads the action id back from the tapped MenuItem, and doAction maps it to a
 * call method that starts the matching settings activity with a plain Intent. The menu is built in
 * onCreate only when the activity is not being restarted.
 */
package com.epson.tmutility.printerSettings.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.devicedatanotification.DeviceDataNotificationActivity;
import com.epson.tmutility.printerSettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.printerSettings.intelligent.documentpath.DocumentPathActivity;
import com.epson.tmutility.printerSettings.intelligent.eposdevice.EPOSDeviceActivity;
import com.epson.tmutility.printerSettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.printerSettings.intelligent.eposprint.EPOSPrintActivity;
import com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices.OmniLinkMerchantServicesActivity;
import com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.printerSettings.intelligent.php.PHPActivity;
import com.epson.tmutility.printerSettings.intelligent.printforwarding.PrintForwardingActivity;
import com.epson.tmutility.printerSettings.intelligent.proxy.ProxyActivity;
import com.epson.tmutility.printerSettings.intelligent.registprinter.DeviceManagementMenuActivity;
import com.epson.tmutility.printerSettings.intelligent.serverdirectprint.ServerDirectPrintActivity;
import com.epson.tmutility.printerSettings.intelligent.statusnotification.StatusNotificationActivity;
import com.epson.tmutility.printerSettings.intelligent.transferprintdata.TMiTransferPrintData;
import com.epson.tmutility.printerSettings.intelligent.transferprintdata.TransferPrintDataActivity;
import com.epson.tmutility.printerSettings.intelligent.webcontents.WebContentsActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;

import java.util.HashMap;

/**
 * Implements View.OnClickListener, but its onClick is empty; list taps go through the ListView
 * item listener set up in initMenuList instead.
 */
public class TMiSettingsMenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action ids only tag menu items and are matched against doAction's cases. Each value must
     * stay unique and must have a case in doAction, or tapping its entry does nothing.
     */
    private static final int ACTION_CALL_PRINT_FORWARDING = 1;
    private static final int ACTION_CALL_STATUS_NOTIFICATION = 2;
    private static final int ACTION_CALL_WEB_CONTENTS = 4;
    private static final int ACTION_CALL_PROXY = 5;
    private static final int ACTION_CALL_SERVER_DIRECT_PRINT = 6;
    private static final int ACTION_CALL_REGIST_PRINTER = 7;
    private static final int ACTION_CALL_EPOS_PRINT = 8;
    private static final int ACTION_CALL_PHP_TIME_DIFFERENCE = 9;
    private static final int ACTION_CALL_DOCUMENT_PATH = 16;
    private static final int ACTION_CALL_TRANSFER_PRINT_DATA = 17;
    private static final int ACTION_CALL_EPOS_DEVICE = 18;
    private static final int ACTION_CALL_DEVICE_DATA_NOTIFICATION = 19;
    private static final int ACTION_CALL_CLOUD_SETTINGS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first so that isRestartScreen is set before it is checked below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_printer_settings);
        //画面回転を行った場合、その復帰処理は行わず終了する
        if (isRestartScreen) return;
        // Reached only on a fresh start, so the list is filled and its click listener is installed
        // only in that case.
        initMenuList();
    }

    @Override
    public void onBackPressed() {
        // Closes this menu directly when the user goes back.
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    private  void initMenuList() {
        // A new adapter is created on each call, so the list is rebuilt from the store's current
        // batch-save data and not appended to an older adapter.
        MenuAdapter menu = new MenuAdapter(getApplicationContext());
        menu.clear();

        //取得しているバッチセーブデータを取得する
        HashMap<String, BatchSaveData> batchSaveData = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getBatchSaveDataMap();

        // Every key looked up here must exist in the map, because getDataClass is called on the
        // lookup result without a null check. The stored data object itself may be null, which
        // just leaves its entry out of the menu. For the four typed lookups, the stored object
        // must be of the cast type or null.
        TMiDeviceDataNotificationData tmiDeviceDataNotificationData = (TMiDeviceDataNotificationData) batchSaveData.get("TMiDeviceDataNotification").getDataClass();

        //「Transfer Print Data」
        TMiTransferPrintData tmiTransferPrintData = (TMiTransferPrintData) batchSaveData.get("TMiTransferPrintData").getDataClass();
        //「EPOS Device」
        TMiEPOSDeviceData tmiEPOSDeviceData = (TMiEPOSDeviceData) batchSaveData.get("TMiEPOSDevice").getDataClass();
       //  「OmniLink Cloud」
        TMiOmniLinkMerchantServicesData tmiOmniLinkMerchantServicesData = (TMiOmniLinkMerchantServicesData) batchSaveData.get("TMiOmniLinkMerchantServicesData").getDataClass();

        // These groups are kept as plain Object because setMenuItemValues only checks them for
        // null. The display order comes from the order of the setMenuItemValues calls below, not
        // from the order of these lookups or the action id values.
        Object tmiRegistPrinterData = batchSaveData.get("TMiRegistPrinter").getDataClass();
        Object tmiEPOSPrintData = batchSaveData.get("TMiEPOSPrint").getDataClass();
        Object tmiPrintForwardingData = batchSaveData.get("TMiPrintForwarding").getDataClass();
        Object tmiWebContentsData = batchSaveData.get("TMiWebContents").getDataClass();
        Object tmiServerDirectPrintData = batchSaveData.get("TMiServerDirectPrint").getDataClass();
        Object tmiStatusNotificationData = batchSaveData.get("TMiStatusNotification").getDataClass();
        Object tmiProxyData = batchSaveData.get("TMiProxy").getDataClass();
        Object tmiDocumentPathData = batchSaveData.get("TMiDocumentPath").getDataClass();
        Object tmiPHPData = batchSaveData.get("TMiPHP").getDataClass();

        //「Regist Printer」
        setMenuItemValues(tmiRegistPrinterData, menu, R.string.CM_Device_Management, ACTION_CALL_REGIST_PRINTER);

        //「EPOS Print」
        setMenuItemValues(tmiEPOSPrintData, menu, R.string.EPOS_Title_Epos_Print, ACTION_CALL_EPOS_PRINT);

        //「Print Forwarding」
        setMenuItemValues(tmiPrintForwardingData, menu, R.string.PFO_Title_Print_Forwarding, ACTION_CALL_PRINT_FORWARDING);

        //「Web Contents」
        setMenuItemValues(tmiWebContentsData, menu, R.string.WCO_Title_WebContents, ACTION_CALL_WEB_CONTENTS);

        //「Server Direct Print」
        setMenuItemValues(tmiServerDirectPrintData, menu, R.string.SDP_Title_Server_Direct_Print, ACTION_CALL_SERVER_DIRECT_PRINT);

        //「Status Notification」
        setMenuItemValues(tmiStatusNotificationData, menu, R.string.SNO_Title_Status_Notification, ACTION_CALL_STATUS_NOTIFICATION);

        //「Proxy」
        setMenuItemValues(tmiProxyData, menu, R.string.PRO_Title_Proxy, ACTION_CALL_PROXY);

        //「Web Document」
        setMenuItemValues(tmiDocumentPathData, menu, R.string.WEBD_Title_Web_Document, ACTION_CALL_DOCUMENT_PATH);


        //「PHP Timezone」
        setMenuItemValues(tmiPHPData, menu, R.string.PHPT_Title_PHP_Timezone, ACTION_CALL_PHP_TIME_DIFFERENCE);


        //「Transfer Print Data」
        setMenuItemValues(tmiTransferPrintData, menu, R.string.TPD_Title_Transfer_Print_Data, ACTION_CALL_TRANSFER_PRINT_DATA);

        //「EPOS Device」
        setMenuItemValues(tmiEPOSDeviceData, menu, R.string.POSD_Title_Epos_Device, ACTION_CALL_EPOS_DEVICE);

        //「Device Data Notification」
        setMenuItemValues(tmiDeviceDataNotificationData, menu, R.string.DDN_Title_DevData_Notification, ACTION_CALL_DEVICE_DATA_NOTIFICATION);

        //「OmniLink Cloud」
        setMenuItemValues(tmiOmniLinkMerchantServicesData, menu, R.string.OMS_Title_Cloud, ACTION_CALL_CLOUD_SETTINGS);

        //リストビュー設定
        ListView lv = (ListView)findViewById(R.id.presentPrinterSetting_list_menu);
        // Positions are not fixed, because groups with null data are skipped. The action id is
        // therefore read from the tapped item. For example, if the EPOS Print data is null,
        // position 1 holds Print Forwarding and yields id 1.
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //選択された項目のアクションIDから画面を呼び出す
                int actionId = ((MenuItem)parent.getAdapter().getItem(position)).getActionId();
                // Ids without a case in doAction are ignored there, so a tap on such an entry
                // opens nothing.
                doAction(actionId);
            }

        });
        // Attached after all items have been added, so the list appears with the full filtered
        // menu.
        lv.setAdapter(menu);
    }

    /**
     * Appends one entry to the end of the menu. textId is a string resource id for the entry's
     * title, and action_id is later returned to doAction when the entry is tapped.
     */
    private void setMenuItemValues(Object data, MenuAdapter menu, int textId, int action_id) {
        // A null data object means the group has no batch-save data, so no entry is shown for it.
        // Any non-null object counts as present, whatever its contents.
        if (data != null) {
            MenuItem item = new MenuItem();
            item.setTextId(textId);
            item.setActionId(action_id);
            menu.addItem(item);
        }
    }

    /**
     * Package-private, and it can be called with any id. Values with no matching case leave the
     * switch without any action.
     */
    void doAction(int action) {
        // Each case calls exactly one launcher method and breaks, so one tap starts at most one
        // activity.
        switch (action) {
            case ACTION_CALL_PRINT_FORWARDING:
                callPrintForwardingSettings();
                break;

            case ACTION_CALL_STATUS_NOTIFICATION:
                callStatusNotificationSettings();
                break;

            case ACTION_CALL_WEB_CONTENTS:
                callWebContentsSettings();
                break;

            case ACTION_CALL_PROXY:
                callProxySettings();
                break;

            case ACTION_CALL_SERVER_DIRECT_PRINT:
                callServerDirectPrintSettings();
                break;

            case ACTION_CALL_REGIST_PRINTER:
                callRegistPrinterSettings();
                break;

            case ACTION_CALL_EPOS_PRINT:
                callEPOSPrintSettings();
                break;

            case ACTION_CALL_PHP_TIME_DIFFERENCE:
                callPHPTimeDifferenceSettings();
                break;

            case ACTION_CALL_DOCUMENT_PATH:
                callDocumentPathSettings();
                break;

            case ACTION_CALL_TRANSFER_PRINT_DATA:
                callTransferPrintData();
                break;

            case ACTION_CALL_EPOS_DEVICE:
                callEPOSDeviceSettings();
                break;

            case ACTION_CALL_DEVICE_DATA_NOTIFICATION:
                callDeviceDataNotification();
                break;

            case ACTION_CALL_CLOUD_SETTINGS:
                callOmniLinkMerchantServices();
                break;
        }
    }

    /**
     * Each launcher builds an explicit Intent to its settings activity with no extras, so the
     * target screen must load its own data. This menu is not finished, so going back from the
     * target screen returns here.
     */
    private void callPrintForwardingSettings(){
        Intent intent = new Intent(this, PrintForwardingActivity.class);
        startActivity(intent);
    }

    /**
     * Started for ACTION_CALL_STATUS_NOTIFICATION.
     */
    private void callStatusNotificationSettings(){
        Intent intent = new Intent(this, StatusNotificationActivity.class);
        startActivity(intent);
    }

    private void callWebContentsSettings(){
        Intent intent = new Intent(this, WebContentsActivity.class);
        startActivity(intent);
    }

    /**
     * Started for ACTION_CALL_PROXY.
     */
    private void callProxySettings(){
        Intent intent = new Intent(this, ProxyActivity.class);
        startActivity(intent);
    }

    private void callServerDirectPrintSettings(){
        Intent intent = new Intent(this, ServerDirectPrintActivity.class);
        startActivity(intent);
    }

    /**
     * The Regist Printer action id opens DeviceManagementMenuActivity, the screen titled by
     * CM_Device_Management.
     */
    private void callRegistPrinterSettings(){
        Intent intent = new Intent(this, DeviceManagementMenuActivity.class);
        startActivity(intent);
    }

    private void callEPOSPrintSettings(){
        Intent intent = new Intent(this, EPOSPrintActivity.class);
        startActivity(intent);
    }

    /**
     * The PHP time difference action opens PHPActivity, the screen listed under the PHP Timezone
     * title.
     */
    private void callPHPTimeDifferenceSettings(){
        Intent intent = new Intent(this, PHPActivity.class);
        startActivity(intent);
    }

    /**
     * The document path action opens the screen listed under the Web Document title.
     */
    private void callDocumentPathSettings(){
        Intent intent = new Intent(this, DocumentPathActivity.class);
        startActivity(intent);
    }

    /**
     * Started for ACTION_CALL_TRANSFER_PRINT_DATA. This entry is listed only when
     * TMiTransferPrintData is non-null.
     */
    private void callTransferPrintData(){
        Intent intent = new Intent(this, TransferPrintDataActivity.class);
        startActivity(intent);
    }

    private void callEPOSDeviceSettings(){
        Intent intent = new Intent(this, EPOSDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * Started for ACTION_CALL_DEVICE_DATA_NOTIFICATION, whose entry is added last but one.
     */
    private void callDeviceDataNotification(){
        Intent intent = new Intent(this, DeviceDataNotificationActivity.class);
        startActivity(intent);
    }

    /**
     * Reached through ACTION_CALL_CLOUD_SETTINGS, the last menu entry, titled by OMS_Title_Cloud.
     */
    private void callOmniLinkMerchantServices(){
        Intent intent = new Intent(this, OmniLinkMerchantServicesActivity.class);
        startActivity(intent);
    }
 }
