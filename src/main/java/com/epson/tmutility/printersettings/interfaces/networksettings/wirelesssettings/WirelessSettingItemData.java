/*
 * Lazily created singleton that holds references to the WEP and WPA-PSK objects a key-input screen
 * edits. The screen reads and writes through these getters, so edits land in whatever objects the
 * caller stored. clearTargetItem drops both references.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

/**
 * 無線LAN設定の個別画面で設定した変更値をWiFiCfgのDataクラスにセットするまで一時的に保持
 *
 */

public class WirelessSettingItemData {
	
	private static WirelessSettingItemData mInstance;
	private WepData mTargetWepDataItem			= null;
	private WpaPskData mTargetPskDataItem		= null;
	
	private WirelessSettingItemData() { }
	
	public static WirelessSettingItemData getInstance(){
		if(mInstance == null){
			mInstance = new WirelessSettingItemData();
		}
		return mInstance;
	}
	
	public WepData getTargetWepDataItem(){
		return mTargetWepDataItem;
	}
	
	public void setTargetWepDataItem(WepData targetData){
		mTargetWepDataItem = targetData;
	}
	
	public WpaPskData getTargetPskDataItem(){
		return mTargetPskDataItem;
	}
	
	public void setTargetPskDataItem(WpaPskData targetData){
		mTargetPskDataItem = targetData;
	}
	
	public void clearTargetItem(){
		mTargetWepDataItem	= null;
		mTargetPskDataItem	= null;
	}
	
	
}
