/*
 * Holds one printer's customize-value settings for a settings screen. Each setting is a SettinItem
 * that keeps the value last read from the printer, the value the user picked, the parameter code
 * used to read and write it, an enable flag and a list of choices. The constructor fills the items
 * with defaults through setDefault, setEnableData turns items on and builds their choice lists
 * from PrinterDependentInfoData, and getCustomizeValueSettingData reads the enabled items from the
 * printer through a port. changeSettingData compares the two values of each enabled item.
 * getCustomizeValueSettingDataCommand and getCustomizeValueCommand turn the user's picks into
 * command bytes, split between separate engines. The remaining helpers map stored numbers to
 * display labels and convert the manual resize rate between its integer form and a one-decimal
 * string.
 */
package com.epson.tmutility.util;

import android.content.Context;
import android.content.res.Resources;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.usersettings.CVInfo;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 * カスタマイズ設定情報.
 * <p>
 * プリンタのカスタマイズ設定値の情報を保持します。
 * </p>
 */
public class CustomizeValueSettingData extends ItemEntity {
    /**
     * Printer name given to the constructor. getDefaultValue uses it to look up the
     * PrinterConfiguration whose paper_width default replaces the 58 mm fallback, both in
     * setDefault and before each printer read.
     */
    private String mPrinterName = "";
    /**
     * プリンタ依存するCustomValueの変数
     */
    public static final int MAX_MIN = 60;            //Autopoweroffの最大の分：60分
    /**
     * Compared with getmDeviceID in getCustomizeValueSettingData, where either peeler ID presets
     * the 60 mm paper width. Also compared with the device type in setEnableDataSpecial, where
     * either peeler ID hides the paper width item.
     */
    public static final int DEVICEID_P60_PEELER = 105;   // P60 peeler model
    public static final int DEVICEID_P60II_PEELER = 145; // P60II peeler model
    public static final int DEVICEID_P60_RECEIPT = 74;   // P60 receipt model

    /**
     * Parameter codes for the first group of items. setDefault stores each one as the item's
     * customise value, which is later cast to byte and passed as the second argument both to
     * GetCustomValueSetting when reading and to SetCustomValueSetting when building the set
     * command. The largest code, 0x7A, still fits a signed byte, so the cast keeps every code as
     * written.
     */
    public static final int PARAM_A_PAPERWIDTH        = 0x03;
    public static final int PARAM_A_PRINTDENSITY      = 0x05;
    public static final int PARAM_A_PRINTSPEED        = 0x06;
    public static final int PARAM_A_POWERUNITCAPAVALUE= 0x62;
    public static final int PARAM_A_CULUMNMODEVALUE   = 0x0B;
    public static final int PARAM_A_MULTISTEPDENSITYVALUE = 0x75;
    public static final int PARAM_A_OFFLINEEXECUTE    = 0x0C;
    public static final int PARAM_A_AUTOPOWEROFF           = 0x74;
    public static final int PARAM_A_BATTERYCHARGEMODE      = 0x78;
    public static final int PARAM_A_BATTERYMOVEMENTMODE    = 0x7A;

    /**
     * 設定値の文字列を取得する項目のID
     */
    public static final int STRING_PAPERWIDTH      = 1;
    /**
     * IDs passed as nID to getCustomizeValueSettingDataString. This one has an empty case there,
     * so a column mode label request always returns an empty string.
     */
    public static final int STRING_CULUMNMODEVALUE = 2;
    public static final int STRING_PRINTDENSITY    = 3;
    public static final int STRING_PRINTSPEED      = 4;
    public static final int STRING_MULTISTEPDENSITYVALUE = 5;
    public static final int STRING_POWERUNITCAPAVALUE    = 6;
    public static final int STRING_OFFLINEEXECUTE  = 7;

    /**
     * These three IDs lead to helpers that index a label table directly with the stored value. The
     * value must therefore be a valid index there: 0 to 60 for auto power off, and 0 or 1 for the
     * two battery modes.
     */
    public static final int STRING_AUTOPOWEROFF           = 8;
    public static final int STRING_BATTERYCHARGEMODE      = 9;
    public static final int STRING_BATTERYMOVEMENTMODE    = 10;

    /**
     * 以下、Black Mark Device対応用の項目ID
     */
    public static final int STRING_GRAPHIC_DATA_RESIZE    = 11;
    /**
     * The graphic data and black mark IDs also lead to direct table lookups. The algorithm accepts
     * 0 to 3, and the cover close and feed switch items accept 0 or 1.
     */
    public static final int STRING_GRAPHIC_DATA_ALGORITHM = 12;
    public static final int STRING_BLACKMARK_COVERCOLSE   = 13;
    public static final int STRING_BLACKMARK_FEED_SWITCH  = 14;

    /**
     * 以下、Special Function変更項目
     */
    public static final int STRING_POWER_LED_INDICATOR = 15;
    /**
     * Unlike the other table lookups, the multiple language label goes through a switch. Stored
     * values other than 2 show the southern Asia label instead of failing.
     */
    public static final int STRING_MULTIPLE_LANGUAGE   = 16;

    /**
     * 紙幅 58mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_58      = 2;
    /**
     * 紙幅 60mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_60      = 3;
    /**
     * 紙幅 69.5mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_69_5    = 4;
    /**
     * 紙幅 76mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_76      = 5;
    /**
     * 紙幅 80mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_80      = 6;
    /**
     * 紙幅 82.5mm.
     *
     */
    public static final int TMUTL_PAPERWIDTH_82_5    = 7;

    // Default manual resize value and its valid range
    public static final int TMUTL_GD_RESIZE_MANUAL_DEFAULT = 1000;
    /**
     * Inclusive range that parseInputValueDecimalPointResizeString accepts. Values are ten times
     * the displayed number, so 500 to 2000 shows as 50.0 to 200.0, and the default 1000 shows as
     * 100.0.
     */
    public static final int resizeValidMax = 2000;
    /**
     * Anything below this, such as 499, makes the formatter return an empty string.
     * parseInputStringToResizeValue does not check this range, so text such as 20.0 converts to
     * 200 without complaint.
     */
    public static final int resizeValidMin = 500;

