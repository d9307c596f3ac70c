/*
 * Shows a pairing help screen. It reports whether the device has NFC, Bluetooth and Wi-Fi and
 * whether each one is currently on. initUI, run once from onCreate, finds the views and wires two
 * buttons that open other help screens and three that open system settings pages. It also uses the
 * help_type extra to hide either the NFC sections or the QR description. onResume rebuilds the
 * three status texts each time the screen returns, using the views that initUI stored in the
 * fields.
 */
package com.epson.tmutility.chooseprinter.help;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.demonstration.qrcodeprint.PrintQrActivity;

/** ペアリング時にNFCを使う？使わない？アクテビティ
 *
 */
public class PairingHelpActivity extends BaseActivity{

	/** NFC機能の状態を表示するTextView */
	private TextView mNfcConditionText = null;
	/** NFC機能設定ボタン */
	private Button mNfcSettingBtn = null;
	/** Bluetooth機能の状態を表示するTextView */
	private TextView mBtConditionText = null;
	/** Bluetooth機能設定ボタン */
	private Button mBtSettingBtn= null;
	/** WiFi機能の状態を表示するTextView */
	private TextView mWifiConditionText = null;
	/** WiFi機能機能設定ボタン */
	private Button mWifiSettingBtn = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_demo_pairing_help);
		initUI();
	}

	/**
	 * The status is refreshed on every resume, so a change made in a settings screen opened from
	 * this activity shows up when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setNfcCondition();
		setBluetoothCondition();
		setWifiCondition();
	}

	/**
	 * UIの初期化
	 */
	private void initUI() {
		initPrintQrBtn();
		initHowToDistinguishBtn();
		initNfcSettingBtn();
		initBtSettingLayout();
		initWifiSettingLayout();
		// This runs after the other init steps because it only hides sections whose views and
		// listeners are already set up.
		goneNoNeedUI();
	}

	/**
	 * 「QRコード印刷」ボタンの初期化
	 */
	private void initPrintQrBtn() {
		Button btn = (Button)findViewById(R.id.DPH_Btn_PrintQrCode);
		btn.setOnClickListener((View v) -> {
			Intent intent = new Intent(PairingHelpActivity.this, PrintQrActivity.class);
			startActivity(intent);
		});
	}

	/**
	 * NFC対応プリンタの見かたボタンの初期化
	 */
	private void initHowToDistinguishBtn() {
		Button btn = (Button)findViewById(R.id.DPH_Btn_How_To_Distinguish);
		btn.setOnClickListener((View v) -> {
			Intent intent = new Intent(PairingHelpActivity.this, HowToDistinguishNFCPrinterActivity.class);
			startActivity(intent);
		});
	}

	/**
	 * NFC設定ボタンの初期化
	 */
	private void initNfcSettingBtn() {
		mNfcConditionText = (TextView)findViewById(R.id.DPH_Lbl_NfcEnabled);
		mNfcSettingBtn = (Button)findViewById(R.id.DPH_Btn_NfcSettings);
		mNfcSettingBtn.setOnClickListener((View v) -> {
			Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
			startActivity(intent);
		});
	}

	/**
	 * Bluetooth設定領域の初期化
	 */
	private void initBtSettingLayout() {
		mBtConditionText = (TextView)findViewById(R.id.DPH_Lbl_BluetoothEnabled);
		mBtSettingBtn = (Button)findViewById(R.id.DPH_Btn_BluetoothSettings);
		mBtSettingBtn.setOnClickListener((View v) -> {
			Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intent);
		});

		TextView label = (TextView)findViewById(R.id.DPH_Lbl_UseBluetooth);
		// The case-for format string receives the Bluetooth printer label, and the distance
		// message receives the Bluetooth label; the Wi-Fi area below fills the same two formats
		// with network labels.
		label.setText(String.format(getString(R.string.CP_Lbl_CaseFor_S), getString(R.string.CP_BT_Printer)));
		TextView distance = (TextView)findViewById(R.id.DPH_Text_BluetoothDistance);
		distance.setText(String.format(getString(R.string.CP_Msg_Distance), getString(R.string.CP_Lbl_BT)));
	}

	/**
	 * WiFi設定領域の初期化
	 */
	private void initWifiSettingLayout() {
		mWifiConditionText = (TextView)findViewById(R.id.DPH_Lbl_WifiEnabled);
		mWifiSettingBtn = (Button)findViewById(R.id.DPH_Btn_WifiSettings);
		mWifiSettingBtn.setOnClickListener((View v) -> {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		});

		TextView label = (TextView)findViewById(R.id.DPH_Lbl_UseWifi);
		label.setText(String.format(getString(R.string.CP_Lbl_CaseFor_S), getString(R.string.CP_Lbl_NT_Printer)));
		TextView distance = (TextView)findViewById(R.id.DPH_Text_WifiDistance);
		distance.setText(String.format(getString(R.string.CP_Msg_Distance), getString(R.string.CP_Lbl_NT)));
	}

	/**
	 * 不要領域を非表示化
	 */
	private void goneNoNeedUI() {
		// Without the extra the default of -1 keeps every section visible. A value of 1 hides the
		// NFC description and settings, 2 hides the QR description, and any other value also
		// leaves everything visible.
		int helpType = getIntent().getIntExtra("help_type", -1);
		if(-1 == helpType) {
			return;
		}
		if(1 == helpType) {
			findViewById(R.id.DPH_Layout_Nfc_Description).setVisibility(View.GONE);
			findViewById(R.id.DPH_Layout_NfcSetting).setVisibility(View.GONE);
		} else if(2 == helpType) {
			findViewById(R.id.DPH_Layout_Qr_Description).setVisibility(View.GONE);
		}
	}

	/**
	 * NFC機能の状態を画面に表示する
	 */
	private void setNfcCondition() {
		StringBuilder sb = new StringBuilder(getString(R.string.DINF_Msg_NfcFeature));

		// NFC機能がサポートしているか
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		// A null adapter means the device has no NFC, so the settings button is disabled and no
		// current-state line is added. Otherwise the text becomes feature + supported + newline +
		// current + enabled or disabled.
		if(null == adapter) {
			// Android端末自体がNFC機能をサポートしていない場合
			sb.append(getString(R.string.DINF_Msg_NfcFeatureNonSupport));
			mNfcSettingBtn.setEnabled(false);
		} else {
			// サポートしている場合、その端末でのNFCの状態を表示する
			sb.append(getString(R.string.DINF_Msg_NfcFeatureSupport));
			sb.append("\n");
			sb.append(getString(R.string.DINF_Msg_NfcCurrent));
			if(adapter.isEnabled()) {
				sb.append(getString(R.string.DINF_Msg_NfcCurrentEnabled));
			} else {
				sb.append(getString(R.string.DINF_Msg_NfcCurrentDisabled));
			}
		}

		mNfcConditionText.setText(sb.toString());
	}

	/**
	 * Bluetooth機能の状態を画面に表示する
	 */
	private void setBluetoothCondition() {
		StringBuilder sb = new StringBuilder(getString(R.string.DINF_Msg_BluetoothFeature));

		// Bluetooth機能がサポートしているか
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null when the device has no Bluetooth; the text and button
		// handling mirror the NFC case.
		if(null == adapter) {
			// Android端末自体がBluetooth機能をサポートしていない場合
			sb.append(getString(R.string.DINF_Msg_BluetoothFeatureNonSupport));
			mBtSettingBtn.setEnabled(false);
		} else {
			// サポートしている場合、その端末でのBluetoothの状態を表示する
			sb.append(getString(R.string.DINF_Msg_BluetoothFeatureSupport));
			sb.append("\n");
			sb.append(getString(R.string.DINF_Msg_BluetoothCurrent));
			if(adapter.isEnabled()) {
				sb.append(getString(R.string.DINF_Msg_BluetoothCurrentEnabled));
			} else {
				sb.append(getString(R.string.DINF_Msg_BluetoothCurrentDisabled));
			}
		}

		mBtConditionText.setText(sb.toString());
	}

	/**
	 * WiFi機能の状態を画面に表示する
	 */
	private void setWifiCondition() {
		StringBuilder sb = new StringBuilder(getString(R.string.DINF_Msg_WifiFeature));

		// WiFi機能がサポートしているか
		Context applicationContext = getApplicationContext();
		// The WifiManager is taken from the application context rather than the activity, so the
		// service object is not tied to this activity.
		WifiManager wifiManager = (WifiManager)applicationContext.getSystemService(WIFI_SERVICE);
		// A null manager is treated as no Wi-Fi support; the settings button is then disabled, as
		// in the NFC and Bluetooth cases.
		if(null == wifiManager) {
			// Android端末自体がWiFi 機能をサポートしていない場合
			sb.append(getString(R.string.DINF_Msg_WifiFeatureNonSupport));
			mWifiSettingBtn.setEnabled(false);
		} else {
			// サポートしている場合、その端末でのWiFiの状態を表示する
			sb.append(getString(R.string.DINF_Msg_WifiFeatureSupport));
			sb.append("\n");
			sb.append(getString(R.string.DINF_Msg_WifiCurrent));
			if(wifiManager.isWifiEnabled()) {
				sb.append(getString(R.string.DINF_Msg_WifiCurrentEnabled));
			} else {
				sb.append(getString(R.string.DINF_Msg_WifiCurrentDisabled));
			}
		}

		mWifiConditionText.setText(sb.toString());
	}
}
