/*
 * Keeps the customer display settings for a printer: connection, backlight, code page,
 * international character set, brightness, cursor, and serial baud rate, data bits and parity.
 * Each setting moves between three forms: memory switch values on the printer, a JSON document
 * from the printer, and pairs of current and user-selected values held in SettingItem objects.
 * Callers first run setCustomerDisplayInfo and setEnableData, then one of the two
 * getCustomerDisplaySettingData readers, which checks every value against lists that setListItem
 * builds. Whichever reader ran last sets a shared target flag, and that flag decides which command
 * builder or JSON builder produces output.
 */
package com.epson.tmutility.datastore.printersettings.customerdisplay;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CustomerDisplaySettingEngine;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.library.tmutilitylib.MSWSettings;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;
import com.epson.tmutility.printersettings.dmdutility.common.DMDModelInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enable flag inherited from ItemEntity gates every reader and writer in this class. When that
 * flag is false, they return 0 or null and leave the items untouched.
 */
public class CustomerDisplaySettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface
{
	static public final int DISPLAY_CONNECTION_DISABLE = 0;
	static public final int DISPLAY_CONNECTION_ENABLE  = 1;
	/**
	 * Choices for the connection item. setEnableData turns them into list entries in this order,
	 * and only when the item is enabled.
	 */
	final private static int[]     DISPLAY_CONNECTION_LIST  = { DISPLAY_CONNECTION_DISABLE,
																DISPLAY_CONNECTION_ENABLE };

	public static final int CODE_PAGE_PC437                  = 0;
	public static final int CODE_PAGE_KATAKANA               = 1;
	public static final int CODE_PAGE_PC850_MULTILINGUAL     = 2;
	public static final int CODE_PAGE_PC860_PORTUGUESE       = 3;
	public static final int CODE_PAGE_PC863_CANADIAN_FRENCH  = 4;
	public static final int CODE_PAGE_PC865_NORDIC           = 5;
	public static final int CODE_PAGE_PC851_GREEK            = 11;
	public static final int CODE_PAGE_PC853_TURKISH          = 12;
	public static final int CODE_PAGE_PC857_TURKISH          = 13;
	public static final int CODE_PAGE_ISO8859_7_GREEK        = 15;
	public static final int CODE_PAGE_WPC1252                = 16;
	/**
	 * Both code page lists end with these two codes, so they pass the range check for every model
	 * name.
	 */
	public static final int CODE_PAGE_USER_DIFINE_254        = 254;
	public static final int CODE_PAGE_USER_DIFINE_255        = 255;

	public static final int CODE_PAGE_PC737_GREEK            = 14;
	public static final int CODE_PAGE_PC866_CYRILLIC         = 17;
	public static final int CODE_PAGE_PC852_LATIN2           = 18;
	public static final int CODE_PAGE_PC858_EURO             = 19;
	public static final int CODE_PAGE_PC720                  = 32;
	public static final int CODE_PAGE_TCVN_3_VIETNAMESE      = 30;
	public static final int CODE_PAGE_TCVN_3_VIETNAMESE_CAPITAL = 31;
	public static final int CODE_PAGE_WPC775                 = 33;
	public static final int CODE_PAGE_PC855_CYRILLIC         = 34;
	public static final int CODE_PAGE_PC861_ICELANDIC        = 35;
	public static final int CODE_PAGE_PC862_HEBREW           = 36;
	public static final int CODE_PAGE_PC864_ARABIC           = 37;
	public static final int CODE_PAGE_PC869_GREEK            = 38;
	public static final int CODE_PAGE_ISO8859_2LATIN2        = 39;
	public static final int CODE_PAGE_ISO8859_15LATIN9       = 40;
	public static final int CODE_PAGE_PC1098_FARSI           = 41;
	public static final int CODE_PAGE_PC1118_LITHUANIAN      = 42;
	public static final int CODE_PAGE_PC1119_LITHUANIAN      = 43;
	public static final int CODE_PAGE_PC1125_UKRAINIAN       = 44;
	public static final int CODE_PAGE_WPC1250                = 45;
	public static final int CODE_PAGE_WPC1251                = 46;
	public static final int CODE_PAGE_WPC1253                = 47;
	public static final int CODE_PAGE_WPC1254                = 48;
	public static final int CODE_PAGE_WPC1255                = 49;
	public static final int CODE_PAGE_WPC1256                = 50;
	public static final int CODE_PAGE_WPC1257                = 51;
	public static final int CODE_PAGE_WPC1258                = 52;
	public static final int CODE_PAGE_KZ_1048_KAZAKHSTAN     = 53;

	/**
	 * Full code page list, used by setListItem only for the one model name it matches. The list
	 * order follows this array, not the numeric codes, which are not ascending.
	 */
	private static final int[] CODE_PAGE_LIST   = { CODE_PAGE_PC437,
													CODE_PAGE_KATAKANA,
													CODE_PAGE_PC850_MULTILINGUAL,
													CODE_PAGE_PC860_PORTUGUESE,
													CODE_PAGE_PC863_CANADIAN_FRENCH,
													CODE_PAGE_PC865_NORDIC,
													CODE_PAGE_PC851_GREEK,
													CODE_PAGE_PC853_TURKISH,
													CODE_PAGE_PC857_TURKISH,
													CODE_PAGE_PC737_GREEK,
													CODE_PAGE_ISO8859_7_GREEK,
													CODE_PAGE_WPC1252,
													CODE_PAGE_PC866_CYRILLIC,
													CODE_PAGE_PC852_LATIN2,
													CODE_PAGE_PC858_EURO,
													CODE_PAGE_TCVN_3_VIETNAMESE,
													CODE_PAGE_TCVN_3_VIETNAMESE_CAPITAL,
													CODE_PAGE_PC720,
													CODE_PAGE_WPC775,
													CODE_PAGE_PC855_CYRILLIC,
													CODE_PAGE_PC861_ICELANDIC,
													CODE_PAGE_PC862_HEBREW,
													CODE_PAGE_PC864_ARABIC,
													CODE_PAGE_PC869_GREEK,
													CODE_PAGE_ISO8859_2LATIN2,
													CODE_PAGE_ISO8859_15LATIN9,
													CODE_PAGE_PC1098_FARSI,
													CODE_PAGE_PC1118_LITHUANIAN,
													CODE_PAGE_PC1119_LITHUANIAN,
													CODE_PAGE_PC1125_UKRAINIAN,
													CODE_PAGE_WPC1250,
													CODE_PAGE_WPC1251,
													CODE_PAGE_WPC1253,
													CODE_PAGE_WPC1254,
													CODE_PAGE_WPC1255,
													CODE_PAGE_WPC1256,
													CODE_PAGE_WPC1257,
													CODE_PAGE_WPC1258,
													CODE_PAGE_KZ_1048_KAZAKHSTAN,
													CODE_PAGE_USER_DIFINE_254,
													CODE_PAGE_USER_DIFINE_255 };

	/**
	 * Shorter code page list, used for every other model name, including the empty name. A stored
	 * code outside it, such as CODE_PAGE_PC851_GREEK (11), fails the range check and is replaced
	 * by CODE_PAGE_PC437.
	 */
	private static final int[] CODE_PAGE_LIST_D110  = { CODE_PAGE_PC437,
														CODE_PAGE_KATAKANA,
														CODE_PAGE_PC850_MULTILINGUAL,
														CODE_PAGE_PC860_PORTUGUESE,
														CODE_PAGE_PC863_CANADIAN_FRENCH,
														CODE_PAGE_PC865_NORDIC,
														CODE_PAGE_WPC1252,
														CODE_PAGE_PC866_CYRILLIC,
														CODE_PAGE_PC852_LATIN2,
														CODE_PAGE_PC858_EURO,
														CODE_PAGE_USER_DIFINE_254,
														CODE_PAGE_USER_DIFINE_255 };