    // -----<Automatic Power Off Time>-----
    private static final int[] AUTOPOWEROFF_LIST  = {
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
    // -----<Battery Charge Mode>-----
    private static final int[] BATTERYCHARGEMODE_LIST  = {
        R.string.PC_Battery_Charge_Mode1,
        R.string.PC_Battery_Charge_Mode2,
    };
    // -----<Low-battery Operation Mode>-----
    private static final int[] BATTERYMOVEMENTMODE_LIST  = {
        R.string.PC_Battery_Low_Mode1,
        R.string.PC_Battery_Low_Mode2,
    };
    // -----<Execute Offline Command>-----
    private static final int[] OFFLINEEXECUTE_LIST = {
        R.string.PC_Offline_Command_Execute_Disabled,
        R.string.PC_Offline_Command_Execute_Enabled,
    };

    /**
     * カスタマイズ値挿入の中フラグ、現在のプリンタ設定値.
     */
    public static final int FLAG_SET_CURRENT = 2;
    /**
     * カスタマイズ値挿入の中フラグ、ユーザーが選択されたプリンタ設定値.
     */
    public static final int FLAG_SET_CURRENT_USER = 1;

    /**
    * 印刷密度の選択、DIPスイッチの設定に従う.
    */
    public static final int TMUTL_PRINTDENSITY_DSW     = 100;

    /**
    * 印刷密度の選択、level1
    */
    public static final int TMUTL_PRINTDENSITY_LEVEL1   = 65530;

    /**
     * 印刷密度の選択、level2
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL2  = 65531;

    /**
    * 印刷密度の選択、level3.
    */
    public static final int TMUTL_PRINTDENSITY_LEVEL3 = 65532;

    /**
    * 印刷密度の選択、level4.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL4 = 65533;

    /**
     * 印刷密度の選択、level5.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL5 = 65534;

    /**
     * 印刷密度の選択、level6.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL6 = 65535;

    /**
     * 印刷密度の選択、level7.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL7 = 0;

    /**
     * 印刷密度の選択、level8.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL8 = 1;

    /**
     * 印刷密度の選択、level9.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL9 = 2;

    /**
     * 印刷密度の選択、level10.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL10 = 3;

    /**
     * 印刷密度の選択、level11.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL11 = 4;

    /**
     * 印刷密度の選択、level12.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL12 = 5;

    /**
     * 印刷密度の選択、level13.
     */
    public static final int TMUTL_PRINTDENSITY_LEVEL13 = 6;

    /**
    * 印刷スピードの選択、級別１
    * <p>
    * (遅い)
    * </p>
    */
    public static final int TMUTL_PRINTSPEED_LEVEL1   = 1;

    /**
    * 印刷スピードの選択、級別２
    */
    public static final int TMUTL_PRINTSPEED_LEVEL2  = 2;

    /**
    * 印刷スピードの選択、級別３
    */
    public static final int TMUTL_PRINTSPEED_LEVEL3 = 3;

    /**
    * 印刷スピードの選択、級別４
    */
    public static final int TMUTL_PRINTSPEED_LEVEL4 = 4;

    /**
    * 印刷スピードの選択、級別５
    */
    public static final int TMUTL_PRINTSPEED_LEVEL5 = 5;

    /**
    * 印刷スピードの選択、級別６
    */
    public static final int TMUTL_PRINTSPEED_LEVEL6 = 6;

    /**
    * 印刷スピードの選択、級別７
    */
    public static final int TMUTL_PRINTSPEED_LEVEL7 = 7;

    /**
    * 印刷スピードの選択、級別８
    */
    public static final int TMUTL_PRINTSPEED_LEVEL8 = 8;

    /**
     * 印刷スピードの選択、級別９
     */
    public static final int TMUTL_PRINTSPEED_LEVEL9 = 9;

    /**
     * 印刷スピードの選択、級別１０
     */
    public static final int TMUTL_PRINTSPEED_LEVEL10 = 10;

    /**
     * 印刷スピードの選択、級別１１
     */
    public static final int TMUTL_PRINTSPEED_LEVEL11 = 11;

    /**
     * 印刷スピードの選択、級別１２
     */
    public static final int TMUTL_PRINTSPEED_LEVEL12 = 12;

    /**
     * 印刷スピードの選択、級別１３（速い）
     */
    public static final int TMUTL_PRINTSPEED_LEVEL13 = 13;

    /**
    * 電源供給量の選択、Level1
    */
    public static final int TMUTL_POPER_UNIT_CAPA_LEVEL1 = 0;

    /**
    * 電源供給量の選択、Level２
    */
    public static final int TMUTL_POPER_UNIT_CAPA_LEVEL2 = 1;

    /**
    * 電源供給量の選択、Level３
    */
    public static final int TMUTL_POPER_UNIT_CAPA_LEVEL3 = 2;

    /**
     * Offline Charactersの実行.
     */
    public static final int TMUTL_OFFLINE_EXECUTE_ENABLE  = 1;
    /**
     * The offline execute values also work as indexes into OFFLINEEXECUTE_LIST: 0 picks the
     * disabled label and 1 picks the enabled label.
     */
    public static final int TMUTL_OFFLINE_EXECUTE_DISABLE = 0;

    /**
     * 列数 (Column Mode)
     */
    public static final int TMUTL_COLUMNMODE_42C = 1;
    /**
     * Column mode has only two stored values. Both 42-column choices store 1, and the 45- and
     * 48-column choices all store 0, so the choice list built in setEnableData can hold several
     * entries with the same value.
     */
    public static final int TMUTL_COLUMNMODE_NORMAL = 0;

    /**
     * 複数レベルプリント密度 level1.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1 = 65530;

    /**
     * 複数レベルプリント密度 level2.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2 = 65531;

    /**
     * 複数レベルプリント密度 level3.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3 = 65532;

    /**
     * 複数レベルプリント密度 level4.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4 = 65533;

    /**
     * 複数レベルプリント密度 level5.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5 = 65534;

    /**
     * 複数レベルプリント密度 level6.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6 = 65535;

    /**
     * 複数レベルプリント密度 level7.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7 = 0;

    /**
     * 複数レベルプリント密度 level8.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8 = 1;

    /**
     * 複数レベルプリント密度 level9.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9 = 2;

    /**
     * 複数レベルプリント密度 level10.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10 = 3;

    /**
     * 複数レベルプリント密度 level11.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11 = 4;

    /**
     * 複数レベルプリント密度 level12.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12 = 5;

    /**
     * 複数レベルプリント密度 level13.
     */

    public static final int TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13 = 6;

    /**
     * GDカスタムパラメータ
     * 自動縮小
     */
    public static final int TMUTL_GD_RESIZE_AUTO = 1;

    /**
     * リサイズなし
     */
    public static final int TMUTL_GD_NO_RESEIZE = 0;

    /**
     * 倍率指定
     */
    public static final int TMUTL_GD_RESIZE_MANUAL = 2;

    /**
     * アルゴリズムパラメータ
     * 一般的な間引き
     */
    public static final int TMUTL_GD_ALGORITHM_THINNING = 0;

    /**
     * アルゴリズムパラメータ
     * 近傍法
     */
    public static final int TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR = 1;

    /**
     * アルゴリズムパラメータ
     * 二直線法
     */
    public static final int TMUTL_GD_ALGORITHM_BILINEAR = 2;

    /**
     * アルゴリズムパラメータ
     * 三次補間法
     */
    public static final int TMUTL_GD_ALGORITHM_BICUBIC = 3;

    /**
     * BlackMarkパラメータ
     * カバークローズ時用
     * 動作なし
     */
    public static final int TMUTL_BM_RECEIPT_COVER_CLOSE_NO = 0;

    /**
     * BlackMarkパラメータ
     * カバークローズ時用
     * オートカット
     */
    public static final int TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT = 1;

    /**
     * BlackMarkパラメータ
     * フィードスイッチ用
     * 紙送り
     */
    public static final int TMUTL_BM_RECEIPT_FEED_SW_FEED = 0;

    /**
     * BlackMarkパラメータ
     * フィードスイッチ用
     * オートカット
     */
    public static final int TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT = 1;

    /**
     * Multiple languageパラメータ
     * 南アジア版
     */
    public static final int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA = 1;
    /**
     * Index into MULTIPLE_LANGUAGE_LIST for the southern Asia label. The stored value 1 and the
     * table index 0 differ, which is why getMultipleLanguageString maps through a switch instead
     * of indexing directly.
     */
    public static final int TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION = 0;

    /**
     * Multiple languageパラメータ
     * 中国語版
     */
    public static final int TMUTL_MULTIPLE_LANGUAGE_CHINESE = 2;
    /**
     * Chinese is stored as 2 and shown from index 1, one below its stored value.
     */
    public static final int TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION = 1;

    /**
     * Power LED indicator パラメータ
     * 無効
     */
    public static final int TMUTL_LED_INDICATOR_DISABLE = 0;
    /**
     * Power LED indicator パラメータ
     * 有効
     */
    public static final int TMUTL_LED_INDICATOR_ENABLE = 1;

    /**
     * Set to true by setEnableData when the printer offers the 57.5 mm (v2) width. That choice
     * stores the same value 2 as 58 mm, so getPaperWidthString reads this flag to label value 2 as
     * 57.5 mm. Once true, it stays true for this object.
     */
    private boolean bPrintingControlPaperWidth57_5_v2 = false;

    /**
     * Each SettinItem holds the current printer value, the user's pick, the parameter code, an
     * enable flag and a choice list. These items are created with the object, and setDefault fills
     * them before setEnableData or a printer read touches them.
     */
    SettinItem nPaperWidth = new SettinItem();
    SettinItem nPrintDensity = new SettinItem();
    SettinItem nPrintSpeed = new SettinItem();
    SettinItem nPowerUnitCapaValue = new SettinItem();
    SettinItem nCulumnModeValue = new SettinItem();
    SettinItem nMultiStepDensityValue = new SettinItem();
    SettinItem nOfflineExecute = new SettinItem();
    /**
     * Reachable only through its getter and setter. setDefault, the printer read, the command
     * builders and the comparison all skip it, so its code and values stay as a fresh SettinItem
     * leaves them.
     */
    SettinItem nNVLogo180dpiEmuMode = new SettinItem();
    SettinItem nAutoPowerOff = new SettinItem();
    SettinItem nBatteryChargeMode = new SettinItem();
    SettinItem nBatteryMovementMode = new SettinItem();

    /*
     * 以下はBlackMark対応のCustomValue変数
     */
    SettinItem mGDResize = null; //カスタムデータ Graphic data resizing
    /**
     * Like the resize item, these start as null and are created in the constructor before
     * setDefault runs, because setDefault calls setters on them. Their codes 70, 71, 73, 117 and
     * 118 are the same bytes that getCustomizeValueSettingData reads with and that
     * getCommandParameter writes with.
     */
    SettinItem mGDAlgorithm = null; //カスタムデータ Algorithm for graphic data
    SettinItem mGDManualResize = null; //カスタムデータ (Customize Setting) Value of resizing
    SettinItem mGDBMReceiptCoverClose = null; // カスタムデータ (Customize Setting) Cover close in receipt
    SettinItem mGDBMReceiptFeedSW = null; // カスタムデータ (Customize Setting) SW operation in receipt
    /*
     * Special Function変更項目
     */
    SettinItem mMultipleLanguage = null; // カスタムデータ (Customize Setting) Multiple languages
    /**
     * The power LED uses code 22 and is read only from printers whose packaged interfaces include
     * Network. Multiple language is read through SpecificCustomizeValueEngine with code 1 instead
     * of the customize value engine.
     */
    SettinItem mPowerLED = null; //カスタムデータ (Customize Setting) Power LED indicator

    /**
     * Built anew during each getCustomizeValueSettingData call from the port and the stored
     * printer info. isCustomizeValueSupportde and getPrinterValue use it, and while it is null
     * they report unsupported or return 1.
     */
    private CustomizeValueEngine mCustomizeValueEngine = null;
    /**
     * Built in the same call, after the customize value reads. isSpesicicCustomizeValueSupport and
     * getSpecificPrinterValue depend on it in the same null-guarded way.
     */
    private SpecificCustomizeValueEngine mSpecifiedCustomizeValueEngine = null;

    /**
     * Taken from the application's printer setting store only when getCustomizeValueSettingData
     * receives a non-null context. The device ID, printer name and paper width checks read it, and
     * so does the power LED step, which takes its packaged interface list.
     */
    private PrinterInfomationData mPrinterInfomationData = null;

    /**
     * 全てのパラメータが設定が初期化され、カスタマイズ設定情報.
     * @param printerName 初期化の場合にDefaultの値を読むためのプリンタ名
     */
    public CustomizeValueSettingData(String printerName){
			// The name must be stored before setDefault runs, because setDefault asks
			// getDefaultValue for the paper width, and that lookup finds the configuration by this
			// name.
			super();
			//プリンタ名保存
			mPrinterName = printerName;

			//BlackMark用にSetting項目を追加
	    mGDResize = new SettinItem();
	    // These items must exist before the setDefault call at the end of the constructor; each is
	    // given its value and code there.
	    mGDAlgorithm = new SettinItem();
	    mGDManualResize = new SettinItem();
	    mGDBMReceiptCoverClose = new SettinItem();
	    mGDBMReceiptFeedSW = new SettinItem();

			//Special Function関連
			mMultipleLanguage = new SettinItem();
			mPowerLED = new SettinItem();

			//各パラメータをデフォルト値で初期化
			setDefault();
    }

    /**
     * 各パラメータにデフォルト値を設定します.
     */
    public void setDefault(){
        // Paper width falls back to value 2 (58 mm) and is replaced by the configuration's
        // paper_width when one exists. For example, a configured "6" makes the default value 6,
        // the 80 mm code.
        int deafauld_value = TMUTL_PAPERWIDTH_58; //デフォルト値が「58」

        // 参照先のConfigurationに「paper_width」の設定があれば、デフォルトはこのパラメータの値に
        //   上書きします。
        int[] init_value = getDefaultValue(3); // 3: paper width
        // A null array means there is no configuration or no paper_width entry. A configured 0
        // still arrives as a one-element array and is used as the default.
        if (null != init_value) {
        	deafauld_value = init_value[0];
        }

        // Each setter writes the same value to both the current and the user side, so right after
        // setDefault changeSettingData finds no difference. The following line stores the
        // parameter code used later for reading and writing that item.
        setPaperWidth(deafauld_value);       // Paper Width
        nPaperWidth.setCustomiseValue(PARAM_A_PAPERWIDTH);

        setCulumnModeValue(TMUTL_COLUMNMODE_NORMAL); // Column Mode
        nCulumnModeValue.setCustomiseValue(PARAM_A_CULUMNMODEVALUE);

        // Level 7 is stored as 0. The density levels run from 65530 to 65535 for levels 1 to 6 and
        // from 0 to 6 for levels 7 to 13; read as 16-bit two's complement, these are -6 to 6
        // around the middle level.
        setPrintDensity(TMUTL_PRINTDENSITY_LEVEL7);  // Print Density
        nPrintDensity.setCustomiseValue(PARAM_A_PRINTDENSITY);

        setMultiStepDensityValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);	// Multi-step print density
        nMultiStepDensityValue.setCustomiseValue(PARAM_A_MULTISTEPDENSITYVALUE);

        // These defaults match the presets that getCustomizeValueSettingData puts in its
        // out-arrays: speed level 13 and power unit level 3 (stored as 2).
        setPrintSpeed(TMUTL_PRINTSPEED_LEVEL13);		 // Print Speed
        nPrintSpeed.setCustomiseValue(PARAM_A_PRINTSPEED);

        setPowerUnitCapaValue(TMUTL_POPER_UNIT_CAPA_LEVEL3); // Power Unit Capacity
        nPowerUnitCapaValue.setCustomiseValue(PARAM_A_POWERUNITCAPAVALUE);

        // 0 is the disabled entry of the auto power off choices and index 0 of AUTOPOWEROFF_LIST.
        // The two battery modes below also default to their first choice, 0.
        setAutoPowerOff(0);    // Automatic Power Off Timer (disabled)
    	nAutoPowerOff.setCustomiseValue(PARAM_A_AUTOPOWEROFF);

        setBatteryChargeMode(0);    // Battery charge mode
    	nBatteryChargeMode.setCustomiseValue(PARAM_A_BATTERYCHARGEMODE);

        setBatteryMovementMode(0);    // Low-battery operation mode
      	nBatteryMovementMode.setCustomiseValue(PARAM_A_BATTERYMOVEMENTMODE);

        setOfflineExecute(TMUTL_OFFLINE_EXECUTE_DISABLE);  // Offline Characters Execute
        nOfflineExecute.setCustomiseValue(PARAM_A_OFFLINEEXECUTE);

        // The graphic data and black mark codes are written as literals here. They must stay equal
        // to the bytes used in getCustomizeValueSettingData and getCommandParameter, or reads and
        // commands would use a code that differs from the item's own.
        setGDResize(this.TMUTL_GD_NO_RESEIZE);    // GD Resize parameter
        mGDResize.setCustomiseValue(70);

        setGDAlgorithm(this.TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);  // GD Algorithm
        mGDAlgorithm.setCustomiseValue(71);

        // 1000 is the manual resize default, which parseInputValueDecimalPointResizeString formats
        // as 100.0.
        setGDManualResize(this.TMUTL_GD_RESIZE_MANUAL_DEFAULT);  // GD Manual Resize rate (500～2000)の整数型
        mGDManualResize.setCustomiseValue(73);

        setGDBMReceiptCoverClose(this.TMUTL_BM_RECEIPT_COVER_CLOSE_NO);    // BlackMarkカバーClose時アクション
        mGDBMReceiptCoverClose.setCustomiseValue(117);

        setGDBMReceiptFeedSW(this.TMUTL_BM_RECEIPT_FEED_SW_FEED);    // feed sw時BlackMarkカッタ動作
        mGDBMReceiptFeedSW.setCustomiseValue(118);

        // Multiple language defaults to southern Asia (1) with code 1, and the LED indicator below
        // defaults to enabled (1) with code 22.
        setMultipleLanguage(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);    // Multiple Languageの選択
        mMultipleLanguage.setCustomiseValue(1);

        setPowerLED(TMUTL_LED_INDICATOR_ENABLE);    // LED Indicator
        mPowerLED.setCustomiseValue(22);
    }

    /**
     * 紙幅設定値を設定します.
     * @param nValue 設定値
     */
    public void setPaperWidth(int nValue){
    	// Writing the same value to both sides marks the item as unchanged. To record only a user
    	// pick, call setUserSelectedPrinterInfo on the item returned by getnPaperWidth. No range
    	// check is made, and values without a case show as 58 mm.
    	nPaperWidth.setCurrentPrintrerInfo(nValue);
    	nPaperWidth.setUserSelectedPrinterInfo(nValue);
    }

    /**
     * Column Mode設定値を設定します.
     * @param nValue 設定値
     */
    public void setCulumnModeValue(int nValue){
    	// Accepts 1 for 42 columns or 0 for normal; the value is stored without a check.
    	nCulumnModeValue.setCurrentPrintrerInfo(nValue);
    	nCulumnModeValue.setUserSelectedPrinterInfo(nValue);
    }

    /**
     * 印刷密度設定値を設定します.
     * @param nValue 設定値
     */
    public void setPrintDensity(int nValue){
    	// Any int is stored. getPrintDensityString shows values outside the thirteen levels and
    	// 100 with the DIP switch label.
    	nPrintDensity.setCurrentPrintrerInfo(nValue);
     	nPrintDensity.setUserSelectedPrinterInfo(nValue);
    }

