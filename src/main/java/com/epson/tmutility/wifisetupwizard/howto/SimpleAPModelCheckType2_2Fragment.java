/*
 * Shows the second-type follow-up SimpleAP model check, which offers only yes and no answers. Yes
 * stores action code 18, the same as the yes on the first second-type screen, and passes this
 * fragment to the host's next-button listener. No starts FinishManualSetupActivity. Both depend on
 * onAttach having registered a host that implements the listener interface, and without one,
 * clicks do nothing.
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

public class SimpleAPModelCheckType2_2Fragment extends NetworkSettingBaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements the interface becomes the listener.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static SimpleAPModelCheckType2_2Fragment newInstance() {
        return new SimpleAPModelCheckType2_2Fragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_2, container, false);

        Button btnYes = (Button) view.findViewById(R.id.simpleAp_modelCheck_2_2_button_yes);
        btnYes.setOnClickListener((View v) -> {
            callWiFiSetup();
        });

        Button btnNo = (Button) view.findViewById(R.id.simpleAp_modelCheck_2_2_button_no);
        btnNo.setOnClickListener((View v) -> {
            callManualSetup();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reuses the first check screen's title string and applies it on each start.
        setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
    }

    // Go to Wi-Fi Setup screen.
    private void callWiFiSetup() {
        if (getNextButtonListener() != null) {
            // The code is stored before onClick(this) hands the fragment over.
            super.setAction(18);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to Manual Setup screen.
    private void callManualSetup() {
        // A registered listener is still required before the activity is started.
        if (getNextButtonListener() != null) {
            Intent intent = new Intent(getActivity(), FinishManualSetupActivity.class);
            startActivity(intent);
        }
    }
}
