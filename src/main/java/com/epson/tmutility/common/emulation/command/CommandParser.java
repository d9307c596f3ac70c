/*
 * Splits a byte buffer into commands one parse call at a time, keeping the fields of the last
 * command for the commanders to read. parse returns the index just past that command, or -1 when
 * nothing more can be read, and callers loop on that index. Every field is -1, and parameter is
 * null, until parse fills it.
 */
package com.epson.tmutility.common.emulation.command;

public class CommandParser {
	private byte id;
	/**
	 * Set only for the extended "(" and "8" forms; it stays -1 for short forms.
	 */
	private byte type;
	private byte cmd;
	/**
	 * Length taken from the extended header; it counts the fn byte, so parameters are size - 1
	 * bytes.
	 */
	private int size;
	private byte fn;
	private byte[] parameter;

	public CommandParser() {
		id = -1;
		type = -1;
		cmd = -1;
		size = -1;
		fn = -1;
		parameter = null;
	}

	byte id() {
		return id;
	}

	byte type() {
		return type;
	}

	byte cmd() {
		return cmd;
	}

	int size() {
		return size;
	}

	byte fn() {
		return fn;
	}

	byte[] parameter() {
		return parameter;
	}

	public void reset() {
		id = -1;
		type = -1;
		cmd = -1;
		size = -1;
		fn = -1;
		parameter = null;
	}

	public int parse(final byte[] inputData, final int offset) {

		// Clearing first keeps fields from a previous command out of a failed or short parse.
		reset();
		if (0 == inputData.length || inputData.length <= offset) {
			return -1;
		}
		int idx = offset;
		id = inputData[idx];

		// ACK and CAN are one byte long, so only id is set.
		if (id == 0x06) {
			idx++;
			return idx;

		} else if (id == 0x18) {
			idx++;
			return idx;
		}
		idx++;
		// A trailing id byte with nothing after it cannot form a command.
		if (idx >= inputData.length) {
			return -1;
		}

		if (inputData[idx] == 0x28 ||
				inputData[idx] == 0x38) {
			// Extended form: "(" carries a 2-byte length, "8" a 4-byte length (little endian)
			type = inputData[idx];
			idx++;
			final int lengthBytes = (type == 0x28) ? 2 : 4;
			// Needs cmd, the length bytes and fn: at least 4 bytes after the type for "(", and 6
			// for "8".
			if (inputData.length - idx < 1 + lengthBytes + 1) {
				return -1;
			}
			cmd = inputData[idx];
			idx++;

			if (type == 0x28) {
				// Low byte first, so the bytes 0x03 0x00 give size 3.
				size = (inputData[idx] & 0xFF)
						| ((inputData[idx + 1] & 0xFF) << 8);
				idx += 2;
			} else if (type == 0x38) {
				size = (inputData[idx] & 0xFF)
						| ((inputData[idx + 1] & 0xFF) << 8)
						| ((inputData[idx + 2] & 0xFF) << 16)
						| ((inputData[idx + 3] & 0xFF) << 24);
				idx += 4;
			}

			fn = inputData[idx];
			idx++;

			// A 4-byte length with its top bit set goes negative and is rejected here, as is any
			// size whose parameters run past the buffer.
			if (size < 1 || (size - 1) > (inputData.length - idx)) {
				return -1;
			}

			// size 1 means fn alone, so parameter stays null; size 3 copies 2 parameter bytes.
			if (0 != (size - 1)) {
				parameter = new byte[size - 1];
				System.arraycopy(inputData, idx, parameter, 0,
						size - 1);
				idx += (size - 1);
			}
		} else {
			cmd = inputData[idx];
			idx++;
			// DLE DC4 carries an fn byte straight after cmd, as the extended forms do.
			if ((0x0010 == id) && (0x0014 == cmd)) {
				fn = inputData[idx];
				idx++;
			}

			// Short forms take every remaining byte as parameter, so parse returns
			// inputData.length and the next call returns -1.
			if (idx < inputData.length) {
				parameter = new byte[inputData.length - idx];
				System.arraycopy(inputData, idx, parameter, 0,
						inputData.length - idx);
				idx += (inputData.length - idx);
			}
		}

		return idx;
	}
}
