/*
 * Working state for the wireless settings screens, seeded from the app's PrinterSettingStore. The
 * constructor takes the master JSON and the base "TMiWiFiCfg" data. initData clones that base into
 * mWiFiCfgData, and this must run before any getter that reads the working copy. The spec getters
 * ask TMiWiFiCfgEngine for allowed values, using the master JSON plus the current band width and
 * mode. compareData compares the working copy with the base, and updateMasterData stores the
 * working copy back in the batch-save map.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import android.content.Context;

import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;

import java.util.ArrayList;

public class WirelessSettingStore {
	/**
	 * Static, so every instance shares the last master JSON and band width; a new instance
	 * overwrites the JSON.
	 */
	private static JSONData mMasterJsonData;
	private static String mBandWidth = "2.4GHz";
	private TMiWiFiCfgData mWiFiCfgData = null;
	private TMiWiFiCfgData mBaseWiFiCfgData;
    TMiWiFiCfgEngine mEngine;
	
    WirelessSettingStore(Context context){
    	PrinterSettingStore psStore = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore();
    	mMasterJsonData = psStore.getJsonData();
    	mBaseWiFiCfgData = (TMiWiFiCfgData)psStore.getBatchSaveDataMap().get("TMiWiFiCfg").getDataClass();
        mEngine = new TMiWiFiCfgEngine();
    }
    
    TMiWiFiCfgData getWiFiCfgData(){
		return mWiFiCfgData;
	}
	
	public void setWiFiCfgData(TMiWiFiCfgData targetData){
		mWiFiCfgData = targetData;
	}
	
    String getBandWidth(){
		return mBandWidth;
	}

	void setBandWidth(String bandWidth){
		WirelessSettingStore.mBandWidth = bandWidth;
		// Requires initData to have run first; otherwise mWiFiCfgData is null.
		mWiFiCfgData.setBandWidth(bandWidth);
	}
	
	protected void initData(){
	    mWiFiCfgData = createCurrentData(); 
	    bandWidthInitialize();
	};
	
    private TMiWiFiCfgData createCurrentData(){
        return mEngine.createCloneData(mBaseWiFiCfgData);
    }
	
    protected boolean compareData(){
        TMiWiFiCfgData oriData = mEngine.createCompareData(mBaseWiFiCfgData);
        TMiWiFiCfgData newData = mEngine.createCompareData(mWiFiCfgData);
    	// If either compare copy cannot be made, the data is reported as equal.
    	if(oriData == null || newData == null) return true;
        // Band width is set on both compare copies from their sources, so it takes part in the
        // equality check.
        oriData.setBandWidth(mBaseWiFiCfgData.getBandWidth());
        newData.setBandWidth(mWiFiCfgData.getBandWidth());
        
		return	oriData.isEqual(newData);
    }
	
    private void bandWidthInitialize(){
    	mBandWidth = mWiFiCfgData.getBandWidth();
    }
	 
	ArrayList<String> getBandWidthSpec(){
		return mEngine.getBandWidthSpec(mMasterJsonData);
	}

	ArrayList<String> getNetworkModeSpec(){
		return mEngine.getNetworkModeSpec(mMasterJsonData, mBandWidth);
	}

	protected ArrayList<String> getPowerSaveSpec(){
		ArrayList<String> powerSave = new ArrayList<String>();
		powerSave.add("Enable");
		powerSave.add("Disable");
		return powerSave;
	}

	ArrayList<String> getCommStandardSpec(){
		return mEngine.getCommStandardSpec(mMasterJsonData, getWiFiCfgData().getNetworkMode(), mBandWidth);
	}

	boolean isEnableAdhocChannel(){
		// True only in "Ad hoc" mode with a standard other than "Auto"; for example, "Ad hoc" with
		// "Auto" gives false.
		if(getWiFiCfgData().getNetworkMode().equals("Ad hoc") && !getWiFiCfgData().getComStandard().equals("Auto"))
			return true;
		
		return false;
	}

	ArrayList<String> getAdhocChannelSpec(){
		return mEngine.getAdhocChannelSpec(mMasterJsonData, getWiFiCfgData().getComStandard());
	}

	ArrayList<String> getEncriptTypeSpec(){
		return mEngine.getEncryptTypeSpec(mMasterJsonData, getWiFiCfgData().getNetworkMode(), mBandWidth);
	}

	protected int getWepKeyIndexMaxCount(){
		return mEngine.getWepKeyIndexMaxCount(mMasterJsonData);
	}

	protected ArrayList<String> getWepAuthAlgorithmSpec(){
		return mEngine.getWepAuthAlgorithmSpec(mMasterJsonData);
	}

	static WepData getCopyWepData(WepData target){
		
		String auth = new String(target.getAuthAlgorithm());
		String index = new String(target.getDefaultKeyIndex());
		ArrayList<WepKeyData> key = new ArrayList<WepKeyData>();
		for(int i=0; i<target.getKeyArray().size(); i++){
			// Each key gets a new WepKeyData, so editing the copy's keys does not change the
			// target's key objects.
			WepKeyData WepKeyItem = new WepKeyData();
			WepKeyItem.setKey(target.getKeyArray().get(i).getKey());
			WepKeyItem.setType(target.getKeyArray().get(i).getType());
			key.add(WepKeyItem);
		}
		
		WepData item = new WepData();
		item.setAuthAlgorithm(auth);
		item.setDefaultKeyIndex(index);
		item.setKeyArray(key);

		return item;
	}

	static WpaPskData getCopyWpaPskData(WpaPskData target){
		String type = target.getType();
		String key = target.getKey();
					
		WpaPskData item = new WpaPskData();
		item.setType(type);
		item.setKey(key);
		
		return item;
	}
	
	protected void updateMasterData(Context context){
	    PrinterSettingStore psStore = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore();
	    BatchSaveData data = psStore.getBatchSaveDataMap().get("TMiWiFiCfg");
	    // Stores a reference to the working copy, not a clone, so later edits to mWiFiCfgData also
	    // reach the batch-save entry.
	    data.setDataClass(mWiFiCfgData);
	}
}
