/*
 * Gathers static constants shared across the app: request codes for started screens, menu markers,
 * XML tag and attribute names, printer model name strings, fixed-form receipt file naming, image
 * compression and DPI codes, barcode defaults and timeouts. Several act as defaults in AppPrefs,
 * such as the unknown compression and DPI markers, the selected item position and the text module
 * sizes. Changing any of these changes what unsaved settings read back as.
 */
package com.epson.tmutility.commons;

/**
 * 固定パラメータ定義
 */
public class Constants
{
	public static final String NULL_STRING = "";

	public static final int REQUEST_CODE_PRINTER_SETTINGS = 0;			///< プリンター設定画面のリクエストコード

	public static final int MENU_ID_NOT_DEFINED = 0;
	/**
	 * This is a resource id, the system transparent color, not a flag value like the neighbouring
	 * constants.
	 */
	public static final int MENU_IMAGE_NOT_DEFINED = android.R.color.transparent;
	public static final int MENU_TEXT_SOURCE_IS_RESOURCE_ID = 1;
	public static final int MENU_TEXT_SOURCE_IS_STRING = 2;

	public static final int GET_DPI_WITH_GSI = 0;

	/**
	 * Action values are sequential, not bit flags: ACTION_RESTORE (3) equals ACTION_BACKUP |
	 * ACTION_BACKUP_OK, so compare them with == rather than masking.
	 */
	public static final int ACTION_NONE = 0x0;
	public static final int ACTION_BACKUP = 0x1;
	public static final int ACTION_BACKUP_OK = 0x2;
	public static final int ACTION_RESTORE = 0x3;

	public static final String ATTR_NAME = "name";

	public static final String TAG_PRINTER = "printer";
	
	public static final String TAG_CHECKBOX_AUTCUT_ENABLED   = "checkboxAutcutEnabled";
	public static final String TAG_CHECKBOX_DRAWER_ENABLED   = "checkboxDrawerEnabled";
	public static final String TAG_ICON_DRAWER_STATUS_ENABLED = "iconDrawerStatusEnabled";
	public static final String TAG_ICON_PAPER_STATUS_ENABLED  = "iconPaperStatusEnabled";
	public static final String TAG_ICON_COVER_STATUS_ENABLED  = "iconCoverStatusEnabled";
	public static final String TAG_ICON_BATTERY_STATUS_ENABLED  = "iconBatteryStatusEnabled";
	public static final String TAG_ICON_BATTERY_STATUS_TYPE = "iconBatteryStatusType";
	public static final String TAG_CUSTOM_TEXT_DATA_TYPE = "customTextDataType";
	public static final String TAG_CHECKBOX_COMPRESS_ENABLED   = "checkboxCompressEnabled";

	public static final String PRINTER_NAME_TMT88V        = "TM-T88V";
	public static final String PRINTER_NAME_TMT88VI       = "TM-T88VI";
	public static final String PRINTER_NAME_TMT88VI_iHUB  = "TM-T88VI-iHUB";
	public static final String PRINTER_NAME_TMT88VI_IUIB  = "TM-T88VI-iUIB";
	public static final String PRINTER_NAME_TMH6000V      = "TM-H6000V";
	public static final String PRINTER_NAME_TMT70II       = "TM-T70II";
	public static final String PRINTER_NAME_TMT82III      = "TM-T82III";
	public static final String PRINTER_NAME_TMP20         = "TM-P20";
	public static final String PRINTER_NAME_TMm30         = "TM-m30";
	public static final String PRINTER_NAME_TMT20II       = "TM-T20II";
    public static final String PRINTER_NAME_TMT20III      = "TM-T20III";
    public static final String PRINTER_NAME_m30II         = "TM-m30II";
    public static final String PRINTER_NAME_m30II_S       = "TM-m30II-S";
	public static final String PRINTER_NAME_m30II_H       = "TM-m30II-H";
    public static final String PRINTER_NAME_m30II_SL	  = "TM-m30II-SL";
	public static final String PRINTER_NAME_m30II_NT	  = "TM-m30II-NT";
	public static final String PRINTER_NAME_m50           = "TM-m50";
    public static final String PRINTER_NAME_TMP80         = "TM-P80";
    public static final String PRINTER_NAME_TMP60         = "TM-P60";
    public static final String PRINTER_NAME_TMP60II       = "TM-P60II";
    public static final String PRINTER_NAME_TMM10         = "TM-m10";
    public static final String PRINTER_NAME_TMU220        = "TM-U220";
	public static final String PRINTER_NAME_TMU330        = "TM-U330";

