/*
 * Shows the first SimpleAP model check screen of the second type, with yes, no, unknown and next
 * buttons. Yes and unknown store action code 18 or 20 and then pass this fragment to the host's
 * next-button listener. No and next both start FinishManualSetupActivity. Unlike the first type,
 * this screen reads no printer model and adjusts no notice section. The listener comes from the
 * host context in onAttach, and every button does nothing while it is missing.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.manualsetup.FinishManualSetupActivity;

public class SimpleAPModelCheckType2_1Fragment extends NetworkSettingBaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is registered only if it implements the listener interface.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static SimpleAPModelCheckType2_1Fragment newInstance() {
        return new SimpleAPModelCheckType2_1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_1, container, false);

        getArguments();

        Button btnYes = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_yes);
        btnYes.setOnClickListener((View v) -> {
            callWiFiSetup();
        });

        Button btnNo = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_no);
        btnNo.setOnClickListener((View v) -> {
            callManualSetup();
        });

        Button btnUnknown = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_unkown);
        btnUnknown.setOnClickListener((View v) -> {
            callSimpleAPModelCheck2No2();
        });

        Button btnNext = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_next);
        // Next takes the same route as no.
        btnNext.setOnClickListener((View v) -> {
            callManualSetup();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, so the title is applied again each time the fragment starts.
        setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
    }

    // Go to Wi-Fi Setup.
    private void callWiFiSetup() {
        if (getNextButtonListener() != null) {
            // Stored before onClick(this), so the listener gets the fragment with code 18; the
            // unknown button stores 20 instead.
            super.setAction(18);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to SimpleAPModelCheckType2_2.
    private void callSimpleAPModelCheck2No2() {
        if (getNextButtonListener() != null) {
            super.setAction(20);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to FinishManualSetupActivity.
    private void callManualSetup() {
        // Guarded by the listener check, although the activity is started directly.
        if (getNextButtonListener() != null) {
            Intent intent = new Intent(getActivity(), FinishManualSetupActivity.class);
            startActivity(intent);
        }
    }
}
