/*
 * Gathers application-wide constants: intent request codes, preference and XML tag strings,
 * printer resolution values, timeouts, action ids and the exact model-name strings used to
 * identify printers. Values that build on one another, such as the default dpi and the action ids,
 * are derived from earlier constants.
 */
package com.epson.tmutility.common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The constant definition
 */
public class Constants {

	// Parameter key name
	public static final String KEY_PARAM_SEQUENCE = "key_param_sequence";
	/**
	 * Intent extra key for passing NFC tag data between screens.
	 */
	public static final String KEY_PARAM_NFC_TAG = "key_param_nfc_tag";

	// Start activity for result request code
	/** Printer Setting */
	public static final int REQUEST_CODE_PRINTER_SETTINGS = 0;
	/** Discover printers */
	public static final int REQUEST_CODE_DISCOVER_PRINTER = 1;
	/** Select an image from the album */
	public static final int REQUEST_CODE_SELECT_IMAGE = 2;
	/** Normal receipt barcode */
	public static final int REQUEST_CODE_CODE = 3;

	// Image compress
	/** Not support feature of image (compress or scaling) */
	public static final int IMAGE_COMPRESS_NOT_SUPPORT = 0;
	/** Support feature of image (compress or scaling) */
	public static final int IMAGE_COMPRESS_SUPPORT = 1;
	/** Unknown */
	public static final int IMAGE_COMPRESS_UNKNOWN = -1;

	// Printer and dpi
	public static final int PRINTER_DPI_203 = 203;
	/**
	 * 180 and 203 are the two resolutions distinguished here, and 180 also serves as the default.
	 */
	public static final int PRINTER_DPI_180 = 180;
	/**
	 * -1 is a sentinel for an unknown resolution and cannot be confused with a real dpi value.
	 */
	public static final int PRINTER_DPI_UNKOWN = -1;
	/**
	 * Resolves to 180 because it refers to PRINTER_DPI_180, so changing that constant changes the
	 * default too.
	 */
	public static final int PRINTER_DPI_DEFAULT = PRINTER_DPI_180;

	// Constants string value
	/** Null string */
	public static final String NULL_STRING = "";

	/**
     * Progress dialog refresh interval
     */
    public static final int INTERVAL  = 1000;

    /**
     * Get resolution (dpi) with GSI command
     */
	public static final int GET_DPI_WITH_GSI = 0;

	// Send timeout (ms)
	public static final int SEND_TIMEOUT_0_SEC = 0;
	/**
	 * The send timeout is in milliseconds, so 10000 ms is 10 seconds.
	 */
	public static final int SEND_TIMEOUT_10_SEC = 10000;

	//Display Image
	public static final int IMAGE_WIDTH_MAX = 576;

	// Resource id
	public static final int MENU_ID_NOT_DEFINED = 0;
	/**
	 * Uses the platform's transparent color resource, so a menu entry without its own image still
	 * gets a valid resource id and draws nothing.
	 */
	public static final int MENU_IMAGE_NOT_DEFINED = android.R.color.transparent;

	// menu
	/** Menu string is from string resource id */
	public static final int MENU_TEXT_SOURCE_IS_RESOURCE_ID = 1;
	/** Menu string is from string */
	public static final int MENU_TEXT_SOURCE_IS_STRING = 2;

	/**
	 * Tag strings that identify the status-icon settings: one for battery, with an extra tag for
	 * its style, plus drawer, cover and paper.
	 */
	public static final String TAG_ICON_BATTERY_STATUS_ENABLED = "iconBatteryStatusEnabled";
	public static final String TAG_ICON_BATTERY_STATUS_TYPE = "iconBatteryStatusType";
	public static final String TAG_ICON_DRAWER_STATUS_ENABLED = "iconDrawerStatusEnabled";
	public static final String TAG_ICON_COVER_STATUS_ENABLED = "iconCoverStatusEnabled";
	public static final String TAG_ICON_PAPER_STATUS_ENABLED = "iconPaperStatusEnabled";
	// Styles of icon battery
	public static final int ICON_BATTERY_STATUS_STYLE_NONE = 0;
	public static final int ICON_BATTERY_STATUS_STYLE_P60 = 0;
	/** P60II, P80 */
	public static final int ICON_BATTERY_STATUS_STYLE_P60II_P80 = 1;

