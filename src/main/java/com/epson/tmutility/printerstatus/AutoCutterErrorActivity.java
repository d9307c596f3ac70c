/*
 * Picks the autocutter error screen layout for the current printer model from the configuration
 * code that the model's PrinterConfiguration gives for this status.
 */
package com.epson.tmutility.printerstatus;

import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.datastore.application.AppPrefs;

public class AutoCutterErrorActivity extends BaseActivity{

	// /////////////////////////////////////////////////////////////////////
	// onCreate
	// /////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//プリンタの機種ごとに対応したレイアウトを取得する。
		String printerName = AppPrefs.loadPrinterName(getApplicationContext());
		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		PrinterConfiguration configuration =  manager.getPrinterConfiguration(printerName);
		if(configuration == null) {
			// No layout is known for this printer; the screen stays empty, but the activity must
			// still be created.
			super.onCreate(savedInstanceState);
			return;
		}

		String configutationCode = configuration.getStatusValue("autocutter_error");

		// Default for a missing or unknown code, and the same layout as code "2": a null code or
		// "5" both show this screen.
		int layoutId = R.layout.activity_autocutter_error_m30;

        // The comparison starts from the constant, so a null code skips every branch instead of
        // throwing.
        if ("1".equals(configutationCode)) {
			layoutId = R.layout.activity_autocutter_error;
        } else if ("2".equals(configutationCode)) {
			layoutId = R.layout.activity_autocutter_error_m30;
		} else if ("3".equals(configutationCode)) {
			layoutId = R.layout.activity_autocutter_error_tmt88vi;
		} else if ("4".equals(configutationCode)) {
			layoutId = R.layout.activity_autocutter_error_tmh6000v;
		}

		super.onCreate(savedInstanceState, layoutId);
	}

}
