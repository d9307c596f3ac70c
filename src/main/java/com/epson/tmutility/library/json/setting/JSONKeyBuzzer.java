/*
 * Maps buzzer settings to key paths and numeric codes. Two private tables in the outer class hold
 * the shared vocabularies: convertCount for how often the buzzer sounds and convertPattern for
 * which sound plays. Each event, such as paper end, error, power on, auto cut, waiting for paper
 * removal or the two pulse commands, has a Pattern class and a Count class that only forward to
 * those tables, so editing a table changes every event at once. Select and the two drawer keys
 * keep their own tables. Nested keys build on JSONKeyBuzzer.getKey.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyBuzzer {
    static public String getKeyBase() {
        return  "Buzzer";
    }

    /**
     * Every nested getKey in this file appends to this result rather than to JSONKeySetting, and
     * none of the nested classes offers a getKeyBase.
     */
    static public String getKey() {
        return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

// ---------------------------------------------------------------------------------------------
// Common
    static private int convertCount(String str) {
        if (str.equals("NotSound")) {
            return 0x00;
        }
        else if (str.equals("OnlyOnce")) {
            return 0x01;
        }
        else if (str.equals("ContinueSounds")) {
            return 0xFFFF;
        }

        // Unmatched text, including a different letter case such as "onlyonce", returns -1, and a
        // null string throws NullPointerException.
        return -1;
    }

    /**
     * This is the inverse table. For example, 2 or 0xFFFE returns an empty string, so only 0, 1
     * and 65535 survive a round trip.
     */
    static private String convertCount(int val) {
        if (0x00 == val) {
            return "NotSound";
        }
        else if (0x01 == val) {
            return "OnlyOnce";
        }
        else if (0xFFFF == val) {
            return "ContinueSounds";
        }

        return "";
    }

    /**
     * Six named patterns are numbered 0 to 5 in order, with "Default" first; for example,
     * "PatternC" gives 0x03.
     */
    static private int convertPattern(String str) {
        if (str.equals("Default")) {
            return 0x00;
        }
        else if (str.equals("PatternA")) {
            return 0x01;
        }
        else if (str.equals("PatternB")) {
            return 0x02;
        }
        else if (str.equals("PatternC")) {
            return 0x03;
        }
        else if (str.equals("PatternD")) {
            return 0x04;
        }
        else if (str.equals("PatternE")) {
            return 0x05;
        }

        return -1;
    }

    /**
     * Values outside 0 to 5, such as 6 or -1, return an empty string.
     */
    static private String convertPattern(int val) {
        if (0x00 == val) {
            return "Default";
        }
        else if (0x01 == val) {
            return "PatternA";
        }
        else if (0x02 == val) {
            return "PatternB";
        }
        else if (0x03 == val) {
            return "PatternC";
        }
        else if (0x04 == val) {
            return "PatternD";
        }
        else if (0x05 == val) {
            return "PatternE";
        }

        return "";
    }

// ---------------------------------------------------------------------------------------------


    // WaitPaperRemovalPattern
    static public class WaitPaperRemovalPattern {
        /**
         * There is no getKeyBase here; the full path is built directly from the outer key as the
         * Buzzer key, a separator and "WaitPaperRemovalPattern".
         */
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "WaitPaperRemovalPattern";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // WaitPaperRemovalCount
    static public class WaitPaperRemovalCount {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "WaitPaperRemovalCount";
        }

        /**
         * All Count keys share convertCount, so "ContinueSounds" converts to 65535 for every
         * event.
         */
        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // Select
    static public class Select {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "Select";
        }

        /**
         * There are four codes, 0 to 3. "InternalBuzzer" and "Internal" are distinct entries with
         * codes 2 and 3, and unknown text gives -1.
         */
        static public int convert(String str) {
            if (str.equals("Invalid")) {
                return 0x00;
            }
            else if (str.equals("Valid")) {
                return 0x01;
            }
            else if (str.equals("InternalBuzzer")) {
                return 0x02;
            }
            else if (str.equals("Internal")) {
                return 0x03;
            }

            return -1;
        }

        /**
         * Codes outside 0 to 3 return an empty string.
         */
        static public String convert(int val) {
            if (0x00 == val) {
                return "Invalid";
            }
            else if (0x01 == val) {
                return "Valid";
            }
            else if (0x02 == val) {
                return "InternalBuzzer";
            }
            else if (0x03 == val) {
                return "Internal";
            }

            return "";
        }
    }


    // PulseCommand2Pattern
    static public class PulseCommand2Pattern {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PulseCommand2Pattern";
        }

        /**
         * Both pulse command pattern keys reuse convertPattern, so "PatternA" gives 0x01 for
         * PulseCommand1Pattern and PulseCommand2Pattern alike.
         */
        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // PulseCommand2Count
    static public class PulseCommand2Count {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PulseCommand2Count";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // PulseCommand1Pattern
    static public class PulseCommand1Pattern {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PulseCommand1Pattern";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // PulseCommand1Count
    static public class PulseCommand1Count {
        /**
         * The path ends in "PulseCommand1Count" under the Buzzer key. Conversion goes through
         * convertCount, so 0xFFFF reads back as "ContinueSounds".
         */
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PulseCommand1Count";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // PowerOnPattern
    static public class PowerOnPattern {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PowerOnPattern";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // PowerOnCount
    static public class PowerOnCount {
        /**
         * Power-on count uses the same three-entry table; for example, convert(1) yields
         * "OnlyOnce".
         */
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PowerOnCount";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // PaperEndPattern
    static public class PaperEndPattern {
        /**
         * For the paper-end keys, a -1 from convert(String) marks text outside the pattern table,
         * and passing that -1 to convert(int) returns an empty string.
         */
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PaperEndPattern";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // PaperEndCount
    static public class PaperEndCount {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "PaperEndCount";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // ErrorPattern
    static public class ErrorPattern {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "ErrorPattern";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // ErrorCount
    static public class ErrorCount {
        /**
         * Error count shares the count table: "NotSound" gives 0, and any unlisted count code
         * gives an empty string on the way back.
         */
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "ErrorCount";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


    // Drawer5Pin
    static public class Drawer5Pin {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "Drawer5Pin";
        }

        /**
         * Here "Drawer" is 0 and "InternalBuzzer" is 1. The same text "InternalBuzzer" therefore
         * means 0x01 on this key but 0x02 under Select, so the code depends on which key it is
         * read for.
         */
        static public int convert(String str) {
            if (str.equals("Drawer")) {
                return 0x00;
            }
            else if (str.equals("InternalBuzzer")) {
                return 0x01;
            }

            return -1;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "Drawer";
            }
            else if (0x01 == val) {
                return "InternalBuzzer";
            }

            return "";
        }
    }


    // Drawer2Pin
    static public class Drawer2Pin {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "Drawer2Pin";
        }

        /**
         * Uses the same table as Drawer5Pin, written out again rather than shared. Unknown text
         * gives -1 and null throws NullPointerException.
         */
        static public int convert(String str) {
            if (str.equals("Drawer")) {
                return 0x00;
            }
            else if (str.equals("InternalBuzzer")) {
                return 0x01;
            }

            return -1;
        }

        /**
         * Codes other than 0 and 1 return an empty string.
         */
        static public String convert(int val) {
            if (0x00 == val) {
                return "Drawer";
            }
            else if (0x01 == val) {
                return "InternalBuzzer";
            }

            return "";
        }
    }


    // AutoCutPattern
    static public class AutoCutPattern {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "AutoCutPattern";
        }

        /**
         * The auto-cut pattern and count keys forward the same way as the other event pairs; for
         * example, "PatternE" gives 5 and "OnlyOnce" gives 1.
         */
        static public int convert(String str) {
            return JSONKeyBuzzer.convertPattern(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertPattern(val);
        }
    }


    // AutoCutCount
    static public class AutoCutCount {
        static public String getKey() {
            return JSONKeyBuzzer.getKey() + JSONKey.getSeparator() + "AutoCutCount";
        }

        static public int convert(String str) {
            return JSONKeyBuzzer.convertCount(str);
        }

        static public String convert(int val) {
            return JSONKeyBuzzer.convertCount(val);
        }
    }


}
