/*
 * Callback that receives an async task's integer result code and returns a boolean.
 */
package com.epson.tmutility.printerSettings.interfaces;

public interface AsyncTaskCallbackInterface {
    boolean onAsyncTaskFinished(int resultCode);
}
