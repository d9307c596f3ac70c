/*
 * Receives a printer-information result: a request code, a result code, and the collected
 * PrinterInfo.
 */
package com.epson.tmutility.tmcomm;

import com.epson.tmutility.commons.PrinterInfo;

public interface PrinterInfoCallback {
	public void printerInfoCallback(int requestCode, int resultCode, PrinterInfo printerInfo);
}
