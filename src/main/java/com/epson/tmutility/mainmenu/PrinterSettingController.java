/*
 * Connects to a printer on a worker thread, identifies it, loads its device-information JSON and
 * settings into the caller's stores, and reports one integer result through ProcessCallback. There
 * are two entry points. The settings entry uses the network password and then loads every setting
 * group in a fixed order. The firmware-update entry skips the password and fills a PrinterData
 * with version, status JSON and product name. Both begin with initialCheckPrinter, which opens the
 * shared EpsonIoController, checks the model and stores the JSON, and both end in onFinish, which
 * closes the port. Each call overwrites the context, callback, password flag and model-dependent
 * data held in fields.
 */
package com.epson.tmutility.mainmenu;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.epson.tmutility.common.ModelCheckL90;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.barcodescanner.BarcodeScannerSettingData;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.buzzer.BuzzerSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.datastore.printersettings.devicefont.FontSettingData;
import com.epson.tmutility.datastore.printersettings.interfacesettings.InterfaceSettingData;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.LinerFreeLabelData;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.PrinterControlSettingData;
import com.epson.tmutility.datastore.printersettings.serialinterface.SerialSettingData;
import com.epson.tmutility.datastore.printersettings.usbinterface.USBSettingData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.fiscalinformationde.TSEManager;
import com.epson.tmutility.engine.intelligent.TMiDeviceControlScriptListEngine;
import com.epson.tmutility.engine.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engine.printerid.PrinterIDDef;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWiFiDirect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

class PrinterSettingController{
    /**
     * Passed as the timeout argument of both PrinterIDEngine.getPrinterInfo queries in
     * initialCheckPrinter, the model name and the firmware version.
     */
    private static int COMMUNICATION_TIMEOUT = 5000;

    /**
     * Shared I/O singleton, opened by openPortType in initialCheckPrinter and closed in onFinish,
     * so each path that reaches onFinish leaves the port closed.
     */
    private final EpsonIoController mEpsonIoController = EpsonIoController.getInstance();
    private Context mContext;
    private ProcessCallback mCallback;
    /**
     * Model capabilities looked up by model name in initialCheckPrinter. The lookup is skipped for
     * HUB BOX models, so the field keeps null or a value from an earlier run. The settings
     * sequence reads it without a null check, and getJSONData checks it before building the
     * support list.
     */
    private PrinterDependentInfoData mPrinterDependentInfoData = null;

    /**
     * Chooses the getDeviceInformation overload in getJSONData: true passes the store's network
     * password, false calls it without one. Each entry point sets it before starting its thread.
     */
    private boolean mIsEnableAuthPassword = true;

    /**
     * Called once per run with the final code: 0 on success, otherwise a code from
     * initialCheckPrinter, getJSONData or the loaders, such as 7 when a setting group fails. It
     * runs on the worker thread, not on the thread that started the load.
     */
    interface ProcessCallback{
        void onFinish(int result);
    }

    /**
     * Returns at once; the result arrives later through callback after
     * startGetInitialPrinterSettings finishes on the new thread.
     */
    void getInitialPrinterSettings(Context context, PrinterInfo printerInfo, PrinterSettingStore printerData, ProcessCallback callback){
        mContext = context;
        mCallback = callback;

        // 認証パスワードを有効にする.
        mIsEnableAuthPassword = true;

        Thread printerWatchThread = new Thread(() -> startGetInitialPrinterSettings(printerInfo, printerData));

        printerWatchThread.start();
    }

    /**
     * Same pattern as getInitialPrinterSettings, but device information is read without the
     * password, and printerData receives the firmware-writing details.
     */
    void getInitialFirmwareUpdateSettings(Context context, PrinterInfo printerInfo, PrinterSettingStore printerStore, PrinterData printerData, ProcessCallback callback){
        mContext = context;
        mCallback = callback;

        // 認証パスワードを無効にする
        mIsEnableAuthPassword = false;

        Thread printerWatchThread = new Thread(() -> startGetInitialFirmwareUpSettings(printerInfo, printerStore, printerData));

        printerWatchThread.start();
    }

