/*
 * Query code and reply bit masks used by PrinterTypeInfoEngine; the endorsement mask is tested on
 * data byte 0 and the validation mask on byte 1.
 */
package com.epson.tmutility.engines.printerid;

public class PrinterTypeInfoDef {

	public static final byte PRINTER_INFO = 0x21;
	
	/** MICR（磁気インク文字読取）	*/
	static final byte TYPE_INFO_MICR_BIT = 0x08;
	/** 裏書印刷					*/
	static final byte TYPE_INFO_ENDORSEMENT_BIT = 0x20;
	/** バリデーション				*/
	static final byte TYPE_INFO_VALIDATION_BIT = 0x20;

}
