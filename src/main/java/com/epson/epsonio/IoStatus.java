package com.epson.epsonio;

/**
 * Status codes returned by the native layer and carried by EpsonIoException. DevBt returns the
 * same numbers as plain literals, for example 1, 5, 6 and 255. ERR_FAILURE is also used for
 * exceptions thrown from native calls.
 */
public class IoStatus
{
    /**
     * Success
     */
    public static final int SUCCESS = 0;

    /**
     * Parameter Error
     */
    public static final int ERR_PARAM = 1;

    /**
     * Failed to open/close
     */
    public static final int ERR_OPEN = 2;

    /**
     * Connection failed
     */
    public static final int ERR_CONNECT = 3;

    /**
     * Timeout
     */
    public static final int ERR_TIMEOUT = 4;

    /**
     * Memory allocation failed
     */
    public static final int ERR_MEMORY = 5;

    /**
     * Illegal device
     */
    public static final int ERR_ILLEGAL = 6;

    /*
     * Processing is being executed
     */
    public static final int ERR_PROCESSING = 7;

    /**
     * Invalid password
     */
    public static final int ERR_INVALID_PASSWORD = 8;

    /**
     * SSL certification failed
     */
    public static final int ERR_SSL_CERTIFICATION = 9;

    /**
     * Failed except parameter error
     */
    public static final int ERR_FAILURE = 255;
}
