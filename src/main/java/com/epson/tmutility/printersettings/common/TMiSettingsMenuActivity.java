/*
 * Builds and shows the printer settings menu. On creation it reads the application's printer
 * setting store and adds one list entry for each settings group whose stored data object is not
 * null. It also wires the list clicks and the back button. Each entry pairs a title string
 * resource with an action ID. Tapping an entry hands that ID to doAction, which maps it to one
 * settings activity and starts it with an explicit Intent, so the ACTION_CALL_* constants are the
 * only link between the entries built in initMenuList and the switch in doAction.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.oms.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.datastore.printersettings.intelligent.printdatanotification.TMiTransferPrintData;
import com.epson.tmutility.printersettings.intelligent.devicedatanotification.DeviceDataNotificationActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.DeviceManagementMenuActivity;
import com.epson.tmutility.printersettings.intelligent.eposdevice.EPOSDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.eposprint.EPOSPrintActivity;
import com.epson.tmutility.printersettings.intelligent.oms.OmniLinkMerchantServicesActivity;
import com.epson.tmutility.printersettings.intelligent.php.PHPActivity;
import com.epson.tmutility.printersettings.intelligent.printdatanotification.TransferPrintDataActivity;
import com.epson.tmutility.printersettings.intelligent.printforwarding.PrintForwardingActivity;
import com.epson.tmutility.printersettings.intelligent.proxy.ProxyActivity;
import com.epson.tmutility.printersettings.intelligent.serverdirectprint.ServerDirectPrintActivity;
import com.epson.tmutility.printersettings.intelligent.statusnotification.StatusNotificationActivity;
import com.epson.tmutility.printersettings.intelligent.webcontentsupdate.WebContentsActivity;
import com.epson.tmutility.printersettings.intelligent.webdocumentpath.DocumentPathActivity;

import java.util.HashMap;

//*****************************************************************************************
//
// (Printer Present) Printer Settings Screen (Android)
//
//*****************************************************************************************
public class TMiSettingsMenuActivity extends BasePrinterSettingActivity implements View.OnClickListener {
   /*************************************************************************************
    * Fields Section
    *************************************************************************************/

   // Request constant for menu processing (Cloud settings)
   private static final int ACTION_CALL_CLOUD_SETTINGS          = 20;

   // Request constant for menu processing (device data notify)
   private static final int ACTION_CALL_DEVICE_DATA_NOTIFICATION = 19;

   // Request constant for menu processing (ePOS device)
   private static final int ACTION_CALL_EPOS_DEVICE             = 18;

   // Request constant for menu processing (Transfer print data)
   private static final int ACTION_CALL_TRANSFER_PRINT_DATA     = 17;

   // Request constant for menu processing (Document path)
   private static final int ACTION_CALL_DOCUMENT_PATH           = 16;

   // Request constant for menu processing (ePOS Print)
   private static final int ACTION_CALL_EPOS_PRINT              =  8;

   // Request constant for menu processing (PHP time difference)
   private static final int ACTION_CALL_PHP_TIME_DIFFERENCE     =  9;


   // Request constant for menu processing (Print forwarding)
   private static final int ACTION_CALL_PRINT_FORWARDING        =  1;

   // Request constant for menu processing (Status change notification)
   private static final int ACTION_CALL_STATUS_NOTIFICATION     =  2;

   // Request constant for menu processing (Web contents update settings)
   private static final int ACTION_CALL_WEB_CONTENTS            =  4;

   // Request constant for menu processing (Proxy settings)
   private static final int ACTION_CALL_PROXY                   =  5;

   // Request constant for menu processing (Server direct print)
   private static final int ACTION_CALL_SERVER_DIRECT_PRINT     =  6;

   // Request constant for menu processing (Register Printer)
   private static final int ACTION_CALL_REGIST_PRINTER          =  7;


   /*************************************************************************************
    * Methods
    *************************************************************************************/

   //================================================================
   // onCreate
   //================================================================
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Passes the layout resource to the base class's two-argument onCreate rather than calling
      // setContentView here; the list view looked up in initMenuList is found by its id after this
      // call.
      super.onCreate(savedInstanceState, R.layout.activity_utility_printer_settings);
      // When the base class has set isRestartScreen, the method returns before the menu is built
      // or the back callback is registered, so on that pass neither the list nor the custom back
      // handling exists.
      if (isRestartScreen) return;

      // Show Menu List
      initMenuList();

      // The callback is created enabled (true), so it takes every back press while this activity
      // is shown instead of the dispatcher's default handling.
      OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            // Back is routed through onBackEvent, so that method is the one place that decides
            // what leaving this screen does.
            onBackEvent();
         }
      };
      // Added without a LifecycleOwner, so the callback stays registered until it is removed
      // rather than following the activity's lifecycle states.
      getOnBackPressedDispatcher().addCallback(onBackPressedCallback);

   }

   //================================================================
   // onBackEvent
   //================================================================
   public void onBackEvent() {
      // Closing this screen returns to whatever activity is below it in the back stack.
      finish();
   }

   //================================================================
   // initMenuList
   //================================================================
   private void initMenuList() {
      // Initialization
      MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
      // The adapter is created fresh here; clearing it makes sure the list holds only the entries
      // added below.
      menuAdapter.clear();

      // Printer settings store
      HashMap<String, BatchSaveData> map = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getBatchSaveDataMap();

      // Every key looked up from here to the end of this block must exist in the batch save map,
      // because the returned BatchSaveData is dereferenced at once and a missing key throws a
      // NullPointerException while the menu is built. The getDataClass() result itself may be
      // null, and setMenuItemValues uses that to leave the group out.
      TMiDeviceDataNotificationData deviceDataNotificationData = (TMiDeviceDataNotificationData)(map.get("TMiDeviceDataNotification")).getDataClass();
      // The cast requires the stored data class for this key to be a TMiTransferPrintData, or a
      // ClassCastException is thrown; the same holds for the typed lookups around it.
      TMiTransferPrintData transferPrintData = (TMiTransferPrintData)(map.get("TMiTransferPrintData")).getDataClass();
      TMiEPOSDeviceData eposDeviceData = (TMiEPOSDeviceData)(map.get("TMiEPOSDevice")).getDataClass();

      TMiOmniLinkMerchantServicesData omniLinkMerchantServicesData = (TMiOmniLinkMerchantServicesData)(map.get("TMiOmniLinkMerchantServicesData")).getDataClass();

      // These groups are only tested for null, so they are kept as plain Object with no cast.
      Object registPrinterData = (map.get("TMiRegistPrinter")).getDataClass();
      Object eposPrintData = (map.get("TMiEPOSPrint")).getDataClass();
      Object printForwardingData = (map.get("TMiPrintForwarding")).getDataClass();
      Object webContentsData = (map.get("TMiWebContents")).getDataClass();
      Object serverDirectPrintData = (map.get("TMiServerDirectPrint")).getDataClass();
      Object statusNotificationData = (map.get("TMiStatusNotification")).getDataClass();
      Object proxyData = (map.get("TMiProxy")).getDataClass();
      Object webDocumentData = (map.get("TMiDocumentPath")).getDataClass();
      Object phpTimeDifferenceData = (map.get("TMiPHP")).getDataClass();

      // Edit menu list
      setMenuItemValues(registPrinterData, menuAdapter, R.string.CM_Device_Management, ACTION_CALL_REGIST_PRINTER);
      // The order of these calls, starting with the device management entry just above, fixes the
      // display order. A group with null data is skipped without leaving a gap, so a row's
      // position says nothing about its action; the click handler reads the ID from the MenuItem
      // instead.
      setMenuItemValues(eposPrintData, menuAdapter, R.string.EPOS_Title_Epos_Print, ACTION_CALL_EPOS_PRINT);
      setMenuItemValues(printForwardingData, menuAdapter, R.string.PFO_Title_Print_Forwarding, ACTION_CALL_PRINT_FORWARDING);
      setMenuItemValues(webContentsData, menuAdapter, R.string.WCO_Title_WebContents, ACTION_CALL_WEB_CONTENTS);
      setMenuItemValues(serverDirectPrintData, menuAdapter, R.string.SDP_Title_Server_Direct_Print, ACTION_CALL_SERVER_DIRECT_PRINT);
      setMenuItemValues(statusNotificationData, menuAdapter, R.string.SNO_Title_Status_Notification, ACTION_CALL_STATUS_NOTIFICATION);
      setMenuItemValues(proxyData, menuAdapter, R.string.PRO_Title_Proxy, ACTION_CALL_PROXY);
      setMenuItemValues(webDocumentData, menuAdapter, R.string.WEBD_Title_Web_Document, ACTION_CALL_DOCUMENT_PATH);
      setMenuItemValues(phpTimeDifferenceData, menuAdapter, R.string.PHPT_Title_PHP_Timezone, ACTION_CALL_PHP_TIME_DIFFERENCE);
      setMenuItemValues(transferPrintData, menuAdapter, R.string.TPD_Title_Transfer_Print_Data, ACTION_CALL_TRANSFER_PRINT_DATA);
      setMenuItemValues(eposDeviceData, menuAdapter, R.string.POSD_Title_Epos_Device, ACTION_CALL_EPOS_DEVICE);
      setMenuItemValues(deviceDataNotificationData, menuAdapter, R.string.DDN_Title_DevData_Notification, ACTION_CALL_DEVICE_DATA_NOTIFICATION);
      // Example: if the store holds null data for TMiProxy, the list has no proxy row, and
      // ACTION_CALL_PROXY (5) can never reach doAction from a tap.
      setMenuItemValues(omniLinkMerchantServicesData, menuAdapter, R.string.OMS_Title_Cloud, ACTION_CALL_CLOUD_SETTINGS);

      // Show Menu List
      ListView listView = (ListView) findViewById(R.id.presentPrinterSetting_list_menu);
      // position indexes the adapter's current items, so getItem returns the MenuItem that
      // setMenuItemValues built for that row, and its action ID decides which screen opens.
      listView.setOnItemClickListener((adapterView, view, position, id) -> {
         // Call the current printer present Menu
         MenuItem menuItem = (MenuItem)adapterView.getAdapter().getItem(position);
         doAction(menuItem.getActionId());
      });
      // initMenuList is private and is called only from onCreate, so the rows are fixed when the
      // activity is created and are not rebuilt when a settings screen returns here.
      listView.setAdapter(menuAdapter);
   }

   //================================================================
   // setMenuItemValues
   //================================================================
   private void setMenuItemValues(Object storeData, MenuAdapter menuAdapter, int title, int actionId) {
       // Null data leaves the group out of the menu entirely. Otherwise one MenuItem pairs the
       // title string resource with the action ID that doAction will later receive for a tap on
       // that row.
       if (null != storeData) {
           MenuItem menuItem = new MenuItem ();
           menuItem.setTextId(title);
           menuItem.setActionId(actionId);
           menuAdapter.addItem(menuItem);
       }
   }


   //================================================================
   // doAction
   //================================================================
   void doAction(int actionId) {
      // Dispatches on the action ID stored in the tapped MenuItem. An ID that matches no case
      // falls out of the switch and nothing is started. Each case must use the same constant that
      // was passed to setMenuItemValues for that entry, or the row opens the wrong screen or none.
      switch (actionId) {
         case ACTION_CALL_PRINT_FORWARDING:
            // Call Print forwarding settings Menu
            callPrintForwardingSettings();
            // Each break stops after one screen; without it the next case's activity would also be
            // started by the same tap.
            break;
         case ACTION_CALL_STATUS_NOTIFICATION:
            // Call Status notification settings Menu
            callStatusNotificationSettings();
            break;
         case ACTION_CALL_WEB_CONTENTS:
            // Call Web contents update settings Menu
            callWebContentsSettings();
            break;
         case ACTION_CALL_PROXY:
            // Call Proxy settings Menu
            callProxySettings();
            break;
         case ACTION_CALL_SERVER_DIRECT_PRINT:
            // Call Server direct print settings Menu
            callServerDirectPrintSettings();
            break;
         case ACTION_CALL_REGIST_PRINTER:
            // Call Regist Printer settings Menu
            callRegistPrinterSettings();
            break;
         case ACTION_CALL_EPOS_PRINT:
            // Call ePOS Print settings Menu
            callEPOSPrintSettings();
            break;
         case ACTION_CALL_PHP_TIME_DIFFERENCE:
            // Call PHP Time Difference settings Menu
            callPHPTimeDifferenceSettings();
            break;
         case ACTION_CALL_DOCUMENT_PATH:
            // Call Document Path settings Menu
            callDocumentPathSettings();
            break;
         // The last four cases follow the same pattern without inline comments: one start call,
         // then break.
         case ACTION_CALL_TRANSFER_PRINT_DATA:
            callTransferPrintData();
            break;
         case ACTION_CALL_EPOS_DEVICE:
            callEPOSDeviceSettings();
            break;
         case ACTION_CALL_DEVICE_DATA_NOTIFICATION:
            callDeviceDataNotification();
            break;
         // ACTION_CALL_CLOUD_SETTINGS (20) opens the OmniLinkMerchantServicesActivity screen, and
         // its title comes from OMS_Title_Cloud.
         case ACTION_CALL_CLOUD_SETTINGS:
            callOmniLinkMerchantServices();
            break;
      }
   }

   //================================================================
   // callPrintForwardingSettings
   //================================================================
   private void callPrintForwardingSettings() {
      // Uses an explicit Intent with no extras, so the started screen gets nothing from this menu.
      // This activity is not finished, so going back from the settings screen returns to this
      // list; each call method below works the same way.
      Intent intent = new Intent(this, PrintForwardingActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callStatusNotificationSettings
   //================================================================
   private void callStatusNotificationSettings() {
      Intent intent = new Intent(this, StatusNotificationActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callWebContentsSettings
   //================================================================
   private void callWebContentsSettings() {
      Intent intent = new Intent(this, WebContentsActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callProxySettings
   //================================================================
   private void callProxySettings() {
      Intent intent = new Intent(this, ProxyActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callServerDirectPrintSettings
   //================================================================
   private void callServerDirectPrintSettings() {
      Intent intent = new Intent(this, ServerDirectPrintActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callRegistPrinterSettings
   //================================================================
   private void callRegistPrinterSettings() {
      // The Register Printer entry (ACTION_CALL_REGIST_PRINTER, 7) opens
      // DeviceManagementMenuActivity and is shown under the CM_Device_Management title.
      Intent intent = new Intent(this, DeviceManagementMenuActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callEPOSPrintSettings
   //================================================================
   private void callEPOSPrintSettings() {
      Intent intent = new Intent(this, EPOSPrintActivity.class);
      startActivity(intent);
   }

   //================================================================
   // callPHPTimeDifferenceSettings
   //================================================================
   private void callPHPTimeDifferenceSettings() {
       // Opens PHPActivity for the PHP time difference entry (ACTION_CALL_PHP_TIME_DIFFERENCE, 9).
       Intent intent = new Intent(this, PHPActivity.class);
       startActivity(intent);
   }

   //================================================================
   // callDocumentPathSettings
   //================================================================
   private void callDocumentPathSettings() {
       Intent intent = new Intent(this, DocumentPathActivity.class);
       startActivity(intent);
   }

   /**
    * Starts TransferPrintDataActivity for ACTION_CALL_TRANSFER_PRINT_DATA (17).
    */
   private void callTransferPrintData() {
       Intent intent = new Intent(this, TransferPrintDataActivity.class);
       startActivity(intent);
   }

   /**
    * Starts EPOSDeviceActivity for ACTION_CALL_EPOS_DEVICE (18).
    */
   private void callEPOSDeviceSettings() {
       Intent intent = new Intent(this, EPOSDeviceActivity.class);
       startActivity(intent);
   }

   /**
    * Starts DeviceDataNotificationActivity for ACTION_CALL_DEVICE_DATA_NOTIFICATION (19).
    */
   private void callDeviceDataNotification() {
       Intent intent = new Intent(this, DeviceDataNotificationActivity.class);
       startActivity(intent);
   }

   private void callOmniLinkMerchantServices() {
       Intent intent = new Intent(this, OmniLinkMerchantServicesActivity.class);
       startActivity(intent);
   }

   //================================================================
   // onClick
   //================================================================
   @Override
   public void onClick(View v) {
   }
}
