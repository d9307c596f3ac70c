/*
 * Holds the fixed 120-byte common header of a backup file as one byte array per field, and
 * converts between that raw layout and typed values. set() cuts a raw buffer into the fields at
 * fixed offsets, and get() joins them back in the same order. The accessors read or write one
 * field: text fields are ASCII and zero-padded, and the header size is a little-endian 16-bit
 * value.
 */
package com.epson.tmutility.backuprestore.bakfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Backupファイルの共通ヘッダ情報を持つクラス
 */
public class BakFileCommonHeader implements Serializable {

    public static final byte kFormatVer1 = 0x01;
    public static final byte kFormatVer2 = 0x02;
    public static final int kLenHeaderSize = 2;
    public static final int kLenFormatVersion = 1;
    public static final int kLenPadding1 = 1;
    public static final int kLenModelName = 30;
    public static final int kLenPadding2 = 2;
    public static final int kLenFirmewareVersion = 30;
    public static final int kLenPadding3 = 2;
    public static final int kLenBackupDate = 20;
    public static final int kLenFontName = 30;
    public static final int kLenPadding4 = 2;
    /**
     * 2+1+1+30+2+30+2+20+30+2 = 120. The running sums give the offsets used in set(): model name
     * at 4, firmware at 36, date at 68, font at 88 and the last padding at 118.
     */
    public static final int kHeaderSize = kLenHeaderSize + kLenFormatVersion +
                                   kLenPadding1 + kLenModelName + kLenPadding2 +
                                   kLenFirmewareVersion + kLenPadding3 + kLenBackupDate +
                                   kLenFontName + kLenPadding4;      // 120byte

    /**
     * The arrays start zero-filled and keep their constant lengths; set() and get() rely on those
     * lengths to place each field.
     */
    private byte[] mHeaderSize;
    private byte[] mFormatVersion;
    private byte[] mPadding1;
    private byte[] mModelName;
    private byte[] mPadding2;
    private byte[] mFirmewareVersion;
    private byte[] mPadding3;
    private byte[] mBackupDate;
    private byte[] mFontName;
    private byte[] mPadding4;


    /**
     * コンストラクタ
     */
    public BakFileCommonHeader() {
        // 領域確保
        mHeaderSize = new byte[kLenHeaderSize];
        mFormatVersion = new byte[kLenFormatVersion];
        mPadding1 = new byte[kLenPadding1];
        mModelName = new byte[kLenModelName];
        mPadding2 = new byte[kLenPadding2];
        mFirmewareVersion = new byte[kLenFirmewareVersion];
        mPadding3 = new byte[kLenPadding3];
        mBackupDate = new byte[kLenBackupDate];
        mFontName = new byte[kLenFontName];
        mPadding4 = new byte[kLenPadding4];
    }

    /**
     * 管理情報をセット
     *
     * @param baktype file store (Byte Array)
     * @return true:success false:error
     */
    public boolean set(byte[] baktype) {
        // A buffer shorter than 120 bytes is rejected and leaves the fields unchanged. From a
        // longer buffer only the first 120 bytes are read.
        if (baktype.length < 120) {
            return false;
        }
        // These offsets are written out by hand, so they must be changed together with the length
        // constants above.
        getInfo(baktype, 0, kLenHeaderSize, mHeaderSize);
        getInfo(baktype, 2, kLenFormatVersion, mFormatVersion);
        getInfo(baktype, 3, kLenPadding1, mPadding1);
        getInfo(baktype, 4, kLenModelName, mModelName);
        getInfo(baktype, 34, kLenPadding2, mPadding2);
        getInfo(baktype, 36, kLenFirmewareVersion, mFirmewareVersion);
        getInfo(baktype, 66, kLenPadding3, mPadding3);
        getInfo(baktype, 68, kLenBackupDate, mBackupDate);
        getInfo(baktype, 88, kLenFontName, mFontName);
        getInfo(baktype, 118, kLenPadding4, mPadding4);
        return true;
    }

