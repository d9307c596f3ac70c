/*
 * Holds one function byte, 0x6F, the same value as ComPrinterIDEngine.nDipSw.
 */
package com.epson.tmutility.engines.printerid;

public class DipSwitchPrinterIDDef {

	public static final byte FUNCTION_DIP_SWITCH_U220	= 0x6F;

}
