/*
 * Prints one logo followed by a cut in a background UtilityAsyncTask, then reports success to an
 * optional listener. printLogo picks StoredLogoPrintTask for a logo kept in the printer, addressed
 * by its key codes, and LogoPrintTask for an image file on the device. Both tasks check
 * communication, send the print position, send the logo command, initialize the printer and send
 * the cut. The constructor fixes the logo data, stretch type and position that the command
 * builders read.
 */
package com.epson.tmutility.unused;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

//未使用

class LogoStoringPrint {

    /**
     * Code the tasks treat as success from the communication check and from each send.
     */
    private static final int ERROR_SUCCESS = 0;

    private LogoListItemData mLogoData;

    private int mPrintStretchType;

    private int mPrintPosition;

    private OnLogoPrintFinishedListener mListener;

    private LogoStoringPrint(LogoListItemData data, int printStretchType, int printPosition) {
        mLogoData = data;
        mPrintStretchType = printStretchType;
        mPrintPosition = printPosition;
    }

    /**
     * 独自の印刷完了リスナーを設定する
     * @param listener 印刷完了用のリスナー
     */
    private void setOnLogoPrintListener(OnLogoPrintFinishedListener listener) {
        mListener = listener;
    }

    /**
     * クライアント端末内のロゴを印刷する
     *
     * @param context アプリケーションのコンテキスト
     */
    private void printLogo(Context context) {

        UtilityAsyncTask task;

        // The stored flag decides whether the printer's own copy or the device file is printed.
        if (mLogoData.isStored()) {
            task = new StoredLogoPrintTask(context);
        } else {
            task = new LogoPrintTask(context);
        }
        // Reconnection and the success message are turned off; a failure shows the
        // cannot-communicate message.
        task.setNeedsReConnect(false);
        task.setShowTaskSucceddedMessage(false);
        task.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
        task.execute();
    }

    /**
     * クライアント端末内のロゴを印刷する非同期タスク
     */
    private class LogoPrintTask extends UtilityAsyncTask {

        public LogoPrintTask(Context context) {
            super(context);
        }

        /**
         * A print compares and reads back no settings, so both setting hooks return neutral
         * values.
         */
        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int getPrinterSettings() {
            return 0;
        }

        @Override
        protected int sendSpecificCommand() {
            int ret;
            byte[] cmd;

            // Each step stops at the first non-zero code and returns it.
            ret = communicationCheckPrinter();
            if(ret != ERROR_SUCCESS) {
                return ret;
            }


            cmd = createPrintPosCommand();
            if(cmd == null) {
                return 1;
            }

            ret = sendCommand(cmd);
            if(ret != ERROR_SUCCESS) {
                return ret;
            }

            // Running out of memory while building the image command returns 2, while a null
            // command returns 1.
            try {
                cmd = createPrintLogoCommand(mContext);
            } catch (OutOfMemoryError e) {
                return 2;
            }
            if (cmd == null) {
                return 1;
            }
            ret = sendCommand(cmd);
            if(ret != ERROR_SUCCESS) {
                return ret;
            }

            // Its result is not checked; the cut command's result becomes the task's final code.
            initializePrinter();

            cmd = createPrintCutCommand();
            ret = sendCommand(cmd);
            return ret;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Success is judged from the same code that sendSpecificCommand returned.
            super.onPostExecute(integer);

            boolean isSuccess = (integer == ERROR_SUCCESS);
            sendFinishMessage(isSuccess);
        }
    }

    /**
     * プリンタ内に保存されたロゴを印刷する非同期タスク
     */
    private class StoredLogoPrintTask extends UtilityAsyncTask {

        public StoredLogoPrintTask(Context context) {
            super(context);
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int getPrinterSettings() {
            return 0;
        }

        @Override
        protected int sendSpecificCommand() {
            int ret;
            byte[] cmd;

            ret = communicationCheckPrinter();
            if(ret != ERROR_SUCCESS) {
                return ret;
            }

            cmd = createPrintPosCommand();
            if(cmd == null) {
                return 1;
            }

            ret = sendCommand(cmd);
            if(ret != ERROR_SUCCESS) {
                return ret;
            }

            cmd = createPrintStoredLogoCommand();
            if (cmd == null) {
                return 1;
            }
            ret = sendCommand(cmd);
            // A failed stored-logo send returns 1 whatever code the send gave, unlike the
            // device-file task.
            if(ret != ERROR_SUCCESS) {
                return 1;
            }

            initializePrinter();

            cmd = createPrintCutCommand();
            ret = sendCommand(cmd);
            return ret;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            boolean isSuccess = (integer == ERROR_SUCCESS);
            sendFinishMessage(isSuccess);
        }
    }

