/*
 * Shows a non-cancelable dialog with a masked text field and OK/Cancel buttons, and hands the
 * typed text to the OK listener. Each show call rebuilds the builder and the EditText through
 * initDialog, so the field starts empty every time. Either listener may be null, and then its
 * button only closes the dialog.
 */
package com.epson.tmutility.common.uicontroler;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.epson.tmutility.R;

public class SSIDPasskeyInputDialog {

    private EditText mEditText;
    private AlertDialog.Builder mInputDialog;
    private final Context mContext;

    public SSIDPasskeyInputDialog(Context context) {
        mContext = context;
    }

    public void show(OnOkClickListener listenerOk, OnCancelClickListener listenerCancel) {
        initDialog(listenerOk,listenerCancel);

        // If showing fails the exception is swallowed, so neither listener is ever called.
        try {
            mInputDialog.setCancelable(false);
            mInputDialog.create();
            mInputDialog.show();
        } catch (Exception e) {
            // The dialog is not shown if it cannot be displayed.
        }
    }
    /**
     * Build the passphrase input dialog.
     *
     * @param listenerOk called with the entered text when OK is pressed
     * @param listenerCancel called when Cancel is pressed
     */
    private void initDialog(OnOkClickListener listenerOk, OnCancelClickListener listenerCancel) {
        mInputDialog = new AlertDialog.Builder(mContext);
        mInputDialog.setMessage(R.string.NSP_Lbl_Passphrase_Explanation);
        mEditText = new EditText(mContext);
        // The password variation only applies when combined with TYPE_CLASS_TEXT; together they
        // mask the typed characters.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInputDialog.setView(mEditText);
        mInputDialog.setPositiveButton(R.string.CM_OK, (dialog, which) -> {
            if (null != listenerOk) {
                // The text is read at the moment OK is pressed; an empty field yields "".
                listenerOk.onClick(mEditText.getText().toString());
            }
        });
        mInputDialog.setNegativeButton(R.string.CM_Cancel, (d, which) -> {
            if (null != listenerCancel) {
                listenerCancel.onClick();
            }
        });
    }

    public interface OnOkClickListener {
        void onClick(String inputText);
    }

    public interface OnCancelClickListener {
        void onClick();
    }
}
