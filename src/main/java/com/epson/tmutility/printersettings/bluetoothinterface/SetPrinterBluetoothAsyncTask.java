/*
 * Writes the Bluetooth interface settings held in a BluetoothSettingData to the printer and reads
 * them back, through the hooks of UtilityAsyncTask. sendSpecificCommand first authenticates when
 * the stored printer JSON asks for it. It then switches the BluetoothIFEngine into a setting mode,
 * writes each value under its one-byte id, and switches back whenever the first switch succeeded.
 * getPrinterSettings may refresh the stored JSON from the device before passing it to the setting
 * data, so both steps read the shared PrinterSettingStore and one of them can replace its JSON.
 * The outcome reaches the caller through SetResultCallback as 0 or -1.
 */
package com.epson.tmutility.printersettings.bluetoothinterface;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.usersettings.BluetoothIFEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.printersettings.common.SetResultCallback;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

public class SetPrinterBluetoothAsyncTask extends UtilityAsyncTask {
    /**
     * Source of every value written to the printer, and the object that getPrinterSettings reloads
     * into.
     */
    private final BluetoothSettingData mSetting;
    private final PrinterSettingStore mPrinterSettingStore;

    private final SetResultCallback mSetResultCallback;

    protected SetPrinterBluetoothAsyncTask(Context context, SetResultCallback callback, BluetoothSettingData setting,
                                           PrinterSettingStore printerSettingStore) {
        super(context);
        super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        mSetResultCallback = callback;
        mSetting = setting;
        mPrinterSettingStore = printerSettingStore;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Any nonzero status, whatever its sign, becomes -1, so the callback only ever sees 0 or
        // -1; with a null callback nothing is reported.
        if (mSetResultCallback != null) {
            final int ret = result == 0 ? 0 : -1;
            mSetResultCallback.setResultCallback(ret);
        }
    }

