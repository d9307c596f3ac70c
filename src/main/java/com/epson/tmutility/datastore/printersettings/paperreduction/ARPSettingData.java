/*
 * Holds seven paper-reduction settings of a printer, each as a SettingItem that keeps a value read
 * from the printer and a value the user picks, and moves them between the printer, the screen and
 * JSON. setEnableData must run first: it turns items on or off from the per-printer table, builds
 * each item's list of choices and sets the static top-margin type. getSettingsData or
 * getCurrentPrinterInfomation then fills the values, from JSON when the ARP key is present and
 * otherwise by reading each item from the printer through CustomizeValueEngine.
 * updateJSONSettingData writes the user's picks into JSON, and changeSettingData reports whether
 * any enabled item differs from the printer.
 */
package com.epson.tmutility.datastore.printersettings.paperreduction;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.common.ModelCheckL90;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.library.json.setting.JSONKeyARP;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The enable flag inherited from ItemEntity gates the whole feature: reads and JSON writes return
 * at once while it is off. The sender interface's command builders return 0 here, so this class
 * contributes settings only through updateJSONSettingData.
 */
public class ARPSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    /**
     * Values for the flag argument of getSettingsData: with FLAG_SET_CURRENT_USER each item's
     * reset receives the read value, while any other value, FLAG_SET_CURRENT included, stores the
     * read value only as the current printer value.
     */
    public static final int FLAG_SET_CURRENT_USER = 1;
    public static final int FLAG_SET_CURRENT = 2;
    /**
     * Each item keeps the printer's current value, the user's selected value, an enable flag and
     * its list of choices; the seven items are read, written and compared in the same order in
     * every method below.
     */
    private final SettingItem mUpperSpaceReduction = new SettingItem();
    private final SettingItem nLowerSpaceReduction = new SettingItem();
    private final SettingItem nLineSpaceReductionRate = new SettingItem();
    private final SettingItem nLineFeedReductionRate = new SettingItem();
    private final SettingItem nBarcodeHeightReductionRate = new SettingItem();
    private final SettingItem nExtraTopMarginReduction = new SettingItem();
    private final SettingItem nCharacterHeightReductionRate = new SettingItem();

    /**
     * Choice values for the two on/off items, upper and lower space reduction; they are stored in
     * the item lists and passed through the JSONKeyARP converters as plain ints.
     */
    public static final int ARP_DISABLE = 0x00;
    public static final int ARP_ENABLE = 0x01;

    public static final int ARP_REDUCE_25 = 0x01;
    public static final int ARP_REDUCE_50 = 0x02;
    public static final int ARP_REDUCE_75 = 0x03;
    public final static int kReduceMinimum = 32;              // 最小行間 0x20
    public final static int kCharacter0dotReduction = 64;              // 文字高さ縮小率 0ドット縮小 0x40

    /**
     * JSON strings for top margin values, chosen by convertARPTopMarginReduceCVString with one
     * string per tenths-of-a-millimetre constant, for example TMUTL_ARP_TOPMARGIN_95 to "9.5mm".
     */
    private static final String ARP_JSON_TOPMARGIN_95 = "9.5mm";
    private static final String ARP_JSON_TOPMARGIN_100 = "10.0mm";
    private static final String ARP_JSON_TOPMARGIN_105 = "10.5mm";
    private static final String ARP_JSON_TOPMARGIN_110 = "11.0mm";
    private static final String ARP_JSON_TOPMARGIN_115 = "11.5mm";
    private static final String ARP_JSON_TOPMARGIN_120 = "12.0mm";
    private static final String ARP_JSON_TOPMARGIN_125 = "12.5mm";
    private static final String ARP_JSON_TOPMARGIN_130 = "13.0mm";
    private static final String ARP_JSON_TOPMARGIN_135 = "13.5mm";
    private static final String ARP_JSON_TOPMARGIN_140 = "14.0mm";
    /**
     * Written for the sentinel TMUTL_ARP_TOPMARGIN_No only when the top margin type is
     * TOPMARGIN_TYPE_150, and for any value the switch does not list.
     */
    private static final String ARP_JSON_TOPMARGIN_NO = "15.0mm";

    private static final String ARP_JSON_TOPMARGIN_145 = "14.5mm";
    private static final String ARP_JSON_TOPMARGIN_90 = "9.0mm";
    private static final String ARP_JSON_TOPMARGIN_85 = "8.5mm";
    private static final String ARP_JSON_TOPMARGIN_80 = "8.0mm";
    private static final String ARP_JSON_TOPMARGIN_75 = "7.5mm";
    private static final String ARP_JSON_TOPMARGIN_70 = "7.0mm";
    private static final String ARP_JSON_TOPMARGIN_65 = "6.5mm";
    private static final String ARP_JSON_TOPMARGIN_60 = "6.0mm";
    private static final String ARP_JSON_TOPMARGIN_55 = "5.5mm";
    private static final String ARP_JSON_TOPMARGIN_50 = "5.0mm";
    private static final String ARP_JSON_TOPMARGIN_45 = "4.5mm";
    private static final String ARP_JSON_TOPMARGIN_40 = "4.0mm";
    private static final String ARP_JSON_TOPMARGIN_35 = "3.5mm";
    private static final String ARP_JSON_TOPMARGIN_30 = "3.0mm";
    private static final String ARP_JSON_TOPMARGIN_25 = "2.5mm";
    private static final String ARP_JSON_TOPMARGIN_20 = "2.0mm";

    /**
     * Choice values shared by the line space, line feed, barcode height and character height
     * items; the same int is stored as the user's pick and handed to the matching JSONKeyARP
     * converter.
     */
    public static final int TMUTL_ARP_CHARACTER_RATE_NONE = 0x00;
    public static final int TMUTL_ARP_CHARACTER_RATE_25 = 0x01;
    public static final int TMUTL_ARP_CHARACTER_RATE_50 = 0x02;
    public static final int TMUTL_ARP_CHARACTER_RATE_75 = 0x03;
    public static final int TMUTL_ARP_CHARACTER_RATE_75_REDUCATION = 0x0D;

    /**
     * Sentinel for no top margin reduction; at 255 it sits above every real margin, which lets
     * getPrinterSettingValueToCValue catch too-large values with one range test that ends at this
     * value.
     */
    public static final int TMUTL_ARP_TOPMARGIN_No = 0xff;           // 無効
    /**
     * Top margin choices in tenths of a millimetre, as convertARPTopMarginReduceCVString maps 145
     * to "14.5mm" and 20 to "2.0mm"; neighbouring values are 5 apart, that is 0.5 mm.
     */
    public static final int TMUTL_ARP_TOPMARGIN_145 = 145;
    public static final int TMUTL_ARP_TOPMARGIN_140 = 140;
    public static final int TMUTL_ARP_TOPMARGIN_135 = 135;
    public static final int TMUTL_ARP_TOPMARGIN_130 = 130;
    public static final int TMUTL_ARP_TOPMARGIN_125 = 125;
    public static final int TMUTL_ARP_TOPMARGIN_120 = 120;
    public static final int TMUTL_ARP_TOPMARGIN_115 = 115;
    public static final int TMUTL_ARP_TOPMARGIN_110 = 110;
    public static final int TMUTL_ARP_TOPMARGIN_105 = 105;
    public static final int TMUTL_ARP_TOPMARGIN_100 = 100;
    public static final int TMUTL_ARP_TOPMARGIN_95 = 95;
    public static final int TMUTL_ARP_TOPMARGIN_90 = 90;
    public static final int TMUTL_ARP_TOPMARGIN_85 = 85;
    public static final int TMUTL_ARP_TOPMARGIN_80 = 80;
    public static final int TMUTL_ARP_TOPMARGIN_75 = 75;
    public static final int TMUTL_ARP_TOPMARGIN_70 = 70;
    public static final int TMUTL_ARP_TOPMARGIN_65 = 65;
    public static final int TMUTL_ARP_TOPMARGIN_60 = 60;
    public static final int TMUTL_ARP_TOPMARGIN_55 = 55;
    public static final int TMUTL_ARP_TOPMARGIN_50 = 50;
    public static final int TMUTL_ARP_TOPMARGIN_45 = 45;
    public static final int TMUTL_ARP_TOPMARGIN_40 = 40;
    public static final int TMUTL_ARP_TOPMARGIN_35 = 35;
    public static final int TMUTL_ARP_TOPMARGIN_30 = 30;
    public static final int TMUTL_ARP_TOPMARGIN_25 = 25;
    public static final int TMUTL_ARP_TOPMARGIN_20 = 20;

    /**
     * Choices for TOPMARGIN_TYPE_95: the sentinel first, then 90 down to 20 in steps of 5, 16
     * entries in all; setEnableData copies them into list items in this order.
     */
    private final static int[] TIME_UNTIL_ARP_TOPMARGIN_LIST = {
            TMUTL_ARP_TOPMARGIN_No,
            TMUTL_ARP_TOPMARGIN_90,
            TMUTL_ARP_TOPMARGIN_85,
            TMUTL_ARP_TOPMARGIN_80,
            TMUTL_ARP_TOPMARGIN_75,
            TMUTL_ARP_TOPMARGIN_70,
            TMUTL_ARP_TOPMARGIN_65,
            TMUTL_ARP_TOPMARGIN_60,
            TMUTL_ARP_TOPMARGIN_55,
            TMUTL_ARP_TOPMARGIN_50,
            TMUTL_ARP_TOPMARGIN_45,
            TMUTL_ARP_TOPMARGIN_40,
            TMUTL_ARP_TOPMARGIN_35,
            TMUTL_ARP_TOPMARGIN_30,
            TMUTL_ARP_TOPMARGIN_25,
            TMUTL_ARP_TOPMARGIN_20,};
    /**
     * Choices for TOPMARGIN_TYPE_150: the sentinel first, then 145 down to 20 in steps of 5, 27
     * entries in all.
     */
    private final static int[] TIME_UNTIL_ARP_TOPMARGIN_LIST2 = {
            TMUTL_ARP_TOPMARGIN_No,
            TMUTL_ARP_TOPMARGIN_145,
            TMUTL_ARP_TOPMARGIN_140,
            TMUTL_ARP_TOPMARGIN_135,
            TMUTL_ARP_TOPMARGIN_130,
            TMUTL_ARP_TOPMARGIN_125,
            TMUTL_ARP_TOPMARGIN_120,
            TMUTL_ARP_TOPMARGIN_115,
            TMUTL_ARP_TOPMARGIN_110,
            TMUTL_ARP_TOPMARGIN_105,
            TMUTL_ARP_TOPMARGIN_100,
            TMUTL_ARP_TOPMARGIN_95,
            TMUTL_ARP_TOPMARGIN_90,
            TMUTL_ARP_TOPMARGIN_85,
            TMUTL_ARP_TOPMARGIN_80,
            TMUTL_ARP_TOPMARGIN_75,
            TMUTL_ARP_TOPMARGIN_70,
            TMUTL_ARP_TOPMARGIN_65,
            TMUTL_ARP_TOPMARGIN_60,
            TMUTL_ARP_TOPMARGIN_55,
            TMUTL_ARP_TOPMARGIN_50,
            TMUTL_ARP_TOPMARGIN_45,
            TMUTL_ARP_TOPMARGIN_40,
            TMUTL_ARP_TOPMARGIN_35,
            TMUTL_ARP_TOPMARGIN_30,
            TMUTL_ARP_TOPMARGIN_25,
            TMUTL_ARP_TOPMARGIN_20,
    };
    /**
     * Choices for kTopMarginType140: the sentinel first, then 135 down to 40 in steps of 5, 21
     * entries; this list stops at 40 rather than 20.
     */
    private final static int[] kTimeUnitArpTopMarginList3 = {
            TMUTL_ARP_TOPMARGIN_No,
            TMUTL_ARP_TOPMARGIN_135,
            TMUTL_ARP_TOPMARGIN_130,
            TMUTL_ARP_TOPMARGIN_125,
            TMUTL_ARP_TOPMARGIN_120,
            TMUTL_ARP_TOPMARGIN_115,
            TMUTL_ARP_TOPMARGIN_110,
            TMUTL_ARP_TOPMARGIN_105,
            TMUTL_ARP_TOPMARGIN_100,
            TMUTL_ARP_TOPMARGIN_95,
            TMUTL_ARP_TOPMARGIN_90,
            TMUTL_ARP_TOPMARGIN_85,
            TMUTL_ARP_TOPMARGIN_80,
            TMUTL_ARP_TOPMARGIN_75,
            TMUTL_ARP_TOPMARGIN_70,
            TMUTL_ARP_TOPMARGIN_65,
            TMUTL_ARP_TOPMARGIN_60,
            TMUTL_ARP_TOPMARGIN_55,
            TMUTL_ARP_TOPMARGIN_50,
            TMUTL_ARP_TOPMARGIN_45,
            TMUTL_ARP_TOPMARGIN_40,
    };

    /**
     * Which top margin list is in use; the value picks the upper limit in
     * getPrinterSettingValueToCValue, the string for the sentinel in
     * convertARPTopMarginReduceCVString and the label in getTopMarginTypeStringID.
     */
    public final static int kTopMarginType140 = 0x02;
    public final static int TOPMARGIN_TYPE_150 = 0x01;
    private final static int TOPMARGIN_TYPE_95 = 0x00;

    /**
     * Compared with the model name from AppPrefs in getSettingDataCommand to decide whether
     * command support is probed before reading.
     */
    private static final String PRINTERNAME_TMU220 = "TM-U220";

    /**
     * Static, so it is shared by every ARPSettingData instance and keeps its value between calls;
     * setEnableData assigns it only when it builds a top margin list, otherwise the last assigned
     * type stays.
     */
    private static int mTopMarginType = TOPMARGIN_TYPE_95;

    /**
     * Snaps a raw top margin value to a choice value: anything above the type's maximum up to 255
     * becomes the sentinel, and other values from 0 round up to the next step of 5, at least 20.
     * With TOPMARGIN_TYPE_95, where the maximum is 90: 93 gives 255, 88 gives 90, 7 gives 20, and
     * -1 or 300 gives 255. With TOPMARGIN_TYPE_150: 143 gives 145 and 150 gives 255.
     */
    private static int getPrinterSettingValueToCValue(int arpTopMarginValue) {
        // 上マージンの種類ごとの最大値を超える値は無効あつかい
        int maxTopMarginValue = TMUTL_ARP_TOPMARGIN_90;
        // Maximum per type: 145 for TOPMARGIN_TYPE_150, 135 for kTopMarginType140, and 90 for
        // TOPMARGIN_TYPE_95 or any other value.
        if (TOPMARGIN_TYPE_150 == mTopMarginType) {
            maxTopMarginValue = TMUTL_ARP_TOPMARGIN_145;
        } else if (kTopMarginType140 == mTopMarginType) {
            maxTopMarginValue = TMUTL_ARP_TOPMARGIN_135;
        }
        // This test runs before the bands, so under TOPMARGIN_TYPE_95 a value such as 120 returns
        // the sentinel instead of 120; the bands above 90 only take effect for the larger types.
        if (maxTopMarginValue < arpTopMarginValue && arpTopMarginValue <= TMUTL_ARP_TOPMARGIN_No) {
            return TMUTL_ARP_TOPMARGIN_No;
        }
        // Each band is (n-5, n] and returns n, so a value already on a step is kept and a value
        // between steps rounds up, for example 101 to 105.
        if (140 < arpTopMarginValue && arpTopMarginValue <= 145) {
            return 145;
        } else if (135 < arpTopMarginValue && arpTopMarginValue <= 140) {
            return 140;
        } else if (130 < arpTopMarginValue && arpTopMarginValue <= 135) {
            return 135;
        } else if (125 < arpTopMarginValue && arpTopMarginValue <= 130) {
            return 130;
        } else if (120 < arpTopMarginValue && arpTopMarginValue <= 125) {
            return 125;
        } else if (115 < arpTopMarginValue && arpTopMarginValue <= 120) {
            return 120;
        } else if (110 < arpTopMarginValue && arpTopMarginValue <= 115) {
            return 115;
        } else if (105 < arpTopMarginValue && arpTopMarginValue <= 110) {
            return 110;
        } else if (100 < arpTopMarginValue && arpTopMarginValue <= 105) {
            return 105;
        } else if (95 < arpTopMarginValue && arpTopMarginValue <= 100) {
            return 100;
        } else if (90 < arpTopMarginValue && arpTopMarginValue <= 95) {
            return 95;
        } else if (85 < arpTopMarginValue && arpTopMarginValue <= 90) {
            return 90;
        } else if (80 < arpTopMarginValue && arpTopMarginValue <= 85) {
            return 85;
        } else if (75 < arpTopMarginValue && arpTopMarginValue <= 80) {
            return 80;
        } else if (70 < arpTopMarginValue && arpTopMarginValue <= 75) {
            return 75;
        } else if (65 < arpTopMarginValue && arpTopMarginValue <= 70) {
            return 70;
        } else if (60 < arpTopMarginValue && arpTopMarginValue <= 65) {
            return 65;
        } else if (55 < arpTopMarginValue && arpTopMarginValue <= 60) {
            return 60;
        } else if (50 < arpTopMarginValue && arpTopMarginValue <= 55) {
            return 55;
        } else if (45 < arpTopMarginValue && arpTopMarginValue <= 50) {
            return 50;
        } else if (40 < arpTopMarginValue && arpTopMarginValue <= 45) {
            return 45;
        } else if (35 < arpTopMarginValue && arpTopMarginValue <= 40) {
            return 40;
        } else if (30 < arpTopMarginValue && arpTopMarginValue <= 35) {
            return 35;
        } else if (25 < arpTopMarginValue && arpTopMarginValue <= 30) {
            return 30;
        } else if (20 < arpTopMarginValue && arpTopMarginValue <= 25) {
            return 25;
        } else if (0 <= arpTopMarginValue && arpTopMarginValue <= 20) {
            return 20;
        } else {
            return TMUTL_ARP_TOPMARGIN_No;  // 無効あつかい
        }
    }

    /**
     * Getters hand out the field itself, so a caller that changes the returned SettingItem changes
     * this object's state.
     */
    public SettingItem getUpperSpaceReduction() {
        return mUpperSpaceReduction;
    }

    public SettingItem getExtraLowerSpaceReduction() {
        return nLowerSpaceReduction;
    }
    /**
     * Setters change only the user-selected value; the current printer value stays until a read or
     * changeUserSelectedPrinterInfo, which is what lets changeSettingData see a difference.
     */
    public void setExtraLowerSpaceReduction(int value){
        nLowerSpaceReduction.setUserSelectedPrinterInfo(value);
    }

    public SettingItem getLineSpaceReductionRate() {
        return nLineSpaceReductionRate;
    }
    public void setLineSpaceReductionRate(int value){
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(value);
    }

    public SettingItem getLineFeedReductionRate() {
        return nLineFeedReductionRate;
    }
    public void setLineFeedReductionRate(int value){
        nLineFeedReductionRate.setUserSelectedPrinterInfo(value);
    }

    public SettingItem getBarcodeHeightReductionRate() {
        return nBarcodeHeightReductionRate;
    }
    public void setBarcodeHeightReductionRate(int value){
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(value);
    }

    public SettingItem getExtraTopMarginReduction() {
        return nExtraTopMarginReduction;
    }

    public void setExtraTopMarginReduction(int value){
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(value);
    }

    public SettingItem getCharacterHeightReductionRate() {
        return nCharacterHeightReductionRate;
    }

    public void setCharacterHeightReductionRate(int value){
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(value);
    }
    public void setExtraUpperSpaceReduction(int value){
        mUpperSpaceReduction.setUserSelectedPrinterInfo(value);
    }
    /**
     * Reads the static type, so it reflects the last setEnableData call on any instance that built
     * a top margin list.
     */
    public int getTopMarginType(){return mTopMarginType;}
    /**
     * Starts every item at its default through setDefault; enable flags and choice lists are left
     * to setEnableData.
     */
    public ARPSettingData(){
        setDefault();
    }

    /**
     * Puts current and user values back to 0, and top margin to the sentinel, so changeSettingData
     * finds no change right afterwards; enable flags, choice lists and the top margin type are not
     * touched.
     */
    public void setDefault(){
        mUpperSpaceReduction.setCurrentPrinterInfo(0);
        nLowerSpaceReduction.setCurrentPrinterInfo(0);
        nLineSpaceReductionRate.setCurrentPrinterInfo(0);
        nLineFeedReductionRate.setCurrentPrinterInfo(0);
        nBarcodeHeightReductionRate.setCurrentPrinterInfo(0);
        // The top margin default is the sentinel rather than 0, because 0 is not in any top margin
        // list.
        nExtraTopMarginReduction.setCurrentPrinterInfo(TMUTL_ARP_TOPMARGIN_No);
        nCharacterHeightReductionRate.setCurrentPrinterInfo(0);

        mUpperSpaceReduction.setUserSelectedPrinterInfo(0);
        nLowerSpaceReduction.setUserSelectedPrinterInfo(0);
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(0);
        nLineFeedReductionRate.setUserSelectedPrinterInfo(0);
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(0);
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(TMUTL_ARP_TOPMARGIN_No);
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(0);
    }

    /**
     * Fills the items from JSON or from the printer and returns 0 or the first non-zero code of
     * the command path; flag chooses between reset and current-only storing, as described at
     * FLAG_SET_CURRENT_USER.
     */
    public int getSettingsData(Context context, JSONData jsonData, int flag){
        // 対応目次外の場合は機能していないため設定はスキップ
        if (!super.isEnable()) {
            return 0;
        }

        // JSONデータが取得できたJSON版を使用する
        int otherRet = 0;
        // The JSON path is taken only when jsonData exists and has the ARP key; otherwise values
        // are read item by item from the printer, which needs context to load the printer info.
        if ((null != jsonData) && (null != jsonData.getJSONValue2(JSONKeyARP.getKey()))) {
            otherRet = getSettingsDataJson(jsonData, flag);
        } else {
            otherRet = getSettingDataCommand(flag, context);
        }

        return otherRet;
    }

    /**
     * Reads each of the seven keys; a present key enables its item and is converted to an int, a
     * missing key disables it and leaves the default. These enable flags replace the ones
     * setEnableData set. Its only return value is 0.
     */
    private int getSettingsDataJson(JSONData jsonData, int flag) {

        // ARP(Upper Space Reduction)
        String stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.UpperSpaceReduction.getKey());
        // Local defaults mirror setDefault, 0 for the plain items, so an item whose key is missing
        // is stored with its default below.
        int nUpperSpaceReduction = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            mUpperSpaceReduction.setEnable(true);
            // Current値セット
            nUpperSpaceReduction = JSONKeyARP.UpperSpaceReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            mUpperSpaceReduction.setEnable(false);
        }

        // ARP(Lower Space Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.LowerSpaceReduction.getKey());
        int nLowerSpaceReduction = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            this.nLowerSpaceReduction.setEnable(true);
            // Current値セット
            nLowerSpaceReduction = JSONKeyARP.LowerSpaceReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            this.nLowerSpaceReduction.setEnable(false);
        }

        // ARP(Line Space Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.LineSpaceReduction.getKey());
        int nLineSpaceReductionRate = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            this.nLineSpaceReductionRate.setEnable(true);
            // Current値セット
            nLineSpaceReductionRate = JSONKeyARP.LineSpaceReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            this.nLineSpaceReductionRate.setEnable(false);
        }

        // ARP(Line Feed Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.LineFeedReduction.getKey());
        int nLineFeedReductionRate = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            this.nLineFeedReductionRate.setEnable(true);
            // Current値セット
            nLineFeedReductionRate = JSONKeyARP.LineFeedReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            this.nLineFeedReductionRate.setEnable(false);
        }

        // ARP(BarCode Height Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.BarCodeHeightReduction.getKey());
        int nBarcodeHeightReductionRate = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            this.nBarcodeHeightReductionRate.setEnable(true);
            // Current値セット
            nBarcodeHeightReductionRate = JSONKeyARP.BarCodeHeightReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            this.nBarcodeHeightReductionRate.setEnable(false);
        }

        // ARP(Back Feed/Top Margin Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.BackFeedTopMarginReduction.getKey());
        // The top margin local starts at the sentinel, so a missing key stores no reduction rather
        // than 0.
        int nUpTopMarginReduction = TMUTL_ARP_TOPMARGIN_No;
        if (null != stTempJsonValue) {
            // 項目Enable
            nExtraTopMarginReduction.setEnable(true);
            // Current値セット
            nUpTopMarginReduction = JSONKeyARP.BackFeedTopMarginReduction.convert(stTempJsonValue);
            // The JSON value is snapped like a printer value, so the stored value is a step of 5
            // from 20 up to the active type's maximum, or the sentinel.
            nUpTopMarginReduction = getPrinterSettingValueToCValue(nUpTopMarginReduction);
        } else {
            // 項目Disable
            nExtraTopMarginReduction.setEnable(false);
        }

        // ARP(Character Height Reduction)
        stTempJsonValue = jsonData.getJSONValue2(JSONKeyARP.CharacterHeightReduction.getKey());
        int nCharacterHeightReductionRate = 0;
        if (null != stTempJsonValue) {
            // 項目Enable
            this.nCharacterHeightReductionRate.setEnable(true);
            // Current値セット
            nCharacterHeightReductionRate = JSONKeyARP.CharacterHeightReduction.convert(stTempJsonValue);
        } else {
            // 項目Disable
            this.nCharacterHeightReductionRate.setEnable(false);
        }

        // フラグによって、同じユーザ選択肢にするか

        if (FLAG_SET_CURRENT_USER == flag) {
            // With FLAG_SET_CURRENT_USER all seven items are passed to their reset helpers,
            // disabled ones included, which therefore receive their defaults.
            resetExtraUpperSpaceReduction(nUpperSpaceReduction);
            resetExtraLowerSpaceReduction(nLowerSpaceReduction);
            resetLineSpaceReductionRate(nLineSpaceReductionRate);
            resetLineFeedReductionRate(nLineFeedReductionRate);
            resetBarcodeHeightReductionRate(nBarcodeHeightReductionRate);
            resetExtraTopMarginReduction(nUpTopMarginReduction);
            resetCharacterReductionRate(nCharacterHeightReductionRate);
        } else {
            // Any other flag stores only the current printer value and leaves the user's picks as
            // they were, so changeSettingData can then compare those picks with the fresh printer
            // values.
            mUpperSpaceReduction.setCurrentPrinterInfo(nUpperSpaceReduction);
            this.nLowerSpaceReduction.setCurrentPrinterInfo(nLowerSpaceReduction);
            this.nLineSpaceReductionRate.setCurrentPrinterInfo(nLineSpaceReductionRate);
            this.nLineFeedReductionRate.setCurrentPrinterInfo(nLineFeedReductionRate);
            this.nBarcodeHeightReductionRate.setCurrentPrinterInfo(nBarcodeHeightReductionRate);
            this.nExtraTopMarginReduction.setCurrentPrinterInfo(nUpTopMarginReduction);
            this.nCharacterHeightReductionRate.setCurrentPrinterInfo(nCharacterHeightReductionRate);
        }

        return 0;
    }

    /**
     * Reads each enabled item from the printer with CustomizeValueEngine.getValue, one item code
     * per item, and stores the results the same way as the JSON path. Returns 0 on success, 7 when
     * the model name is null, or the first non-zero code from getValue.
     */
    private int getSettingDataCommand(int flag, Context context) {
        // 対応目次外の場合は機能していないため設定はスキップ
        if (!super.isEnable()) {
            return 0;
        }

        int otherRet = 0;
        // One-element arrays act as out-parameters for getValue; their starting values are the
        // defaults kept for items that are not read.
        int[] nUpperSpaceReduction = {0};
        int[] nLowerSpaceReduction = {0};
        int[] nLineSpaceReductionRate = {0};
        int[] nLineFeedReductionRate = {0};
        int[] nBarcodeHeightReductionRate = {0};
        int[] nUpTopMarginReduction = {TMUTL_ARP_TOPMARGIN_No};
        int[] nCharacterHeightReductionRate = {0};

        // The saved printer info supplies the model name for the PRINTERNAME_TMU220 check; a null
        // name stops the read before any item changes.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
        String Model = printerInfo.realPrinterName();
        if (Model == null) {
            return 7;
        }

        CustomizeValueEngine customizeValueEngine = new CustomizeValueEngine();
        // TMU220のみ対応コマンド確認処理
        boolean isTMU220 = Model.equals(PRINTERNAME_TMU220);
        // Only for that model, support for item code 101 is probed first; without it the whole
        // feature is turned off and 0 is returned, so later calls skip it through isEnable.
        if (isTMU220) {
            if (!customizeValueEngine.isCommandSupportPrinter((byte) 101)) {
                super.setEnable(false);
                return 0;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Upper Space Reduction)
        // ――――――――――――――――――――――――
        if (mUpperSpaceReduction.isEnable()) {
            // On a non-zero result the method returns at once, before anything is stored, so a
            // failed read changes no SettingItem, not even those already read in this call.
            otherRet = customizeValueEngine.getValue((byte) 101, nUpperSpaceReduction);
            if (otherRet != 0) {
                return otherRet;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Lower Space Reduction)
        // ――――――――――――――――――――――――
        if (this.nLowerSpaceReduction.isEnable()) {
            otherRet = customizeValueEngine.getValue((byte) 102, nLowerSpaceReduction);
            if (otherRet != 0) {
                return otherRet;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Line Space Reduction)
        // ――――――――――――――――――――――――
        if (this.nLineSpaceReductionRate.isEnable()) {
            otherRet = customizeValueEngine.getValue((byte) 103, nLineSpaceReductionRate);
            if (otherRet != 0) {
                return otherRet;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Line Feed Reduction)
        // ――――――――――――――――――――――――
        if (this.nLineFeedReductionRate.isEnable()) {
            otherRet = customizeValueEngine.getValue((byte) 104, nLineFeedReductionRate);
            if (otherRet != 0) {
                return otherRet;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Barcode Height Reduction)
        // ――――――――――――――――――――――――
        if (this.nBarcodeHeightReductionRate.isEnable()) {
            otherRet = customizeValueEngine.getValue((byte) 105, nBarcodeHeightReductionRate);
            if (otherRet != 0) {
                return otherRet;
            }
        }

        // ――――――――――――――――――――――――
        // ARP(Back Feed/Top Margin Reduction)
        // ――――――――――――――――――――――――
        if (this.nExtraTopMarginReduction.isEnable()) {
            // After a successful read the raw top margin is snapped using the current
            // mTopMarginType, so setEnableData must have set the type first; for example 93
            // becomes 255 under TOPMARGIN_TYPE_95 but 95 under TOPMARGIN_TYPE_150.
            otherRet = customizeValueEngine.getValue((byte) 13, nUpTopMarginReduction);
            if (otherRet != 0) {
                return otherRet;
            }
            // 取得値を選択肢の値に変換する
            nUpTopMarginReduction[0] = getPrinterSettingValueToCValue(nUpTopMarginReduction[0]);
        }

        // ――――――――――――――――――――――――
        // ARP(Character Height Reduction)
        // ――――――――――――――――――――――――
        if (this.nCharacterHeightReductionRate.isEnable()) {
            otherRet = customizeValueEngine.getValue((byte) 106, nCharacterHeightReductionRate);
            if (otherRet != 0) {
                return otherRet;
            }
        }
        // フラグによって、同じユーザ選択肢にするか

        if (FLAG_SET_CURRENT_USER == flag) {
            // Items that are disabled were not read, so they receive their array's starting value:
            // 0, or the sentinel for top margin.
            resetExtraUpperSpaceReduction(nUpperSpaceReduction[0]);
            resetExtraLowerSpaceReduction(nLowerSpaceReduction[0]);
            resetLineSpaceReductionRate(nLineSpaceReductionRate[0]);
            resetLineFeedReductionRate(nLineFeedReductionRate[0]);
            resetBarcodeHeightReductionRate(nBarcodeHeightReductionRate[0]);
            resetExtraTopMarginReduction(nUpTopMarginReduction[0]);
            resetCharacterReductionRate(nCharacterHeightReductionRate[0]);
        } else {
            mUpperSpaceReduction.setCurrentPrinterInfo(nUpperSpaceReduction[0]);
            this.nLowerSpaceReduction.setCurrentPrinterInfo(nLowerSpaceReduction[0]);
            this.nLineSpaceReductionRate.setCurrentPrinterInfo(nLineSpaceReductionRate[0]);
            this.nLineFeedReductionRate.setCurrentPrinterInfo(nLineFeedReductionRate[0]);
            this.nBarcodeHeightReductionRate.setCurrentPrinterInfo(nBarcodeHeightReductionRate[0]);
            this.nExtraTopMarginReduction.setCurrentPrinterInfo(nUpTopMarginReduction[0]);
            this.nCharacterHeightReductionRate.setCurrentPrinterInfo(nCharacterHeightReductionRate[0]);
        }

        // Every getValue call that ran returned 0 to get here, so the result is 0.
        return otherRet;
    }

    /**
     * 機能の有効/無効の設定をする
     *
     * @param context
     * @param printerDependentInfoData プリンタ毎に依存しているデータ 表を読み込む
     */
    public void setEnableData(Context context, PrinterDependentInfoData printerDependentInfoData) {
        // A null table leaves the feature flag, the item flags and their lists unchanged.
        if (null == printerDependentInfoData) {
            return;
        }
        // The table's menu flag decides the whole feature; when it is off no item flag or list is
        // rebuilt, so they keep their earlier state.
        super.setEnable(printerDependentInfoData.isMenuPaperReduction());

        if(!super.isEnable()){
            // 対応していない場合は、以降のチェックをスキップ
            return;
        }

        // Printer info and ModelCheckL90 feed the isAppalachian2 checks that drop the minimum line
        // space choice and turn off top margin and character height reduction for matching
        // printers.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
        ModelCheckL90 moDEL_L90 = new ModelCheckL90();

        // ----------------------------------------
        // Upper Space Reduction
        // ----------------------------------------
        this.mUpperSpaceReduction.setEnable(printerDependentInfoData.isPaperReductionUpperSpace());
        // The list gets only the choices the table allows, disable before enable; if the table
        // allows neither, the item stays enabled with an empty list.
        if (this.mUpperSpaceReduction.isEnable()) {

            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionUpperSpaceDisable()) {
                listItemArrayList.add(createListItem(true, ARP_DISABLE));
            }
            if (printerDependentInfoData.isPaperReductionUpperSpaceEnable()) {
                listItemArrayList.add(createListItem(true, ARP_ENABLE));
            }

            // リスト構造を作成
            this.mUpperSpaceReduction.setListItemList(listItemArrayList);
        }

        // ----------------------------------------
        // Lower Space Reduction
        // ----------------------------------------
        this.nLowerSpaceReduction.setEnable(printerDependentInfoData.isPaperReductionLowerSpace());
        if (this.nLowerSpaceReduction.isEnable()) {

            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionLowerSpaceDisable()) {
                listItemArrayList.add(createListItem(true, ARP_DISABLE));
            }
            if (printerDependentInfoData.isPaperReductionLowerSpaceEnable()) {
                listItemArrayList.add(createListItem(true, ARP_ENABLE));
            }

            // リスト構造を作成
            this.nLowerSpaceReduction.setListItemList(listItemArrayList);
        }

        // ----------------------------------------
        // Line Space Reduction
        // ----------------------------------------
        this.nLineSpaceReductionRate.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRate());
        // Rate choices are added in the fixed order none, 25, 50, 75, then minimum, each only when
        // the table allows it.
        if (this.nLineSpaceReductionRate.isEnable()) {

            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionLineSpaceRateNone()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_NONE));
            }
            if (printerDependentInfoData.isPaperReductionLineSpaceRate25()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_25));
            }
            if (printerDependentInfoData.isPaperReductionLineSpaceRate50()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_50));
            }
            if (printerDependentInfoData.isPaperReductionLineSpaceRate75()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_75));
            }
            // 対応外ならenableにしない
            if (printerDependentInfoData.isPaperReductionLineSpaceMinimum()       &&
                    !(moDEL_L90.isSupportPrinter(printerInfo) &&
                            moDEL_L90.isAppalachian2(printerInfo.firmWareVersion()))) {
                // kReduceMinimum is added when the table allows it, unless moDEL_L90 reports the
                // printer as supported and isAppalachian2 matches its firmware version.
                listItemArrayList.add(createListItem(true, kReduceMinimum));
            }

            // リスト構造を作成
            this.nLineSpaceReductionRate.setListItemList(listItemArrayList);
        }

        // --------------------------------------------------
        // Line Feed Reduction
        // --------------------------------------------------
        this.nLineFeedReductionRate.setEnable(printerDependentInfoData.isPaperReductionLineFeedRate());
        // Same pattern as line space, without the minimum choice.
        if (this.nLineFeedReductionRate.isEnable()) {

            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionLineFeedRateNone()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_NONE));
            }
            if (printerDependentInfoData.isPaperReductionLineFeedRate25()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_25));
            }
            if (printerDependentInfoData.isPaperReductionLineFeedRate50()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_50));
            }
            if (printerDependentInfoData.isPaperReductionLineFeedRate75()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_75));
            }

            // リスト構造を作成
            this.nLineFeedReductionRate.setListItemList(listItemArrayList);
        }

        // --------------------------------------------------
        // Barcode Height Reduction
        // --------------------------------------------------
        this.nBarcodeHeightReductionRate.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRateNone());
        if (this.nBarcodeHeightReductionRate.isEnable()) {

            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionBarcodeHeightRateNone()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_NONE));
            }
            if (printerDependentInfoData.isPaperReductionBarcodeHeightRate25()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_25));
            }
            if (printerDependentInfoData.isPaperReductionBarcodeHeightRate50()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_50));
            }
            if (printerDependentInfoData.isPaperReductionBarcodeHeightRate75()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_75));
            }

            // リスト構造を作成
            this.nBarcodeHeightReductionRate.setListItemList(listItemArrayList);
        }

        // --------------------------------------------------
        // Back Feed/Top Margin Reduction
        // --------------------------------------------------
        this.nExtraTopMarginReduction.setEnable(printerDependentInfoData.isPaperReductionTopMargin());
        //  Appalachianは対応外
        if (nExtraTopMarginReduction.isEnable() &&
                moDEL_L90.isSupportPrinter(printerInfo) &&
                moDEL_L90.isAppalachian2(printerInfo.firmWareVersion())) {
            // Top margin is turned off for printers that pass both the moDEL_L90 support check and
            // isAppalachian2 on their firmware version.
            nExtraTopMarginReduction.setEnable(false);
        }

        // The basic list is built only if the item is still enabled after that check.
        if (this.nExtraTopMarginReduction.isEnable()) {
            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            for (int i = 0; i <= TIME_UNTIL_ARP_TOPMARGIN_LIST.length - 1; i++) {
                listItemArrayList.add(createListItem(true, TIME_UNTIL_ARP_TOPMARGIN_LIST[i]));
            }

            // リスト構造を作成
            this.nExtraTopMarginReduction.setListItemList(listItemArrayList);
            // Assigned only inside this branch; if the item is disabled and neither later flag is
            // set, mTopMarginType keeps the type from an earlier call.
            mTopMarginType = TOPMARGIN_TYPE_95;
        }
        // Not gated by the earlier checks: when the table sets this flag the item is enabled
        // again, even after the isAppalachian2 check turned it off, and the 27-entry list replaces
        // the basic one.
        if (printerDependentInfoData.isPaperReductionTopMargin2()) {
            this.nExtraTopMarginReduction.setEnable(true);
            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            for (int i = 0; i <= TIME_UNTIL_ARP_TOPMARGIN_LIST2.length - 1; i++) {
                listItemArrayList.add(createListItem(true, TIME_UNTIL_ARP_TOPMARGIN_LIST2[i]));
            }

            // リスト構造を作成
            this.nExtraTopMarginReduction.setListItemList(listItemArrayList);
            mTopMarginType = TOPMARGIN_TYPE_150;
        }

        // Checked last, so if both the second and third flags are set, this 21-entry list and
        // kTopMarginType140 are what remain.
        if (printerDependentInfoData.isPaperReductionTopMargin3()) {
            this.nExtraTopMarginReduction.setEnable(true);
            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            for (int topmargeValue : kTimeUnitArpTopMarginList3) {
                listItemArrayList.add(createListItem(true, topmargeValue));
            }

            // リスト構造を作成
            this.nExtraTopMarginReduction.setListItemList(listItemArrayList);
            // The type set here is what later reads use for snapping and JSON writes use for the
            // sentinel string.
            mTopMarginType = kTopMarginType140;
        }


        // --------------------------------------------------
        // Character Height Reduction
        // --------------------------------------------------
        this.nCharacterHeightReductionRate.setEnable(printerDependentInfoData.isPaperReductionCharacterHeightRate());
