/*
 * Keys under the "FormatInfo" root and their expected values: Encrypted resolves to
 * "FormatInfo/Encrypted" and Volume to "FormatInfo/Volume"; JsonUtil reads them to decide whether
 * data is encrypted and whether it is the full set.
 */
package com.epson.tmutility.library.json;

public class JSONKeyFormatInfo {

    static String getKey() {
        return "FormatInfo";
    }

    /**
     * Encrypted
     */
    public static class Encrypted {

        /**
         * JsonUtil treats only kDisable as unencrypted; kAES256 and any other text count as
         * encrypted.
         */
        public static final String kDisable          = "Disable";
        public static final String kAES256           = "AES256";

        public static String getKey() {
            return JSONKeyFormatInfo.getKey() + JSONKey.getSeparator() + "Encrypted";
        }

    }

    public static class Volume {
        public static final String kFull             = "Full";
        public static final String kOnlyMain         = "OnlyMain";

        public static String getKey() {
            return JSONKeyFormatInfo.getKey() + JSONKey.getSeparator() + "Volume";
        }

    }

}
