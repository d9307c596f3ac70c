/*
 * Shows the printer's interface settings as spinner menus, stores each user choice in the matching
 * setting item, and either writes the changes to the printer or, in batch-save mode, only flags
 * the store as changed. onCreate loads the printer setting store and its interface data into
 * static fields. createInterfaceSettingMenu then builds each menu, pruning options the printer
 * specification does not support and hiding rows whose item is disabled. The static label
 * converters turn numeric setting values into display strings for those menus. Saving runs an
 * async task; when Interface Select was changed, its completion shows a dialog that returns to the
 * main menu.
 */
package com.epson.tmutility.printersettings.interfacesettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.interfacesettings.InterfaceSettingData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.batchsave.IBatSaveResultCallback;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the save button click and overrides the async-task and batch-save result callbacks
 * below.
 */
public class InterfaceSettingActivity extends BasePrinterSettingActivity implements OnClickListener, AsyncTaskCallbackInterface, IBatSaveResultCallback {
	/**
	 * Labels for 1 to 10 seconds, indexed by value minus one, so value 3 reads entry 2; the value
	 * 60 is handled separately in getTimeUntilChangingInterfaceString.
	 */
	private static final int[] TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST ={
		R.string.IF_Time_Until_Changing_Interface_1Sec,
		R.string.IF_Time_Until_Changing_Interface_2Sec,
		R.string.IF_Time_Until_Changing_Interface_3Sec,
		R.string.IF_Time_Until_Changing_Interface_4Sec,
		R.string.IF_Time_Until_Changing_Interface_5Sec,
		R.string.IF_Time_Until_Changing_Interface_6Sec,
		R.string.IF_Time_Until_Changing_Interface_7Sec,
		R.string.IF_Time_Until_Changing_Interface_8Sec,
		R.string.IF_Time_Until_Changing_Interface_9Sec,
		R.string.IF_Time_Until_Changing_Interface_10Sec
	};

	/**
	 * for return of conversion of numerical value to character string / argument
	 * Main Interface
	 */
	public static final int STRING_MAIN_INTERFACE = 1;

	/**
	 * for returning conversion of numerical value to character string / argument
	 * Time until changing interface
	 */
	public static final int STRING_TIME_UNTIL_CHANGING_INTERFACE = 2;

	/**
	 * for return of conversion of numerical value to character string / argument
	 * Interface Select
	 */
	public static final int STRING_SELECT_INTERFACE = 3;


	/**
	 * for return of conversion of numerical value to character string / argument
	 * Network tethering
	 */
	public static final int STRING_NETWORK_TETHERING = 4;


	/**
	 * for return of conversion of numerical value to character string / argument
	 * Network tethering2
	 */
	public static final int STRING_NETWORK_TETHERING2 = 5;

	/**
	 * Application context set in onCreate; used to load the printer info preferences and to build
	 * the Interface Select labels.
	 */
	private Context mContext;

	/**
	 * Handling for main interface settings
	 */
	private SettingItem mMainInterface = null;

	/**
	 * Handling of Time Until Changing Interface
	 */
	private SettingItem mTimeUntilChangingInterface = null;

	/**
	 * Select Interface handling
	 */
	private SettingItem mInterfaceSelect = null;

	/**
	 * Interface Select spinner
	 */
	private Spinner mInterfaceSelectSpinner = null;

	/**
	 * User Select Flag
	 */
	private boolean mIsChangeInterfaceSelect = false;

	/**
	 *  Network tethering handling
	 */
	private SettingItem mNetworkTethering = null;

	/**
	 *  Network tethering 2 handling
	 */
	private SettingItem  mNetworkTethering2 = null;

	/**
	 * Printer setting data storehouse
	 */
	private static PrinterSettingStore mPrinterSetting;

	/**
	 * Data for interface settings
	 */
	private static InterfaceSettingData mInterfaceSettingData = null;

	/**
	 * Shift destination screen
	 */
	private Intent mIntent;

