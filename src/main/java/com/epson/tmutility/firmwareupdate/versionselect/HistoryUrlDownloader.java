package com.epson.tmutility.firmwareupdate.versionselect;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.server.EDCPresenterCallback;
import com.epson.tmutility.firmwareupdate.server.IEDCPresenter;

import java.util.ArrayList;

/**
 * The HistoryUrlDownloader class is responsible for downloading the history URL
 * using an implementation of the IEDCPresenter interface. It manages the request and provides a
 * callback on completion.
 */
class HistoryUrlDownloader {

    /**
     * The presenter responsible for communicating with the server to fetch firmware URLs.
     */
    private final IEDCPresenter mPresenter;

    /**
     * Information about the current firmware update.
     */
    private FwUpdateInfo mFwUpdateInfo;

    /**
     * Callback for notifying when the history URL download is finished.
     */
    private HistoryUrlDownloaderCallback mCallback = null;

    /**
     * Constructor to initialize the HistoryUrlDownloader with the specified presenter.
     *
     * @param presenter The presenter implementing the IEDCPresenter interface used for making requests.
     */
    HistoryUrlDownloader(IEDCPresenter presenter) {
        // The presenter may be null. runDownload then reports 1000 with no URL.
        mPresenter = presenter;
    }

    /**
     * Initiates a request to download the URL of the history for the given firmware.
     *
     * @param fwUpdateInfo The current firmware update information containing details about the update.
     * @param callback     The callback that will be invoked when the download operation is finished.
     */
    void request(FwUpdateInfo fwUpdateInfo, HistoryUrlDownloaderCallback callback) {
        // These fields are shared with the worker thread. A second request on the same instance
        // replaces them for any download still running.
        mFwUpdateInfo = fwUpdateInfo;
        mCallback = callback;
        startDownload();  // Start downloading the history URL
    }

    /**
     * Starts a new thread to perform the download operation.
     */
    private void startDownload() {
        // The callback runs on this background thread, or on whatever thread the presenter reports
        // from. UI work inside it must be posted to the main thread.
        new Thread(this::runDownload).start();  // Execute the download operation in a new thread
    }

    /**
     * Runs the actual download operation using the presenter.
     */
    private void runDownload() {
        // If the presenter is not available, finish with an error code
        if (mPresenter == null) {
            // The same code, 1000, is used when the request cannot be started.
            onFinish(1000, null);
            return;
        }

        // Make the request to the presenter and handle the results via callbacks
        if (!mPresenter.request(mFwUpdateInfo, new EDCPresenterCallback() {

            /**
             * Callback method invoked when the request is successfully executed.
             * It retrieves the history URL from the first item in the loaded list.
             *
             * @param loadedList The list of loaded firmware information.
             */
            @Override
            public void onSuccessResult(ArrayList<FwUpdateInfo.FwInfo> loadedList) {
                // Only the first entry's URL is used. The presenter must deliver at least one
                // entry, or get(0) throws.
                String historyUrl = loadedList.get(0).url();  // Get the URL of the first item
                onFinish(0, historyUrl);  // Return success with the URL
            }

            /**
             * Callback method invoked when the request fails.
             *
             * @param resultCode The error result code indicating the type of failure.
             */
            @Override
            public void onFailedResult(int resultCode) {
                // The presenter's failure code is passed through unchanged, with a null URL.
                onFinish(resultCode, null);  // Return the error result code
            }
        })) {
            // If the request did not start successfully, finish with a generic error
            onFinish(1000, null);
        }
    }

    /**
     * Completes the download operation and invokes the provided callback with the result.
     *
     * @param resultCode The result code of the download operation.
     * @param historyUrl The URL of the history if the download was successful, or null if it failed.
     */
    private void onFinish(int resultCode, String historyUrl) {
        // If a callback exists, invoke it with the result
        if (mCallback != null) {
            // With no callback, the result is dropped.
            mCallback.onFinishHistoryUrl(resultCode, historyUrl);
        }
    }
}
