package com.epson.tmutility.firmwareupdate.versionselect;

/**
 * A result of 0 means the list has already been merged into the FwUpdateInfo that was passed to
 * request.
 */
public interface VersionListDownloaderCallback {
    /**
     * Callback method that is triggered when the download of the firmware version list is finished.
     *
     * @param resultCode The result code of the operation.
     *                   - 0 indicates the operation was successful.
     *                   - Other codes indicate specific errors.
     */
    void onFinishVersionList(int resultCode);
}
