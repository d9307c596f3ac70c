/*
 * Shows the opening screen of the setup wizard. It loads the printer configuration and reads the
 * simple AP mode from the shared NetworkSettingData singleton. It then shows or hides the
 * instruction blocks and the No button to match that mode. Each button click records an action
 * code with setAction and then hands the fragment to the host's next-button listener, which passes
 * it to NetworkSettingSequenceManager to pick the next screen. onCreateView stores the mode string
 * in a field, and onStart and both click handlers reuse it, so they rely on the view having been
 * created first.
 */
package com.epson.tmutility.wifisetupwizard.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintData;

/**
 * The ACTION_ values are what NetworkSettingSequenceManager.decideSequence reads back through
 * getAction. It translates each one into its own SEQUENCE_ number, and the two sets of numbers
 * often differ: ACTION_EASY_SETTING_MODE1 is 11, while its sequence is 10.
 */
public class NetworkSettingFragment extends NetworkSettingBaseFragment {
    public static final int ACTION_CONNECTION_AP = 0;
    public static final int ACTION_CONFIRM_NETWORK_SETTINGS = 2;
    public static final int ACTION_NETWORK_SETTING_AP = 3;
    public static final int ACTION_SECURITY_SETTING = 4;
    public static final int ACTION_PASSPHRASE_SETTING = 5;
    public static final int ACTION_NETWORK_SETTING = 6;
    public static final int ACTION_SENDING_NETWORK_SETTINGS = 8;
    public static final int ACTION_TEST_PRINT = 9;
    public static final int ACTION_TEST_PRINT_NO_RECONNECT = 10;
    public static final int ACTION_EASY_SETTING_MODE1 = 11;
    public static final int ACTION_EASY_SETTING_MODE2 = 12;
    public static final int ACTION_EASY_SETTING_MODE3 = 13;
    public static final int ACTION_EASY_SETTING_MODE4 = 14;
    public static final int ACTION_EASY_SETTING_MODE5 = 23;
    public static final int ACTION_WEP_SETTING = 15;
    public static final int ACTION_NETWORK_SETTING_AP_BACK = 16;
    public static final int ACTION_PRINTER_INFO = 17;
    public static final int ACTION_EASY_SETTING_MODE_UIB = 18;
    public static final int ACTION_TYPE2_1 = 19;
    public static final int ACTION_TYPE2_2 = 20;
    public static final int ACTION_TYPE1_1 = 21;
    public static final int ACTION_TYPE1_2 = 22;
    public static final int ACTION_NONE = 24;
    public static final int ACTION_READ_QR = 25;
    public static final int ACTION_WIFIDIRECT_MODE = 26;
    public static final int ACTION_FINISH_NETWORK_SETTINGS = 27;

    // rootの時。
    public static final int ACTION_ROOT_BACK = 100;


    /**
     * Filled by createPrinterConfiguration at the start of onCreateView. It is read for the
     * printer name in the mode "6" layout and for the optional_simple_ap support flag in
     * onClickNoButton.
     */
    private PrinterConfiguration mPrinterConfiguration = null;


    // Simple Setting Mode
    private String mSimpleAPMode;

    /**
     * No arguments bundle is set here, so on first creation onCreate finds none and does not call
     * setState.
     */
    public static NetworkSettingFragment newInstance() {
        NetworkSettingFragment fragment = new NetworkSettingFragment();
        return fragment;
    }

