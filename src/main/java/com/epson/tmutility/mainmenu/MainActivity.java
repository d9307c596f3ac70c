/*
 * Builds the home screen: a list menu whose header shows the selected printer's name and
 * connection state, and sends menu taps to the other feature screens. Each onResume reloads the
 * saved printer and copies its port settings into the shared I/O controller's PortInfo. It then
 * rebuilds the settings store and the menu and calls updateTopView, which starts a background
 * connection check when the shared status is STOP. That check moves the status through FINDING to
 * FINDED or NOTFOUND and redraws the header on the UI thread. Menu actions run on worker threads
 * that wait for the check to end before fetching settings or opening another screen, and some
 * failures lead to dialogs that retry the fetch.
 */
package com.epson.tmutility.mainmenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.eposprint.EposException;
import com.epson.eposprint.Log;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.backuprestore.BackupRestoreMainMenuActivity;
import com.epson.tmutility.bluetoothsetupwizard.BluetoothSetupWizardActivity;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.accessory.BroadcastCallback;
import com.epson.tmutility.common.accessory.BroadcastManager;
import com.epson.tmutility.common.accessory.IntentListBluetooth;
import com.epson.tmutility.common.accessory.IntentListWiFi;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.CertificateVerificationMessage;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.CustomTitleBaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.firmwarenotify.FirmwareNotify;
import com.epson.tmutility.firmwarenotify.FirmwareNotifyCallback;
import com.epson.tmutility.firmwareupdate.LicenseAgreementFwUpdateActivity;
import com.epson.tmutility.firmwareupdate.versionselect.FirmwareVersionSelectActivity;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.EpsonIoControllerResult;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.EnpcNetworkInformation;
import com.epson.tmutility.mainmenu.information.InformationActivity;
import com.epson.tmutility.operationcheck.OperationCheckMenuActivity;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printerstatus.StatusActivity;
import com.epson.tmutility.wifisetupwizard.WiFiSetupWizardActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main menu activity.
 */
public class MainActivity extends CustomTitleBaseActivity implements BroadcastCallback, FirmwareNotifyCallback {

    /**
     * Inflated once in onCreate and attached as the list header. updateTopView and
     * updatePrinterStatus look up the name and status text views inside it, so it must exist
     * before the first onResume.
     */
    private View                    homeTopView = null;         // TopPart of the main menu

    /**
     * Reloaded from preferences by updatePrinterInfo on every resume and read by the worker
     * threads started from doAction. updateIpAddressFromMacAddress writes a resolved IP address
     * back into it and saves it.
     */
    private PrinterInfo             mPrinterInfo = null;

    /**
     * Replaced as a whole by initMenuList each time the menu is rebuilt, so no other code should
     * keep a reference to an older list.
     */
    private List<MainMenuItem>	    mMenuList = new ArrayList<MainMenuItem>();
    private ListView                mlistView;

    /**
     * Keyed by the real printer name and built lazily in onStart. A model missing from the map
     * yields null, which makes createPrinterSettingStore stop early and puts a null extra into the
     * status and settings intents.
     */
    private HashMap<String, PrinterDependentInfoData> mPrinterDependentInfoMap;
    /**
     * Taken from the application for the current printer. It stays null when the application
     * returns none, and then the per-section setup in createPrinterSettingStore is skipped.
     */
    private PrinterSettingStore     mPrinterSettingStore = null;

    private WiFiController          mWifiController = null;
    private BluetoothController     mBluetoothController = null;
    /**
     * Registered only after the user agrees to turn on Wi-Fi or Bluetooth. It is unregistered in
     * onPause or as soon as the radio reports that it is enabled.
     */
    private BroadcastManager        mBroadcastManager = null;

