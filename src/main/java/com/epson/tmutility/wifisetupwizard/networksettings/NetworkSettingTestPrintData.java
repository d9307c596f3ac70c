/*
 * Holds the printer address, port type, name, language, MAC and IP address that a test print uses,
 * shared as a process-wide singleton. getInstance creates it lazily, and setInstance installs a
 * given object only when none exists, so it never replaces a live instance. clearInstance drops
 * it, and the next getInstance then starts with empty fields. The class is Serializable and
 * defines a key string for storing and restoring it. NetworkSettingTestPrint reads its address,
 * port type, name, MAC and IP when a task starts.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import java.io.Serializable;

public class NetworkSettingTestPrintData implements Serializable
{
    private static final long serialVersionUID = 1L;
    public  static final String SAVE_NW_SETTING_TEST_DATA_KEY = "NetworkSettingTestPrintData";
    private static NetworkSettingTestPrintData mInstance = null;

    private int mFindMode;
    private String mAddress;
    private int mPortType;
    private String mPrinterName;
    private int mLanguage;
    private String mMacAddress;
    private String mIPAddress;

    public static NetworkSettingTestPrintData getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new NetworkSettingTestPrintData();
        }
        return mInstance;
    }

    public static void setInstance(NetworkSettingTestPrintData instance)
    {
        // A restored instance is ignored if one was already created, for example by an earlier
        // getInstance call.
        if(mInstance == null)
        {
            mInstance = instance;
        }
    }

    public static void clearInstance()
    {
        mInstance = null;
    }

    public String getPrinterName()
    {
        return mPrinterName;
    }
    public void setPrinterName(String printerName)
    {
        mPrinterName = printerName;
    }

    public int getPortType()
    {
        return mPortType;
    }
    public void setPortType(int portType)
    {
        mPortType = portType;
    }

    public String getAddress()
    {
        return mAddress;
    }
    public void setAddress(String address)
    {
        mAddress = address;
    }

    public int getLanguage()
    {
        return mLanguage;
    }
    public void setLanguage(int language)
    {
        mLanguage = language;
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }
    public void setMacAddress(String macAddress){
        mMacAddress = macAddress;
    }

    public String getIPAddress()
    {
        return mIPAddress;
    }
    public void setIPAddress(String iPAddress){
        mIPAddress = iPAddress;
    }
}
