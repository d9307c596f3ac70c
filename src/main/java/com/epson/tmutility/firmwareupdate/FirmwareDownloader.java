/*
 * Talks to a firmware server over HTTP. It builds a JSON request for one of three commands (file
 * list, version history or a firmware file), rewrites it as text with a fixed key order, POSTs it
 * from a new worker thread and reports the outcome through listener callbacks. A one-permit
 * semaphore runs requests one at a time: getFileList, getHistory and getFile take the permit on
 * the caller's thread, store the request in shared fields and start a thread whose runnable gives
 * the permit back through closeHttpConnection. Replies are read whole and parsed as JSON, except a
 * firmware binary, which is streamed into the caller's output stream with progress updates and can
 * be cancelled with stopDownload. Product name, derivative, locale and extra info set on the
 * instance feed every request.
 */
package com.epson.tmutility.firmwareupdate;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds request parameters and per-request connection state; the calling thread writes these
 * fields before a worker starts, and that worker reads them.
 */
public class FirmwareDownloader {

    // 通信がつながらず、かつ一定時間無応答な場合のタイムアウト
    private static final int TIMEOUT_CONNECT       = 60000;

    // 接続後無応答な場合のタイムアウト
    private static final int TIMEOUT_READ          = 60000;

    // サーバーHTTPS接続時の文字形式
    private static final String UTF8               = "UTF-8";

    // 接続先URL（本番環境）
    private static final String DOWNLOAD_URL       = "https://www.firmware-portal.example/api/firm/";
    // 接続先URL（検証環境）
    private static final String DOWNLOAD_URL_STAGING = "http://203.0.113.10:91/poscom/api/firm/";

    // サーバーに渡すコマンド
    private static final String JSON_COMMAND_GET_FILELIST = "GetFileList";
    private static final String JSON_COMMAND_GET_HISTORY  = "GetHistory";
    private static final String JSON_COMMAND_GET_FILE     = "GetFile";

    // サーバー通信の項目名
    private static final String JSON_KEY_FORMAT_NAME = "FormatName";
    /**
     * Keys of the request object; createOrderedJSONString reads the built object back by these
     * same keys, so a key changed here changes both the builder and the reader.
     */
    private static final String JSON_KEY_COMMAND = "Command";
    private static final String JSON_KEY_TOOL_ID = "ToolID";
    private static final String JSON_KEY_VERSION = "Version";
    private static final String JSON_KEY_PRODUCT = "Product";
    private static final String JSON_KEY_COMM_SERVER = "CommServer";
    private static final String JSON_KEY_SERIAL_NUMBER = "SerialNo";
    private static final String JSON_KEY_LANGUAGE = "Language";
    private static final String JSON_KEY_DERIVATIVE = "Derivative";
    private static final String JSON_KEY_PRINTER_SPEC = "PrinterSpec";
    private static final String JSON_KEY_PRODUCT_NAME = "ProductName";
    private static final String JSON_KEY_PRINTER_FIRM_VER = "PrinterFirmVersion";

    // サーバー通信の項目値
    private static final String JSON_FIXED_FORMAT_NAME = "TMFirm-Form";
    private static final String JSON_FIXED_REV = "2";
    private static final String JSON_FIXED_TOOL_ID = "TM Utility for Android";

    // サーバーから返ってくる結果の項目名、項目値
    private static final String JSON_RESULT_KEY_VERSION = "Version";
    private static final String JSON_RESULT_KEY_HISTORY = "History";
    private static final String JSON_RESULT_KEY_ACCESS = "Access";
    private static final String JSON_RESULT_KEY_USER_CHECK = "UserCheck";
    private static final String JSON_RESULT_NONE = "NONE";
    private static final String JSON_ERROR_SERVER_CONGESTION = "ERROR_SERVER_CONGESTION";
    private static final String JSON_ERROR_WRONG_ID_PASSWORD = "ERROR_WRONG_ID_PASSWORD";
    private static final String JSON_ERROR_EXPIRED_PASSWORD = "ERROR_EXPIRED_PASSWORD";

