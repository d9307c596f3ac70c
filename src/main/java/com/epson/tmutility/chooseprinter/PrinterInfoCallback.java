/*
 * Delivers a finished lookup's request code, error code and printer information.
 */
package com.epson.tmutility.chooseprinter;

import com.epson.tmutility.common.PrinterInfo;

public interface PrinterInfoCallback {
    public void printerInfoCallback(int requestCode, int errorCode, PrinterInfo printerInfo);
}
