/*
 * Moves the device onto the printer's temporary setup access point in the background, and checks
 * that it can talk to the printer before the wizard moves on. Creating the view asks for coarse
 * location permission. Once the permission is held, startConnection starts a worker thread that
 * makes sure Wi-Fi is on, joins the temporary network, pings the printer and reads its name,
 * language, optional units and Wi-Fi authentication into the NetworkSettingData singleton. Each
 * finished stage enables one breadcrumb label through the main-thread Handler. An error posts a
 * dialog and sets mBackPressed, so a later back press runs reconnectSSID to return to the tablet's
 * earlier network.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.enpc.EnpcUtility;
import com.epson.enpc.WifiAuthentication;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.permission.RequestPermissionListener;
import com.epson.tmutility.permission.RuntimePermissionHandler;
import com.epson.tmutility.permission.ShowPermissionMessage;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingData;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingTestPrintData;
import com.epson.tmutility.tmcomm.ComEpsonIo;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.util.PrinterUtil;

import java.util.List;

public class ConnectionAPFragment extends NetworkSettingBaseFragment {
    /**
     * Raw API level compared with SDK_INT in createEpsonPrinterConfig and isNetworkDisconnected.
     */
    private static final int ANDROID_O = 26;        //Build.VERSION_CODES.O

    protected static final int		threadSleepTime_1000	= 1000;				// チェック間隔(1秒)
    /**
     * Limit in milliseconds on waiting for the old network to drop in isNetworkDisconnected; it is
     * applied only from API 23 (M) upward.
     */
    private static final int DISCONNECTED_TIMEOUT = 30 * 1000;            // 30秒
    protected static final int		threadSleepTime_100	= 100;

    private WifiManager					mWifiManager;

    private TextView mConnectiongBreadcrumb2TextView;
    private TextView mConnectiongBreadcrumb3TextView;
    private TextView mConnectiongBreadcrumb4TextView;
    private Handler mHandler;
    private ImageView mWifiImageView;
    private Thread mThread;

    /**
     * Attempt count shared by connectToPrinter's scan loop and checkPing, so each of those stages
     * makes at most 60 tries.
     */
    private static int RETRY_COUNT = 60;                     //SSIDをチェックする回数
    /**
     * Set on every path that must leave the screen (error dialog, Wi-Fi refused, permission
     * refused). onBackPressedFragment returns it, so back is refused while connecting. It also
     * ends checkWiFiEnable's wait loop.
     */
    private boolean mBackPressed = false;
    /**
     * True from onStart/onResume until onPause/onStop; the worker thread polls it so the move to
     * the next screen waits until the fragment is visible.
     */
    private boolean		foregroundFlag	= false;
    private static final int ErrorIDFailedToConnectPrinter = 1;
    private static final int ErrorIDPrinterNameDidNotMatch = 2;
    /**
     * Picks the text in getPrinterInfoErrorMessage; it is switched only when the printer reports a
     * device name that differs from the selected printer's.
     */
    private int GetPrinterInfoResultErrorID = ErrorIDFailedToConnectPrinter;
    /**
     * Device name the printer reported on a name mismatch; it is formatted into the mismatch
     * message.
     */
    private String printerNameFromGSI = "";
    private RuntimePermissionHandler mRuntimePermission = null;
    private int isEnablePermission = 0;

    /**
     * Fixed printer address in setup mode, used as the target by ping, ComEpsonIo and EnpcUtility
     * alike.
     */
    public final static String			temporaryPrinterIpAddress		= "192.168.192.168";
    public static final String			temporarySsid					= "EPSON_Printer";					// プリンタがEasy Setupの状態時に出るSSID
    public static final String			temporarySecurityKey			= "12345678";						// プリンタがEasy Setupの状態時に出るSSIDのパスフレーズ

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // アクティビティのセット
        if(context instanceof BaseFragment.OnClickNextButtonListener) {
            // Only an activity that implements the interface is registered; otherwise
            // getNextButtonListener stays null and onClickNextButton does nothing.
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }
    /**
     * インスタンス生成
     * @return インスタンス
     */
    public static ConnectionAPFragment newInstance() {
        ConnectionAPFragment fragment = new ConnectionAPFragment();
        return fragment;
    }

    /**
     * Create Veiw
     * 画面の生成
     * @param inflater レイアウトインスタンス
     * @param container ViewGroup
     * @param savedInstanceState 保存変数
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_connection_ap, container, false);

        mConnectiongBreadcrumb2TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb2TextView);
        mConnectiongBreadcrumb3TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb3TextView);
        mConnectiongBreadcrumb4TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb4TextView);

        // Taken from the application context and shared with the worker thread and the Wi-Fi
        // dialog.
        mWifiManager =  (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mHandler = new Handler();
        mWifiImageView = (ImageView)view.findViewById(R.id.wifiImageView);
        // Must come after the views and Handler above are set, because startConnection may run at
        // once and its thread uses them.
        callRequestPermissions();

        return view;
    }
    /**
     * 接続確認スレッド作成・実行
     * ImageViewアニメーション開始
     */
    private void startConnection() {

        // 常に画面を点灯させるフラグを設定
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stages run in a fixed order, and each one returns false on failure or interruption,
        // which simply ends the thread. connectToPrinter and checkPing show their own error
        // dialog. For getPrinterInfo the dialog is shown below.
        mThread = new Thread(new Runnable(){

            @Override
            public void run() {
                // Wi-Fiのアニメーションをスタート
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        // The image's drawable must be an AnimationDrawable, or this cast fails on
                        // the main thread.
                        AnimationDrawable wifiAnimation = (AnimationDrawable) mWifiImageView.getDrawable();
                        wifiAnimation.start();
                    }
                });

                // False when Wi-Fi stays off and the user chose to go back, so no error dialog is
                // needed.
                if(!enableNetwork(mWifiManager)) {  return;}
                // printerへの接続
				updateStatus( 1 );

				if(!connectToPrinter(mWifiManager)) {  return;}
                // プリンタとの通信確認

				updateStatus(2);

				if(!checkPing()) {  return;}
				updateStatus( 3 );

                // getPrinterInfo shows no dialog itself; the message depends on
                // GetPrinterInfoResultErrorID.
                if(!getPrinterInfo()){
                    dispConnectionErrorAndBackFragment();
                    return;
                }

                // 次の画面に進む
                //    状態取得コマンドが正常に完了し、画面が表示されている状態で動作させる
                while(foregroundFlag == false) {
                    // Polls once a second until the fragment is visible. threadSleep's result is
                    // ignored here, so an interrupt only shortens one wait.
                    threadSleep( threadSleepTime_1000 );
                }
                // Posted because onClickNextButton changes window flags and calls the listener,
                // which must happen on the main thread.
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        onClickNextButton();
                    }
                });
            }
        });
        mThread.start();
    }

    /**
     * 画面フレームを変更
     * @param status 次の画面種類
     */
    private void updateStatus(int status ) {

        // Each status enables one breadcrumb on the main thread: 1 after the Wi-Fi check, 2 after
        // joining the temporary network, 3 after a successful ping. Any other value does nothing,
        // and labels are never disabled again, so they add up.
        switch ( status ) {
            case 1:
                mHandler.post( new Runnable() {

                    @Override
                    public void run() {
                        mConnectiongBreadcrumb2TextView.setEnabled( true );

                    }
                } );
                break;
            //EPSON_Printerに接続
            case 2:
                mHandler.post( new Runnable() {

                    @Override
                    public void run() {
                        mConnectiongBreadcrumb3TextView.setEnabled( true );

                    }
                } );
                break;
            //プリンタと接続
            case 3:
                mHandler.post( new Runnable() {

                    @Override
                    public void run() {
                        mConnectiongBreadcrumb4TextView.setEnabled( true );
                    }
                } );
                break;
            default:
                break;
        }

    }

    /**
     * wifiネットワークを有効化
     * すでにEpson_printerをSSIDスキャン
     * あれば解除する
     * @param wifiManager wifiネットワーク情報
     * @return false : WiFi無効のままBackした場合
     */
    private boolean enableNetwork(WifiManager wifiManager) {
        // A missing WifiManager ends the flow silently, with no dialog.
        if (wifiManager == null) {
            return false;
        }
        // Blocks the worker thread until Wi-Fi turns on or the user asks to go back.
        if ( !checkWiFiEnable(wifiManager) ) {												// WiFi無効でBackした
            return false;
        }

        String tabletSsid;
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // Saves the tablet's current SSID so reconnectSSID can rejoin it. A null SSID, or "0x"
        // after stripping quotes, stores an empty string. The printer SSID is seeded only while it
        // is still empty: a tablet on "Office" with printer SSID "" leaves both as "Office".
        if(wifiManager.getConnectionInfo().getSSID() != null) {
            tabletSsid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");	// SSIDの前後に"がつくことがあるので、これを削除
            if ( !"0x".equals( tabletSsid ) ) {											// 無接続の時に設定される"0x"を除外
                networkSettingData.setTabletSSID(tabletSsid);
                String printerSSID = networkSettingData.getPrinterSSID();
                if ( printerSSID.equals("") ) {
                    networkSettingData.setPrinterSSID(tabletSsid);						// プリンタ接続前にとりあえずタブレットSSIDを設定しておく
                }
            } else {
                networkSettingData.setTabletSSID("");
            }
        }
        else {
            networkSettingData.setTabletSSID("");
        }

        // Clears any old temporary profile so connectToPrinter adds a fresh one with the known
        // passphrase.
        deleteSSID(temporarySsid, wifiManager);                // すでにEpson_printerのSSIDがあれば削除
        return true;
    }

    /**
     * 指定のSSID情報を削除
     * すでにEpson_printerが設定されていれば
     * ユーザーが設定したパスフレーズを保持できなくなる。
     * よって一度削除し後で復元する。
     * @param SSID で接続を切断
     * @param mWifiManager wifiネットワーク情報
     */
    private void deleteSSID(String SSID, WifiManager mWifiManager){
        // A null list (no saved networks) is skipped; only the first matching profile is removed,
        // and the change is saved before the loop stops.
        List<WifiConfiguration> wifiConfigList = mWifiManager.getConfiguredNetworks();
        if(wifiConfigList == null) {return;}																		// 登録済みのWiFIが無い場合はnullが返ってくる
        String ssid;
        for(int ii = 0 ; ii < wifiConfigList.size(); ii++){
            ssid = wifiConfigList.get(ii).SSID;
            ssid = ssid.replace("\"", "");				// SSIDの前後に"がつくことがあるので、これを削除
            if(ssid.equals(temporarySsid)){				// すでにEpson_printerのSSIDがあれば削除
                mWifiManager.removeNetwork(wifiConfigList.get(ii).networkId);
                mWifiManager.saveConfiguration();
                break;
            }
        }

    }

    /**
     * プリンタ接続/同一ネットワーク接続の確認
     * @param wifiManager wifiネットワーク情報
     * @return 0：タイムアウト時や問題判明時
     */
    private boolean connectToPrinter(WifiManager wifiManager) {
        // Before Android O the current connection is dropped first; false here means that wait was
        // interrupted.
        if(!isNetworkDisconnected(wifiManager)) {
            return false;
        }
        boolean isFind = false;
        // Each pass scans for temporarySsid, and an empty result list also counts as found. Once
        // isFind is true it stays true, so if addNetwork returns a negative id the next pass skips
        // the search and tries adding again at once, without sleeping.
        for(int ii=0; ii < RETRY_COUNT; ii++) {
            try {
                wifiManager.startScan();
                // スキャン結果が空の場合も接続を試みる
                if (wifiManager.getScanResults().isEmpty()) {
                    isFind = true;
                } else {
                    for (ScanResult scanResult : wifiManager.getScanResults()) {
                        if (scanResult.SSID.equals(temporarySsid)) {
                            isFind = true;
                            break;
                        }
                    }
                }
                if(!isFind) {												// 見つからなければ待って再スキャン
                    if(threadSleep(threadSleepTime_1000) == false) {
                        // Back時の処理
                        return false;
                    }
                    continue;
                }
                // wifiConfigurationの作成と設定 start
                WifiConfiguration wifiConfig = createEpsonPrinterConfig();
                // A negative id means the profile was not added, so the enabling step below is
                // skipped.
                int wifinetworkid = wifiManager.addNetwork(wifiConfig);									// wifiConfigurationの登録
                wifiManager.saveConfiguration();
                wifiManager.updateNetwork(wifiConfig);													// updateの必要

                // Every saved network is enabled without connecting, then the new one is enabled
                // with true, which asks the system to connect to it and disable the others.
                if(wifinetworkid >= 0) {
                    List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                    for( WifiConfiguration i : list ) {
                        wifiManager.enableNetwork(i.networkId, false);
                    }
                    wifiManager.enableNetwork(wifinetworkid, true);										// WiFiの有効化？
                    break;
                }
            } catch (Exception e) {
                // 既にAndroidが同じSSID設定をしていることがある
                if(threadSleep(threadSleepTime_1000) == false) {
                    // Back時の処理
                    return false;
                }
            }
        }

        // The error dialog appears only when no pass found the network; the caller then just
        // stops.
        if(!isFind) {
            dispConnectionErrorAndBackFragment();
        }

        return isFind;
    }

    /**
     * printerのSSID設定をインスタンス化
     * @return wifiConfig wifiのSSID設定
     */
    private WifiConfiguration createEpsonPrinterConfig(){
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // On API 21 to 25 the SSID is set without quotes; on every other level it is wrapped in
        // double quotes.
        if ( android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < ANDROID_O ) {
            wifiConfig.SSID = temporarySsid;
        } else {
            wifiConfig.SSID = "\"" + temporarySsid + "\"";							// Wi-Fi名は""で囲わないといけない
        }
        // Allows WPA and WPA2 with a pre-shared key and every listed cipher, so the profile can
        // match the security the access point offers.
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        // A quoted preSharedKey is read by the platform as an ASCII passphrase, not a hex key.
        wifiConfig.preSharedKey = "\"" + temporarySecurityKey + "\"";
        return wifiConfig;
    }

    /**
     * すでに他のネットワークに接続されている場合確認
     * OS8以上使用不可
     * @param wifiManager wifiネットワーク情報
     * @return false : 待機中に中断された場合
     */
    private boolean isNetworkDisconnected(WifiManager wifiManager) {

        // From Android O no disconnect is attempted, and the scan loop runs straight away.
        if ( Build.VERSION.SDK_INT >= ANDROID_O) {
            return true;
        }

        // A network id of -1 means the device is not connected to any network.
        if( wifiManager.getConnectionInfo().getNetworkId() != -1 ) {
            //他のネットワークに接続している場合は切断する
            wifiManager.disableNetwork( wifiManager.getConnectionInfo().getNetworkId() );
            wifiManager.enableNetwork( wifiManager.getConnectionInfo().getNetworkId(), false );
        }
        long startTime = System.currentTimeMillis();
        // Polls every 100 ms. On API 23+ it gives up once DISCONNECTED_TIMEOUT has passed and
        // still returns true; for example, after 30001 ms, 30000 - 30001 = -1 < 0 breaks. Below M
        // it waits until the disconnect or an interrupt.
        while ( wifiManager.getConnectionInfo().getNetworkId() != -1  ) {
            //切断するまで待つ
            if ( !threadSleep( threadSleepTime_100 ) ) {
                return false;
            }
            Log.d("info", "alive" + wifiManager.getConnectionInfo().getNetworkId());

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // 切断されない場合30秒に達すると終了
                if ( DISCONNECTED_TIMEOUT - (System.currentTimeMillis() - startTime) < 0 ) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * スレッドスリープのラッパー関数
     * @param time 待ち時間指定
     * @return false : 割り込まれた場合
     */
    private boolean threadSleep(int time) {
        try {
            // Returns false only when interrupted; every caller that checks it aborts its stage on
            // false.
            Thread.sleep( time );
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the fragment visible so the worker thread may proceed to the next screen.
        foregroundFlag = true;
        setTitleText( R.string.CAP_Title_ConnectionAP );
    }

    @Override
    public void onResume() {
        super.onResume();
        foregroundFlag = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        foregroundFlag = false;
    }

    /**
     * onPause()時の処理
     * 画面非表示状態に設定
     */
    @Override
    public void onPause() {
        super.onPause();
        foregroundFlag = false;
    }

    private void onClickNextButton() {
        if (getNextButtonListener() != null) {
            // Clears the keep-screen-on flag set in startConnection before leaving.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );	// 画面点灯時間を設定の時間帯に戻す
            super.setAction( 3 );
            getNextButtonListener().onClick( this );
        }
    }

    /**
     * Back時の処理
     * @return true : Backを許可する場合
     */
    @Override
    public boolean onBackPressedFragment() {
        // Back is refused until mBackPressed is set; when it is allowed, the tablet's network
        // settings are restored first.
        if( mBackPressed ) {																// SSID設定を復旧させる
            reconnectSSID();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
        return mBackPressed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * ネットワーク接続エラーをダイアログを通して表示
     */
    private void dispConnectionErrorAndBackFragment(){
        // Set before the dialog is posted, so the back press that follows OK is allowed and
        // restores the networks.
        mBackPressed = true;
        mHandler.post(new Runnable(){

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getPrinterInfoErrorMessage());
                builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
                builder.create().show();
            }
        });
    }


    private boolean checkPing(){
        boolean success = false;
        // Up to RETRY_COUNT pings with a one-second pause between them. Each ping sends five echo
        // requests, so one attempt can itself take several seconds.
        for(int ii=0; ii < RETRY_COUNT; ii++) {
            // プリンタのアドレスへPingが通るか確認する。
            if(ping()){
                success = true;
                Log.d("connection", "successed");
                break;
            }
            if(threadSleep( threadSleepTime_1000 ) == false) {
                // Back時の処理
                return false;
            }
        }
        if(success == false){
            dispConnectionErrorAndBackFragment();
            return false;
        }
        return true;
    }

    /**
     * プリンタと接続確認
     * @return false : 接続されていない場合
     */
    private boolean ping(){

        Runtime runtime = Runtime.getRuntime();
        Process process  = null;
        boolean exit = false;
        try {
            // Runs the system ping command; only exit code 0 counts as reachable. Any exception,
            // whether from starting the process or from waitFor, counts as a failure.
            process = runtime.exec ("ping -c 5 " + temporaryPrinterIpAddress);
            process.waitFor ();
        } catch (Exception e) {
            return exit;
        }

        //正常に終了
        if (process.exitValue() == 0) {
            exit = true;
        }
        return exit;
    }

    // プリンタに接続できたので情報を取得する
    private boolean getPrinterInfo(){
        boolean commandSuccess = false;
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // Loads the expected printer name before querying, so the device name check in
        // getPrinterGSIPrinterInfo has a value to compare with.
        getPrinterNameConfiguration(networkSettingData);

        //
        // getPrinterInfoを実行
        // 失敗した場合5回までリトライ
        //
        int executeCount =0;
        // Up to five attempts one second apart. Failures on tries 1 to 4 followed by success on
        // try 5 still pass; five failures return false. The Wi-Fi data is read only after a
        // success.
        do{
            // Check getPrinterInfo
            if(getPrinterGSIPrinterInfo(networkSettingData)){
                commandSuccess = true;
                break;
            }
            if(threadSleep( threadSleepTime_1000 ) == false) {
                // Back時の処理
                return false;
            }
            executeCount++;
        }while(executeCount < 5);

        if(!commandSuccess){
            return false;
        }
        // EnpcUtilityからWi-Fi情報を取得
        return getPrinterWiFiInfo(networkSettingData);
    }

    /**
     * プリンタWi-Fi設定
     * @param networkSettingData 取得した情報の格納先
     * @return true : 取得成功
     */
    private boolean getPrinterWiFiInfo(NetworkSettingData networkSettingData){
        boolean commandSuccess = false;
        EnpcUtility enpcUtility = new EnpcUtility();

        short[] retriedRate = new short[1];
        byte[] macAddress = new byte[6];
        int enpcHandle;
        WifiAuthentication wifiAuthentication = new WifiAuthentication();

        // A negative handle means the socket could not be opened. Otherwise the socket is closed
        // after the query, whether the query succeeded or not.
        enpcHandle = enpcUtility.openSocket();
        if(enpcHandle < 0){
            commandSuccess = false;
        } else {
            if(enpcUtility.getWiFiAuthentication(enpcHandle, temporaryPrinterIpAddress, retriedRate, macAddress, wifiAuthentication)){
                commandSuccess = true;
            }
            enpcUtility.closeSocket(enpcHandle);
            enpcUtility = null;
        }
        if (commandSuccess) {
            StringBuffer strBuff = new StringBuffer();
            // Each of the six bytes becomes two uppercase hex digits plus a colon, and the
            // trailing colon is cut off. For example, bytes 00 11 22 33 44 55 give
            // "00:11:22:33:44:55:", which becomes "00:11:22:33:44:55".
            for (int ii = 0; ii < 6; ii++) {
                strBuff.append(String.format("%02X:", macAddress[ii]));
            }
            String macAddressStr = strBuff.toString();
            macAddressStr = macAddressStr.substring(0, macAddressStr.length() - 1);

            networkSettingData.setMACAddress(macAddressStr);
            networkSettingData.setWifiAuthentication(wifiAuthentication);
        }
        return commandSuccess;
    }

    private void getPrinterNameConfiguration(NetworkSettingData networkSettingData){
        // The selected name from preferences is the key for the printer's configuration, and its
        // printer_name entry becomes the expected name.
        String selectedPrinterName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());
        // 選択されている情報からプリンター名取得
        networkSettingData.setPrinterName(PrinterConfigurationManager.getInstance().getPrinterConfiguration(selectedPrinterName)
                .getConfigData("printer_name").getVaue());
    }

    /**
     *	プリンタGSI情報
     *
     * [戻り値]
     *			boolean			取得成功状況
     */
    private boolean getPrinterGSIPrinterInfo(NetworkSettingData networkSettingData) {
        boolean				commandSuccess		= false;												// 全体的な処理成功/失敗
        boolean				bool				= false;												// 各処理の戻り値用一時変数
        int					result;																		// 通信処理の戻り値
        ComEpsonIo				comEpsonIo			= null;													// 通信クラス
        String[]				rspDeviceName		= {""};													// レスポンス デバイス名用
        final int				DEVICENAME_MAX		= 257;
        String[]				rspPrinterLanguage	= new String[1];										// レスポンス プリンタ言語用
        PrinterInfo printerInfo = new PrinterInfo();
        SpecificCustomizeValueEngine sCVEngine;
        byte				featureNo			= 6;													// バーコードスキャナ機能番号

        //
        // ### comEpsonIo.open
        //
        comEpsonIo = new ComEpsonIo();
        // Every failure path closes the connection before returning false, so no connection stays
        // open across the retries in getPrinterInfo.
        result = comEpsonIo.open( DEVICENAME_MAX, temporaryPrinterIpAddress, null );				// ComEpsonIoクラスのオープン
        if ( result != 0 ) {
            comEpsonIo.close();
            comEpsonIo = null;
            return false;
        }

        //
        // ### getPrinterInfo (デバイス名)
        //
        result = comEpsonIo.getPrinterInfo( 67, rspDeviceName );
        if ( result != 0 ) {
            comEpsonIo.close();
            comEpsonIo = null;
            return false;
        }
        // printerNameの整合性チェック
        if(!rspDeviceName[0].equals(networkSettingData.getPrinterName())) {
            GetPrinterInfoResultErrorID = ErrorIDPrinterNameDidNotMatch;
            printerNameFromGSI = rspDeviceName[0];
            comEpsonIo.close();
            comEpsonIo = null;
            return false;
        }

        //
        // ### getPrinterInfo (プリンタ言語)
        //
        result = comEpsonIo.getPrinterInfo( 69, rspPrinterLanguage );
        if ( result != 0 ) {
            comEpsonIo.close();
            comEpsonIo = null;
            return false;
        }

        //
        // ### getPrinterLanguageId
        //
        int printerId = comEpsonIo.getPrinterLanguageId(rspPrinterLanguage[0]);
        networkSettingData.setLanguage(printerId);

        networkSettingData.setPrinterDpi(PrinterUtil.getPrinterDpi(rspDeviceName[0], comEpsonIo));

        //
        // ### getHybridOption
        //
        comEpsonIo.getHybridOption(printerInfo, rspDeviceName[0]);
        networkSettingData.setSlipUnit(printerInfo.isSlipUnit());
        networkSettingData.setEndorsementUnit(printerInfo.isEndorsementUnit());
        networkSettingData.setValidationUnit(printerInfo.isValidationUnit());
        networkSettingData.setMicrUnit(printerInfo.isMicrUnit());
        //
        // ### isCommandSupportPrinter
        //
        sCVEngine = new SpecificCustomizeValueEngine( comEpsonIo.getEpsonIo(), DEVICENAME_MAX, rspDeviceName[0] );
        bool = sCVEngine.isCommandSupportPrinter( featureNo );
        networkSettingData.setBarcodeScanner(bool);

        NetworkSettingTestPrintData.getInstance().setLanguage( printerId );

        commandSuccess = true;

        //
        // ### comEpsonIo.close
        //
        comEpsonIo.close();
        comEpsonIo = null;

        return commandSuccess;
    }

    /**
     * プリンタと接続していれば現在のSSID情報に更新
     * Wi-FIのSSID情報を復旧させる。
     */
    private void reconnectSSID() {
        // If Wi-Fi is off, nothing is restored. A null profile list clears the remembered tablet
        // SSID.
        WifiManager wifiManager =  (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);					// backボタン処理の場合のwifi処理 start
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        if( wifiManager.isWifiEnabled() == false) {	// 表示処理中にWi-fiが無効になった場合などは何もしないで終了
            return;
        }
        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        if ( wifiConfigList == null ) {																											// 登録済みのWiFiが無い場合はnullがかえってくるので処理しない
            networkSettingData.setTabletSSID("");
            return;
        }
        //
        // wifiConfigurationの上書き更新処理 start
        String scanSsid;
        // In one pass, the profile matching the saved tablet SSID is enabled with true to
        // reconnect to it. The temporary profile is disabled, removed and saved.
        for (int ii = 0; ii < wifiConfigList.size(); ii++) {
            scanSsid = wifiConfigList.get(ii).SSID;
            scanSsid = scanSsid.replace("\"", "");														// SSIDの前後に"がつくことがあるので、これを削除
            if(scanSsid.equals(networkSettingData.getTabletSSID())){									// 以前のSSIDへ再接続
                wifiManager.enableNetwork(wifiConfigList.get(ii).networkId, true);
            } else
            if(scanSsid.equals(ConnectionAPFragment.temporarySsid)){									// EPSON_Printerの設定はNetworkConfig情報から削除
                wifiManager.enableNetwork(wifiConfigList.get(ii).networkId, false);
                wifiManager.removeNetwork(wifiConfigList.get(ii).networkId);
                wifiManager.saveConfiguration();		// 設定の保存
            }
        }

        //すべてのwifiConfigurationを有効化(他のネットワークは無効化しない)
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        // Re-enables every remaining profile without disabling others, undoing the effect of the
        // disable-others call in connectToPrinter.
        for( WifiConfiguration tmp : wifiConfigurationList ) {
            wifiManager.enableNetwork(tmp.networkId, false);
        }
        // wifiConfigurationの上書き更新処理 end
        //

        // Wi-Fiが有効になるまで待つ
        if ( !wifiManager.isWifiEnabled() ) {
            while ( !wifiManager.isWifiEnabled() ) {
                if ( threadSleep( threadSleepTime_100 ) ) {
                    Log.d("connection", "dead");
                }
            }
        }
    }

    /**
     * wifiの状態を確認
     * @param wifiManager 接続先のwifi設定
     * @return true 有効の場合
     * @return false WiFi無効のままBackした場合
     */
    private boolean checkWiFiEnable( WifiManager wifiManager ) {
        // When Wi-Fi is off, a dialog is shown and Wi-Fi is polled every 100 ms. The wait returns
        // true once Wi-Fi is on, or false once No has set mBackPressed. Wi-Fi is checked first, so
        // if both happen together the result is true.
        if ( !wifiManager.isWifiEnabled() ) {
            msgWiFiEnabled();
            do {
                if ( wifiManager.isWifiEnabled() ) {
                    return true;
                } else {
                    if ( threadSleep( threadSleepTime_100 ) ) {
                        Log.d("connection", "dead");
                    }
                }
            } while ( !mBackPressed );
            return false;
        }
        return true;
    }

    /**
     * WiFi無効時のダイアログ表示
     * 「はい」:ネットワークを有効化
     */
    private void msgWiFiEnabled(){
        mHandler.post(new Runnable(){

            @Override
            public void run() {
                MessageBox msgDlg = new MessageBox( getActivity() ) {
                    @Override
                    protected void onButtonClick( DialogInterface dialog, int which ) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Turning Wi-Fi on here is what ends checkWiFiEnable's wait with
                                // true.
                                mWifiManager.setWifiEnabled(true);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Set before onBackPressed, so onBackPressedFragment allows the
                                // back press and the waiting loop ends.
                                mBackPressed = true;
                                getActivity().onBackPressed();
                                break;
                        }
                    }

                };

                msgDlg.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi),
                        getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
                msgDlg.show();
            }

        });
    }


    private String getPrinterInfoErrorMessage(){
        String message;
        // Any ID other than a name mismatch gives the generic connection message.
        switch(GetPrinterInfoResultErrorID){
            case ErrorIDFailedToConnectPrinter:
                message = getString(R.string.CAP_Msg_NotConnect);
                break;
            case ErrorIDPrinterNameDidNotMatch:
                    message = String.format(getString(R.string.CAP_Msg_Printer_Name_Did_Not_Match), printerNameFromGSI);
                break;
            default:
                message = getString(R.string.CAP_Msg_NotConnect);
                break;
        }
        return message;
    }

    /**
     * システム権限チェック結果 取得
     * @param requestCode リクエストコード
     * @param permissions システム権限
     * @param grantResults システム権限の付与状態
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the handler, which calls the matching listener method.
        if( mRuntimePermission != null ){
            mRuntimePermission.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }


    /**
     * システム権限チェック
     * WiFi
     * ACCESS_COARSE_LOCATION
     */
    private void callRequestPermissions(){
        // With no activity or context, the method returns and the connection never starts.
        FragmentActivity activity = getActivity();
        if( activity == null ){
            return;
        }
        // The handler and its listener are created once and reused on later calls.
        if( mRuntimePermission == null ){
            RequestPermissionListener permissionListener = new RequestPermissionListener() {

                @Override
                public void didAllowPermission(String permission) {
                    // Besides the branch below when permission is already held, this grant
                    // callback is the only place that starts the connection.
                    startConnection();
                }

                @Override
                public void didRejectPermission(String permission) {
                    mBackPressed = true;
                    getActivity().onBackPressed();								//     No時の対応
                }

                @Override
                public void didDenyPermission(String permission) {
                    Context context = getContext();
                    // Only a permanent denial of coarse location shows the explanation dialog;
                    // either way, back is then allowed.
                    if( context != null && permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ){
                        ShowPermissionMessage.Companion.alertDenyPermissionDialog( context, ShowPermissionMessage.PermissionType.FIND_PRINTER );
                    }
                    mBackPressed = true;
                    getActivity().onBackPressed();								//     Never ask again選択時の対応
                }
            };
            mRuntimePermission = new RuntimePermissionHandler( activity, permissionListener );
        }
        Context context = getContext();
        if( context == null ){
            return;
        }

        if( !mRuntimePermission.hasPermission( context, Manifest.permission.ACCESS_COARSE_LOCATION) ){
            mRuntimePermission.requestPermissionInFragment(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION});

        }else{
            startConnection();
        }
    }

}
