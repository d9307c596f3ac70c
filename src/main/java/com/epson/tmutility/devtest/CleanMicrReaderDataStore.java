/*
 * Cleans the MICR reader of a hybrid printer on a background task and reports progress and the
 * result through OnCleanMicrFinishedListener. cleanMicrReader resets the shared state and starts
 * CleanMicrTask, which initializes the printer object, connects, checks for paper waiting to be
 * removed and for cancellation, and sends the cleaning command. The task then blocks on
 * mCleanMicrSemaphore until onHybdReceive or executeCancelInsertion releases it. Status callbacks
 * watch for code 14 followed by 15 and then ask the listener to wait for cleaning. The SDK
 * callbacks run their work on new threads that share these fields with the task.
 */
package com.epson.tmutility.devtest;

import android.content.Context;
import android.os.AsyncTask;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybdReceiveListener;
import com.epson.epos2.printer.HybdStatusChangeListener;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.epos2.printer.HybridPrinterStatusInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

class CleanMicrReaderDataStore extends HybridPrinterDataStore implements HybdReceiveListener, HybdStatusChangeListener {

    /**
     * onNextStatus is called from a worker thread; onFinished is called from onPostExecute with
     * the final result and the raw receive code, which is 0 on cancellation.
     */
    public interface OnCleanMicrFinishedListener {
        void onFinished(DeviceTestDef.HybridPrintErrorCode errorCode, int epos2HybridPrintErrorCode);

        void onNextStatus(DeviceTestDef.PrinterStatus status);
    }

    /**
     * Starts with zero permits in cleanMicrReader, so cleanMicrReader must run before any callback
     * or cancel tries to release it.
     */
    private Semaphore mCleanMicrSemaphore = null;
    private boolean mHasChangedBeforeStatus = false;
    /**
     * A value of 0 means success to waitReceiveResult; any non-zero value also makes
     * onHybdStatusChange ignore further status changes.
     */
    private int mEpos2HybridReceiveCode = 0;
    /**
     * Must be set before the task finishes, because onPostExecute calls it without a null check.
     */
    public OnCleanMicrFinishedListener mListener;

    CleanMicrReaderDataStore(Context context) {
        super(context);
    }

    @Override
    protected boolean initializePrinterObject() {

        if (!super.initializePrinterObject()) {
            return false;
        }
        // Registers this object for both callbacks once the base class has created mHybridPrinter.
        mHybridPrinter.setStatusChangeEventListener(this);
        mHybridPrinter.setReceiveEventListener(this);

        return true;
    }

    @Override
    protected void finalizePrinterObject() {

        super.finalizePrinterObject();

        // Listeners are removed and the reference is dropped, so a later executeCancelInsertion
        // finds no printer and only sets the cancel flag.
        mHybridPrinter.setStatusChangeEventListener(null);
        mHybridPrinter.setReceiveEventListener(null);
        mHybridPrinter = null;
    }

    @Override
    public void onHybdReceive(HybridPrinter printerObj, int method, final int code, final String printJobID, final HybridPrinterStatusInfo status) {

        (new Thread(new Runnable() {

            public void run() {
                // The code is written before the release, so the task reads it only after
                // stopThread acquires the permit.
                mEpos2HybridReceiveCode = code;
                mCleanMicrSemaphore.release();
            }
        })).start();
    }

    @Override
    public void onHybdStatusChange(HybridPrinter printerObj, final int code) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Once a receive result with an error has arrived, status changes are no longer
                // reported.
                if (mEpos2HybridReceiveCode != 0) {
                    return;
                }