    @Override
    protected int sendSpecificCommand() {
        BluetoothIFEngine engine = new BluetoothIFEngine(mSetting.getPortType(),
                mSetting.getPrinterName());

        // Authentication runs before the engine's mode change, and a nonzero status returns at
        // once, so no mode change is sent.
        int result = authenticationRequired();
        if (result != 0) {
            return result;
        }

        // mode change
        result = engine.changeMode(2, 1);
        // Everything below runs only when entering the mode returned 0; otherwise that error is
        // returned without the closing changeMode(2, 2) or the wait.
        if (result == 0) {
            // change bluetooth interface device name
            result = engine.setValue((byte)0x41, mSetting.getDeviceNameItem().getSetValue());
            if (result == 0) {
                // change bluetooth passkey
                result = engine.setValue((byte)0x31, mSetting.getPassKeyItem().getSetValue());
                if (result == 0) {
                    // change bluetooth power saving
                    final int getPowerSaving = mSetting.getPowerSaving();
                    // Short-circuit order matters: a power-saving value of -1 or 255 skips the
                    // write and leaves result at 0, so the chain goes on. Any other value, for
                    // example 3, is written and must return 0 for the security block to run.
                    if (-1 == getPowerSaving || 255 == getPowerSaving ||
                            (result = engine.setValue((byte)0x5c, mSetting.getPowerSavingItem().getSetValue()))
                                    == 0) {
                        // security parameters
                        if (mSetting.getSecurityType() != 0 && 255 != mSetting.getScurity()) {
                            // Security values are sent only when getSecurityType() is nonzero and
                            // getScurity() is not 255. Each of the seven writes, ids 0x52 to 0x58,
                            // runs only if the one before returned 0, so the first failure stops
                            // the rest and its code is kept.
                            result = engine.setValue((byte)0x52, mSetting.getSecurityModeItem().getSetValue());
                            if (result == 0) {
                                result = engine.setValue((byte)0x53, mSetting.getEncryptionItem().getSetValue());
                                if (result == 0) {
                                    result = engine.setValue((byte)0x54, mSetting.getMITMItem().getSetValue());
                                    if (result == 0) {
                                        result = engine.setValue((byte)0x55, mSetting.getIO_CapabilityItem().getSetValue());
                                        if (result == 0) {
                                            result = engine.setValue((byte)0x56, mSetting.getPrintPasskeyItem().getSetValue());
                                            if (result == 0) {
                                                result = engine.setValue((byte)0x57, mSetting.getPairingModeItem().getSetValue());
                                                if (result == 0) {
                                                    result = engine.setValue((byte)0x58, mSetting.getSearchModeItem().getSetValue());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            {
                // Leaving the mode is sent even after a failed write; its status replaces result
                // only when every earlier step succeeded, so the first error is the one returned.
                final int tmp = engine.changeMode(2, 2);
                if (result == 0) {
                    result = tmp;
                }
            }
            // This pause follows leaving the mode on both the success and the failure paths, once
            // the mode had been entered.
            ThreadUtil.toWaite(1000);
        }

        return result;
    }

    @Override
    protected int getPrinterSettings() {
        int result = -1;
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        // The device JSON is re-fetched only when the stored spec has the BluetoothSecurityLevel
        // key; otherwise the stored JSON, possibly null, goes straight to getPrinterSetting.
        if(jsonData != null && jsonData.isEnableKey(JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.getKey())){//JsonDataのspecにBluetoothSecurityLevelキーの値がある場合
            DeviceInformationEngine deviceInfoEngine = new DeviceInformationEngine("", (byte) 1);
            // One-element array used as an out-parameter that getDeviceInformation fills.
            JSONData[] newJsonData = {null};
            //JSONデータ取得前には、UpgradeModeに変更する
            EpsonIoController.getInstance().enterForceSend();
            // Force-send stays on for the whole loop and is exited after it whatever the outcome.
            // There are up to five tries: the first successful mode entry reads the JSON, leaves
            // the mode and breaks, keeping getDeviceInformation's status. Each failed try waits
            // with toWaite(5 * 1000), even after the fifth, and result keeps the last modeChange
            // error.
            for(int count = 0 ; count < 5 ; count++) {
                result = deviceInfoEngine.modeChange(true, -1);
                if (result == 0) {//Upgrade Modeに入りJSONデータ取得
                    result = deviceInfoEngine.getDeviceInformation(newJsonData,
                            mPrinterSettingStore.getNwPassword());

                    deviceInfoEngine.modeChange(false, -1);//Upgrade Mode終了
                    break;
                }
                ThreadUtil.toWaite(5 * 1000);
            }
            // 強制送信を終了する
            EpsonIoController.getInstance().exitForceSend();

            // On failure the stored JSON is left as it was and getPrinterSetting is not called.
            if (result != 0) {// エラー発生であれば終了
                return result;
            }
            //取得したJSONデータをPrinterSettingStoreにセットする
            mPrinterSettingStore.setJsonData(newJsonData[0]);
            // The value passed on is whatever the store holds after setJsonData, not the local
            // array entry.
            jsonData = mPrinterSettingStore.getJsonData();//取得したJSONデータを使用
        }
        result = mSetting.getPrinterSetting(jsonData, 2);
        return result;
    }

    @Override
    protected boolean checkPrinterSettingData() {
        return mSetting.isChanged();
    }

    /**
     * <p>
     * 機能：認証が必要な場合は認証する
     * 引数：void
     * 戻値：0    success
     *       otherStatus        failed
     *
     */
    private int authenticationRequired() {
        int result = 0;
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        // Returns 0 without touching the device when there is no stored JSON or it does not
        // require authentication.
        if(jsonData != null && JsonUtil.isAuthenticationRequired(jsonData))
        {
            DeviceInformationEngine deviceInfoEngine = new DeviceInformationEngine("");
            // Authentication with the stored network password runs only after the mode change
            // returns 0; a nonzero status from either step is returned as is.
            result = deviceInfoEngine.modeChange(true, -1);
            if (result == 0) {//Upgrade Modeに入り認証
                result = deviceInfoEngine.authenticate(mPrinterSettingStore.getNwPassword());
            }
        }
        return result;
    }
}
