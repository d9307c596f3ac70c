/*
 * Lets the user edit the printer's web contents settings (on or off, URL, server authentication ID
 * and password, update schedule, name) and shows the results of the last update. onCreate clones
 * the stored settings out of the application's batch-save map, and each init method reads its
 * starting value from that clone through getWrapperJSONData. The listeners each method sets up
 * write edits back to the clone through setWrapperJSONData. The Active flag decides which controls
 * start enabled, and toggling it greys out or restores the rest through enableAllItem. On back,
 * mInvalidValueFlg decides whether the clone is compared with the master and stored, or a dialog
 * offers to drop the changes.
 */
package com.epson.tmutility.printerSettings.intelligent.webcontents;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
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
import com.epson.tmutility.printerSettings.intelligent.InputURLActivity;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleText;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleText;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItem;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItemAdapter;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.validation.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.validation.ServerAuthenticationTextInputWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WebContentsActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for the URL input screen; onActivityResult
	 * only takes the returned URL when the request code matches this value.
	 */
	public static final int RESULT_INPUTURL = 1;

	private PrinterSettingStore mPrinterSettingStore = null;
	private ListView mWebContentsListView = null;
	private TextView mUpdateContents = null;
	private ListView mUrlListView = null;
	/**
	 * Backing list for the URL list view; initUrlListView adds exactly one item to it.
	 */
	private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();
	private TextView mTextUrl = null;
	private TextView mTextInputUrl = null;

	private TextView mTextViewID = null;
	private EditText mSAIDEditText = null;
	private TextView mTextViewPassword = null;
	private EditText mSAPasswordEditText = null;

	private TextView mUpdateSchedule = null;

	/**
	 * Backing list for the time list view; it holds the single time row, which chengeTimeEnalbe
	 * reaches with get(0).
	 */
	private List<MenuItemSingleText> mTimeList = new ArrayList<MenuItemSingleText>();

	private TextView mTextFrequency = null;
	private TextView mTextWhen = null;
	private TextView mTextTime = null;
	private Spinner mFrequencySpinner = null;
	private MenuArrayAdapter mAdapterFrequency = null;
	private Spinner mWhenSpinner = null;
	private MenuArrayAdapter mAdapterWhenHour = null;
	private MenuArrayAdapter mAdapterWhenDay = null;
	private MenuArrayAdapter mAdapterWhenWeek = null;
	private MenuArrayAdapter mAdapterWhenMonth = null;
	private ListView mTimeListView = null;
	private MenuAdapterSingleText mAdapterTime = null;
	private TextView mNotifyErrorTextView = null;
	private Spinner mNotifyErrorSpinner = null;
	private MenuArrayAdapter mAdapterNotifyError = null;

	private TextView mNameTextView = null;
	private EditText mNameEditText = null;

	private TextView mLblUpdateInfoTextView = null;
	private TextView mLblLastUpdateTextView = null;
	private TextView mLastUpdateTextView = null;
	private TextView mLblAutoUpdateTextView = null;
	private TextView mAutoUpdateTextView = null;
	private TextView mLblAutoUpdateResultTextView = null;
	private TextView mAutoUpdateResultTextView = null;

	/**
	 * Positions in the frequency spinner, matching the order of R.array.webcontents_frequency and
	 * of TMiDef.SCHEDULE, since the same position indexes both.
	 */
	private final static int FREQUENCY_HOUR   = 0;
	private final static int FREQUENCY_DAY    = 1;
	private final static int FREQUENCY_WEEK   = 2;
	private final static int FREQUENCY_MONTH  = 3;
	/**
	 * Upper bounds of the hourly interval list (1 to 23) and the day-of-month list (1 to 31) built
	 * in createWhenAdapter.
	 */
	private static final int HOUR_MAXVALUE    = 23;
	private static final int DAY_MAXVALUE     = 31;

	/**
	 * True when the ID, password and URL entered so far would be rejected; onBackPressed then
	 * shows the discard dialog instead of saving.
	 */
	private boolean mInvalidValueFlg = false;
	/**
	 * Both data fields are static, so every instance of this screen shares them; initData
	 * overwrites them on each fresh create.
	 */
	private static TMiWebContentsData mMasterWebContentsData = null;
	/**
	 * Working copy that every control reads from and writes to; the master is only replaced by it
	 * in updateMasterData.
	 */
	private static TMiWebContentsData mWebContentsData = null;
	/**
	 * Set on the first selection callback of each spinner; that first call, which comes from the
	 * selection made during setup, is ignored so loading does not count as an edit.
	 */
	private boolean mInitFrequency = false;
	private boolean mInitWhen = false;

	/**
	 * True once a URL exists, either already stored or returned by the URL screen;
	 * enableSaveButton requires it.
	 */
	private boolean mEnableTPDInputUrl = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancel, falls through to enableSaveButton below, so the
		// valid-input flag is recomputed each time the URL screen returns.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_INPUTURL) {
				if (data != null) {
					String inputURL = data.getStringExtra("InputURL");
					TextView inputURLTextView = findViewById(R.id.InputUrl_text);
					inputURLTextView.setText(inputURL);
					mEnableTPDInputUrl=true;

					// The URL goes into the working copy only; the master is updated on back,
					// through compareData.
					setWrapperJSONData("Url", inputURL);
				}
			}
		}
		enableSaveButton();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // When the base class reports a restarted screen, no layout is set and no data is loaded,
	    // so none of the view fields are assigned.
	    if (isRestartScreen == true) {
		    return;
	    }
	    setContentView(R.layout.activity_intelligent_webcontents);

	    // initData must run first because every later step reads the cloned data. initFrequency
	    // must come before initWhen and initTimeListView, which read the frequency spinner's
	    // selected position.
	    initData();
	   	initUrlListView();
	   	initServerAuthenticationIDEdit();
	   	initServerAuthenticationPassEdit();
	   	initFrequency();
	   	initWhen();
	   	initTimeListView();
	    initNotifyError();
	   	initName();
	    initUpdateInfo();
	    initWebContentsListView();

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	private void initWebContentsListView() {
		mWebContentsListView = findViewById(R.id.WebContents_listView);
		String[] WebContentsTitle = { getString(R.string.WCO_Title_WebContents) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, WebContentsTitle);
		mWebContentsListView.setAdapter(adapter);
		mWebContentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has one row, so child 0 is the toggle; its checked state has already
				// been flipped by the list when this runs.
				CheckedTextView textView = (CheckedTextView) mWebContentsListView.getChildAt(0);
				if (textView.isChecked()) {
					setWrapperJSONData("Active", "ON");
				}
				else {
					setWrapperJSONData("Active", "OFF");
				}
				chengeWebContents();
			}
		});

		// The stored Active value sets the toggle and, through the same flag in the other init
		// methods, the starting enabled state of every section.
		boolean enableFlag = isWebContentsActive();

		//Web Contents Active
		mWebContentsListView.setItemChecked(0,enableFlag);

		//Contents
		mUpdateContents = findViewById(R.id.WebContents_Lbl_Update_Contents);

		//Schedule
		mUpdateSchedule = findViewById(R.id.WebContents_Lbl_Update_Schedule);

		//Contents,Schedule
		mUpdateContents.setEnabled(enableFlag);
		mUpdateSchedule.setEnabled(enableFlag);

	}
	private void initUrlListView() {
		mUrlListView = findViewById(R.id.WebContents_URL_list);
		UrlMenuItem menuItem = new UrlMenuItem();
		// A stored non-empty URL counts as already entered, so a screen opened with a saved URL
		// can pass enableSaveButton without visiting the URL screen.
		String user_data = getWrapperJSONData("Url","");
		if (!user_data.equals("")){
			mEnableTPDInputUrl=true;
		}
		menuItem.setInputUrl(user_data);
		menuItem.setResourceId(R.drawable.next_screen);

		boolean enableFlag = isWebContentsActive();
		if (enableFlag == false) {
			menuItem.setEnable(false);
			mUrlListView.setEnabled(false);
		}
		mMenuList.add(menuItem);

		UrlMenuItemAdapter menuItemAdapter = new UrlMenuItemAdapter(this, mMenuList);
		mUrlListView.setAdapter(menuItemAdapter);
		mUrlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callInputURLActivity();
			}
		});
	}
	private void initServerAuthenticationIDEdit() {
		// Each change to the ID writes it into the working copy and recomputes the valid-input
		// flag, since an empty ID with a non-empty password is rejected.
		AbstractTextInputWatcher.ITextWatcherCallback serverAuthenticationTextWatcherCallback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String inputed_text, int code) {
				setWrapperJSONData("ID",inputed_text);
				enableSaveButton();
			}
		};
		InputFilter ServerAuthenticationTextInputFilter = new ServerAuthenticationTextInputFilter();
		InputFilter[] inputfilters = {ServerAuthenticationTextInputFilter};
		TextWatcher ServerAuthenticationTextInputWatcher = new ServerAuthenticationTextInputWatcher(serverAuthenticationTextWatcherCallback);

		View inc_Id = findViewById(R.id.webcontents_authentication);
		// ID and password fields live in the same included authentication layout, so both are
		// looked up inside that view.
		mSAIDEditText = (EditText) inc_Id.findViewById(R.id.serverAuthentication_editText_id);

		String id = getWrapperJSONData("ID","");

		// The stored text is set before the watcher is attached, so filling the field does not go
		// through the callback.
		mSAIDEditText.setText(id);
		mSAIDEditText.addTextChangedListener(ServerAuthenticationTextInputWatcher);
		mSAIDEditText.setFilters(inputfilters);

		mTextViewID = findViewById(R.id.serverAuthentication_text_id);
		//Server Authentication : ID
		boolean enableFlag = isWebContentsActive();
		mTextViewID.setEnabled(enableFlag);
		mSAIDEditText.setEnabled(enableFlag);
	}
	private void initServerAuthenticationPassEdit() {
		// Same pattern as the ID field: each change is stored under "Password" and the valid-input
		// flag is recomputed.
		AbstractTextInputWatcher.ITextWatcherCallback serverAuthenticationTextWatcherCallback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String inputed_text, int code) {
				setWrapperJSONData("Password",inputed_text);
				enableSaveButton();
			}
		};
		InputFilter ServerAuthenticationTextInputFilter = new ServerAuthenticationTextInputFilter();
		InputFilter[] inputfilters = {ServerAuthenticationTextInputFilter};
		TextWatcher ServerAuthenticationTextInputWatcher = new ServerAuthenticationTextInputWatcher(serverAuthenticationTextWatcherCallback);

		View inc_Pass = findViewById(R.id.webcontents_authentication);
		mSAPasswordEditText = (EditText) inc_Pass.findViewById(R.id.serverAuthentication_editText_pass);

		String pass = getWrapperJSONData("Password","");

		mSAPasswordEditText.setText(pass);
		mSAPasswordEditText.addTextChangedListener(ServerAuthenticationTextInputWatcher);
		mSAPasswordEditText.setFilters(inputfilters);

		mTextViewPassword = findViewById(R.id.serverAuthentication_text_pass);
		//Server Authentication : Password
		boolean enableFlag = isWebContentsActive();
		mTextViewPassword.setEnabled(enableFlag);
		mSAPasswordEditText.setEnabled(enableFlag);
	}


	private void initFrequency() {
		mTextFrequency = (TextView)findViewById(R.id.WCO_Lbl_Frequency);
		mFrequencySpinner = (Spinner)findViewById(R.id.WCO_spinner_Frequency);
		// The stored schedule falls back to TMiDef.SCHEDULE[0], the hourly position, and its index
		// in SCHEDULE becomes the spinner selection.
		String buf = getWrapperJSONData("Schedule",TMiDef.SCHEDULE[0]);

		boolean enableFlag = isWebContentsActive();

		if (enableFlag) {
			// Both branches use the same entries; the last argument passes the Active state to the
			// adapter, and the inactive branch also greys out the label and spinner.
			mAdapterFrequency = new MenuArrayAdapter(WebContentsActivity.this, Arrays.asList(getResources().getStringArray(R.array.webcontents_frequency)), true);
		} else {
			mAdapterFrequency = new MenuArrayAdapter(WebContentsActivity.this, Arrays.asList(getResources().getStringArray(R.array.webcontents_frequency)), false);
			mTextFrequency.setEnabled(false);
			mFrequencySpinner.setEnabled(false);
		}

		mAdapterFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFrequencySpinner.setAdapter(mAdapterFrequency);

		int itemCount = Arrays.asList(TMiDef.SCHEDULE).indexOf(buf);
		mFrequencySpinner.setSelection(itemCount);

		mFrequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinners report the selection made during setup through this listener, so the
				// first call is skipped and only user changes are stored.
				if (mInitFrequency == false) {
					mInitFrequency = true;
					return;
				}

				if (mWhenSpinner != null) {
					// A new frequency swaps the When list: hours, days, weekdays or days of the
					// month.
					chengeWhenAdapter(position);
				}
				if (mTimeListView!=null){
					//Time
					if (position==0) {
						// Hourly schedules have no time of day, so the time row is disabled and
						// blanked; any other frequency enables it and restores the stored time.
						chengeTimeEnalbe(false);
						setTimeString("");
					} else {
						chengeTimeEnalbe(true);
						setTimeString(null);
					}
				}
				// The position indexes TMiDef.SCHEDULE directly, so the spinner entries and that
				// array must stay in the same order.
				setWrapperJSONData("Schedule",TMiDef.SCHEDULE[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initWhen() {
		mTextWhen = (TextView)findViewById(R.id.WCO_Lbl_When);
		mWhenSpinner = (Spinner)findViewById(R.id.WCO_spinner_When);

		// All four When adapters are built once here and swapped later by chengeWhenAdapter, so
		// each keeps its own entries.
		createWhenAdapter();
		int position = mFrequencySpinner.getSelectedItemPosition();
		chengeWhenAdapter(position);
		// Picks the stored interval, weekday or day of month for the current frequency; the
		// selection callback it triggers is swallowed by mInitWhen below.
		selectWhenItem(position);
		// An empty When list delivers no initial selection, so there is nothing to swallow.
		if (mWhenSpinner.getCount() == 0) {
			mInitWhen = true;
		}

		mWhenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mInitWhen == false) {
					mInitWhen = true;
					return;
				}
				// The position is read against whichever When adapter is current, so setWhenData
				// decides the meaning from the frequency spinner.
				setWhenData(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	private void initTimeListView() {
		mTextTime   = (TextView)findViewById(R.id.WCO_Lbl_Time);
		mTimeListView = findViewById(R.id.WebContents_Time_listView);

		final MenuItemSingleText menuItem = new MenuItemSingleText();
		int selectItem = mFrequencySpinner.getSelectedItemPosition();
		// Position 0 is the hourly schedule, which has no time of day, so the row stays blank and
		// disabled whether or not the feature is active.
		if (selectItem == 0) {
			menuItem.setEnable(false);
			menuItem.setText("");
			mTimeListView.setEnabled(false);
			mTextTime.setEnabled(false);
		}
		else {
			String hour   = getWrapperJSONData("Hour","0");
			String minute = getWrapperJSONData("Minute","0");
			// Hour and Minute are stored as plain decimal strings, defaulting to "0", and shown
			// padded; for example "9" and "5" show as "09:05".
			menuItem.setText(formatTimeString(hour, minute));

			boolean enableFlag = isWebContentsActive();
			if (enableFlag == false) {
				menuItem.setEnable(false);
				mTimeListView.setEnabled(false);
				mTextTime.setEnabled(false);
			}
		}
		mTimeList.add(menuItem);

		mAdapterTime = new MenuAdapterSingleText(this, mTimeList);
		mTimeListView.setAdapter(mAdapterTime);
		mTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picker always starts from the stored time, not from the text on screen.
				String hour = getWrapperJSONData("Hour","0");
				String minute = getWrapperJSONData("Minute","0");

				int intHour=Integer.parseInt(hour);
				int intMinute=Integer.parseInt(minute);

				// The last argument true opens the picker in 24-hour mode, matching the 0 to 23
				// hours stored under "Hour".
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						WebContentsActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						// Values are stored unpadded, for example 7 and 5 as "7" and "5"; only the
						// displayed text is padded.
						setWrapperJSONData("Hour", Integer.toString(hour));
						setWrapperJSONData("Minute", Integer.toString(minute));
						setTimeString(formatTimeString(Integer.toString(hour), Integer.toString(minute)));

					}
				}, intHour, intMinute, true);

				timePickerDialog.show();

			}
		});
	}


	private void initNotifyError() {
		mNotifyErrorTextView = (TextView)findViewById(R.id.WCO_Lbl_How_To_Notify_Error);
		mNotifyErrorSpinner = (Spinner)findViewById(R.id.WCO_spinner_Notify_Error);

		ArrayList<String> errorList= new ArrayList<String>();
		// The list order must match TMiDef.ERROR_HANDLING, since the selected position indexes
		// that array.
		errorList.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
		errorList.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));

		boolean enableFlag = isWebContentsActive();

		if (enableFlag) {
			mAdapterNotifyError = new MenuArrayAdapter(this, errorList, true);
		} else {
			mAdapterNotifyError = new MenuArrayAdapter(this, errorList,false);
			mNotifyErrorTextView.setEnabled(false);
			mNotifyErrorSpinner.setEnabled(false);
		}
		mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);

		String errorHandling = getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]);
		int itemCount = Arrays.asList(TMiDef.ERROR_HANDLING).indexOf(errorHandling);
		mNotifyErrorSpinner.setSelection(itemCount);

		// ErrorPending Disable
		mNotifyErrorTextView.setVisibility(View.GONE);
		// The row is hidden, and enableAllItem only touches it while it is visible, so it is left
		// out of the enable and disable handling.
		mNotifyErrorSpinner.setVisibility(View.GONE);

		mNotifyErrorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initName() {
		// Name changes are stored under "Name" but do not call enableSaveButton, so the name never
		// affects whether back can save.
		AbstractTextInputWatcher.ITextWatcherCallback serverAuthenticationTextWatcherCallback
				= new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String inputedText, int code) {
				setWrapperJSONData("Name",inputedText);
			}
		};

		// The filter and the watcher are both built with the same value 4, keeping what the filter
		// accepts in line with what the watcher checks.
		InputFilter nameTextInputFilter = new HalfWidthCharactersTextInputFilter(4);
		InputFilter[] inputFilters = {nameTextInputFilter};
		TextWatcher nameTextInputWatcher
				= new HalfWidthCharactersTextInputWatcher(serverAuthenticationTextWatcherCallback, 4);

		mNameEditText = (EditText) findViewById(R.id.WCO_editText_Name);

		mNameEditText.setText(getWrapperJSONData("Name",""));
		mNameEditText.addTextChangedListener(nameTextInputWatcher);
		mNameEditText.setFilters(inputFilters);

		mNameTextView = (TextView) findViewById(R.id.WCO_Lbl_Name);

		//Name
		boolean enableFlag = isWebContentsActive();
		mNameTextView.setEnabled(enableFlag);
		mNameEditText.setEnabled(enableFlag);
	}
	private void initUpdateInfo() {
		mLblUpdateInfoTextView = (TextView) findViewById(R.id.WCO_text_Lbl_UpdateInfo);
		mLblLastUpdateTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_LastUpdate);
		mLastUpdateTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_LastUpdate);
		mLblAutoUpdateTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_AutoUpdate);
		mAutoUpdateTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_AutoUpdate);
		mLblAutoUpdateResultTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_AutoUpdateResult);
		mAutoUpdateResultTextView = (TextView) findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_AutoUpdateResult);

		// The last update time, auto update date and status come from the last result map of the
		// working copy and are shown read-only; the status code is turned into display text by
		// TMiWebContentsDef.
		mLastUpdateTextView.setText(mWebContentsData.getLastResultMap().get("TimeStamp"));
		mAutoUpdateTextView.setText(mWebContentsData.getLastResultMap().get("UpdateDate"));
		final TMiWebContentsDef def = new TMiWebContentsDef(getApplicationContext());
		mAutoUpdateResultTextView.setText(def.getResultStatus(mWebContentsData.getLastResultMap().get("UpdateStatus")));
		enableUpdateInfo(isWebContentsActive());
	}

	private void createWhenAdapter() {

		boolean enableFlag = isWebContentsActive();

		//Hour
		List<String> hours= new ArrayList<String>();
		// Entry i is the interval i hours, so position p stands for p+1; setWhenData and
		// selectWhenItem both use that offset.
		for (int i= 1; i <= HOUR_MAXVALUE; i++) {
			hours.add(Integer.toString(i) + getString(R.string.WCO_Lbl_When_Unit_Hour));
		}
		mAdapterWhenHour = new MenuArrayAdapter(this,hours, enableFlag);
		mAdapterWhenHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//Day
		mAdapterWhenDay = new MenuArrayAdapter(this, enableFlag);
		mAdapterWhenDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//Weekday
		List<String> weekday = Arrays.asList(getResources().getStringArray(R.array.webcontents_when));
		mAdapterWhenWeek = new MenuArrayAdapter(this, weekday, enableFlag);
		mAdapterWhenWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//Day of month
		List<String> days= new ArrayList<String>();
		// Entry i is day i of the month, so position p stands for day p+1, for example position 30
		// is day 31.
		for (int i= 1; i <= DAY_MAXVALUE; i++) {
			days.add(Integer.toString(i) + getString(R.string.WCO_Lbl_When_Unit_Day));
		}
		mAdapterWhenMonth = new MenuArrayAdapter(this, days, enableFlag);
		mAdapterWhenMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}
	private void chengeWhenAdapter(int item) {
		boolean enableFlag = isWebContentsActive();

		switch (item) {
			case FREQUENCY_HOUR://hour
				mWhenSpinner.setAdapter(mAdapterWhenHour);
				mWhenSpinner.setEnabled(enableFlag);
				mTextWhen.setEnabled(enableFlag);
				break;
			// Daily schedules have no When value, so the spinner and label stay disabled even when
			// the feature is active.
			case FREQUENCY_DAY://day
				mWhenSpinner.setAdapter(mAdapterWhenDay);
				mWhenSpinner.setEnabled(false);
				mTextWhen.setEnabled(false);
				break;
			case FREQUENCY_WEEK://weekday
				mWhenSpinner.setAdapter(mAdapterWhenWeek);
				mWhenSpinner.setEnabled(enableFlag);
				mTextWhen.setEnabled(enableFlag);
				break;
			case FREQUENCY_MONTH://Month
				mWhenSpinner.setAdapter(mAdapterWhenMonth);
				mWhenSpinner.setEnabled(enableFlag);
				mTextWhen.setEnabled(enableFlag);
				break;
			// Any position outside the four frequencies falls back to the empty daily adapter,
			// disabled.
			default://disable
				mWhenSpinner.setAdapter(mAdapterWhenDay);
				mWhenSpinner.setEnabled(false);
				mTextWhen.setEnabled(false);
				break;
		}
	}
	private void setWhenData(int position) {
		switch(mFrequencySpinner.getSelectedItemPosition()) {
			case FREQUENCY_HOUR://Hour
				// The hourly list starts at 1, so position 4 is stored as TimeInterval "5".
				setWrapperJSONData("TimeInterval", Integer.toString(position+1));
				break;
			case FREQUENCY_DAY://Day
				// Nothing is stored for a daily schedule; the When spinner is disabled in that
				// case.
				break;
			case FREQUENCY_WEEK://weekday
				setWrapperJSONData("Week", TMiDef.WEEK[position]);
				break;
			case FREQUENCY_MONTH://Month
				setWrapperJSONData("Day", Integer.toString(position+1));
				break;
			default:
				break;
		}
	}
	private void selectWhenItem(int item) {
		String buf;
		switch(item) {
			case FREQUENCY_HOUR://hour
				// Reverses the offset in setWhenData: a stored TimeInterval of "5" selects
				// position 4, and the default "1" selects position 0.
				buf = getWrapperJSONData("TimeInterval", "1");
				mWhenSpinner.setSelection(Integer.valueOf(buf)-1);
				break;
			case FREQUENCY_DAY://day
				break;
			case FREQUENCY_WEEK://weekday
				buf = getWrapperJSONData("Week",TMiDef.WEEK[0]);
				// The stored weekday is looked up by its index in TMiDef.WEEK, which is also the
				// spinner position.
				mWhenSpinner.setSelection(Arrays.asList(TMiDef.WEEK).indexOf(buf));
				break;
			case FREQUENCY_MONTH://Month
				buf = getWrapperJSONData("Day", "1");
				// Same offset as the hourly case: a stored Day of "31" selects position 30.
				mWhenSpinner.setSelection(Integer.valueOf(buf)-1);
				break;
			default:
				break;
		}
	}

	private void chengeTimeEnalbe(boolean enable) {
		mTimeListView.setEnabled(enable);
		mTextTime.setEnabled(enable);
		// The row's text view is looked up inside the time list; it is null until the row has been
		// laid out, and then the item model is left unchanged.
		TextView timeTextView = (TextView) findViewById(R.id.WebContents_Time_listView).findViewById(R.id.single_text);
		if (timeTextView != null) {
			mTimeList.get(0).setEnable(enable);
			timeTextView.setEnabled(enable);
		}
	}

	private void setTimeString(String time)  {
		// Returns early until initTimeListView has created the adapter, so calls before then have
		// no effect.
		if (mTimeList == null || mAdapterTime == null) {
			return;
		}
		TextView timeTextView = (TextView) findViewById(R.id.WebContents_Time_listView).findViewById(R.id.single_text);

		// A null argument means restore: text already shown is kept, and only a blank row is
		// refilled from the stored Hour and Minute.
		if (time == null) {
			CharSequence currentView = timeTextView.getText();
			if (!"".equals(currentView)) {
				// Keep the time that is already shown
				return;
			}
			String hour = getWrapperJSONData("Hour","0");
			String minute = getWrapperJSONData("Minute","0");
			timeTextView.setText(formatTimeString(hour, minute));
		} else {
			// Any non-null text is shown as given; the frequency listener passes "" to blank the
			// row for hourly schedules.
			timeTextView.setText(time);
		}
	}

	/*******************************************************************
	 * Pads hour and minute to two digits and joins them as "HH:MM".
	 *******************************************************************/
	private String formatTimeString(String hour, String minute) {
		String retStrHour = null;
		String retStrMinute = null;

		//hour
		if (hour.matches("[0-2][0-9]")) {
			// Only a single character gets one leading zero; two-character values that fit the
			// pattern are kept, so "7" becomes "07" while "15" stays "15".
			retStrHour = hour;
		} else {
			retStrHour = "0" + hour;
		}

		//minute
		if (minute.matches("[0-5][0-9]")) {
			retStrMinute = minute;
		} else {
			retStrMinute = "0" + minute;
		}

		return retStrHour + ":" + retStrMinute;
	}
	private void chengeWebContents() {
		// Reads the toggle row again, after the click handler stored the matching Active value.
		CheckedTextView checkedTextView = (CheckedTextView) mWebContentsListView.getChildAt(0);
		if (checkedTextView.isChecked()) {
			enableAllItem(true);
			// Turning the feature on recomputes the valid-input flag from the ID, password and
			// URL; turning it off clears the flag, so back always saves when the feature is off.
			enableSaveButton();

		} else {
			enableAllItem(false);
			enableSaveButtonCheckWebContents();
		}
	}

	private void enableAllItem(boolean enable) {
		mUpdateContents.setEnabled(enable);
		mUpdateSchedule.setEnabled(enable);

		mUrlListView.setEnabled(enable);
		// The URL row's text views are looked up again on each call through the list view, and
		// both are enabled or disabled with the list.
		mTextUrl = (TextView)findViewById(R.id.WebContents_URL_list).findViewById(R.id.Url_text);
		mTextInputUrl = (TextView)findViewById(R.id.WebContents_URL_list).findViewById(R.id.InputUrl_text);
		mTextUrl.setEnabled(enable);
		mTextInputUrl.setEnabled(enable);

		mTextViewID.setEnabled(enable);
		mSAIDEditText.setEnabled(enable);
		mTextViewPassword.setEnabled(enable);
		mSAPasswordEditText.setEnabled(enable);

		mTextFrequency.setEnabled(enable);
		mFrequencySpinner.setEnabled(enable);

		int selectItem = mFrequencySpinner.getSelectedItemPosition();

		// Besides the adapter flag, the text color of the spinner's shown selection is set
		// directly: black when enabled, gray when disabled.
		TextView textView = (TextView)mFrequencySpinner.getChildAt(0);
		mAdapterFrequency.setEnabled(enable);
		if (enable) {
			textView.setTextColor(Color.BLACK);
		} else {
			textView.setTextColor(getResources().getColor(R.color.gray));
		}

		textView = (TextView)mWhenSpinner.getChildAt(0);
		// Position 1 is the daily schedule, whose When spinner stays disabled in both states; its
		// text color is only changed in the other branch.
		if (1 == selectItem) {
			mTextWhen.setEnabled(false);
			mWhenSpinner.setEnabled(false);
		} else {
			mTextWhen.setEnabled(enable);
			mWhenSpinner.setEnabled(enable);
			if (enable) {
				textView.setTextColor(Color.BLACK);
			} else {
				textView.setTextColor(getResources().getColor(R.color.gray));
			}
		}
		// The daily adapter is not included, since its spinner is never enabled.
		enableWhenAdapter(enable);

		if (selectItem == 0) {
			//Disable
			chengeTimeEnalbe(false);
		} else {
			// The hourly schedule keeps the time row disabled even when the feature is turned on.
			chengeTimeEnalbe(enable);
		}

		// The notify error row is hidden in initNotifyError, so this block is skipped while it
		// stays hidden.
		if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
			mNotifyErrorSpinner.setEnabled(enable);
			mNotifyErrorTextView.setEnabled(enable);

			mAdapterNotifyError.setEnabled(enable);
			textView = (TextView)mNotifyErrorSpinner.getChildAt(0);
			if (enable) {
				textView.setTextColor(Color.BLACK);
			} else {
				textView.setTextColor(getResources().getColor(R.color.gray));
			}
		}


		mNameTextView.setEnabled(enable);
		mNameEditText.setEnabled(enable);

		// The update info fields only show results, but they are greyed out with the rest when the
		// feature is off.
		enableUpdateInfo(enable);
	}
	/**
	 * Passes the enabled state to the hourly, weekday and day-of-month adapters; the daily adapter
	 * is left alone.
	 */
	private void enableWhenAdapter(boolean enable) {
		//when Hour
		mAdapterWhenHour.setEnabled(enable);
		//when week
		mAdapterWhenWeek.setEnabled(enable);
		//when day
		mAdapterWhenMonth.setEnabled(enable);
	}

	/**
	 * Enables or greys out every label and value of the update info section together.
	 */
	private void enableUpdateInfo(boolean enable) {
		mLblUpdateInfoTextView.setEnabled(enable);
		mLblLastUpdateTextView.setEnabled(enable);
		mLastUpdateTextView.setEnabled(enable);
		mLblAutoUpdateTextView.setEnabled(enable);
		mAutoUpdateTextView.setEnabled(enable);
		mLblAutoUpdateResultTextView.setEnabled(enable);
		mAutoUpdateResultTextView.setEnabled(enable);
	}


	/**
	 * Rejects only an empty ID with a non-empty password. For example, ID "" with password ""
	 * passes, ID "a" with password "b" passes, and ID "" with password "b" fails.
	 */
	private boolean isEnableSaveButtonSA() {
		boolean result = false;
		String id = getWrapperJSONData("ID","");
		String pass = getWrapperJSONData("Password","");
		if (pass.equals("")) {
			//Password is empty
			result = true;
		} else if (!id.equals("")) {
			//ID is not empty
			result = true;
		} else {
			//ID is blank and Password is not blank
			result = false;
		}
		// The result feeds enableSaveButton, which also requires a URL.
		return result;
	}

	private void enableSaveButtonCheckWebContents(){
		// Used when the feature is turned off: the flag is cleared without checking the ID,
		// password or URL.
		mInvalidValueFlg = false;
	}
	private void enableSaveButton() {
		// Back can save only when the authentication pair passes and a URL exists; otherwise back
		// shows the discard dialog.
		if (isEnableSaveButtonSA() && mEnableTPDInputUrl) {
			mInvalidValueFlg=false;
		}else {
			mInvalidValueFlg=true;
		}
	}

	private void callInputURLActivity() {
		Intent intent = new Intent(WebContentsActivity.this, InputURLActivity.class);
		TextView inputURLTextView = findViewById(R.id.InputUrl_text);
		// The current URL text is passed on so the input screen can start from it; the answer
		// comes back in onActivityResult under the same "InputURL" key.
		intent.putExtra("InputURL", inputURLTextView.getText().toString());
		startActivityForResult(intent, RESULT_INPUTURL);
	}

	private void initData() {

		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		// The web contents settings are the "TMiWebContents" entry of the application-wide
		// batch-save map.
		Map<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();
		mMasterWebContentsData = (TMiWebContentsData)dataMap.get("TMiWebContents").getDataClass();

		// Edits go to a clone made by the engine, so the stored master stays unchanged until
		// compareData finds a difference on back.
		mWebContentsData = (TMiWebContentsData)new TMiWebContentsEngine().createCloneData(mMasterWebContentsData);
	}

	private String getWrapperJSONData(String name, String defalut) {

		String  result = defalut;
		// If the lookup throws JSONException, the assignment below is skipped and the given
		// default is returned; the default is also returned when no working copy exists.
		if(mWebContentsData != null) {
			try {
				String value = (String) mWebContentsData.getWebContentsDataJSON().get(name);
				result = value;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	private void setWrapperJSONData(String name, String value) {
		if(mWebContentsData != null) {
			try {
				// Writes go to the working copy only, and nothing is written while it is null.
				mWebContentsData.getWebContentsDataJSON().put(name,value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isWebContentsActive() {
		// Any stored value other than "OFF" counts as active; a missing value falls back to "OFF",
		// so it counts as inactive.
		String user_data = getWrapperJSONData("Active","OFF");
		if (user_data.equals("OFF")){
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// An invalid input blocks saving; otherwise the edits are compared and stored before the
		// screen closes.
		if(mInvalidValueFlg == true) {
			showInvalidValueDialog();
		} else {
			compareData();
			this.finish();
		}
	}

	private void showInvalidValueDialog() {
		MessageBox messageBox = new MessageBox(WebContentsActivity.this){
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Yes closes the screen without calling compareData, so the edits are dropped; any
				// other button leaves the screen open.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					WebContentsActivity.this.finish();
				}
			}
		};

		StringBuffer buf = new StringBuffer();
		buf.append(getString(R.string.CM_Msg_Unsupported_Value));
		buf.append("\n");
		buf.append(getString(R.string.CM_Msg_Cancel_Changes));

		messageBox.intMessageBox(null, buf.toString(), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		messageBox.show();
	}

	private void compareData() {
		TMiWebContentsEngine engine = new TMiWebContentsEngine();

		// Both copies go through the engine's comparison form before isEqual; if either comes back
		// null, nothing is stored and the changed flag is left alone.
		TMiWebContentsData masterWebContentsData = (TMiWebContentsData)engine.createCompareData(mMasterWebContentsData);
		TMiWebContentsData webContentsData = (TMiWebContentsData)engine.createCompareData(mWebContentsData);
		if ((masterWebContentsData != null) && (webContentsData != null)) {
			if (!masterWebContentsData.isEqual(webContentsData)) {
				updateMasterData();

				// Marks the whole printer settings store as changed, after the master entry has
				// been replaced.
				mPrinterSettingStore.setChangedFlg(true);
			}
		}
	}

	private void updateMasterData() {
		BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiWebContents");
		// The edited clone object itself becomes the map entry; the static master field still
		// refers to the old object until the next initData.
		batchSaveData.setDataClass(mWebContentsData);
	}
}
