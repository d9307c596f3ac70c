/*
 * Stores one boolean flag for each menu, setting and option value of a printer, grouped by the
 * menu sections named in the field comments, plus an int battery icon style and an int string
 * resource id. Code in this package fills the flags through package-private setters, and any class
 * reads them through the public is/get methods. Nine setters are public, so outside code can also
 * change those few values. Most flags have their own accessor pair, but the main interface,
 * interface select, batch printing and network tethering groups share one indexed setter and
 * getter each. No method checks one flag against another, so every flag keeps the last value
 * written to it.
 */
package com.epson.tmutility.printerdependent;

import com.epson.tmutility.R;

import java.io.Serializable;

/**
 * Every field is a primitive boolean or int and the class defines no writeObject or readObject, so
 * default Java serialization writes and restores each field as it stands.
 */
public class PrinterDependentInfoData implements Serializable {

	/**
	 * A fixed value lets a stream written by one build be read by a build that adds fields. Field
	 * initializers are not run during deserialization, so a field missing from an older stream
	 * comes back as false or 0, not its declared starting value.
	 */
	private static final long serialVersionUID = 1L;

	// Base Menu [BEGIN]
	private boolean MenuCurrentSettings;

	/**
	 * Menu flags in this block have no initializer, so each reads false on a new instance until
	 * code in this package calls its setter.
	 */
	private boolean MenuLogoStore;

	private boolean MenuPaperReduction;
	/**
	 * Unlike the fields around it, this one has the m prefix. Its accessors, isMenuTMiSettings and
	 * setMenuTMiSettings, are declared near the end of the class, not with the other menu pairs.
	 */
	private boolean mMenuTMiSettings;

	private boolean MenuAutomaticPaperCut;

	private boolean MenuPrintingControl;

	private boolean MenuDeviceFont;

	private boolean MenuBuzzer;

	private boolean MenuBluetoothInterface;

	/**
	 * The Wi-Fi and USB interface setters assign without this. and still write the field, because
	 * their parameter is named value and does not shadow it.
	 */
	private boolean MenuWiFiInterface;
	private boolean MenuUSBInterface;

	private boolean MenuInterface;

	private boolean MenuCustomerDisplay;

	private boolean MenuBarcodeScanner;

	private boolean MenuBackupRestore;

	/**
	 * This field is read by isBathcSave and written by setBatchSave, so searching for one spelling
	 * finds only one of its two accessors.
	 */
	private boolean BathcSave;
	/**
	 * The accessors for this flag and for BluetoothSniffInterval sit far below: this one next to
	 * the power LED accessors, and BluetoothSniffInterval's after the batch printing methods.
	 */
	private boolean TimeUntilChangingInterface;
	private boolean BluetoothSniffInterval;
	/**
	 * The receive buffer group is this flag plus three size flags. Each has a package-private
	 * setter and a public getter whose names drop the underscore, for example
	 * setPrintingControlReceiveBufferSize4K for mPrintingControlReceiveBufferSize_4K.
	 */
	private boolean mPrintingControlReceiveBufferSize;
	private boolean mPrintingControlReceiveBufferSize_4K;		// To make sure that "Receive Buffer Size" is "4K"
	private boolean mPrintingControlReceiveBufferSize_45byte;	// To make sure that "Receive Buffer Size" is "45byte"
	private boolean mPrintingControlReceiveBufferSize_128K;		// To make sure that "Receive Buffer Size" is "128K"
	/**
	 * The four batch printing flags have no named accessors. setPrintingControlBatchPrinting and
	 * isPrintingControlBatchPrinting reach them by mode index: 0 for this flag, 1 for Disable, 2
	 * for EnableNormal and 3 for EnableUpsideDown.
	 */
	private boolean mPrintingControlBatchPrinting;
	private boolean mPrintingControlBatchPrintingDisable;
	private boolean mPrintingControlBatchPrintingEnableNormal;
	private boolean mPrintingControlBatchPrintingEnableUpsideDown;
	// Base Menu [END]

	// Menu : Current Settings [BEGIN]
	private boolean CurrentSettingsMaintenanceCounter;

	/**
	 * Current Settings flags, together with CurrentSettingsMaintenanceCounter above, each have a
	 * plain is/set pair. None depends on another, so setting the paper feed length flag, for
	 * example, leaves the DIP switch flags untouched.
	 */
	private boolean CurrentSettingsPaperFeedLength;

	private boolean CurrentSettingsAutocutterOperations;

	private boolean CurrentSettingsDIPSwitch1;

	private boolean CurrentSettingsDIPSwitch2;

	// Menu : Current Settings [END]

	// Menu : Logo Store [BEGIN]
	private boolean LogoResize;

	/**
	 * LogoMonochrome and LogoMultitone are group flags, each followed by Dithering, Errordiffusion
	 * and None options. Nothing ties an option to its group, so an option can be true while its
	 * group flag is false.
	 */
	private boolean LogoMonochrome;
	private boolean LogoMonochromeDithering;
	private boolean LogoMonochromeErrordiffusion;
	private boolean LogoMonochromeNone;

	private boolean LogoMultitone;
	/**
	 * The explicit false is the Java default anyway, so this field starts out the same as its
	 * siblings without an initializer.
	 */
	private boolean LogoMultitoneDithering = false;
	/**
	 * This is the only logo field with a public setter, setLogoMultitoneErrordiffusion, so code
	 * outside the package can change it.
	 */
	private boolean LogoMultitoneErrordiffusion;
	private boolean LogoMultitoneNone;

	/**
	 * Brightness and density are each kept as two separate flags, one for monochrome logos and one
	 * for multitone logos, and each flag has its own accessor pair.
	 */
	private boolean LogoBrightnessMonochrome;
	private boolean LogoBrightnessMultitone;

	private boolean LogoDensityMonochrome;
	private boolean LogoDensityMultitone;
	// Menu : Logo Store [END]

	// Menu : Paper Reduction [BEGIN]
	private boolean PaperReductionUpperSpace;
	/**
	 * Upper space and lower space each have a group flag, declared on the line before the block,
	 * plus Disable and Enable flags. The setters are independent, so Disable and Enable can both
	 * be true if both are set.
	 */
	private boolean PaperReductionUpperSpaceDisable;
	private boolean PaperReductionUpperSpaceEnable;

	private boolean PaperReductionLowerSpace;
	private boolean PaperReductionLowerSpaceDisable;
	private boolean PaperReductionLowerSpaceEnable;

	// Line Space
	private boolean PaperReductionLineSpaceRate;
	/**
	 * The line space, line feed and barcode height groups each pair a group flag with None, 25, 50
	 * and 75 options. The group flag accessors are declared after the checkbox setters, apart from
	 * the option accessors.
	 */
	private boolean PaperReductionLineSpaceRateNone;
	private boolean PaperReductionLineSpaceRate25;
	private boolean PaperReductionLineSpaceRate50;
	private boolean PaperReductionLineSpaceRate75;
	// Line feed
	private boolean PaperReductionLineFeedRate;
	private boolean PaperReductionLineFeedRateNone;
	private boolean PaperReductionLineFeedRate25;
	private boolean PaperReductionLineFeedRate50;
	private boolean PaperReductionLineFeedRate75;
	// BarcodeHeight
	private boolean PaperReductionBarcodeHeightRate;
	private boolean PaperReductionBarcodeHeightRateNone;
	private boolean PaperReductionBarcodeHeightRate25;
	private boolean PaperReductionBarcodeHeightRate50;
	private boolean PaperReductionBarcodeHeightRate75;
	/**
	 * Character height rate follows the same None, 25, 50, 75 pattern and adds a sixth flag,
	 * 75Reduction. All six accessors sit together near the end of the class and use m-prefixed
	 * parameter names.
	 */
	private boolean mPaperReductionCharacterHeightRate = false;
	private boolean mPaperReductionCharacterHeightRateNone = false;
	private boolean mPaperReductionCharacterHeightRate25 = false;
	private boolean mPaperReductionCharacterHeightRate50 = false;
	private boolean mPaperReductionCharacterHeightRate75 = false;
	private boolean mPaperReductionCharacterHeightRate75Reduction = false;

	/**
	 * PaperReductionTopMargin and mPaperReductionTopMargin2 are separate flags with separate
	 * accessors. Setting one has no effect on the other.
	 */
	private boolean PaperReductionTopMargin;
	private boolean mPaperReductionTopMargin2 = false;
	// Menu : Paper Reduction [END]

	// Menu : Auto Paper Cut [BEGIN]
	private boolean AutomaticPaperCutModeDisable;
	/**
	 * Automatic paper cut has three mode flags plus an upper space reduction flag, with no group
	 * flag in this class other than MenuAutomaticPaperCut. Each is read through its own getter.
	 */
	private boolean AutomaticPaperCutModeCoverClosed;
	private boolean AutomaticPaperCutModePrintLogo;
	private boolean AutomaticPaperCutUpperSpaceReduction;
	// Menu : Auto Paper Cut [END]

