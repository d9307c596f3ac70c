/*
 * Connects the device to a printer's Wi-Fi access point, checks that the printer reached is the
 * chosen model, and collects its network details for the setup wizard. After location permission
 * is granted, a worker thread makes sure Wi-Fi is on, records the device's current SSID, removes
 * any saved profile for the target SSID and runs ConnectWiFiDirectAsyncTask. Its callback starts a
 * second worker that queries the printer over ENPC and, on success, moves to the next page once
 * the fragment is in the foreground. State passes between steps through the NetworkSettingData
 * singleton. mBackPressed decides whether back navigation restores the device's earlier Wi-Fi
 * network.
 */
package com.epson.tmutility.wifisetupwizard.connect;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.easyselect.ConnectWiFiDirectAsyncTask;
import com.epson.tmutility.chooseprinter.easyselect.ConnectWiFiDirectCallback;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.EnpcNetworkInformation;
import com.epson.tmutility.library.enpclib.WifiAuthentication;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import java.util.List;

public class ConnectionAPFragment extends NetworkSettingBaseFragment implements ConnectWiFiDirectCallback {

    /**
     * Polling interval in milliseconds for the printer-query retries and for the wait until the
     * fragment is back in the foreground.
     */
    protected static final int threadSleepTime_1000 = 1000;
    /**
     * Polling interval in milliseconds while waiting for Wi-Fi to report enabled.
     */
    protected static final int threadSleepTime_100 = 100;

    /**
     * Codes kept in GetPrinterInfoResultErrorID that pick which error text is shown.
     */
    private static final int ErrorIDFailedToConnectPrinter = 1;
    private static final int ErrorIDPrinterNameDidNotMatch = 2;


    /**
     * Set once back navigation is allowed: after a failure, a denied permission or a refusal to
     * turn on Wi-Fi. While false, onBackPressedFragment skips the cleanup, and it also ends the
     * Wi-Fi wait loop in checkWiFiEnable.
     */
    private boolean mBackPressed = false;
    /**
     * True between onStart/onResume and onPause/onStop; the worker thread polls it so the page
     * change only happens in the foreground.
     */
    private boolean foregroundFlag = false;

    private FragmentActivity mActivity;
    private Handler mHandler;
    private WifiManager mWifiManager;
    private ImageView mWifiImageView;
    private TextView mConnectiongBreadcrumb2TextView;
    private TextView mConnectiongBreadcrumb3TextView;
    private TextView mConnectiongBreadcrumb4TextView;
    /**
     * Starts as failed-to-connect and is only ever switched to name-mismatch by
     * comparePrinterNameENPC, so any other failure shows the generic message.
     */
    private int GetPrinterInfoResultErrorID = ErrorIDFailedToConnectPrinter;
    /**
     * Printer name the device itself reported when it did not match, used to fill in the mismatch
     * message.
     */
    private String printerNameFromGSI = "";

    /**
     * Created in startConnection; set to null when execute throws or when moving to the next page.
     */
    private ConnectWiFiDirectAsyncTask mConnectWiFiDirectTask = null;

    public static ConnectionAPFragment newInstance( ) {
        ConnectionAPFragment fragment = new ConnectionAPFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the next-button listener only if it implements the interface;
        // otherwise onClickNextButton does nothing.
        if( context instanceof BaseFragment.OnClickNextButtonListener ) {
            super.setOnClickNextButtonListener( (BaseFragment.OnClickNextButtonListener) context );
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view  = inflater.inflate(R.layout.fragment_connection_ap, container, false);

        mConnectiongBreadcrumb2TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb2TextView);
        mConnectiongBreadcrumb3TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb3TextView);
        mConnectiongBreadcrumb4TextView = (TextView)view.findViewById(R.id.connectiongBreadcrumb4TextView);


        mActivity = getActivity();
        // Without an activity there is no Wi-Fi manager or window to work with, so no view is
        // returned and no connection is started.
        if (mActivity == null) return null;

        mWifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Bound to the main looper so the worker threads can post UI updates through it.
        mHandler = new Handler(Looper.getMainLooper());

        mWifiImageView = (ImageView) view.findViewById(R.id.wifiImageView);

        // The connection starts only from the permission callback, after location access is
        // granted.
        callRequestPermissions();

