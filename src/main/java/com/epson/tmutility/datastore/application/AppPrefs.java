/*
 * Stores and restores app settings in private SharedPreferences files, one file per area: printer
 * connection details and firmware-notification timing; fixed-form receipt selections and file
 * checksums, which also hold the saved application version; custom-receipt and barcode settings;
 * the Wi-Fi setup wizard's chosen printer; and cached firmware-update lists. Per-printer values
 * use keys prefixed with the printer name, so each load must build exactly the same key strings as
 * its save. Saves use apply, which commits in the background, and loads fall back to fixed
 * defaults when a key is absent. checkCodeData resets barcode settings whose stored type is not in
 * its accepted list.
 */
package com.epson.tmutility.datastore.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.debuglog.DebugLog;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.demonstration.customreceipt.CodeData;
import com.epson.tmutility.demonstration.customreceipt.CustomReceiptInfo;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs {
    private static final String PREFS_PRINTER_INFO = "PrinterInfo";
    private static final String PREFS_CUSTOM_RECEIPT_INFO = "CustomReceiptInfo";
    private static final String PREFS_FIXED_FORM_RECEIPT_INFO = "FixedFormReceiptInfo";
    private static final String PREFS_FIXED_FORM_RECEIPT_FILES_INFO = "FixedFormReceiptFilesInfo";
    private static final DebugLog mDebugLog = new DebugLog();

    static public boolean isExistPrinterInfo(Context context) {
        boolean ret;
        mDebugLog.start();

        // Port type 2 counts as configured without checking the address. Every other type,
        // including -1 when none is saved, needs a non-empty saved address.
        if ( 2 == AppPrefs.loadPortType(context) ) {

            return true;

        } else {

            String address = AppPrefs.loadPrinterAddress(context);

            ret = (address.length() > 0);

            mDebugLog.write( String.format("address = %s", address) );
        }
        mDebugLog.end();
        return ret;
    }

    static public void savePrinterInfo(Context context, PrinterInfo info) {
        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);

        // All fields go through one editor and a single apply, so they are committed together.
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("devicetype", info.getPortType());
        e.putString("address", info.getAddress());
        e.putString("printerrawname", info.getPrinterRawName());
        e.putString("printername", info.getPrinterName());
        e.putString("realprintername", info.realPrinterName());
        e.putInt("language", info.getLanguage());
        e.putBoolean("printersetflag", info.getPrinterSetFlag());
        e.putBoolean("languagesetflag", info.getLanguageSetFlag());
        e.putString("macAddress", info.getMacAddress());
        e.putString("ipAddress", info.getIpAddress());
        e.putInt("custom_support_compress", info.getCompressSupported());
        e.putInt("printerdpi", info.getPrinterDpi());
        e.putBoolean("slip_unit", info.isSlipUnit());
        e.putBoolean("endorsement_unit", info.isEndorsementUnit());
        e.putBoolean("validation_unit", info.isValidationUnit());
        e.putBoolean("micr_unit", info.isMicrUnit());
        e.putBoolean("barcode_scanner", info.isBarcodeScanner());
        e.putString("fwVersion", info.firmWareVersion());
        // Kept as an int here; loadPrinterInfo narrows it back to a byte.
        e.putInt( "SupportResponseBin" , info.supportResponseBin() );
        e.apply();
    }

    static public PrinterInfo loadPrinterInfo(Context context) {

        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // A missing device type reads as 0 here, while loadPortType returns -1. With 0, the
        // address fallback below applies.
        int portType = prefs.getInt("devicetype", 0);
        String address = prefs.getString("address", "");
        int tmp = 0;
        // Language defaults to 1 only when the default locale equals Locale.JAPAN, otherwise to 0.
        // A saved value always wins.
        if(Locale.JAPAN.equals(Locale.getDefault())) {
            tmp = 1;
        }
        String printerName = prefs.getString("printername", context.getString(R.string.printerSettings_spinner_printer_T88V));
        int language = prefs.getInt("language", tmp);
        String printerRawName = prefs.getString("printerrawname", "");
        String realPrinterName = prefs.getString("realprintername", "");

        boolean printerSetFlag = prefs.getBoolean("printersetflag", false);
        boolean languageSetFlag = prefs.getBoolean("languagesetflag", false);
        // savePrinterInfo writes no findfilter key, so without one this reads -1.
        int findFilter = prefs.getInt("findfilter", -1);
        String macAddress = prefs.getString("macAddress", "");
        String ipAddress = prefs.getString("ipAddress", "");
        int compressSupported = prefs.getInt("custom_support_compress", -1);
        int printerDpi = prefs.getInt("printerdpi", -1);
        boolean slipUnit = prefs.getBoolean("slip_unit", false);
        boolean endorsementUnit = prefs.getBoolean("endorsement_unit", false);
        boolean validationUnit = prefs.getBoolean("validation_unit", false);
        boolean micrUnit = prefs.getBoolean("micr_unit", false);
        boolean barcodeScanner = prefs.getBoolean("barcode_scanner", false);
        String firmWareVersion = prefs.getString("fwVersion", "");

        final PrinterInfo info = new PrinterInfo();
        info.setPortType(portType);
        info.setAddress(address);
        info.setPrinterName(printerName);
        info.setLanguage(language);
        info.setPrinterRawName(printerRawName);
        info.setPrinterSetFlag(printerSetFlag);
        info.setLanguageSetFlag(languageSetFlag);
        info.realPrinterName(realPrinterName);
        info.firmWareVersion(firmWareVersion);

        info.setFindFilter(findFilter);
        info.setMacAddress(macAddress);
        // Port types 0 and 3 fall back to the saved address when no IP address is stored
        if ((0 == portType) || (3 == portType)) {
            // Example: port 3 with a saved IP of "" and an address "A" gets IP "A". If the address
            // is also empty, or an IP is saved, the saved IP is used.
            if (ipAddress.isEmpty() && !address.isEmpty()) {
                info.setIpAddress(address);
            } else {
                info.setIpAddress(ipAddress);
            }
        } else {
            info.setIpAddress(ipAddress);
        }
        info.setCompressSupported(compressSupported);

        info.setPrinterDpi(printerDpi);

        info.setSlipUnit(slipUnit);
        info.setEndorsementUnit(endorsementUnit);
        info.setValidationUnit(validationUnit);
        info.setMicrUnit(micrUnit);
        info.setBarcodeScanner(barcodeScanner);

        // The byte cast keeps only the low 8 bits of the stored int.
        info.supportResponseBin( (byte)prefs.getInt( "SupportResponseBin" , 0 ) ) ;

        return info;
    }

    /** @param context
     * プリンタアドレス取得.
     */
    static public String loadPrinterAddress(Context context) {
        mDebugLog.start();
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        final String address = prefs.getString("address", "");
        mDebugLog.write( String.format("address = %s", address) );
        mDebugLog.end();
        return address;
    }

    /** @param context
    接続タイプ取得.
     */
    static public int loadPortType(Context context) {
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // -1 means no connection has been saved, which isExistPrinterInfo treats as not being type
        // 2.
        final int portType = prefs.getInt("devicetype", -1);
        return portType;
    }

    static public String loadDeviceName(Context context) {
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        final String deviceName = prefs.getString("printerrawname", "");
        return deviceName;
    }

    static public String loadPrinterName(Context context) {
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        final String printerName = prefs.getString("printername", "");
        return printerName;
    }

    static public int loadFirmwareUpdateNotifyIntervalDays(Context context) {
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        // Both firmware-notification values live in the printer-info file and read as 0 until
        // first saved.
        return prefs.getInt("firmware_update_notify_interval_days", 0);
    }

    static public void saveFirmwareUpdateNotifyIntervalDays(Context context, int days) {
        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("firmware_update_notify_interval_days", days);
        e.apply();
    }

    static public long loadFirmwareUpdateLastNotifiedDate(Context context) {
        final SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        return prefs.getLong("firmware_update_last_notified_date", 0);
    }

    static public void saveFirmwareUpdateLastNotifiedDate(Context context, long date) {
        SharedPreferences prefs = getPrefs(context, PREFS_PRINTER_INFO);
        SharedPreferences.Editor e = prefs.edit();
        e.putLong("firmware_update_last_notified_date", date);
        e.apply();
    }

    //固定フォーム領収書設定の選択アイテム情報をSharedPreferencesに保存
    static public void saveFixedReceiptSettingSelectItemPos(Context context, String printerName, int selectItemPos) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);

        SharedPreferences.Editor e = prefs.edit();
        // The printer name itself is the key, so each printer keeps one selected position and a
        // later save overwrites it.
        e.putInt(printerName, selectItemPos);
        e.apply();
    }

    //固定フォーム領収書設定の選択アイテム情報をSharedPreferencesから取得
    static public int loadFiexedreceiptSettingSelectItemPos(Context context, String printerName) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_INFO);

        //sharedPreferencesにnameに対応するキーvalueが存在しない場合、0を返す
        return prefs.getInt(printerName, 0);
    }

    //固定フォーム領収書設定のファイルのCheckSumをSharedPreferencesに保存
    synchronized static public void saveFixedReceiptFilesCheckSum(Context context, String fileName, String data) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);

        SharedPreferences.Editor e = prefs.edit();
        // loadFixedReceiptFilesCheckSum and isExistFixedReceiptFile look the checksum up by their
        // path argument, so that string must equal the fileName used here.
        e.putString(fileName, data);
        e.apply();
    }

    //固定フォーム領収書設定のファイルのCheckSumをSharedPreferencesから取得
    static public String loadFixedReceiptFilesCheckSum(Context context, String filePath) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);

        // Returns "" when no checksum has been saved for that path.
        return prefs.getString(filePath, "");
    }

    //既にファイルが存在するかの確認
    synchronized static public boolean isExistFixedReceiptFile(Context context, String filePath) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);
        // Tests only whether the key is present, so an entry saved with an empty checksum still
        // counts as existing.
        return prefs.contains(filePath);
    }

    //ApplicationVersionを保存
    synchronized static public void saveApplicationVersion(Context context, int data) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);

        SharedPreferences.Editor e = prefs.edit();
        // The version shares the checksum file, under the fixed key "ApplicationVersion".
        e.putInt("ApplicationVersion", data);
        e.apply();
    }

    //保存済みのApplicationVersionを取得
    synchronized static public int loadSavedApplicationVersion(Context context) {
        SharedPreferences prefs = getPrefs(context, PREFS_FIXED_FORM_RECEIPT_FILES_INFO);

        // Returns 0 when no version has been saved.
        return prefs.getInt("ApplicationVersion", 0);
    }

    static public CodeData createCodeData(Context context, String printerName) {
        // The defaults come from these local constants: type "0" and HRI "2". Like every code
        // field, they are stored and returned as strings.
        final int SYMBOL_UPCA = 0;
        final int SYMBOL_HRI_VISIBLE_BELOWBARCODE = 2;

        CodeData codeData = new CodeData(printerName);

        SharedPreferences sharedPreferences = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
        // Keys are the printer name plus a suffix; printer "P" reads "P_code_list_type".
        codeData.setCodeListType(sharedPreferences.getString(printerName + "_code_list_type", Integer.toString(SYMBOL_UPCA)));
        codeData.setCodeListHri(sharedPreferences.getString(printerName + "_code_list_hri", Integer.toString(SYMBOL_HRI_VISIBLE_BELOWBARCODE)));
        codeData.setCodeListFont(sharedPreferences.getString(printerName + "_code_list_font", Integer.toString(0)));
        codeData.setCodeListLevel(sharedPreferences.getString(printerName + "_code_list_level", ""));
        codeData.setCodeTextLevel(sharedPreferences.getString(printerName + "_code_text_level", ""));
        codeData.setCodeTextMaxsize(sharedPreferences.getString(printerName + "_code_text_maxsize", ""));
        codeData.setCodeTextModuleWidth(sharedPreferences.getString(printerName + "_code_text_modulewidth", Integer.toString(3)));
        // This key must match the one in saveCodeData and checkCodeData character for character,
        // or a saved height is not found and the default 162 is returned.
        codeData.setCodeTextModuleHeight(sharedPreferences.getString(printerName + "_code_text_moduleheight ", Integer.toString(162)));
        // The default barcode data comes from a string resource, so it follows the app's locale.
        codeData.setCodeTextData(sharedPreferences.getString(printerName + "_code_text_data", context.getResources().getString(R.string.bardata_upca)));

        return codeData;
    }
    static public void saveCodeData(Context context, CodeData codeData) {
        SharedPreferences sharedPreferences = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);

        SharedPreferences.Editor e = sharedPreferences.edit();
        // Keys are built from the CodeData's own printer name, which must equal the name later
        // passed to createCodeData for the values to be found.
        String printerName = codeData.getPrinterName();
        e.putString(printerName + "_code_list_type", codeData.getCodeListType());
        e.putString(printerName + "_code_list_hri", codeData.getCodeListHri());
        e.putString(printerName + "_code_list_font", codeData.getCodeListFont());
        e.putString(printerName + "_code_list_level", codeData.getCodeListLevel());
        e.putString(printerName + "_code_text_level", codeData.getCodeTextLevel());
        e.putString(printerName + "_code_text_maxsize", codeData.getCodeTextMaxsize());
        e.putString(printerName + "_code_text_modulewidth", codeData.getCodeTextModuleWidth());
        e.putString(printerName + "_code_text_moduleheight ", codeData.getCodeTextModuleHeight());
        e.putString(printerName + "_code_text_data", codeData.getCodeTextData());
        e.apply();
    }

    static public CustomReceiptInfo createCustomReceiptInfo(Context context, String printerName, int stringId) {

        CustomReceiptInfo customReceiptInfo = new CustomReceiptInfo(printerName);

        SharedPreferences sharedPreferences = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
        customReceiptInfo.setImagePath(sharedPreferences.getString(printerName + "_custom_image_uri_path", ""));
        // The default text comes from the caller's string resource id. Autocut defaults to true;
        // the other checkboxes default to false.
        customReceiptInfo.setText(sharedPreferences.getString(printerName + "_custom_text", context.getString(stringId)));
        customReceiptInfo.setUseAutocut(sharedPreferences.getBoolean(printerName + "_custom_checkbox_autocut", true));
        customReceiptInfo.setUseDrawer(sharedPreferences.getBoolean(printerName + "_custom_checkbox_drawer", false));
        customReceiptInfo.setUseImage(sharedPreferences.getBoolean(printerName + "_custom_checkbox_image", false));
        customReceiptInfo.setUseBarcode(sharedPreferences.getBoolean(printerName + "_custom_checkbox_barcode", false));
        customReceiptInfo.setUseCompress(sharedPreferences.getBoolean(printerName + "_custom_checkbox_compress", false));
        // The default width depends on the printer's configured default paper width.
        customReceiptInfo.setPaperWidth(sharedPreferences.getString(printerName + "_custom_paper_width", AppPrefs.getDefaultPaperWidthKey(printerName)));

        return customReceiptInfo;
    }
    static public void saveCustomReceiptInfo(Context context, CustomReceiptInfo customReceiptInfo) {

        SharedPreferences sharedPreferences = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);

        SharedPreferences.Editor e = sharedPreferences.edit();

        String printerName = customReceiptInfo.getPrinterName();

        e.putString(printerName + "_custom_image_uri_path", customReceiptInfo.getImagePath());
        e.putString(printerName + "_custom_text", customReceiptInfo.getText());
        e.putBoolean(printerName + "_custom_checkbox_autocut", customReceiptInfo.isUseAutocut());
        e.putBoolean(printerName + "_custom_checkbox_drawer", customReceiptInfo.isUseDrawer());
        e.putBoolean(printerName + "_custom_checkbox_image", customReceiptInfo.isUseImage());
        e.putBoolean(printerName + "_custom_checkbox_barcode", customReceiptInfo.isUseBarcode());
        e.putBoolean(printerName + "_custom_checkbox_compress", customReceiptInfo.isUseCompress());
        e.putString(printerName + "_custom_paper_width", customReceiptInfo.getPaperWidth());
        e.apply();
    }

    synchronized static public void saveWiFiSetupWizardSelectPrinter(Context context, String productName) {
        // The wizard's choice is kept in its own file under one fixed key, so each save replaces
        // the previous product name.
        SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");

        SharedPreferences.Editor e = prefs.edit();
        e.putString("wifi_setup_select_printer", productName);
        e.apply();
    }

    synchronized static public String loadWiFiSetupWizardSelectPrinter(Context context) {
        SharedPreferences prefs = getPrefs(context, "WiFiSetupWizardInfo");
        return prefs.getString("wifi_setup_select_printer", "");
    }

    static synchronized private SharedPreferences getPrefs(Context context, String name) {
        // Each name opens a separate preferences file that is private to the app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    synchronized public static void checkCodeData(Context context) {
        // The accepted type codes are "0" to "11" and "100". createCodeData's default "0" is among
        // them, so a printer with nothing saved is left alone.
        String[] codelisttype = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "100"};

        String[] printerNames = PrinterConfigurationManager.getInstance().getPrinterList();
        for (String printerName : printerNames) {
            String typeselect = createCodeData(context, printerName).getCodeListType();
            int n;
            // n reaches the array length only when nothing matched. A stored "12" runs n to 13 and
            // triggers the reset, while "100" stops at n = 12.
            for (n = 0; n < codelisttype.length; n++) {
                if (typeselect.equals(codelisttype[n])) {
                    break;
                }
            }
            if (n == codelisttype.length) {// 該当なし
                SharedPreferences sharedPreferences = getPrefs(context, PREFS_CUSTOM_RECEIPT_INFO);
                SharedPreferences.Editor e = sharedPreferences.edit();

                // Removing all nine keys, not only the type, makes the next createCodeData return
                // every default together.
                e.remove(printerName + "_code_list_type");
                e.remove(printerName + "_code_list_hri");
                e.remove(printerName + "_code_list_font");
                e.remove(printerName + "_code_list_level");
                e.remove(printerName + "_code_text_level");
                e.remove(printerName + "_code_text_maxsize");
                e.remove(printerName + "_code_text_modulewidth");
                e.remove(printerName + "_code_text_moduleheight ");
                e.remove(printerName + "_code_text_data");
                e.apply(); // 該当なしのため保存データを消去
            }
        }
    }

    static private String getDefaultPaperWidthKey(String printerName) {
        String width = "80";

        // The configuration's default paper_width is parsed as an integer: 2 gives "58", 3 gives
        // "60", 4 gives "69_5" and 5 gives "76". Any other number keeps "80".
        switch (Integer.parseInt(PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName).getPrinterDefault("paper_width"))) {
            case 2:
                width = "58";
                break;
            case 3:
                width = "60";
                break;
            case 4:
                width = "69_5";
                break;
            case 5:
                width = "76";
                break;
        }

        return width;
    }

    static public void saveFirmwareUpdateInfo(Context context, FwUpdateInfo fwUpdateInfo) {
        SharedPreferences prefs = getPrefs(context, "FirmwareUpdateInfo");
        SharedPreferences.Editor editor = prefs.edit();

        try {
            JSONObject json = new JSONObject();

            JSONArray jsonInfoArray = new JSONArray();

            // loadFirmwareUpdateInfo parses dates with this same pattern, so the two must change
            // together.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            List<FwUpdateInfo.FwInfo> firmwareInfoList = fwUpdateInfo.firmwareInfoList();
            // "1" is the only revision loadFirmwareUpdateInfo reads; it ignores data with any
            // other value.
            json.put("Rev", "1");
            for (FwUpdateInfo.FwInfo fwInfo : firmwareInfoList) {
                JSONObject jsonFwInfo = new JSONObject();
                jsonFwInfo.put("FirmwareVersion", fwInfo.firmwareVersion());
                jsonFwInfo.put("Url", fwInfo.url());
                jsonFwInfo.put("FileSize", fwInfo.fileSize());
                // The printer name is repeated in each entry, but loading does not read ModelName
                // back.
                jsonFwInfo.put("ModelName", fwUpdateInfo.printerName());
                jsonFwInfo.put("Filename", fwInfo.fileName());
                Calendar calendar = fwInfo.updateDate();
                // A null date is saved as "", which fails to parse on load and becomes null again.
                jsonFwInfo.put("DownloadedDate", calendar == null ? "" : formatter.format(calendar.getTime()));
                jsonInfoArray.put(jsonFwInfo);
            }
            json.put("FirmwareInfoList", jsonInfoArray);
            editor.putString(fwUpdateInfo.printerName() + "_updatable_firmwares", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning before apply means nothing from this call is stored, including the
            // additional info.
            return;
        }

        // The key has no underscore before "AdditionalInfo"; loadFirmwareUpdateInfo uses the same
        // string.
        editor.putString(fwUpdateInfo.printerName() + "AdditionalInfo", fwUpdateInfo.additionalInfo());
        editor.apply();
    }

    static public void loadFirmwareUpdateInfo(Context context, FwUpdateInfo fwUpdateInfo) {
        SharedPreferences prefs = getPrefs(context, "FirmwareUpdateInfo");

        List<FwUpdateInfo.FwInfo> fwInfoList = new ArrayList<>();
        try {
            // With nothing saved, the "" default fails to parse as JSON, and the catch gives an
            // empty list and empty additional info.
            JSONObject json = new JSONObject(prefs.getString(fwUpdateInfo.printerName() + "_updatable_firmwares", ""));
            String rev = json.getString("Rev");
            // For any other revision, fwUpdateInfo is left unchanged.
            if(rev.equals("1")) {
                JSONArray jsonInfoArray = json.getJSONArray("FirmwareInfoList");

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                for (int i = 0; i < jsonInfoArray.length(); i++) {
                    JSONObject jsonFwInfo = jsonInfoArray.getJSONObject(i);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        // An unparsable date, including the "" written for a missing one, makes
                        // this entry's date null rather than dropping the entry.
                        calendar.setTime(Objects.requireNonNull(formatter.parse(jsonFwInfo.getString("DownloadedDate"))));
                    } catch (ParseException e) {
                        calendar = null;
                    }
                    FwUpdateInfo.FwInfo fwInfo = new FwUpdateInfo.FwInfo();
                    fwInfo.firmwareVersion(jsonFwInfo.getString("FirmwareVersion"));
                    fwInfo.fileName(jsonFwInfo.getString("Filename"));
                    fwInfo.url(jsonFwInfo.getString("Url"));
                    fwInfo.fileSize(jsonFwInfo.getInt("FileSize"));
                    fwInfo.updateDate(calendar);
                    fwInfoList.add(fwInfo);
                }
                // The list and additional info are set only after every entry has been read.
                fwUpdateInfo.firmwareInfoList(fwInfoList);
                fwUpdateInfo.additionalInfo(prefs.getString(fwUpdateInfo.printerName() + "AdditionalInfo", ""));
            }
        } catch (JSONException e) {
            // If an entry fails part-way, fwInfoList still holds the entries read before it, so
            // those are kept and the additional info is cleared.
            fwUpdateInfo.firmwareInfoList(fwInfoList);
            fwUpdateInfo.additionalInfo("");
        }
    }
}
