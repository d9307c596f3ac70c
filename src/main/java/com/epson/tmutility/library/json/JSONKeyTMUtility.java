/*
 * Gives the "TMUtility" root (package-private, used by JSONKeyHubBox) and the
 * "TMUtility/AuthenticationRequired" key, which JsonUtil checks only for presence.
 */
package com.epson.tmutility.library.json;

public class JSONKeyTMUtility {

    static String getKey() {
        return "TMUtility";
    }


    /**
     * 認証要求
     */
    public static class AuthenticationRequired {

        public static String getKey() {
            return JSONKeyTMUtility.getKey() + JSONKey.getSeparator() + "AuthenticationRequired";
        }

    }
}
