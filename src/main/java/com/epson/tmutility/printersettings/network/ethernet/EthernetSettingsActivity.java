/*
 * Edits the Ethernet physical-layer mode and, on printers whose configuration supports
 * NetworkFW12, the energy-efficient setting, on a clone of the store's TMiEthernet data. Spinner
 * selections write raw setting strings into the clone, while the spinners show labels produced by
 * two converters. On back, compare copies of master and clone are built. If they differ, the clone
 * replaces the master in the batch-save map and the store's changed flag is set, then the screen
 * closes.
 */
package com.epson.tmutility.printersettings.network.ethernet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.ethernet.TMiEthernetData;
import com.epson.tmutility.engine.network.ethernet.TMiEthernetEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EthernetSettingsActivity extends BasePrinterSettingActivity {

	private static JSONData mMasterJsonData;
	private static TMiEthernetData mMasterEthernetData;
	private PrinterSettingStore mPrinterSettingStore = null;
	private static TMiEthernetData mEthernetData;

	private Spinner mSpinnerPhyLayerSelect = null;
	private ArrayList<String> mSpecList = null;
	private Spinner mSpnEnergyEfficient;
	/**
	 * True when the current printer's configuration supports NetworkFW12; gates the
	 * energy-efficient row.
	 */
	private boolean mIsFW12 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_ethernet);
		if (isRestartScreen) {
			return;
		}
		TMUtilityApplication tmApp = (TMUtilityApplication) getApplicationContext();
		if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(tmApp.getPrinterName()).isSupport("NetworkFW12")) {
			mIsFW12 = true;
		}

		initData();
		
		initPhyLayerSelect();
		initializeEnergyEfficient();

		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
	}

	private void initPhyLayerSelect(){
		mSpinnerPhyLayerSelect = findViewById(R.id.ETN_spinner_Network_Standards);

		// The allowed mode strings come from the store's JSON data. The label list built below
		// runs parallel to it, so one spinner position indexes both lists.
		mSpecList = new TMiEthernetEngine().getPhyLayerSelectSpecList(mMasterJsonData);

		List<String> STR_Spec = new ArrayList<>();
		for(int i = 0 ; i < mSpecList.size() ; i++){
			STR_Spec.add(convertSpecStringToUIString(mSpecList.get(i)));
		}
		String[] specs = STR_Spec.toArray(new String[0]);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, specs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPhyLayerSelect.setAdapter(adapter);

		// The current mode is mapped to its label and looked up in the label list; for example,
		// "Auto" selects the position of the Auto label.
		mSpinnerPhyLayerSelect.setSelection(STR_Spec.indexOf(convertSpecStringToUIString(mEthernetData.getPhyLayerSelect())));		// 選択位置の設定
		// Focusable false marks the first onItemSelected, fired for the initial selection, which
		// only restores focusability. Only later selections write mSpecList's raw value into the
		// clone.
		mSpinnerPhyLayerSelect.setFocusable(false);								// 初回のフォーカス無視

		mSpinnerPhyLayerSelect.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
				if(!mSpinnerPhyLayerSelect.isFocusable()) {
					mSpinnerPhyLayerSelect.setFocusable(true);
				} else {
					mEthernetData.setPhyLayerSelect(mSpecList.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initializeEnergyEfficient() {

		String energyEfficient = mEthernetData.getEnergyEfficient();
		// The row is hidden when the firmware lacks the feature or the clone has no
		// energy-efficient value; in that case mSpnEnergyEfficient stays null.
		if (!mIsFW12 || energyEfficient == null) {
			LinearLayout layoutEnergyEfficient = findViewById(R.id.ETN_Layout_EnergyEfficient);
			layoutEnergyEfficient.setVisibility(View.GONE);
			return;
		}

		mSpnEnergyEfficient = findViewById(R.id.ETN_spinner_EnergyEfficient);

		ArrayList<String> energyEfficientSpecs = new ArrayList<>(Arrays.asList(
				getString(R.string.CM_Lbl_Enable),
				getString(R.string.CM_Lbl_Disable)));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, energyEfficientSpecs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnEnergyEfficient.setAdapter(adapter);

		// The labels are ordered Enable then Disable, so position 0 writes "Enable" and position 1
		// writes "Disable". Any stored value other than "Enable" selects Disable. There is no
		// focus guard here, so the initial selection also writes its value back; for example, a
		// stored "Disable" writes "Disable".
		mSpnEnergyEfficient.setSelection(energyEfficientSpecs.indexOf(convertEnergyEfficient(mEthernetData.getEnergyEfficient())));
		mSpnEnergyEfficient.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
				String value = position == 0 ? "Enable" : "Disable";
				mEthernetData.setEnergyEfficient(value);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void onBackEvent() {
		// Compare copies are checked instead of the objects themselves; if either copy is null,
		// the method returns without saving or finishing.
		final TMiEthernetEngine engine = new TMiEthernetEngine();
		TMiEthernetData masterCompare = engine.createCompareData(mMasterEthernetData);
		TMiEthernetData currentCompare = engine.createCompareData(mEthernetData);
		if (masterCompare == null || currentCompare == null) {
			return;
		}
		if (!masterCompare.isEqual(currentCompare)) {
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
		this.finish();
	}

	private void initData(){
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		mMasterJsonData = mPrinterSettingStore.getJsonData();
		mMasterEthernetData = (TMiEthernetData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiEthernet").getDataClass();
		mEthernetData = new TMiEthernetEngine().createCloneData(mMasterEthernetData);
	}

	private String convertSpecStringToUIString(String spec) {
		if(spec == null) {
			return null;
		}

		switch(spec){
		case "10Base-T Full Duplex":
			return 	getString(R.string.ETN_Item_Standard_10BaseT_FullDuplex);
		case "10Base-T Half Duplex":
			return 	getString(R.string.ETN_Item_Standard_10BaseT_HalfDuplex);
		case "100Base-Tx Full Duplex":
			return 	getString(R.string.ETN_Item_Standard_100BaseTX_FullDuplex);
		case "100Base-Tx Half Duplex":
			return 	getString(R.string.ETN_Item_Standard_100BaseTX_HalfDuplex);
		case "Auto":
			return 	getString(R.string.TMNC_Lbl_Auto);
		default :
			// Any unlisted string falls back to the 10Base-T half duplex label.
			return 	getString(R.string.ETN_Item_Standard_10BaseT_HalfDuplex);
		}
	}

	private String convertEnergyEfficient(String energyEfficient) {
		// Expects non-null input; initializeEnergyEfficient calls it only after checking that the
		// value is not null.
		if(energyEfficient.equals("Enable")) {
			return 	getString(R.string.CM_Lbl_Enable);
		} else {
			return 	getString(R.string.CM_Lbl_Disable);
		}
	}
	
	private void updateMasterData() {
		// Stores the edited clone as the data of the TMiEthernet entry, making it the master for
		// the batch save.
		mPrinterSettingStore.getBatchSaveDataMap()
				.get("TMiEthernet").setDataClass(mEthernetData);
	}

}
