/*
 * Reads and writes version-2 backup files. The layout is the 120-byte common header, then a table
 * of 6-byte content entries closed by an entry with id 0, then a 4-byte CRC, then the content
 * bodies in table order. load() has the base class read the raw bytes, then checks the version,
 * parses the table and CRC, verifies the CRC and slices out the bodies. createBakFileData() works
 * the other way, and a caller building a file adds contents and then addContentTerminate(), since
 * readHeader fails on a table without an id 0 entry.
 */
package com.epson.tmutility.backuprestore.bakfile;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Backupファイルのフォーマットv2を持つクラス
 */
public class BakFileV2 extends BakFile implements Serializable {
    private static final byte kFormatVersion = 2;
    /**
     * List order is file order for both the table and the bodies; the terminator entry is part of
     * the list.
     */
    private ArrayList<ContentInfo> mContents;
    /**
     * Set by readHeader when loading and by createHeader when writing.
     */
    private int mCRC;

    /**
     * コンストラクタ
     */
    public BakFileV2() {
        // 領域確保
        mContents = new ArrayList<>();
        mCRC = 0;
    }

    /**
     * fileLoader
     *
     * @param uri     uri
     * @param context context
     * @return True: Success False: Error
     */
    @Override
    public boolean load(Uri uri, Context context) {
        // 領域初期化
        mContents.clear();
        // The order of the && chain matters: super.load fills mData and the common header,
        // readHeader needs mData, checkCRC needs mCRC from readHeader, and readContents comes
        // last. The first failure stops the chain and leaves mContents partly filled.
        mCRC = 0;
        return ((super.load(uri, context))
                && (kFormatVersion == super.formatVersion())
                && (readHeader()) && (super.checkCRC(mCRC))
                && (readContents()));
    }

