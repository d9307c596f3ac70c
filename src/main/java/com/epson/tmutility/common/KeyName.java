package com.epson.tmutility.common;

/**
 * Key strings for stored printer, receipt and firmware data. Values described as preference names
 * or keys identify saved data, so renaming a value leaves anything stored under the old string
 * unreachable. Matching is case-sensitive and exact, so mixed forms such as "SupportResponseBin"
 * and "macAddress" must be kept as written. The module height key ends with a space, so it must
 * always be used through its constant rather than retyped. The JSON_KEY_FIRMWARE_LIST_ values must
 * match the field names of the firmware list JSON exactly.
 */
public class KeyName {

    /**
     * Application Version
     */
    public static final String KEY_APPLICAIONVERSION = "ApplicationVersion";

    /**
     * The code data for custom barcode
     */
    public static final String KEY_CODE_DATA = "codeData";

    /**
     * The key name of barcode data text under code section in fixed form receipt info
     */
    public static final String KEY_CODE_TEXT_DATA = "_code_text_data";

    /**
     * The key name of maximun barcode data in fixed form receipt info
     */
    public static final String KEY_CODE_TEXT_MAXSIZE = "_code_text_maxsize";

    /**
     * The key name of level in fixed form receipt info
     */
    public static final String KEY_CODE_TEXT_LEVEL = "_code_text_level";

    /**
     * The key name of the moduel width in fixed form receipt info
     */
    public static final String KEY_CODE_TEXT_MODULEWIDTH = "_code_text_modulewidth";

    /**
     * The key name of the module height in fixed form receipt info
     */
    public static final String KEY_CODE_TEXT_MODULEHEIGHT = "_code_text_moduleheight ";

    /**
     * The key name of the HRI in fixed form receipt info
     */
    public static final String KEY_CODE_LIST_HRI = "_code_list_hri";

    /**
     * The key name of the font of barcode data in fixed form receipt info
     */
    public static final String KEY_CODE_LIST_FONT = "_code_list_font";

    /**
     * The key name of the level of barcode data in fixed form receipt info
     */
    public static final String KEY_CODE_LIST_LEVEL = "_code_list_level";

    /**
     * The key name of the type of barcode data in fixed form receipt info
     */
    public static final String KEY_CODE_LIST_TYPE = "_code_list_type";

    /**
     * The key for custom receipt info about text information
     */
    public static final String KEY_CUSTOM_TEXT = "_custom_text";

    /**
     * The key for custom receipt info about image information
     */
    public static final String KEY_CUSTOM_IMAGE = "_custom_image_uri_path";

    /**
     * The key for custom receipt info about paper width data
     */
    public static final String KEY_CUSTOM_PAPER_WIDTH = "_custom_paper_width";

    /**
     * The key for custom receipt info about image check box selection
     */
    public static final String KEY_CUSTOM_CHECKBOX_IMAGE = "_custom_checkbox_image";

    /**
     * The key for custom receipt info about image compress check box selection
     */
    public static final String KEY_CUSTOM_CHECKBOX_COMPRESS = "_custom_checkbox_compress";

    /**
     * The key for custom receipt info about barcode chek box selection
     */
    public static final String KEY_CUSTOM_CHECKBOX_BARCODE = "_custom_checkbox_barcode";

    /**
     * The key for custom receipt info about auto cut check box selection
     */
    public static final String KEY_CUSTOM_CHECKBOX_AUTOCUT = "_custom_checkbox_autocut";

    /**
     * The key for custom receipt info about drawer check box selection
     */
    public static final String KEY_CUSTOM_CHECKBOX_DRAWER = "_custom_checkbox_drawer";

    /**
     * The key for supported image compress or not
     */
    public static final String KEY_IMAGE_COMPRESS = "custom_support_compress";

    /**
     * Device Name
     */
    public static final String KEY_DEVICENAME = "printerrawname";

    /**
     * Language Set
     */
    public static final String KEY_LANGUAGE = "language";

    /**
     * Language set or not
     */
    public static final String KEY_LANGUAGE_SET_FLAG = "languagesetflag";

    /**
     * Printer set or not
     */
    public static final String KEY_PRINTER_SET_FLAG = "printersetflag";

    /**
     * Printer name
     */
    public static final String KEY_PRINTERNAME = "printername";

    /**
     * Kept as a separate key from KEY_PRINTERNAME; if the two strings were made equal, one stored
     * value would overwrite the other.
     */
    public static final String KEY_REAL_PRINTER_NAME = "realprintername";

