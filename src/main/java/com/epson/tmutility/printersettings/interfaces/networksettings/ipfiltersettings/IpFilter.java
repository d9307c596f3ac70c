package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

// IP addressステータス
public class IpFilter
{
	/**
	 * Start and end of one filter range, kept as strings. isEqual calls equals on both, so both
	 * must be set before comparing.
	 */
	private String mAddressStart = null;							// IP addressStart
	private String mAddressEnd = null;								// IP addressEnd

	/**
	 * mAddressStart参照
	 * @return String mAddressStart
	 */
	public String getAddressStart()
	{
		return mAddressStart;
	}

	/**
	 * mAddressStart設定
	 * @param address String
	 */
	public void setAddressStart(String address)
	{
		mAddressStart = address;
	}
	
	/**
	 * mAddressEnd参照
	 * @return String mAddressEnd
	 */
	public String getAddressEnd()
	{
		return mAddressEnd;
	}

	/**
	 * mAddressEnd設定
	 * @param address String
	 */
	public void setAddressEnd(String address)
	{
		mAddressEnd = address;
	}
}
