package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import java.util.ArrayList;

/**
 * Holds one wireless configuration. There is one WEP and one WPA data slot per variant, and the
 * encryption type string decides which slot the generic getters and setters reach.
 */
public class TMiWiFiCfgData {
	/**
	 * Bandwidth.
	 */
	private String mBandWidth = null;
	/**
	 * Network Mode.
	 */
	private String mNetworkMode = null;
	/**
	 * SSID.
	 */
	private String mSSID = null;
	/**
	 * Communication Standard.
	 */
	private String mComStandard = null;	
	/**
	 * Ad hoc Channel
	 */
	private String mAdhocChannel = null;
	/**
	 * Encrypt Type.
	 * "WEP(64bit)", "WEP(128bit)", "WPA-PSK(AES)", "WPA2-PSK"...
	 */
	private String mEncriptType = null;
	/**
	 * Power Save Mode(IEEE Power Save Mode).
	 */
	private String mPowerSave = null;
	/**
	 * WEP setting data(64 bit).
	 * WepData.
	 */
	private WepData mWep64Data = null;
	/**
	 * WEP setting data(128 bit).
	 * WepData.
	 */
	private WepData mWep128Data = null;
	/**
	 * WPA-PSK setting data(AES).
	 * WpaPskData.
	 */
	private WpaPskData mWpaPskAESData = null;
	/**
	 * WPA-PSK setting data(WPA2-PSK).
	 * WpaPskData.
	 */
	private WpaPskData mWpa2PskData = null;
	/**
	 * Simple AP Mode.
	 */
	private String mSimpleAP = null;
	
	/**
	 * Get BandWidth.
	 * @return String
	 */
	String getBandWidth() {
		return mBandWidth;
	}
	
	/**
	 * Set BandWidth.
	 * @param bandWidth BandWidth.
	 */
	void setBandWidth(final String bandWidth) {
		mBandWidth = bandWidth;
	}
	
	/**
	 * Get Network Mode.
	 * @return String
	 */
	String getNetworkMode() {
		return mNetworkMode;
	}

	/**
	 * Set Network Mode.
	 * @param networkMode Network Mode.
	 */
	void setNetworkMode(final String networkMode) {
		mNetworkMode = networkMode;
	}

	/**
	 * Get SSID.
	 * @return String
	 */
	public String getSSID() {
		return mSSID;
	}
	
	/**
	 * Set SSID.
	 * @param ssid SSID.
	 */
	public void setSSID(final String ssid) {
		mSSID = ssid;
	}
	
	/**
	 * Get communication Standard.
	 * @return String
	 */
	String getComStandard() {
		return mComStandard;
	}
	
	/**
	 * Set communication Standard.
	 * @param comStandard communication Standard.
	 */
	void setComStandard(final String comStandard) {
		mComStandard = comStandard;
	}
	
	/**
	 * Get Ad hoc Channel.
	 * @return String
	 */
	String getAdhocChannel() {
		return mAdhocChannel;
	}
	
	/**
	 * Set Ad hoc Channel.
	 * @param adhocChannel Ad hoc Channel.
	 */
	void setAdhocChannel(final String adhocChannel) {
		mAdhocChannel = adhocChannel;
	}
	
	/**
	 * Get Encrypt Type.
	 * @return String
	 */
	String getEncriptType() {
		return mEncriptType;
	}

	/**
	 * Set Encrypt Type.
	 * @param type Encrypt Type.
	 */
	void setEncriptType(final String type) {
		mEncriptType = type;
	}
	
	/**
	 * Get Power Save Mode.
	 * @return String
	 */
	String getPowerSave() {
		return mPowerSave;
	}
	
	/**
	 * Set Power Save Mode.
	 * @param power Power Save Mode.
	 */
	void setPowerSave(final String power) {
		mPowerSave = power;
	}
	
	/**
	 * Get setting data for WEP(64bit).
	 * @return WepData
	 */
	WepData getWep64Data() {
		return mWep64Data;
	}
	
	/**
	 * Set setting data for WEP(64bit).
	 * @param wepData WepData.
	 */
	void setWep64Data(final WepData wepData) {
		mWep64Data = wepData;
	}
	
	/**
	 * Get setting data for WEP(128bit).
	 * @return WepData
	 */
	WepData getWep128Data() {
		return mWep128Data;
	}
	
	/**
	 * Set setting data for WEP(128bit).
	 * @param wepData WepData.
	 */
	void setWep128Data(final WepData wepData) {
		mWep128Data = wepData;
	}
	
