package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "TcpIpCfg" item.
 *
 */
public class ConvertJsonTcpIpCfg {

    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        // IpV4
        convertIpV4(jsonData);
        convertDNS(jsonData);

        return jsonData.getJSONObj();
    }


    /**
     * Delete unnecessary item from IpV4.
     * If AcquiringSelect is "Auto", delete Item "IP", "Gw" and "Sm".
     * If AcquiringSelect is "Manual", delete Item "Apipa_Select", "AutoIpType", "IpAddlessPrint_Select".
     * @param jsonData JSONData object.
     */
    public static void convertIpV4(JSONData jsonData) {
        String acquiringSelect = jsonData.getJSONValue2(JSONKeyTcpIpCfg.IpV4.Acquiring_Select.getKey());

        // A missing key, or any value other than Auto or Manual, leaves all the IPv4 fields in
        // place.
        if (acquiringSelect != null) {
            if (acquiringSelect.equals("Auto")) {
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.Ip.getKey());
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.Gw.getKey());
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.Sm.getKey());
            } else if(acquiringSelect.equals("Manual")) {
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.Apipa_Select.getKey());
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.AutoIpType.getKey());
                jsonData.deleteKey(JSONKeyTcpIpCfg.IpV4.IpAddlessPrint_Select.getKey());
            }
        }
    }

    /**
     * Delete unnecessary items from DNS / Name.
     * @param jsonData JSONData object.
     */
    public static void convertDNS(JSONData jsonData) {
        // DomainAcquiring_Select is "Auto", Delete Domain
        String acquiringSelect = jsonData.getJSONValue2(JSONKeyTcpIpCfg.Dns.Name.DomainAcquiring_Select.getKey());
        if (acquiringSelect != null && acquiringSelect.equals("Auto")) {
            jsonData.deleteKey(JSONKeyTcpIpCfg.Dns.Name.Domain.getKey());
        }

        // Domain is "": delete DNS / Name if AcquireAuto_Select is missing
        String domain= jsonData.getJSONValue2(JSONKeyTcpIpCfg.Dns.Name.Domain.getKey());
        // Domain is read after the Auto step above, so a deletion made there is already reflected
        // here.
        if (domain != null && domain.isEmpty()) {
            String autoSelect = jsonData.getJSONValue2(JSONKeyTcpIpCfg.Dns.Name.AcquireAuto_Select.getKey());
            // Enable removes both Domain and Host. Any other value that is present keeps them.
            if (autoSelect == null) {
                jsonData.deleteKey(JSONKeyTcpIpCfg.Dns.Name.getKey());
            } else if (autoSelect.equals("Enable")){
                // autoSelect is "Enable", delete Domain and Host
                jsonData.deleteKey(JSONKeyTcpIpCfg.Dns.Name.Domain.getKey());
                jsonData.deleteKey(JSONKeyTcpIpCfg.Dns.Name.Host.getKey());
            }
        }
    }
}
