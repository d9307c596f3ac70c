/*
 * Sets and reads the USB interface class of an interface converter through GS ( E function 0x0f
 * (set) and 0x10 (get). set sends class and subclass bytes and reads nothing back. get records
 * FN_GET_USB_INTERFACE in mFunction, sends the request, then reads the reply. The private receive
 * and parseReceiveData use mFunction to pick the expected header (0x37) and response ID (0x52),
 * and they extract the zero-terminated value bytes. The inherited parsing hooks are stubbed, so
 * reply parsing is handled entirely by these private methods.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;

/**
 * CED-A(USBインタフェースコンバータ)の属性(USBインターフェース)を変更する
 */
public class USBInterfaceEngine extends CommandBase {

	// USBインターフェース設定値
	public static final byte CED_A_USB_CLASS = (byte)1;
	
	// GS E 使用ファンクション番号
	private static final byte FN_SET_USB_INTERFACE        = (byte) 0x0f;
	/**
	 * mFunction also takes this value, so getResponseHeader and getResponseId return a non-zero
	 * match only for it.
	 */
	private static final byte FN_GET_USB_INTERFACE        = (byte) 0x10;
	
	/**
	 * 直前に実行したファンクションID
	 */
	private byte mFunction = (byte) 0x00;
	
	/**
	 * USBインターフェースを設定する。
	 * 
	 * @param nIFClass
	 *            CED-AのUSBインターフェースClass(CED_A_USB_~)
	 * @param nSubClass
	 *            SubClass
	 * @return status
	 */
	public int set(byte nIFClass, byte nSubClass) {
		
		// コマンドの作成
		ArrayList<Byte> alCommandData = new ArrayList<Byte>();
		// The data is class then subclass, so the command is 1D 28 45 03 00 0F class subclass,
		// with pL = 3.
		alCommandData.add(nIFClass);
		alCommandData.add(nSubClass);
		byte[] commandData = createCommandGS_E(FN_SET_USB_INTERFACE,
				alCommandData);
		if (commandData == null) {
			return 1; // コマンド不正
		}

		// No reply is read after a set.
		return send(commandData, -1);
	}

	/**
	 * CED-A のUSBインターフェースを取得する
	 * 
	 * @param values
	 *            取得した値の格納先
	 * @return jobstatus
	 */
	public int get(byte nIFClass, int[] values) {
		int recvStatus[] = new int[1];
		byte[] recvCommand = null;

		 // A null values array is rejected before anything is sent.
		 if (values == null) {
			return 1;
		}

		// コマンドの作成
		ArrayList<Byte> alCommandData = new ArrayList<Byte>();
		alCommandData.add(nIFClass);
		byte[] commandData = createCommandGS_E(FN_GET_USB_INTERFACE,
				alCommandData);
		// mFunction must be set before receive runs, because parseReceiveData reads it to choose
		// the header and ID.
		mFunction = FN_GET_USB_INTERFACE;
		if (commandData == null) {
			return 1; // コマンド不正
		}

		// コマンドの送信
		int status = send(commandData, -1);

		if (status == 0) {
			// A reply is read only after a successful send.
			recvCommand = receive(recvStatus, 10000);
			status = recvStatus[0];

			if (status == 0) {
				// Only the first value byte is stored, and because a Java byte is signed, bytes of
				// 0x80 and above become negative ints.
				values[0] = recvCommand[0]; // 取得値
			}
		}

		return status;
	}

	/**
	 * プリンタからのレスポンスを取得する。
	 * 
	 * @param status
	 *            処理結果
	 * @return デバイス設定
	 */
	private byte[] receive(int[] status, int timeout) {
		int nRet;
		ArrayList<Byte> alData = new ArrayList<Byte>();
		ArrayList<Byte> alReceiveData = new ArrayList<Byte>();

		// データ取得
		nRet = receive(alReceiveData, timeout);
		// This calls the inherited list-based receive overload, which fills alReceiveData.
		if (nRet == 0) {
			ArrayList<Byte> alTempLog = new ArrayList<Byte>(alReceiveData);
			ArrayList<Byte> alTempValue = new ArrayList<Byte>();
			// The raw reply is parsed from a copy, and only the extracted value bytes are kept.
			nRet = parseReceiveData(alTempLog, alTempValue);
			if (nRet == 0) {
				alData.addAll(alTempValue);
			}
		}

		byte[] receiveData = null;
		if (nRet == 0) {
			receiveData = super.arrayToList(alData);
		}

		// status[0] always receives the last code, and the returned array is null whenever that
		// code is non-zero.
		status[0] = nRet;
		return receiveData;
	}