	private static final int INTERNATIONAL_CHARA_SET_USA        =  0;
	private static final int INTERNATIONAL_CHARA_SET_FRANCE     =  1;
	private static final int INTERNATIONAL_CHARA_SET_GERMANY    =  2;
	private static final int INTERNATIONAL_CHARA_SET_UK         =  3;
	private static final int INTERNATIONAL_CHARA_SET_DENMARK1   =  4;
	private static final int INTERNATIONAL_CHARA_SET_SWEDEN     =  5;
	private static final int INTERNATIONAL_CHARA_SET_ITALY      =  6;
	private static final int INTERNATIONAL_CHARA_SET_SPAIN      =  7;
	private static final int INTERNATIONAL_CHARA_SET_JAPAN      =  8;
	private static final int INTERNATIONAL_CHARA_SET_NORWAY     =  9;
	private static final int INTERNATIONAL_CHARA_SET_DENMARK2   = 10;
	private static final int INTERNATIONAL_CHARA_SET_SPAIN2     = 11;
	private static final int INTERNATIONAL_CHARA_SET_LATIN_AMERICA = 12;
	private static final int INTERNATIONAL_CHARA_SET_KOREA      = 13;
	private static final int INTERNATIONAL_CHARA_SET_SLOVENIA_CROATIA = 14;
	private static final int INTERNATIONAL_CHARA_SET_CHINA      = 15;
	private static final int INTERNATIONAL_CHARA_SET_VIETNAM    = 16;
	private static final int INTERNATIONAL_CHARA_SET_ARABIA     = 17;
	/**
	 * Full character set list, codes 0 to 17. setListItem pairs it with CODE_PAGE_LIST.
	 */
	private static final int[] INTERNATIONAL_CHARA_SET_LIST     = { INTERNATIONAL_CHARA_SET_USA,
																	 INTERNATIONAL_CHARA_SET_FRANCE,
																	 INTERNATIONAL_CHARA_SET_GERMANY,
																	 INTERNATIONAL_CHARA_SET_UK,
																	 INTERNATIONAL_CHARA_SET_DENMARK1,
																	 INTERNATIONAL_CHARA_SET_SWEDEN,
																	 INTERNATIONAL_CHARA_SET_ITALY,
																	 INTERNATIONAL_CHARA_SET_SPAIN,
																	 INTERNATIONAL_CHARA_SET_JAPAN,
																	 INTERNATIONAL_CHARA_SET_NORWAY,
																	 INTERNATIONAL_CHARA_SET_DENMARK2,
																	 INTERNATIONAL_CHARA_SET_SPAIN2,
																	 INTERNATIONAL_CHARA_SET_LATIN_AMERICA,
																	 INTERNATIONAL_CHARA_SET_KOREA,
																	 INTERNATIONAL_CHARA_SET_SLOVENIA_CROATIA,
																	 INTERNATIONAL_CHARA_SET_CHINA,
																	 INTERNATIONAL_CHARA_SET_VIETNAM,
																	 INTERNATIONAL_CHARA_SET_ARABIA };

	/**
	 * Shorter set covering codes 0 to 13. On a read, a stored 15 fails the range check and falls
	 * back to INTERNATIONAL_CHARA_SET_USA.
	 */
	private static final int[] INTERNATIONAL_CHARA_SET_LIST_D110 = { INTERNATIONAL_CHARA_SET_USA,
																	 INTERNATIONAL_CHARA_SET_FRANCE,
																	 INTERNATIONAL_CHARA_SET_GERMANY,
																	 INTERNATIONAL_CHARA_SET_UK,
																	 INTERNATIONAL_CHARA_SET_DENMARK1,
																	 INTERNATIONAL_CHARA_SET_SWEDEN,
																	 INTERNATIONAL_CHARA_SET_ITALY,
																	 INTERNATIONAL_CHARA_SET_SPAIN,
																	 INTERNATIONAL_CHARA_SET_JAPAN,
																	 INTERNATIONAL_CHARA_SET_NORWAY,
																	 INTERNATIONAL_CHARA_SET_DENMARK2,
																	 INTERNATIONAL_CHARA_SET_SPAIN2,
																	 INTERNATIONAL_CHARA_SET_LATIN_AMERICA,
																	 INTERNATIONAL_CHARA_SET_KOREA};

	/**
	 * Luminance codes. setListItem pairs index i here with JSON_BRIGHTNESS_LIST[i], so the two
	 * arrays must keep the same length and order.
	 */
	private static final int[] LUMINANCE_LIST = { 1, 2, 3, 4 };

	public static final int LUMINANCE_20  = 1;
	public static final int LUMINANCE_40  = 2;
	public static final int LUMINANCE_60  = 3;
	public static final int LUMINANCE_100 = 4;

	private static final String JSON_BRIGHTNESS_20 = "20";
	private static final String JSON_BRIGHTNESS_40 = "40";
	private static final String JSON_BRIGHTNESS_60 = "60";
	private static final String JSON_BRIGHTNESS_100 = "100";

	/**
	 * Paired by index with LUMINANCE_LIST. For example, index 2 links code 3 (LUMINANCE_60) to the
	 * JSON text "60".
	 */
	private static final String[] JSON_BRIGHTNESS_LIST = { JSON_BRIGHTNESS_20,
			JSON_BRIGHTNESS_40,
			JSON_BRIGHTNESS_60,
			JSON_BRIGHTNESS_100 };

	static public final int CURSOR_DISABLE = 0;
	static public final int CURSOR_ENABLE  = 1;

	/**
	 * Enable comes first, so list index 0 holds code 1. For the cursor, list positions do not
	 * equal the codes.
	 */
	private static final int[] CURSOR_LIST = {CURSOR_ENABLE, CURSOR_DISABLE};

	static public final String BAUDRATE_2400 = "2400";
	static public final String BAUDRATE_4800 = "4800";
	static public final String BAUDRATE_9600 = "9600";
	static public final String BAUDRATE_19200 = "19200";
	static public final String BAUDRATE_38400 = "38400";
	static public final String BAUDRATE_57600 = "57600";
	static public final String BAUDRATE_115200 = "115200";

	/**
	 * Serial choices are strings because they are matched against JSON text with equals, not
	 * compared as numbers.
	 */
	private static final String[] BAUDRATE_LIST = {BAUDRATE_2400,
														 BAUDRATE_4800,
														 BAUDRATE_9600,
														 BAUDRATE_19200,
														 BAUDRATE_38400,
														 BAUDRATE_57600,
														 BAUDRATE_115200};

	static public final String DATA_BIT_7 = "7";
	static public final String DATA_BIT_8 = "8";

	private static final String[] DATA_BIT_LIST = {DATA_BIT_7, DATA_BIT_8};

	static public final String PARITY_NONE = "None";
	static public final String PARITY_ODD  = "Odd";
	static public final String PARITY_EVEN = "Even";

	private static final String[] PARITY_LIST = {PARITY_NONE, PARITY_ODD, PARITY_EVEN};

	/**
	 * These are the type arguments of the readers. FLAG_SET_CURRENT_USER stores what was read into
	 * both the current and the user-selected value. FLAG_SET_CURRENT stores it only into the
	 * current value, so pending user edits survive a refresh.
	 */
	static public final int FLAG_SET_CURRENT_USER  = 1;
	static public final int FLAG_SET_CURRENT       = 2;

	/**
	 * Inclusive upper bound of the backlight list: setListItem builds entries 0 through 120, 121
	 * in all.
	 */
	static private final int BACK_LIGHIT_MAX = 120;
	private static final int BACK_LIGHIT_OFF_0 = 0;

	private static final String DM_CONNECTION_CONNECTED = "Connected";

	static public final byte MEMORY_SWITCH_1  =  1;
	static public final byte MEMORY_SWITCH_9  =  9;
	static public final byte MEMORY_SWITCH_10 = 10;
	static public final byte MEMORY_SWITCH_11 = 11;
	static public final byte MEMORY_SWITCH_12 = 12;
	static public final byte MEMORY_SWITCH_14 = 14;
	/**
	 * These are character codes, not bit values. convertSpinnerPosition compares the byte returned
	 * by getByBit5 with '1' and '0'.
	 */
	private static final byte MEMORY_SWITCH_BIT_ON = '1';
	private static final byte MEMORY_SWITCH_BIT_OFF = '0';

