/*
 * Holds timeout settings for three ports (LPR, port 9100 and a custom RAW port), each as an enable
 * flag, a timeout string and an integer minimum and maximum. Each accessor uses one name for
 * reading and writing, overloaded by parameter. isEqual decides whether any timeout value changed,
 * and duplicate builds a separate copy so an edited copy can later be compared with the original.
 */
package com.epson.tmutility.datastore.printersettings.network.timeout;

public class TMiTimeoutData
{
	private boolean mIsEnableLPRTimeout = false;
	/**
	 * Timeout value kept as a string; isEqual calls equals on it, so it must be non-null there.
	 */
	private String mLRPTimeout = null;
	private int mLPRTimeoutMin = 0;
	private int mLPRTimeoutMax = 0;

	public boolean isEnableLPRTimeout()
	{
		return mIsEnableLPRTimeout;
	}

	public void isEnableLPRTimeout( boolean isEnableLPRTimeout )
	{
		this.mIsEnableLPRTimeout = isEnableLPRTimeout;
	}

	public String LRPTimeout()
	{
		return mLRPTimeout;
	}

	public void LRPTimeout( String lRPTimeout )
	{
		this.mLRPTimeout = lRPTimeout;
	}

	public int LPRTimeoutMin()
	{
		return mLPRTimeoutMin;
	}

	public void LPRTimeoutMin( int lPRTimeoutMin )
	{
		this.mLPRTimeoutMin = lPRTimeoutMin;
	}

	public int LPRTimeoutMax()
	{
		return mLPRTimeoutMax;
	}

	public void LPRTimeoutMax( int lPRTimeoutMax )
	{
		this.mLPRTimeoutMax = lPRTimeoutMax;
	}

	/**
	 * Port 9100 group, declared between the method blocks; its timeout string must also be
	 * non-null when isEqual runs.
	 */
	private boolean mIsEnablePort9100Timeout = false;
	private String mPort9100Timeout = null;
	private int mPort9100TimeoutMin = 0;
	private int mPort9100TimeoutMax = 0;

	public boolean isEnablePort9100Timeout()
	{
		return mIsEnablePort9100Timeout;
	}

	public void isEnablePort9100Timeout( boolean isEnablePort9100Timeout )
	{
		this.mIsEnablePort9100Timeout = isEnablePort9100Timeout;
	}

	public String port9100Timeout()
	{
		return mPort9100Timeout;
	}

	public void port9100Timeout( String port9100Timeout )
	{
		this.mPort9100Timeout = port9100Timeout;
	}

	public int port9100TimeoutMin()
	{
		return mPort9100TimeoutMin;
	}

	public void port9100TimeoutMin( int port9100TimeoutMin )
	{
		this.mPort9100TimeoutMin = port9100TimeoutMin;
	}

	public int port9100TimeoutMax()
	{
		return mPort9100TimeoutMax;
	}

	public void port9100TimeoutMax( int port9100TimeoutMax )
	{
		this.mPort9100TimeoutMax = port9100TimeoutMax;
	}

	private boolean mIsEnableCustomRAWPortTimeout = false;
	/**
	 * Stays null when no custom RAW port value was set, and then isEqual skips this port.
	 */
	private String mCustomRAWPortTimeout = null;
	private int mCustomRAWPortTimeoutMin = 0;
	private int mCustomRAWPortTimeoutMax = 0;

	public String customRAWPortTimeout()
	{
		return mCustomRAWPortTimeout;
	}

	public void customRAWPortTimeout( String customRAWPortTimeout )
	{
		this.mCustomRAWPortTimeout = customRAWPortTimeout;
	}

	public int customRAWPortTimeoutMin()
	{
		return mCustomRAWPortTimeoutMin;
	}

	public void customRAWPortTimeoutMin( int customRAWPortTimeoutMin )
	{
		this.mCustomRAWPortTimeoutMin = customRAWPortTimeoutMin;
	}

	public int customRAWPortTimeoutMax()
	{
		return mCustomRAWPortTimeoutMax;
	}

	public void customRAWPortTimeoutMax( int customRAWPortTimeoutMax )
	{
		this.mCustomRAWPortTimeoutMax = customRAWPortTimeoutMax;
	}

	public boolean isEnableCustomRAWPortTimeout()
	{
		return mIsEnableCustomRAWPortTimeout;
	}

	public void isEnableCustomRAWPortTimeout( boolean isEnableCustomRAWPortTimeout )
	{
		this.mIsEnableCustomRAWPortTimeout = isEnableCustomRAWPortTimeout;
	}

	/**
	 * Compares only the three timeout strings; enable flags and min/max ranges are ignored, so
	 * toggling a flag alone still reports equal. The LPR and port 9100 strings are checked first,
	 * and the custom RAW port only if both match.
	 */
	public boolean isEqual( TMiTimeoutData newData )
	{

		boolean result = mLRPTimeout.equals( newData.LRPTimeout() ) &&
			mPort9100Timeout.equals( newData.port9100Timeout() );

		if ( result )
		{
			// The null check is on this object only: if this value is null the port is not
			// compared, but if it is set and the new value is null, equals returns false.
			if ( mCustomRAWPortTimeout != null )
			{
				result = mCustomRAWPortTimeout.equals( newData.customRAWPortTimeout() );
			}
		}

		return result;
	}

	/**
	 * Copies all twelve fields by passing each getter's result to the matching setter. Strings are
	 * immutable, so shared references cannot change through the source's setters later. A null
	 * argument throws NullPointerException.
	 */
	public static TMiTimeoutData duplicate( TMiTimeoutData dupData )
	{
		TMiTimeoutData newData = new TMiTimeoutData();

		newData.isEnableLPRTimeout( dupData.isEnableLPRTimeout() );
		newData.LRPTimeout( dupData.LRPTimeout() );
		newData.LPRTimeoutMin( dupData.LPRTimeoutMin() );
		newData.LPRTimeoutMax( dupData.LPRTimeoutMax() );

		newData.isEnablePort9100Timeout( dupData.isEnablePort9100Timeout() );
		newData.port9100Timeout( dupData.port9100Timeout() );
		newData.port9100TimeoutMin( dupData.port9100TimeoutMin() );
		newData.port9100TimeoutMax( dupData.port9100TimeoutMax() );

		newData.isEnableCustomRAWPortTimeout( dupData.isEnableCustomRAWPortTimeout() );
		newData.customRAWPortTimeout( dupData.customRAWPortTimeout() );
		newData.customRAWPortTimeoutMin( dupData.customRAWPortTimeoutMin() );
		newData.customRAWPortTimeoutMax( dupData.customRAWPortTimeoutMax() );

		return newData;
	}

}
