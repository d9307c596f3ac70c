/*
 * Runs one device test against a selected printer on a background thread and reports the outcome
 * to a listener. testDevices stores the printer info, context and test parameters in fields, and a
 * single-thread executor then runs doInBackground and posts onPostExecute to the main looper. A
 * printerReset test is handed to PrinterReset. Any other test creates an Epos2 Printer, connects,
 * begins a transaction, appends commands and sends them. A failure is reported on the main thread
 * through onErrorFinished after the printer object is released, while a successful send is
 * reported later from the printer's receive callback, which disconnects on a new thread and calls
 * the listener's onPtrReceive.
 */
package com.epson.tmutility.operationcheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.library.epossdk.EPOS2Utility;
import com.epson.tmutility.operationcheck.common.DeviceTestDef;
import com.epson.tmutility.operationcheck.common.DeviceTestParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Epos2のprinterオブジェクトの操作を行う
 */
public class PrintDataStore implements ReceiveListener {

    /**
     * Kind of test print; TestPrintDataCreator builds text only for deviceTest.
     */
    public enum TestPrintType {
        selectPrinter,
        deviceTest,
        wifiSetupWithIPAddress,
        wifiSetupNoIPAddress,
        bluetoothSetup,
        demonstration,
        deviceFont,
        buzzer,
        printerReset
    }

    /**
     * Outcome passed to onErrorFinished; a printer reset passes success through the same call.
     */
    public enum ErrorCode {
        success,
        connectionError,
        sendDataError
    }

    /**
     * Created by initializeObject and set back to null by finalizeObject; the worker thread, the
     * main thread and the receive-callback thread all use it.
     */
    private Printer mPrinter = null;
    private Context mContext = null;
    private PrinterInfo mPrinterInfo = null;
    private DeviceTestParam mDeviceTestParam;
    /**
     * Called without a null check on every completion path, so it has to be set before testDevices
     * runs.
     */
    public OnPrintDataStoreFinishedListener mListener;

    /**
     * コンストラクタ
     */

    public PrintDataStore() {
    }

    /**
     * onErrorFinished is called on the main thread, and onPtrReceive on a separately started
     * thread.
     */
    public interface OnPrintDataStoreFinishedListener {
        void onErrorFinished(ErrorCode code, DeviceTestDef.DeviceTestType deviceTestType);
        void onPtrReceive(int code, DeviceTestDef.DeviceTestType deviceTestType);
    }

    /**
     * 端末からの印刷を行う
     *
     * @param printerInfo 選択したプリンター情報
     * @param testParam   印刷タイプ
     * @param context     コンテキスト
     */
    public void testDevices(final PrinterInfo printerInfo, final DeviceTestParam testParam, final Context context) {
        // The background task reads these fields rather than taking arguments, so they are
        // assigned before the task is started.
        mPrinterInfo = printerInfo;
        mContext = context;
        mDeviceTestParam = testParam;

        // Each call builds a new task with its own single-thread executor.
        new TestPrintTask().execute();
    }

    public void setOnPrintDataStoreFinishedListener(OnPrintDataStoreFinishedListener listener) {
        mListener = listener;
    }

    /**
     * printerオブジェクトを生成する
     *
     * @return 結果
     */
    private boolean initializeObject() {
        boolean result = false;
        try {
            // The printer series is derived from the stored printer name; any exception here,
            // including one from the conversion, leaves result false.
            mPrinter = new Printer(EPOS2Utility.convertPrinterNameToPrinterSeries(mPrinterInfo.getPrinterName()),
                Printer.MODEL_ANK,
                mContext);
            result = true;
        } catch (Exception e) {
            // エラー
            result = false;
        }

        if (result == true) {
            // Registering this object routes the completion of sendData to onPtrReceive below.
            mPrinter.setReceiveEventListener(this);
        }

        return result;
    }

    /**
     * オブジェクトを破棄する
     */
    private void finalizeObject() {
        if (null == mPrinter) {
            return;
        }

        // Queued commands are dropped and the listener is detached before the reference is
        // released, so this printer object raises no further callbacks here.
        mPrinter.clearCommandBuffer();
        mPrinter.setReceiveEventListener(null);
        mPrinter = null;
    }

