/*
 * Byte constants for printer ID queries and reply masks; PrinterIDEngine tests 0x41 and 0x02 as
 * literals.
 */
package com.epson.tmutility.engines.printerid;

public class PrinterIDDef {

	public static final byte PARAM_TYPE_ID					= 0x32;

	public static final byte PRINTER_INFO					= 0x60;
	
	public static final byte TMC_SUPPORTED_MASK_ZIP_PRINT	= 0x41;

	public static final byte TMC_SUPPORTED_MASK_AUTO_CUT	= 0x02;

}
