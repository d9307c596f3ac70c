/*
 * Callback through which a caller receives an integer result code.
 */
package com.epson.tmutility.printerSettings.base;

public interface SetResultCallback {
    void setResultCallback(int result);
}
