/*
 * Builds hierarchical key paths for battery settings and translates each setting between its JSON
 * text and a numeric code. Each nested class prefixes its name with the outer "Battery" base. Its
 * getKey then prepends the setting root from JSONKeySetting, so a key reads root, separator,
 * Battery, separator, name.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyBattery {
    static public String getKeyBase() {
        return  "Battery";
    }

    static public String getKey() {
        return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

    // PrinterOperationMode
    static public class PrinterOperationMode {
        static public String getKeyBase() {
            return  JSONKeyBattery.getKeyBase() + JSONKey.getSeparator() + "PrinterOperationMode";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * The match is case-sensitive. Any other text yields -1, and a null argument throws
         * NullPointerException because equals is called on it.
         */
        static public int convert(String str) {
            if (str.equals("Mode1")) {
                return 0x00;
            }
            else if (str.equals("Mode2")) {
                return 0x01;
            }

            return -1;
        }

        /**
         * This is the inverse of convert(String): 0x00 gives "Mode1", 0x01 gives "Mode2", and
         * anything else gives an empty string, so both known values round-trip.
         */
        static public String convert(int val) {
            if (0x00 == val) {
                return "Mode1";
            }
            else if (0x01 == val) {
                return "Mode2";
            }

            return "";
        }
    }

    // Mode
    static public class Mode {
        static public String getKeyBase() {
            return  JSONKeyBattery.getKeyBase() + JSONKey.getSeparator() + "Mode";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Uses the same Mode1/Mode2 table as PrinterOperationMode.convert, and unknown text
         * likewise gives -1.
         */
        static public int convert(String str) {
            if (str.equals("Mode1")) {
                return 0x00;
            }
            else if (str.equals("Mode2")) {
                return 0x01;
            }

            return -1;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "Mode1";
            }
            else if (0x01 == val) {
                return "Mode2";
            }

            return "";
        }
    }

}
