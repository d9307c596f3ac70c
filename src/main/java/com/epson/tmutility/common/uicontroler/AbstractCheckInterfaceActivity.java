/*
 * Base activity that checks whether Wi‑Fi or Bluetooth is on before a subclass goes on. If the
 * needed radio is off, checkInterface shows a yes/no prompt. On yes, it shows a non-cancelable
 * progress dialog, registers a broadcast filter and this class as callback, and asks for the radio
 * to be turned on. The outcome comes back through interfaceEnableResult. It is false when the user
 * declines or refuses the Bluetooth request, and true once broadcastCallback sees the on state,
 * after which the registration is dropped. Both onCreate overloads build the controllers first, so
 * checkInterface depends on onCreate having run.
 */
package com.epson.tmutility.common.uicontroler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.epson.tmutility.R;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.accessory.BroadcastCallback;
import com.epson.tmutility.common.accessory.BroadcastManager;
import com.epson.tmutility.common.accessory.IntentListBluetooth;
import com.epson.tmutility.common.accessory.IntentListWiFi;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.utility.ThreadUtil;

public abstract class AbstractCheckInterfaceActivity extends BaseActivity implements BroadcastCallback {
    /**
     * Milliseconds to pause after Wi‑Fi reports enabled and before the subclass is told.
     */
    private static final int    WAITE_WIFI_SCAN = 500;                      // msec
    private BroadcastManager mBroadcastManager  = null;
    private WiFiController mWifiController     = null;
    private BluetoothController mBluetoothController    = null;
    /**
     * Built non-cancelable in initInstance and shown when the user accepts a prompt. In this class
     * it is hidden only by progressDismiss, which onPause also calls.
     */
    private CustomProgressDialog mProgress     = null;


    /**
     * Called with false when the user declines the prompt or the system Bluetooth request. Called
     * with true once the state broadcast confirms the radio is on. Not called when checkInterface
     * returns true directly.
     */
    public abstract void interfaceEnableResult(boolean state);


    /**
     * initInstance runs after the superclass onCreate, which has already set the layout and run
     * init by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutID) {
        super.onCreate(savedInstanceState, layoutID);
        initInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInstance();
    }

    @Override
    protected void onPause() {
        // プログレスが表示されている場合、非表示にする
        progressDismiss();
        super.onPause();
    }
    // プログレスの停止
    protected void progressDismiss() {
        // プログレスが表示されている場合、非表示にする
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A Wi-Fi prompt that never saw the radio turn on leaves the receiver registered.
        mBroadcastManager.unregisterFilter(this);
        mBroadcastManager.unregistCallback();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined Bluetooth enable request sends no on-state broadcast, so it is reported here.
        if (BluetoothController.REQUEST_ENABLE_BLUETOOTH == requestCode && RESULT_OK != resultCode) {
            // Drops the registration made when the Bluetooth prompt was accepted, then reports the
            // refusal.
            mBroadcastManager.unregisterFilter(this);
            mBroadcastManager.unregistCallback();
            interfaceEnableResult(false);
        }
    }




    /**
     * インターフェースが有効か確認する。無効になっている場合は有効にするためのダイアログを表示する
     * @param selectInterface 0 / 3: WiFi, 1: Bluetooth
     * @return Interfaceが有効ならtrue
     */
    protected boolean checkInterface(int selectInterface) {
        // Starts false, so unsupported Wi‑Fi yields false without any prompt. Any value other than
        // 0, 1 or 3 (for example 2) returns true with no check. Value 1 first sets true, and the
        // Bluetooth branch then replaces that result.
        boolean checkResult = false;

        // WiFi 有効 / 無効チェック
        if (0 == selectInterface || 3 == selectInterface) {
            // With Wi‑Fi supported but off, the prompt is shown and false is returned at once. The
            // real outcome arrives later through interfaceEnableResult.
            if (mWifiController.isSupport()) {
                if (mWifiController.isEnabled()) checkResult = true;
                else msgWiFiEnabled();
            }
        } else
            checkResult = true;

        // Bluetooth 有効 / 無効チェック
        if (1 == selectInterface ) {
            // For 1, the result is the current Bluetooth state. Unsupported Bluetooth gives false
            // with no prompt, and an off radio gives false plus the prompt.
            if (mBluetoothController.isSuport()) {
                checkResult = mBluetoothController.isEnabled();
                if (!checkResult)
                    msgBluetoothEnabled();
            } else
                checkResult = false;
        }
        return checkResult;
    }



