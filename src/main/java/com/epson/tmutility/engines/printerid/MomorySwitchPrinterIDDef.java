/*
 * Function byte constants for two memory switch queries, 0x72 and 0x73.
 */
package com.epson.tmutility.engines.printerid;

public class MomorySwitchPrinterIDDef {

	public static final byte FUNCTION_BLACK_MARK_SENSOR		= 0x72;

	public static final byte FUNCTION_KANJI_BIDI_PRINTABLE	= 0x73;

}
