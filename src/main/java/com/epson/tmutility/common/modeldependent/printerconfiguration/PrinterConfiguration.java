/*
 * Holds one printer model's configuration as a model name plus separate sections, each a map from
 * a setting key to a ConfigurationData value and info pair. Code in the same package fills most
 * sections through package-private setters, while a few setters are public. Callers read the
 * sections back through per-section getters, keyed by the string constants declared here. Most
 * getters return the stored value, or an empty string when the section was never set or the key is
 * absent, so callers need no null checks. Settings items add a second map level keyed by item
 * name.
 */
package com.epson.tmutility.common.modeldependent.printerconfiguration;

import java.io.Serializable;
import java.util.HashMap;

public class PrinterConfiguration implements Serializable {
    public final static String kKeyHttpsUserName = "HttpsUserName";

    // Setting Items
    public final static String kKeyHubBox = "HubBox";    // HUB-BOX
    public final static String kKeyHubBoxPrinter = "HubBoxPrinter";
    public final static String kSettingItemsInterface = "Interface";    // Common setting items of Interface
    public final static String kSettingItemsInterfaceSerial = "InterfaceSerial";    // Serial

    // Backup
    public final static String kKeySupportBackup = "Backup";    // Support "Backup"
    public static final String kBackupNewPassword = "BackupNewPassword";    // Backup "New password"
    public static final String kBackupLogo = "BackupLogo";    // Backup "Logo"

    public final static String kKeySupportDemonstration = "Demonstration";    // Support "Demonstration"
    public final static String kKeySupportRestore = "Restore";    // Support "Restore"
    public static final String KEY_PRINTER_NAME = "printer_name";

    // Printer Default
    public static final String KEY_PRN_DEF_DPI = "dpi";    // DPI
    public static final String KEY_PRN_DEF_PAPER_WIDTH = "paper_width";    // Paper width
    public static final String KEY_PRN_DEF_NV_GRAPHIC_MEMORY = "nv_graphic_memory";
    // Model Spec Values for device test
    public static final String KEY_TEST_PRINT_DATA = "test_print_data";    // Test print data

    // Print Area values
    public static final String KEY_PRN_AREA_80MM = "80";
    public static final String KEY_PRN_AREA_76MM = "76";
    public static final String KEY_PRN_AREA_60MM = "60";
    public static final String KEY_PRN_AREA_58MM = "58";
    public static final String KEY_PRN_AREA_80MM_42C = "80_42c";
    public static final String KEY_PRN_AREA_58MM_42C = "58_42c";
    public static final String KEY_PRN_AREA_69_5MM = "69_5";

    // Support key
    public static final String KEY_SUPPORT_CMD_GET_CUSTOMER_DISPLAY_MODEL = "cmd_get_customer_display_model";

    public static final String KEY_SUPPORT_SIMPLE_AP = "simple_ap";
    public static final String KEY_SUPPORT_SIMPLE_AP_ONBOARD = "1";
    public static final String KEY_SUPPORT_SIMPLE_AP_UIB = "2";
    public static final String KEY_SUPPORT_SIMPLE_AP_M = "3";
    public static final String KEY_SUPPORT_SIMPLE_AP_TMT88VI = "4";
    public static final String KEY_SUPPORT_SIMPLE_QR_CODE = "5";
    public static final String KEY_SUPPORT_SIMPLE_QR_CODE_FW12 = "6";//FW12
    public static final String KEY_SUPPORT_SIMPLE_BSFW_EPSON_PRINTER2 = "7";

    // Support type
    public static final String kKeySupport = "Support";
    public static final String kKeySupportNetworkFw12 = "NetworkFW12";
    public static final String kKeySupportInternalBuzzerOnly = "InternalBuzzerOnly";
    public static final String kKeySupportGetCertificate = "GetCertificate";

    // Fw update type
    public static final String KEY_FWUPDATE_FWUpdateType = "FWUpdateType";
    public static final String KEY_FWUPDATE_IntermediateVersion = "IntermediateVersion";
    public static final String KEY_FWUPDATE_IS_FORCE_REWRITE = "isForcedRewrite";
    public static final String KEY_FWUPDATE_SELECT_WIFI_DONGLE = "select_wifi_dongle";
    public static final String FWUpdateType_Katana = "1";

    // DM type
    public static final String KEY_DM_JSON = "JSON";
    public static final String KEY_DM_MSW = "MSW";
    public static final String KEY_DM_Direct = "Direct";

    // AutoCutter value.
    public static final String KEY_STATUS_AUTO_CUTTER_TMM10 = "1";
    public static final String KEY_STATUS_AUTO_CUTTER_TMM30 = "2";
    public static final String KEY_STATUS_AUTO_CUTTER_TMT88VI = "3";
    public static final String KEY_STATUS_AUTO_CUTTER_TMH6000V = "4";

    public static final String KEY_SUPPORT_DPI_SW = "DipSw";

    // value
    private static final String VALUE_FALSE = "0";
    private static final String VALUE_TRUE = "1";

