/*
 * Downloads a web API path from the server on a background thread and parses the body as JSON.
 * requestWebAPI stores the path and callback in fields. runDownload then joins the base URL and
 * path, sends a GET, and checkResponse fills responseData before onSuccessCallback hands it on. A
 * non-success HTTP status or null body reports -1; a body that is not a JSON object reports 1000.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.IHttpController;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

class EDCRepository implements IEDCRepository
{
    private final IHttpController httpController;

    private String webAPI;
    private RepositoryCallback repositoryCallback = null;
    /**
     * Written by checkResponse on the worker thread and read right after by onSuccessCallback on
     * that same thread.
     */
    private JSONObject responseData = null;


    public EDCRepository(IHttpController aHttpController)
    {
        httpController = aHttpController;
    }

    public boolean requestWebAPI(String aWebApi, RepositoryCallback repositoryCallback)
    {
        if ((httpController == null) || (repositoryCallback == null)) return false;

        this.repositoryCallback = repositoryCallback;
        webAPI = aWebApi;

        startDownload();

        // True only means the download thread was started; the outcome arrives later through the
        // callback.
        return true;
    }

    private void startDownload()
    {
        new Thread(this::runDownload).start();
    }

    private void runDownload()
    {
        int result = -1;
        // A one-element array lets requestGET write the status back; it starts at -1, so a status
        // that is never set counts as failure.
        int[] httpStatus = new int[1];
        httpStatus[0] = -1;

        if (httpController == null)
        {
            onFailedCallback(1000);
            return;
        }

        String serverUrl = getServerUrl();
        // A null path requests the bare server URL.
        if (webAPI != null) serverUrl += webAPI;


        JSONObject requestData = new JSONObject();
        try
        {
            // The header is sent inside a JSONObject; if put throws, null is passed instead of a
            // partial object.
            requestData.put("User-Agent", "TM Utility for Android");
        }
        catch (JSONException e)
        {
            requestData = null;
        }

        byte[] responseBodyData = httpController.requestGET(serverUrl, requestData, httpStatus);
        if (httpStatus[0] == IHttpController.ResultSuccess)
        {
            result = checkResponse(responseBodyData);
        }

        if (result == 0)
        {
            onSuccessCallback();
        }
        else
        {
            onFailedCallback(result);
        }
    }

    private int checkResponse(byte[] responseBodyData)
    {
        int result = 1000;

        if (responseBodyData == null) return -1;

        try
        {
            String body = new String(responseBodyData, StandardCharsets.UTF_8);
            responseData = new JSONObject(body);
            result = 0;
        }
        catch (JSONException e)
        {
            responseData = null;
        }

        return result;
    }


    private void onSuccessCallback()
    {
        repositoryCallback.onSuccessResult(responseData);
    }

    private void onFailedCallback(int errorCode)
    {
        repositoryCallback.onFailedResult(errorCode);
    }


    private String getServerUrl()
    {
        return "https://download-center.example";
    }
}