	/**
	 * Get the composite character string with the mounting interface.
	 *
	 * @param settingItem Setting item
	 * @param item Setting value
	 * @param context Context
	 * @param printerSetting Printer setting data store
	 * @return string
	 */
	public static String getItemString(int settingItem, int item, Context context, PrinterSettingStore printerSetting) {
		// Starts empty so an unrecognized settingItem id yields an empty label.
		String ret = "";
		// Routes to the converter for the given setting kind; only the main and select converters
		// take the printer store, because their labels depend on the printer specification.
		switch(settingItem) {
		case STRING_MAIN_INTERFACE:

			ret = getMainInterfaceString(item, context, printerSetting);
			break;
		case STRING_SELECT_INTERFACE:
			ret = getSelectInterfaceString(item, context, printerSetting);
			break;
		case STRING_TIME_UNTIL_CHANGING_INTERFACE:
			ret = getTimeUntilChangingInterfaceString(item, context);
			break;
		case STRING_NETWORK_TETHERING:
			ret = getNetworkTetheringString(item, context);
			break;
		case STRING_NETWORK_TETHERING2:
			ret = getNetworkTethering2String(item, context);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Convert Main interface setting value to string.
	 *
	 * @param item setting item
	 * @param context Context
	 * @param printerSetting printer setting data store
	 * @return Main interface setting value string
	 */
	private static String getMainInterfaceString(int item, Context context, PrinterSettingStore printerSetting) {
		String strMainInterface = "";
		Resources res = context.getResources();

		// Creates the shared static data holder if this static converter runs while the field is
		// still unset; the label itself is read from the store passed in, not from this field.
		if(mInterfaceSettingData == null){
			mInterfaceSettingData = new InterfaceSettingData();
		}

		// Values not listed, including 0, fall to the automatic label; value 1 has no fixed label,
		// since it depends on which of 1 or 257 appears first in the store's main interface list.
		switch(item) {
		case 1:
			// Walks the main interface list and stops at the first entry with value 1 or 257; if
			// the list holds neither, the label stays empty. Example: list [2, 257, 1] yields the
			// serial label because 257 is met first.
			ArrayList<ListItem> list = printerSetting.getInterfaceSettingData().getMainInterface().getListItemList();
			for (ListItem item1 :list) {
				if(item1.getPrinterSettingValue() == 1){
					// A match on this one product type name uses the Interface Select UIB label
					// instead of the main interface UIB label.
					if (printerSetting.getJsonData().getJSONValue("PrinterSpec/Product/TypeName").equals("TM-T88VII")){
						strMainInterface = res.getString(R.string.IF_InterfaceSelect_UIB);
					}else {
						strMainInterface = res.getString(R.string.IF_Main_Interface_UIB);
					}
					break;
				}
				else if(item1.getPrinterSettingValue() == 257){
					strMainInterface = res.getString(R.string.IF_Main_Interface_Serial);
					break;
				}
			}
			break;
		case 2:
			strMainInterface = res.getString(R.string.IF_Main_Interface_USB);
			break;
		case 3:
			strMainInterface = res.getString(R.string.IF_Main_Interface_Ether);
			break;
		case 6:
			strMainInterface = res.getString(R.string.IF_Main_Interface_Ether_WiFi);
			break;
		case 8:
			strMainInterface = res.getString(R.string.IF_Main_Interface_USB_PD);
			break;
		case 4:
			strMainInterface = res.getString(R.string.IF_Main_Interface_Bluetooth);
			break;
		case 32:
			strMainInterface = res.getString(R.string.IF_Main_Interface_None);
			break;
		// Both 257 and 513 share the serial label.
		case 257:
		case 513:
			strMainInterface = res.getString(R.string.IF_Main_Interface_Serial);
			break;
		case 259:
			strMainInterface = res.getString(R.string.IF_InterfaceSelect_USB_ADC);
			break;
		case 262:
			strMainInterface = res.getString(R.string.IF_Lbl_WiFi);
			break;
		default:
			strMainInterface = res.getString(R.string.IF_Main_Interface_Auto);
			break;
		}

		return strMainInterface;
	}

	/**
	 * Convert Time Until Changing Interface setting value to string.
	 *
	 * @param item setting item
	 * @param context Context
	 * @return Time Until Changing Interface setting value string
	 */
	private static String getTimeUntilChangingInterfaceString(int item, Context context) {
		String strTimeUntilChangingInterface = "";
		Resources res = context.getResources();

		// 60 is the only value outside the table; any other value must be 1 to 10, because item-1
		// outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		if(60 == item) {
			strTimeUntilChangingInterface = res.getString(R.string.IF_Time_Until_Changing_Interface_60Sec);
		}
		else {
			strTimeUntilChangingInterface = res.getString(TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST[item-1]);
		}

		return strTimeUntilChangingInterface;
	}

	/**
	 * Convert Select Interface's Setting value to string
	 *
	 * @param item setting item
	 * @param context Context
	 * @param printerSetting printer setting data store
	 * @return Select Interface setting value string
	 */
	private static String getSelectInterfaceString(int item, Context context, PrinterSettingStore printerSetting) {
		// Stays empty for values the printer does not support or that are not listed;
		// createInterfaceSelectSpinnerMenu drops entries whose label is empty.
		String strSelectInterface = "";
		Resources res = context.getResources();

		JSONData printerJsonData = printerSetting.getJsonData();

		// This flag gates the Bluetooth label for 256 and 768 and decides how 127 is labelled.
		boolean isSupportBluetooth = false;
		String uibValue = printerJsonData.getJSONValue("PrinterSpec/Interface/UIB");
		// Bluetooth supported natively or through the UIB
		if ((null != printerJsonData.getJSONValue2("PrinterSpec/Interface/Bluetooth")) ||
				uibValue.equals("Bluetooth")){
			isSupportBluetooth = true;
		}

		// Example: for value 3, a printer whose EXUSB spec value is not exactly "EXUSB" gets an
		// empty label, so that option disappears from the menu.
		switch(item) {
		case 0:
			strSelectInterface = res.getString(R.string.IF_InterfaceSelect_UIB);
			break;
		case 1:
			strSelectInterface = res.getString(R.string.IF_InterfaceSelect_BuildInUSB);
			break;
		case 3:
			String exusb = printerJsonData.getJSONValue("PrinterSpec/Interface/EXUSB");
			// only for printers with an EXUSB port
			if (!exusb.isEmpty() && (exusb.compareTo("EXUSB")==0)) {
				strSelectInterface = res.getString(R.string.IF_InterfaceSelect_USB_ADC);
			}
			break;
		case 2:
			strSelectInterface = res.getString(R.string.IF_InterfaceSelect_EtherOrWiFi);
			break;
		case 65:
			strSelectInterface = res.getString(R.string.IF_InterfaceSelect_AllInterface);
			break;
		case 32:
			strSelectInterface = res.getString(R.string.IF_InterfaceSelect_AutoSelect);
			break;
		// 256 and 768 both show the Bluetooth label, and only when Bluetooth is supported.
		case 256:
		case 768:
			if (isSupportBluetooth) {
				strSelectInterface = res.getString(R.string.IF_InterfaceSelect_Bluetooth);
			}
			break;
		// Without Bluetooth support, 127 gets a label only if the printer's current
		// InterfaceSelect setting already reads "AllInterface except BT"; otherwise it stays empty
		// and is dropped.
		case 127:
			if (isSupportBluetooth) {
				strSelectInterface = res.getString(R.string.IF_InterfaceSelect_AllInterfaceExcludingBT);
			}
			else {
				String interfaceSelectVal = printerJsonData.getJSONValue("Setting/Interface/InterfaceSelect");
				if (!interfaceSelectVal.isEmpty() && (interfaceSelectVal.compareTo("AllInterface except BT")==0)) {
					strSelectInterface = res.getString(R.string.IF_InterfaceSelect_AllInterfaceExcludingBT);
				}
			}
			break;
		// 5 and 512 show the serial label when the UIB reports "Serial" or when the spec has a
		// Serial key.
		case 5:
		case 512:
			if(uibValue.compareTo("Serial")==0){
				strSelectInterface = res.getString(R.string.IF_InterfaceSelect_Serial);
			}else
				if(printerJsonData.getJSONValue2("PrinterSpec/Interface/Serial") != null){
					strSelectInterface = res.getString(R.string.IF_InterfaceSelect_Serial);
				}
			break;
		default:
			break;
		}

		return strSelectInterface;
	}

	/**
	 * Convert network tethering setting value to string
	 *
	 * @param item setting item
	 * @param context Context
	 * @return Select Interface setting string
	 */
	private static String getNetworkTetheringString(int item, Context context) {
		String strNetworkTethering = "";
		Resources res = context.getResources();

		// Same lazy creation of the shared data holder as in getMainInterfaceString; the returned
		// label does not depend on it.
		if(mInterfaceSettingData == null){
			mInterfaceSettingData = new InterfaceSettingData();
		}

		// Only 1 means enabled; every other value, including 0 and negatives, shows the disabled
		// label.
		if(item == 1) {
			strNetworkTethering = res.getString(R.string.IF_NetworkTethering_Enable);
		}
		else {
			strNetworkTethering = res.getString(R.string.IF_NetworkTethering_Disable);
		}

		return strNetworkTethering;
	}

	/**
	 * Convert network tethering2 setting value to string
	 *
	 * @param item setting item
	 * @param context Context
	 * @return Select Interface setting string
	 */
	private static String getNetworkTethering2String(int item, Context context) {
		String strNetworkTethering2 = "";
		Resources res = context.getResources();

		if(mInterfaceSettingData == null){
			mInterfaceSettingData = new InterfaceSettingData();
		}
		// Unlisted values such as 0 show the disabled label, the same text used for the first
		// tethering setting's off state.
		switch(item){
		case 1:
			strNetworkTethering2 = res.getString(R.string.IF_NetworkTethering_iOS);
			break;
		case 2:
			strNetworkTethering2 = res.getString(R.string.IF_NetworkTethering_Android);
			break;
		case 3:
			strNetworkTethering2 = res.getString(R.string.IF_NetworkTethering_Windows);
			break;
		default:
			strNetworkTethering2 = res.getString(R.string.IF_NetworkTethering_Disable);
			break;
		}

		return strNetworkTethering2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When isRestartScreen is set, the rest of setup is skipped, including registration of the
		// back callback.
		super.onCreate(savedInstanceState,R.layout.activity_utility_interface_setting);
		if(isRestartScreen) return;

		try {
			// Both static fields are replaced on each creation, so the static converters and any
			// other instance see the data loaded here.
			mPrinterSetting = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
			mContext = getApplicationContext();
			// A null context ends setup before the menus and the back callback are created.
			if (null == mContext) {
				return;
			}
			// Must be assigned before createInterfaceSettingMenu, which reads every setting item
			// from it.
			mInterfaceSettingData = mPrinterSetting.getInterfaceSettingData();
			createInterfaceSettingMenu();

			// In batch-save mode the whole function bar is hidden, so the only way to keep changes
			// is the back action, which flags the store instead of writing to the printer.
			if(isBatchSaveInterfaceSupport()){
				LinearLayout fnbar = (LinearLayout) findViewById(R.id.PR_Btn_functionBar);
				fnbar.setVisibility(View.GONE);
			}else{
				Button btnSave = (Button)findViewById(R.id.IF_Setting_button_save);
				btnSave.setOnClickListener(this);
			}
			// Kept for onAsyncTaskFinished, whose dialog returns to the main menu with this
			// intent.
			mIntent = new Intent(this, MainActivity.class);

		} catch (Exception e) {
			// A setup failure is only printed; the back callback below is still registered.
			e.printStackTrace();
		}

		// Back presses go to onBackEvent instead of finishing directly, so unsaved changes are
		// checked first.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
	}


	public void onBackEvent(){
		// In batch-save mode a change only sets the store's changed flag before the screen closes;
		// otherwise a change makes the user decide whether to write first, and no change closes
		// the screen at once.
		boolean isChanged = mInterfaceSettingData.changeSettingData();
		if(isBatchSaveInterfaceSupport()){
			if(isChanged){
				mPrinterSetting.setChangedFlg(true);
			}
			finish();
		}else if(isChanged){
			showDialog();
		}
		else {
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.IF_Setting_button_save) {
			// A changed Interface Select always gets its own confirmation first; otherwise port
			// type 2 shows an information message before saving, and any other port type saves at
			// once.
			if (mIsChangeInterfaceSelect) {
				showMessageChangeInterfaceSelect();
			} else {
				// port type 2: USB connection
				if (2 == AppPrefs.loadPrinterInfo(mContext).getPortType()) {
					showSettingInformationMessage();
				} else {
					saveToPrinter();
				}
			}
		}

	}

	@Override
	public void onBatSaveResultCallback(int iResult) {
		// Only result codes 110 and 12 leave this screen, returning to the main menu with
		// CLEAR_TOP; any other result keeps it open.
		if(110 == iResult ||
		   12 == iResult ){
			Intent i = new Intent(mContext, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}


	@Override
	public boolean onAsyncTaskFinished(int iResult) {
		// Returns true only when the Interface Select completion dialog was shown, and false when
		// Interface Select was not changed.
		boolean retFlag = false;

		if (mIsChangeInterfaceSelect) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			String alertText = getString(R.string.IF_Message_Change_InterfaceSelect_Finish_1) + "\n"
					+ getString(R.string.IF_Message_Change_InterfaceSelect_Finish_2);
			AlertDialog alertDialog = builder.setMessage(alertText).
			setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// CLEAR_TOP with SINGLE_TOP reuses an existing main menu instance on the stack
					// and removes the activities above it, this one included.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
				}
			}).create();

			alertDialog.show();
			retFlag = true;
		}

