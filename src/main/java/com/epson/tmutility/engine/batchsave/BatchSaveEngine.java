/*
 * Gathers per-feature printer settings objects into a batch-save map kept by the
 * PrinterSettingStore, then uses reflection to merge them into one JSON document, apply them as
 * the current printer info, or reload them from the printer. createDataMap fills the map. Each
 * entry holds either a store-provided data object with an empty engine name, or an engine class
 * name whose createData(JSONData) builds the object. Type 0 entries return a JSON fragment whose
 * keys are merged into "Setting", and type 1 entries edit that shared "Setting" object in place.
 * Every public method reads the map from the store again and returns early when it is empty.
 */
package com.epson.tmutility.engine.batchsave;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.administrator.TMiAdminNWDevInfoData;
import com.epson.tmutility.engine.flashingled.FlashingLEDEngine;
import com.epson.tmutility.engine.intelligent.devicedatanotification.TMiDeviceDataNotificationEngine;
import com.epson.tmutility.engine.intelligent.eposdevice.TMiEPOSDeviceEngine;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.engine.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.engine.intelligent.oms.TMiOmniLinkMerchantServicesEngine;
import com.epson.tmutility.engine.intelligent.php.TMiPHPEngine;
import com.epson.tmutility.engine.intelligent.printdatanotification.TMiTransferPrintDataEngine;
import com.epson.tmutility.engine.intelligent.printforwarding.TMiPrintFowardingEngine;
import com.epson.tmutility.engine.intelligent.proxy.TMiProxyEngine;
import com.epson.tmutility.engine.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.engine.intelligent.serverdirectprint.TMiServerDirectPrintEngine;
import com.epson.tmutility.engine.intelligent.statusnotification.TMiStatusNotificationEngine;
import com.epson.tmutility.engine.intelligent.webcontentsupdate.TMiWebContentsEngine;
import com.epson.tmutility.engine.intelligent.webdocumentpath.TMiDocumentPathEngine;
import com.epson.tmutility.engine.network.administrator.TMiAdminNWDevInfoEngine;
import com.epson.tmutility.engine.network.bonjour.TMiBonjourEngine;
import com.epson.tmutility.engine.network.cloudservice.CloudServiceEngine;
import com.epson.tmutility.engine.network.dns.TMiDnsEngine;
import com.epson.tmutility.engine.network.eposprintlite.TMNePOSDeviceCfgEngine;
import com.epson.tmutility.engine.network.eposprintlite.TMNePOSPrintLiteEngine;
import com.epson.tmutility.engine.network.ethernet.TMiEthernetEngine;
import com.epson.tmutility.engine.network.ipaddress.TMiIPAddressEngine;
import com.epson.tmutility.engine.network.ipfilter.TMiIpPortFilterEngine;
import com.epson.tmutility.engine.network.snmp.TMiSnmpEngine;
import com.epson.tmutility.engine.network.snmpv3.SNMPv3Engine;
import com.epson.tmutility.engine.network.timeconfiguration.TMiTimeServerEngine;
import com.epson.tmutility.engine.network.timeout.TMiTimeoutEngine;
import com.epson.tmutility.engine.network.webconfig.TMiWebConfigEngine;
import com.epson.tmutility.engine.network.wifi.TMiWiFiCfgEngine;
import com.epson.tmutility.engine.network.wifidirect.WiFiDirectEngine;
import com.epson.tmutility.engine.secureprinting.SecurePrintingEngine;
import com.epson.tmutility.printersettings.common.PrintDataFilterMaskEngine;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BatchSave Engineクラス
 */
public class BatchSaveEngine {

    private final Context mContext;
    private final PrinterSettingStore mPrinterSettingStore;
    /**
     * Stays null until a method assigns it from the store, and putBatchSaveDataMap writes into
     * whatever map createDataMap last fetched.
     */
    private HashMap<String, BatchSaveData> mMap = null;
    /**
     * Chosen by the application's printer name; its isBatchSaveInterface flag decides whether the
     * four interface entries are added to the map.
     */
    private final PrinterDependentInfoData mDependentInfoData;

