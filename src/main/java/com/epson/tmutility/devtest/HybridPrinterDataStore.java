/*
 * Holds one HybridPrinter, aimed at a target string built once from stored printer info, and
 * shares it and the cancel flag with subclasses. Call initializePrinterObject first; until it
 * succeeds, the connect and removal check return false and the cleanup methods do nothing. connect
 * opens the link, starts status monitoring and begins a transaction; disconnect undoes this in
 * reverse order.
 */
package com.epson.tmutility.devtest;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.tmutility.commons.AppPrefs;

class HybridPrinterDataStore {

    HybridPrinter mHybridPrinter = null;
    protected Context mContext = null;
    boolean mCancelWaitInsertion = false;
    private String mTarget = null;

    HybridPrinterDataStore(Context context) {
        mContext = context;
        String printerInfo = AppPrefs.loadPrinterInfo(mContext.getApplicationContext());
        mTarget = EPOS2Utility.convertTargetString(printerInfo);
    }

    protected boolean initializePrinterObject() {
        try {
            // Replaces any earlier printer object without clearing its buffer.
            mHybridPrinter = new HybridPrinter(0, mContext);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    protected void finalizePrinterObject() {
        if(mHybridPrinter == null) {
            return;
        }
        mHybridPrinter.clearCommandBuffer();
    }

    /**
     * Connects to each device
     *
     * @return operation result (true = success)
     */
    boolean connect() {
        if(mHybridPrinter == null) {
            return false;
        }
        try {
            mHybridPrinter.connect(mTarget, HybridPrinter.PARAM_DEFAULT);
            mHybridPrinter.startMonitor();
            try {
                // If the transaction cannot begin, the link opened above is closed again.
                mHybridPrinter.beginTransaction();
            } catch (Epos2Exception e0) {
                mHybridPrinter.disconnect();
                return false;
            }
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    void disconnect() {
        if(mHybridPrinter == null) {
            return;
        }
        try {
            // Each step has its own try, so a failed endTransaction still lets disconnect run, and
            // errors on an already closed printer are swallowed.
            mHybridPrinter.endTransaction();
        } catch (Exception e1) {
        }
        try {
            mHybridPrinter.disconnect();
        } catch (Exception e2) {
        }
    }

    /**
     * Check if the printer is waiting for paper removal
     *
     * @return boolean (true = printer is waiting for paper removal)
     */
    boolean isPrinterRemovalWait() {
        if(mHybridPrinter == null) {
            return false;
        }
        return mHybridPrinter.getStatus().getRemovalWaiting() == 0;
    }
}
