/*
 * Holds one printer model's printing-control settings as SettingItem and JSONSettingItem entries,
 * each carrying a current value read from the printer and a user-selected value edited in the UI.
 * setEnableData first decides from model-dependent data which items exist and which choices their
 * lists hold. getCustomizeValueSettingData then fills the values in two passes, one through the
 * customize-value engines and one from the printer's settings JSON; a flag decides whether the
 * user-selected value is overwritten as well. On the way out, getCustomizeValueSettingDataCommand
 * and getCustomizeValueCommand turn user selections into command bytes, updateJSONSettingData
 * writes them into a settings JSON object, and changeSettingData reports whether any enabled item
 * differs from its current value. The remaining helpers map the integer codes to JSON strings and
 * localized labels.
 */
package com.epson.tmutility.datastore.printersettings.printingcontrol;

import android.content.Context;
import android.content.res.Resources;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.DependentDataPrintingControl;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.engine.usersettings.CVInfo;
import com.epson.tmutility.engine.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyBattery;
import com.epson.tmutility.library.json.setting.JSONKeyBlackMark;
import com.epson.tmutility.library.json.setting.JSONKeyPower;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;
import com.epson.tmutility.library.json.setting.JSONKeySensor;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setting items are created in the constructor or at declaration and are not reassigned
 * anywhere in this class, so every getter hands back the same live object that callers edit. Each
 * item's enable flag decides whether a read, a command, a JSON write or a change check touches it.
 * The entity's own enable flag, inherited from ItemEntity, gates the command read and
 * setEnableData as a whole.
 */
