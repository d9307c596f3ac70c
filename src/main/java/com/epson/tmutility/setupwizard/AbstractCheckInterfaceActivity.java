/*
 * Base activity that makes sure Wi‑Fi (type 0) or Bluetooth (type 1) is on before a subclass goes
 * on. checkInterface returns true when the radio is already usable; otherwise it may show a yes/no
 * dialog and return false. Choosing yes shows a progress dialog, registers a broadcast filter and
 * this callback, then turns the radio on. broadcastCallback unregisters both once the radio
 * reports on and passes true to interfaceEnableResult; choosing no passes false. onPause closes
 * the progress dialog.
 */
package com.epson.tmutility.setupwizard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BluetoothController;
import com.epson.tmutility.accessories.BroadcastCallback;
import com.epson.tmutility.accessories.BroadcastManager;
import com.epson.tmutility.accessories.WiFiController;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.chooseprinter.IntentListBluetooth;
import com.epson.tmutility.chooseprinter.IntentListWiFi;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.MessageBox;

//
//デバイス設定のインタフェースの状態を確認し、未設定の場合有効にしようか確認する
//
public abstract class AbstractCheckInterfaceActivity extends BaseActivity implements BroadcastCallback {

    private BroadcastManager mBroadcastManager = null;
    private WiFiController mWifiController = null;
    private BluetoothController mBluetoothController = null;
    private CustomProgressDialog mProgress = null;

    /**
     * Pause in ms after Wi‑Fi reports enabled, before the result is passed on.
     */
    private static final int WAITE_WIFI_SCAN = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBroadcastManager = new BroadcastManager();
        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();

        mProgress = new CustomProgressDialog(this);
        // The back button cannot close the dialog; only progressDismiss, called from onPause,
        // does.
        mProgress.setCancelable(false);
    }

    @Override
    protected void onPause() {
        //ダイアログを閉じる
        progressDismiss();

        super.onPause();
    }

    //
    //進捗ダイアログを閉じる
    //
    protected void progressDismiss() {
        // Safe to call when the dialog was never shown.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    //
    //インタフェースの機能を有効にする
    //
    protected boolean checkInterface(int type) {
        // The interface not being checked counts as ready: for type 1, Wi‑Fi stays true; any type
        // other than 0 or 1 returns true. An unsupported radio returns false without a dialog or
        // any interfaceEnableResult call.
        boolean wifiEnabled = false;
        boolean bluetoothEnable = true;

        //WiFiの状態確認
        if (0 == type) {
            if (mWifiController.isSuport()) {
                if (mWifiController.isEnabled()) {
                    wifiEnabled = true;
                } else {
                    // After the dialog is shown the method still returns false; the user's choice
                    // arrives later through interfaceEnableResult.
                    msgWiFiEnabled();
                }
            }
        } else {
            wifiEnabled = true;
        }

        //Bluetoothの状態確認
        if (1 == type) {
            if (mBluetoothController.isSuport()) {
                if (!mBluetoothController.isEnabled()) {
                    bluetoothEnable = false;
                    msgBluetoothEnabled();
                }
            } else {
                bluetoothEnable = false;
            }
        }

        return wifiEnabled && bluetoothEnable;
    }

    //
    //WiFi設定の状態を有効にする
    // ここから下の処理は、インタフェースが有効にできる場合に「はい」を選択した時の処理を記述
    //
    private void msgWiFiEnabled() {
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                //はい
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //進捗ダイアログ
                    mProgress.show();

                    //受信フィルター登録
                    IntentFilter filter = new IntentFilter();
                    for (IntentListWiFi i : IntentListWiFi.values()) {
                        filter.addAction(i.getAction());
                    }
                    // The filter and callback are registered before the radio is turned on, so the
                    // state-change broadcast that follows is received.
                    mBroadcastManager.registFilter(AbstractCheckInterfaceActivity.this, filter);
                    mBroadcastManager.registCallback(AbstractCheckInterfaceActivity.this);

                    mWifiController.setEnabled(true);
                } else {
                    //いいえ
                    dialog.dismiss();

                    interfaceEnableResult(false);
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi), getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        mb.show();
    }

    /**
     * Bluetooth version of msgWiFiEnabled: yes registers the Bluetooth actions and turns the
     * adapter on; no reports false.
     */
    private void msgBluetoothEnabled() {
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                //はい
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //進捗ダイアログ
                    mProgress.show();

                    //受信フィルター登録
                    IntentFilter filter = new IntentFilter();
                    for (IntentListBluetooth i : IntentListBluetooth.values()) {
                        filter.addAction(i.getAction());
                    }
                    mBroadcastManager.registFilter(AbstractCheckInterfaceActivity.this, filter);
                    mBroadcastManager.registCallback(AbstractCheckInterfaceActivity.this);

                    mBluetoothController.setEnabled(null, true);
                } else {
                    //いいえ
                    dialog.dismiss();

                    interfaceEnableResult(false);
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnBluetooth), getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
        mb.show();
    }

    //
    //インタフェースの設定状態の変化を受ける
    //
    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Intermediate Wi‑Fi states are ignored, and the receiver stays registered until the
        // ENABLED state arrives.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            //WiFi有効
            if (WifiManager.WIFI_STATE_ENABLED == state) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();

                //WiFiスキャン前に待機する
                try{
                    // Blocks the thread that delivers the broadcast for 500 ms; an interrupt cuts
                    // the wait short but the result is still reported.
                    Thread.sleep(WAITE_WIFI_SCAN);
                }catch(InterruptedException e){
                }
                interfaceEnableResult(true);
            }
        }
        //Bluetooth有効
        else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing state extra defaults to STATE_OFF, so the intent is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (BluetoothAdapter.STATE_ON == state) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();

                interfaceEnableResult(true);
            }
        }
    }

    //
    //インタフェースの設定状態が変更された
    //
    abstract public void interfaceEnableResult(boolean result);
}
