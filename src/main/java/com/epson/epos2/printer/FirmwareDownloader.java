/*
 * Fetches a firmware list or a single firmware image over HTTP on a worker thread and reports the
 * outcome through optional listeners. getFileList and getFile each wait for the one-permit
 * semaphore before they start a thread, and closeHttpConnection gives the permit back, so a second
 * request on the same instance waits for the earlier one to finish. Both runnables first send a
 * GET for the software list (the download host plus the query from create), buffer the whole body
 * and parse it as UTF-8 JSON through ParseFirmwareInfoJson. getFileList returns stripped copies of
 * the entries. getFile picks the entry whose version matches the constructor's FirmwareInfo, then
 * streams that entry's URL into the caller's OutputStream while reporting progress.
 */
package com.epson.epos2.printer;

import com.epson.epos2.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

class FirmwareDownloader {
	    private static final String DOWNLOAD_URL = "https://download-center.example";
	    private static final String TOOL_ID = "ePOS SDK Android";
	    private static final String REGION_JA = "JP";
	    private static final String REGION_EN = "US";
	    private static final String LANGUAGE_JA = "ja";
	    private static final String LANGUAGE_EN = "en";
	    private static final String CTI_FIRMWARE = "12000";
	    /**
	     * Both timeouts are set on every connection, so a stalled connect or a stalled read gives
	     * up after 60 s and surfaces as an IOException.
	     */
	    private static final int TIMEOUT_CONNECT = 60000; // msec
	    private static final int TIMEOUT_READ = 60000; // msec
	    /**
	     * 1024 * 1024 = 1,048,576 bytes are allocated for each read loop; a single read may return
	     * fewer bytes than this.
	     */
	    private static final int BUFFER_SIZE = 1024 * 1024; // byte
	    public static final String UTF8 = "UTF-8";

	    /**
	     * Raised by the shown code as follows: UNREACHABLE when a connection object can't be
	     * built, DISCONNECT on an I/O failure or an aborted copy, FILE_NONE when nothing matches,
	     * and UNKNOWN when the list body is not valid JSON.
	     */
	    public enum Error{
	    	UNREACHABLE,
	    	DISCONNECT,
	    	CONGESTION,
	    	WRONG_ID_PASSWORD,
	    	EXPIRED_PASSWORD,
	    	FILE_NONE,
	    	OUTPUT_STREAM,
	    	UNKNOWN
	    }

	    /**
	     * currentValue is the number of bytes written so far; maxValue is the Content-Length, or
	     * the list's file size when no Content-Length is sent.
	     */
	    public interface OnProgressListener {
	    	public abstract void OnDownloadFirmwareProgress(int currentValue, int maxValue);
	    }

	    /**
	     * The callbacks are invoked on the worker thread started by getFileList or getFile, not on
	     * the caller's thread.
	     */
	    public interface OnResultListener {
	    	public abstract void OnSuccess();

	    	public abstract void OnFileListGet(FirmwareInfo[] list);

			public abstract void OnError(Error errorType);
		}
	    private BufferedOutputStream m_outputStream = null;
	    private OnProgressListener m_onProgressListener = null;
	    private OnResultListener m_onResultListener = null;
	    /**
	     * Checked after each chunk is read in getFirmwareFile; getFile resets it to false before
	     * starting the thread.
	     */
	    private boolean m_stopDownload = false;
	    /**
	     * Holds one permit, so at most one list or file request holds the connection slot at a
	     * time.
	     */
	    private final Semaphore m_httpSemaphore = new Semaphore(1);
	    private HttpURLConnection m_urlConnection = null;
	    private final String m_productName;
	    private final String m_option;
	    /**
	     * Set only by the FirmwareInfo constructor; getFile compares versions against it, so
	     * getFile needs an instance built that way.
	     */
	    private FirmwareInfo m_firmwareInfo;
	    /**
	     * Saved by getFileList; the text before ':' is added to the User-Agent header.
	     */
	    private String m_connectedTarget;

	    private Thread m_httpThread = null;

	    public FirmwareDownloader(FirmwareInfo firmwareInfo) {
	    	m_firmwareInfo = firmwareInfo;
	    	m_productName = firmwareInfo.getModel();
	    	m_option = firmwareInfo.getOption();
	    }

	    /**
	     * Leaves m_firmwareInfo unset, which suits list queries made through getFileList.
	     */
	    public FirmwareDownloader(String productName, String option) {
	    	m_productName = productName;
	    	m_option = option;
	    }

