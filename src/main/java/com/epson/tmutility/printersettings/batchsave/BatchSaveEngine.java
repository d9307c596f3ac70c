/*
 * Builds a single JSON document from a printer's current settings so they can all be saved at
 * once. createDataMap fills a map owned by the shared PrinterSettingStore with BatchSaveData
 * entries. Some entries hold setting objects taken straight from the store; others hold objects
 * made by reflectively instantiating an engine class and calling its createData on the store's
 * JSONData. updateJSONSettingData walks that map and, according to each entry's type, has it
 * either add JSON fragments under one "Setting" node or modify the fragments already there.
 * changeUserSelectedPrinterInfo and getCurrentPrinterInfomation call methods only on the directly
 * held objects, then clear the map; getCurrentPrinterInfomation also rebuilds it.
 * updateAdminPassword moves a pending admin password into the store.
 */
package com.epson.tmutility.printerSettings.batchsave;

import android.content.Context;

import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.intelligent.PrintDataFilterMaskEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;
import com.epson.tmutility.printerSettings.intelligent.devicedatanotification.TMiDeviceDataNotificationEngine;
import com.epson.tmutility.printerSettings.intelligent.documentpath.TMiDocumentPathEngine;
import com.epson.tmutility.printerSettings.intelligent.eposdevice.TMiEPOSDeviceEngine;
import com.epson.tmutility.printerSettings.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices.TMiOmniLinkMerchantServicesEngine;
import com.epson.tmutility.printerSettings.intelligent.php.TMiPHPEngine;
import com.epson.tmutility.printerSettings.intelligent.printforwarding.TMiPrintFowardingEngine;
import com.epson.tmutility.printerSettings.intelligent.proxy.TMiProxyEngine;
import com.epson.tmutility.printerSettings.intelligent.registprinter.TMiRegistPrinterEngine;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printerSettings.intelligent.serverdirectprint.TMiServerDirectPrintEngine;
import com.epson.tmutility.printerSettings.intelligent.statusnotification.TMiStatusNotificationEngine;
import com.epson.tmutility.printerSettings.intelligent.transferprintdata.TMiTransferPrintDataEngine;
import com.epson.tmutility.printerSettings.intelligent.webcontents.TMiWebContentsEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings.TMiAdminNWDevInfoData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings.TMiAdminNWDevInfoEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.bonjoursettings.TMiBonjourEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings.TMiDnsEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint.TMNePOSDeviceCfgEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint.TMNePOSPrintLiteEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ethernetsettings.TMiEthernetEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings.TMiIPAddressEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings.TMiIpPortFilterEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings.TMiSnmpEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.timeoutsettings.TMiTimeoutEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.timeserversettings.TMiTimeServerEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig.TMiWebConfigEngine;
import com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings.TMiWiFiCfgEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no settings of its own: each entry point first re-reads the map from the store, so
 * separate instances act on the same shared map.
 */
public class BatchSaveEngine {

	// ////////////////////////////////////////////////////
	// Member
	// ////////////////////////////////////////////////////
	/** コンテキスト */
	private Context mContext;
	/** プリンター設定情報 */
	private PrinterSettingStore mPrinterSettingStore;
	/**
	 * Stays null until one of the methods below assigns the store's map; putBatchSaveDataMap
	 * writes into it, so it is only usable after createDataMap has made that assignment.
	 */
	private HashMap<String, BatchSaveData> mMap = null;

	// メソッド名
	private static final String CREATE_JSON_METHOD = "createJSONSettingData";
	/**
	 * These names, together with CREATE_JSON_METHOD, are looked up by reflection, so renaming a
	 * target method compiles fine and fails only at run time. The resulting NoSuchMethodException
	 * makes updateJSONSettingData return null, makes getCurrentPrinterInfomation return 11, and is
	 * only printed by changeUserSelectedPrinterInfo.
	 */
	private static final String UPDATE_JSON_METHOD = "updateJSONSettingData";
	private static final String CREATE_SETTING_DATA_METHOD = "createSettingData";
	private static final String UPDATE_CURRENT_METHOD = "changeUserSelectedPrinterInfo";
	private static final String GET_CURRENT_PRINTER_INFORMATION_METHOD = "getCurrentPrinterInfomation";

