/*
 * Runs one QR-code print job for the chosen printer on a worker thread and shows an error dialog
 * when it fails. The constructor shows a non-cancellable progress dialog. execute hands an
 * AsyncRunnable to a new single-thread executor, which runs doInBackground and printQr and then
 * posts onPostExecute to the main looper. printQr creates the Printer, registers this object as
 * its receive listener, connects, queues a text header and the QR symbol, sends them, and then
 * polls until onPtrReceive marks the job finished. The worker thread and the callback share their
 * results only through the mIsPrintEnd, mPrintResult and mResultCode fields.
 */
package com.epson.tmutility.demonstration.qrcodeprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.epson.easyselect.EasySelect;
import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

import java.util.concurrent.Executors;

public class PrintQrCodeAsyncTask implements ReceiveListener {

    /**
     * Captions printed in front of the name, interface and address values in the header.
     */
    private static final String PRINT_TEXT_DEVICE = "Device:";
    private static final String PRINT_TEXT_INTERFACE = "Interface:";
    private static final String PRINT_TEXT_ADDRESS = "Address:";

    private Activity mActivity;
    private final PrinterInfo mPrinterInfo;
    /**
     * Symbol size given by the caller; it is used as both the width and the height argument of
     * addSymbol.
     */
    private final int mWidth;

    private CustomProgressDialog mProgressDialog = null; // プログレスダイアログ
    private Printer mPrinter;
    /**
     * Set by onPtrReceive and polled by printQr; printQr does not return true until this becomes
     * true.
     */
    private boolean mIsPrintEnd = false;
    /**
     * Only a CODE_SUCCESS callback sets this, so any failure before the callback, or a non-success
     * code, leaves it false and onPostExecute shows the error dialog.
     */
    private boolean mPrintResult = false;
    /**
     * Last callback code; it stays 0 when printQr fails before any callback, and that 0 is what
     * the error text then describes.
     */
    private int mResultCode = 0;
    private Context mContext;

    public PrintQrCodeAsyncTask(Activity activity, PrinterInfo printerInfo, int width){
        mActivity = activity;
        mPrinterInfo = printerInfo;
        mWidth = width;
        // The application context, not the activity, is passed to BuilderFactory when the Printer
        // is created.
        mContext = mActivity.getApplicationContext();

        // プログレスダイアログ生成（キャンセルさせない）
        try {
            // Creating and showing a dialog needs the UI thread, so the task is built from a click
            // handler; if showing fails, printing still goes ahead with no dialog.
            mProgressDialog = new CustomProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            // ダイアログを表示できない場合も以降の処理は継続する
		}
    }

    public void execute(){
        // Each call creates its own executor, so calling execute twice would run two independent
        // print jobs.
        Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
    }

    private class AsyncRunnable implements Runnable {
        /**
         * Bound to the main looper so that onPostExecute, which touches dialogs, runs on the UI
         * thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        private Boolean result;

        public AsyncRunnable() {
        }

        @Override
        public void run() {
            // Background
            result = doInBackground();
            // The Boolean result is passed on, but onPostExecute decides success from
            // mPrintResult, not from this value.
            handler.post(() ->
                onPostExecute(result)
            );
        }
    }

    // バックグランド処理
    protected Boolean doInBackground() {
        // 印刷データ作成
        Boolean result = printQr(mWidth);
        // Returns true only after the printer callback has arrived; false means the job stopped
        // before or while sending.
        return result;
    }

    // メインスレッドで実行
    protected void onPostExecute(Boolean result) {

        // 印刷が成功か否かに関わらず、Printer を切断する
        try{
            // Disconnects on every outcome; any Epos2Exception thrown here is ignored so that the
            // dialog cleanup below still runs.
            mPrinter.disconnect();
        } catch (Epos2Exception e) {
        }

        // プログレスダイアログ終了
        if (this.mProgressDialog != null){
            this.mProgressDialog.dismiss();
        }
        // エラーメッセージ表示
        if (!mPrintResult) {
            // Joins the generic print-error message and the text for mResultCode on two lines.
            String errText = mActivity.getString(R.string.DPRQ_Msg_PrintError) + "\n" + ShowMsg.getCodeText(mResultCode, mActivity.getApplicationContext());
            showPrintErrorDialog(errText);
        }
    }

    // 印刷処理
    private Boolean printQr(int width) {
        // With no printer info nothing is created or connected, and the method returns false
        // straight away.
        if (mPrinterInfo == null) {
            return false;
        }
        // A new Printer is created for each job and kept in mPrinter so that onPostExecute can
        // disconnect it.
        mPrinter = getPrinter();
        // コールバック設定
        mPrinter.setReceiveEventListener(this);
        try {
            // プリンター接続
            mPrinter.connect(EPOS2Utility.convertTargetString(mPrinterInfo), 15000);
        } catch (Epos2Exception e) {
            // A failed connect stops the job before anything is queued or sent.
            return false;
        }

        // ヘッダ部印刷
        if(!makeHeader(mPrinterInfo)) {
            // The header and the QR symbol are only queued in the Printer's buffer here; nothing
            // reaches the printer until sendData.
            return false;
        }

        // QRコード印刷
        if(!makeQrCode(mPrinterInfo, width)) {
            // A failure here returns without sending, so the header queued just before is never
            // printed.
            return false;
        }

        // 印刷データ送信（印刷命令発行）
        try {
			// Everything queued by makeHeader and makeQrCode goes out here as one job. A send
			// failure is logged and ends the print without waiting.
			mPrinter.sendData(15000);
		} catch (Epos2Exception e) {
			// Logs the send failure; the caller then reports it with mResultCode still holding its
			// previous value.
			e.printStackTrace();
			return false;
        }

        // onPtrReceiveが呼ばれて、印刷が終了するまで待ち合わせ
        while(!mIsPrintEnd) {
            // The loop ends only when onPtrReceive sets mIsPrintEnd, and it calls
            // ThreadUtil.toWaite(500) between checks.
            ThreadUtil.toWaite(500);
        }
        // Reaching this line means the callback arrived; whether printing succeeded is judged
        // later from mPrintResult.
        return true;
    }

    /**
     * プリンタステータス表示(ヘッダ部)
     * @param _pInfo PrinterInfo
     * @return boolean
     */
    private boolean makeHeader(PrinterInfo _pInfo) {
        // Queues three lines, "Device:<name>", "Interface:<type>" and "Address:<mac>", followed by
        // one empty line that separates them from the QR code.
        try {
            // プリンタ名
            mPrinter.addText(PRINT_TEXT_DEVICE);
            mPrinter.addText(_pInfo.getPrinterName());
            mPrinter.addFeedLine(1);

            // インターフェース
            String interfaceStr = null;
            // Port type 1 prints Bluetooth, types 0 and 3 both print Network, and any other value
            // leaves interfaceStr null for the addText call below.
            switch (_pInfo.getPortType()){
                case 1:
                    interfaceStr = "Bluetooth";
                    break;
                case 0:
                case 3:
                    interfaceStr = "Network";
                    break;
                default:
                    break;
            }
            mPrinter.addText(PRINT_TEXT_INTERFACE);
            mPrinter.addText(interfaceStr);
            mPrinter.addFeedLine(1);

            // アドレス
            mPrinter.addText(PRINT_TEXT_ADDRESS);
            mPrinter.addText(_pInfo.getMacAddress());
            mPrinter.addFeedLine(1);
            // This second feed ends the address line's following line empty, which gives the blank
            // gap before the symbol.
            mPrinter.addFeedLine(1);
        } catch (Epos2Exception e) {
            // Any builder error ends the job; printQr then returns false without sending.
            return false;
        }
        return true;
    }

