/*
 * Deletes the Cloud UseProxy flag from a backup settings tree when no proxy URL is set, editing
 * the object in place through a JSONData wrapper and returning it.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "Cloud" item.
 *
 */
public class ConvertJsonCloud {

    static final String kKeyCloud = "Setting/Cloud";

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        jsonCloud(jsonData);

        return jsonData.getJSONObj();
    }

    private static void jsonCloud(JSONData jsonData){
        // UseProxy
        if (null != jsonData.getJSONValue2(kKeyCloud + "/Active")) {
            // Only an empty-string ProxyInfo/Url triggers the delete; a missing URL returns null
            // and keeps UseProxy, and nothing runs without Cloud/Active.
            if ("".equals(jsonData.getJSONValue2("Setting/ProxyInfo/Url"))) {
                jsonData.deleteKey(kKeyCloud + "/UseProxy");
            }
        }
    }
}