    /**
     * プリンタの印刷位置指定コマンドを作成する
     *
     * @return プリンタへ送付するコマンド
     */
    private byte[] createPrintPosCommand() {
        TMCommandCreator creator = new TMCommandCreator();
        long[] size = new long[1];
        // The buffer is sized by the creator and returned whole; the size array passed in is not
        // read back.
        long bufferSize = creator.GetBufferSize(21);
        byte[] buffer = new byte[(int) bufferSize];
        size[0] = bufferSize;
        int ret = creator.GetPrintPositionCommand(buffer, size, mPrintPosition);
        if (ret != 0) {
            return null;
        }
        return buffer;
    }

    /**
     * ロゴ印刷コマンドを作成する
     *
     * @param context アプリケーションのコンテキスト
     * @return プリンタへ送付するコマンド
     */
    private byte[] createPrintLogoCommand(Context context) {
        if (mLogoData == null) {
            return null;
        }
        PrinterInfo info = AppPrefs.loadPrinterInfo(context);
        // Converts the device file into an image the connected printer supports, using the saved
        // printer info; a null image stops the command.
        TMLogoImage image = PrinterUtil.createSupportedLogoImage(context, info,
                mLogoData.getOrgFullPathName());
        if (image == null) {
            return null;
        }
        TMCommandCreator creator = new TMCommandCreator();
        // The legacy command flag depends on the printer name from the same info.
        byte[] setGrCmd = creator.GetLogoGraphicToPrintBufferCommand(
                image.getImageWidth(),
                image.getImageHeight(),
                image.getLogoData(),
                mPrintStretchType,
                PrinterUtil.isUeLegacyGsLCommand(info.getPrinterName()));
        byte[] printGrCmd = creator.GetPrintGraphicBufferCommand();

        if (setGrCmd == null || printGrCmd == null) {
            return null;
        }

        // Joins the two commands so they go out in one send: lengths 100 and 7 give a 107-byte
        // array with the print part starting at index 100.
        byte[] printCmd = new byte[setGrCmd.length + printGrCmd.length];
        System.arraycopy(setGrCmd, 0, printCmd, 0, setGrCmd.length);
        System.arraycopy(printGrCmd, 0, printCmd,
                setGrCmd.length, printGrCmd.length);
        return printCmd;
    }

    /**
     * プリンタ内に保存されたロゴ印刷コマンドを作成する
     *
     * @return プリンタへ送付するコマンド
     */
    private byte[] createPrintStoredLogoCommand() {
        if (mLogoData == null) {
            return null;
        }
        TMCommandCreator creator = new TMCommandCreator();
        long[] size = new long[1];
        long bufferSize = creator.GetBufferSize(6);
        byte[] buffer = new byte[(int) bufferSize];
        size[0] = bufferSize;
        // The stored logo is addressed by the two key codes kept in the list item.
        LogoSetting setting = new LogoSetting();
        setting.setByKC1(mLogoData.getKc1());
        setting.setByKC2(mLogoData.getKc2());

        int ret = creator.GetStoredLogoPrintCommand(buffer, size, setting,
                mPrintStretchType);
        if (ret != 0) {
            return null;
        }
        return buffer;
    }

    /**
     * プリンタのカットコマンドを作成する
     *
     * @return カットコマンド
     */
    private byte[] createPrintCutCommand() {
        // Fixed four-byte sequence sent after each logo.
        return new byte[]{29, 86, 65, 0};
    }

    /**
     * ロゴ印刷完了の終了通知を渡す
     *
     * @param result ロゴ印刷結果
     */
    private void sendFinishMessage(boolean result) {
        // Without a listener the result is dropped.
        if (mListener != null) {
            mListener.onFinished(result);
        }
    }

    /**
     * Receives true only when the task's final code equals ERROR_SUCCESS.
     */
    private interface OnLogoPrintFinishedListener {
        /**
         * ロゴ印刷完了を知らせるメソッド。
         * 印刷失败はfalseが戻る。
         *
         * @param result 印刷結果
         */
        void onFinished(boolean result);
    }
}
