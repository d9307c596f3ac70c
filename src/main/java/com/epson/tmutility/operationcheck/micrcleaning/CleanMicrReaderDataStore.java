/*
 * Runs a MICR reader cleaning on the hybrid printer in the background and reports the outcome to a
 * listener on the main thread. cleanMicrReader creates a zero-permit semaphore and starts
 * CleanMicrTask. The task initializes the printer, connects, sends the cleaning command and blocks
 * on the semaphore until the receive callback or executeCancelInsertion releases it. Meanwhile,
 * status callbacks watch for one state followed by another and tell the listener once that
 * cleaning is under way. The receive code, cancel flag and semaphore are shared between these
 * threads.
 */
package com.epson.tmutility.operationcheck.micrcleaning;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybdReceiveListener;
import com.epson.epos2.printer.HybdStatusChangeListener;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.epos2.printer.HybridPrinterStatusInfo;
import com.epson.tmutility.operationcheck.common.DeviceTestDef;
import com.epson.tmutility.operationcheck.hybridprinter.HybridPrinterDataStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * ハイブリッドプリンターMICRクリーニングデータストア
 */
class CleanMicrReaderDataStore extends HybridPrinterDataStore 
		implements HybdReceiveListener, HybdStatusChangeListener {

	public interface OnCleanMicrFinishedListener {
		/**
		 * MICRクリーニング終了時に呼び出されるリスナー
		 * @param hybridPrintErrorCode ハイブリッドプリンタ印刷の結果
		 * @param code 通知ステータス
		 */
		void onFinished(DeviceTestDef.HybridPrintErrorCode hybridPrintErrorCode, int code);
		/**
		 * 次のステータスを通知するリスナー
		 * @param status 次のステータス
		 */
		void onNextStatus(DeviceTestDef.PrinterStatus status);
	}

	// 通知用リスナー
	public OnCleanMicrFinishedListener mListener;

	/**
	 * Created anew by each cleanMicrReader call; onHybdReceive and executeCancelInsertion release
	 * it, so both rely on it having been created first.
	 */
	private Semaphore mCleanMicrSemaphore = null;
	// 一度でも読み取り中になっているか
	private boolean mHasChangedBeforeStatus = false;
	// Receiveコールバックの通知ステータス
	private int mEpos2HybridReceiveCode = 0; // 0はReceive無しの状態

	// コンストラクタ
	CleanMicrReaderDataStore(Context activity) {
		super(activity);
	}
	
	// 初期化
	@Override
	protected boolean initializePrinterObject() {
		
		// Listeners are attached only after the base printer object exists; a failed base
		// initialization returns before attaching them.
		if(!super.initializePrinterObject())
			return false;
		
		// ステータス変化時のリスナーを設定
		mHybridPrinter.setStatusChangeEventListener(this);
		// Receive時のリスナーを設定
		mHybridPrinter.setReceiveEventListener(this);
		
		return true;
	}

	// 終了
	@Override
	protected void finalizePrinterObject() {

		super.finalizePrinterObject();
		
		// ステータス変化時のリスナーを解除
		mHybridPrinter.setStatusChangeEventListener(null);
		// Receive時のリスナーを解除
		mHybridPrinter.setReceiveEventListener(null);

		// Clearing the reference makes a later executeCancelInsertion skip both its cancel call
		// and its semaphore release.
		mHybridPrinter = null;
	}

	/**
	 * Receive Eventを受けた時
	 */
	@Override
	public void onHybdReceive(HybridPrinter printer, int code, final int status, String jobId,
							  HybridPrinterStatusInfo info) {
		// 印刷の正否通知・結果受け取りでメインスレッド以外で動作させる
		new Thread(() -> {
			// The code is stored before the release, so the thread woken in stopThread reads this
			// callback's value; any nonzero value makes waitReceiveResult report failure.
			mEpos2HybridReceiveCode = status;
			mCleanMicrSemaphore.release();
		}).start();
	}

	/**
	 * ステータス通知時（リスナー）
	 */
	@Override
	public void onHybdStatusChange(HybridPrinter printer, final int status) {
		// 印刷の正否通知・結果受け取りでメインスレッド以外で動作させる
		new Thread(() -> {
			// Once a receive code has been recorded, status changes no longer report progress.
			if (mEpos2HybridReceiveCode != 0) {
				// Receive済みの場合は何もしない
				return;
			}

			if (hasChangedDetectedState(status)) {
				OnCleanMicrFinishedListener listener = mListener;
				if (listener != null) {
					listener.onNextStatus(DeviceTestDef.PrinterStatus.WAIT_CLEAN_MICR);
					// Detaching here makes WAIT_CLEAN_MICR go out at most once per run; with no
					// listener set, the status listener stays attached and keeps checking.
					mHybridPrinter.setStatusChangeEventListener(null);
				}
			}
		}).start();
	}

	/**
	 * リスナー設定
	 * @param listener リスナー
	 */
	public void setCleanMicrReaderDataStoreFinishedListener(OnCleanMicrFinishedListener listener) {
		mListener = listener;
	}

	/**
	 * MICRクリーニング開始
	 */
	public void cleanMicrReader() {
		mCleanMicrSemaphore = new Semaphore(0);
		CleanMicrReaderDataStore.CleanMicrTask task =
				new CleanMicrReaderDataStore.CleanMicrTask(this);
		task.execute();
	}

	// インサーション待ち状態のキャンセルが要求された場合
	public void executeCancelInsertion() {
		// バックグラウンドで処理する
		new Thread(() -> {
			// キャンセルが実行されたことを記憶
			mCancelWaitInsertion = true;
			// Zeroing the code lets waitReceiveResult return true after the release below;
			// onPostExecute then reports PROCESSING_CANCEL because the cancel flag is set.
			mEpos2HybridReceiveCode = 0; // OFFの状態にしておく

			if(null != mHybridPrinter) {
                // リスナーを外しておく
                mHybridPrinter.setReceiveEventListener(null);
                mHybridPrinter.setStatusChangeEventListener(null);
                try {
                    mHybridPrinter.cancelInsertion();
                } catch (Epos2Exception e) {
                    // 何もするべきではない
                }

				// 待機中のスレッドを解放する
				mCleanMicrSemaphore.release();

			}
		}).start();
	}

	// ステータスが変化あり？
	private boolean hasChangedDetectedState(int state) {
		// Works in two steps: state 14 is latched first, and only a later 15 counts as a change,
		// so a 15 seen before any 14 returns false. The latch is not reset in this class, so it
		// carries over between runs on the same object.
		if( mHasChangedBeforeStatus )  {
			// 変化後のステータスになったらステータス変化あり!!とする
			return state == 15;
		}
		else {
			// 変化前のステータスになった時点を抑えておく
			if (state == 14) {
				mHasChangedBeforeStatus = true;
			}
		}
		return false;
	}


	/**
	 * Blocks until one permit is released; an interrupt returns false, which callers treat as a
	 * failed cleaning.
	 */
	private boolean stopThread() {
		try {
			// 変化を待ちつつ停止
			mCleanMicrSemaphore.acquire();
		}
		catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	// Receiveの結果を待つ
	private boolean waitReceiveResult() {
		// 変化を待ちつつ停止
		if (!stopThread()) {
			return false;
		}
		// Receiveコールバックの通知ステータスが未設定か、成功か
		return (mEpos2HybridReceiveCode == 0);
	}

	// シートクリーニング
	private boolean cleanMicr() {

		// MICRクリーニングコマンドを送信
		try {
			// Any Epos2Exception from either call fails the cleaning at once, without waiting for
			// a receive event.
			mHybridPrinter.cleanMicrReader(-2);
			mHybridPrinter.clearCommandBuffer();
		}
		catch (Epos2Exception e) {
			return false;
		}

		// Receive Eventを待つ
		return waitReceiveResult();
	}

	// 非同期実行タスク
	private static class CleanMicrTask {

		private final CleanMicrReaderDataStore mCleanMicrReaderDataStore;

		CleanMicrTask(CleanMicrReaderDataStore cleanMicrReaderDataStore) {
			WeakReference<CleanMicrReaderDataStore> reference =
					new WeakReference<>(cleanMicrReaderDataStore);
			mCleanMicrReaderDataStore = reference.get();
		}

		/**
		 * 非同期実行
		 */
		public void execute() {
			// Each run gets its own single-thread executor, which runs doInBackground off the main
			// thread.
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			executorService.submit(new CleanMicrTask.AsyncRunnable());
		}

		/**
		 * バッググラウンドで実行
		 * @return 印刷エラーコード
		 */
		protected DeviceTestDef.HybridPrintErrorCode doInBackground() {
			if (mCleanMicrReaderDataStore == null)
				return DeviceTestDef.HybridPrintErrorCode.CLEAN_MICR_ERROR;

			// プリンタオブジェクト初期化
			if (!mCleanMicrReaderDataStore.initializePrinterObject()) {
				return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
			}
			// Cancel is checked before connecting and again after the removal check. The SUCCESS
			// returned here is replaced by PROCESSING_CANCEL in onPostExecute, since the flag
			// stays set.
			if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
				//終了処理あり
				return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
			}
			// Each return after the connect attempt calls disconnect first, including the failure
			// paths.
			if (!mCleanMicrReaderDataStore.connect()) {
				mCleanMicrReaderDataStore.disconnect();
				return DeviceTestDef.HybridPrintErrorCode.CONNECTION_ERROR;
			}

			// 用紙排出待ちの時はこのエラーを返す
			if (mCleanMicrReaderDataStore.isPrinterRemovalWait()) {
				mCleanMicrReaderDataStore.disconnect();
				return DeviceTestDef.HybridPrintErrorCode.WAIT_PAPER_REMOVAL_ERROR;
			}
			if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
				mCleanMicrReaderDataStore.disconnect();
				//終了処理あり
				return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
			}

			// シートクリーニング
			if (!mCleanMicrReaderDataStore.cleanMicr()) {
				mCleanMicrReaderDataStore.disconnect();
				return DeviceTestDef.HybridPrintErrorCode.CLEAN_MICR_ERROR;
			}

			// 切断
			mCleanMicrReaderDataStore.disconnect();

			return DeviceTestDef.HybridPrintErrorCode.SUCCESS;
		}

		/**
		 * 実行後処理
		 * @param printingErrorCode ハイブリッドプリンタ印刷の結果
		 */
		protected void onPostExecute(DeviceTestDef.HybridPrintErrorCode printingErrorCode) {

			// 終了
			mCleanMicrReaderDataStore.finalizePrinterObject();
			// Runs on the main thread after finalizePrinterObject, so mListener must already be
			// set. The receive code is passed along only when no cancel occurred.
			if (mCleanMicrReaderDataStore.mCancelWaitInsertion) {
				// インサーション待ち状態のキャンセルが要求された場合
				mCleanMicrReaderDataStore.mListener.onFinished(
						DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL, 0);
			}
			else {
				// 結果を通知
				mCleanMicrReaderDataStore.mListener.onFinished(printingErrorCode,
						mCleanMicrReaderDataStore.mEpos2HybridReceiveCode);
			}
		}

		// 非同期実行
		private class AsyncRunnable implements Runnable {
			Handler handler;
			private DeviceTestDef.HybridPrintErrorCode result;
			{
				// The handler is bound to the main looper when the runnable is built, so
				// onPostExecute runs on the UI thread while doInBackground runs on the executor
				// thread.
				handler = new Handler(Looper.getMainLooper());
			}
			@Override
			public void run() {
				result = doInBackground();
				handler.post(() -> onPostExecute(result));
			}
		}
	}
}
