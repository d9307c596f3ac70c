/*
 * Holds the ePOSPrintLiteCfg Validity_Select and DeviceId strings; DeviceId stays null when the
 * source JSON lacks it.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint;

public class TMNePOSPrintLiteData {
	private String mValiditySelect = null;
	private String mDeviceId = null;

	String getValiditySelect() {
		return mValiditySelect;
	}

	void setValiditySelect(String validitySelect) {
		this.mValiditySelect = validitySelect;
	}

	String getDeviceId() {
		return mDeviceId;
	}

	void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}

	/**
	 * DeviceId is compared only when Validity_Select is "Enable". For example, both "Disable" with
	 * ids "x" and "y" count as equal, which matches createSettingData sending DeviceId only when
	 * enabled.
	 */
	public boolean isEqual(TMNePOSPrintLiteData compareData) {
		if(!compareData.getValiditySelect().equals(mValiditySelect)) {
			return false;
		}
		if(compareData.getValiditySelect().equals("Enable") && 
				!compareData.getDeviceId().equals(mDeviceId)) {
			return false;
		}
		return true;
	}

	public void onClick(boolean isOn) { 
		
	}
}
