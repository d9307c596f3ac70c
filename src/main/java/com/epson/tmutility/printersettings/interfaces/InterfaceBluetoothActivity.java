/*
 * Shows and edits a printer's Bluetooth settings: device name, pass key, and, when the data
 * supports them, a security level and a power saving mode. onCreate takes the BluetoothSettingData
 * held by the application's printer setting store and edits that object in place. Each text field
 * has an input filter and a watcher whose callback sets a validity flag and the button state, and
 * each spinner maps positions to setting values through a parallel list. Saving runs an async task
 * that reports back through setResultCallback, and onDestroy reads that result. Back press offers
 * to save only when the save button is enabled and the data has changed.
 */
package com.epson.tmutility.printerSettings.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.BluetoothSettingData;
import com.epson.tmutility.data.SettingItemStr;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.base.SetResultCallback;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.TextInputFilter;

import java.util.ArrayList;

/**
 * Bluetooth Setting ACtivity
 */
public class InterfaceBluetoothActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, SetResultCallback {
	
	private EditText mEdtDeviceName	= null;
	private EditText mEdtPassKey	= null;
	private Button mBtnSave			= null;
	/**
	 * Set only by the watcher callbacks; the save button is enabled only while both flags are
	 * true.
	 */
	private boolean mEnableDeviceName = false;
	private boolean mEnablePassKey = false;
	
	/**
	 * The application-level settings object, edited in place, so the save task and the dialog's
	 * reset act on the same values shown here.
	 */
	private BluetoothSettingData mSettingData = null;
	private SettingItemStr mDeviceNameItem = null;
	private SettingItemStr mPassKeyItem = null;
	private PrinterInfo mPrinterInfo = null;
	
	/**
	 * Parallel to the spinner adapter: list index equals spinner position and the element is the
	 * setting value, e.g. Low/Middle/High give 0, 1, 2, while custom gives the single entry 0xFF.
	 */
	private ArrayList<Integer> mSecurityList = new ArrayList<Integer>();
	private ArrayList<Integer> mPowerSavingList = new ArrayList<Integer>();

	/**
	 * Stays -1 until the save task calls setResultCallback; onDestroy treats 0 as a successful
	 * save.
	 */
	private int mSetResult = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restart the method returns before any layout or field is set up; onDestroy still
		// works then because mSetResult stays -1 and its check short-circuits before mPrinterInfo
		// is touched.
		if( isRestartScreen ) return;
		setContentView(R.layout.activity_utility_interface_bluetooth);
	    mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		mSettingData = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getBluetoothSetingData();
		mDeviceNameItem = mSettingData.getDeviceNameItem();
		mPassKeyItem = mSettingData.getPassKeyItem();

