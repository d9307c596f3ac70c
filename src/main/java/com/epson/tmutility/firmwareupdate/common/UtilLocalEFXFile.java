/*
 * Finds a firmware .EFX file in a per-printer folder under the app's external files directory,
 * creating that folder when needed, and reads the firmware version out of such a file. getEFUFile
 * builds the folder path with getFolderPath and returns the first entry whose name ends in the
 * extension. getFirmwareVersion unpacks the file entirely in memory through EfxExtractor, in
 * stages from zip to encrypted image to plain image, and then reads the image header with
 * RcxHeaderAnalyzer. Any failed stage yields "".
 */
package com.epson.tmutility.firmwareupdate.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UtilLocalEFXFile {

    /**
     * Compared against upper-cased names, so it has to stay in upper case.
     */
    private static final String kExtension = ".EFX";

    /**
     * Returns the first .EFX file in the firmware update folder of the printer.
     *
     * @param context context
     * @param serialNumber serial number of the printer
     * @return the .EFX file, or null if none is found
     */
    public File getEFUFile(Context context, String serialNumber){
        File file = null;
        String strFolder = getFolderPath(context, serialNumber);

        File folder = new File(strFolder);
        // listFiles returns null when the path is not a directory or cannot be read, which is why
        // the loop is guarded.
        File[] files = folder.listFiles();

        // search the folder for the firmware file
        if (files != null) {
            // File.listFiles gives no guaranteed order, so with several .EFX files "first" is
            // whichever the platform lists first.
            for (File loopFile : files){
                if (isEEFileExtension(loopFile)){
                    file = loopFile;
                    break;
                }
            }
        }

        return file;
    }

    /**
     * Returns the firmware version that the .EFX file holds: the version of the first area in the
     * header of its image, or "" when the file is no readable firmware file.
     */
    public String getFirmwareVersion(File file) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            if (!EfxExtractor.efxToZip(in, zip)) return "";
        } catch (IOException e) {
            return "";
        }
        // The name from the zip is needed to decrypt the image; an empty name counts as failure.
        String name = EfxExtractor.getUnzippedFilename(new ByteArrayInputStream(zip.toByteArray()));
        ByteArrayOutputStream crypted = new ByteArrayOutputStream();
        ByteArrayOutputStream rcx = new ByteArrayOutputStream();
        // Each stage reads the bytes the previous one produced, and the short-circuit stops at the
        // first stage that fails.
        if (name.isEmpty()
                || !EfxExtractor.zipToCtyptedRcx(new ByteArrayInputStream(zip.toByteArray()), crypted)
                || !EfxExtractor.cryptedRcxToRcx(new ByteArrayInputStream(crypted.toByteArray()), rcx, name)) {
            return "";
        }
        RcxHeaderAnalyzer header = new RcxHeaderAnalyzer(new ByteArrayInputStream(rcx.toByteArray()));
        // The version is child 2 of the first area listed under keys "E" and "6"; with no areas
        // there is nothing to read.
        int[] areas = header.getChildrenKeys("E", "6");
        return (!header.valid() || areas.length == 0) ? "" : header.get("E", new int[]{6, areas[0], 2});
    }

    private String getFolderPath(Context context, String serialNumber){
        File externalFilePath = context.getExternalFilesDir(null);
        String strPath = null;
        if (externalFilePath != null) {
            strPath = externalFilePath.getPath();
        }
        strPath += "/";
        strPath += serialNumber;
        strPath += "/";
        strPath += "FWUpdate";

        // create the folder if it does not exist
        File folder = new File(strPath);
        if (!folder.exists()){
            if (! folder.mkdirs() ){
                // An empty path is returned when the folder cannot be created.
                strPath = "";
            }
        }

        return strPath;
    }

    /**
     * Checks whether the file name ends with the .EFX extension (case-insensitive).
     */
    private boolean isEEFileExtension(File file){
        boolean result = false;

        String upperName = file.getName().toUpperCase();
        // For "fw.efx" the expected position is 6 - 4 = 2 and "FW.EFX".lastIndexOf(".EFX") is 2,
        // so it matches; for "fw.efx.bak" they are 6 and 2, so it does not.
        int nLocation = (file.getName().length() - kExtension.length());
        int location = upperName.lastIndexOf(kExtension);
        // the extension must be at the end of the name
        if ( nLocation == location){
            result = true;
        }

        return result;
    }
}
