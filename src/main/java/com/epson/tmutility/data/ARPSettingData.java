/*
 * Holds the automatic paper-reduction settings of a receipt printer as seven SettingItem fields,
 * each with a value read from the printer ("current") and a value the user picked
 * ("user-selected"). setEnableData must run first: it decides from PrinterDependentInfoData which
 * items exist, builds each item's selectable values, and picks the top-margin scale kept in the
 * static mTopMarginType. getARPSettingData then reads each enabled item from the printer through
 * CustomizeValueEngine, snapping the top-margin reading onto that scale. changeSettingData
 * compares the two values of every enabled item, and createJSONSettingData writes the
 * user-selected values as strings under an "ARP" node.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads settings through getCurrentPrinterInfomation and exports them through
 * createJSONSettingData; the byte-command and JSON-update hooks of the interface are left empty
 * here.
 */
public class ARPSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {
    /**
     * Flags for getARPSettingData. FLAG_SET_CURRENT_USER overwrites both the current and the
     * user-selected value, and any other flag, including FLAG_SET_CURRENT, updates only the
     * current value and keeps the user's pending choices.
     */
    public final static int FLAG_SET_CURRENT_USER = 1;
    public final static int FLAG_SET_CURRENT = 2;

    /**
     * On/off values for the upper- and lower-space items; 0 is also the value setDefault stores
     * and the value a skipped read leaves behind.
     */
    public static final int ARP_ENABLE	= 1;
    public static final int ARP_DISABLE	= 0;

    /**
     * Printer name compared with equals, so only an exact, case-sensitive match triggers the
     * command-support check in getARPSettingData.
     */
    private static final String PRINTERNAME_TMU220 = "TM-U220";

    // トップマージンの種類
    public static final int TOPMARGIN_TYPE_150 = 1;
    /**
     * Selects the top-margin scale: TOPMARGIN_TYPE_95 uses TIME_UNTIL_ARP_TOPMARGIN_LIST, with
     * readings above 90 treated as no reduction, and TOPMARGIN_TYPE_150 uses
     * TIME_UNTIL_ARP_TOPMARGIN_LIST2, with readings above 145 treated as no reduction.
     */
    private static final int TOPMARGIN_TYPE_95  = 0;

    /**
     * Rate values decoded by convertARPReductionRateCVString; they equal
     * TMUTL_ARP_CHARACTER_RATE_25/50/75, so list values built from those constants decode through
     * either set.
     */
    public static final int ARP_REDUCE_25                = 1;
    public static final int ARP_REDUCE_50                = 2;
    public static final int ARP_REDUCE_75                = 3;

    /**
     * Keys of the JSON object built by createJSONSettingData; the seven item keys sit inside a
     * child object stored under KEY_NODE_ARP.
     */
    private static final String KEY_NODE_ARP = "ARP";
    private static final String KEY_ARP_UPPER_SPACE_REDUCTION	= "UpperSpaceReduction";
    private static final String KEY_ARP_LOWER_SPACE_REDUCTION = "LowerSpaceReduction";
    private static final String KEY_ARP_LINE_SPACE_REDUCTION = "LineSpaceReduction";
    private static final String KEY_ARP_LINE_FEED_REDUCTION = "LineFeedReduction";
    private static final String KEY_ARP_BARCODE_HEIGHT_REDUCTION = "BarCodeHeightReduction";
    private static final String KEY_ARP_BACKFEED_TOP_MARGINE_REDUCTION = "BackFeedTopMarginReduction";
    private static final String KEY_ARP_CHARACTER_HEIGHT_REDUCTION = "CharacterHeightReduction";

    /**
     * JSON strings for on/off and rate values; ARP_JSON_NOT_REDUCE is the fallback for every value
     * no converter recognises.
     */
    private static final String ARP_JSON_NOT_REDUCE			= "NotReduce";
    private static final String ARP_JSON_REDUCE				= "Reduce";

    private static final String ARP_JSON_REDUCE_25			= "25%Reduce";
    private static final String ARP_JSON_REDUCE_50			= "50%Reduce";
    private static final String ARP_JSON_REDUCE_75			= "75%Reduce";
    private static final String ARP_JSON_REDUCE_75_HEIGHT = "75%Reduce&Height";

    /**
     * Top-margin strings paired with the TMUTL_ARP_TOPMARGIN_* numbers, which count tenths of a
     * millimetre, so 145 becomes "14.5mm"; the no-reduction value 255 becomes "15.0mm".
     */
    private static final String ARP_JSON_TOPMARGIN_No		= "15.0mm";
    private static final String ARP_JSON_TOPMARGIN_145		= "14.5mm";
    private static final String ARP_JSON_TOPMARGIN_140		= "14.0mm";
    private static final String ARP_JSON_TOPMARGIN_135		= "13.5mm";
    private static final String ARP_JSON_TOPMARGIN_130		= "13.0mm";
    private static final String ARP_JSON_TOPMARGIN_125		= "12.5mm";
    private static final String ARP_JSON_TOPMARGIN_120		= "12.0mm";
    private static final String ARP_JSON_TOPMARGIN_115		= "11.5mm";
    private static final String ARP_JSON_TOPMARGIN_110		= "11.0mm";
    private static final String ARP_JSON_TOPMARGIN_105		= "10.5mm";
    private static final String ARP_JSON_TOPMARGIN_100		= "10.0mm";
    private static final String ARP_JSON_TOPMARGIN_95			= "9.5mm";
    private static final String ARP_JSON_TOPMARGIN_90			= "9.0mm";
    private static final String ARP_JSON_TOPMARGIN_85			= "8.5mm";
    private static final String ARP_JSON_TOPMARGIN_80			= "8.0mm";
    private static final String ARP_JSON_TOPMARGIN_75			= "7.5mm";
    private static final String ARP_JSON_TOPMARGIN_70			= "7.0mm";
    private static final String ARP_JSON_TOPMARGIN_65			= "6.5mm";
    private static final String ARP_JSON_TOPMARGIN_60			= "6.0mm";
    private static final String ARP_JSON_TOPMARGIN_55			= "5.5mm";
    private static final String ARP_JSON_TOPMARGIN_50			= "5.0mm";
    private static final String ARP_JSON_TOPMARGIN_45			= "4.5mm";
    private static final String ARP_JSON_TOPMARGIN_40			= "4.0mm";
    private static final String ARP_JSON_TOPMARGIN_35			= "3.5mm";
    private static final String ARP_JSON_TOPMARGIN_30			= "3.0mm";
    private static final String ARP_JSON_TOPMARGIN_25			= "2.5mm";
    private static final String ARP_JSON_TOPMARGIN_20			= "2.0mm";

