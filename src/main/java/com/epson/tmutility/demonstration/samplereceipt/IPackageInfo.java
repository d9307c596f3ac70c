/*
 * Abstraction over reading the installed application's version code.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.content.Context;

public interface IPackageInfo {

    int getVersionCode(Context context);
}
