/*
 * Abstraction for the external storage state and target directory used by FixedFormReceiptManager.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.content.Context;

import java.io.File;

public interface IEnvironment {

    String getExternalStorageState();

    File getExternalStorageDirectory(Context context);
}
