/*
 * Shows the liner-free label settings of a printer on an Android screen and lets the user edit
 * them. On creation it reads the settings from the application's PrinterSettingStore and edits a
 * duplicate of them, so the stored data is untouched until the user saves. Each spinner's listener
 * writes the chosen item into that duplicate. Several rows appear only when
 * ModelCheckL90.isAppalachian3 accepts the printer's firmware version. Choosing a paper width
 * rebuilds the items of the columns spinner. Edits reach the store when the user goes back in
 * batch-save mode, or reach the printer through AsyncTaskLinerFreeLabel from the save button or
 * the confirm dialog.
 */
package com.epson.tmutility.printersettings.tml100settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.ModelCheckL90;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.LinerFreeLabelData;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.SettingsDataLabelControl;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.SettingsDataLinerFreeLabel;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the click listener of the save button only, and only when batch save is not
 * supported.
 */
public class LinerFreeLabelActivity extends BasePrinterSettingActivity implements View.OnClickListener {

    /**
     * Application-wide settings store, reached through TMUtilityApplication; it holds mData and
     * the changed flag that back navigation sets in batch-save mode.
     */
    private PrinterSettingStore mPrinterSetting;
    /**
     * Loaded from AppPrefs; only its firmware version is read here, to decide which optional rows
     * are shown.
     */
    private PrinterInfo mPrinterInfo;

    /**
     * Stored liner-free label data; it takes the user's edits only through updateSettings, in
     * onBackEvent or saveToPrinter.
     */
    private LinerFreeLabelData mData;
    /**
     * Working copy that every spinner listener writes to; it is compared with mData's settings to
     * detect changes.
     */
    private SettingsDataLinerFreeLabel mCurrentSettingData;

    /**
     * Backing list of mAdapterColumns; updateColumnsLabelList clears and refills this same
     * instance so that notifyDataSetChanged shows the new items, which is why it is never
     * reassigned.
     */
    private List<String> mStringListColumns = new ArrayList<String>();
    private ArrayAdapter<String> mAdapterColumns;

    /**
     * Kept as a field so updateColumnsLabelList can reset its selection after the item list
     * changes.
     */
    private Spinner mSpnColumns;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates the given layout; it also sets isRestartScreen, which is checked
        // next.
        super.onCreate(savedInstanceState, R.layout.activity_utility_linerfreelabel);

        // 画面表示切替処理の時には以後の処理は不要
        if (isRestartScreen){
            // On a screen restart everything below is skipped, so the fields stay unset and no
            // listeners are attached here.
            return;
        }

        mPrinterSetting = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        mData = mPrinterSetting.getLinerFreeLabelData();
        // Edits go to a duplicate so that mData keeps the values in effect until the user saves or
        // leaves in batch mode.
        mCurrentSettingData = mData.getSettingsData().duplicate();

        // Must run after mPrinterInfo and mCurrentSettingData are set, because every initializer
        // reads one or both of them.
        initializeControl();