//  Appalachianは対応外
        if (nCharacterHeightReductionRate.isEnable() &&
                moDEL_L90.isSupportPrinter(printerInfo) &&
                moDEL_L90.isAppalachian2(printerInfo.firmWareVersion())) {
            nCharacterHeightReductionRate.setEnable(false);
        }

        // Choices are added in the order none, 25, 50, 75, TMUTL_ARP_CHARACTER_RATE_75_REDUCATION,
        // kCharacter0dotReduction, each only when the table allows it.
        if (this.nCharacterHeightReductionRate.isEnable()) {
            ArrayList<ListItem> listItemArrayList = new ArrayList<ListItem>();
            if (printerDependentInfoData.isPaperReductionCharacterHeightRateNone()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_NONE));
            }
            if (printerDependentInfoData.isPaperReductionCharacterHeightRate25()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_25));
            }
            if (printerDependentInfoData.isPaperReductionCharacterHeightRate50()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_50));
            }
            if (printerDependentInfoData.isPaperReductionCharacterHeightRate75()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_75));
            }
            if (printerDependentInfoData.isPaperReductionCharacterHeightRate75Reduction()) {
                listItemArrayList.add(createListItem(true, TMUTL_ARP_CHARACTER_RATE_75_REDUCATION));
            }
            if (printerDependentInfoData.isPaperReductionCharacterHeight0dotReduction()) {
                listItemArrayList.add(createListItem(true, kCharacter0dotReduction));
            }
            // リスト構造を作成
            this.nCharacterHeightReductionRate.setListItemList(listItemArrayList);
        }
    }

    /**
     * Returns the string resource for the top margin label matching mTopMarginType;
     * TOPMARGIN_TYPE_95 and any unknown value fall back to PR_Item_BFMargin_No.
     */
    public int getTopMarginTypeStringID(){
        int id = R.string.PR_Item_BFMargin_No;
        switch (mTopMarginType){
            case TOPMARGIN_TYPE_150: id=R.string.PR_Item_BFMargin_5mm_Step_No;break;
            case kTopMarginType140: id=R.string.PR_Item_BFMargin_5mm_Step_140_No;break;
            case TOPMARGIN_TYPE_95:
            default:break;
        }
        return id;
    }
    /**
     * 設定内容が変更しているか判断
     * @return true:変更されている false:変更されていない
     */
    public boolean changeSettingData() {

        // Only enabled items are compared, so a disabled item whose two values differ does not
        // count as a change.
        ArrayList<SettingItem> listItemArrayList = new ArrayList<SettingItem>();

        if (mUpperSpaceReduction.isEnable()) {
            listItemArrayList.add(mUpperSpaceReduction);
        }
        if (nLowerSpaceReduction.isEnable()) {
            listItemArrayList.add(nLowerSpaceReduction);
        }
        if (nLineSpaceReductionRate.isEnable()) {
            listItemArrayList.add(nLineSpaceReductionRate);
        }
        if (nLineFeedReductionRate.isEnable()) {
            listItemArrayList.add(nLineFeedReductionRate);
        }
        if (nBarcodeHeightReductionRate.isEnable()) {
            listItemArrayList.add(nBarcodeHeightReductionRate);
        }
        if (nExtraTopMarginReduction.isEnable()) {
            listItemArrayList.add(nExtraTopMarginReduction);
        }
        if (nCharacterHeightReductionRate.isEnable()) {
            listItemArrayList.add(nCharacterHeightReductionRate);
        }
        // Stops at the first enabled item whose current printer value and user value differ; with
        // no enabled items the result is false.
        for (SettingItem settingItem : listItemArrayList) {
            if (settingItem.getCurrentPrinterInfo() != settingItem.getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 現在のプリンタ情報から、画面側で選択しているプリンタ情報
     */
    public void changeUserSelectedPrinterInfo() {
        // Copies every item's current printer value into its user value, enabled or not, after
        // which changeSettingData returns false until the user picks something else.
        mUpperSpaceReduction.setUserSelectedPrinterInfo(mUpperSpaceReduction.getCurrentPrinterInfo());
        nLowerSpaceReduction.setUserSelectedPrinterInfo(nLowerSpaceReduction.getCurrentPrinterInfo());
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(nLineSpaceReductionRate.getCurrentPrinterInfo());
        nLineFeedReductionRate.setUserSelectedPrinterInfo(nLineFeedReductionRate.getCurrentPrinterInfo());
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(nBarcodeHeightReductionRate.getCurrentPrinterInfo());
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(nExtraTopMarginReduction.getCurrentPrinterInfo());
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(nCharacterHeightReductionRate.getCurrentPrinterInfo());
    }
    /**
     * 現在値と、ユーザーが選択したものが一緒か(画面上で)
     * @return 常にfalse
     */
    @Override
    public boolean isSameUserSelectedSettings() {
        // Returns false in every case, without looking at the items.
        return false;
    }

    /**
     * jsonデータは作成しない
     * @return null
     */
    @Override
    public JSONObject createJSONSettingData() {

        // This class builds no JSON object of its own; its values are written into the object
        // passed to updateJSONSettingData.
        return null;
    }

    /**
     * ユーザ選択値をjsonデータに反映します
     */
    @Override
    public void updateJSONSettingData(JSONObject newJSONObject) {
        // Nothing is written while the feature is off, and each item below is written only when it
        // is enabled.
        if (!isEnable()) {
            return;
        }

        // A JSONData is built around the passed object so setJSONValue can write each value under
        // its JSONKeyARP base key.
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(newJSONObject);

        // ――――――――――――――――――――――――
        // ARP(Upper Space Reduction)
        // ――――――――――――――――――――――――
        if (mUpperSpaceReduction.isEnable()) {
            int settingValue = mUpperSpaceReduction.getUserSelectedPrinterInfo();
            // Each enabled item's user value goes through its JSONKeyARP converter and is written
            // under the key from getKeyBase.
            jsonData.setJSONValue(JSONKeyARP.UpperSpaceReduction.getKeyBase(), JSONKeyARP.UpperSpaceReduction.convert(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Lower Space Reduction)
        // ――――――――――――――――――――――――
        if (this.nLowerSpaceReduction.isEnable()) {
            int settingValue = this.nLowerSpaceReduction.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.LowerSpaceReduction.getKeyBase(), JSONKeyARP.LowerSpaceReduction.convert(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Line Space Reduction)
        // ――――――――――――――――――――――――
        if (this.nLineSpaceReductionRate.isEnable()) {
            int settingValue = this.nLineSpaceReductionRate.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.LineSpaceReduction.getKeyBase(), JSONKeyARP.LineSpaceReduction.convert(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Line Feed Reduction)
        // ――――――――――――――――――――――――
        if (this.nLineFeedReductionRate.isEnable()) {
            int settingValue = this.nLineFeedReductionRate.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.LineFeedReduction.getKeyBase(), JSONKeyARP.LineFeedReduction.convert(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Barcode Height Reduction)
        // ――――――――――――――――――――――――
        if (this.nBarcodeHeightReductionRate.isEnable()) {
            int settingValue = this.nBarcodeHeightReductionRate.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.BarCodeHeightReduction.getKeyBase(), JSONKeyARP.BarCodeHeightReduction.convert(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Back Feed/Top Margin Reduction)
        // ――――――――――――――――――――――――
        if (this.nExtraTopMarginReduction.isEnable()) {
            // Top margin is turned into a string by convertARPTopMarginReduceCVString instead of a
            // JSONKeyARP converter, because the sentinel's string depends on mTopMarginType.
            int settingValue = this.nExtraTopMarginReduction.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.BackFeedTopMarginReduction.getKeyBase(), convertARPTopMarginReduceCVString(settingValue));
        }

        // ――――――――――――――――――――――――
        // ARP(Character Height Reduction)
        // ――――――――――――――――――――――――
        if (this.nCharacterHeightReductionRate.isEnable()) {
            int settingValue = this.nCharacterHeightReductionRate.getUserSelectedPrinterInfo();
            jsonData.setJSONValue(JSONKeyARP.CharacterHeightReduction.getKeyBase(), JSONKeyARP.CharacterHeightReduction.convert(settingValue));
        }
    }

    /**
     * 設定コマンドは作成しない
     *
     * @return 0
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> commandData) {
        // Adds nothing to commandData and returns 0; the customer display variant below does the
        // same.
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandData) {
        return 0;
    }

    /**
     * Each reset helper passes the value to SettingItem.reset for one item; they are called only
     * from the FLAG_SET_CURRENT_USER branches of the two read paths.
     */
    private void resetExtraUpperSpaceReduction(int resetExtraUpperSpaceReduction) {
        this.mUpperSpaceReduction.reset(resetExtraUpperSpaceReduction);
    }

    private void resetExtraLowerSpaceReduction(int resetExtraLowerSpaceReduction) {
        this.nLowerSpaceReduction.reset(resetExtraLowerSpaceReduction);
    }

    private void resetLineSpaceReductionRate(int resetLineSpaceReductionRate) {
        this.nLineSpaceReductionRate.reset(resetLineSpaceReductionRate);
    }

    private void resetLineFeedReductionRate(int resetLineFeedReductionRate) {
        this.nLineFeedReductionRate.reset(resetLineFeedReductionRate);
    }

    private void resetBarcodeHeightReductionRate(int resetBarcodeHeightReductionRate) {
        this.nBarcodeHeightReductionRate.reset(resetBarcodeHeightReductionRate);
    }

    private void resetExtraTopMarginReduction(int resetExtraTopMarginReduction) {
        this.nExtraTopMarginReduction.reset(resetExtraTopMarginReduction);
    }

    private void resetCharacterReductionRate(int resetCharacterReductionRate) {
        this.nCharacterHeightReductionRate.reset(resetCharacterReductionRate);
    }

    /**
     * 上マージンの設定値から、JSON形式で認識のできる文字列を取得します。
     *
     * @param arpTopMarginValue 上マージンの設定値
     * @return arpTopMarginSettingString JSON形式で認識のできる文字列
     */
    private String convertARPTopMarginReduceCVString(int arpTopMarginValue) {
        String arpTopMarginSettingString;
        // Every step from 145 down to 20 maps to its own string, for example 105 to "10.5mm".
        switch (arpTopMarginValue) {
            case TMUTL_ARP_TOPMARGIN_145:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_145;
                break;
            case TMUTL_ARP_TOPMARGIN_140:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_140;
                break;
            case TMUTL_ARP_TOPMARGIN_135:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_135;
                break;
            case TMUTL_ARP_TOPMARGIN_130:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_130;
                break;
            case TMUTL_ARP_TOPMARGIN_125:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_125;
                break;
            case TMUTL_ARP_TOPMARGIN_120:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_120;
                break;
            case TMUTL_ARP_TOPMARGIN_115:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_115;
                break;
            case TMUTL_ARP_TOPMARGIN_110:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_110;
                break;
            case TMUTL_ARP_TOPMARGIN_105:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_105;
                break;
            case TMUTL_ARP_TOPMARGIN_100:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_100;
                break;
            case TMUTL_ARP_TOPMARGIN_95:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_95;
                break;
            case TMUTL_ARP_TOPMARGIN_90:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_90;
                break;
            case TMUTL_ARP_TOPMARGIN_85:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_85;
                break;
            case TMUTL_ARP_TOPMARGIN_80:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_80;
                break;
            case TMUTL_ARP_TOPMARGIN_75:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_75;
                break;
            case TMUTL_ARP_TOPMARGIN_70:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_70;
                break;
            case TMUTL_ARP_TOPMARGIN_65:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_65;
                break;
            case TMUTL_ARP_TOPMARGIN_60:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_60;
                break;
            case TMUTL_ARP_TOPMARGIN_55:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_55;
                break;
            case TMUTL_ARP_TOPMARGIN_50:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_50;
                break;
            case TMUTL_ARP_TOPMARGIN_45:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_45;
                break;
            case TMUTL_ARP_TOPMARGIN_40:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_40;
                break;
            case TMUTL_ARP_TOPMARGIN_35:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_35;
                break;
            case TMUTL_ARP_TOPMARGIN_30:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_30;
                break;
            case TMUTL_ARP_TOPMARGIN_25:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_25;
                break;
            case TMUTL_ARP_TOPMARGIN_20:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_20;
                break;
            // The sentinel is written as the step just above the type's maximum: "9.5mm" for
            // TOPMARGIN_TYPE_95, "14.0mm" for kTopMarginType140 and "15.0mm" for
            // TOPMARGIN_TYPE_150. A printer value of 95, 140 or 150 under the matching type is
            // above the maximum, so getPrinterSettingValueToCValue turns it back into the
            // sentinel.
            case TMUTL_ARP_TOPMARGIN_No:
                if (TOPMARGIN_TYPE_95 == mTopMarginType) {
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_95;
                } else if (kTopMarginType140 == mTopMarginType) {
                    arpTopMarginSettingString = ARP_JSON_TOPMARGIN_140;
                } else {
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_NO;
                }
                break;
            // Values that are on no step, such as 0 or 97, fall here and are written as "15.0mm"
            // whatever the type.
            default:
                arpTopMarginSettingString = ARP_JSON_TOPMARGIN_NO;

                break;
        }
        return arpTopMarginSettingString;
    }

    /**
     * Builds one choice; every caller passes true, so all listed choices are enabled.
     */
    private ListItem createListItem(boolean enabled, int value) {
        ListItem listItem = new ListItem();
        listItem.setEnable(enabled);
        listItem.setPrinterSettingValue(value);
        return listItem;
    }

    /**
     * プリンタから設定値を取得して、現在値とユーザ選択値に設定する。
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        // Reads by command only, ignoring any JSON, and with FLAG_SET_CURRENT_USER, so each item's
        // reset receives the read value; getSettingDataCommand repeats the feature check that
        // getSettingsData would have made.
        return getSettingDataCommand(FLAG_SET_CURRENT_USER, context);
    }
}
