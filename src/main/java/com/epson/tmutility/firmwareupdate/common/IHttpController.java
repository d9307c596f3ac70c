/*
 * Contract for a cancellable HTTP client whose requests return the response bytes and put a status
 * into result[0]; Progress gets bytes read and expected total.
 */
package com.epson.tmutility.firmwareupdate.common;

import org.json.JSONObject;

public interface IHttpController {

    interface Progress {
        void onProgress(int total, int max);
    }

    int ResultSuccess = 0;
    int ResultErrorConnection = -1;

    /*
     * Functions
     */
    void stopDownload();

    byte[] requestGET(String strUrl, JSONObject headers, int[] result);

    byte[] requestPOST(String strUrl, String strPost, JSONObject headers, String[] contentType, int[] result);
}
