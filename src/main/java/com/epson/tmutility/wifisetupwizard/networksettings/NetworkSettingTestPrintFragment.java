package com.epson.tmutility.wifisetupwizard.networksettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.mainmenu.ManagePrinerConnectStatus;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;

/**
 * Network Setting Test Printing
 * 
 * In network setting, use to ask the user whether to try printing a sample print
 *
 */
public class NetworkSettingTestPrintFragment extends NetworkSettingBaseFragment {


    /**
     * Generate an instance of a network setting test print Fragment
     *
     */
    public static NetworkSettingTestPrintFragment newInstance(boolean state, int action) {
        // The state flag travels in the arguments bundle and is read back in onCreateView. The
        // action is set on the instance instead.
        NetworkSettingTestPrintFragment fragment = new NetworkSettingTestPrintFragment();

        Bundle args = new Bundle();
        args.putBoolean("key_param_state", state);
        fragment.setArguments(args);
        fragment.setAction(action);

        return fragment;
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_networksetting_testprint,
				container, false);

		Button printerInfoButton = (Button) rootView.findViewById(R.id.networkSettingTestPrinter_button_printer_info);
		Button wifiSettingButton = (Button) rootView.findViewById(R.id.networkSettingTestPrinter_button_wifi_setting);
		
		//
		// Change display depending on whether or not the printer status can be obtained
		//
		Bundle args = getArguments();
		// This requires creation through newInstance, because without setArguments, getArguments()
		// returns null here.
		if (args.getBoolean("key_param_state")) {
			
			TextView setWifiTextView = (TextView) rootView.findViewById(R.id.networkSettingTestPrinter_text_wifi_setting);
			setWifiTextView.setVisibility(View.GONE);
			wifiSettingButton.setVisibility(View.GONE);
			printerInfoButton.setVisibility(View.GONE);

			ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(2);

			//
			// Click event setting for the test print button
			//
			Button printTestButton = (Button) rootView.findViewById(R.id.networkSettingTestPrinter_button_printTest);
			// The print button gets a listener only in this branch. In the other branch it is
			// hidden.
			printTestButton.setOnClickListener(mOnClickPrintBtnListener);

		} else {

			ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(3);

			TextView testPrintTextView = (TextView) rootView.findViewById(R.id.networkSettingTestPrinter_text_testprint);
			testPrintTextView.setVisibility(View.GONE);
			
			Button printTestButton = (Button) rootView.findViewById(R.id.networkSettingTestPrinter_button_printTest);
			printTestButton.setVisibility(View.GONE);

		}

		//
		// Click event setting for the printer information acquisition button
		//
		printerInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPrinterInfoButton();
			}
		});

		//
		// Click event setting for Wi-Fi setting button
		//
		wifiSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		//
		// Click event setting for the end button
		//
		Button nextButton = (Button) rootView.findViewById(R.id.networkSettingTestPrint_button_end);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNextButton();
			}
		});

		return rootView;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
		setTitleText(R.string.NSTP_Title_TestPrint);
	}


	@Override
	public boolean onBackPressedFragment() {
		// Returns true to let the default back handling proceed. Returns false only after the back
		// press has been forwarded to the host.
		boolean result = true;

		//
		// Hand the request over to the hosting activity
		//
		BaseFragment.OnClickNextButtonListener nextButtonListener = getNextButtonListener();
		if( nextButtonListener != null ){
			int action = super.getAction();
			// Only actions 100 and 17 are forwarded, and both are reported to the host as 100.
			if( action == 100 ||
					action == 17 ){
				super.setAction(100);
				getNextButtonListener().onClick(this);
				result = false;
			}
		}
		
		return result;
	}
	
	
	//
	// The event processing contents of the transition button to the next
	//
	private void onClickNextButton() {
		// With no host listener the end button does nothing, even though the transition below does
		// not use the listener.
		if (getNextButtonListener() == null) {
			return;
		}

		// Transition to Main Menu
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// If MainActivity is already in the task, the activities above it are finished instead of
		// a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	//
	// The event processing contents of the printer information acquisition button
	//
	private void onClickPrinterInfoButton() {
		if (getNextButtonListener() == null) {
			return;
		}

		//
		// Hand the request over to the hosting activity
		//
		super.setAction(17);
		// The host reads the action just set to 17. A later back press reports it as 100.
		getNextButtonListener().onClick(this);
	}

	
	//
	// Print execution events of test print button
	//
	private void testPrint() {

		NetworkSettingTestPrint testPrint = new NetworkSettingTestPrint(1);
		// The listener is attached before execution so the finish callback reaches this fragment.
		testPrint.setOnLogoPrintListener(mOnFinishedPrintListener);
		testPrint.execTestPrintTask(getActivity());
	}

	
	//
	// Event listener settings of the test print button
	//
	private final View.OnClickListener mOnClickPrintBtnListener
			= (View v) -> { testPrint(); };

	
	//
	// Process event reception listener settings at test print termination
	//
	private final NetworkSettingTestPrint.OnTestPrintFinishedListener mOnFinishedPrintListener
			= (int resultCode) -> {
		// Result 0 shows nothing. Any other code is shown as a print failure message together with
		// its code text.
		if(resultCode != 0) {
			// The message is posted to the UI thread because the dialog is built from the
			// callback, whose thread is not fixed here.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread( () -> {
				String message	
					= activity.getString(R.string.dialog_errorTitle_failedToPrint) + 
					  "\n" + ShowMsg.getCodeText(resultCode, activity);
				ShowMsg.showMassage(message, activity);
			});
		}
	};


}
