/*
 * Holds every settings data object for one device in a single store, built from a device id. The
 * constructor creates each sub-object and passes the id only to the customize, logo and Bluetooth
 * data; printer information, ARP and auto cut data come from field initializers instead. Getters
 * return the live objects, so callers edit shared state in place, while setters swap whole
 * objects. The store also keeps a supported printer list, a network password, a batch save map and
 * a changed flag. The TSE manager getter attaches the current JSON object on each call.
 */
package com.epson.tmutility.data;

import com.epson.tmutility.data.FiscalDe.TSEManager;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.devicecontrolscript.TMiDeviceControlScriptListData;

import java.util.ArrayList;
import java.util.HashMap;

//プリンター情報　保存クラス
public class PrinterSettingStore {

	/**
	 * Built at declaration, so it is non-null before the constructor body runs;
	 * setPrinterInformationData can later swap it for another instance.
	 */
	private PrinterInformationData			mPrinterInformationDatam			= new PrinterInformationData();			//デバイス情報
	private ARPSettingData					aRPSettingData					= new ARPSettingData();					//ARP設定
	/**
	 * Left null at declaration and created in the constructor along with the other per-device
	 * objects.
	 */
	private PrinterControlSettingData		mPrinterControlSettingDatam;
	private FontSettingData 				fontSettingData;															// フォント設定
	private BuzzerSettingData				buzzerSettingData;															// ブザー機能設定
	private LogoSettingData 				logoSettingData;															// ロゴ登録
	private CustomizeValueSettingData		customizeValueSetting;
	private AutoCutSettingData 				autoCutSettingData				= new AutoCutSettingData();				//カッター設定

	private BluetoothSettingData			bluetoothSettingData;

	private WiFiSettingData 				wifiSettingData;
	
	private InterfaceSettingData			interfaceSettingData;
	
	private CustomerDisplaySettingData		customerDisplaySettingData;
	
	private JSONData						jsonData;
	
	private AdministratorSettingData		administratorSettingData;

	/**
	 * Starts empty; the setter stores the given list reference as is, so a list fetched earlier by
	 * a caller is no longer the one held here.
	 */
	private ArrayList<String> supportPrinterList;

	/**
	 * Starts as an empty string rather than null.
	 */
	private	String nwPassword;						//NW用パスワード
	/**
	 * Batch save entries keyed by string; starts as an empty map.
	 */
	private	HashMap<String, BatchSaveData> batchSaveDataMap;
	/**
	 * Starts false, and nothing in this class changes it except setChangedFlg.
	 */
	private boolean changedFlg;

	private TMiDeviceControlScriptListData deviceControlScriptListData;

	private BarcodeScannerSettingData mBarcodeScannerSettingData;

	private USBSettingData mUSBSettingData;

	/* [TSE]TSEManagerクラスのオブジェクト */
	private TSEManager mTSEManager;

	/**
	 * The device id reaches only the customize value, logo and Bluetooth data constructors; every
	 * other object is built without it.
	 */
	public PrinterSettingStore(String deviceId){
		//Set All classes
		this.customizeValueSetting			= new CustomizeValueSettingData(deviceId);
		this.mPrinterControlSettingDatam	= new PrinterControlSettingData();										//プリンター設定
		this.fontSettingData 				= new FontSettingData();
		this.buzzerSettingData				= new BuzzerSettingData();
		this.logoSettingData 				= new LogoSettingData(deviceId);
		this.bluetoothSettingData			= new BluetoothSettingData(deviceId);
		this.wifiSettingData				= new WiFiSettingData();
		this.interfaceSettingData			= new InterfaceSettingData();
		this.customerDisplaySettingData		= new CustomerDisplaySettingData();
		this.jsonData						= new JSONData();
		this.administratorSettingData		= new AdministratorSettingData();

		this.supportPrinterList 		= new ArrayList<String>();
		this.nwPassword					= "";
		this.batchSaveDataMap			= new HashMap<>();
		this.changedFlg					= false;

		this.deviceControlScriptListData	= new TMiDeviceControlScriptListData();

		this.mBarcodeScannerSettingData = new BarcodeScannerSettingData();

		this.mUSBSettingData = new USBSettingData();

		// Created once with no JSON; getTSEManager supplies the JSON on each access.
		mTSEManager = new TSEManager();
	}

	/*
	 * Accessor
	 */
	public PrinterInformationData getPrinterInformationData() {
		return mPrinterInformationDatam;
	}

	public void setPrinterInformationData(PrinterInformationData printData) {
		this.mPrinterInformationDatam = printData;
	}
	//ARP
	public ARPSettingData getaRPSettingData() {
		return aRPSettingData;
	}

	public void setaRPSettingData(ARPSettingData aRPSettingData) {
		this.aRPSettingData = aRPSettingData;
	}