    /**
     * 初期化
     */
    private void initInstance() {
        // Fresh controller and dialog objects are made for each activity instance. The dialog is
        // set non-cancelable so the user cannot dismiss it while waiting for the radio.
        mBroadcastManager = new BroadcastManager();
        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();
        mProgress = new CustomProgressDialog(this);
        mProgress.setCancelable(false);

    }

    /**
     * WiFiチップを有効にするためのメッセージを表示する
     */
    private void msgWiFiEnabled() {

        // On yes, the progress dialog is shown, every IntentListWiFi action is added to the
        // filter, and the filter and callback are registered before Wi‑Fi is switched on. This way
        // the state-change broadcast finds the receiver already in place.
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int buttonType) {
                if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                    mProgress.show();

                    IntentFilter filter = new IntentFilter();
                    for (IntentListWiFi i : IntentListWiFi.values())
                        filter.addAction(i.getAction());
                    mBroadcastManager.registFilter(AbstractCheckInterfaceActivity.this, filter);
                    mBroadcastManager.registCallback(AbstractCheckInterfaceActivity.this);
                    // Below Android Q the controller switches Wi‑Fi on directly. From Q on, the
                    // system Wi‑Fi panel is opened instead, so the result depends on the user
                    // turning Wi‑Fi on there and is reported only by the state broadcast.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        mWifiController.setEnabled(true);
                    }else{
                        Intent intentWifiPanelAction = new Intent(Settings.Panel.ACTION_WIFI);
                        AbstractCheckInterfaceActivity.this.startActivity(intentWifiPanelAction);
                    }


                } else {
                    // On no, nothing has been registered, so the dialog only closes and false is
                    // reported.
                    dialog.dismiss();
                    interfaceEnableResult(false);
                }
            }
        };
        String message = getString(R.string.CP_Msg_TurnOnWiFi);
        messageBox.intMessageBox(
                null,
                message,
                getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no),
                null
        );
        messageBox.show();
    }

    /**
     * Bluetoothチップを有効にするためのメッセージを表示する
     */
    private void msgBluetoothEnabled() {
        // Same flow as the Wi‑Fi prompt, using IntentListBluetooth actions. A refusal of the
        // system request is reported through onActivityResult, and success through the STATE_ON
        // broadcast.
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int buttonType) {
                if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                    mProgress.show();

                    IntentFilter filter = new IntentFilter();
                    for (IntentListBluetooth i : IntentListBluetooth.values())
                        filter.addAction(i.getAction());
                    mBroadcastManager.registFilter(AbstractCheckInterfaceActivity.this, filter);
                    mBroadcastManager.registCallback(AbstractCheckInterfaceActivity.this);
                    // BluetoothChipを有効にする
                    AbstractCheckInterfaceActivity.this.mBluetoothController.enableBluetooth(AbstractCheckInterfaceActivity.this);
                } else {
                    dialog.dismiss();
                    AbstractCheckInterfaceActivity.this.interfaceEnableResult(false);
                }
            }
        };

        String message = getString(R.string.CP_Msg_TurnOnBluetooth);
        messageBox.intMessageBox(
                null,
                message,
                getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no),
                null
        );
        messageBox.show();
    }

    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Only the enabled state ends the wait. Intermediate states such as enabling leave the
        // registration in place. A missing extra defaults to UNKNOWN and is ignored as well.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            if (WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                // The registration is dropped before the pause and the report, so the subclass
                // sees the result with the receiver already removed.
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                // WiFiチップの有効化後、APSCANがSTARTするまで待つ
                ThreadUtil.toWaite(WAITE_WIFI_SCAN);
                interfaceEnableResult(true);
            }
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra defaults to STATE_OFF and is ignored. Unlike Wi‑Fi, Bluetooth is
            // reported with no extra pause.
            if( BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)){
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                interfaceEnableResult(true);
            }
        }
    }


}
