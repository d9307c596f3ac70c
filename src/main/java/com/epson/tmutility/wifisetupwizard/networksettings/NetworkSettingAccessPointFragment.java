/*
 * Lets the user pick the access point the printer should join during Wi-Fi setup. On every resume
 * it clears the SSID list and refills it from the latest Wi-Fi scan, keeping a parallel list of
 * encryption labels. It then appends a manual-entry row and preselects a row from the shared
 * NetworkSettingData singleton. Tapping the manual row opens a dialog for typing an SSID. OK
 * compares the choice with the tablet's SSID, writes the SSID and mapped security mode into the
 * singleton, and passes action 4 to the host activity's next-button listener. Back restores the
 * tablet's saved networks and passes action 100.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;
import com.epson.tmutility.library.enpclib.WifiAuthentication;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettingAccessPointFragment extends NetworkSettingBaseFragment {

	// UI
	private ArrayAdapter<String> mSsidAdapter;
	private ListView mSsidListView;
	// Work
	private String mSsid = "";
	private String mEncryptionType = "";
	/**
	 * Index-aligned with the scanned rows of mSsidAdapter, so it is always one entry shorter than
	 * the adapter; both are cleared together in onResume to keep that alignment.
	 */
	private List<String> mEncryptionList;

	// Manual input
	private String mManuallyInputSsid = "";
	/**
	 * Decides whether onClickNextButton and checkSSIDEquals use mManuallyInputSsid or mSsid.
	 */
	private boolean mManuallyInput = false; // checked of Manual setting ssid
	/**
	 * Kept in a field so the text-watcher lambda in inputSsidDialog can reach the dialog's OK
	 * button.
	 */
	private AlertDialog mSsidDialog = null;

	/**
	 * Written by selectListIndex and read later by its posted runnable and by defaultSSIDSelect.
	 */
	private int mSsidListIndex = 0;

	public static NetworkSettingAccessPointFragment newInstance() {
		return new NetworkSettingAccessPointFragment();
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The listener is registered only when the host activity implements the interface; without
		// it, onClickNextButton and onBackPressedFragment do nothing.
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
		}
	}

	/**
	 * Create fragment view
	 * @param inflater LayoutInflater
	 * @param container viewGroup
	 * @param savedInstanceState Bundle
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_networksetting_accesspoint,
				container, false);
		// Create adapter
		mSsidAdapter = null;
		// Created empty here; rows are added in onResume through setSsidListView, which runs after
		// this method each time the fragment is shown.
		mSsidAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_easy_setting_menu);
		mEncryptionList = new ArrayList<>();
		// Create views
		mSsidListView = null;
		mSsidListView = (ListView) view.findViewById(R.id.ssidListView);
		mSsidListView.setScrollingCacheEnabled(false);

		// Open the location permission help screen
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			Button btn = (Button) view.findViewById(R.id.btn_location_settings);
			btn.setOnClickListener(v -> {
				startActivity(new Intent(getActivity(), NetworkSettingLocationHelpActivity.class));
			});
		}

		// Calling the Manual setting Sssid
		getManualSetting();
		// Set views
		setView();

		// OK button
		((Button)view.findViewById(R.id.networkSettingAP_button_ok))
		.setOnClickListener(v -> {
			// On a mismatch the user is asked to confirm, and answering Yes still reaches
			// onClickNextButton.
			if (checkSSIDEquals()) {
				onClickNextButton();
			} else {
				msgSSIDMismatching();
			}
		});

		return view;
	}

	// @formatter:off
	/**
	 * Set view
	 */
    // @formatter:on
	private void setView() {
		mSsidListView.setVerticalFadingEdgeEnabled(true);
		mSsidListView.setOnItemClickListener((parent, view, position, id) -> {

			// For the manual row, mSsid receives the row's display text. That value is then
			// ignored because inputSsidDialog sets mManuallyInput and the SSID is read from
			// mManuallyInputSsid.
			mSsid = mSsidAdapter.getItem(position);
			// Only scanned rows have an encryption entry, so a position equal to the list size is
			// the trailing manual row.
			if (mEncryptionList.size() > position) {
				mEncryptionType = mEncryptionList.get(position);
				mManuallyInput = false;
			} else {
				// Manual setting Ssid
				inputSsidDialog();
			}
		});
	}

	// @formatter:off
	/**
	 * Listview setting
	 */
    // @formatter:on
	private void setSsidListView() {
		// Get activity
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Get application context
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Both early returns skip setAdapter and leave the list without its manual row, so
		// defaultSSIDSelect later sees a count of zero.
		if (wifiManager == null) {
			return;
		}

		if (wifiManager.isWifiEnabled()) {
			try {
				// getScanResults returns the results held by the system, so the list can come from
				// an earlier scan rather than the one just requested.
				wifiManager.startScan();
				if (wifiManager.getScanResults().isEmpty() == false) {
					for (ScanResult result : wifiManager.getScanResults()) {
						if (result.SSID != null) {
							// delimiter removed
							String ssid = result.SSID.replace("\"", "");
							// Empty names are skipped, as are names equal to EPSON_Printer or
							// containing DIRECT-TM.
							if (!ssid.equals("")
									&& !ssid.equals("EPSON_Printer")
									&& !ssid.contains("DIRECT-TM")) {
								// Each accepted SSID adds exactly one label to mEncryptionList,
								// keeping index i of both lists on the same network.
								if (checkSupportEncryption(result.capabilities)) {
									mSsidAdapter.add(ssid);
									mEncryptionList.add(capabilityToEncryption(result.capabilities));
								}
							}
						}
					}
					// Add ssid of Manual setting
					setManualSSIDList();
					// remove guide. (Location permission setting help)
					requiredHelpControl(false);

				} else {
					// Add ssid of Manual setting
					setManualSSIDList();
					// show guide. (Location permission setting help)
					requiredHelpControl(true);
				}

			} catch (Exception e) {
				// An exception skips setAdapter, so rows already added do not reach the list view.
				return;
			}

		} else {
			// Add ssid of Manual setting
			setManualSSIDList();
			// remove guide. (Location permission setting help)
			requiredHelpControl(false);
		}

		// The single point where the filled adapter is attached, after the manual row has been
		// appended in every non-failing branch.
		mSsidListView.setAdapter(mSsidAdapter);
	}

	private void requiredHelpControl(boolean visible) {
		// Uses the same API-level gate as the button wiring in onCreateView.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			FragmentActivity activity = getActivity();
			View view = getView();
			// getView is null before the view exists or after it is destroyed.
			if (activity == null || view == null) { return; }

			Button btn = (Button) view.findViewById(R.id.btn_location_settings);
			TextView label = (TextView) view.findViewById(R.id.networkSettingAP_text_ssid);
			if (visible) {
				btn.setVisibility(View.VISIBLE);
				label.setText(R.string.NSA_Lbl_List_NotFoundSsid);
				label.setTextColor(ContextCompat.getColor(activity, R.color.red));
			} else {
				label.setText(R.string.NSA_Lbl_List_Ssid);
				label.setTextColor(ContextCompat.getColor(activity, R.color.black));
				btn.setVisibility(View.GONE);
			}
		}
	}

	// @formatter:off
	/**
	 * The method to invoke when the fragment reaches the started state.
	 */
    // @formatter:on
	@Override
	public void onStart() {
		super.onStart();
		// Set title
		setTitleText(R.string.NSA_Title_SelectAP);
	}

	// @formatter:off
	/**
	 * The method to invoke when the fragment reaches the resumed state.
	 */
    // @formatter:on
	@Override
	public void onResume() {
		super.onResume();

		// SSID
		mSsidAdapter.clear();
		mEncryptionList.clear();
		setSsidListView();
		// Default Item select
		defaultSSIDSelect();
	}

	// @formatter:off
	/**
	 * Next button processing.
	 */
    // @formatter:on
	private void onClickNextButton() {
		if (getNextButtonListener() == null) {
			return;
		}

		// Get network setting data
		NetworkSettingData nsData = NetworkSettingData.getInstance();
		// Set ManuallyInput
		nsData.setManuallyInput(mManuallyInput);

		if ( mManuallyInput ) {
			// When different SSIDs, reset settings
			if ( !nsData.getPrinterSSID().equals(mManuallyInputSsid) ) {
				ResetNSData();
			}
			// SSID
			nsData.setPrinterSSID(mManuallyInputSsid);
			// Set next step number
			super.setAction(4);

		} else {
			// When different SSIDs, reset settings
			if ( !nsData.getPrinterSSID().equals(mSsid) ) {
				ResetNSData();
			}
			// SSID
			nsData.setPrinterSSID(mSsid);
			// SecurityMode
			nsData.setPrinterSecurity(mEncryptionType);
			// Get secutiry mode
			String secMode = getPrinterSecurityMode(nsData);
			// An empty string comes only from a WPA3 label the printer does not support. The SSID
			// and label are already written, but the screen stays put.
			if(secMode.equals("")) {
				// Not support display message
				showMessage(getString(R.string.CP_Msg_ErrorNotSupport));
				return;
			}else {
				nsData.setPrinterSecurity(secMode);
			}
			// Set next step number
			super.setAction(4);
		}

		// Calling the next fragment
		getNextButtonListener().onClick(this);
	}

	// @formatter:off
	/**
	 * The method to invoke when the back button is pressed
	 */
    // @formatter:on
	@Override
	public boolean onBackPressedFragment() {
		if (getNextButtonListener() != null) {

			// Check for location permission.
			if( ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}

			// If the previous screen returns, the connection to the printer is
			// canceled.
			// Unbind network
			WiFiController.releaseBind(getActivity().getApplicationContext());

			// Get application context
			WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			List<WifiConfiguration> list = manager.getConfiguredNetworks();

			if (list != null) {
				NetworkSettingData nsData = NetworkSettingData.getInstance();
				for (int i = 0; i < list.size(); i++) {
					String ssid = list.get(i).SSID.replace("\"", "");
					// The tablet's saved network is enabled with disableOthers set to true. A
					// network matching nsData.getSSID() is disabled, removed and the configuration
					// saved.
					if (ssid.equals(nsData.getTabletSSID())) {
						manager.enableNetwork(list.get(i).networkId, true);
					} else if (ssid.equals(nsData.getSSID())) {
						manager.enableNetwork(list.get(i).networkId, false);
						manager.removeNetwork(list.get(i).networkId);
						manager.saveConfiguration();
					}
				}
				// All networks disabled
				for (WifiConfiguration i : manager.getConfiguredNetworks()) {
					manager.enableNetwork(i.networkId, false);
				}
			}

			// Action 100 tells the listener to step back. The method always returns false, whether
			// or not this branch runs.
			super.setAction(100);
			getNextButtonListener().onClick(this);
		}
		return false;
	}

	// @formatter:off
	/**
	 * WEP or WPA / WPA2-PSK enabled.
	 * Enterprise is invalid.
	 * Check if not contain
	 * @param capabilities Capabilities of encryption
	 * @return true If supported or not enterprise
	 */
    // @formatter:on
	private boolean checkSupportEncryption(String capabilities) {
		// Only an EAP check: for example "[WPA2-EAP-CCMP]" is rejected, while open networks and
		// every PSK, SAE or WEP string pass.
		return !capabilities.contains("EAP");
	}

	// @formatter:off
	/**
	 * WPA-PSK or WPA2-PSK or WPA3-SAE
	 * @param capabilities Capabilities of encryption
	 * @return Returns the strings corresponding to capabilities
	 */
    // @formatter:on
	private String capabilityToEncryption(String capabilities) {
		// Stays at the None label when nothing matches, for example "[ESS]" for an open network.
		String encryption = getString(R.string.NSS_Item_Security_None);
		String wep128 = getString(R.string.NSS_Item_Security_wep_128bit);
		String wpaTkip = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
		String wpaAes = getString(R.string.NSS_Item_Security_wpa_psk_aes);
		String wpa2Tkip = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
		String wpa2Aes = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
		String wpa3 = getString(R.string.WIFI_Item_Security_WPA3);

		WifiAuthentication security = NetworkSettingData.getInstance().getWifiAuthentication();
		// Order matters because later tests use contains. For example "[WPA2-PSK-TKIP+CCMP]" also
		// contains "WPA2-PSK-TKIP", but it hits the AES branch first. "[RSN-SAE-CCMP]" on a
		// printer without mode 6 falls through to the final branch and still returns the WPA3
		// label, which getPrinterSecurityMode then turns into "".
		if(security.isSupportSecurityMode((byte) 6) &&
				capabilities.contains("RSN-SAE-CCMP")) {
			// WPA3
			encryption = wpa3;
		} else if((capabilities.contains("WPA2-PSK-TKIP+CCMP")) ||
				(capabilities.contains("WPA2-PSK-CCMP"))|| 
				(capabilities.contains("RSN-PSK-CCMP"))|| 
				(capabilities.contains("WPA2-PSK-CCMP+TKIP")) ||
				(capabilities.contains("PSK+SAE"))) {
			// WPA2-PSK(AES)
			encryption = wpa2Aes;
		} else if(capabilities.contains("WPA2-PSK-TKIP")) {
			// WPA2-PSK(TKIP)
			encryption = wpa2Tkip;
		} else if((capabilities.contains("WPA-PSK-TKIP+CCMP")) ||
				(capabilities.contains("WPA-PSK-CCMP")) ||
				(capabilities.contains("WPA-PSK-CCMP+TKIP"))) {
			// WPA-PSK(AES)
			encryption = wpaAes;
		} else if(capabilities.contains("WPA-PSK-TKIP")) {
			// WPA-PSK(TKIP)
			encryption = wpaTkip;
		} else if(capabilities.contains("WEP")) {
			// WEP
			encryption = wep128;
		} else if(capabilities.contains("RSN-SAE-CCMP")) {
			// WPA3 only
			encryption = wpa3;
		}
		return encryption;
	}

	// @formatter:off
	/**
	 * SSID Manual setting dialog start.
	 */
    // @formatter:on
	private void inputSsidDialog() {

		EditText editText = new EditText(getActivity());
		InputFilter[] filterArray = new InputFilter[1];
		TextInputFilter TFfilter = new TextInputFilter();
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
		// Enables OK only when the watcher reports KEYCODE_UNKNOWN and disables it for any other
		// code.
		NetworkSettingInputWatcher nsTextWatcher = new NetworkSettingInputWatcher((charSequence, keyCode) -> {
			Button button = mSsidDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (button != null) {
				button.setEnabled(keyCode == KeyEvent.KEYCODE_UNKNOWN);
			}
		});

		// Filter type 1: SSID
		TFfilter.setFilter(1);
		// Filter type 1 is applied to both the input filter and the watcher so their length limits
		// agree.
		TFfilter.setTextLength(nsTextWatcher.getMaxtLength(1));
		filterArray[0] = TFfilter;

		nsTextWatcher.setFilter(1);
		// The previous manual SSID is prefilled before the watcher is attached, so the callback
		// cannot fire while mSsidDialog is still unset.
		editText.setText(mManuallyInputSsid);
		editText.setSingleLine();
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		editText.setFilters(filterArray);
		editText.addTextChangedListener(nsTextWatcher);

		alertDlg.setTitle(getResources().getString(R.string.NSA_Title_Dialog_Input_Ssid));
		alertDlg.setView(editText);

		alertDlg.setPositiveButton("OK",(dialogInterface, i) -> {
			mManuallyInputSsid = editText.getText().toString();

			// Set ssid
			mSsidAdapter.remove(mSsidAdapter.getItem(mSsidAdapter.getCount()-1) );
			mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting)+ ": " + mManuallyInputSsid);
			mSsidAdapter.notifyDataSetChanged();
		});
		alertDlg.setNegativeButton("Cancel", (dialogInterface, i) -> {
			// click cancel
		});

		mSsidDialog = alertDlg.create();
		mSsidDialog.show();

		// getButton is valid only after show. An empty prefill starts with OK disabled until the
		// watcher enables it.
		boolean b = mManuallyInputSsid.length() == 0 ? false : true;
		mSsidDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(b);

		// Set as soon as the dialog opens, so Cancel still leaves manual mode selected.
		mManuallyInput = true;
	}

	// @formatter:off
	/**
	 * Check if the SSID matches the one connected to the tablet.
	 * @return true : Equals.
	 */
    // @formatter:on
	private boolean checkSSIDEquals() {
		NetworkSettingData nsData = NetworkSettingData.getInstance();
		// With no tablet SSID recorded, there is nothing to compare, so any selection counts as
		// matching.
		if(nsData.getTabletSSID().equals("") || nsData.getTabletSSID().length() == 0) {
			return true;
		}
		// For example, tablet "Office" with the manual SSID "Office" returns true, while a scanned
		// selection "Lab" returns false.
		String selectSSID = mManuallyInput? mManuallyInputSsid:mSsid;
		if(nsData.getTabletSSID().equals(selectSSID)) {
			return true;
		}
		return false;
	}

	// @formatter:off
	/**
	 * SSID Different message
	 */
    // @formatter:on
	private void msgSSIDMismatching() {
		MessageBox msgBox = new MessageBox(getActivity()) {

			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Only the Yes button proceeds; No just closes the box.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					onClickNextButton();
				}
			}
		};

		msgBox.intMessageBox(null, 
				getString(R.string.NSA_Msg_DifferentSSID), 
				getString(R.string.dialog_message_yes),
				getString(R.string.dialog_message_no), 
				null);
		msgBox.show();
	}

	// @formatter:off
	/**
	 * Set ssid to list
	 */
    // @formatter:on
	private void setManualSSIDList() {
		// With no manual SSID the row shows only the label, otherwise "label: SSID", which is the
		// format inputSsidDialog also writes.
		if (mManuallyInputSsid.equals("")) {
			mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting));
		} else {
			mSsidAdapter.add(getResources().getString(R.string.NSA_Item_SSID_Manual_setting)+ ": " + mManuallyInputSsid);
		}
	}

	// @formatter:off
	/**
	 * Get Manual setting ssid
	 */
    // @formatter:on
	private void getManualSetting() {
		NetworkSettingData nsData = NetworkSettingData.getInstance();
		// Restores manual mode and uses the stored printer SSID as the manual value.
		if (nsData.getManuallyInput()) {
			mManuallyInput = true;
			mManuallyInputSsid = nsData.getPrinterSSID();
		} else {
			mManuallyInput = false;
			mManuallyInputSsid = "";
		}
	}

	// @formatter:off
	/**
	 * Default SSID select
	 */
    // @formatter:on
	private void defaultSSIDSelect() {
		NetworkSettingData nsData = NetworkSettingData.getInstance();
		// Manual mode selects the last row, which is the manual row, and clears the scanned
		// selection.
		if (mManuallyInput) {
			// Manual SSID
			selectListIndex(mSsidAdapter.getCount() - 1);
			mSsid = "";
			mEncryptionType = "";

		} else {
			// A count of zero happens only when setSsidListView returned before adding the manual
			// row.
			if (mSsidAdapter.getCount() <= 0) {
				return;
			}

			// Default SSID
			boolean match = false;
			for (int i = 0; i < mSsidAdapter.getCount(); i++) {
				// Compares the stored printer SSID with row text. The manual row carries a label
				// prefix, so in practice only scanned rows match.
				if (nsData.getPrinterSSID().equals(mSsidAdapter.getItem(i))) {
					selectListIndex(i);
					match = true;
					break;
				}
			}

			if (match) {
				mSsid = mSsidAdapter.getItem(mSsidListIndex);
				mEncryptionType = mEncryptionList.get(mSsidListIndex);

			} else {
				// Default SSID (Set Position0)
				selectListIndex(0);
				mSsid = mSsidAdapter.getItem(0);
				if (mEncryptionList.size() > 0) {
					mEncryptionType = mEncryptionList.get(0);
				} else {
					mManuallyInput = true;
				}
			}
		}
	}

	private void selectListIndex(final int index) {
		mSsidListIndex = index;
		// Posted so the check runs after the list view has the adapter. The runnable reads the
		// field when it runs, so the latest index set before then wins.
		mSsidListView.post(() -> {
			mSsidListView.setItemChecked(mSsidListIndex, true);
			mSsidListView.setSelection(mSsidListIndex);
		});
	}

	// @formatter:off
	/**
	 * Reset Data
	 */
    // @formatter:on
	private void ResetNSData() {
		// Returns the singleton's per-network fields to DHCP with empty addresses, security and
		// keys; WEP authentication is set to 1 and hex input is turned off.
		NetworkSettingData nsData = NetworkSettingData.getInstance();
		// DHCP
		nsData.setIsDHCPSetting(true);
		// IP address
		nsData.setPrinterIPAddress("");
		// Subnet mask
		nsData.setPriterSubnetMask("");
		// Default gateway address
		nsData.setPrinterDefaultGatway("");
		// Security mode
		nsData.setPrinterSecurity("");
		// Passphrase
		nsData.setPrinterPassphrase("");
		// Auth mode(WEP)
		nsData.setAuthMethodWEPKey(1);
		// Passphrase , WEP selected of HEX or ascii
		nsData.setIsWEPKeyInputHex(false);
		// Passphrase , WEP key
		nsData.setWEPKey("");
	}

	/**
	 * Maps the selected security mode to one the printer supports.
	 * @return "" if WPA3 is selected but not supported
	 */
	private String getPrinterSecurityMode(NetworkSettingData nsData)
	{
		// Maps the scan label to a label the printer reports support for through
		// isSupportSecurityMode. For example, WPA2-PSK(AES) becomes the WPA2 TKIP/AES label when
		// mode 5 is reported, WPA-PSK(AES) when only mode 4 is, and None otherwise.
		String none = getString(R.string.NSS_Item_Security_None);
		String wepKey64bit = getString(R.string.NSS_Item_Security_wep_64bit);
		String wepKey128bit = getString(R.string.NSS_Item_Security_wep_128bit);
		String wpaPskTkip = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
		String wpaPskAes = getString(R.string.NSS_Item_Security_wpa_psk_aes);
		String wpa2PskTkip = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
		String wpa2PskAes = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
		String wpa2PskAutomatic = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);
		String wpa3Sae = getString(R.string.WIFI_Item_Security_WPA3);

		String printerSecurity = nsData.getPrinterSecurity();
		WifiAuthentication security = nsData.getWifiAuthentication();


		// None and both WEP labels pass through unchanged without a support check.
		if (printerSecurity.equals(none))
		{
			return printerSecurity;
		}
		else if (printerSecurity.equals(wepKey64bit))
		{
			return printerSecurity;
		}
		else if (printerSecurity.equals(wepKey128bit))
		{
			return printerSecurity;
		}
		else if (printerSecurity.equals(wpaPskTkip))
		{
			if (security.isSupportSecurityMode((byte) 3))
			{
				return wpaPskTkip;
			}
			else if (security.isSupportSecurityMode((byte) 5))
			{
				return wpa2PskAutomatic;
			}

			return none;
		}
		else if (printerSecurity.equals(wpaPskAes))
		{
			if (security.isSupportSecurityMode((byte) 4))
			{
				return wpaPskAes;
			}
			else if (security.isSupportSecurityMode((byte) 5))
			{
				return wpa2PskAutomatic;
			}

			return none;
		}
		else if (printerSecurity.equals(wpa2PskTkip))
		{
			if (security.isSupportSecurityMode((byte) 5))
			{
				return wpa2PskAutomatic;
			}
			else if (security.isSupportSecurityMode((byte) 3))
			{
				return wpaPskTkip;
			}

			return none;
		}
		else if (printerSecurity.equals(wpa2PskAes))
		{
			if (security.isSupportSecurityMode((byte) 5))
			{
				return wpa2PskAutomatic;
			}
			else if (security.isSupportSecurityMode((byte) 4))
			{
				return wpaPskAes;
			}

			return none;
		}
		else if (printerSecurity.equals(wpa2PskAutomatic))
		{
			if (security.isSupportSecurityMode((byte) 5))
			{
				return wpa2PskAutomatic;
			}
			else if (security.isSupportSecurityMode((byte) 4))
			{
				return wpaPskAes;
			}
			else if (security.isSupportSecurityMode((byte) 3))
			{
				return wpaPskTkip;
			}

			return none;
		}
		else if (printerSecurity.equals(wpa3Sae))
		{
			if (security.isSupportSecurityMode((byte) 6))
			{
				return wpa3Sae;
			}

			// Returned only for an unsupported WPA3 label; the empty string, unlike None, makes
			// onClickNextButton stop and show the not-supported message.
			return "";
		}

		// Any label not listed above falls back to None.
		return none;
	}
	
	private void showMessage(String msg) {
		MessageBox msgBox = new MessageBox(getActivity()) {

			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
			}
		};

		// Shows a single OK button, and the click handler above takes no action.
		msgBox.intMessageBox(null, msg, getString(R.string.dialog_button_ok), null, null);
		msgBox.show();
	}
}
