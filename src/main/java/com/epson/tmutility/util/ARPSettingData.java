/*
 * Holds six paper-reduction settings, each a SettinItem that carries both the value read from the
 * printer (current) and the value chosen by the user. setEnableData first marks the whole menu and
 * each item as available from printer-dependent info, and fills each enabled item's list of
 * selectable values. getARPSettingData then reads only the items whose enable flags are set,
 * through CustomizeValueEngine, and stores the results either as current values or as both current
 * and user values. changeSettingData reports whether any enabled item's user value differs from
 * its current value, and resetUserSelectedPrinterInfo copies current back over user. The
 * top-margin reading is snapped to one of the fixed steps before it is stored.
 */
package com.epson.tmutility.util;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 * 上下アキ詰めを数値のチェックを行う。
 */
public class ARPSettingData  extends ItemEntity
{
    /** 上下アキ詰め無効  */
    public static final int ARP_DISABLE = 0;
    /** 上下アキ詰め有効  */
    public static final int ARP_ENABLE = 1;

    /** 縮小率 25%  */
    public static final int ARP_REDUCE_25 = 1;
    /** 縮小率 50%  */
    public static final int ARP_REDUCE_50 = 2;
    /** 縮小率 75%  */
    public static final int ARP_REDUCE_75 = 3;

    /** ユーザ選択値取得  */
    public static final int FLAG_SET_CURRENT_USER  = 1;
    /** プリンタ現在値取得  */
    public static final int FLAG_SET_CURRENT       = 2;

    /** Printername TM-U220 */
    private static final String PRINTERNAME_TMU220 = "TM-U220";

    /**
     * Top-margin steps: 255 (the _No entry) is the default set by setDefault and the fallback for
     * readings outside 0..255; the others run from 90 down to 20 in steps of 5, and
     * getPrinterSettingValueToCValue snaps a raw reading onto one of them.
     */
    public static final int    TMUTL_ARP_TOPMARGIN_No        =255;
    public static final int    TMUTL_ARP_TOPMARGIN_90        = 90;
    public static final int    TMUTL_ARP_TOPMARGIN_85        = 85;
    public static final int    TMUTL_ARP_TOPMARGIN_80        = 80;
    public static final int    TMUTL_ARP_TOPMARGIN_75        = 75;
    public static final int    TMUTL_ARP_TOPMARGIN_70        = 70;
    public static final int    TMUTL_ARP_TOPMARGIN_65        = 65;
    public static final int    TMUTL_ARP_TOPMARGIN_60        = 60;
    public static final int    TMUTL_ARP_TOPMARGIN_55        = 55;
    public static final int    TMUTL_ARP_TOPMARGIN_50        = 50;
    public static final int    TMUTL_ARP_TOPMARGIN_45        = 45;
    public static final int    TMUTL_ARP_TOPMARGIN_40        = 40;
    public static final int    TMUTL_ARP_TOPMARGIN_35        = 35;
    public static final int    TMUTL_ARP_TOPMARGIN_30        = 30;
    public static final int    TMUTL_ARP_TOPMARGIN_25        = 25;
    public static final int    TMUTL_ARP_TOPMARGIN_20        = 20;

    /**
     * Order of the top-margin choice list built by setEnableData: 255 first, then 90 down to 20,
     * sixteen entries in all.
     */
    private static final int   TIME_UNTIL_ARP_TOPMARGIN_LIST[] = {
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
            TMUTL_ARP_TOPMARGIN_20,
    };

	/** 上側スペースの量  */
	private SettinItem nExtraUpperSpaceReduction = new SettinItem();
	/** 下側スペースの量  */
	private SettinItem nExtraLowerSpaceReduction = new SettinItem();
	/** 行間隔の縮小率  */
	private SettinItem nLineSpaceReductionRate   = new SettinItem();
	/** 改行スペースの縮小率  */
	private SettinItem nLineFeedReductionRate    = new SettinItem();
	/** バーコードの高さの縮小率  */
	private SettinItem nBarcodeHeightReductionRate = new SettinItem();

