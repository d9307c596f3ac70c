/*
 * Builds the printer settings menu: initMenuList reads the application's PrinterSettingStore and
 * the saved PrinterInfo, appends one MenuItem with an action ID for each enabled feature, and
 * binds the list to a MenuAdapter. A tap reads the tapped item's action ID and passes it to
 * doAction, whose switch starts the matching settings activity. Pressing back closes the
 * application-wide EpsonIo port, if one is held, before finishing.
 */
package com.epson.tmutility.unifiedutility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.autopapercut.AutomaticPaperCutActivity;
import com.epson.tmutility.unifiedutility.backuprestore.BackupRestoreActivity;
import com.epson.tmutility.unifiedutility.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.unifiedutility.interfaces.InterfaceBluetoothActivity;
import com.epson.tmutility.unifiedutility.interfaces.InterfaceSettingActivity;
import com.epson.tmutility.unifiedutility.interfaces.InterfaceWiFiActivity;
import com.epson.tmutility.unifiedutility.logostoring.LogoStoringActivity;
import com.epson.tmutility.unifiedutility.paperreduction.PaperReductionActivity;
import com.epson.tmutility.unifiedutility.util.MenuAdapter;
import com.epson.tmutility.unifiedutility.util.MenuItem;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomerDisplaySettingData;
import com.epson.tmutility.util.PrinterSettingStore;

