/*
 * Loads a backup file from the intent's data URI, shows its model details and saved network
 * settings, and lets the user adjust the Wi-Fi passkey, WPA2-Enterprise settings and certificates
 * before running a RestoreController. The controller reports back through onProgress and onFinish,
 * which post their work to the UI thread, and a worker thread animates the progress bar between
 * the positions it reports. mSettingInfo is the shared state: onCreate fills it from the backup
 * and printer preferences, the init methods and sub-screen results update it, and startRestore
 * hands it to the controller. Results -7, -8 and -9 open an authentication or certificate prompt
 * whose confirmation calls startRestore again.
 */
package com.epson.tmutility.backuprestore.restore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.bakfile.BakFileV2;
import com.epson.tmutility.backuprestore.bakfile.ContentInfo;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CertificateVerificationMessage;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.MainMenuAdapter;
import com.epson.tmutility.common.uicontroler.MenuItem;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpaPsk;
import com.epson.tmutility.mainmenu.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestoreActivity extends BaseActivity implements RestoreCallback {
    /**
     * Passkey length bounds: the watcher gets both the minimum and the maximum, and the input
     * filter gets only the maximum.
     */
    private static final int kMinSSIDPassKeyLength = 1;
    private static final int kMaxSSIDPassKeyLength = 32;
    /**
     * Map keys that SimpleAdapter binds to the label and value text views of each list row.
     */
    private static final String kLiLabel = "li_label";
    private static final String kLiValue = "li_value";
    /**
     * Action ids carried by the menu items and dispatched in doAction.
     */
    private static final int kActionCallWPA2Enterprise = 1;
    private static final int kActionCallCertificate = 2;
    /**
     * A maximum of 1000 makes one unit a tenth of a percent, which the progress text shows as one
     * decimal place.
     */
    private static final int kProgressMax = 1000;
    /**
     * Milliseconds between progress bar steps in periodicalProgressIncrement.
     */
    private static final int kProgressUpdateInterval = 500;
    public static final String kIntentBakFile = "bakFile";
    /**
     * Shared state that every init method, sub-screen result and dialog callback writes to, and
     * that startRestore passes to the controller.
     */
    private final RestoreSettingInfo mSettingInfo = new RestoreSettingInfo();
    private ProgressBar mProgressBar = null;
    private TextView mTxtProgress = null;
    private CheckedTextView mChkSSIDPasskey;
    private EditText mEdtSSIDPasskey;
    /**
     * Holds only the latest animation thread, because each updateProgress call starts a new one.
     */
    private Thread mProgressBarThread = null;
    /**
     * True from startRestore until the onFinish runnable runs, and onBackEvent ignores Back while
     * it is set.
     */
    private boolean mIsProcessing = false;
    /**
     * Data from the last finished run, which the password dialog needs to check the entered
     * password.
     */
    private JSONData mJsonData = null;
    /**
     * On OK, replaces the printer-settings content in the loaded backup with a set command built
     * from the edited JSON, so the restore sends the edited values.
     */
    private final ActivityResultLauncher<Intent> startForResultWPA2Enterprise = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String objString = intent.getStringExtra("IntentJSONData");
                            if (objString != null) {
                                JSONData objWPA2Enterprise = JSONData.getJsonData(objString);
                                if (objWPA2Enterprise != null) {
                                    // Not null here, because the menu entry that opens this screen
                                    // is only built after this content was found.
                                    ContentInfo contentInfo = mSettingInfo.bakFile.getContent(ContentInfo.kIdPrinterSettings, ContentInfo.kTypeGSI);
                                    // The set command is rebuilt from the edited object as the
                                    // backup built it, with no printer data, so no value is
                                    // converted.
                                    byte[] setJSONDataCmd = new DeviceInformationEngine("", (byte) 0x0).createSetDeviceInfoCommand(null, objWPA2Enterprise);
                                    contentInfo.content(setJSONDataCmd);
                                    // The size is kept in step with the new bytes, which usually
                                    // differ in length from the old command.
                                    contentInfo.contentSize(contentInfo.content().length);
                                    // バックアップファイルへUpdate
                                    mSettingInfo.bakFile.updateContent(contentInfo);
                                }
                            }
                        }
                    }
                });
    /**
     * On OK, replaces all three certificate lists with the ones the certificate screen returns,
     * using the same extra names that callCertificate sends.
     */
    private final ActivityResultLauncher<Intent> startForResultCertificate = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // If an extra is missing, getSerializableExtra returns null and the field
                        // becomes null.
                        mSettingInfo.caSignedCertificates = (ArrayList<Uri>)intent.getSerializableExtra("IntentCASignedCertificates");
                        mSettingInfo.caCertificates = (ArrayList<Uri>)intent.getSerializableExtra("IntentCACertificates");
                        mSettingInfo.caSignedCertPassword = intent.getStringArrayListExtra("IntentCASignedCertPassword");
                    }
                }
            });

    /**
     * Shared by the WPA2-Enterprise and certificate menus: reads the MenuItem at the clicked
     * position and dispatches its action id.
     */
    private final AdapterView.OnItemClickListener mOnMenuClickListener = (parent, view, position, id) -> {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        MenuItem item = (MenuItem) adapter.getItem(position);
        doAction(item.actionId());
    };
    /**
     * Whether the current passkey text passes the watcher's check. initSSIDPassKey sets it true
     * when no passkey field applies, so the Restore button is not gated on a passkey.
     */
    private boolean mVerifyPassKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bar_restore);

        // The backup file is passed as the intent's data URI.
        Uri bakFileUri = getIntent().getData();

        // Model info
        mSettingInfo.bakFile = new BakFileV2();
        // Must load before the init calls below, all of which read from bakFile.
        mSettingInfo.bakFile.load(bakFileUri, getApplicationContext());
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        mSettingInfo.printerName = printerInfo.realPrinterName();
        PrinterConfiguration printerConfiguration = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mSettingInfo.printerName);
        // JSON support is taken from the printer model's "cmd_gs_paren_i" capability.
        mSettingInfo.isSupportJson = printerConfiguration.isSupport("cmd_gs_paren_i");
        String deviceModel = PrinterUtil.getInterfaceName(printerInfo);
        mSettingInfo.supportBinary = PrinterUtil.isSupportBinary(mSettingInfo.printerName, printerInfo.getPortType(), deviceModel);
        // This flag decides in initCertificate whether the certificate section is shown.
        mSettingInfo.isSupportNetworkFw12 = printerConfiguration.isSupport("NetworkFW12");

        // Called after the loading above, because both info lists read from the loaded backup.
        initInformation();
        initBakNetworkInformation();
        // Binds the progress views and hides the progress panel until a restore starts.
        initProgressBar();

        // Restore
        Button btnRestore = this.findViewById(R.id.Restore_btn_Restore);
        // Asks for confirmation first, and only the positive button starts the restore.
        btnRestore.setOnClickListener(v -> {
            MessageBox messageBox = new MessageBox(this) {
                @Override
                protected void onButtonClick(android.content.DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        runRestore();
                    }
                }
            };
            messageBox.intMessageBox(null, getString(R.string.SR_Massage_Confirm_Restore),
                    getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
            messageBox.show();
        });

        // Add onBackPressedCallback
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * While a restore runs, Back is consumed and does nothing, so the screen stays until onFinish
     * clears the flag.
     */
    public void onBackEvent() {
        if (!mIsProcessing) {
            finish();
        }
    }

    /**
     * Fills four rows from the backup header: the model name under the printer-name label, then
     * the firmware version, backup data and font name under empty labels.
     */
    private void initInformation() {
        ListView lst = this.findViewById(R.id.Restore_List_Information);
        List<Map<String, String>> data = new ArrayList<>();
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.listitem_horizontal_layout,
                new String[]{kLiLabel, kLiValue}, new int[]{R.id.listitem_hl_label, R.id.listitem_hl_value});

        Map<String, String> row = new HashMap<>();
        row.put(kLiLabel, getString(R.string.CS_Printer_Name));
        row.put(kLiValue, mSettingInfo.bakFile.modelName());
        data.add(row);

        row = new HashMap<>();
        row.put(kLiLabel, "");
        row.put(kLiValue, mSettingInfo.bakFile.firmewareVersion());
        data.add(row);

        row = new HashMap<>();
        row.put(kLiLabel, "");
        row.put(kLiValue, mSettingInfo.bakFile.backupData());
        data.add(row);

        row = new HashMap<>();
        row.put(kLiLabel, "");
        row.put(kLiValue, mSettingInfo.bakFile.fontName());
        data.add(row);

        lst.setAdapter(adapter);
        ListViewUtil.updateListHeight(lst);
    }

    /**
     * Decodes the printer-settings content and shows the network section only if it holds a TCP/IP
     * configuration. Otherwise it hides the section, the passkey views stay unbound, and
     * enableSSIDPasskey does nothing.
     */
    private void initBakNetworkInformation() {
        ContentInfo contentInfo = mSettingInfo.bakFile.getContent(ContentInfo.kIdPrinterSettings, ContentInfo.kTypeGSI);
        if (contentInfo != null) {
            // The engine is built with null and used here only to decode stored content into JSON.
            RestoreEngine restoreEngine = new RestoreEngine(null);
            JSONData jsonData = restoreEngine.getJSONData(contentInfo);
            // getJSONValue2 serves only as a presence test for the TCP/IP block.
            if (jsonData.getJSONValue2(JSONKeyTcpIpCfg.getKey()) != null) {
                ListView lst = this.findViewById(R.id.Restore_List_BakNetworkInfo);
                List<Map<String, String>> data = new ArrayList<>();
                SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.listitem_horizontal_layout,
                        new String[]{kLiLabel, kLiValue}, new int[]{R.id.listitem_hl_label, R.id.listitem_hl_value});

                Map<String, String> row = new HashMap<>();
                row.put(kLiLabel, getString(R.string.TMNC_Lbl_IPAddress));
                row.put(kLiValue, jsonData.getJSONValue(JSONKeyTcpIpCfg.IpV4.Ip.getKey()));
                data.add(row);
                row = new HashMap<>();
                row.put(kLiLabel, getString(R.string.IPAD_Lbl_SubnetMask));
                row.put(kLiValue, jsonData.getJSONValue(JSONKeyTcpIpCfg.IpV4.Sm.getKey()));
                data.add(row);
                row = new HashMap<>();
                row.put(kLiLabel, getString(R.string.IPAD_Lbl_DefaultGateway));
                row.put(kLiValue, jsonData.getJSONValue(JSONKeyTcpIpCfg.IpV4.Gw.getKey()));
                data.add(row);
                row = new HashMap<>();
                row.put(kLiLabel, getString(R.string.NSA_Title_Dialog_Input_Ssid));
                row.put(kLiValue, jsonData.getJSONValue(JSONKeyWifiCfg.Ssid.getKey()));
                data.add(row);
                row = new HashMap<>();
                row.put(kLiLabel, getString(R.string.SAI_Lbl_Security));
                row.put(kLiValue, jsonData.getJSONValue(JSONKeyWifiCfg.EncType_Select.getKey()));
                data.add(row);

                lst.setAdapter(adapter);
                ListViewUtil.updateListHeight(lst);

                // The passkey, WPA2-Enterprise and certificate setup runs only on this branch,
                // when backed-up network settings exist.
                initSSIDPassKey(jsonData);
                initWPA2Enterprise(jsonData);
                initCertificate();
            } else {
                LinearLayout layButton = this.findViewById(R.id.Restore_Layout_BakNetworkInfo);
                layButton.setVisibility(View.GONE);
            }
        } else {
            LinearLayout layButton = this.findViewById(R.id.Restore_Layout_BakNetworkInfo);
            layButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the passkey controls only for the PSK, SAE and Auto encryption types. For any other
     * type it hides them and marks the passkey as neither saved nor needing checks.
     */
    private void initSSIDPassKey(JSONData deviceInformation) {
        String encType = deviceInformation.getJSONValue(JSONKeyWifiCfg.EncType_Select.getKey());
        if (encType.equals("WPA-PSK(AES)")
                || encType.equals("WPA2-PSK")
                || encType.equals("WPA/WPA2-PSK")
                || encType.equals("WPA3-SAE(AES)")
                || encType.equals("Auto")
        ) {

            mChkSSIDPasskey = this.findViewById(R.id.Restore_Chk_SSIDPassKey);
            // The handler toggles the check mark itself and then reads the new state. The edit box
            // follows the check, and the button is re-evaluated against the passkey check.
            mChkSSIDPasskey.setOnClickListener((listener)-> {
                mChkSSIDPasskey.toggle();
                mSettingInfo.isSaveSSIDPasskey = ((CheckedTextView) listener).isChecked();
                mEdtSSIDPasskey.setEnabled(mSettingInfo.isSaveSSIDPasskey);
                enableRestoreButton(true);
            });
            // The initial choice comes from the checked state defined in the layout.
            mSettingInfo.isSaveSSIDPasskey = mChkSSIDPasskey.isChecked();
            VisibleInputFilter inputFilter = new VisibleInputFilter(kMaxSSIDPassKeyLength);
            // filter prohibits entering other than Ascii characters with length of 32 digits or less.
            VisibleInputWatcher inputWatcher = new VisibleInputWatcher((txt, result) -> {
                    if (result == 0) {
                        mSettingInfo.ssidPasskey = mEdtSSIDPasskey.getText().toString();
                        mEdtSSIDPasskey.setTextColor(Color.BLACK);
                        mVerifyPassKey = true;
                    } else {
                        mEdtSSIDPasskey.setTextColor(Color.RED);
                        mVerifyPassKey = false;
                    }
                    enableRestoreButton(mVerifyPassKey);
                }, kMinSSIDPassKeyLength, kMaxSSIDPassKeyLength);

            InputFilter[] filters = new InputFilter[]{inputFilter};
            mEdtSSIDPasskey = this.findViewById(R.id.Restore_Edt_SSIDPassKey);
            // The watcher is attached before setText below, so the decrypted key is checked and
            // stored as though the user had typed it.
            mEdtSSIDPasskey.addTextChangedListener(inputWatcher);
            mEdtSSIDPasskey.setFilters(filters);

            // The backup stores the passkey encrypted and Base64-encoded, and it is decrypted here
            // for display and editing.
            String passKey = CryptoLib.decryptBase64ToString(deviceInformation.getJSONValue(JSONKeyWifiCfgWpaPsk.Key.getKey()));
            mEdtSSIDPasskey.setText(passKey);
            // Enables the check box and makes the edit box follow its checked state.
            enableSSIDPasskey(true);
        } else {
            LinearLayout layButton = this.findViewById(R.id.Restore_layout_SSIDPassKey);
            layButton.setVisibility(View.GONE);
            // 非対象の場合は、無条件でVerify True
            mSettingInfo.isSaveSSIDPasskey = false;
            mVerifyPassKey = true;
        }
    }
    private void initWPA2Enterprise(JSONData deviceInformation) {
        // convert turns the stored encryption-type string into a numeric code for the comparison
        // below.
        int encType = JSONKeyWifiCfg.EncType_Select.convert(deviceInformation.getJSONValue(JSONKeyWifiCfg.EncType_Select.getKey()));
        // 5 = WPA2-Enterprise
        if ( 5 == encType){
            ListView lst = (ListView)this.findViewById(R.id.list_WPA2Enterprise);
            MenuItem menu;
            List<MenuItem> data = new ArrayList<MenuItem>();

            // RestoreWPA2Enterprise
            menu = new MenuItem();
            menu.textId(R.string.Restore_WPA2Enterprise);
            menu.actionId(kActionCallWPA2Enterprise);
            data.add(menu);

            lst.setOnItemClickListener(mOnMenuClickListener);

            MainMenuAdapter adapter = new MainMenuAdapter(this, data);
            lst.setAdapter(adapter);

            ListViewUtil.updateListHeight(lst);
        } else {
            LinearLayout layButton = this.findViewById(R.id.Restore_layout_WPA2Enterprise);
            layButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the certificate menu only for printers without the NetworkFw12 capability. The slot
     * lists are pre-sized, and the password list matches the CA-signed list in length, so one
     * index addresses a certificate and its password.
     */
    private void initCertificate() {
        if (!mSettingInfo.isSupportNetworkFw12) {
            // Empty slots: 3 CA-signed certificates and 10 CA certificates
            mSettingInfo.caSignedCertificates = new ArrayList<>();
            mSettingInfo.caCertificates = new ArrayList<>();
            mSettingInfo.caSignedCertPassword = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                mSettingInfo.caSignedCertificates.add(null);
                mSettingInfo.caSignedCertPassword.add(null);
            }
            for (int i = 0; i < 10; i++) {
                mSettingInfo.caCertificates.add(null);
            }
            ListView lst = (ListView)this.findViewById(R.id.list_Certificate);
            MenuItem menu;
            List<MenuItem> data = new ArrayList<MenuItem>();

            // RestoreCertificateActivity
            menu = new MenuItem();
            menu.textId(R.string.Backup_btn_Certificate);
            menu.actionId(kActionCallCertificate);
            data.add(menu);

            lst.setOnItemClickListener(mOnMenuClickListener);

            MainMenuAdapter adapter = new MainMenuAdapter(this, data);
            lst.setAdapter(adapter);

            ListViewUtil.updateListHeight(lst);
        } else {
            LinearLayout layButton = this.findViewById(R.id.Restore_layout_Certificate);
            layButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the scale to kProgressMax and hides the panel through showProgress.
     */
    private void initProgressBar() {
        mProgressBar = this.findViewById(R.id.Restore_pgb_Progress);
        mProgressBar.setMax(kProgressMax);

        mTxtProgress = this.findViewById(R.id.Restore_txt_Progress);

        showProgress(false);
    }

    /**
     * Controls are disabled for the whole run and re-enabled in onFinish.
     */
    private void enableControl(boolean enable) {
        enableRestoreButton(enable);
        enableSSIDPasskey(enable);
    }

    private void enableRestoreButton(boolean enable) {
        Button btnRestore = this.findViewById(R.id.Restore_btn_Restore);
        // Parsed as (enable && isSaveSSIDPasskey) ? mVerifyPassKey : enable. With enable true, a
        // saved passkey and invalid text, the button is disabled. With enable false, it is always
        // disabled. With enable true and no saved passkey, it is enabled.
        btnRestore.setEnabled( enable && mSettingInfo.isSaveSSIDPasskey? mVerifyPassKey: enable);
    }

    private void enableSSIDPasskey(boolean enable) {
        // The passkey views are bound only when initSSIDPassKey took its PSK branch, hence the
        // null check.
        if (mChkSSIDPasskey != null) {
            mChkSSIDPasskey.setEnabled(enable);
            if (enable) {
                // When enabled, the edit box is usable only while the save-passkey box is checked.
                mEdtSSIDPasskey.setEnabled(mSettingInfo.isSaveSSIDPasskey);
            } else {
                mEdtSSIDPasskey.setEnabled(false);
            }
        }
    }

    private void runRestore() {
        // The first attempt always runs without authentication, and the dialogs fill in a password
        // or code only when the printer asks for one.
        mSettingInfo.authenticationPassword = "";// ""=No auth
        startRestore();
    }

    private void startRestore() {
        // Set before the controller starts, so Back is ignored during the run.
        mIsProcessing = true;

        enableControl(false);
        showProgress(true);

        RestoreController restoreController = new RestoreController();
        // The activity is both the context and the callback, so results arrive in onProgress and
        // onFinish.
        restoreController.run(this, mSettingInfo, this);
    }

    /**
     * Checks the entered password against the data from the failed run. A wrong one shows an
     * error, and a right one is stored and the restore reruns.
     */
    private void showPasswordAuthDialog() {
        AuthenticationCodeInputDialog.show(this, mJsonData,
                (String authenticationPassword) -> {
                    if (!JsonUtil.verifyPassword(mJsonData, authenticationPassword)) {
                        AuthenticationCodeInputDialog.showErrorMessage(this, null);
                    } else {
                        mSettingInfo.authenticationPassword = authenticationPassword;
                        startRestore();
                    }
                },
                () -> {
                    // -2 matches no case in getResultMsg, so cancelling shows the generic
                    // restore-failed message and stays on this screen.
                    int result = -2;
                    String resultMsg = getResultMsg(result);
                    showMessage(resultMsg, result);
                });
    }

    /**
     * The entered code goes into the shared port info, so the next connection uses it, and into
     * the settings before the restore reruns.
     */
    private void showAuthenticationCodeInputDialog() {
        AuthenticationCodeInputDialog.show(this, AuthenticationCodeInputDialog.messageTypeRandomPassword, (String authenticationCode) -> {
            // Port情報を最新化
            EpsonIoController epsonIoController = EpsonIoController.getInstance();
            PortInfo portInfo = epsonIoController.getPortInfo();
            portInfo.authenticationCode(authenticationCode);
            epsonIoController.setPortInfo(portInfo);
            mSettingInfo.authenticationPassword = authenticationCode;
            startRestore();
        }, null);
    }

    /**
     * Shows the printer's IP address and, if the user accepts, turns certificate verification off
     * in the shared port info before rerunning.
     */
    private void showCertificateVerificationMessage() {
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        String ipAddress = printerInfo.getIpAddress();
        CertificateVerificationMessage.show(this, ipAddress, () -> {
            // Port情報を最新化
            EpsonIoController epsonIoController = EpsonIoController.getInstance();
            PortInfo portInfo = epsonIoController.getPortInfo();
            portInfo.doVerification(false);
            epsonIoController.setPortInfo(portInfo);
            startRestore();
        }, null);
    }

    /**
     * Resets the bar to 0 and clears the text both when showing and when hiding, so each run
     * starts from an empty bar.
     */
    private void showProgress(boolean isShow) {
        LinearLayout linearLayout = this.findViewById(R.id.Restore_layout_Progress);
        linearLayout.setVisibility( isShow? View.VISIBLE: View.GONE);
        mProgressBar.setProgress(0);
        mTxtProgress.setText("");
    }

    /**
     * Runs the animation on its own thread so the sleeps between steps do not block the UI.
     */
    private void startProgress(int beforePosition, int afterPosition, int duration) {
        Runnable runnable = ()-> periodicalProgressIncrement(beforePosition, afterPosition, duration);
        mProgressBarThread = new Thread(runnable);
        mProgressBarThread.start();
    }

    /**
     * Interrupts the previous animation first so that two threads never drive the bar at once.
     */
    private void updateProgress(int beforePosition, int afterPosition, int duration) {
        stopProgress();
        startProgress(beforePosition, afterPosition, duration);
    }

    /**
     * The reference is not cleared, so a later call may interrupt a thread that has already ended,
     * which has no effect.
     */
    private void stopProgress() {
        if (mProgressBarThread != null) {
            mProgressBarThread.interrupt();
        }
    }

    /**
     * Moves the bar from min(before, after) toward after over duration milliseconds, one step per
     * interval. For example, before 200, after 600 and duration 2000 give min 200 and range 400,
     * so at 1000 ms elapsed the position is 200 + 0.5 × 400 = 400. If before is larger, for
     * example 600 and 200, the range is 0 and the bar jumps to 200. A duration of 0 leaves the bar
     * unchanged.
     */
    private void periodicalProgressIncrement(int beforePosition, int afterPosition, int duration) {
        if (duration == 0) {
            return;
        }

        int min = Math.min(beforePosition, afterPosition);
        int range = afterPosition - min;
        long startTime = System.currentTimeMillis();
        long endTime = startTime + duration;

        while (System.currentTimeMillis() < endTime) {
            boolean isNormal = ThreadUtil.toWaite(kProgressUpdateInterval);
            // An interrupt from stopProgress makes the wait report failure, and the loop ends at
            // once.
            if (!isNormal) {
                break;
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            float percentage = (float)elapsedTime/duration;
            int updatePosition = min + (int)(percentage * range);

            // update ProgressBar
            runOnUiThread(() -> {
                mProgressBar.setProgress(updatePosition);
                String progressText;
                // progress × 1000 / max gives tenths of a percent: whole percent is that value
                // divided by 10, and the decimal is that value mod 10. For example, 456 of 1000
                // gives "[45.6%]".
                progressText = "[" + mProgressBar.getProgress() * 1000 / mProgressBar.getMax() / 10 + "." +
                        (mProgressBar.getProgress() * 1000 / mProgressBar.getMax()) % 10 + "%]";
                mTxtProgress.setText(progressText);
            });
        }
    }

    /**
     * 0 is a full success that asks the user to select the printer again, -1 is a communication
     * error, and 110 means settings changed. Any other code, including -2, gives the generic
     * failure message.
     */
    private String getResultMsg(int result) {
        String resultMsg;

        switch (result) {
            case 0:
                resultMsg = getString(R.string.SR_Massage_Success_Restore) + "\n" + getString(R.string.TMNC_Message_Changed_Settings) + "\n" + getString(R.string.TMNC_Message_Please_Printer_Select);
                break;
            case -1:
                resultMsg = getString(R.string.CM_Message_Communication_Error);
                break;
            case 110:
                resultMsg = getString(R.string.CM_Success_Change_Settings) + "\n" + getString(R.string.TMNC_Message_Please_Printer_Select);
                break;
            default:
                resultMsg = getString(R.string.SR_Massage_Failed_To_Restore);
                break;
        }
        return resultMsg;
    }

    /**
     * Only result 110 leaves this screen when the dialog is closed, by returning to the main menu.
     */
    private void showMessage(String resultMsg, int result) {
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(android.content.DialogInterface dialog, int which) {
                if (110 ==  result)  {
                    backToTop();
                }
            }
        };
        messageBox.intMessageBox(null, resultMsg, getString(R.string.dialog_button_ok), null, null);
        messageBox.show();
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and drops the activities above it, and
     * finish closes this one as well.
     */
    public void backToTop() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Ids that match no case are ignored.
     */
    private void doAction(int action) {
        switch (action) {
            case kActionCallWPA2Enterprise:
                callWPA2Enterprise();
                break;
            case kActionCallCertificate:
                callCertificate();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the backup's current settings JSON. The result launcher writes edits back into
     * bakFile, so reopening the screen shows earlier edits.
     */
    private void callWPA2Enterprise() {
        Intent intent = new Intent(this, RestoreWPA2EnterpriseActivity.class);
        ContentInfo contentInfo = mSettingInfo.bakFile.getContent(ContentInfo.kIdPrinterSettings, ContentInfo.kTypeGSI);
        RestoreEngine restoreEngine = new RestoreEngine(null);
        JSONData objWPA2Enterprise = restoreEngine.getJSONData(contentInfo);
        intent.putExtra("IntentJSONData", objWPA2Enterprise.getJSONObj().toString());
        startForResultWPA2Enterprise.launch(intent);
    }

    /**
     * Sends the three certificate lists and the settings JSON under the extra names that the
     * certificate launcher reads back.
     */
    private void callCertificate() {
        Intent intent = new Intent(this, RestoreCertificateActivity.class);
        intent.putExtra("IntentCASignedCertificates", mSettingInfo.caSignedCertificates);
        intent.putExtra("IntentCACertificates", mSettingInfo.caCertificates);
        intent.putExtra("IntentCASignedCertPassword", mSettingInfo.caSignedCertPassword);
        ContentInfo contentInfo = mSettingInfo.bakFile.getContent(ContentInfo.kIdPrinterSettings, ContentInfo.kTypeGSI);
        RestoreEngine restoreEngine = new RestoreEngine(null);
        JSONData objCertificate = restoreEngine.getJSONData(contentInfo);
        intent.putExtra("IntentJSONData", objCertificate.getJSONObj().toString());
        startForResultCertificate.launch(intent);
    }

    /**
     * The controller's thread may call this, so the animation restart is posted to the UI thread.
     */
    @Override
    public void onProgress(final int beforePosition, final int afterPosition, final int duration) {
        runOnUiThread(() -> updateProgress(beforePosition, afterPosition, duration));
    }

    /**
     * Stores the data first, because the password dialog reads mJsonData. Codes -7, -8 and -9 open
     * a prompt whose confirmation restarts the run. Other codes show a message.
     */
    @Override
    public void onFinish(final int result, final JSONData jsonData) {
        runOnUiThread(() -> {
            // Stored first, because the password dialog reads
            // mJsonData.
            mJsonData = jsonData;

            stopProgress();
            showProgress(false);
            if (-7 == result) {
                showPasswordAuthDialog();
            } else if (-8 == result) {
                showAuthenticationCodeInputDialog();
            } else if (-9 == result) {
                showCertificateVerificationMessage();
            } else {
                String resultMsg = getResultMsg(result);
                showMessage(resultMsg, result);
            }

            // Controls are re-enabled and the flag is cleared even while a retry prompt is open,
            // so Back works again and the confirmed prompt sets the flag once more.
            enableControl(true);

            mIsProcessing = false;
        });
    }
}