		// Must follow the loading above, because the watchers installed here write into
		// mDeviceNameItem and mPassKeyItem as soon as setText runs.
		initSettingControl();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Uses mBtnSave, so it has to run after initSettingControl has found the button.
		enableSettingControl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saved successfully on a device of type 1: keep the new device name as the printer name
		if ( mSetResult == 0 && (1 == mPrinterInfo.getDeviceType() )) {
			mPrinterInfo.setPrinterRawName(mDeviceNameItem.getCurrentValue());
			AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// A disabled save button means some input is invalid, so the screen closes without
		// offering to save it; unchanged data also closes directly.
		if(mBtnSave.isEnabled() == false){
			finish();
		}else if(mSettingData.isChanged() == false){
			finish();
		}else{
			showDialog();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IF_BT_Btn_Save:
			// Passing false makes hideKeybord always hide the soft keyboard before the save
			// starts.
			hideKeybord(v, false);
			saveToPrinter();
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		// Focus changes on the two text fields do nothing; for any other view, losing focus hides
		// the keyboard.
		case R.id.IF_BT_Edt_DeviceName:
		case R.id.IF_BT_Edt_PassKey:
			break;
		default:
			hideKeybord(v, hasFocus);
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		int value = -1;
		switch (parent.getId()) {
		case R.id.IF_BT_Spn_Security:
			if (position > mSecurityList.size()) {
				break;
			}
			// Position indexes the list built with the adapter, e.g. position 2 of Low/Middle/High
			// gives value 2, which is stored and described.
			value = mSecurityList.get(position);
			mSettingData.setSecurity(value);
			showSecurityDescription(value);
			break;
		case R.id.IF_BT_Spn_PowerSaving:
			if (position > mPowerSavingList.size()) {
				break;
			}
			// Position 0 gives Normal (0) and 1 gives Short (1); with a custom value the only
			// entry is 0xFF.
			value = mPowerSavingList.get(position);
			mSettingData.setPowerSaving(value);
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public void setResultCallback(int result) {
		mSetResult = result;
	}

	/**
	 * 設定コントロールの初期化処理
	 */
	private void initSettingControl() {
		mBtnSave = (Button)findViewById(R.id.IF_BT_Btn_Save);
		mBtnSave.setOnClickListener(this);

		initDeviceNameEdit();
		initPassKeyEdit();
		// A security type of 0 hides the whole security row and no spinner is built.
		if( mSettingData.getSecurityType() != 0 ) {
			initSecurityControl();
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.IF_BT_Lay_Security);
			layout.setVisibility(View.GONE);
		}
		// -1 means power saving is absent, so its row is hidden.
		if( mSettingData.getPowerSaving() != -1 ){
			initPowerSavingControl();
		}else{
			LinearLayout layout = (LinearLayout) findViewById(R.id.IF_BT_Lay_PowerSaving);
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * セキュリティコントロールの初期化処理
	 */
	private void initSecurityControl() {
		int securityType = mSettingData.getSecurityType();
		Spinner spinner = (Spinner) findViewById(R.id.IF_BT_Spn_Security);
		if (spinner == null) {
			return;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The stored value is used directly as the spinner position, which works because Low,
		// Middle and High are 0, 1 and 2 and sit at those indices.
		int selectedPosition = mSettingData.getScurity();
		int securityValue = 0xFF;
		// A custom value of 0xFF gets a single Custom entry at position 0 and a disabled spinner,
		// so the user cannot switch it to a preset level.
		if (securityValue == selectedPosition) {
			adapter.add(getString(R.string.IF_Item_BT_Security_Custom));//Custom
			mSecurityList.add(securityValue);
			selectedPosition = mSecurityList.size() - 1;
			spinner.setEnabled(false);
		} else {
			adapter.add(getString(R.string.IF_Item_BT_Security_Low));//Low
			mSecurityList.add(0);
			adapter.add(getString(R.string.IF_Item_BT_Security_Middle));//Middle
			mSecurityList.add(1);
			// Only security type 1 adds High; any other nonzero type offers Low and Middle only.
			if (securityType == 1) {
				adapter.add(getString(R.string.IF_Item_BT_Security_High));//High
				mSecurityList.add(2);
			}
		}
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		// The listener is attached before the selection, so when the spinner reports it,
		// onItemSelected writes the value back and fills the description label.
		spinner.setSelection(selectedPosition);
	}
	/**
	 * パワーセービングルモードコントロールの初期化処理
	 */
	private void initPowerSavingControl() {
		Spinner spinner = (Spinner)findViewById(R.id.IF_BT_Spn_PowerSaving);
		if(spinner == null){
			return;
		}

		ArrayAdapter<String> powerSavingAdapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		powerSavingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Same scheme as security: 0xFF shows a locked Custom entry, otherwise the stored 0 or 1
		// is the position.
		int selectedPosition = mSettingData.getPowerSaving();
		int customValue = 0xFF;
		if (customValue == selectedPosition) {
			powerSavingAdapter.add(getString( R.string.IF_Lbl_PowerSaving_Interval_Custom ) );
			mPowerSavingList.add(customValue);
			selectedPosition = mPowerSavingList.size() -1;
			spinner.setEnabled(false);
		} else {
			powerSavingAdapter.add(getString( R.string.IF_Lbl_PowerSaving_Interval_Normal ) );
			mPowerSavingList.add(0);
			powerSavingAdapter.add(getString( R.string.IF_Lbl_PowerSaving_Interval_Short ) );
			mPowerSavingList.add(1);
		}

		spinner.setAdapter(powerSavingAdapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selectedPosition);
	}

	/**
	 * Bluetooth設定コントロールのEnable/Disable化処理
	 */
	private void enableSettingControl() {
		// Unsupported data hides the settings, the save button and the footer, leaving only the
		// message layout visible.
		if (mSettingData.isSupport() == true) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.IF_BT_Lay_Message);
			layout.setVisibility(View.GONE);
		} else {
			// 非サポート時のコントロール制御
			LinearLayout layout = (LinearLayout) findViewById(R.id.IF_BT_Lay_BluetoothSettings);
			layout.setVisibility(View.GONE);
			mBtnSave.setVisibility(View.GONE);
			layout = (LinearLayout) findViewById(R.id.IF_BT_Footer);
			layout.setVisibility(View.GONE);
		}
	}
	
	private void initDeviceNameEdit(){
		
		InputFilter[] filters = new InputFilter[1];
		BluetoothTextInputFilter filter = new BluetoothTextInputFilter();
		BluetoothInputWatcher inputWatcher = new BluetoothInputWatcher(
				new BluetoothInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String text, int result) {
						if( result == 0 ) {
							mEnableDeviceName = true;
							mEdtDeviceName.setTextColor(Color.BLACK);
							// Only valid text reaches the item, so invalid input leaves the last
							// valid value there while the text turns red.
							mDeviceNameItem.setSetValue(text);
						} else {
							mEnableDeviceName = false;
							mEdtDeviceName.setTextColor(Color.RED);
						}
						enableSaveButton();
					}
				} );
		inputWatcher.setFilter(1);
		filter.setFilter(101);
		// The character filter is capped at the watcher's maximum length, so the filter and the
		// watcher use the same limit.
		filter.setTextLength(inputWatcher.getMaxtLength());
		filters[0] = filter;
		
		mEdtDeviceName = (EditText)findViewById(R.id.IF_BT_Edt_DeviceName);
		mEdtDeviceName.setOnFocusChangeListener(this);
		mEdtDeviceName.setFilters(filters);
		mEdtDeviceName.addTextChangedListener(inputWatcher);
		// Set after the watcher is attached so the initial value is validated and sets
		// mEnableDeviceName.
		mEdtDeviceName.setText(mDeviceNameItem.getCurrentValue());
	}
	
	private void initPassKeyEdit(){
		
		InputFilter[] filters = new InputFilter[1];
		TextInputFilter filter = new TextInputFilter();
		BluetoothInputWatcher inputWatcher = new BluetoothInputWatcher(
			new BluetoothInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String text, int result) {
					if( result == 0 ) {
						mEnablePassKey = true;
						mEdtPassKey.setTextColor(Color.BLACK);
						// As with the device name, invalid text is never stored in the pass key
						// item.
						mPassKeyItem.setSetValue(text);
					} else {
						mEnablePassKey = false;
						mEdtPassKey.setTextColor(Color.RED);
					}
					enableSaveButton();
				}
			} );
		inputWatcher.setFilter(2);
		filter.setFilter(3);
		filter.setTextLength(inputWatcher.getMaxtLength());
		filters[0] = filter;
		
