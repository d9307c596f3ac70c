package com.epson.tmutility.engines.usersettings;

/**
 * Sub ids follow the read (14) or write (13) id in BluetoothIFEngine commands. BT_MODE_IN and
 * BT_MODE_OUT are values for changeMode, not sub ids. Some values repeat across groups, so each
 * constant has meaning only where it is used.
 */
public class BluetoothIFDef {
	/**
	 * Bluetooth Mode 設定値の読み込み
	 */
	public static final byte BT_MODE_SETTING_READ = (byte) 0x01;
	/**
	 * Bluetooth Mode 設定値の書き込み
	 */
	public static final byte BT_MODE_SETTING_WRITE = (byte) 0x02;
	
	/**
	* Bluetooth Mode IN
	*/
	public static final byte BT_MODE_IN = (byte) 0x01;
	/**
	* Bluetooth Mode OUT
	*/
	public static final byte BT_MODE_OUT = (byte) 0x02;
	
	/**
	 * DeviceName id
	 */
	public static final byte DeviceName = (byte) 0x41;

	/**
	 * PassKey id
	 */
	public static final byte PassKey = (byte) 0x31;

	/**
	 * BluetoothモジュールName id
	 */
	public static final byte BT_ModuleName = (byte) 0x51;

	/**
	 * BD Address id
	 */
	public static final byte BD_Address = (byte) 0x30;

	/**
	 * BD Security Mode id
	 */
	public static final byte SecurityMode = (byte) 0x52;

	/**
	 * BD Encryption id
	 */
	public static final byte Encryption = (byte) 0x53;

	/**
	 * BD MITM id
	 */
	public static final byte MITM = (byte) 0x54;

	/**
	 * BD IO Capability id
	 */
	public static final byte IO_Capability = (byte) 0x55;

	/**
	 * BD PrintPasskey id
	 */
	public static final byte PrintPasskey = (byte) 0x56;

	/**
	 * BD PairingMode id
	 */
	public static final byte PairingMode = (byte) 0x57;

	/**
	 * BD=LEの時の設定
	 */
	public static final byte SearchMode = (byte) 0x58;
	
	/**
	 * 省電力モードの時間設定
	 */
	public static final byte PowerSavingInterval = (byte) 0x5C;

	/**
	* iOS用AutoReconnect設定
	*/
	public static final byte iOS_AutoReconnect = (byte) 0x49;


}