public class PrinterSettingsMenueActivity extends BaseActivity {
	/**
	 * Action IDs stored on each MenuItem and matched by the doAction switch; each value must stay
	 * unique, because a duplicate would not compile as a case label there.
	 */
	private static final int ACTION_CALL_CURRENT_SETTINGS = 1;
	private static final int ACTION_CALL_LOGO_STORING = 2;
	private static final int ACTION_CALL_PAPER_REDUCTION = 3;
	private static final int ACTION_CALL_AUTOMATIC_PAPER_CUT = 4;
	private static final int ACTION_CALL_PRINTING_CONTROL = 5;
	private static final int ACTION_CALL_DEVICE_FONT = 7;
	private static final int ACTION_CALL_BUZZER = 8;
	private static final int ACTION_CALL_INTERFACE_WIFI = 9;
	private static final int ACTION_CALL_INTERFACE_BLUETOOTH = 16;
	private static final int ACTION_CALL_BACKUP_RESTORE = 17;
	private static final int ACTION_CALL_INTERFACE_SETTING = 18;
	private static final int ACTION_CALL_DISPLAY_SETTING = 19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_printer_settings);
		initMenuList();
	}

	@Override
	public void onBackPressed() {
		// The port is held by the application object rather than this screen, so closing it here
		// affects every screen that reuses the same object.
		TMUtilityApplication tmutility = (TMUtilityApplication) getApplication();

		EpsonIo port = tmutility.getIoObj();
		if (port != null) {
			// Close failures are swallowed so that finish() still runs.
			try {
				port.close();
			} catch (Exception e) {
				// ignore
			}
		}

		finish();
	}

	private void initMenuList() {
		// Items appear in the order they are added below, so Current Settings is always first and
		// each later entry shows only if its feature is enabled.
		MenuAdapter adapter = new MenuAdapter(getApplicationContext());
		adapter.clear();

		// Saved connection info; its device type can add the Bluetooth and network entries below
		// even when the packaged interface string does not name them.
		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

		setMenuItemValues(adapter, R.string.CM_Current_Settings, ACTION_CALL_CURRENT_SETTINGS);

		TMUtilityApplication tmutility = (TMUtilityApplication) getApplication();
		PrinterSettingStore settingStore = tmutility.getPrinterSettingStore();

		if (settingStore.getLogoSettingData().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_Storing_Logos, ACTION_CALL_LOGO_STORING);
		}

		if (settingStore.getaRPSettingData().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_Paper_Reduction, ACTION_CALL_PAPER_REDUCTION);
		}

		if (settingStore.getAutoCutSettingData().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_Automatic_Paper_Cut, ACTION_CALL_AUTOMATIC_PAPER_CUT);
		}

		if (settingStore.getCustomizeValueSetting().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_Printing_Control, ACTION_CALL_PRINTING_CONTROL);
		}

		if (settingStore.getBluetoothSetingData().isEnable()) {
			// The Bluetooth entry needs the feature enabled plus either saved device type 1 (the
			// type UtilityAsyncTask maps to port type 258) or a packaged interface string
			// containing "Bluetooth". The null check runs first, so a missing string just leaves
			// the device type test to decide.
			if (1 == printerInfo.getDeviceType() ||
				null != settingStore.getPrinterInfomationData().getPackagedInterface()&&
				settingStore.getPrinterInfomationData().getPackagedInterface().contains("Bluetooth")) {
				setMenuItemValues(adapter, R.string.IF_Bluetooth_IF, ACTION_CALL_INTERFACE_BLUETOOTH);
			}
		}

		if (settingStore.getWiFiSetingData().isEnable()) {
			// The network entry follows the same rule with device type 0 or a packaged interface
			// containing "Network"; for example, a type 0 printer gets the entry even when the
			// packaged interface is null.
			if (printerInfo.getDeviceType() == 0 ||
				null != settingStore.getPrinterInfomationData().getPackagedInterface()&&
				settingStore.getPrinterInfomationData().getPackagedInterface().contains("Network")) {

				setMenuItemValues(adapter, R.string.IF_Lbl_Network, ACTION_CALL_INTERFACE_WIFI);
			}
		}

		if (settingStore.getInterfaceSettingData().isEnable()) {
			setMenuItemValues(adapter, R.string.CM_Interface, ACTION_CALL_INTERFACE_SETTING);
		}

		CustomerDisplaySettingData customerDisplaySetting = settingStore.getCustomerDisplaySettingData();
		// The display entry appears only when the setting is enabled and getCurrentPrintrerInfo on
		// its display connection returns exactly 1; any other value hides it.
		if (customerDisplaySetting.isEnable() && 1 == customerDisplaySetting.getDisplayConnection()
				.getCurrentPrintrerInfo()) {

			setMenuItemValues(adapter, R.string.DISP_Title_IPAddressSetting, ACTION_CALL_DISPLAY_SETTING);
		}

		ListView listView = (ListView) findViewById(R.id.presentPrinterSetting_list_menu);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Relies on the adapter holding MenuItem objects, as setMenuItemValues adds them;
				// the cast would fail for any other item type.
				MenuItem item = (MenuItem) ((Adapter) parent.getAdapter()).getItem(position);
				int actionId = item.getActionId();
				doAction(actionId);
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * Wraps a string resource ID and an action ID in a new MenuItem and appends it to the adapter,
	 * so the label shown and the screen opened stay paired.
	 */
	private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId) {
		MenuItem item = new MenuItem();
		item.setTextId(textId);
		item.setActionId(actionId);
		adapter.addItem(item);
	}

	/**
	 * Maps an action ID to the activity to launch; an ID with no matching case falls to default
	 * and does nothing.
	 */
	void doAction(int actionId) {
		switch (actionId) {
		case ACTION_CALL_CURRENT_SETTINGS:
			callPresentPrinterSettings();
			break;
		case ACTION_CALL_LOGO_STORING:
			callLogoStoring();
			break;
		case ACTION_CALL_PAPER_REDUCTION:
			callPaperReduction();
			break;
		case ACTION_CALL_AUTOMATIC_PAPER_CUT:
			callAutomaticPaperCut();
			break;
		case ACTION_CALL_PRINTING_CONTROL:
			callPrintingControl();
			break;
		case ACTION_CALL_DEVICE_FONT:
			callDeviceFont();
			break;
		case ACTION_CALL_BUZZER:
			callBuzzer();
			break;
		case ACTION_CALL_INTERFACE_WIFI:
			callInterfaceWifi();
			break;
		case ACTION_CALL_INTERFACE_BLUETOOTH:
			callInterfaceBluetooth();
			break;
		case ACTION_CALL_INTERFACE_SETTING:
			callInterfaceSetting();
			break;
		case ACTION_CALL_DISPLAY_SETTING:
			callDisplaySetting();
			break;
		case ACTION_CALL_BACKUP_RESTORE:
			callBackupRestore();
			break;
		default:
			break;
		}
	}

	/**
	 * Each launcher starts its activity with an Intent carrying no extras, leaving this menu on
	 * the back stack underneath.
	 */
	private void callPresentPrinterSettings() {
		Intent intent = new Intent(this, CurrentSettingsActivity.class);
		startActivity(intent);
	}

	private void callLogoStoring() {
		Intent intent = new Intent(this, LogoStoringActivity.class);
		startActivity(intent);
	}

	private void callPaperReduction() {
		Intent intent = new Intent(this, PaperReductionActivity.class);
		startActivity(intent);
	}

	private void callAutomaticPaperCut() {
		Intent intent = new Intent(this, AutomaticPaperCutActivity.class);
		startActivity(intent);
	}

	private void callPrintingControl() {
		Intent intent = new Intent(this, PrintingControlActivity.class);
		startActivity(intent);
	}

	private void callDeviceFont() {
		Intent intent = new Intent(this, DeviceFontActivity.class);
		startActivity(intent);
	}

	private void callBuzzer() {
		Intent intent = new Intent(this, BuzzerActivity.class);
		startActivity(intent);
	}

	private void callInterfaceWifi() {
		Intent intent = new Intent(this, InterfaceWiFiActivity.class);
		startActivity(intent);
	}

	private void callInterfaceBluetooth() {
		Intent intent = new Intent(this, InterfaceBluetoothActivity.class);
		startActivity(intent);
	}

	private void callInterfaceSetting() {
		Intent intent = new Intent(this, InterfaceSettingActivity.class);
		startActivity(intent);
	}

	private void callDisplaySetting() {
		Intent intent = new Intent(this, CustomerDisplaySettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Reached only through ACTION_CALL_BACKUP_RESTORE in doAction.
	 */
	private void callBackupRestore() {
		Intent intent = new Intent(this, BackupRestoreActivity.class);
		startActivity(intent);
	}
}
