/*
 * Shows a setup screen where the user can run a test print, open the system Wi-Fi settings or the
 * printer info, or finish and return to the main activity. newInstance stores the key_param_state
 * flag and the action. When that flag is true, onCreateView hides the Wi-Fi label, the Wi-Fi
 * button and the info button and sets connect status 2; otherwise it sets 3. The print button
 * starts a NetworkSettingTestPrint in setup wizard mode, whose finish listener shows a message for
 * non-zero results. The info button and back handling notify the activity's next-button listener
 * after setting an action.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.main.MainActivity;
import com.epson.tmutility.main.ManagePrinerConnectStatus;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;
import com.epson.tmutility.util.ShowMsg;

public class NetworkSettingTestPrintFragment extends NetworkSettingBaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is registered only if the activity implements the interface; otherwise the
		// end, info and back handlers do nothing, and back returns true.
		if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
		}
	}
	
	public static NetworkSettingTestPrintFragment newInstance(boolean isprinterSettings, int action) {
		NetworkSettingTestPrintFragment fragment = new NetworkSettingTestPrintFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_param_state",isprinterSettings);
		fragment.setArguments(args);
		fragment.setAction(action);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_networksetting_testprint, container, false);
		Button infoBtn = (Button)view.findViewById(R.id.networkSettingTestPrinter_button_printer_info);
		Button wifiBtn = (Button)view.findViewById(R.id.networkSettingTestPrinter_button_wifi_setting);
		
		// Wi-Fi設定とプリンター情報を非表示
		if (getArguments().getBoolean("key_param_state")) {
			TextView wifiSettingLabel = (TextView) view.findViewById(R.id.networkSettingTestPrinter_text_wifi_setting);
			wifiSettingLabel.setVisibility(View.GONE);
			wifiBtn.setVisibility(View.GONE);
			infoBtn.setVisibility(View.GONE);
			ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(2);
		}else{
			ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(3);
		}
		
		infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPrinterInfoButton();
			}
		});

		wifiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});

		Button printBtn = (Button)view.findViewById(R.id.networkSettingTestPrinter_button_printTest);
		printBtn.setOnClickListener(mOnClickPrintBtnListener);

		Button endBtn = (Button)view.findViewById(R.id.networkSettingTestPrint_button_end);
		endBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickNextButton();
			}
		});

		return view;
	}

	private View.OnClickListener mOnClickPrintBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			testPrint();
		}
	};

	private void testPrint() {
		// A new instance is made per click, and its wrong-name check stays off, so it prints with
		// the name held in NetworkSettingTestPrintData.
		NetworkSettingTestPrint testPrint = new NetworkSettingTestPrint(NetworkSettingTestPrint.MODE_SETUP_WIZARD);
		// Only the finish listener is set, so the result is reported through onFinished alone.
		testPrint.setOnLogoPrintListener(mOnFinishedPrintListener);
		testPrint.execTestPrintTask(getActivity());
	}
	
	private NetworkSettingTestPrint.OnTestPrintFinishedListener mOnFinishedPrintListener = new NetworkSettingTestPrint.OnTestPrintFinishedListener() {

		@Override
		public void onFinished(int errorStatus) {
			// This skips the message when the result is zero or when the fragment is no longer
			// attached to an activity.
			if(errorStatus != 0 && getActivity() != null){
				ShowMsg.showStatus(errorStatus, errorStatus, errorStatus, getActivity());
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.NSTP_Title_TestPrint);
	}

	@Override
	public boolean onBackPressedFragment() {
		if(getNextButtonListener() != null) {
			int action = super.getAction();
			// Actions 100 and 17 are rewritten to 100 before the listener is notified, and false
			// is returned; any other action returns true. Example: after the info button sets 17,
			// a back press sends 100.
			if(action == 100 || 
					action == 17) {
				super.setAction(100);
				getNextButtonListener().onClick(this);
				return false;
			}
		}
		return true;
	}

	private void onClickNextButton() {
		if (getNextButtonListener() != null) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// CLEAR_TOP makes an existing MainActivity the top of the stack and finishes the
			// activities above it, instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	

	private void onClickPrinterInfoButton() {
		if (getNextButtonListener() != null) {
			// Action 17 marks this step so that a later back press is caught by
			// onBackPressedFragment.
			super.setAction(17);
			getNextButtonListener().onClick(this);
		}
	}

}
