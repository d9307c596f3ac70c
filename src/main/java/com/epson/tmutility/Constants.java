/*
 * Shared constants for the app, all public static final: names for building and reading the sample
 * receipt and printer-dependent info XML files, preference tags, printer model names, request
 * codes, timeouts, menu text sources, DPI values, image compress flags and 2D code defaults.
 */
package com.epson.tmutility;

public class Constants {

    /**
     * The default selected position; 0 means the first item.
     */
    public static final int FIXED_FORM_RECEIPT_DEFAULT_SELECTED_ITEM_POSITION = 0;
    /*
     * Fixed Receipt Activity用ext.
     */
    public static final String FIXED_FORM_RECEIPT_DEFFILE_NAME_POSTFIX = "_SampleReceipt.xml";
    /**
     * Tag and attribute names for the sample receipt definition file whose name ends with the
     * suffix above; they must match the element names used in those XML files.
     */
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_PATTERN = "pattern";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_ATTR_LABEL = "label";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_COMMAND = "command";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_IMAGE = "image";
    /**
     * A factor applied to the image view height on the fixed receipt screen; it is a plain
     * multiplier, so 2 doubles the height.
     */
    public static final int FIXED_FORM_RECEIPT_IMAGEVIEW_HEIGHT_TIMES = 2;

    /*
     * Preference画面用tag名
     */
    public static final String TAG_CUSTOM_TEXT_DATA_TYPE = "customTextDataType";
    /**
     * Preference tags act as lookup keys, so each must be unique and must match wherever it is
     * read.
     */
    public static final String TAG_ICON_BATTERY_STATUS_TYPE = "iconBatteryStatusType";
    public static final String TAG_ICON_BATTERY_STATUS_ENABLED = "iconBatteryStatusEnabled";
    public static final String TAG_ICON_DRAWER_STATUS_ENABLED = "iconDrawerStatusEnabled";
    public static final String TAG_ICON_COVER_STATUS_ENABLED = "iconCoverStatusEnabled";
    public static final String TAG_ICON_PAPER_STATUS_ENABLED = "iconPaperStatusEnabled";
    public static final String TAG_CHECKBOX_DRAWER_ENABLED = "checkboxDrawerEnabled";
    /**
     * The spelling "Autcut" is part of the string value, so renaming it would break lookups of the
     * existing tag.
     */
    public static final String TAG_CHECKBOX_AUTCUT_ENABLED = "checkboxAutcutEnabled";
    public static final String TAG_CHECKBOX_COMPRESS_ENABLED = "checkboxCompressEnabled";
    public static final String TAG_PRINTER = "printer";

    /**
     * プリントステータスIconタイプ用(Custom Receiptカテゴリ共通)
     */
    public static final int ICON_BATTERY_STATUS_STYLE_NONE = 0;
    /**
     * NONE and P60 share the value 0, so a style compared against these two cannot be told apart.
     */
    public static final int ICON_BATTERY_STATUS_STYLE_P60 = 0;// TM-P60相当
    public static final int ICON_BATTERY_STATUS_STYLE_P60II_P80 = 1;// TM-P60II/TM-P80相当
    public static final int INTERVAL = 1000;

    /**
     * レシートサービス用Actionタイプ
     */
    public static final int ACTION_NONE = 0;
    /**
     * Action values 0 to 3 are distinct. ACTION_NONE is 0, the same as the default of an int that
     * was never set.
     */
    public static final int ACTION_BACKUP = 1;
    public static final int ACTION_BACKUP_OK = 2;
    public static final int ACTION_RESTORE = 3;

    /**
     * Null値 空文字定義.
     */
    public static final String NULL_STRING = "";

    /**
     * 属性名
     */
    public static final String ATTR_NAME = "name";

