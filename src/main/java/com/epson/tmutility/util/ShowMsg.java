/*
 * Builds user-facing text from printer error and status codes and shows it in a plain dialog with
 * one OK button. The show methods all funnel into the private show. The get methods return a
 * string for callers to display, empty when a code has no text. ePOS status values are bit masks
 * decoded by getEposStatusText, and ePOS exception codes are decoded by getEposExceptionText.
 */
package com.epson.tmutility.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.epson.tmutility.R;
import com.epson.tmutility.devtest.DeviceTestDef;
import com.epson.tmutility.devtest.PrintDataStore;

/**
 * ShowMsgクラスです。
 */
public class ShowMsg {
  /**
   * Number of bits getEposStatusText tests in a status value.
   */
  public static final int BITCNT_INT = 32;

  public static void showError(int errId, Context context) {
    String msg = context.getString(errId);
    show(msg, context);
  }

  public static void showError(int titleId, int messageId, Context context) {
    String msg = context.getString(titleId) + "\n" + context.getString(messageId);

    show(msg, context);
  }

  /**
   * Status text takes priority. The exception text for code is shown only when no known status bit
   * is set.
   */
  public static void showStatus(int code, int status, int paperWidth, Context context) {
    Resources res = context.getResources();

    /* 状况显示 */
    String statuMessage = getEposStatusText(status, res);
    if (statuMessage.isEmpty()) {
      /* 无状态信息时显示异常信息 */
      statuMessage = getEposExceptionText(code, res);
    }

    show(statuMessage, context);
  }

  public static void showOnlyPrinterStatus(int statusEpos, String msg, Context context) {
    Resources res = context.getResources();

    StringBuffer message = new StringBuffer();
    if (null != msg) {
      message.append(msg);
      message.append("\n");
    }

    String errorMsg = getEposStatusText(statusEpos, res);
    if (!errorMsg.isEmpty()) {
      message.append(errorMsg);
    }

    msg = message.toString();
    // No dialog appears when there is neither a caller message nor known status text. A non-null
    // msg, even an empty one, still shows, because its appended newline makes the text non-empty.
    if ("".equals(msg)) {
      return;
    }

    show(msg, context);
  }

  /**
   * Uses the result-code table in PrinterUtil.convertErrorCode, so an unknown code shows the
   * generic print-failure text.
   */
  public static void showMassage(int errorcode, Context context) {
    String message = PrinterUtil.convertErrorCode(context, errorcode);
    show(message, context);
  }

  public static void showMassage(String message, Context context) {
    show(message, context);
  }

  public static String getDeviceTestMessage(PrintDataStore.ErrorCode errorCode, Context context,
      DeviceTestDef.DeviceTestType type) {
    String msg = "";
    int stringId = -1;

    // Unmapped codes leave stringId at -1. getString(-1) then throws Resources.NotFoundException,
    // which is caught below, so the method returns an empty string.
    switch (errorCode) {
    case connectionError:
      // 通信エラーです
      stringId = R.string.CP_Msg_ErrorCommunication;
      break;
    // A send failure reads as a print failure only for the print test type; every other type gets
    // the generic test failure.
    case sendDataError:
      // 試験に失敗しました
      stringId = (type == DeviceTestDef.DeviceTestType.print) ? R.string.DEVTERR_Msg_Failed_To_Print
          : R.string.DEVTERR_Msg_Failed_To_Test;
      break;
    default:
      break;
    }

    try {
      msg = context.getString(stringId);
    } catch (Resources.NotFoundException e) {
    	
    }
    return msg;
  }

  public static String getHybridPrinterTestMessage(DeviceTestDef.HybridPrintErrorCode errorCode, Context context) {
    String msg = "";
    int stringId = -1;
    // Uses the same -1 fallback as getDeviceTestMessage, so an unlisted code returns an empty
    // string.
    switch (errorCode) {
    case CONNECTION_ERROR:
      // 通信エラーです
      stringId = R.string.CP_Msg_ErrorCommunication;
      break;

    case PROCESSING_ERROR:
      // 試験に失敗しました
      stringId = R.string.DEVTERR_Msg_Failed_To_Test;
      break;

    case WAIT_PAPER_REMOVAL_ERROR:
      // 紙を取り除いてください
      stringId = R.string.DEVT1Pass_Lbl_Eject_Paper;
      break;

    case CLEAN_MICR_ERROR:
      // クリーニングに失敗しました。
      stringId = R.string.DEVTERR_Msg_Failed_To_Clearning;
      break;

    default:
      break;
    }

    try {
      msg = context.getString(stringId);
    } catch (Resources.NotFoundException e) {
    	
    }

    return msg;
  }

  public static String getHybridPrintTestEjectPaperText(int statusCode, Context context) {
    String msg = "";
    int stringId = -1;
    // Codes 25, 31 and 32 ask outright for the paper to be removed. The other listed errors ask
    // for it only if paper is present, and any other code returns an empty string.
    switch (statusCode) {
    // 紙詰まり・挿入済み・排出待ち
    case 25:
    case 31:
    case 32:
      // 紙を取り除いてください。
      stringId = R.string.DEVTERR_Msg_Eject_Paper_Please;
      break;

    // その他のエラー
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
    case 255:
      stringId = R.string.DEVTERR_Msg_Eject_Paper_If_Exist;
      break;
    default:
      break;
    }

    try {
      msg = context.getString(stringId);
    } catch (Resources.NotFoundException e) {
    	
    }
    return msg;
  }

