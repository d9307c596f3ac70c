/*
 * Deletes the stored Wi-Fi Direct IpAddress from a backup when WiFiDirect_Select is "Enable" and
 * IpAddressAcquiring_Select is "Auto"; otherwise the object is returned unchanged.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "WiFiDirect" item.
 *
 */
public class ConvertJsonWiFiDirect {
    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        String selectValue = jsonData.getJSONValue2("Setting/WifiCfg/WiFiDirect/WiFiDirect_Select");
        if ( selectValue != null) {
            if ( selectValue.equals("Enable") ) {
                // IpAddressAcquiring_Select
                String ipAddressAcquiringValue = jsonData.getJSONValue2("Setting/WifiCfg/WiFiDirect/IpAddressAcquiring_Select");
                // The acquiring value is read without a null check, so an enabled section needs it
                // present; "Manual" or any other value keeps IpAddress.
                if ( ipAddressAcquiringValue.equals("Auto") ) {
                    //   If "Auto", delete "IpAddress".
                    jsonData.deleteKey("Setting/WifiCfg/WiFiDirect/IpAddress");
                }
            }
        }

        return jsonData.getJSONObj();
    }
}
