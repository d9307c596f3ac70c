/*
 * Shows a help screen that reports whether the device has NFC, Wi-Fi and Bluetooth and whether
 * each one is switched on. Its buttons open the matching system settings page or two other screens
 * of the app. onCreate binds the views and fills each status label through setNfcCondition,
 * setWifiCondition and setBluetoothCondition, which read the platform adapters. onResume runs the
 * same three methods again, so the labels show any change made in settings once the user returns.
 * A feature the device lacks gets its settings button disabled.
 */
package com.epson.tmutility.demo.easychoice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.help.HowToDistinguishNFCPrinterActivity;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.demonstration.qrcodeprint.PrintQrActivity;

public class QuickPairingHelpActivity extends BaseActivity {
	
	Button nfcSettingsButton;
	TextView nfcEnabledTextView;
	Button wifiSettingsButton;
	TextView wifiEnabledTextView;
	Button bluetoothSettingsButton;
	TextView bluetoothEnabledTextView;
	Button howToDistinguishNFCPrinterButton;
	Button printQrButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before findViewById, and the views have to be bound before the
		// status methods below write to them.
		setContentView(R.layout.activity_demo_quick_pairing_help);
		
		nfcSettingsButton = (Button)findViewById(R.id.DINF_Btn_NfcSettings);
		nfcEnabledTextView = (TextView)findViewById(R.id.DINF_Lbl_NfcEnabled);
		wifiSettingsButton= (Button)findViewById(R.id.DINF_Btn_WifiSettings);
		wifiEnabledTextView = (TextView)findViewById(R.id.DINF_Lbl_WifiEnabled);
		bluetoothSettingsButton = (Button)findViewById(R.id.DINF_Btn_BluetoothSettings);
		bluetoothEnabledTextView = (TextView)findViewById(R.id.DINF_Lbl_BluetoothEnabled);
		howToDistinguishNFCPrinterButton = (Button)findViewById(R.id.DINF_Btn_How_To_Distinguish_NFC_Printer);
		printQrButton = (Button)findViewById(R.id.DINF_Btn_PrintQrCode);
		
		// onResume repeats these three calls, and Android runs onResume after onCreate.
		setNfcCondition();
		setWifiCondition();
		setBluetoothCondition();

		nfcSettingsButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
        		// ACTION_NFC_SETTINGS exists only from API 16 (Jelly Bean), so older devices open
        		// the general settings screen instead; the lint suppression covers the use of that
        		// constant.
        		Intent intent = null;
        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        			// Android4.1 未満
		        	intent = new Intent(Settings.ACTION_SETTINGS);
		            startActivity(intent);
        		}
        		else {
		            intent = new Intent(Settings.ACTION_NFC_SETTINGS);
		            startActivity(intent);
        		}
			}
		});

		wifiSettingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		        startActivity(intent);
			}
		});

		bluetoothSettingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		        startActivity(intent);
			}
		});

		// These last two buttons start other activities of this app through explicit intents that
		// carry no extras.
		howToDistinguishNFCPrinterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        Intent intent = new Intent(QuickPairingHelpActivity.this, HowToDistinguishNFCPrinterActivity.class);
		        startActivity(intent);
			}
		});

		printQrButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        Intent intent = new Intent(QuickPairingHelpActivity.this, PrintQrActivity.class);
		        startActivity(intent);
			}
		});

	}
	
	void setNfcCondition() {
		String text = getString(R.string.DINF_Msg_NfcFeature);
		// NfcAdapter.getDefaultAdapter returns null on devices without NFC, and that is the only
		// case treated as unsupported.
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		if (null == adapter) {
			text += getString(R.string.DINF_Msg_NfcFeatureNonSupport);
			nfcSettingsButton.setEnabled(false);
		}
		else {
			// The label reads as the feature text plus the support result, then a new line, then
			// the current-state text plus enabled or disabled.
			text += getString(R.string.DINF_Msg_NfcFeatureSupport) + "\n";
			text += getString(R.string.DINF_Msg_NfcCurrent);
			if (adapter.isEnabled()) {
				text += getString(R.string.DINF_Msg_NfcCurrentEnabled);
			}
			else {
				text += getString(R.string.DINF_Msg_NfcCurrentDisabled);
			}
		}
		nfcEnabledTextView.setText(text);
	}
	

	void setWifiCondition() {
		String text = getString(R.string.DINF_Msg_WifiFeature);
		// Wi-Fi counts as unsupported only when the system returns no Wi-Fi service object.
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if (null == manager) {
			text += getString(R.string.DINF_Msg_WifiFeatureNonSupport);
			wifiSettingsButton.setEnabled(false);
		}
		else {
			text += getString(R.string.DINF_Msg_WifiFeatureSupport) + "\n";
			text += getString(R.string.DINF_Msg_WifiCurrent);
			if (manager.isWifiEnabled()) {
				text += getString(R.string.DINF_Msg_WifiCurrentEnabled);
			}
			else {
				text += getString(R.string.DINF_Msg_WifiCurrentDisabled);
			}
		}
		wifiEnabledTextView.setText(text);
	}
	
	
	void setBluetoothCondition() {
		String text = getString(R.string.DINF_Msg_BluetoothFeature);
		// BluetoothAdapter.getDefaultAdapter returns null when the device has no Bluetooth, and
		// then the button is turned off.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (null == adapter) {
			text += getString(R.string.DINF_Msg_BluetoothFeatureNonSupport);
			bluetoothSettingsButton.setEnabled(false);
		}
		else {
			text += getString(R.string.DINF_Msg_BluetoothFeatureSupport) + "\n";
			text += getString(R.string.DINF_Msg_BluetoothCurrent);
			if (adapter.isEnabled()) {
				text += getString(R.string.DINF_Msg_BluetoothCurrentEnabled);
			}
			else {
				text += getString(R.string.DINF_Msg_BluetoothCurrentDisabled);
			}
		}
		bluetoothEnabledTextView.setText(text);
	}
	
	
	@Override
	protected void onResume() {
		// Reading the state again here updates the labels after the user comes back from a
		// settings screen opened by the buttons above.
		super.onResume();
	
		setNfcCondition();
		setWifiCondition();
		setBluetoothCondition();
	}
	

}
