/*
 * Shows the follow-up SimpleAP model check screen, which offers only yes and no answers. On view
 * creation it reads the printer model saved by the wizard in AppPrefs and hides or shows
 * model-specific notice sections through the SAMM layout ids, in the same pattern as the first
 * check screen. Yes stores action code 11 and hands this fragment to the host's next-button
 * listener; no starts FinishManualSetupActivity. Both buttons rely on onAttach having registered a
 * host that implements the listener interface.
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

public class SimpleAPModelCheckType1_2Fragment extends NetworkSettingBaseFragment {

    private static final String TM_P80   = "TM-P80";
    private static final String TM_P60II = "TM-P60II";

    /**
     * A translated label equal to this string hides the matching TM-P60II model or version text.
     */
    private static final String LANGUAGE_JAPANESE = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host implementing the interface is registered; without one, both buttons do
        // nothing.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static SimpleAPModelCheckType1_2Fragment newInstance() {
        return new SimpleAPModelCheckType1_2Fragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpleap_modelcheck_type1_2, container, false);

        // Notices are adjusted before the buttons are wired and the view is returned.
        initPrinterModelViewControl(view);

        Button btnYes = (Button) view.findViewById(R.id.simpleAp_modelCheck_1_2_button_yes);
        btnYes.setOnClickListener((View v) -> {
            callWiFiSetup();
        });

        Button btnNo = (Button) view.findViewById(R.id.simpleAp_modelCheck_1_2_button_no);
        btnNo.setOnClickListener((View v) -> {
            callManualSetup();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.SAMM_Title_SimpleAP_Mode);
    }


    /**
     * Matches the saved model case-insensitively. TM-P60II hides the TM-P80 notice and may hide
     * its own model and version lines, TM-P80 hides the TM-P60II notice, and TM-T20II hides both
     * and shows its own notice. For example, a saved value of "tm-p80" still takes the TM-P80
     * branch, while null or any other model leaves the layout unchanged.
     */
    private void initPrinterModelViewControl(View view) {

        String printerModel = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());

        if(TM_P60II.equalsIgnoreCase(printerModel)){
            // Disable if printer is TM-P60II. "Printer and Model Information" section
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.SAMM_Layout_TM_P80_Notice);
            layout.setVisibility(View.GONE);

            // Some languages don't display Model/Version.
            if(LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string. SAMM_Lbl_TM_P60II_Receipt_Model))) {
                TextView textView = (TextView) view.findViewById(R.id.SAMM_Text_TM_P60II_Receipt_Model);
                textView.setVisibility(View.GONE);
            }
            if(LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string. SAMM_Lbl_TM_P60II_Receipt_Version))) {
                TextView textView = (TextView) view.findViewById(R.id.SAMM_Text_TM_P60II_Receipt_Version);
                textView.setVisibility(View.GONE);
            }

        }else if(TM_P80.equalsIgnoreCase(printerModel)){
            // Disable if printer is TM-P80. "Printer and Model Information" section
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.SAMM_Layout_TM_P60II_Notice);
            layout.setVisibility(View.GONE);

        }else if("TM-T20II".equalsIgnoreCase(printerModel)){
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.SAMM_Layout_TM_P60II_Notice);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.SAMM_Layout_TM_P80_Notice);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.SAMM_Layout_TM_T20II_Notice);
            // Made visible explicitly, independent of the layout's own setting.
            layout3.setVisibility(View.VISIBLE);
        }
    }


    // Go to Wi-Fi Setup screen.
    private void callWiFiSetup() {
        if (getNextButtonListener() != null) {
            // Code 11 is stored before onClick(this), so the listener gets the fragment with the
            // action already set; this is the same code the first check screen uses for yes.
            super.setAction(11);
            getNextButtonListener().onClick(this);
        }
    }

    // Go to Manual Setup screen.
    private void callManualSetup() {
        // The activity is started only while a listener is registered, even though the listener
        // itself is not called here.
        if (getNextButtonListener() != null) {
            Intent intent = new Intent(getActivity(), FinishManualSetupActivity.class);
            startActivity(intent);
        }
    }

}
