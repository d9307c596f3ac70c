/*
 * Restores a backup file to the connected printer on a background thread and reports progress
 * ranges and a final result code to a callback. run stores the context, settings and callback,
 * then startRestore runs initialize (open the port, read device information, check the
 * administrator password) and calls doRestore only if that succeeds. doRestore builds a
 * RestoreParam, may register certificate content in the backup file, then calls RestoreEngine's
 * restoreInitialize and restoreBakFileExecute, and restoreReopen when needed. In every case the
 * port is closed and onFinish passes the result and the device JSON read earlier to the callback.
 */
package com.epson.tmutility.backuprestore.restore;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.epson.tmutility.backuprestore.bakfile.ContentInfo;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWiFiDirect;
import com.epson.tmutility.printersettings.common.PasswordAuthController;

import java.util.Objects;

public class RestoreController {

    /**
     * Each phase starts where the previous one ends, giving a chain of ranges: 1–100 init, 100–200
     * password check, 200–300 restore init, 300–500 restore, 500–700 reopen, 700–900 finalize,
     * 900–950 terminate. startRestore then reports 1000 on its own.
     */
    private static final int   kProgressStartInit                       = 1;
    private static final int   kProgressEndInit                         = 100;
    private static final int   kProgressStarCheckPassword               = kProgressEndInit;
    private static final int   kProgressEndCheckPassword                = kProgressStarCheckPassword + 100;

    private static final int   kProgressStarRestoreInit                 = kProgressEndCheckPassword;
    private static final int   kProgressEndRestoreInit                  = kProgressStarRestoreInit + 100;
    private static final int   kProgressStarRestore                     = kProgressEndRestoreInit;
    private static final int   kProgressEndRestore                      = kProgressStarRestore + 200;
    private static final int   kProgressStarRestoreReopen               = kProgressEndRestore ;
    private static final int   kProgressEndRestoreReopen                = kProgressStarRestoreReopen + 200;
    private static final int   kProgressStarRestoreFinalize             = kProgressEndRestoreReopen ;
    private static final int   kProgressEndRestoreFinalize              = kProgressStarRestoreFinalize + 200;
    private static final int   kProgressStartTerminate                  = kProgressEndRestoreFinalize;
    private static final int   kProgressEndTerminate                    = kProgressStartTerminate + 50;


    /**
     * Expected duration in milliseconds for each phase, sent with its range; for example, the
     * restore range 300–500 is expected to take 120 seconds.
     */
    private static final int   kProgressTimeInit                        = 10*1000;
    private static final int   kProgressTimeCheckPassword               = 15*1000;
    private static final int   kProgressTimeRestoreInit                 =  5*1000;
    private static final int   kProgressTimeRestore                     =120*1000;
    private static final int   kProgressTimeRestoreReopen               =140*1000;

    private static final int   kProgressTimeRestoreFinalize             =40*1000;
    private static final int   kProgressTimeTerminate                   =500;

    /**
     * Codes passed to onFinish. kResultBackTop means the restore ran but the session ends there,
     * either because the link is Wi-Fi Direct or because reopening failed.
     */
    public static final int    kResultSuccess                           = 0;
    public static final int    kResultErrorCommunication                = -1;
    public static final int    kResultErrorRestore                      = -2;
    public static final int    kResultErrorAuthenticate                 = -7;
    public static final int    kResultErrorAuthenticateCode             = -8;
    public static final int    kResultErrorCertificateVerification      = -9;
    public static final int    kResultBackTop                           = 110;

    private Context  mContext;
    private EpsonIoController mEpsonIoController;

    private RestoreSettingInfo mSettingInfo;
    // True when connected to the printer over Wi-Fi Direct
    boolean  mIsConnectWiFiDirect = false;


    private RestoreCallback mCallback;

    /**
     * Stays null when the printer lacks JSON support or the device query fails. Otherwise it feeds
     * the password check, the Wi-Fi Direct check, restoreInitialize and the final callback.
     */
    private JSONData mJsonData = null;


    /**
     * Returns at once. All progress and finish callbacks come from the new thread, not the
     * caller's thread.
     */
    void run(Context context, RestoreSettingInfo settingInfo, RestoreCallback callback)
    {
        mContext     = context;
        mSettingInfo = settingInfo;
        mCallback = callback;
        mEpsonIoController  = EpsonIoController.getInstance();

        new Thread(this::startRestore).start();
    }

