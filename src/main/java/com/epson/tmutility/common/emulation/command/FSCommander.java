/*
 * Builds the reply for FS ( E with fn 0x3D, 61 in decimal, from the JSON table; every other FS
 * command leaves the reply null. The key "FS/(E/61/n" takes n from the second parameter byte. The
 * comma-separated table value becomes the payload after a fixed header.
 */
package com.epson.tmutility.common.emulation.command;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.ByteArrayOutputStream;

public class FSCommander {
	private final JSONData mJsonData;
	private ReceiveDataInfo mReceiveDataInfo = null;

	FSCommander(final JSONData jsonData) {
		mJsonData = jsonData;
	}

	ReceiveDataInfo getReceiveData() {
		return mReceiveDataInfo;
	}

	void createReceiveData(final CommandParser commandParser) {
		mReceiveDataInfo = null;

		// FS ( E
		if ((0x28 == commandParser.type()) &&
				(0x45 == commandParser.cmd())) {
			fsCEReceiveData(commandParser);
		}
	}

	private void fsCEReceiveData(final CommandParser commandParser) {
		if (0x003D == commandParser.fn()) {
			fn61(commandParser);
		}
	}

	private void fn61(final CommandParser commandParser) {
		// Parameter index 1 picks the key, so parameters [0, 5] look up "FS/(E/61/5".
		final byte selectMemorySwitch = commandParser.parameter()[1];

		String buff;

		final String key = String.format("FS/(E/%d/%d",
				commandParser.fn(), (int) selectMemorySwitch);
		buff = mJsonData.getJSONValue2(key);
		if (null == buff) {
			return;
		}
		// Fields are written back to back with no separators, stopping at the first empty one:
		// "A,B,,C" gives "AB" followed by 0x00.
		final String[] bytes = buff.split(",");
		try {
			final ByteArrayOutputStream headerArr =
					new ByteArrayOutputStream();
			final ByteArrayOutputStream payloadArr =
					new ByteArrayOutputStream();
			// Fixed two-byte header 0x37 0x48 before the payload.
			headerArr.write(0x37);
			headerArr.write(0x48);

			for (String val : bytes) {
				if (val.isEmpty()) {
					break;
				}
				payloadArr.write(val.getBytes());
			}
			payloadArr.write(0x00);
			mReceiveDataInfo = new ReceiveDataInfo();
			mReceiveDataInfo.set(headerArr.toByteArray(), payloadArr.toByteArray(),
					ReceiveDataInfo.kTransactionTypeNone);
		} catch (Exception e) {
		}
	}
}
