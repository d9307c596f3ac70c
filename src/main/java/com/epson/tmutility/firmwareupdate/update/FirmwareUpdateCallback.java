/*
 * Receives per-file progress, then the final result code together with any device information that
 * was read.
 */
package com.epson.tmutility.firmwareupdate.update;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

public interface FirmwareUpdateCallback {
	void onProgress(int currentCount, int updateCount, int progress);
	void onFinish(int code, JSONData jsonData);
}
