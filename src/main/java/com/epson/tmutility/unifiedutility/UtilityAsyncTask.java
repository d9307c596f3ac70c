/*
 * Runs a fixed printer configuration sequence off the UI thread on the application's shared
 * EpsonIo port: initialize the printer, send the subclass's command, optionally close and reopen
 * the port, read settings back through the subclass, and let the subclass validate them. Each step
 * publishes a progress value to a horizontal dialog, and onPostExecute dismisses the dialogs and
 * shows a success or failure alert. Port, device type and address are captured in the constructor;
 * the setters tune messages, reconnection and dialog style, and should be called before execute to
 * affect the steps that read them.
 */
package com.epson.tmutility.unifiedutility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.UtilityAsyncTaskEngine;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.BaseEngine;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.PrinterUtil;

import java.util.ArrayList;

public abstract class UtilityAsyncTask extends AsyncTask<Void, Integer, Integer> {

	private static final String TAG = "UtilityAsyncTask";

	private static final int PROGRESS_START = 0;
	private static final int PROGRESS_STEP_1 = 10;
	private static final int PROGRESS_STEP_2 = 20;
	private static final int PROGRESS_STEP_3 = 30;
	private static final int PROGRESS_STEP_4 = 60;
	private static final int PROGRESS_STEP_5 = 80;
	private static final int PROGRESS_END = 100;

	/**
	 * Reconnection gives up once 120000 ms have passed since the first open attempt, or after 1000
	 * attempts, whichever comes first.
	 */
	private static final int RETRY_TIMEOUT = 120000; // 2 min
	private static final int RETRY_TIMEOUT_BT = 120000; // 2 min
	private static final int RETRY_COUNT = 1000;

	private EpsonIo mPort;
	private boolean mNeedsReConnect = true;

	/**
	 * -1 means no custom message, so the default text from PrinterUtil.convertErrorCode is shown.
	 */
	private int mTaskSucceddedMsg = -1;
	private int mTaskFailedMsg = -1;
	private boolean mShowTaskSucceddedMsg = true;
	private boolean mShowTaskFailedMsg = true;

	private ProgressDialog mDialog;
	private CustomProgressDialog mProgressDialog = null;
	private boolean mProgressStyleHorizontal = true;

	protected Context mContext;
	protected int mDeviceType;
	protected String mPrinterAddress;
	private String mPrinterName = null;

	public UtilityAsyncTask(Context context) {
		mContext = context;

		TMUtilityApplication application = (TMUtilityApplication) mContext.getApplicationContext();
		mPort = application.getIoObj();

		getPrinterInfo();
	}

	/**
	 * Subclass hooks: sendSpecificCommand and getPrinterSettings return 0 on success, and any
	 * other value is passed to onPostExecute as the error code; checkPrinterSettingData returns
	 * true to signal a failure.
	 */
	protected abstract boolean checkPrinterSettingData();
	protected abstract int sendSpecificCommand();
	protected abstract int getPrinterSettings(EpsonIo port);

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute");
		mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(false);
		mDialog.setMax(PROGRESS_END);
		mDialog.setProgress(PROGRESS_START);

		// カスタムプログレスダイアログ表示
		mProgressDialog = new CustomProgressDialog(mContext);
		mProgressDialog.setCancelable(false);

		// Both dialogs are created so that both can be dismissed later, but only one is shown;
		// progress updates reach only the horizontal one.
		if(mProgressStyleHorizontal) {
			mDialog.show();
		} else {
			mProgressDialog.show();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (mPort == null) {
			// With no port object from the application, the task fails at once with code 1.
			return 1;
		}

		int error = 0;

		// Step 1
		publishProgress(PROGRESS_STEP_1);
		initializePrinter();
        if (error != 0) {
        	return error;
        }

        // Step 2
		publishProgress(PROGRESS_STEP_2);
		error = sendSpecificCommand();
        if (error != 0) {
        	return error;
        }

        // Step 3
        publishProgress(PROGRESS_STEP_3);
		// Skipped when setNeedsReConnect(false) was called; progress then jumps from 30 straight
		// to 60.
		if (mNeedsReConnect) {
            error = reConnectPrinter();
	        if (error != 0) {
	        	return error;
	        }
		}

        // Step 4
        publishProgress(PROGRESS_STEP_4);
        error = getPrinterSettings(mPort);
		if (error != 0) {
            Log.d(TAG, "getPrinterSettings error != TMCommandCreator.POSCMD_SUCCESS");
        	return error;
        }

		// Step 5
		publishProgress(PROGRESS_STEP_5);
		// A true result from the subclass check becomes error code 1.
		if(checkPrinterSettingData()) {
			return 1; // not success
		}

		// Step End
		publishProgress(PROGRESS_END);
		return error;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.d(TAG, "onProgressUpdate - " + values[0]);
		mDialog.setProgress(values[0]);
	}