    /**
     * The port is closed before the callback runs, so the controller is already closed when the
     * receiver sees the result; with a null callback the port is still closed and the code is
     * dropped.
     */
    private void onFinish(int resultCode){
        mEpsonIoController.close();
        if (mCallback != null){
            mCallback.onFinish(resultCode);
        }
    }

    /**
     * Any exception thrown in the check or in the loaders becomes 10. A non-zero code from
     * initialCheckPrinter is reported unchanged, and HUB BOX printers stop after the check with
     * its result.
     */
    private void startGetInitialPrinterSettings(PrinterInfo printerInfo, PrinterSettingStore printerData) {
        int result = 0;

        try{
            PrinterInformationData printerInformation = printerData.getPrinterInformationData();
            result = initialCheckPrinter(printerInfo, printerData);

            // HUB BOX の場合は、接続機器の設定を取得しない.
            if (result == 0 && !HubBoxManager.isHubBox(printerInfo.realPrinterName())) {
                JSONData json = printerData.getJsonData();
                // The script list is built from the JSON stored by initialCheckPrinter, which is
                // null when no device information was fetched.
                printerData.setDeviceControlScriptListData(new TMiDeviceControlScriptListEngine().creteData(json));

                LoadPrinterInformationData loadData = new LoadPrinterInformationData();

                // A non-zero return here skips every setting group and reports 7 through the else
                // branch below.
                if (printerInformation.getPrinterSettings(printerInfo.realPrinterName(), json, loadData) == 0) {
                    //受信したデバイス型番を用いて自動ペーパーカットの有効・無効を決定する
                    CustomizeValueSettingData customizeValueSetting = printerData.getCustomizeValueSetting();
                    // The device ID received by getPrinterSettings decides which special items are
                    // enabled for customizing values, auto-cut and printer control, so these calls
                    // must come before those groups are loaded.
                    customizeValueSetting.setEnableDataSpecial(printerInformation.getmDeviceID());

                    AutoCutSettingData autoPaperCutSetting = printerData.getAutoCutSettingData();
                    autoPaperCutSetting.setEnableDataSpecial(printerInformation.getmDeviceID(), printerInformation.isAutoCutSupported());

                    PrinterControlSettingData printerControllSetting = printerData.getPrinterControlSettingData();
                    printerControllSetting.setEnableDataSpecial(printerInformation.getmDeviceID());

                    // The do/while(false) acts as a block that break leaves at the first failing
                    // group, with result set to 7 and later groups skipped; on normal completion
                    // result holds the last loader's 0.
                    do {
                        if (printerData.getaRPSettingData().getSettingsData(mContext, json, 1) != 0) {
                            result = 7;
                            break;
                        }
                        // Printer control is read first through the name-and-context overload and,
                        // when JSON exists, again from the JSON; either failure ends the sequence
                        // with 7.
                        if (printerControllSetting.getPrinterControllSettingData(1, printerInfo.realPrinterName(), mContext, json) != 0) {
                            result = 7;
                            break;
                        }
                        if (json != null) {
                            if (printerControllSetting.getPrinterControlSettingData(json, 1) != 0) {
                                result = 7;
                                break;
                            }
                        }
                        if (autoPaperCutSetting.getSettingsData(json, 1) != 0) {
                            result = 7;
                            break;
                        }
                        // The close-to-auto-cut spinner position is initialised only after the cut
                        // settings loaded successfully.
                        autoPaperCutSetting.initCloseToAutoCutSpinnerPosition();

                        if (printerData.getLogoSettingData().getLogoSettingData(1) != 0) {
                            result = 7;
                            break;
                        }

                        // result is reused for the loader's own code, and any non-zero value is
                        // collapsed to 7.
                        result = customizeValueSetting.getCustomizeValueSettingData(1, mContext);
                        if (result != 0) {
                            result = 7;
                            break;
                        }

                        if (json != null) {
                            result = customizeValueSetting.getCustomizeValueSettingData(json, 1);
                            if (result != 0) {
                                result = 7;
                                break;
                            }
                        }

                        FontSettingData deviceFontSetting = printerData.getFontSettingData();
                        // Fonts are read only when the group is enabled, from JSON when it exists
                        // and otherwise through the no-argument reader.
                        if (deviceFontSetting.isEnable() == true) {
                            if (json != null) {
                                result = deviceFontSetting.getSettingData(json);
                            } else {
                                result = deviceFontSetting.getSettingData();
                            }
                            if (result != 0) {
                                result = 7;
                                break;
                            }
                        }

                        BuzzerSettingData buzzerSetting = printerData.getBuzzerSettingData();
                        if (buzzerSetting.isEnable() == true) {
                            if (json != null) {
                                buzzerSetting.getSettingData(json);
                            } else {
                                result = buzzerSetting.getSettingData();
                            }
                            if (result != 0) {
                                result = 7;
                                break;
                            }
                        }

                        BluetoothSettingData bluetoothSetingData = printerData.getBluetoothSetingData();
                        if(bluetoothSetingData.isEnable()) {
                            // For models that save interfaces in a batch, Bluetooth needs the
                            // JSON: without it result becomes 1 and then 7. Other models use the
                            // (json, 1) overload even when json is null.
                            if (mPrinterDependentInfoData.isBatchSaveInterface()) {
                                if (json != null) {
                                    result = bluetoothSetingData.getPrinterSetting(json);
                                } else {
                                    result = 1;
                                }
                            } else {
                                result = bluetoothSetingData.getPrinterSetting(json, 1);
                            }
                            if (result != 0) {
                                result = 7;
                                break;
                            }
                        }

                        // Wi-Fi settings are read from PrinterInfo alone, not from the JSON.
                        if (printerData.getWiFiSetingData().get(printerInfo) != 0) {
                            result = 7;
                            break;
                        }

                        // USB Setting
                        if(mPrinterDependentInfoData.isMenuUSBInterface()){
                            USBSettingData usbSettingData = printerData.getUSBSettingData();
                            if( usbSettingData != null && usbSettingData.isEnable() ){
                                if (json != null) {
                                    result = usbSettingData.getUSBSettingData(json);
                                } else {
                                    result = usbSettingData.getUSBSettingData(1);
                                }
                                if (result != 0) {
                                    result = 7;
                                    break;
                                }
                            }
                        }

                        // Serial Setting
                        if (mPrinterDependentInfoData.isMenuSerialInterface()) {
                            SerialSettingData serialSetingData = printerData.getSerialSettingData();
                            // Serial follows the same batch-save rule as Bluetooth: missing JSON
                            // gives 1 and then 7.
                            if (mPrinterDependentInfoData.isBatchSaveInterface()) {
                                if (json != null) {
                                    result = serialSetingData.getSettingData(json);
                                } else {
                                    result = 1;
                                }
                            } else {
                                result = serialSetingData.getSettingData(1);
                            }
                            if (result != 0) {
                                result = 7;
                                break;
                            }
                        }

                        // Interface
                        InterfaceSettingData interfaceSetting = printerData.getInterfaceSettingData();
                        // The interface group is always loaded, under the same batch-save rule.
                        if (mPrinterDependentInfoData.isBatchSaveInterface()) {
                            if (json != null) {
                                result = interfaceSetting.getSettingData(mContext, json);
                            } else {
                                result = 1;
                            }
                        } else {
                            result = interfaceSetting.getInterfaceSettingData(1, mContext);
                        }
                        if (result != 0) {
                            result = 7;
                            break;
                        }

                        // Customer Display Setting
                        CustomerDisplaySettingData customerDisplaySettingData = printerData.getCustomerDisplaySettingData();
                        if (json != null) {
                            // Display info is seeded from the raw JSON object only when JSON
                            // exists.
                            customerDisplaySettingData.setCustomerDisplayInfo(mContext, printerInfo.realPrinterName(), json.getJSONObj());
                        }
                        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
                        // With no configuration manager, the display group is not read and result
                        // keeps the interface step's 0. With no configuration for the model, break
                        // ends the sequence with that 0, so barcode, TSE and liner-free settings
                        // are not loaded and success is reported.
                        if (printerConfigurationManager != null) {
                            PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(printerInfo.realPrinterName());
                            if (printerConfiguration == null) {
                                break;
                            }

                            // A DM value of "1" for key "MSW" selects the context-based reader;
                            // any other value selects the JSON reader.
                            if (printerConfiguration.getDM("MSW").compareTo("1") == 0) {
                                result = customerDisplaySettingData.getCustomerDisplaySettingData(1, mContext);
                            } else {
                                result = customerDisplaySettingData.getCustomerDisplaySettingData(json, 1);
                            }
                        }
                        if( result != 0 ) {
                            result = 7;
                            break;
                        }

                        // Barcode Scanner Setting
                        BarcodeScannerSettingData barcodeScannerSettingData = printerData.getBarcodeScannerSettingData();
                        if( json != null ) {
                            // The JSON reader is tried first; if it fails, the group is enabled
                            // and read again through the command overload, and only that second
                            // result decides failure.
                            result = barcodeScannerSettingData.getPrinterSetting(json, 1);
                            if( result != 0) {
                                barcodeScannerSettingData.setEnable(true);
                                result = barcodeScannerSettingData.getPrinterSetting(1);
                            }
                        }
                        else {
                            result = barcodeScannerSettingData.getPrinterSetting(1);
                        }
                        if( result != 0 ) {
                            result = 7;
                            break;
                        }

                        TSEManager tseManager = printerData.getTSEManager();
                        boolean isSupport = tseManager.isSupport();
                        // TSE data is loaded only when supported, and its calls return nothing
                        // checked here, so this step cannot set 7; an exception still leads to 10.
                        if (isSupport) {
                            tseManager.initialize(printerInfo.getPortType());
                            tseManager.loadTSEInformation();
                        }

                        LinerFreeLabelData linearFreeLabelData = printerData.getLinerFreeLabelData();
                        if (json != null) {
                            result = linearFreeLabelData.getSettingData(json);
                        } else {
                            result = linearFreeLabelData.getSettingData();
                        }
                        if (result != 0) {
                            result = 7;
                            break;
                        }
                    } while (false);
                } else {
                    result = 7;
                }
            }
        } catch (Exception e) {
            result = 10;
        }

        onFinish(result);
    }

