/*
 * Asks for a password in an AlertDialog built around one EditText and passes the typed text to
 * subclass callbacks. The constructor creates the builder and the field, and setMessageId can
 * replace the default prompt. initDialog must run before show, because it applies the input
 * settings and adds the OK and Cancel buttons that call onOKButtonClick and onCancelButtonClick.
 */
package com.epson.tmutility.backuprestore.restore;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;

public abstract class SignedCertPasswordDialog {
    private EditText                     mEditView;
    private AlertDialog.Builder          mPasswordAuthInputDialog;
    private int                          mMessageId;

    public SignedCertPasswordDialog(Context context){
        mMessageId = R.string.TMNC_Lbl_Password;
        mEditView = new EditText(context);
        mPasswordAuthInputDialog = new AlertDialog.Builder(context);    	
    }

    public void setMessageId(int id){
        mMessageId = id;
    }

    public void initDialog(){
		if (mEditView == null) {
			return;
		}
		if (mPasswordAuthInputDialog == null) {
			return;
		}
		InputFilter[] filter_list = new InputFilter[1];
		// The filter limits input to 4 ASCII characters; the watcher's callback is empty, so it
		// reports nothing.
		final int PASSWORD_MAX_LEN = 4;
		ASCIITextInputFilter pwdFilter = new ASCIITextInputFilter(PASSWORD_MAX_LEN);
		ASCIITextInputWatcher pwdWatcher = new ASCIITextInputWatcher((s, type) -> {
		} ,  3);

		// The password variation masks the typed characters.
		final int androidConst = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
		mEditView.setInputType(androidConst);
		filter_list[0] = pwdFilter;
		mEditView.addTextChangedListener(pwdWatcher);
		mEditView.setFilters(filter_list);
		// The message id is read here, so setMessageId only takes effect if called before
		// initDialog.
		mPasswordAuthInputDialog.setMessage(mMessageId);
		mPasswordAuthInputDialog.setView(mEditView);

		mPasswordAuthInputDialog.setPositiveButton(R.string.CM_OK, (dialog, which) -> {
			onOKButtonClick(mEditView.getText().toString());
		});
		mPasswordAuthInputDialog.setNegativeButton(R.string.CM_Cancel, (dialog, which) -> {
			onCancelButtonClick();
		});

    }
    protected abstract void onOKButtonClick(String password);
    protected abstract void onCancelButtonClick();

    public void show(){
		if (mPasswordAuthInputDialog == null) {
			return;
		}
		try {
			// Being non-cancelable, the dialog closes only through OK or Cancel. Any exception
			// from create or show is swallowed.
			mPasswordAuthInputDialog.setCancelable(false);
			mPasswordAuthInputDialog.create();
			mPasswordAuthInputDialog.show();
		} catch (Exception e) {
		}
    }
}