    /**
     * Created and cleared only inside runOnUiThread blocks. It is null whenever no progress dialog
     * is on screen, which showDialogIfSearching relies on.
     */
    private CustomProgressDialog    mProgressDialog;
    /**
     * Set by checkPrinterConnection before its thread starts. checkBTConnected reads it on that
     * thread as the Bluetooth device address.
     */
    private String                  mPrinterAddress = null;
    /**
     * False while a settings or firmware fetch is running, so a resume in the meantime does not
     * replace the store that the fetch is filling. The result handler sets it back to true on the
     * UI thread whatever the result code.
     */
    private boolean                 mIsCreatePtrStore = true;
    /**
     * Makes the Wi-Fi support and enabled check run at most once per activity instance. The flag
     * is set before the checks, so every later LAN or network call returns true without querying
     * Wi-Fi.
     */
    private boolean                 mHasCheckedWifi = false;
    /**
     * Volatile because updateTopView writes it on the UI thread while waitForPrinterSearchEnd
     * reads it in a loop on a worker thread.
     */
    private volatile boolean        mInterfaceUnavailable = false;
    /**
     * Shared singleton that holds one of STOP, FINDING, FINDED or NOTFOUND. Both the connection
     * check and the waiting loops in this class read and write it.
     */
    private ManagePrinerConnectStatus mStatuscls;
    private PrinterData             mConnectPrinterData = null;
    /**
     * Registered as a field initializer because an ActivityResultLauncher must be registered
     * before the activity reaches STARTED. Only the result code is passed on.
     */
    private final ActivityResultLauncher<Intent> mFwUpdateResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onFwUpdateLicenseAgreement(result.getResultCode()));
    /**
     * Created lazily by createRuntimePermissionHandler. onRequestPermissionsResult forwards
     * results to it only when it exists.
     */
    private RuntimePermissionHandler mRuntimePermission = null;
    /**
     * The adapter view and the tapped position go to MainMenuController.getActionId, which turns
     * the row into the action ID that doAction switches on.
     */
    private final AdapterView.OnItemClickListener mOnMenuClickListener = (adapterView, v, position, id) -> {
            // Click event handler
            final int actionId = MainMenuController.getActionId(adapterView, position);
            doAction(actionId);
    };

    /**
     * Stays 0 until the first Bluetooth permission request in onResume and is then set to 1. After
     * that, onResume calls updateTopView directly and never checks or requests again, so a later
     * resume cannot trigger a repeated request.
     */
    private int mBluetoothRuntimePermissionCheck = 0;
    /**
     * Set to 1 the first time onResume runs the notification setup. The permission request and the
     * call to scheduleNotification therefore happen at most once per activity instance.
     */
    private int mNotifyRuntimePermissionCheck = 0;

    /**
     * Control when activity is startup.
     * @param savedInstanceState Saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Initialize screen.
        super.onCreate(savedInstanceState);

        // Inflated with no parent. The same view becomes the content view once the header is
        // attached.
        final ViewGroup view = (ViewGroup)this.getLayoutInflater().inflate(R.layout.activity_main, null);
        mlistView = (ListView) view.findViewById(R.id.main_list_menu);

        // Add the top view as the list header
        homeTopView = this.getLayoutInflater().inflate(R.layout.home_top, null);
        // Added here, before initMenuList sets the adapter in onResume. The last argument marks
        // the header as selectable, so header taps also reach the click listener.
        mlistView.addHeaderView(homeTopView, null, true);

        setContentView(view);

        try {
            // Failures here are only printed. Startup goes on without the log settings.
            Log.setLogSettings(this.getApplicationContext(), 1, 1, null, 0, 5, 0);
        } catch (EposException e) {
            e.printStackTrace();
        }
        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();
        mBroadcastManager = new BroadcastManager();

        // Both singletons are shared with other screens, so status and printer data set elsewhere
        // are visible here.
        mStatuscls = ManagePrinerConnectStatus.getInstance();
        mConnectPrinterData = PrinterData.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart always runs before onResume, so the map exists when onResume calls
        // createPrinterSettingStore. It is built only on the first start.
        this.createPrinterInfoMapIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any status other than FINDING is reset to STOP, so the next updateTopView starts a fresh
        // check. For example, FINDED becomes STOP on leaving and is checked again on return. A
        // search still running is left as FINDING, and its thread stores its own result.
        if (this.mStatuscls.getPrinterConnectStatus() != ManagePrinerConnectStatus.PRINTER_STATUS_FINDING) {
            this.mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_STOP);
        }
        // Unregistering here keeps Wi-Fi or Bluetooth state broadcasts from reaching the paused
        // activity. They are registered again only through the enable dialogs.
        if (this.mBroadcastManager != null) {
            this.mBroadcastManager.unregisterFilter(this);
            this.mBroadcastManager.unregistCallback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Menu creation
        updatePrinterInfo();    // update printer info

        // Skipped while a fetch started from the menu is still filling the current store.
        if (mIsCreatePtrStore) {
            createPrinterSettingStore();
        }
        initMenuList();         // initialize menu list
        initInformationButton();// initialize information button

        // A Bluetooth printer needs the Bluetooth and location permissions before its connection
        // can be checked. If they are missing, the request is made instead, and the permission
        // listener calls updateTopView when a permission is allowed.
        if (mPrinterInfo.getPortType() == PrinterInfo.PortType.BLUETOOTH) {
            if (mBluetoothRuntimePermissionCheck == 0) {
                if (RuntimePermissionHandler.Companion.hasPermissions(this, RuntimePermissionHandler.Companion.getBluetoothLocationPermissions())) {
                    updateTopView();
                } else {
                    mBluetoothRuntimePermissionCheck = 1;
                    createRuntimePermissionHandler();
                    mRuntimePermission.requestPermissionInActivity(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
                }
            } else {
                updateTopView();
            }

        } else {
            // For other port types the top view is drawn straight away. Drawing it may start the
            // connection check.
            updateTopView();
        }

        //Clear notifies that are shown in the status bar
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including firmware notices, once the
        // main menu is visible.
        mNotificationManager.cancelAll();

        // An interval of 0 turns firmware notification off. Otherwise, on the first resume, the
        // notify permission is requested if missing and the notification is scheduled without
        // waiting for the user's answer.
        int intervalDays = AppPrefs.loadFirmwareUpdateNotifyIntervalDays(getApplicationContext());
        if (intervalDays != 0 && mNotifyRuntimePermissionCheck == 0) {
            mNotifyRuntimePermissionCheck = 1;
            if (!RuntimePermissionHandler.Companion.hasPermissions(this, RuntimePermissionHandler.Companion.getNotifyPermissions())) {
                createRuntimePermissionHandler();
                mRuntimePermission.requestPermissionInActivity(RuntimePermissionHandler.Companion.getNotifyPermissions());
            }
            FirmwareNotify fwNotify = new FirmwareNotify(this.getApplicationContext(), null, null);
            fwNotify.scheduleNotification();
        }
    }

    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Acts only on the final enabled state. Other states, such as ENABLING, are ignored, and
        // the listener is removed so that it fires once. The next updateTopView finds the status
        // still STOP and checks again. For Wi-Fi, checkInterface then returns true at once because
        // mHasCheckedWifi is already set.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                updateTopView();
            }
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra falls back to STATE_OFF, which is ignored.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (BluetoothAdapter.STATE_ON == bluetoothState) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                updateTopView();
            }
        }
    }

    /**
     * Function to execute by action ID.
     * @param actionId Action ID
     */
    private void doAction(final int actionId) {
    	// Runs on a new thread because showDialogIfSearching and the settings fetch block in sleep
    	// loops. Dialogs and view updates are posted through the runOnUiThread helpers.
    	new Thread(() -> {

            // Whether the printer is selected
            if (!MainMenuController.isSelectedPrinter(getApplicationContext(), actionId)) {
                // Error code 9 is passed to PrinterUtil.convertErrorCode to get the text of the
                // dialog.
                this.showErrorMessage(9);
                return;
            }

            // These functions are not available while the printer needs a forced firmware rewrite.
            if ((3 == actionId ||
                 13 == actionId ||
                 4 == actionId ||
                 10 == actionId ||
                 12 == actionId) && checkForceRewrite()) {
                this.onShowFirmErrorMessage();
                return;
            }
            // Applies to every action ID, including the printer list and the setup wizards.
            if (!MainMenuController.isSupportFirmVersion(getApplicationContext(), actionId, mPrinterInfo)) {
                this.onShowFirmErrorMessage();
                return;
            }

            // Each function call
            switch (actionId) {
            // The actions that call showDialogIfSearching block this thread behind a progress
            // dialog until a running search ends, and then open their screen.
            case 0: // Printer list
                showDialogIfSearching();
                callChoosePrinter();
                break;

            case 3: // Printer status
                showDialogIfSearching();
                callStatus();
                break;

            case 10: // Check the printer connection again
                // Forcing STOP makes updateTopView start a new check. For Bluetooth the
                // permissions are checked first; if they are missing, the request is made, and the
                // allow callback redraws and checks later.
                mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_STOP);

                if (mPrinterInfo.getPortType() == PrinterInfo.PortType.BLUETOOTH) {
                    if (RuntimePermissionHandler.Companion.hasPermissions(this, RuntimePermissionHandler.Companion.getBluetoothLocationPermissions())) {
                        updateTopView();
                    } else {
                        createRuntimePermissionHandler();
                        mRuntimePermission.requestPermissionInActivity(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
                    }
                } else {
                    updateTopView();
                }
                break;

            case 13: // Operation check
                showDialogIfSearching();
                callOperationCheck();
                break;

            case 4: // Printer setup
                // No showDialogIfSearching call here, because execGetInitialPrinterSettings waits
                // for the search itself on its own thread.
                execGetInitialPrinterSettings();
                break;

            case 7: // Bluetooth setup wizard
                callBluetoothSetupWizard();
                break;

            case 8: // Firmware update
                // The license screen's result comes back through mFwUpdateResultLauncher to
                // onFwUpdateLicenseAgreement.
                callFirmwareUpdateLicenseAgreement();
                break;

            case 5: // Wi-Fi Setup Wizard
                callWiFiSetupWizard();
                break;

            case 12: // Backup/restore
                showDialogIfSearching();
                callBackupRestore();
                break;
            }
    	}).start();
    }

    private void callInformation() {
        final Intent intent = new Intent(this, InformationActivity.class);
        this.startActivity(intent);
    }

    /**
     * Call the printer selection function.
     */
    private void callChoosePrinter() {
        final Intent intent = new Intent(this, ChoosePrinterActivity.class);
        this.startActivity(intent);
    }

    /**
     * Call status display function.
     */
    private void callStatus() {
        // The model-dependent data is looked up by real name and may be null for a model missing
        // from the map.
        final String printerName = this.mPrinterInfo.realPrinterName();
        final Intent intent = new Intent(this, StatusActivity.class);
        intent.putExtra("printerDependentInfoData", this.mPrinterDependentInfoMap.get(printerName));

        this.startActivity(intent);
    }

    /**
     * Call the operation check function.
     */
    private void callOperationCheck() {
        final Intent intent = new Intent(this,OperationCheckMenuActivity.class);
        this.startActivity(intent);
    }

    /**
     * Call the printer settings function.
     * @param printerName Printer name
     */
    private void callPrinterSettings(final String printerName) {
        Intent intent = new Intent(this,PrinterSettingsMenueActivity.class);
        // The printerName passed in is used as the map key. The only caller shown passes the real
        // printer name.
        intent.putExtra("printerDependentInfoData", this.mPrinterDependentInfoMap.get(printerName));
        startActivity(intent);
    }

    /**
     * Call the backup/restore function.
     */
    private void callBackupRestore() {
        Intent intent = new Intent(this, BackupRestoreMainMenuActivity.class);
        startActivity(intent);
    }

    private void callWiFiSetupWizard() {
        final Intent intent = new Intent(this, WiFiSetupWizardActivity.class);
        this.startActivity(intent);
    }

    private void callBluetoothSetupWizard() {
        final Intent intent = new Intent(this, BluetoothSetupWizardActivity.class);
        this.startActivity(intent);
    }

    private void callFirmwareUpdateLicenseAgreement() {
        final Intent intent = new Intent(this, LicenseAgreementFwUpdateActivity.class);
        // Launched for a result rather than with startActivity, so that the agreement gates the
        // settings fetch.
        mFwUpdateResultLauncher.launch(intent);
    }

    private void callFirmwareUpdate() {
        final Intent intent = new Intent(this, FirmwareVersionSelectActivity.class);
        this.startActivity(intent);
    }

    /**
     * Menu list initialization.
     */
    private void initMenuList() {
        // Clears the old list and then replaces it with a new one built from the saved printer
        // name, which is not the real name used for the map lookups.
        mMenuList.clear();
        final PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        mMenuList = MainMenuController.getMenuList(printerInfo.getPrinterName());

        // Click handler setting
        mlistView.setOnItemClickListener(mOnMenuClickListener);

        final MainMenuAdapter adapter = new MainMenuAdapter(this, mMenuList);
        mlistView.setAdapter(adapter);
    }

    private void initInformationButton() {
        final Button button = (Button)this.findViewById(R.id.information_button);
        // The button sits in the content view, so it is found through the activity rather than the
        // header.
        button.setOnClickListener(view -> callInformation());
    }

    /**
     * Generate PrinterDependentInfoMap if necessary.
     */
    private void createPrinterInfoMapIfNeeded() {
        // Built only once per activity instance. Later starts reuse the same map.
        if (this.mPrinterDependentInfoMap == null) {
            this.mPrinterDependentInfoMap = PrinterDependentInfoFactory.getInfo(this.getApplicationContext());
        }
    }

    /**
     * Create a StoreSetting object corresponding to the printer.
     */
    private void createPrinterSettingStore() {
        final TMUtilityApplication application = (TMUtilityApplication)this.getApplication();
        // The application's stored settings object is cleared first and then requested again for
        // the current real printer name.
        application.setPrinterSettingStore(null);

        this.mPrinterSettingStore = application.getPrinterSettingStore(this.mPrinterInfo.realPrinterName());
        if (this.mPrinterSettingStore == null) {
            return;
        }

        // Without model-dependent data there is nothing to decide which settings are enabled, so
        // the store is kept as it is.
        final PrinterDependentInfoData printerDependentInfoData = this.mPrinterDependentInfoMap.get(this.mPrinterInfo.realPrinterName());
        if (printerDependentInfoData == null) {
            return;
        }

        // Each settings section is told which of its items the model supports, using the
        // model-dependent data. Some sections also take a context to read application settings.
        final PrinterInformationData printerInformationData = this.mPrinterSettingStore.getPrinterInformationData();
        printerInformationData.setEnable(printerDependentInfoData);
        printerInformationData.setEnableHybridOption(this.getApplicationContext());

        this.mPrinterSettingStore.getLinerFreeLabelData().setEnableData(this.getApplicationContext(), printerDependentInfoData);

        this.mPrinterSettingStore.getLogoSettingData().setEnable(printerDependentInfoData);

        this.mPrinterSettingStore.getaRPSettingData().setEnableData(this.getApplicationContext(), printerDependentInfoData);

        this.mPrinterSettingStore.getAutoCutSettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getCustomizeValueSetting().setEnableData(this.getApplicationContext(), printerDependentInfoData);

        this.mPrinterSettingStore.getPrinterControlSettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getFontSettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getBuzzerSettingData().setEnableData(printerDependentInfoData);

        final BluetoothSettingData bluetoothSettingData = this.mPrinterSettingStore.getBluetoothSetingData();
        bluetoothSettingData.setEnable(printerDependentInfoData);

        this.mPrinterSettingStore.getUSBSettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getSerialSettingData().setEnableData(printerDependentInfoData);
        // The Bluetooth section also records the current port type, as well as which items are
        // enabled.
        bluetoothSettingData.setPortType(mPrinterInfo.getPortType());

        // The Wi-Fi section gets a fixed true along with the model data.
        this.mPrinterSettingStore.getWiFiSetingData().setEnable(true, printerDependentInfoData);

        this.mPrinterSettingStore.getInterfaceSettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getCustomerDisplaySettingData().setEnableData(printerDependentInfoData);

        this.mPrinterSettingStore.getBarcodeScannerSettingData().setEnableData(printerDependentInfoData);
    }

    /**
     * Update the printer status display.
     * @param connectState Connect state.
     */
    private void updatePrinterStatus(final int connectState) {

        // Runs on the UI thread after a connection check or a refusal to turn on a radio. The
        // first switch reads the shared status; the second reads the parameter, and only FINDED
        // adds the address line and the firmware notice.
        final TextView textView = (TextView)this.homeTopView.findViewById(R.id.home_printer_status);

            switch (this.mStatuscls.getPrinterConnectStatus()) {
            case ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND:
                textView.setText(R.string.MAIN_Lbl_ErrNoPrinter);
                break;

            case ManagePrinerConnectStatus.PRINTER_STATUS_FINDING:
                textView.setText(R.string.MAIN_Lbl_Finding);
                break;

            }

        // The menu is rebuilt after every check so its items reflect the saved printer.
        initMenuList();
        switch (connectState) {
            case ManagePrinerConnectStatus.PRINTER_STATUS_FINDED:
                final PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
                String interfaceType = "";
            String addressStr = "";

            switch (printerInfo.getPortType()) {
                    case PrinterInfo.PortType.LAN:
                    case PrinterInfo.PortType.NETWORK:
            
                        interfaceType = this.getString(R.string.CP_Lbl_NT);
                addressStr = printerInfo.getMacAddress();
                // The MAC address is shown when it is known and the stored address otherwise.
                // Three spaces separate the interface label from the address.
                if (addressStr.isEmpty()) {
                    addressStr = printerInfo.getAddress();
                }

                        interfaceType += "   " + addressStr;
                        break;

                    case PrinterInfo.PortType.BLUETOOTH:
                addressStr = printerInfo.getAddress();
                interfaceType = "Bluetooth   " + addressStr;
                        break;

            		case PrinterInfo.PortType.USB:
                addressStr = printerInfo.getAddress();
                interfaceType = "USB   " + addressStr;
                        break;

                	default:
                		break;
                }
            textView.setText(interfaceType);

        // With a non-zero interval a firmware check runs each time the printer is found. Its
        // result comes back through onFirmwareNotifyCallback because this activity is passed as
        // the callback.
        int interval_days = AppPrefs.loadFirmwareUpdateNotifyIntervalDays(this.getApplicationContext());
        if (interval_days != 0) {
            final FirmwareNotify fwNotify = new FirmwareNotify(this.getApplicationContext(), printerInfo, this);
            fwNotify.doFirmwareUpdateNotify();
        }
                break;
            }
    }

    /**
     * Update top view.
     */
    private void updateTopView() {
        // Posts its work to the UI thread, so worker threads, broadcasts and permission callbacks
        // can all call it.
        runOnUiThread(() -> {


            String addressStr = "";
            final TextView printerNameTextView = (TextView)homeTopView.findViewById(R.id.home_printer_name);
            final TextView printerStatusTextView = (TextView)homeTopView.findViewById(R.id.home_printer_status);
            // With no saved printer the header only prompts the user to select one, and no
            // connection check starts.
            if (!AppPrefs.isExistPrinterInfo(getApplicationContext())) {
                printerNameTextView.setText(getString(R.string.MAIN_VIEW_PRINTER_NOT_SELECTED));
                printerStatusTextView.setText(getString(R.string.MAIN_VIEW_TAP_TO_SELECT));
            } else {
                // Printer name
                String nameStr = AppPrefs.loadDeviceName(getApplicationContext());
                if (nameStr.isEmpty()) {
                    nameStr = String.valueOf(AppPrefs.loadPrinterName(getApplicationContext()));
                }
        
                final String realPrinterName = mPrinterInfo.realPrinterName();
        
                // The name shown is rebuilt from the real model name. For the one model compared
                // below, the firmware version follows after " Ver " when known. For others, a
                // non-empty printer name that differs is added in parentheses, so real name X with
                // printer name Y shows "X (Y)".
                nameStr = realPrinterName;
                if (realPrinterName.equals("TM-L90")) {
                    if (!mPrinterInfo.firmWareVersion().isEmpty()) {
                        nameStr = nameStr+ " Ver " + mPrinterInfo.firmWareVersion();
                    }
        
                    } else {
                    // realPrinterName(Other than TM-L90)
                    if (!mPrinterInfo.getPrinterName().isEmpty() && !nameStr.equals(mPrinterInfo.getPrinterName())) {
                        nameStr = nameStr + " (" + mPrinterInfo.getPrinterName() + ")";
                            }
        
                        }
        
                printerNameTextView.setText(nameStr);
        
        
                //<Printer Status>
                final PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        
                String interfaceType = "";
                // Builds the same interface label as updatePrinterStatus. USB is handled in the
                // default branch, and any other port type leaves the label empty.
                switch (this.mPrinterInfo.getPortType()) {
                            case PrinterInfo.PortType.LAN:
                            case PrinterInfo.PortType.NETWORK:
                        interfaceType = this.getString(R.string.CP_Lbl_NT);
                    addressStr = printerInfo.getMacAddress();
                    if (addressStr.isEmpty()) {
                        addressStr = printerInfo.getAddress();
                    }
        
                            interfaceType += "   " + addressStr;
                            break;
        
                        case PrinterInfo.PortType.BLUETOOTH:
                    addressStr = printerInfo.getAddress();
                    interfaceType = "Bluetooth   " + addressStr;
                            break;
        
                        default:
                    if (PrinterInfo.PortType.USB == this.mPrinterInfo.getPortType()) {
                        addressStr = printerInfo.getAddress();
                        interfaceType = "USB   " + addressStr;
                    }
                            break;
                }
        
        
                // Only STOP starts a check. FINDING, FINDED and NOTFOUND redraw from the current
                // status, and any other value shows the not-found text.
                switch (this.mStatuscls.getPrinterConnectStatus()) {
                            case ManagePrinerConnectStatus.PRINTER_STATUS_FINDING:
                    printerStatusTextView.setText(R.string.MAIN_Lbl_Finding);
                    break;
                            case ManagePrinerConnectStatus.PRINTER_STATUS_FINDED:
                    printerStatusTextView.setText(interfaceType);
        
                            // The firmware check also runs here when the header is redrawn with
                            // the printer already found, for example after returning to this
                            // screen during a search that has since ended.
                            int interval_days = AppPrefs.loadFirmwareUpdateNotifyIntervalDays(this.getApplicationContext());
                            if (interval_days != 0) {
                                final FirmwareNotify fwNotify = new FirmwareNotify(this.getApplicationContext(), printerInfo, this);
                                fwNotify.doFirmwareUpdateNotify();
                            }
        
                            break;
                            case ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND:
                    printerStatusTextView.setText(R.string.MAIN_Lbl_ErrNoPrinter);
                    break;
                            case ManagePrinerConnectStatus.PRINTER_STATUS_STOP:
                    // checkInterface may show a dialog asking to turn the radio on and return
                    // false. The status then stays STOP with this flag set, which ends the wait in
                    // waitForPrinterSearchEnd.
                    mInterfaceUnavailable = !this.checkInterface(this.mPrinterInfo.getPortType());
                    if (!mInterfaceUnavailable) {
                        printerStatusTextView.setText(R.string.MAIN_Lbl_Finding);
                        // For Bluetooth, addressStr is the device address that checkBTConnected
                        // looks up. The LAN and network path reads the IP address from
                        // mPrinterInfo instead.
                        this.checkPrinterConnection(this.mPrinterInfo.getPortType(),addressStr);
                            }
                            break;
        
                        default:
                    printerStatusTextView.setText(R.string.MAIN_Lbl_ErrNoPrinter);
                            break;
                }
            }
        });
    }

    /**
     * Initialize PrinterInfo.
     */
    private void updatePrinterInfo() {
        // Copies port type, address and model name into the shared PortInfo that the I/O
        // controller's open uses. The user name comes from the model's "HttpsUserName" spec and is
        // "Administrator" when that spec is empty.
        this.mPrinterInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());

        final EpsonIoController epsonIoController = EpsonIoController.getInstance();
        final PortInfo portInfo = epsonIoController.getPortInfo();
        portInfo.portType(this.mPrinterInfo.getPortType());
        portInfo.deviceName(this.mPrinterInfo.getAddress());
        portInfo.modelName(this.mPrinterInfo.getPrinterName());

        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(mPrinterInfo.realPrinterName());
        final String userName = printerConfiguration.getModelSpec("HttpsUserName");
        if (!userName.isEmpty()) {
            portInfo.userName(userName);
        } else {
            portInfo.userName("Administrator");
        }

        // PortInfo is written back explicitly after the changes, the same pattern every other
        // PortInfo update in this class follows.
        epsonIoController.setPortInfo(portInfo);
    }

    /**
     * Read the menu select screen.
     */
    private void execGetInitialPrinterSettings() {
        // Stops onResume from rebuilding the store while the fetch fills it. The result handler
        // restores the flag.
        this.mIsCreatePtrStore = false;
    	new Thread(() -> {


            // showProgress only posts the dialog, so it may appear a moment after the wait starts.
            // The wait ends only when the search finished or the interface was refused.
            showProgress();

            waitForPrinterSearchEnd();
            //Setting file acquisition
            final PrinterSettingController printerSettingController = new PrinterSettingController();
            printerSettingController.getInitialPrinterSettings(
                    this.getApplicationContext(),
                this.mPrinterInfo,
                this.mPrinterSettingStore,

                printerSettingsResultCode -> {

                    runOnUiThread(() -> {

                        hideProgress();
                        // Code 0 opens the settings menu. Codes 13 and 14 show dialogs whose
                        // confirm action stores a password or turns off verification and then
                        // calls this method again. Any other code is shown through
                        // showErrorMessage.
                        if (printerSettingsResultCode == 0) {
                            callPrinterSettings(mPrinterInfo.realPrinterName());
                        } else if (13 == printerSettingsResultCode) {
                            // Authentication required
                            showAuthenticationCodeInputDialog(this::execGetInitialPrinterSettings);
                        } else if (14 == printerSettingsResultCode) {
                            // Certificate verification failed
                            showCertificateVerificationMessage(this::execGetInitialPrinterSettings);
                        } else {
                            showErrorMessage(printerSettingsResultCode);
                        }

                        // Restored on every outcome, including errors and retries, so the next
                        // resume can rebuild the store.
                        mIsCreatePtrStore = true;
                    });


                }
            );
    	}).start();
    }

    /**
     * Only RESULT_OK from the license screen starts the fetch. Declining or going back does
     * nothing.
     */
    private void onFwUpdateLicenseAgreement(int resultCode) {
        runOnUiThread(() -> {
            if (Activity.RESULT_OK == resultCode) {
                execGetInitialFirmwareUpdateSettings();
            }
        });
    }

    /**
     * Read the firmware update screen.
     */
    private void execGetInitialFirmwareUpdateSettings() {
        // Same flow as execGetInitialPrinterSettings, except that it also passes the connected
        // printer data and handles result code 15.
        this.mIsCreatePtrStore = false;
    	new Thread(() -> {


            showProgress();

            waitForPrinterSearchEnd();
            //Setting file acquisition
            final PrinterSettingController printerSettingController = new PrinterSettingController();
            printerSettingController.getInitialFirmwareUpdateSettings(
                    this.getApplicationContext(),
                this.mPrinterInfo,
                this.mPrinterSettingStore,
                this.mConnectPrinterData,

                printerSettingsResultCode -> {

                    runOnUiThread(() -> {
                        hideProgress();
                        if (printerSettingsResultCode == 0) {
                            callFirmwareUpdate();
                        } else if (13 == printerSettingsResultCode) {
                            // Authentication required
                            showAuthenticationCodeInputDialog(this::execGetInitialFirmwareUpdateSettings);
                        } else if (14 == printerSettingsResultCode) {
                            // Certificate verification failed
                            showCertificateVerificationMessage(this::execGetInitialFirmwareUpdateSettings);
                        } else if (15 == printerSettingsResultCode) {
                            // Red kunai Bluetooth security warning
                            showRedKunaiBluetoothMessage(this::execGetInitialFirmwareUpdateSettings);
                        } else {
                            showErrorMessage(printerSettingsResultCode);
                        }

                        mIsCreatePtrStore = true;
                    });

                }
            );
    	}).start();
    }

    /**
     * Printer connection confirmation.
     * @param interfaceType Type of interface
     * @param address Address
     */
    private void checkPrinterConnection(final int interfaceType, final String address) {
        // Stored before the thread starts, so checkBTConnected on that thread reads this address.
        this.mPrinterAddress = address;

        new Thread(() -> {


            // Set on the worker thread. Until it runs, the status is still STOP, which
            // waitForPrinterSearchEnd also treats as a search that has not ended.
            this.mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_FINDING);

            // For LAN and network, the IP address is first refreshed from the MAC address. A
            // failed lookup means NOTFOUND without any query, and otherwise the network
            // information query decides.
            if (((PrinterInfo.PortType.LAN == interfaceType) ||
                (PrinterInfo.PortType.NETWORK == interfaceType))) {
                if (this.updateIpAddressFromMacAddress()) {
                    mStatuscls.setPrinterConnectStatus(checkConnectStatusENPC());
                } else {
                    mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                }
            } else if (PrinterInfo.PortType.BLUETOOTH == interfaceType) {
                // Bluetooth counts as reachable only with the permissions held and the device
                // bonded or bonding, and a test write must then succeed.
                if (checkBTConnected()) {
                    mStatuscls.setPrinterConnectStatus(checkConnectStatus());
                } else {
                    mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                }
            } else if (PrinterInfo.PortType.USB == interfaceType) {
                // USB goes straight to the open-and-write test with no interface precheck.
                mStatuscls.setPrinterConnectStatus(checkConnectStatus());
            }
            runOnUiThread(() -> {
                // Passes the stored status so that the header, the menu and the firmware check
                // follow the result.
                updatePrinterStatus(mStatuscls.getPrinterConnectStatus());
            });
        }).start();

    }

    private void waitForPrinterSearchEnd() {
        // Blocks the calling worker thread with a 500 ms poll and no timeout. It treats STOP as
        // "not searched yet" as well as FINDING, because updateTopView starts a check only from
        // STOP, unless the last interface check found the interface unusable, when no check will
        // start. It must never run on the UI thread, which has to stay free to start that check.
        while (this.mStatuscls.getPrinterConnectStatus() == ManagePrinerConnectStatus.PRINTER_STATUS_FINDING
                || (this.mStatuscls.getPrinterConnectStatus() == ManagePrinerConnectStatus.PRINTER_STATUS_STOP && !this.mInterfaceUnavailable)) {
            ThreadUtil.toWaite(500L);
        }

        // After the printer is found, the IP address is refreshed once more so that the fetch that
        // follows uses the current one. The return value is ignored; NOTFOUND or a refused
        // interface just falls through, and the fetch reports its own error.
        if (ManagePrinerConnectStatus.PRINTER_STATUS_FINDED == this.mStatuscls.getPrinterConnectStatus()) {
            this.updateIpAddressFromMacAddress();
        }
    }

    /**
     * IP Address update from MAC Address
     * @return If true, it means that it was possible to acquire an IP address from the MAC address.
     */
    private boolean updateIpAddressFromMacAddress() {
    	
        // Returns true whenever no lookup is needed (non-network port, or a null or empty MAC). It
        // returns false only when a MAC is set and the conversion fails.
        boolean retBool = false;

    	if( PrinterInfo.PortType.LAN == mPrinterInfo.getPortType() 
    		|| PrinterInfo.PortType.NETWORK == mPrinterInfo.getPortType()){

            String wMacAddress = mPrinterInfo.getMacAddress();
            if (wMacAddress != null && !"".equals(wMacAddress)) {
                // The 16-byte buffer holds the address text. A shorter dotted address leaves
                // trailing zero bytes, and trim removes them because it strips every character up
                // to U+0020.
                byte[] receiveValue = new byte[16];
                int receiveSize = receiveValue.length;
                final ENPCUtil enpcUtil = new ENPCUtil();
                if (enpcUtil.convertMacAddressToIpAddress(wMacAddress, receiveValue, receiveSize)) {
                    String ipAddress;
                    try {
                        ipAddress = new String(receiveValue, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        return retBool;
                    }
                    ipAddress = ipAddress.trim();
                	// Saved to preferences and put into PortInfo as the device name, so later
                	// opens and the settings fetch reach this IP address.
                	mPrinterInfo.setIpAddress(ipAddress);
                	AppPrefs.savePrinterInfo(this.getApplicationContext(), mPrinterInfo);

                    EpsonIoController epsonIoController = EpsonIoController.getInstance();
                    PortInfo portInfo = epsonIoController.getPortInfo();
                    portInfo.deviceName(mPrinterInfo.getIpAddress());
                    epsonIoController.setPortInfo(portInfo);

                    retBool =  true;
                }
            } else {
                retBool = true;
            }
        }else{
        	retBool = true;
        }

        return retBool;
    }

    /**
     * Communication interface check.Comprised confirmation included.
     * @param interfaceType Type of interface
     * @return If true, it means that the interface is available.
     */
    private boolean checkInterface(final int interfaceType) {
        // Returns false when the radio is unsupported or turned off, and the off case also shows a
        // dialog. Example: the first LAN call with Wi-Fi off shows the dialog and returns false.
        // Once Wi-Fi turns on, the next call returns true without asking. Bluetooth is checked on
        // every call and USB is never checked.
        boolean retVal = true;

        if (PrinterInfo.PortType.LAN == interfaceType
        	|| PrinterInfo.PortType.NETWORK == interfaceType) {
            if (!this.mHasCheckedWifi) {
                this.mHasCheckedWifi = true;
            if (!this.mWifiController.isSupport()) {
                return false;
            }
            if (!this.mWifiController.isEnabled()) {
                msgWiFiEnabled();
                return false;
            }
            }
        } else if (PrinterInfo.PortType.BLUETOOTH == interfaceType) {
            if (!this.mBluetoothController.isSuport()) {
                return false;
            }
            if (!this.mBluetoothController.isEnabled()) {
                msgBluetoothEnabled();
                return false;
            }
        } else {
            //by usb
            //not check.
        }

        return retVal;
    }

    private int checkConnectStatus() {
        final EpsonIoController epsonIoController = EpsonIoController.getInstance();
        int connectStatus = ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND;
        // FINDED requires both a successful open and a successful write. A failed open skips both
        // the write and the close.
        if (EpsonIoControllerResult.SUCCESS == epsonIoController.open(this.getApplicationContext())) {
            // A 300 ms pause follows the open and comes before the write.
            ThreadUtil.toWaite(300L);
            final byte[] sendData = new byte[]{27, '=', 1};
            // The three-byte command is written with a 5000 ms timeout. Only the write's result
            // code is used, and no reply is read.
            int printerStatus = epsonIoController.write(sendData, 5000);
            // Closed before the result is checked, so the port is released on both success and
            // write failure.
            epsonIoController.close();
            if (EpsonIoControllerResult.SUCCESS == printerStatus) {
                connectStatus = ManagePrinerConnectStatus.PRINTER_STATUS_FINDED;
            } 
        }
        return connectStatus;
    }

    private int checkConnectStatusENPC() {
        final ENPCUtil enpcUtil = new ENPCUtil();
        int connectStatus = ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND;
        // FINDED only when the ENPC channel opens and the network information query for the saved
        // IP address succeeds. close is called only after a successful open.
        if (enpcUtil.open()) {
        	final EnpcNetworkInformation networkInformation = new EnpcNetworkInformation();
            final boolean result = enpcUtil.getNetworkInfo(mPrinterInfo.getIpAddress(), networkInformation);
            if (result) {
                connectStatus = ManagePrinerConnectStatus.PRINTER_STATUS_FINDED;
            }
            enpcUtil.close();
        }
        return connectStatus;
    }

    /**
     * Check it's connected or not at Bluetooth
     * @return If true, it means that the Bluetooth is enabled.
     */
    private boolean checkBTConnected() {
        // Without the Bluetooth and location permissions the device is treated as not connected,
        // which makes the status NOTFOUND.
        if (!RuntimePermissionHandler.Companion.hasPermissions(this, RuntimePermissionHandler.Companion.getBluetoothLocationPermissions())) {
            return false;
        }

		boolean retBool = false;
	    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get remote information
        final BluetoothDevice devie = bluetoothAdapter.getRemoteDevice(this.mPrinterAddress);

        // Get bond state and output.
        final int bondState = devie.getBondState();

        // A device that is still bonding counts as connected along with a bonded one. A device
        // that is not bonded gives false.
        if (BluetoothDevice.BOND_BONDING == bondState || BluetoothDevice.BOND_BONDED == bondState) {
        	retBool = true;

        }

    	return retBool;
    }

    /**
     * Confirmation for existence of rewrite
     * @return If true, it means that the rewrite can be executed.
     */
    private boolean checkForceRewrite() {
        // Returns true only when the model's "isForcedRewrite" value is "1", the printer is
        // FINDED, the port opens and getBootId returns true. Any other case returns false and lets
        // the action through.
        boolean result = false;

        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        if (printerConfigurationManager != null) {
            PrinterConfiguration printerConfig = printerConfigurationManager.getPrinterConfiguration(mPrinterInfo.realPrinterName());
            if (printerConfig != null) {

                String strVal = printerConfig.getFwUpdate("isForcedRewrite");
                if (strVal.equals("1") && (ManagePrinerConnectStatus.PRINTER_STATUS_FINDED == mStatuscls.getPrinterConnectStatus())) {
                    final EpsonIoController epsonIoController = EpsonIoController.getInstance();
                    if (epsonIoController.open(getApplicationContext()) == EpsonIoControllerResult.SUCCESS) {
                        // One-element array that getBootId fills; only its boolean return is used
                        // here.
                        int[] psState = new int[1];
                        PrinterIDEngine pidEngine = new PrinterIDEngine();
                        result = pidEngine.getBootId(psState);
                        epsonIoController.close();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Display progress dialog.
     * When the printer setting file and the firmware update PS are received,
     * display the progress dialog and prevent touch to the display screen.
     * Place it after calling the communication thread.
     */
    private void showProgress() {
        // Makes a new non-cancelable dialog each time, so the back key cannot close it while a
        // worker thread waits. Because the work is posted, the method returns before the dialog
        // appears.
        runOnUiThread(() -> {
            mProgressDialog = new CustomProgressDialog(MainActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        });
    }

    /**
     * Hide progress dialog.
     * When end the communication thread and showing the Progress dialog,
     * delete the progress dialog.
     * Place it before calling the communication thread.
     */
    private void hideProgress() {
        // IllegalArgumentException from dismiss is ignored; it can occur when the dialog's window
        // is no longer attached. The field is cleared in any case so that a later check sees no
        // dialog.
        runOnUiThread(() -> {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {

                    try {
                        mProgressDialog.dismiss();
                    } catch (IllegalArgumentException ignore) {
                        //no action
                    }
                }
                mProgressDialog = null;
            }
        });
    }

    /**
     * Showing wait dialog while searching.
     */
    protected void showDialogIfSearching() {
        // Returns at once unless a search is running, or when a progress dialog is already showing
        // for another waiting action. Otherwise it blocks the calling worker thread until the
        // status leaves FINDING, so it must not run on the UI thread.
        if (this.mStatuscls.getPrinterConnectStatus() != ManagePrinerConnectStatus.PRINTER_STATUS_FINDING) {
            return;

        }else{
	        if (this.mProgressDialog != null) {
	        	if(this.mProgressDialog.isShowing()){
		            return;
        		}
	        }
        }
            
        showProgress();

        // The do-while sleeps at least one 500 ms step even if the search ended just after the
        // check above.
        do {
            ThreadUtil.toWaite(500L);
        } while (this.mStatuscls.getPrinterConnectStatus() == ManagePrinerConnectStatus.PRINTER_STATUS_FINDING);

        hideProgress();
    }

    /**
     * Error message output.
     * @param errorCode Error code
     */
    private void showErrorMessage(final int errorCode) {

        runOnUiThread(() -> {

            // The code is turned into message text by PrinterUtil.convertErrorCode, and the dialog
            // has only an OK button with no action.
            final String msg = PrinterUtil.convertErrorCode(MainActivity.this, errorCode);

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            dialogBuilder.setMessage(msg);
            dialogBuilder.setPositiveButton(R.string.CM_OK, null);

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        });
    }

    /**
     * Control authentication code input dialog.
     */
    private void showAuthenticationCodeInputDialog(final Runnable retryCallback) {

        runOnUiThread(() -> {
            // On entry, the password goes into PortInfo as the authentication code and into the
            // store as the network password before the fetch is retried. No cancel handler is
            // given.
            AuthenticationCodeInputDialog.show(
                this,
                AuthenticationCodeInputDialog.messageTypeRandomPassword,
                password -> {
                    // Setting password
                    final EpsonIoController epsonIoController = EpsonIoController.getInstance();
                    final PortInfo portInfo = epsonIoController.getPortInfo();
                    portInfo.authenticationCode(password);
                    epsonIoController.setPortInfo(portInfo);

                    mPrinterSettingStore.setNwPassword(password);
                    retryCallback.run();
                },
                null
            );
        });
    }

    /**
     * Control certificate verification message;
     */
    private void showCertificateVerificationMessage(final Runnable retryCallback) {

        runOnUiThread(() -> {
            // The printer's IP address is shown in the message. Accepting turns off certificate
            // verification in PortInfo and then retries the fetch.
            CertificateVerificationMessage.show(
                this,
                this.mPrinterInfo.getIpAddress(),
                () -> {
                    // Setting Doverification
                    final EpsonIoController epsonIoController = EpsonIoController.getInstance();
                    final PortInfo portInfo = epsonIoController.getPortInfo();
                    portInfo.doVerification(false);
                    epsonIoController.setPortInfo(portInfo);

                    retryCallback.run();
                },
                null
            );
        });
    }

    /**
     * Control red kunai bluetooth message;
     */
    private void showRedKunaiBluetoothMessage(final Runnable retryCallback) {

        runOnUiThread(() -> {
            // The two message strings are joined with a line break.
            String message = this.getString(R.string.Msg_FwUpdateSecurityRisksMessageKunaiBT);
            message += "\n" + this.getString(R.string.FWUP_Alerts_2);

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            dialogBuilder.setMessage(message);
            // OK goes straight to the firmware version select screen and No does nothing.
            dialogBuilder.setPositiveButton(R.string.CM_OK, (dialog, which) -> {
                    callFirmwareUpdate();
                });
            dialogBuilder.setNegativeButton(R.string.CM_No, (dialog, which) -> {});
            dialogBuilder.create().show();

        });
    }

    /**
     * Error message output.
     */
    private void onShowFirmErrorMessage() {

        runOnUiThread(() -> {

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);

            // Three message lines joined by line breaks; the last one is formatted with the
            // firmware update label as its argument.
            dialogBuilder.setMessage(this.getString(R.string.FWUP_Msg_UpdateFailed_1) + "\n" + this.getString(R.string.FWUP_Msg_UpdateFailed_2) + "\n" +
                String.format(this.getString(R.string.FWUP_Msg_UpdateFailed_3), this.getString(R.string.MAIN_Lbl_Firmware_Update)));
            dialogBuilder.setPositiveButton(R.string.CM_OK, (dialog, which) -> {});

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        });
    }

    /**
     * Control show the message box of Wi-Fi.
     */
    private void msgWiFiEnabled() {

        final String message = this.getString(R.string.CP_Msg_TurnOnWiFi);
        final String yes     = this.getString(R.string.dialog_message_yes);
        final String no      = this.getString(R.string.dialog_message_no);
        // Called from checkInterface on the UI thread. Yes registers for Wi-Fi broadcasts before
        // turning Wi-Fi on, so the state change is not missed. No marks the printer as not found
        // and redraws at once.
        final MessageBox messageBox = new MessageBox(this) {

            @Override
            protected void onButtonClick(final DialogInterface dialog, final int which) {

                switch(which){

                case DialogInterface.BUTTON_POSITIVE:

                    //Registing the  action of  Wi-Fi
                    final IntentFilter intentFilter = new IntentFilter();
                    for (IntentListWiFi data : IntentListWiFi.values()) {
                        intentFilter.addAction(data.getAction());
                    }
                    mBroadcastManager.registFilter(MainActivity.this,intentFilter);
                    mBroadcastManager.registCallback(MainActivity.this);

                    // From Android 10 (Q) on, apps can no longer turn Wi-Fi on, so the system
                    // Wi-Fi panel is opened and the broadcast reports the user's choice.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        mWifiController.setEnabled(true);
                    } else {
                        // Apps cannot turn on Wi-Fi directly, so open the Wi-Fi settings panel
                        final Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                        startActivity(intent);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // The status stays NOTFOUND and mInterfaceUnavailable stays true, so any
                    // waiting worker goes on without a connection.
                    mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                    updatePrinterStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                    break;
                default:
                }
            }
        };
        messageBox.intMessageBox(null, message, yes, no, null);
        messageBox.show();
    }

    /**
     * Control the message box of Bluetooth.
     */
    private void msgBluetoothEnabled() {

        final String message = this.getString(R.string.CP_Msg_TurnOnBluetooth);
        final String yes     = this.getString(R.string.dialog_message_yes);
        final String no      = this.getString(R.string.dialog_message_no);

        // Same pattern as msgWiFiEnabled: Yes registers for Bluetooth state broadcasts and then
        // asks the controller to enable Bluetooth, and No marks the printer as not found.
        final MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(final DialogInterface dialog, final int which) {
                switch(which){
                    case DialogInterface.BUTTON_POSITIVE:

                    //Registing the action of bluetooth

                    final IntentFilter intentFilter = new IntentFilter();
                    for (IntentListBluetooth data : IntentListBluetooth.values()) {
                        intentFilter.addAction(data.getAction());
                    }
                    mBroadcastManager.registFilter(MainActivity.this,intentFilter);
                    mBroadcastManager.registCallback(MainActivity.this);

                    mBluetoothController.enableBluetooth(MainActivity.this);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    mStatuscls.setPrinterConnectStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                    updatePrinterStatus(ManagePrinerConnectStatus.PRINTER_STATUS_NOTFOUND);
                    break;
                default:
                }
            }
        };
        messageBox.intMessageBox(null, message, yes, no, null);
        messageBox.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results reach the handler only after a request has been made through it, since it is
        // created just before each request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mRuntimePermission != null) {
            mRuntimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A single handler serves both the Bluetooth and the notification requests. Any allowed
     * permission redraws the top view, while the deny and reject dialogs appear only for the fine
     * location permission.
     */
    private void createRuntimePermissionHandler() {
        if (mRuntimePermission == null) {
            // Create an object to display the selected permissions.
            RequestPermissionListener listener = new RequestPermissionListener() {
                @Override
                public void didAllowPermission(String permission) {
                    // Permission granted. Refresh the top view.
                    updateTopView();
                }

                @Override
                public void didDenyPermission(String permission) {
                    // Denies the permissions request. Display the appropriate message.
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ShowPermissionMessage.Companion.alertDenyPermissionDialog(MainActivity.this, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }
                }

                @Override
                public void didRejectPermission(String permission) {
                    // Rejects reques tthe permissions reject. Display the appropriate message.
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ShowPermissionMessage.Companion.alertRejectPermissionDialog(MainActivity.this, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }
                }
            };
            mRuntimePermission = new RuntimePermissionHandler(this, listener);
        }
    }

    @Override
    public void onFirmwareNotifyCallback(int notifyResult) {
        // Result 0 asks, using the printer name, whether to update, and Yes opens the license
        // screen. Results -9 and -6 show the FWUP_Alerts_3 message, and -1 and -3 show
        // FWUP_Notify_2. Any other non-zero result, such as -2, shows nothing.
        runOnUiThread(() -> {
        if (0 == notifyResult) {
                String  message = String.format(this.getString(R.string.FWUP_Alerts_1), mPrinterInfo.getPrinterName());
                message += this.getString(R.string.FWUP_Alerts_2);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(R.string.FWUP_Alerts_Yes, (dialog, which) -> {
                        callFirmwareUpdateLicenseAgreement();
                    });
                dialogBuilder.setNegativeButton(R.string.FWUP_Alerts_No, (dialog, which) -> {});
                dialogBuilder.create().show();
            } else if (notifyResult != -9 && notifyResult != -6) {
                if (notifyResult == -1  || notifyResult == -3){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    dialogBuilder.setMessage(this.getString(R.string.FWUP_Notify_2));
                    dialogBuilder.setPositiveButton(R.string.CM_OK, (dialog, which) -> {});
                    dialogBuilder.create().show();
                }
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                dialogBuilder.setMessage(this.getString(R.string.FWUP_Alerts_3));
                dialogBuilder.setPositiveButton(R.string.CM_OK, (dialog, which) -> {});
                dialogBuilder.create().show();
            }
        });
    }
}
