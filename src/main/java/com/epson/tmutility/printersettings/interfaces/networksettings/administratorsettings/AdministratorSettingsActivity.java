/*
 * Edits the administrator name and location of the "TMiAdminNWDevInfo" batch-save entry and opens
 * the password change screen. initData takes the master data from the store and works on a clone
 * made by TMiAdminNWDevInfoEngine; the text watchers write each edit into the clone and update an
 * invalid-value flag. A password change that returns RESULT_OK is copied from the store's
 * AdministratorSettingData into the clone. On back, an invalid field triggers a discard prompt.
 * Otherwise the engine's updateNeedOutputPassword runs on the clone, compare data from master and
 * clone are checked, and only on a difference does the clone replace the store entry and set the
 * changed flag.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.AdministratorSettingData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterTextLeft;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemTextLeft;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;

import java.util.ArrayList;
import java.util.List;

public class AdministratorSettingsActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int INPUT_PASSWORDCHANGE = 1;

	private AdministratorSettingData mAdministratorSettingData = null;
	/**
	 * Both data objects are static, so every instance of this activity shares them; initData
	 * overwrites them on each onCreate that gets past the restart check.
	 */
	private static TMiAdminNWDevInfoData mAdminNWDevInfoData;
	private static TMiAdminNWDevInfoData mMasterAdminNWDevInfoData;
	private EditText mAdministratorNameEditText = null;
	private EditText mLocationEditText = null;
	private boolean mEnableAdministratorName = false;
	private boolean mEnableLocation = false;
	private PrinterSettingStore mPrinterSettingStore = null;
	/**
	 * True when the last evaluation found the name or location invalid; it starts false, so if no
	 * callback has run, back goes straight to saving.
	 */
	private boolean mInvalidValueFlg = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, which the password screen sets after both its checks pass; a
		// cancel leaves the clone's passwords unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INPUT_PASSWORDCHANGE:
				mAdminNWDevInfoData.setOldPassword(mAdministratorSettingData.getOldPassword());
				mAdminNWDevInfoData.setNewPassword(mAdministratorSettingData.getNewPassword());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BaseActivity.isRestartScreen == true) {
			return;
		}

		setContentView(R.layout.activity_networksettings_administrator);
		// initData must come first: initAdministratorSettingData and both edit setups read the
		// clone it creates.
		initData();
		initAdministratorSettingData();

		initAdministratorNameEdit();
		initLocationEdit();
		initPasswordChangeListView();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * initData
	 */
	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore();
		// The map must contain this entry, or getDataClass throws a NullPointerException.
		BatchSaveData data = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiAdminNWDevInfo");
		mMasterAdminNWDevInfoData = (TMiAdminNWDevInfoData) data.getDataClass();
		TMiAdminNWDevInfoEngine tmiEngine = new TMiAdminNWDevInfoEngine();
		// Edits go to the clone, so the master stays intact as the reference for compareData and
		// for the discard path.
		mAdminNWDevInfoData = tmiEngine.createCloneData(mMasterAdminNWDevInfoData);
	}

	private void initAdministratorNameEdit() {
		InputFilter[] filter = new InputFilter[1];
		// Argument 2 differs from the 1 used for the password fields; the same value goes to the
		// watcher below.
		filter[0] = new ASCIITextInputFilter(2);
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int result) {
				// The flag is set before enableSaveButton recomputes, and the text is stored in
				// the clone even when invalid; saving is instead blocked by the dialog on back.
				// For example, a valid name with an invalid location makes mInvalidValueFlg true.
				if (result == 0) {
					mEnableAdministratorName = true;
				} else {
					mEnableAdministratorName = false;
				}
				enableSaveButton();
				mAdminNWDevInfoData.setAdminName(text);
			}
		};
		TextWatcher textWatcher = new ASCIITextInputWatcher(callback, 2);

		mAdministratorNameEditText = (EditText) findViewById(R.id.ADM_edit_AdminName);
		mAdministratorNameEditText.addTextChangedListener(textWatcher);
		mAdministratorNameEditText.setFilters(filter);
		// The watcher is attached before setText, so the prefilled value goes through the same
		// callback as typed text.
		mAdministratorNameEditText.setText(mAdminNWDevInfoData.getAdminName());
	}

	private void initLocationEdit() {
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new ASCIITextInputFilter(2);
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int result) {
				if (result == 0) {
					mEnableLocation = true;
				} else {
					mEnableLocation = false;
				}
				enableSaveButton();
				mAdminNWDevInfoData.setLocation(text);
			}
		};
		TextWatcher textWatcher = new ASCIITextInputWatcher(callback, 2);

		mLocationEditText = (EditText) findViewById(R.id.ADM_edit_Location);
		mLocationEditText.addTextChangedListener(textWatcher);
		mLocationEditText.setFilters(filter);
		mLocationEditText.setText(mAdminNWDevInfoData.getLocation());
	}

	private void initPasswordChangeListView() {
		ListView menuList = (ListView) findViewById(R.id.ADM_list_PassChange);
		List<MenuItemTextLeft> list = new ArrayList<MenuItemTextLeft>();

		// The list holds this one enabled row, and any tap opens the password screen regardless of
		// position.
		MenuItemTextLeft item = new MenuItemTextLeft();
		item.setText(getString(R.string.ADM_Lbl_Password_Change));
		item.setEnable(true);
		list.add(item);

		MenuAdapterTextLeft menuAdapter = new MenuAdapterTextLeft(this, list);
		menuList.setAdapter(menuAdapter);

		menuList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callPasswordChangeActivity();
			}
		});
	}

	/**
	 * callPasswordChangeActivity
	 */
	private void callPasswordChangeActivity() {
		Intent intent = new Intent(this, AdministratorPasswordActivity.class);
		startActivityForResult(intent, INPUT_PASSWORDCHANGE);
	}

	/**
	 * enableSaveButton
	 */
	private void enableSaveButton() {
		// Despite the name, this enables no button; it only sets the flag that onBackPressed
		// checks. Both inputs must have reported valid, so a field whose callback never ran keeps
		// its flag false.
		if (mEnableAdministratorName && mEnableLocation) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}

	private void initAdministratorSettingData() {
		// Seeds the store's object with the clone's current passwords, which the password screen
		// reads to prefill its fields.
		mAdministratorSettingData = mPrinterSettingStore.getAdministratorSettingData();
		mAdministratorSettingData.setNewPassword(mAdminNWDevInfoData.getNewPassword());
		mAdministratorSettingData.setOldPassword(mAdminNWDevInfoData.getOldPassword());
	}

	@Override
	public void onBackPressed() {
		// With an invalid field nothing is saved; the user is asked whether to discard the
		// changes.
		if (mInvalidValueFlg) {
			showInvalidValueDialog();
		} else {
			TMiAdminNWDevInfoEngine tmiEngine = new TMiAdminNWDevInfoEngine();
			// Runs before compareData so that whatever it changes in the clone is part of the
			// comparison.
			tmiEngine.updateNeedOutputPassword(mAdminNWDevInfoData);
			compareData();
			finish();
		}
	}

	/**
	 * showInvalidValueDialog
	 */
	private void showInvalidValueDialog() {
		MessageBox mb = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int obj) {
				// Yes closes the screen and drops the clone; No does nothing, so the user stays to
				// fix the fields.
				if (obj == DialogInterface.BUTTON_POSITIVE) {
					// Yes: 変更を破棄して終了
					finish();
				}
			}
		};
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.CM_Msg_Unsupported_Value));
		sb.append("\n");
		sb.append(getString(R.string.CM_Msg_Cancel_Changes));
		mb.intMessageBox(null, sb.toString(), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		mb.show();
	}

	/**
	 * compareData
	 */
	private void compareData() {
		TMiAdminNWDevInfoEngine engine = new TMiAdminNWDevInfoEngine();
		// If either compare object is null, nothing is saved and the changed flag is left as it
		// was, even after edits.
		TMiAdminNWDevInfoData masterCompareData = engine.createCompareData(mMasterAdminNWDevInfoData);
		TMiAdminNWDevInfoData currentCompareData = engine.createCompareData(mAdminNWDevInfoData);
		if (masterCompareData != null && currentCompareData != null) {
			if (!masterCompareData.isEqual(currentCompareData)) {
				updateMasterData();
				// The flag is set only on a real difference; editing a name and then typing the
				// original back gives equal compare data and no save.
				mPrinterSettingStore.setChangedFlg(true);
			}
		}
	}

	/**
	 * updateMasterData
	 */
	private void updateMasterData() {
		BatchSaveData batchSave = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiAdminNWDevInfo");
		// The clone object itself becomes the entry's data class, so it serves as the master the
		// next time this screen opens.
		batchSave.setDataClass(mAdminNWDevInfoData);
	}

}