    private void startGetInitialFirmwareUpSettings(PrinterInfo printerInfo, PrinterSettingStore printerData, PrinterData printerDataForUpdate) {
        int result = initialCheckPrinter(printerInfo, printerData);
        if (result == 0) {
            // realPrinterName may already have been replaced by the JSON type name in
            // initialCheckPrinter.
            if ( ! isEnableGSParenICommand(printerInfo.realPrinterName()) ) {
                result = 12;    // Not Support
            }
            else {
                String[] firmInfo = printerInfo.firmWareVersion().split(" ");
                if( firmInfo.length != 2 || ! firmInfo[1].equals("ESC/POS") ){
                    result = 10;    // Internal Error
                }
                else {
                    // ファームウェア書き込み用のファームVerのセット
                    printerDataForUpdate.setFirmwareVersion(printerInfo.firmWareVersion());


                    // A bootId of -1 means getBootId failed in initialCheckPrinter. The status
                    // JSON must then come from the stored device information; without it the run
                    // ends early with 5. A known bootId uses a hand-built JSON instead.
                    if( -1 == printerInfo.bootId() ) {
                        JSONData jsonData = printerData.getJsonData();
                        if (null == jsonData || null == jsonData.getJSONObj() ) {
                            result = 5; // Receive Time Out Error
                            onFinish(result);
                            return;
                        } else {
                            // ファームウェア書き込み用のJSONステータスオブジェクトのセット
                            printerDataForUpdate.setPrinterInfo(jsonData.getJSONObj().toString());
                        }
                    }
                    else {
                        // bootId が取得できた場合は、手動で作成したJSONオブジェクトをセットする。
                        printerDataForUpdate.setPrinterInfo(makeMotForcedRewriteModeFWUpdateJSON(printerInfo).getJSONObj().toString());
                    }

                    // ファームウェア書き込み用の製品名のセット
                    printerDataForUpdate.setProductName(printerInfo.realPrinterName());

                    // P20-II/P80-II で、パスワード種別が 3 の場合
                    if( printerInfo.getPortType() == 1 &&
                            ("TM-P20II".equals(printerDataForUpdate.getProductName()) || "TM-P80II".equals(printerDataForUpdate.getProductName())) && printerDataForUpdate.getPasswordType() == 3 ) {
                        result = 15;
                    }
                }
            }
        }
        // Non-zero codes from initialCheckPrinter arrive here unchanged; this is the only finish
        // call apart from the early timeout return above.
        onFinish(result);

    }

