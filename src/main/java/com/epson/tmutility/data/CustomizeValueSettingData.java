/*
 * Holds one printer's print-control settings as SettingItem and JSONSettingItem objects. Each item
 * keeps a value read from the printer (current) beside the value picked in the UI (user selected).
 * setEnableData first switches items on or off and fills their option lists from
 * PrinterDependentInfoData. The EpsonIo overload of getCustomizeValueSettingData then reads values
 * through the customize-value engines, and the JSONData overload reads the string items from the
 * "Setting" tree. changeSettingData compares the two values of every enabled item, and the command
 * and updateJSONSettingData methods turn user choices into bytes or JSON; the remaining helpers
 * map stored codes to labels and JSON strings.
 */
package com.epson.tmutility.data;

import android.content.Context;
import android.content.res.Resources;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.usersettings.CVInfo;
import com.epson.tmutility.engines.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group-level isEnable/setEnable come from ItemEntity. While the group is off, the EpsonIo
 * read returns 0 without touching any item. setEnableData sets this group flag from the menu flag
 * before it configures a single item, and stops early when that flag is false.
 */
public class CustomizeValueSettingData
		extends ItemEntity implements TMiSettingSenderAtOnceInterface {
	/**
	 * Column-mode and paper-width codes stored as item values. Several column-mode names share the
	 * value 1, so a stored integer only says normal (0) or emulation (1).
	 * convertColumnModeCVString picks the actual column text from the printer name.
	 */
	public static final int TM_UTL_COLUMN_MODE_32C			= 1;
	public static final int TMUTL_COLUMNMODE_NORMAL			= 0;
	public static final int TMUTL_COLUMNMODE_EMULATION		= 1;
	public static final int TMUTL_COLUMNMODE_42C			= 1;
	public static final int TMUTL_COLUMNMODE_36C			= 1;
	/**
	 * Paper-width codes 2..6. getPaperWidthString maps each to its own label.
	 * convertPaperWidthCVString writes "58mm" only for 2 and "80mm" for every other value.
	 */
	public static final int TMUTL_PAPERWIDTH_58				= 2;
	public static final int TMUTL_PAPERWIDTH_60				= 3;
	public static final int TMUTL_PAPERWIDTH_69_5			= 4;
	public static final int TMUTL_PAPERWIDTH_76				= 5;
	public static final int TMUTL_PAPERWIDTH_80				= 6;

	/**
	 * Multi-step (tone) density codes. Levels 7..13 are 0..6 and levels 1..6 are 65530..65535.
	 * Traced through the converters below, level 1 (65530) is 70%, level 7 (0) is 100% and level
	 * 13 (6) is 130%.
	 */
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7 = 0;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8 = 1;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9 = 2;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10 = 3;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11 = 4;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12 = 5;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13 = 6;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1 = 65530;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2 = 65531;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3 = 65532;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4 = 65533;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5 = 65534;
	private static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6 = 65535;

	/**
	 * Print-speed codes 1..14. The default is 13, and 14 is offered only when setEnableData sees
	 * the level-14 capability.
	 */
	private static final int TMUTL_PRINTSPEED_LEVEL1	= 1;
	private static final int TMUTL_PRINTSPEED_LEVEL2	= 2;
	private static final int TMUTL_PRINTSPEED_LEVEL3	= 3;
	private static final int TMUTL_PRINTSPEED_LEVEL4	= 4;
	private static final int TMUTL_PRINTSPEED_LEVEL5	= 5;
	private static final int TMUTL_PRINTSPEED_LEVEL6	= 6;
	private static final int TMUTL_PRINTSPEED_LEVEL7	= 7;
	private static final int TMUTL_PRINTSPEED_LEVEL8	= 8;
	private static final int TMUTL_PRINTSPEED_LEVEL9	= 9;
	private static final int TMUTL_PRINTSPEED_LEVEL10	= 10;
	private static final int TMUTL_PRINTSPEED_LEVEL11	= 11;
	private static final int TMUTL_PRINTSPEED_LEVEL12	= 12;
	private static final int TMUTL_PRINTSPEED_LEVEL13	= 13;
	private static final int TMUTL_PRINTSPEED_LEVEL14	= 14;
	/**
	 * Customise-value ids that setDefault stores in each item. The EpsonIo read and
	 * getCustomizeValueSettingDataCommand pass the stored id, cast to byte, to the engine as the
	 * setting to read or write.
	 */
	private static final int PARAM_A_PAPERWIDTH			= 0x03;
	private static final int PARAM_A_PRINTDENSITY		= 0x05;
	private static final int PARAM_A_PRINTSPEED			= 0x06;
	private static final int PARAM_A_POWERUNITCAPAVALUE = 0x62;
	private static final int PARAM_A_CULUMNMODEVALUE	= 0x0b;
	private static final int PARAM_A_MULTISTEPDENSITYVALUE = 0x75;

	private static final int PARAM_A_OFFLINEEXECUTE		= 0x0C;
	public	static final int PARAM_A_BATTERYMOVEMENTMODE= 0x7A;
	private static final int PARAM_A_BATTERYCHARGEMODE	= 0x78;
	private static final int PARAM_A_AUTOPOWEROFF		= 0x74;
	/**
	 * Upper bound of the per-minute auto power-off options. With the disabled entry at 0 this
	 * gives 61 codes, matching the 61 entries of AUTOPOWEROFF_LIST, so a stored value doubles as
	 * its index.
	 */
	private static final int MAX_MIN					= 60;

	/**
	 * Flags for both read overloads. FLAG_SET_CURRENT_USER overwrites current and user-selected
	 * values alike. Any other value, such as FLAG_SET_CURRENT, updates only the current value, so
	 * pending UI edits survive and show up as changes.
	 */
	public	static final int FLAG_SET_CURRENT_USER = 1;
	public	static final int FLAG_SET_CURRENT = 2;

	/**
	 * Targets for getCustomizeValueSettingDataString. The targets from STRING_USB_CHARGING_MODE on
	 * restart at 1 and belong only to getJSONSettingDataString. Passing a target of one group to
	 * the other dispatcher selects an unrelated converter, because the numbers 1, 3, 4 and 5 exist
	 * in both groups.
	 */
	public static final int STRING_PAPERWIDTH = 1;
	public static final int STRING_PRINTDENSITY = 3;
	public static final int STRING_PRINTSPEED = 4;
	public static final int STRING_MULTISTEPDENSITYVALUE = 5;
	public static final int STRING_POWERUNITCAPAVALUE = 6;
	public static final int STRING_OFFLINEEXECUTE = 7;
	public static final int STRING_AUTOPOWEROFF = 8;
	public static final int STRING_BATTERYCHARGEMODE = 9;
	public static final int STRING_BATTERYMOVEMENTMODE = 10;
	public static final int STRING_GRAPHIC_DATA_RESIZE = 11;
	public static final int STRING_GRAPHIC_DATA_ALGORITHM = 12;
	public static final int STRING_BLACKMARK_COVERCOLSE = 13;
	public static final int STRING_BLACKMARK_FEED_SWITCH = 14;
	public static final int STRING_POWER_LED_INDICATOR = 15;
	public static final int STRING_MULTIPLE_LANGUAGE = 16;
	public static final int STRING_AUTO_CUTTER_ERROR = 17;
	public static final int STRING_USB_CHARGING_MODE = 1;
	public static final int STRING_RECOVERABLE_ERROR_RELEASE = 2;
	public static final int STRING_RECEIVE_BUFFER_SIZE = 3;
	public static final int STRING_PRINT_DENSITY_LEVEL = 4;
	public static final int STRING_BATCH_PRINTING = 5;

	/**
	 * Strings written to the JSON file by convertPrintDensityCVString and
	 * convertMultiStepPrintDensityCVString. "DIPSW" is the single-tone result for code 100 and for
	 * any unknown code.
	 */
	private static final String PRINT_DENSITY_DSW="DIPSW";
	private static final String PRINT_DENSITY_70_PERCENT = "70%";
	private static final String PRINT_DENSITY_75_PERCENT = "75%";
	private static final String PRINT_DENSITY_80_PERCENT = "80%";
	private static final String PRINT_DENSITY_85_PERCENT = "85%";
	private static final String PRINT_DENSITY_90_PERCENT = "90%";
	private static final String PRINT_DENSITY_95_PERCENT = "95%";
	private static final String PRINT_DENSITY_100_PERCENT = "100%";
	private static final String PRINT_DENSITY_105_PERCENT = "105%";
	private static final String PRINT_DENSITY_110_PERCENT = "110%";
	private static final String PRINT_DENSITY_115_PERCENT = "115%";
	private static final String PRINT_DENSITY_120_PERCENT = "120%";
	private static final String PRINT_DENSITY_125_PERCENT = "125%";
	private static final String PRINT_DENSITY_130_PERCENT = "130%";

	/**
	 * Values for the JSON "ColumnEmulation" key. "Standard" stands for code 0. For code 1, exactly
	 * one of the four emulation strings is chosen from the printer name.
	 */
	private static final String PRINT_COLUMN_NORMAL="Standard";
	private static final String PRINT_COLUMN_42_32_COLUMN="42/32";
	private static final String PRINT_COLUMN_42_42_COLUMN="42/42";
	private static final String PRINT_COLUMN_46_32_COLUMN="46/32";
	private static final String PRINT_COLUMN_48_36_COLUMN="48/36";

	/**
	 * Values for the JSON "Speed" key, one for each code 1..14.
	 */
	private static final String PRINT_SPEED_LEVEL1="Level1";
	private static final String PRINT_SPEED_LEVEL2="Level2";
	private static final String PRINT_SPEED_LEVEL3="Level3";
	private static final String PRINT_SPEED_LEVEL4="Level4";
	private static final String PRINT_SPEED_LEVEL5="Level5";
	private static final String PRINT_SPEED_LEVEL6="Level6";
	private static final String PRINT_SPEED_LEVEL7="Level7";
	private static final String PRINT_SPEED_LEVEL8="Level8";
	private static final String PRINT_SPEED_LEVEL9="Level9";
	private static final String PRINT_SPEED_LEVEL10="Level10";
	private static final String PRINT_SPEED_LEVEL11="Level11";
	private static final String PRINT_SPEED_LEVEL12="Level12";
	private static final String PRINT_SPEED_LEVEL13="Level13";
	private static final String PRINT_SPEED_LEVEL14="Level14";

	/**
	 * Values for the JSON "PowerCapacity" key; codes 0, 1 and 2 map to Level1, Level2 and Level3.
	 */
	private static final String PRINT_POWER_CAPACITY_LEVEL1="Level1";
	private static final String PRINT_POWER_CAPACITY_LEVEL2="Level2";
	private static final String PRINT_POWER_CAPACITY_LEVEL3="Level3";

	/**
	 * The only two values ever written under RollPaperWidth.
	 */
	private static final String PRINT_ROLL_PAPER_WIDTH_58MM="58mm";
	private static final String PRINT_ROLL_PAPER_WIDTH_80MM="80mm";

	/**
	 * Power-capacity codes. Level 3 (2) is the default in setDefault and the fallback of
	 * convertPowerCapacityCVString.
	 */
	private static final int TMUTL_POPER_UNIT_CAPA_LEVEL1	= 0x00;
	private static final int TMUTL_POPER_UNIT_CAPA_LEVEL2	= 0x01;
	private static final int TMUTL_POPER_UNIT_CAPA_LEVEL3	= 0x02;

	/**
	 * Resource ids of the auto power-off labels, indexed directly by the stored value: 0 is
	 * disabled and 1..60 are minutes. A value outside 0..60 makes getAutoPowerOffString throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] AUTOPOWEROFF_LIST =
			{ R.string.PC_Automatic_Power_Off_Time_Disable,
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
					R.string.PC_Automatic_Power_Off_Time_60
			};

	/**
	 * Two-entry label tables indexed directly by the stored value, so these items must hold 0 or
	 * 1. setEnableData only offers 0 and 1 for battery charge, battery movement and offline
	 * execution.
	 */
	private static final int[] BATTERYCHARGEMODE_LIST =
			{ R.string.PC_Battery_Charge_Mode1,
					R.string.PC_Battery_Charge_Mode2
			};

	private static final int[] BATTERYMOVEMENTMODE_LIST =
			{ R.string.PC_Battery_Low_Mode1,
					R.string.PC_Battery_Low_Mode2
			};

	private static final int[] OFFLINEEXECUTE_LIST =
			{ R.string.PC_Offline_Command_Execute_Disabled,
					R.string.PC_Offline_Command_Execute_Enabled
			};
	/**
	 * Indexed by resize code 0..2 (none, reduction, manual), in the same order as the TMUTL_GD_*
	 * resize values.
	 */
	private static final int[] GRAPHIC_DATA_RESIZE_LIST =
			{ R.string.PC_Resize_Method_Nothing,
					R.string.PC_Resize_Method_Reduction,
					R.string.PC_Resize_Method_Manual
			};
	/**
	 * Indexed by algorithm code 0..3, in the same order as the TMUTL_GD_ALGORITHM_* values.
	 */
	private static final int[] GRAPHIC_DATA_ALGORIHEM_LIST =
			{ R.string.PC_Algorithm_Monochrome_Thinning,
					R.string.PC_Algorithm_Monochrome_Nearrest_Neighbor,
					R.string.PC_Algorithm_Monochrome_Bilinear,
					R.string.PC_Algorithm_Monochrome_Bicubic
			};
	/**
	 * Cover-close and feed-switch tables are indexed by the 0/1 codes of TMUTL_BM_RECEIPT_*.
	 */
	private static final int[] BLACKMARK_COVER_CLOSE_LIST =
			{ R.string.PC_Cover_Close_BM_Receipt_Nothing,
					R.string.PC_Cover_Close_BM_Receipt_Autocut
			};
	private static final int[] BLACKMARK_FEED_SWITCH_LIST =
			{ R.string.PC_Feed_Switch_BM_Receipt_Feed,
					R.string.PC_Feed_Switch_BM_Receipt_Autocut
			};

	/**
	 * The font item stores 1 or 2, while MULTIPLE_LANGUAGE_LIST is 0-based. The *_POSITION
	 * constants translate the stored code into a table index in getMultipleLanguageString.
	 */
	public final static int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA          = 1;
	public final static int TMUTL_MULTIPLE_LANGUAGE_CHINESE                = 2;
	private final static int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION = 0;
	private final static int TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION       = 1;

	private static final int[] MULTIPLE_LANGUAGE_LIST =
			{ R.string.PC_Multi_Language_Font_South_Asia,
					R.string.PC_Multi_Language_Font_Simplified_Chinese
			};

	/**
	 * LED indicator and auto-cutter labels are indexed directly by their 0/1 codes.
	 */
	private static final int[] LED_INDICATOR_LIST =
			{ R.string.PC_LED_Indicator_Interface_Starting_Disabled,
					R.string.PC_LED_Indicator_Interface_Starting_Enabled
			};

	private static final int[] AUTO_CUTTER_ERROR_LIST =
			{ R.string.PC_AutoCutterError_Command_Only,
					R.string.PC_AutoCutterError_Command_Or_CoverClose
			};

	/**
	 * These tables are looked up by the position of a JSON string in USB_CHARGING_MODE or
	 * RECOVERABLE_ERROR_RECOVERY_METHOD. Their entry orders must stay aligned with those arrays.
	 */
	private static final int[] USB_CHARGING_MODE_LIST =
			{ R.string.PC_USB_Charging_Port_Settings_OFF,
					R.string.PC_USB_Charging_Port_Settings_ON
			};

	private static final int[] RECOVERABLE_ERROR_RELEASE_LIST =
			{ R.string.PC_RecoverableError_Command_Only,
					R.string.PC_RecoverableError_Command_Or_CoverClose
			};

	/**
	 * Single-tone density codes, laid out like the multi-step ones plus 100, the "depends on DIP
	 * switch" option that setEnableData lists first.
	 */
	private static final int TMUTL_PRINTDENSITY_DSW			= 100;
	private static final int TMUTL_PRINTDENSITY_LEVEL7		= 0;
	private static final int TMUTL_PRINTDENSITY_LEVEL8		= 1;
	private static final int TMUTL_PRINTDENSITY_LEVEL9		= 2;
	private static final int TMUTL_PRINTDENSITY_LEVEL10		= 3;
	private static final int TMUTL_PRINTDENSITY_LEVEL11		= 4;
	private static final int TMUTL_PRINTDENSITY_LEVEL12		= 5;
	private static final int TMUTL_PRINTDENSITY_LEVEL13		= 6;
	private static final int TMUTL_PRINTDENSITY_LEVEL1		= 65530;
	private static final int TMUTL_PRINTDENSITY_LEVEL2		= 65531;
	private static final int TMUTL_PRINTDENSITY_LEVEL3		= 65532;
	private static final int TMUTL_PRINTDENSITY_LEVEL4		= 65533;
	private static final int TMUTL_PRINTDENSITY_LEVEL5		= 65534;
	private static final int TMUTL_PRINTDENSITY_LEVEL6		= 65535;

	/**
	 * JSON values for the multi-language font, and the key of the batch-printing value under the
	 * Print node.
	 */
	private static final String MULTIPLE_LANGUAGE_SOUTHERN_ASIA = "SouthAsia";
	private static final String MULTIPLE_LANGUAGE_CHINESE = "SimplifiedChinese(GB18030)";
	private static final String JSON_KEY_BATCH_PRINTING = "BatchPrinting";

	/**
	 * Graphics resize codes; MANUAL (2) is the only code that makes the manual ratio count. The
	 * manual ratio integer carries one implied decimal digit. For example, the default 1000 is
	 * shown as "100.0", and the accepted range 500..2000 is "50.0".."200.0".
	 */
	public static final int TMUTL_GD_RESIZE_MANUAL			= 2;
	private static final int TMUTL_GD_NO_RESEIZE			= 0;
	private static final int TMUTL_GD_RESIZE_AUTO			= 1;
	private static final int TMUTL_GD_RESIZE_MANUAL_DEFAULT			= 1000;
	private static final int resizeValidMax = 2000;
	private static final int resizeValidMin = 500;
	private static final int TMUTL_GD_ALGORITHM_THINNING	= 0;
	private static final int TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR	= 1;
	private static final int TMUTL_GD_ALGORITHM_BILINEAR	= 2;
	private static final int TMUTL_GD_ALGORITHM_BICUBIC		= 3;

	/**
	 * Black-mark receipt codes: 0 means no action or feed, 1 means autocut.
	 */
	private static final int TMUTL_BM_RECEIPT_COVER_CLOSE_NO = 0;
	private static final int TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT = 1;
	private static final int TMUTL_BM_RECEIPT_FEED_SW_FEED = 0;
	private static final int TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT = 1;

	/**
	 * LED indicator codes; enabled (1) is the default in both setDefault and the EpsonIo read.
	 */
	private static final int TMUTL_LED_INDICATOR_DISABLE = 0;
	private static final int TMUTL_LED_INDICATOR_ENABLE = 1;

	/**
	 * Auto-cutter error release codes; command only (0) is the default, and
	 * convertCutErrorReleaseMethodString writes any code but 1 as command only.
	 */
	private static final int TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY = 0;
	private static final int TMUTL_AUTO_CATTER_ERROR_COMMAND_OR_COVERCLOSE = 1;

	/**
	 * Offline command codes; disabled (0) is the default, and convertOfflineExecuteCVString writes
	 * any code but 0 as "Valid".
	 */
	private static final int TMUTL_OFFLINE_EXECUTE_DISABLE = 0;
	private static final int TMUTL_OFFLINE_EXECUTE_ENABLE = 1;

	/**
	 * Device ids handled specially. The EpsonIo read starts paper width at the 60 code for them,
	 * and setEnableDataSpecial turns paper width off for them.
	 */
	private static final int DEVICEID_P60II_PEELER		= 0x0091;
	public  static final int DEVICEID_P60_PEELER		= 0x0069;

	/**
	 * JSON values of the USB charging mode, ordered like USB_CHARGING_MODE_LIST.
	 */
	public static final String [] USB_CHARGING_MODE = {
			"SDP",
			"DCPAuto"
	};

	/**
	 * "SDP" is the value setDefault installs for the USB charging item.
	 */
	private static final String USB_CHARGING_MODE_SDP = "SDP";
	private static final String USB_CHARGING_MODE_DCP_AUTO = "DCPAuto";

	/**
	 * JSON values of the recoverable-error method, ordered like RECOVERABLE_ERROR_RELEASE_LIST;
	 * index 0 is the setDefault value.
	 */
	public static final String [] RECOVERABLE_ERROR_RECOVERY_METHOD = {
			"CommandOnly",
			"CommandAndCoverClose"
	};

	/**
	 * Values written under AutoCut/CutErrorReleaseMethod by convertCutErrorReleaseMethodString.
	 */
	private static final String CUT_ERROR_METHOD_COMMAND_ONLY = "CommandOnly";
	private static final String CUT_ERROR_METHOD_COMMAND_COVER_CLOSE = "CommandAndCoverClose";

	/**
	 * Keys accepted for Print/DensityLevel. setDefault picks index 3 ("Level4"), and
	 * getPrintDensityLevelString maps a key's position to the label at the same index.
	 */
	public static final String [] PRINT_DENSITY_LEVEL_VALUE_KEYS = {
			"Level1",
			"Level2",
			"Level3",
			"Level4",
			"Level5",
			"Level6",
			"Level7"
	};

	/**
	 * Keys of the receive-buffer size; index 0 is the default, and the label table in
	 * getReceiveBufferSizeString follows this order.
	 */
	public static final String [] RECEIVE_BUFFER_SIZE_VALUE_KEYS = {
			"4K",
			"45byte",
			"128K"
	};

	/**
	 * Batch-printing values; "Disable" at index 0 is the default, and getBatchPringingString uses
	 * the same order.
	 */
	public static final String [] JSON_KEY_BATCH_PRINTING_VALUE = {
			"Disable",
			"Enable-Normal",
			"Enable-UpsideDown"
	};

	/**
	 * Child node names under the JSON "Setting" object. The create* readers look them up, and
	 * updateJSONSettingData adds them when they are missing.
	 */
	private static final String KEY_NODE_INTERFACE = "Interface";
	private static final String KEY_NODE_PRINT = "Print";
	private static final String KEY_NODE_USB_HOST = "USBHost";
	private static final String KEY_NODE_AUTOCUT = "AutoCut";
	private static final String KEY_NODE_COMMAND = "Command";
	private static final String KEY_NODE_FONT = "Font";
	private static final String KEY_NODE_GRAPHICS_DATA_RECUCATION = "GraphicsDataReduction";

	/**
	 * Leaf keys inside those nodes; USBChargingMode sits one level deeper, inside Port_1 of
	 * USBHost.
	 */
	private static final String KEY_RECEIVE_BUFFER_SIZE = "ReceiveBufferSize";
	private static final String KEY_PRINT_DENSITY_LEVEL = "DensityLevel";
	private static final String KEY_PORT_1 = "Port_1";
	private static final String KEY_USB_CHARGING_MODE = "USBChargingMode";
	private static final String KEY_PRINT_POWER_CAPACITY = "PowerCapacity";
	private static final String KEY_PRINT_DENSITY = "Density";
	private static final String KEY_PRINT_SPEED = "Speed";
	private static final String KEY_PRINT_ROLL_PAPER_WIDTH = "RollPaperWidth";
	private static final String KEY_PRINT_COLUMN_EMULATION = "ColumnEmulation";
	private static final String KEY_RESIZING_METHOD = "ResizingMethod";
	private static final String KEY_ALGORITHM_2TONE = "Algorithm2tone";
	private static final String KEY_MAGNIFICATION_SPECIFY = "MagnificationSpecify";
	private static final String KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD = "CutErrorReleaseMethod";
	private static final String KEY_COMMAND_ANALYSIS_IN_OFFLINE = "CommandAnalysisInOffline";
	private static final String KEY_RECOVERABLE_ERROR_RECOVERY_METHOD = "RecoverableErrorRecoveryMethod";
	private static final String KEY_FONT_SELECT_MULTI_FONT = "SelectMultiFontSet";
	private static final String KEY_INTERFACE_STARTUP_DISPLAY = "StartupDisplay";
	private static final String KEY_PRINT_TONE_DENSITY = "ToneDensity";

	/**
	 * Engines built by the EpsonIo read for the connected device; both are null until that call.
	 * While null, the support checks return false and the value reads return 1.
	 */
	private CustomizeValueEngine            mCustomizeValueEngine			= null;
	private SpecificCustomizeValueEngine	mSpecifiedCustomizeValueEngine	= null;
	/**
	 * Printer information from the application store, fetched only when the EpsonIo read gets a
	 * Context. The power LED step of that read takes its packaged interface list from here.
	 */
	private PrinterInformationData          mPrinterInformationDatam      	= null;
	/**
	 * Set by setEnableData when the second 57.5 mm capability exists. getPaperWidthString then
	 * labels the 58 code as 57.5 mm.
	 */
	private boolean                         bPrintingControlPaperWidth57_5_v2  	= false;
	/**
	 * Highest speed level offered. getPrintSpeedString marks level 13 as the fast end only while
	 * this stays 13. Once setEnableData raises it to 14, it stays at 14 for this instance.
	 */
	private int                     		mPrintSpeedMaxLevel 			= TMUTL_PRINTSPEED_LEVEL13;


	private SettingItem nPaperWidth;				// ペーパ幅
	private SettingItem nPrintDensity;				// 印字濃度
	private SettingItem nPrintSpeed;				// 印字スピード
	private SettingItem mPowerUnitCapaValue;		// 電源ユニットキャパシティ
	private SettingItem nCulumnModeValue;			// 桁数モード創設
	private SettingItem nMultiStepDensityValue;		// マルチステップ濃度切り替え
	private SettingItem nOfflineExecute;			// オフラインコマンド実行可否
	private SettingItem nAutoPowerOff;				// 自動パワーオフ
	private SettingItem nBatteryChargeMode;			// バッテリ充電モード
	private SettingItem nBatteryMovementMode;		// バッテリ駆動モード
	/**
	 * Graphics-data and black-mark items are created as JSONSettingItem but used only through
	 * their integer current and user values.
	 */
	private SettingItem mGDResize;
	private SettingItem mGDAlgorithm;
	private SettingItem mGDManualResize;
	private SettingItem mGDBMReceiptCoverClose;
	private SettingItem mGDBMReceiptFeedSW;

	/**
	 * Printer name given to the constructor. getDefaultValue uses it to find the configuration,
	 * and the JSON writers use it to choose the column-emulation string and the power-capacity
	 * rule.
	 */
	private String mPrinterName;
	private SettingItem mMultipleLanguage;
	private SettingItem mPowerLED;
	private SettingItem mAutoCutterError;

	/**
	 * String-valued items filled only from the JSON tree; changes are detected with equals instead
	 * of integer comparison.
	 */
	private JSONSettingItem mUSBChargingMode;
	private JSONSettingItem mRecoverableErrorRelease;
	private JSONSettingItem mReceiveBufferSize;
	private JSONSettingItem mPrintDensityLevel;
	private JSONSettingItem mBatchPrinting;

	/**
	 * Every item must exist and mPrinterName must be assigned before setDefault runs, because
	 * setDefault writes into each item and getDefaultValue looks up the configuration by that
	 * name.
	 */
	public CustomizeValueSettingData(String printerName)
	{
		nPaperWidth = new SettingItem();
		nPrintDensity = new SettingItem();
		nPrintSpeed = new SettingItem();
		mPowerUnitCapaValue = new SettingItem();
		nCulumnModeValue = new SettingItem();
		nMultiStepDensityValue = new SettingItem();
		nOfflineExecute = new SettingItem();
		nAutoPowerOff = new SettingItem();
		nBatteryChargeMode = new SettingItem();
		nBatteryMovementMode = new SettingItem();
		mGDResize = new JSONSettingItem();
		mGDAlgorithm = new JSONSettingItem();
		mGDManualResize = new JSONSettingItem();
		mGDBMReceiptCoverClose = new JSONSettingItem();
		mGDBMReceiptFeedSW = new JSONSettingItem();
		mMultipleLanguage = new SettingItem();
		mPowerLED = new SettingItem();
		mAutoCutterError = new SettingItem();

		mPrinterName = printerName;
		mUSBChargingMode = new JSONSettingItem();
		mRecoverableErrorRelease = new JSONSettingItem();
		mReceiveBufferSize = new JSONSettingItem();
		mPrintDensityLevel = new JSONSettingItem();
		mBatchPrinting = new JSONSettingItem();
		setDefault();
	}

    // 初期化
	public void setDefault()
    {
    	// カスタマイズ値設定の初期化
		int []	tempdefaultValue;
		// The paper-width default comes from the printer configuration key "paper_width". When
		// there is no configuration manager, no entry for this printer, or an empty value, the 58
		// code is used.
		tempdefaultValue = getDefaultValue(PARAM_A_PAPERWIDTH);
		if (tempdefaultValue == null) {
			setPaperWidth(TMUTL_PAPERWIDTH_58);
		} else {
			setPaperWidth(tempdefaultValue[0]);
		}
		// Each item receives its customise-value id together with its default. Later reads and
		// command builders send this stored id, so setDefault must run before any IO call.
		nPaperWidth.setCustomiseValue(PARAM_A_PAPERWIDTH);

		setCulumnModeValue(TMUTL_COLUMNMODE_NORMAL);
		nCulumnModeValue.setCustomiseValue(PARAM_A_CULUMNMODEVALUE);

		setPrintDensity(TMUTL_PRINTDENSITY_LEVEL7);
		nPrintDensity.setCustomiseValue(PARAM_A_PRINTDENSITY);

		setMultiStepDensityValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);
		nMultiStepDensityValue.setCustomiseValue(PARAM_A_MULTISTEPDENSITYVALUE);

		setPrintSpeed(TMUTL_PRINTSPEED_LEVEL13);
		nPrintSpeed.setCustomiseValue(PARAM_A_PRINTSPEED);

		// Power capacity uses the shared setCurrentValue helper instead of a dedicated setter; the
		// effect is the same.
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

		// The remaining integer items take their ids as literals. The EpsonIo read does not use
		// these stored ids for them: it passes its own byte ids (70, 71, 73, 117, 118, 22, 1, 2)
		// straight to the engines.
		setGDResize(TMUTL_GD_NO_RESEIZE);
		mGDResize.setCustomiseValue(0x46);

		setGDAlgorithm(TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);
		mGDAlgorithm.setCustomiseValue(0x47);

		setGDManualResize(TMUTL_GD_RESIZE_MANUAL_DEFAULT);
		mGDManualResize.setCustomiseValue(0x49);

		setGDBMReceiptCoverClose(TMUTL_BM_RECEIPT_COVER_CLOSE_NO);
		mGDBMReceiptCoverClose.setCustomiseValue(0x75);

		setGDBMReceiptFeedSW(TMUTL_BM_RECEIPT_FEED_SW_FEED);
		mGDBMReceiptFeedSW.setCustomiseValue(0x76);

		setMultipleLanguage(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);
		mMultipleLanguage.setCustomiseValue(0x01);

		setPowerLED(TMUTL_LED_INDICATOR_ENABLE);
		mPowerLED.setCustomiseValue(0x16);

		setAutoCutterError(TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY);
		mAutoCutterError.setCustomiseValue(0x02);

		// The JSON-only items start at the first key of their tables, except density level, which
		// starts at "Level4". The same string is stored as current and user value, so no change is
		// pending.
		setUSBChargingMode(USB_CHARGING_MODE_SDP);
		setRecoverableErrorRelease(RECOVERABLE_ERROR_RECOVERY_METHOD[0]);
		setCurrentJOSNSettingItem(mReceiveBufferSize, RECEIVE_BUFFER_SIZE_VALUE_KEYS[0]);
		setCurrentJOSNSettingItem(mPrintDensityLevel, PRINT_DENSITY_LEVEL_VALUE_KEYS[3]);
		setCurrentJOSNSettingItem(mBatchPrinting, JSON_KEY_BATCH_PRINTING_VALUE[0]);
    }

	/**
	 * Writes one value as both current and user-selected, so the item reports no pending change.
	 * Each per-item setter below does the same for its own item.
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

	private void setBatteryChargeMode(int value) {
		nBatteryChargeMode.setCurrentPrinterInfo(value);
		nBatteryChargeMode.setUserSelectedPrinterInfo(value);
	}

	private void setBatteryMovementMode(int value) {
		nBatteryMovementMode.setCurrentPrinterInfo(value);
		nBatteryMovementMode.setUserSelectedPrinterInfo(value);
	}

	private void setOfflineExecute(int value) {
		nOfflineExecute.setCurrentPrinterInfo(value);
		nOfflineExecute.setUserSelectedPrinterInfo(value);
	}

	private void setGDResize(int value) {
		mGDResize.setCurrentPrinterInfo(value);
		mGDResize.setUserSelectedPrinterInfo(value);
	}

	private void setGDAlgorithm(int value) {
		mGDAlgorithm.setCurrentPrinterInfo(value);
		mGDAlgorithm.setUserSelectedPrinterInfo(value);
	}

	private void setGDManualResize(int value) {
		mGDManualResize.setCurrentPrinterInfo(value);
		mGDManualResize.setUserSelectedPrinterInfo(value);
	}

	private void setGDBMReceiptCoverClose(int value) {
		mGDBMReceiptCoverClose.setCurrentPrinterInfo(value);
		mGDBMReceiptCoverClose.setUserSelectedPrinterInfo(value);
	}

	private void setGDBMReceiptFeedSW(int value) {
		mGDBMReceiptFeedSW.setCurrentPrinterInfo(value);
		mGDBMReceiptFeedSW.setUserSelectedPrinterInfo(value);
	}

	private void setMultipleLanguage(int value) {
		mMultipleLanguage.setCurrentPrinterInfo(value);
		mMultipleLanguage.setUserSelectedPrinterInfo(value);
	}

	private void setPowerLED(int value) {
		mPowerLED.setCurrentPrinterInfo(value);
		mPowerLED.setUserSelectedPrinterInfo(value);
	}

	private void setAutoCutterError(int value) {
		mAutoCutterError.setCurrentPrinterInfo(value);
		mAutoCutterError.setUserSelectedPrinterInfo(value);
	}

	/**
	 * String counterpart of setCurrentValue: the user-selected and current strings receive the
	 * same value.
	 */
	private void setUSBChargingMode (String value) {
		mUSBChargingMode.setUserSelectedJSONPrinterInfo(value);
		mUSBChargingMode.setCurrentJSONPrinterInfo(value);
	}

	private void setRecoverableErrorRelease (String value) {
		mRecoverableErrorRelease.setUserSelectedJSONPrinterInfo(value);
		mRecoverableErrorRelease.setCurrentJSONPrinterInfo(value);
	}

	/**
	 * Generic form of the two string setters above, used for receive-buffer size, density level
	 * and batch printing.
	 */
	private void setCurrentJOSNSettingItem (JSONSettingItem item, String value) {
		item.setUserSelectedJSONPrinterInfo(value);
		item.setCurrentJSONPrinterInfo(value);
	}

	// get ----------------------------------------------------------------------------------------------------- 
	public SettingItem getnPaperWidth(){ return nPaperWidth;}
	/**
	 * The getters return the item objects themselves, so a caller that sets a user-selected value
	 * changes this object's state directly.
	 */
	public SettingItem getnPrintDensity(){ return nPrintDensity;}
	public SettingItem getnPrintSpeed(){ return nPrintSpeed;}
	public SettingItem getPowerUnitCapaValue(){ return mPowerUnitCapaValue;}
	public SettingItem getnCulumnModeValue(){ return nCulumnModeValue;}
	public SettingItem getnMultiStepDensityValue(){ return nMultiStepDensityValue;}
	public SettingItem getnOfflineExecute(){ return nOfflineExecute;}
	public SettingItem getnAutoPowerOff(){ return nAutoPowerOff;}
	public SettingItem getnBatteryMovementMode(){ return nBatteryMovementMode;}
	public SettingItem getnBatteryChargeMode(){ return nBatteryChargeMode;}
	public SettingItem getGDResize(){ return mGDResize;}
	public SettingItem getGDAlgorithm(){ return mGDAlgorithm;}
	public SettingItem getGDManualResize(){ return mGDManualResize;}
	public SettingItem getGDBMReceiptCoverClose(){ return mGDBMReceiptCoverClose;}
	public SettingItem getGDBMReceiptFeedSW(){ return mGDBMReceiptFeedSW;}
	public SettingItem getMultipleLanguage(){ return mMultipleLanguage;}
	public SettingItem getPowerLED(){ return mPowerLED;}
	public SettingItem getAutoCutterError(){ return mAutoCutterError;}
	public JSONSettingItem getUSBChargingMode(){ return mUSBChargingMode;}
	public JSONSettingItem getRecoverableErrorRelease(){ return mRecoverableErrorRelease;}
	public JSONSettingItem getReceiveBufferSize(){ return mReceiveBufferSize;}
	public JSONSettingItem getPrintDensityLevel(){ return mPrintDensityLevel;}
	public JSONSettingItem getBatchPrinting(){return mBatchPrinting;}

	/**
	 * Reads the printer's values over EpsonIo and stores them into the items. It returns 0 on
	 * success, or the first nonzero engine code.
	 */
	public int getCustomizeValueSettingData(EpsonIo mIo, int flag, Context context) {
		// A fresh engine for the classic settings, used only for GetCustomValueSetting in this
		// call.
		CustomValueSettingEngine mCustomValueSettingEngine = new CustomValueSettingEngine();
		int ret = 0;
		if(isEnable() == false ){
			return ret;
		}

		// One-element arrays serve as out-parameters for the engines. An item that is disabled or
		// skipped keeps the default placed here, and that default is still stored at the end.
		int[] paperwidth = new int[]{TMUTL_PAPERWIDTH_58};
		int[] culumnMode = new int[]{TMUTL_COLUMNMODE_NORMAL};
		int[] printDensity = new int[]{TMUTL_PRINTDENSITY_LEVEL7};
		int[] multiStepDensity = new int[]{TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7};
		int[] printSpeed = new int[]{TMUTL_PRINTSPEED_LEVEL13};
		int[] powerUnitCapa = new int[]{TMUTL_POPER_UNIT_CAPA_LEVEL3};
		int[] autopowerOff = new int[]{0};
		int[] batteryChargeMode = new int[]{0};
		int[] batteryMovementMode = new int[]{0};
		int[] offlineExecute = new int[]{TMUTL_OFFLINE_EXECUTE_DISABLE};

		int[] grahicDataResize = new int[]{TMUTL_GD_NO_RESEIZE};
		// If the algorithm is not read, thinning (0) is stored, not the nearest-neighbour value
		// that setDefault uses.
		int[] grahicDataAlgorithm = new int[]{TMUTL_GD_ALGORITHM_THINNING};
		int[] grahicDataResizeManual = new int[]{TMUTL_GD_RESIZE_MANUAL_DEFAULT};
		int[] grahicDataBMReceiptCoverClose = new int[]{TMUTL_BM_RECEIPT_COVER_CLOSE_NO};
		int[] grahicDataBMReceiptFeedSW = new int[]{TMUTL_BM_RECEIPT_FEED_SW_FEED};

		int[] multipleLanguage= new int[]{TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA};
		int[] powerLED = new int[]{TMUTL_LED_INDICATOR_ENABLE};
		int[] autoCutterError = new int[]{TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY};

		int[] tempdefaultValue;
		// The paper-width fallback prefers the configured factory default over the 58 code.
		tempdefaultValue = getDefaultValue(PARAM_A_PAPERWIDTH);
		if (tempdefaultValue != null) {
			paperwidth = tempdefaultValue;	// 現タブ起動時のCVデフォルト値
		}

		// With a Context, application printer info can change the starting paper width. The two
		// special device ids get the 60 code, and one printer name whose reported paper width is 1
		// gets the 58 code. Both are only starting values for the read below.
		if((null != context)) {
			mPrinterInformationDatam = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore().getPrinterInformationData();
			int printerID = mPrinterInformationDatam.getmDeviceID();
			String printerName = mPrinterInformationDatam.getWszPrinterName();

			if (printerID == DEVICEID_P60_PEELER || printerID == DEVICEID_P60II_PEELER) {
				paperwidth = new int[]{TMUTL_PAPERWIDTH_60};
			}
			if ((printerName.equals("TM-T70II")) && (mPrinterInformationDatam.getmPaperWidth() == 1)){
				paperwidth = new int[]{TMUTL_PAPERWIDTH_58};
			}
		}
		// Each enabled classic item is read in turn, and the first nonzero code is returned at
		// once. Results go into the items only at the end, so a failure leaves all current and
		// user values unchanged. Enable flags switched off earlier in the same call stay off.
		if(nPaperWidth.isEnable()) {
			ret = mCustomValueSettingEngine.GetCustomValueSetting(60, (byte) nPaperWidth.getCustomiseValue(), mIo, paperwidth);
			if (ret != 0) {
				return ret;
			}
		}

		if(nCulumnModeValue.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(66, (byte)nCulumnModeValue.getCustomiseValue(), mIo, culumnMode);
			if(ret != 0){
				return ret;
			}
		}

		if(nPrintDensity.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(61, (byte)nPrintDensity.getCustomiseValue(), mIo, printDensity);
			if(ret != 0){
				return ret;
			}
		}

		if(nMultiStepDensityValue.isEnable() ){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(65,(byte)nMultiStepDensityValue.getCustomiseValue(), mIo, multiStepDensity);
			if(ret != 0){
				return ret;
			}
		}

		if(nPrintSpeed.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(62, (byte)nPrintSpeed.getCustomiseValue(), mIo, printSpeed);
			if(ret != 0){
				return ret;
			}
		}

		if(mPowerUnitCapaValue.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(64, (byte)mPowerUnitCapaValue.getCustomiseValue(), mIo, powerUnitCapa);
			if ( ret != 0) {
				return ret;
			}
		}

		if(nAutoPowerOff.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(290 , (byte)nAutoPowerOff.getCustomiseValue(), mIo, autopowerOff);
			if (ret != 0){
				return ret;
			}
		}

		if(nBatteryChargeMode.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(291, (byte)nBatteryChargeMode.getCustomiseValue(), mIo, batteryChargeMode);
			if (ret != 0) {
				return ret;
			}
		}

		if(nBatteryMovementMode.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(292, (byte)nBatteryMovementMode.getCustomiseValue(), mIo, batteryMovementMode);
			if (ret != 0) {
				return ret;
			}
		}

		if(nOfflineExecute.isEnable()){
			ret = mCustomValueSettingEngine.GetCustomValueSetting(67, (byte)nOfflineExecute.getCustomiseValue(), mIo, offlineExecute);
			if(ret != 0){
				return ret;
			}
		}

		// Device type and printer name come from saved preferences. The engine built here backs
		// the graphics, black-mark and LED checks, so it must exist before them.
		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
		mCustomizeValueEngine = new CustomizeValueEngine(mIo, printerInfo.getDeviceType(), printerInfo.getPrinterName());
		// If id 70 is unsupported, resize, algorithm and manual ratio are all disabled, so the two
		// reads after this block are skipped as well.
		if (mGDResize.isEnable()){
			if (!isCustomizeValueSupportde((byte) 70)){
				mGDResize.setEnable(false);
				mGDAlgorithm.setEnable(false);
				mGDManualResize.setEnable(false);
			} else {
				ret = getPrinterValue((byte) 70, grahicDataResize);
				if ( ret != 0) {
					return ret;
				}
			}
		}

		// The algorithm and manual ratio are read only while their items are still enabled; an
		// unsupported resize id has already turned them off.
		if (mGDAlgorithm.isEnable())  {
			ret = getPrinterValue((byte) 71, grahicDataAlgorithm);
			if ( ret != 0) {
				return ret;
			}
		}

		if (mGDManualResize.isEnable() ) {
			ret = getPrinterValue((byte) 73, grahicDataResizeManual);
			if ( ret != 0) {
				return ret;
			}
		}

		// Black-mark items follow the same pattern: if id 117 is unsupported, both cover-close and
		// feed-switch items are disabled and neither is read.
		if(mGDBMReceiptCoverClose.isEnable()) {
			if (!isCustomizeValueSupportde((byte) 117)) {
				mGDBMReceiptCoverClose.setEnable(false);
				mGDBMReceiptFeedSW.setEnable(false);
			} else {
				ret = getPrinterValue((byte) 117, grahicDataBMReceiptCoverClose);
				if (ret != 0) {
					return ret;
				}
			}
		}

		if (mGDBMReceiptFeedSW.isEnable()){
			ret = getPrinterValue((byte) 118, grahicDataBMReceiptFeedSW);
			if (ret != 0) {
				return ret;
			}
		}

		// A specific-value engine for the font (id 1) and auto-cutter (id 2) items, built from the
		// same preference data.
		mSpecifiedCustomizeValueEngine = new SpecificCustomizeValueEngine(mIo, printerInfo.getDeviceType(), printerInfo.getPrinterName());

		// The font item is read when either condition holds. One is that the configuration
		// supports "cmd_gs_paren_i" and the stored JSON has Setting/Font/SelectMultiFontSet; the
		// other is that the specific engine supports id 1. Otherwise the item is disabled. Without
		// a configuration manager it is neither read nor disabled.
		if (mMultipleLanguage.isEnable()){
			PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
			if (printerConfigurationManager != null) {
				boolean seachFont = false;
				if (printerConfigurationManager.getPrinterConfiguration(printerInfo.getPrinterName()).isSupport("cmd_gs_paren_i")){
					JSONData	jsonDataObj = ((TMUtilityApplication) context.getApplicationContext()).
							getPrinterSettingStore().getJsonData();
					if(jsonDataObj != null){
						ArrayList<String> array = new ArrayList<>();
						array.add("Setting");
						array.add(KEY_NODE_FONT);
						JSONObject jsonObject = jsonDataObj.getJSONObj(array);
						if( (jsonObject != null) && (jsonObject.has(KEY_FONT_SELECT_MULTI_FONT)) )
						{
							seachFont = true;
						}
					}
				}
				if(seachFont || isSpesicicCustomizeValueSupport((byte) 1) ){
					ret = getSpecificPrinterValue((byte) 1, multipleLanguage);
					if ( ret != 0) {
						return ret;
					}
				} else {
					mMultipleLanguage.setEnable(false);
				}
			}
		}

		// The LED item applies only when the packaged interface list contains "Network",
		// "Ethernet" or "Wi-Fi" and id 22 is supported. A null list or any other interface set
		// disables it.
		if(mPowerLED.isEnable()){
			ArrayList<String> listConnectedInterface = mPrinterInformationDatam.getPackagedInterface();
			if((listConnectedInterface != null) && (listConnectedInterface.contains("Network") || listConnectedInterface.contains("Ethernet") || listConnectedInterface.contains("Wi-Fi")) ){
				if(!isCustomizeValueSupportde((byte) 22)){
					mPowerLED.setEnable(false);
				} else {
					ret = getPrinterValue((byte) 22, powerLED);
					if ( ret != 0) {
						return ret;
					}
				}
			}else{
				mPowerLED.setEnable(false);
			}
		}

		if(null == mSpecifiedCustomizeValueEngine)
		{
			mSpecifiedCustomizeValueEngine = new SpecificCustomizeValueEngine(mIo, printerInfo.getDeviceType(), printerInfo.getPrinterName());
		}
		// The auto-cutter release value is read through the specific engine with id 2.
		if(mAutoCutterError.isEnable())
		{
			ret = getSpecificPrinterValue((byte) 2, autoCutterError);
			if ( ret != 0) {
				return ret;
			}
		}


		// FLAG_SET_CURRENT_USER stores each result as both current and user value. Any other flag
		// updates only the current value, so existing user choices remain and changeSettingData
		// compares them against the fresh readings.
		if (flag == FLAG_SET_CURRENT_USER) {
			setPaperWidth(paperwidth[0]);
			setCulumnModeValue(culumnMode[0]);
			setPrintDensity(printDensity[0]);
			setMultiStepDensityValue(multiStepDensity[0]);
			setPrintSpeed(printSpeed[0]);
			setCurrentValue(mPowerUnitCapaValue, powerUnitCapa[0]);
			setAutoPowerOff(autopowerOff[0]);
			setBatteryChargeMode(batteryChargeMode[0]);
			setBatteryMovementMode(batteryMovementMode[0]);
			setOfflineExecute(offlineExecute[0]);
			setGDResize(grahicDataResize[0]);
			setGDAlgorithm(grahicDataAlgorithm[0]);
			setGDManualResize(grahicDataResizeManual[0]);
			setGDBMReceiptCoverClose(grahicDataBMReceiptCoverClose[0]);
			setGDBMReceiptFeedSW(grahicDataBMReceiptFeedSW[0]);
			setMultipleLanguage(multipleLanguage[0]);
			setPowerLED(powerLED[0]);
			setAutoCutterError(autoCutterError[0]);
		} else {
			nPaperWidth.setCurrentPrinterInfo(paperwidth[0]);
			nCulumnModeValue.setCurrentPrinterInfo(culumnMode[0]);
			nPrintDensity.setCurrentPrinterInfo(printDensity[0]);
			nMultiStepDensityValue.setCurrentPrinterInfo(multiStepDensity[0]);
			nPrintSpeed.setCurrentPrinterInfo(printSpeed[0]);
			mPowerUnitCapaValue.setCurrentPrinterInfo(powerUnitCapa[0]);
			nAutoPowerOff.setCurrentPrinterInfo(autopowerOff[0]);
			nBatteryChargeMode.setCurrentPrinterInfo(batteryChargeMode[0]);
			nBatteryMovementMode.setCurrentPrinterInfo(batteryMovementMode[0]);
			nOfflineExecute.setCurrentPrinterInfo(offlineExecute[0]);
			mGDResize.setCurrentPrinterInfo(grahicDataResize[0]);
			mGDAlgorithm.setCurrentPrinterInfo(grahicDataAlgorithm[0]);
			mGDManualResize.setCurrentPrinterInfo(grahicDataResizeManual[0]);
			mGDBMReceiptCoverClose.setCurrentPrinterInfo(grahicDataBMReceiptCoverClose[0]);
			mGDBMReceiptFeedSW.setCurrentPrinterInfo(grahicDataBMReceiptFeedSW[0]);
			mMultipleLanguage.setCurrentPrinterInfo(multipleLanguage[0]);
			mPowerLED.setCurrentPrinterInfo(powerLED[0]);
			mAutoCutterError.setCurrentPrinterInfo(autoCutterError[0]);
		}

		// Every nonzero code has already returned above, so this returns 0.
		return  ret;
	}

	/**
	 * Reads the string items from stored JSON. It returns 1 for null input and 0 otherwise,
	 * whether or not each key was found. Each create* call sets its own item's enable flag from
	 * what it finds.
	 */
	public int getCustomizeValueSettingData(JSONData jsonData, int flag) {

		if(jsonData == null){
			return 1;
		}
		// For one printer name, the power capacity item is switched off unless the JSON value at
		// "PrinterSpec/Interface/UIB" is exactly "Serial".
		if((mPowerUnitCapaValue.isEnable()) && (mPrinterName.compareTo("TM-m50") == 0)){
			if(jsonData.getJSONValue("PrinterSpec/Interface/UIB").compareTo("Serial") != 0) {
				mPowerUnitCapaValue.setEnable(false);
			}
		}
		createUSBChargingMode(jsonData, flag);
		createRecoverableErrorRelease(jsonData, flag);
		createReceiveBufferSize(jsonData, flag);
		createPrintDensityLevel(jsonData, flag);
		createBatchPrinting(jsonData, flag);

		return 0;
	}

	/**
	 * Reads Setting/USBHost/Port_1/USBChargingMode. A missing USBHost node, Port_1 object or key
	 * disables the item. A found value enables it, even if it was off before.
	 */
	private void createUSBChargingMode(JSONData jsonData, int flag) {
		ArrayList<String> mList = new ArrayList<>();
		mList.add("Setting");
		mList.add(KEY_NODE_USB_HOST);
		JSONObject jsonObjectInterface = jsonData.getJSONObj(mList);
		if (jsonObjectInterface == null) {
			mUSBChargingMode.setEnable(false);
			return;
		}
		String usbChargingMode = null;
		try {
			usbChargingMode = (String) jsonObjectInterface
					.getJSONObject(KEY_PORT_1).get(KEY_USB_CHARGING_MODE);
		} catch (JSONException e) {
			mUSBChargingMode.setEnable(false);
			return;
		}
		// Same flag rule as the EpsonIo read: both values, or only the current one.
		if (flag == FLAG_SET_CURRENT_USER) {
			setUSBChargingMode(usbChargingMode);
		}else{
			mUSBChargingMode.setCurrentJSONPrinterInfo(usbChargingMode);
		}
		mUSBChargingMode.setEnable(true);
	}

	/**
	 * Reads Setting/Command/RecoverableErrorRecoveryMethod; the item is enabled exactly when the
	 * node and key are present.
	 */
	private void createRecoverableErrorRelease(JSONData jsonData, int flag) {
		ArrayList<String> mList = new ArrayList<>();
		mList.add("Setting");
		mList.add(KEY_NODE_COMMAND);
		JSONObject jsonObjectInterface = jsonData.getJSONObj(mList);
		if (jsonObjectInterface == null) {
			mRecoverableErrorRelease.setEnable(false);
			return;
		}
		String recoverableError = null;
		try {
			recoverableError = (String) jsonObjectInterface
					.get(KEY_RECOVERABLE_ERROR_RECOVERY_METHOD);
		} catch (JSONException e) {
			mRecoverableErrorRelease.setEnable(false);
			return;
		}
		if (flag == FLAG_SET_CURRENT_USER) {
			setRecoverableErrorRelease(recoverableError);
		}else{
			mRecoverableErrorRelease.setCurrentJSONPrinterInfo(recoverableError);
		}
		mRecoverableErrorRelease.setEnable(true);
	}

	/**
	 * Runs only while the item is enabled, which setEnableData decides from the receive-buffer
	 * capability. A missing Interface node or key then disables it, and later calls skip it
	 * because of this guard.
	 */
	private void createReceiveBufferSize(JSONData jsonData, int flag) {
		if(mReceiveBufferSize.isEnable()) {
			ArrayList<String> mList = new ArrayList<>();
			mList.add("Setting");
			mList.add(KEY_NODE_INTERFACE);
			JSONObject jsonObjectInterface = jsonData.getJSONObj(mList);
			boolean bolian = false;
			if (jsonObjectInterface != null) {
				try {
					String size = (String) jsonObjectInterface.get(KEY_RECEIVE_BUFFER_SIZE);
					if (flag == FLAG_SET_CURRENT_USER) {
						setCurrentJOSNSettingItem(mReceiveBufferSize, size);
					}else{
						mReceiveBufferSize.setCurrentJSONPrinterInfo(size);
					}
					bolian = true;
				} catch (JSONException e) {
					bolian = false;
				}
			}
			mReceiveBufferSize.setEnable(bolian);
		}
	}

	/**
	 * Reads Setting/Print/DensityLevel. The item is enabled exactly when the key exists,
	 * regardless of its earlier state.
	 */
	private void createPrintDensityLevel(JSONData jsonData, int flag) {
		boolean bolian = true;
		ArrayList<String> mList = new ArrayList<>();
		mList.add("Setting");
		mList.add(KEY_NODE_PRINT);
		JSONObject jsonObjectInterface = jsonData.getJSONObj(mList);
		if (jsonObjectInterface != null) {
			try {
				String level = (String) jsonObjectInterface.get(KEY_PRINT_DENSITY_LEVEL);
				if (flag == FLAG_SET_CURRENT_USER) {
					setCurrentJOSNSettingItem(mPrintDensityLevel, level);
				}else{
					mPrintDensityLevel.setCurrentJSONPrinterInfo(level);
				}
			} catch (JSONException e) {
				bolian = false;
			}
		}else{
			bolian = false;
		}
		mPrintDensityLevel.setEnable(bolian);
	}

	/**
	 * Reads Setting/Print/BatchPrinting with the same enable rule as the density level.
	 */
	private void createBatchPrinting(JSONData jsonData, int flag) {
		boolean bolian = true;
		String batch = null;
		ArrayList<String> mList = new ArrayList<>();
		mList.add("Setting");
		mList.add(KEY_NODE_PRINT);
		JSONObject jsonObjectInterface = jsonData.getJSONObj(mList);
		if (jsonObjectInterface != null) {
			try {
				batch = (String) jsonObjectInterface.get(JSON_KEY_BATCH_PRINTING);
				if (flag == FLAG_SET_CURRENT_USER) {
					setCurrentJOSNSettingItem(mBatchPrinting, batch);
				}else{
					mBatchPrinting.setCurrentJSONPrinterInfo(batch);
				}
			} catch (JSONException e) {
				bolian = false;
			}
		}else{
			bolian = false;
		}
		mBatchPrinting.setEnable(bolian);
	}

	/**
	 * デバイスIDがオートピーラの場合、ペーパ幅設定を無効にする
	 * @param deviceID デバイスID
	 */
	public void setEnableDataSpecial(int deviceID){
		if( (deviceID == DEVICEID_P60_PEELER) || (deviceID == DEVICEID_P60II_PEELER)){
			nPaperWidth.setEnable(false);	// オートピーラの場合は受け付けない
		}
	}

	/**
	 * A null argument leaves everything unchanged.
	 */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData){
		if(null == printerDependentInfoData)
		{
			return;
		}
		// The group flag comes first; when the menu is off, item flags and option lists keep their
		// previous state.
		setEnable(printerDependentInfoData.isMenuPrintingControl());
		if(isEnable() == false )
		{
			return;
		}
		// For each item, its capability flag sets enable, and each sub-flag adds one ListItem in a
		// fixed order. That order is the order of the options. A disabled item's list is not
		// rebuilt.
		nPaperWidth.setEnable(printerDependentInfoData.isPrintingControlPaperWidth());
		if(nPaperWidth.isEnable())
		{
			ArrayList<ListItem> mPaperWidthList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlPaperWidth57_5() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth57_5());
				// The first 57.5 mm variant is offered with value 1. The v2 variant uses the 58
				// code and sets the flag that makes the 58 label read 57.5 mm.
				listItem.setPrinterSettingValue(1);
				mPaperWidthList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth57_5_v2() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth57_5_v2());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
				mPaperWidthList.add(listItem);
				bPrintingControlPaperWidth57_5_v2 = true;
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth58_0() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth58_0());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
				mPaperWidthList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth60_0() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth60_0());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_60);
				mPaperWidthList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth69_5() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth69_5());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_69_5);
				mPaperWidthList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth76_0() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth76_0());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_76);
				mPaperWidthList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPaperWidth80_0() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPaperWidth80_0());
				listItem.setPrinterSettingValue(TMUTL_PAPERWIDTH_80);
				mPaperWidthList.add(listItem);
			}
			nPaperWidth.setListItemList(mPaperWidthList);
		}

		// Column-mode options are built in setEnableColumnModeValue.
		setEnableColumnModeValue(printerDependentInfoData);

		nPrintDensity.setEnable(printerDependentInfoData.isPrintingControlPrintDensity());
		if(nPrintDensity.isEnable() )
		{
			ArrayList<ListItem> mPrintDensityList = new ArrayList<>();
			// Density options begin with DIP-switch mode (100), then 70%..130% as codes
			// 65530..65535 followed by 0..6.
			if(printerDependentInfoData.isPrintingControlPrintDensityDependingOnDIP() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensityDependingOnDIP());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_DSW);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity70() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity70());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL1);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity75() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity75());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL2);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity80() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity80());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL3);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity85() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity85());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL4);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity90() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity90());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL5);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity95() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity95());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL6);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity100() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity100());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL7);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity105() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity105());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL8);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity110() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity110());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL9);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity115() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity115());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL10);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity120() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity120());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL11);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity125() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity125());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL12);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintDensity130() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintDensity130());
				listItem.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL13);
				mPrintDensityList.add(listItem);
			}
			nPrintDensity.setListItemList(mPrintDensityList);
		}

		nMultiStepDensityValue.setEnable( printerDependentInfoData.isPrintingControlMultitonePrintDensity() );
		if(nMultiStepDensityValue.isEnable() )
		{
			ArrayList<ListItem> mPrintDensityList = new ArrayList<>();
			// Multitone density has no DIP-switch option; its codes match the single-tone ones,
			// with 65530 for 70% through 6 for 130%.
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity70() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity70());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity75() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity75());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity80() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity80());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity85() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity85());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity90() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity90());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity95() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity95());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity100() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity100());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity105() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity105());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity110() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity110());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity115() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity115());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity120() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity120());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity125() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity125());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12);
				mPrintDensityList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultitonePrintDensity130() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity130());
				listItem.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13);
				mPrintDensityList.add(listItem);
			}
			nMultiStepDensityValue.setListItemList(mPrintDensityList);
		}

		nPrintSpeed.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed());
		if(nPrintSpeed.isEnable() )
		{
			ArrayList<ListItem> mPrintSpeedList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlPrintSpeed1() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed1());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL1);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed2() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed2());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL2);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed3() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed3());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL3);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed4() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed4());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL4);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed5() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed5());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL5);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed6() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed6());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL6);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed7() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed7());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL7);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed8() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed8());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL8);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed9() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed9());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL9);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed10() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed10());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL10);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed11() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed11());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL11);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed12() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed12());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL12);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed13() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed13());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL13);
				mPrintSpeedList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPrintSpeed14() == true){
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed14());
				listItem.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL14);
				mPrintSpeedList.add(listItem);
				// Raising the maximum here changes how getPrintSpeedString labels level 13.
				mPrintSpeedMaxLevel = TMUTL_PRINTSPEED_LEVEL14;
			}
			nPrintSpeed.setListItemList(mPrintSpeedList);
		}
		mPowerUnitCapaValue.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity());
		if(mPowerUnitCapaValue.isEnable() ){
			ArrayList<ListItem> mPowerCapaList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlPowerCapacity1() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity1());
				listItem.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL1);
				mPowerCapaList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPowerCapacity2() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity2());
				listItem.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL2);
				mPowerCapaList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPowerCapacity3() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity3());
				listItem.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL3);
				mPowerCapaList.add(listItem);
			}
			mPowerUnitCapaValue.setListItemList(mPowerCapaList);
		}
		nAutoPowerOff.setEnable(printerDependentInfoData.isPrintingControlAutoPowerOff());
		if(nAutoPowerOff.isEnable() )
		{
			ArrayList<ListItem> mAutoPowerOffMoveList = new ArrayList<>();
			// The disabled option is code 0, and the per-minute flag adds codes 1..60. Together
			// they match AUTOPOWEROFF_LIST index for index.
			if(printerDependentInfoData.isPrintingControlAutoPowerOffDisable() == true) {
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlAutoPowerOffDisable());
				listItem.setPrinterSettingValue(0);
				mAutoPowerOffMoveList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlAutoPowerOffPerMin() == true) {
				for(int lp = 1; lp <= MAX_MIN; lp++ ) {
					ListItem listItem = new ListItem();
					listItem.setEnable(true);
					listItem.setPrinterSettingValue(lp);
					mAutoPowerOffMoveList.add(listItem);
				}
			}
			nAutoPowerOff.setListItemList(mAutoPowerOffMoveList);
		}
		nBatteryChargeMode.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode());
		if(nBatteryChargeMode.isEnable() )
		{
			ArrayList<ListItem> mBatteryChargeModeList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlBatteryChargeMode1() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode1());
				listItem.setPrinterSettingValue(0);
				mBatteryChargeModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlBatteryChargeMode2() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode2());
				listItem.setPrinterSettingValue(1);
				mBatteryChargeModeList.add(listItem);
			}
			nBatteryChargeMode.setListItemList(mBatteryChargeModeList);
		}
		nBatteryMovementMode.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation());

		if(nBatteryMovementMode.isEnable() )
		{
			ArrayList<ListItem> mBatteryMovementModeList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlBatteryLowOperation1() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation1());
				listItem.setPrinterSettingValue(0);
				mBatteryMovementModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlBatteryLowOperation2() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation2());
				listItem.setPrinterSettingValue(1);
				mBatteryMovementModeList.add(listItem);
			}
			nBatteryMovementMode.setListItemList(mBatteryMovementModeList);
		}
		nOfflineExecute.setEnable(printerDependentInfoData.isPrintingControlOfflineCommand());
		if(nOfflineExecute.isEnable() )
		{
			ArrayList<ListItem> mOfflineExecuteList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlOfflineCommandEnable() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlOfflineCommandEnable());
				listItem.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_ENABLE);
				mOfflineExecuteList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlOfflineCommandDisable() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlOfflineCommandDisable());
				listItem.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_DISABLE);
				mOfflineExecuteList.add(listItem);
			}
			nOfflineExecute.setListItemList(mOfflineExecuteList);
		}

		mGDResize.setEnable(printerDependentInfoData.isPrintingControlGDResize());
		if(mGDResize.isEnable() )
		{
			ArrayList<ListItem> mGDResizeList = new ArrayList<>();
			// Graphics options are always marked enabled when their sub-flag is set.
			if(printerDependentInfoData.isPrintingControlGDNoResize() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_NO_RESEIZE);
				mGDResizeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDResizeAuto() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_RESIZE_AUTO);
				mGDResizeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDResizeManual() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL);
				mGDResizeList.add(listItem);
			}
			mGDResize.setListItemList(mGDResizeList);
		}

		mGDAlgorithm.setEnable(printerDependentInfoData.isPrintingControlGDAlgorithm());
		if(mGDAlgorithm.isEnable() )
		{
			ArrayList<ListItem> mGDAlgorithmList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlGDAlgorithmThinning() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_ALGORITHM_THINNING);
				mGDAlgorithmList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDAlgorithmNearrestNeighbor() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);
				mGDAlgorithmList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDAlgorithmBilinear() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BILINEAR);
				mGDAlgorithmList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDAlgorithmBicubic() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BICUBIC);
				mGDAlgorithmList.add(listItem);
			}
			mGDAlgorithm.setListItemList(mGDAlgorithmList);
		}

		mGDManualResize.setEnable(printerDependentInfoData.isPrintingControlGDManualResize());
		if(mGDManualResize.isEnable() )
		{
			ArrayList<ListItem> mGDManualResizeList = new ArrayList<>();

			// The manual ratio has a single list entry, 1000. Other ratios reach the item as
			// strings through parseInputStringToResizeValue.
			if(printerDependentInfoData.isPrintingControlGDManualResizePercent() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL_DEFAULT);
				mGDManualResizeList.add(listItem);
			}
			mGDManualResize.setListItemList(mGDManualResizeList);
		}

		mGDBMReceiptCoverClose.setEnable(printerDependentInfoData.isPrintingControlGDBMReceiptCoverClose());
		if(mGDBMReceiptCoverClose.isEnable() )
		{
			ArrayList<ListItem> mGDBMReceiptCoverCloseList = new ArrayList<>();

			if(printerDependentInfoData.isPrintingControlGDBMReceiptCoverCloseNo() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_NO);
				mGDBMReceiptCoverCloseList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDBMReceiptCoverCloseAutocut() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT);
				mGDBMReceiptCoverCloseList.add(listItem);
			}
			mGDBMReceiptCoverClose.setListItemList(mGDBMReceiptCoverCloseList);
		}

		// The feed-switch item is enabled by the same cover-close capability flag, so both items
		// are on or off together.
		mGDBMReceiptFeedSW.setEnable(printerDependentInfoData.isPrintingControlGDBMReceiptCoverClose());
		if(mGDBMReceiptFeedSW.isEnable() )
		{
			ArrayList<ListItem> mGDBMReceiptFeedSWList = new ArrayList<>();

			if(printerDependentInfoData.isPrintingControlGDBMReceiptFeedSWFeed() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_FEED);
				mGDBMReceiptFeedSWList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlGDBMReceiptFeedSWAutocut() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT);
				mGDBMReceiptFeedSWList.add(listItem);
			}
			mGDBMReceiptFeedSW.setListItemList(mGDBMReceiptFeedSWList);
		}

		mMultipleLanguage.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguage());
		if(mMultipleLanguage.isEnable() )
		{
			ArrayList<ListItem> mMultipleLanguageList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlMultipleLanguageSouthernAsia() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguageSouthernAsia());
				listItem.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);
				mMultipleLanguageList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlMultipleLanguageChinese() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguageChinese());
				listItem.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_CHINESE);
				mMultipleLanguageList.add(listItem);
			}
			mMultipleLanguage.setListItemList(mMultipleLanguageList);
		}

		mPowerLED.setEnable(printerDependentInfoData.isPrintingControlPowerLED());
		if(mPowerLED.isEnable() )
		{
			ArrayList<ListItem> mPowerLEDList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlPowerLEDDisable() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPowerLEDDisable());
				listItem.setPrinterSettingValue(TMUTL_LED_INDICATOR_DISABLE);
				mPowerLEDList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlPowerLEDEnable() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlPowerLEDEnable());
				listItem.setPrinterSettingValue(TMUTL_LED_INDICATOR_ENABLE);
				mPowerLEDList.add(listItem);
			}
			mPowerLED.setListItemList(mPowerLEDList);
		}

		mAutoCutterError.setEnable(printerDependentInfoData.isPrintingControlAutoCutterErrorRelease());
		if(mAutoCutterError.isEnable() ) {
			ArrayList<ListItem> mAutoCutterErrorList = new ArrayList<>();
			if(printerDependentInfoData.isPrintingControlAutoCutterErrorReleaseOnlyCommand() == true) {
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_AUTO_CATTER_ERROR_COMMAND_ONLY);
				mAutoCutterErrorList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlAutoCutterErrorReleaseCommandOrCoverClose() == true) {
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_AUTO_CATTER_ERROR_COMMAND_OR_COVERCLOSE);
				mAutoCutterErrorList.add(listItem);
			}
			mAutoCutterError.setListItemList(mAutoCutterErrorList);
		}

		// The receive-buffer item gets only an enable flag, without a list, because its options
		// are JSON keys. This flag also gates createReceiveBufferSize.
		mReceiveBufferSize.setEnable(printerDependentInfoData.isPrintingControlReceiveBufferSize());
	}

	/**
	 * カラムモードのセット
	 * @param printerDependentInfoData デバイス依存情報
	 */
	private void setEnableColumnModeValue(PrinterDependentInfoData printerDependentInfoData)
	{
		// Each width/column capability adds an option with value 0 (normal) or 1 (emulation), so
		// several options can share a value. The stored integer cannot tell which of them was
		// picked.
		nCulumnModeValue.setEnable( printerDependentInfoData.isPrintingControlWidthColumns() );
		if(nCulumnModeValue.isEnable() )
		{
			ArrayList<ListItem> mCulumnModeList = new ArrayList<>();

			if(printerDependentInfoData.isPrintingControlWidth58Columns30() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns30());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns35_S() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns35_S());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns32() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns32());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns36() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns36());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns42() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns42());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns42_32() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns42_32());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns42_42() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns42_42());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns45() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns45());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58Columns48_36() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns48_36());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth58AndColumns48() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth58AndColumns48());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth80Columns42_S() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns42_S());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth80Columns48() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns48());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}

			if(printerDependentInfoData.isPrintingControlWidth80Columns46() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns46());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
				mCulumnModeList.add(listItem);
			}

			if(printerDependentInfoData.isPrintingControlWidth80Columns42() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns42());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth80Columns42_32() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth80Columns42_42() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns42_42());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			if(printerDependentInfoData.isPrintingControlWidth80Columns48_36() == true)
			{
				ListItem listItem = new ListItem();
				listItem.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns48_36());
				listItem.setPrinterSettingValue(TMUTL_COLUMNMODE_EMULATION);
				mCulumnModeList.add(listItem);
			}
			nCulumnModeValue.setListItemList(mCulumnModeList);
		}
	}

	/** 設定値変更からCVコマンド生成
	 * @param mCVCommand: 当該コマンド変更時はArrayList<Byte>へデータをつめる
	 * @return 0: 成功 ,0以外: エラーコード
	 */
	public int getCustomizeValueSettingDataCommand(ArrayList<Byte> mCVCommand)
	{
		// Builds set commands for every enabled classic item, whether or not it changed, in a
		// fixed order, then adds specific commands for the font (1) and auto cutter (2). The first
		// nonzero code returns at once, and whatever earlier calls put into mCVCommand stays
		// there.
		int ret = 0;

		CustomValueSettingEngine mCustomValueSettingEngine = new CustomValueSettingEngine();
		// These engines are created without IO or printer info, unlike those used for reading.
		SpecificCustomizeValueEngine mSpecificCustomizeValueEngine = new SpecificCustomizeValueEngine();

		if(nPaperWidth.isEnable())
		{
			// Each call passes 42, the item's stored id and its user-selected value.
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nPaperWidth.getCustomiseValue(), nPaperWidth.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(nCulumnModeValue.isEnable()){
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nCulumnModeValue.getCustomiseValue(), nCulumnModeValue.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(nPrintDensity.isEnable()){
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nPrintDensity.getCustomiseValue(), nPrintDensity.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(nMultiStepDensityValue.isEnable() ){
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42,(byte)nMultiStepDensityValue.getCustomiseValue(), nMultiStepDensityValue.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(nPrintSpeed.isEnable()){
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nPrintSpeed.getCustomiseValue(), nPrintSpeed.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(mPowerUnitCapaValue.isEnable()){
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)mPowerUnitCapaValue.getCustomiseValue(), mPowerUnitCapaValue.getUserSelectedPrinterInfo(), mCVCommand);
			if (ret != 0) {
				return ret;
			}
		}
		if(nAutoPowerOff.isEnable())
		{
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nAutoPowerOff.getCustomiseValue(), nAutoPowerOff.getUserSelectedPrinterInfo(), mCVCommand);
			if (ret != 0) {
				return ret;
			}
		}
		if(nBatteryChargeMode.isEnable())
		{
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nBatteryChargeMode.getCustomiseValue(), nBatteryChargeMode.getUserSelectedPrinterInfo(), mCVCommand);
			if (ret != 0) {
				return ret;
			}
		}
		if(nBatteryMovementMode.isEnable()) {
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nBatteryMovementMode.getCustomiseValue(), nBatteryMovementMode.getUserSelectedPrinterInfo(), mCVCommand);
			if (ret != 0) {
				return ret;
			}
		}
		if(nOfflineExecute.isEnable())
		{
			ret = mCustomValueSettingEngine.SetCustomValueSetting(42, (byte)nOfflineExecute.getCustomiseValue(), nOfflineExecute.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		// The graphics, black-mark and LED items are not written here; getCustomizeValueCommand
		// covers them.
		if(mMultipleLanguage.isEnable()){
			ret = mSpecificCustomizeValueEngine.createSetValueCommand((byte) 1, mMultipleLanguage.getUserSelectedPrinterInfo(), mCVCommand);
			if(ret != 0){
				return ret;
			}
		}

		if(mAutoCutterError.isEnable())
		{
			ret = mSpecificCustomizeValueEngine.createSetValueCommand((byte) 2, mAutoCutterError.getUserSelectedPrinterInfo(), mCVCommand);
		}
		// The auto-cutter result is returned as is; when that item is off, the last earlier code,
		// 0, is returned.
		return	ret;

	}

	// カスタマイズ値

	/**
	 * カスタマイズ値設定コマンドを作成する
	 * @return コマンド
	 */
	public byte[] getCustomizeValueCommand(){
		// Returns null when no graphics, black-mark or LED item is enabled; otherwise it returns
		// the engine's command for code 5 over the collected id/value pairs.
		ArrayList<CVInfo> mArrayList = new ArrayList<>();
		if( false == getCommandParameter(mArrayList) ){
			return null;
		}
		// A local engine built without IO, separate from the field of the same name.
		CustomizeValueEngine mCustomizeValueEngine = new CustomizeValueEngine();
		return mCustomizeValueEngine.getCommand((byte) 5, mArrayList);
	}

	/** カスタマイズ値のUI表示パラメータ *
	 * @return true: 設定変更あり, false: 設定変更なし
	 */	public boolean changeSettingData() {
		// Returns true at the first enabled item whose current and user values differ. Disabled
		// items are never compared.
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

		// The manual ratio counts only while the user has chosen manual resize (2). A ratio edit
		// under another resize mode is not treated as a change.
		if ((TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo())&&(mGDManualResize.isEnable())) {
			if (mGDManualResize.getCurrentPrinterInfo() != mGDManualResize.getUserSelectedPrinterInfo()) {
				return true;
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
			if ( mPowerLED.getCurrentPrinterInfo() != mPowerLED.getUserSelectedPrinterInfo() ){
				return true;
			}
		}

		if(mAutoCutterError.isEnable())
		{
			if(mAutoCutterError.getCurrentPrinterInfo() != mAutoCutterError.getUserSelectedPrinterInfo())
			{
				return true;
			}
		}
		// The string items are checked last, through equals.
		if (isChangeJSONSettingItem(mUSBChargingMode)) {
			return true;
		}
		if (isChangeJSONSettingItem(mRecoverableErrorRelease)) {
			return true;
		}
		if (isChangeJSONSettingItem(mReceiveBufferSize)) {
			return true;
		}
		if (isChangeJSONSettingItem(mPrintDensityLevel)) {
			return true;
		}
		if (isChangeJSONSettingItem(mBatchPrinting)) {
			return true;
		}
		return false;
	}

	/**
	 * Only enabled items are compared, and equals is called on the current string.
	 */
	private boolean isChangeJSONSettingItem(JSONSettingItem settingItem) {
		if (settingItem.isEnable()) {
			if (!settingItem.getCurrentJSONPrinterInfo().equals(settingItem.getUserSelectedJSONPrinterInfo())) {
				return true;
			}
		}
		return false;
	}

	/** cVValues全PrinterInfoに対してcurrentから各userSelectedに上書きする。 */
	public void changeUserSelectedPrinterInfo(){
		// Copies every current value into the user value, disabled items included, which discards
		// pending UI edits. Current values are written again with the same content.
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
		setUSBChargingMode(mUSBChargingMode.getCurrentJSONPrinterInfo());
		setRecoverableErrorRelease(mRecoverableErrorRelease.getCurrentJSONPrinterInfo());
		setCurrentJOSNSettingItem(mReceiveBufferSize, mReceiveBufferSize.getCurrentJSONPrinterInfo());
		setCurrentJOSNSettingItem(mPrintDensityLevel, mPrintDensityLevel.getCurrentJSONPrinterInfo());
		setCurrentJOSNSettingItem(mBatchPrinting, mBatchPrinting.getCurrentJSONPrinterInfo());
	}



	// ログレイアウト
	public String getCustomizeValueSettingDataString(int target, int displayValue, Context context, String printerName){
		// Dispatches by target to the label helper; an unknown target returns "". The int-coded
		// helpers below index label tables directly, so their value must be in range.
		String ret= "";
		switch (target) {
		case STRING_PAPERWIDTH:
			ret = getPaperWidthString(displayValue, context);
			break;

		case STRING_PRINTDENSITY:
			ret = getPrintDensityString(displayValue, context);
			break;

		case STRING_PRINTSPEED:
			ret = getPrintSpeedString(displayValue, context, printerName);
			break;

		case STRING_MULTISTEPDENSITYVALUE:
			ret = getMultiStepDensityValueString(displayValue, context);
			break;

		case STRING_POWERUNITCAPAVALUE:
			ret = getPowerUnitCapaValueString(displayValue, context);
			break;

		case STRING_OFFLINEEXECUTE:
			ret = getOfflineExecuteString(displayValue, context);
			break;
		case STRING_AUTOPOWEROFF:
			ret = getAutoPowerOffString(displayValue, context);
			break;
		case STRING_BATTERYCHARGEMODE:
			ret = getBatteryChargeModeString(displayValue, context);
			break;
		case STRING_BATTERYMOVEMENTMODE:
			ret = getBatteryMovementModeString(displayValue, context);
			break;
		case STRING_GRAPHIC_DATA_RESIZE:
			ret = getGrphicDataResizeString(displayValue, context);
			break;
		case STRING_GRAPHIC_DATA_ALGORITHM:
			ret = getGrphicDataAlgorithmString(displayValue, context);
			break;
		case STRING_BLACKMARK_COVERCOLSE:
			ret = getBlackMarkCoverClose(displayValue, context);
			break;
		case STRING_BLACKMARK_FEED_SWITCH:
			ret = getBlackMarkFeedSwitch(displayValue, context);
			break;
		case STRING_POWER_LED_INDICATOR:
			ret = getPowerLEDIndicatorString(displayValue, context);
			break;
		case STRING_MULTIPLE_LANGUAGE:
			ret = getMultipleLanguageString(displayValue, context);
			break;
		case STRING_AUTO_CUTTER_ERROR:
			ret = getAutoCutterErrorString(displayValue, context);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * String-item dispatcher; an unknown target returns "".
	 */
	public String getJSONSettingDataString(int target, String displayValue, Context context){
		String ret= "";
		switch (target) {
			case STRING_USB_CHARGING_MODE:
				ret = getUSBChargingModeString(displayValue, context);
				break;
			case STRING_RECOVERABLE_ERROR_RELEASE:
				ret = getRecoverableErrorReleaseString(displayValue, context);
				break;
			case STRING_RECEIVE_BUFFER_SIZE:
				ret = getReceiveBufferSizeString(displayValue,context);
				break;
			case STRING_PRINT_DENSITY_LEVEL:
				ret = getPrintDensityLevelString(displayValue,context);
				break;
			case STRING_BATCH_PRINTING:
				ret = getBatchPringingString(displayValue,context);
			default:
				break;
		}
		return ret;
	}

	/**
	 * Maps a paper-width code to its label. Unknown codes show the 58 mm label.
	 */
	private String getPaperWidthString(int displayValue, Context context){
		String ret;
		Resources resources = context.getResources();
		switch(displayValue){
		case TMUTL_PAPERWIDTH_60:
			ret = resources.getString(R.string.PC_Paper_Width_60);
			break;
		case TMUTL_PAPERWIDTH_69_5:
			ret = resources.getString(R.string.PC_Paper_Width_695);
			break;
		case TMUTL_PAPERWIDTH_76:
			ret = resources.getString(R.string.PC_Paper_Width_76);
			break;
		case TMUTL_PAPERWIDTH_80:
			ret = resources.getString(R.string.PC_Paper_Width_80);
			break;
		case TMUTL_PAPERWIDTH_58:
			// With the v2 57.5 capability, the 58 code is shown as 57.5 mm.
			if(bPrintingControlPaperWidth57_5_v2 == true){
				ret = resources.getString(R.string.PC_Paper_Width_575);
			}
			else {
				ret = resources.getString(R.string.PC_Paper_Width_58);
			}
			break;
		default:
			ret = resources.getString(R.string.PC_Paper_Width_58);
			break;
		}
		return ret;
	}

	/**
	 * Maps single-tone density codes to percentage labels. For example, 65530 gives the 70% label
	 * and 0 gives 100%.
	 */
	private String getPrintDensityString(int displayValue, Context context){
		String ret;
		Resources resources = context.getResources();
		switch(displayValue){
		case TMUTL_PRINTDENSITY_LEVEL1:
			ret = resources.getString(R.string.PC_Print_Density_70);
			break;
		case TMUTL_PRINTDENSITY_LEVEL2:
			ret = resources.getString(R.string.PC_Print_Density_75);
			break;
		case TMUTL_PRINTDENSITY_LEVEL3:
			ret = resources.getString(R.string.PC_Print_Density_80);
			break;
		case TMUTL_PRINTDENSITY_LEVEL4:
			ret = resources.getString(R.string.PC_Print_Density_85);
			break;
		case TMUTL_PRINTDENSITY_LEVEL5:
			ret = resources.getString(R.string.PC_Print_Density_90);
			break;
		case TMUTL_PRINTDENSITY_LEVEL6:
			ret = resources.getString(R.string.PC_Print_Density_95);
			break;
		case TMUTL_PRINTDENSITY_LEVEL7:
			ret = resources.getString(R.string.PC_Print_Density_100);
			break;
		case TMUTL_PRINTDENSITY_LEVEL8:
			ret = resources.getString(R.string.PC_Print_Density_105);
			break;
		case TMUTL_PRINTDENSITY_LEVEL9:
			ret = resources.getString(R.string.PC_Print_Density_110);
			break;
		case TMUTL_PRINTDENSITY_LEVEL10:
			ret = resources.getString(R.string.PC_Print_Density_115);
			break;
		case TMUTL_PRINTDENSITY_LEVEL11:
			ret = resources.getString(R.string.PC_Print_Density_120);
			break;
		case TMUTL_PRINTDENSITY_LEVEL12:
			ret = resources.getString(R.string.PC_Print_Density_125);
			break;
		case TMUTL_PRINTDENSITY_LEVEL13:
			ret = resources.getString(R.string.PC_Print_Density_130);
			break;
		// DIP-switch mode and any unknown code both show the DIP-switch label.
		case TMUTL_PRINTDENSITY_DSW:
		default:
			ret = resources.getString(R.string.PC_Print_Density_Depend_On_Dipswitch);
			break;
		}
		return ret;
	}


	/**
	 * Unlike single-tone density, an unknown multi-step code shows the 70% label.
	 */
	private String getMultiStepDensityValueString(int displayValue, Context context)	{
		String ret= "";
		Resources resources = context.getResources();
		switch(displayValue){
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1:
			ret = resources.getString(R.string.PC_Print_Density_70);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2:
			ret = resources.getString(R.string.PC_Print_Density_75);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3:
			ret = resources.getString(R.string.PC_Print_Density_80);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4:
			ret = resources.getString(R.string.PC_Print_Density_85);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5:
			ret = resources.getString(R.string.PC_Print_Density_90);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6:
			ret = resources.getString(R.string.PC_Print_Density_95);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8:
			ret = resources.getString(R.string.PC_Print_Density_105);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9:
			ret = resources.getString(R.string.PC_Print_Density_110);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10:
			ret = resources.getString(R.string.PC_Print_Density_115);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11:
			ret = resources.getString(R.string.PC_Print_Density_120);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12:
			ret = resources.getString(R.string.PC_Print_Density_125);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13:
			ret = resources.getString(R.string.PC_Print_Density_130);
			break;
		case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7:
			ret = resources.getString(R.string.PC_Print_Density_100);
			break;
		default:
			ret = resources.getString(R.string.PC_Print_Density_70);
			break;
		}

		return ret;
	}

	/**
	 * Codes 1..14 get their own labels, and unknown codes show the level-1 label.
	 */
	private String getPrintSpeedString(int displayValue, Context context, String printerName){
		String ret= "";
		Resources resources = context.getResources();
		switch(displayValue){
		case TMUTL_PRINTSPEED_LEVEL1:
			ret = resources.getString(R.string.PC_Print_Speed_Lev1_Slow);
			break;
		case TMUTL_PRINTSPEED_LEVEL2:
			ret = resources.getString(R.string.PC_Print_Speed_Lev2);
			break;
		case TMUTL_PRINTSPEED_LEVEL3:
			ret = resources.getString(R.string.PC_Print_Speed_Lev3);
			break;
		case TMUTL_PRINTSPEED_LEVEL4:
			ret = resources.getString(R.string.PC_Print_Speed_Lev4);
			break;
		case TMUTL_PRINTSPEED_LEVEL5:
			ret = resources.getString(R.string.PC_Print_Speed_Lev5);
			break;
		case TMUTL_PRINTSPEED_LEVEL6:
			ret = resources.getString(R.string.PC_Print_Speed_Lev6);
			break;
		case TMUTL_PRINTSPEED_LEVEL7:
			ret = resources.getString(R.string.PC_Print_Speed_Lev7);
			break;
		case TMUTL_PRINTSPEED_LEVEL8:
			ret = resources.getString(R.string.PC_Print_Speed_Lev8);
			break;
		case TMUTL_PRINTSPEED_LEVEL9:
			ret = resources.getString(R.string.PC_Print_Speed_Lev9);
			break;
		case TMUTL_PRINTSPEED_LEVEL10:
			// Level 10 gets the fast label only for five printer names, four from resources and
			// one literal; every other printer gets the plain level-10 label.
			if(printerName.equals(resources.getString(R.string.printerSettings_spinner_printer_P60II)) ||
					printerName.equals(resources.getString(R.string.printerSettings_spinner_printer_P80)) ||
					printerName.equals(resources.getString(R.string.printerSettings_spinner_printer_P20)) ||
					printerName.equals(resources.getString(R.string.printerSettings_spinner_printer_m10)) ||
					printerName.equals("TM-m30"))
			{
			ret = resources.getString(R.string.PC_Print_Speed_Lev10_Fast);
			break;
			}
			else
			{
				ret = resources.getString(R.string.PC_Print_Speed_Lev10);
				break;
			}

		case TMUTL_PRINTSPEED_LEVEL11:
			ret = resources.getString(R.string.PC_Print_Speed_Lev11_Fast);
			break;
		case TMUTL_PRINTSPEED_LEVEL12:
			ret = resources.getString(R.string.PC_Print_Speed_Lev12);
			break;
		case TMUTL_PRINTSPEED_LEVEL13:
			// Level 13 is labelled fast only while no level-14 option was offered.
			if(TMUTL_PRINTSPEED_LEVEL13 == mPrintSpeedMaxLevel ) {
				ret = resources.getString(R.string.PC_Print_Speed_Lev13_Fast);
			}
			else {
				ret = resources.getString(R.string.PC_Print_Speed_Lev13);
			}
			break;
		case TMUTL_PRINTSPEED_LEVEL14:
			ret = resources.getString(R.string.PC_Print_Speed_Lev14_Fast);
			break;
		default:
			ret = resources.getString(R.string.PC_Print_Speed_Lev1_Slow);
			break;
		}
		return ret;
	}

	/**
	 * Unknown codes fall back to the level-1 power label, unlike the JSON writer, which falls back
	 * to Level3.
	 */
	private String getPowerUnitCapaValueString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		switch(displayValue){
		case TMUTL_POPER_UNIT_CAPA_LEVEL1:
			ret = resources.getString(R.string.PC_Power_Supply_Lev1);
			break;
		case TMUTL_POPER_UNIT_CAPA_LEVEL2:
			ret = resources.getString(R.string.PC_Power_Supply_Lev2);
			break;
		case TMUTL_POPER_UNIT_CAPA_LEVEL3:
			ret = resources.getString(R.string.PC_Power_Supply_Lev3);
			break;
		default:
			ret = resources.getString(R.string.PC_Power_Supply_Lev1);
			break;
		}
		return ret;
	}

	/**
	 * The value is the table index, so 0 is disabled and 1..60 are minutes.
	 */
	private String getAutoPowerOffString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(AUTOPOWEROFF_LIST[displayValue]);
		return ret;
	}

	private String getBatteryChargeModeString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(BATTERYCHARGEMODE_LIST[displayValue]);
		return ret;
	}

	private String getBatteryMovementModeString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(BATTERYMOVEMENTMODE_LIST[displayValue]);
		return ret;
	}

	private String getOfflineExecuteString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(OFFLINEEXECUTE_LIST[displayValue]);
		return ret;
	}

	private String getGrphicDataResizeString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(GRAPHIC_DATA_RESIZE_LIST[displayValue]);
		return ret;
	}

	private String getGrphicDataAlgorithmString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(GRAPHIC_DATA_ALGORIHEM_LIST[displayValue]);
		return ret;
	}

	private String getBlackMarkCoverClose(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(BLACKMARK_COVER_CLOSE_LIST[displayValue]);
		return ret;
	}

	private String getBlackMarkFeedSwitch(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(BLACKMARK_FEED_SWITCH_LIST[displayValue]);
		return ret;
	}

	/**
	 * Code 2 shows the Chinese label; 1 and any other code show South Asia.
	 */
	private String getMultipleLanguageString(int displayValue, Context context){
		String ret = "";
		Resources resources = context.getResources();
		int index = 0;
		switch(displayValue) {
			case TMUTL_MULTIPLE_LANGUAGE_CHINESE:
				index = TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION;
				break;
			case TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA:
			default:
				index = TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION;
				break;
		}
		ret = resources.getString(MULTIPLE_LANGUAGE_LIST[index] );
		return ret;
	}

	private String getPowerLEDIndicatorString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(LED_INDICATOR_LIST[displayValue]);
		return ret;
	}


	private String getAutoCutterErrorString(int displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		ret = resources.getString(AUTO_CUTTER_ERROR_LIST[displayValue]);
		return ret;
	}

	/**
	 * Finds the JSON string's position in USB_CHARGING_MODE. An unknown or null string gives -1
	 * and shows the first label.
	 */
	private String getUSBChargingModeString(String displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		int position = Arrays.asList(USB_CHARGING_MODE).indexOf(displayValue);
		if (position < 0) {
			ret = resources.getString(USB_CHARGING_MODE_LIST[0]);
		} else {
			ret = resources.getString(USB_CHARGING_MODE_LIST[position]);
		}
		return ret;
	}

	/**
	 * Uses the same position lookup as the USB charging label, with the first label for unknown
	 * strings.
	 */
	private String getRecoverableErrorReleaseString(String displayValue, Context context){
		String ret= "";
		Resources resources = context.getResources();
		int position = Arrays.asList(RECOVERABLE_ERROR_RECOVERY_METHOD).indexOf(displayValue);
		if (position < 0) {
			ret = resources.getString(RECOVERABLE_ERROR_RELEASE_LIST[0]);
		} else {
			ret = resources.getString(RECOVERABLE_ERROR_RELEASE_LIST[position]);
		}
		return ret;
	}

	/**
	 * Seven keys map to seven labels by position. An unknown key shows the Level1 label, not the
	 * "Level4" that setDefault uses.
	 */
	private String getPrintDensityLevelString(String displayValue, Context context) {
		String ret= "";
		Resources resources = context.getResources();
		int position = Arrays.asList(PRINT_DENSITY_LEVEL_VALUE_KEYS).indexOf(displayValue);
		int []idPrint_Density_List = {
				R.string.PC_Print_Density_Level1,
				R.string.PC_Print_Density_Level2,
				R.string.PC_Print_Density_Level3,
				R.string.PC_Print_Density_Level4,
				R.string.PC_Print_Density_Level5,
				R.string.PC_Print_Density_Level6,
				R.string.PC_Print_Density_Level7};
		if (position < 0) {
			ret = resources.getString(idPrint_Density_List[0]);
		} else {
			ret = resources.getString(idPrint_Density_List[position]);
		}
		return ret;
	}

	/**
	 * "4K", "45byte" and "128K" map by position to the three capacity labels; anything else shows
	 * the 4K label.
	 */
	private String getReceiveBufferSizeString(String displayValue, Context context) {
		String ret= "";
		Resources resources = context.getResources();
		int position = Arrays.asList(RECEIVE_BUFFER_SIZE_VALUE_KEYS).indexOf(displayValue);
		int []idReceive_Buffer_Size = {
				R.string.PC_Receive_Buffer_Capacity_4K_Byte,
				R.string.PC_Receive_Buffer_Capacity_45_Byte,
				R.string.PC_Receive_Buffer_Capacity_128K_Byte};
		if (position < 0) {
			ret = resources.getString(idReceive_Buffer_Size[0]);
		} else {
			ret = resources.getString(idReceive_Buffer_Size[position]);
		}
		return ret;
	}

	/**
	 * Batch-printing values map by position to three labels; anything else shows the disabled
	 * label.
	 */
	private String getBatchPringingString(String displayValue, Context context) {
		String ret= "";
		Resources resources = context.getResources();
		int position = Arrays.asList(JSON_KEY_BATCH_PRINTING_VALUE).indexOf(displayValue);
		int []idBatch_Printing = {
				R.string.PC_BatchPrinting_Disable,
				R.string.PC_BatchPrinting_EnableNormal,
				R.string.PC_BatchPrinting_EnableUpsideDown};
		if (position < 0) {
			ret = resources.getString(idBatch_Printing[0]);
		} else {
			ret = resources.getString(idBatch_Printing[position]);
		}
		return ret;
	}

	// 出荷時デフォルト値を取得
	private int[] getDefaultValue(int target) {
		// Returns null when the configuration manager or this printer's configuration is missing.
		String keyString = "";
		String tempWork;
		PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
		if (printerConfigurationManager == null) {
			return null;
		}

		PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(mPrinterName);
		if( printerConfiguration == null ) {
			return null;
		}

		switch (target) {
			case PARAM_A_PAPERWIDTH:
				keyString = "paper_width";
				break;
			default:
				break;
		}

		// Only PARAM_A_PAPERWIDTH has a configuration key; every other target returns null.
		if ( keyString.isEmpty()) {
			return null;
		}
		tempWork = printerConfiguration.getPrinterDefault(keyString);
		// The stored default must be a decimal integer, or parseInt throws NumberFormatException;
		// a value of "2" yields {2}. An empty value returns null, so callers keep their own
		// fallback.
		if (!tempWork.isEmpty()) {
			return (new int[]
					{
							Integer.parseInt(tempWork)
					}
			);
		} else {
			return null;
		}
	}

	/** サポートしているか{true : サポート, false　不サポート} *
	 * @param commandId 問い合わせコマンドID
	 */
	private boolean isCustomizeValueSupportde(byte commandId) {
		// Reports false until the EpsonIo read has created the engine.
		if (mCustomizeValueEngine != null) {
			return mCustomizeValueEngine.isSupportCommand(commandId);
		}
		return false;
	}

	/**
	 * カスタマイズ値、対応項目リスト(Specific)に存在するか
	 * @param commandId 対応項目リスト
	 * @return true : 存在する
	 */
	private boolean isSpesicicCustomizeValueSupport(byte commandId){
		// Reports false until the EpsonIo read has created the specific engine.
		if(mSpecifiedCustomizeValueEngine != null){
			return mSpecifiedCustomizeValueEngine.isCommandSupportPrinter(commandId);
		}

		return false;
	}

	/**
	 * プリンタからのカスタマイズ値を取得
	 * @param commandID コマンドID
	 * @param value 取得値の格納先
	 * @return エラーコード
	 */
	private int getPrinterValue(byte commandID, int [] value){
		// Returns 1 when the engine is missing, so the calling read stops as if the printer had
		// failed.
		if (mCustomizeValueEngine != null) {
			return mCustomizeValueEngine.getValue(commandID, value);
		}
		return 1;
	}

	/**
	 * プリンタのカスタマイズ値 (Specific)を取得
	 * @param commandID コマンドID
	 * @param value 取得値の格納先
	 * @return エラーコード
	 */
	private int getSpecificPrinterValue(byte commandID, int[] value){
		// Returns 1 when the specific engine is missing, with the same effect.
		if(mSpecifiedCustomizeValueEngine!= null){
			return mSpecifiedCustomizeValueEngine.getValue(commandID, value);
		}
		return 1;
	}

	/** CVコマンドパラメータを取得
	 * @param argArrayList 呼び出し元が作成したパラメータを保持するための配列
	 * @return true: 成功、false 失敗
	 */
	private boolean getCommandParameter(ArrayList<CVInfo> argArrayList) {
		// The list is cleared first, so the caller's earlier entries are dropped. Entries go in
		// the order 70, optional 73, 71, 117, 118, 22. An empty result returns false, which makes
		// getCustomizeValueCommand return null.
		if (argArrayList == null) {
			return false;
		}
		argArrayList.clear();

		if (mGDResize.isEnable()) {
			setParam(argArrayList, (byte) 70, mGDResize.getUserSelectedPrinterInfo());
			// The manual ratio (73) is sent only right after a resize value of manual (2).
			if ((TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo())&&(mGDManualResize.isEnable())) {
				setParam(argArrayList, (byte) 73, mGDManualResize.getUserSelectedPrinterInfo());
			}
		}
		if (mGDAlgorithm.isEnable()) {
			setParam(argArrayList, (byte) 71, mGDAlgorithm.getUserSelectedPrinterInfo());
		}
		if (mGDBMReceiptCoverClose.isEnable()) {
			setParam(argArrayList, (byte) 117, mGDBMReceiptCoverClose.getUserSelectedPrinterInfo());
		}
		if (mGDBMReceiptFeedSW.isEnable()) {
			setParam(argArrayList, (byte) 118, mGDBMReceiptFeedSW.getUserSelectedPrinterInfo());
		}
		if (mPowerLED.isEnable()) {
			setParam(argArrayList, (byte) 22, mPowerLED.getUserSelectedPrinterInfo());
		}
		if (0 == argArrayList.size()) {
			return false;
		}
		return true;

	}

	/**
	 * Wraps one id/value pair in a new CVInfo and appends it.
	 */
	private void setParam(ArrayList<CVInfo> argArrayList, byte nId, int nValue)
	{
		CVInfo mCvInfo = new CVInfo();
		mCvInfo.id = nId;
		mCvInfo.value = nValue;
		argArrayList.add(mCvInfo);
	}

	/** int値を小数点付きの文字列に変換する。
	 *
	 */
	public String parseInputValueDecimalPointResizeString(int resizeInt) {
		//　小数点にして変える。
		if ((resizeValidMin <= resizeInt) && (resizeValidMax >= resizeInt)) {
			// Inserts a dot before the last digit when the value is in range. For example, 1000
			// becomes "100.0" and 500 becomes "50.0"; out-of-range values return "".
			String outputString = String.valueOf(resizeInt);
			StringBuilder sb = new StringBuilder(outputString);
			sb.insert(outputString.length() - 1, ".");
			return new String(sb);
		}
		else
		{
			return "";
		}
	}

	/** 入力された文字列をint値に変換する。
	 * @param str 入力文字列
	 * @return 変換後の値
	 * */
	public int parseInputStringToResizeValue(String str)
	{
		// Reverses the formatting above by removing the dot and keeping one decimal digit. For
		// example, "100.5" gives 1005 and "100" gives 1000; null returns 0.
		boolean dotInput = false;

		if (null == str)
		{
			return 0;
		}
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i)== ('.'))) {
				// 「.」で終わる場合
				if ((i + 1) == (str.length())) {
					// A trailing dot counts as a zero decimal, so "100." gives 1000.
					strBuilder.append('0');
				}
				dotInput = true;
			} else {
				strBuilder.append(str.charAt(i));
			}
		}
		if (!dotInput) {
			// Input without a dot gains a zero decimal, so "" becomes "0" and returns 0.
			strBuilder.append('0');
		}
		// Any remaining non-digit character makes parseInt throw NumberFormatException.
		return Integer.parseInt(strBuilder.toString());
	}

	// Column Mode (printmode) に合わせたJSONファイルに対する値の変換
	private String convertColumnModeCVString (int value, String printerName) {
		// Values 0 and 1 go through the name lookup, and any other value is written as "Standard".
		// For 1, one group of names gets "42/32", another "42/42", one name "46/32", and every
		// other name "48/36".
		String returnValue = null;
		if ((value == 0) ? true : (value == 1) ? true : false ) {
			String mColumnModeType;
			switch (printerName) {
				case "TM-m30II":
				case "TM-m30II-S":
				case "TM-m30II-SL":
				case "TM-m30II-NT":
				case "TM-m30II-H":
					mColumnModeType = PRINT_COLUMN_42_32_COLUMN;
					break;
				case "TM-T20III":
				case "TM-T82III":
					mColumnModeType = PRINT_COLUMN_42_42_COLUMN;
					break;
				case "TM-H6000V":
					mColumnModeType = PRINT_COLUMN_46_32_COLUMN;
					break;
				default:
					mColumnModeType = PRINT_COLUMN_48_36_COLUMN;
					break;
			}
			int mColumnModeValue = value;
			switch (mColumnModeValue) {
				case TMUTL_COLUMNMODE_NORMAL:
					returnValue = PRINT_COLUMN_NORMAL;
					break;
				case TMUTL_COLUMNMODE_EMULATION:
					returnValue = mColumnModeType;
					break;
			}
		} else {
			returnValue = PRINT_COLUMN_NORMAL;
		}
		return returnValue;
	}

	/**
	 * The manual ratio is written as its plain integer, so 1000 becomes "1000", not "100.0".
	 */
	private String convertJsonValueGraphicsDataReductionManualResize (int value) {
		return String.valueOf(value);
	}

	/**
	 * Uses the application's IO object and setting store. Both reads use FLAG_SET_CURRENT_USER, so
	 * every user selection is reset to what was read.
	 */
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		// Printer values are read first, and then the JSON settings when present. A nonzero code
		// from the printer read is kept; otherwise the JSON pass's code is returned.
		TMUtilityApplication tmApplication = (TMUtilityApplication) context.getApplicationContext();
		int result = getCustomizeValueSettingData(
				tmApplication.getIoObj(),
				FLAG_SET_CURRENT_USER,
				context);
		PrinterSettingStore store = tmApplication.getPrinterSettingStore();
		if(store.getJsonData() != null) {
			int jsonResult = getCustomizeValueSettingData(
					store.getJsonData(),
					FLAG_SET_CURRENT_USER);
			if (result == 0) {
				result = jsonResult;
			}
		}
		return result;
	}

	/**
	 * Returns null; this class writes into an existing node through updateJSONSettingData instead.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	/** ユーザ選択を全部JSONに上書きする */
	@Override
	public void updateJSONSettingData(JSONObject jsonNode) {
		// Writes user selections into jsonNode and creates missing child nodes. A JSONException at
		// any step is printed and ends the method, so later nodes, including graphics reduction,
		// stay unwritten.
		try {
			// AutoCut
			if (jsonNode.has(KEY_NODE_AUTOCUT)) {
				((JSONObject) jsonNode.get(KEY_NODE_AUTOCUT)).put(
						KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD,
						convertCutErrorReleaseMethodString(mAutoCutterError.getUserSelectedPrinterInfo()));
			} else {
				// A new AutoCut node holds only the cut-error method.
				JSONObject json = new JSONObject();
				json.put(
						KEY_AUTOCUT_CUT_ERROR_RELEASE_METHOD,
						convertCutErrorReleaseMethodString(mAutoCutterError.getUserSelectedPrinterInfo()));
				jsonNode.put(KEY_NODE_AUTOCUT, json);
			}
			// Command
			if (jsonNode.has(KEY_NODE_COMMAND)) {
				// Offline command analysis is written whether or not its item is enabled; the
				// recovery method is written only when enabled.
				JSONObject commandJson = (JSONObject) jsonNode.get(KEY_NODE_COMMAND);
				commandJson.put(
						KEY_COMMAND_ANALYSIS_IN_OFFLINE,
						convertOfflineExecuteCVString(nOfflineExecute.getUserSelectedPrinterInfo()));
				if (mRecoverableErrorRelease.isEnable()) {
					commandJson.put(
							KEY_RECOVERABLE_ERROR_RECOVERY_METHOD,
							mRecoverableErrorRelease.getUserSelectedJSONPrinterInfo());
				}
			} else {
				JSONObject json = new JSONObject();
				json.put(
						KEY_COMMAND_ANALYSIS_IN_OFFLINE,
						convertOfflineExecuteCVString(nOfflineExecute.getUserSelectedPrinterInfo()));
				if (mRecoverableErrorRelease.isEnable()) {
					json.put(
							KEY_RECOVERABLE_ERROR_RECOVERY_METHOD,
							mRecoverableErrorRelease.getUserSelectedJSONPrinterInfo());
				}
				jsonNode.put(KEY_NODE_COMMAND, json);
			}
			// The Font node is replaced by a new object that holds only SelectMultiFontSet, so
			// other keys in an existing Font node are dropped.
			if (mMultipleLanguage.isEnable()) {
				JSONObject commandJson = new JSONObject();
				commandJson.put(
						KEY_FONT_SELECT_MULTI_FONT,
						convertMultipleLanguageCVString(mMultipleLanguage.getUserSelectedPrinterInfo()));
				jsonNode.put(KEY_NODE_FONT, commandJson);
			}
			// Print
			boolean isTopLrvel = false;
			JSONObject result;
			// An existing Print node is updated in place. A new one is attached only after its
			// keys are filled.
			if (jsonNode.has(KEY_NODE_PRINT)) {
				result = (JSONObject) jsonNode.get(KEY_NODE_PRINT);
			} else {
				result = new JSONObject();
				isTopLrvel = true;
			}
			if (nPrintDensity.isEnable()) {
				result.put(
						KEY_PRINT_DENSITY,
						convertPrintDensityCVString(nPrintDensity.getUserSelectedPrinterInfo()));
			}
			// Speed, column emulation, tone density, power capacity and paper width are written
			// even when their items are disabled; only Density checks its enable flag.
			result.put(
					KEY_PRINT_SPEED,
					convertPrintSpeedCVString(nPrintSpeed.getUserSelectedPrinterInfo()));
			result.put(
					KEY_PRINT_COLUMN_EMULATION,
					convertColumnModeCVString(nCulumnModeValue.getUserSelectedPrinterInfo(), mPrinterName));
			result.put(
					KEY_PRINT_TONE_DENSITY,
					convertMultiStepPrintDensityCVString(nMultiStepDensityValue.getUserSelectedPrinterInfo()));
			result.put(
					KEY_PRINT_POWER_CAPACITY,
					convertPowerCapacityCVString(mPowerUnitCapaValue.getUserSelectedPrinterInfo()));
			result.put(
					KEY_PRINT_ROLL_PAPER_WIDTH,
					convertPaperWidthCVString(nPaperWidth.getUserSelectedPrinterInfo()));
			if (isTopLrvel) {
				jsonNode.put(KEY_NODE_PRINT, result);
			}
			// Interface
			if (jsonNode.has(KEY_NODE_INTERFACE)) {
				((JSONObject) jsonNode.get(KEY_NODE_INTERFACE)).put(
						KEY_INTERFACE_STARTUP_DISPLAY,
						convertInterfaceStartupDisplayCVString(mPowerLED.getUserSelectedPrinterInfo()));
			} else {
				// StartupDisplay is always written from the LED item, enabled or not.
				JSONObject json = new JSONObject();
				json.put(
						KEY_INTERFACE_STARTUP_DISPLAY,
						convertInterfaceStartupDisplayCVString(mPowerLED.getUserSelectedPrinterInfo()));
				jsonNode.put(KEY_NODE_INTERFACE, json);
			}
			// USBHost
			if (jsonNode.has(KEY_NODE_USB_HOST)) {
				// An existing USBHost node must contain Port_1, or get throws JSONException. A new
				// USBHost node is created only when the charging item is enabled.
				JSONObject portJson = (JSONObject) ((JSONObject) jsonNode.get(KEY_NODE_USB_HOST)).get(KEY_PORT_1);
				if (mUSBChargingMode.isEnable()) {
					portJson.put(KEY_USB_CHARGING_MODE, mUSBChargingMode.getUserSelectedJSONPrinterInfo());
				}
			} else if (mUSBChargingMode.isEnable()) {
				JSONObject portJson = new JSONObject();
				JSONObject json = new JSONObject();
				portJson.put(KEY_USB_CHARGING_MODE, mUSBChargingMode.getUserSelectedJSONPrinterInfo());
				json.put(KEY_PORT_1, portJson);
				jsonNode.put(KEY_NODE_USB_HOST, json);
			}
			// ReceiveBufferSize
			if (mReceiveBufferSize.isEnable()) {
				// The Interface node was added above when missing, so the size joins that same
				// object.
				if (jsonNode.has(KEY_NODE_INTERFACE)) {
					((JSONObject) jsonNode.get(KEY_NODE_INTERFACE)).put(
							KEY_RECEIVE_BUFFER_SIZE,
							mReceiveBufferSize.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject interfaceJson = new JSONObject();
					interfaceJson.put(
							KEY_RECEIVE_BUFFER_SIZE,
							mReceiveBufferSize.getUserSelectedJSONPrinterInfo());
					jsonNode.put(KEY_NODE_INTERFACE, interfaceJson);
				}
			}
			// Print Density Level
			if (mPrintDensityLevel.isEnable()) {
				// The Print node was attached above when missing, so this lookup finds the same
				// object as result.
				if (jsonNode.has(KEY_NODE_PRINT)) {
					((JSONObject) jsonNode.get(KEY_NODE_PRINT)).put(
							KEY_PRINT_DENSITY_LEVEL,
							mPrintDensityLevel.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject printJson = new JSONObject();
					printJson.put(
							KEY_PRINT_DENSITY_LEVEL,
							mPrintDensityLevel.getUserSelectedJSONPrinterInfo());
					jsonNode.put(KEY_NODE_PRINT, printJson);
				}
			}

			if (mBatchPrinting.isEnable()) {
				if (jsonNode.has(KEY_NODE_PRINT)) {
					((JSONObject) jsonNode.get(KEY_NODE_PRINT)).put(
							JSON_KEY_BATCH_PRINTING,
							mBatchPrinting.getUserSelectedJSONPrinterInfo());
				} else {
					JSONObject batchJson = new JSONObject();
					batchJson.put(
							JSON_KEY_BATCH_PRINTING,
							mBatchPrinting.getUserSelectedJSONPrinterInfo());
					jsonNode.put(KEY_NODE_PRINT, batchJson);
				}
			}

			// Print
			result.put(
					KEY_PRINT_TONE_DENSITY,
					convertMultiStepPrintDensityCVString(nMultiStepDensityValue.getUserSelectedPrinterInfo()));
			// Graphics reduction is written last, in its own try block.
			updateJSONSettingDataGraphicsDataReduction(jsonNode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates an existing GraphicsDataReduction node in place, or builds a new one.
	 */
	private void updateJSONSettingDataGraphicsDataReduction (JSONObject jsonNode) {
		try {
			// Graphics Data Reduction
			boolean isTopLrvel = false;
			JSONObject result;
			if (jsonNode.has(KEY_NODE_GRAPHICS_DATA_RECUCATION)) {
				result = (JSONObject) jsonNode.get(KEY_NODE_GRAPHICS_DATA_RECUCATION);
			} else {
				result = new JSONObject();
				isTopLrvel = true;
			}
			if (mGDResize.isEnable()) {
				result.put(
						KEY_RESIZING_METHOD,
						convertJsonValueGraphicsDataReductionResizeMethod(mGDResize.getUserSelectedPrinterInfo()));
			}
			// The algorithm is written only when resize is not "NoResize" (0).
			if (mGDAlgorithm.isEnable() && mGDResize.getUserSelectedPrinterInfo() != 0) {
				result.put(
						KEY_ALGORITHM_2TONE,
						convertJsonValueGraphicsDataReductionAlgorithm2tone(mGDAlgorithm.getUserSelectedPrinterInfo()));
			}
			if (mGDManualResize.isEnable()) {
				// The magnification is written only for manual resize (2).
				if (mGDResize.getUserSelectedPrinterInfo() == 2) {
					result.put(
							KEY_MAGNIFICATION_SPECIFY,
							convertJsonValueGraphicsDataReductionManualResize(mGDManualResize.getUserSelectedPrinterInfo()));
				}
			}
			// A new node is attached only when at least one key was written.
			if (isTopLrvel && result.length() > 0) {
				jsonNode.put(KEY_NODE_GRAPHICS_DATA_RECUCATION, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 1 gives "CommandAndCoverClose"; every other value gives "CommandOnly".
	 */
	private String convertCutErrorReleaseMethodString (int value) {
		String result;
		switch (value) {
			case 1:
				result = CUT_ERROR_METHOD_COMMAND_COVER_CLOSE;
				break;
			default:
				result = CUT_ERROR_METHOD_COMMAND_ONLY;
				break;
		}
		return result;
	}
	
	/**
	 * 1 gives "Valid"; every other value gives "Invalid".
	 */
	private String convertInterfaceStartupDisplayCVString(int value) {
		String result;
		switch (value) {
			case 1:
				result = "Valid";
				break;
			default:
				result = "Invalid";
				break;
		}
		return result;
	}

	/**
	 * Codes 1..3 give their names; 0 and unknown codes give "Cull".
	 */
	private String convertJsonValueGraphicsDataReductionAlgorithm2tone (int value) {
		String result;
		switch (value) {
			case 1:
				result = "NearestNeighbor";
				break;
			case 2:
				result = "Bilinear";
				break;
			case 3:
				result = "Bicubic";
				break;
			default:
				result = "Cull";
				break;
		}
		return result;
	}

	/**
	 * 1 gives "AutoReduction" and 2 "ManualControl"; everything else gives "NoResize".
	 */
	private String convertJsonValueGraphicsDataReductionResizeMethod (int value) {
		String result;
		switch (value) {
			case 1:
				result = "AutoReduction";
				break;
			case 2:
				result = "ManualControl";
				break;
			default:
				result = "NoResize";
				break;
		}
		return result;
	}

	/**
	 * Unknown codes are written as "100%", the same as level 7 (0).
	 */
	private String convertMultiStepPrintDensityCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1:
				result = PRINT_DENSITY_70_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2:
				result = PRINT_DENSITY_75_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3:
				result = PRINT_DENSITY_80_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4:
				result = PRINT_DENSITY_85_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5:
				result = PRINT_DENSITY_90_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6:
				result = PRINT_DENSITY_95_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8:
				result = PRINT_DENSITY_105_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9:
				result = PRINT_DENSITY_110_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10:
				result = PRINT_DENSITY_115_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11:
				result = PRINT_DENSITY_120_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12:
				result = PRINT_DENSITY_125_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13:
				result = PRINT_DENSITY_130_PERCENT;
				break;
			case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7:
			default:
				result = PRINT_DENSITY_100_PERCENT;
				break;
		}
		return result;
	}

	/**
	 * 2 gives the GB18030 value; 1 and any other code give "SouthAsia".
	 */
	private String convertMultipleLanguageCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_MULTIPLE_LANGUAGE_CHINESE:
				result = MULTIPLE_LANGUAGE_CHINESE;
				break;
			case TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA:
			default:
				result = MULTIPLE_LANGUAGE_SOUTHERN_ASIA;
		}
		return result;
	}

	/**
	 * Only 0 gives "Invalid"; 1 and any other code give "Valid".
	 */
	private String convertOfflineExecuteCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_OFFLINE_EXECUTE_DISABLE:
				result = "Invalid";
				break;
			case TMUTL_OFFLINE_EXECUTE_ENABLE:
			default:
				result = "Valid";
				break;
		}
		return result;
	}

	/**
	 * Only the 58 code gives "58mm"; the 60, 69.5 and 76 codes are written as "80mm", like 80.
	 */
	private String convertPaperWidthCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_PAPERWIDTH_58:
				result = PRINT_ROLL_PAPER_WIDTH_58MM;
				break;
			default:
				result = PRINT_ROLL_PAPER_WIDTH_80MM;
				break;
		}
		return result;
	}

	/**
	 * Unknown codes are written as "Level3", like the default.
	 */
	private String convertPowerCapacityCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_POPER_UNIT_CAPA_LEVEL1:
				result = PRINT_POWER_CAPACITY_LEVEL1;
				break;
			case TMUTL_POPER_UNIT_CAPA_LEVEL2:
				result = PRINT_POWER_CAPACITY_LEVEL2;
				break;
			case TMUTL_POPER_UNIT_CAPA_LEVEL3:
			default:
				result = PRINT_POWER_CAPACITY_LEVEL3;
				break;
		}
		return result;
	}

	/**
	 * Code 100 and any unknown code are written as "DIPSW".
	 */
	private String convertPrintDensityCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_PRINTDENSITY_LEVEL1:
				result = PRINT_DENSITY_70_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL2:
				result = PRINT_DENSITY_75_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL3:
				result = PRINT_DENSITY_80_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL4:
				result = PRINT_DENSITY_85_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL5:
				result = PRINT_DENSITY_90_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL6:
				result = PRINT_DENSITY_95_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL7:
				result = PRINT_DENSITY_100_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL8:
				result = PRINT_DENSITY_105_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL9:
				result = PRINT_DENSITY_110_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL10:
				result = PRINT_DENSITY_115_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL11:
				result = PRINT_DENSITY_120_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL12:
				result = PRINT_DENSITY_125_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_LEVEL13:
				result = PRINT_DENSITY_130_PERCENT;
				break;
			case TMUTL_PRINTDENSITY_DSW:
			default:
				result = PRINT_DENSITY_DSW;
				break;
		}
		return result;
	}

	/**
	 * Unknown codes are written as "Level13", the default speed.
	 */
	private String convertPrintSpeedCVString(int value) {
		String result;
		switch (value) {
			case TMUTL_PRINTSPEED_LEVEL1:
				result = PRINT_SPEED_LEVEL1;
				break;
			case TMUTL_PRINTSPEED_LEVEL2:
				result = PRINT_SPEED_LEVEL2;
				break;
			case TMUTL_PRINTSPEED_LEVEL3:
				result = PRINT_SPEED_LEVEL3;
				break;
			case TMUTL_PRINTSPEED_LEVEL4:
				result = PRINT_SPEED_LEVEL4;
				break;
			case TMUTL_PRINTSPEED_LEVEL5:
				result = PRINT_SPEED_LEVEL5;
				break;
			case TMUTL_PRINTSPEED_LEVEL6:
				result = PRINT_SPEED_LEVEL6;
				break;
			case TMUTL_PRINTSPEED_LEVEL7:
				result = PRINT_SPEED_LEVEL7;
				break;
			case TMUTL_PRINTSPEED_LEVEL8:
				result = PRINT_SPEED_LEVEL8;
				break;
			case TMUTL_PRINTSPEED_LEVEL9:
				result = PRINT_SPEED_LEVEL9;
				break;
			case TMUTL_PRINTSPEED_LEVEL10:
				result = PRINT_SPEED_LEVEL10;
				break;
			case TMUTL_PRINTSPEED_LEVEL11:
				result = PRINT_SPEED_LEVEL11;
				break;
			case TMUTL_PRINTSPEED_LEVEL12:
				result = PRINT_SPEED_LEVEL12;
				break;
			case TMUTL_PRINTSPEED_LEVEL14:
				result = PRINT_SPEED_LEVEL14;
				break;
			case TMUTL_PRINTSPEED_LEVEL13:
			default:
				result = PRINT_SPEED_LEVEL13;
				break;
		}
		return result;
	}

	/**
	 * Always false, so callers never treat the user selection as matching.
	 */
	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	/**
	 * Returns 0 without adding bytes; this class builds its commands in
	 * getCustomizeValueSettingDataCommand and getCustomizeValueCommand.
	 */
	@Override
	public int getSettingCommand(ArrayList<Byte> mCVCommand) {
		return 0;
	}

	/**
	 * Returns 0 without adding bytes to mCVCommand.
	 */
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> mCVCommand) {
		return 0;
	}
}
