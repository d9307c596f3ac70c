/*
 * Holds the ePOSDeviceCfg Validity_Select string; a null value, meaning it was never set, makes
 * isSupport return false.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint;

public class TMNePOSDeviceCfgData {
	private String mValiditySelect = null;

	String getValiditySelect() {
		return mValiditySelect;
	}

	void setValiditySelect(String validitySelect) {
		this.mValiditySelect = validitySelect;
	}
	
	boolean isSupport() {
		if(mValiditySelect == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares only Validity_Select; the value in compareData must be non-null, because equals is
	 * called on it.
	 */
	public boolean isEqual(TMNePOSDeviceCfgData compareData) {
		if(!compareData.getValiditySelect().equals(mValiditySelect)) {
			return false;
		}
		return true;
	}

	public void onClick(boolean isOn) { 
		
	}
}
