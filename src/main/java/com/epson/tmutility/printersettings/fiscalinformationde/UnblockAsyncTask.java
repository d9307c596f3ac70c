/*
 * Runs the unblock sequence off the UI thread while showing a horizontal progress dialog that
 * cannot be cancelled. doInBackground opens the port, authenticates the host with the user ID and
 * secret key, calls unblockAdmin, which fills a one-element retry count, and then deauthenticates.
 * The returned code reaches onPostExecute, which dismisses the dialog and passes the remaining
 * retries and the code to the callback.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.tmutility.engine.fiscalinformationde.TSEManager;
import com.epson.tmutility.library.communication.EpsonIoController;

public class UnblockAsyncTask extends AsyncTask<Void, Integer, Integer> {

    /** プログレッスバー開始値 */
    private static final int PROGRESS_START = 0;
    /** プログレッスバー終了値 */
    private static final int PROGRESS_END = 100;

    /** Activity */
    private Context mContext = null;
    /** コールバック */
    private AsyncTaskCallback mCallback = null;
    /** ProgressDialog */
    private ProgressDialog mDialog = null;
    /** TSEManager */
    private TSEManager mTSEManager = null;
    /** UnblockInfo */
    private TSEManager.UnblockInfo mUnblockInfo = null;
    /** 残り試行回数 */
    private int mRemainingRetries = 0;


    /**
     * コンストラクタ
     * @param context
     * @param callback
     * @param tseManager
     * @param unblockInfo
     */
    UnblockAsyncTask( Context context, AsyncTaskCallback callback,
                      TSEManager tseManager, TSEManager.UnblockInfo unblockInfo ){

        mContext = context;
        mCallback = callback;
        mTSEManager = tseManager;
        mUnblockInfo = unblockInfo;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialogの生成、設定、表示を行います。
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        // The progress runs from 0 to 100. doInBackground reports 10, 40, 80 and then 100.
        mDialog.setProgress(PROGRESS_START);
        mDialog.setMax(PROGRESS_END);
        mDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // 通信オープン
        int ret = EpsonIoController.getInstance().openPortType(mContext);
        if (ret != 0) {
            // If the port fails to open, -2 is returned before any authentication, and the
            // remaining retry count stays 0.
            return -2;
        }

        // A one-element array used as an output parameter, so unblockAdmin can return the retry
        // count as well as its result code.
        int[] errorRetryCount = new int[1];
        // ホスト認証→アドミンUnblock
        publishProgress(10);
        ret = mTSEManager.authenticateHost(mUnblockInfo.userId, mUnblockInfo.secretKey);
        // Unblock and deauthentication run only after a successful authentication; otherwise the
        // authentication code is returned as it is.
        if( 0 == ret ){
            publishProgress(40);
            ret = mTSEManager.unblockAdmin(mUnblockInfo, errorRetryCount);
            publishProgress(80);
            // リトライカウント
            mRemainingRetries = errorRetryCount[0];
            // 認証解除
            mTSEManager.deauthenticateHost(mUnblockInfo.userId);
        }

        publishProgress(PROGRESS_END);

        // The unblock result is returned, not the deauthentication result, which is ignored.
        return ret;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // プログレッスバーを更新します。
        mDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer ret) {
        // プログレッスバーを消します。
        mDialog.dismiss();

        // No data is passed on, so the first argument is always null here.
        mCallback.onAsyncTaskFinished(null, mRemainingRetries, ret);
    }
}
