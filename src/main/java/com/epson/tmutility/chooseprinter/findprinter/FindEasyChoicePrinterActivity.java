/*
 * Reconnects to one printer already described by the "printer_info" extra, reads its full details
 * once it is reached, saves them and opens the return screen. onCreate chooses the path by the
 * find filter. Bluetooth runs an OpenFindPrinterAsyncTask after runtime permissions are granted. A
 * stored SSID triggers a Wi-Fi Direct connection, and other cases run FindPrinter discovery until
 * a device matching the stored address appears. Each successful path ends in a
 * PrinterInfoAsyncTask whose callback merges the result into mPrinterInfo, while three busy flags
 * keep the start methods from overlapping and broadcast callbacks resume work after a radio is
 * switched on.
 */
package com.epson.tmutility.chooseprinter.findprinter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.chooseprinter.PrinterInfoAsyncTask;
import com.epson.tmutility.chooseprinter.PrinterInfoCallback;
import com.epson.tmutility.chooseprinter.easyselect.ConnectWiFiDirectAsyncTask;
import com.epson.tmutility.chooseprinter.easyselect.ConnectWiFiDirectCallback;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.accessory.BroadcastCallback;
import com.epson.tmutility.common.accessory.BroadcastManager;
import com.epson.tmutility.common.accessory.IntentListBluetooth;
import com.epson.tmutility.common.accessory.IntentListWiFi;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.SSIDPasskeyInputDialog;
import com.epson.tmutility.common.uicontroler.ScreenInfo;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.mainmenu.ManagePrinerConnectStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for discovery, open-find, printer query, broadcast and Wi-Fi
 * Direct results, so every asynchronous outcome comes back into the callback methods below.
 */
public class FindEasyChoicePrinterActivity extends BaseActivity implements OnClickListener, FindPrinterListenerInterface, PrinterInfoCallback, BroadcastCallback, OpenFindPrinterCallback,ConnectWiFiDirectCallback {

    /**
     * Map keys for each list row; they pair with the label and value view ids passed to the
     * SimpleAdapter built in initFindPrinterInfo.
     */
    private static final String LI_LABEL = "li_label";
    private static final String LI_VALUE = "li_value";
    /**
     * Passed to FindPrinter.setInterval each time startFindPrinter starts discovery.
     */
    private static final int DISCOVERY_INTERVAL = 100;/* Discovery interval(msec) */
    /**
     * Pause between attempts in the background retry loop of startFindPrinter.
     */
    private static final int FIND_START_CHECK_INTERVAL = 500;// Start check interval(msec)
    /**
     * Display states for setFindMessage; only STATUS_CONNECTING is compared, so any other value
     * shows the finding text.
     */
    private static final int STATUS_FINDING = 1;
    private static final int STATUS_CONNECTING = 2;

    private PrinterInfo mPrinterInfo = null;
	private ScreenInfo	mScreenIntent = null;
    private FindPrinter	mFindPrinter = null;
    /**
     * Stays -1 until onCreate copies it from mPrinterInfo. Filters 0 and 3 are labelled Wi-Fi, 1
     * Bluetooth and 2 USB, and the value selects both the search path and the key compared in
     * updatePrinterList.
     */
    private int		    mFilter = -1;
    private BroadcastManager mBroadcastManager = null;
    private WiFiController mWifiController = null;
    private BluetoothController mBluetoothController = null;
    /**
     * Volatile because the retry thread polls this field and exits as soon as another thread
     * clears or replaces it.
     */
    private volatile Thread mFindStartThread = null;
    /**
     * Busy flags checked together by runOpenFindPrinterTask and runConnectWiFiDirectTask, which
     * start nothing while a printer query or Wi-Fi Direct connection is marked as running.
     */
    private boolean mIsFinding = false;
    private boolean mIsConnecting = false;
    private boolean mIsWiFiDConnecting = false;
    private OpenFindPrinterAsyncTask mOpenFindPrinterTask = null;
    private ConnectWiFiDirectAsyncTask mConnectWiFiDirectTask = null;