    /**
     * Rate values offered for the line-space, line-feed, barcode-height and character-height
     * items; 0 means no reduction.
     */
    public static final int TMUTL_ARP_CHARACTER_RATE_NONE		= 0;
    public static final int TMUTL_ARP_CHARACTER_RATE_25		= 1;
    public static final int TMUTL_ARP_CHARACTER_RATE_50		= 2;
    public static final int TMUTL_ARP_CHARACTER_RATE_75		= 3;

    /**
     * Extra option offered only by the character-height item and written to JSON as
     * ARP_JSON_REDUCE_75_HEIGHT.
     */
    public static final int TMUTL_ARP_CHARACTER_RATE_75_REDUCATION	  = 0x0D;

    /**
     * Top-margin values in tenths of a millimetre; 255 marks no reduction and is the default
     * stored by setDefault and used when a reading falls outside every step.
     */
    public static final int TMUTL_ARP_TOPMARGIN_No = 255;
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
     * Sixteen choices for the TOPMARGIN_TYPE_95 scale: no reduction first, then 90 down to 20 in
     * steps of 5.
     */
    private static final int[] TIME_UNTIL_ARP_TOPMARGIN_LIST =
    {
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
            TMUTL_ARP_TOPMARGIN_20
    };

    /**
     * Twenty-seven choices for the TOPMARGIN_TYPE_150 scale: no reduction first, then 145 down to
     * 20 in steps of 5.
     */
    private static final int[] TIME_UNTIL_ARP_TOPMARGIN_LIST2 =
    {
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
            TMUTL_ARP_TOPMARGIN_20
    };

    /**
     * Static, so one scale is shared by every instance; setEnableData sets it, and
     * getPrinterSettingValueToCValue, convertARPTopMargineReduceCVString and
     * getTopMarginTypeStringID read it.
     */
    private static int mTopMarginType = TOPMARGIN_TYPE_95;

    /**
     * One SettingItem per reduction feature; each keeps an enable flag, its list of selectable
     * ListItems, the value read from the printer and the value chosen by the user.
     */
    private SettingItem nExtraUpperSpaceReduction		= new SettingItem();
    private SettingItem nExtraLowerSpaceReduction		= new SettingItem();
    private SettingItem nLineSpaceReductionRate		 	 = new SettingItem();
    private SettingItem nLineFeedReductionRate			 = new SettingItem();
    private SettingItem nBarcodeHeightReductionRate		 = new SettingItem();
    private SettingItem nExtraTopMarginReduction		= new SettingItem();
    private SettingItem nCharacterHeightReductionRate	 = new SettingItem();

    /**
     * Package-private constructor; seeds both values of every item so a fresh object reports no
     * pending change.
     */
    ARPSettingData(){
        // 初期値を格納
        setDefault ();
    }

    /**
     * The getters return the live SettingItem objects, so a caller that changes one changes this
     * object's state directly.
     */
    public SettingItem getnExtraUpperSpaceReduction() {
        return nExtraUpperSpaceReduction;
    }

    public SettingItem getnExtraLowerSpaceReduction() {
        return nExtraLowerSpaceReduction;
    }

    public SettingItem getnLineSpaceReductionRate() {
        return nLineSpaceReductionRate;
    }

    public SettingItem getnLineFeedReductionRate() {
        return nLineFeedReductionRate;
    }

    public SettingItem getnBarcodeHeightReductionRate() {
        return nBarcodeHeightReductionRate;
    }

    public SettingItem getnExtraTopMarginReduction() {
        return nExtraTopMarginReduction;
    }

    public SettingItem getnCharacterHeightReductionRate() {
        return nCharacterHeightReductionRate;
    }

    /**
     * Each setter writes only the user-selected value; the current value stays as read, which is
     * what changeSettingData compares against.
     */
    public void setExtraUpperSpaceReduction(int extraUpperSpaceReduction) {
        nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(extraUpperSpaceReduction);
    }

    public void setExtraLowerSpaceReduction(int extraLowerSpaceReduction) {
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(extraLowerSpaceReduction);
    }

    public void setLineSpaceReductionRate(int lineSpaceReductionRate) {
        this.nLineSpaceReductionRate.setUserSelectedPrinterInfo(lineSpaceReductionRate);
    }

    public void setLineFeedReductionRate(int lineFeedReductionRate) {
        this.nLineFeedReductionRate.setUserSelectedPrinterInfo(lineFeedReductionRate);
    }

    public void setBarcodeHeightReductionRate(int barcodeHeightReductionRate) {
        this.nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(barcodeHeightReductionRate);
    }

    public void setExtraTopMarginReduction(int extraTopMarginReduction) {
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(extraTopMarginReduction);
    }

