/*
 * Holds a printer's wireless settings as strings plus key data: two WEP slots (64- and 128-bit)
 * and two WPA slots (AES and WPA2). The encryption type string selects which slot getWepData,
 * setWepData, getWpaPskData and setWpaPskData use, so it must be set before them. isEqual compares
 * a newly entered configuration with this one field by field. It checks only the key data of the
 * chosen encryption type and treats blank keys and a blank SimpleAP value as unchanged.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

import java.util.ArrayList;

public class TMiWiFiCfgData
{
	private String mBandWidth = null;
	private String mNetworkMode = null;
	private String mSSID = null;
	private String mComStandard = null;
	private String mAdhocChannel = null;
	private String mEncriptType = null;
	private String mPowerSave = null;
	private WepData mWep64Data = null;
	private WepData mWep128Data = null;
	private WpaPskData mWpaPskAESData = null;
	private WpaPskData mWpa2PskData = null;
	private String mSimpleAP = null;
	/**
	 * These three start as empty strings rather than null, so isEqual can call equals on them even
	 * if their setters were never called.
	 */
	private String mBuiltInWiFi = "";
	private String mRoaming = "";
	private String mSensitivityLevel = "";

	public String getBandWidth()
	{
		return mBandWidth;
	}

	public void setBandWidth( String bandWidth )
	{
		this.mBandWidth = bandWidth;
	}

	public String getNetworkMode()
	{
		return mNetworkMode;
	}

	public void setNetworkMode( String networkMode )
	{
		this.mNetworkMode = networkMode;
	}

	public String getSSID()
	{
		return mSSID;
	}

	public void setSSID( String sSID )
	{
		this.mSSID = sSID;
	}

	public String getComStandard()
	{
		return mComStandard;
	}

	public void setComStandard( String comStandard )
	{
		this.mComStandard = comStandard;
	}

	public String getAdhocChannel()
	{
		return mAdhocChannel;
	}

	public void setAdhocChannel( String adhocChannel )
	{
		this.mAdhocChannel = adhocChannel;
	}

	public String getEncriptType()
	{
		return mEncriptType;
	}

	public void setEncriptType( String encriptType )
	{
		this.mEncriptType = encriptType;
	}

	public String getPowerSave()
	{
		return mPowerSave;
	}

	public void setPowerSave( String powerSave )
	{
		this.mPowerSave = powerSave;
	}

	public WepData getWep64Data()
	{
		return mWep64Data;
	}

	public void setWep64Data( WepData wep64Data )
	{
		this.mWep64Data = wep64Data;
	}

	public WepData getWep128Data()
	{
		return mWep128Data;
	}

	public void setWep128Data( WepData wep128Data )
	{
		this.mWep128Data = wep128Data;
	}

	public WpaPskData getWpaPskAESData()
	{
		return mWpaPskAESData;
	}

	public void setWpaPskAESData( WpaPskData wpaPskAESData )
	{
		this.mWpaPskAESData = wpaPskAESData;
	}

	public WpaPskData getWpa2PskData()
	{
		return mWpa2PskData;
	}

	public void setWpa2PskData( WpaPskData wpa2PskData )
	{
		this.mWpa2PskData = wpa2PskData;
	}

	/**
	 * Returns the 64-bit slot only for "WEP(64bit)"; every other encryption type, including
	 * non-WEP ones, gets the 128-bit slot.
	 */
	public WepData getWepData()
	{
		if ( getEncriptType().equals( "WEP(64bit)" ) )
		{
			return mWep64Data;
		}
		else
		{
			return mWep128Data;
		}
	}

	public void setWepData( WepData wepData )
	{
		if ( getEncriptType().equals( "WEP(64bit)" ) )
		{
			mWep64Data = wepData;
		}
		else
		{
			mWep128Data = wepData;
		}
	}

	/**
	 * "WPA-PSK(AES)" selects the AES slot; any other type, such as "WPA2-PSK", "WPA3-SAE(AES)",
	 * "WPA/WPA2-PSK" or "Auto", uses the WPA2 slot, which is also the slot isEqual checks for
	 * those types.
	 */
	public WpaPskData getWpaPskData()
	{
		if ( getEncriptType().equals( "WPA-PSK(AES)" ) )
		{
			return mWpaPskAESData;
		}
		return mWpa2PskData;
	}

	public void setWpaPskData( WpaPskData wpaPskData )
	{
		if ( getEncriptType().equals( "WPA-PSK(AES)" ) )
		{
			mWpaPskAESData = wpaPskData;
		}
		else
		{
			mWpa2PskData = wpaPskData;
		}
	}

	public String getSimpleAP()
	{
		return mSimpleAP;
	}

	public void setSimpleAP( String simpleAP )
	{
		this.mSimpleAP = simpleAP;
	}

	public String getBuiltInWiFi()
	{
		return mBuiltInWiFi;
	}

	public void setBuiltInWiFi( String builtInWiFi )
	{
		this.mBuiltInWiFi = builtInWiFi;
	}

	public String getRoaming()
	{
		return mRoaming;
	}

	public void setRoaming( String roaming )
	{
		this.mRoaming = roaming;
	}

	public String getSensitivityLevel()
	{
		return mSensitivityLevel;
	}

	public void setSensitivityLevel( String sensitivityLevel )
	{
		this.mSensitivityLevel = sensitivityLevel;
	}

	/**
	 * A blank new SimpleAP value means unchanged and compares equal; otherwise the two strings
	 * must match.
	 */
	private boolean isEqualSimpleAP( TMiWiFiCfgData newData )
	{
		if ( newData.getSimpleAP().equals( "" ) == true )
		{
			return true;
		}

		return newData.getSimpleAP().equals( mSimpleAP );
	}

	/**
	 * Returns false at the first difference and true only if every check passes. The shared
	 * strings are compared first; a null string on the new side throws NullPointerException, as
	 * does a null key slot for the chosen encryption type.
	 */
	public boolean isEqual( TMiWiFiCfgData newData )
	{
		if ( !newData.getBandWidth().equals( getBandWidth() ) )
		{
			return false;
		}

		if ( !newData.getNetworkMode().equals( getNetworkMode() ) )
		{
			return false;
		}

		if ( !newData.getSSID().equals( getSSID() ) )
		{
			return false;
		}

		if ( !newData.getComStandard().equals( getComStandard() ) )
		{
			return false;
		}

		if ( !newData.getPowerSave().equals( getPowerSave() ) )
		{
			return false;
		}

		if ( !newData.getEncriptType().equals( getEncriptType() ) )
		{
			return false;
		}

		// The ad hoc channel counts only in "Ad hoc" mode with a standard other than "Auto"; in
		// any other case a different channel still compares equal.
		if ( newData.getNetworkMode().equals( "Ad hoc" ) &&
			!newData.getComStandard().equals( "Auto" ) &&
			!newData.getAdhocChannel().equals( getAdhocChannel() ) )
		{
			return false;
		}

		if ( newData.getEncriptType().equals( "WEP(64bit)" ) )
		{
			if ( !newData.getWep64Data().getDefaultKeyIndex().equals( getWep64Data().getDefaultKeyIndex() ) )
			{
				return false;
			}

			if ( !newData.getWep64Data().getAuthAlgorithm().equals( getWep64Data().getAuthAlgorithm() ) )
			{
				return false;
			}

			// Key entries are matched by index against this object's key array, so that array must
			// be at least as long as the new one. An empty new key skips its slot: with new keys
			// "" and "k1", only index 1 is compared, by type and key.
			ArrayList<WepKeyData> newKeyDatas = newData.getWep64Data().getKeyArray();
			for ( int idx = 0; idx < newKeyDatas.size(); idx++ )
			{
				if ( !newKeyDatas.get( idx ).getKey().equals( "" ) )
				{
					if ( !newKeyDatas.get( idx ).getType().equals( getWep64Data().getKeyArray().get( idx ).getType() ) )
					{
						return false;
					}

					if ( !newKeyDatas.get( idx ).getKey().equals( getWep64Data().getKeyArray().get( idx ).getKey() ) )
					{
						return false;
					}
				}
			}
		}
		else if ( newData.getEncriptType().equals( "WEP(128bit)" ) )
		{
			if ( !newData.getWep128Data().getDefaultKeyIndex().equals( getWep128Data().getDefaultKeyIndex() ) )
			{
				return false;
			}

			if ( !newData.getWep128Data().getAuthAlgorithm().equals( getWep128Data().getAuthAlgorithm() ) )
			{
				return false;
			}

			// Same index-by-index rule as the 64-bit branch, applied to the 128-bit slot.
			ArrayList<WepKeyData> newKeyDatas = newData.getWep128Data().getKeyArray();
			for ( int idx = 0; idx < newKeyDatas.size(); idx++ )
			{
				if ( !newKeyDatas.get( idx ).getKey().equals( "" ) )
				{
					if ( !newKeyDatas.get( idx ).getType().equals( getWep128Data().getKeyArray().get( idx ).getType() ) )
					{
						return false;
					}

					if ( !newKeyDatas.get( idx ).getKey().equals( getWep128Data().getKeyArray().get( idx ).getKey() ) )
					{
						return false;
					}
				}
			}
		}
		else if ( newData.getEncriptType().equals( "WPA-PSK(AES)" ) )
		{
			// An empty new passphrase means unchanged; only a non-empty one is compared with this
			// object's type and key.
			if ( !newData.getWpaPskAESData().getKey().equals( "" ) )
			{
				if ( !newData.getWpaPskAESData().getType().equals( getWpaPskAESData().getType() ) )
				{
					return false;
				}

				if ( !newData.getWpaPskAESData().getKey().equals( getWpaPskAESData().getKey() ) )
				{
					return false;
				}
			}
		}
		else if ( newData.getEncriptType().equals( "WPA2-PSK" ) )
		{
			if ( !newData.getWpa2PskData().getKey().equals( "" ) )
			{
				if ( !newData.getWpa2PskData().getType().equals( getWpa2PskData().getType() ) )
				{
					return false;
				}

				if ( !newData.getWpa2PskData().getKey().equals( getWpa2PskData().getKey() ) )
				{
					return false;
				}
			}
		}
		else if ( newData.getEncriptType().equals( "WPA3-SAE(AES)" ) )
		{
			// This type and the next two share the WPA2 slot and compare only the key, not its
			// type.
			if ( !newData.getWpa2PskData().getKey().equals( "" ) )
			{
				if ( !newData.getWpa2PskData().getKey().equals( getWpa2PskData().getKey() ) )
				{
					return false;
				}
			}
		}
		else if ( newData.getEncriptType().equals( "WPA/WPA2-PSK" ) )
		{
			if ( !newData.getWpa2PskData().getKey().equals( "" ) )
			{
				if ( !newData.getWpa2PskData().getKey().equals( getWpa2PskData().getKey() ) )
				{
					return false;
				}
			}
		}
		else if ( "Auto".equals( newData.getEncriptType() ) )
		{
			if ( !"".equals( newData.getWpa2PskData().getKey() ) )
			{
				if ( !newData.getWpa2PskData().getKey().equals( getWpa2PskData().getKey() ) )
				{
					return false;
				}
			}
		}

		// Checked after the encryption data, so a key difference is reported before SimpleAP is
		// looked at.
		if ( !isEqualSimpleAP( newData ) )
		{
			return false;
		}

		// Compared from this side, so a null here throws while a null on the new side just returns
		// false.
		if ( !mBuiltInWiFi.equals( newData.mBuiltInWiFi ) )
		{
			return false;
		}

		if ( !mRoaming.equals( newData.mRoaming ) )
		{
			return false;
		}

		if ( !mSensitivityLevel.equals( newData.mSensitivityLevel ) )
		{
			return false;
		}

		return true;
	}
}
