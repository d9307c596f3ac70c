/*
 * Edits the printer's time server settings on one screen: whether the printer syncs to a time
 * server, the server address and update interval, and an optional manually set date, time and time
 * difference from GMT. onCreate copies the shared master settings into a clone, and each init
 * method then builds one group of views from that clone. For that reason initData must run first,
 * and initSettingValue must run before the date and time rows that format its fields. Every
 * control writes straight back into the clone through its listener. On back, the clone replaces
 * the master only when the two differ, unless an invalid address or interval makes the user
 * confirm discarding changes.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeserversettings;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItem;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItemAdapter;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.NumberTextInputFilter;
import com.epson.tmutility.validation.NumberTextInputWatcher;
import com.epson.tmutility.validation.TimeServerAddressTextInputFilter;
import com.epson.tmutility.validation.TimeServerAddressTextInputWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Screen state lives in the instance fields below. The date and time pickers, the two spinners and
 * the text watchers all update mYear..mMinutes or the clone, then refresh the matching row.
 */
public class TimeServerSettingsActivity extends BaseActivity {

	private PrinterSettingStore mPrinterSettingStore = null;

	private ListView mTimeServerListView = null;
	private ListView mNowTimeListView = null;
	private ListView mDaySettingListView = null;
	/**
	 * The day and time rows each hold exactly one item, which is read back later with getItem(0).
	 */
	private List<UrlMenuItem> mDaySettingItemList = new ArrayList<UrlMenuItem>();
	private UrlMenuItemAdapter mAdapterDaySetting = null;
	private ListView mTimeSettingListView = null;
	private List<UrlMenuItem> mTimeSettingItemList = new ArrayList<UrlMenuItem>();
	private UrlMenuItemAdapter mAdapterTimeSetting = null;
	private TextView mAddressText = null;
	private EditText mAddressEditText = null;
	private TextView mUpdateIntervalText = null;
	private EditText mUpdateIntervalEditText = null;
	private TextView mMinutesText = null;
	private TextView mTimeDifferenceText = null;

	private Spinner mHourSpinner = null;
	private MenuArrayAdapter mAdapterHour = null;
	private ArrayList<String> mHourItemsList = new ArrayList<String>();

	private Spinner mMinutesSpinner = null;
	private MenuArrayAdapter mAdapterMinutes = null;
	private ArrayList<String> mMinutesItemsList = new ArrayList<String>();

	/**
	 * Snapshot taken when the activity is created; it is used only to seed the date and time when
	 * the printer has no manual setting enabled.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * Manually set date and time. mMonth is 1-based (1 to 12), unlike Calendar and
	 * DatePickerDialog, so every hand-off to them adds or subtracts one.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMinutes = 0;
	/**
	 * Year bounds taken from the printer's allowed date range; picked years outside them are
	 * clamped to them.
	 */
	private int mMaxYear = 0;
	private int mMinYear = 0;

	private boolean mEnableAddress = false;
	private boolean mEnableUpdateInterval = false;

	private static final int FORMATTYPE_DAY = 0;
	private static final int FORMATTYPE_TIME = 1;
	private static final int FORMATTYPE_SETTING_TIME = 2;
	private static final int MIN_POSITION = 0;
	/**
	 * The hour list has 28 entries, 13 down to -13 plus an extra "-0", so position 0 is "13" and
	 * position 27 is "-13". At those two ends the minutes are forced to 00.
	 */
	private static final int MAX_POSITION = 27;
	/**
	 * Used as 60 both for seconds per minute and for minutes per hour; for example, hour 5 becomes
	 * 300 minutes.
	 */
	private static final int SEC_TO_MIN = 60;
	private static final int TWO_DIGIT_MIN_NUMBER = 10;
	private static final int MAX_MINUTES = 60;
	private static final int MIN_MINUTES = 0;
	/**
	 * Time difference limits in hours. Together with SEC_TO_MIN they bound the stored offset to
	 * -780..780 minutes.
	 */
	private static final int MAX_HOUR = 13;
	private static final int MIN_HOUR = -13;
	/**
	 * Minute choices step by 15, giving "00", "15", "30" and "45".
	 */
	private static final int MINUTES_INTERVAL = 15;
	private static final int MILLI_SEC_TO_SEC = 1000;

