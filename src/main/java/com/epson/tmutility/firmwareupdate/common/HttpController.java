/*
 * Performs blocking HTTP GET and POST requests that read the whole response body into memory and
 * report progress as bytes arrive. Each request opens a connection into the shared mUrlConnection
 * field, POST then writes its body, and receiveRequestResponse reads the stream in chunks before
 * closeConnection drops the field, so requests on one instance must not overlap. Status goes back
 * through result[0], and stopDownload ends a running read early.
 */
package com.epson.tmutility.firmwareupdate.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpController implements IHttpController {

    /**
     * 1 MiB per read call, which also bounds the step between progress callbacks.
     */
    private static final int BUFFER_SIZE = 1024*1024;

    private static final int TIMEOUT_CONNECT = 60*1000;
    private static final int TIMEOUT_READ = 60*1000;

    private final Progress progress;
    /**
     * Checked after each chunk is read; openConnection and closeConnection set it back to false.
     */
    private boolean mStopDownload = false;
    private HttpURLConnection mUrlConnection = null;

    public HttpController(Progress progress) {
        this.progress = progress;
    }

    @Override
    public void stopDownload() {
        // Only affects a read already running, since each new request clears the flag when it
        // opens.
        mStopDownload = true;
    }

    /**
     * result needs at least one element; an open failure, any status other than 200 OK or a read
     * failure gives ResultErrorConnection and a null return.
     */
    @Override
    public byte[] requestGET(String strUrl, JSONObject headers, int[] result) {
        byte[] response = null;

        if(!openConnection(strUrl, headers, true)) {
            result[0] = ResultErrorConnection;
            return null;
        }

        try {
            if (HttpURLConnection.HTTP_OK != mUrlConnection.getResponseCode()) {
                result[0] = ResultErrorConnection;
                return null;
            }

            try (InputStream in = mUrlConnection.getInputStream()) {
                response = receiveRequestResponse(in);
                closeConnection();
                // receiveRequestResponse returns null when the read fails. A stopped read gives an
                // empty array, which is reported as ResultSuccess.
                result[0] = (null != response ?ResultSuccess :ResultErrorConnection);
            }
        } catch (IOException e) {
            result[0] = ResultErrorConnection;
        }

        return response;
    }

    /**
     * Unlike GET the status is not checked; HttpURLConnection throws from getInputStream for
     * status 400 and above, which ends as ResultErrorConnection. contentType[0] gets the response
     * Content-Type.
     */
    @Override
    public byte[] requestPOST(String strUrl, String strPost, JSONObject headers, String[] contentType, int[] result) {
        byte[] response = null;

        if(!openConnection(strUrl, headers, false)) {
            result[0] = ResultErrorConnection;
            return null;
        }

        // An empty body is refused before anything is sent.
        if (!sendRequest(strPost)) {
            result[0] = ResultErrorConnection;
            return null;
        }

        contentType[0] = mUrlConnection.getContentType();

        try (InputStream in = mUrlConnection.getInputStream()) {
            response = receiveRequestResponse(in);
            closeConnection();
            result[0] = (null != response ?ResultSuccess :ResultErrorConnection);
        } catch (IOException e) {
            result[0] = ResultErrorConnection;
        }

        return response;
    }

    private boolean openConnection(String strUrl, JSONObject headers, boolean get) {
        mStopDownload = false;
        boolean result = true;

        try {
            URL url = new URL(strUrl);
            mUrlConnection = (HttpURLConnection) url.openConnection();

            if (get) {
                mUrlConnection.setRequestMethod("GET");
            } else {
                mUrlConnection.setRequestMethod("POST");
                mUrlConnection.setDoOutput(true);
            }
            // Set before the caller's headers, so an Accept entry in headers replaces it.
            mUrlConnection.setRequestProperty("Accept", "application/json");
            // Connect and read timeouts are 60 seconds each.
            mUrlConnection.setConnectTimeout(TIMEOUT_CONNECT);
            mUrlConnection.setReadTimeout(TIMEOUT_READ);

            setRequestProperties(mUrlConnection, headers);
        } catch (IOException e) {
            result = false;
        }

        return result;
    }

    private void closeConnection() {
        mUrlConnection = null;
        mStopDownload = false;
    }

    private boolean sendRequest(String strPost) {
        boolean result = false;
        if(strPost.isEmpty()) { return false; }

        try (OutputStream postStream = mUrlConnection.getOutputStream()) {
            try (OutputStreamWriter out = new OutputStreamWriter(postStream, StandardCharsets.UTF_8)) {
                out.write(strPost);
                result = true;
            }
        } catch (IOException e) {
            // 書き込み済みであればクローズ失敗は成功扱い
        }

        return result;
    }

    private byte[] receiveRequestResponse(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // getContentLength is -1 when the server sends no length, and that value is passed to
            // progress as the maximum.
            int totalSize = mUrlConnection.getContentLength();
            int readSize = 0;

            byte[] line = new byte[BUFFER_SIZE];
            int size;

            while (-1 != (size = in.read(line, 0, BUFFER_SIZE))) {
                baos.write(line, 0, size);
                // Running total: a 2.5 MiB body read in full chunks reports 1048576, 2097152 and
                // 2621440.
                readSize += size;

                if (!mStopDownload) {
                    onProgress(readSize, totalSize);
                } else {
                    baos.reset();
                    break;
                }
            }
            in.close();
        } catch (IOException e) {
            baos.reset();
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Each header value is cast to String and set by name; a JSONException on a key skips it, and
     * null headers add nothing.
     */
    private void setRequestProperties(URLConnection connection, JSONObject headers) {
        if (null == headers) {
            return;
        }

        Iterator<String> iterator = headers.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            try {
                String value = (String) headers.get(name);
                connection.setRequestProperty(name, value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * With a null listener reads still run, just without callbacks.
     */
    private void onProgress(int total, int max) {
        if (null != progress) {
            progress.onProgress(total, max);
        }
    }
}
