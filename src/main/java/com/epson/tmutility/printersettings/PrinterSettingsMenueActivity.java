/*
 * Builds the printer settings menu and opens the chosen settings screen. onCreate takes the
 * settings store from the application object. For a hub box printer name it lists only a web
 * configuration entry; otherwise initMenuList adds entries according to each setting's enable
 * flag, batch save support, port type and the printer's JSON spec. Each entry carries an action id
 * that doAction maps to an activity started over this one, and a back press closes the shared I/O
 * controller and finishes.
 */
package com.epson.tmutility.printersettings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.autopapercut.AutomaticPaperCutActivity;
import com.epson.tmutility.printersettings.barcodescanner.BarcodeScannerSettingActivity;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.bluetoothinterface.InterfaceBluetoothActivity;
import com.epson.tmutility.printersettings.buzzer.BuzzerActivity;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.printersettings.devicefont.DeviceFontActivity;
import com.epson.tmutility.printersettings.dmdutility.DMDUtilityActivity;
import com.epson.tmutility.printersettings.fiscalinformationde.FiscalDeInformationActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceSettingActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceWiFiActivity;
import com.epson.tmutility.printersettings.network.networksecurity.NetworkSecurityActivity;
import com.epson.tmutility.printersettings.paperreduction.PaperReductionActivity;
import com.epson.tmutility.printersettings.printerinformation.CurrentSettingsActivity;
import com.epson.tmutility.printersettings.printingcontrol.PrintingControlActivity;
import com.epson.tmutility.printersettings.serialinterface.InterfaceSerialActivity;
import com.epson.tmutility.printersettings.storinglogos.LogoStoringActivity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabel2Activity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabelActivity;
import com.epson.tmutility.printersettings.usbinterface.InterfaceUSBActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>プリンター設定メニューActivity。
 *
 */
public class PrinterSettingsMenueActivity extends BasePrinterSettingActivity
{
	/**
	 * These ids are keys linking list entries to doAction branches. Only their distinctness
	 * matters, since duplicate case labels would not compile, and the menu order comes from
	 * initMenuList, not from these numbers.
	 */
	private static final int ACTION_CALL_AUTOMATIC_PAPER_CUT			= 4;	// 自動紙カット
	private static final int ACTION_CALL_CURRENT_SETTINGS				= 1;	// 現在の設定
	private static final int ACTION_CALL_INTERFACE_BLUETOOTH			= 16;	// Bluetoothインターフェース
    private static final int ACTION_CALL_BUZZER							= 8;	// ブザー
    private static final int ACTION_CALL_DEVICE_FONT					= 7;	// 装置内蔵フォント設定
    private static final int ACTION_CALL_BATCH_SAVE						= 21;	// 一括保存設定
	private static final int ACTION_CALL_PRINTING_CONTROL				= 5;	// 印刷制御
	private static final int ACTION_CALL_INTERFACE_WIFI		            = 9;	// WiFiインターフェース
	private static final int ACTION_CALL_LOGO_STORING					= 2;	// ロゴの登録
	private static final int ACTION_CALL_DISPLAY_SETTING				= 19;	// 表示器設定
	private static final int ACTION_CALL_INTERFACE_SETTING				= 18;	// インターフェース設定
	private static final int ACTION_CALL_INTERFACE_SERIAL				= 26;	// シリアルインターフェース
	private static final int ACTION_CALL_PAPER_REDUCTION				= 3; 	//用紙移送始動量低減
	private static final int ACTION_CALL_BARCODE_SCANNER				= 22; 	// バーコードスキャナ設定
	private static final int ACTION_CALL_FISCAL_INFO_DE                 = 23;   //Fiscal機器の情報
	private static final int ACTION_CALL_INTERFACE_USB					= 24; 	// USBインターフェース
	private static final int ACTION_CALL_DMD_UTILITY                    = 25;   // DMDユーティリティ
	private static final int kActionCallLinerFreeLabel                  = 27;   // Liner-Freeラベルの設定
	private static final int kActionCallLinerFreeLabel2                 = 28;   // Liner-Freeラベルの設定
	private static final int kActionViewWebConfig                       = 29;   // WebConfig表示

