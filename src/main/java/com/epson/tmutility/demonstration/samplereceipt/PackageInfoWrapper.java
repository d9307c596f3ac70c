/*
 * Implements IPackageInfo through PackageManager, looking up this app's own package with no extra
 * flags.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the version code of the installed app from the package manager.
 */
public class PackageInfoWrapper implements IPackageInfo {

    /**
     * Returns 0 when the package cannot be looked up.
     */
    @Override
    public int getVersionCode(Context context) {
        try {
            // getLongVersionCode needs API 28. The cast keeps the low 32 bits, which hold the
            // whole code whenever the major version part is 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
