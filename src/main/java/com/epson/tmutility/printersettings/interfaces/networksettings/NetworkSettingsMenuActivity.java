/*
 * Shows a list of network setting screens and opens the one the user taps. onCreate sets the
 * layout, and initMenuList then fills a MenuAdapter with MenuItem rows, each pairing a string
 * resource with an action id. The list's click listener reads that action id back from the tapped
 * row and passes it to doAction, whose switch starts the matching settings activity. The ePOS
 * Print and Web Config rows appear only when the printer setting store's batch-save entry for each
 * holds a non-null data object. No state is kept in fields, so the adapter is the only link
 * between rows and actions.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings.AdministratorSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.bonjoursettings.BonjourSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings.DNSSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint.TMNePOSPrintLiteData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint.ePOSPrintLiteSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ethernetsettings.EthernetSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings.IPAddressSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings.IPFilterSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings.SNMPSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.timeoutsettings.TimeoutSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.timeserversettings.TimeServerSettingsActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig.TMiWebConfigData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig.WebConfigActivity;
import com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings.WirelessSettingsActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;

import java.util.HashMap;

public class NetworkSettingsMenuActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Action ids stored in each MenuItem and matched in doAction; they must stay distinct, and an
	 * id with no case in the switch makes its row do nothing when tapped. Row order comes from the
	 * order of the setMenuItemValues calls, not from these values.
	 */
	private static final int ACTION_CALL_ADMINISTRATOR_SETTINGS = 1;
	private static final int ACTION_CALL_IPADDRESS_SETTINGS = 2;
	private static final int ACTION_CALL_DNS = 3;
	private static final int ACTION_CALL_ETHERNET = 4;
	private static final int ACTION_CALL_WIRELESS = 5;
	private static final int ACTION_CALL_SNMP = 6;
	private static final int ACTION_CALL_TIMEOUT = 7;
	private static final int ACTION_CALL_BONJOUR = 8;
	private static final int ACTION_CALL_TIME_SERVER = 9;
	private static final int ACTION_CALL_IP_FILTER = 10;
	private static final int ACTION_CALL_WEB_CONFIG = 11;
	private static final int ACTION_CALL_EPOS_PRINT_LITE = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restarted screen returns before any layout is set or menu is built; the flag is a
		// static on BaseActivity, so it is read from state shared by all activities.
		if (BaseActivity.isRestartScreen == true) {
			return;
		}

		// The layout must be set before initMenuList, because that method finds the list view by
		// id in this content view.
		setContentView(R.layout.activity_utility_printer_settings);

		// 動的にメニューリストを作成
		initMenuList();
	}

	@Override
	public void onBackPressed() {
		// Back only closes the menu; this screen holds no edited values, so there is nothing to
		// save or confirm.
		finish();
	}

	/**
	 * メニューリスト作成
	 */
	private void initMenuList() {
		// The cast requires the application object to be a TMUtilityApplication; the store and its
		// batch-save map are the shared source for the optional rows below.
		PrinterSettingStore ps = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore();
		HashMap<String, BatchSaveData> dataMap = ps.getBatchSaveDataMap();

		// A new adapter is built on each call and rows are appended, so the list shows rows in
		// exactly the order of the calls that follow.
		MenuAdapter adapter = new MenuAdapter(this.getApplicationContext());
		adapter.clear();

		setMenuItemValues(adapter, R.string.TMNC_Title_Administrator, ACTION_CALL_ADMINISTRATOR_SETTINGS);
		setMenuItemValues(adapter, R.string.TMNC_Title_IPAddress, ACTION_CALL_IPADDRESS_SETTINGS);
		setMenuItemValues(adapter, R.string.TMNC_Title_DNS, ACTION_CALL_DNS);
		setMenuItemValues(adapter, R.string.TMNC_Title_Ethernet, ACTION_CALL_ETHERNET);
		setMenuItemValues(adapter, R.string.TMNC_Title_Wireless, ACTION_CALL_WIRELESS);
		// The map must contain a "TMNePOSPrint" entry, or data.getDataClass() throws a
		// NullPointerException; an entry whose data class is null only hides the row, which
		// otherwise sits between Wireless and SNMP.
		BatchSaveData data = (BatchSaveData) dataMap.get("TMNePOSPrint");
		TMNePOSPrintLiteData chkData = (TMNePOSPrintLiteData) data.getDataClass();
		// データが取得できている場合のみ表示
		if (chkData != null) {
			setMenuItemValues(adapter, R.string.EPOS_Title_Epos_Print, ACTION_CALL_EPOS_PRINT_LITE);
		}
		setMenuItemValues(adapter, R.string.TMNC_Title_SNMP, ACTION_CALL_SNMP);
		setMenuItemValues(adapter, R.string.TMNC_Title_Timeout, ACTION_CALL_TIMEOUT);
		setMenuItemValues(adapter, R.string.TMNC_Title_Bonjour, ACTION_CALL_BONJOUR);
		setMenuItemValues(adapter, R.string.TMNC_Title_TimeServer, ACTION_CALL_TIME_SERVER);
		setMenuItemValues(adapter, R.string.TMNC_Title_IPFilter, ACTION_CALL_IP_FILTER);

		// The same rule holds for the "TMiWebConfig" entry: it must exist, and its row is added
		// last only when the data class is non-null.
		TMiWebConfigData webconfig = (TMiWebConfigData) ((BatchSaveData) dataMap
				.get("TMiWebConfig")).getDataClass();
		if (webconfig != null) {
			setMenuItemValues(adapter, R.string.TMNC_Title_WebConfig, ACTION_CALL_WEB_CONFIG);
		}

		ListView listview = (ListView) findViewById(R.id.presentPrinterSetting_list_menu);

		// The action is read from the MenuItem at the tapped position rather than from the
		// position itself, because the optional rows shift positions; SNMP is at position 5 when
		// ePOS Print is hidden and at 6 when it is shown, and both give ACTION_CALL_SNMP.
		listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 選択された行のデータを取得する
				MenuItem item = (MenuItem) parent.getAdapter().getItem(position);

				int actionID = item.getActionId();
				doAction(actionID);
			}
		});
		listview.setAdapter(adapter);
	}

	/**
	 * メニューのアクションを定義
	 *
	 * @param adapter
	 * @param strID
	 * @param actionID
	 */
	private void setMenuItemValues(MenuAdapter adapter, int strID, int actionID) {
		// Builds one row: the text is kept as a resource id for the adapter to resolve, and the
		// action id is what the click listener hands to doAction.
		MenuItem item1 = new MenuItem();
		item1.setTextId(strID);
		item1.setActionId(actionID);
		adapter.addItem(item1);
	}

	/**
	 * 選択されたメニューの画面を起動
	 *
	 * @param actionID
	 */
	void doAction(int actionID) {
		// Each case starts its screen with a plain Intent carrying no extras, so the target
		// screens get nothing from this menu through the intent.
		switch (actionID) {
		case ACTION_CALL_ADMINISTRATOR_SETTINGS:
			callAdministratorSettings();
			break;
		case ACTION_CALL_IPADDRESS_SETTINGS:
			callIPAddressSettings();
			break;
		case ACTION_CALL_DNS:
			callDnsSettings();
			break;
		case ACTION_CALL_ETHERNET:
			callEthernetSettings();
			break;
		case ACTION_CALL_WIRELESS:
			callWirelessSettings();
			break;
		case ACTION_CALL_SNMP:
			callSnmpSettings();
			break;
		case ACTION_CALL_TIMEOUT:
			callTimeoutSettings();
			break;
		case ACTION_CALL_BONJOUR:
			callBonjourSettings();
			break;
		case ACTION_CALL_TIME_SERVER:
			callTimeServerSettings();
			break;
		case ACTION_CALL_IP_FILTER:
			callIPFilterSettings();
			break;
		case ACTION_CALL_WEB_CONFIG:
			callWebConfigSettings();
			break;
		case ACTION_CALL_EPOS_PRINT_LITE:
			callePOSPrintLiteSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * Administratorメニューを起動
	 */
	private void callAdministratorSettings() {
		// startActivity is used, not startActivityForResult, and initMenuList runs only from
		// onCreate, so this menu is not rebuilt when the user comes back from a settings screen.
		Intent intent = new Intent(this, AdministratorSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * IP Address設定メニュー を起動
	 */
	private void callIPAddressSettings() {
		Intent intent = new Intent(this, IPAddressSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * DNS設定メニュー を起動
	 */
	private void callDnsSettings() {
		Intent intent = new Intent(this, DNSSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Ethernet設定メニュー を起動
	 */
	private void callEthernetSettings() {
		Intent intent = new Intent(this, EthernetSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Wireless設定メニュー を起動
	 */
	private void callWirelessSettings() {
		Intent intent = new Intent(this, WirelessSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * SNMP設定メニュー を起動
	 */
	private void callSnmpSettings() {
		Intent intent = new Intent(this, SNMPSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Timeout設定メニュー を起動
	 */
	private void callTimeoutSettings() {
		Intent intent = new Intent(this, TimeoutSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Bonjour設定メニュー を起動
	 */
	private void callBonjourSettings() {
		Intent intent = new Intent(this, BonjourSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * TimeServer設定メニュー を起動
	 */
	private void callTimeServerSettings() {
		Intent intent = new Intent(this, TimeServerSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * IPFilter設定メニュー を起動
	 */
	private void callIPFilterSettings() {
		Intent intent = new Intent(this, IPFilterSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * WebConfig設定メニュー を起動
	 */
	private void callWebConfigSettings() {
		Intent intent = new Intent(this, WebConfigActivity.class);
		startActivity(intent);
	}

	/**
	 * ePOS Print Lite設定メニュー を起動
	 */
	private void callePOSPrintLiteSettings() {
		Intent intent = new Intent(this, ePOSPrintLiteSettingsActivity.class);
		startActivity(intent);
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	}

}
