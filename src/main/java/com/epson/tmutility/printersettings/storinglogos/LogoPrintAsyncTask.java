/*
 * Runs PrintLogStore.runPrintLogo on a background thread while a progress dialog that cannot be
 * cancelled is up, then dismisses the dialog on the main thread. The constructor shows the dialog,
 * so it appears before execute is called. setStore must be called before execute, because
 * doInBackground uses the store without a null check.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.tmutility.common.uicontroler.CustomProgressDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LogoPrintAsyncTask {

    private CustomProgressDialog mProgressDialog = null;
    private PrintLogStore mStore;

    public void setStore(PrintLogStore store) {
        mStore = store;
    }

    /**
     * With a null context no dialog is made, and onPostExecute then has nothing to dismiss.
     */
    LogoPrintAsyncTask(Context context) {
        if (context != null) {
            mProgressDialog = new CustomProgressDialog(context);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    private class AsyncRunnable implements Runnable {
        /**
         * The handler is tied to the main looper, so the step after the work touches the dialog
         * only on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            LogoPrintAsyncTask.this.doInBackground();
            handler.post(() -> {
                LogoPrintAsyncTask.this.onPostExecute();
            });
        }
    }

    public void execute() {
        // Each call makes a new single-thread executor and submits the work once.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new AsyncRunnable());
    }

    protected Void doInBackground() {
        mStore.runPrintLogo();

        return null;
    }

    protected void onPostExecute() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
