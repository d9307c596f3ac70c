/*
 * Runs a printer settings exchange on a background thread while a progress dialog is shown. The
 * constructor takes the shared port from the application object and loads the device type, address
 * and name from saved preferences. doInBackground resets the printer and drains its input, then
 * calls the subclass's sendSpecificCommand. It can then close the port, wait for the printer to
 * reboot and reopen it, before calling getPrinterSettings and checkPrinterSettingData. Each step
 * publishes progress on a 0 to 100 scale, and any nonzero code ends the run. onPostExecute
 * dismisses the dialogs and shows a success or failure alert; the setters must be called before
 * execute.
 */
package com.epson.tmutility.printerSettings.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.engines.usersettings.UtilityAsyncTaskEngine;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 各画面(X)について、各プリンタ（Y）毎の設定値をプリンタから取得したり、設定値をプリンタに設定する非同期クラス。<br>
 *
 */
public abstract class UtilityAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private final static String TAG = "UtilityAsyncTask";

    /**
     * The one-argument sendCommand passes this value as the write timeout, not as a retry count.
     */
    private final static int RETRY_COUNT = 1000;
    /**
     * Both reopen timeouts are 120000 ms; reConnectPrinter uses the BT value when the device type
     * is 258.
     */
    private final static int RETRY_TIMEOUT = 1000 * 120;	// 1 mSec * 1000 * 120 sec
    private final static int RETRY_TIMEOUT_BT = 1000 * 120;	// 1 mSec * 1000 * 120 sec

    /**
     * The reboot wait moves the bar from 30 to 50, and the reopen retries move it from 50 to 60.
     */
    private final static int PROGRESS_START =  0;
    private final static int PROGRESS_STEP_1   =  10;
    private final static int PROGRESS_STEP_2   =  20;
    private final static int PROGRESS_STEP_3   =  30;
    private final static int PROGRESS_STEP_3_1 =  40;
    private final static int PROGRESS_STEP_3_2 =  50;
    private final static int PROGRESS_STEP_4   =  60;
    private final static int PROGRESS_STEP_5   =  80;
    private final static int PROGRESS_END    = 100;

    /**
     * This is 13500 ms; a printer named TM-T88VI gets twice this, 27000 ms, as its reboot wait.
     */
    private final static int T88VI_RECONNECT_WAIT   = (13 * 1000) + 500;	//ms

    protected Context mContext;

    private ProgressDialog mDialog;
    /**
     * When false, doInBackground skips the close, wait and reopen and goes straight to reading the
     * settings.
     */
    private boolean mNeedsReConnect = true;

    private EpsonIo mPort;
    protected int mDeviceType;
    protected String mPrinterAddress;
    /**
     * -1 means no custom message, so the text from PrinterUtil.convertErrorCode for the result
     * code is shown.
     */
    private int mTaskSucceddedMsg = -1;
    private int mTaskFailedMsg = -1;
    private boolean mShowTaskSucceddedMsg = true;
    private boolean mShowTaskFailedMsg = true;

    /**
     * Shown instead of the horizontal bar when mProgressStyleHorizontal is false; it never
     * receives progress updates.
     */
    private CustomProgressDialog mProgressDialog = null;
    private boolean mProgressStyleHorizontal = true;
    private String mPrinterName = null;
    /**
     * When false, the reboot wait is skipped but the port is still closed and reopened.
     */
    private boolean mNeedsReConnectWait = true;

    public UtilityAsyncTask(Context context) {
        mContext = context;
        TMUtilityApplication app
                = (TMUtilityApplication)context.getApplicationContext();

        // The port object belongs to the application, so subclasses and this task share it.
        mPort = app.getIoObj();

        // Connection details are read once here, so changes to the saved printer info after
        // construction do not affect this task.
        getPrinterInfo();
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG,"onPreExecute");
        // Both dialogs are always created, so exitProgress can dismiss both without knowing which
        // one was shown.
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.setMax(PROGRESS_END);
        mDialog.setProgress(PROGRESS_START);

        mProgressDialog = new CustomProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        // The style flag is read here, so setProgressStyle has to be called before execute.
        if (mProgressStyleHorizontal) {
            mDialog.show();
        }
        else {
            mProgressDialog.show();
        }
    }

    /**
     * Send the menu setting commands.<br>
     * (1) Initialize the printer.<br>
     * (2) Send the specific commands.<br>
     * (3) If mNeedsReConnect is true, re-connect to the printer.<br>
     * (4) Get the printer settings.<br>
     * (5) Check the acquired setting data.
     */
    @Override
    protected Integer doInBackground(Void... args) {
        // Without a port the run ends at once with code 1, and onPostExecute shows the failure
        // message.
        if (mPort == null) {
            return 1;
        }

        publishProgress(PROGRESS_STEP_1);

        // The result is not checked, so the run continues even if the reset write fails.
        initializePrinter();

        publishProgress(PROGRESS_STEP_2);

        /* 前処理 */
        int	retVal = sendSpecificCommand();
        // The subclass's code becomes the task result as it stands and goes to showFailedMsg.
        if (retVal != 0) {
            return retVal;
        }

        publishProgress(PROGRESS_STEP_3);

        // Subclasses whose commands do not restart the printer turn this off with
        // setNeedsReConnect(false).
        if(mNeedsReConnect) {
            retVal = reConnectPrinter();
            if (0 != retVal) {
                return retVal;
            }
        }

        publishProgress(PROGRESS_STEP_4);

        retVal = getPrinterSettings(mPort);
        if (retVal != 0) {
            Log.d(TAG,"getPrinterSettings error != TMCommandCreator.POSCMD_SUCCESS");
            return retVal;
		}

        publishProgress(PROGRESS_STEP_5);

        // A true result from checkPrinterSettingData means invalid data: the result becomes 1 and
        // the bar never reaches 100.
        if( checkPrinterSettingData() == true ){
            // Setting data check failed
            retVal = 1;
        }
        else{
            publishProgress(PROGRESS_END);
        }

        return retVal;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        Log.d(TAG,"onProgressUpdate - " + progress[0]);
        // This runs on the UI thread and updates only the horizontal dialog.
        mDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.d(TAG,"onPostExecute - " + result);

        exitProgress();

        // Only 0 counts as success; any other code, including the timeout code 5, leads to the
        // failure alert.
        if (result == 0) {
            showSucceddedMsg();
        }
        else {
            showFailedMsg( result );
        }
    }

    protected void exitProgress(){
        mDialog.dismiss();
        mProgressDialog.dismiss();
    }

    private void showSucceddedMsg() {
        if( !mShowTaskSucceddedMsg ){
            return;
        }
        // The default text comes from the error code 0; a resource set through
        // setTaskSucceddedMessage replaces it.
        String message = PrinterUtil.convertErrorCode( mContext, 0 );
        if (mTaskSucceddedMsg != -1) {
            message = mContext.getString(mTaskSucceddedMsg);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.CM_OK, null);
        dialog.create();
        dialog.show();
    }

    private void showFailedMsg(int errorCode) {
        if( !mShowTaskFailedMsg ){
            return;
        }
        String message = PrinterUtil.convertErrorCode( mContext, errorCode );

        // Out of memory
        if( errorCode == 2 ){
            // Code 2 overwrites the field, so the out-of-memory text replaces any custom failure
            // message, and the change stays for later calls.
            mTaskFailedMsg = R.string.CM_Message_OutOfMemoryError;
        }

        if (mTaskFailedMsg != -1) {
            message = mContext.getString(mTaskFailedMsg);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.CM_OK, null);
        dialog.create();
        dialog.show();
    }

    /**
     * Set the flag indicating whether to wait for a re-connection.
     * @param flag true(need) / false(not need).
     */
    public void setNeedsReConnect(boolean flag) {
        mNeedsReConnect = flag;
    }

    /**
     * Set whether to display the success message.
     * @param flag true(Display processing success message, default) / false(Not displayed).
     */
    public void setShowTaskSucceddedMessage(boolean flag){
        mShowTaskSucceddedMsg = flag;
    }

    /**
     * Set whether to display the failure message.
     * @param flag true(Display processing failure message, default) / false(Not displayed).
     */
    protected void setShowTaskFailedMessage(boolean flag){
        mShowTaskFailedMsg = flag;
    }

    /**
     * The resource id given here replaces the default success text built from error code 0.
     */
    protected void setTaskSucceddedMessage(int messageId) {
        mTaskSucceddedMsg = messageId;
    }

    /**
     * Set the failure message.<br>
     * If you do not set the failure message,
     * display the message corresponds to the error code.<br>
     */
    public void setTaskFailedMessage(int messageId) {
        mTaskFailedMsg = messageId;
    }

    protected void setProgressStyle(boolean horizontal) {
        mProgressStyleHorizontal = horizontal;
    }

    protected EpsonIo getPort() {
        return mPort;
    }

    protected int sendCommand(byte[] cmd) {
        // Uses RETRY_COUNT as the timeout and allows one close, reopen and retry.
        return sendCommand(cmd, RETRY_COUNT, true);
    }

    protected int sendCommand(byte[] cmd, int timeOut, boolean needReopen) {
        try {
            mPort.write(cmd, 0, cmd.length, timeOut);
        } catch (EpsonIoException e) {
            // When reopening is not allowed, any write failure returns 1 at once.
            if (needReopen == false) {
                return 1;
            }

            // Reopen and retry only for these statuses
            switch (e.getStatus()) {
                case 6:
                case 3:
                    break;
                default:
                    return 1;
            }
            try {
                // Close errors are ignored so that the reopen is still attempted.
                mPort.close();
            } catch (EpsonIoException e1) {
            }
            try {
                mPort.open(mDeviceType, mPrinterAddress, null);

                // A pending response from the printer is read first, then the write is tried once
                // more; a second failure returns 1.
                List<Byte> buffer = new ArrayList<Byte>();
                BaseEngine base = new BaseEngine();
                base.receiveResponse(mPort, buffer, 0L);
                mPort.write(cmd, 0, cmd.length, timeOut);
            } catch (EpsonIoException e1) {
                return 1;
            }
        }
        return 0;
    }

    private void getPrinterInfo() {
        PrinterInfo mPrinterInfo = AppPrefs.loadPrinterInfo( mContext );

        // 257: TCP, 258: Bluetooth
        mDeviceType = 257;

        int deviceType = mPrinterInfo.getDeviceType();
        // A saved type of 1 maps to 258 and 0 to 257; any other value also falls back to 257.
        switch (deviceType) {
            case 1:
                mDeviceType = 258;
                break;
            case 0:
                mDeviceType = 257;
                break;
            default:
                mDeviceType = 257;
        }

        mPrinterAddress = mPrinterInfo.getAddress();

        mPrinterName = mPrinterInfo.getPrinterName();
    }

    /**
     * Implementations return true when the data read back is invalid, which makes the task fail
     * with code 1.
     */
    protected abstract boolean checkPrinterSettingData();

    /**
     * A nonzero return aborts the task, and that value is shown through showFailedMsg.
     */
    protected abstract int getPrinterSettings(EpsonIo port);

    /**
     * Called after the printer reset and before any reconnect; a nonzero return aborts the task.
     */
    protected abstract int sendSpecificCommand();

    protected int initializePrinter() {
        // ESC S, GS T n, ESC a n(左寄せ), ESC ! n(文字印字設定のリセット)
        byte[] cmd = new byte[]{ 0x1b, 0x53, 0x1d, 0x54, 0x00, 0x1b, 0x61, 0x00, 0x1b, 0x21, 0x00 };
        int retVal = sendCommand( cmd );

        // Discard the data remaining in the receive buffer
        for (;;) {
            try {
                byte[] single = new byte[1];
                // Reads one byte at a time with a timeout of 10 until a read returns 0 bytes or
                // throws.
                int ret = mPort.read( single, 0, 1, 10 );
                if( ret == 0 ){
                    break;
                }
            } catch (EpsonIoException e) {
                break;
            }
        }

        // Only the write result is returned; draining the input never changes it.
        return retVal;
    }

    private int reConnectPrinter() {
        int retVal = 0;

        BaseEngine base = new BaseEngine();

        try {
            // A close failure is only logged, because the port is opened again further down.
            mPort.close();
        } catch (EpsonIoException e1) {
            Log.d(TAG, "mPort.close()");
        }

        // This 3000 ms default applies when there is no printer-specific value.
        int wait_time = 3000;	// ms

        try {
            if( mNeedsReConnectWait ) {
                // Reboot wait time of the printer
                if( "TM-T88VI".equals( mPrinterName ) ){
                    wait_time = T88VI_RECONNECT_WAIT * 2;
                }
                else {
                	PrinterConfiguration config
	                		= PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);

                    // The configured value is in seconds and is multiplied by 1000; no config or
                    // an empty value keeps the current wait.
                    if (config != null) {
                    	final String REBEBOOTWAIT_WIFI = "rebootwait_wifi";
                    	final String REBEBOOTWAIT_BT = "rebootwait_bt";
                    	final String REBEBOOTWAIT_USB = "rebootwait_usb";
                    	String wait_time_string = "";

                        switch (mDeviceType) {
	                        case 258:
	                        	wait_time_string = config.getUtilityValue(REBEBOOTWAIT_BT);
	                        	break;
	                        case 257:
	                        	wait_time_string = config.getUtilityValue(REBEBOOTWAIT_WIFI);
	                        	break;
	                        case 259:
	                        	wait_time_string = config.getUtilityValue(REBEBOOTWAIT_USB);
	                        	break;
						}
                        if (!wait_time_string.isEmpty()) {
							wait_time = Integer.parseInt(wait_time_string) * 1000;
						}
                    }
                }

                // This is the progress added per one-second tick. For example, a 3000 ms wait
                // gives 20 / 3.0, which is about 6.67 per tick.
                float progress_value = (float)((PROGRESS_STEP_3_2 - PROGRESS_STEP_3) / ( wait_time / 1000.0 ) );
                float progress_total = 0;
                int total_time = 0;

                long offset_timeout = System.currentTimeMillis();


                // Each pass sleeps one second before it checks the elapsed time. With 3000 ms it
                // publishes 30, then 36, and stops at about 3000 ms. The cap keeps the value at or
                // below 50.
                while( true ){
                    Thread.sleep(1000);

                    total_time = (int)(System.currentTimeMillis() - offset_timeout);
                    if( total_time >= wait_time ){
                        break;
                    }

                    int progress = (int)(PROGRESS_STEP_3 + progress_total);
                    if( PROGRESS_STEP_3_2 < progress ){
                        progress = PROGRESS_STEP_3_2;
                    }
                    publishProgress(progress);
                    progress_total += progress_value;
                }
            }
            // The bar jumps to 50 whether or not the wait ran.
            publishProgress((int)PROGRESS_STEP_3_2);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, but the reopen loop below still runs.
            e.printStackTrace();
        }

        long offset_timeout = System.currentTimeMillis();

        int timeOut;
        if (mDeviceType == 258) {
            timeOut = RETRY_TIMEOUT_BT;
        } else {
            timeOut = RETRY_TIMEOUT;
        }

        // Opening is retried with no pause until it succeeds or the timeout runs out.
        for ( ;; ) {
            try {
                mPort.open(mDeviceType, mPrinterAddress, null);

                // Receive the pending response after re-opening
                List<Byte> buffer = new ArrayList<Byte>();
                // A pending response is drained and the printer buffer cleared before the subclass
                // reads settings from the new connection.
                base.receiveResponse(mPort, buffer, 0L);

                UtilityAsyncTaskEngine engine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
                engine.bufferClear();

                break;
            } catch (EpsonIoException e) {
                long now_time = System.currentTimeMillis() - offset_timeout;
                long remaining_time = timeOut - now_time;
                if( remaining_time >= 0 ) {
                    int range = PROGRESS_STEP_4 - PROGRESS_STEP_3_2;
                    // Elapsed time maps onto 50 to 60. For example, 60000 ms left of 120000 gives
                    // 10 - 0.5 * 10 = 5, so 55 is published.
                    int progress = (int)(range - (double)remaining_time / timeOut * range);
                    if( progress < 0 ){
                        progress = 0;
                    }

                    progress += PROGRESS_STEP_3_2;
                    publishProgress(progress);
                }
                else{
                    // Time out
                    retVal = 5;
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Clears the printer buffer.
     * @return always 0
     */
    protected int communicationCheckPrinter() {
        // A new engine is built on the shared port for each call; only the buffer clear is done,
        // and 0 is returned whatever happens.
        UtilityAsyncTaskEngine engine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
        engine.bufferClear();

        return 0;
    }

    /**
     * 受信コマンドを見てステータス確認をする。
     * @param receiveSize size of the response to receive
     * @return result of the status reply check
     */
    protected int getPrinterStateReply(int receiveSize) {
        UtilityAsyncTaskEngine engine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
        // The engine reads a response of the given size from the shared port and checks it; its
        // code is returned unchanged.
        int retval = engine.printerStateReplyResponse(receiveSize);
        return retval;
    }

    protected void setNeedsReConnectWait(boolean flag) {
        // When false, reConnectPrinter skips the reboot wait but still closes and reopens the
        // port.
        mNeedsReConnectWait  = flag;
    }
}