	/**
	 * Stays null when onCreate returns early for a restarted screen.
	 */
	private PrinterSettingStore mPrinterSetting = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_utility_printer_settings);

		// On a restarted screen, neither the menu nor the back callback is set up.
		if( isRestartScreen ){
			return;
		}

		// Reads the settings store and printer name from the application object shared across
		// screens.
		TMUtilityApplication appObj = (TMUtilityApplication) this.getApplication();
		mPrinterSetting = appObj.getPrinterSettingStore();
		String printerName = appObj.getPrinterName();

        // The printer name alone decides which of the two menus is built.
        if (HubBoxManager.isHubBox(printerName)) {
            initHubBoxMenuList();
        } else {
            initMenuList();
        }

        // バックボタンを検知するリスナーを追加
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            // The callback is created enabled, so back presses reach onBackEvent instead of the
            // default handling.
            @Override public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        // アクティビティにコールバックを追加
        getOnBackPressedDispatcher().addCallback(callback);
    }

	public void onBackEvent() {
		// The menu finishes only after the shared controller's close call has returned.
		EpsonIoController.getInstance().close();
		finish();
	}

	private void initMenuList()
	{
		// A fresh adapter is made on each call, and clear() leaves it empty before the first entry
		// is added.
		MenuAdapter  menuAdapter = new MenuAdapter(getApplicationContext());
		menuAdapter.clear();

		// Port type from the saved printer info drives the network and Bluetooth entries. Batch
		// save support drops most single-setting entries and adds the batch save entry, while the
		// logo, DMD and fiscal entries ignore it. Interface batch save support drops the
		// Bluetooth, USB, serial and interface setting entries. Current settings is always listed
		// first.
		PrinterInfo printerinfo = AppPrefs.loadPrinterInfo(getApplicationContext());

		// 一括保存設定サポートチェック
		boolean batchSaveSupport= isBatchSaveSupport();
		// 一括保存インターフェース存在チェック
		boolean batchSaveInterfaceSupport = isBatchSaveInterfaceSupport();

		// 現在の設定
		setMenuItemValues(menuAdapter, R.string.CM_Current_Settings, ACTION_CALL_CURRENT_SETTINGS);

		PrinterDependentInfoData printerDependentInfo = getPrinterDependentInfo();
		// The liner-free label entry needs both no batch save support and the model-dependent
		// flag.
		if(!batchSaveSupport && printerDependentInfo.isMenuLinerFreeLabel()) {
			// Liner-Freeラベルの設定
			setMenuItemValues(menuAdapter, R.string.CM_SubMenu_LinerFreeLabel, kActionCallLinerFreeLabel);
		}

		// ロゴの登録
		if ( mPrinterSetting.getLogoSettingData().isEnable() ) {
			// The logo entry depends only on its own enable flag, not on batch save support.
			setMenuItemValues(menuAdapter, R.string.CM_Storing_Logos, ACTION_CALL_LOGO_STORING);
		}

		// 一括保存設定サポート
		if ( batchSaveSupport ) {
			setMenuItemValues(menuAdapter, R.string.CM_Batch_Save, ACTION_CALL_BATCH_SAVE);
		}

		if (!batchSaveSupport && mPrinterSetting.getaRPSettingData().isEnable()) {
			// 用紙移送始動量低減
			setMenuItemValues(menuAdapter, R.string.CM_Paper_Reduction, ACTION_CALL_PAPER_REDUCTION);
		}

		// 自動紙カット
		if (!batchSaveSupport && mPrinterSetting.getAutoCutSettingData().isEnable() ) {
			setMenuItemValues(menuAdapter, R.string.CM_Automatic_Paper_Cut, ACTION_CALL_AUTOMATIC_PAPER_CUT);
		}

		// 印刷制御
		if (!batchSaveSupport && mPrinterSetting.getCustomizeValueSetting().isEnable()) {
			setMenuItemValues(menuAdapter, R.string.CM_Printing_Control, ACTION_CALL_PRINTING_CONTROL);
		}

		// 装置内蔵フォント設定
		if (!batchSaveSupport && mPrinterSetting.getFontSettingData().isEnable()) {
			setMenuItemValues(menuAdapter, R.string.CM_Device_Font, ACTION_CALL_DEVICE_FONT);
		}

		// ブザー
		if (!batchSaveSupport && mPrinterSetting.getBuzzerSettingData().isEnable()) {
			setMenuItemValues(menuAdapter, R.string.CM_Buzzer, ACTION_CALL_BUZZER);
		}

		// WiFi インターフェース   LANの有無もみる
		if ( (!batchSaveSupport) &&
		     ( mPrinterSetting.getWiFiSetingData().isEnable() ) ) {
			ArrayList<String> strs =  mPrinterSetting.getPrinterInformationData().getPackagedInterface();

			// The network entry shows when the port type is 0 or 3, or when the packaged interface
			// list names Network, Ethernet or Wi-Fi. For example, port type 1 with a list holding
			// Wi-Fi still shows it, and a null list leaves the port type alone to decide.
			if ( ((printerinfo.getPortType() == 0) ||
					(3 == printerinfo.getPortType())) ||
				 ((strs != null) &&
								( (strs.contains("Network")) ||
								  (strs.contains("Ethernet")) ||
								  (strs.contains("Wi-Fi"))
								)
				 )
				) {
				setMenuItemValues(menuAdapter, R.string.IF_Lbl_Network, ACTION_CALL_INTERFACE_WIFI);
			}
		}

		// Bluetoothインターフェース
		if (!batchSaveInterfaceSupport) {
			// The Bluetooth entry needs its setting enabled plus either port type 1 or the printer
			// information's Bluetooth menu flag.
			if ( (mPrinterSetting.getBluetoothSetingData().isEnable()) &&
				   (( printerinfo.getPortType() == 1) ||
	                 		   mPrinterSetting.getPrinterInformationData().isBluetoothMenu())
				) {
				setMenuItemValues(menuAdapter, R.string.IF_Bluetooth_IF, ACTION_CALL_INTERFACE_BLUETOOTH);
			}
		}

		// USBインターフェース
		if (!batchSaveInterfaceSupport) {
			// Once interface batch save is absent, the USB entry needs only its own enable flag.
			if ( mPrinterSetting.getUSBSettingData().isEnable() ) {
				setMenuItemValues(menuAdapter, R.string.IF_USB_IF, ACTION_CALL_INTERFACE_USB);
			}
		}

		// シリアルインターフェース
		if (!batchSaveInterfaceSupport) {
			if ( mPrinterSetting.getSerialSettingData().isEnable() ) {

				// Json に定義されていれば表示
				boolean	isDispSerial = false;
				// Without JSON data the serial entry always shows. With data, it shows only if
				// PrinterSpec/Interface exists and has a Serial key or a UIB value equal to
				// Serial.
				JSONData jsondata = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore().getJsonData();
				if ( jsondata != null) {
					// Only PrinterSpec/Interface is consulted; when that object is missing, the
					// entry stays hidden even though serial is enabled.
					JSONObject jsProductObj = jsondata.getJSONObj("PrinterSpec/Interface");
					if( jsProductObj != null ) {
						if( jsProductObj.has("Serial") ) {
							isDispSerial = true;
						}
						else if(jsProductObj.has("UIB") ) {
							// Starts empty, so a failed getString leaves the comparison false
							// rather than calling equals on null.
							String jsUIB = "";
							try {
								jsUIB = jsProductObj.getString("UIB");
							} catch (JSONException e) {
								// なにもしない
							}
							if( jsUIB.equals("Serial") ) {
								isDispSerial = true;
							}

						}
					}
				} else {
					// メニュー項目の制御が無い場合は常に表示する
					isDispSerial = true;
				}
				if( isDispSerial ) {
					setMenuItemValues(menuAdapter, R.string.IF_Serial, ACTION_CALL_INTERFACE_SERIAL);
				}
			}
		}

		// インターフェース設定
		if(mPrinterSetting.getInterfaceSettingData().isEnable()) {
			// The interface setting entry needs both its enable flag and no interface batch save
			// support.
			if (!batchSaveInterfaceSupport) {
				setMenuItemValues(menuAdapter, R.string.CM_Interface, ACTION_CALL_INTERFACE_SETTING);
			}
		}


		// 表示機の設定
		CustomerDisplaySettingData displaySetting = mPrinterSetting.getCustomerDisplaySettingData();
		// The DMD utility entry replaces the display setting entry and shows even with batch save
		// support. The display setting entry needs no batch save support and either connection
		// info 1 or the baudrate setting enabled.
		if ( displaySetting.isEnable() ) {

			if (  displaySetting.isEnableDMDUtility()) {
				// DMDユーティリティに置き換え
				setMenuItemValues(menuAdapter, R.string.DMD_UTL_Title, ACTION_CALL_DMD_UTILITY);
			} 
			else if ( (!batchSaveSupport) &&
					((1 == displaySetting.getDisplayConnection().getCurrentPrinterInfo()) ||
					 (displaySetting.isEnableBaudrateSetting()))  ) {
				setMenuItemValues(menuAdapter, R.string.DISP_Title_DisplaySetting, ACTION_CALL_DISPLAY_SETTING);
			}
		}

		// バーコードスキャナ設定
		if ( (!batchSaveSupport) && mPrinterSetting.getBarcodeScannerSettingData().isEnable() ) {
			setMenuItemValues(menuAdapter, R.string.BCSN_Title_BarcodeScannerSetting, ACTION_CALL_BARCODE_SCANNER);
		}

		// TSE関係
		if( mPrinterSetting.getTSEManager().isSupport() ) {
			// The fiscal entry depends only on TSE support.
			setMenuItemValues(menuAdapter, R.string.Fiscal_de_Title, ACTION_CALL_FISCAL_INFO_DE);
		}
		
		// メニューリスト設定
		ListView listViewMenu = (ListView) findViewById(R.id.presentPrinterSetting_list_menu);
		// The clicked MenuItem is looked up through the adapter, so its action id, not the list
		// position, picks the screen.
		listViewMenu.setOnItemClickListener((parent, view, position, id) -> {
            MenuItem menuItem = (MenuItem)parent.getAdapter().getItem(position);
            doAction(menuItem.getActionId());
        });
		// The adapter is attached after every entry has been added and the click listener set.
		listViewMenu.setAdapter(menuAdapter);
	}

	/**
	 * Builds the hub box menu: one web configuration entry, wired to the same click dispatch as
	 * the full menu.
	 */
	private void initHubBoxMenuList() {
		MenuAdapter menuAdapter = new MenuAdapter(this.getApplicationContext());
		menuAdapter.clear();

		setMenuItemValues(menuAdapter, R.string.TMNC_Title_ViewWebConfig, kActionViewWebConfig);

		ListView listViewMenu = findViewById(R.id.presentPrinterSetting_list_menu);
		listViewMenu.setOnItemClickListener((parent, view, position, id) -> {
			MenuItem menuItem = (MenuItem) parent.getAdapter().getItem(position);
			doAction(menuItem.getActionId());
        });
		listViewMenu.setAdapter(menuAdapter);
	}

	/**
	 * Entries appear in the list in the order this is called.
	 */
	private void setMenuItemValues(MenuAdapter adapter, int menuTitle, int actionId)
	{
		MenuItem item = new MenuItem();
		item.setTextId(menuTitle);
		item.setActionId(actionId);
		adapter.addItem(item);
	}

	/**
	 * Ids without a matching case do nothing.
	 */
	void doAction(int actionId)
	{
		switch(actionId){
		case ACTION_CALL_CURRENT_SETTINGS:
			callActivity(CurrentSettingsActivity.class);
			break;

		case ACTION_CALL_INTERFACE_BLUETOOTH:			// Bluetoothインターフェース
			callActivity(InterfaceBluetoothActivity.class);
			break;

		// USBインターフェース
		case ACTION_CALL_INTERFACE_USB:
			callActivity(InterfaceUSBActivity.class);
			break;

		// シリアルインターフェース
		case ACTION_CALL_INTERFACE_SERIAL:
			callActivity(InterfaceSerialActivity.class);
			break;

		case ACTION_CALL_BUZZER:						// ブザー
			callActivity(BuzzerActivity.class);
			break;

		case ACTION_CALL_AUTOMATIC_PAPER_CUT:			// 自動紙カット
			callActivity(AutomaticPaperCutActivity.class);
			break;

		case ACTION_CALL_LOGO_STORING:					// ロゴの登録
			callActivity(LogoStoringActivity.class);
			break;

		case ACTION_CALL_DEVICE_FONT:					// 装置内蔵フォント設定
			callActivity(DeviceFontActivity.class);
			break;

		case ACTION_CALL_PRINTING_CONTROL:				// 印刷制御
			callActivity(PrintingControlActivity.class);
			break;

		case ACTION_CALL_INTERFACE_WIFI:				// WiFiインターフェース
				callActivity(InterfaceWiFiActivity.class);
				break;

		case ACTION_CALL_INTERFACE_SETTING:					// インターフェース設定
				callActivity(InterfaceSettingActivity.class);
				break;

		case ACTION_CALL_DISPLAY_SETTING:				// 表示器設定
			callActivity(CustomerDisplaySettingActivity.class);
			break;

		case ACTION_CALL_BATCH_SAVE:						// 一括保存設定
			callActivity(BatchSaveActivity.class);
			break;

		case ACTION_CALL_PAPER_REDUCTION: 	//用紙移送始動量低減
			callActivity(PaperReductionActivity.class);
			break;

		case ACTION_CALL_BARCODE_SCANNER:	// バーコードスキャナ設定
			callActivity(BarcodeScannerSettingActivity.class);
			break;

		case ACTION_CALL_FISCAL_INFO_DE:                //Fiscal機器の情報
		    callActivity(FiscalDeInformationActivity.class);
		    break;

		case ACTION_CALL_DMD_UTILITY:                //DMDユーティリティ
		    callActivity(DMDUtilityActivity.class);
		    break;

		case kActionCallLinerFreeLabel:
            callActivity(LinerFreeLabelActivity.class);
            break;

        case kActionCallLinerFreeLabel2:
            callActivity(LinerFreeLabel2Activity.class);
            break;

		// The web configuration id opens the network security screen; execution then reaches the
		// empty default.
		case kActionViewWebConfig:
			callActivity(NetworkSecurityActivity.class);
		default:
			break;
		}
	}

	/**
	 * Starts the screen with an explicit intent and no extras, leaving this menu beneath it on the
	 * back stack.
	 */
	private void callActivity(Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
}
