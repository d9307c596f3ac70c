/*
 * Keeps one shared object holding the WEP or WPA key data currently targeted, so every caller of
 * getInstance sees the same targets. getInstance creates the object on its first call and returns
 * that same object afterwards. clearTargetItem resets both targets to null.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

public class WirelessSettingItemData
{
    private static WirelessSettingItemData mInstance;

    private WepData    mTargetWepDataItem  = null;
    private WpaPskData mTargetPskDataItem = null;

    private WirelessSettingItemData()
    {
    }

    public static WirelessSettingItemData getInstance()
    {
        if ( mInstance == null )
        {
            mInstance = new WirelessSettingItemData();
        }
        return mInstance;
    }

    public WepData getTargetWepDataItem() {
        return mTargetWepDataItem;
    }

    public void setTargetWepDataItem(WepData tagetItem) {
        mTargetWepDataItem = tagetItem;
    }

    public WpaPskData getTargetPskDataItem() {
        return mTargetPskDataItem;
    }

    public void setTargetPskDataItem(WpaPskData tagetItem) {
        mTargetPskDataItem = tagetItem;
    }

    public void clearTargetItem()
    {
        mTargetWepDataItem = null;
        mTargetPskDataItem = null;
    }

}
