/*
 * Sends one prepared Builder command buffer to a printer on a background thread while a
 * non-cancelable progress dialog stays on screen. The constructor shows the dialog. doInBackground
 * opens the printer and sends the buffer, then clears the builder and closes the printer whether
 * or not the send failed. onPostExecute dismisses the dialog and shows a status message built from
 * any EposException that was caught.
 */
package com.epson.tmutility.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.tmutility.ShowMsg;

public class EposAsyncTask extends AsyncTask<Void, Void, EposException> {

	private Context mContext = null;
	private CustomProgressDialog mProgressDialog = null;
	private int mDeviceType = 0;
	private String mAddress = null;
	private Builder mBuilder = null;

	/**
	 * 処理中ダイアログを表示し、印刷タスクを生成する
	 * @param context
	 * @param deviceType
	 * @param address
	 * @param builder
	 */
	public EposAsyncTask(Context context, int deviceType, String address, Builder builder) {
		mContext = context;
		mDeviceType = deviceType;
		mAddress = address;
		mBuilder = builder;

		// 処理中ダイアログの生成
		mProgressDialog = new CustomProgressDialog(mContext);
		// Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected EposException doInBackground(Void... params) {
		// 例外情報返却
		EposException exception = null;

		int[] printerStatus = new int[1];
		int[] batteryStatus = new int[1];

		Print printer = null;

		try {
			// 印刷処理
			printer = new Print(mContext);
			printer.openPrinter(mDeviceType, mAddress, 1, 1000);
			printer.sendData(mBuilder, 10000, printerStatus, batteryStatus);
		}
		// エラーの場合、例外を返却する
		catch (EposException e) {
			// The exception is returned rather than thrown, so onPostExecute can read its error,
			// printer and battery statuses on the UI thread.
			exception = e;
		}
		finally{
			// エラーであっても Builder をクリアする
	    	if (mBuilder != null) {
	    		// The reference is dropped in both branches, so a failed clear still releases the
	    		// builder.
	    		try {
		    		mBuilder.clearCommandBuffer();
		    		mBuilder = null;
				} catch (Exception e) {
					mBuilder = null;
				}
	    	}
	    	// エラーであっても Printer をクローズする
	    	if (printer != null) {
	    		try {
	    			Log.d("tag", "at epos async, closePrinter");
	    			printer.closePrinter();
	    		} catch (EposException e) {
	    			Log.d("tag", "at epos async, closePrinter fail");
				}
	    	}
		}

		return exception;
	}

	@Override
	protected void onPostExecute(EposException exception) {

		// 処理中ダイアログを閉じる
		if( mProgressDialog != null && mProgressDialog.isShowing() ){
			mProgressDialog.dismiss();
		}

		// エラーの場合、エラー種別毎のダイアログを出す
		if( exception != null )
		{
			// エラー、プリンター、バッテリーの終了ステータスを元にメッセージを出力
			ShowMsg.showStatus(
					exception.getErrorStatus(),
					exception.getPrinterStatus(),
					exception.getBatteryStatus(),
					mContext);
		}
	}
}
