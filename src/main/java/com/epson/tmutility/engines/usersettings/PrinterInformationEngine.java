/*
 * Reads one device information string from the printer by id. getDeviceInformation first sends a
 * fixed command that puts the printer into an information-response mode. It then builds a
 * seven-byte query with createCommand and passes it to the inherited getValueHandshake, and
 * parseValueHandshake splits the reply into a status byte and a payload. Once entering the mode
 * has succeeded, every path sends the matching leave command before returning. Results are int
 * codes, where 0 means success.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.tmutility.engine.usersettings.UserSettingsEngine;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterInformationEngine extends UserSettingsEngine {
	/**
	 * Reply id that getDeviceInformation expects for its query.
	 */
	private static final byte RESPONCE_ID_DEVICE_INFORMATION = 0x7E;
	/**
	 * The enter and leave commands differ only in their fifth byte, and each must be answered by
	 * exactly the four bytes of CMD_SUCCESS_CAHMGEMODE.
	 */
	private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN = new byte[] {0x10, 0x14, 0x06, 0x01, (byte) 0x03, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
	private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT = new byte[] {0x10, 0x14, 0x06, 0x01, 0x01, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
	private static final byte[] CMD_SUCCESS_CAHMGEMODE = new byte[] {0x37, 0x5C, 0x30, 0x00};
	
	public PrinterInformationEngine() {
		super();
	}
	
	/**
	 * Frames the query as five fixed bytes, then the caller's id, then a trailing zero, and turns
	 * the list into a byte array through the inherited helper.
	 */
	public byte[] createCommand(byte id) {
		ArrayList<Byte> apiCommand = new ArrayList<Byte>();
		apiCommand.add((byte) 0x1D);
		apiCommand.add((byte) 0x28);
		apiCommand.add((byte) 0x49);
		apiCommand.add((byte) 0x02);
		apiCommand.add((byte) 0x00);
		apiCommand.add(id);
		apiCommand.add((byte) 0x00);
		return super.arrayToList(apiCommand);
	}
	
	@Override
	public byte[] getCommand(byte mode, byte[] value) {
		return null;
	}
	
	/**
	 * Returns 0 only when the send succeeds and the reply matches CMD_SUCCESS_CAHMGEMODE byte for
	 * byte. A nonzero send code is passed through, a reply that cannot be converted gives 11, and
	 * any other reply gives 5.
	 */
	private int modeInPrinterInfoResponce() {
		int result;
		byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN;
		
		// Switch the printer into the device information response mode
		ArrayList<Byte> receiveList = new ArrayList<Byte>();
		result = sendRecive(command, receiveList, -1);
		
		if (result == 0) {
			byte[] receiveArray = super.arrayToList(receiveList);
			if (receiveArray == null) {
				result = 11;
			}
			else if (Arrays.equals(CMD_SUCCESS_CAHMGEMODE, receiveArray) != true) {
				result = 5;
			}
		}
		return result;
	}
	
	/**
	 * Uses the same checks and codes as modeInPrinterInfoResponce, but sends the leave command.
	 */
	private int modeOutPrinterInfoResponce() {
		int result;
		byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT;
		
		// Switch the printer back out of the device information response mode
		ArrayList<Byte> receiveList = new ArrayList<Byte>();
		result = sendRecive(command, receiveList, -1);
		
		if (result == 0) {
			byte[] receiveArray = super.arrayToList(receiveList);
			if (receiveArray == null) {
				result = 11;
			}
			else if (Arrays.equals(CMD_SUCCESS_CAHMGEMODE, receiveArray) != true) {
				result = 5;
			}
		}
		return result;
	}
	
	public int getDeviceInformation(byte id, String[] returnValue) {
		// Stays 1 when returnValue is null or no command could be built, and in that case neither
		// mode command is sent.
		int result = 1;
		int[] status = new int[1];
		
		if (returnValue != null) {
			byte[] command = createCommand(id);
			if (command != null) {
				result = modeInPrinterInfoResponce();
				if (result == 0) {
					byte[] reciveValue = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION, -1, status);
					if (status[0] == 0) {
						if (reciveValue == null) {
							modeOutPrinterInfoResponce();
							// The leave result is ignored here, so a missing payload is always
							// reported as 11.
							return 11;
						}
						returnValue[0] = UserSettingsEngine.byteToString(reciveValue, reciveValue.length);
					}
					// Runs whenever entering succeeded, whatever the query status. A failed query
					// keeps its own code; otherwise the code of leaving the mode is returned.
					result = modeOutPrinterInfoResponce();
					if (status[0] != 0) {
						result = status[0];
					}
				}
			}
		}
		return result;
	}
	
	@Override
	protected byte[] parseValueHandshake(byte[] receiveValue, byte id, byte[] status) {
		byte[] returnValue = null;
		int index = 0;

		if ((receiveValue != null) && (status != null)) {
			byte[] reciveValue = super.parseReceiveData(receiveValue, id);
			if (reciveValue != null) {
				status[0] = reciveValue[index];
				index++;
				if (reciveValue.length > index) {
					returnValue = Arrays.copyOfRange(reciveValue, index, reciveValue.length - 1);
				}
			}
		}
		return returnValue;
	}
}