    public final static String KEY_STATUS_AUTO_CUTTER_ERROR = "autocutter_error";

    public final static String KEY_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC = "recommend_cmd_nv_graphic";
    public final static String KEY_SUPPORT_CMD_BARCODE = "cmd_barcode";
    public final static String KEY_SUPPORT_CMD_2D_SYMBOL = "cmd_2d_symbol";
    public final static String KEY_SUPPORT_BARCODE_SCANNER = "barcode_scanner";
    public final static String KEY_SUPPORT_GS_PAREN_I = "cmd_gs_paren_i";
    public static final String KEY_SUPPORT_GS_PAREN_I_BIN = "cmd_gs_paren_i_bin";
    public static final String kKeySupportRasterGraphic = "cmd_raster_graphic";
    public static final String KEY_SUPPORT_HYBRID_PRINTER = "hybrid_printer";
    public static final String KEY_SUPPORT_CHECK_NEARE_END_SENSOR = "CheckNearEndSensor";

    public final static String KEY_SUPPORT_SIMPLE_AP_BLE_SCAN = "SimpleAP_BLEScan";
    public final static String KEY_SUPPORT_IBTIF = "ibtif";

    public static final String KEY_SUPPORT_OPTIONAL_SIMPLE_AP = "optional_simple_ap";

    public static final String KEY_SUPPORT_OT_WL01 = "ot_wl01";
    public static final String KEY_SUPPORT_OT_WL02 = "ot_wl02";
    public static final String KEY_SUPPORT_OT_WL05 = "ot_wl05";
    public static final String KEY_SUPPORT_BUILDIN_WIFI_ONLY = "buildInWiFiOnly";
    public static final String KEY_SUPPORT_OT_WL06 = "ot_wl06";

    public static final String KEY_UTILITY_REBOOTWAIT_USB = "rebootwait_usb";
    public static final String KEY_UTILITY_REBOOTWAIT_BT = "rebootwait_bt";
    public static final String KEY_UTILITY_REBOOTWAIT_WIFI = "rebootwait_wifi";

    private String mPrinterName = null; // Model name.
    /**
     * Every section map starts null until its setter runs; all getters except getConfigData check
     * for that before looking up a key.
     */
    private HashMap<String, ConfigurationData> mConfig = null;
    private HashMap<String, ConfigurationData> mModelSpec = null;
    private HashMap<String, ConfigurationData> mPrinterDefault = null;
    /**
     * Print areas are kept per resolution, and only these two resolutions are recognised by
     * getPrintArea.
     */
    private HashMap<String, ConfigurationData> mPrintArea180dpi = null;
    private HashMap<String, ConfigurationData> mPrintArea203dpi = null;
    private HashMap<String, ConfigurationData> mSupport = null;
    private HashMap<String, ConfigurationData> mStatus = null;
    private HashMap<String, ConfigurationData> mUtility = null;
    private HashMap<String, ConfigurationData> mFwUpdate = null;
    private HashMap<String, ConfigurationData> mDM = null;
    /**
     * A two-level map from a settings item name to that item's own key-to-data map, created on the
     * first setSettingsItem call.
     */
    private HashMap<String, HashMap<String, ConfigurationData>> mSettingItems = null;
    private HashMap<String, ConfigurationData> mDeviceTest = null;
    private HashMap<String, ConfigurationData> mBackup = null;
    private HashMap<String, ConfigurationData> mWiFiSetupWizard = null;
    private HashMap<String, ConfigurationData> mBTSetupWizard = null;


    public String getPrinterName()
    {
        return  mPrinterName;
    }
    /**
     * Returns the whole ConfigurationData, including its info text, or null for an unknown key.
     * Unlike the other getters it has no null guard, so setConfig must have been called first.
     */
    public ConfigurationData getConfigData(String key)
    {
        return mConfig.get(key);
    }
    /**
     * True only when the key is present and its value is anything other than "0": "1" gives true,
     * and so does "2". A missing section or key gives false.
     */
    public boolean isSupport(String key)
    {
        if (mSupport != null) {
            ConfigurationData d = mSupport.get(key);
            if (d != null) {
                return (! (d.getVaue().equals(VALUE_FALSE)));
            }
        }
        return false;
    }

