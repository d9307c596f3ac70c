/*
 * Prunes SNMP settings in a backup. When neither SNMPv1 nor SNMPv2 is "Enable", the access,
 * community and all four trap entries are deleted. Otherwise, convertIPTrap strips the community,
 * address and port from each trap whose Validity_Select is "Disable". If either select key is
 * missing, nothing changes.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "SNMP" item.
 *
 */
public class ConvertJsonSNMP {

    // Key: "Setting/SnmpCfg"
    static final String kKeySnmpCfg = "Setting/SnmpCfg";

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        String snmpV1select = jsonData.getJSONValue2(kKeySnmpCfg + "/SnmpV1" + "_Select");
        String snmpV2select = jsonData.getJSONValue2(kKeySnmpCfg + "/SnmpV2" + "_Select");

        if (snmpV1select != null && snmpV2select != null) {
            // Example: v1 "Disable" with v2 "Enable" keeps the shared settings and goes on to
            // per-trap pruning.
            if (!(snmpV1select.equals("Enable")) && !(snmpV2select.equals("Enable"))) {
                jsonData.deleteKey("Setting/SnmpCfg/AccessAuth_Select");
                jsonData.deleteKey("Setting/SnmpCfg/CommunityName");
                jsonData.deleteKey("Setting/SnmpCfg/IPTrap_1");
                jsonData.deleteKey("Setting/SnmpCfg/IPTrap_2");
                jsonData.deleteKey("Setting/SnmpCfg/IPTrap_3");
                jsonData.deleteKey("Setting/SnmpCfg/IPTrap_4");
                jsonData.deleteKey("Setting/SnmpCfg/WellknownCommunityName");
            } else {
                convertIPTrap(jsonData);
            }
        }

        return jsonData.getJSONObj();
    }

    private static void convertIPTrap(JSONData jsonData){
        String keyBase = "";

        // Traps 1 to 4; for example, idx 2 reads Setting/SnmpCfg/IPTrap_2/Validity_Select, which
        // is read without a null check and so must exist.
        for(int idx = 1; idx <= 4; idx++) {
            keyBase = kKeySnmpCfg + String.format("/IPTrap_%d", idx);
            String select = jsonData.getJSONValue2(keyBase +  "/" + "Validity_Select");

            // Only "Disable" deletes anything, and Validity_Select itself is kept.
            if ( select.equals("Disable")) {
                jsonData.deleteKey(keyBase + "/" + "Community");
                jsonData.deleteKey(keyBase + "/" + "IpV4Addr");
                jsonData.deleteKey(keyBase + "/" + "PortNumber");
            }
        }
    }
}