    // 元データを受け取るための通信バッファ
    private static final int BUFFER_SIZE = 1024 * 1024;

    // 通常のESC/POSを識別するための文字列
    private static final String DEFAULT_DERIVATIVE = "ESC/POS";

    // 言語文字列
    private static final String LANGUAGE_JA = "ja";
    private static final String LANGUAGE_EN = "en";
    private static final String LANGUAGE_FR = "fr";
    private static final String LANGUAGE_IT = "it";
    private static final String LANGUAGE_DE = "de";
    private static final String LANGUAGE_ES = "es";
    private static final String LANGUAGE_PT = "pt";
    private static final String LANGUAGE_NL = "nl";
    private static final String LANGUAGE_RU = "ru";
    private static final String LANGUAGE_KO = "ko";

    // インテントのキー：DEVICE_NAME
    final static String INTENT_KEY_DEVICE_NAME  = "DEVICE_NAME";
    // インテントのキー：TYPE_NAME
    public final static String INTENT_KEY_TYPE_NAME    = "TYPE_NAME";
    // インテントのキー：FIRMWARE_VERSION
    public final static String INTENT_KEY_FIRMWARE_VERESION = "FIRMWARE_VERSION";
    // インテントのキー：TO_BE_UPDATED_VERSION
    static final String INTENT_KEY_TO_BE_UPDATED_VERESION = "TO_BE_UPDATED_VERSION";
    // インテントのキー：SELECT_FIRMEWARE_INDEX
    final static String INTENT_KEY_SELECT_FIRMEWARE_INDEX = "SELECT_FIRMEWARE_INDEX";
    // インテントのキー：INTENT_KEY_ADDITIONAL_INFO
    final static String INTENT_KEY_ADDITIONAL_INFO = "INTENT_KEY_ADDITIONAL_INFO";
    /**
     * Suffix appended to the product name in every request by useProductName; it is empty by
     * default, so the name goes out unchanged.
     */
    private String mAdditionalInfo = "";

    private String m_productName;
    private String m_printerFirmwareVersion;
    /**
     * Sent as SerialNo in file-list and file requests; the history request leaves it out.
     */
    private String m_serialNumber = "";
    /**
     * Derived in the constructor from the firmware version string.
     */
    private String m_derivative = "";
    /**
     * Its language prefix picks the Language field through langStringOf.
     */
    private Locale m_locale = Locale.getDefault();
    /**
     * Request object passed from the public request methods to the worker runnable; it is null
     * when building it hit a JSONException, which the runnables report as UNKNOWN.
     */
    private JSONObject m_nextCommand = null;
    /**
     * Wraps the caller's destination for the firmware binary; it is flushed at the end of a
     * download but not closed here.
     */
    private BufferedOutputStream m_outputStream = null;

    private OnProgressListener m_onProgressListener = null;
    private OnResultListener m_onResultListener = null;

    /**
     * Set by stopDownload from any thread, cleared by getFile, and polled after each read in
     * getFirmwareFile.
     */
    private boolean m_stopDownload = false;
    /**
     * One permit: a request method blocks until the previous request's worker releases it in
     * closeHttpConnection.
     */
    private Semaphore m_httpSemaphore = new Semaphore(1);
    /**
     * Connection of the running request, shared by openHttpConnection, sendRequestToServer, the
     * runnables and getFirmwareFile.
     */
    private URLConnection m_urlConnection = null;
    private Thread m_httpThread = null;

    String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    void setAdditionalInfo(String additionalInfo) {
        mAdditionalInfo = additionalInfo;
    }

    /**
     * Splits the firmware version on single spaces and takes the second part as the derivative
     * only when there are exactly two parts. For "A B" the derivative is "B"; for "A ESC/POS" it
     * ends up empty; for "A" or "A B C" it stays empty. A null version throws NullPointerException
     * at the split.
     */
    FirmwareDownloader(String productName, String printerFirmwareVersion) {
        m_productName = productName;
        m_printerFirmwareVersion = printerFirmwareVersion;
        String[] splitStr = printerFirmwareVersion.split(" ");
        if (splitStr.length == 2) {
            m_derivative = splitStr[1];
        }
        if ( m_derivative.equals(DEFAULT_DERIVATIVE) ) {
            m_derivative = "";
        }
    }

