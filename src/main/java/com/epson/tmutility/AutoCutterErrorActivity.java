/*
 * Shows the auto-cutter error screen, picking the layout from the saved printer name. It uses the
 * m30 layout only when the name exactly equals Constants.PRINTER_NAME_TMm30, and the general
 * layout otherwise, including when no name is saved.
 */
package com.epson.tmutility;

import android.os.Bundle;

import com.epson.tmutility.util.AppPrefs;

public class AutoCutterErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // プリンタ名
        String printerName = AppPrefs.loadPrinterName(this.getApplicationContext());

        // レイアウトセット
        if (Constants.PRINTER_NAME_TMm30.equals(printerName)) {
            this.setContentView(R.layout.activity_autocutter_error_m30);
        } else {
            this.setContentView(R.layout.activity_autocutter_error);
        }
    }

}
