/*
 * Edits the registered key input devices and the keyboard layout on a clone of the key input
 * device settings, and hands the clone to the shared printer setting store when the user goes
 * back. Setup loads the master data and the device IDs registered for printers and serial devices,
 * fills menu rows from non-blank device entries, and links each row click to the detail screen
 * through the KeyInputDeviceListItemData singleton. When the activity starts again, onStart writes
 * the returned item back into the menu list. It then rebuilds the clone's device list, padded with
 * blank entries up to the maximum, and refreshes the count label.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterKeyInputDevice;
import com.epson.tmutility.common.uicontroler.style.MenuItemKeyInputDevice;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.KeyInputDeviceListItemData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.datastore.printersettings.intelligent.oms.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.engine.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.engine.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyInputDeviceActivity extends BasePrinterSettingActivity {

    /**
     * Extra keys used on the intent that opens KeyInputDeviceInfoActivity.
     */
    public static final String DEVICEID_LIST = "DeviceID_List";
    public static final String LIST_ITEM = "ListItem";
    public static final String IS_DEVICEID_CHANGEABLE = "Is_DeviceId_Changeable";
    /**
     * Marks an unused device slot: readKeyInputDeviceInfoList skips entries whose DeviceID equals
     * it, and updateKeyInputDeviceData fills spare slots with it.
     */
    public static final String DEFAULT_BLANK_DATA = "";

    private PrinterSettingStore mPrinterSettingStore = null;
    /**
     * The master object comes from the store and is only compared against, while all edits go to
     * the clone below; both are static and so are shared by every instance of this activity.
     */
    private static TMiKeyInputDeviceData mMasterKeyInputDeviceData = null;
    private static TMiKeyInputDeviceData mKeyInputDeviceData = null;
    private TextView mRegistrationNumber = null;
    private MenuAdapterKeyInputDevice mMenuAdapterKeyInputDevice = null;
    /**
     * Menu rows in display order; a row with status 3 stays in the list but counts as deleted.
     */
    private ArrayList<MenuItemKeyInputDevice> mMenuList = new ArrayList<>();
    private KeyInputDeviceListItemData mKeyInputDeviceListItemData = null;
    /**
     * IDs already registered in the printer and serial device settings, added to the list sent to
     * the detail screen.
     */
    private ArrayList< String > mPrinterDeviceIDList  = new ArrayList<>();
    private ArrayList< String > mSerialDeviceIDList  = new ArrayList<>();
    /**
     * Set to false only when the settings report MultipleKeyInputDeviceSupport as "NO"; passed to
     * the detail screen.
     */
    private Boolean mIsDeviceIdChangeable = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_key_input_device);

        // When the base class flags a restart, all setup below is skipped.
        if (isRestartScreen) {
            return;
        }

        // Initialize data
        initData();

        // Runs after initData because it reads the clone created there.
        getMultipleKeyInputDeviceSupport();

        // Initialize menu list
        initMenuList();
        
        //Initialize keyboard layout
        initKeyboardLayout();

        // Check enable OMS scanner
        if(isEnableOMSScanner()) {
            // This check runs after initMenuList because AllControlsDisable uses
            // mRegistrationNumber, which initMenuList assigns.
            showSettingDisableMsg();
            // Passing false sets the count label, its message, the layout spinner and the list to
            // GONE.
            AllControlsDisable(false);
        }

        // Register callback of BACK key
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back commits the clone to the store if it changed, then closes the screen.
                onBackEvent();
            }
        };

        // Check back event real time
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * Run when the activity begins.
     */
    @Override
    protected void onStart() {
        // After a row was opened, the singleton holds the returned item. This method overwrites
        // that row for action 1, clears the pending item so a later start does not apply it again,
        // updates the count and rewrites the clone's device list.
        super.onStart();

        // No action return
        if (mKeyInputDeviceListItemData.getTargetItem() == null) {
            // With no pending item, the menu list and clone data are left as they are.
            return;
        }

        // Get selected listItem
        mKeyInputDeviceListItemData = KeyInputDeviceListItemData.getInstance();

        // Update key input device list
        updateKeyInputDeviceList();

        //update menu adapter
       mMenuAdapterKeyInputDevice.notifyDataSetChanged();
        // Reset targetItem
        mKeyInputDeviceListItemData.setTargetItem(null);

        // Update register device number
        updateRegisterDeviceNum();

        // Write Data
        updateKeyInputDeviceData();
    }

    /**
     * Update KeyInputDevice list
     */
    private void updateKeyInputDeviceList() {
        // Action 1: update
        if (mKeyInputDeviceListItemData.getActionID() == 1) {
            // Overwrite selected item
            mMenuList.set(
                    mKeyInputDeviceListItemData.getTargetItemPosition(),
                    mKeyInputDeviceListItemData.getTargetItem());
        }
    }

    /**
     * Update KeyInputDevice Data
     */
    private void updateKeyInputDeviceData() {

        // Get KeyInputDevice list
        ArrayList< KeyInputDeviceInfo > keyInputDeviceList = new ArrayList<>();
        // Every live row becomes one map with the same fixed keys that readKeyInputDeviceInfoList
        // reads.
        for (MenuItemKeyInputDevice data : mMenuList) {
            // Status 3: deleted
            if(3 == data.getStatusId()) {
                // Deleted rows are dropped here, so their slot is refilled with a blank entry by
                // the padding loop below.
                continue;
            }
            // VidPid is split on " & " with limit -1, the reverse of the join in
            // readKeyInputDeviceInfoList: "1234 & ABCD" gives VID "1234" and PID "ABCD", and the
            // limit keeps a trailing empty PID, so "1234 & " still gives two parts.
            KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();

            // Storage data to KeyInputDeviceInfo
            //DeviceID
            keyInputDeviceInfo.setKeyInputDeviceInfo(new HashMap<String, String>());
            keyInputDeviceInfo.putKeyInputDeviceInfo("DeviceID",data.getDeviceID());
            
            //VendorName
            keyInputDeviceInfo.putKeyInputDeviceInfo("VendorName",data.getVendorName());
            //ProductName
            keyInputDeviceInfo.putKeyInputDeviceInfo("ProductName",data.getProductName());
            
            //VidPid spread VID, PID
            String[] vidPid = data.getVidPid().split(" & ", -1);
            //VID
            keyInputDeviceInfo.putKeyInputDeviceInfo("VID",vidPid[0]);
            //PID
            keyInputDeviceInfo.putKeyInputDeviceInfo("PID",vidPid[1]);
            
            //Interface Number
            keyInputDeviceInfo.putKeyInputDeviceInfo("InterfaceNumber",data.getInterfaceNum());
            
            //Control Script
            keyInputDeviceInfo.putKeyInputDeviceInfo("ControlScript",data.getScript());

            //Add each interface data
            keyInputDeviceList.add(keyInputDeviceInfo);
        }
        
        // Pads with blank entries so the list holds getMaxKeyInputDevice entries whenever the live
        // count does not exceed it: for example, 2 live rows and a maximum of 5 add 3 blank
        // entries. If the live count is already at or above the maximum, the loop adds nothing.
        for (int i = keyInputDeviceList.size(); i < mKeyInputDeviceData.getMaxKeyInputDevice(); i++) {
            KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();
            // Blank slots use "0" for InterfaceNumber and the blank string for every other key.
            keyInputDeviceInfo.setKeyInputDeviceInfo(new HashMap<String, String>());
            //DeviceID
            keyInputDeviceInfo.putKeyInputDeviceInfo("DeviceID",DEFAULT_BLANK_DATA);
            //VendorName
            keyInputDeviceInfo.putKeyInputDeviceInfo("VendorName",DEFAULT_BLANK_DATA);
            //ProductName
            keyInputDeviceInfo.putKeyInputDeviceInfo("ProductName",DEFAULT_BLANK_DATA);
            //VID
            keyInputDeviceInfo.putKeyInputDeviceInfo("VID",DEFAULT_BLANK_DATA);
            //PID
            keyInputDeviceInfo.putKeyInputDeviceInfo("PID",DEFAULT_BLANK_DATA);
            //Interface Number
            keyInputDeviceInfo.putKeyInputDeviceInfo("InterfaceNumber","0");
            //Control Script
            keyInputDeviceInfo.putKeyInputDeviceInfo("ControlScript",DEFAULT_BLANK_DATA);
            //Add each interface data
            keyInputDeviceList.add(keyInputDeviceInfo);
        }

        // Add KeyInputDevice list
        mKeyInputDeviceData.setKeyInputDeviceList(keyInputDeviceList);

    }

    /**
     * Initialize Menu List
     */
    private void initMenuList() {

        //Get register device views
        mRegistrationNumber = (TextView) findViewById(R.id.register_device_text_list);
        // The list view is found before readKeyInputDeviceInfoList fills mMenuList.
        ListView listView = (ListView) findViewById(R.id.register_device_list_menu);

        // Get selected listItem
        mKeyInputDeviceListItemData = KeyInputDeviceListItemData.getInstance();

        // Read key input device info
        readKeyInputDeviceInfoList();

        // The adapter is built only after mMenuList has been filled from the clone data.
        mMenuAdapterKeyInputDevice = new MenuAdapterKeyInputDevice(this, mMenuList);
        listView.setAdapter(mMenuAdapterKeyInputDevice);

        // At this point every row has status 1, so the list size equals the registered count; for
        // example, 3 rows and a maximum of 5 show the label followed by "3/5".
        int listNum = mMenuList.size();
        mRegistrationNumber.setText(
                getString(R.string.KID_Lbl_Key_Input_Device_List) + " " + listNum
                        + "/" + mKeyInputDeviceData.getMaxKeyInputDevice());

        // A click stores the row position and action 1 in the singleton. onStart reads these back
        // to overwrite that row after the detail screen returns.
        listView.setOnItemClickListener((AdapterView<?> parent,View view,int position,long id) -> {

            // Get selected item
            MenuItemKeyInputDevice data = mMenuList.get(position);

            //Ignore a deleted item while the registered list is full
            if(3 == data.getStatusId() &&
                (mMenuList.size() - getDeleteStatusDeviceNum()) == mKeyInputDeviceData.getMaxKeyInputDevice()) {

                // For example, with a maximum of 4 and 5 rows, one of them deleted, 5 - 1 equals
                // 4, so the deleted row cannot be reopened.
                return;
            }

            // Storage position
            mKeyInputDeviceListItemData.setTargetItemPosition(position);
            // Action setting to update
            mKeyInputDeviceListItemData.setActionID(1);
            // Pop KeyInputDeviceInfoActivity
            callKeyInputDeviceInfo(data);
        });
    }

    /**
     *  initKeyboardLayout
     */
    private void initKeyboardLayout() {
        Spinner spinner = (Spinner)findViewById(R.id.key_input_device_spinner_Keyboard_Layout);
        // Spinner positions are used as indexes into TMiDef.KEYBOARD_LAYOUT, both when reading the
        // stored value and when writing a selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item, this.getResources().getStringArray(R.array.kye_input_device_keyboard_layout));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Read data
        try {
            // A missing "KeyboardLayout" key throws JSONException, which leaves the spinner at its
            // default selection.
            String paperSensor = (String)mKeyInputDeviceData.getKeyInputDeviceDataJSON().get("KeyboardLayout");
            // Maps the stored layout string to its position in TMiDef.KEYBOARD_LAYOUT.
            int keyboardPos =  Arrays.asList(TMiDef.KEYBOARD_LAYOUT).indexOf(paperSensor);
            spinner.setSelection(keyboardPos);
        }
        catch (JSONException ignored) {
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Write keyboard layout.
                try {
                    // The selected position picks the matching TMiDef.KEYBOARD_LAYOUT string,
                    // which goes straight into the clone's JSON.
                    mKeyInputDeviceData.getKeyInputDeviceDataJSON()
                            .put("KeyboardLayout", Arrays.asList(TMiDef.KEYBOARD_LAYOUT).get(pos));
                } catch (JSONException ignored) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Only the exact value "NO" makes device IDs unchangeable. A missing key keeps the default
     * "YES", so the flag stays true.
     */
    private void getMultipleKeyInputDeviceSupport() {
        String multiKeyInputDeviceSupport = "YES";
        mIsDeviceIdChangeable = true;

        try {
            // If the key is absent, get throws JSONException, which is ignored so the default
            // stays in place.
            multiKeyInputDeviceSupport = (String) mKeyInputDeviceData.getKeyInputDeviceDataJSON().get("MultipleKeyInputDeviceSupport");

        } catch (JSONException ignored) { }

        if(multiKeyInputDeviceSupport.equals("NO")){
            //disable device ID text can be selected
            mIsDeviceIdChangeable = false;
        }
    }

    /**
     * Get KeyInputDevice Info list
     */
    private void readKeyInputDeviceInfoList() {
        
        // Get device information list.
        ArrayList<KeyInputDeviceInfo> keyInputDeviceList = mKeyInputDeviceData.getKeyInputDeviceList();
        
        // Show device information.
        for (int index = 0; index < keyInputDeviceList.size(); index++) {
            MenuItemKeyInputDevice itemKeyInputDevice = new MenuItemKeyInputDevice(); 
            
            // Set key input device ID.
            String deviceID = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("DeviceID");
            itemKeyInputDevice.setDeviceID(deviceID); 
            // Entries with a blank DeviceID are unused slots and get no row, so the menu holds
            // only real devices.
            if (!itemKeyInputDevice.getDeviceID().equals(DEFAULT_BLANK_DATA)) {
                // Set vender name.
                String VendorName = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("VendorName");
                itemKeyInputDevice.setVendorName(VendorName);
                
                // Set product name.
                String ProductName = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("ProductName");
                itemKeyInputDevice.setProductName(ProductName);
                
                // Modify VID PID display. 
                String VID = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("VID");
                String PID = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("PID");
                // VID and PID are joined with " & " because updateKeyInputDeviceData splits on
                // that exact separator; the row is then marked registered with status 1.
                itemKeyInputDevice.setVidPid(VID+" & "+PID);
                
                // Set status of key input device as registered.
                itemKeyInputDevice.setStatusId(1);
                
                // Set interface number.
                String InterfaceNumber = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("InterfaceNumber");
                itemKeyInputDevice.setInterfaceNum(InterfaceNumber);

                //Set Control Script
                String controlScript = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("ControlScript");
                itemKeyInputDevice.setScript(controlScript);

                String deviceGroup = keyInputDeviceList.get(index).getKeyInputDeviceInfo().get("DeviceGroup");
                // If 'DeviceGroup' is null, set 'group_hid' to 'deviceGroup'
                if(deviceGroup == null){
                    // Entries without a "DeviceGroup" key get "group_hid" as their group.
                    deviceGroup = "group_hid";
                }
                itemKeyInputDevice.setDeviceGroup(deviceGroup);

                // Add new item.
                mMenuList.add(itemKeyInputDevice);
            }
        }
    }

    /**
     * Pop KeyInputDeviceInfoActivity
     * @param listItem Selected listItem
     */
    private void callKeyInputDeviceInfo(MenuItemKeyInputDevice listItem) {
        Intent intent = new Intent(KeyInputDeviceActivity.this, KeyInputDeviceInfoActivity.class);
        // Collects the IDs the detail screen receives as already in use. When opening a deleted
        // row, every live row's ID is included. When opening a live row, IDs equal to its own are
        // left out: with live rows A and B and a deleted C, opening B sends A, and opening C sends
        // A and B.
        ArrayList<String> deviceIdList = new ArrayList<String>();
        // Add device ID list
        if(3 == listItem.getStatusId()) {
            for (MenuItemKeyInputDevice item : mMenuList) {
                if(3 == item.getStatusId()) {
                    continue;
                }
                deviceIdList.add(item.getDeviceID());
            }
        }
        else {
            for (MenuItemKeyInputDevice item : mMenuList) {
                if(3 == item.getStatusId()) {
                    continue;
                }
                if(!listItem.getDeviceID().equals(item.getDeviceID())) {
                    deviceIdList.add(item.getDeviceID());
                }
            }
        }
        // Printer and serial IDs are appended unfiltered, so an ID found in more than one source
        // appears more than once.
        deviceIdList.addAll(mPrinterDeviceIDList);
        deviceIdList.addAll(mSerialDeviceIDList);

        intent.putExtra(DEVICEID_LIST, deviceIdList);
        intent.putExtra(LIST_ITEM, listItem);
        intent.putExtra(IS_DEVICEID_CHANGEABLE, mIsDeviceIdChangeable);

        // The screen is started without a result request, so the edited item comes back through
        // the KeyInputDeviceListItemData singleton and is picked up in onStart.
        startActivity(intent);

    }
    
    /**
     *Get the number of listItem delete
     * @return number of delete listItem
     */
    private int getDeleteStatusDeviceNum() {
        // Counts rows with status 3, which are still in mMenuList but count as deleted.
        int count = 0;
        for (MenuItemKeyInputDevice item : mMenuList) {
            if(3 == item.getStatusId()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Update register device number
     */
    private void updateRegisterDeviceNum() {
        // Counts only live rows; for example, 4 rows with 1 deleted and a maximum of 5 show "3/5".
        int registerNum = mMenuList.size() - getDeleteStatusDeviceNum();
        mRegistrationNumber.setText(
                getString(R.string.KID_Lbl_Key_Input_Device_List) + " " + registerNum
                + "/" + mKeyInputDeviceData.getMaxKeyInputDevice());
    }

    /**
     * Press back button
     */
    public void onBackEvent() {

        // Compare data
        compareData();

        // Finish activity
        finish();
    }

    /**
     * Initialize data
     */
    private void initData() {
        HashMap<String, BatchSaveData> batchSaveDataMap = null;

        // The store is application-wide, so the data read and written here is shared with other
        // setting screens.
        mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

        // Get BatchSaveData
        batchSaveDataMap = mPrinterSettingStore.getBatchSaveDataMap();
        // Each setting is fetched from the batch save map by its fixed key, and its data class is
        // cast to the matching type.
        BatchSaveData batchSaveData = batchSaveDataMap.get("TMiKeyInputDevice");

        // Get data
        mMasterKeyInputDeviceData = (TMiKeyInputDeviceData) batchSaveData.getDataClass();

        // printer device resist list init
        BatchSaveData ifregistDeviceBatchSaveData = batchSaveDataMap.get("TMiRegistPrinter");
        TMiRegistPrinterData registPrinterData = (TMiRegistPrinterData)ifregistDeviceBatchSaveData.getDataClass();

        // serial device resist list init
        BatchSaveData serialRegistDeviceBatchSaveData = batchSaveDataMap.get("TMiSerialCommunicationDevice");
        TMiSerialCommunicationDeviceData serialDevicData = (TMiSerialCommunicationDeviceData) serialRegistDeviceBatchSaveData.getDataClass();

        // Clone data
        TMiKeyInputDeviceEngine keyInputDeviceEngine = new TMiKeyInputDeviceEngine();
        // Edits go to this clone so that compareData can detect changes against the untouched
        // master.
        mKeyInputDeviceData = keyInputDeviceEngine.createCloneData(mMasterKeyInputDeviceData);

        // Create engine and get printer resisted device list
        TMiRegistPrinterEngine registPrinterEngine = new TMiRegistPrinterEngine();
        // Each list is cleared and refilled with the IDs that the engine reports for the
        // registered printer data.
        mPrinterDeviceIDList.clear();

        mPrinterDeviceIDList.addAll(registPrinterEngine.getResistedDeviceID(registPrinterData));

        // Create engine and get serial resisted device list
        TMiSerialCommunicationDeviceEngine tmiserialCommunicationDeviceEngine = new TMiSerialCommunicationDeviceEngine();
        mSerialDeviceIDList.clear();

        // Serial device IDs are gathered the same way from the serial communication data.
        mSerialDeviceIDList.addAll(tmiserialCommunicationDeviceEngine.getResistedDeviceID(serialDevicData));

    }

    /**
     * Compare data.
     */
    private void compareData() {
        // Only a changed clone is written back: it replaces the store's data class and the changed
        // flag is set. When nothing changed, the store is left untouched.
        if (!mMasterKeyInputDeviceData.isEqual(mKeyInputDeviceData)) {
            // Store save data.
            BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get(
                    "TMiKeyInputDevice");
            batchSaveData.setDataClass(mKeyInputDeviceData);

            // Update save flag.
            mPrinterSettingStore.setChangedFlg(true);
        }
    }
    /**
     * Show setting disable msg
     */
    private void showSettingDisableMsg() {
        TextView settingDisableMsg = (TextView) findViewById(R.id.key_input_device_Setting_Disable_Msg);
        // The message is the generic error text and the scanner control text, on two lines.
        settingDisableMsg.setText(getString(R.string.EPOS_Msg_Error) + "\n" + getString(R.string.KID_Msg_ScannerControl));
    }
    /**
     * Check enable OMS Scanner
     * @return true:enable, false:disable
     */
    private boolean isEnableOMSScanner() {
        boolean ret = false;
        // Reads the OMS settings from the same shared batch save map.
        BatchSaveData omsBatchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData");
        TMiOmniLinkMerchantServicesData omsData = (TMiOmniLinkMerchantServicesData)omsBatchSaveData.getDataClass();
        if (omsData != null) {
            try {
                JSONObject oms = omsData.getOmniLinkMerchantServicesData();
                // Returns true only when OMS data exists and both the top-level and the "Scanner"
                // Active values are "ON". A missing key throws JSONException, which is printed and
                // leaves the result false.
                if (((String) oms.get("Active")).equals("ON")) {
                    JSONObject omsScanner = oms.getJSONObject("Scanner");
                    if (((String) omsScanner.get("Active")).equals("ON")) {
                        ret = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    /**
     * All controls enable/disable.
     * @param enable true:enable, false:disable.
     */
    private void AllControlsDisable(boolean enable){
        // true makes the controls VISIBLE and false makes them GONE. Only the count label, its
        // message, the spinner and the list are affected.
        int visibility = View.GONE;
        if (enable) {
            visibility = View.VISIBLE;
        }

        mRegistrationNumber.setVisibility(visibility);
        ((TextView) findViewById(R.id.register_device_text_list_msg)).setVisibility(visibility);
        ((Spinner) findViewById(R.id.key_input_device_spinner_Keyboard_Layout)).setVisibility(visibility);
        ((ListView) findViewById(R.id.register_device_list_menu)).setVisibility(visibility);
    }
}
