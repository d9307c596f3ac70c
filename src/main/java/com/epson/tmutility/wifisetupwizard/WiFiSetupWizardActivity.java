/*
 * Lets the user pick a printer model for the wireless setup wizard, then routes to the next
 * screen. onCreate fills a spinner with the configured models whose "simple_ap" value is not
 * "NONE", and preselects the model saved in AppPrefs. The Next button saves the choice back to
 * AppPrefs. It then opens the manual-setup screen, or calls callWiFiSetup, which reads that saved
 * choice again, records its simple AP mode in the NetworkSettingData singleton, and starts
 * NetworkSettingActivity with a PrinterInfo and a starting sequence number. The save must come
 * first, because callWiFiSetup looks the mode up from the saved preference rather than taking it
 * as an argument.
 */
package com.epson.tmutility.wifisetupwizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.camera.CameraXProvider;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingActivity;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;
import com.epson.tmutility.wifisetupwizard.manualsetup.FinishManualSetupActivity;

public class WiFiSetupWizardActivity  extends BaseActivity {

    // The printer which simpleAP is not support
    private final static String SIMPLE_AP_NONE_SUPPORT = "NONE";


    // Printer selection Spinner
    protected Spinner mPrinterSpinner = null;

    // Printer selection list
    protected ArrayAdapter<String> mAdapterPrinter = null;

    /** Printer Configuration Manager */
    private PrinterConfigurationManager mPrinterConfigManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wifi_setup_wizard);

        // Get printer config
        mPrinterConfigManager = PrinterConfigurationManager.getInstance();

        // 前回選択されていたプリンタを設定に反映する
        String nLastSelectPrinterName = AppPrefs.loadWiFiSetupWizardSelectPrinter(this);
        setPrinterList(nLastSelectPrinterName);

        // 「次へ」ボタン
            Button nextButton = (Button) findViewById(R.id.new_printer_setup_next);
        nextButton.setOnClickListener(v -> {
            String nSelectPrinterName = (String) mPrinterSpinner.getSelectedItem();
            // Stored before branching because callWiFiSetup reads the model back from AppPrefs,
            // not from nSelectPrinterName.
            AppPrefs.saveWiFiSetupWizardSelectPrinter(this, nSelectPrinterName);

            // The configured "printer_name" value, not the spinner text, becomes the PrinterInfo
            // name handed to the next screen.
            String name = PrinterConfigurationManager.getInstance().getPrinterConfiguration(
                    nSelectPrinterName).getConfigData("printer_name").getVaue();
            // A missing configuration or a false "simple_ap" support result both lead to manual
            // setup.
            if (!isSupportSimpleAP(nSelectPrinterName)) {
                callManualSetup();
            } else {
                callWiFiSetup(name);
            }
        });
    }

    /**
     * Decide selected value of printer list box from setting value from output parameter.
     *
     * @param selectPrinterName
     *            Last select printer name
     */
    private void setPrinterList(String selectPrinterName) {
        // Get printer selection Spinner
        mPrinterSpinner = (Spinner) findViewById(R.id.spinner_setup_printer);
        mAdapterPrinter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        mAdapterPrinter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set printer list
        int nSelectItem = 0;
        String[] printerList = mPrinterConfigManager.getPrinterList();
        // i counts only the models actually added, so it stays equal to the adapter position; if
        // the second of three models is hidden, the third gets position 1.
        int i = 0;
        for (String printerName : printerList) {
            // simple_ap が NONE のプリンターは表示しない
            if (mPrinterConfigManager.getPrinterConfiguration(printerName).getSupportValue("simple_ap").equals(
                    SIMPLE_AP_NONE_SUPPORT) != true) {
                mAdapterPrinter.add(printerName);

                // 前回選択されたプリンタと一致する項目の位置を選択項目とする
                if (selectPrinterName.equalsIgnoreCase(printerName)) {
                    // The match ignores case; if no model matches, nSelectItem stays 0 and the
                    // first listed model is selected.
                    nSelectItem = i;
                }
                i++;
            }
        }
        mPrinterSpinner.setAdapter(mAdapterPrinter);
        mPrinterSpinner.setSelection(nSelectItem);
    }

    /**
     * Determine whether simple AP function is permitted.
     *
     * @param printerName
     *            printer name
     * @return true:Permit false:Prohibit
     */
    private boolean isSupportSimpleAP(String printerName) {
        // Returns false instead of throwing when the name has no configuration, which sends the
        // user to manual setup.
        PrinterConfiguration printerConfiguration = mPrinterConfigManager
                .getPrinterConfiguration(printerName);
        if (null == printerConfiguration) {
            return false;
        }
        return printerConfiguration.isSupport("simple_ap");
    }

    private void callWiFiSetup(String printerName) {
        Intent intent = new Intent(this, NetworkSettingActivity.class) ;

        // Port type 0 is one of the two values for which NetworkSettingActivity sets up its BLE
        // scan.
        PrinterInfo printer = new PrinterInfo();
        printer.setPrinterName(printerName);
        printer.setPortType(0);
        printer.setLanguage(0);
        printer.setFindFilter(0);

        int sequence = 0;
        String simpleAPMode = PrinterConfigurationManager.getInstance().getPrinterConfiguration(
                AppPrefs.loadWiFiSetupWizardSelectPrinter(this)).getSupportValue("simple_ap");
        // Written to the shared singleton before the camera check, so it is set even when this
        // method returns without starting the next screen.
        NetworkSettingData.getInstance().setSimpleAPMode(simpleAPMode);

        // Mode "4" starts the next screen at sequence 23; the other modes start it at 0.
        if (simpleAPMode.equals("4")) {
            /* Mode4 はシーケンス23から開始する */
            sequence = 23;
        }

        if (simpleAPMode.equals("5") ||
                simpleAPMode.equals("6")) {
            // Modes "5" and "6" need a camera; without one, an OK-only message is shown and no
            // screen is started.
            if (false == new CameraXProvider(getApplicationContext()).isSupportCamera()) {
                // This model requires a camera.
                final MessageBox MessageBox = new MessageBox(this)  {
                    @Override
                    protected void onButtonClick(DialogInterface dialog, int which) {
                    }
                };
                MessageBox.intMessageBox(
                        null,
                        getString(R.string.EC_Msg_NotSupportCamera),
                        getString(R.string.dialog_button_ok),
                        null,
                        null);
                MessageBox.show();

                return;
            }
        }

        // These extra keys must match the ones NetworkSettingActivity.getIntentData reads.
        intent.putExtra("printer_info", printer);
        intent.putExtra("key_param_sequence", sequence);
        startActivity(intent);
    }

    private void callManualSetup() {
        Intent intent = new Intent(this, FinishManualSetupActivity.class) ;
        startActivity(intent);
    }
}
