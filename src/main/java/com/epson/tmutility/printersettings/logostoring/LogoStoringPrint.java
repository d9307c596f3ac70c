/*
 * Prints one user-defined logo on the connected printer in the background and reports the outcome
 * through an optional listener. The caller builds it with a logo item, a stretch type and a
 * position type, may set a listener, then calls printLogo, which runs one of two UtilityAsyncTask
 * subclasses chosen by whether the item is stored in the printer. Both tasks send the position
 * command, then the logo command, reset the printer and send a cut command, stopping at the first
 * nonzero result. The command builders read the fields set by the constructor, and onPostExecute
 * turns the task's integer result into the listener's boolean.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;
import com.epson.tmutility.util.PrinterUtil;

/**
 * ロゴ印刷を行うクラス
 */
public class LogoStoringPrint {
    /** 成功 */
    private static final int ERROR_SUCCESS = 0;
    /** 印刷対象のロゴデータ */
    private LogoListItemData       mLogoData;
    /** 印刷スケール タイプ */
    private int mPrintStretchType;
    /** 印刷位置 タイプ */
    private int mPrintPosition;
    /** 完了したことを通知するリスナ */
    private OnLogoPrintFinishedListener mListener;

    /**
     * コンストラクタ
     * 
     * @param data 印刷対象のロゴデータ
     * @param stretchType 印刷スケール タイプ
     * @param position 印刷位置 タイプ
     */
    public LogoStoringPrint(LogoListItemData data, int stretchType, int position) {
        // The values are kept as given; the stretch and position types are passed unchanged to
        // TMCommandCreator when the commands are built.
        mLogoData = data;
        mPrintStretchType = stretchType;
        mPrintPosition = position;
    }
    
    /**
     * ロゴ印刷完了を通知するリスナ
     */
    public interface OnLogoPrintFinishedListener {
        /**
         * ロゴ印刷タスクが終了したことを通知する
         * 
         * @param isSuccess true:成功、false:失敗
         */
        void onFinished(boolean isSuccess);
    }

    /**
     * リスナをセット
     * 
     * @param listener ロゴ印刷完了を通知するリスナ
     * @see OnLogoPrintFinishedListener
     */
    public void setOnLogoPrintListener(OnLogoPrintFinishedListener listener) {
        // Only one listener is held, so a later call replaces the earlier one, and passing null
        // means no completion callback is made.
        mListener = listener;
    }

    /**
     * ロゴ印刷を開始
     * 
     * @param context コンテキスト
     */
    public void printLogo(Context context) {
        UtilityAsyncTask task;
        // A stored item is printed from the printer's own memory by its key codes, while any other
        // item has its image rebuilt from the source file and sent in full.
        if (mLogoData.isStored()) {
            task = new StoredLogoPrintTask(context);
        } else {
            task = new LogoPrintTask(context);
        }
        // The task neither reconnects nor shows a success message; only the communication failure
        // message is set.
        task.setNeedsReConnect(false);
        task.setShowTaskSucceddedMessage(false);//印刷成功時のメッセージを表示しない
        task.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
        task.execute();
    }
    
    /**
     * 印刷位置を設定するコマンドを作成する
     * @return コマンド
     */
    private byte[] createPrintPosCommand() {
        byte[] command = null;
        TMCommandCreator creator = new TMCommandCreator();
        long[] sizeBuffer = new long[1];
        // The required length is queried first and the array is sized to it, then filled by
        // GetPrintPositionCommand with the size passed as a one-element array.
        sizeBuffer[0] = creator.GetBufferSize(21);
        command = new byte[(int)sizeBuffer[0]];
        int ret = creator.GetPrintPositionCommand(command, sizeBuffer, mPrintPosition);
        // Any nonzero return from the creator discards the partly filled buffer, and the task
        // turns the resulting null into result 1.
        if (ret != 0) {
            command = null;
        }
        return command;
    }

    
    /**
     * ロゴ印刷コマンドを作成する
     * 
     * @param context コンテキスト
     * @return コマンド
     */
    private byte[] createPrintLogoCommand(Context context) {
        byte[] command = null;
        if (mLogoData == null) {
            return null;
        }
        // The saved printer info decides both how the image is prepared and, through the printer
        // name, which graphics command form is used below.
        PrinterInfo pi = AppPrefs.loadPrinterInfo(context);
        TMLogoImage logo;
        try {
            logo = PrinterUtil.createSupportedLogoImage(context, pi, mLogoData
                    .getOrgFullPathName());
        } catch (OutOfMemoryError e) {
            // 呼び出し元でエラーメッセージを表示している
            throw e;
        }
        // A null image ends with a null command, which LogoPrintTask reports as result 1.
        if (logo == null) {
            return null;
        }
        TMCommandCreator creator = new TMCommandCreator();
        // The image is first stored in the printer's graphics buffer with the chosen stretch type,
        // and the second command then prints that buffer.
        byte[] store = creator.GetLogoGraphicToPrintBufferCommand(logo.getImageWidth(), logo
                .getImageHeight(), logo.getLogoData(), mPrintStretchType,
                PrinterUtil.isUeLegacyGsLCommand(pi.getPrinterName()));
        byte[] print = creator.GetPrintGraphicBufferCommand();
        // If either part is null the whole command stays null, so a half command is never sent.
        if ((store != null) && (print != null)) {
            // The two parts are joined in order; for example a 100-byte store command and a 5-byte
            // print command give 105 bytes, with the print part copied to offset 100.
            command = new byte[store.length
                    + print.length];
            System.arraycopy(store, 0, command, 0, store.length);
            System.arraycopy(
                    print, 0, command, store.length, print.length);
        }
        return command;
    }