		return retFlag;
	}

	/**
	 * Generate and display interface setting data components.
	 */
	private void createInterfaceSettingMenu() {

		Spinner   spnMainInterface;					// Main interface spinner
		Spinner   spnTimeUntilChangingInterface;    // Time Until Changing Interface spinner
		Spinner   spnNetworkTethering;				// Network tethering spinner
		Spinner   spnNetworkTethering2;				// Network tethering 2 spinner

		// Create a drop-down list for each data.
		spnMainInterface					= (Spinner)findViewById(R.id.IF_Spn_MainInterface);
		spnTimeUntilChangingInterface		= (Spinner)findViewById(R.id.IF_Spn_TimeUntilChangingInterface);
		mInterfaceSelectSpinner				= (Spinner)findViewById(R.id.IF_Spn_InterfaceSelect);
		spnNetworkTethering					= (Spinner)findViewById(R.id.IF_Spn_NetworkTethering);
		spnNetworkTethering2				= (Spinner)findViewById(R.id.IF_Spn_NetworkTethering2);


		// generate main interface menu
		mMainInterface = mInterfaceSettingData.getMainInterface();
		// A disabled item's row is hidden, but its spinner listener is still attached below; only
		// the two tethering menus attach their listeners just when enabled.
		if (mMainInterface.isEnable()) {
			createMainInterfaceSpinnerMenu(mMainInterface, spnMainInterface, STRING_MAIN_INTERFACE);
		}
		else {
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.IF_Lay_MainInterface);
			setVisibility(linearLayout);
		}

		spnMainInterface.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ListItem userClickPrinterInfo = null;
				// The position indexes the list in the order the adapter was filled; the chosen
				// raw setting value, not the position, is stored.
				userClickPrinterInfo = mMainInterface.getListItemList().get(position);
				mMainInterface.setUserSelectedPrinterInfo(userClickPrinterInfo.getPrinterSettingValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// creating Time Until Changing Interface menu
		mTimeUntilChangingInterface= mInterfaceSettingData.getTimeUntilChangingInterface();
		if (mTimeUntilChangingInterface.isEnable()) {
			createSpinnerMenu(mTimeUntilChangingInterface, spnTimeUntilChangingInterface, STRING_TIME_UNTIL_CHANGING_INTERFACE);
		}
		else {
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.IF_Lay_TimeUntilChangingInterface);
			setVisibility(linearLayout);
		}

		spnTimeUntilChangingInterface.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ListItem userClickPrinterInfo = null;
				userClickPrinterInfo = mTimeUntilChangingInterface.getListItemList().get(position);
				mTimeUntilChangingInterface.setUserSelectedPrinterInfo(userClickPrinterInfo.getPrinterSettingValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// Generate the Select Interface menu
		mInterfaceSelect = mInterfaceSettingData.getInterfaceSelect();
		if (mInterfaceSelect.isEnable()) {
			createInterfaceSelectSpinnerMenu();
		}
		else {
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.IF_Lay_InterfaceSelect);
			setVisibility(linearLayout);
		}

		mInterfaceSelectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ListItem userClickPrinterInfo = null;
				userClickPrinterInfo = mInterfaceSelect.getListItemList().get(position);
				mInterfaceSelect.setUserSelectedPrinterInfo(userClickPrinterInfo.getPrinterSettingValue());

				// A negative user selection is treated as 0 before it is compared with the
				// printer's current value. Example: with current 32, picking 2 sets the flag that
				// onClick reads, and picking 32 again clears it.
				int iTempValue = Math.max(mInterfaceSelect.getUserSelectedPrinterInfo(), 0);
				mIsChangeInterfaceSelect = mInterfaceSelect.getCurrentPrinterInfo() != iTempValue;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// generate network tethering menu
		mNetworkTethering = mInterfaceSettingData.getNetworkTethering();
		if (mNetworkTethering.isEnable()) {
			createSpinnerMenu(mNetworkTethering, spnNetworkTethering, STRING_NETWORK_TETHERING);
			// Registered only inside the enabled branch, unlike the main interface, time and
			// Interface Select listeners.
			spnNetworkTethering.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					ListItem userClickPrinterInfo = null;
					userClickPrinterInfo = mNetworkTethering.getListItemList().get(position);
					mNetworkTethering.setUserSelectedPrinterInfo(userClickPrinterInfo.getPrinterSettingValue());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			}
		else {
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.IF_Lay_NetworkTethering);
			setVisibility(linearLayout);
		}

		// generate network tethering 2 menu
		mNetworkTethering2 = mInterfaceSettingData.getNetworkTethering2();
		if (mNetworkTethering2.isEnable()) {
			createSpinnerMenu(mNetworkTethering2, spnNetworkTethering2, STRING_NETWORK_TETHERING2);
			spnNetworkTethering2.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					ListItem userClickPrinterInfo = null;
					userClickPrinterInfo = mNetworkTethering2.getListItemList().get(position);
					mNetworkTethering2.setUserSelectedPrinterInfo(userClickPrinterInfo.getPrinterSettingValue());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		else {
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.IF_Lay_NetworkTethering2);
			setVisibility(linearLayout);
		}
	} // void createInterfaceSettingMenu()


	private void setVisibility(LinearLayout linerLayout1) {
		// GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
		linerLayout1.setVisibility(android.view.View.GONE);
	}

	/**
	 * Save the contents entered in the menu to the printer.
	 */
	private void saveToPrinter() {

		// The activity is passed in three argument positions; it implements the click, async-task
		// and batch-save callback interfaces declared on the class.
		SetPrinterInterfaceSettingAsyncTask setPrinterInterfaceSettingAsyncTask = new SetPrinterInterfaceSettingAsyncTask(
				this,
				mInterfaceSettingData,
				this,
				this,
				mPrinterSetting.isConnectWiFiDirect()
				);

		setPrinterInterfaceSettingAsyncTask.execute();
	}

	/**
	 * Show Dialog
	 */
	private void showDialog() {
		MessageBox msgBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int whichButton) {
				// Positive writes to the printer; neutral calls changeUserSelectedPrinterInfo on
				// the data and closes without writing; any other button does nothing here, so the
				// screen stays open.
				switch (whichButton) {
				case DialogInterface.BUTTON_POSITIVE:
					// save
					saveToPrinter();
					break;

				case DialogInterface.BUTTON_NEUTRAL:
					// do not save. return
					mInterfaceSettingData.changeUserSelectedPrinterInfo();
					finish();
					break;

				default:
					break;
				}
			}
		};

		// create a message
		String msg = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		msgBox.intMessageBox(null, msg, getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
		msgBox.show();
    }

	/**
	 * Show message dialog
	 */
	private void showMessageChangeInterfaceSelect() {
		MessageBox msgBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Only the positive button saves; declining leaves the selection unchanged and the
				// screen open.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					saveToPrinter();
				}
			}
		};

		String strMsg = "";
		strMsg += getString(R.string.IF_Message_Change_InterfaceSelect_1) + "\n";
		strMsg += getString(R.string.IF_Message_Change_InterfaceSelect_2);

		// For port type 2 the USB settings information is appended to this warning, so the
		// separate information dialog from onClick is not shown on this path.
		if (2 == AppPrefs.loadPrinterInfo(mContext).getPortType()) {
			strMsg += getString(R.string.Msg_USBSttingsInfo);
		}
		msgBox.intMessageBox(null, strMsg, getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		msgBox.show();
	}

	/**
	 * Generate and display a menu using the spinner.
	 *
	 * @param item Setting items for the object
	 * @param spinner Spinner to generate a menu
	 * @param settingId Setting ID
	 */
	private void createSpinnerMenu(SettingItem item, Spinner spinner, int settingId) {
		// Options appear in list order; this list is not filtered here, unlike the main interface
		// and Interface Select menus.
		ArrayList<ListItem> listItemList = item.getListItemList();

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// initialization
		int iInitPosition = 0;

		for (int i = 0; i < listItemList.size(); i++) {
			ListItem listItem = listItemList.get(i);

			spinnerArrayAdapter.add(getItemString(settingId, listItem.getPrinterSettingValue(), this, mPrinterSetting));

			// Exact match, so if several entries match, the last one wins; with no match, position
			// 0 is selected. Example: list [1, 2, 3] with user value 5 selects the first entry.
			if (listItem.getPrinterSettingValue() == item.getUserSelectedPrinterInfo()) {
				iInitPosition = i;
			}
		}

		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(iInitPosition);
	}

	/**
	 * Generate a menu for the Main Interface and display it using the spinner.
	 *
	 * @param item Setting items for the object
	 * @param spinner Spinner to generate a menu
	 * @param settingId Setting ID
	 */
	private void createMainInterfaceSpinnerMenu(SettingItem item, Spinner spinner, int settingId) {
		// Entries are removed from this list before the adapter is filled, so each adapter
		// position matches its index in this list.
		ArrayList<ListItem> listItemList = item.getListItemList();

		// mounting interface list
		ArrayList<String> packagedInterface = mInterfaceSettingData.getPackagedInterface();

		// Remove the mounting interface that is not supported by the printer from the main interface list.
		JSONData printerJsonData = mPrinterSetting.getJsonData();
		// A null UIB value removes option 1. An empty value removes both serial options, and
		// option 1 too for a single product type name. Any other value except "Serial" removes the
		// serial options.
		String uibValue = printerJsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.UIB.getKey());
		if (null == uibValue) {
			removeUnpackedInterface(listItemList, 1);
		}

		// remove serial
		if(null != uibValue) {
			if(!uibValue.isEmpty()) {
				if(uibValue.compareTo("Serial")!=0) {
					removeUnpackedInterface(listItemList, 257);
					removeUnpackedInterface(listItemList, 513);
				}
			}
			else	{
				if ((printerJsonData.getJSONValue("PrinterSpec/Product/TypeName")).equals("TM-T88VII")) {
					removeUnpackedInterface(listItemList, 1);
				}
				removeUnpackedInterface(listItemList, 257);
				removeUnpackedInterface(listItemList, 513);
			}
		}
		else
		{
			// Without a UIB entry, the serial options survive only when the spec's Serial key is
			// enabled.
			if(!printerJsonData.isEnableKey(JSONKeyPrinterSpec.Interface.Serial.getKey())) {
				removeUnpackedInterface(listItemList, 257);
				removeUnpackedInterface(listItemList, 513);
			}
		}

		// remove Bluetooth
		if((null == printerJsonData.getJSONValue2("PrinterSpec/Interface/Bluetooth") &&
			((null == uibValue) || uibValue.compareTo("Bluetooth")!=0) )) {
				// Option 4 survives when either the Bluetooth key is present or the UIB reports
				// "Bluetooth".
				removeUnpackedInterface(listItemList, 4);
		}
		// remove USB ADC
		String exusb = printerJsonData.getJSONValue("PrinterSpec/Interface/EXUSB");
		// Same EXUSB test as the Interface Select labels: 259 stays only for an exact "EXUSB"
		// value.
		if( exusb.isEmpty() || (exusb.compareTo("EXUSB")!=0)) {
			removeUnpackedInterface(listItemList, 259);
		}
		// remove USB
		if(!packagedInterface.contains("USB")) {
			removeUnpackedInterface(listItemList, 2);
		}

		// remove network
		if(!(packagedInterface.contains("Network")||
			 packagedInterface.contains("Wi-Fi")||
			 packagedInterface.contains("Ethernet")   )) {
			// Any one of "Network", "Wi-Fi" or "Ethernet" in the packaged list keeps both 6 and
			// 262; without all three, both are removed.
			removeUnpackedInterface(listItemList, 6);
			removeUnpackedInterface(listItemList, 262);
		}


		// Option 8 is kept only when the USB_PD key exists.
		if(null == printerJsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.USB_PD.getKey())) {
			removeUnpackedInterface(listItemList, 8);
		}

		// Main interface screen creation
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int iInitPosition = 0;

		for (int i = 0; i < listItemList.size(); i++) {
			ListItem listItem = listItemList.get(i);

			spinnerArrayAdapter.add(getItemString(settingId, listItem.getPrinterSettingValue(), this, mPrinterSetting));

			// Only the low byte is compared, so 1, 257 and 513 (all low byte 1) match each other;
			// with user value 513 and both 1 and 257 remaining, whichever of them comes later is
			// preselected.
			if ((listItem.getPrinterSettingValue() & 0xff) == (item.getUserSelectedPrinterInfo() & 0xff)) {
				iInitPosition = i;
			}
		}

		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(iInitPosition);
	}

	/**
	 * Generate Select Interface menu and display it using the spinner.
	 */
	private void createInterfaceSelectSpinnerMenu() {
		ArrayList<ListItem> listItemList = mInterfaceSelect.getListItemList();

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Excluded from the target of screen display that is not valid as a character string
		int iInitPosition = 0;
		// Entries with an empty label are removed from the list during the loop, and --i keeps the
		// index on the element that shifted into the removed slot. Example: values [0, 3, 2]
		// without EXUSB support: at i=1 value 3 is removed, i drops to 0 and then rises to 1, now
		// reading 2.
		for (int i = 0; i < listItemList.size(); ++i) {
			ListItem listItem = listItemList.get(i);

			int id = listItem.getPrinterSettingValue();
			String interfaceName = getSelectInterfaceString(id, mContext, mPrinterSetting);
			if (interfaceName.isEmpty()) {
				// Every entry with this value is removed, so later duplicates go too; because each
				// had the same empty label, the adapter and the list stay aligned.
				removeUnpackedInterface(listItemList, id);
				--i;
			}
			else {
				spinnerArrayAdapter.add(interfaceName);
				// Low-byte match here too: 0, 256, 512 and 768 all have low byte 0, so a user
				// value of 768 preselects whichever of them comes last. i is already the index
				// after removals, so it equals the adapter position.
				if ((id & 0xff) == (mInterfaceSelect.getUserSelectedPrinterInfo() & 0xff)) {
					iInitPosition = i;
				}
			}
		}

		mInterfaceSelectSpinner.setAdapter(spinnerArrayAdapter);
		mInterfaceSelectSpinner.setSelection(iInitPosition);
	}


	/**
	 * Remove specified interface from list.
	 *
	 * @param list Interface list
	 * @param iItem Removed interface
	 */
	private void removeUnpackedInterface(ArrayList<ListItem> list, int iItem) {
		// Removes every entry with the given value and leaves the list unchanged when none
		// matches; removing through the iterator avoids ConcurrentModificationException during the
		// walk.
		Iterator<ListItem> iterator = list.iterator();
		while (iterator.hasNext()) {
			ListItem item = iterator.next();
			if (iItem == item.getPrinterSettingValue()) {
				iterator.remove();
			}
		}
	}

	/**
	 * show message dialog
	 */
	private void showSettingInformationMessage() {
		// UI thread necessary for message dialog display
		runOnUiThread(() -> {
            // Any button on this message proceeds to save; it is given only an OK label.
            MessageBox ms = new MessageBox(InterfaceSettingActivity.this) {

                @Override
                protected void onButtonClick(DialogInterface dlg, int which) {
                    saveToPrinter();
                }
            };
            ms.intMessageBox(null, getString(R.string.Msg_USBSttingsInfo), getString(R.string.dialog_button_ok), null, null);
            ms.show();
        });
    }
}
