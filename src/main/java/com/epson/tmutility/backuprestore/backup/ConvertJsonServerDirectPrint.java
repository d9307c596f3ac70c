/*
 * Removes polling intervals for empty Server Direct Print URLs, and the proxy flag when no proxy
 * URL is set, only while Active is "ON".
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "ServerDirectPrint" item.
 *
 */
public class ConvertJsonServerDirectPrint {
    // Key: "Setting/ServerDirectPrint"
    static final String kKeyServerDirectPrint = "Setting/ServerDirectPrint";

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        jsonServerDirectPrint(jsonData);

        return jsonData.getJSONObj();
    }

    // UrlX and Interval
    private static void jsonServerDirectPrint(JSONData jsonData) {
        String key = "";

        key = kKeyServerDirectPrint + "/Active";
        String active = jsonData.getJSONValue2(key);

        // With no Active key, no edits are made; any value other than "ON" also leaves the section
        // as it is.
        if (active == null) {
            return;
        }

        // Interval pruning and UseProxy removal both run only for "ON"; UseProxy is deleted when
        // ProxyInfo/Url is empty, not when it is missing.
        if (active.equals("ON")) {
            // URL slots 1 to 3; for example, an empty Url2 deletes Interval2 while Url1 and Url3
            // keep theirs, and a missing URL is not treated as empty.
            for (int i = 1; i <= 3; ++i) {
                key = kKeyServerDirectPrint + String.format("/Url%d", i);
                String url = jsonData.getJSONValue2(key);
                if ("".equals(url)) {
                    key = kKeyServerDirectPrint + String.format("/Interval%d", i);
                    jsonData.deleteKey(key);
                }
            }

            // UseProxy
            if ("".equals(jsonData.getJSONValue2("Setting/ProxyInfo/Url"))) {
                jsonData.deleteKey(kKeyServerDirectPrint + "/UseProxy");
            }
        }
    }
}
