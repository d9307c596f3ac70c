/*
 * Base for the receipt printing screens. It loads the saved printer info on each start, shows a
 * scaled receipt image, and binds to a receipt service through an AIDL-style interface. Subclasses
 * supply the image view, its height adjustment, button enabling and disabling, and saving of
 * parameters. connectWithService disables the buttons, builds the observer and the connection,
 * then binds. On connection the observer is registered and the service is also started, and its
 * open-printer callback re-enables the buttons. Back press and destruction both tear down through
 * stopReceiptService, and printing runs in ReceiptAsyncTask behind a dialog that cannot be
 * canceled.
 */
package com.epson.tmutility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.service.IReceiptService;
import com.epson.tmutility.service.ReceiptService;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomProgressDialog;

public abstract class AbstractReceiptActivity extends BaseActivity {
    /**
     * プリンタ情報
     */
    protected PrinterInfo mPrinterInfo;

    /**
     * プリンタ依存情報
     */
    protected PrinterDependentInfoData mPrinterDependentInfoData = null;

    // レシートサービス
    IReceiptService mReceiptService;
    // サービス処理完了通知オブザーバ
    IReceiptServiceObserver mObserver;
    // サービス接続のIntent
    Intent mServiceIntent;
    // サービスとのバインド状態
    boolean mIsBindService = false;
    // サービス接続オブジェクト
    ServiceConnection mServiceConnection = null;

    /**
     * BaseActivityのライフサイクルメソッド
     */
    @Override
    protected void onStart() {
        // Printer info is reloaded on every start, so values saved by another screen are picked up
        // when the user returns here.
        super.onStart();

        // プリンタ情報ロード
        this.mPrinterInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs both when the window gains focus and when it loses it, so the subclass's
        // resize may run several times and must tolerate repeats.
        super.onWindowFocusChanged(hasFocus);

        // 画像高さ調整
        this.resizeReceiptImageViewHeight();
    }

    /**
     * Returns the value loaded in the most recent onStart; before the first onStart it is null
     * unless a subclass assigns it.
     */
    public PrinterInfo getPrinterInfo() {
        return mPrinterInfo;
    }

    /**
     * プリンタ依存情報取得.
     *
     * @return プリンタ依存情報
     */
    public PrinterDependentInfoData getPrinterDependentInfo() {
        return this.mPrinterDependentInfoData;
    }

    /**
     * ビットマップのセット
     */
    protected Bitmap setBitmapFromPath(String imgPath, int imgViewHeight) {
        // Decodes in two passes. The first reads only the file's pixel size. The second decodes
        // with a whole-number subsample so the image fits the smaller of the view width and the
        // given height. Returns the bitmap shown, or null when any step throws.
        Bitmap setImage = null;

        ImageView imageView = getReceiptImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(View.VISIBLE);

        try {
            // イメージのサイズを取得
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and allocates
            // no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, opts);
            int outHeight = opts.outHeight;
            int outWidth = opts.outWidth;

            // 表示先のサイズを取得
            int reqWidth = imageView.getWidth();// 幅
            int reqHeight = imgViewHeight;// 高さ
            // それぞれのサイズから小さい方を取得
            int reqSize = Math.min(reqWidth, reqHeight);

            // イメージを縮小
            int scaleW = outWidth / reqSize;
            int scaleH = outHeight / reqSize;
            // Example: a 1200x800 image, a view 600 wide and a height of 300 give reqSize 300,
            // scaleW 4 and scaleH 2, so scale is 4 and the decoded bitmap is 300x200. An image
            // smaller than reqSize gives 0, which the decoder treats as 1. Values that are not
            // powers of two are rounded down by the decoder. If reqSize is 0, for example before
            // layout, the division throws and the catch below hides the view.
            int scale = Math.max(scaleW, scaleH);
            opts.inSampleSize = scale;// 縮小率
            // Must be cleared before the second decode, or it would again return only the bounds
            // and no bitmap.
            opts.inJustDecodeBounds = false;
            // イメージデータを取得

            setImage = BitmapFactory.decodeFile(imgPath, opts);
            imageView.setImageBitmap(setImage);

        } catch (Exception e) {
            imageView.setImageBitmap(null);
            setImage = null;
            imageView.setVisibility(View.INVISIBLE);
        }

        return setImage;
    }

    /**
     * onWindowFocusChangedイベント時のImageView Resize処理
     */
    abstract void resizeReceiptImageViewHeight();