    private void startRestore(){
        onProgress( kProgressStartInit, kProgressEndInit, kProgressTimeInit);
        // doRestore runs only when initialize returns kResultSuccess. On failure the flow jumps
        // straight to the terminate progress and close.
        int result = initialize();
        if( result == kResultSuccess ){
            //Success(instance and openPort)
            onProgress(kProgressStarCheckPassword, kProgressEndCheckPassword, kProgressTimeCheckPassword );
            result = doRestore();
        }
        onProgress( kProgressStartTerminate, kProgressEndTerminate , kProgressTimeTerminate);
        // onFinish closes the controller again, so close is called twice on every path.
        mEpsonIoController.close();

        // A final 1000/1000 report with a 1 ms expected time marks completion before the result is
        // delivered.
        onProgress(1000, 1000, 1);
        onFinish(result);

    }

    private int initialize()
    {
        int result = kResultSuccess;
        int openResult = mEpsonIoController.openPortType(mContext);

        // openPortType codes: 10 maps to the authentication-code error after a 2 second wait, 11
        // to certificate verification, and any other non-zero value to communication. When the
        // port opens but JSON is unsupported, the result stays success and mJsonData stays null.
        if( 10 == openResult ){
            result = kResultErrorAuthenticateCode;
            ThreadUtil.toWaite(2000L);
        } else if( 11 == openResult ){
            result = kResultErrorCertificateVerification;
        } else if( 0 != openResult ){
            result = kResultErrorCommunication;
        }else if( mSettingInfo.isSupportJson  ){
            DeviceInformationEngine engine = new DeviceInformationEngine ( mSettingInfo.printerName, mSettingInfo.supportBinary  );

            JSONData[] outJsonData = new JSONData[1];
            outJsonData[0] = null;
            // The device query is made only after modeChange(true) returns 0, and
            // modeChange(false) is called only in that case. A non-zero modeChange result falls
            // through to the error mapping below.
            int transResult = engine.modeChange( true, -1 );
            if ( 0 == transResult ){
                // Get the device information
                if( HubBoxManager.isHubBoxPrinter(mSettingInfo.printerName) ){
                    transResult = HubBoxManager.getHubBoxPrinterInformation( engine, outJsonData );
                } else {
                    transResult = engine.getDeviceInformation( outJsonData, mSettingInfo.authenticationPassword );
                }
                engine.modeChange(false, -1);
            }

            if( 0 == transResult ){
                mJsonData = outJsonData[0];
                result = checkPasswordAuth();
                if( result == kResultSuccess ){
                    // This check reads mJsonData, so it runs only after the data is stored and the
                    // password check has passed.
                    mIsConnectWiFiDirect = isConnectWiFiDirect();
                }
            } else if( 14 == transResult ) {
                result = kResultErrorAuthenticateCode;
            } else {
                result = kResultErrorRestore;
            }
        }
        return result;
    }

    /**
     * Runs the engine steps in sequence and stops at the first one that does not return
     * RESTORE_SUCCESS. The engine code is then turned into a controller result code.
     */
    private int doRestore()
    {
        RestoreEngine engine = new RestoreEngine( mContext );

        onProgress(kProgressStarRestoreInit, kProgressEndRestoreInit, kProgressTimeRestoreInit);
        int result = kResultErrorRestore;
        int restoreResult;



        RestoreParam param = new RestoreParam();
        // This may be the password that checkPasswordAuth replaced after a successful prompt.
        param.password(mSettingInfo.authenticationPassword);

        // The SSID passkey is marked for update only on JSON-capable printers.
        param.isUpdateSSIDPassKey( mSettingInfo.isSupportJson );

        param.SIDPassKey(mSettingInfo.ssidPasskey);

        param.isConnectWiFiDirect(mIsConnectWiFiDirect);

        // Applies only without network firmware 12 support, and only when at least one list holds
        // a non-null certificate. A list of nothing but nulls counts as empty.
        if(!mSettingInfo.isSupportNetworkFw12) {
            if ((mSettingInfo.caSignedCertificates != null
                    && mSettingInfo.caSignedCertificates
                    .stream().anyMatch(Objects::nonNull))
                    || (mSettingInfo.caCertificates != null
                    && mSettingInfo.caCertificates
                    .stream().anyMatch(Objects::nonNull))) {

                if (mSettingInfo.caSignedCertificates != null) {
                    param.caSignedCertificates(mSettingInfo.caSignedCertificates);
                    param.caSignedCertPassword(mSettingInfo.caSignedCertPassword);
                }
                if (mSettingInfo.caCertificates != null) {
                    param.caCertificates(mSettingInfo.caCertificates);
                }

                // CA-Certificate for Add Certificate
                ContentInfo certificateInfo = new ContentInfo();
                certificateInfo.id(ContentInfo.kIdContentData);
                certificateInfo.type(ContentInfo.kTypeCertificate);
                // Registers a certificate content entry in the backup file so the engine will
                // include the certificates.
                mSettingInfo.bakFile.updateContent(certificateInfo);
            }
        }

        restoreResult = engine.restoreInitialize(mSettingInfo.bakFile, param, mJsonData);
        if( RestoreEngine.RESTORE_SUCCESS == restoreResult ){

            onProgress(kProgressStarRestore, kProgressEndRestore, kProgressTimeRestore);
            restoreResult = engine.restoreBakFileExecute(mSettingInfo.bakFile, param);

            if( RestoreEngine.RESTORE_SUCCESS == restoreResult ){

                // Over Wi-Fi Direct, reopen and finalize progress are skipped and the special code
                // leads to kResultBackTop.
                if(mIsConnectWiFiDirect){
                    // Connected over Wi-Fi Direct: go back to the top screen
                    restoreResult = RestoreEngine.RESTORE_SUCCESS_CONNECT_WIFI_DIRECT;
                } else {
                    ContentInfo contentDevice = mSettingInfo.bakFile.getContent(ContentInfo.kIdModeOut, ContentInfo.kTypeGSE);

                    // Reopen is done only when the backup holds mode-out GSE content. Without it,
                    // success stands with no reopen or finalize progress.
                    if (contentDevice != null) {
                        onProgress(kProgressStarRestoreReopen, kProgressEndRestoreReopen, kProgressTimeRestoreReopen);

                        restoreResult = engine.restoreReopen();
                        if (RestoreEngine.RESTORE_SUCCESS == restoreResult) {
                            onProgress(kProgressStarRestoreFinalize, kProgressEndRestoreFinalize, kProgressTimeRestoreFinalize);
                        } else {
                            //Restore RbReopen Failed
                            restoreResult = RestoreEngine.RESTORE_ERROR_REOPEN;
                        }
                    }
                }
            }
        }

        // Wi-Fi Direct success and a failed reopen both give kResultBackTop. Every other engine
        // code, including an initialize or execute failure, gives kResultErrorRestore.
        if( RestoreEngine.RESTORE_SUCCESS == restoreResult ){
            // Success
            result = kResultSuccess;
        } else if( RestoreEngine.RESTORE_SUCCESS_CONNECT_WIFI_DIRECT == restoreResult || RestoreEngine.RESTORE_ERROR_REOPEN == restoreResult ){
            result = kResultBackTop;
        } else {
            result = kResultErrorRestore;
        }

        return result;
    }


