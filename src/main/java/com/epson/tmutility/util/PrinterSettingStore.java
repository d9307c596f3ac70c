package com.epson.tmutility.util;

/**
 * Holds one setting object per feature for a single printer. Getters return the held instance
 * itself, so callers edit the store's data in place. Setters replace it with no null or
 * consistency check, and anyone still holding the old reference no longer sees what the store
 * holds.
 */
public class PrinterSettingStore {
		
	// プリンタ基本情報
	private PrinterInfomationData printerInfomationData = new PrinterInfomationData();
	// Auto Recovery設定
	private ARPSettingData aRPSettingData = new ARPSettingData();
	// Auto Cutter設定
	private AutoCutSettingData autoCutSettingData = new AutoCutSettingData();
	// カスタマイズ設定(プリンタ設定用)
	private CustomizeValueSettingData customizeValueSetting;
	// プリンタコントール設定
	private PrinterControllSettingData printerControllSettingData;
	// フォント設定
	private FontSettingData fontSettingData;
	// ブザー設定
	private BuzzerSettingData buzzerSettingData;
	// ロゴイメージ設定
	private LogoSettingData logoSettingData;
	// Bluetooth設定
	private BluetoothSettingData bluetoothSettingData;
	// WiFi設定
	private WiFiSettingData wifiSettingData;
	// インターフェース情報
	private InterfaceSettingData interfaceSettingData;
	// カスタマーディスプレイ設定
	private CustomerDisplaySettingData customerDisplaySettingData;

	/**
	 * Only the customize, logo and Bluetooth settings are built from the device name; the rest do
	 * not depend on it. The basic info, auto recovery and auto cut objects are created at their
	 * field declarations before this body runs, so every field is non-null right after
	 * construction.
	 */
	public PrinterSettingStore(String deviceName){
		// カスタマイズ設定(プリンタ設定用)
		this.customizeValueSetting = new CustomizeValueSettingData(deviceName);
		// プリンタコントール設定
		this.printerControllSettingData = new PrinterControllSettingData();
		// フォント設定
		this.fontSettingData = new FontSettingData();
		// ブザー設定
		this.buzzerSettingData = new BuzzerSettingData();
		// ロゴイメージ設定
		this.logoSettingData = new LogoSettingData(deviceName);
		// Bluetooth設定
		this.bluetoothSettingData = new BluetoothSettingData(deviceName);
		// WiFi設定
		this.wifiSettingData = new WiFiSettingData();
		// インターフェース情報
		this.interfaceSettingData = new InterfaceSettingData();
		// カスタマーディスプレイ設定
		this.customerDisplaySettingData = new CustomerDisplaySettingData();
	}

	/**
	 * プリンタ基本情報を取得する
	 * 
	 * @return プリンタ基本情報
	 */
	public PrinterInfomationData getPrinterInfomationData() {
		return printerInfomationData;
	}
	
	/**
	 * プリンタ基本情報を設定する
	 * 
	 * @param printerInfomationData プリンタ基本情報
	 */
	public void setPrinterInfomationData(PrinterInfomationData printerInfomationData) {
		this.printerInfomationData = printerInfomationData;
	}

	/**
	 * Auto Recovery設定を取得する
	 * 
	 * @return Auto Recovery設定	
	 */
	public ARPSettingData getaRPSettingData() {
		return aRPSettingData;
	}

	/**
	 * Auto Recovery設定を設定する
	 * 
	 * @param aRPSettingData Auto Recovery設定
	 */
	public void setaRPSettingData(ARPSettingData aRPSettingData) {
		this.aRPSettingData = aRPSettingData;
	}

	/**
	 * Auto Cutter設定を取得する
	 * 
	 * @return Auto Cutter設定
	 */
	public AutoCutSettingData getAutoCutSettingData() {
		return autoCutSettingData;
	}

	/**
	 * Auto Cutter設定を設定する
	 * 
	 * @param autoCutSettingData Auto Cutter設定
	 */
	public void setAutoCutSettingData(AutoCutSettingData autoCutSettingData) {
		this.autoCutSettingData = autoCutSettingData;
	}

	/**
	 * カスタマイズ設定(プリンタ設定用)を取得する
	 * 
	 * @return カスタマイズ設定(プリンタ設定用)
	 */
	public CustomizeValueSettingData getCustomizeValueSetting() {
		return customizeValueSetting;
	}

