/*
 * Reads DIP switch settings by sending a command built by the caller, finding a 0x3D header in the
 * reply, and checking that exactly four data bytes come before the terminator. It packs those four
 * bytes into two little-endian 16-bit values. It returns 0 on success, 1 for a null argument, 11
 * for a reply of the wrong shape, or the exchange's own nonzero code.
 */
package com.epson.tmutility.engine.printerid;

import java.util.ArrayList;
import java.util.Arrays;

public class DipSwitchPrinterIDEngine extends ComPrinterIDEngine {
    public static final int REPLAY_LENGTH = 4;

    protected byte[] parseValue(byte[] replayCmd) {
		int headerIdx = -1;
		int lastIdx = -1;

		if (null == replayCmd) return null;

		headerIdx = findCommandHeader(replayCmd);
		if (-1 == headerIdx) return null;

		lastIdx = super.findTerminator(replayCmd, headerIdx);
		if( -1 == lastIdx ) return null;

		// With the header at index 2 and the terminator at index 7, 7-2-1 = 4 passes. The copy
		// then spans indices 3 to 7, so the terminator stays as a fifth byte.
		if ((lastIdx - headerIdx - 1) != REPLAY_LENGTH) return null;

		return Arrays.copyOfRange(replayCmd, headerIdx + 1, lastIdx + 1);
	}

	protected int findCommandHeader(byte[] replayCmd) {
		return super.findValue( replayCmd, 0, (byte)0x3D );
	}

	@Override
	protected byte[] parseValueHandshake(byte[] data, byte mode,
			byte[] handshakeSend) {
		return data;
	}

	public int getDipSwitchSettings( byte[] sendCmd, short[] sw, short[] sw_h ) {
		int ret = 0;
		int timeout = 5000;

		ArrayList<Byte> replayCmd = new ArrayList<Byte>();

		if (null == sendCmd) return 1;
		if (null == sw) return 1;
		if (null == sw_h) return 1;

		ret = super.sendRecive(sendCmd, replayCmd, timeout); // cmd, Replay, timeOut
		if (ret != 0) return ret;

		byte[] parseData = parseValue( arrayToList(replayCmd) );
		if (parseData == null) return 11;

		// Bytes 0 and 1 form sw (low byte, then high byte), and bytes 2 and 3 form sw_h. The masks
		// stop sign extension, so {0x34,0x12,...} gives 0x1234.
		sw[0] = (short)( (0x00FF&parseData[ 0 ]) | (0xFF00&(parseData[ 1 ]<<8)) );
		sw_h[0] = (short)( (0x00FF&parseData[ 2 ]) | (0xFF00&(parseData[ 3 ]<<8)) );

		return ret;
	}
}
