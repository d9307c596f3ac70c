/*
 * Holds static integer result codes for printer operations and a maximum file name length.
 */
package com.epson.tmutility.commons;

/**
 * 固定パラメータ定義
 */

public class CommonParameter
{
    /**
     * Result codes run from 0 to 10, with 0 for success, and every value is distinct so callers
     * can switch on it.
     */
    public final static int PRINTER_ERROR_SUCCESS                    = 0;
    public final static int PRINTER_ERROR_INVALID_PORT               = 1;
    public final static int PRINTER_ERROR_MISMATCH_PRINTER_NAME      = 2;
    public final static int PRINTER_ERROR_COUNTER_RESET_CONFIRM      = 3;
    public final static int PRINTER_ERROR_COUNTER_RESET_FAILED       = 4;
    public final static int PRINTER_ERROR_COMMUNICATION_FAILED       = 5;
    public final static int PRINTER_ERROR_GET_SETTINGS_CONFIRM       = 6;
    public final static int PRINTER_ERROR_GET_SETTINGS_FAILED        = 7;
    public final static int PRINTER_ERROR_MODIFY_SETTINGS_FAIELD     = 8;
    public final static int PRINTER_ERROR_NOT_SELECTED               = 9;
    public final static int PRINTER_ERROR_NOT_SUPPORTED_FIRMARE      = 10;

    public static final int MAX_FILENAME_LENGTH = 127;

    /**
     * A private constructor blocks instantiation; members are read statically.
     */
    private CommonParameter()
    {
    }
}
