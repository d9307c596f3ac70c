package com.epson.tmutility.firmwareupdate.versionselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.epson.tmutility.R;
import com.epson.tmutility.common.accessory.WiFiDongleController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.Locale;

/**
 * Activity for selecting which WiFi dongle is active in the version selection.
 * This class allows users to choose from various Wi-Fi dongle options.
 * <p>
 * The activity dynamically adjusts the visibility of Wi-Fi dongle options based
 * on the printer configuration.
 * </p>
 */
public class FirmwareVersionSelectWiFiDongleActivity extends BaseActivity {

    /**
     * Key used to pass the selected WiFi dongle state between activities.
     */
    static final String INTENT_KEY_SELECT_DONGLE = "SELECT_DONGLE";

    /**
     * Firmware update information object that holds data related to the printer and firmware versions.
     */
    private final FwUpdateInfo mFwUpdateInfo = FwUpdateInfo.getInstance();

    /**
     * Configuration object for the printer that contains details such as supported Wi-Fi dongles.
     */
    private PrinterConfiguration mPrinterConfig = null;

    /**
     * The currently selected dongle, where 0 indicates "not using a dongle".
     */
    private int mSelectDongle = 0;

    /**
     * Flag indicating whether to show this dialog or not. This is used to control visibility.
     */
    private boolean mIsShow = true;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState Bundle containing the activity's previous state, if any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dongle codes used here are 0 for not using, 1, 2, 5 and 6. The same codes appear in
        // initRadioButtonWiFiDongle and finishActivity, so keep the two in step.
        super.onCreate(savedInstanceState, R.layout.activity_firmware_update_select_wifi_dongle);

        // Retrieve the printer configuration using the printer name from FwUpdateInfo.
        mPrinterConfig = PrinterConfigurationManager.getInstance()
                .getPrinterConfiguration(mFwUpdateInfo.printerName());

        // Retrieve the selected dongle from the intent.
        mSelectDongle = getIntent().getIntExtra(INTENT_KEY_SELECT_DONGLE, -1);

        // Initialize the Wi-Fi dongle radio buttons based on the available options.
        initRadioButtonWiFiDongle();

        // Set listener for the Next button, which will finish this activity.
        Button button = findViewById(R.id.FWUpdate_SWD_Button_Next);
        // Next returns whichever radio button is checked at that moment.
        button.setOnClickListener(view -> finishActivity());

