/*
 * Holds byte constants shared by the logo graphics command builders.
 */
package com.epson.tmutility.engines.graphics;

public class LogoGraphicsDef
{
  public static final byte HEADER_M = 0x30;
  public static final byte GRAPHICS_MEMORY = 0x30;
}
