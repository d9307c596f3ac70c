/*
 * Sends the Wi-Fi and IP settings held in the shared NetworkSettingData singleton to a printer at
 * a fixed temporary address through EnpcUtility. It then rejoins the tablet's own network and,
 * when that network is the one the printer was given, searches for the printer by MAC address. A
 * background thread started from onCreateView runs this sequence, moves the progress bar to 30, 60
 * and 100, and switches to the UI thread for all view work. The outcome is kept in mNetworkReset
 * and mCommunication, which onClickNextButton reads to choose the next wizard action, save the
 * printer to preferences, or go back to MainActivity. The lifecycle callbacks toggle
 * foregroundFlag, and the thread waits on that flag before it moves on.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.epson.enpc.EnpcUtility;
import com.epson.enpc.WifiAuthentication;
import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.findprinter.FindPrinter;
import com.epson.tmutility.findprinter.FindPrinterListenerInterface;
import com.epson.tmutility.main.MainActivity;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;

import java.util.List;

/**
 * プリンタへのネットワーク設定送信画面 Fragment
 */
public class NetworkSettingPrinterFragment extends NetworkSettingBaseFragment implements FindPrinterListenerInterface {

    /**
     * Set by reconnectSSID when the tablet's remembered SSID equals the SSID sent to the printer,
     * and cleared again if the later search does not find the printer. It is written on the worker
     * thread and read on the UI thread.
     */
    private boolean mCommunication = false;

    /**
     * Result of startSemdENPCInfo, one of the enpc_api_* values. It starts at 1, the
     * connection-error value, until the send returns.
     */
    private int mNetworkReset = 1;

    /**
     * Latest device list delivered to findPrinterListener; checkFindPrinter polls it once a second
     * for the target MAC address.
     */
    private DeviceInfo[] mDeviceInfo = null;

    /**
     * Set once FindPrinter.startFindPrinter returns true, so the retrying runnable in
     * checkFindPrinter stops calling it.
     */
    private boolean startFindSuccess = false;

    /**
     * True after onStart or onResume and false after onPause or onStop. The worker thread waits on
     * it before it moves to the next screen.
     */
    private boolean foregroundFlag = false;

    /**
     * IP of the device whose MAC matched in checkFindPrinter, or empty if none matched;
     * savePreference stores it when DHCP is selected.
     */
    private String mIPAddress = "";

    // ENPC API
    private static final int enpc_api_success = 0;
    /**
     * Opening the socket or reading the Wi-Fi authentication yields the connection error; any
     * later lock, settings or unlock failure yields the setting error. getErrorMessage and
     * onClickNextButton branch on these codes.
     */
    private static final int enpc_api_connection_error = 1;
    private static final int enpc_api_setting_error = 2;

    /**
     * Target address of every ENPC call in startSemdENPCInfo.
     */
    public static final String temporaryPrinterIpAddress = "192.168.192.168";

    // ProgressBar用と通信待ち用に使用するWait時間（1秒）
    protected static final int threadSleepTime_1000 = 1000;

    /**
     * Runs the send, reconnect and search sequence; it is created and started in startProgressBar.
     */
    private Thread mThread;

    /**
     * ImageVIew ウェイト画像
     */
    ImageView mRebootingImageView;

    /**
     * ProgressBarサポートオブジェクト
     */
    private ProgressBar mProgressBar;

    /**
     * Created for each view with this fragment as its listener, so search results arrive in
     * findPrinterListener.
     */
    private FindPrinter mFindPrinter;

    /**
     * Registers the host activity as the next-button listener only when it implements that
     * interface. onClickNextButton checks the listener for null before it acts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 親からNextButtonListrenerを設定
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    public static NetworkSettingPrinterFragment newInstance() {
        return new NetworkSettingPrinterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_networksetting_printer, container, false);
        mRebootingImageView = (ImageView) view.findViewById(R.id.rebootingImageView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        setViews();

        mFindPrinter = new FindPrinter(getActivity());
        mFindPrinter.setFilter(257);
        // The listener must be registered before checkFindPrinter starts a search, because
        // mDeviceInfo is filled only through findPrinterListener.
        mFindPrinter.registFindPrinterListener(this);

        // The settings send starts as soon as the view is built, with no user input.
        startProgressBar();

        return view;
    }

    /**
     * Fades the waiting image from transparent to opaque over 1000 ms, then reverses, repeating
     * without end.
     */
    void setViews() {
        // 点滅フェードアニメーション
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        mRebootingImageView.startAnimation(alphaAnimation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void startProgressBar() {
        // Keeps the screen on through a fixed 20-second wait and searches that can each take about
        // 30 seconds. onClickNextButton clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        // ENPC設定送信をバックグランドで行う
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(30);
                    }
                });

                NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

                // ENPC設定送信
                mNetworkReset = startSemdENPCInfo(networkSettingData);

                // On either failure code, the dialog's OK button calls onClickNextButton, which
                // branches on the same value.
                if (mNetworkReset != enpc_api_success){
                    // 設定失敗
                    dispConnectionErrorAndBackFragment(); // エラーを出して戻す
                    return;
                }
                // タブレットのSSIDに再接続する
                reconnectSSID();

                // Fixed pause of 20 × 1000 = 20000 ms after the network switch is requested and
                // before the search. An interrupt only shortens it, because the result is ignored.
                threadSleep(threadSleepTime_1000 * 20);

                // The fragment may have been detached during the long pause; returning here avoids
                // posting to a null activity.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mProgressBar.setProgress(60);
                    }
                });

                // プリンターSSIDに接続したら、通信確認を行う
                if(mCommunication == true) {
                    // When the MAC is not found, the printer counts as unreachable, so
                    // onClickNextButton passes action 10 instead of 9.
                    if (!checkFindPrinter(networkSettingData.getMACAddress())) {
                        mCommunication = false;
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(100);
                    }
                });

                // Checks once a second until the fragment is in the foreground, so the next screen
                // is not shown while the app is paused.
                while (foregroundFlag == false) {
                    // 1 sec
                    threadSleep(threadSleepTime_1000);
                }

                // プログレスバーの終わりを待つ
                threadSleep(threadSleepTime_1000 );

                // onClickNextButton touches the window and may start an activity, so it is posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 次へ
                        onClickNextButton();
                    }
                });
            }
        });

        mThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        foregroundFlag = true;
        setTitleText(R.string.NSPS_Title_PrinterSetting);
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
     * Decides where the wizard goes. On success it saves the printer and passes action 9 if the
     * search found it, or 10 if not. On a setting error it passes 16 without saving. Any other
     * code rejoins the tablet network and restarts MainActivity. The keep-screen-on flag is
     * cleared before the listener check, so this happens in every case.
     */
    private void onClickNextButton() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // アクション
        if (this.getNextButtonListener() != null) {
            if (mNetworkReset == enpc_api_success) {

                // アクション
                int action;

                if (mCommunication == true) {
                    // 通信確認成功
                    action = 9;

                } else {
                    // 通信確認失敗（通信出来なかった）
                    action = 10;
                }

                // The printer is saved before the listener fires, so stored preferences are up to
                // date when the next screen is shown.
                savePreference();

                super.setAction(action);

                // 次画面へ
                this.getNextButtonListener().onClick(this);
            }
            else if (mNetworkReset == enpc_api_setting_error) {
                // ENPC 設定送信エラー
                super.setAction(16);

                // 次画面へ
                this.getNextButtonListener().onClick(this);
            }
            else {
                // 接続エラー
                // タブレットWifiに接続し直してメイン画面へ戻る
                reconnectSSID();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                // finishes the activities above it in the task, which leaves the wizard.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses one socket and sends in a fixed order: open, read Wi-Fi authentication, lock with 0xf0,
     * write Wi-Fi settings, write IP settings, then lock/unlock with 0x01, closing the socket on
     * success. The single seq and id buffers are passed to every call. A failure before the first
     * lock returns a connection error. A later failure calls endENPCSetting with 0x00 and returns
     * a setting error.
     */
    private int startSemdENPCInfo(NetworkSettingData networkSettingData) {
        EnpcUtility enpc = new EnpcUtility();

        short[] seq = new short[1];

        // Empty password sent with both lock/unlock calls.
        String printerTmpPass = "";

        byte[] id = new byte[6];

        // A negative value means the socket could not be opened; otherwise ret is the socket
        // handle passed as the first argument to every later call.
        int ret = enpc.openSocket();
        if (ret < 0) {
            return enpc_api_connection_error;
        }

        WifiAuthentication auth = new WifiAuthentication();
        boolean returnBool;

        // 一時プリンター IPアドレスに向けて、設定作業を進めます。
        returnBool = enpc.getWiFiAuthentication(ret, temporaryPrinterIpAddress, seq, id, auth);
        if (returnBool == false) {
            // No lock has been requested yet, so the socket is closed directly instead of through
            // endENPCSetting.
            enpc.closeSocket(ret);
            return enpc_api_connection_error;
        }

        returnBool = enpc.lockUnlockPrinter(ret, temporaryPrinterIpAddress, seq, id, (short) 0xf0, printerTmpPass);
        if (returnBool == false) {
            endENPCSetting(enpc, ret, temporaryPrinterIpAddress, id, (short) 0x00);
            return enpc_api_setting_error;
        }

        // ---- Wi-Fi設定 ---- Begin

        returnBool = enpc.setWiFiSettings(
                ret,
                temporaryPrinterIpAddress,
                seq,
                id,
                networkSettingData.getPrinterSSID(), // SSID
                (byte) 0x00,
                getSecurityMode(networkSettingData), // Security Mode (0 : none, 1 : wep64, 2 : wep128, 3 : wpa tkip, 4 : wpa aes, 5 : wpa tkip/aes)
                getAuthAlgorythm(networkSettingData), // Authentication Algorythm(WEP only)
                (short) 0x01,
                getKeyLength(networkSettingData),// Key Length (5 : wep64, 13 : wep128)
                networkSettingData.getIsWEPKeyInputHex(),
                getPassWord(networkSettingData)
        );

        // The helpers fill the security arguments of the call above. For example, WEP 128-bit with
        // WEP auth method 2 sends mode 2, algorithm 1, key length 13 and the WEP key. WPA-PSK AES
        // sends mode 4, algorithm 0, key length 0 and the passphrase.
        if (returnBool == false) {
            endENPCSetting(enpc, ret, temporaryPrinterIpAddress, id, (short)0);
            return enpc_api_setting_error;
        }

        // ---- Wi-Fi設定 ---- End

        returnBool = enpc.setIPInfo(
                ret,
                temporaryPrinterIpAddress,
                seq,
                id,
                networkSettingData.getIsDHCPSetting(),
                networkSettingData.getPrinterIPAddress(),
                networkSettingData.getPriterSubnetMask(),
                networkSettingData.getPrinterDefaultGatway());

        // IP settings are written after Wi-Fi settings. The stored address, mask and gateway are
        // passed even when the DHCP flag is true.
        if (returnBool == false) {
            endENPCSetting(enpc, ret, temporaryPrinterIpAddress, id, (short)0);
            return enpc_api_setting_error;
        }

        // This final lock/unlock ends the session; if it fails, the result is still a setting
        // error and endENPCSetting runs.
        returnBool = enpc.lockUnlockPrinter(ret, temporaryPrinterIpAddress, seq, id, (short) 0x01, printerTmpPass);
        if (returnBool == false) {
            endENPCSetting(enpc, ret, temporaryPrinterIpAddress, id, (short) 0x00);
            return enpc_api_setting_error;
        }

        enpc.closeSocket(ret);
        return enpc_api_success;
    }

    /**
     * Sends one more lock/unlock with the given code, a fresh sequence buffer and a null password,
     * ignores its result, then closes the socket.
     */
    private void endENPCSetting(EnpcUtility enpc, int socket, String ipAddress, byte[] id, short transactionID) {
        short[] seq = new short[1];
        enpc.lockUnlockPrinter(socket, ipAddress, seq, id, transactionID, null);
        enpc.closeSocket(socket);
    }

    /**
     * Replaces mDeviceInfo with a copy of the delivered array, or null, for the polling loop in
     * checkFindPrinter.
     */
    @Override
    public void findPrinterListener(DeviceInfo[] pr) {

        if (pr != null) {
            mDeviceInfo = pr.clone();
        }
        else {
            mDeviceInfo = null;
        }
    }

    /**
     * Runs on the worker thread. It first posts startFind to the UI thread and retries about once
     * a second, for up to 30 rounds, until startFindSuccess is set. It then polls mDeviceInfo once
     * a second for up to 30 seconds and keeps the IP of the first device whose MAC equals
     * testMacAddress. An interrupted sleep returns false at once. Otherwise the search is stopped
     * and the listener unregistered before returning.
     */
    private boolean checkFindPrinter(String testMacAddress) {
        boolean find = false;

        final Runnable startFind = new Runnable() {
            @Override
            public void run() {
                if (startFindSuccess) {
                    return;
                }
                if (mFindPrinter.startFindPrinter()) {
                    startFindSuccess = true;
                } else {
                    Log.d("startFindPrinter","false");
                }
            }
        };
        getActivity().runOnUiThread(startFind);
        // A round sleeps only while the start has not succeeded, so once it succeeds the remaining
        // rounds pass without waiting.
        for (int i = 0; i < 30; i++) {
            if (!startFindSuccess) {
                if (!threadSleep(1000)) {
                    Log.d("find", "not start");
                    return false;
                }
                if (!startFindSuccess) {
                    getActivity().runOnUiThread(startFind);
                }
            }
        }
        if (!startFindSuccess) {
            return false;
        }

        for (int i = 0; i < 30; i++) {
            if (!threadSleep(1000)) {
                return false;
            }
            if (mDeviceInfo != null) {
                for (int j=0; j < mDeviceInfo.length; j++) {
                    // Compared with equals, so case and separators must match what DeviceInfo
                    // reports.
                    if (testMacAddress.equals(mDeviceInfo[j].getMacAddress())) {
                        mIPAddress = mDeviceInfo[j].getIpAddress();
                        find = true;
                        Log.d("mFindPrinter", "true");
                        break;
                    }
                }
                if (find) {
                    Log.d("FindPrinter", "success");
                    break;
                }
            } else {
                Log.d("mDeviceInfo", "null");
            }
        }
        mFindPrinter.stopFindPrinter();
        mFindPrinter.unregistFindPrinterListener();
        return find;
    }

    /**
     * Returns false instead of throwing when interrupted, so callers can leave their wait loops.
     */
    private boolean threadSleep(int sleepMSec) {
        try {
            Thread.sleep(sleepMSec);
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * Maps the stored security string to the setWiFiSettings mode by comparing it with the
     * localized resource strings. None gives 0, WEP 64-bit 1, WEP 128-bit 2, WPA-PSK TKIP 3,
     * WPA-PSK AES 4, and all three WPA2 strings give 5. A string that matches none of them also
     * gives 0.
     */
    private byte getSecurityMode(NetworkSettingData networkSettingData) {
        String securityNone = getString(R.string.NSS_Item_Security_None);
        String securityWEP64Bit = getString(R.string.NSS_Item_Security_wep_64bit);
        String securityWEP128Bit = getString(R.string.NSS_Item_Security_wep_128bit);
        String securityWPATkip = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
        String securityWPAAes = getString(R.string.NSS_Item_Security_wpa_psk_aes);
        String securityWPA2Tkip = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
        String securityWPA2Aes = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
        String securityWPA2TkipAes = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);

        String security = networkSettingData.getPrinterSecurity();

        byte mode = 0;
        if (!security.equals(securityNone)) {
            if (security.equals(securityWEP64Bit)) {
                mode = 1;
            }
            else if (security.equals(securityWEP128Bit)) {
                mode = 2;
            }
            else if (security.equals(securityWPATkip)) {
                mode = 3;
            }
            else if (security.equals(securityWPAAes)) {
                mode = 4;
            }
            else if (security.equals(securityWPA2Tkip) || security.equals(securityWPA2Aes) || security.equals(securityWPA2TkipAes)) {
                mode = 5;
            }
        }

        return mode;
    }

    /**
     * Returns 0 for non-WEP security. For WEP it maps auth methods 1, 2 and 3 to 0, 1 and 4; any
     * other value stays 0.
     */
    private byte getAuthAlgorythm(NetworkSettingData networkSettingData) {
        if (!isSecurityTypeWEP(networkSettingData)) {
            return 0;
        } else {
            byte authAlgorythm = 0;
            int wepMode = networkSettingData.getAuthMethodWEPKey();
            switch (wepMode) {
                case 1:
                    authAlgorythm = 0;
                    break;
                case 2:
                    authAlgorythm = 1;
                    break;
                case 3:
                    authAlgorythm = 4;
                    break;
            }

            return authAlgorythm;
        }
    }

    /**
     * WEP key length in bytes: 5 for 64-bit, 13 for 128-bit, and 0 for any other security string.
     */
    private byte getKeyLength(NetworkSettingData networkSettingData) {
        byte keyLength;

        String security = networkSettingData.getPrinterSecurity();

        if (security.equals(getString(R.string.NSS_Item_Security_wep_64bit))) {
            keyLength = 5;
        }
        else if (security.equals(getString(R.string.NSS_Item_Security_wep_128bit))) {
            keyLength = 13;
        }
        else {
            keyLength = 0;
        }

        return keyLength;
    }

    private String getPassWord(NetworkSettingData networkSettingData) {
        String password;

        if (!isSecurityTypeWEP(networkSettingData)) {
            //この場合は入力されたテキスト通りにセットする
            password = networkSettingData.getPrinterPassphrase();
        } else {
            //WEPの場合はWEPキーを返す
            password = networkSettingData.getWEPKey();
        }

        return password;
    }

    /**
     * Called from the worker thread, so the alert is built on the UI thread. Its OK button calls
     * onClickNextButton, which passes action 16 or returns to MainActivity.
     */
    private void dispConnectionErrorAndBackFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //アラートダイアログ表示
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setMessage(getErrorMessage());
                ad.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickNextButton();
                    }
                });
                // アラート表示
                ad.create().show();
            }
        });
    }

    /**
     * Any code other than the connection error, including the setting error, gets the
     * printer-setting message.
     */
    private String getErrorMessage(){
        String message;
        if(mNetworkReset == enpc_api_connection_error){
            message = getActivity().getString(R.string.SAI_Msg_Communication_Error);
        }else{
            message = getActivity().getString(R.string.SAI_Msg_SetPrinter_Error);
        }
        return message;
    }

    /**
     * True only for the two WEP strings; getAuthAlgorythm and getPassWord use it to pick their WEP
     * branch.
     */
    private boolean isSecurityTypeWEP(NetworkSettingData networkSettingData) {
        boolean isWEPKeyPage = false;

        String printerSecurity = networkSettingData.getPrinterSecurity();

        final Resources r = getResources();

        if (printerSecurity.equals(r.getString(R.string.NSS_Item_Security_wep_64bit))
                || printerSecurity.equals(r.getString(R.string.NSS_Item_Security_wep_128bit))
                ) {
            isWEPKeyPage = true;
        }
        return isWEPKeyPage;
    }

    /**
     * Loads the stored PrinterInfo, overwrites it with this printer's data and saves it back. With
     * DHCP, the address is the MAC and the IP is the one checkFindPrinter found, which is empty if
     * no match was found or no search ran. With a static IP, both fields are the configured IP.
     */
    private void savePreference() {
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getActivity().getApplicationContext());
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

        if (networkSettingData.getIsDHCPSetting()) {
            printerInfo.setAddress(networkSettingData.getMACAddress());
            printerInfo.setIpAddress(mIPAddress);
        } else {
            printerInfo.setAddress(networkSettingData.getPrinterIPAddress());
            printerInfo.setIpAddress(networkSettingData.getPrinterIPAddress());
        }

        printerInfo.setDeviceType(0);

        printerInfo.setMacAddress(networkSettingData.getMACAddress());


        printerInfo.setPrinterName(networkSettingData.getPrinterName());
        printerInfo.setPrinterRawName(networkSettingData.getPrinterName());
        printerInfo.setLanguage(networkSettingData.getLanguage());
        printerInfo.setPrinterDpi(networkSettingData.getPrinterDpi());

        printerInfo.setCompressSupported(0);

        // Model Information
        printerInfo.setSlipUnit(networkSettingData.isSlipUnit());
        printerInfo.setEndorsementUnit(networkSettingData.isEndorsementUnit());
        printerInfo.setValidationUnit(networkSettingData.isValidationUnit());
        printerInfo.setMicrUnit(networkSettingData.isMicrUnit());
        printerInfo.setBarcodeScanner(networkSettingData.isBarcodeScanner());

        AppPrefs.savePrinterInfo(getActivity().getApplicationContext(), printerInfo);
    }

    /**
     * Walks every saved Wi-Fi configuration. The tablet's remembered SSID is enabled with other
     * networks disabled, and mCommunication is set if that SSID equals the printer's SSID. The
     * temporary printer network entry is removed and the configuration saved. mCommunication is
     * cleared first so it reflects only this pass.
     */
    private void reconnectSSID(){
        WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        List<WifiConfiguration> setList = wifi.getConfiguredNetworks();
        mCommunication = false;
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

        // 繋いでいたSSIDを繋ぐ
        for (int i=0; i < setList.size(); i++) {
            // Saved SSIDs are stored in double quotes, so "Office" becomes Office before it is
            // compared with the plain names.
            String setSSID = setList.get(i).SSID.replace("\"", "");

            if (setSSID.equals(networkSettingData.getTabletSSID())) {
                wifi.enableNetwork(setList.get(i).networkId, true);

                if (networkSettingData.getTabletSSID().equals(networkSettingData.getPrinterSSID())){
                    mCommunication = true;
                    Log.d("SSID", "find");
                }

            } else if (setSSID.equals("EPSON_Printer")) {
                // 仮接続SSIDを削除
                wifi.enableNetwork(setList.get(i).networkId, false);
                wifi.removeNetwork(setList.get(i).networkId);
                wifi.saveConfiguration();
            }


        }

    }

    @Override
    public boolean onBackPressedFragment() {
        // BackKeyは効かせない
        return false;
    }

}
