/*
 * Reads read-only Wi-Fi Direct status values from Setting/WifiSts/WiFiDirect into
 * WiFiDirectInfoData as strings. The result is null if the input is null, the node is absent or
 * any of the eight keys is missing.
 */
package com.epson.tmutility.engine.network.wifidirect;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiDirectInfoEngine {

    private static final String kKeyBase = "Setting/WifiSts/WiFiDirect";

    public WiFiDirectInfoData createData(JSONData jsonData)
    {
        if (jsonData == null) return null;

        WiFiDirectInfoData wiFiInfo = new WiFiDirectInfoData();
        try {
            JSONObject obj = jsonData.getJSONObj(kKeyBase);
            // An absent node and a missing key both give null, through different paths.
            if (obj == null) return null;

            wiFiInfo.setMacAddress        ((String)obj.get("MACAddress"));
            wiFiInfo.setSubnetMask        ((String)obj.get("SubnetMask"));
            wiFiInfo.setDefaultGateway    ((String)obj.get("DefaultGateway"));
            wiFiInfo.setDeviceName        ((String)obj.get("DeviceName"));
            wiFiInfo.setConnectionMethod  ((String)obj.get("ConnectionMethod"));
            // The device count is kept as the string the JSON holds.
            wiFiInfo.setConnectedDevices  ((String)obj.get("NumberOfConnectedDevices"));
            wiFiInfo.setChannel           ((String)obj.get("Channel"));
            wiFiInfo.setSecurityLevel     ((String)obj.get("SecurityLevel"));
        } catch (JSONException e) {
            return null;
        }
        return wiFiInfo;
    }

}
