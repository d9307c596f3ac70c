/*
 * Repeatedly tries to open a printer connection on a background thread until an open succeeds or
 * the task is cancelled. It then passes the result to the callback on the UI thread. Each
 * successful probe connection is closed at once, so the task only tests whether the printer can be
 * reached; waite(true) pauses the attempts without ending the loop.
 */
package com.epson.tmutility.easychoice;

import android.os.AsyncTask;

import com.epson.tmutility.tmcomm.ComEpsonIo;

public class OpenFindPrinterAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private int mDevType = -1;
    private String mAddress;
    /**
     * While true, the loop keeps sleeping FIND_WAITE ms per pass but makes no open attempts.
     */
    private boolean mWaite = false;

    private OpenFindPrinterCallback mCallback = null;

    private static final int FIND_WAITE = 500;

    public OpenFindPrinterAsyncTask(int devType, String address, OpenFindPrinterCallback callback){
        mDevType = devType;
        mAddress = address;
        mCallback = callback;
    }

    public synchronized void waite(boolean waite){
        mWaite = waite;
    }

    /**
     * After cancellation, AsyncTask runs onCancelled instead of onPostExecute, so the callback is
     * not invoked.
     */
    public synchronized void stop(){
        cancel(true);
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        return openFindPrinter();
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        if(null != mCallback){
            mCallback.onOpenFindPrinterCallback(ret);
        }
    }

    /**
     * Returns true only after an open returned 0. An interrupt from cancel(true) is printed, and
     * the loop then exits because isCancelled() is true.
     */
    private Boolean openFindPrinter(){
        Boolean ret = false;
        int resultOpen;
        ComEpsonIo comEpsonIo = new ComEpsonIo();
        while (isCancelled() == false){
            if(!mWaite) {
                resultOpen = comEpsonIo.open(mDevType, mAddress, null);
                // 0: open succeeded
                if (resultOpen == 0) {
                    comEpsonIo.close();
                    ret = true;
                    break;
                }
            }
            try {
                Thread.sleep(FIND_WAITE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return  ret;
    }
}