    /**
     * 管理情報を取得
     *
     * @return 管理情報
     */
    public byte[] get() {
        // Writes the fields in the same order set() reads them, so the result is always 120 bytes,
        // and set() followed by get() returns the first 120 bytes of the input.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(mHeaderSize);
            outputStream.write(mFormatVersion);
            outputStream.write(mPadding1);
            outputStream.write(mModelName);
            outputStream.write(mPadding2);
            outputStream.write(mFirmewareVersion);
            outputStream.write(mPadding3);
            outputStream.write(mBackupDate);
            outputStream.write(mFontName);
            outputStream.write(mPadding4);
        } catch (IOException e) {
            return null;
        }
        return outputStream.toByteArray();
    }

    /**
     * Backup日時を更新
     */
    public void updateBackupDate() {
        // Back Up日時作成
        Date date = new Date();
        // The pattern yields 19 characters, uses a 24-hour clock with hours 1 to 24, and fits the
        // 20-byte field with one zero byte left over.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
        String stTime = sdf.format(date);

        backupDate(stTime);
    }

    // -------------------------------------------------------------------------------------------//
    // Public Method
    // -------------------------------------------------------------------------------------------//

    public short headerSize() {
        // Byte 0 is the low byte: {0x96, 0x00} reads as 150. A value above 32767 comes back
        // negative because of the cast to short.
        int high = (mHeaderSize[1] & 0xFF) << 8;
        int low = (mHeaderSize[0] & 0xFF);
        return (short) (high | low);
    }

    public void headerSize(short value) {
        // Stored low byte first, mirroring headerSize().
        mHeaderSize[0] = (byte)(value & 0x00FF);
        mHeaderSize[1] = (byte)((value & 0xFF00) >> 8);
    }

    public byte formatVersion() {
        return mFormatVersion[0];
    }

    public void formatVersion(byte value) {
        mFormatVersion[0] = value;
    }

    public String modelName() {
        return toString(mModelName);
    }

    public void modelName(String value) {
        toByteArray(value, mModelName);
    }

    public String firmewareVersion() {
        return toString(mFirmewareVersion);
    }

    public void firmewareVersion(String value) {
        toByteArray(value, mFirmewareVersion);
    }

    public String backupDate() {
        return toString(mBackupDate);
    }

    public void backupDate(String value) {
        toByteArray(value, mBackupDate);
    }

    public String fontName() {
        return toString(mFontName);
    }

    public void fontName(String value) {
        toByteArray(value, mFontName);
    }


    // -------------------------------------------------------------------------------------------//
    // Private Method
    // -------------------------------------------------------------------------------------------//

    private void getInfo(byte[] binfo, int offset, int len, byte[] sinfo) {
        // Copies len bytes from the raw buffer at offset into the field; set() checks the buffer
        // length first, so the copy stays in range.
        if (len >= 0) {
            System.arraycopy(binfo, offset, sinfo, 0, len);
        }
    }

    /**
     * Decodes up to the first zero byte, so "TM" followed by zeros gives "TM", and a field that
     * starts with a zero gives "". Bytes above 127 don't decode as ASCII letters.
     */
    private String toString(byte[] bytes) {

        if (bytes.length == 0) {
            return "";
        }

        int length = 0;
        for (length = 0; length < bytes.length; length++) {
            if (bytes[length] == '\0') {
                break;
            }
        }
        if (length == 0) {
            return "";
        }
        return new String(bytes, 0, length, StandardCharsets.US_ASCII);
    }

    /**
     * A value longer than the field is ignored, and the old content stays. Otherwise the field is
     * cleared, then the low 8 bits of each char are stored. A value exactly as long as the field
     * leaves no closing zero, and toString then reads the whole field.
     */
    private void toByteArray(String value, byte[] bytes) {
        if (value.length() > bytes.length) {
            return;
        }

        char[] charArray = value.toCharArray();
        Arrays.fill(bytes, (byte)0);
        for (int idx = 0; idx < charArray.length; idx++) {
            bytes[idx] = (byte)charArray[idx];
        }
    }

}
