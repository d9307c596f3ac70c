/*
 * Holds static constants shared across the application: a filename length limit, integer result
 * codes for printer operations and a wait time used when a brute-force sequence is aborted.
 */
package com.epson.tmutility.common;

public class CommonParameter {
	/**
	 * The private constructor stops instantiation, so the class is only a holder for its static
	 * fields.
	 */
	private CommonParameter() {}
	
	/**
	 * Filenames are limited to 127 characters.
	 */
	public static final int  MAX_FILENAME_LENGTH =  127;  //The Maximun legth of filename

	/**
	 * Printer operation result codes: 0 means success, and every other value names a specific
	 * confirmation or failure case.
	 */
	public static final int PRINTER_ERROR_SUCCESS = 0;
	public static final int PRINTER_ERROR_INVALID_PORT = 1;
	public static final int PRINTER_ERROR_MISMATCH_PRINTER_NAME = 2;
	public static final int PRINTER_ERROR_COUNTER_RESET_CONFIRM = 3;
	public static final int PRINTER_ERROR_COUNTER_RESET_FAILED = 4;
	public static final int PRINTER_ERROR_COMMUNICATION_FAILED = 5;
	public static final int PRINTER_ERROR_GET_SETTINGS_CONFIRM = 6;
	public static final int PRINTER_ERROR_GET_SETTINGS_FAILED = 7;
	public static final int PRINTER_ERROR_MODIFY_SETTINGS_FAIELD = 8;
	public static final int PRINTER_ERROR_NOT_SELECTED = 9;
	public static final int PRINTER_ERROR_FAILURE = 10;
	public static final int PRINTER_ERROR_NOT_SUPPORTED_FIRMARE = 10;
	public static final int PRINTER_ERROR_PARAM = 11;
	public static final int PRINTER_ERROR_NOT_SUPPORT_FUNCTION = 12;
	public static final int PRINTER_ERROR_AuthenticationCode = 13;
	public static final int PRINTER_ERROR_CertificateVerification = 14;
	public static final int PRINTER_ERROR_RedKunaiBluetooth = 15;

	/**
	 *	The waite time for brute-force aborted
	 */
	public static final int BRUTE_FORCE_WAITE_TIME = 2000;
}
