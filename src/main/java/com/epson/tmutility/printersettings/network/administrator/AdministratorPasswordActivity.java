/*
 * Lets the user type a new administrator password twice, then stores it with the currently
 * authenticated password in the shared AdministratorSettingData. onCreate first loads that data
 * and the authenticated password from the application's PrinterSettingStore, because every init
 * method reads them. The old-password field shows the authenticated password and cannot be edited.
 * Each new-password field is limited by the data's length spec and reports validity to its own
 * flag, and OK is enabled only when both flags are true. On OK, matching entries are written to
 * the data and the screen finishes with RESULT_OK; a mismatch shows an error dialog and stays
 * open.
 */
package com.epson.tmutility.printersettings.network.administrator;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.network.administrator.AdministratorSettingData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

/**
 * The type Administrator password activity.
 */
public class AdministratorPasswordActivity extends BasePrinterSettingActivity implements View.OnClickListener {

    private AdministratorSettingData mAdministratorSettingData = null;
    /**
     * Password already accepted for this printer; it fills the disabled old-password field and is
     * what gets saved as the old password.
     */
    private String mAuthenticatedPassword = null;
    private EditText mOldPasswordEditText = null;
    private EditText mNewPasswordEditText = null;
    private EditText mReenterNewPasswordEditText = null;

    // Password入力OK
    private boolean mEnableNewPassword = false;
    /**
     * Set only by the watcher callbacks, true when the watcher reports result 0; enableOkButton
     * turns OK on only when both are true.
     */
    private boolean mEnableReenterNerPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_passwordchange);

        if (isRestartScreen) {
            return;
        }

        // Must run before the init methods below, which read mAdministratorSettingData and
        // mAuthenticatedPassword.
        initAdministratorSettingData();

        // button
        Button button1 = findViewById(R.id.ADM_input_pass_button_cancel);
        button1.setOnClickListener(this);

        Button button2 = findViewById(R.id.ADM_input_pass_button_ok);
        button2.setOnClickListener(this);

        initOldPasswordEdit();
        initNewPasswordEdit();
        initReenterNewPassword();
        initPasswordLengthLabel();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initOldPasswordEdit() {
        EditText editText = findViewById(R.id.ADM_edit_OldPassword);
        mOldPasswordEditText = editText;

        // The field is disabled, so the old password saved on OK is always the authenticated one
        // from the store.
        mOldPasswordEditText.setText(mAuthenticatedPassword);
        mOldPasswordEditText.setEnabled(false);
    }

    private void initNewPasswordEdit() {
        // The filter caps typed length at the spec maximum, while the watcher checks the text
        // against both minimum and maximum and reports the outcome through the callback.
        InputFilter filters = new VisibleInputFilter(mAdministratorSettingData.passwordLenSpec().max());
        VisibleInputWatcher watcher = new VisibleInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int result) {
                // 0: 入力値が正常
                mEnableNewPassword = (result == 0);
                enableOkButton();
            }
        }, mAdministratorSettingData.passwordLenSpec().min(), mAdministratorSettingData.passwordLenSpec().max());

        EditText editText = findViewById(R.id.ADM_edit_NewPassword);
        mNewPasswordEditText = editText;

        mNewPasswordEditText.addTextChangedListener(watcher);
        mNewPasswordEditText.setFilters(new InputFilter[]{filters});
        // The watcher is attached before setText, so it runs on the prefilled value. At this point
        // the reenter field is still null, so enableOkButton returns early. The button state
        // settles when initReenterNewPassword's setText runs its own watcher.
        mNewPasswordEditText.setText(mAdministratorSettingData.getNewPassword());
    }


    private void initReenterNewPassword() {
        InputFilter filters = new VisibleInputFilter(mAdministratorSettingData.passwordLenSpec().max());
        VisibleInputWatcher watcher = new VisibleInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String str, int result) {
                // 0: 入力値が正常
                mEnableReenterNerPassword = (result == 0);
                enableOkButton();
            }
        }, mAdministratorSettingData.passwordLenSpec().min(), mAdministratorSettingData.passwordLenSpec().max());

        EditText editText = findViewById(R.id.ADM_edit_ReenterNewPassword);
        mReenterNewPasswordEditText = editText;

        mReenterNewPasswordEditText.addTextChangedListener(watcher);
        mReenterNewPasswordEditText.setFilters(new InputFilter[]{filters});
        mReenterNewPasswordEditText.setText(mAdministratorSettingData.getNewPassword());
    }

    private void initPasswordLengthLabel() {
        TextView textView = findViewById(R.id.ADM_Lbl_PasswordLength);
        String text = getApplicationContext().getString(R.string.ADM_Lbl_Password_Length);
        // The format string receives the minimum first, then the maximum.
        text = String.format(text, mAdministratorSettingData.passwordLenSpec().min(), mAdministratorSettingData.passwordLenSpec().max());
        textView.setText(text);
    }

    private void initAdministratorSettingData() {

        PrinterSettingStore store = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        mAdministratorSettingData = store.getAdministratorSettingData();
        mAuthenticatedPassword = store.getNwPassword();
    }

    private void enableOkButton() {
        Button button = findViewById(R.id.ADM_input_pass_button_ok);
        // Guards the calls made during setup before both fields are assigned; the button lookup
        // itself happens before the check.
        if (mNewPasswordEditText == null || mReenterNewPasswordEditText == null) {
            return;
        }
        button.setEnabled(mEnableNewPassword && mEnableReenterNerPassword);
    }

    //
    //  Event
    //
    private void onClickOkButton() {
        String oldPassword = mOldPasswordEditText.getText().toString();
        String newPassword = mNewPasswordEditText.getText().toString();
        String reenterNewPassword = mReenterNewPasswordEditText.getText().toString();

        // Only equality is checked here; length validity is already enforced by OK being enabled
        // only when both watchers reported success.
        if (newPassword.equals(reenterNewPassword)) {
            mAdministratorSettingData.setOldPassword(oldPassword);
            mAdministratorSettingData.setNewPassword(newPassword);

            // RESULT_OK tells the caller that new values were written into the shared setting
            // data, which this screen does not send anywhere itself.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // パスワードと再入力を比較し、一致しない場合はエラーメッセージ
            showDialog();
        }
    }

    /**
     * ボタンクリック処理をします。。
     *
     * @param v The View that was clicked.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ADM_input_pass_button_cancel) {
            // Cancel finishes without setResult, so the caller receives the default canceled
            // result and the setting data is untouched.
            finish();
        } else if (id == R.id.ADM_input_pass_button_ok) {
            onClickOkButton();
        }
    }

    private void showDialog() {
        // The dialog's button runs no code, so the activity stays open and the typed values remain
        // for correction.
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
            }
        };

        messageBox.intMessageBox(null,
                getString(R.string.ADM_Lbl_Msg_Error_Password),
                getString(R.string.dialog_button_ok),
                null, null);

        messageBox.show();
    }
}
