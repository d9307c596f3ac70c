/*
 * Builds a menu of printer-setting screens from what the shared PrinterSettingStore reports as
 * enabled, and sends all pending settings to the printer in one pass. onCreate takes the store
 * from the application object, fills the list, creates the BatchSaveEngine, and wires the save
 * button and back handling. Saving goes through onSavePrinter. It asks for a password when
 * checkPasswordAuth says one is still needed; otherwise it starts SendSettingAtOnceAsyncTask,
 * which can report a failure code back through onBatSaveResultCallback. Leaving while the store's
 * changed flag is set raises a confirmation prompt instead of closing.
 */
package com.epson.tmutility.printersettings.batchsave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.WiFiSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.batchsave.BatchSaveEngine;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyLed;
import com.epson.tmutility.library.json.setting.JSONKeyNwDevInfo;
import com.epson.tmutility.library.json.setting.JSONKeyPassword;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.autopapercut.AutomaticPaperCutActivity;
import com.epson.tmutility.printersettings.barcodescanner.BarcodeScannerSettingActivity;
import com.epson.tmutility.printersettings.bluetoothinterface.InterfaceBluetoothActivity;
import com.epson.tmutility.printersettings.buzzer.BuzzerActivity;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.PasswordAuthController;
import com.epson.tmutility.printersettings.common.TMiSettingsMenuActivity;
import com.epson.tmutility.printersettings.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.printersettings.devicefont.DeviceFontActivity;
import com.epson.tmutility.printersettings.flashingled.FlashingLEDActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceSettingActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceWiFiActivity;
import com.epson.tmutility.printersettings.network.administrator.AdministratorSettingsActivity;
import com.epson.tmutility.printersettings.paperreduction.PaperReductionActivity;
import com.epson.tmutility.printersettings.printingcontrol.PrintingControlActivity;
import com.epson.tmutility.printersettings.secureprinting.SecurePrintingActivity;
import com.epson.tmutility.printersettings.serialinterface.InterfaceSerialActivity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabel2Activity;
import com.epson.tmutility.printersettings.usbinterface.InterfaceUSBActivity;

import java.util.ArrayList;

/**
 * This is the main activity for BatchSave screen.
 * The screen performs batch saving Printer settings.
 * The screen class uses BatchSaveEngine to save data.
 * 
 */
public class BatchSaveActivity extends BasePrinterSettingActivity implements IBatSaveResultCallback {

	/**
	 * Prefix of the Wi-Fi interface name. Any interface name that begins with it hides the TM-i
	 * settings entry in initMenuList.
	 */
	private static final String INTERFACE_UBR0X = "UB-R0";

	/**
	 * Action IDs stored in each MenuItem and dispatched by doAction. They must stay distinct from
	 * each other and from the ACTION_CALL_* values below, because duplicate case labels in
	 * doAction would not compile.
	 */
	private static final int kActionCallTMiSettings = 20;
	private static final int kActionCallDisplaySettings = 19;
	private static final int kActionCallBarcodeScannerSettings = 21;
	private static final int kActionCallFlashingLEDSettings = 22;
	private static final int kActionCallLinerFreeLabel2Settings = 23;

	private static final int kActionCallInterfaceBluetooth = 24;
	private static final int kActionCallInterfaceUSB = 25;
	private static final int kActionCallInterfaceSerial = 26;
	private static final int kActionCallInterface = 27;

	private static final int kActionCallSecurePrinting = 28;
	private static final int kActionCallAdministratorSettings = 29;


	/**
	 * Passed to showPasswordAuthDialog to choose what happens after a correct password: open the
	 * TM-i menu or save the settings.
	 */
	private static final int FLAG_TMI_SETTING = 0;
	private static final int FLAG_SAVE_SETTINGS = 1;

	private static final int ACTION_CALL_PAPER_REDUCTION = 3;
	private static final int ACTION_CALL_AUTOMATIC_PAPER_CUT = 4;
	private static final int ACTION_CALL_PRINTING_CONTROL = 5;
	private static final int ACTION_CALL_DEVICE_FONT = 7;
	private static final int ACTION_CALL_BUZZER = 8;
	private static final int ACTION_CALL_INTERFACE_WIFI = 9;
	/**
	 * BatSaveActivity handle the Engine in this UI Class.
	 */
	private BatchSaveEngine mBatchSaveEngine = null;

