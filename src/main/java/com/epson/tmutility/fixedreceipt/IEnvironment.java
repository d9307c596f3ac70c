/*
 * Abstracts storage state and directory lookups so EnvironmentFactory can supply a replacement.
 */
package com.epson.tmutility.fixedreceipt;

import android.content.Context;

import java.io.File;

public interface IEnvironment {
    String getExternalStorageState();
    File getExternalStorageDirectory(Context ctx);
}
