/*
 * Holds one HybridPrinter connection for subclasses. The constructor resolves the connection
 * target from the saved printer settings, initializePrinterObject creates the printer object,
 * connect opens it, starts monitoring and begins a transaction, and disconnect ends the
 * transaction and closes it. These calls must run in that order, because connect returns false
 * while the printer object is null. isPrinterRemovalWait reads the status of the printer object.
 */
package com.epson.tmutility.operationcheck.hybridprinter;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.epos2.printer.HybridPrinterStatusInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

/**
 *     HybridPrinterDataStore is the class that is base class of Hybrid printing process.
 *   This class have connecting and disconnecting processes.
 */
public class HybridPrinterDataStore {

    // Printer connection target.
    private String mTarget;

    /**
     * Field
     */
    protected HybridPrinter mHybridPrinter = null;
    protected Context mContext;
    /**
     * Declared here but only set and read by subclasses to signal a cancel request.
     */
    protected boolean mCancelWaitInsertion = false;


    /**
     * constructor.
     */
    protected HybridPrinterDataStore(Context context) {
        mContext = context;
        // The target is computed once here, so a later change to the saved printer info needs a
        // new instance.
        mTarget = EPOS2Utility.convertTargetString(AppPrefs.loadPrinterInfo(mContext.getApplicationContext()));
    }

    /**
     * initializePrinterObject
     */
    protected boolean initializePrinterObject(){

        try {
            mHybridPrinter = new HybridPrinter(0, mContext);

        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * finalizePrinterObject
     */
    protected void finalizePrinterObject() {
        if(mHybridPrinter != null) {
            // Only clears pending commands; the object itself is kept, leaving subclasses to
            // decide whether to drop it.
            mHybridPrinter.clearCommandBuffer();
        }
    }


    /**
     * connect
     */
    protected boolean connect() {
        //-------------------------------------------
        if(mHybridPrinter == null){
            return false;
        }

        //-------------------------------------------
        try {
            // Connect to the printer and start monitoring.
            mHybridPrinter.connect(mTarget, -2);
            mHybridPrinter.startMonitor();

            // If the transaction cannot begin, disconnect is called on the connection just opened
            // before returning false; if that disconnect throws, the outer catch still returns
            // false.
            try {
                // Beginning synchronization
                mHybridPrinter.beginTransaction();
            }
            catch (Epos2Exception e) {
                mHybridPrinter.disconnect();
                return false;
            }
        } catch (Epos2Exception exp) {
            return false;
        }

        return true;
    }

    /**
     * disconnect
     */
    protected void disconnect() {
        if(mHybridPrinter == null){
            return ;
        }
        //-------------------------------------------
        // End synchronization.
        try {
            // Exceptions from each step are swallowed separately, so disconnect still runs when
            // ending the transaction fails, and this method never throws.
            mHybridPrinter.endTransaction();
        }
        catch (final Exception e) {
            // Nothing to do.
        }

        //-------------------------------------------
        // Disconnect from the printer.
        try {
            mHybridPrinter.disconnect();
        }
        catch (final Exception e) {
            // Nothing to do.
        }
    }

    /**
     * isPrinterRemovalWait
     */
    protected boolean isPrinterRemovalWait() {

        if(mHybridPrinter == null){
            return false;
        }

        HybridPrinterStatusInfo statusInfo = mHybridPrinter.getStatus();

        if ( statusInfo.getRemovalWaiting() == 0 ) {
            return true;
        }
        return false;
    }


}
