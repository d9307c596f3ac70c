/*
 * Builds the separator-joined JSON key paths for the WEP part of the Wi-Fi configuration, and
 * converts selection strings to integer codes and back. Every path starts from getKey, which
 * appends "Wep" to the Wi-Fi configuration key. getKeyPath adds a trailing separator so that each
 * nested class can append its own leaf name. Key_X numbers its entries with an int, and its Key
 * and Type_Select children extend that numbered path with one more separator and leaf. The convert
 * pairs map known strings to codes and back, and return -1 or an empty string for anything they do
 * not recognise.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyWifiCfgWep {
    public static class AuthAlgorithm_Select {
        static String getKey() {
            return getKeyPath() + "AuthAlgorithm_Select";
        }

        /**
         * Maps the authentication name to 0, 1 or 2 by exact, case-sensitive match, and any other
         * text gives -1. key must not be null, because equals is called on it.
         */
        static int convert(String key) {
            int value;
            if (key.equals("Auto") == true) {
                value = 0;
            } else if (key.equals("OpenSystem") == true) {
                value = 1;
            } else if (key.equals("SharedKey") == true) {
                value = 2;
            } else {
                value = -1;
            }
            return value;
        }

        /**
         * Codes 0 to 2 map back to their names. Any other code, including the -1 failure value,
         * gives an empty string, so an unknown input sent through both converts ends as "".
         */
        static String convert(final int value) {
            String key;
            if (value == 0) {
                key = "Auto";
            } else if (1 == value) {
                key = "OpenSystem";
            } else if (2 == value) {
                key = "SharedKey";
            } else {
                key = "";
            }
            return key;
        }

    }

    public static class HexKey128bit_LenSpec {
        static String getKey() {
            // The leaf name puts the bit size first ("128bitHexKey_LenSpec") while the class name
            // puts it last, so the JSON key does not match the class name.
            return getKeyPath() + "128bitHexKey_LenSpec";
        }
    }

    public static class HexKey64bit_LenSpec {
        static String getKey() {
            return getKeyPath() + "64bitHexKey_LenSpec";
        }
    }

    public static class AsciiKey128bit_LenSpec {
        static String getKey() {
            return getKeyPath() + "128bitAsciiKey_LenSpec";
        }
    }

    public static class AsciiKey64bit_LenSpec {
        static String getKey() {
            return getKeyPath() + "64bitAsciiKey_LenSpec";
        }
    }

    public static class Key_X {
        /**
         * With x = 1 the result is the WEP key path followed by "Key_1". x is appended as is, with
         * no range check.
         */
        public static String getKey(int x) {
            return getKeyPath() + "Key_" + x;
        }


        public static class Key {
            static String getKey(int x) {
                // Adds a separator and "Key" under the numbered entry, so x = 2 gives the WEP
                // path, then "Key_2", a separator and "Key".
                return Key_X.getKey(x) + JSONKey.getSeparator() + "Key";
            }
        }

        public static class Type_Select {
            static String getKey(int x) {
                return Key_X.getKey(x) + JSONKey.getSeparator() + "Type_Select";
            }

            /**
             * Exact match only: "ASCII" is 0, "HEX" is 1, and anything else, including lower-case
             * forms, is -1.
             */
            static int convert(final String key) {
                int value;
                if (key.equals("ASCII") == true) {
                    value = 0;
                } else if (key.equals("HEX") == true) {
                    value = 1;
                } else {
                    value = -1;
                }
                return value;
            }

            static String convert(final int value) {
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
        }
    }

    public static class DefaultKeyIndex {
        static String getKey() {
            return getKeyPath() + "DefaultKeyIndex";
        }
    }

    public static class KeyIndex_IntSpec {
        static String getKey() {
            return getKeyPath() + "KeyIndex_IntSpec";
        }
    }

    public static String getKey() {
        // Root of every path in this class; the prefix comes from JSONKeyWifiCfg.getKey.
        return JSONKeyWifiCfg.getKey() + JSONKey.getSeparator() + "Wep";
    }

    public static String getKeyPath() {
        // The trailing separator lets nested classes append a leaf directly, with no separator of
        // their own.
        return getKey() + JSONKey.getSeparator();
    }



}
