/*
 * Holds what the app knows about one connected printer: identity strings, device ID, paper width,
 * head resolution, DIP switch words, maintenance counters and the interfaces listed in the model
 * spec JSON. getPrinterSettings fills it in three stages run in a fixed order: identity through
 * device commands, then DIP switches, then counters. Each stage returns an int status where 0 is
 * success, and the chain stops at the first nonzero value. setEnable and setEnableHybridOption
 * must run first, because the flags they set decide which DIP switch and counter reads happen at
 * all.
 */
package com.epson.tmutility.datastore.printersettings.printerinformation;

import android.content.Context;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.engine.printerid.DipSwitchPrinterIDEngine;
import com.epson.tmutility.engine.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterInformationData {

    /**
     * Hybrid option units, copied from the stored PrinterInfo by setEnableHybridOption; each one
     * gates a pair of counter reads in getSlipCount, getEndorsementCount or getMicrCount.
     */
    private boolean mSlipUnit;
    private boolean mEndorsementUnit;
    private boolean mMicrUnit;

    private String wszSerialNo;
    private String wszFirmVersion;
    private String wszMultiLangFontType;
    private String wszPrinterName;

    /**
     * Slip, endorsement and MICR counters are written only by getPrinterSettingsMaintenanceCounter
     * after every counter read succeeds; they stay 0 when the matching unit flag is false.
     */
    private long mSlipCharacterNum;
    private long mCumulativeSlipCharacterNum;
    private long mEndorsementCharacterNum;
    private long mCumulativeEndorsementCharacterNum;
    private long mMICRReadNum;
    private long mCumulativeMICRReadNum;

    /**
     * These enable flags gate the DIP switch and counter reads; setEnable sets them from
     * PrinterDependentInfoData, and setEnableDataSpecial or getDipSwitch can later clear them.
     */
    private boolean AutoCutCountEnable;
    private boolean dipSw1Enable;
    private short dipSw1;
    private boolean dipSw2Enable;
    private short dipSw2;
    private boolean LineFeedCountEnable;
    private long lAutoCutCount;
    private long lLineFeedCount;
    private long lCumulativeLineFeedCount;
    private long lCumulativeAutoCutCount;



    /**
     * Filled from the device ID read over the command path, or parsed from the spec JSON where a
     * parse failure leaves 0.
     */
    private int     mDeviceID;
    private byte    mPaperWidth;
    private int		mDpi;

    /**
     * Bit masks for getDipSWflag; masks 1 to 4 test the low byte of a switch word, while masks 5
     * and 8 test the high byte (0x0100 and 0x0800).
     */
    public static final short DIP_SWITCH_MASK_1 = (short) 0x0001;
    public static final short DIP_SWITCH_MASK_2 = (short) 0x0002;
    public static final short DIP_SWITCH_MASK_3 = (short) 0x0004;
    public static final short DIP_SWITCH_MASK_4 = (short) 0x0008;
    public static final short DIP_SWITCH_MASK_5 = (short) 0x0100;
    public static final short DIP_SWITCH_MASK_8 = (short) 0x0800;

    private static final byte GS_I_110_MASK_PAPER_WIDTH = (byte) 0x01;
    private static final byte GS_I_110_MASK_DPI = (byte) 0x02;
    public static final byte PAPER_WIDTH_58MM = (byte) 0x01;
    private static final byte PAPER_WIDTH_80MM = (byte) 0x00;

    private boolean mAutoCutSupported = false;

    /**
     * Stays null until getSupportInterfaceList succeeds, and isBluetoothMenu reports false while
     * it is null; setDefault does not reset this field or mEnableBluetoothMenu.
     */
    private ArrayList<String> mPackagedInterface = null;
    // true when the UIB interface is Bluetooth
    private boolean mEnableBluetoothMenu = false;

    public PrinterInformationData() {
        setDefault();
    }

    /**
     * All enable flags are cleared here, so unless setEnable or setEnableHybridOption runs
     * afterwards, getPrinterSettings skips every DIP switch and counter read.
     */
    public void setDefault() {
        wszSerialNo = "";
        wszPrinterName = "";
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
        LineFeedCountEnable = false;
        AutoCutCountEnable = false;
        mPaperWidth = PAPER_WIDTH_80MM;
        mDpi = 180;
        mAutoCutSupported = false;

        mSlipUnit=false;
        mEndorsementUnit=false;
        mMicrUnit=false;
        mSlipCharacterNum=0;
        mCumulativeSlipCharacterNum=0;
        mEndorsementCharacterNum=0;
        mCumulativeEndorsementCharacterNum=0;
        mMICRReadNum=0;
        mCumulativeMICRReadNum=0;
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

    public boolean isAutoCutCountEnable() {
        return AutoCutCountEnable;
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
    public void setSlipCharacterNum(long num) {
        mSlipCharacterNum = num;
    }

    public long getCumulativeSlipCharacterNum() {
        return mCumulativeSlipCharacterNum;
    }

    public long getEndorsementCharacterNum() {
        return mEndorsementCharacterNum;
    }

    public void setEndorsementCharacterNum(long num) {
        mEndorsementCharacterNum = num;
    }

    public long getCumulativeEndorsementCharacterNum() {
        return mCumulativeEndorsementCharacterNum;
    }

    public long getMICRReadNum() {
        return mMICRReadNum;
    }

    public void setMICRReadNum(long num) {
        mMICRReadNum = num;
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

    private void setAutoCutSupported(boolean autoCutSupported) {
        mAutoCutSupported = autoCutSupported;
    }

    public ArrayList<String> getPackagedInterface() {
        return mPackagedInterface;
    }
    private void setPackagedInterface(ArrayList<String> packagedInterface) {
        mPackagedInterface = packagedInterface;
    }

    // Bluetoothメニューを生成するか
    public boolean isBluetoothMenu() {
        // Needs an interface list; then either a "Bluetooth" key among the interfaces or a UIB
        // entry whose value is "Bluetooth" is enough. For example, keys {"USB", "UIB"} with UIB
        // set to "Bluetooth" give true, and keys {"USB"} alone give false.
        return (mPackagedInterface != null
                && (mPackagedInterface.contains(KEY_BLUETOOTH) || mEnableBluetoothMenu));
    }

    /**
     * printerName picks the model-specific branches, and jsonData supplies the interface list; a
     * nonzero result from any stage is returned unchanged, and the stages that follow it are
     * skipped.
     */
    public int getPrinterSettings(String printerName, JSONData jsonData, LoadPrinterInformationData loadPrinterInformationData) {
        int result = getPrinterSettingsCommand(loadPrinterInformationData, printerName, jsonData);
        if (result == 0)
        {
            result = getPrinterSettingsDipSw(printerName, loadPrinterInformationData);
        }
        if (result == 0)
        {
            result = getPrinterSettingsMaintenanceCounter(printerName, loadPrinterInformationData);
        }

        return result;
    }

    /**
     * Builds the same identity fields from the spec JSON instead of from device commands. The
     * model falls back from TypeName to ProductName. A NormalID of "1" is replaced by the
     * NormalID36 value, and a non-numeric ID leaves deviceId at 0.
     */
    private int getPrinterSettingsJson(JSONData jsondata, LoadPrinterInformationData loadPrinterInformationData) {

        String model = jsondata.getJSONValue2(JSONKeyPrinterSpec.Product.TypeName.getKey());
        if (model == null) {
            model = jsondata.getJSONValue(JSONKeyPrinterSpec.Product.ProductName.getKey());
        }
        String normal_id = jsondata.getJSONValue(JSONKeyPrinterSpec.Product.NormalID.getKey());
        if (normal_id.compareTo("1") == 0) {
            normal_id = jsondata.getJSONValue2(JSONKeyPrinterSpec.Product.NormalID36.getKey());
        }
        int deviceId = 0;
        try {
            deviceId = Integer.parseInt(normal_id);
        } catch (Exception e) {
        }
        /* AutoCutの判定 */
        boolean autoCutSupported = false;
        // For TM-m10 and TM-m30 the auto-cut answer comes from querying the printer; for other
        // models it is true whenever the spec has an AutoCutter entry.
        if (model.compareTo("TM-m10") == 0 ||
                model.compareTo("TM-m30") == 0) {
            // m10、m30はプリンタに問い合わせて判定する
            PrinterIDEngine printerIdEngine = new PrinterIDEngine();
            byte[] command;
            command = printerIdEngine.createCommand((byte) 2);
            if (printerIdEngine.isAutoCutSupported(command)) {
                autoCutSupported = true;
            }
        } else if (jsondata.getJSONValue2(JSONKeyPrinterSpec.Device.AutoCutter.getKey()) != null) {
            autoCutSupported = true;
        }
        setAutoCutSupported(autoCutSupported);

        // Runs after setAutoCutSupported because setEnableDataSpecial reads mAutoCutSupported.
        setEnableDataSpecial(deviceId);


        String SerialNo = jsondata.getJSONValue(JSONKeyPrinterSpec.Product.SerialNo.getKey());
        String FirmVersion = jsondata.getJSONValue(JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());
        String Language = jsondata.getJSONValue(JSONKeyPrinterSpec.Spec.Language.getKey());
        String dpi_s = jsondata.getJSONValue2(JSONKeyPrinterSpec.Spec.HeadDpi.getKey());
        // A missing HeadDpi keeps 180, and only a PaperWidth of exactly "58" selects 58 mm; any
        // other value means 80 mm.
        int dpi = 180;
        if (dpi_s != null) {
            dpi = Integer.parseInt(dpi_s);
        }
        byte paperWidth = PAPER_WIDTH_80MM;
        String paper_s = jsondata.getJSONValue2(JSONKeyPrinterSpec.Spec.PaperWidth.getKey());
        if (paper_s != null && paper_s.compareTo("58") == 0) {
            paperWidth = PAPER_WIDTH_58MM;
        }

        // Interface追加
        int result = getSupportInterfaceList(jsondata);
        // Returning here leaves every identity field as it was, because the setters below run only
        // after the interface list has been read.
        if (result != 0)
        {
            return result;
        }

        setWszPrinterName(model);
        setWszSerialNo(SerialNo);
        setWszFirmVersion(FirmVersion);
        setWszMultiLangFontType(Language);

        setmDeviceID(deviceId);
        setmPaperWidth(paperWidth);
        setDpi(dpi);

        return result;
    }

    private int getPrinterSettingsCommand(LoadPrinterInformationData loadPrinterInformationData, String modelName, JSONData spec) {
        StringBuffer SerialNo = new StringBuffer();
        StringBuffer FirmVersion = new StringBuffer();
        StringBuffer Language = new StringBuffer();

        int[] deviceid = {0};
        int result = loadPrinterInformationData.GetDeviceID(100 + 30, deviceid);
        if (result != 0) {
            return result;
        }

        PrinterIDEngine printerIdEngine = new PrinterIDEngine();
        byte[] command;
        command = printerIdEngine.createCommand((byte) 2);
        // The auto-cut result must be stored before setEnableDataSpecial, which clears
        // AutoCutCountEnable when auto-cut is unsupported.
        setAutoCutSupported(printerIdEngine.isAutoCutSupported(command));

        setEnableDataSpecial(deviceid[0]);

        result = loadPrinterInformationData.GetPrinterInfoStringValue(100 + 20, SerialNo);
        if (result != 0) {
            return result;
        }
        result = loadPrinterInformationData.GetPrinterInfoStringValue(100 + 23, FirmVersion);
        if (result != 0) {
            return result;
        }
        result = loadPrinterInformationData.GetPrinterInfoStringValue(100 + 24, Language);
        if (result != 0) {
            return result;
        }
        // GS I n で用紙幅と解像度を取得する
        int paperWidth = 0;
        int dpi = 0;
        {
            BaseEngine engine = new BaseEngine();
            byte[] command_gs_i = {(byte) 0x1D, (byte) 0x49, (byte) 0x6E};
            if (engine.send(command_gs_i, 5000) != 0) {
                return 1;
            }

            ArrayList<Byte> oData = new ArrayList<>();
            if (engine.receiveResponse(oData) == 0) {
                Byte[] data = oData.toArray(new Byte[0]);
                Byte[] header = {'=', 'n'};

                // The reply must be longer than 3 bytes and start with '=' 'n'; byte 2 carries the
                // flags. For example, 0x03 gives 58 mm at 203 dpi, and 0x00 gives 80 mm at 180
                // dpi.
                if (oData.size() > 3 && data[0].equals(header[0]) && data[1].equals(header[1])) {

                    if ((data[2] & GS_I_110_MASK_PAPER_WIDTH) == GS_I_110_MASK_PAPER_WIDTH) {
                        paperWidth = PAPER_WIDTH_58MM;
                    } else {
                        paperWidth = PAPER_WIDTH_80MM;
                    }
                    if ((data[2] & GS_I_110_MASK_DPI) == GS_I_110_MASK_DPI) {
                        dpi = 203;
                    } else {
                        dpi = 180;
                    }
                }
            }
        }
        // 解像度の判定に失敗している場合は機種設定の既定値を使う
        PrinterConfigurationManager pcm = PrinterConfigurationManager.getInstance();
        if (pcm != null) {
            PrinterConfiguration printerConfig = pcm.getPrinterConfiguration(modelName);
            if (printerConfig != null) {
                if (dpi == (byte) 0x00) {
                    String dpi_s = printerConfig.getPrinterDefault("dpi");
                    dpi = 180;
                    try {
                        dpi = Integer.parseInt(dpi_s);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // The interface list is refreshed only when a configuration manager exists and a spec
            // was passed; otherwise the previous list is kept.
            if (spec != null) {
                result = getSupportInterfaceList(spec);
                if (result != 0)
                {
                    return result;
                }
            }
        }

        setWszPrinterName(modelName);
        setWszSerialNo(SerialNo.toString());
        setWszFirmVersion(FirmVersion.toString());
        setWszMultiLangFontType(Language.toString());

        setmDeviceID(deviceid[0]);
        setmPaperWidth((byte) paperWidth);
        setDpi(dpi);

        return result;
    }

    /**
     * Reads only when at least one switch bank is enabled, and then stores both words even if only
     * one is enabled; a failure returns its status and keeps the old values.
     */
    private int getPrinterSettingsDipSw(String modelName, LoadPrinterInformationData loadPrinterInformationData) {
        int result;
        short[] dipsw1 = new short[1];
        short[] dipsw2 = {0};

        if (dipSw1Enable || dipSw2Enable) {
            result = getDipSwitch(loadPrinterInformationData, modelName,dipsw1, dipsw2);
            if (result == 0) {
                setDipSw1(dipsw1[0]);
                setDipSw2(dipsw2[0]);
            } else {
                return result;
            }
        }

        return 0;
    }

    /**
     * All counter reads happen first, and the fields are written only when every read has
     * succeeded, so one failure leaves all counters unchanged. A counter whose enable flag is off
     * is written as 0, because its array starts at 0.
     */
    private int getPrinterSettingsMaintenanceCounter(String modelName, LoadPrinterInformationData loadPrinterInformationData) {
        int result;

        long[] lAuto = {0};
        long[] lCumulative = {0};
        long[] lLine = {0};
        long[] lLineCumulative = {0};

        if (AutoCutCountEnable) {
            result = loadPrinterInformationData.GetMaintenanceCounterValue(100 + 30 + 16, lAuto);
            if (result != 0) {
                return result;
            }
            result = loadPrinterInformationData.GetMaintenanceCounterValue(100 + 30 + 20, lCumulative);
            if (result != 0) {
                return result;
            }
        }

        if (LineFeedCountEnable) {
            // TM-P60 reads its line feed counters from different IDs than all other models.
            result = loadPrinterInformationData.GetMaintenanceCounterValue(modelName.equals("TM-P60") ?
                    100 + 30 + 14 :
                    100 + 30 + 23, lLine);
            if (result != 0) {
                return result;
            }
            result = loadPrinterInformationData.GetMaintenanceCounterValue(modelName.equals("TM-P60") ?
                    100 + 30 + 18 :
                    100 + 30 + 24, lLineCumulative);
            if (result != 0) {
                return result;
            }
        }

        // SLIP
        long[] slipCharacterNum = {0};
        long[] cumulativeSlipCharacterNum = {0};
        result = getSlipCount(loadPrinterInformationData, slipCharacterNum, cumulativeSlipCharacterNum);
        if (result != 0) {
            return result;
        }
        long[] endorsementCharacterNum = {0};
        long[] cumulativeEndorsementCharacterNum = {0};
        result = getEndorsementCount(loadPrinterInformationData, endorsementCharacterNum, cumulativeEndorsementCharacterNum);
        if (result != 0) {
            return result;
        }
        long[] mICRReadNum = {0};
        long[] cumulativeMICRReadNum = {0};
        result = getMicrCount(loadPrinterInformationData, mICRReadNum, cumulativeMICRReadNum);
        if (result != 0) {
            return result;
        }
        setlAutoCutCount(lAuto[0]);
        setlCumulativeAutoCutCount(lCumulative[0]);
        setlLineFeedCount(lLine[0]);
        setlCumulativeLineFeedCount(lLineCumulative[0]);
        mSlipCharacterNum = slipCharacterNum[0];
        mCumulativeSlipCharacterNum = cumulativeSlipCharacterNum[0];
        mEndorsementCharacterNum = endorsementCharacterNum[0];
        mCumulativeEndorsementCharacterNum = cumulativeEndorsementCharacterNum[0];
        mMICRReadNum = mICRReadNum[0];
        mCumulativeMICRReadNum = cumulativeMICRReadNum[0];

        return result;
    }

    /**
     * Reads the current and cumulative slip counters only when a slip unit is present; without one
     * it returns 0 and leaves both arrays untouched.
     */
    private int getSlipCount(LoadPrinterInformationData loadPrinterInformationData, long[] sCount, long[] sCumulative) {
        int result = 0;
        if (mSlipUnit) {
            result = loadPrinterInformationData.GetMaintenanceCounterValue(500, sCount);
            if (result != 0) {
                return result;
            }
            result = loadPrinterInformationData.GetMaintenanceCounterValue(503, sCumulative);
            if (result != 0) {
                return result;
            }
        }
        return result;
    }
    /**
     * Works the same way as getSlipCount, but for the endorsement unit and its own pair of counter
     * IDs.
     */
    private int getEndorsementCount(LoadPrinterInformationData loadPrinterInformationData, long[] eCount, long[] eCumulative) {
        int result = 0;
        if (mEndorsementUnit) {
            result = loadPrinterInformationData.GetMaintenanceCounterValue(501, eCount);
            if (result != 0) {
                return result;
            }
            result = loadPrinterInformationData.GetMaintenanceCounterValue(504, eCumulative);
            if (result != 0) {
                return result;
            }
        }
        return result;
    }

    /**
     * Works the same way as getSlipCount, but for the MICR unit and its own pair of counter IDs.
     */
    private int getMicrCount(LoadPrinterInformationData loadPrinterInformationData, long[] mCount, long[] mCumulative) {
        int result = 0;
        if (mMicrUnit) {
            result = loadPrinterInformationData.GetMaintenanceCounterValue(502, mCount);
            if (result != 0) {
                return result;
            }
            result = loadPrinterInformationData.GetMaintenanceCounterValue(505, mCumulative);
            if (result != 0) {
                return result;
            }
        }
        return result;
    }

    /**
     * TM-U220 and TM-U220II read switches through DipSwitchPrinterIDEngine; TM-H6000V and all
     * other models use GetDipSwitchSettings with different IDs. A null model takes the last
     * branch.
     */
    private int getDipSwitch(LoadPrinterInformationData loadPrinterInformationData, String modelName, short[] dipsw1, short[] dipsw2) {
        int result;
        if (modelName != null && (modelName.equals("TM-U220") || modelName.equals("TM-U220II"))) {
            DipSwitchPrinterIDEngine dipengine = new DipSwitchPrinterIDEngine();
            final byte PRINTERTYPE_U220 = (byte) 0x6F;
            byte[] command = dipengine.createCommand(PRINTERTYPE_U220);
            result = dipengine.getDipSwitchSettings(command, dipsw1, dipsw2);
            if (result != 0) {
                // 取得できない場合はDIPスイッチ表示を無効にして成功扱いとする
                if (result == 11) {
                    result = 0;
                    setDipSw1Enable(false);
                    setDipSw2Enable(false);
                }
            }
        } else if (modelName !=  null && "TM-H6000V".equals(modelName)) {
            result = loadPrinterInformationData.GetDipSwitchSettings(100 + 28, dipsw1, dipsw2);
        } else {
            result = loadPrinterInformationData.GetDipSwitchSettings(100 + 26, dipsw1, dipsw2);
        }
        return result;
    }


    /**
     * Can only clear AutoCutCountEnable, never set it. The peeler device IDs clear it regardless
     * of the auto-cut answer, and any other ID clears it only when mAutoCutSupported is false. It
     * must run after setEnable, or setEnable would restore the flag.
     */
    private void setEnableDataSpecial(int deviceId) {

        if (deviceId == DEVICEID_P60_PEELER ||		// Peeler ModeはAutoCutが扱えない
                deviceId == DEVICEID_P60II_PEELER) {

            AutoCutCountEnable = false;
        }
        // AutoCutterが付いてない機種を除く
        else if (mAutoCutSupported == false) {
            AutoCutCountEnable = false;
        }

    }
    /**
     * True when any bit of mask is set in dipsw; for example, dipsw 0x0105 with DIP_SWITCH_MASK_5
     * (0x0100) gives true, and with DIP_SWITCH_MASK_4 (0x0008) gives false.
     */
    public boolean getDipSWflag(short dipsw, short mask) {
        boolean flag = (dipsw & mask) != 0;
        return flag;
    }

    public void setEnable(PrinterDependentInfoData pDepen) {
        // A null argument leaves all four enable flags as they were.
        if (pDepen == null) return;

        dipSw1Enable = pDepen.isCurrentSettingsDIPSwitch1();
        dipSw2Enable = pDepen.isCurrentSettingsDIPSwitch2();
        LineFeedCountEnable = pDepen.isCurrentSettingsPaperFeedLength();
        AutoCutCountEnable = pDepen.isCurrentSettingsAutocutterOperations();
    }

    // PrinterInfo のハイブリッドオプションの有無を格納
    public void setEnableHybridOption(Context c) {

        // Copies the stored unit flags so that the next counter stage knows which slip,
        // endorsement and MICR reads to make.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(c);
        mSlipUnit = printerInfo.isSlipUnit();
        mEndorsementUnit = printerInfo.isEndorsementUnit();
        mMicrUnit = printerInfo.isMicrUnit();

    }

    /**
     * Collects the key names under PrinterSpec.Interface into a new list and swaps it in only
     * after parsing succeeds. A JSONException returns 11 and keeps the previous list. A UIB value
     * of "Bluetooth" sets mEnableBluetoothMenu, which this code never sets back to false.
     */
    private int getSupportInterfaceList(JSONData jsondata) {
        JSONObject printerSpecParts;
        ArrayList<String> interfaceList = new ArrayList<>();
        try {
            printerSpecParts = (JSONObject) jsondata.getJSONObj().get(KEY_PRINTER_SPEC);
            JSONObject interfaceObj = printerSpecParts.getJSONObject(KEY_INTERFACE);
            Iterator<String> keys = interfaceObj.keys();
            while (keys.hasNext()) {
                interfaceList.add(keys.next());
            }

            // UIBがBluetoothならBluetoothメニューを有効にする
            String interfaceUIB = "";
            if (interfaceObj.has(KEY_UIB)) {
                interfaceUIB = (String) interfaceObj.get(KEY_UIB);
                if (KEY_BLUETOOTH.equals(interfaceUIB)) {
                    mEnableBluetoothMenu = true;
                }
            }

        } catch (JSONException e) {
            return 11;
        }
        setPackagedInterface(interfaceList);

        return 0;
    }

    private static final String KEY_PRINTER_SPEC = "PrinterSpec";
    private static final String KEY_INTERFACE    = "Interface";

    /**
     * Interface key names as they appear in the spec JSON; KEY_BLUETOOTH is matched both as an
     * interface key and as the UIB value.
     */
    public static final String KEY_USB      = "USB";
    public static final String KEY_ETHERNET = "Ethernet";
    public static final String KEY_WIFI     = "Wi-Fi";

    public static final String KEY_BLUETOOTH = "Bluetooth";
    public static final String KEY_UIB      = "UIB";
    public static final String KEY_NETWORK  = "Network";

    /**
     * Peeler-mode device IDs for which setEnableDataSpecial always disables the auto-cut counter.
     */
    private static final int DEVICEID_P60_PEELER = 105;
    private static final int DEVICEID_P60II_PEELER = 145;



}
