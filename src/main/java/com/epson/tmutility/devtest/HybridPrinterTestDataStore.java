package com.epson.tmutility.devtest;

import android.content.Context;
import android.os.AsyncTask;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybdReceiveListener;
import com.epson.epos2.printer.HybdStatusChangeListener;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.epos2.printer.HybridPrinterStatusInfo;

import java.util.concurrent.Semaphore;

/**
 * Runs one hybrid printer device test on an AsyncTask: connect, wait for insertion or read MICR,
 * then validation, endorse and slip printing, eject, and finally roll receipt printing. Printer
 * callbacks hand results back by releasing mOnePassSemaphore.
 */
public class HybridPrinterTestDataStore extends HybridPrinterDataStore implements HybdReceiveListener, HybdStatusChangeListener {

    public OnHybridTestPrintFinishedListener mListener = null;

    private Semaphore mOnePassSemaphore = null;
    private StatusDetection mStatusDetection = null;
    /**
     * Holds the first non-zero receive code. Once set it stays until the next testDevices(), so
     * every later waitReceiveResult() in the run returns false.
     */
    private int mEpos2HybridReceiveCode = 0;
    private String mMicrData = "";

    private HybridPrinterTestParam mTestParam = null;

    private boolean mDoReadMicr = false;
    private boolean mDoEndorse = false;
    private boolean mDoSlip = false;
    private boolean mDoRollReceipt = false;
    private boolean mDoValidation = false;
    private boolean mIsPowerOffPrinter = false;


    public HybridPrinterTestDataStore(Context context) {
        super(context);
    }

    /**
     * Initialize HybridPrinter object
     *
     * @return operation result (true: success/ false: failure)
     */
    @Override protected boolean initializePrinterObject() {
        if(super.initializePrinterObject() == false) {
            return false;
        }
        // These are registered only after the base has created the object; both callbacks report
        // to this instance.
        mHybridPrinter.setStatusChangeEventListener(this);
        mHybridPrinter.setReceiveEventListener(this);
        return true;
    }

    /**
     * Clear the command buffer and unregister listeners
     */
    @Override protected void finalizePrinterObject() {
        // The base clears the buffer first, while mHybridPrinter is still set; the field is nulled
        // only afterwards.
        super.finalizePrinterObject();
        if (mHybridPrinter == null) {
            return;
        }
        mHybridPrinter.setStatusChangeEventListener(null);
        mHybridPrinter.setReceiveEventListener(null);
        mHybridPrinter = null;
    }

