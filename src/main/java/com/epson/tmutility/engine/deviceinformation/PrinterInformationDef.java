/*
 * Holds the byte codes and JSON key names used when reading and writing printer device information
 * and block data. The bytes are headers, command codes and format selectors, and the strings are
 * the keys of the JSON block data. The class holds constants only, with no state or methods.
 */
package com.epson.tmutility.engine.deviceinformation;

public class PrinterInformationDef
{
    public static final byte HEADER_M                   = 0x00;   // デバイス情報への更新／デバイス情報の前提ヘッダー
    // Binary
    public static final byte HEADER_A                   = 0x00;   // TMi Utility ブロックデータへの更新／取得のヘッダー
    // JSON
    public static final byte BINARY_HEADER_M            = 0x01;   // デバイス情報（バイナリ）への更新／取得のヘッダー

    /**
     * Command codes run from 0x31 to 0x36 and are distinct from each other, while several header
     * and format bytes share the values 0x00 or 0x01, so a byte is only meaningful in its position
     * within a message.
     */
    public static final byte GET_DEVICE_INFO_ALL        = 0x31;   // TMi通信対応時の全デバイス情報の取得

    public static final byte SET_DEVICE_INFO            = 0x32;   // デバイス情報の設定
    public static final byte SET_BLOCK_DATA             = 0x33;   // ブロックデータのSET

    public static final byte GET_BLOCK_DATA             = 0x34;   // ブロックデータのGET
    public static final byte GET_BLOCK_DATA_LIST        = 0x36;   // ブロックデータリストのGET

    /**
     * Format selector for block data transfers; the binary variant below uses 0x00.
     */
    public static final byte BLOCK_DATA_SEND_FORMAT     = 0x01;   // ブロックデータへの更新／取得のフォーマット種
    public static final byte BLOCL_DATA_SEND_FORMAT_BINARY = 0x00;  // バイナリ形式でのblockData 周辺機器種別

    public static final byte BLOCK_DATA_ERROR_DETECTION = 0x00;   // データ同一性検出方法(0 : なし)

    // =========================================
    // EMFプリンタデバイス情報キー定数
    // =========================================
    public static final String BLOCK_DATA_KEY_NAME                = "Name";                   // Name
    /**
     * Keys read from or written to the JSON block data; each string must match the device's key
     * spelling exactly, including case.
     */
    public static final String BLOCK_DATA_KEY_SIZE                = "Size";                   // Size
    public static final String BLOCK_DATA_KEY_REGISTRATION_NUMBER = "RegistrationNumber";     // RegistrationNumber
    public static final String BLOCK_DATA_KEY_BLOCK_DATA          = "BlockData";              // BlockData
    public static final String BLOCK_DATA_KEY_INTELLIGENT         = "Intelligent";            // Intelligent
    public static final String BLOCK_DATA_KEY_NETWORK             = "Network";                // Network
    public static final String BLOCK_DATA_KEY_SUPPORT_PRINTER_INFO= "SupportPrinterInfo";     // SupportPrinterInfo

}
