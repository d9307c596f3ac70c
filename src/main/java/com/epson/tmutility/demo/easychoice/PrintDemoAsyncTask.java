/*
 * Prints a demo receipt on a background thread: a dashed header with a title chosen by mode, then
 * model-specific command bytes read from a file under the app's external files directory.
 * printDemo uses a supplied ComPrint if it is already open. Otherwise it opens its own, retrying
 * for about ten seconds, and closes it afterwards. The constructor shows a progress dialog, and
 * onPostExecute dismisses it and hands one of the RESULT_ codes to the callback registered with
 * setCallback.
 */
package com.epson.tmutility.demo.easychoice;

import android.app.Activity;
import android.os.AsyncTask;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.tmcomm.ComPrint;
import com.epson.tmutility.util.CustomProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 別スレッドで印刷デモを実行する
 */
public class PrintDemoAsyncTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Interface type and address are used only when no ComPrint was supplied and one must be
     * opened here.
     */
    private Activity mActivity = null;
    private ComPrint mComPrint = null;
    private String mPrinterName = null;
    private int mInterfaceType = -1;
    private String mAddress = null;

    /**
     * Pause, in milliseconds, between failed open attempts.
     */
    private static final int WAITE_WIFI_SCAN = 500;
    /**
     * Total time allowed for opening. With the 500 ms pause, opens that fail quickly give about
     * twenty attempts.
     */
    private static final int RECEIVE_TIMEOUT = 10 * 1000;// ( Milli seconds )

    private static final String PRINT_LINE = "--------------------";

    private static final String PRINT_TITLE_DEMO = "Print Demo";
    private static final String PRINT_TITLE_PAIRING_DEMO_PRINT = "Sample Print";   //Pairing時のデモプリント用タイトル

    private CustomProgressDialog mProgressDialog = null;
    /**
     * Set through setCallback before the task runs; if it is left null, the result is discarded.
     */
    private PrintCallback mPrintCallback = null;

    /**
     * Only compared with MODE_PAIRING_DEMO_PRINT: that value prints the sample title, and any
     * other value prints the demo title.
     */
    private int mMode = -1;
    /**
     * ペアリング時のデモプリント
     */
    static final int MODE_PAIRING_DEMO_PRINT = 2;

    /**
     * 印刷結果
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 印刷結果
     * オープン失敗
     */
    public static final int RESULT_ERROR_OPEN = 1;
    /**
     * 印刷結果
     * 印刷失敗
     */
    public static final int RESULT_ERRPR_PRINT = 2;

    /**
     * コンストラクター
     *
     * @param activity      PrintDemoの呼び出し元
     * @param comPrint      オープン済みの通信オブジェクト(nullの場合は新規にオープンする)
     * @param printerName   プリンタの機種名
     * @param interfaceType プリンタのインターフェース種別
     * @param address       プリンタの通信アドレス
     * @param printTitle    印刷モード
     */
    PrintDemoAsyncTask(Activity activity, ComPrint comPrint, String printerName, int interfaceType, String address, int printTitle) {
        mActivity = activity;
        mComPrint = comPrint;
        mPrinterName = printerName;
        mInterfaceType = interfaceType;
        mAddress = address;
        // printTitle is stored as the mode number, not as a title string.
        mMode = printTitle;

        try {

            // Shown on the constructing thread before the task runs. Any exception while creating
            // or showing the dialog is ignored, and the task can still be executed.
            mProgressDialog = new CustomProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        // A task cancelled before it starts reports a print error without touching the printer.
        if (isCancelled()) {
            return RESULT_ERRPR_PRINT;
        }

        return printDemo();
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        // The dialog is dismissed before the callback runs.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        if (mPrintCallback != null) {
            mPrintCallback.onPrintCallback(returnCode);
        }
    }

    /**
     * プリント終了時のコールバック
     *
     * @param callback コールバック
     */
    public void setCallback(PrintCallback callback) {
        mPrintCallback = callback;
    }

    /**
     * プリンタ機種ごとのデモプリントを実行する。
     *
     * @return 成否
     */
    private int printDemo() {

        boolean isNeedClose = false;
        // A connection opened here is closed here. A supplied connection must already be open and
        // is not closed after a successful send.
        if (mComPrint == null) {
            mComPrint = new ComPrint();

            long start = System.currentTimeMillis();
            int result = 255;

            // Loops while the elapsed time is at most RECEIVE_TIMEOUT. The result keeps 255 until
            // an attempt returns 0, so running out of time yields RESULT_ERROR_OPEN.
            while ((RECEIVE_TIMEOUT - (System.currentTimeMillis() - start)) >= 0) {
                result = mComPrint.open(mInterfaceType, mAddress, 0, 1000, null);
                if (result == 0) {
                    break;
                }
                try {
                    Thread.sleep(WAITE_WIFI_SCAN);
                } catch (InterruptedException e) {
                }
            }

            if (result != 0) {
                return RESULT_ERROR_OPEN;
            }

            isNeedClose = true;
        } else {
            if (!mComPrint.isOpen()) {
                return RESULT_ERROR_OPEN;
            }
        }

        // Builder for this model; makeDemoPrintData returns null only when the header text can't
        // be added.
        Builder builder = mComPrint.getBuilder(mPrinterName, 0);
        builder = makeDemoPrintData(builder);

        if (builder == null) {
            mComPrint.close();
            return RESULT_ERRPR_PRINT;
        }

        // Sent with 50000 as the second argument; any nonzero result becomes RESULT_ERRPR_PRINT.
        int printResult = mComPrint.send(builder, 50000);

        if (isNeedClose) {
            mComPrint.close();
        }
        // The reference is cleared after the send, whether the connection was opened here or
        // supplied.
        mComPrint = null;

        if (printResult != 0) {
            return RESULT_ERRPR_PRINT;
        }

        return RESULT_SUCCESS;
    }

    ///////////////////////////////////////////////////////////////////////
    // 演算処理

    /**
     * プリンタ機種ごとのデモプリント印刷データを作成する。
     *
     * @param builder 印刷コマンド用オブジェクト
     * @return 設定したBuilderオブジェクト
     */
    private Builder makeDemoPrintData(Builder builder) {
        if (builder == null) return null;


        Builder afterHeaderBuilder = makeHeaderText(builder);

        if (afterHeaderBuilder == null) {
            return null;
        }

        Builder afterCommandBuilder = makePrintData(afterHeaderBuilder);
        if (afterCommandBuilder != null) {
            return afterCommandBuilder;
        }

        // Falls back to the header-only builder when model data can't be added, so such models
        // still print the header.
        return afterHeaderBuilder;
    }

    /**
     * デモプリントのヘッダ文字列を追加する。
     *
     * @param builder 印刷コマンド用オブジェクト
     * @return 設定したBuilderオブジェクト
     */
    private Builder makeHeaderText(Builder builder) {
        if (builder == null) {
            return null;
        }

        try {
            builder.addText(PRINT_LINE);
            builder.addFeedLine(1);

            // mMode 2 selects the pairing sample title.
            if (mMode != MODE_PAIRING_DEMO_PRINT) {
                builder.addText(PRINT_TITLE_DEMO); // タイトル
            } else {
                builder.addText(PRINT_TITLE_PAIRING_DEMO_PRINT);
            }
            builder.addFeedLine(1);
            builder.addText(PRINT_LINE);

            builder.addText("\n\n");
        } catch (EposException e) {
            return null;
        }

        return builder;
    }


    /**
     * 機種ごとのテストプリント用コマンドデータを追加する。
     *
     * @param builder 印刷コマンド用オブジェクト
     * @return 設定したBuilderオブジェクト
     */
    private Builder makePrintData(Builder builder) {
        if (builder == null) {
            return null;
        }

        PrinterConfigurationManager mgr = PrinterConfigurationManager.getInstance();
        // Models the configuration manager doesn't support get no command data.
        if (!mgr.isSupportPrinter(mPrinterName)) {
            return null;
        }

        // The test_print_data entry holds a path relative to the external files directory.
        String path = mgr.getPrinterConfiguration(mPrinterName).getConfigData("test_print_data").getVaue();

        String filePath = mActivity.getExternalFilesDir(null).toString() + File.separatorChar + path;

        byte[] commandBuffer = readCommandData(filePath);
        if (commandBuffer == null) {
            return null;
        }

        try {
            builder.addCommand(commandBuffer);
        } catch (EposException e) {
            return null;
        }

        return builder;
    }

    /**
     * テストプリント用コンフィグレーションファイルを読み込む。
     *
     * @param filePath テストプリント用コンフィグレーションファイル名
     * @return 読込データ
     */
    private byte[] readCommandData(String filePath) {
        byte[] data = null;
        FileInputStream comFile = null;

        File testPrintCommandFile = new File(filePath);
        try {
            comFile = new FileInputStream(testPrintCommandFile);
            // The buffer is sized from the file length and filled by a single read call.
            data = new byte[(int) testPrintCommandFile.length()];
            comFile.read(data);
        } catch (FileNotFoundException e) {
            data = null;
        } catch (IOException e) {
            data = null;
        } finally {
            if (comFile != null) {
                try {
                    comFile.close();
                } catch (IOException exp) {
                    // 処理無し
                }
            }
        }

        return data;
    }
}
