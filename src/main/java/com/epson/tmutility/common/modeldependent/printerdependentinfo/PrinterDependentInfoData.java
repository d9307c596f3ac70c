/*
 * Holds a large set of flags, almost all booleans, that say which settings menus, option groups
 * and individual choices are on offer, plus an int icon style and an Android string resource id.
 * Classes in the same package fill an instance through package-private setters, and any code reads
 * it through public getters. No setter changes any field but its own, so the class keeps no rule
 * tying a group flag to its choices. Single options use one field with a paired getter and setter.
 * Grouped options use index-based accessors backed by a field per index, a boolean array or a
 * HashMap; indices outside a group's range are ignored on write and read as false, except that the
 * two maps accept any key and the buzzer count accessors index their arrays directly. Two nested
 * objects, for printing control and serial interface, are created with the instance, handed out by
 * reference and written along with it by Java serialization.
 */
package com.epson.tmutility.common.modeldependent.printerdependentinfo;

import com.epson.tmutility.R;

import java.io.Serializable;
import java.util.HashMap;


/**
 * Implements Serializable, so every non-static, non-transient field below, including the two
 * nested objects and the two maps, is part of the serialized form; the nested types must be
 * serializable too, or writing an instance fails. No constructor is declared, so the implicit one
 * runs the field initializers: every boolean and every array slot starts false,
 * iconBatteryStatusStyle starts at 0 and editTextId starts at the default string resource.
 */
public class PrinterDependentInfoData implements Serializable {

    /**
     * Fixed stream version for Java serialization. Because it stays 1 when fields are added or
     * removed, a stream written by a differently shaped class still loads: declared fields absent
     * from the stream get the bare Java default (false, 0 or null, since field initializers do not
     * run during deserialization), and stream fields no longer declared are dropped.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Top-level menu flags. Each reads false until a caller in this package sets it, and its
     * accessors copy the value with no check. A false here says nothing about the flags of that
     * menu's own items further down.
     */
    private boolean  MenuCurrentSettings;
    private boolean  MenuLogoStore;
    private boolean  MenuPaperReduction;
    private boolean  MenuAutomaticPaperCut;
    private boolean  MenuPrintingControl;
    private boolean  MenuDeviceFont;
    private boolean  MenuBuzzer;
    private boolean  MenuBluetoothInterface;
    private boolean  MenuWiFiInterface;
    private boolean  MenuUSBInterface;
    private boolean  MenuInterface;
    private boolean  MenuCustomerDisplay;
    private boolean  MenuBarcodeScanner;

    /**
     * An explicit false, here and on other fields, gives the same start value as the Java default
     * for boolean, so fields with and without an initializer behave alike on construction.
     */
    private boolean  MenuBackupRestore = false;

    /**
     * Fields with and without the m prefix behave the same way. Their accessor names drop the
     * prefix, so mMenuSerialInterface is reached through isMenuSerialInterface and
     * setMenuSerialInterface.
     */
    private boolean  mMenuSerialInterface;
    private boolean  mMenuTMiSettings;
    private boolean  mMenuLinerFreeLabel = false;

    /**
     * Read through isBathcSave and written through setBatchSave. The two accessor names are
     * spelled differently but reach this one field, so a search for either name alone finds only
     * half of its uses.
     */
    private boolean  BathcSave;
    /**
     * Separate from BathcSave; setting either one leaves the other unchanged.
     */
    private boolean  mBatchSaveInterface = false;

    /**
     * Current-settings items. The two DIP switch flags are independent of each other and of the
     * other DIP-related flags in this class, such as PrintingControlPrintDensityDependingOnDIP and
     * mSerialDependDipSW.
     */
    private boolean  CurrentSettingsMaintenanceCounter;
    private boolean  CurrentSettingsPaperFeedLength;
    private boolean  CurrentSettingsAutocutterOperations;
    private boolean  CurrentSettingsDIPSwitch1;
    private boolean  CurrentSettingsDIPSwitch2;
    /**
     * Logo options. LogoMonochrome and LogoMultitone are followed by their own choice flags, but
     * the class keeps all of them independent: setting a choice true leaves its group flag as it
     * was, so code that needs both must read both.
     */
    private boolean  LogoResize;
    private boolean  LogoMonochrome;
    private boolean  LogoMonochromeDithering;
    private boolean  LogoMonochromeErrordiffusion;
    private boolean  LogoMonochromeNone;
    private boolean  LogoMultitone;
    private boolean  LogoMultitoneDithering = false;
    private boolean  LogoMultitoneErrordiffusion;
    private boolean  LogoMultitoneNone;
    private boolean  LogoBrightnessMonochrome;
    private boolean  LogoBrightnessMultitone;
    private boolean  LogoDensityMonochrome;
    private boolean  LogoDensityMultitone;
    /**
     * Four print-scale flags. Nothing stops more than one from being true at once, so a reader
     * that picks a single scale has to apply its own order of checks.
     */
    private boolean  mLogoPrintScaleDefault;
    private boolean  mLogoPrintScaleDudbleX;
    private boolean  mLogoPrintScaleDudbleY;
    private boolean  mLogoPrintScaleDudbleXY;
    /**
     * Paper-reduction options share a layout: a flag for the option, then one flag per choice
     * (Disable and Enable, or None, 25, 50 and 75). Each is a separate field with no mutual
     * exclusion, so several choices of one option can read true together, or none of them.
     */
    private boolean  PaperReductionUpperSpace;
    private boolean  PaperReductionUpperSpaceDisable;
    private boolean  PaperReductionUpperSpaceEnable;
    private boolean  PaperReductionLowerSpace;
    private boolean  PaperReductionLowerSpaceDisable;
    private boolean  PaperReductionLowerSpaceEnable;
    private boolean  PaperReductionLineSpaceRate;
    private boolean  PaperReductionLineSpaceRateNone;
    private boolean  PaperReductionLineSpaceRate25;
    private boolean  PaperReductionLineSpaceRate50;
    private boolean  PaperReductionLineSpaceRate75;
    /**
     * LineSpaceMinimum sits among the line-space rate flags but is its own field; turning it on
     * does not touch PaperReductionLineSpaceRate or any rate choice.
     */
    private boolean  PaperReductionLineSpaceMinimum = false;
    private boolean  PaperReductionLineFeedRate;
    private boolean  PaperReductionLineFeedRateNone;
    private boolean  PaperReductionLineFeedRate25;
    private boolean  PaperReductionLineFeedRate50;
    private boolean  PaperReductionLineFeedRate75;
    /**
     * Character-height option, its None, 25, 50 and 75 choices and two extra reduction flags.
     * Rate75Reduction is a different field from Rate75, so the two can hold different values.
     */
    private boolean  mPaperReductionCharacterHeightRate = false;
    private boolean  mPaperReductionCharacterHeightRateNone = false;
    private boolean  mPaperReductionCharacterHeightRate25 = false;
    private boolean  mPaperReductionCharacterHeightRate50 = false;
    private boolean  mPaperReductionCharacterHeightRate75 = false;
    private boolean  mPaperReductionCharacterHeightRate75Reduction = false;
    private boolean  mPaperReductionCharacterHeight0dotReduction = false;
    /**
     * Barcode-height option and its four rate choices, in the same layout as the line-space and
     * line-feed groups above but in separate fields.
     */
    private boolean  PaperReductionBarcodeHeightRate;
    private boolean  PaperReductionBarcodeHeightRateNone;
    private boolean  PaperReductionBarcodeHeightRate25;
    private boolean  PaperReductionBarcodeHeightRate50;
    private boolean  PaperReductionBarcodeHeightRate75;
    /**
     * PaperReductionTopMargin, mPaperReductionTopMargin2 and mPaperReductionTopMargin3 are three
     * independent flags, not three levels of one value.
     */
    private boolean  PaperReductionTopMargin;
    private boolean  mPaperReductionTopMargin2 = false;
    private boolean  mPaperReductionTopMargin3 = false;
    /**
     * Automatic paper cut modes and the upper-space reduction flag, four independent booleans with
     * named accessors.
     */
    private boolean  AutomaticPaperCutModeDisable;
    private boolean  AutomaticPaperCutModeCoverClosed;
    private boolean  AutomaticPaperCutModePrintLogo;
    private boolean  AutomaticPaperCutUpperSpaceReduction;
    /**
     * Paper width: a group flag plus one flag per width name. 57_5 and 57_5_v2 are two separate
     * fields, so code that checks the 57_5 choice must decide whether to read one of them or both.
     */
    private boolean  PrintingControlPaperWidth;
    private boolean  PrintingControlPaperWidth57_5;
    private boolean  PrintingControlPaperWidth57_5_v2;
    private boolean  PrintingControlPaperWidth58_0;
    private boolean  PrintingControlPaperWidth60_0;
    private boolean  PrintingControlPaperWidth69_5;
    private boolean  PrintingControlPaperWidth76_0;
    private boolean  PrintingControlPaperWidth80_0;
    /**
     * Group flag for width and columns, followed by its per-width column choices.
     */
    private boolean  PrintingControlWidthColumns;
    @Deprecated
    private boolean  mPrintingControl58mmColumns30 = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns35_S = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns32 = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns36 = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns42_32 = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns42_42 = false;
    @Deprecated
    private boolean  mPrintingControl58mmColumns42;
    @Deprecated
    private boolean  mPrintingControl58mmColumns45;
    @Deprecated
    private boolean  mPrintingControl58mmColumns48_36 = false;
    @Deprecated
    private boolean  mPrintingControl58mmAndColumns48;
    @Deprecated
    private boolean  mPrintingControl80mmColumns42_S = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns42 = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns42_32 = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns42_42 = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns46 = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns48 = false;
    @Deprecated
    private boolean  mPrintingControl80mmColumns48_36 = false;
    /**
     * Created once with the instance and final, so this field cannot be pointed at another object
     * after construction. getPrintingControl hands out this same object, and any change made
     * through it is a change to this instance.
     */
    private final DependentDataPrintingControl mPrintingControl = new DependentDataPrintingControl();