	private static final int ENABLE  = 1;
	private static final int DISABLE = 0;

// MSWごとに初期値を定義
	private static final String DEFAULT_MSW9  = "00000000";
	private static final String DEFAULT_MSW10 = "00000000";
	private static final String DEFAULT_MSW11 = "00000000";
	/**
	 * Text fallbacks the JSON reader uses when a value fails its list check. DEFAULT_MSW12 equals
	 * MSW12_100, matching the LUMINANCE_100 fallback of the memory switch reader.
	 */
	private static final String DEFAULT_MSW12 = "00000100";
	private static final String DEFAULT_MSW14 = "00000000";

	/**
	 * Targets for convertBrightnessToMemorySwitch12, one for each JSON brightness text.
	 */
	private static final String MSW12_20  = "00000001";
	private static final String MSW12_40  = "00000010";
	private static final String MSW12_60  = "00000011";
	private static final String MSW12_100 = "00000100";

	/**
	 * Key names inside the Setting/DM object of the printer JSON. The JSON reader and
	 * createJSONSettingData use the same keys, so what one writes the other can read.
	 */
	private static final String KEY_MSW9  = "MSW9";
	private static final String KEY_MSW10 = "MSW10";
	private static final String KEY_MSW11 = "MSW11";
	private static final String KEY_MSW12 = "MSW12";
	private static final String KEY_MSW14 = "MSW14";

	private static final String KEY_NODE_CUSTOMER_DISPLAY = "CustomerDisplay";
	private static final String KEY_NODE_DM               = "DM";

	private static final String KEY_BAUDRATE = "Baudrate";
	private static final String KEY_DATA_BIT = "DataBit";
	private static final String KEY_PARITY   = "Parity";
	private static final String KEY_DM_CONNECTION = "DMConnection";
	private static final String KEY_BRIGHTNESS = "Brightness";

	/**
	 * Set only inside setCustomerDisplayInfo, and only for the one model name it checks. Otherwise
	 * it keeps its last value across later calls.
	 */
	private boolean mIsDMConnection = false;
	/**
	 * Each reader replaces this engine. convertBrightnessToMemorySwitch12 uses the instance the
	 * JSON reader has just created, so it can only run inside that reader.
	 */
	private MemorySwitchEngineLibBased mMemorySwitchEngine = null;
	/**
	 * Display model name taken from the printer JSON. An empty name means no display was found,
	 * and setListItem then picks the shorter lists.
	 */
	private String mModelName = "";
	private String mFormatName = null;

	private boolean mIsEnableBaudrateSetting = false;
	/**
	 * Shared target flag. It becomes false after the memory switch reader and true once the JSON
	 * reader passes its first two checks. It routes getSettingCommand,
	 * getCustomerDisplaySettingCommand, createJSONSettingData, getCurrentPrinterInfomation and the
	 * serial part of changeSettingData.
	 */
	private boolean mIsSettingTargetCustomerDisplay = false;

	/**
	 * Set when the display model info loads in setCustomerDisplayInfo. While it is true, the JSON
	 * reader does nothing.
	 */
	private boolean mIsEnableDMDUtility = false;
	private boolean mIsSupportPrinterDMDUtility = false;

	/**
	 * Each item holds a current value as read from the source and a user-selected value as edited.
	 * The serial items hold strings through the JSON accessors instead of ints.
	 */
	private SettingItem mDisplayConnection;
	private SettingItem mBackLight;
	private SettingItem mCodePage;
	private SettingItem mInternationalCharaSet;
	private JSONSettingItem  mLuminance;
	private SettingItem mCursor;
	private JSONSettingItem mBaudrate;
	private JSONSettingItem mDataBit;
	private JSONSettingItem mParity;

	/**
	 * Every item exists from construction, so the getters never return null. setDefault then gives
	 * both values of each item the same starting value.
	 */
	public CustomerDisplaySettingData()  {

		mDisplayConnection = new SettingItem();
		mBackLight = new SettingItem();
		mCodePage = new SettingItem();
		mInternationalCharaSet = new SettingItem();
		mLuminance = new JSONSettingItem();
		mCursor = new SettingItem();
		mBaudrate = new JSONSettingItem();
		mDataBit = new JSONSettingItem();
		mParity = new JSONSettingItem();
		setDefault();
	}

	/**
	 * Setting both values of each item to the same default means changeSettingData reports no
	 * change until a reader or the user moves one of them apart.
	 */
	public void setDefault(){
		setDisplayConnection(DISPLAY_CONNECTION_DISABLE);
		setBackLight(BACK_LIGHIT_OFF_0);
		setCodePage(CODE_PAGE_PC437);
		setInternationalCharaSet(INTERNATIONAL_CHARA_SET_USA);
		setLuminance(LUMINANCE_100);
		setCursor(CURSOR_ENABLE);
		setBaudrate(BAUDRATE_9600);
		setDataBit(DATA_BIT_8);
		setParity(PARITY_NONE);

	}

	public boolean isEnableDMDUtility() {
		return mIsEnableDMDUtility;
	}

	public boolean isSupportPrinterDMDUtility() {
		return mIsSupportPrinterDMDUtility;
	}

	public SettingItem getDisplayConnection() {
		return mDisplayConnection;
	}
	/**
	 * The private setters write both values together. The readers call them only for
	 * FLAG_SET_CURRENT_USER and write current values directly otherwise.
	 */
	private void setDisplayConnection(int displayConnection) {
		mDisplayConnection.setCurrentPrinterInfo(displayConnection);
		mDisplayConnection.setUserSelectedPrinterInfo(displayConnection);
	}
	public SettingItem getBackLight() {
		return mBackLight;
	}
	private void setBackLight(int backLight) {
		mBackLight.setCurrentPrinterInfo(backLight);
		mBackLight.setUserSelectedPrinterInfo(backLight);
	}
	public SettingItem getCodePage() {
		return mCodePage;
	}

	private void setCodePage(int codePage) {
		mCodePage.setCurrentPrinterInfo(codePage);
		mCodePage.setUserSelectedPrinterInfo(codePage);
	}
	public SettingItem getInternationalCharaSet() {
		return mInternationalCharaSet;
	}

	private void setInternationalCharaSet(int internationalCharaSet) {
		mInternationalCharaSet.setCurrentPrinterInfo(internationalCharaSet);
		mInternationalCharaSet.setUserSelectedPrinterInfo(internationalCharaSet);
	}
	public JSONSettingItem getLuminance() {
		return mLuminance;
	}

	private void setLuminance(int luminance) {
		mLuminance.setCurrentPrinterInfo(luminance);
		mLuminance.setUserSelectedPrinterInfo(luminance);
	}
	public SettingItem getCursor() {
		return mCursor;
	}
	/**
	 * Like the private setters, this overwrites both the current and the user-selected cursor
	 * value.
	 */
	public void setCursor(int cursor) {
		mCursor.setCurrentPrinterInfo(cursor);
		mCursor.setUserSelectedPrinterInfo(cursor);
	}
	/**
	 * Replaces the item object itself. The caller's SettingItem, with its own enable flag and
	 * list, then takes part in every later read, compare and write of the cursor.
	 */
	public void setCursor(SettingItem cursor) {
		this.mCursor = cursor;
	}
	public JSONSettingItem getBaudrate() {
		return mBaudrate;
	}

	private void setBaudrate(String baudrate) {
		mBaudrate.setCurrentJSONPrinterInfo(baudrate);
		mBaudrate.setUserSelectedJSONPrinterInfo(baudrate);
	}

	public JSONSettingItem getDataBit() {
		return mDataBit;
	}

	private void setDataBit(String dataBit) {
		mDataBit.setCurrentJSONPrinterInfo(dataBit);
		mDataBit.setUserSelectedJSONPrinterInfo(dataBit);
	}

	public JSONSettingItem getParity() {
		return mParity;
	}

	private void setParity(String parity) {
		mParity.setCurrentJSONPrinterInfo(parity);
		mParity.setUserSelectedJSONPrinterInfo(parity);
	}

	public String getModelName() {
		return mModelName;
	}

	private void setModelName(String modelName) {
		this.mModelName = modelName;
	}

	public boolean isEnableBaudrateSetting() {
		return mIsEnableBaudrateSetting;
	}
	private void setEnableBaudrateSetting(boolean isEnableBaudrateSetting) {
		this.mIsEnableBaudrateSetting = isEnableBaudrateSetting;
	}

    private boolean isSettingTargetCustomerDisplay(){
		return mIsSettingTargetCustomerDisplay;
	}

