/*
 * Fetches the firmware versions available for a printer. request builds the firmware web API path
 * from FwUpdateInfo, and the repository downloads the JSON. The parser then returns every matching
 * EFX entry for the printer's additionalInfo. Results go to the stored callback from a new thread:
 * the list when it is non-empty, -6 when it is empty, -1 when parsing returns null, and repository
 * error codes unchanged.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class FirmwareVersionListUseCase implements IEDCUseCase
{
    private final IEDCRepository repository;

    /**
     * Kept so the worker thread can pass additionalInfo to the parser.
     */
    private FwUpdateInfo fwUpdateInfo;
    private EDCUseCaseCallback useCaseCallback = null;


    FirmwareVersionListUseCase(IEDCRepository aRepository)
    {
        repository 	= aRepository;
    }

    public boolean request(FwUpdateInfo aFwUpdateInfo, EDCUseCaseCallback aCallback)
    {
        // Rejects before any network work; otherwise the result is whatever the repository returns
        // for starting the download.
        if ((repository == null) || (aFwUpdateInfo == null) || (aCallback == null)) return false;

        fwUpdateInfo = aFwUpdateInfo;
        useCaseCallback = aCallback;

        return run();
    }

    private boolean run()
    {
        String url = EDCWebAPIController.createFirmwareVersionInfoList(fwUpdateInfo);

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
                                            if (itemDataList != null)
                                            {
                                                // An empty list means items were present but none
                                                // matched. It is reported as -6, the code the
                                                // change-history lookup uses when no entry is found.
                                                if (!itemDataList.isEmpty())
                                                {
                                                    onSuccessCallback(itemDataList);
                                                }
                                                else
                                                {
                                                    onFailedCallback(-6);
                                                }
                                            }
                                            else
                                            {
                                                // Null comes back when the response is null or has
                                                // no items array.
                                                onFailedCallback(-1);
                                            }
                                        }
                                ).start();
                            }

                            public void onFailedResult(final int errorCode)
                            {
                                // A separate thread keeps the presenter's callback off the
                                // repository's download thread.
                                new Thread(() -> onFailedCallback(errorCode)).start();
                            }
                        });
    }

    private ArrayList<EDCItemData> getItemDataList(JSONObject responseData)
    {
        ArrayList<EDCItemData> itemDataList =
                EDCResponseDataParser.getFirmwareInformation(responseData, fwUpdateInfo.additionalInfo());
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
