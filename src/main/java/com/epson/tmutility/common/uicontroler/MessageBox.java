/*
 * Wraps an AlertDialog.Builder that a subclass fills through intMessageBox and then displays with
 * show. Every button set here routes to onButtonClick, and its which argument tells the positive,
 * negative and neutral buttons apart.
 */
package com.epson.tmutility.common.uicontroler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class MessageBox {

    private AlertDialog.Builder mMsgBox;

    public MessageBox(Context context) {
        mMsgBox = new AlertDialog.Builder(context);
    }

    public void intMessageBox(String title, String message, String positiveButton, String negativeButton, String neutralButton) {

        if (null == mMsgBox) {
            return;
        }

        // A null argument leaves the builder's earlier setting as it was, so a second call with
        // nulls keeps the previous title, message or buttons.
        if (null != title) {
            mMsgBox.setTitle(title);
        }

        if (null != message) {
            mMsgBox.setMessage(message);
        }

        if (null != positiveButton) {
            mMsgBox.setPositiveButton(positiveButton, this::onButtonClick);
        }

        if (null != negativeButton) {
            mMsgBox.setNegativeButton(negativeButton, this::onButtonClick);
        }

        if (null != neutralButton) {
            mMsgBox.setNeutralButton(neutralButton, this::onButtonClick);
        }
    }

    public void show() {
        if (null == mMsgBox) {
            return;
        }

        try {
            // The dialog cannot be cancelled with back or an outside touch, so only a button
            // closes it.
            mMsgBox.setCancelable(false);
            mMsgBox.create();
            mMsgBox.show();
        } catch (Exception e) {
            // The dialog is not shown if it cannot be displayed.
        }
    }

    protected abstract void onButtonClick(DialogInterface dialog, int which);
}