    /**
     * Multi-step print density設定値を設定します.
     * @param nValue 設定値
     */
    public void setMultiStepDensityValue(int nValue){
    	// Any int is stored. getMultiStepDensityValueString shows unknown values with the 70
    	// label.
    	nMultiStepDensityValue.setCurrentPrintrerInfo(nValue);
     	nMultiStepDensityValue.setUserSelectedPrinterInfo(nValue);
    }

   /**
    * 印刷スピード設定値を設定します.
    * @param nValue 設定値
    */
    public void setPrintSpeed(int nValue){
    	// Speeds 1 to 13 have labels, and other values show the level 1 label.
    	nPrintSpeed.setCurrentPrintrerInfo(nValue);
     	nPrintSpeed.setUserSelectedPrinterInfo(nValue);
    }

   /**
    * 電源供給量設定値を設定します.
    * @param nValue 設定値
    */
    public void setPowerUnitCapaValue(int nValue){
    	// Stores 0 to 2 for levels 1 to 3. getPowerUnitCapaValueString shows other values as level
    	// 1.
    	nPowerUnitCapaValue.setCurrentPrintrerInfo(nValue);
     	nPowerUnitCapaValue.setUserSelectedPrinterInfo(nValue);
    }
    
   /**
    * Automatic Power Off設定値を設定します.
    * @param nValue 設定値
    */
    public void setAutoPowerOff(int nValue){
    	// 0 means disabled and 1 to 60 are minutes. The value must lie in 0 to 60 for
    	// getAutoPowerOffString to find a label.
    	nAutoPowerOff.setCurrentPrintrerInfo(nValue);
     	nAutoPowerOff.setUserSelectedPrinterInfo(nValue);
    }
    
   /**
    * Battery charge mode設定値を設定します.
    * @param nValue 設定値
    */
    public void setBatteryChargeMode(int nValue){
    	// Only 0 and 1 have labels in BATTERYCHARGEMODE_LIST.
    	nBatteryChargeMode.setCurrentPrintrerInfo(nValue);
     	nBatteryChargeMode.setUserSelectedPrinterInfo(nValue);
    }
    
   /**
    * Low-battery operationMode設定値を設定します.
    * @param nValue 設定値
    */
    public void setBatteryMovementMode(int nValue){
    	// Only 0 and 1 have labels in BATTERYMOVEMENTMODE_LIST.
    	nBatteryMovementMode.setCurrentPrintrerInfo(nValue);
     	nBatteryMovementMode.setUserSelectedPrinterInfo(nValue);
    }

    /**
     * オフラインキャラクタ実行設定値を設定します.
     * @param nValue 設定値
     */
    public void setOfflineExecute(int nValue){
    	// 1 enables and 0 disables, matching the index order of OFFLINEEXECUTE_LIST.
    	nOfflineExecute.setCurrentPrintrerInfo(nValue);
     	nOfflineExecute.setUserSelectedPrinterInfo(nValue);
    }

    public void setGDResize(int nValue){
        // 0 means no resize, 1 automatic and 2 manual. Only 2 makes the manual rate count in
        // changeSettingData and get sent by getCommandParameter.
        mGDResize.setCurrentPrintrerInfo(nValue);
        mGDResize.setUserSelectedPrinterInfo(nValue);
    }

    public void setGDAlgorithm(int nValue){
        // 0 to 3 select thinning, nearest neighbor, bilinear or bicubic, in the same order as
        // GRAPHIC_DATA_ALGORIHEM_LIST.
        mGDAlgorithm.setCurrentPrintrerInfo(nValue);
        mGDAlgorithm.setUserSelectedPrinterInfo(nValue);
    }

    public void setGDManualResize(int nValue){
        // The rate is kept in tenths, such as 1000 for 100.0. parseInputStringToResizeValue
        // produces this form from text the user typed.
        mGDManualResize.setCurrentPrintrerInfo(nValue);
        mGDManualResize.setUserSelectedPrinterInfo(nValue);
    }

    public void setGDBMReceiptCoverClose(int nValue){
        // 0 takes no action on cover close and 1 autocuts.
        mGDBMReceiptCoverClose.setCurrentPrintrerInfo(nValue);
        mGDBMReceiptCoverClose.setUserSelectedPrinterInfo(nValue);
    }

    public void setGDBMReceiptFeedSW(int nValue){
        // 0 feeds and 1 autocuts when the feed switch is used.
        mGDBMReceiptFeedSW.setCurrentPrintrerInfo(nValue);
        mGDBMReceiptFeedSW.setUserSelectedPrinterInfo(nValue);
    }

    public void setMultipleLanguage(int value) {
        // 1 selects southern Asia and 2 selects Chinese.
        mMultipleLanguage.setCurrentPrintrerInfo(value);
        mMultipleLanguage.setUserSelectedPrinterInfo(value);

    }

    public void setPowerLED(int value) {
        // 0 disables and 1 enables the indicator.
        mPowerLED.setCurrentPrintrerInfo(value);
        mPowerLED.setUserSelectedPrinterInfo(value);
    }

    /**
     * 紙幅設定オブジェクトを取得します.
     * @return 紙幅設定オブジェクト
     */
    public SettinItem getnPaperWidth() {
        // Returns the live item, so changes made through it, such as setUserSelectedPrinterInfo,
        // setEnable or a new choice list, affect what this object compares and sends.
        return nPaperWidth;
    }

    /**
     * 紙幅設定オブジェクトを設定します.
     * @param nPaperWidth 紙幅設定オブジェクト
     */
    public void setnPaperWidth(SettinItem nPaperWidth) {
        // Replacing the item also replaces its parameter code, enable flag and choice list. The
        // new object's values are what later reads, comparisons and commands use, so it needs its
        // code set.
        this.nPaperWidth = nPaperWidth;
    }

    /**
     * 印刷密度設定オブジェクトを取得します.
     * @return 印刷密度設定オブジェクト
     */
    public SettinItem getnPrintDensity() {
        return nPrintDensity;
    }

    /**
     * 印刷密度設定オブジェクトを設定します.
     * @param nPrintDensity 印刷密度設定オブジェクト
     */
    public void setnPrintDensity(SettinItem nPrintDensity) {
        this.nPrintDensity = nPrintDensity;
    }

    /**
     * 印刷スピード設定オブジェクトを取得します.
     * @return 印刷スピード設定オブジェクト
     */
    public SettinItem getnPrintSpeed() {
        return nPrintSpeed;
    }

    /**
     * 印刷スピード設定オブジェクトを設定します.
     * @param nPrintSpeed　印刷スピード設定オブジェクト
     */
    public void setnPrintSpeed(SettinItem nPrintSpeed) {
        this.nPrintSpeed = nPrintSpeed;
    }

    /**
    * 電源供給量設定オブジェクトを取得します.
    * @return 電源供給量設定オブジェクト
    */
    public SettinItem getnPowerUnitCapaValue() {
        return nPowerUnitCapaValue;
    }

    /**
    * 電源供給量設定オブジェクトを設定します.
    * @param nPowerUnitCapaValue　電源供給量設定オブジェクト
    */
    public void setnPowerUnitCapaValue(SettinItem nPowerUnitCapaValue) {
        this.nPowerUnitCapaValue = nPowerUnitCapaValue;
    }

   /**
    * Column Mode設定オブジェクトを取得します.
    * @return Column Mode設定オブジェクト
    */
    public SettinItem getnCulumnModeValue() {
        return nCulumnModeValue;
    }

   /**
    * Column Mode設定オブジェクトを設定します.
    * @param nCulumnModeValue　Column Mode設定オブジェクト
    */
    public void setnCulumnModeValue(SettinItem nCulumnModeValue) {
        this.nCulumnModeValue = nCulumnModeValue;
    }

   /**
    * Multi-step print density設定オブジェクトを取得します.
    * @return Multi-step print density設定オブジェクト
    */
    public SettinItem getnMultiStepDensityValue() {
        return nMultiStepDensityValue;
    }

   /**
    * Multi-step print density設定オブジェクトを設定します.
    * @param nMultiStepDensityValue　Multi-step print density設定オブジェクト
    */
    public void setnMultiStepDensityValue(SettinItem nMultiStepDensityValue) {
        this.nMultiStepDensityValue = nMultiStepDensityValue;
    }

    /**
     * オフラインキャラクタ実行設定オブジェクトを取得します.
     * @return オフラインキャラクタ実行設定オブジェクト
     */
    public SettinItem getnOfflineExecute() {
        return nOfflineExecute;
    }

    /**
     * オフラインキャラクタ実行設定オブジェクトを設定します.
     * @param nOfflineExecute　オフラインキャラクタ実行設定オブジェクト
     */
    public void setnOfflineExecute(SettinItem nOfflineExecute) {
        this.nOfflineExecute = nOfflineExecute;
    }

    /**
     * 180ドットLogo設定オブジェクトを取得します.
     * @return 180ドットLogo設定オブジェクト
     */
    public SettinItem getnNVLogo180dpiEmuMode() {
        return nNVLogo180dpiEmuMode;
    }

    /**
     * 180ドットLogo設定オブジェクトを設定します.
     * @param nNVLogo180dpiEmuMode　180ドットLogo設定オブジェクト
     */
    public void setnNVLogo180dpiEmuMode(SettinItem nNVLogo180dpiEmuMode) {
        this.nNVLogo180dpiEmuMode = nNVLogo180dpiEmuMode;
    }

   /**
    * Automatic Power off設定オブジェクトを取得します.
    * @return Automatic Power off設定オブジェクト
    */
    public SettinItem getnAutoPowerOff() {
       return nAutoPowerOff;
   }

   /**
    * Automatic Power off設定オブジェクトを設定します.
    * @param nAutoPowerOff　Automatic Power off設定オブジェクト
    */
    public void setnAutoPowerOff(SettinItem nAutoPowerOff) {
       this.nAutoPowerOff = nAutoPowerOff;
   }

	
   /**
    * Low-battery operation mode設定オブジェクトを取得します.
    * @return Low-battery operation mode設定オブジェクト
    */
    public SettinItem getnBatteryMovementMode() {
       return nBatteryMovementMode;
   }

   /**
    * Low-battery operation mode設定オブジェクトを設定します.
    * @param nBatteryMovementMode　Low-battery operation mode設定オブジェクト
    */
    public void setnBatteryMovementMode(SettinItem nBatteryMovementMode) {
       this.nBatteryMovementMode = nBatteryMovementMode;
   }


  /**
   * Battery charge mode設定オブジェクトを取得します.
   * @return Battery charge mode設定オブジェクト
   */
   public SettinItem getnBatteryChargeMode() {
      return nBatteryChargeMode;
  }

  /**
   * Battery charge mode設定オブジェクトを設定します.
   * @param nBatteryChargeMode　Battery charge mode設定オブジェクト
   */
   public void setnBatteryChargeMode(SettinItem nBatteryChargeMode) {
      this.nBatteryChargeMode = nBatteryChargeMode;
  }

   public SettinItem getGDResize() {
       return mGDResize;
   }

   /**
    * A replacement must be non-null, since the read, the comparison and both command builders call
    * isEnable on it without a null check.
    */
   public void setGDResize(SettinItem GDResize) {
       this.mGDResize = GDResize;
   }

   public SettinItem getGDAlgorithm() {
       return mGDAlgorithm;
   }

   public void setGDAlgorithm(SettinItem GDAlgorithm) {
       this.mGDAlgorithm = GDAlgorithm;
   }

   public SettinItem getGDManualResize() {
       return mGDManualResize;
   }

   public void setGDManualResize(SettinItem GDManualResize) {
       this.mGDManualResize = GDManualResize;
   }

   public SettinItem getGDBMReceiptCoverClose() {
       return mGDBMReceiptCoverClose;
   }

   public void setGDBMReceiptCoverClose(SettinItem GDBMReceiptCoverClose) {
       this.mGDBMReceiptCoverClose = GDBMReceiptCoverClose;
   }

   public SettinItem getGDBMReceiptFeedSW() {
       return mGDBMReceiptFeedSW;
   }

   public void setGDBMReceiptFeedSW(SettinItem GDBMReceiptFeedSW) {
       this.mGDBMReceiptFeedSW = GDBMReceiptFeedSW;
   }

   /**
    * SpecialFunctionのMultiLanguageオブジェクトを取得します.
    */
   public SettinItem getMultipleLanguage() {
       return mMultipleLanguage;
   }

   /**
    * SpecialFunctionのMultiLanguageオブジェクトを変更します.
    */
   public void setMultipleLanguage(SettinItem setting) {
       this.mMultipleLanguage = setting;
   }

   /**
    * SpecialFunctionのPowerLEDオブジェクトを取得します.
    */
   public SettinItem getPowerLED() {
       return mPowerLED;
   }

   /**
    * SpecialFunctionのPowerLEDオブジェクトを変更します.
    */
   public void setPowerLED(SettinItem LED) {
       this.mPowerLED = LED;
   }

