package com.epson.tmutility.library.json;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;

/**
 * Class to encrypt or decrypt the secret values of the printer JSON data.
 */
public class PrinterJsonConverter {

    /**
     * Convert all.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    public static void cryptoAll(JSONData setJson, boolean encrypt) {
        // Values are converted in place, so setJson holds the result when this returns. Each step
        // below works on its own "Setting/..." subtree, so the order of the steps does not change
        // the outcome. Nothing records whether a value is already encrypted. A second call with
        // true encrypts the stored text again, so each encrypt must be matched by exactly one
        // decrypt.
        cryptoProxyInfo(setJson, encrypt);
        cryptoServerDirectPrint(setJson, encrypt);
        cryptoServerStatusNotification(setJson, encrypt);
        cryptoPrintDataNotification(setJson, encrypt);
        cryptoDeviceDataNotification(setJson, encrypt);
        cryptoCloud(setJson, encrypt);
        cryptoRemoteFirmwareUpdate(setJson, encrypt);
        cryptoRemoteMaintenance(setJson, encrypt);
        cryptoWebContentsUpdater(setJson, encrypt);
        cryptoNwCSAuth(setJson, encrypt);
        cryptoNwDevInfo(setJson, encrypt);
        cryptoWifiCfg(setJson, encrypt);
        cryptoIEEE802dot1XCfg(setJson, encrypt);
        cryptoSnmpCfg(setJson, encrypt);
        cryptoSnmpV3Cfg(setJson, encrypt);
        cryptoIpsecCfg(setJson, encrypt);
    }

    /**
     * Crypto proxy info.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoProxyInfo(JSONData setJson, boolean encrypt) {
        // Both the ID and the password are converted, not only the password.
        String[] nodeIDs = {
                "Setting/ProxyInfo/ID",
                "Setting/ProxyInfo/Password"
        };
        // The section node is checked first. When it is absent, no node of this section is read or
        // written, and every section method below follows the same rule.
        if (setJson.getJSONValue2("Setting/ProxyInfo") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto server direct print.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoServerDirectPrint(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/ServerDirectPrint/ID",
                "Setting/ServerDirectPrint/Password"
        };
        if (setJson.getJSONValue2("Setting/ServerDirectPrint") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto status notification.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoServerStatusNotification(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/StatusNotification/ID",
                "Setting/StatusNotification/Password"
        };
        if (setJson.getJSONValue2("Setting/StatusNotification") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto print data notification.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoPrintDataNotification(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/PrintDataNotification/ID",
                "Setting/PrintDataNotification/Password"
        };
        if (setJson.getJSONValue2("Setting/PrintDataNotification") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto device data notification.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoDeviceDataNotification(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/DeviceDataNotification/ID",
                "Setting/DeviceDataNotification/Password"
        };
        if (setJson.getJSONValue2("Setting/DeviceDataNotification") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto cloud.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoCloud(JSONData setJson, boolean encrypt) {
        // Only the reward key is converted; any other value under Setting/Cloud is left
        // unconverted.
        String[] nodeIDs = {
                "Setting/Cloud/Reward/Key"
        };
        if (setJson.getJSONValue2("Setting/Cloud") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto remote firmware update.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoRemoteFirmwareUpdate(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/RemoteFirmwareUpdate/ID",
                "Setting/RemoteFirmwareUpdate/Password"
        };
        if (setJson.getJSONValue2("Setting/RemoteFirmwareUpdate") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto remote maintenance.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoRemoteMaintenance(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/RemoteMaintenance/ID",
                "Setting/RemoteMaintenance/Password"
        };
        if (setJson.getJSONValue2("Setting/RemoteMaintenance") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto web contents updater.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoWebContentsUpdater(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/WebContentsUpdater/ID",
                "Setting/WebContentsUpdater/Password"
        };
        if (setJson.getJSONValue2("Setting/WebContentsUpdater") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto Network cs auth.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoNwCSAuth(JSONData setJson, boolean encrypt) {
        // Only the password is converted for this section.
        String[] nodeIDs = {
                "Setting/NwCSAuth/Password"
        };
        if (setJson.getJSONValue2("Setting/NwCSAuth") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto Network dev info.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoNwDevInfo(JSONData setJson, boolean encrypt) {
        // Both the old and the new password are converted.
        String[] nodeIDs = {
                "Setting/NwDevInfo/OldPassword",
                "Setting/NwDevInfo/NewPassword"
        };
        if (setJson.getJSONValue2("Setting/NwDevInfo") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto Wifi cfg.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoWifiCfg(JSONData setJson, boolean encrypt) {
        // DefaultKeyIndex is in this list, so the index is stored converted like the keys and must
        // be decrypted before its plain value is read.
        String[] nodeIDs = {
                "Setting/WifiCfg/Wep/DefaultKeyIndex",
                "Setting/WifiCfg/Wep/Key_1/Key",
                "Setting/WifiCfg/Wep/Key_2/Key",
                "Setting/WifiCfg/Wep/Key_3/Key",
                "Setting/WifiCfg/Wep/Key_4/Key",
                "Setting/WifiCfg/WpaPsk/Key",
                "Setting/WifiCfg/WiFiDirect/Password",
                "Setting/WifiCfg/Wpa2Enter/Eap/ClientAuth/UserId",
                "Setting/WifiCfg/Wpa2Enter/Eap/ClientAuth/Password",
                "Setting/WifiCfg/Wpa2Enter/Eap/ServerAuth/ServerId"
        };
        if (setJson.getJSONValue2("Setting/WifiCfg") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto IEEE 802.1X cfg.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoIEEE802dot1XCfg(JSONData setJson, boolean encrypt) {
        // Only these three nodes are converted; any other value under this section is left as it
        // is.
        String[] nodeIDs = {
                "Setting/IEEE802dot1XCfg/Eap/ClientAuth/UserId",
                "Setting/IEEE802dot1XCfg/Eap/ClientAuth/Password",
                "Setting/IEEE802dot1XCfg/Eap/ServerAuth/ServerId"
        };
        if (setJson.getJSONValue2("Setting/IEEE802dot1XCfg") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto SNMP cfg.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoSnmpCfg(JSONData setJson, boolean encrypt) {
        String[] nodeIDs = {
                "Setting/SnmpCfg/CommunityName/ReadOnly",
                "Setting/SnmpCfg/CommunityName/ReadWrite",
                "Setting/SnmpCfg/IPTrap_1/Community",
                "Setting/SnmpCfg/IPTrap_2/Community",
                "Setting/SnmpCfg/IPTrap_3/Community",
                "Setting/SnmpCfg/IPTrap_4/Community"
        };
        if (setJson.getJSONValue2("Setting/SnmpCfg") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto SNMP-v3 cfg.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoSnmpV3Cfg(JSONData setJson, boolean encrypt) {
        // The user name and context name are converted along with the two passwords.
        String[] nodeIDs = {
                "Setting/SnmpV3Cfg/User_1/UserName",
                "Setting/SnmpV3Cfg/User_1/Authentication_Password",
                "Setting/SnmpV3Cfg/User_1/Encryption_Password",
                "Setting/SnmpV3Cfg/ContextName"
        };
        if (setJson.getJSONValue2("Setting/SnmpV3Cfg") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto IPsec cfg.
     *
     * @param setJson   JSONData
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void cryptoIpsecCfg(JSONData setJson, boolean encrypt) {
        // Each policy has five nodes: the IKEv1 pre-shared key, and the local and remote ID and
        // pre-shared key for IKEv2. DefaultPolicy plus Policy_1 to Policy_10 gives 11 × 5 = 55
        // paths. A new policy needs all five of its paths added here.
        String[] nodeIDs = {
                "Setting/IpsecCfg/DefaultPolicy/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/DefaultPolicy/Ikev2/Local/Id",
                "Setting/IpsecCfg/DefaultPolicy/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/DefaultPolicy/Ikev2/Remote/Id",
                "Setting/IpsecCfg/DefaultPolicy/Ikev2/Remote/PreSharedKey",
                "Setting/IpsecCfg/Policy_1/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_1/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_1/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_1/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_1/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_2/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_2/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_2/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_2/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_2/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_3/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_3/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_3/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_3/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_3/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_4/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_4/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_4/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_4/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_4/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_5/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_5/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_5/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_5/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_5/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_6/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_6/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_6/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_6/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_6/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_7/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_7/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_7/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_7/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_7/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_8/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_8/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_8/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_8/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_8/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_9/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_9/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_9/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_9/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_9/Ikev2/Remote/PreSharedKey",

                "Setting/IpsecCfg/Policy_10/Ikev1/PreSharedKey",
                "Setting/IpsecCfg/Policy_10/Ikev2/Local/Id",
                "Setting/IpsecCfg/Policy_10/Ikev2/Local/PreSharedKey",
                "Setting/IpsecCfg/Policy_10/Ikev2/Remote/Id",
                "Setting/IpsecCfg/Policy_10/Ikev2/Remote/PreSharedKey"
        };
        if (setJson.getJSONValue2("Setting/IpsecCfg") != null) {
            crypto(setJson, nodeIDs, encrypt);
        }
    }

    /**
     * Crypto.
     *
     * @param setJson   JSONData
     * @param nodeIDs node IDs whose values are converted
     * @param encrypt True is encrypt, false is decrypt.
     */
    private static void crypto(JSONData setJson, String[] nodeIDs, boolean encrypt) {
        String nodeID;
        String preValue;
        // Each listed node is handled on its own. A node whose lookup returns null is skipped, so
        // a section that lacks some of the listed fields is still processed.
        for (String nodeID1 : nodeIDs) {
            nodeID = nodeID1;
            preValue = setJson.getJSONValue2(nodeID);
            if (preValue != null) {
                if (encrypt) {
                    // The encrypted form replaces the plain value in the same node.
                    setJson.setJSONValue(nodeID, CryptoLib.encryptToBase64(preValue));
                } else {
                    // The stored value must be text that encryptToBase64 produced. The plain
                    // result overwrites it in the same node.
                    setJson.setJSONValue(nodeID, CryptoLib.decryptBase64ToString(preValue));
                }
            }
        }
    }

}
