/*
 * Static helpers for a password prompt and a password error box. show builds a fresh
 * AlertDialog.Builder with a password EditText, picks the message from the password type, and
 * wires OK to pass the typed text to the OK listener and Cancel to the cancel listener. The int
 * overload turns a message type into a small JSONData before delegating, and showErrorMessage
 * routes its single OK button to the cancel listener.
 */
package com.epson.tmutility.common.uicontroler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.setting.JSONKeyPassword;

import org.json.JSONObject;

public class AuthenticationCodeInputDialog {

    /**
     * One builder shared by all calls. Each show replaces it, so it only ever holds the builder of
     * the latest dialog.
     */
    private static AlertDialog.Builder mInputDialog;
    /**
     * Message type ids for the int overload. Only messageTypeRandomPassword changes the message,
     * and any other value gives the plain prompt.
     */
    public static int messageTypeDefault = 0;
    public static int messageTypeRandomPassword = 1;

    public static void show(Context baseContext, JSONData password, OnOkClickListener OnOkButton, OnClickListener onCancelClickListener) {
        initDialog(baseContext, password, OnOkButton, onCancelClickListener);
        // Made non-cancelable so only OK or Cancel closes the dialog. If create or show throws,
        // the exception is dropped, no dialog appears and neither listener runs.
        try {
            mInputDialog.setCancelable(false);
            mInputDialog.create();
            mInputDialog.show();
        } catch (Exception e) {

        }
    }

    public static void show(Context baseContext, int messageId, OnOkClickListener OnOkButton, OnClickListener onCancelClickListener) {
        JSONData password = null;
        // For example, messageId 1 builds {Type: "1"}, and initMessage then adds the two info
        // lines. messageId 0 leaves password null, which gives the plain prompt.
        if( messageTypeRandomPassword == messageId ){
            password = new JSONData();
            password.setJSONObj( new JSONObject() );
            password.setJSONValue( JSONKeyPassword.Type.getKey(), "1" );
        }
        show(baseContext, password, OnOkButton, onCancelClickListener);
    }

    public static void showErrorMessage(Context baseContext, OnClickListener onCancelClickListener) {
        MessageBox messageBox = new MessageBox(baseContext) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int which_button) {
                if (onCancelClickListener != null) onCancelClickListener.onClick();
            }
        };
        messageBox.intMessageBox(
                baseContext.getString(R.string.DQP_MSG_error),
                baseContext.getString(R.string.TMI_Lbl_Msg_Error_Password),
                baseContext.getString(R.string.CM_OK),
                null,
                null
        );
        messageBox.show();
    }


    public interface OnOkClickListener {
        void onClick( String password );
    }

    public interface OnClickListener {
        void onClick();
    }

    private static void initDialog(Context baseContext, JSONData password, OnOkClickListener okClickListener, OnClickListener cancelClickListener) {
        // The builder must exist before initMessage, which writes its message into mInputDialog.
        mInputDialog = new AlertDialog.Builder(baseContext);
        initMessage(baseContext, password);
        EditText pass = new EditText(baseContext);
        pass.setInputType(129);// InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        mInputDialog.setView(pass);
        // The text is read when OK is clicked, so it is whatever is in the field at that moment.
        mInputDialog.setPositiveButton(R.string.CM_OK, (dialog, which) -> {
                if (okClickListener != null) okClickListener.onClick(pass.getText().toString());
        });
        mInputDialog.setNegativeButton(R.string.CM_Cancel, (dialog, which) -> {
                if (cancelClickListener != null) cancelClickListener.onClick();
        });
    }

    private static void initMessage(Context baseContext, JSONData password) {

        String message;

        String inputMessage = baseContext.getString(R.string.TMI_Lbl_Msg_Input_Password);

        if (password == null) {
            message = inputMessage;
        } else if ("0".compareTo(password.getJSONValue(JSONKeyPassword.Type.getKey())) != 0) {
            String setPassMessage = baseContext.getString(R.string.NetworkSecurity_Lbl_Info_10);
            String printPassMessage = baseContext.getString(R.string.NetworkSecurity_Lbl_Info_11);
            message = String.format("%s\n\n%s\n%s\n", inputMessage, setPassMessage, printPassMessage);
        } else {
            message = inputMessage;
        }
        mInputDialog.setMessage(message);
    }
}
