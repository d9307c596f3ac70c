package com.epson.tmutility.common.uicontroler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;

import com.epson.tmutility.R;
import com.epson.tmutility.operationcheck.PrintDataStore;
import com.epson.tmutility.operationcheck.common.DeviceTestDef;

/**
 * Builds error texts and shows them in a simple dialog with an OK button.
 */
public class ShowMsg {

    /**
     * Number of status bits scanned by getEposStatusText.
     */
    public static final int BITCNT_INT = 32;

    /**
     * Display the error message.
     *
     * @param resIdMsg Resource ID of the character string of the error message
     * @param context Activity
     */
    public static void showError(int resIdMsg, Context context) {

        String msg = context.getString(resIdMsg);
        show(msg, context);
    }

    /**
     * Display the print status error message.
     * (Processing results of the print command)
     *
     * @param resultCode Processing results of the print command
     * @param status Status
     * @param battery Battery
     * @param context Activity
     */
    public static void showStatus(int resultCode, int status, int battery,
                                  Context context) {
        Resources res = context.getResources();

        // POS printer status text
        String txtStatus = getEposStatusText(status, res);
        // Error text
        String txtExcptCd = getEposExceptionText(resultCode, res);

        // The message of the status error in priority (not empty)
        String text;
        // A known status such as cover open or paper empty is shown in place of the result-code
        // text.
        if (!txtStatus.isEmpty()) {
            text = txtStatus;
        } else {
            // Never empty, because getEposExceptionText has a default text. showStatus therefore
            // always shows a dialog unless the activity is finishing.
            text = txtExcptCd;
        }

        show(text, context);
    }

    /**
     * Display only the error message of the printer.
     *
     * @param status Status
     * @param message Message
     * @param context Activity
     */
    public static void showOnlyPrinterStatus(int status, String message,
                                             Context context) {

        // POS printer status text
        String txtStatus = getEposStatusText(status, context.getResources());

        // The given message comes first, with the status text on the next line.
        StringBuilder text = new StringBuilder();
        if (null != message) {
            text.append(message).append("\n");
        }
        if (!txtStatus.isEmpty()) {
            text.append(txtStatus);
        }

        String strText = text.toString();

        // With no message and no known status bit, no dialog is shown.
        if ("".equals(strText)) {
            return;
        }

        show(strText, context);
    }

    /**
     * Display in a dialog.
     * it is used when the message that you want to display is not an ID.
     *
     * @param message Messages
     * @param context Activity
     */
    public static void showMassage(String message,
                                   Context context) {
        show(message, context);
    }

    /**
     * Acquire a Device Assessment error
     * @param code error code
     * @param context context
     * @param deviceTestType type of the device test
     * @return message
     */
    public static String getDeviceTestMessage(PrintDataStore.ErrorCode code, Context context, DeviceTestDef.DeviceTestType deviceTestType) {

        // -1 is not a resource id. Codes without a case make getString throw NotFoundException,
        // which is caught, so "" is returned.
        int retID = -1;

        switch(code) {

            case connectionError:
                retID = R.string.CP_Msg_ErrorCommunication;
                break;
            case sendDataError:
                // The same send failure reads differently for a print test and for other tests.
                if(deviceTestType == DeviceTestDef.DeviceTestType.print) {
                    retID = R.string.DEVTERR_Msg_Failed_To_Print;
                }else{
                    retID = R.string.DEVTERR_Msg_Failed_To_Test;
                }
                break;
            default:
                ;;
        }

        String message = "";
        try {
            message = context.getString(retID);
        } catch (Resources.NotFoundException e) {
            ;;
        }
            return message;
    }

    /**
     * Acquire a Device Assessment error [Hybrid Printer(M-10)]
     * @param code error code
     * @param context context
     * @return message
     */
    public static String getHybridPrinterTestMessage(DeviceTestDef.HybridPrintErrorCode code, Context context) {

        // Unmapped codes return "" the same way as in getDeviceTestMessage.
        int retID = -1;

        switch(code) {

            case CONNECTION_ERROR:
                retID = R.string.CP_Msg_ErrorCommunication;
                break;
            case PROCESSING_ERROR:
                retID = R.string.DEVTERR_Msg_Failed_To_Test;
                break;
            case WAIT_PAPER_REMOVAL_ERROR:
                retID = R.string.DEVT1Pass_Lbl_Eject_Paper;
                break;
            case CLEAN_MICR_ERROR:
                retID = R.string.DEVTERR_Msg_Failed_To_Clearning;
                break;
            default:
                // do nothing
        }

        String message = "";
        try {
            message = context.getString(retID);
        } catch (Resources.NotFoundException e) {;;}
        return message;
    }

