/*
 * Connects the device to the Wi-Fi network named by the given SSID and passphrase on a background
 * thread, then reports a result code and an IP address on the main thread. execute submits one run
 * to a new single-thread executor. doInBackground succeeds at once if the device is already on
 * that SSID; otherwise connectWiFi picks a path by API level. Before Q, it saves a
 * WifiConfiguration, reconnects, polls the SSID, then polls a printer open at the DHCP server
 * address. From Q on, it requests the network with WifiNetworkSpecifier and waits until the
 * NetworkCallback sets mCallbackResult. mCallbackResult and mIPAddress are shared by the worker
 * thread, the network callback and onPostExecute.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectWiFiDirectAsyncTask {
    /**
     * Result codes handed to the callback; WAITE means no outcome yet and is the value the
     * Q-and-later wait loop polls on.
     */
    public final static int CALLBACK_WAITE = 0;
    public final static int CALLBACK_SUCCESS = 1;
    public final static int CALLBACK_ERROR = 2;
    public final static int CALLBACK_CANCEL = 3;
    /**
     * Set on the pre-Q path when fine location permission is not granted.
     */
    public final static int CALLBACK_LOCATION = 4;

    private final ConnectWiFiDirectCallback mCallback;
    private final Context mContext;
    private final String mPassphrase;
    private final String mSSID;
    /**
     * Holds the DHCP server address of the current Wi-Fi link, or an empty string when that
     * address reads 0.
     */
    private String mIPAddress = "";
    private ConnectivityManager mConnectivityManager = null;
    private int mCallbackResult = CALLBACK_WAITE;
    /**
     * Null until the Q-and-later path runs, and read by callers through getCallback.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    public ConnectWiFiDirectAsyncTask(Context context,
                                      String passphrase,
                                      String SSID,
                                      ConnectWiFiDirectCallback callback) {
        mContext = context;
        mPassphrase = passphrase;
        mSSID = SSID;
        mCallback = callback;
    }

    public ConnectivityManager.NetworkCallback getCallback() {
        return mNetworkCallback;
    }
    /**
     * Only sets the flag; running work is not interrupted, but when it finishes onCancelled runs
     * instead of onPostExecute.
     */
    public synchronized void stop() {
        cancel(true);
    }

    public void execute() {
        ExecutorService executor =  Executors.newSingleThreadExecutor();
        executor.submit(new AsyncRunnable());
    }

    private class AsyncRunnable implements Runnable {
        /**
         * Bound to the main looper so the result step runs on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        private Boolean result;
        public void run() {
            result = doInBackground();
            handler.post(() -> {
                // The flag is read only when the posted step runs, so a stop() any time before
                // then suppresses the callback.
                if(!ConnectWiFiDirectAsyncTask.this.canceled) {
                    onPostExecute(result);
                }else{
                    ConnectWiFiDirectAsyncTask.this.onCancelled();
                }
            });
        }
    }

    boolean canceled = false;
    void cancel(Boolean isCanceled) {
        this.canceled = isCanceled;
    }
    void onCancelled() {

    }

    //バックグランドの処理
    protected Boolean doInBackground() {
        String currentSSID = getCurrentSSID(mContext);
        mIPAddress = getCurrentIPAddress(mContext);
        // getSSID returns the name in double quotes, so the comparison uses the quoted form, e.g.
        // Printer1 becomes "Printer1"; on a match no reconnect is made and the IP read above is
        // kept.
        if (currentSSID.equals(String.format("\"%s\"", mSSID))) {
            mCallbackResult = CALLBACK_SUCCESS;
            return true;
        }

        return connectWiFi();
    }
    @SuppressLint("MissingPermission")
    private boolean connectWiFi() {
        // Android Q (API 29) and later use the network-request API; earlier versions configure the
        // network through WifiManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return connectWiFi_Before_AndroidQ();
        } else {
            boolean result = connectWiFi_After_AndroidQ();
            // Re-read after the attempt, replacing the value stored by onAvailable.
            mIPAddress = getCurrentIPAddress(mContext);
            return result;
        }
    }

    private boolean connectWiFi_Before_AndroidQ() {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration takes the SSID and pre-shared key wrapped in double quotes.
        wifiConfig.SSID = String.format("\"%s\"", mSSID);
        wifiConfig.preSharedKey = String.format("\"%s\"", mPassphrase);
        wifiConfig.priority = 100;

        WifiManager wifiMgr = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMgr.addNetwork(wifiConfig);
        wifiMgr.saveConfiguration();

        // On Android P only, the current network is disabled before disconnecting, with a 3 s
        // pause after the disconnect and 1 s after enabling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            //noinspection deprecation
            wifiMgr.disableNetwork(wifiMgr.getConnectionInfo().getNetworkId());
        }

        wifiMgr.disconnect();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            ThreadUtil.toWaite(3000);
        }

        mCallbackResult = CALLBACK_WAITE;
        //Location情報へのパーミッションをチェックします

        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // 許可されていない場合には処理を中断します
            mCallbackResult = CALLBACK_LOCATION;
            return false;
        }
        // Uses the first saved entry whose quoted SSID matches, enables it with the other networks
        // disabled, and counts the step as done only if reconnect() is accepted.
        List<WifiConfiguration> configuredWiFi = wifiMgr.getConfiguredNetworks();
        boolean result = false;
        if (configuredWiFi != null) {
            for (int i = 0; i < configuredWiFi.size(); i++) {
                String SSID = configuredWiFi.get(i).SSID;
                if (SSID.equals(String.format("\"%s\"", mSSID))) {
                    wifiMgr.disconnect();
                    wifiMgr.enableNetwork(configuredWiFi.get(i).networkId, true);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        ThreadUtil.toWaite(1000);
                    }
                    if(wifiMgr.reconnect()) {
                        result = true;
                    }
                    break;
                }
            }
        }
        // Fixed 3 s pause, taken even when no entry matched.
        ThreadUtil.toWaite(3000);
        if (result) {
            // Polls the SSID up to 30 times, 1 s apart after the first check, so about 29 s beyond
            // the pause above.
            int count = 0;
            do {
                if (count != 0) ThreadUtil.toWaite(1000);
                String currentSSID = getCurrentSSID(mContext);
                result = currentSSID.equals(String.format("\"%s\"", mSSID));
            } while ((++count < 30) && (result == false));
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ThreadUtil.toWaite(5000);
        }
        // From here the outcome is CANCEL unless the printer answers below, which covers both an
        // SSID that never matched and a printer that never opened.
        mCallbackResult = CALLBACK_CANCEL;

        // 接続確認
        if (result == true) {
            // Up to 10 tries, each after a 1 s wait, reading the address anew each time; the first
            // successful open stores it and sets SUCCESS.
            String ipAddress = "";
            int count = 0;
            do {
                ThreadUtil.toWaite(1000);
                ipAddress = getCurrentIPAddress(mContext);
                result = checkPrinterConnection(ipAddress);
            } while ((++count < 10) && (result == false));
            if (result == true) {
                //noinspection UnusedAssignment
                mIPAddress = ipAddress;
                mCallbackResult = CALLBACK_SUCCESS;
            }
        }

        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean connectWiFi_After_AndroidQ() {
        // WAITE is what the loop below waits to see change.
        mCallbackResult = CALLBACK_WAITE;

        //WifiManagerを利用したBindNetworkを一旦解除します
        WiFiController.releaseBind(mContext);

        // WifiNetworkSpecifierクラスのBuiderを利用してWiFi情報を設定します
        WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
        WifiNetworkSpecifier specifier = specifierBuilder.setSsid(mSSID).setWpa2Passphrase(mPassphrase).build();

        // NetworkRequestクラスのBuilderを利用してWiFi情報を設定します
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(specifier);
        NetworkRequest request = requestBuilder.build();

        // ConnectivityManagerを取得します
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // コールバックを登録します
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                // Binds the whole process to the new network so later sockets go over it.
                mConnectivityManager.bindProcessToNetwork(network);
                mCallbackResult = CALLBACK_SUCCESS;
                mIPAddress = getCurrentIPAddress(mContext);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // An onLost arriving before the loop reads SUCCESS turns the outcome into ERROR.
                mCallbackResult = CALLBACK_ERROR;
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                mCallbackResult = CALLBACK_CANCEL;
            }
        };

        try {
            // If requestNetwork throws, ERROR is set so the loop below exits on its first check.
            mConnectivityManager.requestNetwork(request, mNetworkCallback);
        } catch (Exception e) {
            mCallbackResult = CALLBACK_ERROR;
        }
        // コールバックで結果が設定されるまで待機します
        while (true) {
            if (mCallbackResult != CALLBACK_WAITE) break;
            ThreadUtil.toWaite(2000);
        }

        return (mCallbackResult == CALLBACK_SUCCESS);
    }


    /*バックグランドのあとに呼ばれる処理*/
    protected void onPostExecute(Boolean result) {
        // Reports mCallbackResult and mIPAddress, not the boolean result; with no callback nothing
        // is reported.
        if (mCallback != null) {
            mCallback.onConnectWiFiDirectCallback(mCallbackResult, mIPAddress);
        }
    }


    private String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reading the SSID also switches Wi-Fi on if it is off.
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    private String getCurrentIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
        DhcpInfo info = wifiManager.getDhcpInfo();
        int ipAddress = info.serverAddress;
        return((ipAddress == 0)?"":String.format(java.util.Locale.US, "%d.%d.%d.%d",ipAddress & 0xFF, ipAddress >> 8 & 0xFF, ipAddress >> 16 & 0xFF, ipAddress >> 24 & 0xFF));
    }

    private boolean checkPrinterConnection(String IPAddress) {
        EpsonIoController ioCtrl = EpsonIoController.getInstance();
        // A return of 0 means the port opened; it is closed at once, so this only tests
        // reachability.
        int ret = ioCtrl.open(0, IPAddress, mContext);
        if (ret == 0) ioCtrl.close();
        return (ret == 0);
    }
}
