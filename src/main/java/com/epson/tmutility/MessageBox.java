/*
 * Wraps an AlertDialog.Builder so that a subclass only supplies onButtonClick, which receives
 * clicks from every button that was configured. Callers set the content with intMessageBox and
 * then call show. setCancelable(false) means the back key and outside touches do not close the
 * dialog.
 */
package com.epson.tmutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

abstract public class MessageBox {
    private AlertDialog.Builder mMsgBox = null;

    public MessageBox(Context context) {
        mMsgBox = new AlertDialog.Builder(context);
    }

    /**
     * A null argument leaves the matching title, message or button unset; all three listeners
     * forward to onButtonClick, which tells the buttons apart by whichButton
     * (DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL).
     */
    public void intMessageBox(String title,
                                    String message,
                                    String button_ok,
                                    String button_cancel,
                                    String button_neutral) {
        if(mMsgBox != null){
            if(null != title){
                mMsgBox.setTitle(title);
            }
            if(null != message){
                mMsgBox.setMessage(message);
            }
            if(null != button_ok){
                mMsgBox.setPositiveButton(button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onButtonClick(dialog, whichButton);
                    }
                });
            }
            if(null != button_cancel){
                mMsgBox.setNegativeButton(button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onButtonClick(dialog, whichButton);
                    }
                });
            }
            if(null != button_neutral){
                mMsgBox.setNeutralButton(button_neutral, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onButtonClick(dialog, whichButton);
                    }
                });
            }
        }
    }

    public void show() {
        if(null != mMsgBox){
            // Any exception while showing is swallowed, so a failure simply shows nothing.
            try {
                mMsgBox.setCancelable(false);
                mMsgBox.create();
                mMsgBox.show();
            } catch (Exception e) {
            }
        }
    }

    abstract protected void onButtonClick(DialogInterface dialog, int whichButton);
}
