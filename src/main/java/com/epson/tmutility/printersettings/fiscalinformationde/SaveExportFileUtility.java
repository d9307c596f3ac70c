/*
 * Builds the names used for export archives. The file name is the printer name, "_", the current
 * local time and ".tar". The folder is the app's external files directory, then the printer name,
 * then "fiscal_export". getExportFolder creates the folder when it is missing and returns an empty
 * string if creation fails.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.app.Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveExportFileUtility {

    /** Exportファイル格納フォルダ */
    private static final String EXPORT_FOLDER_NAME  = "fiscal_export";
    /** Exportファイル名拡張子 */
    private static final String EXPORT_FILE_EXT     = ".tar";

    /** プリンタ名 */
    private String mPrinterName = "";

    /**
     * コンストラクタ
     *
     * @param printerName プリンタ名
     */
    SaveExportFileUtility(String printerName) {
        // Used both as the file name prefix and as a folder level, so it must be valid as part of
        // a path.
        mPrinterName = printerName;
    }

    /**
     * Exportファイル名を作成します。現在日時を生成し、
     * デバイス別名を先頭にします
     *
     * @return exportFileName Exportファイル名
     */
    String getExportFileName() {

        // デバイス別名
        String exportFileName = mPrinterName;

        // 日時
        Date date = new Date();
        // "kk" formats hours as 1 to 24, so times in the midnight hour show 24 instead of 00. For
        // a printer named "TM", the result looks like "TM_" followed by 14 digits and ".tar".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
        String dateStr = sdf.format(date);

        // デバイス別名＋名前
        exportFileName += "_";
        exportFileName += dateStr;
        exportFileName += EXPORT_FILE_EXT;

        return exportFileName;
    }

    /**
     * Exportファイル格納フォルダ名称を作成します。外部ファイルディレクトリのパスに、
     * 「プリンタ名」「EXPORT_FOLDER_NAME」をつけて作成したパスを返します。
     *
     * @return exportFolderName Exportファイル格納フォルダ
     */
    String getExportFolder(Activity activity) {

        // Exportファイル名
        String exportFolderName;

        // 外部ディレクトリの場所を取得します
        File escDir = activity.getExternalFilesDir(null);
        String escPath = null;
        if (escDir != null) {
            escPath = escDir.getPath();
        }
        // 上記パス＋"/"
        exportFolderName = escPath;
        exportFolderName += "/";

        // 上記パス＋プリンタ名
        exportFolderName += mPrinterName;

        // 上記パス＋"/"
        exportFolderName += "/";

        // 上記パス＋Exportファイル格納フォルダ
        exportFolderName += EXPORT_FOLDER_NAME;

        // ファイルを検索
        File file = new File(exportFolderName);
        // An existing folder is returned as it is. If mkdirs fails, the result is an empty string,
        // which callers must check before using it as a path.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // フォルダが存在しない場合、フォルダ生成失敗時
                exportFolderName = "";
            }
        }
        return exportFolderName;
    }
}
