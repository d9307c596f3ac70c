/*
 * Process-wide holder for the values the wireless setup wizard collects across its screens, from
 * target SSID and passphrase to addressing and WEP options. getInstance creates it lazily.
 * setInstance installs a restored copy only when no instance exists, and clearInstance drops it so
 * the next getInstance starts from the field defaults. It is Serializable so
 * NetworkSettingActivity can put it into, and take it back from, the saved-instance Bundle. The
 * fields declared below the accessors are still initialized at construction, like the others.
 */
package com.epson.tmutility.wifisetupwizard.common;

import com.epson.tmutility.library.enpclib.WifiAuthentication;

import java.io.Serializable;

/**
 * Bundles saved under a different serialVersionUID fail to deserialize with InvalidClassException,
 * which is why that value must stay fixed.
 */
public class NetworkSettingData implements Serializable {

    /**
     * Shared by every caller of getInstance; being static, it is not part of the serialized form.
     */
    private static NetworkSettingData mInstance = null;

    // SerializableObject must have explicit serialVersionUID value
    // !!!不用意に変更しないこと!!!
    private static final long serialVersionUID = 1l;

    /**
     * Same text as the key NetworkSettingActivity uses for this object in its Bundle.
     */
    public static final String SAVE_NW_SETTING_DATA_KEY = "NetworkSettingData";

    // Printer
    private String mPrinterName;
    private String mMACAddress;

    // TabletSSID
    private String mTabletSSID = "";

    // ssid
    private String mSSID = "EPSON_Printer";
    /**
     * The default of mSSID above equals this constant; the BLE scan path replaces it with a
     * derived SSID.
     */
    public static final String Ssid_EpsonPrinter = "EPSON_Printer";
    public static final String Ssid_EpsonPrinter2 = "EPSON_Printer2";

    // password
    private String mSSIDPassword = "12345678";
    /**
     * Likewise the default of mSSIDPassword; the BLE scan path replaces it with the printer's
     * serial number.
     */
    public static final String SsidPassKey_EpsonPrinter = "12345678";
    public static final String SsidPassKey_EpsonPrinter2 = "Epson-Setup-0216";

    // Connect IP Address
    private String mConnectIPAddress = "192.168.192.168";

    // printer ssid
    private String mPrinterSSID = "";

    // printer security
    private String mPrinterSecurity;
    /**
     * Authentication method codes 1 to 3; no setter in this class checks stored values against
     * them.
     */
    public static final int AuthMethodOpenSystem = 1;
    public static final int AuthMethodSharedKey = 2;
    public static final int AuthMethodAuto = 3;
    /**
     * Null until setWifiAuthentication is called.
     */
    private WifiAuthentication mWifiAuthentication;

    // printer passphrase
    private String mPrinterPassphrase = "";

    // security type
    private int securityType = 0;


    // printer ipaddress
    private String mPrinterIPAddress;

    // printer subnetmask
    private String mPriterSubnetMask;

    // printer default gateway
    private String mPrinterDefaultGatway;

    // true:DHCP設定, false:手動設定
    private boolean mIsDHCPSetting = true;

    // 認証方式(WEP Key)
    private int mAuthMethodWEPKey;

    // WEPKey
    private String mWEPKey = "";

    // 16進数の有無
    private boolean mIsWEPKeyInputHex;

    // マニュアルセットアップ後の接続画面から来たかのフラグ
    private boolean mManuallyInput = false;

    /**
     * Kept as text with default "3"; stored and returned as given, never parsed here.
     */
    private String mInterfaceType = "3";
    public static NetworkSettingData getInstance() {
        // The first call after startup or after clearInstance returns a new object with every
        // field at its default.
        if (mInstance == null) {
            mInstance = new NetworkSettingData();
        }
        return mInstance;
    }

    public static void setInstance(NetworkSettingData data) {
        // Ignored when an instance already exists, so a restore never replaces live data; passing
        // null while none exists leaves it null, and the next getInstance creates a fresh one.
        if (mInstance == null) {
            mInstance = data;
        }
    }

    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * シングルトンイニシャルコンストラクタ
     */
    public NetworkSettingData() {
        super();
    }

    // Getter & Setter
    public String getSSID() {
        return mSSID;
    }

    public void setSSID(String SSID) {
        this.mSSID = SSID;
    }

    public String getSSIDPassword() {
        return mSSIDPassword;
    }

    public void setSSIDPassword(String password) {
        this.mSSIDPassword = password;
    }

    public String getConnectIPAddress() {
        return mConnectIPAddress;
    }

    public void setConnectIPAddress(String connectIPAddress) {
        this.mConnectIPAddress = connectIPAddress;
    }

    public String getSimpleAPMode() {
        return mSimpleAPMode;
    }