    /**
     * Wait until the semaphore is released
     *
     * @return boolean (true = semaphore acquired/false = the wait was interrupted)
     */
    private boolean stopThread() {
        try {
            // Blocks until a callback releases a permit. Permits accumulate, so a release that
            // arrives before the wait is not lost.
            mOnePassSemaphore.acquire();
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * To wait for the receive result
     *
     * @return boolean (true = receive code is 0/false = the wait was interrupted or an error code was received)
     */
    private boolean waitReceiveResult() {
        if (!stopThread()) {
            return false;
        }
        return mEpos2HybridReceiveCode == 0;
    }

    /**
     * Execute wait insertion
     *
     * @return operation result (true = success)
     */
    private boolean executeWaitInsertion() {
        if (mHybridPrinter == null) {
            return false;
        }
        try {
            // A MICR read starts directly. The other path selects the paper type first and then
            // waits for insertion.
            if (mDoReadMicr) {
                int micrFont;
                if (DeviceTestDef.MicrFont.CMC7 == mTestParam.getMicrFont()) {
                    micrFont = 1;
                } else {
                    micrFont = 0;
                }
                mHybridPrinter.readMicrData(micrFont, HybridPrinter.PARAM_DEFAULT);
            } else {
                if (!executePrint(mTestParam.waitInsertionPaperType())) {
                    return false;
                }
                mHybridPrinter.waitInsertion(HybridPrinter.PARAM_DEFAULT);
            }
        } catch (Epos2Exception e) {
            disconnect();
            return false;
        }
        return true;
    }

    /**
     * To set the paper type and check for errors
     *
     * @param printType enum print type
     * @return operation result (true = success)
     */
    private boolean executePrint(DeviceTestDef.PrintType printType) {
        if(printType == null) {
            return false;
        }
        // Stays -1 for any type outside the four handled, and that value is passed to
        // selectPaperType.
        int paperType = -1;
        // Set the paper type to perform printing
        switch (printType) {
            case TYPE_RECEIPT:
                paperType = 0;
                break;
            case TYPE_SLIP:
                paperType = 1;
                break;
            case TYPE_ENDORSE:
                paperType = 2;
                break;
            case TYPE_VALIDATION:
                paperType = 3;
                break;
            default:
                break;
        }
        try {
            mHybridPrinter.selectPaperType(paperType);
        } catch (Epos2Exception e) {
            disconnect();
            return false;
        }
        return true;
    }

    /**
     * Eject paper
     *
     * @return operation result (true = success)
     */
    private boolean executeEjectPaper() {
        try {
            // There is no null check here; this runs only after the earlier steps have used
            // mHybridPrinter successfully.
            mHybridPrinter.ejectPaper();
        } catch (Epos2Exception e) {
            disconnect();
            return false;
        }
        if (!waitReceiveResult()) {
            return false;
        }
        return true;
    }

    /**
     * Execute validation print
     *
     * @return operation result (true = success)
     */
    private boolean executeValidationPrint() {
        if (mDoValidation) {
            if (!executePrint(DeviceTestDef.PrintType.TYPE_VALIDATION)) {
                return false;
            }

            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, DeviceTestDef.PrintType.TYPE_VALIDATION)) {
                disconnect();
                return false;
            }

            try {
                mHybridPrinter.sendData(HybridPrinter.PARAM_DEFAULT);
                // Clearing after a successful send keeps these commands out of the next job's
                // buffer.
                mHybridPrinter.clearCommandBuffer();
            } catch (Epos2Exception e) {
                disconnect();
                return false;
            }

            // On a failed or interrupted wait, ejecting the paper is tried. Its error is ignored,
            // so the original failure is what gets returned.
            if (!waitReceiveResult()) {
                try {
                    mHybridPrinter.ejectPaper();
                } catch (Epos2Exception e1) {
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Execute endorse print
     *
     * @return operation result (true = success)
     */
    private boolean executeEndorsePrint() {
        if (mDoEndorse) {
            if(!executePrint(DeviceTestDef.PrintType.TYPE_ENDORSE)) {
                return false;
            }

            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, DeviceTestDef.PrintType.TYPE_ENDORSE)) {
                disconnect();
                return false;
            }

            try {
                mHybridPrinter.sendData(HybridPrinter.PARAM_DEFAULT);
                mHybridPrinter.clearCommandBuffer();
            } catch (Epos2Exception e) {
                disconnect();
                return false;
            }

            if (!waitReceiveResult()) {
                try {
                    mHybridPrinter.ejectPaper();
                } catch (Epos2Exception e1) {
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Execute slip print
     *
     * @return operation result (true = success)
     */
    private boolean executeSlipPrint() {
        if (mDoSlip){
            if (!executePrint(DeviceTestDef.PrintType.TYPE_SLIP)) {
                return false;
            }

            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, DeviceTestDef.PrintType.TYPE_SLIP)) {
                disconnect();
                return false;
            }

            try {
                mHybridPrinter.sendData(HybridPrinter.PARAM_DEFAULT);
                mHybridPrinter.clearCommandBuffer();
            } catch (Epos2Exception e) {
                disconnect();
                return false;
            }

            if (!waitReceiveResult()) {
                try {
                    mHybridPrinter.ejectPaper();
                } catch (Epos2Exception e1) {
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Execute receipt print
     *
     * @return operation result (true = success)
     */
    private boolean executeReceiptPrint() {
        if (mDoRollReceipt){
            // for receipt printing
            if (!executePrint(DeviceTestDef.PrintType.TYPE_RECEIPT)) {
                return false;
            }
            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, DeviceTestDef.PrintType.TYPE_RECEIPT)) {
                disconnect();
                return false;
            }

            try {
                mHybridPrinter.sendData(HybridPrinter.PARAM_DEFAULT);
                mHybridPrinter.clearCommandBuffer();
            } catch (Epos2Exception e) {
                disconnect();
                return false;
            }
            // Roll paper has no eject step, unlike the other print types.
            if (!waitReceiveResult()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Initiate test devices
     */
    public void testDevices() {
        mOnePassSemaphore = new Semaphore(0);
        mEpos2HybridReceiveCode = 0;

        mTestParam = HybridPrinterTestParam.getInstance();

        // Validation excludes the other operations. Their flags are cleared.
        if(mTestParam.getDoValidation()) {
            mDoValidation=true;
            mDoReadMicr = false;
            mDoEndorse = false;
            mDoSlip = false;
            mDoRollReceipt = false;
        }
        else {
            mDoValidation = false;
            mDoReadMicr = mTestParam.getDoReadMicr();
            mDoEndorse = mTestParam.getDoEndorse();
            mDoSlip = mTestParam.getDoSlip();
            mDoRollReceipt = mTestParam.getDoRollReceipt();
        }

        // The work runs off the calling thread, and results reach mListener from onPostExecute.
        DoTestDevicesTask doTestDevicesTask = new DoTestDevicesTask();
        doTestDevicesTask.execute();
    }

    /**
     * Set listener
     */
    public void setOnHybridTestPrintFinishedListener(OnHybridTestPrintFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Called when a processing result is received from the printer
     */
    @Override
    public void onHybdReceive(HybridPrinter printer, int cmd, final int code, final String micrData, final HybridPrinterStatusInfo info) {
        // Results of command 2 are ignored
        if (2 == cmd) {
            return;
        }

        /**
         * This code will be executed after a period of time and will be executed on a background thread. If mListener and
         * it's objects are used here, please be conscious about the context and findViewById called by the listener as they
         * will be executed in a background thread.
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keep only the first non-zero code; a later success or error must not overwrite
                // it.
                if (mEpos2HybridReceiveCode == 0) {
                    mEpos2HybridReceiveCode = code;
                }

                // Any error closes the connection at once. The waiting task then sees the non-zero
                // code and fails.
                if (code != 0) {
                    disconnect();
                }

                /* Memorize the string read by MICR */
                if (null != micrData) {
                    // Only non-null data replaces the stored value, so MICR data read earlier
                    // survives later results and is passed with WAIT_DISCHARGE.
                    mMicrData = micrData;
                }

                // Always releases, even on error, so the task blocked in waitReceiveResult() wakes
                // up.
                mOnePassSemaphore.release();
            }
        }).start();
    }

    /**
     * Called when the printer status changes
     */
    @Override
    public void onHybdStatusChange(HybridPrinter printer, final int eventType) {
        /**
         * This code will be executed after a period of time and will be executed on a background thread. If mListener and
         * it's objects are used here, please be conscious about the context and findViewById called by the listener as they
         * will be executed in a background thread.
         */
        if (mEpos2HybridReceiveCode != 0) {
            // After any non-zero receive code, status events neither notify the listener nor
            // release the semaphore.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // While mStatusDetection is set (by executeInitializeProcess), every event goes to
                // it alone. Once it reports a change, WAIT_OPTION_PRINT is sent and it is cleared,
                // so the later branches take over.
                if (mStatusDetection != null) {
                    if (mStatusDetection.hasChangedDetectedState(eventType)) {
                        if (mListener !=null) {
                            mListener.onNextStatus(DeviceTestDef.PrinterStatus.WAIT_OPTION_PRINT, "");
                        }
                        mStatusDetection = null;
                    }
                } else if (2 == eventType) {
                    // This releases a waiting step even without a receive result. doInBackground
                    // then carries on, and onPostExecute skips disconnect().
                    mIsPowerOffPrinter = true;
                    mOnePassSemaphore.release();
                } else if (16 == eventType) {
                    if (mListener !=null) {
                       mListener.onNextStatus(DeviceTestDef.PrinterStatus.WAIT_DISCHARGE, mMicrData);
                    }
                } else if (17 == eventType) {
                    if(mDoRollReceipt && mListener !=null) {
                        mListener.onNextStatus(DeviceTestDef.PrinterStatus.WAIT_ROLL_PRINT, "");
                    }
                    // This release wakes the stopThread() call that follows executeEjectPaper(),
                    // letting receipt printing start.
                    mOnePassSemaphore.release();
                }
            }
        }).start();
    }

    /**
     * Set up the printer and check if it has a removal wait
     * @return code indicating the status of initialization
     */
    private DeviceTestDef.HybridPrintErrorCode executeInitializeProcess() {
        // Initialize to the variable for change detection
        mStatusDetection = new StatusDetection();

        // Initialize HybridPrinter
        if (!initializePrinterObject()) {
            return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
        }

        // Connect and begin transaction
        if (!connect()) {
            disconnect();
            return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
        }

        // Check for paper present
        if (isPrinterRemovalWait()) {
            // A printer already waiting for paper removal fails the test before any insertion is
            // requested.
            disconnect();
            return DeviceTestDef.HybridPrintErrorCode.WAIT_PAPER_REMOVAL_ERROR;
        }

        // Check for cancellation of insertion
        if (mCancelWaitInsertion) {
            // A cancel requested before this point stops the run here, with the connection closed.
            disconnect();
            return DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL;
        }
        return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
    }

    /**
     * Execute the cancel insertion
     */
    public void executeCancelInsertion() {
        /**
         * This code will be executed after a period of time and will be executed on a background thread. If mListener and
         * it's objects are used here, please be conscious about the context and findViewById called by the listener as they
         * will be executed in a background thread.
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is set before the null check, so a cancel during initialization is still
                // seen by executeInitializeProcess and onPostExecute.
                mCancelWaitInsertion = true;
                if(mHybridPrinter == null) {
                    return;
                }
                // Removing the status listener first keeps onHybdStatusChange from running for
                // events after the cancel.
                mHybridPrinter.setStatusChangeEventListener(null);
                try {
                    mHybridPrinter.cancelInsertion();
                } catch (Epos2Exception e) {
                    mHybridPrinter.setStatusChangeEventListener(HybridPrinterTestDataStore.this);
                }
            }
        }).start();
    }

    private class DoTestDevicesTask extends AsyncTask<Void, Void, DeviceTestDef.HybridPrintErrorCode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DeviceTestDef.HybridPrintErrorCode doInBackground(Void... unused) {
            DeviceTestDef.HybridPrintErrorCode hybridPrintErrorCode = executeInitializeProcess();
            if(DeviceTestDef.HybridPrintErrorCode.SUCCESS != hybridPrintErrorCode) {
                return hybridPrintErrorCode;
            }

            // The insertion wait or MICR read completes asynchronously, and its result arrives
            // through onHybdReceive.
            if(!executeWaitInsertion()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            if(!waitReceiveResult()) {
                // Receive code 18 means the insertion was cancelled
                if(18 == mEpos2HybridReceiveCode) {
                    return DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL;
                }
                else {
                    return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
                }
            }
            // Each step returns true without printing when its flag is off. All of them run after
            // the single insertion wait and before the eject.
            if(!executeValidationPrint()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            if(!executeEndorsePrint()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            if(!executeSlipPrint()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            if(!executeEjectPaper()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            // This is a second wait after the eject. It needs status event 17 or 2, or another
            // receive result, to release the semaphore before the roll receipt is printed.
            if(!stopThread()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            if(!executeReceiptPrint()) {
                return DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR;
            }
            return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
        }

        @Override
        protected void onPostExecute(DeviceTestDef.HybridPrintErrorCode hybridPrintErrorCode) {
            if(hybridPrintErrorCode != DeviceTestDef.HybridPrintErrorCode.SUCCESS) {
                // A cancel turns any failure into PROCESSING_CANCEL, whatever step failed.
                if (mCancelWaitInsertion) {
                    hybridPrintErrorCode = DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL;
                }
                // mListener is used here without a null check, so it must be set before
                // testDevices().
                mListener.onErrorFinished(hybridPrintErrorCode, mEpos2HybridReceiveCode);
            }
            else {
                if(!mIsPowerOffPrinter) {
                    disconnect();
                }
                mListener.onNextStatus(DeviceTestDef.PrinterStatus.FINISH, "");
            }
            // Runs on both paths: it clears the buffer, drops the listeners and nulls
            // mHybridPrinter, so a later testDevices() creates a fresh object.
            finalizePrinterObject();
        }
    }

    public interface OnHybridTestPrintFinishedListener {
        void onNextStatus(DeviceTestDef.PrinterStatus status, String data);
        void onErrorFinished(DeviceTestDef.HybridPrintErrorCode errorCode, int receiveCode);
    }
}
