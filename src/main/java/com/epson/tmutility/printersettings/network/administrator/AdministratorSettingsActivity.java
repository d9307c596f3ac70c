/*
 * Lets the user edit the administrator name, location and device name of the printer's network
 * device info, and opens a separate password change screen. On create, the store's
 * "TMiAdminNWDevInfo" batch entry becomes the master data, and a clone of it becomes the working
 * copy that every text watcher writes into. Each watcher also records whether its field is valid.
 * On back, any invalid field brings up a discard dialog. Otherwise the clone is compared with the
 * master and, if they differ, replaces the batch entry and marks the store as changed. Passwords
 * pass through the store's AdministratorSettingData, which is seeded from the clone and read back
 * when the password screen returns RESULT_OK.
 */
package com.epson.tmutility.printersettings.network.administrator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HostNameTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HostNameTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterTextLeft;
import com.epson.tmutility.common.uicontroler.style.MenuItemTextLeft;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.administrator.AdministratorSettingData;
import com.epson.tmutility.datastore.printersettings.network.administrator.TMiAdminNWDevInfoData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * AdministratorSettingsActivity class
 */
public class AdministratorSettingsActivity extends BasePrinterSettingActivity {
    /**
     * Shared AdministratorSettingData taken from the store. It is seeded with the clone's
     * passwords and length spec before the password screen can open, and it is read again when
     * that screen returns OK.
     */
    private AdministratorSettingData mSettingData = null;

    // AdministratorName(adminName)
    private boolean mEnableAdministratorName = false;

    // Location
    private boolean mEnableLocation = false;

    // DeviceName
    private boolean mEnableDeviceName = false;

    private PrinterSettingStore mPrinterSettingStore = null;

    /**
     * True while at least one shown field holds text its watcher rejected. enableSaveButton
     * recomputes it and onBackEvent reads it.
     */
    private boolean mInvalidValueFlg = false;

    /**
     * The master is the object held in the batch map, and the working copy below is its clone, so
     * edits never touch the master until updateMasterData swaps it in. Being static, both fields
     * are shared by every instance of this activity.
     */
    private static TMiAdminNWDevInfoData mMasterAdminNWDevInfoData;
    private static TMiAdminNWDevInfoData mAdminNWDevInfoData;

    /**
     *
     * @param savedInstanceState If the activity is being re-initialized after previously
     *                           being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle).
     *                           <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_administrator);
        // When the base class sets isRestartScreen, none of the data, views or back handling below
        // are set up.
        if (isRestartScreen) {
            return;
        }
        // initData must run first, because every later step reads mPrinterSettingStore or the
        // working copy. initAdministratorSettingData in turn needs the clone's passwords.
        initData();
        initAdministratorSettingData();
        initAdministratorNameEdit();
        initLocationEdit();
        initializeDeviceName();
        initPasswordChangeListView();

        // Set the event on back button
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Back is routed through onBackEvent so that invalid input shows the discard dialog
        // instead of leaving at once.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(backCallback);

    }

    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication)this.getApplication()).getPrinterSettingStore();
        // Assumes the batch map holds a "TMiAdminNWDevInfo" entry whose data class is a
        // TMiAdminNWDevInfoData.
        BatchSaveData adminNWDevInfoData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiAdminNWDevInfo");
        mMasterAdminNWDevInfoData = (TMiAdminNWDevInfoData) adminNWDevInfoData.getDataClass();
        mAdminNWDevInfoData = mMasterAdminNWDevInfoData.clone();
    }

    private void initAdministratorNameEdit() {
        //　In case of exception , set the visible and the EditText cannot input and display.

        if (mAdminNWDevInfoData.getAdminName() != null) {
            InputFilter[] filters = new InputFilter[1];

            //filter
            VisibleInputFilter ASCIIInput = new VisibleInputFilter(mAdminNWDevInfoData.adminNameLenSpec().max());

            //Watcher
            VisibleInputWatcher ASCIIWatcher = new VisibleInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                @Override
                public void textChangeCallback(String str, int cause) {
                    // A cause of 0 marks the text valid, and any other cause marks it invalid. The
                    // text is stored in the clone either way, but an invalid flag makes back show
                    // the dialog, so the clone is not committed.
                    mEnableAdministratorName = (cause == 0);
                    enableSaveButton();
                    mAdminNWDevInfoData.setAdminName(str);
                }
            }, mAdminNWDevInfoData.adminNameLenSpec().min(), mAdminNWDevInfoData.adminNameLenSpec().max());

            filters[0] = ASCIIInput;

            EditText adminNameEdit = findViewById(R.id.ADM_edit_AdminName);
            adminNameEdit.addTextChangedListener(ASCIIWatcher);
            adminNameEdit.setFilters(filters);

            // Set after the watcher is attached, so the stored value runs through validation at
            // once and the validity flag reflects it.
            adminNameEdit.setText(mAdminNWDevInfoData.getAdminName());
        } else {
            // If Not Support , hide the layout.
            LinearLayout layoutAdminName = findViewById(R.id.ADM_Layout_AdminName);
            layoutAdminName.setVisibility(View.GONE);
            // Counting the hidden field as valid keeps it from blocking back, since the flag
            // starts false.
            mEnableAdministratorName = true;
        }
    }

    private void initLocationEdit() {
        //　In case of exception , set the visible and the EditText cannot input and display.
        if (mAdminNWDevInfoData.getLocation() != null) {
            InputFilter[] filters = new InputFilter[1];

            //filter
            VisibleInputFilter ASCIIInput = new VisibleInputFilter(mAdminNWDevInfoData.locationLenSpec().max());

            //Watcher
            VisibleInputWatcher ASCIIWatcher = new VisibleInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                @Override
                public void textChangeCallback(String str, int cause) {
                    mEnableLocation = (cause == 0);
                    enableSaveButton();
                    mAdminNWDevInfoData.setLocation(str);
                }
            }, mAdminNWDevInfoData.locationLenSpec().min(), mAdminNWDevInfoData.locationLenSpec().max());

            filters[0] = ASCIIInput;

            EditText locationEdit = findViewById(R.id.ADM_edit_Location);
            locationEdit.addTextChangedListener(ASCIIWatcher);
            locationEdit.setFilters(filters);

            // As with the administrator name, this fires the watcher so mEnableLocation is set
            // from the stored location.
            locationEdit.setText(mAdminNWDevInfoData.getLocation());
        } else {
            // If Not Support , hide the layout.
            LinearLayout layoutLocation = findViewById(R.id.ADM_Layout_Location);
            layoutLocation.setVisibility(View.GONE);
            mEnableLocation = true;
        }
    }

    /**
     * Builds a one-item menu, and tapping it opens the password screen.
     */
    private void initPasswordChangeListView() {
        ListView passChangeListView = findViewById(R.id.ADM_list_PassChange);

        List<MenuItemTextLeft> passChangelist = new ArrayList<>();

        // Password change
        MenuItemTextLeft item = new MenuItemTextLeft();
        item.setText(getString(R.string.ADM_Lbl_Password_Change));
        item.setEnable(true);
        passChangelist.add(item);

        MenuAdapterTextLeft adapter = new MenuAdapterTextLeft(this, passChangelist);
        passChangeListView.setAdapter(adapter);

        passChangeListView.setOnItemClickListener((parent, parentView, position, id) -> callPasswordChangeActivity());
    }

