package com.epson.tmutility.demonstration.common;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;
import com.epson.tmutility.operationcheck.PrintDataStore;

/**
 * プリンターにプリントページの送信を行うクラス
 */
public class ReceiptDataStore implements ReceiveListener {
    /**
     * Replaced by the fixed-form builder's return value, so it can be null after runFixedReceipt.
     */
    Printer mPrinter = null;
    private String mPath;
    private int mCustomReceiptEditId;
    private String mBitmapPath;
    private ReceiptDataStoreListener mListener = null;
    private Context mContext;
    private PrinterInfo mPrinterInfo;


    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public ReceiptDataStore(Context context) {
        // Printer info is read once here. Preferences saved later are not seen by this instance.
        mContext = context;
        mPrinterInfo = AppPrefs.loadPrinterInfo(context.getApplicationContext());
    }
    public void setPath(String path) {
        mPath = path;
    }
    public void setCustomReceiptEditId(int editId) {mCustomReceiptEditId = editId;}
    public void setBitmapPath(String bitmapPath) {mBitmapPath = bitmapPath;}
    public void setListener(ReceiptDataStoreListener listener) {
        mListener = listener;
    }

    /**
     * プリンタに対しデータを送信する。
     */
    public void runFixedReceipt() {
        // The setters for path, edit id and bitmap path must be called before the run method that
        // uses them.
        try {
            mPrinter = getPrinter();
            // The listener is registered before sending, so the result reaches onPtrReceive.
            mPrinter.setReceiveEventListener(this);

            String target = EPOS2Utility.convertTargetString(mPrinterInfo);
            // The connect timeout is 5000 ms. On Epos2Exception the listener is told with -100.
            mPrinter.connect(target, 5000);
            Printer connectedPrinter = mPrinter;
            mPrinter = new FixedFormReceiptBuilder().createPrintParams(mPrinter, mPath, mContext);

            // Send the collected print data. The result arrives in onPtrReceive.
            if (mPrinter != null) {
                mPrinter.sendData(Printer.PARAM_DEFAULT);
            } else {
                connectedPrinter.clearCommandBuffer();
                connectedPrinter.disconnect();
                if (mListener != null) {
                    mListener.onPtrReceive(-100);
                }
            }
        } catch (Epos2Exception e) {
            if (mListener != null) {
                mListener.onPtrReceive(-100);
            }
        }

    }

    /**
     * プリンタに対しデータを送信する。
     */
    public void runCustomReceipt() {
        try {
            mPrinter = getPrinter();
            mPrinter.setReceiveEventListener(this);

            String target = EPOS2Utility.convertTargetString(mPrinterInfo);
            mPrinter.connect(target, 5000);

            // Create a document order
            CustomReceiptBuilder customReceiptBuilder = new CustomReceiptBuilder();
            boolean  result = customReceiptBuilder.createPrintParams(mPrinter, mCustomReceiptEditId, mBitmapPath,
                    mContext.getApplicationContext(), mPrinterInfo);

            if(result){
                // Send the collected print data. The result arrives in onPtrReceive.
                mPrinter.sendData(Printer.PARAM_DEFAULT);
            }
            else {
                // No data is sent, so no SDK callback follows. The connection is closed here and
                // the listener is told directly with -100.
                mPrinter.clearCommandBuffer();
                mPrinter.disconnect();
                // Call back the status error.
                if (mListener != null) {
                    // Notify to Activity
                    mListener.onPtrReceive(-100);
                }
            }

        } catch (Epos2Exception e) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception ignored) {
            }
            if (mListener != null) {
                mListener.onPtrReceive(-100);
            }
        }

    }


    /**
     * PrinterObjectを取得する
     */
    private Printer getPrinter() {
        // The Printer object is chosen by getPrinterName and the language, not by realPrinterName.
        String printerModelName = mPrinterInfo.getPrinterName();
        int FixedReceiptLanguage = mPrinterInfo.getLanguage();
        BuilderFactory builderFactory = new BuilderFactory();
        return builderFactory.getPrinter(mContext, printerModelName,
                FixedReceiptLanguage);
    }

    /** 印刷データ送信結果のステータスを受け取るメソッド
     * @param printer 処理対象プリンタ
     * @param code エラーコード
     * @param printerStatusInfo プリンタステータスの情報
     * @param str 受信した文字列
     */
    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo printerStatusInfo, String str) {
        try {
            // The connection closes before the listener is notified. A disconnect failure is
            // ignored, and the code is still reported.
            mPrinter.disconnect();
        } catch (Epos2Exception e) {
        }


        // Call back the error.
        if (mListener != null) {

            // Notify to Activity
            mListener.onPtrReceive(code);
        }
    }

    /**
     * Callbacks to the screen that started printing. onPtrReceive carries the SDK result code or
     * -100 when printing fails without an SDK result.
     */
    public interface ReceiptDataStoreListener {
        /**
         * onPtrReceiveコールバックから呼び出されるメソッド
         * @param errorCode onPtrReceiveから渡されたエラーコード
         */
        public void onPtrReceive(int errorCode);

        /**
         * 処理が終了した時呼び出される
         */
        public void onErrorFinished(PrintDataStore.ErrorCode errorInfo);
    }
}
