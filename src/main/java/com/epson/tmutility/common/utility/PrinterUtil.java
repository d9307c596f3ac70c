/*
 * Printer-facing helpers: building a logo image scaled to the current printer's printable width,
 * turning numeric result codes into user messages, and looking up DPI, interface name and
 * binary-command support. The logo path reads settings from the application's PrinterSettingStore
 * and maps the paper-width code to a key. It then asks PrinterConfigurationManager for the print
 * area and scales the bitmap with ImageUtil before wrapping it in TMLogoImage. The static fields
 * hold the values read by the last getPrintableWidth call and are shared by all callers.
 */
package com.epson.tmutility.common.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.EnpcNetworkInformation;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;
import com.epson.tmutility.library.tmutilitylib.TMLogoImageException;

public class PrinterUtil {
    /**
     * Overwritten by each getPrintableWidth call; nothing else here reads them.
     */
    private static CustomizeValueSettingData mCustomizeValueSettingData = null;
    private static SettingItem mColumnMode = null;
    private static PrinterSettingStore mPrinterSettingStore = null;
    private static String mPrinterName = "";
    private static SettingItem mPaperWidth = null;

    private PrinterUtil() {
    }

    /**
     * Returns 0 when no configuration manager instance exists; otherwise the print area string for
     * the current DPI and paper key is parsed as an int.
     */
    private static int getPrintableWidth(Context context) {
        TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
        mPrinterSettingStore = application.getPrinterSettingStore();
        PrinterInformationData printerInfo = mPrinterSettingStore.getPrinterInformationData();
        mPrinterName = printerInfo.getWszPrinterName();
        mCustomizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
        mPaperWidth = mCustomizeValueSettingData.getnPaperWidth();
        mColumnMode = mCustomizeValueSettingData.getnCulumnModeValue();
        String paperSize = "";
        // Column mode 1 uses the keys with a 42c suffix and knows only codes 2 and 6; other modes
        // know codes 2 to 6. An unknown code gives an empty key, so mode 0 with code 4 gives
        // "69_5" while mode 1 with code 4 gives "".
        if (1 == mColumnMode.getCurrentPrinterInfo()) {
            int columnInfo = mPaperWidth.getCurrentPrinterInfo();
            if (columnInfo == 2) {
                paperSize = "58_42c";
            } else if (columnInfo == 6) {
                paperSize = "80_42c";
            } else {
                paperSize = "";
            }
        } else {
            int columnInfo = mPaperWidth.getCurrentPrinterInfo();
            if (columnInfo == 2) {
                paperSize = "58";
            } else if (columnInfo == 3) {
                paperSize = "60";
            } else if (columnInfo == 4) {
                paperSize = "69_5";
            } else if (columnInfo == 5) {
                paperSize = "76";
            } else if (columnInfo == 6) {
                paperSize = "80";
            } else {
                paperSize = "";
            }
        }
        int result = 0;
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        if (printerConfigurationManager != null) {
            String printableWidth = printerConfigurationManager.getPrinterConfiguration(mPrinterName).getPrintArea(printerInfo.getDpi(), paperSize);
            result = Integer.parseInt(printableWidth);
        }
        return result;
    }

    public static TMLogoImage createSupportedLogoImage(Context context, PrinterInfo printerInfo, String uri) {
        TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
        boolean enableGslCommand = application.getPrinterSettingStore().getLogoSettingData().getEnableGSLCommand();
        TMLogoImage logo = null;
        try {
            // A null bitmap is turned into an OutOfMemoryError, which the catch below does not
            // handle, so it reaches the caller.
            Bitmap bmp = AccessStorageImage.Companion.getBitmap(Uri.parse(uri));
            if (bmp == null) {
                throw new OutOfMemoryError();
            }
            // The bitmap is scaled down to the printable width and cropped to at most 1200 rows
            // before conversion.
            Bitmap scaledBitmap = ImageUtil.createScaledImage(bmp, getPrintableWidth(context));
            // The enableGSLCommand setting picks MONO_TMT when true and MONO_TMU when false.
            TMLogoImage.LogoMode mode = enableGslCommand ? TMLogoImage.LogoMode.MONO_TMT : TMLogoImage.LogoMode.MONO_TMU;
            logo = new TMLogoImage(scaledBitmap, mode);
            // Both bitmaps are recycled only after TMLogoImage is built from the scaled one; a
            // TMLogoImageException leaves logo null.
            bmp.recycle();
            scaledBitmap.recycle();
        } catch (TMLogoImageException e) {
            e.printStackTrace();
        }
        return logo;
    }

