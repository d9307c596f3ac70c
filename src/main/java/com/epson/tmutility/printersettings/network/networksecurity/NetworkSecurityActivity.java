/*
 * Shows network security and password information and offers a button that opens the printer's web
 * configuration page in a browser. onCreate loads the saved printer info, decides whether it is a
 * HUB Box, and for port types 0 or 3 fills the information texts and wires the button; otherwise
 * only the not-supported layout stays visible. Pressing the button closes the EpsonIoController
 * connection, opens the printer address over https and sets mDisplayWebConfig. When the screen
 * resumes afterwards, onResume sees that flag and returns to MainActivity, finishing this screen.
 */
package com.epson.tmutility.printersettings.network.networksecurity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

public class NetworkSecurityActivity extends BasePrinterSettingActivity {

    /**
     * Set only by the web config button and read in onResume to detect the return from the
     * browser.
     */
    private boolean mDisplayWebConfig = false;
    /**
     * Computed in onCreate before initializeInformation, which reads it to hide the first
     * information text.
     */
    private boolean mIsHubBox = false;

    /**
     * アクティビティ生成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_networksecurity);
        // On a restarted screen nothing below runs, so both layouts keep their default visibility.
        if (isRestartScreen) {
            return;
        }

        PrinterInfo printerinfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        // HUB Boxのとき、画面Titleを"View WebConfig"に変更
        mIsHubBox = HubBoxManager.isHubBox(printerinfo.realPrinterName());
        if (mIsHubBox) {
            setTitle(R.string.TMNC_Title_ViewWebConfig);
        }
        // Only port types 0 and 3 get the full screen; every other value hides the main layout and
        // leaves the not-supported layout shown.
        if ((printerinfo.getPortType() == 0 || printerinfo.getPortType() == 3)) {
            initializeInformation();
            initializeDisplayWebConfig();
            // NotSupport画面を非表示にする
            LinearLayout layout = (LinearLayout) findViewById(R.id.NetworkSecurity_Layout_NotSupport);
            layout.setVisibility(View.GONE);
        } else {
            LinearLayout layout = (LinearLayout) findViewById(R.id.NetworkSecurity_Layout_Main);
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebConfig表示から戻ってきた場合はMainActivityへ戻る
        if (mDisplayWebConfig) {
            portClose();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task, so
            // returning lands on the main menu.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void initializeInformation() {
        TMUtilityApplication application = (TMUtilityApplication)this.getApplication();
        JSONData jsonData = application.getPrinterSettingStore().getJsonData();

        // 述語がtrueなら表示
        PrinterConfiguration printerConfiguration = PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName());
        String networkFW12Check = "NetworkFW12";

        // A missing configuration leaves the first information text visible; with one, it is
        // hidden when "NetworkFW12" is unsupported or the printer is a HUB Box.
        if (printerConfiguration != null && (!printerConfiguration.isSupport(networkFW12Check) || mIsHubBox)) {
            TextView t = (TextView) findViewById(R.id.NetworkSecurity_text_Information_1);
            t.setVisibility(View.GONE);
        }

        // Password type "1" hides information 5 and the initial password; any other value hides
        // information 10 and 11 and shows the product serial number as the initial password.
        if (jsonData.getJSONValue("Setting/Password/Type").equals("1")) {
            TextView t = (TextView) findViewById(R.id.NetworkSecurity_text_Information_5);
            t.setVisibility(View.GONE);
            t = (TextView) findViewById(R.id.NetworkSecurity_text_InitialPassword);
            t.setVisibility(View.GONE);
        } else {
            TextView t = (TextView) findViewById(R.id.NetworkSecurity_text_Information_10);
            t.setVisibility(View.GONE);
            t = (TextView) findViewById(R.id.NetworkSecurity_text_Information_11);
            t.setVisibility(View.GONE);
            String val = jsonData.getJSONValue("PrinterSpec/Product/SerialNo");
            t = (TextView) findViewById(R.id.NetworkSecurity_text_InitialPassword);
            t.setText(val);
        }
    }

    private void initializeDisplayWebConfig() {
        Button b = (Button) findViewById(R.id.NetworkSecurity_button_DisplayWebConfig);
        b.setOnClickListener(view -> {
            // The port is closed before handing off to the browser, and onResume closes it again
            // on return.
            portClose();
            String url;
            url = "https://" + AppPrefs.loadPrinterInfo(getApplicationContext()).getIpAddress();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Set after startActivity so that the next onResume sends the user back to
            // MainActivity.
            mDisplayWebConfig = true;
        });
    }

    private void portClose() {
        EpsonIoController epsonIoController = EpsonIoController.getInstance();
        epsonIoController.close();
    }
}