    /**
     * QRコード生成、印刷
     * @param _pInfo  PrinterInfo
     * @param width QRコードのサイズ
     * @return boolean
     */
    private boolean makeQrCode(PrinterInfo _pInfo, int width) {
        try {
            // QR文字列取得
            EasySelect easySelect = new EasySelect();
            String qrString = null;
            int portType = _pInfo.getPortType();
            // Port type 3 is encoded as 0, matching the header, which also prints both types as
            // Network.
            if ( 3 == portType ) {
                // ポート種別3はポート種別0として扱う
                portType = 0;
            }
            // The QR payload is built from the printer name, the port type, the MAC address, the
            // serial number and the SSID.
            qrString = easySelect.createQR(
                    _pInfo.getPrinterName(),
                    portType,
                    _pInfo.getMacAddress(),
                    _pInfo.serialNumber(),
                    _pInfo.ssid()
            );
            // A null payload ends the job, and the header already queued is never sent.
            if ( null == qrString ) {
                return false;
            }

            // QRコード生成
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);
            // Centered QR Model 2 symbol, with the caller's size given as both the width and the
            // height arguments.
            mPrinter.addSymbol(qrString,
                    Printer.SYMBOL_QRCODE_MODEL_2,
                    9,
                    width,
                    width,
                    0);
            // One line feed and then a cut end the job, so each print produces one separate slip.
            mPrinter.addFeedLine(1);

            // カット位置
            mPrinter.addCut(1);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * レシート印刷失敗時に表示するダイアログ
     * @param text エラーメッセージ
     */
    private void showPrintErrorDialog(String text) {
        // MessageBox作成
        MessageBox alertDlg = new MessageBox(mActivity) {
            // ボタン押下時は何もしない
            @Override
            protected void onButtonClick(final DialogInterface dialog, final int which) {
            }
        };

        // MessageBoxの表示
        // タイトル
        String title = mActivity.getString(R.string.DQP_MSG_error);

        // ボタンのラベル
        String buttonLabelPositive = mActivity.getString(R.string.dialog_button_ok);
        // Only the OK button is shown; its click handler does nothing, so the dialog simply
        // closes.
        String buttonLabelNegative = null;
        String buttonLabelNeutral = null;

        alertDlg.intMessageBox(title,
                text,
                buttonLabelPositive,
                buttonLabelNegative,
                buttonLabelNeutral);
        // Called from onPostExecute, so the dialog is shown on the UI thread over the calling
        // activity.
        alertDlg.show();
    }

    /**
     * Printerインスタンス取得
     * @return Printer Printerインスタンス
     */
    private Printer getPrinter() {
        // BuilderFactory receives the printer name and the value of getLanguage() as its
        // interfaceType argument.
        String printerType = mPrinterInfo.getPrinterName();
        int interfaceType = mPrinterInfo.getLanguage();
        BuilderFactory builderFactory = new BuilderFactory();
        return builderFactory.getPrinter(mContext, printerType, interfaceType);
    }

    /**
     * 印刷終了を通知するコールバック処理
     *
     * @param printer  Printerインスタンス
     * @param code     処理結果
     * @param status   ステータス
     * @param printJobId 印刷Job ID
     */
    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        // Called by the SDK when the sent job finishes; it releases the polling loop in printQr
        // and records the result code.
        mIsPrintEnd = true;
        mResultCode = code;
        if (code == Epos2CallbackCode.CODE_SUCCESS) {
            // mPrintResult is only ever set to true, never back to false, and each task instance
            // handles a single job.
            mPrintResult = true;
        }
    }
}