	// Menu : Printing Control [BEGIN]
	// Paper Width
	private boolean PrintingControlPaperWidth;
	/**
	 * Seven paper width option flags, including a _v2 variant of 57_5, sit under the
	 * PrintingControlPaperWidth group flag declared just above. No code here keeps only one of
	 * them true.
	 */
	private boolean PrintingControlPaperWidth57_5;
	private boolean PrintingControlPaperWidth57_5_v2;
	private boolean PrintingControlPaperWidth58_0;
	private boolean PrintingControlPaperWidth60_0;
	private boolean PrintingControlPaperWidth69_5;
	private boolean PrintingControlPaperWidth76_0;
	private boolean PrintingControlPaperWidth80_0;
	// Columns
	private boolean PrintingControlWidthColumns;
	/**
	 * Column option fields put mm in their names, but their accessors leave it out. For example,
	 * isPrintingControlWidth58Columns30 reads mPrintingControl58mmColumns30.
	 */
	private boolean mPrintingControl58mmColumns30 = false;
	private boolean mPrintingControl58mmColumns35_S = false;
	private boolean mPrintingControl58mmColumns32 = false;
	private boolean mPrintingControl58mmColumns36 = false;
	/**
	 * Suffixes such as _32, _42, _36 and _S are part of each name and mark separate flags. For
	 * 58mm, Columns42, Columns42_32 and Columns42_42 are three independent fields.
	 */
	private boolean mPrintingControl58mmColumns42_32 = false;
	private boolean mPrintingControl58mmColumns42_42 = false;
	private boolean mPrintingControl58mmColumns42;
	private boolean mPrintingControl58mmColumns45;
	private boolean mPrintingControl58mmColumns48_36 = false;
	/**
	 * This flag is read by isPrintingControlWidth58AndColumns48 and written by
	 * setPrintingControlWidth58AndColumns48. There is no plain 58mm Columns48 field beside it,
	 * only this one and Columns48_36.
	 */
	private boolean mPrintingControl58mmAndColumns48 = false;
	/**
	 * The 80mm column flags follow the same naming: 42_S, 42, 42_32, 42_42, 46, 48 and 48_36. Each
	 * has its own accessor pair with the mm dropped from the accessor name.
	 */
	private boolean mPrintingControl80mmColumns42_S;
	private boolean mPrintingControl80mmColumns42;
	private boolean mPrintingControl80mmColumns42_32 = false;
	private boolean mPrintingControl80mmColumns42_42 = false;
	private boolean mPrintingControl80mmColumns46;
	private boolean mPrintingControl80mmColumns48;
	private boolean mPrintingControl80mmColumns48_36 = false;
	// Print Desity
	private boolean PrintingControlPrintDensity;
	/**
	 * Print density holds three kinds of option under one group flag: DependingOnDIP, thirteen
	 * numbered flags from 70 to 130 in steps of 5, and a separate Level group with levels 1 to 7.
	 */
	private boolean PrintingControlPrintDensityDependingOnDIP;
	private boolean PrintingControlPrintDensity70;
	private boolean PrintingControlPrintDensity75;
	private boolean PrintingControlPrintDensity80;
	private boolean PrintingControlPrintDensity85;
	private boolean PrintingControlPrintDensity90;
	private boolean PrintingControlPrintDensity95;
	private boolean PrintingControlPrintDensity100;
	private boolean PrintingControlPrintDensity105;
	private boolean PrintingControlPrintDensity110;
	private boolean PrintingControlPrintDensity115;
	private boolean PrintingControlPrintDensity120;
	private boolean PrintingControlPrintDensity125;
	private boolean PrintingControlPrintDensity130;
	/**
	 * PrintingControlPrintDensityLevel is a second group flag inside print density, and its seven
	 * level flags follow. Its accessors are separate from those of the numbered density flags.
	 */
	private boolean PrintingControlPrintDensityLevel;
	private boolean PrintingControlPrintDensityLevel1;
	private boolean PrintingControlPrintDensityLevel2;
	private boolean PrintingControlPrintDensityLevel3;
	private boolean PrintingControlPrintDensityLevel4;
	private boolean PrintingControlPrintDensityLevel5;
	private boolean PrintingControlPrintDensityLevel6;
	private boolean PrintingControlPrintDensityLevel7;
	// Multitone Print Density
	private boolean PrintingControlMultitonePrintDensity;
	/**
	 * Multitone density repeats the thirteen numbered flags from 70 to 130 under the
	 * PrintingControlMultitonePrintDensity group flag. It has no DependingOnDIP or Level flags.
	 */
	private boolean PrintingControlMultitonePrintDensity70;
	private boolean PrintingControlMultitonePrintDensity75;
	private boolean PrintingControlMultitonePrintDensity80;
	private boolean PrintingControlMultitonePrintDensity85;
	private boolean PrintingControlMultitonePrintDensity90;
	private boolean PrintingControlMultitonePrintDensity95;
	private boolean PrintingControlMultitonePrintDensity100;
	private boolean PrintingControlMultitonePrintDensity105;
	private boolean PrintingControlMultitonePrintDensity110;
	private boolean PrintingControlMultitonePrintDensity115;
	private boolean PrintingControlMultitonePrintDensity120;
	private boolean PrintingControlMultitonePrintDensity125;
	private boolean PrintingControlMultitonePrintDensity130;
	// Print Speed
	private boolean PrintingControlPrintSpeed;
	/**
	 * Print speeds 1 to 13 use plain field names. Speed 14 is declared separately with an m prefix
	 * and an explicit false, and its accessors sit near the end of the class.
	 */
	private boolean PrintingControlPrintSpeed1;
	private boolean PrintingControlPrintSpeed2;
	private boolean PrintingControlPrintSpeed3;
	private boolean PrintingControlPrintSpeed4;
	private boolean PrintingControlPrintSpeed5;
	private boolean PrintingControlPrintSpeed6;
	private boolean PrintingControlPrintSpeed7;
	private boolean PrintingControlPrintSpeed8;
	private boolean PrintingControlPrintSpeed9;
	private boolean PrintingControlPrintSpeed10;
	private boolean PrintingControlPrintSpeed11;
	private boolean PrintingControlPrintSpeed12;
	private boolean PrintingControlPrintSpeed13;
	private boolean mPrintingControlPrintSpeed14 = false;
	// Auto Cutter Error Release
	private boolean mPrintingControlAutoCutterErrorRelease = false;
	/**
	 * Auto cutter error release has the group flag above plus two options. All three accessors are
	 * near the end and name their parameter after the field.
	 */
	private boolean mPrintingControlAutoCutterErrorReleaseOnlyCommand = false;
	private boolean mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose = false;
	// Power Capacity
	private boolean PrintingControlPowerCapacity;
	/**
	 * Power capacity, auto power off, battery charge mode, battery low operation, offline command
	 * and power LED share one shape: a group flag declared on the line above, then its option
	 * flags, each with its own is/set pair.
	 */
	private boolean PrintingControlPowerCapacity1;
	private boolean PrintingControlPowerCapacity2;
	private boolean PrintingControlPowerCapacity3;
	// Auto Power off
	private boolean PrintingControlAutoPowerOff;
	private boolean PrintingControlAutoPowerOffDisable;
	private boolean PrintingControlAutoPowerOffPerMin;
	// Battery Charge Mode
	private boolean PrintingControlBatteryChargeMode;
	private boolean PrintingControlBatteryChargeMode1;
	private boolean PrintingControlBatteryChargeMode2;
	// Battery Low Operation
	private boolean PrintingControlBatteryLowOperation;
	private boolean PrintingControlBatteryLowOperation1;
	private boolean PrintingControlBatteryLowOperation2;
	// Offline Command
	private boolean PrintingControlOfflineCommand;
	/**
	 * For offline command, the Enable accessors are declared before the Disable accessors, the
	 * reverse of the field order here.
	 */
	private boolean PrintingControlOfflineCommandDisable;
	private boolean PrintingControlOfflineCommandEnable;
	// Power Switch LED
	private boolean PrintingControlPowerLED;
	private boolean PrintingControlPowerLEDDisable;
	private boolean PrintingControlPowerLEDEnable;
	// Multiple Language Support
	private boolean PrintingControlMultipleLanguage;
	/**
	 * After the two language options come the PrintingControlGD* groups: resize, algorithm, manual
	 * resize, and the BM receipt cover close and feed switch groups. Each is a group flag followed
	 * by its options.
	 */
	private boolean PrintingControlMultipleLanguageSouthernAsia;
	private boolean PrintingControlMultipleLanguageChinese;
	/**
	 * Resize is the group flag with NoResize, ResizeAuto and ResizeManual as options.
	 * PrintingControlGDAlgorithm then groups the Thinning, NearrestNeighbor, Bilinear and Bicubic
	 * flags.
	 */
	private boolean PrintingControlGDResize;
	private boolean PrintingControlGDNoResize;
	private boolean PrintingControlGDResizeAuto;
	private boolean PrintingControlGDResizeManual;
	private boolean PrintingControlGDAlgorithm;
	private boolean PrintingControlGDAlgorithmThinning;
	private boolean PrintingControlGDAlgorithmNearrestNeighbor;
	private boolean PrintingControlGDAlgorithmBilinear;
	private boolean PrintingControlGDAlgorithmBicubic;
	/**
	 * Manual resize has a single Percent option. The two BM receipt groups each have two options:
	 * No or Autocut for cover close, and Feed or Autocut for the feed switch.
	 */
	private boolean PrintingControlGDManualResize;
	private boolean PrintingControlGDManualResizePercent;
	private boolean PrintingControlGDBMReceiptCoverClose;
	private boolean PrintingControlGDBMReceiptCoverCloseNo;
	private boolean PrintingControlGDBMReceiptCoverCloseAutocut;
	private boolean PrintingControlGDBMReceiptFeedSW;
	private boolean PrintingControlGDBMReceiptFeedSWFeed;
	private boolean PrintingControlGDBMReceiptFeedSWAutocut;

	// Menu : Printing Control [END]

	// Menu : Device Font [BEGIN]
	private boolean DeviceFontFontAReplaced;
	/**
	 * Font A replacement has the PrintingControl-free group flag DeviceFontFontAReplaced above
	 * plus four options: Not, FontB, FlexibleFontA and FlexibleFontB. Font B replacement below
	 * uses the same four option names.
	 */
	private boolean DeviceFontFontAReplacedNot;
	private boolean DeviceFontFontAReplacedFontB;
	private boolean DeviceFontFontAReplacedFlexibleFontA;
	private boolean DeviceFontFontAReplacedFlexibleFontB;

	private boolean DeviceFontFontBReplaced;
	private boolean DeviceFontFontBReplacedNot;
	private boolean DeviceFontFontBReplacedFontB;
	private boolean DeviceFontFontBReplacedFlexibleFontA;
	private boolean DeviceFontFontBReplacedFlexibleFontB;
	// Menu : Device Font [END]

	// Menu : Buzzer [BEGIN]
	private boolean BuzzerModeDisable;
	/**
	 * Buzzer has three mode flags, including BuzzerModeDisable above. The class has no buzzer
	 * group flag other than MenuBuzzer.
	 */
	private boolean BuzzerModeOptionalBuzzer;
	private boolean BuzzerModeInternalBuzzer;
	// Menu : Buzzer [END]

	// Menu : Interface [BEGIN]
	private boolean mMainInterface;
	/**
	 * Main interface flags, together with mMainInterface above, are reached only through
	 * setMainInterface and isMainInterface. The index order differs from the declaration order
	 * here: Ether_WiFi is index 8 and USB_A is index 6.
	 */
	private boolean mMainInterfaceAuto;
	private boolean mMainInterfaceUIB;
	private boolean mMainInterfaceSerial;
	private boolean mMainInterfaceUSB;
	private boolean mMainInterfaceEther;
	private boolean mMainInterfaceEther_WiFi;
	private boolean mMainInterfaceUSB_A;
	private boolean mMainInterfaceBluetooth;
	private boolean mMainInterfaceNone;
	/**
	 * Interface select flags are reached only through setInterfaceSelect and isInterfaceSelect.
	 * InterfaceSelct is index 0, and the other nine follow in declaration order as indices 1 to 9,
	 * for example 9 for InterfaceSelectAllInterfaceExcludingBT.
	 */
	private boolean InterfaceSelct = false;
	private boolean InterfaceSelectUIB = false;
	private boolean InterfaceSelectBluetooth = false;
	private boolean InterfaceSelectSerial = false;
	private boolean InterfaceSelectBuildInUSB = false;
	private boolean InterfaceSelectEtherOrWiFi = false;
	private boolean InterfaceSelectUSB_AADC = false;
	private boolean InterfaceSelectAutoSelect = false;
	private boolean InterfaceSelectAllInterface = false;
	private boolean InterfaceSelectAllInterfaceExcludingBT = false;
	// Menu : Interface [END]

	// Menu : Customer Display [BEGIN]
	private boolean CustomerDisplayConnection;
	/**
	 * With CustomerDisplayConnection above, this block holds nine customer display flags. Each has
	 * its own is/set pair, and none is tied to MenuCustomerDisplay by any code in this class.
	 */
	private boolean CustomerDisplayBackLightOffSetting;
	private boolean CustomerDisplayCodePage;
	private boolean CustomerDisplayInternationalCharacterSet;
	private boolean CustomerDisplayBrightness;
	private boolean CustomerDisplayCursorDisplay;
	private boolean CustomerDisplayBaudrate;
	private boolean CustomerDisplayDataBit;
	private boolean CustomerDisplayParity;
	// Menu : Customer Display [END]

	// Network Tethering
	private boolean NetworkTethering = false;
	/**
	 * Network tethering flags, together with NetworkTethering above, are indexed by
	 * setNetworkTethering and isNetworkTethering: 0 is the group flag, 1 is Disable and 2 is
	 * Enable.
	 */
	private boolean NetworkTetheringDisable = false;
	private boolean NetworkTetheringEnable = false;

	/**
	 * Public getters like this one only return the field. Their setters have package access, so
	 * classes outside com.epson.tmutility.printerdependent cannot change these flags through
	 * accessors.
	 */
	public boolean isMenuCurrentSettings() {
		return MenuCurrentSettings;
	}
	/**
	 * Package-private, like every setter in the class except nine: setLogoMultitoneErrordiffusion,
	 * the four icon status setters and four of the five checkbox setters.
	 */
	void setMenuCurrentSettings(boolean value) {
		this.MenuCurrentSettings = value;
	}

	public boolean isMenuLogoStore() {
		return MenuLogoStore;
	}
	void setMenuLogoStore(boolean value) {
		this.MenuLogoStore = value;
	}

	public boolean isMenuPaperReduction() {
		return MenuPaperReduction;
	}
	void setMenuPaperReduction(boolean value) {
		this.MenuPaperReduction = value;
	}

	public boolean isMenuAutomaticPaperCut() {
		return MenuAutomaticPaperCut;
	}
	void setMenuAutomaticPaperCut(boolean value) {
		this.MenuAutomaticPaperCut = value;
	}

	public boolean isMenuPrintingControl() {
		return MenuPrintingControl;
	}
	void setMenuPrintingControl(boolean value) {
		this.MenuPrintingControl = value;
	}

	public boolean isMenuDeviceFont() {
		return MenuDeviceFont;
	}
	void setMenuDeviceFont(boolean value) {
		this.MenuDeviceFont = value;
	}

	public boolean isMenuBuzzer() {
		return MenuBuzzer;
	}
	void setMenuBuzzer(boolean value) {
		this.MenuBuzzer = value;
	}

	public boolean isMenuBluetoothInterface() {
		return MenuBluetoothInterface;
	}
	void setMenuBluetoothInterface(boolean value) {
		this.MenuBluetoothInterface = value;
	}

	public boolean isMenuWiFiInterface() {
		return MenuWiFiInterface;
	}
	void setMenuWiFiInterface(boolean value) {
		MenuWiFiInterface = value;
	}

	/**
	 * The setter comes before the getter here, the reverse of the neighbouring pairs. The order
	 * has no effect on behaviour.
	 */
	void setMenuUSBInterface(boolean value) {
		MenuUSBInterface = value;
	}

	public boolean isMenuUSBInterface() {
		return MenuUSBInterface;
	}

	public boolean isMenuInterface() {
		return MenuInterface;
	}
	void setMenuInterface(boolean value) {
		this.MenuInterface = value;
	}

	public boolean isMenuCustomerDisplay() {
		return MenuCustomerDisplay;
	}
	void setMenuCustomerDisplay(boolean value) {
		this.MenuCustomerDisplay = value;
	}

	public boolean isMenuBarcodeScanner() {
		return MenuBarcodeScanner;
	}
	void setMenuBarcodeScanner(boolean value) {
		this.MenuBarcodeScanner = value;
	}

	public boolean isMenuBackupRestore() {
		return MenuBackupRestore;
	}
	void setMenuBackupRestore(boolean value) {
		this.MenuBackupRestore = value;
	}

	/**
	 * Pairs with setBatchSave just below; both touch the field BathcSave.
	 */
	public boolean isBathcSave() {
		return BathcSave;
	}
	void setBatchSave(boolean value) {
		this.BathcSave = value;
	}

	public boolean isCurrentSettingsMaintenanceCounter() {
		return CurrentSettingsMaintenanceCounter;
	}
	void setCurrentSettingsMaintenanceCounter(boolean value) {
		this.CurrentSettingsMaintenanceCounter = value;
	}

	public boolean isCurrentSettingsPaperFeedLength() {
		return CurrentSettingsPaperFeedLength;
	}
	void setCurrentSettingsPaperFeedLength(boolean value) {
		this.CurrentSettingsPaperFeedLength = value;
	}

	public boolean isCurrentSettingsAutocutterOperations() {
		return CurrentSettingsAutocutterOperations;
	}
	void setCurrentSettingsAutocutterOperations(boolean value) {
		this.CurrentSettingsAutocutterOperations = value;
	}

