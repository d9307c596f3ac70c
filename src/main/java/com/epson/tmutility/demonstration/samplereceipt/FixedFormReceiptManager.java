/*
 * Keeps the sample receipt files from the app's assets folder "files" copied to an external
 * storage directory, and refreshes stored PrinterInfo flags, whenever the installed version code
 * is higher than the version saved in AppPrefs. updateFiexedFormReceiptData drives each run: it
 * adjusts PrinterInfo, copies files through copyFileIfNeeded, and saves the new version only when
 * storage was mounted. For every copied file the MD5 of the written copy is stored. On later
 * upgrades a file that has a record is copied again only if its current MD5 still matches that
 * record, so a copy that changed or was removed is left as it is.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@SuppressWarnings("nls")
public class FixedFormReceiptManager {

    /**
     * Prefix inside the assets for opening one file; the listing in getFiexedFormFilesFormAssets
     * uses the folder name "files" without the slash.
     */
    private static final String ASSETS_FILE_DIR  = "files/";


    /**
     * Streams the file through MD5 in 8192-byte chunks and returns 32 uppercase hex characters,
     * two per digest byte. Returns null if the file cannot be read or MD5 is unavailable. Being
     * static synchronized, calls are serialized on the class lock.
     */
    public static synchronized String getTargetMD5(String filePath) {

        MessageDigest digest = null;
        InputStream inputStream = null;
        byte buffer[] = new byte[8192];
        int len;

        try {
            digest = java.security.MessageDigest.getInstance("MD5");
            File file = new File(filePath);
            inputStream = new FileInputStream(file);

            // The loop ends when read returns -1 at end of file.
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            byte[] md5Bytes = digest.digest();
            StringBuilder hexValue = new StringBuilder();

            for (byte md5Byte : md5Bytes) {
                // For a byte argument, %02x prints negative values as their unsigned 8-bit value,
                // so -1 becomes "ff" and then "FF". Locale.ENGLISH keeps the casing independent of
                // the device locale.
                hexValue.append(String.format("%02x", md5Byte).toUpperCase(Locale.ENGLISH));
            }
            return hexValue.toString();

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @param context Context
     */
    public void updateFiexedFormReceiptData(final Context context) {

        // Nothing happens unless the saved version is lower than the installed version code, so
        // the upgrade work runs once per upgrade.
        int savedVersion = AppPrefs.loadSavedApplicationVersion(context);
        int currentVersion = getCurrentAppVersion(context);
        if (savedVersion < currentVersion) {
            // Only data saved by version 1 gets both PrinterInfo set flags turned on.
            if (savedVersion == 1) {
                PrinterInfo prnIf = AppPrefs.loadPrinterInfo(context);
                prnIf.setPrinterSetFlag(true);
                prnIf.setLanguageSetFlag(true);
                AppPrefs.savePrinterInfo(context, prnIf);
            }
            setImageCompress(context, savedVersion);

            // The version is saved only if external storage was mounted. Otherwise the next call
            // repeats the whole upgrade, including the copy.
            if (updateFiles(context)) {
                // ファイルのアップデートに成功したらバージョン記録を更新する。
                AppPrefs.saveApplicationVersion(context, currentVersion);
            }
        }
    }


    /**
     * @param context Context
     * @return ファイルを正常にコピーできたらtrue。できなければfalse
     */
    private boolean updateFiles(Context context) {
        // True means only that storage was mounted. A single file that fails to copy is logged
        // inside copyFileToExternalStorage and does not change this result.
        boolean bSuccess = false;
        // EXTERNAL STORAGEがアクセスできる時だけ
        if (isAccessableExternalStorage()) {
            copyFileIfNeeded(context);
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * assetsのファイルを保存先にコピーする。
     * バージョン０なら常にコピー。
     * それ以外は、保存済みのファイルが変更されていない（MD5が保存値と同じ）か、
     * ファイルの記録が無い場合にコピーする。
     */
    private void copyFileIfNeeded(Context context) {

        String[] exboxFileList = getFiexedFormFilesFormAssets(context);
        boolean bSkip;
        // This is still the previous version, because the new one is saved only after this method
        // returns.
        int savedVersion = AppPrefs.loadSavedApplicationVersion(context);

        // A saved version of 0 is treated as a fresh install, so every asset is copied with no
        // checksum comparison.
        if (savedVersion == 0) {    //インストール直後
            // 常にコピー
            for (String fname : exboxFileList) {
                copyFileToExternalStorage(context, fname);
            }
        } else {
            AppPrefs.checkCodeData(context);    //保存されたCodeData.xmlのバージョンチェック
            for (String fname : exboxFileList) {
                bSkip = false;
                // ファイルが無いか、MD5の計算結果が保存値と異なっていたらコピーしない
                File saveDir = getFileSaveDir(context);
                if (saveDir == null) {
                    continue;
                }
                // Without a recorded entry, bSkip stays false and the file is copied. With an
                // entry, the file is copied only if it exists and its MD5 equals the stored
                // checksum. For example, stored "AB12…" with a current hash "CD34…" means it is
                // skipped.
                if (AppPrefs.isExistFixedReceiptFile(context, fname)) {
                    String filePath = saveDir.getAbsolutePath() + File.separatorChar + fname;
                    File targetFile = new File(filePath);
                    if (!targetFile.exists()) {
                        bSkip = true;
                    } else {
                        String savedTgtData = AppPrefs.loadFixedReceiptFilesCheckSum(context, fname);
                        String tgtData = getTargetMD5(filePath);
                        if (!savedTgtData.equals(tgtData)) {
                            bSkip = true;
                        }
                    }
                }
                if (!bSkip) {
                    copyFileToExternalStorage(context, fname);
                }
            }
        }
    }



    /**
     * Overwrites saveDir/fname with the asset files/fname, then records the MD5 of what now sits
     * at that path.
     */
    private void copyFileToExternalStorage(Context context, String fname) {

        AssetManager am = context.getResources().getAssets();
        FileOutputStream out = null;
        InputStream in = null;
        String filePath = null;

        try {
            File saveDir = getFileSaveDir(context);
            if (saveDir == null) {
                return;
            }
            in = am.open(ASSETS_FILE_DIR + fname);
            // filePath is set only after the asset opened, so an asset that cannot be opened
            // leaves it null and no checksum is stored.
            filePath = saveDir.getAbsolutePath() + File.separatorChar + fname;
            out = new FileOutputStream(filePath);

            int size;
            // The buffer holds 1024 bytes despite its name.
            byte[] byte4K = new byte[1024];

            while (true) {
                size = in.read(byte4K);
                if (-1 == size) {
                    break;
                }
                out.write(byte4K, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //MD5を保存
        if (filePath != null) {
            // The hash is taken after both streams are closed, so it covers the fully written
            // file. It is the value that copyFileIfNeeded later compares against.
            AppPrefs.saveFixedReceiptFilesCheckSum(context, fname, getTargetMD5(filePath));
        }
    }



    private String[] getFiexedFormFilesFormAssets(Context context) {

        String[] fileList = null;
        AssetManager am = context.getResources().getAssets();

        try {
            // Returns bare file names relative to "files", or null when listing throws.
            fileList = am.list("files");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileList;
    }



    /**
     * Returns the directory given by EnvironmentFactory, creating it and any parents when absent.
     * Returns null only if that creation fails.
     */
    private File getFileSaveDir(Context context) {

        File fileSaveDir = EnvironmentFactory.getInstance().getExternalStorageDirectory(context);
        if (!fileSaveDir.exists()) {
            //存在しないときはフォルダを生成
            File fs = new File(fileSaveDir.getAbsolutePath());
            boolean bCheck = fs.mkdirs();
            if (!bCheck) {
                fileSaveDir = null; // フォルダー生成に失敗した場合はnull
            }
        }
        return fileSaveDir;
    }



    private boolean isAccessableExternalStorage() {
        // Storage counts as accessible only when its state equals MEDIA_MOUNTED.
        return EnvironmentFactory.getInstance().getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private int getCurrentAppVersion(final Context context) {
        return new PackageInfoWrapper().getVersionCode(context);
    }

    /**
     * PrinterInfo.compressSupportedの初期化
     * @param context
     */
    private void setImageCompress(final Context context, int savedVersion) {
        final PrinterInfo pi = AppPrefs.loadPrinterInfo(context);

        //ver5より前かつflagが-1であったらpi.SetCompressFlagする。
        if (savedVersion < 5 && pi.getCompressSupported() == -1) {
            // With no stored printer info, the value stays -1.
            if (!AppPrefs.isExistPrinterInfo(context)) {
                pi.setCompressSupported(-1);
            } else {
                // Port types 0 and 3 get 0, and every other port type keeps -1.
                if(pi.getPortType() == 0 || pi.getPortType() == 3) {
                    //圧縮対応
                    pi.setCompressSupported(0);
                } else {
                    pi.setCompressSupported(-1);
                }
            }
            AppPrefs.savePrinterInfo(context, pi);
        }
    }
}
