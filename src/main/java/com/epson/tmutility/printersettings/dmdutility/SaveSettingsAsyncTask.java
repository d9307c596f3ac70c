/*
 * Writes the settings held by an IDMDManager's DMDSettings to the device off the UI thread and
 * reports the outcome in an alert dialog. execute shows a horizontal progress dialog and then runs
 * doInBackground on a single-thread executor. doInBackground opens the port, enters DM mode,
 * initializes, then stores NV images, custom settings and user settings in that order, stopping at
 * the first non-zero code. On full success it waits for the device to reset and reconnects. The
 * final code is posted to the main looper, where onPostExecute picks the message, while progress
 * moves through fixed steps from 0 to 100.
 */
package com.epson.tmutility.printersettings.dmdutility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.engine.common.UtilityAsyncTaskEngine;
import com.epson.tmutility.engine.customerdisplay.DMDEngine;
import com.epson.tmutility.engine.customerdisplay.IDMDEngine;
import com.epson.tmutility.engine.printerid.PrinterTypeInfoEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.dmdutility.common.IDMDManager;
import com.epson.tmutility.printersettings.dmdutility.settings.DMDSettings;

import java.util.ArrayList;
import java.util.concurrent.Executors;

class SaveSettingsAsyncTask
{
    /**
     * Milliseconds that waiteReconnectPrinter keeps retrying the port before it leaves its loop.
     */
    private static final int RECONNECT_TIMEOUT = 60000;
    /**
     * Default reset wait in milliseconds, used when the port type is neither 1 nor 2.
     */
    private static final int WAIT_PRINTER_RESET = 20000;

    /**
     * Percentages on the dialog's 0..100 scale, listed in the order doInBackground reaches them;
     * each stage sets its value when it finishes.
     */
    private static final int PROGRESS_START                 = 0;
    private static final int PROGRESS_END                   = 100;
    private static final int PROGRESS_STEP_INITIALIZE       = 10;
    private static final int PROGRESS_STEP_REG_IMAGE        = 20;
    private static final int PROGRESS_STEP_CUSTOM_SETTINGS  = 40;
    private static final int PROGRESS_STEP_USER_SETTINGS    = 50;
    private static final int PROGRESS_STEP_WAITE_RESET      = 60;
    private static final int PROGRESS_STEP_WAITE_RECONNECT  = 70;
    private static final int PROGRESS_STEP_END_SETTINGS     = 90;

    private final Context          mContext;
    private final IDMDManager      mDMDManager;
    /**
     * Shared I/O controller singleton; openPort and closePort both act on it.
     */
    private final EpsonIoController mEpsonIoController = EpsonIoController.getInstance();
    private ProgressDialog mDialog;
    private CustomProgressDialog mProgressDialog = null;

    /**
     * 設定完了前の処理を実行AsyncTaskコンストラクタ。<br>
     * @param context コンテキスト
     * @param manager 現在の設定状態を格納したDMDサービスマネージャ
     */
    public SaveSettingsAsyncTask(final Context context, final IDMDManager manager)
    {
        this.mContext = context;
        this.mDMDManager = manager;
    }

    /**
     * AsyncTaskの実行
     */
    public void execute()
    {
        // onPreExecute runs on the calling thread and creates dialogs, so execute must be called
        // from a thread that can show UI; each call creates a new executor.
        this.onPreExecute();
        Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
    }