	private void setSettingTargetCustomerDisplay(boolean isCustomerDisplay) {
		mIsSettingTargetCustomerDisplay = isCustomerDisplay;
	}

	// 依存情報から各項目の有効/無効を設定する
	public void setEnableData(PrinterDependentInfoData info) {
		// A null info leaves every enable flag as it was.
		if ( null == info ) {
			return;
		}

		// When the menu is off, the method returns before touching the item flags, so they keep
		// their earlier values. The readers and writers still stop early because they check this
		// same flag.
		super.setEnable(info.isMenuCustomerDisplay() );
		if (!super.isEnable() ) {
			return;
		}

		mDisplayConnection.setEnable(info.isCustomerDisplayConnection());
		// The connection list is built here and nowhere else. The other lists are rebuilt by
		// setListItem on each read.
		if (mDisplayConnection.isEnable() ) {
			ArrayList<ListItem> listItem = new ArrayList<ListItem>();
			int i = 0;
			while(i <= DISPLAY_CONNECTION_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(DISPLAY_CONNECTION_LIST[i]);
				listItem.add(item);
				i++;
			}
			mDisplayConnection.setListItemList(listItem);
		}
		// setListItem may later clear some of these flags, depending on the model name and serial
		// support, but it never sets them.
		mBackLight.setEnable(info.isCustomerDisplayBackLightOffSetting());
		mCodePage.setEnable(info.isCustomerDisplayCodePage());
		mInternationalCharaSet.setEnable(info.isCustomerDisplayInternationalCharacterSet());
		mLuminance.setEnable(info.isCustomerDisplayBrightness());
		mCursor.setEnable(info.isCustomerDisplayCursorDisplay());
		mBaudrate.setEnable(info.isCustomerDisplayBaudrate());
		mDataBit.setEnable(info.isCustomerDisplayDataBit());
		mParity.setEnable(info.isCustomerDisplayParity());
	}

