/*
 * Shared constants for printer settings: integer status codes, JSON key names, the exact strings
 * stored as setting values, and arrays of those strings in a fixed order. Values are matched as
 * exact text, so changing a string here changes what is read from and written to the settings
 * JSON. Several constants share the same text, for example Auto and None, so a stored value alone
 * cannot tell which constant produced it.
 */
package com.epson.tmutility.printersettings.common;

public class TMiDef {
    /**
     * Five distinct integer status codes, numbered 1 through 5 in declaration order; none of them
     * uses 0.
     */
    static public final int REGISTERTED_STATUS = 1;

    static public final int EDITED_STATUS = 2;

    static public final int DELETED_STATUS = 3;

    static public final int UNREGISTRATION_STATUS = 4;

    static public final int UNREGISTRATION_DELETED_STATUS = 5;

    // JSON Data
    static public final String KEY_SPEC = "Spec";
    static public final String KEY_SERIAL_NO = "SerialNo";
    static public final String KEY_REV = "Rev";
    static public final String KEY_DEVICE = "Device";
    static public final String KEY_PRODUCT = "Product";
    /**
     * Setting is the top-level key under which PrintDataFilterMaskEngine looks up and rebuilds the
     * filter mask block.
     */
    static public final String KEY_SETTING = "Setting";
    static public final String KEY_TYPE_NAME = "TypeName";
    static public final String KEY_FORMAT_NAME = "FormatName";
    static public final String KEY_PRINTER_SPEC = "PrinterSpec";
    static public final String KEY_WIFI_MODULE = "Wi-FiModule";

    static public final String KEY_SUPPORT_PRINTER_LIST = "SupportPrinterList";
    static public final String KEY_SUPPORT_PRINTER_LIST_AREA = "Area";
    static public final String KEY_SUPPORT_PRINTER_LIST_MODEL_NAME = "ModelName";
    static public final String KEY_CUSTOMER_DISPLAY = "CustomerDisplay";

    static public final String KEY_PREFEED_BEFORE_NEXT_PRINT = "Pre-feedBeforeNextPrint";
    static public final String KEY_AUTO_CUT = "AutoCut";
    static public final String KEY_LANGUAGE = "Language";

    // 文字列
    public static final String OFFLINE = "Offline";
    public static final String RECOVERABLE_ERROR = "RecoverableError";
    public static final String SERIAL_ONLY = "SerialOnly";
    /**
     * ACTIVE_ON and ACTIVE_OFF are the exact texts that PrintDataFilterMaskData stores for its
     * Active flag; matching is case-sensitive, so on is not read as ON.
     */
    public static final String ACTIVE_ON = "ON";
    public static final String ACTIVE_OFF = "OFF";
    /**
     * Auto here has the same text as kEncTypAuto, WEP_AUTH_ALGORITHM_AUTO and COM_STANDARD_AUTO.
     */
    public static final String SETTING_AUTO = "Auto";
    public static final String SETTING_MANUAL = "Manual";
    public static final String PRINT_POSITION_TOP = "Top";
    public static final String PRINT_POSITION_BOTTOM = "Bottom";
    public static final String ALL_INTERFACE = "AllInterface";
    public static final String SCRIPT_TYPE_MSR = "type_msr";
    public static final String SCRIPT_TYPE_KEYBOARD = "type_keyboard";
    public static final String SCRIPT_TYPE_SCANNER = "type_scanner";
    public static final String SCRIPT_TYPE_CASH_CHANGER = "type_cash_changer";
    public static final String SCRIPT_TYPE_SIMPLE_SERIAL = "type_simple_serial";
    public static final String VALIDATION_VALID = "Valid";
    public static final String VALIDATION_INVALID = "Invalid";
    public static final String VALIDATION_ENABLED = "Enabled";
    public static final String VALIDATION_DISABLED = "Disabled";
    public static final String VALIDATION_ENABLE = "Enable";
    public static final String VALIDATION_DISABLE = "Disable";
    public static final String AUTO_IP_TYPE_KINDLY = "Kindly";
    /**
     * Both paper cut values begin with ON, so a prefix test on ON cannot separate PAPER_CUT_OFF
     * from PAPER_CUT_ON; only the full text tells them apart.
     */
    public static final String PAPER_CUT_OFF = "ON w/o cut";
    public static final String PAPER_CUT_ON = "ON w/cut";

    public static final String DISP_MODEL_NAME_D30 = "EPSON DM-D30";

