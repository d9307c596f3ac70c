/*
 * Sends one prepared print command buffer to a printer on a background thread. A non-cancelable
 * progress dialog is shown from the constructor. doInBackground opens the printer, sends, clears
 * the builder and closes the printer, returning any EposException. onPostExecute hides the dialog
 * and shows that exception's status.
 */
package com.epson.tmutility.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.ShowMsg;

public class EposAsyncTask extends AsyncTask<Void, Void, EposException> {

	private Context mContext = null;
	private CustomProgressDialog mProgressDialog = null;
	private int mDeviceType = 0;	// Print.DEVTYPE_TCP...
	private String mAddress = null;	// IPまたはBT
	private Builder mBuilder = null;

	public EposAsyncTask( Context context, int deviceType, String address, Builder builder ) {
		mContext = context;
		mDeviceType = deviceType;
		mAddress = address;
		mBuilder = builder;
	
		// プログレス表示
		mProgressDialog = new CustomProgressDialog( mContext );
		// Non-cancelable, so it stays up until onPostExecute dismisses it.
		mProgressDialog.setCancelable( false );	//キャンセル不可
		mProgressDialog.show();
	}

	@Override
	protected EposException doInBackground(Void... params) {
		EposException result = null;
		// One-element arrays act as output holders for sendData; their contents are not read
		// afterward.
		int[] count = new int[1];
		int[] status = new int[1];

		Print epson = null;
		try{
			epson = new Print( mContext );
			// A failure in openPrinter skips sendData; the exception still reaches finally and
			// becomes the result.
			epson.openPrinter(mDeviceType, mAddress, 1, 1000);
			epson.sendData(mBuilder, 10000, count, status);
		} catch (EposException e1) {
			result = e1;
		}finally{
			// オブジェクトの破棄
			if(mBuilder != null){		
				try {
					// The buffer is cleared and the reference dropped even if clearing throws, so
					// a task sends its builder only once.
					mBuilder.clearCommandBuffer();
					mBuilder = null;
				} catch (Exception e) {
					mBuilder = null;
				}
			}
			
			if(epson != null){
				try {
					Log.d("tag", "at epos async, closePrinter");
					epson.closePrinter();
				} catch (EposException e) {
					Log.d("tag", "at epos async, closePrinter fail");
				}
			}
		}

		// Null means the send finished without an EposException.
		return result;
	}

	@Override
	protected void onPostExecute( EposException e ) {
		// プログレス非表示
		if( mProgressDialog != null &&
			mProgressDialog.isShowing() ) {
			mProgressDialog.dismiss();
		};

		// ステータス表示
		if( e != null ) {
			// Only failures produce a status message; success just closes the progress dialog.
			ShowMsg.showStatus(
				e.getErrorStatus(), e.getPrinterStatus(), e.getBatteryStatus(), 
				mContext );
		}
	}
}
