/*
 * Implements IEnvironment by forwarding to Android's external storage state and to the context's
 * app-specific external files directory.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class EnvironmentWrapper implements IEnvironment
{
	@Override
	public String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	@Override
	public File getExternalStorageDirectory(Context context) {
		return context.getExternalFilesDir(null);
	}
}
