// Stand-in for the printer SDK's firmware-update callbacks.
package com.epson.epos2.printer;

public interface FirmwareUpdateListener {
    void onReceiveFirmwareInformation(FirmwareInfo firmwareInfo);

    void onDownloadFirmwareList(int code, FirmwareInfo[] firmwareList);

    void onFirmwareUpdateProgress(String task, float progress);

    void onUpdateFirmware(int code, int maxWaitTime);

    void onUpdateVerify(int code);
}
