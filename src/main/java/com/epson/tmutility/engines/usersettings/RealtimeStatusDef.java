/*
 * HEADER_DEL (0x10) is the first byte of each command that RealtimeStatusEngine.getCommand builds.
 */
package com.epson.tmutility.engines.usersettings;

public class RealtimeStatusDef {
    public static final byte HEADER_DEL = 0x10;
    public static final byte RTS_EOT = 0x04;
}