    /**
     * Top-margin item; unlike the other five it holds a step value from the list above rather than
     * a 0/1 switch or a 1..3 rate code, and it defaults to 255.
     */
    private SettinItem nExtraTopMarginReduction       = new SettinItem();
    /** 上下アキ詰め 上側スペース   */
    public SettinItem getnExtraUpperSpaceReduction() { return nExtraUpperSpaceReduction; }
    /** 上下アキ詰め 上側スペース   */
    public void setnExtraUpperSpaceReduction(SettinItem nExtraUpperSpaceReduction) { this.nExtraUpperSpaceReduction = nExtraUpperSpaceReduction; }

    /** 上下アキ詰め 下側スペース   */
    public SettinItem getnExtraLowerSpaceReduction() { return nExtraLowerSpaceReduction; }
    /** 上下アキ詰め 下側スペース   */
    public void setnExtraLowerSpaceReduction(SettinItem nExtraLowerSpaceReduction) { this.nExtraLowerSpaceReduction = nExtraLowerSpaceReduction; }

    /** 上下アキ詰め 行間隔の縮小率   */
    public SettinItem getnLineSpaceReductionRate() { return nLineSpaceReductionRate; }
    /** 上下アキ詰め 行間隔の縮小率   */
    public void setnLineSpaceReductionRate(SettinItem nLineSpaceReductionRate) { this.nLineSpaceReductionRate = nLineSpaceReductionRate; }

    /** 上下アキ詰め 改行スペースの縮小率   */
    public SettinItem getnLineFeedReductionRate() { return nLineFeedReductionRate; }
    /** 上下アキ詰め 改行スペースの縮小率   */
    public void setnLineFeedReductionRate(SettinItem nLineFeedReductionRate) { this.nLineFeedReductionRate = nLineFeedReductionRate; }

    /** 上下アキ詰め Barcode縮小率   */
    public SettinItem getnBarcodeHeightReductionRate() { return nBarcodeHeightReductionRate; }
    /** 上下アキ詰め Barcode縮小率   */
    public void setnBarcodeHeightReductionRate(SettinItem nBarcodeHeightReductionRate) { this.nBarcodeHeightReductionRate = nBarcodeHeightReductionRate; }

    /**
     * setEnableData and getARPSettingData act on whichever instance these fields hold when they
     * run, so an item swapped in through a setter keeps its own enable flag and list.
     */
    public SettinItem getnExtraTopMarginReduction() { return nExtraTopMarginReduction; }
    public void setnExtraTopMarginReduction(SettinItem nExtraTopMarginReduction) { this.nExtraTopMarginReduction = nExtraTopMarginReduction; }

    /**
     * 上下アキ詰め 上側スペースの設定   *
     * @param UpperSpaceReduction
     */
    public void setExtraUpperSpaceReduction(int UpperSpaceReduction) {
        // Only the user value changes; the current value stays as last read, which is what
        // changeSettingData compares against.
        nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(UpperSpaceReduction);
    }

    /**
     * 上下アキ詰め 下側スペースの設定  *
     * @param LowerSpaceReduction
     */
    public void setExtraLowerSpaceReduction(int LowerSpaceReduction) {
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(LowerSpaceReduction);
    }

    /**
     * 上下アキ詰め 行間隔の縮小率の設定  *
     * @param LineSpace
     */
    public void setLineSpaceReductionRate(int LineSpace) {
        nLineSpaceReductionRate.setUserSelectedPrinterInfo(LineSpace);
    }

    /**
     * 上下アキ詰め 改行スペースの縮小率の設定  *
     * @param LineFeed
     */
    public void setLineFeedReductionRate(int LineFeed) {
        nLineFeedReductionRate.setUserSelectedPrinterInfo(LineFeed);
    }

    /**
     * 上下アキ詰め バーコードの高さの縮小率の設定  *
     * @param BarcodeHeight
     */
    public void setBarcodeHeightReductionRate(int BarcodeHeight) {
        nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(BarcodeHeight);
    }

    /**
     * Expected values are the steps in TIME_UNTIL_ARP_TOPMARGIN_LIST; as with the other setters,
     * only the user side is written.
     */
    public void setExtraTopMarginReduction(int value) {
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(value);
    }

