/*
 * One row of a backup file's content table: an id, a type, a size and the body bytes. The
 * constants are the id and type codes; type values are reused under different ids, so 1 is read
 * differently depending on the id. The size and the body are set separately and are not kept in
 * step with each other.
 */
package com.epson.tmutility.backuprestore.bakfile;

import java.io.Serializable;

/**
 * Backupファイルのコンテント情報を持つクラス
 */
public class ContentInfo implements Serializable {
    public static final byte kIdNone = 0;
    public static final byte kIdLogo = 1;
    public static final byte kIdModeIn = 2;
    public static final byte kIdModeOut = 3;
    public static final byte kIdPrinterSettings = 4;
    public static final byte kIdContentData = 5;

    public static final byte kTypeCertificate = 1;


    public static final byte kTypeEnable = 1;
    public static final byte kTypeNone = 0;

    /**
     * 1 id byte + 1 type byte + 4 size bytes, the size of one table entry.
     */
    public static final byte kHeaderSize = 6;

    public static final byte kIdPrinterSettingsNormal = 6;

    /**
     * Id == kIdLogo
     **/
    public static final byte kTypeLogoGS = 1;
    public static final byte kTypeLogoFS = 2;

    public static final byte kTypeGSE = 1;
    public static final byte kTypeGSI = 2;
    public static final byte kTypeBeaconCtl = 3;

    public static final byte kTypeWebContents = 2;


    private byte mId;
    private byte mType;
    private int mContentSize;
    private byte[] mContent;

    /**
     * コンストラクタ
     */
    public ContentInfo() {
        // -1 matches none of the id or type constants, so an unset entry never matches a lookup.
        mId = -1;
        mType = -1;
        mContentSize = 0;
        mContent = null;
    }

    // -------------------------------------------------------------------------------------------//
    // Public Method Of Content
    // -------------------------------------------------------------------------------------------//

    public byte id() {
        return mId;
    }

    public void id(byte id) {
        mId = id;
    }

    public byte type() {
        return mType;
    }

    public void type(byte type) {
        mType = type;
    }

    public int contentSize() {
        return mContentSize;
    }

    public void contentSize(int size) {
        mContentSize = size;
    }

    /**
     * Returns the stored array itself, so changes by the caller reach this entry.
     */
    public byte[] content() {
        return mContent;
    }

    public void content(byte[] content) {
        // Null is ignored and keeps the previous body; any other array is copied, so later changes
        // by the caller don't reach this entry.
        if (content == null) {
            return;
        }
        mContent = new byte[content.length];
        System.arraycopy(content, 0, mContent, 0, content.length);
    }
}