    /** 事前処理 */
    protected void onPreExecute()
    {
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        // A maximum of PROGRESS_END (100) lets the step constants be read directly as percentages.
        mDialog.setMax(PROGRESS_END);
        mDialog.setProgress(PROGRESS_START);
        // カスタムプログレスダイアログ作成
        mProgressDialog = new CustomProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 設定を保存する
     * @return 設定結果の可否
     */
    protected Integer doInBackground()
    {
        // The settings are read once, and the same object feeds every stage below.
        DMDSettings dmdSettings = this.mDMDManager.getDMDSettings();  // 画像など保持データの取得

        // A port failure returns 5 before any engine is created; onPostExecute shows 5 as a
        // communication error.
        int result = openPort();
        if (result != 0)
        {
            return result;
        }

        DMDEngine engine = new DMDEngine();
        // The timeout is set before any command is sent, so it covers all the engine calls in the
        // block below.
        engine.setTimeout(150000);   // タイムアウトの初期化
        // do/while(false) forms one block that each failing step leaves with break, which keeps
        // its non-zero code in result.
        do
        {   // 遷移
            result = engine.ChangeDM(true);
            if (result != 0)
            {
                break;
            }
            // 初期化
            result = engine.InitializeDM();
            if (result != 0)
            {
                break;
            }
            onProgressUpdate(PROGRESS_STEP_INITIALIZE);

            // 登録画像類の保存
            result = registrationNVImage(dmdSettings, engine);
            if (result != 0)
            {
                break;
            }

            // カスタムセッティングモードの変更
            result = saveCustomizeSettings(dmdSettings, engine);
            if (result != 0)
            {
                break;
            }

            // ユーザ設定のコマンド送信
            result = saveUserSettings(dmdSettings, engine);
        } while (false);

        // Only a zero result goes on to the reset wait and reconnect. 102, which saveUserSettings
        // returns when user settings are not requested, instead re-initializes and leaves DM mode
        // here. Any other code goes straight to closing the port.
        if (result == 0)
        {
            result = afterSettings();  // プリンタリセット後の再接続
        }
        else if(102 == result)
        {
            // カスタムセッティングモードを解除
            engine.InitializeDM();
            engine.ChangeDM(false);
        }

        // Runs for every outcome once the port has opened; afterSettings may already have closed
        // and reopened it.
        this.closePort();
        this.onProgressUpdate(PROGRESS_END);
        return result;
    }

    /**
     * 設定完了後の処理を実行する
     * @param result 設定結果の可否
     */
    protected void onPostExecute(Integer result)
    {
        mDialog.dismiss();
        mProgressDialog.dismiss();

        String message = null;

        // 102 gets the same completion message as 0 because it only marks the user-settings step
        // as skipped.
        switch (result)
        {
            case 0:
            case 102:
                DMDSettings dmdSettings = this.mDMDManager.getDMDSettings();

                message = mContext.getString(R.string.DMD_UTL_Msg_EndSettings_1);
                // The extra lines appear only when user settings were requested, which is the 0
                // path; the 102 path always has this flag false.
                if ( dmdSettings.isSaveUserSettings() == true ) {
                    message += ( "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_2) );
                    message += ( "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_3) );
                    message += ( "\n" + mContext.getString(R.string.DMD_UTL_Msg_EndSettings_4) );
                }
                break;
            case 5:
            case 10:
                message = mContext.getString(R.string.DMD_UTL_Msg_CommError_1) + "\n" + mContext.getString(R.string.DMD_UTL_Msg_CommError_2);
                break;
            default:
                // Any code not handled above is turned into text by PrinterUtil.
                message = PrinterUtil.convertEngineDefErrorCode(mContext, result);
                break;
        }

        // アラートダイアログの表示
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.CM_OK, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * プログレスダイアログ表示を更新する。
     * @param values 表示%
     */
    protected void onProgressUpdate(int values)
    {
        // Called on the executor thread by each stage method and by the wait loops.
        mDialog.setProgress(values);
    }

    /**
     * 非同期スレッドローカルクラス<br>
     */
    private class AsyncRunnable implements Runnable
    {
        private Integer result;
        /**
         * Bound to the main looper, so onPostExecute and its dialogs run on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void run()
        {
            result = doInBackground();

            handler.post(() ->
            {
                onPostExecute(result);
            });
        }
    }

    /**
     * 登録画像類の保存処理<br>
     * @param settings DMD設定
     * @param engine DMDエンジン
     * @return 処理結果
     */
    private int registrationNVImage(final DMDSettings settings, final IDMDEngine engine)
    {
        // 1.画像削除
        int result = settings.deleteNVImage(engine);
        if (result == 0)
        {
            // 2.画像登録
            result = settings.registrationNVImage(engine);

            // プリンタリセット処理
            if (result == 0)
            {
                // After the images are registered, the device leaves DM mode and receives the
                // printer-info request. It then re-enters DM mode and is re-initialized, so the
                // later stages start in the same state as after doInBackground's own
                // initialization. The codes returned by these four calls are not checked.
                PrinterTypeInfoEngine printerEngine = new PrinterTypeInfoEngine();

                // DMモード解除
                engine.ChangeDM(false);

                // プリンタリセット
                printerEngine.getPrinterInfo((byte) 67, 150000);

                // DMモードへ遷移
                engine.ChangeDM(true);
                // 初期化
                engine.InitializeDM();
            }
        }

        // Progress is set whatever the result was.
        onProgressUpdate(PROGRESS_STEP_REG_IMAGE);

        // 101 from the settings object counts as success here, as it also does in the two later
        // stages.
        if(101 == result)
        {
            result = 0;
        }

        return result;
    }

    /**
     * DMDのデータ送信処理<br>
     * @param settings DMD設定
     * @param engine DMDエンジン
     * @return 処理結果
     */
    private int saveCustomizeSettings(final DMDSettings settings, final IDMDEngine engine)
    {
        // SaveCurrentSettings is sent only when the custom settings went through. Its code becomes
        // the result, while the code from AutoLoadCurrentSettings is ignored.
        int result = settings.saveCustomizeSettings(engine);
        if (result == 0)
        {
            // 設定データ保存コマンド送信
            result = engine.SaveCurrentSettings();
            // 現在の設定の自動ロードを有効化
            engine.AutoLoadCurrentSettings(true);
        }
        this.onProgressUpdate(PROGRESS_STEP_CUSTOM_SETTINGS);

        if(101 == result)
        {
            result = 0;
        }
        return result;
    }

    /**
     * ユーザ設定処理<br>
     * @param settings DMD設定
     * @param engine DMDエンジン
     * @return 処理結果
     */
    private int saveUserSettings(final DMDSettings settings, final IDMDEngine engine)
    {
        int result;

        // User mode is entered before the write and left after it. ChangeUserSettingMode(false)
        // runs even when saveUserSettings fails, but not when entering the mode failed.
        if (settings.isSaveUserSettings() == true)
        {
            result = engine.ChangeUserSettingMode(true);
            if (result == 0)
            {
                result = settings.saveUserSettings(engine);
                engine.ChangeUserSettingMode(false);
                if(101 == result)
                {
                    result = 0;
                }
            }
        }
        else
        {
            // 102 marks this step as skipped rather than failed; both doInBackground and
            // onPostExecute treat it separately.
            result = 102;
        }
        this.onProgressUpdate(PROGRESS_STEP_USER_SETTINGS);

        return result;
    }

    /**
     * 設定保存後の再接続処理を実行する
     * @return 処理結果
     */
    private int afterSettings()
    {
        // プリンタが切断されるまで待つ
        waitePrinterReset();

        // The port is closed after the wait; waiteReconnectPrinter also closes it again at the
        // start of every attempt.
        closePort();

        // 通信 再接続
        return waiteReconnectPrinter();
    }

    /**
     * 通信ライブラリポートオープン。<br>
     * @return result 結果
     */
    private int openPort()
    {
        int result = 0;
        if (mEpsonIoController.openPortType(mContext) != 0)
        {   //通信ライブラリのオープン処理失敗
            // エラー
            result = 5;
        }

        return result;
    }

    /**
     * 通信ライブラリポートクローズ。<br>
     */
    private void closePort()
    {
        mEpsonIoController.close();
    }

    /** プリンタの再起動待ち */
    private void waitePrinterReset()
    {
        // The wait depends on the port type: 1 gives 120000 ms, 2 gives 60000 ms, and any other
        // type gives WAIT_PRINTER_RESET.
        int waite_time;

        // ポート種別ごとの待ち時間
        if (this.mEpsonIoController.getPortInfo().portType() == 1)
        {
            waite_time = 120000;
        } else if (this.mEpsonIoController.getPortInfo().portType() == 2)
        {
            waite_time = 60000;
        } else
        {
            waite_time = WAIT_PRINTER_RESET;
        }
        // 経過時間
        long start_time = System.currentTimeMillis();
        long wite_elapsed_time = 0;
        // 進捗更新用
        float progress_percentage = PROGRESS_STEP_WAITE_RESET;
        // リセットを待つ
        while (waite_time >= wite_elapsed_time)
        {
            // Each pass sleeps one second and adds 0.5 to progress, which is capped at 70.
            // Progress starts at 60 and reaches 70 on the 21st pass. The 20000 ms default runs
            // about 20 passes and ends close to 70, while the longer waits hold at the cap once
            // they reach it.
            ThreadUtil.toWaite(1000L);
            wite_elapsed_time = System.currentTimeMillis() - start_time;
            progress_percentage = Math.min(PROGRESS_STEP_WAITE_RECONNECT, progress_percentage);
            this.onProgressUpdate((int) progress_percentage);
            progress_percentage = progress_percentage + 0.5f;
        }

        // Leaves the bar at exactly 70 even when the loop ended below the cap.
        this.onProgressUpdate(PROGRESS_STEP_WAITE_RECONNECT);
    }

    /** プリンタに再接続 */
    private int waiteReconnectPrinter()
    {
        int result;

        // 経過時間
        long start_time = System.currentTimeMillis();
        long wite_elapsed_time;
        // 再接続できるまで繰り返す
        while (true)
        {
            // ポートクローズ
            this.closePort();

            // 再接続
            result = openPort();
            // An attempt counts only when the port opens and the device answers getPrinterInfo
            // within 1000 ms. Any pending response is then read and the buffer is cleared before
            // the loop is left.
            if (result == 0 && new PrinterTypeInfoEngine().getPrinterInfo((byte) 67, 1000) != null)
            {
                //再接続
                ArrayList<Byte> recvArray = new ArrayList<>();
                new BaseEngine().receiveResponse(recvArray);
                //通信バッファクリーン
                UtilityAsyncTaskEngine selEngine = new UtilityAsyncTaskEngine();
                selEngine.bufferClear();
                break;
            }

            wite_elapsed_time = System.currentTimeMillis() - start_time;
            if (RECONNECT_TIMEOUT - (System.currentTimeMillis() - start_time) < 0)
            {
                // タイムアウト
                result = 0;
                break;
            }
            // Progress moves linearly from 70 to 90 over RECONNECT_TIMEOUT; for example, 30000 ms
            // elapsed gives 30000*20/60000+70 = 80.
            float progress_percentage = (float)( wite_elapsed_time * 1.0 * (PROGRESS_STEP_END_SETTINGS - PROGRESS_STEP_WAITE_RECONNECT) / RECONNECT_TIMEOUT ) + PROGRESS_STEP_WAITE_RECONNECT;
            this.onProgressUpdate((int) Math.min(PROGRESS_STEP_END_SETTINGS, progress_percentage));
        }
        this.onProgressUpdate(PROGRESS_STEP_END_SETTINGS);

        return result;
    }
}
