/*
 * Receives a finished task's export bytes, remaining login retries and result code.
 */
package com.epson.tmutility.printerSettings.fiscalde;

public interface AsyncTaskCallback {
    public void onAsyncTaskFinished(byte[] data, int remainingRetries, int errorCode);
}
