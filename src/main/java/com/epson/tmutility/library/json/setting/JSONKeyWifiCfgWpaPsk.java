/*
 * Builds JSON key paths for the WPA/PSK settings under the Wi-Fi configuration key, gives default
 * strings for the key and its length limits, and converts the key type between "ASCII"/"HEX" and
 * 0/1. Each nested class rebuilds the parent path, adds a separator and appends its leaf name.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyWifiCfgWpaPsk {
    public static class HexKey_LenSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfgWpaPsk.getKey() + JSONKey.getSeparator();
            return key + "HexKey_LenSpec";
        }

        static String getDefault() {
            // The hex default gives the same number twice, "64,64", while the ASCII default spans
            // "8,63".
            return "64,64";
        }
    }

    public static class AsciiKey_LenSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfgWpaPsk.getKey() + JSONKey.getSeparator();
            return key + "AsciiKey_LenSpec";
        }

        static String getDefault() {
            return "8,63";
        }
    }

    public static class Key {
        public static String getKey() {
            String key = JSONKeyWifiCfgWpaPsk.getKey() + JSONKey.getSeparator();
            return key + "Key";
        }

        static String getDefault() {
            return "";
        }
    }

    public static class KeyType_Select {
        public static String getKey() {
            String key = JSONKeyWifiCfgWpaPsk.getKey() + JSONKey.getSeparator();
            return key + "KeyType_Select";
        }

        /**
         * Unlike the other selection converters shown, unknown text falls back to 0, the ASCII
         * code, rather than -1. For example, "hex" in lower case becomes 0.
         */
        public static int convert(final String key) {
            int value;
            if (key.equals("ASCII") == true) {
                value = 0;
            } else if (key.equals("HEX") == true) {
                value = 1;
            } else {
                value = 0;
            }
            return value;
        }

        /**
         * Codes other than 0 and 1 give an empty string, so this direction has no fallback.
         */
        public static String convert(final int value) {
            String key;
            if (value == 0) {
                key = "ASCII";
            } else if (1 == value) {
                key = "HEX";
            } else {
                key = "";
            }
            return key;
        }

        static String getDefault() {
            // The default key type is "ASCII", reached through code 0.
            return convert(0);
        }
    }

    public static String getKey() {
        String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
        return key + "WpaPsk";
    }
}
