/*
 * Builds the path-like key strings that address TCP/IP settings in a JSON settings tree, and maps
 * several of those settings between their text values and integer indexes. Every getKey starts
 * from the enclosing class's getKey, appends the separator from JSONKey and then its own segment.
 * A leaf key therefore spells out the whole path from JSONKeySetting's key through TcpIpCfg down
 * to the setting. Nothing is cached, so each call rebuilds the string from the root. The convert
 * pairs turn selection text into an index and back, and getDefault (package-private here) returns
 * the text a setting starts with.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

/**
 * Root of the TCP/IP subtree: the nesting of classes mirrors the nesting of keys, so renaming a
 * segment here or in any enclosing class changes every key below it.
 */
public class JSONKeyTcpIpCfg {
    public static String getKey() {
        // The separator goes before the segment, so the returned key has no trailing separator;
        // each child adds its own separator in front of its segment, and adding one here as well
        // would double it.
        String key = JSONKeySetting.getKey() + JSONKey.getSeparator();
        key += "TcpIpCfg";
        return key;
    }

    public static class Dns{
        public static String getKey() {
            // Same pattern one level down: the result is the TcpIpCfg key, a separator, then
            // "Dns".
            String key = JSONKeyTcpIpCfg.getKey() + JSONKey.getSeparator();
            key += "Dns";
            return key;
        }

        public static class Ddns_Select {
            public static String getKey() {
                String key = Dns.getKey() + JSONKey.getSeparator();
                key += "Ddns_Select";
                return key;
            }
            /**
             * Exact, case-sensitive match: "Disable" gives 0 and "Enable" gives 1, while any other
             * text, such as "enable", also gives 0 and so reads as Disable. A null argument throws
             * NullPointerException, because equals is called on val.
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
             * Reverse of the string overload for 0 and 1; any other index yields an empty string,
             * not null. Example: convert(5) is "", and convert("") then gives 0, so a round trip
             * of an out-of-range index lands on Disable.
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
            /**
             * Matches the fallback of convert(String): both give the Disable state.
             */
            static String getDefault() {
                String val = "Disable";
                return val;
            }
        }

        /**
         * Domain and Host each have sibling *_AsciiSpec and *_LenSpec keys at the same level, so
         * all six, plus the two selectors, sit directly under the Name segment.
         */
        public static class Name {
            public static String getKey() {
                String key = Dns.getKey() + JSONKey.getSeparator();
                key += "Name";
                return key;
            }

