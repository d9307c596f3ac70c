/*
 * Lets the user pick a printer model for Wi-Fi setup. The spinner lists only models whose
 * "simple_ap" support value is not "NONE" and preselects the pick stored in AppPrefs. On Next the
 * pick is saved first and the model's "printer_name" config value is read. If the model supports
 * "simple_ap", the network-setting flow starts; otherwise the manual setup screen starts.
 * callWiFiSetup reads the selection back from AppPrefs, so it relies on that save having happened
 * first.
 */
package com.epson.tmutility.setupwizard.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.setupwizard.wifi.manualsetup.BeginManualSetupActivity;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingActivity;

public class WiFiSetupWizardActivity extends BaseActivity {

	/**
	 * Support value that keeps a model out of the spinner entirely.
	 */
	private static String SIMPLE_AP_NONE_SUPPORT = "NONE";

	protected Spinner mPrinterSpinner = null;  /** プリンター選択ドロップダウンリスト */
	/**
	 * Holds only the models that passed the filter, so spinner positions do not line up with
	 * indices in mPrinterNameList.
	 */
	protected ArrayAdapter<String> mAdapterPrinter = null;
	private PrinterConfigurationManager mPrinterConfigManager = null;
	/**
	 * Full model list from the manager, including models the spinner leaves out.
	 */
	private String[] mPrinterNameList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setup_wizard);

		mPrinterConfigManager = PrinterConfigurationManager.getInstance();

		String selectPrinter = AppPrefs.loadWiFiSetupWizardSelectPrinter(this);
		setPrinterList(selectPrinter);

		Button btnNext = (Button) findViewById(R.id.new_printer_setup_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selectPrinter = (String) mPrinterSpinner.getSelectedItem();
				AppPrefs.saveWiFiSetupWizardSelectPrinter(WiFiSetupWizardActivity.this, selectPrinter);

				PrinterConfiguration config = PrinterConfigurationManager.getInstance().getPrinterConfiguration(selectPrinter);
				// The list key selectPrinter is used for the support check. The "printer_name"
				// value is what the next screens receive.
				String printerName = config.getConfigData("printer_name").getVaue();

				if (!isSupportSimpleAP(selectPrinter)) {
					callManualSetup(printerName);
				} else {
					callWiFiSetup(printerName);
				}
			}
		});
	}

	/**
	 * idx counts only the models added to the adapter, so printerIndex is an adapter position.
	 * Example: list [A, B, C] where B is "NONE" and the saved pick is "c". A goes to position 0
	 * and C to position 1, so printerIndex is 1. Matching ignores case. With no match the
	 * selection stays at 0; with duplicate matches the last one wins.
	 */
	private void setPrinterList(String selectPrinter) {

		// プリンタリストの作成/表示
		mPrinterSpinner = (Spinner)findViewById(R.id.spinner_setup_printer);
		mAdapterPrinter = new ArrayAdapter<String>(this,R.layout.utility_custom_spinner_item);
		mAdapterPrinter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int idx = 0;
		int printerIndex = 0;
		mPrinterNameList = mPrinterConfigManager.getPrinterList();
		for (int i = 0; i < mPrinterNameList.length; i++) {
			PrinterConfiguration config = mPrinterConfigManager.getPrinterConfiguration(mPrinterNameList[i]);

			String simpleAPValue = config.getSupportValue("simple_ap");
			if (simpleAPValue.equals(SIMPLE_AP_NONE_SUPPORT)) {
				continue;
			}

			mAdapterPrinter.add(mPrinterNameList[i]);
			if (selectPrinter.equalsIgnoreCase(mPrinterNameList[i])) {
				printerIndex = idx;
			}

			idx++;
		}
		mPrinterSpinner.setAdapter(mAdapterPrinter);
		mPrinterSpinner.setSelection(printerIndex);
	}

	/**
	 * Returns false when the manager has no configuration for the name, which sends the flow to
	 * manual setup.
	 */
	private boolean isSupportSimpleAP(String printer) {
		PrinterConfiguration config = mPrinterConfigManager.getPrinterConfiguration(printer);
		if (config == null) {
			return false;
		}

		return config.isSupport("simple_ap");
	}

	/**
	 * Builds a PrinterInfo with device type 0, language 0 and find filter 257. The sequence extra
	 * is 0 unless the saved model's "simple_ap" support value is exactly "4", in which case it is
	 * 23.
	 */
	private void callWiFiSetup(String printer) {
		short deviceType = 0;
		short language = 0;
		int filterType = 0;

		PrinterInfo printerInfo = new PrinterInfo();
		printerInfo.setPrinterName(printer);
		printerInfo.setDeviceType(deviceType);
		printerInfo.setLanguage((language));
		filterType = 257;
		printerInfo.setFindFilter(filterType);

		int sequence = 0;
		// Looks the model up by the key saved in AppPrefs, not by the printer parameter, which
		// holds the "printer_name" value.
		PrinterConfiguration config = PrinterConfigurationManager.getInstance().getPrinterConfiguration(AppPrefs.loadWiFiSetupWizardSelectPrinter(this));
		String simpleAPValue = config.getSupportValue("simple_ap");
		if (simpleAPValue.equals("4")) {
			sequence = 23;
		}

		Intent intent = new Intent(this, NetworkSettingActivity.class);
		intent.putExtra("printer_info", printerInfo);
		intent.putExtra("key_param_sequence", sequence);
		this.startActivity(intent);
	}

	/**
	 * BeginManualSetupActivity uses this string as its key for the configuration lookup.
	 */
	private void callManualSetup(String printer) {

		Intent intent = new Intent(WiFiSetupWizardActivity.this, BeginManualSetupActivity.class);
		intent.putExtra(BeginManualSetupActivity.KEY_SELECT_PRINTER, printer);
		startActivity(intent);
	}
}
