/*
 * Shows the auto-cutter error screen for the saved printer. It loads that printer's configuration
 * and uses its "autocutter_error" status value to pick one of four layouts.
 */
package com.epson.tmutility.status;

import android.content.Context;
import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;

public class AutoCutterErrorActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();
		String printer = AppPrefs.loadPrinterName(context);

		PrinterConfiguration pre = PrinterConfigurationManager.getInstance().
			getPrinterConfiguration(printer);

		// If the printer has no configuration, the activity returns without calling
		// setContentView, so no layout is shown.
		if(pre == null){
			return;
		}

		// Values other than "1" to "4", including null, match no branch and also leave the content
		// view unset.
		String type = pre.getStatusValue("autocutter_error");
		if ("1".equals(type)) {
			setContentView(R.layout.activity_autocutter_error);
		} else if ("2".equals(type)) {
			// TM-m30
			setContentView(R.layout.activity_autocutter_error_m30);
		} else if ("3".equals(type)) {
			// TM-T88VI
			setContentView(R.layout.activity_autocutter_error_tmt88vi);
		} else if ("4".equals(type)) {
			// TM-H6000V
			setContentView(R.layout.activity_autocutter_error_tmh6000v);
		}
	}
}
