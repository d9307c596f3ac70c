/*
 * Shows the second easy-setting step of the Wi-Fi wizard. onCreateView picks a layout and title
 * from two inputs: the direct-mode value passed in the fragment's arguments and the printer saved
 * for the wizard. The yes button hands the fragment back to the attached activity with the
 * next-step action set. The instance must come from newInstance, because onCreateView reads the
 * mode from its arguments. onStart applies the title chosen in onCreateView, so the view has to be
 * built before it runs.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;

public class EasySettingMode2Fragment extends EasySettingModeBaseFragment {

    /**
     * Both fields stay -1 until onCreateView assigns them, and onStart passes mTitleResource to
     * setTitleText.
     */
    private int mTitleResource = -1;
    private int mLayoutResource = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is registered only when it implements the listener; otherwise
        // onClickNextButton finds no listener and the yes button does nothing.
        if(activity instanceof OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((OnClickNextButtonListener)activity);
        }
    }

    /**
     * 新規インスタンス生成
     * @param simpleApPrinter
     */
    public static EasySettingMode2Fragment newInstance(String simpleApPrinter) {
    	EasySettingMode2Fragment fragment = new EasySettingMode2Fragment();
		Bundle args = new Bundle();
        args.putString(KEY_PARAM_SIMPLE_AP_MODE, simpleApPrinter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// getArguments() is null for an instance not made through newInstance, and this line would
    	// then throw.
    	String simpleApValue = getArguments().getString(KEY_PARAM_SIMPLE_AP_MODE);
    	setSimpleAPMode(simpleApValue);

        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());

        // The mode must be non-null here. For "3" or "4" the saved printer name picks between two
        // layouts under the alternate title; any other value, for example "1", takes the default
        // layout and title.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("4")) {
            if ("TM-T20II".equals(printerName)) {
                mLayoutResource = R.layout.fragment_easy_setting_mode2_t20ii;
            } else {
                mLayoutResource = R.layout.fragment_easy_setting_mode2_m;
            }

            mTitleResource = R.string.ESM2_5_Title_EasySetting2;
        } else {
            mLayoutResource = R.layout.fragment_easy_setting_mode2;
            mTitleResource = R.string.ESM2_Title_EasySetting2;
        }

        View view = inflater.inflate(mLayoutResource, container, false);

        Button button = (Button)view.findViewById(R.id.easy_setting_mode2_button_yes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	onClickNextButton();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(mTitleResource);
    }

    private void onClickNextButton() {
        OnClickNextButtonListener listener = getNextButtonListener();
        if(listener != null) {
            // The action is set before the callback so that the activity's sequence manager reads
            // MODE3 as the next step.
            super.setAction(NetworkSettingFragment.ACTION_EASY_SETTING_MODE3);
        	listener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
