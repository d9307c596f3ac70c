/*
 * Removes SelectMultiFontSet from a backup unless the printer spec reports one of two languages;
 * the spec object is only read, while the backup is edited through JSONData and returned.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyFont;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "Font" item.
 *
 */
public class ConvertJsonFont {

    public static JSONObject convert(JSONObject jsonObj, JSONObject JspecObj) {
        JSONData jsonData = new JSONData();
        JSONData jsonDataSpec = new JSONData();
        jsonData.setJSONObj(jsonObj);
        jsonDataSpec.setJSONObj(JspecObj);

        String language = jsonDataSpec.getJSONValue2(JSONKeyPrinterSpec.Spec.Language.getKey());

        if ( language != null) {
            // Example: "THAI 1 PASS" or "CHINA GB18030" keeps SelectMultiFontSet, any other
            // non-null language deletes it, and a null language leaves the backup untouched.
            if ( !language.equals("THAI 1 PASS") && !language.equals("CHINA GB18030")) {
                // delete "SelectMultiFontSet"
                jsonData.deleteKey(JSONKeyFont.SelectMultiFontSet.getKey());
            }
        }

        return jsonData.getJSONObj();
    }
}
