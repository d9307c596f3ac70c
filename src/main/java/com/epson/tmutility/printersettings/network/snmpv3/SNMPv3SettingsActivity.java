/*
 * Edits the printer's SNMPv3 settings on a working copy and writes that copy back only when the
 * user leaves with valid input. onCreate takes the stored SNMPv3 entry from the printer setting
 * store and duplicates it. It then builds the enable checkbox, the context name field and one
 * SNMPv3UserFragment per user, all bound to the copy. Edits flow through listeners into the copy,
 * while flags track whether the text fields hold valid values. Back runs onBackEvent, which either
 * offers to discard invalid changes or stores the copy and marks the store as changed.
 */
package com.epson.tmutility.printersettings.network.snmpv3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3Data;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SecurityRisksMessage;

import java.util.ArrayList;

public class SNMPv3SettingsActivity extends BasePrinterSettingActivity {

	private PrinterSettingStore mPrinterSettingStore =null;

	private ListView mChkSNMPv3 = null;

	private EditText mEdtContextName = null;

	/**
	 * Static, so the working copy and the stored original are shared by every instance of this
	 * activity; initData overwrites both on each full start.
	 */
	private static SNMPv3Data mData = null;
	private static SNMPv3Data mMasterData = null;

	/**
	 * Holds one fragment per user in mData, in the same order; used to validate all users on back
	 * and to enable or disable them together.
	 */
	private ArrayList<SNMPv3UserFragment> mFragmentList = new ArrayList<SNMPv3UserFragment>();

	private boolean mIsEnableSNMPv3 = true;
	/**
	 * Starts false and becomes true only once the context name watcher reports status 0.
	 */
	private boolean mIsEnableContextName = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_snmp_v3);

		// When the base class flags a restarted screen, none of the setup below runs.
		if(isRestartScreen){
			return;
		}

		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

		// initData must run before the initialize methods, because they all read mData.
		initData();

		initSecurityRisksMessage();
		initializeEnableSNMPv3();
		initializeContextName();
		initializeUserFragment();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		OnBackPressedCallback onBackPressCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(onBackPressCallback);

	}

	/**
	 * Validation is skipped while SNMPv3 is disabled, so invalid text in disabled fields does not
	 * block saving. When SNMPv3 is enabled, the context name and every user must be valid, and the
	 * loop stops at the first invalid user.
	 */
	public void onBackEvent() {
		boolean isValid = true;
		if(mIsEnableSNMPv3){

			isValid = mIsEnableContextName;
			if(isValid){
				for (SNMPv3UserFragment fragment : mFragmentList) {
					isValid &= fragment.isValidData();
					if(!isValid){
						break;
					}
				}
			}
		}
		if(!isValid){
			showInvalidValueDialog();
		}
		else{
			compareData();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the enabled state whenever the screen comes to the foreground, including right
		// after onCreate.
		enableControl();
	}


	private void initSecurityRisksMessage(){
		LinearLayout layout = findViewById(R.id.layout_SecurityRisksMessage);

		TMUtilityApplication app = (TMUtilityApplication)getApplicationContext();
		JSONData jsonData = app.getPrinterSettingStore().getJsonData();

		SecurityRisksMessage.init( getApplicationContext(), layout, jsonData);

	}

	private void initializeEnableSNMPv3(){
		mChkSNMPv3 = findViewById(R.id.SNMPv3_list_enable_SNMPv3);
		String[] datas = {getString(R.string.SNMPv3_Lbl_EnableSNMPv3)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, datas);
		mChkSNMPv3.setAdapter(adapter);

		mIsEnableSNMPv3 = mData.getEnableSNMPv3().equals("Enable");
		mChkSNMPv3.setItemChecked(0, mIsEnableSNMPv3);

		mChkSNMPv3.setOnItemClickListener((parent, view, position, id) -> {
			// Reads the new state from the single row's view after the click has toggled it, then
			// mirrors it into mData as Enable or Disable.
			mIsEnableSNMPv3 = ((CheckedTextView) mChkSNMPv3.getChildAt(0)).isChecked();
			String val = mIsEnableSNMPv3 ? "Enable" : "Disable";
			mData.setEnableSNMPv3(val);
			enableControl();
		});
	}


	private void initializeContextName(){
		InputFilter[] filters = new InputFilter[1];
		VisibleInputFilter filter = new VisibleInputFilter(mData.getContextNameLengthMax());
		VisibleInputWatcher watcher = new VisibleInputWatcher((text, status) -> {
			// Status 0 is the only value treated as valid; the text is stored in mData whether or
			// not it is valid.
			mIsEnableContextName = status == 0;
			mData.setContextName(text);
		}, mData.getContextNameLengthMin(), mData.getContextNameLengthMax());
		filters[0] = filter;

		mEdtContextName = findViewById(R.id.SNMPv3_edit_ContextName);
		// The watcher is attached before setText, so loading the stored name also sets
		// mIsEnableContextName.
		mEdtContextName.addTextChangedListener(watcher);
		mEdtContextName.setFilters(filters);
		mEdtContextName.setText(mData.getContextName());
	}

	private void initializeUserFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Each fragment gets its user object straight from mData, so its edits land in the working
		// copy without a copy-back step.
		for (SNMPv3UserData user : mData.getUser()) {
			SNMPv3UserFragment fragment = new SNMPv3UserFragment();
			fragment.setData(user);
			mFragmentList.add(fragment);
			transaction.add(R.id.SNMPv3_layout_User, fragment);
		}
		transaction.commit();
	}

	private void enableControl(){
		boolean isVisible = mIsEnableSNMPv3;

		((TextView)findViewById(R.id.SNMPv3_text_ContextName)).setEnabled(isVisible);
		((TextView)findViewById(R.id.SNMPv3_text_ContextName)).setEnabled(isVisible);
		mEdtContextName.setEnabled(isVisible);

		for (SNMPv3UserFragment fragment : mFragmentList) {
			fragment.enableControl(isVisible);
		}
	}

	private void initData(){
		// The duplicate keeps edits away from the stored entry until updateMasterData stores the
		// copy.
		mMasterData =(SNMPv3Data)((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("SNMPv3")).getDataClass();
		mData = SNMPv3Data.duplicate(mMasterData);
	}

	private void showInvalidValueDialog() {
		MessageBox msgBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Only Yes closes the screen, which discards the edits because the stored entry
				// was never touched; any other button leaves the activity open.
				if (which==DialogInterface.BUTTON_POSITIVE) {
					SNMPv3SettingsActivity.this.finish();
				}
			}
		};
		msgBox.intMessageBox(null,
				getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No)
		);
		msgBox.show();
	}

	private void compareData() {
		// An unchanged copy leaves the store and its changed flag as they were.
		if (!mData.isEqual(mMasterData)) {
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
	}

	/**
	 * Stores the working copy object itself under the SNMPv3 key; mMasterData still points to the
	 * previous object afterwards.
	 */
	private void updateMasterData() {
		((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("SNMPv3")).setDataClass(mData);
	}

}
