/*
 * Holds the one-byte codes that ComPrinterIDEngine.createCommand places after its two fixed bytes.
 * parsePrinterInfo switches on these codes: 0x01 and 0x02 expect a one-byte reply, and the other
 * codes expect framed replies.
 */
package com.epson.tmutility.engine.printerid;

public class PrinterIDDef {
	public static final byte nModelId 		= 0x01;
	public static final byte nTypeId 		= 0x02;

	public static final byte nFWVersion 	= 0x41;
	public static final byte nMakerName 	= 0x42;
	public static final byte nModelName 	= 0x43;
	public static final byte nSerialNumber 	= 0x44;

	public static final byte nMultiFont 	= 0x45;
	
	public static final byte nModelId36 	= 0x24;
	
	public static final byte nExternalInfo 	= 0x60;

	public static final byte nDipSw			= 0x6F;
	public static final byte nDipSw_H		= 0x70;
	
	public static final byte nDPI			= 0x6E;
	
}
