/*
 * Wraps an AlertDialog.Builder for subclasses. The constructor makes the builder, intMessageBox
 * fills in title, message and up to three buttons, and show displays the dialog. Every button
 * press goes to the subclass's onButtonClick. Call intMessageBox before show, because show makes
 * the dialog non-cancelable and only a button can then close it.
 */
package com.epson.tmutility.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * MessageBoxクラスです。
 */
public abstract class MessageBox {
  private AlertDialog.Builder mMsgBox = null;

  public MessageBox(Context context) {
    mMsgBox = new AlertDialog.Builder(context);
  }

  public void intMessageBox(String title, String message, String positive, String negative,
      String neutral) {
    if(mMsgBox == null) {
      return;
    }

    if(title != null) {
      mMsgBox.setTitle(title);
    }

    if(message != null) {
      mMsgBox.setMessage(message);
    }

    // A null label leaves that button off. Each listener forwards which, so onButtonClick tells
    // the buttons apart by DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
    if(positive != null) {
      mMsgBox.setPositiveButton(positive, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          onButtonClick(dialog, which);
        }
      });
    }

    if(negative != null) {
      mMsgBox.setNegativeButton(negative, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          onButtonClick(dialog, which);
        }
      });
    }

    if(neutral != null) {
      mMsgBox.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          onButtonClick(dialog, which);
        }
      });
    }
  }

  public void show() {
    if(mMsgBox == null) {
      return;
    }

    // Any exception from building or showing the dialog is caught here, so the call then returns
    // with no dialog and no error.
    try {
      mMsgBox.setCancelable(false);
      mMsgBox.create();
      mMsgBox.show();
    } catch(Exception e) {
    	
    }
  }

  protected abstract void onButtonClick(DialogInterface dialog, int which);
}
