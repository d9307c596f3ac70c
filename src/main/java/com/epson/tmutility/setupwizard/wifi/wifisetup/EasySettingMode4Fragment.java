/*
 * Shows the fourth easy-setting step, where the direct-mode value decides both the screen and the
 * wizard's next step. onCreateView stores the mode from the arguments and picks the title and
 * layout, and onStart shows that title. The yes button sets the next action from the same stored
 * mode and passes the fragment to the activity's listener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;

public class EasySettingMode4Fragment extends EasySettingModeBaseFragment {

    /**
     * Both stay -1 until onCreateView assigns them, and onStart needs the view built first.
     */
    private int mTitleResource = -1;
    private int mLayoutResource = -1;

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
     * @param simpleApPrinter
     */
    public static EasySettingMode4Fragment newInstance(String simpleApPrinter) {
    	EasySettingMode4Fragment fragment = new EasySettingMode4Fragment();
		Bundle args = new Bundle();
        args.putString(KEY_PARAM_SIMPLE_AP_MODE, simpleApPrinter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Arguments must come from newInstance. The mode stored here is read again when the yes
    	// button is clicked.
    	String simpleApValue = getArguments().getString(KEY_PARAM_SIMPLE_AP_MODE);
    	setSimpleAPMode(simpleApValue);

        // "3" or "4" selects the alternate title and layout, and any other non-null value selects
        // the default pair.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("4")) {
            mTitleResource = R.string.ESM4_5_Title_EasySetting4;
            mLayoutResource = R.layout.fragment_easy_setting_mode4_m;
        } else {
            mTitleResource = R.string.ESM4_Title_EasySetting4;
            mLayoutResource = R.layout.fragment_easy_setting_mode4;
        }

        View view = inflater.inflate(mLayoutResource, container, false);

        Button button = (Button)view.findViewById(R.id.easy_setting_mode4_button_yes);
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
            // The easy-setting chain branches here. With "3" or "4" the wizard continues to step
            // 5; otherwise it goes straight to the connection action, so mode "1", for example,
            // ends the chain at this step.
            if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("4")) {
                super.setAction(NetworkSettingFragment.ACTION_EASY_SETTING_MODE5);
            } else {
                super.setAction(NetworkSettingFragment.ACTION_CONNECTION_AP);
            }

        	listener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
