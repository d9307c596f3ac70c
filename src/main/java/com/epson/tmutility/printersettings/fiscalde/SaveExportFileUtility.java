/*
 * Builds the name and folder for saving a fiscal export. The name is the printer name plus a
 * timestamp and a .tar extension, and the folder is the app's external files directory followed by
 * the printer name and fiscal_export.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.app.Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tool that creates the name and path to save the export file.
 */
class SaveExportFileUtility {
    private final static String EXPORT_FOLDER_NAME = "fiscal_export";
    private final static String EXPORT_FILE_EXT = ".tar";
    private String mPrinterName;

    /**
     * constructor
     */
    SaveExportFileUtility (String name) {
        mPrinterName = name;
    }

    String getExportFileName() {
        String exportFileName;
        Date today = new Date();
        // The pattern "kk" gives the hour as 1 to 24, so a file made just after midnight shows 24
        // rather than 00 in that position.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddkkmmss");

        exportFileName = mPrinterName + "_" + sf.format(today);

        return (exportFileName + EXPORT_FILE_EXT);
    }

    /**
     * @param activity activity
     * @return full path to folder
     */
    String getExportFolder(Activity activity) {
        File externalFilesDir = activity.getExternalFilesDir(null);
        String path = externalFilesDir != null ? externalFilesDir.getPath() : null;
        path = path + "/" + mPrinterName + "/" + EXPORT_FOLDER_NAME;
        File dir = new File(path);
        // Missing folders are created, including parents. If creation fails, an empty string is
        // returned in place of the path.
        if (dir.exists() == false) {
            if (dir.mkdirs() == false) {
                path = "";
            }
        }
        return path;
    }
}
