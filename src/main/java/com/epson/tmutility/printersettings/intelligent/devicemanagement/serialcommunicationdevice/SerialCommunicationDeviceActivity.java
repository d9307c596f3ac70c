/*
 * Lists the registered serial communication devices, lets the user open one to add or check it,
 * and writes any edits back to the shared printer settings. On create, initData takes the stored
 * device data, works on a clone of it and collects the device IDs registered as printers and key
 * input devices; initMenuList then builds the list from the clone. A click records the position
 * and action 1 in the shared list-item singleton and opens the info screen. When the screen starts
 * again with a returned item, onStart swaps that item in, refreshes the count and rebuilds the
 * clone padded to five entries. Back runs compareData, which saves the clone only if it differs.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSerialCommunicationDevice;
import com.epson.tmutility.common.uicontroler.style.MenuItemSerialCommunicationDevice;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.SerialCommunicationDeviceListItemData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.engine.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.engine.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerialCommunicationDeviceActivity extends BasePrinterSettingActivity {

	/**
	 * Device ID for which vendor name, product name, VID and PID are written and shown as empty
	 * strings instead of being taken from the item.
	 */
	public static final String LOCAL_SERIAL = "local_serial";
	/**
	 * Intent extra keys read by the info screen: the clicked item, and the IDs it is checked
	 * against for duplicates.
	 */
	public static final String LIST_ITEM = "ListItem";
	public static final String DEVICEID_LIST = "DeviceID_List";

	/**
	 * Values written into the padding entries that fill the saved list up to five devices.
	 */
	private static final String COM_SPEED_DEFAULT_VALUE = "9600";
	private static final String PARITY_DEFAULT_VALUE = "None";
	private static final String DATA_BIT_DEFAULT_VALUE = "8";
	private static final String STOP_BIT_DEFAULT_VALUE = "1";
	private static final String FLOW_CONTROL_DEFAULT_VALUE = "None";
	private static final String INTERFACE_NUMBER_DEFAULT_VALUE = "0";

	/**
	 * Working copy that is edited and saved; static, so it is shared by every instance of this
	 * class and replaced on each initData.
	 */
	private static TMiSerialCommunicationDeviceData mSerialCommunicationDeviceData;
	/**
	 * Settings store's data as it was at initData, used as the baseline in compareData.
	 */
	private static TMiSerialCommunicationDeviceData mMasterSerialCommunicationDeviceData;

	private PrinterSettingStore mPrinterSettingStore = null;
	private TextView mRegistrationNumber = null;
	private MenuAdapterSerialCommunicationDevice mMenuAdapterSerialCommunicationDevice = null;
	/**
	 * One entry per shown device; entries read from the data get status 1, and status 3 is treated
	 * as not registered: skipped when saving and not counted.
	 */
	private ArrayList<MenuItemSerialCommunicationDevice> mMenuList= new ArrayList<>();
	private SerialCommunicationDeviceListItemData mSerialCommunicationDeviceListItemData= null;
	/**
	 * IDs from the printer and key input registrations, added to the duplicate-check list for the
	 * info screen.
	 */
	private ArrayList<String> mPrinterDeviceIDList = new ArrayList<>();
	private ArrayList<String> mKeyInputDeviceIDList = new ArrayList<>();
	/**
	 * Positions in the "VID & PID" string split apart when saving.
	 */
	private static final int	VID_INDEX = 0;
	private static final int	PID_INDEX = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_intelligent_serial_communication_device);
		// When the base class flags a restart, no data or list is set up here.
		if(isRestartScreen) {
			return;
		}

		// Must run before initMenuList, which reads the working copy this fills.
		initData();
		initMenuList();

		//戻るボタンが押された場合の遷移先の指定
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		// Routes back presses through onBackEvent so changes are compared and stored before
		// finishing.
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

	/*--------------------------------------------------------------------------*/
	// onStart() 
	/*--------------------------------------------------------------------------*/
	 @Override
	protected void onStart() {
		super.onStart();
		if(isRestartScreen) {
			return;
		}

		// A null target item means no edited item is waiting, for example on the first start, so
		// the list and data are left as they are.
		if (mSerialCommunicationDeviceListItemData.getTargetItem() == null) {
			 return;
		}

		 //外への遷移から戻るときに編集後の機器名を反映
		mSerialCommunicationDeviceListItemData = SerialCommunicationDeviceListItemData.getInstance();
		// The item data singleton is fetched again first so the returned item and position are
		// read from it.
		updateSerialCommunicationDeviceList();
		mMenuAdapterSerialCommunicationDevice.notifyDataSetChanged();
		// Cleared so a later onStart without a new edit returns early instead of reapplying the
		// same item.
		mSerialCommunicationDeviceListItemData.setTargetItem(null);

		 //シリアル通信機器の登録台数の更新
		updateRegisterDeviceNum();
		 //シリアル通信機器の変更部分を反映
		updateSerialCommunicationDeviceData();

	}

	 /*--------------------------------------------------------------------------*/
	 // updateSerialCommunicationDeviceList(), updateSerialCommunicationDeviceData()
	 /*--------------------------------------------------------------------------*/
	/**
	 * 遷移先での変更内容を一覧に反映
	 */
	private void updateSerialCommunicationDeviceList()
	{
		// Action 1 is set when a list row is clicked, so the returned item replaces the row at the
		// position saved then.
		if(mSerialCommunicationDeviceListItemData.getActionID() == 1){
			//選択された機器を変更後の内容で置き換える
			mMenuList.set(mSerialCommunicationDeviceListItemData.getTargetItemPosition(), mSerialCommunicationDeviceListItemData.getTargetItem());
		}
	}

	/**
	 * Save対象のシリアル通信機器情報を更新する
	 */
	private void updateSerialCommunicationDeviceData(){

		// Rebuilds the whole saved list from the menu rows, turning each shown setting back into
		// its stored value.
		ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceList = new ArrayList<SerialCommunicationDeviceInfo>();

		//登録済みの機器情報を設定
		for (int i = 0; i < mMenuList.size(); i++) {
			MenuItemSerialCommunicationDevice menuItem_S = mMenuList.get(i);

			// Not-registered rows are left out, so the saved list holds only registered devices,
			// in list order.
			if(3 == menuItem_S.getStatusId())
			{
				//"Not Regist"状態の機器はスキップ
				continue;
			}

			//シリアル通信機器をセット
			SerialCommunicationDeviceInfo serialCommunicationDevice = new SerialCommunicationDeviceInfo();
			// The map has to exist before any put, because put writes straight into it.
			serialCommunicationDevice.setSerialCommunicationDeviceInfo(new HashMap<String, String>());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("DeviceID", menuItem_S.getDeviceID());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("ControlScript", menuItem_S.getScript());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("InterfaceNumber", menuItem_S.getInterfaceNum());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("USBPortID", menuItem_S.getUsbPortId());
			if (menuItem_S.getDeviceID().equals(LOCAL_SERIAL)) {
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("VendorName", "");
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("ProductName", "");
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("VID", "");
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("PID", "");
			} else {
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("VendorName", menuItem_S.getVendorName());
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("ProductName", menuItem_S.getProductName());
				// The limit -1 keeps a trailing empty part, so "AB & " gives ["AB", ""] and still
				// yields a PID entry; the string is the one built in
				// readSerialCommunicationDeviceInfoList.
				String[] vidpid = menuItem_S.getVidPid().split(" & ", -1);
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("VID", vidpid[VID_INDEX]);
				serialCommunicationDevice.putSerialCommunicationDeviceInfo("PID", vidpid[PID_INDEX]);
			}

			// The shown value is looked up in the resource array and the entry at the same index
			// in the TMiDef array is saved, so both arrays must list their values in the same
			// order; a value missing from the resource array gives index -1, and get then throws.
			final List<String> galaxySpeedValue = Arrays.asList(getResources().getStringArray(R.array.serial_communication_com_speed));
			int speedValue = galaxySpeedValue.indexOf(menuItem_S.getComSpeed());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("BaudRate", Arrays.asList(TMiDef.SERIAL_COMMUNICATION_COM_SPEED).get(speedValue));

			final List<String> galaxyParityValue = Arrays.asList(getResources().getStringArray(R.array.serial_communication_parity));
			int parityValue = galaxyParityValue.indexOf(menuItem_S.getParity());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("Parity", Arrays.asList(TMiDef.SERIAL_COMMUNICATION_PARITY).get(parityValue));

			final List<String> galaxyDataBitsValue = Arrays.asList(getResources().getStringArray(R.array.serial_communication_data_bit));
			int dataBitsValue = galaxyDataBitsValue.indexOf(menuItem_S.getDataBit());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("DataBit", Arrays.asList(TMiDef.SERIAL_COMMUNICATION_DATA_BIT).get(dataBitsValue));

			final List<String> galaxyStopBitsValue = Arrays.asList(getResources().getStringArray(R.array.serial_communication_stop_bit));
           	int stopBitsValue = galaxyStopBitsValue.indexOf(menuItem_S.getStopBit());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("StopBit", Arrays.asList(TMiDef.SERIAL_COMMUNICATION_STOP_BIT).get(stopBitsValue));

			final List<String> galaxyFlowControlValue = Arrays.asList(getResources().getStringArray(R.array.serial_communication_flow_control));
           	int flowControlValue = galaxyFlowControlValue.indexOf(menuItem_S.getFlowControl());
			serialCommunicationDevice.putSerialCommunicationDeviceInfo("FlowControl", Arrays.asList(TMiDef.SERIAL_COMMUNICATION_FLOW_CONTROL).get(flowControlValue));

			serialCommunicationDeviceList.add(serialCommunicationDevice);
		}

		//シリアル通信機器が5台未満の場合、足りない機器情報を補完する
		if (5 != serialCommunicationDeviceList.size()) {

			// Pads from the first free index to 5; with 3 registered devices, indices 3 and 4 are
			// added, each taking its key set from the entry at the same index in the current
			// working copy, so that copy must already hold those indices.
			for (int i = serialCommunicationDeviceList.size() ; i < 5; i++) {

				//未登録のデフォルト定義データをセット
				HashMap<String, String> map = new HashMap<String, String>(mSerialCommunicationDeviceData.getSerialCommunicationDeviceList().get(i).getSerialCommunicationDeviceInfo());
				SerialCommunicationDeviceInfo serialCommunicationDevice = new  SerialCommunicationDeviceInfo();
				// Every key is blanked, which gives the padding entry an empty DeviceID so
				// readSerialCommunicationDeviceInfoList skips it when the list is rebuilt.
				HashMap<String, String> map_delete = new HashMap<String, String>();

				for(String key : map.keySet())
				{
					map_delete.put(key, "");
				}
				// The serial settings and interface number then get fixed defaults instead of
				// empty strings.
				map_delete.put("BaudRate", COM_SPEED_DEFAULT_VALUE);
				map_delete.put("Parity", PARITY_DEFAULT_VALUE);
				map_delete.put("DataBit", DATA_BIT_DEFAULT_VALUE);
				map_delete.put("InterfaceNumber", INTERFACE_NUMBER_DEFAULT_VALUE);
				map_delete.put("StopBit", STOP_BIT_DEFAULT_VALUE);
				map_delete.put("FlowControl", FLOW_CONTROL_DEFAULT_VALUE);
				serialCommunicationDevice.setSerialCommunicationDeviceInfo(map_delete);
				serialCommunicationDeviceList.add(serialCommunicationDevice);
			}
		}
		//シリアル通信機器リストを更新する
		mSerialCommunicationDeviceData.setSerialCommunicationDeviceList(serialCommunicationDeviceList);

	}

	 /*--------------------------------------------------------------------------*/
	 // initMenuList(), readSerialCommunicationDeviceInfoList(), callSerialCommunicationDeviceInfo(), getDeleteStatusDeviceNum(), updateRegisterDeviceNum()
	 /*--------------------------------------------------------------------------*/
	 /**
	  * シリアル通信機器のリストを再作成する
	  */
	private void initMenuList() {

		// Builds the rows from the working copy, binds them to the list view and sets the click
		// handling.
		mRegistrationNumber = findViewById(R.id.register_device_text_list);
		ListView listView = findViewById(R.id.register_device_list_menu);
		//機器リストを取得
		mSerialCommunicationDeviceListItemData = SerialCommunicationDeviceListItemData.getInstance();

		//機器情報を取得したものを復元(シリアル通信)
		readSerialCommunicationDeviceInfoList();
		mMenuAdapterSerialCommunicationDevice = new MenuAdapterSerialCommunicationDevice(this, mMenuList);
		listView.setAdapter(mMenuAdapterSerialCommunicationDevice);

		int deviceNum = mMenuList.size();
		// Right after the read every row has status 1, so the full size is the registered count,
		// for example "… 3/5".
		mRegistrationNumber.setText(getString(R.string.SCD_Lbl_Serial_ComDevice_List) + " " + deviceNum + "/5");

		// シリアル通信機器 一覧押下時
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// ListItemを選択する
			MenuItemSerialCommunicationDevice item = mMenuList.get(position);

			// Not Registで、登録台数が上限に達している場合は何もしない
			if (3 == item.getStatusId() && (mMenuList.size() - getDeleteStatusDeviceNum()) == 5) {
				// A not-registered row is ignored once five devices are registered; with 6 rows, 1
				// of them status 3, the count is 6 - 1 = 5, so the click does nothing.
				return;
			}

			// ListItemとpositionを保存
			mSerialCommunicationDeviceListItemData.setTargetItemPosition(position);
			// Action 1 and the position tell onStart which row to replace when the info screen
			// returns.
			mSerialCommunicationDeviceListItemData.setActionID(1);

			// シリアル通信機器アクティビティを開く(Add or Check)
			callSerialCommunicationDeviceInfo(item);
		});
	}

	
	/**
	 * Turns each saved entry into a row with status 1, joining VID and PID as "VID & PID" and
	 * mapping each stored setting back to its shown text, the reverse of the lookup in
	 * updateSerialCommunicationDeviceData.
	 */
	private void readSerialCommunicationDeviceInfoList() {
		//端末に登録されたシリアル通信機器の取得
		ArrayList<SerialCommunicationDeviceInfo> deviceKeyList = mSerialCommunicationDeviceData.getSerialCommunicationDeviceList();
		for (int i = 0; i < deviceKeyList.size(); i++) {
			MenuItemSerialCommunicationDevice menu = new MenuItemSerialCommunicationDevice();
			menu.setDeviceID(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("DeviceID"));
			menu.setStatusId(1);
			menu.setUsbPortId(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("USBPortID"));
			menu.setInterfaceNum(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("InterfaceNumber"));
			menu.setScript(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("ControlScript"));
			if (menu.getDeviceID().equals(LOCAL_SERIAL)) {
				menu.setVendorName("");
				menu.setProductName("");
				menu.setVidPid("");
			} else {
				menu.setVendorName(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("VendorName"));
				menu.setProductName(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("ProductName"));
				menu.setVidPid(deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("VID") + " & " + deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("PID"));
			}

			// Entries with an empty DeviceID, such as the padding entries, get no row, so the row
			// count equals the number of registered devices.
			if (!menu.getDeviceID().equals("")) {
				String comSpeed = deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("BaudRate");
				// Stored value to index in TMiDef, then the resource string at that index; a
				// stored value missing from TMiDef gives index -1, and get then throws.
				int speedValue = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_COM_SPEED).indexOf(comSpeed);
				menu.setComSpeed(Arrays.asList(getResources().getStringArray(R.array.serial_communication_com_speed)).get(speedValue));

				String parity = deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("Parity");
				int parityValue = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_PARITY).indexOf(parity);
				menu.setParity(Arrays.asList(getResources().getStringArray(R.array.serial_communication_parity)).get(parityValue));

				String dataBit = deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("DataBit");
				int dataBitValue = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_DATA_BIT).indexOf(dataBit);
				menu.setDataBit(Arrays.asList(getResources().getStringArray(R.array.serial_communication_data_bit)).get(dataBitValue));

				String stopBit = deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("StopBit");
				int stopBitValue = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_STOP_BIT).indexOf(stopBit);
				menu.setStopBit(Arrays.asList(getResources().getStringArray(R.array.serial_communication_stop_bit)).get(stopBitValue));

				String flowControl = deviceKeyList.get(i).getSerialCommunicationDeviceInfo().get("FlowControl");
				int flowControlValue = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_FLOW_CONTROL).indexOf(flowControl);
				menu.setFlowControl(Arrays.asList(getResources().getStringArray(R.array.serial_communication_flow_control)).get(flowControlValue));

				mMenuList.add(menu);
			}
		}
	}

	/**
	 * シリアル通信機器アクティビティ(Add,Check)に遷移する
	 */
	private void callSerialCommunicationDeviceInfo(MenuItemSerialCommunicationDevice item) {

		//重複確認用に、登録済みの他の機器IDを集める
		ArrayList<String> list = new ArrayList<String>();
		// A not-registered row is checked against every registered ID; for a registered row, its
		// own ID is left out so it does not clash with itself.
		if (3 == item.getStatusId()) {
			for (MenuItemSerialCommunicationDevice temp : mMenuList) {
				if (3 != temp.getStatusId()) {
					list.add(temp.getDeviceID());
				}
			}
		} else {
			for (MenuItemSerialCommunicationDevice temp : mMenuList) {
				if (3 != temp.getStatusId() && !item.getDeviceID().equals(temp.getDeviceID())) {
					list.add(temp.getDeviceID());
				}
			}
		}

		// IDs from the other registration kinds are appended without removing repeats.
		list.addAll(mPrinterDeviceIDList);
		list.addAll(mKeyInputDeviceIDList);

		//Add, Check画面への遷移
		Intent intent = new Intent(this, SerialCommunicationDeviceInfoActivity.class);
		// The info screen gets the ID list and the clicked row; any change reaches this screen
		// only through the item data singleton read in onStart.
		intent.putExtra(DEVICEID_LIST, list);
		intent.putExtra(LIST_ITEM, item);
		startActivity(intent);

	}
	
	/**
	 * "Not registered"状態のシリアル通信機器の台数を返す
	 */
	private int getDeleteStatusDeviceNum() {

		// Counts rows with status 3; the registered count is the row count minus this.
		int deleteDeviceNum = 0;
		for (MenuItemSerialCommunicationDevice menu : mMenuList) {
			if(3 == menu.getStatusId()){
				deleteDeviceNum++;
			}
		}
		return deleteDeviceNum;
	}

	/**
	 * シリアル通信機器の登録台数の更新
	 */
	private void updateRegisterDeviceNum() {

		// With 6 rows, 1 of them status 3, the label reads "… 5/5".
		int deviceNum = mMenuList.size() - getDeleteStatusDeviceNum();
		mRegistrationNumber.setText(getString(R.string.SCD_Lbl_Serial_ComDevice_List) + " " + deviceNum + "/5");
	}

	 /*--------------------------------------------------------------------------*/
	 // onBackEvent()
	 /*--------------------------------------------------------------------------*/
	public void onBackEvent(){
		// Compares first, so changes reach the settings store before the screen closes.
		compareData();
		finish();
	}

	 /*--------------------------------------------------------------------------*/
	 // initData(), compareData()
	 /*--------------------------------------------------------------------------*/
	private void initData(){
		// The batch save map must hold the "TMiSerialCommunicationDevice", "TMiRegistPrinter" and
		// "TMiKeyInputDevice" entries; each is read and cast with no null check.
		mPrinterSettingStore = ((TMUtilityApplication)this.getApplication()).getPrinterSettingStore();
		Map<String, BatchSaveData> saveDataMap = mPrinterSettingStore.getBatchSaveDataMap();
		BatchSaveData saveData = saveDataMap.get("TMiSerialCommunicationDevice");
		mMasterSerialCommunicationDeviceData = (TMiSerialCommunicationDeviceData)saveData.getDataClass();
		BatchSaveData saveDataRegPrinter = saveDataMap.get("TMiRegistPrinter");
		TMiRegistPrinterData printerDeviceData = (TMiRegistPrinterData)saveDataRegPrinter.getDataClass();
		BatchSaveData saveDataKeyInputData = saveDataMap.get("TMiKeyInputDevice");
		TMiKeyInputDeviceData keyInputDeviceData =(TMiKeyInputDeviceData)saveDataKeyInputData.getDataClass();
		TMiSerialCommunicationDeviceEngine engine = new TMiSerialCommunicationDeviceEngine();
		// Edits go to a clone, so the store's object stays as it was until compareData decides to
		// replace it.
		mSerialCommunicationDeviceData = engine.createCloneData(mMasterSerialCommunicationDeviceData);
		// Cleared before filling so a repeated initData does not pile up duplicate IDs.
		mPrinterDeviceIDList.clear();
		TMiRegistPrinterEngine printerEngine = new TMiRegistPrinterEngine();
		mPrinterDeviceIDList.addAll(printerEngine.getResistedDeviceID(printerDeviceData));
		mKeyInputDeviceIDList.clear();
		TMiKeyInputDeviceEngine keyInputEngine = new TMiKeyInputDeviceEngine();
		mKeyInputDeviceIDList.addAll(keyInputEngine.getResistedDeviceID(keyInputDeviceData));
	}

	private void compareData() {
		//一時保存しているデータと比較して、変更があればPrinterSettingStoreを変更する
		TMiSerialCommunicationDeviceEngine engine = new TMiSerialCommunicationDeviceEngine();
		// Both sides are first converted with createCompareData; if either result is null, nothing
		// is saved.
		TMiSerialCommunicationDeviceData masterData = engine.createCompareData(mMasterSerialCommunicationDeviceData);
		TMiSerialCommunicationDeviceData data = engine.createCompareData(mSerialCommunicationDeviceData);
		if(masterData != null && data != null) {
			if(!masterData.isEqual(data)) {
				Map<String, BatchSaveData> saveDataMap = mPrinterSettingStore.getBatchSaveDataMap();
				BatchSaveData saveData = saveDataMap.get("TMiSerialCommunicationDevice");
				// The working copy itself is put into the store and the changed flag is set, so
				// later edits to that object are also seen by the store.
				saveData.setDataClass(mSerialCommunicationDeviceData);
				mPrinterSettingStore.setChangedFlg(true);
			}
		}
	}	
}
