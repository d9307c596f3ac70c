/*
 * Holds the liner-free label settings for one printer and moves them between the printer, a stored
 * JSON object and the settings screen. setEnableData must run first: it stores the dependent info,
 * sets the enable flag and the model value, and for model 93 adds the label-control entry that the
 * read and write loops use. getCurrentPrinterInfomation fills mSettingsData either from the
 * application's stored JSON or, when there is none, from memory switch, customize value, specific
 * customize value and label control engines. setSettingData writes the same groups back to the
 * printer, and updateJSONSettingData serializes the settings through JsonConverterLinerFreeLabel.
 */
package com.epson.tmutility.datastore.printersettings.linerfreelabel;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.ModelCheckL90;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.usersettings.CVInfo;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.LabelBMControlEngine;
import com.epson.tmutility.engine.usersettings.MSWInfo;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngine;
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class LinerFreeLabelData extends ItemEntity implements TMiSettingSenderAtOnceInterface {
    /**
     * Memory switch positions are exchanged as the characters '0', '1' and '2'. Subtracting
     * kMswOff turns a digit that was read into its number, and adding it turns a number back into
     * a digit.
     */
    private static final byte kMswOff = '0';
    private static final byte kMswOn = '1';
    private static final byte kMswIgnore = '2';

    private PrinterDependentInfoData mDependentInfo = null;
    private SettingsDataLinerFreeLabel mSettingsData = new SettingsDataLinerFreeLabel();

    public  SettingsDataLinerFreeLabel getSettingsData(){ return mSettingsData; }
    public  void updateSettings(SettingsDataLinerFreeLabel settings){
        // Goes through copy on the held object instead of replacing mSettingsData, so references
        // returned earlier by getSettingsData still point to the current settings.
        mSettingsData.copy(settings);
    }

    /**
     * Returns 0 whenever the conversion completes.
     */
    public int getSettingData(JSONData jsonData){
        JsonConverterLinerFreeLabel converter = new JsonConverterLinerFreeLabel();
        converter.JsonToSettingsData(jsonData, mSettingsData);
        return 0;
    }

    public int getSettingData(){
        // A disabled item reports success without touching the printer. Each engine call below
        // returns 0 on success, and the first non-zero result is returned at once, so later fields
        // stay unread.
        if(!super.isEnable()) return 0;
        int result;
        MemorySwitchEngine mswEngine = new MemorySwitchEngine();
        MSWInfo mswData = new MSWInfo();
        mswData.id = 6;
        int[] data = {0,0,0,0,0,0,0,0};
        result = mswEngine.getValue(mswData, data);
        if(result != 0) return result;
        mSettingsData.autoCutPosition(data[7]-kMswOff);
        mSettingsData.autoReducing(data[6]-kMswOff);
        mSettingsData.autoTopMarginReducing(data[5]-kMswOff);
        // The column value spans two switch positions, with position 3 as the high nibble and
        // position 4 as the low one; e.g. '1' and '2' give (1<<4)|2 = 18.
        int col = ((data[3]-kMswOff)<<4)|(data[4]-kMswOff);
        mSettingsData.columns(col);
        mSettingsData.spacerPaperWidth(data[0]-kMswOff);

        int[] data8 = {0,0,0,0,0,0,0,0};
        mswData.id = 8;
        result = mswEngine.getValue(mswData, data8);
        if(result != 0) return result;
        mSettingsData.insertBarcodeSpace(data8[3]-kMswOff);

        CustomizeValueEngine cvEngine = new CustomizeValueEngine();
        int[] cvData = {0};
        // A failed read of paper width does not stop the method; the width falls back to 80
        // instead.
        result = cvEngine.getValue((byte)117, cvData);
        if(result == 0)
            mSettingsData.paperWidth(cvData[0]);
        else
            mSettingsData.paperWidth(80);
        // Customize values 13 and 14 and specific value 11 are read only for model 93, so other
        // models keep whatever those fields already held.
        if (mSettingsData.model() == 93){
            result = cvEngine.getValue((byte)13, cvData);
            if(result != 0) return result;
            mSettingsData.bfTopMargin(cvData[0]);

            result = cvEngine.getValue((byte)14, cvData);
            if(result != 0) return result;
            mSettingsData.waitingPaperRemoval(cvData[0]);
        }

        SpecificCustomizeValueEngine scvEngine = new SpecificCustomizeValueEngine();
        int[] scvData = {0};
        result = scvEngine.getValue((byte)1, scvData);//<GD Shrink Algorithm>
        if(result != 0) return result;
        mSettingsData.GDShrinkAlgorithm(scvData[0]);
        if (mSettingsData.model() == 93) {
            result = scvEngine.getValue((byte)11, scvData);//<PaperTypeJudgment>
            if(result != 0) return result;
            mSettingsData.paperTypeJudgment(scvData[0]);
        }

        if(mSettingsData.model() == 93){
            LabelBMControlEngine bmEngine = new LabelBMControlEngine();
            // Each label control's reply is a JSON string whose values sit under
            // "<media>/DensityLevel" and "<media>/StopPosition".
            for (SettingsDataLabelControl label : mSettingsData.labelControls()){
                String[] lcData = {""};
                result = bmEngine.get(label.media(), lcData);
                if(result != 0) return result;
                JSONData json = JSONData.getJsonData(lcData[0]);
                label.densityLevel(json.getJSONValue(label.media() + "/DensityLevel"));
                label.stopPosition(json.getJSONValue(label.media() + "/StopPosition"));
            }
        }
        return result;
    }

    public int setSettingData() {
        if(!super.isEnable()) { return 0; }
        int result;
        MemorySwitchEngine mswEngine = new MemorySwitchEngine();
        ArrayList<MSWInfo> mswDataList = new ArrayList<>();

        MSWInfo mswData = new MSWInfo();
        mswData.id = 6;
        // Filling with kMswIgnore first leaves every position not assigned below at '2', so only
        // the listed positions carry an on or off value.
        Arrays.fill(mswData.value, kMswIgnore);
        mswData.value[7] = (mSettingsData.autoCutPosition() == 1) ? kMswOn : kMswOff;
        mswData.value[6] = (mSettingsData.autoReducing() == 1) ? kMswOn : kMswOff;
        mswData.value[5] = (mSettingsData.autoTopMarginReducing() == 1) ? kMswOn : kMswOff;
        // Splits columns back into the two digits read in getSettingData; e.g. 18 (0x12) gives '2'
        // at position 4 and '1' at position 3.
        mswData.value[4] = (byte)((mSettingsData.columns() & 0x0f) + kMswOff);
        mswData.value[3] = (byte)(((mSettingsData.columns()&0xf0)>>4) + kMswOff);
        // Position 0 is written only for widths other than 80 and otherwise stays at kMswIgnore,
        // which matches the converter's use of the guide width only at widths other than 80.
        if (mSettingsData.paperWidth() != 80) {
            mswData.value[0] = (mSettingsData.spacerPaperWidth() == 1) ? kMswOn : kMswOff;
        }
        mswDataList.add(mswData);

        mswData = new MSWInfo();
        mswData.id = 8;
        Arrays.fill(mswData.value, kMswIgnore);
        mswData.value[3] = (mSettingsData.insertBarcodeSpace() == 1) ? kMswOn : kMswOff;
        mswDataList.add(mswData);

        result = mswEngine.setValue(mswDataList);
        if(result != 0) return result;
        if (mSettingsData.model() == 93) {
            ArrayList<CVInfo> cvData = new ArrayList<>();
            CustomizeValueEngine cvEngine = new CustomizeValueEngine();
            // Value 13 is sent only when waiting for paper removal is non-zero, and value 14 is
            // always sent, so a zero waiting value sends only value 14.
            if (mSettingsData.waitingPaperRemoval() != 0) {
                CVInfo cv = new CVInfo();
                cv.id = 13;
                cv.value = mSettingsData.bfTopMargin();
                cvData.add(cv);
            }
            {
                CVInfo cv = new CVInfo();
                cv.id = 14;
                cv.value = mSettingsData.waitingPaperRemoval();
                cvData.add(cv);
            }
            result = cvEngine.setValue(cvData);
            if (result != 0) return result;
        }

        SpecificCustomizeValueEngine scvEngine = new SpecificCustomizeValueEngine();
        result = scvEngine.setValue((byte)1, mSettingsData.GDShrinkAlgorithm());//<GD Shrink Algorithm>
        if(result != 0) return result;
        if (mSettingsData.model() == 93) {
            result = scvEngine.setValue((byte)11, mSettingsData.paperTypeJudgment());//<PaperTypeJudgment>
            if(result != 0) return result;
        }

        if(mSettingsData.model() == 93){
            LabelBMControlEngine bmEngine = new LabelBMControlEngine();
            // Makes one set call per label; a failure stops the loop, and the labels before it
            // have already been sent.
            for (SettingsDataLabelControl label : mSettingsData.labelControls()) {
                JSONObject json = new JSONObject();
                JSONData jsonData = new JSONData();
                jsonData.setJSONObj(json);
                jsonData.setJSONValue(label.media() + "/DensityLevel", label.densityLevel());
                jsonData.setJSONValue(label.media() + "/StopPosition", label.stopPosition());
                result = bmEngine.set(jsonData.getJSONObj().toString());
                if (result != 0) return result;
            }
        }
        return result;
    }
    public void setDefault(){
        //<未実装>
    }
    public void setEnableData(Context context, PrinterDependentInfoData dependentInfo) {
        // A null argument returns before anything changes, so the previous enable state and model
        // stay in place.
        if(dependentInfo == null) return;
        mDependentInfo = dependentInfo;
        super.setEnable(dependentInfo.isMenuLinerFreeLabel());
        if(!super.isEnable()) return;

        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
        ModelCheckL90 modelcheck = new ModelCheckL90();
        // A supported printer gets model 92 or 93 from the firmware checks, or keeps its earlier
        // model if neither check matches; an unsupported printer gets 100. Each call on a model-93
        // printer appends another label-control entry.
        if (modelcheck.isSupportPrinter(printerInfo)){
            if(modelcheck.isAppalachian2(printerInfo.firmWareVersion())) {
                mSettingsData.model(92);
            }
            else if (modelcheck.isAppalachian3(printerInfo.firmWareVersion())) {
                mSettingsData.model(93);
                SettingsDataLabelControl label = new SettingsDataLabelControl();
                label.media("LinerFreeLabel");
                mSettingsData.labelControls().add(label);
            }
        } else {
            mSettingsData.model(100);
        }
    }
    public boolean isChange(){
        boolean ret = false;
        return ret;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> command) { return 0; }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        int result;
        // Stored JSON takes priority. The JSON path skips the isEnable check and fills only the
        // keys the converter handles, not the memory switch fields.
        JSONData jsonData = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore().getJsonData();
        if (jsonData != null){
            result = this.getSettingData(jsonData);
        }
        else {
            result = this.getSettingData();
        }
        return result;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
        return 0;
    }

    @Override
    public void updateJSONSettingData(JSONObject json) {
        // Wraps the given object in a JSONData and lets the converter write the settings through
        // it.
        JsonConverterLinerFreeLabel converter = new JsonConverterLinerFreeLabel();
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(json);
        converter.SettingsDataToJson(mSettingsData, jsonData);
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }
}
