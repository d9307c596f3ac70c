/*
 * Receives download progress and the final result code from FirmwareDownloader's worker threads.
 */
package com.epson.tmutility.firmwareupdate.download;

/**
 * Firmware download callback
 */
interface FirmwareDownloaderCallback {
	void onProgress(int pos, int max, int count, int countMax);

	void onFinish(int errorId);
}
