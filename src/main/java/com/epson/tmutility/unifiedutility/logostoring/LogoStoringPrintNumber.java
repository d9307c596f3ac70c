/*
 * Prints a range of logos already stored in the printer, one after another, from a task, then
 * reports the outcome to a listener. The constructor fixes the stretch type, position, number
 * range and print mode. printLogo starts LogoPrintTask, whose sendSpecificCommand sends, for each
 * number, an optional text label, a position command and a stored-logo command. After the loop it
 * initializes the printer and sends a cut, and onPostExecute turns the integer result into a
 * success flag for OnLogoPrintFinishedListener. Any nonzero code from a step stops the run at once
 * and is reported as failure.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;

import java.io.UnsupportedEncodingException;

/**
 * ロゴ印刷クラス
 * 
 */
public class LogoStoringPrintNumber {

    // ********************************************************************************
    // [必須] 定数
    // ********************************************************************************
    // 印刷結果：成功
    private final static int ERROR_SUCCESS = 0;

    // ********************************************************************************
    // [必須] 変数
    // ********************************************************************************
    /** ロゴ印刷が完了した際のコールバック情報 */
    private OnLogoPrintFinishedListener mListener;

    /**
     * Passed unchanged to the stored-logo command for every number in the range.
     */
    private int mPrintStretchType;
    /**
     * Passed to GetPrintPositionCommand; the position command is rebuilt and resent before every
     * logo.
     */
    private int mPrintPosition;
    
    /**
     * The range ends may be given in either order; sendSpecificCommand takes the smaller as start,
     * and both ends are printed.
     */
    private int mBeginNumber;
    private int mEndNumber;

    /**
     * プリント時にデータ番号を表示のモード
     */
    private int mPrintMode;
    
    // ********************************************************************************
    // [必須] イベント定義
    // ********************************************************************************

    /**
     * ロゴ印刷が完了した際のコールバック情報をセットする
     * @param listener ロゴ印刷が完了した際のコールバック情報
     */
    public void setOnLogoPrintListener(OnLogoPrintFinishedListener listener) {
        // Only one listener is kept, so a later call replaces it; with none set, the finish result
        // is dropped.
        mListener = listener;
    }
    
    // ********************************************************************************
    //
    // パブリック処理メソッド
    //
    // ********************************************************************************

    /**
     * 設定されているロゴをプリントする. 
     * 
     * @param context
     */
    public void printLogo(Context context) {
        // A fresh task is made and configured on each call and then started; the final result
        // comes back through onPostExecute.
        LogoPrintTask printTask = new LogoPrintTask(context);
        printTask.setNeedsReConnect(false);
        printTask.setShowTaskSucceddedMessage(false);
        printTask.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
        printTask.execute();    
    }
    
    // ********************************************************************************
    // プライベートメソッド
    // ********************************************************************************

    private byte[] createPrintPosCommand() {
        TMCommandCreator cmdCreator = new TMCommandCreator();
        // The creator sizes the buffer itself, and that length is passed back to it in a
        // one-element array alongside the buffer.
        long cmdPosBufSize = cmdCreator.GetBufferSize(21);
        byte[] cmdBuf = new byte[(int)cmdPosBufSize];
        
        int error = cmdCreator.GetPrintPositionCommand(cmdBuf, new long[] {cmdPosBufSize}, mPrintPosition);
        // A failed build returns null, which sendSpecificCommand turns into error 1.
        if(error != ERROR_SUCCESS) {
            cmdBuf = null;
        }
        return cmdBuf;
    }
    
    /**
     * プリンタに記憶されているロゴの印刷コマンドを作成する。
     * @param number データ番号
     * @return コマンド
     */
    private byte[] createPrintStoredLogoCommand(int number) {
        TMCommandCreator cmdCreator = new TMCommandCreator();
        // The data number is narrowed to a byte, so only its low eight bits reach the command; a
        // null result is handled by the caller as error 1.
        return cmdCreator.GetFSPrintGraphicBufferCommand((byte)number, mPrintStretchType);
    }
    
    /**
     * カットコマンドを作成する。
     * @return コマンド
     */
    private byte[] createPrintCutCommand() {
    	// The array has four bytes but only three are set, so the last stays 0 by Java's default
    	// initialization and is sent with the others.
    	byte[] cmd = new byte[4];
    	cmd[0] = (byte) 0x1d;
    	cmd[1] = (byte) 0x56;
    	cmd[2] = (byte) 0x41;
        return cmd;
    }

