/*
 * Finds a named emulation file under the app's external files directory, trying the most specific
 * folder first: printer name and interface, then printer name, then interface, then the directory
 * itself. getFileContents reads the first match through FileUtility and returns null when none
 * exists.
 */
package com.epson.tmutility.common.emulation;

import android.content.Context;
import android.net.Uri;

import com.epson.tmutility.common.utility.FileUtility;

import java.io.File;

public class EmulationFiler {
    private final Context mContext;
    private final String mPrinterName;
    private final int mDeviceType;

    public EmulationFiler(Context context, String printerName, int deviceType) {
        mContext = context;
        mPrinterName = printerName;
        mDeviceType = deviceType;
    }

    public File getFile(String fileName) {

        File fileFolder = new File(getFolderPath());
        // Device types 0x0101, 0x0102 and 0x0103 pick the TCP, Bluetooth and USB folders; any
        // other value leaves the interface segment empty.
        String interfaceType = "";
        if (0x0101 == mDeviceType) {
            interfaceType = "TCP";
        } else if (0x0102 == mDeviceType) {
            interfaceType = "Bluetooth";
        } else if (0x0103 == mDeviceType) {
            interfaceType = "USB";
        }

        // <external files dir>/PrinterName/Interface/FileName
        File printerNameInterfaceFile = new File(fileFolder.getPath() + "/" + mPrinterName + "/" + interfaceType + "/" + fileName);
        // A file in a more specific folder shadows one of the same name further down the search.
        if (printerNameInterfaceFile.exists()) {
            return printerNameInterfaceFile;
        }

        // <external files dir>/PrinterName/FileName
        File printerNameFile = new File(fileFolder.getPath() + "/" + mPrinterName + "/" + fileName);
        if (printerNameFile.exists()) {
            return printerNameFile;
        }

        // <external files dir>/Interface/FileName
        File interfaceFile = new File(fileFolder.getPath() + "/" + interfaceType + "/" + fileName);
        if (interfaceFile.exists()) {
            return interfaceFile;
        }

        // <external files dir>/FileName
        File file = new File(fileFolder.getPath() + "/" + fileName);
        if (file.exists()) {
            return file;
        }

        return null;
    }

    public byte[] getFileContents(String fileName) {
        File file = getFile(fileName);
        if (null == file) {
            return null;
        }
        return FileUtility.getContents(Uri.fromFile(file), mContext);
    }

    private String getFolderPath() {
        String result = "";
        // getExternalFilesDir returns null when shared storage is unavailable; then, or when
        // mkdirs fails, the empty path makes getFile's candidates start at the root separator.
        File folder = mContext.getExternalFilesDir(null);
        if (null != folder) {
            result = folder.getPath();
        }

        File dir = new File(result);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return "";
            }
        }

        return result;
    }
}
