/*
 * Builds the key "UpdateInfo/E/2"; E2, as a nested class, may call the private root getKey.
 */
package com.epson.tmutility.library.json;

public class JSONKeyUpdateInfo {

    private static String getKey() {
        return "UpdateInfo";
    }

    public static class E2 {
        public static String getKey() {
            return JSONKeyUpdateInfo.getKey() + JSONKey.getSeparator() + "E/2";
        }
    }
}
