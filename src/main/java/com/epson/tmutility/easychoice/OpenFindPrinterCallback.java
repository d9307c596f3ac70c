/*
 * Receives true when a printer connection opened, otherwise false.
 */
package com.epson.tmutility.easychoice;

public interface OpenFindPrinterCallback {
    void onOpenFindPrinterCallback(boolean ret);
}