    /**
     * Printer Dpi
     */
    public static final String KEY_PRINTER_DPI = "printerdpi";

    /**
     * device type
     */
    public static final String KEY_DEVICETYPE = "devicetype";

    /**
     * find filter
     */
    public static final String KEY_FIND_FILTER = "findfilter";

    /**
     * Uses camelCase like KEY_IP_ADDRESS, unlike most lowercase keys here; the case must be kept
     * exactly.
     */
    public static final String KEY_MAC_ADDRESS = "macAddress";

    public static final String KEY_IP_ADDRESS = "ipAddress";

    /**
     * Printer dependent Information data
     */
    public static final String KEY_PRINTER_DEPENDENT_INFO_DATA = "printerDependentInfoData";
    /**
     * Updatable Firmware List
     */
    public static final String KEY_FIRMWARE_LIST = "_updatable_firmwares";
    /**
     * The support Endorsement printing
     */
    public static final String KEY_ENDORSEMENT_UNIT = "endorsement_unit";
    /**
     * The support MICR scanning
     */
    public static final String KEY_MICR_UNIT = "micr_unit";
    /**
     * The support Slip printing
     */
    public static final String KEY_SLIP_UNIT = "slip_unit";
    /**
     * Follows the same snake_case form as the endorsement, MICR and slip unit keys.
     */
    public static final String KEY_VALIDATION_UNIT = "validation_unit";
    public static final String KEY_BARCODE_SCANNER = "barcode_scanner";

    /**
     * support response bin (invert output)
     */
    public static final String KEY_SUPPORT_RESPONSE_BIN = "SupportResponseBin";

    /**
     * Addrees
     */
    public static final String KEY_ADDRESS = "address";
    /**
     * Keep distinct from KEY_ADDRESS and the other keys so the selected printer is not
     * overwritten.
     */
    public static final String KEY_WIFI_SETUP_SELECT_PRINTER = "wifi_setup_select_printer";

    /**
     * The key name of selected item position in radiobutton in fixed form receipt info
     */
    public static final String KEY_FIXED_FORM_RECEIPT_SELECTED_ITEM = "_SelectedItemPosition";
    /**
     * Printer information key for fwVersion
     */
    public static final String kKeyFwVersion = "fwVersion";

    // The following Preferences keys

    /**
     * The preference name for printer information
     */
    public static final String PREF_PRINTER_INFO = "PrinterInfo";

    /**
     * The preference name for wifi-setup-wizard information
     */
    public static final String PREF_WIFI_SETUP_WIZARD_INFO = "WiFiSetupWizardInfo";

    /**
     * The preference name for firmware update information
     */
    public static final String PREF_FIRMWARE_UPDATE_INFO = "FirmwareUpdateInfo";

    /**
     * FirmwareUpdateInfo
     * - update notify interval days
     */
    public static final String FIRMWARE_UPDATE_NOTIFY_INTERVAL_DAYS = "firmware_update_notify_interval_days";

    /**
     * FirmwareUpdateInfo
     * - last notified date
     */
    public static final String FIRMWARE_UPDATE_LAST_NOTIFIED_DATE = "firmware_update_last_notified_date";

    /**
     * The preference name for Custom Receipt information
     */
    public static final String PREF_CUSTOM_RECEIPT_INFO = "CustomReceiptInfo";

    /**
     * The preference name for fixed form receipt file information
     */
    public static final String PREF_FIXED_FORM_RECEIPT_FILES_INFO = "FixedFormReceiptFilesInfo";

    /**
     * The preference name for fixed form receipt selected item information
     */
    public static final String PREF_FIXED_FORM_RECEIPT_INFO = "FixedFormReceiptInfo";

    /**
     * DownloadedDate of firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_DOWNLOADED_DATE = "DownloadedDate";

    /**
     * FirmwareInofList of firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_FIRMWARE_INFO_LIST = "FirmwareInfoList";

    /**
     * Derivative data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_DERIVATIVE = "Derivative";

    /**
     * Rev data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_REV = "Rev";

    /**
     * Additional Info data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_ADDITIONAL_INFO = "AdditionalInfo";

    /**
     * Url data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_URL = "Url";

    /**
     * Filename of firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_FILENAME = "Filename";

    /**
     * FirmwareVersion data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_FIRMWARE_VERSION = "FirmwareVersion";

    /**
     * ModelName data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_MODEL_NAME = "ModelName";

    /**
     * FileSize data for firmware list
     */
    public static final String JSON_KEY_FIRMWARE_LIST_FILE_SIZE = "FileSize";
}
