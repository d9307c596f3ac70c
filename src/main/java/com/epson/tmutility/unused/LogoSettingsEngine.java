/*
 * Builds and sends the logo-settings commands of the receipt enhancement engine. getCommand maps
 * command IDs 60 to 65 onto byte commands, each carrying a fixed 0x02 byte in front of its
 * parameters, and the clear, get and set methods send them or read the reply. Replies pass through
 * parseValue, which keeps only logo-settings responses whose echoed ID matches the request and
 * strips the framing bytes. Each int-returning method gives 1 when its command cannot be built and
 * otherwise the engine's result code.
 */
package com.epson.tmutility.unused;

import com.epson.tmutility.engine.receiptenhancement.LogoSettingInfo;
import com.epson.tmutility.engine.receiptenhancement.ReceiptEnhancementEngine;

import java.util.Arrays;

public class LogoSettingsEngine extends ReceiptEnhancementEngine {

	private static final byte COMMAND_FIXED_VALUE  = (byte) 0x02;
	private static final byte RESPONCE_FIXED_VALUE = (byte) 0x50;

	/**
	 * Response ID given to the base parser in place of the request ID.
	 */
	private static final byte RESPONCE_ID_LOGO_SETTINGS = (byte) 0x48;


	@Override
	public byte[] getCommand(byte commandId, byte[] parameter) {
		byte[] command = null;

		// ID 60 builds a clear command and 61 to 65 a generic logo-settings command; any other ID
		// gives null, which the callers turn into result 1.
		switch(commandId) {
		case 60:
			command = createClearCommnad(parameter);
			break;
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
			command = createLogoSettingsCommnad(commandId, parameter);
			break;
		default:
			break;
		}

		return command;
	}

	/**
	 * Logo Settingsの登録をクリアする。
	 * @param kc1
	 * 		消去するLogo Settingsのkeycode1
	 * @return
	 * 		処理結果
	 */
	public int clear(byte kc1) {
		byte[] command;
		command = getCommand((byte) 60, new byte[]{kc1});

		if (command == null) {
			return  1;
		}
		return send(command, -1);
	}

	/**
	 * Logo Settings（データ無し）の登録内容を取得する。
	 * @return
	 * 		処理結果
	 */
	private int getLogoSettings(byte id, LogoSettingInfo logoInfo) {
		byte[] param = new byte[]{id};
        byte[] buff;
		byte[] command;
		int[] result = new int[1];
		int offset = 0;
		int len;

		if (logoInfo == null) {
			return 1;
		}

	 	// Only IDs 48 and 49 are read here; any other ID returns 1 without sending anything.
	 	switch (id) {
	 	case 48:
	 	case 49:
	 		command = createLogoSettingsCommnad((byte) 61, param);
	 		break;
	 	default:
	 		command = null;
	 		break;
	 	}

		if (command == null) {
			return 1;
		}

		// The ID is passed on so parseValue can check it against the ID echoed in the reply.
		buff  = getValue(command, id, -1, result);

		if ((result[0] != 0) || (buff == null)) {
			return result[0];
		}


		// Fields are filled in reply order and only as far as the reply reaches: a 3-byte reply
		// sets both key codes and alinment and leaves deleteLine untouched, while a 1-byte reply
		// puts its only byte into alinment.
		len = buff.length;

		if (2 <=  len) {
			logoInfo.keyCode[0] = buff[offset++];
			logoInfo.keyCode[1] = buff[offset++];
			len -= 2;
		}

		if (1 <= len) {
			logoInfo.alinment = buff[offset++];
			len--;
		}

		if (1 <= len) {
			logoInfo.deleteLine = buff[offset];
		}

		return result[0];
	}

	/**
	 * Logo Settings（拡張データ部のみ）の登録内容を取得する。
	 * @return
	 * 		処理結果
	 */
	private int getExpandLogoSettings(byte[] data, int[] dataSize) {
		// Reads the extended part with ID 50. The caller's data array must hold the whole reply,
		// because it is copied without a size check; dataSize[0] receives the copied length.
		byte[] param = new byte[]{50};
        byte[] buff;
		byte[] command;
		int[] result = new int[1];

		command = createLogoSettingsCommnad((byte) 61, param);

		if (command == null) {
			return 1;
		}

		buff  = getValue(command, (byte) 50, -1, result);

		if (result[0] == 0) {
			dataSize[0] = buff.length;
			System.arraycopy(buff,0,data, 0, buff.length);
		}

		return result[0];
	}