		mEdtPassKey = (EditText)findViewById(R.id.IF_BT_Edt_PassKey);
		mEdtPassKey.setOnFocusChangeListener(this);
		mEdtPassKey.setFilters(filters);
		mEdtPassKey.addTextChangedListener(inputWatcher);
		// Run after the watcher is attached so the existing pass key sets mEnablePassKey.
		mEdtPassKey.setText(mPassKeyItem.getCurrentValue());
	}
	
	private void showSecurityDescription(int secValue) {
		TextView textView = (TextView)findViewById(R.id.IF_BT_Lbl_SecurityDescription);
		String message = "";
		// A value outside 0, 1, 2 and 0xFF leaves the description empty.
		switch (secValue) {
		case 0:
			message = getString(R.string.IF_Lbl_Description_BT_Security_Low);
			break;
		case 1:
			message = getString(R.string.IF_Lbl_Description_BT_Security_Middle);
			break;
		case 2:
			message = getString(R.string.IF_Lbl_Description_BT_Security_High);
			break;
		case 0xFF:
			message = getString(R.string.IF_Lbl_Description_BT_Security_Custom);
			break;
		}
		textView.setText(message);
	}
	
	private void hideKeybord(View v, boolean hasFocus) {
		// Only losing focus hides the keyboard; gaining focus leaves it alone.
		if (hasFocus == false) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void enableSaveButton() {
		// Both fields must be valid; otherwise the button is greyed and disabled.
		if( mEnableDeviceName && mEnablePassKey ) {
			mBtnSave.setTextColor(Color.WHITE);
			mBtnSave.setEnabled(true);
		} else {
			mBtnSave.setTextColor(Color.GRAY);
			mBtnSave.setEnabled(false);
		}
	}

	/**
	 * 設定の保存
	 */
	private void saveToPrinter() {
		// Printer設定保存の実行(AsyncTask)
		SetPrinterBluetoothAsyncTask task = new SetPrinterBluetoothAsyncTask(InterfaceBluetoothActivity.this, this, mSettingData);
		// The activity is passed as the callback, so the task's result arrives through
		// setResultCallback.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		task.execute();
	}
	
	private void showDialog(){
		MessageBox msgbox = new MessageBox(this){
			@Override
			protected void onButtonClick(DialogInterface dialog, int whichButton) {
				// The positive button saves and keeps the screen open; the neutral button discards
				// edits through resetCurrent and closes; any other button just dismisses the
				// dialog.
				switch(whichButton){
				case DialogInterface.BUTTON_POSITIVE:
					saveToPrinter();
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					mSettingData.resetCurrent();
					finish();
					break;
				default:
					break;
				}
			}
		};
		msgbox.intMessageBox(null,getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer)
				,getString(R.string.CM_Yes),getString(R.string.CM_Cancel),getString(R.string.CM_No));
		msgbox.show();
	}
}