	/**
	 * Get setting data for WPA-PSK(AES).
	 * @return WpaPskData
	 */
	WpaPskData getWpaPskAESData() {
		return mWpaPskAESData;
	}
	
	/**
	 * Set setting data for WPA-PSK(AES).
	 * @param wpaPskData WpaPskData.
	 */
	void setWpaPskAESData(final WpaPskData wpaPskData) {
		mWpaPskAESData = wpaPskData;
	}
	
	/**
	 * Get setting data for WPA2-PSK.
	 * @return WpaPskData
	 */
	WpaPskData getWpa2PskData() {
		return mWpa2PskData;
	}
	
	/**
	 * Set setting data for WPA2-PSK.
	 * @param wpaPskData WpaPskData.
	 */
	void setWpa2PskData(final WpaPskData wpaPskData) {
		mWpa2PskData = wpaPskData;
	}
	
	/**
	 * Get setting data WEP encryption.
	 * @return WepData
	 */
	WepData getWepData() {
		// Any type other than exactly "WEP(64bit)" selects the 128-bit slot, including non-WEP
		// types. The encryption type must be set first, or equals is called on null.
		if (getEncriptType().equals("WEP(64bit)")) {
			return mWep64Data;
		} else {
			return mWep128Data;
		}
	}
	
	/**
	 * Set setting data for WEP encryption.
	 * @param wepData Setting data of WEP encryption.
	 */
	void setWepData(final WepData wepData) {
		// The encryption type must be set before this call, since it picks the slot. Setting the
		// data first and the type afterwards stores it in the wrong slot.
		if (getEncriptType().equals("WEP(64bit)")) {
			mWep64Data = wepData;
		} else {
			mWep128Data = wepData;
		}
	}
	
	/**
	 * Get setting data for WPA-PSK encryption.
	 * @return WpaPskData
	 */
	WpaPskData getWpaPskData() {
		// Any type other than exactly "WPA-PSK(AES)" selects the WPA2-PSK slot. The encryption
		// type must be non-null.
		if (getEncriptType().equals("WPA-PSK(AES)")) {
			return mWpaPskAESData;
		} else {
			return mWpa2PskData;
		}
	}
	
	/**
	 * Set setting data for WPA-PSK encryption.
	 * @param wpaPskData WpaPskData.
	 */
	void setWpaPskData(final WpaPskData wpaPskData) {
		// As with setWepData, set the encryption type before the data.
		if (getEncriptType().equals("WPA-PSK(AES)")) {
			mWpaPskAESData = wpaPskData;
		} else {
			mWpa2PskData = wpaPskData;
		}
	}
	
	/**
	 * Get Simple AP Mode.
	 * @return String
	 */
	String getSimpleAP() {
		return mSimpleAP;
	}
	
	/**
	 * Set Simple AP Mode.
	 * @param simpleAPMode Simple AP Mode.
	 */
	void setSimpleAP(final String simpleAPMode) {
		mSimpleAP = simpleAPMode;
	}
	