	/**
	 * Logo Settings（データ無し）の設定登録をする。
	 * @param logoInfo
	 * 		登録する設定
	 * @return
	 * 		処理結果
	 */
	private int setLogoSettings(byte id, LogoSettingInfo logoInfo) {
		byte[] param;
		byte[] command;
		byte comId;

	 	// ID 48 sends key codes, alignment and delete line with command 62, and ID 49 leaves out
	 	// the delete line and uses command 63. Any other ID gives a null parameter, so no command
	 	// is built and 1 is returned.
	 	switch (id) {
	 	case 48:
	 		param = new byte[]{logoInfo.keyCode[0],
	 						   logoInfo.keyCode[1],
	 						   logoInfo.alinment,
	 						   logoInfo.deleteLine};
	 		comId = 62;
	 		break;
	 	case 49:
	 		param = new byte[]{logoInfo.keyCode[0],
	 						   logoInfo.keyCode[1],
	 						   logoInfo.alinment};
	 		comId = 63;
	 		break;
	 	default:
	 		param = null;
	 		comId = 0;
	 		break;
	 	}

		command = createLogoSettingsCommnad(comId, param);

		if (command == null) {
			return 1;
		}
		return send(command, -1);

	}

	/**
	 * Logo Settings（拡張データ部のみ）の設定を変更する。
	 * @param param
	 * 		登録する設定
	 * @return
	 * 		処理結果
	 */
	private int setExpandLogoSettings(byte[] param) {
		byte[] command;
		command = getCommand((byte) 64, param);

		if (command == null) {
			return  1;
		}
		return send(command, -1);
	}

	/**
	 * Logo Settingsコマンドを生成する。
	 * @param commnadId
	 * 		ID
	 * @param parameter
	 * 		パラメータ
	 * @return
	 * 		生成に失败する場合は、nullを返す。
	 */
	private byte[] createLogoSettingsCommnad(byte commnadId, byte[] parameter) {
		byte[] command = null;
		byte[] parameters;
		int    parameterSize;

		if(parameter == null) {
			return null;
		}

		parameterSize = parameter.length;
		// One extra slot for the fixed byte at index 0: parameter {48} becomes {0x02, 48}.
		parameters = new byte[parameterSize + 1];

		parameters[0] = COMMAND_FIXED_VALUE;
		System.arraycopy(parameter, 0, parameters, 1, parameterSize);

		command = createCommand(commnadId, parameters);

		return command;
	}

	/**
	 * Clearコマンドを生成する。
	 * @param parameter
	 * 		kc1
	 * @return
	 * 		生成に失败する場合は、nullを返す。
	 */
	private byte[] createClearCommnad(byte[] parameter) {
		// Four-byte payload whose first byte is replaced by the key code to clear, while the other
		// three stay fixed; only parameter[0] is used.
		byte[] temp = new byte[] {0x00, 0x43, 0x4c, 0x52};

		if(parameter == null) {
			return null;
		}

		temp[0] = parameter[0];

		return createLogoSettingsCommnad((byte) 60, temp);
	}


	/**
	 * Logo Settingsの取得コマンドで取得したデータを解析する。
	 * @param packet
	 * 		パケットデータ
	 * @param id
	 * 		ID
	 * @return
	 * 		設定値の生成に失败した場合は、nullを返す。
	 */
	@Override
	protected byte[] parseValue(byte[] packet, byte id) {
		byte[] value0;
		byte[] value;

		if (packet == null) {
			return null;
		}

		// The base parser is always asked for the logo-settings response ID; the request ID is
		// compared with byte 1 of the result below.
		value0 = super.parseValue(packet, RESPONCE_ID_LOGO_SETTINGS);

		if (value0 == null) {
			return null;
		}

		// A reply starting with RESPONCE_FIXED_VALUE gives null.
		if (RESPONCE_FIXED_VALUE == value0[0]) {
			return null;
		}

		if (value0.length <=  1) {
			return null;
		}

		if (id != value0[1]) {
			return null;
		}

		// kc1,kc2削除
		if (value0.length <= 2) {
			return null;
		}

		// At least four bytes are needed so that the copy below keeps one or more bytes.
		if (value0.length == 3) {
			return null;
		}

		// Drops the first two bytes and the last one: a six-byte reply returns its bytes at
		// indices 2, 3 and 4.
		value = Arrays.copyOfRange(value0, 2, value0.length - 1);


		return value;
	}
}
