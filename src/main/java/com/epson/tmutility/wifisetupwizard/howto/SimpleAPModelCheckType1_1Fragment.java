/*
 * Shows the first SimpleAP model check screen and routes the user on from it. When the view is
 * created, the printer model saved by the Wi-Fi setup wizard is read from AppPrefs and used to
 * hide or show model-specific notice sections. Yes and unknown store action code 11 or 22 and then
 * hand this fragment to the host's next-button listener. No starts FinishManualSetupActivity
 * instead. The listener is registered in onAttach, so every button depends on that call having run
 * with a host that implements the listener interface.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.manualsetup.FinishManualSetupActivity;

public class SimpleAPModelCheckType1_1Fragment extends NetworkSettingBaseFragment {
    /**
     * Model names are compared case-insensitively against the saved selection; TM-T20II is matched
     * by a literal in initPrinterModelViewControl instead.
     */
    private static final String TM_P80   = "TM-P80";
    private static final String TM_P60II = "TM-P60II";

    /**
     * Two label strings are compared case-insensitively with this constant; a label equal to it
     * hides its text view on the TM-P60II screen.
     */
    private static final String LANGUAGE_JAPANESE = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host becomes the listener only when it implements the interface; otherwise none is
        // set here, and the button handlers skip their work while getNextButtonListener() returns
        // null.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static SimpleAPModelCheckType1_1Fragment newInstance() {
        return new SimpleAPModelCheckType1_1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type1_1, container, false);

        getArguments();

        // This runs after inflation and before the buttons are wired, so the notice sections are
        // already adjusted when the view is returned.
        initPrinterModelViewControl(view);

        Button btnYes = (Button) view.findViewById(R.id.simpleAp_modelCheck1_button_yes);
        btnYes.setOnClickListener((View v) -> {
            callWiFiSetup();
        });

        Button btnNo = (Button) view.findViewById(R.id.simpleAp_modelCheck1_button_no);
        btnNo.setOnClickListener((View v) -> {
            callManualSetup();
        });

        Button btnUnknown = (Button) view.findViewById(R.id.simpleAp_modelCheck1_button_unkown);
        btnUnknown.setOnClickListener((View v) -> {
            callSimpleAPModelCheck1No2();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.SAM1_Title_SimpleAP_Mode);
    }

    /**
     * Picks which notice sections stay on screen from the saved model name, matched
     * case-insensitively. TM-P60II hides the TM-P80 notice, TM-P80 hides the TM-P60II notice, and
     * TM-T20II hides both and shows the TM-T20II notice. A null or unlisted model matches no
     * branch, since equalsIgnoreCase(null) is false, so the layout keeps the visibility it was
     * inflated with.
     */
    private void initPrinterModelViewControl(View view) {

        String printerModel = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());

        if(TM_P60II.equalsIgnoreCase(printerModel)){
            // Disable if printer is TM-P60II. "Printer and Model Information" section for TM-P80
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.SAM1_Layout_TM_P80_Notice);
            layout.setVisibility(View.GONE);

            // Some languages don't display Model/Version.
            if(LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string. SAM1_Lbl_TM_P60II_Receipt_Model))) {
                TextView textView = (TextView) view.findViewById(R.id.SAM1_Text_TM_P60II_Receipt_Model);
                textView.setVisibility(View.GONE);
            }

            if(LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string. SAM1_Lbl_TM_P60II_Receipt_Version))) {
                TextView textView = (TextView) view.findViewById(R.id.SAM1_Text_TM_P60II_Receipt_Version);
                textView.setVisibility(View.GONE);
            }

        }else if(TM_P80.equalsIgnoreCase(printerModel)){
            // Disable if printer is TM-P80. "Printer and Model Information" section for TM-P60II
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.SAM1_Layout_TM_P60II_Notice);
            layout.setVisibility(View.GONE);

        }else if("TM-T20II".equalsIgnoreCase(printerModel)){
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.SAM1_Layout_TM_P60II_Notice);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.SAM1_Layout_TM_P80_Notice);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.SAM1_Layout_TM_T20II_Notice);
            // Set visible explicitly, so this section appears for TM-T20II whatever visibility the
            // layout gives it.
            layout3.setVisibility(View.VISIBLE);
        }
    }

    // Go to Wi-Fi Setup.
    private void callWiFiSetup() {
        if (getNextButtonListener() != null) {
            // The action code is stored before onClick(this), so the listener receives this
            // fragment with 11 already set; the unknown button does the same with 22.
            super.setAction(11);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to SimpleAPModelCheckType1_2.
    private void callSimpleAPModelCheck1No2() {
        if (getNextButtonListener() != null) {
            super.setAction(22);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to FinishManualSetupActivity.
    private void callManualSetup() {
        // Like the other handlers this one requires a registered listener, even though it starts
        // the activity directly instead of calling the listener.
        if (getNextButtonListener() != null) {
            Intent intent = new Intent(getActivity(), FinishManualSetupActivity.class);
            startActivity(intent);
        }
    }
}
