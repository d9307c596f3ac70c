/*
 * Sends all settings on a background thread while a horizontal progress dialog shows elapsed time,
 * then reports the result on the main thread. execute first runs onPreExecute on the calling
 * thread, which starts a once-per-second timer and shows the dialog. It then submits AsyncRunnable
 * to a new single-thread executor. The runnable calls doInBackground and posts onPostExecute to
 * the main looper. The timer task and onPostExecute share mDialog, mTimer and mProsessSetting, and
 * doInBackground clears mProsessSetting from the worker thread. On success the store's changed
 * flag is cleared; on failure an error message is shown, and its button reports back only for
 * Wi-Fi Direct connections.
 */
package com.epson.tmutility.printersettings.batchsave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * This is the asynchronous task class for sending settings at
 * once and display setting result.
 * 
 *
 */
public class SendSettingAtOnceAsyncTask {

    /**
     * The bar runs from 0 to 100. The timed part climbs only up to 90 across the timeout, and 100
     * is shown only after the sender returns 0.
     */
    private static final int PROGRESS_START = 0;
    private static final int PROGRESS_END = 100;
    private static final int PROGRESS_MAX = 90;
    /**
     * 120 seconds in milliseconds (120000), used as mTimeOut for the progress calculation.
     */
    private static final int SETTING_TIMEOUT = 1000 * 120;

    private final IBatSaveResultCallback mCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer mTimer = null;
    private ProgressTimerTask mTimerTask = null;
    private ProgressDialog mDialog = null;
    private long mStartTime = 0;
    private long mTimeOut = 0;
    private boolean mProsessSetting = false;
    private boolean mIsConnectWiFiDirect = false;

    /** The context for this Activity */
    protected Context mContext;

    /** The stored name of printer */
    protected String mPrinterName;

    /** The PrinterSettingStore is the Data Class. */
    protected PrinterSettingStore mPrinterSettingStore;

    /** The device type */
    protected int mDeviceType;

    /**
     * Create this AsyncTask.
     * 
     * @param context : the context of this Activity
     */
    public SendSettingAtOnceAsyncTask(Context context, IBatSaveResultCallback callback ) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public void setIsConnectWiFiDirect(boolean isConnectWiFiDirect) {
        mIsConnectWiFiDirect = isConnectWiFiDirect;
    }

    /**
     * Must be called on the main thread, because onPreExecute creates and shows a dialog.
     */
    public void execute() {
        onPreExecute();
        Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
    }

    protected void onPreExecute() {

        // A timer left from an earlier run is cancelled, so only one timer task updates the
        // dialog.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask = null;
        }