    /**
     * These four keys are put into the map only when the model's dependent info enables
     * batch-saved interface settings.
     */
    private static final String kKeyInterface = "Interface";
    private static final String kKeyUSBInterface = "USB";
    private static final String kKeySerialInterface = "Serial";
    private static final String kKeyBluetoothInterface = "Bluetooth";

    /**
     * These keys only name map entries. The JSON keys written under "Setting" come from each
     * entry's own fragment or update method, not from these strings.
     */
    public static final String KEY_FLASHING_LED = "FlashingLED";
    private static final String KEY_CUSTOMER_DISPLAY = "CustomerDisplay";
    private static final String KEY_BARCODE_SCANNER = "BarcodeScanner";

    public static final String KEY_TMI_KEY_INPUT_DEVICE = "TMiKeyInputDevice";
    public static final String KEY_TMI_SERIAL_COMMUNICATION_DEVICE = "TMiSerialCommunicationDevice";
    public static final String KEY_TMI_DEVICE_DATA_NOTIFICATION = "TMiDeviceDataNotification";
    public static final String KEY_TMI_PROXY = "TMiProxy";
    public static final String KEY_TMI_DOCUMENT_PATH = "TMiDocumentPath";
    public static final String KEY_TMI_ADMIN_NW_DEV_INFO = "TMiAdminNWDevInfo";
    public static final String KEY_TMI_ETHERNET = "TMiEthernet";
    public static final String KEY_WIFI_DIRECT = "WiFiDirect";
    public static final String KEY_TMN_EPOS_PRINT_LITE = "TMNePOSPrint";
    public static final String KEY_TMN_EPOS_DEVICE_CFG = "TMNePOSDeviceCfg";
    public static final String KEY_TMI_SERVER_DIRECT_PRINT = "TMiServerDirectPrint";
    public static final String KEY_TMI_EPOS_DEVICE = "TMiEPOSDevice";
    public static final String KEY_TMI_IP_ADDRESS = "TMiIPAddress";
    private static final String KEY_PAPER_REDUCTION = "PaperReduction";
    private static final String KEY_AUTO_CUT_PAPER = "AutoCutPaper";
    private static final String KEY_LINER_FREE_LABEL = "LinerFreeLabel";
    private static final String KEY_CUSTOMIZE_VALUE = "CustomizeValue";
    private static final String KEY_PRINT_CONTROL = "PrintControl";
    public static final String kKeySecurePrinting = "SecurePrinting";

    public static final String KEY_TMI_REGIST_PRINTER = "TMiRegistPrinter";
    public static final String KEY_TMI_PRINT_FORWARDING = "TMiPrintForwarding";
    public static final String KEY_TMI_TRANSFER_PRINT_DATA = "TMiTransferPrintData";
    public static final String KEY_TMI_PRINT_DATA_FILTER_MASK = "PrintDataFilterMask";

    public static final String KEY_TMI_STATUS_NOTIFICATON = "TMiStatusNotification";
    public static final String KEY_TMI_WEB_CONTENTS = "TMiWebContents";
    public static final String KEY_TMI_EPOS_PRINT = "TMiEPOSPrint";
    public static final String KEY_SMNPv3 = "SNMPv3";
    public static final String KEY_TMI_SNMP = "TMiSnmp";
    public static final String KEY_TMI_TIMEOUT = "TMiTimeout";
    public static final String KEY_TMI_BONJOUR = "TMiBonjour";
    public static final String KEY_TMI_TIME_SERVER = "TMiTimeServer";
    public static final String KEY_TMI_DNS = "TMiDns";
    public static final String KEY_TMI_IP_PORT_FILTER = "TMiIpPortFilter";
    public static final String KEY_TMI_WEB_CONFIG = "TMiWebConfig";
    public static final String KEY_TMI_PHP = "TMiPHP";

    public static final String KEY_TMI_OMNILINK_MERCHANT_SERVICES = "TMiOmniLinkMerchantServicesData";

