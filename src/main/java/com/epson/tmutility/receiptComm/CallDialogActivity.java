/*
 * Shows a single OK dialog describing a print failure and closes itself when OK is tapped. The
 * starting intent carries either the printing SDK's EposException under "exception", whose printer
 * status bits and error code are turned into text, or resource ids under "errorTitle" and
 * "errorMessage". Both ids default to the same no-command-file string, so when neither extra is
 * present that text appears on both lines.
 */
package com.epson.tmutility.receiptComm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.epson.eposprint.EposException;
import com.epson.tmutility.R;

/**
 * ダイアログ表示
 */
public class CallDialogActivity extends Activity {

    /** 32bit */
    static final int BITCNT_INT = 32;

    /**
     * アクティビティの起動.<br>
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, which selects the resource-id
        // branch below.
        EposException exceptionEpson = (EposException) intent.getSerializableExtra("exception");

        if (exceptionEpson != null) {

            int errorStatus = exceptionEpson.getErrorStatus();
            int printerStatus = exceptionEpson.getPrinterStatus();
            int batteryStatus = exceptionEpson.getBatteryStatus();

            showStatus(errorStatus, printerStatus, batteryStatus, CallDialogActivity.this);
        } else {
            int title = intent.getIntExtra("errorTitle", R.string.dialog_errorMessage_noCommandFile);
            int message = intent.getIntExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile);

            this.showError(title, message, CallDialogActivity.this);
        }
    }

    /**
     * 引数のエラーメッセージの表示.
     */
    public void showError(int error_title, Context context) {
        show(context.getString(error_title), context);
    }

    /**
     * 引数のエラータイトルとエラーメッセージを1つにして表示.
     */
    public void showError(int error_title, int error_message, Context context) {
        // The title and message are joined with a newline into one dialog message; no separate
        // dialog title is set.
        show(context.getString(error_title) + "\n" + context.getString(error_message), context);
    }

    /**
     * ステータスの表示.<br>
     * printerStatusのメッセージがあればそれを優先して表示する.
     */
    public void showStatus(int errorStatus, int printerStatus, int batteryStatus, Context context) {

        Resources r = context.getResources();

        // printerStatusの判定
        String printer_result = "";
        // A recognised printer status bit wins. Otherwise the error code text is shown, and there
        // is always some text because getEposExceptionText has a default.
        printer_result = getEposStatusText(printerStatus, r);

        // errorStatusの判定
        String error_result = "";
        error_result = getEposExceptionText(errorStatus, r);

        // statusメッセージ呼び出し
        if (printer_result.isEmpty()) {
            show(error_result, context);
        } else {
            show(printer_result, context);
        }
    }


    /**
     * 表示処理を行う.
     */
    private void show(String error, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(error);
        // Tapping OK finishes this activity, so the activity closes together with its dialog.
        builder.setPositiveButton(context.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //  ダイアログを消して、アクティビティを消す
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * errorStatusに対応するメッセージを取得する.
     */
    private String getEposExceptionText(int errorStatus, Resources r) {

        String status = "";

        // Code 1 maps to the parameter error text; 2, 3 and 9 map to the connection failure text;
        // every other value, including 0, maps to the generic print failure text.
        switch (errorStatus) {
        case 1:
            status = r.getString(R.string.dialog_errorTitle_paramError) + "\n" +
                        r.getString(R.string.dialog_errorMessage_paramError);
            break;
        case 2:
        case 3:
        case 9:
            status = r.getString(R.string.dialog_errorTitle_failedToConnect) + "\n" +
            r.getString(R.string.dialog_errorMessage_failedToConnect);
            break;
        default:
            status = r.getString(R.string.dialog_errorTitle_failedToPrint) + "\n" +
                        r.getString(R.string.dialog_errorMessage_failedToPrint);
            break;
        }

        return status;
    }



    /**
     * printerStatusはFlagセットがある.<br>
     * getPrinterStatus
     */
    private String getEposStatusText(int printerStatus, Resources r) {

        String status = "";

        // Tests each of the 32 bits in turn. The masked value equals the bit itself, so only bit 5
        // (32) and bit 19 (524288) produce text, and other bits leave the result empty. If both
        // are set, the later bit overwrites the earlier one, so the no-paper text is returned.
        for (int index = 0; index < BITCNT_INT; index++) {

            switch (printerStatus & (1 << index)) {

            // カバーオープン.
            case 32:
                 status = r.getString(R.string.dialog_errorTitle_coverOpened) + "\n" +
                        r.getString(R.string.dialog_errorMessage_coverOpened);
                 break;

            // 用紙無し.
            case 524288:
                status = r.getString(R.string.dialog_errorTitle_noPaper) + "\n" +
                       r.getString(R.string.dialog_errorMessage_noPaper);
                break;

            }
        }

        return status;
    }
}
