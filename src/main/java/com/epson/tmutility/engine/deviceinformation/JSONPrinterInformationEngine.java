/*
 * Reads and writes printer information over the port handled by the ModeChangeEngine base class.
 * It builds byte commands for device information, named block data, the block list and settings
 * writes. Most read methods first enter a printer-information mode with a retrying mode-in
 * exchange, then run a handshake that receives the reply block by block, acknowledging each block
 * and sending a cancel on failure, and then send the mode-out command. mSupportType selects binary
 * or text framing and is shared by every builder and parser. getValueHandshake can switch it to
 * text at run time, and readBlockData2USB forces it to binary for one call. Results are int status
 * codes where 0 is success; several methods also return a value through a one-element array
 * argument.
 */
package com.epson.tmutility.engine.deviceinformation;

import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.engine.common.CommandDef;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no open connection itself; every exchange goes through send, receive and sendRecive
 * inherited from ModeChangeEngine.
 */
public class JSONPrinterInformationEngine extends ModeChangeEngine{

	/**
	 * Response identifiers are matched against the byte that follows the located header. Each
	 * _BINARY id has a text partner (0x24 with 0x7e, 0x23 with 0x70), and getValueHandshake falls
	 * back from the binary id to its partner when the reply is not binary.
	 */
	public static final byte RESPONCE_ID_DEVICE_INFORMATION = 0x7e;
	public static final byte RESPONCE_ID_DEVICE_INFORMATION_BINARY = 0x24;
	public static final byte RESPONCE_ID_RECEIVE_FONC_52 = 0x70;
	public static final byte RESPONCE_ID_RECEIVE_FONC_52_BINARY = 0x23;
	public static final byte RESPONCE_ID_RECEIVE_FONC_54 = 0x71;
	private static final byte RESPONCE_ID_RECEIVE_FONC_50 = 0x20;
	/**
	 * The mode-in and mode-out commands differ only in their fifth byte (0x03 for in, 0x01 for
	 * out).
	 */
	private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN
                                        = new byte[]{0x10, 0x14 ,0x06, 0x01, 0x03, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
	private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT
										= new byte[]{0x10, 0x14 ,0x06, 0x01, 0x01, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
	/**
	 * Mode-change replies are compared whole with Arrays.equals, so a reply with any extra byte
	 * matches neither the success nor the fail pattern. The two patterns differ only in their
	 * third byte.
	 */
	private static final byte[] CMD_SUCCESS_CAHMGEMODE					= new byte[]{ 0x37   , 0x5c     , 0x30	, 0x00};
	private static final byte[] CMD_FAIL_CAHMGEMODE						= new byte[]{ 0x37   , 0x5c     , 0x31	, 0x00};
	/**
	 * parseValue accepts a reply only when its terminator sits at index 3, so the reply must be
	 * exactly four bytes from the header to the terminator.
	 */
	private static final int  REPLAY_LENGTH       = 4;
	private final int mPortType;
	/**
	 * A value of 1 selects binary framing. getValueHandshake resets it to 0 when the printer
	 * answers in text, so later commands from the same engine use text.
	 */
	private byte mSupportType = 0;
	/**
	 * Passed as the receive timeout to every handshake. The constructor replaces it with -1 for
	 * two specific model names.
	 */
	private int mReceiveResponseTimeout = RECEIVE_RESPONSE_TIMEOUT_T88VI;
	private String mPrinterName = "";

	/**
	 * RETRY_TIMEOUT is the overall 60 s window for repeating the mode-in exchange.
	 * RETRY_TIMEOUT_MODECHANGE is the 8 s receive timeout of each single attempt.
	 */
	private static final int RECEIVE_RESPONSE_TIMEOUT_T88VI = 60000;
	private static final int RETRY_TIMEOUT = 60000;
	private static final int RETRY_TIMEOUT_MODECHANGE = 8000;
	protected static final int threadSleepTime_5000 = 5000;
	private static final int REPLAY_SUCCESS = 0x30;

    /**
     * Return codes of parseBinaryValueHandshake. SHORT_DATA_SIZE tells the receive loop to wait
     * for more bytes, and NO_BINARY_DATA triggers the fallback to text framing.
     */
    private static final int PARSE_SUCCESS = 0;
    private static final int PARSE_ERR_PALAM = 1;
    private static final int PARSE_ERR_SHORT_DATA_SIZE = 2;
    private static final int PARSE_ERR_NO_BINARY_DATA = 3;

    /**
     * Binary reply header: byte 0 is 'S', byte 1 the response id, byte 2 the block status, and
     * bytes 3 and 4 the payload size, low byte first. The payload starts at index 5.
     */
    private static final int RESPONSE_BINARY_HEADER_SIZE = 5;
    private static final int RESPONSE_BINARY_DATASIZE_LOW_INDEX = 3;
    private static final int RESPONSE_BINARY_DATASIZE_HIGH_INDEX = 4;

	/**
	 * A null printerName leaves mPrinterName as "". The model names are compared exactly,
	 * including case, both here and in readDeviceInformation.
	 */
	public JSONPrinterInformationEngine(int portType, String printerName){
		mPortType = portType;
		if( printerName != null ) {
			mPrinterName = printerName;
		}
		if( "TM-m10".equals(mPrinterName) || "TM-m30".equals(mPrinterName) ) {
			mReceiveResponseTimeout = -1;
		}
	}

	/**
	 * Delegates first so that the name-based timeout rule still applies before supportType is
	 * stored.
	 */
	public JSONPrinterInformationEngine(int portType, String printerName, byte supportType){
		this(portType, printerName);
		mSupportType = supportType;
	}

	/**
	 * Always produces 7 bytes: the three-byte prefix, a two-byte little-endian length of 2
	 * (covering the target and the flag byte), the target, and a format flag of 1 for binary or 0
	 * otherwise.
	 */
	public byte[] createCommand(byte target){
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write(0x1d);
		buf.write(0x28);
		buf.write(0x49);
		buf.write((byte) 0x02);
		buf.write((byte) 0x00);
		buf.write(target);
		if(1 == mSupportType) {
			buf.write(0x01);
		}
		else {
			buf.write(0x00);
		}
		return buf.toByteArray();
	}

	/**
	 * The length counts every byte after the two length bytes. For function "Intelligent" (11
	 * bytes) and key "SupportPrinterInfo" (18 bytes), size = 1+1+3+11+18+1 = 35, which matches the
	 * 4 fixed bytes, the function, its 0x00, the key and the final 0x00. Only the low 16 bits are
	 * sent. The strings are encoded with the platform default charset.
	 */
	public byte[] createBlockDataCommand(String function, String key){
		byte[] bFunction = function.getBytes();
		byte[] bKey = key.getBytes();
		int size = 1 + 1 + 3 + bFunction.length + bKey.length + 1;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try{
		buf.write(0x1d);
		buf.write(0x28);
		buf.write(0x49);
		buf.write((byte)(size & 0xff));
		buf.write((byte)((size & 0xff00) >> 8));
		buf.write(0x34);
		buf.write(0x00);
		// The flag here is the reverse of createCommand's: 0 when binary framing is selected and 1
		// otherwise.
		if(1 == mSupportType) {
			buf.write(0x00);
		}
		else {
			buf.write(0x01);
		}
		buf.write(0x00);
		buf.write(bFunction);
		buf.write(0x00);
		buf.write(bKey);
		buf.write(0x00);
		}catch(IOException e){}
		return buf.toByteArray();
	}

	/**
	 * Fixed 8-byte command with no format flag. Its length of 3 covers 0x36 and the two zero
	 * bytes.
	 */
	public byte[] createBlockDataListCommand(){
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write(0x1d);
		buf.write(0x28);
		buf.write(0x49);
		buf.write((byte) 0x03);
		buf.write((byte) 0x00);
		buf.write(0x36);
		buf.write((byte)0x00);
		buf.write((byte)0x00);
		return buf.toByteArray();
	}

	/**
	 * Uses a four-byte little-endian length. Everything after it adds up to function + key + data
	 * + 9 bytes, which is the size formula. For example, a one-byte function, a one-byte key and 3
	 * data bytes give 14. The data length is written again as four bytes just before the data.
	 */
	public byte[] createSetBlockDataCommand(String function, String key, byte[] data){
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			byte[] bFunction = function.getBytes();
			byte[] bKey = key.getBytes();
			int size = 1 + 1 + 3 + 2 + bFunction.length + 1 + bKey.length + 1 + data.length;
			int bSize = data.length;
			buf.write(0x1d);
			buf.write(0x38);
			buf.write(0x49);
			buf.write((byte) (size & 0xff));
			buf.write((byte) ((size >> 8) & 0xff));
			buf.write((byte) ((size >> 16) & 0xff));
			buf.write((byte) ((size >> 24) & 0xff));
			buf.write(0x33);
			buf.write(0x00);
			buf.write(0x00);
			buf.write(bFunction);
			buf.write(0x00);
			buf.write(bKey);
			buf.write(0x00);
			buf.write((byte) (bSize & 0xff));
			buf.write((byte) ((bSize >> 8) & 0xff));
			buf.write((byte) ((bSize >> 16) & 0xff));
			buf.write((byte) ((bSize >> 24) & 0xff));
			buf.write(data);
		}catch(IOException e){}
		return buf.toByteArray();
	}

	/**
	 * size covers the target, the 0x00 byte and the data. For example, 10 data bytes give a size
	 * of 12, sent as 0x0c 0x00 0x00 0x00.
	 */
	public byte[] createWriteCommand(byte target, byte []data){
		int size = 1 + 1 + data.length;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try{
			buf.write(0x1d);
			buf.write(0x38);
			buf.write(0x49);
			buf.write((byte)(size & 0xff));
			buf.write((byte)((size >> 8) & 0xff));
			buf.write((byte)((size >> 16) & 0xff));
			buf.write((byte)((size >> 24) & 0xff));
			buf.write(target);
			buf.write(0x00);
			buf.write(data);
		}catch(IOException e){}
		return buf.toByteArray();
	}

	/**
	 * true runs the single-attempt mode-in (no retry loop, unlike modeInPrinterInfoResponce), and
	 * false runs the mode-out exchange.
	 */
	public int modeChange(boolean type){
		int result=0;
		if(type){
			result = modeInPrinterInfo();
		}else{
			result = modeOutPrinterInfoResponce();
		}
		return result;
	}

	/**
	 * Makes one exchange with timeout -1. A non-zero transport status is returned as is. A reply
	 * other than the success pattern gives 5, including the fail pattern, and a reply that cannot
	 * be turned into an array gives 11.
	 */
	private int modeInPrinterInfo(){
		byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN;
		ArrayList<Byte> value = new ArrayList<Byte>();
		int status = sendRecive(command, value, -1);
		if(status == 0) {
			byte[] value2 = arrayToList(value);
			if(value2 != null) {
				if(!Arrays.equals(CMD_SUCCESS_CAHMGEMODE, value2)) {
					status = 5;
				}
			}
			else{
				status = 11;
			}
		}
		return status;
	}

	/**
	 * Retrying mode-in. Each attempt waits up to 8 s for the reply. A success reply returns 0, a
	 * fail reply waits 5 s and tries again, and any other reply returns 5 at once. A non-zero
	 * transport status retries immediately with no wait. The time check runs after each attempt,
	 * so at least one attempt is always made, and the method returns 10 once 60 s have passed.
	 */
	private int modeInPrinterInfoResponce(){
		byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN;
		ArrayList<Byte>  value = new ArrayList<Byte>();
		long startTime = System.currentTimeMillis();
		do{
			// The same list is reused across attempts, so it is emptied before each exchange.
			value.clear();
			int status=sendRecive(command, value, RETRY_TIMEOUT_MODECHANGE);
			if(status == 0){
				byte[] value2 = arrayToList(value);
				if(value2 == null){
					return 11;
				}
				if(Arrays.equals(CMD_SUCCESS_CAHMGEMODE, value2)){
					return status;
				}
				if(!Arrays.equals(CMD_FAIL_CAHMGEMODE, value2)){
					return 5;
				}
				// the printer refused the mode change; wait and retry
				ThreadUtil.toWaite(threadSleepTime_5000);
			}
		}while(RETRY_TIMEOUT - (System.currentTimeMillis() - startTime) >= 0);
		return 10;
	}

	/**
	 * Same checks as modeInPrinterInfo, but with the mode-out command: 0 on the success reply, 5
	 * on any other reply, and 11 when the reply cannot be converted.
	 */
	private int modeOutPrinterInfoResponce(){
		byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT;
		ArrayList<Byte> value = new ArrayList<Byte>();
		int status = sendRecive(command, value, -1);
		if(status == 0) {
			byte[] value2 = arrayToList(value);
			if(value2 != null) {
				if(!Arrays.equals(CMD_SUCCESS_CAHMGEMODE, value2)) {
					status = 5;
				}
			}
			else{
				status = 11;
			}
		}
		return status;

	}

	/**
	 * do/while(false) serves as a block that break can leave. Unlike readDeviceInformation, this
	 * sends no mode-in or mode-out commands. It returns 1 for a null array, the handshake status
	 * when that is non-zero, and 11 when the handshake gives no data.
	 */
	public int getPrinterInformation(byte target, String []deviceInfo){
		byte[] value = null;
		int[] status = new int[1];
		int result = 1;

		do{
			if(deviceInfo == null){
				break;
			}
			// コマンド作成
			byte[] command = createCommand(target);
			if(command == null) {
				break;
			}
			if (1 == mSupportType) {
				value = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION_BINARY, mReceiveResponseTimeout, status);
			} else {
				value = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION, mReceiveResponseTimeout, status);
			}

			result = status[0];
			if(result != 0){
				break;
			}
			if(value != null){
				deviceInfo[0] = byteToString(value, value.length);
			}
			else{
				result = 11;
			}
		}while(false);

