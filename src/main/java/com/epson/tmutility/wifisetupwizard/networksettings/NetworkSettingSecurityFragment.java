/*
 * Lets the user choose the printer's Wi-Fi security mode in the setup wizard. The encryption
 * spinner is filled from the security codes the printer reports through NetworkSettingData, and
 * the entry matching the stored security is preselected. On the first onStart the fragment
 * advances by itself unless the data was entered manually or the stored security is None. In those
 * two cases the user has to press next. onClickNextButton stores the choice in NetworkSettingData
 * and sets one of three action codes, for none, WEP or any other mode, before handing the fragment
 * to the host's listener.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import java.util.ArrayList;

public class NetworkSettingSecurityFragment extends NetworkSettingBaseFragment
{
    Spinner         mWiFiModeSpinner;
    Spinner         mEncryptionSpinner;
    ArrayAdapter<String> mWiFiModeAdapter;
    ArrayAdapter<String> mEncryptionAdapter;

    /**
     * Makes the automatic advance happen at most once per fragment instance; later starts, such as
     * returning to this step, wait for the user.
     */
    private boolean mIsFirstTime = true;

    public NetworkSettingSecurityFragment()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof BaseFragment.OnClickNextButtonListener)
        {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }

    public static NetworkSettingSecurityFragment newInstance()
    {
        return new NetworkSettingSecurityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_networksetting_security, container, false);
        {
            mWiFiModeSpinner = view.findViewById(R.id.wifimodeSpinner);
            mWiFiModeAdapter = new ArrayAdapter<>(getActivity(), R.layout.utility_custom_spinner_item);
            mWiFiModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        {
            mEncryptionSpinner = view.findViewById(R.id.encryptionSpinner);
            // A new adapter is created with each view, so entries from an earlier onCreateView
            // never pile up in the spinner.
            mEncryptionAdapter = new ArrayAdapter<>(getActivity(),    R.layout.utility_custom_spinner_item);
            mEncryptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        Button NextButton = (Button) view.findViewById(R.id.networkSettingSecurity_button_ok);

        NextButton.setOnClickListener(v -> onClickNextButton());

        setViews();
        // Must run after the spinner and adapter above exist, because it fills the adapter and
        // then binds it to the spinner.
        setEncryptionSpinner();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        setTitleText(R.string.NSS_Title_SelectSecurity);

        if(mIsFirstTime)
        {
            // The flag is cleared before the checks, so an early return below still prevents any
            // automatic advance on later starts.
            mIsFirstTime = false;
            NetworkSettingData setupData = NetworkSettingData.getInstance();
            {
                // 自動検索で手動接続した場合
                if(setupData.getManuallyInput())
                {
                    return;
                }

                // 検索してきたセキュリティが None の場合
                if(getString(R.string.NSS_Item_Security_None).equals(setupData.getPrinterSecurity()))
                {
                    return;
                }
            }
            // The automatic advance uses the spinner's current selection, which is the preselected
            // entry matching the stored security, or index 0.
            onClickNextButton();
        }
    }

    class EventHandler implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }

    private void setViews()
    {
        mEncryptionSpinner.setOnItemSelectedListener(new EventHandler());
    }


    private void setEncryptionSpinner()
    {
        final String MODE_NONE = getString(R.string.NSS_Item_Security_None);
        final String MODE_WPA_TKIP = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
        final String MODE_WPA_AES = getString(R.string.NSS_Item_Security_wpa_psk_aes);
        final String MODE_WPA2 = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);
        final String MODE_WPA3 = getString(R.string.WIFI_Item_Security_WPA3);
        // Records whether the single WEP entry has already been added, so the second WEP code adds
        // nothing.
        boolean isWEP = false;

        NetworkSettingData data = NetworkSettingData.getInstance();

        // The order of the reported codes sets the order of the spinner entries.
        ArrayList<Byte> securityList = data.getWifiAuthentication().getSupportSecurtiyModeList();
        String item = "";

        // Example: codes [0, 1, 2, 5] produce None, WEP and WPA2 entries; code 2 yields an empty
        // item because WEP was already added, and codes outside 0 to 6 are skipped.
        for (int i = 0; i < securityList.size(); i++)
        {
            switch(securityList.get(i))
            {
                case 0:
                    item = MODE_NONE;
                    break;
                case 1:
                case 2:
                    // Both WEP variants are shown as a single entry
                    if(!isWEP)
                    {
                        item = getResources().getString(R.string.NSS_Item_for_Display_Security_wep);
                        isWEP = true;
                    }
                    else
                    {
                        item = "";
                    }
                    break;
                case 3:
                    item = MODE_WPA_TKIP;
                    break;
                case 4:
                    item = MODE_WPA_AES;
                    break;
                case 5:
                    item = MODE_WPA2;
                    break;
                case 6:
                    item = MODE_WPA3;
                    break;
                default:
                    item = "";
                    break;
            }
            // An empty item means the code adds no entry.
            if(!item.isEmpty())
            {
                mEncryptionAdapter.add(item);
            }
        }

        // Preselects the entry matching the stored security; a stored 64-bit or 128-bit WEP
        // matches the single WEP entry. If nothing matches, or the list is empty, the index stays 0.
        int selectIndex = 0;
        String curSecurity = data.getPrinterSecurity();
        if(getString(R.string.NSS_Item_Security_wep_64bit).equals(curSecurity)
                || getString(R.string.NSS_Item_Security_wep_128bit).equals(curSecurity))
        {
            // A stored key-size variant of WEP is mapped to the display label, because the adapter
            // only holds that label.
            curSecurity = getString(R.string.NSS_Item_for_Display_Security_wep);
        }
        for(int i = 0; i < mEncryptionAdapter.getCount(); i++)
        {
            // Adapter items are never null, since only non-empty strings were added; a null
            // curSecurity simply matches nothing.
            if( mEncryptionAdapter.getItem(i).equals( curSecurity ) )
            {
                selectIndex = i;
                break;
            }
        }
        mEncryptionSpinner.setAdapter(mEncryptionAdapter);
        mEncryptionSpinner.setSelection(selectIndex);
    }

    private void onClickNextButton()
    {
        if(getNextButtonListener() != null)
        {
            NetworkSettingData setupData = NetworkSettingData.getInstance();

            String selectItem = (String)mEncryptionSpinner.getSelectedItem();
            if(selectItem.equals(getResources().getString(R.string.NSS_Item_Security_None)))
            {
                // None clears any stored passphrase and sets the same action code that the
                // passphrase fragment sets after its input.
                setupData.setPrinterPassphrase("");
                setupData.setPrinterSecurity(selectItem);
                super.setAction(6);
            }
            else if(selectItem.equals(getResources().getString(R.string.NSS_Item_for_Display_Security_wep)))
            {
                // An existing 64-bit or 128-bit WEP setting is kept; any other stored value
                // becomes 64-bit WEP before moving to the WEP step.
                if(!setupData.getPrinterSecurity().equals(getResources().getString(R.string.NSS_Item_Security_wep_64bit))
                        && !setupData.getPrinterSecurity().equals(getResources().getString(R.string.NSS_Item_Security_wep_128bit)))
                {
                    setupData.setPrinterSecurity(getResources().getString(R.string.NSS_Item_Security_wep_64bit));
                }
                super.setAction(15);
            }
            else
            {
                // For every other mode the display label itself is stored as the printer's
                // security.
                setupData.setPrinterSecurity(selectItem);
                super.setAction(5);
            }
            getNextButtonListener().onClick(this);
        }
    }

}
