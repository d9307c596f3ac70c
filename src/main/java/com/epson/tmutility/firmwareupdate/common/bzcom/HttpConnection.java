/*
 * Wraps a single URLConnection for one request and reply. open configures the connection for a
 * given content type. send writes a UTF-8 string body. Then either receive reads the whole reply
 * as UTF-8 text, or forceDownload streams a binary reply into a caller's output stream and reports
 * progress. All of these share mUrlConnection, so open must be called before the others.
 */
package com.epson.tmutility.firmwareupdate.common.bzcom;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

class HttpConnection {
    /**
     * Stays null until open creates a connection; send, receive and forceDownload dereference it
     * without checking.
     */
    private URLConnection mUrlConnection = null;

    /**
     * 1 MiB (1,048,576 bytes) read buffer for receive and forceDownload, so each chunk written is
     * at most this size.
     */
    private final static int BUFFER_SIZE = 1024 * 1024;
    private final static int DEFAULT_TIMEOUT_CONNECT = 60 * 1000;
    private final static int DEFAULT_TIMEOUT_READ = 60 * 1000;

    /**
     * forceDownload calls this after every chunk with the running byte count and the
     * Content-Length.
     */
    public interface OnProgressListener {
        void OnProgress(int receivedByte, int totalByte);
    }

    boolean open(String urlString, String mimeType) {
        // Drops any earlier connection first, so after a failed open mUrlConnection is null.
        this.close();
        boolean ret = true;
        try {
            URL url = new URL(urlString);
            mUrlConnection = url.openConnection();
            // Output must be enabled before send can call getOutputStream; for HTTP this also
            // turns the request into a POST.
            mUrlConnection.setDoOutput(true);
            mUrlConnection.setConnectTimeout(HttpConnection.DEFAULT_TIMEOUT_CONNECT);
            mUrlConnection.setReadTimeout(HttpConnection.DEFAULT_TIMEOUT_READ);
            mUrlConnection.setRequestProperty("Content-type", mimeType);
        }
        catch (IOException e) {
            // A MalformedURLException is an IOException, so a bad URL string also ends here.
            ret = false;
        }
        return ret;
    }

    void close() {
        // Only drops the reference and does not disconnect.
        mUrlConnection = null;
    }

    boolean send(String data) {
        OutputStream outputStream = null;
        OutputStreamWriter writer = null;
        // Becomes true only if the write completes and both the writer and the stream close
        // without error.
        boolean success = false;
        try {
            try {
                outputStream = mUrlConnection.getOutputStream();
            } catch (IOException e) {
                return false;
            }
            try {
                writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                writer.write(data);
                success = true;
            } catch (Exception e) {
            } finally {
                if (writer != null) {
                    try {
                        // Closing the writer flushes its buffered characters, so a failure here
                        // means the body may not have been fully sent.
                        writer.close();
                    } catch (Exception e) {
                        success = false;
                    }
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * The decoded body goes into responseBody[0], so the array needs at least one element.
     */
    boolean receive(String[] responseBody) {
        try {
            InputStream inputStream = mUrlConnection.getInputStream();
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                // A read returning 0 neither writes nor ends the loop; only -1 (end of stream)
                // breaks out.
                int length = inputStream.read(buffer, 0, buffer.length);
                if (length > 0) {
                    byteOut.write(buffer, 0, length);
                }
                if (length == -1) {
                    break;
                }
            }
            inputStream.close();
            // Decoding after the whole body is collected keeps a multi-byte UTF-8 character that
            // spans two chunks intact.
            responseBody[0] = byteOut.toString("UTF-8");
            byteOut.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after an IOException, in which case responseBody[0] keeps its earlier
        // value.
        return true;
    }

    // 正常にダウンロードできたらtrueを返す. content-typeがファームファイルのものではない場合もtrueを返す. timeoutの場合などにはfalseが返される
    boolean forceDownload(BufferedOutputStream fos, OnProgressListener listener) {

        // try-with-resources closes the input stream on every return below.
        try (InputStream inputStream = mUrlConnection.getInputStream();) {

            String type = mUrlConnection.getContentType();
            // Comparing from the literal side sends a null Content-Type down this branch as well.
            if (!"application/force-download".equals(type)) {
                return true;
            }

            // ファイルサイズ取得
            int fileSize = mUrlConnection.getContentLength();

            if ((fileSize == -1) || (fos == null)) {
                // -1 means the server sent no Content-Length, so there is no total to report
                // progress against.
                return false;
            }
            else {
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int total = 0;
                    while (true) {
                        int length = inputStream.read(buffer, 0, buffer.length);
                        if (length == -1) break;
                        // fos is written but not flushed or closed here; the caller owns it.
                        fos.write(buffer, 0, length);
                        total += length;
                        // listener must be non-null. If every read fills the buffer, a
                        // 2,500,000-byte file reports 1,048,576, then 2,097,152, then 2,500,000,
                        // each out of 2,500,000.
                        listener.OnProgress(total, fileSize);
                    }
                }
                catch (IOException e) {
                    // timeout時にここに来る。
                    return false;
                }
            }
        }
        catch (IOException e) {
            // timeout時にここに来る。
            return false;
        }
        return true;
    }
}
