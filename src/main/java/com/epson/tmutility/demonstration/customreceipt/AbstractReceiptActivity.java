/*
 * Base screen for the receipt demonstrations. It loads printer info on start and sends every back
 * press through closing with RESULT_OK. It decodes a receipt image scaled down to fit its view,
 * and shows a dialog for any nonzero print result code. Subclasses supply the decoding, the image
 * view, its sizing and the button states. openPrinter must run before mReceiptDataStore is used.
 * ReceiptAsyncTask shows a progress dialog, runs fixed or custom receipt printing on a worker
 * thread, then dismisses the dialog on the main thread.
 */
package com.epson.tmutility.demonstration.customreceipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.common.PrinterOpenedListener;
import com.epson.tmutility.demonstration.common.ReceiptDataStore;
import com.epson.tmutility.operationcheck.PrintDataStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * アプリ共通機能
 *
 */
public abstract class AbstractReceiptActivity extends BaseActivity implements ReceiptDataStore.ReceiptDataStoreListener {

	/** プリンタ情報 */
	protected PrinterInfo mPrinterInfo;
	/** プリンタ制御オブジェクト */
	protected ReceiptDataStore mReceiptDataStore;
	/** プリンタ依存情報 */
	protected PrinterDependentInfoData mPrinterDependentInfoData = null;

	/**
	 * Calls the subclass's enableButton whenever this listener fires.
	 */
	private final PrinterOpenedListener mPrinterOpenedListener = () -> enableButton();

	/**
	 * 画面の開始
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// プリンタ情報の取得
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		// Enabled from creation, so each system back press goes to onBackEvent instead of the
		// default back handling.
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
	}

	/**
	 * イメージViewの高さを再設定する。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, whether focus is gained or lost; the subclass decides the
		// new height.
		resizeReceiptImageViewHeight();

	}

	/**
	 * プリンタ情報の取得
	 *
	 * @return PrinterInfo
	 */
	public PrinterInfo getPrinterInfo() {
		return mPrinterInfo;
	}

	/**
	 * Error notifications from the data store are ignored here; nothing is shown for them.
	 */
	@Override
	public void onErrorFinished(PrintDataStore.ErrorCode error) {

	}

	/**
	 * 指定したファイルパスからビットマップを設定
	 *
	 * @param path ファイルパス
	 * @param size 設定サイズ
	 * @return Bitmap
	 */
	protected Bitmap setBitmapFromPath(String path, int size) {
		Bitmap bmp = null;
		ImageView receiptImageView = getReceiptImageView();
		// Set before decoding so that every outcome below leaves the view in a final state:
		// showing the image with FIT_CENTER, or hidden.
		receiptImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		receiptImageView.setVisibility(View.VISIBLE);
		try {
			// サイズ取得
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight in options; the bitmap it returns
			// is discarded.
			options.inJustDecodeBounds = true;
			crateBitmap(path, options);
			int h = options.outHeight;
			int w = options.outWidth;

			// サイズ設定
			int imgSize = Math.min(receiptImageView.getWidth(), size);
			// The larger ratio wins so both sides fit, e.g. a 2000x3000 image with imgSize 500
			// gives max(4, 6) = 6. If the view width or size is zero, the division throws and the
			// catch below hides the image.
			options.inSampleSize = Math.max(w / imgSize, h / imgSize);
			// read data
			options.inJustDecodeBounds = false;
			// The second pass decodes the pixels with the sample size just chosen.
			Bitmap originBmp = crateBitmap(path, options);

			// データチェック
			if (null == originBmp) {
				// データが存在しない場合はクリア
				receiptImageView.setImageBitmap(null);
				// INVISIBLE hides the image but keeps its layout space.
				receiptImageView.setVisibility(View.INVISIBLE);
				return null;
			}
			// 設定
			receiptImageView.setImageBitmap(originBmp);
			// ビットマップの保存
			bmp = originBmp;

		} catch (Exception e) {
			// エラーはイメージをクリア
			receiptImageView.setImageBitmap(null);
			receiptImageView.setVisibility(View.INVISIBLE);
		}
		// Null after a failed decode or an exception; otherwise the bitmap now shown in the view.
		return bmp;
	}

	/**
	 * Bitmap作成。
	 *
	 * @param path
	 *            パス
	 * @param options
	 *            Options
	 * @return Bitmap
	 */
	protected abstract Bitmap crateBitmap(String path, BitmapFactory.Options options);

	/**
	 * レシート画像のViewを取得する。
	 *
	 * @return ImageView
	 */
	protected abstract ImageView getReceiptImageView();

	/**
	 * メイン画面のイメージViewの高さを再設定する。
	 */
	protected abstract void resizeReceiptImageViewHeight();