	/**
	 * プリンターからの応答データを解析しデータを取り出す。
	 * 
	 * @param alData
	 *            受信データ
	 * @param alValue
	 *            データ格納先
	 * @return 成否結果
	 */
	private int parseReceiveData(ArrayList<Byte> alData, ArrayList<Byte> alValue) {
		int offset = 0;
		byte target = getResponseHeader(mFunction);
		// The response header must be the very first byte; otherwise the code 11 is returned.
		if (alData.get(0) == target) {
			offset = 0;
		} else {
			offset = -1;
		}

		if (-1 == offset) {
			return 11;
		}

		byte id = getResponseId(mFunction);
		// The byte right after the header must be the response ID for the recorded function.
		if (alData.get(offset + 1) != id) {
			return 11;
		}

		// 値部の取得
		offset += 4;
		// Value bytes start at index 4 and are read up to the first 0x00 or the end of the list.
		// For example, 37 52 xx xx 31 00 yields [0x31].
		while (offset < alData.size()) {
			if (alData.get(offset) == 0) {
				break;
			}
			alValue.add(alData.get(offset));
			++offset;
		}

		// A reply with no value bytes counts as a failure and returns 11.
		if (alValue.isEmpty()) {
			return 11;
		}

		return 0;
	}

	/**
	 * ESC/POSコマンド(GS E)を作成する。
	 * 
	 * @param function
	 *            ファンクションID
	 * @param alCommandData
	 *            データ部(ファンクションデータ前まで)
	 * @return コマンド
	 */
	private byte[] createCommandGS_E(byte function,
			ArrayList<Byte> alCommandData) {
		ArrayList<Byte> alSendCommand = new ArrayList<Byte>();

		// アドレスデータ
		alSendCommand.add((byte) 0x1D); // GS
		alSendCommand.add((byte) 0x28); // (
		alSendCommand.add((byte) 0x45); // E

		// データ長
		alSendCommand.add((byte) 0x00);
		alSendCommand.add((byte) 0x00);

		// ファンクションデータ
		alSendCommand.add(function);
		alSendCommand.addAll(alCommandData);
		// The length covers the function byte plus the data. A set with two data bytes gives 3, so
		// pL = 3 and pH = 0.
		int PNmL = alCommandData.size() + 1;
		alSendCommand.set(3, (byte) (PNmL & 0x000000FF));
		alSendCommand
				.set(4, (byte) ((PNmL & 0x0000FF00) >> 8));

		return super.arrayToList(alSendCommand);
	}

	/**
	 * 指定したコマンドnSubIDに対してプリンターからの応答ヘッダーを指定する。
	 * 
	 * @param subId
	 *            コマンドID
	 * @return 応答ヘッダー
	 */
	private byte getResponseHeader(byte subId) {
		// Only the get function has a known header; every other function maps to 0.
		if (subId == FN_GET_USB_INTERFACE) {
			return (byte) 0x37;
		}

		return 0;
	}

	/**
	 * 指定したコマンドnSubIDに対してプリンターからの応答IDを指定する。
	 * 
	 * @param subId
	 *            コマンドID
	 * @return 応答ID
	 */
	private byte getResponseId(byte subId) {
		if (subId == FN_GET_USB_INTERFACE) {
			return (byte) 0x52;
		}

		return 0;
	}

	/**
	 * These base hooks are stubbed to return null.
	 */
	@Override
	protected byte[] parseValue(byte[] data, byte id) {
		return null;
	}

	@Override
	protected byte[] getValueHandshake(byte[] handshakeData, byte id,
			int receiveTimeout, int[] errStatus) {
		return null;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] data, byte id,
			byte[] handshakeData) {
		return null;
	}
}
