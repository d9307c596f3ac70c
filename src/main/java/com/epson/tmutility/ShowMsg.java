/*
 * Static helpers that turn string resources or result and status codes into text and show it in an
 * AlertDialog whose single OK button only dismisses it. showStatus prefers the status text and
 * falls back to the result text when no known status bit is set.
 */
package com.epson.tmutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.epson.tmutility.util.PrinterUtil;

public class ShowMsg {
    /**
     * Number of bits in an int, which is the count of bits scanned by getEposStatusText.
     */
    static final int BITCNT_INT = 32;

    public static void showError(int errMsg, Context context) {
        String msg = context.getString(errMsg);
        show(msg, context);
    }

    /**
     * Title and message are joined with a newline into one body, since show sets no title.
     */
    public static void showError(int errorTitle, int errorMessage, Context context) {
        String msg = context.getString(errorTitle) + "\n" +
                context.getString(errorMessage);
        show(msg, context);
    }

    public static void showStatus(int result, int status, int battery,
            Context context) {
        Resources res = context.getResources();

        String statusMessage = getEposStatusText(status, res);
        String exceptionMessage  = getEposExceptionText(result, res);
        String msg = statusMessage.isEmpty() ? exceptionMessage : statusMessage;
        show(msg, context);
    }
    /**
     * The text comes from PrinterUtil.convertErrorCode for the given code.
     */
    public static void showMassage(int messageID, Context context) {
        String msg = null;
        msg = PrinterUtil.convertErrorCode(context, messageID);
        show(msg, context);
    }

    private static void show(String msg, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(context.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    private static String getEposExceptionText(int state, Resources res) {
        String msg;
        // Codes 2, 3 and 9 share the connection message; every other code except 1, including 0,
        // gets the print-failure message.
        switch (state) {
        case 1:
            // invalid parameter
            msg = res.getString(R.string.dialog_errorTitle_paramError) + "\n" +
                    res.getString(R.string.dialog_errorMessage_paramError);
            break;
        case 2:
        case 3:
        case 9:
            // connection failures
            msg = res.getString(R.string.dialog_errorTitle_failedToConnect) + "\n" +
                    res.getString(R.string.dialog_errorMessage_failedToConnect);
            break;
        default:
            msg = res.getString(R.string.dialog_errorTitle_failedToPrint) + "\n" +
                    res.getString(R.string.dialog_errorMessage_failedToPrint);
            break;
        }

        return msg;
    }
    private static String getEposStatusText(int status, Resources res) {
        String msg = "";

        // Scans all 32 bits, and the last matching bit wins: status 524320 (32 + 524288) yields
        // the paper message, because bit 19 is checked after bit 5. At idx 31 the shifted value is
        // negative, but the mask test still works. The result is "" when neither bit is set.
        for (int idx = 0; idx < BITCNT_INT; idx++) {
            int bit = 0x1 << idx;
            if ((bit & status) != 0 ) {
                switch (bit) {
                case 32:
                    // cover open
                    msg = res.getString(R.string.dialog_errorTitle_coverOpened) + "\n" +
                            res.getString(R.string.dialog_errorMessage_coverOpened);
                    break;
                case 524288:
                    // paper empty
                    msg = res.getString(R.string.dialog_errorTitle_noPaper) + "\n" +
                            res.getString(R.string.dialog_errorMessage_noPaper);
                    break;
                default:
                    break;
                }
            }
        }
        return msg;
    }
}
