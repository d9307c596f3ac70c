// Stand-in for the printer SDK's HTTPS request: runs the prepared connection and reads the whole reply.
package com.epson.epsonio;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

public class EpsonHttpsIo {
    /** The reply, or null when the request fails; log true writes the status to android.util.Log. */
    public HttpResponse requestHttp(HttpsURLConnection connection, int timeout, Boolean log) {
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            if (Boolean.TRUE.equals(log)) {
                Log.d("EpsonHttpsIo", connection.getURL() + " -> " + status);
            }
            return new HttpResponse(status, body.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            connection.disconnect();
        }
    }
}
