/*
 * Shows the printer-information check screen and hides parts of it according to the saved model's
 * simple_ap support value from PrinterConfigurationManager. enableTextControl runs once while the
 * view is created. It picks exactly two layouts to hide, plus extra rows in one case. Unlike the
 * SimpleAP model-check fragments, onAttach here registers no next-button listener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;

public class CheckPrinterInfoFragment extends NetworkSettingBaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public static CheckPrinterInfoFragment newInstance() {
		CheckPrinterInfoFragment fragment = new CheckPrinterInfoFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_check_printer_info, container, false);

		enableTextControl(view);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.PSIP_Title_PrinterSetting);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * For "1" it hides uib and m. For "3", or for "4" when NetworkSettingData reports interface
	 * type "3", it hides uib and pos, the pos_uib text and, for four listed models, the m2 row
	 * inside m. Any other value hides pos and m. For example, "4" with interface type "2" takes
	 * the last branch.
	 */
	private void enableTextControl(View view) {
		LinearLayout labelPosUibText = null;
		LinearLayout labelMText = null;
		Activity activity = this.getActivity();
		String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(activity);
		String simpleApValue = PrinterConfigurationManager.getInstance()
				.getPrinterConfiguration(printerName).getSupportValue("simple_ap");


		// The configuration lookup and its simple_ap value must both be non-null here, since a
		// method is called on each.
		if (simpleApValue.equals("1")) {
			labelPosUibText = (LinearLayout)view.findViewById(R.id.check_priter_info_uib);
			labelMText = (LinearLayout)view.findViewById(R.id.check_priter_info_m);

		} else if (simpleApValue.equals("3") ||
				(simpleApValue.equals("4") &&
						(("3".equals(
								NetworkSettingData.getInstance().getInterfaceType()))))) {
			labelPosUibText = (LinearLayout)view.findViewById(R.id.check_priter_info_uib);
			labelMText = (LinearLayout)view.findViewById(R.id.check_priter_info_pos);

			LinearLayout posUibText = (LinearLayout)view.findViewById(R.id.check_priter_info_text_pos_uib);
			posUibText.setVisibility(View.GONE);

			// In this branch the m layout stays visible, so only its m2 row is hidden for these
			// exact, case-sensitive model names.
			if ("TM-T88VI".equals(printerName) ||
					"TM-T20II".equals(printerName) ||
					"TM-T88VI-iHUB".equals(printerName) ||
					"TM-H6000V".equals(printerName)) {
				LinearLayout text = (LinearLayout)view.findViewById(R.id.check_priter_info_m);
				LinearLayout text2 = (LinearLayout)text.findViewById(R.id.PIF_Lbl_Print_Interface_Information_m2);
				text2.setVisibility(View.GONE);
			}

		} else {
			labelPosUibText = (LinearLayout)view.findViewById(R.id.check_priter_info_pos);
			labelMText = (LinearLayout)view.findViewById(R.id.check_priter_info_m);
		}

		// Every branch assigns both variables, so these two calls always have a layout to hide.
		labelPosUibText.setVisibility(View.GONE);
		labelMText.setVisibility(View.GONE);
	}
}
