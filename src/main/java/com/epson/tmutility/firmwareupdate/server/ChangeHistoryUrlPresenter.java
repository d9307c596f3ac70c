/*
 * Turns the change-history lookup from the use case into a list of FwUpdateInfo.FwInfo for the
 * caller. request stores the caller's callback and starts the use case. Each use-case result is
 * handed on from a fresh thread. On success the items are sorted and copied into version and url
 * pairs first.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;

class ChangeHistoryUrlPresenter implements IEDCPresenter
{
    private final IEDCUseCase useCase;
    /**
     * Overwritten by each request and read later by the result threads.
     */
    private EDCPresenterCallback presenterCallback;


    ChangeHistoryUrlPresenter(IEDCUseCase aUseCase)
    {
        useCase = aUseCase;
    }

    public boolean request(FwUpdateInfo fwUpdateInfo, EDCPresenterCallback aPresenterCallback)
    {
        // Returns false without touching the use case; fwUpdateInfo is passed through unchecked,
        // and the use case rejects a null one.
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
                                            // When built by EDCFactory, this list holds a single
                                            // item, so the sort has nothing to reorder.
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
        // Sorts the caller's list in place, so the use case's list is reordered too; unlike the
        // firmware list, no file size is copied on this path.
        Collections.sort(itemDataList, new EDCItemDataComparator());

        ArrayList<FwUpdateInfo.FwInfo> fwInfoList = new ArrayList<>();

        for (EDCItemData item : itemDataList)
        {
            FwUpdateInfo.FwInfo info = new FwUpdateInfo.FwInfo();

            info.firmwareVersion(item.getVersion());
            info.url(item.getUrl());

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
