/*
 * Holds a single web configuration string and compares it with a newly entered value.
 */
package com.epson.tmutility.datastore.printersettings.network.webconfig;

public class TMiWebConfigData
{
	private String mWebConfig = null;

	public String getWebConfig()
	{
		return mWebConfig;
	}

	public void setWebConfig( String webConfig )
	{
		mWebConfig = webConfig;
	}

	private boolean isEqualWebConfig( TMiWebConfigData newData )
	{
		// An empty new value counts as equal, so a blank entry is not a change; a null one throws.
		if ( newData.getWebConfig().equals( "" ) == true )
		{
			return true;
		}

		return newData.getWebConfig().equals( mWebConfig );
	}

	public boolean isEqual( TMiWebConfigData newData )
	{
		if ( !isEqualWebConfig( newData ) )
		{
			return false;
		}

		return true;
	}

	public void onClick( final boolean isChecked )
	{
	}
}
