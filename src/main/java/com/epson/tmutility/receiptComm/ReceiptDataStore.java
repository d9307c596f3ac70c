/*
 * Opens an ePOS printer connection on a background task, builds a fixed-form or custom receipt,
 * and sends it over that connection. The setters supply the file path, edit id and bitmap path,
 * and openPrinter must finish before either run method, because both send through mPrint. When
 * sendData fails with status 6 or 3, the run methods close and reopen the same Print and resend
 * once; any other failure is shown by starting CallDialogActivity. The worker thread sets mPrint
 * and mIsProcessingOpenPrinter, and closePrinter polls that flag before it closes the connection
 * and clears mPrint.
 */
package com.epson.tmutility.receiptComm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.util.BuilderFactory;

import timber.log.Timber;

public class ReceiptDataStore {
    private static final String TAG = "ReceiptDataStore";
    private Context mContext = null;
    private String mPath;
    private int mCustomReceiptEditId;
    private String mBitmapPath;
    private PrinterInfo mPrinterInfo = null;
    private Print mPrint = null;
    /**
     * True from the moment openPrinter starts the task until the worker thread reports its result;
     * closePrinter waits on it.
     */
    private Boolean mIsProcessingOpenPrinter = false;

    // Timeout for sendData (ms).
    private static final int SEND_PRINT_TIMEOUT = 50000;
    /**
     * Upper bound on how long closePrinter waits for a pending open before closing anyway.
     */
    private static final int OPEN_PRINTER_TIMEOUT = 5000;// ms

    // Polling interval while waiting for openPrinter (ms).
    private static final int WAIT_INTERVAL = 50;

    /**
     * Notified on the main thread once the background open ends, whether or not the open
     * succeeded.
     */
    private PrinterOpenedListener mPrinterOpenedListener = null;