	/**
	 * カスタマイズ設定(プリンタ設定用)を設定する
	 * 
	 * @param customizeValueSetting カスタマイズ設定(プリンタ設定用)
	 */
	public void setCustomizeValueSetting( CustomizeValueSettingData customizeValueSetting ) {
		this.customizeValueSetting = customizeValueSetting;
	}

	/**
	 * プリンタコントール設定を取得する
	 * 
	 * @return プリンタコントール設定
	 */
	public PrinterControllSettingData getPrinterControllSettingData() {
		return printerControllSettingData;
	}
	
	/**
	 * プリンタコントール設定を設定する
	 * 
	 * @param printerControllSettingData プリンタコントール設定
	 */
	public void setPrinterControllSettingData( PrinterControllSettingData printerControllSettingData ) {
		this.printerControllSettingData = printerControllSettingData;
	}
	
	/**
	 * フォント設定を取得する
	 * 
	 * @return フォント設定
	 */
	public FontSettingData getFontSettingData() {
		return fontSettingData;
	}

	/**
	 * フォント設定を設定する
	 * 
	 * @param fontSettingData フォント設定
	 */
	public void setFontSettingData(FontSettingData fontSettingData) {
		this.fontSettingData = fontSettingData;
	}

	/**
	 * ブザー設定を取得する
	 * 
	 * @return ブザー設定
	 */
	public BuzzerSettingData getBuzzerSettingData() {
		return buzzerSettingData;
	}

	/**
	 * ブザー設定を設定する
	 * 
	 * @param buzzerSettingData ブザー設定
	 */
	public void setBuzzerSettingData(BuzzerSettingData buzzerSettingData) {
		this.buzzerSettingData = buzzerSettingData;
	}

	/**
	 * ロゴイメージ設定を取得する
	 * 
	 * @return ロゴイメージ設定
	 */
	public LogoSettingData getLogoSettingData() {
		return logoSettingData;
	}

	/**
	 * ロゴイメージ設定を設定する
	 * 
	 * @param logoSettingData ロゴイメージ設定
	 */
	public void setLogoSettingData(LogoSettingData logoSettingData) {
		this.logoSettingData = logoSettingData;
	}
	
	/**
	 * ブルートゥース設定を取得する
	 * 
	 * @return ブルートゥース設定
	 */
	public BluetoothSettingData getBluetoothSetingData() {
		return bluetoothSettingData;
	}
	
	/**
	 * WiFi設定を取得する
	 * 
	 * @return WiFi設定
	 */
	public WiFiSettingData getWiFiSetingData() {
		return wifiSettingData;
	}

	/**
	 * ブルートゥース設定を設定する
	 * 
	 * @param bluetoothSettingData ブルートゥース設定
	 */
	public void setBluetoothSetingData(BluetoothSettingData bluetoothSettingData) {
		this.bluetoothSettingData = bluetoothSettingData;
	}
	
	/**
	 * WiFi設定を設定する
	 * 
	 * @param wifiSettingData WiFi設定
	 */
	public void setWiFiSetingData(WiFiSettingData wifiSettingData) {
		this.wifiSettingData = wifiSettingData;
	}

	/**
	 * インターフェース情報を取得する
	 * 
	 * @return インターフェース情報
	 */
	public InterfaceSettingData getInterfaceSettingData() {
		return interfaceSettingData;
	}

	/**
	 * インターフェース情報を設定する
	 * 
	 * @param interfaceSettingData インターフェース情報
	 */
	public void setInterfaceSettingData(InterfaceSettingData interfaceSettingData) {
		this.interfaceSettingData = interfaceSettingData;
	}

	/**
	 * カスタマーディスプレイ設定情報を取得する
	 * 
	 * @return カスタマーディスプレイ設定情報
	 */
	public CustomerDisplaySettingData getCustomerDisplaySettingData() {
		return customerDisplaySettingData;
	}

	/**
	 * カスタマーディスプレイ設定情報を設定する
	 * 
	 * @param customerDisplaySettingData カスタマーディスプレイ設定情報
	 */
	public void setCustomerDisplaySettingData(CustomerDisplaySettingData customerDisplaySettingData) {
		this.customerDisplaySettingData = customerDisplaySettingData;
	}

}
