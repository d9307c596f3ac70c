/*
 * Callback signalling that opening a printer has finished.
 */
package com.epson.tmutility.demonstration.common;

/**
 * プリンターのオープン完了を通知するリスナー
 */
public interface PrinterOpenedListener {
    void onOpenFinished();
}