		/**
		 * The setters and the safe* wrappers share the instance lock, so a listener swap can't
		 * interleave with a callback that is running.
		 */
		public synchronized void setOnProgressListener(OnProgressListener onProgress) {
			m_onProgressListener = onProgress;
		}

		public synchronized void setOnResultListener(OnResultListener onResult) {
			m_onResultListener = onResult;
		}

		/**
		 * After this call, results and progress are dropped silently, because each wrapper checks
		 * for null.
		 */
		public synchronized void clearListeners() {
			 m_onProgressListener = null;

			 m_onResultListener = null;
	    }

	    /**
	     * The callback runs while the lock is held, so a listener that blocks also blocks setters
	     * called from other threads.
	     */
	    private synchronized void safeOnSuccess() {
			if (m_onResultListener != null) {
				m_onResultListener.OnSuccess();
			}
	    }

	    private synchronized void safeOnFileListGet(FirmwareInfo[] list) {
	    	if (m_onResultListener != null) {
				m_onResultListener.OnFileListGet(list);
			}
		}

	    private synchronized void safeOnError(Error errorType) {
			if (m_onResultListener != null) {
				m_onResultListener.OnError(errorType);
			}
	    }

	    private synchronized void safeOnProgress(int currentValue, int maxValue) {
			if (m_onProgressListener != null) {
				m_onProgressListener.OnDownloadFirmwareProgress(currentValue, maxValue);
			}
	    }

	    /**
	     * Every part carries its own leading '&', so the query starts "?&", e.g.
	     * "/api/v1/software/?&device_id=TM-T88V&region=JP&language=ja&cti=12000&os=ARD".
	     */
	    private String create() {
	        StringBuilder uri = new StringBuilder();
	        uri.append("/api/v1/software/?"); // /api/v1/software/
	        uri.append(getDeviceId()); // &device_id=TM-T88V
	        uri.append(getRegion()); // &region=JP
	        uri.append(getLanguage()); // &language=ja
	        uri.append(getCti()); // &cti=12000
	        uri.append(getOs()); // &os=ARD
	        // Adds nothing to the query, so the URL ends with the &os part.
	        uri.append(getTesting());

	        return uri.toString();
	    }

	    private String getDeviceId() {
	        return "&device_id=" + m_productName;
	    }

	    /**
	     * The country must equal "JP" exactly; any other value, an empty country included, gives
	     * US. Example: ja_JP gives region=JP, fr_FR gives region=US.
	     */
	    private String getRegion() {
	        String region = REGION_EN;

	        if (Locale.getDefault().getCountry().compareTo(REGION_JA) == 0) {
	            region = REGION_JA;
	        }

	        return "&region=" + region;
	    }

	    /**
	     * Matches on the language alone and is chosen independently of region, so the locale en_JP
	     * produces region=JP&language=en.
	     */
	    private String getLanguage() {
	        String language = LANGUAGE_EN;

	        if (Locale.getDefault().getLanguage().compareTo(LANGUAGE_JA) == 0) {
	            language = LANGUAGE_JA;
	        }

	        return "&language=" + language;
	    }

	    private String getCti() {
	        return "&cti=" + CTI_FIRMWARE;
	    }

	    private String getOs() {
	        return "&os=ARD";
	    }

	    private String getTesting() {
	    	return "";
	    }

	    /**
	     * Returns the text before the first ':', so "TCP:printer1" gives "TCP". A target with no
	     * colon gives null, and a null target throws inside the try, which is caught, and also
	     * gives null.
	     */
	    private String getPortType(String target){
	    	try{
	    		int index = target.indexOf(":");
	    		if (index == -1) {
	    			return null;
	    		} else {
	    			return target.substring(0, index);
	    		}
	    	}catch(Exception e){
	    		return null;
	    	}
	    }

