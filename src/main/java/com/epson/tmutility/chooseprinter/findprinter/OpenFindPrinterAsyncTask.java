/*
 * Repeatedly tries to open the printer port given at construction through the shared
 * EpsonIoController, on a background thread. It retries every 500 ms until an open succeeds or the
 * task is cancelled. execute() hands the work to a new single-thread executor, and the outcome is
 * posted to the main looper. There the callback receives it unless stop() has set the shared
 * canceled flag, which both the UI thread and the retry loop read. A successful open is closed
 * right away, so the callback learns only that the port could be opened.
 */
package com.epson.tmutility.chooseprinter.findprinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * プリンタ検索を行うAsyncTask<br>
 * EpsonIoController open(開き) が成功するまで繰り返す
 */
public class OpenFindPrinterAsyncTask {
	//************************************* 定数 *******************************************//

	/** プリンタ検索分ループ待ち時間*/
	private static final int FIND_WAITE = 500;

	//************************************* インスタンス変数 *******************************************//
	boolean canceled;						//仕事をキャンセルしたかどうか
	private boolean mWaite = false;
	/** ポート種別 */
	private int mPortType;
	/** ポート アドレス */
	private String mAddress;

	/** コンテキスト */
	private Context mContext;
	//** プリンタ検索 コールバック */
	private OpenFindPrinterCallback mCallback;
	//******************************** コンストラクタ *********************************//

	/**
	 * プリンタ検索を行うAsyncTask コンストラクタ
	 * @param context コンテキスト
	 * @param portType ポート種別
	 * @param address アドレス
	 * @param callback OpenFindPrinterCallback
	 */
	public OpenFindPrinterAsyncTask(Context context, int portType, String address,
			OpenFindPrinterCallback callback) {
		mContext = context;
		mPortType = portType;
		mAddress = address;
		mCallback = callback;
	}

	/**
	 * プリンタ検索停止 <br>
	 * 意図的に終了
	 **/
	public synchronized void stop() {
		//中断
		cancel(true);
	}

	public void execute() {
		// A new executor is created on each call, so calling execute twice starts two independent
		// retry loops that share the same canceled flag.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new AsyncRunnable());
	}

	/**
	 * プリンタ検索をキャンセルする<br>
	 * キャンセルした場合はコールバックを呼ばない
	 * @param cancelled
	 */
	void cancel(Boolean cancelled) {
		canceled = cancelled;
	}

	boolean isCancelled() {
		return canceled;
	}

	protected Boolean doInBackground() {
		return openFindPrinter();
	}

	protected void onPostExecute(Boolean result) {
		if (mCallback != null) {
			mCallback.onOpenFindPrinterCallback(result);
		}
	}

	void onCancelled() {}

	/**** インナークラス ****/

	private class AsyncRunnable implements Runnable {

		/**
		 * The handler is bound to the main looper, so onPostExecute and onCancelled run on the UI
		 * thread even though run() executes on the executor thread.
		 */
		Handler handler = new Handler(Looper.getMainLooper());
		private Boolean result;

		@Override
		public void run() {
			result = doInBackground();
			handler.post(() ->  {
					// The flag is read again here, so a stop() that lands after a successful open
					// but before this posted block runs still suppresses the callback.
					if (!canceled){
						onPostExecute(result);
					} else{
						onCancelled();
					}
				}
			);
		}
	}

	//**************************************************************************************//
	//****************************** プライベートメソッド ***********************************//
	//**************************************************************************************//

	/**
	 * プリンタを探す
	 * @return
	 * <p>TRUE EpsonIoController.open(開き)が成功</p>
	 * <p>FALSE 成功前にキャンセルされた</p>
	 */
	private Boolean openFindPrinter() {
		int ret;
		EpsonIoController controller = EpsonIoController.getInstance();
		// The flag is tested before each attempt, so a stop() is noticed only after the current
		// open call and the 500 ms wait finish.
		while(!isCancelled()) {
			if(!mWaite) {
				ret = controller.open(mPortType, mAddress, mContext);
				// Only a return of 0 ends the loop with true; any other code is treated as not
				// found yet, and the loop waits and retries with no limit on attempts.
				if(ret == 0) 	{
					// The connection is closed at once because this task only probes whether the
					// printer can be opened.
					controller.close();
					return true;
				}
			}
			ThreadUtil.toWaite(FIND_WAITE);
		}
		return false;
	}

}
