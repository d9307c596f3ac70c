/*
 * A progress dialog whose whole look comes from the CustomProgressDialog style and the
 * custom_progress_dialog layout. It adds no behaviour of its own.
 */
package com.epson.tmutility.common.uicontroler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.epson.tmutility.R;

/**
 * Busy indicator shown while the printer is being talked to: a spinning progress circle in the
 * CustomProgressDialog style, with no title and no buttons. Callers decide whether back may close
 * it through setCancelable.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in the constructor, so the layout is applied when the dialog is
        // first created.
        setContentView(R.layout.custom_progress_dialog);
    }
}