    /**
     * Maps result codes to messages: 110 and 12 are checked first, then 3 and 4, then 0 to 2, then
     * 5 to 10. Any other code, negative ones included, gives the failed-to-print title and message
     * joined by a newline.
     */
    public static String convertErrorCode(Context context, int errorCode) {
        if (errorCode == 110) {
            // 110 reports success followed by the please-select-printer line.
            return context.getString(R.string.CM_Success_Change_Settings) + "\n" + context.getString(R.string.TMNC_Message_Please_Printer_Select);
        }
        if (errorCode != 12) {
            switch (errorCode) {
                case 3:
                    return context.getString(R.string.CS_Message_Confirm_Reset);
                case 4:
                    return context.getString(R.string.CS_Message_Cannot_Reset);
                default:
                    switch (errorCode) {
                        case 0:
                            return context.getString(R.string.CM_Success_Change_Settings);
                        case 1:
                            return context.getString(R.string.CM_Message_Cannot_Communicate) + "\n" + context.getString(R.string.UT_Message_Please_Select_Printer);
                        case 2:
                            return context.getString(R.string.UT_Message_Printer_Name_Invalid) + "\n" + context.getString(R.string.UT_Message_Please_Select_Printer);
                        default:
                            switch (errorCode) {
                                case 5:
                                    return context.getString(R.string.CM_Message_Communication_Error);
                                case 6:
                                    return context.getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
                                case 7:
                                    return context.getString(R.string.CM_Message_Failed_To_Set_Some_Settings);
                                case 8:
                                    return context.getString(R.string.CM_Failed_To_Change_Settings);
                                case 9:
                                    return context.getString(R.string.UT_Message_Please_Select_Printer);
                                case 10:
                                    return context.getString(R.string.FWUP_Msg_Not_Supported_Firmware);
                                default:
                                    return context.getString(R.string.dialog_errorTitle_failedToPrint) + "\n" + context.getString(R.string.dialog_errorMessage_failedToPrint);
                            }
                    }
            }
        } else {
            return context.getString(R.string.CP_Msg_ErrorNotSupport);
        }
    }

    /**
     * A shorter mapping: 0 gives success, 8 failure, 12 and 110 success plus the select-printer
     * prompt, and every other code the cannot-communicate message. Unlike convertErrorCode, 12 is
     * treated here like 110.
     */
    public static String convertEngineDefErrorCode(Context context, int errorCode) {
        if (errorCode == 0) {
            return context.getString(R.string.CM_Success_Change_Settings);
        }
        if (errorCode == 8) {
            return context.getString(R.string.CM_Failed_To_Change_Settings);
        }
        if (errorCode == 12 || errorCode == 110) {
            return context.getString(R.string.CM_Success_Change_Settings) + "\n" + context.getString(R.string.TMNC_Message_Please_Printer_Select);
        }
        return context.getString(R.string.CM_Message_Cannot_Communicate);
    }

    /**
     * Starts from 180 and keeps it for an empty name, a missing manager or a non-numeric dpi
     * default; a configured 0 falls back to PrinterIDEngine's DPI.
     */
    public static int getPrinterDpi(String printerName) {
        int defaultDpi = 180;
        if (printerName.length() > 0) {
            PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
            if (printerConfigurationManager != null) {
                String dpi = printerConfigurationManager.getPrinterConfiguration(printerName).getPrinterDefault("dpi");
                try {
                    defaultDpi = Integer.parseInt(dpi);
                    if (defaultDpi == 0) {
                        defaultDpi = new PrinterIDEngine().getDPI();
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return defaultDpi;
    }

    public static boolean isUeLegacyGsLCommand(String printerName) {
        // True only for an exact match of that model name.
        return "TM-P60".equals(printerName);
    }

    /**
     * Port type 1 returns an empty string without opening ENPC; a failed open or network query
     * also gives an empty string. The IP address is preferred, and the generic address is used
     * when it is null. close runs in finally only once open has succeeded.
     */
    public static String getInterfaceName(PrinterInfo printerInfo) {
        if (1 == printerInfo.getPortType()) {
            return "";
        }
        ENPCUtil enpcUtil = new ENPCUtil();
        EnpcNetworkInformation network = new EnpcNetworkInformation();
        if (!enpcUtil.open()) {
            return "";
        }
        try {
            String address = printerInfo.getIpAddress();
            if (address == null) {
                address = printerInfo.getAddress();
            }
            if (!enpcUtil.getNetworkInfo(address, network)) {
                return "";
            }
            return network.getInterfaceName();
        } finally {
            enpcUtil.close();
        }
    }

    /**
     * Returns 0 when the configuration says cmd_gs_paren_i_bin is unsupported; if no manager
     * exists that check is skipped. Otherwise the command mode decides, and any mode outside 0 to
     * 3 gives 0, as does mode 3 with a model name starting UB-R04.
     */
    public static byte isSupportBinary(String printerName, int commandMode, String modelName) {
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        byte result = 0;
        if (printerConfigurationManager != null && !printerConfigurationManager.getPrinterConfiguration(printerName).isSupport("cmd_gs_paren_i_bin")) {
            return 0;
        }
        if (commandMode == 1 || commandMode == 2) {
            return 1;
        }
        // Modes 0 and 3 support binary except on UB-R04 models
        if ((commandMode == 0 || commandMode == 3) && !modelName.startsWith("UB-R04")) {
            result = 1;
        }
        return result;
    }
}
