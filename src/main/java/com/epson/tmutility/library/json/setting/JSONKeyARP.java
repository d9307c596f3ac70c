package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

/**
 * Class that has a key of ARP.
 */
public class JSONKeyARP {
    /**
     * Gets the key base.
     *
     * @return the key base
     */
    public static String getKeyBase() {
        // This path is relative to the setting root, without the JSONKeySetting prefix. The nested
        // classes append their own names to it.
        return "ARP";
    }

    /**
     * Gets the key.
     *
     * @return the key
     */
    public static String getKey() {
        // The full path is the setting root key, then the separator, then "ARP".
        return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

    /**
     * Class that has a key of character height reduction.
     */
    public static class CharacterHeightReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            // This is built from JSONKeyARP.getKeyBase, not getKey, because getKey below adds the
            // setting prefix. Building on JSONKeyARP.getKey would put that prefix in twice.
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "CharacterHeightReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            // Matches are exact and case-sensitive. A null str throws NullPointerException.
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("25%Reduce")) {
                return 0x01;
            } else if (str.equals("50%Reduce")) {
                return 0x02;
            } else if (str.equals("75%Reduce")) {
                return 0x03;
            } else if (str.equals("75%Reduce&Height")) {
                // Codes are not contiguous: after 0x00 to 0x03 come 0x0d and 0x40, so a code
                // cannot be used as an index into the option list.
                return 0x0d;
            } else if (str.equals("0dot&Height")) {
                return 0x40;
            }
            // -1 marks unrecognised text and is not a valid code. It must be checked for before
            // the result is used.
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            // This is the inverse of convert(String) for the six codes above. Any other value,
            // including -1, gives an empty string.
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "25%Reduce";
            } else if (0x02 == value) {
                return "50%Reduce";
            } else if (0x03 == value) {
                return "75%Reduce";
            } else if (0x0d == value) {
                return "75%Reduce&Height";
            } else if (0x40 == value) {
                return "0dot&Height";
            }
            return "";
        }
    }

    /**
     * Class that has a key of back feed &amp; top margin reduction.
     */
    public static class BackFeedTopMarginReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "BackFeedTopMarginReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            // The code is the margin in tenths of a millimetre, e.g. "3.5mm" gives 35 and "15.0mm"
            // gives 150. Only 2.0mm to 15.0mm in 0.5mm steps, written with one decimal, is
            // recognised; "3mm" or "3.50mm" gives -1.
            if (str.equals("2.0mm")) {
                return 20;
            } else if (str.equals("2.5mm")) {
                return 25;
            } else if (str.equals("3.0mm")) {
                return 30;
            } else if (str.equals("3.5mm")) {
                return 35;
            } else if (str.equals("4.0mm")) {
                return 40;
            } else if (str.equals("4.5mm")) {
                return 45;
            } else if (str.equals("5.0mm")) {
                return 50;
            } else if (str.equals("5.5mm")) {
                return 55;
            } else if (str.equals("6.0mm")) {
                return 60;
            } else if (str.equals("6.5mm")) {
                return 65;
            } else if (str.equals("7.0mm")) {
                return 70;
            } else if (str.equals("7.5mm")) {
                return 75;
            } else if (str.equals("8.0mm")) {
                return 80;
            } else if (str.equals("8.5mm")) {
                return 85;
            } else if (str.equals("9.0mm")) {
                return 90;
            } else if (str.equals("9.5mm")) {
                return 95;
            } else if (str.equals("10.0mm")) {
                return 100;
            } else if (str.equals("10.5mm")) {
                return 105;
            } else if (str.equals("11.0mm")) {
                return 110;
            } else if (str.equals("11.5mm")) {
                return 115;
            } else if (str.equals("12.0mm")) {
                return 120;
            } else if (str.equals("12.5mm")) {
                return 125;
            } else if (str.equals("13.0mm")) {
                return 130;
            } else if (str.equals("13.5mm")) {
                return 135;
            } else if (str.equals("14.0mm")) {
                return 140;
            } else if (str.equals("14.5mm")) {
                return 145;
            } else if (str.equals("15.0mm")) {
                return 150;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            // 0 is read as the 2.0mm minimum, so convert(0) and convert(20) both give "2.0mm".
            // Converting that text back gives 20, not 0.
            if (value == 0) {
                return "2.0mm";
            } else if (20 == value) {
                return "2.0mm";
            } else if (25 == value) {
                return "2.5mm";
            } else if (30 == value) {
                return "3.0mm";
            } else if (35 == value) {
                return "3.5mm";
            } else if (40 == value) {
                return "4.0mm";
            } else if (45 == value) {
                return "4.5mm";
            } else if (50 == value) {
                return "5.0mm";
            } else if (55 == value) {
                return "5.5mm";
            } else if (60 == value) {
                return "6.0mm";
            } else if (65 == value) {
                return "6.5mm";
            } else if (70 == value) {
                return "7.0mm";
            } else if (75 == value) {
                return "7.5mm";
            } else if (80 == value) {
                return "8.0mm";
            } else if (85 == value) {
                return "8.5mm";
            } else if (90 == value) {
                return "9.0mm";
            } else if (95 == value) {
                return "9.5mm";
            } else if (100 == value) {
                return "10.0mm";
            } else if (105 == value) {
                return "10.5mm";
            } else if (110 == value) {
                return "11.0mm";
            } else if (115 == value) {
                return "11.5mm";
            } else if (120 == value) {
                return "12.0mm";
            } else if (125 == value) {
                return "12.5mm";
            } else if (130 == value) {
                return "13.0mm";
            } else if (135 == value) {
                return "13.5mm";
            } else if (140 == value) {
                return "14.0mm";
            } else if (145 == value) {
                return "14.5mm";
            } else if (150 == value) {
                return "15.0mm";
            }
            // Values between steps, such as 33, and values above 150 give an empty string.
            return "";
        }
    }

    /**
     * Class that has a key of bar code height reduction.
     */
    public static class BarCodeHeightReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "BarCodeHeightReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            // Only the four reduction levels are accepted. The extra character height options
            // "75%Reduce&Height" and "0dot&Height" give -1 here.
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("25%Reduce")) {
                return 0x01;
            } else if (str.equals("50%Reduce")) {
                return 0x02;
            } else if (str.equals("75%Reduce")) {
                return 0x03;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "25%Reduce";
            } else if (0x02 == value) {
                return "50%Reduce";
            } else if (0x03 == value) {
                return "75%Reduce";
            }
            // Codes 0x0d and 0x40 are not listed here, so they give an empty string for this key.
            return "";
        }
    }

    /**
     * Class that has a key of line feed reduction.
     */
    public static class LineFeedReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "LineFeedReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("25%Reduce")) {
                return 0x01;
            } else if (str.equals("50%Reduce")) {
                return 0x02;
            } else if (str.equals("75%Reduce")) {
                return 0x03;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "25%Reduce";
            } else if (0x02 == value) {
                return "50%Reduce";
            } else if (0x03 == value) {
                return "75%Reduce";
            }
            return "";
        }
    }

    /**
     * Class that has a key of line space reduction.
     */
    public static class LineSpaceReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "LineSpaceReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("25%Reduce")) {
                return 0x01;
            } else if (str.equals("50%Reduce")) {
                return 0x02;
            } else if (str.equals("75%Reduce")) {
                return 0x03;
            } else if (str.equals("Maximum")) {
                return 0x20;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "25%Reduce";
            } else if (0x02 == value) {
                return "50%Reduce";
            } else if (0x03 == value) {
                return "75%Reduce";
            } else if (0x20 == value) {
                return "Maximum";
            }
            return "";
        }
    }

    /**
     * Class that has a key of lower space reduction.
     */
    public static class LowerSpaceReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "LowerSpaceReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            // There are only two states. Any other text, including "25%Reduce", gives -1.
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("Reduce")) {
                return 0x01;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "Reduce";
            }
            return "";
        }
    }

    /**
     * Class that has a key of upper space reduction.
     */
    public static class UpperSpaceReduction {
        /**
         * Gets the key base.
         *
         * @return the key base
         */
        public static String getKeyBase() {
            return JSONKeyARP.getKeyBase() + JSONKey.getSeparator() + "UpperSpaceReduction";
        }

        /**
         * Gets the key.
         *
         * @return the key
         */
        public static String getKey() {
            return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
        }

        /**
         * Convert.
         *
         * @param str the str
         * @return the int
         */
        public static int convert(String str) {
            if (str.equals("NotReduce")) {
                return 0x00;
            } else if (str.equals("Reduce")) {
                return 0x01;
            }
            return -1;
        }

        /**
         * Convert.
         *
         * @param value the value
         * @return the string
         */
        public static String convert(int value) {
            if (value == 0x00) {
                return "NotReduce";
            } else if (0x01 == value) {
                return "Reduce";
            }
            return "";
        }
    }
}
