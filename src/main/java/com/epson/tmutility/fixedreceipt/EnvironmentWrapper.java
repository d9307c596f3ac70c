/*
 * Forwards storage queries to the Android platform: the state comes from Environment, while the
 * directory comes from the given Context.
 */
package com.epson.tmutility.fixedreceipt;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Wrapper class for android.os.Environment
 */
public class EnvironmentWrapper implements IEnvironment {

    @Override
    public String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    @Override
    public File getExternalStorageDirectory(Context context) {
        // App-specific directory on external storage
        return context.getExternalFilesDir(null);
    }
}
