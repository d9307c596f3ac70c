/*
 * Lets the user pick which Wi-Fi dongle model, if any, the firmware lookup should use, and returns
 * it as a code (0 for none, or 1, 2, 5, 6) with RESULT_OK. Radio buttons for dongles the printer
 * configuration does not support are hidden. The preselected choice comes from a locale or model
 * rule, else from the caller's value, else from the printer's connected dongle. When one of those
 * rules applies, the screen finishes at once and returns the preselected choice without waiting
 * for input.
 */
package com.epson.tmutility.firmwareupdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.epson.tmutility.R;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.data.PrinterData;
import com.epson.tmutility.printerSettings.base.BaseActivity;

import java.util.Locale;

public class FirmwareUpdateSelectWiFiDongleActivity extends BaseActivity {
    static final String INTENT_KEY_PRINTER_CONFIG = "PRINTER_CONFIG";
    static final String INTENT_KEY_PRINTER_DATA = "PRINTER_DATA";
    static final String INTENT_KEY_SELECT_DONGLE = "SELECT_DONGLE";

    private PrinterConfiguration mPrinterConfig  = null;
    private PrinterData mConnectPrinterData = null;
    private int mSelectDongle = 0;
    private boolean mIsShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class flags a restart, no layout is set and no result is produced.
        if (isRestartScreen) {
            return;
        }

        setContentView(R.layout.activity_firmware_update_select_wifi_dongle);

        Intent intent = getIntent();
        mPrinterConfig = (PrinterConfiguration) intent.getSerializableExtra(INTENT_KEY_PRINTER_CONFIG);
        mConnectPrinterData = (PrinterData) intent.getSerializableExtra(INTENT_KEY_PRINTER_DATA);
        // -1 means the caller has no choice yet.
        mSelectDongle = intent.getIntExtra(INTENT_KEY_SELECT_DONGLE, -1);

        initRadioButtonWiFiDongle();

        ((Button) findViewById(R.id.FWUpdate_SWD_Button_Next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // Runs after initRadioButtonWiFiDongle has checked the rule's choice, so finishActivity
        // returns that code.
        if(mIsShow==false){
            finishActivity();
        }
    }

    private void initRadioButtonWiFiDongle(){
        // Parallel arrays: the support key at each index hides the radio button with the same
        // index.
        String AIRDID[] = {"ot_wl01", "ot_wl02", "ot_wl05", "ot_wl06" };

        int iDsPK[] = {
                R.id.FWUpdate_SWD_radio_OT_WL01,
                R.id.FWUpdate_SWD_radio_OT_WL02,
                R.id.FWUpdate_SWD_radio_OT_WL05,
                R.id.FWUpdate_SWD_radio_OT_WL06,
        };

        //Dongle ごと に表示非表示制御
        for ( int index = 0; index < AIRDID.length; index++ ){
            if( mPrinterConfig.isSupport( AIRDID[index] ) == false ){
                ((RadioButton) findViewById( iDsPK[ index ] ) ).setVisibility(View.GONE);
            }
        }

        int selectDongle = mSelectDongle;

        // 日本語環境では WL05 を選択し、画面を表示しない
        if(Locale.getDefault().getLanguage().compareTo("ja") == 0 ){
            mIsShow = false;
            selectDongle = 5;
        }
        // TM-m10 (メジャーバージョン 1) では WL01 を選択し、画面を表示しない
        else if( (mConnectPrinterData.getProductName().compareTo("TM-m10") == 0)
                && (1 == mConnectPrinterData.getMajorVersion() ) ){
            mIsShow = false;
            selectDongle = 1;
        }

        // Used only when neither the caller nor a rule supplied a code.
        if ( selectDongle == -1  ){
            //IFパラメーターが無いとき取値
            selectDongle = mConnectPrinterData.getConnectWiFiDongle();
        }

        // Any code without its own button, such as 0, checks "not using".
        switch (selectDongle){
            case 1:
                ((RadioButton) findViewById(R.id.FWUpdate_SWD_radio_OT_WL01)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.FWUpdate_SWD_radio_OT_WL02)).setChecked(true);
                break;
            case 5:
                ((RadioButton) findViewById(R.id.FWUpdate_SWD_radio_OT_WL05)).setChecked(true);
                break;
            case 6:
                ((RadioButton) findViewById(R.id.FWUpdate_SWD_radio_OT_WL06)).setChecked(true);
                break;
            default:
                ((RadioButton) findViewById(R.id.FWUpdate_SWD_radio_NotUsing)).setChecked(true);
        }
    }


    /**
     * Turns the checked button into a code and always finishes with RESULT_OK. If no button is
     * checked, mSelectDongle keeps the value read from the intent.
     */
    private void finishActivity() {
        Intent intent = new Intent();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.FWUpdate_SWD_RadioGroup_WiFiDongle);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.FWUpdate_SWD_radio_NotUsing:
                mSelectDongle = 0;
                break;
            case R.id.FWUpdate_SWD_radio_OT_WL01:
                mSelectDongle = 1;
                break;
            case R.id.FWUpdate_SWD_radio_OT_WL02:
                mSelectDongle = 2;
                break;
            case R.id.FWUpdate_SWD_radio_OT_WL05:
                mSelectDongle = 5;
                break;
            case R.id.FWUpdate_SWD_radio_OT_WL06:
                mSelectDongle = 6;
                break;
        }
        intent.putExtra(INTENT_KEY_SELECT_DONGLE, mSelectDongle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