    public static final String KEY_CLOUD_SERVICE = "CloudService";
    public static final String KEY_TMI_WIRELESS = "TMiWiFiCfg";

    /**
     * Reflection looks up these method names as literal strings, so the target method must carry
     * exactly this spelling, including "Infomation". A renamed target turns into a
     * NoSuchMethodException at run time.
     */
    private static final String GET_CURRENT_PRINTER_INFORMATION_METHOD = "getCurrentPrinterInfomation";
    /**
     * Looked up on engine classes for type 0 entries that carry an engine name, with the data
     * object's runtime class as the only parameter type.
     */
    private static final String CREATE_SETTING_DATA_METHOD = "createSettingData";
    private static final String UPDATE_CURRENT_METHOD = "changeUserSelectedPrinterInfo";
    /**
     * Looked up with no parameters on store-provided data objects in type 0 entries.
     */
    private static final String CREATE_JSON_METHOD = "createJSONSettingData";
    /**
     * Used by both type 1 paths: on the data object with a JSONObject parameter, or on the engine
     * with a (JSONObject, data class) signature.
     */
    private static final String UPDATE_JSON_METHOD = "updateJSONSettingData";

    /**
     * The application context must be a TMUtilityApplication, or the cast below throws
     * ClassCastException and no engine is built.
     */
    public BatchSaveEngine(Context context) {
        mContext = context;
        TMUtilityApplication application = (TMUtilityApplication) mContext.getApplicationContext();
        mPrinterSettingStore = application.getPrinterSettingStore();
        mDependentInfoData = PrinterDependentInfoFactory.getInfo(mContext, application.getPrinterName());
    }