    public void setLocale(Locale locale) {
        m_locale = locale;
    }

    public Locale getLocale() { return m_locale; }

    /**
     * Every request goes to the production endpoint returned here.
     */
    private String getUrl() {
        //本番
        return DOWNLOAD_URL;
    }

    /**
     * Synchronized with the safe* callbacks, so a listener is never swapped while a callback is
     * being delivered.
     */
    synchronized void setOnProgressListener(OnProgressListener listener) {
        m_onProgressListener = listener;
    }

    synchronized void setOnResultListener(OnResultListener listener) {
        m_onResultListener = listener;
    }

    /**
     * The flag is read only while a getFile download streams its body, and the next getFile call
     * resets it.
     */
    void stopDownload() {
        m_stopDownload = true;
    }

    /** 接続を開く */
    private boolean openHttpConnection() {
        // openConnection does not contact the server yet; the connection is made later, when
        // sendRequestToServer asks for the output stream. setDoOutput(true) is what allows that
        // stream, and for an HTTP URL it makes the request a POST.
        try {
            String url = getUrl();
            m_urlConnection = new URL(url).openConnection();
            // 出力ストリームのセット
            m_urlConnection.setDoOutput(true);

            // タイムアウトの設定
            m_urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
            m_urlConnection.setReadTimeout(TIMEOUT_READ);
            // ヘッダにタイプを設定
            m_urlConnection.setRequestProperty("Content-type", "application/json");

            return true;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned only after a malformed URL or an IOException while opening; callers still call
        // closeHttpConnection to give back the permit.
        return false;
    }

    /** 接続を閉じる */
    private void closeHttpConnection() {
        // Only drops the reference and hands back the semaphore permit; the caller has already
        // closed the stream. Releasing the permit lets the next getFileList, getHistory or getFile
        // call get past acquire.
        m_urlConnection = null;
        m_httpSemaphore.release();
    }

    /**
     * Each safe* method forwards to the current listener under the object lock and does nothing
     * when no listener is set; they run on the worker thread, so listener code runs off the
     * caller's thread.
     */
    private synchronized void safeOnSuccess() {
        if ( m_onResultListener != null ) {
            m_onResultListener.OnSuccess();
        }
    }

    private synchronized void safeOnFileListGet(String[] fileNames) {
        if ( m_onResultListener != null ) {
            m_onResultListener.OnFileListGet(fileNames);
        }
    }

    private synchronized void safeOnHistoryGet(String historyString) {
        if ( m_onResultListener != null ) {
            m_onResultListener.OnHistoryGet(historyString);
        }
    }

    private synchronized void safeOnError(Error error) {
        if ( m_onResultListener != null ) {
            m_onResultListener.OnError(error);
        }
    }

    /**
     * Called for every chunk read; total is the Content-Length of the reply.
     */
    private synchronized void safeOnProgress(int size, int total) {
        if ( m_onProgressListener != null ) {
            m_onProgressListener.OnProgress(size, total);
        }
    }

    /**
     * Takes the first two characters of the locale's string form and maps the nine supported codes
     * to themselves; anything else becomes "en", including a string shorter than two characters,
     * such as the root locale's. For example, ja_JP gives "ja" and zh_CN gives "en".
     */
    private static String langStringOf(Locale locale) {
        String localeString = locale.toString();
        if (localeString.length() < 2) {
            return LANGUAGE_EN;
        }
        else {
            switch (localeString.substring(0, 2)) {
                case "ja":
                    return LANGUAGE_JA;
                case "fr":
                    return LANGUAGE_FR;
                case "it":
                    return LANGUAGE_IT;
                case "de":
                    return LANGUAGE_DE;
                case "es":
                    return LANGUAGE_ES;
                case "pt":
                    return LANGUAGE_PT;
                case "nl":
                    return LANGUAGE_NL;
                case "ru":
                    return LANGUAGE_RU;
                case "ko":
                    return LANGUAGE_KO;
                default:
                    return LANGUAGE_EN;
            }
        }
    }

    /**
     * Builds the GetFileList request: FormatName at the top, CommServer with the command and tool
     * ID, and PrinterSpec.Product with name, serial number, language and derivative. Returns null
     * on JSONException, which the runnable reports as UNKNOWN. Key order in this object does not
     * matter because createOrderedJSONString rebuilds the text.
     */
    private JSONObject createGetFileListJSONObject() {
        JSONObject result = new JSONObject();
        JSONObject command = new JSONObject();
        JSONObject printerSpec = new JSONObject();
        JSONObject product = new JSONObject();

        try {
            result.put(JSON_KEY_FORMAT_NAME, JSON_FIXED_FORMAT_NAME);

            command.put(JSON_KEY_COMMAND, JSON_COMMAND_GET_FILELIST);
            command.put(JSON_KEY_TOOL_ID, JSON_FIXED_TOOL_ID);
            result.put(JSON_KEY_COMM_SERVER, command);

            product.put(JSON_KEY_PRODUCT_NAME, useProductName());
            product.put(JSON_KEY_SERIAL_NUMBER, m_serialNumber);
            product.put(JSON_KEY_LANGUAGE, langStringOf(m_locale));
            product.put(JSON_KEY_DERIVATIVE, m_derivative);
            printerSpec.put(JSON_KEY_PRODUCT, product);
            result.put(JSON_KEY_PRINTER_SPEC, printerSpec);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Same shape as the file-list request but without SerialNo; createOrderedJSONString also
     * leaves it out for GetHistory.
     */
    private JSONObject createGetHistoryJSONObject() {
        JSONObject result = new JSONObject();
        JSONObject command = new JSONObject();
        JSONObject printerSpec = new JSONObject();
        JSONObject product = new JSONObject();

        try {
            result.put(JSON_KEY_FORMAT_NAME, JSON_FIXED_FORMAT_NAME);

            command.put(JSON_KEY_COMMAND, JSON_COMMAND_GET_HISTORY);
            command.put(JSON_KEY_TOOL_ID, JSON_FIXED_TOOL_ID);
            product.put(JSON_KEY_PRODUCT_NAME, useProductName());
            product.put(JSON_KEY_LANGUAGE, langStringOf(m_locale));
            product.put(JSON_KEY_DERIVATIVE, m_derivative);
            printerSpec.put(JSON_KEY_PRODUCT, product);
            result.put(JSON_KEY_COMM_SERVER, command);
            result.put(JSON_KEY_PRINTER_SPEC, printerSpec);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Adds the requested version under CommServer and the printer's full firmware version under
     * Product; createOrderedJSONString needs both for GetFile and returns an empty string, failing
     * the send, if either is missing.
     */
    private JSONObject createGetFileJSONObject(String version) {
        JSONObject result = new JSONObject();
        JSONObject command = new JSONObject();
        JSONObject printerSpec = new JSONObject();
        JSONObject product = new JSONObject();

        try {
            result.put(JSON_KEY_FORMAT_NAME, JSON_FIXED_FORMAT_NAME);

            command.put(JSON_KEY_COMMAND, JSON_COMMAND_GET_FILE);
            command.put(JSON_KEY_TOOL_ID, JSON_FIXED_TOOL_ID);
            command.put(JSON_KEY_VERSION, version);

            product.put(JSON_KEY_PRODUCT_NAME, useProductName());
            product.put(JSON_KEY_SERIAL_NUMBER, m_serialNumber);
            product.put(JSON_KEY_LANGUAGE, langStringOf(m_locale));
            product.put(JSON_KEY_DERIVATIVE, m_derivative);
            product.put(JSON_KEY_PRINTER_FIRM_VER, m_printerFirmwareVersion);
            printerSpec.put(JSON_KEY_PRODUCT, product);
            result.put(JSON_KEY_COMM_SERVER, command);
            result.put(JSON_KEY_PRINTER_SPEC, printerSpec);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Runs on the worker thread. It opens the connection, sends the request and reads the whole
     * reply into memory, then releases the permit before parsing, so listener callbacks do not
     * hold up the next request. A Version value of "a,b" is delivered as {"a","b"}; "NONE" becomes
     * FILE_NONE.
     */
    private Runnable getFileListRunnable = new Runnable() {
        @Override
        public void run() {
            if ( m_nextCommand == null ) {
                safeOnError(Error.UNKNOWN);
                return;
            }
            // サーバー接続を確立
            if (openHttpConnection() == false) {
                // Called even on failure so that the permit taken by getFileList is returned.
                closeHttpConnection();
                // サーバー接続NG
                safeOnError(Error.UNREACHABLE);
                return;
            }
            // ファイルリスト取得コマンド送受信
            if (sendRequestToServer(m_nextCommand) == false) {
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                closeHttpConnection();
                return;
            }

            try {
                // getInputStream throws IOException on connection failures and, for HTTP, on error
                // status codes; both end as DISCONNECT.
                InputStream is = m_urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                // バッファに読み出して別の出力ストリームに書き出す
                while ((len = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, len);
                }
                is.close();
                closeHttpConnection();

                // Decoded as UTF-8 and parsed whole; a body that is not a JSON object throws
                // JSONException and ends as UNKNOWN below.
                JSONObject jsonObject = new JSONObject(baos.toString(UTF8));
                baos.close();
                try {
                    String fileNames = jsonObject.getString(JSON_RESULT_KEY_VERSION);
                    // ファイルが無い場合
                    if (fileNames.equals(JSON_RESULT_NONE)) {
                        safeOnError(Error.FILE_NONE);
                        return;
                    }
                    // ファイルの取得を通知
                    safeOnFileListGet(fileNames.split(","));
                    return;
                } catch (JSONException e) {
                    // 輻輳中かどうか確認
                    try {
                        // With no Version key the reply counts as a refusal: only an Access value
                        // equal to the congestion code maps to CONGESTION, and anything else falls
                        // through to UNKNOWN.
                        if (jsonObject.getString(JSON_RESULT_KEY_ACCESS).equals(JSON_ERROR_SERVER_CONGESTION)) {
                            safeOnError(Error.CONGESTION);
                            return;
                        }
                    } catch (JSONException e1) {
                        // Accessも無い場合は不明なエラーとして扱う
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                closeHttpConnection();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a reply parse failure or an unrecognised reply.
            safeOnError(Error.UNKNOWN);
            return;
        }
    };

    /**
     * Same flow as the file-list runnable, but the History value goes to OnHistoryGet as one
     * unsplit string.
     */
    private Runnable getHistoryRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_nextCommand == null) {
                safeOnError(Error.UNKNOWN);
                return;
            }
            JSONObject jsonObject = null;
            // サーバー接続を確立
            if (openHttpConnection() == false) {
                closeHttpConnection();
                // サーバー接続NG
                safeOnError(Error.UNREACHABLE);
                return;
            }
            // バージョン履歴取得コマンド送受信
            if (sendRequestToServer(m_nextCommand) == false) {
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                closeHttpConnection();
                return;
            }

            try {
                InputStream is = m_urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                // バッファに読み出して別の出力ストリームに書き出す
                while ((len = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, len);
                }
                is.close();
                closeHttpConnection();

                jsonObject = new JSONObject(baos.toString(UTF8));
                baos.close();
                try {
                    String versionHistory = jsonObject.getString(JSON_RESULT_KEY_HISTORY);
                    // 履歴情報が無い場合
                    if (versionHistory.equals(JSON_RESULT_NONE)) {
                        safeOnError(Error.FILE_NONE);
                        return;
                    }
                    // 履歴情報を通知
                    safeOnHistoryGet(versionHistory);
                    return;
                } catch (JSONException e) {
                    // 輻輳中かどうか確認
                    try {
                        if (jsonObject.getString(JSON_RESULT_KEY_ACCESS).equals(JSON_ERROR_SERVER_CONGESTION)) {
                            safeOnError(Error.CONGESTION);
                            return;
                        }
                    } catch (JSONException e1) {
                        // Accessも無い場合は不明なエラーとして扱う
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                closeHttpConnection();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            safeOnError(Error.UNKNOWN);
            return;
        }
    };

    /**
     * Tells a firmware binary from an error reply by Content-Type: only application/force-download
     * is streamed to the output, and any other body is parsed as JSON to find the reason.
     * Try-with-resources closes the stream, and the finally block releases the permit on every
     * path that reaches the try, including early returns.
     */
    private Runnable getFileRunnable = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            if (m_nextCommand == null) {
                safeOnError(Error.UNKNOWN);
                return;
            }
            // サーバー接続を確立
            if ( openHttpConnection() == false ) {
                closeHttpConnection();
                // サーバー接続NG
                safeOnError(Error.UNREACHABLE);
                return;
            }
            // バイナリ取得コマンド送信
            if ( sendRequestToServer(m_nextCommand) == false ) {
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                closeHttpConnection();
                return;
            }
            try (InputStream is = m_urlConnection.getInputStream()) {
                // 受信ファイルのコンテントタイプを取得する
                String ctype = m_urlConnection.getContentType();
                // バイナリファイルのコンテントタイプだったら、ファームウェアファイル
                if ("application/force-download".equals(ctype)) {
                    // ファイルを保存
                    if (getFirmwareFile(is)) {
                        safeOnSuccess();
                    }
                    else {
                        // 通信エラー
                        safeOnError(Error.DISCONNECT);
                    }
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                // バッファに読み出して別の出力ストリームに書き出す
                while ((len = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, len);
                }

                jsonObject = new JSONObject(baos.toString(UTF8));
                baos.close();
                try {
                    // Checks run in the order UserCheck, then Access, then Version; the first key
                    // present decides the error, and an unrecognised value of that key gives
                    // UNKNOWN without looking further.
                    String userCheck = jsonObject.getString(JSON_RESULT_KEY_USER_CHECK);
                    if (userCheck.equals(JSON_ERROR_WRONG_ID_PASSWORD)) {
                        safeOnError(Error.WRONG_ID_PASSWORD);
                        return;
                    }
                    if (userCheck.equals(JSON_ERROR_EXPIRED_PASSWORD)) {
                        safeOnError(Error.EXPIRED_PASSWORD);
                        return;
                    }
                    safeOnError(Error.UNKNOWN);
                    return;
                } catch (JSONException e) {
                    // UserCheckが無い場合は次の項目を確認
                }
                // 輻輳中かどうか確認
                try {
                    if (jsonObject.getString(JSON_RESULT_KEY_ACCESS).equals(JSON_ERROR_SERVER_CONGESTION)) {
                        safeOnError(Error.CONGESTION);
                        return;
                    }
                    safeOnError(Error.UNKNOWN);
                    return;
                } catch (JSONException e) {
                    // Accessが無い場合は次の項目を確認
                }
                // Reached only when neither UserCheck nor Access is present.
                try {
                    String fileVersion = jsonObject.getString(JSON_RESULT_KEY_VERSION);
                    if (fileVersion.equals(JSON_RESULT_NONE)) {
                        // ファイルが無い場合
                        safeOnError(Error.FILE_NONE);
                    }
                    else {
                        safeOnError(Error.UNKNOWN);
                    }
                    return;
                } catch (JSONException e) {
                    safeOnError(Error.UNKNOWN);
                    return;
                }
            } catch (IOException e) {
                // Also covers a failure while reading the error body; the finally block still
                // releases the permit.
                e.printStackTrace();
                // 通信エラー
                safeOnError(Error.DISCONNECT);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                safeOnError(Error.UNKNOWN);
            }
            finally {
                closeHttpConnection();
            }
        }
    };

    /**
     * Blocks the calling thread until any previous request has finished, then stores the request
     * and starts a new worker; an interrupt while waiting returns with no callback.
     */
    void getFileList() {
        try {
            m_httpSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        m_nextCommand = createGetFileListJSONObject();
        m_httpThread = new Thread(getFileListRunnable);
        m_httpThread.start();
    }

    /**
     * Same sequence as getFileList, with the history request.
     */
    void getHistory() {
        try {
            m_httpSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        m_nextCommand = createGetHistoryJSONObject();
        m_httpThread = new Thread(getHistoryRunnable);
        m_httpThread.start();
    }

    /**
     * fileName is sent as the Version of the file to fetch. The stop flag is cleared before the
     * worker starts, so an earlier stopDownload call does not cancel this download.
     */
    void getFile(String fileName, OutputStream dst) {
        try {
            m_httpSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        m_nextCommand = createGetFileJSONObject(fileName);
        m_outputStream = new BufferedOutputStream(dst);
        m_stopDownload = false;
        m_httpThread = new Thread(getFileRunnable);
        m_httpThread.start();
    }

    /**
     * Written as literal text so that the keys come out in this exact order; Rev is sent only
     * here.
     */
    private String getJsonHeader() {
        return "\"FormatName\":\"TMFirm-Form\",\"Rev\":\"2\",";
    }

    /**
     * A null version leaves the Version field out. For GetFile with version "v1" this gives
     * "CommServer":{"Command":"GetFile","ToolID":"...","Version":"v1"}, ending with a comma so the
     * PrinterSpec part can follow.
     */
    private String getJsonCommServer(String command, String version) {
        String result = "\"CommServer\":{\"Command\":\"" + command + "\",\"ToolID\":\"TM Utility for Android\"";
        if ( version != null ) {
            result += ",\"Version\":\"" + version + "\"";
        }
        result += "},";
        return result;
    }

    /**
     * A null firmware version or serial number drops that field. The order is fixed as
     * ProductName, PrinterFirmVersion, SerialNo, Language, Derivative; Derivative is always last,
     * so it has no trailing comma.
     */
    private String getJsonPrinterSpec(String productName, String printerFirmVersion, String serialNo, String language, String derivative) {
        String result = "\"PrinterSpec\":{\"Product\":{\"ProductName\":\"" + productName + "\",";
        if ( printerFirmVersion != null ) {
            result += "\"PrinterFirmVersion\":\"" + printerFirmVersion + "\",";
        }
        if ( serialNo != null ) {
            result += "\"SerialNo\":\"" + serialNo + "\",";
        }
        result += "\"Language\":\"" + language + "\",";
        result += "\"Derivative\":\"" + derivative + "\"";
        result += "}}";
        return result;
    }

    // JSONObjectの順番を固定になるように文字列にまとめ直し、それからサーバーに送る
    private String createOrderedJSONString(JSONObject jsonObject) {
        String result = "";

        try {
            String command = jsonObject.getJSONObject(JSON_KEY_COMM_SERVER).getString(JSON_KEY_COMMAND);
            JSONObject product = jsonObject.getJSONObject(JSON_KEY_PRINTER_SPEC).getJSONObject(JSON_KEY_PRODUCT);
            String productName = product.getString(JSON_KEY_PRODUCT_NAME);
            String language = product.getString(JSON_KEY_LANGUAGE);
            String derivative = product.getString(JSON_KEY_DERIVATIVE);
            switch ( command ) {
            case JSON_COMMAND_GET_FILELIST:
                // GetFileList sends the serial number but no firmware version.
                String serialNo = product.getString(JSON_KEY_SERIAL_NUMBER);
                result = "{" + getJsonHeader()
                        + getJsonCommServer(JSON_COMMAND_GET_FILELIST, null)
                        + getJsonPrinterSpec(productName, null, serialNo, language, derivative)
                        + "}";
                break;
            // GetHistory sends neither the serial number nor the firmware version.
            case JSON_COMMAND_GET_HISTORY:
                result = "{" + getJsonHeader()
                        + getJsonCommServer(JSON_COMMAND_GET_HISTORY, null)
                        + getJsonPrinterSpec(productName, null, null, language, derivative)
                        + "}";
                break;
            case JSON_COMMAND_GET_FILE:
                String version = jsonObject.getJSONObject(JSON_KEY_COMM_SERVER).getString(JSON_KEY_VERSION);
                String firmVersion = product.getString(JSON_KEY_PRINTER_FIRM_VER);
                serialNo = product.getString(JSON_KEY_SERIAL_NUMBER);
                result = "{" + getJsonHeader()
                        + getJsonCommServer(JSON_COMMAND_GET_FILE, version)
                        + getJsonPrinterSpec(productName, firmVersion, serialNo, language, derivative)
                        + "}";
                break;
            default:
                break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return result;
        }
        return result;
    }

    /**
     * Writes the ordered JSON text as UTF-8 into the request body; getting the output stream is
     * what connects. Success needs the write, the writer's close and the stream's close all to
     * succeed; any exception in these returns false, which the runnables report as DISCONNECT.
     */
    private boolean sendRequestToServer(JSONObject jsonObject) {
        String jsonString = createOrderedJSONString(jsonObject);
        if (jsonString.isEmpty()) {
            return false;
        }
        boolean isSucceeded = false;
        OutputStream out = null;
        try {
            out = m_urlConnection.getOutputStream();
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
                writer.write(jsonString);
                isSucceeded = true;
            } catch (Exception e) {
                isSucceeded = false;
            } finally {
                // 書き込みの確定に失敗した場合も送信失敗とする
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        isSucceeded = false;
                    }
                }
            }
        } catch (IOException e1) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    isSucceeded = false;
                }
            }
        }
        return isSucceeded;
    }

    /**
     * Copies the reply to m_outputStream in chunks of up to BUFFER_SIZE bytes and reports the
     * running total against Content-Length after each chunk. With a 3,000,000-byte reply and full
     * reads, progress goes 1,048,576, then 2,097,152, then 3,000,000. A length of -1 (unknown)
     * returns false at once, as does a missing output stream.
     */
    private boolean getFirmwareFile(InputStream is) {
        int len = 0;
        int readTotal = 0;

        int contentLength = m_urlConnection.getContentLength();
        // コンテントサイズが不明の場合は、プログレスバーは出せない。
        if (m_outputStream != null && contentLength != -1) {
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                while ((len = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    // Checked after a read and before its write, so a cancelled download leaves
                    // that chunk unwritten and returns false without flushing.
                    if ( m_stopDownload ) {
                        return false;
                    }
                    m_outputStream.write(buf, 0, len);
                    readTotal += len;
                    if (contentLength != -1) {
                        safeOnProgress(readTotal, contentLength);
                    }
                }
                // バッファに残ったデータを書き出す
                m_outputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Maps one model name to a different name for the server and appends mAdditionalInfo; for
     * product "P" and additional info "-x" the result is "P-x". Every request builder calls this
     * when the request is built, so a later change to the additional info affects only later
     * requests.
     */
    public String useProductName() {
        String modelName;
        if ("TM-T88VI".equals(m_productName)) {
            modelName = "TM-T88VI-iUIB";
        } else {
            modelName = m_productName;
        }
        // 付加情報を追加する
        modelName += mAdditionalInfo;
        return modelName;
    }

    /**
     * Called on the worker thread during getFile with the bytes written so far and the reply's
     * Content-Length.
     */
    public interface OnProgressListener {
        public void OnProgress(int size, int total);
    }

    /**
     * Called on the worker thread when a request ends: OnSuccess after a firmware file has been
     * written and flushed, OnFileListGet with the comma-split Version list, OnHistoryGet with the
     * raw History text, and OnError otherwise.
     */
    public interface OnResultListener {
        public void OnSuccess();
        public void OnFileListGet(String[] fileNames);
        public void OnHistoryGet(String versionHistory);
        public void OnError(Error error);
    }

    /**
     * Passed to OnError to say why a request failed.
     */
    public enum Error {
        UNREACHABLE,         // サーバに疎通しない
        DISCONNECT,          // 途中で切断された
        CONGESTION,          // 輻輳中
        WRONG_ID_PASSWORD,   // User ID/Passwordが違うらしい(ファイル取得時のみ)
        EXPIRED_PASSWORD,    // User ID/Passwordの有効期限が切れたらしい
        FILE_NONE,           // ファイルが無い
        OUTPUT_STREAM,       // 出力先ストリームがおかしい
        UNKNOWN,             // どれにも該当しないエラー
    }
}