    /**
     * Created only for the Bluetooth filter, so it stays null otherwise and
     * onRequestPermissionsResult skips forwarding.
     */
    private RuntimePermissionHandler mRuntimePermission = null;
    /************************************************************************/
    /** overridden onXXX.													*/
    /************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_find_easy_choice_printer);

        mIsConnecting = false;
        // mPrinterInfo is dereferenced right away for its filter, so the caller must supply
        // printer_info. screen_info may be absent, in which case a successful query opens
        // MainActivity.
        mPrinterInfo = (PrinterInfo)getIntent().getSerializableExtra("printer_info");
        mScreenIntent = (ScreenInfo)getIntent().getSerializableExtra("screen_info");
        mFilter = mPrinterInfo.getFindFilter();

        initFindPrinterInfo();
        TextView msgInfo2 = (TextView)findViewById(R.id.FEP_Msg_Information_2);
        // The second information text is shown only for filter 0.
        if (0 == mFilter) {
        	msgInfo2.setVisibility(View.VISIBLE);
        }
        else {
        	msgInfo2.setVisibility(View.GONE);
        }

        mBroadcastManager = new BroadcastManager();

        registClickListener();

        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();

        // Filter 1: Bluetooth
        if (1 == mFilter) {
            // Bluetooth waits for the permission result, so startEasyChoice is called from
            // didAllowPermission instead of here.
            createRuntimePermissionHandler();

            String[] findBLPermissions = RuntimePermissionHandler.Companion.getBluetoothLocationPermissions();
            mRuntimePermission.requestPermissionInActivity(findBLPermissions);
        }
        else {
            startEasyChoice();
        }
    }

    /**
     * Starts the connection path for the current filter. Bluetooth goes straight to the open-find
     * task once checkInterface passes. The other filters create mFindPrinter and use Wi-Fi Direct
     * when an SSID is stored, falling back to discovery only if checkInterface passes. When
     * checkInterface shows an enable prompt, broadcastCallback resumes the work after the radio
     * comes on.
     */
    private void startEasyChoice(){
        if (1 == mFilter) {
            if (checkInterface()) {
                runOpenFindPrinterTask();
            }
        } else {
            mFindPrinter = new FindPrinter(FindEasyChoicePrinterActivity.this);
            // Clears mIsFinding and any retry thread before either path begins, since
            // runConnectWiFiDirectTask refuses to start while mIsFinding is set.
            stopFindPrinter();

            if(checkSSID()){
                connectWiFiDirect();
            } else {
                if (checkInterface()) {
                    startFind();
                }
            }
        }
    }

