/*
 * Runs the last step of the Wi-Fi setup wizard on a background thread, sending the collected SSID,
 * security and IP settings to the printer. The settings go as a JSON request when the SimpleAP
 * mode is "5" or "6"; otherwise they go through an ENPC session that locks the printer, writes the
 * Wi-Fi and IP settings, then unlocks it. The thread then reconnects the device to its own SSID,
 * searches the network for the printer by MAC address and reads its model details into the
 * NetworkSettingData singleton. Along the way it moves the progress bar through 30, 60 and 100.
 * The outcome is kept in mNetworkReset and mCommunication, which onClickNextButton reads to pick
 * the next wizard action or restart an activity. The thread only hands over once foregroundFlag,
 * kept by the lifecycle callbacks, shows the fragment is visible.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.findprinter.FindPrinter;
import com.epson.tmutility.chooseprinter.findprinter.FindPrinterListenerInterface;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.WifiAuthentication;
import com.epson.tmutility.library.epossdk.ComEpsonIo;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.WiFiSetupWizardActivity;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import java.util.List;

import timber.log.Timber;

/**
 * Implements FindPrinterListenerInterface so search results arrive in findPrinterListener, where
 * checkFindPrinter picks them up while it polls.
 */
public class NetworkSettingPrinterFragment extends NetworkSettingBaseFragment implements FindPrinterListenerInterface {

    /**
     * Pulsed without end by the animation built in setViews while the settings are applied.
     */
    ImageView mRebootingImageView;

    //ENPC API에서 사용되는 상수
    private static final int enpc_api_success = 0;
    /**
     * Result codes returned by setNetworkSettingJSON and startSendENPCInfo and routed by
     * onClickNextButton; this one also selects the communication-error message in getErrorMessage.
     */
    private static final int enpc_api_connection_error = 1;
    /**
     * Makes onClickNextButton go on with action 16; startSendENPCInfo returns it for any failure
     * after the authentication step.
     */
    private static final int enpc_api_setting_error = 2;
    /**
     * Makes onClickNextButton restart WiFiSetupWizardActivity; startSendENPCInfo never returns
     * this value.
     */
    private static final int enpc_api_setting_error_reset = 3;

    /**
     * True only when the printer was reached after reconnecting and was then found by MAC search;
     * it decides between action 9, which also saves the printer, and action 10.
     */
    private boolean mCommunication = false;

    /**
     * Starts as a connection error, so if navigation runs before the worker stores a result, the
     * flow returns to MainActivity.
     */
    private int mNetworkReset = enpc_api_connection_error;

    private FindPrinter mFindPrinter; //TCP/IP 검색용 Find Printer
    /**
     * Latest search results, written by the FindPrinter callback and read by the worker thread in
     * checkFindPrinter.
     */
    private DeviceInfo[] mDeviceInfo = null;
    /**
     * True between onStart/onResume and onPause/onStop; the worker polls it every second before it
     * navigates, so navigation waits while the screen is hidden.
     */
    private boolean foregroundFlag = false;
    /**
     * IP address of the search result whose MAC matched; it becomes the connect address and is
     * saved as the printer IP when DHCP is used.
     */
    private String mIPAddress = "";

    private ProgressBar mProgressBar;

