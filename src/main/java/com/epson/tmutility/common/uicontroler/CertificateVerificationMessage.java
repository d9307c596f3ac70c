/*
 * Shows an OK/Cancel box, with an empty title, asking about HTTPS certificate verification for the
 * given host. OK runs the yes listener, and any other button runs the no listener.
 */
package com.epson.tmutility.common.uicontroler;

import android.content.Context;
import android.content.DialogInterface;

import com.epson.tmutility.R;

public class CertificateVerificationMessage {
    public interface OnClickListener {
        void onClick();
    }

    public static void show(Context baseContext, String hostname, OnClickListener yesClickListener, OnClickListener noClickListener){
        MessageBox messageBox = new MessageBox(baseContext){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which_button) {
                // Any non-positive button, Cancel included, goes to the no listener. A null
                // listener is simply skipped.
                if (DialogInterface.BUTTON_POSITIVE == which_button) {
                    if( yesClickListener != null ) yesClickListener.onClick();
                } else {
                    if( noClickListener != null )noClickListener.onClick();
                }
            }
        };


        messageBox.intMessageBox(
                "",
                getShowMessage( baseContext, hostname ),
                baseContext.getString(R.string.CM_OK),
                baseContext.getString(R.string.CM_Cancel),
                null
        );
        messageBox.show();
    }

    private static String getShowMessage(Context baseContext, String hostname ){
        // The host name is put into the first text with String.format. The three texts are then
        // joined as paragraphs separated by blank lines.
        String message01 = String.format( baseContext.getString( R.string.Msg_CheckHttpsVerification_1), hostname );
        String message02 = baseContext.getString( R.string.Msg_CheckHttpsVerification_2 );
        String message03 = baseContext.getString( R.string.Msg_CheckHttpsVerification_3);
        return String.format("%s\n\n%s\n\n%s\n", message01, message02, message03 );
    }
}
