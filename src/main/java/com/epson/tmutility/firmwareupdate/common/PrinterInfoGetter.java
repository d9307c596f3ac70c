package com.epson.tmutility.firmwareupdate.common;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.accessories.InterfaceType;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.deviceinformation.JSONPrinterInformationEngine;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the printer. mSupportType is static, so it is shared by every caller.
 */
public class PrinterInfoGetter {

    // Support type kept between calls
    private static byte mSupportType;

    /**
     * PrinterInfoGetter
     */
    private PrinterInfoGetter(){
        // Do nothing.
    }

    /**
     * request to get printer name
     * @param ioWrapper communication object
     * @return printer name
     */
    public static String getPrinterName(EpsonIoWrapper ioWrapper){
        // command to getting printer name
        return CommunicationPrimitives.getStringReply(ioWrapper, CommunicationPrimitives.COMMAND_GET_DEVICE_NAME);
    }

    /**
     * request to get firmware version
     * @param ioWrapper communication object
     * @return firmware version
     */
    public static String getFirmwareVersion(EpsonIoWrapper ioWrapper){
        // command to getting firmware version
        return CommunicationPrimitives.getStringReply(ioWrapper, CommunicationPrimitives.COMMAND_GET_FIRMWARE_VERSION);
    }

    /**
     * Get printer's information from printer.
     * @param ioWrapper communication object
     * @param axContext Application Context.
     * @param printerName printerName
     * @param outsupporttype Whether the support type is obtained anew or the stored one is used.
     * @return JSONObject with the printer information.
     */
    public static JSONObject getJSONPrinterInformation(EpsonIoWrapper ioWrapper, Context axContext, String printerName, GetJSONPrinterInformationType outsupporttype){
        int status ;
        String[] deviceinfo = new String[1];        // Buffer which receives the device information.
        TMUtilityApplication app = (TMUtilityApplication)axContext.getApplicationContext();
        PrinterInfo axPrinterInfo = AppPrefs.loadPrinterInfo(app);
        int devType = axPrinterInfo.getPortType();
        devType = InterfaceType.convDevType(devType);

        // With USE_SUPPORT_TYPE, the value left by the previous call is reused. It is 0 if
        // GET_SUPPORT_TYPE has never run.
        if(GetJSONPrinterInformationType.GET_SUPPORT_TYPE == outsupporttype){
            // Get supported binary
            mSupportType = PrinterUtil.isSupportBinary(printerName, devType, PrinterUtil.getInterfaceName(axPrinterInfo));
        }

        JSONPrinterInformationEngine axJSONPrinterInformationEngine = new JSONPrinterInformationEngine(ioWrapper, devType, printerName,mSupportType);
        status = axJSONPrinterInformationEngine.readDeviceInformation((byte)0x31, deviceinfo);
        // The engine may change the support type while reading. It is stored so a later
        // USE_SUPPORT_TYPE call starts from it.
        mSupportType = axJSONPrinterInformationEngine.getSupportType();
        // On a non-zero status, no data or unparsable JSON, an empty JSONObject is returned, never
        // null.
        if((status==0)&&(null!=deviceinfo[0])){
            try {
                JSONObject obj = new JSONObject(deviceinfo[0]);
                return obj;
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        else {
            return new JSONObject();
        }
    }

    /**
     * Request information type enum
     */
    public enum GetJSONPrinterInformationType{
        GET_SUPPORT_TYPE,
        USE_SUPPORT_TYPE
    }
}
