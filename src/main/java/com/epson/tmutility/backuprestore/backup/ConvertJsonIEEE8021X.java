/*
 * Prunes 802.1X client credentials that the selected EAP type does not use, by first mapping the
 * EapType_Select string to an index and then deleting keys according to that index.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "IEEE802.1X" item.
 *
 */
public class ConvertJsonIEEE8021X {
    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        String eapTypeSelect = jsonData.getJSONValue2("Setting/IEEE802dot1XCfg/EapType_Select");

        if ( eapTypeSelect != null) {
            // Unrecognised strings keep -1, and indices 2, 3 and -1 all reach the default branch,
            // so nothing is removed for them.
            int select = -1;

            switch (eapTypeSelect) {
                case "EAP-TLS":        select = 0;  break;
                case "PEAP-TLS":       select = 1;  break;
                case "PEAP-MSCHAPv2":  select = 2;  break;
                case "EAP-TTLS":       select = 3;  break;
                default:                            break;
            }

            switch (select) {
                // EAP-TLS (0) drops both Password and AnonymousName; PEAP-TLS (1) drops only
                // Password.
                case 0:
                    jsonData.deleteKey("Setting/IEEE802dot1XCfg/Eap/ClientAuth/Password");
                    jsonData.deleteKey("Setting/IEEE802dot1XCfg/Eap/ClientAuth/AnonymousName");
                    break;
                case 1:
                    jsonData.deleteKey("Setting/IEEE802dot1XCfg/Eap/ClientAuth/Password");
                    break;
                default:
                    break;
            }
        }

        return jsonData.getJSONObj();
    }
}
