/*
 * Edits the printer's transfer-print-data settings and, when the printer supports it, its print
 * data filter and mask settings. initData takes the master transfer settings from the
 * application's PrinterSettingStore and works on a clone, and each control's listener writes into
 * that clone's JSON through setWrapperJSONData. The filter and mask controls write straight into
 * the store's PrintDataFilterMaskData object. The URL is edited on InputURLActivity and comes back
 * through onActivityResult, and updateEnableInput keeps mInvalidValueFlg current. On back, an
 * invalid state raises a confirm dialog; otherwise compareData writes changed data back to the
 * store and sets its changed flag.
 */
package com.epson.tmutility.printerSettings.intelligent.transferprintdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.InputURLActivity;
import com.epson.tmutility.printerSettings.intelligent.PrintDataFilterMaskData;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItem;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItemAdapter;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.validation.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.validation.PrintDataFilterMaskTextInputFilter;
import com.epson.tmutility.validation.PrintDataFilterMaskTextInputWatcher;
import com.epson.tmutility.validation.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.validation.ServerAuthenticationTextInputWatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TransferPrintDataActivity extends BaseActivity {
	/**
	 * Empty string used both as the fallback when a JSON key is absent and as the "nothing
	 * entered" marker that initUrlListView and updateEnableInput compare against.
	 */
	public static final String DEFAULT_BLANK_DATA = "";

	/**
	 * Request code passed to startActivityForResult in callInputURLActivity and matched again in
	 * onActivityResult.
	 */
	static final int RESULT_INPUT_URL = 1;

	/**
	 * The master object is the one held by the store, and mTransferPrintData is the clone this
	 * screen edits. Both are static, so they outlive any single instance of the activity.
	 */
	private static TMiTransferPrintData mMasterTransferPrintData;
	private static TMiTransferPrintData mTransferPrintData;
	private PrinterSettingStore mPrinterSettingStore = null;

	private ListView mTransferPrintDataListView = null;
	private ListView mUrlListView = null;
	private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();
	private TextView mTransferServerTextView = null;
	private TextView mTextViewID = null;
	private EditText mSAIDEditText = null;
	private TextView mTextViewPassword = null;
	private EditText mSAPasswordEditText = null;
	private TextView mUrlEncodeTextView = null;
	private Spinner mUrlEncodeSpinner = null;
	private MenuArrayAdapter mAdapterUrlEncode = null;
	private TextView mNotifyErrorTextView = null;
	private Spinner mNotifyErrorSpinner = null;
	private MenuArrayAdapter mAdapterNotifyError = null;
	private TextView mNameTextView = null;
	private EditText mNameEditText = null;

	// Enable Address or Not
	private boolean mEnableTPDInputUrl = false;

	/**
	 * True when the loaded "Active" value is "ON". It is set once in initTransferPrintServer and
	 * gives later init methods their starting enabled state. The click handler never updates it
	 * and reads the row's view instead.
	 */
	private boolean mCheckedTransferPrintData = false;
	/**
	 * When true, onBackPressed shows the invalid-value dialog instead of saving. Turning transfer
	 * off and initEnableUI both clear it.
	 */
	private boolean mInvalidValueFlg = false;

	// PrintDataFilterMaskData
	private ListView mPrintDataFilterMaskListView = null;
	private Spinner  mFilterTypeSpinner = null;
	private EditText mFilterText = null;
	private EditText mMask1Text = null;
	private EditText mMask2Text = null;
	private EditText mMask3Text = null;
	private EditText mMask4Text = null;
	private EditText mMask5Text = null;
	/**
	 * True only when the store holds filter mask data. It guards enablePrintDataFilterMask and the
	 * filter mask save in compareData.
	 */
	private boolean mIsSupportPrintDataFilterMask = false;
	private MenuArrayAdapter mFilterTypeAdapter = null;
	private PrintDataFilterMaskData mPrintDataFilterMaskData = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful URL result updates the URL, but updateEnableInput below runs for every
		// result, including a cancelled one.
		if (resultCode == RESULT_OK && requestCode == RESULT_INPUT_URL) {
			if (data != null) {
				String InputURL = data.getStringExtra("InputURL");

				TextView InputUrl_text = (TextView) findViewById(R.id.InputUrl_text);
				InputUrl_text.setText(InputURL);

				// Marks the URL as entered so updateEnableInput can clear the invalid flag, and
				// keeps the JSON "Url" value matching the shown text.
				mEnableTPDInputUrl = true;
				setWrapperJSONData("Url", InputURL);
			}
		}
		updateEnableInput();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isRestartScreen comes from BaseActivity. Returning here skips setting the layout and
		// every init step below.
		if (isRestartScreen){
			return;
		}

		setContentView(R.layout.activity_intelligent_transfer_print_data);

		// initData must run first because every later step reads the clone.
		// initTransferPrintServer must come before the other init methods because it sets
		// mCheckedTransferPrintData, which they use. initEnableUI comes last because it touches
		// views looked up by all the earlier steps.
		initData();

		initTransferPrintServer();
		initUrlListView();
		initServerAuthenticationIDEdit();
		initServerAuthenticationPassEdit();
		initUrlEncode();
		initNotifyError();
		initName();
		initPrintDataFilterMask();
		initEnableUI();

		// Keeps the soft keyboard hidden when the screen opens, even though it contains edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Binds the authentication ID field. Each change is written to the "ID" key and validity is
	 * re-checked, because a password without an ID makes the screen invalid.
	 */
	private void initServerAuthenticationIDEdit() {
		InputFilter[]  inputFilter;
		ServerAuthenticationTextInputFilter ServerAuthFilter = new ServerAuthenticationTextInputFilter();

		ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String afterText, int changeLength) {
					setWrapperJSONData("ID", afterText);
					updateEnableInput();
				}
			}
		);

		inputFilter = new InputFilter[1];
		inputFilter[0] = ServerAuthFilter;

		// The edit field is looked up inside the TPD_authentication container rather than from the
		// activity root.
		mSAIDEditText =	(EditText) findViewById(R.id.TPD_authentication).findViewById(R.id.serverAuthentication_editText_id);
		mSAIDEditText.addTextChangedListener(watcher);
		mSAIDEditText.setFilters(inputFilter);
		mSAIDEditText.setText(getWrapperJSONData("ID", DEFAULT_BLANK_DATA));
		mTextViewID = (TextView) findViewById(R.id.serverAuthentication_text_id);
	}

	/**
	 * Same wiring as the ID field, but for the "Password" key. It also re-checks validity on each
	 * change.
	 */
	private void initServerAuthenticationPassEdit() {
		InputFilter[]  inputFilter;
		ServerAuthenticationTextInputFilter ServerAuthFilter = new ServerAuthenticationTextInputFilter();

		ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String afterText, int changeLength) {
						setWrapperJSONData("Password", afterText);
						updateEnableInput();
					}
				}
		);

		inputFilter = new InputFilter[1];
		inputFilter[0] = ServerAuthFilter;

		mSAPasswordEditText =	(EditText) findViewById(R.id.TPD_authentication).findViewById(R.id.serverAuthentication_editText_pass);
		mSAPasswordEditText.addTextChangedListener(watcher);
		mSAPasswordEditText.setFilters(inputFilter);
		mSAPasswordEditText.setText(getWrapperJSONData("Password", DEFAULT_BLANK_DATA));
		mTextViewPassword = (TextView) findViewById(R.id.serverAuthentication_text_pass);
	}

	/**
	 * Builds a one-row checkable list that acts as the master switch for transfer, and loads its
	 * state from the "Active" key.
	 */
	private void initTransferPrintServer() {
		// Transfer print data listView
		mTransferPrintDataListView = (ListView) findViewById(R.id.TPD_listView);
		mTransferServerTextView = (TextView) findViewById(R.id.TPD_text_Sever);
		String strItems[] = new String[1];

		strItems[0] = this.getString(R.string.TPD_Title_Transfer_Print_Data);
		ArrayAdapter<String> adapter  = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, strItems);

		mTransferPrintDataListView.setAdapter(adapter);

		// A missing "Active" key defaults to "OFF". Only the exact string "ON" turns the switch
		// on.
		if (getWrapperJSONData("Active", "OFF").equals("ON")) {
			mCheckedTransferPrintData = true;
		}

		mTransferPrintDataListView.setItemChecked(0, mCheckedTransferPrintData);
		mTransferPrintDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position, long id)
			{
				String UseTransferPrint = "OFF";

				// The checked state is taken from the row's view, not from
				// mCheckedTransferPrintData, which keeps the value loaded at start.
				CheckedTextView checkedTextView = (CheckedTextView)mTransferPrintDataListView.getChildAt(0);
				if (checkedTextView.isChecked()) {
					enableTransferServer(true);
					// Turning transfer on re-runs validation, so an empty URL or a password
					// without an ID blocks saving again.
					updateEnableInput();
					UseTransferPrint = "ON";
				} else {
					enableTransferServer(false);
					// Turning transfer off clears the invalid flag, so back saves even if the URL
					// or credentials are incomplete.
					mInvalidValueFlg = false;
				}

				setWrapperJSONData("Active", UseTransferPrint);
			}
		});
	}

	/**
	 * Shows the current URL in a one-row list. Tapping the row opens InputURLActivity.
	 */
	private void initUrlListView() {
		// URL list
		mUrlListView = (ListView) findViewById(R.id.TPD_list_URL);
		UrlMenuItem urlMenuItem = new UrlMenuItem();

		String InputURL = getWrapperJSONData("Url", DEFAULT_BLANK_DATA);
		// Any non-empty stored URL counts as already entered.
		if (!InputURL.equals(DEFAULT_BLANK_DATA)) {
			mEnableTPDInputUrl = true;
		}

		urlMenuItem.setInputUrl(InputURL);
		urlMenuItem.setResourceId(R.drawable.next_screen);
		// The row starts enabled only if transfer was active when the screen loaded.
		urlMenuItem.setEnable(mCheckedTransferPrintData);
		mMenuList.add(urlMenuItem);

		UrlMenuItemAdapter adapter = new UrlMenuItemAdapter(this, mMenuList);
		mUrlListView.setAdapter(adapter);

		mUrlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view,
						int position, long id) {
					callInputURLActivity();
				}
			}
		);
	}

	/**
	 * The URL-encode spinner has index 0 for Disable and index 1 for Enable. Positions map to
	 * values through TMiDef.DISEABLE_ENABLE, so that array must use the same order.
	 */
	private void initUrlEncode() {
		mUrlEncodeTextView = (TextView) findViewById(R.id.TPD_text_Url_Encode);
		mUrlEncodeSpinner = (Spinner) findViewById(R.id.TPD_spinner_Url_Encode);
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(getString(R.string.CM_Lbl_Disable));
		strings.add(getString(R.string.CM_Lbl_Enable));

		mAdapterUrlEncode = new MenuArrayAdapter(this, strings, mCheckedTransferPrintData);
		mAdapterUrlEncode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUrlEncodeSpinner.setAdapter(mAdapterUrlEncode);
		// A missing "UseUrlEncode" key defaults to "ON" and selects index 1. Any other stored
		// value, such as "OFF", leaves index 0.
		if (getWrapperJSONData("UseUrlEncode", "ON").equals("ON")) {
			mUrlEncodeSpinner.setSelection(1);
		}
		mUrlEncodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent,
					View view,
					int position, long id)
			{

				// The spinner position indexes the value table directly. For example, choosing
				// position 1 stores TMiDef.DISEABLE_ENABLE[1].
				String UseUrlEncode = TMiDef.DISEABLE_ENABLE[position];
				setWrapperJSONData("UseUrlEncode", UseUrlEncode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Same pattern as URL encode, with positions 0 and 1 mapped to TMiDef.ERROR_HANDLING[0] and
	 * [1]. The value is loaded and the listener attached even though the views are hidden.
	 */
	private void initNotifyError() {
		mNotifyErrorTextView = (TextView) findViewById(R.id.TPD_text_Notify_Error);
		mNotifyErrorSpinner = (Spinner) findViewById(R.id.TPD_spinner_Notify_Error);
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
		strings.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));

		mAdapterNotifyError = new MenuArrayAdapter(this, strings, mCheckedTransferPrintData);
		mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);
		// Only a stored ERROR_HANDLING[1] selects index 1. A missing or any other value stays at
		// index 0.
		if (getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]).equals(TMiDef.ERROR_HANDLING[1])) {
			mNotifyErrorSpinner.setSelection(1);
		}

		// Error notification setting is hidden
		mNotifyErrorTextView.setVisibility(View.GONE);
		// Because these views are GONE, the visibility checks in initEnableUI and
		// enableTransferServer skip them.
		mNotifyErrorSpinner.setVisibility(View.GONE);

		mNotifyErrorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent,
					View view,
					int position, long id) {
				setWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Without filter mask data, this hides the whole section and marks the feature unsupported.
	 * Otherwise it builds a checkable row, a filter-type spinner, a regex filter field and five
	 * mask fields, each writing into mPrintDataFilterMaskData.
	 */
	private void initPrintDataFilterMask() {
		if (mPrintDataFilterMaskData == null) {
			mIsSupportPrintDataFilterMask = false;
			LinearLayout PrintDataFilterMask_Layout = (LinearLayout) findViewById(R.id.PDN_Layout_PrintDataFilterMask);
			PrintDataFilterMask_Layout.setVisibility(View.GONE);
			return;
		} else {
			mIsSupportPrintDataFilterMask = true;
		}
		mPrintDataFilterMaskListView = (ListView) findViewById(R.id.PDN_listView_FilterDataMask);
		List<MenuItemSingleCheckedTextView> menuItemSingleCheckedTextViews = new ArrayList<MenuItemSingleCheckedTextView>();
		MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
		menuItemSingleCheckedTextView.setText(getString(R.string.TPD_Lbl_PrintDataFilterMask));
		menuItemSingleCheckedTextViews.add(menuItemSingleCheckedTextView);
		MenuAdapterSingleCheckedTextView adapterSingleCheckedTextView = new MenuAdapterSingleCheckedTextView(this, menuItemSingleCheckedTextViews);
		mPrintDataFilterMaskListView.setAdapter(adapterSingleCheckedTextView);

		mPrintDataFilterMaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckedTextView checkedTextView = (CheckedTextView)mPrintDataFilterMaskListView.getChildAt(0);
				boolean on = checkedTextView.isChecked();
				// Updates the shared data object directly, then enables or disables the
				// sub-controls to match.
				mPrintDataFilterMaskData.setActive(on);
				enablePrintDataFilterMaskSettings(on);
			}
		});

		// Active
		mPrintDataFilterMaskListView.setItemChecked(0, mPrintDataFilterMaskData.getActive());

		mFilterTypeSpinner = (Spinner) findViewById(R.id.PDN_spinner_FilterType);
		ArrayList<String> filterTypeStrings = new ArrayList<String>();
		filterTypeStrings.add(getString(R.string.TPD_Lbl_FilterType_None));
		filterTypeStrings.add(getString(R.string.TPD_Lbl_FilterType_Inclusive));
		filterTypeStrings.add(getString(R.string.TPD_Lbl_FilterType_Exclusive));
		mFilterTypeAdapter = new MenuArrayAdapter(this, filterTypeStrings, true);
		mFilterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFilterTypeSpinner.setAdapter(mFilterTypeAdapter);
		mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored as it stands: 0 None, 1 Inclusive, 2 Exclusive, following
				// the label order. The filter text is enabled only for positions 1 and 2.
				mPrintDataFilterMaskData.setFilterType(position);
				boolean filter = position != 0;
				enablePrintDataFilterMaskFilter(filter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// filter type
		mFilterTypeSpinner.setSelection(mPrintDataFilterMaskData.getFilterType());

		// Filter
		mFilterText = (EditText) findViewById(R.id.PDN_editText_Filter);
		InputFilter[] inputFilter = new InputFilter[1];
		// The filter field's input filter is built with 128, while the five mask fields below use
		// 64.
		PrintDataFilterMaskTextInputFilter filter = new PrintDataFilterMaskTextInputFilter(128);
		PrintDataFilterMaskTextInputWatcher watcher =
				new PrintDataFilterMaskTextInputWatcher(
						new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String afterText, int changeLength) {
						mPrintDataFilterMaskData.setRegexFilter(afterText);
					}
				});
		inputFilter[0] = filter;
		mFilterText.addTextChangedListener(watcher);
		mFilterText.setFilters(inputFilter);
		mFilterText.setText(mPrintDataFilterMaskData.getRegexFilter());

		// Mask1
		mMask1Text = (EditText) findViewById(R.id.PDN_editText_Mask1);
		// Mask2
		mMask2Text = (EditText) findViewById(R.id.PDN_editText_Mask2);
		// Mask3
		mMask3Text = (EditText) findViewById(R.id.PDN_editText_Mask3);
		// Mask4
		mMask4Text = (EditText) findViewById(R.id.PDN_editText_Mask4);
		// Mask5
		mMask5Text = (EditText) findViewById(R.id.PDN_editText_Mask5);

		// Mask1
		inputFilter = new InputFilter[1];
		filter = new PrintDataFilterMaskTextInputFilter(64);
		watcher = new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String afterText, int changeLength) {
						// Mask indexes passed to setRegexReplace run from 1 to 5, matching Mask1
						// to Mask5, not from 0.
						mPrintDataFilterMaskData.setRegexReplace(1, afterText);
					}
				});
		inputFilter[0] = filter;
		mMask1Text.addTextChangedListener(watcher);
		mMask1Text.setFilters(inputFilter);
		mMask1Text.setText(mPrintDataFilterMaskData.getRegexReplace(1));

		// Mask2
		inputFilter = new InputFilter[1];
		filter = new PrintDataFilterMaskTextInputFilter(64);
		watcher = new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String afterText, int changeLength) {
				mPrintDataFilterMaskData.setRegexReplace(2, afterText);
			}
		});
		inputFilter[0] = filter;
		mMask2Text.addTextChangedListener(watcher);
		mMask2Text.setFilters(inputFilter);
		mMask2Text.setText(mPrintDataFilterMaskData.getRegexReplace(2));

		// Mask3
		inputFilter = new InputFilter[1];
		filter = new PrintDataFilterMaskTextInputFilter(64);
		watcher = new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String afterText, int changeLength) {
				mPrintDataFilterMaskData.setRegexReplace(3, afterText);
			}
		});
		inputFilter[0] = filter;
		mMask3Text.addTextChangedListener(watcher);
		mMask3Text.setFilters(inputFilter);
		mMask3Text.setText(mPrintDataFilterMaskData.getRegexReplace(3));

		// Mask4
		inputFilter = new InputFilter[1];
		filter = new PrintDataFilterMaskTextInputFilter(64);
		watcher = new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String afterText, int changeLength) {
				mPrintDataFilterMaskData.setRegexReplace(4, afterText);
			}
		});
		inputFilter[0] = filter;
		mMask4Text.addTextChangedListener(watcher);
		mMask4Text.setFilters(inputFilter);
		mMask4Text.setText(mPrintDataFilterMaskData.getRegexReplace(4));

		// Mask5
		inputFilter = new InputFilter[1];
		filter = new PrintDataFilterMaskTextInputFilter(64);
		watcher = new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String afterText, int changeLength) {
				mPrintDataFilterMaskData.setRegexReplace(5, afterText);
			}
		});
		inputFilter[0] = filter;
		mMask5Text.addTextChangedListener(watcher);
		mMask5Text.setFilters(inputFilter);
		mMask5Text.setText(mPrintDataFilterMaskData.getRegexReplace(5));

		// default
		boolean on = mCheckedTransferPrintData;
		// Sets the starting enabled state from the activation state at load. This must run after
		// all mask views are looked up, because the enable helpers touch them.
		enablePrintDataFilterMask(on);
	}


	/**
	 * Binds the name field. Changes are written to "Name" without re-checking validity, since the
	 * name plays no part in updateEnableInput.
	 */
	private void initName() {
		InputFilter[] inputFilter;
		HalfWidthCharactersTextInputFilter halfWidthFilter
				= new HalfWidthCharactersTextInputFilter(4);

		HalfWidthCharactersTextInputWatcher watcher =
				new HalfWidthCharactersTextInputWatcher(
					new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String afterText, int changeLength) {
						setWrapperJSONData("Name", afterText);
					}
				},
				4
				);

		inputFilter = new InputFilter[1];
		inputFilter[0] = halfWidthFilter;

		mNameEditText = (EditText) findViewById(R.id.TPD_editText_Name);
		// The text is set before the watcher is attached, so loading the stored name does not pass
		// through the callback.
		mNameEditText.setText(getWrapperJSONData("Name", DEFAULT_BLANK_DATA));
		mNameEditText.addTextChangedListener(watcher);
		mNameEditText.setFilters(inputFilter);
		mNameTextView = (TextView) findViewById(R.id.TPD_text_Name);

	}

	/**
	 * Applies the starting enabled state of the transfer controls from the loaded "Active" value.
	 * Notify-error views are touched only if they are visible.
	 */
	private void initEnableUI() {
		mTransferServerTextView.setEnabled(mCheckedTransferPrintData);
		mUrlListView.setEnabled(mCheckedTransferPrintData);

		mTextViewID.setEnabled(mCheckedTransferPrintData);
		mTextViewPassword.setEnabled(mCheckedTransferPrintData);
		mSAIDEditText.setEnabled(mCheckedTransferPrintData);
		mSAPasswordEditText.setEnabled(mCheckedTransferPrintData);
		mUrlEncodeTextView.setEnabled(mCheckedTransferPrintData);
		mUrlEncodeSpinner.setEnabled(mCheckedTransferPrintData);

		if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
			mNotifyErrorSpinner.setEnabled(mCheckedTransferPrintData);
			mNotifyErrorTextView.setEnabled(mCheckedTransferPrintData);
		}

		mNameTextView.setEnabled(mCheckedTransferPrintData);
		mNameEditText.setEnabled(mCheckedTransferPrintData);

		// The flag starts cleared after all init steps, and stays that way until a later edit,
		// click or URL result calls updateEnableInput.
		mInvalidValueFlg = false;
	}

	/**
	 * Called when the master switch is clicked. It enables or disables every transfer control,
	 * recolors the spinners' selected text by hand alongside each adapter's enable flag, and
	 * cascades to the filter mask section.
	 */
	private void enableTransferServer(boolean enable) {
		mTransferServerTextView.setEnabled(enable);
		mTextViewID.setEnabled(enable);
		mTextViewPassword.setEnabled(enable);
		mSAIDEditText.setEnabled(enable);
		mSAPasswordEditText.setEnabled(enable);

		mUrlListView.setEnabled(enable);
		// The URL row's text views are looked up inside the list and null-checked, since the row
		// view may not have been created yet.
		TextView InputUrlTextView = (TextView) mUrlListView.findViewById(R.id.Url_text);
		if (InputUrlTextView != null) {
			InputUrlTextView.setEnabled(enable);
		}
		TextView InputUrlText = (TextView) mUrlListView.findViewById(R.id.InputUrl_text);
		if (InputUrlText != null) {
			InputUrlText.setEnabled(enable);
		}

		mUrlEncodeTextView.setEnabled(enable);
		mUrlEncodeSpinner.setEnabled(enable);

		mAdapterUrlEncode.setEnabled(enable);
		TextView urlEncodeTextView = (TextView)mUrlEncodeSpinner.getSelectedView();
		if (enable) {
			urlEncodeTextView.setTextColor(Color.BLACK);
		} else {
			urlEncodeTextView.setTextColor(Color.GRAY);
		}

		if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
			mNotifyErrorTextView.setEnabled(enable);
			mNotifyErrorSpinner.setEnabled(enable);
			mAdapterNotifyError.setEnabled(enable);
			TextView notifyErrorTextView = (TextView)mNotifyErrorSpinner.getSelectedView();
			if (enable) {
				notifyErrorTextView.setTextColor(Color.BLACK);
			} else {
				notifyErrorTextView.setTextColor(Color.GRAY);
			}
		}
		mNameTextView.setEnabled(enable);
		mNameEditText.setEnabled(enable);

		enablePrintDataFilterMask(enable);
	}

	/**
	 * Does nothing when filter mask is unsupported. It sets the adapter item's enable flag so
	 * later-drawn rows match. When the row view does not exist yet, it falls back to the data's
	 * stored active flag.
	 */
	private void enablePrintDataFilterMask(boolean enable) {
		if (mIsSupportPrintDataFilterMask) {
			CheckedTextView checkedTextView = (CheckedTextView) mPrintDataFilterMaskListView.getChildAt(0);

			((MenuAdapterSingleCheckedTextView) mPrintDataFilterMaskListView.getAdapter()).getItem(0).setEnable(enable);
			boolean settings;
			if (checkedTextView != null) {
				checkedTextView.setEnabled(enable);
				// For example, with enable true and the row unchecked, settings is false. With
				// enable false, settings is always false.
				settings = enable && checkedTextView.isChecked();
			} else {
				settings = enable && mPrintDataFilterMaskData.getActive();
			}
			// The filter-type, filter and mask controls are enabled only when transfer is enabled
			// and the filter mask is checked.
			enablePrintDataFilterMaskSettings(settings);
		}
	}

	/**
	 * Enables the filter-type label, spinner and adapter, recolors the selected text when a
	 * selected view exists, then applies the same state to the filter and mask fields.
	 */
	private void enablePrintDataFilterMaskSettings(boolean enable) {
		TextView FilterType_Text = (TextView) findViewById(R.id.PDN_text_FilterType);
		FilterType_Text.setEnabled(enable);
		mFilterTypeSpinner.setEnabled(enable);
		mFilterTypeAdapter.setEnabled(enable);
		TextView filterTypeTextView = (TextView) mFilterTypeSpinner.getSelectedView();
		if (filterTypeTextView != null) {
			if (enable) {
				filterTypeTextView.setTextColor(Color.BLACK);
			} else {
				filterTypeTextView.setTextColor(Color.GRAY);
			}
		}
		enablePrintDataFilterMaskFilter(enable);
		enablePrintDataFilterMaskMask(enable);
	}

	/**
	 * The filter field is enabled only when enable is true and the filter type is not at position
	 * 0 (None). For example, enable true with position 2 enables it; with position 0 it stays
	 * disabled.
	 */
	private void enablePrintDataFilterMaskFilter(boolean enable) {
		// filter
		if (enable) {
			int pos = mFilterTypeSpinner.getSelectedItemPosition();
			if (pos == 0) {
				enable = false;
			}
		}
		TextView FilterText = (TextView) findViewById(R.id.PDN_text_Filter);
		FilterText.setEnabled(enable);
		mFilterText.setEnabled(enable);
	}

	/**
	 * The mask labels and the five mask fields follow enable directly, whatever filter type is
	 * chosen.
	 */
	private void enablePrintDataFilterMaskMask(boolean enable) {
		TextView MaskText = (TextView) findViewById(R.id.PDN_text_Mask);
		TextView Mask1Text = (TextView) findViewById(R.id.PDN_text_Mask1);
		TextView Mask2Text = (TextView) findViewById(R.id.PDN_text_Mask2);
		TextView Mask3Text = (TextView) findViewById(R.id.PDN_text_Mask3);
		TextView Mask4Text = (TextView) findViewById(R.id.PDN_text_Mask4);
		TextView Mask5Text = (TextView) findViewById(R.id.PDN_text_Mask5);
		MaskText.setEnabled(enable);
		Mask1Text.setEnabled(enable);
		Mask2Text.setEnabled(enable);
		Mask3Text.setEnabled(enable);
		Mask4Text.setEnabled(enable);
		Mask5Text.setEnabled(enable);
		mMask1Text.setEnabled(enable);
		mMask2Text.setEnabled(enable);
		mMask3Text.setEnabled(enable);
		mMask4Text.setEnabled(enable);
		mMask5Text.setEnabled(enable);
	}

	/**
	 * Passes the URL currently shown under the "InputURL" extra. onActivityResult reads the result
	 * back under the same key.
	 */
	private void callInputURLActivity() {
		Intent tmIntent = new Intent(TransferPrintDataActivity.this, InputURLActivity.class);
		TextView InputURLTextView = (TextView) findViewById(R.id.InputUrl_text);
		tmIntent.putExtra("InputURL", InputURLTextView.getText().toString());
		startActivityForResult(tmIntent, RESULT_INPUT_URL);
	}

	/**
	 * The screen is invalid when a password is set without an ID, or when no URL has been entered.
	 * For example, ID "" with password "x" is invalid even with a URL. ID "a" with no password and
	 * a URL is valid. Both empty with no URL is invalid.
	 */
	private void updateEnableInput() {
		String authenticationID = getWrapperJSONData("ID", DEFAULT_BLANK_DATA);
		String Password = getWrapperJSONData("Password", DEFAULT_BLANK_DATA);
		if (!Password.equals(DEFAULT_BLANK_DATA) && authenticationID.equals(DEFAULT_BLANK_DATA)) {
			mInvalidValueFlg = true;
		} else if (mEnableTPDInputUrl){
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}

	/**
	 * Looks up two BatchSaveData entries in the store by key. The "TMiTransferPrintData" entry is
	 * expected to be present.
	 */
	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

		// Transfer Print Data
		BatchSaveData printerSettingData;

		printerSettingData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTransferPrintData");
		mMasterTransferPrintData = (TMiTransferPrintData)printerSettingData.getDataClass();

		TMiTransferPrintDataEngine engine = new TMiTransferPrintDataEngine();
		// Edits go to this clone, so the master stays unchanged until compareData decides to
		// replace it.
		mTransferPrintData = engine.createCloneData(mMasterTransferPrintData);

		// PrintDataFilterMask
		printerSettingData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("PrintDataFilterMask");
		// This object is not cloned, so the screen edits the store's own instance. A null data
		// class here is what initPrintDataFilterMask treats as unsupported.
		mPrintDataFilterMaskData = (PrintDataFilterMaskData) printerSettingData.getDataClass();
	}

	/**
	 * Returns defaultValue when the clone is null or when the lookup throws a JSONException, which
	 * org.json's get does for a missing key. Stored values are cast to String.
	 */
	private String getWrapperJSONData(String name, String defaultValue) {
		String jsonData = defaultValue;
		if (mTransferPrintData != null) {
			try {
				jsonData = (String)mTransferPrintData.getTransferPrintDataJSON().get(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}

	/**
	 * Writes into the clone's JSON. The write is skipped when the clone is null, and a
	 * JSONException is only printed.
	 */
	private void setWrapperJSONData(String name, String value) {
		if (mTransferPrintData != null) {
			try {
				mTransferPrintData.getTransferPrintDataJSON().put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds comparable copies of the master and the clone with the engine. If they differ, the
	 * clone is stored and the changed flag is set. Nothing is saved if either copy is null.
	 */
	private void compareData() {
		TMiTransferPrintData compareMasterData;
		TMiTransferPrintData compareRecordData;

		TMiTransferPrintDataEngine engine = new TMiTransferPrintDataEngine();

		compareMasterData = engine.createCompareData(mMasterTransferPrintData);
		compareRecordData = engine.createCompareData(mTransferPrintData);

		if ((compareMasterData != null) && (compareRecordData != null)) {
			if (!compareMasterData.isEqual(compareRecordData)) {
				updateMasterData();
				mPrinterSettingStore.setChangedFlg(true);
			}
			if (mIsSupportPrintDataFilterMask) {
				// Filter mask changes are saved only when the feature is supported, the transfer
				// row is checked right now, and the data reports a change.
				CheckedTextView checkedTextView = (CheckedTextView)mTransferPrintDataListView.getChildAt(0);
				if (checkedTextView.isChecked()) {
					// changed
					if (mPrintDataFilterMaskData.isChanged()) {
						mPrintDataFilterMaskData.update();
						BatchSaveData printDataFilterMaskBatchSaveData
								= (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("PrintDataFilterMask");
						printDataFilterMaskBatchSaveData.setDataClass(mPrintDataFilterMaskData);
						mPrinterSettingStore.setChangedFlg(true);
					}
				}
			}
		}
	}

	/**
	 * Replaces the store's data class with the clone object itself, so the clone becomes the new
	 * stored settings.
	 */
	private void updateMasterData() {
		BatchSaveData transferPrintDataBatchData = (BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiTransferPrintData");
		transferPrintDataBatchData.setDataClass(mTransferPrintData);
	}

	/**
	 * An invalid state goes to the confirm dialog. Otherwise the data is compared, saved if
	 * changed, and the screen closes.
	 */
	@Override
	public void onBackPressed() {
		if (mInvalidValueFlg) {
			showInvalidValueDialog();
		} else {
			compareData();
			finish();
		}
	}

	/**
	 * Only the positive button finishes the activity, and it does so without calling compareData,
	 * so clone edits are not written to the store. Any other button leaves the activity open.
	 */
	private void showInvalidValueDialog() {
		MessageBox messageBox;
		messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					TransferPrintDataActivity.this.finish();
				}
			}
		};
		messageBox.intMessageBox(
				null,
				getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No));

		messageBox.show();
	}

}
