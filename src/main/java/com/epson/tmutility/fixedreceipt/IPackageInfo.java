/*
 * Supplies the app's integer version code for a given Context.
 */
package com.epson.tmutility.fixedreceipt;

import android.content.Context;

public interface IPackageInfo {
    int getVersionCode(Context context);
}
