/*
 * Screen for the secure printing mode setting. Unless the base class flags a restarted screen,
 * onCreate loads the "SecurePrinting" entry from the shared printer setting store. It keeps that
 * entry's data as the master, edits a clone, shows the security risk message and binds the mode
 * spinner to the clone. Back goes to onBackEvent, which stores the clone into the entry only if it
 * differs from the master, then closes the screen.
 */
package com.epson.tmutility.printersettings.secureprinting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.secureprinting.SecurePrintingData;
import com.epson.tmutility.library.json.setting.JSONKeyPassword;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SecurityRisksMessage;

public class SecurePrintingActivity extends BasePrinterSettingActivity {
    private PrinterSettingStore mPrinterSettingStore = null;

    /**
     * Static, so both copies are shared by all instances of this activity and outlive any one of
     * them.
     */
    private static SecurePrintingData mMasterData = null;
    private static SecurePrintingData mData = null;

    public SecurePrintingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_secure_printing);
        // On a restarted screen every step below is skipped, including registering the back
        // callback.
        if (true == isRestartScreen) {
            return;
        }

        initData();
        initSecurityRisksMessage();
        initializeSecurePrintMode();

        // Created enabled, so each back press goes through onBackEvent instead of the default
        // handling.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    public void onBackEvent() {
        updateData();
        finish();
    }

    private void initData(){
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("SecurePrinting");
        mMasterData = (SecurePrintingData)batchSaveData.getDataClass();
        // Edits go to the clone, so the master stays unchanged for the comparison in updateData.
        mData = mMasterData.clone();
    }

    private void initSecurityRisksMessage(){
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_SecurityRisksMessage);
        JSONData jsonData = ((TMUtilityApplication) getApplicationContext()).getPrinterSettingStore().getJsonData();
        SecurityRisksMessage.init(getApplicationContext(), layout, jsonData);
    }

    private void initializeSecurePrintMode()
    {
        Spinner spinner_print_mode = (Spinner)findViewById(R.id.spn_SecurePrintingMode);
        // Modelをもとに選択すべきインデックスを取得
        int selectIdx = JSONKeyPassword.SecurePrint.convert(mData.securePrint());
        // convert maps the stored value to a spinner position here and a position back to a value
        // in the listener, so the order of the spinner's entries must match it.
        spinner_print_mode.setSelection(selectIdx);
        spinner_print_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, int position, final long id) {
                // 選択されたものをもとにModelのデータを変更する
                String printMode = JSONKeyPassword.SecurePrint.convert(position);
                mData.securePrint(printMode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void updateData() {
        // When nothing changed, the entry keeps its master data and setDataClass is not called.
        if(false == mMasterData.isEqual(mData)){
            BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("SecurePrinting");
            batchSaveData.setDataClass(mData);
        }
    }
}