	/**
	 * Whether Simple AP mode of the argument data is same as own data or not.
	 * An empty value in the argument data counts as same.
	 * @param data Compared data.
	 * @return boolean
	 */
	private boolean isEqualSimpleAP(final TMiWiFiCfgData data) {
		// When the argument is empty, this object's own Simple AP value is never looked at.
		if (data.getSimpleAP().equals("")) {
			return true;
		} else if (!data.getSimpleAP().equals(mSimpleAP)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Compare a argument data with own data.
	 * Whether the argument data is same as own data or not.
	 * @param comparedData Compared data.
	 * @return boolean
	 */
	public boolean isEqual(final TMiWiFiCfgData comparedData) {
		// Bandwidth is same as the compared data or not.
		if (!comparedData.getBandWidth().equals(getBandWidth())) {
			return false;
		}
		// Net mode is same as the compared data or not.
		if (!comparedData.getNetworkMode().equals(getNetworkMode())) {
			return false;
		}
		// SSID is same as the compared data or not.
		if (!comparedData.getSSID().equals(getSSID())) {
			return false;
		}
		// Communication Standard is same as the compared data or not.
		if (!comparedData.getComStandard().equals(getComStandard())) {
			return false;
		}
		// Power Save is same as the compared data or not.
		if (!comparedData.getPowerSave().equals(getPowerSave())) {
			return false;
		}
		// Encryption is same as the compared data or not.
		if (!comparedData.getEncriptType().equals(getEncriptType())) {
			return false;
		}
		// A data needed to compare is narrowed if Network Mode is Ad Hoc.		
		if (comparedData.getNetworkMode().equals("Ad hoc")) {
			if (!comparedData.getComStandard().equals("Auto")) {
				if (!comparedData.getAdhocChannel().equals(getAdhocChannel())) {
					return false;
				}
			}
		}
		// Setting data for encryption is same as the compared data or not.	
		if (comparedData.getEncriptType().equals("WEP(64bit)")) {
			// Default Key Index is same as the compared data or not.	
			if (!comparedData.getWep64Data().getDefaultKeyIndex().equals(getWep64Data().getDefaultKeyIndex())) {
				return false;
			}
			// Authentication Method is same as the compared data or not.	
			if (!comparedData.getWep64Data().getAuthAlgorithm().equals(getWep64Data().getAuthAlgorithm())) {
				return false;
			}
			// WEP Key is same as the compared data or not.	
			ArrayList<WepKeyData> srcWepKeyData = comparedData.getWep64Data().getKeyArray();
			// Keys are matched by position, so this object's key list must be at least as long as
			// the compared one. An empty key skips both the type and key checks for its slot. For
			// example, compared keys ["", "abc"] check only slot 1.
			for (int count = 0; count < srcWepKeyData.size(); count++) {
				if (!srcWepKeyData.get(count).getKey().equals("")) {
					// Data type is same as the compared data or not.	
					if (!srcWepKeyData.get(count).getType().equals(getWep64Data().getKeyArray().get(count).getType())) {
						return false;
					}
					// WEP Key is same as the compared data or not.	
					if (!srcWepKeyData.get(count).getKey().equals(getWep64Data().getKeyArray().get(count).getKey())) {
						return false;
					}
				}
			}
		}
		// Setting data for encryption is same as the compared data or not.	
		if (comparedData.getEncriptType().equals("WEP(128bit)")) {
			// Default Key Index is same as the compared data or not.	
			if (!comparedData.getWep128Data().getDefaultKeyIndex().equals(getWep128Data().getDefaultKeyIndex())) {
				return false;
			}
			// Authentication Method is same as the compared data or not.	
			if (!comparedData.getWep128Data().getAuthAlgorithm().equals(getWep128Data().getAuthAlgorithm())) {
				return false;
			}
			// WEP key is same as the compared data or not.	
			ArrayList<WepKeyData> srcWepKeyData = comparedData.getWep128Data().getKeyArray();
			// The same positional rule as for 64-bit applies here, using the 128-bit slot on both
			// sides.
			for (int i = 0; i < srcWepKeyData.size(); i++) {
				if (!srcWepKeyData.get(i).getKey().equals("")) {
					// Data type is same as the compared data or not.	
					if (!srcWepKeyData.get(i).getType().equals(getWep128Data().getKeyArray().get(i).getType())) {
						return false;
					}
					// WEP Key is same as the compared data or not.	
					if (!srcWepKeyData.get(i).getKey().equals(getWep128Data().getKeyArray().get(i).getKey())) {
						return false;
					}
				}
			}
		}
		// Setting data for WPA-PSK(AES) is same as the compared data or not.	
		if (comparedData.getEncriptType().equals("WPA-PSK(AES)")) {
			// An empty WPA key in the compared data means neither the key nor its type is
			// compared.
			if (!comparedData.getWpaPskAESData().getKey().equals("")) {			
				// Data type is same as the compared data or not.	
				if (!comparedData.getWpaPskAESData().getType().equals(getWpaPskAESData().getType())) {
					return false;
				}
				// WPA Key is same as the compared data or not.	
				if (!comparedData.getWpaPskAESData().getKey().equals(getWpaPskAESData().getKey())) {
					return false;
				}
			}
		}
		// Setting data for WPA2-PSK is same as the compared data or not.	
		if (comparedData.getEncriptType().equals("WPA2-PSK")) {
			// As with AES, an empty WPA2 key skips the type and key checks.
			if (!comparedData.getWpa2PskData().getKey().equals("")) {
				// Data type is same as the compared data or not.	
				if (!comparedData.getWpa2PskData().getType().equals(getWpa2PskData().getType())) {
					return false;
				}
				// WPA Key is same as the compared data or not.	
				if (!comparedData.getWpa2PskData().getKey().equals(getWpa2PskData().getKey())) {
					return false;
				}
			}
		}
		// Setting data for Simple AP mode is same as the compared data or not.
		if (!isEqualSimpleAP(comparedData)) {
			return false;
		}
		return true;
	}
}