    /**
     * ReceiptImage保持用のImageViewを返す
     */
    abstract ImageView getReceiptImageView();

    /**
     * サービス処理完了通知時のボタン有効化処理
     */
    abstract void enableButton();

    /**
     * サービス開始時のボタン無効化処理
     */
    abstract void disableButton();

    /**
     * パラメータをPref.保存
     */
    protected abstract void saveParamsToPref();

    /**
     * サービス接続初期化
     */
    void initServiceConnection() {
        // サービスコネクションの定義
        mObserver = new IReceiptServiceObserver.Stub() {
            // This callback is the only path in this class that re-enables the buttons disabled in
            // connectWithService.
            @Override
            public void onOpenPrinterDone() throws RemoteException {
                enableButton();
            }
        };

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface returns either a local object or a binder proxy, depending on
                // whether the service runs in this process.
                mReceiptService = IReceiptService.Stub.asInterface(service);

                try {
                    // If registration throws, the error is only logged and the steps below still
                    // run.
                    mReceiptService.setObserver(mObserver);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starting the service as well as binding keeps it running after unbind until
                // stopService is called. mIsBindService is set only here, so a connection that
                // never completes leaves it false and unbind is skipped.
                startService(mServiceIntent);
                mIsBindService = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is cleared; mIsBindService stays true, so
                // stopReceiptService still unbinds.
                mReceiptService = null;
            }
        };
    }

    /**
     * サービス接続
     */
    void connectWithService() {
        // ボタン無効化
        disableButton();
        // サービス接続生成
        initServiceConnection();
        // IntentオブジェクトをApplicationContextで生成
        mServiceIntent = new Intent(getApplicationContext(), ReceiptService.class);
        // bindService呼び出し
        this.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /*
     * 端末の戻るボタンが押された時に、サービスを終了
     */
    @Override
    public void onBackPressed() {
        // super is not called; leaving the screen goes through stopReceiptService, which calls
        // finish.
        this.stopReceiptService();
    }

    /*
     * 画面の回転などで、画面が破棄された場合にも、サービスを終了
     */
    @Override
    public void onDestroy() {
        // Runs the same teardown as back press, including after a back press has already finished
        // the screen.
        this.stopReceiptService();
        super.onDestroy();
    }

    /**
     * サービスの終了
     */
    private void stopReceiptService() {
        // Remote I/F削除
        if (mReceiptService != null) {
            try {
                // The observer is removed first, while the connection is still bound.
                mReceiptService.removeObserver(mObserver);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // ApplicationContextをunbind
        if (mIsBindService) {
            // bindService解除
            unbindService(mServiceConnection);
            // サービス接続オブジェクト削除
            mServiceConnection = null;
            // Cleared so a repeated call skips unbindService, which throws for a connection that
            // is no longer bound.
            mIsBindService = false;
        }
        // IntentオブジェクトをApplicationContextで生成
        Intent serviceIntent = new Intent(getApplicationContext(),
            com.epson.tmutility.service.ReceiptService.class);
        // サービス停止
        this.stopService(serviceIntent);

        // RESULT_OK is set on every path, including when removing the observer failed.
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * レシート印刷非同期タスク
     */
    static class ReceiptAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Values for receiptType; any other value prints nothing and only closes the dialog.
         */
        static final int DO_FIXED_FORM_RECEIPT_PRINT = 0;
        static final int DO_CUSTOM_RECEIPT_PRINT = 1;

        private Context mContext;
        private IReceiptService mReceiptService;
        private int mReceiptType;
        private CustomProgressDialog mProgressDialog = null;

        // Constructor
        public ReceiptAsyncTask(Context context, IReceiptService mReceiptService,
            int receiptType) {
            this.mContext = context;
            this.mReceiptService = mReceiptService;
            this.mReceiptType = receiptType;

            // The dialog is shown from the constructor, so the task must be created on the UI
            // thread. It cannot be canceled by the user and is closed only in onPostExecute.
            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null service skips printing but still returns, so onPostExecute still closes the
            // dialog.
            if (mReceiptService != null) {
                try {
                    switch (this.mReceiptType) {
                        case DO_FIXED_FORM_RECEIPT_PRINT:
                            this.mReceiptService.doPrintFixedReceipt();
                            break;
                        case DO_CUSTOM_RECEIPT_PRINT:
                            this.mReceiptService.doPrintCustomReceipt();
                            break;
                    }

                } catch (RemoteException e) {
                    // Remote failures are only logged, and the caller gets no error signal.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }
}
