/*
 * Shows Wi-Fi interface details and, when the setting data allows it, a one-entry menu that leads
 * to the network settings screen, guarded by an optional password check. onCreate picks one of two
 * layouts from the device type in the saved printer info. Device type 1 skips the information list
 * and the browser button. Other types show interface, hardware and software version rows plus a
 * button that opens the printer's address in a browser. The setting menu appears only when
 * isTMiSettings or isBatchSave is true. Choosing its entry runs checkPasswordAuth, which either
 * opens NetworkSettingsMenuActivity at once or first asks for a password and compares its hash
 * with the stored one.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.WiFiSettingData;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.intelligent.PasswordAuthInputDialog;
import com.epson.tmutility.printerSettings.intelligent.TMiPasswordAuthController;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;
import com.epson.tmutility.printerSettings.interfaces.networksettings.NetworkSettingsMenuActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wi-Fi interface information and settings screen.
 */
public class InterfaceWiFiActivity extends BaseActivity
												implements View.OnClickListener {

	/**
	 * Map keys that the SimpleAdapter in initPrinterInfo binds to the label and value views of
	 * each row.
	 */
	private	 final static		String		LI_LABEL		= "li_label";
	private	 final static		String		LI_VALUE		= "li_value";
	/**
	 * Prefix of interface names whose settings stay on the browser page; onCreate hides the
	 * setting menu for these names.
	 */
	private	 final static String INTERFACE_UBR0X	= "UB-R0";

	/**
	 * Taken from the application's shared setting store in onCreate and read by the later
	 * handlers; stays null on a restarted screen.
	 */
	private	WiFiSettingData	mSettingData					= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A restarted screen returns before any view or data is set up.
		if( isRestartScreen )	return;

		mSettingData= ( (TMUtilityApplication) getApplication() ).
			getPrinterSettingStore().getWiFiSetingData();

		// Device type 1 uses its own layout and returns early, so initPrinterInfo and the browser
		// button are never set up for it.
		if (AppPrefs.loadPrinterInfo(getApplicationContext()).getDeviceType() == 1) {

			setContentView(R.layout.activity_utility_interface_wifi_no_setting);

			// When the menu is available the no-settings label is hidden; otherwise the menu area
			// is hidden and the label stays visible.
			if (mSettingData.isTMiSettings() || mSettingData.isBatchSave()) {
				initSettingMenu();
				TextView text = (TextView) findViewById(R.id.IF_WF_Lbl_NoSettings);
				text.setVisibility(View.GONE);
			}else{
				LinearLayout menuLayout = (LinearLayout) findViewById(R.id.layout_wifi_settingmenu);
				menuLayout.setVisibility(View.GONE);
			}

			return;
		}

		setContentView( R.layout.activity_utility_interface_wifi );

		initPrinterInfo();

		Button	launchButton	= (Button)	findViewById( R.id.IF_WF_Lbl_Launch_Browser );
		launchButton.setOnClickListener( this );

		// Three outcomes: the menu is hidden when neither flag is set; for INTERFACE_UBR0X names
		// the browser section stays and the menu is hidden; for other names the browser section is
		// hidden and the menu is shown.
		if ( mSettingData.isTMiSettings() || mSettingData.isBatchSave()){
			if (mSettingData.getInterfaceName().startsWith(INTERFACE_UBR0X)) {
				// UB-R0x is configured through the browser only
				LinearLayout menuLayout = (LinearLayout) findViewById(R.id.layout_wifi_settingmenu);
				menuLayout.setVisibility(View.GONE);
			} else {
				LinearLayout webconfigLayout = (LinearLayout) findViewById(R.id.IF_WF_Layout_Webconfig);
				webconfigLayout.setVisibility(View.GONE);

				initSettingMenu();
			}
		}else{
			LinearLayout menuLayout = (LinearLayout) findViewById(R.id.layout_wifi_settingmenu);
			menuLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the interface information list.
	 */
	private void	initPrinterInfo(){

		ListView	informationList		= (ListView) findViewById( R.id.IF_WF_List_Information );

		// Rows are added in order: interface, hardware version, software version. The adapter
		// holds this same list, so rows added after it is built still appear once setAdapter runs.
		ArrayList<HashMap<String, String>>	array	= new ArrayList<HashMap<String, String>>();
		HashMap<String, String>		map;
		SimpleAdapter		info	= new SimpleAdapter( this ,
								array , R.layout.listitem_horizontal_layout ,
								new String[] { LI_LABEL , LI_VALUE }  ,
								new int[] { R.id.listitem_hl_label , R.id.listitem_hl_value  } );

		map = new HashMap<String, String>();
		map.put( LI_LABEL			, getString( R.string.IF_Lbl_Interface ) );
		// For a non-Wi-Fi interface the raw interface name is shown and the Wi-Fi message is
		// hidden.
		if  ( mSettingData.isWiFi() ) {
			map.put( LI_VALUE		, getString( R.string.IF_Lbl_WiFi )					);
		} else {
			map.put( LI_VALUE		, mSettingData.getInterfaceName() );
			disableWiFiMessage();
		}
		array.add( map );

		map = new HashMap<String, String>();
		map.put( LI_LABEL			, getString( R.string.IF_Hardware_Version ) );
		map.put( LI_VALUE			, mSettingData.getHardwareVersion()				    	);
		array.add( map );

		map = new HashMap<String, String>();
		map.put( LI_LABEL			, getString( R.string.IF_Software_Version ) );
		map.put( LI_VALUE			, mSettingData.getSoftwareVersion()					);
		array.add( map );

		informationList.setAdapter( info );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.IF_WF_Lbl_Launch_Browser:
				launchBrowser();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the printer's web configuration in a browser.
	 */
	private void launchBrowser(){

		PrinterInfo	printerInfo	= AppPrefs.loadPrinterInfo( getApplicationContext() );

		Uri		webAddress;
		// The stored IP address is preferred; when it is null or empty, the stored general address
		// is used to build the http URI instead.
		if ( printerInfo.getIpAddress() != null && !"".equals( printerInfo.getIpAddress() ) ) {
			webAddress = Uri.parse( "http://" + printerInfo.getIpAddress() );
		}
		else {
			webAddress	= Uri.parse( "http://" + printerInfo.getAddress() );
		}

		Intent	intent	= new Intent( Intent.ACTION_VIEW , webAddress );

		startActivity( intent );
	}

	private void	disableWiFiMessage(){

		TextView message = (TextView) findViewById(R.id.IF_WF_Lbl_Message);
		message.setVisibility(View.GONE);
	}

	/**
	 * Builds a single-entry menu with action ID 0; the click listener ignores the position, so any
	 * row starts checkPasswordAuth.
	 */
	private void initSettingMenu(){

		MenuAdapter menu = new MenuAdapter(this.getApplicationContext());
		MenuItem item = new MenuItem();
		item.setTextId(R.string.TMNC_Title_Setting);
		item.setActionId(0);
		menu.addItem(item);

		ListView list = (ListView) findViewById(R.id.IF_WF_list_Settingmenu);

		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkPasswordAuth();
			}
		});
		list.setAdapter(menu);
	}

	private void callNetworkSettingMenu(){

		Intent	intent	= new Intent( this, NetworkSettingsMenuActivity.class ) ;
		startActivity( intent ) ;
	}

	private void checkPasswordAuth(){

		TMiPasswordAuthController mPasswordAuthController = new TMiPasswordAuthController(this);
		// When no dialog is needed, the network settings menu opens straight away.
		boolean isNeedShowPasswordAuthDialog = mPasswordAuthController.isNeedShowPasswordAuthDialog();

		if(isNeedShowPasswordAuthDialog){
			showPasswordAuthDialog();
		}else{
			callNetworkSettingMenu();
			return;
		}
	}

	private void showPasswordAuthDialog(){

		// runOnUiThread runs the dialog setup at once on the UI thread, or posts it there from any
		// other thread.
		this.runOnUiThread(new Runnable(){

			@Override
			public void run(){

				PasswordAuthInputDialog inputDialog = new PasswordAuthInputDialog(InterfaceWiFiActivity.this){

					@Override
					protected void onOKButtonClick(String password) {

						TMiPasswordAuthController mPasswordAuthController = new TMiPasswordAuthController(InterfaceWiFiActivity.this.getApplicationContext());
						String	jsonPasswordHash;

							// The stored network password hash is compared with
							// TMiUtil.convertEncryptedHashValue of the typed password. On a match,
							// the plain password is kept in the shared store for the following
							// screens. On a mismatch, an error box is shown.
							jsonPasswordHash = mPasswordAuthController.getNwPasswordHashFromJSONData();

							if(jsonPasswordHash.equals(TMiUtil.convertEncryptedHashValue(password))){

								// Keep the password for the following network settings
								((TMUtilityApplication) InterfaceWiFiActivity.this.getApplicationContext()).getPrinterSettingStore().setNwPassword(password);

								callNetworkSettingMenu();
							}else{
								showErrorMessage();
							}
					}

					// Cancel does nothing more, so the user stays on this screen.
					@Override
					protected void onCancelButtonClick() {
					}

				};
				inputDialog.initDialog();
				inputDialog.show();
			}
		});
	}

	private void showErrorMessage(){

		this.runOnUiThread(new Runnable(){

			@Override
			public void run() {

				MessageBox dialog = new MessageBox(InterfaceWiFiActivity.this){

					@Override
					protected void onButtonClick(DialogInterface dialog, int which) {}
				};
				// Only an OK button is given, and its click handler adds no action.
				dialog.intMessageBox(
						getString(R.string.DQP_MSG_error),
						getString(R.string.TMI_Lbl_Msg_Error_Password),
						getString(R.string.dialog_button_ok),
						null,
						null);
				dialog.show();
			}
		});
	}
}
