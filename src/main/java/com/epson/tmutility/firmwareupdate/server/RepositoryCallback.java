/*
 * Delivers a repository download as parsed JSON or as an error code.
 */
package com.epson.tmutility.firmwareupdate.server;

import org.json.JSONObject;

interface RepositoryCallback
{
    void onSuccessResult(JSONObject responseData);
    void onFailedResult(int errorCode);
}
