/*
 * Runs a printer-settings change as an AsyncTask in fixed stages. On the UI thread it shows a
 * horizontal or circular progress dialog. In the background it resets the printer, sends the
 * subclass's own commands, optionally closes and reopens the connection after a model- and
 * port-dependent wait, reads the settings back and lets the subclass check them. Each stage
 * returns an int where 0 means success; any other value stops the run and becomes the task result.
 * onPostExecute then closes the dialogs and shows a success dialog or a failure message box, so
 * the setters must be called before the stage that reads their field.
 */
package com.epson.tmutility.printersettings.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.engine.common.UtilityAsyncTaskEngine;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.batchsave.IBatSaveResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * UtilityAsyncTask
 * 共通のAsyncTaskクラス
 */

public abstract class UtilityAsyncTask extends AsyncTask<Void, Integer, Integer> {

    // Log TAG
    private static final String TAG = "UtilityAsyncTask";

    /**
     * Upper limit in milliseconds on the reopen loop in reConnectPrinter; once the elapsed time
     * exceeds it after a failed open, the method returns 5.
     */
    private static final int RETRY_TIMEOUT = 120 * 1000; //再接続タイムアウト値

    // T88VIはBluetoothとWi-Fiの接続待ち時間が長いので特別対応
    private static final int T88VI_RECONNECT_WAIT = 13500;

    // Progress値
    private static final int PROGRESS_START = 0;
    /**
     * Progress checkpoints out of PROGRESS_END (100): 10 before initialization, 20 before the
     * specific command, 60 after reconnection, 80 before the check and 100 at the end.
     */
    private static final int PROGRESS_STEP_1 = 10;
    private static final int PROGRESS_STEP_2 = 20;
    /**
     * The reboot wait in reConnectPrinter moves the bar from 30 up to 50, and the reopen loop
     * moves it from 50 toward 60.
     */
    private static final int PROGRESS_STEP_3 = 30;  // 再接続を含む
    private static final int PROGRESS_STEP_3_2 = 50;// 再接続を含む
    private static final int PROGRESS_STEP_4 = 60;
    private static final int PROGRESS_STEP_5 = 80;
    private static final int PROGRESS_END = 100;

    /**
     * Obtained from EpsonIoController.getInstance(); every write, close, reopen and buffer clear
     * in this class goes through this one reference.
     */
    private final EpsonIoController mEpsonIoController;

    protected Context mContext;// コンテキスト
    /**
     * Only this horizontal dialog receives published progress values; the circular mProgressDialog
     * is shown without any progress number.
     */
    private ProgressDialog mDialog;// プログレスダイアログ

    protected int mPortType; // 接続種別
    protected String mPrinterAddress; // プリンターアドレス
    /**
     * When true, doInBackground stops after the specific command with 110, and the failure
     * dialog's button forwards the error code to mBatSaveResultCallback.
     */
    protected boolean mIsConnectWiFiDirect = false; // Wi-Fi Direct 接続フラグ

    // プリンタ再接続必要フラグ
    private boolean mNeedsReConnect = true;

    // 処理完了成功メッセージ
    private int mTaskSucceddedMsg = -1;

    // 処理完了失敗メッセージ
    private int mTaskFailedMsg = -1;

    // 処理完了成功メッセージの表示フラグ(デフォルト:true)
    private boolean mShowTaskSucceddedMsg = true;

    // 処理完了失敗メッセージの表示フラグ(デフォルト:true)
    private boolean mShowTaskFailedMsg = true;

    // 更新ダイアログ
    private CustomProgressDialog mProgressDialog = null;
    // プログレスのスタイル(true:水平,false:円形)
    private boolean mProgressStyleHorizontal = true;

    /**
     * When false, reConnectPrinter closes the port and goes straight to reopening without the
     * reboot wait.
     */
    private boolean mNeedsReConnectWait;

    // プリンタ名
    private String mPrinterName = null;