	// プリンタのMSWから設定値を取得する
	public int getCustomerDisplaySettingData(int type, Context context)  {
		// Reads switch 1 and switches 9 to 14 from the printer and stores them. It returns 0, or
		// the first nonzero result from getMemorySwitch.
		boolean isEnable = super.isEnable();

		if (!isEnable ) {
			return 0;
		}
		// Marks the printer, not the display, as the target, so later writes go through
		// getSettingCommand.
		setSettingTargetCustomerDisplay(false);

		int result = 0;
		mMemorySwitchEngine = new MemorySwitchEngineLibBased();
		MSWSettings mswSetting1  = new MSWSettings(MEMORY_SWITCH_1);
		MSWSettings mswSetting9 = new MSWSettings(MEMORY_SWITCH_9);
		MSWSettings mswSetting10 = new MSWSettings(MEMORY_SWITCH_10);
		MSWSettings mswSetting11 = new MSWSettings(MEMORY_SWITCH_11);
		MSWSettings mswSetting12 = new MSWSettings(MEMORY_SWITCH_12);
		MSWSettings mswSetting14 = new MSWSettings(MEMORY_SWITCH_14);

		// Every switch starts at its default. Items that are disabled, or skipped because the
		// connection is off, therefore still store a defined value at the end.
		mswSetting1 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting1,  (byte)DISABLE);
		mswSetting9 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting9,  (byte)BACK_LIGHIT_OFF_0);		//	00000000
		mswSetting10 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting10, (byte)CODE_PAGE_PC437);		//	00000000
		mswSetting11 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting11, (byte)INTERNATIONAL_CHARA_SET_USA);		//	00000000
		mswSetting12 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting12, (byte)LUMINANCE_100);		//	00000100
		mswSetting14 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting14, (byte)CURSOR_ENABLE);		//	00000001

		// リストの設定
		setListItem( mModelName );

		// The connection is read only when both values are refreshed. With FLAG_SET_CURRENT it
		// keeps whatever it held before.
		if (mDisplayConnection.isEnable() && FLAG_SET_CURRENT_USER == type) {
			// Each read returns on the first nonzero result, before the store step, so a failure
			// applies nothing from this call.
			result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting1);
			if( 0 != result) return ( result );
			// getByBit5 yields a character byte: '1' maps to enabled, anything else to disabled.
			int displayConnection = convertSpinnerPosition(mswSetting1.getByBit5());
			setDisplayConnection(displayConnection);

			// カスタマーディスプレイのモデル名があれば接続有効とする
			if ( null != mModelName && !mModelName.equals("")) {
				// A known display model overrides the bit, so the connection counts as enabled
				// even when bit 5 reads '0'.
				setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
			}
		}

		// With the connection disabled, switches 9 to 14 are not read, and the defaults set above
		// are what gets stored.
		if ( DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo() ) {

			if (mBackLight.isEnable() ) {									// 220番コマンドでMSWを取得する
				result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting9);
				if( 0 != result) return ( result );
	
				// リストに含まれない値の場合は初期値とする
				if ( !isContainPrinterSetting((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9), mBackLight.getListItemList())) {
					mswSetting9 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting9, (byte)BACK_LIGHIT_OFF_0);
				}
			}

			if (mCodePage.isEnable() ) {
				result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting10);
				if( 0 != result) return ( result );
	
				// For a model that uses CODE_PAGE_LIST_D110, a read value of 13 is not in the list
				// and becomes CODE_PAGE_PC437.
				if ( !isContainPrinterSetting((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10), mCodePage.getListItemList())) {
					mswSetting10 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting10, (byte)CODE_PAGE_PC437);
				}
			}

			if (mInternationalCharaSet.isEnable() ) {
				result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting11);
				if( 0 != result) return ( result );

				if ( !isContainPrinterSetting((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11), mInternationalCharaSet.getListItemList())) {
					mswSetting11 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting11, (byte)INTERNATIONAL_CHARA_SET_USA);
				}
			}

			if ( mLuminance.isEnable() ) {
				result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting12);
				if( 0 != result) return ( result );

				// Valid luminance codes are 1 to 4, so a read 0 is replaced by LUMINANCE_100.
				if ( !isContainPrinterSetting((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12), mLuminance.getListItemList())) {
					mswSetting12 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting12, (byte)LUMINANCE_100);
				}
			}

			if (mCursor.isEnable() ) {
				result = mMemorySwitchEngine.getMemorySwitch(220, mswSetting14);
				if( 0 != result) return ( result );

				// The cursor list holds only 1 and 0, so any other value becomes CURSOR_ENABLE.
				if ( !isContainPrinterSetting((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14), mCursor.getListItemList())) {
					mswSetting14 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting14, (byte)CURSOR_ENABLE);
				}
			}
		}

		// Disabled items are stored here too and receive the defaults set at the start.
		if (FLAG_SET_CURRENT_USER == type ) {
			setBackLight((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9));
			setCodePage((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10));
			setInternationalCharaSet((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11));
			setLuminance((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12));
			setCursor((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14));

		} else {
			// Only current values change here, which leaves the user's pending choices in place
			// for changeSettingData to compare against.
			mBackLight.setCurrentPrinterInfo((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9));
			mCodePage.setCurrentPrinterInfo((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10));
			mInternationalCharaSet.setCurrentPrinterInfo((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11));
			mLuminance.setCurrentPrinterInfo((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12));
			mCursor.setCurrentPrinterInfo((int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14));

		}

		return ( result );
	}

	// JSONから設定値を取得する
	public int getCustomerDisplaySettingData(	JSONData jsonData,
												int type) {

		// DMDライブラリ使用時は処理しない
		if (isEnableDMDUtility() ) {
			// When the display model info has loaded, this reader returns 0 and leaves both the
			// items and the target flag untouched.
			return 0;
		}

		boolean isEnable = super.isEnable();

		if (!isEnable ) {
			return 0;
		}
		// The target flag is set before the null checks, so even a read that fails afterwards
		// leaves the display as the target.
		setSettingTargetCustomerDisplay(true);

		// Return codes: 1 for missing data or a missing Setting/DM node, 11 for an empty switch
		// string, and 0 otherwise, including after a JSONException.
		if(null == jsonData) {
			return( 1 );
		}

		// 本体情報にCustomerDisplay設定があるか、もしくはDM接続設定か
		if(!jsonData.isEnableKey("PrinterSpec/Device/CustomerDisplay") && !mIsDMConnection ) {
            // With no display in the printer spec and no DM connection there is nothing to read.
            // The result is 0 and the items are unchanged.
            return( 0 );
        }

		mFormatName = TMiUtil.getFormatName(jsonData);

		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add("Setting");
		pathList.add(KEY_NODE_DM);

		JSONObject jsonCD = jsonData.getJSONObj(pathList);
		if (null == jsonCD) {
			return( 1 );
		}
		try {
			// Rebuilding the node from its text gives a separate object, so reading here cannot
			// alter the JSON held by jsonData.
			JSONObject jsonDisplay = new JSONObject(jsonCD.toString());

			int result = 0;
			mMemorySwitchEngine = new MemorySwitchEngineLibBased();
			MSWSettings mswSetting9 = new MSWSettings(MEMORY_SWITCH_9);
			MSWSettings mswSetting10 = new MSWSettings(MEMORY_SWITCH_10);
			MSWSettings mswSetting11 = new MSWSettings(MEMORY_SWITCH_11);
			MSWSettings mswSetting12 = new MSWSettings(MEMORY_SWITCH_12);
			MSWSettings mswSetting14 = new MSWSettings(MEMORY_SWITCH_14);

			mswSetting9 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting9, (byte)BACK_LIGHIT_OFF_0);
			mswSetting10 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting10, (byte)CODE_PAGE_PC437);
			mswSetting11 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting11, (byte)INTERNATIONAL_CHARA_SET_USA);
			mswSetting12 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting12, (byte)LUMINANCE_100);
			// The cursor starts at DISABLE in this reader. With the connection disabled, the
			// stored cursor value is therefore 0, whereas the memory switch reader starts it at
			// CURSOR_ENABLE.
			mswSetting14 = mMemorySwitchEngine.parseByteToMemorySwitch(mswSetting14, (byte)DISABLE);

			// The lists must be rebuilt before decisionDisplayConnection and the checks below,
			// because the model name decides which values are valid.
			setListItem(mModelName);

			// DM-D可否判断
			decisionDisplayConnection(type);

			// 接続無効時はMSW設定を読まず、通信設定のみ取得する
			if (DISPLAY_CONNECTION_ENABLE == getDisplayConnection().getCurrentPrinterInfo() ) {

				if ( mBackLight.isEnable() ) {
					// JSONObject.get throws JSONException when the key is absent, and the catch
					// below then returns 0 with no item changed. An empty string returns 11
					// instead.
					if (jsonDisplay.get(KEY_MSW9).equals("")) {
						return ( 11 );
					}

					mswSetting9 = mMemorySwitchEngine.parseStringToMemorySwitch(
						mswSetting9, (String) jsonDisplay.get(KEY_MSW9));

					// プリンタの値と本機能（mBackLight）が設定（有効）なリストに含まれているか判断する。
					if( !isContainPrinterSetting(
						(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9),
						mBackLight.getListItemList())) {
							// A value outside the list falls back to its text default; for the
							// backlight, that is DEFAULT_MSW9.
							mswSetting9 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting9, DEFAULT_MSW9);
					}
				}

				if ( mCodePage.isEnable() ) {
					if (jsonDisplay.get(KEY_MSW10).equals("")) {
						return ( 11 );
					}

					mswSetting10 = mMemorySwitchEngine.parseStringToMemorySwitch(
						mswSetting10, (String) jsonDisplay.get(KEY_MSW10));

					// プリンタの値と本機能（mCodePage）が設定（有効）なリストに含まれているか判断する。
					if( !isContainPrinterSetting(
						(int)mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10),
						mCodePage.getListItemList())) {
	    					mswSetting10 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting10, DEFAULT_MSW10);
					}
				}

				if (mInternationalCharaSet.isEnable() ) {
					if (jsonDisplay.get(KEY_MSW11).equals("")) {
						return ( 11 );
					}

					mswSetting11 = mMemorySwitchEngine.parseStringToMemorySwitch(
						mswSetting11, (String) jsonDisplay.get(KEY_MSW11));

					// プリンタの値と本機能（mInternationalChara）が設定（有効）なリストに含まれているか判断する。
					if( !isContainPrinterSetting(
						(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11),
						mInternationalCharaSet.getListItemList())) {
	    					mswSetting11 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting11, DEFAULT_MSW11);
					}
				}

				if ( mLuminance.isEnable() ) {
					// With a DM connection, brightness comes from the Brightness text rather than
					// MSW12. For example, "60" becomes MSW12_60, and any unknown text becomes
					// MSW12_100.
					if (mIsDMConnection) {
						result = convertBrightnessToMemorySwitch12(jsonData, mswSetting12);
						if ( 0 != result) {
							return( result );
						}
					} else {
						if (jsonDisplay.get(KEY_MSW12).equals("")) {
							return ( 11 );
						}

						mswSetting12 = mMemorySwitchEngine.parseStringToMemorySwitch(
						mswSetting12, (String) jsonDisplay.get(KEY_MSW12));
					}

					// プリンタの値と本機能（mLuminance）が設定（有効）なリストに含まれているか判断する。
					if( !isContainPrinterSetting(
						(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12),
						mLuminance.getListItemList())) {
						mswSetting12 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting12, DEFAULT_MSW12);
					}
				}

				if (mCursor.isEnable() ) {
					if (jsonDisplay.get(KEY_MSW14).equals("")) {
						return ( 11 );
					}

					mswSetting14 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting14, (String) jsonDisplay.get(KEY_MSW14));

					// プリンタの値と本機能（mCursor）が設定（有効）なリストに含まれているか判断する。
					if( !isContainPrinterSetting(
						(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14),
						mCursor.getListItemList())) {
	    					mswSetting14 = mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting14, DEFAULT_MSW14);
					}
				}
			}

			// Serial values are read even when the connection is disabled. A disabled serial item
			// keeps its default string.
			String baudrate = BAUDRATE_9600;
			if (mBaudrate.isEnable()) {
				// A baud rate such as "14400" is not in BAUDRATE_LIST and falls back to "9600".
				baudrate = (String) jsonDisplay.get(KEY_BAUDRATE);
				// プリンタの値と本機能（mBaudrate）が設定（有効）なリストに含まれているか判断する。
				if( !isContainPrinterSettingString(
					baudrate,
					mBaudrate.getListItemList())) {
						baudrate = BAUDRATE_9600;
				}
			}

			String dataBit = DATA_BIT_8;
			if (mDataBit.isEnable()) {
				dataBit = (String) jsonDisplay.get(KEY_DATA_BIT);
				if( !isContainPrinterSettingString(
					dataBit,
					mDataBit.getListItemList())) {
						dataBit = DATA_BIT_8;
				}
			}

			String parity = PARITY_NONE;
			if (mParity.isEnable()) {
				parity = (String) jsonDisplay.get(KEY_PARITY);
				if( !isContainPrinterSettingString(
					parity,
					mParity.getListItemList())) {
						parity = PARITY_NONE;
				}
			}

			// Nothing is stored until every read above has succeeded, so an early return leaves
			// all items as they were.
			if (FLAG_SET_CURRENT_USER == type ) {
				setBackLight(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9));
				setCodePage(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10));
				setInternationalCharaSet(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11));
				setLuminance(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12));
				setCursor(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14));
				setBaudrate(baudrate);
				setDataBit(dataBit);
				setParity(parity);

			} else {
				mBackLight.setCurrentPrinterInfo(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting9));
				mCodePage.setCurrentPrinterInfo(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting10));
				mInternationalCharaSet.setCurrentPrinterInfo(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting11));
				mLuminance.setCurrentPrinterInfo(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting12));
				mCursor.setCurrentPrinterInfo(
					(int) mMemorySwitchEngine.parseMemorySwitchToShort(mswSetting14));
				mBaudrate.setCurrentJSONPrinterInfo(baudrate);
				mDataBit.setCurrentJSONPrinterInfo(dataBit);
				mParity.setCurrentJSONPrinterInfo(parity);
			}

		} catch (JSONException e) {
			// A JSONException, such as one from a missing key, reports 0 with the items unchanged.
			return( 0 );
		}

		return ( 0 );
	}

	// 接続設定の判定。DM接続設定時は常に有効とする。
	private void decisionDisplayConnection(int type) {
		// With FLAG_SET_CURRENT, or with the connection item disabled, the connection value is
		// left as it is.
		boolean isEnable = mDisplayConnection.isEnable();

		if ( isEnable && FLAG_SET_CURRENT_USER == type ) {
			// カスタマーディスプレイのモデル名があれば接続有効とする
			if ( null != mModelName && !mModelName.equals("")) {
				setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
			} else {
				setDisplayConnection(DISPLAY_CONNECTION_DISABLE);
			}

			// A DM connection wins over an empty model name, so the result is enabled if either
			// condition holds.
			if (mIsDMConnection) {
				setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
			}
		}
	}

	// JSONの輝度をMSW12の値に変換する
	private int convertBrightnessToMemorySwitch12(	JSONData jsonData,
													MSWSettings mswSetting12)
                                                                                        throws JSONException {
		// Fetches the same Setting/DM node again from jsonData. It returns 1 if the node is
		// missing and 0 after conversion. A missing Brightness key throws to the caller, whose
		// catch returns 0.
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add("Setting");
		pathList.add(KEY_NODE_DM);

		JSONObject jsonCD = jsonData.getJSONObj(pathList);
		if (null == jsonCD) {
			return( 1 );
		}
		JSONObject jsonDisplay = new JSONObject(jsonCD.toString());
		String mswBrightness = (String)jsonDisplay.get(KEY_BRIGHTNESS);
		String brightness;
		switch(mswBrightness) {
		case JSON_BRIGHTNESS_20:
			brightness = MSW12_20;
			break;
		case JSON_BRIGHTNESS_40:
			brightness = MSW12_40;
			break;
		case JSON_BRIGHTNESS_60:
			brightness = MSW12_60;
			break;
		case JSON_BRIGHTNESS_100:
			brightness = MSW12_100;
			break;
		default:
			brightness = MSW12_100;
			break;
		}
		mMemorySwitchEngine.parseStringToMemorySwitch(mswSetting12, brightness);
		return( 0 );	
	}

	/**
	 * mModelName is "" until setCustomerDisplayInfo finds a display in the printer's JSON. This
	 * method only ever disables items (backlight, and the three serial items);
	 * only setEnableData enables them again. Call setEnableData before each read if the model can
	 * change. Lists are built only for items that are still enabled.
	 */
	private void setListItem(String model) {
		int[] codePageList;
		int[] internationalCharaSetList;
		// Only this exact model name gets the full lists and keeps the backlight item. Any other
		// name, including "", takes the shorter lists.
		if (model.equals("EPSON DM-D30")) {
			codePageList = CODE_PAGE_LIST;
			internationalCharaSetList = INTERNATIONAL_CHARA_SET_LIST;
		} else {
			// DM-D30以外はバックライト設定なし
			mBackLight.setEnable(false);
			codePageList = CODE_PAGE_LIST_D110;
			internationalCharaSetList = INTERNATIONAL_CHARA_SET_LIST_D110;
		}

		// The serial items stay enabled only when setCustomerDisplayInfo found a Baudrate key.
		if (!mIsEnableBaudrateSetting) {
			mBaudrate.setEnable(false);
			mDataBit.setEnable(false);
			mParity.setEnable(false);
		} 

		if ( mBackLight.isEnable() ) {
			ArrayList<ListItem> backLightListItem = new ArrayList<ListItem>();

			int i = 0;
			// Every integer from 0 to BACK_LIGHIT_MAX becomes a valid entry.
			while( i <= BACK_LIGHIT_MAX ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(i);
				backLightListItem.add(item);
				i++;
			}
			mBackLight.setListItemList(backLightListItem);
		}

		if (mCodePage.isEnable() ) {
			ArrayList<ListItem> codePageListItem = new ArrayList<ListItem>();
			int i = 0;
			while( i <= codePageList.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(codePageList[i]);
				codePageListItem.add(item);
				i++;
			}
			mCodePage.setListItemList(codePageListItem);
		}

		if ( mInternationalCharaSet.isEnable() ) {
			ArrayList<ListItem> internationalCharaSetListItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= internationalCharaSetList.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(internationalCharaSetList[i]);
				internationalCharaSetListItem.add(item);
				i++;
			}
			mInternationalCharaSet.setListItemList(internationalCharaSetListItem);
		}

		if ( mLuminance.isEnable() ) {
			ArrayList<ListItem> luminanceListItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= LUMINANCE_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(LUMINANCE_LIST[i]);
				// Each luminance entry carries both its code and its JSON text, linked by index,
				// so the entry can be matched from either form.
				item.setJsonSettingValue(JSON_BRIGHTNESS_LIST[i]);
				luminanceListItem.add(item);
				i++;
			}
			mLuminance.setListItemList(luminanceListItem);
		}

		if ( mCursor.isEnable() ) {
			ArrayList<ListItem> cursorListItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= CURSOR_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setPrinterSettingValue(CURSOR_LIST[i]);
				cursorListItem.add(item);
				i++;
			}
			mCursor.setListItemList(cursorListItem);
		}

		if ( mBaudrate.isEnable() ) {
			ArrayList<ListItem> baudrateListItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= BAUDRATE_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				// Serial entries carry only a JSON value, so they are checked with
				// isContainPrinterSettingString and never by code.
				item.setJsonSettingValue(BAUDRATE_LIST[i]);
				baudrateListItem.add(item);
				i++;
			}
			mBaudrate.setListItemList(baudrateListItem);
		}

		if ( mDataBit.isEnable() ) {
			ArrayList<ListItem> listItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= DATA_BIT_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setJsonSettingValue(DATA_BIT_LIST[i]);
				listItem.add(item);
				i++;
			}
			mDataBit.setListItemList(listItem);
		}

		if ( mParity.isEnable() ) {
			ArrayList<ListItem> listItem = new ArrayList<ListItem>();

			int i = 0;
			while( i <= PARITY_LIST.length - 1 ) {
				ListItem item = new ListItem();
				item.setEnable(true);
				item.setJsonSettingValue(PARITY_LIST[i]);
				listItem.add(item);
				i++;
			}
			mParity.setListItemList(listItem);
		}
	}

	/**
	 * Linear search by code. An empty list returns false, which makes every value fall back to its
	 * default.
	 */
	private boolean isContainPrinterSetting(int code, ArrayList<ListItem> list)
	{
		boolean result = false;
		int size = list.size();
		int i = 0;
		while ( i < size ) {
			if( code == list.get(i).getPrinterSettingValue() ) {
				result = true;
				break;
			}
			i++;
		}
		return( result );
	}

	private boolean isContainPrinterSettingString(
		String code,
		ArrayList<ListItem> list) {
		boolean result = false;
		int size = list.size();
		int i = 0;
		while ( i < size ) {
			// code must not be null, because equals is called on it. Matching is exact and
			// case-sensitive, so "none" does not match PARITY_NONE.
			if( code.equals(list.get(i).getJsonSettingValue() )) {
				result = true;
				break;
			}
			i++;
		}
		return( result );
	}

	// 内容変更の確認
	public boolean changeSettingData() {
		// Switch-backed items count as changed only while the connection is enabled. The
		// connection item itself is never compared.
		if ( DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo() ) {
// BACKLIGHT
			if (mBackLight.isEnable() ) {
				if ( mBackLight.getCurrentPrinterInfo() != mBackLight.getUserSelectedPrinterInfo() ) {
					return ( true );
				}
			}
// CODE PAGE
			if (mCodePage.isEnable() ) {
				if ( mCodePage.getCurrentPrinterInfo() != mCodePage.getUserSelectedPrinterInfo() ) {
					return ( true );
				}
			}
// INTERNATIONAL CHARA SET
			if (mInternationalCharaSet.isEnable() ) {		
				if ( mInternationalCharaSet.getCurrentPrinterInfo() != mInternationalCharaSet.getUserSelectedPrinterInfo() ) {
					return ( true );
				}
			}
// LUMINANCE
			if (mLuminance.isEnable() ) {			
				if ( mLuminance.getCurrentPrinterInfo() != mLuminance.getUserSelectedPrinterInfo() ) {
					return ( true );
				}
			}
// CURSOR
			if (mCursor.isEnable() ) {	
				if ( mCursor.getCurrentPrinterInfo() != mCursor.getUserSelectedPrinterInfo() ) {
					return ( true );
				}
			}
		}

		// Serial items count only when the display is the target, which is the only case in which
		// createJSONSettingData writes them.
		if (mIsSettingTargetCustomerDisplay) {
			if (mBaudrate.isEnable() ) {	
				if ( !mBaudrate.getCurrentJSONPrinterInfo().equals(mBaudrate.getUserSelectedJSONPrinterInfo())) {
					return ( true );
				}
			}
			if (mDataBit.isEnable() ) {	
				if ( !mDataBit.getCurrentJSONPrinterInfo().equals(mDataBit.getUserSelectedJSONPrinterInfo())) {
					return ( true );
				}
			}
			if (mParity.isEnable() ) {	
				if ( !mParity.getCurrentJSONPrinterInfo().equals(mParity.getUserSelectedJSONPrinterInfo())) {
					return ( true );
				}
			}
		}

		return ( false );
	}

	// 現在値をユーザー選択値に反映する
	public void changeUserSelectedPrinterInfo() {

			// Each setter writes both values, so this copies current into user-selected.
			// Afterwards changeSettingData returns false.
			setDisplayConnection(mDisplayConnection.getCurrentPrinterInfo());
			setBackLight(mBackLight.getCurrentPrinterInfo());
			setCodePage(mCodePage.getCurrentPrinterInfo());
			setInternationalCharaSet(mInternationalCharaSet.getCurrentPrinterInfo());
			setLuminance(mLuminance.getCurrentPrinterInfo());
			setCursor(mCursor.getCurrentPrinterInfo());
			setBaudrate(mBaudrate.getCurrentJSONPrinterInfo());
			setDataBit(mDataBit.getCurrentJSONPrinterInfo());
			setParity(mParity.getCurrentJSONPrinterInfo());
	}

	// プリンタ向けMSW設定コマンドを生成する
	private int getPrinterSettingDataCommand(ArrayList<Byte> command) {

		// Appends one setMemorySwitch command to command for each enabled item, in switch order 9,
		// 10, 11, 12, 14, and stops at the first nonzero result. The connection state is not
		// checked here.
		boolean isEnable = super.isEnable();

		if (!isEnable ) {
			return(0);
		}

		int result = 0;
		MemorySwitchEngineLibBased memorySwitchEngine = new MemorySwitchEngineLibBased();
		MSWSettings mswSetting9 = new MSWSettings(MEMORY_SWITCH_9);
		MSWSettings mswSetting10 = new MSWSettings(MEMORY_SWITCH_10);
		MSWSettings mswSetting11 = new MSWSettings(MEMORY_SWITCH_11);
		MSWSettings mswSetting12 = new MSWSettings(MEMORY_SWITCH_12);
		MSWSettings mswSetting14 = new MSWSettings(MEMORY_SWITCH_14);

	
		if (mBackLight.isEnable() ) {
			// The int is narrowed to a byte. A backlight of 120 fits, and code page 255 becomes -1
			// with the same eight bits.
			mswSetting9  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting9, (byte)mBackLight.getUserSelectedPrinterInfo());
			result = memorySwitchEngine.setMemorySwitch(221, mswSetting9, command);
			if( 0 != result) return ( result );
		}

		if (mCodePage.isEnable() ) {
			mswSetting10  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting10, (byte)mCodePage.getUserSelectedPrinterInfo());
			result = memorySwitchEngine.setMemorySwitch(221, mswSetting10, command);
			if( 0 != result) return ( result );
		}

		if (mInternationalCharaSet.isEnable() ) {
			mswSetting11  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting11, (byte)mInternationalCharaSet.getUserSelectedPrinterInfo());
			result = memorySwitchEngine.setMemorySwitch(221, mswSetting11, command);
			if( 0 != result) return ( result );
		}

		if (mLuminance.isEnable() ) {
			mswSetting12  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting12, (byte)mLuminance.getUserSelectedPrinterInfo());
			result = memorySwitchEngine.setMemorySwitch(221, mswSetting12, command);
			if( 0 != result) return ( result );
		}

		if (mCursor.isEnable() ) {
			mswSetting14  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting14, (byte)mCursor.getUserSelectedPrinterInfo());
			result = memorySwitchEngine.setMemorySwitch(221, mswSetting14, command);
			if( 0 != result) return ( result );

		}
		return ( result );
	}

	// カスタマーディスプレイ向けMSW設定コマンドを生成する
	private int getDisplaySettingCommand(ArrayList<Byte> command) {

		// Builds the same sequence as the printer builder, but through
		// CustomerDisplaySettingEngine. Its only caller has already required the connection to be
		// enabled.
		boolean isEnable = super.isEnable();

		if (!isEnable ) {
			return(0);
		}

		int result = 0;
		CustomerDisplaySettingEngine cdSettingengine = new CustomerDisplaySettingEngine();
		MemorySwitchEngineLibBased memorySwitchEngine = new MemorySwitchEngineLibBased();
		MSWSettings mswSetting9 = new MSWSettings(MEMORY_SWITCH_9);
		MSWSettings mswSetting10 = new MSWSettings(MEMORY_SWITCH_10);
		MSWSettings mswSetting11 = new MSWSettings(MEMORY_SWITCH_11);
		MSWSettings mswSetting12 = new MSWSettings(MEMORY_SWITCH_12);
		MSWSettings mswSetting14 = new MSWSettings(MEMORY_SWITCH_14);

	
		if (mBackLight.isEnable() ) {
			mswSetting9  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting9, (byte)mBackLight.getUserSelectedPrinterInfo());
			result = cdSettingengine.createMSWSettingCommand(mswSetting9, command);
			if( 0 != result) return ( result );
		}

		if (mCodePage.isEnable() ) {
			mswSetting10  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting10, (byte)mCodePage.getUserSelectedPrinterInfo());
			result = cdSettingengine.createMSWSettingCommand(mswSetting10, command);
			if( 0 != result) return ( result );
		}

		if (mInternationalCharaSet.isEnable() ) {
			mswSetting11  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting11, (byte)mInternationalCharaSet.getUserSelectedPrinterInfo());
			result = cdSettingengine.createMSWSettingCommand(mswSetting11, command);
			if( 0 != result) return ( result );
		}

		if (mLuminance.isEnable() ) {
			mswSetting12  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting12, (byte)mLuminance.getUserSelectedPrinterInfo());
			result = cdSettingengine.createMSWSettingCommand(mswSetting12, command);
			if( 0 != result) return ( result );
		}

		if (mCursor.isEnable() ) {
			mswSetting14  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting14, (byte)mCursor.getUserSelectedPrinterInfo());
			result = cdSettingengine.createMSWSettingCommand(mswSetting14, command);
			if( 0 != result) return ( result );

		}
		return ( result );
	}

	private void setBrightnessJSONSetting(	MemorySwitchEngineLibBased memorySwitchEngine,
											JSONObject jsonDisplay)
                                                                            throws JSONException {
		MSWSettings mswSetting12 = new MSWSettings(MEMORY_SWITCH_12);
		// The brightness text is written whenever luminance is enabled; MSW12 is written only
		// without a DM connection. This matches the way the JSON reader takes brightness from one
		// key or the other.
		if (mLuminance.isEnable() ) {
			if (!mIsDMConnection) {
				mswSetting12  = memorySwitchEngine.parseByteToMemorySwitch(
					mswSetting12, (byte)mLuminance.getUserSelectedPrinterInfo());
				jsonDisplay.put(KEY_MSW12, memorySwitchEngine.parseMemorySwitchToString(mswSetting12));
			}
			jsonDisplay.put(KEY_BRIGHTNESS, mLuminance.getUserSelectedJSONPrinterInfo());
		}
	}

	private JSONObject getCustomerDisplayJSONSettingData() {
		boolean isEnable = super.isEnable();

		// Returns null when this entity is disabled or after a JSONException. Otherwise the object
		// holds a DM node only if at least one key was written, so it can be an empty object.
		if (!isEnable ) {
			return (null);
		}

		MemorySwitchEngineLibBased memorySwitchEngine = new MemorySwitchEngineLibBased();
		JSONObject jsonDisplay;
		JSONObject jsonCD;
		try {
			jsonCD = new JSONObject();
			jsonDisplay = new JSONObject();

			MSWSettings mswSetting9 = new MSWSettings(MEMORY_SWITCH_9);
			MSWSettings mswSetting10 = new MSWSettings(MEMORY_SWITCH_10);
			MSWSettings mswSetting11 = new MSWSettings(MEMORY_SWITCH_11);
			MSWSettings mswSetting14 = new MSWSettings(MEMORY_SWITCH_14);

			// Switch keys are written only with the connection enabled, while serial keys are
			// written regardless.
			if (DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo()) {
			
				if (mBackLight.isEnable() ) {
					mswSetting9  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting9,  (byte)mBackLight.getUserSelectedPrinterInfo());
					jsonDisplay.put(KEY_MSW9,  memorySwitchEngine.parseMemorySwitchToString(mswSetting9));
				}

				if (mCodePage.isEnable() ) {
					mswSetting10  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting10,  (byte)mCodePage.getUserSelectedPrinterInfo());
					jsonDisplay.put(KEY_MSW10, memorySwitchEngine.parseMemorySwitchToString(mswSetting10));
				}

				if (mInternationalCharaSet.isEnable() ) {
					mswSetting11  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting11,  (byte)mInternationalCharaSet.getUserSelectedPrinterInfo());
					jsonDisplay.put(KEY_MSW11, memorySwitchEngine.parseMemorySwitchToString(mswSetting11));
				}

				setBrightnessJSONSetting(memorySwitchEngine, jsonDisplay);

				if (mCursor.isEnable() ) {
					mswSetting14  = memorySwitchEngine.parseByteToMemorySwitch(mswSetting14,  (byte)mCursor.getUserSelectedPrinterInfo());
					jsonDisplay.put(KEY_MSW14, memorySwitchEngine.parseMemorySwitchToString(mswSetting14));
				}

			}
			if (mBaudrate.isEnable() ) {
				jsonDisplay.put(KEY_BAUDRATE, mBaudrate.getUserSelectedJSONPrinterInfo());
			}
			if (mDataBit.isEnable() ) {
				jsonDisplay.put(KEY_DATA_BIT, mDataBit.getUserSelectedJSONPrinterInfo());
			}
			if (mParity.isEnable() ) {
				jsonDisplay.put(KEY_PARITY, mParity.getUserSelectedJSONPrinterInfo());
			}
				

			// An empty node is left out rather than sent.
			if (jsonDisplay.length() != 0) {
				jsonCD.put(KEY_NODE_DM, jsonDisplay);
			}

			return ( jsonCD );

		} catch (JSONException e) {
		}

		return (null);
	}

	public void setCustomerDisplayInfo(Context context,
								String modelName,
								JSONObject jsonData) {

		// Each call resets the DMD flags and recomputes the model name and serial support. The
		// model name therefore falls back to "" whenever the lookup fails.
		String customerDisplayModel = "";
		boolean enableBaudrate = false;
		boolean isDMDModelLoaded = false;
		mIsEnableDMDUtility = false;
		mIsSupportPrinterDMDUtility = false;

		if ( null != jsonData ) {
			try {
				// DMDControl使用可否判断
				customerDisplayModel = (String) ((JSONObject)jsonData.get("PrinterSpec")).getJSONObject("Device").get(KEY_NODE_CUSTOMER_DISPLAY);

				DMDModelInfo modelInfo = new DMDModelInfo();
				// Whether the display model info loads decides DMD use. When it loads, the serial
				// and DM connection settings are not examined.
				if (modelInfo.load(context, customerDisplayModel)) {
					// DMDUtility使用可否
					mIsEnableDMDUtility = true;

					// 本体のRTC対応可否
					String[] rtcSupport = new String[1];
					rtcSupport[0] = "";
					// The model info supplies a JSON path. The value at that path in the printer
					// JSON must equal "Support" for the printer to count as supporting it.
					modelInfo.getString( "DM/Printer/RTCSupport", rtcSupport, null );
					JSONData jsonData2 = new JSONData();
					jsonData2.setJSONObj( jsonData );
					String resultStr = jsonData2.getJSONValue( rtcSupport[ 0 ]);

					if ( 0 == resultStr.compareTo( "Support" ) ) {
						mIsSupportPrinterDMDUtility = true;
					}
					isDMDModelLoaded = true;
				}

			} catch (JSONException e) {
			}

			// DMDモデル情報を読み込めた場合は通信設定・DM接続設定を判定しない
			if (!isDMDModelLoaded) {
				try {
					// Serial settings are enabled when the printer JSON has a Setting/DM/Baudrate
					// key, except for the one model name excluded here.
					if (!"TM-T88VII".equals(modelName) &&
						((JSONObject) jsonData.get("Setting")).getJSONObject("DM").has("Baudrate")) {
						enableBaudrate = true;
					}

					// mIsDMConnection is updated only for this one model name. A JSONException
					// thrown inside leaves it unchanged.
					if ("TM-H6000V".equals(modelName)) {
						mIsDMConnection = isDMConnectionSettings(jsonData);
					}
				} catch (JSONException e) {
				}
			}

		}
		// Stored even when empty, because setListItem reads it on every read call.
		setModelName(customerDisplayModel);
		setEnableBaudrateSetting(enableBaudrate);
	}

	private boolean isDMConnectionSettings(JSONObject jsonData) throws JSONException {
		// True only when Setting/CustomerDisplay/DMConnection equals "Connected". A missing node
		// throws to the caller, and the flag then keeps its earlier value.
		return DM_CONNECTION_CONNECTED.equals(
			((JSONObject) jsonData.get("Setting")).getJSONObject(KEY_NODE_CUSTOMER_DISPLAY).get(KEY_DM_CONNECTION));
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> command) {
		// 対象がカスタマーディスプレイの場合は、処理しない
		if (!isSettingTargetCustomerDisplay()) {
			// With the printer as target, commands for its memory switches are appended. With the
			// display as target, the result is 0 and no bytes are added.
			return getPrinterSettingDataCommand(command);
		}
		return 0;
	}

	// カスタマーディスプレイの設定コマンド
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
		// 対象がカスタマーディスプレイの場合のみ、処理
		// かつカスタマーディスプレイ接続を有効にしている場合のみ
		if (isSettingTargetCustomerDisplay() && DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo()) {
			// Display commands are built only when the display is the target and the connection is
			// enabled. Otherwise the result is 0 and command is untouched.
			return getDisplaySettingCommand(command);
		}
		return 0;
	}

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        int ret;
        // The application context must be a TMUtilityApplication, since it is cast to reach the
        // stored printer JSON.
        PrinterSettingStore store = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore();
		// Reuses the target chosen by the previous read. The printer target refreshes only current
		// values from the switches; the display target refreshes both current and user values from
		// the stored JSON.
		if (!isSettingTargetCustomerDisplay()) {
			ret = getCustomerDisplaySettingData(FLAG_SET_CURRENT, context);
		} else {
			ret = getCustomerDisplaySettingData(store.getJsonData(), FLAG_SET_CURRENT_USER);
		}
        return ret;
    }

	@Override
	public void updateJSONSettingData(JSONObject settingRoot) {
	}

	@Override
	public JSONObject createJSONSettingData() {
		JSONObject settingDataObj = null;

		// JSON is produced only when the display is the target; otherwise the result is null.
		if (isSettingTargetCustomerDisplay()) {
			settingDataObj = getCustomerDisplayJSONSettingData();
		}
		return settingDataObj;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		// True when no enabled item, within the scope changeSettingData checks, has a pending
		// edit.
		return !changeSettingData();
	}

	/**
	 * MSWのビット値から接続設定の位置を割り出す
	 */
	private int convertSpinnerPosition(byte Value) {
		int Position;
		// '1' means enabled; '0' and every other byte mean disabled.
		switch(Value){
			case MEMORY_SWITCH_BIT_ON:
				Position = DISPLAY_CONNECTION_ENABLE;
				break;
			case MEMORY_SWITCH_BIT_OFF:
			default:
				Position = DISPLAY_CONNECTION_DISABLE;
				break;
		}
		return Position;
	}
	
}
