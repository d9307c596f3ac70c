/*
 * Shows the printer settings menu and opens the screen for the item tapped. The list is built once
 * on creation from the application's PrinterSettingStore. Each entry pairs a string resource with
 * an action id, and entries are added top to bottom. Whether an entry is added depends on that
 * store's enable flags, the saved device type and whether batch save is supported. A tap passes
 * the item's action id to doAction, which starts the matching activity; the TMi entry first goes
 * through a password check. Pressing back closes the application's shared I/O object before
 * finishing.
 */
package com.epson.tmutility.printerSettings.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.CustomerDisplaySettingData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.autopapercut.AutomaticPaperCutActivity;
import com.epson.tmutility.printerSettings.backuprestore.BackupRestoreActivity;
import com.epson.tmutility.printerSettings.barcodescanner.BarcodeScannerSettingActivity;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printerSettings.buzzer.BuzzerActivity;
import com.epson.tmutility.printerSettings.currentSettings.CurrentSettingsActivity;
import com.epson.tmutility.printerSettings.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.printerSettings.devicefont.DeviceFontActivity;
import com.epson.tmutility.printerSettings.dmd_utility.DMDUtilityActivity;
import com.epson.tmutility.printerSettings.fiscalde.FiscalDeInformationActivity;
import com.epson.tmutility.printerSettings.intelligent.PasswordAuthInputDialog;
import com.epson.tmutility.printerSettings.intelligent.TMiPasswordAuthController;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingsMenuActivity;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;
import com.epson.tmutility.printerSettings.interfaces.InterfaceBluetoothActivity;
import com.epson.tmutility.printerSettings.interfaces.InterfaceSettingActivity;
import com.epson.tmutility.printerSettings.interfaces.InterfaceUSBActivity;
import com.epson.tmutility.printerSettings.interfaces.InterfaceWiFiActivity;
import com.epson.tmutility.printerSettings.logostoring.LogoStoringActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;
import com.epson.tmutility.printerSettings.paperreduction.PaperReductionActivity;
import com.epson.tmutility.printerSettings.printingControl.PrintingControlActivity;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;

public class PrinterSettingsMenueActivity extends BaseActivity {

    /**
     * Action ids stored in each MenuItem and matched in doAction. Each value must stay unique, or
     * two entries would open the same screen.
     */
    private static final int ACTION_CALL_CURRENT_SETTINGS = 1;
    private static final int ACTION_CALL_LOGO_STORING = 2;
    private static final int ACTION_CALL_PAPER_REDUCTION = 3;
    private static final int ACTION_CALL_AUTOMATIC_PAPER_CUT = 4;
    private static final int ACTION_CALL_PRINTING_CONTROL = 5;
    private static final int ACTION_CALL_DEVICE_FONT = 7;
    private static final int ACTION_CALL_BUZZER = 8;
    private static final int ACTION_CALL_INTERFACE_WIFI = 9;
    private static final int ACTION_CALL_INTERFACE_BLUETOOTH = 16;
    private static final int ACTION_CALL_BACKUP_RESTORE = 17;
    private static final int ACTION_CALL_INTERFACE_SETTING = 18;
    private static final int ACTION_CALL_DISPLAY_SETTING = 19;
    private static final int ACTION_CALL_TMi_SETTING = 20;
    private static final int ACTION_CALL_BATCH_SAVE = 21;
    private static final int ACTION_CALL_BARCODE_SCANNER = 22;
    private static final int ACTION_CALL_FISCAL_INFO_DE  = 23;
    private static final int ACTION_CALL_INTERFACE_USB  = 24;
    private static final int ACTION_CALL_DMD_UTILITY = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has flagged a restart, layout and menu setup are skipped entirely.
        if(isRestartScreen) return;