                // For the codes 15, 14, 15, the first 15 is ignored, the 14 arms the check, and
                // the second 15 reports WAIT_CLEAN_MICR; the listener is then removed so the
                // report happens once.
                if (hasChangedDetectedState(code)) {
                    if (mListener != null) {
                        mListener.onNextStatus(DeviceTestDef.PrinterStatus.WAIT_CLEAN_MICR);
                        mHybridPrinter.setStatusChangeEventListener(null);
                    }
                }
            }
        }).start();

    }

    public void setCleanMicrReaderDataStoreFinishedListener(OnCleanMicrFinishedListener listener) {
        mListener = listener;
    }

    public void cleanMicrReader() {
        // A new semaphore per run keeps releases from an earlier run from waking this one.
        mCleanMicrSemaphore = new Semaphore(0);
        mEpos2HybridReceiveCode = 0;
        mHasChangedBeforeStatus = false;
        new CleanMicrTask(this)
                .execute();
    }

    public void executeCancelInsertion() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Sets the flag, clears the receive code and detaches both listeners so no later
                // callback overwrites them. It then cancels insertion, ignoring errors, and still
                // releases the semaphore to wake a task waiting in stopThread.
                mCancelWaitInsertion = true;
                mEpos2HybridReceiveCode = 0;
                if (mHybridPrinter != null) {
                    mHybridPrinter.setReceiveEventListener(null);
                    mHybridPrinter.setStatusChangeEventListener(null);
                    try {
                        mHybridPrinter.cancelInsertion();
                    } catch (Epos2Exception e) {
                    }
                    mCleanMicrSemaphore.release();
                }
            }
        })).start();
    }

    // Reports status 15 only after status 14 has been seen once
    private boolean hasChangedDetectedState(int code) {
        if (mHasChangedBeforeStatus) {
            return code == 15;
        } else if (code == 14) {
            mHasChangedBeforeStatus = true;
        }
        return false;
    }

    private boolean stopThread() {
        try {
            // Blocks until a receive result or a cancel supplies the single permit; an
            // interruption returns false.
            mCleanMicrSemaphore.acquire();
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    private boolean waitReceiveResult() {
        if (!stopThread()) {
            return false;
        }
        // After a cancel the code is 0, so this returns true; onPostExecute then reports
        // PROCESSING_CANCEL instead of the task's SUCCESS.
        if (mEpos2HybridReceiveCode != 0) {
            return false;
        }
        return true;
    }

    private boolean cleanMicr() {
        try {
            // The buffer is cleared after the command has been issued. An exception returns false
            // without waiting, so the semaphore is not acquired.
            mHybridPrinter.cleanMicrReader(-2);
            mHybridPrinter.clearCommandBuffer();
        } catch (Epos2Exception e) {
            return false;
        }

        return waitReceiveResult();
    }

    private static class CleanMicrTask extends AsyncTask<Void, Void, DeviceTestDef.HybridPrintErrorCode> {

        private final CleanMicrReaderDataStore mCleanMicrReaderDataStore;

        CleanMicrTask(CleanMicrReaderDataStore cleanMicrReaderDataStore) {
            mCleanMicrReaderDataStore = new WeakReference<>(cleanMicrReaderDataStore).get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Cancellation is checked twice: before connecting and after the paper removal check.
         * Every exit after connect disconnects first, and a cancel returns SUCCESS, which
         * onPostExecute replaces.
         */
        @Override
        protected DeviceTestDef.HybridPrintErrorCode doInBackground(Void... voids) {

            if (mCleanMicrReaderDataStore == null) {
                return DeviceTestDef.HybridPrintErrorCode.CLEAN_MICR_ERROR;
            }

            if (!mCleanMicrReaderDataStore.initializePrinterObject()) {
                return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
            }

            if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
                return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
            }

            if (!mCleanMicrReaderDataStore.connect()) {
                mCleanMicrReaderDataStore.disconnect();
                return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
            }

            if (mCleanMicrReaderDataStore.isPrinterRemovalWait()) {
                mCleanMicrReaderDataStore.disconnect();
                return DeviceTestDef.HybridPrintErrorCode.WAIT_PAPER_REMOVAL_ERROR;
            }

            if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
                mCleanMicrReaderDataStore.disconnect();
                return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
            }

            if (!mCleanMicrReaderDataStore.cleanMicr()) {
                mCleanMicrReaderDataStore.disconnect();
                return DeviceTestDef.HybridPrintErrorCode.CLEAN_MICR_ERROR;
            }

            mCleanMicrReaderDataStore.disconnect();

            return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
        }

        @Override
        protected void onPostExecute(DeviceTestDef.HybridPrintErrorCode errorCode) {
            // Runs on the UI thread. The printer object is finalized before the listener is told,
            // and the cancel flag overrides whatever the background step returned.
            mCleanMicrReaderDataStore.finalizePrinterObject();

            if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
                mCleanMicrReaderDataStore.mListener.onFinished(DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL, 0);
            } else {
                mCleanMicrReaderDataStore.mListener.onFinished(errorCode, mCleanMicrReaderDataStore.mEpos2HybridReceiveCode);
            }
        }
    }
}