	/**
	 * オブジェクト作成
	 */
	protected void openPrinter() {
		// プリンタ制御オブジェクトの生成
		mReceiptDataStore = new ReceiptDataStore(this);
		// プリンタ制御オブジェクト　リスナーの設定
		mReceiptDataStore.setListener(this);
	}

	/**
	 * 「戻る」イベント
	 */
	public void onBackEvent() {

		// Sets RESULT_OK before the activity ends.
		closePrinter();
		// アクティビティの終了
		finish();
	}

	/**
	 * パラメータ保存
	 */
	protected abstract void saveParamsToPref();

	/**
	 * 終了( 初期画面へ戻る)
	 */
	@Override
	public void onDestroy() {
		closePrinter();
		super.onDestroy();
	}

	/**
	 * 結果を設定して画面を閉じる
	 */
	private void closePrinter() {
		// The result is set before finish so it goes back to the caller with the activity's end.
		setResult(RESULT_OK);
		// 画面を閉じる
		finish();
	}

	/**
	 * 印刷結果受信イベント。
	 */
	@Override
	public void onPtrReceive(int code) {
		// 0: 正常終了
		if (code != 0) {
			// エラーが発生した場合はダイアログでメッセージ表示
			runOnUiThread(() -> {
				// Posted to the UI thread so the dialog is built there whatever thread delivered
				// the code. The message is the failed-to-print title, a newline, and the text
				// ShowMsg gives for the code.
				ShowMsg.showMassage(
						getString(R.string.dialog_errorTitle_failedToPrint)
								+ "\n"
								+ ShowMsg.getCodeText(code,
										getApplicationContext()),
						AbstractReceiptActivity.this);
			});
		}
	}

	/**
	 * プリンタの準備が完了した際のイベントです。<br>
	 * 各ボタンを操作可能にします
	 */
	protected abstract void enableButton();

	/**
	 * 各ボタンを操作不可にします
	 */
	protected abstract void disableButton();

	/**
	 * 非同期処理を行うクラス
	 *
	 */
	public static class ReceiptAsyncTask {
		// 帳票出力の種類
		public static final int DO_FIXED_FORM_RECEIPT_PRINT = 0;
		/**
		 * Any type other than these two values makes doInBackground print nothing.
		 */
		static final int DO_CUSTOM_RECEIPT_PRINT = 1;
		/**
		 * Stays null if the context was already gone at construction; onPostExecute checks for
		 * that.
		 */
		private CustomProgressDialog mProgressDialog = null;

		private final WeakReference<Context> mContextReference;
		private final ReceiptDataStore mReceiptDataStore;
		private int mReceiptType;

		/**
		 * コンストラクタ
		 *
		 * @param context Context
		 * @param store ReceiptDataStore
		 * @param type 帳票出力の種類
		 */
		public ReceiptAsyncTask(Context context, ReceiptDataStore store, int type) {
			mContextReference = new WeakReference<>(context);
			Context c = mContextReference.get();

			mReceiptDataStore = new WeakReference<>(store).get();
			mReceiptType  = type;

			// The dialog opens as soon as the task is built, before execute. It cannot be
			// cancelled, so it stays up until onPostExecute.
			if (c != null) {
				// プログレスダイアログを開く
				mProgressDialog = new CustomProgressDialog(c);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		/**
		 * 非同期処理実行.
		 */
		public void execute() {
			// Each call creates its own single-thread executor and submits one task to it.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			AsyncRunnable backgroundTask = new AsyncRunnable();
			executor.submit(backgroundTask);
		}

		/**
		 * 非同期処理.
		 * @return なし
		 */
		protected Void doInBackground() {

			// With no store nothing is printed, but AsyncRunnable still posts onPostExecute, which
			// closes the dialog.
			if (null == mReceiptDataStore) {
				return null;
			}

			if (mReceiptType == DO_FIXED_FORM_RECEIPT_PRINT) {
				mReceiptDataStore.runFixedReceipt();	//	固定帳票出力
			} else if (mReceiptType == DO_CUSTOM_RECEIPT_PRINT) {
				mReceiptDataStore.runCustomReceipt();	//	カスタムレシート出力
			}
			return null;
		}

		/**
		 * 非同期処理後の処理
		 */
		protected void onPostExecute() {

			// The isShowing check skips the dismiss call for a dialog that is already closed.
			if ((ReceiptAsyncTask.this.mProgressDialog != null)
					&& ReceiptAsyncTask.this.mProgressDialog.isShowing()) {
				ReceiptAsyncTask.this.mProgressDialog.dismiss();
			}
		}

		/**
		 * ワーカースレッド
		 *
		 */
		private class AsyncRunnable implements Runnable {
			/**
			 * Bound to the main looper, so posted work runs on the UI thread.
			 */
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run() {
				doInBackground();
				// Posted only after printing returns, so the dialog stays up for the whole print.
				handler.post(ReceiptAsyncTask.this::onPostExecute);
			}
		}
	}

}
