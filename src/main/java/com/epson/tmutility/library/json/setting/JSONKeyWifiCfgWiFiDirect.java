/*
 * Builds JSON key paths for the Wi-Fi Direct settings. getKey appends "WiFiDirect" to the Wi-Fi
 * configuration key, and each nested class rebuilds that path, adds a separator and appends its
 * own leaf name, such as "Ssid" or "Password". No values are stored or converted here.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyWifiCfgWiFiDirect {
    public static class Password {
        public static String getKey() {
            String key = JSONKeyWifiCfgWiFiDirect.getKey() + JSONKey.getSeparator();
            return key + "Password";
        }
    }

    public static class Ssid {
        public static String getKey() {
            String key = JSONKeyWifiCfgWiFiDirect.getKey() + JSONKey.getSeparator();
            return key + "Ssid";
        }
    }

    public static class IpAddress {
        public static String getKey() {
            String key = JSONKeyWifiCfgWiFiDirect.getKey() + JSONKey.getSeparator();
            return key + "IpAddress";
        }
    }

    public static class WiFiDirect_Select {
        public static String getKey() {
            String key = JSONKeyWifiCfgWiFiDirect.getKey() + JSONKey.getSeparator();
            return key + "WiFiDirect_Select";
        }
    }

    public static String getKey() {
        // Every nested getKey calls this, so changing the leaf name here moves all Wi-Fi Direct
        // keys together.
        String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
        return key + "WiFiDirect";
    }


}
