/*
 * Deletes StatusNotification/UseProxy from a backup when the section has an Active key and
 * ProxyInfo/Url is an empty string; convert edits through JSONData and returns the object.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "StatusNotification" item.
 *
 */
public class ConvertJsonStatusNotification {

    static final String kKeyStatusNotification = "Setting/StatusNotification";

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        jsonStatusNotification(jsonData);

        return jsonData.getJSONObj();
    }

    // UseProxy
    private static void jsonStatusNotification(JSONData jsonData){
        if (null != jsonData.getJSONValue2(kKeyStatusNotification + "/Active")) {
            // A missing ProxyInfo/Url returns null, which does not equal "", so UseProxy is kept.
            if ("".equals(jsonData.getJSONValue2("Setting/ProxyInfo/Url"))) {
                jsonData.deleteKey(kKeyStatusNotification + "/UseProxy");
            }
        }
    }
}
