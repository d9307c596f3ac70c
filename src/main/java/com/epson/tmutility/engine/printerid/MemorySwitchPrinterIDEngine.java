/*
 * Checks whether a memory switch function is supported by sending a command built by the caller
 * and reading the reply that follows a 0x5F header. The payload runs from the byte after the
 * header up to and including the terminator. The function counts as supported when the payload's
 * first byte is 0x31. Any exchange failure or malformed reply counts as unsupported.
 */
package com.epson.tmutility.engine.printerid;

import java.util.ArrayList;
import java.util.Arrays;

public class MemorySwitchPrinterIDEngine extends ComPrinterIDEngine {

	protected byte[] parseValue(byte[] replayCmd) {
		int headerIdx = -1;
		int lastIdx = -1;

		if (null == replayCmd) return null;

		headerIdx = findCommandHeader(replayCmd);
		if (-1 == headerIdx) return null;

		// The pre-increment moves past the header byte. A header in the last position leaves no
		// payload, so the method returns null.
		if (replayCmd.length <= ++headerIdx) return null; // 番兵分スキップ

		lastIdx = super.findTerminator(replayCmd, headerIdx);
		if (-1 == lastIdx) return null;

		return Arrays.copyOfRange(replayCmd, headerIdx, lastIdx + 1);
	}

	protected int findCommandHeader(byte[] replayCmd) {
		return super.findValue( replayCmd, 0, (byte)0x5F );
	}

	public boolean isMemorySwitchCommandSupported(byte[] sendCmd) {
		int ret = 0;
		int timeout = 5000;

		ArrayList<Byte> replayCmd = new ArrayList<Byte>();

		ret = this.sendRecive(sendCmd, replayCmd, timeout); // cmd, Replay, timeOut
		if (ret != 0) return false;

		byte[] parseData = parseValue(arrayToList(replayCmd));
		if (parseData == null) return false;

		return (0x31 == parseData[0]) ? true : false;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] data, byte mode,
			byte[] handshakeSend) {
		return data;
	}

}
