/*
 * Supplies key paths and value translations for black-mark settings. Each nested class builds a
 * base of "BlackMark", a separator and its own name, and getKey prefixes that base with
 * JSONKeySetting's root key. The position and distance keys hand numeric conversion to
 * JSONKeySetting.convert, and the two cut-position keys offer only paths. The operation and layout
 * keys carry their own two-entry tables, which map unknown text to -1 and unknown codes to an
 * empty string.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyBlackMark {
    static public String getKeyBase() {
        return  "BlackMark";
    }

    static public String getKey() {
        return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

    // BaseToCutPosition
    static public class BaseToCutPosition {
        /**
         * getKeyBase is the path relative to the setting root. getKey adds the root in front,
         * giving root, separator, BlackMark, separator, BaseToCutPosition.
         */
        static public String getKeyBase() {
            return  JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "BaseToCutPosition";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Conversion is passed unchanged to JSONKeySetting.convert, so this key accepts and
         * produces whatever format that shared routine defines. BaseToCuePosition and TopToTop do
         * the same.
         */
        static public int convert(String str) {
            return JSONKeySetting.convert(str);
        }

        static public String convert(int val) {
            return JSONKeySetting.convert(val);
        }
    }

    // BaseToCuePosition
    static public class BaseToCuePosition {
        static public String getKeyBase() {
            return  JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "BaseToCuePosition";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        static public int convert(String str) {
            return JSONKeySetting.convert(str);
        }

        static public String convert(int val) {
            return JSONKeySetting.convert(val);
        }
    }

    // CutPositionForReverse
    static public class CutPositionForReverse {
        /**
         * Offers only key paths and has no convert method, so a numeric value for this key must be
         * converted elsewhere.
         */
        static public String getKeyBase() {
            return JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "CutPositionForReverse";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }
    }

    // CutPositionForForward
    static public class CutPositionForForward {
        static public String getKeyBase() {
            return JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "CutPositionForForward";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }
    }

    // FeedSwPushOperation
    static public class FeedSwPushOperation {
        static public String getKeyBase() {
            return JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "FeedSwPushOperation";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * "Feed" maps to 0x00 and "FeedAndCut" to 0x01. The comparison is case-sensitive, other
         * text returns -1, and null throws NullPointerException.
         */
        static public int convert(String str) {
            if (str.equals("Feed")) {
                return 0x00;
            }
            else if (str.equals("FeedAndCut")) {
                return 0x01;
            }

            return -1;
        }

        static public String convert(int val) {
            if (0x00 == val) {
                return "Feed";
            }
            else if (0x01 == val) {
                return "FeedAndCut";
            }

            return "";
        }
    }

    // CoverCloseOperation
    static public class CoverCloseOperation {
        static public String getKeyBase() {
            return JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "CoverCloseOperation";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * "None" is 0x00 and "AutoCut" is 0x01, and the -1 result lets a caller detect text
         * outside the table.
         */
        static public int convert(String str) {
            if (str.equals("None")) {
                return 0x00;
            }
            else if (str.equals("AutoCut")) {
                return 0x01;
            }

            return -1;
        }

        /**
         * An unknown code such as 0x02 comes back as an empty string rather than throwing.
         */
        static public String convert(int val) {
            if (0x00 == val) {
                return "None";
            }
            else if (0x01 == val) {
                return "AutoCut";
            }

            return "";
        }
    }

    // TopToTop
    static public class TopToTop {
        static public String getKeyBase() {
            return  JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "TopToTop";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        static public int convert(String str) {
            return JSONKeySetting.convert(str);
        }

        static public String convert(int val) {
            return JSONKeySetting.convert(val);
        }
    }


    // LayoutBasis
    static public class LayoutBasis {
        static public String getKeyBase() {
            return  JSONKeyBlackMark.getKeyBase() + JSONKey.getSeparator() + "LayoutBasis";
        }

        static public String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Both convert directions use these public codes, so a decoded value can be compared
         * against kNone or kBlackMarkTop: "None" gives 0 and "BlackMarkTop" gives 1.
         */
        static public int kNone           = 0x00;
        static public int kBlackMarkTop   = 0x01;

        static public int convert(String str) {
            if (str.equals("None")) {
                return kNone;
            }
            else if (str.equals("BlackMarkTop")) {
                return kBlackMarkTop;
            }

            return -1;
        }

        /**
         * Compares against the current field values rather than literals, so the mapping follows
         * kNone and kBlackMarkTop. A value of 0x02 returns an empty string.
         */
        static public String convert(int val) {
            if (kNone == val) {
                return "None";
            }
            else if (kBlackMarkTop == val) {
                return "BlackMarkTop";
            }

            return "";
        }
    }


}