    static public final String NW_MODE_INFRASTRUCTURE = "Infrastructure";
    static public final String NW_MODE_ADHOC = "Ad hoc";
    /**
     * None has the same text as the parity and flow control None constants.
     */
    static public final String ENCRIPT_TYPE_NONE = "None";
    static public final String ENCRIPT_TYPE_WEP_64 = "WEP(64bit)";
    static public final String ENCRIPT_TYPE_WEP_128 = "WEP(128bit)";
    static public final String ENCRIPT_TYPE_WPA_PSK_AES = "WPA-PSK(AES)";
    static public final String ENCRIPT_TYPE_WPA2_PSK = "WPA2-PSK";
    static public final String ENCRIPT_TYPE_ENTERPRISE = "WPA2-Enterprise";
    static public final String kEncTypAuto = "Auto";
    static public final String kEncTypeWPA3_SAE ="WPA3-SAE(AES)";
    static public final String kEncTypWPA_WPA2_PSK = "WPA/WPA2-PSK";
    static public final String kEncTypWPA3_Enterprise = "WPA2/WPA3-Enterprise";

    static public final String WF_BAND_WIDTH_BUILT_IN = "BuiltInWiFi";
    static public final String WF_BAND_WIDTH_24 = "2.4GHz";
    static public final String WF_BAND_WIDTH_50 = "5GHz";
    static public final String WF_BAND_WIDTH_24_50 = "2.4/5GHz";

    public static final String BUSY_CONDITION_BUFFER_FULL = "BufferFull";
    public static final String BUSY_CONDITION_BUFFER_FULL_OFFLINE = "BufferFull+Offline";
    /**
     * The byte counts are carried as text, e.g. 256byte, not as numbers.
     */
    public static final String BUSY_CANCEL_CONDITION_256BYTE ="256byte";
    public static final String BUSY_CANCEL_CONDITION_138BYTE ="138byte";

    public static final String WEP_AUTH_ALGORITHM_OPEN_SYSTEM = "OpenSystem";
    public static final String WEP_AUTH_ALGORITHM_SHARED_KEY = "SharedKey";
    public static final String WEP_AUTH_ALGORITHM_AUTO = "Auto";

    public static final String TYPE_ASCII = "ASCII";
    public static final String TYPE_HEX = "HEX";

    static public final String IPFL_ALLOW = "Allow";
    static public final String IPFL_DENY = "Deny";

    static public final String KEYBOARD_LAYOUT_US = "US";
    static public final String KEYBOARD_LAYOUT_JP = "JP";
    static public final String KEYBOARD_LAYOUT_DE = "DE";
    static public final String KEYBOARD_LAYOUT_FR = "FR";
    static public final String KEYBOARD_LAYOUT_IT = "IT";
    static public final String KEYBOARD_LAYOUT_ES = "ES";
    static public final String KEYBOARD_LAYOUT_GB = "GB";

    static public final String COM_STANDARD_AUTO       = "Auto";
    static public final String COM_STANDARD_80211_BG    = "802.11b/g";
    static public final String COM_STANDARD_80211_A     = "802.11a";
    static public final String COM_STANDARD_80211_AN    = "802.11a/n";
    static public final String COM_STANDARD_80211_BGN   = "802.11b/g/n";
    static public final String COM_STANDARD_80211_A_N_AC = "802.11a/n/ac";

    static public final String SERIAL_COMMUNICATION_COM_SPEED_2400 = "2400";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_4800 = "4800";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_9600 = "9600";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_19200 = "19200";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_38400 = "38400";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_57600 = "57600";
    static public final String SERIAL_COMMUNICATION_COM_SPEED_115200 = "115200";

    static public final String SERIAL_COMMUNICATION_PARITY_NONE = "None";
    static public final String SERIAL_COMMUNICATION_PARITY_ENEN = "Even";
    static public final String SERIAL_COMMUNICATION_PARITY_ODD = "Odd";

    static public final String SERIAL_COMMUNICATION_DATA_BIT_7 = "7";
    static public final String SERIAL_COMMUNICATION_DATA_BIT_8 = "8";

    /**
     * The name suffixes 10, 15 and 20 stand for the stored texts 1, 1.5 and 2, which
     * SERIAL_COMMUNICATION_STOP_BIT holds at indexes 0 to 2.
     */
    static public final String SERIAL_COMMUNICATION_STOP_BIT_10 = "1";
    static public final String SERIAL_COMMUNICATION_STOP_BIT_15 = "1.5";
    static public final String SERIAL_COMMUNICATION_STOP_BIT_20 = "2";

    static public final String SERIAL_COMMUNICATION_FLOW_CONTROL_NONE = "None";
    static public final String SERIAL_COMMUNICATION_FLOW_CONTROL_DTRDSR = "Hardware";
    static public final String SERIAL_COMMUNICATION_FLOW_CONTROL_XONXOFF = "XOnXOff";

    //地域コード
    static public final String AREA_KANJI_JAPANESE = "JP";
    static public final String AREA_WORLD_WIDE = "WW";
    static public final String AREA_CHINA = "SC";
    static public final String AREA_KOREA_C_5601C = "KO";
    static public final String AREA_TAIWAN_BIG5 = "TC";
    static public final String AREA_THAI_1_PATH = "SA";

