/*
 * Holds a single function code byte, 0x6F, which equals PrinterIDDef.nDipSw.
 */
package com.epson.tmutility.engine.printerid;

public class DipSwitchPrinterIDDef {
    public static final byte FUNCTION_DIP_SWITCH_U220 = (byte)0x6F;
}
