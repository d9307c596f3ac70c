/*
 * Prints one logo on a TM printer in a background task and reports the outcome through a listener.
 * printLogo picks one of two inner tasks by whether the item is already stored in the printer. The
 * stored path sends an alignment command, then a stored-logo print command keyed by the item's two
 * key codes, then a cut. The other path converts the logo's image file for the saved printer,
 * loads it into the print buffer and prints it, then cuts. Both tasks use the stretch type and
 * position given to the constructor and call the listener with true only for result code 0.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.unifiedutility.UtilityAsyncTask;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.PrinterUtil;

public class LogoStoringPrint {

    /**
     * Called once per finished task; isSuccess is true only when the task's result code was 0.
     */
    public interface OnLogoPrintFinishedListener {
        void onFinished(boolean isSuccess);
    }

    /**
     * Success code returned by the TMCommandCreator builders and by sendCommand; any other value
     * is treated as failure.
     */
    private static final int ERROR_SUCCESS = 0;

    private OnLogoPrintFinishedListener mListener;
    private LogoListItemData mLogoData;
    private int mPrintStretchType; // 印刷画像拡大タイプ
    private int mPrintPosition; // 印刷開始位置


    public LogoStoringPrint(LogoListItemData item, int stretchType, int position) {
        mLogoData = item;
        mPrintStretchType = stretchType;
        mPrintPosition = position;
    }

    public void setOnLogoPrintListener(OnLogoPrintFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Both tasks hide the success message and share the same cannot-communicate failure message,
     * so the two paths differ only in the commands they send.
     */
    public void printLogo(Context context) {

        if (mLogoData.isStored()) {
            StoredLogoPrintTask task = new StoredLogoPrintTask(context);
            task.setNeedsReConnect(false);
            task.setShowTaskSucceddedMessage(false);
            task.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
            task.execute();
        } else {
            LogoPrintTask task = new LogoPrintTask(context);
            task.setNeedsReConnect(false);
            task.setShowTaskSucceddedMessage(false);
            task.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
            task.execute();
        }
    }

    /**
     * Asks the creator for the needed size, fills the buffer with the alignment command for
     * mPrintPosition, and returns null on a creator error so the task stops with code 1.
     */
    private byte[] createPrintPosCommand() {

        TMCommandCreator creator = new TMCommandCreator();
        long bufSize = creator.GetBufferSize(21);
        byte[] buffer = new byte[(int) bufSize];

        int ret = creator.GetPrintPositionCommand(buffer, new long[]{bufSize}, mPrintPosition);
        if (ret != ERROR_SUCCESS) {
            buffer = null;
        }

        return buffer;
    }

    /**
     * Returns null when there is no item, when the image cannot be converted for the saved
     * printer, or when either command part is missing. Otherwise it returns the load-to-buffer
     * command followed by the print-buffer command. An OutOfMemoryError from conversion is passed
     * on to the task, which turns it into code 2.
     */
    private byte[] createPrintLogoCommand(Context context) {

        byte[] buffer = null;
        if (mLogoData != null) {
            PrinterInfo pInfo = AppPrefs.loadPrinterInfo(context);

            TMLogoImage logoImage;
            try {
                logoImage = PrinterUtil.createSupportedLogoImage(context, pInfo, mLogoData.getOrgFullPathName());
            } catch (OutOfMemoryError ex) {
                throw ex;
            }
            if (logoImage != null) {
                TMCommandCreator creator = new TMCommandCreator();
                // The stretch type is applied here, and the command form depends on the saved
                // printer's name.
                byte[] buffer1 = creator.GetLogoGraphicToPrintBufferCommand(logoImage.getImageWidth(), logoImage.getImageHeight(), logoImage.getLogoData(), mPrintStretchType, PrinterUtil.isUeLegacyGsLCommand(pInfo.getPrinterName()));
                byte[] buffer2 = creator.GetPrintGraphicBufferCommand();

                if (buffer1 != null && buffer2 != null) {
                    // For example, parts of 100 and 7 bytes give a 107-byte array, with the second
                    // part starting at offset 100.
                    buffer = new byte[buffer1.length + buffer2.length];
                    System.arraycopy(buffer1, 0, buffer, 0, buffer1.length);
                    System.arraycopy(buffer2, 0, buffer, buffer1.length, buffer2.length);
                }
            }
        }
        return buffer;

    }

    /**
     * Builds the command that prints a logo held in printer memory, identified by the item's KC1
     * and KC2 key codes, with the chosen stretch type; returns null on a creator error.
     */
    private byte[] createPrintStoredLogoCommand() {
        byte[] buffer = null;

        if (mLogoData != null) {
            TMCommandCreator creator = new TMCommandCreator();

            long bufSize = creator.GetBufferSize(6);
            buffer = new byte[(int) bufSize];

            LogoSetting setting = new LogoSetting();
            setting.setByKC1(mLogoData.getKc1());
            setting.setByKC2(mLogoData.getKc2());

            int ret = creator.GetStoredLogoPrintCommand(buffer, new long[]{bufSize}, setting, mPrintStretchType);
            if (ret != ERROR_SUCCESS) {
                buffer = null;
            }
        }
        return buffer;
    }

    private byte[] createPrintCutCommand() {
        // GS V A 0 (用紙カット)
        byte[] buffer = new byte[4];
        buffer[0] = 29;
        buffer[1] = 'V';
        // The fourth byte is left at 0 by array initialization, which supplies the trailing 0 of
        // the cut command.
        buffer[2] = 65;

        return buffer;
    }

    private class LogoPrintTask extends UtilityAsyncTask {

        public LogoPrintTask(Context context) {
            super(context);
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int getPrinterSettings(EpsonIo port) {
            return ERROR_SUCCESS;
        }

        /**
         * Sends, in order, the position, the logo graphic and then, after initializePrinter, the
         * cut; each step runs only if the previous one returned 0. Returns 1 when a command cannot
         * be built, 2 when image conversion runs out of memory, or otherwise the code of the first
         * failing send.
         */
        @Override
        protected int sendSpecificCommand() {
            int errorCode = communicationCheckPrinter();
            //初期化コマンドはなしでいく。
            if (errorCode == ERROR_SUCCESS) {
                byte[] buffer = createPrintPosCommand();
                if (buffer == null) {
                    errorCode = 1; // コマンド作成に失敗。
                } else {
                    errorCode = sendCommand(buffer);
                    if (errorCode == ERROR_SUCCESS) {
                        // Set before the try so that an OutOfMemoryError during conversion returns
                        // 2 rather than the earlier send code of 0.
                        errorCode = 2;
                        // メモリ不足例外が発生することがあるので、try catch文で括る.
                        try {
                            buffer = createPrintLogoCommand(mContext);
                            if (buffer == null) {
                                return 1;
                            }
                        } catch (OutOfMemoryError e) {
                            return errorCode;
                        }
                        errorCode = sendCommand(buffer);
                        if (errorCode == ERROR_SUCCESS) {
                            initializePrinter();
                            buffer = createPrintCutCommand();
                            errorCode = sendCommand(buffer);
                        }

                    }
                }
            }

            return errorCode;
        }

        /**
         * Maps the result to a boolean, where 0 gives true and any other code gives false, and
         * forwards it to the listener.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            boolean isSuccess = false;
            if (result == ERROR_SUCCESS) {
                isSuccess = true;
            }
            sendFinishMessage(isSuccess);
        }
    }

    private class StoredLogoPrintTask extends UtilityAsyncTask {

        public StoredLogoPrintTask(Context context) {
            super(context);
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int getPrinterSettings(EpsonIo port) {
            return ERROR_SUCCESS;
        }

        /**
         * Same order as the image task, except that a failed stored-logo send is reported as 1
         * instead of the port's own code. Only the position and cut sends pass their codes
         * through.
         */
        @Override
        protected int sendSpecificCommand() {

            int errorCode = communicationCheckPrinter();
            //初期化コマンドはなしで行く。
            if (errorCode == ERROR_SUCCESS) {
                byte[] buffer = createPrintPosCommand();
                if (buffer == null) {
                    errorCode = 1; // コマンド作成に失敗。
                } else {
                    errorCode = sendCommand(buffer);
                    if (errorCode == ERROR_SUCCESS) {
                        buffer = createPrintStoredLogoCommand();
                        if (buffer == null) {
                            errorCode = 1;
                        } else if (sendCommand(buffer) != ERROR_SUCCESS) {
                            errorCode = 1;
                        } else {
                            initializePrinter();
                            buffer = createPrintCutCommand();
                            errorCode = sendCommand(buffer);
                        }
                    }
                }
            }

            return errorCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            boolean isSuccess = false;
            if (result == ERROR_SUCCESS) {
                isSuccess = true;
            }
            sendFinishMessage(isSuccess);
        }
    }

    /**
     * Does nothing when no listener was set.
     */
    private void sendFinishMessage(boolean isSuccess) {
        if (mListener != null) {
            mListener.onFinished(isSuccess);
        }
    }
}
