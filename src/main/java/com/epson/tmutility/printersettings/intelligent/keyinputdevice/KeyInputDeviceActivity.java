/*
 * Android screen for editing a printer's registered key input devices and its keyboard layout. On
 * create, it clones the master TMiKeyInputDevice data from the application's batch-save map into a
 * static working copy and builds one menu row for each non-blank device. Tapping a row stores its
 * position and action 1 in the KeyInputDeviceListItemData singleton, then opens
 * KeyInputDeviceInfoActivity. When the screen starts again, onStart writes any returned item back
 * into the row list and rebuilds the working copy from it. On back, the working copy replaces the
 * batch-save entry and sets the changed flag, but only if it differs from the master. While the
 * merchant-services scanner is active, an error message is shown and the controls are hidden.
 */
package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.printerSettings.intelligent.registprinter.TMiRegistPrinterData;
import com.epson.tmutility.printerSettings.intelligent.registprinter.TMiRegistPrinterEngine;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterKeyInputDevice;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemKeyInputDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class KeyInputDeviceActivity extends BaseActivity {
	/**
	 * Intent extra keys used to pass data to KeyInputDeviceInfoActivity.
	 */
	public static final String LIST_ITEM = "ListItem";
	public static final String DEVICEID_LIST = "DeviceID_List";
	public static final String IS_DEVICEID_CHANGEABLE = "Is_DeviceId_Changeable";

	private PrinterSettingStore mPrinterSettingStore = null;
	private TextView mRegistrationNumber = null;
	private MenuAdapterKeyInputDevice mMenuAdapterKeyInputDevice = null;
	private ArrayList<MenuItemKeyInputDevice> mMenuList = new ArrayList<MenuItemKeyInputDevice>();
	private KeyInputDeviceListItemData mKeyInputDeviceListItemData = null;
	private ArrayList<String> mPrinterDeviceIDList = new ArrayList<String>();
	private ArrayList<String> mSerialDeviceIDList = new ArrayList<String>();
	/**
	 * Becomes false only when the data reports MultipleKeyInputDeviceSupport as "NO". It is passed
	 * to the detail screen with every tap.
	 */
	private Boolean mIsDeviceIdChangeable = true;

	/**
	 * Static working copy that all edits go to; the master below is only compared against and
	 * replaced on back.
	 */
	private static TMiKeyInputDeviceData mKeyInputDeviceData = null;
	private static TMiKeyInputDeviceData mMasterKeyInputDeviceData = null;
	
	public static final String DEFAULT_BLANK_DATA = "";	// Blank data
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class flags a restart, all setup is skipped, including the view and data
		// loading.
		if (isRestartScreen) {
			return;
		}
		setContentView(R.layout.activity_intelligent_key_input_device);
		
		// initData must come first, because every later call reads mKeyInputDeviceData, which it
		// creates.
		initData();
		getMultipleKeyInputDeviceSupport();
		initMenuList();
		initKeyboardLayout();

		if(isEnableOMSScanner()){
			showSettingDisableMsg(); //Displays a message indicating that the setting cannot be changed.
			AllControlsDisable(false); //Hides all of the screen elements including the combo box.
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A null target item means the detail screen handed nothing back, so the list is left
		// unchanged.
		if (mKeyInputDeviceListItemData.getTargetItem() == null) {
			// do nothing
		}else{
			mKeyInputDeviceListItemData = KeyInputDeviceListItemData.getInstance();
			updateKeyInputDeviceList();
			mMenuAdapterKeyInputDevice.notifyDataSetChanged();
			// Clearing the target keeps a later onStart from applying the same edit twice.
			mKeyInputDeviceListItemData.setTargetItem(null);
			updateRegisterDeviceNum();
			updateKeyInputDeviceData();
		}
	}
	
	private void updateKeyInputDeviceList(){
		int actionId = mKeyInputDeviceListItemData.getActionID();
		
		// Action 1 is the value set on row taps; it replaces the row at the stored position. Other
		// action IDs leave the list unchanged.
		if (actionId == 1) {
			// Change the setting
			mMenuList.set(mKeyInputDeviceListItemData.getTargetItemPosition(), mKeyInputDeviceListItemData.getTargetItem());
		}
	}
	
	/**
	 * Rebuilds the working copy's device list from the menu rows in row order, dropping rows with
	 * status 3 (delete).
	 */
	private void updateKeyInputDeviceData(){
		ArrayList<KeyInputDeviceInfo> keyInputDeviceInfoList = new ArrayList<KeyInputDeviceInfo>();
		for(MenuItemKeyInputDevice menuItem : mMenuList){
			if(3 == menuItem.getStatusId()){
				// Don't add Item to keyInputDeviceInfoList.
			}else{
				KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();
				HashMap<String, String> keyInputDeviceInfoHashMap = new HashMap<String, String>();
				
				keyInputDeviceInfo.setKeyInputDeviceInfo(keyInputDeviceInfoHashMap);
				
				keyInputDeviceInfo.putKeyInputDeviceInfo("DeviceID", menuItem.getDeviceID());
				keyInputDeviceInfo.putKeyInputDeviceInfo("VendorName", menuItem.getVendorName());
				keyInputDeviceInfo.putKeyInputDeviceInfo("ProductName", menuItem.getProductName());
				
				String vidPid = menuItem.getVidPid();
				// Reverses the "VID & PID" join in readKeyInputDeviceInfoList. For example, "A &
				// B" gives ["A", "B"]. The limit of -1 keeps an empty trailing PID, so index 1
				// exists whenever the separator is present.
				String []vidPidArray = vidPid.split(" & ", -1);
				
				keyInputDeviceInfo.putKeyInputDeviceInfo("VID", vidPidArray[0]);
				keyInputDeviceInfo.putKeyInputDeviceInfo("PID", vidPidArray[1]);
				keyInputDeviceInfo.putKeyInputDeviceInfo("InterfaceNumber", menuItem.getInterfaceNum());
				keyInputDeviceInfo.putKeyInputDeviceInfo("ControlScript", menuItem.getScript());
				
				keyInputDeviceInfoList.add(keyInputDeviceInfo);
			}
		}
		// Pads with blank entries up to the maximum. For example, 2 kept devices with a maximum of
		// 5 add 3 blank entries, each with InterfaceNumber "0". readKeyInputDeviceInfoList skips
		// blank entries like these on load.
		for(int i = keyInputDeviceInfoList.size(); i < mKeyInputDeviceData.getMaxKeyInputDevice(); i++){
			KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();
			HashMap<String, String> keyInputDeviceInfoHashMap = new HashMap<String, String>();
			
			keyInputDeviceInfo.setKeyInputDeviceInfo(keyInputDeviceInfoHashMap);
			
			keyInputDeviceInfo.putKeyInputDeviceInfo("DeviceID", DEFAULT_BLANK_DATA);
			keyInputDeviceInfo.putKeyInputDeviceInfo("VendorName", DEFAULT_BLANK_DATA);
			keyInputDeviceInfo.putKeyInputDeviceInfo("ProductName", DEFAULT_BLANK_DATA);
			
			keyInputDeviceInfo.putKeyInputDeviceInfo("VID", DEFAULT_BLANK_DATA);
			keyInputDeviceInfo.putKeyInputDeviceInfo("PID", DEFAULT_BLANK_DATA);
			keyInputDeviceInfo.putKeyInputDeviceInfo("InterfaceNumber", "0");
			keyInputDeviceInfo.putKeyInputDeviceInfo("ControlScript", DEFAULT_BLANK_DATA);
			
			keyInputDeviceInfoList.add(keyInputDeviceInfo);
		}
		mKeyInputDeviceData.setKeyInputDeviceList(keyInputDeviceInfoList);
	}
	
	private void initMenuList() {
		mRegistrationNumber = (TextView) findViewById(R.id.register_device_text_list);
		ListView listView = (ListView) findViewById(R.id.register_device_list_menu);
		mKeyInputDeviceListItemData = KeyInputDeviceListItemData.getInstance();
		readKeyInputDeviceInfoList();
		mMenuAdapterKeyInputDevice = new MenuAdapterKeyInputDevice(this, mMenuList);
		listView.setAdapter(mMenuAdapterKeyInputDevice);

		int size = mMenuList.size();
		// Every row loaded here has status 1, so the full list size is the registered count.
		mRegistrationNumber.setText(getString(R.string.KID_Lbl_Key_Input_Device_List) + " " + Integer.toString(size)
				+ "/" + Integer.toString(mKeyInputDeviceData.getMaxKeyInputDevice()));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {

				MenuItemKeyInputDevice item = mMenuList.get(position);

				// Ignores a tap on a deleted row when the active rows already reach the maximum.
				// For example, with a maximum of 4, five rows with one deleted gives 5 - 1 = 4, so
				// the tap does nothing.
				if(3 == item.getStatusId()
					&& mMenuList.size() - getDeleteStatusDeviceNum() == mKeyInputDeviceData.getMaxKeyInputDevice()){
					// Don't do anything. if the item's status is Delete and is the max number.
				}else{
					mKeyInputDeviceListItemData.setTargetItemPosition(position);
					// Action 1 tells updateKeyInputDeviceList to overwrite this position when the
					// screen starts again.
					mKeyInputDeviceListItemData.setActionID(1);
					callKeyInputDeviceInfo(item);
				}
			}
		});
	}
	
	private void initKeyboardLayout(){
		Spinner kbLayoutSpinner = (Spinner)findViewById(R.id.key_input_device_spinner_Keyboard_Layout);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item, getResources().getStringArray(R.array.kye_input_device_keyboard_layout));
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		kbLayoutSpinner.setAdapter(spinnerAdapter);

		try {
			// Set the keyboard layout according to the settings
			String keyboardLayout = (String) mKeyInputDeviceData.getKeyInputDeviceDataJSON().get("KeyboardLayout");
			// Selects the index of the stored code in TMiDef.KEYBOARD_LAYOUT, so that array must
			// be in the same order as the spinner's string array. A missing key throws
			// JSONException, which is ignored, and the default selection stays.
			kbLayoutSpinner.setSelection(Arrays.asList(TMiDef.KEYBOARD_LAYOUT).indexOf(keyboardLayout));
		} catch (JSONException e) {
		}
		
		// Writes the code at the chosen index straight into the working copy's JSON.
		kbLayoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
				try {
					// keep the keyboard layout setting
					mKeyInputDeviceData.getKeyInputDeviceDataJSON().put("KeyboardLayout", Arrays.asList(TMiDef.KEYBOARD_LAYOUT).get(position));
				} catch (JSONException e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	private void getMultipleKeyInputDeviceSupport(){
		mIsDeviceIdChangeable = true;
		// Defaults to "YES" so that a missing key, which throws and is ignored, leaves device IDs
		// changeable.
		String multipleKeyInputDeviceSupport = "YES";
		
		try {
			multipleKeyInputDeviceSupport = (String) mKeyInputDeviceData.getKeyInputDeviceDataJSON().get("MultipleKeyInputDeviceSupport");
		} catch (JSONException e) {
			// do nothing
		}
		
		if(multipleKeyInputDeviceSupport.equals("NO")){
			mIsDeviceIdChangeable = false;
		}
	}

	/**
	 * Turns the working copy's device entries into menu rows with status 1.
	 */
	private void readKeyInputDeviceInfoList() {
		ArrayList<KeyInputDeviceInfo> keyInputDeviceInfoList = mKeyInputDeviceData.getKeyInputDeviceList();

		for (int i = 0; i < keyInputDeviceInfoList.size(); i++) {
			MenuItemKeyInputDevice menuItemKeyInputDevice = new MenuItemKeyInputDevice();
			menuItemKeyInputDevice.setDeviceID(keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("DeviceID"));
			
			// Blank device IDs mark padding slots, so they get no row.
			if(menuItemKeyInputDevice.getDeviceID().equals(DEFAULT_BLANK_DATA)){
				continue;
			}
			
			menuItemKeyInputDevice.setVendorName(keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("VendorName"));
			menuItemKeyInputDevice.setProductName(keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("ProductName"));
			
			String vidPid = keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("VID")
				+ " & " + keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("PID");
			menuItemKeyInputDevice.setVidPid(vidPid);
			menuItemKeyInputDevice.setStatusId(1);
			menuItemKeyInputDevice.setInterfaceNum(keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("InterfaceNumber"));
			menuItemKeyInputDevice.setScript(keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("ControlScript"));
			
			// Load old device settings which don't have device group key.
			String deviceGroup = keyInputDeviceInfoList.get(i).getKeyInputDeviceInfo().get("DeviceGroup");
			// Entries without a DeviceGroup key get "group_hid".
			if (deviceGroup == null) {
				deviceGroup = "group_hid";
			}
			menuItemKeyInputDevice.setDeviceGroup(deviceGroup);
			mMenuList.add(menuItemKeyInputDevice);
		}
	}
	
	/**
	 * Collects the device IDs held by other non-deleted rows, the registered printers and the
	 * serial devices, and passes them with the selected row to the detail screen. A row that is
	 * not deleted is left out by ID match, so its own ID is not listed; a deleted row's ID is
	 * never listed.
	 */
	private void callKeyInputDeviceInfo(MenuItemKeyInputDevice selectedItem){

		ArrayList<String> deviceIDList = new ArrayList<String>();
		
		if(3 == selectedItem.getStatusId()){
			for(MenuItemKeyInputDevice menuItem : mMenuList){
				if(3 == menuItem.getStatusId()){
					continue;
				}
				deviceIDList.add(menuItem.getDeviceID());
			}
		}else{
			for(MenuItemKeyInputDevice menuItem : mMenuList){
				if(3 == menuItem.getStatusId()){
					continue;
				}
				if(!selectedItem.getDeviceID().equals(menuItem.getDeviceID())){
					deviceIDList.add(menuItem.getDeviceID());
				}
			}
		}
		deviceIDList.addAll(mPrinterDeviceIDList);
		deviceIDList.addAll(mSerialDeviceIDList);

		Intent intent = new Intent(KeyInputDeviceActivity.this, KeyInputDeviceInfoActivity.class);
		intent.putExtra(DEVICEID_LIST, deviceIDList);
		intent.putExtra(LIST_ITEM, selectedItem);
		intent.putExtra(IS_DEVICEID_CHANGEABLE, mIsDeviceIdChangeable);
		startActivity(intent);
	}
	
	/**
	 * Counts rows with status 3 (delete), which are still shown until the list is rebuilt.
	 */
	private int getDeleteStatusDeviceNum(){
		int deleteDeviceNum = 0;
		
		for(MenuItemKeyInputDevice menuItem : mMenuList){
			if(3 == menuItem.getStatusId()){
				deleteDeviceNum++;
			}
		}
		return deleteDeviceNum;
	}

	private void updateRegisterDeviceNum() {
		// The shown count excludes rows with delete status.
		int size = mMenuList.size() - getDeleteStatusDeviceNum();

		mRegistrationNumber.setText(getString(R.string.KID_Lbl_Key_Input_Device_List) + " " + Integer.toString(size)
			+ "/" + Integer.toString(mKeyInputDeviceData.getMaxKeyInputDevice()));
	}

	@Override
	public void onBackPressed() {
		// The edits must be stored before finish, because the working copy is not written anywhere
		// else.
		compareData();

		finish();
	}
	
	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		HashMap hashMap = mPrinterSettingStore.getBatchSaveDataMap();
		// Each lookup assumes its key exists in the batch-save map and that it holds the matching
		// data class.
		mMasterKeyInputDeviceData = (TMiKeyInputDeviceData) ((BatchSaveData) hashMap.get("TMiKeyInputDevice")).getDataClass();
		
		TMiRegistPrinterData mMasterRegistPrinterData = (TMiRegistPrinterData) ((BatchSaveData) hashMap.get("TMiRegistPrinter")).getDataClass();
		TMiSerialCommunicationDeviceData masterSerialCommunicationDevicedata = (TMiSerialCommunicationDeviceData) ((BatchSaveData) hashMap.get("TMiSerialCommunicationDevice")).getDataClass();

		// load buffer data
		mKeyInputDeviceData = new TMiKeyInputDeviceEngine().createCloneData(mMasterKeyInputDeviceData);

		// get Device IDs of regist printer info
		TMiRegistPrinterEngine registPringerEngine = new TMiRegistPrinterEngine();
		// Clearing first keeps repeated calls from duplicating IDs.
		mPrinterDeviceIDList.clear();
		mPrinterDeviceIDList.addAll(registPringerEngine.getResistedDeviceID(mMasterRegistPrinterData));
		
		// get Device IDs of Serial Communication Device info
		TMiSerialCommunicationDeviceEngine serialCommunicationDeviceEngine = new TMiSerialCommunicationDeviceEngine();
		mSerialDeviceIDList.clear();
		mSerialDeviceIDList.addAll(serialCommunicationDeviceEngine.getResistedDeviceID(masterSerialCommunicationDevicedata));
	}
	
	private void compareData(){
		// Only a real difference marks the settings as changed; with no edits, the store is left
		// alone.
		if(!mMasterKeyInputDeviceData.isEqual(mKeyInputDeviceData)){
			HashMap hashMap = mPrinterSettingStore.getBatchSaveDataMap();
			BatchSaveData batchSaveData = (BatchSaveData) hashMap.get("TMiKeyInputDevice");
			
			batchSaveData.setDataClass(mKeyInputDeviceData);
			
			mPrinterSettingStore.setChangedFlg(true);
		}
	}
	
	private void showSettingDisableMsg(){
		TextView txtSettingDisableMsg = (TextView)findViewById(R.id.key_input_device_Setting_Disable_Msg);
		String msg = getString(R.string.EPOS_Msg_Error) + "\n" + getString(R.string.KID_Msg_ScannerControl);
		txtSettingDisableMsg.setText(msg);
	}
	
	//Returns the active status of a barcode & QR code scanner or other scanning tool connected to the printer to be configured.
	private boolean isEnableOMSScanner() {
		boolean activeStatus = false;
		TMiOmniLinkMerchantServicesData engineData = (TMiOmniLinkMerchantServicesData) ((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData")).getDataClass();
		if(null != engineData){
			try {
				JSONObject jsonData = engineData.getOmniLinkMerchantServicesData();
				// The result is true only when both the top-level "Active" and "Scanner"."Active"
				// are "ON". A missing key throws JSONException, which leaves the result false.
				String isActiveSrc = (String)jsonData.get("Active");
				if (isActiveSrc.equals("ON")) {
					String isActiveDev = (String)jsonData.getJSONObject("Scanner").get("Active");
					if(isActiveDev.equals("ON")){
						activeStatus = true;
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return activeStatus;
	}
	
	/**
	 * Shows or hides all of the screen elements including the combo box.
	 */
	private void AllControlsDisable(boolean value){
		int VISIBILITY = View.VISIBLE;
		// Passing false hides the controls with GONE, so they take no space; onCreate calls it
		// this way while the scanner is active.
		if(!value) VISIBILITY = View.GONE;
		
		mRegistrationNumber.setVisibility(VISIBILITY);
		TextView txtTemptxt = (TextView)findViewById(R.id.register_device_text_list_msg);
		txtTemptxt.setVisibility(VISIBILITY);
		
		Spinner kbLayoutSpinner = (Spinner)findViewById(R.id.key_input_device_spinner_Keyboard_Layout);
		kbLayoutSpinner.setVisibility(VISIBILITY);
		
		ListView listView = (ListView) findViewById(R.id.register_device_list_menu);
		listView.setVisibility(VISIBILITY);
	}
}
