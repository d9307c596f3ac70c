/*
 * Builds key paths for command-handling settings and converts their values. Each nested getKey
 * appends its name to JSONKeyCommand.getKey, which itself appends "Command" to the setting root.
 * Unlike the two-entry tables in the Battery, BlackMark and Buzzer keys, convert(String) here
 * falls back to 0x00 for unrecognized text instead of -1, so unknown input reads as the first
 * option.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyCommand {
    static public String getKey() {
        String str = JSONKeySetting.getKey() + JSONKey.getSeparator();
        return str + "Command";
    }

    static public class RecoverableErrorRecoveryMethod {
        static public String getKey() {
            String str = JSONKeyCommand.getKey() + JSONKey.getSeparator();
            return str + "RecoverableErrorRecoveryMethod";
        }

        /**
         * "CommandAndCoverClose" gives 0x01, while "CommandOnly", an empty string or any
         * misspelling gives 0x00. A null argument throws NullPointerException.
         */
        static public int convert(String str) {
            if (str.equals("CommandOnly")) {
                return 0x00;
            }
            else if (str.equals("CommandAndCoverClose")) {
                return 0x01;
            }

            return 0x00;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "CommandOnly";
            }
            else if (0x01 == val) {
                return "CommandAndCoverClose";
            }

            return "";
        }

        /**
         * This is a package-private instance method, unlike the static members, so it needs an
         * object of this class. It returns "CommandOnly" via convert(0).
         */
        String getDefault() {
            return convert(0);
        }
    }


    static public class CommandAnalysisInOffline {
        static public String getKey() {
            String str = JSONKeyCommand.getKey() + JSONKey.getSeparator();
            return str + "CommandAnalysisInOffline";
        }

        static public int convert(String str) {
            if (str.equals("Invalid")) {
                return 0x00;
            }
            else if (str.equals("Valid")) {
                return 0x01;
            }

            return 0x00;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "Invalid";
            }
            else if (0x01 == val) {
                return "Valid";
            }

            return "";
        }

        /**
         * Returns an empty string rather than a converted value, and convert(String) would read
         * that string as 0x00 ("Invalid").
         */
        static String getDefault() {
            return "";
        }
    }


    static public class AutoCR {
        static public String getKey() {
            String str = JSONKeyCommand.getKey() + JSONKey.getSeparator();
            return str + "AutoCR";
        }

        static public int convert(String str) {
            if (str.equals("Invalid")) {
                return 0x00;
            }
            else if (str.equals("Valid")) {
                return 0x01;
            }

            // The same fallback applies: anything but "Valid" converts to 0x00, so a round trip of
            // "valid" in lower case yields "Invalid".
            return 0x00;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "Invalid";
            }
            else if (0x01 == val) {
                return "Valid";
            }

            return "";
        }

        static String getDefault() {
            return "";
        }
    }

}
