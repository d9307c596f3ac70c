/*
 * Runs a hybrid-printer device test on a background thread. It connects, waits for a slip
 * insertion or reads MICR data, performs the selected validation, endorsement and slip prints,
 * ejects the paper, and finally prints a roll-paper receipt, reporting through
 * OnHybridTestPrintFinishedListener. The worker blocks on a zero-permit semaphore after each step,
 * and the SDK callbacks release it from short-lived threads after storing the result code and MICR
 * text in fields the worker reads when it wakes. onPostExecute reports the outcome on the main
 * looper and then drops the printer object. executeCancelInsertion sets a shared flag that turns
 * any failure into PROCESSING_CANCEL.
 */
package com.epson.tmutility.operationcheck.hybridprinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybdReceiveListener;
import com.epson.epos2.printer.HybdStatusChangeListener;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.epos2.printer.HybridPrinterStatusInfo;
import com.epson.tmutility.operationcheck.StatusDetection;
import com.epson.tmutility.operationcheck.common.DeviceTestDef.HybridPrintErrorCode;
import com.epson.tmutility.operationcheck.common.DeviceTestDef.MicrFont;
import com.epson.tmutility.operationcheck.common.DeviceTestDef.PrintType;
import com.epson.tmutility.operationcheck.common.DeviceTestDef.PrinterStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 *     HybridPrinterTestDataStore is the class that is controls the process of devices test.
 */