    /**
     * Opens the port and maps open failures: 10 becomes 13 after ThreadUtil.toWaite(2000), 11
     * becomes 14, and any other code becomes 1. On success it records bootId (-1 when unavailable)
     * and firmware version, checks the model, selects model-dependent data, and may fetch JSON. It
     * returns 0, 2 for a model mismatch or an unsupported model, 5 when the model name or JSON is
     * missing, or a getJSONData code.
     */
    private int initialCheckPrinter(PrinterInfo printerInfo, PrinterSettingStore printerData) {
        int result;

        result = mEpsonIoController.openPortType(mContext);
        if (result != 0) {
            if (10 == result) {
                ThreadUtil.toWaite(2000);
                return 13;
            }
            else if (11 == result) {
                return 14;
            }
            else {
                return 1;
            }
        } else {
            PrinterIDEngine printerEngine = new PrinterIDEngine();
            // A one-element array serves as the out parameter for getBootId.
            int[] n = {0};
            if (printerEngine.getBootId(n))
                printerInfo.bootId(n[0]);
            else
                printerInfo.bootId(-1);

            // bootId が取得できない場合は、カスタマイズ値 127 を確認しておく
            int lastSuccessOperation = 0;

            // Customizing value 127 is read only when bootId is missing and the command is
            // supported. A non-zero value sets lastSuccessOperation, which makes the JSON fetch
            // happen before the model check so the JSON type name can replace the reported model
            // name.
            if( -1 ==  printerInfo.bootId() ) {
                CustomizeValueEngine customizeEngine = new CustomizeValueEngine();
                if( customizeEngine.isSupportCommand((byte)127) ) {
                    int[] value = {0};
                    if (customizeEngine.getValue((byte) 127, value) == 0) {
                        if (value[0] != 0) {
                            lastSuccessOperation = 1;
                        }
                    }
                }
            }

            // 機種名の取得
            byte[] model = printerEngine.getPrinterInfo(PrinterIDDef.nModelName, COMMUNICATION_TIMEOUT);
            // Without a model name the check stops with 5 before any JSON is fetched.
            if( null == model )
            {
                result = 5;
                return result;
            }
            String modelName = new String(model, StandardCharsets.US_ASCII );

            // ファームVerの取得
            byte[] firmware = printerEngine.getPrinterInfo(PrinterIDDef.nFWVersion, COMMUNICATION_TIMEOUT);
            // When the firmware query returns null, PrinterInfo keeps whatever firmware version it
            // already held.
            if( null != firmware ) {
                String firmwareVersion = new String(firmware, StandardCharsets.US_ASCII );
                printerInfo.firmWareVersion(firmwareVersion);
            }

            // The holder stays null unless a fetch below fills it, and null is then what
            // setJsonData stores.
            JSONData jsonData[] = { null };
            if( -1 ==  printerInfo.bootId() && lastSuccessOperation != 0) {
                result = getJSONData(jsonData,printerInfo,printerData);
                if(result != 0){
                    return result;
                }
                if (null != jsonData[0]) {
                    String realModelName = jsonData[0].getJSONValue2(JSONKeyPrinterSpec.Product.TypeName.getKey());
                    if (null != realModelName) {
                        // typeNameの値を使う
                        printerInfo.realPrinterName(realModelName);
                        modelName = realModelName;  // これで、下の機種名のチェックが弾かれない。
                    }
                }
            }

            // 機種名がPrinterNameとRealPrinterNameのどちらとも一致しない場合はエラー.
            if( ! modelName.equals(printerInfo.getPrinterName()) )
            {
                if( ! printerInfo.realPrinterName().equals(modelName) ) {
                    return 2; // Connection Printer and Update Printer Not same.
                }
            }

            if( modelName.equals("TM-L90") ) {
                // L90 固有のチェック
                ModelCheckL90 modelCheckL90 = new ModelCheckL90();
                if( ! modelCheckL90.isSupportPrinter(printerInfo ) ){
                    return 2;
                }
            }

            // HUB BOX models skip the lookup. Any other model without an entry in the
            // dependent-info table fails with 2.
            if( ! HubBoxManager.isHubBox(modelName) ) {

                mPrinterDependentInfoData = PrinterDependentInfoFactory.getInfo(mContext).get(modelName);
                if( mPrinterDependentInfoData == null ){
                    return 2;   // 対応しているプリンタは存在しない
                }
            }
            boolean isGSParenI_Support = isEnableGSParenICommand(modelName);

            // bootId が取得できず、GS ( I に対応している場合は DeviceInformation を取得する
            if((-1 ==  printerInfo.bootId() && isGSParenI_Support) && jsonData[0] == null){
                result = getJSONData(jsonData,printerInfo,printerData);
                if(result != 0){
                    return result;
                }
                if(jsonData[0] == null){
                    return 5;
                }
            }

            // Replaces any earlier JSON in the store, possibly with null, and must come before
            // isConnectWiFiDirect, which reads the JSON back from the store.
            printerData.setJsonData(jsonData[0]);

            printerData.isConnectWiFiDirect( isConnectWiFiDirect(printerInfo, printerData) );
        }
        return 0;
    }

