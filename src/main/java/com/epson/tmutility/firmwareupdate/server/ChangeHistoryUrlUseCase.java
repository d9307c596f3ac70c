/*
 * Fetches the change-history entry for a printer and reduces the response to a single-item list of
 * EDCItemData. request builds the change-history web API path from the FwUpdateInfo, and the
 * repository downloads and parses the response as JSON. Results go to the stored callback from a
 * new thread. It reports -6 when no entry with a URL is found and passes repository error codes
 * through unchanged.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ChangeHistoryUrlUseCase implements IEDCUseCase
{
    private final IEDCRepository repository;

    /**
     * Kept from request so the worker thread can read additionalInfo when picking the entry.
     */
    private FwUpdateInfo fwUpdateInfo;
    private EDCUseCaseCallback useCaseCallback = null;


    ChangeHistoryUrlUseCase(IEDCRepository aRepository)
    {
        repository 	= aRepository;
    }

    public boolean request(FwUpdateInfo aFwUpdateInfo, EDCUseCaseCallback aCallback)
    {
        // Rejects before any network work; otherwise the return value mirrors whether the
        // repository accepted the request.
        if ((repository == null) || (aFwUpdateInfo == null) || (aCallback == null)) return false;

        fwUpdateInfo = aFwUpdateInfo;
        useCaseCallback = aCallback;

        return run();
    }

    private boolean run()
    {
        String url = EDCWebAPIController.createChangeHistory(fwUpdateInfo);

        return
                repository.requestWebAPI(
                        url,
                        new RepositoryCallback()
                        {
                            public void onSuccessResult(final JSONObject responseData)
                            {
                                new Thread(
                                        () ->
                                        {
                                            ArrayList<EDCItemData> itemDataList = getItemDataList(responseData);
                                            // Null covers both a missing entry and one whose url
                                            // is empty.
                                            if (itemDataList != null)
                                            {
                                                onSuccessCallback(itemDataList);
                                            }
                                            else
                                            {
                                                // The code -6 means the response parsed as JSON but
                                                // held no usable entry.
                                                onFailedCallback(-6);
                                            }
                                        }
                                ).start();
                            }

                            public void onFailedResult(final int errorCode)
                            {
                                new Thread(() -> onFailedCallback(errorCode)).start();
                            }
                        });
    }

    private ArrayList<EDCItemData> getItemDataList(JSONObject responseData)
    {
        EDCItemData itemData =
                EDCResponseDataParser.getChangeHistoryUrl(responseData, fwUpdateInfo.additionalInfo());
        // getUrl never returns null, because EDCItemData replaces null with an empty string, so
        // the isEmpty check is enough.
        if (itemData == null || itemData.getUrl().isEmpty()) return null;

        ArrayList<EDCItemData> itemDataList = new ArrayList<>();
        itemDataList.add(itemData);

        return itemDataList;
    }


    private void onSuccessCallback(ArrayList<EDCItemData> itemDataList)
    {
        useCaseCallback.onSuccessResult(itemDataList);
    }

    private void onFailedCallback(int errorCode)
    {
        useCaseCallback.onFailedResult(errorCode);
    }

}
