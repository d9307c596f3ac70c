package com.epson.tmutility.printersettings.batchsave;

/**
 * The callback interface for BatchSave Activity.
 * this is called from SendSettingAtOnceAsyncTask.
 */
public interface IBatSaveResultCallback {
	/**
	 * Receives a non-zero send result code, delivered on the main thread.
	 */
	void onBatSaveResultCallback(int resultCode);
}