    /**
     * Enters the engine's mode with modeChange(true, -1); a failure there returns 10 without
     * leaving the mode. Otherwise it reads device information through the HUB BOX, HUB BOX printer
     * or direct path into jsonData[0], and maps 0 to 0, 14 to 13 and anything else to 10. The mode
     * is left afterwards whatever the read returned. At the early fetch in initialCheckPrinter,
     * mPrinterDependentInfoData has not yet been set for this run.
     */
    private int getJSONData(JSONData[] jsonData,PrinterInfo printerInfo,PrinterSettingStore printerData){
        DeviceInformationEngine deviceInformationEngine;

        deviceInformationEngine = new DeviceInformationEngine(printerInfo.realPrinterName(), printerInfo.supportResponseBin());
        int ret = deviceInformationEngine.modeChange(true, -1);
        if (ret == 0) {
            // HUB BOX の場合
            if (HubBoxManager.isHubBox(printerInfo.realPrinterName())) {
                ret = HubBoxManager.getHubBoxDeviceInformation(deviceInformationEngine, jsonData);
            }
            // HUB BOX 接続プリンタの場合
            else if (HubBoxManager.isHubBoxPrinter(printerInfo.realPrinterName())) {
                ret = HubBoxManager.getHubBoxPrinterInformation(deviceInformationEngine, jsonData);
            }
            else{
                if(mIsEnableAuthPassword) {
                    ret = deviceInformationEngine.getDeviceInformation(jsonData, printerData.getNwPassword());
                }else {
                    ret = deviceInformationEngine.getDeviceInformation(jsonData);
                }
            }
            if (ret == 0) {
                ret = 0;
            } else if (ret == 14) {
                ret = 13;
            } else {
                ret = 10;
            }

            // The support list is built only after a successful read and only for models with the
            // TMi settings menu.
            if (ret == 0 && mPrinterDependentInfoData != null && mPrinterDependentInfoData.isMenuTMiSettings() ) {
                // サポートプリンタ一覧の初期化
                initializeSupportPrinterList(deviceInformationEngine, jsonData[0], printerInfo, printerData);
            }

            // The return value of leaving the mode is ignored, so it never changes ret.
            deviceInformationEngine.modeChange(false, -1);
        } else {
            ret = 10;
        }

        return ret;
    }

