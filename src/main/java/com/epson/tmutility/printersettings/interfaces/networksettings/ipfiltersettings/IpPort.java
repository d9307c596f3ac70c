/*
 * Serializable port entry holding a number and a protocol name as strings, so a list of these can
 * travel as an Intent extra to the port filter screen.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import java.io.Serializable;

// Portリスト
public class IpPort implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized lists readable by this same class.
	 */
	private static final long serialVersionUID = 1L;
	private String mNumber = null;			// 番号
	private String mProtocolName = null;	// プロトコル名称

	/**
	 * mNumber参照
	 * @return String
	 */
	public String getNumber()
	{
		return mNumber;
	}

	/**
	 * mNumber設定
	 */
	public void setNumber(String number)
	{
		mNumber = number;
	}


	/**
	 * mProtocolName参照
	 * @return String
	 */
	public String getProtocolName()
	{
		return mProtocolName;
	}

	/**
	 * mProtocolName設定
	 */
	public void setProtocolName(String name)
	{
		mProtocolName = name;
	}
}
