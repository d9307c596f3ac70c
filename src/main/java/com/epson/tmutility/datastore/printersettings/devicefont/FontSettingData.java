/*
 * Holds a printer's device font settings, code page and international character set, and converts
 * each between the printer's numeric value, a JSON key string and a label string resource. The
 * conversion uses tables that line up by position. Values are loaded either from the JSON settings
 * kept by the application or from the printer through CustomizeValueEngine. Each value is stored
 * as both the current and the user-selected value of one of two SettingItem objects, and is
 * written back out as JSON. setEnableData must run first, because loading checks the enable flags
 * it sets and the UI option lists are built there.
 */
package com.epson.tmutility.datastore.printersettings.devicefont;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the at-once sender interface for JSON only; the byte-command methods below add nothing to
 * the list they are given.
 */
public class FontSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    // JSON Key
    private static final String kJsonKeyFont = "Font";
    /**
     * Key names inside the "Font" object, used both when reading stored JSON and when writing it
     * back.
     */
    private static final String kJosnKeyCodePage = "DefaultCodetable";
    private static final String kJsonKeyInternationalCharSet = "DefaultInternationalCharacter";

    // PrinterValues
    private static final int[] kCodePageItemList = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43,
                                                    44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 82, 254, 255 };
    /**
     * Printer values for the international character set, 0 to 17; entry i lines up with entry i
     * of the label table and of the JSON key table.
     */
    private static final int[] kInternationalCharSetItemList = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, };

    /**
     * Label resources for the code pages; all 62 entries line up by position with
     * kCodePageItemList, so the label for printer value 11 is at index 9.
     */
    private static final int[] kCodePageStrIdList = { R.string.DF_CodePage0, R.string.DF_CodePage1, R.string.DF_CodePage2, R.string.DF_CodePage3, R.string.DF_CodePage4, R.string.DF_CodePage5,
                                                        R.string.DF_CodePage6, R.string.DF_CodePage7, R.string.DF_CodePage8, R.string.DF_CodePage11, R.string.DF_CodePage12, R.string.DF_CodePage13,
                                                        R.string.DF_CodePage14, R.string.DF_CodePage15, R.string.DF_CodePage16, R.string.DF_CodePage17, R.string.DF_CodePage18, R.string.DF_CodePage19,
                                                        R.string.DF_CodePage20, R.string.DF_CodePage21, R.string.DF_CodePage22, R.string.DF_CodePage23, R.string.DF_CodePage24, R.string.DF_CodePage25,
                                                        R.string.DF_CodePage26, R.string.DF_CodePage30, R.string.DF_CodePage31, R.string.DF_CodePage32, R.string.DF_CodePage33, R.string.DF_CodePage34,
                                                        R.string.DF_CodePage35, R.string.DF_CodePage36, R.string.DF_CodePage37, R.string.DF_CodePage38, R.string.DF_CodePage39, R.string.DF_CodePage40,
                                                        R.string.DF_CodePage41, R.string.DF_CodePage42, R.string.DF_CodePage43, R.string.DF_CodePage44, R.string.DF_CodePage45, R.string.DF_CodePage46,
                                                        R.string.DF_CodePage47, R.string.DF_CodePage48, R.string.DF_CodePage49, R.string.DF_CodePage50, R.string.DF_CodePage51, R.string.DF_CodePage52,
                                                        R.string.DF_CodePage53, R.string.DF_CodePage66, R.string.DF_CodePage67, R.string.DF_CodePage68, R.string.DF_CodePage69, R.string.DF_CodePage70,
                                                        R.string.DF_CodePage71, R.string.DF_CodePage72, R.string.DF_CodePage73, R.string.DF_CodePage74, R.string.DF_CodePage75, R.string.DF_CodePage82,
                                                        R.string.DF_CodePage254, R.string.DF_CodePage255, };

    /**
     * Label resources for the international character sets, in the same order as
     * kInternationalCharSetItemList.
     */
    private static final int[] kInternationalCharSetStrIdList = { R.string.DF_InternationalCharSet_America, R.string.DF_InternationalCharSet_France, R.string.DF_InternationalCharSet_Germany,
                                                                    R.string.DF_InternationalCharSet_Unitedkingdom, R.string.DF_InternationalCharSet_DenmarkI, R.string.DF_InternationalCharSet_Sweden,
                                                                    R.string.DF_InternationalCharSet_Italy, R.string.DF_InternationalCharSet_SpainI, R.string.DF_InternationalCharSet_Japan,
                                                                    R.string.DF_InternationalCharSet_Norway, R.string.DF_InternationalCharSet_DenmarkII, R.string.DF_InternationalCharSet_SpainII,
                                                                    R.string.DF_InternationalCharSet_Latinamerica, R.string.DF_InternationalCharSet_SouthKorea,
                                                                    R.string.DF_InternationalCharSet_Slovenia_Croatia, R.string.DF_InternationalCharSet_China,
                                                                    R.string.DF_InternationalCharSet_Vietnam, R.string.DF_InternationalCharSet_Arabia, };

    /**
     * JSON strings for the code pages, 62 entries lined up with kCodePageItemList, so value 82
     * maps to "Page82" at index 59.
     */
    private static final String kCodePageItemJsonKeyList[] = { "Page0", "Page1", "Page2", "Page3", "Page4", "Page5", "Page6", "Page7", "Page8", "Page11", "Page12", "Page13", "Page14", "Page15",
                                                                "Page16", "Page17", "Page18", "Page19", "Page20", "Page21", "Page22", "Page23", "Page24", "Page25", "Page26", "Page30", "Page31", "Page32",
                                                                "Page33", "Page34", "Page35", "Page36", "Page37", "Page38", "Page39", "Page40", "Page41", "Page42", "Page43", "Page44", "Page45", "Page46",
                                                                "Page47", "Page48", "Page49", "Page50", "Page51", "Page52", "Page53", "Page66", "Page67", "Page68", "Page69", "Page70", "Page71", "Page72",
                                                                "Page73", "Page74", "Page75", "Page82", "Page254", "Page255", };

    /**
     * JSON strings for the international character sets, lined up with
     * kInternationalCharSetItemList; value 14 maps to "Slovenia/Croatia".
     */
    private static final String kInternalCharSetItemJsonKeyList[] = { "America", "France", "Germany", "Unitedkingdom", "DenmarkI", "Sweden", "Italy", "SpainI", "Japan", "Norway", "DenmarkII",
                                                                        "SpainII", "Latinamerica", "SouthKorea", "Slovenia/Croatia", "China", "Vietnam", "Arabia", };

    // Setting Items
    private final SettingItem mCodePage = new SettingItem();
    /**
     * Each SettingItem keeps a current value read from the printer and a user-selected value,
     * which are the printer values above and not table indices.
     */
    private final SettingItem mInternationalCharSet = new SettingItem();

    //--------------------------------------------------
    //! @brief  constructor
    //!
    //! @param
    //!
    //! @return
    //--------------------------------------------------
    public FontSettingData() {
        // 初期化
        this.setDefault();
    }

    //--------------------------------------------------
    //! @brief  set default
    //!
    //! @param N/A
    //!
    //! @return N/A
    //--------------------------------------------------
    public void setDefault() {

        // Printer value 0 for both items, which the tables map to "Page0" and "America".
        this.setSettingItem(this.mCodePage, 0);
        this.setSettingItem(this.mInternationalCharSet, 0);
    }

    //--------------------------------------------------
    //! @brief  setSettingItem
    //!
    //! @param
    //!
    //! @return
    //--------------------------------------------------
    private void setSettingItem(SettingItem item, int selectItem) {
        // Writes the same value to current and user-selected, so after any load or reset the
        // user's choice starts equal to the printer's value.
        item.setCurrentPrinterInfo(selectItem);
        item.setUserSelectedPrinterInfo(selectItem);
    }

    //--------------------------------------------------
    //! @brief  getter
    //!
    //! @param
    //!
    //! @return
    //--------------------------------------------------
    public SettingItem getCodePage() {
        return this.mCodePage;
    }

    //--------------------------------------------------
    //! @brief  getter
    //!
    //! @param
    //!
    //! @return
    //--------------------------------------------------
    public SettingItem getInternationalCharSet() {
        return mInternationalCharSet;
    }

    //--------------------------------------------------
    //! @brief  isChangeSettings
    //!
    //! @param N/A
    //!
    //! @return
    //! @retval true    : changed
    //! @retval false   : not changed
    //--------------------------------------------------
    public boolean isChangeSettings() {

        boolean ret = false;

        // Reports a change if either item reports one; the logic for each item lives in
        // SettingItem.
        if (this.mCodePage.isChanged() || this.mInternationalCharSet.isChanged()) {
            ret = true;
        }

        return ret;
    }

    //--------------------------------------------------
    //! @brief  isSameUserSelectedSettings
    //!
    //! @note
    //!
    //! @param N/A
    //!
    //! @return
    //!
    //--------------------------------------------------
    @Override
    public boolean isSameUserSelectedSettings() {
        // Always false, whatever the two items hold.
        return false;
    }

    //--------------------------------------------------
    //! @brief  GetCurrentSettings
    //!
    //! @param[IN] context
    //!
    //! @return    result of getSettingData
    //--------------------------------------------------
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        int ret = 0;

        // Settings already held as JSON by the application's printer setting store take priority
        // over querying the printer.
        JSONData aJsonData = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore().getJsonData();
        if(aJsonData != null) {
            ret = this.getSettingData(aJsonData);
        }
        else {
            // With no stored JSON, the values are read from the printer itself, and that call's
            // error code becomes the result.
            ret = this.getSettingData();
        }

        return ret;
    }

    //--------------------------------------------------
    //! @brief  getSettingCommand
    //!
    //! @param N/A
    //!
    //! @return
    //--------------------------------------------------
    @Override
    public int getSettingCommand(ArrayList<Byte> command) {

        // N/A
        return 0;
    }

    //--------------------------------------------------
    //! @brief  getCustomerDisplaySettingCommand
    //!
    //! @param N/A
    //!
    //! @return
    //--------------------------------------------------
    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {

        // N/A
        return 0;
    }

    //--------------------------------------------------
    //! @brief  GetSetting JSON Data
    //!
    //! @param aJsonData
    //!
    //! @return    always 0
    //--------------------------------------------------
    public int getSettingData(JSONData aJsonData) {
        // Stays 0 on every path, including missing keys and parse failures, so callers cannot
        // detect a failed read from the result.
        int ret = 0;

        JSONObject jsonData = aJsonData.getJSONObj("Setting");

        // With no "Font" object the items keep their previous values.
        if (jsonData.has(FontSettingData.kJsonKeyFont)) {

            // get Data
            try {

                JSONObject jsonFont = (JSONObject) jsonData.get(FontSettingData.kJsonKeyFont);

                // Disabled items are skipped, so an item turned off by setEnableData keeps its
                // earlier value even if the JSON holds one.
                if (this.mCodePage.isEnable()) {

                    // getString throws JSONException if the key is absent; the empty catch below
                    // then leaves this item and any later one unchanged, but keeps an earlier item
                    // already updated.
                    String keyStr = jsonFont.getString(FontSettingData.kJosnKeyCodePage);

                    // An unknown string such as "Page9" gives -1, and that -1 is stored as both
                    // current and user-selected value.
                    int index = this.convertCodePage(keyStr);

                    this.setSettingItem(this.mCodePage, index);
                }
                if (this.mInternationalCharSet.isEnable()) {

                    String keyStr = jsonFont.getString(FontSettingData.kJsonKeyInternationalCharSet);

                    int index = this.convertInternationalCharSet(keyStr);

                    this.setSettingItem(this.mInternationalCharSet, index);
                }

            } catch (JSONException e) {

            }
        }

        return ret;
    }

    //--------------------------------------------------
    //! @brief  GetSetting Data from Printer
    //!
    //! @param N/A
    //!
    //! @return    result of CustomizeValueEngine
    //--------------------------------------------------
    public int getSettingData() {
        // Starts at 0 so a call that queries neither item still reports success.
        int ret = 0;

        // When the whole device font menu is disabled, nothing is queried and the items are not
        // touched.
        if (!super.isEnable()) {
            return ret;
        }

        // CustomizeValueEngine
        CustomizeValueEngine customiseEngine = new CustomizeValueEngine();

        // Single-element arrays act as out-parameters for getValue; they start at 0, so a disabled
        // item ends up stored as 0.
        int[] codePageValue = {0};
        int[] charSetValue = {0};

        // CodePage (customize value 8)
        if (this.mCodePage.isEnable()) {

            ret = customiseEngine.getValue((byte) 8, codePageValue);

            // Returns the engine's nonzero code before any item is written, so a failure never
            // leaves one item updated and the other not.
            if (ret != 0) {
                return ret;
            }
        }

        // InternationalCharSet (customize value 9)
        if (this.mInternationalCharSet.isEnable()) {

            ret = customiseEngine.getValue((byte) 9, charSetValue);

            if (ret != 0) {
                return ret;
            }
        }

        // Both items are written only after both reads succeed; a disabled item is reset to 0 here
        // rather than left as it was.
        this.setSettingItem(this.mCodePage, codePageValue[0]);
        this.setSettingItem(this.mInternationalCharSet, charSetValue[0]);

        return ret;
    }

    //--------------------------------------------------
    //! @brief  Set Enable Setting Data
    //!
    //! @param[IN] data: machine dependent data
    //!
    //! @return    N/A
    //--------------------------------------------------
    public void setEnableData(PrinterDependentInfoData data) {
        // A null argument changes nothing, not even the menu's enable flag.
        if (data == null) {
            return;
        }

        // The menu-level flag gates everything below; when it is false the two items keep whatever
        // enable flags and lists they had before.
        super.setEnable(data.isMenuDeviceFont());

        if (!super.isEnable()) {
            return;
        }

        this.mCodePage.setEnable(data.isEnableCodePage());
        if (this.mCodePage.isEnable()) {
            // 8 and 9 match the customize value IDs that getSettingData passes to the engine for
            // these two items.
            this.mCodePage.setCustomiseValue(8);

            ArrayList<ListItem> listItemList = new ArrayList<ListItem>();

            // Only values that this printer model supports become options, kept in table order;
            // for example a model supporting just 0 and 16 gets a two-entry list.
            for (int item : FontSettingData.kCodePageItemList) {

                if (data.isEnableCodePageItem(item)) {

                    ListItem listItem = new ListItem();

                    listItem.setEnable(true);
                    listItem.setPrinterSettingValue(item);
                    // The value comes from kCodePageItemList itself, so the lookup always finds a
                    // label and never returns -1 here.
                    listItem.setLabelId(this.getCodePageStrId(item));

                    listItemList.add(listItem);
                }
            }
            this.mCodePage.setListItemList(listItemList);
        }

        // The character set is handled the same way as the code page, with its own flag, customize
        // value and support check per value.
        this.mInternationalCharSet.setEnable(data.isEnableInternalCharSet());
        if (this.mInternationalCharSet.isEnable()) {
            this.mInternationalCharSet.setCustomiseValue(9);

            ArrayList<ListItem> listItemList = new ArrayList<ListItem>();

            for (int item : FontSettingData.kInternationalCharSetItemList) {

                if (data.isEnableInternalCharSetItem(item)) {

                    ListItem listItem = new ListItem();

                    listItem.setEnable(true);
                    listItem.setPrinterSettingValue(item);
                    listItem.setLabelId(this.getInternationalCharSetStrId(item));

                    listItemList.add(listItem);
                }
            }
            this.mInternationalCharSet.setListItemList(listItemList);
        }
    }

    //--------------------------------------------------
    //! @brief  updateJSONSettingData
    //!
    //! @param[IN] aJsonData
    //!
    //! @return    N/A
    //--------------------------------------------------
    @Override
    public void updateJSONSettingData(JSONObject aJsonData) {

        try {
            // Creates the "Font" object when absent so the puts below have a target; an existing
            // one keeps any other keys it holds.
            if (!aJsonData.has(FontSettingData.kJsonKeyFont)) {

                aJsonData.put(FontSettingData.kJsonKeyFont, new JSONObject());
            }

            JSONObject jsonFont = (JSONObject) aJsonData.get(FontSettingData.kJsonKeyFont);

            // A user-selected value missing from the table, such as the -1 set for an unknown JSON
            // string, is written as the empty string.
            jsonFont.put(FontSettingData.kJosnKeyCodePage, this.convertCodePage(this.mCodePage.getUserSelectedPrinterInfo()));

            jsonFont.put(FontSettingData.kJsonKeyInternationalCharSet, this.convertInternationalCharSet(this.mInternationalCharSet.getUserSelectedPrinterInfo()));

        } catch (JSONException e) {

        }
    }

    //--------------------------------------------------
    //! @brief  createJSONSettingData
    //!
    //! @param[IN] N/A
    //!
    //! @return    created JSON data, null on error
    //--------------------------------------------------
    @Override
    public JSONObject createJSONSettingData() {

        // Builds a fresh object holding only "Font", unlike updateJSONSettingData, which merges
        // into an existing object.
        JSONObject aJsonData = new JSONObject();

        try {
            JSONObject jsonFont = new JSONObject();

            jsonFont.put(FontSettingData.kJosnKeyCodePage, this.convertCodePage(this.mCodePage.getUserSelectedPrinterInfo()));

            jsonFont.put(FontSettingData.kJsonKeyInternationalCharSet, this.convertInternationalCharSet(this.mInternationalCharSet.getUserSelectedPrinterInfo()));

            aJsonData.put(FontSettingData.kJsonKeyFont, jsonFont);

        } catch (JSONException e) {
            // Callers get null instead of a partly filled object when a put fails.
            aJsonData = null; // error
        }

        return aJsonData;
    }

    //--------------------------------------------------
    //! @brief  convertCodePage
    //!
    //! @param index : printer setting value
    //!
    //! @return
    //--------------------------------------------------
    private String convertCodePage(int index) {
        // Empty string is the result for any value not in kCodePageItemList; convertCodePage(9)
        // returns "" since 9 is absent.
        String temp = "";

        int i = 0;
        for (int item : FontSettingData.kCodePageItemList) {
            if (index == item) {
                // i counts positions in kCodePageItemList, so the same index picks the parallel
                // JSON key: value 11 is at position 9 and gives "Page11".
                temp = FontSettingData.kCodePageItemJsonKeyList[i];
                break;
            }
            i++;
        }
        return temp;
    }

    //--------------------------------------------------
    //! @brief  convertKeyCodePage
    //!
    //! @param keyString : JSON key
    //!
    //! @return
    //--------------------------------------------------
    private int convertCodePage(String keyString) {
        // -1 marks a string not in the table, including null and different letter case, since
        // compareTo is case-sensitive.
        int retIndex = -1;

        int i = 0;
        for (String keyStr : FontSettingData.kCodePageItemJsonKeyList) {
            // compareTo is called on the table entry, so a null argument throws
            // NullPointerException instead of returning -1.
            if (keyStr.compareTo(keyString) == 0) {
                // Returns the printer value and not the position: "Page30" is at position 25 and
                // gives 30.
                retIndex = FontSettingData.kCodePageItemList[i];
                break;
            }
            i++;
        }
        return retIndex;
    }

    //--------------------------------------------------
    //! @brief  convertInternationalCharSet
    //!
    //! @param index : printer setting value
    //!
    //! @return
    //--------------------------------------------------
    private String convertInternationalCharSet(int index) {
        // Same reverse lookup as the code page version: 0 gives "America", and a value outside 0
        // to 17 gives "".
        String temp = "";

        int i = 0;
        for (int item : FontSettingData.kInternationalCharSetItemList) {
            if (index == item) {
                temp = FontSettingData.kInternalCharSetItemJsonKeyList[i];
                break;
            }
            i++;
        }
        return temp;
    }

    //--------------------------------------------------
    //! @brief  convertKeyInternationalCharSet
    //!
    //! @param keyString : JSON key
    //!
    //! @return
    //--------------------------------------------------
    private int convertInternationalCharSet(String keyString) {
        // Maps a JSON string back to its printer value, for example "Japan" to 8, with -1 when no
        // entry matches.
        int retIndex = -1;

        int i = 0;
        for (String keyStr : FontSettingData.kInternalCharSetItemJsonKeyList) {
            if (keyStr.compareTo(keyString) == 0) {
                retIndex = FontSettingData.kInternationalCharSetItemList[i];
                break;
            }
            i++;
        }
        return retIndex;
    }

    //--------------------------------------------------
    //! @brief  getCodePageStrId
    //!
    //! @param index : printer settings index
    //!
    //! @return
    //--------------------------------------------------
    private int getCodePageStrId(int index) {
        // Returns -1 when the value is not in the table.
        int retStredData = -1;

        int strIndex = 0;
        for (int itemIndex : FontSettingData.kCodePageItemList) {
            if (itemIndex == index) {
                break;
            }
            // If no entry matches, the loop ends with strIndex equal to the table length, 62.
            strIndex++;
        }
        // The length check turns that missing case into -1 and not an
        // ArrayIndexOutOfBoundsException.
        if (FontSettingData.kCodePageStrIdList.length > strIndex) {
            retStredData = FontSettingData.kCodePageStrIdList[strIndex];
        }
        return retStredData;
    }
    //--------------------------------------------------
    //! @brief  getInternationalCharSetStrId
    //!
    //! @param index : printer settings index
    //!
    //! @return
    //--------------------------------------------------
    private int getInternationalCharSetStrId(int index) {
        // Works like getCodePageStrId over the 18 character-set values; a value outside 0 to 17
        // leaves strIndex at 18 and gives -1.
        int retStredData = -1;

        int strIndex = 0;
        for (int itemIndex : FontSettingData.kInternationalCharSetItemList) {
            if (itemIndex == index) {
                break;
            }
            strIndex++;
        }
        if (FontSettingData.kInternationalCharSetStrIdList.length > strIndex) {
            retStredData = FontSettingData.kInternationalCharSetStrIdList[strIndex];
        }
        return retStredData;
    }
}
