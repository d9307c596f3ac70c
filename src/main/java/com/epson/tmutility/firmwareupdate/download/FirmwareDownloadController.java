/*
 * Static helpers for the downloaded firmware files kept in the app's private internal storage. One
 * deletes the files of entries marked as downloads. The other saves a downloaded file under the
 * last segment of its URL and records that name in the firmware entry.
 */
package com.epson.tmutility.firmwareupdate.download;

import android.content.Context;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Firmware download controller
 */
class FirmwareDownloadController {

	/**
	 * Initialize download info
	 */
	static void initializeDownloadInfo(Context context, FwUpdateInfo fwUpdateInfo) {
		// Walks the full firmware list, not only the update list; each entry marked as a download
		// loses its file and its recorded name.
		List<FwUpdateInfo.FwInfo> updateList = fwUpdateInfo.firmwareInfoList();
		for (FwUpdateInfo.FwInfo info : updateList) {
			if (info.isDownload()) {
				// delete file
				context.deleteFile(info.fileName());
				info.fileName("");
			}
		}
	}

	/**
	 * Save firmware file after download
	 */
	static boolean saveDownloadFile(Context context, int downloadNumber, byte[] data,
									FwUpdateInfo fwUpdateInfo) {
		boolean result = false;
		try {
			String fileName;
			FwUpdateInfo.FwInfo fwInfo;
			// downloadNumber is 1-based, so 1 selects index 0.
			fwInfo = fwUpdateInfo.getUpdateFirmwareInfoList().get(downloadNumber - 1);
			String[] tmpUrl = fwInfo.url().split("/");
			// A URL ending in "dir/fw.bin" gives the name "fw.bin".
			fileName = tmpUrl[tmpUrl.length - 1];

			FileOutputStream fos = null;
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
			// The name is recorded only after the write succeeded; on an IOException the method
			// returns false and the name is unchanged.
			fwInfo.fileName(fileName);

			result = true;
		} catch (IOException e) {
			// Don't implement
		}
		return result;
	}
}
