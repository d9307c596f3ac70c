/*
 * Builds the key strings for wireless settings in the JSON settings tree and maps several of those
 * settings between text values and integer codes. Keys start from JSONKeySetting's key, the
 * JSONKey separator and "WifiCfg". The Roaming and WlanChip groups return keys that already end in
 * a separator, so their children append a bare segment; the other groups add the separator before
 * each segment instead. The converters differ on unknown input: some fall back to 0 or Auto,
 * others return -1 and then an empty string or null. A caller must therefore check the rule of the
 * converter it uses.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

/**
 * Every member is static, so the class is used without an instance; each getKey rebuilds its
 * string on every call.
 */
public class JSONKeyWifiCfg {
    public static String getKey() {
        String key = JSONKeySetting.getKey() + JSONKey.getSeparator();
        key += "WifiCfg";
        return key;
    }

    public static class Roaming {
        /**
         * Returns only the bare segment name; getKey below gives the full path.
         */
        public static String getKeyBase() {
            return "Roaming";
        }

        public static String getKey() {
            // The result ends with a separator, so children such as Sensitivity_Level append only
            // their base name; a child that added its own separator would produce a doubled one.
            return JSONKeyWifiCfg.getKey() + JSONKey.getSeparator() + Roaming.getKeyBase() + JSONKey.getSeparator();
        }

        public static class Sensitivity_LevelSpec {
            public static String getKeyBase() {
                return "Sensitivity_LevelSpec";
            }

            public static String getKey() {
                // Because Roaming.getKey() already ends in a separator, this is the Roaming path
                // followed directly by "Sensitivity_LevelSpec".
                return Roaming.getKey() + getKeyBase();
            }
        }

        public static class Sensitivity_Level {
            /**
             * These constants are the stored texts, and both convert overloads use them, so
             * changing one keeps the two directions in step.
             */
            public static final String kValLow = "Low";
            public static final String kValMiddle = "Middle";
            public static final String kValHigh = "High";


            public static String getKeyBase() {
                return "Sensitivity_Level";
            }

            public static String getKey() {
                return Roaming.getKey() + getKeyBase();
            }

            /**
             * Calls equals on the constant rather than on val, so null returns -1 instead of
             * throwing. Matching is case-sensitive: "Middle" gives 1, while "middle" gives -1.
             */
            public static int convert(String val) {
                if (kValLow.equals(val)) {
                    return 0;
                } else if (kValMiddle.equals(val)) {
                    return 1;
                } else if (kValHigh.equals(val)) {
                    return 2;
                } else {
                    return -1;
                }
            }

            /**
             * Returns null, not "", for any index outside 0 to 2. Example: convert(3) is null, and
             * convert(null) then gives -1 without an exception.
             */
            public static String convert(int val) {
                if (val == 0) {
                    return kValLow;
                } else if (1 == val) {
                    return kValMiddle;
                } else if (2 == val) {
                    return kValHigh;
                } else {
                    return null;
                }
            }
        }

        public static class Roaming_Select {
            public static String getKeyBase() {
                return "Roaming_Select";
            }

            public static String getKey() {
                return Roaming.getKey() + Roaming_Select.getKeyBase();
            }

            /**
             * Unknown text returns -1 here, unlike the TCP/IP selectors that fall back to 0. A
             * null argument throws NullPointerException, because equals is called on val.
             */
            public static int convert(String val) {
                if (val.equals("Disable")) {
                    return 0;
                } else if (val.equals("Enable")) {
                    return 1;
                } else {
                    return -1;
                }
            }

            /**
             * Indexes other than 0 and 1 give null, so callers must check for null before using
             * the text.
             */
            public static String convert(int val) {
                if (val == 0) {
                    return "Disable";
                } else if (1 == val) {
                    return "Enable";
                } else {
                    return null;
                }
            }
        }
    }

    public static class WlanChip {
        public static String getKey() {
            // Ends with a separator, like Roaming.getKey, so the children append their segment
            // name directly.
            return JSONKeyWifiCfg.getKey() + JSONKey.getSeparator() + "WlanChip" + JSONKey.getSeparator();
        }

        public static class ChipMode_Select {
            public static final String kValBuiltIn = "Built-In";
            /**
             * The text contains a space and convert matches it exactly, so "Option unit" is the
             * only spelling accepted.
             */
            public static final String kValOptionUnit = "Option unit";

            public static String getKey() {
                return WlanChip.getKey() + "ChipMode_Select";
            }