        // A daemon timer whose first tick runs immediately and then every 1000 ms. Each tick only
        // posts work to the main thread.
        mTimer = new Timer(true);
        mTimerTask = new ProgressTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000);
        mStartTime = System.currentTimeMillis();
        mTimeOut = SETTING_TIMEOUT;

        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        mDialog.setCancelable(false);
        mDialog.setMax(PROGRESS_END);
        mDialog.setProgress(PROGRESS_START);
        mDialog.show();
        mProsessSetting = true;
    }

     protected Integer doInBackground() {
        SettingSenderControlAtOnce settingSenderControlAtOnce =
        		new SettingSenderControlAtOnce(mContext);
        settingSenderControlAtOnce.setIsConnectWiFiDirect(mIsConnectWiFiDirect);
        // Runs on the executor thread. The result code is later passed unchanged to onPostExecute.
        int resultCode = settingSenderControlAtOnce.sendSettingAtOnce();

        // On success the flag is cleared so the next timer tick shows 100. The one-second wait
        // lets that full bar appear before the dialog is dismissed. Non-zero codes return
        // immediately.
        if (resultCode == 0) {
        	mProsessSetting = false;
            ThreadUtil.toWaite(1000L);
        }
        return resultCode;
    }
     
     private class AsyncRunnable implements Runnable {
         private Integer result;
         Handler handler = new Handler(Looper.getMainLooper());

         @Override
         public void run() {
             result = doInBackground();
             // The result is posted to the main looper because onPostExecute dismisses and creates
             // dialogs.
             handler.post(() -> onPostExecute(result));
         }
     }

    protected void onPostExecute(Integer result) {
        final Integer resultCode = result;

        // The timer is stopped first. A tick already posted then finds mDialog null and returns
        // without touching it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // An IllegalArgumentException from dismiss is ignored, so the result message is
                // still shown.
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                }
            }
            mDialog = null;
        }

        // Codes 0 and 12 both update the language preference. Only 0 counts as success below.
        if (resultCode == 0 || resultCode == 12) {
        	setMultipleLanguage();
        }
        if (resultCode == 0) {
			PrinterSettingStore store =
					((TMUtilityApplication)mContext.getApplicationContext()).getPrinterSettingStore();
			// Clearing the changed flag means a later back press on BatchSaveActivity closes the
			// screen without prompting.
			store.setChangedFlg(false);
			showSucceddedMsg();
        } else {
        	showFailedMsg(resultCode);
        }
    }

    /**
     * Writes only when the multiple-language data is enabled. Selection 1 stores language 0, and
     * selection 2 stores language 2. Any other selection stores nothing, though the editor is
     * still applied.
     */
    private void setMultipleLanguage() {
    	PrinterSettingStore store =
    			((TMUtilityApplication)mContext.getApplicationContext()).getPrinterSettingStore();
    	if (store.getCustomizeValueSetting().getMultipleLanguage().isEnable()) {
    		int selectedPrinter = store.getCustomizeValueSetting().getMultipleLanguage().getUserSelectedPrinterInfo();
    		SharedPreferences sp = mContext.getSharedPreferences("PrinterInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
    		if (1 == selectedPrinter) {
    			editor.putInt("language", 0);
    		} else if (2 == selectedPrinter) {
    			editor.putInt("language", 2);
    		}
    		editor.apply();
    	}
    }
    private void showSucceddedMsg() {
		// Code 0 is passed through the same converter as errors to get the success text.
		String resultString = PrinterUtil.convertEngineDefErrorCode(mContext, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(resultString);
        builder.setPositiveButton(R.string.CM_OK, null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    private void showFailedMsg(final int resultCode) {
        String resultString = PrinterUtil.convertEngineDefErrorCode(mContext, resultCode);

        MessageBox mg = new MessageBox(mContext) {
            protected void onButtonClick(DialogInterface dialog, int whichButton) {
                // The callback fires only for Wi-Fi Direct connections. BatchSaveActivity then
                // acts only on codes 110 and 12.
                if (mIsConnectWiFiDirect) {
                    if (mCallback != null) {
                        mCallback.onBatSaveResultCallback(resultCode);
                    }
                }
            }
        };

        mg.intMessageBox(null,
                resultString,
                mContext.getString(R.string.dialog_button_ok),
                null,
                null);
        mg.show();
    }

    /**
     * This class is timer for sending settings at once.
     *
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(() -> {
                if (mDialog == null) {
                    return;
                }
                // diff is the time left before the timeout. For example, 30 s into a 120 s timeout
                // gives diff = 90000, and progress = 90 - 0.75 × 90 = 22.5, which becomes 22.
                long diff = mTimeOut - (System.currentTimeMillis() - mStartTime);
                if (diff < 0) {
                    // Once the timeout passes, the timer stops and the bar freezes at its last
                    // value. The dialog stays up until onPostExecute runs.
                    mTimer.cancel();
                    mTimer = null;
                } else if (mProsessSetting) {
                    int progress = (int) (PROGRESS_MAX - (diff / (double) mTimeOut) * PROGRESS_MAX);
                    progress = Math.max(PROGRESS_START, progress);
                    mDialog.setProgress(progress);
                } else {
                    // Reached once doInBackground has cleared mProsessSetting after a result of 0.
                    // The bar jumps to 100.
                    mDialog.setProgress(PROGRESS_END);
                }
            });
        }
    }
}