    public static final int TEXT_CUSTOM_TEXT_DATA_TYPE_NARROW = 0;

	public static final int ICON_BATTERY_STATUS_STYLE_P60 = 0;
	public static final int ICON_BATTERY_STATUS_STYLE_P60II_P80 = 1;
	/**
	 * ICON_BATTERY_STATUS_STYLE_NONE shares the value 0 with the P60 style, so a comparison cannot
	 * tell the two apart.
	 */
	public static final int ICON_BATTERY_STATUS_STYLE_NONE = 0;

	public static final int CODE_TYPE_2D_DIGIT = 100;


	/**
	 * Together with REQUEST_CODE_PRINTER_SETTINGS (0), these request codes are distinct, so a
	 * returned result can be matched to the screen that was started.
	 */
	public static final int REQUEST_CODE_DISCOVER_PRINTER = 1;			// プリンター検索画面のリクエストコード
	public static final int REQUEST_CODE_SELECT_IMAGE = 2;				// 画像選択画面のリクエストコード
	public static final int REQUEST_CODE_CODE = 3;						// コードデータ設定画面のリクエストコード
	
	/**
	 * Suffixes appended to a printer name to form definition file names; for a name "N" the
	 * receipt file is "N_SampleReceipt.xml".
	 */
	public static final String PRINTER_DEPENDENT_INFO_DEFFILE_NAME_POSTFIX = "_PrinterDependentInfo.xml";
	public static final String FIXED_FORM_RECEIPT_DEFFILE_NAME_POSTFIX = "_SampleReceipt.xml";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_PATTERN = "pattern";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_COMMAND = "command";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_IMAGE = "image";
    public static final String FIXED_FORM_RECEIPT_DEFFILE_ATTR_LABEL = "label";
    /**
     * AppPrefs returns this position when a printer has no saved selection.
     */
    public static final int FIXED_FORM_RECEIPT_DEFAULT_SELECTED_ITEM_POSITION = 0;
    public static final int FIXED_FORM_RECEIPT_IMAGEVIEW_HEIGHT_TIMES = 2;

    /**
     * In milliseconds: 1000 is one second.
     */
    public static final int INTERVAL = 1000*1;

    public static final int IMAGE_COMPRESS_NOT_SUPPORT = 0;
    public static final int IMAGE_COMPRESS_SUPPORT     = 1;
    /**
     * -1 marks compression support as not yet known; AppPrefs.loadPrinterInfo returns it when
     * nothing was saved.
     */
    public static final int IMAGE_COMPRESS_UNKNOWN     = -1;

	/**
	 * -1 marks the DPI as not yet known and is the loadPrinterInfo default when no DPI was saved.
	 */
	public static final int PRINTER_DPI_UNKOWN = -1;
	public static final int PRINTER_DPI_DEFAULT = 180;
	/**
	 * PRINTER_DPI_DEFAULT and PRINTER_DPI_180 are equal, so code cannot tell a defaulted value
	 * from a real 180.
	 */
	public static final int PRINTER_DPI_180 = 180;
	public static final int PRINTER_DPI_203 = 203;

	/**
	 * Defaults used by AppPrefs.createCodeData, which stores them as the strings "3" and "162".
	 */
	public static final int DEFAULT_TEXT_MODULE_WIDTH = 3;
	public static final int DEFAULT_TEXT_MODULE_HEIGHT = 162;

    public static final int IMAGE_WIDTH_MAX = 576;

    public static final String KEY_PARAM_SEQUENCE    = "key_param_sequence";
    public static final String KEY_PARAM_NFC_TAG     = "key_param_nfc_tag";

	/**
	 * Timeouts in milliseconds: 0 and 10000.
	 */
	public static final int SEND_TIMEOUT_0_SEC = 0 * 1000;
	public static final int SEND_TIMEOUT_10_SEC = 10 * 1000;
}
