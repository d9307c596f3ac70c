/*
 * Holds one WEP configuration: the default key index, the authentication algorithm and an ordered
 * list of key entries, all starting as null.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

import java.util.ArrayList;

public class WepData
{
	private String mDefaultKeyIndex = null;
	private String mAuthAlgorithm = null;
	private ArrayList<WepKeyData> mKeyArray = null;

	public String getDefaultKeyIndex()
	{
		return mDefaultKeyIndex;
	}

	public void setDefaultKeyIndex( String defaultKeyIndex )
	{
		this.mDefaultKeyIndex = defaultKeyIndex;
	}

	public String getAuthAlgorithm()
	{
		return mAuthAlgorithm;
	}

	public void setAuthAlgorithm( String authAlgorithm )
	{
		this.mAuthAlgorithm = authAlgorithm;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object;
	 * TMiWiFiCfgData.isEqual reads its entries by position.
	 */
	public ArrayList<WepKeyData> getKeyArray()
	{
		return mKeyArray;
	}

	public void setKeyArray( ArrayList<WepKeyData> keyArray )
	{
		this.mKeyArray = keyArray;
	}
}