            /**
             * equals is called on str, so null throws NullPointerException; any other unmatched
             * text gives -1.
             */
            public static int convert(String str) {
                if (str.equals(kValBuiltIn)) {
                    return 0;
                } else if (str.equals(kValOptionUnit)) {
                    return 1;
                } else {
                    return -1;
                }
            }

            /**
             * Index 0 or 1 maps back to the constants; anything else yields null.
             */
            public static String convert(int index) {
                if (index == 0) {
                    return kValBuiltIn;
                } else if (1 == index) {
                    return kValOptionUnit;
                } else {
                    return null;
                }
            }
        }

        public static class BuiltInChipSupport {
            public static String getKey() {
                // Supplies only a key path, appended straight after WlanChip's trailing separator.
                return WlanChip.getKey() + "BuiltInChipSupport";
            }
        }
    }

    public static class SimpleAp {
        public static String getKey() {
            // No trailing separator here; Validity_Select adds one before its segment, which is
            // the opposite of the Roaming and WlanChip style.
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "SimpleAp";
            return key;
        }


        public static class Validity_Select {
            public static String getKey() {
                String key = SimpleAp.getKey() + JSONKey.getSeparator();
                key += "Validity_Select";
                return key;
            }
            /**
             * Unknown text falls back to 0, "Disable", while getDefault returns "Enable"; null
             * throws.
             */
            static public int convert(String val) {
                int ret;
                if (val.equals("Disable")) {
                    ret = 0;
                } else if (val.equals("Enable")) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                return ret;
            }
            /**
             * Out-of-range indexes give "".
             */
            static public String convert(int val) {
                String ret;
                if (val == 0) {
                    ret = "Disable";
                } else if (1 == val) {
                    ret = "Enable";
                } else {
                    ret = "";
                }
                return ret;
            }
            static String getDefault() {
                String val = "Enable";
                return val;
            }
        }
    }