    public static final String BASE100_TX_FULL_DUPLEX = "100Base-Tx Full Duplex";
    public static final String BASE100_TX_HALF_DUPLEX = "100Base-Tx Half Duplex";
    public static final String BASE10_T_FULL_DUPLEX = "10Base-T Full Duplex";
    public static final String BASE10_T_HALF_DUPLEX = "10Base-T Half Duplex";

    // 地域固定値
    static public final String FONT_KANJI_JAPANESE = "KANJI JAPANESE";
    static public final String FONT_CHINA_GB18030 = "CHINA GB18030";
    static public final String FONT_CHINA_GB2312 = "CHINA GB2312";
    static public final String FONT_KOREA_C_5601C = "KOREA C-5601C";
    static public final String FONT_TAIWAN_BIG5 = "TAIWAN BIG-5";
    static public final String FONT_THAI_1_PATH = "THAI 1 PASS";


    // Array
    static public final String[] SETTING_AUTO_MANUAL = new String[]{SETTING_AUTO, SETTING_MANUAL}; // 自動・手動設定
    /**
     * ERROR_HANDLING pairs the literal Warning, which has no constant of its own, with OFFLINE at
     * index 1.
     */
    static public final String[] ERROR_HANDLING = new String[]{"Warning", OFFLINE};// エラー処理設定の選択肢

    /**
     * Index 0 holds OFF and index 1 holds ON.
     */
    static public final String[] DISEABLE_ENABLE = new String[]{ACTIVE_OFF, ACTIVE_ON};
    static public final String[] SCHEDULE = new String[]{"Hourly","Daily","Weekly","Monthly"}; // スケジュール
    /**
     * Days run from Sunday at index 0 to Saturday at index 6.
     */
    static public final String[] WEEK = new String[]{"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"}; // Weekly
    /**
     * Eleven region names, with Others last at index 10.
     */
    static public final String[] AREAS = { "Africa", "America", "Antarctica", "Arctic", "Asia", "Atlantic", "Australia", "Europe", "Indian", "Pacific", "Others" };


    static public final String[] NW_MODE_INFRASTRUCTURE_ADHOC = new String[]{NW_MODE_INFRASTRUCTURE, NW_MODE_ADHOC};
    /**
     * Index order is OpenSystem 0, SharedKey 1, Auto 2.
     */
    static public final String[] WEP_AUTH_ALGORITHM = new String[]{WEP_AUTH_ALGORITHM_OPEN_SYSTEM, WEP_AUTH_ALGORITHM_SHARED_KEY, WEP_AUTH_ALGORITHM_AUTO};
    static public final String[] IPFL_ACCESS_CTRL = new String[]{IPFL_ALLOW, IPFL_DENY};
    /**
     * Seven layouts, from US at index 0 to GB at index 6.
     */
    static public final String[] KEYBOARD_LAYOUT  = new String[]{KEYBOARD_LAYOUT_US, KEYBOARD_LAYOUT_JP, KEYBOARD_LAYOUT_DE,
                                                                 KEYBOARD_LAYOUT_FR, KEYBOARD_LAYOUT_IT, KEYBOARD_LAYOUT_ES,KEYBOARD_LAYOUT_GB};
    /**
     * Seven speeds in ascending numeric order, 2400 at index 0 up to 115200 at index 6; because
     * the speeds are strings, a string comparison would instead put 115200 before 2400.
     */
    static public final String[] SERIAL_COMMUNICATION_COM_SPEED = new String[]{SERIAL_COMMUNICATION_COM_SPEED_2400, SERIAL_COMMUNICATION_COM_SPEED_4800, SERIAL_COMMUNICATION_COM_SPEED_9600, SERIAL_COMMUNICATION_COM_SPEED_19200, 
                                                                               SERIAL_COMMUNICATION_COM_SPEED_38400, SERIAL_COMMUNICATION_COM_SPEED_57600, SERIAL_COMMUNICATION_COM_SPEED_115200};
    static public final String[] SERIAL_COMMUNICATION_PARITY = new String[]{SERIAL_COMMUNICATION_PARITY_NONE, SERIAL_COMMUNICATION_PARITY_ENEN, SERIAL_COMMUNICATION_PARITY_ODD};
    static public final String[] SERIAL_COMMUNICATION_DATA_BIT = new String[]{SERIAL_COMMUNICATION_DATA_BIT_7, SERIAL_COMMUNICATION_DATA_BIT_8};
    static public final String[] SERIAL_COMMUNICATION_STOP_BIT = new String[]{SERIAL_COMMUNICATION_STOP_BIT_10, SERIAL_COMMUNICATION_STOP_BIT_15, SERIAL_COMMUNICATION_STOP_BIT_20};
    /**
     * Index 0 is None, 1 is Hardware and 2 is XOnXOff.
     */
    static public final String[] SERIAL_COMMUNICATION_FLOW_CONTROL = new String[]{SERIAL_COMMUNICATION_FLOW_CONTROL_NONE, SERIAL_COMMUNICATION_FLOW_CONTROL_DTRDSR, SERIAL_COMMUNICATION_FLOW_CONTROL_XONXOFF};

}
