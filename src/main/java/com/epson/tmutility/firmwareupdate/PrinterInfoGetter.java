/*
 * Reads printer identity data. The name and firmware version come back as string replies to fixed
 * commands. A JSON printer information object is read through JSONPrinterInformationEngine, and
 * the support type it needs is kept in a static field between calls.
 */
package com.epson.tmutility.firmwareupdate;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.util.PrinterUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterInfoGetter {
    private PrinterInfoGetter() { }

    public static String getPrinterName(EpsonIo epsonIo) {
        byte[] command = CommunicationPrimitives.COMMAND_GET_DEVICE_NAME;
        return CommunicationPrimitives.getStringReply(epsonIo, command);
    }

    public static String getFirmwareVersion(EpsonIo epsonIo) {
        byte[] command = CommunicationPrimitives.COMMAND_GET_FIRMWARE_VERSION;
        return CommunicationPrimitives.getStringReply(epsonIo, command);
    }

    /**
     * Type sending IF command.
     * GET_SUPPORT_TYPE : Execute this type at first connection.  Get the type of supporting JSON type.
     * USE_SUPPORT_TYPE : Execute this type from 2nd times for fast communication.
     */
    public enum GetJSONPrinterInformationType {
        GET_SUPPORT_TYPE, USE_SUPPORT_TYPE
    }


    /**
     * Shared by all calls and 0 until first set. GET_SUPPORT_TYPE recomputes it before reading,
     * while USE_SUPPORT_TYPE reuses the value left by the previous call.
     */
    private static byte mSupportType;
    public static JSONObject getJSONPrinterInformation(EpsonIo epsonIo,
                                                Context context, String inf, GetJSONPrinterInformationType type) {
        int connectInterface;
        JSONObject result = null;
        TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(application);
        // The saved device type picks the interface code passed to both the support check and the
        // engine; any type other than 0 or 1 gives 0.
        switch (printerInfo.getDeviceType()) {
            case 0:
                connectInterface = 257;
                break;
            case 1:
                connectInterface = 258;
                break;
            default:
                connectInterface = 0;
                break;
        }
        if (GetJSONPrinterInformationType.GET_SUPPORT_TYPE == type) {
            // Get application connection information and reset it when get support type
            String appInterface = PrinterUtil.getInterfaceName(printerInfo);
            mSupportType = PrinterUtil.isSupportBinary(inf, connectInterface, appInterface);
        }

        JSONPrinterInformationEngine engine;
        engine = new JSONPrinterInformationEngine(epsonIo, connectInterface, inf, mSupportType);
        String[] resStr = new String[1];
        int ret = engine.readDeviceInformation((byte) 49, resStr);
        // The engine may change the support type while reading, so its value is kept for the next
        // USE_SUPPORT_TYPE call.
        mSupportType = engine.getSupportType();
        // Never returns null: a nonzero result, a null reply or unparsable text all give an empty
        // object, so a failure shows up only as missing keys.
        if(ret == 0 && resStr[0] != null) {
            try {
                result = new JSONObject(resStr[0]);
            } catch (JSONException e) {
                result = new JSONObject();
            }
        } else {
            result = new JSONObject();
        }
        return result;
    }
}
