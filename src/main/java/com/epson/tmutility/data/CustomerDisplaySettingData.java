/*
 * Holds the customer display settings: display connection, back light, code page, international
 * character set, luminance, cursor, and the baud rate, data bit and parity of a serial link. Each
 * setting keeps a current value and a user-selected value. Values are loaded either from memory
 * switches over EpsonIo or from the Setting/DM node of a JSON document. Each loaded value is
 * checked against an allowed list built by setListItem, and a default replaces it when it is not
 * in that list. setEnableData and setCustomerDisplayInfo must run before a load, because
 * setListItem reads the model name and baud rate flag they store. The last load leaves
 * mIsSettingTargetCustomerDisplay set, and that flag decides whether changes are sent as printer
 * memory-switch commands, as display commands, or as JSON.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.CustomerDisplaySettingEngine;
import com.epson.tmutility.engines.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDModelInfo;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each setting is an item that pairs a current value with a user-selected value. The memory-switch
 * items hold ints through SettingItem. The serial items hold strings through JSONSettingItem.
 * Luminance carries both an int and a JSON brightness string. The interface methods at the end are
 * how callers refresh, compare, emit and send these values.
 */
public class CustomerDisplaySettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    // 表示器接続設定
    public static final int DISPLAY_CONNECTION_DISABLE = 0;
    /**
     * Both values are offered as list items by setEnableData, so the display connection list
     * always holds exactly these two entries when the item is enabled.
     */
    public static final int DISPLAY_CONNECTION_ENABLE = 1;
    private static final int[] DISPLAY_CONNECTION_LIST = {
            DISPLAY_CONNECTION_DISABLE,
            DISPLAY_CONNECTION_ENABLE,
    };

    // コードページ設定
    public static final int CODE_PAGE_PC437 = 0;
    public static final int CODE_PAGE_KATAKANA = 1;
    public static final int CODE_PAGE_PC850_MULTILINGUAL = 2;
    public static final int CODE_PAGE_PC860_PORTUGUESE = 3;
    public static final int CODE_PAGE_PC863_CANADIAN_FRENCH = 4;
    public static final int CODE_PAGE_PC865_NORDIC = 5;
    public static final int CODE_PAGE_PC851_GREEK = 11;
    public static final int CODE_PAGE_PC853_TURKISH = 12;
    public static final int CODE_PAGE_PC857_TURKISH = 13;
    public static final int CODE_PAGE_PC737_GREEK = 14;
    public static final int CODE_PAGE_ISO8859_7_GREEK = 15;
    public static final int CODE_PAGE_WPC1252 = 16;
    public static final int CODE_PAGE_PC866_CYRILLIC = 17;
    public static final int CODE_PAGE_PC852_LATIN2 = 18;
    public static final int CODE_PAGE_PC858_EURO = 19;
    public static final int CODE_PAGE_TCVN_3_VIETNAMESE = 30;
    public static final int CODE_PAGE_TCVN_3_VIETNAMESE_CAPITAL = 31;
    public static final int CODE_PAGE_PC720 = 32;
    public static final int CODE_PAGE_WPC775 = 33;
    public static final int CODE_PAGE_PC855_CYRILLIC = 34;
    public static final int CODE_PAGE_PC861_ICELANDIC = 35;
    public static final int CODE_PAGE_PC862_HEBREW = 36;
    public static final int CODE_PAGE_PC864_ARABIC = 37;
    public static final int CODE_PAGE_PC869_GREEK = 38;
    public static final int CODE_PAGE_ISO8859_2LATIN2 = 39;
    public static final int CODE_PAGE_ISO8859_15LATIN9 = 40;
    public static final int CODE_PAGE_PC1098_FARSI = 41;
    public static final int CODE_PAGE_PC1118_LITHUANIAN = 42;
    public static final int CODE_PAGE_PC1119_LITHUANIAN = 43;
    public static final int CODE_PAGE_PC1125_UKRAINIAN = 44;
    public static final int CODE_PAGE_WPC1250 = 45;
    public static final int CODE_PAGE_WPC1251 = 46;
    public static final int CODE_PAGE_WPC1253 = 47;
    public static final int CODE_PAGE_WPC1254 = 48;
    public static final int CODE_PAGE_WPC1255 = 49;
    public static final int CODE_PAGE_WPC1256 = 50;
    public static final int CODE_PAGE_WPC1257 = 51;
    public static final int CODE_PAGE_WPC1258 = 52;
    public static final int CODE_PAGE_KZ_1048_KAZAKHSTAN = 53;
    public static final int CODE_PAGE_USER_DIFINE_254 = 254;
    public static final int CODE_PAGE_USER_DIFINE_255 = 255;
    /**
     * Full code page list of 41 values, used only when setListItem sees the one model name it
     * compares against. The numbers are not contiguous, with gaps at 6–10 and 20–29, so a
     * memory-switch value of 7 fails isContainPrinterSetting and is reset to the default.
     */
    private static final int[] CODE_PAGE_LIST = {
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
            CODE_PAGE_USER_DIFINE_255,
    };

    /**
     * Reduced list of 12 code pages, used by setListItem for every other model name. A loaded
     * value such as 30, which is valid in the full list, is not found here and falls back to the
     * default.
     */
    private static final int[] CODE_PAGE_LIST_D110 = {
            CODE_PAGE_PC437,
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
            CODE_PAGE_USER_DIFINE_255,
    };

    // 国際文字セット設定
    private static final int INTERNATIONAL_CHARA_SET_USA = 0;
    /**
     * Character set numbers run contiguously from 0 to 17. They are private, so only this class
     * builds the lists from them.
     */
    private static final int INTERNATIONAL_CHARA_SET_FRANCE = 1;
    private static final int INTERNATIONAL_CHARA_SET_GERMANY = 2;
    private static final int INTERNATIONAL_CHARA_SET_UK = 3;
    private static final int INTERNATIONAL_CHARA_SET_DENMARK1 = 4;
    private static final int INTERNATIONAL_CHARA_SET_SWEDEN = 5;
    private static final int INTERNATIONAL_CHARA_SET_ITALY = 6;
    private static final int INTERNATIONAL_CHARA_SET_SPAIN = 7;
    private static final int INTERNATIONAL_CHARA_SET_JAPAN = 8;
    private static final int INTERNATIONAL_CHARA_SET_NORWAY = 9;
    private static final int INTERNATIONAL_CHARA_SET_DENMARK2 = 10;
    private static final int INTERNATIONAL_CHARA_SET_SPAIN2 = 11;
    private static final int INTERNATIONAL_CHARA_SET_LATIN_AMERICA = 12;
    private static final int INTERNATIONAL_CHARA_SET_KOREA = 13;
    private static final int INTERNATIONAL_CHARA_SET_SLOVENIA_CROATIA = 14;
    private static final int INTERNATIONAL_CHARA_SET_CHINA = 15;
    private static final int INTERNATIONAL_CHARA_SET_VIETNAM = 16;
    private static final int INTERNATIONAL_CHARA_SET_ARABIA = 17;

    /**
     * Full list of all 18 character sets, chosen by setListItem together with CODE_PAGE_LIST.
     */
    private static final int[] INTERNATIONAL_CHARA_SET_LIST ={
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
            INTERNATIONAL_CHARA_SET_ARABIA,
    };

    /**
     * Reduced list covering 0 to 13 only, paired with CODE_PAGE_LIST_D110. A stored value of 15 is
     * rejected for these models and replaced by the USA value, 0.
     */
    private static final int[] INTERNATIONAL_CHARA_SET_LIST_D110 ={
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
    };

    /**
     * Luminance values start at 1, not 0. setListItem pairs LUMINANCE_LIST with
     * JSON_BRIGHTNESS_LIST by position, so index 2 becomes printer value 3 with JSON value "60".
     */
    public static final int LUMINANCE_20 = 1;
    public static final int LUMINANCE_40 = 2;
    public static final int LUMINANCE_60 = 3;
    public static final int LUMINANCE_100 = 4;
    private static final int[] LUMINANCE_LIST = {
            LUMINANCE_20,
            LUMINANCE_40,
            LUMINANCE_60,
            LUMINANCE_100,
    };
    /**
     * These strings are the JSON Brightness values. The list must keep the same length and order
     * as LUMINANCE_LIST, because setListItem indexes both arrays with one counter. A longer
     * LUMINANCE_LIST would throw ArrayIndexOutOfBoundsException there.
     */
    private static final String JSON_BRIGHTNESS_20 = "20";
    private static final String JSON_BRIGHTNESS_40 = "40";
    private static final String JSON_BRIGHTNESS_60 = "60";
    private static final String JSON_BRIGHTNESS_100 = "100";
    private static final String[] JSON_BRIGHTNESS_LIST = {
            JSON_BRIGHTNESS_20,
            JSON_BRIGHTNESS_40,
            JSON_BRIGHTNESS_60,
            JSON_BRIGHTNESS_100,
    };

    /**
     * The list puts ENABLE before DISABLE, so the enabled choice is the first list item even
     * though its value is 1.
     */
    public static final int CURSOR_DISABLE = 0;
    public static final int CURSOR_ENABLE = 1;
    private static final int[] CURSOR_LIST = {
            CURSOR_ENABLE,
            CURSOR_DISABLE
    };

    /**
     * Baud rates are kept as strings because they are compared by String.equals against the JSON
     * Baudrate value in isContainPrinterSettingString.
     */
    public static final String BAUDRATE_2400 = "2400";
    public static final String BAUDRATE_4800 = "4800";
    public static final String BAUDRATE_9600 = "9600";
    public static final String BAUDRATE_19200 = "19200";
    public static final String BAUDRATE_38400 = "38400";
    public static final String BAUDRATE_57600 = "57600";
    public static final String BAUDRATE_115200 = "115200";
    private static final String[] BAUDRATE_LIST = {
            BAUDRATE_2400,
            BAUDRATE_4800,
            BAUDRATE_9600,
            BAUDRATE_19200,
            BAUDRATE_38400,
            BAUDRATE_57600,
            BAUDRATE_115200
    };

    /**
     * Data bit choices, compared as strings in the same way as the baud rate.
     */
    public static final String DATA_BIT_7 = "7";
    public static final String DATA_BIT_8 = "8";
    private static final String[] DATA_BIT_LIST = {
            DATA_BIT_7,
            DATA_BIT_8
    };

    /**
     * Parity choices. The match is case-sensitive, so a JSON value of "none" is not accepted and
     * the load keeps PARITY_NONE.
     */
    public static final String PARITY_NONE = "None";
    public static final String PARITY_ODD = "Odd";
    public static final String PARITY_EVEN = "Even";
    private static final String[] PARITY_LIST = {
            PARITY_NONE,
            PARITY_ODD,
            PARITY_EVEN
    };


    /**
     * JSON keys. The MSW and serial keys are read from and written to the Setting/DM object, while
     * DMConnection is read from Setting/CustomerDisplay.
     */
    private static final String KEY_DM_CONNECTION = "DMConnection";
    private static final String KEY_NODE_CUSTOMER_DISPLAY = "CustomerDisplay";
    private static final String KEY_MSW9 = "MSW9";
    private static final String KEY_MSW10 = "MSW10";
    private static final String KEY_MSW11 = "MSW11";
    private static final String KEY_MSW12 = "MSW12";
    private static final String KEY_MSW14 = "MSW14";
    private static final String KEY_BAUDRATE= "Baudrate";
    private static final String KEY_DATA_BIT = "DataBit";
    private static final String KEY_PARITY = "Parity";

    /**
     * Switch numbers passed to the MSWSettings constructor. Switch 1 is only used by the EpsonIo
     * load, and switches 9, 10, 11, 12 and 14 map to back light, code page, character set,
     * luminance and cursor.
     */
    public static final byte MEMORY_SWITCH_1 = 1;
    public static final byte MEMORY_SWITCH_9 = 9;
    public static final byte MEMORY_SWITCH_10 = 10;
    public static final byte MEMORY_SWITCH_11 = 11;
    public static final byte MEMORY_SWITCH_12 = 12;
    public static final byte MEMORY_SWITCH_14 = 14;
    /**
     * Fallback strings for the JSON load, used when a parsed switch value is not in its item's
     * allowed list. DEFAULT_MSW12 is the same text as MSW12_100, so a rejected luminance becomes
     * the 100 setting.
     */
    private static final String DEFAULT_MSW9 = "00000000";
    private static final String DEFAULT_MSW10 = "00000000";
    private static final String DEFAULT_MSW11 = "00000000";
    private static final String DEFAULT_MSW12 = "00000100";
    private static final String DEFAULT_MSW14 = "00000000";
    /**
     * JSON key holding one of the JSON_BRIGHTNESS_ strings. It is read instead of MSW12 when
     * mIsDMConnection is set.
     */
    private static final String KEY_BRIGHTNESS = "Brightness";
    // ＤＭ取得時、輝度の変換が必要なため
    private static final String MSW12_100 = "00000100";
    /**
     * convertBrightnessToMemorySwitch12 maps "20", "40" and "60" to these strings. Any other
     * Brightness value, including "100", keeps MSW12_100.
     */
    private static final String MSW12_20 = "00000001";
    private static final String MSW12_40 = "00000010";
    private static final String MSW12_60 = "00000011";

    /**
     * These are the characters '1' and '0' as bytes. convertSpinnerPosition maps '1' to enabled
     * and anything else to disabled.
     */
    private static final byte MEMORY_SWITCH_BIT_ON = 0x31;
    private static final byte MEMORY_SWITCH_BIT_OFF = 0x30;

    /**
     * isDMConnectionSettings returns true only when the DMConnection value equals this string
     * exactly.
     */
    private static final String DM_CONNECTION_CONNECTED = "Connected";
	private static final String KEY_NODE_DM = "DM";

    /**
     * FLAG_SET_CURRENT_USER makes a load overwrite both current and user-selected values.
     * FLAG_SET_CURRENT updates only the current values, so pending user selections survive a
     * refresh.
     */
    public static final int FLAG_SET_CURRENT_USER = 0x01;
    public static final int FLAG_SET_CURRENT = 0x02;
    /**
     * The back light list holds every value from 0 through 120 inclusive, which is 121 entries.
     */
    private static final int BACK_LIGHIT_MAX = 120;
    /**
     * Byte defaults for memory switches before the EpsonIo load reads them. Switches 1, 9, 10 and
     * 11 start at 0, and switch 14 starts at 1.
     */
    private static final int ENABLE = 0x1;
    private static final int DISABLE = 0x0;
    private static final int BACK_LIGHIT_OFF_0 = 0;

    /**
     * Set only by setCustomerDisplayInfo for one printer model name, and kept otherwise. When
     * true, the JSON load reads luminance from Brightness, output omits MSW12, and the display
     * connection is forced to enabled.
     */
    private boolean mIsDMConnection = false;

    /**
     * Replaced by each load. convertBrightnessToMemorySwitch12 reuses it, so that helper depends
     * on the JSON load having created it first.
     */
    private MemorySwitchEngineLibBased mMemorySwitchEngine = null;
    /**
     * Customer display name read from PrinterSpec/Device/CustomerDisplay by
     * setCustomerDisplayInfo, or "" when it cannot be read. It starts as null, and setListItem
     * calls equals on it, so setCustomerDisplayInfo has to run before any load.
     */
    private String mModelName = null;
    /**
     * Read from the JSON document during the JSON load and passed to CustomerDisplaySettingEngine
     * when display commands are built.
     */
    private String mFormatName = null;
    private String mRevision = null;
    /**
     * True when the Setting/DM node has a Baudrate key. When false, setListItem disables all three
     * serial items.
     */
    private boolean mIsEnableBaudrateSetting = false;
    /**
     * False after an EpsonIo load and true after a JSON load. It selects the command path, whether
     * JSON output is produced, and whether serial items count as changes.
     */
    private boolean mIsSettingTargetCustomerDisplay = false;
    /**
     * Both DMD flags are reset at the start of setCustomerDisplayInfo and set only when
     * DMDModelInfo loads the display model.
     */
    private boolean mIsEnableDMDUtility = false;
    private boolean mIsSupportPrinterDMDUtility = false;

    private SettingItem mDisplayConnection = null;
    private SettingItem mBackLight = null;
    private SettingItem mCodePage = null;
    private SettingItem mInternationalCharaSet = null;
    private JSONSettingItem mLuminance = null;
    private SettingItem mCursor = null;
    private JSONSettingItem mBaudrate = null;
    private JSONSettingItem mDataBit = null;
    private JSONSettingItem mParity = null;

    /**
     * Creates every item before setDefault, because the setters dereference each item. It leaves
     * current and user-selected values equal, so no change is reported until a load or a user
     * edit.
     */
    CustomerDisplaySettingData() {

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
     * Defaults: display off, back light 0, PC437, USA, luminance 100, cursor on, and serial 9600,
     * 8 data bits, no parity. These match the fallbacks used when JSON values are rejected, except
     * that the JSON load starts the cursor at CURSOR_DISABLE.
     */
    public void setDefault() {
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

    /**
     * Each private setter writes the same value to both sides of its item, so changeSettingData
     * sees no difference for that item afterwards.
     */
    private void setDisplayConnection(int displayConnection) {
        mDisplayConnection.setCurrentPrinterInfo(displayConnection);
        mDisplayConnection.setUserSelectedPrinterInfo(displayConnection);
    }
    private void setBackLight(int backLight) {
        mBackLight.setCurrentPrinterInfo(backLight);
        mBackLight.setUserSelectedPrinterInfo(backLight);
    }
    private void setCodePage(int codePage) {
        mCodePage.setCurrentPrinterInfo(codePage);
        mCodePage.setUserSelectedPrinterInfo(codePage);
    }
    private void setInternationalCharaSet(int internationalCharaSet) {
        mInternationalCharaSet.setCurrentPrinterInfo(internationalCharaSet);
        mInternationalCharaSet.setUserSelectedPrinterInfo(internationalCharaSet);
    }
    private void setLuminance(int luminance) {
        mLuminance.setCurrentPrinterInfo(luminance);
        mLuminance.setUserSelectedPrinterInfo(luminance);
    }
    /**
     * Public int overload used by loads and by changeUserSelectedPrinterInfo. It is distinct from
     * the overload below that swaps the whole item.
     */
    public void setCursor(int cursor) {
        mCursor.setCurrentPrinterInfo(cursor);
        mCursor.setUserSelectedPrinterInfo(cursor);
    }
    private void setBaudrate(String baudrate) {
        mBaudrate.setCurrentJSONPrinterInfo(baudrate);
        mBaudrate.setUserSelectedJSONPrinterInfo(baudrate);
    }
    private void setDataBit(String dataBit) {
        mDataBit.setCurrentJSONPrinterInfo(dataBit);
        mDataBit.setUserSelectedJSONPrinterInfo(dataBit);
    }
    private void setParity(String parity) {
        mParity.setCurrentJSONPrinterInfo(parity);
        mParity.setUserSelectedJSONPrinterInfo(parity);
    }


    /**
     * True when setCustomerDisplayInfo found the display model in DMDModelInfo. In that case the
     * JSON load returns 0 at once and changes nothing.
     */
    public boolean isEnableDMDUtility()
    {
        return mIsEnableDMDUtility;
    }

    /**
     * True only when the DMD lookup succeeded and the printer JSON value at the path it names is
     * "Support".
     */
    public boolean isSupportPrinterDMDUtility()
    {
        return mIsSupportPrinterDMDUtility;
    }

    public SettingItem getDisplayConnection() {
        return mDisplayConnection;
    }

    public SettingItem getBackLight() {
        return mBackLight;
    }

    public SettingItem getCodePage() {
        return mCodePage;
    }

    public SettingItem getInternationalCharaSet() {
        return mInternationalCharaSet;
    }

    public JSONSettingItem getLuminance() {
        return mLuminance;
    }

    public SettingItem getCursor() {
        return mCursor;
    }

    /**
     * Replaces the cursor item object itself rather than its values, so any enable flag and list
     * item list from the old object are no longer used.
     */
    public void setCursor(SettingItem mCursor) {
        this.mCursor = mCursor;
    }

    public JSONSettingItem getBaudrate() {
        return mBaudrate;
    }

    public JSONSettingItem getDataBit() {
        return mDataBit;
    }

    public JSONSettingItem getParity() {
        return mParity;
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

    private void setEnableBaudrateSetting(boolean enableBaudrateSetting) {
        mIsEnableBaudrateSetting = enableBaudrateSetting;
    }

    private boolean isSettingTargetCustomerDisplay() {
        return mIsSettingTargetCustomerDisplay;
    }

    private void setSettingTargetCustomerDisplay(boolean settingTargetCustomerDisplay) {
        mIsSettingTargetCustomerDisplay = settingTargetCustomerDisplay;
    }

    /**
     * データのEnable設定
     * @param data 値があるデータを設定すること
     */
    public void setEnableData(PrinterDependentInfoData data) {

        // A null argument leaves every enable flag as it was.
        if (null == data) {
            return;
        }

        // The menu flag gates everything. When it is false, the item flags keep whatever they held
        // before, and every load and command method returns early through super.isEnable().
        super.setEnable(data.isMenuCustomerDisplay());
        if (!super.isEnable()) {
            return;
        }
        // The display connection list is built here rather than in setListItem, because its two
        // entries do not depend on the model.
        mDisplayConnection.setEnable(data.isCustomerDisplayConnection());
        if(mDisplayConnection.isEnable())
        {
            ArrayList<ListItem> listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト
            ListItem listItem;

            for( int cnt = 0; cnt <= DISPLAY_CONNECTION_LIST.length-1; cnt++ )
            {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(DISPLAY_CONNECTION_LIST[cnt]);
                listItemList.add(listItem);
            }

            mDisplayConnection.setListItemList(listItemList);
        }
        // Enables come straight from the dependent info, but setListItem may later switch back
        // light off for models without the full lists and switch the serial items off when baud
        // rate setting is unavailable.
        mBackLight.setEnable(data.isCustomerDisplayBackLightOffSetting());
        mCodePage.setEnable(data.isCustomerDisplayCodePage());
        mInternationalCharaSet.setEnable(data.isCustomerDisplayInternationalCharacterSet());
        mLuminance.setEnable(data.isCustomerDisplayBrightness());
        mCursor.setEnable(data.isCustomerDisplayCursorDisplay());
        mBaudrate.setEnable(data.isCustomerDisplayBaudrate());
        mDataBit.setEnable(data.isCustomerDisplayDataBit());
        mParity.setEnable(data.isCustomerDisplayParity());
    }

    /**
     * Reads switches 9, 10, 11, 12 and 14 through the engine with EpsonIo and returns 0 on
     * success. The first nonzero engine result is returned at once, before any item is updated, so
     * a failed read leaves the item values as they were.
     */
    public int getCustomerDisplaySettingData(EpsonIo epsonIo, int flag, Context context) {
        int ret = 0;
        if( !super.isEnable() ) {
            return ret;
        }
        // Marks the printer as the setting target, so getSettingCommand later builds printer
        // memory-switch commands and createJSONSettingData returns null.
        setSettingTargetCustomerDisplay(false);
        mMemorySwitchEngine = new MemorySwitchEngineLibBased();
        MSWSettings msw1 = new MSWSettings(MEMORY_SWITCH_1);
        MSWSettings msw9 = new MSWSettings(MEMORY_SWITCH_9);
        MSWSettings msw10 = new MSWSettings(MEMORY_SWITCH_10);
        MSWSettings msw11 = new MSWSettings(MEMORY_SWITCH_11);
        MSWSettings msw12 = new MSWSettings(MEMORY_SWITCH_12);
        MSWSettings msw14 = new MSWSettings(MEMORY_SWITCH_14);

        // Defaults stand in for any switch that is not read. They stay in place when the display
        // connection is disabled or the matching item is disabled.
        msw1 = mMemorySwitchEngine.parseByteToMemorySwitch(msw1, (byte) DISABLE);
        msw9 = mMemorySwitchEngine.parseByteToMemorySwitch(msw9, (byte) DISABLE);
        msw10 = mMemorySwitchEngine.parseByteToMemorySwitch(msw10, (byte) DISABLE);
        msw11 = mMemorySwitchEngine.parseByteToMemorySwitch(msw11, (byte) DISABLE);
        msw12 = mMemorySwitchEngine.parseByteToMemorySwitch(msw12, (byte) LUMINANCE_100);
        msw14 = mMemorySwitchEngine.parseByteToMemorySwitch(msw14, (byte) ENABLE);

        // The lists must exist before the reads below, because isContainPrinterSetting searches
        // them.
        setListItem(mModelName);
        // The display connection is changed only for a full load of an enabled item. After the
        // msw1 conversion, the model-name test sets the final value: enabled for any non-empty
        // name, disabled for "" or null.
        if( mDisplayConnection.isEnable() && FLAG_SET_CURRENT_USER == flag ) {
            setDisplayConnection(convertSpinnerPosition(msw1.getByBit5()));
            // ＤＭは常に表示接続が有効
            if (null != mModelName && !mModelName.equals("")) {
                setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
            } else {
                setDisplayConnection(DISPLAY_CONNECTION_DISABLE);
            }
        }
        // Switches are read from the device only when the display connection is enabled. Otherwise
        // every item receives the defaults set above.
        if( DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo() ) {
            if( mBackLight.isEnable() ) {

                // Each read validates the value against the item's list and resets it when absent.
                // For example, a back light value of 200 is not among 0 to 120 and becomes 0.
                ret = mMemorySwitchEngine.getMemorySwitch(0xdc, msw9, epsonIo);
                if( ret == 0 ) {
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw9), mBackLight.getListItemList()) ) {
                        msw9 = mMemorySwitchEngine.parseByteToMemorySwitch(msw9, (byte) DISABLE);
                    }
                } else {
                    return ret;
                }
            }
            if( mCodePage.isEnable() ) {
                ret = mMemorySwitchEngine.getMemorySwitch(0xdc, msw10, epsonIo);
                if( ret == 0 ) {
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw10), mCodePage.getListItemList()) ) {
                        msw10 = mMemorySwitchEngine.parseByteToMemorySwitch(msw10, (byte) DISABLE);
                    }
                } else {
                    return ret;
                }
            }
            if( mInternationalCharaSet.isEnable() ) {
                ret = mMemorySwitchEngine.getMemorySwitch(0xdc, msw11, epsonIo);
                if( ret == 0 ) {
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw11), mInternationalCharaSet.getListItemList()) ) {
                        msw11 = mMemorySwitchEngine.parseByteToMemorySwitch(msw11, (byte) DISABLE);
                    }
                } else {
                    return ret;
                }
            }
            // A rejected luminance falls back to LUMINANCE_100 rather than 0, since luminance
            // values start at 1.
            if( mLuminance.isEnable() ) {
                ret = mMemorySwitchEngine.getMemorySwitch(0xdc, msw12, epsonIo);
                if( ret == 0 ) {
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw12), mLuminance.getListItemList()) ) {
                        msw12 = mMemorySwitchEngine.parseByteToMemorySwitch(msw12, (byte) LUMINANCE_100);
                    }
                } else {
                    return ret;
                }
            }
            // A rejected cursor value falls back to ENABLE, the same value setDefault uses.
            if( mCursor.isEnable() ) {
                ret = mMemorySwitchEngine.getMemorySwitch(0xdc, msw14, epsonIo);
                if( ret == 0 ) {
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw14), mCursor.getListItemList()) ) {
                        msw14 = mMemorySwitchEngine.parseByteToMemorySwitch(msw14, (byte) ENABLE);
                    }
                } else {
                    return ret;
                }
            }
        }

        // With FLAG_SET_CURRENT_USER both sides take the loaded values. Otherwise only the current
        // side changes, so changeSettingData compares the user's pending choices with fresh device
        // values.
        if( FLAG_SET_CURRENT_USER == flag ) {
            setBackLight(mMemorySwitchEngine.parseMemorySwitchToShort(msw9));
            setCodePage(mMemorySwitchEngine.parseMemorySwitchToShort(msw10));
            setInternationalCharaSet(mMemorySwitchEngine.parseMemorySwitchToShort(msw11));
            setLuminance(mMemorySwitchEngine.parseMemorySwitchToShort(msw12));
            setCursor(mMemorySwitchEngine.parseMemorySwitchToShort(msw14));
        } else {
            mBackLight.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw9));
            mCodePage.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw10));
            mInternationalCharaSet.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw11));
            mLuminance.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw12));
            mCursor.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw14));
        }

        return ret;
    }

    /**
     * Loads the same settings from the Setting/DM JSON node. It returns 0 on success, when DMD is
     * active, when disabled, when the CustomerDisplay spec key is absent, or when a JSON key is
     * missing. It returns 1 when the data or the DM node is missing, and 11 when a required MSW
     * string is empty.
     */
    public int getCustomerDisplaySettingData(JSONData jsonData, int flag) {

        // DMD対応モデルの場合は以後の処理は行わない
        if( mIsEnableDMDUtility )
        {
            return 0;
        }

        if( !super.isEnable() ) {
            return 0;
        }

        // The target flips to the customer display before the null check, so even a call with null
        // data routes later commands to getDisplaySettingCommand.
        setSettingTargetCustomerDisplay(true);
        if( null == jsonData) {
            return 1;
        }

        if( !jsonData.isEnableKey("PrinterSpec/Device/CustomerDisplay")) {
            return 0;
        }

        // The format name must be captured here, because getDisplaySettingCommand passes it to the
        // display engine.
        mFormatName = TMiUtil.getFormatName(jsonData);
        mRevision = TMiUtil.getRevision(jsonData);

        int ret = 0;
        ArrayList<String> list = new ArrayList<String>();
        list.add("Setting");
        list.add(KEY_NODE_DM);
        JSONObject obj = jsonData.getJSONObj(list);
        if( null == obj ) {
            return 1;
        }

        JSONObject child;
        MSWSettings msw9;
        MSWSettings msw10;
        MSWSettings msw11;
        MSWSettings msw12;
        MSWSettings msw14;

        try {
            // Reparsing the text gives a separate object, so reads from child never touch the tree
            // held by jsonData.
            child = new JSONObject(obj.toString());

            mMemorySwitchEngine = new MemorySwitchEngineLibBased();
            msw9 = new MSWSettings(MEMORY_SWITCH_9);
            msw10 = new MSWSettings(MEMORY_SWITCH_10);
            msw11 = new MSWSettings(MEMORY_SWITCH_11);
            msw12 = new MSWSettings(MEMORY_SWITCH_12);
            msw14 = new MSWSettings(MEMORY_SWITCH_14);

            // Starting values are all 0 except luminance, which is LUMINANCE_100 (4). Unlike the
            // EpsonIo load, the cursor starts at CURSOR_DISABLE.
            msw9 = mMemorySwitchEngine.parseByteToMemorySwitch(msw9, (byte) BACK_LIGHIT_OFF_0);
            msw10 = mMemorySwitchEngine.parseByteToMemorySwitch(msw10, (byte) CODE_PAGE_PC437);
            msw11 = mMemorySwitchEngine.parseByteToMemorySwitch(msw11, (byte) INTERNATIONAL_CHARA_SET_USA);
            msw12 = mMemorySwitchEngine.parseByteToMemorySwitch(msw12, (byte) LUMINANCE_100);
            msw14 = mMemorySwitchEngine.parseByteToMemorySwitch(msw14, (byte) CURSOR_DISABLE);

            // setListItem runs before decisionDisplayConnection, and both run before validation,
            // so the lists and the connection state are settled before any value is checked.
            setListItem(mModelName);
            decisionDisplayConnection(flag);
            if( DISPLAY_CONNECTION_ENABLE == getDisplayConnection().getCurrentPrinterInfo() ) {
                if( mBackLight.isEnable() ) {
                    // JSONObject.get throws on a missing key, which is caught below. An empty
                    // string instead returns 11 before any item changes.
                    if (child.get(KEY_MSW9).equals("")) {
                        return 11;
                    }
                    // The string is parsed into the switch, converted back to a number for the
                    // list check, and replaced with DEFAULT_MSW9 when the number is outside 0 to
                    // 120.
                    msw9 = mMemorySwitchEngine.parseStringToMemorySwitch(msw9, (String) child.get(KEY_MSW9));
                    if (!isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw9), mBackLight.getListItemList())) {
                        msw9 = mMemorySwitchEngine.parseStringToMemorySwitch(msw9, DEFAULT_MSW9);
                    }
                }
                if( mCodePage.isEnable() ) {
                    if (child.get(KEY_MSW10).equals("")) {
                        return 11;
                    }
                    msw10 = mMemorySwitchEngine.parseStringToMemorySwitch(msw10, (String) child.get(KEY_MSW10));
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw10), mCodePage.getListItemList()) ) {
                        msw10 = mMemorySwitchEngine.parseStringToMemorySwitch(msw10, DEFAULT_MSW10);
                    }
                }
                if( mInternationalCharaSet.isEnable() ) {
                    if (child.get(KEY_MSW11).equals("")) {
                        return 11;
                    }
                    msw11 = mMemorySwitchEngine.parseStringToMemorySwitch(msw11, (String) child.get(KEY_MSW11));
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw11), mInternationalCharaSet.getListItemList()) ) {
                        msw11 = mMemorySwitchEngine.parseStringToMemorySwitch(msw11, DEFAULT_MSW11);
                    }
                }
                // With a DM connection the Brightness string is used instead of MSW12, and a
                // nonzero result from the conversion, such as 1 for a missing node, is returned as
                // is.
                if( mLuminance.isEnable() ) {
                    if( mIsDMConnection ) {
                        ret = convertBrightnessToMemorySwitch12(jsonData, msw12);
                        if( 0 != ret ) {
                            return ret;
                        }
                    } else {
                        if (child.get(KEY_MSW12).equals("")) {
                            return 11;
                        }
                        msw12 = mMemorySwitchEngine.parseStringToMemorySwitch(msw12, (String) child.get(KEY_MSW12));
                    }
                    // Both luminance sources go through the same list check, so a value outside 1
                    // to 4 becomes DEFAULT_MSW12.
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw12), mLuminance.getListItemList()) ) {
                        msw12 = mMemorySwitchEngine.parseStringToMemorySwitch(msw12, DEFAULT_MSW12);
                    }
                }
                if( mCursor.isEnable() ) {
                    if (child.get(KEY_MSW14).equals("")) {
                        return 11;
                    }
                    msw14 = mMemorySwitchEngine.parseStringToMemorySwitch(msw14, (String) child.get(KEY_MSW14));
                    if( !isContainPrinterSetting(mMemorySwitchEngine.parseMemorySwitchToShort(msw14), mCursor.getListItemList()) ) {
                        msw14 = mMemorySwitchEngine.parseStringToMemorySwitch(msw14, DEFAULT_MSW14);
                    }
                }
            }

            // Serial values are read even when the display connection is disabled, and each one
            // falls back to its default when disabled or not in its list. For example, a Baudrate
            // of "14400" is not listed and stays "9600".
            String baudrate = BAUDRATE_9600;
            if( mBaudrate.isEnable() ) {
                if( isContainPrinterSettingString((String)child.get(KEY_BAUDRATE), mBaudrate.getListItemList()) )
                {
                    baudrate = (String)child.get(KEY_BAUDRATE);
                }
            }
            String dataBit = DATA_BIT_8;
            if( mDataBit.isEnable() ) {
                if( isContainPrinterSettingString((String)child.get(KEY_DATA_BIT), mDataBit.getListItemList()) )
                {
                    dataBit = (String)child.get(KEY_DATA_BIT);
                }
            }
            String parity = PARITY_NONE;
            if( mParity.isEnable() ) {
                if( isContainPrinterSettingString((String)child.get(KEY_PARITY), mParity.getListItemList()) )
                {
                    parity = (String)child.get(KEY_PARITY);
                }
            }

            // Every update happens here at the end, so an early return or exception above leaves
            // all items unchanged.
            if( FLAG_SET_CURRENT_USER == flag ) {
                setBackLight(mMemorySwitchEngine.parseMemorySwitchToShort(msw9));
                setCodePage(mMemorySwitchEngine.parseMemorySwitchToShort(msw10));
                setInternationalCharaSet(mMemorySwitchEngine.parseMemorySwitchToShort(msw11));
                setLuminance(mMemorySwitchEngine.parseMemorySwitchToShort(msw12));
                setCursor(mMemorySwitchEngine.parseMemorySwitchToShort(msw14));
                setBaudrate(baudrate);
                setDataBit(dataBit);
                setParity(parity);
            } else {
                mBackLight.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw9));
                mCodePage.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw10));
                mInternationalCharaSet.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw11));
                mLuminance.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw12));
                mCursor.setCurrentPrinterInfo(mMemorySwitchEngine.parseMemorySwitchToShort(msw14));
                mBaudrate.setCurrentJSONPrinterInfo(baudrate);
                mDataBit.setCurrentJSONPrinterInfo(dataBit);
                mParity.setCurrentJSONPrinterInfo(parity);
            }

        } catch (JSONException e) {
            return ret;
        }

        return ret;
    }

    /**
     * Applies only to a full load of an enabled item. A non-empty model name enables the
     * connection, and a DM connection enables it even when the name is empty.
     */
    private void decisionDisplayConnection(int flag) {
        if( mDisplayConnection.isEnable() && FLAG_SET_CURRENT_USER == flag ) {
            // ＤＭは常に表示接続が有効
            if (null != mModelName && !mModelName.equals("")) {
                setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
            } else {
                setDisplayConnection(DISPLAY_CONNECTION_DISABLE);
            }
            if( mIsDMConnection ) {
                setDisplayConnection(DISPLAY_CONNECTION_ENABLE);
            }
        }
    }

    /**
     * Reads Brightness from the Setting/DM node again and writes the matching MSW12 string into
     * msw12 through the shared engine. It returns 1 when the node is missing, and a missing
     * Brightness key throws JSONException to the caller. For example, "60" becomes MSW12_60, while
     * "80" keeps MSW12_100.
     */
    private int convertBrightnessToMemorySwitch12( JSONData jsonData, MSWSettings msw12 ) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Setting");
        list.add(KEY_NODE_DM);
        JSONObject obj = jsonData.getJSONObj(list);
        if(null == obj ) {
            return 1;
        }
        JSONObject child = new JSONObject(obj.toString());

        String value = MSW12_100;
        switch( (String) child.get(KEY_BRIGHTNESS) )
        {
            case JSON_BRIGHTNESS_20:
                value = MSW12_20;
                break;
            case JSON_BRIGHTNESS_40:
                value = MSW12_40;
                break;
            case JSON_BRIGHTNESS_60:
                value = MSW12_60;
                break;
            // JSON_BRIGHTNESS_100
            default:
                break;
        }

        mMemorySwitchEngine.parseStringToMemorySwitch(msw12, value);
        return 0;
    }

    /**
     * Builds the allowed list item lists for every enabled item. modelName must be non-null
     * because equals is called on it.
     */
    private void setListItem(String modelName) {

        int[] codePageList;
        int[] internationalCharaSetList;
        // D110は個別処理
        if( modelName.equals("EPSON DM-D30") )
        {
            codePageList = CODE_PAGE_LIST;
            internationalCharaSetList = INTERNATIONAL_CHARA_SET_LIST;
        }
        else
        {
            // Every other model loses the back light item and gets the reduced code page and
            // character set lists. The back light item stays disabled until setEnableData runs
            // again.
            mBackLight.setEnable(false);
            codePageList = CODE_PAGE_LIST_D110;
            internationalCharaSetList = INTERNATIONAL_CHARA_SET_LIST_D110;
        }

        // These items stay disabled until setEnableData re-enables them, so a later load with the
        // flag set does not bring them back on its own.
        if( !mIsEnableBaudrateSetting )
        {
            mBaudrate.setEnable(false);
            mDataBit.setEnable(false);
            mParity.setEnable(false);
        }

        ArrayList<ListItem> listItemList;
        ListItem listItem;

        // Lists are rebuilt only for enabled items. A disabled item keeps whatever list it had,
        // which is never searched because each check sits behind isEnable.
        if( mBackLight.isEnable() ) {
            listItemList = new ArrayList<ListItem>(); //リストアイテムのリスト

            for( int cnt = 0; cnt <= BACK_LIGHIT_MAX; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(cnt);
                listItemList.add(listItem);
            }

            mBackLight.setListItemList(listItemList);
        }

        if( mCodePage.isEnable() ) {
            listItemList = new ArrayList<ListItem>(); //リストアイテムのリスト

            for( int cnt = 0; cnt <= codePageList.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(codePageList[cnt]);
                listItemList.add(listItem);
            }

            mCodePage.setListItemList(listItemList);
        }

        if( mInternationalCharaSet.isEnable() ) {
            listItemList = new ArrayList<ListItem>(); //リストアイテムのリスト

            for( int cnt = 0; cnt <= internationalCharaSetList.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(internationalCharaSetList[cnt]);
                listItemList.add(listItem);
            }

            mInternationalCharaSet.setListItemList(listItemList);
        }

        // Each luminance item carries both its printer number and its JSON string, which lets the
        // item relate the two forms.
        if( mLuminance.isEnable() ) {
            listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト

            for( int cnt = 0; cnt <= LUMINANCE_LIST.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(LUMINANCE_LIST[cnt]);
                listItem.setJsonSettingValue(JSON_BRIGHTNESS_LIST[cnt]);
                listItemList.add(listItem);
            }

            mLuminance.setListItemList(listItemList);
        }

        if( mCursor.isEnable() ) {
            listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト

            for( int cnt = 0; cnt <= CURSOR_LIST.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(CURSOR_LIST[cnt]);
                listItemList.add(listItem);
            }

            mCursor.setListItemList(listItemList);
        }

        // Serial list items carry only JSON strings and no printer value, which is why they are
        // checked with isContainPrinterSettingString.
        if( mBaudrate.isEnable() ) {
            listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト

            for( int cnt = 0; cnt <= BAUDRATE_LIST.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setJsonSettingValue(BAUDRATE_LIST[cnt]);
                listItemList.add(listItem);
            }

            mBaudrate.setListItemList(listItemList);
        }

        if( mDataBit.isEnable() ) {
            listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト

            for( int cnt = 0; cnt <= DATA_BIT_LIST.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setJsonSettingValue(DATA_BIT_LIST[cnt]);
                listItemList.add(listItem);
            }

            mDataBit.setListItemList(listItemList);
        }

        if( mParity.isEnable() ) {
            listItemList = new ArrayList<ListItem>();	//リストアイテムのリスト

            for( int cnt = 0; cnt <= PARITY_LIST.length-1; cnt++ ) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setJsonSettingValue(PARITY_LIST[cnt]);
                listItemList.add(listItem);
            }

            mParity.setListItemList(listItemList);
        }
    }

    /**
     * Linear search by printer value. An empty list returns false, so the caller replaces the
     * value with its default. The list must already have been built by setListItem.
     */
    private boolean isContainPrinterSetting(int printerValue, ArrayList<ListItem> listItemList) {
        boolean ret = false;
        for(int cnt = 0; cnt < listItemList.size(); cnt++) {
            if(printerValue == listItemList.get(cnt).getPrinterSettingValue()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * String form of the search. printerValue must be non-null because equals is called on it. The
     * value is matched against each item's JSON setting value.
     */
    private boolean isContainPrinterSettingString(String printerValue, ArrayList<ListItem> listItemList) {
        boolean ret = false;
        for(int cnt = 0; cnt < listItemList.size(); cnt++) {
            if(printerValue.equals(listItemList.get(cnt).getJsonSettingValue())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns true at the first enabled item whose current and user-selected values differ.
     * Memory-switch items count only while the display connection is enabled, serial items only
     * when the customer display is the target, and the display connection item is never compared.
     */
    public boolean changeSettingData() {
        // 表示接続が有効時のみ判定
        if( DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo() ) {
            if( mBackLight.isEnable() && (mBackLight.getCurrentPrinterInfo() != mBackLight.getUserSelectedPrinterInfo()) ) {
                return true;
            }
            if( mCodePage.isEnable() && (mCodePage.getCurrentPrinterInfo() != mCodePage.getUserSelectedPrinterInfo()) ) {
                return true;
            }
            if( mInternationalCharaSet.isEnable() && (mInternationalCharaSet.getCurrentPrinterInfo() != mInternationalCharaSet.getUserSelectedPrinterInfo()) ) {
                return true;
            }
            if( mLuminance.isEnable() && (mLuminance.getCurrentPrinterInfo() != mLuminance.getUserSelectedPrinterInfo()) ) {
                return true;
            }
            if( mCursor.isEnable() && (mCursor.getCurrentPrinterInfo() != mCursor.getUserSelectedPrinterInfo()) ) {
                return true;
            }
        }
        // 設定対象が表示器の場合は、表示接続が無効でも以下のアイテムを判定
        if( mIsSettingTargetCustomerDisplay ) {
            if( mBaudrate.isEnable() && !mBaudrate.getCurrentJSONPrinterInfo().equals(mBaudrate.getUserSelectedJSONPrinterInfo()) ) {
                return true;
            }
            if( mDataBit.isEnable() && !mDataBit.getCurrentJSONPrinterInfo().equals(mDataBit.getUserSelectedJSONPrinterInfo()) ) {
                return true;
            }
            if( mParity.isEnable() && !mParity.getCurrentJSONPrinterInfo().equals(mParity.getUserSelectedJSONPrinterInfo()) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every current value into both sides, so changeSettingData returns false right after
     * this call.
     */
    public void changeUserSelectedPrinterInfo() {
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

    /**
     * Builds printer memory-switch commands from the user-selected values of enabled items,
     * calling the engine with 0xdd and commandList for each. It stops at the first nonzero result
     * and returns it. The cast keeps the low 8 bits, so code page 254 is passed as -2 with the
     * same bit pattern. Unlike the JSON output, this method does not check the display connection.
     */
    private int getPrinterSettingDataCommand(ArrayList<Byte> commandList) {

        if (!super.isEnable()) {
            return 0;
        }
        int ret = 0;
        MemorySwitchEngineLibBased mswEngine = new MemorySwitchEngineLibBased();
        MSWSettings msw9 = new MSWSettings(MEMORY_SWITCH_9);
        MSWSettings msw10 = new MSWSettings(MEMORY_SWITCH_10);
        MSWSettings msw11 = new MSWSettings(MEMORY_SWITCH_11);
        MSWSettings msw12 = new MSWSettings(MEMORY_SWITCH_12);
        MSWSettings msw14 = new MSWSettings(MEMORY_SWITCH_14);

        if( mBackLight.isEnable() ) {
            msw9 = mswEngine.parseByteToMemorySwitch(msw9, (byte) mBackLight.getUserSelectedPrinterInfo());
            ret = mswEngine.setMemorySwitch(0xdd, msw9, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mCodePage.isEnable() ) {
            msw10 = mswEngine.parseByteToMemorySwitch(msw10, (byte) mCodePage.getUserSelectedPrinterInfo());
            ret = mswEngine.setMemorySwitch(0xdd, msw10, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mInternationalCharaSet.isEnable() ) {
            msw11 = mswEngine.parseByteToMemorySwitch(msw11, (byte) mInternationalCharaSet.getUserSelectedPrinterInfo());
            ret = mswEngine.setMemorySwitch(0xdd, msw11, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mLuminance.isEnable() ) {
            msw12 = mswEngine.parseByteToMemorySwitch(msw12, (byte) mLuminance.getUserSelectedPrinterInfo());
            ret = mswEngine.setMemorySwitch(0xdd, msw12, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mCursor.isEnable() ) {
            msw14 = mswEngine.parseByteToMemorySwitch(msw14, (byte) mCursor.getUserSelectedPrinterInfo());
            ret = mswEngine.setMemorySwitch(0xdd, msw14, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }

        return ret;
    }

    /**
     * Same order and early return as the printer path. Each switch is handed to
     * CustomerDisplaySettingEngine, which is built with the format name captured by the JSON load.
     */
    private int getDisplaySettingCommand(ArrayList<Byte> commandList) {

        if (!super.isEnable()) {
            return 0;
        }
        int ret = 0;
        MemorySwitchEngineLibBased mswEngine = new MemorySwitchEngineLibBased();
        CustomerDisplaySettingEngine engine =
                new CustomerDisplaySettingEngine(null, 0, mFormatName);
        MSWSettings msw9 = new MSWSettings(MEMORY_SWITCH_9);
        MSWSettings msw10 = new MSWSettings(MEMORY_SWITCH_10);
        MSWSettings msw11 = new MSWSettings(MEMORY_SWITCH_11);
        MSWSettings msw12 = new MSWSettings(MEMORY_SWITCH_12);
        MSWSettings msw14 = new MSWSettings(MEMORY_SWITCH_14);

        if( mBackLight.isEnable() ) {
            msw9 = mswEngine.parseByteToMemorySwitch(msw9, (byte) mBackLight.getUserSelectedPrinterInfo());
            ret = engine.createMSWSettingCommand(msw9, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mCodePage.isEnable() ) {
            msw10 = mswEngine.parseByteToMemorySwitch(msw10, (byte) mCodePage.getUserSelectedPrinterInfo());
            ret = engine.createMSWSettingCommand(msw10, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mInternationalCharaSet.isEnable() ) {
            msw11 = mswEngine.parseByteToMemorySwitch(msw11, (byte) mInternationalCharaSet.getUserSelectedPrinterInfo());
            ret = engine.createMSWSettingCommand(msw11, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mLuminance.isEnable() ) {
            msw12 = mswEngine.parseByteToMemorySwitch(msw12, (byte) mLuminance.getUserSelectedPrinterInfo());
            ret = engine.createMSWSettingCommand(msw12, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }
        if( mCursor.isEnable() ) {
            msw14 = mswEngine.parseByteToMemorySwitch(msw14, (byte) mCursor.getUserSelectedPrinterInfo());
            ret = engine.createMSWSettingCommand(msw14, commandList);
            if( ret != 0 ) {
                return ret;
            }
        }

        return ret;
    }

    /**
     * Writes luminance into the DM object. The MSW12 string is added only without a DM connection,
     * while the Brightness string is added whenever luminance is enabled, so DM-connected output
     * has Brightness alone.
     */
    private void setBrightnessJSONSetting( MemorySwitchEngineLibBased mswEngine, JSONObject child ) throws JSONException {

        MSWSettings msw12 = new MSWSettings(MEMORY_SWITCH_12);

        if( mLuminance.isEnable() ) {
            if( !mIsDMConnection ) {
                child.put(KEY_MSW12,
                        mswEngine.parseMemorySwitchToString(
                                (mswEngine.parseByteToMemorySwitch(msw12, (byte)mLuminance.getUserSelectedPrinterInfo()))));
            }
            child.put(KEY_BRIGHTNESS, mLuminance.getUserSelectedJSONPrinterInfo());
        }
    }

    /**
     * Builds a setting object holding a DM node with the user-selected values of enabled items. It
     * returns null when the menu is disabled or a JSONException occurs. When nothing qualifies, it
     * returns an empty object without the DM key, as with a disabled display connection and
     * disabled serial items.
     */
    private JSONObject getCustomerDisplayJSONSettingData() {

        if (!super.isEnable()) {
            return null;
        }

        MemorySwitchEngineLibBased mswEngine = new MemorySwitchEngineLibBased();

        try {
            JSONObject setting = new JSONObject();
            JSONObject child = new JSONObject();

            MSWSettings msw9 = new MSWSettings(MEMORY_SWITCH_9);
            MSWSettings msw10 = new MSWSettings(MEMORY_SWITCH_10);
            MSWSettings msw11 = new MSWSettings(MEMORY_SWITCH_11);
            MSWSettings msw14 = new MSWSettings(MEMORY_SWITCH_14);

            // 表示接続が有効の場合
            if( DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo() ) {

                if( mBackLight.isEnable() ) {
                    child.put(KEY_MSW9,
                            mswEngine.parseMemorySwitchToString(
                                    mswEngine.parseByteToMemorySwitch(msw9, (byte)mBackLight.getUserSelectedPrinterInfo())));
                }

                if( mCodePage.isEnable() ) {
                    child.put(KEY_MSW10,
                            mswEngine.parseMemorySwitchToString(
                                    mswEngine.parseByteToMemorySwitch(msw10, (byte)mCodePage.getUserSelectedPrinterInfo())));
                }

                if( mInternationalCharaSet.isEnable() ) {
                    child.put(KEY_MSW11,
                            mswEngine.parseMemorySwitchToString(
                                    mswEngine.parseByteToMemorySwitch(msw11, (byte)mInternationalCharaSet.getUserSelectedPrinterInfo())));
                }

                setBrightnessJSONSetting(mswEngine, child);

                if( mCursor.isEnable() ) {
                    child.put(KEY_MSW14,
                            mswEngine.parseMemorySwitchToString(
                                    mswEngine.parseByteToMemorySwitch(msw14, (byte)mCursor.getUserSelectedPrinterInfo())));
                }
            }

            // Serial keys are written regardless of the display connection, matching how they are
            // read and compared.
            if( mBaudrate.isEnable() ) {
                child.put(KEY_BAUDRATE, mBaudrate.getUserSelectedJSONPrinterInfo());
            }
            if( mDataBit.isEnable() ) {
                child.put(KEY_DATA_BIT, mDataBit.getUserSelectedJSONPrinterInfo());
            }
            if( mParity.isEnable() ) {
                child.put(KEY_PARITY, mParity.getUserSelectedJSONPrinterInfo());
            }

            if( 0 != child.length() ) {
                setting.put(KEY_NODE_DM, child);
            }

            return setting;
        } catch (JSONException e) {
            // JSONデータ作成エラー
            return null;
        }
    }

    /**
     * Stores the display model name and derives the DMD, baud rate and DM connection flags from
     * the printer JSON. A successful DMD lookup returns early with baud rate setting off.
     * Otherwise the Setting/DM node decides the baud rate flag. A missing node at either step is
     * swallowed, and with null data the name ends up "" and the flag false.
     */
    public void setCustomerDisplayInfo( Context context, String modelName, JSONObject data ) {

        String dmModelName = "";
        mIsEnableDMDUtility = false;
        mIsSupportPrinterDMDUtility = false;
        boolean isEnableBaudrateSetting = false;

        if( null != data ) {
            try {

                // Each step throws JSONException when a node is missing, which sends control to
                // the catch and on to the Setting/DM checks with the model name still "".
                dmModelName = (String) ((JSONObject) data.get("PrinterSpec"))
                        .getJSONObject("Device")
                        .get("CustomerDisplay");

                // DMD対応状況の確認
                DMDModelInfo dmddata = new DMDModelInfo();
                // DMD対応モデルの場合
                if( dmddata.load(context, dmModelName) )
                {
                    mIsEnableDMDUtility = true;

                    // One-element array used as an out parameter. getString fills it with a JSON
                    // path, which is then looked up in the printer data and compared with
                    // "Support".
                    String[] strValue = new String[] {""};
                    dmddata.getString("DM/Printer/RTCSupport", strValue, null);

                    JSONData jsondata = new JSONData();
                    jsondata.setJSONObj( data );

                    // プリンターのRTCサポート有無を確認
                    if(jsondata.getJSONValue(strValue[0]).compareTo("Support") == 0)
                    {
                        mIsSupportPrinterDMDUtility = true;
                    }

                    setModelName(dmModelName);
                    setEnableBaudrateSetting(isEnableBaudrateSetting);
                    return;
                }
            } catch (JSONException e) {
                // 何もしない
            }

            try {
                // Having a Baudrate key is enough to enable all three serial items. Its value is
                // checked later during the JSON load.
                JSONObject secondNodeObjChild = ((JSONObject) data.get("Setting")).getJSONObject(KEY_NODE_DM);
                isEnableBaudrateSetting = secondNodeObjChild.has(KEY_BAUDRATE);
                // Compares the printer model argument, not the display name read above. For other
                // models mIsDMConnection keeps its earlier value.
                if ("TM-H6000V".equals(modelName)) {
                    mIsDMConnection = isDMConnectionSettings(data);
                }
            } catch (JSONException e) {
                // 何もしない
            }
        }
        setModelName(dmModelName);
        setEnableBaudrateSetting(isEnableBaudrateSetting);
    }

    /**
     * Missing Setting or CustomerDisplay nodes throw to the caller. Calling equals on the constant
     * means a non-string or different value gives false.
     */
    private boolean isDMConnectionSettings(JSONObject data) throws JSONException {
        JSONObject settingNodeObj =((JSONObject) data.get("Setting"));
        JSONObject firstNodeObjChild = settingNodeObj.getJSONObject(KEY_NODE_CUSTOMER_DISPLAY);
        Object connection = firstNodeObjChild.get(KEY_DM_CONNECTION);
        return DM_CONNECTION_CONNECTED.equals(connection);
    }

    /**
     * Printer commands are produced only after an EpsonIo load. After a JSON load this returns 0
     * and adds nothing.
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> commandList) {
        if( !isSettingTargetCustomerDisplay() ) {
            return getPrinterSettingDataCommand(commandList);
        }
        return 0;
    }

    /**
     * getDisplaySettingCommand is reached only after a JSON load.
     */
    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandList) {
        // 表示器接続が無効の場合は、コマンド生成しない
        if( isSettingTargetCustomerDisplay() && DISPLAY_CONNECTION_ENABLE == mDisplayConnection.getCurrentPrinterInfo()) {
            return getDisplaySettingCommand(commandList);
        }
        return 0;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        // The application context must be a TMUtilityApplication, which supplies both the EpsonIo
        // object and the store holding the JSON data.
        EpsonIo epsonIo = ((TMUtilityApplication) context.getApplicationContext())
                .getIoObj();
        PrinterSettingStore store =
                ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore();

        int ret = 0;
        // The flag left by the previous load picks the source. It starts false, so the first
        // refresh reads over EpsonIo unless the JSON overload has already run. The JSON refresh
        // passes FLAG_SET_CURRENT, so the user's pending selections are kept.
        if( !isSettingTargetCustomerDisplay() ) {
            ret = getCustomerDisplaySettingData(epsonIo, FLAG_SET_CURRENT, context);
        } else {
            ret = getCustomerDisplaySettingData(store.getJsonData(), FLAG_SET_CURRENT);
        }

        return ret;
    }

    /**
     * JSON output exists only after a JSON load. After an EpsonIo load callers receive null.
     */
    @Override
    public JSONObject createJSONSettingData() {

        if( isSettingTargetCustomerDisplay() ) {
            return getCustomerDisplayJSONSettingData();
        }

        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject obj) {
    }

    /**
     * Returns the inverse of changeSettingData, so the same enable and target rules decide the
     * result.
     */
    @Override
    public boolean isSameUserSelectedSettings() {

        if( changeSettingData() ) {
            return false;
        }
        return true;
    }

    /**
     * Maps the byte returned by getByBit5 to a display connection value. '0' and any unexpected
     * byte give DISABLE, and only '1' gives ENABLE.
     */
    private int convertSpinnerPosition(byte position) {
        switch (position) {
            case MEMORY_SWITCH_BIT_OFF:
                return DISPLAY_CONNECTION_DISABLE;
            case MEMORY_SWITCH_BIT_ON:
                return DISPLAY_CONNECTION_ENABLE;
            default:
                return DISPLAY_CONNECTION_DISABLE;
        }
    }
}
