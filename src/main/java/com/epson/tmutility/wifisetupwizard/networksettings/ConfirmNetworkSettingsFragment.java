/*
 * Shows a read-only list of the network settings held in the NetworkSettingData singleton before
 * they are applied. Each row is a localized label, a newline, and a value. The rows are MAC
 * address, SSID and security; an authentication-method row is added only for WEP security; then
 * either one automatic-IP row or three static-address rows follow. The Next button sets action 8
 * and passes this fragment to the host's listener, which must be registered in onAttach.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class ConfirmNetworkSettingsFragment extends NetworkSettingBaseFragment {

    public ConfirmNetworkSettingsFragment() {
        // Required empty public constructor
    }

    public static ConfirmNetworkSettingsFragment newInstance() {
        return new ConfirmNetworkSettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a host implementing the listener, the Next button does nothing.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wifisetup_confirm_network_settings, container, false);

        // The list is built each time the view is created, so it reflects whatever
        // NetworkSettingData holds at that moment.
        initNetworkSettingsInformation(view);

        {
            Button button = view.findViewById(R.id.simpleAP_information_button_next);
            button.setOnClickListener(v -> onClickNextButton());
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.SAI_Title_SimpleAPInfomation);
    }

    private void onClickNextButton() {
        if (null != getNextButtonListener()) {
            // Action 8 is set before onClick so that the listener can read it and choose the next
            // step.
            super.setAction(8);
            getNextButtonListener().onClick(this);
        }
    }

    private void initNetworkSettingsInformation(View view) {
        ListView list = (ListView) view.findViewById(R.id.simpleAP_information_list_printer);
        // Each string added becomes one row laid out by listitem_simpleap_information_menu; the
        // embedded newline puts the value under its label.
        ArrayAdapter<String> array = new ArrayAdapter<>(getActivity(), R.layout.listitem_simpleap_information_menu);
        NetworkSettingData setting = NetworkSettingData.getInstance();
        String printerSecurity = setting.getPrinterSecurity();

        // create list data

        // MAC Address
        String data = getResources().getString(R.string.SAI_Lbl_MacAddress);
        data += "\n" + setting.getMACAddress();
        array.add(data);

        // SSID (Network Name)
        data = getResources().getString(R.string.SAI_Lbl_Ssid);
        data += "\n" + setting.getPrinterSSID();
        array.add(data);

        // Security
        data = getResources().getString(R.string.SAI_Lbl_Security);
        data += "\n" + printerSecurity;
        array.add(data);

        // The regex must match the whole string and requires it to start with "WEP", so any WEP
        // variant qualifies and a value like "WPA2" does not.
        if (printerSecurity.matches("^WEP(.*)?")) {
            // Authentication Method

            // Getting a Authentication Method String for Printer Information Confirmation
            String AuthMethodWEPStr = "";
            // The codes map as 1 to open system, 2 to shared key and 3 to automatic; any other
            // code leaves the row showing the label with an empty value.
            if (1 == setting.getAuthMethodWEPKey()) {
                AuthMethodWEPStr = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Open_System);
            } else if (2 == setting.getAuthMethodWEPKey()) {
                AuthMethodWEPStr = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Shared_Key);
            } else if (3 == setting.getAuthMethodWEPKey()) {
                AuthMethodWEPStr = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Automatic);
            }

            data = getResources().getString(R.string.SAI_Lbl_Authentication_Method);
            data += "\n" + AuthMethodWEPStr;
            array.add(data);
        }

        // With DHCP, a single IP row shows the automatic label; otherwise, three rows show the IP
        // address, subnet mask and default gateway, so the list has either 4 or 6 rows plus any
        // WEP row.
        if (setting.getIsDHCPSetting()) {
            // DHCP
            data = getResources().getString(R.string.SAI_Lbl_IpAddress);
            data += "\n" + getResources().getString(R.string.NSL_Lbl_AutoDHCP);
            array.add(data);
        } else {
            // IPAddress
            data = getResources().getString(R.string.SAI_Lbl_IpAddress);
            data += "\n" + setting.getPrinterIPAddress();
            array.add(data);

            // SubnetMask
            data = getResources().getString(R.string.SAI_Lbl_SubnetMask);
            data += "\n" + setting.getPrinterSubnetMask();
            array.add(data);

            // DefaultGateway
            data = getResources().getString(R.string.SAI_Lbl_DefaultGateway);
            data += "\n" + setting.getPrinterDefaultGatway();
            array.add(data);
        }

        list.setAdapter(array);
        list.setScrollingCacheEnabled(false);
        // Marks the first row, the MAC address, as checked.
        list.setItemChecked(0, true);
    }
}
