/*
 * Shows a printer settings screen built from two setting sets held in the shared
 * PrinterSettingStore: the customize values and the printer-control (memory switch) values. It
 * builds one spinner or edit field for each supported item and hides the label and control of each
 * item whose SettinItem is not enabled. Spinner listeners write the chosen value back into the
 * matching SettinItem, either the ListItem's printer setting value or, for memory switch rows, the
 * raw list position. The save button and the Yes answer of the back-press dialog both start
 * PrintingControlTask, which builds command bytes from both sets and sends them between a mode-in
 * and a mode-out command. The manual resize field turns the save button on or off through its
 * input watcher, and a back press compares both sets to decide whether to close at once or ask
 * first.
 */
package com.epson.tmutility.unifiedutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.util.CustomAdapter;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomValueSettingEngine;
import com.epson.tmutility.util.CustomizeValueSettingData;
import com.epson.tmutility.util.ListItem;
import com.epson.tmutility.util.PrinterControllSettingData;
import com.epson.tmutility.util.PrinterInfomationData;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

/**
 * Serves as the click listener of the save button and as the shared OnItemSelectedListener for
 * spinners filled by createSpinnerMenu that keep that listener. Most other spinners get anonymous
 * listeners, so a row's behaviour depends on which listener was set on it last.
 */
public class PrintingControlActivity extends BaseActivity implements OnClickListener, OnItemSelectedListener {

    /**
     * Compared with mPrinterName in createMemorySwitch. On a match, several memory switch rows get
     * a new title and a fixed two-entry list in place of their usual string array, while the value
     * still goes into the same SettinItem.
     */
    private static final String PRINTER_NAME_U220       = "TM-U220";
    /**
     * Compared with mDeviceID in onCreate. A match hides the paper width row even when its
     * SettinItem reports that it is enabled.
     */
    private static final int    DEVICEID_T20II          = 99;

    /**
     * Copied from the store's PrinterInfomationData in onCreate. It selects the model-specific
     * column mode lists and memory switch relabels, and it is passed to every label lookup in
     * createSpinnerMenu.
     */
    private String                      mPrinterName;
    /**
     * Besides DEVICEID_T20II, createMemorySwitch compares this against 105 to swap the list and
     * title of the error signal output row.
     */
    private int                         mDeviceID;
    /**
     * Customize-value set. It supplies the SettinItems for the onCreate rows and for the graphic,
     * black mark, language and LED menus, converts the manual resize text, and is read again by
     * the task when it builds and sends the commands.
     */
    private CustomizeValueSettingData   mCustomizeValueSettingData;
    /**
     * Printer-control set, fetched in createMemorySwitch. It is assigned before that method's
     * early return, so onBackPressed, showDialog and the task can still call it when the whole
     * section is hidden.
     */
    private PrinterControllSettingData  mPrinterControllSettingData;
    /**
     * Each SettinItem in this group is fetched from mCustomizeValueSettingData in onCreate and
     * then updated by the listener that belongs to its spinner.
     */
    private SettinItem                  mPaperWidth;
    private SettinItem                  mCulumnModeValue;
    private SettinItem                  mPrintDensity;
    private SettinItem                  mMultiStepDensityValue;
    private SettinItem                  mPrintSpeed;
    private SettinItem                  mPowerUnitCapaValue;
    private SettinItem                  mAutoPowerOff;
    private SettinItem                  mBatteryChargeMode;
    private SettinItem                  mBatteryMovementMode;
    private SettinItem                  mOfflineExecute;

    // MemorySwitch
    private SettinItem mBuffCapacity;
    /**
     * Together with mBuffCapacity, these items stay null when the printer-control set is disabled,
     * because createMemorySwitch returns before it fetches any of them.
     */
    private SettinItem mBusyCondition;
    private SettinItem mDataProcError;
    private SettinItem mAutoLineFeed;
    private SettinItem mChineseCharaCode;
    private SettinItem mSetUsbPowerSave;
    private SettinItem mSetBusyStatus;
    private SettinItem mPaperendSensor;
    private SettinItem mSetErrorSignal;
    private SettinItem mNearendSensor;
    private SettinItem mSetNotification;
    private SettinItem mSetBuzzerBattery;
    private SettinItem mPaperEndStatus;
    private SettinItem mSetBuzzerPaperEnd;
    private SettinItem mSetBuzzerError;
    private SettinItem mOutputErrorSignal;
    private SettinItem mSpecificStatetPaperPosition;
    private SettinItem mSelectSpecificStatetPaperPosition;

    // GraphicDataResize
    private SettinItem mGDResize = null;
    /**
     * Resize mode, algorithm and manual percentage. The manual field is editable only while the
     * resize mode holds value 2.
     */
    private Spinner mGDResize_spinner = null;
    private SettinItem mGDAlgorithm = null;
    private Spinner mGDAlgorithm_spinner = null;
    private SettinItem mGDManualResize = null;
    private EditText mEdtGDManualResize = null;
    /**
     * Result of the last manual resize validation. It starts false, and enableManualResizeMenu
     * passes it to the save button while the manual resize mode is chosen.
     */
    private boolean mEnableGDManualResize = false;

    // Black Mark Recept
    private SettinItem mGDBMReceiptCoverClose = null;
    /**
     * When the cover-close item is unsupported, both this row and the feed switch row are hidden.
     */
    private Spinner mGDBMReceiptCoverClose_spinner = null;
    private SettinItem mGDBMReceiptFeedSW = null;
    private Spinner mGDBMReceiptFeedSW_spinner = null;

    // Save Button
    private Button mSaveButton = null;

    // Power LED
    private SettinItem mPowerLED = null;
    private Spinner mPowerLED_spinner = null;

    // Multiple Language
    private SettinItem mMultipleLanguage = null;
    private Spinner mMultipleLanguage_spinner = null;

    // Spinner
    private Spinner     mPaperWidth_spinner;
    /**
     * Every one of these spinners except column mode is filled by createSpinnerMenu when its item
     * is supported, so its selections go to this activity's onItemSelected. The misspelled column
     * mode field name is the one used throughout.
     */
    private Spinner     mCulumnModeValue_spineer;
    private Spinner     mPrintDensity_spinner;
    private Spinner     mMultiStepDensityValue_spinner;
    private Spinner     mPrintSpeed_spinner;
    private Spinner     mPowerUnitCapaValue_spinner;
    private Spinner     mAutoPowerOff_spinner;
    private Spinner     mBatteryChargeMode_spinner;
    private Spinner     mBatteryMovementMode_spinner;
    private Spinner     mOfflineExecute_spinner;

