/*
 * Shows the Wi-Fi interface screen for the saved printer and picks a layout by the printer's port
 * type. When the printer's JSON data holds the tcpipcfg key, a one-item setting menu leads to the
 * network settings menu, passing through password authentication when required; otherwise that
 * menu is hidden. For port types other than 1, the screen also lists the interface name and the
 * hardware and software versions. It offers a button that opens the printer's address in a browser
 * whenever the setting menu is not shown. For port types 0 or 3 with a UB-R0 interface name, the
 * browser button replaces the setting menu.
 */
package com.epson.tmutility.printersettings.interfacesettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.WiFiSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.PasswordAuthController;
import com.epson.tmutility.printersettings.network.NetworkSettingsMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterfaceWiFiActivity extends BasePrinterSettingActivity implements View.OnClickListener {

	/**
	 * Keys that bind each info row map to the label and value views of the row layout.
	 */
	private static final String LI_LABEL = "li_label";
	private static final String LI_VALUE = "li_value";

	private static final String INTERFACE_UBR0X = "UB-R0";

	private WiFiSettingData mSettingData = null;
	private PrinterSettingStore mPrinterSetting = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());

		// The layout chosen here decides which views exist, so the later branch on the same port
		// type must match it.
		if (1 == printerInfo.getPortType()) {
			super.onCreate(savedInstanceState, R.layout.activity_utility_interface_wifi_no_setting);
		} else {
			super.onCreate(savedInstanceState, R.layout.activity_utility_interface_wifi);
		}
		
        // On a recreated screen the fields stay null and none of the views below are set up.
        if(isRestartScreen)
        {// 再生成の場合
        	return;
        }
        
		mPrinterSetting = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

		mSettingData = mPrinterSetting.getWiFiSetingData();

		JSONData jsonData = mPrinterSetting.getJsonData();

		boolean tcpipItem = false;
		// Null JSON data counts the same as a missing key, so the setting menu is hidden.
		if (null != jsonData && null != jsonData.getJSONValue2(JSONKeyTcpIpCfg.getKey())) {
			// The tcpipcfg item is present in the printer's JSON data.
			tcpipItem = true;
		}

		if (1 == printerInfo.getPortType()) {

			// With port type 1, exactly one of the no-settings label and the setting menu stays
			// visible.
			if (tcpipItem) {

				initSettingMenu();

				TextView notSettings = findViewById(R.id.IF_WF_Lbl_NoSettings);
				notSettings.setVisibility(View.GONE);
			} else {
				LinearLayout settingMenu = findViewById(R.id.layout_wifi_settingmenu);
				settingMenu.setVisibility(View.GONE);

			}

			// Port type 1 never shows the info list or the browser button.
			return;
		}
		else {
			initPrinterInfo();

			Button launchButton = findViewById(R.id.IF_WF_Lbl_Launch_Browser);
			launchButton.setOnClickListener(this);
			// Port types 0 and 3 with a UB-R0x interface use the web config instead of the setting menu
			if (tcpipItem && (printerInfo.getPortType() == 0 || printerInfo.getPortType() == 3) && mSettingData.getInterfaceName().startsWith(INTERFACE_UBR0X)) {
				tcpipItem = false;
			}
			// Exactly one of the web config launch area and the setting menu stays visible.
			if (tcpipItem) {
				LinearLayout launchLayout = findViewById(R.id.IF_WF_Layout_Webconfig);
				launchLayout.setVisibility(View.GONE);

				initSettingMenu();
			} else {
				LinearLayout settingMenu = findViewById(R.id.layout_wifi_settingmenu);
				settingMenu.setVisibility(View.GONE);
			}
		}
	}

	private void initPrinterInfo() {
		ListView info = (ListView) findViewById(R.id.IF_WF_List_Information);

		// The adapter holds this list, so rows added after its creation still show once it is set
		// on the list view.
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				items,
				R.layout.listitem_horizontal_layout,
				new String[] {LI_LABEL, LI_VALUE},
				new int[] {R.id.listitem_hl_label, R.id.listitem_hl_value});

		// Interface
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(LI_LABEL, getString(R.string.IF_Lbl_Interface));
		// Example: a Wi-Fi interface shows the IF_Lbl_WiFi label, while any other interface shows
		// its raw name from the setting data.
		if (mSettingData.isWiFi()) {
			map.put(LI_VALUE, getString(R.string.IF_Lbl_WiFi));
		}
		else {
			map.put(LI_VALUE, mSettingData.getInterfaceName());
		}

		// The message view is always hidden, whatever the interface type.
		disableWiFiMessage();

		items.add(map);

		// Hardware version
		map = new HashMap<String, Object>();
		map.put(LI_LABEL, getString(R.string.IF_Hardware_Version));
		map.put(LI_VALUE, mSettingData.getHardwareVersion());
		items.add(map);

		// Software version
		map = new HashMap<String, Object>();
		map.put(LI_LABEL, getString(R.string.IF_Software_Version));
		map.put(LI_VALUE, mSettingData.getSoftwareVersion());
		items.add(map);

		info.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.IF_WF_Lbl_Launch_Browser) {
			launchBrowser();
		}
	}

	/**
	 * <p>
	 * Launches the web browser to display the printer's IP address.
	 * </p>
	 */
	private void launchBrowser() {

        PrinterInfo	printerInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());

        String uri = "http://";

		if( (printerInfo.getIpAddress() != null) &&
				(! "".equals(printerInfo.getIpAddress())) )
		{
			uri += printerInfo.getIpAddress();
		}
		else
		{
			uri +=  printerInfo.getAddress();
		}
        Uri conv = Uri.parse(uri);

        Intent intent = new Intent(Intent.ACTION_VIEW, conv );
        this.startActivity( intent );
	}

	private void disableWiFiMessage() {
		TextView tmMsg = (TextView)findViewById(R.id.IF_WF_Lbl_Message);
		tmMsg.setVisibility(View.GONE);
	}

	private void initSettingMenu() {

		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());

		final MenuItem menu01 = new MenuItem();
		menu01.setTextId(R.string.TMNC_Title_Setting);
		// Only one item exists, so the click listener below ignores the position and always starts
		// the password check.
		menu01.setActionId(0);
		menuAdapter.addItem(menu01);

		ListView menuView = (ListView)findViewById(R.id.IF_WF_list_Settingmenu);

		menuView.setOnItemClickListener((arg0, arg1, position, id) -> {
			// Check whether to authenticate or authenticationkey not registered state
			checkPasswordAuth();
		});

		menuView.setAdapter(menuAdapter);

	}
	/**
	 * <p>
	 * Call Network Settings Menu
	 * </p>
	 */
	private void callNetworkSettingMenu() {
		Intent networkInterfaceIntent = new Intent(this, NetworkSettingsMenuActivity.class);
		startActivity(networkInterfaceIntent);
	}

	private void checkPasswordAuth() {

		JSONData jsonData = mPrinterSetting.getJsonData();

		// Authentication runs only when the JSON data and the stored network password say it is
		// needed; otherwise the menu opens directly.
		if(PasswordAuthController.isNeedAuthentication(jsonData, mPrinterSetting.getNwPassword())) {

			// One-element array, so tryAuthentication can hand back the password it used.
			final String[] password = new String[1];

			// If automatic authentication fails, control passes to the dialog, and the menu opens
			// only from its callback.
			if (PasswordAuthController.tryAuthentication(jsonData, password) == false) {
				// Show password dialog
				showPasswordAuthDialog();
				return;
			}

			// Stores the password found by tryAuthentication in the shared setting store before
			// opening the menu.
			mPrinterSetting.setNwPassword(password[0]);
		}
		callNetworkSettingMenu();
	}

	private void showPasswordAuthDialog() {

		// The dialog is shown on the UI thread. Its callback checks the typed password against the
		// JSON data; on a match it stores the password and opens the menu, and otherwise it shows
		// an error and leaves the screen as it is.
		runOnUiThread (() -> {
			AuthenticationCodeInputDialog.show(this, mPrinterSetting.getJsonData(), (password) -> {
				// Authentication OK
				if (JsonUtil.verifyPassword(mPrinterSetting.getJsonData(), password)) {
					mPrinterSetting.setNwPassword(password);
					callNetworkSettingMenu();
				} else {
					AuthenticationCodeInputDialog.showErrorMessage(this, null);
				}
			}, null);
		});
	}
}