	// キー
	private static final String KEY_PAPER_REDUCTION = "PaperReduction"; // 節約印刷
	/**
	 * Keys of the shared map; because HashMap.put replaces, each key holds at most one entry and
	 * re-running createDataMap overwrites entries instead of adding duplicates.
	 */
	private static final String KEY_AUTO_CUT_PAPER = "AutoCutPaper"; // 自動カット
	private static final String KEY_CUSTOMIZE_VALUE = "CustomizeValue"; // カスタマイズ
	private static final String KEY_PRINT_CONTROL = "PrintControl"; // 連続印字
	public static final String KEY_TMI_PRINT_DATA_FILTER_MASK = "PrintDataFilterMask"; // 不正印刷データ遮断
	private static final String KEY_CUSTOMER_DISPLAY = "CustomerDisplay"; // カスタマーディスプレイ
	private static final String KEY_BARCODE_SCANNER = "BarcodeScanner"; // バーコード・RFIDリーダー
	public static final String KEY_TMI_REGIST_PRINTER = "TMiRegistPrinter"; // プリンタ固定登録
	public static final String KEY_TMI_KEY_INPUT_DEVICE = "TMiKeyInputDevice"; // キー入力デバイス
	public static final String KEY_TMI_SERIAL_COMMUNICATION_DEVICE = "TMiSerialCommunicationDevice"; // シリアル通信デバイス
	public static final String KEY_TMI_PRINT_FORWARDING = "TMiPrintForwarding"; // プリントフォワーディング
	public static final String KEY_TMI_TIMEOUT = "TMiTimeout"; // タイムアウト設定
	public static final String KEY_TMI_SERVER_DIRECT_PRINT = "TMiServerDirectPrint"; // サーバダイレクト印刷
	public static final String KEY_TMI_DOCUMENT_PATH = "TMiDocumentPath"; // ドキュメントパス
	public static final String KEY_TMI_TRANSFER_PRINT_DATA = "TMiTransferPrintData"; // 印刷データ転送
	public static final String KEY_TMI_DEVICE_DATA_NOTIFICATION = "TMiDeviceDataNotification"; // デバイスデータ通知
	public static final String KEY_TMI_WEB_CONTENTS = "TMiWebContents"; // Webコンテンツ
	public static final String KEY_TMI_STATUS_NOTIFICATON = "TMiStatusNotification"; // ステータス通知
	public static final String KEY_TMI_PROXY = "TMiProxy"; // Proxy設定
	public static final String KEY_TMI_EPOS_PRINT = "TMiEPOSPrint"; // ePOS-Printモード
	public static final String KEY_TMI_EPOS_DEVICE = "TMiEPOSDevice"; // ePOS-Device
	public static final String KEY_TMI_PHP = "TMiPHP"; // PHP
	public static final String KEY_TMI_OMNILINK_MERCHANT_SERVICES = "TMiOmniLinkMerchantServicesData"; // OmniLink_Merchant_Services
	public static final String KEY_TMI_ADMIN_NW_DEV_INFO = "TMiAdminNWDevInfo"; // 端末管理(管理者用)
	// Network Setting
	public static final String KEY_TMI_IP_ADDRESS = "TMiIPAddress"; // IPアドレス
	public static final String KEY_TMI_DNS = "TMiDns"; // DNS
	public static final String KEY_TMI_ETHERNET = "TMiEthernet"; // 有線接続設定
	public static final String KEY_TMI_WIRELESS = "TMiWiFiCfg"; // 無線接続設定
	public static final String KEY_TMI_WEB_CONFIG = "TMiWebConfig"; // Web Config
	public static final String KEY_TMN_EPOS_PRINT_LITE = "TMNePOSPrint"; // ePOS-Print モードLiteのみ
	public static final String KEY_TMN_EPOS_DEVICE_CFG = "TMNePOSDeviceCfg"; // ePOS-Print モードLiteのみ
	public static final String KEY_TMI_SNMP = "TMiSnmp";
	public static final String KEY_TMI_BONJOUR = "TMiBonjour";
	public static final String KEY_TMI_TIME_SERVER = "TMiTimeServer";
	public static final String KEY_TMI_IP_PORT_FILTER = "TMiIpPortFilter";

