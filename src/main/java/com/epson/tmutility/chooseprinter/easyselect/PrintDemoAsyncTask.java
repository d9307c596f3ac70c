/*
 * Prints a demo receipt on a background thread. It connects to the printer, queues a text header
 * plus command bytes read from a model-specific file, sends them, and waits until the printer
 * reports the job finished. Then, on the main thread, it disconnects, dismisses the progress
 * dialog and passes mPrintResult and mResultCode to the callback. The constructor already shows a
 * non-cancelable progress dialog, and only onPostExecute dismisses it, so execute should follow
 * construction. Only onPtrReceive changes the two values that reach the callback.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.demonstration.qrcodeprint.PrintCallback;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * デモ印刷を行う
 */
public class PrintDemoAsyncTask implements ReceiveListener {
    /**
     * Mode 2 prints the "Sample Print" title, and every other mode prints "Print Demo".
     */
    static final int MODE_PAIRING_DEMO_PRINT = 2;

    private static final String PRINT_LINE = "--------------------";
    private static final String PRINT_TITLE_DEMO = "Print Demo";
    private static final String PRINT_TITLE_PAIRING_DEMO_PRINT = "Sample Print";
    /**
     * The three result values are what the callback receives as its first argument.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR_OPEN = 1;
    public static final int RESULT_ERRPR_PRINT = 2;

    private Context mContext;
    private CustomProgressDialog mProgressDialog = null;
    private Printer mPrinter;
    private final String mPrinterName;
    private final int mInterfaceType;
    private final String mAddress;
    private final int mMode;
    private PrintCallback mPrintCallback = null;
    private boolean mIsPrintEnd = false;
    /**
     * Starts as a print error. Only a receive event with code 0 turns it into success, so a failed
     * connect, build or send still reports an error.
     */
    private int mPrintResult = RESULT_ERRPR_PRINT;
    /**
     * Holds the code from the printer's receive event, and stays 0 if no event arrives.
     */
    private int mResultCode = 0; // default: success
    private Activity mActivity;

    /**
     * コンストラクタ.
     *
     * @param activity      Activity
     * @param printerName   プリンタ名
     * @param interfaceType インターフェースタイプ
     * @param address       アドレス
     * @param mode         印刷するデモの種類　2:ペアリングデモ印刷、それ以外:印刷デモ
     */
    public PrintDemoAsyncTask(Activity activity, String printerName, int interfaceType, String address, int mode) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mPrinterName = printerName;
        mInterfaceType = interfaceType;
        mAddress = address;
        mMode = mode;

