/*
 * Holds two one-byte function codes, 0x72 and 0x73, named for a black mark sensor and for
 * bidirectional kanji printing.
 */
package com.epson.tmutility.engine.printerid;

public class MomorySwitchPrinterIDDef {
    public static final byte FUNCTION_BLACK_MARK_SENSOR = (byte)0x72;
    public static final byte FUNCTION_KANJI_BIDI_PRINTABLE = (byte)0x73;
}