	private static final int LEAP_YEAR_FEB_MAX_DAY = 29;
	private static final int NOT_LEAP_YEAR_FEB_MAX_DAY = 28;
	private static final int NUMBER_ONE_HUNDRED = 100;
	private static final int NUMBER_FOUR_HUNDRED = 400;
	private static final int NUMBER_FOUR = 4;
	private static final int DATE_FEB = 2;

	private boolean mMaxYearIsLeapYear = false;
	private boolean mMinYearIsLeapYear = false;

	/**
	 * Static fields: mTimeServerData is the editable clone, and mMasterTimeServerData is the
	 * object held in the shared store.
	 */
	private static TMiTimeServerData mTimeServerData = null;
	private static TMiTimeServerData mMasterTimeServerData = null;

	/**
	 * True when the time server is enabled and the address or interval failed validation;
	 * onBackPressed then asks before leaving.
	 */
	private boolean mInvalidValueFlg = false;

	/**
	 * Applies the device's own offset once, on the first click of the current-time checkbox, and
	 * only when no manual time was already enabled on entry.
	 */
	private boolean mSetTimeDifference = true;

	/**
	 * onCreate
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// isRestartScreen is inherited from BaseActivity; when it is set, none of the views below
		// are built.
		if (isRestartScreen){

			return;
		}

        setContentView(R.layout.activity_networksettings_timeserver);

        // Order matters. Later steps read the clone made here, and the date and time rows format
        // the values that initSettingValue sets. The hour spinner setup selects into the minutes
        // list built just before it. initEnableUI touches views made by all of them.
        initData();
        initTimeServerListView();
        initAddressEdit();
        initUpdateIntervalEdit();
        initNowTimeListView();
        initSettingValue();
        initDaySettingListView();
        initTimeSettingListView();
        initTimeDifferenceMinutesSpinner();
        initTimeDifferenceHourSpinner();

        initEnableUI();


        // Keeps the keyboard hidden when the screen opens, even though two EditTexts are present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

	/**
	 * init Time Server
	 */
	private void initTimeServerListView() {
		// [TimeServer] ListView
		mTimeServerListView = (ListView) findViewById(R.id.TMSV_ListView_TimeServer);
		String[] tmpAaryList = {
                getString(R.string.TMSV_Lbl_TimeServer)
		};

		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, tmpAaryList);
		mTimeServerListView.setAdapter(adapter);
		// Validity is held as a string; anything other than "Enable" leaves the box unchecked.
		if (mTimeServerData.getValiditySelect().equals("Enable")) {
			mTimeServerListView.setItemChecked(0, true);
		} else {
			mTimeServerListView.setItemChecked(0, false);
		}

