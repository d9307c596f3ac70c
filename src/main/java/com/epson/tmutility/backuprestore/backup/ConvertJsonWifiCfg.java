/*
 * Prunes Wi-Fi security groups from a backup to match the chosen encryption type, then handles
 * roaming. convertEncType maps EncType_Select to an integer id through JSONKeyWifiCfg and deletes
 * the Wep, WpaPsk and Wpa2Enter groups that id does not use. The group that remains is passed to
 * convertWpaPsk or convertWpa2Enter for finer pruning. convertRoaming then drops the sensitivity
 * level when roaming is disabled. Every step edits one JSONData wrapping the input object, which
 * convert returns.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWep;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpa2Enter;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpaPsk;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "WifiCfg" item.
 *
 */
public class ConvertJsonWifiCfg {

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        // EncType
        convertEncType(jsonData);

        // Roaming
        convertRoaming(jsonData);

        return jsonData.getJSONObj();
    }


    /**
     * To convert EncType.
     * @param jsonData JSONData.
     */
    private static void convertEncType(JSONData jsonData) {
        String encTypeSelect = jsonData.getJSONValue2(JSONKeyWifiCfg.EncType_Select.getKey());

        if (encTypeSelect != null) {
            // The meaning of each id comes from JSONKeyWifiCfg.EncType_Select.convert. Id 0
            // removes all three groups, ids 3, 4, 6, 7 and 9 keep only WpaPsk, and id 5 keeps only
            // Wpa2Enter. Any other id, such as 1, 2 or 8, removes Wep and WpaPsk and leaves
            // Wpa2Enter.
            int id = JSONKeyWifiCfg.EncType_Select.convert(encTypeSelect);

            switch (id) {
                case 0:
                    jsonData.deleteKey(JSONKeyWifiCfgWep.getKey());
                    jsonData.deleteKey(JSONKeyWifiCfgWpaPsk.getKey());
                    jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.getKey());
                    break;
                case 3:
                case 4:
                case 6:
                case 7:
                case 9:
                    jsonData.deleteKey(JSONKeyWifiCfgWep.getKey());
                    jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.getKey());
                    // Runs after the Wep and Wpa2Enter deletes, so only the WpaPsk group is left
                    // to inspect.
                    convertWpaPsk(jsonData);
                    break;
                case 5:
                    jsonData.deleteKey(JSONKeyWifiCfgWep.getKey());
                    jsonData.deleteKey(JSONKeyWifiCfgWpaPsk.getKey());
                    convertWpa2Enter(jsonData);
                    break;
                default:
                    jsonData.deleteKey(JSONKeyWifiCfgWep.getKey());
                    jsonData.deleteKey(JSONKeyWifiCfgWpaPsk.getKey());
                    break;
            }
        }
    }

    /**
     * Removes the whole WpaPsk group when CryptoLib.decryptBase64ToString returns an empty string
     * for the stored Key; a missing Key leaves the group as it is.
     */
    private static void convertWpaPsk(JSONData jsonData) {
        String key = jsonData.getJSONValue2(JSONKeyWifiCfgWpaPsk.Key.getKey());
        if (key != null) {
            String decodedKey;
            decodedKey = CryptoLib.decryptBase64ToString(key);
            if (decodedKey.isEmpty()) {
                jsonData.deleteKey(JSONKeyWifiCfgWpaPsk.getKey());
            }
        }
    }

    private static void convertWpa2Enter(JSONData jsonData) {
        // Returns early when the Wpa2Enter group is absent, so the reads below assume the group
        // exists.
        if (jsonData.getJSONValue2(JSONKeyWifiCfgWpa2Enter.getKey()) == null) {
            return;
        }
        String eapTypeSelect = jsonData.getJSONValue2(JSONKeyWifiCfgWpa2Enter.EapType_Select.getKey());
        // The numeric meaning comes from JSONKeyWifiCfgWpa2Enter.EapType_Select.convert. Id 0
        // drops ClientAuth AnonymousId, id 2 drops CertListIndex, and other ids delete nothing
        // here.
        int id = JSONKeyWifiCfgWpa2Enter.EapType_Select.convert(eapTypeSelect);
        switch (id) {
        case 0:
            jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.AnonymousId.getKey());
            break;
        case 2:
            jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.CertListIndex.getKey());
            break;
        }

        String validity = jsonData.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.Validity_Select.getKey());
        // ServerAuth "Disable" removes ServerId and ServerCertListIndex; Validity_Select is read
        // without a null check, so it must be present once the group exists.
        if (validity.equals("Disable")) {
            jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerId.getKey());
            jsonData.deleteKey(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerCertListIndex.getKey());
        }
    }


    /**
     * Drops Sensitivity_Level only when Roaming_Select is "Disable"; a missing select or any other
     * value keeps it.
     */
    private static void convertRoaming(JSONData jsonData) {
        String roamingSelect = jsonData.getJSONValue2(JSONKeyWifiCfg.Roaming.Roaming_Select.getKey());
        if (roamingSelect != null) {
            if (roamingSelect.equals("Disable")) {
                jsonData.deleteKey(JSONKeyWifiCfg.Roaming.Sensitivity_Level.getKey());
            }
        }
    }
}
