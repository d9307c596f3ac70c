/*
 * Reads a backup file through the content resolver and parses its common header, either from the
 * whole file (load) or from only the header's bytes (readHeader). load keeps the file's bytes in
 * mData, and checkCRC later checks the part after the header against a CRC, so load has to run
 * before checkCRC. Writing goes the other way: createBakFileData stamps the backup date into the
 * header and returns its bytes. The accessors forward to the shared BakFileCommonHeader.
 */
package com.epson.tmutility.backuprestore.bakfile;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Backupファイルの共通部分を持つクラス
 * Reads a backup file, or only its common header, and gives access to the header fields. The
 * format versions extend it with their contents.
 */
public class BakFile implements Serializable {

    /** The whole file as read by load */
    protected byte[] mData;
    /** The common header at the top of the file */
    protected BakFileCommonHeader mCommonHeader;

    public BakFile() {
        // Starts with empty data and a fresh header, so the accessors and checkCRC work before
        // anything is loaded.
        mData = new byte[0];
        mCommonHeader = new BakFileCommonHeader();
    }

    /**
     * Reads the whole file and its common header.
     *
     * @return true: the file was read and holds a whole common header
     */
    public boolean load(Uri uri, Context context) {
        byte[] data = read(uri, context, Integer.MAX_VALUE);
        if (data == null) {
            return false;
        }
        // The bytes are kept even when the header check below fails.
        mData = data;
        return mCommonHeader.set(mData);
    }

    /**
     * Reads only the common header at the top of the file.
     *
     * @return true: a whole common header was read
     */
    public boolean readHeader(Uri uri, Context context) {
        // Reads at most kHeaderSize bytes, and set decides whether a shorter result is enough.
        // mData is left as it was.
        byte[] header = read(uri, context, BakFileCommonHeader.kHeaderSize);
        return (header != null) && mCommonHeader.set(header);
    }

    public BakFileCommonHeader getCommonHeader() {
        return mCommonHeader;
    }

    /**
     * FileData Creator
     *
     * @return the bytes to write to a backup file, or null on error
     */
    public byte[] createBakFileData() {
        return createHeader();
    }

    public byte formatVersion() {
        return mCommonHeader.formatVersion();
    }

    public void formatVersion(byte value) {
        mCommonHeader.formatVersion(value);
    }

    public String modelName() {
        return mCommonHeader.modelName();
    }

    public void modelName(String value) {
        mCommonHeader.modelName(value);
    }

    public String firmewareVersion() {
        return mCommonHeader.firmewareVersion();
    }

    public void firmewareVersion(String value) {
        mCommonHeader.firmewareVersion(value);
    }

    public String backupData() {
        return mCommonHeader.backupDate();
    }

    public String fontName() {
        return mCommonHeader.fontName();
    }

    public void fontName(String value) {
        mCommonHeader.fontName(value);
    }

    /**
     * Creates the common header, stamped with the time of the backup.
     *
     * @return header bytes, or null on error
     */
    protected byte[] createHeader() {
        // Each call stamps the current time, so two calls can give different headers.
        mCommonHeader.updateBackupDate();
        return mCommonHeader.get();
    }

    /**
     * Checks the CRC of the contents, which follow the header up to the end of the file.
     *
     * @param crc CRC written in the file
     * @return true: the contents match the CRC
     */
    protected boolean checkCRC(int crc) {
        // Only the low 16 bits count, read as unsigned, so the size lies in 0..65535. Example: a
        // header size of 64 and a 100-byte file give a CRC over bytes 64 to 99. A size equal to
        // the length gives the CRC of no bytes.
        int headerSize = mCommonHeader.headerSize() & 0xFFFF;
        if (headerSize > mData.length) {
            return false;
        }
        return calcCRC(Arrays.copyOfRange(mData, headerSize, mData.length)) == crc;
    }

    /**
     * CRC-32 of the data.
     */
    protected int calcCRC(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // getValue is 0..2^32-1 in a long, and the cast keeps those 32 bits, so values above
        // 0x7FFFFFFF become negative ints that match an int CRC bit for bit.
        return (int) crc32.getValue();
    }

    /**
     * Reads up to maxLength bytes from the start of the file.
     *
     * @return the bytes read, or null when the file cannot be read
     */
    private byte[] read(Uri uri, Context context, int maxLength) {
        if (uri == null || context == null) {
            return null;
        }
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int remain = maxLength;
            int length;
            // Each read asks for the smaller of the buffer size and what is left, so the result
            // never exceeds maxLength. The loop ends at end of stream or when a read returns
            // nothing.
            while (remain > 0 && (length = inputStream.read(buffer, 0, Math.min(buffer.length, remain))) > 0) {
                outputStream.write(buffer, 0, length);
                remain -= length;
            }
            return outputStream.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
