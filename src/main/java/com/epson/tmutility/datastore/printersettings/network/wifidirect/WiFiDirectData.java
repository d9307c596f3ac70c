/*
 * Holds Wi-Fi Direct settings: enable state, IP address mode and address, SSID, password, allowed
 * SSID and password length ranges, and a nested WiFiDirectInfoData block. isEqual decides whether
 * two settings differ in the values that apply to their state. duplicate builds a separate copy,
 * including a new info block. All fields start null or zero until set.
 */
package com.epson.tmutility.datastore.printersettings.network.wifidirect;

public class WiFiDirectData
{
    private String             mEnableWiFiDirect      = null;
    private String             mIpAddressAcquiring    = null;
    private String             mIpAddress             = null;
    private String             mSSID                  = null;
    private String             mPassword              = null;
    private WiFiDirectInfoData mInformation           = null;
    /**
     * Length limits stay 0 until set; isEqual ignores them.
     */
    private int                mSSIDLengthMin         = 0;
    private int                mSSIDLengthMax         = 0;
    private int                mPasswordLengthMin     = 0;
    private int                mPasswordLengthMax     = 0;

    public WiFiDirectData()
    {
    }

    public String getEnableWiFiDirect()
    {
        return this.mEnableWiFiDirect;
    }

    public void setEnableWiFiDirect( String Enable )
    {
        this.mEnableWiFiDirect = Enable;
    }

    public String getIpAddressAcquiring()
    {
        return mIpAddressAcquiring;
    }

    public void setIpAddressAcquiring( String ipAddressAcquiring )
    {
        this.mIpAddressAcquiring = ipAddressAcquiring;
    }

    public String getIpAddress()
    {
        return mIpAddress;
    }

    public void setIpAddress( String ipAddress )
    {
        this.mIpAddress = ipAddress;
    }

    public String getSSID()
    {
        return mSSID;
    }

    public void setSSID( String ssid )
    {
        this.mSSID = ssid;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword( String Password )
    {
        this.mPassword = Password;
    }

    public int getSSIDLengthMin()
    {
        return mSSIDLengthMin;
    }

    public void setSSIDLengthMin( int mSSIDLengthMin )
    {
        this.mSSIDLengthMin = mSSIDLengthMin;
    }

    public int getSSIDLengthMax()
    {
        return mSSIDLengthMax;
    }

    public void setSSIDLengthMax( int mSSIDLengthMax )
    {
        this.mSSIDLengthMax = mSSIDLengthMax;
    }

    public int getPasswordLengthMin()
    {
        return mPasswordLengthMin;
    }

    public void setPasswordLengthMin( int mPasswordLengthMin )
    {
        this.mPasswordLengthMin = mPasswordLengthMin;
    }

    public int getPasswordLengthMax()
    {
        return mPasswordLengthMax;
    }

    public void setPasswordLengthMax( int mPasswordLengthMax )
    {
        this.mPasswordLengthMax = mPasswordLengthMax;
    }

    public WiFiDirectInfoData getInformation()
    {
        return mInformation;
    }

    public void setInformation( WiFiDirectInfoData info )
    {
        this.mInformation = info;
    }

    /**
     * Compares only what applies to each state: the enable value always; acquiring mode, SSID and
     * password only when this side is "Enable"; the address only when acquiring is also "Manual".
     * The info block and length limits are never compared. For example, two "Disable" entries with
     * different SSIDs give true. Each field of this object that gets compared must be non-null,
     * since equals is called on it.
     */
    public boolean isEqual( WiFiDirectData compareObj )
    {
        boolean ret;

        ret = this.mEnableWiFiDirect.equals(compareObj.getEnableWiFiDirect());
        if(ret && this.mEnableWiFiDirect.equals("Enable"))
        {
            ret = this.mIpAddressAcquiring.equals(compareObj.getIpAddressAcquiring());
            if(ret && this.mIpAddressAcquiring.equals("Manual"))
            {
                ret = this.mIpAddress.equals(compareObj.getIpAddress());
            }
            // Reached with the address check skipped when acquiring is not "Manual", so entries
            // that differ only in address still match then.
            if(ret)
            {
                if(this.mSSID.equals(compareObj.getSSID()) && this.mPassword.equals(compareObj.getPassword()))
                {
                    ret = true;
                }
                else
                {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Strings are shared, which is harmless since they are immutable, but the info block is
     * rebuilt through WiFiDirectInfoData.duplicate, so Src must have a non-null info block.
     */
    public static WiFiDirectData duplicate( WiFiDirectData Src )
    {
        WiFiDirectData Dest = new WiFiDirectData();

        Dest.setEnableWiFiDirect(Src.getEnableWiFiDirect());
        Dest.setIpAddressAcquiring(Src.getIpAddressAcquiring());
        Dest.setIpAddress(Src.getIpAddress());
        Dest.setSSID(Src.getSSID());
        Dest.setPassword(Src.getPassword());
        Dest.setSSIDLengthMin(Src.getSSIDLengthMin());
        Dest.setSSIDLengthMax(Src.getSSIDLengthMax());
        Dest.setPasswordLengthMin(Src.getPasswordLengthMin());
        Dest.setPasswordLengthMax(Src.getPasswordLengthMax());
        Dest.setInformation(WiFiDirectInfoData.duplicate(Src.getInformation()));

        return Dest;
    }
}
