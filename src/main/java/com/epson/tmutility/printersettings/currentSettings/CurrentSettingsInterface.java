/*
 * Builds read-only menu adapters that list a printer's current Bluetooth, USB and
 * interface-switching settings, taken from a PrinterSettingStore. Each getter returns null when
 * its setting group is disabled, and for Bluetooth also when it is unsupported or its menu is not
 * shown. Otherwise the getter fills a label-to-value map and passes it to setMenuAdapter, which
 * turns each entry into one row. Labels come from app resources, and the USB and interface values
 * are formatted by static helpers of the settings activities.
 */
package com.epson.tmutility.printerSettings.currentSettings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.data.BluetoothSettingData;
import com.epson.tmutility.data.InterfaceSettingData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.data.SettingItemStr;
import com.epson.tmutility.data.USBSettingData;
import com.epson.tmutility.printerSettings.interfaces.InterfaceSettingActivity;
import com.epson.tmutility.printerSettings.interfaces.InterfaceUSBActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter4Texts;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem4Texts;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CurrentSettingsInterface {

	/**
	 * Bluetoothの設定取得
	 */
	MenuAdapter4Texts getInterfaceBluetooth(PrinterSettingStore setting, Context context) {

		Resources resources = context.getResources();

		BluetoothSettingData bluetoothSetingData = setting.getBluetoothSetingData();

		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);

		MenuAdapter4Texts menuAdapter = null;

		// 有効かどうかチェック(非表示かどうか)
		if (!bluetoothSetingData.isEnable() || !bluetoothSetingData.isSupport()) {
			// Returns null, so callers must handle a missing adapter; a disabled group and
			// unsupported Bluetooth both hide the section the same way.
			return menuAdapter;
		}

		// Rows are built only when the saved printer info reports device type 1 or the printer
		// information enables the Bluetooth menu; otherwise null is returned even though Bluetooth
		// is enabled and supported.
		if ((1 == printerInfo.getDeviceType())	//BTだけ表示制限
				|| setting.getPrinterInformationData().isBluetoothMenu()) {

			//Bluetoothの項目を取得
			Map<String, String> bluetoothMap = new LinkedHashMap<String, String>();

			// 「デバイス名」を表示
			SettingItemStr deviceName = bluetoothSetingData.getDeviceNameItem();
			bluetoothMap.put(resources.getString(R.string.IF_Device_Name), deviceName.getCurrentValue());

			// 「PINコード」を表示
			SettingItemStr pinCode = bluetoothSetingData.getPassKeyItem();
			bluetoothMap.put(resources.getString(R.string.IF_Passkey), pinCode.getCurrentValue());

			// セキュリティ
			String	security;
			int scurity = bluetoothSetingData.getScurity();
			// -1 means no value and the security row is left out; 0, 1 and 2 map to low, middle
			// and high, and any other value shows as custom, e.g. 5 becomes custom.
			if (-1 != scurity) {
				switch (scurity) {
				case 0:
					security	= resources.getString(R.string.IF_Item_BT_Security_Low);
					break;
				case 1:
					security	= resources.getString(R.string.IF_Item_BT_Security_Middle);
					break;
				case 2:
					security	= resources.getString(R.string.IF_Item_BT_Security_High);
					break;
				default:
					security	= resources.getString(R.string.IF_Item_BT_Security_Custom);
					break;
				}
				bluetoothMap.put(resources.getString(R.string.IF_Lbl_BT_Security), security);			//「セキュリティ」を表示
			}

			// 省電力 インターバル
			String	powerSavingInterval;
			int powerSaving = bluetoothSetingData.getPowerSaving();
			// Same pattern as security: -1 leaves the row out, 0 is normal, 1 is short and any
			// other value is custom.
			if (-1 != powerSaving) {
				switch (powerSaving) {
				case 0:
					powerSavingInterval	= resources.getString(R.string.IF_Lbl_PowerSaving_Interval_Normal);
					break;
				case 1:
					powerSavingInterval	= resources.getString(R.string.IF_Lbl_PowerSaving_Interval_Short);
					break;
				default:
					powerSavingInterval	= resources.getString(R.string.IF_Lbl_PowerSaving_Interval_Custom);
					break;
				}
				bluetoothMap.put(resources.getString(R.string.IF_Lbl_PowerSaving_Interval), powerSavingInterval);	// 省電力 インターバル
			}
			// Rows appear in insertion order: device name and passkey always, then security and
			// power saving when present.
			menuAdapter = setMenuAdapter(context, bluetoothMap);
		}
		return menuAdapter;

	}

	/**
	 * USBの設定取得
	 */
	MenuAdapter4Texts getInterfaceUSB(PrinterSettingStore setting, Context context) {

		USBSettingData usbSettingData = setting.getUSBSettingData();

		MenuAdapter4Texts menuAdapter = null;

		// 有効かどうかチェック(非表示かどうか)
		if (!usbSettingData.isEnable()) {
			return menuAdapter;
		}

		// USBの項目を取得
		Map<String, String> uSBMap = new LinkedHashMap<String, String>();

		// デバイス名
		final String[] strData = new String[1];			// 項目名
		final String[] strDetail = new String[1];		// 項目値
		// The helper fills the one-element arrays as out parameters with label and value; when it
		// returns false the map stays empty and an adapter with no rows is returned, unlike the
		// disabled case, which returns null.
		if (InterfaceUSBActivity.getString(1,
				usbSettingData.getUSBClass().getCurrentPrinterInfo(), context, strData, strDetail)) {
			uSBMap.put(strData[0], strDetail[0]);
		}
		menuAdapter = setMenuAdapter(context, uSBMap);
		return menuAdapter;

	}

	/**
	 * インターフェースの設定取得
	 */
	MenuAdapter4Texts getInterfaceSetting(PrinterSettingStore setting, Context context) {

		Resources resources = context.getResources();

		InterfaceSettingData interfaceSettingData = setting.getInterfaceSettingData();

		MenuAdapter4Texts menuAdapter = null;

		// インターフェイス 設定項目が非表示
		if (!interfaceSettingData.isEnable()) {
			return menuAdapter;
		}

		SettingItem mainInterfaceItem = interfaceSettingData.getMainInterface();
		SettingItem timeUntilChangingInterfaceItem = interfaceSettingData.getTimeUntilChangingInterface();
		SettingItem interfaceSelectItem = interfaceSettingData.getInterfaceSelect();

		// Despite its name, this map holds the interface-setting rows, not Bluetooth ones.
		Map<String, String> bluetoothMap = new LinkedHashMap<String, String>();

		// 「メインインターフェース」を表示
		if (mainInterfaceItem.isEnable()) {
			// The main interface reads the user-selected value while the other items read the
			// current printer value; the first argument (1 to 4) tells the helper which item it is
			// formatting.
			String mainInterface = InterfaceSettingActivity.getItemString(
					1,
					mainInterfaceItem.getUserSelectedPrinterInfo(), context, setting);
			bluetoothMap.put(resources.getString(R.string.IF_Main_Interface), mainInterface);
		}

		// 「インターフェースを変更するまでの時間」を表示
		if (timeUntilChangingInterfaceItem.isEnable()) {
			String disconnectTime = InterfaceSettingActivity.getItemString(
					2,
					timeUntilChangingInterfaceItem.getCurrentPrinterInfo(), context, setting);
			bluetoothMap.put(resources.getString(R.string.IF_Time_Until_Changing_Interface), disconnectTime);
		}

		// 「インターフェース選択」を表示
		if (interfaceSelectItem.isEnable()) {
			String interfaceSelect = InterfaceSettingActivity.getItemString(
					3,
					interfaceSelectItem.getCurrentPrinterInfo(), context, setting);
			bluetoothMap.put(resources.getString(R.string.IF_InterfaceSelect), interfaceSelect);
		}

		// 「ネットワークテザリング」を表示
		SettingItem networkTethering = interfaceSettingData.getNetworkTethering();
		if (networkTethering.isEnable()) {
			String interfaceSelect = InterfaceSettingActivity.getItemString(
					4,
					networkTethering.getCurrentPrinterInfo(), context, setting);
			bluetoothMap.put(resources.getString(R.string.IF_NetworkTethering), interfaceSelect);
		}
		menuAdapter = setMenuAdapter(context, bluetoothMap);

		return menuAdapter;
	}

	/**
	 * Keys are row labels, so two rows with the same label would collapse into one; a
	 * LinkedHashMap argument keeps rows in the order they were added.
	 */
	private MenuAdapter4Texts setMenuAdapter(Context context, Map<String, String> bluetoothMap) {

		MenuAdapter4Texts menuAdapter = new MenuAdapter4Texts(context, 2, false);

		Iterator<String> itrb = bluetoothMap.keySet().iterator();

		while(itrb.hasNext()){
			String key = itrb.next();
			MenuItem4Texts menuItem = new MenuItem4Texts();
			menuItem.setText(key);
			// Each row is text only, with the label as primary text and the value in the third
			// text slot.
			menuItem.setText3(bluetoothMap.get(key));
			menuItem.setIconVisiblity(View.GONE);
			menuAdapter.addItem(menuItem);
		}
		return menuAdapter;
	}
}
