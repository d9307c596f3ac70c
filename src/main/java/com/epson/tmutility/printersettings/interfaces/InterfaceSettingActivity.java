/*
 * Shows and edits a printer's interface settings on four spinners: main interface, time until
 * changing interface, interface select and network tethering. The printer setting store from the
 * application supplies an InterfaceSettingData whose SettingItems hold each option list and the
 * user's choice. Each spinner listener writes the chosen value back into its SettingItem. The save
 * button runs SetPrinterInterfaceSettingAsyncTask, which reports back through onAsyncTaskFinished.
 * The static label helpers read the printer's JSON spec to drop options the hardware lacks, and
 * the two static fields are shared by these helpers and by every instance.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.InterfaceSettingData;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.ListItem;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.main.MainActivity;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class InterfaceSettingActivity extends BaseActivity
		   implements View.OnClickListener, AsyncTaskCallbackInterface{
	/**
	 * Type codes that getItemString switches on to choose which label mapper to use.
	 */
	public static final int STRING_MAIN_INTERFACE = 1;
	public static final int STRING_TIME_UNTIL_CHANGING_INTERFACE = 2;
	public static final int STRING_SELECT_INTERFACE = 3;
	public static final int STRING_NETWORK_TETHERING = 4;

	/**
	 * Indexed by the setting value minus one, so values 1 to 10 map to the 1 to 10 second labels.
	 */
	static private final int TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST[]
			= {	R.string.IF_Time_Until_Changing_Interface_1Sec,
				R.string.IF_Time_Until_Changing_Interface_2Sec,
				R.string.IF_Time_Until_Changing_Interface_3Sec,
				R.string.IF_Time_Until_Changing_Interface_4Sec,
				R.string.IF_Time_Until_Changing_Interface_5Sec,
				R.string.IF_Time_Until_Changing_Interface_6Sec,
				R.string.IF_Time_Until_Changing_Interface_7Sec,
				R.string.IF_Time_Until_Changing_Interface_8Sec,
				R.string.IF_Time_Until_Changing_Interface_9Sec,
				R.string.IF_Time_Until_Changing_Interface_10Sec};

	/**
	 * Static so the static label helpers can reach them; onCreate assigns both from the
	 * application's store.
	 */
	static private InterfaceSettingData mInterfaceSettingData;
	static private PrinterSettingStore mPrinterSetting;

	/**
	 * Built once in onCreate and reused by the finish dialog to return to MainActivity.
	 */
	private Intent mIntent;

	private SettingItem mMainInterface = null;
	private Spinner     mMainInterfaceSpinner = null;
	private SettingItem mTimeUntilChangingInterface = null;
	private Spinner     mTimeUntilChangingInterfaceSpinner = null;
	private SettingItem mInterfaceSelect = null;
	private Spinner     mInterfaceSelectSpinner = null;
	/**
	 * Set by the interface select listener; it makes saving ask for confirmation first and makes
	 * the finish dialog leave this screen.
	 */
	private boolean     mIsChangeInterfaceSelect = false;
	private SettingItem mNetworkTethering = null;
	private Spinner     mNetworkTetheringSpinner = null;


	// ******************************************************************
	// System Methods
	// ******************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class flags a restart, nothing past super.onCreate runs, so no layout,
		// data or listeners are set up.
		if ( isRestartScreen) {
			return;
		}

		setContentView(R.layout.activity_utility_interface_setting);

		mPrinterSetting = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
		mInterfaceSettingData = mPrinterSetting.getInterfaceSettingData();

		createInterfaceSettingMenu();

		Button button = (Button) findViewById(R.id.IF_Setting_button_save);
		button.setOnClickListener(this);

		mIntent = new Intent(this, MainActivity.class);
	}

	@Override
	public void onBackPressed() {
		// If changeSettingData() returns true, the user is asked whether to send; otherwise the
		// screen just closes.
		if(mInterfaceSettingData.changeSettingData()) {
			showDialog();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.IF_Setting_button_save){
			// An interface select change needs an extra confirmation before anything is sent.
			if (mIsChangeInterfaceSelect) {
				showMessageChangeInterfaceselect();
			} else {
				saveToPrinter();
			}
		}

	}

	// ******************************************************************
	// Implements of AsyncTaskCallbackInterface
	// ******************************************************************
	@Override
	public boolean onAsyncTaskFinished(int result) {
		// インターフェイス選択に変更があった場合のみダイアログを表示
		if (mIsChangeInterfaceSelect) {
			// インターフェイス選択に変更があった場合、ダイアログを表示して設定画面から出る
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.IF_Message_Change_InterfaceSelect_Finish_1)
					+ "\n" + getString(R.string.IF_Message_Change_InterfaceSelect_Finish_2));
			builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops the
					// activities above it, instead of stacking a new copy.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
				}
			});
			builder.create();
			builder.show();

			return true;
		}
		return false;
	}


	// ******************************************************************
	// private Methods
	// ******************************************************************
	private void createInterfaceSettingMenu() {
		mMainInterfaceSpinner = (Spinner) findViewById(R.id.IF_Spn_MainInterface);
		mTimeUntilChangingInterfaceSpinner = (Spinner) findViewById(R.id.IF_Spn_TimeUntilChangingInterface);
		mInterfaceSelectSpinner = (Spinner) findViewById(R.id.IF_Spn_InterfaceSelect);
		mNetworkTetheringSpinner = (Spinner) findViewById(R.id.IF_Spn_NetworkTethering);

		// MainInterfaceSpinner
		mMainInterface = mInterfaceSettingData.getMainInterface();
		// A disabled item gets no adapter and its row is hidden. The listener below is still
		// attached to the spinner.
		if (mMainInterface.isEnable()) {
			createMainInterfaceSpinnerMenu(
							mMainInterface,
							mMainInterfaceSpinner,
							STRING_MAIN_INTERFACE);
		} else {
			setVisibility( (LinearLayout)findViewById(R.id.IF_Lay_MainInterface) );
		}
		mMainInterfaceSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
															  View view,
															  int position,
															  long id) {

						// The spinner position is used as an index into getListItemList(), so the
						// labels must be added in that list's order.
						ListItem listItem = mMainInterface.getListItemList().get(position);
						mMainInterface.setUserSelectedPrinterInfo( listItem.getPrinterSettingValue() );
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do Nothing
					}
					}
		);

		// TimeUntilChangingInterfaceSpinner
		mTimeUntilChangingInterface = mInterfaceSettingData.getTimeUntilChangingInterface();
		if (mTimeUntilChangingInterface.isEnable()) {
			createSpinnerMenu(
					mTimeUntilChangingInterface,
					mTimeUntilChangingInterfaceSpinner,
					STRING_TIME_UNTIL_CHANGING_INTERFACE);
		} else {
			setVisibility( (LinearLayout)findViewById(R.id.IF_Lay_TimeUntilChangingInterface) );
		}
		mTimeUntilChangingInterfaceSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							  View view,
							  int position,
							  long id) {

						ListItem listItem = mTimeUntilChangingInterface.getListItemList().get(position);
						mTimeUntilChangingInterface.setUserSelectedPrinterInfo( listItem.getPrinterSettingValue() );
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do Nothing
					}
				}
		);

		// InterfaceSelectSpinner
		mInterfaceSelect = mInterfaceSettingData.getInterfaceSelect();
		if (mInterfaceSelect.isEnable()) {
			createInterfaceSelectSpinnerMenu();
		} else {
			setVisibility( (LinearLayout)findViewById(R.id.IF_Lay_InterfaceSelect) );
		}
		mInterfaceSelectSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							  View view,
							  int position,
							  long id) {

						ListItem listItem = mInterfaceSelect.getListItemList().get(position);
						mInterfaceSelect.setUserSelectedPrinterInfo( listItem.getPrinterSettingValue() );
						// A negative user choice is clamped to 0 before the comparison. For
						// example, current 0x20 and chosen 0x41 give true, and choosing 0x20 back
						// gives false.
						mIsChangeInterfaceSelect = (mInterfaceSelect.getCurrentPrinterInfo() != Math.max(mInterfaceSelect.getUserSelectedPrinterInfo(), 0));
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do Nothing
					}
				}
		);

		// NetworkTetheringSpinner
		mNetworkTethering = mInterfaceSettingData.getNetworkTethering();
		if (mNetworkTethering.isEnable()) {
			createSpinnerMenu(
					mNetworkTethering,
					mNetworkTetheringSpinner,
					STRING_NETWORK_TETHERING);
		} else {
			setVisibility( (LinearLayout)findViewById(R.id.IF_Lay_NetworkTethering) );
		}
		mNetworkTetheringSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							  View v,
							  int position,
							  long id) {

						ListItem listItem = mNetworkTethering.getListItemList().get(position);
						mNetworkTethering.setUserSelectedPrinterInfo( listItem.getPrinterSettingValue() );
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do Nothing
					}
				}
		);
	}

	/**
	 * GONE hides the row and also frees its layout space.
	 */
	private void setVisibility(LinearLayout linear) {
		linear.setVisibility(View.GONE);
	}

	private void saveToPrinter() {
		SetPrinterInterfaceSettingAsyncTask asyncTask = null;
		// The activity is passed both as context and as callback, so the result arrives in
		// onAsyncTaskFinished.
		asyncTask = new SetPrinterInterfaceSettingAsyncTask(this, mInterfaceSettingData, this);
		asyncTask.execute();

	}


	/**
	 * Positive sends the settings. Neutral calls changeUserSelectedPrinterInfo and closes. Any
	 * other button does nothing here.
	 */
	private void showDialog() {
		MessageBox msgBox = new MessageBox(InterfaceSettingActivity.this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				switch (which) {
					case (DialogInterface.BUTTON_POSITIVE):
						saveToPrinter();
						break;
					case (DialogInterface.BUTTON_NEUTRAL):
						mInterfaceSettingData.changeUserSelectedPrinterInfo();
						finish();
						break;
					default:
						break;
				}
			}
		};
		msgBox.intMessageBox(null, getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
				getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
		msgBox.show();
	}


	/**
	 * Only the positive button sends; the null argument leaves out the middle button.
	 */
	private void showMessageChangeInterfaceselect() {
		MessageBox msgBox = new MessageBox(InterfaceSettingActivity.this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				switch (which) {
					case (DialogInterface.BUTTON_POSITIVE):
						saveToPrinter();
						break;
					default:
						break;
				}
			}
		};
		msgBox.intMessageBox(null, getString(R.string.IF_Message_Change_InterfaceSelect_1)
				+ "\n" + getString(R.string.IF_Message_Change_InterfaceSelect_2),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		msgBox.show();
	}

	/**
	 * Selection defaults to index 0 when no value matches the user's choice. If several values
	 * match, the last one wins.
	 */
	private void createSpinnerMenu( SettingItem settingItem,
									Spinner spinner,
									int stringMenuType ) {
		ArrayList<ListItem> listItemList = settingItem.getListItemList();
		ArrayAdapter<String> spinnerArray;
		spinnerArray =
			new ArrayAdapter<String>( this,
				R.layout.utility_custom_spinner_item);
		spinnerArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int select = 0;
		for( int idx = 0; idx < listItemList.size(); idx++) {
			ListItem listItem = listItemList.get(idx);
			spinnerArray.add( getItemString(
					stringMenuType,
					listItem.getPrinterSettingValue(),
					this,
					mPrinterSetting) );
			if (listItem.getPrinterSettingValue() == settingItem.getUserSelectedPrinterInfo()) {
				select = idx;
			}
		}
		spinner.setAdapter(spinnerArray);
		spinner.setSelection(select);
	}

	/**
	 * Removes options the printer spec or packaged interface list does not support, then builds
	 * labels in the order of the remaining list.
	 */
	private void createMainInterfaceSpinnerMenu(SettingItem settingItem,
												 Spinner spinner,
												 int stringMenuType) {
		ArrayList<ListItem> listItemList = settingItem.getListItemList();
		ArrayAdapter<String> spinnerArray;
		ArrayList<String> packagedInterface = mInterfaceSettingData.getPackagedInterface();
		// プリンターの持つ情報によって、Spinnerに表示する要素を決める
		JSONData data = mPrinterSetting.getJsonData();

		// Serial
		String uib = data.getJSONValue("PrinterSpec/Interface/UIB");
		// Serial, 0x101, stays only when the UIB value is exactly "Serial".
		boolean isSerialPort = !uib.isEmpty() && uib.compareTo("Serial") == 0;
		if (!isSerialPort) {
			// Serialが非搭載の場合
			removeUnpackedInterface(listItemList, 0x101);
		}
		// Bluetooth
		JSONObject json = data.getJSONObj("PrinterSpec/Interface/Bluetooth");
		String btType = data.getJSONValue2("PrinterSpec/Interface/Bluetooth");
		String bleType = data.getJSONValue("PrinterSpec/Interface/UIB");
		// Bluetooth, 0x04, stays if there is a Bluetooth JSON object, a non-null second-style
		// Bluetooth value, or a UIB value of "Bluetooth".
		boolean isBluetoothPort = json != null || btType != null
				|| (!bleType.isEmpty() && bleType.compareTo("Bluetooth") == 0);
		if (!isBluetoothPort) {
			// Bluetoothが非搭載の場合
			removeUnpackedInterface(listItemList, 0x04);
		}
		// ADC
		String adc = data.getJSONValue("PrinterSpec/Interface/EXUSB");
		// USB ADC, 0x103, stays only when the EXUSB value is exactly "EXUSB".
		boolean isUsbADC = !adc.isEmpty() && adc.compareTo("EXUSB") == 0;
		if (!isUsbADC) {
			// ADCが非搭載の場合
			removeUnpackedInterface(listItemList, 0x103);
		}


		// Packaged interface list
		if (!packagedInterface.contains("USB")) {
			// USBが非搭載の場合
			removeUnpackedInterface(listItemList, 0x02);
		}
		// 0x06 stays if any one of "Network", "Wi-Fi" or "Ethernet" is packaged.
		if (!packagedInterface.contains("Network")
				&& !packagedInterface.contains("Wi-Fi")
				&& !packagedInterface.contains("Ethernet")) {
			// Networkが非搭載の場合
			removeUnpackedInterface(listItemList, 0x06);
		}

		// Spinner作成
		spinnerArray = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
		spinnerArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int select = 0;
		for( int idx = 0; idx < listItemList.size(); idx++) {
			ListItem listItem = listItemList.get(idx);
			spinnerArray.add( getItemString(
					stringMenuType,
					listItem.getPrinterSettingValue(),
					this,
					mPrinterSetting) );
			// Only the low byte is compared. A user choice of 0x0101 has low byte 0x01, so it
			// matches both 0x01 and 0x0101, and the later index is selected.
			if ((listItem.getPrinterSettingValue() & 0xFF) == (settingItem.getUserSelectedPrinterInfo() & 0xFF)) {
				select = idx;
			}
		}
		spinner.setAdapter(spinnerArray);
		spinner.setSelection(select);
	}

	/**
	 * Labels come from getSelectInterfaceString. An empty label means the printer lacks that
	 * option, so its entry is removed from the list.
	 */
	private void createInterfaceSelectSpinnerMenu() {
		ArrayList<ListItem> listItemList = mInterfaceSelect.getListItemList();
		ArrayAdapter<String> spinnerArray;

		spinnerArray = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
		spinnerArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Context context = getApplicationContext();

		int select = 0;
		for( int idx = 0; idx < listItemList.size(); idx++) {
			ListItem listItem = listItemList.get(idx);
			int interfaceValue = listItem.getPrinterSettingValue();
			String intefaceString = getSelectInterfaceString(interfaceValue, context, mPrinterSetting);
			if (intefaceString.isEmpty()) {
				// Removal shifts the next entry into the current index. Decrementing idx makes the
				// loop visit that entry instead of skipping it.
				removeUnpackedInterface(listItemList, interfaceValue);
				idx--;
				continue;
			}
			spinnerArray.add( intefaceString );
			// The low-byte match means 0x100 and 0x200 both match 0x0. For example, a choice of
			// 0x100 selects whichever of 0x0 or 0x100 comes later in the list.
			if ((interfaceValue & 0xFF) == (mInterfaceSelect.getUserSelectedPrinterInfo() & 0xFF)) {
				select = idx;
			}
		}
		mInterfaceSelectSpinner.setAdapter(spinnerArray);
		mInterfaceSelectSpinner.setSelection(select);
	}

	/**
	 * Public and static so that callers outside this screen can build the same labels. An unknown
	 * type code returns an empty string.
	 */
	static public String getItemString( int stringOfType,
										int printerSettingValue,
										Context context,
										PrinterSettingStore printerSetting ) {
		String ret = "";
		switch(stringOfType) {
		case STRING_MAIN_INTERFACE:
			ret = getMainInterfaceString( printerSettingValue, context, printerSetting );
			break;
		case STRING_TIME_UNTIL_CHANGING_INTERFACE:
			ret = getTimeUntilChangingInterfaceString( printerSettingValue, context);
			break;
		case STRING_SELECT_INTERFACE:
			ret = getSelectInterfaceString( printerSettingValue, context, printerSetting );
			break;
		case STRING_NETWORK_TETHERING:
			ret = getNetworkTetheringString( printerSettingValue, context);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Values with no case get the Auto label. Case 0x01 can return an empty string if the store's
	 * list has neither 0x01 nor 0x0101.
	 */
	static private String getMainInterfaceString(
			int printerSettingValue, Context context, PrinterSettingStore settingData ) {
		String ret = "";
		Resources res = context.getResources();

		if (mInterfaceSettingData == null) {
			mInterfaceSettingData = new InterfaceSettingData();
		}
		switch (printerSettingValue) {
		case 0x01:
			InterfaceSettingData interfaceData = settingData.getInterfaceSettingData();
			SettingItem mainInterface = interfaceData.getMainInterface();
			ArrayList<ListItem> mainInterfaceList = mainInterface.getListItemList();
			// 本体メーカー指定によって、設定値が異なるため、
			// 内容チェックしておく（UIBであればUIB,Serialの場合にはSerialなど）
			for (ListItem item :  mainInterfaceList) {
				if (item.getPrinterSettingValue() == 0x01) {
					// UIB
					ret = res.getString(R.string.IF_Main_Interface_UIB);
					break;
				} else if( item.getPrinterSettingValue() == 0x0101) {
					// Serial
					ret = res.getString(R.string.IF_Main_Interface_Serial);
					break;
				}
			}
			break;
		case 0x02:
			ret = res.getString(R.string.IF_Main_Interface_USB);
			break;
		case 0x03:
			ret = res.getString(R.string.IF_Main_Interface_Ether);
			break;
		case 0x06:
			ret = res.getString(R.string.IF_Main_Interface_Ether_WiFi);
			break;
		case 0x04:
			ret = res.getString(R.string.IF_Main_Interface_Bluetooth);
			break;
		case 0x20:
			ret = res.getString(R.string.IF_Main_Interface_None);
			break;
		case 0x0101:
			ret = res.getString(R.string.IF_Main_Interface_Serial);
			break;
		case 0x0103:
			ret = res.getString(R.string.IF_InterfaceSelect_USB_ADC);
			break;
		default:
			ret = res.getString(R.string.IF_Main_Interface_Auto);
			break;
		}
		return ret;
	}

	static private String getTimeUntilChangingInterfaceString(int printerSettingValue, Context c) {
		Resources res = c.getResources();
		// For example, a value of 3 reads index 2, the 3-second label. A value outside 1 to 10
		// throws ArrayIndexOutOfBoundsException.
		return res.getString(TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST[printerSettingValue-1]);
	}

	/**
	 * Returns an empty string for options the printer spec does not support;
	 * createInterfaceSelectSpinnerMenu removes those entries.
	 */
	static private String getSelectInterfaceString(
			int printerSettingValue, Context c, PrinterSettingStore settingData ) {
		String ret = "";
		Resources res = c.getResources();
		JSONData data = settingData.getJsonData();

		// Serial
		String uib = data.getJSONValue("PrinterSpec/Interface/UIB");
		// Bluetooth
		JSONObject json = data.getJSONObj("PrinterSpec/Interface/Bluetooth");
		// Unlike the main interface check, Bluetooth here is detected only from the JSON object or
		// a UIB value of "Bluetooth".
		boolean isBluetoothPort = json != null
				|| (!uib.isEmpty() && uib.compareTo("Bluetooth") == 0);

		switch (printerSettingValue) {
		case 0x0:
			ret = res.getString(R.string.IF_InterfaceSelect_UIB);
			break;
		case 0x1:
			ret = res.getString(R.string.IF_InterfaceSelect_BuildInUSB);
			break;
		case 0x2:
			ret = res.getString(R.string.IF_InterfaceSelect_EtherOrWiFi);
			break;
		case 0x3:
			// ADCが存在する場合のみ、選択肢に表示
            String adc = data.getJSONValue("PrinterSpec/Interface/EXUSB");
            boolean isUsbADC = !adc.isEmpty() && adc.compareTo("EXUSB") == 0;
			if (isUsbADC) {
				ret = res.getString(R.string.IF_InterfaceSelect_USB_ADC);
			}
			break;
		case 0x20:
			ret = res.getString(R.string.IF_InterfaceSelect_AutoSelect);
			break;
		case 0x41:
			ret = res.getString(R.string.IF_InterfaceSelect_AllInterface);
			break;
		case 0x7F:
			// All Interface exclude bluetoothが存在する場合のみ、選択肢に表示
			String interfaceSelect = isBluetoothPort ? "" : data.getJSONValue("Setting/Interface/InterfaceSelect");
			// Without a Bluetooth port, this option appears only when the current InterfaceSelect
			// setting is exactly "AllInterface except BT".
			if (isBluetoothPort || (!interfaceSelect.isEmpty() && interfaceSelect.compareTo("AllInterface except BT") == 0)) {
				ret = res.getString(R.string.IF_InterfaceSelect_AllInterfaceExcludingBT);
			}
			break;
		case 0x100:
			if (isBluetoothPort) {
				ret = res.getString(R.string.IF_InterfaceSelect_Bluetooth);
			}
			break;
		case 0x200:
			// 0x200 is shown only when the UIB value is exactly "Serial".
			if (uib.compareTo("Serial") == 0) {
				ret = res.getString(R.string.IF_InterfaceSelect_Serial);
			}
			break;
		default:
			ret = "";
			break;
		}
		return ret;
	}

	static private String getNetworkTetheringString(int printerSettingValue, Context c) {
		String ret = "";
		Resources res = c.getResources();
		if (mInterfaceSettingData == null) {
			mInterfaceSettingData = new InterfaceSettingData();
		}
		// Only 0x01 maps to Enable; any other value, including 0, is labeled Disable.
		switch (printerSettingValue) {
		case 0x01:
			ret = res.getString(R.string.IF_NetworkTethering_Enable);
			break;
		default:
			ret = res.getString(R.string.IF_NetworkTethering_Disable);
			break;
		}
		return ret;
	}

	/**
	 * Removes every entry with the given value, not just the first, through the iterator so the
	 * list can change during the loop.
	 */
	private void removeUnpackedInterface(ArrayList<ListItem> listItemList, int removeValue) {
		for( Iterator itr = listItemList.iterator(); itr.hasNext(); ) {
			if (removeValue == ((ListItem)itr.next()).getPrinterSettingValue()) {
				itr.remove();
			}
		}
	}
}