    public ReceiptDataStore(Context context) {
        mContext = context;
        // Printer settings are read once here, so later preference changes are not seen by this
        // instance.
        mPrinterInfo = AppPrefs.loadPrinterInfo(context.getApplicationContext());
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setCustomReceiptEditId(int customReceiptEditId) {
        mCustomReceiptEditId = customReceiptEditId;
    }

    public void setBitmapPath(String bitmapPath) {
        mBitmapPath = bitmapPath;
    }

    public void setPrinterOpenedListener(PrinterOpenedListener listener){
        mPrinterOpenedListener = listener;
    }

    /**
     * Returns at once; the open runs on the task's worker thread, and the listener runs after the
     * result has been stored in mPrint.
     */
    public void openPrinter() {
        OpenPrinterAsyncTask.OpenAsyncTaskCallback callback = new OpenPrinterAsyncTask.OpenAsyncTaskCallback() {
            @Override
            public void openResultCallBack(Print printerOpened) {
                // Runs on the worker thread and stores the instance even when the open failed,
                // since getOpenedPrintInstanceIfPossible returns it either way.
                mPrint = printerOpened;
                mIsProcessingOpenPrinter = false;
            }

            @Override
            public void onPostExecuteCallBack() {
                if (mPrinterOpenedListener != null) {
                    mPrinterOpenedListener.onOpenFinished();
                }
            }
        };
        new OpenPrinterAsyncTask(mPrinterInfo.getDeviceType(), mPrinterInfo.getAddress(), callback).execute();
        mIsProcessingOpenPrinter = true;
    }

    /**
     * Always returns a new Print; if openPrinter throws, it tries to close the instance and still
     * returns it, so a failed open only shows up when a later sendData throws.
     */
    private static Print getOpenedPrintInstanceIfPossible(int printerType, String address) {
        Print print = new Print();
        try {
            print.openPrinter(printerType,address);
            Timber.tag(TAG).d("success openPrinter " + address);
        } catch (EposException e) {
            e.printStackTrace();
            try{
                print.closePrinter();
            }catch (EposException closeException){
                Timber.tag(TAG).d("fail closePrinter");
                closeException.printStackTrace();
            }
        }
        return print;
    }

    public void runFixedReceipt() {
        // Single-element out-parameter that sendData fills with the printer status.
        int[] status = new int[1];
        Builder builder = null;

        String name = mPrinterInfo.getPrinterName();
        int model = mPrinterInfo.getLanguage();
        int printerType = mPrinterInfo.getDeviceType();
        String path =  mPrinterInfo.getAddress();

        try {
            // createPrintParams may return null, in which case nothing is sent and no error is
            // reported.
            builder = new BuilderFactory().getBuilder(name, model);
            FixedFormReceiptBuilder fixedReceiptBuilder = new FixedFormReceiptBuilder();
            builder = fixedReceiptBuilder.createPrintParams(builder, this.mPath, this.mContext);
            if (builder != null) {
                // mPrint is used without a null check, so openPrinter must have completed before
                // this call.
                mPrint.sendData(builder, SEND_PRINT_TIMEOUT, status);
            }

        } catch (EposException e) {
            int errorStatus = e.getErrorStatus();
            // For these error statuses, close and reopen the printer, then resend once.
            if (errorStatus == 6 || errorStatus == 3) {
                retryOpenFixedReceipt(status, printerType, path, name,model);
            } else {
                // Other statuses hand the exception to CallDialogActivity; FLAG_ACTIVITY_NEW_TASK
                // lets the activity start from a context that is not an Activity.
                Intent intent = new Intent(mContext.getApplicationContext(), CallDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exception", e);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Close errors are ignored so the reopen is still tried; the receipt is rebuilt from a fresh
     * builder, and a second failure goes straight to the error dialog with no further retry.
     */
    private void retryOpenFixedReceipt(int[] status ,int printerType,String path ,String name, int model ){
        try {
            mPrint.closePrinter();
        } catch (EposException e) {
        }

        try {
            mPrint.openPrinter(printerType, path);
            Builder mBuilder = new BuilderFactory().getBuilder(name, model);
            FixedFormReceiptBuilder fixedReceiptBuilder = new FixedFormReceiptBuilder();
            mBuilder = fixedReceiptBuilder.createPrintParams(mBuilder, this.mPath, this.mContext);
            if (mBuilder != null) {
                mPrint.sendData(mBuilder, SEND_PRINT_TIMEOUT, status);
            }
        }
        catch( EposException e1){
            Intent intent = new Intent(mContext.getApplicationContext(), CallDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exception", e1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same flow as runFixedReceipt, but the content comes from the edit id, bitmap path and
     * printer info, and the command buffer is cleared afterwards.
     */
    public void runCustomReceipt() {
        int[] status = new int[1];
        Builder builder = null;
        CustomReceiptBuilder customReceiptBuilder = new CustomReceiptBuilder();

        String name = mPrinterInfo.getPrinterName();
        int model = mPrinterInfo.getLanguage();
        int printerType = mPrinterInfo.getDeviceType();
        String path =  mPrinterInfo.getAddress();
        try {
            builder = new BuilderFactory().getBuilder(name, model);
            builder = customReceiptBuilder.createPrintParams(builder, this.mCustomReceiptEditId,
                    this.mBitmapPath, this.mContext.getApplicationContext(),mPrinterInfo);
            if (builder != null) {
                mPrint.sendData(builder, SEND_PRINT_TIMEOUT, status);
            }
        }  catch (EposException e) {
            int errorStatus = e.getErrorStatus();

            if (errorStatus == 6 || errorStatus == 3) {

                retryOpenCustomReceipt(status, printerType, path, name,model);
            } else {
                Intent intent = new Intent(mContext.getApplicationContext(), CallDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exception", e);
                mContext.startActivity(intent);
            }

        } finally{
            // Runs after success, the error dialog or the retry, and clears only the builder made
            // in this method.
            if (builder != null) {
                builder.clearCommandBuffer();
            }
        }
    }

    /**
     * Mirrors retryOpenFixedReceipt for the custom receipt: ignore close errors, reopen, rebuild,
     * send once.
     */
    private void retryOpenCustomReceipt(int[] status, int printerType, String path, String name, int model) {
        try {
            mPrint.closePrinter();
        } catch (EposException e) {
        }

        BuilderFactory factory = new BuilderFactory();

        try {
            mPrint.openPrinter(printerType, path);
            Builder mBuilder = factory.getBuilder(name, model);
            CustomReceiptBuilder customReceiptBuilder = new CustomReceiptBuilder();
            mBuilder = customReceiptBuilder.createPrintParams(mBuilder, this.mCustomReceiptEditId,
                    this.mBitmapPath, this.mContext.getApplicationContext(), mPrinterInfo);
            if (mBuilder != null) {
                mPrint.sendData(mBuilder, SEND_PRINT_TIMEOUT, status);
            }
        }
        catch( EposException e1){
            Intent intent = new Intent(mContext.getApplicationContext(), CallDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exception", e1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Polls every 50 ms while an open is pending, for up to 5000 ms; for example, an open that
     * takes 120 ms costs about three sleeps. An interrupt is logged and the loop keeps waiting.
     */
    public void closePrinter() {
        Timber.tag(TAG).d( "ReceiptDataStore: called closePrinter");

        long beforestarttime = SystemClock.uptimeMillis();
        long starttime = beforestarttime;
        while (mIsProcessingOpenPrinter && starttime - beforestarttime < OPEN_PRINTER_TIMEOUT) {
            try {
                Timber.tag(TAG).d( "closePrinter, wait openPrinter");
                Thread.sleep(WAIT_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            starttime = SystemClock.uptimeMillis();
        }
        try {
            if (mPrint != null) {
                mPrint.closePrinter();
            }
        } catch (EposException e) {
            e.printStackTrace();
        } finally {
            // Cleared even if closing throws, so the run methods need a new openPrinter call
            // afterwards.
            mPrint = null;
        }
    }

    /**
     * Static nested task that holds no outer reference and reaches the store only through its
     * callback.
     */
    private static class OpenPrinterAsyncTask extends AsyncTask<Void, Void, Void> {
        public interface OpenAsyncTaskCallback {
            void openResultCallBack(Print printerOpened);
            void onPostExecuteCallBack();
        }
        private final int mDeviceType;
        private final String mAddress;
        private OpenAsyncTaskCallback mCallback = null;
        private Print mPrint;

        OpenPrinterAsyncTask(int deviceType, String address, OpenAsyncTaskCallback callback) {
            mDeviceType = deviceType;
            mAddress = address;
            mCallback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The blocking open and the result callback run here on the worker thread, while
            // onPostExecute runs on the main thread.
            mPrint = getOpenedPrintInstanceIfPossible(mDeviceType, mAddress);
            if (mCallback != null) {
                mCallback.openResultCallBack(mPrint);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mCallback != null) {
                mCallback.onPostExecuteCallBack();
            }
        }

    }
}
