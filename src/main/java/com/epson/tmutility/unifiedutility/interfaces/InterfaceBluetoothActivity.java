/*
 * Edits a printer's Bluetooth device name, pass key and security level through the
 * BluetoothSettingData held in the application's PrinterSettingStore. Each text field gets an
 * input filter that blocks bad keystrokes and a BluetoothInputWatcher whose callback copies valid
 * text into the setting item and sets a per-field valid flag. The Save button is enabled only
 * while both flags are true. Saving runs SetPrinterBluetoothAsyncTask, whose result arrives in
 * setResultCallback; a result of 0 makes onDestroy store the device name in the saved printer info
 * for device type 1.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.MessageBox;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.TextInputFilter;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.unifiedutility.SetResultCallback;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.BluetoothSettingData;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettingItemStr;

import java.util.ArrayList;

/**
 * クラス名：InterfaceBluetoothActivity
 * 説明：BluetoothSettingアクティビティクラス
 *
 */
public class InterfaceBluetoothActivity extends BaseActivity
	implements View.OnClickListener, 
			   View.OnFocusChangeListener, 
			   AdapterView.OnItemSelectedListener,
			   SetResultCallback
{
	/**
	 * 変数：コンポーネント．
	 */
	private EditText mEdtDeviceName = null;
	private EditText mEdtPassKey = null;
	private Button mBtnSave = null;

	/**
	 * Validity flags set by the watcher callbacks; both start false, so Save stays disabled until
	 * each field has been checked.
	 */
	private boolean mEnableDeviceName = false;
	private boolean mEnablePassKey = false;

	private BluetoothSettingData mSettingData = null;
	private SettingItemStr mDeviceNameItem = null;
	private SettingItemStr mPassKeyItem = null;
	private PrinterInfo mPrinterInfo = null;

	/**
	 * Maps a spinner position to the security id at the same index in the adapter.
	 */
	private ArrayList<Integer> mSecurityList = new ArrayList<Integer>();
	

	/**
	 * Holds the last result from setResultCallback; it stays -1 until a result arrives, and
	 * onDestroy treats only 0 as saved.
	 */
	private int mSetResult = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_interface_bluetooth);

		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		TMUtilityApplication app = (TMUtilityApplication)getApplication();
		PrinterSettingStore printerSetting = app.getPrinterSettingStore();
		mSettingData = printerSetting.getBluetoothSetingData();
		mDeviceNameItem = mSettingData.getDeviceNameItem();
		mPassKeyItem = mSettingData.getPassKeyItem();

		// The controls are set up before enableSettingControl runs, because that method needs
		// mBtnSave to be already found.
		initSettingControl();

		// input-methodが表示されていた場合は隠す.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
		);

		enableSettingControl();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( 0 == mSetResult ){
			// 設定が保存された場合
			if (1 == mPrinterInfo.getDeviceType()) {
				// Keeps the stored printer name in step with the device name item's current value.
				mPrinterInfo.setPrinterRawName(mDeviceNameItem.getCurrentValue());
				AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
			}
		}
	}

	@Override
	public void onBackPressed() {
		
		// A disabled Save button means some field is invalid, so the screen closes without
		// offering to save; with valid input, unsaved changes bring up the confirmation dialog.
		if (!mBtnSave.isEnabled()) {
			// disable.
			finish();
		} else {
			// enable.
			if (mSettingData.isChanged()) {
				showDialog();
			} else {
				finish();
			}
		}
	}

	/**
	 * 関数：onClick
	 * 説明：クリック時のイベント
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Only the Save button is wired to this listener; it hides the keyboard before
			// writing.
			case R.id.IF_BT_Btn_Save:
				hideKeybord(v, false);
				saveToPrinter();
				break;
		}
	}

	/**
	 * 関数：onFocusChange
	 * 説明：キーボードをフォーカスを外した時に隠す
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes on either edit field keep the keyboard; any other view hides it when that
		// view loses focus, since hideKeybord acts only when hasFocus is false.
		switch (v.getId()) {
			// EditText以外のキーボードを閉じる
			case R.id.IF_BT_Edt_DeviceName:	
			case R.id.IF_BT_Edt_PassKey:
				break;
			default:
				hideKeybord(v, hasFocus);
				break;
		}
	}

	/**
	 * 関数：onItemSelected
	 * 説明：選択時イベント
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.IF_BT_Spn_Security:
				if (position <= mSecurityList.size() ) {	// 0 ～ size() -1 が有効
					// The position indexes mSecurityList, so position 1 in the non-custom list
					// selects id 1, the middle level.
					int securityId = mSecurityList.get(position);
					mSettingData.setScurity(securityId);
					showSecurityDescription(securityId);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 関数：onNothingSelected
	 * 説明：選択されなかった時のイベント
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 関数：setResultCallback
	 * 説明：設定結果を受け取る
	 */
	public void setResultCallback(int result) {
		mSetResult = result;
	}

	// ------------------
	// private function.
	// ------------------
	/**
	 * 関数：initSettingControl
	 * 説明：コンポーネントの初期化
	 */
	private void initSettingControl() {
		mBtnSave = (Button)findViewById(R.id.IF_BT_Btn_Save);
		mBtnSave.setOnClickListener(this);

		initDeviceNameEdit();
		initPassKeyEdit();

		// A security type of 0 hides the whole security row, and mSecurityList then stays empty.
		if ( 0 != mSettingData.getSecurityType() )
		{
			// Security コンポーネントの初期化
			initSecurityControl();
		} else {
			// Security コンポーネントを出さない
			LinearLayout securityLayout = (LinearLayout)findViewById(R.id.IF_BT_Lay_Security);
			securityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 関数：initSecurityControl
	 * 説明：Securityコンポーネントの初期化
	 */
	private void initSecurityControl()
	{
		int securityType = mSettingData.getSecurityType();

		Spinner spinner = (Spinner)findViewById(R.id.IF_BT_Spn_Security);
		if (null != spinner)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			int security = mSettingData.getScurity();
			String label;
			// A custom value of 0xFF cannot be chosen from the list: it becomes the only entry,
			// the spinner is disabled, and the selection index becomes 0.
			if (0xFF == security)
			{
				// カスタムの場合
				label = getString(R.string.IF_Item_BT_Security_Custom);
				adapter.add(label);
				mSecurityList.add(0xFF);
				security = mSecurityList.size() - 1;

				// Spinnerをグレー表示に変更．
				spinner.setEnabled(false);
			} else {
				// カスタム以外の場合
				label = getString(R.string.IF_Item_BT_Security_Low);
				adapter.add(label);
				// Ids are added in the same order as their labels, so for non-custom values each
				// id equals its position and security can be passed to setSelection unchanged;
				// High is listed only for security type 1.
				mSecurityList.add(0);
		
				label = getString(R.string.IF_Item_BT_Security_Middle);
				adapter.add(label);
				mSecurityList.add(1);

				if ( 1 == securityType)
				{
					// highに対応しているプリンタの場合
					label = getString(R.string.IF_Item_BT_Security_High);
					adapter.add(label);
					mSecurityList.add(2);
				}
			}
			// The listener is registered before setSelection, so the initial selection is reported
			// through onItemSelected, which stores the security and shows its description.
			spinner.setAdapter(adapter);

			// Bluetoothセキュリティの選択処理．
			spinner.setOnItemSelectedListener(this);

			// Bluetoothセキュリティを現在の値に合わせる．
			spinner.setSelection(security);
		}
	}

	/**
	 * 関数：enableSettingControl
	 * 説明：インターフェイスコンポーネントの表示非表示コントロール
	 */
	private void enableSettingControl()
	{
		LinearLayout layout;

		// Exactly one group is hidden: the message when Bluetooth settings are supported,
		// otherwise the settings block together with the Save button and the footer.
		if (mSettingData.isSupport())
		{
			layout = (LinearLayout)findViewById(R.id.IF_BT_Lay_Message);
		} else {
			// BluetoothSettingを表示しない
			layout = (LinearLayout)findViewById(R.id.IF_BT_Lay_BluetoothSettings);
			mBtnSave.setVisibility(View.GONE);
			LinearLayout footer = (LinearLayout)findViewById(R.id.IF_BT_Footer);
			footer.setVisibility(View.GONE);
		}
		layout.setVisibility(View.GONE);
	}

	/**
	 * 関数：initDeviceNameEdit
	 * 説明：Device Name入力欄の初期化
	 */
	private void initDeviceNameEdit()
	{
		InputFilter[] filters = new InputFilter[1];
		// FILTERの作成
		BluetoothTextInputFilter textInputFilter = new BluetoothTextInputFilter();
		//TextWatcherの作成
		BluetoothInputWatcher inputWatcher = new BluetoothInputWatcher(new BluetoothInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String inputText, int resultCode) {
				if (BluetoothInputWatcher.SUCCESS == resultCode) {
					mEnableDeviceName = true;
					mEdtDeviceName.setTextColor(Color.BLACK);
					mDeviceNameItem.setSetValue(inputText);
				} else {
					mEnableDeviceName= false;
					mEdtDeviceName.setTextColor(Color.RED);
				}
				enableSaveButton();
			}
		});

		inputWatcher.setFilter(BluetoothInputWatcher.FILTER_DEVICE_NAME);

		// 設定.
		textInputFilter.setFilter(BluetoothTextInputFilter.FILTER_DEVICE_NAME);
		// The filter's length cap comes from the watcher's device name range, which is 31
		// characters.
		textInputFilter.setTextLength(inputWatcher.getMaxtLength());

		filters[0] = textInputFilter;

		// EditTxtにリスナーをセット
		mEdtDeviceName = (EditText)findViewById(R.id.IF_BT_Edt_DeviceName);

		// フォーカス時の処理.
		mEdtDeviceName.setOnFocusChangeListener(this);
		
		// テキスト変換時の処理.
		mEdtDeviceName.setFilters(filters);
		// The watcher is attached before setText, so loading the current value runs validation
		// once and sets mEnableDeviceName and the Save button state.
		mEdtDeviceName.addTextChangedListener(inputWatcher);
		mEdtDeviceName.setText(mDeviceNameItem.getCurrentValue());
	}

	/**
	 * 関数：initPassKeyEdit
	 * 説明：Pass Key入力欄の初期化
	 */
	private void initPassKeyEdit()
	{
		InputFilter[] filters = new InputFilter[1];
		// FILTERの作成
		TextInputFilter textInputFilter = new TextInputFilter();
		//TextWatcherの作成
		BluetoothInputWatcher inputWatcher = new BluetoothInputWatcher(new BluetoothInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String inputText, int resultCode) {
				if (BluetoothInputWatcher.SUCCESS == resultCode) {
					mEnablePassKey = true;
					mEdtPassKey.setTextColor(Color.BLACK);
					mPassKeyItem.setSetValue(inputText);
				} else {
					mEnablePassKey= false;
					mEdtPassKey.setTextColor(Color.RED);
				}
				enableSaveButton();
			}
		});

		inputWatcher.setFilter(BluetoothInputWatcher.FILTER_PASS_KEY);

		// 設定.
		textInputFilter.setFilter(3);
		// The field is capped at the pass key maximum of 16 characters; the minimum of 4 is
		// enforced only by the watcher, which marks shorter keys red.
		textInputFilter.setTextLength(inputWatcher.getMaxtLength());

		filters[0] = textInputFilter;

		// EditTxtにリスナーをセット
		mEdtPassKey = (EditText)findViewById(R.id.IF_BT_Edt_PassKey);

		// フォーカス時の処理.
		mEdtPassKey.setOnFocusChangeListener(this);

		// テキスト変換時の処理.
		mEdtPassKey.setFilters(filters);
		mEdtPassKey.addTextChangedListener(inputWatcher);
		// As with the device name, calling setText after adding the listener validates the loaded
		// key and updates mEnablePassKey.
		mEdtPassKey.setText(mPassKeyItem.getCurrentValue());
	}

	/**
	 * 関数：showSecurityDescription
	 * 説明：選択されたSecurityの説明を表示する
	 */
	private void showSecurityDescription(int id) {
		TextView txtSecurityDescription = (TextView)findViewById(R.id.IF_BT_Lbl_SecurityDescription);
		String description = "";
		
		// An id without a case leaves the description empty.
		switch (id) {
			case 0:
				description = getString(R.string.IF_Lbl_Description_BT_Security_Low);
				break;
			case 1:
				description = getString(R.string.IF_Lbl_Description_BT_Security_Middle);
				break;
			case 2:
				description = getString(R.string.IF_Lbl_Description_BT_Security_High);
				break;
			case 255:
				description = getString(R.string.IF_Lbl_Description_BT_Security_Custom);
				break;
		}
		txtSecurityDescription.setText(description);
	}

	/**
	 * 関数：hideKeybord
	 * 説明：フォーカスが外れた時にキーボードを隠す
	 */
	private void hideKeybord(View v, boolean hasFocus) {
		// キーボードのコントロール
		if( !hasFocus )
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 2);		// 不要なキーボードの表示を抑止
		}
	}

	/**
	 * 関数：enableSaveButton
	 * 説明：入力状態に応じて保存ボタンの有効無効を切り替える
	 */
	private void enableSaveButton()
	{
		// Both fields must be valid; the text color changes together with the enabled state.
		if (mEnableDeviceName && mEnablePassKey)
		{
			mBtnSave.setTextColor(Color.WHITE);
			mBtnSave.setEnabled(true);
		} else {
			mBtnSave.setTextColor(Color.GRAY);
			mBtnSave.setEnabled(false);
		}
	}

	/**
	 * 関数：saveToPrinter
	 * 説明：設定をプリンタに書き込む
	 */
	private void saveToPrinter()
	{
		// Runs the write in the background; the activity is passed as both of the first two
		// arguments.
		SetPrinterBluetoothAsyncTask task = new SetPrinterBluetoothAsyncTask(
				this, this, mSettingData);
		// input-methodが表示されていた場合は隠す.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
		);

		task.execute();
	}

	/**
	 * 関数：showDialog
	 * 説明：設定書き込みの確認ダイアログを表示する
	 */
	private void showDialog() {
		// 設定をプリンタに書き込むか確認.
		MessageBox msgBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Neutral is No: the changes are reset and the screen closes. Positive is Yes and
				// saves. Any other button, such as Cancel, does nothing here, so the screen stays
				// open.
				switch (which) {
					case DialogInterface.BUTTON_NEUTRAL:
						mSettingData.resetCurrent();	// No
							finish();
							break;
					case DialogInterface.BUTTON_POSITIVE:
						saveToPrinter();				// yes
							break;
					default:
						break;
				}
			}
		};

		msgBox.intMessageBox(null, getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
				getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
		msgBox.show();
	}
}