        setContentView(R.layout.activity_utility_printer_settings);
        initMenuList();
    }

    @Override
    public void onBackPressed() {
        TMUtilityApplication app = (TMUtilityApplication) getApplication();
        EpsonIo ioObj = app.getIoObj();
        // The shared I/O object may be absent. Close errors are ignored so that back always
        // finishes this screen.
        if (ioObj != null) {
            try {
                ioObj.close();
            } catch (Exception e) {
                //do nothing;
            }
        }
        finish();
    }

    private void initMenuList(){
        MenuAdapter adapter = new MenuAdapter(getApplicationContext());
        adapter.clear();
        PrinterInfo pInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        // When batch save is supported, it hides several single-setting entries below: paper
        // reduction, automatic paper cut, printing control, network, display setting and barcode
        // scanner.
        boolean isSupportBatchSave = isBatchSaveSupport();

        // 先頭のリストはCurrent Settings固定
        setMenuItemValues(adapter, R.string.CM_Current_Settings, ACTION_CALL_CURRENT_SETTINGS);

        TMUtilityApplication app = (TMUtilityApplication) getApplication();
        // Every flag checked below comes from this one application-wide store, so the menu
        // reflects the store's state at creation time.
        PrinterSettingStore store = app.getPrinterSettingStore();

        // Logo storing is offered whenever its setting data is enabled, regardless of batch save.
        if (store.getLogoSettingData().isEnable()){
            setMenuItemValues(adapter, R.string.CM_Storing_Logos, ACTION_CALL_LOGO_STORING);
        }

        if (isSupportBatchSave){
            setMenuItemValues(adapter, R.string.CM_Batch_Save, ACTION_CALL_BATCH_SAVE);
        }

        if (!isSupportBatchSave) {
            if (store.getaRPSettingData().isEnable()) {
                setMenuItemValues(adapter, R.string.CM_Paper_Reduction, ACTION_CALL_PAPER_REDUCTION);
            }
        }
        if (!isSupportBatchSave) {
            if (store.getAutoCutSettingData().isEnable()) {
                setMenuItemValues(adapter, R.string.CM_Automatic_Paper_Cut, ACTION_CALL_AUTOMATIC_PAPER_CUT);
            }
        }
        if (!isSupportBatchSave) {
            if (store.getCustomizeValueSetting().isEnable()) {
                setMenuItemValues(adapter, R.string.CM_Printing_Control, ACTION_CALL_PRINTING_CONTROL);
            }
        }

        // BluetoothはLan/WiFiよりも上に表示
        if (store.getBluetoothSetingData().isEnable()) {
            // Bluetooth appears for device type 1, or for any device type when the printer
            // information asks for the Bluetooth menu.
            if (1 == pInfo.getDeviceType() || store.getPrinterInformationData().isBluetoothMenu()) {
                setMenuItemValues(adapter, R.string.IF_Bluetooth_IF, ACTION_CALL_INTERFACE_BLUETOOTH);
            }
        }

        if (!isSupportBatchSave) {
            // EthernetとWiFiのネットワーク設定は1つのメニューにまとめる
            if (store.getWiFiSetingData().isEnable()) {
                // Currentプリンタをもとに対応しているか判定
                ArrayList<String> interfaces = store.getPrinterInformationData().getPackagedInterface();
                // Device type 0 always qualifies. Otherwise the packaged interface list must name
                // Network, Ethernet or Wi-Fi, and a null list leaves the entry out.
                if(pInfo.getDeviceType() == 0
                || (interfaces != null && (interfaces.contains("Network")||interfaces.contains("Ethernet")||interfaces.contains("Wi-Fi")))) {
                    setMenuItemValues(adapter, R.string.IF_Lbl_Network, ACTION_CALL_INTERFACE_WIFI);
                }
            }
        }
        // The interface entry is shown regardless of batch save support.
        if(store.getInterfaceSettingData().isEnable()) {
            setMenuItemValues(adapter, R.string.CM_Interface, ACTION_CALL_INTERFACE_SETTING);
        }

        CustomerDisplaySettingData data = store.getCustomerDisplaySettingData();
        if (data.isEnable()) {
            // DMD utility takes the place of the display setting entry. Display setting needs
            // batch save off, and either a display connection value of 1 or baud rate setting
            // enabled.
            if(data.isEnableDMDUtility()){
                setMenuItemValues(adapter, R.string.DMD_UTL_Title, ACTION_CALL_DMD_UTILITY);
            } else if(!isSupportBatchSave && (1 == data.getDisplayConnection().getCurrentPrinterInfo() || data.isEnableBaudrateSetting())) {
                setMenuItemValues(adapter, R.string.DISP_Title_DisplaySetting, ACTION_CALL_DISPLAY_SETTING);
            }
        }

        if (!isSupportBatchSave) {
            if (store.getBarcodeScannerSettingData().isEnable()) {
                setMenuItemValues(adapter, R.string.BCSN_Title_BarcodeScannerSetting, ACTION_CALL_BARCODE_SCANNER);
            }

        }
        // The fiscal information entry depends only on the TSE manager's support flag.
        if(store.getTSEManager().isSupport()) {
            setMenuItemValues(adapter, R.string.Fiscal_de_Title, ACTION_CALL_FISCAL_INFO_DE);
        }

        ListView lv = (ListView) findViewById(R.id.presentPrinterSetting_list_menu);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up in the adapter, so the action follows the item
                // stored there, not a fixed index.
                MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
                doAction(item.getActionId());
            }
        });

        lv.setAdapter(adapter);
    }

    /**
     * Wraps a label resource and an action id in a MenuItem and appends it to the adapter.
     */
    private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId){
        MenuItem item = new MenuItem();
        item.setTextId(textId);
        item.setActionId(actionId);
        adapter.addItem(item);
    }

    void doAction(int actionId) {
        // An id with no matching case does nothing.
        switch (actionId) {
            case ACTION_CALL_CURRENT_SETTINGS:
                callActivity(CurrentSettingsActivity.class);
                break;
            case ACTION_CALL_LOGO_STORING:
                callActivity(LogoStoringActivity.class);
                break;
            case ACTION_CALL_PAPER_REDUCTION:
                callActivity(PaperReductionActivity.class);
                break;
            case ACTION_CALL_AUTOMATIC_PAPER_CUT:
                callActivity(AutomaticPaperCutActivity.class);
                break;
            case ACTION_CALL_PRINTING_CONTROL:
                callActivity(PrintingControlActivity.class);
                break;
            case ACTION_CALL_DEVICE_FONT:
                callActivity(DeviceFontActivity.class);
                break;
            case ACTION_CALL_BUZZER:
                callActivity(BuzzerActivity.class);
                break;
            case ACTION_CALL_INTERFACE_WIFI:
                callActivity(InterfaceWiFiActivity.class);
                break;
            case ACTION_CALL_INTERFACE_USB:
                callActivity(InterfaceUSBActivity.class);
                break;
            case ACTION_CALL_INTERFACE_BLUETOOTH:
                callActivity(InterfaceBluetoothActivity.class);
                break;
            case ACTION_CALL_BACKUP_RESTORE:
                callActivity(BackupRestoreActivity.class);
                break;
            case ACTION_CALL_INTERFACE_SETTING:
                callActivity(InterfaceSettingActivity.class);
                break;
            case ACTION_CALL_DISPLAY_SETTING:
                callActivity(CustomerDisplaySettingActivity.class);
                break;
            case ACTION_CALL_BATCH_SAVE:
                callActivity(BatchSaveActivity.class);
                break;
            case ACTION_CALL_TMi_SETTING:
                // The TMi menu is not started directly, because it may need a network password
                // first.
                checkPasswordAuth();
                break;
            case ACTION_CALL_BARCODE_SCANNER:
                callActivity(BarcodeScannerSettingActivity.class);
                break;
            case ACTION_CALL_FISCAL_INFO_DE:
                callActivity(FiscalDeInformationActivity.class);
                break;
            case ACTION_CALL_DMD_UTILITY:
                callActivity(DMDUtilityActivity.class);
                break;
        }
    }

    /**
     * Starts the given screen on top of this menu, leaving the menu in place to return to.
     */
    private void callActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * Opens the TMi settings menu. It is reached only after the password check passes or when no
     * check is needed.
     */
    private void callTMiSettingMenue() {
        Intent intent = new Intent(this, TMiSettingsMenuActivity.class);
        startActivity(intent);
    }

    private void checkPasswordAuth() {
        TMiPasswordAuthController passwordAuthController =
                new TMiPasswordAuthController(this);

        // When no password dialog is required, the TMi menu opens at once.
        if (passwordAuthController.isNeedShowPasswordAuthDialog()) {
            showPasswordAuthDialog();
        }else{
            callTMiSettingMenue();
        }
    }

    private void showPasswordAuthDialog() {
        // Posted to the UI thread so the dialog is built and shown there, whichever thread calls
        // this method.
        runOnUiThread(new Runnable() {
            public void run() {
                PasswordAuthInputDialog pwdDialog = new PasswordAuthInputDialog(PrinterSettingsMenueActivity.this) {
                    @Override
                    protected void onOKButtonClick(String password) {
                        String jsonData;
                        TMiPasswordAuthController pwdAuthController = new TMiPasswordAuthController(
                                                                    PrinterSettingsMenueActivity.this.getApplicationContext());
                        // The stored value is a hash. The typed password goes through TMiUtil's
                        // conversion and is compared with it as a string.
                        jsonData = pwdAuthController.getNwPasswordHashFromJSONData();

                        if (jsonData.equals(TMiUtil.convertEncryptedHashValue(password))) {
                            TMUtilityApplication app = (TMUtilityApplication) PrinterSettingsMenueActivity.this.getApplicationContext();
                            PrinterSettingStore store = app.getPrinterSettingStore();
                            // The plain password is saved to the settings store only after it
                            // matches, and before the TMi menu opens.
                            store.setNwPassword(password);

                            callTMiSettingMenue();
                        } else {
                            // On a mismatch, an error box appears and the TMi menu is not opened;
                            // the password dialog is not shown again.
                            showErrorMessage();
                        }
                    }
                    // Cancel runs no code here, so nothing opens and no password is stored.
                    @Override
                    protected void onCancelButtonClick() {
                    }
                };
                pwdDialog.initDialog();
                pwdDialog.show();
            }
        });
    }

    private void showErrorMessage(){
        runOnUiThread(new Runnable() {
            public void run() {
                MessageBox msgBox = new MessageBox(PrinterSettingsMenueActivity.this) {
                    // The error box's button runs no extra code; the user stays on the menu.
                    @Override
                    protected void onButtonClick(DialogInterface dialog, int which) {
                    }
                };
                msgBox.intMessageBox(PrinterSettingsMenueActivity.this.getString(R.string.DQP_MSG_error),
                                     PrinterSettingsMenueActivity.this.getString(R.string.TMI_Lbl_Msg_Error_Password),
                                     PrinterSettingsMenueActivity.this.getString(R.string.dialog_button_ok), null, null);
                msgBox.show();
            }
        });
    }

}
