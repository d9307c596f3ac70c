/*
 * Pairs a WEP key string with its type string; both start as null, and isEqual treats an empty new
 * key as unchanged.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

public class WepKeyData
{
	private String mType = null;
	private String mKey = null;

	public String getType()
	{
		return mType;
	}

	public void setType( String type )
	{
		this.mType = type;
	}

	public String getKey()
	{
		return mKey;
	}

	public void setKey( String key )
	{
		this.mKey = key;
	}

}
