/*
 * Shows the third easy-setting step. The direct-mode value from the fragment arguments chooses one
 * of two title and layout pairs. The yes button reports the fragment to the attached activity with
 * the fourth-step action set. The instance must be created through newInstance, since onCreateView
 * reads the mode from its arguments, and onStart uses the title chosen there.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;

public class EasySettingMode3Fragment extends EasySettingModeBaseFragment {

    /**
     * Both stay -1 until onCreateView assigns them, so onStart relies on the view having been
     * built first.
     */
    private int mTitleResource = -1;
    private int mLayoutResource = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements the listener receives next-step clicks.
        if(activity instanceof OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((OnClickNextButtonListener)activity);
        }
    }

    /**
     * 新規インスタンス生成
     * @param simpleApPrinter
     */
    public static EasySettingMode3Fragment newInstance(String simpleApPrinter) {
    	EasySettingMode3Fragment fragment = new EasySettingMode3Fragment();
		Bundle args = new Bundle();
        args.putString(KEY_PARAM_SIMPLE_AP_MODE, simpleApPrinter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Without arguments set by newInstance, getArguments() is null and this line throws.
    	String simpleApValue = getArguments().getString(KEY_PARAM_SIMPLE_AP_MODE);
    	setSimpleAPMode(simpleApValue);

        // Unlike step 2, the printer name plays no part here. "3" or "4" selects the alternate
        // title and layout, and any other non-null value selects the default pair.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("4")) {
            mTitleResource = R.string.ESM3_5_Title_EasySetting3;
            mLayoutResource = R.layout.fragment_easy_setting_mode3_m;
        } else {
            mTitleResource = R.string.ESM3_Title_EasySetting3;
            mLayoutResource = R.layout.fragment_easy_setting_mode3;
        }

        View view = inflater.inflate(mLayoutResource, container, false);

        Button button = (Button)view.findViewById(R.id.easy_setting_mode3_button_yes);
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
            // Setting the action before the callback lets the sequence manager read MODE4 as the
            // step to show next.
            super.setAction(NetworkSettingFragment.ACTION_EASY_SETTING_MODE4);
        	listener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