    /**
     * FileData Creator
     *
     * @return byte
     */
    @Override
    public byte[] createBakFileData() {
        // The header has to be built first, because createHeader sets the header size and CRC. The
        // result is null when either part fails, including when there are no body bytes at all.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] header = createHeader();
            if (header == null) {
                return null;
            }
            outputStream.write(header);

            byte[] contents = createContent();
            if (contents == null) {
                return null;
            }
            outputStream.write(contents);
        } catch (IOException ignored) {
            // Ignored
        }
        return outputStream.toByteArray();
    }

    /**
     * コンテンツを追加する
     *   コンテンツを登録する。コンテントはcontent情報を追加する
     * @param id        コンテントの要素
     * @param type      コンテントの種類
     * @param content   追加するデータ群
     */
    public void addContent(byte id, byte type, byte[] content) {
        ContentInfo contentInfo = new ContentInfo();
        // コンテント情報を登録
        contentInfo.id(id);
        contentInfo.type(type);
        // The size is taken from the array length, so content must not be null. An empty array
        // gives size 0.
        contentInfo.contentSize(content.length);
        // コンテントを登録（空のコンテントも空の配列として登録）
        contentInfo.content(content);
        mContents.add(contentInfo);
    }

    /**
     * コンテントを更新
     *
     * @param cont 新しいコンテントデータ
     */
    public void updateContent(ContentInfo cont) {
        // 同一IDのコンテントが存在する場合はそのコンテントを更新
        for (ContentInfo contentInfo : mContents) {
            // A matching id and type is replaced in place, with its size taken from cont, so the
            // table position stays the same.
            if ((contentInfo.id() == cont.id()) && (contentInfo.type() == cont.type())) {
                contentInfo.content(cont.content());
                contentInfo.contentSize(cont.contentSize());
                return;
            }
        }
        // IDが5でtypeが1の場合は、IDが2でTypeが1のコンテントの直後に挿入する。
        if ((cont.id() == ContentInfo.kIdContentData)
            && (cont.type() == ContentInfo.kTypeLogoGS)) {
            // Content id 5 with type 1 goes right after the first entry with id 2 and type 1. If
            // there is no such entry, it is not added at all.
            int consIndex = 0;
            for (ContentInfo contentInfo : mContents) {
                if ((contentInfo.id() == ContentInfo.kIdModeIn)
                    && (contentInfo.type() == ContentInfo.kTypeLogoGS)) {
                    mContents.add(consIndex + 1, cont);
                    return;
                }
                ++consIndex;
            }
        } else {
            // コンテントを追加
            mContents.add(cont);
        }
    }

    /**
     * コンテントの終端を追加
     */
    public void addContentTerminate() {
        // 終端定義
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.id(ContentInfo.kIdNone);
        contentInfo.type(ContentInfo.kTypeNone);
        contentInfo.contentSize(0);
        mContents.add(contentInfo);
    }

    /**
     * コンテントデータをID指定により取得する （Get Contents/Content）
     *
     * @param id   Content ID
     * @param type Content Type
     * @return Content
     */
    public ContentInfo getContent(byte id, byte type) {
        // The loop does not stop at a hit, so with duplicates the last match is returned.
        ContentInfo cont = null;
        for (ContentInfo contentInfo : mContents) {
            if ((contentInfo.id() == id) && (contentInfo.type() == type)) {
                cont = contentInfo;
            }
        }
        // 見つかった場合は contentinfo をreturn 以外はnull
        return cont;
    }

    /**
     * コンテントを取得
     *
     * @param index インデックス
     * @return コンテント
     */
    public ContentInfo getContent(int index) {
        // An index past the end gives null instead of an exception.
        if (mContents.size() <= index) {
            return null;
        }
        return mContents.get(index);
    }

    /**
     * ヘッダ情報を作成する （Create Header）
     *
     * @return ヘッダ
     */
    @Override
    protected byte[] createHeader() {
        // setHeaderSize runs first because the common header written next includes the header
        // size.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // コンテント情報からヘッダーサイズを計算
            setHeaderSize();
            // BakFileのフォーマットバージョンを設定
            super.formatVersion(kFormatVersion);
            // super(common header)    ヘッダ書き出し
            outputStream.write(super.createHeader());
            // Content情報の書き出し  コンテントの要素アドレス書き出し
            for (ContentInfo contentInfo : mContents) {
                // Each table entry is an id byte, a type byte and a 4-byte little-endian size, for
                // 6 bytes per entry.
                outputStream.write(contentInfo.id());
                outputStream.write(contentInfo.type());
                int contentSize = contentInfo.contentSize();
                // Size
                outputStream.write(toLittleEndian(contentSize));
            }
            // CRC
            mCRC = calcCRCv2();
            // The CRC covers only the body bytes up to the terminator, not the table.
            outputStream.write(toLittleEndian(mCRC));
        } catch (IOException e) {
            return null;
        }
        return outputStream.toByteArray();
    }

    /**
     * ヘッダ情報取り込み（Read Header）
     *
     * @return true:success false:error
     */
    private boolean readHeader() {
        // ヘッダ先頭へセット
        int headerPos = BakFileCommonHeader.kHeaderSize;
        // ヘッダ情報でループ
        boolean endHeader = false;
        // Entries are read from offset 120 until the id 0 entry. If an entry would run past the
        // end of the data, the loop stops and the method returns false.
        while (true) {
            ContentInfo info = new ContentInfo();

            if ((headerPos + ContentInfo.kHeaderSize) > mData.length) {
                break;
            }

            info.id(mData[headerPos]);
            info.type(mData[headerPos + 1]);
            int byte2 = (0x00ff & mData[headerPos + 2]);
            int byte3 = (0x00ff & mData[headerPos + 3]) << 8;
            int byte4 = (0x00ff & mData[headerPos + 4]) << 16;
            int byte5 = (0x00ff & mData[headerPos + 5]) << 24;
            // For example, the bytes 04 01 10 00 00 00 give id 4, type 1 and size 16. A high top
            // byte makes the size negative, which readContents rejects.
            info.contentSize(byte5 | byte4 | byte3 | byte2);
            headerPos += ContentInfo.kHeaderSize;
            // 情報追加・終端判定
            mContents.add(info);
            // コンテントの終了判定
            if (info.id() == ContentInfo.kIdNone) {
                endHeader = true;
                break;
            }
        }

        if (endHeader) {
            // CRC保持 ContentHeaderが終わっていない時点では実行しない。
            if (headerPos + 4 >= mData.length) {
                return false;
            }
            // The four bytes right after the terminator entry are the CRC, low byte first.
            int byte1 = (0x00ff & mData[headerPos]);
            int byte2 = (0x00ff & mData[headerPos + 1]) << 8;
            int byte3 = (0x00ff & mData[headerPos + 2]) << 16;
            int byte4 = (0x00ff & mData[headerPos + 3]) << 24;
            mCRC = (byte4 | byte3 | byte2 | byte1);
        }

        // True only when an id 0 entry was found and the CRC was read.
        return endHeader;
    }

    /**
     * 実データセット（Read Content）
     *
     * @return true:success false:error
     */
    private boolean readContents() {
        // 各コンテント の データ取り出し
        int offset = mCommonHeader.headerSize();
        // Bodies start at the header size stored in the common header and follow one another in
        // table order; the terminator's size 0 adds nothing.
        for (ContentInfo contentInfo: mContents) {
            int size = contentInfo.contentSize();
            // A negative offset or size, or a size larger than the bytes left, fails the load
            // before any copy is made.
            if ((offset < 0) || (size < 0) || (size > mData.length - offset)) {
                return false;
            }
            byte[] cont = new byte[contentInfo.contentSize()];
            System.arraycopy(mData, offset, cont, 0, contentInfo.contentSize());
            contentInfo.content(cont);
            offset += contentInfo.contentSize();
        }
        // The data must be used up exactly. With 3 entries, the header size is 142, and bodies of
        // 10 and 20 bytes need a file of 172 bytes; any trailing byte fails.
        return (offset == mData.length);
    }

    /**
     * HeaderSize
     */
    private void setHeaderSize() {
        // Header:6byte * ListSize + Common Header:120byte + CRC:4byte
        int headerSize = mContents.size() * ContentInfo.kHeaderSize +
                                  BakFileCommonHeader.kHeaderSize + 4;
        // 6 bytes per list entry plus 120 plus 4. For example, 3 entries give 142. The terminator
        // is counted only if it is already in the list.
        mCommonHeader.headerSize((short) headerSize);
    }


    /**
     * 4 bytes, lowest first, as readHeader reads sizes and the CRC.
     */
    private static byte[] toLittleEndian(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * CRC対象データの作成
     *
     * @return CRC
     */
    private int calcCRCv2() {

        // The buffer is sized from all entries, but copying stops at the terminator. Each body
        // copied needs at least contentSize bytes.
        int verSize = 0;
        for (ContentInfo contentInfo : mContents) {
            verSize += contentInfo.contentSize();
        }
        byte[] crcVer2 = new byte[verSize];

        int offset = 0;
        for (ContentInfo contentInfo : mContents) {
            // 　id = 0x00(終端)はContentが存在しないため処理を終える．
            if (contentInfo.id() == ContentInfo.kIdNone) {
                break;
            }
            // Bodies are joined in list order, so the CRC depends on their order as well as their
            // bytes.
            System.arraycopy(contentInfo.content(), 0, crcVer2, offset, contentInfo.contentSize());
            offset += contentInfo.contentSize();
        }

        return super.calcCRC(crcVer2);
    }


    /**
     * Contentデータを作成
     *
     * @return byte
     */
    private byte[] createContent() {
        // Bodies are joined in list order up to the terminator; a write failure stops the joining
        // with what has been written so far.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (ContentInfo contentInfo : mContents) {
            // 　id = 0x00(終端)はContentが存在しないため処理を終える．
            if (contentInfo.id() == ContentInfo.kIdNone) {
                break;
            }

            // データを結合
            try {
                outputStream.write(contentInfo.content());
            } catch (IOException e) {
                break;
            }
        }

        // Null when no byte was written, which createBakFileData passes on as a failure.
        if (outputStream.size() == 0) {
            return null;
        } else {
            return outputStream.toByteArray();
        }
    }
}