    /**
     * WiFiSetupWizardActivity stores the selected model's "simple_ap" value here before starting
     * NetworkSettingActivity; empty until then.
     */
    public void setSimpleAPMode(String simpleAPMode) {
        this.mSimpleAPMode = simpleAPMode;
    }

    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public int getSettingResult() {
        return mSettingResult;
    }

    /**
     * getSettingResult returns -1 until this is called.
     */
    public void setSettingResult(int settingResult) {
        this.mSettingResult = settingResult;
    }

    public String getAuthenticateCode() {
        return mAuthenticateCode;
    }

    public void setAuthenticateCode(String authenticateCode) {
        this.mAuthenticateCode = authenticateCode;
    }

    public boolean getDoVerification() {
        return mDoVerification;
    }

    /**
     * Verification starts enabled, so this is needed only to turn it off.
     */
    public void setDoVerification(boolean doVerification) {
        this.mDoVerification = doVerification;
    }

    public int getPortType() {
        return mPortType;
    }

    public void setPortType(int mPortType) {
        this.mPortType = mPortType;
    }

    public String getPrinterName() {
        return mPrinterName;
    }

    public void setPrinterName(String name) {
        this.mPrinterName = name;
    }

    public String getMACAddress() {
        return mMACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.mMACAddress = MACAddress;
    }

    public String getTabletSSID() {
        return mTabletSSID;
    }

    public void setTabletSSID(String tabletSSID) {
        this.mTabletSSID = tabletSSID;
    }

    public String getPrinterSSID() {
        return mPrinterSSID;
    }

    public void setPrinterSSID(String printerSSID) {
        this.mPrinterSSID = printerSSID;
    }

    public String getPrinterSecurity() {
        return mPrinterSecurity;
    }

    public void setPrinterSecurity(String printerSecurity) {
        this.mPrinterSecurity = printerSecurity;
    }

    public String getPrinterPassphrase() {
        return mPrinterPassphrase;
    }

    public void setPrinterPassphrase(String printerPassphrase) {
        this.mPrinterPassphrase = printerPassphrase;
    }

    public String getPrinterIPAddress() {
        return mPrinterIPAddress;
    }

    public void setPrinterIPAddress(String printerIPAddress) {
        this.mPrinterIPAddress = printerIPAddress;
    }

    public String getPrinterSubnetMask() {
        return mPriterSubnetMask;
    }

    public void setPriterSubnetMask(String priterSubnetMask) {
        this.mPriterSubnetMask = priterSubnetMask;
    }

    public String getPrinterDefaultGatway() {
        return mPrinterDefaultGatway;
    }

    public void setPrinterDefaultGatway(String printerDefaultGatway) {
        this.mPrinterDefaultGatway = printerDefaultGatway;
    }

    public boolean getIsDHCPSetting() {
        return mIsDHCPSetting;
    }

    public void setIsDHCPSetting(boolean isDHCPSetting) {
        this.mIsDHCPSetting = isDHCPSetting;
    }

    public int getAuthMethodWEPKey() {
        return mAuthMethodWEPKey;
    }

    public void setAuthMethodWEPKey(int nAuthMethodWEPKey) {
        this.mAuthMethodWEPKey = nAuthMethodWEPKey;
    }

    public String getWEPKey() {
        return mWEPKey;
    }

    public void setWEPKey(String WEPKey) {
        this.mWEPKey = WEPKey;
    }

    public boolean getIsWEPKeyInputHex() {
        return mIsWEPKeyInputHex;
    }

    public void setIsWEPKeyInputHex(boolean isWEPKeyInputHex) {
        this.mIsWEPKeyInputHex = isWEPKeyInputHex;
    }

    public boolean getManuallyInput() {
        return mManuallyInput;
    }

    public void setManuallyInput(boolean isManuallyInput) {
        this.mManuallyInput = isManuallyInput;
    }

    public WifiAuthentication getWifiAuthentication() {
        return mWifiAuthentication;
    }

    public void setWifiAuthentication(WifiAuthentication wifiAuthentication) {
        this.mWifiAuthentication = wifiAuthentication;
    }
    public String getInterfaceType() {
        return mInterfaceType;
    }

    public void setInterfaceType(String nInterfaceType) {
        this.mInterfaceType = nInterfaceType;
    }

    // printer simpleap mode
    private String mSimpleAPMode = "";

    // setting result
    private int mSettingResult = -1;

    /**
     * Defaults to 0; separate from the port type NetworkSettingActivity keeps in its own field.
     */
    private int mPortType = 0;

    // 認証コード
    private String mAuthenticateCode = "";

    // 認証コードの確認は、Default有効にしておく
    private boolean mDoVerification = true;
}