    /**
     * コンストラクタ<br>
     * 各設定項目をデフォルトに設定する。
     */
    public ARPSettingData(){
        // Because setDefault gives current and user the same values, a new object reports no edit
        // from changeSettingData until something is changed.
        setDefault();
    }

	/**
	 * 設定項目に、デフォルト値を設定する。
	 *
	 */
	public void setDefault(){
	    // Current values: the five switch and rate items start at ARP_DISABLE (0), and the top
	    // margin starts at 255.
	    nExtraUpperSpaceReduction.setCurrentPrintrerInfo(ARP_DISABLE);
	    nExtraLowerSpaceReduction.setCurrentPrintrerInfo(ARP_DISABLE);
	    nLineSpaceReductionRate.setCurrentPrintrerInfo(ARP_DISABLE);
	    nLineFeedReductionRate.setCurrentPrintrerInfo(ARP_DISABLE);
	    nBarcodeHeightReductionRate.setCurrentPrintrerInfo(ARP_DISABLE);
	    nExtraTopMarginReduction.setCurrentPrintrerInfo(TMUTL_ARP_TOPMARGIN_No);

	    // User values get the same defaults so that both sides match.
	    nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(ARP_DISABLE);
	    nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(ARP_DISABLE);
	    nLineSpaceReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
	    nLineFeedReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
	    nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(ARP_DISABLE);
	    nExtraTopMarginReduction.setUserSelectedPrinterInfo(TMUTL_ARP_TOPMARGIN_No);
	}

    /**
     * Returns 0 when the menu is disabled, when every read succeeds, or when the TM-U220 check
     * turns the menu off. Returns 7 when no printer name is stored. Otherwise it returns the first
     * nonzero code from CustomizeValueEngine.getValue, and in that case no item is changed. With
     * FLAG_SET_CURRENT_USER both current and user values are overwritten; with any other flag only
     * current values are, so pending user choices survive and show up in changeSettingData.
     */
    public int getARPSettingData(EpsonIo epsonIo, int nFlag, int nDeviceType, Context context) {
        // The menu-level flag is set by setEnableData; a disabled menu is not read at all.
        if (false == super.isEnable())
            return 0;

        int       nRet = 0;
        // One-element arrays act as out-parameters for getValue. An item that is not enabled is
        // never read, so its slot keeps Java's default 0 (ARP_DISABLE), and that 0 is still
        // written to the item below.
        int[]     nCVValueUpper = new int[1];
        int[]     nCVValueLower = new int[1];
        int nCVValueLineSpace[] = new int[1];
        int nCVValueLineFeed[]  = new int[1];
        int nCVValueBarcodeHeight[] = new int[1];
        int[] nCVValueTopMargin = new int[1];
        int     nCVValueTmp = 0;

        // Preset to 255 rather than 0 so that a skipped top-margin item is stored as the default
        // step instead of 0, which is not in its choice list.
        nCVValueTopMargin[0] = TMUTL_ARP_TOPMARGIN_No;

        // The printer name comes from saved app preferences and is needed both to build the engine
        // and for the TM-U220 check.
        String printerName   = AppPrefs.loadPrinterInfo(context).getPrinterName();
        if(printerName == null)
            return 7;

        CustomizeValueEngine cvValueEngine = new CustomizeValueEngine(epsonIo, nDeviceType, printerName);

        // TM-U220 without paper reduction support: disable the menu
        if( (printerName.equals(PRINTERNAME_TMU220)) && (cvValueEngine.isCommandSupportPrinter((byte) 101) == false) ) {
            // Turning the whole menu off here leaves all six items untouched and returns 0. Later
            // calls then return 0 at the top until setEnableData enables the menu again.
            super.setEnable(false);
        } else {
            // Reads stop at the first failure, so later items are not queried and nothing is
            // stored for any item. Each item is read under its own customize value number.
            if(nExtraUpperSpaceReduction.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 101, nCVValueUpper);
                if (0 != nRet) {
                    return nRet;
                }
            }

            if(nExtraLowerSpaceReduction.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 102, nCVValueLower);
                if (0 != nRet) {
                    return nRet;
                }
            }

