/*
 * Holds one snapshot of a printer's time settings as strings: whether a time server is used, its
 * address and update interval, the current date and time with their bounds, and the time
 * difference with integer bounds. isEqual compares a newly entered snapshot with this one and
 * reports whether nothing has changed. Every string starts as null and must be set before isEqual
 * reads it.
 */
package com.epson.tmutility.datastore.printersettings.network.timeconfiguration;

public class TMiTimeServerData
{
	// Time Server
	private String mValiditySelect = null;
	private String mTimeServerAddress = null;
	private String mUpdateInterval = null;
	// Time Setting
	private String mCurrentDate = null;
	private String mCurrentTime = null;
	/**
	 * isEqual never compares the Min and Max date and time strings; they are only stored for
	 * callers to read back.
	 */
	private String mCurrentDateMin = null;
	private String mCurrentTimeMin = null;
	private String mCurrentDateMax = null;
	private String mCurrentTimeMax = null;
	//Time Zone
	private String mTimeDifference = null;
	// Time Setting Enable / Disable
	private boolean mIsTimeSettingEnable = false;
	// Time Zone range
	private int mTimeDifferenceMin = 0;
	private int mTimeDifferenceMax = 0;

	public String getValiditySelect()
	{
		return mValiditySelect;
	}

	public void setValiditySelect( String validitySelect )
	{
		this.mValiditySelect = validitySelect;
	}

	public String getTimeServerAddress()
	{
		return mTimeServerAddress;
	}

	public void setTimeServerAddress( String timeServerAddress )
	{
		this.mTimeServerAddress = timeServerAddress;
	}

	public String getUpdateInterval()
	{
		return mUpdateInterval;
	}

	public void setUpdateInterval( String updateInterval )
	{
		this.mUpdateInterval = updateInterval;
	}

	public String getCurrentDate()
	{
		return mCurrentDate;
	}

	public void setCurrentDate( String currentDate )
	{
		this.mCurrentDate = currentDate;
	}

	public String getCurrentTime()
	{
		return mCurrentTime;
	}

	public void setCurrentTime( String currentTime )
	{
		this.mCurrentTime = currentTime;
	}

	public String getCurrentDateMin()
	{
		return mCurrentDateMin;
	}

	public void setCurrentDateMin( String currentDateMin )
	{
		this.mCurrentDateMin = currentDateMin;
	}

	public String getCurrentTimeMin()
	{
		return mCurrentTimeMin;
	}

	public void setCurrentTimeMin( String currentTimeMin )
	{
		this.mCurrentTimeMin = currentTimeMin;
	}

	public String getCurrentDateMax()
	{
		return mCurrentDateMax;
	}

	public void setCurrentDateMax( String currentDateMax )
	{
		this.mCurrentDateMax = currentDateMax;
	}

	public String getCurrentTimeMax()
	{
		return mCurrentTimeMax;
	}

	public void setCurrentTimeMax( String currentTimeMax )
	{
		this.mCurrentTimeMax = currentTimeMax;
	}

	public String getTimeDifference()
	{
		return mTimeDifference;
	}

	public void setTimeDifference( String timeDifference )
	{
		this.mTimeDifference = timeDifference;
	}

	public boolean isTimeSettingEnable()
	{
		return mIsTimeSettingEnable;
	}

	public void setIsTimeSettingEnable( boolean mIsTimeSettingEnable )
	{
		this.mIsTimeSettingEnable = mIsTimeSettingEnable;
	}

	public int getTimeDifferenceMin()
	{
		return mTimeDifferenceMin;
	}

	public void setTimeDifferenceMin( int mTimeDifferenceMin )
	{
		this.mTimeDifferenceMin = mTimeDifferenceMin;
	}

	public int getTimeDifferenceMax()
	{
		return mTimeDifferenceMax;
	}

	public void setTimeDifferenceMax( int mTimeDifferenceMax )
	{
		this.mTimeDifferenceMax = mTimeDifferenceMax;
	}

	/**
	 * Returns true only if three things hold: the validity setting and the time-setting flag
	 * match, the address and interval also match when the new validity is "Enable", and the new
	 * current date is empty. A null argument, or a null value in any string it reads, throws
	 * NullPointerException.
	 */
	public boolean isEqual( TMiTimeServerData newData )
	{
		if ( !newData.getValiditySelect().equals( getValiditySelect() ) )
		{
			return false;
		}

		// The address and interval count only while the server is enabled; with any other validity
		// value, different addresses still compare equal.
		if ( newData.getValiditySelect().equals( "Enable" ) )
		{
			if ( !newData.getTimeServerAddress().equals( getTimeServerAddress() ) )
			{
				return false;
			}

			if ( !newData.getUpdateInterval().equals( getUpdateInterval() ) )
			{
				return false;
			}
		}

		// Parsed as (!new) == this, which is true when the two flags differ: new true and this
		// false gives false == false, so the method returns false.
		if ( !newData.isTimeSettingEnable() == mIsTimeSettingEnable )
		{
			return false;
		}

		// Any non-empty new date counts as a change whatever this object's date is, so an entered
		// date always makes the snapshots unequal; the current time is not checked.
		if ( !newData.getCurrentDate().isEmpty() )
		{
			return false;
		}

		return true;
	}
}
