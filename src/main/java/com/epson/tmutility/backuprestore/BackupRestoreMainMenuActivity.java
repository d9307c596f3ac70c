/*
 * Shows a two-entry menu that leads either to the backup screen or to the restore file-selection
 * screen for the printer saved in app preferences. onCreate loads the saved printer info, looks up
 * its configuration, fills the information text and builds the menu. A click on an entry passes
 * its action id through doAction to callBackup or callRestore. Each of these first asks the
 * configuration whether the feature is supported, and shows an OK-only message instead of starting
 * the next activity when it is not.
 */
package com.epson.tmutility.backuprestore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.backup.BackupActivity;
import com.epson.tmutility.backuprestore.restore.RestoreSelectFileActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.MainMenuAdapter;
import com.epson.tmutility.common.uicontroler.MenuItem;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class BackupRestoreMainMenuActivity extends BaseActivity {

    /**
     * Configuration for the saved printer, looked up by its real printer name in onCreate; the
     * support checks in callBackup and callRestore read it, so it must be set before any menu
     * click.
     */
    PrinterConfiguration mPrinterConfig;
    private PrinterInfo mPrinterInfo = null;

    // MainMenu
    private ListView mListView = null;
    private final List<MenuItem> mMenuList = new ArrayList<>();

    /**
     * Reads the action id from the clicked MenuItem itself rather than from its position, so
     * reordering the menu does not affect doAction.
     */
    private final AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int action = ((MenuItem) parent.getAdapter().getItem(position)).actionId();
            doAction(action);
        }
    };

    /**
     * Action ids stored in each MenuItem and matched in doAction; they only need to be distinct.
     */
    private static final int kActionCallBackup = 1;
    private static final int kActionCallRestore = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_backup_restore_menue);

        mListView = findViewById(R.id.Bar_list_menu);

        Context context;
        context = getApplicationContext();
        mPrinterInfo = AppPrefs.loadPrinterInfo(context);
        mPrinterConfig = PrinterConfigurationManager.getInstance().
                getPrinterConfiguration(mPrinterInfo.realPrinterName());


        TextView text = findViewById(R.id.text_information);

        // The three message strings are joined with line breaks into one text view.
        text.setText(getString(R.string.BackupRestore_Restore_InitMes1) + "\n" +
                     getString(R.string.BackupRestore_Restore_InitMes2) + "\n" +
                     getString(R.string.BackupRestore_Restore_InitMes3));

        // create MainMenuList
        initMenuList();
    }

    // #Menu
    private void initMenuList() {
        // Clearing first keeps the list at exactly two entries if this runs again.
        mMenuList.clear();
        MenuItem menuItem;

        menuItem = new MenuItem();
        menuItem.textId(R.string.SR_Settings_Backup);
        menuItem.actionId(kActionCallBackup);
        mMenuList.add(menuItem);

        menuItem = new MenuItem();
        menuItem.textId(R.string.SR_Settings_Restore);
        menuItem.actionId(kActionCallRestore);
        mMenuList.add(menuItem);

        // The listener, adapter and height update all act on mListView, which onCreate must have
        // looked up before this runs.
        mListView.setOnItemClickListener(mOnMenuClickListener);
        MainMenuAdapter adapter = new MainMenuAdapter(this, mMenuList);
        mListView.setAdapter(adapter);
        ListViewUtil.updateListHeight(mListView);
    }

    private void doAction(int actionId) {
        switch (actionId) {
            case kActionCallBackup:
                callBackup();
                break;

            case kActionCallRestore:
                callRestore();
                break;

            // Any id other than the two action constants is ignored.
            default:
                break;
        }
    }

    private void callBackup() {
        // For example, if the configuration does not report "Backup" support, the user sees the
        // not-supported message and stays on this menu.
        if (!mPrinterConfig.isSupport("Backup")) {
            showMessage(getString(R.string.CP_Msg_ErrorNotSupport));
            return;
        }
        Intent intent = new Intent(this, BackupActivity.class);
        startActivity(intent);
    }

    private void callRestore() {
        if (!mPrinterConfig.isSupport("Restore")) {
            showMessage(getString(R.string.CP_Msg_ErrorNotSupport));
            return;
        }
        Intent intent = new Intent(this, RestoreSelectFileActivity.class);
        startActivity(intent);
    }

    private void showMessage(final String msg) {
        // The button handler does nothing, so OK only closes the dialog.
        MessageBox mesBox = new MessageBox(BackupRestoreMainMenuActivity.this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Do Nothing
            }
        };

        // Only the positive button text is given; the title and the other two button texts are
        // null.
        mesBox.intMessageBox(null, msg,
                getString(R.string.dialog_button_ok), null, null);
        mesBox.show();
    }
}
