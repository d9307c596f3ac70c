/*
 * Lets the user pick the printer's security type and wireless mode before the wizard continues.
 * The security list is built from the modes the printer reported, read from the shared
 * NetworkSettingData singleton, and the wireless-mode list is fixed. When the OK button is
 * pressed, onClickNextButton writes both choices back into NetworkSettingData and passes an action
 * code that depends on the security choice to the next-button listener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;

import java.util.ArrayList;

/**
 * セキュリティ選択画面 Fragment
 */
public class NetworkSettingSecurityFragment extends NetworkSettingBaseFragment {

    /**
     * Registers the host activity as the next-button listener only when it implements that
     * interface. Otherwise the OK button stores nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 親からNextButtonListrenerを設定
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    public static NetworkSettingSecurityFragment newInstance() {
        NetworkSettingSecurityFragment fragment = new NetworkSettingSecurityFragment();
        return fragment;
    }

    /**
     * Set in onCreateView; onClickNextButton reads both selections.
     */
    Spinner mEncryptionSpinner;
    Spinner mWiFiModeSpinner;
    ArrayAdapter<String> mEncryptionAdapter;
    ArrayAdapter<String> mWiFiModeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_networksetting_security, container, false);

        mWiFiModeSpinner = (Spinner)view.findViewById(R.id.wifimodeSpinner);
        // Both adapters start empty. setEncryptionSpinner and setWirelessMode fill them after
        // setViews has run.
        mWiFiModeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
        mWiFiModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mEncryptionSpinner = (Spinner)view.findViewById(R.id.encryptionSpinner);
        mEncryptionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
        mEncryptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Button button = (Button) view.findViewById(R.id.networkSettingSecurity_button_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextButton();
            }
        });

        setViews();

        setEncryptionSpinner();
        setWirelessMode();


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.NSS_Title_SelectSecurity);
    }

    /**
     * Viewの設定
     */
    private void setViews(){
        // The callbacks are empty; the selection is read only when OK is pressed.
        mEncryptionSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> view) {
                    }
                }
        );
    }

    /**
     * Lists only the modes the printer reported. Codes 0–5 follow the same numbering as
     * getSecurityMode. Unknown codes are skipped. The item matching the stored security is
     * preselected; otherwise the first item is.
     */
    private void setEncryptionSpinner(){

        String noneString = getString(R.string.NSS_Item_Security_None);

        String wpa_tkipString = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
        String wpa_aesString = getString(R.string.NSS_Item_Security_wpa_psk_aes);
        String wpa2_tkip_aesString = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

        ArrayList<Byte> supportSecList;
        supportSecList = networkSettingData.getWifiAuthentication().getSupportSecurtiyModeList();
        boolean security_wep = false;
        // Example: a reported list of 0, 1, 2, 4 gives three items: None, one WEP entry, and
        // WPA-PSK AES.
        for(int i=0;i<supportSecList.size();i++){
            String security = "";
            switch (supportSecList.get(i).byteValue()) {
                case 0:
                    security = noneString;
                    break;
                case 1:
                case 2:
                    // WEPは64bit/128bitをまとめて一度だけ表示する
                    if(!security_wep) {
                        security = getResources().getString(R.string.NSS_Item_for_Display_Security_wep);
                        security_wep = true;
                    }
                    break;
                case 3:
                    security = wpa_tkipString;
                    break;
                case 4:
                    security = wpa_aesString;
                    break;
                case 5:
                    security = wpa2_tkip_aesString;
                    break;
                default:
                    break;
            }
            // An empty string means an unknown code or a repeated WEP code, and neither is added.
            if(!security.isEmpty()){
                mEncryptionAdapter.add(security);
            }
        }

        int curPos = 0;
        String curSecurity = networkSettingData.getPrinterSecurity();
        // The stored value holds the 64-bit or 128-bit WEP string, but the list shows one combined
        // WEP entry, so the value is mapped to that entry before the search.
        if(getString(R.string.NSS_Item_Security_wep_64bit).equals(curSecurity)
                || getString(R.string.NSS_Item_Security_wep_128bit).equals(curSecurity)){
            curSecurity = getString(R.string.NSS_Item_for_Display_Security_wep);
        }
        for(int i=0 ; i<mEncryptionAdapter.getCount() ; i++){
            String item = mEncryptionAdapter.getItem(i);
            if(item.equals(curSecurity)){
                curPos = i;
                break;
            }
        }

        mEncryptionSpinner.setAdapter(mEncryptionAdapter);
        mEncryptionSpinner.setSelection(curPos);

    }


    /**
     * Adds six fixed modes with no explicit selection, so the spinner shows the first entry until
     * the user changes it.
     */
    private void setWirelessMode(){
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_bgn));
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_bg));
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_b));
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_an));
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_a));
        mWiFiModeAdapter.add(getResources().getString(R.string.NSS_Item_Wireless_Mode_Auto));
        mWiFiModeSpinner.setAdapter(mWiFiModeAdapter);
    }


    /**
     * 無線モードの表示文字列を設定値に変換する
     */
    private int capabilityToWirelessMode(String item){

        // Codes 1 to 5 follow the list order; any other string, including the Auto entry, maps to
        // 6.
        int wireless_mode;
        if (item.equals(getResources().getString(R.string.NSS_Item_Wireless_Mode_bgn))) {
            wireless_mode = 1;
        } else if (item.equals(getResources().getString(R.string.NSS_Item_Wireless_Mode_bg))) {
            wireless_mode = 2;
        } else if (item.equals(getResources().getString(R.string.NSS_Item_Wireless_Mode_b))) {
            wireless_mode = 3;
        } else if (item.equals(getResources().getString(R.string.NSS_Item_Wireless_Mode_an))) {
            wireless_mode = 4;
        } else if (item.equals(getResources().getString(R.string.NSS_Item_Wireless_Mode_a))) {
            wireless_mode = 5;
        } else {
            wireless_mode = 6;
        }

        return wireless_mode;
    }

    /**
     * onClickNextButton<br>
     * 次画面へアクションを渡す
     */
    private void onClickNextButton() {

        if (this.getNextButtonListener() != null) {

            NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
            // This assumes the encryption list is not empty, since getSelectedItem returns null
            // when the adapter has no items.
            String encriptionSelectValue = (String) mEncryptionSpinner.getSelectedItem();

            // The wireless mode is stored before the security branch, so it is saved whichever
            // security is chosen.
            networkSettingData.setWirelessMode(capabilityToWirelessMode((String)mWiFiModeSpinner.getSelectedItem()));

            // アクション
            int action;

            if (encriptionSelectValue.equals(getResources().getString(R.string.NSS_Item_Security_None))) {
                // Noneの場合、パスの情報はいらない
                networkSettingData.setPrinterPassphrase("");
                networkSettingData.setPrinterSecurity(encriptionSelectValue);
                action = 6;
            }
            else if (encriptionSelectValue.equals(getResources().getString(R.string.NSS_Item_for_Display_Security_wep))) {
                // WEPの場合
                // 64bit/128bitのどちらも選択されていなければ64bitにする
                if(!networkSettingData.getPrinterSecurity().equals(getResources().getString(R.string.NSS_Item_Security_wep_64bit))
                        && !networkSettingData.getPrinterSecurity().equals(getResources().getString(R.string.NSS_Item_Security_wep_128bit))){
                    // An earlier 64-bit or 128-bit choice is kept. A stored WPA string, for
                    // example, becomes the WEP 64-bit string, which getSecurityMode later sends as
                    // mode 1.
                    networkSettingData.setPrinterSecurity(getResources().getString(R.string.NSS_Item_Security_wep_64bit));
                }
                action = 15;
            }
            else {
                // WPAの場合
                networkSettingData.setPrinterSecurity(encriptionSelectValue);
                // The WPA display strings are stored unchanged, so getSecurityMode maps them to 3,
                // 4 or 5. Unlike the None branch, this one does not clear the passphrase.
                action = 5;

            }

            // The code chosen above (6 for None, 15 for WEP, 5 for WPA) is set on the base
            // fragment before the listener is called.
            super.setAction(action);

            // 次画面へ
            this.getNextButtonListener().onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
