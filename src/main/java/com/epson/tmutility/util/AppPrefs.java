/*
 * Static helpers that persist app settings in several private SharedPreferences files and rebuild
 * settings objects from them. One file holds the single connected printer's fields, and another
 * holds the selected positions of fixed-form receipt settings. A third holds cache-file checksums
 * together with the saved application version, a fourth the per-printer custom receipt and barcode
 * settings, and a fifth the printer chosen in the Wi-Fi setup wizard. Per-printer keys are the
 * printer name followed by a fixed suffix, so each save/load pair must spell its keys identically.
 * Loads fill in defaults for absent keys, and every write goes through commit, which writes to
 * disk before returning.
 */
package com.epson.tmutility.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.epson.tmutility.CodeData;
import com.epson.tmutility.CustomReceiptInfo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.debug.DebugLog;

import java.util.Locale;

public class AppPrefs {

	/*
	 * Shared Preference 定義
	 */
	// プリンタの設定情報	
	private final static String PREFS_PRINTER_INFO	= "PrinterInfo";
	// 定型帳票の設定情報	
	private final static String PREFS_FIXED_FORM_RECEIPT_INFO	= "FixedFormReceiptInfo";
	// 定型帳票のキャッシュファイル情報	
	private final static String PREFS_FIXED_FORM_RECEIPT_FILES_INFO	= "FixedFormReceiptFilesInfo";
	// カスタム出力の設定情報
	private final static String PREFS_CUSTOM_RECEIPT_INFO = "CustomReceiptInfo";	
	/*
	 * デバッグ
	 */
	private static DebugLog mDebugLog = new DebugLog();
	
	/**
	 * True only when a non-empty address is stored; before any savePrinterInfo the address
	 * defaults to "" and this returns false, so the result depends on the address key alone.
	 */
	public static boolean isExistPrinterInfo(Context context) {
		mDebugLog.start();
		
		boolean state = false;
		
		String address = loadPrinterAddress(context);
		if(address.length()>0){
			state = true;
		}
		
		mDebugLog.write(String.format("address = %s", address));
		mDebugLog.end();
		
		return state;
	}
	
	/**
	 * Writes twelve keys that loadPrinterInfo reads back under the same names. With
	 * SharedPreferences, a null string value removes its key, so a later load returns that key's
	 * default instead.
	 */
	public static void savePrinterInfo(Context context, final PrinterInfo info) {
		SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("devicetype", info.getDeviceType());
		edit.putString("address", info.getAddress());
		edit.putString("printerrawname", info.getPrinterRawName());
		edit.putString("printername", info.getPrinterName());
		edit.putInt("language", info.getLanguage());
		edit.putBoolean("printersetflag", info.getPrinterSetFlag());
		edit.putBoolean("languagesetflag", info.getLanguageSetFlag());
		edit.putInt("findfilter", info.getFindFilter());
		edit.putString("macAddress", info.getMacAddress());
		edit.putString("ipAddress", info.getIpAddress());
		edit.putInt("custom_support_compress", info.getCompressSupported());
		edit.putInt("printerdpi", info.getPrinterDpi());
		edit.commit();
	}

