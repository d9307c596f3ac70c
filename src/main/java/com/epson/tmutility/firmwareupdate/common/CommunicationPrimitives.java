/*
 * Static helpers for driving a printer over an EpsonIoWrapper during firmware update: opening and
 * closing the connection, switching flow control, writing fixed mode commands and reading the
 * replies. The mode-entry methods only report whether the full command was written within two
 * seconds. checkModeHasChanged then confirms the switch by reading replies until the OK code
 * appears. getStringReply and clearBuffer read through the same wrapper, so they share whatever
 * input the printer has queued.
 */
package com.epson.tmutility.firmwareupdate.common;

import android.content.Context;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.accessories.InterfaceType;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CommunicationPrimitives {
	/**
	 * All timing values are milliseconds; the numeric suffix of each timeout name is its length in
	 * seconds.
	 */
	public static final int RETRY_INTERVAL = 1000;
	public static final int TIMEOUT_2 = 2000;
	public static final int TIMEOUT_60 = 60000;
	public static final int TIMEOUT_70 = 70000;
	public static final int TIMEOUT_8 = 8000;

	public static final byte[] COMMAND_GET_FIRMWARE_VERSION = {0x1D, 0x49, 0x41 };
	public static final byte[] COMMAND_GET_DEVICE_NAME      = {0x1D, 0x49, 0x43 };
	/* Strobe Start */
	public static final byte[] COMMAND_ENTER_REPLY_INFO_MODE = {
			0x10, 0x14, 0x06,  // DLE DC4 ACK
			0x01,              // fn
			0x03, 0x01,        // reserve, set
			0x03, 0x14,        // reserved
			0x01, 0x06, 0x02,  // reserved
			0x08,              // mode
	};

	public static final byte[] COMMAND_ENTER_NORMAL_MODE = {
			0x10, 0x14, 0x06,  // DLE DC4 ACK
			0x01,              // fn
			0x01, 0x01,        // reserve, set
			0x03, 0x14,        // reserved
			0x01, 0x06, 0x02,  // reserved
			0x08,              // mode
	};

	public static final byte[] COMMAND_ENTER_MEMORY_WRITE_MODE = {
			0x10, 0x14, 0x06,  // DLE DC4 ACK
			0x01,              // fn
			0x02, 0x01,        // reserve, set
			0x03, 0x14,        // reserved
			0x01, 0x06, 0x02,  // reserved
			0x08,              // mode
	};

	/* Strobe End */

	public static byte[] COMMAND_ENTER_LANGUAGE_RCC = {
			0x1B, 0x01, 0x40, 0x45, 0x4A,
			0x4C, 0x20, 0x45, 0x4E, 0x54,
			0x45, 0x52, 0x20, 0x4C, 0x41,
			0x4E, 0x47, 0x55, 0x41, 0x47,
			0x45, 0x20, 0x3D, 0x20, 0x52,
			0x43, 0x43, 0x0D, 0x0A

	};
	
	public static byte[] COMMAND_PRINTER_RESET = {
			0x1B, 0x01,
			0x1B, 0x01, 0x40, 0x45, 0x4A,
			0x4C, 0x20, 0x0D, 0x0A, 
			0x40, 0x45, 0x4A, 0x4C, 0x20,
			0x50, 0x52, 0x49, 0x4E, 0x54,
			0x45, 0x52, 0x52, 0x45, 0x53,
			0x45, 0x54, 0x20, 0x45, 0x58,
			0x45, 0x43, 0x0D, 0x0A
	};

	//------------------------------------------ Reply Code
	public static final byte[] REPLY_MODE_CHANGE_OK = { 0x37, 0x5C, 0x30 };
	/**
	 * Three-byte replies matched exactly by checkModeHasChanged; OK ends the wait with success,
	 * and NG triggers a one-second pause and another read.
	 */
	public static final byte[] REPLY_MODE_CHANGE_NG = { 0x37, 0x5C, 0x31 };


	public static final String JSON_KEY_UPDATE_INFO   = "UpdateInfo";
	public static final String JSON_KEY_UPDATE_INFO_E = "E";

	private CommunicationPrimitives() {
	}

	public static void enterForceSend(EpsonIoWrapper epsonIo) throws EpsonIoException {
		// Sets flow control to 0; exitForceSend later restores it to 1.
		epsonIo.setFlowControl( 0 );
	}

	/**
	 * Keeps retrying flow control 1 for up to 60 s, and only while the failure has status 3; any
	 * other status is rethrown at once. If the time runs out it returns without throwing, so
	 * callers get no sign that the setting never took.
	 */
	public static void exitForceSend(EpsonIoWrapper epsonIo) throws EpsonIoException {
		long startTime = System.currentTimeMillis();
		while (true) {
			if (System.currentTimeMillis() >= TIMEOUT_60 + startTime ) {
				break;
			}
			
			try {
				epsonIo.setFlowControl( 1 );
				break;
			} catch (EpsonIoException ex) {
				// Only status 3 is retried until the timeout
				if (ex.getStatus() != 3) {
					throw ex;
				}
			}
		}
	}

	/**
	 * True means every command byte was written, not that the printer switched modes;
	 * checkModeHasChanged gives that confirmation.
	 */
	public static boolean enterReplyInfoMode(EpsonIoWrapper epsonIo) throws EpsonIoException {
		int result = epsonIo.write( COMMAND_ENTER_REPLY_INFO_MODE, 0, COMMAND_ENTER_REPLY_INFO_MODE.length, TIMEOUT_2);
		return (result == COMMAND_ENTER_REPLY_INFO_MODE.length);
	}

	public static boolean enterMemoryWriteMode(EpsonIoWrapper epsonIo) throws EpsonIoException {
		int result = epsonIo.write( COMMAND_ENTER_MEMORY_WRITE_MODE, 0, COMMAND_ENTER_MEMORY_WRITE_MODE.length, TIMEOUT_2);
		return (result == COMMAND_ENTER_MEMORY_WRITE_MODE.length);
	}

	public static boolean exitMemoryWriteMode(EpsonIoWrapper epsonIo) throws EpsonIoException {
		int result = epsonIo.write( COMMAND_ENTER_NORMAL_MODE, 0, COMMAND_ENTER_NORMAL_MODE.length, TIMEOUT_2);
		return (result == COMMAND_ENTER_NORMAL_MODE.length);
	}

	/**
	 * Returns true on the OK reply. An NG reply waits RETRY_INTERVAL and reads again while
	 * totalWaitTime lasts. Any other reply, a failed wait or the deadline gives false. For
	 * example, with totalWaitTime 8000 and NG every time, it makes about eight or fewer tries
	 * before returning false.
	 */
	public static boolean checkModeHasChanged(EpsonIoWrapper epsonIo, int receiveTimeout, int totalWaitTime) throws EpsonIoException {
		long startTime = System.currentTimeMillis();
		while (System.currentTimeMillis() < totalWaitTime + startTime) {
			byte[] strobe = PrinterResponseReceiver.receive(epsonIo, receiveTimeout);
			if (Arrays.equals( strobe, REPLY_MODE_CHANGE_OK)) {
				return true;
			} else if (Arrays.equals(strobe, REPLY_MODE_CHANGE_NG)) {
				if (!ThreadUtil.toWaite(RETRY_INTERVAL)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	public static EpsonIoWrapper openAndGetEpsonIo(Context context) throws EpsonIoException {
		EpsonIoWrapper epsonIo = new EpsonIoWrapper();
		// Port type and address come from the saved printer info, so this connects to the stored
		// printer, not one chosen by the caller.
		PrinterInfo printerInfo = AppPrefs.loadPrinterInfo((TMUtilityApplication) context.getApplicationContext());
		int interfaceType = InterfaceType.convDevType(printerInfo.getPortType());
		// Goes through closeEpsonIo, which swallows close errors, so this call cannot stop the
		// open that follows.
		closeEpsonIo(epsonIo);
		epsonIo.open(interfaceType, printerInfo.getAddress(), null, context );
		return epsonIo;
	}

	public static void closeEpsonIo(EpsonIoWrapper epsonIo) {
		// Close failures are ignored, so callers can close unconditionally during cleanup.
		try {
			epsonIo.close();
		} catch (EpsonIoException e) {
		}
	}

	/**
	 * Returns an empty string on a short write, an ERROR reply or an I/O exception, so callers
	 * cannot tell these failures apart.
	 */
	public static String getStringReply(EpsonIoWrapper epsonIo, byte[] command ) {
		try {
			int result = epsonIo.write(command, 0, command.length, TIMEOUT_2);
			if(result != command.length) {
				return "";
			}
			PrinterResponseReceiver.StatusType status;
			byte[] strob;
			// Replies that are neither ERROR nor BLOCK are discarded and another is read, each
			// read waiting up to two seconds.
			do {
				strob = PrinterResponseReceiver.receive(epsonIo, TIMEOUT_2);
				status = PrinterResponseReceiver.statusTypeOf(strob);
				if (status == PrinterResponseReceiver.StatusType.ERROR) {
					return "";
				}
			} while (status != PrinterResponseReceiver.StatusType.BLOCK);
			// Decodes the block as US-ASCII and drops its first character, so a 5-byte block
			// yields a 4-character string.
			String version = new String(strob, StandardCharsets.US_ASCII);
			if(version.length() > 0){
				version = version.substring( 1 );
			}
			return version;
		} catch (EpsonIoException ex) {
			ex.printStackTrace();
			return "";
		}
	}
	
	public static void clearBuffer(EpsonIoWrapper epsonIo) {
		// Drains pending input in reads of up to 1024 bytes with a 100 ms timeout. It stops when a
		// read returns 0 bytes or throws.
		byte[] data = new byte[1024];
		int readSize = 0;
		do {
			try {
				readSize = epsonIo.read( data, 0, data.length, 100 );
			} catch (EpsonIoException e) {
				return;
			}
		} while(readSize != 0);
	}
	
}
