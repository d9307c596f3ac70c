/*
 * Holds a printer's interface settings (DIP switch, USB, serial, Bluetooth and interface selection
 * values) as plain package-visible fields with paired getters and setters. Nothing is checked or
 * converted: each setter stores its argument and each getter returns the field, so values leave
 * this class exactly as the caller gave them.
 */
package com.epson.tmutility.data;

import com.epson.tmutility.printerSettings.menuLayout.MenuItem;

/**
 * インタフェース設定を格納するデータクラスです。
 */
public class CommunicateIFSettingData extends MenuItem {
	/**
	 * Package-visible, so classes in this package can read and write the fields without the
	 * accessors. Numeric fields start at 0 until set.
	 */
	short usDipSwitchOneValue;	//DipSwitchの設定値

	short usDipSwitchTwoValue;	//DipSwitchの設定値
	
	byte byUSBClass;			//USbのクラス
	
	/**
	 * An int, unlike the byte-sized serial fields; no allowed set of rates is enforced here.
	 */
	int nSirialBaudrate;		//ボーレート
	
	byte byParity;				//パリティ
	
	byte byFlowCtrl;			//フロー制御
	
	byte byDataBit;				//データビット
	
	/**
	 * A byte, not a boolean; this class gives no meaning to particular values.
	 */
	byte byiOSAutoReconnect;	//iOS接続自動再接続フラグ
	
	/**
	 * プリンタのインタフェース選択設定です。
	 */
	short usInterfaceSelectionValue;	//インタフェース選択

	/**
	 * Bluetoothの場合、このデバイスのMACアドレスです。
	 */
	String wszDeviceAddress;	// デバイスのMACアドレス
	/**
	 * Bluetoothの場合、デバイスペアリング用の暗証番号です。
	 */
	String wszPassKey;	// 暗証番号(Passkey)
	/**
	 * Bluetoothの場合、デバイスの名称です。
	 */
	String wszDeviceName;		// デバイスの名称
	/**
	 * Bluetoothの場合、サービス検索時間です。
	 */
	String wszScanTime;		// サービス検索時間

	public short getUsDipSwitchOneValue() {
		return usDipSwitchOneValue;
	}

	public void setUsDipSwitchOneValue(short usDipSwitchOneValue) {
		this.usDipSwitchOneValue = usDipSwitchOneValue;
	}
	
	public short getUsDipSwitchTwoValue() {
		return usDipSwitchTwoValue;
	}

	public void setUsDipSwitchTwoValue(short usDipSwitchTwoValue) {
		this.usDipSwitchTwoValue = usDipSwitchTwoValue;
	}
	
	public byte getByUSBClass() {
		return byUSBClass;
	}

	public void setByUSBClass(byte byUSBClass) {
		this.byUSBClass = byUSBClass;
	}
	
	public int getnSirialBaudrate() {
		return nSirialBaudrate;
	}

	public void setnSirialBaudrate(int nSirialBaudrate) {
		this.nSirialBaudrate = nSirialBaudrate;
	}
	
	public byte getByParity() {
		return byParity;
	}

	public void setByParity(byte byParity) {
		this.byParity = byParity;
	}
	
	public byte getByFlowCtrl() {
		return byFlowCtrl;
	}

	public void setByFlowCtrl(byte byFlowCtrl) {
		this.byFlowCtrl = byFlowCtrl;
	}
	
	public byte getByDataBit() {
		return byDataBit;
	}

	public void setByDataBit(byte byDataBit) {
		this.byDataBit = byDataBit;
	}
	
	public short getUsInterfaceSelectionValue() {
		return usInterfaceSelectionValue;
	}
	
	public void setUsInterfaceSelectionValue(short usInterfaceSelectionValue) {
		this.usInterfaceSelectionValue = usInterfaceSelectionValue;
	}

	/**
	 * String fields start as null and the setters accept null, so these getters return null before
	 * anything is set.
	 */
	public String getWszDeviceAddress() {
		return wszDeviceAddress;
	}
	
	public void setWszDeviceAddress(String wszDeviceAddress) {
		this.wszDeviceAddress = wszDeviceAddress;
	}
	
	public String getWszPassKey() {
		return wszPassKey;
	}
	
	public void setWszPassKey(String wszPassKey) {
		this.wszPassKey = wszPassKey;
	}

	public String getWszDeviceName() {
		return wszDeviceName;
	}

	public void setWszDeviceName(String wszDeviceName) {
		this.wszDeviceName = wszDeviceName;
	}

	public String getWszScanTime() {
		return wszScanTime;
	}

	public void setWszScanTime(String wszScanTime) {
		this.wszScanTime = wszScanTime;
	}

	public byte getByiOSAutoReconnect() {
		return byiOSAutoReconnect;
	}

	public void setByiOSAutoReconnect(byte byiOSAutoReconnect) {
		this.byiOSAutoReconnect = byiOSAutoReconnect;
	}
}
