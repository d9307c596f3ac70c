/*
 * Lets a backup run report progress windows and its final result code with any returned data.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

interface BackupCallback {
    void onProgress(int min, int max, int progressTime);
    void onFinish(int resultCode, JSONData jsonData);
}