        // If not set to show, finish the activity.
        if (!mIsShow) {
            // initRadioButtonWiFiDongle must run first, because it sets mIsShow and checks the
            // button that finishActivity reads. When the choice is forced, the result is returned
            // without user input.
            finishActivity();
        }
    }

    /**
     * Initializes and configures the radio buttons for Wi-Fi dongle selection based on the printer's
     * capabilities and current settings. It hides options unsupported by the printer configuration
     * and sets the default selection based on the current dongle state, the locale or the printer model.
     */
    private void initRadioButtonWiFiDongle() {
        // Store the names of all available Wi-Fi dongles
        String[] apTypeNames = {
                "ot_wl01",
                "ot_wl02",
                "ot_wl05",
                "ot_wl06"
        };

        // Corresponding radio buttons for selecting each Wi-Fi dongle type
        int[] radioButtons = {
                R.id.FWUpdate_SWD_radio_OT_WL01,
                R.id.FWUpdate_SWD_radio_OT_WL02,
                R.id.FWUpdate_SWD_radio_OT_WL05,
                R.id.FWUpdate_SWD_radio_OT_WL06
        };

        // Hide radio buttons for unsupported dongles
        int radioCount = radioButtons.length;
        // apTypeNames and radioButtons pair up by index, so both arrays must keep the same length
        // and order. The not-using button is never hidden.
        for (int i = 0; i < radioCount; i++) {
            if (!mPrinterConfig.isSupport(apTypeNames[i])) {
                RadioButton radioButton = findViewById(radioButtons[i]);
                radioButton.setVisibility(View.GONE);
            }
        }

        // Start from the dongle passed in the intent
        int connectDongle = mSelectDongle;

        /*
         * If the default language is Japanese, set the selected Wi-Fi dongle to OT-WL05
         * and disable the dialog (do not show it).
         */
        Locale locale = Locale.getDefault();
        // A Japanese default locale overrides the value from the intent. It is checked before the
        // TM-m10 rule, so it wins.
        if (locale.getLanguage().compareTo("ja") == 0) {
            connectDongle = 5;
            mIsShow = false;
        }
        /*
         * For TM-m10 with firmware major version 1, select OT-WL01 and disable the
         * display of the selection interface.
         */
        else if (0 == mFwUpdateInfo.printerName().compareTo("TM-m10")) {
            // Matches only the exact, case-sensitive name "TM-m10".
            String majorVersion = FirmwareVersionController.getMajorVersion(mFwUpdateInfo.getFirmwareVersion());
            int majorVersionInt = 0;
            try {
                // A version that fails to parse leaves 0, so the TM-m10 rule does not apply.
                majorVersionInt = Integer.parseInt(majorVersion);
            } catch (Exception e) {
                // Ignore parsing errors
            }
            if (1 == majorVersionInt) {
                connectDongle = 1;
                mIsShow = false;
            }
        }

        // If no dongle was passed, retrieve the connected one from WiFiDongleController
        if (connectDongle == -1) {
            // -1 is the getIntExtra default when no extra was passed. Only then, and only if no
            // locale or model rule set a value, is the dongle read from the printer JSON data.
            WiFiDongleController wiFiDongleController =
                    new WiFiDongleController(mFwUpdateInfo.jsonData().getJSONObj().toString());
            connectDongle = wiFiDongleController.getConnectDongle();
        }

        // Set the previously used Wi-Fi dongle state as the default setting
        RadioButton radioButton;
        // Any code other than 1, 2, 5 or 6, including 0 and unknown codes, checks the not-using
        // button.
        switch (connectDongle) {
            // 1: OT-WL01
            case 1:
                radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL01);
                radioButton.setChecked(true);
                break;
            // 2: OT-WL02
            case 2:
                radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL02);
                radioButton.setChecked(true);
                break;
            // 5: OT-WL05
            case 5:
                radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL05);
                radioButton.setChecked(true);
                break;
            // 6: OT-WL06
            case 6:
                radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL06);
                radioButton.setChecked(true);
                break;
            // 0: Not using a dongle
            default:
                radioButton = findViewById(R.id.FWUpdate_SWD_radio_NotUsing);
                radioButton.setChecked(true);
                break;
        }
    }

    /**
     * Ends the activity and returns the selected dongle state to the calling activity.
     * <p>
     * This method fetches the ID of the currently selected radio button and maps it to
     * an integer representing the corresponding Wi-Fi dongle. The selected dongle state
     * is then passed back to the caller via an Intent.
     * </p>
     */
    private void finishActivity() {
        Intent intent = new Intent();
        RadioGroup radioGroup = findViewById(R.id.FWUpdate_SWD_RadioGroup_WiFiDongle);

        // If no branch matches, mSelectDongle keeps the value it had from the intent.
        int radioId = radioGroup.getCheckedRadioButtonId();
        if (radioId == R.id.FWUpdate_SWD_radio_NotUsing) {
            mSelectDongle = 0; // Not using a dongle
        } else if (radioId == R.id.FWUpdate_SWD_radio_OT_WL01) {
            mSelectDongle = 1; // 1: OT-WL01
        } else if (radioId == R.id.FWUpdate_SWD_radio_OT_WL02) {
            mSelectDongle = 2; // 2: OT-WL02
        } else if (radioId == R.id.FWUpdate_SWD_radio_OT_WL05) {
            mSelectDongle = 5; // 5: OT-WL05
        } else if (radioId == R.id.FWUpdate_SWD_radio_OT_WL06) {
            mSelectDongle = 6; // 6: OT-WL06
        }

        // The result goes back under the same key used for the input, so the caller can pass it in
        // again next time.
        intent.putExtra(INTENT_KEY_SELECT_DONGLE, mSelectDongle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
