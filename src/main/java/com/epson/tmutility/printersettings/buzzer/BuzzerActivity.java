/*
 * Shows the buzzer settings screen: a buzzer selector, eight per-event setting fragments, a test
 * panel and, unless batch save is on, a save button. onCreate fills mFragmentList before wiring
 * the selector. Each selection, whether from the spinner or from onStart, pushes its value to
 * every fragment in that list and hides the test panel when the value is 2. Saving runs a
 * UtilityAsyncTask that writes the enabled items as customize values inside a mode change. With
 * batch save, the Back handler only marks the shared PrinterSettingStore as changed before
 * closing.
 */
package com.epson.tmutility.printersettings.buzzer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.uicontroler.SpinnerUtil;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.buzzer.BuzzerSettingData;
import com.epson.tmutility.datastore.printersettings.buzzer.SettingsDataBuzzer;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CVInfo;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;

public class BuzzerActivity extends BasePrinterSettingActivity
        implements View.OnClickListener {

    private PrinterSettingStore mPrinterSetting = null;
    private BuzzerSettingData mSettingData;

    /**
     * The buzzer-select item; its user-selected value records which buzzer the fragments currently
     * display.
     */
    private SettingItem      mSelectBuzzer = null;
    private SettingsDataBuzzer mSettings = null;

    /**
     * Holds the eight fragments in index order 0 to 7, matching the indices used with
     * getItemCount, getItemPattern and getBuzzerItemControl.
     */
    private final ArrayList<BuzzerSettingsFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_utility_buzzer);
        // On a restarted screen, setup stops here: the fields stay null and the Back callback is
        // not added.
        if (isRestartScreen) {
            return;
        }

        mPrinterSetting = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        mSettingData = mPrinterSetting.getBuzzerSettingData();

        mSettings = mSettingData.getSettingsData();

        initializeFragment();

        initializeControl();

        initialiseBuzzerTest();

        // With batch save the function bar is hidden and the save button gets no listener, so
        // changes are only flagged on Back.
        if (isBatchSaveSupport()) {
            (findViewById(R.id.PR_Btn_functionBar)).setVisibility(View.GONE);
        }
        else {
            ((Button) findViewById(R.id.Btn_SavePrinter)).setOnClickListener(this);
        }

        // onBackPressedDispatcher の設定
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // When only the internal buzzer exists, the selector is hidden and the first list entry is
        // applied on every start, so the fragments and test panel follow that entry.
        if (mSettings.isInternalBuzzerOnly) {
            ((LinearLayout)findViewById(R.id.layout_buzzer_select)).setVisibility(View.GONE);
            onItemSelectedSelect(mSelectBuzzer.getListItemList().get(0));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Btn_SavePrinter) {
            saveToPrinter();
        } else if(v.getId() == R.id.Buzzer_Button_Test) {
            buzzerTest();
        }
    }

    public void onBackEvent() {
        boolean isFragmentChanged = mSettingData.isChange();
        // Support for batch save
        if(isBatchSaveSupport() && isFragmentChanged) {
            // Set only when batch save is supported and the buzzer data reports a change; without
            // batch save nothing is recorded before finish.
            mPrinterSetting.setChangedFlg(true);
        }
        finish();
    }

    private void initializeControl() {
        initializeSelectBuzzer();
    }

    private void initializeSelectBuzzer() {
        mSelectBuzzer = mPrinterSetting.getBuzzerSettingData().getItemSelect();

        SpinnerUtil spinnerUtil = new SpinnerUtil();
        Spinner spinner = findViewById(R.id.Buzzer_Spinner_Select);

        // internal Buzzer なしの機種の選択肢を選択不可にする
        final PrinterDependentInfoData printerDependentInfo = getPrinterDependentInfo();
        final ArrayList<ListItem> listItems = mSelectBuzzer.getListItemList();
        // When the printer allows selection value 2 but the internal buzzer is not enabled, the
        // last list entry is disabled; no other entry is touched.
        if (printerDependentInfo.isEnableBuzzerItemSelect(2)
                && !mSettings.isEnableInternalBuzzer) {
            listItems.get(listItems.size() - 1).setEnable(false);
        }
        mSelectBuzzer.setListItemList(listItems);

        spinnerUtil.initializeSpinnerMenu(this, mSelectBuzzer, spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as a list index, so spinner entries must
                // be in list order.
                ListItem item = mSelectBuzzer.getListItemList().get(position);
                onItemSelectedSelect(item);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void onItemSelectedSelect(ListItem item) {
        // The item's printer value is stored first and then passed to each fragment, so all eight
        // switch together.
        mSelectBuzzer.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
        for (BuzzerSettingsFragment fragment : mFragmentList) {//切替ボタン動作時、設定画面切替
            fragment.showSetting(item.getPrinterSettingValue());
        }
        final int key = mSelectBuzzer.getUserSelectedPrinterInfo();
        // Value 2 hides the test panel and any other value shows it; for example, an entry whose
        // value is 1 leaves the test button visible.
        final int visibility = 2 == key
            ? View.GONE
            : View.VISIBLE;
        ((LinearLayout)findViewById(R.id.layout_BuzzerTest)).setVisibility(visibility);
    }

    private void initializeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Eight instances of one fragment class, told apart only by label, setting items and item
        // control.
        BuzzerSettingsFragment errorOccursFragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment paperEndFragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment autoCutFragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment pulse1Fragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment pulse2Fragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment powerOnFragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment waitPaperRemovalFragment = new BuzzerSettingsFragment();
        BuzzerSettingsFragment batteryFragment = new BuzzerSettingsFragment();

        mFragmentList.add(errorOccursFragment);
        mFragmentList.add(paperEndFragment);
        mFragmentList.add(autoCutFragment);
        mFragmentList.add(pulse1Fragment);
        mFragmentList.add(pulse2Fragment);
        mFragmentList.add(powerOnFragment);
        mFragmentList.add(waitPaperRemovalFragment);
        mFragmentList.add(batteryFragment);

        // Fragment i receives count item i, pattern item i and control i, the same indices that
        // saveToPrinter walks.
        errorOccursFragment.setLabel(R.string.Buzzer_Item_Lbl_ErrorOccurs);
        errorOccursFragment.setSettingItem(
                mSettingData.getItemCount(0),
                mSettingData.getItemPattern(0));
        errorOccursFragment.setItemControl(
                mSettingData.getBuzzerItemControl(0));

        paperEndFragment.setLabel(R.string.Buzzer_Lbl_PaperEnds);
        paperEndFragment.setSettingItem(mSettingData.getItemCount(1),
                mSettingData.getItemPattern(1));
        paperEndFragment.setItemControl(
                mSettingData.getBuzzerItemControl(1));

        autoCutFragment.setLabel(R.string.Buzzer_Lbl_AutoCut);
        autoCutFragment.setSettingItem(
                mSettingData.getItemCount(2),
                mSettingData.getItemPattern(2));
        autoCutFragment.setItemControl(
                mSettingData.getBuzzerItemControl(2));

        pulse1Fragment.setLabel(R.string.Buzzer_Lbl_Pulse1);
        pulse1Fragment.setSettingItem(
                mSettingData.getItemCount(3),
                mSettingData.getItemPattern(3));
        pulse1Fragment.setItemControl(
                mSettingData.getBuzzerItemControl(3));

        pulse2Fragment.setLabel(R.string.Buzzer_Lbl_Pulse2);
        pulse2Fragment.setSettingItem(
                mSettingData.getItemCount(4),
                mSettingData.getItemPattern(4));
        pulse2Fragment.setItemControl(
                mSettingData.getBuzzerItemControl(4));

        powerOnFragment.setLabel(R.string.Buzzer_Lbl_PowerOn);
        powerOnFragment.setSettingItem(
                mSettingData.getItemCount(5),
                mSettingData.getItemPattern(5));
        powerOnFragment.setItemControl(
                mSettingData.getBuzzerItemControl(5));

        waitPaperRemovalFragment.setLabel(R.string.Buzzer_Lbl_AwaitingPaperRemoval);
        waitPaperRemovalFragment.setSettingItem(
                mSettingData.getItemCount(6),
                mSettingData.getItemPattern(6));
        waitPaperRemovalFragment.setItemControl(
                mSettingData.getBuzzerItemControl(6));

        batteryFragment.setLabel(R.string.Buzzer_Lbl_Battery);
        batteryFragment.setSettingItem(
                mSettingData.getItemCount(7),
                mSettingData.getItemPattern(7));
        batteryFragment.setItemControl(
                mSettingData.getBuzzerItemControl(7));

        // Each fragment goes into its own container view, and all eight are committed in a single
        // transaction.
        fragmentTransaction.add(R.id.fragment_ErrorOccurs, errorOccursFragment);
        fragmentTransaction.add(R.id.fragment_PaperEnd, paperEndFragment);
        fragmentTransaction.add(R.id.fragment_AutoCut, autoCutFragment);
        fragmentTransaction.add(R.id.fragment_Pulse1, pulse1Fragment);
        fragmentTransaction.add(R.id.fragment_Pulse2, pulse2Fragment);
        fragmentTransaction.add(R.id.fragment_PowerOn, powerOnFragment);
        fragmentTransaction.add(R.id.fragment_WaitPaperRemoval, waitPaperRemovalFragment);
        fragmentTransaction.add(R.id.fragment_Battery, batteryFragment);

        fragmentTransaction.commit();
    }

    private void initialiseBuzzerTest() {
        // The pattern spinner's listener does nothing; buzzerTest reads the selection when the
        // button is pressed.
        Spinner spinner = (Spinner)findViewById(R.id.Buzzer_Spinner_SelectPattern);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button button = (Button)findViewById(R.id.Buzzer_Button_Test);
        button.setOnClickListener(this);
    }

    private void buzzerTest() {
        final Spinner spinner = (Spinner)findViewById(R.id.Buzzer_Spinner_SelectPattern);
        // The pattern is the selected row id plus one, so id 0 gives pattern 1 and id 2 gives
        // pattern 3; the long is narrowed to a byte.
        byte pattern = (byte) (spinner.getSelectedItemId() + 0x01);
        // The test runs with the application context, and its result is not reported back to this
        // screen.
        final AsyncTaskBuzzerTest asyncTaskBuzzerTest = new AsyncTaskBuzzerTest(getApplicationContext(), pattern);
        asyncTaskBuzzerTest.execute();
    }

    /**
     * Sends each enabled buzzer setting as its customize value, then reads them back.
     */
    private void saveToPrinter() {
        // The anonymous task supplies three hooks: collect and send the values, reload through
        // getSettingData, and report isChange. The failure message is set before execute.
        UtilityAsyncTask task = new UtilityAsyncTask(this) {
            @Override
            protected int sendSpecificCommand() {
                ArrayList<CVInfo> values = new ArrayList<>();
                ArrayList<SettingItem> items = new ArrayList<>();
                // Seventeen candidates: the select item, then a count and a pattern for each of
                // the eight events.
                items.add(mSettingData.getItemSelect());
                for (int i = 0; i < 8; i++) {
                    items.add(mSettingData.getItemCount(i));
                    items.add(mSettingData.getItemPattern(i));
                }
                for (SettingItem item : items) {
                    // Items that are disabled or whose customise value is -1 are skipped; the id
                    // is narrowed to a byte and the value is the user's selection.
                    if (item.isEnable() && item.getCustomiseValue() != -1) {
                        CVInfo info = new CVInfo();
                        info.id = (byte) item.getCustomiseValue();
                        info.value = item.getUserSelectedPrinterInfo();
                        values.add(info);
                    }
                }
                ModeChangeEngine modeChange = new ModeChangeEngine();
                // If entering the mode fails, nothing is sent and modeOut is not called.
                int error = modeChange.modeIn();
                if (error != 0) {
                    return error;
                }
                error = new CustomizeValueEngine().setValue(values);
                // A send error is returned even if modeOut then fails; on success, modeOut's own
                // status becomes the result.
                if (error != 0) {
                    modeChange.modeOut();
                    return error;
                }
                return modeChange.modeOut();
            }

            @Override
            protected int getPrinterSettings() {
                return mSettingData.getSettingData();
            }

            @Override
            protected boolean checkPrinterSettingData() {
                return mSettingData.isChange();
            }
        };
        task.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
        task.execute();
    }

}