	public static PrinterInfo loadPrinterInfo(Context context) {
		mDebugLog.start();

		SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
		
		int defGMode = 0;

		int deviceType      = prefs.getInt("devicetype", 0);
		String address      = prefs.getString("address", "");
		// Unlike loadPrinterName, which falls back to "", this falls back to a printer name string
		// resource.
		String printerName  = prefs.getString("printername", 
				context.getString(R.string.printerSettings_spinner_printer_T88V));
        // The language default applies only when no language was saved: a default locale equal to
        // ja_JP gives 1, and any other locale gives 0.
        defGMode = Locale.JAPAN.equals(Locale.getDefault()) ? 1 : 0; // J.P → 1, other → 0
        int language        = prefs.getInt("language", defGMode);
        String printerRawName = prefs.getString("printerrawname", "");
		boolean printerSetFlag = prefs.getBoolean("printersetflag", false);
		boolean languageSetFlag = prefs.getBoolean("languagesetflag", false);
		// -1 is what the filter, the compression support and the dpi read as when nothing was
		// saved.
		int findFilter          = prefs.getInt("findfilter", -1);
		String macAddress	= prefs.getString("macAddress", "");
		String ipAddress	= prefs.getString("ipAddress", "");
		int compressSupported = prefs.getInt("custom_support_compress", -1);
		int printerDpi = prefs.getInt("printerdpi", -1);

		PrinterInfo info = new PrinterInfo();
		info.setDeviceType(deviceType);
		info.setAddress(address);
		info.setPrinterName(printerName);
		info.setLanguage(language);
		info.setPrinterRawName(printerRawName);
		info.setPrinterSetFlag(printerSetFlag);
		info.setLanguageSetFlag(languageSetFlag);
		info.setFindFilter(findFilter);
		info.setMacAddress(macAddress);

		// Other device types take ipAddress exactly as stored, even when it is empty. For type 0
		// with ipAddress "" and address "A", the resulting IpAddress is "A"; with ipAddress "B" it
		// stays "B".
		if (deviceType == 0) {
			// ipAddress が未設定で address が設定されている場合は address を ipAddress とする
			if (ipAddress.isEmpty() && !address.isEmpty())
				info.setIpAddress(address);
			else
				info.setIpAddress(ipAddress);
		} else {
			info.setIpAddress(ipAddress);
		}

		info.setCompressSupported(compressSupported);
		info.setPrinterDpi(printerDpi);

		mDebugLog.write(String.format("info.DeviceType = %d", info.getDeviceType()));
		mDebugLog.write(String.format("info.Address = %s", info.getAddress()));
		mDebugLog.write(String.format("info.PrinterName = %s", info.getPrinterName()));
		mDebugLog.write(String.format("info.Language = %d", info.getLanguage()));
		mDebugLog.write(String.format("info.PrinterRawName = %s", info.getPrinterRawName()));
		mDebugLog.write(String.format("info.PrinterSetFlag = %s", info.getPrinterSetFlag()==false?"false":"true"));
		mDebugLog.write(String.format("info.LanguageSetFlag = %s", info.getLanguageSetFlag()==false?"false":"true"));
		mDebugLog.write(String.format("info.FindFilter = %d", info.getFindFilter()));
		mDebugLog.write(String.format("info.MacAddress = %s", info.getMacAddress()));
		mDebugLog.write(String.format("info.IpAddress = %s", info.getIpAddress()));
		mDebugLog.write(String.format("info.CompressSupported = %d", info.getCompressSupported()));
		mDebugLog.write(String.format("info.PrinterDpi = %d", info.getPrinterDpi()));

		mDebugLog.end();

		return info;
	}	
	
	/**
	 * Returns "" when no printer has been saved, which isExistPrinterInfo treats as no printer.
	 */
	public static String loadPrinterAddress(Context context) {
		mDebugLog.start();

		SharedPreferences prefs = getPrefs(context,PREFS_PRINTER_INFO);
		String address = prefs.getString("address", "");


		mDebugLog.write(String.format("address = %s", address));
		mDebugLog.end();
	    return address;
	}

	/**
	 * Reads the raw name key "printerrawname", not the display-name key that loadPrinterName
	 * reads; returns "" when it was never saved.
	 */
	public static String loadDeviceName(Context context) {
		SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
		String deviceName = prefs.getString("printerrawname", "");
		return deviceName;
	}

	public static String loadPrinterName(Context context) {
		SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
		String deviceName = prefs.getString("printername", "");
		return deviceName;
	}