    /**
     * 印刷完了イベントを呼びだす.
     * @param success 印刷成功の場合はtrueを、印刷失敗だった場合はfalseを設定する。
     */
    private void sendFinishMessage(boolean success) {
        // Without a listener the outcome is not delivered anywhere.
        if (mListener != null) {
            mListener.onFinished(success);
        }
    }

    /**
     * Nothing is checked here; the values are stored as given and are read only when the task
     * runs.
     */
    public LogoStoringPrintNumber(int printStretchType, int printPosition, int beginNumber, int endNumber, int printMode) {
        mPrintStretchType = printStretchType;
        mPrintPosition = printPosition;
        mBeginNumber = beginNumber;
        mEndNumber = endNumber;
        mPrintMode = printMode;
    }
    
    // ********************************************************************************
    // プライベートクラス　非同期でロゴ印刷をする
    // ********************************************************************************
    private class LogoPrintTask extends UtilityAsyncTask {

        public LogoPrintTask(Context context) {
            super(context);
        }

        @Override
        protected int sendSpecificCommand() {
            // Logos are sent only after the communication check passes; otherwise its code is
            // returned unchanged.
            int error = communicationCheckPrinter();
            if (error == ERROR_SUCCESS) {
                // Normalizes the range: begin 7 and end 3 print numbers 3, 4, 5, 6 and 7, while
                // equal ends print a single logo.
                int beginNumber = (mBeginNumber <= mEndNumber) ? mBeginNumber : mEndNumber;
                int endNumber = (mBeginNumber > mEndNumber) ? mBeginNumber : mEndNumber;
                for (int i = beginNumber; i <= endNumber; i++) {
                    //印刷ロゴ記憶プリントの時
                    if (2 == mPrintMode) {
                        // In mode 2 each logo is preceded by a text label padded to three places,
                        // e.g. 5 becomes "---   5 ---" followed by a newline.
                        String printText = "--- " +String.format("%3d", i) + " ---\n";
                        // Preset to 1 so that an encoding failure returns an error code rather
                        // than success.
                        error = 1;
                        try {
                            error = sendCommand(printText.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            return error;
                        }
                    }
                    
                    // Outside mode 2 this still sees the success code left by the check or by the
                    // previous logo, so it only stops the loop after a failed label.
                    if (error != ERROR_SUCCESS) {
                        return error;
                    }
                    
                    // ロゴ印刷の位置
                    byte[] printPosCmd = createPrintPosCommand();
                    // The position is sent before each logo, so every logo in the range is placed
                    // the same way.
                    if (printPosCmd == null) {
                        return 1;   // 何かしらのエラー
                    }
                    error = sendCommand(printPosCmd);
                    if (error != ERROR_SUCCESS){
                        return error;
                    }
                    
                    // ロゴ印刷
                    printPosCmd = createPrintStoredLogoCommand(i);
                    // A null stored-logo command ends the run with error 1 before anything further
                    // is sent.
                    if (printPosCmd == null) {
                        return 1;   // 何かしらのエラー
                    }
                    error = sendCommand(printPosCmd);
                    if (error != ERROR_SUCCESS){
                        return error;
                    }
                    
                }
                
                // 初期化
                initializePrinter();
                
                // カットコマンド
                byte[] cutCmd = createPrintCutCommand();
                // The cut is sent once, after all logos and the initialization; its code is
                // returned whether or not it failed.
                error = sendCommand(cutCmd);
                if (error != ERROR_SUCCESS) {
                    return error;
                }
                return error;
            }
            
            return error;
        }

        /**
         * This task reads no printer values and reports 0.
         */
        @Override
        protected int getPrinterSettings(EpsonIo epsonio) {
            // サブクラスでオーバーライドする場合、プリンタ現在値を取得する.
            return 0;
        }


        /**
         * Returns a fixed false, so no setting data is checked for a print.
         */
        @Override
        protected boolean checkPrinterSettingData() {
            // サブクラスでオーバーライドする場合、データチェックを行う.
            return false;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 印刷が完了したことを通知する.
            boolean success = false;
            // result is an Integer unboxed for the comparison, and only 0 counts as success.
            if (result == ERROR_SUCCESS) {
                success = true;
            }
            sendFinishMessage(success);
        }
        
    }
    
    // ********************************************************************************
    // [必須] クラス定義
    // ********************************************************************************

    /**
     * ロゴ印刷が完了した際に呼ばれるイベントリスナ定義です。
     */
    public interface OnLogoPrintFinishedListener {

        /**
         * ロゴ印刷が完了した際に呼ばれるイベントです。 実行後に呼び出し元に通知します。
         * 
         * @param success
         *            ロゴ印刷が成功したか否か
         */
        public void onFinished(boolean success);
    }

}