    /**
     * Registers the host activity as the next-button listener only when it implements the
     * interface; otherwise onClickNextButton does nothing.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static NetworkSettingPrinterFragment newInstance() {
        NetworkSettingPrinterFragment fragment = new NetworkSettingPrinterFragment();
        return fragment;
    }

    protected static final int threadSleepTime_1000 = 1000;
    /**
     * Cached here because the worker thread needs it for runOnUiThread, window flags and the
     * application context.
     */
    private FragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_networksetting_printer, container, false);

        mActivity = getActivity();
        // When the fragment is not attached, no view is returned and no worker thread is started.
        if (mActivity == null) {
            return null;
        }

        // The views must be looked up before setViews animates the image and before the worker
        // updates the bar.
        mRebootingImageView = (ImageView) view.findViewById(R.id.rebootingImageView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        setViews();

        // プリンタ検索用のFindPrinter
        mFindPrinter = new FindPrinter(getActivity());
        // The same value 257 is passed later to ComEpsonIo.open and to
        // SpecificCustomizeValueEngine.
        mFindPrinter.setFilter(257);
        // Results reach findPrinterListener from here on; checkFindPrinter unregisters this
        // listener when its search ends.
        mFindPrinter.registFindPrinterListener(this);

        // Must come after mFindPrinter is built, because the worker thread started here uses it.
        startProgressBar();

        return view;
    }

    /**
     * Create content
     */
    void setViews() {
        // The alpha goes from 0 to 1 over 1000 ms and then reverses, forever, so the image fades
        // in and out; fill-after keeps the last alpha once it stops.
        AlphaAnimation anim = new AlphaAnimation(0.0f,1.0f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);

        mRebootingImageView.startAnimation(anim);
    }

    /**
     * Keeps the screen on for the whole run; onClickNextButton clears the flag.
     */
    private void startProgressBar() {
        // スクリーン自動オフ対策
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        // All network calls and waits run on this thread; every view change is posted back with
        // runOnUiThread.
        new Thread(() -> {
            //バーを進める
            mActivity.runOnUiThread(()-> mProgressBar.setProgress(30));

            NetworkSettingData data = NetworkSettingData.getInstance();

            // Modes "5" and "6" take the JSON path; any other mode string uses the ENPC session.
            if(data.getSimpleAPMode().equals("5") ||
                    data.getSimpleAPMode().equals("6")){
                mNetworkReset = setNetworkSettingJSON(data);
            }else{
                mNetworkReset = startSendENPCInfo(data);
            }

            // On any failure the Wi-Fi binding is released and an error dialog is shown, and
            // reconnecting and searching are skipped; the dialog's OK button later routes by
            // mNetworkReset.
            if (mNetworkReset != enpc_api_success) {
                WiFiController.releaseBind(mActivity.getApplicationContext());
                dispConnectionErrorAndBackFragment();
                return;
            }
            // 再接続
            reconnectSSID();

            // 20秒待ち
            ThreadUtil.toWaite(20000);

            //バーを進める
            mActivity.runOnUiThread(()-> mProgressBar.setProgress(60));

            // On Android 10 and later the binding is released and mCommunication is forced true,
            // so the search runs whatever reconnectSSID found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WiFiController.releaseBind(mActivity);
                mCommunication = true;
            }

            if (mCommunication) {
                // A failed search clears mCommunication, which makes onClickNextButton choose
                // action 10 and skip saving.
                if (!checkFindPrinter(data)) {
                    mCommunication = false;
                } else {
                    //IPAddressが見つかった為エラー時に対応
                    data.setConnectIPAddress(mIPAddress);
                    // Runs after the connect address was replaced by the found IP, so the printer
                    // is queried at its new address; its boolean result does not change
                    // mCommunication.
                    getPrinterGSIPrinterInfo(data);
                }
            }

            // バーを100までもっていく
            mActivity.runOnUiThread(()-> mProgressBar.setProgress(100));

            // 画面が表示されるまで待ち
            while (foregroundFlag == false) {
                // If the user left the screen, for example, the flow waits here in 1 s steps until
                // onStart or onResume sets the flag again.
                ThreadUtil.toWaite(1000);
            }

            // One more second so the full bar is seen before the screen changes.
            ThreadUtil.toWaite(1000);

            // Navigation touches fragments and views, so it is posted to the UI thread.
            mActivity.runOnUiThread(()-> onClickNextButton());

        }).start();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Lets the worker thread proceed to navigation.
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

    @Override
    public boolean onBackPressedFragment() {
        return false;
    }

    /**
     * The one-element array lets the callback lambda write the result that this thread reads. If
     * set returns non-zero, that value is returned at once. If it returns 0, the result is reset
     * to -1 and the method waits for the callback. A callback value of 0 then leads to the
     * model-specific wait, -1 becomes a connection error, and any other value is returned
     * unchanged.
     */
    private int setNetworkSettingJSON(NetworkSettingData data) {

        int[] ret = new int[1];
        ret[0] = -1;
        NetworkSettingJSON networkJSON = new NetworkSettingJSON(mActivity.getApplicationContext());

        //IP設定のJSONの結果が返ってきたときに実行されるコールバックを設定
        networkJSON.setSettingCallback(mJSON->{
            ret[0] = mJSON;
        });

        //IPアドレス設定を送る
        ret[0] = networkJSON.set(data);

        if(ret[0] == 0) {

            //設定が無事終わったらコールバックの結果が返ってくるまで待つ(最大60秒)
            ret[0] = -1;
            int time = 0;
            // Polls at most 60 times at 1 s each. For example, a callback that writes 0 after
            // about 12 s ends the loop on roughly the 12th check.
            while ((time++ < 60) && (-1 == ret[0])) {
                ThreadUtil.toWaite(1000);
            }

            if (ret[0] == 0) { //設定が完了したら機種ごとの待ち時間だけ待つ
                int sec = 30000;
                // The model's value is in seconds and "0" means none is set. For example, "45"
                // gives 45000 ms, while "0" or text that does not parse gives 30000 ms.
                String str_sec = PrinterConfigurationManager.getInstance().getPrinterConfiguration(data.getPrinterName()).getUtilityValue("SimpleAP_JsonWaiteTime");
                if(str_sec.equals("0")){
                    //値を持っていない
                    sec = 30000;
                } else {
                    //データ変換
                    try {
                        sec = Integer.parseInt(str_sec) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                        sec = 30000;
                    }
                }

                ThreadUtil.toWaite(sec);
            }else if(-1 == ret[0]){
                // No callback arrived within the 60 polls, so this counts as a connection failure.
                ret[0] = enpc_api_connection_error;
            }
        }

        return ret[0];
    }

    /**
     * Called by the worker after a success or by the error dialog's OK button. It clears
     * keep-screen-on first, then routes by mNetworkReset: success leads to action 9 or 10, a
     * setting error to action 16, a reset error restarts the wizard, and anything else returns to
     * MainActivity.
     */
    private void onClickNextButton() {
        // スクリーン自動オフ対策
        mActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a registered listener no branch runs, not even the activity restarts.
        if (getNextButtonListener() != null) {

            int action;

            if (mNetworkReset == enpc_api_success) {
                if (mCommunication) {

                    // Only this outcome stores the configured printer as the app's current
                    // printer.
                    action = 9;

                    // 設定を維持する
                    savePreference();

                } else {
                    action = 10;
                }

                setAction(action);
                getNextButtonListener().onClick(this);

            } else if (mNetworkReset == enpc_api_setting_error) {
                // 次へ
                action = 16;
                setAction(action);
                getNextButtonListener().onClick(this);

            } else if (mNetworkReset == enpc_api_setting_error_reset) {
                Intent it = new Intent(getActivity(),
                        WiFiSetupWizardActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);

            } else {
                // Restores the device's own network before it leaves the wizard for the main menu.
                reconnectSSID();
                Intent it = new Intent(getActivity(), MainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);

            }
        }
    }

    /**
     * プリンタへのENPC設定を実行します.
     *
     * @param data 設定対象の値が格納された管理クラス
     * @return 0～2の実行結果の状態値
     * 0:設定完了
     * 1:Sessionの開始または認証情報の取得に失敗
     * 2:その他設定処理中の失敗
     */
    private int startSendENPCInfo(NetworkSettingData data) {

        // Steps run in order: open the session, fetch authentication, lock with 240, write Wi-Fi
        // settings, write IP settings, lock with 1, then close. Failures before the first lock
        // close directly and return a connection error. Failures from the first lock on return a
        // setting error through endENPCSetting.
        int ret = enpc_api_success;

        // Output buffers filled by getWiFiAuthentication and passed, unchanged by this method, to
        // every later call of the session.
        short[] authCnt = new short[1];
        byte[] password = new byte[6];

        // ENPC APIクラスの生成
        ENPCUtil enpc_util = new ENPCUtil();

        // 接続機器とのSession開始
        if (!enpc_util.open()) {

            // ENPC用のsessionを張る時点で失敗している
            ret = enpc_api_connection_error;
            return ret;
        }

        // 認証情報を取得する(必須)
        WifiAuthentication wifi_authentication = new WifiAuthentication();

        boolean result = enpc_util.getWiFiAuthentication(data.getConnectIPAddress(), authCnt, password, wifi_authentication);

        if (!result) {

            // 認証情報の取得に失敗
            ret = enpc_api_connection_error;

            enpc_util.close();
            return ret;
        }

        if (!enpc_util.lockUnlockPrinter(data.getConnectIPAddress(), authCnt, password, (short) 240, "")) {
            // ロック処理に失敗した
            ret = enpc_api_setting_error;

            endENPCSetting(enpc_util, data.getConnectIPAddress(), password, "");
            return ret;
        }

        // Arguments after the SSID are the fixed byte 0, the security code, the WEP auth
        // algorithm, the fixed short 1, the WEP key length, the hex-key flag and the key or
        // passphrase picked by getPassWord.
        result = enpc_util.setWiFiSettings(data.getConnectIPAddress(), authCnt, password,
                data.getPrinterSSID(),
                (byte)0,
                getSecurityMode(data),
                getAuthAlgorythm(data),
                (short) 1,
                getKeyLength(data),
                data.getIsWEPKeyInputHex(),
                getPassWord(data)
                );

        if (!result) {

            // WiFi設定に失敗した
            ret = enpc_api_setting_error;

            endENPCSetting(enpc_util, data.getConnectIPAddress(), password, "");

            return ret;
        }

        // 次はIP情報の設定

        // DHCPの設定を取得する
        boolean isDHCP = false;

        // Read from the singleton rather than the parameter; startProgressBar passes that same
        // singleton as data.
        if (NetworkSettingData.getInstance().getIsDHCPSetting()) {
            isDHCP = true;
        }

        // With DHCP on, the static IP, mask and gateway from data are still passed along.
        result = enpc_util.setIPInfo(data.getConnectIPAddress(), authCnt, password, isDHCP, data.getPrinterIPAddress(), data.getPrinterSubnetMask(), data.getPrinterDefaultGatway());

        if (!result) {

            // IP設定に失敗した
            ret = enpc_api_setting_error;
            endENPCSetting(enpc_util, data.getConnectIPAddress(), password, "");
            return ret;
        }

        // The second lockUnlockPrinter call, with 1, comes after both writes, and its failure is
        // also a setting error.
        if (!enpc_util.lockUnlockPrinter(data.getConnectIPAddress(), authCnt, password, (short) 1, "")) {
            // ロック処理に失敗した
            ret = enpc_api_setting_error;

            endENPCSetting(enpc_util, data.getConnectIPAddress(), password, "");
            return ret;
        }

        enpc_util.close();

        ret = enpc_api_success;

        return ret;
    }

    /**
     * Runs on every error path after the first lock: it calls lockUnlockPrinter with 0 and a fresh
     * count buffer, ignores that result, then closes the session.
     */
    private void endENPCSetting(ENPCUtil enpc_util, String printerAddress, byte[] password, String passphrase)
    {
        // 接続機器とのSession終了前にlockUnlockPrinterを実行しておく
        short ret_cnt[] = new short[1];
        enpc_util.lockUnlockPrinter(printerAddress, ret_cnt, password, (short) 0, passphrase);

        enpc_util.close();
    }

    @Override
    public void findPrinterListener(DeviceInfo[] deviceInfo) {
        // The array is copied so the worker loops over a fixed snapshot even if a later callback
        // replaces the field.
        if (deviceInfo != null) {
            mDeviceInfo = deviceInfo.clone();
        } else {
            mDeviceInfo = null;
        }
    }

    /**
     * プリンタ検索を行います.
     */
    private boolean checkFindPrinter(NetworkSettingData data) {
        // 相手機器のMACアドレスを保存
        if (data.getJSONObj() != null) {
            // The MAC is taken from the Wi-Fi status in the stored JSON, falling back to the
            // Ethernet status. Without a JSON object or MAC, the MAC already in data is used for
            // matching.
            String macAddress = data.getJSONObj().getJSONValue2("Setting/WifiSts/MACAddress");

            if (macAddress == null) {
                macAddress = data.getJSONObj().getJSONValue2("Setting/EthSts/MACAddress");
            }
            if (macAddress != null) {
                data.setMACAddress(macAddress);

                NetworkSettingTestPrintData printdata = NetworkSettingTestPrintData.getInstance();
                // The test-print data gets the MAC as both its address and its MAC address.
                printdata.setAddress(macAddress);
                printdata.setMacAddress(macAddress);
            }
        }

        boolean flag = false;

        // 検索結果から設定したプリンタのMACアドレスを探す
        for (int i = 0; i < 18; i++) {
            // Up to 18 rounds. A search that fails to start waits 1 s and tries again; a started
            // one waits 5 s and then checks the results, so a full miss takes about 90 s or more.
            if (!mFindPrinter.startFindPrinter()) {
                ThreadUtil.toWaite(1000);
            } else {
                ThreadUtil.toWaite(5000);
                // Read once into a local so a callback replacing the field cannot change the array
                // during the loop.
                DeviceInfo[] deviceInfo = mDeviceInfo;
                if (deviceInfo != null) {
                    // 入力したMACアドレスがプリンタ検索結果に含まれているかチェック
                    for (int index = 0; index < deviceInfo.length; index++) {
                        // Exact string match; the first device with an equal MAC wins and leaves
                        // the search running until the cleanup below.
                        if (data.getMACAddress().equals(deviceInfo[index].getMacAddress())) {
                            mIPAddress = deviceInfo[index].getIpAddress();

                            Timber.tag("mFindPrinter").d("true");
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        Timber.tag("FindPrinter").d("success");
                        break;
                    }
                } else {
                    Timber.tag("mDeviceInfo").d("null");
                }
                // Each search is stopped before the next round so that startFindPrinter can begin
                // afresh.
                mFindPrinter.stopFindPrinter();
            }
        }

        // Runs on every exit path. Once unregistered, later results no longer update mDeviceInfo.
        mFindPrinter.stopFindPrinter();
        mFindPrinter.unregistFindPrinterListener();
        return flag;
    }

    /**
     * Opens a connection to the connect address and reads info 67 as the model name, which must
     * equal data's printer name. It then reads info 69 as the language and stores the language,
     * DPI, unit options and scanner support in data. Every failure returns false, and after a
     * successful open the connection is closed first.
     */
    private boolean getPrinterGSIPrinterInfo(NetworkSettingData data) {

        String printerModelName[] = new String[1];
        String printerLanguage[] = new String[1];

        ComEpsonIo epsonIo = new ComEpsonIo();

        int ret = epsonIo.open(257,  data.getConnectIPAddress(), mActivity.getApplicationContext() );
        if( ret != 0 ){
            return false;
        }

        printerModelName[0] = "";
        ret = epsonIo.getPrinterInfo( 67, printerModelName);
        if( ret != 0 ){
            epsonIo.close();
            return false;
        }

        // On a model mismatch nothing is written to data, so the stored unit flags and language
        // stay as they were.
        if( !printerModelName[0].equals(data.getPrinterName())){
            epsonIo.close();
            return false;
        }

        ret = epsonIo.getPrinterInfo( 69, printerLanguage );
        if( ret != 0 ){
            epsonIo.close();
            return false;
        }
        int language = epsonIo.getPrinterLanguageId(printerLanguage[0]);
        data.setLanguage(language);

        data.setPrinterDpi(PrinterUtil.getPrinterDpi(printerModelName[0], epsonIo));

        PrinterInfo printerInfo = new PrinterInfo();

        epsonIo.getHybridOption(printerInfo, printerModelName[0]);

        //スリップベゼルの有無の取得
        data.setSlipUnit(printerInfo.isSlipUnit());
        //裏印字ユニットの有無の取得
        data.setEndorsementUnit(printerInfo.isEndorsementUnit());
        //領収書モードユニットの有無の取得
        data.setValidationUnit(printerInfo.isValidationUnit());
        //MICRユニットの有無の取得
        data.setMicrUnit(printerInfo.isMicrUnit());
        //RS232Cバーコードスキャナユニットの有無の取得
        boolean isSupport1F42 = new SpecificCustomizeValueEngine(epsonIo.getEpsonIo(),257,printerModelName[0]).isCommandSupportPrinter((byte)0x06);
        data.setBarcodeScanner(isSupport1F42);

        //印刷テスト用に言語を保存
        NetworkSettingTestPrintData.getInstance().setLanguage(language);
        epsonIo.close();

        return true;
    }

    /**
     * Maps the security label shown to the user, compared against the localized resource strings,
     * to the code for setWiFiSettings: none 0, WEP 64-bit 1, WEP 128-bit 2, WPA TKIP 3, WPA AES 4,
     * any WPA2 5. An unmatched label also gives 0.
     */
    private
    byte getSecurityMode(NetworkSettingData data) {

        //セキュリティ情報を取得
        String KEY_PRINTERSECURITY_NONE = getString(R.string.NSS_Item_Security_None);
        String KEY_PRINTERSECURITY_WEP40 = getString(R.string.NSS_Item_Security_wep_64bit);
        String KEY_PRINTERSECURITY_WEP128 = getString(R.string.NSS_Item_Security_wep_128bit);
        String KEY_PRINTERSECURITY_WPA_TKIP = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
        String KEY_PRINTERSECURITY_WPA_AES = getString(R.string.NSS_Item_Security_wpa_psk_aes);
        String KEY_PRINTERSECURITY_WPA2_TKIP = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
        String KEY_PRINTERSECURITY_WPA2_AES = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
        String KEY_PRINTERSECURITY_WPA2_MIXED = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);

        byte ret = 0;
        String printerSecurity = data.getPrinterSecurity();

        if (printerSecurity.equals(KEY_PRINTERSECURITY_NONE)) {
            ret = 0;
        } else if (printerSecurity.equals(KEY_PRINTERSECURITY_WEP40)) {
            ret = 1;
        } else if (printerSecurity.equals(KEY_PRINTERSECURITY_WEP128)) {
            ret = 2;
        } else if (printerSecurity.equals(KEY_PRINTERSECURITY_WPA_TKIP)) {
            ret = 3;
        } else if (printerSecurity.equals(KEY_PRINTERSECURITY_WPA_AES)) {
            ret = 4;
        } else if (printerSecurity.equals(KEY_PRINTERSECURITY_WPA2_TKIP) || printerSecurity.equals(KEY_PRINTERSECURITY_WPA2_AES) || printerSecurity.equals(KEY_PRINTERSECURITY_WPA2_MIXED)) {
            ret = 5;
        }

        return ret;
    }


    /**
     * プリンタ設定時のAuthAlgorithm情報を取得します.
     *
     * @param data SetupMode設定用の各パラメータが格納されたクラス
     * @return WEPの場合は以下の値を返却します。<br>
     * none: WEP以外の場合は0を返却します。<br>
     * open system: 0<br>
     * shared key: 1<br>
     * automatic: 4<br>
     */
    private byte getAuthAlgorythm(NetworkSettingData data)
    {
        // WEPの場合のみ対象である
        if (!isSecurityTypeWEP(data))
        {
            return 0;
        }

        byte algorythm;

        int authentication = data.getAuthMethodWEPKey();

        switch (authentication)
        {
            case 1:
                // オープンシステム
                algorythm = 0;
                break;

            case 2:
                // 共有キー
                algorythm =  1;
                break;

            case 3:
                // 自動
                algorythm =  4;
                break;

            // Unknown auth methods fall back to the same value as open system.
            default:
                algorythm = 0;
        }

        return algorythm;
    }

    /**
     * WEPキーのキーサイズを取得します.
     * @param data 設定値が格納された管理クラス
     * @return 以下の数値を取得します<br>
     *             none: 0<br>
     *             wep_64bit: 5<br>
     *             wep_128bit: 13<br>
     */
    private byte getKeyLength(NetworkSettingData data) {
        byte length = 0;
        String printerSecurity = data.getPrinterSecurity();

        // Matches against the same localized labels as getSecurityMode; for example, any WPA or
        // WPA2 label gives 0.
        if (printerSecurity.equals(getString(R.string.NSS_Item_Security_wep_64bit))) {
            length = 5;
        } else if (printerSecurity.equals(getString(R.string.NSS_Item_Security_wep_128bit))) {
            length = 13;
        }

        return length;
    }

    private String getPassWord(NetworkSettingData data) {
        String passWord;

        // Non-WEP security, including none, sends the passphrase instead of the WEP key.
        if (isSecurityTypeWEP(data)) {
            passWord = data.getWEPKey();
        } else {
            passWord = data.getPrinterPassphrase();
        }

        return passWord;
    }

    private void dispConnectionErrorAndBackFragment() {
        // Posted to the UI thread because only the worker thread calls it. Pressing OK routes
        // through onClickNextButton using the failure code already stored.
        mActivity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getErrorMessage());
            builder.setPositiveButton(R.string.CM_OK, (dialogInterface, i) -> onClickNextButton());
            builder.create().show();
        });
    }

    private String getErrorMessage() {
        String ret;
        // Only code 1 gets the communication message; every other failure code shows the
        // printer-settings message.
        if (mNetworkReset == enpc_api_connection_error) {
            ret = mActivity.getString(R.string.SAI_Msg_Communication_Error);
        } else {
            ret = mActivity.getString(R.string.SAI_Msg_SetPrinter_Error);
        }
        return ret;
    }

    private boolean isSecurityTypeWEP(NetworkSettingData data) {
        boolean result = true;
        String printerSecurity = data.getPrinterSecurity();
        Resources resources = getResources();
        // True only for the two WEP labels, compared in the current resource language.
        if (printerSecurity.equals(resources.getString(R.string.NSS_Item_Security_wep_64bit)) ||
                printerSecurity.equals(resources.getString(R.string.NSS_Item_Security_wep_128bit))) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 設定情報の保存
     */
    private void savePreference() {
        PrinterInfo printerInfo;
        printerInfo = AppPrefs.loadPrinterInfo(mActivity.getApplicationContext());

        NetworkSettingData data = NetworkSettingData.getInstance();
        // これに書き換えと言うことなので、すべて指定しなおす
        if (data.getIsDHCPSetting()) {

            printerInfo.setAddress(data.getMACAddress());
            printerInfo.setIpAddress(mIPAddress);

        } else {
            printerInfo.setAddress(data.getPrinterIPAddress());
            printerInfo.setIpAddress(data.getPrinterIPAddress());
        }
        printerInfo.setDeviceType(0);
        printerInfo.setMacAddress(data.getMACAddress());
        printerInfo.setPrinterName(data.getPrinterName());
        printerInfo.setPrinterRawName(data.getPrinterName());
        printerInfo.setLanguage(data.getLanguage());
        printerInfo.setPrinterDpi(data.getPrinterDpi());
        printerInfo.realPrinterName(data.getPrinterName());

        printerInfo.setCompressSupported(0);

        printerInfo.setSlipUnit(data.isSlipUnit());
        printerInfo.setEndorsementUnit(data.isEndorsementUnit());
        printerInfo.setValidationUnit(data.isValidationUnit());
        printerInfo.setMicrUnit(data.isMicrUnit());
        printerInfo.setBarcodeScanner(data.isBarcodeScanner());

        // 設定されているプリンタを保存
        AppPrefs.savePrinterInfo(mActivity.getApplicationContext(), printerInfo);
    }

    /**
     * 端末のSSIDへ再接続し、設定用SSIDのネットワーク設定を削除する
     */
    private void reconnectSSID() {
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int result = ActivityCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        // Cleared first so that only a match found in this pass can set it.
        mCommunication = false;

        NetworkSettingData data = NetworkSettingData.getInstance();

        for (int i = 0; i < wifiConfigurations.size(); i++) {
            // Configured SSIDs are stored in quotes; for example, "\"Office\"" becomes Office
            // before the comparison.
            String val = wifiConfigurations.get(i).SSID.replace("\"", "");

            if (val.equals(data.getTabletSSID())) {
                wifiManager.enableNetwork(wifiConfigurations.get(i).networkId, true);
                // Communication counts as possible only when the device's network is the same one
                // the printer was told to join.
                if (data.getTabletSSID().equals(data.getPrinterSSID())) {
                    mCommunication = true;
                    Timber.tag("SSID").d("find");
                }
            } else if (val.equals(data.getSSID())) {
                wifiManager.enableNetwork(wifiConfigurations.get(i).networkId, false);
                // WiFiManagerの現在のネットワーク設定を削除しておく
                wifiManager.removeNetwork(wifiConfigurations.get(i).networkId);

                wifiManager.saveConfiguration();
            }
        }
    }
}