        // In batch-save mode the function bar with the save button is hidden, so leaving the
        // screen is the only path that hands on edits.
        if(isBatchSaveSupport()) {
            LinearLayout layout = findViewById(R.id.PR_Btn_functionBar);
            layout.setVisibility(View.GONE);
        } else {
            Button buttonSave = findViewById(R.id.Btn_SavePrinter);
            buttonSave.setOnClickListener(this);
        }
                // Create a new OnBackPressedCallback instance
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // Handle custom back button logic here
                    onBackEvent();
                }
        };
        // Add the callback to the OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    @Override
    public void onClick(View view) {
        // The save button is the only view registered with this listener.
        if(view.getId() == R.id.Btn_SavePrinter) {
            saveToPrinter();
        }
    }

    /**
     * 戻るボタンを押されたときの処理
     */
    public void onBackEvent() {
        // The result is named isUpdate, but the code treats false as "the settings differ": for
        // example, changing the paper width from 80 to 58 and pressing back makes the branches
        // below merge the edits or ask about saving.
        boolean isUpdate = mCurrentSettingData.compare(mData.getSettingsData());

        if(isBatchSaveSupport()) {
            if(!isUpdate) {
                // Batch mode marks the store as changed and merges the working copy into mData; no
                // write to the printer is started here.
                mPrinterSetting.setChangedFlg(true);
                mData.updateSettings(mCurrentSettingData);
            }
            finish();
        }
        else {
            if(!isUpdate) {
                // Without batch save, changed settings open the Yes/No/Cancel dialog, and
                // unchanged ones close the screen at once.
                showDialog();
            }else{
                finish();
            }
        }
    }

    /**
     * コントロールの設定
     */
    private void initializeControl() {
        // Paper width is set up before columns; its listener calls updateColumnsLabelList, whose
        // null checks allow it to run before initializeColumns has created the columns adapter.
        initializePaperWidth();
        initializeColumns();
        initializeGDShrinkAlgorithm();

        initializePaperTypeJudgment();
        initializeLinerFreeLabelDensity();

        initializeInsertBarcodeSpace();
        initializeAutoCutPosition();

        initializeAwaitingPaperRemoval();
        initializeBFTopMargin();
        initializeAutoTopMarginReducing();
        initializeCutStopPosition();

        // information更新
        String info = getString(R.string.LP_Info_PaperWidht_1) + "\n" + getString(R.string.LP_Info_PaperWidht_2);
        TextView text = findViewById(R.id.text_SpacerInformation);
        text.setText(info);
    }

    /**
     * スピナーの生成
     * @param id スピナーID
     * @param stringList スピナーリスト
     * @return 生成したスピナー
     */
    private Spinner makeSpinner(int id, List<String> stringList) {
        // Any items defined for the spinner in the layout are replaced by stringList, shown with
        // the platform's simple spinner layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(id);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * ペーパーの幅の設定
     */
    private void initializePaperWidth() {
        // Labels and valueList are parallel arrays; a stored width of 58 selects index 1, and an
        // unknown width falls back to index 0, 80mm.
        List<String> stringList = new ArrayList<String>(Arrays.asList("80mm", "58mm", "40mm"));
        final int[] valueList = {80, 58, 40};
        Spinner spinner = makeSpinner(R.id.Spinner_PaperWidth, stringList);
        spinner.setSelection(value2Index(valueList, mCurrentSettingData.paperWidth()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 2 stores a width of 0.
                int paperwidth = 0;
                int spacerPaperWidth = -1;
                switch (position){
                    case 0: paperwidth=80; break;
                    // The spacer paper width follows the chosen width: 58mm stores 1, 40mm stores
                    // 0, and 80mm leaves the current spacer value unchanged.
                    case 1: paperwidth=58; spacerPaperWidth=1; break;
                    case 2: paperwidth=40; spacerPaperWidth=0; break;
                    default: break;
                }
                mCurrentSettingData.paperWidth(paperwidth);

                if (-1 != spacerPaperWidth) {
                    mCurrentSettingData.spacerPaperWidth(spacerPaperWidth);
                }

                // The columns items depend on the width, so the list is rebuilt and its selection
                // reset after each width change.
                updateColumnsLabelList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }

    /**
     * 列数の設定
     */
    private void initializeColumns() {

        mSpnColumns = (Spinner) findViewById(R.id.Spinner_NumberOfColumns);
        // Fills mStringListColumns before the adapter exists; on this call mAdapterColumns is
        // still null, so only the selection reset runs.
        updateColumnsLabelList();

        //リストをスピナーに設定
        mAdapterColumns = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                mStringListColumns);
        mAdapterColumns.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnColumns.setAdapter(mAdapterColumns);
        // For 80mm the selection follows columns (0, 1, 17 map to positions 0, 1, 2); for other
        // widths it follows autoReducing (1 maps to position 0, 0 to position 1); any other value
        // selects position 0.
        int selection = 0;
        if (80 == mCurrentSettingData.paperWidth()) {

            switch (mCurrentSettingData.columns()) {
                case 0:
                    selection = 0;
                    break;
                case 1:
                    selection = 1;
                    break;
                case 17:
                    selection = 2;
                    break;
                default:
                    break;
            }
        }
        else{
            switch (mCurrentSettingData.autoReducing()) {
                case 0:
                    // 0: Off
                    selection = 1;
                    break;
                case 1:
                    // 1: On
                    selection = 0;
                    break;
                default:
                    break;
            }
        }

        mSpnColumns.setSelection(selection);

        mSpnColumns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // -1 means "not set", so each selection writes only one field: columns for 80mm
                // paper, autoReducing for the other widths.
                int columns = -1;
                int autoReducing = -1;
                // The width is read at selection time, so the same position means different things
                // after the width changes; position 2 stores columns 17 at 80mm.
                if (80 == mCurrentSettingData.paperWidth()) {
                    switch (position) {
                        case 0:
                            columns = 0;
                            break;
                        case 1:
                            columns = 1;
                            break;
                        case 2:
                            columns = 17;
                            break;
                        default:
                            break;
                    }
                }
                else {
                    // For widths other than 80mm only two items exist; position 0 is the "On" item
                    // and any other position stores Off (0).
                    switch (position) {
                        case 0:
                            // 1: On
                            autoReducing = 1;
                            break;
                        default:
                            // 0: Off
                            autoReducing = 0;
                            break;
                    }
                }


                if (-1 != columns) {
                    mCurrentSettingData.columns(columns);
                }

                if(-1 != autoReducing) {
                    mCurrentSettingData.autoReducing(autoReducing);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }

    /**
     * グラフィック設定
     */
    private void initializeGDShrinkAlgorithm() {
        // The items of this spinner come from the layout; position 0 stands for the value 100 and
        // positions 1 to 5 for 0 to 4, so a stored 2 selects position 3.
        final int[] valueList = {100, 0, 1, 2, 3, 4};
        Spinner spinner = findViewById(R.id.Spinner_GDShrinkAlgorithm);
        spinner.setSelection(value2Index(valueList, mCurrentSettingData.GDShrinkAlgorithm()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.GDShrinkAlgorithm(index2Value(valueList, position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }

    /**
     * 紙タイプ判別設定
     */
    private void initializePaperTypeJudgment() {
        // The row is configured only when isAppalachian3 accepts the firmware version; otherwise
        // it is hidden and the stored value is never written from this screen.
        if (new ModelCheckL90().isAppalachian3(mPrinterInfo.firmWareVersion())) {
            // Positions 0, 1 and 2 store 0, 1 and 64; a stored value outside the list shows
            // position 0.
            final int[] valueList = {0, 1, 64};
            Spinner spinner = findViewById(R.id.Spinner_PaperTypeJudgment);
            spinner.setSelection(value2Index(valueList, mCurrentSettingData.paperTypeJudgment()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCurrentSettingData.paperTypeJudgment(index2Value(valueList, position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout sub = findViewById(R.id.Layout_PaperTypeJudgment);
            sub.setVisibility(View.GONE);
        }
    }
    /**
     * 印刷濃度(リナーフリーラベル)
     */
    private void initializeLinerFreeLabelDensity() {
        if (new ModelCheckL90().isAppalachian3(mPrinterInfo.firmWareVersion())) {
            List<String> stringList = new ArrayList<String>(
                    Arrays.asList(getString(R.string.LP_LinerFreeLabelDensity_Level1),
                            getString(R.string.LP_LinerFreeLabelDensity_Level2),
                            getString(R.string.LP_LinerFreeLabelDensity_Level3),
                            getString(R.string.LP_LinerFreeLabelDensity_Level4),
                            getString(R.string.LP_LinerFreeLabelDensity_Level5),
                            getString(R.string.LP_LinerFreeLabelDensity_Level6)));
            // The display strings come from resources, but the values stored in the label control
            // are these fixed strings, matched by position.
            final String[] valueList = {"Level1","Level2", "Level3","Level4", "Level5","Level6"};

            // Only the first label control in the settings is read and edited.
            SettingsDataLabelControl label = (SettingsDataLabelControl)mCurrentSettingData.labelControls().get(0);

            Spinner spinner = makeSpinner(R.id.Spinner_PrintDensity, stringList);
            spinner.setSelection(value2Index(valueList, label.densityLevel()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label control is fetched again on each selection rather than reusing the
                    // one read above, so it always edits the entry currently held in the working
                    // copy.
                    SettingsDataLabelControl defaultLabel = (SettingsDataLabelControl)mCurrentSettingData.labelControls().get(0);
                    defaultLabel.densityLevel(index2Value(valueList, position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout sub = findViewById(R.id.Layout_PrintDensity);
            sub.setVisibility(View.GONE);
        }
    }


    private void initializeInsertBarcodeSpace() {
        Spinner spinner = findViewById(R.id.Spinner_InsertBarcodeMargin);
        // The stored value and the spinner position are the same number in both directions; the
        // items come from the layout.
        spinner.setSelection(mCurrentSettingData.insertBarcodeSpace());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.insertBarcodeSpace(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }

    private void initializeAutoCutPosition() {
        Spinner spinner = findViewById(R.id.Spinner_BMAutoCut);
        // Same one-to-one mapping of stored value and position as the barcode margin spinner, with
        // items from the layout.
        spinner.setSelection(mCurrentSettingData.autoCutPosition());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.autoCutPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }

    private void initializeAwaitingPaperRemoval() {
        if (new ModelCheckL90().isAppalachian3(mPrinterInfo.firmWareVersion())) {

            Spinner spinner = findViewById(R.id.Spinner_AwaitingPaperRemoval);
            // Only the value 64 (0x40) selects the second item; any other stored value shows the
            // first.
            int selection = 64 == mCurrentSettingData.waitingPaperRemoval() ? 1 : 0;
            spinner.setSelection(selection);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 stores 0x00 and position 1 stores 0x40; any other position stores
                    // 0.
                    int awaitingPaperRemoval = 0;
                    switch (position) {
                        case 0:
                            awaitingPaperRemoval = 0x00;
                            break;
                        case 1:
                            awaitingPaperRemoval = 0x40;
                            break;
                        default:
                            break;
                    }
                    mCurrentSettingData.waitingPaperRemoval(awaitingPaperRemoval);
                    // After each change the BF top margin, auto top margin reducing and stop
                    // position rows are enabled or disabled to match the new value.
                    enableControlRelationAwaitingPaperRemoval();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout sub = findViewById(R.id.Layout_AwaitingPaperRemoval);
            // When this row is hidden, enableControlRelationAwaitingPaperRemoval is not called
            // from this file, so the three related rows keep the enabled state they have in the
            // layout.
            sub.setVisibility(View.GONE);
        }
    }

    /**
     * BF Top Margin
     */
    private void initializeBFTopMargin() {
        if (new ModelCheckL90().isAppalachian3(mPrinterInfo.firmWareVersion())) {

            List<String> stringList = new ArrayList<String>(
                    Arrays.asList(getString(R.string.PR_Item_BFMargin_5mm_Step_140_No),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_135),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_130),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_125),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_120),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_115),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_110),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_105),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_100),
                            getString(R.string.PR_Item_BFMargin_5mm_Step_95),
                            getString(R.string.PR_Item_BFMargin_No_90),
                            getString(R.string.PR_Item_BFMargin_No_85),
                            getString(R.string.PR_Item_BFMargin_No_80),
                            getString(R.string.PR_Item_BFMargin_No_75),
                            getString(R.string.PR_Item_BFMargin_No_70),
                            getString(R.string.PR_Item_BFMargin_No_65),
                            getString(R.string.PR_Item_BFMargin_No_60),
                            getString(R.string.PR_Item_BFMargin_No_55),
                            getString(R.string.PR_Item_BFMargin_No_50),
                            getString(R.string.PR_Item_BFMargin_No_45),
                            getString(R.string.PR_Item_BFMargin_No_40)
                    ));
            // 21 values for the 21 labels: 0xff first, then 135 down to 40 in steps of 5; a stored
            // 100 selects index 8, and an unknown value selects index 0, the 0xff entry.
            final int[] valueList = {
                    0xff,
                    135, 130, 125, 120, 115, 110, 105, 100,
                    95, 90, 85, 80, 75, 70, 65, 60, 55, 50,
                    45, 40};

            Spinner spinner = makeSpinner(R.id.Spinner_BFTopMargin, stringList);
            spinner.setSelection(value2Index(valueList, mCurrentSettingData.bfTopMargin()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCurrentSettingData.bfTopMargin(index2Value(valueList, position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout sub = findViewById(R.id.Layout_BFTopMargin);
            sub.setVisibility(View.GONE);
        }
    }

    /**
     * Auto Top Margin Reducing
     */
    private void initializeAutoTopMarginReducing() {
        Spinner spinner = findViewById(R.id.Spinner_AutoTopMarginReducing);
        // The stored value is used directly as the position, and the chosen position is stored as
        // the value.
        spinner.setSelection(mCurrentSettingData.autoTopMarginReducing());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.autoTopMarginReducing(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });
    }


    /**
     * Cut Stop Position
     */
    private void initializeCutStopPosition() {
        if (new ModelCheckL90().isAppalachian3(mPrinterInfo.firmWareVersion())) {
            // As with density, the label control stores these fixed strings, matched by position
            // to the resource labels.
            final String[] valueList = {"Arbitrary", "Specified"};

            List<String> stringList = new ArrayList<String>(
                    Arrays.asList(getString(R.string.LP_CutStopPosition_Arbitrary),
                            getString(R.string.LP_CustStopPosition_Specified)));
            SettingsDataLabelControl label = (SettingsDataLabelControl) mCurrentSettingData.labelControls().get(0);
            Spinner spinner = makeSpinner(R.id.Spinner_StopPosition, stringList);
            spinner.setSelection(value2Index(valueList, label.stopPosition()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SettingsDataLabelControl defaultLabel = (SettingsDataLabelControl)mCurrentSettingData.labelControls().get(0);
                    defaultLabel.stopPosition(index2Value(valueList, position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout sub = findViewById(R.id.Layout_StopPosition);
            sub.setVisibility(View.GONE);
        }
    }

    /**
     * Columnsスピナーのアイテムを更新する
     */
    private void updateColumnsLabelList() {
        // The list is cleared and refilled in place because the adapter holds this same instance.
        mStringListColumns.clear();

        // The suffix is appended only to items shown for widths other than 80mm.
        String suffix = " - " + getString(R.string.LP_Columns_AutoReducing);

        boolean isEightyMm = (80 ==mCurrentSettingData.paperWidth());
        // 80mm gets three items without suffix: 48, 44 and 42 columns, matching columns values 0,
        // 1 and 17.
        if (isEightyMm){
            // 48Columns, 44Columns
            String string = getString( R.string.LP_Columns_48Columns);
            mStringListColumns.add(string);

            string = getString( R.string.LP_Columns_44Columns);
            mStringListColumns.add(string);
        }

        // 40Columns or 42Columns
        String string = getString(40 == mCurrentSettingData.paperWidth() ? R.string.LP_Columns_40Columns : R.string.LP_Columns_42Columns);
        if (!isEightyMm){
            string += suffix + " On";
        }
        mStringListColumns.add(string);

        // 23Columns
        if (!isEightyMm) {
            if (40 == mCurrentSettingData.paperWidth()) {
                string = getString(R.string.LP_Columns_23Columns) + suffix + " Off";
            }
            // 30Columns
            else if (58 == mCurrentSettingData.paperWidth()) {
                string = getString(R.string.LP_Columns_30Columns) + suffix + " Off";
            }
            mStringListColumns.add(string);
        }


        // Null on the first call made from initializeColumns, before the adapter is created.
        if (null != mAdapterColumns) {
            mAdapterColumns.notifyDataSetChanged();
        }
        // Repeats the mapping used in initializeColumns, so after a width change the selection
        // reflects the stored value. Switching from 80mm to 58mm with autoReducing 0, for example,
        // selects position 1, the "Off" item.
        if( null != mSpnColumns ) {
            int selection = 0;
            if (80 == mCurrentSettingData.paperWidth()){
                switch(mCurrentSettingData.columns()){
                    case 0:
                        selection = 0;
                        break;
                    case 1:
                        selection = 1;
                        break;
                    case 17:
                        selection = 2;
                        break;
                }
            }
            else{
                switch(mCurrentSettingData.autoReducing()){
                    case 0:
                        // 0: Off
                        selection = 1;
                        break;
                    case 1:
                        // 1: On
                        selection = 0;
                        break;
                }
            }
            mSpnColumns.setSelection(selection);
        }

    }

    /**
     * Awaiting Paper Removal のON/OFFによる制御関係  
     */
    private void enableControlRelationAwaitingPaperRemoval() {
        // 0x40 (on) enables the BF top margin row and disables auto top margin reducing and stop
        // position; any other value does the opposite.
        if (0x40 == mCurrentSettingData.waitingPaperRemoval()) {
            {
                //ON
                {
                    TextView text = findViewById(R.id.Text_BFTopMargin);
                    Spinner spinner = findViewById(R.id.Spinner_BFTopMargin);
                    text.setEnabled(true);
                    spinner.setEnabled(true);
                }
                {
                    TextView text = findViewById(R.id.Text_AutoTopMarginReducing);
                    Spinner spinner = findViewById(R.id.Spinner_AutoTopMarginReducing);
                    text.setEnabled(false);
                    spinner.setEnabled(false);
                }
                {
                    TextView text = findViewById(R.id.Text_StopPosition);
                    Spinner spinner = findViewById(R.id.Spinner_StopPosition);
                    text.setEnabled(false);
                    spinner.setEnabled(false);
                }
            }
        } else {
            //OFF
            {
                TextView text = findViewById(R.id.Text_BFTopMargin);
                Spinner spinner = findViewById(R.id.Spinner_BFTopMargin);
                text.setEnabled(false);
                spinner.setEnabled(false);
            }
            {
                TextView text = findViewById(R.id.Text_AutoTopMarginReducing);
                Spinner spinner = findViewById(R.id.Spinner_AutoTopMarginReducing);
                text.setEnabled(true);
                spinner.setEnabled(true);
            }
            {
                TextView text = findViewById(R.id.Text_StopPosition);
                Spinner spinner = findViewById(R.id.Spinner_StopPosition);
                text.setEnabled(true);
                spinner.setEnabled(true);
            }
        }
    }

    private int index2Value(int[] list, int location) {
        // A position past the end of the list yields 0 instead of an index error.
        return location < list.length ? list[location] : 0;
    }

    private String index2Value(String[] list, int location) {
        // A position past the end of the list yields an empty string.
        return location < list.length ? list[location] : "";
    }
    /**
     * 取得した値が配列の何番目に入ってるかを返す
     *
     * @param list  値の配列
     * @param value 設定値
     */
    private int value2Index(int[] list, int value) {
        // The first matching entry wins; when nothing matches the result is 0, so an unknown
        // stored value shows the first item.
        int location = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                location = i;
                break;
            }
        }
        return location;
    }

    private int value2Index(String[] list, String value) {
        int location = 0;
        for (int i = 0; i < list.length; i++) {
            // Compares with value.equals, so matching is case-sensitive.
            if (value.equals(list[i])) {
                location = i;
                break;
            }
        }
        return location;
    }

    /**
     * プリンタに保存
     */
    private void saveToPrinter() {
        // The working copy is merged into mData before the task starts, so the task gets the
        // edited values.
        mData.updateSettings(mCurrentSettingData);
        AsyncTaskLinerFreeLabel asyncTask = new AsyncTaskLinerFreeLabel(LinerFreeLabelActivity.this, mData);
        asyncTask.execute();
    }

    /**
     * メッセージボックスの表示
     */
    private void showDialog() {
        // Yes saves to the printer, No closes the screen and drops the edits, and Cancel only
        // dismisses the dialog and keeps the screen open.
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: // Yes
                        // Only the write is started here; this branch does not close the screen.
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL: // No
                        // Closes without calling updateSettings, so mData keeps its previous
                        // settings.
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE: // Cancel
                        break;
                }
            }
        };
        mb.intMessageBox(null,
                getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer), getString(R.string.CM_Yes),
                getString(R.string.CM_Cancel), getString(R.string.CM_No));

        mb.show();
    }

}