            public static class Domain_AsciiSpec {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Domain_AsciiSpec";
                    return key;
                }
                static String getDefault() {
                    String val = "fqdn";
                    return val;
                }
            }
            public static class Domain_LenSpec {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Domain_LenSpec";
                    return key;
                }
                /**
                 * Two comma-separated numbers held as one string; nothing in this class parses or
                 * checks them.
                 */
                static String getDefault() {
                    String val = "2,249";
                    return val;
                }
            }
            public static class Domain {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Domain";
                    return key;
                }
                static String getDefault() {
                    String val = "";
                    return val;
                }
            }
            public static class Host_AsciiSpec {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Host_AsciiSpec";
                    return key;
                }
                static String getDefault() {
                    String val = "dns";
                    return val;
                }
            }
            public static class Host_LenSpec {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Host_LenSpec";
                    return key;
                }
                /**
                 * Same two-number text form as Domain_LenSpec's default, returned unparsed.
                 */
                static String getDefault() {
                    String val = "2,63";
                    return val;
                }
            }
            public static class Host {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "Host";
                    return key;
                }
                static String getDefault() {
                    String val = "Printer-";
                    return val;
                }
            }
            public static class DomainAcquiring_Select {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "DomainAcquiring_Select";
                    return key;
                }
                /**
                 * Maps "Auto" to 0 and "Manual" to 1; unrecognised text also gives 0, that is
                 * Auto, and null throws NullPointerException.
                 */
                static public int convert(String val) {
                    int ret;
                    if (val.equals("Auto")) {
                        ret = 0;
                    } else if (val.equals("Manual")) {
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
                        ret = "Auto";
                    } else if (1 == val) {
                        ret = "Manual";
                    } else {
                        ret = "";
                    }
                    return ret;
                }
            }
            public static class AcquireAuto_Select {
                public static String getKey() {
                    String key = Name.getKey() + JSONKey.getSeparator();
                    key += "AcquireAuto_Select";
                    return key;
                }
                /**
                 * Same Disable/Enable mapping as Ddns_Select: unknown text falls back to 0 and
                 * null throws.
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
                 * Any index other than 0 or 1 returns "".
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
                    String val = "Disable";
                    return val;
                }
            }
        }

        /**
         * Nested in Dns, so its path is TcpIpCfg, Dns, IpV4, which differs from the top-level IpV4
         * further down. Inside Dns the simple name IpV4 resolves to this class, which is why the
         * IpV4.getKey() calls in its children reach the Dns path.
         */
        public static class IpV4 {
            public static String getKey() {
                String key = Dns.getKey() + JSONKey.getSeparator();
                key += "IpV4";
                return key;
            }

            public static class ServerAddr_IpV4Spec {
                public static String getKey() {
                    String key = IpV4.getKey() + JSONKey.getSeparator();
                    key += "ServerAddr_IpV4Spec";
                    return key;
                }
                static String getDefault() {
                    String val = "server";
                    return val;
                }
            }

            public static class ServerAddr_X {
                /**
                 * Appends the decimal index directly after "ServerAddr_" with no separator, so
                 * getKey(2) ends in the segment "ServerAddr_2". No range check is made, and
                 * getKey(-1) would end in "ServerAddr_-1".
                 */
                public static String getKey(int x) {
                    String key = IpV4.getKey() + JSONKey.getSeparator();
                    key += "ServerAddr_";
                    key += Integer.toString(x);
                    return key;
                }
                /**
                 * Takes no index, so every ServerAddr_x key shares this one default address.
                 */
                static String getDefault() {
                    String val = "0.0.0.0";
                    return val;
                }
            }

            public static class ServerAddrIndex_IntSpec {
                public static String getKey() {
                    String key = IpV4.getKey() + JSONKey.getSeparator();
                    key += "ServerAddrIndex_IntSpec";
                    return key;
                }
                /**
                 * Three comma-separated numbers kept as text; nothing here splits or validates
                 * them.
                 */
                static String getDefault() {
                    String val = "1,3,1";
                    return val;
                }
            }

            public static class AcquireServerAddrAuto_Select {
                public static String getKey() {
                    String key = IpV4.getKey() + JSONKey.getSeparator();
                    key += "AcquireServerAddrAuto_Select";
                    return key;
                }

                /**
                 * "Disable" gives 0 and "Enable" gives 1; other text gives 0, and a null argument
                 * throws because equals is called on val.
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
                 * Out-of-range indexes produce an empty string.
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
                    String val = "Disable";
                    return val;
                }
            }
        }
    }

    /**
     * IPv4 settings placed directly under TcpIpCfg; its nested classes call this class's getKey,
     * not the one in Dns.IpV4.
     */
    public static class IpV4 {
        public static String getKey() {
            String key = JSONKeyTcpIpCfg.getKey() + JSONKey.getSeparator();
            key += "IpV4";
            return key;
        }

        public static class AutoIpType {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "AutoIpType";
                return key;
            }
            /**
             * Matches "Nomal" and "Kindly" exactly as spelled. Any other text gives 0, the same
             * index as the default "Nomal", so unknown input and the default cannot be told apart
             * by index.
             */
            static public int convert(String val) {
                int ret;
                if (val.equals("Nomal")) {
                    ret = 0;
                } else if (val.equals("Kindly")) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                return ret;
            }
            /**
             * Indexes outside 0 and 1 produce "".
             */
            static public String convert(int val) {
                String ret;
                if (val == 0) {
                    ret = "Nomal";
                } else if (1 == val) {
                    ret = "Kindly";
                } else {
                    ret = "";
                }
                return ret;
            }
            static String getDefault() {
                String val = "Nomal";
                return val;
            }
        }

        public static class IpAddlessPrint_Select {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "IpAddlessPrint_Select";
                return key;
            }
            /**
             * Unrecognised text converts to 0, the index of "Disable", whereas getDefault below
             * returns "Enable"; the fallback of convert is therefore not this setting's default.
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
            /**
             * Index 1 under convert, unlike the Disable default of the other selectors in this
             * class.
             */
            static String getDefault() {
                String val = "Enable";
                return val;
            }
        }

        public static class ArpPlusPing_Select {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "ArpPlusPing_Select";
                return key;
            }
            /**
             * Exact match, 0 fallback for unknown text, NullPointerException for null.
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
                String val = "Disable";
                return val;
            }
        }

        public static class Apipa_Select {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Apipa_Select";
                return key;
            }
            /**
             * Same mapping as ArpPlusPing_Select: unknown text gives 0 and null throws.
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
                String val = "Disable";
                return val;
            }
        }

        /**
         * Gw, Sm and Ip each have a companion *_IpV4Spec key at the same level, and each of these
         * companions defaults to a single word rather than an address.
         */
        public static class Gw_IpV4Spec {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Gw_IpV4Spec";
                return key;
            }
            static String getDefault() {
                String val = "ownGw";
                return val;
            }
        }

        public static class Gw {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Gw";
                return key;
            }
            /**
             * Dotted-quad text returned as is; it is not validated here.
             */
            static String getDefault() {
                String val = "0.0.0.0";
                return val;
            }
        }

        public static class Sm_IpV4Spec {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Sm_IpV4Spec";
                return key;
            }
            static String getDefault() {
                String val = "ownSm";
                return val;
            }
        }

        public static class Sm {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Sm";
                return key;
            }
            static String getDefault() {
                // Address text; nothing here checks that it forms a valid mask.
                String val = "255.255.255.0";
                return val;
            }
        }

        public static class Ip_IpV4Spec {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Ip_IpV4Spec";
                return key;
            }
            static String getDefault() {
                String val = "ownIp";
                return val;
            }
        }

        public static class Ip {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Ip";
                return key;
            }
            /**
             * Returned as text with no parsing.
             */
            static String getDefault() {
                String val = "192.168.192.168";
                return val;
            }
        }

        public static class Acquiring_Select {
            public static String getKey() {
                String key = IpV4.getKey() + JSONKey.getSeparator();
                key += "Acquiring_Select";
                return key;
            }
            /**
             * Same Auto/Manual mapping as DomainAcquiring_Select, with unknown text falling back
             * to 0.
             */
            static public int convert(String val) {
                int ret;
                if (val.equals("Auto")) {
                    ret = 0;
                } else if (val.equals("Manual")) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                return ret;
            }
            static public String convert(int val) {
                String ret;
                if (val == 0) {
                    ret = "Auto";
                } else if (1 == val) {
                    ret = "Manual";
                } else {
                    ret = "";
                }
                return ret;
            }

            /**
             * The default is "Manual", so convert(getDefault()) is 1, while unrecognised text
             * converts to 0, that is Auto.
             */
            static String getDefault() {
                String val = "Manual";
                return val;
            }
        }
    }
}
