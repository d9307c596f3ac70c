/*
 * Holds only string constants and no behaviour. They fall into four groups: printer attribute
 * keys, most of which match a PrinterInfo field by name (for example printerrawname and
 * slip_unit); preference group names; field names of the updatable firmware list JSON; and option
 * keys for custom receipt, barcode and QR settings. Each field is static final and set from a
 * literal, so the compiler copies the string into every class that uses it, and a changed value
 * only takes effect once those classes are recompiled.
 */
package com.epson.tmutility.commons;

public class KeyName {
    /**
     * Has no access modifier, so unlike the public keys it is visible only inside
     * com.epson.tmutility.commons.
     */
    static final String KEY_BARCODE_SCANNER = "barcode_scanner";
    public static final String KEY_APPLICAIONVERSION = "ApplicationVersion";

    // プリンタ用キー
    public static final String KEY_ADDRESS = "address";
    /**
     * Despite the constant's name, its value is printerrawname, which pairs with PrinterInfo's raw
     * name, while KEY_PRINTERNAME holds printername for the display name.
     */
    public static final String KEY_DEVICENAME = "printerrawname";
    public static final String KEY_PRINTERNAME = "printername"; //プリンタ機種名
    public static final String KEY_IP_ADDRESS = "ipAddress";
    public static final String KEY_MAC_ADDRESS = "macAddress";
    public static final String KEY_DEVICETYPE = "devicetype";
    public static final String KEY_PRINTER_SET_FLAG = "printersetflag";
    public static final String KEY_LANGUAGE_SET_FLAG = "languagesetflag";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_PRINTER_DPI = "printerdpi";
    public static final String KEY_FIND_FILTER = "findfilter";
    public static final String KEY_IMAGE_COMPRESS = "custom_support_compress";
    public static final String KEY_PRINTER_DEPENDENT_INFO_DATA = "printerDependentInfoData";
    public static final String KEY_SLIP_UNIT = "slip_unit";
    public static final String KEY_ENDORSEMENT_UNIT = "endorsement_unit";
    public static final String KEY_VALIDATION_UNIT = "validation_unit";
    public static final String KEY_MICR_UNIT = "micr_unit";

    // Preference用キー
    public static final String PREF_PRINTER_INFO = "PrinterInfo";
    public static final String PREF_FIRMWARE_UPDATE_INFO = "FirmwareUpdateInfo";
    public static final String PREF_CUSTOM_RECEIPT_INFO = "CustomReceiptInfo";
    public static final String PREF_FIXED_FORM_RECEIPT_INFO = "FixedFormReceiptInfo";
    public static final String PREF_FIXED_FORM_RECEIPT_FILES_INFO = "FixedFormReceiptFilesInfo";
    public static final String PREF_WIFI_SETUP_WIZARD_INFO = "WiFiSetupWizardInfo";

    // Firmware用キー
    public static final String KEY_FIRMWARE_LIST = "_updatable_firmwares";
    /**
     * These are JSON field names, and JSON keys are case-sensitive, so values such as Rev, CRC and
     * Filename must keep exactly this capitalisation to match a stored document.
     */
    public static final String JSON_KEY_FIRMWARE_LIST_FIRMWARE_INFO_LIST = "FirmwareInfoList";
    public static final String JSON_KEY_FIRMWARE_LIST_MODEL_NAME = "ModelName";
    public static final String JSON_KEY_FIRMWARE_LIST_FIRMWARE_VERSION = "FirmwareVersion";
    public static final String JSON_KEY_FIRMWARE_LIST_REV = "Rev";
    public static final String JSON_KEY_FIRMWARE_LIST_DERIVATIVE = "Derivative";
    public static final String JSON_KEY_FIRMWARE_LIST_CRC = "CRC";
    public static final String JSON_KEY_FIRMWARE_LIST_FILENAME = "Filename";
    public static final String JSON_KEY_FIRMWARE_LIST_DOWNLOADED_DATE = "DownloadedDate";
    /**
     * Package-private like KEY_BARCODE_SCANNER, so code outside this package cannot refer to it.
     */
    static final String JSON_KEY_FIRMWARE_ADDITIONAL_INFO = "AdditionalInfo";

    // Printer Jobs 用キー
    public static final String KEY_CUSTOM_CHECKBOX_COMPRESS = "_custom_checkbox_compress";
    // Fixed form receipts 用 キー
    public static final String KEY_FIXED_FORM_RECEIPT_SELECTED_ITEM = "_SelectedItemPosition";

    // QR関連
    public static final String KEY_STATUS = "status";
    /**
     * Most option keys start with an underscore, while status, codeData and battery do not. No two
     * constants in this class share a value, so a new key should also get a distinct value;
     * otherwise two settings written to one map would overwrite each other.
     */
    public static final String KEY_CUSTOM_TEXT = "_custom_text";
    public static final String KEY_CUSTOM_IMAGE = "_custom_image_uri_path";
    public static final String KEY_CUSTOM_PAPER_WIDTH = "_custom_paper_width";
    public static final String KEY_CUSTOM_CHECKBOX_IMAGE = "_custom_checkbox_image";
    public static final String KEY_CUSTOM_CHECKBOX_BARCODE = "_custom_checkbox_barcode";
    public static final String KEY_CUSTOM_LIST_LANGUAGE = "_custom_list_language";
    public static final String KEY_CUSTOM_CHECKBOX_AUTOCUT = "_custom_checkbox_autocut";
    public static final String KEY_CUSTOM_CHECKBOX_DRAWER = "_custom_checkbox_drawer";
    public static final String KEY_CODE_LIST_TYPE = "_code_list_type";
    public static final String KEY_CODE_LIST_HRI = "_code_list_hri";
    public static final String KEY_CODE_LIST_FONT = "_code_list_font";
    public static final String KEY_CODE_LIST_LEVEL = "_code_list_level";
    public static final String KEY_CODE_TEXT_LEVEL = "_code_text_level";
    public static final String KEY_CODE_TEXT_MAXSIZE = "_code_text_maxsize";
    public static final String KEY_CODE_TEXT_MODULEWIDTH = "_code_text_modulewidth";
    public static final String KEY_CODE_TEXT_MODULEHEIGHT = "_code_text_moduleheight ";
    public static final String KEY_CODE_TEXT_DATA = "_code_text_data";
    public static final String KEY_CODE_DATA = "codeData";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_WIFI_SETUP_SELECT_PRINTER = "wifi_setup_select_printer";

}
