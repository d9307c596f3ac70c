/*
 * Builds the names used when logos are saved for one printer. The file name is the printer name,
 * an underscore, the current local time and the .tlg extension. The time is year, month, day, hour
 * (1 to 24, from the kk pattern), minute and second. The save folder is a logo directory under the
 * printer's own directory in the app's external files area.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveLogoUtility {
    private static final String LOGO_FILE_EXT = ".tlg";
    private static final String LOGO_FOLDER_NAME = "logo";

    private String mPrinterName = "";

    protected SaveLogoUtility(String printerName){
        mPrinterName = printerName;
    }

    protected String createLogoFileName(){
        String fileName = mPrinterName;

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");

        fileName += "_";
        fileName += sdf.format(date);
        fileName += LOGO_FILE_EXT;
        return fileName;
    }

    protected String createSaveFolder(Activity act){
        String dirPath = act.getExternalFilesDir(null).getPath() + "/";
        dirPath += mPrinterName;
        dirPath += "/";

        // logoフォルダがなければ作る
        dirPath += LOGO_FOLDER_NAME;
        File dirFile = new File(dirPath);
        if (! dirFile.exists()) {
            if (! dirFile.mkdirs()) {
                // An empty path tells the caller the folder could not be created. A folder that
                // already exists is returned as is.
                dirPath = "";
            }
        }
        return dirPath;

    }

}
