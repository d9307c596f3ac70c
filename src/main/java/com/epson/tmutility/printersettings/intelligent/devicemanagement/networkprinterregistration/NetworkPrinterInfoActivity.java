/*
 * Edits one entry in the network printer registration list: the entry, plus the device IDs and IP
 * addresses already in use, arrive through the launching Intent, and the action ID comes from the
 * RegistPrinterListItemData singleton. initCreateViewStatus turns the action ID and the entry's
 * status into flags that the later init methods read, so it must run first. Input watchers write
 * edits back into mPrinterItem and set mUseDeviceID and mUseIpAddress, which gate the Save and
 * Test Print buttons. Test print runs on a worker thread and reports back on the main looper. Save
 * picks a new status, hands the entry back through the singleton and returns to
 * RegistPrinterActivity.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.IPAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.IPAddressTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemRegistPrinter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.RegistPrinterListItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkPrinterInfoActivity extends BasePrinterSettingActivity implements TestPrintInfoStore.TestPrintInfoListener {
	/**
	 * Loopback address that marks an entry as the local client; such entries are locked and
	 * test-print through the saved printer settings.
	 */
	private static final String LOCAL_HOST = "127.0.0.1";

	/**
	 * Replaced on every test print and kept so the listener stays reachable while the print runs.
	 */
	private TestPrintInfoStore mStore;
	/**
	 * Stays -1 until onCreate reads it; initCreateViewStatus and the Save handler branch on 1, 2
	 * and 3, and any other value leaves every flag at its default.
	 */
	private int mActionID = -1;
	private ListView mRegistListView = null;
	private TextView mDeviceIDText = null;
	private EditText mDeviceIDEdit = null;
	private TextView mModelNameText = null;
	private Spinner mModelNameSpinner = null;
	private TextView mIpAddressText = null;
	private EditText mIpAddressEdit = null;
	private Button mTestPrintButton = null;
	private Button mSaveButton = null;
	private TextView mErrorUnusableDeviceIDText = null;
	private TextView mErrorDeviceIDText = null;
	private TextView mErrorIpAddressText = null;
	private MenuItemRegistPrinter mPrinterItem = null;
	/**
	 * Used by the device ID watcher as the set of IDs counted as duplicates.
	 */
	private ArrayList<String> mDeviceIDList = null;
	/**
	 * Used by the IP watcher as the set of addresses counted as duplicates.
	 */
	private ArrayList<String> mIpAddressList = null;
	//View制御用ﾌﾗｸﾞ
	private boolean mRegistViewGone = false;
	/**
	 * Despite the names, the register row is shown only when mRegistViewGone is true, and the
	 * notice text only when mRegistNoticeViewGone is true.
	 */
	private boolean mRegistNoticeViewGone = false;
	private boolean mEnableRegist = false;
	private boolean mEnableModelName = false;
	private boolean mEnableIpAddress = false;
	/**
	 * Set by the input watchers on status 0; Save needs both, Test Print needs only the IP flag.
	 */
	private boolean mUseDeviceID = false;
	private boolean mUseIpAddress = false;
	
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_intelligent_regist_printer_printerinfo);
		// When the base class reports a restarted screen, all setup below is skipped.
		if (isRestartScreen) return;

		Intent intent = getIntent ();
		if (intent != null) {
			mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
			mIpAddressList = intent.getStringArrayListExtra("IpAddress_List");
			mPrinterItem = (MenuItemRegistPrinter) intent.getSerializableExtra("ListItem");
		}

		mActionID = RegistPrinterListItemData.getInstance().getActionID();
		initCreateViewStatus();
		// Buttons are bound before the edit fields because the IP watcher callback enables and
		// disables them.
		initCancelButton();
		initTestPrintButton();
		initSaveButton();
		initRegistList();
		initDeviceIDEdit();
		initIpAddressEdit();
		initModel();
		// Runs after every init so that status 3 keeps Test Print disabled even if the IP watcher
		// enabled it while the initial text was set.
		if (3 == mPrinterItem.getStatusId()) {
			mTestPrintButton.setEnabled(false);
		}

		//ｿﾌﾄｷｰﾎﾞｰﾄﾞを非表示
		Window activityWindow = getWindow();
		activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 戻るキー
		final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
	}
	
	/**
	 * View制御のﾌﾗｸﾞの状態を決める。
	 */
	private void initCreateViewStatus(){
		mEnableRegist = true;
        // Action 2 leaves model and IP editable. Action 3 locks both. In both cases the register
        // row and the notice stay hidden.
        if (2 == mActionID) {
            mRegistViewGone = false;
            mRegistNoticeViewGone = false;
            mEnableModelName = true;
            mEnableIpAddress = true;
        }else if(3 == mActionID){
        	mRegistViewGone = false;
        	mRegistNoticeViewGone = false;
        	mEnableModelName = false;
        	mEnableIpAddress = false;
        }else if(1 == mActionID){
        	// Action 1 shows the register row. A loopback entry locks everything, including the
        	// row. Status 4 also shows the notice and unlocks model and IP. Any other status
        	// allows only the row.
        	mRegistViewGone = true;
        	if(LOCAL_HOST.equals(mPrinterItem.getIpAddress())){
        		//ローカルｸﾗｲｱﾝﾄの場合
        		mEnableRegist = false;
        		mEnableModelName = false;
        		mEnableIpAddress = false;
				
			}else if(4 == mPrinterItem.getStatusId()){
				mRegistNoticeViewGone = true;
				mEnableRegist = true;
				mEnableModelName = true;
				mEnableIpAddress = true;
			}else{
				mEnableRegist = true;
				mEnableModelName = false;
				mEnableIpAddress = false;
			}
        }
	}
	
	/**
	 * 戻るイベント
	 */
	public void onBackEvent() {
		finish();
	}

	/**
	 * 登録ﾁｪｯｸﾎﾞｯｸｽの初期化
	 */
	private void initRegistList(){
		mRegistListView = (ListView) findViewById(R.id.regist_printer_regist_listview);
		ArrayList<MenuItemSingleCheckedTextView> items = new ArrayList<>();
		MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.TMI_Lbl_Regist));
		item.setEnable(mEnableRegist);
		items.add(item);
		MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);
		mRegistListView.setAdapter(adapter);

		// Status 3 starts with the single register row unchecked; every other status starts it
		// checked.
		if (3 == mPrinterItem.getStatusId()) {
			mRegistListView.setItemChecked(0, false);
		}else{
			mRegistListView.setItemChecked(0, true);
		}

		mRegistListView.setEnabled(mEnableRegist);

		// The flag is false for actions 2 and 3, so the row and its divider are removed there.
		if (!mRegistViewGone) {
			mRegistListView.setVisibility(View.GONE);
			ImageView image = (ImageView) findViewById(R.id.regist_printer_imageview_divider);
			image.setVisibility(View.GONE);
		}
		if (!mRegistNoticeViewGone) {
			TextView text =(TextView)findViewById(R.id.regist_printer_text_notice);
			text.setVisibility(View.GONE);
		}

		mRegistListView.setOnItemClickListener((adapterView, view, position, id) -> {
			// The list holds one row, so child 0 is the row just toggled, and its checked state is
			// already updated when the click arrives.
			CheckedTextView child = (CheckedTextView) mRegistListView.getChildAt(0);
			if(child.isChecked()){
				enableAllItem(true);
				enableSaveButton();
				enableTestPrintButton();
			}else{
				// Unchecking still lets the entry be saved without valid input, because Save then
				// only records the unregistered status.
				enableAllItem(false);
				mTestPrintButton.setEnabled(false);
				mSaveButton.setEnabled(true);
			}
		});
	}

	/**
	 * デバイスIDの初期化
	 */
	private void initDeviceIDEdit(){
		InputFilter[] inputFilter = new InputFilter[1];
		DeviceIDTextInputFilter filter = new DeviceIDTextInputFilter();
		// The callback receives the watcher's status code. 0 marks the ID usable, 4 shows the
		// error text and 3 shows the unusable-ID text. Any other code hides both texts but still
		// blocks Save.
		DeviceIDTextInputWatcher deviceIDTextWatcher = new DeviceIDTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int status) {
				mPrinterItem.setDeviceID(text);
				if (0 == status) {
					mUseDeviceID = true;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				} else if (4 == status) {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.VISIBLE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				} else if (3 == status) {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
				} else {
					mUseDeviceID = false;
					mErrorDeviceIDText.setVisibility(View.GONE);
					mErrorUnusableDeviceIDText.setVisibility(View.GONE);
				}
				enableSaveButton();
			}
		});
		mDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_device_id);
		// The error views are bound before setText below, because the watcher callback touches
		// them as soon as text changes.
		mErrorUnusableDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_local_printer);
		mErrorDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_error_device_id);
		inputFilter[0]= filter;
		deviceIDTextWatcher.setDuplicativeDeviceID(mDeviceIDList);
		mDeviceIDEdit = (EditText) findViewById(R.id.regist_printer_editText_device_id);
		mDeviceIDEdit.addTextChangedListener(deviceIDTextWatcher);
		mDeviceIDEdit.setFilters(inputFilter);
		// The watcher is attached before the initial text is set, so the stored ID is validated
		// the same way as typed input.
		mDeviceIDEdit.setText(mPrinterItem.getDeviceID());
		if(3 == mPrinterItem.getStatusId()){
			setEnabledDeviceID(false);
		}else{
			setEnabledDeviceID(true);
		}
	}
	
	/**
	 * 機種名の初期化
	 */
	private void initModel(){
		mModelNameText =(TextView)findViewById(R.id.regist_printer_text_model_name);
		mModelNameSpinner = (Spinner)findViewById(R.id.regist_printer_spinner_model_name);
		TMUtilityApplication application = (TMUtilityApplication)getApplication();
		// Supported models from the application's setting store. For a loopback entry, the entry's
		// own model is appended when it is not already in the list, so it can be selected.
		ArrayList<String> list = application.getPrinterSettingStore().getSupportPrinterList();
		if(LOCAL_HOST.equals(mPrinterItem.getIpAddress())){
			boolean flag = false;
			for (String name : list) {
				if(name.compareTo(mPrinterItem.getModelName()) == 0){
					flag = true;
					break;
				}
			}
			if(!flag){
				list.add(mPrinterItem.getModelName());
			}
		}
		Collections.sort(list,String.CASE_INSENSITIVE_ORDER);
		MenuArrayAdapter adapter = new MenuArrayAdapter(this,list, false);
		adapter.setEnabled(mEnableModelName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mModelNameSpinner.setAdapter(adapter);
		if(3 == mPrinterItem.getStatusId()){
			mModelNameText.setEnabled(false);
			mModelNameSpinner.setEnabled(false);
		}else{
			mModelNameText.setEnabled(mEnableModelName);
			mModelNameSpinner.setEnabled(mEnableModelName);
		}
		// The index is looked up after sorting because sorting moves the entries.
		int index = list.indexOf(mPrinterItem.getModelName());
		mModelNameSpinner.setSelection(index);
		AdapterView.OnItemSelectedListener ls = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes each selection straight into the entry that Save and test print use.
				mPrinterItem.setModelName((String)mModelNameSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// 何もしない
			}
		};
		mModelNameSpinner.setOnItemSelectedListener(ls);
	}
	
	/**
	 * IPｱﾄﾞﾚｽの設定をします。
	 */
	private void initIpAddressEdit(){
		InputFilter[] ipFilter = new InputFilter[1];
		IPAddressTextInputFilter filter = new IPAddressTextInputFilter();
		// Status 0 marks the address usable and 4 shows the error text. Every change rechecks both
		// buttons, since Test Print depends only on the IP.
		IPAddressTextInputWatcher ipTextWatcher = new IPAddressTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int status) {
				mPrinterItem.setIpAddress(text);
				if (0 == status) {
					mUseIpAddress = true;
					mErrorIpAddressText.setVisibility(View.GONE);
				} else if (4 == status) {
					mUseIpAddress = false;
					mErrorIpAddressText.setVisibility(View.VISIBLE);
				} else {
					mUseIpAddress = false;
					mErrorIpAddressText.setVisibility(View.GONE);
				}
				enableSaveButton();
				enableTestPrintButton();
			}
		});
		mIpAddressText = (TextView) findViewById(R.id.regist_printer_text_ipaddress);
		mErrorIpAddressText = (TextView) findViewById(R.id.regist_printer_text_error_ipaddress);
		ipFilter[0]= filter;
		ipTextWatcher.setDuplicativeIPAddress(mIpAddressList);
		mIpAddressEdit = (EditText) findViewById(R.id.regist_printer_editText_ipaddress);
		mIpAddressEdit.addTextChangedListener(ipTextWatcher);
		mIpAddressEdit.setFilters(ipFilter);
		// As with the device ID, the watcher is attached first so the stored address is validated
		// on load.
		mIpAddressEdit.setText(mPrinterItem.getIpAddress());
		if(3 == mPrinterItem.getStatusId()){
			setEnabldIpAddress(false);
		}else{
			// Outside status 3, the IP is editable only when initCreateViewStatus allowed it.
			setEnabldIpAddress(mEnableIpAddress);
		}
	}
	
	/**
	 * ｷｬﾝｾﾙﾎﾞﾀﾝの初期化
	 */
	private void initCancelButton(){
		Button button = (Button) findViewById(R.id.regist_printer_button_cancel);
		button.setOnClickListener(view -> finish());
	}
	
	/**
	 * ﾃｽﾄﾌﾟﾘﾝﾄﾎﾞﾀﾝの初期化
	 */
	private void initTestPrintButton(){
		mTestPrintButton = (Button)findViewById(R.id.regist_printer_button_testprint);
		mTestPrintButton.setOnClickListener(view -> {
			// A fresh task is made per click; its progress dialog is not cancelable, which blocks
			// further clicks until it closes.
			TestPrintAsyncTask task = new TestPrintAsyncTask(NetworkPrinterInfoActivity.this);
			task.execute();
		});
	}

    @Override
	public void onPtrReceive(final int status) {
        // Called by TestPrintInfoStore with the print result. Any nonzero status shows a message
        // combining the failure title with the status text, posted to the UI thread.
        if (status != 0) {
            runOnUiThread(() -> {
                ShowMsg.showMassage(
                        getString(R.string.dialog_errorTitle_failedToPrint) + "\n" + ShowMsg.getCodeText(status, getApplicationContext()),
                        NetworkPrinterInfoActivity.this);
            });
        }
    }
    /**
     * Error-finish notifications from the store produce no UI; failures surface only through
     * onPtrReceive.
     */
    @Override
    public void onErrorFinished(int i) {
        // 何もしない
    }

	/**
	 * Mimics the AsyncTask flow: onPreExecute on the caller's thread, doInBackground on a
	 * single-thread executor, then onPostExecute posted to the main looper.
	 */
	private class TestPrintAsyncTask {
        private Activity mActivity;

		private CustomProgressDialog mProgressDialog;
		/**
		 * Three %s slots, filled in order with the device ID, the model and the IP.
		 */
		private static final String TEST_PRINT_DATA = "Test Print!!\n\nDevice ID:%s\nModel Name:%s\nIP Address:%s\n";
		
		TestPrintAsyncTask(Activity activity){
			mActivity    = activity;
		}

		public void execute() {
			onPreExecute();
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new AsyncRunnable());
		}

		protected void onPreExecute() {
			mProgressDialog = new CustomProgressDialog(mActivity);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	
		protected Integer doInBackground() {
			//Storeは一回切りで使用。
			mStore = new TestPrintInfoStore(getApplicationContext());
			// The activity is the listener, so results come back through onPtrReceive.
			mStore.setListener((TestPrintInfoStore.TestPrintInfoListener) mActivity);

			mStore.setPrintData(makePrintData());
			PrinterInfo printInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
			CharSequence ipAddr = mIpAddressEdit.getText();
			if ((LOCAL_HOST.equals(ipAddr.toString())) || printInfo.getIpAddress().equals(ipAddr.toString())) {
				String address = "";
				// Port types 0 and 3 take the saved IP address, and port type 1 takes the saved
				// address field. Any other type leaves the address empty.
				if (printInfo.getPortType() == 0
				 || printInfo.getPortType() == 3) {
					address = printInfo.getIpAddress();
				} else if (printInfo.getPortType() == 1) {
					address = printInfo.getAddress();
				}
				mStore.setPrinterInfo(printInfo.getPrinterName(), printInfo.getLanguage(), printInfo.getPortType(), address);
			} else {
				// Otherwise the typed IP is used with the spinner's model and 0 for both language
				// and port type.
				mStore.setPrinterInfo((String)mModelNameSpinner.getSelectedItem(),  0, 0, ipAddr.toString());
			}
			mStore.runCustomReceipt();
			return 0;
		}
	
		protected void onPostExecute(final Integer status) {
			if (mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			// A status of 1 shows the print-failure alert; any other status only closes the
			// progress dialog.
			if (1 == status) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setMessage(getString(R.string.RNP_Error_Fail_To_Print));
				dialog.setPositiveButton(R.string.CM_OK,null);
				dialog.create();
				dialog.show();
			}
		}
		
		/**
		 * ﾃｽﾄﾌﾟﾘﾝﾄするﾃﾞｰﾀを作成します
		 */
		private String makePrintData(){
			return String.format(TEST_PRINT_DATA, mDeviceIDEdit.getText(),mModelNameSpinner.getSelectedItem(),mIpAddressEdit.getText());
		}
		private class AsyncRunnable implements Runnable{
			private Integer result;
			/**
			 * Bound to the main looper so onPostExecute touches the dialog on the UI thread.
			 */
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run() {
				result = doInBackground();
				handler.post(() -> onPostExecute(result));
			}

		}
	}

	/**
	 * 登録ﾎﾞﾀﾝの初期化
	 */
	private void initSaveButton(){
		mSaveButton = (Button)findViewById(R.id.regist_printer_button_save);
		mSaveButton.setOnClickListener(view -> {
			CheckedTextView child = (CheckedTextView) mRegistListView.getChildAt(0);
			// Actions 2 and 3 always save with status 4. Under action 1, an entry already in
			// status 4 becomes 4 if checked or 5 if unchecked. Any other status becomes 2 if
			// checked or 3 if unchecked.
			if (2 == mActionID || 3 == mActionID) {
				mPrinterItem.setStatusId(4);
			} else if (4 == mPrinterItem.getStatusId()) {
				if(child.isChecked()){
					mPrinterItem.setStatusId(4);
				}else{
					mPrinterItem.setStatusId(5);
				}
			}else{
				if (child.isChecked()) {
					mPrinterItem.setStatusId(2);
				}else{
					mPrinterItem.setStatusId(3);
				}
			}
			// The edited entry is returned through the singleton. CLEAR_TOP with SINGLE_TOP brings
			// back the existing list screen instead of stacking a new one.
			RegistPrinterListItemData.getInstance().setTargetItem(mPrinterItem);
			Intent nextintent = new Intent(view.getContext(), RegistPrinterActivity.class);
			nextintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(nextintent);
			finish();
		});
	}

	/**
	 * ﾎﾞﾀﾝ,ｴﾃｷｽﾄﾎﾞｯｸｽ,ｽﾋﾟﾅｰの有効化,無効化を設定します。
	 */
	private void enableAllItem(boolean flag){
		setEnabledDeviceID(flag);
		// Model and IP change only when their mode allowed editing, so checking the row never
		// unlocks fields that initCreateViewStatus locked.
		if (mEnableModelName) {
			setEnabledModel(flag);
		}
		if (mEnableIpAddress) {
			setEnabldIpAddress(flag);
		}
	}

	private void setEnabledDeviceID(boolean flag){
		mDeviceIDText.setEnabled(flag);
		mDeviceIDEdit.setEnabled(flag);
	}
	
	private void setEnabledModel(boolean flag){
		mModelNameText.setEnabled(flag);
		mModelNameSpinner.setEnabled(flag);
		// Child 0 is the spinner's displayed selection; it is recolored because disabling the
		// spinner does not gray the selected text.
		TextView textView = (TextView) mModelNameSpinner.getChildAt(0);
		if(flag){
			textView.setTextColor(Color.BLACK);
		}else{
			textView.setTextColor(Color.GRAY);
		}
	}
	
	private void setEnabldIpAddress(boolean flag){
		mIpAddressEdit.setEnabled(flag);
		mIpAddressText.setEnabled(flag);
	}

	/**
	 * 登録ﾎﾞﾀﾝの有効化無効化設定します。
	 */
	private void enableSaveButton(){
		// Save needs both the device ID and the IP to be valid at once.
		if (mUseDeviceID && mUseIpAddress) {
			mSaveButton.setEnabled(true);
		} else {
			mSaveButton.setEnabled(false);
		}
	}

	/**
	 * ﾃｽﾄﾌﾟﾘﾝﾄﾎﾞﾀﾝの有効化無効を設定します
	 */
	private void enableTestPrintButton() {
		if (mUseIpAddress) {
			mTestPrintButton.setEnabled(true);
		} else {
			mTestPrintButton.setEnabled(false);
		}
	}
}
