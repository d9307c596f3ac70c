/*
 * Lets the user turn one cloud service setting on or off through a single checkable list row.
 * initData takes the master data from the shared PrinterSettingStore batch-save map and keeps an
 * editable clone, and row clicks write "Active" into the clone only. On back, both objects are
 * normalized with createCompareData and compared. If they differ, the clone replaces the master in
 * the store and the changed flag is set. Both data objects are static, so every instance of this
 * screen shares them.
 */
package com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;

import org.json.JSONException;

public class OmniLinkMerchantServicesActivity extends BaseActivity {

    private PrinterSettingStore mPrinterSettingStore = null;

    /**
     * The master holds the stored settings object. The field below is the working copy edited here
     * and committed in updateMasterData.
     */
    private static TMiOmniLinkMerchantServicesData mMasterOmniLinkMerchanrServicesData = null;
    private static TMiOmniLinkMerchantServicesData mOmniLinkMerchanrServicesData = null;

    private ListView mOmniLinkMerchantServicesListView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRestartScreen comes from BaseActivity. When it is set, onCreate returns before the
        // layout and data are loaded.
        if (isRestartScreen) {
            return;
        }
        setContentView(R.layout.activity_intelligent_omnilink_merchant_services);

        this.initData();

        this.initOmniLinkMarchantServicesListView();

    }

    private void initOmniLinkMarchantServicesListView() {

        this.mOmniLinkMerchantServicesListView = (ListView) findViewById(R.id.OMS_listView_Cloud);

        String[] str = {this.getString(R.string.OMS_Title_Cloud)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, str);

        this.mOmniLinkMerchantServicesListView.setAdapter(adapter);

        this.mOmniLinkMerchantServicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The adapter holds one string, so child 0 is the only row. Its checked state at
                // click time is written to Active as "ON" or "OFF".
                CheckedTextView checkedTextView = (CheckedTextView)mOmniLinkMerchantServicesListView.getChildAt(0);

                if(checkedTextView.isChecked()){
                    OmniLinkMerchantServicesActivity.this.setWrapperJSONData(TMiOmniLinkMerchantServicesData.KEY_ACTIVE, "ON");
                }else{
                    OmniLinkMerchantServicesActivity.this.setWrapperJSONData(TMiOmniLinkMerchantServicesData.KEY_ACTIVE, "OFF");
                }
            }

        });

        boolean isOmniLinkMarchantSerivces = isOmniLinkMarchantServices();
        // The row starts checked unless Active reads "OFF".
        this.mOmniLinkMerchantServicesListView.setItemChecked(0, isOmniLinkMarchantSerivces);

    }

    private void setWrapperJSONData(String key, String value){

        if( mOmniLinkMerchanrServicesData != null ){
            try {
                mOmniLinkMerchanrServicesData.getOmniLinkMerchantServicesData().put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns defaultValue when there is no working copy or the key is absent, since
     * JSONObject.get throws JSONException for a missing key. A found value is cast to String.
     */
    private String getWrapperJSONData(String key, String defaultValue){

        String value = defaultValue;

        if( mOmniLinkMerchanrServicesData != null ){
            try {
                value = (String) mOmniLinkMerchanrServicesData.getOmniLinkMerchantServicesData().get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    private boolean isOmniLinkMarchantServices(){

        // Any value other than "OFF" counts as on. "ON" gives true, and a missing key falls back
        // to the "OFF" default and gives false.
        if( this.getWrapperJSONData(TMiOmniLinkMerchantServicesData.KEY_ACTIVE,"OFF").equals("OFF") ){
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        TMiOmniLinkMerchantServicesEngine engine = new TMiOmniLinkMerchantServicesEngine();

        TMiOmniLinkMerchantServicesData master = engine.createCompareData(mMasterOmniLinkMerchanrServicesData);
        TMiOmniLinkMerchantServicesData user = engine.createCompareData(mOmniLinkMerchanrServicesData);

        // If either side cannot be normalized, the method returns without finishing, so the back
        // press is ignored and the screen stays open.
        if( master == null || user == null ){
            return;
        }

        if (master.isEqual(user) != true) {
            // The changed flag is set only when the normalized objects differ; otherwise the
            // screen closes with the store untouched.
            this.updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
        this.finish();
    }

    private void initData(){

        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // Expects the batch-save map to hold an entry under "TMiOmniLinkMerchantServicesData"
        // whose data class is a TMiOmniLinkMerchantServicesData.
        BatchSaveData data = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData");

        // Master Data
        TMiOmniLinkMerchantServicesData oms = ((TMiOmniLinkMerchantServicesData) data.getDataClass());

        mMasterOmniLinkMerchanrServicesData = oms;

        // User Display Data
        mOmniLinkMerchanrServicesData = new TMiOmniLinkMerchantServicesEngine().createCloneData(oms);
    }


    private void updateMasterData(){

        BatchSaveData data = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData");


        data.setDataClass(mOmniLinkMerchanrServicesData);
    }
}
