/*
 * Keeps the printer-control memory-switch settings as SettingItems. Each item pairs a value read
 * from the printer (current) with a value chosen by the user, and has an enable flag.
 * setEnableData should run first, because reads, command building, change checks and most JSON
 * writes skip disabled items. getPrinterControllSettingData reads memory switches 1, 2, 5, 6 and 8
 * and turns each bit into spinner position 0 or 1. changeSettingData compares the two values of
 * each item. getPrinterControllSettingDataCommand turns user choices back into switch bits, and
 * updateJSONSettingData writes them as strings into the Command, Print, Interface, Power,
 * CustomerDisplay and Slip nodes of a JSON tree.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.printerid.MemorySwitchPrinterIDEngine;
import com.epson.tmutility.engines.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  プリンタ設定
 */
public class PrinterControlSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {
	// TM-U220
	public static final String PRINTER_NAME_U220 ="TM-U220";
	/**
	 * Device IDs matched in setEnableDataSpecial. The receipt ID turns off the error-signal output
	 * item (bit 5 of memory switch 8). The peeler ID and every other ID leave all enable flags as
	 * they were.
	 */
	private static final int DEVICEID_P60_RECEIPT = 0x004A;
	public static final int DEVICEID_P60_PEELER = 0x0069;

	/** MS-1 **/
	private SettingItem mPowerOnNotify = new SettingItem();			// 給電直後123のプリンタ状態送信設定

	/** MS-1 **/
	private SettingItem fBuffCapacity = new SettingItem();			// 受信バッファ容量設定
	/**
	 * Bit 2 of memory switch 1. Its user-selected position also goes to the Interface JSON node as
	 * BusyCondition. getMSW1SettingData may disable it for one model name, depending on the stored
	 * product type name.
	 */
	private SettingItem fBusyCondition = new SettingItem();			// 受信バッファフル(ビジー)ハンドシェーク設定
	/**
	 * Bit 3 of memory switch 1. It has no JSON key, so it moves only through the memory-switch
	 * read and write paths.
	 */
	private SettingItem fDataProcError = new SettingItem();			// データ受信中のエラー処理
	/**
	 * Bit 4 of memory switch 1. Its user-selected position is written as AutoCR in the Command
	 * node on every updateJSONSettingData call, even while this item is disabled.
	 */
	private SettingItem fAutoLineFeed = new SettingItem();			// 自動ラインフィード設定

	/** MS-2 **/
	private SettingItem fChineseCharaCode = new SettingItem();		// 簡体中国語文字コード設定

	/** MS-5 **/
	private SettingItem fSetUsbPowerSave = new SettingItem();		// USB Power Save設定
	/**
	 * Bit 1 of memory switch 5. In JSON it becomes BusyCancelCondition: position 1 gives 138byte
	 * and any other position gives 256byte.
	 */
	private SettingItem fSetBusyStatus = new SettingItem();			// 受信バッファフルキャンセル＆パワー投入再送送信設定
	/**
	 * Bit 2 of memory switch 5, written as PaperEndSignal in the Interface node. Position 0 maps
	 * to Valid and 1 to Invalid, the reverse of most items here.
	 */
	private SettingItem fPaperendSensor = new SettingItem();		// 用紙エンドセンサ
	/**
	 * Bit 3 of memory switch 5, stored as ErrorSignal in the Interface node. It uses the same
	 * inverted mapping: 0 to Valid, 1 to Invalid.
	 */
	private SettingItem fSetErrorSignal = new SettingItem();		// ERROR信号なし時の設定
	/**
	 * Bit 4 of memory switch 5. getMSW5SettingData can disable it when the stored printer JSON
	 * lacks the pre-feed key. Its position feeds PreFeed (ON or OFF) in the Print node and
	 * UsableInterface in the CustomerDisplay node.
	 */
	private SettingItem mPrefeedBeforeNextPrint = new SettingItem();// 送り量設定あり
	/**
	 * Bit 5 of memory switch 5, written to the Slip node as StopPrintingByBOFSensor. Position 0
	 * gives Enabled and 1 gives Disabled.
	 */
	private SettingItem mBOFDetectorEffectiveForPrintingStop = new SettingItem();// 印刷停止設定
	/**
	 * Also read from and written to bit 5 of memory switch 5, the same bit as
	 * mBOFDetectorEffectiveForPrintingStop. getMSW5SettingData may disable it after checking the
	 * stored printer JSON for a near-end sensor key.
	 */
	private SettingItem mNearEndSetting = new SettingItem();		// ニアエンド設定

	/** MS6 **/
	private SettingItem fNearendSensor = new SettingItem();			// サーマル印刷ニアエンドセンサ

	/** MS-8 **/
	private SettingItem fSetNotification = new SettingItem();		// Status自動復帰通知設定
	/**
	 * Bit 1 of memory switch 8. When the printer name is PRINTER_NAME_U220, the read path replaces
	 * its enable flag with the result of a command-support probe.
	 */
	private SettingItem fSetBuzzerBattery = new SettingItem();		// プリンタブザー設定（電池切れ） Italy
	/**
	 * Bit 2 of memory switch 8. Like fSetBuzzerBattery, its enable flag is probed again for
	 * PRINTER_NAME_U220 on every read.
	 */
	private SettingItem fPaperEndStatus = new SettingItem();		// ROLL紙エンド(外部フィーダ)検出時のSTATUS応答設定
	/**
	 * Bit 3 of memory switch 8. It has no JSON key, so only the memory-switch write carries it to
	 * the printer.
	 */
	private SettingItem fSetBuzzerPaperEnd = new SettingItem();		// プリンタブザー設定（用紙切れ）
	/**
	 * Bit 4 of memory switch 8. It goes out through the switch write only, with no JSON output.
	 */
	private SettingItem fSetBuzzerError = new SettingItem();		// プリンタブザー設定（エラー発生）
	/**
	 * Bit 5 of memory switch 8. setEnableDataSpecial turns it off for DEVICEID_P60_RECEIPT.
	 * updateJSONNodeInterface writes its position under the ErrorSignal key.
	 */
	private SettingItem fOutputErrorSignal = new SettingItem();		// エラー信号設定あり
	/**
	 * Bit 6 of memory switch 8, and the only item here with a public setter. It is written to the
	 * Slip node as PaperJamDetection, where position 0 gives Enabled.
	 */
	private SettingItem fSpecificStatetPaperPosition = new SettingItem();	// 用紙停止位置(スリップ)
	/**
	 * Bit 7 of memory switch 8, written to the Slip node as RecieptUnitOpenWhilePrinting. Position
	 * 0 gives Offline and 1 gives RecoverableError.
	 */
	private SettingItem fSelectSpecificStatetPaperPosition = new SettingItem();	// スリップ写可状態用紙停止位置

	/** MSW 1 **/
	private byte[] byMSW1 = new byte[8];

	/** MSW 2 **/
	private byte[] byMSW2 = new byte[8];

	/** MSW 3 **/
	private byte[] byMSW3 = new byte[8];

	/** MSW 4 **/
	private byte[] byMSW4 = new byte[8];

	/** MSW 5 **/
	private byte[] byMSW5 = new byte[8];

	/** MSW 6 **/
	private byte[] byMSW6 = new byte[8];

	/** MSW 7 **/
	private byte[] byMSW7 = new byte[8];

	/** MSW 8 **/
	private byte[] byMSW8 = new byte[8];

	/********* MS-1 ********/
	private static final int[] MS1_1_POWER_ON_NOTIFY_LIST = {
		R.string.PC_Send_Power_ON_Notification_Not_Send,
		R.string.PC_Send_Power_ON_Notification_Send
	};

	/**
	 * Each choice list holds two string resource IDs indexed by spinner position. Index 0 is the
	 * text for switch bit '0' and index 1 the text for any other bit. A position outside 0..1
	 * makes the list getter throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] MS1_2_RECEIVE_BUFFER_CAPACITY_LIST = {
		R.string.PC_Receive_Buffer_Capacity_4K_Byte,
		R.string.PC_Receive_Buffer_Capacity_45_Byte
	};

	/**
	 * Reached through getHandShakingString with STRING_BUSY_CONDITION. Index 0 lines up with the
	 * JSON value BufferFull+Offline from convertBusyConditionCVString, and index 1 with
	 * BufferFull.
	 */
	private static final int[] MS1_3_HANDSHAKING_LIST = {
		R.string.PC_Handshaking_Offline_Or_Receive_Buffer_Full,
		R.string.PC_Handshaking_Receive_Buffer_Full
	};

	/**
	 * Reached with STRING_DATA_PROC_ERROR. The positions are those of fDataProcError, which only
	 * the memory-switch path carries.
	 */
	private static final int[] MS1_4_RECEPTION_ERROR_LIST = {
		R.string.PC_Data_Reception_Error_Print,
		R.string.PC_Data_Reception_Error_Ignored
	};

	/**
	 * Position 1 here is the same position that convertAutoLineFeedCVString turns into Valid for
	 * the AutoCR key.
	 */
	private static final int[] MS1_5_AUTO_LINE_FEED_LIST = {
		R.string.PC_Auto_Line_Feed_Disabled,
		R.string.PC_Auto_Line_Feed_Enabled
	};

	/********* MS-2 ********/
	private static final int[] MS2_3_CHINESE_CHAR_CODE_LIST = {
		R.string.PC_Power_Simplified_Chinese_Characters_GB18030,
		R.string.PC_Power_Simplified_Chinese_Characters_GB2312
	};

	/********* MS-5 ********/
	private static final int[] MS5_1_POWER_SAVING_USB_LIST = {
		R.string.PC_Power_Saving_USB_Enabled,
		R.string.PC_Power_Saving_USB_Disabled
	};

	/**
	 * Reached with STRING_CANCEL_RECEIVE_BUFFER_BUSY for fSetBusyStatus. The order matches
	 * convertJsonValueBusyCancelCondition: position 0 gives 256byte and 1 gives 138byte.
	 */
	private static final int[] MS5_2_CANCEL_RECEIVE_BUFFER_BUSY_LIST = {
		R.string.DS_Cancel_Busy_256_Bytes,
		R.string.DS_Cancel_Busy_138_Bytes
	};

	/**
	 * Enabled comes first because position 0 of fPaperendSensor is written as Valid in JSON.
	 * Reordering this list would split the shown text from the value written out.
	 */
	private static final int[] MS5_3_PAPER_SENSORS_LIST = {
		R.string.PC_Paper_Sensors_Enabled,
		R.string.PC_Paper_Sensors_Disabled
	};

	/**
	 * Same inverted order as the paper sensor list. Position 0 is Enabled, matching Valid from
	 * convertErrorSignalCVString.
	 */
	private static final int[] MS5_4_ERROR_SIGNAL_SETTING_LIST = {
		R.string.PC_Error_Signal_Setting_Enabled,
		R.string.PC_Error_Signal_Setting_Disabled
	};

	/**
	 * Position 1 is Enable, matching PreFeed ON from convertJsonValuePreFeed, which treats only 1
	 * as ON.
	 */
	private static final int[] MS5_5_PREFEED_BEFORE_NEXT_PRINT_LIST = {
		R.string.PC_Prefeed_Before_Next_Print_Disable,
		R.string.PC_Prefeed_Before_Next_Print_Enable
	};

	/**
	 * Reachable only through STRING_MSW_55_DESKTOP_MODE. No SettingItem in this class holds a
	 * desktop-mode value, so the caller supplies the position.
	 */
	private static final int[] MSW_55_DESKTOP_MODE_LIST = {
		R.string.PC_MSW_55_DesktopMode_Disable,
		R.string.PC_MSW_55_DesktopMode_Enable
	};

	/**
	 * Used for STRING_DISPLAY_INTERFACE_SELECT. Index 0 is serial and 1 is all interfaces, the
	 * same order convertUsableInterfaceCVString uses for SerialOnly and AllInterface.
	 */
	private static final int[] MS5_5_DISPLAY_INTERFACE_SELECT_LIST = {
		R.string.PC_Disp_Interface_Select_Sirial,
		R.string.PC_Disp_Interface_Select_ALL
	};

	/**
	 * Position 0 is Enable, in line with convertEnableCVString writing Enabled for 0 into
	 * StopPrintingByBOFSensor.
	 */
	private static final int[] MS5_6_BOF_DETECTOR_EFFECTIVE_FOR_PRINTING_STOP_LIST = {
		R.string.PC_Setting_BOF_Detector_Effective_For_Printing_Stop_Enable,
		R.string.PC_Setting_BOF_Detector_Effective_For_Printing_Stop_Disable
	};

	/**
	 * Holds the same two resource IDs as MS6_1_PAPER_NEAR_END_SENSOR_LIST, but is reached with
	 * STRING_NEAR_END_SETTING for mNearEndSetting.
	 */
	private static final int[] MS5_6_NEAR_END_SETTING_LIST = {
		R.string.PC_Paper_Near_End_Sensor_Disabled,
		R.string.PC_Paper_Near_End_Sensor_Enabled
	};

	/********* MS-6 ********/
	private static final int[] MS6_1_PAPER_NEAR_END_SENSOR_LIST = {
		R.string.PC_Paper_Near_End_Sensor_Disabled,
		R.string.PC_Paper_Near_End_Sensor_Enabled
	};

	/********* MS-8 ********/
	private static final int[] MS8_1_AUTO_STATUS_NOTIFICATION_LIST = {
		R.string.PC_Auto_Status_Notification_Disabled,
		R.string.PC_Auto_Status_Notification_Enabled
	};

