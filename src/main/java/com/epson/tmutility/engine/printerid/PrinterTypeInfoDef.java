/*
 * Holds bit masks for the type information bytes, and the code 0x21 that PrinterTypeInfoEngine
 * expects to be echoed in its reply.
 */
package com.epson.tmutility.engine.printerid;

public class PrinterTypeInfoDef {
    static final byte TYPE_INFO_ENDORSEMENT_BIT = (byte)0x20;
    static final byte TYPE_INFO_VALIDATION_BIT  = (byte)0x20;
    static final byte TYPE_INFO_MICR_BIT        = (byte)0x08;

    public static final byte PRINTER_INFO = (byte)0x21;
}