	@Override
    protected void onPostExecute(Integer result) {
		Log.d(TAG, "onPostExecute - " + result);
        mDialog.dismiss();
        mProgressDialog.dismiss();
        // Only 0 counts as success; any nonzero code selects the failure text.
        if (result == 0) {
        	showSucceddedMsg();
        } else {
        	showFailedMsg(result);
        }
    }

	private void showSucceddedMsg() {
    	if (mShowTaskSucceddedMsg) {
	    	String msg = PrinterUtil.convertErrorCode(mContext, 0);
	        if (mTaskSucceddedMsg != -1) {
	            msg = mContext.getString(mTaskSucceddedMsg);
	        }
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setMessage(msg);
	        builder.setPositiveButton(R.string.CM_OK, null);
	        builder.create();
	        builder.show();
    	}
	}

    private void showFailedMsg(int errCode) {
    	if (mShowTaskFailedMsg) {
			String msg = PrinterUtil.convertErrorCode(mContext, errCode);
			// Code 2 always shows the out-of-memory text, overriding any custom failure message,
			// and the field keeps that value afterwards.
			if (errCode == 2) {
				mTaskFailedMsg = R.string.CM_Message_OutOfMemoryError;
			}
	        if (mTaskFailedMsg != -1) {
	            msg = mContext.getString(mTaskFailedMsg);
	        }
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setMessage(msg);
	        builder.setPositiveButton(R.string.CM_OK, null);
	        builder.create();
	        builder.show();
    	}
    }

    public void setNeedsReConnect(boolean needsReConnect) {
    	mNeedsReConnect = needsReConnect;
    }

    public void setShowTaskSucceddedMessage(boolean flag) {
		mShowTaskSucceddedMsg = flag;
	}

    public void setShowTaskFailedMessage(boolean flag) {
		mShowTaskFailedMsg = flag;
	}

	public void setTaskSucceddedMessage(int id) {
		mTaskSucceddedMsg = id;
	}

	public void setTaskFailedMessage(int id) {
		mTaskFailedMsg = id;
	}

	public void setProgressStyle(boolean flag){
		mProgressStyleHorizontal = flag;
	}

	protected EpsonIo getPort() {
		return mPort;
	}

	protected int sendCommand(byte[] command) {
		// Default write: 1000 ms timeout with one reopen-and-retry allowed.
		return sendCommand(command, 1000, true);
	}

	protected int sendCommand(byte[] command, int timeout, boolean isRetry) {
		int error = 0;

		// Port Write
		try {
			mPort.write(command, 0, command.length, timeout);
		} catch (EpsonIoException epsonIoException) {
			if (!isRetry) {
				return 1;
			}
			int errorStatus = epsonIoException.getStatus(); 
			// Only statuses 6 and 3 trigger a reopen: the port is closed, reopened with the saved
			// device type and address, any pending response is read through BaseEngine, and the
			// command is written one more time. Any failure there, or any other status, returns 1.
			if (errorStatus == 6 || errorStatus == 3) {
				// reopen the port and retry
				try {
					mPort.close();
				} catch (EpsonIoException e) {
					// ignore
				}
				try {
					mPort.open(mDeviceType, mPrinterAddress, null);
					ArrayList<Byte> responseBuffer = new ArrayList<Byte>();
					BaseEngine engine = new BaseEngine();
					engine.receiveResponse(mPort, responseBuffer, 0L);
					// retry
					mPort.write(command, 0, command.length, timeout);
				} catch (EpsonIoException e2) {
					error = 1;
				}
			} else {
				error = 1;
			}
		}
		return error;
	}