    static public String getHybridPrintTestEjectPaperText(int CodeError, Context context) {
        // The first group of codes gets the eject-if-present text, the second group the
        // eject-please text, and any other code returns "".
        int retID = -1;
        switch (CodeError) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 0xff: // unexpected
                retID = R.string.DEVTERR_Msg_Eject_Paper_If_Exist;
                break;
            case 25:
            case 31:
            case 32:
                retID = R.string.DEVTERR_Msg_Eject_Paper_Please;
                break;
            default:
                // do nothing
                break;
        }
        String message = "";
        try {
            message = context.getString(retID);
        } catch (Resources.NotFoundException e) {;;}
        return message;
    }

    /**
     * Obtain the error message of the device test.
     *
     * @param code Status code
     * @param context Activity
     * @return Message
     */
    public static String getCodeText(int code, Context context) {

        int resId = -1;
        // Cases 28 to 31 set the text directly and leave resId at -1.
        String message = "";
        switch (code) {
            case 1:
                resId = R.string.DEVTERR_Msg_Timeout;
                break;
            case 3:
                resId = R.string.DEVTERR_Msg_Err_Unrecover;
                break;
            case 4:
                resId = R.string.DEVTERR_Msg_Err_CoverClose;
                break;
            case 5:
                resId = R.string.DEVTERR_Msg_Err_Autocutter;
                break;
            case 6:
                resId = R.string.DEVTERR_Msg_Err_Mechanical;
                break;
            case 7:
                resId = R.string.DEVTERR_Msg_Err_Paper_Empty;
                break;
            case 8:
                resId = R.string.DEVTERR_Msg_Err_Fatal;
                break;
            case 10:
                resId = R.string.FWUP_Msg_Cannot_Communicate_Printer;
                break;
            case 15:
                resId = R.string.DEVTERR_Msg_Err_Low_Battery;
                break;
            case 19:
                resId = R.string.DEVTERR_Msg_Err_No_MICR_Data;
                break;
            case 20:
                resId = R.string.DEVTERR_Msg_Err_Illegal_Length;
                break;
            case 21:
                resId = R.string.DEVTERR_Msg_Err_No_Magnetic_Data;
                break;
            case 22:
                resId = R.string.DEVTERR_Msg_Err_Recognition;
                break;
            case 24:
                resId = R.string.DEVTERR_Msg_Err_Noise_Detected;
                break;
            case 25:
                resId = R.string.DEVTERR_Msg_Err_Paper_Jam;
                break;
            // Codes without a string resource keep the code name as the message
            case 28:
                message = "CODE_ERR_PAPER_TYPE";
                break;
            case 29:
                message = "CODE_ERR_WAIT_INSERTION";
                break;
            case 30:
                message = "CODE_ERR_ILLEGAL";
                break;
            case 31:
                message = "CODE_ERR_INSERTED";
                break;
            case 32:
                resId = R.string.DEVTERR_Msg_WaitePaperRemove;
                break;

            // Processing result code of the other
            case -100:
                resId = R.string.dialog_errorMessage_failedToPrint;
                break;
        }
        // With resId -1, getString throws and the catch keeps the preset message. The literal
        // names therefore survive, and unknown codes give "". Any case that sets a valid resId
        // replaces message.
        try {
            message = context.getString(resId);
        } catch (Resources.NotFoundException e) {;;}

        return message;
    }

    /**
     * Display the message in a dialog.
     *
     * @param text Message
     * @param context Activity
     */
    private static void show(String text, Context context) {

        // The finishing check applies only when the context is an Activity.
        if(context instanceof Activity) {
            Activity activity =  (Activity)context;

            if(activity.isFinishing() || activity.isDestroyed()) {
                // When an activity is already discarded or discarded, the dialog is not displayed.
                return;
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(text);
        // The OK button only closes the dialog.
        dialogBuilder.setPositiveButton(context.getString(R.string.dialog_button_ok), (dialogInterface, i) -> { /* do nothing */ });

        dialogBuilder.create();

        dialogBuilder.show();
    }

    /**
     * The message that corresponds to the processing result of the print command is obtained.
     *
     * @param resultCode Processing results of the print command
     * @param res resource
     * @return message
     */
    private static  String getEposExceptionText(int resultCode, Resources res) {
        // Result codes 2, 3 and 9 share the connection text. Every other code, including unknown
        // ones, gets the print failure text. Title and message are joined by a newline.
        String text;
        StringBuilder message = new StringBuilder();
        switch (resultCode) {
            case 1:
                message.append(res.getString(R.string
                        .dialog_errorTitle_paramError));
                message.append("\n");
                message.append(res.getString(R.string
                        .dialog_errorMessage_paramError));
                break;
            case 2:
            case 3:
            case 9:
                message.append(res.getString(R.string
                        .dialog_errorTitle_failedToConnect));
                message.append("\n");
                message.append(res.getString(R.string
                        .dialog_errorMessage_failedToConnect));
                break;
            default:
                message.append(res.getString(R.string
                        .dialog_errorTitle_failedToPrint));
                message.append("\n");
                message.append(res.getString(R.string
                        .dialog_errorMessage_failedToPrint));
                break;
        }
        text = message.toString();
        return text;
    }

    /**
     * Get the message that matches the print status error.
     * When several bits are set, the message of the highest matching bit is returned.
     *
     * @param status Status
     * @param res Resource
     * @return Message
     */
    private static String getEposStatusText(int status, Resources res) {
        String text = "";
        // Bits are scanned from low to high and each match overwrites text, so the highest set bit
        // wins: status 32 | 524288 shows the paper-empty text.
        for (int i = 0; i < BITCNT_INT; i++) {
            int bitData = 1 << i;
            if ((bitData & status) != 0) {
                // Only bits 32 (1 << 5) and 524288 (1 << 19) have texts. Other bits are ignored,
                // and no match returns "".
                switch (bitData) {
                    // Cover open
                    case 32:
                        text = res.getString(R.string.dialog_errorTitle_coverOpened)
                                + "\n"
                                + res.getString(R.string.dialog_errorMessage_coverOpened);
                        break;
                    // Paper empty
                    case 524288:
                        text = res.getString(R.string.dialog_errorTitle_noPaper)
                                + "\n"
                                + res.getString(R.string.dialog_errorMessage_noPaper);
                        break;
                    default:
                        break;
                }
            }
        }
        return text;
    }
}
