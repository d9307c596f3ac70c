/*
 * Shows a device management menu whose entries depend on the stored settings data. Network printer
 * registration is always listed, while key input device and serial communication device are listed
 * only when their data objects in the batch-save map are non-null. Each menu item carries an
 * action id; a tap reads the id back from the adapter, and doAction starts the matching activity.
 * Back closes the screen.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice.KeyInputDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice.SerialCommunicationDeviceActivity;

import java.util.HashMap;

public class DeviceManagementMenuActivity extends BasePrinterSettingActivity {

    /**
     * Action ids stored on each MenuItem and dispatched by doAction, so each must be distinct.
     */
    private static final int ACTION_CALL_NETWORK_PRINTER = 1;
    private static final int ACTION_CALL_KEY_INPUT_DEVICE = 2;
    private static final int ACTION_CALL_SERIAL_COMMUNICATION_DEVICE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.epson.tmutility.R.layout.activity_utility_printer_settings);

        if (isRestartScreen) return;

        initMenuList(); // list init

        // Back presses go through the dispatcher callback, which just finishes this activity.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }
    public void onBackEvent() {
        finish();
    }

    private void initMenuList() {
        MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
        menuAdapter.clear(); // be sure to use clear() to initialize before you use addItem(...)
        
        TMUtilityApplication application = (TMUtilityApplication) getApplication();
        // Each entry is looked up by key and cast to BatchSaveData; a null data object leaves that
        // entry out of the menu.
        HashMap batchSaveDataMap = application.getPrinterSettingStore().getBatchSaveDataMap();
        
        TMiKeyInputDeviceData tMiKeyInputDeviceData = (TMiKeyInputDeviceData)((BatchSaveData)batchSaveDataMap.get("TMiKeyInputDevice")).getDataClass();
        TMiSerialCommunicationDeviceData tMiSerialCommunicationDeviceData = (TMiSerialCommunicationDeviceData)((BatchSaveData)batchSaveDataMap.get("TMiSerialCommunicationDevice")).getDataClass();

        setMenuItemValues(menuAdapter, com.epson.tmutility.R.string.RNP_Title_Regist_Printer, ACTION_CALL_NETWORK_PRINTER);
        if(tMiKeyInputDeviceData != null)
        {
            setMenuItemValues(menuAdapter, com.epson.tmutility.R.string.KID_Title_Key_Input_Device, ACTION_CALL_KEY_INPUT_DEVICE);
        }
        if(tMiSerialCommunicationDeviceData != null)
        {
            setMenuItemValues(menuAdapter, com.epson.tmutility.R.string.SCD_Title_Serial_ComDevice, ACTION_CALL_SERIAL_COMMUNICATION_DEVICE);
        }

        ListView menuListView = (ListView) findViewById(com.epson.tmutility.R.id.presentPrinterSetting_list_menu); // get ListView object from main layout
        menuListView.setOnItemClickListener(
                (AdapterView<?> parent, View currentView, int position, long id) -> {
                    // The item is taken from the adapter by position, so the menu shows entries in
                    // the order they were added.
                    MenuItem item = (MenuItem)parent.getAdapter().getItem(position);
                    int actionId = item.getActionId();
                    doAction(actionId);
                } );
        menuListView.setAdapter(menuAdapter); // set the Adapter for menuListView
    }

    private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId) {
        MenuItem menuItem = new MenuItem(); // a MenuItem for printerSetting menu
        menuItem.setTextId(textId);

        menuItem.setActionId(actionId);
        adapter.addItem(menuItem); // add the MenuItem into MenuAdapter
    }

    /**
     * Ids outside the three known actions do nothing.
     */
    void doAction(int actionId) {
        switch(actionId) {
            case ACTION_CALL_NETWORK_PRINTER:
                callRegistPrinter();
                break;
            case ACTION_CALL_KEY_INPUT_DEVICE:
                callKeyInputDevice();
                break;
            case ACTION_CALL_SERIAL_COMMUNICATION_DEVICE:
                callSerialCommunicationDevice();
                break;
            default:
                break;
        }
    }

    private void callRegistPrinter() {
        Intent intent = new Intent(this, RegistPrinterActivity.class);
        startActivity(intent);
    }

    private void callKeyInputDevice() {
        Intent intent = new Intent(this, KeyInputDeviceActivity.class);
        startActivity(intent);
    }

    private void callSerialCommunicationDevice() {
        Intent intent = new Intent(this, SerialCommunicationDeviceActivity.class);
        startActivity(intent);
    }
}
