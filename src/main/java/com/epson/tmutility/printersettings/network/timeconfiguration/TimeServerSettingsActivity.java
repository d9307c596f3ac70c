/*
 * Edits a printer's time settings on one screen: whether a time server is used, with its address
 * and update interval, and whether the printer clock is set by hand, with a date, a time and a
 * time-zone difference held in minutes. onCreate loads the stored settings entry, takes a separate
 * working object from the engine, builds each control from that object and writes every user
 * change straight back into it. Fields are shared between steps: the date and time parts feed
 * every formatted string, and the row positions found while building the minutes spinner limit
 * which minutes the end hour rows may take. On back press the working object replaces the stored
 * one only when the two compare unequal, unless an invalid address or interval first raises a
 * dialog.
 */
package com.epson.tmutility.printersettings.network.timeconfiguration;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.TimeServerAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.TimeServerAddressTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.timeconfiguration.TMiTimeServerData;
import com.epson.tmutility.engine.network.timeconfiguration.TMiTimeServerEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeServerSettingsActivity extends BasePrinterSettingActivity {

    /**
     * Static, so one value is shared by every instance of this activity in the process; initData
     * reassigns both on each full onCreate. mTimeServerData is the working object that every
     * control reads and writes.
     */
    private static TMiTimeServerData mTimeServerData = null;
    /**
     * The object held in the store's batch entry when the screen opened; it is only compared
     * against in compareData and is never edited here.
     */
    private static TMiTimeServerData mMasterTimeServerData = null;
    /**
     * Application-wide store: its batch map holds the entry keyed "TMiTimeServer", and its changed
     * flag is raised when edits are kept.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    //------------------------------------------------------------------------------

    // 時間サーバーの有効／無効 
    private ListView mTimeServerListView = null;

    // 現在の日時
    private ListView mNowTimeListView = null;

    // 日付
    private ListView mDaySettingListView = null;
    /**
     * Holds exactly one item, whose input-url text shows the chosen date; enableNowTimeItems and
     * the date listener reach it as item 0.
     */
    private final List<UrlMenuItem> mDaySettingItemList = new ArrayList<>();
    private UrlMenuItemAdapter mAdapterDaySetting = null;

    // 時刻
    private ListView mTimeSettingListView = null;
    /**
     * Holds one item showing the time as HH:MM, reached as item 0 by enableNowTimeItems and the
     * time listener.
     */
    private final List<UrlMenuItem> mTimeSettingItemList = new ArrayList<>();
    private UrlMenuItemAdapter mAdapterTimeSetting = null;

    // タイムサーバーのアドレス、更新間隔
    private TextView mAddressText = null;
    private EditText mAddressEditText = null;
    private TextView mUpdateIntervalText = null;
    private EditText mUpdateIntervalEditText = null;
    private TextView mMinutesText = null;

    // 時差設定
    private TextView mTimeDifferenceText = null;

    //時差の時
    private Spinner mHourSpinner = null;
    private MenuArrayAdapter mAdapterHour = null;
    private final ArrayList<String> mHourItemsList = new ArrayList<>();

    //時差の分
    private Spinner mMinutesSpinner = null;
    private MenuArrayAdapter mAdapterMinutes = null;
    private final ArrayList<String> mMinutesItemsList = new ArrayList<>();

    //現在日付定義
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Date and time parts being edited. The month here is 1 to 12, unlike Calendar and DatePicker,
     * and createFormatString builds every shown and stored date or time string from these five
     * fields.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinutes = 0;
    /**
     * Year bounds parsed from the data's max and min date strings; the date listener clamps picked
     * years into them.
     */
    private int mMaxYear = 0;
    private int mMinYear = 0;

    /**
     * Validity of the address and interval fields as last reported by their watchers; both start
     * false.
     */
    private boolean mEnableAddress = false;
    private boolean mEnableUpdateInterval = false;
    /**
     * Whether the bound years are leap years, worked out once so Feb 29 can be cut to Feb 28 when
     * a picked year is clamped.
     */
    private boolean mMaxYearIsLeapYear = false;
    private boolean mMinYearIsLeapYear = false;
    /**
     * True when leaving should raise the invalid-value dialog; only changeEnableSaveButton and
     * enableSaveButton set it.
     */
    private boolean mInvalidValueFlg = false;
    /**
     * Starts true and is cleared once the device's time-zone offset has been copied into the
     * spinners, or at load when the printer already has manual time set, so that stored difference
     * is kept.
     */
    private boolean mSetTimeDifference = true;

    // 時差の最小・最大の時で選択できる分の上限位置
    private int mMinHourMinutePos = 0;
    /**
     * Positions in mMinutesItemsList of the minute remainders of the printer's minimum and maximum
     * differences; each stays 0 when its remainder is not a multiple of 15.
     */
    private int mMaxHourMinutePos = 0;

    // 定数
    private static final int NUMBER_ONE_HUNDRED         = 100;
    private static final int NUMBER_FOUR_HUNDRED        = 400;
    private static final int NUMBER_FOUR                = 4;
    private static final int TWO_DIGIT_MIN_NUMBER       = 10;
    private static final int LEAP_YEAR_FEB_MAX_DAY      = 29;
    private static final int NOT_LEAP_YEAR_FEB_MAX_DAY  = 28;
    private static final int DATE_FEB                   = 2;
    private static final int MIN_MINUTES                = 0;
    /**
     * Used as minutes per hour throughout: the printer's time difference is held in minutes and
     * split by 60 into an hour row and a minute row.
     */
    private static final int MAX_MINUTES                = 60;
    /**
     * Minute rows step 0, 15, 30, 45, so the minutes spinner has four rows.
     */
    private static final int MINUTES_INTERVAL           = 15 ;
    /**
     * Selectors for createFormatString: the date, the time as HH:MM for display, and the time as
     * HH:MM:00 for storage.
     */
    private static final int FORMATTYPE_DAY               = 0;
    private static final int FORMATTYPE_TIME              = 1;
    private static final int FORMATTYPE_SETTING_TIME      = 2;
    private static final int MILLI_SEC_TO_SEC    = 1000;
    /**
     * Also used as minutes per hour in createTimeDifferenceSettingData.
     */
    private static final int SEC_TO_MIN          = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_networksettings_timeserver);
        // isRestartScreen comes from the base class; when it is set nothing below runs, so no data
        // is loaded and no view is wired.
        if (isRestartScreen) {
            return;
        }

        // 時間サーバーのデータ取得
        initData();

        // 時間サーバーの有効／無効
        initTimeServerListView();

        // タイムサーバーのアドレス、更新間隔
        initAddressEdit();
        // initData has to run before these steps, since every init step reads mTimeServerData.
        initUpdateIntervalEdit();

        // 現在の日時
        initNowTimeListView();

        // 現在日時の日付、時刻
        initSettingValue();
        // initSettingValue must come before these two, because their item text is built from mYear
        // through mMinutes.
        initDaySettingListView();
        initTimeSettingListView();

        // 時差設定
        initTimeDifferenceMinutesSpinner();
        // Minutes first: the hour spinner looks up its initial minute row in mMinutesItemsList,
        // and its listener uses the limit positions found while the minutes rows are built.
        initTimeDifferenceHourSpinner();

        // 画面初期化後にEnableの初期化
        initEnableUI();

        // Keeps the soft keyboard closed when the screen opens even though it has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //BackPress処理
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Back presses go to onBackEvent instead of closing the screen directly, so leaving is
        // checked and changed edits are committed.
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * 時間サーバーの有効／無効
     */
    private void initTimeServerListView() {

        // 表示項目の生成及び設定
        mTimeServerListView = findViewById(R.id. TMSV_ListView_TimeServer);

        // A single checkable row; its checked state mirrors ValiditySelect being exactly "Enable".
        String items[] = {getString(R.string.TMSV_Lbl_TimeServer)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item,items);
        mTimeServerListView.setAdapter(adapter);

        if(mTimeServerData.getValiditySelect().equals("Enable")) {
            mTimeServerListView.setItemChecked(0,true);
        } else {
            mTimeServerListView.setItemChecked(0,false);
        }

        // クリックイベントの設定
        mTimeServerListView.setOnItemClickListener((parent, view, position, id) -> {

            // Reads the row's checked state after the click from the first visible child, and
            // stores "Enable" or "Disable" to match.
            CheckedTextView view1 = (CheckedTextView)mTimeServerListView.getChildAt(0);
            if(view1.isChecked()) {
                mTimeServerData.setValiditySelect("Enable");
            } else {
                mTimeServerData.setValiditySelect("Disable");
            }

            // Enables or disables the address and interval fields, then recomputes the blocking
            // flag, since a disabled server no longer needs a valid address or interval.
            enableTimeServerItems();
            changeEnableSaveButton();
        });
    }

    /**
     * タイムサーバーのアドレス
     */
    private void initAddressEdit() {
        // フィルター配列の生成
        InputFilter[] filters = new InputFilter[1];

        // 個別フィルターの生成
        TimeServerAddressTextInputFilter timeServerAddressInputFilter
                = new TimeServerAddressTextInputFilter();

        // コールバックの生成
        AbstractTextInputWatcher.ITextWatcherCallback callback = (text, errorStatus) -> {
            // An errorStatus of 0 from the watcher counts as valid. The text is stored whatever
            // its status, and changeEnableSaveButton then decides whether leaving is blocked.
            mEnableAddress = (errorStatus == 0);
            mTimeServerData.setTimeServerAddress(text);
            changeEnableSaveButton();
        };

        // テキスト監視クラスの生成
        TimeServerAddressTextInputWatcher timeServerAddressTextInputWatcher
                = new TimeServerAddressTextInputWatcher(callback);

        // 設定
        filters[0] = timeServerAddressInputFilter;

        mAddressEditText = findViewById(R.id.TMSV_edit_Address);
        // The watcher is attached before setText, so the stored address also passes through it and
        // mEnableAddress can start from the loaded data rather than its false default.
        mAddressEditText.addTextChangedListener(timeServerAddressTextInputWatcher);
        mAddressEditText.setFilters(filters);
        mAddressEditText.setText(mTimeServerData.getTimeServerAddress());

        // The label is enabled and disabled together with the field in enableTimeServerItems.
        mAddressText = findViewById(R.id.TMSV_text_Address);

    }

    /**
     * 更新間隔
     */
    private void initUpdateIntervalEdit() {
        // フィルター配列の生成
        InputFilter[] filters = new InputFilter[1];

        // 個別フィルターの生成
        NumberTextInputFilter timeServerAddressInputFilter = new NumberTextInputFilter(2);

        // コールバックの生成
        AbstractTextInputWatcher.ITextWatcherCallback callback = (text, errorStatus) -> {
            // Same pattern as the address: status 0 marks the interval valid, the text is stored
            // regardless, and the blocking flag is recomputed.
            mEnableUpdateInterval = (errorStatus == 0);
            mTimeServerData.setUpdateInterval(text);
            changeEnableSaveButton();
        };

        // テキスト監視クラスの生成
        NumberTextInputWatcher timeServerAddressTextInputWatcher
                = new NumberTextInputWatcher(callback, 3);

        // 設定
        filters[0] = timeServerAddressInputFilter;

        mUpdateIntervalEditText = findViewById(R.id.TMSV_editText_UpdateInterval);
        // The filter and watcher created above act on the interval field. Attaching the watcher
        // before setText runs the stored interval through it as well.
        mUpdateIntervalEditText.addTextChangedListener(timeServerAddressTextInputWatcher);
        mUpdateIntervalEditText.setFilters(filters);
        mUpdateIntervalEditText.setText(mTimeServerData.getUpdateInterval());

        mUpdateIntervalText = findViewById(R.id.TMSV_text_UpdateInterval);
        // The minutes unit label is enabled and disabled along with the interval field.
        mMinutesText = findViewById(R.id.TMSV_text_Minutes);
    }

    /**
     * 現在の日時
     */
    private void initNowTimeListView() {

        // 表示項目の生成及び設定
        mNowTimeListView = findViewById(R.id. TMSV_ListView_NowTime);

        String items[] = {getString(R.string.TMSV_Lbl_NowTime)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item,items);
        mNowTimeListView.setAdapter(adapter);

        // The row is checked when manual time setting is on. In that case the stored difference is
        // the printer's own, so the one-time copy of the device offset is switched off.
        mNowTimeListView.setItemChecked(0,mTimeServerData.isTimeSettingEnable());
        if(mTimeServerData.isTimeSettingEnable()) {
            mSetTimeDifference = false;
        }

        // クリックイベントの設定
        mNowTimeListView.setOnItemClickListener((parent, view, position, id) -> {

            // Stores the row's new checked state as the manual time-setting flag.
            CheckedTextView view1 = (CheckedTextView) mNowTimeListView.getChildAt(0);
            mTimeServerData.setIsTimeSettingEnable(view1.isChecked());

            // 初回だけデバイスの時差を設定
            if(mSetTimeDifference) {
                // Only the first click after opening with manual time off copies the device's
                // offset into the spinners; later toggles keep whatever the user has selected.
                setLocaleTimeDifference();
                mSetTimeDifference = false;
            }

            // Refreshes the enabled state of the date, time and difference controls, then the
            // blocking flag.
            enableNowTimeItems();
            changeEnableSaveButton();
        });
    }

    /**
     * Fills mYear through mMinutes and the year bounds. With manual time on, the stored date is
     * split on "-" into year, month and day, and the stored time on ":" into hour and minute, so
     * "13:45:00" gives 13 and 45 and any seconds are dropped; otherwise the device's current date
     * and time are used.
     */
    private void initSettingValue() {

        if(mTimeServerData.isTimeSettingEnable()) {
            String currentDate = mTimeServerData.getCurrentDate();
            String currentTime = mTimeServerData.getCurrentTime();

            String[] dateStrings = currentDate.split("-", 0);
            mYear = Integer.parseInt(dateStrings[0]);
            mMonth = Integer.parseInt(dateStrings[1]);
            mDay = Integer.parseInt(dateStrings[2]);

            String[] timeStrings = currentTime.split(":", 0);
            mHour = Integer.parseInt(timeStrings[0]);
            mMinutes = Integer.parseInt(timeStrings[1]);
        } else {
            mYear = mCalendar.get(Calendar.YEAR);
            // Calendar months run 0 to 11; adding 1 keeps mMonth 1-based like the stored strings.
            mMonth = mCalendar.get(Calendar.MONTH) + 1;
            mDay = mCalendar.get(Calendar.DATE);
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            mMinutes = mCalendar.get(Calendar.MINUTE);
        }

        // Only the year is taken from the max and min date strings: the text before the first "-".
        int maxIndex = mTimeServerData.getCurrentDateMax().indexOf("-");
        mMaxYear = Integer.parseInt(mTimeServerData.getCurrentDateMax().substring(0, maxIndex));
        int minIndex = mTimeServerData.getCurrentDateMin().indexOf("-");
        mMinYear = Integer.parseInt(mTimeServerData.getCurrentDateMin().substring(0, minIndex));
        // The leap flags are computed once here for the Feb 29 adjustment in the date listener.
        mMaxYearIsLeapYear = isLeapYear(mMaxYear);
        mMinYearIsLeapYear = isLeapYear(mMinYear);
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
     * 日付
     */
    private void initDaySettingListView() {
        mDaySettingListView = findViewById(R.id.TMSV_ListView_DaySetting);

        UrlMenuItem item = new UrlMenuItem();
        item.setText(getString(R.string.TMSV_Lbl_DaySetting));
        // The formatted date is shown as the item's input-url text, the same field the date
        // listener rewrites.
        item.setInputUrl(createFormatString(FORMATTYPE_DAY));
        item.setResourceId(android.R.color.transparent);
        // The item starts enabled only while manual time setting is on; enableNowTimeItems updates
        // this flag later.
        item.setEnable(mTimeServerData.isTimeSettingEnable());
        mDaySettingItemList.add(item);

        mAdapterDaySetting = new UrlMenuItemAdapter(this, mDaySettingItemList);
        mDaySettingListView.setAdapter(mAdapterDaySetting);

        // Any click on the row opens the date picker, seeded with the current date fields.
        mDaySettingListView.setOnItemClickListener((arg0, arg1, position, id) -> showDatePickerDialog());
    }

    /**
     * 時刻
     */
    private void initTimeSettingListView() {
        mTimeSettingListView = findViewById(R.id.TMSV_ListView_TimeSetting);

        UrlMenuItem item = new UrlMenuItem();
        item.setText(getString(R.string.TMSV_Lbl_TimeSetting));
        // Shown as HH:MM; the stored form with seconds is produced separately, with
        // FORMATTYPE_SETTING_TIME.
        item.setInputUrl(createFormatString(FORMATTYPE_TIME));
        item.setResourceId(android.R.color.transparent);
        item.setEnable(mTimeServerData.isTimeSettingEnable());
        mTimeSettingItemList.add(item);

        mAdapterTimeSetting = new UrlMenuItemAdapter(this, mTimeSettingItemList);
        mTimeSettingListView.setAdapter(mAdapterTimeSetting);

        mTimeSettingListView.setOnItemClickListener((arg0, arg1, position, id) -> showTimePickerDialog());
    }

    /**
     * Builds the minute rows "00", "15", "30" and "45", and records which rows match the minute
     * remainders of the printer's minimum and maximum differences.
     */
    private void initTimeDifferenceMinutesSpinner() {
        mMinutesSpinner = findViewById(R.id.TMSV_spinner_Minutes);
        // 分単位では15分刻みで時間をプルダウンリストに表示する
        int minMinutes = Math.abs(mTimeServerData.getTimeDifferenceMin() % MAX_MINUTES );
        // Remainders are taken without sign: a minimum of -690 minutes gives -690 % 60 = -30, so
        // minMinutes is 30 and mMinHourMinutePos becomes 2.
        int maxMinutes = Math.abs(mTimeServerData.getTimeDifferenceMax() % MAX_MINUTES );
        for(int i = MIN_MINUTES;  i < MAX_MINUTES; i = i + MINUTES_INTERVAL) {
            if(i == MIN_MINUTES) {
                // Zero is shown as "00"; the hour spinner setup and setLocaleTimeDifference look
                // rows up by this exact text.
                mMinutesItemsList.add("00");
            } else {
                mMinutesItemsList.add(String.valueOf(i));
            }
            if(i == minMinutes) {
                mMinHourMinutePos = mMinutesItemsList.size() -1;
            }
            if(i == maxMinutes) {
                mMaxHourMinutePos = mMinutesItemsList.size() -1;
            }
        }
        // The adapter receives the manual-time flag now; enableNowTimeItems passes later changes
        // to it through setEnabled.
        mAdapterMinutes = new MenuArrayAdapter(this, mMinutesItemsList, mTimeServerData.isTimeSettingEnable());
        mAdapterMinutes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMinutesSpinner.setAdapter(mAdapterMinutes);
        mMinutesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 選択された時差がプリンタの時差設定の範囲内か確認
                boolean checkCompliant = checkTimeDifferenceMinutes(mHourSpinner.getSelectedItemPosition(), i);
                // Only the two end hour rows can fail the check: row 0 holds the largest hour and
                // the last row the smallest, because the hour list runs downward.
                if (!checkCompliant) {
                    // 範囲外の場合は端の時で選択できる分の上限に合わせる
                    if (mHourSpinner.getSelectedItemPosition() == 0) {
                        // The snapped row is the last minute allowed for that end hour.
                        mMinutesSpinner.setSelection(mMaxHourMinutePos);
                    } else if (mHourSpinner.getSelectedItemPosition() == mHourSpinner.getCount() - 1) {
                        mMinutesSpinner.setSelection(mMinHourMinutePos);
                    }
                }

                // 時差の設定を変更
                mTimeServerData.setTimeDifference(createTimeDifferenceSettingData());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    private void initTimeDifferenceHourSpinner() {
        mTimeDifferenceText = findViewById(R.id.TMSV_text_TimeDifference);
        mHourSpinner = findViewById(R.id.TMSV_spinner_Hour);
        // 時差設定パラメータを取得
        // プリンタの時差設定は分単位
        int minHour = mTimeServerData.getTimeDifferenceMin() / MAX_MINUTES;
        // Integer division truncates toward zero, so -690 minutes gives -11 and 840 gives 14; the
        // leftover minutes at each end are handled through mMinHourMinutePos and
        // mMaxHourMinutePos.
        int maxHour = mTimeServerData.getTimeDifferenceMax() / MAX_MINUTES;
        // プルダウンリスト作成
        for(int i = maxHour; i >= minHour; i--) {
            // Rows run from the largest hour down to the smallest, for example "14", ..., "1",
            // "0", "-1", ..., "-11", so row 0 is the maximum hour and the last row the minimum.
            mHourItemsList.add(String.valueOf(i));
        }
        // 時差の「-0」は「0」と区別する必要があるので、このタイミングでリストに追加
        int minusZeroPosition = mHourItemsList.indexOf("0");
        // After the insertion the list reads ..., "1", "0", "-0", "-1", ...; "-0" carries negative
        // differences under one hour, such as -30 minutes, which an int hour of 0 cannot hold.
        mHourItemsList.add(minusZeroPosition + 1, "-0");
        mAdapterHour = new MenuArrayAdapter(this, mHourItemsList, mTimeServerData.isTimeSettingEnable());
        mAdapterHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mHourSpinner.setAdapter(mAdapterHour);

        // 現在の時差設定
        String setTimeDifference = mTimeServerData.getTimeDifference();
        // The stored difference is a count of minutes with an optional leading "-"; the sign is
        // removed before splitting and put back on the hour text only.
        boolean isMinus = setTimeDifference.startsWith("-"); // "-" マイナス判定
        if(isMinus){
            setTimeDifference = setTimeDifference.substring(1); // "-" を削除
        }
        int setTimeDifferenceMin = Integer.parseInt(setTimeDifference);
        // プリンターの時差設定は分単位なのを時と分に分ける。
        String setTimeDifferenceHour = String.valueOf(setTimeDifferenceMin / MAX_MINUTES);
        // Example: "-330" gives 330, then hour "5" and minutes "30", and the hour becomes "-5".
        // "-30" gives hour "0", which becomes "-0", so the row below "0" is chosen.
        String setTimeDifferenceMinutes = String.valueOf(setTimeDifferenceMin % MAX_MINUTES);
        if (isMinus) {
            setTimeDifferenceHour = "-" + setTimeDifferenceHour; // マイナスを戻す
        }

        // プルダウンリストに選択表示する用の文字列（0分は「00」）
        String setHour            = setTimeDifferenceHour;
        // A zero remainder is written "00" to match the first minutes row.
        String setMinutes         = setTimeDifferenceMinutes.equals("0") ? "0" + setTimeDifferenceMinutes : setTimeDifferenceMinutes;
        // Rows are selected by matching their text against the spinner lists.
        mMinutesSpinner.setSelection(mMinutesItemsList.indexOf(setMinutes));
        mHourSpinner.setSelection(mHourItemsList.indexOf(setHour));

        mHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same end-row check as in the minutes listener, here with the newly chosen
                // hour row i.
                boolean checkCompliant = checkTimeDifferenceMinutes(i, mMinutesSpinner.getSelectedItemPosition());
                if (!checkCompliant) {
                    // 範囲外の場合は端の時で選択できる分の上限に合わせる
                    if (i == 0) {
                        // At the largest hour the minutes are capped at the maximum's remainder;
                        // with a maximum of 840 that is row 0, so choosing "14" forces "00".
                        mMinutesSpinner.setSelection(mMaxHourMinutePos);
                    } else if (i == mHourItemsList.size() - 1) {
                        // At the smallest hour the cap is the minimum's remainder, for example
                        // "30" for a minimum of -690.
                        mMinutesSpinner.setSelection(mMinHourMinutePos);
                    }
                }
                // 時差の設定変更
                mTimeServerData.setTimeDifference(createTimeDifferenceSettingData());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Applies the loaded enabled states to every control, then sets the first value of the
     * blocking flag.
     */
    private void initEnableUI() {

        enableTimeServerItems();

        // These mirror enableNowTimeItems, except that the list items and spinner adapters already
        // got the flag when they were built.
        mDaySettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
        mTimeSettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
        mTimeDifferenceText.setEnabled(mTimeServerData.isTimeSettingEnable());
        mHourSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
        mMinutesSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());

        // Runs after the edit fields were filled, so it sees the validity their watchers reported
        // for the loaded values.
        changeEnableSaveButton();

        // Rewrites the working date and time in this screen's format. With manual time off these
        // are the device's current date and time, so turning manual time on later starts from
        // them.
        mTimeServerData.setCurrentDate(createFormatString(FORMATTYPE_DAY));
        mTimeServerData.setCurrentTime(createFormatString(FORMATTYPE_SETTING_TIME));
    }

    private void enableTimeServerItems() {
        // The address and interval controls, with their labels, are usable only while
        // ValiditySelect is exactly "Enable".
        boolean _enable = mTimeServerData.getValiditySelect().equals("Enable");

        mAddressText.setEnabled(_enable);
        mAddressEditText.setEnabled(_enable);
        mUpdateIntervalText.setEnabled(_enable);
        mUpdateIntervalEditText.setEnabled(_enable);
        mMinutesText.setEnabled(_enable);
    }

    private void enableNowTimeItems() {
        mDaySettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
        // Each single list item carries its own enabled flag; notifyDataSetChanged makes the list
        // redraw with it.
        mAdapterDaySetting.getItem(0).setEnable(mTimeServerData.isTimeSettingEnable());
        mAdapterDaySetting.notifyDataSetChanged();

        mTimeSettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
        mAdapterTimeSetting.getItem(0).setEnable(mTimeServerData.isTimeSettingEnable());
        mAdapterTimeSetting.notifyDataSetChanged();

        mTimeDifferenceText.setEnabled(mTimeServerData.isTimeSettingEnable());
        mHourSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
        // The spinner adapters get the same flag as the spinners themselves.
        mAdapterHour.setEnabled(mTimeServerData.isTimeSettingEnable());
        mMinutesSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
        mAdapterMinutes.setEnabled(mTimeServerData.isTimeSettingEnable());

        // Child 0 of each spinner is the view showing the selected row. Its text is recolored here
        // directly: opaque black when enabled, mid grey when disabled.
        TextView selectedText1 = (TextView) mHourSpinner.getChildAt(0);
        TextView selectedText2 = (TextView) mMinutesSpinner.getChildAt(0);
        if (mTimeServerData.isTimeSettingEnable()) {
            selectedText1.setTextColor(0xFF000000);
            selectedText2.setTextColor(0xFF000000);
        } else{
            selectedText1.setTextColor(0xFF888888);
            selectedText2.setTextColor(0xFF888888);
        }
    }

    /**
     * Enable値保存項目
     */
    private void changeEnableSaveButton() {
        // Sets no button: with the server enabled the blocking flag follows the fields' validity,
        // and with it disabled the flag is cleared, so a bad address or interval never blocks
        // leaving.
        if(mTimeServerData.getValiditySelect().equals("Enable")) {
            enableSaveButton();
        } else {
            mInvalidValueFlg = false;
        }
    }

    /**
     * Enable値保存項目
     */
    private void enableSaveButton() {
        // Leaving is blocked if either the address or the interval was last reported invalid.
        mInvalidValueFlg = (!mEnableAddress) || (!mEnableUpdateInterval);
    }

    /**
     * データの準備
     */
    private void initData() {
        // Master
        mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
        // Reads the batch entry keyed "TMiTimeServer"; its data object is kept as the master for
        // the comparison made on exit.
        BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeServer");
        mMasterTimeServerData = (TMiTimeServerData)batchSaveData.getDataClass();

        //Clone
        TMiTimeServerEngine engine = new TMiTimeServerEngine();
        // All edits on this screen go to this object from the engine; the batch entry changes only
        // in updateMasterData.
        mTimeServerData = engine.createCloneData( mMasterTimeServerData );

    }

    public void onBackEvent() {
        // With an invalid value pending, the dialog decides whether to leave without saving.
        // Otherwise the edits are committed if they differ, and the screen closes.
        if(mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            compareData();
            finish();
        }
    }
    //--------------------------------------------------------------------------------------------------------------

    /**
     * DatePickerDialogを表示する。
     */
    private void showDatePickerDialog() {

        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            mYear = year;
            // DatePicker months are 0-based, so 1 is added here and subtracted again when the
            // dialog is opened.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            // 最大年・最小年の範囲に収めるチェック
            if (year > mMaxYear) {

                // 2月29日が選択された場合
                //　そのとき最大年がうるう年でないなら28日にして登録
                if ((DATE_FEB == mMonth) && (LEAP_YEAR_FEB_MAX_DAY == mDay) && (!mMaxYearIsLeapYear)) {
                    mDay = NOT_LEAP_YEAR_FEB_MAX_DAY;
                }
                // Only the year is clamped; month and day keep the picked values, except Feb 29,
                // which becomes Feb 28 when the clamped year is not a leap year.
                mYear = mMaxYear;
            }
            // Tests mYear, which the block above may already have set to mMaxYear.
            if (mYear < mMinYear) {
                // 2月29日が選択された場合
                // そのとき最小年がうるう年でないなら28日にして登録
                if ((DATE_FEB == mMonth) && (LEAP_YEAR_FEB_MAX_DAY == mDay) && (!mMinYearIsLeapYear)) {
                    mDay = NOT_LEAP_YEAR_FEB_MAX_DAY;
                }
                mYear = mMinYear;
            }

            // Refreshes the shown date and writes it into the working data in the same
            // year-month-day form.
            mAdapterDaySetting.getItem(0).setInputUrl(createFormatString(FORMATTYPE_DAY));
            mAdapterDaySetting.notifyDataSetChanged();
            mTimeServerData.setCurrentDate(createFormatString(FORMATTYPE_DAY));
        };

        // Opens on the current fields, turning the month back into the 0-based form.
        DatePickerDialog dlg = new DatePickerDialog(this, listener, mYear, mMonth - 1, mDay);
        dlg.show();
    }

    /**
     * TimePickerDialogを表示する。
     */
    private void showTimePickerDialog() {

        // 決定ボタンを押す時のイベント
        TimePickerDialog.OnTimeSetListener listener = (timePicker, hourOfDay, minute) -> {
            // Minute precision only: the shown text is HH:MM, and the stored time always ends in
            // ":00".
            mHour = hourOfDay;
            mMinutes = minute;
            mAdapterTimeSetting.getItem(0).setInputUrl(createFormatString(FORMATTYPE_TIME));
            mAdapterTimeSetting.notifyDataSetChanged();
            mTimeServerData.setCurrentTime(createFormatString(FORMATTYPE_SETTING_TIME));
        };

        // TimePickerDialogのインスタンスを作成
        TimePickerDialog dialog = new TimePickerDialog(this,listener, mHour, mMinutes, true);

        // TimePickerDialogの表示
        dialog.show();

    }

    /**
     * データを変換
     *
     * @return String 表示データ
     */
    private String createFormatString(int type) {

        // Pads month, day, hour and minute to two digits, but not the year. With mHour 9 and
        // mMinutes 5, FORMATTYPE_TIME gives "09:05" and FORMATTYPE_SETTING_TIME gives "09:05:00".
        String month = String.valueOf(mMonth);
        String day = String.valueOf(mDay);
        String hour = String.valueOf(mHour);
        String minutes = String.valueOf(mMinutes);

        if(mMonth < 10) {
            month = "0" + month;
        }
        if(mDay < 10) {
            day = "0" + day;
        }
        if(mHour < 10) {
            hour = "0" + hour;
        }
        if(mMinutes < 10) {
            minutes = "0" + minutes;
        }

        String strDate = null;
        if (type == FORMATTYPE_DAY) {
            strDate = mYear + "-" + month +"-" +day;
        } else if (FORMATTYPE_TIME == type) {
            strDate = hour +":" +minutes;
        } else {
            // Any type other than the date or the display time falls through to the form with
            // seconds.
            strDate = hour +":" +minutes + ":00";
        }
        return strDate;
    }

    /**
     * 時差設定の文字列を作成
     *
     * @return String
     */
    private String createTimeDifferenceSettingData() {
        // Turns the two selected row texts back into the printer's minutes string.
        String hourItemStr          = (String) mHourSpinner.getSelectedItem();
        String minuteItemStr        = (String) mMinutesSpinner.getSelectedItem();
        boolean      isHourItemMinus     = false;

        if (hourItemStr.startsWith("-")) {
            isHourItemMinus = true;
            hourItemStr = hourItemStr.substring(1);
        }
        // Hours times 60 plus minutes, on the unsigned hour: "-5" with "30" gives 5 * 60 + 30 =
        // 330, which is stored as "-330".
        int setTimeDiffMin = (Integer.parseInt(hourItemStr) * SEC_TO_MIN) + Integer.parseInt(minuteItemStr);

        String setTimeDifference = String.valueOf(setTimeDiffMin);
        // The sign is added only to a non-zero total, so "-0" with "00" yields "0" rather than
        // "-0".
        if (isHourItemMinus && setTimeDiffMin != 0) {
            // マイナスの状態でなおかつ合計が0分以外
            setTimeDifference = "-" + setTimeDiffMin;
        }

        return setTimeDifference;
    }

    /**
     * 閏年か閏年でないかを判定する。
     *
     * @return boolean (true:閏年/false:閏年じゃない)
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 and not by 100, or divisible by 400. So 1900 is not a
        // leap year and 2000 is.
        return ((year % NUMBER_FOUR == 0) && (year % NUMBER_ONE_HUNDRED != 0)) || (year % NUMBER_FOUR_HUNDRED == 0);
    }

    /**
     * 無効値の確認
     */
    private void showInvalidValueDialog() {
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes leaves without calling compareData, so the edits made on this screen are
                // dropped; any other button keeps the screen open.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    finish();
                }
            }
        };

        // Two messages joined by a line break: the value-not-supported notice, then the question
        // whether to cancel the changes.
        String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
        messageBox.intMessageBox(null, message, getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        messageBox.show();
    }

    /**
     * Dataを比較 (OLD/NEW)
     */
    private void compareData() {
        TMiTimeServerEngine engine = new TMiTimeServerEngine();
        // Both sides go through the engine's compare form before isEqual, so only what that form
        // keeps counts as a change.
        TMiTimeServerData dataMaster = engine.createCompareData(mMasterTimeServerData);
        TMiTimeServerData dataClone  = engine.createCompareData(mTimeServerData);

        // If either compare form is null, nothing is committed and the changed flag is left alone.
        if( dataMaster != null && dataClone != null ) {
            if( !dataMaster.isEqual(dataClone) ) {
                updateMasterData();

                // Raised only when a difference was found.
                mPrinterSettingStore.setChangedFlg(true);
            }
        }
    }

    /**
     * Master DataのBatchSaveDataを戻す
     */
    private void updateMasterData() {
        BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeServer");
        // The batch entry now holds the working object itself; mMasterTimeServerData still refers
        // to the object loaded in initData.
        batchSaveData.setDataClass(mTimeServerData);
    }

    /**
     * Device の差分を取得
     */
    private void setLocaleTimeDifference() {
        // Device offset in milliseconds: the zone's raw offset, plus its DST savings when daylight
        // time is in effect now.
        long  localOffset = TimeZone.getDefault().getRawOffset();
        long  daylightOffset = TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())
                ? TimeZone.getDefault().getDSTSavings() : 0;
        // Milliseconds to minutes: a zone five and a half hours ahead gives 19,800,000 / 60,000 =
        // 330.
        long  difTimeMin = (localOffset + daylightOffset) / (MILLI_SEC_TO_SEC * SEC_TO_MIN);

        // プリンターの本体の時差設定範囲内の時差にするため
        // 範囲外の時差の場合、範囲外にしている端の値を設定する
        int minTdHour = mTimeServerData.getTimeDifferenceMin() / MAX_MINUTES;
        // The bounds are cut to whole hours toward zero, so a minimum of -690 allows at most -660
        // here, and a clamped value maps to an hour row that exists.
        int maxTdHour = mTimeServerData.getTimeDifferenceMax() / MAX_MINUTES;
        int minTd     = minTdHour * MAX_MINUTES;
        int maxTd     = maxTdHour * MAX_MINUTES;

        if (difTimeMin > maxTd) {
            difTimeMin = maxTd;
        } else if (difTimeMin < minTd) {
            difTimeMin = minTd;
        }

        // Division truncates toward zero and the minute remainder keeps the sign, which is then
        // removed: -210 gives hour "-3" and minutes "30", which createTimeDifferenceSettingData
        // turns back into -210.
        String setTimeDifferenceHour = String.valueOf(difTimeMin / MAX_MINUTES);
        String setTimeDifferenceMinutes = String.valueOf(difTimeMin % MAX_MINUTES);
        if (setTimeDifferenceMinutes.startsWith("-")) {
            setTimeDifferenceMinutes = setTimeDifferenceMinutes.substring(1);
        }

        // 選択表示
        String setHour            = setTimeDifferenceHour;
        String setMinutes         = setTimeDifferenceMinutes.equals("0") ? "0" + setTimeDifferenceMinutes : setTimeDifferenceMinutes;
        // Selecting the rows by text lets the spinner listeners store the new difference.
        mMinutesSpinner.setSelection(mMinutesItemsList.indexOf(setMinutes));
        mHourSpinner.setSelection(mHourItemsList.indexOf(setHour));
    }

    /**
     * 時の位置に対して分の位置が時差設定の範囲内か確認する
     */
    private boolean checkTimeDifferenceMinutes(int hourPosition, int minutesPosition) {
        // Every hour between the two end rows accepts any minute row; only row 0 (largest hour)
        // and the last row (smallest hour) limit the minute position, to mMaxHourMinutePos and
        // mMinHourMinutePos respectively.
        boolean isChecked = true;
        if (hourPosition == 0) {
            if (mMaxHourMinutePos < minutesPosition) {
                isChecked = false;
            }
        } else if(hourPosition == mHourItemsList.size() -1) {
            if (mMinHourMinutePos < minutesPosition) {
                isChecked = false;
            }
        }

        return isChecked;
    }

}
