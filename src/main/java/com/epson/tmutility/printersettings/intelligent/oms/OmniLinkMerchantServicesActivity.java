/*
 * Lets the user switch a single cloud merchant-services setting on or off from a one-row checked
 * list, storing the choice as "Active" = "ON"/"OFF" in JSON. initData takes the master data object
 * from the application's batch-save map and edits only a clone of it. Row clicks write the clone's
 * JSON. On back, the engine builds compare data for master and clone; if they differ, the clone
 * replaces the map entry and the store's changed flag is set, then the activity finishes. Both
 * data objects are static fields, so they are shared by every instance of this screen.
 */
package com.epson.tmutility.printersettings.intelligent.oms;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.oms.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.engine.intelligent.oms.TMiOmniLinkMerchantServicesEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import org.json.JSONException;

public class OmniLinkMerchantServicesActivity extends BasePrinterSettingActivity{

	private PrinterSettingStore mPrinterSettingStore = null;
	private static TMiOmniLinkMerchantServicesData mOmniLinkMerchanrServicesData;
	private static TMiOmniLinkMerchantServicesData mMasterOmniLinkMerchanrServicesData;
	private ListView mOmniLinkMerchantServicesListView = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_intelligent_omnilink_merchant_services);

		// With the inherited restart flag set, this returns before loading data, building the list
		// and registering the back callback.
		if (isRestartScreen) {
			return;
		}
		initData();
		initOmniLinkMarchantServicesListView();

		// Back key call back (Back+Gesture navigation count)
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		// Routes both the back key and the back gesture to onBackEvent, so leaving the screen
		// always goes through the compare-and-save step.
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);

	}

	private void initOmniLinkMarchantServicesListView() {

		mOmniLinkMerchantServicesListView =  findViewById(R.id.OMS_listView_Cloud);
		String[] list = {getString(R.string.OMS_Title_Cloud)};


		ArrayAdapter<String> adapter = new ArrayAdapter<>(
						OmniLinkMerchantServicesActivity.this,
                        R.layout.utility_custom_listview_item,
						list);

		mOmniLinkMerchantServicesListView.setAdapter(adapter);

		/*  Event listener */
		mOmniLinkMerchantServicesListView.setOnItemClickListener( (parent, view, position, id) -> {
            // The list has one row, so child 0 is the row that was clicked; its checked state at
            // click time becomes "ON" or "OFF".
            if (((CheckedTextView) mOmniLinkMerchantServicesListView.getChildAt(0)).isChecked()) {
                setWrapperJSONData("Active", "ON");
            } else {
                setWrapperJSONData("Active", "OFF");
            }
        });


		boolean isOmniLinkMarchantServices = isOmniLinkMarchantServices();

		// Shows the stored state as the row's initial check mark.
		mOmniLinkMerchantServicesListView.setItemChecked(0,isOmniLinkMarchantServices);
	}


	private void setWrapperJSONData(String name,String value){

        if(mOmniLinkMerchanrServicesData != null) {
            try {
                mOmniLinkMerchanrServicesData.getOmniLinkMerchantServicesData().put(name,value);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
	/**
	 * Returns the caller's default ret when no clone exists or the key lookup throws
	 * JSONException, for example when "Active" is missing.
	 */
	private String getWrapperJSONData(String name,String ret){
	    if(mOmniLinkMerchanrServicesData != null) {
            try {
                ret = (String)mOmniLinkMerchanrServicesData.getOmniLinkMerchantServicesData().get(name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return ret;
	}

	private boolean isOmniLinkMarchantServices() {

		String omniLinkMarchantServices = getWrapperJSONData("Active","OFF");
		// Any stored value other than "OFF" counts as enabled; a missing key falls back to "OFF"
		// and gives false.
		return !omniLinkMarchantServices.equals("OFF");
	}

    public void onBackEvent() {
        TMiOmniLinkMerchantServicesEngine TMiOmniLinkMerchantServicesEngine = new TMiOmniLinkMerchantServicesEngine();

        TMiOmniLinkMerchantServicesData masterData = TMiOmniLinkMerchantServicesEngine.createCompareData(mMasterOmniLinkMerchanrServicesData);
        TMiOmniLinkMerchantServicesData changeData = TMiOmniLinkMerchantServicesEngine.createCompareData(mOmniLinkMerchanrServicesData);

        // When either compare object is null, nothing is saved and finish is not called, so the
        // screen stays open.
        if(masterData != null && changeData != null){
            if (!masterData.isEqual(changeData)) {
                // 変更を反映
                // TMiOmniLinkMerchantServicesDataを保存
                updateMasterData();
                // 保存フラグ
                mPrinterSettingStore.setChangedFlg(true);
            }
            finish();
        }
    }

	private void initData(){

		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

		// The same map key is used in updateMasterData, so the save replaces this exact entry.
		BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData");
        mMasterOmniLinkMerchanrServicesData = (TMiOmniLinkMerchantServicesData) batchSaveData.getDataClass();

        TMiOmniLinkMerchantServicesEngine TMiOmniLinkMerchantServicesEngine = new TMiOmniLinkMerchantServicesEngine();
        // Edits go to the clone, so the master stays unchanged and can serve as the baseline for
        // the comparison on back.
        mOmniLinkMerchanrServicesData = TMiOmniLinkMerchantServicesEngine.createCloneData(mMasterOmniLinkMerchanrServicesData);

	}

	private void updateMasterData() {
		// 保存したデータで内容を更新する
		BatchSaveData batchSaveData =  mPrinterSettingStore.getBatchSaveDataMap().get("TMiOmniLinkMerchantServicesData");
		// Once the entry points at the edited object, a later visit clones the saved values.
		batchSaveData.setDataClass(mOmniLinkMerchanrServicesData);

	}
}