	public boolean isCurrentSettingsDIPSwitch1() {
		return CurrentSettingsDIPSwitch1;
	}
	void setCurrentSettingsDIPSwitch1(boolean value) {
		this.CurrentSettingsDIPSwitch1 = value;
	}

	public boolean isCurrentSettingsDIPSwitch2() {
		return CurrentSettingsDIPSwitch2;
	}
	void setCurrentSettingsDIPSwitch2(boolean value) {
		this.CurrentSettingsDIPSwitch2 = value;
	}

	/**
	 * Logo accessors map one to one onto the Logo Store fields, so setting an option such as
	 * LogoMonochromeDithering does not set LogoMonochrome.
	 */
	public boolean isLogoResize() {
		return LogoResize;
	}
	void setLogoResize(boolean value) {
		this.LogoResize = value;
	}

	public boolean isLogoMonochrome() {
		return LogoMonochrome;
	}
	void setLogoMonochrome(boolean value) {
		this.LogoMonochrome = value;
	}

	public boolean isLogoMonochromeDithering() {
		return LogoMonochromeDithering;
	}
	void setLogoMonochromeDithering(boolean value) {
		this.LogoMonochromeDithering = value;
	}

	public boolean isLogoMonochromeErrordiffusion() {
		return LogoMonochromeErrordiffusion;
	}
	void setLogoMonochromeErrordiffusion(boolean value) {
		this.LogoMonochromeErrordiffusion = value;
	}

	public boolean isLogoMonochromeNone() {
		return LogoMonochromeNone;
	}
	void setLogoMonochromeNone(boolean value) {
		this.LogoMonochromeNone = value;
	}

	public boolean isLogoMultitone() {
		return LogoMultitone;
	}
	void setLogoMultitone(boolean value) {
		this.LogoMultitone = value;
	}

	public boolean isLogoMultitoneDithering() {
		return LogoMultitoneDithering;
	}
	void setLogoMultitoneDithering(boolean value) {
		this.LogoMultitoneDithering = value;
	}

	public boolean isLogoMultitoneErrordiffusion() {
		return LogoMultitoneErrordiffusion;
	}
	/**
	 * Public, so unlike the other logo setters it can be called from outside this package.
	 */
	public void setLogoMultitoneErrordiffusion(boolean value) {
		this.LogoMultitoneErrordiffusion = value;
	}

	public boolean isLogoMultitoneNone() {
		return LogoMultitoneNone;
	}
	void setLogoMultitoneNone(boolean value) {
		this.LogoMultitoneNone = value;
	}

	public boolean isLogoBrightnessMonochrome() {
		return LogoBrightnessMonochrome;
	}
	void setLogoBrightnessMonochrome(boolean value) {
		this.LogoBrightnessMonochrome = value;
	}

	public boolean isLogoBrightnessMultitone() {
		return LogoBrightnessMultitone;
	}
	void setLogoBrightnessMultitone(boolean value) {
		this.LogoBrightnessMultitone = value;
	}

	public boolean isLogoDensityMonochrome() {
		return LogoDensityMonochrome;
	}
	void setLogoDensityMonochrome(boolean value) {
		this.LogoDensityMonochrome = value;
	}

	public boolean isLogoDensityMultitone() {
		return LogoDensityMultitone;
	}
	void setLogoDensityMultitone(boolean value) {
		this.LogoDensityMultitone = value;
	}

	/**
	 * Upper and lower space accessors each touch a single field. A caller that wants Enable alone
	 * must also clear Disable itself.
	 */
	public boolean isPaperReductionUpperSpace() {
		return PaperReductionUpperSpace;
	}
	void setPaperReductionUpperSpace(boolean value) {
		this.PaperReductionUpperSpace = value;
	}

	public boolean isPaperReductionUpperSpaceDisable() {
		return PaperReductionUpperSpaceDisable;
	}
	void setPaperReductionUpperSpaceDisable(boolean value) {
		this.PaperReductionUpperSpaceDisable = value;
	}

	public boolean isPaperReductionUpperSpaceEnable() {
		return PaperReductionUpperSpaceEnable;
	}
	void setPaperReductionUpperSpaceEnable(boolean value) {
		this.PaperReductionUpperSpaceEnable = value;
	}

	public boolean isPaperReductionLowerSpace() {
		return PaperReductionLowerSpace;
	}
	void setPaperReductionLowerSpace(boolean value) {
		this.PaperReductionLowerSpace = value;
	}

	public boolean isPaperReductionLowerSpaceDisable() {
		return PaperReductionLowerSpaceDisable;
	}
	void setPaperReductionLowerSpaceDisable(boolean value) {
		this.PaperReductionLowerSpaceDisable = value;
	}

	public boolean isPaperReductionLowerSpaceEnable() {
		return PaperReductionLowerSpaceEnable;
	}
	void setPaperReductionLowerSpaceEnable(boolean value) {
		this.PaperReductionLowerSpaceEnable = value;
	}

	/**
	 * The rate option accessors for line space, line feed and barcode height follow here, while
	 * the three group flags are read through isPaperReductionLineSpaceRate and its siblings
	 * further down.
	 */
	public boolean isPaperReductionLineSpaceRateNone() {
		return PaperReductionLineSpaceRateNone;
	}
	void setPaperReductionLineSpaceRateNone(boolean value) {
		this.PaperReductionLineSpaceRateNone = value;
	}

	public boolean isPaperReductionLineSpaceRate25() {
		return PaperReductionLineSpaceRate25;
	}
	void setPaperReductionLineSpaceRate25(boolean value) {
		this.PaperReductionLineSpaceRate25 = value;
	}

	public boolean isPaperReductionLineSpaceRate50() {
		return PaperReductionLineSpaceRate50;
	}
	void setPaperReductionLineSpaceRate50(boolean value) {
		this.PaperReductionLineSpaceRate50 = value;
	}

	public boolean isPaperReductionLineSpaceRate75() {
		return PaperReductionLineSpaceRate75;
	}
	void setPaperReductionLineSpaceRate75(boolean value) {
		this.PaperReductionLineSpaceRate75 = value;
	}

	public boolean isPaperReductionLineFeedRateNone() {
		return PaperReductionLineFeedRateNone;
	}
	void setPaperReductionLineFeedRateNone(boolean value) {
		this.PaperReductionLineFeedRateNone = value;
	}

	public boolean isPaperReductionLineFeedRate25() {
		return PaperReductionLineFeedRate25;
	}
	void setPaperReductionLineFeedRate25(boolean value) {
		this.PaperReductionLineFeedRate25 = value;
	}

	public boolean isPaperReductionLineFeedRate50() {
		return PaperReductionLineFeedRate50;
	}
	void setPaperReductionLineFeedRate50(boolean value) {
		this.PaperReductionLineFeedRate50 = value;
	}

	public boolean isPaperReductionLineFeedRate75() {
		return PaperReductionLineFeedRate75;
	}
	void setPaperReductionLineFeedRate75(boolean value) {
		this.PaperReductionLineFeedRate75 = value;
	}

	public boolean isPaperReductionBarcodeHeightRateNone() {
		return PaperReductionBarcodeHeightRateNone;
	}
	void setPaperReductionBarcodeHeightRateNone(boolean value) {
		this.PaperReductionBarcodeHeightRateNone = value;
	}

	public boolean isPaperReductionBarcodeHeightRate25() {
		return PaperReductionBarcodeHeightRate25;
	}
	void setPaperReductionBarcodeHeightRate25(boolean value) {
		this.PaperReductionBarcodeHeightRate25 = value;
	}

	public boolean isPaperReductionBarcodeHeightRate50() {
		return PaperReductionBarcodeHeightRate50;
	}
	void setPaperReductionBarcodeHeightRate50(boolean value) {
		this.PaperReductionBarcodeHeightRate50 = value;
	}

	public boolean isPaperReductionBarcodeHeightRate75() {
		return PaperReductionBarcodeHeightRate75;
	}
	void setPaperReductionBarcodeHeightRate75(boolean value) {
		this.PaperReductionBarcodeHeightRate75 = value;
	}

	public boolean isPaperReductionTopMargin() {
		return PaperReductionTopMargin;
	}
	void setPaperReductionTopMargin(boolean value) {
		this.PaperReductionTopMargin = value;
	}

	public boolean isAutomaticPaperCutModeDisable() {
		return AutomaticPaperCutModeDisable;
	}
	void setAutomaticPaperCutModeDisable(boolean value) {
		this.AutomaticPaperCutModeDisable = value;
	}

	public boolean isAutomaticPaperCutModeCoverClosed() {
		return AutomaticPaperCutModeCoverClosed;
	}
	void setAutomaticPaperCutModeCoverClosed(boolean value) {
		this.AutomaticPaperCutModeCoverClosed = value;
	}

	public boolean isAutomaticPaperCutModePrintLogo() {
		return AutomaticPaperCutModePrintLogo;
	}
	void setAutomaticPaperCutModePrintLogo(boolean value) {
		this.AutomaticPaperCutModePrintLogo = value;
	}

	public boolean isAutomaticPaperCutUpperSpaceReduction() {
		return AutomaticPaperCutUpperSpaceReduction;
	}
	void setAutomaticPaperCutUpperSpaceReduction(boolean value) {
		this.AutomaticPaperCutUpperSpaceReduction = value;
	}

	/**
	 * Paper width accessors read and write one flag each. Choosing a new width does not clear the
	 * width chosen before.
	 */
	public boolean isPrintingControlPaperWidth() {
		return PrintingControlPaperWidth;
	}
	void setPrintingControlPaperWidth(boolean value) {
		this.PrintingControlPaperWidth = value;
	}

	public boolean isPrintingControlPaperWidth57_5() {
		return PrintingControlPaperWidth57_5;
	}
	void setPrintingControlPaperWidth57_5(boolean value) {
		this.PrintingControlPaperWidth57_5 = value;
	}

	public boolean isPrintingControlPaperWidth57_5_v2() {
		return PrintingControlPaperWidth57_5_v2;
	}
	void setPrintingControlPaperWidth57_5_v2(boolean value) {
		this.PrintingControlPaperWidth57_5_v2 = value;
	}

	public boolean isPrintingControlPaperWidth58_0() {
		return PrintingControlPaperWidth58_0;
	}
	void setPrintingControlPaperWidth58_0(boolean value) {
		this.PrintingControlPaperWidth58_0 = value;
	}

	public boolean isPrintingControlPaperWidth60_0() {
		return PrintingControlPaperWidth60_0;
	}
	void setPrintingControlPaperWidth60_0(boolean value) {
		this.PrintingControlPaperWidth60_0 = value;
	}

	public boolean isPrintingControlPaperWidth69_5() {
		return PrintingControlPaperWidth69_5;
	}
	void setPrintingControlPaperWidth69_5(boolean value) {
		this.PrintingControlPaperWidth69_5 = value;
	}

	public boolean isPrintingControlPaperWidth76_0() {
		return PrintingControlPaperWidth76_0;
	}
	void setPrintingControlPaperWidth76_0(boolean value) {
		this.PrintingControlPaperWidth76_0 = value;
	}

	public boolean isPrintingControlPaperWidth80_0() {
		return PrintingControlPaperWidth80_0;
	}
	void setPrintingControlPaperWidth80_0(boolean value) {
		this.PrintingControlPaperWidth80_0 = value;
	}

	public boolean isPrintingControlWidthColumns() {
		return PrintingControlWidthColumns;
	}
	void setPrintingControlWidthColumns(boolean value) {
		this.PrintingControlWidthColumns = value;
	}

	/**
	 * The column accessors name their parameter after the field, so the this. prefix is what makes
	 * each assignment reach the field instead of the parameter.
	 */
	public boolean isPrintingControlWidth58Columns30() {
		return mPrintingControl58mmColumns30;
	}
	void setPrintingControlWidth58Columns30(boolean mPrintingControl58mmColumns30) {
		this.mPrintingControl58mmColumns30 = mPrintingControl58mmColumns30;
	}

	public boolean isPrintingControlWidth58Columns35_S() {
		return mPrintingControl58mmColumns35_S;
	}
	void setPrintingControlWidth58Columns35_S(boolean mPrintingControl58mmColumns35_S) {
		this.mPrintingControl58mmColumns35_S = mPrintingControl58mmColumns35_S;
	}

	public boolean isPrintingControlWidth58Columns32() {
		return mPrintingControl58mmColumns32;
	}
	void setPrintingControlWidth58Columns32(boolean mPrintingControl58mmColumns32) {
		this.mPrintingControl58mmColumns32 = mPrintingControl58mmColumns32;
	}

	public boolean isPrintingControlWidth58Columns36() {
		return mPrintingControl58mmColumns36;
	}
	void setPrintingControlWidth58Columns36(boolean mPrintingControl58mmColumns36) {
		this.mPrintingControl58mmColumns36 = mPrintingControl58mmColumns36;
	}

	public boolean isPrintingControlWidth58Columns42() {
		return mPrintingControl58mmColumns42;
	}
	void setPrintingControlWidth58Columns42(boolean mPrintingControl58mmColumns42) {
		this.mPrintingControl58mmColumns42 = mPrintingControl58mmColumns42;
	}

	public boolean isPrintingControlWidth58Columns42_32() {
		return mPrintingControl58mmColumns42_32;
	}
	void setPrintingControlWidth58Columns42_32(boolean mPrintingControl58mmColumns42_32) {
		this.mPrintingControl58mmColumns42_32 = mPrintingControl58mmColumns42_32;
	}

