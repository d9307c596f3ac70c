/*
 * Reads a printer's printing-control memory switches, presents each bit as a SettingItem holding a
 * printer value, a user-selected value and an enable flag, and writes the user's choices back as
 * switch commands and as JSON settings. setEnableData first turns items on from model-dependent
 * info. getPrinterControllSettingData then reads switches 1, 2, 5, 6 and 8 through
 * MemorySwitchEngineLibBased, refines enablement from the stored JSON and the model name, and
 * turns each bit into 0 or 1 on its item. After the user edits items, changeSettingData reports
 * whether any enabled item differs, getPrinterControllSettingDataCommand packs the user values
 * into switch-write commands, and updateJSONSettingData writes the same choices into a JSON tree.
 * The JSONData passed to the read is kept in mJsonData and consulted again when the JSON is
 * written, so the read must come first.
 */
package com.epson.tmutility.datastore.printersettings.printingcontrol;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.printerid.MemorySwitchPrinterIDEngine;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngineLibBased;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyFont;
import com.epson.tmutility.library.json.setting.JSONKeyInterface;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceSerial;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceUSB;
import com.epson.tmutility.library.json.setting.JSONKeyPower;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;
import com.epson.tmutility.library.json.setting.JSONKeySensor;
import com.epson.tmutility.library.tmutilitylib.MSWSettings;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most items are tied to one bit of one memory switch; mDesktopMode, mSpecificFeedTopPos and
 * mPositionAfterSpecificFeed are tied only to JSON values. The class-level enable flag inherited
 * from ItemEntity gates the read and the command build, and both return 0 at once when it is off.
 * Item values are 0 or 1 for every bit-backed item, as produced by convertSpinnerPosition.
 */
