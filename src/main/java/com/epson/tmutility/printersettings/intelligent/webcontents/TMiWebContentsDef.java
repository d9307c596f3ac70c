/*
 * Turns the auto-update result codes reported for web contents into display labels. The
 * constructor builds a lookup from each known code string to a label read from the app's string
 * resources through the given Context. getResultStatus then answers from that map and falls back
 * to "-" for any code it does not hold. Codes are compared as strings, so "-1" and "-01" are
 * different keys.
 */
package com.epson.tmutility.printerSettings.intelligent.webcontents;

import android.content.Context;

import com.epson.tmutility.R;

import java.util.HashMap;

public class TMiWebContentsDef {

	// Auto Update Result Status
	private static final String DONY_UPDATE = "1";
	/**
	 * Codes 0, 1 and 2 are outcome states, and each negative code names one failure, matching the
	 * constant names below.
	 */
	private static final String NOT_UPDATED_YET = "2";

	private static final String WEB_CONTENTS_SUCCESS = "0";
	private static final String FILE_URL_NOT_FOUND = "-1";
	private static final String FILE_URL_HEAD_FAILED = "-3";
	private static final String FILE_URL_LAST_MODIFIED_NOT_FOUND = "-4";
	private static final String NO_AREA_TO_DOWNLOAD = "-5";
	private static final String FILE_URL_GET_FAILED = "-6";
	private static final String NO_AREA_TO_EXTRACT = "-10";
	private static final String FILE_EXTRACTED_FAILED = "-11";
	private static final String STOP_WEB_SERVER_FAILED = "-12";
	private static final String START_WEB_SERVER_FAILED = "-14";
	private static final String FILE_EXTENSION_NOT_SUPPORTED = "-15";
	private static final String AUTHENTICATION_FAILED = "-19";
	private static final String PROXY_AUTHENTICATION_FAILED = "-20";
	private static final String SSL_KEY_NOT_FOUND = "-21";
	private static final String SSL_CERT_NOT_FOUND = "-22";
	private static final String MD5_HASH_NOT_MATCHED = "-23";
	private static final String INVALID_CERTIFACATES = "-24";
	private static final String CERITIFICATES_EXPIRED = "-25";
	private static final String IMPORT_SSL_CERTIFICATE_FAILED = "-26";
	private static final String IMPORT_SSL_KEY_FAILED = "-27";
	private static final String IMPORT_SSL_CHAIN_FAILED = "-28";
	private static final String SSL_KEY_CERT_NOT_MATCHED = "-29";
	private static final String PHP_RUNNING = "-31";
	private static final String OTHER_ERROR = "-100";
	/**
	 * Returned by getResultStatus for any code not in the map, including null.
	 */
	private static final String NO_AUTO_UPDATE_RESULT_STATUS = "-";

	/**
	 * Filled once in the constructor and only read afterwards.
	 */
	private HashMap<String, String> mResultStatusMap = null;

	// for Res ID
	private Context mContext = null;

	/**
	 * mContext must be set before createResultStatusMap runs, because every entry calls
	 * mContext.getString; the labels therefore follow the locale of that Context at construction
	 * time.
	 */
	public TMiWebContentsDef(Context context) {

		mResultStatusMap = new HashMap<String, String>();

		mContext = context;
		createResultStatusMap();
	}

	/**
	 * Looks the code up as given. For example, "-19" returns the AuthenticationFailed label, while
	 * "-2", "" or "19" are absent and return "-".
	 */
	public String getResultStatus(String resID){
		if (mResultStatusMap.containsKey(resID)){
			return mResultStatusMap.get(resID);
		}

		return NO_AUTO_UPDATE_RESULT_STATUS;
	}

	/**
	 * Adds one entry per code constant declared above except NO_AUTO_UPDATE_RESULT_STATUS. A code
	 * that the printer reports but that is not added here is shown as "-".
	 */
	private void createResultStatusMap(){

		mResultStatusMap.put(WEB_CONTENTS_SUCCESS,       mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_WebContentsSuccess));
		// DONY_UPDATE, code "1", is mapped to the DontUpdate label.
		mResultStatusMap.put(DONY_UPDATE,                mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_DontUpdate));
		mResultStatusMap.put(NOT_UPDATED_YET,            mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NotUpdatedYet));
		mResultStatusMap.put(FILE_URL_NOT_FOUND,         mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlNotFound));
		mResultStatusMap.put(FILE_URL_HEAD_FAILED,             mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlHeadFailed));
		mResultStatusMap.put(FILE_URL_LAST_MODIFIED_NOT_FOUND, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlLastModifiedNotFound));
		mResultStatusMap.put(NO_AREA_TO_DOWNLOAD,        mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NoAreaToDownload));
		mResultStatusMap.put(FILE_URL_GET_FAILED,        mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlGetFailed));
		mResultStatusMap.put(NO_AREA_TO_EXTRACT,         mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NoAreaToExtract));
		mResultStatusMap.put(FILE_EXTRACTED_FAILED,      mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileExtractedFailed));
		mResultStatusMap.put(STOP_WEB_SERVER_FAILED,     mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_StopWebServerFailed));
		mResultStatusMap.put(START_WEB_SERVER_FAILED,    mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_StartWebServerFailed));
		mResultStatusMap.put(FILE_EXTENSION_NOT_SUPPORTED,mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileExtensionNotSupported));
		mResultStatusMap.put(AUTHENTICATION_FAILED,      mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_AuthenticationFailed));
		mResultStatusMap.put(PROXY_AUTHENTICATION_FAILED,mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ProxyAuthenticationFailed));
		mResultStatusMap.put(SSL_KEY_NOT_FOUND,          mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLKeyNotFound));
		mResultStatusMap.put(SSL_CERT_NOT_FOUND,         mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLCertNotFound));
		mResultStatusMap.put(MD5_HASH_NOT_MATCHED,       mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_Md5HashNotMatched));
		mResultStatusMap.put(INVALID_CERTIFACATES,       mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_InvalidCertifacates));
		mResultStatusMap.put(CERITIFICATES_EXPIRED,      mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_CeritificatesExpired));
		mResultStatusMap.put(IMPORT_SSL_CERTIFICATE_FAILED,mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLCertificateFailed));
		mResultStatusMap.put(IMPORT_SSL_KEY_FAILED,      mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLKeyFailed));
		mResultStatusMap.put(IMPORT_SSL_CHAIN_FAILED,    mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLChainFailed));
		mResultStatusMap.put(SSL_KEY_CERT_NOT_MATCHED,   mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLKeyCertNotMatched));
		mResultStatusMap.put(PHP_RUNNING,                mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_PHPRunning));
		mResultStatusMap.put(OTHER_ERROR,                mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_OtherError));

	}
}
