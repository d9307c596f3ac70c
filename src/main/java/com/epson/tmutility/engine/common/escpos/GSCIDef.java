/*
 * Constant values for GSCICommander: fn codes for each request, fixed or default m, n and a
 * values, drive and name strings, result codes, and format selectors.
 */
package com.epson.tmutility.engine.common.escpos;

public class GSCIDef
{
    public static final byte fnGetDeviceInfo = 0x31;
    public static final byte fnSetDeviceInfo = 0x32;
    public static final byte fnSetBlockData = 0x33;
    public static final byte fnGetBlockData = 0x34;
    public static final byte fnDeleteBlockData = 0x35;
    public static final byte fnGetBlockDataList = 0x36;
    public static final byte fnAuthenticate = 0x51;

    public static final byte mFix = 0x00;

    public static final byte nNoErrorDetection = 0x00;

    /**
     * Drive and name strings are sent as their bytes followed by a zero terminator.
     */
    public static final String drvIntelligent = "Intelligent";

    public static final String drvNetwork = "Network";

    public static final String nameSupportPrinterInfo = "SupportPrinterInfo";

    public static final byte aAllList = 0x00;

    public static final byte resultErrorAuthentication = 0x31;

    public static final byte resultNonEncryptedRoute = 0x32;

    public static final byte mHexStringFormat = 0x00;
    public static final byte mBinaryFormat = 0x01;

    /**
     * The a format values are the reverse of the m ones (hex text is 0 for m but 1 for a), so use
     * the constant that matches the field being set.
     */
    public static final byte aHexStringFormat = 0x01;
    public static final byte aBinaryFormat = 0x00;
}