	/**
	 * Printer setting store
	 */
	private PrinterSettingStore mPrinterSettingStore;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When isRestartScreen is true, the rest of setup is skipped. mPrinterSettingStore then
		// stays null, and no menu, engine, button listener or back callback is set up.
		super.onCreate(savedInstanceState, R.layout.activity_utility_batch_save);
		if (isRestartScreen == true) {
			return;
		}

		TMUtilityApplication tmUtilityApplication =
				(TMUtilityApplication)getApplication();
		// The store must be assigned before initMenuList, onBackEvent and the save paths, because
		// all of them read it.
		mPrinterSettingStore = tmUtilityApplication.getPrinterSettingStore();
		
		// Initialize value of menu list.
		initMenuList();

		initData();

		// The engine is created by initData only after initMenuList. Menu building does not depend
		// on it.
		Button button = (Button)findViewById(R.id.batchSave_button_save);
		button.setOnClickListener((View v) -> {
            // For port type 2, an informational message is shown first. Its OK button then runs
            // the same onSavePrinter path that other port types reach directly.
            if(AppPrefs.loadPrinterInfo(getApplicationContext()).getPortType() == 2)
                showSettingInformationMessage();
            else
                onSavePrinter();
        });


		// Back presses are routed to onBackEvent so that unsaved changes get a prompt instead of
		// the screen closing silently.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
	}


	/**
	 * Uses the store's changed flag to decide between prompting (showDialog) and closing at once.
	 */
	public void onBackEvent() {
        if (mPrinterSettingStore.getChangedFlg()) {
            showDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBatSaveResultCallback(int resultCode) {
        // Only result codes 110 and 12 leave this screen. They return to MainActivity with
        // CLEAR_TOP, which drops activities stacked above an existing MainActivity, and then this
        // activity finishes. Any other code leaves the screen open.
        if(110 == resultCode ||
                12 == resultCode) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
	 * It sets Menu List.
	 * Evaluate whether there are the setting menu or not.
	 */
	private void initMenuList() {
		// set the value of menu list 
		MenuAdapter adapter = new MenuAdapter(getApplicationContext());
		adapter.clear();
		
		PrinterInfo printerInfo;
		JSONData jsonData;
		printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		
		jsonData = mPrinterSettingStore.getJsonData();
        // Without JSON data the method returns before the adapter and the click listener are
        // attached, so the list shows no entries.
        if (jsonData == null) {
            return;
        }

		// L100 setting
		if (mPrinterSettingStore.getLinerFreeLabelData().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_SubMenu_L100Setting, kActionCallLinerFreeLabel2Settings);
		}
		// Each entry is added only when its data object reports isEnable(). The order of these
		// checks is the order of the entries on screen.
		if (mPrinterSettingStore.getaRPSettingData().isEnable()) {
			// set the value of 'Paper Reduction'
			setMenuItemValues(adapter, R.string.CM_Paper_Reduction,
					ACTION_CALL_PAPER_REDUCTION);
		}
		if (mPrinterSettingStore.getAutoCutSettingData().isEnable()) {
			// set the value of 'Automatic Paper Cut'
			setMenuItemValues(adapter, R.string.CM_Automatic_Paper_Cut,
					ACTION_CALL_AUTOMATIC_PAPER_CUT);
		}
		if (mPrinterSettingStore.getCustomizeValueSetting().isEnable()) {
			// set the value of 'Printing Control'
			setMenuItemValues(adapter, R.string.CM_Printing_Control,
					ACTION_CALL_PRINTING_CONTROL);
		}
		if (mPrinterSettingStore.getFontSettingData().isEnable()) {
			// set the value of 'Device Font'
			setMenuItemValues(adapter, R.string.CM_Device_Font,
					ACTION_CALL_DEVICE_FONT);
		}
		if (mPrinterSettingStore.getBuzzerSettingData().isEnable()) {
			// set the value of 'Buzzer'
			setMenuItemValues(adapter, R.string.CM_Buzzer,
					ACTION_CALL_BUZZER);
		}
		
		// Interface entries appear only when the base class allows interface settings in batch
		// save. Bluetooth also needs port type 1, or a printer whose information data enables the
		// Bluetooth menu.
		if (isBatchSaveInterfaceSupport()) {
			if (mPrinterSettingStore.getBluetoothSetingData().isEnable() &&
					((1 == printerInfo.getPortType()) || mPrinterSettingStore.getPrinterInformationData().isBluetoothMenu())) {
				// set the value - 'Bluetooth INterface'
				setMenuItemValues(adapter, R.string.IF_Bluetooth_IF, kActionCallInterfaceBluetooth);
			}
			if (mPrinterSettingStore.getUSBSettingData().isEnable()) {
				// set the value - 'USB INterface'
				setMenuItemValues(adapter, R.string.IF_USB_IF, kActionCallInterfaceUSB);
			}
			if (mPrinterSettingStore.getSerialSettingData().isEnable()) {
				// If the spec has a Serial interface key, the Serial entry is added directly.
				// Otherwise it is added only when the UIB key holds exactly "Serial". A null or
				// any other UIB value adds nothing.
				if (null == jsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.Serial.getKey())) {
					String interfaceName = jsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.UIB.getKey());
					if (null != interfaceName) {
						if (interfaceName.equals("Serial")) {
							// set the value - 'Serial INterface'
							setMenuItemValues(adapter, R.string.IF_Serial, kActionCallInterfaceSerial);
						}
					}
				} else {
					// set the value - 'Serial INterface'
					setMenuItemValues(adapter, R.string.IF_Serial, kActionCallInterfaceSerial);
				}
			}
			if (mPrinterSettingStore.getInterfaceSettingData().isEnable()) {
				// set the value - 'Interface Setting'
				setMenuItemValues(adapter, R.string.IF_Lbl_Interface, kActionCallInterface);
			}
		}

		CustomerDisplaySettingData customerDisplaySettingData = mPrinterSettingStore.getCustomerDisplaySettingData();
		// The display entry needs three things: the DMD utility mode is off, the display data is
		// enabled, and either the connection value is 1 or baud-rate setting is enabled.
		if (!customerDisplaySettingData.isEnableDMDUtility()) {
			if (customerDisplaySettingData.isEnable()) {

				// How to connect with Customer Display
				if (1 == customerDisplaySettingData.getDisplayConnection().getCurrentPrinterInfo()
						|| customerDisplaySettingData.isEnableBaudrateSetting()) {
					setMenuItemValues(adapter, R.string.DISP_Title_DisplaySetting, kActionCallDisplaySettings);
				}
			}
		}

		if (mPrinterSettingStore.getBarcodeScannerSettingData().isEnable()) {
			// set the value - 'Barcode Scanner'
			setMenuItemValues(adapter, R.string.BCSN_Title_BarcodeScannerSetting, kActionCallBarcodeScannerSettings);
		}
		
		// Flashing LED
		if (jsonData.isEnableKey(JSONKeyLed.getKey())) {
			// set the value - 'Flashing Led'
			setMenuItemValues(adapter, R.string.FlashingLED_Title, kActionCallFlashingLEDSettings);
		}

		WiFiSettingData wiFiSettingData = mPrinterSettingStore.getWiFiSetingData();
		// TM-i settings need TM-i support and a Wi-Fi interface name that does not start with
		// INTERFACE_UBR0X.
		if (isSupportTMi()
				&& !wiFiSettingData.getInterfaceName()
						.startsWith(INTERFACE_UBR0X)
		) {
			setMenuItemValues(adapter, R.string.CM_Intelligent, kActionCallTMiSettings);
		}
		
		if (mPrinterSettingStore.getWiFiSetingData().isEnable()) {
			// Hub box printers never get the network entry. Because && binds tighter than ||, port
			// types 0 and 3 qualify on their own. Any other port type qualifies only when the
			// packaged-interface list is non-null and contains "Network", "Ethernet" or "Wi-Fi".
			if (!HubBoxManager.isHubBoxPrinter(printerInfo.realPrinterName())) {
				ArrayList<String> interfaces =
						mPrinterSettingStore.getPrinterInformationData().getPackagedInterface();
				if (printerInfo.getPortType() == 0 ||
						3 == printerInfo.getPortType()
						|| interfaces != null && (interfaces.contains("Network")
						|| interfaces.contains("Ethernet")
						|| interfaces.contains("Wi-Fi"))) {
					setMenuItemValues(adapter, R.string.IF_Lbl_Network, ACTION_CALL_INTERFACE_WIFI);
				}
			}
		}

		// Secure printing also depends only on a JSON key being present.
		if (jsonData.isEnableKey(JSONKeyPassword.SecurePrint.getKey())) {
			setMenuItemValues(adapter, R.string.SC_Title_SecurePrinting, kActionCallSecurePrinting);
		}

		// Administrator settings only when no network interface is listed but network device info exists
		if (null == jsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.Network.getKey())
            && null == jsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.Ethernet.getKey())
            && null == jsonData.getJSONValue2(JSONKeyPrinterSpec.Interface.WiFi.getKey())
            && null != jsonData.getJSONValue2(JSONKeyNwDevInfo.getKey())) {
			setMenuItemValues(adapter, R.string.TMNC_Title_Administrator, kActionCallAdministratorSettings);
		}

		// set the event of listview 
		ListView listview = (ListView)findViewById(R.id.batchSave_list_menu);
		// Each click looks up the MenuItem at the clicked position and hands its action ID to
		// doAction.
		listview.setOnItemClickListener((parent, view, position, id) -> {
            MenuItem next = (MenuItem)parent.getAdapter().getItem(position);
            doAction(next.getActionId());
        });

		// The adapter is attached only after every entry has been added.
		listview.setAdapter(adapter);
	}

	/**
	 * It sets list value of menu.
	 */
	private void setMenuItemValues(MenuAdapter adapter,int strId,int action) {
		// Each entry carries a string resource ID for its label and the action ID that doAction
		// switches on.
		MenuItem item = new MenuItem();
		item.setTextId(strId);
		item.setActionId(action);
		adapter.addItem(item);
	}

	/**
	 * It initializes the BatchSaveEngine and its data map.
	 */
	private void initData() {
		// prepare for Engine Class
		mBatchSaveEngine = new BatchSaveEngine(this);

		// The engine kept here is used later by showDialog's neutral button to call
		// changeUserSelectedPrinterInfo before closing.
		mBatchSaveEngine.createDataMap();
	}
	
	/**
	 * It moves to setting screen.
	 * @param action : What action of data
	 */
	private void doAction(int action ) {
		// Maps an action ID to its settings screen. An ID without a case does nothing. TM-i
		// settings is the only entry that may require a password first.
		switch( action ) {
		case ACTION_CALL_PAPER_REDUCTION:
			callActivity(PaperReductionActivity.class);
			break;
			
		case ACTION_CALL_AUTOMATIC_PAPER_CUT:
			callActivity(AutomaticPaperCutActivity.class);
			break;
			
		case ACTION_CALL_PRINTING_CONTROL:
			callActivity(PrintingControlActivity.class);
			break;
			
		case ACTION_CALL_DEVICE_FONT:
			callActivity(DeviceFontActivity.class);
			break;
			
		case ACTION_CALL_BUZZER:
			callActivity(BuzzerActivity.class);
			break;
			
		case ACTION_CALL_INTERFACE_WIFI:
			callActivity(InterfaceWiFiActivity.class);
			break;
		case kActionCallTMiSettings:
			// If a password is still needed, the dialog opens the TM-i menu after a correct entry.
			// Otherwise the menu opens at once.
			if (checkPasswordAuth()) {
				showPasswordAuthDialog(FLAG_TMI_SETTING);
			} else {
				callActivity(TMiSettingsMenuActivity.class);
			}
			break;
		case kActionCallDisplaySettings:
			callActivity(CustomerDisplaySettingActivity.class);
			break;
		case kActionCallBarcodeScannerSettings:
			callActivity(BarcodeScannerSettingActivity.class);
			break;
		case kActionCallFlashingLEDSettings:
			callActivity(FlashingLEDActivity.class);
			break;
		case kActionCallLinerFreeLabel2Settings:
			callActivity(LinerFreeLabel2Activity.class);
			break;

		case kActionCallInterfaceBluetooth:
			callActivity(InterfaceBluetoothActivity.class);
			break;

		case kActionCallInterfaceUSB:
			callActivity(InterfaceUSBActivity.class);
			break;

		case kActionCallInterfaceSerial:
			callActivity(InterfaceSerialActivity.class);
			break;

		case kActionCallInterface:
			callActivity(InterfaceSettingActivity.class);
			break;

		case kActionCallSecurePrinting:
			callActivity(SecurePrintingActivity.class);
			break;

		case kActionCallAdministratorSettings:
			callActivity(AdministratorSettingsActivity.class);
			break;
		}
	}
	
	private void callActivity(Class<?> clz){
		// Starts the screen with a plain intent that carries no extras and expects no result.
		Intent intent = new Intent(this, clz);
		startActivity(intent);
	}


	/**
	 * Both the save button and the Yes button of the leave prompt come through here, so each save
	 * is checked for password authentication first.
	 */
	private void onSavePrinter() {
		// check password authentication
		if (checkPasswordAuth()) {
			showPasswordAuthDialog(FLAG_SAVE_SETTINGS);
		} else {
			saveToPrinter();
		}
	}

	/**
	 * Start the task that sends setting data to Printer.
	 */
	private void saveToPrinter() {
        // This activity is passed twice: once as the context for the task's dialogs and once as
        // the callback that receives failure codes.
        SendSettingAtOnceAsyncTask task = new SendSettingAtOnceAsyncTask(this, this); 
		// The Wi-Fi Direct flag must be set before execute. The task uses it to decide whether a
		// failure is reported back through the callback.
		task.setIsConnectWiFiDirect(mPrinterSettingStore.isConnectWiFiDirect());

		task.execute();
	}

	/**
	 * Check password authentication.
	 * 
	 * @return true : need password authentication, false : already authenticated
	 */
	private boolean checkPasswordAuth() {
		// Returns true only when authentication is needed and automatic authentication fails. When
		// tryAuthentication succeeds, the password it outputs is stored and the method returns
		// false, so the caller continues without a dialog.
		JSONData jsonData = mPrinterSettingStore.getJsonData();
		boolean isAuth = PasswordAuthController.isNeedAuthentication(jsonData, mPrinterSettingStore.getNwPassword());
		if (isAuth) {
			String[] outputPwd = new String[1];
			if (PasswordAuthController.tryAuthentication(jsonData, outputPwd)) {
				mPrinterSettingStore.setNwPassword(outputPwd[0]);
				isAuth = false;
			}
		}
		return isAuth;
	}

	/**
	 * Show password authentication dialog.
	 * @param flag : FLAG_TMI_SETTING opens TM-i settings, otherwise the settings are saved
	 */
	private void showPasswordAuthDialog(int flag) {
		// The dialog is posted to the UI thread. A password is stored only after it verifies
		// against the JSON data, and then the flag picks the next step. A wrong password shows an
		// error and leaves everything unchanged.
		runOnUiThread(() -> AuthenticationCodeInputDialog.show(this, mPrinterSettingStore.getJsonData(), pwd -> {
            if (JsonUtil.verifyPassword(mPrinterSettingStore.getJsonData(), pwd)) {
                mPrinterSettingStore.setNwPassword(pwd);
                if (flag == FLAG_TMI_SETTING) {
                    callActivity(TMiSettingsMenuActivity.class);
                } else {
                    saveToPrinter();
                }
            } else {
                AuthenticationCodeInputDialog.showErrorMessage(this, null);
            }
        }, null));
	}

	/**
	 * It shows message dialog if you have changed data.
	 */
	private void showDialog() {
		// The positive button saves through the password check. The neutral button restores the
		// user-selected printer info and closes the screen. Any other button only dismisses the
		// prompt and keeps the screen open.
		MessageBox mg = new MessageBox(this) {
			protected void onButtonClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// when you push Yes
					onSavePrinter();
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					// It returns to the current selected printer
					mBatchSaveEngine.changeUserSelectedPrinterInfo();
					finish();
					break;
				default:
					break;
				}
			}
		};
		mg.intMessageBox(null,
				getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
				getString(R.string.CM_Yes),
				getString(R.string.CM_Cancel),
				getString(R.string.CM_No));
		mg.show();
	}

	private void showSettingInformationMessage(){
		runOnUiThread(() -> {
            // This message has only an OK button, and any click continues to onSavePrinter.
            // Dismissing the message therefore always leads to the save path.
            MessageBox mg = new MessageBox(this) {
                protected void onButtonClick(DialogInterface dialog, int which) {
                    onSavePrinter();
                }
            };
            mg.intMessageBox(null,
                    getString(R.string.Msg_USBSttingsInfo),
                    getString(R.string.dialog_button_ok),
                    null,
                    null);
            mg.show();
        });
	}
}
