/*
 * Lets the user edit two LED settings, the flashing state while online and the flashing duration
 * at print end, through two spinners. onCreate fetches the shared printer setting store, copies
 * the stored "FlashingLED" data into a working object, then builds the spinners, which take their
 * first selection from that copy and write each new selection back to it. Helper methods translate
 * between spinner labels, positions and stored strings in both directions. On back, the copy is
 * compared with the stored data, and only if they differ is it put into the batch-save map and the
 * store's changed flag set before the screen closes.
 */
package com.epson.tmutility.printersettings.flashingled;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.flashingled.FlashingLEDData;
import com.epson.tmutility.library.json.setting.JSONKeyLed;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FlashingLEDActivity
 *
 */
public class FlashingLEDActivity extends BasePrinterSettingActivity {

    /**
     * The Printer setting store.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    /**
     * The FlashingLED data.
     */
    private FlashingLEDData mData;
    /**
     * The FlashingLED master data.
     */
    private FlashingLEDData mMasterData;

    /**
     * The spinner Flashing Online.
     */
    private Spinner mSpnFlashingOnline = null;

    /**
     * The Spinner Flashing Duration
     */
    private Spinner mSpnFlashingDuration = null;

    /**
     * Returns right after the base setup on a system restart, so in that case no data is loaded
     * and no back callback is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_utility_flashing_led);

        // Do nothing if the screen is restarted by the system
        if(isRestartScreen){
            return;
        }
        mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

        // initData must run before initializeControl, because both spinners read their first
        // selection from mData.
        initData();

        initializeControl();

        // Back event
        OnBackPressedCallback callback = new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                onBackEvent();
            }
        };
        // The callback sends the back action to onBackEvent, so edits are compared and stored
        // before the screen closes.
        this.getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * back event
     */
    public void onBackEvent()
    {
        // compareData runs before finish so that edits held in mData reach the store before the
        // activity ends.
        compareData();
        finish();
    }

    /**
     * initializeControl
     */
    private void initializeControl() {

        initializeFlashingOnline();

        initializePrintEnd();

    }

    /**
     * initializeFlashingOnline
     */
    private void initializeFlashingOnline() {
        // The order of this list fixes the spinner positions: 0 is lighting off and 1 is lighting,
        // and onItemSelected passes that position straight to convert.
        final List<String> itemList =
                new ArrayList<>(Arrays.asList(getString(R.string.FlashingLED_Item_LightingOff), getString(R.string.FlashingLED_Item_Lighting)));

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpnFlashingOnline = findViewById(R.id.spinner_FlashingOnline);

        mSpnFlashingOnline.setAdapter(adapter);

        // The stored value becomes a label and then the label's index in the list, e.g. Enable
        // gives the Lighting label at index 1.
        mSpnFlashingOnline.setSelection(itemList.indexOf(getLabelOnline(mData.online())));

        mSpnFlashingOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                mData.online(JSONKeyLed.Info.Online.convert(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initializePrintEnd() {
        final List<String> itemList =
                getItemLabelPrintEnd();

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpnFlashingDuration = findViewById(R.id.spinner_FlashingDuration);

        mSpnFlashingDuration.setAdapter(adapter);

        // Uses the same lookup as the online spinner, e.g. a stored 7sec gives the 7s label, which
        // sits at index 3.
        mSpnFlashingDuration.setSelection(itemList.indexOf(getLabelPrintEnd(mData.printEnd())));

        mSpnFlashingDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position is first turned into a number of seconds, e.g. position 3 gives 7
                // and position 0 gives 0, and only that number is passed to convert.
                mData.printEnd(JSONKeyLed.Info.PrintEnd.convert(getPrintEndJsonVal(pos)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * init data
     */
    private void initData() {

        // The code assumes the FlashingLED entry exists in the batch-save map and holds
        // FlashingLEDData, since the lookup is dereferenced and cast without a check.
        mMasterData = (FlashingLEDData)mPrinterSettingStore.getBatchSaveDataMap().get("FlashingLED").getDataClass();

        // Edits go to a duplicate, so mMasterData keeps the last stored values and can be compared
        // against when back is pressed.
        mData = FlashingLEDData.duplicate(mMasterData);

    }

    /**
     * get item labels PrintEnd
     *
     * @return List<String>
     */
    private List<String> getItemLabelPrintEnd() {
        // Index 0 is lighting off and indexes 1 to 11 are 5s to 15s in one-second steps;
        // getPrintEndJsonVal depends on this exact order.
        List<String> list = new ArrayList<>();

        list.add(getString(R.string.FlashingLED_Item_LightingOff));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_5s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_6s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_7s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_8s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_9s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_10s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_11s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_12s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_13s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_14s));
        list.add(getString(R.string.FlashingLED_Item_PrintEnd_15s));

        return list;
    }

    /**
     * get item online label
     *
     * @param key Online value
     * @return item online label
     */
    private String getLabelOnline(String key) {
        String label;

        // Only the exact string Enable maps to the Lighting label; any other value is shown as
        // lighting off.
        if (key.equals("Enable")) {
            label = getString(R.string.FlashingLED_Item_Lighting);
        } else {
            label = getString(R.string.FlashingLED_Item_LightingOff);
        }

        return label;
    }

    /**
     * get item printEnd label
     *
     * @param key printEnd value
     * @return item printEnd label
     */
    private String getLabelPrintEnd(String key) {
        String label;

        // Stored strings run from Disable through 5sec to 15sec; any other string gives an empty
        // label, which is not one of the list items.
        switch (key) {
            case "Disable":
                label = getString(R.string.FlashingLED_Item_LightingOff);
                break;
            case "5sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_5s);
                break;
            case "6sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_6s);
                break;
            case "7sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_7s);
                break;
            case "8sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_8s);
                break;
            case "9sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_9s);
                break;
            case "10sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_10s);
                break;
            case "11sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_11s);
                break;
            case "12sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_12s);
                break;
            case "13sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_13s);
                break;
            case "14sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_14s);
                break;
            case "15sec":
                label = getString(R.string.FlashingLED_Item_PrintEnd_15s);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    /**
     * compareData
     */
    private void compareData()
    {
        // When the user changed nothing, or set the same values back, nothing is written and the
        // changed flag is left as it was.
        if(!mData.isEqual(mMasterData)) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * update master data
     */
    private void updateMasterData()
    {
        // Hands the working copy to the FlashingLED entry of the batch-save map in place of the
        // data read in initData.
        mPrinterSettingStore.getBatchSaveDataMap().get("FlashingLED").setDataClass(mData);
    }

    /**
     * getPrintEndJsonVal
     *
     * @param position  position
     * @return  JsonVal
     */
    private int getPrintEndJsonVal(int position) {

        // Position 0, lighting off, and any position outside 1 to 11 fall through to 0.
        int val = 0;

        // Each position n from 1 to 11 maps to n + 4 seconds, e.g. position 11 gives 15.
        switch (position) {

            case 1:
                val = 5;
                break;
            case 2:
                val = 6;
                break;

            case 3:
                val = 7;
                break;

            case 4:
                val = 8;
                break;

            case 5:
                val = 9;
                break;

            case 6:
                val = 10;
                break;

            case 7:
                val = 11;
                break;

            case 8:
                val = 12;
                break;

            case 9:
                val = 13;
                break;

            case 10:
                val = 14;
                break;

            case 11:
                val = 15;
                break;

            default:
                break;
        }

        return val;
    }

}