    /**
     * 保存ロゴの印刷コマンドを作成する
     * 
     * @return コマンド
     */
    private byte[] createPrintStoredLogoCommand() {
        byte[] command = null;
        if (mLogoData == null) return null;
        TMCommandCreator creator = new TMCommandCreator();
        long[] sizeBuffer = new long[ 1 ];
        // Same size-then-fill pattern as the position command, but with a different size request.
        sizeBuffer[ 0 ] = creator.GetBufferSize(6);
        command = new byte[(int)sizeBuffer[ 0 ]];
        LogoSetting logoSet = new LogoSetting();
        // The logo is picked by its two key codes, read from the list item into a LogoSetting.
        logoSet.setByKC1(mLogoData.getKc1());
        logoSet.setByKC2(mLogoData.getKc2());
        int ret = creator.GetStoredLogoPrintCommand(command, sizeBuffer,
                logoSet, mPrintStretchType);
        // A nonzero return from the creator yields null, which StoredLogoPrintTask turns into
        // result 1.
        if (ret != 0) command = null;
        return command;
    }
    
    /**
     * 印刷後の用紙カットコマンドを作成する
     * 
     * @return コマンド
     */
    private byte[] createPrintCutCommand() {
        // A new array holding the same four fixed bytes is returned on each call.
        byte[] command = new byte[] {
                   0x1D, 0x56, 65, 0
                };
        return command;
    }
    
    /**
     * ロゴ印刷のタスクが完了したことをリスナを通じて通知する
     * 
     * @param isSuccess true:成功、false:失敗
     */
    private void sendFinishMessage(boolean isSuccess) {
        // With no listener set, the finish is silent.
        if (null != mListener) {
            mListener.onFinished(isSuccess);
        }
    }
    
    /**
     *  ロゴ印刷タスク
     */
    private class LogoPrintTask extends UtilityAsyncTask {

        /**
         * コンストラクタ
         * 
         * @param context コンテキスト
         */
        public LogoPrintTask(Context context) {
            super(context);
        }
        
        @Override
        protected boolean checkPrinterSettingData() {
            // ロゴ印刷に設定値のチェックは必要ない
            return false;
        }

        @Override
        protected int getPrinterSettings(EpsonIo epsonIo) {
            //ロゴ印刷に印刷中ではチェックに入らないので、0を返すようにする。
            return ERROR_SUCCESS;
        }
        
        @Override
        protected int sendSpecificCommand() {
            // Steps run in a fixed order: communication check, position, logo, printer reset, cut;
            // the first nonzero result is returned and nothing after it is sent.
            int result = communicationCheckPrinter();
            if (result != ERROR_SUCCESS) {
                return result;
            }
            // 印刷位置のコマンド
            byte[] posCommand = createPrintPosCommand();
            if (posCommand == null) {
                return 1;
            }
            result = sendCommand(posCommand);
            if (result != ERROR_SUCCESS) {
                return result;
            }
            // ロゴの印刷コマンド
            byte[] logoCommand;
            try {
                // Building the image may run out of memory; that case is caught here and returned
                // as 2, apart from 1 for a command that could not be built.
                logoCommand = createPrintLogoCommand(mContext);
            } catch (OutOfMemoryError e) {
                // メモリ不足
                return 2;
            }
            if (logoCommand == null) {
                return 1;
            }
            result = sendCommand(logoCommand);
            if (result != ERROR_SUCCESS) {
                return result;
            }
            // プリンタの状態を初期化する
            initializePrinter();
            // カットコマンド
            byte[] cutCommand = createPrintCutCommand();
            // The cut is sent after initializePrinter, and its send result becomes the task's
            // result.
            result = sendCommand(cutCommand);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The listener gets true only for result 0; results 1 and 2 as well as any send error
            // give false.
            boolean isSuccess = (result.intValue() == ERROR_SUCCESS);
            sendFinishMessage(isSuccess);
        }
    }

    /**
     *  保存ロゴ印刷タスク
     */
    private class StoredLogoPrintTask extends UtilityAsyncTask {

        /**
         * コンストラクタ
         * 
         * @param context コンテキスト
         */
        public StoredLogoPrintTask(Context context) {
            super(context);
        }
        
        @Override
        protected boolean checkPrinterSettingData() {
            // ロゴ印刷に設定値のチェックは必要ない
            return false;
        }

        @Override
        protected int getPrinterSettings(EpsonIo epsonIo) {
            //ロゴ印刷に印刷中ではチェックに入らないので、0を返すようにする。
            return ERROR_SUCCESS;
        }

        @Override
        protected int sendSpecificCommand() {
            // Same sequence as LogoPrintTask, but the logo command only names a logo already in
            // the printer, so no image is built and no out-of-memory case arises.
            int result = communicationCheckPrinter();
            if (result != ERROR_SUCCESS) {
                return result;
            }
            // 印刷位置のコマンド
            byte[] posCommand = createPrintPosCommand();
            if (posCommand == null) {
                return 1;
            }
            result = sendCommand(posCommand);
            if (result != ERROR_SUCCESS) {
                return result;
            }
            // ユーザー定義ロゴの印刷コマンド
            byte[] logoCommand = createPrintStoredLogoCommand();
            if (logoCommand == null) {
                return 1;
            }
            // Unlike the position and cut steps, a failed logo send is reported as 1 rather than
            // as the send result itself.
            result = sendCommand(logoCommand);
            if (result != ERROR_SUCCESS) {
                return 1;
            }
            // プリンタの状態を初期化する
            initializePrinter();
            // カットコマンド
            byte[] cutCommand = createPrintCutCommand();
            result = sendCommand(cutCommand);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // As in LogoPrintTask, only result 0 counts as success for the listener.
            boolean isSuccess = (result.intValue() == ERROR_SUCCESS);
            sendFinishMessage(isSuccess);
        }
    }
}