    /**
     * BatchSaveData処理を行うためデータ初期化を行う
     */
    public void createDataMap() {

        // putBatchSaveDataMap handles reflection failures itself. Any other exception ends this
        // block, so the entries after the failing call are never added.
        try {

            // New entries are put into the map the store returns, and a key that already exists is
            // replaced. Store-backed entries are type 1 except CustomerDisplay and BarcodeScanner,
            // which are type 0. Engine-backed entries are type 0 except IP address, DNS, wireless
            // and Wi-Fi Direct. Most engine-backed entries create an engine instance here only to
            // read its class name.
            mMap = mPrinterSettingStore.getBatchSaveDataMap();
            //LinerFreeLabelSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getLinerFreeLabelData(), "", 1, KEY_LINER_FREE_LABEL);
            //RPSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getaRPSettingData(), "", 1, KEY_PAPER_REDUCTION);
            //AutoCutSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getAutoCutSettingData(), "", 1, KEY_AUTO_CUT_PAPER);
            //CustomizeValueSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getCustomizeValueSetting(), "", 1, KEY_CUSTOMIZE_VALUE);
            //PrinterControlSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getPrinterControlSettingData(), "", 1, KEY_PRINT_CONTROL);
            //CustomerDisplaySetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getCustomerDisplaySettingData(), "", 0, KEY_CUSTOMER_DISPLAY);
            //FontSettingData putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getFontSettingData(), "", 1, "Font");
            //BuzzerSettingData putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getBuzzerSettingData(), "", 1, "Buzzer");
            //BarcodeScannerSetting putBacchSaveData
            putBatchSaveDataMap(mPrinterSettingStore.getBarcodeScannerSettingData(), "", 0, KEY_BARCODE_SCANNER);
            //FlashingLedSetting putBacchSaveData
            putBatchSaveDataMap(null, new FlashingLEDEngine().getClass().getName(), 0, KEY_FLASHING_LED);
            // When this is false, the Bluetooth, USB, Serial and Interface keys are not put in
            // this run.
            if(mDependentInfoData.isBatchSaveInterface()){
                //bluetoothSetting putBacchSaveData
                putBatchSaveDataMap(mPrinterSettingStore.getBluetoothSetingData(), "", 1, kKeyBluetoothInterface);
                //USBSetting putBacchSaveData
                putBatchSaveDataMap(mPrinterSettingStore.getUSBSettingData(), "", 1, kKeyUSBInterface);
                //SerialSetting putBacchSaveData
                putBatchSaveDataMap(mPrinterSettingStore.getSerialSettingData(), "", 1, kKeySerialInterface);
                //InterfaceSetting putBacchSaveData
                putBatchSaveDataMap(mPrinterSettingStore.getInterfaceSettingData(), "", 1, kKeyInterface);
            }
            //SecurePrintingSetting putBacchSaveData
            putBatchSaveDataMap(null, SecurePrintingEngine.class.getName(), 0, kKeySecurePrinting);
            //TMiRegistPrinterEngine putBatchSaveData
            putBatchSaveDataMap(null, new TMiRegistPrinterEngine().getClass().getName(), 0, KEY_TMI_REGIST_PRINTER);
            //TMiKeyInputDeviceEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiKeyInputDeviceEngine().getClass().getName(), 0, KEY_TMI_KEY_INPUT_DEVICE);
            //TMiSerialCommunicationDeviceEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiSerialCommunicationDeviceEngine().getClass().getName(), 0, KEY_TMI_SERIAL_COMMUNICATION_DEVICE);
            //TMiPrintFowardingEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiPrintFowardingEngine().getClass().getName(), 0, KEY_TMI_PRINT_FORWARDING);
            //TMiServerDirectPrintEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiServerDirectPrintEngine().getClass().getName(), 0, KEY_TMI_SERVER_DIRECT_PRINT);
            //TMiTransferPrintEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiTransferPrintDataEngine().getClass().getName(), 0, KEY_TMI_TRANSFER_PRINT_DATA);
            //PrintDataFilterMaskEngine putBacchSaveData
            putBatchSaveDataMap(null, new PrintDataFilterMaskEngine().getClass().getName(), 0, KEY_TMI_PRINT_DATA_FILTER_MASK);
            //TMiDeviceDataNotificationEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiDeviceDataNotificationEngine().getClass().getName(), 0, KEY_TMI_DEVICE_DATA_NOTIFICATION);
            //TMiWebContentsEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiWebContentsEngine().getClass().getName(), 0, KEY_TMI_WEB_CONTENTS);
            //TMiStatusNotificationEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiStatusNotificationEngine().getClass().getName(), 0, KEY_TMI_STATUS_NOTIFICATON);
            //TMiProxyEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiProxyEngine().getClass().getName(), 0, KEY_TMI_PROXY);
            //TMiEPOSPrintEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiEPOSPrintEngine().getClass().getName(), 0, KEY_TMI_EPOS_PRINT);
            //TMiEPOSDeviceEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiEPOSDeviceEngine().getClass().getName(), 0, KEY_TMI_EPOS_DEVICE);
            //TMiPHPEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiPHPEngine().getClass().getName(), 0, KEY_TMI_PHP);
            //TMiDocumentPathEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiDocumentPathEngine().getClass().getName(), 0, KEY_TMI_DOCUMENT_PATH);
            //TMiOmniLinkMerchantServicesEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiOmniLinkMerchantServicesEngine().getClass().getName(), 0, KEY_TMI_OMNILINK_MERCHANT_SERVICES);
            //TMiAdminNWDevInfoEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiAdminNWDevInfoEngine().getClass().getName(), 0, KEY_TMI_ADMIN_NW_DEV_INFO);
            //TMiIPAddressEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiIPAddressEngine().getClass().getName(), 1, KEY_TMI_IP_ADDRESS);
            //TMiDnsEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiDnsEngine().getClass().getName(), 1, KEY_TMI_DNS);
            //TMiEthernetEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiEthernetEngine().getClass().getName(), 0, KEY_TMI_ETHERNET);
            //TMiWiFiCfgEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiWiFiCfgEngine().getClass().getName(), 1, KEY_TMI_WIRELESS);
            //WiFiDirectEngine putBacchSaveData
            putBatchSaveDataMap(null, new WiFiDirectEngine().getClass().getName(), 1, KEY_WIFI_DIRECT);
            //TMNePOSPrintLiteEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMNePOSPrintLiteEngine().getClass().getName(), 0, KEY_TMN_EPOS_PRINT_LITE);
            //TMNePOSDeviceCfgEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMNePOSDeviceCfgEngine().getClass().getName(), 0, KEY_TMN_EPOS_DEVICE_CFG);
            //TMiSnmpEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiSnmpEngine().getClass().getName(), 0, KEY_TMI_SNMP);
            //SNMPv3Engine putBacchSaveData
            putBatchSaveDataMap(null, new SNMPv3Engine().getClass().getName(), 0, KEY_SMNPv3);
            //TMiTimeoutEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiTimeoutEngine().getClass().getName(), 0, KEY_TMI_TIMEOUT);
            //TMiBonjourEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiBonjourEngine().getClass().getName(), 0, KEY_TMI_BONJOUR);
            //TMiTimeServerEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiTimeServerEngine().getClass().getName(), 0, KEY_TMI_TIME_SERVER);
            //TMiIpPortFilterEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiIpPortFilterEngine().getClass().getName(), 0, KEY_TMI_IP_PORT_FILTER);
            //TMiWebConfigEngine putBacchSaveData
            putBatchSaveDataMap(null, new TMiWebConfigEngine().getClass().getName(), 0, KEY_TMI_WEB_CONFIG);
            //CloudServiceEngine putBacchSaveData
            putBatchSaveDataMap(null, new CloudServiceEngine().getClass().getName(), 0, KEY_CLOUD_SERVICE);

        } catch (Exception e) {
            // The failure is only printed, so callers cannot tell that the map is incomplete.
            e.printStackTrace();
        }
    }

