/*
 * Constants for GS ( L logo commands; both hold 0x30.
 */
package com.epson.tmutility.engine.storinglogos;

public class LogoGraphicsDef {
	public static final byte	HEADER_M		= 0x30;
	public static final byte 	GRAPHICS_MEMORY = 0x30;
}
