/*
 * Shows a one-button alert describing a printing failure and closes this activity when OK is
 * pressed. onCreate reads its intent: if the "exception" extra holds an EposException, showStatus
 * builds the text from its printer status bits and falls back to its error status; otherwise the
 * "errorTitle" and "errorMessage" string-resource ids are shown joined by a newline. Every path
 * ends in show, whose OK button calls finish.
 */
package com.epson.tmutility.demonstration.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.epson.eposprint.EposException;
import com.epson.tmutility.R;

public class CallDialogActivity extends Activity {
    /**
     * Number of bits in an int, so getEposStatusText tests each of the 32 status bits once.
     */
    static final int BITCNT_INT = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        //Does it cause an SDK exception?
        EposException epose = (EposException)intent.getSerializableExtra("exception");
        if (epose != null) {
            showStatus(epose.getErrorStatus(), epose.getPrinterStatus(), epose.getBatteryStatus(), this);
        }
        else {
            // Both extras fall back to the same no-command-file message resource when the caller
            // supplies no id.
            int errorTitle = intent.getIntExtra("errorTitle", R.string.dialog_errorMessage_noCommandFile);
            int errorMessage = intent.getIntExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile);
            showError(errorTitle, errorMessage, this);
        }
    }

    public void showError(int messageId, Context context) {
        String msg = context.getString(messageId);
        show(msg, context);
    }

    /**
     * Title and message become one message text joined by a newline; the dialog itself gets no
     * separate title.
     */
    public void showError(int titelId, int messageId, Context context) {
        String msg = context.getString(titelId) + "\n" + context.getString(messageId);
        show(msg, context);
    }

    public void showStatus(int errorStatus, int printerStatus, int batteryStatus, Context context) {
        Resources resources = context.getResources();
        String text = getEposStatusText(printerStatus, resources);
        // Printer status text takes precedence; the error status is used only when no recognised
        // status bit is set, for example printerStatus 0.
        if (text.isEmpty()) {
            text = getEposExceptionText(errorStatus, resources);
        }
        show(text, context);
    }


    /**
     * Show the dialog box.
     * @param message       message
     * @param context       context
     */
    private void show(String message, Context context) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setMessage(message);
        // Pressing OK finishes the activity, so it lives only as long as its dialog.
        dlg.setPositiveButton(context.getString(R.string.dialog_button_ok), (dialog, which) -> {
            finish();
        });
        dlg.create();
        dlg.show();
    }

    /**
     * EposException#mErrorStatusが示すエラーを文字列化する
     * @param errorStatus EposExceptionのメンバ変数
     * @param resources   リソース
     * @return エラー文字列
     */
    private String getEposExceptionText(int errorStatus, Resources resources) {
        String errorText = "";

        // Codes 2, 3 and 9 share the connect-failure text, and any code not listed gets the
        // print-failure text.
        switch (errorStatus) {
            case 1:
                errorText = resources.getString(R.string.dialog_errorTitle_paramError) +
                        "\n" + resources.getString(R.string.dialog_errorMessage_paramError);
                break;
            case 2:
            case 3:
            case 9:
                errorText = resources.getString(R.string.dialog_errorTitle_failedToConnect) +
                        "\n" + resources.getString(R.string.dialog_errorMessage_failedToConnect);
                break;
            default:
                errorText = resources.getString(R.string.dialog_errorTitle_failedToPrint) +
                        "\n" + resources.getString(R.string.dialog_errorMessage_failedToPrint);
                break;
        }
        return errorText;
    }

    /**
     * EposException#mPrinterStatusが示すエラーを文字列化する
     * エラー文字列は優先度の高いものが後で格納される(代入される)ようになっている
     *
     * @param printerStatus EposExceptionのメンバ変数
     * @param resources     リソース
     * @return エラー文字列
     */
    private String getEposStatusText(int printerStatus, Resources resources) {
        String errorText = "";
        for (int i = 0; i < BITCNT_INT; i++) {
            // Example: printerStatus 0x00080020 sets the cover-open text at i=5, then the
            // paper-empty text overwrites it at i=19.
            int statusBit = (0x01 << i) & printerStatus;

            if (statusBit == 0) {
                continue;
            }

            switch (statusBit) {
                case 0x00000020:
                    // Cover open
                    errorText = resources.getString(R.string.dialog_errorTitle_coverOpened) +
                            "\n" + resources.getString(R.string.dialog_errorMessage_coverOpened);
                    break;
                case 0x00080000:
                    // Paper empty
                    errorText = resources.getString(R.string.dialog_errorTitle_noPaper) +
                            "\n" + resources.getString(R.string.dialog_errorMessage_noPaper);
                    break;
                // Other bits leave any text already chosen unchanged.
                default:
                    break;
            }
        }
        // Stays empty when neither bit is set, which makes showStatus use the error status
        // instead.
        return errorText;
    }
}