    /**
     * Leaving the screen ends all running work. Clearing mFindStartThread makes the retry loop
     * exit, stopFind and disconnectWiFiDirect cancel the tasks, and the broadcast receiver is
     * removed so no radio event restarts a search while the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        mFindStartThread = null;

        stopFind();
        disconnectWiFiDirect();

        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterFilter(this);
            mBroadcastManager.unregistCallback();
        }
    }

    /************************************************************************/
    /** Click event.														*/
    /************************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the Cancel button is registered by registClickListener.
        case R.id.FEP_Btn_Cancel:
            callCancelFind();
            break;
        }
    }

    /**
     * Stops search and Wi-Fi Direct, marks the result canceled and returns to
     * ChoosePrinterActivity. CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
     * instance, this one included, and delivers the intent to that instance instead of creating a
     * new one.
     */
    private void callCancelFind() {
        stopFind();
        disconnectWiFiDirect();
        setResult(RESULT_CANCELED);

        Intent intent = new Intent(this, ChoosePrinterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /************************************************************************/
    /** interface to FindPrinterListenerInterface.												*/
    /************************************************************************/
    @Override
    public void findPrinterListener(DeviceInfo[] deviceInfos) {
        // Each discovery batch from FindPrinter is scanned for the stored address.
        updatePrinterList(deviceInfos);
    }

	/************************************************************************/
	/** interface to OpenFindPrinterCallback.												*/
	/************************************************************************/
	@Override
	public void onOpenFindPrinterCallback(boolean open) {
		// A false result is ignored and the screen keeps its current message. On success the
		// finding flag is cleared, and the stored name and address are used for the query because
		// this path yields no DeviceInfo.
		if (open) {
            mIsFinding = false;
            runPrinterInfoTask();
		}
	}

	/************************************************************************/
	/** Callback of PrinterInfoAsyncTask.									*/
	/************************************************************************/
	@Override
	public void printerInfoCallback(int result, int status, PrinterInfo printerInfo) {
		// Only result 1 is handled, and status 0 means the query succeeded. A null printerInfo
		// restarts discovery, which returns at once when mFindPrinter is null, as it is for the
		// Bluetooth filter.
		if (1 == result) {
            if (status == 0) {
                if(null == printerInfo){
                    mIsConnecting = false;
                    startFindPrinter();
                } else {
                    // Copies the reported fields into the instance received from the intent, so
                    // fields not listed here, such as the find filter and passphrase, keep the
                    // values they already had.
                    mPrinterInfo.setPortType(printerInfo.getPortType());
                    mPrinterInfo.setPrinterName(printerInfo.getPrinterName());
                    mPrinterInfo.setAddress(printerInfo.getAddress());
                    mPrinterInfo.setPrinterRawName(printerInfo.getPrinterRawName());
                    mPrinterInfo.realPrinterName(printerInfo.realPrinterName());
                    mPrinterInfo.setLanguage(printerInfo.getLanguage());
                    mPrinterInfo.setPrinterDpi(printerInfo.getPrinterDpi());
                    mPrinterInfo.setMacAddress(printerInfo.getMacAddress());
                    mPrinterInfo.setIpAddress(printerInfo.getIpAddress());
                    mPrinterInfo.setCompressSupported(printerInfo.getCompressSupported());
                    mPrinterInfo.setMicrUnit(printerInfo.isMicrUnit());
                    mPrinterInfo.setSlipUnit(printerInfo.isSlipUnit());
                    mPrinterInfo.setEndorsementUnit(printerInfo.isEndorsementUnit());
                    mPrinterInfo.setValidationUnit(printerInfo.isValidationUnit());
                    mPrinterInfo.setBarcodeScanner(printerInfo.isBarcodeScanner());
                    mPrinterInfo.ssid(printerInfo.ssid());
                    mPrinterInfo.serialNumber(printerInfo.serialNumber());
                    mPrinterInfo.firmWareVersion(printerInfo.firmWareVersion());

                    mPrinterInfo.supportResponseBin(printerInfo.supportResponseBin());
                    savePreference();

                    setResult(RESULT_OK);
                    Intent intent = null;
                    // With screen_info, the return screen gets each stored option as an int extra
                    // plus the updated printer_info. For example, two options yield two int extras
                    // and the printer object. Without it, MainActivity is opened without these
                    // extras.
                    if(null != mScreenIntent){
                        Class<?> cls = mScreenIntent.getReturnScreen();
                        intent = new Intent(this, cls);
                        for(int i = 0; i < mScreenIntent.getOptionCount(); i++){
                            // Single-element arrays act as out-parameters that getOption fills
                            // with the key and value at index i.
                            String[] key = new String[1];
                            int[] value = new int[1];
                            mScreenIntent.getOption(i, key, value);
                            intent.putExtra(key[0], value[0]);
                        }
                        intent.putExtra("printer_info", mPrinterInfo);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }

			        // The connection is marked successful before the next screen starts. CLEAR_TOP
			        // and SINGLE_TOP reuse an instance of that screen if one is already in the
			        // task.
			        ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(ManagePrinerConnectStatus.STATUS_SUCCESS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else {
                // Any nonzero status shows an error dialog whose button restarts the search
                // through startFind.
                msgCommunicationError(status);
                mIsConnecting = false;
            }
		}
	}

    /************************************************************************/
    /** Callback of BroadcastManager.									*/
    /************************************************************************/
    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Each radio event unregisters the receiver before continuing, so later state broadcasts
        // do not resume the search a second time. Wi-Fi resumes FindPrinter discovery, while
        // Bluetooth reruns the open-find task, matching the paths in startEasyChoice.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
            if (WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                startFindPrinter();
            }
        }
        else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // STATE_OFF is the default, so an intent without the extra counts as off and is
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (BluetoothAdapter.STATE_ON == state) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                runOpenFindPrinterTask();
            }
        }
    }

    /************************************************************************/
    /** Callback of ConnectWiFiDirect.									*/
    /************************************************************************/
	@Override
	public void onConnectWiFiDirectCallback(int result, String ssid) {
        // The flag is cleared first, whatever the result, so later start calls are not blocked by
        // this finished connection.
        mIsWiFiDConnecting = false;
        // 1: connected, 3: passphrase rejected
        if(1 == result){
            // The SSID becomes the address that runPrinterInfoTask passes to the query.
            mPrinterInfo.setAddress(ssid);
            // Posted to the UI thread because runPrinterInfoTask updates views. The task's network
            // callback is handed to WiFiController before the printer query starts.
            runOnUiThread(() -> {
                WiFiController.setNetworkCallback(mConnectWiFiDirectTask.getCallback());
                runPrinterInfoTask();
            });
        }else if(3 == result){
            showPasswordAuthDialog();
        }else {
            // Any other result closes the screen without calling setResult here, so the caller
            // receives the default canceled result.
            finish();
        }
	}

    /************************************************************************/
    /** user define method.													*/
    /************************************************************************/
    private void registClickListener() {
        // Ids of the buttons wired to onClick; only Cancel is listed.
        int viewId[] = {
                R.id.FEP_Btn_Cancel
        };
        Button btn;
        for (int i = 0; i < viewId.length; i++) {
            btn = (Button)findViewById(viewId[i]);
            btn.setOnClickListener(this);
        }
    }

    /**
     * Fills the info list with five label and value rows for the target printer: name, interface,
     * address, serial number and SSID, in that order. Only the name has a fallback: a null or
     * empty raw name shows the unknown-name text, and the other values are placed as returned.
     */
    private void initFindPrinterInfo() {
        ListView listView = (ListView)findViewById(R.id.FEP_List_FindTarget);
        List< Map<String, String> > list = new ArrayList< Map<String, String> >();
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listitem_horizontal_layout,
                new String[] { LI_LABEL, LI_VALUE }, new int[] { R.id.listitem_hl_label, R.id.listitem_hl_value });

        Map<String, String> settings;
        String value = "";
        // Printer Name.
        {
            settings = new HashMap<String, String>();
            settings.put(LI_LABEL, getString(R.string.FEP_Item_PrinterInfo_DeviceName));
            if (mPrinterInfo.getPrinterRawName() != null && !mPrinterInfo.getPrinterRawName().isEmpty()) {
                value = mPrinterInfo.getPrinterRawName();
            } else {
                value = getString(R.string.FEP_Printer_Name_Unknown);
            }
            settings.put(LI_VALUE, value);
            list.add(settings);
        }
        // FindFilter.
        {
            settings = new HashMap<String, String>();
            settings.put(LI_LABEL, getString(R.string.FEP_Item_PrinterInfo_Interface));
            // Filters 0 and 3 both show the Wi-Fi label, and an unknown filter leaves the cell
            // empty.
            switch (mFilter) {
            case 0:
                value = getString(R.string.FEP_Item_FindFilter_WiFi);
                break;
            case 1:
                value = getString(R.string.FEP_Item_FindFilter_Bluetooth);
                break;
            case 2:
                value = getString(R.string.CP_Lbl_USB);
                break;
            case 3:
                value = getString(R.string.FEP_Item_FindFilter_WiFi);
                break;
            default:
                value = "";
                break;
            }
            settings.put(LI_VALUE, value);
            list.add(settings);
        }
        //Printer Address.
        {
            settings = new HashMap<String, String>();
            settings.put(LI_LABEL, getString(R.string.FEP_Item_PrinterInfo_MacAddress));
            value = mPrinterInfo.getAddress();
            settings.put(LI_VALUE, value);
            list.add(settings);
        }
        //Serial Number
        {
            settings = new HashMap<String, String>();
            settings.put(LI_LABEL, "SerialNumber");
            value = mPrinterInfo.serialNumber();
            settings.put(LI_VALUE, value);
            list.add(settings);
        }
        //SSID
        {
            settings = new HashMap<String, String>();
            settings.put(LI_LABEL, "SSID");
            value = mPrinterInfo.ssid();
            settings.put(LI_VALUE, value);
            list.add(settings);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Reports whether the radio for the current filter is ready. For filter 0, Wi-Fi must be
     * supported and on, and for filter 1 Bluetooth likewise. Filters 2, 3 and any other value
     * always pass. A supported but switched-off radio also shows an enable prompt, while an
     * unsupported one returns false with no message. Example: filter 0 with Wi-Fi off shows
     * msgWiFiEnabled and returns false.
     */
    private boolean checkInterface() {
        boolean wifi = true;
        if (0 == mFilter) {
            if (mWifiController.isSupport()) {
                if (!mWifiController.isEnabled()) {
                    msgWiFiEnabled();
                    wifi = false;
                }
            }
            else {
                wifi = false;
            }
        }

        if (1 == mFilter) {
            if (mBluetoothController.isSuport()) {
                if (!mBluetoothController.isEnabled()) {
                    msgBluetoothEnabled();
                    return false;
                }
            }
            else {
                return false;
            }
        }

        return wifi;
    }

    /**
     * Shows the finding text, then uses FindPrinter discovery when mFindPrinter exists, otherwise
     * the open-find task, which is the Bluetooth case.
     */
    private void startFind() {
        setFindMessage(STATUS_FINDING);
        if(null != mFindPrinter){
            startFindPrinter();
        } else {
            runOpenFindPrinterTask();
        }
    }

    /**
     * Mirrors startFind and stops whichever search mechanism the filter uses.
     */
    private void stopFind(){
        if(null != mFindPrinter){
            stopFindPrinter();
        } else {
            stopOpenFindPrinterTask();
        }
    }

    /**
     * Restarts discovery from a clean state. Any previous run and retry thread are stopped, then
     * the filter, interval and listener are set before starting.
     */
    private void startFindPrinter() {
        if (mFindPrinter == null) {
            return;
        }

        stopFindPrinter();

        // Clear PrinterList, SelectPrinter
        updatePrinterList(null);

        try {
            mFindPrinter.setFilter(mFilter);
            mFindPrinter.setInterval(DISCOVERY_INTERVAL);
            mFindPrinter.registFindPrinterListener(this);

            // Cleared before the first attempt so any leftover retry thread sees it no longer owns
            // the field and exits.
            mFindStartThread = null;
            // The first attempt runs on the calling thread. Only if it fails does a background
            // thread retry every FIND_START_CHECK_INTERVAL (500 ms), and it loops until a start
            // succeeds or the search is stopped.
            if(!mFindPrinter.startFindPrinter()){
                // Retry starting the search until it succeeds
                mFindStartThread = new Thread( () -> {
                    while (mFindStartThread == Thread.currentThread()) {
                        if (mFindPrinter.startFindPrinter()) {
                            break;
                        }

                        ThreadUtil.toWaite(FIND_START_CHECK_INTERVAL);
                    }
                });
                mFindStartThread.start();
                // mIsFinding is set only on the retry path. A start that succeeds on the first try
                // leaves it false, as stopFindPrinter set it.
                mIsFinding = true;
            }
        }
        catch(Exception e) {
            // Any exception from setup or start is only printed. No message is shown and no retry
            // follows.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Clearing mFindStartThread ends the retry loop at its next check, because the loop runs only
     * while the field still refers to that thread.
     */
    private void stopFindPrinter() {
        if (mFindPrinter == null) {
            return;
        }

        mIsFinding = false;
        mFindStartThread = null;
        mFindPrinter.stopFindPrinter();
        mFindPrinter.unregistFindPrinterListener();
    }

    /**
     * Looks for the target among discovered devices. Only devices whose type equals
     * portType2DevType(mFilter) are considered. Wi-Fi filters compare the MAC address, and filters
     * 1 and 2 compare the device name, case-insensitively against the stored address. Example: a
     * stored "aa:bb:cc:dd:ee:ff" matches a Wi-Fi device reporting "AA:BB:CC:DD:EE:FF". The first
     * match stops discovery and starts the query, and a null or unmatched array changes nothing.
     */
    private void updatePrinterList(DeviceInfo[] deviceInfo) {
        DeviceInfo findDevInfo = null;
        String findValue = "";
        if(null != deviceInfo){
            for (DeviceInfo info : deviceInfo){
                if(EpsonIoController.portType2DevType(mFilter) == info.getDeviceType()){
                    switch(mFilter){
                        case 0:
                            findValue = info.getMacAddress();
                            break;
                        case 3:
                            findValue = info.getMacAddress();
                            break;
                        case 1:
                            findValue = info.getDeviceName();
                            break;
                        case 2:
                            findValue = info.getDeviceName();
                            break;
                        default:
                            findValue = "";
                            break;
                    }
                    if(findValue.equalsIgnoreCase(mPrinterInfo.getAddress())){
                        findDevInfo = info;
                        break;
                    }
                }
            }
        }

        if(null != findDevInfo){
            stopFindPrinter();
            runPrinterInfoTask(findDevInfo);
        }
    }

    /**
     * Starts the open-find task for the stored address. Any existing task is stopped first, which
     * also clears mIsFinding, so the new task starts only while no query or Wi-Fi Direct
     * connection is running. A rejected execute leaves the field null so a later call can try
     * again.
     */
    private void runOpenFindPrinterTask() {
        stopOpenFindPrinterTask();
        if(null != mOpenFindPrinterTask){
            return;
        }

        if(!mIsFinding && !mIsConnecting && !mIsWiFiDConnecting) {
            mOpenFindPrinterTask = new OpenFindPrinterAsyncTask(getApplicationContext(), mFilter, mPrinterInfo.getAddress(), this);
            try {
                mOpenFindPrinterTask.execute();
                mIsFinding = true;
            } catch (IllegalStateException e) {
                mOpenFindPrinterTask = null;
            }
        }
    }

    /**
     * Clears mIsFinding even when no task exists, and drops the reference after stop so
     * runOpenFindPrinterTask can create a fresh task.
     */
    private void stopOpenFindPrinterTask() {
        mIsFinding = false;
        if(null != mOpenFindPrinterTask) {
            mOpenFindPrinterTask.stop();
            mOpenFindPrinterTask = null;
        }
    }

    /**
     * Queries the printer found by discovery. Discovery is stopped and the connecting text is
     * shown before execute. mIsConnecting is set only if execute does not throw, and an
     * IllegalStateException is dropped without a message.
     */
    private void runPrinterInfoTask(DeviceInfo deviceInfo) {
        PrinterInfoAsyncTask task = new PrinterInfoAsyncTask(this, this, deviceInfo, true);
        stopFindPrinter();
        setFindMessage(STATUS_CONNECTING);
        try {
            task.execute();
            mIsConnecting = true;
        }
        catch (IllegalStateException e) {}
    }

    /**
     * Builds the same query from the stored name, filter and address instead of a DeviceInfo. It
     * runs after the open-find task succeeds or a Wi-Fi Direct connection is made.
     */
    private void runPrinterInfoTask() {
        stopFindPrinter();
        PrinterInfoAsyncTask task = new PrinterInfoAsyncTask(this, this, mPrinterInfo.getPrinterName(), mFilter,
                mPrinterInfo.getAddress(), true);
        setFindMessage(STATUS_CONNECTING);
        try {
            task.execute();
            mIsConnecting = true;
        }
        catch (IllegalStateException e) {}
    }

    /**
     * Picks the status text. On API 29 and above the progress bar is hidden while connecting, and
     * INVISIBLE keeps its space in the layout. Example: STATUS_FINDING on any API shows the
     * finding text with the bar visible.
     */
    private void setFindMessage(int status) {
        TextView message = (TextView)findViewById(R.id.FEP_Msg_FindMessage);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.FEP_Prg_Finding);
        String text;
        boolean progress = true;
        if (STATUS_CONNECTING == status) {
            text = getString(R.string.FEP_Msg_Connecting);

            if (android.os.Build.VERSION.SDK_INT >= 29) {
                progress = false;
            }
        }
        else {
            text = getString(R.string.FEP_Msg_Finding);
        }

        message.setText(text);
        progressBar.setVisibility(progress ? View.VISIBLE: View.INVISIBLE);
    }

	/**
	 * Writes the merged printer details to application preferences before the next screen starts.
	 */
	private void savePreference() {
		AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
	}

    /**
     * Asks the user to turn Wi-Fi on. On Yes, the Wi-Fi broadcast actions are registered before
     * the change so that broadcastCallback sees the enabled state and resumes discovery.
     */
    private void msgWiFiEnabled() {
        MessageBox mb = new MessageBox(this){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which)
                {
                // Yes.
                case DialogInterface.BUTTON_POSITIVE:
                    IntentFilter intentFilter = new IntentFilter();
                    for (IntentListWiFi intentData : IntentListWiFi.values()){
                        intentFilter.addAction (intentData.getAction());
                    }
                    mBroadcastManager.registFilter(FindEasyChoicePrinterActivity.this, intentFilter);
                    mBroadcastManager.registCallback(FindEasyChoicePrinterActivity.this);
                    // Below API 29 Wi-Fi is switched on directly. From API 29 the Wi-Fi settings
                    // panel opens and the user switches it on there.
                    if (Build.VERSION.SDK_INT < 29) {
                        mWifiController.setEnabled(true);
                    }
                    else {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                        FindEasyChoicePrinterActivity.this.startActivity(panelIntent);
                    }
                    break;
                // No.
                case DialogInterface.BUTTON_NEGATIVE:
                    // No starts nothing, and the screen waits with no search running.
                    break;
                default:
                    break;
                }
            }
        };

        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi),
                getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no),
                null);

        mb.show();
    }

    /**
     * Asks the user to turn Bluetooth on. Yes enables it and waits for the broadcast, while No or
     * any other button cancels and returns to the printer chooser.
     */
    private void msgBluetoothEnabled() {
        MessageBox mb = new MessageBox(this){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which)
                {
                // Yes.
                case DialogInterface.BUTTON_POSITIVE:
                    enableBluetooth();
                    break;
                // No or other.
                default:
                    callCancelFind();
                    break;
                }
            }
        };

        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnBluetooth),
                getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no),
                null);

        mb.show();
    }

    /**
     * The receiver is registered before the enable request so the STATE_ON broadcast is not
     * missed, and broadcastCallback then reruns the open-find task.
     */
    private void enableBluetooth() {
        IntentFilter intentFilter = new IntentFilter();
        for (IntentListBluetooth intentData : IntentListBluetooth.values()) {
            intentFilter.addAction(intentData.getAction());
        }
        mBroadcastManager.registFilter(this, intentFilter);
        mBroadcastManager.registCallback(this);
        mBluetoothController.enableBluetooth(this);
    }

	/**
	 * Shows the error for a failed query. Status 7 selects the not-supported text, and every other
	 * status, 2 and 4 included, shows the communication error. Example: status 5 shows the
	 * communication error. Pressing the button restarts the search with startFind.
	 */
	private void msgCommunicationError(int status) {
        MessageBox mb = new MessageBox(this){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                startFind();
            }
        };

        int resId = R.string.CP_Msg_ErrorCommunication;
        switch (status){
        case 2:
            resId = R.string.CP_Msg_ErrorCommunication;
            break;
        case 4:
            resId = R.string.CP_Msg_ErrorCommunication;
            break;
        case 7:
            resId = R.string.CP_Msg_ErrorNotSupport;
            break;
        }

        mb.intMessageBox(null, getString(resId),
                getString(R.string.dialog_button_ok),
                null,
                null);
        mb.show();
    }

    // For Wi-Fi Direct
    private boolean checkSSID(){
        // A non-null, non-empty SSID selects Wi-Fi Direct in startEasyChoice, and anything else
        // falls back to discovery.
        return mPrinterInfo.ssid() != null && !mPrinterInfo.ssid().isEmpty();
    }

    /**
     * Shows the connecting text before the task starts. It is also called again after a passkey is
     * entered.
     */
    private void connectWiFiDirect() {
        setFindMessage(STATUS_CONNECTING);
        runConnectWiFiDirectTask();
    }

    private void disconnectWiFiDirect() {
        stopConnectWiFiDirectTask();
    }

    /**
     * Starts the Wi-Fi Direct task with the stored passphrase and SSID, under the same busy checks
     * as runOpenFindPrinterTask. Its own flag has just been cleared by the stop.
     */
    private void runConnectWiFiDirectTask() {
        stopConnectWiFiDirectTask();
        if(null != mConnectWiFiDirectTask){
            return;
        }

        if(!mIsFinding && !mIsConnecting && !mIsWiFiDConnecting) {
            // A null passphrase defaults to the serial number, while an empty string is kept. A
            // passkey set by the dialog prevents this default from being applied again on retry.
            if (mPrinterInfo.passphrase() == null) {
                mPrinterInfo.passphrase(mPrinterInfo.serialNumber());
            }
            mConnectWiFiDirectTask = new ConnectWiFiDirectAsyncTask(getApplicationContext(), mPrinterInfo.passphrase(), mPrinterInfo.ssid(), this);
            try {
                mConnectWiFiDirectTask.execute();
                mIsWiFiDConnecting = true;
            } catch (IllegalStateException e) {
                mConnectWiFiDirectTask = null;
            }
        }
    }

    /**
     * Clears the flag even without a task and drops the reference after stopping, so a new
     * connection can be started.
     */
    private void stopConnectWiFiDirectTask() {
        mIsWiFiDConnecting = false;
        if(null != mConnectWiFiDirectTask) {
            mConnectWiFiDirectTask.stop();
            mConnectWiFiDirectTask = null;
        }
    }

    /**
     * Builds the passkey dialog on the UI thread after a rejected passphrase. An entered passkey
     * replaces the passphrase and retries the connection, and cancel closes the screen.
     */
    private void showPasswordAuthDialog(){
        runOnUiThread(()->{
            SSIDPasskeyInputDialog passkeyDlg = new SSIDPasskeyInputDialog(this);
            passkeyDlg.show((passkey) -> {
                // connect wi-fi direct network
                mPrinterInfo.passphrase(passkey);
                connectWiFiDirect();
            }, () -> {
                // cancel operation
                finish();
            });
        });
    }

    /**
     * Forwards permission results to the handler, which exists only for the Bluetooth filter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        if(null != mRuntimePermission) {
            mRuntimePermission.onRequestPermissionsResult(requestCode, permission, grantResult);
        }
    }

    /**************************************************************************/
    /** Creates the runtime permission handler.								*/
    /**************************************************************************/
    private void createRuntimePermissionHandler() {
        // The handler is built once. A grant runs startEasyChoice, while denial or rejection of
        // ACCESS_FINE_LOCATION shows the matching dialog. Other denied permissions show nothing
        // here.
        if(null == mRuntimePermission) {
            // Create for RequestPermissionListener.
            final RequestPermissionListener RequestPListener = new RequestPermissionListener() {
                @Override
                public void didAllowPermission(String permission) {
                    // The Bluetooth path starts only from here, after a permission is granted.
                    startEasyChoice();
                }

                @Override
                public void didDenyPermission(String permission) {
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ShowPermissionMessage.Companion.alertDenyPermissionDialog(FindEasyChoicePrinterActivity.this, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }
                }

                @Override
                public void didRejectPermission(String permission) {
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ShowPermissionMessage.Companion.alertRejectPermissionDialog(FindEasyChoicePrinterActivity.this, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }
                }
            };
            mRuntimePermission = new RuntimePermissionHandler(this, RequestPListener);
        }
    }
}