    public static class AdhocEncType_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocEncType_SelectSpec";
            return key;
        }
        static String getDefault() {
            // Comma-separated names, each of which EncType_Select.convert recognises, so splitting
            // the list and converting each entry gives 0, 1 and 2.
            String val = "None,WEP(64bit),WEP(128bit)";
            return val;
        }
    }

    public static class InfrEncType_SelectSpec_2 {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "InfrEncType_SelectSpec_2";
            return key;
        }
        static String getDefault() {
            // The same names as InfrEncType_SelectSpec's default without the two WEP entries, so
            // the converted codes are 0, 3, 4 and 5.
            String val = "None,WPA-PSK(AES),WPA2-PSK,WPA2-Enterprise";
            return val;
        }
    }
    public static class InfrEncType_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "InfrEncType_SelectSpec";
            return key;
        }
        static String getDefault() {
            // Every entry here is a name that EncType_Select.convert recognises.
            String val = "None,WEP(64bit),WEP(128bit),WPA-PSK(AES),WPA2-PSK,WPA2-Enterprise";
            return val;
        }
    }

    public static class EncType_Select {
        /**
         * Codes 0 to 8 go with the named types and Auto is 9; these integers are what convert
         * returns, so changing one changes what every caller compares against.
         */
        public static final int kAuto = 9;
        public static final int kNone = 0;
        public static final int kWEP_64 = 1;
        public static final int kWEP_128 = 2;
        public static final int kWPA_PSK_AES = 3;
        public static final int kWPA2_PSK = 4;
        public static final int kWPA2_Enterprise = 5;
        public static final int kWPA3_SAE_AES = 6;
        public static final int kWPA_WPA2_PSK = 7;
        public static final int kWPA2_WPA3_Enterprise = 8;

        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "EncType_Select";
            return key;
        }

        /**
         * Exact, case-sensitive match. Example: "WPA/WPA2-PSK" gives kWPA_WPA2_PSK, 7. Unknown
         * text gives -1, and null throws NullPointerException.
         */
        static public int convert(String val) {
            int ret;
            if (val.equals("Auto")) {
                ret = kAuto;
            } else if (val.equals("None")) {
                ret = kNone;
            } else if (val.equals("WEP(64bit)")) {
                ret = kWEP_64;
            } else if (val.equals("WEP(128bit)")) {
                ret = kWEP_128;
            } else if (val.equals("WPA-PSK(AES)")) {
                ret = kWPA_PSK_AES;
            } else if (val.equals("WPA2-PSK")) {
                ret = kWPA2_PSK;
            } else if (val.equals("WPA2-Enterprise")) {
                ret = kWPA2_Enterprise;
            } else if (val.equals("WPA3-SAE(AES)")) {
                ret = kWPA3_SAE_AES;
            } else if (val.equals("WPA/WPA2-PSK")) {
                ret = kWPA_WPA2_PSK;
            } else if (val.equals("WPA2/WPA3-Enterprise")) {
                ret = kWPA2_WPA3_Enterprise;
            } else {
                ret = -1;
            }
            return ret;
        }

        /**
         * Reverse of convert(String) for codes 0 to 9; any other code gives "" rather than null,
         * so convert(-1) is "".
         */
        static public String convert(int val) {
            String ret;
            if (kAuto == val) {
                ret = "Auto";
            } else if (kNone == val) {
                ret = "None";
            } else if (kWEP_64 == val) {
                ret = "WEP(64bit)";
            } else if (kWEP_128 == val) {
                ret = "WEP(128bit)";
            } else if (kWPA_PSK_AES == val) {
                ret = "WPA-PSK(AES)";
            } else if (kWPA2_PSK == val) {
                ret = "WPA2-PSK";
            } else if (kWPA2_Enterprise == val) {
                ret = "WPA2-Enterprise";
            } else if(kWPA3_SAE_AES == val){
                ret = "WPA3-SAE(AES)";
            } else if(kWPA_WPA2_PSK == val){
                ret = "WPA/WPA2-PSK";
            } else if (kWPA2_WPA3_Enterprise == val){
                ret = "WPA2/WPA3-Enterprise";
            } else{
                ret = "";
            }
            return ret;
        }
        static String getDefault() {
            // Derived from convert(kNone), so it yields "None" and follows any change to that
            // mapping.
            String val = convert(kNone);
            return val;
        }
    }

    public static class AdhocACh_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocACh_SelectSpec";
            return key;
        }
        static String getDefault() {
            // Comma-separated channel numbers kept as a single string; nothing here parses them.
            String val = "36,40,44,48,149,153,157,161,165";
            return val;
        }
    }

    public static class AdhocBGCh_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocBGCh_SelectSpec";
            return key;
        }
        static String getDefault() {
            String val = "1,2,3,4,5,6,7,8,9,10,11,12,13";
            return val;
        }
    }

    public static class AdhocCh_Select {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocCh_Select";
            return key;
        }
        static String getDefault() {
            // The value "1" is also the first entry of AdhocBGCh_SelectSpec's default list.
            String val = "1";
            return val;
        }
    }

    public static class Ssid_LenSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "Ssid_LenSpec";
            return key;
        }
        static String getDefault() {
            // Two comma-separated numbers held as text, returned unparsed.
            String val = "1,32";
            return val;
        }
    }

    public static class Ssid{
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "Ssid";
            return key;
        }

        static String getDefault() {
            String val = "EPSON_Printer";
            return val;
        }
    }

    public static class AdhocCommStd50_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocCommStd50_SelectSpec";
            return key;
        }
        static String getDefault() {
            // Every entry here is a text that CommStd_Select.convert maps, so the entries convert
            // to 0, 3 and 1.
            String val = "Auto,802.11b/g,802.11a";
            return val;
        }
    }

    public static class AdhocCommStd24_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "AdhocCommStd24_SelectSpec";
            return key;
        }
        static String getDefault() {
            String val = "Auto,802.11b/g";
            return val;
        }
    }

    public static class InfraCommStd50_2_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "InfraCommStd50_2_SelectSpec";
            return key;
        }
        static String getDefault() {
            // The entries convert under CommStd_Select to 0, 4 and 5.
            String val = "Auto,802.11b/g/n,802.11a/n/ac";
            return val;
        }
    }

    public static class InfraCommStd50_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "InfraCommStd50_SelectSpec";
            return key;
        }
        static String getDefault() {
            // The entries convert under CommStd_Select to 0, 4 and 2.
            String val = "Auto,802.11b/g/n,802.11a/n";
            return val;
        }
    }

    public static class InfraCommStd24_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "InfraCommStd24_SelectSpec";
            return key;
        }
        /**
         * Public, unlike most getDefault methods in this class, so code outside the package can
         * read it.
         */
        public static String getDefault() {
            String val = "Auto,802.11b/g/n";
            return val;
        }
    }

    public static class CommStd_Select {
        /**
         * Codes returned by convert; code 0 is Auto, which is also the fallback for unknown text.
         */
        public static final int Auto = 0;
        public static final int Std_11a = 1;
        public static final int Std_11an = 2;
        public static final int Std_11bg = 3;
        public static final int Std_11bgn = 4;
        public static final int Std_11anac = 5;

        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "CommStd_Select";
            return key;
        }

        /**
         * Unknown text falls back to Auto (0) rather than -1, so "Auto" and unrecognised text both
         * give 0; null throws NullPointerException.
         */
        static public int convert(String val) {
            int ret;
            if (val.equals("Auto")) {
                ret = Auto;
            } else if (val.equals("802.11a")) {
                ret = Std_11a;
            } else if (val.equals("802.11a/n")) {
                ret = Std_11an;
            } else if (val.equals("802.11b/g")) {
                ret = Std_11bg;
            } else if (val.equals("802.11b/g/n")) {
                ret = Std_11bgn;
            } else if (val.equals("802.11a/n/ac")) {
                ret = Std_11anac;
            } else {
                ret = Auto;
            }
            return ret;
        }
        /**
         * Codes outside 0 to 5 give an empty string.
         */
        static public String convert(int val) {
            String ret;
            if (val == Auto) {
                ret = "Auto";
            } else if (Std_11a == val) {
                ret = "802.11a";
            } else if (Std_11an == val) {
                ret = "802.11a/n";
            } else if (Std_11bg == val) {
                ret = "802.11b/g";
            } else if (Std_11bgn == val) {
                ret = "802.11b/g/n";
            } else if (Std_11anac == val) {
                ret = "802.11a/n/ac";
            } else {
                ret = "";
            }
            return ret;
        }

        public static String getDefault() {
            // Built through convert(Auto), so it returns "Auto".
            String val = convert(Auto);
            return val;
        }
    }

    public static class NwMode_SelectSpec_2 {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "NwMode_SelectSpec_2";
            return key;
        }
        public static String getDefault(){
            // A single entry, the same text NwMode_Select.convert maps to Infrastructure, 0.
            String val = "Infrastructure";
            return val;
        }

    }

    public static class NwMode_SelectSpec {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "NwMode_SelectSpec";
            return key;
        }
        public static String getDefault(){
            // List order differs from the codes: "Ad hoc" comes first here, yet NwMode_Select
            // gives it code 1, so the position of an entry in this list is not its code.
            String val = "Ad hoc,Infrastructure";
            return val;
        }
    }

    public static class NwMode_Select {
        public static final int Infrastructure = 0;
        public static final int AdHoc          = 1;

        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "NwMode_Select";
            return key;
        }

        /**
         * "Ad hoc" must match with its space and lowercase h; any other text gives -1, and null
         * throws.
         */
        static public int convert(String val) {
            int ret;
            if (val.equals("Infrastructure")) {
                ret = Infrastructure;
            } else if (val.equals("Ad hoc")) {
                ret = AdHoc;
            } else {
                ret = -1;
            }
            return ret;
        }
        /**
         * Codes other than 0 and 1 give "".
         */
        static public String convert(int val) {
            String ret;
            if (val == Infrastructure) {
                ret = "Infrastructure";
            } else if (AdHoc == val) {
                ret = "Ad hoc";
            } else {
                ret = "";
            }
            return ret;
        }

        public static String getDefault() {
            // Resolves through convert to "Infrastructure".
            String val = convert(Infrastructure);
            return val;
        }
    }

    public static class PowerSave_Select {
        public static String getKey() {
            String key = JSONKeyWifiCfg.getKey() + JSONKey.getSeparator();
            key += "PowerSave_Select";
            return key;
        }
        /**
         * Unknown text gives 0, the same as "Disable" and as the default below; null throws
         * NullPointerException.
         */
        static public int convert(String val) {
            int ret;
            if (val.equals("Disable")) {
                ret = 0;
            } else if (val.equals("Enable")) {
                ret = 1;
            } else {
                ret = 0;
            }
            return ret;
        }
        /**
         * Indexes other than 0 and 1 give an empty string.
         */
        static public String convert(int val) {
            String ret;
            if (val == 0) {
                ret = "Disable";
            } else if (1 == val) {
                ret = "Enable";
            } else {
                ret = "";
            }
            return ret;
        }

        public static String getDefault() {
            String val = "Disable";
            return val;
        }
    }
}
