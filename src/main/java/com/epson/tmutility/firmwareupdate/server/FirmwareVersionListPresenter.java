/*
 * Turns the firmware list from the use case into FwUpdateInfo.FwInfo entries for the caller.
 * request stores the callback and starts the use case. Each result is passed on from a new thread.
 * On success the items are first sorted by version and copied with their version, url and file
 * size.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;

class FirmwareVersionListPresenter implements IEDCPresenter
{
    private final IEDCUseCase useCase;
    /**
     * Replaced on each request and read later by the result threads.
     */
    private EDCPresenterCallback presenterCallback;


    FirmwareVersionListPresenter(IEDCUseCase aUseCase)
    {
        useCase = aUseCase;
    }

    public boolean request(FwUpdateInfo fwUpdateInfo, EDCPresenterCallback aPresenterCallback)
    {
        // fwUpdateInfo is not checked here; the use case rejects a null one, and its false is
        // returned.
        if ((useCase == null) || (aPresenterCallback == null)) return false;

        presenterCallback = aPresenterCallback;

        return
                useCase.request(
                        fwUpdateInfo,
                        new EDCUseCaseCallback()
                        {
                            public void onSuccessResult(final ArrayList<EDCItemData> itemDataList)
                            {
                                new Thread(
                                        () ->
                                        {
                                            ArrayList<FwUpdateInfo.FwInfo> fwInfoList = convertFwInfoList(itemDataList);

                                            onSuccessCallback(fwInfoList);
                                        }
                                ).start();
                            }

                            public void onFailedResult(final int errorCode)
                            {
                                new Thread(() -> onFailedCallback(errorCode)).start();
                            }
                        });
    }

    private ArrayList<FwUpdateInfo.FwInfo> convertFwInfoList(ArrayList<EDCItemData> itemDataList)
    {
        // Sorts the use case's list in place in the reversed version order, so the first FwInfo
        // has the version that compareVersion ranks highest.
        Collections.sort(itemDataList, new EDCItemDataComparator());

        ArrayList<FwUpdateInfo.FwInfo> fwInfoList = new ArrayList<>();

        for (EDCItemData item : itemDataList)
        {
            FwUpdateInfo.FwInfo info = new FwUpdateInfo.FwInfo();
            info.firmwareVersion(item.getVersion());
            info.url(item.getUrl());
            try
            {
                // The size string must parse as a decimal int. For example, "1048576" gives
                // 1048576, while "" or "1.5 MB" throws and the size becomes 0.
                info.fileSize(Integer.parseInt(item.getFileSize()));
            }
            catch (Exception e)
            {
                info.fileSize(0);
            }

            fwInfoList.add(info);
        }

        return fwInfoList;
    }


    private void onSuccessCallback(ArrayList<FwUpdateInfo.FwInfo> fwInfoList)
    {
        presenterCallback.onSuccessResult(fwInfoList);
    }

    private void onFailedCallback(int errorCode)
    {
        presenterCallback.onFailedResult(errorCode);
    }
}
