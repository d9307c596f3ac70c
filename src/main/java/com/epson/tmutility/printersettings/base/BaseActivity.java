/*
 * Base activity that centres the window's default title text when it is created and stores the
 * result of RestartScreenTop.isStarScreenReturn in isRestartScreen. Its helpers take the selected
 * printer name from the application's printer setting store and look up printer-dependent info by
 * that name. Feature checks such as TMi and batch-save support are derived from that info and
 * report false when no info exists.
 */
package com.epson.tmutility.printerSettings.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;

public abstract class BaseActivity extends Activity {

	protected boolean isRestartScreen = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        init();
		isRestartScreen = new RestartScreenTop(this).isStarScreenReturn();
	}

    /**
     * Initialize
     */
    private void init(){
        // Each step returns early if a view is missing, so a window without the standard title
        // layout skips the centring instead of failing.
        ViewGroup decorView = (ViewGroup)this.getWindow().getDecorView();
        if(decorView == null) {
            return;
        }
        // The first child of the decor view is taken as the title bar; findViewById then searches
        // only that subtree for the default title.
        ViewGroup titlebar = (ViewGroup)decorView.getChildAt(0);
        if(titlebar == null) {
            return;
        }
        TextView title = (TextView) titlebar.findViewById(android.R.id.title);
        if(title != null){
            title.setGravity(Gravity.CENTER);
        }
    }

	/**
	 * Get selected printer name
	 *
	 * @return printer name
	 */
	protected String getPrinterName() {
		TMUtilityApplication application = (TMUtilityApplication) getApplication();

		return application.getPrinterSettingStore().getPrinterInformationData().getWszPrinterName();
	}

	/**
	 * Gets the printer-dependent information.
	 * @return PrinterDependentInfoData
	 */
	protected PrinterDependentInfoData getPrinterDependentInfo(){
		return PrinterDependentInfoFactory.getInfo(getApplicationContext(), getPrinterName());
	}

	/**
	 * Whether or not it is support the TMi setting.
	 * @return support:true
	 */
	protected boolean isSupportTMi() {
		PrinterDependentInfoData data = getPrinterDependentInfo();
		// No printer-dependent info for the current name means TMi settings are reported as
		// unsupported.
		return data != null ? data.isMenuTMiSettings() : false;
	}

	/**
	 * Batch save counts as supported when either flag is set; for example, TMi true and batch-save
	 * false gives true, and missing info gives false.
	 */
	protected boolean isBatchSaveSupport() {
		PrinterDependentInfoData data = getPrinterDependentInfo();
		return data != null ? (data.isMenuTMiSettings() || data.isBathcSave()) : false;
	}
}