	    /**
	     * openConnection does not contact the server; the request is sent when getInputStream is
	     * called. False comes back only when building the URL or the connection throws an
	     * IOException.
	     */
	    private boolean openHttpConnection(){
	    	try {
	    		URL url;
		    	HttpURLConnection urlConnection;
		    	url = new URL(DOWNLOAD_URL + create());
		    	urlConnection = (HttpURLConnection)url.openConnection();
		    	urlConnection.setRequestMethod("GET");
		    	urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
		    	urlConnection.setReadTimeout(TIMEOUT_READ);
		    	urlConnection.setRequestProperty("Accept", "application/json");

		    	String sdkVersion = Log.getSdkVersion();
		    	// A null SDK version becomes empty, so the header reads TOOL_ID followed by a
		    	// single space.
		    	if (sdkVersion == null) {
		    		sdkVersion = "";
		    	}

		    	String portType = this.getPortType(m_connectedTarget);

		    	String userAgent;

		    	// Example: the target "TCP:printer1" with SDK version v gives TOOL_ID + " v
		    	// [TCP]".
		    	if (portType != null) {
			    	userAgent = TOOL_ID + " " + sdkVersion + " [" + portType + "]";
		    	} else {
		    		userAgent = TOOL_ID + " " + sdkVersion;
		    	}

		    	urlConnection.setRequestProperty( "User-Agent", userAgent );

		    	m_urlConnection = urlConnection;

		    	return true;

	    	} catch (IOException e) {
	    		return false;
	    	}
	    }

	    /**
	     * Used for the firmware file URL taken from the list entry; unlike the list request, it
	     * sets no Accept or User-Agent header.
	     */
	    private boolean openHttpConnection(String urlString){
	    	try {
	    		URL url;
		    	HttpURLConnection urlConnection;
		    	url = new URL(urlString);
		    	urlConnection = (HttpURLConnection)url.openConnection();
		    	urlConnection.setRequestMethod("GET");
		    	urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
		    	urlConnection.setReadTimeout(TIMEOUT_READ);

		    	m_urlConnection = urlConnection;
		    	return true;
	    	} catch (IOException e) {
	    		return false;
	    	}
	    }

	    /**
	     * Ends a request so that the next getFileList or getFile can acquire the permit; it drops
	     * the reference without calling disconnect.
	     */
	    private void closeHttpConnection(){
	    	m_urlConnection = null;
	    	m_httpSemaphore.release();
	    }

	    /**
	     * Affects only the file copy loop: a chunk already read is discarded, the copy returns
	     * false, and the result is reported as DISCONNECT.
	     */
	    public void stopDownload() {
	    	m_stopDownload = true;
	    }

		/**
		 * Blocks the caller until the permit is free; if the wait is interrupted, it returns with
		 * no callback.
		 */
		public void getFileList(String target){
			m_connectedTarget = target;

			try {
				m_httpSemaphore.acquire();
			} catch (InterruptedException e) {
				return;
			}

			m_httpThread = new Thread(getFileListRunnable);
			m_httpThread.start();
		}

		private final Runnable getFileListRunnable = new Runnable() {
			@Override
			public void run() {
				// An option exactly one character long reports FILE_NONE without any network
				// request, after the permit is released.
				if(m_option.length() == 1){
					closeHttpConnection();
					safeOnError(Error.FILE_NONE);
					return;
				}
				if(openHttpConnection()){
			    	try {
			    		// The request is sent here; a connect failure, a read timeout or an HTTP
			    		// error status throws an IOException, which is reported as DISCONNECT.
			    		InputStream in = m_urlConnection.getInputStream();
			    		ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
			    		byte[] tempBuffer = new byte[BUFFER_SIZE];
			    		int length = 0;

			    		while ((length = in.read(tempBuffer, 0, tempBuffer.length)) != -1) {
			    			dataBuffer.write(tempBuffer, 0, length);
			    		}

			    		in.close();
			    		closeHttpConnection();
			    		JSONObject jsonObject = new JSONObject(dataBuffer.toString(UTF8));
			    		dataBuffer.close();
			    		ArrayList<FirmwareInfo> list = ParseFirmwareInfoJson.getFirmwareInformation(jsonObject, m_productName, m_option);
			    		// An empty filtered list is reported as FILE_NONE.
			    		if(list.isEmpty()){
			    			safeOnError(Error.FILE_NONE);
			    			return;
			    		}
			    		// The copies keep only model, option and version, with an empty URL and
			    		// size 0, so they can't be used to download a file.
			    		ArrayList<FirmwareInfo> result = new ArrayList<FirmwareInfo>();
			    		for(FirmwareInfo info : list){
			    			result.add(new FirmwareInfo(
			    					info.getModel(),
			    					info.getOption(),
			    					info.getVersion(),
			    					"",
			    					0));
			    		}
			    		FirmwareInfo[] array = result.toArray(new FirmwareInfo[0]);
			    		safeOnFileListGet(array);
			    		return;
			    	} catch (IOException e) {
			    		safeOnError(Error.DISCONNECT);
			    		closeHttpConnection();
			    	} catch (JSONException e) {
			    		safeOnError(Error.UNKNOWN);
					}
				}else{
					closeHttpConnection();
					safeOnError(Error.UNREACHABLE);
				}
			}
		};