    /**
     * BatchSaveDataを作成してマップに登録する
     * dataClassがnullの場合はエンジンのcreateDataで作成したデータを使う
     */
    private void putBatchSaveDataMap(Object dataClass, String engineName, int type, String key) {
        // Each call builds a fresh holder, so an entry is never shared between keys.
        BatchSaveData batchSaveData = new BatchSaveData();
        // A null dataClass means the object must come from the named engine. A no-arg engine
        // instance receives the store's JSONData, and its createData return value becomes the data
        // object.
        if (dataClass == null) {
            try {
                // An empty or unknown engine name throws ClassNotFoundException here, which ends
                // in a null data object.
                Class<?> clazz = Class.forName(engineName);
                Method method = clazz.getMethod("createData", JSONData.class);
                // newInstance needs an accessible no-arg constructor. If createData itself returns
                // null, the entry also holds null.
                batchSaveData.setDataClass(method.invoke(clazz.newInstance(), mPrinterSettingStore.getJsonData()));
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                    InvocationTargetException | InstantiationException e) {
                // An entry with null data stays in the map, but updateJSONSettingData skips it.
                batchSaveData.setDataClass(null);
            }
        } else {
            // Store objects are kept as given. The empty engine name that createDataMap passes
            // with them is what later methods test to pick the data-object path over the engine
            // path.
            batchSaveData.setDataClass(dataClass);
        }
        batchSaveData.setEngineName(engineName);
        batchSaveData.setType(type);
        // A second put with the same key replaces the earlier holder.
        mMap.put(key, batchSaveData);
    }