	/**
	 * Reached with STRING_LOW_BATTERY_WARNING_SOUNDS. Its positions are those of
	 * fSetBuzzerBattery, bit 1 of switch 8.
	 */
	private static final int[] MS8_2_LOW_BATTERY_WARNING_SOUNDS_LIST = {
		R.string.PC_Low_Battery_Warning_Sounds_Disabled,
		R.string.PC_Low_Battery_Warning_Sounds_Enabled
	};

	/**
	 * Reached only through STRING_CHINESE_CHARACTER_PRINTING. The caller chooses between this
	 * wording and the low-battery list by the string code it passes.
	 */
	private static final int[] MS8_2_CHINESE_CHARACTER_PRINTTING_LIST = {
		R.string.PC_ChineseCharacterPrinting_Disable,
		R.string.PC_ChineseCharacterPrinting_Enable
	};

	/**
	 * Reached through STRING_WARNING_SOUNDS_FOR_HOST_DISCONNECTED. No item here carries that name,
	 * so the caller decides which position to pass in.
	 */
	private static final int[] MS8_3_WARNING_SOUNDS_FOR_HOST_DISCONNECTED_LIST = {
		R.string.PC_Warning_Sound_For_Host_Disconnected_Disabled,
		R.string.PC_Warning_Sound_For_Host_Disconnected_Enabled
	};

	/**
	 * Used with STRING_STATUS_NO_PAPER_IS_DETECTED. Position 1 picks the Enable string.
	 */
	private static final int[] MS8_3_STATUS_NO_PAPER_IS_DETECTED_LIST = {
		R.string.PC_StatusWhenNoPaperIsDetected_Disable,
		R.string.PC_StatusWhenNoPaperIsDetected_Enable
	};

	private static final int[] MS8_4_SET_BUZZER_PAPER_END_LIST = {
		R.string.PC_Roll_Paper_End_Warning_Sounds_Disabled,
		R.string.PC_Roll_Paper_End_Warning_Sounds_Enabled
	};

	private static final int[] MS8_5_ERROR_OCCURRENCE_WARNING_SOUNDS_LIST = {
		R.string.PC_Error_Occurrence_Warning_Sounds_Disabled,
		R.string.PC_Error_Occurrence_Warning_Sounds_Enabled
	};

	/**
	 * Reached with STRING_COVER_OPEN_STATUS. Index 0 is the out-of-paper text and index 1 the
	 * cover-open text.
	 */
	private static final int[] MS8_5_COVER_OPEN_STATUS_LIST = {
		R.string.PC_Cover_Open_Status_Out_Of_Paper,
		R.string.PC_Cover_Open_Status_Cover_Open
	};

	/**
	 * Enabled is at position 0 here, the reverse of the buzzer lists above, where Disabled comes
	 * first.
	 */
	private static final int[] MS8_6_ERROR_SIGNAL_OUTPUT_LIST = {
		R.string.PC_Error_Signal_Output_Enabled,
		R.string.PC_Error_Signal_Output_Disabled
	};

	private static final int[] MS8_6_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST = {
		R.string.PC_Paper_Position_After_Specific_Status_Not_Print_Starting_Pos,
		R.string.PC_Paper_Position_After_Specific_Status_Print_Starting_Pos
	};

	/**
	 * Reached with STRING_ERROR_OCCURRENCE_ERROR_SIGNAL_OUTPUT, with Enable at position 0.
	 */
	private static final int[] MS8_6_ERROR_OCCURRENCE_ERROR_SIGNAL_OUTPUT_LIST = {
		R.string.PC_Error_Occurrence_Error_Signal_Output_Enable,
		R.string.PC_Error_Occurrence_Error_Signal_Output_Disable
	};

	private static final int[] MS8_7_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST = {
		R.string.PC_Paper_Position_After_Specific_Status_Disabled,
		R.string.PC_Paper_Position_After_Specific_Status_MSW8
	};

	/**
	 * Reached with STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY. The 256-byte entry comes first, in the
	 * same order as MS5_2_CANCEL_RECEIVE_BUFFER_BUSY_LIST.
	 */
	private static final int[] MS8_7_POWER_CANCEL_RECEIVE_BUFFER_BUSY_LIST = {
		R.string.PC_Power_Cancel_Receive_Buffer_Busy_256_Byte,
		R.string.PC_Power_Cancel_Receive_Buffer_Busy_138_Byte
	};

	/**
	 * Reached with STRING_SLIP_PAPER_JAM_DETECTION. Enable sits at position 0, matching the
	 * Enabled value written for 0 under PaperJamDetection.
	 */
	private static final int[] MS8_7_SLIP_PAPER_JAM_DETECTION_LIST = {
		R.string.PC_Slip_Paper_Jam_Detection_Enable,
		R.string.PC_Slip_Paper_Jam_Detection_Disable
	};

	private static final int[] MS8_8_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS_LIST = {
		R.string.PC_Paper_Select_Position_After_Specific_Status_FeedPos,
		R.string.PC_Paper_Select_Position_After_Specific_Status_CutPos
	};

	private static final int[] MS8_8_COVER_OPEN_DURING_PRINTING_LIST = {
		R.string.PC_Cover_Open_During_Printing_Auto_Recoverable_Erro,
		R.string.PC_Cover_Open_During_Printing_Recoverable_Error
	};

	/**
	 * Position 0 is Offline and 1 is RecoverableError. convertRecieptUnitOpenWhilePrintingCVString
	 * writes the Slip node in the same order.
	 */
	private static final int[] MS8_8_OPERATION_WHEN_OPENING_RECEIPT_UNIT_DURING_PRINTING_LIST = {
		R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing_Offline,
		R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing_RecoverableError
	};

	// プロパティ
	private static final String KEY_NODE_COMMAND = "Command";				// コマンド
	/**
	 * AutoCR lives under the Command node and carries fAutoLineFeed as Valid or Invalid.
	 */
	private static final String KEY_COMMAND_AUTO_CR = "AutoCR";				// 自動CRの有効/無効

	// プロパティ(印字制御)
	private static final String KEY_NODE_PRINT = "Print";								// Set("Print")
	/**
	 * Key inside the CustomerDisplay node, not the Print node. updateJSONNodeDMD writes SerialOnly
	 * or AllInterface there.
	 */
	private static final String KEY_USABLE_INTER_FACE = "UsableInterface";				// 送り量設定の送信先(AllInterface:ALL /SerialOnly:SERIAL)
	/**
	 * PreFeed, NearEndSetting and RollPaperNearEndDetection are all written by
	 * updateJSONNodePrint, each only when its item is enabled.
	 */
	private static final String KEY_PRINT_PRE_FEED = "PreFeed";							// 送り量設定あり(ON:あり / OFF:無し)
	private static final String KEY_PRINT_NEAR_END_SETTING = "NearEndSetting";			// ニアエンド設定
	private static final String KEY_PRINT_ROLL_PAPRE_NEAR_END_DETECTION =
			"RollPaperNearEndDetection";												// サーマル印刷ニアエンドセンサ(Thermal Paper)

	// プロパティ(IF制御)
	private static final String KEY_NODE_INTERFACE = "Interface";						// Set("Interface")
	/**
	 * PowerSave sits one level deeper, under Interface and then USB. The other interface keys go
	 * directly into the Interface node.
	 */
	private static final String KEY_NODE_INTERFACE_USB = "USB";							// Set("Interface").Set("USB")
	private static final String KEY_INTERFACE_USB_POWER_SAVE = "PowerSave";				// USB Power Save
	private static final String KEY_INTERFACE_PAPER_END_SIGNAL = "PaperEndSignal";		// 用紙エンドセンサ
	private static final String KEY_INTERFACE_ERROR_SIGNAL = "ErrorSignal";				// エラー信号設定

	// プロパティ(Power制御)
	private static final String KEY_NODE_POWER = "Power";								// Set("Power")

	// プロパティ(CustomerDisplay制御)
	private static final String KEY_CUSTOMER_DISPLAY = "CustomerDisplay";				// CustomerDisplay

	// プロパティ(Slip制御)
	private static final String KEY_NODE_SLIP = "Slip";									// Slip
	/**
	 * Slip node keys. updateJSONNodeSlip fills them from the BOF item and from the bit 6 and bit 7
	 * items of switch 8.
	 */
	private static final String KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR =
			"StopPrintingByBOFSensor";													// BOFセンサ考慮印刷の設定
	private static final String KEY_NODE_SLIP_PAPER_JAM_DETECTION =
			"PaperJamDetection";														// 停止位置
	private static final String KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING =
			"RecieptUnitOpenWhilePrinting";												// 可写印刷中更紙時

	// ============================================================
	//	共通
	// ============================================================
	// 有効/無効
	private static final int CV_AUTO_LINE_FEED_ENABLE				= 1;
	/**
	 * Spinner positions that convertAutoLineFeedCVString maps to Valid (1) and Invalid (0).
	 */
	private static final int CV_AUTO_LINE_FEED_DISABLE				= 0;

	// ON/OFF値
	private static final int CV_VALUE_MSW_ON						= 1;
	/**
	 * Generic positions. 1 and 0 are the only results of convertSpinnerPosition and the cases of
	 * most JSON converters.
	 */
	private static final int CV_VALUE_MSW_OFF						= 0;

	// 用紙エンド信号
	private static final int CV_INTERFACE_PAPER_END_SIGNAL_ENABLE	= 0;
	/**
	 * Inverted positions for the paper-end signal: 0 means enabled and 1 disabled, so position 0
	 * becomes Valid in JSON.
	 */
	private static final int CV_INTERFACE_PAPER_END_SIGNAL_DISABLE	= 1;

	// エラー信号
	private static final int CV_INTERFACE_ERROR_SIGNAL_ENABLE		= 0;
	/**
	 * The same inverted convention for ErrorSignal: 0 is Valid and 1 is Invalid.
	 */
	private static final int CV_INTERFACE_ERROR_SIGNAL_DISABLE		= 1;

	// USB Power Save
	private static final int CV_USB_POWER_SAVE_ENABLE				= 0;
	/**
	 * USB power save is inverted too. 0 gives Valid and 1 gives Invalid, and any other position
	 * also gives Valid.
	 */
	private static final int CV_USB_POWER_SAVE_DISABLE				= 1;

	/**
	 * 設定情報の取得フラグ
	 * */
	public static final int FLAG_SET_CURRENT_USER					= 1;
	/**
	 * cmdType values for getPrinterControllSettingData. FLAG_SET_CURRENT_USER overwrites both the
	 * current and user-selected values. Any other value, such as FLAG_SET_CURRENT, refreshes only
	 * the current value.
	 */
	public static final int FLAG_SET_CURRENT						= 2;
	/**
	 * Switch bits are the ASCII characters '1' and '0', not the numbers 1 and 0.
	 * convertSpinnerPosition compares only against '0', so a raw byte 0x00 still becomes position
	 * 1.
	 */
	private static final byte MEMORY_SWITCH_BIT_ON = (byte)'1';
	public static final byte MEMORY_SWITCH_BIT_OFF = (byte)'0';

	/**
	 * ネットワークの印字制御設定
	 */
	public static final int STRING_AUTO_STATUS_NOTIFICATION = 11;			// Status自動復帰通知設定
	/**
	 * String codes passed to getPrinterControllSettingDataString to pick a choice list. An unknown
	 * code returns an empty string.
	 */
	public static final int STRING_DISPLAY_INTERFACE_SELECT = 27;			// 送り量設定の送信先
	public static final int STRING_BOF_DETECTOR_EFFECTIVE_FOR_PRINTING_STOP = 28;	// 印刷停止設定
	public static final int STRING_MSW_55_DESKTOP_MODE = 32;				// DesktopModeフラグ
	public static final int STRING_NEAR_END_SETTING = 33;					// ニアエンド設定

	/**
	 * Each code must be distinct, because getPrinterControllSettingDataString uses them as switch
	 * case labels and duplicate labels do not compile.
	 */
	public static final int STRING_COVER_OPEN_STATUS = 18;					// カバーオープンステータス
	public static final int STRING_ERROR_SIGNAL_OUTPUT = 19;				// エラー信号設定あり
	public static final int STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS = 20;	// 用紙停止位置
	public static final int STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS_MSW8_7 = 21;	// スリップ用紙停止位置

	public static final int STRING_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS = 23;	// スリップ写可状態用紙停止位置
	public static final int STRING_COVER_OPEN_DURING_PRINTING = 24;			// 印刷中Cover Open Error有効無効
	public static final int STRING_PREFEED_BEFORE_NEXT_PRINT = 25;			// 送り量設定あり

	public static final int STRING_ERROR_OCCURRENCE_ERROR_SIGNAL_OUTPUT = 29; // エラー発生後のエラー信号出力有無
	public static final int STRING_SLIP_PAPER_JAM_DETECTION = 30;			// 用紙ジャム検出有効無効
	public static final int STRING_OPERATION_WHEN_OPENING_RECEIPT_UNIT_DURING_PRINTING = 31;	// スリップ可写印刷中更紙時

