/*
 * Writes edited Bluetooth settings to the printer by filling in the UtilityAsyncTask hooks.
 * getPrinterSettings reads the current values into the BluetoothSettingData,
 * checkPrinterSettingData reports whether it has changed, and sendSpecificCommand writes the
 * values. The write switches mode with changeMode(2, 1), sends each item under its own id,
 * switches back with changeMode(2, 2) and then waits a second. onPostExecute reduces the outcome
 * to 0 or -1 for the optional SetResultCallback.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.usersettings.BluetoothIFEngine;
import com.epson.tmutility.unifiedutility.SetResultCallback;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.BluetoothSettingData;

public class SetPrinterBluetoothAsyncTask extends UtilityAsyncTask {

    private BluetoothSettingData mSetting = null;
    private SetResultCallback mSetResultCallback = null;

    protected SetPrinterBluetoothAsyncTask(Context context,
                    SetResultCallback resultCallback, BluetoothSettingData setting) {

        super(context);
        super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        mSetResultCallback = resultCallback;
        mSetting = setting;
    }

    @Override
    protected void onPostExecute( Integer result ){
        super.onPostExecute(result);
        if(mSetResultCallback != null){
            int ret = -1;
            // Any nonzero result, whatever its code, is reported to the callback as -1.
            if( result.intValue() == 0 ){
                ret = 0;
            }
            mSetResultCallback.setResultCallback(ret);
        }
    }

    @Override
    protected int sendSpecificCommand() {
        int error = 0;

        // A new engine is built for each run, bound to the base class port and to the printer name
        // from the setting data.
        BluetoothIFEngine Bluetooth = new BluetoothIFEngine(getPort(), mSetting.getPrinterName() );
        error = Bluetooth.changeMode(2, 1);
        // When entering the mode fails, no write is made, changeMode(2, 2) does not run, and that
        // error is returned.
        if( 0 == error )
        {
            error = Bluetooth.setValue((byte) 0x41, mSetting.getDeviceNameItem().getSetValue());
            if(0 == error){
                error = Bluetooth.setValue((byte) 0x31, mSetting.getPassKeyItem().getSetValue());
                if(0 == error){
                    // The seven security items are sent only when getSecurityType is nonzero and
                    // getScurity is not 0xFF; otherwise only the device name and passkey are
                    // written. Each write runs only if every earlier one returned 0, so the first
                    // failure stops the chain.
                    if( (0 != mSetting.getSecurityType()) &&
                            (0xFF != mSetting.getScurity())){
                        error = Bluetooth.setValue((byte) 0x52, mSetting.getSecurityModeItem().getSetValue());
                        if(0 == error){
                            error = Bluetooth.setValue((byte) 0x53, mSetting.getEncryptionItem().getSetValue());
                            if(0 == error){
                                error = Bluetooth.setValue((byte) 0x54, mSetting.getMITMItem().getSetValue());
                                if(0 == error){
                                    error = Bluetooth.setValue((byte) 0x55, mSetting.getIO_CapabilityItem().getSetValue());
                                    if(0 == error){
                                        error = Bluetooth.setValue((byte) 0x56, mSetting.getPrintPasskeyItem().getSetValue());
                                        if(0 == error){
                                            error = Bluetooth.setValue((byte) 0x57, mSetting.getPairingModeItem().getSetValue());
                                            if(0 == error){
                                                error = Bluetooth.setValue((byte) 0x58, mSetting.getSearchModeItem().getSetValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs whenever the first changeMode succeeded, even if a write failed; its code is
            // returned only when every write succeeded.
            int modeError = Bluetooth.changeMode(2, 2);
            if( 0 == error ){
                error = modeError;
            }
            // The one-second pause runs after the mode switch back on every path that entered the
            // mode. An interrupt is printed and cuts the pause short.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return error;
    }

    @Override
    protected int getPrinterSettings( EpsonIo port ){
        int error = 0;
        error = mSetting.getPrinterSetting(port, 2);
        return error;
    }

    @Override
    protected boolean checkPrinterSettingData() {
        return mSetting.isChanged();
    }
}
