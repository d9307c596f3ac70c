/*
 * Fills a Builder with the raw bytes of a prepared command file. createPrintParams loads the file
 * through getCommand. If the file is missing or unreadable, or addCommand throws EposException, it
 * starts the error dialog activity, clears the buffer and returns null. Otherwise it returns the
 * same builder with the bytes appended.
 */
package com.epson.tmutility.service;

import android.content.Context;
import android.content.Intent;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.tmutility.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FixedFormReceiptBuilder {

	public Builder createPrintParams(Builder builder, String commandFilePath, Context context) {
		byte [] command = getCommand(commandFilePath);

		// A null command means the file could not be opened or read, and it is reported with the
		// no-command-file title and message resources.
		if (command == null) {
			Intent mainActivity = new Intent(context, CallDialogActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.putExtra("errorTitle", R.string.dialog_errorTitle_noCommandFile);
			mainActivity.putExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile);
			context.startActivity(mainActivity);
			if (builder != null) {
				builder.clearCommandBuffer();
				builder = null;
			}
		} else {
			try {
				builder.addCommand(command);
			} catch (EposException e) {
				Intent mainActivity = new Intent(context, CallDialogActivity.class);
				mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainActivity.putExtra("exception", e);
				context.startActivity(mainActivity);
				if (builder != null) {
					builder.clearCommandBuffer();
					builder = null;
				}
			}
		}
		return builder;
	}

	public byte[] getCommand(String commandFilePath) {
		File file = new File(commandFilePath);
		// The buffer is sized from the file length. A missing file gives length 0 here, and the
		// open below then throws, so null is returned. An existing empty file returns an empty
		// array rather than null.
		byte [] tmpCommand= new byte[(int) file.length()];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			//noinspection ResultOfMethodCallIgnored
			fis.read(tmpCommand);
		} catch (FileNotFoundException e) {
			tmpCommand = null;
		} catch (IOException e) {
			tmpCommand = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return tmpCommand;
	}
}
