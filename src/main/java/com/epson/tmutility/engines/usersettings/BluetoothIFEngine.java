/*
 * Reads and writes the printer's Bluetooth interface settings, and switches the printer into or
 * out of a configuration mode, on top of UserSettingsEngine. Each request is built as set ID 13 or
 * read ID 14, followed by a setting sub-ID from BluetoothIFDef and optional data. setValue hands
 * the request to the inherited send, and getValue hands it to the inherited getValue, or to
 * getValueHandshake for DeviceName. The parseValue overrides below unwrap replies tagged 0x4A and
 * 0x7A. changeMode picks its path from the printer configuration's "ibtif" support value and from
 * the device type.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class BluetoothIFEngine extends UserSettingsEngine {
	/**
	 * RESPONCE data id of GMT Mode or Bluetooth Mode
	 */
	private static final byte RESPONCE_ID_BLUETOOTH_IF = (byte) 0x4A;

	/**
	 * RESPONCE　data id of Device Name or Bluetooth Mode
	 */
	private static final byte RESPONCE_ID_DEVICE_NAME = (byte) 0x7A;

	/**
	 * Support Param IBTIF
	 */
	private static final int PARAM_SUPPORT_IBTIF = 1;

	public BluetoothIFEngine() {
	}

	public BluetoothIFEngine(EpsonIo epsonIo, int deviceType, String PrinterName) {
		super(epsonIo, deviceType, PrinterName);
	}
	
	/**
	 * Uses device type 258, the one type that changeMode's supported branch acts on, and an empty
	 * printer name for the configuration lookup.
	 */
	public BluetoothIFEngine(EpsonIo epsonIo) {
		super(epsonIo, 258, "");
	}

	@Override
	public byte[] getCommand(byte id, byte[] data) {
		byte[] ret;
		// 設定(13)と読み込み(14)のIDだけコマンドを作成します
		switch (id) {
		case 13:
		case 14:
			ret = super.createCommand(id, data);
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * 指定するIDにリクエストするデータ エリアを付加したブロックを作成します
	 * 
	 * @param id
	 *            IDの値
	 * 
	 * @param subID
	 *            設定を識別するID
	 * @param data
	 *            データ
	 * @return 作成したブロック
	 */
	public byte[] getCommand(byte id, byte subID, byte[] data) {
		// Builds the parameter area {subID, data...}; null data gives just {subID}. Example: id
		// 14, subID 0x41 and null data pass {0x41} to the two-argument getCommand. Any id other
		// than 13 or 14 still yields null there.
		byte[] param;
		int len;

		if (data != null) {
			len = 1 + (data.length);
		} else {
			len = 1;
		}
		param = new byte[len];
		param[0] = subID;
		for (int i = 1; i < len; i++) {
			param[i] = data[i - 1];
		}
		return getCommand(id, param);
	}

	/**
	 * 指定したコマンドが使用可能であるかを判断します 
	 * このとき 読み込みのIDにリクエストを送信します
	 * @param data
	 *            判断するコマンドのデータID
	 * @return  true= 対応
	 */
	public boolean isSupportCommand(byte data) {
		byte[] buf;

		// Probes support by building the read request for the setting; the inherited
		// isSupportCommand decides from that block.
		buf = getCommand((byte) 14, data, null);
		if (buf == null) {
			return false;
		}
		return super.isSupportCommand(buf, data);
	}

	/**
	 * 指定した設定IDにデータ エリアを付加したブロックを作成し送信します
	 * @param id
	 *            設定を識別するID
	 * @param data
	 *            設定データ
	 * @return サービスの状態
	 */
	public int setValue(byte id, byte[] data) {
		byte[] buf;

		// Set requests always use ID 13, and a null result from getCommand is reported as 1.
		buf = getCommand((byte) 13, id, data);
		if (buf == null) {
			return 1;
		}
		return send(buf, -1);
	}

	/**
	 * 指定した設定IDにデータ エリアを付加したブロックを作成し送信します
	 * @param id
	 *            設定を識別するID
	 * @param data
	 *            設定データ（文字列）
	 * @return サービスの状態
	 */
	public int setValue(byte id, String data) {
		if (data == null) {
			return 1;
		} else {
			// Encoded with the platform's default charset, so the bytes sent for non-ASCII text
			// depend on where this runs.
			return setValue(id, data.getBytes(Charset.defaultCharset()));
		}
	}

	/**
	 * 現在の設定値を読み込んで戻します
	 * 
	 * @param id
	 *            設定を識別するID
	 * @param ret
	 *            設定データ取得用の配列
	 * @return サービスの状態
	 */
	public int getValue(byte id, String[] ret) {
		byte[] buf;
		int[] status = new int[1];

		buf = getCommand((byte) 14, id, null);
		if (buf == null) {
			return 1;
		}
		byte[] data;
		// Device Name はハンドシェイクがある
		if (BluetoothIFDef.DeviceName == id) {
			data = super.getValueHandshake(buf, id, -1, status);
		} else {
			data = super.getValue(buf, id, -1, status);
		}
		// ret[0] is set only when data came back, but the status is returned either way, so a
		// caller must check both.
		if (data != null) {
			// byte配列を文字列に変換します
			ret[0] = byteToString(data, data.length);
		}
		return status[0];
	}

	/**
	 * 指定するモードにプリンタを切り替えます
	 * 
	 * @param id
	 *            モード名指定
	 * @param param
	 *            モード指定
	 * @return 0：正常
	 */
	public int changeMode( int id, int param ) {
		
		int result = 0;
		int[] value = null;
		boolean isSuppot = false;

		// The configured support value is reduced to a flag: any nonzero number counts as
		// supported, and a missing value counts as unsupported.
		value = getSupportValue(PARAM_SUPPORT_IBTIF);
		if(value != null){
			value[0] = ((value[0] == 0)?0:1);
			isSuppot = (value[0] == 0?false:true);
		}
		
		// Without support, only id 2 acts, through ModeChangeEngine; with support, only device
		// type 258 acts. In both paths BT_MODE_IN enters the mode and any other param leaves it.
		// Calls that match neither path return 0 without sending.
		if (!isSuppot){
			if (id == 2) {
				ModeChangeEngine changeengine = new ModeChangeEngine(mEpsonIo, mDeviceType);
				if(param == BluetoothIFDef.BT_MODE_IN) {
					result = changeengine.modeIn();
				}
				else {
					result = changeengine.modeOut();
				}
			}
		}else{
			if( 258 == mDeviceType ){
				if(param == BluetoothIFDef.BT_MODE_IN) {
					result = modeChangeUIBConfig();
				}
				else {
					result = modeChangeNormal();
				}
			}
		}
		return result;
	}
	
	/**
	 * 指定するモードにプリンタを切り替えます
	 * 
	 * @return 成功の可否
	 */
	private int modeChangeUIBConfig() {
		// Sends a fixed command and accepts only a reply exactly equal to the four expected bytes,
		// so any other reply gives 5. A nonzero sendRecive result is returned as it is.
		byte[] cmdModeIn = { 0x10, 0x14, 0x06, 0x00, 0x12, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };
		byte[] modeInReturnValue = { 0x37, 0x5C, 0x30, 0x00 };
		int result;

		ArrayList<Byte> recvBuf = new ArrayList<>();
		
		result = sendRecive(cmdModeIn, recvBuf, -1);
		if (result == 0) {
			byte[] RecvData = super.arrayToList(recvBuf);

			if (!Arrays.equals(modeInReturnValue, RecvData)) {
				result = 5;
			}
		}

		return result;
	}
	
	/**
	 * 指定するモードにプリンタを切り替えます
	 * 
	 * @return 成功の可否
	 */
	private int modeChangeNormal() {
		// Differs from the command in modeChangeUIBConfig only in its fifth byte, and expects the
		// same reply.
		byte[] cmdModeIn = { 0x10, 0x14, 0x06, 0x00, 0x00, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };
		byte[] modeInReturnValue = { 0x37, 0x5C, 0x30, 0x00 };
		int result;

		ArrayList<Byte> recvBuf = new ArrayList<>();
		
		result = sendRecive(cmdModeIn, recvBuf, -1);
		if (result == 0) {
			byte[] RecvData = super.arrayToList(recvBuf);

			if (!Arrays.equals(modeInReturnValue, RecvData)) {
				result = 5;
			}
		}

		return result;
	}
	/**
	 * サポート値を取得する
	 * @return サポート値（なければnull）
	 */
	private int[] getSupportValue(int id){
		
		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		if ( null == manager ){
			return null;
		}
		
		PrinterConfiguration config = manager.getPrinterConfiguration(mPrinterName);
        if ( null == config ){
			return null;
		}
		
		// Only PARAM_SUPPORT_IBTIF has a key, so any other id returns null. A missing manager, a
		// missing configuration or an empty value also return null.
		String strKey ="";
		switch( id ){
			case PARAM_SUPPORT_IBTIF:
				strKey = "ibtif";
			break;
		}
		
		if ( strKey.isEmpty() ){
			return null;
		}
		
		String value = config.getSupportValue( strKey );
		if ( value.isEmpty() ){
			return null;
		}

		int[] returnValue = new int[1];
		// A non-numeric value makes Integer.parseInt throw NumberFormatException, out of this
		// method and out of changeMode.
		returnValue[0] =  Integer.parseInt(value);
		return returnValue; 
	}
	

	@Override
	/**
	 * {@link com.epson.tmutility.engines.usersettings.UserSettingsEngine#parseValue}
	 * parseValueメソッドの継承
	 * 
	 * @param result
	 *            受信データ
	 * @param dataID
	 *            受信データ 識別用のID
	 * @return 設定データ
	 */
	protected byte[] parseValue(byte[] result, byte dataID) {
		byte[] ret;
		byte[] receiveData;
		if (result == null) {
			return null;
		}

		// Unwraps the block tagged 0x4A. Its first byte must be dataID, and the result drops that
		// byte and the last one. Example: {id, a, b, t} gives {a, b}, and a 2-byte block gives an
		// empty array.
		receiveData = super.parseReceiveData(result, RESPONCE_ID_BLUETOOTH_IF);
		if (receiveData == null) {
			ret = null;
		} else if (dataID != receiveData[0]) {
			ret = null;
		} else if (receiveData.length <= 1) {
			ret = null;
		} else {
			ret = Arrays.copyOfRange(receiveData, 1, receiveData.length - 1);
		}
		return ret;
	}

	/**
	 * {@link com.epson.tmutility.engines.usersettings.UserSettingsEngine#parseValue}
	 * parseValueHandshakeの継承
	 * 
	 * @param result
	 *            受信データ
	 * @param dataID
	 *            受信データ 識別用のID
	 * @param status
	 *            ステータスデータ
	 * @return 設定データ
	 */
	protected byte[] parseValueHandshake(byte[] result, byte dataID, byte[] status) {
		byte[] ret;
		byte[] recive;

		if (result == null) {
			return null;
		}

		recive = super.parseReceiveData(result, RESPONCE_ID_DEVICE_NAME);
		if (recive == null) {
			ret = null;
		} else {
			// The first byte is stored as the status before any check, so it is set even when the
			// ID does not match and null is returned.
			status[0] = recive[0];
			if (recive.length <= 1) {
				ret = null;
			} else if (recive[1] != dataID) {
				ret = null;
			} else if (recive.length <= 2) {
				ret = null;
			} else {
				// Skips the status and the ID and drops the last byte: {s, id, a, b, t} gives {a,
				// b}.
				ret = Arrays.copyOfRange(recive, 2, recive.length - 1);
			}
		}
		return ret;
	}

}
