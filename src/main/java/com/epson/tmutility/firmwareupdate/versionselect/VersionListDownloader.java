package com.epson.tmutility.firmwareupdate.versionselect;

import android.content.Context;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.server.EDCPresenterCallback;
import com.epson.tmutility.firmwareupdate.server.IEDCPresenter;

import java.util.ArrayList;

/**
 * The VersionListDownloader class is responsible for downloading the firmware version list
 * using an implementation of the IEDCPresenter interface. It updates the
 * firmware information accordingly and notifies through a callback.
 * <p>
 * This class handles the logic of initiating a request for the version list,
 * processing the response, and notifying the caller of the result.
 */
public class VersionListDownloader {

    /**
     * The context used to access the application environment and resources.
     */
    private Context mContext;

    /**
     * The presenter used to make requests for firmware version information.
     */
    private final IEDCPresenter mPresenter;

    /**
     * Information about the current firmware update.
     */
    private FwUpdateInfo mFwUpdateInfo;

    /**
     * The callback to be notified when the download operation is complete.
     */
    private VersionListDownloaderCallback mCallback = null;

    /**
     * Constructs a new VersionListDownloader with the specified presenter.
     *
     * @param presenter The presenter that provides access to firmware update information.
     */
    public VersionListDownloader(IEDCPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Initiates a request to download the version list for the given context,
     * firmware update information, and callback.
     *
     * @param context      The application context for accessing resources.
     * @param fwUpdateInfo The firmware update information for which the version list is requested.
     * @param callback     The callback to be notified upon completion of the download.
     */
    public void request(Context context, FwUpdateInfo fwUpdateInfo, VersionListDownloaderCallback callback) {
        // These fields are shared with the worker thread. A second request on the same instance
        // replaces them for any download still running.
        mContext = context;
        mFwUpdateInfo = fwUpdateInfo;
        mCallback = callback;
        startDownload();
    }

    /**
     * Starts the download process in a new thread.
     */
    private void startDownload() {
        // The callback runs off the main thread unless the presenter reports elsewhere.
        new Thread(this::runDownload).start();
    }

    /**
     * Executes the download logic to fetch the version list.
     * This method is run in a separate thread.
     */
    private void runDownload() {
        if (mPresenter == null) {
            onFinish(1000);
            return;
        }

        if (!mPresenter.request(mFwUpdateInfo, new EDCPresenterCallback() {
            @Override
            public void onSuccessResult(ArrayList<FwUpdateInfo.FwInfo> fwInfoArrayList) {
                // The list is merged, and files of dropped versions are deleted through mContext,
                // before 0 is reported. A callback seeing 0 can read the updated list at once.
                FirmwareVersionSelectController.updateVersionList(mFwUpdateInfo, fwInfoArrayList, mContext);
                onFinish(0);
            }

            @Override
            public void onFailedResult(int resultCode) {
                onFinish(resultCode);
            }
        })) {
            // -2 marks a request that could not be started. 1000 marks a missing presenter.
            // HistoryUrlDownloader uses 1000 for both cases.
            onFinish(-2);
        }
    }

    /**
     * Completes the download operation and notifies the callback of the result.
     *
     * @param resultCode The result code of the operation,
     *                   where 0 indicates success,
     *                   and other codes indicate various error conditions.
     */
    private void onFinish(int resultCode) {
        // With no callback, the result is dropped.
        if (mCallback != null) {
            mCallback.onFinishVersionList(resultCode);
        }
    }
}
