/*
 * Shows the fifth easy-setting step, which step 4 requests only when the mode is "3" or "4". It
 * has a fixed layout and title, and its yes button sets the connection action and hands the
 * fragment to the attached activity.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;

public class EasySettingMode5Fragment extends EasySettingModeBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity implementing the listener is registered for next-step clicks.
        if(activity instanceof OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((OnClickNextButtonListener)activity);
        }
    }

    /**
     * 新規インスタンス生成
     */
    public static EasySettingMode5Fragment newInstance() {
    	// No arguments are set, because this step never reads the direct-mode value.
    	EasySettingMode5Fragment fragment = new EasySettingMode5Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easy_setting_mode5_m, container, false);

        Button button = (Button)view.findViewById(R.id.easy_setting_mode5_button_yes);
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
        setTitleText(R.string.ESM5_5_Title_EasySetting5);
    }

    private void onClickNextButton() {
        OnClickNextButtonListener listener = getNextButtonListener();
        // With no listener registered the click is ignored. Otherwise the connection action is set
        // before the callback so that the sequence manager reads it.
        if(listener != null) {
            super.setAction(NetworkSettingFragment.ACTION_CONNECTION_AP);
        	listener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
