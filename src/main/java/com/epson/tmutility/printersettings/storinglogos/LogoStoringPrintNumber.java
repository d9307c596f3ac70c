/*
 * Prints stored logos by number on a background task and reports success to a listener.
 * sendSpecificCommand first checks the printer, then walks from the smaller to the larger of the
 * begin and end numbers, sending for each an optional text header in range mode, a position
 * command and a stored-logo print command, and finishes with printer initialization and a fixed
 * four-byte command. The first failing step returns its code and skips the rest, and onPostExecute
 * turns a zero result into true for the listener.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.nio.charset.StandardCharsets;

class LogoStoringPrintNumber {
    /**
     * Zero is success for every result here; any other value counts as failure.
     */
    private static final int ERROR_SUCCESS = 0;

    private int mPrintStretchType;
    private int mPrintPosition;
    private int mBeginNumber;
    private int mEndNumber;
    private int mPrintMode;
    private OnLogoPrintFinishedListener mListener;

    /**
     * Constructor
     */
    private LogoStoringPrintNumber(int printStretchType, int printPosition, int beginNumber,
                                   int endNumber, int printMode) {
        mPrintStretchType = printStretchType;
        mPrintPosition = printPosition;
        mBeginNumber = beginNumber;
        mEndNumber = endNumber;
        mPrintMode = printMode;
    }

    private interface OnLogoPrintFinishedListener {
        void onFinished(boolean result);
    }

    private class LogoPrintTask extends UtilityAsyncTask {

        public LogoPrintTask(Context context) {
            super(context);
        }

        @Override
        protected int getPrinterSettings() {
            return ERROR_SUCCESS;
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int sendSpecificCommand() {
            int result = communicationCheckPrinter();
            if (result != ERROR_SUCCESS) return result;

            int startNumber, endNumber;
            // Reversed input is swapped, so begin 5 and end 2 prints logos 2 to 5.
            if (mBeginNumber > mEndNumber) {
                startNumber = mEndNumber;
                endNumber = mBeginNumber;
            } else {
                startNumber = mBeginNumber;
                endNumber = mEndNumber;
            }
            for (int i = startNumber; i <= endNumber; i++) {
                if (LogoStoringPrintFragment.PRINT_RANGENUMBER == mPrintMode) {
                    // %3d pads to three characters, so logo 7 gives the header "---   7 ---".
                    String headText = "--- " + String.format("%3d", i) + " ---\n";
                    result = sendCommand(headText.getBytes(StandardCharsets.UTF_8));
                    if (result != ERROR_SUCCESS) return result;
                }
                byte[] commandBuffer = createPrintPosCommand();
                // A failed command build returns 1, so the task ends as a failure without the
                // final commands.
                if (commandBuffer == null) {
                    return 1;
                }
                result = sendCommand(commandBuffer);
                if (result != ERROR_SUCCESS) return result;
                commandBuffer = createPrintStoredLogoCommand(i);
                if (commandBuffer == null) {
                    return 1;
                }
                result = sendCommand(commandBuffer);
                if (result != ERROR_SUCCESS) return result;
            }

            // Reached only after every logo was sent; the result of initializePrinter is not
            // checked.
            initializePrinter();

            byte[] commandBuffer = createPrintCutCommand();
            return sendCommand(commandBuffer);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The listener gets true only for result 0.
            sendFinishMessage(result == ERROR_SUCCESS);
        }
    }

    private void setOnLogoPrintListener(OnLogoPrintFinishedListener listener) {
        mListener = listener;
    }

    private void printLogo(Context context) {
        LogoPrintTask task = new LogoPrintTask(context);
        // No reconnect and no success message; a failure shows the cannot-communicate message.
        task.setNeedsReConnect(false);
        task.setShowTaskSucceddedMessage(false);
        task.setTaskFailedMessage(R.string.CM_Message_Cannot_Communicate);
        task.execute();
    }

    private byte[] createPrintPosCommand() {
        TMCommandCreator creator = new TMCommandCreator();
        // Buffer sized by the creator for this command; a non-zero result from filling it yields
        // null.
        long size = creator.GetBufferSize(21);
        byte[] commandBuffter = new byte[(int) size];
        int result = creator.GetPrintPositionCommand(commandBuffter, new long[]{size}, mPrintPosition);
        if (result != ERROR_SUCCESS) return null;
        return commandBuffter;
    }

    private byte[] createPrintStoredLogoCommand(int logoNumber) {
        TMCommandCreator creator = new TMCommandCreator();
        // The cast keeps the low 8 bits of the number, so the logo number travels as one byte.
        return creator.GetFSPrintGraphicBufferCommand((byte) logoNumber, mPrintStretchType);
    }

    private byte[] createPrintCutCommand() {
        byte[] bytes = new byte[4];
        bytes[0] = 0x1D;
        bytes[1] = 0x56;
        bytes[2] = 0x41;
        bytes[3] = 0x00;
        return bytes;
    }

    private void sendFinishMessage(boolean result) {
        if (mListener != null) {
            mListener.onFinished(result);
        }
    }
}