		return result;
	}

	/**
	 * Reads device information inside the printer-information mode. It returns 1 for a null array,
	 * the mode-in failure code without sending mode-out, and otherwise sends mode-out on every
	 * path.
	 */
	public int readDeviceInformation(byte target, String[] deviceInfo){
		byte[] value = null;
		int[] status = new int[1];
		int result;

		if(deviceInfo == null){
			return 1;
		}
		// コマンド作成
		byte[] command = createCommand(target);
		if(command == null) {
			return 1;
		}
		long startTime = System.currentTimeMillis();

		// For these two models an outer loop repeats the whole retrying mode-in. This matters when
		// the inner call returns quickly with a non-zero code such as 5. Its own 60 s window is
		// measured from startTime, and when that window has passed the result becomes 10.
		if(("TM-T88VI".equals(mPrinterName)) || ("TM-T88VII".equals(mPrinterName))) {
			while(true) {
				// retry the mode change until it succeeds or times out
				result = modeInPrinterInfoResponce();
				if (0 == result) {
					break;
				}
				long elapseTime = RETRY_TIMEOUT - (System.currentTimeMillis() - startTime);
				if ((elapseTime < 0)) {
					result = 10;
					break;
				}
			}
		}
		else {
			//モード内でコマンドを送信する
			result = modeInPrinterInfoResponce();
		}
		if(0 != result){
			return result;
		}

		if (1 == mSupportType) {
			value = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION_BINARY, mReceiveResponseTimeout, status);
		} else {
			value = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION, mReceiveResponseTimeout, status);
		}

		// On success the mode-out status becomes the return value. A failed mode-out therefore
		// reports an error even though deviceInfo[0] has already been filled.
		if(status[0] == 0){
			if(value == null){
				modeOutPrinterInfoResponce();
				return 11;
			}
			deviceInfo[0] = byteToString(value, value.length);
		}
		else{
			modeOutPrinterInfoResponce();
			return status[0];
		}

		return modeOutPrinterInfoResponce();
	}

	/**
	 * The language under PrinterSpec/Spec, or "" when the node is missing.
	 */
	private static String getLanguageFromJSONObject(JSONObject jsonObject) {
		try {
			return jsonObject.getJSONObject("PrinterSpec").getJSONObject("Spec").getString("Language");
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Reads the "SupportPrinterInfo" block, parses its SupportPrinterList array and appends each
	 * ModelName that starts with "TM-" and whose Area equals the area string that TMiUtil derives
	 * from the language in supportPrinter. Any read or parse failure is reported as 5, so the
	 * caller loses the original read code. Names added before a later JSONException stay in
	 * printerNameList.
	 */
	public int createSupportPrinterList(JSONObject supportPrinter, ArrayList<String> printerNameList)
	{
		String[] supportPrinterInfo = new String[1];
		int result = readBlockData("Intelligent", "SupportPrinterInfo", supportPrinterInfo);
		if(result == 0){
			if(supportPrinterInfo[0] != null) {
				try{
					JSONArray supportPrinterList = new JSONObject(supportPrinterInfo[0]).getJSONArray("SupportPrinterList");
					// Copying every element first means a non-object element throws before any
					// name has been added.
					JSONObject[] supportPrinterArray = new JSONObject[supportPrinterList.length()];
					for (int i=0; i<supportPrinterList.length(); i++){
						supportPrinterArray[i] = supportPrinterList.getJSONObject(i);
					}
					String supportPrinterPrinterInfo = TMiUtil.getAreaString(getLanguageFromJSONObject(supportPrinter));
					for (int i=0; i < supportPrinterArray.length; ++i){
						if(supportPrinterArray[i].getString("Area").equals(supportPrinterPrinterInfo) && supportPrinterArray[i].getString("ModelName").startsWith("TM-")){
							printerNameList.add(supportPrinterArray[i].getString("ModelName"));
						}
					}
				}catch(JSONException t){
					result = 5;
				}
			}
			else{
				result = 5;
			}
		}
		else{
			result = 5;
		}
		return result;
	}

	/**
	 * Reads a named block inside the mode and returns its decrypted text through parameter[0].
	 * Mode-out is sent whether or not the read succeeded, and its own result is ignored here.
	 */
	public int readBlockData(String function, String key, String[] parameter){
		byte[] value = null;
		String deviceInfo = null;
		int status[] = new int[1];
		int result;

		if(parameter == null){
			return 1;
		}
		// コマンド作成
		byte[] command = createBlockDataCommand(function, key);
		if(command == null) {
			return 1;
		}

		//モード内でコマンドを送信する
		result = modeInPrinterInfoResponce();
		if(0 != result){
			return result;
		}

		if (1 == mSupportType) {
			value = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52_BINARY, mReceiveResponseTimeout, status);
		} else {
			value = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52, mReceiveResponseTimeout, status);
		}

		result = status[0];
		if(result == 0){
			if(value != null){
				deviceInfo = byteToString(value, value.length);
			}
			else{
				result = 11;
			}
		}

		modeOutPrinterInfoResponce();

		if(result != 0){
			return result;
		}
		byte[] data = null;
		// mSupportType is read after the handshake on purpose, because a text reply will have
		// reset it to 0. Text payloads are hex strings decoded two characters per byte, and binary
		// payloads are used as received.
		if (0 == mSupportType){
			data = convertHexFormatStrintToHexData(deviceInfo);
		}else {
			data = Arrays.copyOfRange(value, 0, value.length);
		}
		parameter[0]= CryptoLib.decryptToString(data);
		return result;
	}

	/**
	 * Returns the raw block bytes without decryption, or null on any failure, so the status code
	 * is not passed on. Port type 2 is handed to the USB variant.
	 */
	public byte[] readBlockData2(String function, String key){

		// USB
		if(2 == mPortType){
			return readBlockData2USB(function, key);
		}else{
			byte[] value = null;
			String deviceInfo = null;
			int status[] = new int[1];
			int result;

			// コマンド作成
			byte[] command = createBlockDataCommand(function, key);
			if(command == null) {
				return null;
			}

			//モード内でコマンドを送信する
			if(0 != modeInPrinterInfoResponce()){
				return null;
			}

			if (1 == mSupportType) {
				value = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52_BINARY, mReceiveResponseTimeout, status);
			} else {
				value = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52, mReceiveResponseTimeout, status);
			}

			result = status[0];
			if(result == 0){
				if(value != null){
					deviceInfo = byteToString(value, value.length);
				}
				else{
					result = 11;
				}
			}

			modeOutPrinterInfoResponce();

			if(result != 0){
				return null;
			}
			byte[] data = null;
			if (0 == mSupportType){
				data = convertHexFormatStrintToHexData(deviceInfo);
			}else {
				data = Arrays.copyOfRange(value, 0, value.length);
			}
			return data;
		}
	}

	/**
	 * Forces binary framing so that createBlockDataCommand writes the binary flag and the USB
	 * handshake is used. The previous mSupportType is restored on every return path.
	 */
	public byte[] readBlockData2USB(String function, String key){
		byte[] value = null;
		int status[] = new int[1];
		int result;

		byte tmpSupportType = mSupportType;
		mSupportType = 1;
		// コマンド作成
		byte[] command = createBlockDataCommand(function, key);
		if(command == null) {
			mSupportType = tmpSupportType;
			return null;
		}

		//モード内でコマンドを送信する
		if(0 != modeInPrinterInfoResponce()){
			mSupportType = tmpSupportType;
			return null;
		}

		value = getValueHandshakeUSB(command, mReceiveResponseTimeout, status);

		result = status[0];
		// When sending fails, getValueHandshakeUSB returns null without writing status, which
		// leaves status[0] at its initial 0. This check turns that case into 11.
		if(result == 0 && value == null){
			result = 11;
		}

		modeOutPrinterInfoResponce();

		if(result != 0){
			mSupportType = tmpSupportType;
			return null;
		}
		byte[] data = Arrays.copyOfRange(value, 0, value.length);
		mSupportType = tmpSupportType;
		return data;
	}

	/**
	 * Returns null both when the list cannot be read and when its text is not a valid JSON object.
	 */
	public JSONObject createBlockDataJson() {
		String[] blockDataList = new String[1];

		if(readBlockDataList(blockDataList) == 0 && blockDataList[0] != null) {
			try {
				return new JSONObject(blockDataList[0]);
			} catch (JSONException t) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Always uses the text list id regardless of mSupportType, because the list command carries no
	 * format flag. If the handshake status is non-zero, deviceInfo stays null and the method
	 * returns the mode-out result. That result can be 0 with parameter[0] set to null, a case that
	 * createBlockDataJson checks for.
	 */
	private int readBlockDataList(String[] parameter){
		byte[] value = null;
		String deviceInfo = null;
		int status[] = new int[1];
		int result;

		if(parameter == null){
			return 1;
		}
		// コマンド作成
		byte[] command = createBlockDataListCommand();
		if(command == null) {
			return 1;
		}

		//モード内でコマンドを送信する
		result = modeInPrinterInfoResponce();
		if(0 != result){
			return result;
		}

		value = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_54, mReceiveResponseTimeout, status);
		if(status[0] == 0){
			if(value == null){
				modeOutPrinterInfoResponce();
				return 11;
			}
			deviceInfo = byteToString(value, value.length);
		}

		result = modeOutPrinterInfoResponce();
		if(result != 0){
			return result;
		}

		parameter[0] = deviceInfo;
		return result;
	}


	@Override
	public byte[] getCommand(byte command, byte[] data){
		return null;
	}


	/**
	 * Sends the command once, then receives packets until a parsed block carries the DATA_END
	 * status. Each complete block's payload is appended and acknowledged with ACK. A receive error
	 * or parse error sends CAN and returns null. status[0] receives the final code, except when
	 * the first send fails, which returns null without touching status.
	 */
	@Override
	protected byte[] getValueHandshake(byte[] command, byte responceID, int responseTimeout, int[] status) {
		byte[] stringData = null;
		ArrayList<Byte> receiveData = new ArrayList<Byte>();
		ArrayList<Byte> data = new ArrayList<Byte>();
		// Binary requests on port type 2 use the length-driven USB reader. The list id is excluded
		// because it only has a text form.
		if((2 == mPortType) && (1 == mSupportType) && (RESPONCE_ID_RECEIVE_FONC_54 != responceID)){
			return getValueHandshakeUSB(command, mReceiveResponseTimeout, status);
		}
		int sendStatus = send(command, -1);
		if(sendStatus != 0){
			return null;
		}

		int[] receiveStatus = new int[1];
		byte[] status2 = new byte[1];
		byte[] success = new byte[1];
		success[0] = CommandDef.ACK;
		// receive blocks until the last one (status 0x40) has arrived
		ArrayList<Byte> receiveBuffer = new ArrayList<Byte>();
		ArrayList<Byte> parsedData = new ArrayList<Byte>();
		while(true){
			receiveBuffer.clear();
			receiveStatus[0] = receive(receiveBuffer, responseTimeout);
			if(0 == receiveStatus[0]){
				// text responses are parsed one packet at a time
				if((RESPONCE_ID_DEVICE_INFORMATION == responceID) || (RESPONCE_ID_RECEIVE_FONC_52 == responceID) || (RESPONCE_ID_RECEIVE_FONC_54 == responceID)){
					receiveData.clear();
				}
				receiveData.addAll(receiveBuffer);
			}
			if(receiveStatus[0] != 0){
				sendStatus = receiveStatus[0];
				break;
			}
			parsedData.clear();
			int parseResult = parseBinaryValueHandshake(receiveData, responceID, status2, parsedData);
			// A first byte other than 'S' means the printer answered in text. The id is swapped
			// for its text partner and mSupportType is set to 0 for the rest of this engine's
			// life.
			if(PARSE_ERR_NO_BINARY_DATA == parseResult){
				// the printer answered in text format; switch to it
				if(RESPONCE_ID_DEVICE_INFORMATION_BINARY == responceID){
					responceID = RESPONCE_ID_DEVICE_INFORMATION;
				}else if(RESPONCE_ID_RECEIVE_FONC_52_BINARY == responceID){
					responceID = RESPONCE_ID_RECEIVE_FONC_52;
				}
				mSupportType = 0;
				parseResult = parseBinaryValueHandshake(receiveData, responceID, status2, parsedData);
			}
			if(PARSE_ERR_PALAM == parseResult){
				sendStatus = 11;
				break;
			}
			// No ACK is sent yet; the next receive is appended to the partial block.
			if(PARSE_ERR_SHORT_DATA_SIZE == parseResult){
				// wait for the rest of the block
				continue;
			}
			data.addAll(parsedData);
			// Clearing after each accepted block keeps the next block's bytes from being parsed
			// together with this one.
			receiveData.clear();
			send(success, -1);
			if(CommandDef.DATA_END == status2[0]){
				break;
			}
		}
		if(sendStatus == 0){
			stringData = arrayToList(data);
		}
		else{
			byte[] cansel = new byte[1];
			cansel[0] = CommandDef.CAN;
			send(cansel, -1);
			stringData = null;
		}

		if(status != null){
			status[0] = sendStatus;
		}

		return stringData;
	}

	/**
	 * Reads a binary reply using the header's size instead of the terminators. For each block it
	 * checks for 'S' and one of the two binary ids, copies the payload, keeps receiving until this
	 * block's payload reaches dataSize, then sends ACK. It stops after the DATA_END block. On
	 * failure it sends CAN and returns an empty array rather than null.
	 */
	protected byte[] getValueHandshakeUSB(byte[] command, int responseTimeout, int[] status) {
		if(send(command, -1) != 0){
			return null;
		}

		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		byte[] success = new byte[1];
		success[0] = CommandDef.ACK;
		byte blockStatus;
		int receiveStatus;
		do{
			ArrayList<Byte> receiveData = new ArrayList<Byte>();
			receiveStatus = receive(receiveData, responseTimeout);
			if(receiveStatus != 0){
				break;
			}
			// A header split across packets gets one extra receive to complete it.
			if(RESPONSE_BINARY_HEADER_SIZE > receiveData.size()){
				// header is incomplete; receive once more
				ArrayList<Byte> receiveDataTmp = new ArrayList<Byte>();
				receiveStatus = receive(receiveDataTmp, responseTimeout);
				if(receiveStatus != 0){
					break;
				}
				receiveData.addAll(receiveDataTmp);
			}
			// 要求コマンドに対する応答が帰ってきたか確認する。
			if((0x53 != receiveData.get(0)) || ((RESPONCE_ID_RECEIVE_FONC_52_BINARY != receiveData.get(1)) && (RESPONCE_ID_DEVICE_INFORMATION_BINARY != receiveData.get(1)))) {
				receiveStatus = 5;
				break;
			}
			blockStatus = receiveData.get(2);
			// Little-endian 16-bit size. For example, byte 3 = 0x10 and byte 4 = 0x01 give 0x10 |
			// 0x100 = 272.
			long dataSize = (receiveData.get(RESPONSE_BINARY_DATASIZE_LOW_INDEX) & 0xff) | ((receiveData.get(RESPONSE_BINARY_DATASIZE_HIGH_INDEX) & 0xff) << 8);
			// blockStart lets the inner loop count only the bytes of the current block, because
			// buff also holds earlier blocks.
			int blockStart = buff.size();
			for(int i=RESPONSE_BINARY_HEADER_SIZE; i<receiveData.size(); i++){
				buff.write((byte)receiveData.get(i));
			}
			if(RESPONSE_BINARY_HEADER_SIZE + dataSize > receiveData.size()){
				do{
					receiveData.clear();
					receiveStatus = receive(receiveData, responseTimeout);
					if(receiveStatus != 0){
						break;
					}
					for(int i=0; i<receiveData.size(); i++){
						buff.write((byte)receiveData.get(i));
					}
				}while(buff.size() - blockStart < dataSize);
			}
			send(success, -1);
		}while(CommandDef.DATA_END != blockStatus);

		if(receiveStatus != 0){
			byte[] cansel = new byte[1];
			cansel[0] = CommandDef.CAN;
			send(cansel, -1);
			buff.reset();
		}
		if(status != null){
			status[0] = receiveStatus;
		}

		return buff.toByteArray();
	}

	/**
	 * For binary ids, parseReceiveData returns the bytes from the block status to the end. For
	 * example, 'S',0x23,s,0x02,0x00,a,b yields s,0x02,0x00,a,b. The size 2 equals 7 − 5, so the
	 * payload is a,b. For text ids, the status byte and the terminator are removed.
	 */
	private int parseBinaryValueHandshake(ArrayList<Byte> receiveBuffer, byte responceID, byte[] status2, ArrayList<Byte> data) {
		int result = PARSE_SUCCESS;

		if (null == receiveBuffer)	{
			return PARSE_ERR_PALAM;
		}
		if (null == status2)	{
			return PARSE_ERR_PALAM;
		}

		if(((RESPONCE_ID_RECEIVE_FONC_52_BINARY == responceID) || (RESPONCE_ID_DEVICE_INFORMATION_BINARY == responceID)) && ('S' != receiveBuffer.get(0).byteValue())) {
			// not a binary response
			result = PARSE_ERR_NO_BINARY_DATA;
		}
		else {
			byte[] responseData = parseReceiveData(arrayToList(receiveBuffer), responceID);
			if(responseData == null) {
				result = PARSE_ERR_PALAM;
			}
			else {
				// The block status is stored before the length check, so status2 is updated even
				// when PARSE_ERR_PALAM follows.
				status2[0] = responseData[0];
				if (1 >= responseData.length) {
					result = PARSE_ERR_PALAM;
				} else {
					if ((RESPONCE_ID_RECEIVE_FONC_52_BINARY == responceID) || (RESPONCE_ID_DEVICE_INFORMATION_BINARY == responceID)) {
						int dataSize = getDataSize(arrayToList(receiveBuffer));
						// Any mismatch, longer or shorter, gives SHORT_DATA_SIZE, and the caller
						// then keeps receiving.
						if(dataSize != (arrayToList(receiveBuffer).length - RESPONSE_BINARY_HEADER_SIZE)) {
							return PARSE_ERR_SHORT_DATA_SIZE;
						}
						responseData = Arrays.copyOfRange(responseData, 3, responseData.length);
					} else {
						// drop the status byte and the terminator
						responseData = Arrays.copyOfRange(responseData, 1, responseData.length-1);
					}
					for (byte value : responseData){
						data.add(value);
					}
				}
			}
		}

		return result;
	}

	/**
	 * The header byte depends on the id: 'S' for binary ids, '?' for the text block ids, and the
	 * base class's findCommandHeader otherwise. The id must immediately follow the header. Binary
	 * data runs to the last byte. Text data runs from after the id through the terminator,
	 * inclusive. For example, ?,0x70,s,x,y,T gives s,x,y,T.
	 */
	@Override
	protected byte[] parseReceiveData(byte[] data, byte identify){

		if(data == null){
			return null;
		}
		int headerPos;
		if((RESPONCE_ID_RECEIVE_FONC_52_BINARY == identify) || (RESPONCE_ID_DEVICE_INFORMATION_BINARY == identify)) {
			headerPos = findGSParentBinaryCommandHeader(data);
		}
		else if((RESPONCE_ID_RECEIVE_FONC_52 == identify) || (RESPONCE_ID_RECEIVE_FONC_54 == identify)) {
			headerPos = findGSParentICommandHeader(data);
		}else {
			headerPos = findCommandHeader(data);
		}

		if(-1 == headerPos)	{
			return null;
		}
		int idPos = headerPos+1;
		if(data.length <= idPos)	{
			return null;
		}
		if(identify != data[idPos]) {
			return null;
		}
		int valuePos = idPos+1;
		if(data.length <= valuePos)	{
			return null;
		}
		int terminatorPos ;
		if((RESPONCE_ID_RECEIVE_FONC_52_BINARY == identify) || (RESPONCE_ID_DEVICE_INFORMATION_BINARY == identify)) {
			terminatorPos = data.length-1;
		}
		else {
			terminatorPos = findTerminator(data, valuePos);
		}
		if(-1 == terminatorPos) {
			return null;
		}
		byte[] responseData = Arrays.copyOfRange(data, valuePos, terminatorPos+1);

		return responseData;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] value, byte code, byte[] status) {

		return null;
	}


	/**
	 * Accepts only a short fixed reply: '?' at index 0, the id, one value byte and the terminator
	 * at index 3. It returns the value and the terminator, and a header found anywhere else fails
	 * the length check.
	 */
	@Override
	protected byte[] parseValue(byte[] data, byte identify){

		if(data == null){
			return null;
		}
		int headerPos = findReceiveHeader(data);
		if(-1 == headerPos)	{
			return null;
		}
		int idPos = headerPos+1;
		if(data.length <= idPos)	{
			return null;
		}
		if(identify != data[idPos]) {
			return null;
		}
		int valuePos = idPos+1;
		if(data.length <= valuePos)	{
			return null;
		}
		int terminatorPos = findTerminator(data, valuePos);
		if(-1 == terminatorPos) {
			return null;
		}
		terminatorPos++;
		if(REPLAY_LENGTH != terminatorPos) {
			return null;
		}
		byte[] responseData = Arrays.copyOfRange(data, valuePos, terminatorPos);

		return responseData;
	}

	/**
	 * Decodes two hex characters per byte, so "0A1F3" gives 0x0A, 0x1F and the odd trailing "3" is
	 * dropped. A non-hex pair throws NumberFormatException.
	 */
	protected byte[] convertHexFormatStrintToHexData(String data) {

		ArrayList<Byte> buf = new ArrayList<Byte>();
		while(data.length() >= 2){
			int bufInt = Integer.parseInt(data.substring(0,2), 16);
			byte bufByte = (byte)bufInt;
			buf.add(bufByte);
			data = data.substring(2);
		}
		byte[] hexData = arrayToList(buf);
		return hexData ;

	}

	/**
	 * Wraps command in a write command with target 0x32, enters the printer-information mode with
	 * retries, and optionally runs the base modeIn. It then exchanges the write and checks the
	 * reply, and optionally runs modeOut. Any transport or mode failure returns 5, and a reply
	 * that is not the success value returns 8.
	 */
	public int writeSettingsMoceChange(byte[] command, boolean inMode, boolean outMode) {
		int statusCode;
		boolean isSuccess = false;
		ArrayList<Byte> receiveData = new ArrayList<Byte>();
		byte[] filesSettingCommand = null;
		//
		// モード内コマンド生成
		if(command == null) {
			return 5;
		}
		filesSettingCommand = createWriteCommand((byte) 0x32, command);
		if(filesSettingCommand == null) {
			return 5;
		}
		//
		//モード内でコマンドを送信する
		if(modeInPrinterInfoResponce() != 0){
			return 5;
		}

		if(inMode && modeIn() != 0) {
			return 5;
		}
		//
		// パラメータ通信
		//
		statusCode = super.sendRecive(filesSettingCommand, receiveData, mReceiveResponseTimeout);
		if(0 != statusCode) {
			return 5;
		}
		byte[] finalResult = parseValue(arrayToList(receiveData), RESPONCE_ID_RECEIVE_FONC_50);
		// finalResult[0] is the single value byte that parseValue extracts; 0x30 means success.
		if(null != finalResult && REPLAY_SUCCESS == finalResult[0]) {
			isSuccess = true;
		}
		//
		//プリンタコマンドモードを抜ける
		if(outMode) {
			statusCode = modeOut();
			if(0 != statusCode){
				return 5;
			}
		}
		//
		return isSuccess ? statusCode : 8;
	}

    /**
     * Searches from index 0 for '?'. Callers treat -1 as not found.
     */
    private int findReceiveHeader(byte[] data) {
        int pos = 0;

        pos = super.findValue(data, pos, (byte)'?');

        return pos;
    }

	/**
	 * Enters and then leaves the printer-information mode without sending a request, and returns
	 * the first non-zero code.
	 */
	public int execModeChange(){
		int status = this.modeInPrinterInfoResponce();
		if(status == 0) {
			return modeOutPrinterInfoResponce();
		}
		return status;
	}

	private int findGSParentICommandHeader(byte[] data) {
		int pos = 0;

		pos = super.findValue(data, pos, (byte)'?');

		return pos;
	}

	private int findGSParentBinaryCommandHeader(byte[] data) {
		int pos = 0;

		pos = super.findValue(data, pos, (byte)'S');

		return pos;
	}

	/**
	 * Same 16-bit little-endian size as in getValueHandshakeUSB. For example, bytes 0x2c and 0x01
	 * give 44 + 256 = 300.
	 */
	private int getDataSize(byte[] data) {
		int dataSize = data[RESPONSE_BINARY_DATASIZE_LOW_INDEX] & 0xff;
		dataSize |= (data[RESPONSE_BINARY_DATASIZE_HIGH_INDEX] & 0xff) << 8;
		return dataSize;
	}

	/**
	 * Reflects any switch to text framing made during a handshake, not only the value given to the
	 * constructor.
	 */
	public byte getSupportType() { return mSupportType; }
}
