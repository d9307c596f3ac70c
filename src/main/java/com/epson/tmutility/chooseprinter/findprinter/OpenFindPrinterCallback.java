/*
 * Receives the boolean outcome of an attempt to open a printer.
 */
package com.epson.tmutility.chooseprinter.findprinter;

/**
 * プリンタを見つけようとした際のコールバックインターフェース
 *<br>
 */
public interface OpenFindPrinterCallback {

	public abstract void onOpenFindPrinterCallback(boolean result);

}
