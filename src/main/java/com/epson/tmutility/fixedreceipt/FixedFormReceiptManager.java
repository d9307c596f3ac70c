package com.epson.tmutility.fixedreceipt;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Copies the fixed-form receipt files under assets/files/ to the app's external files
 * directory and keeps their MD5 checksums.
 */
public class FixedFormReceiptManager {

    private static final String ASSETS_FILE_DIR = "files/";

    /**
     * Updates the fixed-form receipt data when the application version has changed.
     *
     * @param context The current application context.
     */
    public void updateFiexedFormReceiptData(Context context) {
        int versionCode = AppPrefs.loadSavedApplicationVersion(context);
        int currentAppVersion = getCurrentAppVersion(context);
        // A saved version of 0 means nothing has been saved yet, so the first launch always
        // continues.
        if (versionCode >= currentAppVersion) {
            // no update
            return;
        }
        // A saved version of exactly 1 gets its stored printer and language flags marked as set,
        // once.
        if (versionCode == 1) {
            // Mark the saved printer and language information as already set.
            PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
            printerInfo.setPrinterSetFlag(true);
            printerInfo.setLanguageSetFlag(true);
            AppPrefs.savePrinterInfo(context, printerInfo);
        }

        // Runs even when storage is unmounted, and again on the next launch, because the version
        // is then not saved.
        setImageCompress(context, versionCode);

        // The version is saved only after copying, because copyFileIfNeeded reads the old saved
        // version to detect first installation.
        if (updateFiles(context)) {
            // If the update has succeeded, the application version is updated.
            AppPrefs.saveApplicationVersion(context, currentAppVersion);
        }
    }

    private boolean updateFiles(Context context) {
        if (!isAccessableExternalStorage()) {
            // External storage is not mounted.
            return false;
        }
        copyFileIfNeeded(context);
        // Copy errors are only logged inside copyFileToExternalStorage, so true means just that
        // storage was mounted.
        return true;
    }

    private void copyFileIfNeeded(Context context) {
        if (getFileSaveDir(context) == null) {
            return;
        }
        String[] aryFileName = getFiexedFormFilesFormAssets(context);
        // Still the previous version here, because the new one is saved after this method returns.
        if (AppPrefs.loadSavedApplicationVersion(context) == 0) {
            // First installation: copy every file.
            for (String fileName : aryFileName) {
                copyFileToExternalStorage(context, fileName);
            }
        } else {
            AppPrefs.checkCodeData(context);
            for (String fileName : aryFileName) {
                boolean copyFlag = true;
                // A file with no recorded entry is new in this version and is always copied.
                if (AppPrefs.isExistFixedReceiptFile(context, fileName)) {
                    String strFilePath = getFileSaveDir(context).getAbsolutePath() + File.separatorChar + fileName;
                    File file = new File(strFilePath);
                    // A file the user deleted stays deleted.
                    if (!file.exists()) {
                        copyFlag = false;
                    } else {
                        String oldChecksum = AppPrefs.loadFixedReceiptFilesCheckSum(context, fileName);
                        String newChecksum = getTargetMD5(strFilePath);
                        // A file whose checksum differs from the recorded one was edited after the
                        // last copy and is kept.
                        if (!oldChecksum.equals(newChecksum)) {
                            copyFlag = false;
                        }
                    }
                }
                if (copyFlag) {
                    // Known files are only overwritten while present and unchanged since the last copy.
                    copyFileToExternalStorage(context, fileName);
                }
            }
        }
    }

    private void copyFileToExternalStorage(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        String fileFullName = ASSETS_FILE_DIR + fileName;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            inputStream = assetManager.open(fileFullName);
            // This is set only after the asset opens, so a missing asset leaves filePath null and
            // records no checksum.
            filePath = getFileSaveDir(context).getAbsolutePath() + File.separatorChar + fileName;
            outputStream = new FileOutputStream(filePath);
            byte[] byteBuffer = new byte[1024];
            int size;
            while (true) {
                size = inputStream.read(byteBuffer);
                if (-1 == size) {
                    break;
                }
                outputStream.write(byteBuffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The checksum comes from the file on disk, so after a failed write it is the checksum of
        // what was written.
        if (filePath != null) {
            AppPrefs.saveFixedReceiptFilesCheckSum(context, fileName, getTargetMD5(filePath));
        }
    }

    /**
     * Returns 32 uppercase hex characters, or null if the file can't be read. Static synchronized,
     * so all callers share the class lock.
     */
    synchronized public static String getTargetMD5(String filePath) {
        File target = new File(filePath);
        InputStream is = null;
        String rest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteBuffer = new byte[8192];
            is = new FileInputStream(target);
            int size;
            while ((size = is.read(byteBuffer)) > 0) {
                messageDigest.update(byteBuffer, 0, size);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // %02x keeps the leading zero (0x0a becomes "0A", not "A"). Locale.ENGLISH keeps
                // the case independent of the device locale.
                builder.append(String.format("%02x", b).toUpperCase(Locale.ENGLISH));
            }
            rest = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return rest;
    }

    /**
     * Get the file name under the assets/files directory as an array.
     */
    private String[] getFiexedFormFilesFormAssets(Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        String[] fileNameArray = null;
        try {
            // Returns bare names relative to "files", which is why the copy step prefixes
            // ASSETS_FILE_DIR.
            fileNameArray = assetManager.list("files");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileNameArray;
    }

    /**
     * Get the storage directory for fixed file output.
     *
     * @return The File object indicating the directory. Returns null if an error occurs.
     */
    private File getFileSaveDir(Context context) {
        File dir = EnvironmentFactory.getInstance().getExternalStorageDirectory(context);
        // Creates the directory when it is absent; null is returned only when mkdirs fails.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null;
            }
        }
        return dir;
    }

    /**
     * Confirm accessibility to external storage.
     *
     * @return If the external storage is mounted, return true. If not, return false.
     */
    private boolean isAccessableExternalStorage() {
        // An exact match, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as not accessible.
        return EnvironmentFactory.getInstance().getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Get the current application version.
     *
     * @param context The current application context.
     * @return The current application version.
     */
    private int getCurrentAppVersion(Context context) {
        IPackageInfo packageInfo = new PackageInfoWrapper();
        return packageInfo.getVersionCode(context);
    }

    /**
     * For a saved version older than 5 with compression support still unset,
     * sets the image compression parameter from the saved printer information.
     *
     * @param context        The current application context.
     * @param versionCodeKey The last application version.
     */
    private void setImageCompress(Context context, int versionCodeKey) {

        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);

        // Only a saved version below 5 with the flag still -1 is touched. Saved printer info with
        // device type 0 becomes 0; every other case stays -1, and the info is saved either way.
        if (versionCodeKey < 5) {
            if (printerInfo.getCompressSupported() == -1) {
                if (AppPrefs.isExistPrinterInfo(context) == false) {
                    printerInfo.setCompressSupported(-1);
                } else {
                    if (printerInfo.getDeviceType() == 0) {
                        printerInfo.setCompressSupported(0);
                    } else {
                        printerInfo.setCompressSupported(-1);
                    }
                }
                AppPrefs.savePrinterInfo(context, printerInfo);
            }
        }
    }

}