        return view;
    }

    private void startConnection() {
        //onBackPressedFragment()で画面スリープを解除するため、ここで画面をスリープさせないようにする
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // The SSID password and SSID come from NetworkSettingData, and this fragment receives the
        // task's result through onConnectWiFiDirectCallback.
        mConnectWiFiDirectTask = new ConnectWiFiDirectAsyncTask(mActivity.getApplicationContext(), networkSettingData.getSSIDPassword(), networkSettingData.getSSID(), this);

        // Runs off the UI thread because checkWiFiEnable can block, polling until Wi-Fi comes on.
        new Thread(() -> {
            mHandler.post(() -> {
                AnimationDrawable anim = (AnimationDrawable)mWifiImageView.getDrawable();
                anim.start();
            });

            // Stops quietly when there is no Wi-Fi manager or the user declined to turn Wi-Fi on;
            // the No button already handles the way back.
            if (!enableNetwork(mWifiManager)) return;

            // First breadcrumb step: Wi-Fi is ready and the task is about to connect.
            updateStatus(1);

            try {
                mConnectWiFiDirectTask.execute();
            } catch (IllegalStateException ex) {
                mConnectWiFiDirectTask = null;
            }
        }).start();
    }

    /**
     * Maps steps 1, 2 and 3 to breadcrumbs 2, 3 and 4; any other value does nothing. Each update
     * is posted because callers run on worker threads.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 1:
                mHandler.post(() -> mConnectiongBreadcrumb2TextView.setEnabled(true));
                break;
            case 2:
                mHandler.post(() -> mConnectiongBreadcrumb3TextView.setEnabled(true));
                break;
            case 3:
                mHandler.post(() -> mConnectiongBreadcrumb4TextView.setEnabled(true));
                break;
        }
    }

    /**
     * Returns false only when there is no manager or Wi-Fi stays off; otherwise it records where
     * the device is connected now, so reconnectSSID can return there later.
     */
    private boolean enableNetwork(WifiManager wifiManager) {

        if (wifiManager == null) return false;

        if (!checkWiFiEnable(wifiManager)) return false;

        final NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // WifiManager reports SSIDs in double quotes, which are stripped before comparing or
        // storing.
        if (wifiManager.getConnectionInfo().getSSID() != null) {
            String connectedSSID = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            // A value of "0x" is treated as no current network, so the stored device SSID is
            // cleared.
            if (!"0x".equals(connectedSSID)) {
                networkSettingData.setTabletSSID(connectedSSID);

                // The printer SSID is filled with the current network only when nothing was stored
                // for it yet.
                if (networkSettingData.getPrinterSSID().isEmpty()) {
                    networkSettingData.setPrinterSSID(connectedSSID);
                }
            } else {
                networkSettingData.setTabletSSID("");
            }
        } else {
            networkSettingData.setTabletSSID("");
        }

        // Clears any saved profile for the target SSID, so the task connects with the password
        // given now rather than an older saved one.
        deleteSSID(networkSettingData.getSSID(), wifiManager);

        return true;
    }

    private void deleteSSID( String connectSSID , WifiManager wifiManager ){
        // Without fine location permission the saved networks are not read and nothing is removed.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<WifiConfiguration> configurationsList = wifiManager.getConfiguredNetworks();
        if (configurationsList == null) return;
        for (int i = 0; i < configurationsList.size(); i++) {
            String findSSID = configurationsList.get(i).SSID.replace("\"", "");
            // Only the first saved entry whose unquoted SSID matches is removed, because the loop
            // breaks after it.
            if (findSSID.equals(connectSSID)) {
                wifiManager.removeNetwork(configurationsList.get(i).networkId);
                wifiManager.saveConfiguration();

                break;
            }

        }
    }

    /**
     * Does nothing if no listener was attached. Otherwise it clears the screen-on flag set in
     * startConnection and reports action 3 before handing control to the listener.
     */
    private void onClickNextButton() {
        if( getNextButtonListener() != null ) {
            mConnectWiFiDirectTask = null;
            //FLAG_KEEP_SCREEN_ONで付けた画面をスリープさせないためのフラグを削除する
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.setAction(3); //次へﾎﾞﾀﾝ
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * Enables back navigation first, then shows the error on the main thread. An empty message,
     * which happens once the fragment has no context, closes the activity without a dialog;
     * otherwise OK closes it.
     */
    private void dispConnectionErrorAndBackFragment(){
        mBackPressed = true;
        mHandler.post(() -> {
            String errorMessage = getPrinterInfoErrorMessage();
            if (errorMessage.isEmpty()) {
                mActivity.finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(errorMessage);
                builder.setPositiveButton(R.string.CM_OK, (dialog, which) -> mActivity.finish());
                builder.create().show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in both onStart and onResume, and cleared in both onPause and onStop, so the flag is
        // true only while the fragment is started and resumed.
        foregroundFlag = true;
        setTitleText(R.string.CAP_Title_ConnectionAP);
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

    @Override
    public void onPause() {
        super.onPause();
        foregroundFlag = false;
    }

    /**
     * Returns mBackPressed to the caller. Only when it is set does it release the network binding,
     * restore the earlier Wi-Fi network and let the screen sleep again.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (mBackPressed) {
            WiFiController.releaseBind(mActivity.getApplicationContext());
            reconnectSSID();
            // 画面スリープ解除
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return mBackPressed;
    }

    /**
     * Sets the expected printer name from the chosen model, then tries the name check up to five
     * times, waiting one second between tries. A match goes on to initPrinterInfo. A mismatch
     * stops at once, since retrying cannot change the name. A wait that returns false ends it with
     * failure.
     */
    private boolean getPrinterInfo(){

        final NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        //プリンタのコンフィグレーションをセット
        getPrinterNameConfiguration(networkSettingData);


        boolean result ;
        for (int i = 0; i < 5; i++){
            result = comparePrinterNameENPC(networkSettingData);
            if( result){
                return initPrinterInfo(networkSettingData);
            }
            else if( GetPrinterInfoResultErrorID == ErrorIDPrinterNameDidNotMatch ){
                break;
            }
            else{
                // １秒待って再度接続する。
                if( !ThreadUtil.toWaite(threadSleepTime_1000)){
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Opens ENPC, reads network information from the printer at the connected IP address and
     * closes it again before comparing. A failure to open or read returns false and leaves the
     * error code as it is, so the caller retries.
     */
    private boolean comparePrinterNameENPC(NetworkSettingData networkSettingData){

        boolean result = false;
        final ENPCUtil enpcUtil = new ENPCUtil();
        final EnpcNetworkInformation info = new EnpcNetworkInformation();

        result = enpcUtil.open();
        if (!result) {
            return false;
        }

        result = enpcUtil.getNetworkInfo(networkSettingData.getConnectIPAddress(), info);
        if (!result) {
            enpcUtil.close();
            return false;
        }
        enpcUtil.close();

        // プリンタ名を比較する
        // プリンタ名が一致するかどうか確認する
        if (!info.getPrinterName().equals(networkSettingData.getPrinterName())) {
            //選択したプリンタは違うので選択画面に戻す
            GetPrinterInfoResultErrorID = ErrorIDPrinterNameDidNotMatch;
            // Keeps the device's own name for the message shown by getPrinterInfoErrorMessage.
            printerNameFromGSI = info.getPrinterName();
            return false;
        }
        return true;
    }


    /**
     * Needs a second ENPC session: it sets the port type and reads the Wi-Fi settings, and closes
     * the session only if it opened. On success the password typed for the SSID is also stored as
     * the authentication code.
     */
    private boolean initPrinterInfo(NetworkSettingData networkSettingData)
    {
        boolean result ;
        final ENPCUtil enpcUtil = new ENPCUtil();

        result = enpcUtil.open();
        if (result) {
            setPortType(enpcUtil, networkSettingData);


            result = getPrinterWiFiInfo(enpcUtil, networkSettingData);
            enpcUtil.close();
        }
        if (!result) {
            return false;
        }

        // 入力させた認証コードを設定する。
        networkSettingData.setAuthenticateCode(networkSettingData.getSSIDPassword());

        return true;
    }

    /**
     * Port type 3 marks a printer that supports secure printing and 0 one that does not; the codes
     * are read elsewhere.
     */
    private void setPortType(ENPCUtil enpcUtil, NetworkSettingData networkSettingData)
    {
        // SecurePrintの判断を行う。
        if (enpcUtil.isSupportSecurePrinting(networkSettingData.getConnectIPAddress())) {
            networkSettingData.setPortType(3);
        } else {
            networkSettingData.setPortType(0);
        }

    }

    /**
     * Reads the authentication mode, MAC address and Wi-Fi settings in one call. The MAC and
     * settings are stored only when the call succeeds, and its result is returned.
     */
    private boolean getPrinterWiFiInfo(ENPCUtil enpcUtil, NetworkSettingData networkSettingData)
    {
        boolean result = false;
        final short[] authMode = new short[1];
        final byte[] macAddres = new byte[6];
        final WifiAuthentication wifiAuthentication = new WifiAuthentication();

        // do/while(false) lets break skip the storing step on failure.
        do {
            result = enpcUtil.getWiFiAuthentication( networkSettingData.getConnectIPAddress(),authMode, macAddres, wifiAuthentication);
            if (!result) {
                break;
            }

            // MACアドレスのBytesをStringに変換
            final StringBuilder sb = new StringBuilder();
            // Each of the six bytes becomes two uppercase hex digits and a colon. For example,
            // bytes 00 26 AB 01 02 03 give "00:26:AB:01:02:03:" before the trailing colon is cut
            // off.
            for (int i = 0; i < macAddres.length; i++ ){
                sb.append(String.format("%02X:", macAddres[i]));
            }
            String tmp = sb.toString();
            tmp = tmp.substring( 0, tmp.length() -1 );

            networkSettingData.setMACAddress(tmp);
            networkSettingData.setWifiAuthentication(wifiAuthentication);
        }while (false);

        return result;
    }

    /**
     * Looks up the model chosen earlier in the wizard. If no configuration is found, the printer
     * name already in NetworkSettingData stays unchanged.
     */
    private void getPrinterNameConfiguration(NetworkSettingData networkSettingData)
    {
        final String selectModelName = AppPrefs.loadWiFiSetupWizardSelectPrinter(mActivity) ;
        final PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        final PrinterConfiguration printerConfiguration = manager.getPrinterConfiguration(selectModelName);
        if( printerConfiguration != null ) {
            final String printerName = printerConfiguration.getConfigData("printer_name").getVaue();
            networkSettingData.setPrinterName(printerName);
        }
    }

    /**
     * Goes back to the network the device used before. When location permission is missing it
     * returns without touching the saved networks.
     */
    private void reconnectSSID(){
        final WifiManager wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

        /* プリンタと接続されていた場合に任意のAPに戻す処理 */
        if (!wifiManager.isWifiEnabled()) return;

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null list means saved networks cannot be read, so the stored device SSID is cleared
        // and nothing is reconnected.
        List<WifiConfiguration> configurationsList = wifiManager.getConfiguredNetworks();
        if (configurationsList == null) {
            networkSettingData.setTabletSSID("");
            return;
        }
        for (int i = 0; i < configurationsList.size(); i++) {
            String findSSID = configurationsList.get(i).SSID.replace("\"", "");
            // The earlier network is enabled with disableOthers set to true, so the device
            // attempts to connect to it.
            if (findSSID.equals(networkSettingData.getTabletSSID())) {
                wifiManager.enableNetwork(configurationsList.get(i).networkId, true);
            } else if (findSSID.equals(networkSettingData.getSSID())) {
                wifiManager.enableNetwork(configurationsList.get(i).networkId, false);
                wifiManager.removeNetwork(configurationsList.get(i).networkId);
                wifiManager.saveConfiguration();
            }
        }

        //設定済みのネットワークをすべて有効にする
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        // Re-enables every remaining saved network without disabling the others, undoing the
        // earlier disableOthers call so the device can roam as before.
        for ( WifiConfiguration wificonfiguration : wifiConfigurations)
        {
            wifiManager.enableNetwork(wificonfiguration.networkId, false);
        }
        // Blocks the calling thread, polling every 100 ms, until Wi-Fi reports enabled.
        if ( !wifiManager.isWifiEnabled() ) {
            //Wi-Fi再接続へ
            while ( !wifiManager.isWifiEnabled() ) {
                ThreadUtil.toWaite(threadSleepTime_100);
            }
        }

    }

    /**
     * When Wi-Fi is off, it asks the user to turn it on and polls every 100 ms. It returns true
     * once Wi-Fi is on and false once the No button sets mBackPressed. It must run off the UI
     * thread, because the dialog's buttons are handled there.
     */
    private boolean checkWiFiEnable(WifiManager wifiManager){
        if ( !wifiManager.isWifiEnabled() ) {
            msgWiFiEnabled();
            // The do/while checks Wi-Fi at least once even if mBackPressed is already set.
            do {
                if ( wifiManager.isWifiEnabled() ) {
                    return true;
                }
                ThreadUtil.toWaite(threadSleepTime_100);
            } while (!mBackPressed);
            return false;
        }
        return true;
    }

    /**
     * Builds the dialog on the main thread, since it is called from the connection worker.
     */
    private void msgWiFiEnabled(){
        mHandler.post(() -> {
            MessageBox messageBox = new MessageBox(mActivity) {
                @Override
                protected void onButtonClick(DialogInterface dialogInterface, int button) {
                    switch (button) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Yes tries to turn Wi-Fi on; the polling loop in checkWiFiEnable sees
                            // the change.
                            mWifiManager.setWifiEnabled(true);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // No sets mBackPressed before dispatching back, so
                            // onBackPressedFragment runs its cleanup and the polling loop ends.
                            mBackPressed = true;
                            mActivity.getOnBackPressedDispatcher().onBackPressed();
                            break;
                    }
                }
            };
            messageBox.intMessageBox(null,
                    getString(R.string.CP_Msg_TurnOnWiFi),
                    getString(R.string.dialog_message_yes),
                    getString(R.string.dialog_message_no),
                    null);
            messageBox.show();
        });
    }

    /**
     * Returns an empty string when the fragment is detached, which
     * dispConnectionErrorAndBackFragment treats as "close without a dialog".
     */
    private String getPrinterInfoErrorMessage()
    {
        if (getContext() == null) return "";
        switch (GetPrinterInfoResultErrorID) {
            case ErrorIDPrinterNameDidNotMatch:
                // The mismatch text is formatted with the name the printer reported, not the name
                // expected.
                return String.format(getString(R.string.CAP_Msg_Printer_Name_Did_Not_Match), printerNameFromGSI);
            default:
                return getString(R.string.CAP_Msg_NotConnect);
        }
    }

    /**
     * Requests the location permissions. Granting them is the only path that calls
     * startConnection; denial or rejection shows an explanation and closes the activity with back
     * navigation enabled.
     */
    private void callRequestPermissions() {
        final BaseFragmentActivity baseFragmentActivity;
        baseFragmentActivity = (BaseFragmentActivity)getActivity();

        if (baseFragmentActivity == null) return;

        final RequestPermissionListener listener;
        listener = new RequestPermissionListener() {
            @Override
            public void didAllowPermission(String permission) {
                startConnection();
            }

            @Override
            public void didDenyPermission(String permission) {
                Context context = getContext();
                if (context != null) {
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(context, ShowPermissionMessage.PermissionType.FIND_PRINTER);
                }
                mBackPressed = true;
                mActivity.finish();
            }

            @Override
            public void didRejectPermission(String permission) {
                Context context = getContext();
                if (context != null) {
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(context, ShowPermissionMessage.PermissionType.FIND_PRINTER);
                }
                mBackPressed = true;
                mActivity.finish();
            }
        };
        baseFragmentActivity.callRequestPermissions(RuntimePermissionHandler.Companion.getLocationPermissions(), listener);
    }

    /**
     * Result code 1 means the device is connected at iPAddress and code 3 means the connection
     * failed. Any other code is ignored.
     */
    @Override
    public void onConnectWiFiDirectCallback(int i, String iPAddress)
    {
        if (1 == i) {
            // Hands the task's network callback to WiFiController before the printer is queried.
            WiFiController.setNetworkCallback(mConnectWiFiDirectTask.getCallback());
            final NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
            networkSettingData.setConnectIPAddress(iPAddress);

            // ネットワーク接続したら次の処理を行う。

            new Thread(() -> {

                // Runs on a new thread because getPrinterInfo blocks on ENPC calls and one-second
                // retries.
                updateStatus(2);

                if (!getPrinterInfo())
                {
                    dispConnectionErrorAndBackFragment();
                    return;
                }

                // Step 3 is shown only after the printer name matched and its Wi-Fi details were
                // read.
                updateStatus(3);

                //foreground状態を確認
                while (!foregroundFlag) {
                    ThreadUtil.toWaite(threadSleepTime_1000);
                }

                // The page change is posted to the main thread only after the fragment is in the
                // foreground again.
                mHandler.post(this::onClickNextButton);
            }).start();
            return;
        }
        // The flag is set on the UI thread, then the error display is posted once more through the
        // handler.
        if (3 == i) {
            mActivity.runOnUiThread(() -> {
                //終了できる様にする。
                mBackPressed = true;
                mHandler.post(this::dispConnectionErrorAndBackFragment);
            });
        }
    }
}
