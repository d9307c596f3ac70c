/*
 * Lets the user pick, from a Wi-Fi scan, the access point the printer should join, or type an SSID
 * by hand, and saves the choice in the shared NetworkSettingData singleton. onCreateView builds
 * the list and restores any earlier manual entry, and onResume rescans, rebuilds the list and
 * preselects an entry. The SSID adapter and mEncryptionList fill in step, so one index names the
 * same network in both. The manual-entry row is always appended last. Next stores the SSID and a
 * security mode suited to the printer, then notifies the host listener; Back reconnects the
 * tablet's own network first.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.enpc.WifiAuthentication;
import com.epson.tmutility.R;
import com.epson.tmutility.permission.RequestPermissionListener;
import com.epson.tmutility.permission.RuntimePermissionHandler;
import com.epson.tmutility.permission.ShowPermissionMessage;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.TextInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NetworkSettingAccessPointFragment extends NetworkSettingBaseFragment {

	/******************************************************************************
	 *
	 * public method
	 *
	 ******************************************************************************/

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is registered only if it implements the listener; otherwise
		// getNextButtonListener stays null and both Next and Back do nothing.
		if( context instanceof BaseFragment.OnClickNextButtonListener ) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
		}
	}

	/**
	 * Create an instance of this Fragment and set initial value.
	 * @return This Fragment
	 */
    public static NetworkSettingAccessPointFragment newInstance() {
		NetworkSettingAccessPointFragment f = new NetworkSettingAccessPointFragment();

		return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_networksetting_accesspoint, container, false);

		// View object initialization
		mSsidAdapter = null;
		// Created fresh on each view creation; onResume clears and refills it, so it is empty
		// until the first resume.
		mSsidAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_easy_setting_menu);
		mEncryptionList = new ArrayList<String>();

		mSsidListView = null;
		mSsidListView = (ListView) view.findViewById(R.id.ssidListView);
		mSsidListView.setScrollingCacheEnabled(false);

		// Permission handling and the location-help button are only set up above API 22;
		// requiredHelpControl checks the same version before touching that button.
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) {
			createRuntimePermissionHandler();

			Button btn = view.findViewById(R.id.btn_location_settings);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), NetworkSettingLocationHelpActivity.class);
					startActivity(intent);
				}
			});
		}

		// Must run before onResume, because defaultSSIDSelect and setManualSSIDList read
		// mManuallyInput and mManuallyInputSsid, which this sets.
		getManualSetting();
		setView();

		// Next button initialization
		Button button = (Button) view.findViewById(R.id.networkSettingAP_button_ok);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty tablet SSID, or one equal to the chosen printer SSID, goes straight on;
				// otherwise the user must confirm in a yes/no dialog.
				if( checkSSIDEquals() == true ) {
					onClickNextButton();
				} else {
					msgSSIDMismatching();
				}
			}
		});

		return view;
	}

	/**
	 * onStart.<br>
	 *
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Setting the title name
		setTitleText(R.string.NSA_Title_SelectAP);
	}

	/**
	 * onResume.<br>
	 *
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Update the SSID list 
		mSsidAdapter.clear();
		// Both lists are emptied together, so the rebuilt adapter and encryption list stay
		// index-aligned and no rows are duplicated across resumes.
		mEncryptionList.clear();

		setSsidListView();
		// Runs after the rebuild because it searches the freshly filled adapter.
		defaultSSIDSelect();
	}

	/**
	 * onDestroyView.<br>
	 * 
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Cancel button clicked.
	 */
	@Override
	public boolean onBackPressedFragment() {
		// Without a listener there is nobody to notify, so the Wi-Fi configuration is also left
		// alone.
		if( getNextButtonListener() != null ) {
			// Reconnect to the tablet's network and remove the printer's access point.
			WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			List<WifiConfiguration> configList = wm.getConfiguredNetworks();

			if( configList != null ) {
				NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
				for (int i = 0; i < configList.size(); i++ ) {
					// Configured SSIDs carry surrounding quotes, which are stripped before
					// comparing with the stored tablet SSID.
					String SSID = configList.get(i).SSID.replace("\"", "");

					if (SSID.equals(networkSettingData.getTabletSSID())) {
						// Passing true enables the tablet network and disables all others, which
						// makes the device reconnect to it.
						wm.enableNetwork(configList.get(i).networkId, true);
					} else if(SSID.equals("EPSON_Printer")) {
						// Any saved "EPSON_Printer" configuration is disabled, removed and the
						// change saved.
						wm.enableNetwork(configList.get(i).networkId, false);
						wm.removeNetwork(configList.get(i).networkId);
						wm.saveConfiguration();
					}
				}

				// Networks are re-read after the removals, and each is re-enabled without
				// disabling others; this undoes the disabling done by the earlier enableNetwork
				// call with true.
				List<WifiConfiguration> configList2 = wm.getConfiguredNetworks();
				for(WifiConfiguration config : configList2){
					wm.enableNetwork(config.networkId, false);
				}
			}

			// Notify action.
			super.setAction(100);
			// Action code 100 is recorded on the base class before the listener is called.
			getNextButtonListener().onClick(this);
		}

		// Always returns false, whether or not the listener ran.
		return false;
	}

	/******************************************************************************
	 *
	 * private method
	 *
	 ******************************************************************************/

	private ListView mSsidListView;
	/**
	 * Display rows: one per usable scanned network, followed by the manual-entry row.
	 */
	private ArrayAdapter<String> mSsidAdapter;
	/**
	 * Security labels parallel to the scanned rows; it has no entry for the manual row, so its
	 * size marks where that row starts.
	 */
	private List<String> mEncryptionList;

	private String mSsid = "";
	private String mEncryptionType = "";
	/**
	 * The hand-typed SSID without the display prefix; mSsid holds the selected list row instead.
	 */
	private String mManuallyInputSsid = "";

	/**
	 * When true, Next uses mManuallyInputSsid and leaves security unset rather than using mSsid
	 * and mEncryptionType.
	 */
	private boolean mManuallyInput = false;

	private AlertDialog mSsidDialog = null;

	/**
	 * Read by the posted Runnable, so it holds the most recent index even if several selections
	 * are queued.
	 */
	private int mSsidListIndex = 0;

	private RuntimePermissionHandler mRuntimePermission = null;

	/**
	 * setView.
	 */
	private void setView(){
		//ListVIew settings
		mSsidListView.setVerticalFadingEdgeEnabled(true);
		mSsidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				Log.d("position", String.valueOf(position));
				mSsid = mSsidAdapter.getItem(position);

				// A position beyond the encryption list can only be the trailing manual row. For
				// example, with 3 scanned networks, position 3 opens the input dialog.
				if(mEncryptionList.size() > position){
					mEncryptionType = mEncryptionList.get(position);
					mManuallyInput = false;
				}else{
					inputSsidDialog();
				}
			}
		});
	}

	/**
	 * setSsidListView
	 */
	private void setSsidListView(){
		// Called from onResume, so the activity may already be gone; the list is then left
		// unbuilt.
		Activity activity = getActivity();
		if(activity == null) {
			return;
		}

		WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wm == null) {
			return;
		}
		if(wm.isWifiEnabled() == true) {
			try {
				// The results read next are whatever the WifiManager already holds; this call does
				// not wait for the new scan.
				wm.startScan();
				if(!wm.getScanResults().isEmpty()) {
					// Get the SSID list.
					for (ScanResult scanResult : wm.getScanResults()) {
						if (scanResult.SSID != null) {
							String ssid = scanResult.SSID.replace("\"", "");
							// Hidden networks with an empty SSID, and the printer's own
							// "EPSON_Printer" network, are left out.
							if (!ssid.equals("") && !ssid.equals("EPSON_Printer")) {
								if (checkSupportEncryption(scanResult.capabilities)) {
									mSsidAdapter.add(ssid);
									// Added right after the SSID so both lists keep the same
									// index.
									mEncryptionList.add(capabilityToEncryption(scanResult.capabilities));
								}
							}
						}
					}

					setManualSSIDList();
					// When results exist, the location-help prompt is hidden even if every entry
					// was filtered out.
					requiredHelpControl(false);

				} else {
					// It is when SSID does not exist in it
					setManualSSIDList();
					// An empty scan result shows the red not-found message and the location-help
					// button.
					requiredHelpControl(true);
				}
			} catch (Exception e) {
				// Any exception from the scan returns before the adapter is attached to the list.
				return;
			}
		} else {
			// With Wi-Fi off, only the manual row is offered and no help prompt is shown.
			setManualSSIDList();
			requiredHelpControl(false);
		}

		mSsidListView.setAdapter(mSsidAdapter);
	}

	private void requiredHelpControl(boolean isRequired){

		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) {
			FragmentActivity activity = getActivity();
			View view = getView();
			// Needs both the activity, for the color lookup, and the inflated view; otherwise
			// nothing changes.
			if( activity != null && view != null) {
				Button btn = view.findViewById(R.id.btn_location_settings);
				TextView txt = view.findViewById(R.id.networkSettingAP_text_ssid);
				if(isRequired){
					btn.setVisibility(View.VISIBLE);
					txt.setText(R.string.NSA_Lbl_List_NotFoundSsid);
					txt.setTextColor(ContextCompat.getColor(activity, R.color.red));
				}else{
					txt.setText(R.string.NSA_Lbl_List_Ssid);
					txt.setTextColor(ContextCompat.getColor(activity, R.color.black));
					btn.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Next button clicked.
	 */
	private void onClickNextButton() {
		if(getNextButtonListener() != null){
			NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
			// The manual flag is stored first so a later run of getManualSetting can restore it.
			networkSettingData.setManuallyInput(mManuallyInput);
			if(mManuallyInput == true){
				// Reset the stored settings when the SSID has changed
				if(networkSettingData.getPrinterSSID().equals(mManuallyInputSsid) == false){
					ResetNSData();
				}

				networkSettingData.setPrinterSSID(mManuallyInputSsid);
				super.setAction(4);
			}else{
				// Reset the stored settings when the SSID has changed
				if(networkSettingData.getPrinterSSID().equals(mSsid) == false){
					ResetNSData();
				}
				networkSettingData.setPrinterSSID(mSsid);
				// The scanned label is stored first because getPrinterSecurityMode reads it back
				// from NetworkSettingData; the next line overwrites it with the adapted mode.
				networkSettingData.setPrinterSecurity(mEncryptionType);
				networkSettingData.setPrinterSecurity(getPrinterSecurityMode(networkSettingData));

				super.setAction(4);
			}
			getNextButtonListener().onClick(this);
		}
	}

	/**
	 * Security is determined whether the selectable.
	 * 
	 * @param encryptionType
	 *            security
	 * @return true: selectable / false: cannot select
	 */
	private boolean checkSupportEncryption(String encryptionType) {
		// Any capability string naming EAP is not selectable, so such networks never reach the
		// list.
		if (encryptionType.contains("EAP")) {
			return false;
		}
		return true;
	}

	/**
	 * Get the security to display.
	 * 
	 * @param capabilities
	 *            security
	 * @return security to display
	 */
	private String capabilityToEncryption(String capabilities){
		String str = getString(R.string.NSS_Item_Security_None);

		String wep128 = getString(R.string.NSS_Item_Security_wep_128bit);
		String wpa_psk_tkip = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
		String wpa_psk_aes = getString(R.string.NSS_Item_Security_wpa_psk_aes);
		String wpa2_psk_tkip = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
		String wpa2_psk_aes = getString(R.string.NSS_Item_Security_wpa2_psk_aes);

		// Checks run in order and the first match wins. The brackets keep "[WPA2-PSK-TKIP+CCMP]"
		// from matching this test. A network showing both "[WPA-PSK-TKIP]" and "[WPA2-PSK-CCMP]"
		// gets the WPA2 AES label, because WPA2 is tested first.
		if (capabilities.contains("[WPA2-PSK-TKIP]")) {
			str = wpa2_psk_tkip;
		} else if (capabilities.contains("[WPA2-PSK-TKIP+CCMP]") ||
				capabilities.contains("[WPA2-PSK-CCMP]")||
				capabilities.contains("[RSN-PSK-CCMP]")||
				capabilities.contains("[WPA2-PSK-CCMP+TKIP]")||
				capabilities.contains("PSK+SAE")){
			str = wpa2_psk_aes;
		} else if (capabilities.contains("[WPA-PSK-TKIP]")) {
			str = wpa_psk_tkip;
		} else if (capabilities.contains("[WPA-PSK-TKIP+CCMP]") ||
				capabilities.contains("[WPA-PSK-CCMP]")||
				capabilities.contains("[WPA-PSK-CCMP+TKIP]")) {

			str = wpa_psk_aes;

		} else if (capabilities.contains("[WEP]")) {
			str = wep128;
		}


		// The None label is returned when no pattern matches.
		return str;
	}

	private void inputSsidDialog(){
		final EditText ssidEditText = new EditText(getActivity());

		InputFilter[] filters = new InputFilter[1];
		final TextInputFilter text_inputFilter = new TextInputFilter();
		final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		NetworkSettingInputWatcher aqsw = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int length) {
				Button bt = mSsidDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (bt != null) {
					if (length == 0) {
						// The positive button is enabled when the watcher reports a length of 0
						// and disabled for any other value.
						bt.setEnabled(true);
					} else {
						bt.setEnabled(false);
					}
				}
			}
		});

		// Filter type 1 and its maximum length are taken from the watcher, so the filter and the
		// watcher use the same setting.
		text_inputFilter.setFilter(1);
		text_inputFilter.setTextLength(aqsw.getMaxtLength(1));

		filters[0] = text_inputFilter;
		aqsw.setFilter(1);

		// The previous manual SSID is set before the watcher is attached, so this setText does not
		// fire the callback while mSsidDialog is still null.
		ssidEditText.setText(mManuallyInputSsid);
		ssidEditText.setSingleLine();
		ssidEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		ssidEditText.setFilters(filters);
		ssidEditText.addTextChangedListener(aqsw);

		alert.setTitle(getResources().getString(R.string.NSA_Title_Dialog_Input_Ssid));
		alert.setView(ssidEditText); // EditText object set in alert dialog

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				// Only the OK button updates mManuallyInputSsid; Cancel keeps the previous value.
				mManuallyInputSsid = ssidEditText.getText().toString();

				//To remove the "manually" of SSID list
				mSsidAdapter.remove(mSsidAdapter.getItem(mSsidAdapter.getCount()-1));

				//Add mManuallyInputSsid to SSID list
				mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting)+": "+mManuallyInputSsid);
				mSsidAdapter.notifyDataSetChanged();
			}
		});

		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
			}
		});

		mSsidDialog = alert.create();
		mSsidDialog.show();

		// getButton only returns the button after show(), so the initial state is set here:
		// disabled when no manual SSID has been entered before.
		Button bt = mSsidDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if( mManuallyInputSsid.length() == 0 ) {
			bt.setEnabled(false);
		} else {
			bt.setEnabled(true);
		}
		// Set as soon as the dialog opens, whether or not the user later presses OK.
		mManuallyInput = true;
	}

	private boolean checkSSIDEquals(){
		NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

		// An unknown tablet SSID, whether empty or of zero length, skips the mismatch warning.
		if( networkSettingData.getTabletSSID().equals("") ) {
			return true;
		}

		if( networkSettingData.getTabletSSID().length() == 0 ) {
			return true;
		}

		String printerSSID = "";

		if(mManuallyInput == true){
			printerSSID = mManuallyInputSsid;
		}else{
			printerSSID = mSsid;
		}

		if( networkSettingData.getTabletSSID().equals(printerSSID) == true ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Alert display when SSID does not match
	 */
	private void msgSSIDMismatching(){
		MessageBox messageBox = new MessageBox(getActivity()) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					// Only the Yes button continues; No closes the dialog and the user stays on
					// this screen.
					onClickNextButton();
				}
			}
		};
		messageBox.intMessageBox(null, getString(R.string.NSA_Msg_DifferentSSID), getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
		messageBox.show();
	}

	/**
	 * Add the entry for manual SSID input to the SSID list
	 */
	private void setManualSSIDList() {
		// The bare label is used until a manual SSID exists, then "label: ssid".
		if (mManuallyInputSsid.equals("")) {
			mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting));
		} else {
			mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting) + ": " + mManuallyInputSsid);
		}
	}

	/**
	 * SSID manual input the settings stored
	 */
	private void getManualSetting(){
		NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
		if(networkSettingData.getManuallyInput() == true){
			mManuallyInput = true;
			mManuallyInputSsid = networkSettingData.getPrinterSSID();
		}else{
			mManuallyInput = false;
			mManuallyInputSsid = "";
		}
	}

	/**
	 * SSID and did select one default setting (if not set is manually input)
	 */
	private void defaultSSIDSelect(){

		NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

		if(mManuallyInput == true){
			// In manual mode the last row is the manual row, so it is highlighted and the
			// scan-based values are cleared.
			selectListIndex(mSsidAdapter.getCount()-1);
			mSsid = "";
			mEncryptionType = "";

		}else{
			if(mSsidAdapter.getCount() > 0){
				boolean matchingSSID = false;
				int i;
				for(i=0; i<mSsidAdapter.getCount(); i++){
					// The stored printer SSID is compared with each row's display text, including
					// the manual row at the end.
					if(networkSettingData.getPrinterSSID().equals(mSsidAdapter.getItem(i))){
						matchingSSID = true;
						break;
					}
				}

				if(matchingSSID == true){
					// SSID in a list of previously chosen
					selectListIndex(i);
					mSsid = mSsidAdapter.getItem(i);
					mEncryptionType = mEncryptionList.get(i);
				}else{
					// SSID is not in the list, the head is selected
					selectListIndex(0);
					mSsid = mSsidAdapter.getItem(0);
					// An empty encryption list means row 0 is the manual row, so manual mode is
					// switched on instead of reading a security label.
					if(mEncryptionList.size() > 0){
						mEncryptionType = mEncryptionList.get(0);
					}else{
						// In the case of SSID is not in the list, and if a manual entry
						mManuallyInput = true;
					}
				}
			}
		}
	}

	/**
	 * List doing highlight on a particular setting.
	 * 
	 * @param index
	 *            Item Index
	 */
	private void selectListIndex(final int index) {
		mSsidListIndex = index;
		// Posted so that the check and scroll run after the adapter set in setSsidListView has
		// been laid out.
		mSsidListView.post(new Runnable() {
			@Override
			public void run() {
				mSsidListView.setItemChecked(mSsidListIndex, true);
				mSsidListView.setSelection(mSsidListIndex);
			}
		});
	}

	/**
	 * Clear the stored IP address and security settings of the network setting data.
	 */
	private void ResetNSData(){
		NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

		// Falls back to DHCP and clears the address, security, passphrase and WEP settings so
		// nothing from the previous SSID carries over.
		networkSettingData.setIsDHCPSetting(true);
		networkSettingData.setPrinterIPAddress("");
		networkSettingData.setPriterSubnetMask("");
		networkSettingData.setPrinterDefaultGatway("");

		networkSettingData.setPrinterSecurity("");
		networkSettingData.setPrinterPassphrase("");
		// The WEP key setting is reset to 1 rather than cleared.
		networkSettingData.setAuthMethodWEPKey(1);
		networkSettingData.setIsWEPKeyInputHex(false);
		networkSettingData.setWEPKey("");
	}

	/**
	 * When you acquire the setting of the actual form from the current settings. (Ex: If a setting
	 * cannot be used by the printer, there is a need to convert it to an acceptable setting. )
	 * 
	 * @param networkSettingData network setting data
	 * @return encryption-method
	 */
	private String getPrinterSecurityMode(NetworkSettingData networkSettingData) {
		// Get the security mode from the pattern
		String none = getString(R.string.NSS_Item_Security_None);
		String wep64 = getString(R.string.NSS_Item_Security_wep_64bit);
		String wep128 = getString(R.string.NSS_Item_Security_wep_128bit);
		String wpa_psk_tkip = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
		String wpa_psk_aes = getString(R.string.NSS_Item_Security_wpa_psk_aes);
		String wpa2_psk_tkip = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
		String wpa2_psk_aes = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
		String wpa2_psk_tkip_aes = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);

		String retval = none;

		// This is the label stored from the scan just before this call.
		String printerSecurtiyModeString = networkSettingData.getPrinterSecurity();
		WifiAuthentication authentication = networkSettingData.getWifiAuthentication();

		if (printerSecurtiyModeString.equals(none)) {
			// none
		} else if (printerSecurtiyModeString.equals(wep64)) {
			retval = wep64;
		} else if (printerSecurtiyModeString.equals(wep128)) {
			retval = wep128;
		} else if (printerSecurtiyModeString.equals(wpa_psk_tkip)) {
			// Each WPA/WPA2 label is mapped to a mode that the printer's WifiAuthentication
			// reports as supported, trying codes in a fixed order. For example, a stored WPA2 AES
			// label with code 5 unsupported but code 4 supported returns the WPA AES label.
			if (authentication.isSupportSecurityMode((byte) 3)) {
				retval = wpa_psk_tkip;
			} else if (authentication.isSupportSecurityMode((byte) 5)) {
				retval = wpa2_psk_tkip_aes;
			}
		} else if (printerSecurtiyModeString.equals(wpa_psk_aes)) {
			if (authentication.isSupportSecurityMode((byte) 4)) {
				retval = wpa_psk_aes;
			} else if (authentication.isSupportSecurityMode((byte) 5)) {
				retval = wpa2_psk_tkip_aes;
			}
		} else if (printerSecurtiyModeString.equals(wpa2_psk_tkip)) {
			if (authentication.isSupportSecurityMode((byte) 5)) {
				retval = wpa2_psk_tkip_aes;
			} else if (authentication.isSupportSecurityMode((byte) 3)) {
				retval = wpa_psk_tkip;
			}
		} else if (printerSecurtiyModeString.equals(wpa2_psk_aes)) {
			if (authentication.isSupportSecurityMode((byte) 5)) {
				retval = wpa2_psk_tkip_aes;
			} else if (authentication.isSupportSecurityMode((byte) 4)) {
				retval = wpa_psk_aes;
			}
		} else if (printerSecurtiyModeString.equals(wpa2_psk_tkip_aes)) {
			if (authentication.isSupportSecurityMode((byte) 5)) {
				retval = wpa2_psk_tkip_aes;
			} else if (authentication.isSupportSecurityMode((byte) 4)) {
				retval = wpa_psk_aes;
			} else if (authentication.isSupportSecurityMode((byte) 3)) {
				retval = wpa_psk_tkip;
			}
		}

		// Falls back to None if the label is unrecognised or the printer supports none of the
		// tried codes.
		return retval;
	}

	/******************************************************************************
	 *
	 * Responding to permit additional features
	 *
	 ******************************************************************************/

	/**
	 * Called when a request permission to the host
	 * @param requestCode The request code
	 * @param permissions The requested permissions
	 * @param grantResults The grant result for the corresponding permissions which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		if( mRuntimePermission != null ) {
			// Results that arrive before the handler exists, as on API 22 and below, are ignored.
			mRuntimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void createRuntimePermissionHandler() {
		// Built only once per fragment instance, so repeated view creation reuses the same handler
		// and listener.
		if( mRuntimePermission == null ) {
			RequestPermissionListener listener = new RequestPermissionListener() {

				@Override
				public void didRejectPermission(String permission) {
					// A permanently rejected permission closes this screen.
					getActivity().onBackPressed();
				}

				@Override
				public void didDenyPermission(String permission) {
					// Only a denied coarse-location permission shows an explanatory dialog; every
					// denial then leaves the screen.
					if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
						if( getContext() != null ) {
							ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
						}
					}
					getActivity().onBackPressed();
				}

				@Override
				public void didAllowPermission(String permission) {
				}
			};

			// Fails at once with a NullPointerException if the fragment is not attached to an
			// activity.
			mRuntimePermission = new RuntimePermissionHandler(Objects.requireNonNull(getActivity()), listener);
		}
	}
}
