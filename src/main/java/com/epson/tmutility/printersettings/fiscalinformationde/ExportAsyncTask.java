/*
 * Logs in as admin to the TSE through TSEManager, downloads export data and hands it to an
 * AsyncTaskCallback on the UI thread. Once the port is open, doInBackground logs in, runs export
 * and then logs out, publishing fixed progress steps along the way. export updates the time, then
 * starts the export to learn its total size. It collects packets into a buffer of that size and
 * stores them in mExportData only when the last packet comes back with code 0.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.tmutility.engine.fiscalinformationde.TSEManager;
import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.ArrayList;

/** TSEデータのエクスポートタスク */
public class ExportAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private static final int PROGRESS_START = 0;
    private static final int PROGRESS_END = 100;
    private static final int PROGRESS_LOGIN_END = 20;
    private static final int PROGRESS_EXPORT_UPDATE_TIME = 25;
    private static final int PROGRESS_EXPORT_START_EXPORT = 30;
    private static final int PROGRESS_EXPORT_FINISH_EXPORT = 80;
    private static final int PROGRESS_EXPORT_END = 80;
    private static final int PROGRESS_LOGOUT_END = 90;

    private Context mContext;
    private AsyncTaskCallback mCallback;
    private TSEManager mTSEManager;
    private TSEManager.LoginInfo mLoginInfo;
    private TSEManager.ExportFilter mExportFilter;
    /**
     * Retries left after a failed login; it stays 0 when login succeeds.
     */
    private int mRemainingRetries = 0;
    private ProgressDialog mDialog;
    /**
     * Stays null unless the whole export finished with code 0.
     */
    private byte[] mExportData = null;

    ExportAsyncTask(Context context, AsyncTaskCallback callback, TSEManager manager,
                    TSEManager.LoginInfo info, TSEManager.ExportFilter filter)
    {
        this.mContext = context;
        this.mCallback = callback;
        this.mTSEManager = manager;
        this.mLoginInfo = info;
        this.mExportFilter = filter;
        mDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute()
    {
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.setProgress(PROGRESS_START);
        mDialog.setMax(PROGRESS_END);
        mDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        // -2 reports a port failure before any login attempt, so logout is skipped on this path.
        int ret = EpsonIoController.getInstance().openPortType(mContext);
        if(ret != 0){
            //通信失敗
            return -2;
        }
        // A one-element array lets loginAdmin return the remaining retry count alongside its code.
        int[] remain = new int[1];

        publishProgress(10);

        ret = mTSEManager.loginAdmin(mLoginInfo, remain);
        if (ret != 0)
        {
            mRemainingRetries = remain[0];
            // -6 replaces the login error when no retries remain; otherwise the login's own code
            // is returned.
            if (mRemainingRetries == 0)
                ret = -6;
        }
        else
        {
            publishProgress(PROGRESS_LOGIN_END);
            ret = export(mLoginInfo.userId);
            publishProgress(PROGRESS_EXPORT_END);
        }
        // Logout runs after both a failed and a successful login.
        mTSEManager.logoutAdmin();
        publishProgress(PROGRESS_LOGOUT_END);
        publishProgress(PROGRESS_END);
        return ret;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        mDialog.dismiss();
        // mExportData is still null on every path except a completed export.
        mCallback.onAsyncTaskFinished(mExportData, mRemainingRetries, result);
    }

    private int export(String sessionId)
    {
        long[] rsize = new long[1];
        int ret = mTSEManager.updateTime(sessionId);
        // -11 from updateTime is tolerated, and the export continues.
        if (ret != 0 && -11 != ret)
        {
            return ret;
        }

        publishProgress(PROGRESS_EXPORT_UPDATE_TIME);

        // 種別0で一度エクスポートを開始して取り消す
        if (mExportFilter.type != 0)
        {
            TSEManager.ExportFilter filter = new TSEManager.ExportFilter();
            filter.type = 0;
            mTSEManager.startExport(filter, rsize);
            mTSEManager.cancelExport();
        }
        // startExport writes the total size into rsize[0], and that value sizes the download
        // buffer below.
        ret = mTSEManager.startExport(mExportFilter, rsize);
        if (ret == 0)
        {
            int progress = PROGRESS_EXPORT_START_EXPORT;
            publishProgress(progress);

            double dsz = 1.0 * rsize[0];
            // Progress points per byte spread the 50 points between 30 and 80 over the export
            // size; for example, 1000 bytes gives 0.05.
            double dprog = (PROGRESS_EXPORT_FINISH_EXPORT - PROGRESS_EXPORT_START_EXPORT) / dsz;
            int gotSize = 0;

            // modeIn and modeOut bracket the packet loop, and modeOut runs whatever the loop
            // returned.
            mTSEManager.modeIn();
            byte[] downloadData = new byte[(int) rsize[0]];
            ArrayList<Byte> recieveBuf = new ArrayList<>();
            while (true)
            {
                recieveBuf.clear();
                // 0 marks the last packet and 1 means more packets follow; any other code stops
                // the loop and leaves mExportData null.
                ret = mTSEManager.getExportData(recieveBuf);
                if (ret == 0)
                {
                    for (int i = 0; i < recieveBuf.size(); i++) {
                        downloadData[gotSize + i] = recieveBuf.get(i);
                    }
                    gotSize = gotSize + recieveBuf.size();
                    break;
                }
                // 1: 続きのパケットあり
                if (1 == ret)
                {
                    for (int i = 0; i < recieveBuf.size(); i++) {
                        downloadData[gotSize + i] = recieveBuf.get(i);
                    }
                    gotSize = gotSize + recieveBuf.size();
                    progress = Math.min( (int)(progress + dprog * gotSize), PROGRESS_EXPORT_FINISH_EXPORT);
                    publishProgress(progress);
                }
                else
                {
                    break;
                }
            }
            mTSEManager.modeOut();
            if (ret == 0)
            {
                // The copy is trimmed to the number of bytes actually received.
                mExportData = new byte[gotSize];
                System.arraycopy(downloadData, 0, mExportData, 0, gotSize);
            }
        }
        publishProgress(PROGRESS_EXPORT_FINISH_EXPORT);
        // endExport runs even when startExport failed.
        mTSEManager.endExport(true);
        return ret;
    }
}
