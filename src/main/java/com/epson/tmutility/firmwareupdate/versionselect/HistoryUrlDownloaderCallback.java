package com.epson.tmutility.firmwareupdate.versionselect;

/**
 * Reports once per request. historyUrl is null on every failure path.
 */
interface HistoryUrlDownloaderCallback {
    /**
     * Callback method that is triggered when the download of the history URL is finished.
     *
     * @param resultCode The result code of the operation.
     *                   - 0 indicates success.
     *                   - Other codes indicate specific errors.
     * @param historyUrl The history URL, or null if the download failed.
     */
    void onFinishHistoryUrl(int resultCode, String historyUrl);
}
