/*
 * Holds the editable Wi-Fi configuration for the printer settings screens. The constructor reads
 * the stored "TMiWiFiCfg" entry and the master JSON data from the application's
 * PrinterSettingStore. initData then makes a working copy through TMiWiFiCfgEngine, which the UI
 * edits, compareData checks against the stored entry, and updateMasterData writes back. The spec
 * getters ask the engine for allowed option lists, filtered by the current band and network mode.
 * The band and master JSON fields are static, so every instance shares them and each new instance
 * replaces the JSON.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.network.wifi.TMiWiFiCfgEngine;

import java.util.ArrayList;

public class WirelessSettingStore
{
    private TMiWiFiCfgData			mWiFiCfgData		= null;
    private TMiWiFiCfgData			mBaseWiFiCfgData	= null;
    /**
     * Static, so it is shared by all instances; it starts at "2.4GHz" and initData replaces it
     * with the working copy's band.
     */
    private static String			mBandWidth			= "2.4GHz";
    private static JSONData			mMasterJsonData	= null;

    TMiWiFiCfgEngine				mEngine;

    public WirelessSettingStore(Context master)
    {
        // The application context must be a TMUtilityApplication, or the cast throws.
        PrinterSettingStore store = ((TMUtilityApplication) master.getApplicationContext()).getPrinterSettingStore();
        mMasterJsonData = store.getJsonData();

        // The "TMiWiFiCfg" entry must exist in the batch save map; its data class becomes the
        // baseline used for copying and comparing.
        mBaseWiFiCfgData = (TMiWiFiCfgData) store.getBatchSaveDataMap().get("TMiWiFiCfg").getDataClass();

        this.mEngine = new TMiWiFiCfgEngine();
    }

    public TMiWiFiCfgData getWiFiCfgData()
    {
        return mWiFiCfgData;
    }

    public String getBandWidth()
    {
        return mBandWidth;
    }

    /**
     * Updates both the shared band and the working copy, so initData must have run first, since
     * the working copy is null until then.
     */
    public void setBandWidth( String bandWidth )
    {
        mBandWidth = bandWidth;
        mWiFiCfgData.setBandWidth(bandWidth);
    }

    /**
     * Must run before any method that reads the working copy; it rebuilds the copy from the
     * baseline, dropping earlier edits, and resyncs the shared band.
     */
    public void initData()
    {
        mWiFiCfgData = createCurrentData();
        bandWidthInitialize();
    }

    private TMiWiFiCfgData createCurrentData()
    {
        return mEngine.createCloneData(mBaseWiFiCfgData);
    }

    /**
     * Builds comparison copies of both baseline and working data, then sets each copy's band from
     * its source before isEqual. Returns true, meaning no difference, when either copy is null.
     */
    public boolean compareData()
    {
        TMiWiFiCfgData modifiedData = mEngine.createCompareData(mBaseWiFiCfgData);
        TMiWiFiCfgData currentData = mEngine.createCompareData(mWiFiCfgData);

        if(modifiedData != null) modifiedData.setBandWidth(mBaseWiFiCfgData.getBandWidth());
        if(currentData != null) currentData.setBandWidth(mWiFiCfgData.getBandWidth());

        boolean result = true;
        if(modifiedData != null && currentData != null)
        {
            result = modifiedData.isEqual(currentData);
        }

        return result;
    }

    private void bandWidthInitialize()
    {
        mBandWidth = mWiFiCfgData.getBandWidth();
    }

    public ArrayList<String> getBandWidthSpec()
    {
        // Band choices come from the master JSON alone, not from the working copy.
        return mEngine.getBandWidthSpec(mMasterJsonData);
    }

    public ArrayList<String> getNetworkModeSpec()
    {
        return mEngine.getNetworkModeSpec(mMasterJsonData, mBandWidth);
    }

    /**
     * Choices depend on both the working copy's network mode and the current band, so refresh them
     * after either changes.
     */
    public ArrayList<String> getCommStandardSpec()
    {
        return mEngine.getCommStandardSpec(mMasterJsonData, getWiFiCfgData().getNetworkMode(), mBandWidth);
    }

    /**
     * True only when the mode is "Ad hoc" and the standard is not "Auto"; for example, "Ad hoc"
     * with "Auto" gives false.
     */
    public boolean isEnableAdhocChannel()
    {
        return (getWiFiCfgData().getNetworkMode().equals("Ad hoc") && !getWiFiCfgData().getComStandard().equals("Auto"));
    }

    public ArrayList<String> getAdhocChannelSpec()
    {
        // Channel choices depend on the working copy's communication standard.
        return mEngine.getAdhocChannelSpec(mMasterJsonData, getWiFiCfgData().getComStandard());
    }

    public ArrayList<String> getEncriptTypeSpec()
    {
        return mEngine.getEncryptTypeSpec(mMasterJsonData, getWiFiCfgData().getNetworkMode(), mBandWidth);
    }

    public ArrayList<String> getSensitivityLevelSpec()
    {
        return mEngine.getSensitivityLevelList(mMasterJsonData);
    }

    /**
     * Makes a new WepData and a new WepKeyData for each key, so edits to the copy's list or key
     * objects leave the source unchanged; the strings themselves are shared. An empty key list
     * gives an empty copied list.
     */
    public static WepData getCopyWepData( WepData data )
    {
        String wepAuthAlgorithm = data.getAuthAlgorithm();
        String wepDefaultKeyIndex = data.getDefaultKeyIndex();
        ArrayList<WepKeyData> wepKeyDataList = new ArrayList<WepKeyData>();

        for( int i = 0; i < data.getKeyArray().size(); i++ )
        {
            WepKeyData wepKeyData = new WepKeyData();
            wepKeyData.setKey(data.getKeyArray().get(i).getKey());
            wepKeyData.setType(data.getKeyArray().get(i).getType());
            wepKeyDataList.add(wepKeyData);
        }

        WepData replaceWepData = new WepData();
        replaceWepData.setAuthAlgorithm(wepAuthAlgorithm);
        replaceWepData.setDefaultKeyIndex(wepDefaultKeyIndex);
        replaceWepData.setKeyArray(wepKeyDataList);

        return replaceWepData;
    }

    public static WpaPskData getCopyWpaPskData( WpaPskData data )
    {
        String wpapskType = data.getType();
        String wpapskKey = data.getKey();

        WpaPskData replaceWpaPskData = new WpaPskData();
        replaceWpaPskData.setType(wpapskType);
        replaceWpaPskData.setKey(wpapskKey);

        return replaceWpaPskData;
    }

    /**
     * Stores the working copy object itself, not a copy, so later edits through this store also
     * change the stored entry until initData makes a new copy. This store's baseline is not
     * replaced, so compareData still measures against the entry read at construction.
     */
    public void updateMasterData(Context master)
    {
        BatchSaveData data = ((TMUtilityApplication) master.getApplicationContext()).getPrinterSettingStore()
                .getBatchSaveDataMap().get("TMiWiFiCfg");
        data.setDataClass(mWiFiCfgData);
    }
}
