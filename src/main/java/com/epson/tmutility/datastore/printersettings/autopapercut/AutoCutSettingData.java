/*
 * Holds the automatic paper cut mode and its top logo, bottom logo and logo extension options as
 * SettingItem values, each with a current printer value and a user-selected value. setEnableData
 * decides which cut modes are offered from printer-dependent info. getSettingsData then fills the
 * items from a JSON settings document, when that document has a CutAfterPaperset value, or else by
 * querying the printer through the engine classes. The change and check methods compare values to
 * find edits, updateJSONSettingData writes the user's choices back into a JSON object, and
 * getAutoCutSettingDataCommand builds the cut-mode command. A non-zero logo key code makes the
 * items show kAutoCutEnableLogo instead of plain enable.
 */
package com.epson.tmutility.datastore.printersettings.autopapercut;

import android.content.Context;

import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.AutoCutSetEngine;
import com.epson.tmutility.engine.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.library.json.setting.JSONKeyAutoCut;
import com.epson.tmutility.library.json.setting.JSONKeyLogo;
import com.epson.tmutility.library.tmutilitylib.LogoExtraSetting;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited enable flag gates reading: getSettingsData returns 0 without touching any item
 * while it is off, and setEnableData is what sets it.
 */
public class AutoCutSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    /**
     * Cut modes, also used as the ListItem values in usCloseToAutoCut's list. Only 0 and 1 are
     * ever sent to the printer, since getAutoCutSettingDataCommand maps the logo mode to 1, and
     * convertCutAfterPapersetString writes both non-zero modes as "Valid".
     */
    public static final int kAutoCutDisable = 0;
    public static final int kAutoCutEnable = 1;
    public static final int kAutoCutEnableLogo = 2;

    // トップロゴ拡張設定のフラグ
    public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_FEED_TO_CUT = 1; // 0x00000001
    public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_POWER_ON = 2;    // 0x00000002
    public static final int USE_AUTOCUT_TOP_LOGO_EXTRA_COVER_CLOSE = 4; // 0x00000004

    // 定数にログ印字位置を設定するキーの値を定義
    public static final int TMUTL_LOGOPOSITION_LEFT  = 0;
    public static final int TMUTL_LOGOPOSITION_CENTER  = 1;
    public static final int TMUTL_LOGOPOSITION_RIGHT  = 2;

    // ロゴ拡張設定の無効／有効
    public static final int TMUTL_LOGOEXTTS_FALSE = 0;  // 0x00000000
    public static final int TMUTL_LOGOEXTTS_TRUE  = 1;  // 0x00000001

    // 定数にカバーをオープン後の完全カット動作の設定を定義
    public static final int TMUTL_COVERCLOSE_PAPER_NOTCUT = 0;
    public static final int TMUTL_COVERCLOSE_PAPER_AUTOCUT = 1;

    /**
     * Used only by setEnableDataSpecial, which disables the whole entity for this printer id.
     */
    public static final int DEVICEID_P60II_PEELER = 0x91;
    public static final int DEVICEID_P60_PEELER = 0x69;

    /**
     * Flags for getSettingsData. FLAG_SET_CURRENT_USER (1) makes the read paths call reset on each
     * item. Any other value, FLAG_SET_CURRENT (2) included, makes them call only
     * setCurrentPrinterInfo.
     */
    public static final int FLAG_SET_CURRENT_USER = 0x01;
    public static final int FLAG_SET_CURRENT = 0x01 << 1;

    // Constants used for the JSON setting data
    private static final String LOGOPOSITION_LEFT = "Left";
    private static final String LOGOPOSITION_CENTER = "Center";
    private static final String LOGOPOSITION_RIGHT = "Right";
    /**
     * Keys used by updateJSONSettingData when writing. Reading goes through JSONKeyAutoCut and
     * JSONKeyLogo instead.
     */
    private static final String KEY_NODE_AUTOCUT = "AutoCut";
    private static final String KEY_AUTOCUT_CUT_AFTER_PAPERSET= "CutAfterPaperset";
    private static final String KEY_NODE_LOGO = "Logo";
    private static final String KEY_NODE_TOP = "Top";
    private static final String KEY_NODE_BOTTOM = "Bottom";
    private static final String KEY_NODE_EXTEND = "Extend";
    private static final String KEY_BOTTOM_KEYCODE= "BottomLogoKeycode";
    private static final String KEY_TOP_KEYCODE= "TopLogoKeycode";
    private static final String KEY_TOP_JUSTIFICATION = "Justification";
    /**
     * Same text as the top key; the two are kept apart because they are put into separate Top and
     * Bottom objects.
     */
    private static final String KEY_BOTTOM_JUSTIFICATION = "Justification";
    private static final String KEY_EXTEND_COVER_CLOSE = "CoverClose";
    private static final String KEY_EXTEND_POWER_ON = "Poweron";
    private static final String KEY_EXTEND_AUTO_CUT_FEED = "AutoCutFeed";
    /**
     * A zero key code means no logo. Every test of whether a logo is set compares against this
     * value.
     */
    private static final int LOGO_KEYCODE_NOTHING = 0x0;
    /**
     * Written as the key code when no logo is set, and compared against the built key strings to
     * decide whether justification, Extend and AutoCut are written.
     */
    private static final String LOGOSETTING_NOTHING = "";

    // 各項目について、MenuItemを生成
    SettingItem usCloseToAutoCut = new SettingItem();

    /**
     * The two key code bytes of the top logo; updateJSONSettingData turns each into one character
     * and joins them into a two-character string.
     */
    SettingItem byTopLogoKcOne = new SettingItem();

    SettingItem byTopLogoKcTwo = new SettingItem();

    /**
     * Holds one of the TMUTL_LOGOPOSITION_* values; convertLogoPositionString turns it into the
     * JSON text.
     */
    SettingItem nTopLogoPosition = new SettingItem();

    /**
     * Read from the printer or JSON and reset by changeUserSelectedPrinterInfo, but no change
     * check compares it and updateJSONSettingData does not write it.
     */
    SettingItem byTopLogoDeleteLines = new SettingItem();

    SettingItem byBottomLogoKcOne = new SettingItem();

    SettingItem byBottomLogoKcTwo = new SettingItem();

    SettingItem nBottomLogoPosition = new SettingItem();

    /**
     * The next three items hold TMUTL_LOGOEXTTS_* values and are compared by
     * changeSettinglogoExtra and written under Extend.
     */
    SettingItem bCoverClose = new SettingItem();

    SettingItem bPowerOn = new SettingItem();

    SettingItem bFeedToCut = new SettingItem();

    /**
     * These two items are read and defaulted, but no change check compares them,
     * updateJSONSettingData does not write them, and changeUserSelectedPrinterInfo does not reset
     * them.
     */
    SettingItem bBufferClear = new SettingItem();

    SettingItem bFeedbyButton = new SettingItem();


    public AutoCutSettingData(){

        // デフォルト値で初期化
        setDefault();

    }

    /**
     * Resets every item to its default: cut disabled, no key codes, left positions, zero delete
     * lines, cover-close, feed-to-cut and buffer-clear on, power-on and feed-by-button off. Enable
     * flags and the cut-mode list are not touched here.
     */
    public void setDefault() {

        usCloseToAutoCut.reset(kAutoCutDisable);

        byTopLogoKcOne.reset(LOGO_KEYCODE_NOTHING);

        byTopLogoKcTwo.reset(LOGO_KEYCODE_NOTHING);

        nTopLogoPosition.reset(TMUTL_LOGOPOSITION_LEFT);

        byTopLogoDeleteLines.reset(0);

        byBottomLogoKcOne.reset(LOGO_KEYCODE_NOTHING);

        byBottomLogoKcTwo.reset(LOGO_KEYCODE_NOTHING);

        nBottomLogoPosition.reset(TMUTL_LOGOPOSITION_LEFT);

        bCoverClose.reset(TMUTL_LOGOEXTTS_TRUE);

        bPowerOn.reset(TMUTL_LOGOEXTTS_FALSE);

        bFeedToCut.reset(TMUTL_LOGOEXTTS_TRUE);

        bBufferClear.reset(TMUTL_LOGOEXTTS_TRUE);

        bFeedbyButton.reset(TMUTL_LOGOEXTTS_FALSE);
    }

    /**
     * Each accessor returns the live SettingItem, so callers change this entity's state directly
     * through it.
     */
    public SettingItem getUsCloseToAutoCut() {
        return  usCloseToAutoCut;
    }

    public SettingItem getByTopLogoKcOne() {
        return  byTopLogoKcOne;
    }

    public SettingItem getByTopLogoKcTwo() {
        return  byTopLogoKcTwo;
    }

    public SettingItem getnTopLogoPosition() {
        return  nTopLogoPosition;
    }

    public SettingItem getByTopLogoDeleteLines() {
        return  byTopLogoDeleteLines;
    }

    public SettingItem getByBottomLogoKcOne() {
        return  byBottomLogoKcOne;
    }

    public SettingItem getByBottomLogoKcTwo() {
        return  byBottomLogoKcTwo;
    }

    public SettingItem getnBottomLogoPosition() {
        return  nBottomLogoPosition;
    }

    public SettingItem getbCoverClose() {
        return  bCoverClose;
    }

    public SettingItem getbPowerOn() {
        return  bPowerOn;
    }

    public SettingItem getbFeedToCut() {
        return  bFeedToCut;
    }

    /**
     * Can only turn the entity off. For DEVICEID_P60II_PEELER it always disables. For other ids it
     * disables when isAutoCut is false and leaves the flag as it is when isAutoCut is true.
     */
    public void setEnableDataSpecial(int printerId, boolean isAutoCut){
        if (printerId == DEVICEID_P60II_PEELER) {
            super.setEnable(false);
        } else {
            if(isAutoCut != true) {
                super.setEnable(isAutoCut);
            }
        }
    }

    /**
     * A null argument leaves everything as it was. Modes are added in the fixed order disable,
     * enable, enable-with-logo, and only those the printer supports. For example, support for
     * disable and logo only gives the list [0, 2]. Whether value 2 is in this list later decides
     * whether the read paths fetch logo settings at all.
     */
    public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {

        if(printerDependentInfoData == null){
            return;
        }

        // The entity flag follows menu support; when it comes out false, the cut-mode list is not
        // rebuilt.
        super.setEnable(printerDependentInfoData.isMenuAutomaticPaperCut());

        // 自動カット機能は未サポートの場合は、処理しない
        if(super.isEnable() == false) {
            return;
        }

        usCloseToAutoCut.setEnable(printerDependentInfoData.isMenuAutomaticPaperCut());

        // オートカット プルダウン初期化
        ArrayList<ListItem> items = new ArrayList<ListItem>();

        // Inside each branch, setEnable receives the same true value that the condition just
        // tested.
        if(printerDependentInfoData.isAutomaticPaperCutModeDisable()) {
            ListItem item = new ListItem();
            item.setEnable(printerDependentInfoData.isAutomaticPaperCutModeDisable());
            item.setPrinterSettingValue(kAutoCutDisable);
            items.add(item);
        }

        if(printerDependentInfoData.isAutomaticPaperCutModeCoverClosed()) {
            ListItem item = new ListItem();
            item.setEnable(printerDependentInfoData.isAutomaticPaperCutModeCoverClosed());
            item.setPrinterSettingValue(kAutoCutEnable);
            items.add(item);
        }

        if(printerDependentInfoData.isAutomaticPaperCutModePrintLogo()) {
            ListItem item = new ListItem();
            item.setEnable(printerDependentInfoData.isAutomaticPaperCutModePrintLogo());
            item.setPrinterSettingValue(kAutoCutEnableLogo);
            items.add(item);
        }
        usCloseToAutoCut.setListItemList(items);

        // Only bFeedToCut gets its enable flag from printer info here; the other logo items keep
        // whatever flag they had.
        bFeedToCut.setEnable(printerDependentInfoData.isAutomaticPaperCutUpperSpaceReduction());

    }


    /**
     * The JSON path is taken only when jSettingData is non-null and holds a CutAfterPaperset
     * value. Otherwise the printer is queried, and non-zero engine codes from that path are
     * returned. FLAG is passed on unchanged to either path.
     */
    public int getSettingsData(JSONData jSettingData, int FLAG){
        int iRet = 0;

        // 全ての項目でEnableを満たさないなら、以降の処理をしない
        if(super.isEnable() == false) {
            return iRet;
        }

        // JSONを取得したかどうかで分岐
        if((jSettingData != null) && (jSettingData.getJSONValue2(JSONKeyAutoCut.CutAfterPaperset.getKey()) != null)){
            iRet = getSettingsDataJson(jSettingData, FLAG);
        }
        else{
            iRet = getSettingDataCommand(FLAG);
        }

        return iRet;
    }


    /**
     * Reads the cut mode, and reads logo values only when usCloseToAutoCut's list, as built by
     * setEnableData, contains kAutoCutEnableLogo. It always returns 0.
     */
    private int getSettingsDataJson(JSONData jSettingData, int FLAG) {
        // Stays at disable if the JSON lookup below yields null.
        int nOrignAutoCut = kAutoCutDisable;

        // ロゴをサポートしているかを確認する変数
        boolean isLogoSupported = false;

        {
            // Auto cut
            String value = jSettingData.getJSONValue2(JSONKeyAutoCut.CutAfterPaperset.getKey());
            if(value != null) {
                nOrignAutoCut = JSONKeyAutoCut.CutAfterPaperset.convert(value);
            } else {
                usCloseToAutoCut.setEnable(false);
            }
        }

        // Logo support is judged from the offered modes, not from the JSON content, so logo keys
        // present in JSON are ignored for a printer whose list lacks mode 2.
        for (ListItem listItem: usCloseToAutoCut.getListItemList()){
            if(listItem.getPrinterSettingValue() == kAutoCutEnableLogo){
                isLogoSupported = true;
                break;
            }
        }

        LogoSetting logoSettings = null;
        LogoSetting bottomLogoSettings = null;
        LogoExtraSetting logoExtraSettings = null;
        if(isLogoSupported) {
            // ロゴの初期化
            logoSettings = new LogoSetting();
            bottomLogoSettings = new LogoSetting();
            logoExtraSettings = new LogoExtraSetting();

            getLogoSettingsJson(jSettingData,logoSettings,bottomLogoSettings,logoExtraSettings);

            // Here reset is used for every item; the else branch below writes only the current
            // printer values.
            if(FLAG == FLAG_SET_CURRENT_USER) {
                usCloseToAutoCut.reset(nOrignAutoCut);

                byTopLogoKcOne.reset(logoSettings.getByKC1());

                byTopLogoKcTwo.reset(logoSettings.getByKC2());

                nTopLogoPosition.reset(logoSettings.getnPosition());

                byTopLogoDeleteLines.reset(logoSettings.getByDeleteLines());

                byBottomLogoKcOne.reset(bottomLogoSettings.getByKC1());

                byBottomLogoKcTwo.reset(bottomLogoSettings.getByKC2());

                nBottomLogoPosition.reset(bottomLogoSettings.getnPosition());

                bCoverClose.reset(logoExtraSettings.getmCoverClose());

                bPowerOn.reset(logoExtraSettings.getmPowerOn());

                bFeedToCut.reset(logoExtraSettings.getmFeedToCut());

                bBufferClear.reset(logoExtraSettings.getmBufferClear());

                bFeedbyButton.reset(logoExtraSettings.getmFeedByButton());

                // ロゴ関連の設定値が全て0でなければ、Enable Logoを選択にする
                if( (usCloseToAutoCut.getCurrentPrinterInfo() == kAutoCutEnable)
                        && (    (logoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (logoSettings.getByKC2() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC2() != LOGO_KEYCODE_NOTHING))){
                    // Example: a JSON mode of 1 with top key codes 65 and 66 stores mode 2. A mode
                    // of 0 stays 0 whatever the key codes are, so a disabled cut is never switched
                    // on here.
                    usCloseToAutoCut.reset(kAutoCutEnableLogo);
                }

            }

            else {
                // Only the current printer values are updated, leaving user-selected values as
                // they were, so pending user edits remain visible as changes.
                usCloseToAutoCut.setCurrentPrinterInfo(nOrignAutoCut);

                byTopLogoKcOne.setCurrentPrinterInfo(logoSettings.getByKC1());

                byTopLogoKcTwo.setCurrentPrinterInfo(logoSettings.getByKC2());

                nTopLogoPosition.setCurrentPrinterInfo(logoSettings.getnPosition());

                byTopLogoDeleteLines.setCurrentPrinterInfo(logoSettings.getByDeleteLines());

                byBottomLogoKcOne.setCurrentPrinterInfo(bottomLogoSettings.getByKC1());

                byBottomLogoKcTwo.setCurrentPrinterInfo(bottomLogoSettings.getByKC2());

                nBottomLogoPosition.setCurrentPrinterInfo(bottomLogoSettings.getnPosition());

                bCoverClose.setCurrentPrinterInfo(logoExtraSettings.getmCoverClose());

                bPowerOn.setCurrentPrinterInfo(logoExtraSettings.getmPowerOn());

                bFeedToCut.setCurrentPrinterInfo(logoExtraSettings.getmFeedToCut());

                bBufferClear.setCurrentPrinterInfo(logoExtraSettings.getmBufferClear());

                bFeedbyButton.setCurrentPrinterInfo(logoExtraSettings.getmFeedByButton());

                // ロゴ関連の設定値が全て0でなければ、Enable Logoを選択にする
                if( (usCloseToAutoCut.getCurrentPrinterInfo() == kAutoCutEnable)
                        && (    (logoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (logoSettings.getByKC2() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC2() != LOGO_KEYCODE_NOTHING))){
                    usCloseToAutoCut.setCurrentPrinterInfo(kAutoCutEnableLogo);
                }
            }
        }else {
            // Without logo support only the cut mode is stored; the logo items keep their previous
            // values.
            if(FLAG == FLAG_SET_CURRENT_USER) {
                usCloseToAutoCut.reset(nOrignAutoCut);
            } else {
                usCloseToAutoCut.setCurrentPrinterInfo(nOrignAutoCut);
            }
        }

        return 0;
    }

    /**
     * Reads the cut mode through CustomValueSettingEngine, but only while usCloseToAutoCut is
     * enabled; otherwise mode 0 is used. It then reads logo settings through getLogoSettings when
     * the list offers mode 2. Any non-zero engine return ends the method before any item is
     * written, so a failure leaves every item unchanged.
     */
    private int getSettingDataCommand(int FLAG) {
        int iTMIReturn;
        int nOrignAutoCut = 0;
        // A one-element array serves as the out parameter the engine fills with the mode.
        int[] value = new int[1];
        CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();

        if (usCloseToAutoCut.isEnable()) {
            // The fixed arguments are passed straight to the engine; its non-zero return is handed
            // back unchanged.
            iTMIReturn = customValueSettingEngine.GetCustomValueSetting(0x50, (byte) 0x64, value);
            if (iTMIReturn != 0) {
                return iTMIReturn;
            }
            nOrignAutoCut = value[0];
        }

        // ロゴをサポートしているかを確認する変数
        boolean isLogoSupported = false;

        for (ListItem listItem: usCloseToAutoCut.getListItemList()){
            if(listItem.getPrinterSettingValue() == kAutoCutEnableLogo){
                isLogoSupported = true;
                break;
            }
        }

        LogoSetting logoSettings = null;
        LogoSetting bottomLogoSettings = null;
        LogoExtraSetting logoExtraSettings = null;
        if (isLogoSupported) {
            // ロゴの初期化
            logoSettings = new LogoSetting();
            bottomLogoSettings = new LogoSetting();
            logoExtraSettings = new LogoExtraSetting();

            iTMIReturn = getLogoSettings(logoSettings, bottomLogoSettings, logoExtraSettings);
            if (iTMIReturn != 0) {
                return iTMIReturn;
            }
        }

        // Unlike the JSON path, the cut mode is stored here once for both the logo and non-logo
        // cases.
        if(FLAG == FLAG_SET_CURRENT_USER) {
            usCloseToAutoCut.reset(nOrignAutoCut);

            if(isLogoSupported) {
                byTopLogoKcOne.reset(logoSettings.getByKC1());

                byTopLogoKcTwo.reset(logoSettings.getByKC2());

                nTopLogoPosition.reset(logoSettings.getnPosition());

                byTopLogoDeleteLines.reset(logoSettings.getByDeleteLines());

                byBottomLogoKcOne.reset(bottomLogoSettings.getByKC1());

                byBottomLogoKcTwo.reset(bottomLogoSettings.getByKC2());

                nBottomLogoPosition.reset(bottomLogoSettings.getnPosition());

                bCoverClose.reset(logoExtraSettings.getmCoverClose());

                bPowerOn.reset(logoExtraSettings.getmPowerOn());

                bFeedToCut.reset(logoExtraSettings.getmFeedToCut());

                bBufferClear.reset(logoExtraSettings.getmBufferClear());

                bFeedbyButton.reset(logoExtraSettings.getmFeedByButton());

                // ロゴ関連の設定値が全て0でなければ、Enable Logoを選択にする
                if( (usCloseToAutoCut.getCurrentPrinterInfo() == kAutoCutEnable)
                        && (    (logoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (logoSettings.getByKC2() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC2() != LOGO_KEYCODE_NOTHING))){
                    // Same rule as on the JSON path: plain enable (1) with any non-zero top or
                    // bottom key code becomes 2, while disable (0) is left alone.
                    usCloseToAutoCut.reset(kAutoCutEnableLogo);
                }
            }
        }
        else {
            usCloseToAutoCut.setCurrentPrinterInfo(nOrignAutoCut);

            if(isLogoSupported) {
                byTopLogoKcOne.setCurrentPrinterInfo(logoSettings.getByKC1());

                byTopLogoKcTwo.setCurrentPrinterInfo(logoSettings.getByKC2());

                nTopLogoPosition.setCurrentPrinterInfo(logoSettings.getnPosition());

                byTopLogoDeleteLines.setCurrentPrinterInfo(logoSettings.getByDeleteLines());

                byBottomLogoKcOne.setCurrentPrinterInfo(bottomLogoSettings.getByKC1());

                byBottomLogoKcTwo.setCurrentPrinterInfo(bottomLogoSettings.getByKC2());

                nBottomLogoPosition.setCurrentPrinterInfo(bottomLogoSettings.getnPosition());

                bCoverClose.setCurrentPrinterInfo(logoExtraSettings.getmCoverClose());

                bPowerOn.setCurrentPrinterInfo(logoExtraSettings.getmPowerOn());

                bFeedToCut.setCurrentPrinterInfo(logoExtraSettings.getmFeedToCut());

                bBufferClear.setCurrentPrinterInfo(logoExtraSettings.getmBufferClear());

                bFeedbyButton.setCurrentPrinterInfo(logoExtraSettings.getmFeedByButton());

                // ロゴ関連の設定値が全て0でなければ、Enable Logoを選択にする
                if( (usCloseToAutoCut.getCurrentPrinterInfo() == kAutoCutEnable)
                        && (    (logoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (logoSettings.getByKC2() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC1() != LOGO_KEYCODE_NOTHING)
                        || (bottomLogoSettings.getByKC2() != LOGO_KEYCODE_NOTHING))){
                    usCloseToAutoCut.setCurrentPrinterInfo(kAutoCutEnableLogo);
                }
            }
        }

        return 0;
    }

    /**
     * Fills the three holders from JSON strings, and each empty string gives 0. Top and bottom key
     * codes come from the first two bytes of the string in the default charset, so "AB" gives 0x41
     * and 0x42. Justification and extension values are the convert result minus 0x30; a result of
     * 0x31 therefore becomes 1.
     */
    private void getLogoSettingsJson(JSONData jSettingData, LogoSetting logoSettings, LogoSetting bottomLogoSettings, LogoExtraSetting logoExtraSettings) {

        {
            // Top Icode
            String value = jSettingData.getJSONValue(JSONKeyLogo.Top.TopLogoKeycode.getKey());
            if (!value.isEmpty()){
                byte[] codes = value.getBytes();
                logoSettings.setByKC1(codes[0]);
                logoSettings.setByKC2(codes[1]);
            }else{
                logoSettings.setByKC1((byte)0);
                logoSettings.setByKC2((byte)0);
            }
        }
        {
            // Top Justification
            String value = jSettingData.getJSONValue(JSONKeyLogo.Top.Justification.getKey());
            if (!value.isEmpty()){
                // The cast applies to the convert result before 0x30 is subtracted, so the
                // subtraction itself is done in int.
                logoSettings.setnPosition((byte)JSONKeyLogo.Top.Justification.convert(value) - 0x30);
            }else{
                logoSettings.setnPosition(0);
            }
        }
        {
            // Top LinefeedDeletion
            String value = jSettingData.getJSONValue(JSONKeyLogo.Top.LinefeedDeletion.getKey());
            if (!value.isEmpty()){
                // Parsed as a decimal integer and cast to byte, so "300" becomes 44. A non-numeric
                // string raises NumberFormatException, which this method does not catch.
                logoSettings.setByDeleteLines((byte)Integer.parseInt(value));
            }else{
                logoSettings.setByDeleteLines((byte)0);
            }
        }

        // Bottom
        {
            // Bottom BottomLogoKeycode
            String value = jSettingData.getJSONValue(JSONKeyLogo.Bottom.BottomLogoKeycode.getKey());
            if (!value.isEmpty()) {
                byte[] codes = value.getBytes();
                bottomLogoSettings.setByKC1(codes[0]);
                bottomLogoSettings.setByKC2(codes[1]);
            } else {
                bottomLogoSettings.setByKC1((byte) 0);
                bottomLogoSettings.setByKC2((byte) 0);
            }
        }
        {
            // Bottom Justification
            String value = jSettingData.getJSONValue(JSONKeyLogo.Bottom.Justification.getKey());
            if (!value.isEmpty()){
                bottomLogoSettings.setnPosition((byte)JSONKeyLogo.Bottom.Justification.convert(value) - 0x30);
            }else{
                bottomLogoSettings.setnPosition(0);
            }
        }

        // Extend
        {
            // Extend AutoCutFeed
            String value = jSettingData.getJSONValue(JSONKeyLogo.Extend.AutoCutFeed.getKey());
            if (!value.isEmpty()){
                logoExtraSettings.setmFeedToCut(JSONKeyLogo.Extend.AutoCutFeed.convert(value) - 0x30);
            }else{
                logoExtraSettings.setmFeedToCut(0);
            }
        }
        {
            // Extend CoverClose
            String value = jSettingData.getJSONValue(JSONKeyLogo.Extend.CoverClose.getKey());
            if (!value.isEmpty()){
                logoExtraSettings.setmCoverClose(JSONKeyLogo.Extend.CoverClose.convert(value) - 0x30);
            }else{
                logoExtraSettings.setmCoverClose(0);
            }
        }
        {
            // Extend ErrorCancel
            String value = jSettingData.getJSONValue(JSONKeyLogo.Extend.ErrorCancel.getKey());
            if (!value.isEmpty()){
                // ErrorCancel in JSON feeds the buffer-clear value.
                logoExtraSettings.setmBufferClear(JSONKeyLogo.Extend.ErrorCancel.convert(value) - 0x30);
            }else{
                logoExtraSettings.setmBufferClear(0);
            }
        }
        {
            // Extend Manualfeed
            String value = jSettingData.getJSONValue(JSONKeyLogo.Extend.Manualfeed.getKey());
            if (!value.isEmpty()){
                // Manualfeed in JSON feeds the feed-by-button value.
                logoExtraSettings.setmFeedByButton(JSONKeyLogo.Extend.Manualfeed.convert(value) - 0x30);
            }else{
                logoExtraSettings.setmFeedByButton(0);
            }
        }
        {
            // Extend Poweron
            String value = jSettingData.getJSONValue(JSONKeyLogo.Extend.Poweron.getKey());
            if (!value.isEmpty()){
                logoExtraSettings.setmPowerOn(JSONKeyLogo.Extend.Poweron.convert(value) - 0x30);
            }else{
                logoExtraSettings.setmPowerOn(0);
            }
        }


    }

    /**
     * Reads top logo, bottom logo and top logo extension in that order and stops at the first
     * non-zero return. On failure the later holders keep their freshly constructed values, and the
     * caller discards them all.
     */
    private int getLogoSettings(LogoSetting logoSettings, LogoSetting bottomLogoSettings, LogoExtraSetting logoExtraSettings) {
        int iTMIReturn;
        AutoCutSetEngine autoCutSetEngine = new AutoCutSetEngine();

        // トップロゴ
        iTMIReturn = autoCutSetEngine.GetLogoPrintSettings(100, logoSettings);
        if (iTMIReturn != 0) {
            return iTMIReturn;
        }

        // ボトムロゴ
        iTMIReturn = autoCutSetEngine.GetLogoPrintSettings(101, bottomLogoSettings);
        if (iTMIReturn != 0) {
            return iTMIReturn;
        }

        // トップロゴ拡張設定
        iTMIReturn = autoCutSetEngine.GetTopLogoExtraSettings(102, logoExtraSettings);
        if (iTMIReturn != 0) {
            return iTMIReturn;
        }

        return 0;
    }

    /**
     * Returns null. This entity writes its JSON through updateJSONSettingData into an object the
     * caller supplies.
     */
    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    /**
     * Returns true when the enabled cut mode changed. When the user-selected mode is
     * kAutoCutEnableLogo, it also returns true if a top or bottom key code or position changed, or
     * if cover-close, power-on or feed-to-cut changed. Checks stop at the first change found.
     * Delete lines, buffer clear and feed-by-button are never compared.
     */
    public boolean changeSettingData() {

        // ロゴ以外の項目を処理
        boolean isLogoChanged = changeSettingCloseToAutoCut();
        if(isLogoChanged){
            return isLogoChanged;
        }

        // ロゴ機能をサポートしている場合、残りの項目を処理
        if(usCloseToAutoCut.getUserSelectedPrinterInfo() == kAutoCutEnableLogo) {
            {
                isLogoChanged = changeSettingTopLogo(true);
                if(isLogoChanged){
                    return isLogoChanged;
                }
            }

            {
                isLogoChanged = changeSettingBottomLogo(true);
                if(isLogoChanged){
                    return isLogoChanged;
                }
            }

            {
                isLogoChanged = changeSettinglogoExtra();
                if(isLogoChanged){
                    return isLogoChanged;
                }
            }
        }

        return false;
    }

    /**
     * The key codes are always compared. The flag controls only whether the position is compared
     * as well; byTopLogoDeleteLines is not compared in either case.
     */
    public boolean changeSettingTopLogo(boolean isChekcDeleteLine) {
        {
            if (byTopLogoKcOne.isChanged()) {
                return true;
            }
        }
        {
            if (byTopLogoKcTwo.isChanged()) {
                return true;
            }
        }

        // 印字位置はフラグが立っている場合のみ確認する
        if(isChekcDeleteLine == true) {
            {
                if (nTopLogoPosition.isChanged()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Mirrors changeSettingTopLogo for the bottom logo items, with the flag again controlling only
     * the position comparison.
     */
    public boolean changeSettingBottomLogo(boolean isChekcDeleteLine) {
        {
            if (byBottomLogoKcOne.isChanged()) {
                return true;
            }
        }
        {
            if (byBottomLogoKcTwo.isChanged()) {
                return true;
            }
        }

        // 印字位置はフラグが立っている場合のみ確認する
        if(isChekcDeleteLine == true) {
            {
                if (nBottomLogoPosition.isChanged()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only cover-close, power-on and feed-to-cut are compared, stopping at the first that changed.
     */
    public boolean changeSettinglogoExtra() {
        {
            if (bCoverClose.isChanged()) {
                return true;
            }
        }
        {
            if (bPowerOn.isChanged()) {
                return true;
            }
        }
        {
            if (bFeedToCut.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A disabled cut item counts as unchanged, whatever its values are.
     */
    public boolean changeSettingCloseToAutoCut() {
        if(usCloseToAutoCut.isEnable()) {
            if(usCloseToAutoCut.isChanged()){
                return true;
            }
        }
        return false;
    }

    /**
     * With true this is changeSettingTopLogo(true). With false it ignores user edits and reports
     * whether the printer's current top logo is set at all: any non-zero key code, or a position
     * other than 0 (left).
     */
    public boolean checkSettingTopLogo(boolean isChekcDeleteLine) {
        if(isChekcDeleteLine == true) {
            return changeSettingTopLogo(true);
        }
        else
        {
            {
                if (byTopLogoKcOne.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
                    return true;
                }
            }
            {
                if (byTopLogoKcTwo.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
                    return true;
                }
            }
            {
                if (nTopLogoPosition.getCurrentPrinterInfo() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bottom-logo counterpart of checkSettingTopLogo, with the same split between the edit check
     * and the current-value check.
     */
    public boolean checkSettingBottomLogo(boolean isChekcDeleteLine) {
        if(isChekcDeleteLine == true) {
            return changeSettingBottomLogo(true);
        } else {
            {
                if (byBottomLogoKcOne.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
                    return true;
                }
            }
            {
                if (byBottomLogoKcTwo.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
                    return true;
                }
            }
            {
                if (nBottomLogoPosition.getCurrentPrinterInfo() != 0) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Always false, so callers never treat this entity's user selection as matching.
     */
    @Override
    public boolean isSameUserSelectedSettings(){
        return false;
    }

    /**
     * Calls reset with each item's current printer value for eleven of the thirteen items;
     * bBufferClear and bFeedbyButton are left as they are. initCloseToAutoCutSpinnerPosition runs
     * last so that it sees the key codes as just reset.
     */
    public void changeUserSelectedPrinterInfo() {

        usCloseToAutoCut.reset(usCloseToAutoCut.getCurrentPrinterInfo());

        byTopLogoKcOne.reset(byTopLogoKcOne.getCurrentPrinterInfo());

        byTopLogoKcTwo.reset(byTopLogoKcTwo.getCurrentPrinterInfo());

        nTopLogoPosition.reset(nTopLogoPosition.getCurrentPrinterInfo());

        byTopLogoDeleteLines.reset(byTopLogoDeleteLines.getCurrentPrinterInfo());

        byBottomLogoKcOne.reset(byBottomLogoKcOne.getCurrentPrinterInfo());

        byBottomLogoKcTwo.reset(byBottomLogoKcTwo.getCurrentPrinterInfo());

        nBottomLogoPosition.reset(nBottomLogoPosition.getCurrentPrinterInfo());

        bCoverClose.reset(bCoverClose.getCurrentPrinterInfo());

        bPowerOn.reset(bPowerOn.getCurrentPrinterInfo());

        bFeedToCut.reset(bFeedToCut.getCurrentPrinterInfo());
        //change the SpinnerPosition in according check the setting
        initCloseToAutoCutSpinnerPosition();
    }

    /**
     * Does nothing and returns 0 while the cut item is disabled. Otherwise it hands commandData to
     * the engine with a value of only 0 or 1. With isSetdefault false the value is always 1; with
     * true it is 0 for a user-selected disable and 1 for both enable modes. The engine's result is
     * returned as is.
     */
    public int getAutoCutSettingDataCommand(ArrayList<Byte> commandData, boolean isSetdefault){
        int iTMIReturn;
        CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();

        if (usCloseToAutoCut.isEnable()){
            int value = kAutoCutDisable;
            if(!isSetdefault || (usCloseToAutoCut.getUserSelectedPrinterInfo() != kAutoCutDisable)) {
                value = kAutoCutEnable;
            }
            iTMIReturn = customValueSettingEngine.SetCustomValueSetting(0x2a, (byte)0x64, value, commandData);
            return iTMIReturn;
        }

        return 0;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context){
        int iTMIReturn;
        iTMIReturn = getSettingDataCommand(FLAG_SET_CURRENT_USER);
        if (iTMIReturn == 0) {
            //change the SpinnerPosition in according check the setting
            initCloseToAutoCutSpinnerPosition();
        }
        return iTMIReturn;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> arrayList) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> arrayList) {
        return 0;
    }

    /**
     * Keeps only the low 8 bits, so 0x141 and 0x41 both give "A". US-ASCII decoding turns bytes
     * from 0x80 upward into the replacement character. The result is always one character and
     * never null.
     */
    private String convertAsciiString(int value) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) value;
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * Any value outside 0 to 2 falls back to "Left".
     */
    private String convertLogoPositionString(int value) {
        String stringValue = "Left";
        switch (value) {
            case TMUTL_LOGOPOSITION_LEFT:
                stringValue = LOGOPOSITION_LEFT;
                break;
            case TMUTL_LOGOPOSITION_CENTER:
                stringValue = LOGOPOSITION_CENTER;
                break;
            case TMUTL_LOGOPOSITION_RIGHT:
                stringValue = LOGOPOSITION_RIGHT;
                break;
            default:
                break;
        }
        return stringValue;
    }
    /**
     * Modes 1 and 2 both give "Valid"; 0 and any unknown value give "Invalid".
     */
    private String convertCutAfterPapersetString(int value) {
        String stringValue = "Invalid";
        switch (value) {
            case kAutoCutDisable:
                stringValue = "Invalid";
                break;
            case kAutoCutEnable:
            case kAutoCutEnableLogo:
                stringValue = "Valid";
                break;
            default:
                break;
        }
        return stringValue;
    }

    /**
     * Only 1 gives "Valid"; 0 and any other value give "Invalid".
     */
    private String convertLogoExtendsCVString(int value) {
        String stringValue = "Invalid";
        switch (value) {
            case TMUTL_LOGOEXTTS_FALSE:
                stringValue = "Invalid";
                break;
            case TMUTL_LOGOEXTTS_TRUE:
                stringValue = "Valid";
                break;
            default:
                break;
        }
        return stringValue;
    }

    /**
     * Replaces the Logo node of jSettingData with one rebuilt from user-selected values. Unless
     * both logos are set, it also writes CutAfterPaperset into the AutoCut node, reusing an
     * existing node so that its other keys remain. A JSONException stops the remaining writes, and
     * anything already put stays in jSettingData.
     */
    @Override
    public void updateJSONSettingData(JSONObject jSettingData){
        JSONObject logoObj = new JSONObject();
        JSONObject topLogoObj = new JSONObject();
        JSONObject bottomLogoObj = new JSONObject();

        // 自動カットの設定を書き込むかの判断フラグ
        boolean isNeedWriteAutoCutJson = true;

        try {

            // Logo content is written only in logo mode; in the other modes both key codes are
            // written empty.
            if(usCloseToAutoCut.getUserSelectedPrinterInfo() == kAutoCutEnableLogo) {
                String strCharTopFront = "";
                String strCharTopBehind = "";
                String strCharTop = "";

                String strCharBottomFront = "";
                String strCharBottomBehind = "";
                String strCharBottom = "";

                // Example: key codes 0x41 and 0x42 give "AB". If only one code is non-zero, the
                // zero one still adds a character, so a built string always has two characters.
                if (    (byTopLogoKcOne.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
                        || (byTopLogoKcTwo.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)) {

                    strCharTopFront = convertAsciiString(byTopLogoKcOne.getUserSelectedPrinterInfo());
                    strCharTopBehind = convertAsciiString(byTopLogoKcTwo.getUserSelectedPrinterInfo());

                    if((strCharTopFront != null) && (strCharTopBehind != null)){
                        strCharTop = strCharTopFront;
                        strCharTop += strCharTopBehind;
                    }
                }

                if    (   (byBottomLogoKcOne.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
                        || (byBottomLogoKcTwo.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)) {

                    strCharBottomFront = convertAsciiString(byBottomLogoKcOne.getUserSelectedPrinterInfo());
                    strCharBottomBehind = convertAsciiString(byBottomLogoKcTwo.getUserSelectedPrinterInfo());

                    if((strCharBottomFront != null) && (strCharBottomBehind != null)){
                        strCharBottom = strCharBottomFront;
                        strCharBottom += strCharBottomBehind;
                    }
                }

                // The Keycode entry is written even when empty, so an unset top logo is written as
                // an empty key code rather than left out.
                topLogoObj.put(KEY_TOP_KEYCODE, strCharTop);

                // TOP、BOTTOM双方のロゴがセットされている場合、自動カットの設定は書き込まない
                if (!strCharTop.equals(LOGOSETTING_NOTHING) && !strCharBottom.equals(LOGOSETTING_NOTHING)) {
                    // When both logos are set, any CutAfterPaperset value already in jSettingData
                    // is left untouched.
                    isNeedWriteAutoCutJson = false;
                }

                // Justification is written only together with a non-empty key code, in both the
                // top and bottom objects.
                if (!strCharTop.equals(LOGOSETTING_NOTHING)) {
                    topLogoObj.put(KEY_TOP_JUSTIFICATION,
                            convertLogoPositionString(nTopLogoPosition.getUserSelectedPrinterInfo()));
                }

                logoObj.put(KEY_NODE_TOP, topLogoObj);

                bottomLogoObj.put(KEY_BOTTOM_KEYCODE, strCharBottom);
                if (!strCharBottom.equals(LOGOSETTING_NOTHING)) {
                    bottomLogoObj.put(KEY_BOTTOM_JUSTIFICATION,
                            convertLogoPositionString(this.nBottomLogoPosition.getUserSelectedPrinterInfo()));
                }
                logoObj.put(KEY_NODE_BOTTOM, bottomLogoObj);

                // TOP、BOTTOMいずれかのロゴがセットされているときのみ、以下の設定を行う
                if ((!strCharTop.equals(LOGOSETTING_NOTHING)) || (!strCharBottom.equals(LOGOSETTING_NOTHING))) {
                    // Only cover-close, power-on and feed-to-cut are written here, each as "Valid"
                    // or "Invalid".
                    JSONObject logoExtendObj = new JSONObject();
                    logoExtendObj.put(KEY_EXTEND_COVER_CLOSE,
                            convertLogoExtendsCVString(this.bCoverClose.getUserSelectedPrinterInfo()));
                    logoExtendObj.put(KEY_EXTEND_POWER_ON,
                            convertLogoExtendsCVString(this.bPowerOn.getUserSelectedPrinterInfo()));
                    logoExtendObj.put(KEY_EXTEND_AUTO_CUT_FEED,
                            convertLogoExtendsCVString(this.bFeedToCut.getUserSelectedPrinterInfo()));
                    logoObj.put(KEY_NODE_EXTEND, logoExtendObj);
                }
            } else {
                // Outside logo mode, Top and Bottom carry only empty key codes, and no Extend node
                // is written.
                topLogoObj.put(KEY_TOP_KEYCODE, LOGOSETTING_NOTHING);
                bottomLogoObj.put(KEY_BOTTOM_KEYCODE, LOGOSETTING_NOTHING);
                logoObj.put(KEY_NODE_TOP, topLogoObj);
                logoObj.put(KEY_NODE_BOTTOM, bottomLogoObj);
            }

            // put replaces any Logo node already present, so keys from an earlier Logo object are
            // dropped.
            jSettingData.put(KEY_NODE_LOGO, logoObj);

            // 自動カットを記載できる場合、JSONファイルに設定を書き込む
            // 変更点がない場合でも、同じ値の設定をJSONファイルに上書きする
            if(isNeedWriteAutoCutJson) {

                // 「AutoCut」のオブジェクトが存在するかを確認する
                boolean isJsonAutocut = jSettingData.has(KEY_NODE_AUTOCUT);

                // Reusing the existing AutoCut object changes only CutAfterPaperset and keeps any
                // sibling keys the document already had.
                if (isJsonAutocut) {
                    JSONObject autoCutObj = (JSONObject) jSettingData.get(KEY_NODE_AUTOCUT);
                    autoCutObj.put(KEY_AUTOCUT_CUT_AFTER_PAPERSET, convertCutAfterPapersetString(usCloseToAutoCut.getUserSelectedPrinterInfo()));
                }else{
                    JSONObject autoCutObj = new JSONObject();
                    autoCutObj.put(KEY_AUTOCUT_CUT_AFTER_PAPERSET, convertCutAfterPapersetString(usCloseToAutoCut.getUserSelectedPrinterInfo()));
                    jSettingData.put(KEY_NODE_AUTOCUT, autoCutObj);
                }

            }

        }
        catch (JSONException jsonException){
        }
    }


    /**
     * Only ever raises the user-selected mode to kAutoCutEnableLogo, and never lowers it. Unlike
     * the read paths, it applies even when the user-selected mode is disable: mode 0 with a bottom
     * key code of 0x41 becomes 2.
     */
    public void initCloseToAutoCutSpinnerPosition() {
        // 値が入ってる場合は、「EnableLogo」に表示。
        if(   (byTopLogoKcOne.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
                || (byTopLogoKcTwo.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
                || (byBottomLogoKcOne.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
                || (byBottomLogoKcTwo.getUserSelectedPrinterInfo() != LOGO_KEYCODE_NOTHING)
        ) {
            usCloseToAutoCut.setUserSelectedPrinterInfo(kAutoCutEnableLogo);

        }
    }


}