	public boolean isPrintingControlWidth58Columns42_42() {
		return mPrintingControl58mmColumns42_42;
	}
	void setPrintingControlWidth58Columns42_42(boolean mPrintingControl58mmColumns42_42) {
		this.mPrintingControl58mmColumns42_42 = mPrintingControl58mmColumns42_42;
	}

	public boolean isPrintingControlWidth58Columns45() {
		return mPrintingControl58mmColumns45;
	}
	void setPrintingControlWidth58Columns45(boolean mPrintingControl58mmColumns45) {
		this.mPrintingControl58mmColumns45 = mPrintingControl58mmColumns45;
	}

	public boolean isPrintingControlWidth58Columns48_36() {
		return mPrintingControl58mmColumns48_36;
	}
	void setPrintingControlWidth58Columns48_36(boolean mPrintingControl58mmColumns48_36) {
		this.mPrintingControl58mmColumns48_36 = mPrintingControl58mmColumns48_36;
	}

	/**
	 * The accessor names keep the And from the field name mPrintingControl58mmAndColumns48.
	 */
	public boolean isPrintingControlWidth58AndColumns48() {
		return mPrintingControl58mmAndColumns48;
	}
	void setPrintingControlWidth58AndColumns48(boolean mPrintingControl58mmAndColumns48) {
		this.mPrintingControl58mmAndColumns48 = mPrintingControl58mmAndColumns48;
	}

	public boolean isPrintingControlWidth80Columns42_S() {
		return mPrintingControl80mmColumns42_S;
	}
	void setPrintingControlWidth80Columns42_S(boolean mPrintingControl80mmColumns42_S) {
		this.mPrintingControl80mmColumns42_S = mPrintingControl80mmColumns42_S;
	}

	public boolean isPrintingControlWidth80Columns42() {
		return mPrintingControl80mmColumns42;
	}
	void setPrintingControlWidth80Columns42(boolean mPrintingControl80mmColumns42) {
		this.mPrintingControl80mmColumns42 = mPrintingControl80mmColumns42;
	}

	public boolean isPrintingControlWidth80Columns42_32() {
		return mPrintingControl80mmColumns42_32;
	}
	void setPrintingControlWidth80Columns42_32(boolean mPrintingControl80mmColumns42_32) {
		this.mPrintingControl80mmColumns42_32 = mPrintingControl80mmColumns42_32;
	}

	public boolean isPrintingControlWidth80Columns42_42() {
		return mPrintingControl80mmColumns42_42;
	}
	void setPrintingControlWidth80Columns42_42(boolean mPrintingControl80mmColumns42_42) {
		this.mPrintingControl80mmColumns42_42 = mPrintingControl80mmColumns42_42;
	}

	public boolean isPrintingControlWidth80Columns46() {
		return mPrintingControl80mmColumns46;
	}
	void setPrintingControlWidth80Columns46(boolean mPrintingControl80mmColumns46) {
		this.mPrintingControl80mmColumns46 = mPrintingControl80mmColumns46;
	}

	public boolean isPrintingControlWidth80Columns48() {
		return mPrintingControl80mmColumns48;
	}
	void setPrintingControlWidth80Columns48(boolean mPrintingControl80mmColumns48) {
		this.mPrintingControl80mmColumns48 = mPrintingControl80mmColumns48;
	}

	public boolean isPrintingControlWidth80Columns48_36() {
		return mPrintingControl80mmColumns48_36;
	}
	void setPrintingControlWidth80Columns48_36(boolean mPrintingControl80mmColumns48_36) {
		this.mPrintingControl80mmColumns48_36 = mPrintingControl80mmColumns48_36;
	}

	/**
	 * Print density accessors follow: first the group flag, then DependingOnDIP, then the thirteen
	 * numbered values, then the Level group.
	 */
	public boolean isPrintingControlPrintDensity() {
		return PrintingControlPrintDensity;
	}
	void setPrintingControlPrintDensity(boolean value) {
		this.PrintingControlPrintDensity = value;
	}

	public boolean isPrintingControlPrintDensityDependingOnDIP() {
		return PrintingControlPrintDensityDependingOnDIP;
	}
	void setPrintingControlPrintDensityDependingOnDIP(boolean value) {
		this.PrintingControlPrintDensityDependingOnDIP = value;
	}

	public boolean isPrintingControlPrintDensity70() {
		return PrintingControlPrintDensity70;
	}
	void setPrintingControlPrintDensity70(boolean value) {
		this.PrintingControlPrintDensity70 = value;
	}

	public boolean isPrintingControlPrintDensity75() {
		return PrintingControlPrintDensity75;
	}
	void setPrintingControlPrintDensity75(boolean value) {
		this.PrintingControlPrintDensity75 = value;
	}

	public boolean isPrintingControlPrintDensity80() {
		return PrintingControlPrintDensity80;
	}
	void setPrintingControlPrintDensity80(boolean value) {
		this.PrintingControlPrintDensity80 = value;
	}

	public boolean isPrintingControlPrintDensity85() {
		return PrintingControlPrintDensity85;
	}
	void setPrintingControlPrintDensity85(boolean value) {
		this.PrintingControlPrintDensity85 = value;
	}

	public boolean isPrintingControlPrintDensity90() {
		return PrintingControlPrintDensity90;
	}
	void setPrintingControlPrintDensity90(boolean value) {
		this.PrintingControlPrintDensity90 = value;
	}

	public boolean isPrintingControlPrintDensity95() {
		return PrintingControlPrintDensity95;
	}
	void setPrintingControlPrintDensity95(boolean value) {
		this.PrintingControlPrintDensity95 = value;
	}

	public boolean isPrintingControlPrintDensity100() {
		return PrintingControlPrintDensity100;
	}
	void setPrintingControlPrintDensity100(boolean value) {
		this.PrintingControlPrintDensity100 = value;
	}

	public boolean isPrintingControlPrintDensity105() {
		return PrintingControlPrintDensity105;
	}
	void setPrintingControlPrintDensity105(boolean value) {
		this.PrintingControlPrintDensity105 = value;
	}

	public boolean isPrintingControlPrintDensity110() {
		return PrintingControlPrintDensity110;
	}
	void setPrintingControlPrintDensity110(boolean value) {
		this.PrintingControlPrintDensity110 = value;
	}

	public boolean isPrintingControlPrintDensity115() {
		return PrintingControlPrintDensity115;
	}
	void setPrintingControlPrintDensity115(boolean value) {
		this.PrintingControlPrintDensity115 = value;
	}

	public boolean isPrintingControlPrintDensity120() {
		return PrintingControlPrintDensity120;
	}
	void setPrintingControlPrintDensity120(boolean value) {
		this.PrintingControlPrintDensity120 = value;
	}

	public boolean isPrintingControlPrintDensity125() {
		return PrintingControlPrintDensity125;
	}
	void setPrintingControlPrintDensity125(boolean value) {
		this.PrintingControlPrintDensity125 = value;
	}

	public boolean isPrintingControlPrintDensity130() {
		return PrintingControlPrintDensity130;
	}
	void setPrintingControlPrintDensity130(boolean value) {
		this.PrintingControlPrintDensity130 = value;
	}

	/**
	 * Level group accessors are separate from the numbered density ones, so
	 * isPrintingControlPrintDensityLevel can be true while every numbered flag is false.
	 */
	public boolean isPrintingControlPrintDensityLevel() {
		return PrintingControlPrintDensityLevel;
	}
	void setPrintingControlPrintDensityLevel(boolean value) {
		this.PrintingControlPrintDensityLevel = value;
	}

	public boolean isPrintingControlPrintDensityLevel1() {
		return PrintingControlPrintDensityLevel1;
	}
	void setPrintingControlPrintDensityLevel1(boolean value) {
		this.PrintingControlPrintDensityLevel1 = value;
	}

	public boolean isPrintingControlPrintDensityLevel2() {
		return PrintingControlPrintDensityLevel2;
	}
	void setPrintingControlPrintDensityLevel2(boolean value) {
		this.PrintingControlPrintDensityLevel2 = value;
	}

	public boolean isPrintingControlPrintDensityLevel3() {
		return PrintingControlPrintDensityLevel3;
	}
	void setPrintingControlPrintDensityLevel3(boolean value) {
		this.PrintingControlPrintDensityLevel3 = value;
	}

	public boolean isPrintingControlPrintDensityLevel4() {
		return PrintingControlPrintDensityLevel4;
	}
	void setPrintingControlPrintDensityLevel4(boolean value) {
		this.PrintingControlPrintDensityLevel4 = value;
	}

	public boolean isPrintingControlPrintDensityLevel5() {
		return PrintingControlPrintDensityLevel5;
	}
	void setPrintingControlPrintDensityLevel5(boolean value) {
		this.PrintingControlPrintDensityLevel5 = value;
	}

	public boolean isPrintingControlPrintDensityLevel6() {
		return PrintingControlPrintDensityLevel6;
	}
	void setPrintingControlPrintDensityLevel6(boolean value) {
		this.PrintingControlPrintDensityLevel6 = value;
	}

	public boolean isPrintingControlPrintDensityLevel7() {
		return PrintingControlPrintDensityLevel7;
	}
	void setPrintingControlPrintDensityLevel7(boolean value) {
		this.PrintingControlPrintDensityLevel7 = value;
	}

	/**
	 * Multitone density accessors mirror the plain density ones, from 70 to 130, each touching one
	 * field.
	 */
	public boolean isPrintingControlMultitonePrintDensity() {
		return PrintingControlMultitonePrintDensity;
	}
	void setPrintingControlMultitonePrintDensity(boolean value) {
		this.PrintingControlMultitonePrintDensity = value;
	}

