/*
 * Callbacks through which a restore run reports progress spans and its final result with data.
 */
package com.epson.tmutility.backuprestore.restore;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

interface RestoreCallback {
    public void onProgress(int beforePosition, int afterPosition, int duration);
    public void onFinish(int result, JSONData jsonData);
}
