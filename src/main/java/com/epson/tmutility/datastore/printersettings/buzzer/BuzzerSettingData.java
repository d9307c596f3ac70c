/*
 * Holds the buzzer page of printer settings as seventeen SettingItem objects: one buzzer selection
 * plus a count item and a pattern item for each of eight events. setEnableData must run first with
 * the model's PrinterDependentInfoData, because it decides which items and list choices exist and
 * gives each item its customise value ID. getCurrentPrinterInfomation then fills the items in one
 * of two ways: from the application's stored JSON, through JsonConverterBuzzer into mSettingsData,
 * or, when there is no JSON, by reading customise values through CustomizeValueEngine.
 * updateJSONSettingData writes the user's choices over a copy of mSettingsData and serializes that
 * copy into the caller's JSON object.
 */
package com.epson.tmutility.datastore.printersettings.buzzer;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.printersettings.buzzer.BuzzerItemControl;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuzzerSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    /**
     * Model capability table; it stays null until setEnableData gets a non-null argument, and
     * getBuzzerItemControl, and so updateJSONSettingData whenever a selection is set, dereferences
     * it.
     */
    private PrinterDependentInfoData mDependentInfo = null;

    /**
     * Buzzer selection; while its user-selected value is 0, isChange ignores every count and
     * pattern edit.
     */
    private SettingItem mSelectBuzzer = new SettingItem();

    /**
     * Each event has a count item whose choices come from getRingingItemList and a pattern item
     * whose choices come from getPatternItemList; setEnableData enables both per model, and
     * getSettingData(JSONData) enables them per printer report.
     */
    private SettingItem mErrorOccurs = new SettingItem();
    private SettingItem mErrorOccursPattern = new SettingItem();
    private SettingItem mPaperEnd = new SettingItem();
    private SettingItem mPaperEndPattern = new SettingItem();
    private SettingItem mAutoCutterDrive = new SettingItem();
    private SettingItem mAutoCutterDrivePattern = new SettingItem();
    private SettingItem mPulse1 = new SettingItem();
    private SettingItem mPulse1Pattern = new SettingItem();
    private SettingItem mPulse2 = new SettingItem();
    private SettingItem mPulse2Pattern = new SettingItem();
    private SettingItem mPowerOn = new SettingItem();
    private SettingItem mPowerOnPattern = new SettingItem();
    private SettingItem mWaitPaperRemoval = new SettingItem();
    private SettingItem mWaitPaperRemovalPattern = new SettingItem();
    private SettingItem mBattery = new SettingItem();
    private SettingItem mBatteryPattern = new SettingItem();

    /**
     * All seventeen items in the order selection, then count and pattern for each event;
     * getSettingData() pairs this order with PrnCmdList by position, and setDefault walks it.
     */
    private ArrayList<SettingItem> mItemList = new ArrayList<>();

    /**
     * The eight count items in event row order 0..7, the same order used by getItemCount,
     * getBuzzerItemControl and ringingRegValue in setEnableData.
     */
    private ArrayList<SettingItem> mItemSettingList = new ArrayList<>();
    /**
     * The eight pattern items in the same row order, matching getItemPattern and patternRegValue.
     */
    private ArrayList<SettingItem> mItemPatternList = new ArrayList<>();

    /**
     * Flags for pattern values 0..5, where slot k set to 1 makes value k selectable; setEnableData
     * sets slot index+1 when the model offers pattern index and leaves slot 0 alone, so value 0
     * only appears as the disabled first entry of getPatternItemList.
     */
    private int[] mPatternList = new int[]{0, 0, 0, 0, 0, 0};

    /**
     * Shared between reads and writes: getSettingData(JSONData) fills it, updateJSONSettingData
     * copies it and keeps drawer pins in it, and createJSONSettingData serializes it.
     */
    private SettingsDataBuzzer mSettingsData = new SettingsDataBuzzer();

    /**
     * Printer values for the three selection choices; each equals its index, so
     * getSelectBuzzerStrId can be passed the index directly.
     */
    private static final int[] kSelectBuzzerCommandValueList = {0, 1, 2};
    /**
     * Ringing choices offered on every count item; getRingingStrId gives 0 the off label, 1 the
     * once label and 0xffff the continuous label.
     */
    private static final int[] kRingingCommandValueList = {0, 1, 0xffff};
    /**
     * Pattern values; getPatternStrId labels 0 as the initial value and 1 through 5 as patterns A
     * through E.
     */
    private static final int[] kPatternCommandValueList = {0, 1, 2, 3, 4, 5};

    /**
     * Only groups the items; none gets a customise ID or a choice list until setEnableData runs.
     */
    public BuzzerSettingData() {
        mItemList.add(mSelectBuzzer);
        mItemList.add(mErrorOccurs);
        mItemList.add(mErrorOccursPattern);
        mItemList.add(mPaperEnd);
        mItemList.add(mPaperEndPattern);
        mItemList.add(mAutoCutterDrive);
        mItemList.add(mAutoCutterDrivePattern);
        mItemList.add(mPulse1);
        mItemList.add(mPulse1Pattern);
        mItemList.add(mPulse2);
        mItemList.add(mPulse2Pattern);
        mItemList.add(mPowerOn);
        mItemList.add(mPowerOnPattern);
        mItemList.add(mWaitPaperRemoval);
        mItemList.add(mWaitPaperRemovalPattern);
        mItemList.add(mBattery);
        mItemList.add(mBatteryPattern);

        mItemSettingList.add(mErrorOccurs);
        mItemSettingList.add(mPaperEnd);
        mItemSettingList.add(mAutoCutterDrive);
        mItemSettingList.add(mPulse1);
        mItemSettingList.add(mPulse2);
        mItemSettingList.add(mPowerOn);
        mItemSettingList.add(mWaitPaperRemoval);
        mItemSettingList.add(mBattery);

        mItemPatternList.add(mErrorOccursPattern);
        mItemPatternList.add(mPaperEndPattern);
        mItemPatternList.add(mAutoCutterDrivePattern);
        mItemPatternList.add(mPulse1Pattern);
        mItemPatternList.add(mPulse2Pattern);
        mItemPatternList.add(mPowerOnPattern);
        mItemPatternList.add(mWaitPaperRemovalPattern);
        mItemPatternList.add(mBatteryPattern);
    }

    public SettingsDataBuzzer getSettingsData() {
        return mSettingsData;
    }

    /**
     * A changed selection counts by itself; otherwise item edits count only while the selected
     * value is nonzero, so with the selection at 0, which carries the disabled label, count and
     * pattern edits report no change.
     */
    public boolean isChange() {
        boolean ret = false;

        ret = mSelectBuzzer.isChanged();
        if (!ret) {
            if (mSelectBuzzer.getUserSelectedPrinterInfo() != 0) {
                ret = (mErrorOccurs.isChanged() || mErrorOccursPattern.isChanged() ||
                        mPaperEnd.isChanged() || mPaperEndPattern.isChanged() ||
                        mAutoCutterDrive.isChanged() || mAutoCutterDrivePattern.isChanged() ||
                        mPulse1.isChanged() || mPulse1Pattern.isChanged() ||
                        mPulse2.isChanged() || mPulse2Pattern.isChanged() ||
                        mPowerOn.isChanged() || mPowerOnPattern.isChanged() ||
                        mWaitPaperRemoval.isChanged() || mWaitPaperRemovalPattern.isChanged() ||
                        mBattery.isChanged() || mBatteryPattern.isChanged()
                );
            }
        }

        return ret;
    }

    /**
     * Calls reset(0) on each enabled item, the selection included; disabled items keep their
     * values.
     */
    public void setDefault() {
        for (SettingItem item : mItemList) {
            if (item.isEnable()) {
                item.reset(0);
            }
        }
    }

    public SettingItem getItemSelect() {
        return mSelectBuzzer;
    }

    /**
     * Maps event row 0..7 to its count item in mItemSettingList order; any other row yields null,
     * which callers must handle.
     */
    public SettingItem getItemCount(int item) {
        switch (item) {
            case 0:
                return mErrorOccurs;
            case 1:
                return mPaperEnd;
            case 2:
                return mAutoCutterDrive;
            case 3:
                return mPulse1;
            case 4:
                return mPulse2;
            case 5:
                return mPowerOn;
            case 6:
                return mWaitPaperRemoval;
            case 7:
                return mBattery;
            default:
                return null;
        }
    }

    /**
     * Same row mapping as getItemCount but for pattern items, again null outside 0..7.
     */
    public SettingItem getItemPattern(int item) {
        switch (item) {
            case 0:
                return mErrorOccursPattern;
            case 1:
                return mPaperEndPattern;
            case 2:
                return mAutoCutterDrivePattern;
            case 3:
                return mPulse1Pattern;
            case 4:
                return mPulse2Pattern;
            case 5:
                return mPowerOnPattern;
            case 6:
                return mWaitPaperRemovalPattern;
            case 7:
                return mBatteryPattern;
            default:
                return null;
        }
    }

    /**
     * Collects per-row flags from mDependentInfo for both buzzer kinds: item, pattern, pattern
     * default and three count options each, one per ringing value; setEnableData must have stored
     * non-null info first.
     */
    public BuzzerItemControl getBuzzerItemControl(int item) {
        BuzzerItemControl control = new BuzzerItemControl();
        int row = item;

        control.mEnableOptionBuzzer = mDependentInfo.isEnableBuzzerItemOptionBuzzer(row);
        control.mEnableInternalBuzzer = mDependentInfo.isEnableBuzzerItemInternalBuzzer(row);
        control.mEnableOptionBuzzerPattern =
                mDependentInfo.isEnableBuzzerItemOptionBuzzerPattern(row);
        control.mEnableInternalBuzzerPattern =
                mDependentInfo.isEnableBuzzerItemInternalBuzzerPattern(row);
        control.mEnableOptionBuzzerPatternDefault =
                mDependentInfo.isEnableBuzzerItemOptionBuzzerPatternDefault(row);
        control.mEnableInternalBuzzerPatternDefault =
                mDependentInfo.isEnableBuzzerItemInternalBuzzerPatternDefault(row);
        for (int count = 0; count < 3; count++) {
            control.mOptionBuzzerCont[count] =
                    mDependentInfo.isEnableBuzzerItemOptionBuzzerCount(row, count);
            control.mInternalBuzzerCont[count] =
                    mDependentInfo.isEnableBuzzerItemInternalBuzzerCount(row, count);
        }

        return control;
    }

    /**
     * Uses the JSON held by the application's printer setting store when there is one, and
     * otherwise the customise value read, returning that path's result code.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        int ret;
        JSONData json = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore().getJsonData();

        if (null != json) {
            ret = getSettingData(json);
        } else {
            ret = getSettingData();
        }
        return ret;
    }

    /**
     * Always returns 0. Expects setEnableData to have built the choice lists, since the
     * relabelling below edits those ListItem objects in place.
     */
    public int getSettingData(JSONData json) {
        int ret = 0;

        new JsonConverterBuzzer().JsonToSettingsData(json, mSettingsData);

        mSelectBuzzer.reset(mSettingsData.select);

        // For each event pair, an item is enabled only when the printer reported something other
        // than kInvalid, and it is reset to the reported value either way.
        mErrorOccurs.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.errorCount);
        mErrorOccurs.reset(mSettingsData.errorCount);
        mErrorOccursPattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.errorPattern);
        mErrorOccursPattern.reset(mSettingsData.errorPattern);

        mPaperEnd.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.paperEndCount);
        mPaperEnd.reset(mSettingsData.paperEndCount);
        mPaperEndPattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.paperEndPattern);
        mPaperEndPattern.reset(mSettingsData.paperEndPattern);

        mAutoCutterDrive.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.autoCutCount);
        mAutoCutterDrive.reset(mSettingsData.autoCutCount);
        mAutoCutterDrivePattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.autoCutPattern);
        mAutoCutterDrivePattern.reset(mSettingsData.autoCutPattern);

        mPulse1.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.pulse1Count);
        mPulse1.reset(mSettingsData.pulse1Count);
        mPulse1Pattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.pulse1Pattern);
        mPulse1Pattern.reset(mSettingsData.pulse1Pattern);

        mPulse2.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.pulse2Count);
        mPulse2.reset(mSettingsData.pulse2Count);
        mPulse2Pattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.pulse2Pattern);
        mPulse2Pattern.reset(mSettingsData.pulse2Pattern);

        mPowerOn.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.powerOnCount);
        mPowerOn.reset(mSettingsData.powerOnCount);
        mPowerOnPattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.powerOnPattern);
        mPowerOnPattern.reset(mSettingsData.powerOnPattern);

        mWaitPaperRemoval.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.waitPaperRemovalCount);
        mWaitPaperRemoval.reset(mSettingsData.waitPaperRemovalCount);
        mWaitPaperRemovalPattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.waitPaperRemovalPattern);
        mWaitPaperRemovalPattern.reset(mSettingsData.waitPaperRemovalPattern);

        mBattery.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.batteryCount);
        mBattery.reset(mSettingsData.batteryCount);
        mBatteryPattern.setEnable(SettingsDataBuzzer.kInvalid != mSettingsData.batteryPattern);
        mBatteryPattern.reset(mSettingsData.batteryPattern);

        //内蔵ブザーのみの場合は ON/OFF 表記
        if (mSettingsData.isInternalBuzzerOnly) {
            // Only count items are relabelled: value 0 gets the disable label and 1 the enable
            // label, while 0xffff keeps its continuous label; pattern items are untouched.
            ArrayList<ListItem> internalItemList;
            ListItem item;
            for (int index = 0; index < mItemSettingList.size(); index++) {
                internalItemList = mItemSettingList.get(index).getListItemList();
                for (int cont = 0; cont < internalItemList.size(); cont++) {
                    item = internalItemList.get(cont);
                    if (item.getPrinterSettingValue() == 0) {
                        item.setLabelId(R.string.CM_Lbl_Disable);
                    } else if (1 == item.getPrinterSettingValue()) {
                        item.setLabelId(R.string.CM_Lbl_Enable);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Reads each enabled item's customise value through CustomizeValueEngine and applies the
     * values only if every read succeeds; it returns the engine's first nonzero code or 0, and
     * returns 0 at once when the whole entity is disabled.
     */
    public int getSettingData() {
        int ret = 0;
        // customize value IDs, in mItemList order
        byte[] PrnCmdList = {
                119, 120, -66, -64, -65, 122, 121, 124, 123, 126, 125, -62, -63, -59, -60
        };

        if (!super.isEnable()) {
            return ret;
        }

        int item_count = mItemList.size();
        int[] printer_setting_value = new int[item_count];
        int i = 0;

        CustomizeValueEngine eng = new CustomizeValueEngine();

        ret = 0;

        for (SettingItem configItem : mItemList) {
            // The list has fifteen IDs for seventeen items, so the two battery items at positions
            // 15 and 16 always take the -1 path; the IDs equal the values setEnableData passes to
            // setCustomiseValue for the same items.
            if (configItem.isEnable() && i < PrnCmdList.length) {
                int[] value = {0};
                ret = eng.getValue(PrnCmdList[i], value);
                // A failed read stops the loop, and because ret stays nonzero the apply loop is
                // skipped, so no item is updated from a partial read.
                if (0 != ret) {
                    break;
                }
                printer_setting_value[i] = value[0];
            } else {
                // -1 marks a skipped item so the apply loop leaves it as it was.
                printer_setting_value[i] = -1;
            }
            i++;
        }


        i = 0;
        if (0 == ret) {
            for (SettingItem configItem : mItemList) {
                if (-1 != printer_setting_value[i]) {
                    // The read value becomes both the printer's state and the user's starting
                    // choice.
                    configItem.setCurrentPrinterInfo(printer_setting_value[i]);
                    configItem.setUserSelectedPrinterInfo(printer_setting_value[i]);
                }
                i++;
            }
        }

        return ret;
    }


    /**
     * Null info changes nothing. When the model has no buzzer menu the entity is disabled and
     * returns before any item is configured, so items keep their earlier setup.
     */
    public void setEnableData(PrinterDependentInfoData info) {
        if (null == info) {
            return;
        }
        mDependentInfo = info;

        super.setEnable(mDependentInfo.isMenuBuzzer());
        if (!super.isEnable()) {
            return;
        }

        // Copied so that updateJSONSettingData knows whether to derive drawer pin values.
        mSettingsData.isUseDrawer = mDependentInfo.buzzerSelectUseDrawer();

        // Example: if the model offers pattern indexes 0 and 2, slots 1 and 3 become 1, and each
        // pattern item offers values 1 and 3, labelled A and C, after the disabled value 0.
        for (int index = 0; index <= 5; index++) {
            if (mDependentInfo.isEnableBuzzerItemPattern(index)) {
                mPatternList[index + 1] = 1;
            }
        }

        // The selection is enabled when the model offers at least one of its three choices, and
        // its list holds only the offered ones; for example, offering indexes 0 and 2 gives values
        // 0 and 2 with the disabled and internal-buzzer labels.
        boolean enable = false;
        for (int index = 0; index < 3; index++) {
            enable = enable || mDependentInfo.isEnableBuzzerItemSelect(index);
        }
        mSelectBuzzer.setEnable(enable);
        //0x77固定
        if (mSelectBuzzer.isEnable()) {
            mSelectBuzzer.setCustomiseValue(119);
            ArrayList<ListItem> items = new ArrayList<>();
            for (int index = 0; index < 3; index++) {
                ListItem item = null;
                if (mDependentInfo.isEnableBuzzerItemSelect(index)) {
                    item = new ListItem();
                    item.setEnable(true);

                    item.setPrinterSettingValue(kSelectBuzzerCommandValueList[index]);

                    item.setLabelId(getSelectBuzzerStrId(index));

                    items.add(item);
                }
            }
            mSelectBuzzer.setListItemList(items);
        }

        // Customise value IDs per event row for count and pattern items; row 7 gets -1, matching
        // the battery items' absence from PrnCmdList.
        int[] ringingRegValue = {120, -64, 122, 124, 126, -62, -59, -1};

        int[] patternRegValue = {-66, -65, 121, 123, 125, -63, -60, -1};

        // Each item and pattern starts enabled as the model offers it, which is what the customise
        // value read goes by; the JSON read then enables the ones the printer reports.
        for (int index = 0; index < mItemSettingList.size(); index++) {
            SettingItem setItem = mItemSettingList.get(index);
            setItem.setEnable(mDependentInfo.isEnableBuzzerItemOptionBuzzer(index)
                    || mDependentInfo.isEnableBuzzerItemInternalBuzzer(index));
            setItem.setCustomiseValue(ringingRegValue[index]);
            // Each item gets freshly built choice lists, so relabelling one item's choices leaves
            // the others alone.
            setItem.setListItemList(getRingingItemList());

            SettingItem patItem = mItemPatternList.get(index);
            patItem.setEnable(mDependentInfo.isEnableBuzzerItemOptionBuzzerPattern(index)
                    || mDependentInfo.isEnableBuzzerItemInternalBuzzerPattern(index));
            patItem.setCustomiseValue(patternRegValue[index]);
            patItem.setListItemList(getPatternItemList(mPatternList));
        }

    }

    /**
     * Starts from a copy of mSettingsData, so rows the chosen buzzer cannot use keep the values
     * last read. An event's count is taken only when the selection is not kSelectInvalid and the
     * row's control allows the selection, and its pattern only when the count was taken and the
     * control also allows the pattern.
     */
    @Override
    public void updateJSONSettingData(JSONObject jsonRoot) {

        JsonConverterBuzzer jsonConv = new JsonConverterBuzzer();
        SettingsDataBuzzer setdata = new SettingsDataBuzzer();
        setdata.copy(mSettingsData);

        //*********************
        //画面から切り替わったもの(select)
        //*********************
        setdata.select = mSelectBuzzer.getUserSelectedPrinterInfo();

        //*********************
        //画面から切り替わったもの(各アイテム)
        //*********************
        if (setdata.select != SettingsDataBuzzer.kSelectInvalid) {
            int select_pin = setdata.select;
            BuzzerItemControl control;

            //error
            control = getBuzzerItemControl(0);
            if (control.isEnable(select_pin)) {
                setdata.errorCount = mErrorOccurs.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.errorPattern = mErrorOccursPattern.getUserSelectedPrinterInfo();
                }
            }

            //paperEnd
            control = getBuzzerItemControl(1);
            if (control.isEnable(select_pin)) {
                setdata.paperEndCount = mPaperEnd.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.paperEndPattern = mPaperEndPattern.getUserSelectedPrinterInfo();
                }
            }

            //autoCut
            control = getBuzzerItemControl(2);
            if (control.isEnable(select_pin)) {
                setdata.autoCutCount = mAutoCutterDrive.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.autoCutPattern = mAutoCutterDrivePattern.getUserSelectedPrinterInfo();
                }
            }

            //pulse1
            control = getBuzzerItemControl(3);
            if (control.isEnable(select_pin)) {
                setdata.pulse1Count = mPulse1.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.pulse1Pattern = mPulse1Pattern.getUserSelectedPrinterInfo();
                }
            }

            //pulse2
            control = getBuzzerItemControl(4);
            if (control.isEnable(select_pin)) {
                setdata.pulse2Count = mPulse2.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.pulse2Pattern = mPulse2Pattern.getUserSelectedPrinterInfo();
                }
            }

            //powerOn
            control = getBuzzerItemControl(5);
            if (control.isEnable(select_pin)) {
                setdata.powerOnCount = mPowerOn.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.powerOnPattern = mPowerOnPattern.getUserSelectedPrinterInfo();
                }
            }

            //waitPaperRemoval
            control = getBuzzerItemControl(6);
            if (control.isEnable(select_pin)) {
                setdata.waitPaperRemovalCount = mWaitPaperRemoval.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.waitPaperRemovalPattern = mWaitPaperRemovalPattern.getUserSelectedPrinterInfo();
                }
            }

            //battery
            control = getBuzzerItemControl(7);
            if (control.isEnable(select_pin)) {
                setdata.batteryCount = mBattery.getUserSelectedPrinterInfo();
                if (control.isEnablePattern(select_pin)) {
                    setdata.batteryPattern = mBatteryPattern.getUserSelectedPrinterInfo();
                }
            }
        }

        //*********************
        //ドロワーピンの値は mSettingsData に保存しておく
        //*********************
        if (mSettingsData.isUseDrawer) {
            // With the internal buzzer selected, the pulse 1 and pulse 2 counts double as drawer 2
            // and drawer 5 pin values, and any other selection zeroes them; those counts are the
            // user's choices only when their rows were taken above.
            if (setdata.select == SettingsDataBuzzer.kSelectInternalBuzzer) {
                mSettingsData.drawer2Pin = setdata.pulse1Count;
                mSettingsData.drawer5Pin = setdata.pulse2Count;
            } else {
                mSettingsData.drawer2Pin = 0;
                mSettingsData.drawer5Pin = 0;
            }

            // Keeping the pins in mSettingsData means createJSONSettingData also emits them, while
            // the other user edits live only in setdata.
            setdata.drawer2Pin = mSettingsData.drawer2Pin;
            setdata.drawer5Pin = mSettingsData.drawer5Pin;
        }

        jsonConv.SettingsDataToJson(setdata, jsonRoot);

        return;
    }

    /**
     * Serializes mSettingsData as last read from JSON, plus any drawer pins stored by
     * updateJSONSettingData; the other edits held in the items are not included.
     */
    @Override
    public JSONObject createJSONSettingData() {
        JSONObject jsonRoot = new JSONObject();
        JsonConverterBuzzer jsonConv = new JsonConverterBuzzer();

        jsonConv.SettingsDataToJson(mSettingsData, jsonRoot);

        return jsonRoot;
    }


    /**
     * Builds three enabled choices with values 0, 1 and 0xffff, each labelled by getRingingStrId.
     */
    private ArrayList<ListItem> getRingingItemList() {
        ArrayList<ListItem> items = new ArrayList<>();

        for (int value : kRingingCommandValueList) {
            ListItem item = new ListItem();
            item.setEnable(true);

            item.setPrinterSettingValue(value);

            item.setLabelId(getRingingStrId(value));

            items.add(item);
        }

        return items;
    }

    /**
     * Starts with a disabled entry of value 0, then adds an enabled entry with value k for each
     * slot k flagged 1; see the example in setEnableData.
     */
    private ArrayList<ListItem> getPatternItemList(int[] patternProp) {
        ArrayList<ListItem> items = new ArrayList<>();
        int count = 0;

        ListItem NumItem = new ListItem();
        NumItem.setEnable(false);
        NumItem.setPrinterSettingValue(kPatternCommandValueList[0]);
        NumItem.setLabelId(getPatternStrId(kPatternCommandValueList[0]));
        items.add(NumItem);

        count = 0;
        for (int prop : patternProp) {
            if (1 == prop) {
                ListItem item = new ListItem();
                item.setEnable(true);
                item.setPrinterSettingValue(kPatternCommandValueList[count]);
                item.setLabelId(getPatternStrId(kPatternCommandValueList[count]));
                items.add(item);
            }
            count++;
        }
        return items;
    }

    /**
     * Returns -1 for an index outside 0..2.
     */
    private int getSelectBuzzerStrId(int index) {
        int id = -1;
        if (kSelectBuzzerCommandValueList[0] == index) {
            id = R.string.Buzzer_Item_SelectDisabled;
        } else if (kSelectBuzzerCommandValueList[1] == index) {
            id = R.string.Buzzer_Item_SelectOptionalBuzzer;
        } else if (kSelectBuzzerCommandValueList[2] == index) {
            id = R.string.Buzzer_Item_SelectInternalBuzzer;
        }
        return id;
    }

    /**
     * Returns -1 for any value other than the three ringing values.
     */
    private int getRingingStrId(int index) {
        int id = -1;

        if (kRingingCommandValueList[0] == index) {
            id = R.string.Buzzer_Item_Ringing_Off;
        } else if (kRingingCommandValueList[1] == index) {
            id = R.string.Buzzer_Item_Ringing_Once;
        } else if (kRingingCommandValueList[2] == index) {
            id = R.string.Buzzer_Item_Ringing_Continuous;
        }

        return id;
    }

    /**
     * Returns -1 for any value outside 0..5.
     */
    private int getPatternStrId(int index) {
        int id = -1;

        if (kPatternCommandValueList[0] == index) {
            id = R.string.Buzzer_Item_Pattern_InitalValue;
        } else if (kPatternCommandValueList[1] == index) {
            id = R.string.Buzzer_Item_Pattern_A;
        } else if (kPatternCommandValueList[2] == index) {
            id = R.string.Buzzer_Item_Pattern_B;
        } else if (kPatternCommandValueList[3] == index) {
            id = R.string.Buzzer_Item_Pattern_C;
        } else if (kPatternCommandValueList[4] == index) {
            id = R.string.Buzzer_Item_Pattern_D;
        } else if (kPatternCommandValueList[5] == index) {
            id = R.string.Buzzer_Item_Pattern_E;
        }
        return id;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> commandSet) {
        //未使用
        int ret = 0;

        return ret;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandSet) {
        //未使用
        int ret = 0;
        return ret;
    }

    /**
     * Returns false whatever the item values are, without consulting isChange.
     */
    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }
}
