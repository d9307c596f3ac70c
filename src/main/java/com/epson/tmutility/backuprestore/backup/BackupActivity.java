/*
 * Lets the user choose what to back up from the saved printer: the logo, the printer settings with
 * an optional new password, and the certificate. It then runs a BackupController and shows a
 * time-based progress bar until the controller reports back. onCreate reads the printer info and
 * its configuration into mSettingInfo, and the init methods enable or grey out each option
 * according to that configuration. startBackup locks the controls, shows the bar and starts a
 * background thread that interpolates progress across the window last given through onProgress.
 * onFinish runs on the UI thread, stops that thread, and then either shows a result message or
 * handles codes -7, -8 and -9 by asking for a password, an authentication code or certificate
 * acceptance before starting the backup again with the updated settings.
 */
package com.epson.tmutility.backuprestore.backup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CertificateVerificationMessage;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.LenSpec;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyNwDevInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupActivity extends BaseActivity implements BackupCallback {
    /**
     * The bar runs from 0 to 0x3E8, so one step is a tenth of a percent;
     * periodicalProgressIncrement prints it with one decimal place.
     */
    private final static int kProgressMax = 0x3E8;
    /**
     * Milliseconds the progress thread waits between bar updates.
     */
    private final static int kProgressUpdateInterval = 500;
    /**
     * Default password length limits, used when mJsonData holds no length spec.
     */
    private final static int kMinPasswordLength = 0;
    private final static int kMaxPasswordLength = 20;
    /**
     * Start and end times in milliseconds of the current progress window. updateProgress writes
     * them on the UI thread and the progress thread reads them, hence volatile. Until the first
     * onProgress, mGoal is 0, so the thread's inner loop does not run.
     */
    private volatile long mStart;
    private volatile long mGoal;
    /**
     * Collects everything the controller is given: the printer name, the support flags, the chosen
     * items, the new password and any authentication password entered at a retry prompt.
     */
    private final BackupSettingInfo mSettingInfo = new BackupSettingInfo();
    private CheckedTextView mChkLogo;
    private CheckedTextView mChkPrinterSettings;
    private CheckedTextView mChkCertificate;
    private CheckedTextView mChkNewPassword;
    private EditText mEdtNewPassword;

    private PrinterConfiguration mPrinterConfig = null;
    private ProgressBar  mProgressBar = null;
    private TextView     mTxtProgress = null;

    private Thread mProgressBarThread = null;
    /**
     * Start value, end value and length in milliseconds of the progress window, set together by
     * updateProgress.
     */
    private volatile int mMinProgressValue;
    private volatile int mMaxProgress;
    private volatile int mProgressTime;
    /**
     * True from startBackup until onFinish; while it is set, onBackEvent ignores back presses.
     */
    private boolean mIsProcessing = false;
    /**
     * Data returned by the last onFinish. runBackup clears it, but the retry paths keep it so that
     * the password dialog and verifyPassword can read it.
     */
    private JSONData mJsonData = null;
    /**
     * Stop flag polled by both loops of the progress thread.
     */
    private volatile boolean mIsExit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bar_backup);
        Context context = getApplicationContext();

        final PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
        mSettingInfo.printerName = printerInfo.realPrinterName();
        mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mSettingInfo.printerName);
        // Whether the model supports the "cmd_gs_paren_i" command is passed to the controller
        // through mSettingInfo.
        mSettingInfo.isSupportJson = mPrinterConfig.isSupport("cmd_gs_paren_i");

        String interfaceName = PrinterUtil.getInterfaceName(printerInfo);
        // Binary support depends on the model name, port type and interface name together.
        mSettingInfo.supportBinary = PrinterUtil.isSupportBinary(
                mSettingInfo.printerName,
                printerInfo.getPortType(),
                interfaceName
        );

        initInformation();
        initProgressBar();
        intSettings();

        Button btn = findViewById(R.id.Backup_btn_Backup);
        // The backup starts only after Yes in the confirmation dialog; No just closes it.
        btn.setOnClickListener(v -> {
            MessageBox mesBox = new MessageBox(BackupActivity.this) {
                @Override
                protected void onButtonClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        runBackup();
                    }
                }
            };

            mesBox.intMessageBox(null, getString(R.string.SR_Massage_Confirm_Backup),
                    getString(R.string.dialog_message_yes), getString(R.string.dialog_message_no), null);
            mesBox.show();
        });

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Back presses go through onBackEvent so that they can be ignored while a backup runs.
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    public void onBackEvent() {
        // While mIsProcessing is set, back does nothing; onFinish clears the flag.
        if (!mIsProcessing) {
            finish();
        }
    }

    private static final String kLiLabel = "li_label";
    private static final String kLiValue = "li_value";
    /**
     * Fills a one-row label/value list with the printer name; the two keys map each HashMap entry
     * to the label and value views of the row layout.
     */
    private void initInformation() {
        ListView lstInfo = findViewById(R.id.Backup_List_Information);
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        String[] keys = new String[] {kLiLabel, kLiValue};
        int[] resIds = new int[] {R.id.listitem_hl_label, R.id.listitem_hl_value};
        SimpleAdapter itemAdapter = new SimpleAdapter(getApplicationContext(),
                items,
                R.layout.listitem_horizontal_layout,
                keys,
                resIds);

        HashMap<String, String> item;
        // PrinterName
        item = new HashMap<String, String>();
        item.put(kLiLabel, getString(R.string.CS_Printer_Name));
        item.put(kLiValue, mSettingInfo.printerName);
        items.add(item);

        lstInfo.setAdapter(itemAdapter);
    }

    private void intSettings() {
        initLogo();
        initPrinterSettings();
        initCertificate();

        // At least one of them is Checked
        enableBackupButton();
    }

    private void initLogo() {
        mChkLogo = findViewById(R.id.Backup_Chk_BackupLogo);
        // A configuration value of "0" for "BackupLogo" disables the option; any other value lets
        // the user toggle it.
        if (mPrinterConfig.getBackup("BackupLogo").equals("0")) {
            mSettingInfo.isSaveLogo = false;
            mChkLogo.setEnabled(false);
            mChkLogo.setChecked(false);
            mChkLogo.setTextColor(Color.GRAY);
        } else {
            mChkLogo.setOnClickListener(v -> {
                // CheckedTextView does not toggle itself on click, so each listener toggles it and
                // then copies the new state into mSettingInfo.
                mChkLogo.toggle();
                mSettingInfo.isSaveLogo = ((CheckedTextView)v).isChecked();
                enableBackupButton();
            });
        }


        // Read after both branches, so isSaveLogo matches the box: false when disabled, otherwise
        // the layout's initial checked state.
        mSettingInfo.isSaveLogo = mChkLogo.isChecked();
    }

    private void initPrinterSettings() {
        //PrinterSettings
        mChkPrinterSettings = findViewById(R.id.Backup_Chk_BackupPrinterSettings);
        mChkPrinterSettings.setOnClickListener(v -> {
            mChkPrinterSettings.toggle();
            mSettingInfo.isSavePrinterSettings = ((CheckedTextView)v).isChecked();
            enableBackupButton();
            // The new-password controls are enabled only while printer settings are selected.
            enablePasswordControl(mSettingInfo.isSavePrinterSettings);
        });
        mSettingInfo.isSavePrinterSettings = mChkPrinterSettings.isChecked();

        // Must run before enablePasswordControl, which touches mChkNewPassword and
        // mEdtNewPassword, the views looked up there.
        initNewAuthenticatePassword();
        enablePasswordControl(mSettingInfo.isSavePrinterSettings);
    }

    private void initNewAuthenticatePassword() {
        mChkNewPassword = findViewById(R.id.Backup_Chk_BackupPassword);
        mEdtNewPassword = findViewById(R.id.Backup_Edt_BackupPassword);

        // Follows the same "0" rule as the logo, using "BackupNewPassword". The disabled branch
        // leaves the box's checked state as it is but forces isSaveNewPassword to false.
        if (mPrinterConfig.getBackup("BackupNewPassword").equals("0")) {
            mSettingInfo.isSaveNewPassword = false;
            mChkNewPassword.setEnabled(false);
            mChkNewPassword.setTextColor(Color.GRAY);
            mEdtNewPassword.setEnabled(false);
        } else {
            mChkNewPassword.setOnClickListener(v -> {
                mChkNewPassword.toggle();
                mSettingInfo.isSaveNewPassword = ((CheckedTextView) v).isChecked();
                mEdtNewPassword.setEnabled(mSettingInfo.isSaveNewPassword);
            });
            mSettingInfo.isSaveNewPassword = mChkNewPassword.isChecked();

            InputFilter digitsFilter = null;
            VisibleInputFilter inputFilter = new VisibleInputFilter(kMaxPasswordLength);
            int minLength = kMinPasswordLength;
            int maxLength = kMaxPasswordLength;
            // The length limits default to 0 and 20 and are replaced by the min and max of the
            // Password_LenSpec string when mJsonData holds one.
            if (mJsonData != null) {
                final String lenSpecStr = mJsonData.getJSONValue2(JSONKeyNwDevInfo.Password_LenSpec.getKey());
                if (lenSpecStr != null) {
                    LenSpec lenSpec = new LenSpec();
                    lenSpec.set(lenSpecStr);
                    minLength = lenSpec.min();
                    maxLength = lenSpec.max();
                }
            }
            // The watcher is given the computed length limits; whenever it calls back with start
            // 0, the field's full text is copied into mSettingInfo.newPassword.
            VisibleInputWatcher inputWatcher = new VisibleInputWatcher((s, start) -> {
                if (start == 0) {
                    mSettingInfo.newPassword = mEdtNewPassword.getText().toString();
                }
            }, minLength, maxLength);
            digitsFilter = inputFilter;

            mEdtNewPassword.addTextChangedListener(inputWatcher);
            InputFilter[] filters = new InputFilter[] { digitsFilter };
            // Replaces any filters set by the layout with the single visible-character filter
            // capped at kMaxPasswordLength.
            mEdtNewPassword.setFilters(filters);
        }
        // The password field is enabled only when the box is checked.
        enablePasswordControl(mSettingInfo.isSaveNewPassword);
    }

    private void initCertificate() {
        mChkCertificate = findViewById(R.id.Backup_Chk_BackupCertificate);
        PrinterConfiguration printerConfiguration = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mSettingInfo.printerName);
        // The certificate option is offered only when the configuration supports "GetCertificate";
        // otherwise it is unchecked, disabled and greyed, and isSaveCertificate is false.
        if (printerConfiguration.isSupport("GetCertificate")) {
            mChkCertificate.setOnClickListener(v -> {
                mChkCertificate.toggle();
                mSettingInfo.isSaveCertificate = ((CheckedTextView) v).isChecked();
                enableBackupButton();
            });
            mSettingInfo.isSaveCertificate = mChkCertificate.isChecked();
        } else {
            mChkCertificate.setEnabled(false);
            mChkCertificate.setChecked(false);
            mChkCertificate.setTextColor(Color.GRAY);
            mSettingInfo.isSaveCertificate = false;
        }
    }
    

    private void initProgressBar() {
        mProgressBar = findViewById(R.id.Backup_pgb_Progress);
        mProgressBar.setMax(kProgressMax);
        mTxtProgress = findViewById(R.id.Backup_txt_Progress);

        showProgress(false);
    }

    private void enableBackupButton() {
        Button btn = findViewById(R.id.Backup_btn_Backup);
        // Enabled when any of logo, printer settings or certificate is selected; the new password
        // alone does not count, so with all three unchecked the button stays disabled.
        btn.setEnabled(mSettingInfo.isSaveLogo |
                       mSettingInfo.isSavePrinterSettings |
                       mSettingInfo.isSaveCertificate);
    }

    private void enableControl(boolean isEnable) {
        Button btn = findViewById(R.id.Backup_btn_Backup);
        btn.setEnabled(isEnable);
        mChkLogo.setEnabled(isEnable);
        mChkPrinterSettings.setEnabled(isEnable);
        mChkCertificate.setEnabled(isEnable);

        // On re-enable, the password controls follow the printer-settings choice instead of
        // turning on unconditionally.
        if (isEnable) {
            enablePasswordControl(mSettingInfo.isSavePrinterSettings);
        } else {
            enablePasswordControl(false);
        }
    }

    private void enablePasswordControl(boolean isEnable) {
        // When "BackupNewPassword" is "0", the controls stay as initNewAuthenticatePassword
        // disabled them, and this does nothing.
        if (!mPrinterConfig.getBackup("BackupNewPassword").equals("0")) {
            mChkNewPassword.setEnabled(isEnable);
            if (isEnable) {
                // The field is enabled only when the controls are enabled and the new-password box
                // is checked.
                mEdtNewPassword.setEnabled(mSettingInfo.isSaveNewPassword);
            } else {
                mEdtNewPassword.setEnabled(false);
            }
        }
    }

    private void runBackup() {
        // A fresh backup forgets the previous result; the retry prompts call startBackup directly,
        // so they keep it.
        mJsonData = null;
        startBackup();
    }

    private void startBackup() {
        // A new controller is made for each attempt; this activity is passed both as the first
        // argument and as the BackupCallback that receives onProgress and onFinish.
        BackupController controller = new BackupController();
        mIsProcessing = true;
        enableControl(false);
        showProgress(true);
        // The progress thread is started before the controller, so it is already running when the
        // first onProgress arrives.
        startProgress();
        controller.run(this, mSettingInfo, this);
    }

    private void showPasswordAuthDialog() {
        AuthenticationCodeInputDialog.show(this, mJsonData,
                // OK button click
                (password) -> {
                    // The password is checked against mJsonData from the failed run. Only a match
                    // stores it and retries; otherwise an error message is shown and nothing
                    // restarts.
                    if (JsonUtil.verifyPassword(mJsonData, password) ) {
                        mSettingInfo.authenticationPassword = password;
                        startBackup();
                    } else {
                        AuthenticationCodeInputDialog.showErrorMessage(this, null);
                    }
                },
                // Cancel button click
                () -> {

                });
    }

    private void showAuthenticationCodeInputDialog() {
        // The entered code is written into the shared port info before the retry, and is also
        // stored as the authentication password.
        AuthenticationCodeInputDialog.show(this,
                AuthenticationCodeInputDialog.messageTypeRandomPassword, (password) -> {
                    EpsonIoController controller = EpsonIoController.getInstance();
                    PortInfo portInfo = controller.getPortInfo();
                    portInfo.authenticationCode(password);
                    controller.setPortInfo(portInfo);

                    mSettingInfo.authenticationPassword = password;
                    startBackup();
                }, null);
    }

    private void showCertificateVerificationMessage() {
        String ipAddress = AppPrefs.loadPrinterInfo(getApplicationContext()).getIpAddress();
        // Accepting the certificate turns off verification in the shared port info and retries the
        // backup; cancelling does nothing.
        CertificateVerificationMessage.show(this, ipAddress, () -> {
            EpsonIoController controller = EpsonIoController.getInstance();
            PortInfo portInfo = controller.getPortInfo();
            portInfo.doVerification(false);
            controller.setPortInfo(portInfo);
            startBackup();
        }, null);
    }


    /**
     * Show/Hide progress bar
     *
     * @param activate "true" shows progress bar, "false" hide progress bar
     */
    private void showProgress(final boolean activate) {
        LinearLayout layout = findViewById(R.id.Backup_layout_Progress);
        layout.setVisibility(activate ? View.VISIBLE : View.GONE);
        // Both showing and hiding reset the bar to 0 and clear the percentage text.
        mProgressBar.setProgress(0);
        mTxtProgress.setText("");
    }

    private void startProgress() {
        // Reset before the new thread starts, so a flag left by the previous run's stopProgress
        // does not end this loop.
        mIsExit = false;
        Runnable progress = () -> {
            periodicalProgressIncrement();
        };
        mProgressBarThread = new Thread(progress);
        mProgressBarThread.start();
    }

    /**
     * Sets a new window: for example, onProgress(100, 500, 2000) makes the bar move from 100 to
     * 500 over the next 2000 ms.
     */
    private void updateProgress(int minProgressValue, int maxProgress, int progressTime) {
        mMinProgressValue = minProgressValue;
        mMaxProgress = maxProgress;
        mProgressTime = progressTime;
        mStart = System.currentTimeMillis();
        mGoal = mStart + mProgressTime;
    }

    private void stopProgress() {
        // Sets the flag both loops poll, and interrupts the thread in case it is waiting.
        mIsExit = true;
        if (mProgressBarThread != null) {
            mProgressBarThread.interrupt();
        }
    }

    private void periodicalProgressIncrement() {
        // The outer loop keeps the thread alive between windows, so a later onProgress with a new
        // mGoal starts the inner loop again.
        while (!mIsExit) {
            while (System.currentTimeMillis() < mGoal && !mIsExit) {
                ThreadUtil.toWaite(kProgressUpdateInterval);
                long now = System.currentTimeMillis();

                // Example: for a window from 100 to 500 over 2000 ms, 1000 ms elapsed gives rate
                // 0.5 and progress 100 + 400 * 0.5 = 300.
                float rate = (float) (now - mStart) / (float) mProgressTime;
                int progress = mMinProgressValue + (int)((mMaxProgress - mMinProgressValue) * rate);
                // Views may only be changed on the UI thread, so the update is posted there.
                runOnUiThread(() -> {
                    mProgressBar.setProgress(progress);
                    // progress * 1000 / max gives tenths of a percent; for example, 523 of 1000
                    // gives 523, shown as "[52.3%]".
                    mTxtProgress.setText("[" + ((mProgressBar.getProgress() * 1000 / mProgressBar.getMax()) / 10) + "." +
                            ((mProgressBar.getProgress() * 1000 / mProgressBar.getMax()) % 10) + "%]");
                });
            }
        }
    }

    private String getResultMsg(int errorCode) {
        String msg = "";

        // 0 is success, -1 a communication error, -3 a file that cannot be created and -4 a
        // missing logo; -2, -5 and any unlisted code give the generic failure text. onFinish
        // handles -7, -8 and -9 itself, so those codes never reach this method.
        switch (errorCode) {
            case 0: // Success Backup
                msg = getString(R.string.SR_Massage_Success_Backup);
                break;
            case -1: // Printer Communication Error
                msg = getString(R.string.CM_Message_Communication_Error);
                break;
            case -2:
                msg = getString(R.string.SR_Massage_Failed_To_Backup);
                break;
            case -3:
                msg = getString(R.string.SR_Massage_Cannot_Create_Backup_File);
                break;
            case -4:
                msg = getString(R.string.SR_Massage_Failed_No_Logo);
                break;
            case -5:
                msg = getString(R.string.SR_Massage_Failed_To_Backup);
                break;
            case -6:
            {
                // The combined text is used as a format string and filled with the password length
                // limits.
                msg = String.format("%s\n%s",
                        getString(R.string.SR_Massage_Cannot_Create_Backup_File),
                        getString(R.string.SR_Massage_Failed_To_Backup_PasswordLength)
                );

                int minLength = kMinPasswordLength;
                int maxLength = kMaxPasswordLength;

                // Reads the limits from mJsonData returned by the failed run; without a length
                // spec they stay at 0 and 20.
                String lenSpecStr = mJsonData.getJSONValue2(JSONKeyNwDevInfo.Password_LenSpec.getKey());
                if (lenSpecStr != null) {
                    LenSpec lenSpec = new LenSpec();
                    lenSpec.set(lenSpecStr);
                    minLength = lenSpec.min();
                    maxLength = lenSpec.max();
                }
                msg = String.format(msg, minLength, maxLength);
                break;
            }
            default:
                msg = getString(R.string.SR_Massage_Failed_To_Backup);
                break;
        }
        return msg;
    }

    private void showMessage(final String msg) {
        MessageBox mesBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
            }
        };

        mesBox.intMessageBox(null, msg, getString(R.string.dialog_button_ok), null, null);
        mesBox.show();
    }



    // from BackupCallback
    @Override
    public void onProgress(int min, int max, int progressTime) {
        // Posting keeps every write to the window fields on the UI thread.
        runOnUiThread(() -> updateProgress(min, max, progressTime));
    }

    @Override
    public void onFinish(int resultCode, JSONData jsonData) {
        // Stores the returned data, stops the progress thread and hides the bar before any dialog
        // is shown.
        runOnUiThread(() -> {
            mJsonData = jsonData;
            stopProgress();
            showProgress(false);
            // Codes -7, -8 and -9 open a prompt whose OK retries through startBackup; all other
            // codes go to getResultMsg.
            if (-7 == resultCode) {
                showPasswordAuthDialog();
            } else if (-8 == resultCode) {
                showAuthenticationCodeInputDialog();
            } else if (-9 == resultCode) {
                showCertificateVerificationMessage();
            } else {
                String msg = getResultMsg(resultCode);
                showMessage(msg);
            }
            // Controls are re-enabled and mIsProcessing is cleared even while a retry prompt is
            // open; accepting the prompt locks them again in startBackup.
            enableControl(true);
            mIsProcessing = false;
        });
    }
}
