/*
 * Shows the easy-setting screen that NetworkSettingFragment's no button picks when the printer
 * lacks optional direct-mode support and its mode is not "1", "3" or "4". Its yes button sets the
 * connection action and returns the fragment to the attached activity. It extends
 * NetworkSettingBaseFragment rather than the easy-setting base, so it keeps no mode value.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;

public class EasySettingModeUIBFragment extends NetworkSettingBaseFragment {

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
    public static EasySettingModeUIBFragment newInstance() {
    	// No arguments are needed, since this screen never varies.
    	EasySettingModeUIBFragment fragment = new EasySettingModeUIBFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easy_setting_mode_uib, container, false);

        Button button = (Button)view.findViewById(R.id.easy_setting_mode_uib_button_yes);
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
        // The title is set on every start, so it is shown again whenever the fragment returns to
        // the foreground.
        setTitleText(R.string.ESMU_Title_EasySetting_UIB);
    }

    private void onClickNextButton() {
        OnClickNextButtonListener listener = getNextButtonListener();
        if(listener != null) {
            // The action is set before the callback so that the activity's sequence manager reads
            // it when handling this fragment.
            super.setAction(NetworkSettingFragment.ACTION_CONNECTION_AP);
        	listener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
