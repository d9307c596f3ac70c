/*
 * Byte codes for the DLE DC4 mode change: the function number, the m selectors, and the n values,
 * each grouped under the m it pairs with by its name prefix.
 */
package com.epson.tmutility.engine.common.escpos;

public class DLE_DC4Def
{
    public static final byte fn6_ModeChange = 0x6;
    public static final byte fn6_m1_BufferClear = 0x1;
    public static final byte fn6_n1_NormalMode = 0x1;
    public static final byte fn6_n3_GetInformationMode = 0x3;
    public static final byte fn6_m7_CommunicationPath = 0x7;
    public static final byte fn6_m7_n0_HubBox = 0x0;
    public static final byte fn6_m7_n1_Printer = 0x1;
    public static final byte fn6_m8_Encrypt = 0x8;
    public static final byte fn6_m8_n0_NonEncrypt = 0x0;
    public static final byte fn6_m8_n1_Encrypt = 0x1;
}
