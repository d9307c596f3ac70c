/*
 * Shows the wizard's connection-prompt screen and decides where the wizard goes from it. Each view
 * creation looks up the printer configuration. Its direct-mode value, together with the interface
 * type in NetworkSettingData, decides whether direct-mode instructions replace the default texts.
 * The yes button always requests the connection action, while the no button maps the configuration
 * to the type 1 or type 2 flow, the easy-setting chain, or the UIB screen. The ACTION constants
 * are the step codes that the fragments here pass to the sequence manager through setAction.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingData;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingTestPrintData;

public class NetworkSettingFragment extends NetworkSettingBaseFragment {

	/**
	 * Codes 0 to 23 are distinct steps, and ACTION_NONE and ACTION_ROOT_BACK lie outside that
	 * range, so a new step code needs a number not used by any of them.
	 */
	public static final int ACTION_CONNECTION_AP = 0;
	public static final int ACTION_LOGIN = 1;
	public static final int ACTION_SIMPLEAP_IF = 2;
	public static final int ACTION_NETWORK_SETTING_AP = 3;
	public static final int ACTION_SECURITY_SETTING = 4;
	public static final int ACTION_PASSPHRASE_SETTING = 5;
	public static final int ACTION_NETWORK_SETTING = 6;
	public static final int ACTION_NETWORK_INFOMETION = 7;
	public static final int ACTION_PRINTER_SETTING = 8;
	public static final int ACTION_TEST_PRINT = 9;
	public static final int ACTION_TEST_PRINT_NO_RECONNECT = 10;
	public static final int ACTION_EASY_SETTING_MODE1 = 11;
	public static final int ACTION_EASY_SETTING_MODE2 = 12;
	public static final int ACTION_EASY_SETTING_MODE3 = 13;
	public static final int ACTION_EASY_SETTING_MODE4 = 14;
	public static final int ACTION_WEP_SETTING = 15;
	public static final int ACTION_NETWORK_SETTING_AP_BACK = 16;
	public static final int ACTION_PRINTER_INFO = 17;
	public static final int ACTION_EASY_SETTING_MODE_UIB = 18;
    public static final int ACTION_TYPE2_1 = 19;
    public static final int ACTION_TYPE2_2 = 20;
	public static final int ACTION_TYPE1_1 = 21;
	public static final int ACTION_TYPE1_2 = 22;
    public static final int ACTION_EASY_SETTING_MODE5 = 23;

	public static final int ACTION_NONE = 24;

	public static final int ACTION_ROOT_BACK = 100;

    /**
     * Stays null until onCreateView runs createPrinterConfiguration. The no button reads it too,
     * so it always holds the configuration from the last view creation.
     */
    private PrinterConfiguration mPrinterConfiguration = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((OnClickNextButtonListener)activity);
        }
    }
    public static NetworkSettingFragment newInstance() {
    	NetworkSettingFragment fragment = new NetworkSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle stateBundle = savedInstanceState;
        // A saved state takes precedence over the arguments, and with neither nothing is set.
        // getInt returns 0 when the key is missing.
        if(savedInstanceState == null) {
        	stateBundle = getArguments();
        }
        if(stateBundle != null) {
        	int state = stateBundle.getInt("key_param_state");
        	super.setState(state);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// This must run before the support values below are read.
    	createPrinterConfiguration();

        View view = inflater.inflate(R.layout.fragment_networksetting_connecting, container, false);

        // The value must be non-null for the equals calls below.
        String simpleApMode = mPrinterConfiguration.getSupportValue("simple_ap");

        TextView printerSetupText3 = (TextView) view.findViewById(R.id.networkSetting_connecting_setup3);
        TextView printerSetupText4 = (TextView) view.findViewById(R.id.networkSetting_connecting_setup4);
        TextView printText = (TextView) view.findViewById(R.id.networkSetting_connecting_text_printText);
        // && binds tighter than ||. The direct-mode texts appear for "3" whatever the interface,
        // and for "4" only when the interface type is "3"; mode "4" with any other interface keeps
        // the layout's own texts.
        if(simpleApMode.equals("3")
            || simpleApMode.equals("4") && "3".equals(NetworkSettingData.getInstance().getInterfaceType())) {

            printerSetupText3.setText(getString(R.string.NWS_Lbl_PrinterSetup_TM_m_3) + "\n" + getString(R.string.NWS_Lbl_PrinterSetup_TM_m_4));
            printText.setText(getString(R.string.NWS_Text_SimpleAP_Start1) + "\n"
                + "  " + getString(R.string.NWS_Text_SimpleAP_Start2) + "\n"
                + "  " + getString(R.string.NWS_Text_SimpleAP_Start3) + "\n"
                + "  " + getString(R.string.NWS_Text_SimpleAP_Start4) + "\n\n"
                + "  " + getString(R.string.NWS_Text_SimpleAP_Start5) + "\n"
                + "  " + getString(R.string.NWS_Text_SimpleAP_Start6) + "\n");
        }
        // This text is set in every case, unlike the two above.
        printerSetupText4.setText(getString(R.string.NWS_Lbl_PrinterSetup4) + "\n" + getString(R.string.NWS_Lbl_PrinterSetup5));

        Button buttonOk = (Button) view.findViewById(R.id.networkSetting_connecting_button_yes);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	onClickNextButton();
            }
        });

        Button buttonCancel = (Button) view.findViewById(R.id.networkSetting_connecting_button_no);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		onClickNoButton();
        	}
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.NWS_Title_State);
    }

    private void onClickNextButton() {
        OnClickNextButtonListener listener = getNextButtonListener();
        if(listener != null) {
           	// The yes path requests the connection action whatever the printer mode.
           	super.setAction(ACTION_CONNECTION_AP);
        	listener.onClick(this);
            // この画面は復帰ポイント設定・復帰時動作設定は行わない
        }
    }

    private void onClickNoButton() {
    	OnClickNextButtonListener listener = getNextButtonListener();
    	if(listener != null) {
			// Optional direct-mode support is checked first: its value "1" gives type 1, and any
			// other value gives type 2. Without that support, "1" and "3" go to easy-setting step
			// 1, and "4" goes there only with interface type "3", otherwise to type 2. Any other
			// mode leads to the UIB screen. For example, mode "4" with interface "2" and no
			// optional support gives ACTION_TYPE2_1.
			String simpleApMode = mPrinterConfiguration.getSupportValue("simple_ap");
            String supportSimpleAp = mPrinterConfiguration.getSupportValue("optional_simple_ap");
            if (mPrinterConfiguration.isSupport("optional_simple_ap")) {
                if(true==supportSimpleAp.equals("1")){
                    super.setAction(ACTION_TYPE1_1);
                }
                else {
                    super.setAction(ACTION_TYPE2_1);
                }
            }
            else if(simpleApMode.equals("1")) {
                super.setAction(ACTION_EASY_SETTING_MODE1);
            }
            else if(simpleApMode.equals("3")) {
                super.setAction(ACTION_EASY_SETTING_MODE1);
            }
            else if(simpleApMode.equals("4")) {
                if("3".equals(NetworkSettingData.getInstance().getInterfaceType())) {
                    super.setAction(ACTION_EASY_SETTING_MODE1);
                }
                else {
                    super.setAction(ACTION_TYPE2_1);
                }
            }
            else {
            	super.setAction(ACTION_EASY_SETTING_MODE_UIB);
            }
        	// The listener reads the action set above to pick the next screen.
        	listener.onClick(this);
    	}
    }

    private void createPrinterConfiguration() {
        // The configuration is looked up again on each view creation, so it follows the printer
        // currently saved for the wizard. With none saved, the printer passed to the wizard is
        // used, as the activity does.
        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());
        if (printerName == null || "".equals(printerName)) {
            printerName = NetworkSettingTestPrintData.getInstance().getPrinterName();
        }
        PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        mPrinterConfiguration = manager.getPrinterConfiguration(printerName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
