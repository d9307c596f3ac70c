/*
 * Runs a login, export and logout sequence on a background thread while a horizontal,
 * non-cancelable progress dialog tracks it from 0 to 100. doInBackground logs in as admin, calls
 * export only when login returns 0, always logs out, and returns a result code. Progress values go
 * from the worker through publishProgress to onProgressUpdate. onPostExecute dismisses the dialog
 * and hands mExportData, mRemainingRetries and the code to the callback. mExportData stays null
 * unless the data transfer ends with code 0.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.tmutility.data.FiscalDe.TSEManager;

import java.util.ArrayList;

public class ExportAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private static final int PROGRESS_START = 0;
    private static final int PROGRESS_LOGIN_END = 20;
    private static final int PROGRESS_EXPORT_START_EXPORT = 30;
    private static final int PROGRESS_EXPORT_END = 80;
    private static final int PROGRESS_EXPORT_UPDATE_TIME = 25;
    private static final int PROGRESS_EXPORT_FINISH_EXPORT = 80;
    private static final int PROGRESS_LOGOUT_END = 90;
    private static final int PROGRESS_END = 100;

    private ProgressDialog mDialog;

    private TSEManager mTSEManager;
    private TSEManager.LoginInfo mLoginInfo;
    private TSEManager.ExportFilter mExportFilter;
    private AsyncTaskCallback mCallback;
    /**
     * Set only when login fails, so it stays 0 after a successful login.
     */
    private int mRemainingRetries = 0;
    private byte[] mExportData = null;

    ExportAsyncTask(Context context, AsyncTaskCallback callback, TSEManager tseManager,
                    TSEManager.LoginInfo loginInfo, TSEManager.ExportFilter exportFilter) {
        mCallback = callback;
        mTSEManager = tseManager;
        mLoginInfo = loginInfo;
        mExportFilter = exportFilter;
        mDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.setProgress(PROGRESS_START);
        mDialog.setMax(PROGRESS_END);
        mDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result;
        // One-element array lets loginAdmin report the remaining retries back to this method.
        int[] remainingRetries = new int[1];

        publishProgress(10);

        result = mTSEManager.loginAdmin(mLoginInfo, remainingRetries);

        if (result != 0) {
            mRemainingRetries = remainingRetries[0];
            // Turning this case into -6 lets the callback tell it apart from a failed login that
            // still has retries.
            if (mRemainingRetries == 0) {
                // No login retries left
                result = -6;
            }
        }
        else {
            publishProgress(PROGRESS_LOGIN_END);
            result = export(mLoginInfo.userId);
            publishProgress(PROGRESS_EXPORT_END);
        }

        // Runs whether or not login succeeded.
        mTSEManager.logoutAdmin();
        publishProgress(PROGRESS_LOGOUT_END);

        publishProgress(PROGRESS_END);

        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... value) {
        mDialog.setProgress(value[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        mDialog.dismiss();
        // Runs on the UI thread after doInBackground returns.
        mCallback.onAsyncTaskFinished(mExportData, mRemainingRetries, result);
    }

    /**
     * Export task
     *
     * @param userId User id
     * @return Result code
     */
    private int export(String userId) {
        long[] exportBlockNum = new long[1];
        int result;

        result = mTSEManager.updateTime(userId);
        // -11 from the time update does not stop the export
        if (result != 0 && -11 != result) {
            return result;
        }
        publishProgress(PROGRESS_EXPORT_UPDATE_TIME);

        // For a non-zero filter type, an export with type 0 is started and then cancelled first;
        // both results are overwritten below, so failures there do not stop the export.
        if (mExportFilter.type != 0) {
            // Initialize Export
            TSEManager.ExportFilter filter = new TSEManager.ExportFilter();
            filter.type = 0;
            result = mTSEManager.startExport(filter, exportBlockNum);
            result = mTSEManager.cancelExport();
        }

        result = mTSEManager.startExport(mExportFilter, exportBlockNum);
        if (result == 0) {

            // Progress Export start
            publishProgress(PROGRESS_EXPORT_START_EXPORT);

            ArrayList<Byte> receiveData = new ArrayList<>();
            int progress = PROGRESS_EXPORT_START_EXPORT;
            double temp = (double)exportBlockNum[0]*1;
            // nextProgress is the number of blocks per progress point across the 50 points from 30
            // to 80; for example, 500 blocks gives 10 per point.
            double nextProgress = (double)temp/(PROGRESS_EXPORT_FINISH_EXPORT-PROGRESS_EXPORT_START_EXPORT);

            result = mTSEManager.modeIn();
            // A code of 0 means the final chunk, 1 means more chunks follow, and any other code
            // ends the loop with that code as the result.
            while (true) {
                ArrayList<Byte> exportData = new ArrayList<>();
                result = mTSEManager.getExportData(exportData);
                if (result == 0) {
                    receiveData.addAll(exportData);
                    break;
                }
                else if (1 == result) {
                    receiveData.addAll(exportData);

                    double tempData = (double)receiveData.size()*1;
                    // The cumulative size is added on every pass; with nextProgress 10, a total of
                    // 100 entries adds 10 points, and the int field narrows the sum. Zero blocks
                    // make the step infinite, and the cap then sets 80.
                    progress += ((double)tempData/(double)nextProgress);
                    progress = Math.min(progress, PROGRESS_EXPORT_FINISH_EXPORT);

                    publishProgress(progress);
                }
                else {
                    break;
                }
            }

            // Called after the loop on success and on error alike.
            mTSEManager.modeOut();

            if (result == 0) {
                // Unboxes the received Byte list into the array the callback gets.
                mExportData = new byte[receiveData.size()];
                for (int i = 0; i < receiveData.size(); i++) {
                    mExportData[i] = receiveData.get(i);
                }
            }
        }

        // Progress Export finish
        publishProgress(PROGRESS_EXPORT_FINISH_EXPORT);

        // Runs even when startExport failed.
        mTSEManager.endExport(true);

        return result;
    }
}
