/*
 * Builds the canned reply a printer would send for a parsed GS command, using answers looked up in
 * the JSON settings by keys built from the command's bytes. createReceiveData picks a handler from
 * the parser's type and cmd values. Handlers reach the shared makeGS* helpers, and every reply is
 * left as one ReceiveDataInfo in mReceiveDataInfo for getReceiveData to hand out. A few handlers
 * read reply bodies from files through the EmulationFiler, so setEmulationFiler must run before
 * those commands are handled.
 */
package com.epson.tmutility.common.emulation.command;

import com.epson.tmutility.common.emulation.EmulationFiler;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GSCommander {

	private ReceiveDataInfo		mReceiveDataInfo	= null;
	private EmulationFiler 		mEmulationFiler 	= null;
	private final JSONData 		mJsonData;

	GSCommander(JSONData jsonData) { mJsonData = jsonData; }

	void setEmulationFiler(EmulationFiler emulationFiler) {
		mEmulationFiler = emulationFiler;
	}

	ReceiveDataInfo getReceiveData() {
		return mReceiveDataInfo;
	}

	/**
	 * Clears the previous reply first, so any type/cmd pair not matched here leaves getReceiveData
	 * returning null.
	 */
	void createReceiveData(CommandParser commandParser) {
		mReceiveDataInfo = null;
		if (0x28 == commandParser.type()) {
			if (0x45 == commandParser.cmd()) {
				gsCEReceiveData(commandParser);
			} else if (0x49 == commandParser.cmd()) {
				gsCIReceiveData(commandParser);
			} else if (0x4C == commandParser.cmd()) {
				gsCLReceiveData(commandParser);
			}
		} else {
			if (0x49 == commandParser.cmd()) {
				gsIReceiveData(commandParser);
			} else if (0x67 == commandParser.cmd()) {
				gsgReceiveData(commandParser);
			} else if (0x72 == commandParser.cmd()) {
				gsrReceiveData(commandParser);
			}
		}
	}

	private void gsIReceiveData(CommandParser commandParser) {
		byte[] parameter 		= commandParser.parameter();
		String responseFilePath = null;

		// The key holds the first parameter byte in decimal, so 0x31 gives "GS/I/49".
		String keyString = String.format("GS/I/%d", parameter[0]);

		responseFilePath = mJsonData.getJSONValue2(keyString);
		if (null != responseFilePath) {
			boolean isMakeResponse 	= false;
			byte startChar			= 0;
			byte endChar			= 0;
			byte[] readData			= null;
			// Bytes 0x00-0x09 and 0x30-0x39 reply with one byte parsed from the configured text,
			// with no header; for example "5" gives {5}.
			if (((0x00 <= parameter[0]) && (0x09 >= parameter[0]))
					|| ((0x30 <= parameter[0]) && (0x39 >= parameter[0]))) {
				isMakeResponse = true;
				readData	= new byte[] {(byte)(Integer.parseInt(responseFilePath))};
			} else if (((0x20 <= parameter[0]) && (0x2F >= parameter[0]))
					|| ((0x3A <= parameter[0]) && (0x40 >= parameter[0]))
					|| ((0x46 <= parameter[0]) && (0x6E >= parameter[0]))) {
				isMakeResponse = true;
				endChar		= parameter[0];
				// The extra slot stays zero and ends the string; for this range the requesting
				// byte itself is the header.
				readData	= new byte[responseFilePath.length() + 1];
				System.arraycopy(responseFilePath.getBytes(), 0, readData, 0, responseFilePath.length());
			} else if (((0x41 <= parameter[0]) && (0x45 >= parameter[0]))
					|| ((0x6F <= parameter[0]) && (0x7A >= parameter[0]))) {
				isMakeResponse = true;
				startChar	= '_';
				readData	= new byte[responseFilePath.length() + 1];
				System.arraycopy(responseFilePath.getBytes(), 0, readData, 0, responseFilePath.length());
			}
			if (true == isMakeResponse) {
				try {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] headerInfo = null;
					if (0 != startChar) {
						byteArrayOutputStream.write(startChar);
					}
					if (0 != endChar) {
						byteArrayOutputStream.write(endChar);
					}
					// headerInfo stays null when neither marker was set, which the single-byte
					// reply relies on.
					if (0 != byteArrayOutputStream.size()) {
						headerInfo = byteArrayOutputStream.toByteArray();
					}
					mReceiveDataInfo = new ReceiveDataInfo();
					mReceiveDataInfo.set(headerInfo, readData, ReceiveDataInfo.kTransactionTypeNone);
				} catch (Exception e) {
					/* IGNORE */
				}
			}
		}
	}

	private void gsgReceiveData(CommandParser commandParser) {
		byte[] parameter 		= commandParser.parameter();
		// The address is little-endian in parameter[2] and parameter[3]: 0x10 and 0x01 give 0x0110
		// = 272, so the key is "GS/g/2/272".
		int versionAddress 		= ( (parameter[3] & 0x00FF) << 8 ) 
								| ( parameter[2] & 0x00FF );
		String versionValue 	= null;
		String keyString = String.format("GS/g/2/%d", versionAddress);

		versionValue = mJsonData.getJSONValue2(keyString);
		if (null != versionValue) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			try {
				byte[] headerInfo = { 0x5F };
				byteArrayOutputStream.write(versionValue.getBytes());
				// The value goes out zero-terminated behind the single header byte 0x5F.
				byteArrayOutputStream.write(0);
				mReceiveDataInfo = new ReceiveDataInfo();
				mReceiveDataInfo.set(
						headerInfo,
						byteArrayOutputStream.toByteArray(),
						ReceiveDataInfo.kTransactionTypeNone);
			} catch (IOException e) { }
		}
	}

	private void gsrReceiveData(CommandParser commandParser) {
		byte[] parameter			= commandParser.parameter();
		String keyString			= String.format("GS/r/%d", parameter[0]);
		String keyString_retVal 	= mJsonData.getJSONValue2(keyString);
		if (null != keyString_retVal) {
			// The configured decimal is cut to one byte, so "300" would send 44; the reply has no
			// header.
			byte[] byteData	= { (byte)(Integer.parseInt(keyString_retVal)) };
			mReceiveDataInfo	= new ReceiveDataInfo();
			mReceiveDataInfo.set(null, byteData, ReceiveDataInfo.kTransactionTypeNone);
		}
	}

	private void gsCEReceiveData(CommandParser commandParser) {
		byte[] parameter	= commandParser.parameter();
		byte mParaType		= parameter[0];
		// The key uses fn and the first parameter byte, both in decimal, though fn 0x01 and 0x04
		// ignore the byte in their replies.
		String keyString	= String.format("GS/(E/%d/%d", commandParser.fn(), mParaType);
		String retVal		= mJsonData.getJSONValue2(keyString);
		switch (commandParser.fn()) {
		case 0x01:
			// fn 0x01 always answers with an empty, zero-terminated body.
			makeGSCEReceiveData(0x20, -1, null);
			break;
		case 0x04:
			makeGSCEReceiveData(0x21, -1, retVal);
			break;
		case 0x06:
			makeGSCEReceiveData(0x27, mParaType, retVal);
			break;
		case 0x0C:
			makeGSCEReceiveData(0x33, mParaType, retVal);
			break;
		case 0x0E:
			gsCEBluetoothReceiveData(mParaType, retVal);
			break;
		case 0x10:
			makeGSCEReceiveData(0x52, mParaType, retVal);
			break;
		case 0x62:
			makeGSCEReceiveData(0x5B, mParaType, retVal);
			break;
		default:
			break;
		}
	}

	/**
	 * The first lookup uses only fn; case 52 replaces it with a longer key built from the
	 * parameter bytes.
	 */
	private void gsCIReceiveData(CommandParser commandParser) {
		String keyString				= String.format("GS/(I/%d", commandParser.fn());
		String mFilePath				= mJsonData.getJSONValue2(keyString);
		byte[] mFileBuffer				= null;
		switch (commandParser.fn()) {
		case 49:
			mFileBuffer = mEmulationFiler.getFileContents(mFilePath);
			if (null != mFileBuffer) {
				int imageType = 	commandParser.parameter()[0];
				// Image type 0 is later sent as hex text and any other value as binary blocks;
				// type 1 also changes the header bytes.
				if (1 == imageType) {
					makeGSCIReceiveData(0x53, 0x24, imageType, mFileBuffer);
				} else {
					makeGSCIReceiveData(0x37, 0x7E, imageType, mFileBuffer);
				}
			}
			break;
		case 50:
		case 51:
		case 53:
			// These functions answer with a fixed "0"; 0x20 becomes the digits "32" in the header.
			makeGSCEReceiveData(0x3F, 0x20, "0");
			break;
		case 52:
			StringBuilder sb0 = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			int i;
			// From index 3 the parameter holds two zero-terminated strings; bytes "A",0,"B",0 give
			// the key "GS/(I/52/A/B".
			for(i = 3; i < commandParser.parameter().length && commandParser.parameter()[i] != 0; i++) {
				sb0.append((char)commandParser.parameter()[i]);
			}
			for(i = i + 1; i < commandParser.parameter().length && commandParser.parameter()[i] != 0; i++) {
				sb1.append((char)commandParser.parameter()[i]);
			}

			keyString = String.format("GS/(I/%d/%s/%s", commandParser.fn(), sb0, sb1);
			mFilePath = mJsonData.getJSONValue2(keyString);

			mFileBuffer = mEmulationFiler.getFileContents(mFilePath);
			if (null != mFileBuffer) {
				int imageType = commandParser.parameter()[0];
				// File contents are passed through CryptoLib.encrypt before being split into reply
				// blocks.
				mFileBuffer = CryptoLib.encrypt(mFileBuffer);

				if (1 == imageType) {
					makeGSCIReceiveData(0x53, 0x23, imageType, mFileBuffer);
				} else {
					makeGSCIReceiveData(0x3F, 0x70, imageType, mFileBuffer);
				}
			}
			break;
		case 54:
			mFileBuffer = mEmulationFiler.getFileContents(mFilePath);
			if (null != mFileBuffer) {
				// Passing 0 as the type always makes this reply hex-encoded.
				makeGSCIReceiveData(0x3F, 0x71, 0, mFileBuffer);
			}
			break;
		default:
			break;
		}
	}

	private void gsCLReceiveData(CommandParser commandParser) {
		byte cmd = commandParser.parameter()[0];
		String key;
		switch (cmd) {
		case 0x00:
		case 0x30:
			// The key holds the selector byte in decimal, so 0x30 gives "GS/(L/48".
			key = String.format("GS/(L/%d", cmd);
			makeGSCEReceiveData(0x30, -1, mJsonData.getJSONValue2(key));
			break;
		case 0x03:
		case 0x33:
			key = String.format("GS/(L/%d", cmd);
			makeGSCEReceiveData(0x31, -1, mJsonData.getJSONValue2(key));
			break;
		case 0x40:
			key = String.format("GS/(L/%d", cmd);
			makeGSCLfn64(mJsonData.getJSONValue2(key));
			break;
		default:
			break;
		}
	}

	/**
	 * Any exception, for instance from a missing value, is swallowed and leaves the reply null.
	 */
	private void gsCEBluetoothReceiveData(int paramType, String paramValue) {
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			header.write(0x37);

			switch (paramType) {
			case 0x30:
			case 0x31:
			case 0x42:
			case 0x46:
			case 0x47:
			case 0x48:
			case 0x49:
			case 0x4D:
			case 0x4E:
			case 0x4F:
			case 0x52:
			case 0x53:
			case 0x54:
			case 0x55:
			case 0x56:
			case 0x57:
			case 0x58:
			case 0x5A:
			case 0x5B:
			case 0x5C:
				/* comma separated values are sent separated by 0x1F */
				header.write(0x4A);
				header.write(paramType);
				// Values "a,b" become 'a',0x1F,'b',0x00; after the loop i points at the last
				// element, which is written without a separator.
				String[] param = paramValue.split(",");
				int i;
				for (i = 0; i < param.length - 1; i++) {
					data.write(param[i].getBytes());
					data.write(0x1F);
				}
				data.write(param[i].getBytes());
				data.write(0x00);
				mReceiveDataInfo = new ReceiveDataInfo();
				mReceiveDataInfo.set(header.toByteArray(), data.toByteArray(),
						ReceiveDataInfo.kTransactionTypeNone);
				break;
			case 0x41:
				// 0x41 sends the whole value as one string behind a four-byte header.
				header.write(0x7A);
				header.write(0x40);
				header.write(paramType);
				data.write(paramValue.getBytes());
				data.write(0x00);
				mReceiveDataInfo = new ReceiveDataInfo();
				mReceiveDataInfo.set(header.toByteArray(), data.toByteArray(),
						ReceiveDataInfo.kTransactionTypeNone);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Header is 0x37, value1, then, unless value2 is -1, value2's decimal digits and 0x1F; for
	 * example 0x27 and 65 give 37 27 '6' '5' 1F.
	 */
	private void makeGSCEReceiveData(int value1, int value2, String value3) {
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			header.write(0x37);
			header.write((byte) value1);

			if (-1 != value2) {
				header.write(String.format("%d", value2).getBytes());
				header.write(0x1F);
			}

			// A null value3 still yields a body of one zero byte.
			if (null != value3) {
				data.write(value3.getBytes());
			}
			data.write(0x00);

			mReceiveDataInfo = new ReceiveDataInfo();
			mReceiveDataInfo.set(header.toByteArray(), data.toByteArray(),
					ReceiveDataInfo.kTransactionTypeNone);
		} catch (Exception e) {
		}
	}

	private void makeGSCIReceiveData(int value1, int value2, int value3, byte[] value4) {
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			header.write((byte)value1);
			header.write((byte)value2);
			mReceiveDataInfo = new ReceiveDataInfo();
			// value3 0 selects hex-text blocks and anything else binary blocks; value4 becomes the
			// data that ReceiveDataInfo splits up.
			mReceiveDataInfo.set(header.toByteArray(), value4, (0 == value3) ?
					ReceiveDataInfo.kTransactionTypeHex : ReceiveDataInfo.kTransactionTypeBin);
		} catch (Exception e) {
		}
	}

	private void makeGSCLfn64(String value) {
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			header.write(0x37);
			header.write(0x72);

			// Commas are removed and the remaining text bytes are sent unchanged, 80 per block,
			// behind header 37 72.
			value = value.replace(",", "");

			mReceiveDataInfo = new ReceiveDataInfo();
			mReceiveDataInfo.set(header.toByteArray(), value.getBytes(), ReceiveDataInfo.kTransactionTypeHexDirect);
		} catch (Exception e) {
		}
	}
}
