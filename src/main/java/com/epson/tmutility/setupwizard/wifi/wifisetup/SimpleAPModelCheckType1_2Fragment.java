/*
 * Shows a SimpleAP model-check screen for the printer model saved by the Wi-Fi setup wizard,
 * adjusts which notice layouts appear for that model, and offers a yes and a no answer. Yes sets
 * action 11 on the base fragment and hands this fragment to the next-button listener. No starts
 * BeginManualSetupActivity with the saved model. Both handlers act only when getNextButtonListener
 * returns non-null, and onAttach passes the host activity to setOnClickNextButtonListener only
 * when it implements OnClickNextButtonListener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.manualsetup.BeginManualSetupActivity;

public class SimpleAPModelCheckType1_2Fragment extends NetworkSettingBaseFragment {

	/**
	 * Model names matched case-insensitively against the wizard's saved printer selection in
	 * initPrinterModelViewControl.
	 */
	private final static String TM_P60II = "TM-P60II";
	private final static String TM_P80 = "TM-P80";
	/**
	 * Compared against two localized label strings; when a label's text equals this constant
	 * ignoring case, the matching TextView is hidden.
	 */
	private final static String LANGUAGE_JAPANESE = "";


	private Button mBtnSupport = null;
	private Button mBtnNotSupport = null;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is registered as next-button listener only when it implements the interface;
		// the yes and no handlers both check for a non-null listener before acting.
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}

	public static SimpleAPModelCheckType1_2Fragment newInstance() {
		SimpleAPModelCheckType1_2Fragment fragment = new SimpleAPModelCheckType1_2Fragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type1_2, container, false);

		// Runs before the buttons are wired, so the notice layouts already match the selected
		// model when the view is returned.
		initPrinterModelViewControl(view);

		mBtnSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_1_2_button_yes);
		mBtnSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callWiFiSetup();
			}
		});

		mBtnNotSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_1_2_button_no);
		mBtnNotSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callManualSetup();
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.SAMM_Title_SimpleAP_Mode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Changes the inflated layout's default visibility for only three models. TM-P60II hides the
	 * TM-P80 notice and possibly two P60II labels, TM-P80 hides the TM-P60II notice, and TM-T20II
	 * hides both and shows its own notice. Any other value, including null from preferences,
	 * leaves the layout unchanged, because equalsIgnoreCase called on a constant returns false for
	 * null.
	 */
	private void initPrinterModelViewControl(View view) {

		Activity activity = this.getActivity();
		String print = AppPrefs.loadWiFiSetupWizardSelectPrinter(activity);

		if (true == TM_P60II.equalsIgnoreCase(print)) {
			LinearLayout layoutTM80notice = (LinearLayout)view.findViewById(R.id.SAMM_Layout_TM_P80_Notice);
			layoutTM80notice.setVisibility(View.GONE);

			// Each label is checked separately, so the model and version rows can be hidden
			// independently depending on the localized resources.
			if (true == LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string.SAMM_Lbl_TM_P60II_Receipt_Model))) {
				TextView textModel = (TextView) view.findViewById(R.id.SAMM_Text_TM_P60II_Receipt_Model);
				textModel.setVisibility(View.GONE);
			}
			if (true == LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string.SAMM_Lbl_TM_P60II_Receipt_Version))) {
				TextView textVersion = (TextView) view.findViewById(R.id.SAMM_Text_TM_P60II_Receipt_Version);
				textVersion.setVisibility(View.GONE);
			}
		}
		else if (true == TM_P80.equalsIgnoreCase(print)) {
			LinearLayout layoutTM60notice = (LinearLayout)view.findViewById(R.id.SAMM_Layout_TM_P60II_Notice);
			layoutTM60notice.setVisibility(View.GONE);
		}
		else if (true == "TM-T20II".equalsIgnoreCase(print)) {
			LinearLayout layoutTM60notice = (LinearLayout)view.findViewById(R.id.SAMM_Layout_TM_P60II_Notice);
			LinearLayout layoutTM80notice = (LinearLayout)view.findViewById(R.id.SAMM_Layout_TM_P80_Notice);
			layoutTM60notice.setVisibility(View.GONE);
			layoutTM80notice.setVisibility(View.GONE);

			LinearLayout layoutT20IInotice = (LinearLayout)view.findViewById(R.id.SAMM_Layout_TM_T20II_Notice);
			layoutT20IInotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Action 11 is set before onClick so the value is already in place when the listener receives
	 * this fragment.
	 */
	private void callWiFiSetup() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			super.setAction(11);
			listener.onClick(this);

		}
	}

	private void callManualSetup() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			// The manual-setup activity receives the printer model under key_select_printer, read
			// from preferences at click time rather than cached from onCreateView.
			Intent intent = new Intent(getActivity(), BeginManualSetupActivity.class);
			intent.putExtra("key_select_printer",
					AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity()));
			startActivity(intent);

		}
	}
}