public class PrinterControlSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    // bit0:On notification of Power ON
    private SettingItem mPowerOnNotify = new SettingItem();
    // bit1:Buff Capacity
    private SettingItem fBuffCapacity = new SettingItem();
    // bit2:Busy Condition
    private SettingItem fBusyCondition = new SettingItem();
    // bit3:Data reception error
    private SettingItem fDataProcError = new SettingItem();
    // bit4:Auto line feed
    private SettingItem fAutoLineFeed = new SettingItem();

    /**
     * Bit 2 of switch 2; also refreshed from the font SimplifiedChineseResponse JSON value and
     * written back to it.
     */
    private SettingItem fChineseCharaCode = new SettingItem();

    /**
     * Bit 0 of switch 5; its JSON form is Interface/USB/PowerSave, where 1 becomes "Invalid" and 0
     * becomes "Valid".
     */
    private SettingItem fSetUsbPowerSave = new SettingItem();

    /**
     * Bit 1 of switch 5; its JSON form is Interface/BusyCancelCondition.
     */
    private SettingItem fSetBusyStatus = new SettingItem();

    /**
     * Bit 2 of switch 5; its JSON form is Interface/PaperEndSignal.
     */
    private SettingItem fPaperendSensor = new SettingItem();

    /**
     * Bit 3 of switch 5; its JSON form is Interface/ErrorSignal.
     */
    private SettingItem fSetErrorSignal = new SettingItem();

    /**
     * Bit 4 of switch 5; one value feeds both Print/PreFeed and CustomerDisplay/UsableInterface in
     * the JSON.
     */
    private SettingItem mPrefeedBeforeNextPrint = new SettingItem();

    /**
     * Bit 5 of switch 5; its JSON form is Slip/StopPrintingByBOFSensor.
     */
    private SettingItem mBOFDetectorEffectiveForPrintingStop = new SettingItem();

    /**
     * Also bit 5 of switch 5, so it is read from the same bit as
     * mBOFDetectorEffectiveForPrintingStop; its JSON form is Print/NearEndSetting.
     */
    private SettingItem mNearEndSetting = new SettingItem();

    /**
     * Has no switch bit: it is filled only from the DesktopMode JSON value and compared with
     * isChanged rather than by comparing the two stored values.
     */
    private SettingItem mDesktopMode = new SettingItem();

    /**
     * Bit 0 of switch 6; which JSON key it maps to depends on which near-end key the loaded JSON
     * contains.
     */
    private SettingItem fNearendSensor = new SettingItem();

    /**
     * Bit 0 of switch 8; written to the JSON under the JSONKeyPower.PowerOnNotify key.
     */
    private SettingItem fSetNotification = new SettingItem();

    /**
     * Bit 1 of switch 8; refreshed from and written to the JSONKeyPrint.KanjiPrintMethod value. On
     * the TM-U220 its enable flag follows a command-support probe.
     */
    private SettingItem fSetBuzzerBattery = new SettingItem();

    /**
     * Bit 2 of switch 8; refreshed from and written to JSONKeySensor.RealEndStatus. On the TM-U220
     * its enable flag follows a command-support probe.
     */
    private SettingItem fPaperEndStatus = new SettingItem();

    /**
     * Bit 3 of switch 8; it is read, compared and sent as a command but no JSON value is written
     * for it.
     */
    private SettingItem fSetBuzzerPaperEnd = new SettingItem();

    /**
     * Bit 4 of switch 8; refreshed from and written to JSONKeySensor.CoverOpenStatus.
     */
    private SettingItem fSetBuzzerError = new SettingItem();

    /**
     * Bit 5 of switch 8; writes Interface/ErrorSignal after fSetErrorSignal, so its value is the
     * one left when both are enabled.
     */
    private SettingItem fOutputErrorSignal = new SettingItem();

    /**
     * Bit 6 of switch 8; its JSON form is Slip/PaperJamDetection.
     */
    private SettingItem fSpecificStatetPaperPosition = new SettingItem();

    /**
     * JSON-only item enabled in place of the bit 6 item when the model reports the
     * SpecificFeedTopPos variant; the two are never both enabled by setEnableMSW8.
     */
    private SettingItem mSpecificFeedTopPos = new SettingItem();
    /**
     * JSON-only item enabled in place of the bit 7 item fSelectSpecificStatetPaperPosition when
     * the model reports the PositionAfterSpecificFeed variant.
     */
    private SettingItem mPositionAfterSpecificFeed = new SettingItem();

    /**
     * Bit 7 of switch 8, shared with fSelectSpecificStatetPaperPosition; its JSON form is the
     * JSONKeyPrint.PrintErrorReleaseMethod value.
     */
    private SettingItem mPrintingCoverOpen = new SettingItem();
    /**
     * The JSONData given to the last getPrinterControllSettingData call; null until then.
     * getMSW1SettingData and updateJSONNodePrint read it, so both rely on that call having run.
     */
    private JSONData mJsonData = null;

    /**
     * Bit 7 of switch 8; its JSON form is Slip/RecieptUnitOpenWhilePrinting.
     */
    private SettingItem fSelectSpecificStatetPaperPosition = new SettingItem();
    private byte[] byMSW1 = new byte[8];
    private byte[] byMSW2 = new byte[8];
    private byte[] byMSW3 = new byte[8];
    private byte[] byMSW4 = new byte[8];
    private byte[] byMSW5 = new byte[8];
    private byte[] byMSW6 = new byte[8];
    private byte[] byMSW7 = new byte[8];
    private byte[] byMSW8 = new byte[8];

    /**
     * Item values for a cleared and a set switch bit; convertSpinnerPosition produces them and the
     * command builders test only for 0 versus any other value.
     */
    private static final int CV_VALUE_MSW_OFF = 0;
    private static final int CV_VALUE_MSW_ON = 1;

    /**
     * Item values named per setting for the JSON converters. For USB power save, paper-end signal
     * and error signal the sense is reversed: 0 is the enabled state and 1 the disabled one.
     */
    private static final int CV_AUTO_LINE_FEED_DISABLE = 0;
    private static final int CV_AUTO_LINE_FEED_ENABLE = 1;
    private static final int CV_USB_POWER_SAVE_ENABLE = 0;
    private static final int CV_USB_POWER_SAVE_DISABLE = 1;
    private static final int CV_INTERFACE_PAPER_END_SIGNAL_ENABLE = 0;
    private static final int CV_INTERFACE_PAPER_END_SIGNAL_DISABLE = 1;
    private static final int CV_INTERFACE_ERROR_SIGNAL_ENABLE = 0;
    private static final int CV_INTERFACE_ERROR_SIGNAL_DISABLE = 1;

    /**
     * Bytes stored in an MSWSettings bit slot. Only MEMORY_SWITCH_BIT_OFF reads back as item value
     * 0; convertSpinnerPosition maps every other byte to 1.
     */
    public static final byte MEMORY_SWITCH_BIT_OFF = 0x30;
    private static final byte MEMORY_SWITCH_BIT_ON  = 0x31;
    /**
     * Switch numbers passed both to the MSWSettings constructor and to setBySwitchNo before each
     * write.
     */
    public static final byte MEMORY_SWITCH_1 = 1;
    private static final byte MEMORY_SWITCH_2 = 2;
    private static final byte MEMORY_SWITCH_5 = 5;
    private static final byte MEMORY_SWITCH_6 = 6;
    public static final byte MEMORY_SWITCH_8 = 8;
    private static final String KEY_COMMAND_AUTO_CR = "AutoCR";
    private static final String KEY_NODE_COMMAND = "Command";
    private static final String KEY_NODE_PRINT = "Print";
    /**
     * Slash-separated paths for JSONData.setJSONValue, whereas the single-name keys are used with
     * JSONObject.has, get and put on one node.
     */
    private static final String KEY_PRINT_PRE_FEED = "Print/PreFeed";
    private static final String KEY_PRINT_NEAR_END_SETTING = "Print/NearEndSetting";
    private static final String KEY_PRINT_ROLL_PAPRE_NEAR_END_DETECTION = "Print/RollPaperNearEndDetection";

    private static final String KEY_NODE_INTERFACE = "Interface";
    private static final String KEY_NODE_INTERFACE_USB = "USB";
    private static final String KEY_INTERFACE_USB_POWER_SAVE = "PowerSave";
    private static final String KEY_INTERFACE_PAPER_END_SIGNAL = "PaperEndSignal";
    private static final String KEY_INTERFACE_ERROR_SIGNAL = "ErrorSignal";
    private static final String KEY_INTERFACE_BUSY_CONDITION = "BusyCondition";
    private static final String KEY_INTERFACE_BUSY_CANCEL_CONDITION = "BusyCancelCondition";

    private static final String KEY_NODE_POWER = "Power";
    private static final String KEY_POWER_POWER_ON_NOTIFY = "PowerOnNotify";
    private static final String KEY_CUSTOMER_DISPLAY = "CustomerDisplay";
    private static final String KEY_USABLE_INTER_FACE = "UsableInterface";
    private static final String KEY_NODE_SLIP = "Slip";
    private static final String KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR = "StopPrintingByBOFSensor";
    private static final String KEY_NODE_SLIP_PAPER_JAM_DETECTION = "PaperJamDetection";
    private static final String KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING = "RecieptUnitOpenWhilePrinting";

    /**
     * Modes for getPrinterControllSettingData and setUSBPowerSave: FLAG_SET_CURRENT_USER sets both
     * printer and user-selected values, and any other value updates only the printer value so
     * pending user choices survive.
     */
    public static final int FLAG_SET_CURRENT_USER = 1;
    public static final int FLAG_SET_CURRENT = 2;

    /**
     * The device id for which setEnableDataSpecial turns off fOutputErrorSignal.
     */
    private static final int DEVICEID_P60_RECEIPT = 0x4A;
    public static final int DEVICEID_P60_PEELER = 0x69;

    /**
     * setDefault zeroes both values of the bit-backed items, so a fresh object reports no change
     * from changeSettingData.
     */
    public PrinterControlSettingData()
    {
        setDefault();
    }

    /**
     * Resets values only; enable flags are left as they are, so call setEnableData again if
     * enablement must change. mDesktopMode, mSpecificFeedTopPos and mPositionAfterSpecificFeed are
     * not touched.
     */
    public void setDefault()
    {
        mPowerOnNotify.setCurrentPrinterInfo(0);
        fBuffCapacity.setCurrentPrinterInfo(0);
        fBusyCondition.setCurrentPrinterInfo(0);
        fDataProcError.setCurrentPrinterInfo(0);
        fAutoLineFeed.setCurrentPrinterInfo(0);

        fChineseCharaCode.setCurrentPrinterInfo(0);

        fSetUsbPowerSave.setCurrentPrinterInfo(0);
        fSetBusyStatus.setCurrentPrinterInfo(0);
        fPaperendSensor.setCurrentPrinterInfo(0);
        fSetErrorSignal.setCurrentPrinterInfo(0);
        mPrefeedBeforeNextPrint.setCurrentPrinterInfo(0);

        mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(0);
        mNearEndSetting.setCurrentPrinterInfo(0);
        fNearendSensor.setCurrentPrinterInfo(0);

        fSetNotification.setCurrentPrinterInfo(0);
        fSetBuzzerBattery.setCurrentPrinterInfo(0);
        fPaperEndStatus.setCurrentPrinterInfo(0);
        fSetBuzzerPaperEnd.setCurrentPrinterInfo(0);
        fSetBuzzerError.setCurrentPrinterInfo(0);

        fOutputErrorSignal.setCurrentPrinterInfo(0);
        fSpecificStatetPaperPosition.setCurrentPrinterInfo(0);

        fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(0);

        mPowerOnNotify.setUserSelectedPrinterInfo(0);
        fBuffCapacity.setUserSelectedPrinterInfo(0);
        fBusyCondition.setUserSelectedPrinterInfo(0);
        fDataProcError.setUserSelectedPrinterInfo(0);
        fAutoLineFeed.setUserSelectedPrinterInfo(0);

        fChineseCharaCode.setUserSelectedPrinterInfo(0);

        fSetUsbPowerSave.setUserSelectedPrinterInfo(0);
        fSetBusyStatus.setUserSelectedPrinterInfo(0);
        fPaperendSensor.setUserSelectedPrinterInfo(0);
        fSetErrorSignal.setUserSelectedPrinterInfo(0);
        mPrefeedBeforeNextPrint.setUserSelectedPrinterInfo(0);

        mBOFDetectorEffectiveForPrintingStop.setUserSelectedPrinterInfo(0);
        mNearEndSetting.setUserSelectedPrinterInfo(0);
        fNearendSensor.setUserSelectedPrinterInfo(0);

        fSetNotification.setUserSelectedPrinterInfo(0);
        fSetBuzzerBattery.setUserSelectedPrinterInfo(0);
        fPaperEndStatus.setUserSelectedPrinterInfo(0);
        fSetBuzzerPaperEnd.setUserSelectedPrinterInfo(0);
        fSetBuzzerError.setUserSelectedPrinterInfo(0);

        fOutputErrorSignal.setUserSelectedPrinterInfo(0);
        fSpecificStatetPaperPosition.setUserSelectedPrinterInfo(0);

        fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(0);
        // Only the user-selected value of mPrintingCoverOpen is cleared here; its printer value
        // keeps whatever it held.
        mPrintingCoverOpen.setUserSelectedPrinterInfo(0);

        Arrays.fill(byMSW1, (byte) 0);
        Arrays.fill(byMSW2, (byte) 0);
        Arrays.fill(byMSW3, (byte) 0);
        Arrays.fill(byMSW4, (byte) 0);
        Arrays.fill(byMSW5, (byte) 0);
        Arrays.fill(byMSW6, (byte) 0);
        Arrays.fill(byMSW7, (byte) 0);
        Arrays.fill(byMSW8, (byte) 0);
    }

    /**
     * Writing the same value into both slots marks the item as unchanged. For example, after a
     * read gives 1, both slots hold 1 and changeSettingData returns false until the user-selected
     * value is changed.
     */
    private void setCurrentValue(SettingItem settingItem, int currentSelectValue) {
        settingItem.setCurrentPrinterInfo(currentSelectValue);
        settingItem.setUserSelectedPrinterInfo(currentSelectValue);
    }

    /**
     * Each per-item setter below does what setCurrentValue does for one fixed field: the value
     * becomes both the printer value and the user selection.
     */
    private void setPowerOnNotify(int currentSelectValue) {
        mPowerOnNotify.setCurrentPrinterInfo(currentSelectValue);
        mPowerOnNotify.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setBuffCapacity(int currentSelectValue) {

        fBuffCapacity.setCurrentPrinterInfo(currentSelectValue);
        fBuffCapacity.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setBusyCondition(int currentSelectValue) {

        fBusyCondition.setCurrentPrinterInfo(currentSelectValue);
        fBusyCondition.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setDataProcError(int currentSelectValue) {

        fDataProcError.setCurrentPrinterInfo(currentSelectValue);
        fDataProcError.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setAutoLineFeed(int currentSelectValue) {

        fAutoLineFeed.setCurrentPrinterInfo(currentSelectValue);
        fAutoLineFeed.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setChineseCharaCode(int currentSelectValue) {

        fChineseCharaCode.setCurrentPrinterInfo(currentSelectValue);
        fChineseCharaCode.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetUsbPowerSave(int currentSelectValue) {

        fSetUsbPowerSave.setCurrentPrinterInfo(currentSelectValue);
        fSetUsbPowerSave.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetBusyStatus(int currentSelectValue) {

        fSetBusyStatus.setCurrentPrinterInfo(currentSelectValue);
        fSetBusyStatus.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setPaperendSensor(int currentSelectValue) {

        fPaperendSensor.setCurrentPrinterInfo(currentSelectValue);
        fPaperendSensor.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetErrorSignal(int currentSelectValue) {

        fSetErrorSignal.setCurrentPrinterInfo(currentSelectValue);
        fSetErrorSignal.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setPrefeedBeforeNextPrint(int currentSelectValue) {

        mPrefeedBeforeNextPrint.setCurrentPrinterInfo(currentSelectValue);
        mPrefeedBeforeNextPrint.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setBOFDetectorEffectiveForPrintingStop(int currentSelectValue) {

        mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(currentSelectValue);
        mBOFDetectorEffectiveForPrintingStop.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setNearEndSetting(int currentSelectValue) {

        mNearEndSetting.setCurrentPrinterInfo(currentSelectValue);
        mNearEndSetting.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setNearendSensor(int currentSelectValue) {

        fNearendSensor.setCurrentPrinterInfo(currentSelectValue);
        fNearendSensor.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetNotification(int currentSelectValue) {

        fSetNotification.setCurrentPrinterInfo(currentSelectValue);
        fSetNotification.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetBuzzerBattery(int currentSelectValue) {

        fSetBuzzerBattery.setCurrentPrinterInfo(currentSelectValue);
        fSetBuzzerBattery.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setPaperEndStatus(int currentSelectValue) {

        fPaperEndStatus.setCurrentPrinterInfo(currentSelectValue);
        fPaperEndStatus.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetBuzzerPaperEnd(int currentSelectValue) {

        fSetBuzzerPaperEnd.setCurrentPrinterInfo(currentSelectValue);
        fSetBuzzerPaperEnd.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSetBuzzerError(int currentSelectValue) {

        fSetBuzzerError.setCurrentPrinterInfo(currentSelectValue);
        fSetBuzzerError.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setOutputErrorSignal(int currentSelectValue) {

        fOutputErrorSignal.setCurrentPrinterInfo(currentSelectValue);
        fOutputErrorSignal.setUserSelectedPrinterInfo(currentSelectValue);
    }

    /**
     * Unlike the other per-item setters this one is public, so outside code can overwrite both
     * values of the bit 6 item in one call.
     */
    public void setSpecificStatetPaperPosition(int currentSelectValue) {

        fSpecificStatetPaperPosition.setCurrentPrinterInfo(currentSelectValue);
        fSpecificStatetPaperPosition.setUserSelectedPrinterInfo(currentSelectValue);
    }

    private void setSelectSpecificStatetPaperPosition(int currentSelectValue) {

        fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(currentSelectValue);
        fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(currentSelectValue);
    }

    /**
     * Getters hand out the field's own SettingItem, so a caller that changes the user-selected
     * value changes what this object later compares, sends and writes to JSON.
     */
    public SettingItem getPowerOnNotify()
    {
        return mPowerOnNotify;
    }

    public SettingItem getfBuffCapacity() {
        return fBuffCapacity;
    }

    public SettingItem getfBusyCondition() {
        return fBusyCondition;
    }

    public SettingItem getfDataProcError() {
        return fDataProcError;
    }

    public SettingItem getfAutoLineFeed() {
        return fAutoLineFeed;
    }

    public SettingItem getfChineseCharaCode()
    {
        return fChineseCharaCode;
    }

    public SettingItem getfSetUsbPowerSave() {
        return fSetUsbPowerSave;
    }

    public SettingItem getfSetBusyStatus() {
        return fSetBusyStatus;
    }

    public SettingItem getfPaperendSensor() {
        return fPaperendSensor;
    }

    public SettingItem getfSetErrorSignal() {
        return fSetErrorSignal;
    }

    public SettingItem getfNearendSensor() {
        return fNearendSensor;
    }

    public SettingItem getfSetNotification() {
        return fSetNotification;
    }

    public SettingItem getfSetBuzzerBattery() {
        return fSetBuzzerBattery;
    }

    public SettingItem getfSetBuzzerPaperEnd() {
        return fSetBuzzerPaperEnd;
    }

    public SettingItem getfSetBuzzerError() {
        return fSetBuzzerError;
    }

    public SettingItem getfSpecificStatetPaperPosition() {
        return fSpecificStatetPaperPosition;
    }

    public SettingItem getSpecificFeedTopPos() {
        return mSpecificFeedTopPos;
    }

    public SettingItem getfOutputErrorSignal() {
        return fOutputErrorSignal;
    }

    public SettingItem getfSelectSpecificStatetPaperPosition() {
        return fSelectSpecificStatetPaperPosition;
    }

    public SettingItem getPositionAfterSpecificFeed() {
        return mPositionAfterSpecificFeed;
    }

    public SettingItem getfPaperEndStatus() {
        return fPaperEndStatus;
    }

    public SettingItem getPrefeedBeforeNextPrint() {
        return mPrefeedBeforeNextPrint;
    }

    public SettingItem getDesktopMode() {
        return mDesktopMode;
    }

    public SettingItem getBOFDetectorEffectiveForPrintingStop() {
        return mBOFDetectorEffectiveForPrintingStop;
    }

    public SettingItem getNearEndSetting() {
        return mNearEndSetting;
    }

    /**
     * Returns the bit 7 cover-open item itself, in the same way as the getters above.
     */
    public SettingItem printingCoverOpen(){ return mPrintingCoverOpen; }

    /**
     * Reads the switches and loads every item's values, returning 0 on success or the first
     * non-zero engine result. Enablement is adjusted along the way from the JSON and the model
     * name, so setEnableData must already have run. A switch is read only when at least one of its
     * items is enabled.
     */
    public int getPrinterControllSettingData(int mode, String printerName, Context context, JSONData jsonData) {
        // With the whole group disabled nothing is read and the result is treated as success.
        if(!isEnable()){
            return 0;
        }

        // Stored before the switch-1 step, because the TM-T88VII branch in getMSW1SettingData
        // reads mJsonData.
        mJsonData = jsonData;


        int sendCommandId;

        // New MSWSettings objects are built on each call, so bits of a switch that is not read
        // keep whatever the constructor gave them, and the mode block below still turns them into
        // item values.
        MemorySwitchEngineLibBased msEngineLibBased = new MemorySwitchEngineLibBased();
        MSWSettings msw1Settings = new MSWSettings(MEMORY_SWITCH_1);
        MSWSettings msw2Settings = new MSWSettings(MEMORY_SWITCH_2);
        MSWSettings msw5Settings = new MSWSettings(MEMORY_SWITCH_5);
        MSWSettings msw6Settings = new MSWSettings(MEMORY_SWITCH_6);
        MSWSettings msw8Settings = new MSWSettings(MEMORY_SWITCH_8);

        // Any failure in the switch-1 read stops the whole method, so later switches are not read
        // and no item values change.
        int iRet = getMSW1SettingData(msEngineLibBased, context, msw1Settings, printerName);
        if(iRet != 0){
            return iRet;
        }

        //Font
        if(fChineseCharaCode.isEnable()) {
            // 220 is the command id this class passes for every switch read; 221 is used for every
            // write.
            sendCommandId = 220;

            int iRet2 = msEngineLibBased.getMemorySwitch(sendCommandId,
                    msw2Settings);
            if (iRet2 != 0) {
                return iRet2;
            }
        }

        // The JSON value, when present, is loaded with reset; the mode block below then writes the
        // switch bit into this item's printer value, and in FLAG_SET_CURRENT_USER into its user
        // selection too.
        if (fChineseCharaCode.isEnable()) {
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeyFont.SimplifiedChineseResponse.getKey());
                if (jsonValue != null) {
                    fChineseCharaCode.reset(JSONKeyFont.SimplifiedChineseResponse.convert(jsonValue));
                } else {
                    // A missing key turns the item off, so it is skipped by the command build, the
                    // change check and the JSON write. If mJsonData is null the item stays
                    // enabled.
                    fChineseCharaCode.setEnable(false);
                }
            }
        }

        // Same failure rule as for switch 1: a non-zero result is returned unchanged.
        iRet = getMSW5SettingData(msEngineLibBased, context, msw5Settings, printerName);
        if(iRet != 0){
            return iRet;
        }

        // Switch 6 is read only for this one item.
        if (fNearendSensor.isEnable()) {
            sendCommandId = 220;

            int iRet6 = msEngineLibBased.getMemorySwitch(sendCommandId,
                    msw6Settings);
            if (iRet6 != 0) {
                return iRet6;
            }

            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.RollPaperNearEndDetection.getKey());
                if (jsonValue != null) {
                    fNearendSensor.reset(JSONKeyPrint.RollPaperNearEndDetection.convert(jsonValue));
                }else {
                    // Fallback when the roll-paper key is absent: the printer-spec NearEndSensor
                    // value is converted with the NearEndSetting converter. With neither key
                    // present the item is turned off.
                    jsonValue = mJsonData.getJSONValue2(JSONKeyPrinterSpec.Device.NearEndSensor.getKey());
                    if (jsonValue != null) {
                        fNearendSensor.reset(JSONKeyPrint.NearEndSetting.convert(jsonValue));
                    } else {
                        fNearendSensor.setEnable(false);
                    }
                }
            }
        }

        // Only for this model, two memory-switch command codes are probed and the two items'
        // enable flags follow the result. This can turn either item on or off regardless of what
        // setEnableData chose.
        if( printerName.equals("TM-U220")) {
            MemorySwitchPrinterIDEngine engine = new MemorySwitchPrinterIDEngine();
            boolean isEnableCommand = engine.isMemorySwitchCommandSupported(engine.createCommand((byte) 115));
            fSetBuzzerBattery.setEnable(isEnableCommand);
            isEnableCommand = engine.isMemorySwitchCommandSupported(engine.createCommand((byte) 114));
            fPaperEndStatus.setEnable(isEnableCommand);
        }

        // Switch 8 is read when any of its bit-backed items is enabled; the two JSON-only items
        // that take over the bit 6 and bit 7 slots are not part of this test.
        if (fSetNotification.isEnable() ||
                fSetBuzzerBattery.isEnable() ||
                fPaperEndStatus.isEnable() ||
                fSetBuzzerPaperEnd.isEnable() ||
                fSetBuzzerError.isEnable() ||
                fOutputErrorSignal.isEnable() ||
                fSpecificStatetPaperPosition.isEnable() ||
                fSelectSpecificStatetPaperPosition.isEnable() ||
                mPrintingCoverOpen.isEnable()) {

            sendCommandId = 220;

            iRet = msEngineLibBased.getMemorySwitch(sendCommandId,
                    msw8Settings);
            if (iRet != 0) {
                return iRet;
            }
        }

        // Each of these four blocks loads an enabled item from its JSON key and turns it off when
        // the key is missing; with mJsonData null the item is left as it was.
        if (fSetBuzzerBattery.isEnable()) {
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.KanjiPrintMethod.getKey());
                if (jsonValue != null) {
                    fSetBuzzerBattery.reset(JSONKeyPrint.KanjiPrintMethod.convert(jsonValue));
                } else {
                    fSetBuzzerBattery.setEnable(false);
                }
            }
        }

        if (fPaperEndStatus.isEnable()) {
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeySensor.RealEndStatus.getKey());
                if (jsonValue != null) {
                    fPaperEndStatus.reset(JSONKeySensor.RealEndStatus.convert(jsonValue));
                } else {
                    fPaperEndStatus.setEnable(false);
                }
            }
        }

        if (fSetBuzzerError.isEnable()) {
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeySensor.CoverOpenStatus.getKey());
                if (jsonValue != null) {
                    fSetBuzzerError.reset(JSONKeySensor.CoverOpenStatus.convert(jsonValue));
                } else {
                    fSetBuzzerError.setEnable(false);
                }
            }
        }

        if (mPrintingCoverOpen.isEnable()) {
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.PrintErrorReleaseMethod.getKey());
                if (jsonValue != null) {
                    mPrintingCoverOpen.reset(JSONKeyPrint.PrintErrorReleaseMethod.convert(jsonValue));
                } else {
                    mPrintingCoverOpen.setEnable(false);
                }
            }
        }

        // JSON-only item: a missing key leaves its values as they were and does not disable it.
        // There is no switch bit, so the mode block below never touches it.
        if (mSpecificFeedTopPos.isEnable()) {
            String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.SpecificFeedTopPos.getKey());
            if( jsonValue != null) {
                mSpecificFeedTopPos.reset(JSONKeyPrint.SpecificFeedTopPos.convert(jsonValue));
            }
        }

        if (mPositionAfterSpecificFeed.isEnable()) {
            String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.PositionAfterSpecificFeed.getKey());
            if( jsonValue != null) {
                mPositionAfterSpecificFeed.reset(JSONKeyPrint.PositionAfterSpecificFeed.convert(jsonValue));
            }
        }

        // Every bit-backed item is set here whether it is enabled or not. For example, a switch-1
        // bit 4 read as MEMORY_SWITCH_BIT_ON gives 1 to both values of fAutoLineFeed.
        if(mode == FLAG_SET_CURRENT_USER) {
            setPowerOnNotify(convertSpinnerPosition(msw1Settings.getByBit0()));
            setBuffCapacity(convertSpinnerPosition(msw1Settings.getByBit1()));
            setBusyCondition(convertSpinnerPosition(msw1Settings.getByBit2()));
            setDataProcError(convertSpinnerPosition(msw1Settings.getByBit3()));
            setAutoLineFeed(convertSpinnerPosition(msw1Settings.getByBit4()));

            setChineseCharaCode(convertSpinnerPosition(msw2Settings.getByBit2()));

            setSetUsbPowerSave(convertSpinnerPosition(msw5Settings.getByBit0()));
            setSetBusyStatus(convertSpinnerPosition(msw5Settings.getByBit1()));
            setPaperendSensor(convertSpinnerPosition(msw5Settings.getByBit2()));
            setSetErrorSignal(convertSpinnerPosition(msw5Settings.getByBit3()));
            setPrefeedBeforeNextPrint(convertSpinnerPosition(msw5Settings.getByBit4()));
            setBOFDetectorEffectiveForPrintingStop(convertSpinnerPosition(msw5Settings.getByBit5()));
            // Both items read bit 5 of switch 5, so they always receive the same value from a
            // read.
            setNearEndSetting(convertSpinnerPosition(msw5Settings.getByBit5()));

            setNearendSensor(convertSpinnerPosition(msw6Settings.getByBit0()));

            setSetNotification(convertSpinnerPosition(msw8Settings.getByBit0()));
            setSetBuzzerBattery(convertSpinnerPosition(msw8Settings.getByBit1()));
            setPaperEndStatus(convertSpinnerPosition(msw8Settings.getByBit2()));
            setSetBuzzerPaperEnd(convertSpinnerPosition(msw8Settings.getByBit3()));
            setSetBuzzerError(convertSpinnerPosition(msw8Settings.getByBit4()));

            setOutputErrorSignal(convertSpinnerPosition(msw8Settings.getByBit5()));
            setSpecificStatetPaperPosition(convertSpinnerPosition(msw8Settings.getByBit6()));

            setSelectSpecificStatetPaperPosition(convertSpinnerPosition(msw8Settings.getByBit7()));
            // mPrintingCoverOpen reads the same bit 7 as fSelectSpecificStatetPaperPosition.
            setCurrentValue(mPrintingCoverOpen,convertSpinnerPosition(msw8Settings.getByBit7()));

        }else{
            // Any other mode refreshes only the printer values, so a user selection made earlier
            // now shows as a change wherever it differs from the switch.
            mPowerOnNotify.setCurrentPrinterInfo(convertSpinnerPosition(msw1Settings.getByBit0()));
            fBuffCapacity.setCurrentPrinterInfo(convertSpinnerPosition(msw1Settings.getByBit1()));
            fBusyCondition.setCurrentPrinterInfo(convertSpinnerPosition(msw1Settings.getByBit2()));
            fDataProcError.setCurrentPrinterInfo(convertSpinnerPosition(msw1Settings.getByBit3()));
            fAutoLineFeed.setCurrentPrinterInfo(convertSpinnerPosition(msw1Settings.getByBit4()));

            fChineseCharaCode.setCurrentPrinterInfo(convertSpinnerPosition(msw2Settings.getByBit2()));

            fSetUsbPowerSave.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit0()));
            fSetBusyStatus.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit1()));
            fPaperendSensor.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit2()));
            fSetErrorSignal.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit3()));
            mPrefeedBeforeNextPrint.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit4()));
            mBOFDetectorEffectiveForPrintingStop.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit5()));
            mNearEndSetting.setCurrentPrinterInfo(convertSpinnerPosition(msw5Settings.getByBit5()));

            fNearendSensor.setCurrentPrinterInfo(convertSpinnerPosition(msw6Settings.getByBit0()));

            fSetNotification.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit0()));
            fSetBuzzerBattery.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit1()));
            fPaperEndStatus.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit2()));
            fSetBuzzerPaperEnd.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit3()));
            fSetBuzzerError.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit4()));

            fOutputErrorSignal.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit5()));
            fSpecificStatetPaperPosition.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit6()));

            fSelectSpecificStatetPaperPosition.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit7()));
            mPrintingCoverOpen.setCurrentPrinterInfo(convertSpinnerPosition(msw8Settings.getByBit7()));
        }
        // Every non-zero engine result returned early, so this is 0 when reached.
        return iRet;
    }

    /**
     * Adjusts switch-1 enablement for two models, then reads switch 1 into msw1Settings when any
     * of its five items remain enabled. Returns 0 when nothing is read, otherwise the engine
     * result.
     */
    private int getMSW1SettingData(MemorySwitchEngineLibBased engine, Context context, MSWSettings msw1Settings, String printerName) {

        int iRet = 0;
        int sendCommandId;

        // For this model the product TypeName decides which item is turned off: auto line feed
        // when it is the hub variant, the busy condition otherwise.
        if( "TM-T88VI".equals(printerName) ) {
            if( isSupportTypeName(context) ) {
                fAutoLineFeed.setEnable(false);
            } else {
                fBusyCondition.setEnable(false);
            }
        }else if( "TM-T88VII".equals(printerName) ){
            // Reads mJsonData, so getPrinterControllSettingData must have stored it first; auto
            // line feed is turned off when the JSON lacks PrinterSpec/Device/DipSwitch1.
            if( !mJsonData.isEnableKey("PrinterSpec/Device/DipSwitch1")){
                fAutoLineFeed.setEnable(false);
            }
        }

        // Tested after the model adjustments above, so a model that lost its only enabled item
        // here skips the read entirely.
        if((mPowerOnNotify.isEnable())
                || (fBuffCapacity.isEnable())
                || (fBusyCondition.isEnable())
                || (fDataProcError.isEnable())
                || (fAutoLineFeed.isEnable())) {
            sendCommandId = 220;

            //MSW1取得
            iRet = engine.getMemorySwitch(sendCommandId, msw1Settings);
        }
        return iRet;
    }

    /**
     * Settles enablement of the switch-5 items, then reads switch 5 when any bit-backed item
     * remains enabled. Returns 0 when nothing is read, otherwise the engine result.
     */
    private int getMSW5SettingData(MemorySwitchEngineLibBased engine, Context context, MSWSettings msw5Settings, String printerName) {

        int iRet = 0;
        int sendCommandId;

        // The pre-feed item is turned off for models whose stored settings do not offer it;
        // isSupportPreFeedBeforeNextPrint returns true for other models.
        if(mPrefeedBeforeNextPrint.isEnable() && !isSupportPreFeedBeforeNextPrint(context, printerName)) {
            mPrefeedBeforeNextPrint.setEnable(false);
        }

        // The desktop-mode item is JSON-only: it is loaded from the DesktopMode value and turned
        // off only when mJsonData exists but lacks that key.
        if(mDesktopMode.isEnable()) {
            boolean isEnable = true;
            if (mJsonData != null) {
                String jsonValue = mJsonData.getJSONValue2(JSONKeyPrint.DesktopMode.getKey());
                if(jsonValue != null) {
                    mDesktopMode.reset(JSONKeyPrint.DesktopMode.convert(jsonValue));
                }else{
                    isEnable = false;
                }
            }
            mDesktopMode.setEnable(isEnable);
        }

        // Near-end setting stays enabled unless the model's configuration asks for the near-end
        // sensor check and the application's stored JSON lacks PrinterSpec/Device/NearEndSensor. A
        // null stored JSON keeps it enabled.
        if(mNearEndSetting.isEnable()) {
            boolean isEnable = true;
            PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();

            if (manager.getPrinterConfiguration(printerName).isSupport("CheckNearEndSensor")) {
                TMUtilityApplication tmUtilityApplication = (TMUtilityApplication) context.getApplicationContext();
                JSONData jsonData = tmUtilityApplication.getPrinterSettingStore().getJsonData();
                if( jsonData != null ) {
                    if (!jsonData.isEnableKey("PrinterSpec/Device/NearEndSensor")) {
                        isEnable = false;
                    }
                }
            }
            mNearEndSetting.setEnable(isEnable);
        }

        // mDesktopMode is not listed: it has no switch bit, so it alone never causes a read.
        if((fSetUsbPowerSave.isEnable())
                || (fSetBusyStatus.isEnable())
                || (fPaperendSensor.isEnable())
                || (fSetErrorSignal.isEnable())
                || (mPrefeedBeforeNextPrint.isEnable()) || (mBOFDetectorEffectiveForPrintingStop.isEnable())
                || mNearEndSetting.isEnable() ) {
            sendCommandId = 220;

            //MSW5取得
            iRet = engine.getMemorySwitch(sendCommandId, msw5Settings);
        }

        return iRet;
    }

    /**
     * Loads USB power save from Setting/Interface/USB/PowerSave when the item is enabled and the
     * key exists. FLAG_SET_CURRENT_USER uses reset; any other mode updates only the printer value.
     * A missing key leaves the item unchanged.
     */
    private void setUSBPowerSave(JSONData jsonData, int mode) {
        if (fSetUsbPowerSave.isEnable()) {
            String jsonValue = jsonData.getJSONValue2("Setting/Interface/USB/PowerSave");
            if (jsonValue != null) {
                if (FLAG_SET_CURRENT_USER == mode) {
                    fSetUsbPowerSave.reset(JSONKeyInterfaceUSB.PowerSave.convert(jsonValue));
                }else{
                    fSetUsbPowerSave.setCurrentPrinterInfo(JSONKeyInterfaceUSB.PowerSave.convert(jsonValue));
                }
            }
        }

    }

    /**
     * Model-specific override applied apart from setEnableData; only the receipt device id changes
     * anything, turning off fOutputErrorSignal.
     */
    public void setEnableDataSpecial(int deviceId) {
        if(deviceId == DEVICEID_P60_RECEIPT){
            fOutputErrorSignal.setEnable(false);
        }
    }

    /**
     * Turns items on from model-dependent flags. A null argument changes nothing. Each inner call
     * passes a flag just checked to be true, so this can only enable items; disabling is left to
     * the read path and setEnableDataSpecial.
     */
    public void setEnableData(PrinterDependentInfoData infoData)
    {
        if(infoData == null) {
            return;
        }

        // The group-level flag decides whether any of the per-switch blocks below run.
        super.setEnable(infoData.isPrintingControlMemorySwitch());

        if(!isEnable()){
            return;
        }

        setEnableMSW1(infoData);

        // The font item needs both the switch-2 flag and its bit flag.
        if(infoData.isPrintingControlMemorySwitch2() && infoData.isPrintingControlMemorySwitch2_3()) {
            fChineseCharaCode.setEnable(infoData.isPrintingControlMemorySwitch2_3());
        }

        setEnableMSW5(infoData);

        setEnableMSW6(infoData);

        setEnableMSW8(infoData);
    }

    /**
     * Each item is enabled only when both the switch-1 flag and its own bit flag are set.
     */
    private void setEnableMSW1(PrinterDependentInfoData infoData) {
        if(infoData.isPrintingControlMemorySwitch1()) {
            if(infoData.isPrintingControlMemorySwitch1_1()) {
                mPowerOnNotify.setEnable(infoData.isPrintingControlMemorySwitch1_1());
            }
            if(infoData.isPrintingControlMemorySwitch1_2()) {
                fBuffCapacity.setEnable(infoData.isPrintingControlMemorySwitch1_2());
            }
            if(infoData.isPrintingControlMemorySwitch1_3()) {
                fBusyCondition.setEnable(infoData.isPrintingControlMemorySwitch1_3());
            }
            if(infoData.isPrintingControlMemorySwitch1_4()) {
                fDataProcError.setEnable(infoData.isPrintingControlMemorySwitch1_4());
            }
            if(infoData.isPrintingControlMemorySwitch1_5()) {
                fAutoLineFeed.setEnable(infoData.isPrintingControlMemorySwitch1_5());
            }
        }
    }

    /**
     * Enables switch-5 items from their flags; bit slots 5 and 6 each have two variants.
     */
    private void setEnableMSW5(PrinterDependentInfoData infoData) {
        if(infoData.isPrintingControlMemorySwitch5()) {
            if(infoData.isPrintingControlMemorySwitch5_1()) {
                fSetUsbPowerSave.setEnable(infoData.isPrintingControlMemorySwitch5_1());
            }
            if(infoData.isPrintingControlMemorySwitch5_2()) {
                fSetBusyStatus.setEnable(infoData.isPrintingControlMemorySwitch5_2());
            }
            if(infoData.isPrintingControlMemorySwitch5_3()) {
                fPaperendSensor.setEnable(infoData.isPrintingControlMemorySwitch5_3());
            }
            if(infoData.isPrintingControlMemorySwitch5_4()) {
                fSetErrorSignal.setEnable(infoData.isPrintingControlMemorySwitch5_4());
            }
            // The desktop-mode variant wins over pre-feed for the fifth slot, so at most one of
            // the two is enabled here.
            if(infoData.isPrintingControlMemorySwitch5_5_DesktopMode()) {
                mDesktopMode.setEnable(true);
            }else if(infoData.isPrintingControlMemorySwitch5_5()) {
                mPrefeedBeforeNextPrint.setEnable(infoData.isPrintingControlMemorySwitch5_5());
            }
            if(infoData.isPrintingControlMemorySwitch5_6()) {
                mBOFDetectorEffectiveForPrintingStop.setEnable(infoData.isPrintingControlMemorySwitch5_6());
            }
            // The near-end variant is checked independently of the BOF item, so both can be
            // enabled and then share bit 5.
            if(infoData.isPrintingControlMemorySwitch5_6_NearEndSetting()) {
                mNearEndSetting.setEnable(infoData.isPrintingControlMemorySwitch5_6_NearEndSetting());
            }
        }
    }

    /**
     * Switch 6 has one item, the near-end sensor.
     */
    private void setEnableMSW6(PrinterDependentInfoData infoData) {
        if(infoData.isPrintingControlMemorySwitch6()) {
            if(infoData.isPrintingControlMemorySwitch6_1()){
                fNearendSensor.setEnable(infoData.isPrintingControlMemorySwitch6_1());
            }
        }
    }

    /**
     * Enables switch-8 items; for the seventh and eighth slots a named variant replaces the plain
     * bit item, while the cover-open item is enabled on its own flag.
     */
    private void setEnableMSW8(PrinterDependentInfoData infoData) {
        if(infoData.isPrintingControlMemorySwitch8()) {
            if(infoData.isPrintingControlMemorySwitch8_1()) {
                fSetNotification.setEnable(true);
            }
            if(infoData.isPrintingControlMemorySwitch8_2()){
                fSetBuzzerBattery.setEnable(true);
            }
            if(infoData.isPrintingControlMemorySwitch8_3()){
                fPaperEndStatus.setEnable(true);
            }
            if(infoData.isPrintingControlMemorySwitch8_4()){
                fSetBuzzerPaperEnd.setEnable(true);
            }
            if(infoData.isPrintingControlMemorySwitch8_5()){
                fSetBuzzerError.setEnable(true);
            }
            if(infoData.isPrintingControlMemorySwitch8_6()){
                fOutputErrorSignal.setEnable(true);
            }
            // SpecificFeedTopPos replaces the bit 6 item when its variant flag is set.
            if(infoData.isPrintingControlMemorySwitch8_7_SpecificFeedTopPos()){
                mSpecificFeedTopPos.setEnable(true);
            }else if(infoData.isPrintingControlMemorySwitch8_7()){
                fSpecificStatetPaperPosition.setEnable(true);
            }
            // PositionAfterSpecificFeed replaces the bit 7 item when its variant flag is set.
            if(infoData.isPrintingControlMemorySwitch8_8_PositionAfterSpecificFeed()){
                mPositionAfterSpecificFeed.setEnable(true);
            }else if(infoData.isPrintingControlMemorySwitch8_8()){
                fSelectSpecificStatetPaperPosition.setEnable(true);
            }
            // Checked separately, so the cover-open item can be enabled alongside
            // fSelectSpecificStatetPaperPosition, both on bit 7.
            if(infoData.isPrintingControlMemorySwitch8_8_PrintingCoverOpen()){
                mPrintingCoverOpen.setEnable(true);
            }
        }
    }

    /**
     * Fills commandData with one switch-write command per switch that has an enabled item, in the
     * order 1, 2, 5, 6, 8. The first non-zero engine result is returned at once, leaving the
     * commands added so far in commandData.
     */
    public int getPrinterControllSettingDataCommand(ArrayList<Byte> commandData) {
        if(!isEnable()){
            return 0;
        }

        // Fresh MSWSettings are used, so bits of disabled items are sent as the constructor left
        // them rather than as read from the printer.
        MemorySwitchEngineLibBased engine = new MemorySwitchEngineLibBased();
        int sendCommandId;
        int iRet = 0;
        MSWSettings msw1Settings = new MSWSettings(MEMORY_SWITCH_1);
        MSWSettings msw2Settings = new MSWSettings(MEMORY_SWITCH_2);
        MSWSettings msw5Settings = new MSWSettings(MEMORY_SWITCH_5);
        MSWSettings msw6Settings = new MSWSettings(MEMORY_SWITCH_6);
        MSWSettings msw8Settings = new MSWSettings(MEMORY_SWITCH_8);

        //MSW1データ
        if(isCreateMSW1CommandData(msw1Settings)){
            // isCreateMSW1CommandData has already set the bits; only the switch number is added
            // before writing.
            msw1Settings.setBySwitchNo(MEMORY_SWITCH_1);
            sendCommandId = 221;
            iRet = engine.setMemorySwitch(sendCommandId, msw1Settings, commandData);
            if (iRet != 0) {
                return iRet;
            }
        }

        //Font
        if(fChineseCharaCode.isEnable()) {
            // Any user value other than 0 sets the bit. For example, 1 gives MEMORY_SWITCH_BIT_ON
            // in bit 2 of switch 2.
            if (fChineseCharaCode.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw2Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw2Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
            }
            // Switch 2 carries this one item, so it is sent whenever the font item is enabled.
            msw2Settings.setBySwitchNo(MEMORY_SWITCH_2);
            sendCommandId = 221;
            iRet = engine.setMemorySwitch(sendCommandId, msw2Settings, commandData);
            if (iRet != 0) {
                return iRet;
            }
        }

        //MSW5データ
        if(isCreateMSW5CommandData(msw5Settings)){
            msw5Settings.setBySwitchNo(MEMORY_SWITCH_5);
            sendCommandId = 221;
            iRet = engine.setMemorySwitch(sendCommandId, msw5Settings, commandData);
            if (iRet != 0) {
                return iRet;
            }
        }

        //NearEndSensor(MSW6)
        if(fNearendSensor.isEnable()) {
            // Same 0 versus non-zero rule as for the font item, on bit 0 of switch 6.
            if (fNearendSensor.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw6Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw6Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
            }
            msw6Settings.setBySwitchNo(MEMORY_SWITCH_6);
            sendCommandId = 221;
            iRet = engine.setMemorySwitch(sendCommandId, msw6Settings, commandData);
            if (iRet != 0) {
                return iRet;
            }
        }

        //MSW8データ
        boolean isMSW8Send = false;
        // Switch 8 is built bit by bit and sent once at the end, and only if at least one enabled
        // item set isMSW8Send.
        if(fSetNotification.isEnable()) {
            if (fSetNotification.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fSetBuzzerBattery.isEnable()) {
            if (fSetBuzzerBattery.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fPaperEndStatus.isEnable()) {
            if (fPaperEndStatus.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fSetBuzzerPaperEnd.isEnable()) {
            if (fSetBuzzerPaperEnd.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fSetBuzzerError.isEnable()) {
            if (fSetBuzzerError.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit4(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fOutputErrorSignal.isEnable()) {
            if (fOutputErrorSignal.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw8Settings.setByBit5(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw8Settings.setByBit5(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fSpecificStatetPaperPosition.isEnable()) {
            if (fSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0) {
                msw8Settings.setByBit6(MEMORY_SWITCH_BIT_OFF);
            } else {
                msw8Settings.setByBit6(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        if(fSelectSpecificStatetPaperPosition.isEnable()) {
            if (fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0) {
                msw8Settings.setByBit7(MEMORY_SWITCH_BIT_OFF);
            } else {
                msw8Settings.setByBit7(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }
        // Runs after the bit 7 block above, so when both items are enabled this one decides the
        // bit that is sent.
        if(mPrintingCoverOpen.isEnable()) {
            if (mPrintingCoverOpen.getUserSelectedPrinterInfo() == 0) {
                msw8Settings.setByBit7(MEMORY_SWITCH_BIT_OFF);
            } else {
                msw8Settings.setByBit7(MEMORY_SWITCH_BIT_ON);
            }
            isMSW8Send = true;
        }

        // Nothing is sent for switch 8 when none of its items is enabled, and iRet then keeps 0
        // from the earlier steps.
        if(isMSW8Send) {
            msw8Settings.setBySwitchNo(MEMORY_SWITCH_8);
            sendCommandId = 221;
            iRet = engine.setMemorySwitch( sendCommandId, msw8Settings, commandData );
        }
        // Every earlier non-zero result returned already, so this is 0 or the switch-8 write
        // result.
        return iRet;

    }
    /**
     * Sets one bit of msw1Settings per enabled switch-1 item from its user value and returns
     * whether any bit was set, which decides whether switch 1 is sent.
     */
    private boolean isCreateMSW1CommandData(MSWSettings msw1Settings){

        boolean isCommands = false;

        if(mPowerOnNotify.isEnable()) {
            if (mPowerOnNotify.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw1Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw1Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
            }
            // Or-ing with true just makes the flag true; it never goes back to false.
            isCommands |= true;
        }

        if(fBuffCapacity.isEnable()) {
            if (fBuffCapacity.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw1Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw1Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(fBusyCondition.isEnable()) {
            if (fBusyCondition.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw1Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw1Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(fDataProcError.isEnable()) {
            if (fDataProcError.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw1Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw1Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;

        }
        if(fAutoLineFeed.isEnable()) {
            if (fAutoLineFeed.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw1Settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw1Settings.setByBit4(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }

        return isCommands;
    }

    /**
     * Same rule for switch 5; mDesktopMode has no bit and is not part of the command.
     */
    private boolean isCreateMSW5CommandData(MSWSettings msw5Settings){

        boolean isCommands = false;

        if(fSetUsbPowerSave.isEnable()) {
            if (fSetUsbPowerSave.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(fSetBusyStatus.isEnable()) {
            if (fSetBusyStatus.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(fPaperendSensor.isEnable()) {
            if (fPaperendSensor.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(fSetErrorSignal.isEnable()) {
            if (fSetErrorSignal.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        if(mPrefeedBeforeNextPrint.isEnable()) {
            if (mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit4(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }

        if(mBOFDetectorEffectiveForPrintingStop.isEnable()) {
            if (mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit5(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit5(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }

        // Runs after the BOF block, so with both items enabled the near-end value is the one
        // placed in bit 5.
        if(mNearEndSetting.isEnable()) {
            if (mNearEndSetting.getUserSelectedPrinterInfo() == 0) {
                //クリア
                msw5Settings.setByBit5(MEMORY_SWITCH_BIT_OFF);
            } else {
                //セット
                msw5Settings.setByBit5(MEMORY_SWITCH_BIT_ON);
            }
            isCommands |= true;
        }
        return isCommands;
    }


    /**
     * Returns true on the first enabled item whose values differ, checking in switch order 1, 2,
     * 5, 6, 8. Disabled items never count. JSON-only items and the cover-open item are judged by
     * isChanged.
     */
    public boolean changeSettingData()
    {
        //MSW1データ
        if(isChangeSettingDataMSW1()) {
            return true;
        }

        //Font
        if(fChineseCharaCode.isEnable()) {
            if (fChineseCharaCode.getCurrentPrinterInfo() != fChineseCharaCode
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }

        //MSW5データ
        if(isChangeSettingDataMSW5()) {
            return true;
        }

        if(fNearendSensor.isEnable()) {
            if (fNearendSensor.getCurrentPrinterInfo() != fNearendSensor
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }

        //MSW8データ
        if(fSetNotification.isEnable()) {
            if (fSetNotification.getCurrentPrinterInfo() != fSetNotification
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fSetBuzzerBattery.isEnable()) {
            if (fSetBuzzerBattery.getCurrentPrinterInfo() != fSetBuzzerBattery
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fPaperEndStatus.isEnable()) {
            if (fPaperEndStatus.getCurrentPrinterInfo() != fPaperEndStatus
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fSetBuzzerPaperEnd.isEnable()) {
            if (fSetBuzzerPaperEnd.getCurrentPrinterInfo() != fSetBuzzerPaperEnd
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fSetBuzzerError.isEnable()) {
            if (fSetBuzzerError.getCurrentPrinterInfo() != fSetBuzzerError
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fOutputErrorSignal.isEnable()) {
            if (fOutputErrorSignal.getCurrentPrinterInfo() != fOutputErrorSignal
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fSpecificStatetPaperPosition.isEnable()) {
            if (fSpecificStatetPaperPosition.getCurrentPrinterInfo() != fSpecificStatetPaperPosition
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        // The JSON-only items are checked between the bit items in the same order as their slots.
        if(mSpecificFeedTopPos.isEnable()) {
            if(mSpecificFeedTopPos.isChanged()){
                return true;
            }
        }
        if(fSelectSpecificStatetPaperPosition.isEnable()) {
            if (fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo() != fSelectSpecificStatetPaperPosition
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(mPositionAfterSpecificFeed.isEnable()) {
            if(mPositionAfterSpecificFeed.isChanged()){
                return true;
            }
        }
        if(mPrintingCoverOpen.isEnable()) {
            if(mPrintingCoverOpen.isChanged()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares printer and user values of the five switch-1 items.
     */
    private boolean isChangeSettingDataMSW1(){

        if(mPowerOnNotify.isEnable()) {
            if (mPowerOnNotify.getCurrentPrinterInfo() != mPowerOnNotify
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }

        if(fBuffCapacity.isEnable()) {
            if (fBuffCapacity.getCurrentPrinterInfo() != fBuffCapacity
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fBusyCondition.isEnable()) {
            if (fBusyCondition.getCurrentPrinterInfo() != fBusyCondition
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fDataProcError.isEnable()) {
            if (fDataProcError.getCurrentPrinterInfo() != fDataProcError
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if(fAutoLineFeed.isEnable()) {
            if (fAutoLineFeed.getCurrentPrinterInfo() != fAutoLineFeed
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the switch-5 items; mDesktopMode is judged by isChanged because it has no bit.
     */
    private boolean isChangeSettingDataMSW5(){

        if (fSetUsbPowerSave.isEnable()) {
            if (fSetUsbPowerSave.getCurrentPrinterInfo() != fSetUsbPowerSave
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if (fSetBusyStatus.isEnable()) {
            if (fSetBusyStatus.getCurrentPrinterInfo() != fSetBusyStatus
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if (fPaperendSensor.isEnable()) {
            if (fPaperendSensor.getCurrentPrinterInfo() != fPaperendSensor
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if (fSetErrorSignal.isEnable()) {
            if (fSetErrorSignal.getCurrentPrinterInfo() != fSetErrorSignal
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if (mPrefeedBeforeNextPrint.isEnable()) {
            if (mPrefeedBeforeNextPrint.getCurrentPrinterInfo() != mPrefeedBeforeNextPrint
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }

        if (mDesktopMode.isEnable()) {
            if (mDesktopMode.isChanged()) {
                return true;
            }
        }

        if (mBOFDetectorEffectiveForPrintingStop.isEnable()) {
            if (mBOFDetectorEffectiveForPrintingStop.getCurrentPrinterInfo() != mBOFDetectorEffectiveForPrintingStop
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        if (mNearEndSetting.isEnable()) {
            if (mNearEndSetting.getCurrentPrinterInfo() != mNearEndSetting
                    .getUserSelectedPrinterInfo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, whatever the items hold.
     */
    @Override
    public boolean isSameUserSelectedSettings()
    {
        return false;
    }

    /**
     * Copies every bit-backed item's printer value over its user selection, discarding pending
     * choices; enable flags are ignored. The three JSON-only items are not touched.
     */
    public void changeUserSelectedPrinterInfo()
    {

        setPowerOnNotify(mPowerOnNotify.getCurrentPrinterInfo());
        setBuffCapacity(fBuffCapacity.getCurrentPrinterInfo());
        setBusyCondition(fBusyCondition.getCurrentPrinterInfo());
        setDataProcError(fDataProcError.getCurrentPrinterInfo());
        setAutoLineFeed(fAutoLineFeed.getCurrentPrinterInfo());
        setChineseCharaCode(fChineseCharaCode.getCurrentPrinterInfo());

        setSetUsbPowerSave(fSetUsbPowerSave.getCurrentPrinterInfo());
        setSetBusyStatus(fSetBusyStatus.getCurrentPrinterInfo());
        setPaperendSensor(fPaperendSensor.getCurrentPrinterInfo());
        setSetErrorSignal(fSetErrorSignal.getCurrentPrinterInfo());
        setPrefeedBeforeNextPrint(mPrefeedBeforeNextPrint.getCurrentPrinterInfo());
        setBOFDetectorEffectiveForPrintingStop(mBOFDetectorEffectiveForPrintingStop.getCurrentPrinterInfo());
        setNearEndSetting(mNearEndSetting.getCurrentPrinterInfo());

        setNearendSensor(fNearendSensor.getCurrentPrinterInfo());

        setSetNotification(fSetNotification.getCurrentPrinterInfo());
        setSetBuzzerBattery(fSetBuzzerBattery.getCurrentPrinterInfo());
        setPaperEndStatus(fPaperEndStatus.getCurrentPrinterInfo());
        setSetBuzzerPaperEnd(fSetBuzzerPaperEnd.getCurrentPrinterInfo());
        setSetBuzzerError(fSetBuzzerError.getCurrentPrinterInfo());

        setOutputErrorSignal(fOutputErrorSignal.getCurrentPrinterInfo());
        setSpecificStatetPaperPosition(fSpecificStatetPaperPosition.getCurrentPrinterInfo());

        setSelectSpecificStatetPaperPosition(fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo());
        setCurrentValue(mPrintingCoverOpen,mPrintingCoverOpen.getCurrentPrinterInfo());
    }

    /**
     * Returns true for every model except TM-m10 and TM-m30; for those it requires a
     * Pre-feedBeforeNextPrint key in the Setting/AutoCut node of the application's stored JSON.
     */
    private boolean isSupportPreFeedBeforeNextPrint( Context context, String printerName ) {

        boolean isSupport = true;

        if( "TM-m10".equals(printerName) || "TM-m30".equals(printerName) ) {
            TMUtilityApplication tmUtilityApplication = (TMUtilityApplication) context.getApplicationContext();

            JSONData jsonData = tmUtilityApplication.getPrinterSettingStore().getJsonData();
            ArrayList<String> orderToNode = new ArrayList<>();

            orderToNode.add( "Setting" );
            orderToNode.add( "AutoCut" );

            JSONObject jsonObject = jsonData.getJSONObj( orderToNode );
            // For the two listed models a missing AutoCut node counts as not supported.
            isSupport = false;
            if( jsonObject != null ) {
                if( jsonObject.has( "Pre-feedBeforeNextPrint" ) ) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }

    /**
     * True only when PrinterSpec/Product/TypeName in the application's stored JSON equals the hub
     * variant name; a missing node, a missing key or a read error gives false.
     */
    private boolean isSupportTypeName( Context context )
    {
        TMUtilityApplication tmUtilityApplication = (TMUtilityApplication) context.getApplicationContext();
        JSONData deviceInformationData = tmUtilityApplication.getPrinterSettingStore().getJsonData();

        ArrayList<String> orderToNode = new ArrayList<>();
        orderToNode.add( "PrinterSpec" );
        orderToNode.add( "Product" );

        JSONObject jsonObject = deviceInformationData.getJSONObj( orderToNode );
        boolean isSupport = false;

        if( jsonObject !=null ) {
            if (jsonObject.has("TypeName")) {
                try {
                    Object typeName = jsonObject.get("TypeName");
                    // equals compares the stored object with the String, so a non-string TypeName
                    // gives false.
                    isSupport = typeName.equals("TM-T88VI-iHUB");
                } catch (JSONException e) {
                    // treated as not supported
                }
            }
        }
        return isSupport;
    }

    /**
     * Item value 1 becomes "Valid"; every other value, including 0, becomes "Invalid".
     */
    private String convertAutoLineFeedCVString(int spinnerValue)
    {
        String resultStr;

        switch(spinnerValue){
            case CV_AUTO_LINE_FEED_ENABLE:
                resultStr = "Valid";
                break;
            case CV_AUTO_LINE_FEED_DISABLE:
            default:
                resultStr = "Invalid";
                break;
        }
        return resultStr;
    }

    /**
     * Reversed sense: 1 becomes "Invalid" and every other value "Valid", so a set bit means power
     * save is off in the JSON.
     */
    private String convertPowerSaveCVString(int spinnerValue)
    {
        String resultStr;

        switch(spinnerValue){
            case CV_USB_POWER_SAVE_DISABLE:
                resultStr = "Invalid";
                break;
            case CV_USB_POWER_SAVE_ENABLE:
            default:
                resultStr = "Valid";
                break;
        }
        return resultStr;
    }

    /**
     * Same reversed sense as USB power save: 1 gives "Invalid", others "Valid".
     */
    private String convertPaperEndSignalCVString(int spinnerValue)
    {
        String resultStr;

        switch(spinnerValue){
            case CV_INTERFACE_PAPER_END_SIGNAL_DISABLE:
                resultStr = "Invalid";
                break;
            case CV_INTERFACE_PAPER_END_SIGNAL_ENABLE:
            default:
                resultStr = "Valid";
                break;
        }
        return resultStr;
    }

    /**
     * Shared by fSetErrorSignal and fOutputErrorSignal: 1 gives "Invalid", others "Valid".
     */
    private String convertErrorSignalCVString(int spinnerValue)
    {
        String resultStr;

        switch(spinnerValue){
            case CV_INTERFACE_ERROR_SIGNAL_DISABLE:
                resultStr = "Invalid";
                break;
            case CV_INTERFACE_ERROR_SIGNAL_ENABLE:
            default:
                resultStr = "Valid";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "BufferFull"; 0 and any other value give "BufferFull+Offline".
     */
    private String convertBusyConditionCVString(int spinnerValue)
    {
        String resultStr;

        switch(spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "BufferFull";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "BufferFull+Offline";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "138byte"; 0 and others give "256byte".
     */
    private String convertJsonValueBusyCancelCondition(int spinnerValue) {
        String resultStr;
        switch (spinnerValue) {
            case CV_VALUE_MSW_ON:
                resultStr = "138byte";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "256byte";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "ON"; 0 and others give "OFF".
     */
    private String convertJsonValuePreFeed( int spinnerValue ) {

        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "ON";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "OFF";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "Valid"; others give "Invalid".
     */
    private String convertValidCVString(int spinnerValue){

        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "Valid";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "Invalid";
                break;
        }
        return resultStr;
    }

    /**
     * Reversed sense: 1 gives "Disabled" and 0 gives "Enabled", so a set bit is written as the
     * disabled state.
     */
    private String convertEnableCVString(int spinnerValue){

        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "Disabled";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "Enabled";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "Enable"; 0 and others give "Disable".
     */
    private String convertDisableCVString(int spinnerValue){

        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "Enable";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "Disable";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "AllInterface"; 0 and others give "SerialOnly".
     */
    private String convertUsableInterfaceCVString(int spinnerValue) {
        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "AllInterface";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "SerialOnly";
                break;
        }
        return resultStr;
    }

    /**
     * 1 gives "RecoverableError"; 0 and others give "Offline".
     */
    private String convertRecieptUnitOpenWhilePrintingCVString(int spinnerValue){

        String resultStr;

        switch( spinnerValue ){
            case CV_VALUE_MSW_ON:
                resultStr = "RecoverableError";
                break;
            case CV_VALUE_MSW_OFF:
            default:
                resultStr = "Offline";
                break;
        }
        return resultStr;
    }

    /**
     * Writes the print-related user values into root through JSONData path setters, one key per
     * enabled item.
     */
    private void updateJSONNodePrint(JSONObject root)
    {
        // The wrapper is given root itself, so its setJSONValue calls write into the tree the
        // caller passed.
        JSONData jsonData = new JSONData();

        jsonData.setJSONObj(root);

        if(mPrefeedBeforeNextPrint.isEnable()) {
            jsonData.setJSONValue(KEY_PRINT_PRE_FEED,
                    convertJsonValuePreFeed(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));
        }

        if(mDesktopMode.isEnable()) {
            jsonData.setJSONValue(JSONKeyPrint.DesktopMode.getKeyBase(),
                    JSONKeyPrint.DesktopMode.convert(mDesktopMode.getUserSelectedPrinterInfo()));
        }

        if(mNearEndSetting.isEnable()) {
            jsonData.setJSONValue(KEY_PRINT_NEAR_END_SETTING,
                    convertDisableCVString(mNearEndSetting.getUserSelectedPrinterInfo()));
        }

        // The key is chosen from the JSON loaded at read time: the roll-paper key with
        // Valid/Invalid if that key existed, else Print/NearEndSetting with Enable/Disable if the
        // spec key existed, else nothing. When both near-end items are enabled, this write to
        // Print/NearEndSetting comes last and stands.
        if(fNearendSensor.isEnable()) {
            if( mJsonData.getJSONValue2(JSONKeyPrint.RollPaperNearEndDetection.getKey()) != null ) {
                jsonData.setJSONValue(KEY_PRINT_ROLL_PAPRE_NEAR_END_DETECTION,
                        convertValidCVString(fNearendSensor.getUserSelectedPrinterInfo()));
            }else if( mJsonData.getJSONValue2(JSONKeyPrinterSpec.Device.NearEndSensor.getKey()) != null ) {
                jsonData.setJSONValue(KEY_PRINT_NEAR_END_SETTING,
                        convertDisableCVString(fNearendSensor.getUserSelectedPrinterInfo()));
            }
        }

        if(mSpecificFeedTopPos.isEnable()) {
            jsonData.setJSONValue(JSONKeyPrint.SpecificFeedTopPos.getKeyBase(),
                    JSONKeyPrint.SpecificFeedTopPos.convert(mSpecificFeedTopPos.getUserSelectedPrinterInfo()));
        }

        if(mPositionAfterSpecificFeed.isEnable()) {
            jsonData.setJSONValue(JSONKeyPrint.PositionAfterSpecificFeed.getKeyBase(),
                    JSONKeyPrint.PositionAfterSpecificFeed.convert(mPositionAfterSpecificFeed.getUserSelectedPrinterInfo()));
        }

        // The buzzer-battery item is written to the KanjiPrintMethod key, the same key it was
        // loaded from.
        if( fSetBuzzerBattery.isEnable() ) {
            jsonData.setJSONValue(JSONKeyPrint.KanjiPrintMethod.getKeyBase(),
                    JSONKeyPrint.KanjiPrintMethod.convert(fSetBuzzerBattery.getUserSelectedPrinterInfo()));
        }

    }

    /**
     * Writes interface-related user values into root's Interface node, editing the node in place
     * when present and building one otherwise.
     */
    private void updateJSONNodeInterface(JSONObject root)
    {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(root);

        // Written through the path setter before the Interface node is looked up with has and get.
        if (fDataProcError.isEnable()) {
            jsonData.setJSONValue("Interface/Serial/DateReceptionError",
                    JSONKeyInterfaceSerial.DateReceptionError
                            .convert(fDataProcError.getUserSelectedPrinterInfo()));
        }

        try {
            // Inside an existing Interface node, keys for disabled items are left as they were.
            if (root.has(KEY_NODE_INTERFACE)) {
                JSONObject subRoot = (JSONObject) root.get(KEY_NODE_INTERFACE);
                // When the USB power save item is enabled, PowerSave is written into the existing
                // USB object, or into a new one when none exists.
                if( fSetUsbPowerSave.isEnable() ) {
                    JSONObject usbNode = subRoot.optJSONObject(KEY_NODE_INTERFACE_USB);
                    // Reusing an existing USB object keeps its other keys; only PowerSave is
                    // replaced.
                    if( usbNode == null ) {
                        usbNode = new JSONObject();
                    }
                    usbNode.put(KEY_INTERFACE_USB_POWER_SAVE,
                            convertPowerSaveCVString(fSetUsbPowerSave.getUserSelectedPrinterInfo()));
                    subRoot.put(KEY_NODE_INTERFACE_USB, usbNode);
                }

                if( fPaperendSensor.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_PAPER_END_SIGNAL,
                            convertPaperEndSignalCVString(fPaperendSensor.getUserSelectedPrinterInfo()));
                }

                if( fSetErrorSignal.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_ERROR_SIGNAL,
                            convertErrorSignalCVString(fSetErrorSignal.getUserSelectedPrinterInfo()));
                }

                if( fBusyCondition.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_BUSY_CONDITION,
                            convertBusyConditionCVString(fBusyCondition.getUserSelectedPrinterInfo()));
                }

                // Uses the same ErrorSignal key as fSetErrorSignal and runs after it, so with both
                // enabled this value is the one stored.
                if( fOutputErrorSignal.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_ERROR_SIGNAL,
                            convertErrorSignalCVString(fOutputErrorSignal.getUserSelectedPrinterInfo()));
                }

                if( fSetBusyStatus.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_BUSY_CANCEL_CONDITION,
                            convertJsonValueBusyCancelCondition(fSetBusyStatus.getUserSelectedPrinterInfo()));
                }

            } else {
                // The Interface node is created only when an enabled item writes into it.
                JSONObject subRoot = new JSONObject();
                if( fSetUsbPowerSave.isEnable() ) {
                    JSONObject usbNode = new JSONObject();
                    usbNode.put(KEY_INTERFACE_USB_POWER_SAVE,
                            convertPowerSaveCVString(fSetUsbPowerSave.getUserSelectedPrinterInfo()));
                    subRoot.put(KEY_NODE_INTERFACE_USB, usbNode);
                }

                if( fPaperendSensor.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_PAPER_END_SIGNAL,
                            convertPaperEndSignalCVString(fPaperendSensor.getUserSelectedPrinterInfo()));
                }

                if( fSetErrorSignal.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_ERROR_SIGNAL,
                            convertErrorSignalCVString(fSetErrorSignal.getUserSelectedPrinterInfo()));
                }

                if( fBusyCondition.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_BUSY_CONDITION,
                            convertBusyConditionCVString(fBusyCondition.getUserSelectedPrinterInfo()));
                }

                if( fOutputErrorSignal.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_ERROR_SIGNAL,
                            convertErrorSignalCVString(fOutputErrorSignal.getUserSelectedPrinterInfo()));
                }

                if( fSetBusyStatus.isEnable() ) {
                    subRoot.put(KEY_INTERFACE_BUSY_CANCEL_CONDITION,
                            convertJsonValueBusyCancelCondition(fSetBusyStatus.getUserSelectedPrinterInfo()));
                }

                // An empty new node is not attached, so root gains no Interface key when no item
                // wrote into it.
                if (subRoot.length() != 0) {
                    root.put(KEY_NODE_INTERFACE, subRoot);
                }
            }

            // Runs after the Interface node has been handled, through the path setter.
            if( fBuffCapacity.isEnable() ) {
                jsonData.setJSONValue( "Interface/ReceiveBufferSize",
                    JSONKeyInterface.ReceiveBufferSize.convert( fBuffCapacity.getUserSelectedPrinterInfo() ));
            }
        } catch (JSONException je) {
            // The error is only printed; keys written before it stay in root and later node
            // updaters still run.
            je.printStackTrace();
        }
    }

    /**
     * Writes the power-on notice into the Power node, then writes fSetNotification through the
     * JSONKeyPower.PowerOnNotify path.
     */
    private void updateJSONNodePower( JSONObject root ) {

        try {
            if (root.has(KEY_NODE_POWER)) {
                JSONObject subRoot = (JSONObject) root.get(KEY_NODE_POWER);

                if( mPowerOnNotify.isEnable() ) {
                    subRoot.put(KEY_POWER_POWER_ON_NOTIFY,
                            convertValidCVString(mPowerOnNotify.getUserSelectedPrinterInfo()));
                }

            } else {
                JSONObject subRoot = new JSONObject();
                if( mPowerOnNotify.isEnable() ) {
                    subRoot.put(KEY_POWER_POWER_ON_NOTIFY,
                            convertValidCVString(mPowerOnNotify.getUserSelectedPrinterInfo()));

                    // A new Power node is attached only when mPowerOnNotify is enabled, so root
                    // gains no empty Power node.
                    root.put(KEY_NODE_POWER, subRoot);
                }
            }


            // Runs in both branches after the Power node handling, on a wrapper around root.
            JSONData jsonData = new JSONData();
            jsonData.setJSONObj( root );

            if( fSetNotification.isEnable() ) {
                jsonData.setJSONValue( JSONKeyPower.PowerOnNotify.getKeyBase(),
                        JSONKeyPower.PowerOnNotify.convert( fSetNotification.getUserSelectedPrinterInfo() ));
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Writes the pre-feed item's value into the CustomerDisplay node as UsableInterface, creating
     * the node only when the item is enabled.
     */
    private void updateJSONNodeDMD( JSONObject root ){

        try {
            if (root.has(KEY_CUSTOMER_DISPLAY)) {
                JSONObject subRoot = (JSONObject) root.get(KEY_CUSTOMER_DISPLAY);

                if( mPrefeedBeforeNextPrint.isEnable() ) {
                    subRoot.put(KEY_USABLE_INTER_FACE,
                            convertUsableInterfaceCVString(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));
                }

            } else {
                JSONObject subRoot = new JSONObject();
                if( mPrefeedBeforeNextPrint.isEnable() ) {
                    subRoot.put(KEY_USABLE_INTER_FACE,
                            convertUsableInterfaceCVString(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo()));

                    root.put(KEY_CUSTOMER_DISPLAY, subRoot);
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Writes the three slip keys from their items, editing an existing Slip node or attaching a
     * new one only when at least one key was set.
     */
    private void updateJSONNodeSlip( JSONObject root ){

        try {
            if (root.has(KEY_NODE_SLIP)) {
                JSONObject subRoot = (JSONObject) root.get(KEY_NODE_SLIP);

                if( mBOFDetectorEffectiveForPrintingStop.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR,
                            convertEnableCVString(mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo()));
                }

                if( fSpecificStatetPaperPosition.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_PAPER_JAM_DETECTION,
                            convertEnableCVString(fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
                }

                if( fSelectSpecificStatetPaperPosition.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING,
                            convertRecieptUnitOpenWhilePrintingCVString(fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
                }

            } else {
                JSONObject subRoot = new JSONObject();
                if( mBOFDetectorEffectiveForPrintingStop.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_STOP_PRINTING_BY_BOF_SENSOR,
                            convertEnableCVString(mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo()));
                }

                if( fSpecificStatetPaperPosition.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_PAPER_JAM_DETECTION,
                            convertEnableCVString(fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
                }

                if( fSelectSpecificStatetPaperPosition.isEnable() ) {
                    subRoot.put(KEY_NODE_SLIP_RECIEPT_UNIT_OPEN_WHILE_PRINTING,
                            convertRecieptUnitOpenWhilePrintingCVString(fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()));
                }

                // Keeps root free of an empty Slip node when none of the three items is enabled.
                if( subRoot.length() != 0  ) {
                    root.put(KEY_NODE_SLIP, subRoot);
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }


    /**
     * Writes the two sensor items and the cover-open item through their JSON key paths; the
     * cover-open value goes to the JSONKeyPrint.PrintErrorReleaseMethod path.
     */
    private void updateJSONNodeSensor( JSONObject root ){
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj( root );

        if(fPaperEndStatus.isEnable()) {
            jsonData.setJSONValue( JSONKeySensor.RealEndStatus.getKeyBase(),
                    JSONKeySensor.RealEndStatus.convert( fPaperEndStatus.getUserSelectedPrinterInfo() ));
        }

        if(fSetBuzzerError.isEnable()) {
            jsonData.setJSONValue( JSONKeySensor.CoverOpenStatus.getKeyBase(),
                    JSONKeySensor.CoverOpenStatus.convert( fSetBuzzerError.getUserSelectedPrinterInfo() ));
        }

        if(mPrintingCoverOpen.isEnable()) {
            jsonData.setJSONValue( JSONKeyPrint.PrintErrorReleaseMethod.getKeyBase(),
                    JSONKeyPrint.PrintErrorReleaseMethod.convert(mPrintingCoverOpen.getUserSelectedPrinterInfo() ));
        }
    }
    /**
     * Writes the font item, when enabled, under the SimplifiedChineseResponse path.
     */
    private void updateJSONNodeFont( JSONObject root ) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj( root );

        if(fChineseCharaCode.isEnable()) {
            jsonData.setJSONValue( JSONKeyFont.SimplifiedChineseResponse.getKeyBase(),
            JSONKeyFont.SimplifiedChineseResponse.convert( fChineseCharaCode.getUserSelectedPrinterInfo() ));
        }
    }

    /**
     * Refreshes from the printer using the stored model name and the application's stored JSON, in
     * FLAG_SET_CURRENT_USER mode, so user selections are replaced by what the switches hold.
     */
    @Override
    public int getCurrentPrinterInfomation( Context context ) {
        TMUtilityApplication tmUtilityApplication = (TMUtilityApplication)context.getApplicationContext();

        String modelName = AppPrefs.loadPrinterInfo(context.getApplicationContext()).realPrinterName();

        // Returns the read result unchanged: 0 on success, the first non-zero engine result
        // otherwise.
        return getPrinterControllSettingData(FLAG_SET_CURRENT_USER, modelName, context, tmUtilityApplication.getPrinterSettingStore().getJsonData() );
    }

    /**
     * Loads only the USB power save item from jsonData, honouring mode as setUSBPowerSave does.
     * Returns 1 for null jsonData and 0 otherwise.
     */
    public int getPrinterControlSettingData(JSONData jsonData, int mode){

        if(jsonData == null) {
            return 1;
        }

        setUSBPowerSave( jsonData, mode );

        return 0;

    }

    /**
     * Writes every user selection into root. Command/AutoCR is always written, even when
     * fAutoLineFeed is disabled; the node updaters then add only enabled items.
     */
    @Override
    public void updateJSONSettingData( JSONObject root )
    {
        try {
            // An existing Command node keeps its other keys; only AutoCR is replaced.
            if( root.has( KEY_NODE_COMMAND ) ) {
                JSONObject subRoot = (JSONObject) root.get( KEY_NODE_COMMAND );
                subRoot.put(KEY_COMMAND_AUTO_CR,
                        convertAutoLineFeedCVString(fAutoLineFeed.getUserSelectedPrinterInfo()));


            } else {
                JSONObject subRoot = new JSONObject();
                subRoot.put(KEY_COMMAND_AUTO_CR,
                        convertAutoLineFeedCVString(fAutoLineFeed.getUserSelectedPrinterInfo()));
                root.put(KEY_NODE_COMMAND, subRoot);
            }

            // If the Command step throws, control jumps to the catch below and none of these
            // updaters run.
            updateJSONNodePrint( root );
            updateJSONNodeInterface( root );

            updateJSONNodePower( root );
            updateJSONNodeDMD( root );
            updateJSONNodeSlip( root );
            updateJSONNodeSensor( root );

            updateJSONNodeFont( root );
        } catch (JSONException je) {
            // The error is only printed; root keeps whatever was written before it.
            je.printStackTrace();
        }
    }

    /**
     * Only MEMORY_SWITCH_BIT_OFF maps to 0. For example, MEMORY_SWITCH_BIT_ON gives 1, and so does
     * a byte of 0.
     */
    private int convertSpinnerPosition(byte byMSW){
        if (byMSW == MEMORY_SWITCH_BIT_OFF) {
            return CV_VALUE_MSW_OFF;
        } else {
            return CV_VALUE_MSW_ON;
        }
    }

    /**
     * Returns 0 and leaves commandData unchanged; commands for these settings come from
     * getPrinterControllSettingDataCommand.
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> commandData) {
        return 0;
    }

    /**
     * Returns null; the JSON for these settings is written into a caller's tree by
     * updateJSONSettingData.
     */
    @Override
    public JSONObject createJSONSettingData() { return null; }

    /**
     * Returns 0 and adds nothing to commandData.
     */
    @Override
    public int getCustomerDisplaySettingCommand( ArrayList<Byte> commandData ) {
        return 0;
    }
}
