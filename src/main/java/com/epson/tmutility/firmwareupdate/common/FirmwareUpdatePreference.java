/*
 * Static pass-through to AppPrefs: each method hands its Context and data to the matching AppPrefs
 * call unchanged. Printer info comes back as a return value, while firmware update info is handed
 * over as a FwUpdateInfo object for both loading and saving.
 */
package com.epson.tmutility.firmwareupdate.common;

import android.content.Context;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;

/**
 * ファームウェア更新のものはAppPrefsに集約しました。
 *
 */
public class FirmwareUpdatePreference {

    public static PrinterInfo loadPrinterInfo(Context context) {
        return AppPrefs.loadPrinterInfo(context);
    }

    public static void savePrinterInfo(Context context, PrinterInfo info) {
        AppPrefs.savePrinterInfo(context, info);
    }

    public static void load(Context context, FwUpdateInfo info) {
        AppPrefs.loadFirmwareUpdateInfo(context, info);
    }

    public static void save(Context context, FwUpdateInfo info) {
        AppPrefs.saveFirmwareUpdateInfo(context, info);
    }
}
