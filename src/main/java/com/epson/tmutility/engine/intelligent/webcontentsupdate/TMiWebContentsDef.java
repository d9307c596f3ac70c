/*
 * Turns auto-update result codes from the printer into display text. The constructor keeps the
 * context and fills a map from each code string to a string resource. getResultStatus then looks a
 * code up in that map. Codes without an entry come back as "-".
 */
package com.epson.tmutility.engine.intelligent.webcontentsupdate;

import android.content.Context;

import com.epson.tmutility.R;

import java.util.HashMap;

public class TMiWebContentsDef {

    // This means that it is not yet automatic updated.
    private static final String NO_AUTO_UPDATE_RESULT_STATUS = "-";

    // Result of auto update
    private static final String WEB_CONTENTS_SUCCESS = "0"; // Update success
    /**
     * Codes are strings because they are matched against string keys in the map; the negative ones
     * are error results.
     */
    private static final String DONY_UPDATE = "1"; // Updater do not execute updating
    private static final String NOT_UPDATED_YET = "2"; // It has not updated yet.
    private static final String FILE_URL_NOT_FOUND = "-1";
    private static final String FILE_URL_HEAD_FAILED = "-3";
    private static final String FILE_URL_LAST_MODIFIED_NOT_FOUND = "-4";
    private static final String NO_AREA_TO_DOWNLOAD = "-5";
    private static final String FILE_URL_GET_FAILED = "-6";
    private static final String NO_AREA_TO_EXTRACT = "-10"; // Can not keep download file to extract
    private static final String FILE_EXTRACTED_FAILED= "-11";
    private static final String STOP_WEB_SERVER_FAILED = "-12";
    private static final String START_WEB_SERVER_FAILED = "-14";
    private static final String FILE_EXTENSION_NOT_SUPPORTED = "-15";
    private static final String AUTHENTICATION_FAILED= "-19";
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
     * Used only while the map is filled, to resolve the string resources.
     */
    private Context mContext;
    /**
     * Code-to-text table, filled once in the constructor and only read afterwards.
     */
    private HashMap<String, String> mResultStatusMap = new HashMap<String, String>();

    /**
     * The context must be non-null, because createResultStatusMap reads every string through it
     * right away. The texts are fixed at this point and are not looked up again later.
     */
    public TMiWebContentsDef(Context context){

        mContext = context;

        createResultStatusMap();
    }

    /**
     * Example: "-23" returns the MD5-mismatch text, while "-2", which has no entry, returns "-". A
     * null code also returns "-", since the HashMap holds no null key.
     */
    public String getResultStatus(String code){
        // The fallback equals the value of NO_AUTO_UPDATE_RESULT_STATUS, which is the text shown
        // for a code the map does not list.
        String Status = "-";

        if(mResultStatusMap.containsKey(code)){
            Status = mResultStatusMap.get(code);
        }

        return Status;
    }

    /**
     * Each put adds one code, and a repeated key would overwrite the earlier text; a code left out
     * here shows as "-".
     */
    private void createResultStatusMap(){
        mResultStatusMap.put(WEB_CONTENTS_SUCCESS, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_WebContentsSuccess));
        mResultStatusMap.put(DONY_UPDATE, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_DontUpdate));
        mResultStatusMap.put(NOT_UPDATED_YET, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NotUpdatedYet));
        mResultStatusMap.put(FILE_URL_NOT_FOUND, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlNotFound));
        mResultStatusMap.put(FILE_URL_HEAD_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlHeadFailed));
        mResultStatusMap.put(FILE_URL_LAST_MODIFIED_NOT_FOUND, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlLastModifiedNotFound));
        mResultStatusMap.put(NO_AREA_TO_DOWNLOAD, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NoAreaToDownload));
        mResultStatusMap.put(FILE_URL_GET_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileUrlGetFailed));
        mResultStatusMap.put(NO_AREA_TO_EXTRACT, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_NoAreaToExtract));
        mResultStatusMap.put(FILE_EXTRACTED_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileExtractedFailed));
        mResultStatusMap.put(STOP_WEB_SERVER_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_StopWebServerFailed));
        mResultStatusMap.put(START_WEB_SERVER_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_StartWebServerFailed));
        mResultStatusMap.put(FILE_EXTENSION_NOT_SUPPORTED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_FileExtensionNotSupported));
        mResultStatusMap.put(AUTHENTICATION_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_AuthenticationFailed));
        mResultStatusMap.put(PROXY_AUTHENTICATION_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ProxyAuthenticationFailed));
        mResultStatusMap.put(SSL_KEY_NOT_FOUND, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLKeyNotFound));
        mResultStatusMap.put(SSL_CERT_NOT_FOUND, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLCertNotFound));
        mResultStatusMap.put(MD5_HASH_NOT_MATCHED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_Md5HashNotMatched));
        mResultStatusMap.put(INVALID_CERTIFACATES, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_InvalidCertifacates));
        mResultStatusMap.put(CERITIFICATES_EXPIRED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_CeritificatesExpired));
        mResultStatusMap.put(IMPORT_SSL_CERTIFICATE_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLCertificateFailed));
        mResultStatusMap.put(IMPORT_SSL_KEY_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLKeyFailed));
        mResultStatusMap.put(IMPORT_SSL_CHAIN_FAILED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_ImportSSLChainFailed));
        mResultStatusMap.put(SSL_KEY_CERT_NOT_MATCHED, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_SSLKeyCertNotMatched));
        mResultStatusMap.put(PHP_RUNNING, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_PHPRunning));
        mResultStatusMap.put(OTHER_ERROR, mContext.getString(R.string.WCO_Lbl_AutoUpdateResult_OtherError));

    }
}