            if(nLineSpaceReductionRate.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 103, nCVValueLineSpace);
                if (0 != nRet) {
                    return nRet;
                }
            }

            if(nLineFeedReductionRate.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 104, nCVValueLineFeed);
                if (0 != nRet) {
                    return nRet;
                }
            }

            if(nBarcodeHeightReductionRate.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 105, nCVValueBarcodeHeight);
                if (0 != nRet) {
                    return nRet;
                }
            }

            // Read last and, unlike the others, passed through getPrinterSettingValueToCValue
            // before storing; for example, a reading of 87 is stored as 90.
            if (nExtraTopMarginReduction.isEnable()) {
                nRet = cvValueEngine.getValue((byte) 13, nCVValueTopMargin);
                if (0 != nRet) {
                    return nRet;
                }

                nCVValueTmp = getPrinterSettingValueToCValue(nCVValueTopMargin);
                nCVValueTopMargin[0] = nCVValueTmp;
            }

            // Both sides get the printer's value, so any user edits are discarded and
            // changeSettingData then returns false.
            if(ARPSettingData.FLAG_SET_CURRENT_USER == nFlag){
                resetExtraUpperSpaceReduction(nCVValueUpper[0]);
                resetExtraLowerSpaceReduction(nCVValueLower[0]);
                resetLineSpaceReductionRate(nCVValueLineSpace[0]);
                resetLineFeedReductionRate(nCVValueLineFeed[0]);
                resetBarcodeHeightReductionRate(nCVValueBarcodeHeight[0]);
                resetExtraTopMarginReduction(nCVValueTopMargin[0]);
            }else {
                // Reached for any nFlag other than FLAG_SET_CURRENT_USER, including
                // FLAG_SET_CURRENT; user values stay as they were.
                nExtraUpperSpaceReduction.setCurrentPrintrerInfo(nCVValueUpper[0]);
                nExtraLowerSpaceReduction.setCurrentPrintrerInfo(nCVValueLower[0]);
                nLineSpaceReductionRate.setCurrentPrintrerInfo(nCVValueLineSpace[0]);
                nLineFeedReductionRate.setCurrentPrintrerInfo(nCVValueLineFeed[0]);
                nBarcodeHeightReductionRate.setCurrentPrintrerInfo(nCVValueBarcodeHeight[0]);
                nExtraTopMarginReduction.setCurrentPrintrerInfo(nCVValueTopMargin[0]);
            }

        }

        // Every failed read has already returned, so nRet is always 0 here.
        return nRet;
    }

    /**
     * A null argument changes nothing. Otherwise the menu flag is set, and if it is on, each
     * item's enable flag is set and a fresh list of selectable values is built for each enabled
     * item, in a fixed order: disable or none first, then 25, 50 and 75 for the rate items. An
     * option is added only when its own flag is true, so an enabled item can end up with an empty
     * list. If the menu flag is off, the items' own flags and lists are left as they were.
     */
    public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {
        ArrayList<ListItem> listItemList;
        ListItem listItem;

        if(null == printerDependentInfoData)
            return;

        // This same flag is the first thing getARPSettingData checks.
        super.setEnable(printerDependentInfoData.isMenuPaperReduction());

        if(false == super.isEnable())
            return;

        // 上下アキ詰め:上側スペース
        nExtraUpperSpaceReduction.setEnable(printerDependentInfoData.isPaperReductionUpperSpace());
        // Each list entry pairs an enable flag with the printer setting value it stands for. An
        // entry is added only when its flag is true, so every setEnable call on an entry receives
        // true.
        if (nExtraUpperSpaceReduction.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            if(true == printerDependentInfoData.isPaperReductionUpperSpaceDisable())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionUpperSpaceDisable());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_DISABLE);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionUpperSpaceEnable())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionUpperSpaceEnable());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_ENABLE);
                listItemList.add(listItem);
            }
            // The new list replaces any earlier one, so calling setEnableData again does not
            // duplicate entries.
            nExtraUpperSpaceReduction.setListItemList(listItemList);
        }

        // 上下アキ詰め:下側スペース
        nExtraLowerSpaceReduction.setEnable(printerDependentInfoData.isPaperReductionLowerSpace());
        if (nExtraLowerSpaceReduction.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            if(true == printerDependentInfoData.isPaperReductionLowerSpaceDisable())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLowerSpaceDisable());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_DISABLE);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLowerSpaceEnable())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLowerSpaceEnable());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_ENABLE);
                listItemList.add(listItem);
            }
            nExtraLowerSpaceReduction.setListItemList(listItemList);
        }

        // 上下アキ詰め:行間隔の縮小率
        nLineSpaceReductionRate.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRate());
        // Rate items map none to ARP_DISABLE (0), and 25, 50 and 75 percent to codes 1, 2 and 3.
        if (nLineSpaceReductionRate.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            if(true == printerDependentInfoData.isPaperReductionLineSpaceRateNone())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRateNone());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_DISABLE);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineSpaceRate25())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRate25());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_25);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineSpaceRate50())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRate50());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_50);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineSpaceRate75())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineSpaceRate75());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_75);
                listItemList.add(listItem);
            }
            nLineSpaceReductionRate.setListItemList(listItemList);
        }

        // 上下アキ詰め:改行スペースの縮小率
        nLineFeedReductionRate.setEnable(printerDependentInfoData.isPaperReductionLineFeedRate());
        if (nLineFeedReductionRate.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            if(true == printerDependentInfoData.isPaperReductionLineFeedRateNone())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineFeedRateNone());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_DISABLE);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineFeedRate25())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineFeedRate25());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_25);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineFeedRate50())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineFeedRate50());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_50);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionLineFeedRate75())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionLineFeedRate75());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_75);
                listItemList.add(listItem);
            }
            nLineFeedReductionRate.setListItemList(listItemList);
        }

        // 上下アキ詰め:バーコードの高さの縮小率
        nBarcodeHeightReductionRate.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRateNone());
        if (nBarcodeHeightReductionRate.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            if(true == printerDependentInfoData.isPaperReductionBarcodeHeightRateNone())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRateNone());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_DISABLE);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionBarcodeHeightRate25())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRate25());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_25);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionBarcodeHeightRate50())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRate50());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_50);
                listItemList.add(listItem);
            }
            if(true == printerDependentInfoData.isPaperReductionBarcodeHeightRate75())
            {
                listItem = new ListItem();
                listItem.setEnable(printerDependentInfoData.isPaperReductionBarcodeHeightRate75());
                listItem.setPrinterSettingValue(ARPSettingData.ARP_REDUCE_75);
                listItemList.add(listItem);
            }
            nBarcodeHeightReductionRate.setListItemList(listItemList);
        }

        // 上下アキ詰め:TopMargin
        nExtraTopMarginReduction.setEnable(printerDependentInfoData.isPaperReductionTopMargin());
        // When the item is enabled, all sixteen steps are offered; no further printer flag filters
        // them.
        if (nExtraTopMarginReduction.isEnable()) {
            listItemList = new ArrayList<ListItem>();
            // i runs from 0 to length - 1 inclusive, so every step is added.
            for( int i = 0; i <= TIME_UNTIL_ARP_TOPMARGIN_LIST.length -1; i++) {
                listItem = new ListItem();
                listItem.setEnable(true);
                listItem.setPrinterSettingValue(TIME_UNTIL_ARP_TOPMARGIN_LIST[i]);
                listItemList.add(listItem);
            }

            nExtraTopMarginReduction.setListItemList(listItemList);
        }
    }

    /**
     * Rounds the printer's top margin value up to the next selectable step.
     */
    private static int
    getPrinterSettingValueToCValue(int[] CValue)
    {
        // Reads CValue[0] and leaves the array unchanged. Each branch covers a band (lower, upper]
        // and returns its upper step; for example, 86..90 gives 90, 91..255 gives 255, and 21..25
        // gives 25.
        int nValue=0;

        // Worked case: a reading of 87 fails this test, since it is not above 90, then matches 85
        // < 87 <= 90 and becomes 90. A reading of exactly 90 also gives 90, while 91 gives 255.
        if (TMUTL_ARP_TOPMARGIN_90 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_No)
        {
            nValue = TMUTL_ARP_TOPMARGIN_No;
        }
        else if (TMUTL_ARP_TOPMARGIN_85 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_90)
        {
            nValue = TMUTL_ARP_TOPMARGIN_90;
        }
        else if (TMUTL_ARP_TOPMARGIN_80 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_85)
        {
            nValue = TMUTL_ARP_TOPMARGIN_85;
        }
        else if (TMUTL_ARP_TOPMARGIN_75 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_80)
        {
            nValue = TMUTL_ARP_TOPMARGIN_80;
        }
        else if (TMUTL_ARP_TOPMARGIN_70 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_75)
        {
            nValue = TMUTL_ARP_TOPMARGIN_75;
        }
        else if (TMUTL_ARP_TOPMARGIN_65 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_70)
        {
            nValue = TMUTL_ARP_TOPMARGIN_70;
        }
        else if (TMUTL_ARP_TOPMARGIN_60 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_65)
        {
            nValue = TMUTL_ARP_TOPMARGIN_65;
        }
        else if (TMUTL_ARP_TOPMARGIN_55 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_60)
        {
            nValue = TMUTL_ARP_TOPMARGIN_60;
        }
        else if (TMUTL_ARP_TOPMARGIN_50 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_55)
        {
            nValue = TMUTL_ARP_TOPMARGIN_55;
        }
        else if (TMUTL_ARP_TOPMARGIN_45 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_50)
        {
            nValue = TMUTL_ARP_TOPMARGIN_50;
        }
        else if (TMUTL_ARP_TOPMARGIN_40 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_45)
        {
            nValue = TMUTL_ARP_TOPMARGIN_45;
        }
        else if (TMUTL_ARP_TOPMARGIN_35 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_40)
        {
            nValue = TMUTL_ARP_TOPMARGIN_40;
        }
        else if (TMUTL_ARP_TOPMARGIN_30 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_35)
        {
            nValue = TMUTL_ARP_TOPMARGIN_35;
        }
        else if (TMUTL_ARP_TOPMARGIN_25 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_30)
        {
            nValue = TMUTL_ARP_TOPMARGIN_30;
        }
        else if (TMUTL_ARP_TOPMARGIN_20 < CValue[0] && CValue[0] <= TMUTL_ARP_TOPMARGIN_25)
        {
            nValue = TMUTL_ARP_TOPMARGIN_25;
        }
        else if (TMUTL_ARP_TOPMARGIN_20 >= CValue[0] && CValue[0] >= 0)
        {
            // Anything from 0 through 20 becomes 20, the smallest step.
            nValue = TMUTL_ARP_TOPMARGIN_20;
        }
        else
        {
            // Negative readings and readings above 255 fall through to here and become 255.
            nValue = TMUTL_ARP_TOPMARGIN_No;
        }

        return nValue;
    }

    /**
     * Return a String of the paper reduction which set in the printer.
     *
     * @param nValue Values currently set in the printer.
     * @param context
     */
    public String getPaperReductionUseString(int nValue, Context context) {
        // nValue is used directly as the array index, so it must lie within the paperReduction_use
        // array, otherwise ArrayIndexOutOfBoundsException is thrown.
        String[] list = context.getResources().getStringArray(R.array.paperReduction_use);
        return list[nValue];
    }

    /**
     * Return a String of the paper reduction rate which set in the printer.
     *
     * @param nValue  Values currently set in the printer.
     * @param context
     */
    public String getPaperReductionRatioString(int nValue, Context context) {
        // Same direct indexing into paperReduction_ratio; for instance, a rate code of
        // ARP_REDUCE_50 (2) selects the third entry.
        String[] list = context.getResources().getStringArray(R.array.paperReduction_ratio);
        return list[nValue];
    }

    /**
     * Returns true as soon as one enabled item has a user value different from its current value.
     * Disabled items are ignored even if their values differ, and with no enabled items the result
     * is false.
     */
    public boolean changeSettingData() {
        boolean isEdited = false;
        ArrayList<SettinItem> itemList = new ArrayList<SettinItem>();

        // メニューのenableをチェック
        if (this.nExtraUpperSpaceReduction.isEnable()) {
            // Items are gathered first so that the comparison below runs over enabled items only.
            itemList.add(this.nExtraUpperSpaceReduction);
        }
        if (this.nExtraLowerSpaceReduction.isEnable()) {
            itemList.add(this.nExtraLowerSpaceReduction);
        }
        if (this.nLineSpaceReductionRate.isEnable()) {
            itemList.add(this.nLineSpaceReductionRate);
        }
        if (this.nLineFeedReductionRate.isEnable()) {
            itemList.add(this.nLineFeedReductionRate);
        }
        if (this.nBarcodeHeightReductionRate.isEnable()) {
            itemList.add(this.nBarcodeHeightReductionRate);
        }
        if (this.nExtraTopMarginReduction.isEnable()) {
            itemList.add(this.nExtraTopMarginReduction);
        }

        // 各項目のcurrentとuserの選択値の所で、選択値が変わっていないか判断する。
        for (SettinItem item : itemList) {
            if (item.getCurrentPrintrerInfo() != item.getUserSelectedPrinterInfo()) {
                isEdited = true;
                break;
            }
        }

        return isEdited;
    }

    /**
     * Discards user edits by copying each item's current value into its user value, for all six
     * items regardless of their enable state. Afterwards changeSettingData returns false.
     */
    public void resetUserSelectedPrinterInfo() {
        this.nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(nExtraUpperSpaceReduction.getCurrentPrintrerInfo());
        this.nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(nExtraLowerSpaceReduction.getCurrentPrintrerInfo());
        this.nLineSpaceReductionRate.setUserSelectedPrinterInfo(nLineSpaceReductionRate.getCurrentPrintrerInfo());
        this.nLineFeedReductionRate.setUserSelectedPrinterInfo(nLineFeedReductionRate.getCurrentPrintrerInfo());
        this.nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(nBarcodeHeightReductionRate.getCurrentPrintrerInfo());
        this.nExtraTopMarginReduction.setUserSelectedPrinterInfo(nExtraTopMarginReduction.getCurrentPrintrerInfo());
    }

    /**
     * These helpers are called by getARPSettingData with FLAG_SET_CURRENT_USER. They set both
     * sides to the same value, so the item counts as unedited.
     */
    private void resetExtraUpperSpaceReduction(int nUpperSpaceReduction) {
	    nExtraUpperSpaceReduction.setCurrentPrintrerInfo(nUpperSpaceReduction);
	    nExtraUpperSpaceReduction.setUserSelectedPrinterInfo(nUpperSpaceReduction);
    }

    private void resetExtraLowerSpaceReduction(int nLowerSpaceReduction){
        nExtraLowerSpaceReduction.setCurrentPrintrerInfo(nLowerSpaceReduction);
        nExtraLowerSpaceReduction.setUserSelectedPrinterInfo(nLowerSpaceReduction);
    }

    private void resetLineSpaceReductionRate(int nLineSpace) {
	    nLineSpaceReductionRate.setCurrentPrintrerInfo(nLineSpace);
	    nLineSpaceReductionRate.setUserSelectedPrinterInfo(nLineSpace);
    }

    private void resetLineFeedReductionRate(int nLineFeed)  {
	    nLineFeedReductionRate.setCurrentPrintrerInfo(nLineFeed);
	    nLineFeedReductionRate.setUserSelectedPrinterInfo(nLineFeed);
    }

    private void resetBarcodeHeightReductionRate(int nBarcodeHeight)  {
	    nBarcodeHeightReductionRate.setCurrentPrintrerInfo(nBarcodeHeight);
	    nBarcodeHeightReductionRate.setUserSelectedPrinterInfo(nBarcodeHeight);
    }

    private void resetExtraTopMarginReduction(int nTopMarginReduction)  {
        nExtraTopMarginReduction.setCurrentPrintrerInfo(nTopMarginReduction);
        nExtraTopMarginReduction.setUserSelectedPrinterInfo(nTopMarginReduction);
    }

}
