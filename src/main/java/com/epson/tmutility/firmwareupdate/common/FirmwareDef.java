/*
 * Holds one shared static string, kE2GenreTMREfxMot, set to "1100".
 */
package com.epson.tmutility.firmwareupdate.common;

public class FirmwareDef {
    public static String kE2GenreTMREfxMot = "1100";
}
