/*
 * Holds a printer's customer display settings as six items: display connection, back light, code
 * page, international character set, luminance and cursor. Each item keeps a value read from the
 * printer and a value the user selected. setEnableData decides from printer-dependent info which
 * items apply and fills each enabled item's choice list from the fixed value tables below.
 * getCustomerDisplaySettingData reads memory switches 1, 9, 10, 11, 12 and 14 through a port into
 * the items, changeSettingData compares each item's two values, and
 * getCustomerDisplaySettingDataCommand appends write commands built from the user-selected values
 * to a byte list. Call setEnableData first, because the read and command methods do nothing unless
 * the enable flag inherited from ItemEntity is set.
 */
package com.epson.tmutility.util;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class CustomerDisplaySettingData extends ItemEntity{

	/**
	 * Values for the flag argument of getCustomerDisplaySettingData. Only
	 * CHECK_CHANGING_DISPLAY_CONNECT is tested there, so any other value skips the connection read
	 * and updates only current printer values.
	 */
	public static final int CHECK_CHANGING_ALL = 0;
	public static final int CHECK_CHANGING_DISPLAY_CONNECT = CHECK_CHANGING_ALL + 1;
	public static final int CHECK_CHANGING_OTHER = CHECK_CHANGING_DISPLAY_CONNECT + 1;

	public static final boolean SETTING_DISPLAY = true;
	public static final boolean SETTING_OTHER = false;

	/**
	 * Switch numbers handed to MSWSettings. Switch 1 carries the display connection bit, and
	 * switches 9, 10, 11, 12 and 14 pair with back light, code page, character set, luminance and
	 * cursor in the read and command methods.
	 */
	public static final byte MEMORY_SWITCH_1 = 1;
	public static final byte MEMORY_SWITCH_9 = 9;
	public static final byte MEMORY_SWITCH_10 = 10;
	public static final byte MEMORY_SWITCH_11 = 11;
	public static final byte MEMORY_SWITCH_12 = 12;
	public static final byte MEMORY_SWITCH_14 = 14;

	/**
	 * convertSpinnerPosition compares the bit from getByBit5 against these character values, not
	 * against the numbers 1 and 0.
	 */
	private static final byte MEMORY_SWITCH_BIT_ON = (byte) 49;// '1'
	private static final byte MEMORY_SWITCH_BIT_OFF = (byte) 48;// '0'

	public static final int DISPLAY_CONNECTION_DISABLE = 0;
	public static final int DISPLAY_CONNECTION_ENABLE = DISPLAY_CONNECTION_DISABLE + 1;

	/**
	 * Back light values run from 0 to 120 inclusive, and setEnableData offers every integer in
	 * that range, which gives 121 choices.
	 */
	public static final int BACK_LIGHIT_OFF_0 = 0;
	public static final int BACK_LIGHIT_MAX = 120;

	/**
	 * Code page values are not contiguous: 0 to 5, 11 to 19, 30 to 53, then 254 and 255. Beyond
	 * the first six, a value is therefore not its position in CODE_PAGE_LIST.
	 */
	public static final int CODE_PAGE_PC437 = 0;
	public static final int CODE_PAGE_KATAKANA = CODE_PAGE_PC437 + 1;
	public static final int CODE_PAGE_PC850_MULTILINGUAL = CODE_PAGE_KATAKANA + 1;
	public static final int CODE_PAGE_PC860_PORTUGUESE = CODE_PAGE_PC850_MULTILINGUAL + 1;
	public static final int CODE_PAGE_PC863_CANADIAN_FRENCH = CODE_PAGE_PC860_PORTUGUESE + 1;
	public static final int CODE_PAGE_PC865_NORDIC = CODE_PAGE_PC863_CANADIAN_FRENCH + 1;
	public static final int CODE_PAGE_PC851_GREEK = 11;
	public static final int CODE_PAGE_PC853_TURKISH = CODE_PAGE_PC851_GREEK + 1;
	public static final int CODE_PAGE_PC857_TURKISH = CODE_PAGE_PC853_TURKISH + 1;
	public static final int CODE_PAGE_PC737_GREEK = CODE_PAGE_PC857_TURKISH + 1;
	public static final int CODE_PAGE_ISO8859_7_GREEK = CODE_PAGE_PC737_GREEK + 1;
	public static final int CODE_PAGE_WPC1252 = CODE_PAGE_ISO8859_7_GREEK + 1;
	public static final int CODE_PAGE_PC866_CYRILLIC = CODE_PAGE_WPC1252 + 1;
	public static final int CODE_PAGE_PC852_LATIN2 = CODE_PAGE_PC866_CYRILLIC + 1;
	public static final int CODE_PAGE_PC858_EURO = CODE_PAGE_PC852_LATIN2 + 1;

	public static final int CODE_PAGE_TCVN_3_VIETNAMESE = 30;
	public static final int CODE_PAGE_TCVN_3_VIETNAMESE_CAPITAL = CODE_PAGE_TCVN_3_VIETNAMESE + 1;
	public static final int CODE_PAGE_PC720 = CODE_PAGE_TCVN_3_VIETNAMESE_CAPITAL + 1;
	public static final int CODE_PAGE_WPC775 = CODE_PAGE_PC720 + 1;
	public static final int CODE_PAGE_PC855_CYRILLIC = CODE_PAGE_WPC775 + 1;
	public static final int CODE_PAGE_PC861_ICELANDIC = CODE_PAGE_PC855_CYRILLIC + 1;
	public static final int CODE_PAGE_PC862_HEBREW = CODE_PAGE_PC861_ICELANDIC + 1;
	public static final int CODE_PAGE_PC864_ARABIC = CODE_PAGE_PC862_HEBREW + 1;
	public static final int CODE_PAGE_PC869_GREEK = CODE_PAGE_PC864_ARABIC + 1;
	public static final int CODE_PAGE_ISO8859_2LATIN2 = CODE_PAGE_PC869_GREEK + 1;
	public static final int CODE_PAGE_ISO8859_15LATIN9 = CODE_PAGE_ISO8859_2LATIN2+ 1;
	public static final int CODE_PAGE_PC1098_FARSI = CODE_PAGE_ISO8859_15LATIN9 + 1;
	public static final int CODE_PAGE_PC1118_LITHUANIAN = CODE_PAGE_PC1098_FARSI + 1;
	public static final int CODE_PAGE_PC1119_LITHUANIAN = CODE_PAGE_PC1118_LITHUANIAN + 1;
	public static final int CODE_PAGE_PC1125_UKRAINIAN = CODE_PAGE_PC1119_LITHUANIAN + 1;
	public static final int CODE_PAGE_WPC1250 = CODE_PAGE_PC1125_UKRAINIAN + 1;
	public static final int CODE_PAGE_WPC1251 = CODE_PAGE_WPC1250 + 1;
	public static final int CODE_PAGE_WPC1253 = CODE_PAGE_WPC1251 + 1;
	public static final int CODE_PAGE_WPC1254 = CODE_PAGE_WPC1253 + 1;
	public static final int CODE_PAGE_WPC1255 = CODE_PAGE_WPC1254 + 1;
	public static final int CODE_PAGE_WPC1256 = CODE_PAGE_WPC1255 + 1;
	public static final int CODE_PAGE_WPC1257 = CODE_PAGE_WPC1256 + 1;
	public static final int CODE_PAGE_WPC1258 = CODE_PAGE_WPC1257 + 1;
	public static final int CODE_PAGE_KZ_1048_KAZAKHSTAN = CODE_PAGE_WPC1258 + 1;

	public static final int CODE_PAGE_USER_DIFINE_254 = 254;
	public static final int CODE_PAGE_USER_DIFINE_255 = 255;

	public static final int INTERNATIONAL_CHARA_SET_USA = 0;
	public static final int INTERNATIONAL_CHARA_SET_FRANCE = INTERNATIONAL_CHARA_SET_USA + 1;
	public static final int INTERNATIONAL_CHARA_SET_GERMANY = INTERNATIONAL_CHARA_SET_FRANCE + 1;
	public static final int INTERNATIONAL_CHARA_SET_UK = INTERNATIONAL_CHARA_SET_GERMANY + 1;
	public static final int INTERNATIONAL_CHARA_SET_DENMARK1 = INTERNATIONAL_CHARA_SET_UK + 1;
	public static final int INTERNATIONAL_CHARA_SET_SWEDEN = INTERNATIONAL_CHARA_SET_DENMARK1 + 1;
	public static final int INTERNATIONAL_CHARA_SET_ITALY = INTERNATIONAL_CHARA_SET_SWEDEN + 1;
	public static final int INTERNATIONAL_CHARA_SET_SPAIN = INTERNATIONAL_CHARA_SET_ITALY + 1;
	public static final int INTERNATIONAL_CHARA_SET_JAPAN = INTERNATIONAL_CHARA_SET_SPAIN + 1;
	public static final int INTERNATIONAL_CHARA_SET_NORWAY = INTERNATIONAL_CHARA_SET_JAPAN + 1;
	public static final int INTERNATIONAL_CHARA_SET_DENMARK2 = INTERNATIONAL_CHARA_SET_NORWAY + 1;
	public static final int INTERNATIONAL_CHARA_SET_SPAIN2 = INTERNATIONAL_CHARA_SET_DENMARK2 + 1;
	public static final int INTERNATIONAL_CHARA_SET_LATIN_AMERICA = INTERNATIONAL_CHARA_SET_SPAIN2 + 1;
	public static final int INTERNATIONAL_CHARA_SET_KOREA = INTERNATIONAL_CHARA_SET_LATIN_AMERICA + 1;
	public static final int INTERNATIONAL_CHARA_SET_SLOVENIA_CROATIA = INTERNATIONAL_CHARA_SET_KOREA + 1;
	public static final int INTERNATIONAL_CHARA_SET_CHINA = INTERNATIONAL_CHARA_SET_SLOVENIA_CROATIA + 1;
	public static final int INTERNATIONAL_CHARA_SET_VIETNAM = INTERNATIONAL_CHARA_SET_CHINA + 1;
	public static final int INTERNATIONAL_CHARA_SET_ARABIA = INTERNATIONAL_CHARA_SET_VIETNAM + 1;

	/**
	 * Luminance values start at 1, so 0 is not a listed luminance and LUMINANCE_100 equals 4.
	 */
	public static final int LUMINANCE_20 = 1;
	public static final int LUMINANCE_40 = LUMINANCE_20 + 1;
	public static final int LUMINANCE_60 = LUMINANCE_40 + 1;
	public static final int LUMINANCE_100 = LUMINANCE_60 + 1;

	/**
	 * Enable is 1 and disable is 0, but CURSOR_LIST lists enable first, so list position 0 holds
	 * value 1.
	 */
	public static final int CURSOR_ENABLE = 1;
	public static final int CURSOR_DISABLE = CURSOR_ENABLE - 1;

	public static final int FLAG_SET_CURRENT_USER = 1;
	public static final int FLAG_SET_CURRENT = 2;

	private static final int ENABLE = 1;
	private static final int DISABLE = 0;

	/**
	 * The list is {0, 1}, so each value equals its own position in the list.
	 */
	private static final int DISPLAY_CONNECTION_LIST[] =
			{
					DISPLAY_CONNECTION_DISABLE,
					DISPLAY_CONNECTION_ENABLE
			};
	/**
	 * All 41 code page values, in the order the choice list is built; values in the gaps between
	 * groups are never offered.
	 */
	private static final int CODE_PAGE_LIST[] =
			{
					CODE_PAGE_PC437,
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
					CODE_PAGE_USER_DIFINE_255
			};
	/**
	 * Eighteen character set values, 0 through 17, in ascending order.
	 */
	private static final int INTERNATIONAL_CHARA_SET_LIST[] =
			{
					INTERNATIONAL_CHARA_SET_USA,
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
					INTERNATIONAL_CHARA_SET_ARABIA
			};
	private static final int LUMINANCE_LIST[] =
			{
					LUMINANCE_20,
					LUMINANCE_40,
					LUMINANCE_60,
					LUMINANCE_100
			};
	private static final int CURSOR_LIST[] =
			{
					CURSOR_ENABLE,
					CURSOR_DISABLE
			};
	/**
	 * Each item pairs a current printer value with a user-selected value. The int setters below
	 * write both values, while the SettinItem setters replace the whole object.
	 */
	SettinItem mDisplayConnection;
	SettinItem mBackLight;
	SettinItem mCodePage;
	SettinItem mInternationalCharaSet;
	SettinItem mLuminance;
	SettinItem mCursor;
	/**
	 * Replaced on every getCustomerDisplaySettingData call that passes the enable check, and null
	 * until the first such call.
	 */
	private MemorySwitchEngine mMemorySwitchEngine = null;

	/**
	 * The items must exist before setDefault runs, because every int setter dereferences its item.
	 */
	public CustomerDisplaySettingData() {
		mDisplayConnection = new SettinItem();
		mBackLight = new SettinItem();
		mCodePage = new SettinItem();
		mInternationalCharaSet = new SettinItem();
		mLuminance = new SettinItem();
		mCursor = new SettinItem();
		setDefault();
	}

	/**
	 * Makes current and user-selected values match on every item: connection 0, back light 0, code
	 * page 0, character set 0, luminance 4 and cursor 1. Choice lists and enable flags are left as
	 * they are.
	 */
	public void setDefault() {
		setDisplayConnection(DISPLAY_CONNECTION_DISABLE);
		setBackLight(BACK_LIGHIT_OFF_0);
		setCodePage(CODE_PAGE_PC437);
		setInternationalCharaSet(INTERNATIONAL_CHARA_SET_USA);
		setLuminance(LUMINANCE_100);
		setCursor(CURSOR_ENABLE);
	}

	/**
	 * Writing both values at once drops any pending user choice on the item. This overload takes
	 * an int, while the overload taking a SettinItem swaps the object.
	 */
	public void setDisplayConnection(final int nValue) {
		this.mDisplayConnection.setCurrentPrintrerInfo(nValue);
		this.mDisplayConnection.setUserSelectedPrinterInfo(nValue);
	}

	/**
	 * After this call the item's current and user-selected values are equal, so changeSettingData
	 * no longer counts it as changed.
	 */
	public void setBackLight(final int nValue) {
		this.mBackLight.setCurrentPrintrerInfo(nValue);
		this.mBackLight.setUserSelectedPrinterInfo(nValue);
	}

	public void setCodePage(final int nValue) {
		this.mCodePage.setCurrentPrintrerInfo(nValue);
		this.mCodePage.setUserSelectedPrinterInfo(nValue);
	}

	public void setInternationalCharaSet(final int nValue) {
		this.mInternationalCharaSet.setCurrentPrintrerInfo(nValue);
		this.mInternationalCharaSet.setUserSelectedPrinterInfo(nValue);
	}

	public void setLuminance(final int nValue) {
		this.mLuminance.setCurrentPrintrerInfo(nValue);
		this.mLuminance.setUserSelectedPrinterInfo(nValue);
	}

	public void setCursor(final int nValue) {
		this.mCursor.setCurrentPrintrerInfo(nValue);
		this.mCursor.setUserSelectedPrinterInfo(nValue);
	}

	public SettinItem getDisplayConnection() {
		return mDisplayConnection;
	}

	/**
	 * Replaces the item outright, so its choice list, flag and values all come from the object
	 * passed in.
	 */
	public void setDisplayConnection(SettinItem displayConnection) {
		this.mDisplayConnection = displayConnection;
	}

	public SettinItem getBackLight() {
		return mBackLight;
	}

	public void setBackLight(SettinItem backLight) {
		this.mBackLight = backLight;
	}

	public SettinItem getCodePage() {
		return mCodePage;
	}

	public void setCodePage(SettinItem codePage) {
		this.mCodePage = codePage;
	}

	public SettinItem getInternationalCharaSet() {
		return mInternationalCharaSet;
	}

	public void setInternationalCharaSet(SettinItem internationalCharaSet) {
		this.mInternationalCharaSet = internationalCharaSet;
	}

	public SettinItem getLuminance() {
		return mLuminance;
	}

	public void setLuminance(SettinItem luminance) {
		this.mLuminance = luminance;
	}

	public SettinItem getCursor() {
		return mCursor;
	}

	public void setCursor(SettinItem cursor) {
		this.mCursor = cursor;
	}

	/**
	 * A null argument returns at once and leaves every flag and list as it was.
	 */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {
		if (printerDependentInfoData == null) {
			return;
		}
		// The overall flag gates the item flags. When it is false, none of the six items is
		// touched and each keeps its earlier flag and list.
		super.setEnable(printerDependentInfoData.isMenuCustomerDisplay());

		if (super.isEnable()) {
			{
				// Each block sets one item's flag and builds a fresh list only when that flag is
				// true; a disabled item is given no new list.
				this.mDisplayConnection.setEnable(printerDependentInfoData.isCustomerDisplayConnection());
				if (this.mDisplayConnection.isEnable()) {
					ListItem DisplayConnection;
					ArrayList<ListItem> DisplayConnectionList = new ArrayList<ListItem>();
					for (int j = 0; j <= DISPLAY_CONNECTION_LIST.length - 1; j++) {
						DisplayConnection = new ListItem();
						// Every entry is enabled and carries the printer value itself, so the list
						// mirrors DISPLAY_CONNECTION_LIST entry for entry.
						DisplayConnection.setEnable(true);
						DisplayConnection.setPrinterSettingValue(DISPLAY_CONNECTION_LIST[j]);
						DisplayConnectionList.add(DisplayConnection);
					}
					this.mDisplayConnection.setListItemList(DisplayConnectionList);
				}
			}

			{
				this.mBackLight.setEnable(printerDependentInfoData.isCustomerDisplayBackLightOffSetting());
				if (this.mBackLight.isEnable()) {
					ListItem BackLight;
					ArrayList<ListItem> BackLightList = new ArrayList<ListItem>();
					// The bound is inclusive, which gives 121 entries with values 0 through 120 in
					// ascending order.
					for (int j = 0; j <= BACK_LIGHIT_MAX; j++) {
						BackLight = new ListItem();
						BackLight.setEnable(true);
						BackLight.setPrinterSettingValue(j);
						BackLightList.add(BackLight);
					}
					this.mBackLight.setListItemList(BackLightList);
				}
			}

			{
				this.mCodePage.setEnable(printerDependentInfoData.isCustomerDisplayCodePage());
				if (this.mCodePage.isEnable()) {
					ListItem Codepage;
					ArrayList<ListItem> CodePageList = new ArrayList<ListItem>();
					// Past the sixth entry, position and value differ: position 6 holds 11 and
					// position 15 holds 30.
					for (int j = 0; j <= CODE_PAGE_LIST.length - 1; j++) {
						Codepage = new ListItem();
						Codepage.setEnable(true);
						Codepage.setPrinterSettingValue(CODE_PAGE_LIST[j]);
						CodePageList.add(Codepage);
					}
					this.mCodePage.setListItemList(CodePageList);
				}
			}

			{
				this.mInternationalCharaSet.setEnable(printerDependentInfoData.isCustomerDisplayInternationalCharacterSet());
				if (this.mInternationalCharaSet.isEnable()) {
					ListItem InternationalCharaSet;
					ArrayList<ListItem> InternationalCharaSetList = new ArrayList<ListItem>();
					for (int j = 0; j <= INTERNATIONAL_CHARA_SET_LIST.length - 1; j++) {
						InternationalCharaSet = new ListItem();
						InternationalCharaSet.setEnable(true);
						InternationalCharaSet.setPrinterSettingValue(INTERNATIONAL_CHARA_SET_LIST[j]);
						InternationalCharaSetList.add(InternationalCharaSet);
					}
					this.mInternationalCharaSet.setListItemList(InternationalCharaSetList);
				}
			}

			{
				this.mLuminance.setEnable(printerDependentInfoData.isCustomerDisplayBrightness());
				if (this.mLuminance.isEnable()) {
					ListItem Luminance;
					ArrayList<ListItem> LuminanceList = new ArrayList<ListItem>();
					// Four entries with values 1 to 4.
					for (int j = 0; j <= LUMINANCE_LIST.length - 1; j++) {
						Luminance = new ListItem();
						Luminance.setEnable(true);
						Luminance.setPrinterSettingValue(LUMINANCE_LIST[j]);
						LuminanceList.add(Luminance);
					}
					this.mLuminance.setListItemList(LuminanceList);
				}
			}

			{
				this.mCursor.setEnable(printerDependentInfoData.isCustomerDisplayCursorDisplay());
				if (this.mCursor.isEnable()) {
					ListItem Cursor;
					ArrayList<ListItem> CursorList = new ArrayList<ListItem>();
					// Two entries: value 1, then value 0.
					for (int j = 0; j <= CURSOR_LIST.length - 1; j++) {
						Cursor = new ListItem();
						Cursor.setEnable(true);
						Cursor.setPrinterSettingValue(CURSOR_LIST[j]);
						CursorList.add(Cursor);
					}
					this.mCursor.setListItemList(CursorList);
				}
			}
		}
	}

	/**
	 * Returns 0 or the first nonzero error from getMemorySwitch. When the enable flag is clear, it
	 * returns 0 and changes nothing, not even the engine field.
	 */
	public int getCustomerDisplaySettingData(EpsonIo port, int flag, Context context) {
		int error = 0;

		if (super.isEnable()) {
			mMemorySwitchEngine = new MemorySwitchEngine();

			// One settings object per switch, built fresh on every call.
			MSWSettings msw1Setting = new MSWSettings(MEMORY_SWITCH_1);
			MSWSettings msw9Setting = new MSWSettings(MEMORY_SWITCH_9);
			MSWSettings msw10Setting = new MSWSettings(MEMORY_SWITCH_10);
			MSWSettings msw11Setting = new MSWSettings(MEMORY_SWITCH_11);
			MSWSettings msw12Setting = new MSWSettings(MEMORY_SWITCH_12);
			MSWSettings msw14Setting = new MSWSettings(MEMORY_SWITCH_14);

			// Each object is seeded with a starting byte before any read. A switch that is not
			// read below still reaches parseMemorySwitchToShort in this seeded state, so its item
			// takes a value derived from the seed rather than from the printer.
			msw1Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw1Setting, (byte) 0x00);
			msw9Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw9Setting, (byte) 0x00);
			msw10Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw10Setting, (byte) 0x00);
			msw11Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw11Setting, (byte) 0x00);
			msw12Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw12Setting, (byte) 0x04);
			msw14Setting = mMemorySwitchEngine.parseByteToMemorySwitch(msw14Setting, (byte) 0x01);

			// The connection switch is read only for CHECK_CHANGING_DISPLAY_CONNECT. For any other
			// flag, the connection value already in the item decides the next branch.
			if ((this.mDisplayConnection.isEnable()) && (CHECK_CHANGING_DISPLAY_CONNECT == flag)) {
				error = mMemorySwitchEngine.getMemorySwitch(220, msw1Setting, port);
				if (error != 0) {
					return error;
				}
				// Bit 5 of switch 1 becomes the connection value, which is written as both the
				// current and the user-selected value.
				this.setDisplayConnection(convertSpinnerPosition(msw1Setting.getByBit5()));
			}
			// Other switches are read only while the current connection value is enabled, and only
			// for enabled items. Each failure returns at once, before any of the five items below
			// is updated, although the connection item may already have changed.
			if (CustomerDisplaySettingData.DISPLAY_CONNECTION_ENABLE == this.mDisplayConnection.getCurrentPrintrerInfo()) {
				if (this.mBackLight.isEnable()) {
					error = mMemorySwitchEngine.getMemorySwitch(220, msw9Setting, port);
					if (error != 0) {
						return error;
					}
				}
				if (this.mCodePage.isEnable()) {
					error = mMemorySwitchEngine.getMemorySwitch(220, msw10Setting, port);
					if (error != 0) {
						return error;
					}
				}
				if (this.mInternationalCharaSet.isEnable()) {
					error = mMemorySwitchEngine.getMemorySwitch(220, msw11Setting, port);
					if (error != 0) {
						return error;
					}
				}
				if (this.mLuminance.isEnable()) {
					error = mMemorySwitchEngine.getMemorySwitch(220, msw12Setting, port);
					if (error != 0) {
						return error;
					}
				}
				if (this.mCursor.isEnable()) {
					error = mMemorySwitchEngine.getMemorySwitch(220, msw14Setting, port);
					if (error != 0) {
						return error;
					}
				}
			}
			// After a connection check, both values of each item are overwritten and any user
			// choice is discarded. For example, flag 1 with bit 5 reading '1' sets the connection
			// to 1, then sets both values of every other item from its switch.
			if (CHECK_CHANGING_DISPLAY_CONNECT == flag) {
				setBackLight(mMemorySwitchEngine.parseMemorySwitchToShort(msw9Setting));
				setCodePage(mMemorySwitchEngine.parseMemorySwitchToShort(msw10Setting));
				setInternationalCharaSet(mMemorySwitchEngine.parseMemorySwitchToShort(msw11Setting));
				setLuminance(mMemorySwitchEngine.parseMemorySwitchToShort(msw12Setting));
				setCursor(mMemorySwitchEngine.parseMemorySwitchToShort(msw14Setting));
			} else {
				this.mBackLight.setCurrentPrintrerInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw9Setting));
				this.mCodePage.setCurrentPrintrerInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw10Setting));
				this.mInternationalCharaSet.setCurrentPrintrerInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw11Setting));
				this.mLuminance.setCurrentPrintrerInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw12Setting));
				this.mCursor.setCurrentPrintrerInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw14Setting));
			}
		}
		return error;
	}

	/**
	 * Only the character '1' maps to enabled. Byte 48 ('0'), or any other byte, leaves the
	 * starting value, disabled.
	 */
	private int convertSpinnerPosition(final byte mswBit) {
		int nPosition = DISPLAY_CONNECTION_DISABLE;
		switch (mswBit) {
			case MEMORY_SWITCH_BIT_ON:
				nPosition = DISPLAY_CONNECTION_ENABLE;
				break;
		}
		return nPosition;
	}

	/**
	 * True when any enabled item among back light, code page, character set, luminance and cursor
	 * has differing current and user-selected values. For example, an enabled code page with
	 * current 0 and user 16 gives true. The connection item is not compared, and a disabled item
	 * never counts even when its values differ.
	 */
	public boolean changeSettingData() {
		if (
				(this.mBackLight.isEnable() && (this.mBackLight.getCurrentPrintrerInfo() != this.mBackLight.getUserSelectedPrinterInfo()))
						||
						(this.mCodePage.isEnable() && (this.mCodePage.getCurrentPrintrerInfo() != this.mCodePage.getUserSelectedPrinterInfo()))
						||
						(this.mInternationalCharaSet.isEnable() && (this.mInternationalCharaSet.getCurrentPrintrerInfo() != this.mInternationalCharaSet.getUserSelectedPrinterInfo()))
						||
						(this.mLuminance.isEnable() && (this.mLuminance.getCurrentPrintrerInfo() != this.mLuminance.getUserSelectedPrinterInfo()))
						||
						(this.mCursor.isEnable() && (this.mCursor.getCurrentPrintrerInfo() != this.mCursor.getUserSelectedPrinterInfo()))
		) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies each current value over the user-selected one, discarding every pending choice, so
	 * changeSettingData returns false right after this call.
	 */
	public void changeUserSelectedPrinterInfo() {
		this.setDisplayConnection(this.mDisplayConnection.getCurrentPrintrerInfo());
		this.setBackLight(this.mBackLight.getCurrentPrintrerInfo());
		this.setCodePage(this.mCodePage.getCurrentPrintrerInfo());
		this.setInternationalCharaSet(this.mInternationalCharaSet.getCurrentPrintrerInfo());
		this.setLuminance(this.mLuminance.getCurrentPrintrerInfo());
		this.setCursor(this.mCursor.getCurrentPrintrerInfo());
	}

	/**
	 * Appends write commands for each enabled item to the given list in switch order 9, 10, 11,
	 * 12, 14. Returns 0 or the first nonzero error from setMemorySwitch, and appends nothing when
	 * the enable flag is clear.
	 */
	public int getCustomerDisplaySettingDataCommand(ArrayList<Byte> createCommandData) {
		int error = 0;
		if (super.isEnable()) {
			// A local engine is used here, so the field set by the read method is neither needed
			// nor changed.
			MemorySwitchEngine memorySwitchEngine = new MemorySwitchEngine();
			// Switch 1 gets no object and no command, so this method never writes the display
			// connection value; the connection value is not checked either.
			MSWSettings msw9Setting = new MSWSettings(MEMORY_SWITCH_9);
			MSWSettings msw10Setting = new MSWSettings(MEMORY_SWITCH_10);
			MSWSettings msw11Setting = new MSWSettings(MEMORY_SWITCH_11);
			MSWSettings msw12Setting = new MSWSettings(MEMORY_SWITCH_12);
			MSWSettings msw14Setting = new MSWSettings(MEMORY_SWITCH_14);
			if (this.mBackLight.isEnable()) {
				// The cast keeps the low eight bits. Back light 120 fits as is, while code pages
				// 254 and 255 become bytes 0xFE and 0xFF, which Java holds as -2 and -1.
				msw9Setting = memorySwitchEngine.parseByteToMemorySwitch(msw9Setting, (byte) this.mBackLight.getUserSelectedPrinterInfo());
				error = memorySwitchEngine.setMemorySwitch(221, msw9Setting, createCommandData);
				// On error the method returns, but commands appended by earlier steps stay in the
				// caller's list.
				if (error != 0) {
					return error;
				}
			}
			if (this.mCodePage.isEnable()) {
				msw10Setting = memorySwitchEngine.parseByteToMemorySwitch(msw10Setting, (byte) this.mCodePage.getUserSelectedPrinterInfo());
				error = memorySwitchEngine.setMemorySwitch(221, msw10Setting, createCommandData);
				if (error != 0) {
					return error;
				}
			}
			if (this.mInternationalCharaSet.isEnable()) {
				msw11Setting = memorySwitchEngine.parseByteToMemorySwitch(msw11Setting, (byte) this.mInternationalCharaSet.getUserSelectedPrinterInfo());
				error = memorySwitchEngine.setMemorySwitch(221, msw11Setting, createCommandData);
				if (error != 0) {
					return error;
				}
			}
			if (this.mLuminance.isEnable()) {
				msw12Setting = memorySwitchEngine.parseByteToMemorySwitch(msw12Setting, (byte) this.mLuminance.getUserSelectedPrinterInfo());
				error = memorySwitchEngine.setMemorySwitch(221, msw12Setting, createCommandData);
				if (error != 0) {
					return error;
				}
			}
			if (this.mCursor.isEnable()) {
				msw14Setting = memorySwitchEngine.parseByteToMemorySwitch(msw14Setting, (byte) this.mCursor.getUserSelectedPrinterInfo());
				// The cursor result leaves through the final return instead of an early one, which
				// has the same effect since it is the last step.
				error = memorySwitchEngine.setMemorySwitch(221, msw14Setting, createCommandData);
			}
		}
		return error;
	}
}