    /**
     * Taken from TMUtilityApplication in onCreate. It is the source of the printer info and of
     * both setting sets.
     */
    private PrinterSettingStore mPrinterSettingStore;

    /**
     * Reads the printer info and the customize set, builds the rows in a fixed order, then adds
     * the custom menus and lastly the memory switch section. Each row either hides its label and
     * spinner or fills and selects the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every row below is looked up by id in this layout, so the layout has to be set before
        // any findViewById call.
        setContentView(R.layout.activity_utility_printing_control);
        TMUtilityApplication app = (TMUtilityApplication)getApplication();
        mPrinterSettingStore = app.getPrinterSettingStore();

        // Device id and printer name are read once here. Paper width hiding, the column mode
        // lists, the memory switch relabels and the spinner labels all branch on these two values.
        PrinterInfomationData info = mPrinterSettingStore.getPrinterInfomationData();
        mDeviceID = info.getmDeviceID();
        mPrinterName = info.getWszPrinterName();
        mCustomizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();

        // Paper Width
        mPaperWidth = mCustomizeValueSettingData.getnPaperWidth();
        mPaperWidth_spinner = (Spinner)findViewById(R.id.printingControl_spinner_paperWidth);
        // The row is hidden either when the item is unsupported or on the DEVICEID_T20II device,
        // whatever the item itself reports.
        if (!mPaperWidth.isEnable() || (mDeviceID == DEVICEID_T20II)) {
            // 非対応項目の場合、非表示にする
            TextView paperWidth_text = (TextView)findViewById(R.id.printingControl_text_paperWidth);
            paperWidth_text.setVisibility(View.GONE);
            mPaperWidth_spinner.setVisibility(View.GONE);
        } else {
            // The third argument goes to getCustomizeValueSettingDataString as the label selector
            // for this item. Each row passes its own number.
            createSpinnerMenu(mPaperWidth, mPaperWidth_spinner, 1);
        }

        // Column Mode Value
        mCulumnModeValue = mCustomizeValueSettingData.getnCulumnModeValue();
        mCulumnModeValue_spineer = (Spinner)findViewById(R.id.printingControl_spinner_culumnModeValue);
        // Column mode is filled by hand instead of through createSpinnerMenu because its entries
        // depend on the printer name and, for one name, on the paper width as well.
        if (!mCulumnModeValue.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView culumnModeValue_text = (TextView)findViewById(R.id.printingControl_text_culumnModeValue);
            culumnModeValue_text.setVisibility(View.GONE);
            mCulumnModeValue_spineer.setVisibility(View.GONE);
        } else {
            // Only the two printer names checked below add entries. For any other name the adapter
            // stays empty and no selection is set.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCulumnModeValue_spineer.setAdapter(adapter);

            // The four entries combine paper width with column count, so the starting entry is
            // derived from two stored values rather than one.
            if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20II))) {
                // 58mm_42col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
                // 58mm_48col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_48col));
                // 80mm_48col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                // 80mm_42col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));

                // Start position traced: paper width 2 with column value 1 gives 0; paper width 2
                // with any other column value gives 1; any other width with column value 0 gives
                // 2, and otherwise 3.
                if (mPaperWidth.getUserSelectedPrinterInfo() == 2) {
                    if (mCulumnModeValue.getUserSelectedPrinterInfo() == 1) {
                        mCulumnModeValue_spineer.setSelection(0);
                    } else {
                        mCulumnModeValue_spineer.setSelection(1);
                    }
                } else {
                    if (mCulumnModeValue.getUserSelectedPrinterInfo() == 0) {
                        mCulumnModeValue_spineer.setSelection(2);
                    } else {
                        mCulumnModeValue_spineer.setSelection(3);
                    }
                }

            } else if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_P80))) {
                // 80mm_48col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                // 80mm_42col
                adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                // For this name the stored column value is used directly as the position, so a
                // stored 1 selects the second entry.
                mCulumnModeValue_spineer.setSelection(mCulumnModeValue.getUserSelectedPrinterInfo());
            }
            // This spinner keeps its own listener, and the activity's onItemSelected has no branch
            // for it.
            mCulumnModeValue_spineer.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<ListItem> arrayList = mCulumnModeValue.getListItemList();
                    // The adapter position is used as an index into the item's ListItem list. Both
                    // lists must therefore have the same length and order, or get throws or picks
                    // a different value.
                    ListItem item = arrayList.get(position);
                    if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20II))) {
                        // Choosing an entry also rewrites paper width: positions 0 and 1 set it to
                        // 2, positions 2 and 3 set it to 6. This matches the way the start
                        // position was derived above.
                        if (position == 0 || position == 1) {
                            mPaperWidth.setUserSelectedPrinterInfo(2);
                        } else {
                            mPaperWidth.setUserSelectedPrinterInfo(6);
                        }
                    }
                    // The column value stored is the ListItem's printer setting value, not the
                    // position.
                    mCulumnModeValue.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }

        // Print Density
        mPrintDensity = mCustomizeValueSettingData.getnPrintDensity();
        mPrintDensity_spinner = (Spinner)findViewById(R.id.printingControl_spinner_printDensity);
        if (!mPrintDensity.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView printDensity_text = (TextView)findViewById(R.id.printingControl_text_printDensity);
            printDensity_text.setVisibility(View.GONE);
            mPrintDensity_spinner.setVisibility(View.GONE);
        } else {
            // The spinners from here down follow the same pattern: unsupported rows are hidden,
            // and supported ones are filled by createSpinnerMenu with the activity as their
            // listener.
            createSpinnerMenu(mPrintDensity, mPrintDensity_spinner, 3);
        }

        // Multi-Step print density
        mMultiStepDensityValue = mCustomizeValueSettingData.getnMultiStepDensityValue();
        mMultiStepDensityValue_spinner = (Spinner)findViewById(R.id.printingControl_spinner_multiStepDensityValue);
        if (!mMultiStepDensityValue.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView multiStepDensityValue_text = (TextView)findViewById(R.id.printingControl_text_multiStepDensityValue);
            multiStepDensityValue_text.setVisibility(View.GONE);
            mMultiStepDensityValue_spinner.setVisibility(View.GONE);
        } else {
            // The multi-step density row is checked on its own, so it can be shown even when the
            // print density row above is hidden.
            createSpinnerMenu(mMultiStepDensityValue, mMultiStepDensityValue_spinner, 5);
        }

        // Print Speed
        mPrintSpeed = mCustomizeValueSettingData.getnPrintSpeed();
        mPrintSpeed_spinner = (Spinner)findViewById(R.id.printingControl_spinner_printSpeed);
        if (!mPrintSpeed.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView printSpeed_text = (TextView)findViewById(R.id.printingControl_text_printSpeed);
            printSpeed_text.setVisibility(View.GONE);
            mPrintSpeed_spinner.setVisibility(View.GONE);
        } else {
            createSpinnerMenu(mPrintSpeed, mPrintSpeed_spinner, 4);
        }

        // Power Unit Capa Value
        mPowerUnitCapaValue = mCustomizeValueSettingData.getnPowerUnitCapaValue();
        mPowerUnitCapaValue_spinner = (Spinner)findViewById(R.id.printingControl_spinner_powerUnitCapaValue);
        if (!mPowerUnitCapaValue.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView powerUnitCapaValue_text = (TextView)findViewById(R.id.printingControl_text_powerUnitCapaValue);
            powerUnitCapaValue_text.setVisibility(View.GONE);
            mPowerUnitCapaValue_spinner.setVisibility(View.GONE);
        } else {
            createSpinnerMenu(mPowerUnitCapaValue, mPowerUnitCapaValue_spinner, 6);
        }

        // Auto Power Off
        mAutoPowerOff = mCustomizeValueSettingData.getnAutoPowerOff();
        mAutoPowerOff_spinner = (Spinner)findViewById(R.id.printingControl_spinner_autoPowerOff);
        if (!mAutoPowerOff.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView autoPowerOff_text = (TextView)findViewById(R.id.printingControl_text_autoPowerOff);
            autoPowerOff_text.setVisibility(View.GONE);
            mAutoPowerOff_spinner.setVisibility(View.GONE);
        } else {
            // The label selectors passed to createSpinnerMenu do not follow the order of the rows;
            // each number belongs to its item, not to a position on screen.
            createSpinnerMenu(mAutoPowerOff, mAutoPowerOff_spinner, 8);
        }

        // Battery Charge Mode
        mBatteryChargeMode = mCustomizeValueSettingData.getnBatteryChargeMode();
        mBatteryChargeMode_spinner = (Spinner)findViewById(R.id.printingControl_spinner_batteryChargeMode);
        if (!mBatteryChargeMode.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView batteryChargeMode_text = (TextView)findViewById(R.id.printingControl_text_batteryChargeMode);
            batteryChargeMode_text.setVisibility(View.GONE);
            mBatteryChargeMode_spinner.setVisibility(View.GONE);
        } else {
            createSpinnerMenu(mBatteryChargeMode, mBatteryChargeMode_spinner, 9);
        }

        // Battery Movement Mode
        mBatteryMovementMode = mCustomizeValueSettingData.getnBatteryMovementMode();
        mBatteryMovementMode_spinner = (Spinner)findViewById(R.id.printingControl_spinner_batteryMovementMode);
        if (!mBatteryMovementMode.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView batteryMovementMode_text = (TextView)findViewById(R.id.printingControl_text_batteryMovementMode);
            batteryMovementMode_text.setVisibility(View.GONE);
            mBatteryMovementMode_spinner.setVisibility(View.GONE);
        } else {
            createSpinnerMenu(mBatteryMovementMode, mBatteryMovementMode_spinner, 10);
        }

        // Offline Execute
        mOfflineExecute = mCustomizeValueSettingData.getnOfflineExecute();
        mOfflineExecute_spinner = (Spinner)findViewById(R.id.printingControl_spinner_offlineExecute);
        if (!mOfflineExecute.isEnable()) {
            // 非対応項目の場合、非表示にする
            TextView offlineExecute_text = (TextView)findViewById(R.id.printingControl_text_offlineExecute);
            offlineExecute_text.setVisibility(View.GONE);
            mOfflineExecute_spinner.setVisibility(View.GONE);
        } else {
            // This is the last row that the activity's onItemSelected handles. The menus after the
            // save button replace that listener with their own.
            createSpinnerMenu(mOfflineExecute, mOfflineExecute_spinner, 7);
        }

        // Save Button
        mSaveButton = (Button)findViewById(R.id.printingControl_button_save);
        mSaveButton.setOnClickListener(this);

        // Each helper fetches its own items from mCustomizeValueSettingData. After
        // createSpinnerMenu runs, each replaces the activity listener with an anonymous one.
        createGraphicDataResizeMenu();   // Create  Graphic Data Resize Menu
        createBlackMarkReciptSettingMenu();  // Create Black Mark Recept Setting Menu
        createMultipleLanguageSettingMenu();     // Multiple Language
        createPowerLEDSettingMenu();

        // Built last, so its early return, taken when the printer-control set is disabled, cannot
        // skip any of the customize-value rows above.
        createMemorySwitch();
    }

    /**
     * Builds the memory switch rows from the printer-control set. Unlike the createSpinnerMenu
     * rows, these spinners show string arrays or fixed labels and store the selected position
     * itself as the setting value, so the order of each array defines the stored numbers.
     */
    private void createMemorySwitch() {
        mPrinterControllSettingData = mPrinterSettingStore.getPrinterControllSettingData();
        if (!mPrinterControllSettingData.isEnable()) {
            // Hides the whole memory switch section at once. No item, spinner or listener is set
            // up for it.
            findViewById(R.id.printingControl_linearLayout_memorySwitch).setVisibility(View.GONE);
            return;
        }

        // Receive Buffer Capacity
        mBuffCapacity = mPrinterControllSettingData.getfBuffCapacity();
        if (mBuffCapacity.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_receive_buffer_capacity);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            // CustomAdapter builds the adapter from the string array. The selection then comes
            // straight from the stored value: a stored 2 selects the third array entry.
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_receive_buffer_capacity)));
            spinner.setSelection(mBuffCapacity.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the position as it is; memory switch rows do no ListItem lookup.
                    mBuffCapacity.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_receive_buffer_capacity);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_receive_buffer_capacity);
            // An unsupported row hides its label and spinner and gets no listener.
            setVisibility(text, spinner);
        }

        // Handshaking
        mBusyCondition = mPrinterControllSettingData.getfBusyCondition();
        if (mBusyCondition.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_handshaking);
            // Handshaking uses a plain ArrayAdapter with its own drop-down layout instead of
            // CustomAdapter. The stored value is still the position.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    R.layout.utility_custom_spinner_item,
                    getResources().getStringArray(R.array.printingControl_handshaking));
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // As in the other memory switch rows, the stored value is used as the index, so it has
            // to fall within the array.
            spinner.setSelection(mBusyCondition.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mBusyCondition.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_handshaking);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_handshaking);
            setVisibility(text, spinner);
        }

        // Reception Error
        mDataProcError = mPrinterControllSettingData.getfDataProcError();
        if (mDataProcError.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_reception_error);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_reception_error)));
            spinner.setSelection(mDataProcError.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mDataProcError.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_reception_error);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_reception_error);
            setVisibility(text, spinner);
        }

        // Auto Line Feed
        mAutoLineFeed = mPrinterControllSettingData.getfAutoLineFeed();
        if (mAutoLineFeed.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_line_feed);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_auto_line_feed)));
            spinner.setSelection(mAutoLineFeed.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mAutoLineFeed.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_auto_line_feed);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_line_feed);
            setVisibility(text, spinner);
        }

        // Simplified Chinese Chara Code
        mChineseCharaCode = mPrinterControllSettingData.getfChineseCharaCode();
        if (mChineseCharaCode.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_character_code_simplified_chinese);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_power_simplified_chinese_characters)));
            spinner.setSelection(mChineseCharaCode.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mChineseCharaCode.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_character_code_simplified_chinese);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_character_code_simplified_chinese);
            setVisibility(text, spinner);
        }

        // Set USB Power Save
        mSetUsbPowerSave = mPrinterControllSettingData.getfSetUsbPowerSave();
        if (mSetUsbPowerSave.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_power_saving_usb);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_power_saving_usb)));
            spinner.setSelection(mSetUsbPowerSave.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetUsbPowerSave.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_power_saving_usb);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_power_saving_usb);
            setVisibility(text, spinner);
        }

        // Set Busy Status
        mSetBusyStatus = mPrinterControllSettingData.getfSetBusyStatus();
        if (mSetBusyStatus.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_cancel_receive_buffer_busy);
            // Like handshaking, this row and the paper sensors row below use a plain ArrayAdapter.
            // The other rows use CustomAdapter.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    R.layout.utility_custom_spinner_item,
                    getResources().getStringArray(R.array.printingControl_cancel_receive_buffer_busy));
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(mSetBusyStatus.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetBusyStatus.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_cancel_receive_buffer_busy);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_cancel_receive_buffer_busy);
            setVisibility(text, spinner);
        }

        // Paper Sensors
        mPaperendSensor = mPrinterControllSettingData.getfPaperendSensor();
        if (mPaperendSensor.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_sensors);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    R.layout.utility_custom_spinner_item,
                    getResources().getStringArray(R.array.printingControl_paper_sensors));
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(mPaperendSensor.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mPaperendSensor.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_paper_sensors);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_sensors);
            setVisibility(text, spinner);
        }

        // Set Error Signal
        mSetErrorSignal = mPrinterControllSettingData.getfSetErrorSignal();
        if (mSetErrorSignal.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_setting);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_error_signal_setting)));
            spinner.setSelection(mSetErrorSignal.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetErrorSignal.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_error_signal_setting);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_setting);
            setVisibility(text, spinner);
        }

        // Near End Sensor
        mNearendSensor = mPrinterControllSettingData.getfNearendSensor();
        if (mNearendSensor.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_near_end_sensor);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_paper_near_end_sensor)));
            spinner.setSelection(mNearendSensor.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mNearendSensor.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_paper_near_end_sensor);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_near_end_sensor);
            setVisibility(text, spinner);
        }

        // Set Notification
        mSetNotification = mPrinterControllSettingData.getfSetNotification();
        if (mSetNotification.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_status_notification);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_auto_status_notification)));
            spinner.setSelection(mSetNotification.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetNotification.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_auto_status_notification);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_status_notification);
            setVisibility(text, spinner);
        }

        // Set Buzzer(Battery)
        mSetBuzzerBattery = mPrinterControllSettingData.getfSetBuzzerBattery();
        if (mSetBuzzerBattery.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_low_battery_warning_sounds);
            // For PRINTER_NAME_U220 this row shows another setting. The title text is replaced and
            // two fixed entries are added, Disable at position 0 and Enable at position 1, and the
            // choice is still stored in mSetBuzzerBattery.
            if (mPrinterName.equals(PRINTER_NAME_U220) == true) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_low_battery_warning_sounds);
                text.setText(getString(R.string.PC_ChineseCharacterPrinting));
                adapter.add(getString(R.string.PC_ChineseCharacterPrinting_Disable));
                adapter.add(getString(R.string.PC_ChineseCharacterPrinting_Enable));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_low_battery_warning_sounds)));
            }
            // Both branches share the selection and the listener, so in either list the stored
            // value is the entry index.
            spinner.setSelection(mSetBuzzerBattery.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetBuzzerBattery.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_low_battery_warning_sounds);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_low_battery_warning_sounds);
            setVisibility(text, spinner);
        }

        // Paper End Status
        mPaperEndStatus = mPrinterControllSettingData.getfPaperEndStatus();
        if (mPaperEndStatus.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_warning_sound_for_host_disconnected);
            // The same reuse applies for PRINTER_NAME_U220: a new title, Disable at position 0 and
            // Enable at position 1, stored in mPaperEndStatus.
            if (mPrinterName.equals(PRINTER_NAME_U220) == true) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_warning_sound_for_host_disconnected);
                text.setText(getString(R.string.PC_StatusWhenNoPaperIsDetected));
                // Disable
                adapter.add(getString(R.string.PC_StatusWhenNoPaperIsDetected_Disable));
                // Enable
                adapter.add(getString(R.string.PC_StatusWhenNoPaperIsDetected_Enable));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_warning_sound_for_host_disconnected)));
            }
            spinner.setSelection(mPaperEndStatus.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mPaperEndStatus.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_warning_sound_for_host_disconnected);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_warning_sound_for_host_disconnected);
            setVisibility(text, spinner);
        }

        // Set Buzzer(Paper End)
        mSetBuzzerPaperEnd = mPrinterControllSettingData.getfSetBuzzerPaperEnd();
        if (mSetBuzzerPaperEnd.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_roll_paper_end_warning_sounds);
            CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_roll_paper_end_warning_sounds)));
            spinner.setSelection(mSetBuzzerPaperEnd.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetBuzzerPaperEnd.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_roll_paper_end_warning_sounds);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_roll_paper_end_warning_sounds);
            setVisibility(text, spinner);
        }

        // Set Buzzer(Error)
        mSetBuzzerError = mPrinterControllSettingData.getfSetBuzzerError();
        if (mSetBuzzerError.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_occurrence_warning_sounds);
            // For PRINTER_NAME_U220 the out-of-paper entry is position 0 and the cover-open entry
            // is position 1. The index is stored in mSetBuzzerError.
            if (mPrinterName.equals(PRINTER_NAME_U220) == true) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_error_occurrence_warning_sounds);
                text.setText(getString(R.string.PC_Cover_Open_Status));
                adapter.add(getString(R.string.PC_Cover_Open_Status_Out_Of_Paper));
                adapter.add(getString(R.string.PC_Cover_Open_Status_Cover_Open));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_error_occurrence_warning_sounds)));
            }
            spinner.setSelection(mSetBuzzerError.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSetBuzzerError.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_error_occurrence_warning_sounds);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_occurrence_warning_sounds);
            setVisibility(text, spinner);
        }

        // Error Signal Output
        mOutputErrorSignal = mPrinterControllSettingData.getfOutputErrorSignal();
        if (mOutputErrorSignal.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_output);
            // Device id 105 gives this row a new title and two fixed entries. The chosen position
            // goes into mOutputErrorSignal, the same as for any other device.
            if (mDeviceID == 105) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_error_signal_output);
                text.setText(getString(R.string.PC_Paper_Position_After_Specific_Status));
                adapter.add(getString(R.string.PC_Paper_Position_After_Specific_Status_Not_Print_Starting_Pos));
                adapter.add(getString(R.string.PC_Paper_Position_After_Specific_Status_Print_Starting_Pos));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_error_signal_output)));
            }
            spinner.setSelection(mOutputErrorSignal.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mOutputErrorSignal.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_error_signal_output);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_output);
            setVisibility(text, spinner);
        }

        // Paper Position After Specific Status
        mSpecificStatetPaperPosition = mPrinterControllSettingData.getfSpecificStatetPaperPosition();
        if (mSpecificStatetPaperPosition.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_position_after_specific_status);
            // Here the two fixed entries come from an array passed to the constructor, with the
            // custom drop-down layout. The other PRINTER_NAME_U220 rows add entries one by one
            // with the platform layout instead.
            if (mPrinterName.equals(PRINTER_NAME_U220) == true) {
                String[] items = {
                    getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy_256_Byte),
                    getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy_138_Byte)
                };
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        this,
                        R.layout.utility_custom_spinner_item,
                        items);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_paper_position_after_specific_status);
                text.setText(getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_paper_position_after_specific_status)));
            }
            spinner.setSelection(mSpecificStatetPaperPosition.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSpecificStatetPaperPosition.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_paper_position_after_specific_status);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_position_after_specific_status);
            setVisibility(text, spinner);
        }

        // Paper Select Pos After Specified Status
        mSelectSpecificStatetPaperPosition = mPrinterControllSettingData.getfSelectSpecificStatetPaperPosition();
        if (mSelectSpecificStatetPaperPosition.isEnable()) {
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_select_position_after_specific_status);
            // The last PRINTER_NAME_U220 reuse: two fixed entries, with their positions 0 and 1
            // stored in mSelectSpecificStatetPaperPosition.
            if (mPrinterName.equals(PRINTER_NAME_U220) == true) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TextView  text = (TextView)findViewById(R.id.printingControl_text_paper_select_position_after_specific_status);
                text.setText(getString(R.string.PC_Cover_Open_During_Printing));
                adapter.add(getString(R.string.PC_Cover_Open_During_Printing_Auto_Recoverable_Erro));
                adapter.add(getString(R.string.PC_Cover_Open_During_Printing_Recoverable_Error));
                spinner.setAdapter(adapter);
            } else {
                CustomAdapter customadapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
                spinner.setAdapter(customadapter.createCustomAdapter(getResources().getStringArray(R.array.printingControl_paper_select_position_after_specific_status)));
            }
            spinner.setSelection(mSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo());
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        } else {
            TextView text = (TextView)findViewById(R.id.printingControl_text_paper_select_position_after_specific_status);
            Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_select_position_after_specific_status);
            setVisibility(text, spinner);
        }
    }

    // Create Graphic Data Resize Menu
    private void createGraphicDataResizeMenu() {
        // The views are looked up first because the hide branch below and initManualResizeEdit
        // both use mEdtGDManualResize.
        mGDResize_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDResize);
        mGDAlgorithm_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDAlgorithm);
        mEdtGDManualResize = (EditText)findViewById(R.id.printingControl_Edt_GDManual_Resize);
        mGDResize = mCustomizeValueSettingData.getGDResize();
        // When resize is unsupported, the manual field and the algorithm row are hidden with it,
        // whatever the algorithm item reports.
        if (mGDResize.isEnable()) {
            createSpinnerMenu(mGDResize, mGDResize_spinner, 11);
        } else {
            TextView graphicData_resize_text = (TextView)findViewById(R.id.printingControl_text_GDResize);
            setVisibility(graphicData_resize_text , mGDResize_spinner);
            setViewGoneManualResizeEdit();      // 入力エリアのGoneを設定

            TextView graphicData_algorithm_text = (TextView)findViewById(R.id.printingControl_text_GDAlgorithm);
            setVisibility(graphicData_algorithm_text, mGDAlgorithm_spinner);
        }

        // Attached even when the row is hidden. A selection stores the ListItem value and then
        // re-evaluates the manual field and the save button. This listener is the only caller of
        // enableManualResizeMenu.
        mGDResize_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mGDResize.getListItemList();
                ListItem item = arrayList.get(position);
                mGDResize.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
                enableManualResizeMenu();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // If resize was unsupported, the algorithm row may be hidden a second time here. Hiding it
        // twice changes nothing.
        mGDAlgorithm = mCustomizeValueSettingData.getGDAlgorithm();
        if (mGDAlgorithm.isEnable()) {
            createSpinnerMenu(mGDAlgorithm, mGDAlgorithm_spinner, 12);
        } else {
            TextView graphicData_algorithm_text = (TextView)findViewById(R.id.printingControl_text_GDAlgorithm);
            setVisibility(graphicData_algorithm_text, mGDAlgorithm_spinner);
        }

        // Replaces the activity listener that createSpinnerMenu installed, and stores the ListItem
        // value found at the chosen position.
        mGDAlgorithm_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mGDAlgorithm.getListItemList();
                ListItem item = arrayList.get(position);
                mGDAlgorithm.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Runs after both spinners are set up. It can hide the manual field again if that item is
        // unsupported.
        initManualResizeEdit();
    }

    // GD Manual Resizeの有効/無効切り替え
    private void enableManualResizeMenu() {
        // Only resize value 2 makes the manual field editable. Any other value greys out the field
        // and its labels.
        TextView graphicData_manual_resize_text = (TextView)findViewById(R.id.printingControl_text_GDManual_Resize);
        TextView printingControl_text_manual_percent = (TextView)findViewById(R.id.printingControl_text_manual_percent);
        // With value 2 chosen, the save button follows the last validation result, so an invalid
        // percentage keeps saving blocked. Any other value turns the button on whatever the field
        // holds.
        if (2 == mGDResize.getUserSelectedPrinterInfo()) {
            mEdtGDManualResize.setEnabled(true);
            // Restores black or red text from mEnableGDManualResize instead of always using black.
            setManualResizeTextColor();
            graphicData_manual_resize_text.setTextColor(Color.BLACK);
            printingControl_text_manual_percent.setTextColor(Color.BLACK);
            enableSaveButton(mEnableGDManualResize);
        } else {
            mEdtGDManualResize.setEnabled(false);
            mEdtGDManualResize.setTextColor(Color.GRAY);
            graphicData_manual_resize_text.setTextColor(Color.GRAY);
            printingControl_text_manual_percent.setTextColor(Color.GRAY);

            // GD Resizeが"Manual"以外の場合は常に有効にする
            enableSaveButton(true);
        }
    }

    // GD Manual Resize EditText入力チェック設定
    private void initManualResizeEdit() {
        // Fetched here and not in createGraphicDataResizeMenu, so mGDManualResize stays null until
        // this method runs.
        mGDManualResize = mCustomizeValueSettingData.getGDManualResize();

        // An unsupported item only hides the field; no watcher or filter is attached and
        // mEnableGDManualResize stays false.
        if (!mGDManualResize.isEnable())  {
            // 非対応項目
            setViewGoneManualResizeEdit();

        } else {
            // A one-entry filter array. setFilters below replaces any filters the EditText got
            // from the layout.
            InputFilter[] filters = new InputFilter[1];

            // InputWatcherにコールバック通知I/Fを設定
            PrintingControlInputWatcher textWatcher = new PrintingControlInputWatcher(new PrintingControlInputWatcher.ITextWatcherCallback() {
                @Override
                public void textChangeCallback(String resultString, int resultCode) {

                    // Valid text is converted with parseInputStringToResizeValue and stored at
                    // once. The item keeps the last valid value even after the field later holds
                    // invalid text.
                    if (resultCode == 0)
                    {
                        mEnableGDManualResize = true;
                        mEdtGDManualResize.setTextColor(Color.BLACK);
                        int iSetPrintValue = mCustomizeValueSettingData.parseInputStringToResizeValue(resultString);
                        mGDManualResize.setUserSelectedPrinterInfo(iSetPrintValue);
                    } else {
                        // Invalid text leaves the stored value as it was and only turns the field
                        // red.
                        mEnableGDManualResize = false;
                        mEdtGDManualResize.setTextColor(Color.RED);
                    }

                    // ResizeManual設定状態で有効/無効を切り替える
                    enableSaveButton(mEnableGDManualResize);
                }
            });

            // InputWatcherの検証フィルタを設定
            textWatcher.setFilter(1);

            // Filter設定とMax文字数設定
            PrintingControlInputFilter inputFilter = new PrintingControlInputFilter();
            // The filter's maximum length is taken from the watcher, so the two agree on how long
            // the input may be.
            inputFilter.setFilter(101);
            inputFilter.setTextLength(textWatcher.getMaxtLength());

            filters[0] = inputFilter;

            // Looked up again with the same id used in createGraphicDataResizeMenu.
            mEdtGDManualResize = (EditText)findViewById(R.id.printingControl_Edt_GDManual_Resize);
            mEdtGDManualResize.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the soft keyboard; gaining focus does nothing here.
                    InputMethodManager inputManager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!hasFocus) {
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            mEdtGDManualResize.setFilters(filters);
            // The watcher is registered before setText below, so setting the initial text also
            // notifies it.
            mEdtGDManualResize.addTextChangedListener(textWatcher);

            // 初期値設定
            String resultValue = mCustomizeValueSettingData.parseInputValueDecimalPointResizeString(mGDManualResize.getCurrentPrintrerInfo());
            mEdtGDManualResize.setText(resultValue);
        }
    }

    /**
     * Hides the manual resize label, the percent label and the field. mEdtGDManualResize must
     * already be set, and createGraphicDataResizeMenu assigns it before any call here.
     */
    private void setViewGoneManualResizeEdit() {
        TextView graphicData_manual_resize_text = (TextView)findViewById(R.id.printingControl_text_GDManual_Resize);
        graphicData_manual_resize_text.setVisibility(View.GONE);
        TextView printingControl_text_manual_percent = (TextView)findViewById(R.id.printingControl_text_manual_percent);
        printingControl_text_manual_percent.setVisibility(View.GONE);
        mEdtGDManualResize.setVisibility(View.GONE);
    }

    /**
     * Keeps the field colour in line with the last validation result when enableManualResizeMenu
     * enables the field again.
     */
    private void setManualResizeTextColor() {
        if (mEnableGDManualResize) {
            mEdtGDManualResize.setTextColor(Color.BLACK);
        } else {
            mEdtGDManualResize.setTextColor(Color.RED);
        }
    }

    // Black MarkReceipt
    private void createBlackMarkReciptSettingMenu() {
        // Both spinners are looked up first, because an unsupported cover-close item also hides
        // the feed switch row.
        mGDBMReceiptCoverClose_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDBMReceipt_Cover_Close);
        mGDBMReceiptFeedSW_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDBMReceipt_Feed_Switch);
        mGDBMReceiptCoverClose = mCustomizeValueSettingData.getGDBMReceiptCoverClose();
        if (mGDBMReceiptCoverClose.isEnable()) {
            createSpinnerMenu(mGDBMReceiptCoverClose, mGDBMReceiptCoverClose_spinner, 13);
        } else {
            TextView blackMark_receipt_coverClose_text = (TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Cover_Close);
            setVisibility(blackMark_receipt_coverClose_text, mGDBMReceiptCoverClose_spinner);
            TextView blackMark_receipt_feedswitch_text = (TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Feed_Switch);
            setVisibility(blackMark_receipt_feedswitch_text, mGDBMReceiptFeedSW_spinner);
        }

        // Replaces the activity listener that createSpinnerMenu installed, and stores the ListItem
        // value at the chosen position.
        mGDBMReceiptCoverClose_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mGDBMReceiptCoverClose.getListItemList();
                ListItem item = arrayList.get(position);
                mGDBMReceiptCoverClose.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mGDBMReceiptFeedSW = mCustomizeValueSettingData.getGDBMReceiptFeedSW();
        // The feed switch has its own check, so its row can be hidden even while cover close is
        // shown.
        if (mGDBMReceiptFeedSW.isEnable()) {
            createSpinnerMenu(mGDBMReceiptFeedSW, mGDBMReceiptFeedSW_spinner, 14);
        } else {
            TextView blackMark_receipt_feedswitch_text = (TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Feed_Switch);
            setVisibility(blackMark_receipt_feedswitch_text, mGDBMReceiptFeedSW_spinner);
        }

        mGDBMReceiptFeedSW_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mGDBMReceiptFeedSW.getListItemList();
                ListItem item = arrayList.get(position);
                mGDBMReceiptFeedSW.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    // Multiple Language
    private void createMultipleLanguageSettingMenu() {
        // Same pattern as the other custom menus: createSpinnerMenu fills and selects the spinner,
        // then the listener below takes over from the activity.
        mMultipleLanguage_spinner = (Spinner)findViewById(R.id.printingControl_spinner_Multiple_Language);
        mMultipleLanguage = mCustomizeValueSettingData.getMultipleLanguage();
        if (mMultipleLanguage.isEnable()) {
            createSpinnerMenu(mMultipleLanguage, mMultipleLanguage_spinner, 16);
        } else {
            TextView multipleLanguage_text = (TextView)findViewById(R.id.printingControl_text_Multiple_Language);
            setVisibility(multipleLanguage_text, mMultipleLanguage_spinner);
        }

        mMultipleLanguage_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mMultipleLanguage.getListItemList();
                ListItem item = arrayList.get(position);
                mMultipleLanguage.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    // Power LED Setting
    private void createPowerLEDSettingMenu() {
        // Follows the same fill, select and replace-listener steps as the multiple language menu.
        mPowerLED_spinner = (Spinner)findViewById(R.id.printingControl_spinner_Power_LED);
        mPowerLED = mCustomizeValueSettingData.getPowerLED();
        if (mPowerLED.isEnable()) {
            createSpinnerMenu(mPowerLED, mPowerLED_spinner, 15);
        } else {
            TextView PowerLED_text = (TextView)findViewById(R.id.printingControl_text_Power_LED);
            setVisibility(PowerLED_text, mPowerLED_spinner);
        }

        mPowerLED_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> arrayList = mPowerLED.getListItemList();
                ListItem item = arrayList.get(position);
                mPowerLED.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * The single place that switches the save button. onBackPressed reads its state to decide how
     * to treat the edits.
     */
    private void enableSaveButton(boolean enable) {
        mSaveButton.setEnabled(enable);
    }

    // 指定項目をGoneにする。
    private void setVisibility(TextView text, Spinner spinner) {
        // Shared by every hide branch. It only sets GONE and nothing makes these views visible
        // again.
        text.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
    }

    /**
     * Closes at once when nothing changed and asks first when something did. A disabled save
     * button is handled on its own path.
     */
    @Override
    public void onBackPressed() {

        // Save buttonがdisableの場合（初期設定を維持する）
        // →　設定値チェックなしで終了。
        if (!mSaveButton.isEnabled()) {
            // The save button is disabled only when the manual resize text failed validation. Both
            // sets then go through changeUserSelectedPrinterInfo, the same call the dialog's No
            // button makes, and finish is requested.
            mCustomizeValueSettingData.changeUserSelectedPrinterInfo();
            mPrinterControllSettingData.changeUserSelectedPrinterInfo();
            finish();
        }

        boolean bChange = false;
        // The printer-control set is checked only when the customize set reports no change. With
        // no change in either set, the screen closes without a dialog.
        bChange = mCustomizeValueSettingData.changeSettingData();
        if (bChange == false) {
            bChange = mPrinterControllSettingData.changeSettingData();
            if (bChange == false) {
                finish();
                return;
            }
        }

        // Reached when either set reports a change.
        showDialog();
    }

    /**
     * Asks whether to send the changes. Each button leads to a different end: send, discard and
     * close, or stay.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so back or a touch outside cannot close it; one of the three buttons
        // must be pressed.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        alertDialog.setPositiveButton(getString(R.string.CM_Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Yes starts the send task but does not finish the activity here.
                saveToPrinter();        // yes
            }
        });
        alertDialog.setNeutralButton(getString(R.string.CM_No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No passes both sets to changeUserSelectedPrinterInfo and then closes the screen.
                mCustomizeValueSettingData.changeUserSelectedPrinterInfo();
                mPrinterControllSettingData.changeUserSelectedPrinterInfo();
                finish();                   // No
            }
        });
        // Cancel only closes the dialog, and the screen stays open with its edits.
        alertDialog.setNegativeButton(getString(R.string.CM_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // The save button is the only view registered with this listener, so any other id falls
        // through.
        switch (view.getId()) {
            case R.id.printingControl_button_save:
                saveToPrinter();
                break;
        }
    }

    /**
     * Handles the spinners from onCreate that createSpinnerMenu filled. It finds the spinner by
     * comparing view ids in turn and stores the ListItem value at the chosen position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        int parent_id = parent.getId();
        // Hidden spinners still exist and keep their ids, so these comparisons work for them too.
        // Each branch can index the ListItem list with the adapter position because
        // createSpinnerMenu adds one entry for each ListItem, in order.
        if (mPaperWidth_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mPaperWidth.getListItemList();
            ListItem item = arrayList.get(position);
            mPaperWidth.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mPrintDensity_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mPrintDensity.getListItemList();
            ListItem item = arrayList.get(position);
            mPrintDensity.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mMultiStepDensityValue_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mMultiStepDensityValue.getListItemList();
            ListItem item = arrayList.get(position);
            mMultiStepDensityValue.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mPrintSpeed_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mPrintSpeed.getListItemList();
            ListItem item = arrayList.get(position);
            mPrintSpeed.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mPowerUnitCapaValue_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mPowerUnitCapaValue.getListItemList();
            ListItem item = arrayList.get(position);
            mPowerUnitCapaValue.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mAutoPowerOff_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mAutoPowerOff.getListItemList();
            ListItem item = arrayList.get(position);
            mAutoPowerOff.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mBatteryChargeMode_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mBatteryChargeMode.getListItemList();
            ListItem item = arrayList.get(position);
            mBatteryChargeMode.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mBatteryMovementMode_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mBatteryMovementMode.getListItemList();
            ListItem item = arrayList.get(position);
            mBatteryMovementMode.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        } else if (mOfflineExecute_spinner.getId() == parent_id) {
            ArrayList<ListItem> arrayList = mOfflineExecute.getListItemList();
            ListItem item = arrayList.get(position);
            mOfflineExecute.setUserSelectedPrinterInfo(item.getPrinterSettingValue());

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // スピナーを作成する
    private void createSpinnerMenu(SettinItem settinItem, Spinner spinner, int nID) {
        // One adapter entry is added for each ListItem, in list order, so adapter positions and
        // list indexes match.
        ArrayList<ListItem> arrayList = settinItem.getListItemList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        int position = 0;
        for (int i=0; i < arrayList.size(); i++) {
            ListItem item = arrayList.get(i);
            // Each label comes from getCustomizeValueSettingDataString, given nID, the ListItem's
            // value, this context and the printer name.
            adapter.add(mCustomizeValueSettingData.getCustomizeValueSettingDataString(nID, item.getPrinterSettingValue(), this, mPrinterName));

            // The start position is the index whose value equals the stored selection. For
            // example, values 0, 4 and 8 with a stored 8 select position 2. With no match it stays
            // 0, and with duplicate values the last match wins.
            if (item.getPrinterSettingValue() == settinItem.getUserSelectedPrinterInfo()) {
                position = i;
            }
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(position);
        // Callers that need other behaviour set their own listener after this call, which replaces
        // this one.
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * プリンターに変更内容を保存する
     */
    private void saveToPrinter() {
        // A new task is made for each call. The save button and the dialog's Yes answer both end
        // up here.
        PrintingControlTask task = new PrintingControlTask(this);
        task.execute();
    }

    /**
     * Printing Control設定値変更タスククラス
     *
     */
    private class PrintingControlTask extends UtilityAsyncTask {

        /**
         * Printing Controlタスク
         */
        public PrintingControlTask(Context context) {
            super(context);
            // The message the base task uses when changing the settings fails.
            super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        }

        /**
         * Builds and sends the settings command. A nonzero result at any step stops the steps
         * after it and is returned.
         */
        @Override
        protected int sendSpecificCommand() {
            /*
             * ＜コマンド送信＞
             */
            ArrayList<Byte> byteArrayList = new ArrayList<Byte>();
            byte commandBuffer[] = null;
            // Both sets append their bytes to one list, customize bytes first and printer-control
            // bytes after. A nonzero result from either stops before any mode command is sent.
            int result = mCustomizeValueSettingData.getCustomizeValueSettingDataCommand(byteArrayList);
            if (result == 0) {
                result = mPrinterControllSettingData.getPrinterControllSettingDataCommand(byteArrayList);
                if (result == 0) {

                    // 先頭に付加するコマンドを取得
                    commandBuffer = mCustomizeValueSettingData.getCustomizeValueCommand();

                    CustomValueSettingEngine engine = new CustomValueSettingEngine();

                    // MODE In Command
                    result = engine.ModeIn(40, getPort());
                    if (result == 0) {
                        // Copies the boxed Byte list into a primitive array; an empty list gives a
                        // zero-length array.
                        byte sendBuffer[] = new byte[byteArrayList.size()];
                        for (int i = 0; i < sendBuffer.length; i++) {
                            sendBuffer[i] = byteArrayList.get(i);
                        }

                        if (commandBuffer == null) {
                            result = sendCommand(sendBuffer, 10000, false);
                        } else {
                            // commandBufferを先頭に追加
                            byte lastBuffer[] = new byte[sendBuffer.length + commandBuffer.length];
                            // The prefix goes first, then the body. With a 3-byte prefix and 5
                            // body bytes, lastBuffer is 8 long: the prefix fills indexes 0 to 2
                            // and the body fills 3 to 7.
                            System.arraycopy(commandBuffer, 0, lastBuffer, 0, commandBuffer.length);
                            System.arraycopy(sendBuffer, 0, lastBuffer, commandBuffer.length, sendBuffer.length);
                            result = sendCommand(lastBuffer, 10000, false);
                        }

                        // A failed send returns early, so ModeOut is skipped.
                        if (result != 0) {
                            return result;
                        }

                        // MODE Out Command
                        result = engine.ModeOut(41, getPort());
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            }
            // Returns 0 after a successful ModeOut, or the nonzero result of a building step or of
            // ModeIn.
            return result;
        }

        /**
         * Reloads both sets from the given port, with the device type taken from AppPrefs for the
         * printer-control load. Only that load's result is returned; the customize load's return
         * value is not used.
         */
        @Override
        protected int getPrinterSettings(EpsonIo port) {
            int result;

            mCustomizeValueSettingData.getCustomizeValueSettingData(port, 2, mContext );
            result = mPrinterControllSettingData.getPrinterControllSettingData(port, 2, mPrinterName, AppPrefs.loadPrinterInfo(PrintingControlActivity.this.getApplicationContext()).getDeviceType());

            return result;
        }

        /**
         * True when either set reports a change. The printer-control check runs only when the
         * customize check is false.
         */
        @Override
        protected boolean checkPrinterSettingData() {
            return
                (mCustomizeValueSettingData.changeSettingData())
                ||
                (mPrinterControllSettingData.changeSettingData());
        }
    }
}
