/*
 * Persists printer connection details, barcode and custom receipt settings, fixed-form receipt
 * checksums, the Wi-Fi wizard choice and firmware update lists. Each concern has its own private
 * SharedPreferences file, and every file is opened through getPrefs. Per-printer values share a
 * file under keys built from the printer name plus a suffix, so each save method and its matching
 * load or cleanup method must use identical key strings. Reads fall back to a default for each
 * missing key, so callers can read before anything was saved. Most writers use commit(), which
 * blocks until the data is written; the two firmware writers use apply(), which writes in the
 * background.
 */
package com.epson.tmutility.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.epson.tmutility.R;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.debug.DebugLog;
import com.epson.tmutility.firmwareupdate.FirmwareAvailabilityInfo;
import com.epson.tmutility.receipt.CodeData;
import com.epson.tmutility.receipt.CustomReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs
{
    /**
     * Shared by every call; isExistPrinterInfo and loadPrinterAddress wrap their work in start/end
     * and log the address they read.
     */
    private static DebugLog mDebugLog = new DebugLog();

    /**
     * Names of separate preference files, so keys in one file never clash with keys in another.
     */
    private static final String PREFS_PRINTER_INFO = "PrinterInfo";
    private static final String PREFS_FIXED_FORM_RECEIPT_INFO = "FixedFormReceiptInfo";
    /**
     * Besides one checksum per receipt file name, this file also holds the ApplicationVersion key
     * written by saveApplicationVersion.
     */
    private static final String PREFS_FIXED_FORM_RECEIPT_FILES_INFO = "FixedFormReceiptFilesInfo";
    /**
     * Holds both code data and custom receipt settings for every printer, told apart only by key
     * suffix.
     */
    private static final String PREFS_CUSTOM_RECEIPT_INFO = "CustomReceiptInfo";

    /**
     * Every member is static, so no instance is needed to use this class.
     */
    public AppPrefs()
    {
    }

    /**
     * プリンター情報が存在するかを返します.
     * @param context アプリケーションコンテキスト
     * @return true:プリンター情報あり false:プリンター情報無し
     */
    public static boolean isExistPrinterInfo(Context context)
    {
        mDebugLog.start();

        String value = loadPrinterAddress(context);
        // Presence depends only on a non-empty stored address and no other printer key is checked,
        // so a save with an empty address reads as no printer.
        boolean ret = (value.length() > 0);

        mDebugLog.write(String.format("address = %s", value));
        mDebugLog.end();

        return ret;
    }

    /**
     * プリンター情報を保存します.
     * @param context アプリケーションコンテキスト
     * @param printerInfo プリンター情報
     */
    public static void savePrinterInfo(final Context context, final PrinterInfo printerInfo)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        // Each key here must match the key read in loadPrinterInfo; address, printerrawname and
        // printername are also read on their own by loadPrinterAddress, loadDeviceName and
        // loadPrinterName.
        editor.putInt("devicetype", printerInfo.getDeviceType());
        editor.putString("address", printerInfo.getAddress());
        editor.putString("printerrawname", printerInfo.getPrinterRawName());
        editor.putString("printername", printerInfo.getPrinterName());
        editor.putInt("language", printerInfo.getLanguage());
        editor.putBoolean("printersetflag", printerInfo.getPrinterSetFlag());
        editor.putBoolean("languagesetflag", printerInfo.getLanguageSetFlag());
        editor.putInt("findfilter", printerInfo.getFindFilter());
        editor.putString("macAddress", printerInfo.getMacAddress());
        editor.putString("ipAddress", printerInfo.getIpAddress());
        editor.putInt("custom_support_compress", printerInfo.getCompressSupported());
        editor.putInt("printerdpi", printerInfo.getPrinterDpi());
        editor.putBoolean("slip_unit", printerInfo.isSlipUnit());
        editor.putBoolean("endorsement_unit", printerInfo.isEndorsementUnit());
        editor.putBoolean("validation_unit", printerInfo.isValidationUnit());
        editor.putBoolean("micr_unit", printerInfo.isMicrUnit());
        editor.putBoolean("barcode_scanner", printerInfo.isBarcodeScanner());
        // All seventeen values go out in one edit, and commit() writes synchronously, so a load
        // right after this call sees every value.
        editor.commit();
    }

    /**
     * プリンター情報を読込みます.
     * @param context アプリケーションコンテキスト
     * @return プリンター情報
     */
    public static PrinterInfo loadPrinterInfo(final Context context) {

        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);

        int devicetype = prefs.getInt("devicetype", 0);
        String address = prefs.getString("address", "");
        // The default name comes from a string resource, unlike loadPrinterName, which defaults to
        // an empty string.
        String printerName = prefs.getString("printername", context.getString(R.string.printerSettings_spinner_printer_T88V));
        // With no saved value, the language is 1 when the default locale equals Locale.JAPAN
        // (language ja, country JP) and 0 otherwise; a plain "ja" locale with no country also
        // gives 0.
        int language = prefs.getInt("language", Locale.JAPAN.equals(Locale.getDefault()) ? 1 : 0);
        String printerRawname = prefs.getString("printerrawname", "");
        boolean printersetflag = prefs.getBoolean("printersetflag", false);
        boolean languagesetflag = prefs.getBoolean("languagesetflag", false);
        int findfilter = prefs.getInt("findfilter", -1);
        String macaddress = prefs.getString("macAddress", "");
        String ipaddress = prefs.getString("ipAddress", "");
        // Unsaved compression support and DPI read as the UNKNOWN markers, both -1, rather than as
        // a real setting.
        int custom_support_compress = prefs.getInt("custom_support_compress", Constants.IMAGE_COMPRESS_UNKNOWN);
        int printerdpi = prefs.getInt("printerdpi", Constants.PRINTER_DPI_UNKOWN);

        PrinterInfo retInfo = new PrinterInfo();
        retInfo.setDeviceType(devicetype);
        retInfo.setAddress(address);
        retInfo.setPrinterName(printerName);
        retInfo.setLanguage(language);
        retInfo.setPrinterRawName(printerRawname);
        retInfo.setPrinterSetFlag(printersetflag);
        retInfo.setLanguageSetFlag(languagesetflag);
        retInfo.setFindFilter(findfilter);
        retInfo.setMacAddress(macaddress);

        // デバイス種別0でIPアドレス未保存の場合はアドレスを代用
        if (devicetype == 0) {
            // Example: with type 0, an empty ipAddress and address "A", the IP becomes "A". A
            // non-empty ipAddress is always used as is, and for any other type an empty ipAddress
            // stays empty.
            if(ipaddress.isEmpty() && !address.isEmpty())
                retInfo.setIpAddress(address);
            else
                retInfo.setIpAddress(ipaddress);
        }
        else
            retInfo.setIpAddress(ipaddress);

        retInfo.setCompressSupported(custom_support_compress);
        retInfo.setPrinterDpi(printerdpi);

        // Unit flags are read straight from prefs and default to false when never saved.
        retInfo.setSlipUnit(prefs.getBoolean("slip_unit", false));
        retInfo.setEndorsementUnit(prefs.getBoolean("endorsement_unit", false));
        retInfo.setValidationUnit(prefs.getBoolean("validation_unit", false));
        retInfo.setMicrUnit(prefs.getBoolean("micr_unit", false));
        retInfo.setBarcodeScanner(prefs.getBoolean("barcode_scanner", false));

        return retInfo;
    }

    /**
     * アドレスを読込みます.
     * @param context アプリケーションコンテキスト
     * @return プリンタアドレス
     */
    public static String loadPrinterAddress(final Context context)
    {
        mDebugLog.start();

        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // Returns an empty string when no printer was saved; isExistPrinterInfo relies on that.
        String ret = prefs.getString("address", "");

        mDebugLog.write(String.format("address = %s", ret));
        mDebugLog.end();

        return ret;
    }

    /**
     * プリンター名を読込みます.
     * @param context アプリケーションコンテキスト
     * @return プリンター名（生の文字列）
     */
    public static String loadDeviceName(final Context context)
    {

        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // Returns the raw name stored under printerrawname, not the display name, and an empty
        // string when unsaved.
        return prefs.getString("printerrawname", "");
    }

    /**
     * プリンター名を読込みます.
     * @param context アプリケーションコンテキスト
     * @return プリンター名
     */
    public static String loadPrinterName(final Context context)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // Empty when unsaved, whereas loadPrinterInfo substitutes a resource default for the same
        // key.
        return prefs.getString("printername", "");
    }

    /**
     * 選択アイテム位置を保存します.
     * @param context アプリケーションコンテキスト
     * @param printer_name プリンター名
     * @param item_pos 選択アイテム位置
     */
    public static void saveFixedReceiptSettingSelectItemPos(final Context context, final String printer_name, final int item_pos)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        // The printer name itself is the key, so each printer keeps one position and a later save
        // replaces it.
        editor.putInt(printer_name, item_pos);
        editor.commit();
    }

    /**
     * 選択アイテム位置を読込みます.
     * @param context アプリケーションコンテキスト
     * @param printer_name プリンター名
     * @return 選択アイテム位置
     */
    public static int loadFiexedreceiptSettingSelectItemPos(final Context context, final String printer_name)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);
        // A printer with no saved position gets FIXED_FORM_RECEIPT_DEFAULT_SELECTED_ITEM_POSITION,
        // which is 0.
        return prefs.getInt(printer_name, Constants.FIXED_FORM_RECEIPT_DEFAULT_SELECTED_ITEM_POSITION);
    }

    /**
     * 定形レシートファイルのチェックサムを格納します.
     * @param context アプリケーションコンテキスト
     * @param filename ファイル名
     * @param checksum チェックサム値
     */
    public static synchronized void saveFixedReceiptFilesCheckSum(final Context context, final String filename, final String checksum)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        // There is one key per file name, so saving again overwrites the earlier checksum.
        editor.putString(filename, checksum);
        editor.commit();
    }

    /**
     * 定形レシートファイルのチェックサムを取得します.
     * @param context アプリケーションコンテキスト
     * @param filename ファイル名
     * @return チェックサム値
     */
    public static String loadFixedReceiptFilesCheckSum(final Context context, final String filename)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        // An empty result means no checksum was saved for this file name.
        return prefs.getString(filename, "");
    }

    /**
     * 定形レシートファイルの存在確認を行います.
     * @param context アプリケーションコンテキスト
     * @param filename ファイル名
     * @return true:存在する false:存在しない
     */
    public static synchronized boolean isExistFixedReceiptFile(final Context context, final String filename)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        // Checks only that the key is present, so a file saved with an empty checksum still counts
        // as existing.
        return prefs.contains(filename);
    }

    /**
     * バージョンコードを保存します.
     * @param context アプリケーションコンテキスト
     * @param versioncode バージョンコード値
     */
    public static synchronized void saveApplicationVersion(final Context context, final int versioncode)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored in the checksum file, beside the file-name keys.
        editor.putInt("ApplicationVersion", versioncode);
        editor.commit();
    }

    /**
     * 保存されているバージョンコードを取得します.
     * @param context アプリケーションコンテキスト
     * @return バージョンコード値
     */
    public static synchronized int loadSavedApplicationVersion(final Context context)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        // Returns 0 when no version was ever saved.
        return prefs.getInt("ApplicationVersion", 0);
    }

    /**
     * コードデータを作成します.
     * @param context アプリケーションコンテキスト
     * @param printer_name プリンター名
     * @return コードデータ
     */
    public static CodeData createCodeData(Context context, String printer_name) {

        CodeData codeData = new CodeData(printer_name);
        SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);

        // Every key is the printer name plus a suffix, and the same suffixes appear in
        // saveCodeData and checkCodeData, so renaming one means changing all three.
        codeData.setCodeListType(prefs.getString(printer_name + "_code_list_type",
                Integer.toString(0)));
        // Defaults when nothing is saved: type "0", hri "2", font "0", empty levels and max size,
        // module width "3" and height "162" from Constants, and text data from a string resource.
        codeData.setCodeListHri(prefs.getString(printer_name + "_code_list_hri",
                Integer.toString(2).toString()));
        codeData.setCodeListFont(prefs.getString(printer_name + "_code_list_font",
                Integer.toString(0).toString()));
        codeData.setCodeListLevel(prefs.getString(printer_name + "_code_list_level",
                ""));
        codeData.setCodeTextLevel(prefs.getString(printer_name + "_code_text_level",
                ""));
        codeData.setCodeTextMaxsize(prefs.getString(printer_name + "_code_text_maxsize",
                ""));
        codeData.setCodeTextModuleWidth(prefs.getString(printer_name + "_code_text_modulewidth",
                Integer.toString(Constants.DEFAULT_TEXT_MODULE_WIDTH).toString()));
        // This key ends in a space, and saveCodeData and checkCodeData use the same spelling; a
        // saved height is found only while all three match.
        codeData.setCodeTextModuleHeight(prefs.getString(printer_name + "_code_text_moduleheight ",
                Integer.toString(Constants.DEFAULT_TEXT_MODULE_HEIGHT).toString()));
        codeData.setCodeTextData(prefs.getString(printer_name + "_code_text_data",
                context.getResources().getString(R.string.bardata_upca)));

        return codeData;
    }

    /**
     * コードデータを保存します.
     * @param context アプリケーションコンテキスト
     * @param codeData コードデータ
     */
    public static void saveCodeData(final Context context, final CodeData codeData)
    {
        SharedPreferences prefs = getPrefs(context, AppPrefs.PREFS_CUSTOM_RECEIPT_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        String printername = codeData.getPrinterName();

        // Every value is stored as a string, and createCodeData reads each one back without
        // parsing.
        editor.putString(printername + "_code_list_type", codeData.getCodeListType());
        editor.putString(printername + "_code_list_hri", codeData.getCodeListHri());
        editor.putString(printername + "_code_list_font", codeData.getCodeListFont());
        editor.putString(printername + "_code_list_level", codeData.getCodeListLevel());
        editor.putString(printername + "_code_text_level", codeData.getCodeTextLevel());
        editor.putString(printername + "_code_text_maxsize", codeData.getCodeTextMaxsize());
        editor.putString(printername + "_code_text_modulewidth", codeData.getCodeTextModuleWidth());
        editor.putString(printername + "_code_text_moduleheight ", codeData.getCodeTextModuleHeight());
        editor.putString(printername + "_code_text_data", codeData.getCodeTextData());
        editor.commit();
    }

    /**
     * カスタムレシート情報を作成します.
     * @param context アプリケーションコンテキスト
     * @param printer_name プリンター名
     * @param customTextId カスタムテキストサンプルのID
     * @return カスタムレシート情報
     */
    public static CustomReceiptInfo createCustomReceiptInfo(Context context, String printer_name, int customTextId) {

        CustomReceiptInfo customReceiptInfo = new CustomReceiptInfo(printer_name);
        SharedPreferences prefs = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);

        // Defaults when unsaved: an empty image path, text from the customTextId resource, autocut
        // on, and every other flag off.
        customReceiptInfo.setImagePath(prefs.getString(printer_name + "_custom_image_uri_path", ""));
        customReceiptInfo.setText(prefs.getString(printer_name + "_custom_text",
                context.getString(customTextId)));
        customReceiptInfo.setUseAutocut(prefs.getBoolean(printer_name + "_custom_checkbox_autocut", true));
        customReceiptInfo.setUseDrawer(prefs.getBoolean(printer_name + "_custom_checkbox_drawer", false));
        customReceiptInfo.setUseImage(prefs.getBoolean(printer_name + "_custom_checkbox_image", false));
        customReceiptInfo.setUseBarcode(prefs.getBoolean(printer_name + "_custom_checkbox_barcode", false));
        customReceiptInfo.setUseCompress(prefs.getBoolean(printer_name + "_custom_checkbox_compress", false));
        // getDefaultPaperWidthKey runs on every call, even when a width is saved, because the
        // default argument is evaluated before getString; any exception it throws reaches the
        // caller.
        customReceiptInfo.setPaperWidth(prefs.getString(printer_name + "_custom_paper_width", getDefaultPaperWidthKey(printer_name)));

        return customReceiptInfo;
    }

    /**
     * カスタムレシート情報を保存します.
     * @param context アプリケーションコンテキスト
     * @param customReceiptInfo カスタムレシート情報
     */
    public static void saveCustomReceiptInfo(final Context context, final CustomReceiptInfo customReceiptInfo)
    {
        SharedPreferences prefs = getPrefs(context, AppPrefs.PREFS_CUSTOM_RECEIPT_INFO);
        SharedPreferences.Editor editor = prefs.edit();
        String printername = customReceiptInfo.getPrinterName();

        // These keys must mirror createCustomReceiptInfo exactly; they share the custom receipt
        // file with the code data keys and differ only by suffix.
        editor.putString(printername + "_custom_image_uri_path", customReceiptInfo.getImagePath());
        editor.putString(printername + "_custom_text", customReceiptInfo.getText());
        editor.putBoolean(printername + "_custom_checkbox_autocut", customReceiptInfo.isUseAutocut());
        editor.putBoolean(printername + "_custom_checkbox_drawer", customReceiptInfo.isUseDrawer());
        editor.putBoolean(printername + "_custom_checkbox_image", customReceiptInfo.isUseImage());
        editor.putBoolean(printername + "_custom_checkbox_barcode", customReceiptInfo.isUseBarcode());
        editor.putBoolean(printername + "_custom_checkbox_compress", customReceiptInfo.isUseCompress());
        editor.putString(printername + "_custom_paper_width", customReceiptInfo.getPaperWidth());
        editor.commit();
    }

    /**
     * Wi-Fiセットアップウィザードで選択中のプリンター名を保存します.
     * @param context アプリケーションコンテキスト
     * @param printer_name プリンター名
     */
    public static synchronized void saveWiFiSetupWizardSelectPrinter(final Context context, final String printer_name)
    {
        // A separate file with one key, so a later save replaces the earlier choice.
        SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wifi_setup_select_printer", printer_name);
        editor.commit();
    }

    /**
     * Wi-Fiセットアップウィザードで選択中のプリンター名を読込みます.
     * @param context アプリケーションコンテキスト
     * @return プリンター名
     */
    public static synchronized String loadWiFiSetupWizardSelectPrinter(final Context context)
    {
        SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");
        // Returns an empty string when no printer has been chosen.
        return prefs.getString("wifi_setup_select_printer", "");
    }

    /**
     * SharedPreferences を取得します.
     * @param context アプリケーションコンテキスト
     * @param name preference ファイル名
     * @return SharedPreferences
     */
    private static synchronized SharedPreferences getPrefs(final Context context, final String name)
    {
        // MODE_PRIVATE limits the file to this app. Being synchronized, this method takes the same
        // AppPrefs class lock as the other synchronized methods here.
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * 保存されているコードリスト種別がサポート対象外の場合にコードデータの選択パラメータを削除します.
     * @param context アプリケーションコンテキスト
     */
    public static synchronized void checkCodeData(final Context context)
    {
        // Accepted code list types as strings; a stored type outside this set triggers a reset.
        // "100" is the value of Constants.CODE_TYPE_2D_DIGIT.
        String[] codelist = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "100" };
        String[] printerlist = PrinterConfigurationManager.getInstance().getPrinterList();

        for(int i=0;i<printerlist.length;i++)
        {
            // createCodeData returns "0" when no type is stored, and "0" is in the list, so only a
            // saved value outside the list leads to removal.
            CodeData codeData = AppPrefs.createCodeData(context, printerlist[i]);
            String codelisttype = codeData.getCodeListType();

            boolean exist = false;
            for(int j=0;j<codelist.length;j++)
            {
                if(codelisttype.equals(codelist[j]))
                {
                    exist = true;
                    break;
                }
            }

            // Example: a stored type "12" is not found, so all nine code keys for that printer are
            // removed, and the next createCodeData returns its defaults.
            if(exist == false)
            {
                SharedPreferences prefs = getPrefs(context, AppPrefs.PREFS_CUSTOM_RECEIPT_INFO);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(printerlist[i] + "_code_list_type");
                editor.remove(printerlist[i] + "_code_list_hri");
                editor.remove(printerlist[i] + "_code_list_font");
                editor.remove(printerlist[i] + "_code_list_level");
                editor.remove(printerlist[i] + "_code_text_level");
                editor.remove(printerlist[i] + "_code_text_maxsize");
                editor.remove(printerlist[i] + "_code_text_modulewidth");
                // The trailing space matches the key written by saveCodeData.
                editor.remove(printerlist[i] + "_code_text_moduleheight ");
                editor.remove(printerlist[i] + "_code_text_data");
                // One commit per affected printer; printers whose type is accepted are left
                // untouched.
                editor.commit();
            }
        }

    }

    /**
     * プリンター定義のデフォルト幅を取得します.
     * @param printerName プリンター名
     * @return プリンターのデフォルト幅
     */
    private static String getDefaultPaperWidthKey(final String printerName)
    {
        // The printer's configured paper_width default must parse as an int; a non-numeric value
        // throws NumberFormatException to the caller.
        int paperSize = Integer.parseInt( PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName).
                getPrinterDefault("paper_width") );

        // Codes 2 to 5 map to the strings below, and any other code, such as 1 or 6, yields "80".
        // For example, paper_width "4" returns "69_5".
        String paperSizeString = "80";

        if(paperSize == 2)
        {
            paperSizeString = "58";
        }
        else if(paperSize == 3)
        {
            paperSizeString = "60";
        }
        else if(paperSize == 4)
        {
            paperSizeString = "69_5";
        }
        else if(paperSize == 5)
        {
            paperSizeString = "76";
        }

        return paperSizeString;
    }

    /**
     * Serialises one printer's list as a JSON object holding a Rev marker and a FirmwareInfoList
     * array, stored under the printer name plus UPDATABLE_FIRMWARES_KEY; loadFirmwareUpdateInfo
     * reads it back.
     */
    public static void saveFirmwareUpdateInfo(Context context, List<FirmwareAvailabilityInfo> info, String printerName)
    {
        SharedPreferences prefs = getPrefs(context, PREFS_FIRMWARE_UPDATE_INFO);
        SharedPreferences.Editor editor = prefs.edit();

        JSONObject jsonObject = new JSONObject();
        try {
            // JSON文字列要素のバージョン情報を追記
            jsonObject.put("Rev", "1");

            // 各FirmwareInfoを文字列で要素に保存
            JSONArray firmwareInfoJsonArray = new JSONArray();

            // Uses the same pattern as loadFirmwareUpdateInfo; the two must stay identical for
            // saved dates to parse back.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for(FirmwareAvailabilityInfo f: info){
                JSONObject firmwareObject = new JSONObject();
                String firmwareVersion = "";
                // Only a version with exactly one space is kept, as its first word: "1.0 X" stores
                // "1.0", while "1.0" or "1.0 X Y" store an empty string. On load, a space and the
                // Derivative are appended to rebuild the full text.
                String[] candidate = f.firmwareVersion.split(" ");
                if(candidate.length == 2) {
                    firmwareVersion = candidate[0];
                }
                firmwareObject.put("FirmwareVersion", firmwareVersion);
                firmwareObject.put("ModelName", f.modelName);
                firmwareObject.put("Derivative", f.derivative);
                firmwareObject.put("CRC", f.crc);
                firmwareObject.put("Filename", f.filename);
                String downloadedDate = "";
                // A null date is stored as an empty string, which the load side turns back into
                // null through ParseException.
                if(f.downloadedDate != null)
                    downloadedDate = format.format(f.downloadedDate.getTime());
                firmwareObject.put("DownloadedDate", downloadedDate);
                firmwareInfoJsonArray.put(firmwareObject);
            }
            jsonObject.put("FirmwareInfoList", firmwareInfoJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is written, and any earlier list for this printer stays as
            // it was.
            return;
        }

        editor.putString(printerName + UPDATABLE_FIRMWARES_KEY, jsonObject.toString());
        // apply() returns before the data reaches disk.
        editor.apply();
    }

    /**
     * Returns an empty list, never null, when nothing is stored, the Rev differs or the JSON
     * cannot be read.
     */
    public static List<FirmwareAvailabilityInfo> loadFirmwareUpdateInfo(Context context, String printerName) {
        List<FirmwareAvailabilityInfo> retInfo = new LinkedList<>();

        SharedPreferences prefs = getPrefs(context, PREFS_FIRMWARE_UPDATE_INFO);

        try {
            // An empty stored string makes the JSONObject constructor throw JSONException, which
            // leads to the empty list.
            JSONObject jsonObject = new JSONObject(prefs.getString(printerName + UPDATABLE_FIRMWARES_KEY, ""));

            // JSON文字列要素のバージョン情報を確認
            String currentRev = "1";
            if(!jsonObject.getString("Rev").equals(currentRev)){
                // 一致しないバージョンだったので、不明とみなす
                return retInfo;
            }

            JSONArray firmwareInfoJsonArray = jsonObject.getJSONArray("FirmwareInfoList");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If a JSON error occurs partway through the array, the entries already added are
            // still returned.
            for(int i = 0; i < firmwareInfoJsonArray.length(); i++){
                JSONObject firmwareObject = firmwareInfoJsonArray.getJSONObject(i);

                Calendar downloadedDate;
                try {
                    // An empty or malformed date becomes null rather than failing the entry.
                    downloadedDate = Calendar.getInstance();
                    downloadedDate.setTime(format.parse(firmwareObject.getString("DownloadedDate")));
                } catch (ParseException e) {
                    downloadedDate = null;
                }
                // The version text is rebuilt as the stored FirmwareVersion, a space, then
                // Derivative, mirroring the split in saveFirmwareUpdateInfo.
                FirmwareAvailabilityInfo f = new FirmwareAvailabilityInfo(
                        firmwareObject.getString("FirmwareVersion") + " " + firmwareObject.getString("Derivative"),
                        firmwareObject.getString("ModelName"),
                        firmwareObject.getString("Derivative"),
                        firmwareObject.getString("CRC"),
                        firmwareObject.getString("Filename"),
                        downloadedDate
                );
                retInfo.add(f);
            }
        } catch (JSONException e) {
            // no operation
        }
        return retInfo;
    }

    /**
     * Free-form text per printer, kept in the firmware file under the printer name plus
     * ADDITIONAL_INFO_KEY and written in the background by apply().
     */
    public static void saveFirmwareUpdateAdditionalInfo(Context context, String printerName, String additionalInfo) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIRMWARE_UPDATE_INFO);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(printerName + ADDITIONAL_INFO_KEY, additionalInfo);
        editor.apply();
    }

    public static String loadFirmwareUpdateAdditionalInfo(Context context, String printerName) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIRMWARE_UPDATE_INFO);
        // Returns an empty string when nothing was saved.
        return prefs.getString(printerName + ADDITIONAL_INFO_KEY, "");
    }

    /**
     * These are constant variables, so the uses earlier in the class are legal and refer to these
     * fixed strings.
     */
    private final static String PREFS_FIRMWARE_UPDATE_INFO = "FirmwareUpdateInfo";
    private final static String UPDATABLE_FIRMWARES_KEY = "_updatable_firmwares";
    private final static String ADDITIONAL_INFO_KEY = "AdditionalInfo";
}
