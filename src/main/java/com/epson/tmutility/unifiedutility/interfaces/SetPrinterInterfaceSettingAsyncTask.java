/*
 * Sends the main interface and time-until-changing-interface selections to the printer as
 * customize values; this is the task that InterfaceSettingActivity starts. getPrinterSettings
 * refreshes the shared InterfaceSettingData from the port, and checkPrinterSettingData reports
 * pending edits through changeSettingData. sendSpecificCommand enters the mode, writes the values
 * and leaves the mode.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.usersettings.CVInfo;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.ModeChangeEngine;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.InterfaceSettingData;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

public class SetPrinterInterfaceSettingAsyncTask extends UtilityAsyncTask {

    private InterfaceSettingData mInterfaceSettingData = null;

    protected SetPrinterInterfaceSettingAsyncTask(Context context, InterfaceSettingData interfaceSettingData) {

        super(context);
        super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        mInterfaceSettingData = interfaceSettingData;
    }

    @Override
    protected int sendSpecificCommand() {
        int error = 0;

        ModeChangeEngine modeChangeEngine = new ModeChangeEngine(getPort(), mDeviceType);

        PrinterInfo mPrinterInfo = AppPrefs.loadPrinterInfo(mContext);
        CustomizeValueEngine sendCVEngine = new CustomizeValueEngine(getPort(), mDeviceType, mPrinterInfo.getPrinterName());

        ArrayList<CVInfo> parameter = new ArrayList<CVInfo>();

        // With no enabled setting the list is empty, and 0 is returned without touching the
        // printer.
        if(getCommandParameter(parameter) == false){
            return error;
        }

        /*--- Mode In ---*/
        error = modeChangeEngine.modeIn();
        // Each step runs only when the one before returned 0. If setValue fails, modeOut is
        // skipped and the setValue error is returned.
        if(error == 0){
            /*--- Set ---*/
            error = sendCVEngine.setValue(parameter);
            if(error == 0){
                /*--- Mode Out ---*/
                error = modeChangeEngine.modeOut();
            }
        }

        return error;
    }

    @Override
    protected int getPrinterSettings( EpsonIo port ){
        int error = 0;
        error = mInterfaceSettingData.getInterfaceSettingData(port, 2,  mContext);
        return error;
    }

    @Override
    protected boolean checkPrinterSettingData() {
        return mInterfaceSettingData.changeSettingData();
    }

    private boolean getCommandParameter(ArrayList<CVInfo> parameter){

        boolean result = false;

        // The list is cleared first, so repeated calls never send stale entries.
        if(parameter != null){
            parameter.clear();

            SettinItem settinItem = mInterfaceSettingData.getMainInterface();
            if(settinItem.isEnable() == true){
                // The main interface goes under id 21 and the time setting under id 20. With both
                // enabled, the list holds two entries, main interface first.
                setParam(parameter, (byte) 21, settinItem.getUserSelectedPrinterInfo());
            }

            settinItem = mInterfaceSettingData.getTimeUntilChangingInterface();
            if(settinItem.isEnable() == true){
                setParam(parameter, (byte) 20, settinItem.getUserSelectedPrinterInfo());
            }

            if(0 != parameter.size()){
                result = true;
            }
        }
        return result;
    }

    private void setParam( ArrayList<CVInfo> parameter, byte id, int value ){
        CVInfo cvInfo = new CVInfo();
        cvInfo.id = id;
        cvInfo.value = value;
        parameter.add(cvInfo);
    }
}