	// Auto cut設定
	public AutoCutSettingData getAutoCutSettingData() {
		return autoCutSettingData;
	}

	public void setAutoCutSettingData(AutoCutSettingData autoCutSettingData) {
		this.autoCutSettingData = autoCutSettingData;
	}

	public CustomizeValueSettingData getCustomizeValueSetting() {
		return customizeValueSetting;
	}

	public void setCustomizeValueSetting(CustomizeValueSettingData customizeValueSetting) {
		this.customizeValueSetting = customizeValueSetting;
	}

	public PrinterControlSettingData getPrinterControlSettingData() {
		return mPrinterControlSettingDatam;
	}

	public void setPrinterControlSettingData(PrinterControlSettingData printerControlSettingData) {
		this.mPrinterControlSettingDatam = printerControlSettingData;
	}

	// フォント設定
	public FontSettingData getFontSettingData() { return fontSettingData; }

	public void setFontSettingData(FontSettingData fontSettingData) { this.fontSettingData = fontSettingData; }

	// ブザー設定
	public BuzzerSettingData getBuzzerSettingData() {return buzzerSettingData;}

	public void setBuzzerSettingData(BuzzerSettingData buzzerSettingData) {this.buzzerSettingData = buzzerSettingData;}

	//ロゴ設定
	public LogoSettingData getLogoSettingData() { return logoSettingData;}

	public void setLogoSettingData(LogoSettingData logoSettingData) { this.logoSettingData = logoSettingData; }

	//ブルートゥース設定
	public BluetoothSettingData getBluetoothSetingData(){ return bluetoothSettingData; }
	
	public WiFiSettingData getWiFiSetingData(){ return wifiSettingData; }

	public void setBluetoothSetingData(BluetoothSettingData bluetoothSetingData) { this.bluetoothSettingData = bluetoothSetingData; }

	public void setWiFiSetingData(WiFiSettingData wifiSetingData) { this.wifiSettingData = wifiSetingData; }

	public InterfaceSettingData getInterfaceSettingData() {	return interfaceSettingData;}
	public void setInterfaceSettingData(InterfaceSettingData interfaceSettingData) { this.interfaceSettingData = interfaceSettingData; }

	public CustomerDisplaySettingData getCustomerDisplaySettingData(){return customerDisplaySettingData;}

	public void setCustomerDisplaySettingData(CustomerDisplaySettingData customerDisplaySettingData) { this.customerDisplaySettingData = customerDisplaySettingData; }

	public JSONData getJsonData(){return jsonData;}

	public void setJsonData(JSONData jsonData) { this.jsonData = jsonData; }

	public AdministratorSettingData getAdministratorSettingData() {return administratorSettingData;}

	public void setAdministratorSettingData(AdministratorSettingData administratorSettingData) {this.administratorSettingData = administratorSettingData;}

	public ArrayList<String> getSupportPrinterList() {
		return supportPrinterList;
	}

	/**
	 * Keeps the caller's list reference without copying, so later edits through that reference
	 * show up here.
	 */
	public void setSupportPrinterList(ArrayList<String> mSupportPrinter) {
		this.supportPrinterList = mSupportPrinter;
	}

	public String getNwPassword(){
		return nwPassword;
	}

	public void setNwPassword(String nwPassword){
		this.nwPassword = nwPassword;
	}
	
	public HashMap<String, BatchSaveData> getBatchSaveDataMap(){
		return batchSaveDataMap;
	}

	public void setBatchSaveDataMap(HashMap<String, BatchSaveData> batchSaveDataMap){
		this.batchSaveDataMap = batchSaveDataMap;
	}

	public boolean getChangedFlg() {
		return changedFlg;
	}

	public void setChangedFlg(boolean changedFlg) {
		this.changedFlg = changedFlg;
	}

	public TMiDeviceControlScriptListData getDeviceControlScriptListData() {
		return deviceControlScriptListData;
	}

	public void setDeviceControlScriptListData(TMiDeviceControlScriptListData deviceControlScriptListData) {
		this.deviceControlScriptListData = deviceControlScriptListData;
	}

	/**
	 * Barcode scanner, USB and TSE objects have no setters, so each stays the same instance for
	 * the life of the store.
	 */
	public BarcodeScannerSettingData getBarcodeScannerSettingData() {
		return mBarcodeScannerSettingData;
	}
	
	public USBSettingData getUSBSettingData() {
		return mUSBSettingData;
	}

	/* [TSE]TSE設定管理クラスのgetter */
	public TSEManager getTSEManager(){
		// Re-attaching on every call means that after setJsonData replaces jsonData, the manager
		// works on the new JSON object rather than the one it held before.
		mTSEManager.setJSON(jsonData.getJSONObj());
		return mTSEManager;
	}
}
