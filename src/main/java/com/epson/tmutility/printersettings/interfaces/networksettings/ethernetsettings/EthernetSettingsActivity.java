/*
 * Lets the user pick the printer's Ethernet physical-layer mode and passes any change back to the
 * shared setting store. onCreate must run initData before initPhyLayerSelect, because the spinner
 * setup reads the master JSON and the clone that initData loads. initData takes the master data
 * from the store's "TMiEthernet" batch-save entry and clones it. Spinner picks write spec strings
 * into the clone only. On back, the clone is compared with the master and, if they differ, it
 * replaces the batch-save entry and the store is marked changed.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ethernetsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;

import java.util.ArrayList;
import java.util.HashMap;

public class EthernetSettingsActivity extends BaseActivity {
	private PrinterSettingStore mPrinterSettingStore = null;
	private Spinner mSpinnerPhyLayerSelect = null;
	/**
	 * Static, so these are shared by every instance of this screen; initData overwrites them on
	 * each create.
	 */
	private static JSONData mMasterJsonData = null;
	private static TMiEthernetData mMasterEthernetData = null;
	private static TMiEthernetData mEthernetData = null;
	/**
	 * Raw spec strings in spinner order; spinner position i maps to mSpecList.get(i), so the two
	 * lists must stay index-aligned.
	 */
	private ArrayList<String> mSpecList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isRestartScreen) {
			return;
		}

		setContentView(R.layout.activity_networksettings_ethernet);

		initData();
		initPhyLayerSelect();
	}

	private void initPhyLayerSelect() {
		mSpinnerPhyLayerSelect = (Spinner) findViewById(R.id.ETN_spinner_Network_Standards);
		TMiEthernetEngine ethernetEngine = new TMiEthernetEngine();
		mSpecList = ethernetEngine.getPhyLayerSelectSpecList(mMasterJsonData, getApplicationContext());
		ArrayList<String> uiString = new ArrayList<String>();
		for (int i = 0; i < mSpecList.size(); i++) {
			uiString.add(convertSpecStringToUIString(mSpecList.get(i)));
		}
		String[] stockArr = uiString.toArray(new String[0]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stockArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPhyLayerSelect.setAdapter(adapter);
		// Both sides go through the same label conversion, so the current value is found by its
		// display text; e.g. a stored "Auto" selects the row showing the Auto label.
		mSpinnerPhyLayerSelect.setSelection(uiString.indexOf(convertSpecStringToUIString(mEthernetData.getPhyLayerSelect())));
		// Non-focusable marks that the listener has not yet seen the event caused by setSelection
		// above.
		mSpinnerPhyLayerSelect.setFocusable(false);

		mSpinnerPhyLayerSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The first selection event comes from the initial setSelection and is ignored
				if (mSpinnerPhyLayerSelect.isFocusable() == false) {
					mSpinnerPhyLayerSelect.setFocusable(true);
					return;
				}
				EthernetSettingsActivity.mEthernetData.setPhyLayerSelect(mSpecList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		TMiEthernetEngine ethernetEngine = new TMiEthernetEngine();
		// Both sides are rebuilt through the engine's JSON round trip before comparing; if either
		// comes back null, this returns without calling finish.
		TMiEthernetData compareMasterEthernetData = ethernetEngine.createCompareData(mMasterEthernetData);
		TMiEthernetData compareEthernetData = ethernetEngine.createCompareData(mEthernetData);
		if (compareMasterEthernetData == null || compareEthernetData == null) {
			return;
		}

		if (compareMasterEthernetData.isEqual(compareEthernetData) == false) {
			// Only a real difference replaces the master entry and sets the changed flag.
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}

		finish();
	}

	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		mMasterJsonData = mPrinterSettingStore.getJsonData();

		HashMap<String, BatchSaveData> batchSaveMap = mPrinterSettingStore.getBatchSaveDataMap();
		BatchSaveData bd = batchSaveMap.get("TMiEthernet");
		mMasterEthernetData = (TMiEthernetData) bd.getDataClass();
		TMiEthernetEngine ethernetEngine = new TMiEthernetEngine();
		// Edits go to this separate copy so the master keeps the value that onBackPressed compares
		// against.
		mEthernetData = ethernetEngine.createCloneData(mMasterEthernetData);
	}

	/**
	 * Maps the five known spec strings to localized labels; null stays null, and any other string
	 * shows as the 10Base-T half-duplex label.
	 */
	private String convertSpecStringToUIString(String specString) {
		if (specString == null) {
			return null;
		}

		String retUIString = null;
		if (specString.equals("Auto")) {
			retUIString = getString(R.string.TMNC_Lbl_Auto);
		} else if (specString.equals("10Base-T Half Duplex")) {
			retUIString = getString(R.string.ETN_Item_Standard_10BaseT_HalfDuplex);
		} else if (specString.equals("10Base-T Full Duplex")) {
			retUIString = getString(R.string.ETN_Item_Standard_10BaseT_FullDuplex);
		} else if (specString.equals("100Base-Tx Half Duplex")) {
			retUIString = getString(R.string.ETN_Item_Standard_100BaseTX_HalfDuplex);
		} else if (specString.equals("100Base-Tx Full Duplex")) {
			retUIString = getString(R.string.ETN_Item_Standard_100BaseTX_FullDuplex);
		} else {
			//fallbackの処理
			retUIString = getString(R.string.ETN_Item_Standard_10BaseT_HalfDuplex);
		}
		return retUIString;
	}

	private void updateMasterData() {
		HashMap<String, BatchSaveData> batchSaveMap = mPrinterSettingStore.getBatchSaveDataMap();
		BatchSaveData bd = batchSaveMap.get("TMiEthernet");
		// The edited clone itself becomes the stored entry and the new master for later readers.
		bd.setDataClass(mEthernetData);
	}
}