	// ////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public BatchSaveEngine(Context context) {
		this.mContext = context;
		// Requires the application context to be a TMUtilityApplication, otherwise the cast
		// throws; the store fetched here is shared, so its map and flags are seen by every other
		// user of the store.
		this.mPrinterSettingStore = ((TMUtilityApplication) mContext.getApplicationContext()).getPrinterSettingStore();

	}

	/**
	 * 一括保存データ Mapオブジェクト作成
	 */
	void createDataMap() {
		// マップ取得	
		mMap = mPrinterSettingStore.getBatchSaveDataMap();
		
		// An empty engine name marks an entry whose object is used directly; these six are the
		// only entries that changeUserSelectedPrinterInfo and getCurrentPrinterInfomation act on.
		// Mode 1 entries, such as AutoCut, Customize and PrintControl here, patch JSON already
		// collected rather than producing their own.
		putBatchSaveDataMap(mPrinterSettingStore.getaRPSettingData(), "", 0, KEY_PAPER_REDUCTION);
		putBatchSaveDataMap(mPrinterSettingStore.getAutoCutSettingData(), "", 1, KEY_AUTO_CUT_PAPER);
		putBatchSaveDataMap(mPrinterSettingStore.getCustomizeValueSetting(), "", 1, KEY_CUSTOMIZE_VALUE);
		putBatchSaveDataMap(mPrinterSettingStore.getPrinterControlSettingData(), "", 1, KEY_PRINT_CONTROL);
		putBatchSaveDataMap(mPrinterSettingStore.getCustomerDisplaySettingData(), "", 0, KEY_CUSTOMER_DISPLAY);
		putBatchSaveDataMap(mPrinterSettingStore.getBarcodeScannerSettingData(), "", 0, KEY_BARCODE_SCANNER);

		// The engine is created here only to get its class name; putBatchSaveDataMap creates a
		// fresh instance by reflection and calls its createData with the store's JSONData.
		TMiRegistPrinterEngine registerEngine = new TMiRegistPrinterEngine();
		putBatchSaveDataMap(null, registerEngine.getClass().getName(), 0, KEY_TMI_REGIST_PRINTER);

		TMiKeyInputDeviceEngine keyInputDeviceEngine = new TMiKeyInputDeviceEngine();
		putBatchSaveDataMap(null, keyInputDeviceEngine.getClass().getName(), 0, KEY_TMI_KEY_INPUT_DEVICE);

		TMiSerialCommunicationDeviceEngine serialCommunicationDeviceEngine = new TMiSerialCommunicationDeviceEngine();
		putBatchSaveDataMap(null, serialCommunicationDeviceEngine.getClass().getName(), 0, KEY_TMI_SERIAL_COMMUNICATION_DEVICE);

		TMiPrintFowardingEngine printFowardingEngine = new TMiPrintFowardingEngine();
		putBatchSaveDataMap(null, printFowardingEngine.getClass().getName(), 0, KEY_TMI_PRINT_FORWARDING);

		TMiServerDirectPrintEngine serverPrintEngine = new TMiServerDirectPrintEngine();
		putBatchSaveDataMap(null, serverPrintEngine.getClass().getName(), 0, KEY_TMI_SERVER_DIRECT_PRINT);

		TMiTransferPrintDataEngine transferPrintDataEngine = new TMiTransferPrintDataEngine();
		putBatchSaveDataMap(null, transferPrintDataEngine.getClass().getName(), 0, KEY_TMI_TRANSFER_PRINT_DATA);

		PrintDataFilterMaskEngine filterMaskEngine = new PrintDataFilterMaskEngine();
		putBatchSaveDataMap(null, filterMaskEngine.getClass().getName(), 0, KEY_TMI_PRINT_DATA_FILTER_MASK);

		TMiDeviceDataNotificationEngine deviceDataNotificationEngine = new TMiDeviceDataNotificationEngine();
		putBatchSaveDataMap(null, deviceDataNotificationEngine.getClass().getName(), 0, KEY_TMI_DEVICE_DATA_NOTIFICATION);

		TMiWebContentsEngine webContentsEngine = new TMiWebContentsEngine();
		putBatchSaveDataMap(null, webContentsEngine.getClass().getName(), 0, KEY_TMI_WEB_CONTENTS);

		TMiStatusNotificationEngine statusNotificationEngine = new TMiStatusNotificationEngine();
		putBatchSaveDataMap(null, statusNotificationEngine.getClass().getName(), 0, KEY_TMI_STATUS_NOTIFICATON);

		TMiProxyEngine proxyEngine = new TMiProxyEngine();
		putBatchSaveDataMap(null, proxyEngine.getClass().getName(), 0, KEY_TMI_PROXY);

		TMiEPOSPrintEngine ePOSPrintEngine = new TMiEPOSPrintEngine();
		putBatchSaveDataMap(null, ePOSPrintEngine.getClass().getName(), 0, KEY_TMI_EPOS_PRINT);

		TMiEPOSDeviceEngine eposDeviceEngine = new TMiEPOSDeviceEngine();
		putBatchSaveDataMap(null, eposDeviceEngine.getClass().getName(), 0, KEY_TMI_EPOS_DEVICE);

		TMiPHPEngine phpEngine = new TMiPHPEngine();
		putBatchSaveDataMap(null, phpEngine.getClass().getName(), 0, KEY_TMI_PHP);

		TMiDocumentPathEngine documentPathEngine = new TMiDocumentPathEngine();
		putBatchSaveDataMap(null, documentPathEngine.getClass().getName(), 0, KEY_TMI_DOCUMENT_PATH);

		TMiOmniLinkMerchantServicesEngine omniLinkMerchantServicesEngine = new TMiOmniLinkMerchantServicesEngine();
		putBatchSaveDataMap(null, omniLinkMerchantServicesEngine.getClass().getName(), 0, KEY_TMI_OMNILINK_MERCHANT_SERVICES);

		TMiAdminNWDevInfoEngine nwDevInfoEngine = new TMiAdminNWDevInfoEngine();
		putBatchSaveDataMap(null, nwDevInfoEngine.getClass().getName(), 0, KEY_TMI_ADMIN_NW_DEV_INFO);

		// IPアドレス設定
		TMiIPAddressEngine ipAddressEngine = new TMiIPAddressEngine();
		// Mode 1, like DNS below: during updateJSONSettingData this engine's updateJSONSettingData
		// receives the shared settingRoot and its data object, and changes that root in place.
		putBatchSaveDataMap(null, ipAddressEngine.getClass().getName(), 1, KEY_TMI_IP_ADDRESS);

		// DNS設定
		TMiDnsEngine dnsEngine = new TMiDnsEngine();
		putBatchSaveDataMap(null, dnsEngine.getClass().getName(), 1, KEY_TMI_DNS);

		// Etherネット設定
		TMiEthernetEngine ethernetEngine = new TMiEthernetEngine();
		putBatchSaveDataMap(null, ethernetEngine.getClass().getName(), 0, KEY_TMI_ETHERNET);

		// Wireless設定
		TMiWiFiCfgEngine wiFiCfgEngine = new TMiWiFiCfgEngine();
		putBatchSaveDataMap(null, wiFiCfgEngine.getClass().getName(), 0, KEY_TMI_WIRELESS);

		// ePOS-PrintMode (Liteのみ) 設定
		TMNePOSPrintLiteEngine ePOSPrintLiteEngine = new TMNePOSPrintLiteEngine();
		putBatchSaveDataMap(null, ePOSPrintLiteEngine.getClass().getName(), 0, KEY_TMN_EPOS_PRINT_LITE);

		// ePOS-Device (Liteのみ) 設定
		TMNePOSDeviceCfgEngine ePOSDeviceCfgEngine = new TMNePOSDeviceCfgEngine();
		putBatchSaveDataMap(null, ePOSDeviceCfgEngine.getClass().getName(), 0, KEY_TMN_EPOS_DEVICE_CFG);

		// SNMP 設定
		TMiSnmpEngine snmpEngine = new TMiSnmpEngine();
		putBatchSaveDataMap(null, snmpEngine.getClass().getName(), 0, KEY_TMI_SNMP);

		// Timeout 設定
		TMiTimeoutEngine timeoutEngine = new TMiTimeoutEngine();
		putBatchSaveDataMap(null, timeoutEngine.getClass().getName(), 0, KEY_TMI_TIMEOUT);

		// Bonjour 設定
		TMiBonjourEngine bonjourEngine = new TMiBonjourEngine();
		putBatchSaveDataMap(null, bonjourEngine.getClass().getName(), 0, KEY_TMI_BONJOUR);

		// TimeServer 設定
		TMiTimeServerEngine timeServerEngine = new TMiTimeServerEngine();
		putBatchSaveDataMap(null, timeServerEngine.getClass().getName(), 0, KEY_TMI_TIME_SERVER);

		// IPv4/IPv6フィルタ設定　設定
		TMiIpPortFilterEngine ipPortFilterEngine = new TMiIpPortFilterEngine();
		putBatchSaveDataMap(null, ipPortFilterEngine.getClass().getName(), 0, KEY_TMI_IP_PORT_FILTER);

		// Web Config
		TMiWebConfigEngine webConfigEngine = new TMiWebConfigEngine();
		putBatchSaveDataMap(null, webConfigEngine.getClass().getName(), 0, KEY_TMI_WEB_CONFIG);
	}

	/**
	 * キーと共に、一括保存データを登録する。
	 * 
	 * @param dataClass
	 *            一括保存用データクラス
	 * @param engine
	 *            エンジン
	 * @param mode
	 *            取得方式 (0: 設定データからJSONを作成, 1: JSONを設定データで更新)
	 * @param key
	 *            Map用キー
	 **/
	private void putBatchSaveDataMap(Object dataClass, String engine, int mode, String key) {
		// A new entry is built on every call, so an entry replaced by a later put keeps none of
		// its earlier state.
		BatchSaveData data = new BatchSaveData();
		Object object = null;
		// A null dataClass means the object must come from the engine. The engine's class needs a
		// public no-argument constructor and a public createData(JSONData) method.
		if (null == dataClass) {
			try {
				Class classObject = Class.forName(engine);
				Method method = classObject.getMethod("createData", JSONData.class);
				object = method.invoke(classObject.newInstance(), mPrinterSettingStore.getJsonData());
				data.setDataClass(object);

			} catch (ClassNotFoundException e) {
				// On any of these reflective failures the entry is still stored, with a null
				// object. updateJSONSettingData skips entries whose object is null, so that
				// setting is silently left out of the batch.
				data.setDataClass(null);
			} catch (NoSuchMethodException e) {
				data.setDataClass(null);
			} catch (IllegalAccessException e) {
				data.setDataClass(null);
			} catch (InvocationTargetException e) {
				data.setDataClass(null);
			} catch (InstantiationException e) {
				data.setDataClass(null);
			}
		} else {
			data.setDataClass(dataClass);
		}
		// The engine name is kept even for failed entries. An empty string here is what the later
		// loops use to tell direct objects from engine-backed ones.
		data.setEngineName(engine);
		data.setType(mode);
		mMap.put(key, data);
	}

	/**
	 * JSONデータ更新
	 * 
	 * @return JSONオブジェクト
	 */
	public JSONObject updateJSONSettingData() {
		
		// 一括保存データのマップ取得
		mMap = mPrinterSettingStore.getBatchSaveDataMap();
		
		// Returned as is, with no FormatName or Rev, when the map is empty. Callers cannot tell
		// "nothing collected" from "nothing to save" other than by the missing keys.
		JSONObject jsonObject = new JSONObject();
		JSONObject settingRoot = null;

		if (mMap.size() > 0) {

			try {

				// Format name and revision are read from the store's JSONData before any setting
				// is added, so a failure here returns null before the loop starts.
				jsonObject.put("FormatName", TMiUtil.getFormatName(mPrinterSettingStore.getJsonData()));
				jsonObject.put("Rev", TMiUtil.getRevision(mPrinterSettingStore.getJsonData()));

				settingRoot = new JSONObject();
				Object instance = null;
				// Order follows HashMap iteration, not the insertion order in createDataMap. A
				// mode 1 entry may therefore run before or after the mode 0 fragments it edits are
				// present in settingRoot.
				for (String appKey : mMap.keySet()) {
					BatchSaveData data = mMap.get(appKey);
					if (null != data.getDataClass()) {
						if (data.getType() == 0) {
							// 設定データからJSONを作成
							JSONObject value = null;
							if (data.getEngineName().equals("")) {
								if (null != data.getDataClass()) {
									// A direct object builds its own JSON through a public
									// no-argument createJSONSettingData.
									Method method = data.getDataClass().getClass().getMethod(CREATE_JSON_METHOD);
									value = (JSONObject) method.invoke(data.getDataClass());
								} else {
									value = null;
								}
							} else {
								if (null != data.getDataClass()) {
									// CreateSettingData
									Class[] classes = { data.getDataClass().getClass() };
									// getMethod matches parameter types exactly. The engine's
									// createSettingData must be declared with the data object's
									// runtime class, not a supertype, or NoSuchMethodException
									// aborts the whole build.
									Class classObject = Class.forName(data.getEngineName());
									Method method = classObject.getMethod(CREATE_SETTING_DATA_METHOD, classes);
									value = (JSONObject) method.invoke(classObject.newInstance(), data.getDataClass());
								} else {
									value = null;
								}
							}
							// Each fragment's top-level keys are copied into settingRoot one by
							// one. If two fragments share a key, the one visited later wins, e.g.
							// two entries both yielding "A" leave only the second value.
							if (null != value) {
								Iterator<String> iterator = value.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									settingRoot.put(key, value.get(key));
								}
							}
						} else if (1 == data.getType()) {
							// 設定データでJSONを更新
							if (data.getEngineName().equals("")) {
								// Mode 1 direct objects expose updateJSONSettingData(JSONObject).
								// Engine-backed ones, below, take the root plus their data object;
								// both edit settingRoot in place and return nothing used here.
								Class[] classes = { JSONObject.class };
								instance = data.getDataClass();
								Method method = instance.getClass().getMethod(UPDATE_JSON_METHOD, classes);
								method.invoke(instance, settingRoot);
							} else {
								Class[] classes = { JSONObject.class, data.getDataClass().getClass() };
								Class classObject = Class.forName(data.getEngineName());
								Method method = classObject.getMethod(UPDATE_JSON_METHOD, classes);
								method.invoke(classObject.newInstance(), settingRoot, data.getDataClass());
							}
						}
						// JSONオブジェクトにセット
						if (settingRoot.length() > 0) {
							// This runs after each entry, not once after the loop, so "Setting" is
							// re-put and the password step reapplied each time. Because
							// settingRoot is one shared object, later additions still show through
							// it.
							jsonObject.put("Setting", settingRoot);

							jsonObject = TMiUtil.addNwPasswordNodeToJSONObject(jsonObject, mContext);
						}
					} // if
				} // for
			} catch (NoSuchMethodException e) {
				// Any failure discards the whole result, even after earlier entries succeeded.
				// InvocationTargetException covers exceptions thrown inside the invoked setting
				// methods.
				return null;
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			} catch (ClassNotFoundException e) {
				return null;
			} catch (InstantiationException e) {
				return null;
			} catch (JSONException e) {
				return null;
			}
		}

		return jsonObject;
	}

	/**
	 * プリント情報を更新
	 */
	public void changeUserSelectedPrinterInfo() {

		// 一括保存データのマップ取得
		mMap = mPrinterSettingStore.getBatchSaveDataMap();
		
		// With an empty map nothing is called and the store's changed flag is left as it was.
		if (mMap.size() > 0) {
			try {
				Object instance = null;
				for (String appKey : mMap.keySet()) {
					BatchSaveData data = mMap.get(appKey);
					// Engine共有ではないもの場合のみ処理
					if (data.getEngineName().equals("")) {
						instance = data.getDataClass();
						Method method = instance.getClass().getMethod(UPDATE_CURRENT_METHOD);
						method.invoke(instance);
					}
				}
				// Clearing the map and resetting the changed flag happen only after every call
				// succeeded. If a reflective call fails, both stay as they were and the exception
				// is only printed.
				mMap.clear();
				mPrinterSettingStore.setChangedFlg(false);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * プリンタから最新の設定を取得し、マップを作り直す。
	 * 
	 * @return 結果コード
	 */
	public int getCurrentPrinterInfomation() {
		// Stays 0 when the map is empty, in which case the map is not rebuilt.
		int result = 0;
		// 一括保存データのマップ取得
		mMap = mPrinterSettingStore.getBatchSaveDataMap();
		if (mMap.size() > 0) {
			try {
				Object instance = null;
				for (String appKey : mMap.keySet()) {
					BatchSaveData data = mMap.get(appKey);
					// The target is getCurrentPrinterInfomation(Context) on each direct object,
					// and its result must be an Integer. A null result would fail on unboxing, and
					// that exception is not among the ones caught.
					Class[] classes = { Context.class };
					// Engine共有ではないもの場合のみ処理
					if (data.getEngineName().equals("")) {
						instance = data.getDataClass();
						Method method = instance.getClass().getMethod(GET_CURRENT_PRINTER_INFORMATION_METHOD, classes);
						// The first non-zero code is returned at once, and in that case the
						// map is not rebuilt.
						result = (Integer) method.invoke(instance, mContext);
						if (result != 0) {
							return result;
						}
					}
				}
			} catch (NoSuchMethodException e) {
				// Reflective failures all map to 11, distinct from the code a setting object
				// returns. Example: with two direct entries, if the first returns 0 and the second
				// 5, the result is 5 and the map is kept; if both return 0, the map is rebuilt and
				// 0 is returned.
				return 11;
			} catch (IllegalAccessException e) {
				return 11;
			} catch (InvocationTargetException e) {
				return 11;
			}
			// Clearing first drops stale entries. createDataMap then re-fetches the same store map
			// and re-puts every key, so engine-backed entries are rebuilt from the store's current
			// JSONData.
			mMap.clear();
			createDataMap();
		}
		return result;
	}

	/**
	 * Package-private and, like createDataMap, meant for callers in this package. It acts only
	 * when the map has been filled.
	 */
	void updateAdminPassword() {

		// 一括保存データのマップ取得
		mMap = mPrinterSettingStore.getBatchSaveDataMap();
		
		// データが未設定の場合は処理しない
		if(mMap.size() == 0){
			return;
		}

		// The admin entry's object is cast to TMiAdminNWDevInfoData, and it is null when the
		// engine's createData failed during createDataMap.
		TMiAdminNWDevInfoData adminNWDevInfoData = (TMiAdminNWDevInfoData) mMap.get(KEY_TMI_ADMIN_NW_DEV_INFO).getDataClass();
		if (adminNWDevInfoData != null) {
			// The new password is copied into the store only when the data object asks for it to
			// be output.
			if (adminNWDevInfoData.isNeedOutputPassword()) {
				mPrinterSettingStore.setNwPassword(adminNWDevInfoData.getNewPassword());
			}
			// Both passwords and the output flag are cleared whenever the object exists, so a
			// second call does not copy the password again and the object no longer holds it.
			adminNWDevInfoData.setOldPassword("");
			adminNWDevInfoData.setNewPassword("");
			adminNWDevInfoData.setNeedOutputPassword(false);
		}

	}
}
