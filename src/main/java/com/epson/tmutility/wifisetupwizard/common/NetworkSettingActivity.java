/*
 * Hosts the network-setup wizard's fragments and hands each step to a
 * NetworkSettingSequenceManager, which calls back through onDecideShowFragment,
 * onRequireBackToRoot and backToSelectFragment to change the back stack. Wizard state lives in the
 * NetworkSettingData and NetworkSettingTestPrintData singletons, filled from the launching Intent
 * or restored from the saved-instance Bundle. For port types 0 and 3, models whose
 * "SimpleAP_BLEScan" value is "1" also get a BLE scan: onResume requests Bluetooth and location
 * permissions, the result starts the scan, and onPause stops it. When a scan result's model
 * matches the selected printer, the derived SSID and password are stored and the wizard advances
 * as if Next were pressed.
 */
package com.epson.tmutility.wifisetupwizard.common;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BLEManager;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;
import com.epson.tmutility.wifisetupwizard.connect.ConnectionAPFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NetworkSettingActivity extends BaseFragmentActivity
        implements BaseFragment.OnClickNextButtonListener, NetworkSettingSequenceManager.INetworkSettingSequenceManger {

    /**
     * Created fresh in each onCreate; its root sequence and simple AP mode come from the selected
     * printer.
     */
    private NetworkSettingSequenceManager mSeqManager;//シーケンスマネージャ

    /**
     * Service UUID used as the single scan filter in startBLEScan.
     */
    private final String kBLEUuid = "bd05862b-b2e9-439b-a015-8a1d41ea431a";

    // BLE接続
    private BLEManager mBLEManager = null;

    /**
     * Stays -1 until set from the Intent's PrinterInfo, or set to 0 on restore; only 0 and 3 lead
     * to initBLEScan.
     */
    private int mPortType = -1;

    /**
     * Set by initBLEScan; onResume requests permissions, and so starts a scan, only while this is
     * true.
     */
    private boolean mIsSupportBLE = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wifi_network_setting);

        mSeqManager = new NetworkSettingSequenceManager();

        // On recreation the saved singletons are passed to setInstance, which keeps any instance
        // already present. The Intent is not read again, so its start sequence is not reapplied.
        if (savedInstanceState != null) {
            NetworkSettingTestPrintData testPrintData = (NetworkSettingTestPrintData) savedInstanceState.getSerializable("NetworkSettingTestPrintData");
            NetworkSettingTestPrintData.setInstance(testPrintData);
            NetworkSettingData data = (NetworkSettingData) savedInstanceState.getSerializable("NetworkSettingData");
            NetworkSettingData.setInstance(data);
            mPortType = 0;

        } else {
            //前の画面からのパラメータ取得
            getIntentData();
        }

        // get simple AP mode
        String simpleAPMode = getSimpleAPMode();

        //シーケンス設定(Simple APモードを設定)
        mSeqManager.setRootSequence(simpleAPMode);
        mSeqManager.setSimpleAPMode(simpleAPMode);
        mSeqManager.setListener(this);

        //バックスタックに既に遷移済の場合は処理しない
        FragmentManager fmanager = getSupportFragmentManager();
        // A non-empty back stack means fragments were restored, so the first step and the BLE
        // setup are skipped; mIsSupportBLE then stays false and onResume starts no scan.
        int count = fmanager.getBackStackEntryCount();
        if (count != 0) {
            return;
        }

        // 最初のシーケンスを開始する
        mSeqManager.handleSequence(null);

        // BLE接続
        if(0 == mPortType
        || 3 == mPortType) {
            initBLEScan();
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A permission counts as refused only when the result map
     * holds false for it; an absent entry is treated as granted.
     */
    ActivityResultLauncher<String[]> mBLEScanPermissionResult =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    permissions -> {
                        // Handle Permission granted/rejected
                        String notGranted = "";
                        for (String permission : RuntimePermissionHandler.Companion.getBluetoothLocationPermissions()) {
                            Boolean result = permissions.get(permission);
                            if ((null != result) && !result) {
                                notGranted = permission;
                                break;
                            }
                        }
                        if (notGranted.isEmpty()) {
                            startBLEScan();
                        } else {
                            Timber.d("BLE Permission not PERMISSION_GRANTED");
                        }
                    }
            );

    @Override
    protected  void onResume() {
        super.onResume();

        // BLEスキャン対応の場合、権限を確認してスキャンを開始する
        if (mIsSupportBLE) {
            // Runs on every resume, so the scan is restarted through the permission callback after
            // each pause.
            mBLEScanPermissionResult.launch(
                    RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the restart in onResume; stopBLEScan does nothing once mBLEManager is null.
        super.onPause();

        // BLEスキャンを停止する。
        stopBLEScan();
    }

    /**
     * Call when Activity onSaveInstanceState
     * Activityが一時的に破棄された際にデータを保持する
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match the ones read back in onCreate.
        savedInstanceState.putSerializable("NetworkSettingTestPrintData", NetworkSettingTestPrintData.getInstance());
        savedInstanceState.putSerializable("NetworkSettingData", NetworkSettingData.getInstance());
    }

    /**
     * 前の画面からのパラメーターを取得する
     */
    public void getIntentData()
    {
        Intent intent = getIntent();

        // シーケンス番号を保持
        int sequence = intent.getIntExtra("key_param_sequence", 0);
        // Falls back to sequence 0 when the extra is absent.
        mSeqManager.setCurrentSequence(sequence);

        PrinterInfo printerInfo = (PrinterInfo) intent.getSerializableExtra("printer_info");
        // Without a PrinterInfo, mPortType stays -1 and no BLE setup happens.
        if(null != printerInfo) {
            mPortType = printerInfo.getPortType();
            NetworkSettingTestPrintData testPrintData = NetworkSettingTestPrintData.getInstance();
            testPrintData.setPrinterName(printerInfo.getPrinterName());
            testPrintData.setAddress(printerInfo.getAddress());
            testPrintData.setPortType(mPortType);
            testPrintData.setLanguage(printerInfo.getLanguage());
            testPrintData.setIPAddress(printerInfo.getIpAddress());
            testPrintData.setMacAddress(printerInfo.getMacAddress());
        }
    }

    /**
     * 終了処理時に本アクティビティで保持しているシングルトンインスタンスの開放を行う。
     */
    @Override
    public void finish() {
        // Only the test-print singleton is released; NetworkSettingData is not cleared here.
        NetworkSettingTestPrintData.clearInstance();
        super.finish();
    }

    @Override
    public void onClick(BaseFragment fragment) {
        // A null fragment is ignored; otherwise the sequence manager picks the next step and
        // reports it through onDecideShowFragment.
        if (fragment != null) {
            mSeqManager.handleSequence(fragment);
        }
    }

    /**
     * Fragmentのバックボタン取得
     **/
    @Override
    public void onBackEvent() {
        /* 子Fragmentにてバックボタン押下時の処理を制御する。
         */
        BaseFragment baseFragment = getCurrentFragment();
        // The current fragment can refuse the back press by returning false; the stack is popped
        // only when it returns true.
        if(baseFragment.onBackPressedFragment()) {
            super.onBackEvent();

            //バックスタック数が1なら最初の画面に戻る。
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                // With one entry left the user is on the first screen, so the sequence manager is
                // reset to match.
                mSeqManager.reset();
            }
        }
    }

    /**
     * Replace fragment with tag
     * @param fragment
     * @param tag
     */
    @Override
    public void onDecideShowFragment(BaseFragment fragment, String tag) {
        if (null != fragment) {
            replaceFragment(fragment, tag);
        }
    }

    /**
     *  Back to root fragment
     */
    @Override
    public void onRequireBackToRoot() {
        // The stack and the sequence manager are reset together, so the next step starts from the
        // root.
        backToRootFragment();
        mSeqManager.reset();
    }

    @Override
    public void backToSelectFragment(String selectfragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Flag 0 pops down to the entry with this tag and keeps that entry on the stack.
        fragmentManager.popBackStack(selectfragmentTag, 0);
    }

    private String getSimpleAPMode() {

        // 選択中のプリンタのSimple APモードを取得する。
        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(this);
        // An empty string is returned when no configuration exists for the resolved name.
        String simpleAPMode = "";
        // With no saved choice, a fixed default model is used unless the test-print singleton
        // supplies a name; any exception from that lookup leaves the default in place.
        if (null == printerName ||
                "".equals(printerName)) {
            // デフォルトはTM-T88V
            printerName = "TM-T88V";
            try {
                printerName = NetworkSettingTestPrintData.getInstance().getPrinterName();
            } catch (Exception e){
                // Do nothing.
            }
        }
        PrinterConfiguration printerConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName);
        if(printerConfig != null) {
            simpleAPMode = printerConfig.getSupportValue("simple_ap");
        }

        return simpleAPMode;
    }

    private void initBLEScan() {
        // Reset first, so every early return below leaves BLE scanning off.
        mIsSupportBLE = false;

        PrinterConfigurationManager printerConfigMgr = PrinterConfigurationManager.getInstance();
        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getApplicationContext());
        if (printerName.isEmpty()) {
            return;
        }
        PrinterConfiguration printerConfig = printerConfigMgr.getPrinterConfiguration(printerName);
        if (null == printerConfig) {
            return;
        }

        // Only the exact value "1" enables scanning.
        mIsSupportBLE = printerConfig.getSupportValue("SimpleAP_BLEScan").equals("1");
        if ( ! mIsSupportBLE) {
            return;
        }

        mBLEManager = new BLEManager(getApplicationContext());
        mBLEManager.setCallback(result -> {
                if (null == result) {
                    return;
                }

                // The work is posted to the looper of the thread that delivered the result.
                new Handler(Looper.myLooper()).post(()->{
                    BLESimpleAPData simpleAPData = new BLESimpleAPData();
                    // Reads the manufacturer data under id 0x0040; when that data is null or 12
                    // bytes or fewer, the parse fails and the result is ignored.
                    if (simpleAPData.parseManufacturerSpecificData(
                            result.getScanRecord().getManufacturerSpecificData(0x0040))) {
                        String selectedPrinterName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getApplicationContext());
                        // Exact, case-sensitive match against the currently saved model; other
                        // devices' advertisements are skipped and scanning continues.
                        if(simpleAPData.modelName().equals(selectedPrinterName)) {

                            // stop scan and registered callback
                            mBLEManager.stopScan();
                            // Nulling the manager turns later startBLEScan and stopBLEScan calls
                            // into no-ops, so a later resume does not scan again.
                            mBLEManager = null;

                            // set data
                            NetworkSettingData networkSettingData =
                                    NetworkSettingData.getInstance();
                            networkSettingData.setPrinterName(selectedPrinterName);
                            // For example, model "XY-1" and serial "0123456789" give the SSID
                            // "DIRECT-XY-1-0123456789", and the serial alone becomes the password.
                            networkSettingData.setSSID(
                                    String.format("DIRECT-%s-%s",
                                            simpleAPData.modelName(),
                                            simpleAPData.serialNo()));
                            networkSettingData.setSSIDPassword(simpleAPData.serialNo());

                            // nextButtonClick
                            onClick(ConnectionAPFragment.newInstance());
                        }
                    }
                });
        });
    }

    private void startBLEScan() {

        // Does nothing when initBLEScan created no manager or a match already cleared it. Any
        // running scan is stopped first, then restarted with a limit of 5 * 60 * 1000 = 300000 ms,
        // which is five minutes.
        if (null != mBLEManager) {
            // Stop BLE Scan
            mBLEManager.stopScan();

            // set scanFilter
            List<ScanFilter> scanFilterList = new ArrayList<>();
            ScanFilter scanFilter = new ScanFilter.Builder()
                    .setServiceUuid(
                            ParcelUuid.fromString(kBLEUuid)
                    ).build();
            scanFilterList.add(scanFilter);

            // Create scanSettings
            // Scan of low latency that scanning 100% of the time.
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();

            // Start scanning
            mBLEManager.startScan(scanFilterList, scanSettings, (long) (5 * 60 * 1000));
        }
    }

    private void stopBLEScan() {
        if (null != mBLEManager) {
            // Stop BLE Scan
            mBLEManager.stopScan();
        }
    }

}
