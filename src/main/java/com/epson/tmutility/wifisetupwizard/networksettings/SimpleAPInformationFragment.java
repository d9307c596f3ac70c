/*
 * Shows a read-only list of the settings gathered so far in NetworkSettingData: MAC, SSID,
 * security, the WEP authentication method, and IP details. When Next is pressed it passes action 8
 * to the wizard's next-button listener.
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

import androidx.annotation.NonNull;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class SimpleAPInformationFragment extends NetworkSettingBaseFragment{

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without a listener-implementing host, the Next button does nothing.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }

    }

    public static SimpleAPInformationFragment newInstance() {
        SimpleAPInformationFragment fragment = new SimpleAPInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simpleap_information, container, false);

        // List view
        ListView listView = (ListView)view.findViewById(R.id.simpleAP_information_list_printer);
        // Each row is one string holding a label, a newline and the value.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),R.layout.listitem_simpleap_information_menu);

        NetworkSettingData data = NetworkSettingData.getInstance();
        String securityString = data.getPrinterSecurity();

        adapter.add(getResources().getString(R.string.SAI_Lbl_MacAddress) + "\n"
                + data.getMACAddress());

        adapter.add(getResources().getString(R.string.SAI_Lbl_Ssid) + "\n"
                + data.getPrinterSSID());

        adapter.add(getResources().getString(R.string.SAI_Lbl_Security) + "\n"
                + securityString);

        // Matches any security string starting with "WEP". Method 1, 2 or 3 shows the open-system,
        // shared-key or automatic label, and any other value shows an empty entry.
        if(securityString.matches("^WEP(.*)?")){
            String authMethod = "";
            if (1 == data.getAuthMethodWEPKey()) {
                authMethod = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Open_System);
            } else if (2 == data.getAuthMethodWEPKey()) {
                authMethod = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Shared_Key);
            } else if (3 == data.getAuthMethodWEPKey()) {
                authMethod = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Automatic);
            }
            adapter.add(getResources().getString(R.string.SAI_Lbl_Authentication_Method) + "\n"
                    + authMethod);
        }

        // DHCP shows a single IP row with the automatic label, while a static setting shows IP,
        // subnet mask and gateway, so the list holds four to seven rows.
        if (data.getIsDHCPSetting()) {

            adapter.add(getResources().getString(R.string.SAI_Lbl_IpAddress) + "\n"
                    + getResources().getString(R.string.NSL_Lbl_AutoDHCP));

        } else {
            adapter.add(getResources().getString(R.string.SAI_Lbl_IpAddress) + "\n"
                    + data.getPrinterIPAddress());

            adapter.add(getResources().getString(R.string.SAI_Lbl_SubnetMask) + "\n"
                    + data.getPrinterSubnetMask());

            adapter.add(getResources().getString(R.string.SAI_Lbl_DefaultGateway) + "\n"
                    + data.getPrinterDefaultGatway());
        }

        listView.setAdapter(adapter);

        listView.setScrollingCacheEnabled(false);
        // Marks the first row, the MAC address, as checked.
        listView.setItemChecked(0, true);

        // Next button
        Button button = (Button)view.findViewById(R.id.simpleAP_information_button_next);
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

        setTitleText(R.string.SAI_Title_SimpleAPInfomation);
    }

    /**
     * Always sends action 8; the wizard host decides which screen that leads to.
     */
    private void onClickNextButton() {
        if (getNextButtonListener() != null) {

            int action = 8;

            setAction(action);
            getNextButtonListener().onClick(this);
        }
    }
}
