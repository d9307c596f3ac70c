/*
 * Presents the type 2 SimpleAP model-check question with four buttons for the printer chosen in
 * the Wi-Fi setup wizard. Yes sets action 18 and unknown sets action 20, and each then passes this
 * fragment to the next-button listener. No and next both launch BeginManualSetupActivity with the
 * saved printer model. Every handler acts only when getNextButtonListener returns non-null, and
 * onAttach registers the host only if it implements OnClickNextButtonListener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.manualsetup.BeginManualSetupActivity;

public class SimpleAPModelCheckType2_1Fragment extends NetworkSettingBaseFragment {

	private Button mBtnSupport = null;
	private Button mBtnNotSupport = null;
	private Button mBtnUnkown = null;
	private Button mBtnNext = null;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}

	public static SimpleAPModelCheckType2_1Fragment newInstance() {
		SimpleAPModelCheckType2_1Fragment fragment = new SimpleAPModelCheckType2_1Fragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_1, container, false);

		getArguments();

		mBtnSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_button_yes);
		mBtnSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callWiFiSetup();
			}
		});

		mBtnNotSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_button_no);
		mBtnNotSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callManualSetup();
			}
		});

		// The unknown answer is routed through the listener with its own action code rather than
		// to either of the other handlers.
		mBtnUnkown = (Button)view.findViewById(R.id.simpleAp_modelCheck_button_unkown);
		mBtnUnkown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callSimpleAPModelCheck2No2();
			}
		});

		// Next shares callManualSetup with the no button, so both open the same manual-setup
		// activity with identical extras.
		mBtnNext = (Button)view.findViewById(R.id.simpleAp_modelCheck_button_next);
		mBtnNext.setOnClickListener(new View.OnClickListener() {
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
		setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Action 18 is set before onClick so the listener sees it when it receives this fragment;
	 * SimpleAPModelCheckType2_2Fragment uses the same code for its yes button.
	 */
	private void callWiFiSetup() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			super.setAction(18);
			listener.onClick(this);

		}
	}

	private void callSimpleAPModelCheck2No2() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			super.setAction(20);
			listener.onClick(this);

		}
	}

	/**
	 * Unlike the two action handlers, this one does not call the listener; the null check only
	 * decides whether the activity is started.
	 */
	private void callManualSetup() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			Intent intent = new Intent(getActivity(), BeginManualSetupActivity.class);
			intent.putExtra("key_select_printer",
					AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity()));
			startActivity(intent);

		}
	}
}
