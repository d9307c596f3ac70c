/*
 * Shows a single error dialog for a print failure and closes itself when OK is pressed. onCreate
 * reads the launching intent. A serialized EposException under "exception" is turned into text
 * from its error and printer status codes. Otherwise, two string resource ids under "errorTitle"
 * and "errorMessage" are shown as a title line and a message line. Both receipt builders start
 * this activity from a plain Context with the new-task flag.
 */
package com.epson.tmutility.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.epson.eposprint.EposException;
import com.epson.tmutility.R;

public class CallDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		EposException ex = (EposException) intent.getSerializableExtra("exception");
		if (ex != null) {
			showStatus(ex.getErrorStatus(), ex.getPrinterStatus(), ex.getBatteryStatus(), this);
		} else {
			// When either extra is absent, both fall back to the same no-command-file message
			// resource.
			showError(
					intent.getIntExtra("errorTitle", R.string.dialog_errorMessage_noCommandFile),
					intent.getIntExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile),
					this);
		}
	}

	public void showError(int errMsg, Context context) {
		String msg = context.getString(errMsg);
		show(msg, context);
	}

	public void showError(int errorTitle, int errorMessage, Context context) {
		String msg = context.getString(errorTitle) + "\n" + context.getString(errorMessage);
		show(msg, context);
	}

	public void showStatus(int errCode, int status, int battery, Context context) {
		Resources res = context.getResources();
		String statusText = getEposStatusText(status, res);
		String errorText  = getEposExceptionText(errCode, res);
		// A recognised printer status bit takes precedence, and the error-code text is used only
		// when getEposStatusText finds none.
		String msg = (statusText.isEmpty() ? errorText : statusText);
		show(msg, context);
	}

	private void show(String msg, Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton(context.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The activity sets no content of its own, so finishing it on OK closes the dialog
				// and the screen together.
				finish();
			}
		});
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * Maps error code 1 to the parameter message and codes 2, 3 and 9 to the connection message.
	 * Every other code, including 0, falls through to the print-failure text.
	 */
	private String getEposExceptionText(int errCode, Resources res) {
		String errMsg = "";
		switch (errCode) {
		case 1:
			errMsg = res.getString(R.string.dialog_errorTitle_paramError) + "\n"
					+ res.getString(R.string.dialog_errorMessage_paramError);
			break;
		case 2:
		case 3:
		case 9:
			errMsg = res.getString(R.string.dialog_errorTitle_failedToConnect) + "\n"
					+ res.getString(R.string.dialog_errorMessage_failedToConnect);
			break;
		default:
			errMsg = res.getString(R.string.dialog_errorTitle_failedToPrint) + "\n"
					+ res.getString(R.string.dialog_errorMessage_failedToPrint);
			break;
		}
		return errMsg;
	}

	static final int BITCNT_INT = 32;
	/**
	 * Walks all 32 bits from low to high, and only bit 5 (value 32) and bit 19 (value 524288)
	 * produce text. A later match overwrites an earlier one, so a status of 32 | 524288 returns
	 * the paper-end message. With neither bit set, the result is empty.
	 */
	private String getEposStatusText(int status, Resources res) {
		String statusMsg = "";
		int  bitmask;
		for (int i = 0; i < BITCNT_INT; i++) {
			bitmask = 0x01 << i;
			if ((bitmask & status) != 0) {
				switch (bitmask) {
				case 32:
					// Cover open
					statusMsg = res.getString(R.string.dialog_errorTitle_coverOpened) + "\n"
							+ res.getString(R.string.dialog_errorMessage_coverOpened);
					break;
				case 524288:
					// Receipt paper end
					statusMsg = res.getString(R.string.dialog_errorTitle_noPaper) + "\n"
							+ res.getString(R.string.dialog_errorMessage_noPaper);
					break;
				default:
					break;
				}
			}
		}
		return statusMsg;
	}
}
