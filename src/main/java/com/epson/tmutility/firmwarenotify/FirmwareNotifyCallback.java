/*
 * Receives the status that FirmwareNotify reports after a version check, including -9.
 */
package com.epson.tmutility.firmwarenotify;

public interface FirmwareNotifyCallback {
    void onFirmwareNotifyCallback(int retCode);
}