  public static String getCodeText(int code, Context context) {
    String msg = "";
    int stringId = -1;
    // Codes 28 to 32, except 29's neighbours that have resources, include fixed constant-name
    // strings: 28, 29, 30, 31 and 32 return literal text rather than localized text. An unlisted
    // code returns an empty string.
    switch (code) {
    case 1:
      stringId = R.string.DEVTERR_Msg_Timeout;
      break;
    case 15:
      stringId = R.string.DEVTERR_Msg_Err_Low_Battery;
      break;
    case 4:
      stringId = R.string.DEVTERR_Msg_Err_CoverClose;
      break;
    case 5:
      stringId = R.string.DEVTERR_Msg_Err_Autocutter;
      break;
    case 6:
      stringId = R.string.DEVTERR_Msg_Err_Mechanical;
      break;
    case 7:
      stringId = R.string.DEVTERR_Msg_Err_Paper_Empty;
      break;
    case 8:
      stringId = R.string.DEVTERR_Msg_Err_Fatal;
      break;
    case 25:
      stringId = R.string.DEVTERR_Msg_Err_Paper_Jam;
      break;
    case 3:
      stringId = R.string.DEVTERR_Msg_Err_Unrecover;
      break;
    case 28:
      msg = "CODE_ERR_PAPER_TYPE";
      break;
    case 29:
      msg = "CODE_ERR_WAIT_INSERTION";
      break;
    case 30:
      msg = "CODE_ERR_ILLEGAL";
      break;
    case 19:
      stringId = R.string.DEVTERR_Msg_Err_No_MICR_Data;
      break;
    case 20:
      stringId = R.string.DEVTERR_Msg_Err_Illegal_Length;
      break;
    case 21:
      stringId = R.string.DEVTERR_Msg_Err_No_Magnetic_Data;
      break;
    case 22:
      stringId = R.string.DEVTERR_Msg_Err_Recognition;
      break;
    case 24:
      stringId = R.string.DEVTERR_Msg_Err_Noise_Detected;
      break;
    case 31:
      msg = "CODE_ERR_INSERTED";
      break;
    case 32:
      msg = "CODE_ERR_WAIT_REMOVAL";
      break;
    case 10:
      stringId = R.string.FWUP_Msg_Cannot_Communicate_Printer;
      break;

    default:
      break;
    }

    try {
      // Checking for -1 keeps the literal strings set above from being replaced, and it skips a
      // lookup that would throw.
      if (stringId != -1) {
        msg = context.getString(stringId);
      }
    } catch (Resources.NotFoundException e) {
    	
    }

    return msg;
  }

  private static void show(String msg, Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(msg);
    // The listener does nothing because pressing an AlertDialog button already closes the dialog.
    builder.setPositiveButton(context.getString(R.string.dialog_button_ok),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    builder.create();
    builder.show();
  }

  // ePOS 异常信息
  private static String getEposExceptionText(int code, Resources res) {
    String strReturn = "";

    // Code 1 is a parameter error; codes 2, 3 and 9 are a connection failure; anything else is a
    // print failure. Each result is a title and a message on two lines.
    switch (code) {
    case 1:
      strReturn = res.getString(R.string.dialog_errorTitle_paramError);
      strReturn += "\n" + res.getString(R.string.dialog_errorMessage_paramError);
      break;

    case 2:
    case 3:
    case 9:
      strReturn = res.getString(R.string.dialog_errorTitle_failedToConnect);
      strReturn += "\n" + res.getString(R.string.dialog_errorMessage_failedToConnect);
      break;

    default:
      strReturn = res.getString(R.string.dialog_errorTitle_failedToPrint);
      strReturn += "\n" + res.getString(R.string.dialog_errorMessage_failedToPrint);
      break;
    }

    return strReturn;
  }

  private static String getEposStatusText(int status, Resources res) {
    int curBit;
    String textMsg = "";

    // Every bit is tested in rising order and each match replaces textMsg, so the highest matching
    // bit wins. Example: status 0x00080020 has both the cover bit 0x20 and the paper bit 0x80000,
    // and ends with the no-paper text. Bits other than these two add nothing, so a status with
    // neither gives an empty string.
    for (int count = 0; count < BITCNT_INT; count++) {
      curBit = 0x00000001 << count;
      if ((status & curBit) != 0) {
        switch (curBit) {
        case 0x00000020:
          textMsg = res.getString(R.string.dialog_errorTitle_coverOpened);
          textMsg += "\n" + res.getString(R.string.dialog_errorMessage_coverOpened);
          break;

        case 0x00080000:
          textMsg = res.getString(R.string.dialog_errorTitle_noPaper);
          textMsg += "\n" + res.getString(R.string.dialog_errorMessage_noPaper);
          break;

        default:
          break;
        }
      }
    }

    return textMsg;
  }
}
