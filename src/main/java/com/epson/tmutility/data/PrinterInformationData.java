/*
 * Holds one printer's identity, DIP switch values, paper width, dpi and maintenance counters,
 * filled by querying the printer over an EpsonIo channel. Callers first set which items to read:
 * setEnable takes flags from device-dependent info, and setEnableHybridOption takes the slip,
 * endorsement and MICR unit flags from saved preferences. getPrinterSettings then reads each item
 * in a fixed order and returns at the first nonzero result code. Results collect in local buffers
 * and one-element arrays and are copied into the fields only after every step succeeds. A
 * paper-width query's reply sets width and dpi, and an optional JSON spec supplies the interface
 * list behind isBluetoothMenu.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.engines.printerid.DipSwitchPrinterIDEngine;
import com.epson.tmutility.engines.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engines.printerid.PrinterIDEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterInformationData {
    /**
     * The two peeler device IDs make setEnableDataSpecial turn off the auto-cut counter read. The
     * receipt ID is public and is not used in this class.
     */
    public static final int DEVICEID_P60_RECEIPT = 74;
    private static final int DEVICEID_P60_PEELER = 105;
    private static final int DEVICEID_P60II_PEELER = 145;
    private boolean maintenanceCounterEnable;
    /**
     * The string fields start empty in setDefault and are replaced by the query buffers in
     * getPrinterSettings.
     */
    private String wszSerialNo;
    private String wszPrinterName;
    private String wszMakerName;
    private String wszFirmVersion;
    private String wszMultiLangFontType;
    private int mDeviceID;
    private boolean dipSw1Enable;
    private boolean dipSw2Enable;
    /**
     * Raw 16-bit switch words; callers test single switches with getDipSWflag and the
     * DIP_SWITCH_MASK constants.
     */
    private short dipSw1;
    private short dipSw2;
    private long lLineFeedCount;
    private long lCumulativeLineFeedCount;
    private long lAutoCutCount;
    private long lCumulativeAutoCutCount;
    /**
     * These two flags, with the DIP switch flags, decide which reads getPrinterSettings performs;
     * a skipped counter stays 0.
     */
    private boolean LineFeedCountEnable;
    private boolean AutoCutCountEnable;
    /**
     * Holds PAPER_WIDTH_58MM or PAPER_WIDTH_80MM.
     */
    private byte mPaperWidth;
    /**
     * 180 or 203 when taken from the printer's reply, otherwise the configured default or 180.
     */
    private int mDpi;
    private boolean mAutoCutSupported = false;
    /**
     * Stays null until getSupportInterfaceList succeeds, and isBluetoothMenu returns false while
     * it is null.
     */
    private ArrayList<String> mPackagedInterface = null;

    public static final byte PAPER_WIDTH_58MM = 0x01;
    private static final byte PAPER_WIDTH_80MM = 0x00;

    /**
     * Bit masks for the third byte of the paper-width reply: bit 0 selects the paper width and bit
     * 1 selects the dpi.
     */
    private static final byte GS_I_110_MASK_PAPER_WIDTH = 0x01;
    private static final byte GS_I_110_MASK_DPI = 0x02;
    /**
     * Unit flags come from setEnableHybridOption and gate the slip, endorsement and MICR counter
     * reads.
     */
    private boolean mSlipUnit;
    private boolean mEndorsementUnit;
    private boolean mMicrUnit;
    private long mSlipCharacterNum;
    private long mCumulativeSlipCharacterNum;
    private long mEndorsementCharacterNum;
    private long mCumulativeEndorsementCharacterNum;
    private long mMICRReadNum;
    private long mCumulativeMICRReadNum;
    /**
     * KEY_PRINTER_SPEC and KEY_INTERFACE locate the interface object in the JSON spec. Its keys
     * become the packaged interface list, and a KEY_UIB entry whose value equals KEY_BLUETOOTH
     * also enables the Bluetooth menu.
     */
    public static final String KEY_NETWORK = "Network";
    public static final String KEY_ETHERNET = "Ethernet";
    public static final String KEY_WIFI = "Wi-Fi";
    public static final String KEY_BLUETOOTH = "Bluetooth";
    public static final String KEY_USB = "USB";
    public static final String KEY_SERIAL = "Serial";
    private static final String KEY_INTERFACE = "Interface";
    private static final String KEY_PRINTER_SPEC = "PrinterSpec";
    public static final String KEY_UIB = "UIB";
    /**
     * Set only by getSupportInterfaceList, and setDefault does not clear it.
     */
    private boolean mEnableBluetoothMenu = false;


    /**
     * Starts with the same values that setDefault restores.
     */
    public PrinterInformationData() {
        setDefault();
    }

    /**
     * Resets every read value and enable flag to empty, zero, false, 80 mm or 180 dpi.
     * mPackagedInterface and mEnableBluetoothMenu are left unchanged.
     */
    public void setDefault() {
        wszSerialNo = "";
        wszPrinterName = "";
        wszMakerName = "";
        wszFirmVersion = "";
        wszMultiLangFontType = "";
        mDeviceID = 0;
        dipSw1 = 0;
        dipSw2 = 0;
        lLineFeedCount = 0;
        lCumulativeLineFeedCount = 0;
        lAutoCutCount = 0;
        lCumulativeAutoCutCount = 0;
        dipSw1Enable = false;
        dipSw2Enable = false;
        maintenanceCounterEnable = false;
        LineFeedCountEnable = false;
        AutoCutCountEnable = false;
        mPaperWidth = PAPER_WIDTH_80MM;
        mDpi = 180;
        mAutoCutSupported = false;
        mSlipUnit = false;
        mEndorsementUnit = false;
        mMicrUnit = false;
        mSlipCharacterNum = 0L;
        mCumulativeSlipCharacterNum = 0L;
        mEndorsementCharacterNum = 0L;
        mCumulativeEndorsementCharacterNum = 0L;
        mMICRReadNum = 0L;
        mCumulativeMICRReadNum = 0L;
    }

    public int getmDeviceID() {
        return mDeviceID;
    }

    public void setmDeviceID(int mDeviceID) {
        this.mDeviceID = mDeviceID;
    }

    public boolean isDipSw1Enable() {
        return dipSw1Enable;
    }

    public void setDipSw1Enable(boolean dipSw1Enable) {
        this.dipSw1Enable = dipSw1Enable;
    }

    public boolean isDipSw2Enable() {
        return dipSw2Enable;
    }

    public void setDipSw2Enable(boolean dipSw2Enable) {
        this.dipSw2Enable = dipSw2Enable;
    }

    public boolean isLineFeedCountEnable() {
        return LineFeedCountEnable;
    }

    public void setLineFeedCountEnable(boolean lineFeedCountEnable) {
        LineFeedCountEnable = lineFeedCountEnable;
    }

    public boolean isAutoCutCountEnable() {
        return AutoCutCountEnable;
    }

    public void setAutoCutCountEnable(boolean autoCutCountEnable) {
        AutoCutCountEnable = autoCutCountEnable;
    }

    public short getDipSw1() {
        return dipSw1;
    }

    public void setDipSw1(short dipSw1) {
        this.dipSw1 = dipSw1;
    }

    public short getDipSw2() {
        return dipSw2;
    }

    public void setDipSw2(short dipSw2) {
        this.dipSw2 = dipSw2;
    }

    public long getlLineFeedCount() {
        return lLineFeedCount;
    }

    public void setlLineFeedCount(long lLineFeedCount) {
        this.lLineFeedCount = lLineFeedCount;
    }

    public long getlCumulativeLineFeedCount() {
        return lCumulativeLineFeedCount;
    }

    public void setlCumulativeLineFeedCount(long lCumulativeLineFeedCount) {
        this.lCumulativeLineFeedCount = lCumulativeLineFeedCount;
    }

    public long getlAutoCutCount() {
        return lAutoCutCount;
    }

    public void setlAutoCutCount(long lAutoCutCount) {
        this.lAutoCutCount = lAutoCutCount;
    }

    public long getlCumulativeAutoCutCount() {
        return lCumulativeAutoCutCount;
    }

    public void setlCumulativeAutoCutCount(long lCumulativeAutoCutCount) {
        this.lCumulativeAutoCutCount = lCumulativeAutoCutCount;
    }

    public boolean isSlipUnit() {
        return mSlipUnit;
    }

    public boolean isEndorsementUnit() {
        return mEndorsementUnit;
    }

    public boolean isMicrUnit() {
        return mMicrUnit;
    }

    public long getSlipCharacterNum() {
        return mSlipCharacterNum;
    }

    public void setSlipCharacterNum(long mSlipCharacterNum) {
        this.mSlipCharacterNum = mSlipCharacterNum;
    }

    public long getCumulativeSlipCharacterNum() {
        return mCumulativeSlipCharacterNum;
    }

    public long getEndorsementCharacterNum() {
        return mEndorsementCharacterNum;
    }

    public void setEndorsementCharacterNum(long mEndorsementCharacterNum) {
        this.mEndorsementCharacterNum = mEndorsementCharacterNum;
    }

    public long getCumulativeEndorsementCharacterNum() {
        return mCumulativeEndorsementCharacterNum;
    }

    public long getMICRReadNum() {
        return mMICRReadNum;
    }

    public void setMICRReadNum(long mMICRReadNum) {
        this.mMICRReadNum = mMICRReadNum;
    }

    public long getCumulativeMICRReadNum() {
        return mCumulativeMICRReadNum;
    }

    public String getWszSerialNo() {
        return wszSerialNo;
    }

    public void setWszSerialNo(String wszSerialNo) {
        this.wszSerialNo = wszSerialNo;
    }

    public String getWszPrinterName() {
        return wszPrinterName;
    }

    public void setWszPrinterName(String wszPrinterName) {
        this.wszPrinterName = wszPrinterName;
    }

    public String getWszMakerName() {
        return wszMakerName;
    }

    public void setWszMakerName(String wszMakerName) {
        this.wszMakerName = wszMakerName;
    }

    public String getWszFirmVersion() {
        return wszFirmVersion;
    }

    public void setWszFirmVersion(String wszFirmVersion) {
        this.wszFirmVersion = wszFirmVersion;
    }

    public String getWszMultiLangFontType() {
        return wszMultiLangFontType;
    }

    public void setWszMultiLangFontType(String wszMultiLangFontType) {
        this.wszMultiLangFontType = wszMultiLangFontType;
    }

    public byte getmPaperWidth() {
        return mPaperWidth;
    }

    public void setmPaperWidth(byte mPaperWidth) {
        this.mPaperWidth = mPaperWidth;
    }

    public int getDpi() {
        return mDpi;
    }

    public void setDpi(int dpi) {
        this.mDpi = dpi;
    }

    public boolean isAutoCutSupported() {
        return mAutoCutSupported;
    }

    /**
     * Set only in getPrinterSettings, from the printer ID engine's answer, before
     * setEnableDataSpecial reads it.
     */
    private void setAutoCutSupported(boolean autoCutSupported) {
        this.mAutoCutSupported = autoCutSupported;
    }

    public ArrayList<String> getPackagedInterface() {
        return mPackagedInterface;
    }

    private void setPackagedInterface(ArrayList<String> packagedInterface) {
        this.mPackagedInterface = packagedInterface;
    }

    /**
     * True when the interface keys include KEY_BLUETOOTH or the UIB entry named it. It is false
     * before any successful interface parse, because the list is still null.
     */
    public boolean isBluetoothMenu() {
        if (mPackagedInterface != null) {
            return mPackagedInterface.contains(KEY_BLUETOOTH) || mEnableBluetoothMenu ;
        }
        return false;
    }

    /**
     * Returns 0 on success. Otherwise it returns the first failing loader result, 1 if the
     * paper-width query throws EpsonIoException, or 11 if the JSON spec cannot be parsed. On any
     * failure the value fields keep their previous contents.
     */
    public int getPrinterSettings(LoadPrinterInformationData loader, EpsonIo epsonIo, int deviceType, String printerName, JSONData jsonData) {


        int nOpsResult = 0;

        StringBuffer sbSerialNo = new StringBuffer();
        StringBuffer sbFirmVersion = new StringBuffer();
        StringBuffer sbMultiLangFontType = new StringBuffer();
        // One-element arrays serve as out-parameters that the loader and engine calls write into.
        int[] unDeviceID = new int[1];
        unDeviceID[0] = 0;
        short[] usDipSw1 = new short[1];
        usDipSw1[0] = 0;
        short[] usDipSw2 = new short[1];
        usDipSw2[0] = 0;
        long[] lAutoCutCount = new long[1];
        lAutoCutCount[0] = 0;
        long[] lCumulativeAutoCutCount = new long[1];
        lCumulativeAutoCutCount[0] = 0;
        long[] lLineFeedCount = new long[1];
        lLineFeedCount[0] = 0;
        long[] lCumulativeLineFeedCount = new long[1];
        lCumulativeLineFeedCount[0] = 0;

        long[] lSlipCharacterNum = new long[1];
        lSlipCharacterNum[0] = 0;
        long[] lCumulativeSlipCharacterNum = new long[1];
        lCumulativeSlipCharacterNum[0] = 0;
        long[] lEndorsementCharacterNum = new long[1];
        lEndorsementCharacterNum[0] = 0;
        long[] lCumulativeEndorsementCharacterNum = new long[1];
        lCumulativeEndorsementCharacterNum[0] = 0;
        long[] lMICRReadNum = new long[1];
        lMICRReadNum[0] = 0;
        long[] lCumulativeMICRReadNum = new long[1];
        lCumulativeMICRReadNum[0] = 0;

        int dpi = 0;
        int tmpPaperWidth = 0;

        // IDの取得
        nOpsResult = loader.GetDeviceID(130, epsonIo, unDeviceID);
        // The device ID comes first because setEnableDataSpecial needs it before the auto-cut
        // counter decision.
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        PrinterIDEngine printerIdEngine = new PrinterIDEngine(epsonIo, deviceType , printerName);
        // mAutoCutSupported must be set here, before setEnableDataSpecial, which clears
        // AutoCutCountEnable when it is false.
        setAutoCutSupported(printerIdEngine.isAutoCutSupported(printerIdEngine.createCommand((byte) 50)));

        setEnableDataSpecial(unDeviceID[0]);

        // シリアルナンバーの取得
        nOpsResult = loader.GetPrinterInfoStringValue(120, epsonIo, sbSerialNo);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // ファームバージョンの取得
        nOpsResult = loader.GetPrinterInfoStringValue(123, epsonIo, sbFirmVersion);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // 多言語フォントの取得
        nOpsResult = loader.GetPrinterInfoStringValue(124, epsonIo, sbMultiLangFontType);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // DIPスイッチ設定の取得
        if (isDipSw1Enable() || isDipSw2Enable()){
            nOpsResult = getDipSwitch(loader, printerName, epsonIo, deviceType, usDipSw1, usDipSw2);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }

        // オートカッタオペレーションの回数を取得
        if (isAutoCutCountEnable()) {
            // The current and cumulative counters are read as a pair, and a failure in either
            // aborts the whole call.
            nOpsResult = loader.GetMaintenanceCounterValue(146, epsonIo, lAutoCutCount);
            if (nOpsResult != 0) {
                return nOpsResult;
            }

            // 累計オートカッタオペレーションの回数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(150, epsonIo, lCumulativeAutoCutCount);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }

        // 紙送りの長さを取得
        if (isLineFeedCountEnable()) {
            nOpsResult = loader.GetMaintenanceCounterValue(144, epsonIo, lLineFeedCount);
            if (nOpsResult != 0) {
                return nOpsResult;
            }

            // 累計紙送りの長さを取得
            nOpsResult = loader.GetMaintenanceCounterValue(148, epsonIo, lCumulativeLineFeedCount);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }

        // スリップカウンタを取得
        nOpsResult = getSlipCount(loader, epsonIo, lSlipCharacterNum, lCumulativeSlipCharacterNum);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // エンドースメントカウンタを取得
        nOpsResult = getEndorsementCount(loader, epsonIo, lEndorsementCharacterNum, lCumulativeEndorsementCharacterNum);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // MICRカウンタを取得
        nOpsResult = getMicrCount(loader, epsonIo, lMICRReadNum, lCumulativeMICRReadNum);
        if (nOpsResult != 0) {
            return nOpsResult;
        }

        // 用紙幅を取得
        try {
            // Sends the three-byte paper-width query, waits for the reply and copies it into an
            // array so single bytes can be compared.
            byte[] command = new byte[]{29, (byte) 'I', 110};
            epsonIo.write(command, 0, command.length, 5000);
            BaseEngine engine = new BaseEngine();
            ArrayList<Byte> response = new ArrayList<>();
            engine.receiveResponse(epsonIo, response, 0L);
            Byte[] data = new Byte[response.size()];
            response.toArray(data);
            // 応答の先頭 0x3d 0x6e を確認する
            Byte[] defaultData = new Byte[]{(byte) 0x3d,(byte) 0x6e};
            // The reply is accepted only if it has more than three bytes and starts with 0x3d
            // 0x6e. Otherwise tmpPaperWidth and dpi stay 0. Example: a third byte of 0x03 gives
            // width bit 1, so 58 mm, and the dpi bit set, so 203; 0x00 gives 80 mm and 180.
            if ((response.size() > 3)
                && (data[0].equals(defaultData[0]))
                && (data[1].equals(defaultData[1])))
            {
                byte target = data[2];
                tmpPaperWidth = target & GS_I_110_MASK_PAPER_WIDTH;
                if ((target & GS_I_110_MASK_DPI) == GS_I_110_MASK_DPI) {
                    dpi = 203;
                }
                else {
                    dpi = 180;
                }
            }
        } catch (EpsonIoException e) {
            // An I/O failure skips the configuration lookup and leaves every value field
            // untouched.
            return 1;
        }

        PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        if (manager != null) {
            PrinterConfiguration config = manager.getPrinterConfiguration(printerName);

            // dpi is still 0 only when the reply was not recognized. The configured "dpi" default
            // is then parsed, and a missing or non-numeric value stays at 180, since
            // Integer.parseInt throws NumberFormatException for null too.
            if (dpi == 0) {
                String defaultDpi = config.getPrinterDefault("dpi");
                // デフォルト値が無ければ標準として180dpi
                dpi = 180;
                try {
                    dpi = Integer.parseInt(defaultDpi);
                } catch (NumberFormatException e) {
                    // 何もしない
                }
            }

            // The interface list is only refreshed when a manager instance exists and jsonData is
            // given. A parse failure returns 11 before any field is written.
            if(jsonData != null){
                nOpsResult = getSupportInterfaceList(jsonData);
                if(nOpsResult!= 0){
                    return nOpsResult;
                }
            }
        }

        // All fields are written only here, after every read has succeeded, so the object never
        // holds a mix of old and new values.
        this.setWszPrinterName(printerName);
        this.setWszSerialNo(sbSerialNo.toString());
        this.setWszFirmVersion(sbFirmVersion.toString());
        this.setWszMultiLangFontType(sbMultiLangFontType.toString());
        this.setmDeviceID(unDeviceID[0]);
        this.setDipSw1(usDipSw1[0]);
        this.setDipSw2(usDipSw2[0]);
        this.setlAutoCutCount(lAutoCutCount[0]);
        this.setlCumulativeAutoCutCount(lCumulativeAutoCutCount[0]);
        this.setlLineFeedCount(lLineFeedCount[0]);
        this.setlCumulativeLineFeedCount(lCumulativeLineFeedCount[0]);

        // tmpPaperWidth is 0 or 1 after masking with bit 0, and 1 maps to 58 mm.
        this.setmPaperWidth(tmpPaperWidth == 1 ? PAPER_WIDTH_58MM : PAPER_WIDTH_80MM);
        this.mSlipCharacterNum = lSlipCharacterNum[0];
        this.mCumulativeSlipCharacterNum = lCumulativeSlipCharacterNum[0];
        this.mEndorsementCharacterNum = lEndorsementCharacterNum[0];
        this.mCumulativeEndorsementCharacterNum = lCumulativeEndorsementCharacterNum[0];
        this.mMICRReadNum = lMICRReadNum[0];
        this.mCumulativeMICRReadNum = lCumulativeMICRReadNum[0];
        // With no manager and an unrecognized reply, dpi is stored as 0.
        this.setDpi(dpi);

        return nOpsResult;
    }

    /**
     * Reads the current and cumulative slip character counts only when mSlipUnit is set. It
     * returns the first nonzero loader result, or 0.
     */
    private int getSlipCount(LoadPrinterInformationData loader, EpsonIo epsonIo, long[] lSlipCharacterNum, long[] lCumulativeSlipCharacterNum){
        int nOpsResult = 0;
        if(mSlipUnit){
            // スリップの印字文字数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(500, epsonIo, lSlipCharacterNum);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
            // 累計スリップの印字文字数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(503, epsonIo, lCumulativeSlipCharacterNum);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }
        return nOpsResult;
    }

    /**
     * Same pattern as getSlipCount, for endorsement character counts and gated by
     * mEndorsementUnit.
     */
    private int getEndorsementCount(LoadPrinterInformationData loader, EpsonIo epsonIo, long[] lEndorsementCharacterNum, long[] lCumulativeEndorsementCharacterNum){
        int nOpsResult = 0;
        if(mEndorsementUnit){
            // エンドースメントの印字文字数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(501, epsonIo, lEndorsementCharacterNum);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
            // 累計エンドースメントの印字文字数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(504, epsonIo, lCumulativeEndorsementCharacterNum);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }
        return nOpsResult;
    }

    /**
     * Same pattern as getSlipCount, for MICR read counts and gated by mMicrUnit.
     */
    private int getMicrCount(LoadPrinterInformationData loader, EpsonIo epsonIo, long[] lMICRReadNum, long[] lCumulativeMICRReadNum){
        int nOpsResult = 0;
        if(mMicrUnit){
            // MICRの読み取り数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(502, epsonIo, lMICRReadNum);
            if(nOpsResult != 0){
                return nOpsResult;
            }
            // 累計MICRの読み取り数を取得
            nOpsResult = loader.GetMaintenanceCounterValue(505, epsonIo, lCumulativeMICRReadNum);
            if (nOpsResult != 0) {
                return nOpsResult;
            }
        }
        return nOpsResult;
    }

    /**
     * Chooses the read path by exact printer name. One model uses a dedicated engine, a second
     * model uses loader setting 128, and every other name, including null, uses setting 126.
     */
    private int getDipSwitch(LoadPrinterInformationData loader, String printerName, EpsonIo epsonIo, int deviceType, short[] usDipSw1, short[] usDipSw2){
        int nOpsResult = 0;

        // DIPスイッチ設定の取得
        if ((printerName != null) && printerName.equals("TM-U220")) {
            // TM-U220の場合は、専用エンジンで取得する
            DipSwitchPrinterIDEngine engine = new DipSwitchPrinterIDEngine(epsonIo, deviceType);
            nOpsResult = engine.getDipSwitchSettings(engine.createCommand((byte) 111), usDipSw1, usDipSw2);
            if ((nOpsResult != 0)) {
                // For the dedicated engine, result 11 means the switches cannot be read. Both DIP
                // enable flags are cleared and success is reported, while any other nonzero result
                // is returned as is.
                if (nOpsResult == 11) {
                    // エラーコード11の場合は、Dip switch 1,2 の両方を無効にする
                    setDipSw1Enable(false);
                    setDipSw2Enable(false);
                    nOpsResult = 0;
                }
            }
        } else if ((printerName != null) && "TM-H6000V".equals(printerName)) {
            nOpsResult = loader.GetDipSwitchSettings(128, epsonIo, usDipSw1, usDipSw2);
        } else {
            // その他の機種
            nOpsResult = loader.GetDipSwitchSettings(126, epsonIo, usDipSw1, usDipSw2);
        }
        return nOpsResult;
    }

    /**
     * Peeler device IDs never read the auto-cut counter. For other IDs the read is dropped when
     * the printer reports no auto-cut support. This can only clear AutoCutCountEnable, never set
     * it.
     */
    private void setEnableDataSpecial(int deviceID){
        // DeviceID でチェック
        if (deviceID == DEVICEID_P60_PEELER
            || deviceID == DEVICEID_P60II_PEELER) {
            AutoCutCountEnable = false;
        }
        else {
            if (! this.mAutoCutSupported) {
                AutoCutCountEnable =false;
            }
        }
    }

    /**
     * 設定する項目を一括登録する.
     *
     * @param data 設定する値
     */
    public void setEnable(PrinterDependentInfoData data) {

        // A null argument leaves all enable flags as they were.
        if (data == null) return;

        dipSw1Enable = data.isCurrentSettingsDIPSwitch1();
        dipSw2Enable = data.isCurrentSettingsDIPSwitch2();
        maintenanceCounterEnable = data.isCurrentSettingsMaintenanceCounter();
        LineFeedCountEnable = data.isCurrentSettingsPaperFeedLength();
        AutoCutCountEnable = data.isCurrentSettingsAutocutterOperations();
    }

    /**
     * ハイブリッドオプション設定.
     */
    public void setEnableHybridOption(Context context) {
        // 保存済みのプリンター情報から Slip EP MICR 設定を取得
        PrinterInfo printerInfo= AppPrefs.loadPrinterInfo(context);

        // The three unit flags come from the printer info saved in app preferences, so they
        // reflect the stored printer and not a fresh query.
        mSlipUnit = printerInfo.isSlipUnit();

        mEndorsementUnit = printerInfo.isEndorsementUnit();

        mMicrUnit = printerInfo.isMicrUnit();
    }

    /**
     * Collects every key of PrinterSpec.Interface, in the JSON object's iteration order. Example:
     * {"PrinterSpec":{"Interface":{"USB":{},"UIB":"Bluetooth"}}} yields USB and UIB and sets the
     * Bluetooth menu flag. A missing key throws JSONException and returns 11 with the list
     * unchanged.
     */
    private int getSupportInterfaceList(JSONData jsonData){
        ArrayList<String> interfaceList = new ArrayList<>();

        try{
            JSONObject printerSpec = (JSONObject) jsonData.getJSONObj().get(KEY_PRINTER_SPEC);
            JSONObject Interface = printerSpec.getJSONObject(KEY_INTERFACE);

            for (Iterator itr = Interface.keys();itr.hasNext();){
                String  k = (String)itr.next();
                interfaceList.add(k);
            }

            if(Interface.has(KEY_UIB)){
                // Only an exact KEY_BLUETOOTH value sets the flag, and nothing here clears it.
                if(KEY_BLUETOOTH.equals((String)Interface.get(KEY_UIB))){
                    mEnableBluetoothMenu = true;
                }
            }
        }
        catch (JSONException e){
            return 11;
        }
        setPackagedInterface(interfaceList);
        return 0;
    }

    /**
     * True when any bit of usFlag is set in usData. Example: data 0x0105 with DIP_SWITCH_MASK_5
     * (0x0100) gives true, and with DIP_SWITCH_MASK_2 (0x0002) gives false.
     */
    public boolean getDipSWflag(short usData, short usFlag) {
        return (usData & usFlag) != 0;
    }

    /**
     * Switches 1 to 4 map to bits 0 to 3 and switches 5 to 8 map to bits 8 to 11. The two group
     * masks cover each set of four at once.
     */
    public static final short  DIP_SWITCH_MASK_1 = 0x0001;
    public static final short  DIP_SWITCH_MASK_2 = 0x0002;
    public static final short  DIP_SWITCH_MASK_3 = 0x0004;
    public static final short  DIP_SWITCH_MASK_4 = 0x0008;
    public static final short  DIP_SWITCH_MASK_5 = 0x0100;
    public static final short  DIP_SWITCH_MASK_6 = 0x0200;
    public static final short  DIP_SWITCH_MASK_7 = 0x0400;
    public static final short  DIP_SWITCH_MASK_8 = 0x0800;

    public static final short  DIP_SWITCH_MASK_1_4 = 0x000F;
    public static final short  DIP_SWITCH_MASK_5_8 = 0x0F00;
}
