/*
 * Runs the admin unblock sequence on a background thread behind a progress dialog that cannot be
 * cancelled. The sequence is: authenticate the host with the user ID and secret key, unblock the
 * admin, then deauthenticate. It then reports the result code and the remaining retry count to the
 * callback on the UI thread. If authentication returns non-zero, the unblock is skipped and that
 * code is returned, with the retry count left at 0.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.tmutility.data.FiscalDe.TSEManager;

public class UnblockAsyncTask extends AsyncTask<Void, Integer, Integer>
{
    private static final int PROGRESS_START = 0;
    private static final int PROGRESS_END = 100;

    private Context mContext = null;
    private AsyncTaskCallback mCallback = null;
    private TSEManager mTSEManager = null;
    private TSEManager.UnblockInfo mUnblockInfo = null;
    private ProgressDialog mDialog = null;
    private int mRemainingRetries = 0;

    UnblockAsyncTask(Context context, AsyncTaskCallback callback, TSEManager manager, TSEManager.UnblockInfo unblockInfo) {
        mContext = context;
        mCallback = callback;
        mTSEManager = manager;
        mUnblockInfo = unblockInfo;
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.setProgress(PROGRESS_START);
        mDialog.setMax(100);
        mDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int result;
        // One-element array that unblockAdmin fills with the remaining retry count.
        int[] remaining = new int[1];

        publishProgress(10);

        result = mTSEManager.authenticateHost(mUnblockInfo.userId, mUnblockInfo.secretKey);
        if (result == 0) {
            publishProgress(40);
            result = mTSEManager.unblockAdmin(mUnblockInfo, remaining);
            publishProgress(80);

            mRemainingRetries = remaining[0];

            // Deauthentication runs after any unblock result, once authentication has succeeded.
            mTSEManager.deauthenticateHost(mUnblockInfo.userId);
        }

        publishProgress(100);
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        mDialog.dismiss();
        // The callback always receives null data. The retry count it gets was written in
        // doInBackground, and AsyncTask makes that write visible here.
        mCallback.onAsyncTaskFinished(null, mRemainingRetries, result);
    }
}
