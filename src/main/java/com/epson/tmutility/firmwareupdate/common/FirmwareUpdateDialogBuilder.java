/*
 * Static helpers that build and at once show firmware update alert dialogs, one with an OK button
 * and one with Yes and No buttons. Both are made non-cancelable, so the back key or an outside tap
 * cannot close them and the user has to press a button, whose click listener the caller passes in.
 */
package com.epson.tmutility.firmwareupdate.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.epson.tmutility.R;

public class FirmwareUpdateDialogBuilder {

    /**
     * Private so the class is only used through its static methods.
     */
    private FirmwareUpdateDialogBuilder(){
    }

    public static void showDialogOk(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        // 継続のダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.CM_OK, onClickListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDialogYesNo(Activity activity, String message, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        // 継続のダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.CM_Yes, yesClickListener);
        builder.setNegativeButton(R.string.CM_No,  noClickListener);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