	private void getPrinterInfo () {
		PrinterInfo info = AppPrefs.loadPrinterInfo(mContext);

		// Map the saved device type to the port device type
		mDeviceType = 257; // 0x101

		// Saved type 1 maps to port type 258, and type 0 or any other value to 257;
		// reConnectPrinter checks for 258 when choosing its timeout.
		switch (info.getDeviceType()) {
			case 0:
				mDeviceType = 257;
				break;
			case 1:
				mDeviceType = 258;
				break;
			default:
				mDeviceType = 257;
				break;
		}

		mPrinterAddress = info.getAddress();
		mPrinterName = info.getPrinterName();
	}

	/**
	 * Printer Initialization  
	 */
	protected int initializePrinter () {
		// Sent in one write through sendCommand, so a transient write failure gets the same single
		// retry.
		byte[] command = new byte[] {

    			// ESC S
    			0x1B,
    			0x53,

    			// GS T
    			0x1D,
    			0x54,
    			0x00,

    			//ESC a
    			0x1B,
    			0x61,
    			0x00,

    			//ESC !
    			0x1B,
    			0x21,
    			0x00
    	};

		return sendCommand(command);
	}

	protected int reConnectPrinter () {
		int error = 0;

		BaseEngine engine = new BaseEngine();
		// Port Close
		try {
			mPort.close();
		} catch (EpsonIoException e) {
            Log.d(TAG, "mPort.close()");
		}

		try {
			// Waits 3 s after closing before the first reopen attempt.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Port Open
		long starttime = System.currentTimeMillis();
		long timeout;
		int proc_next_step = PROGRESS_STEP_3;

		// Set reconnect timeout if printer model is BT
		switch(mDeviceType) {
			case 258:
				timeout = RETRY_TIMEOUT_BT;
				break;
			default:
				timeout = RETRY_TIMEOUT;
				break;
		}
		
		error = 1;
		for (int retryCount = 0; retryCount < RETRY_COUNT; retryCount++) {
			try {
				// Port Open
				mPort.open(mDeviceType, mPrinterAddress, null);
				ArrayList<Byte> responseBuffer = new ArrayList<Byte>();
				engine.receiveResponse(mPort, responseBuffer, 0L);
                Log.d(TAG, "mPort.open");
				error = 0;
				break;
			} catch (EpsonIoException e2) {
				// Progress rises from 30 toward 60 as time runs out: with the 120000 ms timeout
				// and 60000 ms elapsed, remaining is 60000, progress is 30 - 30 * 0.5 = 15, and 45
				// is published.
				long remaining = timeout - (System.currentTimeMillis() - starttime);
				if (remaining >= 0) {
					// progress advances from PROGRESS_STEP_3 as the remaining time runs out
					int progress = (int) (proc_next_step - proc_next_step * ((double) remaining / timeout));
					if (progress < 0) {
						progress = 0;
					}
					publishProgress(progress + PROGRESS_STEP_3);
				} else {
					// Once the timeout has passed, the loop stops with error 1.
					error = 1;
					break;
				}
			}
		}
		
		// for online check
		UtilityAsyncTaskEngine Uengine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
		// The buffer is cleared whether or not the reopen succeeded.
		Uengine.bufferClear();
		
		return error;
	}

	/**
	 * Clears the printer buffer through UtilityAsyncTaskEngine and returns 0 in every case.
	 */
	protected int communicationCheckPrinter () {

		int error = 0;

		// for online check
		UtilityAsyncTaskEngine Uengine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
		Uengine.bufferClear(); 

		return error;
	}

	protected int getPrinterStateReply (int Rseq) {
		// Builds a new engine on the shared port and returns its reply for the given sequence
		// value unchanged.
		UtilityAsyncTaskEngine Uengine = new UtilityAsyncTaskEngine(mPort, mDeviceType, mPrinterName);
		int ret = Uengine.printerStateReplyResponse(Rseq);
		return ret;
	}
}
