/*
 * Lets the user pick which Wi-Fi dongle model the printer uses before a firmware update, and
 * returns the choice to the calling screen as an int result extra. onCreate reads the printer
 * configuration, the connected printer data and a preselected number from the launching intent.
 * initRadioButtonWiFiDongle then hides unsupported options, checks a default button and may clear
 * mIsShow. When mIsShow is false the screen finishes at once; otherwise the Next button calls
 * finishActivity, which maps the checked radio button back to a number and returns RESULT_OK.
 */
package com.epson.tmutility.firmwareupdate.fileselection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.printersettings.common.BaseActivity;

import java.util.Locale;

public class FirmwareUpdateSelectWiFiDongleActivity extends BaseActivity {
    static final String INTENT_KEY_PRINTER_CONFIG   = "PRINTER_CONFIG";

    static final String INTENT_KEY_PRINTER_DATA     = "PRINTER_DATA";

    static final String INTENT_KEY_SELECT_DONGLE    = "SELECT_DONGLE";

    private PrinterConfiguration mPrinterConfig      = null;

    private PrinterData         mConnectPrinterData  = null;

    /**
     * Holds the number read from the intent (-1 when absent) and, after finishActivity, the number
     * returned: 0 for not using, otherwise 1, 2, 5 or 6.
     */
    private int                 mSelectDongle            = 0;

    /**
     * Cleared by initRadioButtonWiFiDongle when the dongle is fixed (Japanese locale, or TM-m10
     * with major version 1), so the result is returned without user input.
     */
    private boolean             mIsShow                  =  true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips all setup when the inherited isRestartScreen flag is set.
        if (isRestartScreen) {
            return;
        }

        setContentView(R.layout.activity_firmware_update_select_wifi_dongle);

        final Intent intent = getIntent();
        mPrinterConfig = (PrinterConfiguration)intent.getSerializableExtra(INTENT_KEY_PRINTER_CONFIG);
        mConnectPrinterData = (PrinterData)intent.getSerializableExtra(INTENT_KEY_PRINTER_DATA);
        // -1 means no preselection, so initRadioButtonWiFiDongle falls back to the dongle last
        // recorded in the printer data.
        mSelectDongle = intent.getIntExtra(INTENT_KEY_SELECT_DONGLE, -1);

        // Wi-Fiドングルの選択肢を設定する。
        initRadioButtonWiFiDongle();

        Button nextButton = findViewById(R.id.FWUpdate_SWD_Button_Next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // initRadioButtonWiFiDongle must run first, because it sets mIsShow and checks the radio
        // button that finishActivity reads.
        if (!mIsShow) {
            // ドングルの選択画面は、表示させない。
            // 番号をインテントに設定する。
            finishActivity();
        }
    }


    /*
     * Wi-Fiドングルのラジオボタンを初期化する。
     */
    private void initRadioButtonWiFiDongle() {

        // 機能種別でボタンの表示／非表示を切り替える。
        String[] functionNames = new String[] {
                "ot_wl01"   ,
                "ot_wl02"   ,
                "ot_wl05"   ,
                "ot_wl06"
        };

        // Parallel to functionNames: index i of each array refers to the same dongle, so both must
        // keep the same length and order.
        int[] radioButtonIDs = new int[] {
                R.id.FWUpdate_SWD_radio_OT_WL01     ,
                R.id.FWUpdate_SWD_radio_OT_WL02     ,
                R.id.FWUpdate_SWD_radio_OT_WL05     ,
                R.id.FWUpdate_SWD_radio_OT_WL06
        };

        for (int i = 0; i < functionNames.length; i++) {
            // Only visibility changes here; a hidden button can still be checked by the selection
            // below.
            if (!mPrinterConfig.isSupport(functionNames[i])) {
                ((RadioButton)findViewById(radioButtonIDs[i])).setVisibility(View.GONE);
            }
        }

        int selectDongleNo = mSelectDongle;

        // 言語が日本語の場合、OT-WL05を設定し、非表示にする。
        String language = Locale.getDefault().getLanguage();
        String compLanguage = "ja";
        // The language check wins over the TM-m10 check; for example, a Japanese locale forces 5
        // even for a TM-m10 with major version 1.
        if ( language.compareTo(compLanguage) == 0 ) {
            selectDongleNo = 5;
            mIsShow = false;
        } else if ((mConnectPrinterData.getProductName().compareTo("TM-m10") == 0) &&
                   (1 == mConnectPrinterData.getMajorVersion())) {
            // TM-m10でメジャーバージョンが1の場合は、OT-WL01を設定し、非表示にする。
            selectDongleNo = 1;
            mIsShow = false;
        }
        // 直前のWi-Fiドングルの値を取得する。
        if (selectDongleNo == -1) {
            // Reached only when neither forced case matched and the intent supplied no number.
            selectDongleNo = mConnectPrinterData.getConnectWiFiDongle();
        }

        // 番号に対応したボタンを選択状態とする。
        RadioButton radioButton;
        switch (selectDongleNo) {
        case 1:
            radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL01);
            break;

        case 2:
            radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL02);
            break;

        case 5:
            radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL05);
            break;

        case 6:
            radioButton = findViewById(R.id.FWUpdate_SWD_radio_OT_WL06);
            break;

        // Any other number, including 0 or an unrecognised stored value, checks the not-using
        // button.
        default:
            radioButton = findViewById(R.id.FWUpdate_SWD_radio_NotUsing);
        }

        radioButton.setChecked(true);
    }


    /*
     * Activity終了処理
     */
    private void finishActivity() {
        final Intent intent = new Intent();

        // 選択されたラジオボタンに応じて、Wi-Fiドングルの値を設定する
        final RadioGroup radioGroup = findViewById(R.id.FWUpdate_SWD_RadioGroup_WiFiDongle);
        // If no case matches (an unchecked group reports -1), mSelectDongle keeps its previous
        // value.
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
        // The caller reads the result under the same key used to pass the preselection in.
        intent.putExtra(INTENT_KEY_SELECT_DONGLE, mSelectDongle);

        setResult(RESULT_OK, intent);

        finish();
    }
}