	// Printer names
	public static final String PRINTER_NAME_TMT88V = "TM-T88V";
	/**
	 * Model names are compared with String.equals, so a match must be exact and case-sensitive.
	 * For example, ModelCheckL90 compares realPrinterName() against PRINTER_NAME_L90.
	 */
	public static final String PRINTER_NAME_TMT88VI = "TM-T88VI";
	public static final String PRINTER_NAME_TMT88VII = "TM-T88VII";
	public static final String PRINTER_NAME_TMT82III = "TM-T82III";
	public static final String PRINTER_NAME_TMT20II = "TM-T20II";
	public static final String PRINTER_NAME_TMP20II = "TM-P20II";
	public static final String PRINTER_NAME_m50 = "TM-m50";
	public static final String PRINTER_NAME_m50II = "TM-m50II";
	public static final String PRINTER_NAME_m30II = "TM-m30II";
	public static final String PRINTER_NAME_m30III = "TM-m30III";
	public static final String PRINTER_NAME_TMT70II = "TM-T70II";
	public static final String PRINTER_NAME_TMU220 = "TM-U220";
	public static final String PRINTER_NAME_TMU220II = "TM-U220II";
	public static final String PRINTER_NAME_TMU330 = "TM-U330";
	public static final String PRINTER_NAME_EUm30 = "EU-m30";
	public static final String PRINTER_NAME_TMm30 = "TM-m30";
	public static final String PRINTER_NAME_TMP60 = "TM-P60";
	public static final String PRINTER_NAME_TMP60II = "TM-P60II";
	public static final String PRINTER_NAME_TMP80 = "TM-P80";
	public static final String PRINTER_NAME_TMP80II = "TM-P80II";
	public static final String PRINTER_NAME_TMP20 = "TM-P20";
	public static final String PRINTER_NAME_TMT20IV = "TM-T20IV";
	/**
	 * Because of the suffix, this variant is a separate string and does not equal
	 * PRINTER_NAME_TMT20IV.
	 */
	public static final String PRINTER_NAME_TMT20IV_SP = "TM-T20IV-SP";
	public static final String PRINTER_NAME_TMT20III = "TM-T20III";
	/**
	 * The two TM-T88VI hub variants differ only in their suffix and each needs its own exact
	 * match.
	 */
	public static final String PRINTER_NAME_TMT88VI_iHUB = "TM-T88VI-iHUB";
	public static final String PRINTER_NAME_TMT88VI_IUIB = "TM-T88VI-iUIB";
	public static final String PRINTER_NAME_TMM10 = "TM-m10";
	public static final String PRINTER_NAME_TMH6000V = "TM-H6000V";
	public static final String PRINTER_NAME_TMT82IV = "TM-T82IV";
	public static final String PRINTER_NAME_L90 = "TM-L90";
	public static final String PRINTER_NAME_L100 = "TM-L100";
	public static final String PRINTER_NAME_m55 = "TM-m55";
	/**
	 * Suffixed m30/m50 variants such as "-H", "-S", "-SL" and "-NT" are distinct strings, so code
	 * that checks the base model name will not match them.
	 */
	public static final String PRINTER_NAME_m30III_H = "TM-m30III-H";
	public static final String PRINTER_NAME_m30II_S = "TM-m30II-S";
	public static final String PRINTER_NAME_m30II_SL = "TM-m30II-SL";
	public static final String PRINTER_NAME_m30II_H = "TM-m30II-H";
	public static final String PRINTER_NAME_m50II_H = "TM-m50II-H";
	public static final String PRINTER_NAME_m30II_NT = "TM-m30II-NT";
	
	// Printers supporting BLE
	public static final ArrayList<String> PRINTERS_SUPPORTING_BLE = new ArrayList<String>(Arrays.asList(
					PRINTER_NAME_TMP20II, PRINTER_NAME_TMP80II));

	// Information of fixed form receipt
	public static final int FIXED_FORM_RECEIPT_DEFAULT_SELECTED_ITEM_POSITION = 0;
	// Default receipt bar code settings (2D Code)
	public static final int CODE_TYPE_2D_DIGIT = 100;
	// Custom receipt data information
	public static final int DEFAULT_TEXT_MODULE_WIDTH = 3;
	/**
	 * Default module width 3 and height 162 for the custom receipt barcode.
	 */
	public static final int DEFAULT_TEXT_MODULE_HEIGHT = 162;
	/**
	 * Value 0 selects the narrow text data type for custom text.
	 */
	public static final int TEXT_CUSTOM_TEXT_DATA_TYPE_NARROW = 0;
	/**
	 * Tag strings that identify the custom receipt's text type and its drawer, compress and
	 * auto-cut checkboxes.
	 */
	public static final String TAG_CUSTOM_TEXT_DATA_TYPE = "customTextDataType";
	public static final String TAG_CHECKBOX_DRAWER_ENABLED = "checkboxDrawerEnabled";
	public static final String TAG_CHECKBOX_COMPRESS_ENABLED = "checkboxCompressEnabled";
	public static final String TAG_CHECKBOX_AUTCUT_ENABLED = "checkboxAutcutEnabled";

	/** ID of action */
	public static final int ACTION_NONE = 0;
	/**
	 * Each action id is the previous one plus 1, which gives NONE=0, BACKUP=1, BACKUP_OK=2 and
	 * RESTORE=3. Inserting an entry in the chain shifts every id after it.
	 */
	public static final int ACTION_BACKUP = ACTION_NONE + 1;
	public static final int ACTION_BACKUP_OK = ACTION_BACKUP + 1;
	public static final int ACTION_RESTORE = ACTION_BACKUP_OK + 1;

	//XML Tag Strings
	public static final String TAG_PRINTER = "printer";
	/** Name of Attribute */
	public static final String ATTR_NAME = "name";
	/**
	 * Element names for the fixed form receipt definition file: each pattern can hold an image and
	 * a command. The label attribute is defined just below.
	 */
	public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_PATTERN = "pattern";
	public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_IMAGE = "image";
	public static final String FIXED_FORM_RECEIPT_DEFFILE_TAG_COMMAND = "command";
	/** Label */
	public static final String FIXED_FORM_RECEIPT_DEFFILE_ATTR_LABEL = "label";

	//postfix of filename
	public static final String PRINTER_DEPENDENT_INFO_DEFFILE_NAME_POSTFIX = "_PrinterDependentInfo.xml";
	/**
	 * Suffixes that end definition file names. For example, "TM-m30" + "_SampleReceipt.xml" gives
	 * "TM-m30_SampleReceipt.xml".
	 */
	public static final String FIXED_FORM_RECEIPT_DEFFILE_NAME_POSTFIX = "_SampleReceipt.xml";

	// imageviewHeightTimes
	public static final int FIXED_FORM_RECEIPT_IMAGEVIEW_HEIGHT_TIMES = 2;
}
