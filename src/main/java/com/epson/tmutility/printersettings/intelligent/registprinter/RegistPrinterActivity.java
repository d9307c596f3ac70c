/*
 * Lets the user view and change the list of registered network printers by editing a working copy
 * of the batch-save data, while the master entry stays as it is until back is pressed. initData
 * loads the master from the application's PrinterSettingStore and clones it. initMenuList turns
 * the non-empty slots into menu rows, and the stored slot count becomes mPrinterListMax. Clicking
 * add, search or a row launches another screen, and onStart reads the RegistPrinterListItemData
 * singleton to apply the result to mMenuList and rebuild the working data. onBackPressed compares
 * both copies after a JSON round trip; if they differ, it stores the working copy and sets the
 * changed flag.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterRegistPrinter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemRegistPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RegistPrinterActivity extends BaseActivity {

	/**
	 * Intent extra keys for the data this activity passes to child screens: DEVICEID_LIST and
	 * IPADDRESS_LIST hold the IDs and addresses already in use, and LIST_ITEM holds the row being
	 * edited.
	 */
	public static final String LIST_ITEM = "ListItem";
	public static final String DEVICEID_LIST = "DeviceID_List";
	public static final String IPADDRESS_LIST = "IpAddress_List";

	private PrinterSettingStore mPrinterSettingStore = null;
	private Button mManualAddButton = null;
	private Button mSearchButton = null;
	private TextView mRegistrationNumber = null;
	private ListView mRegistPrinterListView = null;
	private MenuAdapterRegistPrinter mMenuAdapterRegistPrinter = null;
	/**
	 * Rows shown in the list. The adapter is built on this same list, so changes made here appear
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<MenuItemRegistPrinter> mMenuList = new ArrayList<MenuItemRegistPrinter>();
	private RegistPrinterListItemData mRegistPrinterListItemData = null;
	
	/**
	 * Device IDs already registered as key input and serial devices. Every launch site appends
	 * them to the in-use ID list it sends.
	 */
	private ArrayList<String> mKeyInputDeviceIDList = new ArrayList<>();
	private ArrayList<String> mSerialDeviceIDList = new ArrayList<>();
	/**
	 * Starts at 1 and is replaced by the stored slot count in readNetworkPrinterInfoList. A value
	 * of 1 hides the add and search buttons.
	 */
	private int mPrinterListMax = 1;
	private final static int REGISTRATION_MAX = 21;

	/**
	 * mRegistPrinterData is the working copy edited here. mMasterRegistPrinterData is the object
	 * read from the batch-save map, and onBackPressed compares against it.
	 */
	private static TMiRegistPrinterData mRegistPrinterData;
	private static TMiRegistPrinterData mMasterRegistPrinterData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class flags a restart, nothing is set up, and onStart returns early for
		// the same flag.
		if(isRestartScreen){
			return;
		}
		setContentView(R.layout.activity_intelligent_regist_printer);
		
		initData();
		initManualAddButton();
		initSearchButton();
		initMenuList();
		// With one slot the buttons are hidden rather than disabled, and onStart skips
		// setEnableAddButton for this case.
		if(1 == mPrinterListMax) {
			mManualAddButton.setVisibility(View.GONE);
			mSearchButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if(isRestartScreen){
			return;
		}

		// The update runs only when a target item is present in the shared singleton. It returns
		// early otherwise, for example when no result has been left.
		if ( mRegistPrinterListItemData.getTargetItem() == null) {
			return;
		}
		// getInstance returns the object already held, so this assignment does not change which
		// data is read.
		mRegistPrinterListItemData = RegistPrinterListItemData.getInstance();

		updataRegistPrinterList();
		mMenuAdapterRegistPrinter.notifyDataSetChanged();
		// Clearing the target makes later onStart calls skip the update until a new item is set.
		mRegistPrinterListItemData.setTargetItem(null);

		// Rows with status 3 are left out of the count; for example, 4 rows with one at status 3
		// and 21 slots show 3/21.
		int count = mMenuList.size() - getDeleteStatusPrinterNum();
		mRegistrationNumber.setText(String.format(Locale.US, "%s%d/%d", getString(R.string.RNP_Lbl_Printer_List), count, mPrinterListMax));
		if(1 != mPrinterListMax) {
			setEnableAddButton();
		}
		updataDataRegistPrinterData();
	}
	
	/**
	 * Add and choose append the target item. An edit whose item has status 5 removes the row at
	 * the stored position, and any other edit replaces that row. Other action IDs, including the
	 * initial -1, change nothing.
	 */
	private void updataRegistPrinterList() {
		if(mRegistPrinterListItemData.getActionID() == RegistPrinterListItemData.ACTION_CALL_ADD ||
				mRegistPrinterListItemData.getActionID() == RegistPrinterListItemData.ACTION_CALL_CHOOSE) {
			mMenuList.add(mRegistPrinterListItemData.getTargetItem());
		} else if(mRegistPrinterListItemData.getActionID() == RegistPrinterListItemData.ACTION_CALL_EDIT){
			if(5 == mRegistPrinterListItemData.getTargetItem().getStatusId()) {
				mMenuList.remove(mRegistPrinterListItemData.getTargetItemPosition());
			} else {
				mMenuList.set(mRegistPrinterListItemData.getTargetItemPosition(), mRegistPrinterListItemData.getTargetItem());
			}
		}
	}
	
	/**
	 * Skips status 3 rows and pads with empty slots up to mPrinterListMax, so the stored list
	 * keeps its slot count; for example, 2 live rows and 21 slots give 2 filled and 19 empty
	 * entries. Slots follow row order, so removing a row moves the later printers up one slot.
	 */
	private void updataDataRegistPrinterData() {
		ArrayList<NetworkPrinterInfo> tmpPrinterList = new ArrayList<NetworkPrinterInfo>();
		for (MenuItemRegistPrinter tmpMenu : mMenuList) {
			if(3 == tmpMenu.getStatusId()){
				continue;
			}

			NetworkPrinterInfo tmpItem = new NetworkPrinterInfo();
			// New NetworkPrinterInfo objects and maps are built and then set as a new list, so the
			// list cloned in initData is replaced rather than changed in place.
			tmpItem.setNetworkPrinterInfo(new HashMap<String, String>());
			tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_DEVICE_ID, tmpMenu.getDeviceID());
			tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_MODEL_NAME, tmpMenu.getModelName());
			tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_IP_ADDRESS, tmpMenu.getIpAddress());
			tmpPrinterList.add(tmpItem);
		}
		
		if(mPrinterListMax != tmpPrinterList.size()) {
			for(int i = tmpPrinterList.size(); i < mPrinterListMax; i++) {
				NetworkPrinterInfo tmpItem = new NetworkPrinterInfo();
				tmpItem.setNetworkPrinterInfo(new HashMap<String, String>());
				// An empty device ID marks an unused slot, and readNetworkPrinterInfoList skips
				// such slots when it builds rows.
				tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_DEVICE_ID, "");
				tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_MODEL_NAME, "");
				tmpItem.putNetworkPrinterInfo(TMiRegistPrinterData.KEY_IP_ADDRESS, "");
				tmpPrinterList.add(tmpItem);
			}
		}
		
		mRegistPrinterData.setNetworkPrinterList(tmpPrinterList);
	}

	private void initManualAddButton() {
		mManualAddButton = (Button) findViewById(R.id.regist_printer_button_manual);
		mManualAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MenuItemRegistPrinter tmpPrinter = new MenuItemRegistPrinter();
				// The action must be stored before launching, because onStart uses it to decide
				// how to apply the returned item.
				mRegistPrinterListItemData.setActionID(RegistPrinterListItemData.ACTION_CALL_ADD);
				callNetworkPrinterInfo(tmpPrinter);
			}
		});
	}

	private void initSearchButton() {
		mSearchButton = (Button) findViewById(R.id.regist_printer_button_search);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every device ID and address in use except status 3 rows, plus the key input and
				// serial device IDs, goes to the chooser.
				Intent intent = new Intent(view.getContext(), ChooseNetworkPrinterActivity.class);
				ArrayList<CharSequence> selectedIpAddress = new ArrayList<CharSequence>();
				ArrayList<CharSequence> selectedDeviceIDList = new ArrayList<>();
				for (MenuItemRegistPrinter menuItemRegistPrinter : mMenuList) {
					if ( 3 == menuItemRegistPrinter.getStatusId() ) {
						continue;
					}
					selectedIpAddress.add(menuItemRegistPrinter.getIpAddress());
					selectedDeviceIDList.add(menuItemRegistPrinter.getDeviceID());
				}
				selectedDeviceIDList.addAll(mKeyInputDeviceIDList);
				selectedDeviceIDList.addAll(mSerialDeviceIDList);
				intent.putExtra(DEVICEID_LIST, selectedDeviceIDList);
				intent.putExtra(IPADDRESS_LIST, selectedIpAddress);
				startActivity(intent);
			}
		});
	}

	private void initMenuList() {
		mRegistrationNumber = (TextView) findViewById(R.id.regist_printer_text_list);
		mRegistPrinterListView  = (ListView) findViewById(R.id.regist_priner_list_menu);
		mRegistPrinterListItemData = RegistPrinterListItemData.getInstance();

		// This has to run before the count below, because it fills mMenuList and sets
		// mPrinterListMax.
		readNetworkPrinterInfoList();
		mMenuAdapterRegistPrinter = new MenuAdapterRegistPrinter(this, mMenuList);
		mRegistPrinterListView.setAdapter(mMenuAdapterRegistPrinter);

		int count = mMenuList.size();
		mRegistrationNumber.setText(String.format(Locale.US, "%s%d/%d", getString(R.string.RNP_Lbl_Printer_List), count, mPrinterListMax));
		// The stored slot count mPrinterListMax is checked here, as onStart also does.
		if (mPrinterListMax <= count) {
			mManualAddButton.setEnabled(false);
			mSearchButton.setEnabled(false);
		}
		mRegistPrinterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItemRegistPrinter tmpMenuItem = null;
				tmpMenuItem = (MenuItemRegistPrinter) mMenuList.get(position);

				// Tapping a status 3 row does nothing when the other rows already fill every slot,
				// for example 21 such rows with 21 slots.
				if(3 == tmpMenuItem.getStatusId()) {
					int delCount = getDeleteStatusPrinterNum();
					int printerCount = mMenuList.size() - delCount;
					if(printerCount == mPrinterListMax) {
						return;
					}
				}
				// The position and action are stored so that onStart applies the edit at this
				// index.
				mRegistPrinterListItemData.setTargetItemPosition(position);
				mRegistPrinterListItemData.setActionID(RegistPrinterListItemData.ACTION_CALL_EDIT);
				callNetworkPrinterInfo(tmpMenuItem);
			}

		});
	}
	
	// 登録済みプリンター一覧情報をロード
	private void readNetworkPrinterInfoList() {
		// Every row starts with status 1. Slots with an empty device ID get no row but still count
		// toward mPrinterListMax, so 21 slots with 3 filled show 3/21.
		ArrayList<NetworkPrinterInfo> tmpArray = mRegistPrinterData.getNetworkPrinterList();

		for(int i = 0; i < tmpArray.size(); i++) {
			MenuItemRegistPrinter tmpItem = new MenuItemRegistPrinter();
			tmpItem.setDeviceID(tmpArray.get(i).getNetworkPrinterInfo().get(TMiRegistPrinterData.KEY_DEVICE_ID));
			tmpItem.setModelName(tmpArray.get(i).getNetworkPrinterInfo().get(TMiRegistPrinterData.KEY_MODEL_NAME));
			tmpItem.setIpAddress(tmpArray.get(i).getNetworkPrinterInfo().get(TMiRegistPrinterData.KEY_IP_ADDRESS));
			tmpItem.setStatusId(1);
			if ( !tmpItem.getDeviceID().equals("") ) {
				mMenuList.add(tmpItem);
			}
		}
		mPrinterListMax = tmpArray.size();
	}

	/**
	 * Builds the in-use lists, always leaving out status 3 rows. Unless the item itself has status
	 * 3, rows that share its device ID are also left out, so the item's own ID is not reported as
	 * taken.
	 */
	private void callNetworkPrinterInfo(MenuItemRegistPrinter item){
		ArrayList<CharSequence> selectedIpAddress = new ArrayList<CharSequence>();
		ArrayList<CharSequence> selectedDeviceIDList = new ArrayList<>();
		if(3 == item.getStatusId()) {
			for(MenuItemRegistPrinter menuItem : mMenuList) {
				if (3 == menuItem.getStatusId()) {
					continue;
				}
				selectedIpAddress.add(menuItem.getIpAddress());
				selectedDeviceIDList.add(menuItem.getDeviceID());
			}
		} else {
			for(MenuItemRegistPrinter menuItem : mMenuList) {
				if (3 == menuItem.getStatusId()){
					continue;
				}
				if (item.getDeviceID().equals(menuItem.getDeviceID())) {
					continue;
				}
				selectedIpAddress.add(menuItem.getIpAddress());
				selectedDeviceIDList.add(menuItem.getDeviceID());
			}
		}
		selectedDeviceIDList.addAll(mKeyInputDeviceIDList);
		selectedDeviceIDList.addAll(mSerialDeviceIDList);
		Intent intent = new Intent(this, NetworkPrinterInfoActivity.class);
		intent.putExtra(DEVICEID_LIST, selectedDeviceIDList);
		intent.putExtra(IPADDRESS_LIST, selectedIpAddress);
		intent.putExtra(LIST_ITEM, item);
		startActivity(intent);
	}
	
	/**
	 * Enables both buttons only while the rows without status 3 are fewer than the slot count.
	 */
	private void setEnableAddButton () {
		int delCount = getDeleteStatusPrinterNum();
		int printerCount = mMenuList.size() - delCount;
		if(printerCount < mPrinterListMax) {
			mManualAddButton.setEnabled(true);
			mSearchButton.setEnabled(true);
		} else {
			mManualAddButton.setEnabled(false);
			mSearchButton.setEnabled(false);
		}
	}
	
	/**
	 * Callers subtract this count from mMenuList.size() to get the number of rows in use.
	 */
	private int getDeleteStatusPrinterNum() {
		int delCount = 0;
		for(MenuItemRegistPrinter tmpMenu : mMenuList) {
			if(3 == tmpMenu.getStatusId()) {
				delCount++;
			}
		}
		return delCount;
	}
	
	@Override
	public void onBackPressed() {
		TMiRegistPrinterEngine engine = new TMiRegistPrinterEngine();
		
		// Both copies go through the same JSON round trip, so they are compared in the same form.
		// If either conversion returns null, the screen stays open.
		TMiRegistPrinterData masterData = engine.createCompareData(mMasterRegistPrinterData);

		TMiRegistPrinterData currentData = engine.createCompareData(mRegistPrinterData);
		
		if(masterData == null || currentData == null){
			return;
		}

		// When the copies differ, the working copy replaces the map entry and the store is
		// flagged. When they match, the screen closes with the master left as it is.
		if(!masterData.isEqual(currentData)){
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
		finish();
	}

	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
		
		// The three batch-save entries are cast and used without a null check, so the map must
		// hold them before this screen opens.
		BatchSaveData batchData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiRegistPrinter");
		mMasterRegistPrinterData = (TMiRegistPrinterData) batchData.getDataClass();
		TMiRegistPrinterEngine engine = new TMiRegistPrinterEngine();
		// Edits go to a clone, so the master stays as loaded until onBackPressed decides whether
		// to replace it.
		mRegistPrinterData = engine.createCloneData(mMasterRegistPrinterData);
		
		BatchSaveData keyInputBatchData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiKeyInputDevice");
		TMiKeyInputDeviceData keyInputDeviceData = (TMiKeyInputDeviceData) keyInputBatchData.getDataClass();
		// When no key input data is present, this ID list stays empty. The serial block below
		// works the same way.
		if ( null != keyInputDeviceData ) {
			TMiKeyInputDeviceEngine keyInputEngine = new TMiKeyInputDeviceEngine();
			mKeyInputDeviceIDList.clear();
			mKeyInputDeviceIDList.addAll(keyInputEngine.getResistedDeviceID(keyInputDeviceData));
		}
		
		BatchSaveData serialDeviceBatchData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiSerialCommunicationDevice");
		TMiSerialCommunicationDeviceData serialDeviceData = (TMiSerialCommunicationDeviceData) serialDeviceBatchData.getDataClass();
		if (null != serialDeviceData) {
			TMiSerialCommunicationDeviceEngine serialEngine = new TMiSerialCommunicationDeviceEngine();
			mSerialDeviceIDList.clear();
			mSerialDeviceIDList.addAll(serialEngine.getResistedDeviceID(serialDeviceData));
		}
	}

	private void updateMasterData(){
		BatchSaveData batchData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiRegistPrinter");
		// The map entry now holds the working copy; the static master field itself is not
		// reassigned.
		batchData.setDataClass(mRegistPrinterData);
	}

}
