package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import java.util.ArrayList;

/**
 * WEP defaultKeyIndex, authAlgorithm.
 *
 */
public class WepData {
	/**
	 * Default Key Index.
	 * "1"-"4".
	 */
	private String mDefaultKeyIndex = null;
	/**
	 * Authentication Method.
	 */
	private String mAuthAlgorithm = null;
	/**
	 * WEP Key Array.
	 * WepKeyData.
	 */
	private ArrayList<WepKeyData> mKeyArray = null;
	
	/**
	 * Get Default Key Index.
	 * @return Default Key Index.
	 */
	public String getDefaultKeyIndex() {
		// The index is stored as text "1" to "4", matching the spinner items in
		// WEPSettingsActivity.
		return mDefaultKeyIndex;
	}
	
	/**
	 * Set Default Key Index.
	 * @param defaultKeyIndex Default Key Index.
	 */
	public void setDefaultKeyIndex(final String defaultKeyIndex) {
		mDefaultKeyIndex = defaultKeyIndex;
	}

	/**
	 * Get Authentication Method.
	 * @return Authentication Method.
	 */
	public String getAuthAlgorithm() {
		return mAuthAlgorithm;
	}
	
	/**
	 * Set Authentication Method.
	 * @param authAlgorithm Authentication Method.
	 */
	public void setAuthAlgorithm(final String authAlgorithm) {
		mAuthAlgorithm = authAlgorithm;
	}
	
	/**
	 * Get WEP Key Array.
	 * @return WepKeyData.
	 */
	public ArrayList<WepKeyData> getKeyArray() {
		// Returns the held list itself, so changes through it alter this object.
		return mKeyArray;
	}
	
	/**
	 * Set WEP Key Array.
	 * @param wepKeyData WepKeyData.
	 */
	public void setKeyArray(final ArrayList<WepKeyData> wepKeyData) {
		// Stores the given list without copying it. Callers index it by slot from 0 to 3.
		mKeyArray = wepKeyData;
	}
}
