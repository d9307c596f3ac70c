/*
 * Builds "TMUtility/HubBox" and, under it, "TMUtility/HubBox/ConnectedPrinter", reusing the
 * package-private JSONKeyTMUtility root.
 */
package com.epson.tmutility.library.json;

public class JSONKeyHubBox {

    public static String getKey() {
        return JSONKeyTMUtility.getKey() + JSONKey.getSeparator() + "HubBox";
    }

    public static class ConnectedPrinter {

        public static String getKey() {
            return JSONKeyHubBox.getKey() + JSONKey.getSeparator() + "ConnectedPrinter";
        }

    }

}