	/**
	 * Interface-node keys for fBusyCondition and fSetBusyStatus. They are written in both the
	 * existing-node and the new-node branch of updateJSONNodeInterface.
	 */
	private static final String KEY_INTERFACE_BUSY_CONDITION = "BusyCondition";			// Busy Condition
	private static final String KEY_INTERFACE_BUSY_CANCEL_CONDITION = "BusyCancelCondition";	// Busy Cancel Condition
	/**
	 * プリンタ設定
	 */
	public static final int STRING_RECEIVE_BUFFER_CAPACITY = 1;			// 受信バッファ容量設定
	/**
	 * STRING_RECEIVE_BUFFER_CAPACITY selects MS1_2_RECEIVE_BUFFER_CAPACITY_LIST, whose positions
	 * follow fBuffCapacity, bit 1 of memory switch 1.
	 */
	public static final int STRING_BUSY_CONDITION = 2;						// 受信バッファフル(ビジー)ハンドシェーク設定
	public static final int STRING_DATA_PROC_ERROR = 3;						// データ受信中のエラー処理
	public static final int STRING_AUTO_LINE_FEED = 4;						// 自動ラインフィード設定
	public static final int STRING_CHINESE_CHAR_CODE = 5;					// 簡体中国語用文字コード
	public static final int STRING_POWER_SAVING_USB = 6;					// USB Power Save設定
	public static final int STRING_CANCEL_RECEIVE_BUFFER_BUSY = 7;			// 受信バッファフルキャンセル＆パワー投入再送送信設定
	public static final int STRING_PAPER_SENSORS = 8;						// 用紙エンドセンサ
	public static final int STRING_ERROR_SIGNAL_SETTING = 9;				// ERROR信号なし時の設定
	public static final int STRING_PAPER_NEAR_END_SENSOR = 10;				// サーマル印刷ニアエンドセンサ
	public static final int STRING_LOW_BATTERY_WARNING_SOUNDS = 12;			// プリンタブザー設定（電池切れ） Italy
	public static final int STRING_CHINESE_CHARACTER_PRINTING = 13;			// 中国簡体中文文字印刷
	public static final int STRING_WARNING_SOUNDS_FOR_HOST_DISCONNECTED = 14;	// プリンタブザー設定（ホスト断）
	public static final int STRING_STATUS_NO_PAPER_IS_DETECTED = 15;		// Paper End Status will be responded when paper empty is detected.
	public static final int STRING_SET_BUZZER_PAPER_END = 16;				// プリンタブザー設定（用紙切れ）
	public static final int STRING_ERROR_OCCURRENCE_WARNING_SOUNDS = 17;	// エラー発生時の警告音設定
	/**
	 * Code 22 selects MS8_7_POWER_CANCEL_RECEIVE_BUFFER_BUSY_LIST through the same dispatch
	 * switch.
	 */
	public static final int STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY = 22;	// パワー投入再送ビジーキャンセル頻度選択

	// 給電直後の123のプリンタ状態送信
	private static final String KEY_POWER_POWER_ON_NOTIFY = "PowerOnNotify";
	/**
	 * Code 26 selects MS1_1_POWER_ON_NOTIFY_LIST. The PowerOnNotify key above is written to the
	 * Power node by updateJSONNodePower.
	 */
	public static final int STRING_POWER_ON_NOTIFY = 26;						//  Send Power ON Notification

	/**
	 * Switch numbers given to the MSWSettings constructors. Before each write, the command path
	 * sets the same numbers again as literal bytes through setBySwitchNo.
	 */
	public static final byte MEMORY_SWITCH_1 = 0x1;
	private static final byte MEMORY_SWITCH_2 = 0x2;
	private static final byte MEMORY_SWITCH_5 = 0x5;
	private static final byte MEMORY_SWITCH_6 = 0x6;
	public static final byte MEMORY_SWITCH_8 = 0x8;

	/**
	 * コンストラクタ
	 * */
	public PrinterControlSettingData() {
		// Starting from setDefault gives every item current and user-selected position 0, so a new
		// object reports no change before any read.
		setDefault();
	}

	/**
	 * デフォルト値で初期化
	 * */
	public void setDefault() {
		// コンストラクタで初期化する項目を設定
		mPowerOnNotify.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fBuffCapacity.setCurrentPrinterInfo						(CV_VALUE_MSW_OFF);
		fBusyCondition.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fDataProcError.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fAutoLineFeed.setCurrentPrinterInfo						(CV_VALUE_MSW_OFF);
		fChineseCharaCode.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetUsbPowerSave.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetBusyStatus.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fPaperendSensor.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetErrorSignal.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		mPrefeedBeforeNextPrint.setCurrentPrinterInfo			(CV_VALUE_MSW_OFF);
		mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(CV_VALUE_MSW_OFF);
		mNearEndSetting.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fNearendSensor.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetNotification.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetBuzzerBattery.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fPaperEndStatus.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fSetBuzzerPaperEnd.setCurrentPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetBuzzerError.setCurrentPrinterInfo					(CV_VALUE_MSW_OFF);
		fOutputErrorSignal.setCurrentPrinterInfo				(CV_VALUE_MSW_OFF);
		fSpecificStatetPaperPosition.setCurrentPrinterInfo		(CV_VALUE_MSW_OFF);
		fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(CV_VALUE_MSW_OFF);

		// User-selected values are reset to the same 0 as the current values, so changeSettingData
		// returns false right after a reset. Enable flags are not touched here and keep whatever
		// setEnableData gave them.
		mPowerOnNotify.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fBuffCapacity.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fBusyCondition.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fDataProcError.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fAutoLineFeed.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fChineseCharaCode.setUserSelectedPrinterInfo			(CV_VALUE_MSW_OFF);
		fSetUsbPowerSave.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetBusyStatus.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fPaperendSensor.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetErrorSignal.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		mPrefeedBeforeNextPrint.setUserSelectedPrinterInfo		(CV_VALUE_MSW_OFF);
		mBOFDetectorEffectiveForPrintingStop.setUserSelectedPrinterInfo(CV_VALUE_MSW_OFF);
		mNearEndSetting.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fNearendSensor.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetNotification.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetBuzzerBattery.setUserSelectedPrinterInfo			(CV_VALUE_MSW_OFF);
		fPaperEndStatus.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fSetBuzzerPaperEnd.setUserSelectedPrinterInfo			(CV_VALUE_MSW_OFF);
		fSetBuzzerError.setUserSelectedPrinterInfo				(CV_VALUE_MSW_OFF);
		fOutputErrorSignal.setUserSelectedPrinterInfo			(CV_VALUE_MSW_OFF);
		fSpecificStatetPaperPosition.setUserSelectedPrinterInfo	(CV_VALUE_MSW_OFF);
		fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(CV_VALUE_MSW_OFF);

		// The eight raw MSW buffers are cleared to 0x00 bytes, not to the '0' character that
		// MEMORY_SWITCH_BIT_OFF holds.
		Arrays.fill(byMSW1, (byte)0x00);
		Arrays.fill(byMSW2, (byte)0x00);
		Arrays.fill(byMSW3, (byte)0x00);
		Arrays.fill(byMSW4, (byte)0x00);
		Arrays.fill(byMSW5, (byte)0x00);
		Arrays.fill(byMSW6, (byte)0x00);
		Arrays.fill(byMSW7, (byte)0x00);
		Arrays.fill(byMSW8, (byte)0x00);
	}

