/*
 * Cleans the IPsec section of a backup by deleting keys that the chosen policy settings leave
 * unused. convert acts only when Ipsec_Select is "Enable", then handles the default policy and
 * then policies 1 through 10. A policy whose access control is "IPsec" goes through convertIPSec,
 * which prunes the IKE subtree with convertIKE and then drops the unused gateway and algorithm.
 * Any other access control goes through removeIPSec, which drops every IPsec-only key. Paths are
 * built by joining kKeyIpsecCfg, a policy segment and a suffix constant, and all steps edit one
 * shared JSONData.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * "IPSec" item.
 *
 */
public class ConvertJsonIPSec {

    // Key: Setting/IpsecCfg
    static final String kKeyIpsecCfg = "Setting/IpsecCfg";

    /**
     * Suffix constants, each starting with a slash, appended to a policy path such as
     * Setting/IpsecCfg/Policy_3.
     */
    static final String kKeyId = "/Id";
    static final String kKeyIkeVersionSelect = "/IkeVersion_Select";
    static final String kKeyRemoteGateway = "/RemoteGateway";
    static final String kKeySecurityProtocolSelect = "/SecurityProtocol_Select";
    static final String kKeyMethodOfChoosingPortSelect = "/MethodOfChoosingPort_Select";
    static final String kKeyAlgorithmEsp = "/AlgorithmEsp";
    static final String kKeyEncapsulationModeSelect = "/EncapsulationMode_Select";
    static final String kKeyRemotePortNumber = "/Remote_PortNumber";
    static final String  kKeyLocalPortNumber = "/Local_PortNumber";
    static final String kKeyIdTypeSelect = "/IdType_Select";
    static final String kKeyServiceName = "/ServiceName";
    static final String kKeyTransportProtocolSelect = "/TransportProtocol_Select";
    static final String kKeyAlgorithmAh = "/AlgorithmAh";
    static final String kKeyPreSharedKey = "/PreSharedKey";
    static final String kKeyIKEv1 = "/Ikev1";
    static final String kKeyIKEv2 = "/Ikev2";
    static final String kKeyAccessControlSelect = "/AccessControl_Select";
    static final String kKeyAuthenticationMethodSelect = "/AuthenticationMethod_Select";


    /**
     * Values compared with select fields; a match on kValIPsec chooses convertIPSec over
     * removeIPSec.
     */
    static final String kValIPsec      = "IPsec";
    static final String kValIKEv1      = "IKEv1";
    static final String kValIKEv2      = "IKEv2";
    static final String kValCertificate = "Certificate";

    /**
     * To edit Json file.
     * @param jsonObj Backup JSON object.
     * @return Converted JSON object.
     */
    public static JSONObject convert(JSONObject jsonObj) {
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObj);

        // A missing Ipsec_Select or any value other than "Enable" returns the backup unchanged.
        String ipsecSelect = jsonData.getJSONValue2(kKeyIpsecCfg + "/Ipsec_Select");
        if ( ipsecSelect != null) {
            if( ipsecSelect.equals("Enable")) {
                // The default policy and the numbered policies live under different paths, so the
                // order of these two calls does not change the result.
                convertDefaultPolicy(jsonData);
                convertGroupPolicy(jsonData);
            }
        }