		// The list has one row, so child 0 is the row just clicked. Its checked state is mirrored
		// into the clone as "Enable" or "Disable", and the address and interval fields follow it.
		mTimeServerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checkbox enable/disable
				if (((CheckedTextView) mTimeServerListView.getChildAt(0)).isChecked()) {
					mTimeServerData.setValiditySelect("Enable");
				} else {
					mTimeServerData.setValiditySelect("Disable");
				}
				enableTimeServerItems();
				changeEnableSaveButton();
			}
		});

	}

	/**
	 * init Address
	 */
	private void initAddressEdit() {
		InputFilter[] aryFilter = new InputFilter[1];
		InputFilter inputFilter = new TimeServerAddressTextInputFilter();
		TimeServerAddressTextInputWatcher addressTextInputWatcher = new TimeServerAddressTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback(){
			@Override
			public void textChangeCallback(String text, int state){
				// The watcher reports state 0 for acceptable text, and any other state marks the
				// address invalid. The text is stored in the clone either way.
				if(state == 0){
					mEnableAddress = true;
				}
				else{
					mEnableAddress = false;
				}
				mTimeServerData.setTimeServerAddress(text);
				changeEnableSaveButton();
			}
		});
		aryFilter[0] = inputFilter;
		mAddressEditText = (EditText) findViewById(R.id.TMSV_edit_Address);
		// The watcher is attached before setText, so loading the stored address runs the callback
		// and sets mEnableAddress from the initial value.
		mAddressEditText.addTextChangedListener(addressTextInputWatcher);
		mAddressEditText.setFilters(aryFilter);
		mAddressEditText.setText(mTimeServerData.getTimeServerAddress());
		mAddressText = (TextView) findViewById(R.id.TMSV_text_Address);

	}

	/**
	 * init Update Interval
	 */
	private void initUpdateIntervalEdit() {
		InputFilter[] aryFilter = new InputFilter[1];
		InputFilter inputFilter = new NumberTextInputFilter(2);
		NumberTextInputWatcher numberTextInputWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback(){
			@Override
			public void textChangeCallback(String text, int state){
				// Same pattern as the address: state 0 means the interval is acceptable, and the
				// text is stored either way.
				if(state == 0) {
					mEnableUpdateInterval = true;
				}
				else{
					mEnableUpdateInterval = false;
				}
				mTimeServerData.setUpdateInterval(text);
				changeEnableSaveButton();
			}
		}, 3);
		aryFilter[0] = inputFilter;
		mUpdateIntervalEditText = (EditText) findViewById(R.id.TMSV_editText_UpdateInterval);
		mUpdateIntervalEditText.addTextChangedListener(numberTextInputWatcher);
		mUpdateIntervalEditText.setFilters(aryFilter);
		// Setting the text after the listener is attached initialises mEnableUpdateInterval from
		// the stored value.
		mUpdateIntervalEditText.setText(mTimeServerData.getUpdateInterval());

		mUpdateIntervalText = (TextView) findViewById(R.id.TMSV_text_UpdateInterval);
		mMinutesText = (TextView) findViewById(R.id.TMSV_text_Minutes);
	}

	/**
	 * init Now Time
	 */
	private void initNowTimeListView() {
		// [NowTime] ListView
		mNowTimeListView = (ListView) findViewById(R.id.TMSV_ListView_NowTime);
		String[] tmpAaryList = {getString(R.string.TMSV_Lbl_NowTime)};

		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, tmpAaryList);
		mNowTimeListView.setAdapter(adapter);
		mNowTimeListView.setItemChecked(0, mTimeServerData.isTimeSettingEnable());
		// A printer that already has a manual time keeps its stored time difference instead of the
		// device offset.
		if(mTimeServerData.isTimeSettingEnable()){
			mSetTimeDifference = false;
		}
		mNowTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checkbox enable/disable
				CheckedTextView isCheckedView = ((CheckedTextView) mNowTimeListView.getChildAt(0));
				mTimeServerData.setIsTimeSettingEnable(isCheckedView.isChecked());
				// Only the first click may overwrite the spinners with the device offset; later
				// clicks leave the user's choice alone.
				if(mSetTimeDifference) {
					setLocaleTimeDifference();
					mSetTimeDifference = false;
				}
				enableNowTimeItems();
				changeEnableSaveButton();
			}
		});

	}

	/**
	 * init Setting Value
	 */
	private void initSettingValue(){
		// Stored values are expected as "year-month-day" and "hour:minute" strings. With manual
		// time off, the device clock at creation is used instead.
		if (mTimeServerData.isTimeSettingEnable()) {
			String currentDate = mTimeServerData.getCurrentDate();
			String currentTime = mTimeServerData.getCurrentTime();
			String[] currentDateArray = currentDate.split("-", 0);
			// current year
			mYear = Integer.parseInt(currentDateArray[0]);
			// current month
			mMonth = Integer.parseInt(currentDateArray[1]);
			// current day
			mDay = Integer.parseInt(currentDateArray[2]);

			String[] currentTimeArray = currentTime.split(":", 0);
			// current hour
			mHour = Integer.parseInt(currentTimeArray[0]);
			// current minute
			mMinutes = Integer.parseInt(currentTimeArray[1]);

		} else {
			// current year
			mYear = mCalendar.get(Calendar.YEAR);
			// current month (Calendar.MONTH is 0-origin)
			mMonth = mCalendar.get(Calendar.MONTH) + 1;
			// current day
			mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			// current hour
			mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			// current minute
			mMinutes = mCalendar.get(Calendar.MINUTE);
		}

		//maxYear minYear
		int maxEndIndex = mTimeServerData.getCurrentDateMax().indexOf("-");
		// The year is the text before the first "-" of the printer's maximum and minimum dates.
		mMaxYear = Integer.parseInt(mTimeServerData.getCurrentDateMax().substring(0, maxEndIndex));

		int minEndIndex = mTimeServerData.getCurrentDateMin().indexOf("-");
		mMinYear = Integer.parseInt(mTimeServerData.getCurrentDateMin().substring(0, minEndIndex));

		// needed to decide whether Feb 29 is valid in the max / min year
		mMaxYearIsLeapYear = isLeapYear(mMaxYear);
		mMinYearIsLeapYear = isLeapYear(mMinYear);
	}

	/**
	 * init Day Setting
	 */
	private void initDaySettingListView() {
		mDaySettingListView = (ListView) findViewById(R.id.TMSV_ListView_DaySetting);

		UrlMenuItem menuItem = new UrlMenuItem();
		menuItem.setText(getString(R.string.TMSV_Lbl_DaySetting));
		// The row's value text shows the date as year-MM-DD via createFormatString.
		menuItem.setInputUrl(createFormatString(FORMATTYPE_DAY));
		menuItem.setResourceId(android.R.color.transparent);
		// The row is greyed out while manual time setting is off; enableNowTimeItems updates this
		// flag later.
		menuItem.setEnable(mTimeServerData.isTimeSettingEnable());
		mDaySettingItemList.add(menuItem);

		mAdapterDaySetting = new UrlMenuItemAdapter(this,
                mDaySettingItemList);
		mDaySettingListView.setAdapter(mAdapterDaySetting);
		mDaySettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDatePickerDialog();
			}
		});


	}

	/**
	 * init Time Setting
	 */
	private void initTimeSettingListView() {
		// [TimeSetting] ListView
		mTimeSettingListView = (ListView) findViewById(R.id.TMSV_ListView_TimeSetting);
		UrlMenuItem menuItem = new UrlMenuItem();
		menuItem.setText(getString(R.string.TMSV_Lbl_TimeSetting));
		menuItem.setInputUrl(createFormatString(FORMATTYPE_TIME));
		menuItem.setResourceId(android.R.color.transparent);
		menuItem.setEnable(mTimeServerData.isTimeSettingEnable());
		mTimeSettingItemList.add(menuItem);

		mAdapterTimeSetting = new UrlMenuItemAdapter(this,
                mTimeSettingItemList);
		mTimeSettingListView.setAdapter(mAdapterTimeSetting);
		mTimeSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTimePickerDialog();
			}
		});

	}

	/**
	 * init Time Difference Minutes Spinner
	 */
	private void initTimeDifferenceMinutesSpinner() {

		// [minutes] Spinner
		mMinutesSpinner = (Spinner) findViewById(R.id.TMSV_spinner_Minutes);

		// The loop yields 0, 15, 30 and 45. 0 is written as "00" so it matches the padded string
		// that the hour setup and setLocaleTimeDifference search for.
		for (int i = MIN_MINUTES; i < MAX_MINUTES; i += MINUTES_INTERVAL) {
			if (i == MIN_MINUTES) {
				mMinutesItemsList.add("00");
			} else {
				mMinutesItemsList.add(String.valueOf(i));
			}
		}

		mAdapterMinutes =
				new MenuArrayAdapter(this,
                        mMinutesItemsList, mTimeServerData.isTimeSettingEnable());
		mAdapterMinutes.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mMinutesSpinner.setAdapter(mAdapterMinutes);

		mMinutesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A change to either spinner rebuilds the whole difference from both selections.
				mTimeServerData.setTimeDifference(createTimeDifferenceSettingData());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//Nothing
			}
		});

	}

	/**
	 * init Time Difference Hour Spinner
	 */
	private void initTimeDifferenceHourSpinner() {
		mTimeDifferenceText = (TextView) findViewById(R.id.TMSV_text_TimeDifference);

		// [Hour] Spinner
		mHourSpinner = (Spinner) findViewById(R.id.TMSV_spinner_Hour);
		// Entries run from "13" down to "-13", 27 items before the insert below.
		for (int i = MAX_HOUR; i >= MIN_HOUR; i--) {
			mHourItemsList.add(String.valueOf(i));
		}
		int zeroHourPosition = mHourItemsList.indexOf("0");
		// "-0" sits right after "0" so that offsets between -1 and 0 hours, such as -30 minutes,
		// have an hour entry that keeps the sign.
		mHourItemsList.add(zeroHourPosition + 1, "-0");

		mAdapterHour =
				new MenuArrayAdapter(this, mHourItemsList,
						mTimeServerData.isTimeSettingEnable());
		mAdapterHour.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mHourSpinner.setAdapter(mAdapterHour);

		// The stored difference is a minute count with an optional leading "-". For example,
		// "-330" sets isSub, and 330 / 60 = 5 with 330 % 60 = 30, so "-5" and "30" are selected.
		// "-30" gives hour "-0" and minutes "30".
		String getSettingTimeDifference = mTimeServerData.getTimeDifference();
		boolean isSub = false;
		if (getSettingTimeDifference.substring(0, 1).equals("-")) {
			isSub = true;
			getSettingTimeDifference =
					getSettingTimeDifference.substring(1, getSettingTimeDifference.length());
		}
		int setTimeDifference = Integer.parseInt(getSettingTimeDifference);

		String hourStr = String.valueOf(setTimeDifference / SEC_TO_MIN);
		String minutesStr = String.valueOf(setTimeDifference % SEC_TO_MIN);
		if (isSub) {
			hourStr = "-" + hourStr;
		}
		// A zero remainder becomes "00" to match the list entry. Non-zero remainders that are
		// multiples of 15 are already two digits.
		if (minutesStr.equals("0")) {
			minutesStr = "0" + minutesStr;
		}

		// Minutes Spinner
		mMinutesSpinner.setSelection(mMinutesItemsList.indexOf(minutesStr));
		// Hour Spinner
		mHourSpinner.setSelection(mHourItemsList.indexOf(hourStr));
		mHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int fontColor;
				// At "13" or "-13" the minutes are reset to "00" and disabled, keeping the total
				// within ±780 minutes. Otherwise the minutes are re-enabled only while manual time
				// is on.
				if ((position == MIN_POSITION) || (MAX_POSITION == position)) {
					mMinutesSpinner.setSelection(0);
					mMinutesSpinner.setEnabled(false);
					mAdapterMinutes.setEnabled(false);
					fontColor = Color.GRAY;
					// Child 0 of a Spinner is the view showing the current selection, so only its
					// text colour is changed.
					TextView spinnerText = ((TextView) mMinutesSpinner.getChildAt(0));
					spinnerText.setTextColor(fontColor);
				} else if (mTimeServerData.isTimeSettingEnable()) {
					mMinutesSpinner.setEnabled(true);
					mAdapterMinutes.setEnabled(true);
					fontColor = Color.BLACK;
					TextView spinnerText = ((TextView) mMinutesSpinner.getChildAt(0));
					spinnerText.setTextColor(fontColor);
				}

				mTimeServerData.setTimeDifference(createTimeDifferenceSettingData());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//  Nothing
			}
		});

	}

	/**
	 * enable or disable UI
	 */
	private void initEnableUI(){

		enableTimeServerItems();

		// Enabled state follows the manual time flag. Unlike enableNowTimeItems, this does not
		// touch the adapters or the spinner text colours.
		mDaySettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
		mTimeSettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
		mTimeDifferenceText.setEnabled(mTimeServerData.isTimeSettingEnable());
		mHourSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
		mMinutesSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());

		changeEnableSaveButton(); // Save Button Enable/ Disable

		// The clone's date and time are normalised to the padded formats on entry, with seconds
		// fixed at 00, whether or not manual time is on.
		mTimeServerData.setCurrentDate(createFormatString(FORMATTYPE_DAY));
		mTimeServerData.setCurrentTime(createFormatString(FORMATTYPE_SETTING_TIME));

	}

	/**
	 * enable or disable Time Server Items
	 */
	private void enableTimeServerItems(){
		// Only the address and interval group depends on this flag; the manual time group is
		// handled by enableNowTimeItems.
		boolean enable = mTimeServerData.getValiditySelect().equals("Enable");

		mAddressText.setEnabled(enable);
		mAddressEditText.setEnabled(enable);
		mUpdateIntervalText.setEnabled(enable);
		mUpdateIntervalEditText.setEnabled(enable);
		mMinutesText.setEnabled(enable);
	}

	/**
	 * enable or disable Now Time Items
	 */
	private void enableNowTimeItems(){
		mDaySettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
		// notifyDataSetChanged makes the list redraw the single row with its new enable flag.
		mAdapterDaySetting.getItem(0).setEnable(mTimeServerData.isTimeSettingEnable());
		mAdapterDaySetting.notifyDataSetChanged();
		mTimeSettingListView.setEnabled(mTimeServerData.isTimeSettingEnable());
		mAdapterTimeSetting.getItem(0).setEnable(mTimeServerData.isTimeSettingEnable());
		mAdapterTimeSetting.notifyDataSetChanged();
		// Time Difference
		mTimeDifferenceText.setEnabled(mTimeServerData.isTimeSettingEnable());
		mHourSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
		mAdapterHour.setEnabled(mTimeServerData.isTimeSettingEnable());
		mMinutesSpinner.setEnabled(mTimeServerData.isTimeSettingEnable());
		mAdapterMinutes.setEnabled(mTimeServerData.isTimeSettingEnable());
		TextView hourSpinnerText = ((TextView) mHourSpinner.getChildAt(0));
		TextView minutesSpinnerText = ((TextView) mMinutesSpinner.getChildAt(0));
		if (mTimeServerData.isTimeSettingEnable()) {
			hourSpinnerText.setTextColor(Color.BLACK);
			minutesSpinnerText.setTextColor(Color.BLACK);
		} else {
			hourSpinnerText.setTextColor(Color.GRAY);
			minutesSpinnerText.setTextColor(Color.GRAY);
		}
		// Runs after the general enable so that, even with manual time on, the minutes stay
		// disabled and grey while the hour is at either end.
		if ((mHourSpinner.getSelectedItemPosition() == MIN_POSITION)
				|| (MAX_POSITION == mHourSpinner.getSelectedItemPosition())) {
			mMinutesSpinner.setEnabled(false);
			minutesSpinnerText.setTextColor(Color.GRAY);
		}

	}

	/**
	 * enable or disable Save Button
	 */
	private void changeEnableSaveButton() {
		// With the time server off, the address and interval are not checked and the flag is
		// cleared.
		if (mTimeServerData.getValiditySelect().equals("Enable")) {
			enableSaveButton();
		} else {
			mInvalidValueFlg = false;
		}

	}

	/**
	 * enable saveButton
	 */
	private void enableSaveButton() {
		// Invalid unless both the address and the interval watchers last reported state 0.
		mInvalidValueFlg = !(mEnableAddress && mEnableUpdateInterval);
	}

	/**
	 * init Data
	 */
	private void initData(){
		// Master
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		// The master is the data class stored in the batch save map under "TMiTimeServer". The
		// screen edits a copy made by the engine, so the master stays untouched until compareData.
		mMasterTimeServerData = (TMiTimeServerData) ((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap()
				.get("TMiTimeServer")).getDataClass();


		TMiTimeServerEngine timeServerEngine = new TMiTimeServerEngine();
		// Clone
		mTimeServerData = (TMiTimeServerData) timeServerEngine.createCloneData(mMasterTimeServerData);

	}

	@Override
	public void onBackPressed() {
		// check modify
		if(mInvalidValueFlg){
			// Invalid input asks whether to discard changes. Answering yes finishes without
			// compareData, so the master keeps its old values.
			showInvalidValueDialog();
		}else {
			compareData();

			finish();
		}
	}

	/**
	 * Show DatePickerDialog
	 */
	private void showDatePickerDialog() {

		DatePickerDialog.OnDateSetListener onDateSetListener =
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {
						mYear = year;
						// month is 0-origin
						mMonth = monthOfYear + 1;
						mDay = dayOfMonth;

						// Clamping: a year above mMaxYear becomes mMaxYear, and 29 February
						// becomes the 28th if that year is not a leap year. The same applies below
						// mMinYear.
						if (mYear > mMaxYear) {
							// year max is number of value printer holds.
							// Feb 29 is only valid in a leap year
							if(DATE_FEB == mMonth && LEAP_YEAR_FEB_MAX_DAY == mDay && !mMaxYearIsLeapYear) {
								mDay = NOT_LEAP_YEAR_FEB_MAX_DAY;
							}
							mYear = mMaxYear;
						}

						if (mYear < mMinYear) {
							// year min is number of value printer holds.
							// Feb 29 is only valid in a leap year
							if(DATE_FEB == mMonth && LEAP_YEAR_FEB_MAX_DAY == mDay && !mMinYearIsLeapYear) {
								mDay = NOT_LEAP_YEAR_FEB_MAX_DAY;
							}
							mYear = mMinYear;
						}
						// The row text and the clone are both refreshed from the clamped values,
						// not from what the picker returned.
						mAdapterDaySetting.getItem(0).setInputUrl(createFormatString(FORMATTYPE_DAY));
						mAdapterDaySetting.notifyDataSetChanged();
						mTimeServerData.setCurrentDate(createFormatString(FORMATTYPE_DAY));

					}
				};
		// DatePickerDialog month is 0-origin
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, mYear,
				mMonth - 1, mDay);
		datePickerDialog.show();
	}

	/**
	 * Show TimePickerDialog
	 */
	private void showTimePickerDialog() {

		TimePickerDialog.OnTimeSetListener onTimeSetListener =
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Time / Set
						mHour = hourOfDay;
						mMinutes = minute;

						// The row shows HH:mm, while the clone gets HH:mm:00.
						mAdapterTimeSetting.getItem(0)
								.setInputUrl(createFormatString(FORMATTYPE_TIME));
						mAdapterTimeSetting.notifyDataSetChanged();

						// Time Setting
						mTimeServerData.setCurrentTime(createFormatString(FORMATTYPE_SETTING_TIME));
					}
				};

		// The final true requests a 24-hour picker, matching the 0..23 range of mHour.
		TimePickerDialog timePickerDialog =
				new TimePickerDialog(this, onTimeSetListener, mHour, mMinutes, true);
		timePickerDialog.show();
	}

	/**
	 * Create Format String
	 *
	 * @param type
	 * @return String
	 */
	private String createFormatString(int type) {
		// Each field under 10 gets one leading zero. For example, month 3 and day 7 give "-03-07"
		// for FORMATTYPE_DAY; hour 9 and minute 5 give "09:05" for FORMATTYPE_TIME and "09:05:00"
		// for any other type.
		String formatString = "";
		String month = String.valueOf(mMonth);
		String day = String.valueOf(mDay);
		String hour = String.valueOf(mHour);
		String minutes = String.valueOf(mMinutes);
		if (mMonth < TWO_DIGIT_MIN_NUMBER) {
			month = "0" + month;
		}
		if (mDay < TWO_DIGIT_MIN_NUMBER) {
			day = "0" + day;
		}
		if (mHour < TWO_DIGIT_MIN_NUMBER) {
			hour = "0" + hour;
		}
		if (mMinutes < TWO_DIGIT_MIN_NUMBER) {
			minutes = "0" + minutes;
		}
		if (type == FORMATTYPE_DAY) {
			formatString = mYear + "-" + month + "-" + day;
		} else if (FORMATTYPE_TIME == type) {
			formatString = hour + ":" + minutes;
		} else {
			formatString = hour + ":" + minutes + ":00";
		}
		return formatString;
	}

	/**
	 * Create Time Difference Setting Data
	 *
	 * @return time difference in minutes
	 */
	private String createTimeDifferenceSettingData() {
		// Builds the minute count from the two selections. For example, "-5" and "30" give 5 * 60
		// + 30 = 330, returned as "-330"; "13" and "00" give "780".
		String hour = (String) mHourSpinner.getSelectedItem();
		String minutes = (String) mMinutesSpinner.getSelectedItem();
		boolean isSub = false;
		if (hour.substring(0, 1).equals("-")) {
			isSub = true;
			hour = hour.substring(1, hour.length());
		}

		int settingGMT =
				(SEC_TO_MIN * Integer.parseInt(hour)) + Integer.parseInt(minutes);
		// A negative zero total, from "-0" with "00", is returned as "0", so "-0" is never stored.
		if (isSub && settingGMT != 0) {
			return "-" + settingGMT;
		}
		return String.valueOf(settingGMT);

	}

	/**
	 * Whether the given year is a leap year.
	 *
	 * @return true / false
	 */
	private boolean isLeapYear(int year) {
		// Gregorian rule: divisible by 4, except centuries not divisible by 400. 1900 gives false
		// and 2000 gives true.
		boolean returnValue = false;
		if (year % NUMBER_FOUR == 0) {
			returnValue = true;
			if (year % NUMBER_ONE_HUNDRED == 0 && (year % NUMBER_FOUR_HUNDRED != 0)) {
				returnValue = false;
			}
		}
		return returnValue;
	}

	/**
	 * invalid value dialog
	 */
	private void showInvalidValueDialog(){
		MessageBox messageBox = new MessageBox(TimeServerSettingsActivity.this){

			@Override
			protected void onButtonClick(DialogInterface dialog, int which){
				// Only the Yes button leaves the screen; No just closes the dialog and the user
				// keeps editing.
				switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						TimeServerSettingsActivity.this.finish();
						break;
					default:
						break;
				}
			}

		};

		messageBox.intMessageBox(null, getString(R.string.CM_Msg_Unsupported_Value)
                        + "\n"
                        + getString(R.string.CM_Msg_Cancel_Changes),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		messageBox.show();
	}

	/**
	 * compare Data
	 */
	private void compareData(){
		// The engine builds comparable copies of the master and the clone; if either is null,
		// nothing is written.
		TMiTimeServerEngine timeServerEngine = new TMiTimeServerEngine();

		// Master to Compare
		TMiTimeServerData masterTimeServerData = (TMiTimeServerData) timeServerEngine.createCompareData(mMasterTimeServerData);
		// Clone to Compare
		TMiTimeServerData cloneTimeServerData = (TMiTimeServerData) timeServerEngine.createCompareData(mTimeServerData);

		if(masterTimeServerData != null && cloneTimeServerData != null
				&& !masterTimeServerData.isEqual(cloneTimeServerData)){
			// When they differ, the clone becomes the stored data class and the store is flagged
			// as changed.
			updateMasterData();
			// change flg
			mPrinterSettingStore.setChangedFlg(true);
		}
	}

	/**
	 * update Master Data
	 */
	private void updateMasterData(){

		// master change
		((BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeServer")).setDataClass(mTimeServerData);
	}

	/**
	 * Set Locale TimeDifference
	 */
	private void setLocaleTimeDifference(){
		// getRawOffset excludes daylight saving, so the DST amount is added only when the current
		// moment is in daylight time.
		long offset = TimeZone.getDefault().getRawOffset();
		long dst = TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())
				? TimeZone.getDefault().getDSTSavings() : 0;
		// The raw offset and, while daylight saving is in effect, the DST savings are added and
		// converted from milliseconds to minutes.
		// For example, 9 h is 32,400,000 ms, which gives 540, shown as "9" and "00". The result is
		// then clamped to ±780 minutes.
		long totolOffset = (offset + dst)/(SEC_TO_MIN * MILLI_SEC_TO_SEC);
		if( totolOffset > (MAX_HOUR * SEC_TO_MIN)
				|| totolOffset < (MIN_HOUR * SEC_TO_MIN) ){
			if(totolOffset > (MAX_HOUR * SEC_TO_MIN)){
				totolOffset = MAX_HOUR * SEC_TO_MIN;
			}else{
				totolOffset = MIN_HOUR * SEC_TO_MIN;
			}
		}

		String hourStr = String.valueOf(totolOffset / SEC_TO_MIN);
		String minutesStr = String.valueOf(totolOffset % SEC_TO_MIN);
		// For negative offsets the remainder is negative too. For example, -210 minutes gives hour
		// "-3" and remainder -30, so the sign is stripped to match the "30" entry.
		if (minutesStr.substring(0, 1).equals("-")) {
			minutesStr = minutesStr.substring(1, minutesStr.length());
		}
		if (minutesStr.equals("0")) {
			minutesStr = "0" + minutesStr;
		}
		// Minutes Spinner
		mMinutesSpinner.setSelection(mMinutesItemsList.indexOf(minutesStr));
		// Hour Spinner
		mHourSpinner.setSelection(mHourItemsList.indexOf(hourStr));
	}

	

}