        // Dialog failures are ignored. If creation throws, mProgressDialog stays null, and
        // onPostExecute skips the dismiss.
        try {
            mProgressDialog = new CustomProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            // ignore.
        }
    }

    public void execute() {
        // Each call submits one runnable to a new single-thread executor, so printing never runs
        // on the calling thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new AsyncRunnable());
    }

    protected Integer doInBackground() {
        return printDemo();
    }

    protected void onPostExecute(Integer printResult) {
        // Disconnect errors are ignored, including when connect failed earlier and nothing is
        // connected.
        try {
            mPrinter.disconnect();
        } catch (Epos2Exception e) {
            // ignore.
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // The callback is optional. It only has to be set before onPostExecute runs on the main
        // thread.
        if (mPrintCallback != null) {
            mPrintCallback.onPrintCallback(mPrintResult, mResultCode);
        }
    }

    public void setCallback(PrintCallback printCallback) {
        mPrintCallback = printCallback;
    }

    /* ******************************************************************************************* */
    /*                                   デモ印刷の処理ブロック                                       */
    /* ******************************************************************************************* */

    /**
     * デモ印刷を行う
     *
     * @return RESULT_SUCCESS, RESULT_ERRPR_PRINT
     */
    private int printDemo() {
        mPrinter = getPrinter();
        mPrinter.setReceiveEventListener(this);

        try {
            // Waits up to 15000 ms. The target string is built from the interface type and
            // address.
            mPrinter.connect(EPOS2Utility.convertTargetString(mInterfaceType, mAddress), 15000);
        } catch (Epos2Exception e) {
            return RESULT_ERRPR_PRINT;
        }

        // A failure while building the data returns before anything is sent.
        if (!makeDemoPrintData()) {
            return RESULT_ERRPR_PRINT;
        }

        try {
            mPrinter.sendData(15000);
        } catch (Epos2Exception e) {
            e.printStackTrace();
            return RESULT_ERRPR_PRINT;
        }
        // Blocks the worker thread, checking every 500 ms, until onPtrReceive sets mIsPrintEnd.
        while (!mIsPrintEnd) {
            ThreadUtil.toWaite(500);
        }
        return RESULT_SUCCESS;
    }

    /**
     * 印刷データ生成に生成メソッドを呼び出す.
     *
     * @return 生成成功:TRUE, 生成失敗:FALSE
     */
    private boolean makeDemoPrintData() {
        if (!makeHeaderText()) {
            return false;
        }
        return makePrintData();
    }

    /**
     * ヘッダテキストを生成する
     *
     * @return 生成成功:TRUE, 生成失敗:FALSE
     */
    private boolean makeHeaderText() {
        try {
            mPrinter.addText(PRINT_LINE);
            mPrinter.addFeedLine(1);
            // The header is a dashed line, the title, another dashed line, then two blank lines.
            if (mMode != MODE_PAIRING_DEMO_PRINT) {
                mPrinter.addText(PRINT_TITLE_DEMO);
            } else {
                mPrinter.addText(PRINT_TITLE_PAIRING_DEMO_PRINT);
            }
            mPrinter.addFeedLine(1);
            mPrinter.addText(PRINT_LINE);
            mPrinter.addText("\n\n");
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 印刷コマンドを追加する
     *
     * @return 追加成功:TRUE, 追加失敗:FALSE
     */
    private boolean makePrintData() {
        PrinterConfigurationManager compManager = PrinterConfigurationManager.getInstance();

        // A printer name the configuration manager does not support produces no data, so the print
        // fails.
        if(!compManager.isSupportPrinter(mPrinterName)) {
            return false;
        }

        // テストプリント用データパスを取得する
        String filePath = compManager.getPrinterConfiguration(mPrinterName)
                                     .getConfigData("test_print_data")
                                     .getVaue();
        // テストプリント用データを取得する
        byte[] commands = readCommandData(mActivity.getExternalFilesDir(null).toString() + File.separatorChar + filePath);

        // Null means the test print file could not be read.
        if(commands == null) {
            return false;
        }

        try {
            mPrinter.addCommand(commands);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    private byte[] readCommandData(String filePath) {
        File f = new File(filePath);
        byte[] extractedFileBytes;
        try (FileInputStream fileStream = new FileInputStream(f)) {
            // The buffer is sized from the file length cast to int, and a single read call fills
            // it.
            extractedFileBytes = new byte[(int) f.length()];
            fileStream.read(extractedFileBytes);
        } catch (IOException e) {
            // Any IOException, including a missing file, yields null.
            extractedFileBytes = null;
        }
        return extractedFileBytes;
    }

    private Printer getPrinter() {
        BuilderFactory factory = new BuilderFactory();
        // The printer instance comes from the builder factory for this printer name with
        // Printer.MODEL_ANK.
        return factory.getPrinter(mContext, mPrinterName, Printer.MODEL_ANK);
    }

    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        // Any code ends the wait loop in printDemo, but only code 0 marks success.
        mIsPrintEnd = true;
        // コールバックに返すためにエラーコードを保持する
        mResultCode = code;
        if (code == 0) {
            mPrintResult = RESULT_SUCCESS;
        }
    }


    private class AsyncRunnable implements Runnable {
        /**
         * Bound to the main looper, so onPostExecute dismisses the dialog and calls back on the UI
         * thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        private Integer result;

        @Override
        public void run() {
            result = PrintDemoAsyncTask.this.doInBackground();
            handler.post(() -> PrintDemoAsyncTask.this.onPostExecute(result));
        }
    }
}