	public boolean isPrintingControlMultitonePrintDensity70() {
		return PrintingControlMultitonePrintDensity70;
	}
	void setPrintingControlMultitonePrintDensity70(boolean value) {
		this.PrintingControlMultitonePrintDensity70 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity75() {
		return PrintingControlMultitonePrintDensity75;
	}
	void setPrintingControlMultitonePrintDensity75(boolean value) {
		this.PrintingControlMultitonePrintDensity75 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity80() {
		return PrintingControlMultitonePrintDensity80;
	}
	void setPrintingControlMultitonePrintDensity80(boolean value) {
		this.PrintingControlMultitonePrintDensity80 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity85() {
		return PrintingControlMultitonePrintDensity85;
	}
	void setPrintingControlMultitonePrintDensity85(boolean value) {
		this.PrintingControlMultitonePrintDensity85 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity90() {
		return PrintingControlMultitonePrintDensity90;
	}
	void setPrintingControlMultitonePrintDensity90(boolean value) {
		this.PrintingControlMultitonePrintDensity90 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity95() {
		return PrintingControlMultitonePrintDensity95;
	}
	void setPrintingControlMultitonePrintDensity95(boolean value) {
		this.PrintingControlMultitonePrintDensity95 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity100() {
		return PrintingControlMultitonePrintDensity100;
	}
	void setPrintingControlMultitonePrintDensity100(boolean value) {
		this.PrintingControlMultitonePrintDensity100 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity105() {
		return PrintingControlMultitonePrintDensity105;
	}
	void setPrintingControlMultitonePrintDensity105(boolean value) {
		this.PrintingControlMultitonePrintDensity105 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity110() {
		return PrintingControlMultitonePrintDensity110;
	}
	void setPrintingControlMultitonePrintDensity110(boolean value) {
		this.PrintingControlMultitonePrintDensity110 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity115() {
		return PrintingControlMultitonePrintDensity115;
	}
	void setPrintingControlMultitonePrintDensity115(boolean value) {
		this.PrintingControlMultitonePrintDensity115 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity120() {
		return PrintingControlMultitonePrintDensity120;
	}
	void setPrintingControlMultitonePrintDensity120(boolean value) {
		this.PrintingControlMultitonePrintDensity120 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity125() {
		return PrintingControlMultitonePrintDensity125;
	}
	void setPrintingControlMultitonePrintDensity125(boolean value) {
		this.PrintingControlMultitonePrintDensity125 = value;
	}

	public boolean isPrintingControlMultitonePrintDensity130() {
		return PrintingControlMultitonePrintDensity130;
	}
	void setPrintingControlMultitonePrintDensity130(boolean value) {
		this.PrintingControlMultitonePrintDensity130 = value;
	}

	/**
	 * Print speed 1 to 13 accessors; the speed 14 pair is declared after the paper reduction top
	 * margin accessors.
	 */
	public boolean isPrintingControlPrintSpeed() {
		return PrintingControlPrintSpeed;
	}
	void setPrintingControlPrintSpeed(boolean value) {
		this.PrintingControlPrintSpeed = value;
	}

	public boolean isPrintingControlPrintSpeed1() {
		return PrintingControlPrintSpeed1;
	}
	void setPrintingControlPrintSpeed1(boolean value) {
		this.PrintingControlPrintSpeed1 = value;
	}

	public boolean isPrintingControlPrintSpeed2() {
		return PrintingControlPrintSpeed2;
	}
	void setPrintingControlPrintSpeed2(boolean value) {
		this.PrintingControlPrintSpeed2 = value;
	}

	public boolean isPrintingControlPrintSpeed3() {
		return PrintingControlPrintSpeed3;
	}
	void setPrintingControlPrintSpeed3(boolean value) {
		this.PrintingControlPrintSpeed3 = value;
	}

	public boolean isPrintingControlPrintSpeed4() {
		return PrintingControlPrintSpeed4;
	}
	void setPrintingControlPrintSpeed4(boolean value) {
		this.PrintingControlPrintSpeed4 = value;
	}

	public boolean isPrintingControlPrintSpeed5() {
		return PrintingControlPrintSpeed5;
	}
	void setPrintingControlPrintSpeed5(boolean value) {
		this.PrintingControlPrintSpeed5 = value;
	}

	public boolean isPrintingControlPrintSpeed6() {
		return PrintingControlPrintSpeed6;
	}
	void setPrintingControlPrintSpeed6(boolean value) {
		this.PrintingControlPrintSpeed6 = value;
	}

	public boolean isPrintingControlPrintSpeed7() {
		return PrintingControlPrintSpeed7;
	}
	void setPrintingControlPrintSpeed7(boolean value) {
		this.PrintingControlPrintSpeed7 = value;
	}

	public boolean isPrintingControlPrintSpeed8() {
		return PrintingControlPrintSpeed8;
	}
	void setPrintingControlPrintSpeed8(boolean value) {
		this.PrintingControlPrintSpeed8 = value;
	}

	public boolean isPrintingControlPrintSpeed9() {
		return PrintingControlPrintSpeed9;
	}
	void setPrintingControlPrintSpeed9(boolean value) {
		this.PrintingControlPrintSpeed9 = value;
	}

	public boolean isPrintingControlPrintSpeed10() {
		return PrintingControlPrintSpeed10;
	}
	void setPrintingControlPrintSpeed10(boolean value) {
		this.PrintingControlPrintSpeed10 = value;
	}

	public boolean isPrintingControlPrintSpeed11() {
		return PrintingControlPrintSpeed11;
	}
	void setPrintingControlPrintSpeed11(boolean value) {
		this.PrintingControlPrintSpeed11 = value;
	}

	public boolean isPrintingControlPrintSpeed12() {
		return PrintingControlPrintSpeed12;
	}
	void setPrintingControlPrintSpeed12(boolean value) {
		this.PrintingControlPrintSpeed12 = value;
	}

	public boolean isPrintingControlPrintSpeed13() {
		return PrintingControlPrintSpeed13;
	}
	void setPrintingControlPrintSpeed13(boolean value) {
		this.PrintingControlPrintSpeed13 = value;
	}

	/**
	 * Power capacity, auto power off, battery and offline command accessors, one pair per field,
	 * with no cross-checks between a group flag and its options.
	 */
	public boolean isPrintingControlPowerCapacity() {
		return PrintingControlPowerCapacity;
	}
	void setPrintingControlPowerCapacity(boolean value) {
		this.PrintingControlPowerCapacity = value;
	}

	public boolean isPrintingControlPowerCapacity1() {
		return PrintingControlPowerCapacity1;
	}
	void setPrintingControlPowerCapacity1(boolean value) {
		this.PrintingControlPowerCapacity1 = value;
	}

	public boolean isPrintingControlPowerCapacity2() {
		return PrintingControlPowerCapacity2;
	}
	void setPrintingControlPowerCapacity2(boolean value) {
		this.PrintingControlPowerCapacity2 = value;
	}

	public boolean isPrintingControlPowerCapacity3() {
		return PrintingControlPowerCapacity3;
	}
	void setPrintingControlPowerCapacity3(boolean value) {
		this.PrintingControlPowerCapacity3 = value;
	}

	public boolean isPrintingControlAutoPowerOff() {
		return PrintingControlAutoPowerOff;
	}
	void setPrintingControlAutoPowerOff(boolean value) {
		this.PrintingControlAutoPowerOff = value;
	}

	public boolean isPrintingControlAutoPowerOffDisable() {
		return PrintingControlAutoPowerOffDisable;
	}
	void setPrintingControlAutoPowerOffDisable(boolean value) {
		this.PrintingControlAutoPowerOffDisable = value;
	}

	public boolean isPrintingControlAutoPowerOffPerMin() {
		return PrintingControlAutoPowerOffPerMin;
	}
	void setPrintingControlAutoPowerOffPerMin(boolean value) {
		this.PrintingControlAutoPowerOffPerMin = value;
	}

	public boolean isPrintingControlBatteryChargeMode() {
		return PrintingControlBatteryChargeMode;
	}
	void setPrintingControlBatteryChargeMode(boolean value) {
		this.PrintingControlBatteryChargeMode = value;
	}

	public boolean isPrintingControlBatteryChargeMode1() {
		return PrintingControlBatteryChargeMode1;
	}
	void setPrintingControlBatteryChargeMode1(boolean value) {
		this.PrintingControlBatteryChargeMode1 = value;
	}

	public boolean isPrintingControlBatteryChargeMode2() {
		return PrintingControlBatteryChargeMode2;
	}
	void setPrintingControlBatteryChargeMode2(boolean value) {
		this.PrintingControlBatteryChargeMode2 = value;
	}

	public boolean isPrintingControlBatteryLowOperation() {
		return PrintingControlBatteryLowOperation;
	}
	void setPrintingControlBatteryLowOperation(boolean value) {
		this.PrintingControlBatteryLowOperation = value;
	}

	public boolean isPrintingControlBatteryLowOperation1() {
		return PrintingControlBatteryLowOperation1;
	}
	void setPrintingControlBatteryLowOperation1(boolean value) {
		this.PrintingControlBatteryLowOperation1 = value;
	}

	public boolean isPrintingControlBatteryLowOperation2() {
		return PrintingControlBatteryLowOperation2;
	}
	void setPrintingControlBatteryLowOperation2(boolean value) {
		this.PrintingControlBatteryLowOperation2 = value;
	}

	public boolean isPrintingControlOfflineCommand() {
		return PrintingControlOfflineCommand;
	}
	void setPrintingControlOfflineCommand(boolean value) {
		this.PrintingControlOfflineCommand = value;
	}

	public boolean isPrintingControlOfflineCommandEnable() {
		return PrintingControlOfflineCommandEnable;
	}
	void setPrintingControlOfflineCommandEnable(boolean value) {
		this.PrintingControlOfflineCommandEnable = value;
	}

	public boolean isPrintingControlOfflineCommandDisable() {
		return PrintingControlOfflineCommandDisable;
	}
	void setPrintingControlOfflineCommandDisable(boolean value) {
		this.PrintingControlOfflineCommandDisable = value;
	}

	/**
	 * Memory switch fields are declared here between methods. The position has no effect on how
	 * they are initialized, since all field initializers run in declaration order when an instance
	 * is constructed.
	 */
	private boolean PrintingControlMemorySwitch;
	/**
	 * There is one flag per switch number present, 1, 2, 5, 6 and 8, and none for 3, 4 or 7. Each
	 * switch then has eight sub-flags named _1 to _8.
	 */
	private boolean PrintingControlMemorySwitch1;
	private boolean PrintingControlMemorySwitch2;
	private boolean PrintingControlMemorySwitch5;
	private boolean PrintingControlMemorySwitch6;
	private boolean PrintingControlMemorySwitch8;

	private boolean PrintingControlMemorySwitch1_1;
	private boolean PrintingControlMemorySwitch1_2;
	private boolean PrintingControlMemorySwitch1_3;
	private boolean PrintingControlMemorySwitch1_4;
	private boolean PrintingControlMemorySwitch1_5;
	private boolean PrintingControlMemorySwitch1_6;
	private boolean PrintingControlMemorySwitch1_7;
	private boolean PrintingControlMemorySwitch1_8;

	private boolean PrintingControlMemorySwitch2_1;
	private boolean PrintingControlMemorySwitch2_2;
	private boolean PrintingControlMemorySwitch2_3;
	private boolean PrintingControlMemorySwitch2_4;
	private boolean PrintingControlMemorySwitch2_5;
	private boolean PrintingControlMemorySwitch2_6;
	private boolean PrintingControlMemorySwitch2_7;
	private boolean PrintingControlMemorySwitch2_8;

	private boolean PrintingControlMemorySwitch5_1;
	private boolean PrintingControlMemorySwitch5_2;
	private boolean PrintingControlMemorySwitch5_3;
	private boolean PrintingControlMemorySwitch5_4;
	private boolean PrintingControlMemorySwitch5_5;
	private boolean PrintingControlMemorySwitch5_6;
	/**
	 * Switch 5 has one extra sub-flag, 5_6_NearEndSetting, kept separate from 5_6. Both have their
	 * own accessors.
	 */
	private boolean PrintingControlMemorySwitch5_6_NearEndSetting;
	private boolean PrintingControlMemorySwitch5_7;
	private boolean PrintingControlMemorySwitch5_8;

	private boolean PrintingControlMemorySwitch6_1;
	private boolean PrintingControlMemorySwitch6_2;
	private boolean PrintingControlMemorySwitch6_3;
	private boolean PrintingControlMemorySwitch6_4;
	private boolean PrintingControlMemorySwitch6_5;
	private boolean PrintingControlMemorySwitch6_6;
	private boolean PrintingControlMemorySwitch6_7;
	private boolean PrintingControlMemorySwitch6_8;

	private boolean PrintingControlMemorySwitch8_1;
	private boolean PrintingControlMemorySwitch8_2;
	private boolean PrintingControlMemorySwitch8_3;
	private boolean PrintingControlMemorySwitch8_4;
	private boolean PrintingControlMemorySwitch8_5;
	private boolean PrintingControlMemorySwitch8_6;
	private boolean PrintingControlMemorySwitch8_7;
	private boolean PrintingControlMemorySwitch8_8;

	/**
	 * Sub-flag accessors come first. The group flag and the per-switch flags are read through
	 * isPrintingControlMemorySwitch and isPrintingControlMemorySwitch1 to 8, declared after the
	 * paper reduction rate group accessors.
	 */
	public boolean isPrintingControlMemorySwitch1_1() {
		return PrintingControlMemorySwitch1_1;
	}
	void setPrintingControlMemorySwitch1_1(boolean value) {
		this.PrintingControlMemorySwitch1_1 = value;
	}

	public boolean isPrintingControlMemorySwitch1_2() {
		return PrintingControlMemorySwitch1_2;
	}
	void setPrintingControlMemorySwitch1_2(boolean value) {
		this.PrintingControlMemorySwitch1_2 = value;
	}

	public boolean isPrintingControlMemorySwitch1_3() {
		return PrintingControlMemorySwitch1_3;
	}
	void setPrintingControlMemorySwitch1_3(boolean value) {
		this.PrintingControlMemorySwitch1_3 = value;
	}

	public boolean isPrintingControlMemorySwitch1_4() {
		return PrintingControlMemorySwitch1_4;
	}
	void setPrintingControlMemorySwitch1_4(boolean value) {
		this.PrintingControlMemorySwitch1_4 = value;
	}

	public boolean isPrintingControlMemorySwitch1_5() {
		return PrintingControlMemorySwitch1_5;
	}
	void setPrintingControlMemorySwitch1_5(boolean value) {
		this.PrintingControlMemorySwitch1_5 = value;
	}

	public boolean isPrintingControlMemorySwitch1_6() {
		return PrintingControlMemorySwitch1_6;
	}
	void setPrintingControlMemorySwitch1_6(boolean value) {
		this.PrintingControlMemorySwitch1_6 = value;
	}

	public boolean isPrintingControlMemorySwitch1_7() {
		return PrintingControlMemorySwitch1_7;
	}
	void setPrintingControlMemorySwitch1_7(boolean value) {
		this.PrintingControlMemorySwitch1_7 = value;
	}

	public boolean isPrintingControlMemorySwitch1_8() {
		return PrintingControlMemorySwitch1_8;
	}
	void setPrintingControlMemorySwitch1_8(boolean value) {
		this.PrintingControlMemorySwitch1_8 = value;
	}

	public boolean isPrintingControlMemorySwitch2_1() {
		return PrintingControlMemorySwitch2_1;
	}
	void setPrintingControlMemorySwitch2_1(boolean value) {
		this.PrintingControlMemorySwitch2_1 = value;
	}

	public boolean isPrintingControlMemorySwitch2_2() {
		return PrintingControlMemorySwitch2_2;
	}
	void setPrintingControlMemorySwitch2_2(boolean value) {
		this.PrintingControlMemorySwitch2_2 = value;
	}

	public boolean isPrintingControlMemorySwitch2_3() {
		return PrintingControlMemorySwitch2_3;
	}
	void setPrintingControlMemorySwitch2_3(boolean value) {
		this.PrintingControlMemorySwitch2_3 = value;
	}

	public boolean isPrintingControlMemorySwitch2_4() {
		return PrintingControlMemorySwitch2_4;
	}
	void setPrintingControlMemorySwitch2_4(boolean value) {
		this.PrintingControlMemorySwitch2_4 = value;
	}

	public boolean isPrintingControlMemorySwitch2_5() {
		return PrintingControlMemorySwitch2_5;
	}
	void setPrintingControlMemorySwitch2_5(boolean value) {
		this.PrintingControlMemorySwitch2_5 = value;
	}

	public boolean isPrintingControlMemorySwitch2_6() {
		return PrintingControlMemorySwitch2_6;
	}
	void setPrintingControlMemorySwitch2_6(boolean value) {
		this.PrintingControlMemorySwitch2_6 = value;
	}

	public boolean isPrintingControlMemorySwitch2_7() {
		return PrintingControlMemorySwitch2_7;
	}
	void setPrintingControlMemorySwitch2_7(boolean value) {
		this.PrintingControlMemorySwitch2_7 = value;
	}

	public boolean isPrintingControlMemorySwitch2_8() {
		return PrintingControlMemorySwitch2_8;
	}
	void setPrintingControlMemorySwitch2_8(boolean value) {
		this.PrintingControlMemorySwitch2_8 = value;
	}

	public boolean isPrintingControlMemorySwitch5_1() {
		return PrintingControlMemorySwitch5_1;
	}
	void setPrintingControlMemorySwitch5_1(boolean value) {
		this.PrintingControlMemorySwitch5_1 = value;
	}

	public boolean isPrintingControlMemorySwitch5_2() {
		return PrintingControlMemorySwitch5_2;
	}
	void setPrintingControlMemorySwitch5_2(boolean value) {
		this.PrintingControlMemorySwitch5_2 = value;
	}

	public boolean isPrintingControlMemorySwitch5_3() {
		return PrintingControlMemorySwitch5_3;
	}
	void setPrintingControlMemorySwitch5_3(boolean value) {
		this.PrintingControlMemorySwitch5_3 = value;
	}

	public boolean isPrintingControlMemorySwitch5_4() {
		return PrintingControlMemorySwitch5_4;
	}
	void setPrintingControlMemorySwitch5_4(boolean value) {
		this.PrintingControlMemorySwitch5_4 = value;
	}

	public boolean isPrintingControlMemorySwitch5_5() {
		return PrintingControlMemorySwitch5_5;
	}
	void setPrintingControlMemorySwitch5_5(boolean value) {
		this.PrintingControlMemorySwitch5_5 = value;
	}

	public boolean isPrintingControlMemorySwitch5_6() {
		return PrintingControlMemorySwitch5_6;
	}
	void setPrintingControlMemorySwitch5_6(boolean value) {
		this.PrintingControlMemorySwitch5_6 = value;
	}

	public boolean isPrintingControlMemorySwitch5_6_NearEndSetting() {
		return PrintingControlMemorySwitch5_6_NearEndSetting;
	}
	void setPrintingControlMemorySwitch5_6_NearEndSetting(boolean value) {
		this.PrintingControlMemorySwitch5_6_NearEndSetting = value;
	}

	public boolean isPrintingControlMemorySwitch5_7() {
		return PrintingControlMemorySwitch5_7;
	}
	void setPrintingControlMemorySwitch5_7(boolean value) {
		this.PrintingControlMemorySwitch5_7 = value;
	}

	public boolean isPrintingControlMemorySwitch5_8() {
		return PrintingControlMemorySwitch5_8;
	}
	void setPrintingControlMemorySwitch5_8(boolean value) {
		this.PrintingControlMemorySwitch5_8 = value;
	}

	public boolean isPrintingControlMemorySwitch6_1() {
		return PrintingControlMemorySwitch6_1;
	}
	void setPrintingControlMemorySwitch6_1(boolean value) {
		this.PrintingControlMemorySwitch6_1 = value;
	}

	public boolean isPrintingControlMemorySwitch6_2() {
		return PrintingControlMemorySwitch6_2;
	}
	void setPrintingControlMemorySwitch6_2(boolean value) {
		this.PrintingControlMemorySwitch6_2 = value;
	}

	public boolean isPrintingControlMemorySwitch6_3() {
		return PrintingControlMemorySwitch6_3;
	}
	void setPrintingControlMemorySwitch6_3(boolean value) {
		this.PrintingControlMemorySwitch6_3 = value;
	}

	public boolean isPrintingControlMemorySwitch6_4() {
		return PrintingControlMemorySwitch6_4;
	}
	void setPrintingControlMemorySwitch6_4(boolean value) {
		this.PrintingControlMemorySwitch6_4 = value;
	}

	public boolean isPrintingControlMemorySwitch6_5() {
		return PrintingControlMemorySwitch6_5;
	}
	void setPrintingControlMemorySwitch6_5(boolean value) {
		this.PrintingControlMemorySwitch6_5 = value;
	}

	public boolean isPrintingControlMemorySwitch6_6() {
		return PrintingControlMemorySwitch6_6;
	}
	void setPrintingControlMemorySwitch6_6(boolean value) {
		this.PrintingControlMemorySwitch6_6 = value;
	}

	public boolean isPrintingControlMemorySwitch6_7() {
		return PrintingControlMemorySwitch6_7;
	}
	void setPrintingControlMemorySwitch6_7(boolean value) {
		this.PrintingControlMemorySwitch6_7 = value;
	}

	public boolean isPrintingControlMemorySwitch6_8() {
		return PrintingControlMemorySwitch6_8;
	}
	void setPrintingControlMemorySwitch6_8(boolean value) {
		this.PrintingControlMemorySwitch6_8 = value;
	}

	public boolean isPrintingControlMemorySwitch8_1() {
		return PrintingControlMemorySwitch8_1;
	}
	void setPrintingControlMemorySwitch8_1(boolean value) {
		this.PrintingControlMemorySwitch8_1 = value;
	}

	public boolean isPrintingControlMemorySwitch8_2() {
		return PrintingControlMemorySwitch8_2;
	}
	void setPrintingControlMemorySwitch8_2(boolean value) {
		this.PrintingControlMemorySwitch8_2 = value;
	}

	public boolean isPrintingControlMemorySwitch8_3() {
		return PrintingControlMemorySwitch8_3;
	}
	void setPrintingControlMemorySwitch8_3(boolean value) {
		this.PrintingControlMemorySwitch8_3 = value;
	}

	public boolean isPrintingControlMemorySwitch8_4() {
		return PrintingControlMemorySwitch8_4;
	}
	void setPrintingControlMemorySwitch8_4(boolean value) {
		this.PrintingControlMemorySwitch8_4 = value;
	}

	public boolean isPrintingControlMemorySwitch8_5() {
		return PrintingControlMemorySwitch8_5;
	}
	void setPrintingControlMemorySwitch8_5(boolean value) {
		this.PrintingControlMemorySwitch8_5 = value;
	}

	public boolean isPrintingControlMemorySwitch8_6() {
		return PrintingControlMemorySwitch8_6;
	}
	void setPrintingControlMemorySwitch8_6(boolean value) {
		this.PrintingControlMemorySwitch8_6 = value;
	}

	public boolean isPrintingControlMemorySwitch8_7() {
		return PrintingControlMemorySwitch8_7;
	}
	void setPrintingControlMemorySwitch8_7(boolean value) {
		this.PrintingControlMemorySwitch8_7 = value;
	}

	public boolean isPrintingControlMemorySwitch8_8() {
		return PrintingControlMemorySwitch8_8;
	}
	void setPrintingControlMemorySwitch8_8(boolean value) {
		this.PrintingControlMemorySwitch8_8 = value;
	}

	/**
	 * Device font accessors: a group flag and four options for font A, then the same for font B,
	 * each pair touching a single field.
	 */
	public boolean isDeviceFontFontAReplaced() {
		return DeviceFontFontAReplaced;
	}
	void setDeviceFontFontAReplaced(boolean value) {
		this.DeviceFontFontAReplaced = value;
	}

	public boolean isDeviceFontFontAReplacedNot() {
		return DeviceFontFontAReplacedNot;
	}
	void setDeviceFontFontAReplacedNot(boolean value) {
		this.DeviceFontFontAReplacedNot = value;
	}

	public boolean isDeviceFontFontAReplacedFontB() {
		return DeviceFontFontAReplacedFontB;
	}
	void setDeviceFontFontAReplacedFontB(boolean value) {
		this.DeviceFontFontAReplacedFontB = value;
	}

	public boolean isDeviceFontFontAReplacedFlexibleFontA() {
		return DeviceFontFontAReplacedFlexibleFontA;
	}
	void setDeviceFontFontAReplacedFlexibleFontA(boolean value) {
		this.DeviceFontFontAReplacedFlexibleFontA = value;
	}

	public boolean isDeviceFontFontAReplacedFlexibleFontB() {
		return DeviceFontFontAReplacedFlexibleFontB;
	}
	void setDeviceFontFontAReplacedFlexibleFontB(boolean value) {
		this.DeviceFontFontAReplacedFlexibleFontB = value;
	}

	public boolean isDeviceFontFontBReplaced() {
		return DeviceFontFontBReplaced;
	}
	void setDeviceFontFontBReplaced(boolean value) {
		this.DeviceFontFontBReplaced = value;
	}

	public boolean isDeviceFontFontBReplacedNot() {
		return DeviceFontFontBReplacedNot;
	}
	void setDeviceFontFontBReplacedNot(boolean value) {
		this.DeviceFontFontBReplacedNot = value;
	}

	public boolean isDeviceFontFontBReplacedFontB() {
		return DeviceFontFontBReplacedFontB;
	}
	void setDeviceFontFontBReplacedFontB(boolean value) {
		this.DeviceFontFontBReplacedFontB = value;
	}

	public boolean isDeviceFontFontBReplacedFlexibleFontA() {
		return DeviceFontFontBReplacedFlexibleFontA;
	}
	void setDeviceFontFontBReplacedFlexibleFontA(boolean value) {
		this.DeviceFontFontBReplacedFlexibleFontA = value;
	}

	public boolean isDeviceFontFontBReplacedFlexibleFontB() {
		return DeviceFontFontBReplacedFlexibleFontB;
	}
	void setDeviceFontFontBReplacedFlexibleFontB(boolean value) {
		this.DeviceFontFontBReplacedFlexibleFontB = value;
	}

	/**
	 * Buzzer mode accessors; the three modes are independent, so more than one can read true.
	 */
	public boolean isBuzzerModeDisable() {
		return BuzzerModeDisable;
	}
	void setBuzzerModeDisable(boolean value) {
		this.BuzzerModeDisable = value;
	}

	public boolean isBuzzerModeOptionalBuzzer() {
		return BuzzerModeOptionalBuzzer;
	}
	void setBuzzerModeOptionalBuzzer(boolean value) {
		this.BuzzerModeOptionalBuzzer = value;
	}

	public boolean isBuzzerModeInternalBuzzer() {
		return BuzzerModeInternalBuzzer;
	}
	void setBuzzerModeInternalBuzzer(boolean value) {
		this.BuzzerModeInternalBuzzer = value;
	}

	/**
	 * Synchronized on this instance, as are the next three icon status getters. The battery style,
	 * edit text id and checkbox getters below take no lock.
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
	 * Returns the stored style number, 0 unless setIconBatteryStatusStyle stored another. This
	 * class gives the numbers no meaning.
	 */
	public int getIconBatteryStatusStyle() {
		return iconBatteryStatusStyle;
	}

	/**
	 * Returns an Android string resource id, which is R.string.customReceipt_edittext_wide on a
	 * new instance unless setEditTextId replaced it.
	 */
	public int getEditTextId() {
		return editTextId;
	}

	public boolean isCheckboxAutcutEnabled() {
		return checkboxAutcutEnabled;
	}

	public boolean isCheckboxDrawerEnabled() {
		return checkboxDrawerEnabled;
	}

	public boolean isCheckboxImageEnabled() {
		return checkboxImageEnabled;
	}

	public boolean isCheckboxBarcodeEnabled() {
		return checkboxBarcodeEnabled;
	}

	public boolean isCheckboxCompressEnabled() {
		return checkboxCompressEnabled;
	}

	/**
	 * These fields are declared after their getters. Java allows that, and their initializers run
	 * at construction in the order written here.
	 */
	private boolean iconCoverStatusEnabled = false;
	private boolean iconPaperStatusEnabled = false;
	private boolean iconDrawerStatusEnabled = false;
	private boolean iconBatteryStatusEnabled = false;
	private int iconBatteryStatusStyle = 0;
	/**
	 * Set from a generated resource constant when the object is constructed. Deserialization
	 * restores the stored int instead and does not rerun this initializer.
	 */
	private int editTextId = R.string.customReceipt_edittext_wide;
	private boolean checkboxAutcutEnabled = false;
	private boolean checkboxDrawerEnabled = false;
	private boolean checkboxImageEnabled = false;
	private boolean checkboxBarcodeEnabled = false;
	private boolean checkboxCompressEnabled = false;

	/**
	 * Public like the other three icon status setters. Unlike their getters, these setters are not
	 * synchronized.
	 */
	public void setIconCoverStatusEnabled(boolean iconCoverStatusEnabled) {
		this.iconCoverStatusEnabled = iconCoverStatusEnabled;
	}

	public void setIconPaperStatusEnabled(boolean iconPaperStatusEnabled) {
		this.iconPaperStatusEnabled = iconPaperStatusEnabled;
	}

	public void setIconDrawerStatusEnabled(boolean iconDrawerStatusEnabled) {
		this.iconDrawerStatusEnabled = iconDrawerStatusEnabled;
	}

	public void setIconBatteryStatusEnabled(boolean iconBatteryStatusEnabled) {
		this.iconBatteryStatusEnabled = iconBatteryStatusEnabled;
	}

	/**
	 * Package-private and unchecked: any int, negative numbers included, is stored as the style.
	 */
	void setIconBatteryStatusStyle(int iconBatteryStatusStyle) {
		this.iconBatteryStatusStyle = iconBatteryStatusStyle;
	}

	/**
	 * Package-private; any int is accepted, and nothing here checks that it names an existing
	 * string resource.
	 */
	void setEditTextId(int editTextId) {
		this.editTextId = editTextId;
	}

	/**
	 * Four of the checkbox setters, Autcut, Drawer, Image and Barcode, are public.
	 * setCheckboxCompressEnabled below is package-private.
	 */
	public void setCheckboxAutcutEnabled(boolean checkboxAutcutEnabled) {
		this.checkboxAutcutEnabled = checkboxAutcutEnabled;
	}

	public void setCheckboxDrawerEnabled(boolean checkboxDrawerEnabled) {
		this.checkboxDrawerEnabled = checkboxDrawerEnabled;
	}

	public void setCheckboxImageEnabled(boolean checkboxImageEnabled) {
		this.checkboxImageEnabled = checkboxImageEnabled;
	}

	public void setCheckboxBarcodeEnabled(boolean checkboxBarcodeEnabled) {
		this.checkboxBarcodeEnabled = checkboxBarcodeEnabled;
	}

	void setCheckboxCompressEnabled(boolean checkboxCompressEnabled) {
		this.checkboxCompressEnabled = checkboxCompressEnabled;
	}

	/**
	 * Group flag accessors for the three paper reduction rate groups, declared apart from the
	 * None, 25, 50 and 75 option accessors higher up.
	 */
	public boolean isPaperReductionLineSpaceRate() {
		return PaperReductionLineSpaceRate;
	}

	void setPaperReductionLineSpaceRate(boolean value) {
		this.PaperReductionLineSpaceRate = value;
	}

	public boolean isPaperReductionLineFeedRate() {
		return PaperReductionLineFeedRate;
	}

	void setPaperReductionLineFeedRate(boolean value) {
		this.PaperReductionLineFeedRate = value;
	}

	public boolean isPaperReductionBarcodeHeightRate() {
		return PaperReductionBarcodeHeightRate;
	}

	void setPaperReductionBarcodeHeightRate(boolean value) {
		this.PaperReductionBarcodeHeightRate = value;
	}

	/**
	 * Memory switch group and per-switch accessors. The sub-flag accessors such as
	 * isPrintingControlMemorySwitch5_6 appear earlier.
	 */
	public boolean isPrintingControlMemorySwitch() {
		return PrintingControlMemorySwitch;
	}
	void setPrintingControlMemorySwitch(boolean value) {
		this.PrintingControlMemorySwitch = value;
	}

	public boolean isPrintingControlMemorySwitch1() {
		return PrintingControlMemorySwitch1;
	}
	void setPrintingControlMemorySwitch1(boolean value) {
		this.PrintingControlMemorySwitch1 = value;
	}

	public boolean isPrintingControlMemorySwitch2() {
		return PrintingControlMemorySwitch2;
	}
	void setPrintingControlMemorySwitch2(boolean value) {
		this.PrintingControlMemorySwitch2 = value;
	}

	public boolean isPrintingControlMemorySwitch5() {
		return PrintingControlMemorySwitch5;
	}
	void setPrintingControlMemorySwitch5(boolean value) {
		this.PrintingControlMemorySwitch5 = value;
	}

	public boolean isPrintingControlMemorySwitch6() {
		return PrintingControlMemorySwitch6;
	}
	void setPrintingControlMemorySwitch6(boolean value) {
		this.PrintingControlMemorySwitch6 = value;
	}

	public boolean isPrintingControlMemorySwitch8() {
		return PrintingControlMemorySwitch8;
	}
	void setPrintingControlMemorySwitch8(boolean value) {
		this.PrintingControlMemorySwitch8 = value;
	}

	/**
	 * Logo print scale has four independent flags, Default, DudbleX, DudbleY and DudbleXY, with no
	 * group flag. Their accessors follow directly.
	 */
	private boolean mLogoPrintScaleDefault;
	private boolean mLogoPrintScaleDudbleX;
	private boolean mLogoPrintScaleDudbleY;
	private boolean mLogoPrintScaleDudbleXY;

	public boolean isLogoPrintScaleDefault() {
		return mLogoPrintScaleDefault;
	}

	void setLogoPrintScaleDefault(boolean mLogoPrintScaleDefault) {
		this.mLogoPrintScaleDefault = mLogoPrintScaleDefault;
	}

	public boolean isLogoPrintScaleDudbleX() {
		return mLogoPrintScaleDudbleX;
	}

	void setLogoPrintScaleDudbleX(boolean mLogoPrintScaleDudbleX) {
		this.mLogoPrintScaleDudbleX = mLogoPrintScaleDudbleX;
	}

	public boolean isLogoPrintScaleDudbleY() {
		return mLogoPrintScaleDudbleY;
	}

	void setLogoPrintScaleDudbleY(boolean mLogoPrintScaleDudbleY) {
		this.mLogoPrintScaleDudbleY = mLogoPrintScaleDudbleY;
	}

	public boolean isLogoPrintScaleDudbleXY() {
		return mLogoPrintScaleDudbleXY;
	}

	void setLogoPrintScaleDudbleXY(boolean mLogoPrintScaleDudbleXY) {
		this.mLogoPrintScaleDudbleXY = mLogoPrintScaleDudbleXY;
	}

	/**
	 * PrintingControlGD accessors, one pair per field. Resize, algorithm and manual resize come
	 * first, then the two BM receipt groups.
	 */
	public boolean isPrintingControlGDResize() {
		return PrintingControlGDResize;
	}
	void setPrintingControlGDResize(boolean value) {
		this.PrintingControlGDResize = value;
	}

	public boolean isPrintingControlGDNoResize() {
		return PrintingControlGDNoResize;
	}
	void setPrintingControlGDNoResize(boolean value) {
		this.PrintingControlGDNoResize = value;
	}
	public boolean isPrintingControlGDResizeAuto() {
		return PrintingControlGDResizeAuto;
	}
	void setPrintingControlGDResizeAuto(boolean value) {
		this.PrintingControlGDResizeAuto = value;
	}
	public boolean isPrintingControlGDResizeManual() {
		return PrintingControlGDResizeManual;
	}
	void setPrintingControlGDResizeManual(boolean value) {
		this.PrintingControlGDResizeManual = value;
	}
	public boolean isPrintingControlGDAlgorithm() {
		return PrintingControlGDAlgorithm;
	}
	void setPrintingControlGDAlgorithm(boolean value) {
		this.PrintingControlGDAlgorithm = value;
	}
	public boolean isPrintingControlGDAlgorithmThinning() {
		return PrintingControlGDAlgorithmThinning;
	}
	void setPrintingControlGDAlgorithmThinning(boolean value) {
		this.PrintingControlGDAlgorithmThinning = value;
	}
	public boolean isPrintingControlGDAlgorithmNearrestNeighbor() {
		return PrintingControlGDAlgorithmNearrestNeighbor;
	}
	void setPrintingControlGDAlgorithmNearrestNeighbor(boolean value) {
		this.PrintingControlGDAlgorithmNearrestNeighbor = value;
	}
	public boolean isPrintingControlGDAlgorithmBilinear() {
		return PrintingControlGDAlgorithmBilinear;
	}
	void setPrintingControlGDAlgorithmBilinear(boolean value) {
		this.PrintingControlGDAlgorithmBilinear = value;
	}
	public boolean isPrintingControlGDAlgorithmBicubic() {
		return PrintingControlGDAlgorithmBicubic;
	}
	void setPrintingControlGDAlgorithmBicubic(boolean value) {
		this.PrintingControlGDAlgorithmBicubic = value;
	}
	public boolean isPrintingControlGDManualResize() {
		return PrintingControlGDManualResize;
	}
	void setPrintingControlGDManualResize(boolean value) {
		this.PrintingControlGDManualResize = value;
	}
	public boolean isPrintingControlGDManualResizePercent() {
		return PrintingControlGDManualResizePercent;
	}
	void setPrintingControlGDManualResizePercent(boolean value) {
		this.PrintingControlGDManualResizePercent = value;
	}

	/**
	 * BM receipt cover close and feed switch accessors; each group flag and option is stored and
	 * read independently.
	 */
	public boolean isPrintingControlGDBMReceiptCoverClose() {
		return PrintingControlGDBMReceiptCoverClose;
	}
	void setPrintingControlGDBMReceiptCoverClose(boolean value) {
		this.PrintingControlGDBMReceiptCoverClose = value;
	}

	public boolean isPrintingControlGDBMReceiptCoverCloseNo() {
		return PrintingControlGDBMReceiptCoverCloseNo;
	}
	void setPrintingControlGDBMReceiptCoverCloseNo(boolean value) {
		this.PrintingControlGDBMReceiptCoverCloseNo = value;
	}

	public boolean isPrintingControlGDBMReceiptCoverCloseAutocut() {
		return PrintingControlGDBMReceiptCoverCloseAutocut;
	}
	void setPrintingControlGDBMReceiptCoverCloseAutocut(boolean value) {
		this.PrintingControlGDBMReceiptCoverCloseAutocut = value;
	}

	public boolean isPrintingControlGDBMReceiptFeedSW() {
		return PrintingControlGDBMReceiptFeedSW;
	}
	void setPrintingControlGDBMReceiptFeedSW(boolean value) {
		this.PrintingControlGDBMReceiptFeedSW = value;
	}

	public boolean isPrintingControlGDBMReceiptFeedSWFeed() {
		return PrintingControlGDBMReceiptFeedSWFeed;
	}
	void setPrintingControlGDBMReceiptFeedSWFeed(boolean value) {
		this.PrintingControlGDBMReceiptFeedSWFeed = value;
	}

	public boolean isPrintingControlGDBMReceiptFeedSWAutocut() {
		return PrintingControlGDBMReceiptFeedSWAutocut;
	}
	void setPrintingControlGDBMReceiptFeedSWAutocut(boolean value) {
		this.PrintingControlGDBMReceiptFeedSWAutocut = value;
	}

	/**
	 * Writes one main interface flag chosen by index: 0 group, 1 Auto, 2 UIB, 3 Serial, 4 USB, 5
	 * Ether, 6 USB_A, 7 Bluetooth, 8 Ether_WiFi, 9 None. An index outside 0 to 9 matches no case,
	 * so nothing changes and no error is raised.
	 */
	void setMainInterface(int target, boolean value) {
		switch (target) {
		case 0:
			mMainInterface = value;
			break;
		case 1:
			mMainInterfaceAuto = value;
			break;
		case 2:
			mMainInterfaceUIB = value;
			break;
		case 3:
			mMainInterfaceSerial = value;
			break;
		case 4:
			mMainInterfaceUSB = value;
			break;
		case 5:
			mMainInterfaceEther = value;
			break;
		case 6:
			mMainInterfaceUSB_A = value;
			break;
		case 7:
			mMainInterfaceBluetooth = value;
			break;
		case 8:
			mMainInterfaceEther_WiFi = value;
			break;
		case 9:
			mMainInterfaceNone = value;
			break;
		}
	}

	/**
	 * Reads with the same index mapping that setMainInterface uses. For example,
	 * isMainInterface(8) returns mMainInterfaceEther_WiFi, and isMainInterface(6) returns
	 * mMainInterfaceUSB_A.
	 */
	public boolean isMainInterface(int target) {
		 // Starts false, so an index outside 0 to 9 reports false instead of throwing. For
		 // example, isMainInterface(10) returns false.
		 boolean ret = false;
		switch (target) {
		case 0:
			ret = mMainInterface;
			break;
		case 1:
			ret = mMainInterfaceAuto;
			break;
		case 2:
			ret = mMainInterfaceUIB;
			break;
		case 3:
			ret = mMainInterfaceSerial;
			break;
		case 4:
			ret = mMainInterfaceUSB;
			break;
		case 5:
			ret = mMainInterfaceEther;
			break;
		case 6:
			ret = mMainInterfaceUSB_A;
			break;
		case 7:
			ret = mMainInterfaceBluetooth;
			break;
		case 8:
			ret = mMainInterfaceEther_WiFi;
			break;
		case 9:
			ret = mMainInterfaceNone;
			break;
		}
		return ret;
	}

	/**
	 * Accessors for the base menu flag TimeUntilChangingInterface, declared here rather than with
	 * the other base menu pairs.
	 */
	public boolean isTimeUntilChangingInterface() {
		return TimeUntilChangingInterface;
	}
	void setTimeUntilChangingInterface(boolean value) {
		this.TimeUntilChangingInterface = value;
	}

	/**
	 * Power LED accessors: the group flag, then Disable and Enable, each set on its own.
	 */
	public boolean isPrintingControlPowerLED() {
		return PrintingControlPowerLED;
	}
	void setPrintingControlPowerLED(boolean value) {
		this.PrintingControlPowerLED = value;
	}

	public boolean isPrintingControlPowerLEDDisable() {
		return PrintingControlPowerLEDDisable;
	}
	void setPrintingControlPowerLEDDisable(boolean value) {
		this.PrintingControlPowerLEDDisable = value;
	}

	public boolean isPrintingControlPowerLEDEnable() {
		return PrintingControlPowerLEDEnable;
	}
	void setPrintingControlPowerLEDEnable(boolean value) {
		this.PrintingControlPowerLEDEnable = value;
	}

	/**
	 * Multiple language accessors: the group flag plus the SouthernAsia and Chinese options, each
	 * stored separately.
	 */
	public boolean isPrintingControlMultipleLanguage() {
		return PrintingControlMultipleLanguage;
	}
	void setPrintingControlMultipleLanguage(boolean value) {
		this.PrintingControlMultipleLanguage = value;
	}

	public boolean isPrintingControlMultipleLanguageSouthernAsia() {
		return PrintingControlMultipleLanguageSouthernAsia;
	}
	void setPrintingControlMultipleLanguageSouthernAsia(boolean value) {
		this.PrintingControlMultipleLanguageSouthernAsia = value;
	}

	public boolean isPrintingControlMultipleLanguageChinese() {
		return PrintingControlMultipleLanguageChinese;
	}
	void setPrintingControlMultipleLanguageChinese(boolean value) {
		this.PrintingControlMultipleLanguageChinese = value;
	}

	/**
	 * Customer display accessors each touch a single field. Nothing here reads MenuCustomerDisplay
	 * when these are set.
	 */
	public boolean isCustomerDisplayConnection() {
		return CustomerDisplayConnection;
	}

	void setCustomerDisplayConnection(boolean value) {
		this.CustomerDisplayConnection = value;
	}

	public boolean isCustomerDisplayBackLightOffSetting() {
		return CustomerDisplayBackLightOffSetting;
	}

	void setCustomerDisplayBackLightOffSetting(boolean value) {
		this.CustomerDisplayBackLightOffSetting = value;
	}

	public boolean isCustomerDisplayCodePage() {
		return CustomerDisplayCodePage;
	}

	void setCustomerDisplayCodePage(boolean value) {
		this.CustomerDisplayCodePage = value;
	}

	public boolean isCustomerDisplayInternationalCharacterSet() {
		return CustomerDisplayInternationalCharacterSet;
	}

	void setCustomerDisplayInternationalCharacterSet(boolean value) {
		this.CustomerDisplayInternationalCharacterSet = value;
	}

	public boolean isCustomerDisplayBrightness() {
		return CustomerDisplayBrightness;
	}

	void setCustomerDisplayBrightness(boolean value) {
		this.CustomerDisplayBrightness = value;
	}

	public boolean isCustomerDisplayCursorDisplay() {
		return CustomerDisplayCursorDisplay;
	}

	void setCustomerDisplayCursorDisplay(boolean value) {
		this.CustomerDisplayCursorDisplay = value;
	}

	public boolean isCustomerDisplayBaudrate() {
		return CustomerDisplayBaudrate;
	}

	void setCustomerDisplayBaudrate(boolean value) {
		this.CustomerDisplayBaudrate = value;
	}

	public boolean isCustomerDisplayDataBit() {
		return CustomerDisplayDataBit;
	}

	void setCustomerDisplayDataBit(boolean value) {
		this.CustomerDisplayDataBit = value;
	}

	public boolean isCustomerDisplayParity() {
		return CustomerDisplayParity;
	}

	void setCustomerDisplayParity(boolean value) {
		this.CustomerDisplayParity = value;
	}

	/**
	 * From here on, the accessors for m-prefixed fields name the parameter after the field, so the
	 * this. prefix is required for each write to reach the field.
	 */
	public boolean isMenuTMiSettings() {
		return mMenuTMiSettings;
	}

	void setMenuTMiSettings(boolean mMenuTMiSettings) {
		this.mMenuTMiSettings = mMenuTMiSettings;
	}

	/**
	 * Character height rate accessors, six pairs including the 75Reduction flag that the other
	 * rate groups lack.
	 */
	public boolean isPaperReductionCharacterHeightRate() {
		return mPaperReductionCharacterHeightRate;
	}

	void setPaperReductionCharacterHeightRate(boolean mPaperReductionCharacterHeightRate) {
		this.mPaperReductionCharacterHeightRate = mPaperReductionCharacterHeightRate;
	}

	public boolean isPaperReductionCharacterHeightRateNone() {
		return mPaperReductionCharacterHeightRateNone;
	}

	void setPaperReductionCharacterHeightRateNone(boolean mPaperReductionCharacterHeightRateNone) {
		this.mPaperReductionCharacterHeightRateNone = mPaperReductionCharacterHeightRateNone;
	}

	public boolean isPaperReductionCharacterHeightRate25() {
		return mPaperReductionCharacterHeightRate25;
	}

	void setPaperReductionCharacterHeightRate25(boolean mPaperReductionCharacterHeightRate25) {
		this.mPaperReductionCharacterHeightRate25 = mPaperReductionCharacterHeightRate25;
	}

	public boolean isPaperReductionCharacterHeightRate50() {
		return mPaperReductionCharacterHeightRate50;
	}

	void setPaperReductionCharacterHeightRate50(boolean mPaperReductionCharacterHeightRate50) {
		this.mPaperReductionCharacterHeightRate50 = mPaperReductionCharacterHeightRate50;
	}

	public boolean isPaperReductionCharacterHeightRate75() {
		return mPaperReductionCharacterHeightRate75;
	}

	void setPaperReductionCharacterHeightRate75(boolean mPaperReductionCharacterHeightRate75) {
		this.mPaperReductionCharacterHeightRate75 = mPaperReductionCharacterHeightRate75;
	}

	public boolean isPaperReductionCharacterHeightRate75Reduction() {
		return mPaperReductionCharacterHeightRate75Reduction;
	}

	void setPaperReductionCharacterHeightRate75Reduction(boolean mPaperReductionCharacterHeightRate75Reduction) {
		this.mPaperReductionCharacterHeightRate75Reduction = mPaperReductionCharacterHeightRate75Reduction;
	}

	public boolean isPaperReductionTopMargin2() {
		return mPaperReductionTopMargin2;
	}

	void setPaperReductionTopMargin2(boolean mPaperReductionTopMargin2) {
		this.mPaperReductionTopMargin2 = mPaperReductionTopMargin2;
	}

	/**
	 * Speed 14 accessors, kept apart from the speed 1 to 13 pairs declared earlier.
	 */
	public boolean isPrintingControlPrintSpeed14() {
		return mPrintingControlPrintSpeed14;
	}

	void setPrintingControlPrintSpeed14(boolean mPrintingControlPrintSpeed14) {
		this.mPrintingControlPrintSpeed14 = mPrintingControlPrintSpeed14;
	}

	/**
	 * Auto cutter error release accessors: the group flag, then the OnlyCommand and
	 * CommandOrCoverClose options.
	 */
	public boolean isPrintingControlAutoCutterErrorRelease() {
		return mPrintingControlAutoCutterErrorRelease;
	}

	void setPrintingControlAutoCutterErrorRelease(boolean mPrintingControlAutoCutterErrorRelease) {
		this.mPrintingControlAutoCutterErrorRelease = mPrintingControlAutoCutterErrorRelease;
	}

	public boolean isPrintingControlAutoCutterErrorReleaseOnlyCommand() {
		return mPrintingControlAutoCutterErrorReleaseOnlyCommand;
	}

	void setPrintingControlAutoCutterErrorReleaseOnlyCommand(boolean mPrintingControlAutoCutterErrorReleaseOnlyCommand) {
		this.mPrintingControlAutoCutterErrorReleaseOnlyCommand = mPrintingControlAutoCutterErrorReleaseOnlyCommand;
	}

	public boolean isPrintingControlAutoCutterErrorReleaseCommandOrCoverClose() {
		return mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose;
	}

	void setPrintingControlAutoCutterErrorReleaseCommandOrCoverClose(boolean mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose) {
		this.mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose = mPrintingControlAutoCutterErrorReleaseCommandOrCoverClose;
	}

	/**
	 * These setters assign without this. and still write the field, because the parameter value
	 * does not shadow it.
	 */
	void setPrintingControlReceiveBufferSize(boolean value) {
		mPrintingControlReceiveBufferSize = value;
	}
	/**
	 * The setter names drop the field's underscore: 4K here, and 45byte and 128K in the next two.
	 */
	void setPrintingControlReceiveBufferSize4K(boolean value) {
		mPrintingControlReceiveBufferSize_4K = value;
	}
	void setPrintingControlReceiveBufferSize45byte(boolean value) {
		mPrintingControlReceiveBufferSize_45byte = value;
	}
	void setPrintingControlReceiveBufferSize128K(boolean value) {
		mPrintingControlReceiveBufferSize_128K = value;
	}

	public boolean isPrintingControlReceiveBufferSize() {
		return mPrintingControlReceiveBufferSize;
	}
	public boolean isPrintingControlReceiveBufferSize4K() {
		return mPrintingControlReceiveBufferSize_4K;
	}
	/**
	 * The getter spells Byte with a capital, while its setter
	 * setPrintingControlReceiveBufferSize45byte does not. Both touch
	 * mPrintingControlReceiveBufferSize_45byte.
	 */
	public boolean isPrintingControlReceiveBufferSize45Byte() {
		return mPrintingControlReceiveBufferSize_45byte;
	}
	public boolean isPrintingControlReceiveBufferSize128K() {
		return mPrintingControlReceiveBufferSize_128K;
	}

	/**
	 * Writes one batch printing flag by mode: 0 is the group flag, 1 is Disable, 2 is EnableNormal
	 * and 3 is EnableUpsideDown. Any other mode passes every test and changes nothing; for
	 * example, mode 4 leaves all four flags as they were.
	 */
	void setPrintingControlBatchPrinting(int mode, boolean value) {
		if (mode == 0) {
			mPrintingControlBatchPrinting = value;
		} else
		if (mode == 1) {
			mPrintingControlBatchPrintingDisable = value;
		} else
		if (mode == 2) {
			mPrintingControlBatchPrintingEnableNormal = value;
		} else
		if (mode == 3) {
			mPrintingControlBatchPrintingEnableUpsideDown = value;
		}
	}

	public boolean isPrintingControlBatchPrinting(int mode) {
		// Starts false, so a mode outside 0 to 3 returns false. For example,
		// isPrintingControlBatchPrinting(3) returns mPrintingControlBatchPrintingEnableUpsideDown,
		// and isPrintingControlBatchPrinting(-1) returns false.
		boolean mPrintingControlBatchPrintingState = false;
		if (mode == 0) {
			mPrintingControlBatchPrintingState = mPrintingControlBatchPrinting;
		} else
		if (mode == 1) {
			mPrintingControlBatchPrintingState = mPrintingControlBatchPrintingDisable;
		} else
		if (mode == 2) {
			mPrintingControlBatchPrintingState = mPrintingControlBatchPrintingEnableNormal;
		} else
		if (mode == 3) {
			mPrintingControlBatchPrintingState = mPrintingControlBatchPrintingEnableUpsideDown;
		}
		return mPrintingControlBatchPrintingState;
	}

	/**
	 * Accessors for the base menu flag BluetoothSniffInterval, placed here rather than with the
	 * other base menu pairs.
	 */
	public boolean isBluetoothSniffInterval() {
		return BluetoothSniffInterval;
	}

	void setBluetoothSniffInterval(boolean value) {
		BluetoothSniffInterval = value;
	}

	/**
	 * Writes one interface select flag by index, with 0 to 9 following the field declaration
	 * order. For example, 5 sets InterfaceSelectEtherOrWiFi. Any index outside 0 to 9 changes
	 * nothing.
	 */
	void setInterfaceSelect(int target, boolean value) {
		if (target == 0) {
			InterfaceSelct = value;
		} else if (target == 1) {
			InterfaceSelectUIB = value;
		} else if (target == 2) {
			InterfaceSelectBluetooth = value;
		} else if (target == 3) {
			InterfaceSelectSerial = value;
		} else if (target == 4) {
			InterfaceSelectBuildInUSB = value;
		} else if (target == 5) {
			InterfaceSelectEtherOrWiFi = value;
		} else if (target == 6) {
			InterfaceSelectUSB_AADC = value;
		} else if (target == 7) {
			InterfaceSelectAutoSelect = value;
		} else if (target == 8) {
			InterfaceSelectAllInterface = value;
		} else if (target == 9) {
			InterfaceSelectAllInterfaceExcludingBT = value;
		}
	}

	public boolean isInterfaceSelect(int target) {
		// Starts false, so an index outside 0 to 9 returns false. For example,
		// isInterfaceSelect(9) returns InterfaceSelectAllInterfaceExcludingBT, and
		// isInterfaceSelect(10) returns false.
		boolean value = false;

		if (target == 0) {
			value = InterfaceSelct;
		} else if (target == 1) {
			value = InterfaceSelectUIB;
		} else if (target == 2) {
			value = InterfaceSelectBluetooth;
		} else if (target == 3) {
			value = InterfaceSelectSerial;
		} else if (target == 4) {
			value = InterfaceSelectBuildInUSB;
		} else if (target == 5) {
			value = InterfaceSelectEtherOrWiFi;
		} else if (target == 6) {
			value = InterfaceSelectUSB_AADC;
		} else if (target == 7) {
			value = InterfaceSelectAutoSelect;
		} else if (target == 8) {
			value = InterfaceSelectAllInterface;
		}else if (target == 9) {
			value = InterfaceSelectAllInterfaceExcludingBT;
		}
		return value;
	}

	/**
	 * Writes one tethering flag: 0 is NetworkTethering, 1 is Disable and 2 is Enable. Any other
	 * index changes nothing, and setting Enable does not clear Disable.
	 */
	void setNetworkTethering(int target, boolean value) {
		if (target == 0) {
			NetworkTethering = value;
		} else if (target == 1) {
			NetworkTetheringDisable = value;
		} else if (target == 2) {
			NetworkTetheringEnable = value;
		}
	}

	public boolean isNetworkTethering(int target) {
		// Starts false, so an index other than 0, 1 or 2 returns false. For example,
		// isNetworkTethering(2) returns NetworkTetheringEnable.
		boolean value = false;

		if (target == 0) {
			value = NetworkTethering;
		} else if (target == 1) {
			value = NetworkTetheringDisable;
		} else if (target == 2) {
			value = NetworkTetheringEnable;
		}
		return value;
	}
}