    /**
     * JSONデータに編集中のデータをアップデートする
     *
     * @return 編集中データがアップデートされたJSONデータ
     */
    public JSONObject updateJSONSettingData() {

        mMap = mPrinterSettingStore.getBatchSaveDataMap();
        JSONObject json = new JSONObject();

        // An empty map yields an empty JSONObject. Null is returned only when a reflection or JSON
        // error occurs below.
        if(mMap.isEmpty()){
            return json;
        }

        try {
            //JSONデータのinfoデータをSetting
            json.put("FormatName", TMiUtil.getFormatName(mPrinterSettingStore.getJsonData()));
            json.put("Rev", TMiUtil.getRevision(mPrinterSettingStore.getJsonData()));

            // A single setting object collects the output of every entry. Type 0 fragments are
            // copied into it, and type 1 methods receive it and change it directly.
            JSONObject setting = new JSONObject();
            JSONObject jsonTmp;


            // HashMap iteration order is unspecified. When two entries write the same key,
            // whichever runs later wins, and a type 1 update can see or overwrite keys an earlier
            // fragment added.
            for (String key : mMap.keySet()) {

                BatchSaveData batchSaveData = mMap.get(key);

                // Entries whose createData failed or returned null add nothing.
                if (batchSaveData.getDataClass() == null) {
                    continue;
                }

                if (0 == batchSaveData.getType()) {

                    jsonTmp = null;

                    // An empty engine name means the data object builds its own fragment.
                    if (batchSaveData.getEngineName().isEmpty()) {
                        if (batchSaveData.getDataClass() != null) {
                            Object dataClass = batchSaveData.getDataClass();
                            Method method = dataClass.getClass().getMethod(CREATE_JSON_METHOD);
                            jsonTmp = (JSONObject) method.invoke(dataClass);
                        }
                    } else {

                        if (batchSaveData.getDataClass() != null) {
                            // getMethod matches parameter types exactly, so the engine must
                            // declare createSettingData with the data object's exact runtime
                            // class. A parameter declared as a supertype is not found and raises
                            // NoSuchMethodException.
                            Class[] cls = new Class[1];
                            cls[0] = batchSaveData.getDataClass().getClass();
                            // A new engine instance is created for each entry on each call. No
                            // engine state carries over between calls.
                            Class clazz = Class.forName(batchSaveData.getEngineName());
                            Method method = clazz.getMethod(CREATE_SETTING_DATA_METHOD, cls);
                            jsonTmp = (JSONObject) method.invoke(clazz.newInstance(), batchSaveData.getDataClass());
                        }
                    }

                    if(jsonTmp != null){
                        Iterator iterator = jsonTmp.keys();
                        // Each top-level key of the fragment is copied into setting and replaces
                        // any value already there. For example, fragment {"A":1,"B":2} merged into
                        // setting {"A":0} gives {"A":1,"B":2}.
                        while (iterator.hasNext()) {
                            String batchSaveDataKey = (String) iterator.next();
                            setting.put(batchSaveDataKey, jsonTmp.get(batchSaveDataKey));
                        }
                    }

                } else if (1 == batchSaveData.getType()) {

                    // On the data-object path, updateJSONSettingData(JSONObject) receives the
                    // shared setting and writes into it directly. Nothing is returned or merged
                    // afterwards.
                    if (batchSaveData.getEngineName().isEmpty()) {
                        Class[] cls = new Class[1];
                        cls[0] = JSONObject.class;
                        Object dataClass = batchSaveData.getDataClass();
                        Method method = dataClass.getClass().getMethod(UPDATE_JSON_METHOD, cls);
                        method.invoke(dataClass, setting);
                    } else {
                        // The engine's update method is looked up with the exact pair (JSONObject,
                        // runtime data class), under the same exact-match rule as
                        // createSettingData.
                        Class dataClass = batchSaveData.getDataClass().getClass();
                        Class[] cls = new Class[2];
                        cls[0] = JSONObject.class;
                        cls[1] = dataClass;
                        Class clazz = Class.forName(batchSaveData.getEngineName());
                        Method method = clazz.getMethod(UPDATE_JSON_METHOD, cls);
                        method.invoke(clazz.newInstance(), setting, batchSaveData.getDataClass());
                    }
                }
                // The same setting object is put again after each entry, which only re-links it.
                // If no entry ever adds a key, json has no "Setting" node at all.
                if (setting.length() > 0) {
                    json.put("Setting", setting);
                }
            }

            // The network password node is added by TMiUtil using the context. Its return value
            // replaces json, so this runs last, after all settings are in place.
            json = TMiUtil.addNwPasswordNodeToJSONObject(json, mContext);
        } catch (NoSuchMethodException | IllegalAccessException |
                InvocationTargetException | ClassNotFoundException | InstantiationException | JSONException e) {
            // Exceptions thrown inside invoked methods arrive wrapped as
            // InvocationTargetException. Any listed failure discards the partial result, so
            // callers must treat null as different from an empty object.
            json = null;
        }
        return json;
    }