public class CustomizeValueSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

	/**
	 * Type codes accepted by getCustomizeValueSettingDataString to pick a label table. The value 2
	 * is not assigned, and kStringIdChangeModelName further down continues the sequence at 18.
	 */
	public final static int	STRING_PAPERWIDTH		= 1;
	public final static int	STRING_PRINTDENSITY		= 3;
	public final static int	STRING_PRINTSPEED		= 4;
	public final static int	STRING_MULTISTEPDENSITYVALUE	= 5;
	public final static int	STRING_POWERUNITCAPAVALUE= 6;
	public final static int	STRING_OFFLINEEXECUTE	= 7;
	public final static int	STRING_AUTOPOWEROFF		= 8;
	public final static int	STRING_BATTERYCHARGEMODE		= 9;
	public final static int	STRING_BATTERYMOVEMENTMODE		= 10;
	public final static int STRING_GRAPHIC_DATA_RESIZE = 11;
	public final static int STRING_GRAPHIC_DATA_ALGORITHM = 12;
	public final static int STRING_BLACKMARK_COVERCOLSE = 13;
	public final static int STRING_BLACKMARK_FEED_SWITCH = 14;
	public final static int STRING_POWER_LED_INDICATOR = 15;
	public final static int STRING_MULTIPLE_LANGUAGE = 16;
	public final static int STRING_AUTO_CUTTER_ERROR = 17;
	/**
	 * Values for the selectedFlag argument. The methods compare against the literal 1, which
	 * overwrites both the current and the user-selected value of each item; any other value, such
	 * as 2, overwrites only the current value.
	 */
	public final static int FLAG_SET_CURRENT_USER = 1;
	public final static int FLAG_SET_CURRENT = 2;
	/**
	 * Node and key names used when reading the settings JSON and when writing into it in
	 * updateJSONSettingData. StartupDisplay and ReceiveBufferSize both live in the Interface node;
	 * CutErrorReleaseMethod lives in AutoCut, and CommandAnalysisInOffline and
	 * RecoverableErrorRecoveryMethod live in Command.
	 */
	private final static String KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD = "CutErrorReleaseMethod";
	private final static String KEY_FONT_SELECT_MULTI_FONT           = "SelectMultiFontSet";
	private final static String KEY_NODE_AUTOCUT                     = "AutoCut";
	private final static String KEY_COMMAND_ANALYSIS_IN_OFFLINE      = "CommandAnalysisInOffline";
	private final static String KEY_NODE_COMMAND                     = "Command";
	private final static String KEY_NODE_FONT                        = "Font";
	private final static String KEY_NODE_PRINT                       = "Print";
	private final static String KEY_NODE_INTERFACE                   = "Interface";
	private final static String KEY_NODE_USB_HOST                    = "USBHost";
	private final static String KEY_NODE_POWER                       = "Power";
	private final static String KEY_NODE_POWER_ON_METHOD             = "PowerOnMethod";
	private final static String KEY_NODE_GRAPHICS_DATA_RECUCATION    = "GraphicsDataReduction";
	private final static String KEY_INTERFACE_STARTUP_DISPLAY        = "StartupDisplay";
	private final static String KEY_RECOVERABLE_ERROR_RECOVERY_METHOD = "RecoverableErrorRecoveryMethod";
	/**
	 * Label type for the model-name item; getItemStringChangeModelName handles it without a
	 * Context.
	 */
	public final static int kStringIdChangeModelName                = 18;
	/**
	 * Key under the Print node read by createBatchPrinting and written by updateJSONSettingData.
	 */
	static private final String JSON_KEY_BATCH_PRINTING = "BatchPrinting";

	/**
	 * Integer codes for roll paper width stored in nPaperWidth. setEnableData also uses the
	 * literal 1 for the first 57.5 mm choice, which has no constant here. removePaperWidth deletes
	 * entries by these codes.
	 */
	public final static int   TMUTL_PAPERWIDTH_58         =  2;
	public final static int   TMUTL_PAPERWIDTH_60         =  3;
	public final static int   TMUTL_PAPERWIDTH_69_5       =  4;
	public final static int   TMUTL_PAPERWIDTH_76         =  5;
	public final static int   TMUTL_PAPERWIDTH_80         =  6;

	/**
	 * Device IDs for which setEnableDataSpecial hides paper width and getCustomizeValueSettingData
	 * forces the paper width code to 3.
	 */
	public static final int DEVICEID_P60_PEELER = 105;
	private static final int DEVICEID_P60II_PEELER = 145;

	/**
	 * Print density codes. Their numeric order does not follow the level order: levels 1 to 6 are
	 * 65530 to 65535 and level 7 restarts at 0, so always compare against the constants, never by
	 * size. TMUTL_PRINTDENSITY_DSW (100) is a separate choice outside the level run.
	 */
	private final static int   TMUTL_PRINTDENSITY_DSW          = 100;
	private final static int   TMUTL_PRINTDENSITY_LEVEL1       = 65530;
	private final static int   TMUTL_PRINTDENSITY_LEVEL2       = 65531;
	private final static int   TMUTL_PRINTDENSITY_LEVEL3       = 65532;
	private final static int   TMUTL_PRINTDENSITY_LEVEL4       = 65533;
	private final static int   TMUTL_PRINTDENSITY_LEVEL5       = 65534;
	private final static int   TMUTL_PRINTDENSITY_LEVEL6       = 65535;
	private final static int   TMUTL_PRINTDENSITY_LEVEL7       = 0;
	private final static int   TMUTL_PRINTDENSITY_LEVEL8       = 1;
	private final static int   TMUTL_PRINTDENSITY_LEVEL9       = 2;
	private final static int   TMUTL_PRINTDENSITY_LEVEL10      = 3;
	private final static int   TMUTL_PRINTDENSITY_LEVEL11      = 4;
	private final static int   TMUTL_PRINTDENSITY_LEVEL12      = 5;
	private final static int   TMUTL_PRINTDENSITY_LEVEL13      = 6;

	/**
	 * Same code layout as the plain density levels, kept apart for the multi-step density item;
	 * both conversion tables map level 7 to 100%.
	 */
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1       = 65530;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2       = 65531;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3       = 65532;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4       = 65533;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5       = 65534;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6       = 65535;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7       = 0;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8       = 1;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9       = 2;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10      = 3;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11      = 4;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12      = 5;
	private final static int   TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13      = 6;

	/**
	 * Print speed levels 1 to 17 equal their own number, so setEnableData can loop over 1..17 and
	 * store the loop index directly as the setting value.
	 */
	private final static int   TMUTL_PRINTSPEED_LEVEL1 = 1;
	private final static int   TMUTL_PRINTSPEED_LEVEL2 = 2;
	private final static int   TMUTL_PRINTSPEED_LEVEL3 = 3;
	private final static int   TMUTL_PRINTSPEED_LEVEL4 = 4;
	private final static int   TMUTL_PRINTSPEED_LEVEL5 = 5;
	private final static int   TMUTL_PRINTSPEED_LEVEL6 = 6;
	private final static int   TMUTL_PRINTSPEED_LEVEL7 = 7;
	private final static int   TMUTL_PRINTSPEED_LEVEL8 = 8;
	private final static int   TMUTL_PRINTSPEED_LEVEL9 = 9;
	private final static int   TMUTL_PRINTSPEED_LEVEL10 = 10;
	private final static int   TMUTL_PRINTSPEED_LEVEL11 = 11;
	private final static int   TMUTL_PRINTSPEED_LEVEL12 = 12;
	private final static int   TMUTL_PRINTSPEED_LEVEL13 = 13;
	private final static int   TMUTL_PRINTSPEED_LEVEL14 = 14;
	private final static int   TMUTL_PRINTSPEED_LEVEL15 = 15;
	private final static int   TMUTL_PRINTSPEED_LEVEL16 = 16;
	private final static int   TMUTL_PRINTSPEED_LEVEL17 = 17;

	/**
	 * JSON values for DensityLevel. Index 3 is the default used by setDefault, and
	 * getPrintDensityLevelString shows the label at the same index.
	 */
	public final static String[] PRINT_DENSITY_LEVEL_VALUE_KEYS = {
			"Level1",
			"Level2",
			"Level3",
			"Level4",    // Default
			"Level5",
			"Level6",
			"Level7"
	};
	/**
	 * JSON values for ReceiveBufferSize. Index 0 is the default, and positions line up with the
	 * label table in getReceiveBufferSizeString.
	 */
	public static final String[] RECEIVE_BUFFER_SIZE_VALUE_KEYS = {
			"4K",        // Default
			"45byte",
			"128K"
	};

	/**
	 * JSON values for BatchPrinting. Index 0 is the default, and positions line up with the label
	 * table in getBatchPringingString.
	 */
	public static final String[] JSON_KEY_BATCH_PRINTING_VALUE = {
			"Disable",             // Default
			"Enable-Normal",
			"Enable-UpsideDown"
	};

	/**
	 * Column mode codes. Every non-standard mode is 1, so convertColumnModeCVString maps all of
	 * them to the one model-dependent emulation string, and code 0 maps to Standard.
	 */
	public final static int   TMUTL_COLUMNMODE_EMULATION	= 1;
	public final static int   TMUTL_COLUMNMODE_42C       	= 1;
	public final static int   TMUTL_COLUMNMODE_36C       	= 1;
	public final static int   TMUTL_COLUMNMODE_NORMAL    	= 0;

	public static final int TM_UTL_COLUMN_MODE_32C = 1;

	/**
	 * Multiple-language setting values are 1 and 2, while the label table is indexed 0 and 1. The
	 * *_POSITION constants translate between them in getMultipleLanguageString, so Chinese (2)
	 * shows the label at index 1.
	 */
	private final static String MULTIPLE_LANGUAGE_SOUTHERN_ASIA = "SouthAsia";
	private final static String MULTIPLE_LANGUAGE_CHINESE     = "SimplifiedChinese(GB18030)";
	public final static int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA   = 1;
	public final static int TMUTL_MULTIPLE_LANGUAGE_CHINESE         = 2;
	private final static int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION = 0;
	private final static int  TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION = 1;

	/**
	 * LED and offline-execute codes also serve as indexes into LED_INDICATOR_LIST and
	 * OFFLINEEXECUTE_LIST: 0 picks the disabled label and 1 the enabled one.
	 */
	private final static int TMUTL_LED_INDICATOR_DISABLE      = 0;
	private final static int TMUTL_LED_INDICATOR_ENABLE       = 1;

	private final static int TMUTL_OFFLINE_EXECUTE_DISABLE    = 0;
	private final static int TMUTL_OFFLINE_EXECUTE_ENABLE     = 1;

	/**
	 * Power capacity codes 0 to 2. Level 3 is the default in setDefault, and
	 * convertPowerCapacityCVString also returns Level3 for any unknown code.
	 */
	private final static int TMUTL_POPER_UNIT_CAPA_LEVEL1     = 0;
	private final static int TMUTL_POPER_UNIT_CAPA_LEVEL2     = 1;
	private final static int TMUTL_POPER_UNIT_CAPA_LEVEL3     = 2;

	/**
	 * Graphics resize and algorithm codes match the positions in GRAPHIC_DATA_RESIZE_LIST and
	 * GRAPHIC_DATA_ALGORIHEM_LIST. Resize 0 is none, 1 is auto and 2 is manual; the algorithm
	 * codes 0 to 3 follow the table's order.
	 */
	private final static int TMUTL_GD_RESIZE_AUTO             = 1;
	private final static int TMUTL_GD_NO_RESEIZE              = 0;
	public final static int  TMUTL_GD_RESIZE_MANUAL           = 2;
	private final static int TMUTL_GD_ALGORITHM_THINNING          = 0;
	private final static int TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR = 1;
	private final static int TMUTL_GD_ALGORITHM_BILINEAR          = 2;
	private final static int TMUTL_GD_ALGORITHM_BICUBIC           = 3;
	/**
	 * Default manual magnification. It is stored with one implied decimal place, so
	 * parseInputValueDecimalPointResizeString shows 1000 as "100.0".
	 */
	private final static int  TMUTL_GD_RESIZE_MANUAL_DEFAULT  = 1000;
	/**
	 * Black-mark cover-close and feed-switch codes likewise index BLACKMARK_COVER_CLOSE_LIST and
	 * BLACKMARK_FEED_SWITCH_LIST directly, 0 first.
	 */
	private final static int TMUTL_BM_RECEIPT_COVER_CLOSE_NO      = 0;
	private final static int TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT = 1;
	private final static int TMUTL_BM_RECEIPT_FEED_SW_FEED        = 0;
	private final static int TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT     = 1;

	/**
	 * Inclusive range of manual resize values that parseInputValueDecimalPointResizeString will
	 * format; anything outside gives an empty string.
	 */
	private final static int  resizeValidMin                  = 500;
	private final static int  resizeValidMax                  = 2000;

	/**
	 * Auto-cutter error codes index AUTO_CUTTER_ERROR_LIST and are turned into the two
	 * CutErrorReleaseMethod strings by convertCutErrorReleaseMethodString.
	 */
	private static final int TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY = 0;
	private static final int TMUTL_AUTO_CATTER_ERROR_COMMAND_OR_COVERCLOSE = 1;

	/**
	 * The two CutErrorReleaseMethod strings. setDefault also uses CommandOnly as the default for
	 * the recoverable-error item, whose values share these spellings.
	 */
	private static final String CUT_ERROR_METHOD_COMMAND_ONLY  = "CommandOnly";
	private static final String CUT_ERROR_METHOD_COMMAND_COVER_CLOSE  = "CommandAndCoverClose";

	/**
	 * Keys inside the GraphicsDataReduction node, written by
	 * updateJSONSettingDataGraphicsDataReduction.
	 */
	private final static String KEY_ALGORITHM_2TONE = "Algorithm2tone";
	private final static String KEY_RESIZING_METHOD = "ResizingMethod";
	private final static String KEY_MAGNIFICATION_SPECIFY = "MagnificationSpecify";

	/**
	 * Customise ids that setDefault stores in the matching SettingItem. They are read back with
	 * getCustomiseValue and narrowed to a byte for the engine calls; each fits in a byte, the
	 * largest being 122.
	 */
	private static final int PARAM_A_CULUMNMODEVALUE = 11;
	private static final int PARAM_A_PAPERWIDTH  = 3;
	private static final int PARAM_A_PRINTDENSITY  = 5;
	private static final int PARAM_A_PRINTSPEED  = 6;
	private static final int PARAM_A_POWERUNITCAPAVALUE = 98;
	private static final int PARAM_A_MULTISTEPDENSITYVALUE = 117;
	private static final int PARAM_A_OFFLINEEXECUTE = 12;
	private static final int PARAM_A_AUTOPOWEROFF = 116;
	private static final int PARAM_A_BATTERYCHARGEMODE = 120;
	public static final int PARAM_A_BATTERYMOVEMENTMODE = 122;

	private static final int MAX_MIN = 60;

	/**
	 * Auto power off labels. Index 0 is the disabled label and index i is the label for list value
	 * i, matching the 0 and 1..60 values built in setEnableData. The table has 61 entries, so
	 * nParam must stay within 0..60.
	 */
	private static final int[] AUTOPOWEROFF_LIST = new int[]{
		R.string.PC_Automatic_Power_Off_Time_Disable,
		R.string.PC_Automatic_Power_Off_Time_1,
		R.string.PC_Automatic_Power_Off_Time_2,
		R.string.PC_Automatic_Power_Off_Time_3,
		R.string.PC_Automatic_Power_Off_Time_4,
		R.string.PC_Automatic_Power_Off_Time_5,
		R.string.PC_Automatic_Power_Off_Time_6,
		R.string.PC_Automatic_Power_Off_Time_7,
		R.string.PC_Automatic_Power_Off_Time_8,
		R.string.PC_Automatic_Power_Off_Time_9,
		R.string.PC_Automatic_Power_Off_Time_10,
		R.string.PC_Automatic_Power_Off_Time_11,
		R.string.PC_Automatic_Power_Off_Time_12,
		R.string.PC_Automatic_Power_Off_Time_13,
		R.string.PC_Automatic_Power_Off_Time_14,
		R.string.PC_Automatic_Power_Off_Time_15,
		R.string.PC_Automatic_Power_Off_Time_16,
		R.string.PC_Automatic_Power_Off_Time_17,
		R.string.PC_Automatic_Power_Off_Time_18,
		R.string.PC_Automatic_Power_Off_Time_19,
		R.string.PC_Automatic_Power_Off_Time_20,
		R.string.PC_Automatic_Power_Off_Time_21,
		R.string.PC_Automatic_Power_Off_Time_22,
		R.string.PC_Automatic_Power_Off_Time_23,
		R.string.PC_Automatic_Power_Off_Time_24,
		R.string.PC_Automatic_Power_Off_Time_25,
		R.string.PC_Automatic_Power_Off_Time_26,
		R.string.PC_Automatic_Power_Off_Time_27,
		R.string.PC_Automatic_Power_Off_Time_28,
		R.string.PC_Automatic_Power_Off_Time_29,
		R.string.PC_Automatic_Power_Off_Time_30,
		R.string.PC_Automatic_Power_Off_Time_31,
		R.string.PC_Automatic_Power_Off_Time_32,
		R.string.PC_Automatic_Power_Off_Time_33,
		R.string.PC_Automatic_Power_Off_Time_34,
		R.string.PC_Automatic_Power_Off_Time_35,
		R.string.PC_Automatic_Power_Off_Time_36,
		R.string.PC_Automatic_Power_Off_Time_37,
		R.string.PC_Automatic_Power_Off_Time_38,
		R.string.PC_Automatic_Power_Off_Time_39,
		R.string.PC_Automatic_Power_Off_Time_40,
		R.string.PC_Automatic_Power_Off_Time_41,
		R.string.PC_Automatic_Power_Off_Time_42,
		R.string.PC_Automatic_Power_Off_Time_43,
		R.string.PC_Automatic_Power_Off_Time_44,
		R.string.PC_Automatic_Power_Off_Time_45,
		R.string.PC_Automatic_Power_Off_Time_46,
		R.string.PC_Automatic_Power_Off_Time_47,
		R.string.PC_Automatic_Power_Off_Time_48,
		R.string.PC_Automatic_Power_Off_Time_49,
		R.string.PC_Automatic_Power_Off_Time_50,
		R.string.PC_Automatic_Power_Off_Time_51,
		R.string.PC_Automatic_Power_Off_Time_52,
		R.string.PC_Automatic_Power_Off_Time_53,
		R.string.PC_Automatic_Power_Off_Time_54,
		R.string.PC_Automatic_Power_Off_Time_55,
		R.string.PC_Automatic_Power_Off_Time_56,
		R.string.PC_Automatic_Power_Off_Time_57,
		R.string.PC_Automatic_Power_Off_Time_58,
		R.string.PC_Automatic_Power_Off_Time_59,
		R.string.PC_Automatic_Power_Off_Time_60,
	};
	/**
	 * Two-entry label tables indexed directly by the setting value 0 or 1 in the matching
	 * get...String helpers. A value outside that range throws ArrayIndexOutOfBoundsException
	 * there.
	 */
	private static final int[] BATTERYCHARGEMODE_LIST = new int[]{
		R.string.PC_Battery_Charge_Mode1,
		R.string.PC_Battery_Charge_Mode2,
	};
	private static final int[] BATTERYMOVEMENTMODE_LIST = new int[]{
		R.string.PC_Battery_Low_Mode1,
		R.string.PC_Battery_Low_Mode2,
	};
	private static final int[] OFFLINEEXECUTE_LIST = new int[]{
		R.string.PC_Offline_Command_Execute_Disabled,
		R.string.PC_Offline_Command_Execute_Enabled,
	};
	private static final int[] GRAPHIC_DATA_RESIZE_LIST = new int[]{
		R.string.PC_Resize_Method_Nothing,
		R.string.PC_Resize_Method_Reduction,
		R.string.PC_Resize_Method_Manual,
	};
	private static final int[] GRAPHIC_DATA_ALGORIHEM_LIST = new int[]{
		R.string.PC_Algorithm_Monochrome_Thinning,
		R.string.PC_Algorithm_Monochrome_Nearrest_Neighbor,
		R.string.PC_Algorithm_Monochrome_Bilinear,
		R.string.PC_Algorithm_Monochrome_Bicubic,
	};
	private static final int[] BLACKMARK_COVER_CLOSE_LIST = new int[]{
		R.string.PC_Cover_Close_BM_Receipt_Nothing,
		R.string.PC_Cover_Close_BM_Receipt_Autocut,
	};
	private static final int[] BLACKMARK_FEED_SWITCH_LIST = new int[]{
		R.string.PC_Feed_Switch_BM_Receipt_Feed,
		R.string.PC_Feed_Switch_BM_Receipt_Autocut,
	};
	/**
	 * Indexed by position 0 or 1, not by the setting values 1 and 2; getMultipleLanguageString
	 * converts between them.
	 */
	private static final int[] MULTIPLE_LANGUAGE_LIST = new int[] {
		R.string.PC_Multi_Language_Font_South_Asia,
		R.string.PC_Multi_Language_Font_Simplified_Chinese,
	};
	private static final int[] LED_INDICATOR_LIST = new int[] {
		R.string.PC_LED_Indicator_Interface_Starting_Disabled,
		R.string.PC_LED_Indicator_Interface_Starting_Enabled,
	};
	private static final int[] AUTO_CUTTER_ERROR_LIST = new int[] {
		R.string.PC_AutoCutterError_Command_Only,
		R.string.PC_AutoCutterError_Command_Or_CoverClose,
	};

	/**
	 * JSON values of USBChargingMode. USB_CHARGING_MODE below keeps them in the same order as
	 * USB_CHARGING_MODE_LIST, so an indexOf result picks the matching label.
	 */
	private static final String USB_CHARGING_MODE_SDP =  "SDP";
	private static final String USB_CHARGING_MODE_DCP_AUTO =  "DCPAuto";

	private static final int[] USB_CHARGING_MODE_LIST = new int[] {
		R.string.PC_USB_Charging_Port_Settings_OFF,
		R.string.PC_USB_Charging_Port_Settings_ON,
	};

	/**
	 * Labels in the same order as RECOVERABLE_ERROR_RECOVERY_METHOD, so
	 * getRecoverableErrorReleaseString can use the string's index directly.
	 */
	private static final int[] RECOVERABLE_ERROR_RELEASE_LIST = new int[] {
		R.string.PC_RecoverableError_Command_Only,
		R.string.PC_RecoverableError_Command_Or_CoverClose,
	};
	public final static String[] RECOVERABLE_ERROR_RECOVERY_METHOD = {
		"CommandOnly",
		"CommandAndCoverClose",
	};
	public final static String[] USB_CHARGING_MODE = {
		USB_CHARGING_MODE_SDP,
		USB_CHARGING_MODE_DCP_AUTO
	};

	/**
	 * Keys for values read from and written to the settings JSON. USBChargingMode sits one level
	 * down under Port_1, while the others sit directly in their Interface or Print node.
	 */
	private final static String KEY_PORT_1 = "Port_1";
	private final static String KEY_USB_CHARGING_MODE = "USBChargingMode";
	private final static String KEY_RECEIVE_BUFFER_SIZE = "ReceiveBufferSize";
	private final static String KEY_PRINT_DENSITY_LEVEL = "DensityLevel";
	private final static String KEY_PRINT_COLUMN_EMULATION = "ColumnEmulation";
	private final static String KEY_PRINT_TONE_DENSITY = "ToneDensity";
	private final static String KEY_PRINT_DENSITY = "Density";
	private final static String KEY_PRINT_SPEED = "Speed";
	private final static String KEY_PRINT_POWER_CAPACITY = "PowerCapacity";
	private final static String KEY_PRINT_ROLL_PAPER_WIDTH = "RollPaperWidth";

	private final static String PRINT_DENSITY_DSW = "DIPSW";
	private final static String PRINT_DENSITY_70_PERCENT = "70%";
	private final static String PRINT_DENSITY_75_PERCENT = "75%";
	private final static String PRINT_DENSITY_80_PERCENT = "80%";
	private final static String PRINT_DENSITY_85_PERCENT = "85%";
	private final static String PRINT_DENSITY_90_PERCENT = "90%";
	private final static String PRINT_DENSITY_95_PERCENT = "95%";
	private final static String PRINT_DENSITY_100_PERCENT = "100%";
	private final static String PRINT_DENSITY_105_PERCENT = "105%";
	private final static String PRINT_DENSITY_110_PERCENT = "110%";
	private final static String PRINT_DENSITY_115_PERCENT = "115%";
	private final static String PRINT_DENSITY_120_PERCENT = "120%";
	private final static String PRINT_DENSITY_125_PERCENT = "125%";
	private final static String PRINT_DENSITY_130_PERCENT = "130%";

	private final static String PRINT_TONE_DENSITY_70_PERCENT = "70%";
	private final static String PRINT_TONE_DENSITY_75_PERCENT = "75%";
	private final static String PRINT_TONE_DENSITY_80_PERCENT = "80%";
	private final static String PRINT_TONE_DENSITY_85_PERCENT = "85%";
	private final static String PRINT_TONE_DENSITY_90_PERCENT = "90%";
	private final static String PRINT_TONE_DENSITY_95_PERCENT = "95%";
	private final static String PRINT_TONE_DENSITY_100_PERCENT = "100%";
	private final static String PRINT_TONE_DENSITY_105_PERCENT = "105%";
	private final static String PRINT_TONE_DENSITY_110_PERCENT = "110%";
	private final static String PRINT_TONE_DENSITY_115_PERCENT = "115%";
	private final static String PRINT_TONE_DENSITY_120_PERCENT = "120%";
	private final static String PRINT_TONE_DENSITY_125_PERCENT = "125%";
	private final static String PRINT_TONE_DENSITY_130_PERCENT = "130%";

	private final static String PRINT_SPEED_LEVEL1 = "Level1";
	private final static String PRINT_SPEED_LEVEL2 = "Level2";
	private final static String PRINT_SPEED_LEVEL3 = "Level3";
	private final static String PRINT_SPEED_LEVEL4 = "Level4";
	private final static String PRINT_SPEED_LEVEL5 = "Level5";
	private final static String PRINT_SPEED_LEVEL6 = "Level6";
	private final static String PRINT_SPEED_LEVEL7 = "Level7";
	private final static String PRINT_SPEED_LEVEL8 = "Level8";
	private final static String PRINT_SPEED_LEVEL9 = "Level9";
	private final static String PRINT_SPEED_LEVEL10 = "Level10";
	private final static String PRINT_SPEED_LEVEL11 = "Level11";
	private final static String PRINT_SPEED_LEVEL12 = "Level12";
	private final static String PRINT_SPEED_LEVEL13 = "Level13";
	private final static String PRINT_SPEED_LEVEL14 = "Level14";
	private final static String PRINT_SPEED_LEVEL15 = "Level15";
	private final static String PRINT_SPEED_LEVEL16 = "Level16";
	private final static String PRINT_SPEED_LEVEL17 = "Level17";

	private final static String PRINT_POWER_CAPACITY_LEVEL1 = "Level1";
	private final static String PRINT_POWER_CAPACITY_LEVEL2 = "Level2";
	private final static String PRINT_POWER_CAPACITY_LEVEL3 = "Level3";

	private final static String PRINT_ROLL_PAPER_WIDTH_57_5MM = "57.5mm";
	private final static String PRINT_ROLL_PAPER_WIDTH_58MM = "58mm";
	private final static String PRINT_ROLL_PAPER_WIDTH_69_5MM = "69.5mm";
	private final static String PRINT_ROLL_PAPER_WIDTH_76MM = "76mm";
	private final static String PRINT_ROLL_PAPER_WIDTH_80MM = "80mm";

	/**
	 * Engines created during getCustomizeValueSettingData and kept in fields so the support and
	 * value helpers near the end can reach them. Until that method has run they are null, and
	 * those helpers report unsupported or return 1.
	 */
	private CustomizeValueEngine mCustomizeValueEngine = null;
	private SpecificCustomizeValueEngine mSpecifiedCustomizeValueEngine = null;
	/**
	 * Printer information taken from the application store during getCustomizeValueSettingData.
	 * The power LED check reads its packaged interface list, so it depends on this field having
	 * been set.
	 */
	private PrinterInformationData mPrinterInformationDatam = null;
	/**
	 * Set by setEnableData when the 57.5 mm v2 width is offered. It makes paper width code 2 show
	 * and serialize as 57.5 mm instead of 58 mm.
	 */
	private boolean bPrintingControlPaperWidth57_5_v2 = false;
	/**
	 * Highest print speed level enabled for this model, updated by setEnableData.
	 * getPrintSpeedString appends the fast suffix only to this level; it stays 13 when speeds are
	 * never listed.
	 */
	private int mPrintSpeedMaxLevel = TMUTL_PRINTSPEED_LEVEL13;

	/**
	 * Command-based items: their values are integer codes read and sent through the engines and
	 * mapped to JSON strings by the convert helpers.
	 */
	private SettingItem   nPaperWidth;
	private SettingItem   nPrintDensity;
	private SettingItem   nPrintSpeed;
	private SettingItem   mPowerUnitCapaValue;
	private SettingItem nCulumnModeValue;
	/**
	 * Both column emulation items read the same ColumnEmulation JSON key. This one filters its
	 * choices by paper width, while mColumnEmulationMode offers mode strings such as 42/32 and is
	 * written after this one.
	 */
	@Deprecated
	private final JSONSettingItem mColumnEmulation = new JSONSettingItem();
	private final JSONSettingItem mColumnEmulationMode = new JSONSettingItem();
	private SettingItem   nMultiStepDensityValue;
	private SettingItem   nOfflineExecute;
	private SettingItem   nAutoPowerOff;
	private SettingItem   nBatteryChargeMode;
	private SettingItem   nBatteryMovementMode;
	private String mPrinterName;
	private SettingItem mGDResize;
	private SettingItem mGDAlgorithm;
	private SettingItem mGDManualResize;
	private SettingItem mGDBMReceiptCoverClose;
	private SettingItem mGDBMReceiptFeedSW;
	private SettingItem mMultipleLanguage;
	private SettingItem mPowerLED;
	private SettingItem mAutoCutterError;
	private SettingItem mChangeModelName;
	/**
	 * JSON-backed items: their values are strings taken from the settings JSON and written back
	 * unchanged, so their choices carry JSON values rather than integer codes.
	 */
	private JSONSettingItem mUSBChargingMode;
	private JSONSettingItem mRecoverableErrorRelease;
	private JSONSettingItem mReceiveBufferSize;
	private JSONSettingItem mPrintDensityLevel;
	private JSONSettingItem mBatchPrinting;
	private JSONSettingItem mPowerSwitch;
	private JSONSettingItem mBlackMarkLayoutBasis;
	private JSONSettingItem mBlackMarkTopToTop;
	private JSONSettingItem mBlackMarkBaseToCuePosition;
	private JSONSettingItem mBlackMarkBaseToCutPosition;
	/**
	 * Created at declaration instead of in the constructor. Their enable state starts from
	 * setEnableData and is then narrowed by the JSON pass.
	 */
	private final JSONSettingItem mPaperTakenSensorStatus = new JSONSettingItem();
	private final JSONSettingItem mCutPositionForForward = new JSONSettingItem();
	private final JSONSettingItem mCutPositionForReverse = new JSONSettingItem();

	/**
	 * Every item is created before setDefault runs, because setDefault writes into all of them.
	 * The printer name is stored before setDefault as well, since getDefaultValue looks up the
	 * model configuration by it.
	 */
	public CustomizeValueSettingData(String printername)
	{
		// The graphics and black mark items are built as JSONSettingItem although their fields are
		// typed SettingItem, which the compiler allows only because JSONSettingItem is a subtype.
		// They are used through their integer values.
		mGDResize           = new JSONSettingItem();
		mGDAlgorithm = new JSONSettingItem();
		mGDManualResize = new JSONSettingItem();
		mGDBMReceiptCoverClose = new JSONSettingItem();
		mGDBMReceiptFeedSW = new JSONSettingItem();
		mMultipleLanguage = new SettingItem();
		mPowerLED = new SettingItem();
		mAutoCutterError = new SettingItem();
		nPaperWidth         = new SettingItem();
		nPrintDensity       = new SettingItem();
		nPrintSpeed         = new SettingItem();
		mPowerUnitCapaValue = new SettingItem();
		nCulumnModeValue    = new SettingItem();
		nMultiStepDensityValue = new SettingItem();
		nOfflineExecute = new SettingItem();
		nAutoPowerOff       = new SettingItem();
		nBatteryChargeMode  = new SettingItem();
		nBatteryMovementMode= new SettingItem();
		mChangeModelName = new SettingItem();
		mUSBChargingMode = new JSONSettingItem();
		mRecoverableErrorRelease = new JSONSettingItem();
		mReceiveBufferSize = new JSONSettingItem();
		mPrintDensityLevel = new JSONSettingItem();
		mBatchPrinting = new JSONSettingItem();
		mPowerSwitch = new JSONSettingItem();
		mBlackMarkLayoutBasis = new JSONSettingItem();
		mBlackMarkTopToTop = new JSONSettingItem();
		mBlackMarkBaseToCuePosition = new JSONSettingItem();
		mBlackMarkBaseToCutPosition = new JSONSettingItem();
		mPrinterName = printername;
		setDefault();
	}

	/**
	 * Puts every item back to its built-in default for both its current and its user-selected
	 * value, and records each item's customise id. Paper width comes from the model configuration
	 * when it provides paper_width, else it falls back to code 2. The graphics, black mark,
	 * language, LED, cutter and model-name items receive the fixed ids passed to setCustomiseValue
	 * here, which match the ids used later to read and write them.
	 */
	public void setDefault()
	{
		int[] nDefaultValue;

		nDefaultValue = getDefaultValue(PARAM_A_PAPERWIDTH);
		int defaultPaperWidth = TMUTL_PAPERWIDTH_58;
		if(null != nDefaultValue)
		{
			defaultPaperWidth = nDefaultValue[0];
		}
		setPaperWidth(defaultPaperWidth);
		nPaperWidth.setCustomiseValue(PARAM_A_PAPERWIDTH);
		setCulumnModeValue(TMUTL_COLUMNMODE_NORMAL);
		nCulumnModeValue.setCustomiseValue(PARAM_A_CULUMNMODEVALUE);
		setPrintDensity(TMUTL_PRINTDENSITY_LEVEL7);
		nPrintDensity.setCustomiseValue(PARAM_A_PRINTDENSITY);
		setMultiStepDensityValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);
		nMultiStepDensityValue.setCustomiseValue(PARAM_A_MULTISTEPDENSITYVALUE);
		setPrintSpeed(TMUTL_PRINTSPEED_LEVEL13);
		nPrintSpeed.setCustomiseValue(PARAM_A_PRINTSPEED);
		// Power capacity uses the generic setCurrentValue helper instead of a dedicated setter;
		// the effect is the same pair of writes.
		setCurrentValue(mPowerUnitCapaValue, TMUTL_POPER_UNIT_CAPA_LEVEL3);
		mPowerUnitCapaValue.setCustomiseValue(PARAM_A_POWERUNITCAPAVALUE);
		setAutoPowerOff(0);
		nAutoPowerOff.setCustomiseValue(PARAM_A_AUTOPOWEROFF);
		setBatteryChargeMode(0);
		nBatteryChargeMode.setCustomiseValue(PARAM_A_BATTERYCHARGEMODE);
		setBatteryMovementMode(0);
		nBatteryMovementMode.setCustomiseValue(PARAM_A_BATTERYMOVEMENTMODE);
		setOfflineExecute(TMUTL_OFFLINE_EXECUTE_DISABLE);
		nOfflineExecute.setCustomiseValue(PARAM_A_OFFLINEEXECUTE);
		setGDResize        (TMUTL_GD_NO_RESEIZE);
		mGDResize.setCustomiseValue          (70);
		setGDAlgorithm     (TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);
		mGDAlgorithm.setCustomiseValue      (71);
		setGDManualResize  (TMUTL_GD_RESIZE_MANUAL_DEFAULT);
		mGDManualResize.setCustomiseValue (73);
		setGDBMReceiptCoverClose(TMUTL_BM_RECEIPT_COVER_CLOSE_NO);
		mGDBMReceiptCoverClose.setCustomiseValue(117);
		setGDBMReceiptFeedSW(TMUTL_BM_RECEIPT_FEED_SW_FEED);
		mGDBMReceiptFeedSW.setCustomiseValue(118);
		setMultipleLanguage(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);
		mMultipleLanguage.setCustomiseValue(1);
		setPowerLED(TMUTL_LED_INDICATOR_ENABLE);
		mPowerLED.setCustomiseValue(22);
		setAutoCutterError(TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY);
		mAutoCutterError.setCustomiseValue(2);
		setChangeModelName(0);
		mChangeModelName.setCustomiseValue(127);
		// The string-valued items: the two setters write both values, and reset is used for the
		// other three where the selectedFlag 1 branches further down also use it.
		setUSBChargingMode(USB_CHARGING_MODE_SDP);
		setRecoverableErrorRelease(CUT_ERROR_METHOD_COMMAND_ONLY);
		mReceiveBufferSize.reset(RECEIVE_BUFFER_SIZE_VALUE_KEYS[0]);
		mPrintDensityLevel.reset(PRINT_DENSITY_LEVEL_VALUE_KEYS[3]);
		mBatchPrinting.reset(JSON_KEY_BATCH_PRINTING_VALUE[0]);
	}

	/**
	 * Writes the same value as both the current and the user-selected value, so the item reads as
	 * unchanged to changeSettingData. Each private set... helper below does the same for its own
	 * field.
	 */
	private void setCurrentValue(SettingItem item, int value) {
		item.setCurrentPrinterInfo(value);
		item.setUserSelectedPrinterInfo(value);
	}

	private void setPaperWidth(int value) {
		nPaperWidth.setCurrentPrinterInfo(value);
		nPaperWidth.setUserSelectedPrinterInfo(value);
	}

	private void setCulumnModeValue(int value) {
		nCulumnModeValue.setCurrentPrinterInfo(value);
		nCulumnModeValue.setUserSelectedPrinterInfo(value);
	}

	private void setPrintDensity(int value) {
		nPrintDensity.setCurrentPrinterInfo(value);
		nPrintDensity.setUserSelectedPrinterInfo(value);
	}

	private void setMultiStepDensityValue(int value) {
		nMultiStepDensityValue.setCurrentPrinterInfo(value);
		nMultiStepDensityValue.setUserSelectedPrinterInfo(value);
	}

	private void setPrintSpeed(int value) {
		nPrintSpeed.setCurrentPrinterInfo(value);
		nPrintSpeed.setUserSelectedPrinterInfo(value);
	}

	private void setAutoPowerOff(int value) {
		nAutoPowerOff.setCurrentPrinterInfo(value);
		nAutoPowerOff.setUserSelectedPrinterInfo(value);
	}

	private void setBatteryChargeMode(int value){
		nBatteryChargeMode.setCurrentPrinterInfo(value);
		nBatteryChargeMode.setUserSelectedPrinterInfo(value);
	}

	private void setBatteryMovementMode(int value){
		nBatteryMovementMode.setCurrentPrinterInfo(value);
		nBatteryMovementMode.setUserSelectedPrinterInfo(value);
	}

	private void setOfflineExecute(int value){
		nOfflineExecute.setCurrentPrinterInfo(value);
		nOfflineExecute.setUserSelectedPrinterInfo(value);
	}

	private void setChangeModelName(int value){
		mChangeModelName.setCurrentPrinterInfo(value);
		mChangeModelName.setUserSelectedPrinterInfo(value);
	}
	/**
	 * Returns the live item; callers change user selections through the returned object.
	 */
	public SettingItem getnPaperWidth() {
		return nPaperWidth;
	}

	public SettingItem getnPrintDensity() {
		return nPrintDensity;
	}

	public SettingItem getnPrintSpeed() {
		return nPrintSpeed;
	}

	public SettingItem getPowerUnitCapaValue() {
		return mPowerUnitCapaValue;
	}

	public SettingItem getnCulumnModeValue() {
		return nCulumnModeValue;
	}

	/**
	 * Kept for callers of the older column emulation item; it returns the same instance each time.
	 */
	@Deprecated
	public JSONSettingItem getColumnEmulation() {
		return mColumnEmulation;
	}

	public JSONSettingItem getColumnEmulationMode() {
		return mColumnEmulationMode;
	}

	public SettingItem getnMultiStepDensityValue() {
		return nMultiStepDensityValue;
	}

	public SettingItem getnOfflineExecute() {
		return nOfflineExecute;
	}

	public SettingItem getnAutoPowerOff() {
		return nAutoPowerOff;
	}

	public SettingItem getnBatteryMovementMode() {
		return nBatteryMovementMode;
	}

	public SettingItem getnBatteryChargeMode() {
		return nBatteryChargeMode;
	}

	public SettingItem getGDResize() {
		return mGDResize;
	}

	/**
	 * Private paired setter, called from setDefault, from the flag 1 branch of the command read
	 * and from changeUserSelectedPrinterInfo.
	 */
	private void setGDResize(int value) {
		mGDResize.setCurrentPrinterInfo(value);
		mGDResize.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getGDAlgorithm() {
		return mGDAlgorithm;
	}

	private void setGDAlgorithm(int value) {
		mGDAlgorithm.setCurrentPrinterInfo(value);
		mGDAlgorithm.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getGDManualResize() {
		return mGDManualResize;
	}

	private void setGDManualResize(int value) {
		mGDManualResize.setCurrentPrinterInfo(value);
		mGDManualResize.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getGDBMReceiptCoverClose() {
		return mGDBMReceiptCoverClose;
	}

	private void setGDBMReceiptCoverClose(int value) {
		mGDBMReceiptCoverClose.setCurrentPrinterInfo(value);
		mGDBMReceiptCoverClose.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getGDBMReceiptFeedSW() {
		return mGDBMReceiptFeedSW;
	}

	private void setGDBMReceiptFeedSW(int value) {
		mGDBMReceiptFeedSW.setCurrentPrinterInfo(value);
		mGDBMReceiptFeedSW.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getMultipleLanguage() {
		return mMultipleLanguage;
	}

	private void setMultipleLanguage(int value) {
		mMultipleLanguage.setCurrentPrinterInfo(value);
		mMultipleLanguage.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getPowerLED() {
		return mPowerLED;
	}

	private void setPowerLED(int value) {
		mPowerLED.setCurrentPrinterInfo(value);
		mPowerLED.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getAutoCutterError() {
		return mAutoCutterError;
	}

	private void setAutoCutterError(int value) {
		mAutoCutterError.setCurrentPrinterInfo(value);
		mAutoCutterError.setUserSelectedPrinterInfo(value);
	}

	/**
	 * Getter for the model-name item despite its verb-like name; it changes nothing.
	 */
	public SettingItem changeModelName(){
		return mChangeModelName;
	}

	public JSONSettingItem getUSBChargingMode() {
		return mUSBChargingMode;
	}

	/**
	 * Writes the user-selected string first and then the current one, so both hold the same value
	 * afterwards.
	 */
	private void setUSBChargingMode(String value) {
		mUSBChargingMode.setUserSelectedJSONPrinterInfo(value);
		mUSBChargingMode.setCurrentJSONPrinterInfo(value);
	}

	public JSONSettingItem getRecoverableErrorRelease() { return mRecoverableErrorRelease; }

	private void setRecoverableErrorRelease(String value) {
		mRecoverableErrorRelease.setUserSelectedJSONPrinterInfo(value);
		mRecoverableErrorRelease.setCurrentJSONPrinterInfo(value);
	}

	public JSONSettingItem getReceiveBufferSize() { return mReceiveBufferSize; }

	public JSONSettingItem getPrintDensityLevel() { return mPrintDensityLevel; }

	public JSONSettingItem getBatchPrinting() { return mBatchPrinting; }

	public JSONSettingItem getPowerSwitch() { return mPowerSwitch; }

	public JSONSettingItem getBlackMarkLayoutBasis() { return mBlackMarkLayoutBasis; }

	public JSONSettingItem getBlackMarkTopToTop() { return mBlackMarkTopToTop; }

	public JSONSettingItem getBlackMarkBaseToCuePosition() { return mBlackMarkBaseToCuePosition; }

	public JSONSettingItem getBlackMarkBaseToCutPosition() { return mBlackMarkBaseToCutPosition; }

	public JSONSettingItem getPaperTakenSensorStatus() { return mPaperTakenSensorStatus; }

	public JSONSettingItem getCutPositionForForward() { return mCutPositionForForward; }

	public JSONSettingItem getCutPositionForReverse() { return mCutPositionForReverse; }

	/**
	 * Reads the printer's current values for the command-based items and stores them according to
	 * selectedFlag. It returns 0 when printing control is disabled or every read succeeds. The
	 * first nonzero engine result is returned at once, before the final store step, so a failure
	 * leaves every item's values unchanged, although enable flags switched off earlier in the run
	 * stay off.
	 */
	public int getCustomizeValueSettingData(int selectedFlag, Context context) {
		CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
		PrinterInfo  printerInfo;

		if (false == super.isEnable()) {
			// テーラーメイド非表示
			return 0;
		}

		int ret;
		// One-element arrays act as out-parameters for the engine calls. Each starts at a default
		// that survives when the item is disabled or not read, and that default is still stored in
		// the final step.
		int nPaperWidthValue[] = {TMUTL_PAPERWIDTH_58};
		int nCulumnModeValueValue[] = {TMUTL_COLUMNMODE_NORMAL};
		int nPrintDensityValue[] = {TMUTL_PRINTDENSITY_LEVEL7};
		int nMultiStepDensityValueValue[] = {TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7};
		int nPrintSpeedValue[] = {TMUTL_PRINTSPEED_LEVEL13};
		int mPowerUnitCapaValueValue[] = {TMUTL_POPER_UNIT_CAPA_LEVEL3};
		int nAutoPowerOffValue[] = {0};
		int nBatteryChargeModeValue[] = {0};
		int nBatteryMovementModeValue[] = {0};
		int nOfflineExecuteValue[] = {TMUTL_OFFLINE_EXECUTE_DISABLE};
		int mGDResizeValue[] = { TMUTL_GD_NO_RESEIZE };
		int mGDAlgorithmValue[] = { TMUTL_GD_ALGORITHM_THINNING };
		int mGDManualResizeValue[] = { TMUTL_GD_RESIZE_MANUAL_DEFAULT };
		int mGDBMReceiptCoverCloseValue[] = {TMUTL_BM_RECEIPT_COVER_CLOSE_NO};
		int mGDBMReceiptFeedSWValue[] = {TMUTL_BM_RECEIPT_FEED_SW_FEED};
		int mMultipleLanguageValue[] = {TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA};
		int mPowerLedValue[] = {TMUTL_LED_INDICATOR_ENABLE};
		int mAutoCutterErrorValue[] = {TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY};
		int mChangeModelNameValue[] = {0};


		// The paper width default is layered: the model configuration first, then the device and
		// model overrides below, and finally the printer's own value if the engine read succeeds.
		int[] nDefaultValue = getDefaultValue(PARAM_A_PAPERWIDTH);
		if(null != nDefaultValue)
		{
			nPaperWidthValue[0] = nDefaultValue[0];
		}
		// Without a context these overrides are skipped. The power LED step further down reads
		// mPrinterInformationDatam, which is assigned only in this branch.
		Context Cxt = context;
		if (Cxt != null)
		{
			TMUtilityApplication app = (TMUtilityApplication) Cxt.getApplicationContext();
			PrinterSettingStore printerSettingStore = app.getPrinterSettingStore();
			mPrinterInformationDatam = printerSettingStore.getPrinterInformationData();
			int deviceId = mPrinterInformationDatam.getmDeviceID();
			String printerName = mPrinterInformationDatam.getWszPrinterName();
			// Both peeler device IDs force code 3 (TMUTL_PAPERWIDTH_60). A TM-T70II whose printer
			// information reports paper width 1 forces code 2 (TMUTL_PAPERWIDTH_58).
			if ((deviceId == DEVICEID_P60_PEELER) || (deviceId == DEVICEID_P60II_PEELER))
			{
				nPaperWidthValue[0] = 3;
			}
			if(printerName.equals("TM-T70II"))
			{
				if(mPrinterInformationDatam.getmPaperWidth() == 1)
				{
					nPaperWidthValue[0] = 2;
				}
			}
		}
		// First group: each enabled item is read through CustomValueSettingEngine with a fixed
		// request code and its customise id narrowed to a byte. The engine writes the value into
		// element 0 of the array, and any nonzero result ends the method.
		if (nPaperWidth.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(60, (byte) nPaperWidth.getCustomiseValue(), nPaperWidthValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nCulumnModeValue.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(66, (byte) nCulumnModeValue.getCustomiseValue(), nCulumnModeValueValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nPrintDensity.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(61, (byte) nPrintDensity.getCustomiseValue(), nPrintDensityValue);
			if (0 != ret) {
				return ret;
			}
		}
		if (nMultiStepDensityValue.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(65, (byte) nMultiStepDensityValue.getCustomiseValue(), nMultiStepDensityValueValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nPrintSpeed.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(62, (byte) nPrintSpeed.getCustomiseValue(), nPrintSpeedValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (mPowerUnitCapaValue.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(64, (byte) mPowerUnitCapaValue.getCustomiseValue(), mPowerUnitCapaValueValue);
			if (0 != ret) {
				return ret;
			}
		}

		// Auto power off and the two battery items use request codes 290 to 292, while the items
		// above use codes in the sixties; the codes are passed through unchanged.
		if (nAutoPowerOff.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(290, (byte) nAutoPowerOff.getCustomiseValue(), nAutoPowerOffValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nBatteryChargeMode.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(291, (byte) nBatteryChargeMode.getCustomiseValue(), nBatteryChargeModeValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nBatteryMovementMode.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(292, (byte) nBatteryMovementMode.getCustomiseValue(), nBatteryMovementModeValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (nOfflineExecute.isEnable()) {
			ret = customValueSettingEngine.GetCustomValueSetting(67, (byte) nOfflineExecute.getCustomiseValue(), nOfflineExecuteValue);
			if (0 != ret) {
				return ret;
			}
		}

		// The second group uses a CustomizeValueEngine stored in the field, because
		// isCustomizeValueSupported and getPrinterValue read the field. Creating it must come
		// before those calls; otherwise they report unsupported and return 1 on a first run.
		printerInfo = AppPrefs.loadPrinterInfo(context);
		mCustomizeValueEngine = new CustomizeValueEngine();

		// If id 70 is unsupported, the algorithm and manual-resize items are disabled as well, so
		// the two blocks below skip them instead of failing on the read.
		if (mGDResize.isEnable()) {
			if(isCustomizeValueSupported((byte) 70) == false) {
				mGDResize.setEnable(false);
				mGDAlgorithm.setEnable(false);
				mGDManualResize.setEnable(false);
			} else {
				ret = getPrinterValue((byte) 70, mGDResizeValue);
				if (0 != ret) {
					return ret;
				}
			}
		}

		// Runs only if the resize check above left the algorithm item enabled.
		if (mGDAlgorithm.isEnable()) {
			ret = getPrinterValue((byte) 71, mGDAlgorithmValue);
			if (0 != ret) {
				return ret;
			}
		}

		if (mGDManualResize.isEnable()) {
			ret = getPrinterValue((byte) 73, mGDManualResizeValue);
			if (0 != ret) {
				return ret;
			}
		}
		// Same pattern for the black mark items: no support for id 117 also disables the
		// feed-switch item, which would otherwise be read with id 118.
		if (mGDBMReceiptCoverClose.isEnable()) {
			if(isCustomizeValueSupported((byte) 117) == false) {
				mGDBMReceiptCoverClose.setEnable(false);
				mGDBMReceiptFeedSW.setEnable(false);
			} else {
				ret = getPrinterValue((byte) 117, mGDBMReceiptCoverCloseValue);
				if (0 != ret) {
					return ret;
				}
			}
		}
		if (mGDBMReceiptFeedSW.isEnable()) {
			ret = getPrinterValue((byte) 118, mGDBMReceiptFeedSWValue);
			if (0 != ret) {
				return ret;
			}
		}

		// Multiple-language support is decided from the model configuration and the settings JSON.
		// With cmd_gs_paren_i supported, a Destination of SA+SC enables it. Without Destination, a
		// Language of THAI 1 PASS enables it, and with neither key the specific engine is asked
		// about id 1. No JSON, or no configuration support, leaves isSupported false and disables
		// the item.
		mSpecifiedCustomizeValueEngine = new SpecificCustomizeValueEngine();
		if (mMultipleLanguage.isEnable()) {
			PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();

			// When the manager is null the item stays enabled but is not read, so it keeps the
			// default in mMultipleLanguageValue.
			if(manager != null) {
				boolean isSupported = false;
				PrinterConfiguration printerConfigurationData = manager.getPrinterConfiguration(printerInfo.realPrinterName());
				if (printerConfigurationData.isSupport("cmd_gs_paren_i") == true) {
					TMUtilityApplication tMUtilityApp = (TMUtilityApplication) context.getApplicationContext();
					PrinterSettingStore printerSettingStore = tMUtilityApp.getPrinterSettingStore();
					JSONData jsonData = printerSettingStore.getJsonData();
					if (jsonData != null) {
						String delivery = jsonData.getJSONValue2("PrinterSpec/Spec/Destination");
						if (delivery != null) {
							isSupported = delivery.equals("SA+SC");
						} else {
							String language = jsonData.getJSONValue2("PrinterSpec/Spec/Language");
							if (language == null) {
								isSupported = isSpesicicCustomizeValueSupport((byte) 1);
							} else {
								isSupported = language.equals("THAI 1 PASS");
							}
						}
					}
				}
				if(isSupported) {
					ret = getSpecificPrinterValue((byte) 1, mMultipleLanguageValue);
					if (0 != ret) {
						return ret;
					}
				} else {
					mMultipleLanguage.setEnable(false);
				}
			}
		}
		// The LED item needs a networking interface in the packaged interface list (Network,
		// Ethernet or Wi-Fi) and printer support for id 22. Otherwise it is disabled rather than
		// treated as an error.
		if (mPowerLED.isEnable()) {
			ArrayList<String> packageinterface = mPrinterInformationDatam.getPackagedInterface();
			if ((packageinterface != null) && (packageinterface.contains("Network") || packageinterface.contains("Ethernet") || packageinterface.contains("Wi-Fi"))) {
				if(isCustomizeValueSupported((byte) 22) == false) {
					mPowerLED.setEnable(false);
				} else {
					ret = getPrinterValue((byte) 22, mPowerLedValue);
					if (0 != ret) {
						return ret;
					}
				}
			} else {
				mPowerLED.setEnable(false);
			}
		}
		// The model name is read without a support check, so an engine failure here ends the whole
		// refresh with that result.
		if(mChangeModelName.isEnable()){
			ret = getPrinterValue((byte) 127, mChangeModelNameValue);
			if (0 != ret) {
				return ret;
			}
		}
		if (mSpecifiedCustomizeValueEngine == null) {
			mSpecifiedCustomizeValueEngine = new SpecificCustomizeValueEngine();
		}
		// Read through the specific engine with id 2, the same id used when its set command is
		// built.
		if (mAutoCutterError.isEnable()) {
			ret = getSpecificPrinterValue((byte) 2, mAutoCutterErrorValue);
			if (0 != ret) {
				return ret;
			}
		}

		// Flag 1 overwrites both values through the paired setters, which makes every item read as
		// unchanged. Any other flag updates only the current value, so pending user selections
		// survive and changeSettingData can still see them. Disabled items are written too, with
		// the local defaults.
		if (selectedFlag == 1) {    // Current User Select
			setPaperWidth		(nPaperWidthValue[0]);
			setCulumnModeValue  (nCulumnModeValueValue[0]);
			setPrintDensity		(nPrintDensityValue[0]);
			setMultiStepDensityValue	(nMultiStepDensityValueValue[0]);
			setPrintSpeed		(nPrintSpeedValue[0]);
			setCurrentValue(mPowerUnitCapaValue, mPowerUnitCapaValueValue[0]);
			setAutoPowerOff		(nAutoPowerOffValue[0]);
			setBatteryChargeMode(nBatteryChargeModeValue[0]);
			setBatteryMovementMode(nBatteryMovementModeValue[0]);
			setOfflineExecute	(nOfflineExecuteValue[0]);
			setGDResize	(mGDResizeValue[0]);
			setGDAlgorithm(mGDAlgorithmValue[0]);
			setGDManualResize(mGDManualResizeValue[0]);
			setGDBMReceiptCoverClose(mGDBMReceiptCoverCloseValue[0]);
			setGDBMReceiptFeedSW(mGDBMReceiptFeedSWValue[0]);
			setMultipleLanguage(mMultipleLanguageValue[0]);
			setPowerLED(mPowerLedValue[0]);
			setAutoCutterError(mAutoCutterErrorValue[0]);
			setChangeModelName(mChangeModelNameValue[0]);
		}
		else {
			nPaperWidth.setCurrentPrinterInfo	(nPaperWidthValue[0]);
			nCulumnModeValue.setCurrentPrinterInfo	(nCulumnModeValueValue[0]);
			nPrintDensity.setCurrentPrinterInfo (nPrintDensityValue[0]);
			nMultiStepDensityValue.setCurrentPrinterInfo(nMultiStepDensityValueValue[0]);
			nPrintSpeed.setCurrentPrinterInfo	(nPrintSpeedValue[0]);
			mPowerUnitCapaValue.setCurrentPrinterInfo(mPowerUnitCapaValueValue[0]);
			nAutoPowerOff.setCurrentPrinterInfo (nAutoPowerOffValue[0]);
			nBatteryChargeMode.setCurrentPrinterInfo (nBatteryChargeModeValue[0]);
			nBatteryMovementMode.setCurrentPrinterInfo (nBatteryMovementModeValue[0]);
			nOfflineExecute.setCurrentPrinterInfo(nOfflineExecuteValue[0]);
			mGDResize.setCurrentPrinterInfo (mGDResizeValue[0]);
			mGDAlgorithm.setCurrentPrinterInfo(mGDAlgorithmValue[0]);
			mGDManualResize.setCurrentPrinterInfo(mGDManualResizeValue[0]);
			mGDBMReceiptCoverClose.setCurrentPrinterInfo(mGDBMReceiptCoverCloseValue[0]);
			mGDBMReceiptFeedSW.setCurrentPrinterInfo(mGDBMReceiptFeedSWValue[0]);
			mMultipleLanguage.setCurrentPrinterInfo(mMultipleLanguageValue[0]);
			mPowerLED.setCurrentPrinterInfo(mPowerLedValue[0]);
			mAutoCutterError.setCurrentPrinterInfo(mAutoCutterErrorValue[0]);
			mChangeModelName.setCurrentPrinterInfo(mChangeModelNameValue[0]);
		}

		return	0;
	}
	/**
	 * Second pass: fills the JSON-backed items from the printer's settings JSON and trims choices
	 * that the JSON shows are unavailable. It returns 1 for null data and otherwise 0; missing
	 * keys disable the affected items instead of failing. createRecoverableErrorRelease can
	 * disable mAutoCutterError, after which neither updateJSONSettingData nor the command builder
	 * writes the cutter setting.
	 */
	public int getCustomizeValueSettingData(JSONData jsonData, int selectedFlag) {
		if(jsonData == null) {
			return 1;
		}
		// For TM-m50 the power capacity item stays enabled only when the UIB interface in
		// PrinterSpec is Serial; any other value disables it.
		if(mPowerUnitCapaValue.isEnable() && 0 == mPrinterName.compareTo("TM-m50")) {
			if(0 != jsonData.getJSONValue("PrinterSpec/Interface/UIB").compareTo("Serial")) {
				mPowerUnitCapaValue.setEnable(false);
			}
		}
		removePaperWidth(jsonData);
		createColumnEmulation(jsonData, selectedFlag);
		createColumnEmulationMode(jsonData, selectedFlag);
		createUSBChargingMode(jsonData, selectedFlag);
		createRecoverableErrorRelease(jsonData, selectedFlag);
		createReceiveBufferSize(jsonData, selectedFlag);
		createPrintDensityLevel(jsonData, selectedFlag);
		createBatchPrinting(jsonData, selectedFlag);
		createPowerSwitch(jsonData, selectedFlag);
		createBlackMarkLayoutBasis(jsonData, selectedFlag);
		createBlackMarkTopToTop(jsonData, selectedFlag);
		createBlackMarkBaseToCuePosition(jsonData, selectedFlag);
		createBlackMarkBaseToCutPosition(jsonData, selectedFlag);
		createPaperTakenSensorStatus(jsonData, selectedFlag);
		createCutPosition(jsonData, selectedFlag);

		return 0;
	}
	/**
	 * Removes paper width choices that the JSON shows are not usable. On a TM-U220II, a
	 * TakeupDevice entry removes codes 2 and 4. With no TakeupDevice but a BlackMarkSensor, the
	 * same two codes go only when the fourth character of DipSwitch2 is '1'. Any model with a
	 * FIX58mmWidth entry loses code 6.
	 */
	private void removePaperWidth(JSONData jsonData) {
		if(!nPaperWidth.isEnable()) {
			return;
		}

		ArrayList<Integer> removePara = new ArrayList<>();
		boolean deviceDependences = mPrinterName.equals("TM-U220II");
		if(deviceDependences) {
			String device = jsonData.getJSONValue2("PrinterSpec/Device/TakeupDevice");
			if(device == null) {
				String devicebm = jsonData.getJSONValue2("PrinterSpec/Device/BlackMarkSensor");
				if(devicebm != null) {
					// A missing or too-short DipSwitch2 value throws on null or in charAt; the
					// exception is swallowed, which leaves both widths in the list.
					try {
						char dip2switch4 = jsonData.getJSONValue2(JSONKeyPrinterSpec.Device.DipSwitch2.getKey()).charAt(3);
						if('1' == dip2switch4) {
							removePara.add(TMUTL_PAPERWIDTH_58);
							removePara.add(TMUTL_PAPERWIDTH_69_5);
						}
					} catch (Exception ignore) {
					}
				}
			} else {
				removePara.add(TMUTL_PAPERWIDTH_58);
				removePara.add(TMUTL_PAPERWIDTH_69_5);
			}
		}
		String device = jsonData.getJSONValue2(JSONKeyPrinterSpec.Device.FIX58mmWidth.getKey());
		if(device != null) {
			removePara.add(TMUTL_PAPERWIDTH_80);
		}
		ArrayList<ListItem> listItemList = nPaperWidth.getListItemList();
		// The inner break stops at the first match, so each code removes at most one entry and the
		// index never runs past a removed element.
		for(int param : removePara) {
			for(int i = 0; i < listItemList.size(); i++) {
				if(listItemList.get(i).getPrinterSettingValue() == param) {
					listItemList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Filters the deprecated column emulation choices down to the printer's paper width. Each
	 * identifier carries its width, e.g. "80mm_48", so a PaperWidth of "80" drops the 58mm
	 * entries. If PaperWidth is neither "80" nor "58", width stays empty, every identifier
	 * contains it, and nothing is removed.
	 */
	@Deprecated
	private void createColumnEmulation(JSONData jsonData, int selectedFlag) {
		boolean enable = mColumnEmulation.isEnable();
		if(enable) {
			String columnEmulation = jsonData.getJSONValue2(JSONKeyPrint.ColumnEmulation.getKey());
			if(columnEmulation == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mColumnEmulation.reset(columnEmulation);
				} else {
					mColumnEmulation.setCurrentJSONPrinterInfo(columnEmulation);
				}
				ArrayList<ListItem> listItemList = mColumnEmulation.getListItemList();

				String paperWidth = jsonData.getJSONValue2(JSONKeyPrinterSpec.Spec.PaperWidth.getKey());
				String width = "";
				if(paperWidth.equals("80")){
					width = "80mm";
				}else if(paperWidth.equals("58")){
					width = "58mm";
				}

				// i-- re-examines the same index after a removal, since the next element has
				// shifted into it.
				for(int i = 0; i < listItemList.size(); i++) {
					if(!listItemList.get(i).getIdentifer().contains(width)) {
						listItemList.remove(i);
						i--;
					}
				}
			}
		}
		mColumnEmulation.setEnable(enable);
	}

	/**
	 * Copies ColumnEmulation from the JSON into the mode item. A missing key disables the item,
	 * and no filtering by paper width happens here.
	 */
	private void createColumnEmulationMode(JSONData jsonData, int selectedFlag) {
		boolean enable = mColumnEmulationMode.isEnable();
		if(enable) {
			String columnEmulation = jsonData.getJSONValue2(JSONKeyPrint.ColumnEmulation.getKey());
			if(columnEmulation == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mColumnEmulationMode.reset(columnEmulation);
				} else {
					mColumnEmulationMode.setCurrentJSONPrinterInfo(columnEmulation);
				}
			}
		}
		mColumnEmulationMode.setEnable(enable);
	}

	/**
	 * Reads Setting/USBHost/Port_1/USBChargingMode. Unlike most create methods it ignores the
	 * item's previous enable state: a readable value always enables the item, and a missing node
	 * or key disables it.
	 */
	private void createUSBChargingMode(JSONData jsonData, int selectedFlag) {
		ArrayList<String> usbHost = new ArrayList<>();
		usbHost.add("Setting");
		usbHost.add("USBHost");
		JSONObject jsonObj = jsonData.getJSONObj(usbHost);
		if(jsonObj == null) {
			mUSBChargingMode.setEnable(false);
			return;
		}
		String usbChargingMode = null;
		try {
			usbChargingMode = (String)jsonObj.getJSONObject(KEY_PORT_1).get(KEY_USB_CHARGING_MODE);
		} catch (JSONException e) {
			mUSBChargingMode.setEnable(false);
			return;
		}

		if(selectedFlag == 1) {
			setUSBChargingMode(usbChargingMode);
		} else {
			mUSBChargingMode.setCurrentJSONPrinterInfo(usbChargingMode);
		}
		mUSBChargingMode.setEnable(true);
	}

	/**
	 * do { } while (false) is a breakable block: each failure clears the flag and jumps to the
	 * end. The enable state comes only from whether Command holds RecoverableErrorRecoveryMethod,
	 * not from setEnableData. When it does, the auto-cutter item is disabled, after which
	 * updateJSONSettingData writes only this value and no AutoCut entry.
	 */
	private void createRecoverableErrorRelease(JSONData jsonData, int selectedFlag) {
		boolean isJsonValueSupported = true;
		ArrayList<String> command = new ArrayList<>();
		command.add("Setting");
		command.add("Command");
		JSONObject jsonObj = jsonData.getJSONObj(command);
		do {
			if(jsonObj == null) {
				isJsonValueSupported = false;
				break;
			}
			try {
				if(!jsonObj.has(KEY_RECOVERABLE_ERROR_RECOVERY_METHOD)) {
					isJsonValueSupported = false;
					break;
				}
				String recoverableErrorRecoveryMethod = (String)jsonObj.get(KEY_RECOVERABLE_ERROR_RECOVERY_METHOD);
				if(selectedFlag == 1) {
					mRecoverableErrorRelease.reset(recoverableErrorRecoveryMethod);
				} else {
					mRecoverableErrorRelease.setCurrentJSONPrinterInfo(recoverableErrorRecoveryMethod);
				}
			} catch (JSONException e) {
				isJsonValueSupported = false;
				break;
			}
		} while(false);
		mRecoverableErrorRelease.setEnable(isJsonValueSupported);
		if(isJsonValueSupported) {
			if(mAutoCutterError.isEnable()){
				mAutoCutterError.setEnable(false);
			}
		}
		return;
	}

	/**
	 * Works only when setEnableData enabled the item. Then the Interface node must hold
	 * ReceiveBufferSize or the item is disabled; an item that starts disabled is left alone.
	 */
	private void createReceiveBufferSize(JSONData jsonData, int selectedFlag) {
		if(mReceiveBufferSize.isEnable()) {
			boolean isJsonValueSupport = true;
			ArrayList<String> command = new ArrayList<>();
			command.add("Setting");
			command.add("Interface");
			JSONObject jsonObj = jsonData.getJSONObj(command);
			do {
				if (jsonObj == null) {
					isJsonValueSupport = false;
					break;
				}
				try {
					if (!jsonObj.has(KEY_RECEIVE_BUFFER_SIZE)) {
						isJsonValueSupport = false;
						break;
					}
					String receiveBufferSize = (String) jsonObj.get(KEY_RECEIVE_BUFFER_SIZE);
					if (selectedFlag == 1) {
						mReceiveBufferSize.reset(receiveBufferSize);
					} else {
						mReceiveBufferSize.setCurrentJSONPrinterInfo(receiveBufferSize);
					}
				} catch (JSONException e) {
					isJsonValueSupport = false;
					break;
				}
			} while (false);
			mReceiveBufferSize.setEnable(isJsonValueSupport);
			return;
		}
	}

	/**
	 * Print density level and, below it, batch printing both read the Print node. Each is enabled
	 * purely by whether its key is present, whatever setEnableData decided.
	 */
	private void createPrintDensityLevel(JSONData jsonData, int selectedFlag) {
		boolean isJsonValueSupport = true;
		ArrayList<String> command = new ArrayList<>();
		command.add("Setting");
		command.add("Print");
		JSONObject jsonObj = jsonData.getJSONObj(command);
		do {
			if(jsonObj == null) {
				isJsonValueSupport = false;
				break;
			}
			try {
				if(!jsonObj.has(KEY_PRINT_DENSITY_LEVEL)) {
					isJsonValueSupport = false;
					break;
				}
				String printDensityLevel = (String)jsonObj.get(KEY_PRINT_DENSITY_LEVEL);
				if(selectedFlag == 1) {
					mPrintDensityLevel.reset(printDensityLevel);
				} else {
					mPrintDensityLevel.setCurrentJSONPrinterInfo(printDensityLevel);
				}
			} catch (JSONException e) {
				isJsonValueSupport = false;
				break;
			}
		} while (false);
		mPrintDensityLevel.setEnable(isJsonValueSupport);
	}

	private void createBatchPrinting(JSONData jsonData, int selectedFlag) {
		boolean isJsonValueSupport = true;
		ArrayList<String> command = new ArrayList<>();
		command.add("Setting");
		command.add("Print");
		JSONObject jsonObj = jsonData.getJSONObj(command);
		do {
			if(jsonObj == null) {
				isJsonValueSupport = false;
				break;
			}
			try {
				if(!jsonObj.has(JSON_KEY_BATCH_PRINTING)) {
					isJsonValueSupport = false;
					break;
				}
				String batchPrint = (String)jsonObj.get(JSON_KEY_BATCH_PRINTING);
				if(selectedFlag == 1) {
					mBatchPrinting.reset(batchPrint);
				} else {
					mBatchPrinting.setCurrentJSONPrinterInfo(batchPrint);
				}
			} catch (JSONException e) {
				isJsonValueSupport = false;
				break;
			}
		} while (false);
		mBatchPrinting.setEnable(isJsonValueSupport);
	}

	/**
	 * The power switch and the black mark items share one pattern: they stay disabled if
	 * setEnableData disabled them, and a missing JSON value disables them too.
	 */
	private void createPowerSwitch(JSONData jsonData, int selectedFlag) {
		boolean enable = mPowerSwitch.isEnable();
		if(enable) {
			String powerOnMethod = jsonData.getJSONValue2(JSONKeyPower.PowerOnMethod.getKey());
			if(powerOnMethod == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mPowerSwitch.reset(powerOnMethod);
				} else {
					mPowerSwitch.setCurrentJSONPrinterInfo(powerOnMethod);
				}
			}
		}
		mPowerSwitch.setEnable(enable);
	}

	/**
	 * Layout basis is kept in two forms, the JSON string and the integer from LayoutBasis.convert.
	 * updateJSONSettingDataBlackMark writes from the integer form and compares it with
	 * kBlackMarkTop, while changeSettingData compares the string form, so both forms are filled
	 * here.
	 */
	private void createBlackMarkLayoutBasis(JSONData jsonData, int selectedFlag) {
		boolean enable = mBlackMarkLayoutBasis.isEnable();
		if(enable) {
			String layoutBasis = jsonData.getJSONValue2(JSONKeyBlackMark.LayoutBasis.getKey());
			if(layoutBasis == null) {
				enable = false;
			}else{
				int enumValue = JSONKeyBlackMark.LayoutBasis.convert(layoutBasis);
				if(selectedFlag == 1) {
					mBlackMarkLayoutBasis.reset(layoutBasis);
					mBlackMarkLayoutBasis.reset(enumValue);
				} else {
					mBlackMarkLayoutBasis.setCurrentPrinterInfo(enumValue);
					mBlackMarkLayoutBasis.setCurrentJSONPrinterInfo(layoutBasis);
				}
			}
		}
		mBlackMarkLayoutBasis.setEnable(enable);
	}

	private void createBlackMarkTopToTop(JSONData jsonData, int selectedFlag) {
		boolean enable = mBlackMarkTopToTop.isEnable();
		if(enable) {
			String topToTop = jsonData.getJSONValue2(JSONKeyBlackMark.TopToTop.getKey());
			if(topToTop == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mBlackMarkTopToTop.reset(topToTop);
				} else {
					mBlackMarkTopToTop.setCurrentJSONPrinterInfo(topToTop);
				}
			}
		}
		mBlackMarkTopToTop.setEnable(enable);
	}

	private void createBlackMarkBaseToCuePosition(JSONData jsonData, int selectedFlag) {
		boolean enable = mBlackMarkBaseToCuePosition.isEnable();
		if(enable) {
			String baseToCuePosition = jsonData.getJSONValue2(JSONKeyBlackMark.BaseToCuePosition.getKey());
			if(baseToCuePosition == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mBlackMarkBaseToCuePosition.reset(baseToCuePosition);
				} else {
					mBlackMarkBaseToCuePosition.setCurrentJSONPrinterInfo(baseToCuePosition);
				}
			}
		}
		mBlackMarkBaseToCuePosition.setEnable(enable);
	}

	private void createBlackMarkBaseToCutPosition(JSONData jsonData, int selectedFlag) {
		boolean enable = mBlackMarkBaseToCutPosition.isEnable();
		if(enable) {
			String baseToCutPosition = jsonData.getJSONValue2(JSONKeyBlackMark.BaseToCutPosition.getKey());
			if(baseToCutPosition == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mBlackMarkBaseToCutPosition.reset(baseToCutPosition);
				} else {
					int iBaseToCutPosition = JSONKeyBlackMark.BaseToCutPosition.convert(baseToCutPosition);
					mBlackMarkLayoutBasis.setCurrentPrinterInfo(iBaseToCutPosition);
					mBlackMarkBaseToCutPosition.setCurrentJSONPrinterInfo(baseToCutPosition);
				}
			}
		}
		mBlackMarkBaseToCutPosition.setEnable(enable);
	}

	/**
	 * Reads the paper-taken sensor status; a missing value disables the item.
	 */
	private void createPaperTakenSensorStatus(JSONData jsonData, int selectedFlag) {
		boolean enable = mPaperTakenSensorStatus.isEnable();
		if(enable) {
			String paperTakenSensorStatus = jsonData.getJSONValue2(JSONKeySensor.PaperTakenSensorStatus.getKey());
			if(paperTakenSensorStatus == null) {
				enable = false;
			}else{
				if(selectedFlag == 1) {
					mPaperTakenSensorStatus.reset(paperTakenSensorStatus);
				} else {
					mPaperTakenSensorStatus.setCurrentJSONPrinterInfo(paperTakenSensorStatus);
				}
			}
		}
		mPaperTakenSensorStatus.setEnable(enable);
	}

	/**
	 * The forward and reverse cut positions share one enable state. Both need a BlackMarkSensor
	 * entry in PrinterSpec and a forward value; both receive their values from the same branch.
	 */
	private void createCutPosition(JSONData jsonData, int selectedFlag) {
		boolean enable = mCutPositionForForward.isEnable();
		if(enable) {
			String device = jsonData.getJSONValue2(JSONKeyPrinterSpec.Device.BlackMarkSensor.getKey());
			if(device == null) {
				enable = false;
			}else {
				String forward = jsonData.getJSONValue2(JSONKeyBlackMark.CutPositionForForward.getKey());
				String reverse = jsonData.getJSONValue2(JSONKeyBlackMark.CutPositionForReverse.getKey());
				if (forward == null) {
					enable = false;
				} else {
					if (selectedFlag == 1) {
						mCutPositionForForward.reset(forward);
						mCutPositionForReverse.reset(reverse);
					} else {
						mCutPositionForForward.setCurrentJSONPrinterInfo(forward);
						mCutPositionForReverse.setCurrentJSONPrinterInfo(reverse);
					}
				}
			}
		}
		mCutPositionForForward.setEnable(enable);
		mCutPositionForReverse.setEnable(enable);
	}
	/**
	 * Hides paper width for the two peeler device IDs. If setEnableData runs after this, it sets
	 * the paper width flag again from model data, so the order of the two calls matters.
	 */
	public void setEnableDataSpecial(int deviceID){
		if(deviceID == DEVICEID_P60_PEELER || deviceID == DEVICEID_P60II_PEELER){
			nPaperWidth.setEnable(false);
		}
	}
	/**
	 * Decides from the model-dependent data which items are shown and which choices each list
	 * holds; values are not touched. A null argument changes nothing, and when the
	 * printing-control menu is off the method returns after setting only the entity's own flag.
	 * The order in which ListItems are added below is the list order.
	 */
	public void setEnableData(Context context, PrinterDependentInfoData printerInfoData) {

		if (null == printerInfoData) {
			return;
		}

		super.setEnable(printerInfoData.isMenuPrintingControl());

		if (false == super.isEnable()) { // テーラーメイド非表示
			return;
		}

		DependentDataPrintingControl depenedntData = printerInfoData.getPrintingControl();

		nPaperWidth.setEnable(printerInfoData.isPrintingControlPaperWidth());
		if (nPaperWidth.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();

			// The first 57.5 mm variant uses the literal code 1. The v2 variant reuses code 2 and
			// sets bPrintingControlPaperWidth57_5_v2, which relabels code 2 as 57.5 mm in
			// getPaperWidthString and convertPaperWidthCVString.
			if (printerInfoData.isPrintingControlPaperWidth57_5()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth57_5());
				item.setPrinterSettingValue(1);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPaperWidth57_5_v2()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth57_5_v2());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
				enableItem.add(item);
				bPrintingControlPaperWidth57_5_v2 = true;
			}
			if (printerInfoData.isPrintingControlPaperWidth58_0()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth58_0());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPaperWidth60_0()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth60_0());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_60);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPaperWidth69_5()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth69_5());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_69_5);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPaperWidth76_0()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth76_0());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_76);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPaperWidth80_0()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPaperWidth80_0());
				item.setPrinterSettingValue(TMUTL_PAPERWIDTH_80);
				enableItem.add(item);
			}
			nPaperWidth.setListItemList(enableItem);
		}
		// The column helpers run before the density items; they each read their own flags from the
		// same data.
		setEnableColumnModeValue(printerInfoData);
		setEnableColumnEmulation(printerInfoData);
		setEnableColumnEmulationMode(printerInfoData);
		// Density choices run from the DIP-switch option through 70% to 130% in 5% steps, each
		// tied to one level constant.
		nPrintDensity.setEnable(printerInfoData.isPrintingControlPrintDensity());
		if (nPrintDensity.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();

			if (printerInfoData.isPrintingControlPrintDensityDependingOnDIP()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensityDependingOnDIP());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_DSW);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity70()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity70());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL1);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity75()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity75());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL2);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity80()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity80());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL3);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity85()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity85());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL4);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity90()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity90());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL5);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity95()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity95());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL6);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity100()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity100());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL7);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity105()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity105());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL8);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity110()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity110());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL9);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity115()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity115());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL10);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity120()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity120());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL11);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity125()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity125());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL12);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPrintDensity130()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPrintDensity130());
				item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL13);
				enableItem.add(item);
			}
			nPrintDensity.setListItemList(enableItem);
		}
		// Multi-step density offers the same 70% to 130% range without a DIP-switch choice.
		nMultiStepDensityValue.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity());
		if (nMultiStepDensityValue.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();

			if (printerInfoData.isPrintingControlMultitonePrintDensity70()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity70());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity75()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity75());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity80()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity80());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity85()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity85());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity90()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity90());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity95()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity95());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity100()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity100());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity105()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity105());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity110()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity110());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity115()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity115());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity120()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity120());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity125()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity125());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultitonePrintDensity130()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultitonePrintDensity130());
				item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13);
				enableItem.add(item);
			}
			nMultiStepDensityValue.setListItemList(enableItem);
		}
		nPrintSpeed.setEnable(printerInfoData.isPrintingControlPrintSpeed());
		if (nPrintSpeed.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			// Each enabled speed level becomes a choice whose value is the level number. Since i
			// only grows, mPrintSpeedMaxLevel ends as the highest enabled level; for example,
			// levels 1 to 13 enabled give 13.
			for (int i = 1; i <= 17; i++)
			{
				if (printerInfoData.isEnablePrintSpeedItem(i)) {
					ListItem item = new ListItem();
					item.setEnable(true);
					item.setPrinterSettingValue(i);
					enableItem.add(item);
					mPrintSpeedMaxLevel = i;
				}
			}
			nPrintSpeed.setListItemList(enableItem);
		}

		// Power capacity choices carry codes 0 to 2 for levels 1 to 3.
		mPowerUnitCapaValue.setEnable(printerInfoData.isPrintingControlPowerCapacity());
		if (mPowerUnitCapaValue.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlPowerCapacity1()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPowerCapacity1());
				item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL1);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPowerCapacity2()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPowerCapacity2());
				item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL2);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlPowerCapacity3()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPowerCapacity3());
				item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL3);
				enableItem.add(item);
			}
			mPowerUnitCapaValue.setListItemList(enableItem);
		}

		nAutoPowerOff.setEnable(printerInfoData.isPrintingControlAutoPowerOff());
		if (nAutoPowerOff.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlAutoPowerOffDisable()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlAutoPowerOffDisable());
				item.setPrinterSettingValue(0);
				enableItem.add(item);
			}
			// The per-minute option adds 60 choices with values 1 to 60 after the optional 0 for
			// disabled, which matches the indexes of AUTOPOWEROFF_LIST.
			if (printerInfoData.isPrintingControlAutoPowerOffPerMin()) {
				for (int i = 1; i <= 60; i++) {
					ListItem item = new ListItem();
					item.setEnable(true);
					item.setPrinterSettingValue(i);
					enableItem.add(item);
				}
			}
			nAutoPowerOff.setListItemList(enableItem);
		}

		// Battery charge mode and low-battery operation each offer values 0 and 1, which are also
		// the indexes of their label tables.
		nBatteryChargeMode.setEnable(printerInfoData.isPrintingControlBatteryChargeMode());
		if (nBatteryChargeMode.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlBatteryChargeMode1()){
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlBatteryChargeMode1());
				item.setPrinterSettingValue(0);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlBatteryChargeMode2()){
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlBatteryChargeMode2());
				item.setPrinterSettingValue(1);
				enableItem.add(item);
			}
			nBatteryChargeMode.setListItemList(enableItem);
		}
		nBatteryMovementMode.setEnable(printerInfoData.isPrintingControlBatteryLowOperation());
		if (nBatteryMovementMode.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlBatteryLowOperation1()){
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlBatteryLowOperation1());
				item.setPrinterSettingValue(0);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlBatteryLowOperation2()){
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlBatteryLowOperation2());
				item.setPrinterSettingValue(1);
				enableItem.add(item);
			}
			nBatteryMovementMode.setListItemList(enableItem);
		}
		nOfflineExecute.setEnable(printerInfoData.isPrintingControlOfflineCommand());
		if (nOfflineExecute.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			// Enabled is added before disabled here, the reverse of the value order, so list
			// position and code differ for this item.
			if (printerInfoData.isPrintingControlOfflineCommandEnable()){
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlOfflineCommandEnable());
				item.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_ENABLE);
				enableItem.add(item);
			}
			if(printerInfoData.isPrintingControlOfflineCommandDisable()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlOfflineCommandDisable());
				item.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_DISABLE);
				enableItem.add(item);
			}
			nOfflineExecute.setListItemList(enableItem);
		}

		// Resize choices carry codes 0, 1 and 2 in that order when all three are enabled.
		mGDResize.setEnable(printerInfoData.isPrintingControlGDResize());
		if (mGDResize.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if  (printerInfoData.isPrintingControlGDNoResize()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_NO_RESEIZE);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDResizeAuto()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_RESIZE_AUTO);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDResizeManual()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL);
				enableItem.add(item);
			}
			mGDResize.setListItemList(enableItem);
		}

		mGDAlgorithm.setEnable(printerInfoData.isPrintingControlGDAlgorithm());
		if (mGDAlgorithm.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlGDAlgorithmThinning()) {
				ListItem item  = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_THINNING);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDAlgorithmNearrestNeighbor()) {
				ListItem item  = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDAlgorithmBilinear()) {
				ListItem item  = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BILINEAR);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDAlgorithmBicubic()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BICUBIC);
				selectItem.add(item);
			}
			mGDAlgorithm.setListItemList(selectItem);
		}
		// The only choice is the default 1000; the magnification itself is entered as text and
		// converted by the parse helpers at the end.
		mGDManualResize.setEnable(printerInfoData.isPrintingControlGDManualResize());
		if (mGDManualResize.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlGDManualResizePercent()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL_DEFAULT);
				selectItem.add(item);
			}
			mGDManualResize.setListItemList(selectItem);
		}
		mGDBMReceiptCoverClose.setEnable(printerInfoData.isPrintingControlGDBMReceiptCoverClose());
		if (mGDBMReceiptCoverClose.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlGDBMReceiptCoverCloseNo()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_NO);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDBMReceiptCoverCloseAutocut()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT);
				selectItem.add(item);
			}
			mGDBMReceiptCoverClose.setListItemList(selectItem);
		}
		mGDBMReceiptFeedSW.setEnable(printerInfoData.isPrintingControlGDBMReceiptCoverClose());
		if (mGDBMReceiptFeedSW.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlGDBMReceiptFeedSWFeed()) {
				ListItem item  = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_FEED);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlGDBMReceiptFeedSWAutocut()) {
				ListItem item  = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT);
				selectItem.add(item);
			}
			mGDBMReceiptFeedSW.setListItemList(selectItem);
		}
		// Language choices carry the setting values 1 and 2, not the label positions.
		mMultipleLanguage.setEnable(printerInfoData.isPrintingControlMultipleLanguage());
		if (mMultipleLanguage.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlMultipleLanguageSouthernAsia()) {
				ListItem item= new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultipleLanguageSouthernAsia());
				item.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlMultipleLanguageChinese()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlMultipleLanguageChinese());
				item.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_CHINESE);
				selectItem.add(item);
			}
			mMultipleLanguage.setListItemList(selectItem);
		}

		mPowerLED.setEnable(printerInfoData.isPrintingControlPowerLED());
		if (mPowerLED.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlPowerLEDDisable()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPowerLEDDisable());
				item.setPrinterSettingValue(TMUTL_LED_INDICATOR_DISABLE);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlPowerLEDEnable()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlPowerLEDEnable());
				item.setPrinterSettingValue(TMUTL_LED_INDICATOR_ENABLE);
				selectItem.add(item);
			}
			mPowerLED.setListItemList(selectItem);
		}

		mAutoCutterError.setEnable(printerInfoData.isPrintingControlAutoCutterErrorRelease());
		if (mAutoCutterError.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<>();
			if (printerInfoData.isPrintingControlAutoCutterErrorReleaseOnlyCommand()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY);
				selectItem.add(item);
			}
			if (printerInfoData.isPrintingControlAutoCutterErrorReleaseCommandOrCoverClose()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_AUTO_CATTER_ERROR_COMMAND_OR_COVERCLOSE);
				selectItem.add(item);
			}
			mAutoCutterError.setListItemList(selectItem);
		}

		mChangeModelName.setEnable(printerInfoData.isEnableModelName());
		if(mChangeModelName.isEnable()){
			ArrayList<ListItem> selectItem = new ArrayList<ListItem>();
			// Model-name choices 0, 1 and 2 are added until the first unsupported index, so index
			// 2 is never offered if index 1 is not.
			for (int i = 0; i < 3; i++) {
				if (printerInfoData.isEnableModelNameList(i)) {
					ListItem item = new ListItem();
					item.setEnable(true);
					item.setPrinterSettingValue(i);
					selectItem.add(item);
				} else {
					break;
				}
			}
			mChangeModelName.setListItemList(selectItem);
		}
		// The remaining JSON-backed items only get their enable flag here; their values, and for
		// most of them the final enable state, come from the JSON pass.
		mReceiveBufferSize.setEnable(printerInfoData.isPrintingControlReceiveBufferSize());
		mPowerSwitch.setEnable(printerInfoData.isEnablePowerSwitch(0));
		mBlackMarkLayoutBasis.setEnable(depenedntData.blackMarkLayout().isEnable());
		mBlackMarkTopToTop.setEnable(depenedntData.topToTop().isEnable());
		mBlackMarkBaseToCuePosition.setEnable(depenedntData.baseToCuePosition().isEnable());
		mBlackMarkBaseToCutPosition.setEnable(depenedntData.baseToCutPosition().isEnable());
		setEnablePaperTakenSensorStatus(printerInfoData);
		mCutPositionForForward.setEnable(depenedntData.bmCutPosition().isEnable());
		mCutPositionForReverse.setEnable(depenedntData.bmCutPosition().isEnable());
	}

	/**
	 * Maps each column-layout flag to a column-mode code. Because the 32, 36 and 42 codes are all
	 * 1, every non-standard layout ends up as code 1 and every standard one as 0.
	 */
	@Deprecated
	private void setEnableColumnModeValue(PrinterDependentInfoData printerInfoData) {
		nCulumnModeValue.setEnable(printerInfoData.isPrintingControlWidthColumns());
		if (nCulumnModeValue.isEnable()) {
			ArrayList<ListItem> enableItem = new ArrayList<ListItem>();
			if (printerInfoData.isPrintingControlWidth58Columns30()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns30());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns35_S()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns35_S());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns32()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns32());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns36()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns36());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_36C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns42()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns42());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns42_32()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns42_32());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns42_42()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns42_42());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns45()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns45());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58Columns48_36()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58Columns48_36());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_36C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth58AndColumns48()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth58AndColumns48());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns42_S()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns42_S());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns48()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns48());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns46()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns46());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns42()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns42());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns42_32()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns42_42()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns42_42());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
				enableItem.add(item);
			}
			if (printerInfoData.isPrintingControlWidth80Columns48_36()) {
				ListItem item = new ListItem();
				item.setEnable(printerInfoData.isPrintingControlWidth80Columns48_36());
				item.setPrinterSettingValue(TMUTL_COLUMNMODE_36C);
				enableItem.add(item);
			}
			nCulumnModeValue.setListItemList(enableItem);
		}
	}

	/**
	 * Builds the deprecated column emulation choices. Each one has an identifier that carries the
	 * paper width createColumnEmulation later filters on, a label, and the JSON value that is
	 * written back.
	 */
	@Deprecated
	private void setEnableColumnEmulation(PrinterDependentInfoData printerInfoData) {
		DependentDataPrintingControl depenedntData = printerInfoData.getPrintingControl();
		mColumnEmulation.setEnable(depenedntData.columnEmulation().isEnable());
		if (mColumnEmulation.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<>();

			if(depenedntData.columnEmulation().isEnable58mm32()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("58mm_32");
				item.setLabelId(R.string.PC_ColumnEmulation_58mm32);
				item.setJsonSettingValue("48");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulation().isEnable58mm29()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("58mm_29");
				item.setLabelId(R.string.PC_ColumnEmulation_58mm29);
				item.setJsonSettingValue("42");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulation().isEnable80mm48()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("80mm_48");
				item.setLabelId(R.string.PC_ColumnEmulation_80mm48);
				item.setJsonSettingValue("48");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulation().isEnable80mm42()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("80mm_42");
				item.setLabelId(R.string.PC_ColumnEmulation_80mm42);
				item.setJsonSettingValue("42");
				selectItem.add(item);
			}
			mColumnEmulation.setListItemList(selectItem);
		}
	}

	/**
	 * Builds the column emulation mode choices. Two different identifiers share the JSON value
	 * Standard, so both select the same written value.
	 */
	private void setEnableColumnEmulationMode(PrinterDependentInfoData printerInfoData) {
		DependentDataPrintingControl depenedntData = printerInfoData.getPrintingControl();
		mColumnEmulationMode.setEnable(depenedntData.columnEmulationMode().isEnable());
		if (mColumnEmulationMode.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<>();

			if(depenedntData.columnEmulationMode().isEnable42_30_Standard()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_42_30_Standard");
				item.setJsonSettingValue("Standard");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable48_35_Standard()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_48_35_Standard");
				item.setJsonSettingValue("Standard");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable42_30()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_42_30");
				item.setJsonSettingValue("42/30");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable42_32()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_42_32");
				item.setJsonSettingValue("42/32");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable42_42()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_42_42");
				item.setJsonSettingValue("42/42");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable48_34()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_48_34");
				item.setJsonSettingValue("48/34");
				selectItem.add(item);
			}
			if(depenedntData.columnEmulationMode().isEnable48_36()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlColumnEmulationMode_48_36");
				item.setJsonSettingValue("48/36");
				selectItem.add(item);
			}
			mColumnEmulationMode.setListItemList(selectItem);
		}
	}

	/**
	 * Offers disable and enable choices for the paper-taken sensor, using the JSON values defined
	 * on JSONKeySensor.PaperTakenSensorStatus.
	 */
	private void setEnablePaperTakenSensorStatus(PrinterDependentInfoData printerInfoData) {
		DependentDataPrintingControl depenedntData = printerInfoData.getPrintingControl();
		mPaperTakenSensorStatus.setEnable(depenedntData.paperTakenSensorStatus().isEnable());
		if (mPaperTakenSensorStatus.isEnable()) {
			ArrayList<ListItem> selectItem = new ArrayList<>();

			if(depenedntData.paperTakenSensorStatus().isEnableDisable()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlPaperTakenSensorStatusDisable");
				item.setJsonSettingValue(JSONKeySensor.PaperTakenSensorStatus.kDisable);
				selectItem.add(item);
			}
			if(depenedntData.paperTakenSensorStatus().isEnableEnable()) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setIdentifer("PrintingControlPaperTakenSensorStatusEnable");
				item.setJsonSettingValue(JSONKeySensor.PaperTakenSensorStatus.kEnable);
				selectItem.add(item);
			}
			mPaperTakenSensorStatus.setListItemList(selectItem);
		}
	}

	/**
	 * Refreshes both current and user-selected values, first by command and then from JSON. A
	 * failed command read is returned as it is; otherwise, when JSON data exists, its pass decides
	 * the return value.
	 */
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		TMUtilityApplication app = (TMUtilityApplication) context.getApplicationContext();
		// Flag 1 is used for both passes, so after a successful refresh every refreshed item's
		// user-selected value equals its current value.
		int result = getCustomizeValueSettingData(1, context);
		PrinterSettingStore printerSettingStore = app.getPrinterSettingStore();
		if (result == 0 && printerSettingStore.getJsonData() != null) {
			return getCustomizeValueSettingData(printerSettingStore.getJsonData(), 1);
		}
		return result;
	}

	/**
	 * Returns 0 and adds nothing; this entity's command bytes come from
	 * getCustomizeValueSettingDataCommand and getCustomizeValueCommand.
	 */
	@Override
	public int getSettingCommand(ArrayList<Byte> commandList) {
		return 0;
	}

	/**
	 * Also returns 0 without adding bytes.
	 */
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandList) {
		return 0;
	}

	/**
	 * Appends one set command per enabled command-based item to commandList, in a fixed order,
	 * using each item's customise id and user-selected value. The first nonzero result is returned
	 * at once, and whatever earlier calls added stays in the list. The graphics, black mark and
	 * LED items are not handled here; they go through getCustomizeValueCommand.
	 */
	public int getCustomizeValueSettingDataCommand(ArrayList<Byte> commandList) {
		int result = 0;

		CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
		SpecificCustomizeValueEngine specific = new SpecificCustomizeValueEngine();

		if (nPaperWidth.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nPaperWidth.getCustomiseValue(), nPaperWidth.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nCulumnModeValue.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nCulumnModeValue.getCustomiseValue(), nCulumnModeValue.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nPrintDensity.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nPrintDensity.getCustomiseValue(), nPrintDensity.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nMultiStepDensityValue.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nMultiStepDensityValue.getCustomiseValue(), nMultiStepDensityValue.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nPrintSpeed.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nPrintSpeed.getCustomiseValue(), nPrintSpeed.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (mPowerUnitCapaValue.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)mPowerUnitCapaValue.getCustomiseValue(), mPowerUnitCapaValue.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nAutoPowerOff.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nAutoPowerOff.getCustomiseValue(), nAutoPowerOff.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nBatteryChargeMode.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nBatteryChargeMode.getCustomiseValue(), nBatteryChargeMode.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nBatteryMovementMode.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nBatteryMovementMode.getCustomiseValue(), nBatteryMovementMode.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		if (nOfflineExecute.isEnable()) {
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)nOfflineExecute.getCustomiseValue(), nOfflineExecute.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}
		if(mChangeModelName.isEnable()){
			result = customValueSettingEngine.SetCustomValueSetting(
					42,
					(byte)mChangeModelName.getCustomiseValue(), mChangeModelName.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}

		// Multiple language and auto-cutter error use the specific engine with ids 1 and 2, the
		// same ids used to read them.
		if (mMultipleLanguage.isEnable()) {
			result = specific.createSetValueCommand(
					(byte) 1,
					mMultipleLanguage.getUserSelectedPrinterInfo(),
					commandList);
			if (0 != result) {
				return result;
			}
		}
		// This last result is returned directly by the final statement, so a failure here also
		// reaches the caller.
		if (mAutoCutterError.isEnable()) {
			result = specific.createSetValueCommand(
					(byte) 2,
					mAutoCutterError.getUserSelectedPrinterInfo(),
					commandList);
		}
		return result;
	}

	/**
	 * Builds one command covering the graphics, black mark and LED items from getCommandParameter.
	 * It returns null when none of them is enabled, so callers check for null before sending.
	 */
	public byte[] getCustomizeValueCommand() {
		ArrayList<CVInfo> cvInfoToSet = new ArrayList<>();
		if(!getCommandParameter(cvInfoToSet)) {
			return null;
		}

		CustomizeValueEngine engine = new CustomizeValueEngine();

		return engine.getCommand((byte) 5, cvInfoToSet);
	}

	/**
	 * Returns true as soon as one enabled item differs between its current and its user-selected
	 * value; checking stops at the first difference. A disabled item never counts, whatever its
	 * values.
	 */
	public boolean changeSettingData() {

		if (nPaperWidth.isEnable()) {
			if (nPaperWidth.getCurrentPrinterInfo() != nPaperWidth.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nCulumnModeValue.isEnable()) {
			if (nCulumnModeValue.getCurrentPrinterInfo() != nCulumnModeValue.getUserSelectedPrinterInfo()) {
				return true;
			}
		}
		// The JSON-backed items are compared as strings through isChangeJSONSettingItem, which
		// also skips disabled items.
		if(isChangeJSONSettingItem(mColumnEmulation)) {
			return true;
		}
		if(isChangeJSONSettingItem(mColumnEmulationMode)) {
			return true;
		}

		if (nPrintDensity.isEnable()) {
			if (nPrintDensity.getCurrentPrinterInfo() != nPrintDensity.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nMultiStepDensityValue.isEnable()) {
			if (nMultiStepDensityValue.getCurrentPrinterInfo() != nMultiStepDensityValue.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nPrintSpeed.isEnable()) {
			if (nPrintSpeed.getCurrentPrinterInfo() != nPrintSpeed.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mPowerUnitCapaValue.isEnable()) {
			if (mPowerUnitCapaValue.getCurrentPrinterInfo() != mPowerUnitCapaValue.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nAutoPowerOff.isEnable()) {
			if (nAutoPowerOff.getCurrentPrinterInfo() != nAutoPowerOff.getUserSelectedPrinterInfo()) {
				return true;
			}
		}
		if (nBatteryChargeMode.isEnable()) {
			if (nBatteryChargeMode.getCurrentPrinterInfo() != nBatteryChargeMode.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nBatteryMovementMode.isEnable()) {
			if (nBatteryMovementMode.getCurrentPrinterInfo() != nBatteryMovementMode.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (nOfflineExecute.isEnable()) {
			if (nOfflineExecute.getCurrentPrinterInfo() != nOfflineExecute.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mGDResize.isEnable()) {
			if (mGDResize.getCurrentPrinterInfo() != mGDResize.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mGDAlgorithm.isEnable()) {
			if (mGDAlgorithm.getCurrentPrinterInfo() != mGDAlgorithm.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		// The manual magnification counts only when manual resizing is chosen, because it is sent
		// and written only in that case.
		if (TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo()) {
			if (mGDManualResize.isEnable()) {
				if (mGDManualResize.getCurrentPrinterInfo() != mGDManualResize.getUserSelectedPrinterInfo()) {
					return true;
				}
			}
		}
		if (mGDBMReceiptCoverClose.isEnable()) {
			if (mGDBMReceiptCoverClose.getCurrentPrinterInfo() != mGDBMReceiptCoverClose.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mGDBMReceiptFeedSW.isEnable()) {
			if (mGDBMReceiptFeedSW.getCurrentPrinterInfo() != mGDBMReceiptFeedSW.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mMultipleLanguage.isEnable()) {
			if (mMultipleLanguage.getCurrentPrinterInfo() != mMultipleLanguage.getUserSelectedPrinterInfo()) {
				return true;
			}
		}
		if (mPowerLED.isEnable()) {
			if (mPowerLED.getCurrentPrinterInfo() != mPowerLED.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mAutoCutterError.isEnable()) {
			if (mAutoCutterError.getCurrentPrinterInfo() != mAutoCutterError.getUserSelectedPrinterInfo()) {
				return true;
			}
		}

		if (mChangeModelName.isEnable()) {
			if (mChangeModelName.getCurrentPrinterInfo() != mChangeModelName.getUserSelectedPrinterInfo()) {
				return true;
			}
		}
		if(isChangeJSONSettingItem(mUSBChargingMode)) {
			return true;
		}
		if(isChangeJSONSettingItem(mRecoverableErrorRelease)) {
			return true;
		}
		if(isChangeJSONSettingItem(mReceiveBufferSize)) {
			return true;
		}
		if(isChangeJSONSettingItem(mPrintDensityLevel)) {
			return true;
		}
		if(isChangeJSONSettingItem(mBatchPrinting)) {
			return true;
		}
		if(isChangeJSONSettingItem(mPowerSwitch)) {
			return true;
		}
		if(isChangeJSONSettingItem(mBlackMarkLayoutBasis)) {
			return true;
		}
		if(isChangeJSONSettingItem(mBlackMarkTopToTop)) {
			return true;
		}
		if(isChangeJSONSettingItem(mBlackMarkBaseToCuePosition)) {
			return true;
		}
		if(isChangeJSONSettingItem(mBlackMarkBaseToCutPosition)) {
			return true;
		}
		if(isChangeJSONSettingItem(mPaperTakenSensorStatus)) {
			return true;
		}
		if(isChangeJSONSettingItem(mCutPositionForForward)) {
			return true;
		}
		if(isChangeJSONSettingItem(mCutPositionForReverse)) {
			return true;
		}
		return false;
	}

	/**
	 * String form of the same test. It calls equals on the current string, so enabled items are
	 * expected to hold a non-null current value.
	 */
	private boolean isChangeJSONSettingItem(JSONSettingItem setting) {
		if(setting.isEnable()){
			if(!setting.getCurrentJSONPrinterInfo().equals(setting.getUserSelectedJSONPrinterInfo())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Discards user edits by copying each listed item's current value into both its current and
	 * its user-selected value.
	 */
	public void changeUserSelectedPrinterInfo() {
		setPaperWidth(nPaperWidth.getCurrentPrinterInfo());
		setCulumnModeValue(nCulumnModeValue.getCurrentPrinterInfo());
		setPrintDensity(nPrintDensity.getCurrentPrinterInfo());
		setMultiStepDensityValue(nMultiStepDensityValue.getCurrentPrinterInfo());
		setPrintSpeed(nPrintSpeed.getCurrentPrinterInfo());
		setCurrentValue(mPowerUnitCapaValue, mPowerUnitCapaValue.getCurrentPrinterInfo());
		setAutoPowerOff(nAutoPowerOff.getCurrentPrinterInfo());
		setBatteryChargeMode(nBatteryChargeMode.getCurrentPrinterInfo());
		setBatteryMovementMode(nBatteryMovementMode.getCurrentPrinterInfo());
		setOfflineExecute(nOfflineExecute.getCurrentPrinterInfo());
		setGDResize(mGDResize.getCurrentPrinterInfo());
		setGDAlgorithm(mGDAlgorithm.getCurrentPrinterInfo());
		setGDManualResize(mGDManualResize.getCurrentPrinterInfo());
		setGDBMReceiptCoverClose(mGDBMReceiptCoverClose.getCurrentPrinterInfo());
		setGDBMReceiptFeedSW(mGDBMReceiptFeedSW.getCurrentPrinterInfo());
		setMultipleLanguage(mMultipleLanguage.getCurrentPrinterInfo());
		setPowerLED(mPowerLED.getCurrentPrinterInfo());
		setAutoCutterError(mAutoCutterError.getCurrentPrinterInfo());
		setChangeModelName(mChangeModelName.getCurrentPrinterInfo());
		setUSBChargingMode(mUSBChargingMode.getCurrentJSONPrinterInfo());
		setRecoverableErrorRelease(mRecoverableErrorRelease.getCurrentJSONPrinterInfo());
		mReceiveBufferSize.reset(mReceiveBufferSize.getCurrentJSONPrinterInfo());
		mPrintDensityLevel.reset(mPrintDensityLevel.getCurrentJSONPrinterInfo());
		mBatchPrinting.reset(mBatchPrinting.getCurrentJSONPrinterInfo());
	}

	/**
	 * Always returns false, whatever the items hold.
	 */
	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	/**
	 * Writes the user-selected values into a settings JSON object in place, creating any node that
	 * is missing. Offline execute and print speed are written whatever their enable state; the
	 * other items only when enabled. A JSONException stops the remaining writes and is only
	 * printed, so a partial update can be left in the object.
	 */
	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {
		try {
			// An existing AutoCut node is updated in place; otherwise a new one holding only the
			// release method is attached.
			if(mAutoCutterError.isEnable()) {
				if(jsonObject.has(KEY_NODE_AUTOCUT)) {
					((JSONObject)jsonObject.get(KEY_NODE_AUTOCUT)).put(
							KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD,
							convertCutErrorReleaseMethodString(mAutoCutterError.getUserSelectedPrinterInfo()));
				} else {
					JSONObject jsAutoCutError = new JSONObject();
					jsAutoCutError.put(
							KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD,
							convertCutErrorReleaseMethodString(mAutoCutterError.getUserSelectedPrinterInfo()));
					jsonObject.put(KEY_NODE_AUTOCUT, jsAutoCutError);
				}
			}

			// CommandAnalysisInOffline is written even when offline execute is disabled, using the
			// item's stored value, which defaults to Invalid.
			if(jsonObject.has(KEY_NODE_COMMAND)) {
				JSONObject JSONCommand = (JSONObject)jsonObject.get(KEY_NODE_COMMAND);

				JSONCommand.put(KEY_COMMAND_ANALYSIS_IN_OFFLINE,
						convertOfflineExecuteCVString(nOfflineExecute.getUserSelectedPrinterInfo()));

				if(mRecoverableErrorRelease.isEnable()) {
					JSONCommand.put(KEY_RECOVERABLE_ERROR_RECOVERY_METHOD,
							mRecoverableErrorRelease.getUserSelectedJSONPrinterInfo());
				}
			}
			else {
				JSONObject JSONCommand = new JSONObject();

				JSONCommand.put(KEY_COMMAND_ANALYSIS_IN_OFFLINE,
						convertOfflineExecuteCVString(nOfflineExecute.getUserSelectedPrinterInfo()));

				if(mRecoverableErrorRelease.isEnable()) {
					JSONCommand.put(KEY_RECOVERABLE_ERROR_RECOVERY_METHOD,
							mRecoverableErrorRelease.getUserSelectedJSONPrinterInfo());
				}
				jsonObject.put(KEY_NODE_COMMAND, JSONCommand);
			}

			// A missing Font node is first attached empty, so both paths reach the same put on the
			// stored node.
			if(mMultipleLanguage.isEnable()) {
				if(!jsonObject.has(KEY_NODE_FONT)) {
					JSONObject js = new JSONObject();
					jsonObject.put(KEY_NODE_FONT, js);
				}
				((JSONObject)jsonObject.get(KEY_NODE_FONT)).put(KEY_FONT_SELECT_MULTI_FONT,
						convertMultipleLanguageCVString(mMultipleLanguage.getUserSelectedPrinterInfo()));
			}

			// The Print node is reused if present, otherwise built here and attached at the end
			// only when it was new; values go into the same object either way.
			JSONObject JSONPrint = null;
			boolean toinsert = false;
			if(jsonObject.has(KEY_NODE_PRINT)) {
				JSONPrint = (JSONObject)jsonObject.get(KEY_NODE_PRINT);
			} else {
				JSONPrint = new JSONObject();
				toinsert = true;
			}
			if(nPrintDensity.isEnable()) {
				JSONPrint.put(KEY_PRINT_DENSITY,
						convertPrintDensityCVString(nPrintDensity.getUserSelectedPrinterInfo()));
			}
			// Print speed is written unconditionally; an unlisted level becomes Level13.
			JSONPrint.put(KEY_PRINT_SPEED, convertPrintSpeedCVString(nPrintSpeed.getUserSelectedPrinterInfo()));
			if(nCulumnModeValue.isEnable()) {
				JSONPrint.put(KEY_PRINT_COLUMN_EMULATION, convertColumnModeCVString(nCulumnModeValue.getUserSelectedPrinterInfo(), mPrinterName));
			}
			if(nMultiStepDensityValue.isEnable()) {
				JSONPrint.put(KEY_PRINT_TONE_DENSITY,
						convertMultiStepPrintDensityCVString(nMultiStepDensityValue.getUserSelectedPrinterInfo()));
			}
			if(mPowerUnitCapaValue.isEnable()) {
				JSONPrint.put(KEY_PRINT_POWER_CAPACITY,
						convertPowerCapacityCVString(mPowerUnitCapaValue.getUserSelectedPrinterInfo()));
			}
			if(nPaperWidth.isEnable()) {
				JSONPrint.put(KEY_PRINT_ROLL_PAPER_WIDTH, convertPaperWidthCVString(nPaperWidth.getUserSelectedPrinterInfo()));
			}
			if(toinsert) {
				jsonObject.put(KEY_NODE_PRINT, JSONPrint);
			}

			// StartupDisplay and ReceiveBufferSize both go into the Interface node; the second
			// write finds the node the first one may have created.
			if(mPowerLED.isEnable()) {
				if(jsonObject.has(KEY_NODE_INTERFACE)) {
					((JSONObject)jsonObject.get(KEY_NODE_INTERFACE)).put(KEY_INTERFACE_STARTUP_DISPLAY, convertInterfaceStartupDisplayCVString(mPowerLED.getUserSelectedPrinterInfo()));
				} else {
					JSONObject JSONStartup = new JSONObject();
					JSONStartup.put(KEY_INTERFACE_STARTUP_DISPLAY, convertInterfaceStartupDisplayCVString(mPowerLED.getUserSelectedPrinterInfo()));
					jsonObject.put(KEY_NODE_INTERFACE, JSONStartup);
				}
			}
			// An existing USBHost node is expected to hold Port_1; a new node with that child is
			// built only when the item is enabled.
			if (jsonObject.has(KEY_NODE_USB_HOST)) {
				JSONObject JSONUSBCharging = (JSONObject) ((JSONObject) jsonObject.get(KEY_NODE_USB_HOST)).get(KEY_PORT_1);
				if (mUSBChargingMode.isEnable()) {
					JSONUSBCharging.put(KEY_USB_CHARGING_MODE, mUSBChargingMode.getUserSelectedJSONPrinterInfo());
				}
			} else if (mUSBChargingMode.isEnable()) {
				JSONObject chagingMode = new JSONObject();
				JSONObject port1 = new JSONObject();
				chagingMode.put(KEY_USB_CHARGING_MODE,mUSBChargingMode.getUserSelectedJSONPrinterInfo());
				port1.put(KEY_PORT_1, chagingMode);
				jsonObject.put(KEY_NODE_USB_HOST,port1);
			}
			if(mReceiveBufferSize.isEnable()) {
				if(jsonObject.has(KEY_NODE_INTERFACE)) {
					((JSONObject)jsonObject.get(KEY_NODE_INTERFACE)).put(KEY_RECEIVE_BUFFER_SIZE, mReceiveBufferSize.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject JSONInterface = new JSONObject();
					JSONInterface.put(KEY_RECEIVE_BUFFER_SIZE, mReceiveBufferSize.getUserSelectedJSONPrinterInfo());
					jsonObject.put(KEY_NODE_INTERFACE, JSONInterface);
				}
			}

			if(mPrintDensityLevel.isEnable()) {
				if(jsonObject.has(KEY_NODE_PRINT)) {
					((JSONObject)jsonObject.get(KEY_NODE_PRINT)).put(KEY_PRINT_DENSITY_LEVEL, mPrintDensityLevel.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject JSONPrint2 = new JSONObject();
					JSONPrint2.put(KEY_PRINT_DENSITY_LEVEL, mPrintDensityLevel.getUserSelectedJSONPrinterInfo());
					jsonObject.put(KEY_NODE_PRINT, JSONPrint2);
				}
			}
			if(mBatchPrinting.isEnable()) {
				if(jsonObject.has(KEY_NODE_PRINT)) {
					((JSONObject)jsonObject.get(KEY_NODE_PRINT)).put(JSON_KEY_BATCH_PRINTING, mBatchPrinting.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject JSONPrint2 = new JSONObject();
					JSONPrint2.put(JSON_KEY_BATCH_PRINTING, mBatchPrinting.getUserSelectedJSONPrinterInfo());
					jsonObject.put(KEY_NODE_PRINT, JSONPrint2);
				}
			}

			// GraphicsDataReduction
			updateJSONSettingDataGraphicsDataReduction(jsonObject);
			// The helpers below wrap the same object in a JSONData and write by key path, so their
			// writes land in this object as well.
			updateJSONSettingDataProduct(jsonObject);
			updateJSONSettingDataPower(jsonObject);
			updateJSONSettingDataBattery(jsonObject);
			updateJSONSettingDataBlackMark(jsonObject);
			updateJSONSettingDataPrint(jsonObject);
			updateJSONSettingDataSensor(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If both column emulation items are enabled they write the same key, and the mode item,
	 * written second, decides the final value.
	 */
	private void updateJSONSettingDataPrint(JSONObject jsonObject) {
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);
		if(mColumnEmulation.isEnable()) {
			jsonData.setJSONValue(JSONKeyPrint.ColumnEmulation.getKeyBase(), mColumnEmulation.getUserSelectedJSONPrinterInfo());
		}
		if(mColumnEmulationMode.isEnable()) {
			jsonData.setJSONValue(JSONKeyPrint.ColumnEmulation.getKeyBase(), mColumnEmulationMode.getUserSelectedJSONPrinterInfo());
		}
	}

	/**
	 * The model-name string is empty for any printer other than EU-m30, see
	 * convertJsonValueChangeModelName.
	 */
	private void updateJSONSettingDataProduct(JSONObject jsonObject) {
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);
		if(mChangeModelName.isEnable()) {
			jsonData.setJSONValue(
					"Product/ModelName",
					convertJsonValueChangeModelName(mChangeModelName.getUserSelectedPrinterInfo()));
		}
	}

	/**
	 * The algorithm is written only when some resize is chosen, and the magnification only for
	 * manual resize. A new node is attached only if at least one graphics item is enabled, so no
	 * empty node is added.
	 */
	private void updateJSONSettingDataGraphicsDataReduction(JSONObject jsonObject){
		JSONObject jsonGraphicsDataReduction = null;
		boolean insert = false;
		try{
			if(jsonObject.has(KEY_NODE_GRAPHICS_DATA_RECUCATION)){
				jsonGraphicsDataReduction = (JSONObject)jsonObject.get(KEY_NODE_GRAPHICS_DATA_RECUCATION);
			}else{
				jsonGraphicsDataReduction= new JSONObject();
				insert = true;
			}
			if(mGDResize.isEnable()) {
				jsonGraphicsDataReduction.put(KEY_RESIZING_METHOD , convertJsonValueGraphicsDataReductionResizeMethod
						(mGDResize.getUserSelectedPrinterInfo()));
			}
			if(mGDAlgorithm.isEnable()) {
				if(mGDResize.getUserSelectedPrinterInfo() != TMUTL_GD_NO_RESEIZE){
					jsonGraphicsDataReduction.put(KEY_ALGORITHM_2TONE,
							convertJsonValueGraphicsDataReductionAlgorithm2tone(mGDAlgorithm.getUserSelectedPrinterInfo()
							));
				}
			}
			if(mGDManualResize.isEnable()) {
				if(mGDResize.getUserSelectedPrinterInfo() == TMUTL_GD_RESIZE_MANUAL) {
					jsonGraphicsDataReduction.put(KEY_MAGNIFICATION_SPECIFY,
							convertJsonValueGraphicsDataReductionManualResize(mGDManualResize.getUserSelectedPrinterInfo()));
					}
			}
			if(insert && (mGDResize.isEnable() || mGDAlgorithm.isEnable() || mGDManualResize.isEnable())){
				jsonObject.put(KEY_NODE_GRAPHICS_DATA_RECUCATION, jsonGraphicsDataReduction);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Auto power off is written as the decimal string of its value, e.g. 15 becomes "15" and the
	 * disabled choice 0 becomes "0".
	 */
	private void updateJSONSettingDataPower(JSONObject jsonObject){
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);
		if(mPowerSwitch.isEnable()) {
			jsonData.setJSONValue(JSONKeyPower.PowerOnMethod.getKeyBase(), mPowerSwitch.getUserSelectedJSONPrinterInfo());
		}

		if(nAutoPowerOff.isEnable()) {
			jsonData.setJSONValue(JSONKeyPower.AutoPowerOffTime.getKeyBase(),
					String.valueOf(nAutoPowerOff.getUserSelectedPrinterInfo()));
		}
	}
	/**
	 * Battery values are turned into their JSON strings by the JSONKeyBattery convert helpers.
	 */
	private void updateJSONSettingDataBattery(JSONObject jsonObject){
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);
		if(nBatteryChargeMode.isEnable()) {
			jsonData.setJSONValue(JSONKeyBattery.Mode.getKeyBase(), JSONKeyBattery.Mode.convert(nBatteryChargeMode.getUserSelectedPrinterInfo()));
		}
		if(nBatteryMovementMode.isEnable()) {
			jsonData.setJSONValue(JSONKeyBattery.PrinterOperationMode.getKeyBase(), JSONKeyBattery.PrinterOperationMode.convert(nBatteryMovementMode.getUserSelectedPrinterInfo()));
		}
	}
	/**
	 * Cover-close and feed-switch codes are converted by the JSONKeyBlackMark helpers. The three
	 * position values are written only when the user-selected layout basis is kBlackMarkTop; with
	 * any other basis the existing entries are left as they are.
	 */
	private void updateJSONSettingDataBlackMark(JSONObject jsonObject) {
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);

		if(mGDBMReceiptCoverClose.isEnable()) {
			jsonData.setJSONValue(JSONKeyBlackMark.CoverCloseOperation.getKeyBase(),
					JSONKeyBlackMark.CoverCloseOperation.convert(mGDBMReceiptCoverClose.getUserSelectedPrinterInfo()));
		}
		if(mGDBMReceiptFeedSW.isEnable()) {
			jsonData.setJSONValue(JSONKeyBlackMark.FeedSwPushOperation.getKeyBase(),
					JSONKeyBlackMark.FeedSwPushOperation.convert(mGDBMReceiptFeedSW.getUserSelectedPrinterInfo()));
		}
		if(mBlackMarkLayoutBasis.isEnable()) {
			jsonData.setJSONValue(JSONKeyBlackMark.LayoutBasis.getKeyBase(),
					JSONKeyBlackMark.LayoutBasis.convert(mBlackMarkLayoutBasis.getUserSelectedPrinterInfo()));
			if (JSONKeyBlackMark.LayoutBasis.kBlackMarkTop == mBlackMarkLayoutBasis.getUserSelectedPrinterInfo()) {
				jsonData.setJSONValue(JSONKeyBlackMark.TopToTop.getKeyBase(),
						mBlackMarkTopToTop.getUserSelectedJSONPrinterInfo());
				jsonData.setJSONValue(JSONKeyBlackMark.BaseToCuePosition.getKeyBase(),
						mBlackMarkBaseToCuePosition.getUserSelectedJSONPrinterInfo());
				jsonData.setJSONValue(JSONKeyBlackMark.BaseToCutPosition.getKeyBase(),
						mBlackMarkBaseToCutPosition.getUserSelectedJSONPrinterInfo());
			}
		}
		// Forward and reverse cut positions are written together under the forward item's enable
		// flag.
		if(mCutPositionForForward.isEnable()){
			jsonData.setJSONValue(JSONKeyBlackMark.CutPositionForForward.getKeyBase(),
					mCutPositionForForward.getUserSelectedJSONPrinterInfo());
			jsonData.setJSONValue(JSONKeyBlackMark.CutPositionForReverse.getKeyBase(),
					mCutPositionForReverse.getUserSelectedJSONPrinterInfo());
		}
	}

	private void updateJSONSettingDataSensor(JSONObject jsonObject) {
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);

		if(mPaperTakenSensorStatus.isEnable()) {
			jsonData.setJSONValue(JSONKeySensor.PaperTakenSensorStatus.getKeyBase(),
					mPaperTakenSensorStatus.getUserSelectedJSONPrinterInfo());
		}
	}

	/**
	 * Returns null; this entity only changes an existing object through updateJSONSettingData.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	/**
	 * Unknown codes keep the CommandOnly default.
	 */
	private String convertCutErrorReleaseMethodString(int uiParam) {
		String value = CUT_ERROR_METHOD_COMMAND_ONLY;
		switch (uiParam) {
			case TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY:
				value = CUT_ERROR_METHOD_COMMAND_ONLY;
				break;
			case TMUTL_AUTO_CATTER_ERROR_COMMAND_OR_COVERCLOSE:
				value = CUT_ERROR_METHOD_COMMAND_COVER_CLOSE;
				break;
		}
		return value;
	}

	/**
	 * Any code other than 0 and 1 stays at Valid.
	 */
	private String convertOfflineExecuteCVString(int uiParam) {
		String value = "Valid";
		switch (uiParam) {
			case TMUTL_OFFLINE_EXECUTE_DISABLE:
			value = "Invalid";
				break;
			case TMUTL_OFFLINE_EXECUTE_ENABLE:
			value = "Valid";
				break;
		}
		return value;
	}

	/**
	 * Unknown codes stay at SouthAsia.
	 */
	private String convertMultipleLanguageCVString(int uiParam) {
		String value = MULTIPLE_LANGUAGE_SOUTHERN_ASIA;
		switch (uiParam) {
			case TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA:
				value = MULTIPLE_LANGUAGE_SOUTHERN_ASIA;
				break;
			case TMUTL_MULTIPLE_LANGUAGE_CHINESE:
				value = MULTIPLE_LANGUAGE_CHINESE;
		}
		return value;
	}

	/**
	 * Maps density codes to percentage strings; codes outside the list, such as the DIP-switch
	 * code, give DIPSW.
	 */
	private String convertPrintDensityCVString(int uiParam) {
		String value = "DIPSW";
		switch (uiParam) {
			case TMUTL_PRINTDENSITY_LEVEL1:		value = "70%";	break;
			case TMUTL_PRINTDENSITY_LEVEL2:     value = "75%";	break;
			case TMUTL_PRINTDENSITY_LEVEL3:     value = "80%"; break;
			case TMUTL_PRINTDENSITY_LEVEL4:     value = "85%"; break;
			case TMUTL_PRINTDENSITY_LEVEL5:     value = "90%"; break;
			case TMUTL_PRINTDENSITY_LEVEL6:     value = "95%"; break;
			case TMUTL_PRINTDENSITY_LEVEL7:     value = "100%"; break;
			case TMUTL_PRINTDENSITY_LEVEL8:     value = "105%"; break;
			case TMUTL_PRINTDENSITY_LEVEL9:     value = "110%"; break;
			case TMUTL_PRINTDENSITY_LEVEL10:    value = "115%"; break;
			case TMUTL_PRINTDENSITY_LEVEL11:    value = "120%"; break;
			case TMUTL_PRINTDENSITY_LEVEL12:    value = "125%"; break;
			case TMUTL_PRINTDENSITY_LEVEL13:    value = "130%"; break;
			case TMUTL_PRINTDENSITY_DSW:		value = "DIPSW"; break;
		}
		return value;
	}

	/**
	 * Unknown codes give Level13, the same value setDefault uses.
	 */
	private String convertPrintSpeedCVString(int uiParam) {
		String value = "Level13";
		switch (uiParam) {
			case TMUTL_PRINTSPEED_LEVEL1: value = "Level1";	break;
			case TMUTL_PRINTSPEED_LEVEL2: value = "Level2"; break;
			case TMUTL_PRINTSPEED_LEVEL3: value = "Level3"; break;
			case TMUTL_PRINTSPEED_LEVEL4: value = "Level4"; break;
			case TMUTL_PRINTSPEED_LEVEL5: value = "Level5"; break;
			case TMUTL_PRINTSPEED_LEVEL6: value = "Level6"; break;
			case TMUTL_PRINTSPEED_LEVEL7: value = "Level7"; break;
			case TMUTL_PRINTSPEED_LEVEL8: value = "Level8"; break;
			case TMUTL_PRINTSPEED_LEVEL9: value = "Level9"; break;
			case TMUTL_PRINTSPEED_LEVEL10:value = "Level10"; break;
			case TMUTL_PRINTSPEED_LEVEL11:value = "Level11"; break;
			case TMUTL_PRINTSPEED_LEVEL12:value = "Level12"; break;
			case TMUTL_PRINTSPEED_LEVEL13:value = "Level13"; break;
			case TMUTL_PRINTSPEED_LEVEL14:value = "Level14"; break;
			case TMUTL_PRINTSPEED_LEVEL15:value = "Level15"; break;
			case TMUTL_PRINTSPEED_LEVEL16:value = "Level16"; break;
			case TMUTL_PRINTSPEED_LEVEL17:value = "Level17"; break;
		}
		return value;
	}

	private static final String PRINT_COLUMN_NORMAL = "Standard";
	private static final String PRINT_COLUMN_42_32_COLUMN = "42/32";
	private static final String PRINT_COLUMN_48_36_COLUMN = "48/36";
	private static final String PRINT_COLUMN_42_42_COLUMN = "42/42";// TM-T20III, TM-T82III
	private static final String PRINT_COLUMN_46_32_COLUMN = "46/32";

	/**
	 * Chooses the emulation string by model first, then by code: 0 gives Standard and 1 gives the
	 * model's string. For example, TM-T20III with code 1 gives "42/42", an unlisted model with
	 * code 1 gives "48/36", and any other code gives Standard.
	 */
	private String convertColumnModeCVString(int uiParam, String printerName) {
		String value = "Standard";
		String ColumnValue = PRINT_COLUMN_48_36_COLUMN;
		switch (printerName) {
			case "TM-m30II-H":
			case "TM-m30II-S":
			case "TM-m30III":
			case "TM-m30II":
			case "EU-m30":
			case "TM-m30II-NT":
			case "TM-m30II-SL":
			case "TM-m30III-H":
				ColumnValue = PRINT_COLUMN_42_32_COLUMN;
				break;
        case "TM-H6000V":
                ColumnValue= PRINT_COLUMN_46_32_COLUMN;
        		break;
			case "TM-T20III":
			case "TM-T82III":
                ColumnValue = PRINT_COLUMN_42_42_COLUMN;
                break;
            default:
                break;
		}
		switch (uiParam) {
			case TMUTL_COLUMNMODE_NORMAL:		value = PRINT_COLUMN_NORMAL;	break;
			case TMUTL_COLUMNMODE_EMULATION:    value = ColumnValue; break;
		}
		return value;
	}

	/**
	 * Code 2 gives 57.5mm or 58mm depending on the v2 flag; every code other than 2, 4 and 5 gives
	 * the 80mm default.
	 */
	private String convertPaperWidthCVString(int uiParam) {
		String value = "80mm";
		switch (uiParam) {
			case TMUTL_PAPERWIDTH_58: value = bPrintingControlPaperWidth57_5_v2 ? "57.5mm" : "58mm"; break;
			case TMUTL_PAPERWIDTH_69_5: value = "69.5mm"; break;
			case TMUTL_PAPERWIDTH_76: value = "76mm"; break;
		}
		return value;
	}

	/**
	 * Unknown codes give 100%, the same as level 7.
	 */
	private String convertMultiStepPrintDensityCVString(int uiParam) {
		String value = "100%";
		switch (uiParam) {
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1: value = "70%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2: value = "75%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3: value = "80%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4: value = "85%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5: value = "90%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6: value = "95%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7: value = "100%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8: value = "105%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9: value = "110%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10: value = "115%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11: value = "120%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12: value = "125%"; break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13: value = "130%"; break;
		}
		return value;
	}

	/**
	 * Codes other than 0 and 1 give Level3.
	 */
	private String convertPowerCapacityCVString(int uiParam){
		String value = "Level3";
		switch (uiParam) {
			case TMUTL_POPER_UNIT_CAPA_LEVEL1: value = "Level1";break;
			case TMUTL_POPER_UNIT_CAPA_LEVEL2: value = "Level2";break;
		}
		return value;
	}

	/**
	 * Unknown codes give Invalid, the same as the disabled code.
	 */
	private String convertInterfaceStartupDisplayCVString(int uiParam) {
		String value = "Invalid";
		switch (uiParam) {
			case TMUTL_LED_INDICATOR_DISABLE:
				value = "Invalid";
				break;
			case TMUTL_LED_INDICATOR_ENABLE:
				value = "Valid";
				break;
		}
		return value;
	}

	// GraphicsDataReduction
	private String convertJsonValueGraphicsDataReductionResizeMethod(int nParam) {
		// Unknown codes fall to NoResize through the shared default branch.
		String value;
		switch (nParam) {
			case TMUTL_GD_RESIZE_AUTO:		value = "AutoReduction";	break;
			case TMUTL_GD_RESIZE_MANUAL:	value = "ManualControl";	break;
			case TMUTL_GD_NO_RESEIZE:
			default:						value = "NoResize";			break;
		}
		return value;
	}
	/**
	 * Unknown codes fall to Cull together with thinning.
	 */
	private String convertJsonValueGraphicsDataReductionAlgorithm2tone(int nParam) {
		String value;
		switch (nParam) {
			case TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR:     value = "NearestNeighbor";	break;
			case TMUTL_GD_ALGORITHM_BILINEAR:              value = "Bilinear";		 	break;
			case TMUTL_GD_ALGORITHM_BICUBIC:               value = "Bicubic";    		break;
			case TMUTL_GD_ALGORITHM_THINNING:
			default:                                             value = "Cull";            	break;
		}
		return value;
	}
	/**
	 * Only EU-m30 has model-name choices: 0, 1 and 2 map to the three names, and any other printer
	 * or code gives an empty string. getItemStringChangeModelName uses the same table for labels.
	 */
	private String convertJsonValueChangeModelName(int nParam){
		String value = "";
		if(mPrinterName.equals("EU-m30")) {
			switch (nParam) {
				case 0:
					value = "EU-m30";
					break;
				case 1:
					value = "TM-m30";
					break;
				case 2:
					value = "TM-m30II";
					break;
			}
		}
		return value;
	}

	/**
	 * The magnification is written as its raw integer, e.g. 1000 stays "1000"; the decimal point
	 * appears only in the text shown to the user.
	 */
	private String convertJsonValueGraphicsDataReductionManualResize(int nParam) {
		String value;
		value = String.valueOf(nParam);
		return value;
	}

	/**
	 * Turns a setting code into display text for the item selected by type, one of the STRING_
	 * constants; an unknown type gives an empty string. modelName is passed on only for print
	 * speed.
	 */
	public String getCustomizeValueSettingDataString(int type ,int nParam, Context context, String modelName) {
		String text = "";
		switch (type) {
			case STRING_PAPERWIDTH:
				text = getPaperWidthString(nParam, context);
				break;

			case STRING_PRINTDENSITY:
				text = getPrintDensityString(nParam, context);
				break;

			case STRING_PRINTSPEED:
				text = getPrintSpeedString(nParam, context, modelName);
				break;

			case STRING_MULTISTEPDENSITYVALUE:
				text = getMultiStepDensityValueString(nParam, context);
				break;

			case STRING_OFFLINEEXECUTE:
				text = getOfflineExecuteString(nParam, context);
				break;

			case STRING_POWERUNITCAPAVALUE:
	
				text = getPowerUnitCapaValueString(nParam, context);
				break;
			case STRING_AUTOPOWEROFF:
				text = getAutoPowerOffString(nParam, context);
				break;
			case STRING_BATTERYCHARGEMODE:
				text = getBatteryChargeModeString(nParam, context);
				break;
			case STRING_BATTERYMOVEMENTMODE:
				text = getBatteryMovementModeString(nParam, context);
				break;
			case STRING_GRAPHIC_DATA_RESIZE:
				text = getGrphicDataResizeString(nParam, context);
				break;
			case STRING_GRAPHIC_DATA_ALGORITHM:
				text = getGrphicDataAlgorithmString(nParam, context);
				break;
			case STRING_BLACKMARK_COVERCOLSE:
				text = getBlackMarkCoverClose(nParam, context);
				break;
			case STRING_BLACKMARK_FEED_SWITCH:
				text = getBlackMarkFeedSwitch(nParam, context);
				break;
			case STRING_POWER_LED_INDICATOR:
				text = getPowerLEDIndicatorString(nParam, context);
				break;
			case STRING_MULTIPLE_LANGUAGE:
				text = getMultipleLanguageString(nParam, context);
				break;
			case STRING_AUTO_CUTTER_ERROR:
				text = getAutoCutterErrorString(nParam, context);
				break;
			case kStringIdChangeModelName:
				text = getItemStringChangeModelName(nParam);
				break;
		}
		return text;
	}

	/**
	 * Unknown codes fall back to the 58 mm label, whereas convertPaperWidthCVString falls back to
	 * 80mm.
	 */
	private String getPaperWidthString(int nParam, Context context) {
		Resources res = context.getResources();
		String id;
		switch (nParam) {
			case TMUTL_PAPERWIDTH_58:
				if(bPrintingControlPaperWidth57_5_v2)
				{
					id = res.getString(R.string.PC_Paper_Width_575);
				}else
				{
					id = res.getString(R.string.PC_Paper_Width_58);
				}
				break;
			case TMUTL_PAPERWIDTH_60:
				id = res.getString(R.string.PC_Paper_Width_60);
				break;
			case TMUTL_PAPERWIDTH_69_5:
				id = res.getString(R.string.PC_Paper_Width_695);
				break;
			case TMUTL_PAPERWIDTH_76:
				id = res.getString(R.string.PC_Paper_Width_76);
				break;
			case TMUTL_PAPERWIDTH_80:
				id = res.getString(R.string.PC_Paper_Width_80);
				break;
			default:
				id = res.getString(R.string.PC_Paper_Width_58);
				break;
		}
		return id;
	}
	
	/**
	 * Unknown codes show the DIP-switch label.
	 */
	private String getPrintDensityString(int nParam, Context context) {
		Resources res = context.getResources();
		String id;
		switch (nParam) {
			case TMUTL_PRINTDENSITY_DSW:
				id = res.getString(R.string.PC_Print_Density_Depend_On_Dipswitch);
				break;
			case TMUTL_PRINTDENSITY_LEVEL7:
				id = res.getString(R.string.PC_Print_Density_100);
				break;
			case TMUTL_PRINTDENSITY_LEVEL8:
				id = res.getString(R.string.PC_Print_Density_105);
				break;
			case TMUTL_PRINTDENSITY_LEVEL9:
				id = res.getString(R.string.PC_Print_Density_110);
				break;
			case TMUTL_PRINTDENSITY_LEVEL10:
				id = res.getString(R.string.PC_Print_Density_115);
				break;
			case TMUTL_PRINTDENSITY_LEVEL11:
				id = res.getString(R.string.PC_Print_Density_120);
				break;
			case TMUTL_PRINTDENSITY_LEVEL12:
				id = res.getString(R.string.PC_Print_Density_125);
				break;
			case TMUTL_PRINTDENSITY_LEVEL13:
				id = res.getString(R.string.PC_Print_Density_130);
				break;
			case TMUTL_PRINTDENSITY_LEVEL1:
				id = res.getString(R.string.PC_Print_Density_70);
				break;
			case TMUTL_PRINTDENSITY_LEVEL2:
				id = res.getString(R.string.PC_Print_Density_75);
				break;
			case TMUTL_PRINTDENSITY_LEVEL3:
				id = res.getString(R.string.PC_Print_Density_80);
				break;
			case TMUTL_PRINTDENSITY_LEVEL4:
				id = res.getString(R.string.PC_Print_Density_85);
				break;
			case TMUTL_PRINTDENSITY_LEVEL5:
				id = res.getString(R.string.PC_Print_Density_90);
				break;
			case TMUTL_PRINTDENSITY_LEVEL6:
				id = res.getString(R.string.PC_Print_Density_95);
				break;
			default:
				id = res.getString(R.string.PC_Print_Density_Depend_On_Dipswitch);
				break;

		}
		return id;
	}

	/**
	 * Unknown codes show the 70% label.
	 */
	private String getMultiStepDensityValueString(int nParam, Context context) {
		Resources res = context.getResources();
		String id;
		switch (nParam) {
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1:
				id = res.getString(R.string.PC_Print_Density_70);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2:
				id = res.getString(R.string.PC_Print_Density_75);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3:
				id = res.getString(R.string.PC_Print_Density_80);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4:
				id = res.getString(R.string.PC_Print_Density_85);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5:
				id = res.getString(R.string.PC_Print_Density_90);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6:
				id = res.getString(R.string.PC_Print_Density_95);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7:
				id = res.getString(R.string.PC_Print_Density_100);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8:
				id = res.getString(R.string.PC_Print_Density_105);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9:
				id = res.getString(R.string.PC_Print_Density_110);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10:
				id = res.getString(R.string.PC_Print_Density_115);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11:
				id = res.getString(R.string.PC_Print_Density_120);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12:
				id = res.getString(R.string.PC_Print_Density_125);
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13:
				id = res.getString(R.string.PC_Print_Density_130);
				break;
			default:
				id = res.getString(R.string.PC_Print_Density_70);
				break;
		}
		return id;
	}

	/**
	 * Unknown codes get the level 1 label, and the suffix below is appended to whichever label was
	 * chosen.
	 */
	private String getPrintSpeedString(int nParam, Context context, String printerInfoName) {
		CharSequence result = "";

		Resources res = context.getResources();
		switch (nParam) {
			case TMUTL_PRINTSPEED_LEVEL1:
				result = res.getString(R.string.PC_Print_Speed_Lev1_Slow);
				break;
			case TMUTL_PRINTSPEED_LEVEL2:
				result = res.getString(R.string.PC_Print_Speed_Lev2);
				break;
			case TMUTL_PRINTSPEED_LEVEL3:
				result = res.getString(R.string.PC_Print_Speed_Lev3);
				break;
			case TMUTL_PRINTSPEED_LEVEL4:
				result = res.getString(R.string.PC_Print_Speed_Lev4);
				break;
			case TMUTL_PRINTSPEED_LEVEL5:
				result = res.getString(R.string.PC_Print_Speed_Lev5);
				break;
			case TMUTL_PRINTSPEED_LEVEL6:
				result = res.getString(R.string.PC_Print_Speed_Lev6);
				break;
			case TMUTL_PRINTSPEED_LEVEL7:
				result = res.getString(R.string.PC_Print_Speed_Lev7);
				break;
			case TMUTL_PRINTSPEED_LEVEL8:
				result = res.getString(R.string.PC_Print_Speed_Lev8);
				break;
			case TMUTL_PRINTSPEED_LEVEL9:
				result = res.getString(R.string.PC_Print_Speed_Lev9);
				break;
			case TMUTL_PRINTSPEED_LEVEL10:
				result = res.getString(R.string.PC_Print_Speed_Lev10);
				break;
			case TMUTL_PRINTSPEED_LEVEL11:
				result = res.getString(R.string.PC_Print_Speed_Lev11);
				break;
			case TMUTL_PRINTSPEED_LEVEL12:
				result = res.getString(R.string.PC_Print_Speed_Lev12);
				break;
			case TMUTL_PRINTSPEED_LEVEL13:
				result = res.getString(R.string.PC_Print_Speed_Lev13);
				break;
			case TMUTL_PRINTSPEED_LEVEL14:
				result = res.getString(R.string.PC_Print_Speed_Lev14);
				break;
			case TMUTL_PRINTSPEED_LEVEL15:
				result = res.getString(R.string.PC_Print_Speed_Lev15);
				break;
			case TMUTL_PRINTSPEED_LEVEL16:
				result = res.getString(R.string.PC_Print_Speed_Lev16);
				break;
			case TMUTL_PRINTSPEED_LEVEL17:
				result = res.getString(R.string.PC_Print_Speed_Lev17);
				break;
			default:
				result = res.getString(R.string.PC_Print_Speed_Lev1_Slow);
				break;
		}
		// the fastest level available on this printer gets the "fast" suffix
		if (nParam == mPrintSpeedMaxLevel){
			result = result + res.getString(R.string.PC_Print_Speed_Fast);
		}
		return (String) result;
	}

	/**
	 * Level 1 and unknown codes share the first label.
	 */
	private String getPowerUnitCapaValueString(int nParam, Context context){
		Resources res = context.getResources();
		String id;
		switch (nParam) {
			case TMUTL_POPER_UNIT_CAPA_LEVEL2:
				id = res.getString(R.string.PC_Power_Supply_Lev2);
				break;
			case TMUTL_POPER_UNIT_CAPA_LEVEL3:
				id = res.getString(R.string.PC_Power_Supply_Lev3);
				break;
			case TMUTL_POPER_UNIT_CAPA_LEVEL1:
			default:
				id = res.getString(R.string.PC_Power_Supply_Lev1);
				break;
		}
		return id;
	}

	/**
	 * Same three-name table as convertJsonValueChangeModelName, used here for display; other
	 * printers get an empty label.
	 */
	private String getItemStringChangeModelName(int nParam){
		String stringId = "";

		if(mPrinterName.equals("EU-m30")) {
			switch (nParam) {
				case 0:
					stringId = "EU-m30";
					break;
				case 1:
					stringId = "TM-m30";
					break;
				case 2:
					stringId = "TM-m30II";
					break;
			}
		}

		return stringId;
	}

	/**
	 * This helper and the next ones index their table directly with the setting value, so the
	 * value must lie inside the table's range; the tables are ordered to match the codes.
	 */
	private String getAutoPowerOffString(int nParam, Context context) {
		return context.getResources().getString(AUTOPOWEROFF_LIST[nParam]);
	}

	private String getBatteryChargeModeString(int nParam, Context context) {
		return context.getResources().getString(BATTERYCHARGEMODE_LIST[nParam]);
	}

	private String getBatteryMovementModeString(int nParam, Context context) {
		return context.getResources().getString(BATTERYMOVEMENTMODE_LIST[nParam]);
	}

	private String getOfflineExecuteString(int nParam, Context context) {
		return context.getResources().getString(OFFLINEEXECUTE_LIST[nParam]);
	}

	private String getGrphicDataResizeString(int nParam, Context context) {
		return context.getResources().getString(GRAPHIC_DATA_RESIZE_LIST[nParam]);
	}

	private String getGrphicDataAlgorithmString(int nParam, Context context) {
		return context.getResources().getString(GRAPHIC_DATA_ALGORIHEM_LIST[nParam]);
	}

	private String getBlackMarkCoverClose(int nParam, Context context) {
		return context.getResources().getString(BLACKMARK_COVER_CLOSE_LIST[nParam]);
	}

	private String getBlackMarkFeedSwitch(int nParam, Context context) {
		return context.getResources().getString(BLACKMARK_FEED_SWITCH_LIST[nParam]);
	}

	/**
	 * Southern Asia and unknown values keep position 0; only the Chinese value moves to position
	 * 1.
	 */
	private String getMultipleLanguageString(int nParam, Context context) {
		Resources res = context.getResources();
		int position = TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION;
		switch (nParam) {
			case TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA:
				break;
			case TMUTL_MULTIPLE_LANGUAGE_CHINESE:
				position = TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION;
				break;
		}
		return res.getString(MULTIPLE_LANGUAGE_LIST[position]);
	}
	private String getAutoCutterErrorString(int nParam, Context context) {
		return context.getResources().getString(AUTO_CUTTER_ERROR_LIST[nParam]);
	}
	private String getPowerLEDIndicatorString(int nParam, Context context) {
		return context.getResources().getString(LED_INDICATOR_LIST[nParam]);
	}
	/**
	 * Finds the JSON string in USB_CHARGING_MODE and shows the label at the same position; an
	 * unknown string falls back to position 0.
	 */
	private String getUSBChargingModeString(String nParam,Context context) {
		Resources res = context.getResources();
		int position = Arrays.asList(USB_CHARGING_MODE).indexOf(nParam);
		if(position < 0)
		{
			position = 0;
		}
		return res.getString(USB_CHARGING_MODE_LIST[position]);
	}

	/**
	 * Same lookup for the recovery method strings; an unknown string shows the CommandOnly label.
	 */
	private String getRecoverableErrorReleaseString(String nParam,Context context) {
		Resources res = context.getResources();
		int position = Arrays.asList(RECOVERABLE_ERROR_RECOVERY_METHOD).indexOf(nParam);
		if(position < 0)
		{
			position = 0;
		}
		return res.getString(RECOVERABLE_ERROR_RELEASE_LIST[position]);
	}

	/**
	 * Same lookup for density levels; an unknown string shows the Level1 label, not the Level4
	 * default.
	 */
	private String getPrintDensityLevelString(String nParam,Context context) {
		Resources res = context.getResources();
		int position = Arrays.asList(PRINT_DENSITY_LEVEL_VALUE_KEYS).indexOf(nParam);
		if(position < 0)
		{
			position = 0;
		}
		int[] DENSITY_LEVEL = new int[] {
				R.string.PC_Print_Density_Level1,
				R.string.PC_Print_Density_Level2,
				R.string.PC_Print_Density_Level3,
				R.string.PC_Print_Density_Level4,
				R.string.PC_Print_Density_Level5,
				R.string.PC_Print_Density_Level6,
				R.string.PC_Print_Density_Level7,
		};
		return res.getString(DENSITY_LEVEL[position]);
	}

	/**
	 * Same lookup for receive buffer sizes; an unknown string shows the 4K label.
	 */
	private String getReceiveBufferSizeString(String nParam,Context context) {
		Resources res = context.getResources();
		int position = Arrays.asList(RECEIVE_BUFFER_SIZE_VALUE_KEYS).indexOf(nParam);
		if(position < 0)
		{
			position = 0;
		}
		int LIST_RECEIVE_BUFFER_SIZE[] = new int[] {
				R.string.PC_Receive_Buffer_Capacity_4K_Byte,
				R.string.PC_Receive_Buffer_Capacity_45_Byte,
				R.string.PC_Receive_Buffer_Capacity_128K_Byte,
		};

		return res.getString(LIST_RECEIVE_BUFFER_SIZE[position]);
	}

	/**
	 * Same lookup for batch printing; an unknown string shows the Disable label.
	 */
	private String getBatchPringingString(String nParam,Context context) {
		Resources res = context.getResources();
		int position = Arrays.asList(JSON_KEY_BATCH_PRINTING_VALUE).indexOf(nParam);
		if(position < 0)
		{
			position = 0;
		}
		int LIST_RECEIVE_BUFFER_SIZE[] = new int[] {
				R.string.PC_BatchPrinting_Disable,
				R.string.PC_BatchPrinting_EnableNormal,
				R.string.PC_BatchPrinting_EnableUpsideDown,
		};
		return res.getString(LIST_RECEIVE_BUFFER_SIZE[position]);
	}

	/**
	 * Looks up a per-model default in the printer configuration; only the paper width id has a
	 * key. It returns null when the manager, the configuration or the value is missing, otherwise
	 * the parsed integer in a one-element array. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int[] getDefaultValue(int param)
	{
		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		if(manager == null)
		{
			return null;
		}
		PrinterConfiguration printerConfigurationData = manager.getPrinterConfiguration(mPrinterName);
		if(printerConfigurationData == null)
		{
			return null;
		}
		String keyString = "";
		switch(param)
		{
			case PARAM_A_PAPERWIDTH:
			//paper width
			{
				keyString = "paper_width";
			}
			break;
		}
		if(keyString.isEmpty())
		{
			return null;
		}
		String value = printerConfigurationData.getPrinterDefault(keyString);
		if(!value.isEmpty())
		{
			return new int[]{Integer.parseInt(value)};
		}
		return null;
	}

	/**
	 * Returns false until getCustomizeValueSettingData has created the engine.
	 */
	private boolean isCustomizeValueSupported(byte param){
		if(mCustomizeValueEngine != null){
			return mCustomizeValueEngine.isSupportCommand(param);
		}
		return false;
	}

	/**
	 * Returns false until getCustomizeValueSettingData has created the specific engine.
	 */
	private boolean isSpesicicCustomizeValueSupport(byte param){
		if(mSpecifiedCustomizeValueEngine != null){
			return mSpecifiedCustomizeValueEngine.isCommandSupportPrinter(param);
		} else {
			return false;
		}
	}

	/**
	 * Returns 1 when no engine exists yet, which callers treat as failure because they treat every
	 * nonzero result as an error.
	 */
	private int getPrinterValue(byte param,int[] value){
		if(mCustomizeValueEngine != null){
			return mCustomizeValueEngine.getValue(param,value);
		}else {
			return 1;
		}
	}
	/**
	 * Same fallback as getPrinterValue, for the specific engine.
	 */
	private int getSpecificPrinterValue(byte param,int[] value){
		if(mSpecifiedCustomizeValueEngine != null){
			return mSpecifiedCustomizeValueEngine.getValue(param,value);
		}else {
			return 1;
		}
	}

	/**
	 * Collects id and user-value pairs for the graphics, black mark and LED items, clearing the
	 * list first. Manual magnification (73) is added right after resize (70), and only when manual
	 * resizing is chosen. It returns false for a null list or when no item was added.
	 */
	private boolean getCommandParameter(ArrayList<CVInfo> cvInfoToSet){
		if(cvInfoToSet == null){
			return false;
		}
		cvInfoToSet.clear();
		if (mGDResize.isEnable()) {
			setParam(cvInfoToSet, (byte) 70,
					mGDResize.getUserSelectedPrinterInfo());
			if (TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo()) {
				if (mGDManualResize.isEnable()) {
					setParam(cvInfoToSet, (byte) 73,
							mGDManualResize.getUserSelectedPrinterInfo());
				}
			}
		}
		if (mGDAlgorithm.isEnable()) {
			setParam(cvInfoToSet, (byte) 71,
					mGDAlgorithm.getUserSelectedPrinterInfo());
		}
		if (mGDBMReceiptCoverClose.isEnable()) {
			setParam(cvInfoToSet, (byte) 117,
					mGDBMReceiptCoverClose.getUserSelectedPrinterInfo());
		}
		if (mGDBMReceiptFeedSW.isEnable()) {
			setParam(cvInfoToSet, (byte) 118,
					mGDBMReceiptFeedSW.getUserSelectedPrinterInfo());
		}
		if (mPowerLED.isEnable()) {
			setParam(cvInfoToSet, (byte) 22,
					mPowerLED.getUserSelectedPrinterInfo());
		}
		if (cvInfoToSet.size() == 0){
			return false;
		}
		return true;
	}

	private void setParam(ArrayList<CVInfo> cvInfoToSet, byte param, int value) {
		CVInfo cvInfo = new CVInfo();
		cvInfo.id = param;
		cvInfo.value = value;
		cvInfoToSet.add(cvInfo);
	}
	/**
	 * Formats a stored magnification with one decimal place by inserting a point before the last
	 * digit: 1000 becomes "100.0" and 505 becomes "50.5". Values outside 500..2000 give an empty
	 * string.
	 */
	public String parseInputValueDecimalPointResizeString(int value) {
		if ((resizeValidMin <= value) && (resizeValidMax >= value)) {
			String resizeString = String.valueOf(value);
			StringBuilder builder = new StringBuilder(resizeString);
			builder.insert(resizeString.length() - 1 , ".");
			return new String(builder);
		}
		return "";
	}

	/**
	 * Reverses parseInputValueDecimalPointResizeString by dropping every point and keeping one
	 * decimal digit: "50.5" becomes 505, while "100" and "100." both become 1000. Digits after the
	 * point are kept as typed, so "1.25" becomes 125. Null and the empty string give 0, and
	 * letters or spaces make Integer.parseInt throw NumberFormatException.
	 */
	public int parseInputStringToResizeValue(String string) {
		int resizeValue;

		if (null == string) {
			return 0;
		}

		StringBuilder builder = new StringBuilder();
		boolean bHasDecimalPoint = false;
		for (int i = 0; i < string.length(); i++) {
			if ('.' != string.charAt(i)) {
				builder.append(string.charAt(i));
			} else {
				if ((i + 1) == string.length()) {
					builder.append("0");
				}
				bHasDecimalPoint = true;
			}
		}

		if (!bHasDecimalPoint) {
			builder.append("0");
		}

		resizeValue = Integer.parseInt(builder.toString());
		return resizeValue;
	}
}