    /**
     * When the engine returns null, the list falls back to one entry, the connected printer's real
     * name.
     */
    private  void initializeSupportPrinterList(DeviceInformationEngine deviceInformationEngine, JSONData jsonData, PrinterInfo printerInfo, PrinterSettingStore printerSetting){
        ArrayList<String> exportProductList=deviceInformationEngine.getSupportPrinterList(jsonData);
        if(exportProductList == null ) {
            exportProductList = new ArrayList<>();
            exportProductList.add(printerInfo.realPrinterName());
        }

        printerSetting.setSupportPrinterList(exportProductList);
    }

    /**
     * Looks up the "cmd_gs_paren_i" flag in the model's configuration. It returns false when the
     * manager instance is null or when the model has no configuration.
     */
    private boolean isEnableGSParenICommand(String modelName) {
        boolean isLimitDMFunction = false;
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        if (printerConfigurationManager != null) {
            PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(modelName);
            if (printerConfiguration == null) {
                return false;
            }
            isLimitDMFunction = printerConfiguration.isSupport("cmd_gs_paren_i");
        }
        return isLimitDMFunction;
    }

    /**
     * Returns true only when the store has JSON, the port type is 0 or 3, the JSON holds a Wi-Fi
     * Direct SSID, and the device's current Wi-Fi SSID equals it. Wi-Fi is switched on first if it
     * is off.
     */
    private boolean isConnectWiFiDirect(PrinterInfo printerInfo, PrinterSettingStore printerData) {
        boolean result = false;

        JSONData json = printerData.getJsonData();
        if( json == null ) return false;

        if( printerInfo.getPortType() == 0 || 3 == printerInfo.getPortType() ) {
            String ssid = json.getJSONValue2(JSONKeyWifiCfgWiFiDirect.Ssid.getKey());
            if( ssid == null ) return false;

            WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if( ! wifiManager.isWifiEnabled() ){
                wifiManager.setWifiEnabled(true);
            }
            android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String connectedSsid = wifiInfo.getSSID();
            // WifiInfo.getSSID may wrap the name in double quotes; the text between the first two
            // quotes is kept, so "\"Abc\"" becomes Abc.
            int quoatIndex = connectedSsid.indexOf("\"");
            if( -1 != quoatIndex ){
                connectedSsid = connectedSsid.substring(quoatIndex + 1, connectedSsid.indexOf("\"", quoatIndex + 1));
            }

            if( ssid.equals(connectedSsid ) ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the status JSON used for firmware writing when bootId is known. It holds the firmware
     * version, the product and type names, the genre constant under UpdateInfo/E/2 and bootId as a
     * decimal string under UpdateInfo/E/8; for example a bootId of 3 is stored as "3".
     */
    private JSONData makeMotForcedRewriteModeFWUpdateJSON( PrinterInfo printerInfo ){
        JSONData jsonStatus = new JSONData();

        jsonStatus.setJSONObj(new JSONObject());

        jsonStatus.setJSONValue(JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey(), printerInfo.firmWareVersion());
        jsonStatus.setJSONValue(JSONKeyPrinterSpec.Product.ProductName.getKey(), printerInfo.getPrinterName());
        jsonStatus.setJSONValue(JSONKeyPrinterSpec.Product.TypeName.getKey(), printerInfo.realPrinterName());

        jsonStatus.setJSONValue( "UpdateInfo/E/2",  FirmwareDef.kE2GenreTMREfxMot);
        jsonStatus.setJSONValue( "UpdateInfo/E/8",  ""+ printerInfo.bootId());

        return jsonStatus;
    }

}
