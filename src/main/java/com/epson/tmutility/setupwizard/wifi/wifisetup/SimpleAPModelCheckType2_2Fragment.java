/*
 * Shows the second type 2 SimpleAP model-check question with a yes and a no button for the printer
 * saved by the Wi-Fi setup wizard. Yes sets action 18, the same code as the type 2_1 yes button,
 * and hands this fragment to the next-button listener. No opens BeginManualSetupActivity with the
 * saved model under key_select_printer. onAttach registers the host as listener only if it
 * implements OnClickNextButtonListener, and both handlers do nothing without a listener.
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

public class SimpleAPModelCheckType2_2Fragment extends NetworkSettingBaseFragment {

	private Button mBtnSupport = null;
	private Button mBtnNotSupport = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}

	public static SimpleAPModelCheckType2_2Fragment newInstance() {
		SimpleAPModelCheckType2_2Fragment fragment = new SimpleAPModelCheckType2_2Fragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the type 1_2 screen, no per-model view adjustments are made; the layout is used
		// as inflated.
		View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_2, container, false);

		mBtnSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_2_2_button_yes);
		mBtnSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callWiFiSetup();
			}
		});

		mBtnNotSupport = (Button)view.findViewById(R.id.simpleAp_modelCheck_2_2_button_no);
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
		// Shares the title resource with the type 2_1 screen.
		setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void callWiFiSetup() {
		BaseFragment.OnClickNextButtonListener listener = getNextButtonListener();
		if (listener != null) {

			super.setAction(18);
			listener.onClick(this);

		}
	}

	/**
	 * The printer model is read from preferences when clicked, so a selection changed after the
	 * view was built is still passed on.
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
