/*
 * Builds an alert with a password-masked text field, then hands the typed text on OK, or the
 * Cancel press, to the subclass's abstract handlers. Callers construct it with a context, call
 * initDialog to attach the message, field and buttons, and then call show. If show is called
 * without initDialog, the dialog has none of these.
 */
package com.epson.tmutility.printerSettings.intelligent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.epson.tmutility.R;

public abstract class PasswordAuthInputDialog {
	private EditText mEditView = null;
	private AlertDialog.Builder mPasswordAuthInputDialog = null;

	public PasswordAuthInputDialog(Context context) {
		mEditView = new EditText(context);
		mPasswordAuthInputDialog = new AlertDialog.Builder(context);
	}

	public void initDialog() {
		if (mEditView == null) {
			return;
		}
		if (mPasswordAuthInputDialog == null) {
			return;
		}

		// Combining the password variation with the text class masks the typed characters.
		mEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		mPasswordAuthInputDialog.setMessage(R.string.TMI_Lbl_Msg_Input_Password);
		mPasswordAuthInputDialog.setView(mEditView);
		mPasswordAuthInputDialog.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onOKButtonClick(mEditView.getText().toString());
			}
		});
		mPasswordAuthInputDialog.setNegativeButton(R.string.CM_Cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onCancelButtonClick();
			}
		});
	}

	public void show() {
		if (mPasswordAuthInputDialog == null) {
			return;
		}
		try {
			// Back presses and outside taps cannot close the dialog, so it closes only through OK
			// or Cancel, and each of these calls a subclass handler.
			mPasswordAuthInputDialog.setCancelable(false);
			// Any exception from creating or showing the dialog is swallowed, so in that case no
			// dialog appears and neither handler runs.
			mPasswordAuthInputDialog.create();
			mPasswordAuthInputDialog.show();
		} catch (Exception e) {}
	}

	protected abstract void onCancelButtonClick();
	protected abstract void onOKButtonClick(String nwPassword);
}
