/*
 * Holds one reply, a header plus data, and turns it into a byte stream that the caller drains with
 * get. Type None sends header and data once. The hex, hex-direct and binary types send the data in
 * blocks, each prefixed with the header and a flag byte, 0x41 when more blocks follow and 0x40 for
 * the last. ack builds the next block after the caller has consumed one. isCanBeDeleted reports
 * when the final block has been built and fully read.
 */
package com.epson.tmutility.common.emulation.command;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ReceiveDataInfo {
	static int kTransactionTypeNone 	= 0x00000000;
	static int kTransactionTypeHex 		= 0x00000001;
	static int kTransactionTypeBin 		= 0x00000002;
	static int kTransactionTypeHexDirect = 0x00000003;

	private byte[]						mHeader = null;
	private byte[]						mData = null;

	private int							mTransactionType = kTransactionTypeNone;
	private int							mOffset = 0;
	private boolean						mIsCanBeDeleted = true;
	private ByteArrayInputStream		mResponseData = null;

	boolean isCanBeDeleted() {
		// True only once the last block has been built and every byte of its stream has been read.
		return (mIsCanBeDeleted && (null != mResponseData) && (0 == mResponseData.available())) ? true : false;
	}

	void reset() {
		mHeader = null;
		mData = null;
		mOffset = 0;
		mTransactionType = kTransactionTypeNone;
		mIsCanBeDeleted = true;
	}

	/**
	 * Arrays are copied; a null argument leaves the earlier array in place, since only reset
	 * clears them.
	 */
	void set(byte[] header, byte[] data, int transactionType) {
		if (null != header) {
			mHeader = new byte[header.length];
			System.arraycopy(header, 0, mHeader, 0, header.length);
		}
		if (null != data) {
			mData = new byte[data.length];
			System.arraycopy(data, 0, mData, 0, data.length);
		}
		mTransactionType = transactionType;
		mOffset = 0;
		mIsCanBeDeleted = false;
		// Dropping the stream makes the next get build the first block from offset 0.
		mResponseData = null;
	}

	int transactionType() {
		return mTransactionType;
	}

	/**
	 * Returns at most maximumLength bytes per call, or null when nothing is left; the stream is
	 * not rebuilt while it exists, even if empty.
	 */
	byte[] get(int maximumLength) {
		byte[] responseData = null;
		if (null == mResponseData) {
			createResponseData();
		}
		if (null == mResponseData) {
			return null;
		}
		if (mResponseData.available() <= 0) {
			return null;
		}
		responseData = new byte[Math.min(mResponseData.available(), maximumLength)];
		mResponseData.read(responseData, 0, responseData.length);
		return responseData;
	}

	void ack() {
		// Type None has only one block, so only chunked replies move on here.
		if (kTransactionTypeNone != mTransactionType) {
			createResponseData();
		}
	}

	void createResponseData() {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		if (null != mResponseData) {
			try {
				mResponseData.close();
			} catch (IOException e) { /* IGNORE */}
			mResponseData = null;
		}
		try {
			if (kTransactionTypeNone != mTransactionType) {
				// Missing header or data, or an offset past the end, jumps to the catch, which
				// empties the buffer so no stream is set.
				Exception e = new Exception();
				if ((null == mHeader) || (null == mData)) {
					throw e;
				}
				if (mOffset >= mData.length) {
					throw e;
				}
				byteArrayOutputStream.write(mHeader);

				if (kTransactionTypeHex == mTransactionType) {
					// Up to 40 bytes become 80 uppercase hex characters; 100 bytes give blocks of
					// 40, 40 and 20 with flags 41, 41, 40.
					int wLength = (mOffset + 40 <= mData.length) ? 40 : (mData.length - mOffset);
					byteArrayOutputStream.write((mOffset + wLength < mData.length) ? 0x41 : 0x40);
					for (int index = 0; index < wLength; index++) {
						byteArrayOutputStream.write(String.format("%02X", mData[mOffset + index]).getBytes(StandardCharsets.UTF_8));
					}
					mOffset += wLength;
					byteArrayOutputStream.write(0x00);
				} else if (kTransactionTypeHexDirect == mTransactionType) {
					int wLength = (mOffset + 80 <= mData.length) ? 80 : (mData.length - mOffset);
					byteArrayOutputStream.write((mOffset + wLength < mData.length) ? 0x41 : 0x40);
					for (int index = 0; index < wLength; index++) {
						byteArrayOutputStream.write(mData[mOffset + index]);
					}
					mOffset += wLength;
					byteArrayOutputStream.write(0x00);
				} else if (kTransactionTypeBin == mTransactionType) {
					// The block length follows the flag as two little-endian bytes; 70000 bytes
					// give 65535 (FF FF, flag 41) and then 4465 (71 11, flag 40).
					int wLength = ((mOffset + 65535) <= mData.length) ? 65535 : (mData.length - mOffset);
					byteArrayOutputStream.write((mOffset + wLength < mData.length) ? 0x41 : 0x40);
					byteArrayOutputStream.write((wLength & 0x00FF));
					byteArrayOutputStream.write((wLength & 0xFF00) >> 8);
					byteArrayOutputStream.write(mData, mOffset, wLength);
					mOffset += wLength;
				}
				if (mOffset >= mData.length) {
					mIsCanBeDeleted = true;
				}
			} else {
				if (null != mHeader) {
					byteArrayOutputStream.write(mHeader);
				}
				if (null != mData) {
					byteArrayOutputStream.write(mData);
				}
				mIsCanBeDeleted = true;
			}
		} catch (Exception e) {
			byteArrayOutputStream.reset();
		}
		if (0 != byteArrayOutputStream.size()) {
			mResponseData = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		}
	}

}