    /**
     * The host becomes the next-button listener only if it implements the interface. Otherwise
     * both click handlers do nothing while getNextButtonListener returns null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    /**
     * A saved instance state takes precedence over the creation arguments. Bundle.getInt returns 0
     * when "key_param_state" is absent, so a bundle without the key sets state 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }

        if (bundle != null) {
            int state = bundle.getInt("key_param_state");
            super.setState(state);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // This runs before the mode branches because the mode "6" branch reads the printer name
        // from this configuration.
        createPrinterConfiguration();

        view = inflater.inflate(R.layout.fragment_networksetting_connecting, container, false);

        // The mode is read fresh each time the view is built. onStart, onClickNextButton and
        // onClickNoButton all compare against this copy.
        mSimpleAPMode = NetworkSettingData.getInstance().getSimpleAPMode();

        TextView textViewSetup4               = (TextView)view.findViewById(R.id.networkSetting_connecting_setup4);

        // Modes "3" and "7", and mode "4" with interface type "3", show the simple AP instructions
        // and hide the Wi-Fi Direct block. Mode "6" does the reverse. Any other mode hides the
        // Wi-Fi Direct block and leaves the simple AP block visible. The constant comes first in
        // "3".equals, so a null interface type simply fails the test.
        if (    mSimpleAPMode.equals("3")
              ||mSimpleAPMode.equals("7") ||(mSimpleAPMode.equals("4") && "3".equals(NetworkSettingData.getInstance().getInterfaceType())  )) {
            TextView textViewSetup3               = (TextView)view.findViewById(R.id.networkSetting_connecting_setup3);
            TextView textViewSimpleAPAction       = (TextView)view.findViewById(R.id.networkSetting_connecting_text_printText);

            String SAPText = getString(R.string.NWS_Lbl_PrinterSetup_TM_m_3) + "\n" + getString(R.string.NWS_Lbl_PrinterSetup_TM_m_4);
            textViewSetup3.setText(SAPText);

            // Builds six instruction steps, each followed by a newline and a two-space indent,
            // with a blank line before the fifth step. Mode "7" swaps in alternate strings for the
            // second and fourth steps.
            String strSAPText = getString(R.string.NWS_Text_SimpleAP_Start1) + "\n  ";
            if(mSimpleAPMode.equals("7")){
                strSAPText += getString(R.string.NWS_Text_SimpleAP_Start2_2) + "\n  ";
            }else{
                strSAPText += getString(R.string.NWS_Text_SimpleAP_Start2) + "\n  ";
            }
            strSAPText += getString(R.string.NWS_Text_SimpleAP_Start3) + "\n  ";
            if(mSimpleAPMode.equals("7")){
                strSAPText += getString(R.string.NWS_Text_SimpleAP_Start4_2) + "\n\n  ";
            }else{
                strSAPText += getString(R.string.NWS_Text_SimpleAP_Start4) + "\n\n  ";
            }
            strSAPText += getString(R.string.NWS_Text_SimpleAP_Start5) + "\n  ";
            strSAPText += getString(R.string.NWS_Text_SimpleAP_Start6) + "\n";

            textViewSimpleAPAction.setText(strSAPText);

            LinearLayout layoutWifiDirect = (LinearLayout) view.findViewById(R.id.Layout_WifiDirectInformation);
            layoutWifiDirect.setVisibility(View.GONE);
        } else if (mSimpleAPMode.equals("6")) {
            // The printer name is inserted into the SSID format string. A name containing a
            // certain model prefix also replaces the feed-action text.
            String printerName = mPrinterConfiguration.getPrinterName();

            if (printerName.contains("TM-P")) {
                TextView tv = (TextView) view.findViewById(R.id.layout_FeedAction);
                tv.setText(getString(R.string.ECI_Msg_HowTo_3));
            }

            TextView textViewSSID = (TextView) view.findViewById(R.id.WiFiDirectSSID);
            String ssidText = String.format(getString(R.string.NWS_Text_WiFIDirect_SSID), printerName);
            textViewSSID.setText(ssidText);

            // Hide SimpleAP detailed instructions
            LinearLayout layoutSAP = (LinearLayout) view.findViewById(R.id.Layout_SimpleAPStatusCheck);
            layoutSAP.setVisibility(View.GONE);
        }
        else{
            LinearLayout layoutWifiDirect = (LinearLayout) view.findViewById(R.id.Layout_WifiDirectInformation);
            layoutWifiDirect.setVisibility(View.GONE);
        }
        // This text is set for every mode, after the mode-specific changes above.
        String setup4Text = getString(R.string.NWS_Lbl_PrinterSetup4) + "\n" + getString(R.string.NWS_Lbl_PrinterSetup5);
        textViewSetup4.setText(setup4Text);

        Button buttonYes = (Button) view.findViewById(R.id.networkSetting_connecting_button_yes);
        // Tapping Yes runs onClickNextButton, which sets the action before notifying the listener.
        buttonYes.setOnClickListener((v) -> { onClickNextButton(); });

        Button buttonNo = (Button) view.findViewById(R.id.networkSetting_connecting_button_no);

        // In mode "6" the No button is hidden and gets no click listener.
        if (! mSimpleAPMode.equals("6")) {
            buttonNo.setOnClickListener((v) -> { onClickNoButton(); } );
        } else {
            // Hide the "no" button when accessed using WiFi Direct.
            buttonNo.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The title follows the same mode test as the layout, with mode "6" getting its own title.
        if (mSimpleAPMode.equals("6")) {
            setTitleText(R.string.ECI_Msg_HowTo_SAP1);
        } else {
            setTitleText(R.string.NWS_Title_State);
        }
    }

    /**
     * The action has to be set before getNextButtonListener().onClick, because the sequence
     * manager reads getAction to choose the next screen. For mode "7" the dialog sets the action
     * and notifies the listener itself once a button is chosen. For example, mode "5" gives
     * ACTION_READ_QR (25), which the manager maps to SEQUENCE_READ_QR and a PairingByQrFragment.
     */
    private void onClickNextButton() {
        if (getNextButtonListener() != null) {

            if (mSimpleAPMode.equals("7")) {
                showSelectSSID();
            }
            else{
                if (mSimpleAPMode.equals("5") || mSimpleAPMode.equals("6")) {
                    // To Read QR information
                    super.setAction(ACTION_READ_QR);
                }
                else{
                    super.setAction(ACTION_CONNECTION_AP);
                }

                getNextButtonListener().onClick(this);
            }
        }
    }

