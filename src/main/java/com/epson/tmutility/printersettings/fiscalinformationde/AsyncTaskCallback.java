/*
 * Receives an export task's data, remaining login retries and result code.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

public interface AsyncTaskCallback {
    void onAsyncTaskFinished(byte[] exportData, int remainingRetries, int result);
}
