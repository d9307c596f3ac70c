package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

/** Class that has a key of AutoCut. */
public class JSONKeyAutoCut {
    /**
     * Gets the key.
     *
     * @return the key
     */
    public static String getKey() {
        // Unlike JSONKeyARP there is no separate key base. The nested classes append to this full
        // key, so their keys already include the setting prefix.
        String key;
        key = JSONKeySetting.getKey() + JSONKey.getSeparator();
        key += "AutoCut";
        return key;
    }

    /** Class that has a key of CutErrorReleaseMethod. */
    public static class CutErrorReleaseMethod {
        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            String key;
            key = JSONKeyAutoCut.getKey() + JSONKey.getSeparator();
            key += "CutErrorReleaseMethod";

            return key;
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("CommandOnly")) {
                return 0x00;
            } else if (str.equals("CommandAndCoverClose")) {
                return 0x01;
            }
            // Unrecognised text gives 0x00, the same code as "CommandOnly", so it cannot be told
            // apart from that option. A null str throws NullPointerException.
            return 0x00;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "CommandOnly";
            } else if (0x01 == value) {
                return "CommandAndCoverClose";
            }
            // Only the int direction reports unknown input, as an empty string.
            return "";
        }
    }

    /** Class that has a key of JSONKeyAutoCutterOperation. */
    public static class JSONKeyAutoCutterOperation {
        /**
         * Gets the key.
         *
         * @return the key
         */
        static String getKey() {
            // This method is package-private, unlike the other getKey methods. The key segment is
            // the literal "JSONKeyAutoCutterOperation".
            String key;
            key = JSONKeyAutoCut.getKey() + JSONKey.getSeparator();
            key += "JSONKeyAutoCutterOperation";
            return key;
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("Invalid")) {
                return 0x00;
            } else if (str.equals("Valid")) {
                return 0x01;
            }
            // Unrecognised text falls back to 0x00, the "Invalid" code.
            return 0x00;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "Invalid";
            } else if (0x01 == value) {
                return "Valid";
            }
            return "";
        }
    }

    /** Class that has a key of CutAfterPaperset. */
    public static class CutAfterPaperset {
        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            String key;
            key = JSONKeyAutoCut.getKey() + JSONKey.getSeparator();
            key += "CutAfterPaperset";
            return key;
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("Invalid")) {
                return 0x00;
            } else if (str.equals("Valid")) {
                return 0x01;
            }
            // Unrecognised text falls back to 0x00, the "Invalid" code, so an unknown value reads
            // as disabled.
            return 0x00;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "Invalid";
            } else if (0x01 == value) {
                return "Valid";
            }
            return "";
        }
    }
}
