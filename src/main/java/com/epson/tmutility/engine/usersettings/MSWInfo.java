/*
 * Holds one memory switch as a one-byte ID and eight content bytes.
 */
package com.epson.tmutility.engine.usersettings;

/**
 * メモリスイッチ情報
 */
 public class MSWInfo {

    public byte        id     = 0x00;    // メモリスイッチID
    public byte[]      value  = new byte[8];    // メモリスイッチ内容(8byte)

    public MSWInfo() {
        super();
    }
}
