/*
 * Shows the printer-information help screen and hides two of its three interface sections
 * according to the selected printer's "simple_ap" support value. The model name comes from
 * AppPrefs, and its configuration comes from PrinterConfigurationManager. For value "3", or for
 * "4" when the interface type in NetworkSettingData is "3", the pos-link text is also hidden, and
 * for five listed models a label inside the m section is hidden too. enableTextControl runs once
 * per view inflation from onCreateView.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class CheckPrinterInfoFragment extends NetworkSettingBaseFragment {

    public CheckPrinterInfoFragment() {
    }

    public static CheckPrinterInfoFragment newInstance() {
        return new CheckPrinterInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_printer_info, container, false);
        enableTextControl(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.PSIP_Title_PrinterSetting);
    }

    private void enableTextControl(View view) {
        LinearLayout interface_visible;
        LinearLayout interface_reserve;

        // Getting the simple AP support value of the selected printer
        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());
        // The wizard's stored printer selection decides which model configuration is consulted.
        String simpleAPValue = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName)
                .getSupportValue("simple_ap");

        // Value "1" hides the uib and m sections, leaving the pos section visible.
        if (simpleAPValue.equals("1")) {
            interface_visible = (LinearLayout) view.findViewById(R.id.check_priter_info_uib);
            interface_reserve = (LinearLayout) view.findViewById(R.id.check_priter_info_m);
        } else if (simpleAPValue.equals("3") || (simpleAPValue.equals("4") && "3".equals(NetworkSettingData.getInstance().getInterfaceType()))) {
            interface_visible = (LinearLayout) view.findViewById(R.id.check_priter_info_uib);
            interface_reserve = (LinearLayout) view.findViewById(R.id.check_priter_info_pos);
            // UIB Text(pos link processing)
            LinearLayout uib_pos = (LinearLayout) view.findViewById(R.id.check_priter_info_text_pos_uib);
            uib_pos.setVisibility(View.GONE);

            // M Text
            if ("TM-T88VI".equals(printerName) ||
                    "TM-T20II".equals(printerName) ||
                    "TM-T88VI-iHUB".equals(printerName) ||
                    "TM-T88VII".equals(printerName) ||
                    "TM-H6000V".equals(printerName)) {
                // The label is looked up inside the m section, so an id with the same name
                // elsewhere in the layout is not affected.
                View m_wired = view.findViewById(R.id.check_priter_info_m);
                LinearLayout m_Lbl_Print_Interface_Information = (LinearLayout) m_wired.findViewById(R.id.PIF_Lbl_Print_Interface_Information_m2);
                m_Lbl_Print_Interface_Information.setVisibility(View.GONE);
            }
        } else {
            // Any other value, such as "2" or "4" with a different interface type, hides pos and
            // m, leaving the uib section visible.
            interface_visible = (LinearLayout) view.findViewById(R.id.check_priter_info_pos);
            interface_reserve = (LinearLayout) view.findViewById(R.id.check_priter_info_m);
        }
        // Only the two sections chosen above are hidden; the remaining one keeps the visibility
        // set in the layout.
        interface_visible.setVisibility(View.GONE);
        interface_reserve.setVisibility(View.GONE);
    }

}
