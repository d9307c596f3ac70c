/*
 * A wizard screen that asks whether the printer supports simple AP mode and maps its four buttons
 * to three outcomes. onCreate reads the printer info from the saved state, or else from the
 * creation arguments, and stores it in the base class. "Yes" passes that info to
 * NetworkSettingActivity and closes the host activity. "No" and "next" open
 * FinishManualSetupActivity and close the host. "Unknown" sets action 2 and hands this fragment to
 * the host's next-button listener. Each handler acts only when onAttach found that listener on the
 * host.
 */
package com.epson.tmutility.wifisetupwizard.howto.simpleapmodelcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingActivity;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckBaseFragment;
import com.epson.tmutility.wifisetupwizard.manualsetup.FinishManualSetupActivity;

public class SimpleAPModelCheckType2_1Fragment extends SimpleAPModelCheckBaseFragment {

    public SimpleAPModelCheckType2_1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements the interface; otherwise nothing is
        // set here, and each button handler checks for a null listener before doing anything.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle takes priority; on a fresh creation it is null, so the arguments written
        // by newInstance are read instead.
        if (null == savedInstanceState) {
            savedInstanceState = getArguments();
        }

        if (null != savedInstanceState) {
            PrinterInfo printerInfo = (PrinterInfo) savedInstanceState.getSerializable("key_param_printer_info");
            // A missing entry becomes an empty PrinterInfo, so later getPrinterInfo calls return
            // an object; if both bundles are null, setPrinterInfo is not called at all.
            super.setPrinterInfo(printerInfo != null ? printerInfo : new PrinterInfo());
        }
    }

    public static SimpleAPModelCheckType2_1Fragment newInstance(PrinterInfo printerInfo) {
        SimpleAPModelCheckType2_1Fragment fragment = new SimpleAPModelCheckType2_1Fragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads, or the fragment falls back to an empty
        // PrinterInfo.
        args.putSerializable("key_param_printer_info", printerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_1, container, false);
        Bundle args = getArguments();

        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_yes);
            button.setOnClickListener(v -> callWiFiSetup());
        }
        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_no);
            button.setOnClickListener(v -> callManualSetup());
        }
        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_unkown);
            // "Unknown" is the only answer that stays in the current activity; action 2 tells the
            // host which screen to show next.
            button.setOnClickListener(v -> callSimpleAPModelCheck2No2());
        }
        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_button_next);
            // "Next" leads to the same manual-setup end screen as "no".
            button.setOnClickListener(v -> callManualSetup());
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
    }

    private void callWiFiSetup() {
        if (null != getNextButtonListener()) {
            Intent intent = new Intent(getActivity(), NetworkSettingActivity.class);
            intent.putExtra("printer_info", super.getPrinterInfo());
            startActivity(intent);
            // Finishing the host removes the wizard screen, so pressing back in the new activity
            // does not return to this question.
            getActivity().finish();
        }
    }

    private void callSimpleAPModelCheck2No2() {
        if (null != getNextButtonListener()) {
            // The action must be set before onClick, because the listener reads it to choose the
            // next step.
            super.setAction(2);
            getNextButtonListener().onClick(this);
        }
    }

    private void callManualSetup() {
        if (null != getNextButtonListener()) {
            startActivity(new Intent(getActivity(), FinishManualSetupActivity.class));
            getActivity().finish();
        }
    }
}
