/*
 * Runs a customer display test on a background thread using EpsonIoController and DMDEngine, then
 * reports the result on the main thread. Callers set the public flags, and mDMText for text,
 * before calling testDevices. Only the first true flag in the order text, self test, slide show
 * start, slide show stop is acted on, and if none is set the display is just switched and
 * initialised. Every run, including a successful one, ends with onErrorFinished with device type
 * 0. The Epos2 receive callback does nothing here.
 */
package com.epson.tmutility.operationcheck.customerdisplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.engine.customerdisplay.DMDEngine;
import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Epos2のprinterオブジェクトの操作を行う
 */
public class PrintDataStoreDM implements ReceiveListener {

    public enum ErrorCode {
        success,
        connectionError,
        sendDataError
    }

    /**
     * Replaced by a new engine on every run.
     */
    public DMDEngine mDMDEngine;
    public int mDeviceType;
    public String mDMText;
    public boolean mIsDMText = false;
    public boolean mIsDMSelfTest = false;
    public boolean mIsSlideShowStart = false;
    public boolean mIsSlideShowStop = false;

    private PrinterInfo mPrinterInfo = null;
    public OnPrintDataStoreFinishedListener mListener;

    // コンストラクタ
    public PrintDataStoreDM() {
    }

    /**
     * Called once per run on the main thread, including on success.
     */
    public interface OnPrintDataStoreFinishedListener {
        void onErrorFinished(ErrorCode code, int deviceType);
    }

    // 端末からの印刷を行う
    public void testDevices(final Context context, final PrinterInfo printerInfo) {
        mPrinterInfo = printerInfo;
        // The context goes to the task's constructor, not to a field of this class.
        new TestPrintTask(context).execute();
    }

    public void setOnPrintDataStoreFinishedListener(OnPrintDataStoreFinishedListener listener) {
        mListener = listener;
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
    }

    private class TestPrintTask {

        private Context mContext;

        TestPrintTask(Context context) {
            mContext = context;
        }

        public void execute() {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            AsyncRunnable asyncRunnable = new AsyncRunnable();
            executorService.submit(asyncRunnable);
        }

        private class AsyncRunnable implements Runnable {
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
            EpsonIoController epsonIo = EpsonIoController.getInstance();
            int ret = epsonIo.open(mContext);
            // A controller that fails to open is reported as sendDataError, not connectionError.
            if (ret != 0) {
                return ErrorCode.sendDataError;
            }

            mDMDEngine = new DMDEngine();
            // Display mode is switched on before any command and off after; only the result of
            // switching off is checked.
            mDMDEngine.ChangeDM(true);
            mDMDEngine.InitializeDM();
            if (mIsDMText) {
                mDMDEngine.Text(mDMText, true);
            } else if (mIsDMSelfTest) {
                mDMDEngine.SelfTest();
                // The display is initialised again after the self test.
                mDMDEngine.InitializeDM();
            } else if (mIsSlideShowStart) {
                mDMDEngine.SlideShow(true);
            } else if (mIsSlideShowStop) {
                mDMDEngine.SlideShow(false);
            }
            // A nonzero result from switching display mode off fails the run; the controller is
            // closed on both this path and the success path.
            ret = mDMDEngine.ChangeDM(false);
            if (ret != 0) {
                epsonIo.close();
                return ErrorCode.sendDataError;
            }
            epsonIo.close();

            return result;
        }

        protected void onPostExecute(ErrorCode p_result) {
            // The device type is always reported as 0, regardless of mDeviceType.
            mListener.onErrorFinished(p_result, 0);
        }
    }
}
