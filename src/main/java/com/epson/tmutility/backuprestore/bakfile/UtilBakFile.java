/*
 * Lists, checks and saves backup files in a folder per type under the app's external files
 * directory. getBakFileList keeps files whose names contain ".bak" in any case and that pass
 * checkBakFile, which accepts only version-2 files that load completely. save writes the bytes to
 * a new file named from the type and the current time.
 */
package com.epson.tmutility.backuprestore.bakfile;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * BackupファイルUtilクラス
 * file loader, creator, or checker,
 */
public class UtilBakFile {
    private static final String BAK_FILE_EXT = ".bak";

    /**
     * getBackupFileList
     *
     * @return info
     */
    public ArrayList<File> getBakFileList(Context mContext, String bakType) {
        ArrayList<File> fileList = new ArrayList<>();
        String folderPath = getBakFolderPath(mContext, bakType);
        File   bakDir     = new File(folderPath);
        File[] bakFiles   = bakDir.listFiles();
        // フォルダが無い場合は空のリストを返す．
        if (bakFiles == null) {
            return fileList;
        }

        for (File tmp : bakFiles) {
            // The extension test is a case-insensitive "contains", so "x.bak.old" also passes to
            // the full check.
            if ((tmp.getName().toUpperCase().contains(BAK_FILE_EXT.toUpperCase()))
                && (checkBakFile(Uri.fromFile(tmp), mContext))) {
                fileList.add(tmp);
            }
        }

        // File order follows the path text; names are "<type>_<14 digits>.bak", so the digits set
        // the order, and the reversed copy below puts the latest name first.
        Collections.sort(fileList);

        // fileListを降順に並べ替える．
        ArrayList<File> retList = new ArrayList<File>();
        for (int i = fileList.size() - 1; i >= 0; i--) {
            retList.add(fileList.get(i));
        }

        return retList;
    }


    /**
     * File Load & Check
     *
     * @return validation
     */
    public boolean checkBakFile(Uri uri, Context mContext) {
        BakFile bakFile = new BakFile();

        if (bakFile.readHeader(uri, mContext)) {
            // A header size of 120 or less means there is no content table, so the file is
            // rejected.
            if (bakFile.getCommonHeader().headerSize() <= 120) {
                return false;
            }
            // Version 1 files are always rejected, and so are unknown versions.
            if (BakFileCommonHeader.kFormatVer1 == bakFile.formatVersion()) {
                return false;   // v1は常にfalseをreturn
            } else if (BakFileCommonHeader.kFormatVer2 == bakFile.formatVersion()) {
                BakFileV2 bakFileV2 = new BakFileV2();
                // A full load, including the CRC check and exact length, decides validity.
                return (bakFileV2.load(uri, mContext));
            }
        }

        return false;
    }

    /**
     * File Store General
     *
     * @param context applicationContext
     * @param type    bakType
     * @param bakdata Backup data
     * @return validation
     */
    public boolean save(Context context, String type, byte[] bakdata) {
        // 保存ファイル名 Make
        String fileName = getBakFileName(type);
        // 保存フォルダ
        String  folderPath = getBakFolderPath(context, type);
        File    bakFile    = new File(folderPath, fileName);
        boolean result     = true;

        // The stream is closed by try-with-resources, and any I/O error turns the result into
        // false.
        try (FileOutputStream fos = new FileOutputStream(bakFile.getAbsolutePath())) {
            fos.write(bakdata);
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    // -------------------------------------------------------------------------------------------//
    // Private Method Of BakFileUtil
    // -------------------------------------------------------------------------------------------//

    /**
     * getFileName
     *
     * @return file name
     */
    private String getBakFileName(String bakType) {
        Date             date = new Date();
        // For type "TM", the name is "TM_" plus 14 digits plus ".bak". Two saves of one type
        // within the same second get the same name, and the later write replaces the file.
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddkkmmss");
        String fileName = bakType + "_" + sdf.format(date);
        return fileName + BAK_FILE_EXT;
    }

    /**
     * file path getter（Backup folder）
     *
     * @param context application context
     * @param type    file name
     * @return file storage path
     */
    private String getBakFolderPath(Context context, String type) {
        // Set base path
        File    bakPath = context.getExternalFilesDir(null);
        String  basePath   = (bakPath != null) ? bakPath.getPath() : null;
        // Typeでディレクトリを分ける
        String  dir        = basePath + "/";
        String  folderPath = dir + type + "/" + "backup";
        // A missing folder is created. If that fails, an empty path is returned in place of the
        // folder path.
        File    bakDir     = new File(folderPath);

        //ディレクトリが存在しない場合はディレクトリを作成する。
        if (!bakDir.exists()) {
            // 作成できなかった場合は処理を進めるためのpathは渡さない．
            return bakDir.mkdirs() ? folderPath : "";
        } else {
           return folderPath;
        }
    }
}
