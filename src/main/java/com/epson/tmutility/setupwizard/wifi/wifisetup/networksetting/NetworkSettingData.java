/*
 * Holds the settings gathered by the Wi-Fi setup wizard as one serializable bean: the tablet's and
 * printer's network name, security and passphrase, the printer's address mode and static
 * addresses, WEP options, wireless mode, and flags for attached units. One shared object is
 * reached through getInstance, which builds it on first use. setInstance installs a given object
 * only while none is held, so restoring a saved copy over a live one needs clearInstance first.
 * Most fields are plain get/set pairs with no checks, and several start with defaults rather than
 * null.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import com.epson.enpc.WifiAuthentication;

import java.io.Serializable;

public class NetworkSettingData implements Serializable {

    /**
     * Fixed so serialized copies stay readable while this number is unchanged; the static
     * mInstance is never part of the serialized form.
     */
    private static final long serialVersionUID = 1L;
    public static final String SAVE_NW_SETTING_DATA_KEY = "NetworkSettingData";

    // WEP authentication methods
    public static final int AuthMethodOpenSystem = 1;
    public static final int AuthMethodSharedKey = 2;
    public static final int AuthMethodAuto = 3;

    // WEP key index
    public static final int IndexWEPKey1 = 1;

    // Wireless modes
    public static final int Wireless_Mode_11bgn = 1;
    public static final int Wireless_Mode_11bg = 2;
    public static final int Wireless_Mode_11b = 3;
    public static final int Wireless_Mode_11an = 4;
    public static final int Wireless_Mode_11a = 5;
    public static final int Wireless_Mode_Auto = 6;

    /**
     * Static holder for the shared object; it lives outside any serialized copy, so deserializing
     * an object does not make it shared until setInstance is called.
     */
    private static NetworkSettingData mInstance;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return shared instance
     */
    public static NetworkSettingData getInstance() {
        // Lazy creation: after clearInstance the next call returns a fresh object with every
        // default restored.
        if (mInstance == null) {
            mInstance = new NetworkSettingData();
        }
        return mInstance;
    }

    /**
     * Sets the shared instance, only if none exists yet.
     *
     * @param target instance to set
     */
    public static void setInstance(NetworkSettingData target) {
        // An existing instance wins, so a target passed while one is held is ignored without any
        // signal to the caller.
        if (mInstance == null) {
            mInstance = target;
        }
    }

    /**
     * Releases the shared instance.
     */
    public static void clearInstance() {
        // Only drops the static reference; callers that kept the old object still see its values,
        // and the next getInstance starts over from defaults.
        mInstance = null;
    }

    private String mPrinterName;

    public String getPrinterName() {
        return mPrinterName;
    }

    public void setPrinterName(String mPrinterName) {
        this.mPrinterName = mPrinterName;
    }

    private String mMACAddress;

    public String getMACAddress() {
        return mMACAddress;
    }

    public void setMACAddress(String mMACAddress) {
        this.mMACAddress = mMACAddress;
    }

    /**
     * Starts as an empty string rather than null, so callers can read its length before any set
     * call; the printer SSID, printer passphrase and WEP key below follow the same rule.
     */
    private String mTabletSSID = "";

    public String getTabletSSID() {
        return mTabletSSID;
    }

    public void setTabletSSID(String mTabletSSID) {
        this.mTabletSSID = mTabletSSID;
    }

    /**
     * Starts as null until set, as do the printer name, MAC address, passphrase, security and the
     * three static address fields.
     */
    private String mTabletSecurity;

    public String getTabletSecurity() {
        return mTabletSecurity;
    }

    public void setTabletSecurity(String mTabletSecurity) {
        this.mTabletSecurity = mTabletSecurity;
    }

    private String mTabletPassphrase;

    public String getTabletPassphrase() {
        return mTabletPassphrase;
    }

    public void setTabletPassphrase(String mTabletPassphrase) {
        this.mTabletPassphrase = mTabletPassphrase;
    }

    private String mPrinterSSID = "";

    public String getPrinterSSID() {
        return mPrinterSSID;
    }

    public void setPrinterSSID(String mTabletSSID) {
        this.mPrinterSSID = mTabletSSID;
    }

    private String mPrinterSecurity;

    public String getPrinterSecurity() {
        return mPrinterSecurity;
    }

    public void setPrinterSecurity(String mPrinterSecurity) {
        this.mPrinterSecurity = mPrinterSecurity;
    }

    private String mPrinterPassphrase = "";

    public String getPrinterPassphrase() {
        return mPrinterPassphrase;
    }

    public void setPrinterPassphrase(String mPrinterPassphrase) {
        this.mPrinterPassphrase = mPrinterPassphrase;
    }

    /**
     * Static address fields are only meaningful when mIsDHCPSetting is false.
     */
    private String mPrinterIPAddress;

    public String getPrinterIPAddress() {
        return mPrinterIPAddress;
    }

    public void setPrinterIPAddress(String mPrinterIPAddress) {
        this.mPrinterIPAddress = mPrinterIPAddress;
    }

    private String mPriterSubnetMask;

    public String getPriterSubnetMask() {
        return mPriterSubnetMask;
    }

    public void setPriterSubnetMask(String mPriterSubnetMask) {
        this.mPriterSubnetMask = mPriterSubnetMask;
    }

    private String mPrinterDefaultGatway;

    public String getPrinterDefaultGatway() {
        return mPrinterDefaultGatway;
    }

    public void setPrinterDefaultGatway(String mPrinterDefaultGatway) {
        this.mPrinterDefaultGatway = mPrinterDefaultGatway;
    }

    // true = DHCP, false = manual address setting
    private boolean mIsDHCPSetting = true;

    public boolean getIsDHCPSetting() {
        return mIsDHCPSetting;
    }

    public void setIsDHCPSetting(boolean mIsDHCPSetting) {
        this.mIsDHCPSetting = mIsDHCPSetting;
    }

    /**
     * Starts at 0, which matches none of the AuthMethod constants until a value is set.
     */
    private int mAuthMethodWEPKey;

    public int getAuthMethodWEPKey() {
        return mAuthMethodWEPKey;
    }

    public void setAuthMethodWEPKey(int mAuthMethodWEPKey) {
        this.mAuthMethodWEPKey = mAuthMethodWEPKey;
    }

    /**
     * Starts at 0 rather than IndexWEPKey1.
     */
    private int mIndexWEPKey;

    public int getIndexWEPKey() {
        return mIndexWEPKey;
    }

    public void setIndexWEPKey(int mIndexWEPKey) {
        this.mIndexWEPKey = mIndexWEPKey;
    }

    private String mWEPKey = "";

    public String getWEPKey() {
        return mWEPKey;
    }

    public void setWEPKey(String mWEPKey) {
        this.mWEPKey = mWEPKey;
    }

    // true when the WEP key is entered as hexadecimal
    private boolean mIsWEPKeyInputHex;

    public boolean getIsWEPKeyInputHex() {
        return mIsWEPKeyInputHex;
    }

    public void setIsWEPKeyInputHex(boolean mIsWEPKeyInputHex) {
        this.mIsWEPKeyInputHex = mIsWEPKeyInputHex;
    }

    /**
     * Starts at 0, which is none of the Wireless_Mode constants.
     */
    private int mWirelessMode;

    public int getWirelessMode() {
        return mWirelessMode;
    }

    public void setWirelessMode(int mWirelessMode) {
        this.mWirelessMode = mWirelessMode;
    }

    private boolean mManuallyInput = false;

    public boolean getManuallyInput() {
        return mManuallyInput;
    }

    public void setManuallyInput(boolean input) {
        mManuallyInput = input;
    }

    /**
     * Starts at 0 until a language is set.
     */
    private int mLanguage = 0;

    public int getLanguage() {
        return mLanguage;
    }

    public void setLanguage(int language) {
        mLanguage = language;
    }

    /**
     * Null until set; the object is stored as given.
     */
    private WifiAuthentication mWifiAuthentication;

    public WifiAuthentication getWifiAuthentication() {
        return mWifiAuthentication;
    }

    public void setWifiAuthentication(WifiAuthentication val) {
        mWifiAuthentication = val;
    }

    private int mPrinterDpi = 0;

    public int getPrinterDpi() {
        return mPrinterDpi;
    }

    public void setPrinterDpi(int val) {
        mPrinterDpi = val;
    }

    /**
     * Starts as the string "3" rather than null.
     */
    private String mInterfaceType = "3";

    public String getInterfaceType() {
        return mInterfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        mInterfaceType = interfaceType;
    }

    /**
     * The unit flags from here down all start false and are set one by one.
     */
    private boolean mSlipUnit = false;

    public boolean isSlipUnit() {
        return mSlipUnit;
    }

    public void setSlipUnit(boolean withSlipDriverUnit) {
        mSlipUnit = withSlipDriverUnit;
    }

    private boolean mEndorsementUnit = false;

    public boolean isEndorsementUnit() {
        return mEndorsementUnit;
    }

    public void setEndorsementUnit(boolean withEndorsementUnit) {
        mEndorsementUnit = withEndorsementUnit;
    }

    private boolean mValidationUnit = false;

    public boolean isValidationUnit() {
        return mValidationUnit;
    }

    public void setValidationUnit(boolean withValidationUnit) {
        mValidationUnit = withValidationUnit;
    }

    private boolean mMicrUnit = false;

    public boolean isMicrUnit() {
        return mMicrUnit;
    }

    public void setMicrUnit(boolean withMicrUnit) {
        mMicrUnit = withMicrUnit;
    }

    private boolean mBarcodeScanner = false;

    public boolean isBarcodeScanner() {
        return mBarcodeScanner;
    }

    public void setBarcodeScanner(boolean withBarcodeScanner) {
        mBarcodeScanner = withBarcodeScanner;
    }
}
