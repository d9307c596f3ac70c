/*
 * Base for receipt screens that share one printer connection and a preview image. onStart reloads
 * the saved printer info. openPrinter disables the buttons until the ReceiptDataStore reports that
 * the printer is open, and the listener then re-enables them. setBitmapFromPath decodes an image
 * in two passes, scaled down to the preview view. Pressing back or destroying the activity closes
 * the printer and finishes with RESULT_OK. ReceiptAsyncTask runs a fixed or custom receipt print
 * off the UI thread behind a non-cancelable progress dialog.
 */
package com.epson.tmutility.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.receiptComm.PrinterOpenedListener;
import com.epson.tmutility.receiptComm.ReceiptDataStore;
import com.epson.tmutility.util.CustomProgressDialog;

import java.lang.ref.WeakReference;

public abstract class AbstractReceiptActivity extends BaseActivity {
	protected PrinterInfo mPrinterInfo;
	protected PrinterDependentInfoData mPrinterDependentInfoData = null;
	protected ReceiptDataStore mReceiptDataStore;
	
	/**
	 * Called when opening finishes, undoing the disableButton call made in openPrinter.
	 */
	private final PrinterOpenedListener mPrinterOpenedListener = new PrinterOpenedListener() {
		@Override
		public void onOpenFinished() {
			enableButton();
		}		
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, so changes saved while the screen was stopped are picked up.
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
	}
	
	// Resize the receipt image view whenever the window focus changes.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		resizeReceiptImageViewHeight();
	}

	public PrinterInfo getPrinterInfo(){
		return mPrinterInfo;
	}
	
	protected abstract void saveParamsToPref();
	abstract void resizeReceiptImageViewHeight();
	abstract ImageView getReceiptImageView();
	abstract void enableButton();
	abstract void disableButton();
	abstract Bitmap crateBitmap(String path, BitmapFactory.Options options);
	
	/**
	 * Returns the decoded bitmap, or null after hiding the view when decoding yields nothing or
	 * throws.
	 */
	protected Bitmap setBitmapFromPath(String path, int maxHeight) {
		Bitmap bitmap = null;
		
		ImageView receiptLogoUpdate = this.getReceiptImageView();
		receiptLogoUpdate.setScaleType(ImageView.ScaleType.FIT_CENTER);
		receiptLogoUpdate.setVisibility(ImageView.VISIBLE);

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills options.outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			crateBitmap(path, options);
			int bmpHeight = options.outHeight;
			int bmpWidth = options.outWidth;
			int viewSize = receiptLogoUpdate.getWidth();
			// Example: a 2000x1000 image, view width 800 and maxHeight 400 give fixedSize 400,
			// samples 5 and 2, so inSampleSize 5. A view width of 0 makes the division throw,
			// which the catch below handles.
			int fixedSize = Math.min(viewSize, maxHeight);
			int sampleSizeWidth = bmpWidth / fixedSize;
			int sampleSizeHeight = bmpHeight / fixedSize;
			// Integer division can give 0, which BitmapFactory treats as 1, meaning no scaling.
			options.inSampleSize = Math.max(sampleSizeWidth, sampleSizeHeight);
			options.inJustDecodeBounds = false;
			bitmap = crateBitmap(path, options);
			if(bitmap == null){
				receiptLogoUpdate.setImageBitmap(null);
				receiptLogoUpdate.setVisibility(ImageView.INVISIBLE);
				return null;
			}

			receiptLogoUpdate.setImageBitmap(bitmap);

		} catch (Exception e) {
			receiptLogoUpdate.setImageBitmap(null);
			receiptLogoUpdate.setVisibility(ImageView.INVISIBLE);
			bitmap = null;
		}
		
		return bitmap;
	}
	
	protected void openPrinter(){
		disableButton();
		
		// The listener is attached before openPrinter so the completion callback reaches
		// enableButton.
		mReceiptDataStore = new ReceiptDataStore(this);
		mReceiptDataStore.setPrinterOpenedListener(mPrinterOpenedListener);
		mReceiptDataStore.openPrinter();
	}
	
	@Override
	public void onBackPressed(){
		closePrinter();
	}

	@Override
	public void onDestroy(){
		closePrinter();
		super.onDestroy();
	}
	
	private void closePrinter(){
		
		// No store exists if openPrinter was never called.
		if(null != mReceiptDataStore){
			mReceiptDataStore.closePrinter();
		}
		
		setResult(RESULT_OK);
		
		finish();
	}
	
	static class ReceiptAsyncTask extends AsyncTask<Void, Void, Void> {
		static final int DO_FIXED_FORM_RECEIPT_PRINT = 0;
		static final int DO_CUSTOM_RECEIPT_PRINT = 1;

		private final WeakReference<Context> mContextReference;
		private final ReceiptDataStore mReceiptDataStore;
		private CustomProgressDialog mProgressDialog = null;

		private int mReceiptType;
		
		ReceiptAsyncTask(Context context, ReceiptDataStore receiptDataStore, int type){
			mContextReference = new WeakReference<Context>(context);
			Context mainContext = mContextReference.get();
			mReceiptDataStore = new WeakReference<ReceiptDataStore>(receiptDataStore).get();
			mReceiptType = type;
			
			// The dialog is created and shown only if the context is still reachable. It cannot be
			// cancelled, so it stays until onPostExecute.
			if (mainContext != null) {
				mProgressDialog = new CustomProgressDialog(mainContext);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (null == mReceiptDataStore) {
				return null;
			}
			
			// Any type other than the two constants does nothing.
			switch (mReceiptType){
			case DO_FIXED_FORM_RECEIPT_PRINT:
				mReceiptDataStore.runFixedReceipt();
				break;
			case DO_CUSTOM_RECEIPT_PRINT:
				mReceiptDataStore.runCustomReceipt();
				break;
			default:
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Dismisses only a dialog that was created and is still showing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
}
