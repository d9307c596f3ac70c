/*
 * Writes memory switch settings to a customer display. createCommand wraps each setting in a
 * length-prefixed frame, createMSWSettingCommand collects the frames, and writeSettings sends them
 * between a mode-in frame and a mode-out frame. Around that, writeSettings sends fixed select and
 * initialise commands before the mode-in frame, then a deselect command and a pause after the
 * mode-out frame. Nothing is read back: the parse and getCommand overrides return null for every
 * input.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.engine.common.CommandBase;
import com.epson.tmutility.library.tmutilitylib.MSWSettings;

import java.util.ArrayList;

public class CustomerDisplaySettingEngine extends CommandBase {
	/**
	 * Byte positions of the two-byte little-endian length inside a frame, right after the first
	 * three bytes.
	 */
	private static final int OFFSET_PL = 3;
	private static final int OFFSET_PH = 4;
	private byte[] CMD_ESC_USE_DISPLAY = { 0x1B, 0x3D, 0x02 };
	private byte[] CMD_ESC_NOT_USE_DISPLAY = { 0x1B, 0x3D, 0x01 };
	private byte[] CMD_ESC_INIT_DISPLAY = { 0x1B, 0x40 };

	protected byte[] createCommand(final byte subId, final byte[] packet) {
		if (null == packet || packet.length <= 0) {
			return null;
		}

		int len = 0;

		final ArrayList<Byte> command = new ArrayList<Byte>();
		command.add((byte) 0x1F);
		command.add((byte) 0x28);
		command.add((byte) 0x45);
		command.add((byte) 0);
		command.add((byte) 0);
		command.add(subId);
		// The length counts the sub ID and the payload; for the mode-in frame, the sub ID plus two
		// bytes gives 3, so pL is 3 and pH is 0.
		++len;
		for (final byte b : packet) {
			command.add(b);
			++len;
		}
		final byte[] cmds = super.arrayToList(command);
		cmds[OFFSET_PL] = (byte) (len & 0xFF);
		// Only the low 16 bits of the length fit into pL and pH.
		cmds[OFFSET_PH] = (byte) ((len & 0xFF00) >> 8);
		return cmds;
	}

	@Override
	protected byte[] parseValue(final byte[] response, final byte subId) {
		return null;
	}

	@Override
	protected byte[] parseValueHandshake(final byte[] response, final byte subID, final byte[] error) {
		return null;
	}

	@Override
	public byte[] getCommand(final byte commandID, final byte[] packet) {
		return null;
	}

	private int changeModeUseDisplay() {
		return send(CMD_ESC_USE_DISPLAY, -1);
	}

	private int changeModeNotUseDisplay() {
		return send(CMD_ESC_NOT_USE_DISPLAY, -1);
	}

	private int sendInitDisplayCommand() {
		return send(CMD_ESC_INIT_DISPLAY, -1);
	}

	private byte[] getModeInCommand() {
		return createCommand((byte) 0x01, new byte[] { (byte) 0x49, (byte) 0x4E });
	}

	private byte[] getModeOutCommand() {
		return createCommand((byte) 0x02, new byte[] { (byte) 0x4f, (byte) 0x55, (byte) 0x54 });
	}

	private int modeIn() {
		return send(getModeInCommand(), -1);
	}

	private int modeOut() {
		return send(getModeOutCommand(), -1);
	}

	public int createMSWSettingCommand(final MSWSettings settings, final ArrayList<Byte> command) {
		// The nine payload bytes, the switch number followed by bits 7 down to 0, give a length of
		// 10.
		byte[] android = createCommand((byte) 0x03, new byte[] {
				settings.getBySwitchNo(),
				settings.getByBit7(), settings.getByBit6(),
				settings.getByBit5(), settings.getByBit4(),
				settings.getByBit3(), settings.getByBit2(),
				settings.getByBit1(), settings.getByBit0() });
		if (null == android) {
			return 1;
		}
		// Appends without clearing the list, so several settings can be collected before one
		// writeSettings call.
		for (final byte b : android) {
			command.add(b);
		}
		return 0;
	}

	public int writeSettings(final ArrayList<Byte> command) {
		if (command == null) {
			return 1;
		}

		// ディスプレイ設定変更
		changeModeUseDisplay();

		// ディスプレイ設定初期化
		sendInitDisplayCommand();

		int result = 0;
		// The results of the two display commands above are not checked; only a failed mode-in
		// stops the write before the data is sent.
		result = modeIn();
		if (result != 0) {
			return result;
		}

		final int size = command.size();
		final byte[] sendData = new byte[size];
		for (int i = 0; i < size; ++i) {
			sendData[i] = command.get(i);
		}
		result = send(sendData, 10000);
		if (result != 0) {
			// The mode is left even when sending fails, and the send error, not the mode-out
			// result, is returned.
			modeOut();
			return result;
		}

		result = modeOut();
		if (result != 0) {
			return result;
		}

		// ディスプレイ設定変更
		changeModeNotUseDisplay();

		// １秒待つ
		ThreadUtil.toWaite(1000);
        // result is 0 here; the result of the deselect command is not checked.
        return result;
	}
}