	/**
	 * 定型帳票の設定で選択された位置をローカルに保存する。
	 * @param context
	 * @param key 
	 */
	public static void saveFixedReceiptSettingSelectItemPos(Context context, String key, int pos) {
		SharedPreferences prefs = 
				getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, pos);	
		edit.commit();
	}

	/**
	 * ローカル保存されている、定型帳票の設定で選択された位置を読み込む。
	 *
	 */
	public static int loadFiexedreceiptSettingSelectItemPos(Context context, String key) {	
		// Returns position 0 when nothing was saved under key.
		SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);
		int info = prefs.getInt(key, 0);
		return info;
	}
	
	/**
	 * 定型帳票のキャッシュファイルのチェックサムを保存する
	 * @param context
	 * @param key
	 */
	public synchronized static void saveFixedReceiptFilesCheckSum(Context context, String key, String md5) {
		SharedPreferences prefs = 
				getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, md5);
		edit.commit();
	}
	/**
	 * 定型帳票のキャッシュファイルのチェックサムを取得する
	 * @param context
	 * @param key
	 * @return
	 */
		
	public static String loadFixedReceiptFilesCheckSum(Context context, String key){
		// Returns "" when no checksum was stored for key.
		SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
		return prefs.getString(key, "");
	}
	/**
	 * ファイルが存在するかどうかを判断する
	 * @param context
	 * @param key
	 * @return
	 */
	public synchronized static boolean isExistFixedReceiptFile(Context context, String key) {
		// Answers from the checksum store alone: true once any value has been saved under key,
		// whether or not a file exists. saveApplicationVersion shares this store, so the key
		// "ApplicationVersion" also reads as present once a version is saved.
		SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
		return prefs.contains(key);
	}
	/**
	 * アプリケーションのバージョンを保存する
	 * @param context
	 * @param version
	 */
	public synchronized static void saveApplicationVersion(Context context, int version) {
		// Stored in the same preferences file as the checksums, under "ApplicationVersion";
		// loadSavedApplicationVersion returns 0 until this has run.
		SharedPreferences prefs = 
				getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("ApplicationVersion", version);
		edit.commit();
	}
	/**
	 * 保存されたアプリケーションのバージョンを取得する
	 * @param context
	 * @return
	 */
	public synchronized static int loadSavedApplicationVersion(Context context){
		SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
		return prefs.getInt("ApplicationVersion", 0);
	}
	
	/**
	 * Each value comes from the printer name plus a suffix, with defaults for a printer never
	 * saved: type "0", hri "2", font "0", the two levels and max size "", module width "3", module
	 * height "162", and data from a string resource. The module-height key ends with a space;
	 * saveCodeData and checkCodeData spell it the same way, and all three must stay in step.
	 */
	public static CodeData createCodeData(Context context, final String printerName) {
	    CodeData codeData = new CodeData(printerName);
	    SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
	    
	    codeData.setCodeListType(
	        prefs.getString(printerName + "_code_list_type", Integer.toString(0)));
	    
	    codeData.setCodeListHri(
            prefs.getString(printerName + "_code_list_hri", Integer.toString(2).toString()));
	    
	    codeData.setCodeListFont(
            prefs.getString(printerName + "_code_list_font", Integer.toString(0).toString()));

	    codeData.setCodeListLevel(
            prefs.getString(printerName + "_code_list_level", ""));
	    
	    codeData.setCodeTextLevel(
            prefs.getString(printerName + "_code_text_level", ""));
	    
	    codeData.setCodeTextMaxsize(
            prefs.getString(printerName + "_code_text_maxsize", ""));
	    
        codeData.setCodeTextModuleWidth(
            prefs.getString(printerName + "_code_text_modulewidth", Integer.toString(3).toString()));
	    
        codeData.setCodeTextModuleHeight(
            prefs.getString(printerName + "_code_text_moduleheight ", Integer.toString(162).toString()));
	    
        codeData.setCodeTextData(
            prefs.getString(printerName + "_code_text_data", 
                    context.getResources().getString(R.string.bardata_upca)));
	    
	    return codeData;
	}
	
	/**
	 * Writes the same nine keys that createCodeData reads, under the printer name taken from
	 * codeData itself.
	 */
	public static void saveCodeData(Context context, final CodeData codeData) {
	    SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
	    SharedPreferences.Editor edit = prefs.edit();
	    final String printerName = codeData.getPrinterName();
	    edit.putString(printerName + "_code_list_type", codeData.getCodeListType());
	    edit.putString(printerName + "_code_list_hri", codeData.getCodeListHri());
	    edit.putString(printerName + "_code_list_font", codeData.getCodeListFont());
	    edit.putString(printerName + "_code_list_level", codeData.getCodeListLevel());
	    edit.putString(printerName + "_code_text_level", codeData.getCodeTextLevel());
	    edit.putString(printerName + "_code_text_maxsize", codeData.getCodeTextMaxsize());
	    edit.putString(printerName + "_code_text_modulewidth", codeData.getCodeTextModuleWidth());
	    edit.putString(printerName + "_code_text_moduleheight ", codeData.getCodeTextModuleHeight());
	    edit.putString(printerName + "_code_text_data", codeData.getCodeTextData());
	    edit.commit();
	}
	
	/**
     * プリンタ名に対応するカスタム出力の設定を読み込む
     * @param default_text テキストの既定値のリソースID
     * @return
     */
    public static CustomReceiptInfo createCustomReceiptInfo(Context context, final String printerName, int default_text) {
        // The text falls back to the string resource default_text, the five flags fall back to
        // false, and the paper width falls back to a value derived from the printer's
        // configuration.
        CustomReceiptInfo customReceiptInfo = new CustomReceiptInfo(printerName);
        SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
        final String imagePath = prefs.getString(printerName + "_custom_image", "");
        customReceiptInfo.setImagePath(imagePath);
        customReceiptInfo.setText(
                prefs.getString(printerName + "_custom_text", context.getString(default_text)));
        customReceiptInfo.setUseAutocut(
                prefs.getBoolean(printerName + "_custom_checkbox_autocut", false));
        customReceiptInfo.setUseDrawer(
                prefs.getBoolean(printerName + "_custom_checkbox_drawer", false));
        customReceiptInfo.setUseImage(
                prefs.getBoolean(printerName + "_custom_checkbox_image", false));
        customReceiptInfo.setUseBarcode(
                prefs.getBoolean(printerName + "_custom_checkbox_barcode", false));
        customReceiptInfo.setUseCompress(
                prefs.getBoolean(printerName + "_custom_checkbox_compress", false));
        // Java evaluates getDefaultPaperWidthKey before getString, so the configured default is
        // looked up and parsed on every call, even when a width is stored.
        customReceiptInfo.setPaperWidth(
                prefs.getString(printerName + "_custom_paper_width", getDefaultPaperWidthKey(printerName)));
        
        return customReceiptInfo;
    }
	
    /**
     * カスタム出力の設定を保存する
     * @param customReceiptInfo 保存する設定
     */
    public static void saveCustomReceiptInfo(Context context, CustomReceiptInfo customReceiptInfo) {
        // Key names mirror createCustomReceiptInfo; a null image path, text or width removes its
        // key, so the next load returns that default.
        SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
        SharedPreferences.Editor edit = prefs.edit();
        final String printerName = customReceiptInfo.getPrinterName();
        edit.putString(printerName + "_custom_image", customReceiptInfo.getImagePath());
        edit.putString(printerName + "_custom_text", customReceiptInfo.getText());
        edit.putBoolean(printerName + "_custom_checkbox_autocut", 
                customReceiptInfo.isUseAutocut());
        edit.putBoolean(printerName + "_custom_checkbox_drawer", 
                customReceiptInfo.isUseDrawer());
        edit.putBoolean(printerName + "_custom_checkbox_image", 
                customReceiptInfo.isUseImage());
        edit.putBoolean(printerName + "_custom_checkbox_barcode", 
                customReceiptInfo.isUseBarcode());
        edit.putBoolean(printerName + "_custom_checkbox_compress", 
                customReceiptInfo.isUseCompress());
        edit.putString(printerName + "_custom_paper_width", customReceiptInfo.getPaperWidth());
        edit.commit();
    }
    
    /**
     * 選択されたプリンタ名をローカルに保存する
     * @param context
     * @param printerName 選択されたプリンタ名
     */
	public synchronized static void saveWiFiSetupWizardSelectPrinter(Context context, String printerName) {
		// Uses its own preferences file, "WiFiSetupWizardInfo", with a single key;
		// loadWiFiSetupWizardSelectPrinter returns "" until this has run.
		SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("wifi_setup_select_printer", printerName);	
		edit.commit();
	}
	/**
	 * ローカル保存されている、選択されたプリンタ名を読み込む
	 * @param context
	 * @return
	 */
	public synchronized static String loadWiFiSetupWizardSelectPrinter(Context context) {	
		SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");		
		return prefs.getString("wifi_setup_select_printer", "");
	}
	
	private static synchronized SharedPreferences getPrefs(Context context, final String prefName) {
	    // All preference files are opened here in private mode. The lock is the class itself,
	    // which the synchronized public methods already hold, so calls from them re-enter it.
	    return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 保存されているコード種別が既知の種別のいずれでもない場合、
	 * そのプリンタのコード設定をプリファレンスから削除する
	 */
	public synchronized static void checkCodeData(Context context){
		// Code types are compared as strings; a stored type equal to none of these thirteen, such
		// as "12", causes deletion, while "100" is kept.
		String CODE_TYPE[]       = {"0","1","2","3","4","5","6","7","8","9","10","11","100"};
		PrinterConfigurationManager _printerConfigManager = PrinterConfigurationManager.getInstance();
		String[] namelist = _printerConfigManager.getPrinterList();
		
		for(int i=0; i<namelist.length; i++){
			// Absent keys load as defaults, so a printer never configured yields type "0" and is
			// left untouched.
			CodeData cd = createCodeData(context, namelist[i]);
			String temp = cd.getCodeListType();
			boolean find = false;
			// 種別がリスト中に存在するか？
			for(int j=0;j<CODE_TYPE.length;j++){
				if(temp.equals(CODE_TYPE[j])){
					find = true;
					break;
				}
			}
			// 無ければプリファレンスの中身を削除する
			if(!find){
				// Removing the nine keys makes the next createCodeData for this printer return all
				// defaults; each printer found invalid gets its own commit.
				SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
				SharedPreferences.Editor edit = prefs.edit();
				edit.remove(namelist[i] + "_code_list_type");
				edit.remove(namelist[i] + "_code_list_hri");
				edit.remove(namelist[i] + "_code_list_font");
				edit.remove(namelist[i] + "_code_list_level");
				edit.remove(namelist[i] +  "_code_text_level");
				edit.remove(namelist[i] + "_code_text_maxsize");
				edit.remove(namelist[i] + "_code_text_modulewidth");
				edit.remove(namelist[i] + "_code_text_moduleheight ");
				edit.remove(namelist[i] + "_code_text_data");
				edit.commit();
			}
		}
		return;
	}
	
	
	/**
	 * 指定されたプリンタの設定から用紙幅"paper_width"の既定値を取得し、対応するキー名を返す。
	 * @param PrinterName プリンタ名 
	 */
	private static String getDefaultPaperWidthKey(final String PrinterName) {
        // Maps the printer's configured "paper_width" code to a width value: 2 gives "58", 3 "60",
        // 4 "69_5", 5 "76", and 6 or any other number "80". For example, a configured "4" returns
        // "69_5". Integer.parseInt throws NumberFormatException when the configured value is not a
        // decimal integer.
        PrinterConfigurationManager printerConfigManager =
                PrinterConfigurationManager.getInstance();

        String paper_width = printerConfigManager.getPrinterConfiguration(PrinterName).getPrinterDefault("paper_width");
        String ret= "80"; // 既定値は 80
        switch(Integer.parseInt(paper_width)) {
	        case 2: ret = "58";   break;
	        case 3: ret = "60";   break;
	        case 4: ret = "69_5"; break;
	        case 5: ret = "76";   break;
	        case 6: ret = "80";   break;
	        default:
        }
        return ret;
    }
	
}