public class HybridPrinterTestDataStore extends HybridPrinterDataStore
        implements HybdReceiveListener, HybdStatusChangeListener {

    /**
     * Created with zero permits in testDevices, so every acquire blocks until a callback releases
     * a permit; each waiting step expects one release.
     */
    private Semaphore mOnePassSemaphore = null;
    /**
     * While non-null, status changes go to it instead of the status switch in onHybdStatusChange;
     * it is cleared once it reports a change.
     */
    private StatusDetection mStatusDetection = null;
    /**
     * Holds the first nonzero result code from onHybdReceive; later codes never overwrite it and
     * this class never resets it, so once it is set every later waitReceiveResult returns false.
     */
    private int mEpos2HybridReceiveCode = 0;
    /**
     * Last non-null MICR text from a receive event, passed to the listener with WAIT_DISCHARGE.
     */
    private String mMicrData = "";
    private HybridPrinterTestParam mTestParam = null;

    /**
     * Step flags copied from HybridPrinterTestParam in testDevices; when validation is selected,
     * the other flags are not read.
     */
    private boolean mDoReadMicr = false;
    private boolean mDoEndorse = false;
    private boolean mDoSlip = false;
    private boolean mDoRollReceipt = false;
    private boolean mDoValidation = false;

    /**
     * Set by status 2; a successful run then skips disconnect in onPostExecute.
     */
    private boolean mIsPowerOffPrinter = false;

    /**
     * onPostExecute calls this without a null check, so it has to be set before testDevices.
     */
    public OnHybridTestPrintFinishedListener mListener;
    public interface OnHybridTestPrintFinishedListener {
        void onErrorFinished(HybridPrintErrorCode errorCode, int receiveCode);
        void onNextStatus(PrinterStatus printerStatus, String screenData);
    }

    /**
     * constructor.
     */
    public HybridPrinterTestDataStore(Context context) {
        super(context);
    }

    /**
     * initializePrinterObject
     */
    @Override
    protected boolean initializePrinterObject() {
        // Listeners are attached only after the base class has created the printer object.
        if (!super.initializePrinterObject()) {
            return false;
        }

        mHybridPrinter.setStatusChangeEventListener(this);
        mHybridPrinter.setReceiveEventListener(this);

        return true;
    }

    /**
     * finalizePrinterObject
     */
    @Override
    protected void finalizePrinterObject() {
        // The base class clears the command buffer first, then the listeners are detached and the
        // object dropped, so the next run creates a new printer in executeInitializeProcess.
        super.finalizePrinterObject();
        if (mHybridPrinter == null) {
            return;
        }
        mHybridPrinter.setStatusChangeEventListener(null);
        mHybridPrinter.setReceiveEventListener(null);
        mHybridPrinter = null;
    }


    /**
     * stopThread
     */
    private boolean stopThread() {

        try {
            // Blocks the worker until a callback releases a permit; an interrupt ends the wait as
            // a failure.
            mOnePassSemaphore.acquire();
        } catch (final InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * waitReceiveResult
     */
    private boolean waitReceiveResult() {

        if (!stopThread()) {
            return false;
        }

        // True only if no receive event so far, including those from earlier steps, has reported a
        // nonzero code.
        if (mEpos2HybridReceiveCode == 0) {
            return true;
        }

        return false;
    }

    /**
     * executeWaitInsertion
     */
    private boolean executeWaitInsertion() {

        //-------------------------------------------
        if (mHybridPrinter == null) {
            return false;
        }

        //-------------------------------------------
        try {

            // Read MICR data, or select the paper type and wait for insertion.
            if(mDoReadMicr) {
                // CMC7 maps to font value 1, and any other MICR font maps to 0.
                int micrFontType;
                if (mTestParam.getMicrFont() == MicrFont.CMC7) {
                    micrFontType = 1;
                }
                else {
                    micrFontType = 0;
                }

                // The MICR path neither selects a paper type nor waits for insertion;
                // doInBackground then waits on the semaphore for its result.
                mHybridPrinter.readMicrData(micrFontType, -2);
            }
            else {
                // Otherwise the paper type from the test parameters is selected before insertion
                // is awaited; a failed selection has already disconnected inside executePrint.
                if (!executePrint(mTestParam.waitInsertionPaperType())) {
                    return false;
                }

                // Wait for slip paper to be inserted on the printer
                mHybridPrinter.waitInsertion(-2);
            }

        } catch (final Epos2Exception e) {
            // Any SDK error disconnects before the failure is reported.
            disconnect();
            return false;
        }

        return true;
    }

    /**
     * executePrint
     */
    private boolean executePrint(PrintType printType) {
        if (printType == null) {
            return false;
        }

        // Maps the print type to the SDK paper type value, for example TYPE_ENDORSE gives 2 and
        // TYPE_SLIP gives 1; an unlisted type passes -1.
        int hybridPrintType;
        switch (printType){
            case TYPE_RECEIPT:
                hybridPrintType = 0;
                break;
            case TYPE_ENDORSE:
                hybridPrintType = 2;
                break;
            case TYPE_SLIP:
                hybridPrintType = 1;
                break;
            case TYPE_VALIDATION:
                hybridPrintType = 3;
                break;
            default:
                hybridPrintType = -1;
                break;
        }

        // Set printer paper type to appropriate type
        try {
            mHybridPrinter.selectPaperType(hybridPrintType);
        }
        catch (final Epos2Exception e) {
            disconnect();
            return false;
        }
        return true;
    }

    /**
     * executeEjectPaper
     */
    private boolean executeEjectPaper() {

        try {
            // The eject result comes back through a callback, so the method then waits on the
            // semaphore.
            mHybridPrinter.ejectPaper();
        }
        catch (final Epos2Exception e) {
            disconnect();
            return false;
        }

        if (!this.waitReceiveResult()) {
            return false;
        }

        return true;
    }

    /**
     * executeValidationPrint
     */
    private boolean executeValidationPrint() {

        // Each print step runs in the same order: select the paper type, build the commands, send,
        // clear the buffer, and wait for the receive result. Without the wait, the next step would
        // run before this print's result is known.
        if (mDoValidation) {

            //----------------------------------------------------------------------------
            // Print Validation

            // Set printer paper type to validation
            if (!executePrint(PrintType.TYPE_VALIDATION)) {
                return false;
            }

            // -------------------------------------------------------------
            // Append print command.
            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, PrintType.TYPE_VALIDATION)) {
                disconnect();
                return false;
            }

            try {
                // send print data.
                mHybridPrinter.sendData(-2);
                // Clearing right after sending means the next print type starts from an empty
                // buffer.
                mHybridPrinter.clearCommandBuffer();
            }
            catch (final Epos2Exception e) {
                disconnect();
                return false;
            }

            // Wait for receive result.
            if (!this.waitReceiveResult()) {

                // On a failed or nonzero result, an eject is tried and any error from it is
                // ignored before the run fails.
                try {
                    mHybridPrinter.ejectPaper();
                } catch (final Epos2Exception e) {
                    // Nothing to do.
                }

                return false;
            }
        }

        return true;
    }

    /**
     * executeEndorsePrint
     */
    private boolean executeEndorsePrint() {

        //----------------------------------
        if (mDoEndorse) {

            //----------------------------------------------------------------------------
            // Print Endorse

            // Set printer paper type to endorse
            if (!executePrint(PrintType.TYPE_ENDORSE)) {
                return false;
            }

            // -------------------------------------------------------------
            // Append print command.
            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, PrintType.TYPE_ENDORSE)) {
                disconnect();
                return false;
            }

            try {
                // send print data.
                mHybridPrinter.sendData(-2);
                mHybridPrinter.clearCommandBuffer();
            }
            catch (final Epos2Exception e) {
                disconnect();
                return false;
            }

            // Wait for receive result.
            if ( !this.waitReceiveResult() ) {

                try {
                    mHybridPrinter.ejectPaper();
                } catch (final Epos2Exception e) {
                    // Nothing to do.
                }

                return false;
            }
        }

        return true;
    }

    /**
     * executeSlipPrint
     */
    private boolean executeSlipPrint() {

        //----------------------------------
        if (mDoSlip) {

            //----------------------------------------------------------------------------
            // Print Slip

            // Set printer paper type to slip
            if (!this.executePrint(PrintType.TYPE_SLIP)) {
                return false;
            }

            // -------------------------------------------------------------
            // Append print command.
            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, PrintType.TYPE_SLIP)) {
                disconnect();
                return false;
            }

            try {
                // send print data.
                mHybridPrinter.sendData(-2);
                mHybridPrinter.clearCommandBuffer();
            }
            catch (final Epos2Exception e) {
                disconnect();
                return false;
            }

            // wait for receive result.
            if ( !waitReceiveResult() ) {

                try {
                    mHybridPrinter.ejectPaper();
                } catch (final Epos2Exception e) {
                    // Nothing to do.
                }

                return false;
            }
        }

        return true;
    }

    /**
     * executeReceiptPrint
     */
    private boolean executeReceiptPrint() {

        //----------------------------------
        if ( mDoRollReceipt ) {
            //----------------------------------------------------------------------------
            // Print Receipt

            // Set printer paper type to Receipt
            if (!executePrint(PrintType.TYPE_RECEIPT)) {
                return false;
            }

            // -------------------------------------------------------------
            // Append print command.
            if (!HybridPrintCommandAppender.appendPrintCommand(mHybridPrinter, PrintType.TYPE_RECEIPT)) {
                disconnect();
                return false;
            }

            try {
                // send print data.
                mHybridPrinter.sendData(-2);
                mHybridPrinter.clearCommandBuffer();
            }
            catch (final Epos2Exception e) {
                disconnect();
                return false;
            }

            // wait for receive result.
            if ( !waitReceiveResult()) {
                return false;
            }
        }

        return true;
    }

    /**
     * testDevices
     */
    public void testDevices() {

        // A new zero-permit semaphore for each run discards any permits left over from an earlier
        // run.
        mOnePassSemaphore = new Semaphore(0);

        mTestParam = HybridPrinterTestParam.getInstance();

        //-------------------------------------------------------------------
        // Initialize parameter.
        if ( mTestParam.getDoValidation() ) {
            mDoValidation = true;
        }
        else {
            mDoReadMicr = mTestParam.getDoReadMicr();
            mDoEndorse = mTestParam.getDoEndorse();
            mDoSlip = mTestParam.getDoSlip();
            mDoRollReceipt = mTestParam.getDoRollReceipt();
        }

        // The steps run on a background thread, so this method returns at once.
        new DoTestDevicesTask().execute();
    }

    /**
     * setOnHybridTestPrintFinishedListener
     */
    public void setOnHybridTestPrintFinishedListener(OnHybridTestPrintFinishedListener listener){
        mListener = listener;
    }

    /**
     * onHybdReceive
     */
    @Override
    public void onHybdReceive(HybridPrinter hybridPrinter, int code, int resultCode, String MICRData, HybridPrinterStatusInfo status) {

        // Receive code 2 neither records a result nor releases the semaphore, so the worker keeps
        // waiting for a later event.
        if (code == 2) {
            // This receive code is ignored.
            return;
        }

        // Handled on a new thread so the callback returns at once; the release comes last, after
        // the code and MICR data are stored, so the woken worker sees them.
        new Thread(() -> {
            if ( mEpos2HybridReceiveCode == 0 ) {
                mEpos2HybridReceiveCode = resultCode;
            }

            // Any nonzero result disconnects right away, and the worker's pending
            // waitReceiveResult then returns false.
            if ( resultCode != 0 ) {
                disconnect();
            }

            if (MICRData != null) {
                mMicrData = MICRData;
            }
            mOnePassSemaphore.release();
        }).start();
    }

    /**
     * onHybdStatusChange
     */
    @Override
    public void onHybdStatusChange(HybridPrinter hybridPrinter, int status) {

        // Once a receive error is recorded, status changes are ignored.
        if ( mEpos2HybridReceiveCode != 0 ) {
            return;
        }

        new Thread(() -> {
            if ( mStatusDetection != null ) {
                // The first change the detector reports sends WAIT_OPTION_PRINT, and later status
                // changes go to the switch below.
                if (mStatusDetection.hasChangedDetectedState(status)) {
                    if ( mListener != null ) {
                        mListener.onNextStatus(PrinterStatus.WAIT_OPTION_PRINT, "");
                    }

                    //Not need call finalize
                    mStatusDetection = null;
                }
            }
            else {
                // Status 2 sets mIsPowerOffPrinter and releases the worker; 16 only forwards the
                // MICR text with WAIT_DISCHARGE; 17 releases the worker and reports
                // WAIT_ROLL_PRINT only when a receipt is pending.
                if (status == 2) {
                    mIsPowerOffPrinter = true;
                    mOnePassSemaphore.release();
                }
                else if (status == 16) {
                    if ( mListener != null ) {
                        mListener.onNextStatus(PrinterStatus.WAIT_DISCHARGE, mMicrData);
                    }
                }
                else if (status == 17) {

                    if ( mDoRollReceipt ) {
                        if ( mListener != null ) {
                            mListener.onNextStatus(PrinterStatus.WAIT_ROLL_PRINT, "");
                        }
                    }

                    mOnePassSemaphore.release();
                }
            }
        }).start();
    }

    /**
     * executeInitializeProcess
     */
    private HybridPrintErrorCode executeInitializeProcess() {
        // A new detector for each run, so the first status changes after connecting go to it.
        mStatusDetection = new StatusDetection();

        if (!this.initializePrinterObject()) {
            return HybridPrintErrorCode.CONNECTION_ERROR;
        }

        //Connect to printer.
        if (!this.connect()) {
            disconnect();
            return HybridPrintErrorCode.CONNECTION_ERROR;
        }

        //Check for wait paper removal.
        if (this.isPrinterRemovalWait()) {
            disconnect();
            return HybridPrintErrorCode.WAIT_PAPER_REMOVAL_ERROR;
        }

        //Check for cancel operation.
        if (mCancelWaitInsertion) {
            disconnect();
            return HybridPrintErrorCode.PROCESSING_CANCEL;
        }

        return HybridPrintErrorCode.SUCCESS;
    }


    /**
     * executeCancelInsertion
     */
    public void executeCancelInsertion() {
        // The status listener is removed before cancelling, so status changes during cancellation
        // are not handled; it is restored only if cancelInsertion throws.
        new Thread(() -> {
            mCancelWaitInsertion = true;
            if (mHybridPrinter != null) {
                mHybridPrinter.setStatusChangeEventListener(null);
                try {
                    mHybridPrinter.cancelInsertion();
                } catch (final Epos2Exception e) {
                    mHybridPrinter.setStatusChangeEventListener(HybridPrinterTestDataStore.this);
                }
            }
        }).start();
    }

    /**
     * DoTestDevicesTask
     */
    private class DoTestDevicesTask {

        /**
         * execute
         */
        public void execute(){
            // A new single-thread executor is created for each run, so doInBackground runs off the
            // calling thread.
            ExecutorService pool = Executors.newSingleThreadExecutor();
            pool.submit(new AsyncRunnable());
        }

        /**
         * doInBackground
         */
        protected HybridPrintErrorCode doInBackground() {

            //----------------------------------------------------------------------------
            // Initialize
            HybridPrintErrorCode resultCode = executeInitializeProcess();
            if (HybridPrintErrorCode.SUCCESS != resultCode) {
                return resultCode;
            }

            //----------------------------------------------------------------------------
            // Wait for paper insertion or read MICR
            if (!executeWaitInsertion()) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            // Waits for the insertion or MICR result; receive code 18 is reported as a cancel and
            // any other failure as a processing error.
            if (!waitReceiveResult()) {
                if (18 == mEpos2HybridReceiveCode) {
                    // Wait insertion was canceled.
                    return HybridPrintErrorCode.PROCESSING_CANCEL;
                }
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------
            // Print Validation

            if( !executeValidationPrint() ) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------
            // Print Endorse

            if( !executeEndorsePrint() ) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------
            // Print Slip

            if (!executeSlipPrint()) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------
            // Eject paper

            if( !executeEjectPaper() ) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------

            if ( !stopThread() ) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------
            // Print Receipt

            if( !executeReceiptPrint() ) {
                return HybridPrintErrorCode.PROCESSING_ERROR;
            }

            //----------------------------------------------------------------------------

            return HybridPrintErrorCode.SUCCESS;
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so onPostExecute runs on the main thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            private HybridPrintErrorCode result;

            @Override
            public void run() {
                result = doInBackground();

                handler.post(() -> {
                    onPostExecute(result);
                });
            }
        }

        /**
         * onPostExecute
         */
        protected void onPostExecute(HybridPrintErrorCode result){

            if ( HybridPrintErrorCode.SUCCESS != result ) {
                // A cancel flag set at any point in the run turns every failure into
                // PROCESSING_CANCEL, while the recorded receive code is still passed along.
                if ( mCancelWaitInsertion ) {
                    result = HybridPrintErrorCode.PROCESSING_CANCEL;
                }
                mListener.onErrorFinished(result, mEpos2HybridReceiveCode);
            } else {
                //If printer power is off, do not disconnect to the printer for message display. (Readyscreen)
                if (!mIsPowerOffPrinter) {
                    disconnect();
                }
                mListener.onNextStatus(PrinterStatus.FINISH, "");
            }
            // Runs on both paths and drops the printer object, so the next testDevices creates and
            // connects a new one.
            finalizePrinterObject();
        }
    }
}
