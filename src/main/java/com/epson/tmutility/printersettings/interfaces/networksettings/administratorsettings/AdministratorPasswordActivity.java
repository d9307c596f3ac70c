/*
 * Collects a password change as three ASCII fields: current, new and re-entered. Each field gets
 * an ASCIITextInputFilter and an ASCIITextInputWatcher built with argument 1; the watcher's
 * callback sets that field's validity flag and re-evaluates the OK button. OK is accepted only
 * when the new and re-entered texts match and the current text equals the password held by the
 * printer setting store. The accepted pair is written into the store's AdministratorSettingData,
 * and RESULT_OK is returned; on a mismatch an error dialog is shown and the screen stays open. The
 * calling screen reads the pair from that shared object, not from the result intent.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.AdministratorSettingData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;

public class AdministratorPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared settings object from the store, written only after OK passes both checks.
	 */
	private AdministratorSettingData mAdministratorSettingData = null;
	private String mAuthenticatedPassword = null;
	private EditText mOldPasswordEditText = null;
	private EditText mNewPasswordEditText = null;
	private EditText mReenterNewPasswordEditText = null;
	/**
	 * Per-field validity, true only while the watcher last reported 0 for that field; each starts
	 * false.
	 */
	private boolean mEnableOldPassword = false;
	private boolean mEnableNewPassword = false;
	private boolean mEnableReenterNerPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restarted screen returns before the layout and fields are set up, so the listeners and
		// field references stay unset.
		if (BaseActivity.isRestartScreen == true) {
			return;
		}

		setContentView(R.layout.activity_networksettings_passwordchange);
		// Must run before the init*Edit calls, because they prefill the fields from
		// mAdministratorSettingData.
		initAdministratorSettingData();

		((Button) findViewById(R.id.ADM_input_pass_button_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.ADM_input_pass_button_ok)).setOnClickListener(this);

		// Order matters: enableOkButton does nothing until all three EditText fields are assigned,
		// so any callback fired while prefilling the first two fields leaves the button unchanged.
		initOldPasswordEdit();
		initNewPasswordEdit();
		initReenterNewPassword();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initOldPasswordEdit() {
		InputFilter[] filter = new InputFilter[1];
		// setFilters replaces any filters the layout declared, so this filter alone limits what
		// can be typed.
		filter[0] = new ASCIITextInputFilter(1);
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int result) {
				// A result of 0 counts as valid; any other value marks the field invalid.
				if (result == 0) {
					mEnableOldPassword = true;
				} else {
					mEnableOldPassword = false;
				}
				enableOkButton();
			}
		};
		TextWatcher textWatcher = new ASCIITextInputWatcher(callback, 1);

		mOldPasswordEditText = (EditText) findViewById(R.id.ADM_edit_OldPassword);
		mOldPasswordEditText.addTextChangedListener(textWatcher);
		mOldPasswordEditText.setFilters(filter);
		// The watcher is attached before setText, so the prefilled value goes through the same
		// watcher as typed text.
		mOldPasswordEditText.setText(mAdministratorSettingData.getOldPassword());
	}

	private void initNewPasswordEdit() {
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new ASCIITextInputFilter(1);
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int result) {
				if (result == 0) {
					mEnableNewPassword = true;
				} else {
					mEnableNewPassword = false;
				}
				enableOkButton();
			}
		};
		TextWatcher textWatcher = new ASCIITextInputWatcher(callback, 1);

		mNewPasswordEditText = (EditText) findViewById(R.id.ADM_edit_NewPassword);
		mNewPasswordEditText.addTextChangedListener(textWatcher);
		mNewPasswordEditText.setFilters(filter);
		mNewPasswordEditText.setText(mAdministratorSettingData.getNewPassword());

	}

	private void initReenterNewPassword() {
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new ASCIITextInputFilter(1);
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int result) {
				if (result == 0) {
					mEnableReenterNerPassword = true;
				} else {
					mEnableReenterNerPassword = false;
				}
				enableOkButton();
			}
		};
		TextWatcher textWatcher = new ASCIITextInputWatcher(callback, 1);

		mReenterNewPasswordEditText = (EditText) findViewById(R.id.ADM_edit_ReenterNewPassword);
		mReenterNewPasswordEditText.addTextChangedListener(textWatcher);
		mReenterNewPasswordEditText.setFilters(filter);
		// The re-enter field is prefilled with the stored new password, so a previously accepted
		// pair starts out matching.
		mReenterNewPasswordEditText.setText(mAdministratorSettingData.getNewPassword());
	}

	private void initAdministratorSettingData() {
		PrinterSettingStore ps = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore();
		mAdministratorSettingData = ps.getAdministratorSettingData();
		// Password the entered current password is compared against; if it is null, equals returns
		// false for any text and OK always shows the error dialog.
		mAuthenticatedPassword = ps.getNwPassword();
	}

	private void enableOkButton() {
		Button buttonOk = (Button) findViewById(R.id.ADM_input_pass_button_ok);
		// Guards calls made during setup, before all three fields are assigned.
		if (mOldPasswordEditText != null && mNewPasswordEditText != null && mReenterNewPasswordEditText != null) {
			if (mEnableOldPassword && mEnableNewPassword && mEnableReenterNerPassword) {
				buttonOk.setEnabled(true);
			} else {
				buttonOk.setEnabled(false);
			}
			// When all three fields are empty, the button is enabled whatever the flags say, so
			// blank fields can be submitted and are judged only by the checks in onClickOkButton.
			if (mOldPasswordEditText.getText().toString().equals("")
					&& mNewPasswordEditText.getText().toString().equals("")
					&& mReenterNewPasswordEditText.getText().toString().equals("")) {
				buttonOk.setEnabled(true);
			}
		}
	}

	private void onClickOkButton() {
		String oldPassword = mOldPasswordEditText.getText().toString();
		String newPassword = mNewPasswordEditText.getText().toString();
		String reenterNewPassword = mReenterNewPasswordEditText.getText().toString();

		// Both failures show the same message: new "abc" with re-entered "abd", or a wrong current
		// password, each opens the dialog without saying which check failed.
		if (!newPassword.equals(reenterNewPassword) || !oldPassword.equals(mAuthenticatedPassword)) {
			showDialog();
		} else {
			mAdministratorSettingData.setOldPassword(oldPassword);
			mAdministratorSettingData.setNewPassword(newPassword);
			// setResult comes before finish so the caller's onActivityResult sees RESULT_OK and
			// copies the pair.
			setResult(RESULT_OK);
			finish();
		}

	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ADM_input_pass_button_cancel:
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED and leaves
			// its data unchanged.
			finish();
			break;
		case R.id.ADM_input_pass_button_ok:
			onClickOkButton();
			break;

		default:
			break;
		}
	}

	private void showDialog() {

		// The dialog's button does nothing further, so the screen stays open with the entered text
		// for correction.
		MessageBox mb = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int obj) {
			}
		};
		mb.intMessageBox(null,
				getString(R.string.ADM_Lbl_Msg_Error_Password), getString(R.string.dialog_button_ok), null, null);
		mb.show();

	}

}
