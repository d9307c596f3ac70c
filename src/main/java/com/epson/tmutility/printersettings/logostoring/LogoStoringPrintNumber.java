/*
 * Prints logos held in the printer by number, either a single number or a range, in a background
 * task, and reports the outcome through an optional listener. The constructor fixes the stretch
 * and position types, the two bounds and the print mode; printLogo starts one UtilityAsyncTask
 * whose sendSpecificCommand puts the bounds in order and, for each number, sends an optional
 * heading, the position command and the logo command, then resets the printer and sends a cut. The
 * first nonzero result stops the work and becomes the task result, which onPostExecute passes to
 * the listener as a boolean.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;

import java.io.UnsupportedEncodingException;

/**
 * ロゴ印刷を行うクラス
 */
public class LogoStoringPrintNumber {
    /** 成功 */
    private static final int ERROR_SUCCESS = 0;
    /** 印刷スケール タイプ */
    private int mPrintStretchType;
    /** 印刷位置 タイプ */
    private int mPrintPosition;
    /** 印刷する開始番号 */
    private int mBeginNumber;
    /** 印刷する終了番号 */
    private int mEndNumber;
    /** 印刷モード */
    private int mPrintMode;
    /** 完了したことを通知するリスナ */
    private OnLogoPrintFinishedListener mListener;

    /**
     * コンストラクタ
     * 
     * @param stretchType 印刷スケール タイプ
     * @param position 印刷位置 タイプ
     * @param beginNumber 印刷する開始番号
     * @param endNumber 印刷する終了番号
     * @param printMode 印刷モード
     */
    public LogoStoringPrintNumber(int stretchType, int position, int beginNumber, int endNumber, int printMode) {
        // The bounds may be given in either order; the task sorts them before printing.
        mPrintStretchType = stretchType;
        mPrintPosition = position;
        mBeginNumber = beginNumber;
        mEndNumber = endNumber;
        mPrintMode = printMode;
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
        mListener = listener;
    }

    /**
     * ロゴ印刷を開始
     * 
     * @param context コンテキスト
     */
    public void printLogo(Context context) {
        // One task covers the whole range, with the same settings as LogoStoringPrint: no
        // reconnect, no success message and the communication failure message.
        UtilityAsyncTask task = new LogoPrintTask(context);
        task.setNeedsReConnect(false);
        task.setShowTaskSucceddedMessage(false);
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
        // Same size-then-fill pattern as in LogoStoringPrint; a nonzero return from the creator
        // yields null.
        sizeBuffer[0] = creator.GetBufferSize(21);
        command = new byte[(int)sizeBuffer[0]];
        int ret = creator.GetPrintPositionCommand(command, sizeBuffer, mPrintPosition);
        if (ret != 0) {
            command = null;
        }
        return command;
    }

    /**
     * 保存ロゴの印刷コマンドを作成する
     * 
     * @return コマンド
     */
    private byte[] createPrintStoredLogoCommand(int keycode) {
        byte[] command = null;
        TMCommandCreator creator = new TMCommandCreator();
        // The number is narrowed to a byte, so only its low 8 bits reach the command; for example
        // 257 becomes 1.
        command = creator.GetFSPrintGraphicBufferCommand((byte)keycode, mPrintStretchType);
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
        if (null != mListener) {
            mListener.onFinished(isSuccess);
        }
    }
    
    /**
     * ロゴ印刷タスク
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
            // ロゴ印刷に印刷中ではチェックに入らないので、0を返すようにする。
            return ERROR_SUCCESS;
        }

        @Override
        protected int sendSpecificCommand() {
            // A failed communication check ends the task before any number is printed.
            int result = communicationCheckPrinter();
            if (result != ERROR_SUCCESS) {
                return result;
            }

            // 印刷する開始番号を取得します。
            int beginNumber = 0;
            // The smaller bound starts the loop and the larger one ends it; for example begin 5
            // and end 2 print 2, 3, 4 and 5, and equal bounds print one logo.
            if (mBeginNumber <= mEndNumber) {
                beginNumber = mBeginNumber;
            } else {
                beginNumber = mEndNumber;
            }
            
            // 印刷する終了番号を取得します。
            int endNumber = 0;
            if (mBeginNumber > mEndNumber) {
                endNumber = mBeginNumber;
            } else {
                endNumber = mEndNumber;
            }
            
            //レンジの数だけループする。
            for (int i = beginNumber; i <= endNumber; i++) {
                // レンジ印刷時は番号の見出しを印刷する
                if (2 == mPrintMode) {
                    // In mode 2, which is PRINT_RANGENUMBER in the fragment, each logo is preceded
                    // by a heading line; for number 5 this is "---   5 ---" plus a newline, 12
                    // bytes in UTF-8.
                    String temp = "--- " + String.format("%3d", i) + " ---\n";
                    byte[] commands;
                    try {
                        commands = temp.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        return 1;
                    }
                    result = sendCommand(commands);
                }
                // Outside range mode no heading is sent, so result still holds 0 from the
                // communication check or from the previous number's logo send, and this check
                // passes.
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
                byte[] logoCommand = createPrintStoredLogoCommand(i);
                if (logoCommand == null) {
                    return 1;
                }
                result = sendCommand(logoCommand);
                if (result != ERROR_SUCCESS) {
                    return result;
                }
            }
            // プリンタの状態を初期化する
            initializePrinter();
            // カットコマンド
            byte[] cutCommand = createPrintCutCommand();
            // The printer is reset and the paper cut once, after the last number, not after each
            // logo.
            result = sendCommand(cutCommand);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The listener gets true only when every step, including the final cut, returned 0.
            boolean isSuccess = (result.intValue() == ERROR_SUCCESS);
            sendFinishMessage(isSuccess);
        }
    }
}
