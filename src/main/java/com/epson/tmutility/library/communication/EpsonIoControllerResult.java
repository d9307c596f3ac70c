/*
 * Status codes returned by EpsonIoController's open, write and read calls, with convertErrorCode
 * mapping SDK IoStatus values onto them; SUCCESS is zero, and each failure kind has its own value
 * that callers compare against.
 */
package com.epson.tmutility.library.communication;

public class EpsonIoControllerResult {

    public static final int SUCCESS               = 0x00; // success
    public static final int ERROR_PARAMETER       = 0x01; // Parameter
    public static final int ERROR_OPEN            = 0x02; // Open
    public static final int ERROR_NOT_OPEN        = 0x03; // No open
    public static final int ERROR_TIME_OUT        = 0x04; // Time-out
    public static final int ERROR_COMMUNICATION   = 0x05; // Communication
    /**
     * Set by openCommon when the open task throws, but replaced with ERROR_OPEN before openCommon
     * returns.
     */
    public static final int ERROR_FAILER          = 0x06; // failer
    public static final int ERROR_NOT_SUPPORT     = 0x07;
    public static final int ERROR_CONNECT         = 0x08;
    public static final int ERROR_ILLEGAL         = 0x09;
    public static final int ERROR_AUTHENTICATION_CODE = 0x0A; // Authentication code
    public static final int ERROR_CERTIFICATE_VERIFICATION = 0x0B; // Certification verification
    public static final int ERROR_UNKNOWN         = 0xff;
}
