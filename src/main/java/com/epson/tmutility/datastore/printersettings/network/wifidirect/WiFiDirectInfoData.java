/*
 * Holds eight descriptive Wi-Fi Direct string values (MAC address, subnet mask, gateway, device
 * name, connection method, connected devices, channel, security level) nested inside
 * WiFiDirectData. Every field starts null and is set one by one. duplicate makes a new instance
 * with the same values, which WiFiDirectData.duplicate uses so copies do not share the block.
 * WiFiDirectData.isEqual never reads this block.
 */
package com.epson.tmutility.datastore.printersettings.network.wifidirect;

public class WiFiDirectInfoData
{
    /**
     * No initializers, so each field is null until its setter runs, and duplicate carries nulls
     * over as they are.
     */
    private String mMacAddress ;
    private String mSubnetMask ;
    private String mDefaultGateway ;
    private String mDeviceName ;
    private String mConnectionMethod ;
    private String mConnectedDevices ;
    private String mChannel ;
    private String mSecurityLevel ;
    
    public String getMacAddress()
    {
        return mMacAddress;
    }

    public void setMacAddress( String macAddress )
    {
        this.mMacAddress = macAddress;
    }

    public String getSubnetMask()
    {
        return mSubnetMask;
    }

    public void setSubnetMask( String subnetMask )
    {
        this.mSubnetMask = subnetMask;
    }

    public String getDefaultGateway()
    {
        return mDefaultGateway;
    }

    public void setDefaultGateway( String defaultGateway )
    {
        this.mDefaultGateway = defaultGateway;
    }

    public String getDeviceName()
    {
        return mDeviceName;
    }

    public void setDeviceName( String deviceName )
    {
        this.mDeviceName = deviceName;
    }

    public String getConnectionMethod()
    {
        return mConnectionMethod;
    }

    public void setConnectionMethod( String connectionMethod )
    {
        this.mConnectionMethod = connectionMethod;
    }

    public String getConnectedDevices()
    {
        return mConnectedDevices;
    }

    public void setConnectedDevices( String connectedDevices )
    {
        this.mConnectedDevices = connectedDevices;
    }

    public String getChannel()
    {
        return mChannel;
    }

    public void setChannel( String channel )
    {
        this.mChannel = channel;
    }

    public String getSecurityLevel()
    {
        return mSecurityLevel;
    }

    public void setSecurityLevel( String securityLevel )
    {
        this.mSecurityLevel = securityLevel;
    }
    
    /**
     * Src must be non-null, since every getter is called on it. The string values are shared,
     * which is harmless because strings are immutable, but the returned object is new, so setters
     * on it leave Src unchanged.
     */
    public static WiFiDirectInfoData duplicate( WiFiDirectInfoData Src )
    {
        WiFiDirectInfoData Dest = new WiFiDirectInfoData();

        Dest.setMacAddress(Src.getMacAddress());
        Dest.setSubnetMask(Src.getSubnetMask());
        Dest.setDefaultGateway(Src.getDefaultGateway());
        Dest.setDeviceName(Src.getDeviceName());
        Dest.setConnectionMethod(Src.getConnectionMethod());
        Dest.setConnectedDevices(Src.getConnectedDevices());
        Dest.setChannel(Src.getChannel());
        Dest.setSecurityLevel(Src.getSecurityLevel());


        return Dest;
    }    
}
