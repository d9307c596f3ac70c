/*
 * Shows a pairing help screen that reports whether NFC, Bluetooth and Wi-Fi are present and
 * switched on. Its buttons open the matching system settings screens, the QR print screen and the
 * NFC printer guide. onCreate binds views and wires buttons once, then hides sections according to
 * the help_type extra. onResume rebuilds the three status texts, so changes made in the settings
 * screens show on return. When a status method finds no adapter or service, it disables that
 * settings button.
 */
package com.epson.tmutility.demo.easychoice;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

/**
 * ペアリングするためのヘルプ画面クラス
 */
public class PairingHelpActivity extends BaseActivity {
    /**
     * The status labels and settings buttons are bound in the init methods, then rewritten by the
     * set...Condition methods on every resume.
     */
    private TextView mNfcConditionText = null;
    private Button mNfcSettingBtn = null;
    private TextView mBtConditionText = null;
    private Button mBtSettingBtn = null;
    private TextView mWifiConditionText = null;
    private Button mWifiSettingBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_pairing_help);

        // Must follow setContentView, since each init method looks up views in that layout.
        this.initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed here rather than in onCreate, so the text reflects changes the user made in
        // system settings before returning.
        this.setNfcCondition();
        this.setBluetoothCondition();
        this.setWifiCondition();
    }

    /**
     * UI初期化呼出し
     */
    private void initUI() {
        initPrintQrBtn();               //QRコード印刷ボタン初期化
        initHowToDistinguishBtn();      //NFCプリンタの見分け方ボタン画面へ
        initNfcSettingBtn();            //NFC設定ボタン
        initBtSettingLayout();          //Bluetooth設定
        initWifiSettingLayout();        //Wifi設定
        // Runs after every section has been bound and set up, so hiding cannot be undone by a
        // later init step.
        goneNoNeedUI();                 //必要無い描画を非表示にする
    }

    /**
     * QRコード印刷ボタン初期化
     */
    private void initPrintQrBtn() {
        // Each of these button listeners only starts the named screen; nothing is returned to this
        // activity.
        Button printQrBtn = this.findViewById(R.id.DPH_Btn_PrintQrCode);
        printQrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PairingHelpActivity.this, PrintQrActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * NFCプリンタの見分け方ボタン画面へ
     */
    private void initHowToDistinguishBtn() {
        Button howToDistinguishBtn = this.findViewById(R.id.DPH_Btn_How_To_Distinguish);
        howToDistinguishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PairingHelpActivity.this, HowToDistinguishNFCPrinterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * NFC設定ボタンを初期化
     */
    private void initNfcSettingBtn() {
        mNfcConditionText = findViewById(R.id.DPH_Lbl_NfcEnabled);
        mNfcSettingBtn = findViewById(R.id.DPH_Btn_NfcSettings);
        mNfcSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                // ACTION_NFC_SETTINGS is available from API 16, so older devices open the general
                // settings screen instead.
                if (Build.VERSION.SDK_INT < 16) {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else {
                    intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    //Bluetooth設定関連

    /**
     * Bluetooth設定初期化
     */
    private void initBtSettingLayout() {
        mBtConditionText = findViewById(R.id.DPH_Lbl_BluetoothEnabled);
        mBtSettingBtn = findViewById(R.id.DPH_Btn_BluetoothSettings);
        mBtSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });

        TextView btLblUseBluetooth = findViewById(R.id.DPH_Lbl_UseBluetooth);
        // The shared case-for format is filled with the Bluetooth printer label, and the distance
        // message below is filled with the Bluetooth label the same way.
        String lblUseBluetooth = String.format(getString(R.string.CP_Lbl_CaseFor_S), getString(R.string.CP_BT_Printer));
        btLblUseBluetooth.setText(lblUseBluetooth);

        TextView btLblUseBluetoothDistance = findViewById(R.id.DPH_Text_BluetoothDistance);
        String lblUseBluetoothDistance = String.format(getString(R.string.CP_Msg_Distance), getString(R.string.CP_Lbl_BT));
        btLblUseBluetoothDistance.setText(lblUseBluetoothDistance);
    }

    //Wifi設定関連

    /**
     * Wifi設定初期化
     */
    private void initWifiSettingLayout() {
        mWifiConditionText = findViewById(R.id.DPH_Lbl_WifiEnabled);
        mWifiSettingBtn = findViewById(R.id.DPH_Btn_WifiSettings);
        mWifiSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });

        TextView wifiLblUseWifi = findViewById(R.id.DPH_Lbl_UseWifi);
        // Same two formats as the Bluetooth section, filled here with the network printer and
        // network labels.
        String lblUseWifi = String.format(getString(R.string.CP_Lbl_CaseFor_S), getString(R.string.CP_Lbl_NT_Printer));
        wifiLblUseWifi.setText(lblUseWifi);

        TextView btLblUseWifiDistance = findViewById(R.id.DPH_Text_WifiDistance);
        String lblUseWifiDistance = String.format(getString(R.string.CP_Msg_Distance), getString(R.string.CP_Lbl_NT));
        btLblUseWifiDistance.setText(lblUseWifiDistance);
    }

    /**
     * Extra key set by the caller; PairingByQrFragment passes 1 under it.
     */
    private static final String HELP_TYPE = "help_type";
    //QRやNFCなど、ペアリング方法でボタンの表示のみコントロール
    private static final int HELP_TYPE_QR = 1;
    private static final int HELP_TYPE_NFC = 2;

    /**
     * 必要無い要素を非表示にする
     */
    private void goneNoNeedUI(){
        Intent intent = this.getIntent();
        // -1 means the extra is absent, in which case every section stays visible.
        int helpType = intent.getIntExtra(HELP_TYPE, -1);
        if(-1 == helpType){
            return;
        }

        // QR help hides both NFC blocks, NFC help hides only the QR description, and any other
        // value hides nothing.
        if(HELP_TYPE_QR == helpType){
            findViewById(R.id.DPH_Layout_Nfc_Description).setVisibility(View.GONE);
            findViewById(R.id.DPH_Layout_NfcSetting).setVisibility(View.GONE);
        }
        else if(HELP_TYPE_NFC == helpType){
            findViewById(R.id.DPH_Layout_Qr_Description).setVisibility(View.GONE);
        }
    }


    /**
     * NFC条件初期化
     */
    private void setNfcCondition() {
        // The text is the feature label plus supported or unsupported. When supported, it adds a
        // new line, the current-state label, and enabled or disabled.
        StringBuffer buffer = new StringBuffer(this.getString(R.string.DINF_Msg_NfcFeature));

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // getDefaultAdapter returns null on devices without NFC hardware, and the settings button
        // is disabled in that case.
        if (nfcAdapter == null) {
            // NFC非対応
            buffer.append(this.getString(R.string.DINF_Msg_NfcFeatureNonSupport));

            mNfcSettingBtn.setEnabled(false);
        } else {
            buffer.append(this.getString(R.string.DINF_Msg_NfcFeatureSupport));

            buffer.append("\n");
            buffer.append(this.getString(R.string.DINF_Msg_NfcCurrent));

            // Read once per resume; no listener is registered here, so the text does not change
            // while the screen stays in front.
            if (nfcAdapter.isEnabled()) {
                buffer.append(this.getString(R.string.DINF_Msg_NfcCurrentEnabled));
            } else {
                buffer.append(this.getString(R.string.DINF_Msg_NfcCurrentDisabled));
            }
        }

        mNfcConditionText.setText(buffer.toString());
    }

    /**
     * Bluetooth条件初期化
     */
    private void setBluetoothCondition() {
        StringBuffer buffer = new StringBuffer(this.getString(R.string.DINF_Msg_BluetoothFeature));

        // Null on devices without Bluetooth, which takes the unsupported branch.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Bluetooth非対応
            buffer.append(this.getString(R.string.DINF_Msg_BluetoothFeatureNonSupport));

            mBtSettingBtn.setEnabled(false);
        } else {
            buffer.append(this.getString(R.string.DINF_Msg_BluetoothFeatureSupport));

            buffer.append("\n");
            buffer.append(this.getString(R.string.DINF_Msg_BluetoothCurrent));

            if (bluetoothAdapter.isEnabled()) {
                buffer.append(this.getString(R.string.DINF_Msg_BluetoothCurrentEnabled));
            } else {
                buffer.append(this.getString(R.string.DINF_Msg_BluetoothCurrentDisabled));
            }
        }

        mBtConditionText.setText(buffer.toString());
    }

    /**
     * Wifi条件初期化
     */
    private void setWifiCondition() {
        StringBuffer buffer = new StringBuffer(this.getString(R.string.DINF_Msg_WifiFeature));


        // A null service is treated the same way as missing hardware.
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // Wifi非対応
            buffer.append(this.getString(R.string.DINF_Msg_WifiFeatureNonSupport));

            mWifiSettingBtn.setEnabled(false);
        } else {
            buffer.append(this.getString(R.string.DINF_Msg_WifiFeatureSupport));

            buffer.append("\n");
            buffer.append(this.getString(R.string.DINF_Msg_WifiCurrent));

            if (wifiManager.isWifiEnabled()) {
                buffer.append(this.getString(R.string.DINF_Msg_WifiCurrentEnabled));
            } else {
                buffer.append(this.getString(R.string.DINF_Msg_WifiCurrentDisabled));
            }
        }

        mWifiConditionText.setText(buffer.toString());
    }
}