    /**
     * When the printer configuration supports optional_simple_ap, its value decides the route: "1"
     * leads to ACTION_TYPE1_1, and any other value leads to ACTION_TYPE2_1. Only when the flag is
     * absent does the simple AP mode choose the route.
     */
    private void onClickNoButton() {
        if (getNextButtonListener() != null) {

            String isSupportNewAdvice = mPrinterConfiguration.getSupportValue("optional_simple_ap");

            if(mPrinterConfiguration.isSupport("optional_simple_ap")){
                if(isSupportNewAdvice.equals("1")){
                    // new sequence
                    super.setAction(ACTION_TYPE1_1);
                }
                else{
                    // old sequence
                    super.setAction(ACTION_TYPE2_1);
                }
            }
            else{
                // Modes "1", "3", "7" and "5" all lead to the first easy-setting screen. Mode "4"
                // leads there only with interface type "3", and otherwise to ACTION_TYPE2_1. Any
                // mode not listed falls to ACTION_EASY_SETTING_MODE_UIB.
                if(mSimpleAPMode.equals("1")
                        || mSimpleAPMode.equals("3")
                        || mSimpleAPMode.equals("7")
                        || mSimpleAPMode.equals("5") ){
                    super.setAction(ACTION_EASY_SETTING_MODE1);
                } else if(mSimpleAPMode.equals("4")){
                    if("3".equals(NetworkSettingData.getInstance().getInterfaceType()))
                    {
                        super.setAction(ACTION_EASY_SETTING_MODE1);
                    }
                    else
                    {
                        super.setAction(ACTION_TYPE2_1);
                    }
                } else if (mSimpleAPMode.equals("6")) {
                    super.setAction(ACTION_WIFIDIRECT_MODE);
                } else {
                    super.setAction(ACTION_EASY_SETTING_MODE_UIB);
                }
            }
            // The listener is notified for every branch above, with the action just recorded.
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * The printer key comes from the saved wizard preference when it is non-empty, and otherwise
     * from NetworkSettingTestPrintData. The configuration is then looked up by that key.
     */
    private void createPrinterConfiguration() {
        // 接続先のプリンタ
        String printerKey = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());
        // With none saved, the printer passed to the wizard is used, as the activity does.
        if (null == printerKey || "".equals(printerKey)) {
            printerKey = NetworkSettingTestPrintData.getInstance().getPrinterName();
        }
        // コンフィグを取得。
        mPrinterConfiguration = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerKey);
    }

    /**
     * Asks which of two network name and password pairs to use and stores the choice in
     * NetworkSettingData for the connection step. The positive button picks the first pair, and
     * any other button picks the second.
     */
    private void showSelectSSID(){
        MessageBox mb = new MessageBox(getContext()) {
            @Override
            protected void onButtonClick(DialogInterface dlg, int which) {

                NetworkSettingData settingData = NetworkSettingData.getInstance();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    settingData.setSSID("EPSON_Printer2"); // SSID
                    settingData.setSSIDPassword("Epson-Setup-0216"); // PASS
                } else {
                    settingData.setSSID("EPSON_Printer"); // SSID
                    settingData.setSSIDPassword("12345678"); // PASS
                }
                // The qualified super call is needed inside the anonymous MessageBox subclass. The
                // action must be set before onClick so that the manager routes to
                // SEQUENCE_CONNECTION_AP. The dialog is opened only after onClickNextButton has
                // found the listener non-null.
                NetworkSettingFragment.super.setAction(ACTION_CONNECTION_AP);
                NetworkSettingFragment.this.getNextButtonListener().onClick(NetworkSettingFragment.this);
            }
        };

        String title = "";
        String message    = getString(R.string.WSW_msg_SelectSSID_1) + "\n\n"
                + getString(R.string.WSW_msg_SelectSSID_Format1) + "\n"
                + getString(R.string.WSW_msg_SelectSSID_Format2) + "\n\n"
                + getString(R.string.WSW_msg_SelectSSID_2);
        String positive           = getString(R.string.WSW_Btn_PrintSSID_2);
        String negative           = getString(R.string.WSW_Btn_PrintSSID_1);
        String neutral            = "";

        mb.intMessageBox(title, message, positive, negative, neutral);

        mb.show();

    }
}