	/**
	 * 給電直後123のプリンタ状態送信(Power ON Notification) を設定する
	 * @param value 設定値
	 * */
	private void setPowerOnNotify(int value) {
		// Each private setter writes the same value into both the current and the user-selected
		// slot, so the item then counts as unchanged. They serve the FLAG_SET_CURRENT_USER load
		// and changeUserSelectedPrinterInfo, which discards edits.
		mPowerOnNotify.setCurrentPrinterInfo(value);
		mPowerOnNotify.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 受信バッファ容量 を設定する
	 * @param value 設定値
	 * */
	private void setBuffCapacity(int value) {
		fBuffCapacity.setCurrentPrinterInfo(value);
		fBuffCapacity.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 受信バッファフル(ビジー)ハンドシェーク に設定値を設定する
	 * @param value 設定値
	 * */
	private void setBusyCondition(int value) {
		fBusyCondition.setCurrentPrinterInfo(value);
		fBusyCondition.setUserSelectedPrinterInfo(value);
	}

	/**
	 * データ受信中のエラー処理 に設定値を設定する
	 * @param value 設定値
	 * */
	private void setDataProcError(int value) {
		fDataProcError.setCurrentPrinterInfo(value);
		fDataProcError.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 自動ラインフィード設定に設定値を設定する
	 * @param value 設定値
	 * */
	private void setAutoLineFeed(int value) {
		fAutoLineFeed.setCurrentPrinterInfo(value);
		fAutoLineFeed.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 簡体中国語用文字コード 設定値を設定する
	 * @param value 設定値
	 * */
	private void setChineseCharaCode(int value) {
		fChineseCharaCode.setCurrentPrinterInfo(value);
		fChineseCharaCode.setUserSelectedPrinterInfo(value);
	}

	/**
	 * USB Power Save 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetUsbPowerSave(int value) {
		fSetUsbPowerSave.setCurrentPrinterInfo(value);
		fSetUsbPowerSave.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 受信バッファフルキャンセル＆パワー投入再送送信設定 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetBusyStatus(int value) {
		fSetBusyStatus.setCurrentPrinterInfo(value);
		fSetBusyStatus.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 用紙エンドセンサ 設定値を設定する
	 * @param value 設定値
	 * */
	private void setPaperendSensor(int value) {
		fPaperendSensor.setCurrentPrinterInfo(value);
		fPaperendSensor.setUserSelectedPrinterInfo(value);
	}

	/**
	 * ERROR信号なし時の設定 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetErrorSignal(int value) {
		fSetErrorSignal.setCurrentPrinterInfo(value);
		fSetErrorSignal.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 送り量設定あり 設定値を設定する
	 * @param value 設定値
	 */
	private void setPrefeedBeforeNextPrint(int value) {
		mPrefeedBeforeNextPrint.setCurrentPrinterInfo(value);
		mPrefeedBeforeNextPrint.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 印刷停止設定 設定値を設定する
	 * @param value 設定値
	 */
	private void setBOFDetectorEffectiveForPrintingStop(int value) {
		mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(value);
		mBOFDetectorEffectiveForPrintingStop.setUserSelectedPrinterInfo(value);
	}

	/**
	 * ニアエンド設定 設定値を設定する
	 * @param value 設定値
	 */
	private void setNearEndSetting(int value) {
		mNearEndSetting.setCurrentPrinterInfo(value);
		mNearEndSetting.setUserSelectedPrinterInfo(value);
	}

	/**
	 * サーマル印刷ニアエンドセンサ 設定値を設定する
	 * @param value 設定値
	 * */
	private void setNearendSensor(int value) {
		fNearendSensor.setCurrentPrinterInfo(value);
		fNearendSensor.setUserSelectedPrinterInfo(value);
	}

	/**
	 * Status自動復帰通知設定 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetNotification(int value) {
		fSetNotification.setCurrentPrinterInfo(value);
		fSetNotification.setUserSelectedPrinterInfo(value);
	}

	/**
	 * プリンタブザー設定 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetBuzzerBattery(int value) {
		fSetBuzzerBattery.setCurrentPrinterInfo(value);
		fSetBuzzerBattery.setUserSelectedPrinterInfo(value);
	}

	/**
	 * ROLL紙エンド(外部フィーダ)検出時のSTATUS応答設定 設定値を設定する
	 * @param value 設定値
	 * */
	private void setPaperEndStatus(int value) {
		fPaperEndStatus.setCurrentPrinterInfo(value);
		fPaperEndStatus.setUserSelectedPrinterInfo(value);
	}

	/**
	 * プリンタブザー設定（用紙切れ） 設定値を設定
	 * @param value 設定値
	 * */
	private void setSetBuzzerPaperEnd(int value) {
		fSetBuzzerPaperEnd.setCurrentPrinterInfo(value);
		fSetBuzzerPaperEnd.setUserSelectedPrinterInfo(value);
	}

	/**
	 * プリンタブザー設定（エラー発生） 設定値を設定する
	 * @param value 設定値
	 * */
	private void setSetBuzzerError(int value) {
		fSetBuzzerError.setCurrentPrinterInfo(value);
		fSetBuzzerError.setUserSelectedPrinterInfo(value);
	}

	/**
	 * エラー信号設定あり 設定値を設定する
	 * @param value 設定値
	 * */
	private void setOutputErrorSignal(int value) {
		fOutputErrorSignal.setCurrentPrinterInfo(value);
		fOutputErrorSignal.setUserSelectedPrinterInfo(value);
	}

	/**
	 * ポジション用紙セット中のステータス情報生成 設定値を設定する
	 * @param value 設定値
	 * */
	public void setSpecificStatetPaperPosition(int value) {
		// The one public setter in this group. Calling it from outside also drops any pending edit
		// of this item, since both values become equal.
		fSpecificStatetPaperPosition.setCurrentPrinterInfo(value);
		fSpecificStatetPaperPosition.setUserSelectedPrinterInfo(value);
	}

	/**
	 * スリップ写可状態用紙停止位置 設定値を設定する
	 * @param value 設定値
	 */
	private void setSelectSpecificStatetPaperPosition(int value) {
		fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(value);
		fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(value);

	}

	/**
	 * 給電直後123のプリンタ状態送信(Power ON Notification) を取得する
	 * @return mPowerOnNotify
	 */
	public SettingItem getPowerOnNotify() {
		// Getters return the stored SettingItem itself, not a copy. A caller that sets its
		// user-selected value changes this object's state directly, which is how screen edits
		// reach changeSettingData and the command builder.
		return mPowerOnNotify;
	}

	/**
	 * 受信バッファ容量 を取得する
	 * @return fBuffCapacity
	 * */
	public SettingItem getfBuffCapacity() {
		return fBuffCapacity;
	}

	/**
	 * 受信バッファフル(ビジー)ハンドシェーク を取得する
	 * @return fBusyCondition
	 * */
	public SettingItem getfBusyCondition() {
		return fBusyCondition;
	}

	/**
	 * データ受信中のエラー処理 を取得する
	 * @return fDataProcError
	 * */
	public SettingItem getfDataProcError() {
		return fDataProcError;
	}

	/**
	 * 自動ラインフィード設定を取得する
	 * @return fAutoLineFeed
	 * */
	public SettingItem getfAutoLineFeed() {
		return fAutoLineFeed;
	}

	/**
	 * 簡体中国語用文字コード を取得する。
	 * @return fChineseCharaCode
	 * */
	public SettingItem getfChineseCharaCode() {
		return fChineseCharaCode;
	}

	/**
	 * USB Power Save を取得する
	 * @return fSetUsbPowerSave
	 * */
	public SettingItem getfSetUsbPowerSave() {
		return fSetUsbPowerSave;
	}

	/**
	 * 受信バッファフルキャンセル＆パワー投入再送送信設定 を取得する
	 * @return fSetBusyStatus
	 * */
	public SettingItem getfSetBusyStatus() {
		return fSetBusyStatus;
	}

	/**
	 * 用紙エンドセンサ を取得する
	 * @return fPaperendSensor
	 * */
	public SettingItem getfPaperendSensor() {
		return fPaperendSensor;
	}

	/**
	 * ERROR信号なし時の設定 を取得する
	 * @return fSetErrorSignal
	 * */
	public SettingItem getfSetErrorSignal() {
		return fSetErrorSignal;
	}

	/**
	 * サーマル印刷ニアエンドセンサ を取得する
	 * @return fNearendSensor
	 * */
	public SettingItem getfNearendSensor() {
		return fNearendSensor;
	}

	/**
	 * Status自動復帰通知設定 を取得する
	 * @return fSetNotification
	 * */
	public SettingItem getfSetNotification() {
		return fSetNotification;
	}

	/**
	 * プリンタブザー設定 を取得する
	 * @return fSetBuzzerBattery
	 * */
	public SettingItem getfSetBuzzerBattery() {
		return fSetBuzzerBattery;
	}

	/**
	 * プリンタブザー設定（用紙切れ） を取得する
	 * @return fSetBuzzerPaperEnd
	 * */
	public SettingItem getfSetBuzzerPaperEnd() {
		return fSetBuzzerPaperEnd;
	}

	/**
	 * プリンタブザー設定（エラー発生） を取得する
	 * @return fSetBuzzerError
	 * */
	public SettingItem getfSetBuzzerError() {
		return fSetBuzzerError;
	}

	/**
	 * ポジション用紙セット中のステータス情報生成 を取得する
	 * @return fSpecificStatetPaperPosition
	 * */
	public SettingItem getfSpecificStatetPaperPosition() {
		return fSpecificStatetPaperPosition;
	}

	/**
	 * エラー信号設定あり を取得する。
	 * @return fOutputErrorSignal
	 * */
	public SettingItem getfOutputErrorSignal() {
		return fOutputErrorSignal;
	}

	/**
	 * スリップ写可状態用紙停止位置 を取得する
	 * @return fSelectSpecificStatetPaperPosition
	 */
	public SettingItem getfSelectSpecificStatetPaperPosition() {
		return fSelectSpecificStatetPaperPosition;
	}

	/**
	 * ROLL紙エンド(外部フィーダ)検出時のSTATUS応答設定 を取得する。
	 * @return fPaperEndStatus
	 */
	public SettingItem getfPaperEndStatus() {
		return fPaperEndStatus;
	}

	/**
	 * 送り量設定あり設定値を取得する
	 * @return mPrefeedBeforeNextPrint
	 */
	public SettingItem getPrefeedBeforeNextPrint() {
		return mPrefeedBeforeNextPrint;
	}

	/**
	 * 印刷停止設定の設定値を取得する
	 * @return mBOFDetectorEffectiveForPrintingStop
	 */
	public SettingItem getBOFDetectorEffectiveForPrintingStop() {
		return mBOFDetectorEffectiveForPrintingStop;
	}

	/**
	 * ニアエンド設定の設定値を取得する
	 * @return mNearEndSetting
	 */
	public SettingItem getNearEndSetting() {
		return mNearEndSetting;
	}

	/**
	 * メモリスイッチを介してプリンタから情報を取得する
	 * 取得に失敗した場合はエラーコードを返し各値はデフォルトを使用する
	 * @param io EpsonIO
	 * @param cmdType FLAG_SET_CURRENT_USER or FLAG_SET_CURRENT
	 * @param printerName プリンタ名
	 * */
	public int getPrinterControllSettingData(EpsonIo io, int cmdType, String printerName,
			int PID, Context context) {
		// When the whole group is disabled, the read is skipped and 0 (success) is returned,
		// leaving every item as it was.
		if (super.isEnable() == false) {	//無効な場合は false が返却される
			return 0;
		}

		int iRet = 0;
		// New MSWSettings objects are built on each call. A switch that is not read keeps the bits
		// of a newly built object, and those bits are still converted and stored further down.
		MemorySwitchEngineLibBased mswEng = new MemorySwitchEngineLibBased();
		MSWSettings msw1 = new MSWSettings(MEMORY_SWITCH_1);
		MSWSettings msw2 = new MSWSettings(MEMORY_SWITCH_2);
		MSWSettings msw5 = new MSWSettings(MEMORY_SWITCH_5);
		MSWSettings msw6 = new MSWSettings(MEMORY_SWITCH_6);
		MSWSettings msw8 = new MSWSettings(MEMORY_SWITCH_8);

		// getMSW1SettingData may first disable one item for a specific model. It then reads switch
		// 1 only if any of its five items is still enabled.
		iRet = getMSW1SettingData(mswEng, io, context, msw1, printerName);
		// Any nonzero result returns at once, before any item is assigned, so a failed read leaves
		// every value unchanged. Every read here passes 220 as its first argument.
		if (iRet != 0) {return iRet;}

		// Switch 2 is read only for the Chinese character-code item, since no other item here
		// lives on it.
		if (fChineseCharaCode.isEnable()) {
			// 簡体中国語用文字コード
			iRet = mswEng.getMemorySwitch(220, msw2, io);
			if (iRet != 0) {return iRet;}
		}

		iRet = getMSW5SettingData(mswEng, io, context, msw5, printerName);
		if (iRet != 0) {return iRet;}

		// Switch 6 carries only the thermal near-end sensor item, so it is read only when that
		// item is enabled.
		if (fNearendSensor.isEnable()) {
			iRet = mswEng.getMemorySwitch(220, msw6, io);
			if (iRet != 0) {return iRet;}
		}

		// For PRINTER_NAME_U220, the enable flags of the battery buzzer and roll paper-end items
		// are replaced by command-support probes. They can be turned on or off here whatever
		// setEnableData set.
		if (printerName.equals(PRINTER_NAME_U220)) {
			MemorySwitchPrinterIDEngine mem = new MemorySwitchPrinterIDEngine(io, PID);
			// 電池切れ
			boolean flag = mem.isMemorySwitchCommandSupported(mem.createCommand((byte)0x73));
			fSetBuzzerBattery.setEnable(flag);
			// ROLL
			flag = mem.isMemorySwitchCommandSupported(mem.createCommand((byte)0x72));
			fPaperEndStatus.setEnable(flag);
		}
		// Switch 8 is read when any of its eight items is enabled. This check runs after the probe
		// above, so the probed flags count.
		if (fSetNotification.isEnable() || fSetBuzzerBattery.isEnable() || fPaperEndStatus.isEnable()
		|| fSetBuzzerPaperEnd.isEnable() || fSetBuzzerError.isEnable() || fOutputErrorSignal.isEnable() ||
				fSpecificStatetPaperPosition.isEnable() || fSelectSpecificStatetPaperPosition.isEnable()) {
			iRet = mswEng.getMemorySwitch(220, msw8, io);
			if (iRet != 0) {return iRet;}
		}
		// With FLAG_SET_CURRENT_USER both values are overwritten, which drops pending edits.
		// Example: the user picked 1 and the printer reports '0'; afterwards both values are 0 and
		// changeSettingData sees no change.
		if (cmdType == FLAG_SET_CURRENT_USER) {
			setPowerOnNotify					(convertSpinnerPosition(msw1.getByBit0()));
			setBuffCapacity						(convertSpinnerPosition(msw1.getByBit1()));
			setBusyCondition					(convertSpinnerPosition(msw1.getByBit2()));
			setDataProcError					(convertSpinnerPosition(msw1.getByBit3()));
			setAutoLineFeed						(convertSpinnerPosition(msw1.getByBit4()));
			setChineseCharaCode					(convertSpinnerPosition(msw2.getByBit2()));
			setSetUsbPowerSave					(convertSpinnerPosition(msw5.getByBit0()));
			setSetBusyStatus					(convertSpinnerPosition(msw5.getByBit1()));
			setPaperendSensor					(convertSpinnerPosition(msw5.getByBit2()));
			setSetErrorSignal					(convertSpinnerPosition(msw5.getByBit3()));
			setPrefeedBeforeNextPrint			(convertSpinnerPosition(msw5.getByBit4()));
			setBOFDetectorEffectiveForPrintingStop(convertSpinnerPosition(msw5.getByBit5()));
			setNearEndSetting					(convertSpinnerPosition(msw5.getByBit5()));
			setNearendSensor					(convertSpinnerPosition(msw6.getByBit0()));
			setSetNotification					(convertSpinnerPosition(msw8.getByBit0()));
			setSetBuzzerBattery					(convertSpinnerPosition(msw8.getByBit1()));
			setPaperEndStatus					(convertSpinnerPosition(msw8.getByBit2()));
			setSetBuzzerPaperEnd				(convertSpinnerPosition(msw8.getByBit3()));
			setSetBuzzerError					(convertSpinnerPosition(msw8.getByBit4()));
			setOutputErrorSignal				(convertSpinnerPosition(msw8.getByBit5()));
			setSpecificStatetPaperPosition		(convertSpinnerPosition(msw8.getByBit6()));
			setSelectSpecificStatetPaperPosition(convertSpinnerPosition(msw8.getByBit7()));
		} else {
			// Other cmdType values refresh only the current values. Example: the user picked 1 and
			// the printer reports '0'; current becomes 0, user-selected stays 1, and
			// changeSettingData reports a change if the item is enabled.
			mPowerOnNotify.setCurrentPrinterInfo				(convertSpinnerPosition(msw1.getByBit0()));
			fBuffCapacity.setCurrentPrinterInfo					(convertSpinnerPosition(msw1.getByBit1()));
			fBusyCondition.setCurrentPrinterInfo				(convertSpinnerPosition(msw1.getByBit2()));
			fDataProcError.setCurrentPrinterInfo				(convertSpinnerPosition(msw1.getByBit3()));
			fAutoLineFeed.setCurrentPrinterInfo					(convertSpinnerPosition(msw1.getByBit4()));
			fChineseCharaCode.setCurrentPrinterInfo				(convertSpinnerPosition(msw2.getByBit2()));
			fSetUsbPowerSave.setCurrentPrinterInfo				(convertSpinnerPosition(msw5.getByBit0()));
			fSetBusyStatus.setCurrentPrinterInfo				(convertSpinnerPosition(msw5.getByBit1()));
			fPaperendSensor.setCurrentPrinterInfo				(convertSpinnerPosition(msw5.getByBit2()));
			fSetErrorSignal.setCurrentPrinterInfo				(convertSpinnerPosition(msw5.getByBit3()));
			mPrefeedBeforeNextPrint.setCurrentPrinterInfo		(convertSpinnerPosition(msw5.getByBit4()));
			mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(convertSpinnerPosition(msw5.getByBit5()));
			mNearEndSetting.setCurrentPrinterInfo				(convertSpinnerPosition(msw5.getByBit5()));
			fNearendSensor.setCurrentPrinterInfo				(convertSpinnerPosition(msw6.getByBit0()));
			fSetNotification.setCurrentPrinterInfo				(convertSpinnerPosition(msw8.getByBit0()));
			fSetBuzzerBattery.setCurrentPrinterInfo				(convertSpinnerPosition(msw8.getByBit1()));
			fPaperEndStatus.setCurrentPrinterInfo				(convertSpinnerPosition(msw8.getByBit2()));
			fSetBuzzerPaperEnd.setCurrentPrinterInfo			(convertSpinnerPosition(msw8.getByBit3()));
			fSetBuzzerError.setCurrentPrinterInfo				(convertSpinnerPosition(msw8.getByBit4()));
			fOutputErrorSignal.setCurrentPrinterInfo			(convertSpinnerPosition(msw8.getByBit5()));
			fSpecificStatetPaperPosition.setCurrentPrinterInfo	(convertSpinnerPosition(msw8.getByBit6()));
			fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(convertSpinnerPosition(msw8.getByBit7()));
		}
		// iRet is always 0 here, because every nonzero result has already returned.
		return iRet;
	}

	/**
	 * Reads memory switch 1 into msw1 and returns the engine result, or 0 when no read is needed.
	 */
	private int getMSW1SettingData(MemorySwitchEngineLibBased mswEng, EpsonIo io, Context context,
			MSWSettings msw1, String printerName) {
		int iRet = 0;
		// For this one model name, the product type name stored in the printer JSON decides which
		// single item is disabled. Auto line feed is disabled when isSupportTypeName matches, busy
		// condition otherwise.
		if ("TM-T88VI".equals(printerName)) {
			if (isSupportTypeName(context) == true) {
				fAutoLineFeed.setEnable(false);
			} else {
				fBusyCondition.setEnable(false);
			}
		}
		// Only the read is gated here. With all five items disabled, msw1 stays as constructed and
		// 0 is returned.
		if (mPowerOnNotify.isEnable() || fBuffCapacity.isEnable() ||
				fBusyCondition.isEnable() || fDataProcError.isEnable() ||
				fAutoLineFeed.isEnable()
		) {
			iRet = mswEng.getMemorySwitch(220, msw1, io);
		}
		return iRet;
	}

	/**
	 * Adjusts the pre-feed and near-end enable flags, then reads switch 5 if any of its seven
	 * items remains enabled.
	 */
	private int getMSW5SettingData(MemorySwitchEngineLibBased mswEng, EpsonIo io, Context context,
			MSWSettings msw5, String printerName) {
		int iRet = 0;
		// Only an enabled pre-feed item is checked, so this step can turn it off but never on.
		if (mPrefeedBeforeNextPrint.isEnable()) {
			if (isSupportPreFeedBeforeNextPrint(context, printerName) == false) {
				// 送り量設定あり
				mPrefeedBeforeNextPrint.setEnable(false);
			}
		}
		// Near-end starts as enabled. For printers whose configuration supports
		// CheckNearEndSensor, it stays enabled only if the stored JSON has
		// PrinterSpec/Device/NearEndSensor; with no stored JSON it stays enabled. Example: if the
		// key is absent, isEnable becomes false and the item drops out of the read, the command
		// and the JSON.
		if (mNearEndSetting.isEnable()) {
			boolean isEnable = true;
			// ニアエンド設定
			if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName)
					.isSupport("CheckNearEndSensor")) {
				JSONData jSONData = ((TMUtilityApplication)context.getApplicationContext())
						.getPrinterSettingStore().getJsonData();
				if (jSONData != null) {
					isEnable = jSONData.isEnableKey("PrinterSpec/Device/NearEndSensor");
				}
			}
			mNearEndSetting.setEnable(isEnable);
		}
		// Includes the two items just adjusted, so a pre-feed or near-end item disabled above no
		// longer forces the read.
		if (fSetUsbPowerSave.isEnable() || fSetBusyStatus.isEnable() ||
			fPaperendSensor.isEnable() || fSetErrorSignal.isEnable() ||
			mPrefeedBeforeNextPrint.isEnable() || mBOFDetectorEffectiveForPrintingStop.isEnable() ||
			mNearEndSetting.isEnable() ) {
			iRet = mswEng.getMemorySwitch(220, msw5, io);
		}
		return iRet;
	}

	// 各機種でボタンの有効無効を設定する
	/**
	 * デバイスID毎の設定項目の有効/無効を設定
	 * @param deviceId
	 */
	public void setEnableDataSpecial(int deviceId) {
		// Runs apart from setEnableData. Calling setEnableData afterwards can turn
		// fOutputErrorSignal on again, because that method only ever passes true to child flags.
		switch(deviceId) {
		case DEVICEID_P60_RECEIPT:
			// P60のレシートの場合、OFFにする。
			fOutputErrorSignal.setEnable(false);
			break;
		case DEVICEID_P60_PEELER:
			break;
		default:
			break;
		}
	}
	/**
	 * 機種依存情報から項目毎の有効・無効を設定する
	 * @param printInfo 機種依存情報
	 * */
	public void setEnableData(PrinterDependentInfoData printInfo) {
		// A null printInfo returns at once and leaves every flag unchanged.
		if (printInfo == null) { return; }

		// The group flag comes from printInfo. When it is false, the child flags keep their
		// previous values, and the read and the command builder return 0 at once.
		super.setEnable(printInfo.isPrintingControlMemorySwitch());
		//有効データが存在しない（親項目が無効）なら以下は実行しない
		if (super.isEnable() == false){ return; }

		setEnableMSW1(printInfo);

		// Each child flag is set only inside a check that the same value is true. This method can
		// therefore enable items but never disable one: an item that printInfo reports as false
		// keeps its earlier flag.
		if (printInfo.isPrintingControlMemorySwitch2()
				&& printInfo.isPrintingControlMemorySwitch2_3()) {
			fChineseCharaCode.setEnable(printInfo.isPrintingControlMemorySwitch2_3());
		}

		setEnableMSW5(printInfo);

		setEnableMSW6(printInfo);

		// Switch 8 children follow the same pattern. Info flags 8_1 to 8_8 map to the items on
		// bits 0 to 7 of the switch 8 read.
		if (printInfo.isPrintingControlMemorySwitch8()) {
			if (printInfo.isPrintingControlMemorySwitch8_1()) {
				fSetNotification.setEnable(printInfo.isPrintingControlMemorySwitch8_1());
			}
			if (printInfo.isPrintingControlMemorySwitch8_2()) {
				fSetBuzzerBattery.setEnable(printInfo.isPrintingControlMemorySwitch8_2());
			}
			if (printInfo.isPrintingControlMemorySwitch8_3()) {
				fPaperEndStatus.setEnable(printInfo.isPrintingControlMemorySwitch8_3());
			}
			if (printInfo.isPrintingControlMemorySwitch8_4()) {
				fSetBuzzerPaperEnd.setEnable(printInfo.isPrintingControlMemorySwitch8_4());
			}
			if (printInfo.isPrintingControlMemorySwitch8_5()) {
				fSetBuzzerError.setEnable(printInfo.isPrintingControlMemorySwitch8_5());
			}
			if (printInfo.isPrintingControlMemorySwitch8_6()) {
				fOutputErrorSignal.setEnable(printInfo.isPrintingControlMemorySwitch8_6());
			}
			if (printInfo.isPrintingControlMemorySwitch8_7()) {
				fSpecificStatetPaperPosition.setEnable(printInfo.isPrintingControlMemorySwitch8_7());
			}
			if (printInfo.isPrintingControlMemorySwitch8_8()) {
				fSelectSpecificStatetPaperPosition.setEnable(printInfo.isPrintingControlMemorySwitch8_8());
			}
		}
	}

	/**
	 * Enables switch 1 items from printInfo. Like its sibling helpers, it only ever sets flags to
	 * true.
	 */
	private void setEnableMSW1(PrinterDependentInfoData printInfo) {
		if (printInfo.isPrintingControlMemorySwitch1()) {
			if (printInfo.isPrintingControlMemorySwitch1_1()) {
				mPowerOnNotify.setEnable(printInfo.isPrintingControlMemorySwitch1_1());
			}
			if (printInfo.isPrintingControlMemorySwitch1_2()) {
				fBuffCapacity.setEnable(printInfo.isPrintingControlMemorySwitch1_2());
			}
			if (printInfo.isPrintingControlMemorySwitch1_3()) {
				fBusyCondition.setEnable(printInfo.isPrintingControlMemorySwitch1_3());
			}
			if (printInfo.isPrintingControlMemorySwitch1_4()) {
				fDataProcError.setEnable(printInfo.isPrintingControlMemorySwitch1_4());
			}
			if (printInfo.isPrintingControlMemorySwitch1_5()) {
				fAutoLineFeed.setEnable(printInfo.isPrintingControlMemorySwitch1_5());
			}
		}
	}

	/**
	 * Switch 5 counterpart. The near-end item has its own info flag even though it shares bit 5
	 * with the BOF item.
	 */
	private void setEnableMSW5(PrinterDependentInfoData printInfo) {
		if (printInfo.isPrintingControlMemorySwitch5()) {
			if (printInfo.isPrintingControlMemorySwitch5_1()) {
				fSetUsbPowerSave.setEnable(printInfo.isPrintingControlMemorySwitch5_1());
			}
			if (printInfo.isPrintingControlMemorySwitch5_2()) {
				fSetBusyStatus.setEnable(printInfo.isPrintingControlMemorySwitch5_2());
			}
			if (printInfo.isPrintingControlMemorySwitch5_3()) {
				fPaperendSensor.setEnable(printInfo.isPrintingControlMemorySwitch5_3());
			}
			if (printInfo.isPrintingControlMemorySwitch5_4()) {
				fSetErrorSignal.setEnable(printInfo.isPrintingControlMemorySwitch5_4());
			}
			if (printInfo.isPrintingControlMemorySwitch5_5()) {
				mPrefeedBeforeNextPrint.setEnable(printInfo.isPrintingControlMemorySwitch5_5());
			}
			if (printInfo.isPrintingControlMemorySwitch5_6()) {
				mBOFDetectorEffectiveForPrintingStop.setEnable(printInfo.isPrintingControlMemorySwitch5_6());
			}
			if (printInfo.isPrintingControlMemorySwitch5_6_NearEndSetting()) {
				mNearEndSetting.setEnable(printInfo.isPrintingControlMemorySwitch5_6_NearEndSetting());
			}
		}
	}

	/**
	 * Switch 6 has one item, so there is one nested check.
	 */
	private void setEnableMSW6(PrinterDependentInfoData printInfo) {
		if (printInfo.isPrintingControlMemorySwitch6()) {
			if (printInfo.isPrintingControlMemorySwitch6_1()) {
				fNearendSensor.setEnable(printInfo.isPrintingControlMemorySwitch6_1());
			}
		}
	}

	/**
	 * メモリスイッチ設定用のコマンドを生成する
	 * @param cmdData コマンドの一時保存場所
	 * @return 生成結果（0は成功）
	 * */
	public int getPrinterControllSettingDataCommand(ArrayList<Byte> cmdData) {
		// When the group is disabled, nothing is added to cmdData and 0 is returned.
		if (super.isEnable() == false) {	//無効な場合は false が返却される
			return 0;
		}

		int iRet = 0;
		boolean isExecuteCmd = false;

		// New MSWSettings objects are built here, so bits of disabled items are left as
		// constructed and not taken from the last read.
		MemorySwitchEngineLibBased mswEng = new MemorySwitchEngineLibBased();
		MSWSettings msw1 = new MSWSettings(MEMORY_SWITCH_1);
		MSWSettings msw2 = new MSWSettings(MEMORY_SWITCH_2);
		MSWSettings msw5 = new MSWSettings(MEMORY_SWITCH_5);
		MSWSettings msw6 = new MSWSettings(MEMORY_SWITCH_6);
		MSWSettings msw8 = new MSWSettings(MEMORY_SWITCH_8);

		// isCreateMSW1CommandData fills bits 0 to 4 from the user-selected values and reports
		// whether any item was enabled. A switch with no enabled item produces no command.
		if (isCreateMSW1CommandData(msw1)) {
			msw1.setBySwitchNo((byte)0x01);
			// Every write here passes 221 as its first argument, as the reads pass 220. A nonzero
			// result stops the build: later switches are skipped and cmdData is not cleared.
			iRet = mswEng.setMemorySwitch(221, msw1, cmdData);
			if (iRet != 0) {return iRet;}		//コマンド生成に失敗するので以後の処理は必要なし
		}

		// 簡体中国語用文字コード
		if (fChineseCharaCode.isEnable()) {
			// Position 0 gives '0'. Any other position, 1 or larger, gives '1'.
			if (fChineseCharaCode.getUserSelectedPrinterInfo() == 0) {
				msw2.setByBit2(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw2.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (isExecuteCmd) {
			msw2.setBySwitchNo((byte)0x02);
			iRet = mswEng.setMemorySwitch(221, msw2, cmdData);
			if (iRet != 0) {return iRet;}		//コマンド生成に失敗するので以後の処理は必要なし
		}

		if (isCreateMSW5CommandData(msw5)) {
			msw5.setBySwitchNo((byte)0x05);
			iRet = mswEng.setMemorySwitch(221, msw5, cmdData);
			if (iRet != 0) {return iRet;}		//コマンド生成に失敗するので以後の処理は必要なし
		}

		// isExecuteCmd is reset before each switch, so a true left over from switch 2 cannot force
		// a switch 6 command.
		isExecuteCmd = false;
		if (fNearendSensor.isEnable()){
			if (fNearendSensor.getUserSelectedPrinterInfo() == 0){
				msw6.setByBit0(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw6.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (isExecuteCmd) {
			msw6.setBySwitchNo((byte)0x06);
			iRet = mswEng.setMemorySwitch(221, msw6, cmdData);
			if (iRet != 0) {return iRet;}		//コマンド生成に失敗するので以後の処理は必要なし
		}

		// Reset again. All eight switch 8 bits are collected into one command for that switch.
		isExecuteCmd = false;
		if (fSetNotification.isEnable()){
			if (fSetNotification.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit0(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fSetBuzzerBattery.isEnable()){
			if (fSetBuzzerBattery.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit1(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fPaperEndStatus.isEnable()){
			if (fPaperEndStatus.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit2(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fSetBuzzerPaperEnd.isEnable()){
			if (fSetBuzzerPaperEnd.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit3(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fSetBuzzerError.isEnable()){
			if (fSetBuzzerError.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit4(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit4(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fOutputErrorSignal.isEnable()){
			if (fOutputErrorSignal.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit5(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit5(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fSpecificStatetPaperPosition.isEnable()){
			if (fSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0){
				msw8.setByBit6(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit6(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}
		if (fSelectSpecificStatetPaperPosition.isEnable()) {
			if (fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0) {
				msw8.setByBit7(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw8.setByBit7(MEMORY_SWITCH_BIT_ON);
			}
			isExecuteCmd = true;
		}


		// Commands are built in switch order 1, 2, 5, 6, 8, each at most once.
		if (isExecuteCmd) {
			msw8.setBySwitchNo((byte)0x08);
			iRet = mswEng.setMemorySwitch(221, msw8, cmdData);
			if (iRet != 0) {return iRet;}		//コマンド生成に失敗するので以後の処理は必要なし
		}

		// Reached only when every attempted build returned 0.
		return iRet;
	}

	/**
	 * Returns true when at least one switch 1 item is enabled. Each enabled item's bit becomes '0'
	 * for user value 0 and '1' otherwise.
	 */
	private boolean isCreateMSW1CommandData(MSWSettings msw1) {
		boolean ret = false;
		if (mPowerOnNotify.isEnable()){
			if (mPowerOnNotify.getUserSelectedPrinterInfo() == 0){
				msw1.setByBit0(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw1.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fBuffCapacity.isEnable()){
			if (fBuffCapacity.getUserSelectedPrinterInfo() == 0){
				msw1.setByBit1(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw1.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fBusyCondition.isEnable()){
			if (fBusyCondition.getUserSelectedPrinterInfo() == 0){
				msw1.setByBit2(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw1.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fDataProcError.isEnable()){
			if (fDataProcError.getUserSelectedPrinterInfo() == 0){
				msw1.setByBit3(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw1.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fAutoLineFeed.isEnable()){
			if (fAutoLineFeed.getUserSelectedPrinterInfo() == 0){
				msw1.setByBit4(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw1.setByBit4(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Switch 5 counterpart, covering seven items over bits 0 to 5.
	 */
	private boolean isCreateMSW5CommandData(MSWSettings msw5) {
		boolean ret = false;
		if(fSetUsbPowerSave.isEnable()){
			if (fSetUsbPowerSave.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit0(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fSetBusyStatus.isEnable()){
			if (fSetBusyStatus.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit1(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fPaperendSensor.isEnable()){
			if (fPaperendSensor.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit2(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (fSetErrorSignal.isEnable()){
			if (fSetErrorSignal.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit3(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (mPrefeedBeforeNextPrint.isEnable()) {
			if (mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit4(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit4(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		if (mBOFDetectorEffectiveForPrintingStop.isEnable()) {
			if (mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit5(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit5(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		// Runs after the BOF item, so when both items are enabled, bit 5 ends up holding
		// mNearEndSetting's value.
		if (mNearEndSetting.isEnable()) {
			if (mNearEndSetting.getUserSelectedPrinterInfo() == 0){
				msw5.setByBit5(MEMORY_SWITCH_BIT_OFF);
			} else {
				msw5.setByBit5(MEMORY_SWITCH_BIT_ON);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 変更された設定情報があるかチェックする。
	 * @return 変更された設定情報があるかを返す。有りの場合はtrueが返る。
	 * */
	public boolean changeSettingData() {

		// Returns true at the first enabled item whose current and user-selected values differ.
		// Disabled items are skipped even when their values differ, and the group flag is not
		// checked.
		if (isChangeSettingDataMSW1()) {
			return true;
		}

		// The switch 2 check sits between the switch 1 and switch 5 helpers. The order only
		// decides which item ends the scan, not the result.
		if (fChineseCharaCode.isEnable()					&& (fChineseCharaCode.getCurrentPrinterInfo()					!= fChineseCharaCode.getUserSelectedPrinterInfo()					)){return true;}
		if (isChangeSettingDataMSW5()) {
			return true;
		}

		// The remaining items of switches 6 and 8, one comparison each, with the same rule of
		// skipping disabled items.
		if (fNearendSensor.isEnable()							&& (fNearendSensor.getCurrentPrinterInfo()							!= fNearendSensor.getUserSelectedPrinterInfo()							)){return true;}
		if (fSetNotification.isEnable()							&& (fSetNotification.getCurrentPrinterInfo()						!= fSetNotification.getUserSelectedPrinterInfo()						)){return true;}
		if (fSetBuzzerBattery.isEnable()						&& (fSetBuzzerBattery.getCurrentPrinterInfo()						!= fSetBuzzerBattery.getUserSelectedPrinterInfo()						)){return true;}
		if (fPaperEndStatus.isEnable() && (fPaperEndStatus.getCurrentPrinterInfo()						!= fPaperEndStatus.getUserSelectedPrinterInfo()							)){return true;}
		if (fSetBuzzerPaperEnd.isEnable()						&& (fSetBuzzerPaperEnd.getCurrentPrinterInfo()						!= fSetBuzzerPaperEnd.getUserSelectedPrinterInfo()						)){return true;}
		if (fSetBuzzerError.isEnable()							&& (fSetBuzzerError.getCurrentPrinterInfo()							!= fSetBuzzerError.getUserSelectedPrinterInfo()							)){return true;}
		if (fOutputErrorSignal.isEnable()						&& (fOutputErrorSignal.getCurrentPrinterInfo()						!= fOutputErrorSignal.getUserSelectedPrinterInfo()						)){return true;}
		if (fSpecificStatetPaperPosition.isEnable()				&& (fSpecificStatetPaperPosition.getCurrentPrinterInfo()			!= fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()			)){return true;}
		if (fSelectSpecificStatetPaperPosition.isEnable()		&& (fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo()		!= fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()		)){return true;}

		return false;
	}

	/**
	 * Switch 1 part of changeSettingData. It returns true as soon as one enabled item differs.
	 */
	private boolean isChangeSettingDataMSW1() {
		if (mPowerOnNotify.isEnable()						&& (mPowerOnNotify.getCurrentPrinterInfo()						!= mPowerOnNotify.getUserSelectedPrinterInfo()					)){return true;}
		if (fBuffCapacity.isEnable()							&& (fBuffCapacity.getCurrentPrinterInfo()							!= fBuffCapacity.getUserSelectedPrinterInfo()						)){return true;}
		if (fBusyCondition.isEnable()							&& (fBusyCondition.getCurrentPrinterInfo()							!= fBusyCondition.getUserSelectedPrinterInfo()						)){return true;}
		if (fDataProcError.isEnable()							&& (fDataProcError.getCurrentPrinterInfo()							!= fDataProcError.getUserSelectedPrinterInfo()						)){return true;}
		if (fAutoLineFeed.isEnable()							&& (fAutoLineFeed.getCurrentPrinterInfo()							!= fAutoLineFeed.getUserSelectedPrinterInfo()						)){return true;}
		return false;
	}

	/**
	 * Switch 5 part. Both bit-5 items are compared separately, each gated by its own enable flag.
	 */
	private boolean isChangeSettingDataMSW5() {
		if (fSetUsbPowerSave.isEnable()							&& (fSetUsbPowerSave.getCurrentPrinterInfo()						!= fSetUsbPowerSave.getUserSelectedPrinterInfo()					)){return true;}
		if (fSetBusyStatus.isEnable()							&& (fSetBusyStatus.getCurrentPrinterInfo()							!= fSetBusyStatus.getUserSelectedPrinterInfo()						)){return true;}
		if (fPaperendSensor.isEnable()							&& (fPaperendSensor.getCurrentPrinterInfo()							!= fPaperendSensor.getUserSelectedPrinterInfo()						)){return true;}
		if (fSetErrorSignal.isEnable()							&& (fSetErrorSignal.getCurrentPrinterInfo()							!= fSetErrorSignal.getUserSelectedPrinterInfo()						)){return true;}
		if (mPrefeedBeforeNextPrint.isEnable()					&& (mPrefeedBeforeNextPrint.getCurrentPrinterInfo()					!= mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()				)){return true;}
		if (mBOFDetectorEffectiveForPrintingStop.isEnable()		&& (mBOFDetectorEffectiveForPrintingStop.getCurrentPrinterInfo()	!= mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo()			)){return true;}
		if (mNearEndSetting.isEnable()							&& (mNearEndSetting.getCurrentPrinterInfo()							!= mNearEndSetting.getUserSelectedPrinterInfo()						)){return true;}
		return false;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}
	/**
	 * ユーザの情報をプリンタの情報に変更する
	 * */
	public void changeUserSelectedPrinterInfo() {

		// Copies each current value into the user-selected value for every item, enabled or not,
		// which drops all edits. changeSettingData then returns false.
		setPowerOnNotify					(mPowerOnNotify.getCurrentPrinterInfo());
		setBuffCapacity						(fBuffCapacity.getCurrentPrinterInfo());
		setBusyCondition					(fBusyCondition.getCurrentPrinterInfo());
		setDataProcError					(fDataProcError.getCurrentPrinterInfo());
		setAutoLineFeed						(fAutoLineFeed.getCurrentPrinterInfo());
		setChineseCharaCode					(fChineseCharaCode.getCurrentPrinterInfo());
		setSetUsbPowerSave					(fSetUsbPowerSave.getCurrentPrinterInfo());
		setSetBusyStatus					(fSetBusyStatus.getCurrentPrinterInfo());
		setPaperendSensor					(fPaperendSensor.getCurrentPrinterInfo());
		setSetErrorSignal					(fSetErrorSignal.getCurrentPrinterInfo());
		setPrefeedBeforeNextPrint			(mPrefeedBeforeNextPrint.getCurrentPrinterInfo());
		setBOFDetectorEffectiveForPrintingStop(mBOFDetectorEffectiveForPrintingStop.getCurrentPrinterInfo());
		setNearEndSetting					(mNearEndSetting.getCurrentPrinterInfo());
		setNearendSensor					(fNearendSensor.getCurrentPrinterInfo());
		setSetNotification					(fSetNotification.getCurrentPrinterInfo());
		setSetBuzzerBattery					(fSetBuzzerBattery.getCurrentPrinterInfo());
		setPaperEndStatus					(fPaperEndStatus.getCurrentPrinterInfo());
		setSetBuzzerPaperEnd				(fSetBuzzerPaperEnd.getCurrentPrinterInfo());
		setSetBuzzerError					(fSetBuzzerError.getCurrentPrinterInfo());
		setOutputErrorSignal				(fOutputErrorSignal.getCurrentPrinterInfo());
		setSpecificStatetPaperPosition		(fSpecificStatetPaperPosition.getCurrentPrinterInfo());
		setSelectSpecificStatetPaperPosition(fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo());
	}

	/**
	 * ユーザの選択情報を文字列で取得する
	 * @param code 取得したい文字列のコード
	 * @param position 選択肢の位置
	 * @param context Androidアプリケーション情報
	 * @return 文字列
	 * */
	public String getPrinterControllSettingDataString(int code, int position, Context context) {
		// Dispatches on the string code to the matching list getter. An unknown code returns an
		// empty string, while a position other than 0 or 1 throws from the array index.
		String ret = "";
		switch (code) {
		case STRING_RECEIVE_BUFFER_CAPACITY:ret = getReceiveBufferCapacityString(position, context);break;
		case STRING_BUSY_CONDITION:ret = getHandShakingString(position, context);break;
		case STRING_DATA_PROC_ERROR:ret = getDataReceptionErrorString(position, context);break;
		case STRING_AUTO_LINE_FEED:ret = getAutoLineFeedString(position, context);break;
		case STRING_CHINESE_CHAR_CODE:ret = getChineseCharaCodeString(position, context);break;
		case STRING_POWER_SAVING_USB:ret = getPowerSavingUsbString(position, context);break;
		case STRING_CANCEL_RECEIVE_BUFFER_BUSY:ret = getCancelReceiveBufferBusyString(position, context);break;
		case STRING_PAPER_SENSORS:ret = getPaperSensorsString(position, context);break;
		case STRING_ERROR_SIGNAL_SETTING:ret = getErrorSignalSettingString(position, context);break;
		case STRING_PAPER_NEAR_END_SENSOR:ret = getPaperNearendSensorString(position, context);break;
		case STRING_AUTO_STATUS_NOTIFICATION:ret = getAutoStatusNotificationString(position, context);break;
		case STRING_LOW_BATTERY_WARNING_SOUNDS:ret = getLowBatteryWarningSoundsString(position, context);break;
		case STRING_CHINESE_CHARACTER_PRINTING:ret = getChineseCharacterPrintingString(position, context);break;
		case STRING_WARNING_SOUNDS_FOR_HOST_DISCONNECTED:ret = getWarningSoundsForHostDisconnectedString(position, context);break;
		case STRING_STATUS_NO_PAPER_IS_DETECTED:ret = getStatusNoPaperDetectedString(position, context);break;
		case STRING_SET_BUZZER_PAPER_END:ret = getSetBuzzerPaperEndString(position, context);break;
		case STRING_ERROR_OCCURRENCE_WARNING_SOUNDS:ret = getErrorOccurrenceWarningSoundsString(position, context);break;
		case STRING_COVER_OPEN_STATUS:ret = getCoverOpenStatusString(position, context);break;
		case STRING_ERROR_SIGNAL_OUTPUT:ret = getErrorSignalOutputString(position, context);break;
		case STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS:ret = getPaperPositionAfterSpecificStatusString(position, context);break;
		case STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS_MSW8_7:ret = getPaperPositionAfterSpecificStatusMSW8_7String(position, context);break;
		case STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY:ret = getPowerCancelReceiveBufferBusyString(position, context);break;
		case STRING_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS:ret = getPCPaperSelectPositionAfterSpecificStatusString(position, context);break;
		case STRING_COVER_OPEN_DURING_PRINTING:ret = getCoverOpenDuringPrintingString(position, context);break;
		case STRING_PREFEED_BEFORE_NEXT_PRINT:ret = getPrefeedBeforeNextPrintString(position, context);break;
		case STRING_POWER_ON_NOTIFY:ret = getPowerOnNotifyString(position, context);break;
		case STRING_DISPLAY_INTERFACE_SELECT:ret = getDisplayInterfaceSelectString(position, context);break;
		case STRING_BOF_DETECTOR_EFFECTIVE_FOR_PRINTING_STOP:ret = getBOFDetectorEffectiveForPrintingStopString(position, context);break;
		case STRING_ERROR_OCCURRENCE_ERROR_SIGNAL_OUTPUT:ret = getErrorOccurrenceErrorSignalOutput(position, context);break;
		case STRING_SLIP_PAPER_JAM_DETECTION:ret = getSlipPaperJamDetection(position, context);break;
		case STRING_OPERATION_WHEN_OPENING_RECEIPT_UNIT_DURING_PRINTING:ret = getOperationWhenOpeningReceiptUnitDuringPrinting(position, context);break;
		case STRING_MSW_55_DESKTOP_MODE:ret = getDesktopModeString(position, context);break;
		case STRING_NEAR_END_SETTING:ret = getNearEndSettingString(position, context);break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * 給電直後123のプリンタ状態送信(Power On Notification)の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPowerOnNotifyString(int position, Context context) {
		// Example: position 1 returns the resource string at index 1, the send choice.
		return context.getResources().getString(MS1_1_POWER_ON_NOTIFY_LIST[position]);
	}

	/**
	 * 受信バッファ容量の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getReceiveBufferCapacityString(int position, Context context) {
		// Positions are those of fBuffCapacity, which holds 0 or 1 after any read.
		return context.getResources().getString(MS1_2_RECEIVE_BUFFER_CAPACITY_LIST[position]);
	}

	/**
	 * 受信バッファフル(ビジー)ハンドシェーク の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getHandShakingString(int position, Context context) {
		return context.getResources().getString(MS1_3_HANDSHAKING_LIST[position]);
	}

	/**
	 * データ受信中のエラー処理の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getDataReceptionErrorString(int position, Context context) {
		return context.getResources().getString(MS1_4_RECEPTION_ERROR_LIST[position]);
	}

	/**
	 * 自動ラインフィード設定の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getAutoLineFeedString(int position, Context context) {
		return context.getResources().getString(MS1_5_AUTO_LINE_FEED_LIST[position]);
	}

	/**
	 * 簡体中国語用文字コード の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getChineseCharaCodeString(int position, Context context) {
		return context.getResources().getString(MS2_3_CHINESE_CHAR_CODE_LIST[position]);
	}

	/**
	 * USB Power Save の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPowerSavingUsbString(int position, Context context) {
		// Same two-entry lookup. The Enabled text sits at 0, in line with the inverted USB
		// power-save JSON mapping.
		return context.getResources().getString(MS5_1_POWER_SAVING_USB_LIST[position]);
	}

	/**
	 * 受信バッファフルキャンセル＆パワー投入再送送信設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getCancelReceiveBufferBusyString(int position, Context context) {
		return context.getResources().getString(MS5_2_CANCEL_RECEIVE_BUFFER_BUSY_LIST[position]);
	}

	/**
	 * 用紙エンドセンサ の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPaperSensorsString(int position, Context context) {
		return context.getResources().getString(MS5_3_PAPER_SENSORS_LIST[position]);
	}

	/**
	 * ERROR信号なし時の設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getErrorSignalSettingString(int position, Context context) {
		return context.getResources().getString(MS5_4_ERROR_SIGNAL_SETTING_LIST[position]);
	}

	/**
	 * 送信先 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getDisplayInterfaceSelectString(int position, Context context) {
		// Reached with STRING_DISPLAY_INTERFACE_SELECT. No SettingItem here is named for it.
		return context.getResources().getString(MS5_5_DISPLAY_INTERFACE_SELECT_LIST[position]);
	}

	/**
	 * 印刷停止設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getBOFDetectorEffectiveForPrintingStopString(int position, Context context) {
		return context.getResources().getString(MS5_6_BOF_DETECTOR_EFFECTIVE_FOR_PRINTING_STOP_LIST[position]);
	}

	/**
	 * ニアエンド設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getNearEndSettingString(int position, Context context) {
		// Reached with STRING_NEAR_END_SETTING, using the positions of mNearEndSetting.
		return context.getResources().getString(MS5_6_NEAR_END_SETTING_LIST[position]);
	}

	/**
	 * サーマル印刷ニアエンドセンサ の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPaperNearendSensorString(int position, Context context) {
		// Reached with STRING_PAPER_NEAR_END_SENSOR for fNearendSensor, switch 6 bit 0.
		return context.getResources().getString(MS6_1_PAPER_NEAR_END_SENSOR_LIST[position]);
	}

	/**
	 * Status自動復帰通知設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getAutoStatusNotificationString(int position, Context context) {
		return context.getResources().getString(MS8_1_AUTO_STATUS_NOTIFICATION_LIST[position]);
	}

	/**
	 * プリンタブザー設定（電池切れ） の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getLowBatteryWarningSoundsString(int position, Context context) {
		return context.getResources().getString(MS8_2_LOW_BATTERY_WARNING_SOUNDS_LIST[position]);
	}

	/**
	 * 中国簡体中文文字印刷 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getChineseCharacterPrintingString(int position, Context context) {
		return context.getResources().getString(MS8_2_CHINESE_CHARACTER_PRINTTING_LIST[position]);
	}

	/**
	 * プリンタブザー設定（ホスト断） の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getWarningSoundsForHostDisconnectedString(int position, Context context) {
		return context.getResources().getString(MS8_3_WARNING_SOUNDS_FOR_HOST_DISCONNECTED_LIST[position]);
	}

	/**
	 * 用紙がない時の状態 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getStatusNoPaperDetectedString(int position, Context context) {
		return context.getResources().getString(MS8_3_STATUS_NO_PAPER_IS_DETECTED_LIST[position]);
	}

	/**
	 * プリンタブザー設定（用紙切れ） の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getSetBuzzerPaperEndString(int position, Context context) {
		return context.getResources().getString(MS8_4_SET_BUZZER_PAPER_END_LIST[position]);
	}

	/**
	 * エラー発生時の警告音設定 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getErrorOccurrenceWarningSoundsString(int position, Context context) {
		return context.getResources().getString(MS8_5_ERROR_OCCURRENCE_WARNING_SOUNDS_LIST[position]);
	}

	/**
	 * カバーオープンステータス の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getCoverOpenStatusString(int position, Context context) {
		return context.getResources().getString(MS8_5_COVER_OPEN_STATUS_LIST[position]);
	}

	/**
	 * エラー信号設定あり の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getErrorSignalOutputString(int position, Context context) {
		return context.getResources().getString(MS8_6_ERROR_SIGNAL_OUTPUT_LIST[position]);
	}

	/**
	 * 用紙停止位置 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPaperPositionAfterSpecificStatusString(int position, Context context) {
		return context.getResources().getString(MS8_6_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST[position]);
	}

	/**
	 * エラー発生後のエラー信号出力有無 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getErrorOccurrenceErrorSignalOutput(int position, Context context) {
		return context.getResources().getString(MS8_6_ERROR_OCCURRENCE_ERROR_SIGNAL_OUTPUT_LIST[position]);
	}

	/**
	 * ポジション用紙セット中のステータス情報生成 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPaperPositionAfterSpecificStatusMSW8_7String(int position, Context context) {
		return context.getResources().getString(MS8_7_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST[position]);
	}

	/**
	 * パワー投入再送ビジーキャンセル頻度選択 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPowerCancelReceiveBufferBusyString(int position, Context context) {
		return context.getResources().getString(MS8_7_POWER_CANCEL_RECEIVE_BUFFER_BUSY_LIST[position]);
	}

	/**
	 * 用紙ジャム検出 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getSlipPaperJamDetection(int position, Context context) {
		return context.getResources().getString(MS8_7_SLIP_PAPER_JAM_DETECTION_LIST[position]);
	}

	/**
	 * スリップ写可状態時用紙停止位置 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getPCPaperSelectPositionAfterSpecificStatusString(int position, Context context) {
		// Reached with STRING_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS. Index 0 is the
		// feed-position text and index 1 the cut-position text.
		return context.getResources().getString(MS8_8_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS_LIST[position]);
	}

	/**
	 * 可写印刷中更紙選択  の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getCoverOpenDuringPrintingString(int position, Context context) {
		return context.getResources().getString(MS8_8_COVER_OPEN_DURING_PRINTING_LIST[position]);
	}

	/**
	 * スリップ可写印刷中更紙時 の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 * */
	private String getOperationWhenOpeningReceiptUnitDuringPrinting(int position, Context context) {
		return context.getResources().getString(MS8_8_OPERATION_WHEN_OPENING_RECEIPT_UNIT_DURING_PRINTING_LIST[position]);
	}

	/**
	 * 送り量設定あり の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getPrefeedBeforeNextPrintString(int position, Context context) {
		return context.getResources().getString(MS5_5_PREFEED_BEFORE_NEXT_PRINT_LIST[position]);
	}

	/**
	 * DesktopModeフラグ の選択肢を取得する
	 * @param position 選択肢の位置
	 * @param context  Androidアプリケーション情報
	 * @return 文字列
	 */
	private String getDesktopModeString(int position, Context context) {
		// Reached only with STRING_MSW_55_DESKTOP_MODE.
		return context.getResources().getString(MSW_55_DESKTOP_MODE_LIST[position]);
	}

	/**
	 * Printers other than the two model names checked here are treated as supporting pre-feed. For
	 * those two, support requires the stored JSON to have a Setting/AutoCut node containing
	 * Pre-feedBeforeNextPrint.
	 */
	private boolean isSupportPreFeedBeforeNextPrint(Context context, String printerName) {
		boolean flag = true;
		if (("TM-m10").equals(printerName) || ("TM-m30").equals(printerName)) {
			// m10,m30の場合は、プリンタ設定JSONを見て制御する
			JSONData jSONData = ((TMUtilityApplication)context.getApplicationContext())
					.getPrinterSettingStore().getJsonData();
			// flag is reset to false, so an absent node or key means the feature is unsupported.
			flag = false;
			ArrayList<String> nodePath = new ArrayList<String>();
			nodePath.add("Setting");
			nodePath.add("AutoCut");
			JSONObject printObj = jSONData.getJSONObj(nodePath);
			if (null != printObj) {
				if (printObj.has("Pre-feedBeforeNextPrint")) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Reads PrinterSpec/Product/TypeName from the stored printer JSON and returns true only when
	 * it equals the one literal. A missing node or key, or a JSONException, leaves false.
	 */
	private boolean isSupportTypeName(Context context) {
		JSONData jSONData = ((TMUtilityApplication)context.getApplicationContext())
				.getPrinterSettingStore().getJsonData();
		ArrayList<String> nodePath = new ArrayList<String>();
		nodePath.add("PrinterSpec");
		nodePath.add("Product");
		JSONObject printObj = jSONData.getJSONObj(nodePath);
		boolean flag = false;
		if (null != printObj) {
			if (printObj.has("TypeName")) {
				try {
					flag = printObj.get("TypeName").equals("TM-T88VI-iHUB");
				} catch (JSONException e) {
				}
			}
		}
		return flag;
	}

	// JSON
	/**
	 * JSON:Printノードの更新
	 * @param jSONObj JSONObject
	 */
	private void updateJSONNodePrint( JSONObject jSONObj){
		// JSONの更新
		boolean isNewNodeAdded = false;
		// An existing Print node is edited in place. A new node is attached at the end even when
		// no key was written because all three items are disabled.
		try {
			JSONObject subNode = null;
			if( jSONObj.has(KEY_NODE_PRINT)== true){
				subNode = (JSONObject) jSONObj.get(KEY_NODE_PRINT);
			} else {
				subNode = new JSONObject();
				isNewNodeAdded = true;
			}

			if (mPrefeedBeforeNextPrint.isEnable()) {
				// Position 1 becomes ON, any other position OFF.
				subNode.put(KEY_PRINT_PRE_FEED,
						convertJsonValuePreFeed(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));
			}
			if (mNearEndSetting.isEnable()) {
				// 1 gives Enable; 0 and any other position give Disable.
				subNode.put(KEY_PRINT_NEAR_END_SETTING,
						convertDisableCVString(mNearEndSetting.getUserSelectedPrinterInfo()));
			}
			if (fNearendSensor.isEnable()) {
				subNode.put(KEY_PRINT_ROLL_PAPRE_NEAR_END_DETECTION,
						convertValidCVString(fNearendSensor.getUserSelectedPrinterInfo()));
			}
			if(isNewNodeAdded == true){
				// 新規ノードを追加（Json更新）
				jSONObj.put(KEY_NODE_PRINT, subNode);
			}
		} catch (JSONException e) {
			// JSON errors are printed and swallowed. Keys written before the error stay in the
			// tree.
			e.printStackTrace();
		}
	}

	/**
	 * JSON:IF制御の更新
	 * @param jSONObj JSONObject
	 */
	private void updateJSONNodeInterface( JSONObject jSONObj){
		// JSONの更新
		try {
			// For an existing Interface node, keys are updated in place and keys this class does
			// not write are left untouched.
			if(jSONObj.has(KEY_NODE_INTERFACE)== true){
				JSONObject subNode = (JSONObject) jSONObj.get(KEY_NODE_INTERFACE);
				// PowerSave goes into the existing USB node, or a new one, only when the item is
				// enabled.
				if (fSetUsbPowerSave.isEnable()) {
					// optJSONObject yields null when USB is missing or is not an object. A new
					// node is then built; otherwise the same node is modified and put back.
					JSONObject subUSBNode = subNode.optJSONObject(KEY_NODE_INTERFACE_USB);
					if (subUSBNode == null) {
						subUSBNode = new JSONObject();
					}
					subUSBNode.put(KEY_INTERFACE_USB_POWER_SAVE, convertPowerSaveCVString(fSetUsbPowerSave.getUserSelectedPrinterInfo()));
					subNode.put(KEY_NODE_INTERFACE_USB, subUSBNode);
				}

				// Inverted mapping: position 0 writes Valid.
				if (fPaperendSensor.isEnable()) {
					//	用紙エンドセンサ
					subNode.put(KEY_INTERFACE_PAPER_END_SIGNAL, convertPaperEndSignalCVString(fPaperendSensor.getUserSelectedPrinterInfo()));
				}
				if (fSetErrorSignal.isEnable()) {
					//	ERROR信号なし時の設定
					subNode.put(KEY_INTERFACE_ERROR_SIGNAL, convertErrorSignalCVString(fSetErrorSignal.getUserSelectedPrinterInfo()));
				}
				// 0 gives BufferFull+Offline and 1 gives BufferFull.
				if (fBusyCondition.isEnable()) {
					// 受信バッファフル(ビジー)ハンドシェーク設定
					subNode.put(KEY_INTERFACE_BUSY_CONDITION, convertBusyConditionCVString(fBusyCondition.getUserSelectedPrinterInfo()));
				}
				if (fOutputErrorSignal.isEnable()) {
					// エラー信号設定あり
					subNode.put(KEY_INTERFACE_ERROR_SIGNAL, convertErrorSignalCVString(fOutputErrorSignal.getUserSelectedPrinterInfo()));
				}
				// 1 gives 138byte; every other position gives 256byte.
				if (fSetBusyStatus.isEnable()) {
					// 受信バッファフルキャンセル＆パワー投入再送送信設定
					subNode.put(KEY_INTERFACE_BUSY_CANCEL_CONDITION, convertJsonValueBusyCancelCondition(fSetBusyStatus.getUserSelectedPrinterInfo()));
				}
			} else {
				// 新規ノードを追加（Json更新）
				JSONObject subNode = new JSONObject();
				// The new-node branch mirrors the branch above, except that the USB node is always
				// newly built.
				if (fSetUsbPowerSave.isEnable()) {
					JSONObject subUSBNode = new JSONObject();
					subUSBNode.put(KEY_INTERFACE_USB_POWER_SAVE, convertPowerSaveCVString(fSetUsbPowerSave.getUserSelectedPrinterInfo()));
					subNode.put(KEY_NODE_INTERFACE_USB, subUSBNode);
				}

				if (fPaperendSensor.isEnable()) {
					//	用紙エンドセンサ
					subNode.put(KEY_INTERFACE_PAPER_END_SIGNAL, convertPaperEndSignalCVString(fPaperendSensor.getUserSelectedPrinterInfo()));
				}
				if (fSetErrorSignal.isEnable()) {
					//	ERROR信号なし時の設定
					subNode.put(KEY_INTERFACE_ERROR_SIGNAL, convertErrorSignalCVString(fSetErrorSignal.getUserSelectedPrinterInfo()));
				}
				if (fBusyCondition.isEnable()) {
					// 受信バッファフル(ビジー)ハンドシェーク設定
					subNode.put(KEY_INTERFACE_BUSY_CONDITION, convertBusyConditionCVString(fBusyCondition.getUserSelectedPrinterInfo()));
				}
				if (fOutputErrorSignal.isEnable()) {
					// エラー信号設定あり
					subNode.put(KEY_INTERFACE_ERROR_SIGNAL, convertErrorSignalCVString(fOutputErrorSignal.getUserSelectedPrinterInfo()));
				}
				if (fSetBusyStatus.isEnable()) {
					// 受信バッファフルキャンセル＆パワー投入再送送信設定
					subNode.put(KEY_INTERFACE_BUSY_CANCEL_CONDITION, convertJsonValueBusyCancelCondition(fSetBusyStatus.getUserSelectedPrinterInfo()));
				}
				// The new Interface node is attached only when at least one key was written, so
				// disabled items never add an empty node.
				if (subNode.length() != 0) {
					// 新規ノードを追加（Json更新）
					jSONObj.put(KEY_NODE_INTERFACE, subNode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSON:Power制御の更新
	 * @param jSONObj JSONObject
	 */
	private void updateJSONNodePower(JSONObject jSONObj) {
		try {
			// An existing Power node is updated. A new one is created only when power-on
			// notification is enabled, so no empty Power node appears.
			if (jSONObj.has(KEY_NODE_POWER)== true) {	// 既存ノードの変更(Json更新)
				JSONObject object = (JSONObject) jSONObj.get(KEY_NODE_POWER);
				if (mPowerOnNotify.isEnable()) {
					object.put(KEY_POWER_POWER_ON_NOTIFY, convertValidCVString(mPowerOnNotify.getUserSelectedPrinterInfo()));
				}
			} else {// 新規ノードを追加(Json更新)
				JSONObject object = new JSONObject();
				if (mPowerOnNotify.isEnable()) {
					object.put(KEY_POWER_POWER_ON_NOTIFY, convertValidCVString(mPowerOnNotify.getUserSelectedPrinterInfo()));
					jSONObj.put(KEY_NODE_POWER, object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSON:CustomerDisplay制御の更新
	 * @param jSONObj JSONObject
	 */
	private void updateJSONNodeDMD(JSONObject jSONObj) {
		try {
			// UsableInterface is written from mPrefeedBeforeNextPrint's position. 0 gives
			// SerialOnly and 1 gives AllInterface.
			if (jSONObj.has(KEY_CUSTOMER_DISPLAY)== true){
				JSONObject object = (JSONObject) jSONObj.get(KEY_CUSTOMER_DISPLAY);
				if (mPrefeedBeforeNextPrint.isEnable()) {
					object.put(KEY_USABLE_INTER_FACE,
							convertUsableInterfaceCVString(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));
				}
			} else {
				JSONObject object = new JSONObject();
				if (mPrefeedBeforeNextPrint.isEnable()) {
					object.put(KEY_USABLE_INTER_FACE,
							convertUsableInterfaceCVString(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));
					jSONObj.put(KEY_CUSTOMER_DISPLAY, object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSON:Slip制御の更新
	 * @param jSONObj JSONObject
	 */
	private void updateJSONNodeSlip(JSONObject jSONObj) {
		try {
			// The Slip node is updated in place when present, with each key gated by its own item.
			if (jSONObj.has(KEY_NODE_SLIP)== true) {
				JSONObject object = (JSONObject) jSONObj.get(KEY_NODE_SLIP);
				if (mBOFDetectorEffectiveForPrintingStop.isEnable()) {
					// convertEnableCVString is inverted: position 0 writes Enabled and 1 writes
					// Disabled.
					object.put(KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR,
							convertEnableCVString(mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo()));
				}
				if (fSpecificStatetPaperPosition.isEnable()) {
					object.put(KEY_NODE_SLIP_PAPER_JAM_DETECTION,
							convertEnableCVString(fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
				}
				if (fSelectSpecificStatetPaperPosition.isEnable()) {
					object.put(KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING,
							convertRecieptUnitOpenWhilePrintingCVString(fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
				}
			} else {
				JSONObject object = new JSONObject();
				if (mBOFDetectorEffectiveForPrintingStop.isEnable()) {
					object.put(KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR,
							convertEnableCVString(mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo()));
				}
				if (fSpecificStatetPaperPosition.isEnable()) {
					object.put(KEY_NODE_SLIP_PAPER_JAM_DETECTION,
							convertEnableCVString(fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
				}
				if (fSelectSpecificStatetPaperPosition.isEnable()) {
					object.put(KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING,
							convertRecieptUnitOpenWhilePrintingCVString(fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
				}
				// A new Slip node is attached only when it received at least one key.
				if (object.length() != 0) {
					jSONObj.put(KEY_NODE_SLIP, object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// =======================================================
	/**
	 * TMiSettingSenderAtOnceInterface の実装
	 */
	/**
	  * 現在の情報を取得する各設定の固有処理。
	  * @param cxt アプリケーションの情報を保持しているクラス
	  * @return 取得結果（0は成功）
	  */
	@Override
	public int getCurrentPrinterInfomation(Context cxt) {
		// The application context must be a TMUtilityApplication. The I/O object comes from it,
		// and the printer name and device type come from saved preferences.
		EpsonIo io = ((TMUtilityApplication)cxt.getApplicationContext()).getIoObj();
		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(cxt.getApplicationContext());
		PrinterControlSettingData control = this;
		// FLAG_SET_CURRENT_USER makes this read reset both values, so pending edits are dropped.
		// The device type is passed as the PID argument used by the command-support probe.
		return control.getPrinterControllSettingData(io, FLAG_SET_CURRENT_USER,
				printerInfo.getPrinterName(),
				printerInfo.getDeviceType(), cxt);
	}

	/**
	 * 各設定ごとのJSONを生成する
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> cmdData) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> cmdData) {
		return 0;
	}

	/**
	 * 設定対象のJSONを更新する
	 */
	@Override
	public void updateJSONSettingData(JSONObject jSONObj) {
		// AutoCR is written in every case, with no enable check on fAutoLineFeed or on the group.
		try {
			if(jSONObj.has(KEY_NODE_COMMAND)== true){
				// 既存ノードの変更(Json更新)
				JSONObject subNode = (JSONObject) jSONObj.get(KEY_NODE_COMMAND);
				subNode.put(KEY_COMMAND_AUTO_CR,
						convertAutoLineFeedCVString(fAutoLineFeed.getUserSelectedPrinterInfo()));
			} else {
				// 新規ノードを追加(Json更新)
				JSONObject subNode = new JSONObject();
				subNode.put(KEY_COMMAND_AUTO_CR,
						convertAutoLineFeedCVString(fAutoLineFeed.getUserSelectedPrinterInfo()));
				jSONObj.put(KEY_NODE_COMMAND, subNode);
			}
			// Each node helper catches its own JSONException, so a failure in one still lets the
			// following helpers run. The outer catch covers only the Command node.
			updateJSONNodePrint(jSONObj);
			updateJSONNodeInterface(jSONObj);
			updateJSONNodePower(jSONObj);
			updateJSONNodeDMD(jSONObj);
			updateJSONNodeSlip(jSONObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MSWのバイト値をスピナーのポジションに変換
	 *
	 * @param current MSWのバイト値
	 */
	private int convertSpinnerPosition(byte current) {
		// Only '0' maps to position 0. '1', 0x00 or any other byte maps to 1.
		if (current == MEMORY_SWITCH_BIT_OFF) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を返す。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertAutoLineFeedCVString(int value) {
		// 1 gives Valid. 0 and any unexpected position give Invalid.
		switch(value){
		case CV_AUTO_LINE_FEED_DISABLE:
			return "Invalid";
		case CV_AUTO_LINE_FEED_ENABLE:
			return "Valid";
		default:
			return "Invalid";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertValidCVString(int value) {
		// Same mapping as the auto line feed converter. It is used for the power-on notification
		// and thermal near-end items.
		switch(value){
		case CV_VALUE_MSW_OFF:
			return "Invalid";
		case CV_VALUE_MSW_ON:
			return "Valid";
		default:
			return "Invalid";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertEnableCVString(int value) {
		// Inverted: 0 gives Enabled, 1 gives Disabled, and any other value gives Enabled.
		switch(value){
		case CV_VALUE_MSW_OFF:
			return "Enabled";
		case CV_VALUE_MSW_ON:
			return "Disabled";
		default:
			return "Enabled";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertDisableCVString(int value) {
		// Its strings are Enable and Disable, not the Enabled and Disabled used above. 0 or any
		// unexpected value gives Disable.
		switch(value){
		case CV_VALUE_MSW_OFF:
			return "Disable";
		case CV_VALUE_MSW_ON:
			return "Enable";
		default:
			return "Disable";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONを更新するための値に変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertUsableInterfaceCVString(int value) {
		// 0 and any value other than 1 give SerialOnly.
		if (value == 0) {
			return "SerialOnly";
		} else if (value == 1) {
			return "AllInterface";
		}
		return "SerialOnly";
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。パワーセーブUSB
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertPowerSaveCVString(int value) {
		// Inverted: 1 gives Invalid, while 0 and any other value give Valid.
		switch(value){
		case CV_USB_POWER_SAVE_DISABLE:
			return "Invalid";
		case CV_USB_POWER_SAVE_ENABLE:
			return "Valid";
		default:
			return "Valid";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertPaperEndSignalCVString(int value) {
		// 0 or any unexpected value gives Valid, and 1 gives Invalid.
		switch(value){
		case CV_INTERFACE_PAPER_END_SIGNAL_ENABLE:
			return "Valid";
		case CV_INTERFACE_PAPER_END_SIGNAL_DISABLE:
			return "Invalid";
		default:
			return "Valid";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertErrorSignalCVString(int value) {
		// Same inverted shape as the paper-end converter: 0 or any unexpected value gives Valid, 1
		// gives Invalid.
		switch(value){
		case CV_INTERFACE_ERROR_SIGNAL_ENABLE:
			return "Valid";
		case CV_INTERFACE_ERROR_SIGNAL_DISABLE:
			return "Invalid";
		default:
			return "Valid";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertBusyConditionCVString(int value) {
		// 0 or any unexpected value gives BufferFull+Offline, and 1 gives BufferFull.
		switch(value){
		case CV_VALUE_MSW_OFF:
			return "BufferFull+Offline";
		case CV_VALUE_MSW_ON:
			return "BufferFull";
		default:
			return "BufferFull+Offline";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONの値を変換する。
	 * @param value スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertRecieptUnitOpenWhilePrintingCVString(int value) {
		// 0 or any unexpected value gives Offline, and 1 gives RecoverableError.
		switch(value){
		case CV_VALUE_MSW_OFF:
			return "Offline";
		case CV_VALUE_MSW_ON:
			return "RecoverableError";
		default:
			return "Offline";
		}
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONを更新するための値に変換する。
	 * @param preFeedSettingValue スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertJsonValuePreFeed(int preFeedSettingValue) {
		// Only exactly 1 gives ON. 0, 2 or -1 all give OFF.
		String preFeedValue = "";
		if (1 == preFeedSettingValue) {
			preFeedValue = "ON";
		} else {
			preFeedValue = "OFF";
		}
		return preFeedValue;
	}

	/**
	 * プリンタから取得したスピナーのポジションを基にJSONを更新するための値に変換する。
	 * @param busyCancelConditionValue スピナーのポジション
	 * @return JSONノードに対する値変更文字列
	 */
	private String convertJsonValueBusyCancelCondition(int busyCancelConditionValue) {
		// Only exactly 1 gives 138byte. 0 or any other value gives 256byte.
		String cancelValue = "";
		if (1 == busyCancelConditionValue) {
			cancelValue = "138byte";
		} else {
			cancelValue = "256byte";
		}
		return cancelValue;

	}
}