    /**
     * プリンタ名.
     */
    public static final String PRINTER_NAME_TMT88V = "TM-T88V";
    /**
     * Model names are compared with equals against the saved printer name, as in
     * AutoCutterErrorActivity, so matching is exact and case-sensitive.
     */
    public static final String PRINTER_NAME_TMT70II = "TM-T70II";
    public static final String PRINTER_NAME_TMm30 = "TM-m30";
    public static final String PRINTER_NAME_TMP20 = "TM-P20";
    public static final String PRINTER_NAME_TMP60 = "TM-P60";
    public static final String PRINTER_NAME_TMP60II = "TM-P60II";
    public static final String PRINTER_NAME_TMP80 = "TM-P80";
    public static final String PRINTER_NAME_TMT20II = "TM-T20II";
    public static final String PRINTER_NAME_TMU220 = "TM-U220";

    /**
     * 送信タイムアウト.
     */
    // タイムアウトなし
    public static final int SEND_TIMEOUT_0_SEC = 0;
    // タイムアウト10秒
    public static final int SEND_TIMEOUT_10_SEC = 10000;

    /**
     * アクティビティ呼び出しリクエストコード.
     */
    public static final int REQUEST_CODE_PRINTER_SETTINGS = 0;
    /**
     * Request codes 0 to 3 must stay distinct so a result handler can tell which started screen
     * returned.
     */
    public static final int REQUEST_CODE_DISCOVER_PRINTER = 1;
    public static final int REQUEST_CODE_SELECT_IMAGE = 2;
    public static final int REQUEST_CODE_CODE = 3;

    /**
     * プリンタ依存情報定義ファイル用接尾後.
     */
    public static final String PRINTER_DEPENDENT_INFO_DEFFILE_NAME_POSTFIX =
        "_PrinterDependentInfo.xml";

    /**
     * メニュー定義：テキストはR.string.xxxxxを指定.
     */
    // テキストソースがリソースID
    public static final int MENU_TEXT_SOURCE_IS_RESOURCE_ID = 1;
    // テキストソースが文字列
    public static final int MENU_TEXT_SOURCE_IS_STRING = 2;

    /**
     * メニュー定義：メニューIDが未定義.
     */
    public static final int MENU_ID_NOT_DEFINED = 0;

    /**
     * メニュー定義：メニュー画像IDが未定義.
     */
    public static final int MENU_IMAGE_NOT_DEFINED = android.R.color.transparent;

    /**
     * DPI定義
     */
    public static final int PRINTER_DPI_UNKOWN = -1;
    /**
     * PRINTER_DPI_UNKOWN is negative, so it cannot be confused with a real resolution such as 180
     * or 203.
     */
    public static final int PRINTER_DPI_180 = 180;
    public static final int PRINTER_DPI_203 = 203;

    /**
     * The default aliases the 180 value, so changing PRINTER_DPI_180 changes the default as well.
     */
    public static final int PRINTER_DPI_DEFAULT = PRINTER_DPI_180;

    /*
     * 画像圧縮サポートフラグ
     */
    public static final int IMAGE_COMPRESS_UNKOWN = -1;
    /**
     * This is a three-state flag: -1 while support is unknown, then 0 or 1 once known.
     */
    public static final int IMAGE_COMPRESS_NOT_SUPPORT = 0;
    public static final int IMAGE_COMPRESS_SUPPORT = 1;

    /*
     * CODE種別
     */
    public static final int CODE_TYPE_2D_DIGIT = 100;

    /*
     * 2D
     */
    public static final int DEFAULT_TEXT_MODULE_WIDTH = 3;// Default module width
    public static final int DEFAULT_TEXT_MODULE_HEIGHT = 162;// Default module height

    /*
     * Imageコマンド立案時に取得する値
     */
    public static final int GET_DPI_WITH_GSI = 0;

    /**
     * 画像幅の最大サイズ
     */
    public static final int IMAGE_WIDTH_MAX = 576;

    /**
     * キーnfcTag
     */
    public static final String KEY_PARAM_NFC_TAG = "key_param_nfc_tag";

    /**
     * キーシーケンス
     */
    public static final String KEY_PARAM_SEQUENCE = "key_param_sequence";
}