    private void initializeDeviceName() {
        if (mAdminNWDevInfoData.getDeviceName() != null) {
            InputFilter[] filters = new InputFilter[1];

            // The host name filter takes the max length and the data's getIsLongDeviceName value,
            // whereas the watcher enforces the spec's min and max.
            HostNameTextInputFilter hostNameTextInputFilter = new HostNameTextInputFilter(mAdminNWDevInfoData.deviceNameLenSpec().max(), mAdminNWDevInfoData.getIsLongDeviceName());
            HostNameTextInputWatcher hostNameTextInputWatcher = new HostNameTextInputWatcher((str, cause) -> {
                mEnableDeviceName = (cause == 0);
                enableSaveButton();
                mAdminNWDevInfoData.setDeviceName(str);
            }, mAdminNWDevInfoData.deviceNameLenSpec().min(), mAdminNWDevInfoData.deviceNameLenSpec().max());

            filters[0] = hostNameTextInputFilter;

            EditText deviceNameEdit = findViewById(R.id.ADM_edit_DeviceName);
            deviceNameEdit.addTextChangedListener(hostNameTextInputWatcher);
            deviceNameEdit.setFilters(filters);

            // Fires the host name watcher, so mEnableDeviceName reflects the stored device name
            // before any edit.
            deviceNameEdit.setText(mAdminNWDevInfoData.getDeviceName());
        } else {
            // If Not Support , hide the layout.
            LinearLayout layoutDeviceName = findViewById(R.id.ADM_Layout_DeviceName);
            layoutDeviceName.setVisibility(View.GONE);
            mEnableDeviceName = true;
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> startForResultPasswordChange =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // New values are read from the shared mSettingData, not from the returned
                        // Intent. Any other result code leaves the clone's passwords as they were.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            mAdminNWDevInfoData.setOldPassword(mSettingData.getOldPassword());
                            mAdminNWDevInfoData.setNewPassword(mSettingData.getNewPassword());
                        }

                    });

    private void callPasswordChangeActivity() {

            Intent intent = new Intent(this, AdministratorPasswordActivity.class);
            startForResultPasswordChange.launch(intent);
    }

    /**
     * Example: administrator name valid, location hidden (so true), device name rejected gives
     * true && true && false = false, and the flag becomes true.
     */
    private void enableSaveButton() {
        // Invalid unless all flags are true.
        mInvalidValueFlg = !(mEnableAdministratorName && mEnableLocation && mEnableDeviceName);
    }

    /**
     * Needs initData to have run, since it reads the clone's passwords and password length spec.
     */
    private void initAdministratorSettingData(){
        mSettingData = mPrinterSettingStore.getAdministratorSettingData();

        mSettingData.setNewPassword(mAdminNWDevInfoData.getNewPassword());
        mSettingData.setOldPassword(mAdminNWDevInfoData.getOldPassword());
        mSettingData.passwordLenSpec(mAdminNWDevInfoData.passwordLenSpec());
    }

    public void onBackEvent(){
        if(mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            // compareData runs before finish so that any change reaches the batch map before the
            // screen closes.
            compareData();
            finish();
        }
    }

    private void showInvalidValueDialog() {
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int whichButton) {
                // Yes closes without compareData, discarding the edits. No only dismisses the
                // dialog and leaves the user on the screen.
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    AdministratorSettingsActivity.this.finish();
                }
            }
        };

        String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" +
                getString(R.string.CM_Msg_Cancel_Changes);
        messageBox.intMessageBox(null,
                message,
                getString(R.string.CM_Yes),
                null,
                getString(R.string.CM_No));

        messageBox.show();
    }

    private void compareData(){
        // compare returning false means the working copy differs, and only then is the master
        // replaced and the store flagged.
        if (!mMasterAdminNWDevInfoData.compare(mAdminNWDevInfoData)) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    private void updateMasterData(){
        // Puts the working clone into the batch entry. The static master field keeps pointing at
        // the previous object.
        BatchSaveData batch = mPrinterSettingStore.getBatchSaveDataMap().get("TMiAdminNWDevInfo");
        batch.setDataClass(mAdminNWDevInfoData);
    }
}