    public void setCharacterHeightReductionRate(int characterHeightReductionRate) {
        this.nCharacterHeightReductionRate.setUserSelectedPrinterInfo(characterHeightReductionRate);
    }

    /**
     * Returns the scale chosen by the last setEnableData call on any instance, or
     * TOPMARGIN_TYPE_95 if it never built a top-margin list.
     */
    public int getTopMarginType() {
        return mTopMarginType;
    }

    /**
     * Writes the same defaults into both slots of every item, so right after this call
     * changeSettingData returns false.
     */
    public void setDefault (){
        nExtraUpperSpaceReduction.setCurrentPrinterInfo(ARP_DISABLE);
        nExtraLowerSpaceReduction.setCurrentPrinterInfo(ARP_DISABLE);
        nLineSpaceReductionRate.setCurrentPrinterInfo(ARP_DISABLE);
        nLineFeedReductionRate.setCurrentPrinterInfo(ARP_DISABLE);
        nBarcodeHeightReductionRate.setCurrentPrinterInfo(ARP_DISABLE);
        // 255 is TMUTL_ARP_TOPMARGIN_No, the no-reduction marker, not ARP_DISABLE as used by the
        // other items.
        nExtraTopMarginReduction.setCurrentPrinterInfo(255);
        nCharacterHeightReductionRate.setCurrentPrinterInfo(ARP_DISABLE);

        nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(ARP_DISABLE);
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(ARP_DISABLE);
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
        nLineFeedReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(255);
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
    }