    /**
     * プリンタに接続する
     *
     * @return 接続結果
     */
    private boolean isConnectPrinter() {
        if (null == mPrinter) {
            return false;
        }

        boolean isBeginTransaction = false;
        try {
            // A connect failure returns false at once, because there is nothing to undo yet.
            mPrinter.connect(EPOS2Utility.convertTargetString(mPrinterInfo), Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            return false;
        }

        try {
            mPrinter.beginTransaction();
            isBeginTransaction = true;
        } catch (Epos2Exception e) {
        }

        // If the transaction could not begin, the connection opened above is closed so the caller
        // never gets a connected printer without a transaction.
        if (isBeginTransaction == false) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception e) {
            }
            return false;
        }

        return true;
    }

    /**
     * プリンタの切断
     */
    private void disconnectPrinter() {
        if (null == mPrinter) {
            return;
        }

        try {
            // Ending the transaction and disconnecting each run even if the other fails, because
            // their errors are swallowed separately.
            mPrinter.endTransaction();
        } catch (final Exception e) {
        }

        try {
            mPrinter.disconnect();
        } catch (final Exception e) {
        }

        finalizeObject();
    }

    /**
     * プリンタからの返信が来た際のコールバック
     *
     * @param p_printer Epos2プリンタ
     * @param p_code    イベントコード
     * @param p_status  プリンタステータス
     * @param p_s       プリンタ情報
     */
    @Override
    public void onPtrReceive(Printer p_printer, int p_code, PrinterStatusInfo p_status, String p_s) {
        // The disconnect and the listener call run on a new thread, not on the thread that
        // delivered the event.
        new Thread(() -> {
            disconnectPrinter();
            mListener.onPtrReceive(p_code, mDeviceTestParam.getDeviceTestType());
        }).start();
    }

    private class TestPrintTask {

        public void execute() {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            AsyncRunnable asyncRunnable = new AsyncRunnable();
            executorService.submit(asyncRunnable);
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so onPostExecute runs on the UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            private ErrorCode result;

            @Override
            public void run() {
                result = TestPrintTask.this.doInBackground();
                handler.post(() -> TestPrintTask.this.onPostExecute(result));
            }
        }

        protected ErrorCode doInBackground() {
            ErrorCode result = ErrorCode.success;

            // The reset path never creates an Epos2 Printer; PrinterReset talks to the device on
            // its own.
            if (DeviceTestDef.DeviceTestType.printerReset == mDeviceTestParam.getDeviceTestType()) {
                boolean bSuccess = true;
                // プリンターリセット
                PrinterReset printerReset = new PrinterReset();
                bSuccess = printerReset.reset(mContext, mPrinterInfo);
                if (!bSuccess) {
                    result = ErrorCode.connectionError;
                }
            } else {
                if (!initializeObject()) {
                    result = ErrorCode.connectionError;
                } else if (!isConnectPrinter()) {
                    result = ErrorCode.connectionError;
                } else {
                    // A return value of 1 is treated as a failed command build, and sendData is
                    // skipped.
                    int commandBuffer = DeviceTestCommandAppender.appendCommand(mPrinter, mDeviceTestParam);
                    if (1 == commandBuffer) {
                        result = ErrorCode.sendDataError;
                    } else {
                        try {
                            mPrinter.sendData(Printer.PARAM_DEFAULT);
                        } catch (Epos2Exception e) {
                            result = ErrorCode.sendDataError;
                        }
                    }

                    // On any failure after a connection exists, the printer is disconnected here;
                    // finalizeObject in onPostExecute then clears the buffer and drops the object.
                    if (result != ErrorCode.success) {
                        try {
                            mPrinter.disconnect();
                        } catch (Exception e) {
                            // Disconnect failure.
                        }
                    }
                }
            }
            return result;
        }

        protected void onPostExecute(ErrorCode p_result) {

            if (DeviceTestDef.DeviceTestType.printerReset == mDeviceTestParam.getDeviceTestType()) {
                // A reset is always reported through onErrorFinished, with success or
                // connectionError.
                mListener.onErrorFinished(p_result, mDeviceTestParam.getDeviceTestType());
            } else {
                // A successful send reports nothing here; the result arrives later through
                // onPtrReceive.
                if (p_result != ErrorCode.success) {
                    finalizeObject();
                    mListener.onErrorFinished(p_result, mDeviceTestParam.getDeviceTestType());
                }
            }
        }
    }
}