   /**
    * カスタマイズ設定値をプリンタから取得します.
    * @param port ポート
    * @param nflag 中のパラメータを挿入のフラグ(プリンタの現在設定値or選択された設定値)
    * @param context アプリケーションコンテキスト
    * @return 成功の場合　0、失敗の場合　エラー種類
    */
    public int getCustomizeValueSettingData(EpsonIo port
            , int nflag
            , Context context
    ){
        // Stays 0 when the menu flag is off. In that case nothing is read and no item changes.
        int nRet = 0;
        // Engine for the first group of items. Each read writes its result into the one-element
        // array passed as the last argument.
        CustomValueSettingEngine CustomValue = new CustomValueSettingEngine();
        // This is the menu flag that setEnableData sets from isMenuPrintingControl.
        if (super.isEnable()) {
		            // The one-element arrays act as out-parameters. Their presets are what gets
		            // stored for an item whose read is skipped because it is disabled: paper width
		            // 2, speed 13, power unit 2, resize rate 1000, language 1, LED 1, and 0 for
		            // the rest.
		            int[] nCVValuePaperWidth =  new int[1];
		             nCVValuePaperWidth[0] = TMUTL_PAPERWIDTH_58;

		             int[] nCVValueCulumnModeValue =  new int[1];
		             int[] nCVValuenPrintDensity = new int[1];
		             int[] nCVValuenMultiStepDensityValue = new int[1];
		             int[] nCVValuePrintSpeed = new int[1];
		             nCVValuePrintSpeed[0] = TMUTL_PRINTSPEED_LEVEL13;
		             int[] nCVValuePowerUnitCapaValue = new int[1];
		             nCVValuePowerUnitCapaValue[0] = TMUTL_POPER_UNIT_CAPA_LEVEL3;
		             int[] nCVValueAutoPowerOff=new int[1];
		             int[] nCVValueBatteryChargeMode=new int[1];
		             int[] nCVValueBatteryMovementMode=new int[1];
		             int[] nCVValueOfflineExecute = new int[1];

                // BlackMark/Special Function用のデータ変数
		            int[] nCVValueGDRsoze = new int[1];
                    int[] nCVValueGDAlgorithm = new int[1];
                    int[] nCVValueGDManualResize = new int[1];
                    nCVValueGDManualResize[0] = TMUTL_GD_RESIZE_MANUAL_DEFAULT;
                    int[] nCVValueGDBMReceiptCoverClose = new int[1];
                    int[] nCVValueGDBMReceiptFeedSW = new int[1];
                    int[] nCVValueMultipleLanguage = new int[1];
                    nCVValueMultipleLanguage[0] = TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA;
                    int[] nCVValuePowerLED = new int[1];
                    nCVValuePowerLED[0] = TMUTL_LED_INDICATOR_ENABLE;


            //参照先のConfigurationにデフォルト値があったら上書きを実行します
            int[] init_value = getDefaultValue(3); // 3: paper width
            if (null != init_value) {
                nCVValuePaperWidth[0] = init_value[0];
            }

            // 特定のプリンタモデルは個別に処理します
            if(context != null) {
                TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
                mPrinterInfomationData = application.getPrinterSettingStore().getPrinterInfomationData();

                int deviceType = mPrinterInfomationData.getmDeviceID();
                String printerName = mPrinterInfomationData.getWszPrinterName();

                // Peeler models (IDs 105 and 145) preset 60 mm, value 3. setEnableDataSpecial
                // hides paper width for the same IDs, so this preset is what gets stored for them.
                if (deviceType == DEVICEID_P60_PEELER || deviceType == DEVICEID_P60II_PEELER) {
                    nCVValuePaperWidth[0] = TMUTL_PAPERWIDTH_60;
                }

                // TM-T70IIで紙幅情報が1の場合は58mmとします
                if ((printerName.equals("TM-T70II")) && (mPrinterInfomationData.getmPaperWidth() == 1)) {
                    nCVValuePaperWidth[0] = TMUTL_PAPERWIDTH_58;
                }
            }

	        // Reads run in a fixed order, and the first nonzero result is returned at once. Values
	        // are stored only at the end, so a failure leaves every item's values as they were,
	        // although enable flags switched off earlier in the call stay off.
	        if(nPaperWidth.isEnable()){
			        // The first argument differs per item (60, 66, 61, 65, 62, 64, 290, 291, 292
			        // and 67 in this order), and the second is the item's parameter code cast to
			        // byte.
			        nRet = CustomValue.GetCustomValueSetting(60, (byte)nPaperWidth.getCustomiseValue()
			        		, port, nCVValuePaperWidth);
			         if(nRet != 0){
			        	return nRet;
			         }
	        }
	        if(nCulumnModeValue.isEnable()) {
		        nRet = CustomValue.GetCustomValueSetting(66, (byte)nCulumnModeValue.getCustomiseValue()
		        		,port, nCVValueCulumnModeValue);
		        if(nRet != 0){
		        	return nRet;
		        }
	        }
	        if(nPrintDensity.isEnable()){
		        nRet = CustomValue.GetCustomValueSetting(61, (byte)nPrintDensity.getCustomiseValue()
		        		,port, nCVValuenPrintDensity);
		         if(nRet != 0){
		        	return nRet;
		         }
	        }
	        if(nMultiStepDensityValue.isEnable()){
		        nRet = CustomValue.GetCustomValueSetting(65, (byte)nMultiStepDensityValue.getCustomiseValue()
		        		,port, nCVValuenMultiStepDensityValue);
		        if(nRet != 0){
		        	return nRet;
		        }
	        }
	        if(nPrintSpeed.isEnable()){
		         nRet = CustomValue.GetCustomValueSetting(62, (byte)nPrintSpeed.getCustomiseValue()
		        		 ,port, nCVValuePrintSpeed);
				     if(nRet != 0) {
                 return nRet;
                 }
	        }
	        if(nPowerUnitCapaValue.isEnable()) {
                nRet = CustomValue.GetCustomValueSetting(64, (byte) nPowerUnitCapaValue.getCustomiseValue()
                        , port, nCVValuePowerUnitCapaValue);
                if (nRet != 0) {
                    return nRet;
                }
            }
	        if(nAutoPowerOff.isEnable()){
		        nRet = CustomValue.GetCustomValueSetting(290, (byte)nAutoPowerOff.getCustomiseValue()
		        		,port, nCVValueAutoPowerOff);
			     if(nRet != 0){
			    	return nRet;
			     }
		    }
	        if(nBatteryChargeMode.isEnable()){
		        nRet = CustomValue.GetCustomValueSetting(291, (byte)nBatteryChargeMode.getCustomiseValue()
		        		,port, nCVValueBatteryChargeMode);
			     if(nRet != 0){
			    	return nRet;
			     }
		    }
	        if(nBatteryMovementMode.isEnable()){
		        nRet = CustomValue.GetCustomValueSetting(292, (byte)nBatteryMovementMode.getCustomiseValue()
		        		,port, nCVValueBatteryMovementMode);
			     if(nRet != 0){
			    	return nRet;
			     }
		    }
	        if(nOfflineExecute.isEnable() ){
                nRet = CustomValue.GetCustomValueSetting(67, (byte) nOfflineExecute.getCustomiseValue()
                        , port, nCVValueOfflineExecute);
                if (nRet != 0) {
                    return nRet;
                }
            }

            // The PrinterInfo from AppPrefs.loadPrinterInfo supplies the device type and printer
            // name for both engines built below.
            PrinterInfo pi = AppPrefs.loadPrinterInfo(context);
            mCustomizeValueEngine = new CustomizeValueEngine(port, pi.getDeviceType(),
                    pi.getPrinterName());
            // Support for code 70 is checked only here. When it is unsupported, resize, algorithm
            // and manual rate are all disabled, so the next two reads are skipped and the three
            // items drop out of later comparisons and commands.
            if (mGDResize.isEnable()) {
                if (isCustomizeValueSupportde((byte) 70)) {
                    nRet = getPrinterValue((byte) 70, nCVValueGDRsoze);
                    if (nRet != 0) {
                        return nRet;
                    }
                }
                else {
                    mGDResize.setEnable(false);
                    mGDAlgorithm.setEnable(false);
                    mGDManualResize.setEnable(false);
                }
            }
            // Algorithm has no support check of its own. It is read when resize passed the check,
            // or when resize was already disabled by setEnableData while algorithm stayed enabled.
            if (mGDAlgorithm.isEnable()) {
                nRet = getPrinterValue((byte) 71, nCVValueGDAlgorithm);
                if (nRet != 0) {
                    return nRet;
                }
            }
            if (mGDManualResize.isEnable()) {
                nRet = getPrinterValue((byte) 73, nCVValueGDManualResize);
                if (nRet != 0) {
                    return nRet;
                }
            }
            // Code 117 decides for both black mark items. When it is unsupported, cover close and
            // feed switch are disabled together, so the feed switch read below is skipped.
            if (mGDBMReceiptCoverClose.isEnable()) {
                if(isCustomizeValueSupportde((byte) 117)) {
                    nRet = getPrinterValue((byte) 117, nCVValueGDBMReceiptCoverClose);
                    if (nRet != 0) {
                        return nRet;
                    }
                }
                else{
                    mGDBMReceiptCoverClose.setEnable(false);
                    mGDBMReceiptFeedSW.setEnable(false);
                }
            }
            if (mGDBMReceiptFeedSW.isEnable()) {
                nRet = getPrinterValue((byte) 118, nCVValueGDBMReceiptFeedSW);
                if (nRet != 0) {
                    return nRet;
                }
            }

            // Built after the customize value reads. Multiple language is checked and read through
            // it with code 1, and an unsupported code disables the item.
            mSpecifiedCustomizeValueEngine = new SpecificCustomizeValueEngine(port, pi.getDeviceType(),
                    pi.getPrinterName());
            if (mMultipleLanguage.isEnable()) {
                if(isSpesicicCustomizeValueSupport((byte) 1)) {
                    nRet = getSpecificPrinterValue((byte) 1, nCVValueMultipleLanguage);
                    if (nRet != 0) {
                        return nRet;
                    }
                }
                else{
                    mMultipleLanguage.setEnable(false);
                }
            }
            // The LED needs both a Network entry in the packaged interfaces and support for code
            // 22. Failing either one disables the item, which removes it from changeSettingData
            // and from getCommandParameter.
            if (mPowerLED.isEnable()) {
                ArrayList<String> interfaceList = mPrinterInfomationData.getPackagedInterface();
                // Power LED indicator is only read from printers with a network interface.
                if (interfaceList != null && interfaceList.contains("Network")) {
                    if (isCustomizeValueSupportde((byte) 22)) {
                        nRet = getPrinterValue((byte) 22, nCVValuePowerLED);
                        if (nRet != 0) {
                            return nRet;
                        }
                    }
                    else{
                        mPowerLED.setEnable(false);
                    }
                }
                else{
                    mPowerLED.setEnable(false);
                }
            }
	        // FLAG_SET_CURRENT_USER overwrites both values of each item, discarding any pick the
	        // user made. Any other flag, including FLAG_SET_CURRENT, updates only the current
	        // value, so pending picks survive and changeSettingData compares them with the fresh
	        // printer values.
	        if(nflag == FLAG_SET_CURRENT_USER){
	        	setPaperWidth(nCVValuePaperWidth[0]);
            	setCulumnModeValue(nCVValueCulumnModeValue[0]);
	        	setPrintDensity(nCVValuenPrintDensity[0]);
	        	setMultiStepDensityValue(nCVValuenMultiStepDensityValue[0]);
	        	setPrintSpeed(nCVValuePrintSpeed[0]);
	        	setPowerUnitCapaValue(nCVValuePowerUnitCapaValue[0]);
                  setAutoPowerOff(nCVValueAutoPowerOff[0]);
                  setBatteryChargeMode(nCVValueBatteryChargeMode[0]);
                  setBatteryMovementMode(nCVValueBatteryMovementMode[0]);
            	setOfflineExecute(nCVValueOfflineExecute[0]);
                    setGDResize(nCVValueGDRsoze[0]);
                    setGDAlgorithm(nCVValueGDAlgorithm[0]);
                    setGDManualResize(nCVValueGDManualResize[0]);
                    setGDBMReceiptCoverClose(nCVValueGDBMReceiptCoverClose[0]);
                    setGDBMReceiptFeedSW(nCVValueGDBMReceiptFeedSW[0]);
                    setMultipleLanguage(nCVValueMultipleLanguage[0]);
                    setPowerLED(nCVValuePowerLED[0]);
	        }
	        else{
	        	// The same items as in the other branch are written, disabled ones included; where
	        	// no read happened, they take the preset array values.
	        	nPaperWidth.setCurrentPrintrerInfo(nCVValuePaperWidth[0]);
	        	nCulumnModeValue.setCurrentPrintrerInfo(nCVValueCulumnModeValue[0]);
	        	nPrintDensity.setCurrentPrintrerInfo(nCVValuenPrintDensity[0]);
	        	nMultiStepDensityValue.setCurrentPrintrerInfo(nCVValuenMultiStepDensityValue[0]);
	        	nPrintSpeed.setCurrentPrintrerInfo(nCVValuePrintSpeed[0]);
	        	nPowerUnitCapaValue.setCurrentPrintrerInfo(nCVValuePowerUnitCapaValue[0]);
	        	nAutoPowerOff.setCurrentPrintrerInfo(nCVValueAutoPowerOff[0]);
                  nBatteryChargeMode.setCurrentPrintrerInfo(nCVValueBatteryChargeMode[0]);
                  nBatteryMovementMode.setCurrentPrintrerInfo(nCVValueBatteryMovementMode[0]);
            	nOfflineExecute.setCurrentPrintrerInfo(nCVValueOfflineExecute[0]);
                    mGDResize.setCurrentPrintrerInfo(nCVValueGDRsoze[0]);
                    mGDAlgorithm.setCurrentPrintrerInfo(nCVValueGDAlgorithm[0]);
                    mGDManualResize.setCurrentPrintrerInfo(nCVValueGDManualResize[0]);
                    mGDBMReceiptCoverClose.setCurrentPrintrerInfo(nCVValueGDBMReceiptCoverClose[0]);
                    mGDBMReceiptFeedSW.setCurrentPrintrerInfo(nCVValueGDBMReceiptFeedSW[0]);
                    mMultipleLanguage.setCurrentPrintrerInfo(nCVValueMultipleLanguage[0]);

                    mPowerLED.setCurrentPrintrerInfo(nCVValuePowerLED[0]);

	         }

        }

        // 0 on success, and also 0 when the menu flag is off.
        return nRet;
    }