	    /**
	     * Copies the stream into m_outputStream chunk by chunk and reports the running total.
	     * Example: reads of 400, 400 and 200 bytes against a size of 1000 report 400/1000,
	     * 800/1000 and 1000/1000.
	     */
	    private boolean getFirmwareFile(InputStream in, FirmwareInfo info){
	    	int length = 0;
	    	int tmpLength = 0;

	    	// Returns false, which the caller reports as DISCONNECT, when getFile has not set an
	    	// output stream.
	    	if (m_outputStream == null) {
	    		return false;
	    	}

	    	// fall back to the file size from the list when no content length is sent
	    	int header = m_urlConnection.getContentLength();
	    	if(header == -1){
	    		header = info.getFileSize();
	    	}

	    	try {
	    		byte[] tempBuffer = new byte[BUFFER_SIZE];
	    		while ((length = in.read(tempBuffer, 0, tempBuffer.length)) != -1) {
	    			if (m_stopDownload) {
	    				return false;
	    			}

	    			m_outputStream.write(tempBuffer, 0, length);
	    			tmpLength += length;
	    			safeOnProgress(tmpLength, header);
	    		}
	    		// Pushes the bytes still in the buffer into the caller's stream; the stream itself
	    		// is left open for the caller.
	    		m_outputStream.flush();

	    		return true;
	    	}catch(IOException e){
	    		return false;
	    	}
	    }

		/**
		 * Waits for the permit, wraps out in a buffer and clears the stop flag before the thread
		 * starts, so a stopDownload call made before getFile has no effect.
		 */
		public void getFile(OutputStream out) {

			try {
				m_httpSemaphore.acquire();
			} catch (InterruptedException e) {
				return;
			}
			this.m_outputStream = new BufferedOutputStream(out);
			m_stopDownload = false;
			m_httpThread = new Thread(getFileRunnable);
			m_httpThread.start();
		}

		private final Runnable getFileRunnable = new Runnable() {
			@Override
			public void run() {

				// The list is fetched again because the file URL is known only from the matching
				// list entry.
				if(openHttpConnection()){
					ArrayList<FirmwareInfo> list;
					try {
						InputStream in = m_urlConnection.getInputStream();
						ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
						byte[] tempBuffer = new byte[BUFFER_SIZE];
						int length = 0;
						while ((length = in.read(tempBuffer, 0, tempBuffer.length)) != -1) {
							dataBuffer.write(tempBuffer, 0, length);
						}

						in.close();
						// Clears the reference but keeps the permit, since a second connection
						// follows on this same request.
						m_urlConnection = null;
						JSONObject jsonObject = new JSONObject(dataBuffer.toString(UTF8));
						dataBuffer.close();
						list = ParseFirmwareInfoJson.getFirmwareInformation(jsonObject, m_productName, m_option);
						if(list.isEmpty()){
							closeHttpConnection();
							safeOnError(Error.FILE_NONE);
							return;
						}
					} catch (IOException e) {
						safeOnError(Error.DISCONNECT);
						closeHttpConnection();
						return;
					} catch (JSONException e) {
						closeHttpConnection();
						safeOnError(Error.UNKNOWN);
						return;
					}
					// If several entries share the wanted version, the loop keeps the last one.
					FirmwareInfo info = null;
					for(FirmwareInfo inf: list){
						if(inf.getVersion().equals(m_firmwareInfo.getVersion())){
							info = inf;
						}
					}
					if(info == null){
						closeHttpConnection();
						safeOnError(Error.FILE_NONE);
						return;
					}

					// try-with-resources closes the input stream, and the finally block releases
					// the permit whether the copy succeeded or failed.
					if(openHttpConnection(info.getUrl())){
						try (InputStream in = m_urlConnection.getInputStream()) {
							if(getFirmwareFile(in, info)){
								safeOnSuccess();
							}else{
								safeOnError(Error.DISCONNECT);
							}
						} catch (IOException e) {
							safeOnError(Error.DISCONNECT);
						} finally {
							closeHttpConnection();
						}
					}else{
						closeHttpConnection();
						safeOnError(Error.UNREACHABLE);
					}
				}else{
					closeHttpConnection();
					safeOnError(Error.UNREACHABLE);
				}
			}
		};
	}
