/*
 * Downloads every entry of the update firmware list in turn, each on a new thread. Each file is
 * saved with FirmwareDownloadController, and results go to a FirmwareDownloaderCallback. request
 * resets the counter and starts the first file. A saved file with more to follow yields
 * RESULT_OK2, which starts the next file from the finishing thread; the last file yields
 * RESULT_OK, and any failure ends the chain with its code. mDownloadCount is shared by the worker
 * threads and the progress lambda and is 1-based for the file in flight.
 */
package com.epson.tmutility.firmwareupdate.download;

import android.content.Context;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.common.HttpController;

import java.util.List;

import org.json.JSONObject;

class FirmwareDownloader {

	// download results
	static final int RESULT_OK = 0;
	/**
	 * Internal result meaning a file was saved and more remain; runDownload turns it into the next
	 * download instead of reporting it.
	 */
	static final int RESULT_OK2 = 1;
	static final int RESULT_ERROR_DOWNLOAD = -1;
	static final int RESULT_ERROR_CONNECT_COMMUNICATION = -3;
	static final int RESULT_ERROR_IMP = -6;
	static final int RESULT_ERROR_STORAGE = -7;

	/**
	 * Replaced for each file, so stopDownload reaches only the transfer in progress.
	 */
	private HttpController mHttpController = null;

	private FirmwareDownloaderCallback mCallback = null;
	private int mDownloadCount = 0;
	private List<FwUpdateInfo.FwInfo> mDownloadList = null;
	private Context mContext;
	private FwUpdateInfo mFwUpdateInfo;

	void stopDownload(){
		if(mHttpController != null){
			mHttpController.stopDownload();
		}
	}

	void request(Context context, FwUpdateInfo fwUpdateInfo, FirmwareDownloaderCallback callback){
		mContext = context;
		mFwUpdateInfo = fwUpdateInfo;
		mCallback = callback;

		mDownloadCount = 0;
		mDownloadList = fwUpdateInfo.getUpdateFirmwareInfoList();
		startDownload();
	}

	private void startDownload(){
		// Reports the count before the increment, so 3 files show 0 of 3 before the first starts.
		onProgress(mDownloadCount, mDownloadList.size(), 0, 0);
		mDownloadCount++;
		Thread thread = new Thread(this::runDownload);
		thread.start();
	}

	private void runDownload(){
		// Stays a download error unless requestGET writes a different code into it.
		int[] ret = new int[]{RESULT_ERROR_DOWNLOAD};
		int errorId;
		byte[] byteResponse = null;
		JSONObject query = null;

		if(mDownloadList.isEmpty()){
			// No updatable firmware is left to download.
			onFinish(RESULT_ERROR_IMP);
			return;
		} else {
			// mDownloadCount was already incremented, so count 1 selects index 0.
			String url = mDownloadList.get(mDownloadCount - 1).url();
			mHttpController = new HttpController(
					(lengthReceived, callbackFileLength) -> {
						// Reads the count when the callback runs, which gives the file currently
						// being fetched.
						int callbackDownloadCount = mDownloadCount;
						int callbackDownloadFileSize = mDownloadList.size();
						onProgress(callbackDownloadCount, callbackDownloadFileSize, lengthReceived, callbackFileLength);
					}
			);

			byteResponse = mHttpController.requestGET(url, query, ret);

			if (ret[0] == HttpController.ResultSuccess) {
				errorId = checkResponse(byteResponse);
				ret[0] = errorId;
			} else {
				ret[0] = RESULT_ERROR_DOWNLOAD;
			}
		}

		if(RESULT_OK2 == ret[0]){
			startDownload();
		} else {
			onFinish(ret[0]);
		}
	}

	/**
	 * Response process
	 */
	private int checkResponse(byte[] response) {

		int errorId;
		// Save the downloaded file.
		if(FirmwareDownloadController.saveDownloadFile(mContext, mDownloadCount, response, mFwUpdateInfo)){
			// With 3 files, counts 1 and 2 give RESULT_OK2 because 3 is greater, and count 3 gives
			// RESULT_OK.
			if(mDownloadList.size() > mDownloadCount){
				// continue
				errorId = RESULT_OK2;
			} else {
				errorId = RESULT_OK;
			}
		} else {
			// An error occurred while writing a file to the internal memory.
			errorId = RESULT_ERROR_STORAGE;
		}
		return errorId;
	}

	// ==============================================================
	// Callback
	// ==============================================================
	private void onProgress(int pos, int max, int count, int countMax){
		if(mCallback != null){
			// When the transfer reports -1 as its length, the file size from the list entry is
			// used instead; the 0 sent before each file starts is passed on unchanged.
			if(-1 == countMax){
				// the length was not received, use the known file size
				countMax = mDownloadList.get(mDownloadCount - 1).fileSize();
			}
			mCallback.onProgress(pos, max, count, countMax);
		}
	}

	private void onFinish(int resultCode){
		if(mCallback != null){
			mCallback.onFinish(resultCode);
		}
	}
}
