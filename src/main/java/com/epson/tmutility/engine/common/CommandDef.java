/*
 * Holds the single-byte control codes and response markers that CommandBase uses to build commands
 * and split printer replies. It covers command prefixes, the header bytes that open responses, the
 * separator and terminator that findSeparator and findTerminator scan for, and the block markers
 * that drive the ACK/CAN handshake.
 */
package com.epson.tmutility.engine.common;

public class CommandDef {

    //ESC
    public static final byte ESC = (byte) 0x1b;

    //FS
    public static final byte FS = (byte) 0x1c;

    //GS
    public static final byte GS = (byte) 0x1d;

    //DLE
    public static final byte DLE = (byte) 0x10;

    //EOT
    public static final byte EOT = (byte) 0x04;

    //DC4
    public static final byte DC4 = (byte) 0x14;

    public static final byte Header_GS = (byte) 0x37;
    /**
     * Header_GS and Header_FS share 0x37, so a header byte alone cannot tell these two replies
     * apart.
     */
    public static final byte Header_FS = (byte) 0x37;

    //GS I
    public static final byte Header_GS_I = (byte) 0x3D;
    public static final byte Header_GS_I_MS = (byte) 0x5F;

    //GS(
    public static final byte Header_GS_Parent_I = (byte) 0x3F;
    public static final byte Header_GS_Parent_Binary = (byte) 0x53;

    //ACK
    public static final byte ACK = (byte) 0x06;

    //CAN
    public static final byte CAN = (byte) 0x18;

    //Separator between values
    public static final byte Separeter = (byte) 0x1F;
    /**
     * Same value as Separeter, so either name matches the same byte.
     */
    public static final byte US = (byte) 0x1F;

    //Terminator
    public static final byte Terminate = (byte) 0x00;

    public static final byte RESULT_SUCCESS = (byte) 0x30;

    public static final byte DATA_MORE = (byte) 0x41;
    /**
     * getValueHandshake stops after a block whose terminator byte equals DATA_END; any other value
     * keeps it reading blocks.
     */
    public static final byte DATA_END = (byte) 0x40;

    public static final byte SUPPORT_BINARY = (byte) 0x01;
    public static final byte UNSUPPORT_BINARY = (byte) 0x00;
}
