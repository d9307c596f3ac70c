/*
 * Plain holder for a WPA-PSK type and key, both null until set;
 * WirelessSettingStore.getCopyWpaPskData copies it field by field.
 */
package com.epson.tmutility.datastore.printersettings.network.wifi;

public class WpaPskData
{
    // PSK type
    private String mType = null;

    // PSK Key
    private String mKey = null;

    public String getType()
    {
        return mType;
    }

    public void setType( String type )
    {
        mType = type;
    }

    public String getKey()
    {
        return mKey;
    }

    public void setKey( String key )
    {
        mKey = key;
    }
}