        return jsonData.getJSONObj();
    }

    /**
     * The default policy has no Policy_Select check and is pruned by access control alone; its
     * AccessControl_Select is read without a null check, so it must be present.
     */
    private static void convertDefaultPolicy(JSONData jsonData) {
        String accessControlSelect = jsonData.getJSONValue2(kKeyIpsecCfg + "/DefaultPolicy" + kKeyAccessControlSelect);
        if (accessControlSelect.equals(kValIPsec)) {
            convertIPSec(kKeyIpsecCfg + "/DefaultPolicy", jsonData);
        }else{
            removeIPSec(kKeyIpsecCfg + "/DefaultPolicy", jsonData);
        }
    }

    /**
     * Walks Policy_1 through Policy_10; for example, idx 3 yields Setting/IpsecCfg/Policy_3, and
     * each policy must carry Policy_Select.
     */
    private static void convertGroupPolicy(JSONData jsonData) {
        String policy = "";
        for(int idx = 1; idx <= 10; idx++) {
            policy = kKeyIpsecCfg + String.format("/Policy_%d", idx);

            String policyEnable = jsonData.getJSONValue2(policy+"/Policy_Select");
            // An enabled policy is pruned first by access control, then by how its ports are
            // chosen.
            if(policyEnable.equals("Enable")) {
                String accessControlSelect = jsonData.getJSONValue2(policy + kKeyAccessControlSelect);
                if (accessControlSelect.equals(kValIPsec)) {
                    convertIPSec(policy, jsonData);
                }else {
                    removeIPSec(policy, jsonData);
                }
                String methodSelect = jsonData.getJSONValue2(policy + kKeyMethodOfChoosingPortSelect);
                // "Port Number" keeps protocol and ports but drops ServiceName; with protocol
                // "Any" or "ICMPv4", both port numbers are removed as well.
                if (methodSelect.equals("Port Number")) {
                    jsonData.deleteKey(policy + kKeyServiceName);
                    String protecolSelect = jsonData.getJSONValue2(policy + kKeyTransportProtocolSelect);
                    if (protecolSelect.equals("Any") || protecolSelect.equals("ICMPv4")) {
                        jsonData.deleteKey(policy + kKeyRemotePortNumber);
                        jsonData.deleteKey(policy + kKeyLocalPortNumber);
                    }
                } else if (methodSelect.equals("Service Name")) {
                    jsonData.deleteKey(policy + kKeyTransportProtocolSelect);
                    jsonData.deleteKey(policy + kKeyRemotePortNumber);
                    jsonData.deleteKey(policy + kKeyLocalPortNumber);
                }
            }else {
                jsonData.deleteKey(policy + kKeyAccessControlSelect);
                jsonData.deleteKey(policy + "/LocalAddress_Select");
                jsonData.deleteKey(policy + kKeyLocalPortNumber);
                jsonData.deleteKey(policy + kKeyMethodOfChoosingPortSelect);
                jsonData.deleteKey(policy + "/RemoteAddress");
                jsonData.deleteKey(policy + kKeyRemotePortNumber);
                jsonData.deleteKey(policy + kKeyServiceName);
                jsonData.deleteKey(policy + kKeyTransportProtocolSelect);
                jsonData.deleteKey(policy + kKeyAccessControlSelect);
                jsonData.deleteKey(policy + kKeyAlgorithmAh);
                jsonData.deleteKey(policy + kKeyAlgorithmEsp);
                jsonData.deleteKey(policy + kKeyEncapsulationModeSelect);
                jsonData.deleteKey(policy + kKeyIkeVersionSelect);
                jsonData.deleteKey(policy + kKeyIKEv1);
                jsonData.deleteKey(policy + kKeyIKEv2);
                jsonData.deleteKey(policy + kKeySecurityProtocolSelect);
                jsonData.deleteKey(policy + kKeyRemoteGateway);
            }
        }
    }

    /**
     * Keeps only the IPsec keys that the policy's mode and protocol use; convertIKE runs first so
     * the IKE subtree is already reduced.
     */
    private static void convertIPSec(String policy ,JSONData jsonData) {
        convertIKE(policy, jsonData);

        String modeSelect = jsonData.getJSONValue2(policy + kKeyEncapsulationModeSelect);
        // Only "Transport Mode" drops RemoteGateway; other modes keep it.
        if (modeSelect.equals("Transport Mode")) {
            jsonData.deleteKey(policy + kKeyRemoteGateway);
        }

        String protocolSelect = jsonData.getJSONValue2(policy + kKeySecurityProtocolSelect);
        // "ESP" keeps AlgorithmEsp and drops AlgorithmAh; any other protocol value keeps
        // AlgorithmAh and drops AlgorithmEsp.
        if (protocolSelect.equals("ESP")) {
            jsonData.deleteKey(policy + kKeyAlgorithmAh);
        }else {
            jsonData.deleteKey(policy + kKeyAlgorithmEsp);
        }
    }

    /**
     * Keeps the subtree for the selected IKE version and deletes the other one; a version that is
     * neither IKEv1 nor IKEv2 changes nothing.
     */
    private static void convertIKE(String policy, JSONData jsonData) {
        String accessControlSelect = jsonData.getJSONValue2(policy + kKeyIkeVersionSelect);
        if (accessControlSelect.equals(kValIKEv1)) {
            String key = policy + kKeyIKEv1;
            String method = jsonData.getJSONValue2(key + kKeyAuthenticationMethodSelect);
            // With IKEv1 and "Certificate", Ikev1/PreSharedKey is dropped; other methods keep it.
            if(method.equals(kValCertificate)) {
                jsonData.deleteKey(key + kKeyPreSharedKey);
            }
            jsonData.deleteKey(policy + kKeyIKEv2);
        }else if (accessControlSelect.equals(kValIKEv2)) {
            // IKEv2 has separate Local and Remote blocks, each checked on its own; for example,
            // Local "Certificate" with a Remote pre-shared key removes Id, IdType_Select and
            // PreSharedKey under Local only.
            String keyino = policy + kKeyIKEv2 + "/Local";
            String keyiniro = policy + kKeyIKEv2 + "/Remote";
            String method = jsonData.getJSONValue2(keyino + kKeyAuthenticationMethodSelect);
            if(method.equals(kValCertificate)) {
                jsonData.deleteKey(keyino + kKeyId);
                jsonData.deleteKey(keyino + kKeyIdTypeSelect);
                jsonData.deleteKey(keyino + kKeyPreSharedKey);
            }
            method = jsonData.getJSONValue2(keyiniro + kKeyAuthenticationMethodSelect);
            if(method.equals(kValCertificate)) {
                jsonData.deleteKey(keyiniro + kKeyId);
                jsonData.deleteKey(keyiniro + kKeyIdTypeSelect);
                jsonData.deleteKey(keyiniro + kKeyPreSharedKey);
            }
            jsonData.deleteKey(policy + kKeyIKEv1);
        }
    }

    /**
     * Removes the same eight IPsec-only keys that the disabled-policy branch deletes at its end.
     */
    private static void removeIPSec(String policy ,JSONData jsonData) {
        jsonData.deleteKey(policy + kKeyAlgorithmAh);
        jsonData.deleteKey(policy + kKeyAlgorithmEsp);
        jsonData.deleteKey(policy + kKeyEncapsulationModeSelect);
        jsonData.deleteKey(policy + kKeyIkeVersionSelect);
        jsonData.deleteKey(policy + kKeyIKEv1);
        jsonData.deleteKey(policy + kKeyIKEv2);
        jsonData.deleteKey(policy + kKeySecurityProtocolSelect);
        jsonData.deleteKey(policy + kKeyRemoteGateway);
    }
}
