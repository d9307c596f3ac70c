/*
 * Builds where and under what name a logo file is saved: a folder named after the printer with a
 * logo subfolder under the app's external files directory, and a file name made of the printer
 * name, the current time and the .tlg extension.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.app.Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 外部ストレージに保存する場所と名前を生成するユーティリティクラス
 */
public class SaveLogoUtility {
    private static final String LOGO_FOLDER_NAME = "logo";
    private static final String LOGO_FILE_EXT = ".tlg";
    private String mPrinterName;            //プリンターの名前

    /**
     * コンストラクタ
     * @param printerName プリンター名
     */
    protected SaveLogoUtility(String printerName) {
        mPrinterName = printerName;
    }

    /**
     * プリンター名と現在日時からロゴのファイル名を生成
     * @return ロゴのファイル名
     */
    protected String createLogoFileName() {
        String type = mPrinterName;
        Date date = new Date();
        // kk is the hour of day from 1 to 24, so the name contains no separators and sorts by
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddkkmmss");
        String fileName = type + "_" + simpleDateFormat.format(date);
        return fileName + LOGO_FILE_EXT;
    }

    /**
     * プリンターデータの情報で保存先のフォルダを作成
     *
     * @param activity
     * @return 作成したフォルダのfilePath。作成できない場合は空文字
     */
    protected String createSaveFolder(Activity activity) {
        String result;
        //外部ストレージを参照して準備
        File myDir = activity.getExternalFilesDir(null);

        //対象プリンターのフォルダー参照
        result = myDir.getPath() + "/"
                + mPrinterName + "/"
                + LOGO_FOLDER_NAME;

        File saveFolder = new File(result);

        // An existing folder is returned as is; only a failed mkdirs turns the result into an
        // empty string, which callers must check.
        if (saveFolder.exists() == false) {
            if (saveFolder.mkdirs() == false) {
                result = "";
            }
        }

        return result;
    }
}
