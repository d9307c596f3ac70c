/*
 * Callback for reporting the progress and completion of a setup step, each tagged with a type
 * code.
 */
package com.epson.tmutility.wifisetupwizard.common;

public interface SetupControllerCallback {

    void onProgress(int type);
    void onFinish(int type);
}