    /**
     * Called only from the failure dialog's button, and only in Wi-Fi Direct runs; null means no
     * callback.
     */
    private IBatSaveResultCallback mBatSaveResultCallback = null;

    /**
     * コンストラクタ
     */
    public UtilityAsyncTask(final Context context) {
        mContext = context;
        // The controller is fetched in the constructor, so sendCommand and reConnectPrinter can
        // run from doInBackground without further setup.
        mEpsonIoController = EpsonIoController.getInstance();
        mNeedsReConnectWait = true;
        // Port type, address and printer name are read from saved preferences once here; later
        // preference changes are not seen by this task.
        getPrinterInfo();
    }

    /**
     * WiFi Direct 接続フラグを設定する
     *
     * @param isConnectWiFiDirect WiFi Direct 接続フラグ
     */
    public void setIsConnectWiFiDirect(boolean isConnectWiFiDirect) {
        mIsConnectWiFiDirect = isConnectWiFiDirect;
    }

    // バッチ保存画面制御用Callback
    public void setBatSaveResultCallback(IBatSaveResultCallback batSaveResultCallback) {
        mBatSaveResultCallback = batSaveResultCallback;
    }

    /**
     * 実行前の初期化処理です。
     */
    @Override
    protected void onPreExecute() {
        Timber.tag(TAG).d("onPreExecute");
        // プログレス・ダイアログ生成
        mDialog = new ProgressDialog(mContext);
        // プログレス・ダイアログの設定
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog closes only through exitProgress in onPostExecute.
        mDialog.setCancelable(false);
        mDialog.setMax(PROGRESS_END);
        mDialog.setProgress(PROGRESS_START);
        // 更新ダイアログ生成
        mProgressDialog = new CustomProgressDialog(mContext);
        // 更新ダイアログの設定
        mProgressDialog.setCancelable(false);
        // Both dialogs are built, but only the chosen style is shown; exitProgress dismisses both
        // either way.
        if (mProgressStyleHorizontal) {
            mDialog.show();
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * UIスレッドではない処理です。
     *
     * @param params パラメータ情報なし
     * @return エラーコード
     */
    @Override
    protected Integer doInBackground(Void... params) {
        // Holds the last stage result; 0 lets the next stage run.
        int error;

        // プリンター設定値の変更を出力する。

        // 初期化
        updateProgress(PROGRESS_STEP_1);
        // Any nonzero result is returned at once and the later stages are skipped.
        error = initializePrinter();
        if (error != 0) {
            return error;
        }

        // 固有コマンド送信
        updateProgress(PROGRESS_STEP_2);
        error = sendSpecificCommand();
        if (error != 0) {
            return error;
        }

        updateProgress(PROGRESS_STEP_3);

        // Returning 110, a nonzero value, sends onPostExecute down the failure path with that
        // code.
        if (mIsConnectWiFiDirect){

            // Wi-Fi Direct 接続の場合は、接続処理及び設定の読み込みを行わない
            return 110;
        }

        // プリンター再接続(必要な場合のみ)
        if (mNeedsReConnect) {
            // Skipped entirely when setNeedsReConnect(false) was called; settings are then read
            // over the current connection.
            error = reConnectPrinter();
            if (error != 0) {
                return error;
            }
        }

        updateProgress(PROGRESS_STEP_4);

        // プリンター設定値の取得
        error = getPrinterSettings();
        if (error != 0) {
            Timber.tag(TAG).d("getPrinterSettings error != TMCommandCreator.POSCMD_SUCCESS");
            return error;
        }

        updateProgress(PROGRESS_STEP_5);
        // プリンター設定値の確認
        if (checkPrinterSettingData()) {
            return 1;
        }
        updateProgress(PROGRESS_END);

        // Here error is 0, because every nonzero result has already been returned.
        return error;
    }

    /**
     * プログレス・バーを更新します。
     *
     * @param values プログレス値
     */
    @Override
    protected void onProgressUpdate(final Integer... values) {
        // プログレス・バーを更新
        mDialog.setProgress(values[0]);
    }

    /**
     * UIスレッド処理です。
     *
     * @param errorcode エラーコード値
     */
    @Override
    protected void onPostExecute(final Integer errorcode) {
        // Runs on the UI thread once doInBackground returns; 0 leads to the success dialog and any
        // other code to the failure box, each subject to its show flag.
        Timber.tag(TAG).d("onPostExecute - %s", errorcode);
        // プログレスダイアログを解除
        exitProgress();
        // 通信完了をユーザーに通知
        if (errorcode == 0) {
            // 通信に成功した場合
            showSucceddedMsg();
        } else {
            // 通信に失敗した場合
            showFailedMsg(errorcode);
        }
    }

    /**
     * プログレスバーの値を更新する。
     *
     * @param values プログレスバーの値
     */
    private void updateProgress(final int values) {
        // publishProgress delivers the value to onProgressUpdate on the UI thread, so
        // doInBackground never touches the dialog directly.
        publishProgress(values);
    }

    /**
     * プログレスバーを非表示にする。
     */
    protected void exitProgress() {
        // プログレス・ダイアログ解除
        mDialog.dismiss();
        // 更新ダイアログ解除
        mProgressDialog.dismiss();
    }

    /**
     * 処理完了成功メッセージを表示する
     */
    private void showSucceddedMsg() {
        // When this flag is off, nothing is shown after success.
        if (!mShowTaskSucceddedMsg) {
            // メッセージ表示OFFの場合は何もせず終了
            return;
        }

        // The default text is the converted code 0; a resource id other than -1 from
        // setTaskSucceddedMessage replaces it.
        String msg = PrinterUtil.convertErrorCode(mContext, 0);
        if (mTaskSucceddedMsg != -1) {
            // カスタムメッセージが設定されている場合
            msg = mContext.getString(mTaskSucceddedMsg);
        }
        // メッセージボックス生成
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        // メッセージの設定
        adb.setMessage(msg);
        // ボタン項目に、ダミーの処理を追加
        adb.setPositiveButton(R.string.CM_OK, null);
        // メッセージ・ボックスの表示
        adb.create();
        adb.show();
    }

    /**
     * 処理完了失敗メッセージを表示する
     *
     * @param errorcode エラーコード値
     */
    private void showFailedMsg(final int errorcode) {
        if (!mShowTaskFailedMsg) {
            // メッセージ表示OFFの場合は何もせず終了
            return;
        }

        // The default text is the converted error code; a custom id other than -1 replaces it.
        String msg = PrinterUtil.convertErrorCode(mContext, errorcode);
        // Code 2 overwrites mTaskFailedMsg, so the out-of-memory text wins over any custom message
        // and the field keeps that id afterwards.
        if (errorcode == 2) {
            // OutOfMemoryError が発生した場合
            mTaskFailedMsg = R.string.CM_Message_OutOfMemoryError;
        }
        if (mTaskFailedMsg != -1) {
            // カスタムメッセージが設定されている場合
            msg = mContext.getString(mTaskFailedMsg);
        }
        // メッセージ・ボックス生成
        MessageBox mb = new MessageBox(mContext) {
            // The button handler does nothing unless this is a Wi-Fi Direct run with a callback
            // set; it then passes on the same code, for example 110 from doInBackground.
            @Override
            protected void onButtonClick(DialogInterface dialogInterface, int which) {
                // バッチ保存画面の場合 Wi-Fi 切断処理を行う
                if (mIsConnectWiFiDirect && mBatSaveResultCallback != null) {
                    mBatSaveResultCallback.onBatSaveResultCallback(errorcode);
                }
            }
        };
        // メッセージボックスの設定
        mb.intMessageBox(null, msg, mContext.getString(R.string.dialog_button_ok), null, null);
        // メッセージ・ボックスの表示
        mb.show();
    }

    /**
     * 接続処理実行の有無設定
     *
     * @param needs true:接続処理実行
     *              false:接続処理をスキップ
     */
    public void setNeedsReConnect(boolean needs) {
        // doInBackground reads this flag; false skips reConnectPrinter.
        mNeedsReConnect = needs;
    }

    /**
     * 処理完了成功メッセージ表示の有効/無効を設定する
     *
     * @param bShow true:有効(デフォルト)
     *              false:無効
     */
    public void setShowTaskSucceddedMessage(boolean bShow) {
        mShowTaskSucceddedMsg = bShow;
    }

    /**
     * 処理完了失敗メッセージ表示の有効/無効を設定する
     *
     * @param bShow true:有効(デフォルト)
     *              false:無効
     */
    protected void setShowTaskFailedMessage(boolean bShow) {
        mShowTaskFailedMsg = bShow;
    }

    /**
     * 処理完了時に表示するカスタムメッセージを設定する
     *
     * @param resId カスタムメッセージ文字列
     */
    protected void setTaskSucceddedMessage(int resId) {
        // -1 means no custom text, and the converted error text is used.
        mTaskSucceddedMsg = resId;
    }

    /**
     * 処理失敗時に表示するカスタムメッセージを設定する
     *
     * @param resId カスタムメッセージ文字列
     */
    public void setTaskFailedMessage(int resId) {
        mTaskFailedMsg = resId;
    }

    /**
     * 処理中に表示するプログレスの形式を設定する
     *
     * @param bHorizontal true:水平プログレス(デフォルト)
     *                    false:円形プログレス
     */
    protected void setProgressStyle(boolean bHorizontal) {
        // onPreExecute reads this, so it takes effect only when set before execute.
        mProgressStyleHorizontal = bHorizontal;
    }

    /**
     * 通信インタフェースを使って、プリンターへコマンドを送信します。<br>
     * 送信に失敗した場合は通信を一度切断した後、再接続を試みます。
     *
     * @param data 送信データ
     * @return 通信結果
     */
    protected int sendCommand(final byte[] data) {
        // Uses timeout 5000 and allows one reopen-and-resend.
        return sendCommand(data, 5000, true);
    }

    /**
     * 通信インタフェースを使って、プリンターへコマンドを送信します。<br>
     * 送信に失敗した場合は通信を一度切断した後、再接続を試みます。
     *
     * @param data         送信データ
     * @param timeout      タイムアウト時間
     * @param isReSendData 送信失敗の場合にデータ送信の再実行するかの設定
     * @return 通信結果
     */
    protected int sendCommand(final byte[] data, final int timeout, final boolean isReSendData) {
        // Returns 0 on success and 1 otherwise. On a failed write with isReSendData true, the port
        // is closed, reopened and the whole data written once more. A failed reopen or a second
        // failed write gives 1.
        int ret = 0;

        // データ送信
        int result = mEpsonIoController.write(data, timeout);
        if (result == 0) {
            // 送信に成功した場合
            return ret;
        } else if (isReSendData) {
            // 送信に失敗した場合は通信を一度切断した後、再接続を実施する(再送しない場合はスキップ)
            mEpsonIoController.close();
            // Only a reopen result of 0 allows the resend; any other result falls through to 1.
            if (mEpsonIoController.openPortType(mContext) == 0) {
                // 接続に成功した場合
                result = mEpsonIoController.write(data, timeout);
                if (result == 0) {
                    // 送信に成功した場合
                    return ret;
                }
            }
        }

        // 通信エラーを返す
        ret = 1;
        return ret;
    }

    /**
     * プリンタ情報の取得
     */
    private void getPrinterInfo() {
        // The saved PrinterInfo provides the port type used by the reboot-wait switch and the USB
        // check, and the real name used for the model checks.
        PrinterInfo info = AppPrefs.loadPrinterInfo(mContext);
        mPortType = info.getPortType();
        mPrinterAddress = info.getAddress();
        mPrinterName = info.realPrinterName();
    }

    /**
     * プリンターを初期化します。<br>
     * ポート初期化
     * ステータス返送を復帰(ステータス要求)に設定
     * ブザーを停止
     * プリンターの印字設定を初期化
     *
     * @return 0:成功 / 1:通信エラー
     */
    protected int initializePrinter() {
        // プリンターへコマンド送信
        byte[] command = new byte[]{0x1B, 'S', // Select standard mode.
                0x1D, 'T', 0x00, // Close buzzer.
                0x1B, 'a', 0x00, // Select left align.
                0x1B, '!', 0x00};// Select font A.

        // データ送信
        int error = sendCommand(command);

        // バッファをクリア
        mEpsonIoController.clearBuffer();
        // Returns the sendCommand result (0 or 1); the buffer is cleared even when sending failed.
        return error;
    }

    /**
     * プリンターの再接続を行います。<br>
     * 再接続待ちが必要な場合には、接続処理の前にプリンターの設定に合わせて待機します。
     *
     * @return 0:成功 / 5:再接続タイムアウト
     */
    private int reConnectPrinter() {
        // Returns 0, or 5 if the port could not be reopened within RETRY_TIMEOUT. The port is
        // always closed first.
        int error = 0;

        BaseEngine engine = new BaseEngine();
        // 再接続を行う(接続切断)
        mEpsonIoController.close();

        if (mNeedsReConnectWait) {
            // The 3000 ms default holds when the model has no configuration, the port type has no
            // case, or the configured value is empty.
            int waitTime = 3 * 1000; //3秒
            if (!"TM-T88VI".equals(mPrinterName) && !"TM-T88VII".equals(mPrinterName)) {// T88VI、TM-T88VII以外
                PrinterConfiguration printerConf = null;
                // XMLファイルの読込を行う(プリンタ情報に従う)
                PrinterConfigurationManager manager
                        = PrinterConfigurationManager.getInstance();
                printerConf =
                        manager.getPrinterConfiguration(mPrinterName);
                if (printerConf != null) {
                    int interfaceType = mPortType;
                    String strWait = "";
                    // Each port type has its own configuration key; any other type keeps strWait
                    // empty and so the default wait.
                    switch (interfaceType) {
                        case 0:
                        case 3:
                            // WIFI
                            strWait = printerConf.getUtilityValue("rebootwait_wifi");
                            break;
                        case 1:
                            // Bluetooth
                            strWait = printerConf.getUtilityValue("rebootwait_bt");
                            break;
                        case 2:
                            // USB
                            strWait = printerConf.getUtilityValue("rebootwait_usb");
                            break;
                        default:
                            //処理なし
                            break;
                    }

                    // The configured value is in whole seconds, so "20" gives 20000 ms; text that
                    // is not a number makes parseInt throw.
                    if (!strWait.isEmpty()) {
                        waitTime = Integer.parseInt(strWait) * 1000;
                    }
                }
            } else {
                // For TM-T88VI and TM-T88VII the configuration lookup is skipped and the wait is
                // 13500 × 2 = 27000 ms.
                waitTime = T88VI_RECONNECT_WAIT * 2;
            }

            // ProgressBar値 = x * 1.0 / (TIMEOUT / 1000) に基づき、プログレスバーを更新する
            float x = 0.0f;
            // (PROGRESS_STEP_3_2 - PROGRESS_STEP_3)
            float progressIncrement = (float) (20.0 / (waitTime / 1000.0));
            // 待ち時間が経過するまで待機
            long start = System.currentTimeMillis();
            // The loop sleeps in 1000 ms steps and compares the elapsed time only after each step.
            // With waitTime 3000, progressIncrement is 20 / 3 ≈ 6.67, so the bar shows 30, then
            // 36, and the loop exits after about 3 s. Math.min keeps the value at or below 50.
            do {
                // 1秒だけ待つ
                ThreadUtil.toWaite(1000);
                long time = System.currentTimeMillis() - start;
                if (time >= waitTime) {
                    break;
                }

                updateProgress(Math.min(PROGRESS_STEP_3_2, (int) (PROGRESS_STEP_3 + x)));
                x += progressIncrement;
            } while (true);
        }
        // 50%
        updateProgress(PROGRESS_STEP_3_2);

        //再接続
        String response = "";

        // Open attempts repeat until one succeeds or the elapsed time exceeds RETRY_TIMEOUT.
        long start = System.currentTimeMillis();
        do {

            int result = mEpsonIoController.openPortType(mContext);

            if (result == 0) {
                // 接続成功した場合
                if (2 == mPortType) {// USBの場合
                    // レスポンス要求用Byte配列を生成
                    byte[] responseBytes = new PrinterIDEngine().getPrinterInfo((byte) 0x43, -1);
                    if (responseBytes != null) {
                        response = new String(responseBytes, StandardCharsets.US_ASCII);
                    }
                    //レスポンスが取得できなかった場合は切断して再試行する
                    if (!"".equals(response)) {
                        break;
                    }
                    mEpsonIoController.close();
                } else {
                    break;
                }
            }

            long time = System.currentTimeMillis() - start;
            // The timeout is checked only after an attempt that did not break out, so a late
            // success still counts.
            if (time > RETRY_TIMEOUT) {
                // タイムアウトの場合は接続失敗とみなす
                error = 5;
                break;
            }
            // 経過時間に応じて PROGRESS_STEP_3_2 から PROGRESS_STEP_4 までプログレスバーを更新する
            double d = PROGRESS_STEP_4 - PROGRESS_STEP_3_2;
            double remaining = (double) (RETRY_TIMEOUT - time) / RETRY_TIMEOUT;
            updateProgress(Math.max(0, (int) (d - remaining * d)) + PROGRESS_STEP_3_2);

        } while (true);

        // On timeout, the engine state below is left untouched.
        if (error != 0) {
            // 接続失敗の場合
            return error;
        }

        // 取得した応答をプリンタ状態返信情報用変数へ格納
        engine.receiveResponse(new ArrayList<Byte>());
        // プリンター内部情報をクリア
        UtilityAsyncTaskEngine mUtilityAsyncTaskEngine = new UtilityAsyncTaskEngine();
        // After a successful reopen, an empty response list goes to the BaseEngine and the engine
        // buffer is cleared before 0 is returned.
        mUtilityAsyncTaskEngine.bufferClear();

        return error;
    }

    /**
     * プリンター状態確認
     *
     * @return 0
     */
    protected int communicationCheckPrinter() {
        // Clears the engine buffer and always returns 0; the name is not a real status check.
        UtilityAsyncTaskEngine mUtilityAsyncTaskEngine = new UtilityAsyncTaskEngine();
        // プリンター内部情報をクリア
        mUtilityAsyncTaskEngine.bufferClear();
        return 0;
    }

    /**
     * プリンター状態取得(オンライン・オフライン)
     *
     * @param type プリンター状態種別(オンライン・オフライン)
     * @return 応答結果
     */
    protected int getPrinterStateReply(final int type) {
        // Returns the engine's reply for the given type unchanged.
        UtilityAsyncTaskEngine mUtilityAsyncTaskEngine = new UtilityAsyncTaskEngine();
        return mUtilityAsyncTaskEngine.printerStateReplyResponse(type);
    }

    /**
     * Must be set before execute to affect the wait in reConnectPrinter.
     */
    protected void setNeedsReConnectWait(boolean needsWait) {
        mNeedsReConnectWait = needsWait;
    }

    // プリンター設定値の確認(true の場合はエラーとして終了する)
    protected abstract boolean checkPrinterSettingData();

    // プリンター設定値の取得
    protected abstract int getPrinterSettings();

    // 画面固有のコマンド送信
    protected abstract int sendSpecificCommand();
}