    /**
     * Print-density choices: a group flag, a choice that depends on the DIP switch, and thirteen
     * value choices named 70 through 130 in steps of 5. Each value has its own field and accessor
     * pair; there is no index or list form for this group.
     */
    private boolean  PrintingControlPrintDensity;
    private boolean  PrintingControlPrintDensityDependingOnDIP;
    private boolean  PrintingControlPrintDensity70;
    private boolean  PrintingControlPrintDensity75;
    private boolean  PrintingControlPrintDensity80;
    private boolean  PrintingControlPrintDensity85;
    private boolean  PrintingControlPrintDensity90;
    private boolean  PrintingControlPrintDensity95;
    private boolean  PrintingControlPrintDensity100;
    private boolean  PrintingControlPrintDensity105;
    private boolean  PrintingControlPrintDensity110;
    private boolean  PrintingControlPrintDensity115;
    private boolean  PrintingControlPrintDensity120;
    private boolean  PrintingControlPrintDensity125;
    private boolean  PrintingControlPrintDensity130;
    /**
     * Seven density-level choices, Level1 to Level7, kept apart from the value-named choices
     * above; both sets can be enabled at the same time.
     */
    private boolean  PrintingControlPrintDensityLevel;
    private boolean  PrintingControlPrintDensityLevel1;
    private boolean  PrintingControlPrintDensityLevel2;
    private boolean  PrintingControlPrintDensityLevel3;
    private boolean  PrintingControlPrintDensityLevel4;
    private boolean  PrintingControlPrintDensityLevel5;
    private boolean  PrintingControlPrintDensityLevel6;
    private boolean  PrintingControlPrintDensityLevel7;
    /**
     * Multitone density uses the same thirteen value names as the print-density group but its own
     * fields, so enabling a value in one group does not enable it in the other.
     */
    private boolean  PrintingControlMultitonePrintDensity;
    private boolean  PrintingControlMultitonePrintDensity70;
    private boolean  PrintingControlMultitonePrintDensity75;
    private boolean  PrintingControlMultitonePrintDensity80;
    private boolean  PrintingControlMultitonePrintDensity85;
    private boolean  PrintingControlMultitonePrintDensity90;
    private boolean  PrintingControlMultitonePrintDensity95;
    private boolean  PrintingControlMultitonePrintDensity100;
    private boolean  PrintingControlMultitonePrintDensity105;
    private boolean  PrintingControlMultitonePrintDensity110;
    private boolean  PrintingControlMultitonePrintDensity115;
    private boolean  PrintingControlMultitonePrintDensity120;
    private boolean  PrintingControlMultitonePrintDensity125;
    private boolean  PrintingControlMultitonePrintDensity130;
    /**
     * Seventeen print-speed slots. Callers use numbers from 1: setEnablePrintSpeed and
     * isEnablePrintSpeedItem map number n to slot n-1, so the valid numbers are 1 to 17. Both
     * methods check against mPrintSpeedList.length, so resizing the array moves the accepted range
     * with it.
     */
    private boolean [] mPrintSpeedList = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,false,false};
    /**
     * Print-speed group flag, kept apart from the per-speed array; it can read false while some
     * speed items read true.
     */
    private boolean  PrintingControlPrintSpeed;
    /**
     * Power-capacity, auto-power-off, battery charge mode, battery-low operation and
     * offline-command options follow, each a group flag plus numbered or named choices held in
     * separate fields.
     */
    private boolean  PrintingControlPowerCapacity;
    private boolean  PrintingControlPowerCapacity1;
    private boolean  PrintingControlPowerCapacity2;
    private boolean  PrintingControlPowerCapacity3;
    private boolean  PrintingControlAutoPowerOff;
    private boolean  PrintingControlAutoPowerOffDisable;
    private boolean  PrintingControlAutoPowerOffPerMin;
    private boolean  PrintingControlBatteryChargeMode;
    private boolean  PrintingControlBatteryChargeMode1;
    private boolean  PrintingControlBatteryChargeMode2;
    private boolean  PrintingControlBatteryLowOperation;
    private boolean  PrintingControlBatteryLowOperation1;
    private boolean  PrintingControlBatteryLowOperation2;
    private boolean  PrintingControlOfflineCommand;
    private boolean  PrintingControlOfflineCommandEnable;
    private boolean  PrintingControlOfflineCommandDisable;
    /**
     * Memory-switch options: one overall flag, then for switches 1, 2, 5, 6 and 8 a flag for the
     * switch and one for each of its items _1 to _8. Items are addressed by name, never by index.
     */
    private boolean  PrintingControlMemorySwitch;
    private boolean  PrintingControlMemorySwitch1;
    private boolean  PrintingControlMemorySwitch1_1;
    private boolean  PrintingControlMemorySwitch1_2;
    private boolean  PrintingControlMemorySwitch1_3;
    private boolean  PrintingControlMemorySwitch1_4;
    private boolean  PrintingControlMemorySwitch1_5;
    private boolean  PrintingControlMemorySwitch1_6;
    private boolean  PrintingControlMemorySwitch1_7;
    private boolean  PrintingControlMemorySwitch1_8;
    private boolean  PrintingControlMemorySwitch2;
    private boolean  PrintingControlMemorySwitch2_1;
    private boolean  PrintingControlMemorySwitch2_2;
    private boolean  PrintingControlMemorySwitch2_3;
    private boolean  PrintingControlMemorySwitch2_4;
    private boolean  PrintingControlMemorySwitch2_5;
    private boolean  PrintingControlMemorySwitch2_6;
    private boolean  PrintingControlMemorySwitch2_7;
    private boolean  PrintingControlMemorySwitch2_8;
    private boolean  PrintingControlMemorySwitch5;
    private boolean  PrintingControlMemorySwitch5_1;
    private boolean  PrintingControlMemorySwitch5_2;
    private boolean  PrintingControlMemorySwitch5_3;
    private boolean  PrintingControlMemorySwitch5_4;
    private boolean  PrintingControlMemorySwitch5_5;
    /**
     * Variant flags such as 5_5_DesktopMode and 5_6_NearEndSetting are separate fields beside the
     * plain item flags; enabling a variant does not enable its plain item, and the reverse holds
     * too.
     */
    private boolean  PrintingControlMemorySwitch5_5_DesktopMode;
    private boolean  PrintingControlMemorySwitch5_6;
    private boolean  PrintingControlMemorySwitch5_6_NearEndSetting;
    private boolean  PrintingControlMemorySwitch5_7;
    private boolean  PrintingControlMemorySwitch5_8;
    private boolean  PrintingControlMemorySwitch6;
    private boolean  PrintingControlMemorySwitch6_1;
    private boolean  PrintingControlMemorySwitch6_2;
    private boolean  PrintingControlMemorySwitch6_3;
    private boolean  PrintingControlMemorySwitch6_4;
    private boolean  PrintingControlMemorySwitch6_5;
    private boolean  PrintingControlMemorySwitch6_6;
    private boolean  PrintingControlMemorySwitch6_7;
    private boolean  PrintingControlMemorySwitch6_8;
    private boolean  PrintingControlMemorySwitch8;
    private boolean  PrintingControlMemorySwitch8_1;
    private boolean  PrintingControlMemorySwitch8_2;
    private boolean  PrintingControlMemorySwitch8_3;
    private boolean  PrintingControlMemorySwitch8_4;
    private boolean  PrintingControlMemorySwitch8_5;
    private boolean  PrintingControlMemorySwitch8_6;
    private boolean  PrintingControlMemorySwitch8_7;
    /**
     * Item 8_7 has one variant and item 8_8 has two, each stored apart from its plain item flag
     * and from each other.
     */
    private boolean  PrintingControlMemorySwitch8_7_SpecificFeedTopPos;
    private boolean  PrintingControlMemorySwitch8_8;
    private boolean  PrintingControlMemorySwitch8_8_PositionAfterSpecificFeed;
    private boolean  PrintingControlMemorySwitch8_8_PrintingCoverOpen;
    /**
     * GD options: resize choices, algorithm choices, manual resize, and two BM receipt groups for
     * cover close and feed switch. Each group flag is followed by its own choice flags, all
     * independent.
     */
    private boolean  PrintingControlGDResize;
    private boolean  PrintingControlGDNoResize;
    private boolean  PrintingControlGDResizeAuto;
    private boolean  PrintingControlGDResizeManual;
    private boolean  PrintingControlGDAlgorithm;
    private boolean  PrintingControlGDAlgorithmThinning;
    private boolean  PrintingControlGDAlgorithmNearrestNeighbor;
    private boolean  PrintingControlGDAlgorithmBilinear;
    private boolean  PrintingControlGDAlgorithmBicubic;
    private boolean  PrintingControlGDManualResize;
    private boolean  PrintingControlGDManualResizePercent;
    private boolean  PrintingControlGDBMReceiptCoverClose;
    private boolean  PrintingControlGDBMReceiptCoverCloseNo;
    private boolean  PrintingControlGDBMReceiptCoverCloseAutocut;
    private boolean  PrintingControlGDBMReceiptFeedSW;
    private boolean  PrintingControlGDBMReceiptFeedSWFeed;
    private boolean  PrintingControlGDBMReceiptFeedSWAutocut;
    /**
     * Auto-cutter error release group and its two release-method choices, all explicitly starting
     * false.
     */
    private boolean  mPrintingControlAutoCutterErrorRelease = false;
    private boolean  mPrintingControlAutoCutterErrorReleaseOnlyCommand = false;
    private boolean  mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose = false;
    /**
     * Batch-printing flags, reached only by index through setPrintingControlBatchPrinting and
     * isPrintingControlBatchPrinting: 0 is this group flag, 1 Disable, 2 EnableNormal, 3
     * EnableUpsideDown.
     */
    private boolean  mPrintingControlBatchPrinting = false;
    private boolean  mPrintingControlBatchPrintingDisable = false;
    private boolean  mPrintingControlBatchPrintingEnableNormal = false;
    private boolean  mPrintingControlBatchPrintingEnableUpsideDown = false;
    /**
     * Receive-buffer-size group flag and three size choices, each reached through named accessors
     * rather than an index.
     */
    private boolean  mPrintingControlReceiveBufferSize = false;
    private boolean  mPrintingControlReceiveBufferSize_4K = false;
    private boolean  mPrintingControlReceiveBufferSize_45byte = false;
    private boolean  mPrintingControlReceiveBufferSize_128K = false;
    /**
     * Power-switch flags, reached by index through setPowerSwitch and isEnablePowerSwitch: 0 is
     * this group flag, 1 Disable, 2 Enable.
     */
    private boolean  mPowerSwitch = false;
    private boolean  mPowerSwitchDisable = false;
    private boolean  mPowerSwitchEnable = false;

    /**
     * Power LED option with Disable and Enable choices, then the multiple-language option with its
     * SouthernAsia and Chinese choices, each a separate flag.
     */
    private boolean  PrintingControlPowerLED;
    private boolean  PrintingControlPowerLEDDisable;
    private boolean  PrintingControlPowerLEDEnable;
    private boolean  PrintingControlMultipleLanguage;
    private boolean  PrintingControlMultipleLanguageSouthernAsia;
    private boolean  PrintingControlMultipleLanguageChinese;

    /**
     * Device font replacement: font A and font B each have a group flag and four choices (Not,
     * FontB, FlexibleFontA, FlexibleFontB). The two sets are separate fields, so a choice enabled
     * for font A says nothing about font B.
     */
    private boolean  DeviceFontFontAReplaced;
    private boolean  DeviceFontFontAReplacedNot;
    private boolean  DeviceFontFontAReplacedFontB;
    private boolean  DeviceFontFontAReplacedFlexibleFontA;
    private boolean  DeviceFontFontAReplacedFlexibleFontB;
    private boolean  DeviceFontFontBReplaced;
    private boolean  DeviceFontFontBReplacedNot;
    private boolean  DeviceFontFontBReplacedFontB;
    private boolean  DeviceFontFontBReplacedFlexibleFontA;
    private boolean  DeviceFontFontBReplacedFlexibleFontB;
    /**
     * Buzzer selection. setEnableBuzzerItemSelect and isEnableBuzzerItemSelect number these 0
     * Disable, 1 OptionalBuzzer, 2 InternalBuzzer; UseDrawer lies outside that numbering and has
     * its own overloaded accessor pair.
     */
    private boolean mBuzzerSelectDisable;
    private boolean mBuzzerSelectOptionalBuzzer;
    private boolean mBuzzerSelectInternalBuzzer;
    private boolean mBuzzerSelectUseDrawer;
    /**
     * Optional-buzzer events, each in four pieces: an enable flag, a three-slot count array, a
     * pattern flag and a pattern-default flag. The index accessors number them 0 ErrorOccurs, 1
     * PaperEnd, 2 AutoCutterDrive, 3 Pulse1, 4 Pulse2, 5 PowerOn, 6 AwaitingPaperRemoval, whose
     * pattern fields are named WaitPaperRemoval, and 7 Battery.
     */
    private boolean mBuzzerOptionalErrorOccurs;
    /**
     * Each count array has exactly three slots, so a count index must be 0, 1 or 2. The count
     * accessors do not check it, and any other value throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] mBuzzerOptionalErrorOccursCount = {false, false, false};
    private boolean mBuzzerOptionalErrorOccursPattern;
    private boolean mBuzzerOptionalErrorOccursPatternDefault;
    private boolean mBuzzerOptionalPaperEnd;
    private boolean[] mBuzzerOptionalPaperEndCount = {false, false, false};
    private boolean mBuzzerOptionalPaperEndPattern;
    private boolean mBuzzerOptionalPaperEndPatternDefault;
    private boolean mBuzzerOptionalAutoCutterDrive;
    private boolean[] mBuzzerOptionalAutoCutterDriveCount = {false, false, false};
    private boolean mBuzzerOptionalAutoCutterDrivePattern;
    private boolean mBuzzerOptionalAutoCutterDrivePatternDefault;
    private boolean mBuzzerOptionalPulse1;
    private boolean[] mBuzzerOptionalPulse1Count = {false, false, false};
    private boolean mBuzzerOptionalPulse1Pattern;
    private boolean mBuzzerOptionalPulse1PatternDefault;
    private boolean mBuzzerOptionalPulse2;
    private boolean[] mBuzzerOptionalPulse2Count = {false, false, false};
    private boolean mBuzzerOptionalPulse2Pattern;
    private boolean mBuzzerOptionalPulse2PatternDefault;
    private boolean mBuzzerOptionalPowerOn;
    private boolean[] mBuzzerOptionalPowerOnCount = {false, false, false};
    private boolean mBuzzerOptionalPowerOnPattern;
    private boolean mBuzzerOptionalPowerOnPatternDefault;
    private boolean mBuzzerOptionalAwaitingPaperRemoval;
    private boolean[] mBuzzerOptionalAwaitingPaperRemovalCount = {false, false, false};
    private boolean mBuzzerOptionalWaitPaperRemovalPattern;
    private boolean mBuzzerOptionalWaitPaperRemovalPatternDefault;
    private boolean mBuzzerOptionalBattery;
    private boolean[] mBuzzerOptionalBatteryCount = {false, false, false};
    private boolean mBuzzerOptionalBatteryPattern;
    private boolean mBuzzerOptionalBatteryPatternDefault;
    /**
     * Internal-buzzer events use the same 0 to 7 order and four-piece layout as the optional ones,
     * but in their own fields, so the two buzzers are configured independently. Here event 6 is
     * named WaitPaperRemoval in all four pieces.
     */
    private boolean mBuzzerInternalErrorOccurs;
    private boolean[] mBuzzerInternalErrorOccursCount = {false, false, false};
    private boolean mBuzzerInternalErrorOccursPattern;
    private boolean mBuzzerInternalErrorOccursPatternDefault;
    private boolean mBuzzerInternalPaperEnd;
    private boolean[] mBuzzerInternalPaperEndCount = {false, false, false};
    private boolean mBuzzerInternalPaperEndPattern;
    private boolean mBuzzerInternalPaperEndPatternDefault;
    private boolean mBuzzerInternalAutoCutterDrive;
    private boolean[] mBuzzerInternalAutoCutterDriveCount = {false, false, false};
    private boolean mBuzzerInternalAutoCutterDrivePattern;
    private boolean mBuzzerInternalAutoCutterDrivePatternDefault;
    private boolean mBuzzerInternalPulse1;
    private boolean[] mBuzzerInternalPulse1Count = {false, false, false};
    private boolean mBuzzerInternalPulse1Pattern;
    private boolean mBuzzerInternalPulse1PatternDefault;
    private boolean mBuzzerInternalPulse2;
    private boolean[] mBuzzerInternalPulse2Count = {false, false, false};
    private boolean mBuzzerInternalPulse2Pattern;
    private boolean mBuzzerInternalPulse2PatternDefault;
    private boolean mBuzzerInternalPowerOn;
    private boolean[] mBuzzerInternalPowerOnCount = {false, false, false};
    private boolean mBuzzerInternalPowerOnPattern;
    private boolean mBuzzerInternalPowerOnPatternDefault;
    private boolean mBuzzerInternalWaitPaperRemoval;
    private boolean[] mBuzzerInternalWaitPaperRemovalCount = {false, false, false};
    private boolean mBuzzerInternalWaitPaperRemovalPattern;
    private boolean mBuzzerInternalWaitPaperRemovalPatternDefault;
    private boolean mBuzzerInternalBattery;
    private boolean[] mBuzzerInternalBatteryCount = {false, false, false};
    private boolean mBuzzerInternalBatteryPattern;
    private boolean mBuzzerInternalBatteryPatternDefault;
    /**
     * Five pattern choices, separate from every per-event pattern flag above and reached by a
     * 0-based, bounds-checked index.
     */
    private boolean[] mBuzzerPatternList = {false, false, false, false, false};
    /**
     * Interface-select flags, reached by index 0 to 12 through setInterfaceSelect and
     * isInterfaceSelect: 0 is the group flag InterfaceSelct, then UIB, Bluetooth, Serial,
     * Bluetooth2, Com, BuildInUSB, EtherOrWiFi, USB_AADC, USB_PD, AutoSelect, AllInterface and
     * AllInterfaceExcludingBT in that order.
     */
    private boolean  InterfaceSelct;
    private boolean  InterfaceSelectUIB;
    private boolean  InterfaceSelectBluetooth;
    private boolean  InterfaceSelectSerial;
    private boolean  InterfaceSelectBluetooth2;
    private boolean  InterfaceSelectCom;
    private boolean  InterfaceSelectBuildInUSB;
    private boolean  InterfaceSelectEtherOrWiFi;
    private boolean  InterfaceSelectUSB_AADC;
    private boolean  InterfaceSelectUSB_PD;
    private boolean  InterfaceSelectAutoSelect;
    private boolean  InterfaceSelectAllInterface;
    private boolean  InterfaceSelectAllInterfaceExcludingBT;
    /**
     * Time-until-changing-interface option with its single 60s choice, then the Bluetooth
     * sniff-interval flag, all reached through named accessors.
     */
    private boolean  TimeUntilChangingInterface;
    private boolean  TimeUntilChangingInterface60s;
    private boolean  BluetoothSniffInterval;
    /**
     * Main-interface flags, also indexed 0 to 12 but in a different order from interface select: 0
     * group flag, 1 Auto, 2 UIB, 3 Serial, 4 Com, 5 USB, 6 Ether, 7 USB_A, 8 USB_PD, 9 Bluetooth,
     * 10 Ether_WiFi, 11 WiFi, 12 None. Using one group's index table for the other sets the wrong
     * flag with no error.
     */
    private boolean  mMainInterface;
    private boolean  mMainInterfaceAuto;
    private boolean  mMainInterfaceUIB;
    private boolean  mMainInterfaceSerial;
    private boolean  mMainInterfaceCom;
    private boolean  mMainInterfaceUSB;
    private boolean  mMainInterfaceEther;
    private boolean  mMainInterfaceUSB_A;
    private boolean  mMainInterfaceUSB_PD;
    private boolean  mMainInterfaceBluetooth;
    private boolean  mMainInterfaceEther_WiFi;
    private boolean  mMainInterfaceWiFi;
    private boolean  mMainInterfaceNone;
    /**
     * Two tethering groups. NetworkTethering is indexed 0 group flag, 1 Disable, 2 Enable;
     * NetworkTethering2 is indexed 0 group flag, 1 Disable, then 2, 3 and 4 for its three named
     * platform choices.
     */
    private boolean  NetworkTethering;
    private boolean  NetworkTetheringDisable;
    private boolean  NetworkTetheringEnable;
    private boolean  NetworkTethering2;
    private boolean  NetworkTethering2Disable;
    private boolean  NetworkTethering2iOS;
    private boolean  NetworkTethering2Android;
    private boolean  NetworkTethering2Windows;

    /**
     * Customer-display options, each a single flag with named accessors; none shares storage with
     * the serial arrays or the code-page flags further down.
     */
    private boolean  CustomerDisplayConnection;
    private boolean  CustomerDisplayBackLightOffSetting;
    private boolean  CustomerDisplayCodePage;
    private boolean  CustomerDisplayInternationalCharacterSet;
    private boolean  CustomerDisplayBrightness;
    private boolean  CustomerDisplayCursorDisplay;
    private boolean  CustomerDisplayBaudrate;
    private boolean  CustomerDisplayDataBit;
    private boolean  CustomerDisplayParity;

    /**
     * Serial-interface details, created with the instance, final, and returned by reference from
     * getInterfaceSerial in the same way as mPrintingControl. It is distinct from the flag-based
     * serial arrays below.
     */
    private final DependentDataInterfaceSerial mInterfaceSerial = new DependentDataInterfaceSerial();

    /**
     * Group flags for code page and international character set; their per-item choices are held
     * in the two HashMaps at the end of the field list and looked up by key.
     */
    private boolean  mCodePage = false;
    private boolean  mInternationalCharSet = false;

    /**
     * Serial baud-rate choices: seven 0-based slots, so valid indices are 0 to 6.
     */
    private boolean [] mSerialBaudRate = {false, false, false, false, false, false, false};

    /**
     * Three parity slots, valid indices 0 to 2.
     */
    private boolean [] mSerialParity = {false, false, false};

    /**
     * Two data-length slots, valid indices 0 and 1.
     */
    private boolean [] mSerialDataLength = {false, false};

    /**
     * DIP-switch dependency flag for the serial settings, stored apart from the three arrays
     * above; setting it leaves their slots unchanged.
     */
    private boolean  mSerialDependDipSW;

    /**
     * Model-name change flag plus three 0-based choices, reached through the ModelName accessors.
     */
    private boolean  mChangeModelName = false;
    private boolean [] mChangeModelNameList = {false, false, false};

    /**
     * GD shrink-algorithm flag and five 0-based choices, distinct from the
     * PrintingControlGDAlgorithm fields, which are reached by name rather than index.
     */
    private boolean  mGDShrinkAlgorithm;
    private boolean mGDShrinkAlgorithmList[] = {false, false, false, false, false};

    /**
     * Status-icon flags, read through synchronized getters. The battery style is a plain int
     * starting at 0 that its setter stores without any range check.
     */
    private boolean iconCoverStatusEnabled = false;
    private boolean iconPaperStatusEnabled = false;
    private boolean iconDrawerStatusEnabled = false;
    private boolean iconBatteryStatusEnabled = false;
    private int iconBatteryStatusStyle = 0;
    /**
     * Android string resource id used as the default edit-text resource. Resource ids are assigned
     * at build time, so an id restored from a stream written by another build may name a different
     * string.
     */
    private int editTextId = R.string.customReceipt_edittext_wide;
    /**
     * Checkbox flags. Autocut and drawer have public setters and getters, compress has a
     * package-private setter.
     */
    private boolean checkboxAutcutEnabled = false;
    private boolean checkboxDrawerEnabled = false;
    private boolean checkboxImageEnabled = false;
    private boolean checkboxBarcodeEnabled = false;
    private boolean checkboxCompressEnabled = false;

    /**
     * Per-item code-page and international-character-set choices keyed by Integer. Any int may be
     * a key, a key never set reads false, and setting the same key again replaces the earlier
     * value. Being final, each map is created once per instance and never swapped.
     */
    private final HashMap<Integer, Boolean> mCodePageItem = new HashMap<>();
    private final HashMap<Integer, Boolean> mInternationalCharSetItem = new HashMap<>();

    /**
     * Setters in this class have no access modifier, so only classes in this package can change
     * the flags, while the getters are public. A setter stores its value with no validation, event
     * or side effect, so the last value set wins.
     */
    void setMenuCurrentSettings(boolean value)                    { this.MenuCurrentSettings = value; }

    public boolean isMenuLogoStore()                              { return this.MenuLogoStore; }
    void setMenuLogoStore(boolean value)                          { this.MenuLogoStore = value; }

    public boolean isMenuPaperReduction()                         { return this.MenuPaperReduction; }
    void setMenuPaperReduction(boolean value)                     { this.MenuPaperReduction = value; }

    public boolean isMenuAutomaticPaperCut()                      { return this.MenuAutomaticPaperCut; }
    void setMenuAutomaticPaperCut(boolean value)                  { this.MenuAutomaticPaperCut = value; }

    public boolean isMenuPrintingControl()                        { return this.MenuPrintingControl; }
    void setMenuPrintingControl(boolean value)                    { this.MenuPrintingControl = value; }

    public boolean isMenuDeviceFont()                             { return this.MenuDeviceFont; }
    void setMenuDeviceFont(boolean value)                         { this.MenuDeviceFont = value; }

    public boolean isMenuBuzzer()                                 { return this.MenuBuzzer; }
    void setMenuBuzzer(boolean value)                             { this.MenuBuzzer = value; }

    public boolean isMenuBluetoothInterface()                     { return this.MenuBluetoothInterface; }
    void setMenuBluetoothInterface(boolean value)                 { this.MenuBluetoothInterface = value; }
    /**
     * Sets the WiFi menu flag only; MenuInterface and MenuBluetoothInterface keep their own
     * values.
     */
    void setMenuWiFiInterface(boolean value) { this.MenuWiFiInterface = value; }
    public boolean isMenuUSBInterface()                           { return this.MenuUSBInterface; }
    void setMenuUSBInterface(boolean value)                       { this.MenuUSBInterface = value; }
    /**
     * MenuInterface is separate from the per-interface menu flags above; enabling an interface
     * menu does not enable this one.
     */
    public boolean isMenuInterface() { return MenuInterface; }
    void setMenuInterface(boolean value) { this.MenuInterface = value; }

    public boolean isMenuCustomerDisplay() { return MenuCustomerDisplay; }
    void setMenuCustomerDisplay(boolean value) { MenuCustomerDisplay = value; }

    public boolean isMenuBarcodeScanner() { return MenuBarcodeScanner; }
    void setMenuBarcodeScanner(boolean value) { this.MenuBarcodeScanner = value; }

    /**
     * Backup and restore menu flag, false until a caller in the package sets it.
     */
    void setMenuBackupRestore(boolean value)                      { this.MenuBackupRestore = value; }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    void setMenuSerialInterface(boolean mMenuSerialInterface) { this.mMenuSerialInterface = mMenuSerialInterface; }
    public boolean isMenuSerialInterface() { return this.mMenuSerialInterface; }

    public boolean isMenuTMiSettings()                            { return this.mMenuTMiSettings; }
    void setMenuTMiSettings(boolean value)                        { this.mMenuTMiSettings = value; }

    /**
     * Liner-free-label menu flag, explicitly starting false.
     */
    void setMenuLinerFreeLabel(boolean value) { this.mMenuLinerFreeLabel = value; }
    public boolean isMenuLinerFreeLabel() { return this.mMenuLinerFreeLabel; }



    public boolean isBathcSave()                                  { return this.BathcSave; }
    void setBatchSave(boolean value)                              { this.BathcSave = value; }


    public boolean isBatchSaveInterface()                         { return this.mBatchSaveInterface; }
    void setBatchSaveInterface( boolean value )                   { this.mBatchSaveInterface = value; }

    public boolean isCurrentSettingsMaintenanceCounter()          { return this.CurrentSettingsMaintenanceCounter; }
    void setCurrentSettingsMaintenanceCounter(boolean value)      { this.CurrentSettingsMaintenanceCounter = value; }

    public boolean isCurrentSettingsPaperFeedLength()             { return this.CurrentSettingsPaperFeedLength; }
    void setCurrentSettingsPaperFeedLength(boolean value)         { this.CurrentSettingsPaperFeedLength = value; }

    public boolean isCurrentSettingsAutocutterOperations()        { return this.CurrentSettingsAutocutterOperations; }
    void setCurrentSettingsAutocutterOperations(boolean value)    { this.CurrentSettingsAutocutterOperations = value; }

    void setCurrentSettingsDIPSwitch1(boolean value)              { this.CurrentSettingsDIPSwitch1 = value; }
    public boolean isCurrentSettingsDIPSwitch1()                  { return this.CurrentSettingsDIPSwitch1; }
    void setCurrentSettingsDIPSwitch2(boolean value)              { this.CurrentSettingsDIPSwitch2 = value; }
    public boolean isCurrentSettingsDIPSwitch2()                  { return this.CurrentSettingsDIPSwitch2; }

    /**
     * Logo accessors map one to one onto the logo fields. None sets or clears a sibling, so
     * choices meant to be exclusive, such as Dithering, Errordiffusion and None, have to be kept
     * consistent by whoever sets them.
     */
    public boolean isLogoResize()                                 { return this.LogoResize; }
    void setLogoResize(boolean value)                             { this.LogoResize = value; }

    public boolean isLogoMonochrome()                             { return this.LogoMonochrome; }
    void setLogoMonochrome(boolean value)                         { this.LogoMonochrome = value; }

    public boolean isLogoMonochromeDithering()                    { return this.LogoMonochromeDithering; }
    void setLogoMonochromeDithering(boolean value)                { this.LogoMonochromeDithering = value; }

    public boolean isLogoMonochromeErrordiffusion()               { return this.LogoMonochromeErrordiffusion; }
    void setLogoMonochromeErrordiffusion(boolean value)           { this.LogoMonochromeErrordiffusion = value; }

    public boolean isLogoMonochromeNone()                         { return this.LogoMonochromeNone; }
    void setLogoMonochromeNone(boolean value)                     { this.LogoMonochromeNone = value; }

    public boolean isLogoMultitone()                              { return this.LogoMultitone; }
    void setLogoMultitone(boolean value)                          { this.LogoMultitone = value; }

    public boolean isLogoMultitoneDithering()                     { return this.LogoMultitoneDithering; }
    void setLogoMultitoneDithering(boolean value)                 { this.LogoMultitoneDithering = value; }

    public boolean isLogoMultitoneErrordiffusion()                { return this.LogoMultitoneErrordiffusion; }

    public boolean isLogoMultitoneNone()                          { return this.LogoMultitoneNone; }
    void setLogoMultitoneNone(boolean value)                      { this.LogoMultitoneNone = value; }

    public boolean isLogoBrightnessMonochrome()                   { return this.LogoBrightnessMonochrome; }
    void setLogoBrightnessMonochrome(boolean value)               { this.LogoBrightnessMonochrome = value; }

    public boolean isLogoBrightnessMultitone()                    { return this.LogoBrightnessMultitone; }
    void setLogoBrightnessMultitone(boolean value)                { this.LogoBrightnessMultitone = value; }

    public boolean isLogoDensityMonochrome()                      { return this.LogoDensityMonochrome; }
    void setLogoDensityMonochrome(boolean value)                  { this.LogoDensityMonochrome = value; }

    public boolean isLogoDensityMultitone()                       { return this.LogoDensityMultitone; }
    void setLogoDensityMultitone(boolean value)                   { this.LogoDensityMultitone = value; }

    /**
     * The print-scale accessors keep the Dudble spelling of their fields, so callers must use that
     * name.
     */
    public boolean isLogoPrintScaleDefault()                      { return this.mLogoPrintScaleDefault; }
    void setLogoPrintScaleDefault(boolean value)                  { this.mLogoPrintScaleDefault = value; }

    public boolean isLogoPrintScaleDudbleX()                      { return this.mLogoPrintScaleDudbleX; }
    void setLogoPrintScaleDudbleX(boolean value)                  { this.mLogoPrintScaleDudbleX = value; }

    public boolean isLogoPrintScaleDudbleY()                      { return this.mLogoPrintScaleDudbleY; }
    void setLogoPrintScaleDudbleY(boolean value)                  { this.mLogoPrintScaleDudbleY = value; }

    public boolean isLogoPrintScaleDudbleXY()                     { return this.mLogoPrintScaleDudbleXY; }
    void setLogoPrintScaleDudbleXY(boolean value)                 { this.mLogoPrintScaleDudbleXY = value; }

    /**
     * Upper-space and lower-space reduction each have an option flag plus Disable and Enable
     * choices. Disable and Enable are separate fields, so both can read true, or both false.
     */
    public boolean isPaperReductionUpperSpace()                   { return this.PaperReductionUpperSpace; }
    void setPaperReductionUpperSpace(boolean value)               { this.PaperReductionUpperSpace = value; }

    public boolean isPaperReductionUpperSpaceDisable()            { return this.PaperReductionUpperSpaceDisable; }
    void setPaperReductionUpperSpaceDisable(boolean value)        { this.PaperReductionUpperSpaceDisable = value; }

    public boolean isPaperReductionUpperSpaceEnable()             { return this.PaperReductionUpperSpaceEnable; }
    void setPaperReductionUpperSpaceEnable(boolean value)         { this.PaperReductionUpperSpaceEnable = value; }


    public boolean isPaperReductionLowerSpace()                   { return this.PaperReductionLowerSpace; }
    void setPaperReductionLowerSpace(boolean value)               { this.PaperReductionLowerSpace = value; }

    public boolean isPaperReductionLowerSpaceDisable()            { return this.PaperReductionLowerSpaceDisable; }
    void setPaperReductionLowerSpaceDisable(boolean value)        { this.PaperReductionLowerSpaceDisable = value; }

    public boolean isPaperReductionLowerSpaceEnable()             { return this.PaperReductionLowerSpaceEnable; }
    void setPaperReductionLowerSpaceEnable(boolean value)         { this.PaperReductionLowerSpaceEnable = value; }


    /**
     * Line-space rate accessors, one pair per choice. Reading which rates a model offers means
     * asking each getter in turn.
     */
    public boolean isPaperReductionLineSpaceRate()                { return this.PaperReductionLineSpaceRate; }
    void setPaperReductionLineSpaceRate(boolean value)            { this.PaperReductionLineSpaceRate = value; }

    public boolean isPaperReductionLineSpaceRateNone()            { return this.PaperReductionLineSpaceRateNone; }
    void setPaperReductionLineSpaceRateNone(boolean value)        { this.PaperReductionLineSpaceRateNone = value; }

    public boolean isPaperReductionLineSpaceRate25()              { return this.PaperReductionLineSpaceRate25; }
    void setPaperReductionLineSpaceRate25(boolean value)          { this.PaperReductionLineSpaceRate25 = value; }

    public boolean isPaperReductionLineSpaceRate50()              { return this.PaperReductionLineSpaceRate50; }
    void setPaperReductionLineSpaceRate50(boolean value)          { this.PaperReductionLineSpaceRate50 = value; }

    public boolean isPaperReductionLineSpaceRate75()              { return this.PaperReductionLineSpaceRate75; }
    void setPaperReductionLineSpaceRate75(boolean value)          { this.PaperReductionLineSpaceRate75 = value; }

    /**
     * Minimum line-space flag, reached apart from the rate choices and starting false.
     */
    void setPaperReductionLineSpaceMinimum(boolean value)         { this.PaperReductionLineSpaceMinimum = value; }
    public boolean isPaperReductionLineSpaceMinimum()             { return this.PaperReductionLineSpaceMinimum; }

    /**
     * Line-feed rate accessors, laid out like the line-space ones but backed by their own fields.
     */
    public boolean isPaperReductionLineFeedRate()                 { return this.PaperReductionLineFeedRate; }
    void setPaperReductionLineFeedRate(boolean value)             { this.PaperReductionLineFeedRate = value; }

    public boolean isPaperReductionLineFeedRateNone()             { return this.PaperReductionLineFeedRateNone; }
    void setPaperReductionLineFeedRateNone(boolean value)         { this.PaperReductionLineFeedRateNone = value; }

    public boolean isPaperReductionLineFeedRate25()               { return this.PaperReductionLineFeedRate25; }
    void setPaperReductionLineFeedRate25(boolean value)           { this.PaperReductionLineFeedRate25 = value; }

    public boolean isPaperReductionLineFeedRate50()               { return this.PaperReductionLineFeedRate50; }
    void setPaperReductionLineFeedRate50(boolean value)           { this.PaperReductionLineFeedRate50 = value; }

    public boolean isPaperReductionLineFeedRate75()               { return this.PaperReductionLineFeedRate75; }
    void setPaperReductionLineFeedRate75(boolean value)           { this.PaperReductionLineFeedRate75 = value; }


    /**
     * Character-height accessors, including Rate75Reduction and 0dotReduction, which are fields of
     * their own rather than forms of Rate75.
     */
    public boolean isPaperReductionCharacterHeightRate()       { return this.mPaperReductionCharacterHeightRate; }
    void setPaperReductionCharacterHeightRate(boolean value)   { this.mPaperReductionCharacterHeightRate = value; }

    public boolean isPaperReductionCharacterHeightRateNone()      { return this.mPaperReductionCharacterHeightRateNone; }
    void setPaperReductionCharacterHeightRateNone(boolean value)  { this.mPaperReductionCharacterHeightRateNone = value; }

    public boolean isPaperReductionCharacterHeightRate25()        { return this.mPaperReductionCharacterHeightRate25; }
    void setPaperReductionCharacterHeightRate25(boolean value)    { this.mPaperReductionCharacterHeightRate25 = value; }

    public boolean isPaperReductionCharacterHeightRate50()        { return this.mPaperReductionCharacterHeightRate50; }
    void setPaperReductionCharacterHeightRate50(boolean value)    { this.mPaperReductionCharacterHeightRate50 = value; }

    public boolean isPaperReductionCharacterHeightRate75()        { return this.mPaperReductionCharacterHeightRate75; }
    void setPaperReductionCharacterHeightRate75(boolean value)    { this.mPaperReductionCharacterHeightRate75 = value; }

    public boolean isPaperReductionCharacterHeightRate75Reduction() { return this.mPaperReductionCharacterHeightRate75Reduction; }
    void setPaperReductionCharacterHeightRate75Reduction(boolean value)  { this.mPaperReductionCharacterHeightRate75Reduction = value; }

    void setPaperReductionCharacterHeight0dotReduction(boolean value)  { this.mPaperReductionCharacterHeight0dotReduction = value; }
    public boolean isPaperReductionCharacterHeight0dotReduction() { return this.mPaperReductionCharacterHeight0dotReduction; }

    /**
     * Barcode-height option flag, followed by accessor pairs for its four rate choices.
     */
    void setPaperReductionBarcodeHeightRate(boolean value)        { this.PaperReductionBarcodeHeightRate = value; }

    public boolean isPaperReductionBarcodeHeightRateNone()        { return this.PaperReductionBarcodeHeightRateNone; }
    void setPaperReductionBarcodeHeightRateNone(boolean value)    { this.PaperReductionBarcodeHeightRateNone = value; }

    public boolean isPaperReductionBarcodeHeightRate25()          { return this.PaperReductionBarcodeHeightRate25; }
    void setPaperReductionBarcodeHeightRate25(boolean value)      { this.PaperReductionBarcodeHeightRate25 = value; }

    public boolean isPaperReductionBarcodeHeightRate50()          { return this.PaperReductionBarcodeHeightRate50; }
    void setPaperReductionBarcodeHeightRate50(boolean value)      { this.PaperReductionBarcodeHeightRate50 = value; }

    public boolean isPaperReductionBarcodeHeightRate75()          { return this.PaperReductionBarcodeHeightRate75; }
    void setPaperReductionBarcodeHeightRate75(boolean value)      { this.PaperReductionBarcodeHeightRate75 = value; }

    /**
     * Top-margin accessors: each of the three flags is read and written alone.
     */
    public boolean isPaperReductionTopMargin()                    { return this.PaperReductionTopMargin; }
    void setPaperReductionTopMargin(boolean value)                { this.PaperReductionTopMargin = value; }
    public boolean isPaperReductionTopMargin2()                   { return this.mPaperReductionTopMargin2; }
    void setPaperReductionTopMargin2(boolean value)               { this.mPaperReductionTopMargin2 = value; }
    public boolean isPaperReductionTopMargin3()                   { return this.mPaperReductionTopMargin3; }
    void setPaperReductionTopMargin3(boolean value)               { this.mPaperReductionTopMargin3 = value; }

    /**
     * Automatic paper cut accessors, one pair per mode, with the upper-space reduction flag last.
     */
    public boolean isAutomaticPaperCutModeDisable()               { return this.AutomaticPaperCutModeDisable; }
    void setAutomaticPaperCutModeDisable(boolean value)           { this.AutomaticPaperCutModeDisable = value; }

    public boolean isAutomaticPaperCutModeCoverClosed()           { return this.AutomaticPaperCutModeCoverClosed; }
    void setAutomaticPaperCutModeCoverClosed(boolean value)       { this.AutomaticPaperCutModeCoverClosed = value; }

    public boolean isAutomaticPaperCutModePrintLogo()             { return this.AutomaticPaperCutModePrintLogo; }
    void setAutomaticPaperCutModePrintLogo(boolean value)         { this.AutomaticPaperCutModePrintLogo = value; }

    public boolean isAutomaticPaperCutUpperSpaceReduction()       { return this.AutomaticPaperCutUpperSpaceReduction; }
    void setAutomaticPaperCutUpperSpaceReduction(boolean value)   { this.AutomaticPaperCutUpperSpaceReduction = value; }

    /**
     * Paper-width accessors, one pair per width name, with the 57_5 and 57_5_v2 choices kept
     * apart.
     */
    public boolean isPrintingControlPaperWidth()                  { return this.PrintingControlPaperWidth; }
    void setPrintingControlPaperWidth(boolean value)              { this.PrintingControlPaperWidth = value; }
    public boolean isPrintingControlPaperWidth57_5()              { return this.PrintingControlPaperWidth57_5; }
    void setPrintingControlPaperWidth57_5(boolean value)          { this.PrintingControlPaperWidth57_5 = value; }

    public boolean isPrintingControlPaperWidth57_5_v2()           { return this.PrintingControlPaperWidth57_5_v2; }
    void setPrintingControlPaperWidth57_5_v2(boolean value)       { this.PrintingControlPaperWidth57_5_v2 = value; }

    public boolean isPrintingControlPaperWidth58_0()              { return this.PrintingControlPaperWidth58_0; }
    void setPrintingControlPaperWidth58_0(boolean value)          { this.PrintingControlPaperWidth58_0 = value; }

    public boolean isPrintingControlPaperWidth60_0()              { return this.PrintingControlPaperWidth60_0; }
    void setPrintingControlPaperWidth60_0(boolean value)          { this.PrintingControlPaperWidth60_0 = value; }

    public boolean isPrintingControlPaperWidth69_5()              { return this.PrintingControlPaperWidth69_5; }
    void setPrintingControlPaperWidth69_5(boolean value)          { this.PrintingControlPaperWidth69_5 = value; }

    public boolean isPrintingControlPaperWidth76_0()              { return this.PrintingControlPaperWidth76_0; }
    void setPrintingControlPaperWidth76_0(boolean value)          { this.PrintingControlPaperWidth76_0 = value; }

    public boolean isPrintingControlPaperWidth80_0()              { return this.PrintingControlPaperWidth80_0; }
    void setPrintingControlPaperWidth80_0(boolean value)          { this.PrintingControlPaperWidth80_0 = value; }

    public boolean isPrintingControlWidthColumns()                { return this.PrintingControlWidthColumns; }
    void setPrintingControlWidthColumns(boolean value)            { this.PrintingControlWidthColumns = value; }

    /**
     * Deprecated column accessors still read and write their fields. Each use draws a compiler
     * warning, and the stored values still go along with the object through serialization.
     */
    @Deprecated
    public boolean isPrintingControlWidth58Columns30()            { return this.mPrintingControl58mmColumns30; }
    @Deprecated
    void setPrintingControlWidth58Columns30(boolean value)        { this.mPrintingControl58mmColumns30 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns35_S()          { return this.mPrintingControl58mmColumns35_S; }
    @Deprecated
    void setPrintingControlWidth58Columns35_S(boolean value)      { this.mPrintingControl58mmColumns35_S = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns32()            { return this.mPrintingControl58mmColumns32; }
    @Deprecated
    void setPrintingControlWidth58Columns32(boolean value)        { this.mPrintingControl58mmColumns32 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns36()            { return this.mPrintingControl58mmColumns36; }
    @Deprecated
    void setPrintingControlWidth58Columns36(boolean value)        { this.mPrintingControl58mmColumns36 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns42()            { return this.mPrintingControl58mmColumns42; }
    @Deprecated
    void setPrintingControlWidth58Columns42(boolean value)        { this.mPrintingControl58mmColumns42 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns42_32()         { return this.mPrintingControl58mmColumns42_32; }
    @Deprecated
    void setPrintingControlWidth58Columns42_32(boolean value)     { this.mPrintingControl58mmColumns42_32 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns42_42()         { return this.mPrintingControl58mmColumns42_42; }
    @Deprecated
    void setPrintingControlWidth58Columns42_42(boolean value)     { this.mPrintingControl58mmColumns42_42 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns45()            { return this.mPrintingControl58mmColumns45; }
    @Deprecated
    void setPrintingControlWidth58Columns45(boolean value)        { this.mPrintingControl58mmColumns45 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58Columns48_36()         { return this.mPrintingControl58mmColumns48_36; }
    @Deprecated
    void setPrintingControlWidth58Columns48_36(boolean value)     { this.mPrintingControl58mmColumns48_36 = value; }

    @Deprecated
    public boolean isPrintingControlWidth58AndColumns48()         { return this.mPrintingControl58mmAndColumns48; }
    @Deprecated
    void setPrintingControlWidth58AndColumns48(boolean value)     { this.mPrintingControl58mmAndColumns48 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns42_S()          { return this.mPrintingControl80mmColumns42_S; }
    @Deprecated
    void setPrintingControlWidth80Columns42_S(boolean value)      { this.mPrintingControl80mmColumns42_S = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns42()            { return this.mPrintingControl80mmColumns42; }
    @Deprecated
    void setPrintingControlWidth80Columns42(boolean value)        { this.mPrintingControl80mmColumns42 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns42_32()         { return this.mPrintingControl80mmColumns42_32; }
    @Deprecated
    void setPrintingControlWidth80Columns42_32(boolean value)     { this.mPrintingControl80mmColumns42_32 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns42_42()         { return this.mPrintingControl80mmColumns42_42; }
    @Deprecated
    void setPrintingControlWidth80Columns42_42(boolean value)     { this.mPrintingControl80mmColumns42_42 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns46()            { return this.mPrintingControl80mmColumns46; }
    @Deprecated
    void setPrintingControlWidth80Columns46(boolean value)        { this.mPrintingControl80mmColumns46 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns48()            { return this.mPrintingControl80mmColumns48; }
    @Deprecated
    void setPrintingControlWidth80Columns48(boolean value)        { this.mPrintingControl80mmColumns48 = value; }

    @Deprecated
    public boolean isPrintingControlWidth80Columns48_36()         { return this.mPrintingControl80mmColumns48_36; }
    @Deprecated
    void setPrintingControlWidth80Columns48_36(boolean value)     { this.mPrintingControl80mmColumns48_36 = value; }

    /**
     * Density accessors are one pair per field. To find which densities are offered, a caller
     * queries each getter in turn, since there is no list or index form.
     */
    public boolean isPrintingControlPrintDensity()                { return this.PrintingControlPrintDensity; }
    void setPrintingControlPrintDensity(boolean value)            { this.PrintingControlPrintDensity= value; }

    /**
     * The DIP-dependent choice is its own field; it does not clear or set any of the value
     * choices.
     */
    public boolean isPrintingControlPrintDensityDependingOnDIP()               { return this.PrintingControlPrintDensityDependingOnDIP; }
    void setPrintingControlPrintDensityDependingOnDIP(boolean value)           { this.PrintingControlPrintDensityDependingOnDIP= value; }

    public boolean isPrintingControlPrintDensity70()              { return this.PrintingControlPrintDensity70; }
    void setPrintingControlPrintDensity70(boolean value)          { this.PrintingControlPrintDensity70 = value; }

    public boolean isPrintingControlPrintDensity75()              { return this.PrintingControlPrintDensity75; }
    void setPrintingControlPrintDensity75(boolean value)          { this.PrintingControlPrintDensity75 = value; }

    public boolean isPrintingControlPrintDensity80()               { return this.PrintingControlPrintDensity80; }
    void setPrintingControlPrintDensity80(boolean value)           { this.PrintingControlPrintDensity80= value; }

    public boolean isPrintingControlPrintDensity85()               { return this.PrintingControlPrintDensity85; }
    void setPrintingControlPrintDensity85(boolean value)           { this.PrintingControlPrintDensity85= value; }

    public boolean isPrintingControlPrintDensity90()               { return this.PrintingControlPrintDensity90; }
    void setPrintingControlPrintDensity90(boolean value)           { this.PrintingControlPrintDensity90= value; }

    public boolean isPrintingControlPrintDensity95()               { return this.PrintingControlPrintDensity95; }
    void setPrintingControlPrintDensity95(boolean value)           { this.PrintingControlPrintDensity95= value; }

    public boolean isPrintingControlPrintDensity100()              { return this.PrintingControlPrintDensity100; }
    void setPrintingControlPrintDensity100(boolean value)          { this.PrintingControlPrintDensity100= value; }

    public boolean isPrintingControlPrintDensity105()              { return this.PrintingControlPrintDensity105; }
    void setPrintingControlPrintDensity105(boolean value)          { this.PrintingControlPrintDensity105= value; }

    public boolean isPrintingControlPrintDensity110()               { return this.PrintingControlPrintDensity110; }
    void setPrintingControlPrintDensity110(boolean value)           { this.PrintingControlPrintDensity110= value; }

    public boolean isPrintingControlPrintDensity115()               { return this.PrintingControlPrintDensity115; }
    void setPrintingControlPrintDensity115(boolean value)           { this.PrintingControlPrintDensity115= value; }

    public boolean isPrintingControlPrintDensity120()               { return this.PrintingControlPrintDensity120; }
    void setPrintingControlPrintDensity120(boolean value)           { this.PrintingControlPrintDensity120= value; }

    public boolean isPrintingControlPrintDensity125()               { return this.PrintingControlPrintDensity125; }
    void setPrintingControlPrintDensity125(boolean value)           { this.PrintingControlPrintDensity125= value; }

    public boolean isPrintingControlPrintDensity130()               { return this.PrintingControlPrintDensity130; }
    void setPrintingControlPrintDensity130(boolean value)           { this.PrintingControlPrintDensity130= value; }

    /**
     * Level accessors. The group flag for levels is stored apart from the seven level flags, so
     * enabling a level leaves it unchanged.
     */
    void setPrintingControlPrintDensityLevel(boolean value)         { this.PrintingControlPrintDensityLevel = value; }
    public boolean isPrintingControlPrintDensityLevel1()               { return this.PrintingControlPrintDensityLevel1; }
    void setPrintingControlPrintDensityLevel1(boolean value)           { this.PrintingControlPrintDensityLevel1 = value; }
    public boolean isPrintingControlPrintDensityLevel2()               { return this.PrintingControlPrintDensityLevel2; }
    void setPrintingControlPrintDensityLevel2(boolean value)           { this.PrintingControlPrintDensityLevel2 = value; }
    public boolean isPrintingControlPrintDensityLevel3()               { return this.PrintingControlPrintDensityLevel3; }
    void setPrintingControlPrintDensityLevel3(boolean value)           { this.PrintingControlPrintDensityLevel3 = value; }
    public boolean isPrintingControlPrintDensityLevel4()               { return this.PrintingControlPrintDensityLevel4; }
    void setPrintingControlPrintDensityLevel4(boolean value)           { this.PrintingControlPrintDensityLevel4 = value; }
    public boolean isPrintingControlPrintDensityLevel5()               { return this.PrintingControlPrintDensityLevel5; }
    void setPrintingControlPrintDensityLevel5(boolean value)           { this.PrintingControlPrintDensityLevel5 = value; }
    public boolean isPrintingControlPrintDensityLevel6()               { return this.PrintingControlPrintDensityLevel6; }
    void setPrintingControlPrintDensityLevel6(boolean value)           { this.PrintingControlPrintDensityLevel6 = value; }
    public boolean isPrintingControlPrintDensityLevel7()               { return this.PrintingControlPrintDensityLevel7; }
    void setPrintingControlPrintDensityLevel7(boolean value)           { this.PrintingControlPrintDensityLevel7 = value; }

    /**
     * Multitone density accessors, the same names as print density with Multitone added, backed by
     * their own fields.
     */
    public boolean isPrintingControlMultitonePrintDensity()                        { return this.PrintingControlMultitonePrintDensity; }
    void setPrintingControlMultitonePrintDensity(boolean value)                    { this.PrintingControlMultitonePrintDensity = value; }

    public boolean isPrintingControlMultitonePrintDensity70()                        { return this.PrintingControlMultitonePrintDensity70; }
    void setPrintingControlMultitonePrintDensity70(boolean value)                    { this.PrintingControlMultitonePrintDensity70 = value; }

    public boolean isPrintingControlMultitonePrintDensity75()                        { return this.PrintingControlMultitonePrintDensity75; }
    void setPrintingControlMultitonePrintDensity75(boolean value)                    { this.PrintingControlMultitonePrintDensity75 = value; }

    public boolean isPrintingControlMultitonePrintDensity80()                        { return this.PrintingControlMultitonePrintDensity80; }
    void setPrintingControlMultitonePrintDensity80(boolean value)                    { this.PrintingControlMultitonePrintDensity80 = value; }

    public boolean isPrintingControlMultitonePrintDensity85()                        { return this.PrintingControlMultitonePrintDensity85; }
    void setPrintingControlMultitonePrintDensity85(boolean value)                    { this.PrintingControlMultitonePrintDensity85 = value; }

    public boolean isPrintingControlMultitonePrintDensity90()                        { return this.PrintingControlMultitonePrintDensity90; }
    void setPrintingControlMultitonePrintDensity90(boolean value)                    { this.PrintingControlMultitonePrintDensity90 = value; }

    public boolean isPrintingControlMultitonePrintDensity95()                        { return this.PrintingControlMultitonePrintDensity95; }
    void setPrintingControlMultitonePrintDensity95(boolean value)                    { this.PrintingControlMultitonePrintDensity95 = value; }

    public boolean isPrintingControlMultitonePrintDensity100()                        { return this.PrintingControlMultitonePrintDensity100; }
    void setPrintingControlMultitonePrintDensity100(boolean value)                    { this.PrintingControlMultitonePrintDensity100 = value; }

    public boolean isPrintingControlMultitonePrintDensity105()                        { return this.PrintingControlMultitonePrintDensity105; }
    void setPrintingControlMultitonePrintDensity105(boolean value)                    { this.PrintingControlMultitonePrintDensity105 = value; }

    public boolean isPrintingControlMultitonePrintDensity110()                        { return this.PrintingControlMultitonePrintDensity110; }
    void setPrintingControlMultitonePrintDensity110(boolean value)                    { this.PrintingControlMultitonePrintDensity110 = value; }

    public boolean isPrintingControlMultitonePrintDensity115()                        { return this.PrintingControlMultitonePrintDensity115; }
    void setPrintingControlMultitonePrintDensity115(boolean value)                    { this.PrintingControlMultitonePrintDensity115 = value; }

    public boolean isPrintingControlMultitonePrintDensity120()                        { return this.PrintingControlMultitonePrintDensity120; }
    void setPrintingControlMultitonePrintDensity120(boolean value)                    { this.PrintingControlMultitonePrintDensity120 = value; }

    public boolean isPrintingControlMultitonePrintDensity125()                        { return this.PrintingControlMultitonePrintDensity125; }
    void setPrintingControlMultitonePrintDensity125(boolean value)                    { this.PrintingControlMultitonePrintDensity125 = value; }

    public boolean isPrintingControlMultitonePrintDensity130()                        { return this.PrintingControlMultitonePrintDensity130; }
    void setPrintingControlMultitonePrintDensity130(boolean value)                    { this.PrintingControlMultitonePrintDensity130 = value; }

    // Print speed items are numbered from 1
    void setEnablePrintSpeed(int index, boolean value) {
        // Accepts only 1 to mPrintSpeedList.length, which is 17. Example: number 17 writes slot
        // 16, while number 0 or 18 fails the check and the call does nothing, without an error.
        if (1 <= index && index <= mPrintSpeedList.length) {
            mPrintSpeedList[index - 1] = value;
        }
    }

    /**
     * Reads with the same 1-based mapping and range as setEnablePrintSpeed. An out-of-range number
     * returns the starting false rather than throwing, so it cannot be told apart from a disabled
     * speed.
     */
    public boolean isEnablePrintSpeedItem(int index) {
        boolean result = false;
        if (1 <= index && index <= mPrintSpeedList.length) {
            result = mPrintSpeedList[index - 1];
        }

        return result;
    }

    public boolean isPrintingControlPrintSpeed()                  { return this.PrintingControlPrintSpeed; }
    void setPrintingControlPrintSpeed(boolean value)              { this.PrintingControlPrintSpeed = value; }

    /**
     * Power-capacity accessors: the group flag and three numbered choices.
     */
    public boolean isPrintingControlPowerCapacity()               { return this.PrintingControlPowerCapacity; }
    void setPrintingControlPowerCapacity(boolean value)           { this.PrintingControlPowerCapacity = value; }

    public boolean isPrintingControlPowerCapacity1()              { return this.PrintingControlPowerCapacity1; }
    void setPrintingControlPowerCapacity1(boolean value)          { this.PrintingControlPowerCapacity1 = value; }

    public boolean isPrintingControlPowerCapacity2()              { return this.PrintingControlPowerCapacity2; }
    void setPrintingControlPowerCapacity2(boolean value)          { this.PrintingControlPowerCapacity2 = value; }

    public boolean isPrintingControlPowerCapacity3()              { return this.PrintingControlPowerCapacity3; }
    void setPrintingControlPowerCapacity3(boolean value)          { this.PrintingControlPowerCapacity3 = value; }

    /**
     * Auto-power-off accessors: the group flag, a Disable choice and a per-minute choice.
     */
    public boolean isPrintingControlAutoPowerOff()                { return this.PrintingControlAutoPowerOff; }
    void setPrintingControlAutoPowerOff(boolean value)            { this.PrintingControlAutoPowerOff = value; }

    public boolean isPrintingControlAutoPowerOffDisable()         { return this.PrintingControlAutoPowerOffDisable; }
    void setPrintingControlAutoPowerOffDisable(boolean value)     { this.PrintingControlAutoPowerOffDisable = value; }

    public boolean isPrintingControlAutoPowerOffPerMin()          { return this.PrintingControlAutoPowerOffPerMin; }
    void setPrintingControlAutoPowerOffPerMin(boolean value)      { this.PrintingControlAutoPowerOffPerMin = value; }

    /**
     * Battery charge mode and battery-low operation accessors, each a group flag with two numbered
     * choices.
     */
    public boolean isPrintingControlBatteryChargeMode()           { return this.PrintingControlBatteryChargeMode; }
    void setPrintingControlBatteryChargeMode(boolean value)       { this.PrintingControlBatteryChargeMode = value; }

    public boolean isPrintingControlBatteryChargeMode1()          { return this.PrintingControlBatteryChargeMode1; }
    void setPrintingControlBatteryChargeMode1(boolean value)      { this.PrintingControlBatteryChargeMode1 = value; }

    public boolean isPrintingControlBatteryChargeMode2()          { return this.PrintingControlBatteryChargeMode2; }
    void setPrintingControlBatteryChargeMode2(boolean value)      { this.PrintingControlBatteryChargeMode2 = value; }

    public boolean isPrintingControlBatteryLowOperation()         { return this.PrintingControlBatteryLowOperation; }
    void setPrintingControlBatteryLowOperation(boolean value)     { this.PrintingControlBatteryLowOperation = value; }

    public boolean isPrintingControlBatteryLowOperation1()        { return this.PrintingControlBatteryLowOperation1; }
    void setPrintingControlBatteryLowOperation1(boolean value)    { this.PrintingControlBatteryLowOperation1 = value; }

    public boolean isPrintingControlBatteryLowOperation2()        { return this.PrintingControlBatteryLowOperation2; }
    void setPrintingControlBatteryLowOperation2(boolean value)    { this.PrintingControlBatteryLowOperation2 = value; }

    /**
     * Offline-command accessors: the group flag with Enable and Disable choices kept as separate
     * fields.
     */
    public boolean isPrintingControlOfflineCommand()              { return this.PrintingControlOfflineCommand; }
    void setPrintingControlOfflineCommand(boolean value)          { this.PrintingControlOfflineCommand = value; }

    public boolean isPrintingControlOfflineCommandEnable()        { return this.PrintingControlOfflineCommandEnable; }
    void setPrintingControlOfflineCommandEnable(boolean value)    { this.PrintingControlOfflineCommandEnable = value; }

    public boolean isPrintingControlOfflineCommandDisable()       { return this.PrintingControlOfflineCommandDisable; }
    void setPrintingControlOfflineCommandDisable(boolean value)   { this.PrintingControlOfflineCommandDisable = value; }


    /**
     * Memory-switch accessors, first the overall flag and then the per-switch flags for switches
     * 1, 2, 5, 6 and 8.
     */
    public boolean isPrintingControlMemorySwitch()                { return this.PrintingControlMemorySwitch; }
    void setPrintingControlMemorySwitch(boolean value)            { this.PrintingControlMemorySwitch = value; }

    public boolean isPrintingControlMemorySwitch1()               { return this.PrintingControlMemorySwitch1; }
    void setPrintingControlMemorySwitch1(boolean value)           { this.PrintingControlMemorySwitch1 = value; }

    public boolean isPrintingControlMemorySwitch2()               { return this.PrintingControlMemorySwitch2; }
    void setPrintingControlMemorySwitch2(boolean value)           { this.PrintingControlMemorySwitch2 = value; }

    public boolean isPrintingControlMemorySwitch5()               { return this.PrintingControlMemorySwitch5; }
    void setPrintingControlMemorySwitch5(boolean value)           { this.PrintingControlMemorySwitch5 = value; }

    public boolean isPrintingControlMemorySwitch6()               { return this.PrintingControlMemorySwitch6; }
    void setPrintingControlMemorySwitch6(boolean value)           { this.PrintingControlMemorySwitch6 = value; }

    public boolean isPrintingControlMemorySwitch8()               { return this.PrintingControlMemorySwitch8; }
    void setPrintingControlMemorySwitch8(boolean value)           { this.PrintingControlMemorySwitch8 = value; }

    /**
     * Item accessors for switch 1. Items are reached by name, so adding an item means adding a
     * field and its accessors.
     */
    public boolean isPrintingControlMemorySwitch1_1()             { return this.PrintingControlMemorySwitch1_1; }
    void setPrintingControlMemorySwitch1_1(boolean value)         { this.PrintingControlMemorySwitch1_1 = value; }

    public boolean isPrintingControlMemorySwitch1_2()             { return this.PrintingControlMemorySwitch1_2; }
    void setPrintingControlMemorySwitch1_2(boolean value)         { this.PrintingControlMemorySwitch1_2 = value; }

    public boolean isPrintingControlMemorySwitch1_3()             { return this.PrintingControlMemorySwitch1_3; }
    void setPrintingControlMemorySwitch1_3(boolean value)         { this.PrintingControlMemorySwitch1_3 = value; }

    public boolean isPrintingControlMemorySwitch1_4()             { return this.PrintingControlMemorySwitch1_4; }
    void setPrintingControlMemorySwitch1_4(boolean value)         { this.PrintingControlMemorySwitch1_4 = value; }

    public boolean isPrintingControlMemorySwitch1_5()             { return this.PrintingControlMemorySwitch1_5; }
    void setPrintingControlMemorySwitch1_5(boolean value)         { this.PrintingControlMemorySwitch1_5 = value; }

    void setPrintingControlMemorySwitch1_6(boolean value)         { this.PrintingControlMemorySwitch1_6 = value; }

    void setPrintingControlMemorySwitch1_7(boolean value)         { this.PrintingControlMemorySwitch1_7 = value; }

    void setPrintingControlMemorySwitch1_8(boolean value)         { this.PrintingControlMemorySwitch1_8 = value; }

    /**
     * Item setters for switch 2, again one per field.
     */
    void setPrintingControlMemorySwitch2_1(boolean value)         { this.PrintingControlMemorySwitch2_1 = value; }

    void setPrintingControlMemorySwitch2_2(boolean value)         { this.PrintingControlMemorySwitch2_2 = value; }

    public boolean isPrintingControlMemorySwitch2_3()             { return this.PrintingControlMemorySwitch2_3; }
    void setPrintingControlMemorySwitch2_3(boolean value)         { this.PrintingControlMemorySwitch2_3 = value; }

    void setPrintingControlMemorySwitch2_4(boolean value)         { this.PrintingControlMemorySwitch2_4 = value; }

    void setPrintingControlMemorySwitch2_5(boolean value)         { this.PrintingControlMemorySwitch2_5 = value; }

    void setPrintingControlMemorySwitch2_6(boolean value)         { this.PrintingControlMemorySwitch2_6 = value; }

    void setPrintingControlMemorySwitch2_7(boolean value)         { this.PrintingControlMemorySwitch2_7 = value; }

    void setPrintingControlMemorySwitch2_8(boolean value)         { this.PrintingControlMemorySwitch2_8 = value; }

    /**
     * Switch 5 item accessors, items 1 to 4 first.
     */
    public boolean isPrintingControlMemorySwitch5_1()             { return this.PrintingControlMemorySwitch5_1; }
    void setPrintingControlMemorySwitch5_1(boolean value)         { this.PrintingControlMemorySwitch5_1 = value; }

    public boolean isPrintingControlMemorySwitch5_2()             { return this.PrintingControlMemorySwitch5_2; }
    void setPrintingControlMemorySwitch5_2(boolean value)         { this.PrintingControlMemorySwitch5_2 = value; }

    public boolean isPrintingControlMemorySwitch5_3()             { return this.PrintingControlMemorySwitch5_3; }
    void setPrintingControlMemorySwitch5_3(boolean value)         { this.PrintingControlMemorySwitch5_3 = value; }

    public boolean isPrintingControlMemorySwitch5_4()             { return this.PrintingControlMemorySwitch5_4; }
    void setPrintingControlMemorySwitch5_4(boolean value)         { this.PrintingControlMemorySwitch5_4 = value; }

    public boolean isPrintingControlMemorySwitch5_5()             { return this.PrintingControlMemorySwitch5_5; }
    /**
     * The DesktopMode accessors sit between the getter and the setter of item 5_5 but touch only
     * their own field.
     */
    void setPrintingControlMemorySwitch5_5_DesktopMode(boolean value)  { this.PrintingControlMemorySwitch5_5_DesktopMode= value; }
    public boolean isPrintingControlMemorySwitch5_5_DesktopMode()      { return this.PrintingControlMemorySwitch5_5_DesktopMode;}
    void setPrintingControlMemorySwitch5_5(boolean value)          { this.PrintingControlMemorySwitch5_5 = value; }

    public boolean isPrintingControlMemorySwitch5_6()             { return this.PrintingControlMemorySwitch5_6; }
    void setPrintingControlMemorySwitch5_6(boolean value)         { this.PrintingControlMemorySwitch5_6 = value; }

    /**
     * Near-end setting variant of item 5_6, stored apart from the plain item flag.
     */
    public boolean isPrintingControlMemorySwitch5_6_NearEndSetting()          { return this.PrintingControlMemorySwitch5_6_NearEndSetting; }
    void setPrintingControlMemorySwitch5_6_NearEndSetting(boolean value)      { this.PrintingControlMemorySwitch5_6_NearEndSetting = value; }

    void setPrintingControlMemorySwitch5_7(boolean value)           { this.PrintingControlMemorySwitch5_7 = value; }

    void setPrintingControlMemorySwitch5_8(boolean value)           { this.PrintingControlMemorySwitch5_8 = value; }

    /**
     * Switch 6 item accessors, one pair or setter per item.
     */
    public boolean isPrintingControlMemorySwitch6_1()             { return this.PrintingControlMemorySwitch6_1; }
    void setPrintingControlMemorySwitch6_1(boolean value)         { this.PrintingControlMemorySwitch6_1 = value; }

    void setPrintingControlMemorySwitch6_2(boolean value)         { this.PrintingControlMemorySwitch6_2 = value; }

    void setPrintingControlMemorySwitch6_3(boolean value)         { this.PrintingControlMemorySwitch6_3 = value; }

    void setPrintingControlMemorySwitch6_4(boolean value)         { this.PrintingControlMemorySwitch6_4 = value; }

    void setPrintingControlMemorySwitch6_5(boolean value)         { this.PrintingControlMemorySwitch6_5 = value; }

    void setPrintingControlMemorySwitch6_6(boolean value)         { this.PrintingControlMemorySwitch6_6 = value; }

    void setPrintingControlMemorySwitch6_7(boolean value)         { this.PrintingControlMemorySwitch6_7 = value; }

    void setPrintingControlMemorySwitch6_8(boolean value)         { this.PrintingControlMemorySwitch6_8 = value; }

    /**
     * Switch 8 item accessors, items 1 to 6 first.
     */
    public boolean isPrintingControlMemorySwitch8_1()             { return this.PrintingControlMemorySwitch8_1; }
    void setPrintingControlMemorySwitch8_1(boolean value)         { this.PrintingControlMemorySwitch8_1 = value; }

    public boolean isPrintingControlMemorySwitch8_2()             { return this.PrintingControlMemorySwitch8_2; }
    void setPrintingControlMemorySwitch8_2(boolean value)         { this.PrintingControlMemorySwitch8_2 = value; }

    public boolean isPrintingControlMemorySwitch8_3()             { return this.PrintingControlMemorySwitch8_3; }
    void setPrintingControlMemorySwitch8_3(boolean value)         { this.PrintingControlMemorySwitch8_3 = value; }

    public boolean isPrintingControlMemorySwitch8_4()             { return this.PrintingControlMemorySwitch8_4; }
    void setPrintingControlMemorySwitch8_4(boolean value)         { this.PrintingControlMemorySwitch8_4 = value; }

    public boolean isPrintingControlMemorySwitch8_5()             { return this.PrintingControlMemorySwitch8_5; }
    void setPrintingControlMemorySwitch8_5(boolean value)         { this.PrintingControlMemorySwitch8_5 = value; }

    public boolean isPrintingControlMemorySwitch8_6()             { return this.PrintingControlMemorySwitch8_6; }
    void setPrintingControlMemorySwitch8_6(boolean value)         { this.PrintingControlMemorySwitch8_6 = value; }

    public boolean isPrintingControlMemorySwitch8_7()             { return this.PrintingControlMemorySwitch8_7; }
    void setPrintingControlMemorySwitch8_7(boolean value)         { this.PrintingControlMemorySwitch8_7 = value; }

    /**
     * The 8_7 and 8_8 variant accessors each reach only their own field.
     */
    public boolean isPrintingControlMemorySwitch8_7_SpecificFeedTopPos()          { return this.PrintingControlMemorySwitch8_7_SpecificFeedTopPos; }
    void setPrintingControlMemorySwitch8_7_SpecificFeedTopPos(boolean value)      { this.PrintingControlMemorySwitch8_7_SpecificFeedTopPos = value; }

    public boolean isPrintingControlMemorySwitch8_8()             { return this.PrintingControlMemorySwitch8_8; }
    void setPrintingControlMemorySwitch8_8(boolean value)         { this.PrintingControlMemorySwitch8_8 = value; }

    public boolean isPrintingControlMemorySwitch8_8_PositionAfterSpecificFeed()          { return this.PrintingControlMemorySwitch8_8_PositionAfterSpecificFeed; }
    void setPrintingControlMemorySwitch8_8_PositionAfterSpecificFeed(boolean value)      { this.PrintingControlMemorySwitch8_8_PositionAfterSpecificFeed = value; }

    public boolean isPrintingControlMemorySwitch8_8_PrintingCoverOpen()          { return this.PrintingControlMemorySwitch8_8_PrintingCoverOpen; }
    void setPrintingControlMemorySwitch8_8_PrintingCoverOpen(boolean value)      { this.PrintingControlMemorySwitch8_8_PrintingCoverOpen = value; }

    /**
     * GD resize accessors: the group flag, a no-resize choice, and auto and manual resize choices.
     */
    public boolean isPrintingControlGDResize()                    { return this.PrintingControlGDResize; }
    void setPrintingControlGDResize(boolean value)                { this.PrintingControlGDResize = value; }

    public boolean isPrintingControlGDNoResize()                  { return this.PrintingControlGDNoResize; }
    void setPrintingControlGDNoResize(boolean value)              { this.PrintingControlGDNoResize = value; }

    public boolean isPrintingControlGDResizeAuto()                { return this.PrintingControlGDResizeAuto; }
    void setPrintingControlGDResizeAuto(boolean value)            { this.PrintingControlGDResizeAuto = value; }

    public boolean isPrintingControlGDResizeManual()              { return this.PrintingControlGDResizeManual; }
    void setPrintingControlGDResizeManual(boolean value)          { this.PrintingControlGDResizeManual = value; }

    /**
     * GD algorithm accessors: the group flag, then Thinning, NearrestNeighbor, Bilinear and
     * Bicubic, spelled as the fields are.
     */
    public boolean isPrintingControlGDAlgorithm()                 { return this.PrintingControlGDAlgorithm; }
    void setPrintingControlGDAlgorithm(boolean value)             { this.PrintingControlGDAlgorithm = value; }

    public boolean isPrintingControlGDAlgorithmThinning()         { return this.PrintingControlGDAlgorithmThinning; }
    void setPrintingControlGDAlgorithmThinning(boolean value)     { this.PrintingControlGDAlgorithmThinning = value; }

    public boolean isPrintingControlGDAlgorithmNearrestNeighbor()     { return this.PrintingControlGDAlgorithmNearrestNeighbor; }
    void setPrintingControlGDAlgorithmNearrestNeighbor(boolean value) { this.PrintingControlGDAlgorithmNearrestNeighbor = value; }

    public boolean isPrintingControlGDAlgorithmBilinear()         { return this.PrintingControlGDAlgorithmBilinear; }
    void setPrintingControlGDAlgorithmBilinear(boolean value)     { this.PrintingControlGDAlgorithmBilinear = value; }

    public boolean isPrintingControlGDAlgorithmBicubic()          { return this.PrintingControlGDAlgorithmBicubic; }
    void setPrintingControlGDAlgorithmBicubic(boolean value)      { this.PrintingControlGDAlgorithmBicubic = value; }

    /**
     * Manual resize flag and its percent choice.
     */
    public boolean isPrintingControlGDManualResize()              { return this.PrintingControlGDManualResize; }
    void setPrintingControlGDManualResize(boolean value)          { this.PrintingControlGDManualResize = value; }

    public boolean isPrintingControlGDManualResizePercent()       { return this.PrintingControlGDManualResizePercent; }
    void setPrintingControlGDManualResizePercent(boolean value)   { this.PrintingControlGDManualResizePercent = value; }

    /**
     * BM receipt cover-close accessors: group flag plus No and Autocut choices.
     */
    public boolean isPrintingControlGDBMReceiptCoverClose()       { return this.PrintingControlGDBMReceiptCoverClose; }
    void setPrintingControlGDBMReceiptCoverClose(boolean value)   { this.PrintingControlGDBMReceiptCoverClose = value; }

    public boolean isPrintingControlGDBMReceiptCoverCloseNo()     { return this.PrintingControlGDBMReceiptCoverCloseNo; }
    void setPrintingControlGDBMReceiptCoverCloseNo(boolean value) { this.PrintingControlGDBMReceiptCoverCloseNo = value; }

    public boolean isPrintingControlGDBMReceiptCoverCloseAutocut()     { return this.PrintingControlGDBMReceiptCoverCloseAutocut; }
    void setPrintingControlGDBMReceiptCoverCloseAutocut(boolean value) { this.PrintingControlGDBMReceiptCoverCloseAutocut = value; }

    /**
     * BM receipt feed-switch group flag, followed by accessors for its Feed and Autocut choices.
     */
    void setPrintingControlGDBMReceiptFeedSW(boolean value)       { this.PrintingControlGDBMReceiptFeedSW = value; }

    public boolean isPrintingControlGDBMReceiptFeedSWFeed()       { return this.PrintingControlGDBMReceiptFeedSWFeed; }
    void setPrintingControlGDBMReceiptFeedSWFeed(boolean value)   { this.PrintingControlGDBMReceiptFeedSWFeed = value; }

    public boolean isPrintingControlGDBMReceiptFeedSWAutocut()     { return this.PrintingControlGDBMReceiptFeedSWAutocut; }
    void setPrintingControlGDBMReceiptFeedSWAutocut(boolean value) { this.PrintingControlGDBMReceiptFeedSWAutocut = value; }

    /**
     * Auto-cutter error release accessors: the group flag and the two release-method choices.
     */
    public boolean isPrintingControlAutoCutterErrorRelease() { return this.mPrintingControlAutoCutterErrorRelease; }
    void setPrintingControlAutoCutterErrorRelease(boolean value) { this.mPrintingControlAutoCutterErrorRelease = value; }
    public boolean isPrintingControlAutoCutterErrorReleaseOnlyCommand() { return this.mPrintingControlAutoCutterErrorReleaseOnlyCommand; }
    void setPrintingControlAutoCutterErrorReleaseOnlyCommand(boolean value) { this.mPrintingControlAutoCutterErrorReleaseOnlyCommand = value; }
    public boolean isPrintingControlAutoCutterErrorReleaseCommandOrCoverClose() { return this.mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose; }
    void setPrintingControlAutoCutterErrorReleaseCommandOrCoverClose(boolean value) { this.mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose = value; }


    /**
     * Receive-buffer accessors. The setter name for the smallest choice uses 45byte and the getter
     * 45Byte; both reach mPrintingControlReceiveBufferSize_45byte.
     */
    public boolean isPrintingControlReceiveBufferSize() { return this.mPrintingControlReceiveBufferSize; }
    void setPrintingControlReceiveBufferSize(boolean isReceiveBufferSize) { this.mPrintingControlReceiveBufferSize = isReceiveBufferSize; }
    void setPrintingControlReceiveBufferSize4K(boolean isReceiveBufferSize) { this.mPrintingControlReceiveBufferSize_4K = isReceiveBufferSize; }
    void setPrintingControlReceiveBufferSize45byte(boolean isReceiveBufferSize) { this.mPrintingControlReceiveBufferSize_45byte = isReceiveBufferSize; }
    void setPrintingControlReceiveBufferSize128K(boolean isReceiveBufferSize) { this.mPrintingControlReceiveBufferSize_128K = isReceiveBufferSize; }
    public boolean isPrintingControlReceiveBufferSize4K() { return this.mPrintingControlReceiveBufferSize_4K; }
    public boolean isPrintingControlReceiveBufferSize45Byte() { return this.mPrintingControlReceiveBufferSize_45byte; }
    public boolean isPrintingControlReceiveBufferSize128K() { return this.mPrintingControlReceiveBufferSize_128K; }

    /**
     * Dispatches by index to one of the four batch-printing fields. Any other index, negatives
     * included, passes every branch and nothing changes.
     */
    void setPrintingControlBatchPrinting(int index, boolean status) {
        if (index == 0) {
            this.mPrintingControlBatchPrinting = status;
        } else if (index == 1) {
            this.mPrintingControlBatchPrintingDisable = status;
        } else if (index == 2) {
            this.mPrintingControlBatchPrintingEnableNormal = status;
        } else if (index == 3) {
            this.mPrintingControlBatchPrintingEnableUpsideDown = status;
        }
    }

    /**
     * Returns the field for index 0 to 3 and false for anything else, so an unknown index reads
     * the same as a disabled choice.
     */
    public boolean isPrintingControlBatchPrinting(int index) {
         boolean status = false;
        if (index == 0) {
            status = mPrintingControlBatchPrinting;
        } else if (index == 1) {
            status = mPrintingControlBatchPrintingDisable;
        } else if (index == 2) {
            status = mPrintingControlBatchPrintingEnableNormal;
        } else if (index == 3) {
            status = mPrintingControlBatchPrintingEnableUpsideDown;
        }
        return  status;
    }

    /**
     * Index 0 stores the group flag, 1 Disable, 2 Enable; any other index is ignored.
     */
    void setPowerSwitch(int index, boolean status) {
        if (index == 0) {
            this.mPowerSwitch = status;
        } else if (index == 1) {
            this.mPowerSwitchDisable = status;
        } else if (index == 2) {
            this.mPowerSwitchEnable = status;
        }
    }

    /**
     * Reads with the same 0 to 2 mapping as setPowerSwitch and returns false for any other index.
     */
    public boolean isEnablePowerSwitch(int index) {
        boolean status = false;
        if (index == 0) {
            status = mPowerSwitch;
        } else if (index == 1) {
            status = mPowerSwitchDisable;
        } else if (index == 2) {
            status = mPowerSwitchEnable;
        }
        return  status;
    }

    /**
     * Bluetooth sniff-interval accessors, not part of the interface-select index table.
     */
    public boolean isBluetoothSniffInterval()                 { return this.BluetoothSniffInterval; }
    void setBluetoothSniffInterval(boolean value)             { this.BluetoothSniffInterval = value; }

    /**
     * Power LED accessors: the group flag with separate Disable and Enable choices.
     */
    public boolean isPrintingControlPowerLED()                { return this.PrintingControlPowerLED; }
    void setPrintingControlPowerLED(boolean value)            { this.PrintingControlPowerLED = value; }
    public boolean isPrintingControlPowerLEDDisable()         { return this.PrintingControlPowerLEDDisable; }
    void setPrintingControlPowerLEDDisable(boolean value)     { this.PrintingControlPowerLEDDisable = value; }
    public boolean isPrintingControlPowerLEDEnable()          { return this.PrintingControlPowerLEDEnable; }
    void setPrintingControlPowerLEDEnable(boolean value)      { this.PrintingControlPowerLEDEnable = value; }

    /**
     * Multiple-language accessors: the group flag and the SouthernAsia and Chinese choices.
     */
    public boolean isPrintingControlMultipleLanguage()           { return this.PrintingControlMultipleLanguage; }
    void setPrintingControlMultipleLanguage(boolean value)       { this.PrintingControlMultipleLanguage = value; }
    public boolean isPrintingControlMultipleLanguageSouthernAsia()             { return PrintingControlMultipleLanguageSouthernAsia; }
    void setPrintingControlMultipleLanguageSouthernAsia(boolean value)         { this.PrintingControlMultipleLanguageSouthernAsia = value; }
    public  boolean isPrintingControlMultipleLanguageChinese()                 { return this.PrintingControlMultipleLanguageChinese; }
    void setPrintingControlMultipleLanguageChinese(boolean  value)             { this.PrintingControlMultipleLanguageChinese = value; }

    /**
     * Device font setters, five per font: the group flag first, then the four replacement choices.
     */
    void setDeviceFontFontAReplaced(boolean result)               { this.DeviceFontFontAReplaced = result; }
    void setDeviceFontFontAReplacedNot(boolean result)            { this.DeviceFontFontAReplacedNot = result; }
    void setDeviceFontFontAReplacedFontB(boolean result)          { this.DeviceFontFontAReplacedFontB = result; }
    void setDeviceFontFontAReplacedFlexibleFontA(boolean result)  { this.DeviceFontFontAReplacedFlexibleFontA = result; }
    void setDeviceFontFontAReplacedFlexibleFontB(boolean result)  { this.DeviceFontFontAReplacedFlexibleFontB = result; }
    void setDeviceFontFontBReplaced(boolean result)               { this.DeviceFontFontBReplaced = result; }
    void setDeviceFontFontBReplacedNot(boolean result)            { this.DeviceFontFontBReplacedNot = result; }
    void setDeviceFontFontBReplacedFontB(boolean result)          { this.DeviceFontFontBReplacedFontB = result; }
    void setDeviceFontFontBReplacedFlexibleFontA(boolean result)  { this.DeviceFontFontBReplacedFlexibleFontA = result; }
    void setDeviceFontFontBReplacedFlexibleFontB(boolean result)  { this.DeviceFontFontBReplacedFlexibleFontB = result; }

    /**
     * Index 0 to 2 sets Disable, OptionalBuzzer or InternalBuzzer; any other index is ignored. The
     * drawer flag goes through buzzerSelectUseDrawer(boolean) instead.
     */
    void setEnableBuzzerItemSelect(int index, boolean enable){
        if(index == 0) mBuzzerSelectDisable = enable;
        else if(index == 1) mBuzzerSelectOptionalBuzzer = enable;
        else if(index == 2) mBuzzerSelectInternalBuzzer = enable;
    }

    /**
     * Overloaded with the no-argument form below: this one stores the flag and that one reads it,
     * so the call's argument list decides the direction.
     */
    void buzzerSelectUseDrawer(boolean enable){
        mBuzzerSelectUseDrawer = enable;
    }

    /**
     * Reading side of the drawer flag; returns false until the one-argument form stores true.
     */
    public boolean buzzerSelectUseDrawer() {return this.mBuzzerSelectUseDrawer;}

    /**
     * Event index 0 to 7 in the order given at the optional-buzzer fields; any other index is
     * ignored.
     */
    void setEnableBuzzerItemOptionBuzzer(int index, boolean enable){
        if(index == 0) mBuzzerOptionalErrorOccurs = enable;
        else if(index == 1) mBuzzerOptionalPaperEnd = enable;
        else if(index == 2) mBuzzerOptionalAutoCutterDrive = enable;
        else if(index == 3) mBuzzerOptionalPulse1 = enable;
        else if(index == 4) mBuzzerOptionalPulse2 = enable;
        else if(index == 5) mBuzzerOptionalPowerOn = enable;
        else if(index == 6) mBuzzerOptionalAwaitingPaperRemoval = enable;
        else if(index == 7) mBuzzerOptionalBattery = enable;
    }

    /**
     * Two-level lookup: buzzerIndex picks the event's array, 0 to 7 with others ignored, and
     * countIndex picks the slot inside it without a bounds check. Example: (2, 1, true) sets
     * mBuzzerOptionalAutoCutterDriveCount[1]; (2, 3, true) throws ArrayIndexOutOfBoundsException;
     * (8, 1, true) does nothing.
     */
    void setEnableBuzzerItemOptionBuzzerCount(int buzzerIndex, int countIndex, boolean enable){
        if(buzzerIndex == 0)      mBuzzerOptionalErrorOccursCount[countIndex] = enable;
        else if(buzzerIndex == 1) mBuzzerOptionalPaperEndCount[countIndex] = enable;
        else if(buzzerIndex == 2) mBuzzerOptionalAutoCutterDriveCount[countIndex] = enable;
        else if(buzzerIndex == 3) mBuzzerOptionalPulse1Count[countIndex] = enable;
        else if(buzzerIndex == 4) mBuzzerOptionalPulse2Count[countIndex] = enable;
        else if(buzzerIndex == 5) mBuzzerOptionalPowerOnCount[countIndex] = enable;
        else if(buzzerIndex == 6) mBuzzerOptionalAwaitingPaperRemovalCount[countIndex] = enable;
        else if(buzzerIndex == 7) mBuzzerOptionalBatteryCount[countIndex] = enable;
    }

    /**
     * Pattern flag per optional-buzzer event, indexed 0 to 7; index 6 reaches
     * mBuzzerOptionalWaitPaperRemovalPattern.
     */
    void setEnableBuzzerItemOptionBuzzerPattern(int index, boolean enable){
        if(index == 0) mBuzzerOptionalErrorOccursPattern = enable;
        else if(index == 1) mBuzzerOptionalPaperEndPattern = enable;
        else if(index == 2) mBuzzerOptionalAutoCutterDrivePattern = enable;
        else if(index == 3) mBuzzerOptionalPulse1Pattern = enable;
        else if(index == 4) mBuzzerOptionalPulse2Pattern = enable;
        else if(index == 5) mBuzzerOptionalPowerOnPattern = enable;
        else if(index == 6) mBuzzerOptionalWaitPaperRemovalPattern = enable;
        else if(index == 7) mBuzzerOptionalBatteryPattern = enable;
    }

    /**
     * Pattern-default flag per optional-buzzer event, same 0 to 7 order, stored apart from the
     * pattern flag of that event.
     */
    void setEnableBuzzerItemOptionBuzzerPatternDefault(int index, boolean enable){
        if(index == 0) mBuzzerOptionalErrorOccursPatternDefault = enable;
        else if(index == 1) mBuzzerOptionalPaperEndPatternDefault = enable;
        else if(index == 2) mBuzzerOptionalAutoCutterDrivePatternDefault = enable;
        else if(index == 3) mBuzzerOptionalPulse1PatternDefault = enable;
        else if(index == 4) mBuzzerOptionalPulse2PatternDefault = enable;
        else if(index == 5) mBuzzerOptionalPowerOnPatternDefault = enable;
        else if(index == 6) mBuzzerOptionalWaitPaperRemovalPatternDefault = enable;
        else if(index == 7) mBuzzerOptionalBatteryPatternDefault = enable;
    }

    /**
     * Internal-buzzer event flags, same 0 to 7 order as the optional ones but in separate fields.
     */
    void setEnableBuzzerItemInternalBuzzer(int index, boolean enable){
        if(index == 0)      mBuzzerInternalErrorOccurs = enable;
        else if(index == 1) mBuzzerInternalPaperEnd = enable;
        else if(index == 2) mBuzzerInternalAutoCutterDrive = enable;
        else if(index == 3) mBuzzerInternalPulse1 = enable;
        else if(index == 4) mBuzzerInternalPulse2 = enable;
        else if(index == 5) mBuzzerInternalPowerOn = enable;
        else if(index == 6) mBuzzerInternalWaitPaperRemoval = enable;
        else if(index == 7) mBuzzerInternalBattery = enable;
    }

    /**
     * Same two-level lookup as the optional count setter: an unknown buzzerIndex is ignored, while
     * a countIndex outside 0 to 2 throws for any buzzerIndex from 0 to 7.
     */
    void setEnableBuzzerItemInternalBuzzerCount(int buzzerIndex, int countIndex, boolean enable){
        if(buzzerIndex == 0)      mBuzzerInternalErrorOccursCount[countIndex] = enable;
        else if(buzzerIndex == 1) mBuzzerInternalPaperEndCount[countIndex] = enable;
        else if(buzzerIndex == 2) mBuzzerInternalAutoCutterDriveCount[countIndex] = enable;
        else if(buzzerIndex == 3) mBuzzerInternalPulse1Count[countIndex] = enable;
        else if(buzzerIndex == 4) mBuzzerInternalPulse2Count[countIndex] = enable;
        else if(buzzerIndex == 5) mBuzzerInternalPowerOnCount[countIndex] = enable;
        else if(buzzerIndex == 6) mBuzzerInternalWaitPaperRemovalCount[countIndex] = enable;
        else if(buzzerIndex == 7) mBuzzerInternalBatteryCount[countIndex] = enable;
    }

    /**
     * Internal-buzzer pattern flag per event, indexed 0 to 7.
     */
    void setEnableBuzzerItemInternalBuzzerPattern(int index, boolean enable){
        if(index == 0)      mBuzzerInternalErrorOccursPattern = enable;
        else if(index == 1) mBuzzerInternalPaperEndPattern = enable;
        else if(index == 2) mBuzzerInternalAutoCutterDrivePattern = enable;
        else if(index == 3) mBuzzerInternalPulse1Pattern = enable;
        else if(index == 4) mBuzzerInternalPulse2Pattern = enable;
        else if(index == 5) mBuzzerInternalPowerOnPattern = enable;
        else if(index == 6) mBuzzerInternalWaitPaperRemovalPattern = enable;
        else if(index == 7) mBuzzerInternalBatteryPattern = enable;
    }

    /**
     * Internal-buzzer pattern-default flag per event, indexed 0 to 7.
     */
    void setEnableBuzzerItemInternalBuzzerPatternDefault(int index, boolean enable){
        if(index == 0)      mBuzzerInternalErrorOccursPatternDefault = enable;
        else if(index == 1) mBuzzerInternalPaperEndPatternDefault = enable;
        else if(index == 2) mBuzzerInternalAutoCutterDrivePatternDefault = enable;
        else if(index == 3) mBuzzerInternalPulse1PatternDefault = enable;
        else if(index == 4) mBuzzerInternalPulse2PatternDefault = enable;
        else if(index == 5) mBuzzerInternalPowerOnPatternDefault = enable;
        else if(index == 6) mBuzzerInternalWaitPaperRemovalPatternDefault = enable;
        else if(index == 7) mBuzzerInternalBatteryPatternDefault = enable;
    }

    /**
     * Checked against the five-slot pattern list: a negative index or one of 5 or more returns
     * early without writing.
     */
    void setEnableBuzzerItemPattern(int index, boolean enable){ if(index < 0 || index >= mBuzzerPatternList.length) return; else mBuzzerPatternList[index] = enable;}

    /**
     * Returns false for any index other than 0, 1 or 2.
     */
    public boolean isEnableBuzzerItemSelect(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerSelectDisable;
        else if(index == 1) status = mBuzzerSelectOptionalBuzzer;
        else if(index == 2) status = mBuzzerSelectInternalBuzzer;
        return status;
    }

    /**
     * Reads an optional-buzzer event flag by the 0 to 7 index, false for anything else.
     */
    public boolean isEnableBuzzerItemOptionBuzzer(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerOptionalErrorOccurs;
        else if(index == 1) status = mBuzzerOptionalPaperEnd;
        else if(index == 2) status = mBuzzerOptionalAutoCutterDrive;
        else if(index == 3) status = mBuzzerOptionalPulse1;
        else if(index == 4) status = mBuzzerOptionalPulse2;
        else if(index == 5) status = mBuzzerOptionalPowerOn;
        else if(index == 6) status = mBuzzerOptionalAwaitingPaperRemoval;
        else if(index == 7) status = mBuzzerOptionalBattery;
        return status;
    }

    /**
     * Same mapping as the setter: an unknown buzzerIndex returns false, but for buzzerIndex 0 to 7
     * a countIndex outside 0 to 2 throws ArrayIndexOutOfBoundsException rather than returning
     * false.
     */
    public boolean isEnableBuzzerItemOptionBuzzerCount(int buzzerIndex, int countIndex){
        boolean status = false;
        if(buzzerIndex == 0)      status = mBuzzerOptionalErrorOccursCount[countIndex];
        else if(buzzerIndex == 1) status = mBuzzerOptionalPaperEndCount[countIndex];
        else if(buzzerIndex == 2) status = mBuzzerOptionalAutoCutterDriveCount[countIndex];
        else if(buzzerIndex == 3) status = mBuzzerOptionalPulse1Count[countIndex];
        else if(buzzerIndex == 4) status = mBuzzerOptionalPulse2Count[countIndex];
        else if(buzzerIndex == 5) status = mBuzzerOptionalPowerOnCount[countIndex];
        else if(buzzerIndex == 6) status = mBuzzerOptionalAwaitingPaperRemovalCount[countIndex];
        else if(buzzerIndex == 7) status = mBuzzerOptionalBatteryCount[countIndex];
        return status;
    }

    /**
     * Reads the optional pattern flag by event index; false outside 0 to 7.
     */
    public boolean isEnableBuzzerItemOptionBuzzerPattern(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerOptionalErrorOccursPattern;
        else if(index == 1) status = mBuzzerOptionalPaperEndPattern;
        else if(index == 2) status = mBuzzerOptionalAutoCutterDrivePattern;
        else if(index == 3) status = mBuzzerOptionalPulse1Pattern;
        else if(index == 4) status = mBuzzerOptionalPulse2Pattern;
        else if(index == 5) status = mBuzzerOptionalPowerOnPattern;
        else if(index == 6) status = mBuzzerOptionalWaitPaperRemovalPattern;
        else if(index == 7) status = mBuzzerOptionalBatteryPattern;
        return status;
    }

    /**
     * Reads the optional pattern-default flag by event index; false outside 0 to 7.
     */
    public boolean isEnableBuzzerItemOptionBuzzerPatternDefault(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerOptionalErrorOccursPatternDefault;
        else if(index == 1) status = mBuzzerOptionalPaperEndPatternDefault;
        else if(index == 2) status = mBuzzerOptionalAutoCutterDrivePatternDefault;
        else if(index == 3) status = mBuzzerOptionalPulse1PatternDefault;
        else if(index == 4) status = mBuzzerOptionalPulse2PatternDefault;
        else if(index == 5) status = mBuzzerOptionalPowerOnPatternDefault;
        else if(index == 6) status = mBuzzerOptionalWaitPaperRemovalPatternDefault;
        else if(index == 7) status = mBuzzerOptionalBatteryPatternDefault;
        return status;
    }

    /**
     * Reads an internal-buzzer event flag by the 0 to 7 index, false for anything else.
     */
    public boolean isEnableBuzzerItemInternalBuzzer(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerInternalErrorOccurs;
        else if(index == 1) status = mBuzzerInternalPaperEnd;
        else if(index == 2) status = mBuzzerInternalAutoCutterDrive;
        else if(index == 3) status = mBuzzerInternalPulse1;
        else if(index == 4) status = mBuzzerInternalPulse2;
        else if(index == 5) status = mBuzzerInternalPowerOn;
        else if(index == 6) status = mBuzzerInternalWaitPaperRemoval;
        else if(index == 7) status = mBuzzerInternalBattery;
        return status;
    }

    /**
     * Internal counterpart of the optional count getter, with the same rule: countIndex outside 0
     * to 2 throws for a known buzzerIndex.
     */
    public boolean isEnableBuzzerItemInternalBuzzerCount(int buzzerIndex, int countIndex){
        boolean status = false;
        if(buzzerIndex == 0)      status = mBuzzerInternalErrorOccursCount[countIndex];
        else if(buzzerIndex == 1) status = mBuzzerInternalPaperEndCount[countIndex];
        else if(buzzerIndex == 2) status = mBuzzerInternalAutoCutterDriveCount[countIndex];
        else if(buzzerIndex == 3) status = mBuzzerInternalPulse1Count[countIndex];
        else if(buzzerIndex == 4) status = mBuzzerInternalPulse2Count[countIndex];
        else if(buzzerIndex == 5) status = mBuzzerInternalPowerOnCount[countIndex];
        else if(buzzerIndex == 6) status = mBuzzerInternalWaitPaperRemovalCount[countIndex];
        else if(buzzerIndex == 7) status = mBuzzerInternalBatteryCount[countIndex];
        return status;
    }

    /**
     * Reads the internal pattern flag by event index; false outside 0 to 7.
     */
    public boolean isEnableBuzzerItemInternalBuzzerPattern(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerInternalErrorOccursPattern;
        else if(index == 1) status = mBuzzerInternalPaperEndPattern;
        else if(index == 2) status = mBuzzerInternalAutoCutterDrivePattern;
        else if(index == 3) status = mBuzzerInternalPulse1Pattern;
        else if(index == 4) status = mBuzzerInternalPulse2Pattern;
        else if(index == 5) status = mBuzzerInternalPowerOnPattern;
        else if(index == 6) status = mBuzzerInternalWaitPaperRemovalPattern;
        else if(index == 7) status = mBuzzerInternalBatteryPattern;
        return status;
    }

    /**
     * Reads the internal pattern-default flag by event index; false outside 0 to 7.
     */
    public boolean isEnableBuzzerItemInternalBuzzerPatternDefault(int index){
        boolean status = false;
        if(index == 0) status = mBuzzerInternalErrorOccursPatternDefault;
        else if(index == 1) status = mBuzzerInternalPaperEndPatternDefault;
        else if(index == 2) status = mBuzzerInternalAutoCutterDrivePatternDefault;
        else if(index == 3) status = mBuzzerInternalPulse1PatternDefault;
        else if(index == 4) status = mBuzzerInternalPulse2PatternDefault;
        else if(index == 5) status = mBuzzerInternalPowerOnPatternDefault;
        else if(index == 6) status = mBuzzerInternalWaitPaperRemovalPatternDefault;
        else if(index == 7) status = mBuzzerInternalBatteryPatternDefault;
        return status;
    }
    /**
     * Returns false for a negative index or one of 5 or more, otherwise the slot's value, matching
     * the setter's bounds.
     */
    public boolean isEnableBuzzerItemPattern(int index){ return (index < 0 || index >= mBuzzerPatternList.length) ? false : mBuzzerPatternList[index]; }



    /**
     * Index 0 to 12 maps to the interface-select fields in the order given at their declarations;
     * any other index is ignored.
     */
    void setInterfaceSelect(int index, boolean result) {
        if(index == 0) InterfaceSelct = result;
        else if(index == 1) InterfaceSelectUIB = result;
        else if(index == 2) InterfaceSelectBluetooth = result;
        else if(index == 3) InterfaceSelectSerial = result;
        else if(index == 4) InterfaceSelectBluetooth2 = result;
        else if(index == 5) InterfaceSelectCom = result;
        else if(index == 6) InterfaceSelectBuildInUSB = result;
        else if(index == 7) InterfaceSelectEtherOrWiFi = result;
        else if(index == 8) InterfaceSelectUSB_AADC = result;
        else if(index == 9) InterfaceSelectUSB_PD = result;
        else if(index == 10) InterfaceSelectAutoSelect = result;
        else if(index == 11) InterfaceSelectAllInterface = result;
        else if(index == 12) InterfaceSelectAllInterfaceExcludingBT = result;
    };

    /**
     * Reads with the same 0 to 12 table and returns false for any other index.
     */
    public boolean  isInterfaceSelect(int index) {
        boolean result = false;
        if(index == 0) result = InterfaceSelct;
        else if(index == 1) result = InterfaceSelectUIB;
        else if(index == 2) result = InterfaceSelectBluetooth;
        else if(index == 3) result = InterfaceSelectSerial;
        else if(index == 4) result = InterfaceSelectBluetooth2;
        else if(index == 5) result = InterfaceSelectCom;
        else if(index == 6) result = InterfaceSelectBuildInUSB;
        else if(index == 7) result = InterfaceSelectEtherOrWiFi;
        else if(index == 8) result = InterfaceSelectUSB_AADC;
        else if(index == 9) result = InterfaceSelectUSB_PD;
        else if(index == 10) result = InterfaceSelectAutoSelect;
        else if(index == 11) result = InterfaceSelectAllInterface;
        else if(index == 12) result = InterfaceSelectAllInterfaceExcludingBT;
        return result;
    }

    /**
     * Index 0 stores the first tethering group flag, 1 Disable, 2 Enable; others are ignored.
     */
    void setNetworkTethering(int index, boolean result) {
        if(index == 0) NetworkTethering = result;
        else if(index == 1) NetworkTetheringDisable = result;
        else if(index == 2) NetworkTetheringEnable = result;
    };

    /**
     * Reads the first tethering group by the same 0 to 2 table; false otherwise.
     */
    public boolean  isNetworkTethering(int index) {
        boolean result = false;
        if(index == 0) result = NetworkTethering;
        else if(index == 1) result = NetworkTetheringDisable;
        else if(index == 2) result = NetworkTetheringEnable;
        return result;
    }

    /**
     * Index 0 to 4 maps to the second tethering group; it shares no field with the first group.
     */
    void setNetworkTethering2(int index, boolean result) {
        if(index == 0) NetworkTethering2 = result;
        else if(index == 1) NetworkTethering2Disable = result;
        else if(index == 2) NetworkTethering2iOS = result;
        else if(index == 3) NetworkTethering2Android = result;
        else if(index == 4) NetworkTethering2Windows = result;
    };

    /**
     * Reads the second tethering group by the same 0 to 4 table; false otherwise.
     */
    public boolean  isNetworkTethering2(int index) {
        boolean result = false;
        if(index == 0) result = NetworkTethering2;
        else if(index == 1) result = NetworkTethering2Disable;
        else if(index == 2) result = NetworkTethering2iOS;
        else if(index == 3) result = NetworkTethering2Android;
        else if(index == 4) result = NetworkTethering2Windows;
        return result;
    }


    /**
     * Time-until-changing-interface accessors: the option flag and its 60s choice, stored
     * separately.
     */
    public boolean isTimeUntilChangingInterface()                 { return this.TimeUntilChangingInterface; }
    void setTimeUntilChangingInterface(boolean value)             { this.TimeUntilChangingInterface = value; }

    public boolean isTimeUntilChangingInterface60s()              { return this.TimeUntilChangingInterface60s; }
    void setTimeUntilChangingInterface60s(boolean value)          { this.TimeUntilChangingInterface60s = value; }

    /**
     * Customer-display accessors, one pair per flag, with no index form.
     */
    public boolean isCustomerDisplayConnection()                  { return this.CustomerDisplayConnection; }
    void setCustomerDisplayConnection(boolean value)              { this.CustomerDisplayConnection = value; }

    public boolean isCustomerDisplayBackLightOffSetting()       { return this.CustomerDisplayBackLightOffSetting; }
    void setCustomerDisplayBackLightOffSetting(boolean value)   { this.CustomerDisplayBackLightOffSetting = value; }

    public boolean isCustomerDisplayCodePage()                    { return this.CustomerDisplayCodePage; }
    void setCustomerDisplayCodePage(boolean value)                { this.CustomerDisplayCodePage = value; }

    public boolean isCustomerDisplayInternationalCharacterSet()         { return CustomerDisplayInternationalCharacterSet; }
    void setCustomerDisplayInternationalCharacterSet(boolean value)     { this.CustomerDisplayInternationalCharacterSet = value; }

    public boolean isCustomerDisplayBrightness()                  { return this.CustomerDisplayBrightness; }
    void setCustomerDisplayBrightness(boolean value)              { this.CustomerDisplayBrightness = value; }

    public boolean isCustomerDisplayCursorDisplay()               { return this.CustomerDisplayCursorDisplay; }
    void setCustomerDisplayCursorDisplay(boolean value)           { this.CustomerDisplayCursorDisplay = value; }

    public boolean isCustomerDisplayBaudrate()                    { return this.CustomerDisplayBaudrate; }
    void setCustomerDisplayBaudrate(boolean value)                { this.CustomerDisplayBaudrate = value; }

    public boolean isCustomerDisplayDataBit()                     { return this.CustomerDisplayDataBit; }
    void setCustomerDisplayDataBit(boolean value)                 { this.CustomerDisplayDataBit = value; }

    public boolean isCustomerDisplayParity()                      { return this.CustomerDisplayParity; }
    void setCustomerDisplayParity(boolean value)                  { this.CustomerDisplayParity = value; }

    /**
     * Writes only when 0 <= index < 7, the array length; out-of-range indices are dropped without
     * an error. Unlike print speed, serial indices start at 0.
     */
    void setEnableSerialBaudRate(int index, boolean enable){
        if( 0<=index && index<mSerialBaudRate.length ) mSerialBaudRate[index] = enable;
    }

    /**
     * Returns false for an index outside 0 to 6, otherwise the stored slot.
     */
    public boolean isEnableSerialBaudRate(int index)      {
        boolean result = false;
        if( 0<=index && index<mSerialBaudRate.length ) result = mSerialBaudRate[index];
        return result;
    }

    /**
     * Parity slots 0 to 2; any other index is dropped.
     */
    void setEnableSerialParity(int index, boolean enable){
        if( 0<=index && index<mSerialParity.length ) mSerialParity[index] = enable;
    }

    /**
     * Returns false for an index outside 0 to 2.
     */
    public boolean isEnableSerialParity(int index)        {
        boolean result = false;
        if( 0<=index && index<mSerialParity.length ) result = mSerialParity[index];
        return result;
    }

    /**
     * Data-length slots 0 and 1; any other index is dropped.
     */
    void setEnableSerialDataLength(int index, boolean enable){
        if( 0<=index && index<mSerialDataLength.length ) mSerialDataLength[index] = enable;
    }

    /**
     * Returns false for any index other than 0 or 1.
     */
    public boolean isEnableSerialDataLength(int index)    {
        boolean result = false;
        if( 0<=index && index<mSerialDataLength.length ) result = mSerialDataLength[index];
        return result;
    }

    /**
     * DIP dependency flag for serial settings, independent of the three serial arrays.
     */
    void setEnableSerialDependDipSW(boolean enable){ this.mSerialDependDipSW = enable; }

    public boolean isEnableSerialDependDipSW()            { return this.mSerialDependDipSW; }

    /**
     * Code-page group flag; it does not change any per-item entry in mCodePageItem.
     */
    void setEnableCodePage(boolean enable)        {this.mCodePage = enable;}

    public boolean isEnableCodePage()       {return  this.mCodePage;}

    /**
     * Stores the flag under index, replacing any earlier value for the same key. The conditional
     * yields one of the two Boolean constants, so every stored value is non-null.
     */
    void setEnableCodePageItem(int index, boolean enable) {
        Boolean value = (enable) ? Boolean.TRUE : Boolean.FALSE;
        mCodePageItem.put(index, value);
    }

    /**
     * Checks the key first so that an index never set returns false instead of unboxing the null
     * that get gives for an absent key. Example: after setEnableCodePageItem(16, true) and
     * setEnableCodePageItem(17, false), index 16 reads true, 17 false, and 18 false because it was
     * never set.
     */
    public boolean isEnableCodePageItem(int index)    {return  mCodePageItem.containsKey(index) ? mCodePageItem.get(index) : false;}

    /**
     * Named InternalCharSet but backed by mInternationalCharSet; callers must use the accessor
     * names as written.
     */
    void setEnableInternalCharSet(boolean enable)        {this.mInternationalCharSet = enable;}

    public boolean isEnableInternalCharSet()       {return  this.mInternationalCharSet;}

    /**
     * Same storing rule as the code-page items, into mInternationalCharSetItem: any key, the last
     * value wins, never null.
     */
    void setEnableInternalCharSetItem(int index, boolean enable) {
        Boolean value = (enable) ? Boolean.TRUE : Boolean.FALSE;
        mInternationalCharSetItem.put(index, value);
    }

    /**
     * Same key check as isEnableCodePageItem: a missing index reads false rather than throwing on
     * unboxing.
     */
    public boolean isEnableInternalCharSetItem(int index)    {return  mInternationalCharSetItem.containsKey(index) ? mInternationalCharSetItem.get(index) : false;}

    /**
     * Shrink-algorithm group flag, stored apart from its five-slot choice list.
     */
    void setEnableGDShrinkAlgorithm(boolean enable){ this.mGDShrinkAlgorithm = enable; }

    public boolean isEnableGDShrinkAlgorithm() { return this.mGDShrinkAlgorithm; }

    /**
     * 0-based and checked against the five algorithm slots; any other index is dropped.
     */
    void setEnableGDShrinkAlgorithmList(int index, boolean enable){
        if( 0<=index && index<mGDShrinkAlgorithmList.length ) mGDShrinkAlgorithmList[index] = enable;
    }

    /**
     * Returns false for an index outside 0 to 4.
     */
    public boolean isEnableGDShrinkAlgorithmList(int index){
        boolean result = false;
        if( 0<=index && index<mGDShrinkAlgorithmList.length ) result = mGDShrinkAlgorithmList[index];
        return result;
    }

    /**
     * The ModelName accessors are backed by mChangeModelName and mChangeModelNameList.
     */
    void setEnableModelName(boolean enable){ this.mChangeModelName = enable; }

    public boolean isEnableModelName() { return this.mChangeModelName; }

    /**
     * Slots 0 to 2; any other index is dropped.
     */
    void setEnableModelNameList(int index, boolean enable){
        if( 0<=index && index<mChangeModelNameList.length ) mChangeModelNameList[index] = enable;
    }

    /**
     * Returns false for an index outside 0 to 2.
     */
    public boolean isEnableModelNameList(int index){
        boolean result = false;
        if( 0<=index && index<mChangeModelNameList.length ) result = mChangeModelNameList[index];
        return result;
	}

    /**
     * The icon getters are synchronized on this instance, so each read waits for any other
     * synchronized call on the same object to finish.
     */
    public synchronized boolean isIconCoverStatusEnabled() {
        return iconCoverStatusEnabled;
    }

    public synchronized boolean isIconPaperStatusEnabled() {
        return iconPaperStatusEnabled;
    }

    public synchronized boolean isIconDrawerStatusEnabled() {
        return iconDrawerStatusEnabled;
    }

    public synchronized boolean isIconBatteryStatusEnabled() {
        return iconBatteryStatusEnabled;
    }

    /**
     * Returns the stored style as set, 0 by default; this class gives the value no meaning or
     * range.
     */
    public int getIconBatteryStatusStyle() {
        return iconBatteryStatusStyle;
    }

    /**
     * Returns customReceipt_edittext_wide until setEditTextId stores another id.
     */
    public int getEditTextId() { return editTextId; }

    /**
     * Checkbox getters, plain reads of their fields.
     */
    public boolean isCheckboxAutcutEnabled() {
            return checkboxAutcutEnabled;
    }
    public boolean isCheckboxDrawerEnabled() {
        return checkboxDrawerEnabled;
    }

    /**
     * The icon setters are public, so code outside this package may change these flags, unlike
     * most flags here.
     */
    public void setIconCoverStatusEnabled(boolean enabled) {
        this.iconCoverStatusEnabled = enabled;
    }

    public void setIconPaperStatusEnabled(boolean enabled) {
        this.iconPaperStatusEnabled = enabled;
    }

    public void setIconDrawerStatusEnabled(boolean enabled) {
        this.iconDrawerStatusEnabled = enabled;
    }

    public void setIconBatteryStatusEnabled(boolean enabled) {
        this.iconBatteryStatusEnabled = enabled;
    }

    /**
     * Package-private, unlike the public icon-flag setters above; the int is stored without
     * checks.
     */
    void setIconBatteryStatusStyle(int iconBatteryStatusStyle) {
        this.iconBatteryStatusStyle = iconBatteryStatusStyle;
    }

    /**
     * Replaces the default resource id; no check is made that resId names a string.
     */
    void setEditTextId(int resId) { this.editTextId = resId; }

    /**
     * Public checkbox setters for autocut and drawer.
     */
    public void setCheckboxAutcutEnabled(boolean enabled) { this.checkboxAutcutEnabled = enabled; }
    public void setCheckboxDrawerEnabled(boolean enabled) { this.checkboxDrawerEnabled = enabled; }

    /**
     * Package-private setter for the compress checkbox flag.
     */
    void setCheckboxCompressEnabled(boolean enabled) { this.checkboxCompressEnabled = enabled; }

    /**
     * Returns the nested object itself, not a copy, so a caller's changes to it are seen by every
     * other holder of this instance.
     */
    public DependentDataPrintingControl getPrintingControl() {
        return mPrintingControl;
    }

    /**
     * Returns the nested serial object itself, not a copy, in the same way as getPrintingControl.
     */
    public DependentDataInterfaceSerial getInterfaceSerial() {
        return mInterfaceSerial;
    }

    /**
     * Switches over index 0 to 12 in the main-interface order; the default branch changes nothing,
     * so a negative or larger index has no effect.
     */
    void setMainInterface(int index, boolean value) { switch (index) {
        case 0: this.mMainInterface = value; break;
        case 1: mMainInterfaceAuto = value; break;
        case 2: mMainInterfaceUIB = value; break;
        case 3: mMainInterfaceSerial = value; break;
        case 4: mMainInterfaceCom = value; break;
        case 5: mMainInterfaceUSB = value; break;
        case 6: mMainInterfaceEther = value; break;
        case 7: mMainInterfaceUSB_A = value; break;
        case 8: mMainInterfaceUSB_PD = value; break;
        case 9: mMainInterfaceBluetooth = value; break;
        case 10: mMainInterfaceEther_WiFi = value; break;
        case 11: mMainInterfaceWiFi = value; break;
        case 12: mMainInterfaceNone = value; break;
        default: break;
    }}

    /**
     * Each case returns its field directly; an index without a case, such as 13 or -1, falls out
     * of the switch to the final return false.
     */
    public boolean isMainInterface(int index) { switch(index){
        case 0: return this.mMainInterface;
        case 1: return this.mMainInterfaceAuto;
        case 2: return this.mMainInterfaceUIB;
        case 3: return this.mMainInterfaceSerial;
        case 4: return this.mMainInterfaceCom;
        case 5: return this.mMainInterfaceUSB;
        case 6: return this.mMainInterfaceEther;
        case 7: return this.mMainInterfaceUSB_A;
        case 8: return this.mMainInterfaceUSB_PD;
        case 9: return this.mMainInterfaceBluetooth;
        case 10: return this.mMainInterfaceEther_WiFi;
        case 11: return this.mMainInterfaceWiFi;
        case 12: return this.mMainInterfaceNone;
    } return false; }

}
