/*
 * Shows a read-only summary of the network settings stored in the shared NetworkSettingData
 * singleton, one list row per setting with a label line and a value line. The rows follow the
 * stored values: an authentication row is added only for WEP security, and the static IP fields
 * appear only when DHCP is off. The Next button sets an action code and passes control to the host
 * activity's listener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;

public class SimpleAPInformationFragment extends NetworkSettingBaseFragment {

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Without a listener-implementing activity the Next button has no effect.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    public static SimpleAPInformationFragment newInstance() {
        final SimpleAPInformationFragment fragment = new SimpleAPInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpleap_information, container, false);

        final ListView printerListView = (ListView) view.findViewById(R.id.simpleAP_information_list_printer);
        // Each adapter entry is a label and a value joined by a newline, shown as two lines in one
        // row.
        final ArrayAdapter<String> printerListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_simpleap_information_menu);
        String stringIPAddress;

        // 設定された情報を実際に表示する
        NetworkSettingData inst = NetworkSettingData.getInstance();
        String security =  inst.getPrinterSecurity();
        printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_MacAddress) + "\n" +inst.getMACAddress());
        printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_Ssid) + "\n" + inst.getPrinterSSID());
        printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_Security) + "\n" + security);
        // matches requires the whole string to fit the pattern, so this accepts any security
        // string that begins with "WEP".
        if ( security.matches("^WEP(.*)?") ) {
            String Auth = "";
            // Codes 1, 2 and 3 map to Open System, Shared Key and Automatic, the same codes the
            // WEP screen saves; any other code leaves the value line empty.
            if ( 1 == inst.getAuthMethodWEPKey() ) {
                Auth = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Open_System);
            } else if ( 2 == inst.getAuthMethodWEPKey() ) {
                Auth = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Shared_Key);
            } else if ( 3 == inst.getAuthMethodWEPKey() ) {
                Auth = getResources().getString(R.string.SAI_Lbl_Authentication_Method_Automatic);
            }
            printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_Authentication_Method) + "\n" + Auth);
        }

        // With DHCP on, one IP row shows the automatic label; otherwise three rows show the stored
        // IP address, subnet mask and default gateway.
        if (inst.getIsDHCPSetting()) {
            printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_IpAddress) + "\n" + getResources().getString(R.string.NSL_Lbl_AutoDHCP));
        } else {
            stringIPAddress = inst.getPrinterIPAddress();
            printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_IpAddress)    + "\n" + stringIPAddress);
            printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_SubnetMask) + "\n" + inst.getPriterSubnetMask());
            printerListAdapter.add(getResources().getString(R.string.SAI_Lbl_DefaultGateway) + "\n" + inst.getPrinterDefaultGatway());
        }
        // リストへアダプタを設定
        printerListView.setAdapter(printerListAdapter);
        printerListView.setScrollingCacheEnabled(false);
        // Marks the first row as checked in the list view.
        printerListView.setItemChecked(0, true);

        Button nextButton = (Button) view.findViewById(R.id.simpleAP_information_button_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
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

    private void onClickNextButton() {
        if(getNextButtonListener() != null) {
            // 次のFragmentへ
            super.setAction(8);
            getNextButtonListener().onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
