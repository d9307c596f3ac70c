/*
 * Shows instructions for putting the selected printer into Wi-Fi Direct mode, filling in the SSID
 * text from the printer's configured name. The saved model from AppPrefs is looked up in the
 * shared PrinterConfigurationManager, and the name it returns drives both the feed-action text and
 * the SSID string. The single button sets a new title and action code 25, then passes this
 * fragment to the host's next-button listener registered in onAttach.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class WiFiDirectModeFragment extends EasySettingModeBaseFragment {

    public static WiFiDirectModeFragment newInstance() {
        return new WiFiDirectModeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifidirect_mode, container, false);

        // Set title text.
        setTitleText(R.string.ECI_Msg_HowTo_SAP1);

        String printerModel = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());

        PrinterConfigurationManager pcm = PrinterConfigurationManager.getInstance();
        PrinterConfiguration pc = pcm.getPrinterConfiguration(printerModel);
        // A model with no configuration gets no view back, so the screen has no content.
        if (pc == null) {
            return null;
        }
        String PRINTER_NAME = pc.getPrinterName();
        // This is a case-sensitive substring test on the configured name, unlike the
        // case-insensitive model checks elsewhere. A name such as TM-P80 gets the alternate feed
        // text, while TM-T20II keeps the layout's own text.
        if (PRINTER_NAME.contains("TM-P")) {
            TextView Text = view.findViewById(R.id.layout_FeedAction);
            Text.setText(getString(R.string.ECI_Msg_HowTo_3));
        }

        TextView wifiDirectSSID = (TextView) view.findViewById(R.id.WiFiDirectSSID);


        // The resource is used as a format string, with the printer name as its argument.
        wifiDirectSSID.setText(String.format(getString(R.string.NWS_Text_WiFIDirect_SSID), PRINTER_NAME));

        Button btnYes = (Button) view.findViewById(R.id.button_yes);
        btnYes.setOnClickListener((View v) -> {
            onClickNextButton();
        });

        return view;
    }

    private void onClickNextButton() {
        // Without a registered listener the click changes nothing, including the title.
        if (getNextButtonListener() != null) {
            // The title is changed before the listener is notified.
            setTitleText(R.string.NWS_Title_State);
            super.setAction(25);
            getNextButtonListener().onClick(this);
        }
    }
}
