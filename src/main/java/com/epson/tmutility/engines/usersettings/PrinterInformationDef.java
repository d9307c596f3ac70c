/*
 * Public byte constants named for device-information requests and block-data transfer options;
 * none are read in the code here. Several share values: the two header constants are both 0x00,
 * and two pairs of the block-data constants share 0x00 and 0x01.
 */
package com.epson.tmutility.engines.usersettings;

public class PrinterInformationDef {

	public static final byte HEADER_M = 0x00;
	public static final byte HEADER_A = 0x00;
	public static final byte GET_DEVICE_INFO_ALL = 0x31;
	public static final byte GET_BLOCK_DATA_INFO = 0x34;
	public static final byte SET_DEVICE_INFO =  0x32;

	public static final byte BLOCL_DATA_SEND_FORMAT_BINARY =  0x00;
	public static final byte BINARY_HEADER_M =  0x01;
	public static final byte BLOCK_DATA_SEND_FORMAT =  0x01;
	public static final byte BLOCK_DATA_ERROR_DETECTION =  0x00;
}
