/*
 * Builds nested JSON key paths for the WPA2 Enterprise Wi-Fi settings, supplies default strings
 * for several of them, and converts selection names to integer codes and back. Paths grow level by
 * level. The outer getKeyPath ends with a separator, Eap appends "Eap" to it, and ServerAuth and
 * ClientAuth append their own names to Eap's path, with each getKeyPath adding the separator the
 * next level needs. Leaf classes append a single name to their parent's path. Defaults are
 * comma-separated strings or come from a convert call, and each convert pair returns -1 or an
 * empty string for input it does not recognise.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyWifiCfgWpa2Enter {

    public static class Eap {
        public static String getKey() {
            // Resolves to the Wpa2Enter path plus "Eap". The Eap getKeyPath below adds the
            // separator used by the ServerAuth, ClientAuth and EncStrength_Select children.
            return JSONKeyWifiCfgWpa2Enter.getKeyPath() + "Eap";
        }

        public static String getKeyPath() {
            return getKey() + JSONKey.getSeparator();
        }

        public static class ServerAuth {
            public static String getKey() {
                return Eap.getKeyPath() + "ServerAuth";
            }

            public static String getKeyPath() {
                return getKey() + JSONKey.getSeparator();
            }

            public static class ServerCertListIndex_IntSpec {
                /**
                 * The full key is the Wi-Fi configuration key, separator, "Wpa2Enter", separator,
                 * "Eap", separator, "ServerAuth", separator, then this leaf.
                 */
                public static String getKey() {
                    return ServerAuth.getKeyPath() + "ServerCertListIndex_IntSpec";
                }

                /**
                 * Three comma-separated numbers held as one string; this class neither splits nor
                 * validates them.
                 */
                static String getDefault() {
                    return "1,10,1";
                }
            }

            public static class ServerCertListIndex {
                public static String getKey() {
                    return ServerAuth.getKeyPath() + "ServerCertListIndex";
                }

                static String getDefault() {
                    return "1";
                }
            }

            public static class ServerId_LenSpec {
                public static String getKey() {
                    return ServerAuth.getKeyPath() + "ServerId_LenSpec";
                }

                static String getDefault() {
                    // Kept as text. The same "0,128" string is repeated for the client password,
                    // user ID and anonymous ID length specs, so each copy must be changed
                    // separately.
                    return "0,128";
                }

            }

            public static class ServerId {
                public static String getKey() {
                    return ServerAuth.getKeyPath() + "ServerId";
                }
            }

            public static class Validity_Select {
                public static String getKey() {
                    return ServerAuth.getKeyPath() + "Validity_Select";
                }

                /**
                 * "Disable" gives 0, "Enable" gives 1, and any other text gives -1. Matching is
                 * exact and case-sensitive, and a null key throws NullPointerException.
                 */
                public static int convert(final String key){
                    int value;
                    if (key.equals("Disable") == true) {
                        value = 0;
                    } else if (key.equals("Enable") == true) {
                        value = 1;
                    } else {
                        value = -1;
                    }
                    return value;
                }

                public static String convert(final int value) {
                    String key;
                    if (value == 0) {
                        key = "Disable";
                    } else if (1 == value) {
                        key = "Enable";
                    } else {
                        key = "";
                    }
                    return key;
                }

                static String getDefault() {
                    // Builds the default through convert, so it is "Disable", the name for code 0.
                    return convert(0);
                }
            }
        }

        public static class ClientAuth {
            /**
             * This is package-private while getKeyPath is public, so callers outside the package
             * reach ClientAuth paths only through getKeyPath or the leaf classes.
             */
            static String getKey() {
                return Eap.getKeyPath() + "ClientAuth";
            }

            public static String getKeyPath() {
                return getKey() + JSONKey.getSeparator();
            }

            public static class Password_LenSpec {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "Password_LenSpec";
                }

                static String getDefault() {
                    return "0,128";
                }

            }

            public static class Password {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "Password";
                }
            }

            public static class CertListIndex_IntSpec {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "CertListIndex_IntSpec";
                }

                static String getDefault() {
                    // Uses the same text form as the server list spec, with "1,3,1" in place of
                    // "1,10,1".
                    return "1,3,1";
                }

            }

            public static class CertListIndex {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "CertListIndex";
                }

                static String getDefault() {
                    return "1";
                }

            }

            public static class UserId_LenSpec {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "UserId_LenSpec";
                }

                static String getDefault() {
                    return "0,128";
                }
            }

            public static class UserId {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "UserId";
                }
            }

            public static class AnonymousId_LenSpec {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "AnonymousId_LenSpec";
                }

                static String getDefault() {
                    return "0,128";
                }
            }

            public static class AnonymousId {
                public static String getKey() {
                    return ClientAuth.getKeyPath() + "AnonymousId";
                }
            }
        }

        public static class EncStrength_Select {
            public static String getKey() {
                return Eap.getKeyPath() + "EncStrength_Select";
            }

            /**
             * Compares against the literals 0, 1 and 2. The reverse convert uses kLow, kMedium and
             * kHigh, declared below, which hold the same values, so both directions must stay
             * aligned.
             */
            public static int convert(String key){
                int value;
                if (key.equals("Low") == true) {
                    value = 0;
                } else if(key.equals("Medium") == true){
                    value = 1;
                }else if(key.equals("High") == true){
                    value = 2;
                }else {
                    value = -1;
                }
                return value;
            }

            public static String convert(final int value) {
                String key;

                // The constants are declared at the end of the class. Using them before their
                // declaration is legal because the use is inside a method body, not a field
                // initializer.
                if (value == kLow) {
                    key = "Low";
                } else if ( value == kMedium) {
                    key = "Medium";
                } else if (value == kHigh) {
                    key = "High";
                } else {
                    key = "";
                }

                return key;
            }

            static String getDefault() {
                // The default is "Low", reached through kLow = 0.
                return convert(kLow);
            }

            public static final int kLow = 0;
            public static final int kMedium = 1;
            public static final int kHigh = 2;
        }
    }

    public static class EapType_Select {
        public static String getKey() {
            return JSONKeyWifiCfgWpa2Enter.getKeyPath() + "EapType_Select";
        }

        /**
         * Exact match: "EAP-TLS" is 0, "PEAP-TLS" is 1, "PEAP-MSCHAPv2" is 2, and anything else is
         * -1.
         */
        public static int convert(final String key) {
            int value;
            if (key.equals("EAP-TLS") == true) {
                value = 0;
            } else if (key.equals("PEAP-TLS") == true) {
                value = 1;
            } else if (key.equals("PEAP-MSCHAPv2") == true) {
                value = 2;
            } else {
                value = -1;
            }
            return value;
        }
        public static String convert(final int value) {
            String key;
            // Only this branch uses a named constant. The next two compare with 1 and 2, which
            // equal kPEAP_TLS and kPEAP_MSCHAPv2.
            if (value == kEAP_TLS) {
                key = "EAP-TLS";
            } else if (1 == value) {
                key = "PEAP-TLS";
            } else if (2 == value) {
                key = "PEAP-MSCHAPv2";
            } else {
                key = "";
            }
            return key;
        }
        static String getDefault() {
            // The default EAP type is "EAP-TLS".
            return convert(kEAP_TLS);
        }
        public static final int kEAP_TLS = 0;
        public static final int kPEAP_TLS = 1;
        public static final int kPEAP_MSCHAPv2 = 2;
    }

    public static String getKey() {
        // Root for every path in this file, under the shared Wi-Fi configuration key.
        return JSONKeyWifiCfg.getKey() + JSONKey.getSeparator() + "Wpa2Enter";
    }

    public static String getKeyPath() {
        return getKey() + JSONKey.getSeparator();
    }

}