    /**
     * When the stored password is not enough, tryAuthentication fills newPassword[0], and that
     * value replaces the stored password. A failed attempt returns kResultErrorAuthenticate.
     */
    private int  checkPasswordAuth()
    {
        int result = kResultSuccess;
        ///  Administrator Password check.
        if( PasswordAuthController.isNeedAuthentication( mJsonData, mSettingInfo.authenticationPassword ) ){
            String newPassword[] = new String[1];
            if( PasswordAuthController.tryAuthentication(mJsonData, newPassword) ){
                mSettingInfo.authenticationPassword = newPassword[0];
            } else {
                result = kResultErrorAuthenticate;
            }
        }
        return result;
    }

    private boolean isConnectWiFiDirect()
    {
        boolean result = false;

        PortInfo portInfo = EpsonIoController.getInstance().getPortInfo();
        // Only port types 0 and 3 are checked. Every other type returns false without reading the
        // SSID.
        if( (0 == portInfo.portType()) ||
                (3 == portInfo.portType()) ) {
            // Get the Wi-Fi Direct SSID from the printer settings
            {
                String ssid = mJsonData.getJSONValue2(JSONKeyWifiCfgWiFiDirect.Ssid.getKey());

                if (ssid != null) {
                    // Get WifiManager from AppContext
                    Context appContext = mContext.getApplicationContext();
                    WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                    // Wi-Fi is switched on if it is off before the current connection is read.
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                    }

                    // Get the SSID of the current connection without the surrounding quotes
                    WifiInfo connInfo = wifiManager.getConnectionInfo();
                    String ssidNow = connInfo.getSSID();
                    // Takes the text between the first two quotes, so "\"ABC\"" becomes ABC. An
                    // SSID without quotes is compared as it is.
                    int start = ssidNow.indexOf("\"");
                    if (-1 != start) {
                        start++;
                        int end = ssidNow.indexOf("\"", start);
                        ssidNow = ssidNow.substring(start, end);
                    }

                    // A match with the printer's Wi-Fi Direct SSID means the phone is on that
                    // network.
                    if (ssid.equals(ssidNow)) {
                        // Connected to the printer's Wi-Fi Direct network
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private void  onProgress(int startProgress, int endProgress, int expectedTime)
    {
        // A null callback is allowed, and the progress update is then dropped.
        if( mCallback != null ) {
            mCallback.onProgress( startProgress, endProgress, expectedTime);
        }
    }

    private void  onFinish(int result)
    {
        mEpsonIoController.close();
        if( mCallback != null ) {
            // mJsonData may be null here if initialization failed before the device information
            // was read.
            mCallback.onFinish(result, mJsonData );
        }
    }
}