    /**
     * PrinterSettingStoreに保存されている、カレントのPrinterInformationデータにユーザー選択の項目を保存する
     */
    public void changeUserSelectedPrinterInfo() {

        mMap = mPrinterSettingStore.getBatchSaveDataMap();

        if(mMap.isEmpty()){
            return;
        }

        try {

            // Only store-backed entries (empty engine name) are applied. Engine-built entries are
            // not touched here.
            for (String key : mMap.keySet()) {

                BatchSaveData batchSaveData = mMap.get(key);

                if (batchSaveData.getEngineName().isEmpty()) {
                    Object dataClass = batchSaveData.getDataClass();
                    // The method is looked up with no parameters on the object's runtime class, so
                    // each store-backed data class must declare a public
                    // changeUserSelectedPrinterInfo().
                    Method method = dataClass.getClass().getMethod(UPDATE_CURRENT_METHOD);
                    method.invoke(dataClass);
                }
            }

            // Clearing and resetting the changed flag happen only after every entry is applied. If
            // any entry fails, both are skipped, but the entries applied before it keep their
            // changes.
            mMap.clear();
            mPrinterSettingStore.setChangedFlg(false);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * 項目に応じたプリンターのデータを取得する
     *
     * @return int idによって結果を表す
     */
    public int getCurrentPrinterInfomation() {

        // Refreshes each store-backed data object from the printer, then rebuilds the whole map.
        mMap = mPrinterSettingStore.getBatchSaveDataMap();

        if(mMap.isEmpty()){
            // With nothing to refresh, the result is 0, the same as the initial value of res.
            return 0;
        }

        int res = 0;
        try {

            for (String key : mMap.keySet()) {

                BatchSaveData batchSaveData = mMap.get(key);

                // Each data class must declare getCurrentPrinterInfomation(Context) returning an
                // int. A different return type makes the cast below fail.
                Class[] cls = new Class[1];
                cls[0] = Context.class;

                if (batchSaveData.getEngineName().isEmpty()) {
                    Object dataClass = batchSaveData.getDataClass();
                    Method method = dataClass.getClass().getMethod(GET_CURRENT_PRINTER_INFORMATION_METHOD, cls);
                    // res keeps the first non-zero result among entries with an empty engine
                    // name, so a later success does not hide an earlier error.
                    int result = (int) method.invoke(dataClass, mContext);
                    if (res == 0) {
                        res = result;
                    }
                }
            }

            // The map is rebuilt only after every refresh has run. createDataMap then fetches the
            // store objects again and reruns each engine's createData against the store's JSON
            // data.
            mMap.clear();
            createDataMap();

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // On a reflection failure the method returns 11 and skips the clear and rebuild, so
            // the map keeps its old entries. Objects already refreshed stay refreshed.
            return 11;
        }
        // Returns the first non-zero code from the refreshes, or 0 if every call returned 0.
        return res;
    }

    /**
     * 管理者パスワードを更新する
     */
    public void updateAdminPassword(){

        mMap = mPrinterSettingStore.getBatchSaveDataMap();

        if(mMap.isEmpty()){
            return;
        }

        try {

            // If the entry is missing, or its object is not a TMiAdminNWDevInfoData, the exception
            // falls into the catch below and the method does nothing.
            TMiAdminNWDevInfoData data = (TMiAdminNWDevInfoData) mMap.get(KEY_TMI_ADMIN_NW_DEV_INFO).getDataClass();

            // The data is null when the engine's createData failed while the map was built.
            if (data != null) {
                // The new password is copied to the store only when the data object asks for it to
                // be output.
                if (data.isNeedOutputPassword()) {
                    mPrinterSettingStore.setNwPassword(data.getNewPassword());
                }
                // Both password fields are blanked whether or not the new one was copied, so the
                // entered values do not stay in the map object.
                data.setOldPassword("");
                data.setNewPassword("");
            }
        } catch (Exception ignored) {
        }
    }
}