    /**
     * Returns 0 on success or when the group is disabled, 7 when no printer name is stored, and
     * otherwise the first nonzero status from CustomizeValueEngine.getValue. On any failure it
     * returns before touching a field, so stored values change only after every enabled read
     * succeeds.
     */
    public int getARPSettingData(EpsonIo ioObj, int flag, int DeviceType, Context context) {

        // 初期化
        int 	nStatus;
        // One-element arrays serve as out-parameters for getValue; Java zeroes them, so an item
        // whose read is skipped is stored as 0 (ARP_DISABLE or TMUTL_ARP_CHARACTER_RATE_NONE).
        int[] nExtraUpperSpaceReductionValue	= new int[1];
        int[] nExtraLowerSpaceReductionValue	= new int[1];
        int[] nLineSpaceReductionRateValue		= new int[1];
        int[] nLineFeedReductionRateValue		= new int[1];
        int[] nBarcodeHeightReductionRateValue	= new int[1];
        int[] nExtraTopMarginReductionValue		= new int[1];
        int[] nCharacterHeightReductionRateValue = new int[1];
        int nRetValue = 0;

        nCharacterHeightReductionRateValue[0] = 0;
        // The top-margin defaults are 255 rather than 0, so a skipped top-margin read stores no
        // reduction instead of the smallest margin step.
        nExtraTopMarginReductionValue[0] = TMUTL_ARP_TOPMARGIN_No;
        int nTopMargin = TMUTL_ARP_TOPMARGIN_No;

        // A disabled group returns 0, the same code as success, and leaves every field as it was.
        if( isEnable() == false ) {
            return nRetValue;
        }

        // Reads the printer name saved in AppPrefs for this context; it is needed both to create
        // the engine and for the model check below.
        String PrinterName = AppPrefs.loadPrinterInfo (context).getPrinterName();
        if (PrinterName == null) {
            // 機種不明
            return  7;
        }

        // One engine serves every read below, all on the same EpsonIo connection.
        CustomizeValueEngine customizeValueEngine = new CustomizeValueEngine( ioObj, DeviceType, PrinterName);

        // TM-U220系の場合は、コマンドサポートの有無で設定できるかどうか判定する
        if (PrinterName.equals(PRINTERNAME_TMU220)) {
            // If the command 0x65 is not supported, the whole group is switched off through the
            // parent's enable flag and 0 is returned, so later isEnable() checks skip this group.
            if (customizeValueEngine.isCommandSupportPrinter((byte)0x65) == false) {
                super.setEnable(false);
                return nRetValue;
            }
        }

        // Reads run in a fixed order and each runs only for an enabled item; the first nonzero
        // status stops the sequence and is returned.
        if(nExtraUpperSpaceReduction.isEnable())
        {
            nStatus = customizeValueEngine.getValue((byte)0x65, nExtraUpperSpaceReductionValue );
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        if(nExtraLowerSpaceReduction.isEnable())
        {
            nStatus = customizeValueEngine.getValue((byte)0x66, nExtraLowerSpaceReductionValue);
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        if(nLineSpaceReductionRate.isEnable()) {
            nStatus = customizeValueEngine.getValue((byte)0x67, nLineSpaceReductionRateValue);
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        if(nLineFeedReductionRate.isEnable())
        {
            nStatus = customizeValueEngine.getValue((byte)0x68, nLineFeedReductionRateValue);
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        if(nBarcodeHeightReductionRate.isEnable())
        {
            nStatus = customizeValueEngine.getValue((byte)0x69, nBarcodeHeightReductionRateValue);
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        // バックフィード・トップマージン
        if(nExtraTopMarginReduction.isEnable())
        {
            // The raw top-margin reading is not a list value yet; it is snapped onto the current
            // scale before storing.
            nStatus = customizeValueEngine.getValue((byte)0x0D, nExtraTopMarginReductionValue);
            if (nStatus != 0) {
                nRetValue = nStatus;
                return nRetValue;
            }
            // Depends on mTopMarginType from setEnableData. Example: on the TOPMARGIN_TYPE_95
            // scale a reading of 87 becomes 90 and a reading of 93 becomes 255.
            nTopMargin = getPrinterSettingValueToCValue(nExtraTopMarginReductionValue);
        }

        if(nCharacterHeightReductionRate.isEnable())
        {
            nStatus = customizeValueEngine.getValue((byte)0x6A, nCharacterHeightReductionRateValue);
            if (nStatus != 0){
                nRetValue = nStatus;
                return nRetValue;
            }
        }

        // FLAG_SET_CURRENT_USER discards any choice the user made by copying the printer value
        // into both slots; getCurrentPrinterInfomation always uses this path.
        if(FLAG_SET_CURRENT_USER == flag)
        {
            resetExtraUpperSpaceReduction( nExtraUpperSpaceReductionValue[0] );
            resetExtraLowerSpaceReduction( nExtraLowerSpaceReductionValue[0] );
            resetLineSpaceReductionRate( nLineSpaceReductionRateValue[0] );
            resetLineFeedReductionRate( nLineFeedReductionRateValue[0] );
            resetBarcodeHeightReductionRate( nBarcodeHeightReductionRateValue[0] );
            resetExtraTopMarginReduction( nTopMargin );
            resetCharacterReductionRate( nCharacterHeightReductionRateValue[0] );
        }
        else
        {
            // 選択されているボタンを切り替えずにセットする。
            nExtraUpperSpaceReduction.setCurrentPrinterInfo(nExtraUpperSpaceReductionValue[0]);
            nExtraLowerSpaceReduction.setCurrentPrinterInfo(nExtraLowerSpaceReductionValue[0]);
            nLineSpaceReductionRate.setCurrentPrinterInfo(nLineSpaceReductionRateValue[0]);
            nLineFeedReductionRate.setCurrentPrinterInfo(nLineFeedReductionRateValue[0]);
            nBarcodeHeightReductionRate.setCurrentPrinterInfo(nBarcodeHeightReductionRateValue[0]);
            nExtraTopMarginReduction.setCurrentPrinterInfo(nTopMargin);
            nCharacterHeightReductionRate.setCurrentPrinterInfo(nCharacterHeightReductionRateValue[0]);
        }

        // Reached only when every enabled read returned 0, so this returns 0.
        return nRetValue;
    }

    /**
     * A null argument leaves every enable flag and list as it was. Otherwise the group's enable
     * flag comes from isMenuPaperReduction, and the items are set up only when it is true.
     */
    public void setEnableData(PrinterDependentInfoData mPrinterDependentInfoData){
        if(mPrinterDependentInfoData == null){
            return;
        }
        // If this turns the group off, the item flags and lists below are not rebuilt, so they
        // keep their earlier state.
        super.setEnable( mPrinterDependentInfoData.isMenuPaperReduction());

        if(isEnable() != false) {
            nExtraUpperSpaceReduction.setEnable(mPrinterDependentInfoData.isPaperReductionUpperSpace());
            if(nExtraUpperSpaceReduction.isEnable()){
               // Each pass builds a new list holding only the values the printer data allows, in a
               // fixed order (off before on, and smaller rates after none), and replaces the
               // item's list; an item can end up enabled with an empty list.
               ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionUpperSpaceDisable()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionUpperSpaceDisable());
                    listItem.setPrinterSettingValue( ARP_DISABLE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionUpperSpaceEnable()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionUpperSpaceEnable());
                    listItem.setPrinterSettingValue( ARP_ENABLE );
                    ListItemList.add(listItem);
                }
                nExtraUpperSpaceReduction.setListItemList(ListItemList);
            }

            nExtraLowerSpaceReduction.setEnable(mPrinterDependentInfoData.isPaperReductionLowerSpace());
            if(nExtraLowerSpaceReduction.isEnable()){
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionLowerSpaceDisable()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLowerSpaceDisable());
                    listItem.setPrinterSettingValue( ARP_DISABLE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLowerSpaceEnable()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLowerSpaceEnable());
                    listItem.setPrinterSettingValue( ARP_ENABLE );
                    ListItemList.add(listItem);
                }
                nExtraLowerSpaceReduction.setListItemList(ListItemList);
            }

            // The line-space and line-feed items offer up to four rates, 0 to 3, each guarded by
            // its own printer-data flag.
            nLineSpaceReductionRate.setEnable(mPrinterDependentInfoData.isPaperReductionLineSpaceRate());
            if(nLineSpaceReductionRate.isEnable()){
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionLineSpaceRateNone()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineSpaceRateNone());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_NONE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineSpaceRate25()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineSpaceRate25());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_25 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineSpaceRate50()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineSpaceRate50());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_50 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineSpaceRate75()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineSpaceRate75());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_75 );
                    ListItemList.add(listItem);
                }
                nLineSpaceReductionRate.setListItemList(ListItemList);
            }

            nLineFeedReductionRate.setEnable(mPrinterDependentInfoData.isPaperReductionLineFeedRate());
            if(nLineFeedReductionRate.isEnable()){
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionLineFeedRateNone()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineFeedRateNone());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_NONE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineFeedRate25()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineFeedRate25());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_25 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineFeedRate50()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineFeedRate50());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_50 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionLineFeedRate75()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionLineFeedRate75());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_75 );
                    ListItemList.add(listItem);
                }
                nLineFeedReductionRate.setListItemList(ListItemList);
            }

            // The barcode item's enable flag is taken from isPaperReductionBarcodeHeightRateNone;
            // the four rate entries are then added under their own flags.
            nBarcodeHeightReductionRate.setEnable(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRateNone());
            if(nBarcodeHeightReductionRate.isEnable()){
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRateNone()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRateNone());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_NONE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate25()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate25());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_25 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate50()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate50());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_50 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate75()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionBarcodeHeightRate75());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_75 );
                    ListItemList.add(listItem);
                }
                nBarcodeHeightReductionRate.setListItemList(ListItemList);
            }

            // The first top-margin scale: every entry of TIME_UNTIL_ARP_TOPMARGIN_LIST is added as
            // selectable with no per-value flag.
            nExtraTopMarginReduction.setEnable(mPrinterDependentInfoData.isPaperReductionTopMargin());
            if(nExtraTopMarginReduction.isEnable()){
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                int i =0;
                for( i =0; i <= TIME_UNTIL_ARP_TOPMARGIN_LIST.length - 1; i++ ) {
                    ListItem listItem = new ListItem();
                    listItem.setEnable(true);
                    listItem.setPrinterSettingValue( TIME_UNTIL_ARP_TOPMARGIN_LIST[i] );
                    ListItemList.add(listItem);
                }
                nExtraTopMarginReduction.setListItemList(ListItemList);
                // The scale is recorded only when this list is built; if the item is disabled,
                // mTopMarginType keeps whatever value an earlier call left.
                mTopMarginType = TOPMARGIN_TYPE_95;
            }

            // Runs after the first scale and turns the item on regardless of
            // isPaperReductionTopMargin, so when both flags are set this 27-entry list and
            // TOPMARGIN_TYPE_150 replace the 16-entry list.
            if(mPrinterDependentInfoData.isPaperReductionTopMargin2()) {
                nExtraTopMarginReduction.setEnable(true);
                ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                int i =0;
                for( i =0; i <= TIME_UNTIL_ARP_TOPMARGIN_LIST2.length - 1; i++ ) {
                    ListItem listItem = new ListItem();
                    listItem.setEnable(true);
                    listItem.setPrinterSettingValue( TIME_UNTIL_ARP_TOPMARGIN_LIST2[i] );
                    ListItemList.add(listItem);
                }
                nExtraTopMarginReduction.setListItemList(ListItemList);
                mTopMarginType = TOPMARGIN_TYPE_150;
            }

            // Same pattern as the other rate items plus a fifth entry,
            // TMUTL_ARP_CHARACTER_RATE_75_REDUCATION, when its flag is set.
            nCharacterHeightReductionRate.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate());
            if(nCharacterHeightReductionRate.isEnable()){
            ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
                if(mPrinterDependentInfoData.isPaperReductionCharacterHeightRateNone()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRateNone());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_NONE );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate25()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate25());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_25 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate50()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate50());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_50 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate75()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate75());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_75 );
                    ListItemList.add(listItem);
                }
                if(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate75Reduction()){
                    ListItem listItem = new ListItem();
                    listItem.setEnable(mPrinterDependentInfoData.isPaperReductionCharacterHeightRate75Reduction());
                    listItem.setPrinterSettingValue( TMUTL_ARP_CHARACTER_RATE_75_REDUCATION );
                    ListItemList.add(listItem);
                }
                nCharacterHeightReductionRate.setListItemList(ListItemList);
            }
        }
    }

    /**
     * Uses the setting value directly as the array index, for example 1 picks the second entry; a
     * value outside the array's bounds throws ArrayIndexOutOfBoundsException.
     */
    public String getPaperReductionUseString (int PrinterSettingValue, Context context)
    {
        return context.getResources().getStringArray(R.array.paperReduction_use)[PrinterSettingValue];
    }

    /**
     * Indexes the ratio array by the raw value; rates 0 to 3 give the first four entries, and any
     * value beyond the array's length throws.
     */
    public String getPaperReductionRatioString (int PrinterSettingValue, Context context)
    {
        return context.getResources().getStringArray(R.array.paperReduction_ratio)[PrinterSettingValue];
    }

    /**
     * Picks the label resource for the top-margin no-reduction choice according to the scale; any
     * value other than the two known types gets the TOPMARGIN_TYPE_95 label.
     */
    public int getTopMarginTypeStringID ()
    {
        int nID;
        if (mTopMarginType == TOPMARGIN_TYPE_95) {
            nID = R.string.PR_Item_BFMargin_No;
        } else if (mTopMarginType == TOPMARGIN_TYPE_150) {
            nID = R.string.PR_Item_BFMargin_5mm_Step_No;
        } else {
            nID = R.string.PR_Item_BFMargin_No;
        }

        return nID;
    }
    
    /**
     * Returns true when any enabled item's printer value differs from its user choice; disabled
     * items are ignored, and with none enabled the result is false.
     */
    public boolean changeSettingData() {
        boolean bChangeSettingData; 

    	boolean bRetValue = false;
        ArrayList<SettingItem> listItemList = new ArrayList<SettingItem> ();

        if (nExtraUpperSpaceReduction.isEnable()) {
            listItemList.add(nExtraUpperSpaceReduction);
        }
        if (nExtraLowerSpaceReduction.isEnable()) {
            listItemList.add(nExtraLowerSpaceReduction);
        }
        if (nLineSpaceReductionRate.isEnable()) {
            listItemList.add(nLineSpaceReductionRate);
        }
        if (nLineFeedReductionRate.isEnable()) {
            listItemList.add(nLineFeedReductionRate);
        }
        if (nBarcodeHeightReductionRate.isEnable()) {
            listItemList.add(nBarcodeHeightReductionRate);
        }
        if (nExtraTopMarginReduction.isEnable()) {
            listItemList.add(nExtraTopMarginReduction);
        }
        if (nCharacterHeightReductionRate.isEnable()) {
            listItemList.add(nCharacterHeightReductionRate);
        }

        // Stops at the first difference; values are plain int comparisons, so 255 against 90 on
        // the top-margin item counts as a change.
        for (SettingItem item : listItemList) {
        	if (item.getCurrentPrinterInfo() != item.getUserSelectedPrinterInfo()) {
        		bRetValue = true;
        		break;
        	}
        }

        bChangeSettingData = bRetValue;

    	return bChangeSettingData;

    }

    /**
     * Copies each printer value over the user's choice for all seven items, enabled or not, so
     * afterwards changeSettingData returns false.
     */
    public void changeUserSelectedPrinterInfo() {
        nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(nExtraUpperSpaceReduction.getCurrentPrinterInfo());
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(nExtraLowerSpaceReduction.getCurrentPrinterInfo());
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(nLineSpaceReductionRate.getCurrentPrinterInfo());
        nLineFeedReductionRate.setUserSelectedPrinterInfo(nLineFeedReductionRate.getCurrentPrinterInfo());
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo (nBarcodeHeightReductionRate.getCurrentPrinterInfo ());
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(nExtraTopMarginReduction.getCurrentPrinterInfo());
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(nCharacterHeightReductionRate.getCurrentPrinterInfo());
    }

    /**
     * The reset helpers write one value into both slots of a single item; only getARPSettingData's
     * FLAG_SET_CURRENT_USER path calls them.
     */
    private void resetExtraUpperSpaceReduction( int ExtraUpperSpaceReduction)
    {
        nExtraUpperSpaceReduction.setCurrentPrinterInfo(ExtraUpperSpaceReduction);
        nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(ExtraUpperSpaceReduction);
    }

    private void resetExtraLowerSpaceReduction(int ExtraLowerSpaceReduction)
    {
        nExtraLowerSpaceReduction.setCurrentPrinterInfo(ExtraLowerSpaceReduction);
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(ExtraLowerSpaceReduction);
    }


    private void resetLineSpaceReductionRate(int lineSpaceReductionRate)
    {
        nLineSpaceReductionRate.setCurrentPrinterInfo(lineSpaceReductionRate);
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(lineSpaceReductionRate);
    }


    private void resetLineFeedReductionRate(int lineFeedReductionRate)
    {
        nLineFeedReductionRate.setCurrentPrinterInfo(lineFeedReductionRate);
        nLineFeedReductionRate.setUserSelectedPrinterInfo(lineFeedReductionRate);
    }

    private void resetBarcodeHeightReductionRate(int lineHeightReductionRate)
    {
        nBarcodeHeightReductionRate.setCurrentPrinterInfo(lineHeightReductionRate);
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(lineHeightReductionRate);
    }

    private void resetExtraTopMarginReduction(int extraTopMarginReduction)
    {
        nExtraTopMarginReduction.setCurrentPrinterInfo(extraTopMarginReduction);
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(extraTopMarginReduction);

    }

    private void resetCharacterReductionRate(int characterHeightReductionRate)
    {
        nCharacterHeightReductionRate.setCurrentPrinterInfo(characterHeightReductionRate);
        nCharacterHeightReductionRate.setUserSelectedPrinterInfo(characterHeightReductionRate);
    }

    /**
     * Snaps a raw top-margin reading down to the nearest step at or above it, using half-open
     * ranges (low, high] in steps of 5. Readings above the scale's top step, up to 255, become
     * 255; readings from 0 to 20 become 20; negative readings and readings above 255 fall to the
     * last else and become 255.
     */
    private static int getPrinterSettingValueToCValue(int[] nCValue ) {
        int nPrinterSettingValue;
        // The base is the top step of the current scale: 145 for TOPMARGIN_TYPE_150 and 90
        // otherwise.
        int nBaseTopMarginTypeValue = ((mTopMarginType == TOPMARGIN_TYPE_150) ? TMUTL_ARP_TOPMARGIN_145 : TMUTL_ARP_TOPMARGIN_90);

        // Checked first, so on the TOPMARGIN_TYPE_95 scale any reading from 91 to 255 stops here.
        // Example: 143 gives 255 on that scale, but on TOPMARGIN_TYPE_150 it fails here and
        // reaches the next branch, giving 145.
        if( nBaseTopMarginTypeValue < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_No ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_No;
        } else if( TMUTL_ARP_TOPMARGIN_140 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_145 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_145;
        } else if( TMUTL_ARP_TOPMARGIN_135 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_140 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_140;
        } else if( TMUTL_ARP_TOPMARGIN_130 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_135 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_135;
        } else if( TMUTL_ARP_TOPMARGIN_125 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_130 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_130;
        } else if( TMUTL_ARP_TOPMARGIN_120 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_125 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_125;
        } else if( TMUTL_ARP_TOPMARGIN_115 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_120 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_120;
        } else if( TMUTL_ARP_TOPMARGIN_110 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_115 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_115;
        } else if( TMUTL_ARP_TOPMARGIN_105 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_110) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_110;
        } else if( TMUTL_ARP_TOPMARGIN_100 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_105 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_105;
        } else if( TMUTL_ARP_TOPMARGIN_95 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_100 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_100;
        } else if( TMUTL_ARP_TOPMARGIN_90 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_95 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_95;
        } else if( TMUTL_ARP_TOPMARGIN_85 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_90 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_90;
        } else if( TMUTL_ARP_TOPMARGIN_80 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_85 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_85;
        } else if( TMUTL_ARP_TOPMARGIN_75 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_80 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_80;
        } else if( TMUTL_ARP_TOPMARGIN_70 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_75 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_75;
        } else if( TMUTL_ARP_TOPMARGIN_65 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_70 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_70;
        } else if( TMUTL_ARP_TOPMARGIN_60 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_65 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_65;
        } else if( TMUTL_ARP_TOPMARGIN_55 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_60 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_60;
        } else if( TMUTL_ARP_TOPMARGIN_50 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_55 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_55;
        } else if( TMUTL_ARP_TOPMARGIN_45 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_50 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_50;
        } else if( TMUTL_ARP_TOPMARGIN_40 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_45 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_45;
        } else if( TMUTL_ARP_TOPMARGIN_35 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_40 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_40;
        } else if( TMUTL_ARP_TOPMARGIN_30 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_35 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_35;
        } else if( TMUTL_ARP_TOPMARGIN_25 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_30 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_30;
        } else if( TMUTL_ARP_TOPMARGIN_20 < nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_25 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_25;
        } else if( 0 <= nCValue[0] && nCValue[0] <= TMUTL_ARP_TOPMARGIN_20 ) {
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_20;
        } else {
            // Reached only for readings below 0 or above 255.
            nPrinterSettingValue = TMUTL_ARP_TOPMARGIN_No;
        }

        return nPrinterSettingValue;
    }


    /**
     * Turns a top-margin value in tenths of a millimetre into its JSON string, for example 85 into
     * "8.5mm"; unknown values are written as the 15.0mm string.
     */
    private String convertARPTopMargineReduceCVString(int nPrinterSettingValue) {
        String sTopMargineReduce;

        switch(nPrinterSettingValue) {
            case TMUTL_ARP_TOPMARGIN_No:
                // On the TOPMARGIN_TYPE_95 scale, no reduction (255) is exported as the 9.5mm
                // string, one step above that scale's largest choice of 90.
                if(mTopMarginType == TOPMARGIN_TYPE_95)
                {
                    sTopMargineReduce = ARP_JSON_TOPMARGIN_95;
                } else {
                    sTopMargineReduce = ARP_JSON_TOPMARGIN_No;
                }
                break;
            case TMUTL_ARP_TOPMARGIN_145: sTopMargineReduce = ARP_JSON_TOPMARGIN_145; break;
            case TMUTL_ARP_TOPMARGIN_140: sTopMargineReduce = ARP_JSON_TOPMARGIN_140; break;
            case TMUTL_ARP_TOPMARGIN_135: sTopMargineReduce = ARP_JSON_TOPMARGIN_135; break;
            case TMUTL_ARP_TOPMARGIN_130: sTopMargineReduce = ARP_JSON_TOPMARGIN_130; break;
            case TMUTL_ARP_TOPMARGIN_125: sTopMargineReduce = ARP_JSON_TOPMARGIN_125; break;
            case TMUTL_ARP_TOPMARGIN_120: sTopMargineReduce = ARP_JSON_TOPMARGIN_120; break;
            case TMUTL_ARP_TOPMARGIN_115: sTopMargineReduce = ARP_JSON_TOPMARGIN_115; break;
            case TMUTL_ARP_TOPMARGIN_110: sTopMargineReduce = ARP_JSON_TOPMARGIN_110; break;
            case TMUTL_ARP_TOPMARGIN_105: sTopMargineReduce = ARP_JSON_TOPMARGIN_105; break;
            case TMUTL_ARP_TOPMARGIN_100: sTopMargineReduce = ARP_JSON_TOPMARGIN_100; break;
            case TMUTL_ARP_TOPMARGIN_95: sTopMargineReduce = ARP_JSON_TOPMARGIN_95; break;
            case TMUTL_ARP_TOPMARGIN_90: sTopMargineReduce = ARP_JSON_TOPMARGIN_90; break;
            case TMUTL_ARP_TOPMARGIN_85: sTopMargineReduce = ARP_JSON_TOPMARGIN_85; break;
            case TMUTL_ARP_TOPMARGIN_80: sTopMargineReduce = ARP_JSON_TOPMARGIN_80; break;
            case TMUTL_ARP_TOPMARGIN_75: sTopMargineReduce = ARP_JSON_TOPMARGIN_75; break;
            case TMUTL_ARP_TOPMARGIN_70: sTopMargineReduce = ARP_JSON_TOPMARGIN_70; break;
            case TMUTL_ARP_TOPMARGIN_65: sTopMargineReduce = ARP_JSON_TOPMARGIN_65; break;
            case TMUTL_ARP_TOPMARGIN_60: sTopMargineReduce = ARP_JSON_TOPMARGIN_60; break;
            case TMUTL_ARP_TOPMARGIN_55: sTopMargineReduce = ARP_JSON_TOPMARGIN_55; break;
            case TMUTL_ARP_TOPMARGIN_50: sTopMargineReduce = ARP_JSON_TOPMARGIN_50; break;
            case TMUTL_ARP_TOPMARGIN_45: sTopMargineReduce = ARP_JSON_TOPMARGIN_45; break;
            case TMUTL_ARP_TOPMARGIN_40: sTopMargineReduce = ARP_JSON_TOPMARGIN_40; break;
            case TMUTL_ARP_TOPMARGIN_35: sTopMargineReduce = ARP_JSON_TOPMARGIN_35; break;
            case TMUTL_ARP_TOPMARGIN_30: sTopMargineReduce = ARP_JSON_TOPMARGIN_30; break;
            case TMUTL_ARP_TOPMARGIN_25: sTopMargineReduce = ARP_JSON_TOPMARGIN_25; break;
            case TMUTL_ARP_TOPMARGIN_20: sTopMargineReduce = ARP_JSON_TOPMARGIN_20; break;
            // Any value outside the known steps, such as one not divisible by 5, is exported as
            // the 15.0mm string.
            default: sTopMargineReduce = ARP_JSON_TOPMARGIN_No; break;
        }
        return sTopMargineReduce;
    }

    /**
     * Reads from the printer with the EpsonIo object held by the application and the device type
     * saved in AppPrefs, passing FLAG_SET_CURRENT_USER; it returns getARPSettingData's status
     * unchanged.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        TMUtilityApplication app = (TMUtilityApplication) context.getApplicationContext();
        EpsonIo io = app.getIoObj();

        // Reading from here resets both slots, so pending user choices are lost after this call.
        int flag = FLAG_SET_CURRENT_USER;

        return getARPSettingData(io, flag, AppPrefs.loadPrinterInfo(context.getApplicationContext()).getDeviceType(), context );

    }

    /**
     * Adds nothing to the list and returns 0.
     */
    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingCommandList) {
        return 0;
    }

    /**
     * Adds no bytes and returns 0; this class hands its settings over through
     * createJSONSettingData.
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> settingCommandList) {
        return 0;
    }

    /**
     * Builds {"ARP": {...}} from the user-selected values, not from the printer values. The values
     * of disabled items are still written, and a JSONException makes the method return null
     * instead of a partial object.
     */
    @Override
    public JSONObject createJSONSettingData() {
        ///////////////////////////////////////////////////////////
        // ARPの設定情報のテンプレート生成
        ///////////////////////////////////////////////////////////
        JSONObject jSettingObj = new JSONObject ();
        JSONObject jArpSettingObj = new JSONObject ();

        try{
            jArpSettingObj.put(KEY_ARP_UPPER_SPACE_REDUCTION, convertARPReduceCVString(nExtraUpperSpaceReduction.getUserSelectedPrinterInfo()));
            jArpSettingObj.put(KEY_ARP_LOWER_SPACE_REDUCTION, convertARPReduceCVString(nExtraLowerSpaceReduction.getUserSelectedPrinterInfo()));
            jArpSettingObj.put(KEY_ARP_LINE_SPACE_REDUCTION, convertARPReductionRateCVString(nLineSpaceReductionRate.getUserSelectedPrinterInfo()));
            jArpSettingObj.put(KEY_ARP_LINE_FEED_REDUCTION, convertARPReductionRateCVString(nLineFeedReductionRate.getUserSelectedPrinterInfo()));
            jArpSettingObj.put(KEY_ARP_BARCODE_HEIGHT_REDUCTION, convertARPReductionRateCVString(nBarcodeHeightReductionRate.getUserSelectedPrinterInfo ()));
            // The top-margin key is present only when that item is enabled; the other six keys are
            // always written.
            if (nExtraTopMarginReduction.isEnable()) {
                jArpSettingObj.put(KEY_ARP_BACKFEED_TOP_MARGINE_REDUCTION, convertARPTopMargineReduceCVString (nExtraTopMarginReduction.getUserSelectedPrinterInfo()));
            }
            jArpSettingObj.put(KEY_ARP_CHARACTER_HEIGHT_REDUCTION, convertARPCharacterHeightReduceCVString(nCharacterHeightReductionRate.getUserSelectedPrinterInfo()));
            jSettingObj.put(KEY_NODE_ARP, jArpSettingObj);
        } catch(JSONException jsone){
            return null;
        }

        return jSettingObj;
    }

    /**
     * Does nothing; the object passed in is not read.
     */
    @Override
    public void updateJSONSettingData(JSONObject jSettingObj) {
    }

    /**
     * Returns false unconditionally.
     */
    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    /**
     * Maps 1, 2 and 3 to the 25/50/75% strings and 0x0D to ARP_JSON_REDUCE_75_HEIGHT; 0 and any
     * other value give ARP_JSON_NOT_REDUCE.
     */
    private String convertARPCharacterHeightReduceCVString(int nPrinterSettingValue) {
        String sCharacterHeightReduce;

        switch(nPrinterSettingValue) {
            case TMUTL_ARP_CHARACTER_RATE_25: sCharacterHeightReduce = ARP_JSON_REDUCE_25; break;
            case TMUTL_ARP_CHARACTER_RATE_50: sCharacterHeightReduce = ARP_JSON_REDUCE_50; break;
            case TMUTL_ARP_CHARACTER_RATE_75: sCharacterHeightReduce = ARP_JSON_REDUCE_75; break;
            case TMUTL_ARP_CHARACTER_RATE_75_REDUCATION: sCharacterHeightReduce = ARP_JSON_REDUCE_75_HEIGHT; break;
            default: sCharacterHeightReduce = ARP_JSON_NOT_REDUCE; break;
        }
        return sCharacterHeightReduce;
    }
    
    /**
     * Only ARP_ENABLE (1) gives ARP_JSON_REDUCE; 0 and every other value give ARP_JSON_NOT_REDUCE.
     */
    private String convertARPReduceCVString(int nPrinterSettingValue) {
        switch(nPrinterSettingValue) {
            case ARP_ENABLE: return ARP_JSON_REDUCE;
            default: return ARP_JSON_NOT_REDUCE;
        }
    }

    /**
     * Maps 1, 2 and 3 to the 25/50/75% strings; 0 and any other value, including 0x0D, give
     * ARP_JSON_NOT_REDUCE.
     */
    private String convertARPReductionRateCVString(int nPrinterSettingValue) {
        String sReductionRate;
    	switch(nPrinterSettingValue) {
    	case ARP_REDUCE_25: sReductionRate = ARP_JSON_REDUCE_25; break;
    	case ARP_REDUCE_50: sReductionRate = ARP_JSON_REDUCE_50; break;
    	case ARP_REDUCE_75: sReductionRate = ARP_JSON_REDUCE_75; break;
    	default: sReductionRate = ARP_JSON_NOT_REDUCE; break;
    	}

    	return sReductionRate;
    }

}
