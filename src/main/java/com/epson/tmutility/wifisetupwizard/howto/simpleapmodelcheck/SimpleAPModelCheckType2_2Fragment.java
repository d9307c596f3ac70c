/*
 * A follow-up question screen about simple AP mode with two answers. It loads the printer info
 * into the base class the same way as the other model-check screens: first from the saved state,
 * otherwise from the arguments set by newInstance. "Yes" passes that info to
 * NetworkSettingActivity. "No" opens FinishManualSetupActivity. Both then finish the host
 * activity, and neither acts unless the host implements the next-button listener.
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

public class SimpleAPModelCheckType2_2Fragment extends SimpleAPModelCheckBaseFragment {


    public SimpleAPModelCheckType2_2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener interface, no listener is set, and both
        // buttons become no-ops because of the null checks below.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state, the fragment is new and its arguments hold the printer info.
        if (null == savedInstanceState) {
            savedInstanceState = getArguments();
        }

        if (null != savedInstanceState) {
            PrinterInfo printerInfo = (PrinterInfo) savedInstanceState.getSerializable("key_param_printer_info");
            // A missing entry is replaced by an empty PrinterInfo so the base class never keeps
            // null from this path.
            super.setPrinterInfo(printerInfo != null ? printerInfo : new PrinterInfo());
        }
    }

    public static SimpleAPModelCheckType2_2Fragment newInstance(PrinterInfo printerInfo) {
        SimpleAPModelCheckType2_2Fragment fragment = new SimpleAPModelCheckType2_2Fragment();
        Bundle args = new Bundle();
        // Uses the same key that onCreate reads back.
        args.putSerializable("key_param_printer_info", printerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type2_2, container, false);

        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_2_2_button_yes);
            // This screen has no "unknown" path, so no action code is ever set or passed to the
            // listener.
            button.setOnClickListener(v -> callWiFiSetup());
        }
        {
            Button button = (Button) view.findViewById(R.id.simpleAp_modelCheck_2_2_button_no);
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
            // The extra key "printer_info" is what NetworkSettingActivity receives, which is
            // different from the argument key used inside this fragment.
            intent.putExtra("printer_info", super.getPrinterInfo());
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void callManualSetup() {
        if (null != getNextButtonListener()) {
            startActivity(new Intent(getActivity(), FinishManualSetupActivity.class));
            // Closing the host means the manual-setup end screen replaces the wizard rather than
            // stacking on top of it.
            getActivity().finish();
        }
    }
}