    /**
     * Unlike isSupport, this and the similar getters below return the raw string. A missing
     * section or key yields "" rather than null.
     */
    public String getPrinterDefault(String key)
    {
        if (mPrinterDefault != null) {
            ConfigurationData d = mPrinterDefault.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    /**
     * Only 180 and 203 select a map; any other dpi falls through with d still null. For example,
     * getPrintArea(200, "80") returns "576" without any lookup.
     */
    public String getPrintArea(int dpi, String key) {
        ConfigurationData d = null;
        if (180 == dpi) {
            if (mPrintArea180dpi != null) {
                d = mPrintArea180dpi.get(key);
            }
        } else if (203 == dpi) {
            if (mPrintArea203dpi != null) {
                d = mPrintArea203dpi.get(key);
            }
        }
        // 576 is the fallback for a missing map, a missing key or an unsupported dpi.
        if (d == null) {
            return String.valueOf(576);    // default print area width
        } else {
            String value = d.getVaue();
            // A stored empty or null value is treated like a missing key, so callers never receive
            // "" from this method.
            if (value == null || value.equals("")) {
                return String.valueOf(576);
            }
            return value;
        }
    }

    /**
     * Returns the support entry's text itself, for keys whose value is a code rather than a plain
     * on/off flag.
     */
    public String getSupportValue(String key)
    {
        if (mSupport != null) {
            ConfigurationData d = mSupport.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    /**
     * Status values use the same lookup, returning "" for a missing map or key.
     */
    public String getStatusValue(String key)
    {
        if (mStatus != null) {
            ConfigurationData d = mStatus.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    public String getUtilityValue(String key)
    {
        if (mUtility != null) {
            ConfigurationData d = mUtility.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";

    }

    /**
     * Firmware update entries are looked up the same way, with "" when absent.
     */
    public String getFwUpdate(String key)
    {
        if (mFwUpdate != null) {
            ConfigurationData d = mFwUpdate.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    public String getDM(String key)
    {
        if (mDM != null) {
            ConfigurationData d = mDM.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    public void setPrinterName(String name)
    {
        mPrinterName = name;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map are visible through
     * the getters; the other setters behave the same way.
     */
    public void setConfig(HashMap<String, ConfigurationData> config)
    {
        mConfig = config;
    }

    /**
     * Package-private, so only code in this package can replace this section.
     */
    void setPrinterDefault(HashMap<String, ConfigurationData> config)
    {
        mPrinterDefault = config;
    }
    void setModelSpec(HashMap<String, ConfigurationData> config)
    {
        mModelSpec = config;
    }
    public String getModelSpec(String key)
    {
        if (mModelSpec!= null) {
            ConfigurationData d = mModelSpec.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";

    }

    /**
     * Replaces the 180 dpi print area map consulted by getPrintArea.
     */
    void setPrintArea180dpi(HashMap<String, ConfigurationData> config)
    {
        mPrintArea180dpi = config;
    }
    void setPrintArea203dpi(HashMap<String, ConfigurationData> config)
    {
        mPrintArea203dpi = config;
    }

    public void setSupport(HashMap<String, ConfigurationData> config)
    {
        mSupport = config;
    }

    public  void setStatus(HashMap<String, ConfigurationData> config)
    {
        mStatus = config;
    }

    public void setUtility(HashMap<String, ConfigurationData> config)
    {
        mUtility = config;
    }

    void setFwUpdate(HashMap<String, ConfigurationData> config)
    {
        mFwUpdate = config;
    }

    void setDM(HashMap<String, ConfigurationData> config)
    {
        mDM = config;
    }

    /**
     * Adds or replaces one item's map; calling again with the same key overwrites the earlier map.
     */
    void setSettingsItem(String key, HashMap<String, ConfigurationData> config)
    {
        if (mSettingItems == null) {
            mSettingItems = new HashMap<>();
        }
        mSettingItems.put(key, config);
    }
    /**
     * Looks up the item map first, then subKey inside it. A missing outer map, item or sub key
     * yields "".
     */
    public String getSettingsItem(String key, String subKey)
    {
        if (mSettingItems != null) {
            HashMap<String, ConfigurationData> hash = mSettingItems.get(key);
            if (hash != null)
            {
                ConfigurationData d = hash.get(subKey);
                if (d != null) {
                    return d.getVaue();
                }
            }
        }
        return  "";
    }
    void setDeviceTest(HashMap<String, ConfigurationData> config)
    {
        mDeviceTest = config;
    }
    /**
     * Device test data, such as the entry under KEY_TEST_PRINT_DATA, follows the same empty-string
     * fallback.
     */
    public String getDeviceTest(String key)
    {
        if (mDeviceTest != null) {
            ConfigurationData d = mDeviceTest.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

    void setBackup(HashMap<String, ConfigurationData> config)
    {
        mBackup = config;
    }
    /**
     * Backup entries are read the same way, giving "" when the section or key is absent.
     */
    public String getBackup(String key)
    {
        if (mBackup != null) {
            ConfigurationData d = mBackup.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }
    void setWiFiSetupWizard(HashMap<String, ConfigurationData> config)
    {
        mWiFiSetupWizard = config;
    }
    /**
     * Wi-Fi setup wizard values are looked up the same way as the other sections.
     */
    public String getWiFiSetupWizard(String key)
    {
        if (mWiFiSetupWizard != null) {
            ConfigurationData d = mWiFiSetupWizard.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }
    void setBTSetupWizard(HashMap<String, ConfigurationData> config)
    {
        mBTSetupWizard = config;
    }
    /**
     * Bluetooth setup wizard values are read the same way, with "" when the section was never set.
     */
    public String getBTSetupWizard(String key)
    {
        if (mBTSetupWizard != null) {
            ConfigurationData d = mBTSetupWizard.get(key);
            if (d != null) {
                return d.getVaue();
            }
        }
        return  "";
    }

}