    /**
     * 表示状態を特殊処理します.
     * @param nDeviceType
     */
    public void setEnableDataSpecial(int nDeviceType) {
    	// P60/P60II peeler models do not show the paper width setting
        if ((nDeviceType == DEVICEID_P60_PEELER ||
    			nDeviceType == DEVICEID_P60II_PEELER
        		)
    		) {
            // Only paper width is touched, and only for the two peeler IDs; other device types
            // leave every flag as it was. setEnableData sets this flag again from printer data, so
            // call this method after it.
            nPaperWidth.setEnable(false);
    	}
    }

    /**
     * 表示状態変数をプリンタ依存情報に応じて設定します.
     * @param printerDependentInfoData プリンタ依存情報のオブジェクト
     */
    public void setEnableData(PrinterDependentInfoData printerDependentInfoData){
    	// A null argument changes nothing. Otherwise the menu flag is set first, and item flags
    	// and choice lists are rebuilt only when that flag is true; with the menu off, items keep
    	// their earlier flags and lists.
    	if(printerDependentInfoData != null) {
            this.setEnable(printerDependentInfoData.isMenuPrintingControl());
            if (this.isEnable()) {
                // Each enabled item gets a new ArrayList built in a fixed order. An entry is added
                // only when its own flag is true, so each added entry ends up enabled.
                nPaperWidth.setEnable(printerDependentInfoData.isPrintingControlPaperWidth());
                if(nPaperWidth.isEnable()){
                	ArrayList<ListItem>ListItemList = new ArrayList<ListItem>();
                	ListItem item;
                	// The 57.5 mm entry stores value 1. getPaperWidthString has no case for 1 and
                	// shows it with the 58 mm label.
                	if(printerDependentInfoData.isPrintingControlPaperWidth57_5()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth57_5());
	                	item.setPrinterSettingValue(1);
	                	ListItemList.add(item);
                	}
                	// The v2 entry stores 2, the same value as the 58 mm entry, and sets the flag
                	// that makes getPaperWidthString label value 2 as 57.5 mm.
                	if(printerDependentInfoData.isPrintingControlPaperWidth57_5_v2()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth57_5_v2());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
	                	ListItemList.add(item);
	                	this.bPrintingControlPaperWidth57_5_v2 = true;
                	}
                	if(printerDependentInfoData.isPrintingControlPaperWidth58_0()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth58_0());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_58);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPaperWidth60_0()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth60_0());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_60);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPaperWidth69_5()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth69_5());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_69_5);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPaperWidth76_0()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth76_0());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_76);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPaperWidth80_0()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPaperWidth80_0());
	                	item.setPrinterSettingValue(TMUTL_PAPERWIDTH_80);
	                	ListItemList.add(item);
                	}
                	nPaperWidth.setListItemList(ListItemList);
                }

                // The 58 mm and 80 mm 42-column entries store 1, and the 45- and 48-column entries
                // store 0. List order follows the checks below, not the values.
                nCulumnModeValue.setEnable(printerDependentInfoData.isPrintingControlWidthColumns());
                if(nCulumnModeValue.isEnable()){
                	ArrayList<ListItem>ListItemList = new ArrayList<ListItem>();
                	ListItem item;
                	if(printerDependentInfoData.isPrintingControlWidth58Columns42()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns42());
	                	item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlWidth58Columns45()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlWidth58Columns45());
	                	item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlWidth58AndColumns48()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlWidth58AndColumns48());
	                	item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlWidth80Columns48()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns48());
	                	item.setPrinterSettingValue(TMUTL_COLUMNMODE_NORMAL);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlWidth80Columns42()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlWidth80Columns42());
	                	item.setPrinterSettingValue(TMUTL_COLUMNMODE_42C);
	                	ListItemList.add(item);
                	}
                	nCulumnModeValue.setListItemList(ListItemList);
                }

                // The DIP switch entry stores 100, then densities 70 to 130 map to levels 1 to 13.
                // For example, the 85 flag adds value 65533, which is level 4.
                nPrintDensity.setEnable(printerDependentInfoData.isPrintingControlPrintDensity());
                if(nPrintDensity.isEnable()){
                	ArrayList<ListItem>ListItemList = new ArrayList<ListItem>();
                	ListItem item;
                	if(printerDependentInfoData.isPrintingControlPrintDensityDependingOnDIP()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensityDependingOnDIP());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_DSW);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity70()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity70());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL1);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity75()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity75());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL2);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity80()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity80());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL3);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity85()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity85());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL4);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity90()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity90());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL5);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity95()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity95());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL6);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity100()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity100());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL7);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity105()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity105());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL8);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity110()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity110());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL9);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity115()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity115());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL10);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity120()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity120());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL11);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity125()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity125());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL12);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintDensity130()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintDensity130());
	                	item.setPrinterSettingValue(TMUTL_PRINTDENSITY_LEVEL13);
	                	ListItemList.add(item);
                	}
                	nPrintDensity.setListItemList(ListItemList);
                }

                // Same mapping as print density, but without a DIP switch entry, so 100 never
                // appears in this list.
                nMultiStepDensityValue.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity());
                if(nMultiStepDensityValue.isEnable()){
                	ArrayList<ListItem>ListItemList = new ArrayList<ListItem>();
                	ListItem item;
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity70()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity70());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity75()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity75());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity80()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity80());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity85()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity85());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity90()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity90());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity95()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity95());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity100()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity100());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity105()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity105());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity110()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity110());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity115()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity115());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity120()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity120());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity125()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity125());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlMultitonePrintDensity130()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlMultitonePrintDensity130());
	                	item.setPrinterSettingValue(TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13);
	                	ListItemList.add(item);
                	}
                	nMultiStepDensityValue.setListItemList(ListItemList);
                }

                // Speed flags 1 to 13 store the values 1 to 13 unchanged.
                nPrintSpeed.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed());
                if(nPrintSpeed.isEnable()){
                	ArrayList<ListItem>ListItemList = new ArrayList<ListItem>();
                	ListItem item;
                	if(printerDependentInfoData.isPrintingControlPrintSpeed1()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed1());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL1);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed2()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed2());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL2);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed3()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed3());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL3);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed4()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed4());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL4);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed5()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed5());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL5);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed6()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed6());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL6);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed7()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed7());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL7);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed8()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed8());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL8);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed9()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed9());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL9);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed10()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed10());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL10);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed11()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed11());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL11);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed12()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed12());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL12);
	                	ListItemList.add(item);
                	}
                	if(printerDependentInfoData.isPrintingControlPrintSpeed13()) {
	                	item = new ListItem();
	                	item.setEnable(printerDependentInfoData.isPrintingControlPrintSpeed13());
	                	item.setPrinterSettingValue(TMUTL_PRINTSPEED_LEVEL13);
	                	ListItemList.add(item);
                	}
                	nPrintSpeed.setListItemList(ListItemList);
                }

                // Capacity flags 1 to 3 store the values 0 to 2.
                nPowerUnitCapaValue.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity());
                if (nPowerUnitCapaValue.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if (printerDependentInfoData.isPrintingControlPowerCapacity1()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity1());
                        item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL1);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlPowerCapacity2()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity2());
                        item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL2);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlPowerCapacity3()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlPowerCapacity3());
                        item.setPrinterSettingValue(TMUTL_POPER_UNIT_CAPA_LEVEL3);
                        ListItemList.add(item);
                    }
                    nPowerUnitCapaValue.setListItemList(ListItemList);
                }

   	            // The disabled entry stores 0. The per-minute flag adds 60 entries, 1 to 60, each
   	            // enabled without its own flag, so the list holds up to 61 choices.
   	            nAutoPowerOff.setEnable(printerDependentInfoData.isPrintingControlAutoPowerOff());
                if (nAutoPowerOff.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;

                    if (printerDependentInfoData.isPrintingControlAutoPowerOffDisable()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlAutoPowerOffDisable());
                        item.setPrinterSettingValue(0);
                        ListItemList.add(item);
                    }

                    if (printerDependentInfoData.isPrintingControlAutoPowerOffPerMin()) {
                        for (int min=1; min <= MAX_MIN; min++) {
	                        item = new ListItem();
	                        item.setEnable(true);
	                        item.setPrinterSettingValue(min);
	                        ListItemList.add(item);
	                    }
                    }

                    nAutoPowerOff.setListItemList(ListItemList);
                }
                
                // Mode flags 1 and 2 store 0 and 1, which are the indexes of
                // BATTERYCHARGEMODE_LIST.
                nBatteryChargeMode.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode());
                if (nBatteryChargeMode.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if (printerDependentInfoData.isPrintingControlBatteryChargeMode1()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode1());
                        item.setPrinterSettingValue(0);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlBatteryChargeMode2()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlBatteryChargeMode2());
                        item.setPrinterSettingValue(1);
                        ListItemList.add(item);
                    }
                    nBatteryChargeMode.setListItemList(ListItemList);
                }

  	            // Low-battery flags 1 and 2 likewise store 0 and 1 for BATTERYMOVEMENTMODE_LIST.
  	            nBatteryMovementMode.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation());
                if (nBatteryMovementMode.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;

                    if (printerDependentInfoData.isPrintingControlBatteryLowOperation1()){
                      item = new ListItem();
                      item.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation1());
                      item.setPrinterSettingValue(0);
                      ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlBatteryLowOperation2()){
                      item = new ListItem();
                      item.setEnable(printerDependentInfoData.isPrintingControlBatteryLowOperation2());
                      item.setPrinterSettingValue(1);
                      ListItemList.add(item);
                    }

                    nBatteryMovementMode.setListItemList(ListItemList);
                }

                // The enable entry is added before the disable entry, so the list order is 1 then
                // 0, the reverse of the label table.
                nOfflineExecute.setEnable(printerDependentInfoData.isPrintingControlOfflineCommand());
                if (nOfflineExecute.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if (printerDependentInfoData.isPrintingControlOfflineCommandEnable()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlOfflineCommandEnable());
                        item.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_ENABLE);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlOfflineCommandDisable()) {
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlOfflineCommandDisable());
                        item.setPrinterSettingValue(TMUTL_OFFLINE_EXECUTE_DISABLE);
                        ListItemList.add(item);
                    }
                    nOfflineExecute.setListItemList(ListItemList);
                }

                // Graphic data entries are marked enabled with a plain true, since each one is
                // added only when its flag holds.
                mGDResize.setEnable(printerDependentInfoData.isPrintingControlGDResize());
                if (mGDResize.isEnable() ) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if (printerDependentInfoData.isPrintingControlGDNoResize()) {
                        item = new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_NO_RESEIZE);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlGDResizeAuto()) {
                        item = new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_RESIZE_AUTO);
                        ListItemList.add(item);
                    }
                    if (printerDependentInfoData.isPrintingControlGDResizeManual()) {
                        item = new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL);
                        ListItemList.add(item);
                    }
                    mGDResize.setListItemList(ListItemList);
                }

                mGDAlgorithm.setEnable(printerDependentInfoData.isPrintingControlGDAlgorithm());
                if (mGDAlgorithm.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlGDAlgorithmThinning()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_THINNING);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlGDAlgorithmNearrestNeighbor()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_NEARREST_NEIGHBOR);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlGDAlgorithmBilinear()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BILINEAR);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlGDAlgorithmBicubic()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_ALGORITHM_BICUBIC);
                        ListItemList.add(item);
                    }
                    mGDAlgorithm.setListItemList(ListItemList);
                }

                // This list holds at most one entry, the default 1000. The actual rate is typed in
                // and converted by parseInputStringToResizeValue.
                mGDManualResize.setEnable(printerDependentInfoData.isPrintingControlGDManualResize());
                if(mGDManualResize.isEnable())
                {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlGDManualResizePercent()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_GD_RESIZE_MANUAL_DEFAULT);
                        ListItemList.add(item);
                    }
                    mGDManualResize.setListItemList(ListItemList);
                }

                mGDBMReceiptCoverClose.setEnable(printerDependentInfoData.isPrintingControlGDBMReceiptCoverClose());
                if(mGDBMReceiptCoverClose.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlGDBMReceiptCoverCloseNo()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_NO);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlGDBMReceiptCoverCloseAutocut()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_BM_RECEIPT_COVER_CLOSE_AUTOCUT);
                        ListItemList.add(item);
                    }
                    mGDBMReceiptCoverClose.setListItemList(ListItemList);
                }

                // Feed switch is enabled by the cover close flag, so both black mark items are
                // shown or hidden together, matching the shared support check in
                // getCustomizeValueSettingData.
                mGDBMReceiptFeedSW.setEnable(printerDependentInfoData.isPrintingControlGDBMReceiptCoverClose());
                if(mGDBMReceiptFeedSW.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlGDBMReceiptFeedSWFeed()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_FEED);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlGDBMReceiptFeedSWAutocut()){
                        item=new ListItem();
                        item.setEnable(true);
                        item.setPrinterSettingValue(TMUTL_BM_RECEIPT_FEED_SW_AUTOCUT);
                        ListItemList.add(item);
                    }
                    mGDBMReceiptFeedSW.setListItemList(ListItemList);
                }

                // Southern Asia stores 1 and Chinese stores 2. getMultipleLanguageString maps
                // these to table positions 0 and 1.
                mMultipleLanguage.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguage());
                if(mMultipleLanguage.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlMultipleLanguageSouthernAsia()){
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguageSouthernAsia());
                        item.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlMultipleLanguageChinese()){
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlMultipleLanguageChinese());
                        item.setPrinterSettingValue(TMUTL_MULTIPLE_LANGUAGE_CHINESE);
                        ListItemList.add(item);
                    }
                    mMultipleLanguage.setListItemList(ListItemList);
                }

                // Disable stores 0 and enable stores 1. These are read and written with code 22
                // only when the printer has a Network interface.
                mPowerLED.setEnable(printerDependentInfoData.isPrintingControlPowerLED());
                if(mPowerLED.isEnable()) {
                    ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                    ListItem item;
                    if(printerDependentInfoData.isPrintingControlPowerLEDDisable()){
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlPowerLEDDisable());
                        item.setPrinterSettingValue(TMUTL_LED_INDICATOR_DISABLE);
                        ListItemList.add(item);
                    }
                    if(printerDependentInfoData.isPrintingControlPowerLEDEnable()){
                        item = new ListItem();
                        item.setEnable(printerDependentInfoData.isPrintingControlPowerLEDEnable());
                        item.setPrinterSettingValue(TMUTL_LED_INDICATOR_ENABLE);
                        ListItemList.add(item);
                    }
                    mPowerLED.setListItemList(ListItemList);
                }
    		}
    	}
	 }

    /**
     * すべて設定値の選択のコマンドを取得します.
     * @param createCommandData コマンドを保存する変数
     * @return 設定されたすべてのパラメータエラーコード
     */
        public int getCustomizeValueSettingDataCommand(ArrayList<Byte> createCommandData){
                // Each enabled item appends a set command for its parameter code and user pick to
                // createCommandData. The first nonzero result stops the build and is returned, and
                // the bytes appended so far stay in the list.
                CustomValueSettingEngine CustomValue = new CustomValueSettingEngine();
                // Graphic data, black mark and LED items are not handled here;
                // getCustomizeValueCommand builds their command separately, so a caller sending
                // all changes needs both methods.
                SpecificCustomizeValueEngine specificCustomizeValueEngine = new SpecificCustomizeValueEngine();
                int nRet = 0;


                if(nPaperWidth.isEnable()) {
                        // 42 is passed as the first argument for every item in this method.
                        nRet = CustomValue.SetCustomValueSetting(42, (byte) nPaperWidth.getCustomiseValue()
                                        , nPaperWidth.getUserSelectedPrinterInfo(), createCommandData);
                         if(nRet != 0){
                                return nRet;
                         }
                }
                if(nCulumnModeValue.isEnable()){
                        nRet = CustomValue.SetCustomValueSetting(42, (byte) nCulumnModeValue.getCustomiseValue()
                                        , nCulumnModeValue.getUserSelectedPrinterInfo(), createCommandData);
                        if(nRet != 0){
                                return nRet;
                        }
                }
                if(nPrintDensity.isEnable()){
                        nRet = CustomValue.SetCustomValueSetting(42, (byte) nPrintDensity.getCustomiseValue()
                                        , nPrintDensity.getUserSelectedPrinterInfo(), createCommandData);
                         if(nRet != 0){
                                return nRet;
                         }
                }
                if(nMultiStepDensityValue.isEnable()){
                        nRet = CustomValue.SetCustomValueSetting(42, (byte) nMultiStepDensityValue.getCustomiseValue()
                                        , nMultiStepDensityValue.getUserSelectedPrinterInfo(), createCommandData);
                        if(nRet != 0){
                                return nRet;
                        }
                }
                if(nPrintSpeed.isEnable()){
                         nRet = CustomValue.SetCustomValueSetting(42, (byte)nPrintSpeed.getCustomiseValue()
                                         , nPrintSpeed.getUserSelectedPrinterInfo(), createCommandData);
                                 if(nRet != 0) {
                 return nRet;
                 }
                }
                if(nPowerUnitCapaValue.isEnable()) {
                        nRet = CustomValue.SetCustomValueSetting(42, (byte)nPowerUnitCapaValue.getCustomiseValue()
                                        , nPowerUnitCapaValue.getUserSelectedPrinterInfo(), createCommandData);
                        if(nRet != 0){
                                return nRet;
                         }

                }
                if(nAutoPowerOff.isEnable()){
                    nRet = CustomValue.SetCustomValueSetting(42, (byte)nAutoPowerOff.getCustomiseValue()
                                    , nAutoPowerOff.getUserSelectedPrinterInfo(), createCommandData);
                            if(nRet != 0){
                            return nRet;
                     }
                }
                if(nBatteryChargeMode.isEnable()){
                    nRet = CustomValue.SetCustomValueSetting(42, (byte)nBatteryChargeMode.getCustomiseValue()
                                    , nBatteryChargeMode.getUserSelectedPrinterInfo(), createCommandData);
                            if(nRet != 0){
                            return nRet;
                     }
                }
                if(nBatteryMovementMode.isEnable()){
                    nRet = CustomValue.SetCustomValueSetting(42, (byte)nBatteryMovementMode.getCustomiseValue()
                                    , nBatteryMovementMode.getUserSelectedPrinterInfo(), createCommandData);
                            if(nRet != 0){
                            return nRet;
                     }
                }
                if(nOfflineExecute.isEnable()){
                        nRet = CustomValue.SetCustomValueSetting(42, (byte) nOfflineExecute.getCustomiseValue()
                                        , nOfflineExecute.getUserSelectedPrinterInfo(), createCommandData);
                         if(nRet != 0){
                                return nRet;
                         }
                }
    			// The multiple language command is appended last, and its result becomes the
    			// return value without the early-return check used above. When the item is
    			// disabled, nRet keeps the 0 left by the last successful item.
    			if(mMultipleLanguage.isEnable()){
    				nRet = specificCustomizeValueEngine.createSetValueCommand((byte) 1, mMultipleLanguage.getUserSelectedPrinterInfo(), createCommandData);
    			}


                return nRet;
        }

    /**
     * GD機能関連カスタマイズ設定値のコマンドを取得します.
     * @return コマンド
     */
    public byte[] getCustomizeValueCommand() {
        // Returns null when no graphic data, black mark or LED item is enabled, because
        // getCommandParameter then reports an empty list. Otherwise the engine wraps the CVInfo
        // list using command byte 5.
        byte[] cmd = null;
        ArrayList<CVInfo> list = new ArrayList<CVInfo>();
        if(getCommandParameter(list)) {

            // A new engine without a port is enough to build the bytes; the engine kept from the
            // printer read is not used here.
            CustomizeValueEngine customizeValueEngine = new CustomizeValueEngine();
            cmd = customizeValueEngine.getCommand((byte) 5, list);
        }
        return cmd;
    }

    /**
     * 現在の画面で設定された変数で原状から、かわったパラメータがあるかを照査します.
     * @return 変更あった　true、　変更なかった：　false
     */
    public boolean changeSettingData(){
    	// Enabled items are checked in the same order as they are read, and the first one whose
    	// current and user values differ returns true. For example, paper width with current 2 and
    	// user 6 returns true before any other item is checked. Disabled items never count.
    	boolean bRet = false;

    	if(nPaperWidth.isEnable()) {
            bRet = (nPaperWidth.getCurrentPrintrerInfo()
                    != nPaperWidth.getUserSelectedPrinterInfo());
                if(bRet == true){
                       return bRet;
                }
    	}
    	if(nCulumnModeValue.isEnable()){
        	bRet = (nCulumnModeValue.getCurrentPrintrerInfo()
        			!= nCulumnModeValue.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
        	}
    	}
    	if(nPrintDensity.isEnable()) {
        	bRet = (nPrintDensity.getCurrentPrintrerInfo()
        			!= nPrintDensity.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nMultiStepDensityValue.isEnable()) {
        	bRet = (nMultiStepDensityValue.getCurrentPrintrerInfo()
        			!= nMultiStepDensityValue.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nPrintSpeed.isEnable()) {
            bRet = (nPrintSpeed.getCurrentPrintrerInfo()
                    != nPrintSpeed.getUserSelectedPrinterInfo());
            if(bRet == true){
                    return bRet;
            }
    	}
    	if(nPowerUnitCapaValue.isEnable()) {
            bRet = (nPowerUnitCapaValue.getCurrentPrintrerInfo()
                    != nPowerUnitCapaValue.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nAutoPowerOff.isEnable()) {
            bRet = (nAutoPowerOff.getCurrentPrintrerInfo()
                    != nAutoPowerOff.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nBatteryChargeMode.isEnable()) {
            bRet = (nBatteryChargeMode.getCurrentPrintrerInfo()
                    != nBatteryChargeMode.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nBatteryMovementMode.isEnable()) {
            bRet = (nBatteryMovementMode.getCurrentPrintrerInfo()
                    != nBatteryMovementMode.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
    	if(nOfflineExecute.isEnable()) {
        	bRet = (nOfflineExecute.getCurrentPrintrerInfo()
        			!= nOfflineExecute.getUserSelectedPrinterInfo());
        	if(bRet == true){
        		return bRet;
	        }
    	}
        if(mGDResize.isEnable()
            && (mGDResize.getCurrentPrintrerInfo() != mGDResize.getUserSelectedPrinterInfo())
            ){
            return true;
        }
        if(mGDAlgorithm.isEnable()
                && (mGDAlgorithm.getCurrentPrintrerInfo() != mGDAlgorithm.getUserSelectedPrinterInfo())
        ){
            return true;
        }
        // The manual rate counts only when the user picked manual resize (2), so editing the rate
        // while another resize mode is selected is not a change. This test does not look at
        // whether the resize item itself is enabled.
        if(((this.TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo())
                && (mGDManualResize.isEnable())
                && (mGDManualResize.getCurrentPrintrerInfo() != mGDManualResize.getUserSelectedPrinterInfo())
        )){
            return true;
        }
        if(mGDBMReceiptCoverClose.isEnable()
                && (mGDBMReceiptCoverClose.getCurrentPrintrerInfo() != mGDBMReceiptCoverClose.getUserSelectedPrinterInfo())
        ){
            return true;
        }
        if(mGDBMReceiptFeedSW.isEnable()
                && (mGDBMReceiptFeedSW.getCurrentPrintrerInfo() != mGDBMReceiptFeedSW.getUserSelectedPrinterInfo())
        ){
            return true;
        }
        if(mMultipleLanguage.isEnable()
                && (mMultipleLanguage.getCurrentPrintrerInfo() != mMultipleLanguage.getUserSelectedPrinterInfo())
        ){
            return true;
        }
        if(mPowerLED.isEnable()
                && (mPowerLED.getCurrentPrintrerInfo() != mPowerLED.getUserSelectedPrinterInfo())
        ){
            return true;
        }

		// Reached only when no enabled item differs, so the result here is false.
		return bRet;
    }

    /**
     * 現在の画面で設定された変数をプリンタの設定値に切り替えます.
     */
    public void changeUserSelectedPrinterInfo(){
    	// Discards pending picks, disabled items included, by writing each item's current value
    	// back to both sides. Afterwards changeSettingData returns false until a new pick is made.
    	setPaperWidth(nPaperWidth.getCurrentPrintrerInfo());
    	setCulumnModeValue(nCulumnModeValue.getCurrentPrintrerInfo());
    	setPrintDensity(nPrintDensity.getCurrentPrintrerInfo());
    	setMultiStepDensityValue(nMultiStepDensityValue.getCurrentPrintrerInfo());
    	setPrintSpeed(nPrintSpeed.getCurrentPrintrerInfo());
    	setPowerUnitCapaValue(nPowerUnitCapaValue.getCurrentPrintrerInfo());
  	  	setAutoPowerOff(nAutoPowerOff.getCurrentPrintrerInfo());
        setBatteryChargeMode(nBatteryChargeMode.getCurrentPrintrerInfo());
	  	setBatteryMovementMode(nBatteryMovementMode.getCurrentPrintrerInfo());
    	setOfflineExecute(nOfflineExecute.getCurrentPrintrerInfo());
        // BlackMark用に項目を追加
        setGDResize(mGDResize.getCurrentPrintrerInfo());
        setGDAlgorithm(mGDAlgorithm.getCurrentPrintrerInfo());
        setGDManualResize(mGDManualResize.getCurrentPrintrerInfo());
        setGDBMReceiptCoverClose(mGDBMReceiptCoverClose.getCurrentPrintrerInfo());
        setGDBMReceiptFeedSW(mGDBMReceiptFeedSW.getCurrentPrintrerInfo());
        setMultipleLanguage(mMultipleLanguage.getCurrentPrintrerInfo());
        setPowerLED(mPowerLED.getCurrentPrintrerInfo());
    }

    /**
     * プリンタ設定値を該当する文字列を答えます.
     * @param nID ID
     * @param nValue 設定値
     * @param context アプリケーションコンテキスト
     * @param printerName
     * @return 該当文字列
     */
    public String getCustomizeValueSettingDataString(int nID, int nValue
            , Context context
            , String printerName
    ){
        // Unknown IDs and the column mode ID return an empty string. The other IDs pass nValue to
        // one label helper each, and only the print speed helper also uses printerName.
        String strRet = "";

        switch(nID) {
        case STRING_PAPERWIDTH:
        	strRet = getPaperWidthString(nValue, context);
            break;
        case STRING_PRINTDENSITY:
        	strRet = getPrintDensityString(nValue, context);
        	break;
        case STRING_CULUMNMODEVALUE:
        	break;
        case STRING_MULTISTEPDENSITYVALUE:
        	strRet = getMultiStepDensityValueString(nValue, context);
        	break;
        case STRING_PRINTSPEED:
        	strRet = getPrintSpeedString(nValue, context, printerName);
            break;
        case STRING_POWERUNITCAPAVALUE:
        	strRet = getPowerUnitCapaValueString(nValue, context);
            break;
        case STRING_AUTOPOWEROFF:
        	strRet = getAutoPowerOffString(nValue, context);
            break;
        case STRING_BATTERYCHARGEMODE:
        	strRet = getBatteryChargeModeString(nValue, context);
            break;
        case STRING_BATTERYMOVEMENTMODE:
        	strRet = getBatteryMovementModeString(nValue, context);
            break;
        case STRING_OFFLINEEXECUTE:
        	strRet = getOfflineExecuteString(nValue, context);
            break;
        case STRING_GRAPHIC_DATA_RESIZE:
            strRet = getGrphicDataResizeString(nValue, context);
            break;
        case STRING_GRAPHIC_DATA_ALGORITHM:
            strRet = getGrphicDataAlgorithmString(nValue, context);
            break;
        case STRING_BLACKMARK_COVERCOLSE:
            strRet = getBlackMarkCoverClose(nValue, context);
            break;
        case STRING_BLACKMARK_FEED_SWITCH:
            strRet = getBlackMarkFeedSwitch(nValue, context);
            break;
        case STRING_POWER_LED_INDICATOR:
            strRet = getPowerLEDIndicatorString(nValue, context);
            break;
        case STRING_MULTIPLE_LANGUAGE:
            strRet = getMultipleLanguageString(nValue, context);
            break;
        default :

                break;
        }

        return strRet;
    }

    private String getPaperWidthString(int nValue, Context context) {

    	String strRet ;
        // Value 2 shows 57.5 mm after setEnableData saw v2 support, and 58 mm otherwise. Values
        // without a case, such as 1 or 7, also show 58 mm.
        Resources r = context.getResources();
        switch(nValue) {
            case TMUTL_PAPERWIDTH_58:
            	// 57.5mm(v2)対応のプリンタでは57.5mmと表示する
            	if (bPrintingControlPaperWidth57_5_v2) {
            		strRet = r.getString(R.string.PC_Paper_Width_575);
            	}
            	else{
            		strRet = r.getString(R.string.PC_Paper_Width_58);
            	}
            	break;
            case TMUTL_PAPERWIDTH_60:
                strRet = r.getString(R.string.PC_Paper_Width_60);
                break;
            case TMUTL_PAPERWIDTH_69_5:
                strRet = r.getString(R.string.PC_Paper_Width_695);
                break;
            case TMUTL_PAPERWIDTH_76:
                strRet = r.getString(R.string.PC_Paper_Width_76);
                break;
            case TMUTL_PAPERWIDTH_80:
            	strRet = r.getString(R.string.PC_Paper_Width_80);
                break;

            default :
            	strRet = r.getString(R.string.PC_Paper_Width_58);
            	break;
        }
         return strRet;
    }

    private String getPrintDensityString(int nValue, Context context) {
    	String strRet;
        Resources r = context.getResources();
        // Values come from the TMUTL_PRINTDENSITY constants: 65533 shows the 85 label and 0 shows
        // the 100 label. Any other value shows the DIP switch label.
        switch(nValue) {

            case TMUTL_PRINTDENSITY_DSW:
            	strRet = r.getString(R.string.PC_Print_Density_Depend_On_Dipswitch);
                break;
            case TMUTL_PRINTDENSITY_LEVEL1:
            	strRet = r.getString(R.string.PC_Print_Density_70);
                break;
            case TMUTL_PRINTDENSITY_LEVEL2:
            	strRet = r.getString(R.string.PC_Print_Density_75);
                break;
            case TMUTL_PRINTDENSITY_LEVEL3:
            	strRet = r.getString(R.string.PC_Print_Density_80);
            	break;
            case TMUTL_PRINTDENSITY_LEVEL4:
            	strRet = r.getString(R.string.PC_Print_Density_85);
                break;
            case TMUTL_PRINTDENSITY_LEVEL5:
            	strRet = r.getString(R.string.PC_Print_Density_90);
                break;
            case TMUTL_PRINTDENSITY_LEVEL6:
            	strRet = r.getString(R.string.PC_Print_Density_95);
            	break;
            case TMUTL_PRINTDENSITY_LEVEL7:
           		strRet = r.getString(R.string.PC_Print_Density_100);
                break;

            case TMUTL_PRINTDENSITY_LEVEL8:
            	strRet = r.getString(R.string.PC_Print_Density_105);
                break;
            case TMUTL_PRINTDENSITY_LEVEL9:
            	strRet = r.getString(R.string.PC_Print_Density_110);
            	break;
            case TMUTL_PRINTDENSITY_LEVEL10:
            	strRet = r.getString(R.string.PC_Print_Density_115);
                break;
            case TMUTL_PRINTDENSITY_LEVEL11:
            	strRet = r.getString(R.string.PC_Print_Density_120);
                break;
            case TMUTL_PRINTDENSITY_LEVEL12:
            	strRet = r.getString(R.string.PC_Print_Density_125);
                break;
            case TMUTL_PRINTDENSITY_LEVEL13:
            	strRet = r.getString(R.string.PC_Print_Density_130);
                break;

            default :
            	strRet = r.getString(R.string.PC_Print_Density_Depend_On_Dipswitch);
            	break;
        }
        return strRet;
    }

    private String getMultiStepDensityValueString(int nValue, Context context) {
    	String strRet;
        Resources r = context.getResources();
        // Unlike print density, an unknown value shows the 70 label, and 100 (the DIP switch
        // value) has no case here.
        switch(nValue) {

            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL1:
            	strRet = r.getString(R.string.PC_Print_Density_70);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL2:
            	strRet = r.getString(R.string.PC_Print_Density_75);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL3:
            	strRet = r.getString(R.string.PC_Print_Density_80);
            	break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL4:
            	strRet = r.getString(R.string.PC_Print_Density_85);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL5:
            	strRet = r.getString(R.string.PC_Print_Density_90);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL6:
            	strRet = r.getString(R.string.PC_Print_Density_95);
            	break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL7:
           		strRet = r.getString(R.string.PC_Print_Density_100);
                break;

            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL8:
            	strRet = r.getString(R.string.PC_Print_Density_105);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL9:
            	strRet = r.getString(R.string.PC_Print_Density_110);
            	break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL10:
            	strRet = r.getString(R.string.PC_Print_Density_115);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL11:
            	strRet = r.getString(R.string.PC_Print_Density_120);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL12:
            	strRet = r.getString(R.string.PC_Print_Density_125);
                break;
            case TMUTL_MULTISTEP_PRINTDENSITY_LEVEL13:
            	strRet = r.getString(R.string.PC_Print_Density_130);
                break;

            default :
            	strRet = r.getString(R.string.PC_Print_Density_70);
            	break;
        }
        return strRet;
    }

    private String getPrintSpeedString(int nValue, Context context, String printerName) {

    	String strRet ;
        Resources r = context.getResources();
        switch(nValue) {

            case TMUTL_PRINTSPEED_LEVEL1:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev1_Slow));
                break;
            case TMUTL_PRINTSPEED_LEVEL2:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev2));
                break;
            case TMUTL_PRINTSPEED_LEVEL3:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev3));
            	break;
            case TMUTL_PRINTSPEED_LEVEL4:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev4));
                break;
            case TMUTL_PRINTSPEED_LEVEL5:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev5));
                break;
            case TMUTL_PRINTSPEED_LEVEL6:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev6));
            	break;
            case TMUTL_PRINTSPEED_LEVEL7:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev7));
                break;
            case TMUTL_PRINTSPEED_LEVEL8:
            	strRet = r.getString((R.string.PC_Print_Speed_Lev8));
                break;
            case TMUTL_PRINTSPEED_LEVEL9:
                strRet = r.getString((R.string.PC_Print_Speed_Lev9));
                break;
            case TMUTL_PRINTSPEED_LEVEL10:
                // For the four printer names from string resources and the literal TM-m30, level
                // 10 gets the Lev10_Fast label; any other name gets the plain level 10 label.
                // printerName must not be null here.
                if(!printerName.equals(r.getString((R.string.printerSettings_spinner_printer_P60II)))
                        &&!printerName.equals(r.getString((R.string.printerSettings_spinner_printer_P80)))
                        &&!printerName.equals(r.getString((R.string.printerSettings_spinner_printer_P20)))
                        &&!printerName.equals(r.getString((R.string.printerSettings_spinner_printer_m10)))
                        &&!printerName.equals("TM-m30") ){
                    strRet = r.getString((R.string.PC_Print_Speed_Lev10));
                }else{
                    strRet = r.getString((R.string.PC_Print_Speed_Lev10_Fast));
                }
                break;
            case TMUTL_PRINTSPEED_LEVEL11:
                strRet = r.getString((R.string.PC_Print_Speed_Lev11_Fast));
                break;
            case TMUTL_PRINTSPEED_LEVEL12:
                strRet = r.getString((R.string.PC_Print_Speed_Lev12));
                break;
            case TMUTL_PRINTSPEED_LEVEL13:
                strRet = r.getString((R.string.PC_Print_Speed_Lev13_Fast));
                break;

            default :
            	// Any value outside 1 to 13 shows the slowest-level label.
            	strRet = r.getString((R.string.PC_Print_Speed_Lev1_Slow));
            	break;
        }
        return strRet;
    }

    private String getPowerUnitCapaValueString(int nValue, Context context) {
    	String strRet ;
        Resources r = context.getResources();
        // 0 to 2 show levels 1 to 3; any other value shows the level 1 label.
        switch(nValue) {

            case TMUTL_POPER_UNIT_CAPA_LEVEL1:
            	strRet = r.getString((R.string.PC_Power_Supply_Lev1));
                break;
            case TMUTL_POPER_UNIT_CAPA_LEVEL2:
            	strRet = r.getString((R.string.PC_Power_Supply_Lev2));
                break;
            case TMUTL_POPER_UNIT_CAPA_LEVEL3:
            	strRet = r.getString((R.string.PC_Power_Supply_Lev3));
            	break;
            default :
            	strRet = r.getString((R.string.PC_Power_Supply_Lev1));
            	break;
        }
        return strRet;
    }

    private String getAutoPowerOffString(int nValue, Context context)
    {
        Resources r = context.getResources();
        // nValue indexes the table directly: 0 gives the disabled label and 1 to 60 the minute
        // labels. A value outside 0 to 60 throws ArrayIndexOutOfBoundsException.
        return r.getString((AUTOPOWEROFF_LIST[nValue]));
    }
    
    private String getBatteryChargeModeString(int nValue, Context context)
    {
        Resources r = context.getResources();
        // Only 0 and 1 are valid indexes; any other value throws ArrayIndexOutOfBoundsException.
        return r.getString((BATTERYCHARGEMODE_LIST[nValue]));
    }
	
    private String getBatteryMovementModeString(int nValue, Context context)
    {
        Resources r = context.getResources();
        // Same direct indexing rule, with 0 and 1 as the only valid low-battery modes.
        return r.getString((BATTERYMOVEMENTMODE_LIST[nValue]));
    }
    
    private String getOfflineExecuteString(int nValue, Context context)
    {
        Resources r = context.getResources();
        // 0 and 1 are valid, in the order of TMUTL_OFFLINE_EXECUTE_DISABLE and
        // TMUTL_OFFLINE_EXECUTE_ENABLE.
        return r.getString((OFFLINEEXECUTE_LIST[nValue]));
    }

    /**
     * Order must match TMUTL_GD_NO_RESEIZE, TMUTL_GD_RESIZE_AUTO and TMUTL_GD_RESIZE_MANUAL (0, 1,
     * 2), because getGrphicDataResizeString indexes this table with the stored value.
     */
    private static final int[] GRAPHIC_DATA_RESIZE_LIST ={
            R.string.PC_Resize_Method_Nothing,R.string.PC_Resize_Method_Reduction, R.string.PC_Resize_Method_Manual,
    };

    private String getGrphicDataResizeString(int nValue, Context context) {
        Resources r = context.getResources();
        return r.getString(GRAPHIC_DATA_RESIZE_LIST[nValue]);
    }

    /**
     * Order follows the algorithm values 0 to 3, from thinning to bicubic.
     */
    private static final int[] GRAPHIC_DATA_ALGORIHEM_LIST ={
            R.string.PC_Algorithm_Monochrome_Thinning, R.string.PC_Algorithm_Monochrome_Nearrest_Neighbor,
            R.string.PC_Algorithm_Monochrome_Bilinear, R.string.PC_Algorithm_Monochrome_Bicubic,
    };

    private String getGrphicDataAlgorithmString(int nValue, Context context) {
        Resources r = context.getResources();
        return r.getString(GRAPHIC_DATA_ALGORIHEM_LIST[nValue]);
    }

    /**
     * Index 0 takes no action and index 1 autocuts, matching the TMUTL_BM_RECEIPT_COVER_CLOSE
     * values.
     */
    private static final int[] BLACKMARK_COVER_CLOSE_LIST = {
            R.string.PC_Cover_Close_BM_Receipt_Nothing, R.string.PC_Cover_Close_BM_Receipt_Autocut,
    };

    private String getBlackMarkCoverClose(int nValue, Context context) {
        Resources r = context.getResources();
        return r.getString(BLACKMARK_COVER_CLOSE_LIST[nValue]);
    }

    /**
     * Index 0 feeds and index 1 autocuts, matching the TMUTL_BM_RECEIPT_FEED_SW values.
     */
    private static final int[] BLACKMARK_FEED_SWITCH_LIST = {
            R.string.PC_Feed_Switch_BM_Receipt_Feed, R.string.PC_Feed_Switch_BM_Receipt_Autocut,
    };

    private String getBlackMarkFeedSwitch(int nValue, Context context) {
        Resources r = context.getResources();
        return r.getString(BLACKMARK_FEED_SWITCH_LIST[nValue]);
    }

    /**
     * Indexed through the POSITION constants rather than by stored value.
     */
    private static final int[] MULTIPLE_LANGUAGE_LIST={
		    //TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA
            R.string.PC_Multi_Language_Font_South_Asia,
            //TMUTL_MULTIPLE_LANGUAGE_CHINESE
            R.string.PC_Multi_Language_Font_Simplified_Chinese
    };

    private String getMultipleLanguageString(int nValue, Context context) {
        Resources r = context.getResources();
        int index = 0;
        // default sits before the southern Asia case and falls through into it, so any value other
        // than 2 shows the southern Asia label. For example, 2 maps to index 1 and 5 maps to index
        // 0.
        switch (nValue) {
            default:
            case TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA:
                index = TMUTL_MULTIPLE_LANGUAGE_SOUTHERN_ASIA_POSITION;
                break;
            case TMUTL_MULTIPLE_LANGUAGE_CHINESE:
                index = TMUTL_MULTIPLE_LANGUAGE_CHINESE_POSITION;
                break;
        }
        return r.getString(MULTIPLE_LANGUAGE_LIST[index]);
    }

    /**
     * Indexed directly by the stored LED value: 0 for disabled, 1 for enabled.
     */
    private static final int[] LED_INDICATOR_LIST ={
		    //TMUTL_LED_INDICATOR_DISABLE
            R.string.PC_LED_Indicator_Interface_Starting_Disabled,
            //TMUTL_LED_INDICATOR_ENABLE
            R.string.PC_LED_Indicator_Interface_Starting_Enabled
    };

    private String getPowerLEDIndicatorString(int nValue, Context context) {
        Resources r = context.getResources();
        return r.getString(LED_INDICATOR_LIST[nValue]);
    }

    /***
     * 参照先のConfigurationからDefault値を取り出します.
     * 値がない場合「null」を答えます
     * 「0」もDefaultのパラメータとして取得する可能性があるので
     *    配列で返します
     * 現在は紙幅の「paper_width」のみ
     * @param type パラメータを種別
     * @return Configurationの該当値　ない場合は　「null」
     */
    private int[] getDefaultValue(int type) {
        // Only type 3 maps to a configuration key. Any other type leaves no key and returns null.
        String name = "";
        int[] value = null;

        // PrinterConfigurationManager is a singleton. A missing manager, or no configuration for
        // mPrinterName, also yields null.
        PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        if (null != manager) {
            PrinterConfiguration config = manager.getPrinterConfiguration(mPrinterName);
            if (null != config) {

                switch (type) {
                    case 3: // paper width
                        name = "paper_width";
                        break;
                }

                if (!name.isEmpty()) {
                    String configValue = config.getPrinterDefault(name);

                    // An empty setting means there is no default. A non-numeric setting makes
                    // Integer.parseInt throw NumberFormatException out of setDefault or the
                    // printer read.
                    if (!configValue.isEmpty()) {
                        value = new int[1];
                        value[0] = Integer.parseInt(configValue);
                    }
                }
            }
        }

        return value;
    }

    private boolean isCustomizeValueSupportde(byte command) {
        boolean result = false;
        // Until getCustomizeValueSettingData builds the engine, every code counts as unsupported.
        if(null != mCustomizeValueEngine){
            result = mCustomizeValueEngine.isSupportCommand(command);
        }

        return result;
    }

    private boolean isSpesicicCustomizeValueSupport(byte command) {
        boolean result = false;
        // Same rule for the specific engine: false while it is null.
        if(null != mSpecifiedCustomizeValueEngine){
            result = mSpecifiedCustomizeValueEngine.isCommandSupportPrinter(command);
        }

        return result;
    }

    private int getPrinterValue(byte command, int[] value) {
        // 1 stands for failure when no engine exists, so callers stop their read sequence and
        // return 1.
        int result = 1;
        if(null != mCustomizeValueEngine) {
            result = mCustomizeValueEngine.getValue(command, value);
        }
        return result;
    }

    private int getSpecificPrinterValue(byte command, int[] value) {
        int result = 1;
        if(null != mSpecifiedCustomizeValueEngine) {
            result = mSpecifiedCustomizeValueEngine.getValue(command, value);
        }
        return result;
    }


    private boolean getCommandParameter(ArrayList<CVInfo> list) {
        boolean result = false;
        if(null != list) {
            // Clears the list first, then adds codes in the order 70, 73, 71, 117, 118, 22. The
            // manual rate 73 goes right after 70, and only when the user picked manual resize. For
            // example, resize 2 with rate 1250, with only resize and manual enabled, gives the
            // pairs 70:2 and 73:1250.
            list.clear();
            if(mGDResize.isEnable()) {
                setParam(list, (byte) 70, mGDResize.getUserSelectedPrinterInfo());
                if((this.TMUTL_GD_RESIZE_MANUAL == mGDResize.getUserSelectedPrinterInfo())
                    && mGDManualResize.isEnable()) {
                    setParam(list, (byte) 73, mGDManualResize.getUserSelectedPrinterInfo());
                }
            }
            if(mGDAlgorithm.isEnable()) {
                setParam(list, (byte) 71, mGDAlgorithm.getUserSelectedPrinterInfo());
            }
            if(mGDBMReceiptCoverClose.isEnable()) {
                setParam(list, (byte) 117, mGDBMReceiptCoverClose.getUserSelectedPrinterInfo());
            }
            if(mGDBMReceiptFeedSW.isEnable()) {
                setParam(list, (byte) 118, mGDBMReceiptFeedSW.getUserSelectedPrinterInfo());
            }
            if(mPowerLED.isEnable()) {
                setParam(list, (byte) 22, mPowerLED.getUserSelectedPrinterInfo());
            }

            // An empty list means there is nothing to send, and getCustomizeValueCommand then
            // returns null.
            if(list.size() != 0) {
                result = true;
            }
        }
        return result;
    }

    private void setParam(ArrayList<CVInfo> list, byte id, int value) {
        // Appends one id and value pair; duplicate ids are not checked.
        CVInfo info = new CVInfo();
        info.id = id;
        info.value = value;
        list.add(info);
    }

    /**
     * 入力値のリサイズ数値を小数点された文字列に変換します.
     * @param intValue 文字列に変換されるリサイズ数値
     * @return 小数点された文字列
     */
    public String parseInputValueDecimalPointResizeString(int intValue) {
        String retString = "";

        String strWork;
        StringBuilder strBuilder;

        // Out-of-range values return an empty string. In range, a point goes before the last
        // digit: 1000 gives 100.0, 505 gives 50.5 and 2000 gives 200.0.
        if((intValue < resizeValidMin)
                || (resizeValidMax < intValue)
        ){
            ;   // ERROR
        }
        else{
            strWork = String.valueOf(intValue);
            strBuilder = new StringBuilder(strWork);
            // strWork.length() - 1 is the index of the last digit. The range check ensures at
            // least three digits, so the point always has digits on both sides.
            strBuilder.insert(strWork.length() - 1, ".");	//小数点前に挿入
            retString = new String(strBuilder);
        }

        return retString;
    }

    /**
     * 入力テキストフィールドに入力された文字列をIntの数値に変換します.
     * @param strValue 文字列に変換されるformatted String
     * @return int value
     */
    public int parseInputStringToResizeValue(String strValue) {
        // Removes every point and keeps the other characters, then appends a 0 when there was no
        // point or the point was last, so one digit after the point is expected. For example,
        // 100.5 gives 1005, both 100. and 100 give 1000, and 12.34 gives 1234. A null string
        // returns 0, and the result is not checked against 500 to 2000.
        int intValue = 0;

        String retString = "";
        if(strValue != null){
            boolean bCheck = false;	//小数点が挿入しているかを照査するフラグ
            for(int i = 0; i < strValue.length(); i++){

                char curC = strValue.charAt(i);
                if( '.' != curC){ //char の比較は==OK
                    retString = retString + strValue.charAt(i);
                }
                //小数点の存否を確認 & 小数点が一番終わりの位置だったら0を追加する
                else{
                    // A trailing point stands for a zero tenths digit, so 100. becomes 1000.
                    if( (i + 1) == strValue.length()){
                        retString = retString + "0";
                        bCheck = true;
                    }
                    else{
                        bCheck = true;
                    }
                }
            }
            //小数点がない場合は末尾に0を補充する
            if(bCheck == false){
                // No point means a whole number, so a 0 is appended for the tenths; for example,
                // 75 becomes 750, and an empty string becomes 0.
                retString = retString + "0";
            }
            // Characters other than digits, the point and a leading minus sign make
            // Integer.parseInt throw NumberFormatException; a leading minus passes through, so -5
            // gives -50.
            intValue = Integer.parseInt(retString);
        }
        return intValue;
    }
}
