/*
 * Builds the file name and folder for a printer's saved logo files. The name is the printer name,
 * an underscore, a timestamp and ".tlg". The folder is <app external files dir>/<printer
 * name>/logo, created on demand.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * ロゴファイル用ユーティリティ クラス
 *
 */
public class SaveLogoUtility {
	
	//プリンタ名
	private String mPrinterName = "";


	private static final String LOGO_FILE_EXT = ".tlg";
	private static final String LOGO_FOLDER_NAME = "logo";
	
	/**
	 * コンストラクタ
	 * @param printerName プリンタ名
	 */
	protected SaveLogoUtility(String printerName) {
		this.mPrinterName = printerName;
	}
	
	/**
	 * 保存するTLGファイル名を作る
	 * @return TLGファイル名
	 */
	@SuppressLint("SimpleDateFormat")
	protected String createLogoFileName() {

		String logoFileName = mPrinterName;
		Date data = new Date();
		// Pattern letter kk gives hours 1–24, so the first hour of the day appears as 24, not 00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
		logoFileName += "_";
		logoFileName += sdf.format(data);
		logoFileName += LOGO_FILE_EXT;
		
		return logoFileName;
	}
	
	/**
	 * 保存フォルダパスをつくる
	 * @return 保存フォルダパス（作成できない場合は空文字）
	 */
	protected String createSaveFolder(Activity activity) {
		// App-specific external storage directory, with the printer name and "logo" appended as
		// subfolders.
		String appPath = activity.getExternalFilesDir(null).getPath();
		appPath += "/";
		appPath += mPrinterName;
		appPath += "/";
		appPath += LOGO_FOLDER_NAME;
		
		File file = new File(appPath);
		// An existing folder is returned unchanged; mkdirs runs only when the path is missing.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				appPath = "";
			}
		}
		
		return appPath;
	}

}
