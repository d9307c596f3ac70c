/*
 * Translates a printer's Wi-Fi settings between the JSON tree under Setting/WifiCfg and a
 * TMiWiFiCfgData model, and answers which choices the printer's spec keys allow. createData reads
 * the tree, decrypting the WEP and WPA values with CryptoLib, and then decideBandWidth picks a
 * band, either from the module name or by matching the read settings against the spec lists.
 * createSettingData goes the other way: it writes only the nodes that the chosen encryption and
 * options need and encrypts the keys again. updateJSONSettingData merges that output into an
 * existing tree, and createCompareData sends a model through both directions. The class has no
 * instance fields, so each method works only from the arguments it is given.
 */
package com.epson.tmutility.engine.network.wifi;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.wifi.TMiWiFiCfgData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WepData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WepKeyData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WirelessSettingStore;
import com.epson.tmutility.datastore.printersettings.network.wifi.WpaPskData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is to create the WiFiCfg Setting Data.
 */
public class TMiWiFiCfgEngine implements TMiSettingSenderAtOnceInterface{

    // key of WifiCfg node
    private static final String KEY_NODE_WIFI_CFG = "WifiCfg";
    // key
    private static final String KEY_NETWORK_MODE = "NwMode_Select";
    private static final String KEY_COM_STANDARD = "CommStd_Select";
    private static final String KEY_SSID = "Ssid";
    private static final String KEY_ENCRYPT_TYPE = "EncType_Select";
    // ad hoc
    private static final String KEY_ADHOC_CHANNEL = "AdhocCh_Select";
    // Wep
    private static final String KEY_NODE_WEP = "Wep";
    private static final String KEY_WEP_DEFAULT_KEY_INDEX = "DefaultKeyIndex";
    private static final String KEY_WEP_AUTH_ALGORITHM = "AuthAlgorithm_Select";

    // Wep Key
    private static final String KEY_NODE_WEP_KEY = "Key_";
    private static final String KEY_NODE_WEP_KEY1 = "Key_1";
    private static final String KEY_NODE_WEP_KEY2 = "Key_2";
    private static final String KEY_NODE_WEP_KEY3 = "Key_3";
    private static final String KEY_NODE_WEP_KEY4 = "Key_4";
    /**
     * Entry names for WEP key slots 1 to 4. createSettingData picks the name by list position, so
     * position i of the key array is written as KEYS[i]; for example, position 0 becomes Key_1.
     */
    private static final String[] KEYS = {KEY_NODE_WEP_KEY1, KEY_NODE_WEP_KEY2, KEY_NODE_WEP_KEY3,
            KEY_NODE_WEP_KEY4};
    private static final String KEY_WEP_TYPE_SELECT = "Type_Select";
    private static final String KEY_WEP_KEY = "Key";
    // WpaPsk
    private static final String KEY_NODE_WPA_PSK = "WpaPsk";
    private static final String KEY_WPAPSK_KEY_TYPE_SELECT = "KeyType_Select";
    private static final String KEY_WPAPSK_KEY = "Key";
    // Power Save
    private static final String KEY_POWER_SAVE_SELECT = "PowerSave_Select";
    // for Ad Hoc spec
    private static final String KEY_ADHOC_BG_CHANNEL_SPEC = "AdhocBGCh_SelectSpec"; // 2.4GHz
    private static final String KEY_ADHOC_A_CHANNEL_SPEC = "AdhocACh_SelectSpec"; // 5GHz
    private static final String KEY_ADHOC_COMM_STANDARD24_SPEC = "AdhocCommStd24_SelectSpec"; // 2.4GHz
    private static final String KEY_ADHOC_COMM_STANDARD50_SPEC = "AdhocCommStd50_SelectSpec"; // 5GHz
    private static final String KEY_ADHOC_ENCRYPT_TYPE_SPEC = "AdhocEncType_SelectSpec"; // 2.4/5GHz
    // for Infrastructure mode spec
    private static final String KEY_INFRA_COMM_STANDARD50_2_SPEC = "InfraCommStd50_2_SelectSpec"; // 5GHz
    /**
     * These infrastructure communication-standard spec keys also serve as band-support flags in
     * isSupportDongle: a band counts as available when its key exists.
     */
    private static final String KEY_INFRA_COMM_STANDARD50_SPEC = "InfraCommStd50_SelectSpec"; // 2.4/5GHz
    private static final String KEY_INFRA_COMM_STANDARD24_SPEC = "InfraCommStd24_SelectSpec"; // 2.4GHz
    private static final String KEY_INFRA_ENCRYPT_TYPE_SPEC = "InfrEncType_SelectSpec"; // 2.4/5GHz
    private static final String KEY_INFRA_ENCRYPT_TYPE_SPEC_2 = "InfrEncType_SelectSpec_2"; // 5GHz
    // for Network Mode spec
    private static final String KEY_NETWORK_MODE_SELECT_SPEC = "NwMode_SelectSpec"; // 2.4/5GHz
    private static final String KEY_NETWORK_MODE_SELECT_SPEC_2 = "NwMode_SelectSpec_2"; // 5GHz
    // WEP Auth Algorithm spec
    private static final String KEY_WEP_AUTH_ALGORITHM_SPEC = "AuthAlgorithm_SelectSpec";
    // WEP Key index spec
    private static final String KEY_WEP_KEY_INDEX_SPEC = "KeyIndex_IntSpec";
    /**
     * Fallback WEP key count. It is used when the Wep node or its KeyIndex_IntSpec is absent, and
     * it sets how many empty placeholder keys are created when the tree has no Wep node.
     */
    private static final int TM_T88VI_WEP_KEY_INDEX_SPEC_MAX = 4; // for T88VI
    // Simple AP
    private static final String KEY_NODE_SIMPLE_AP = "SimpleAp";
    private static final String KEY_SIMPLE_AP_VALIDITY_SELECT = "Validity_Select";
    // Dongle
    private static final String WIFI_DONGLE_NONE = "None";
    /**
     * Module names compared exactly with the trimmed Device WiFiModule value. Each one fixes the
     * band to a single value in getBandWidthSpec and decideBandWidth; any other name falls through
     * to probing the spec keys.
     */
    private static final String WIFI_DONGLE_02 = "WN7522BEP Wireless LAN adapter";
    private static final String WIFI_DONGLE_05 = "BCMUSB 802.11 Wireless Adapter";
    private static final String WIFI_DONGLE_06 = "802.11ac NIC";


    /**
     * Builds the model from Setting/WifiCfg in jsonData. Returns null when jsonData, the WifiCfg
     * node, a present Wep or WpaPsk node lookup, or any JSON read fails. It also returns null when
     * built-in chip support is reported but ChipMode_Select.convert rejects the chip mode with -1.
     * Plain string fields missing from the tree become empty strings through getJsonValue, and the
     * band is set last by decideBandWidth.
     */
    public TMiWiFiCfgData createData(JSONData jsonData) {
        if (jsonData == null) {
            return null;
        }
        ArrayList<String> aryNode = new ArrayList<String>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);

        JSONObject json = jsonData.getJSONObj(aryNode);
        if (json == null) {
            return null;
        }
        TMiWiFiCfgData wifiData = new TMiWiFiCfgData();
        try {
            // Parsing the serialized node produces an independent JSONObject, so nothing done to
            // wifiCfg can alter the tree held by jsonData.
            JSONObject wifiCfg = new JSONObject(json.toString());
            wifiData.setNetworkMode(getJsonValue(wifiCfg, KEY_NETWORK_MODE));
            wifiData.setSSID(getJsonValue(wifiCfg, KEY_SSID));
            wifiData.setPowerSave(getJsonValue(wifiCfg, KEY_POWER_SAVE_SELECT));
            wifiData.setComStandard(getJsonValue(wifiCfg, KEY_COM_STANDARD));
            wifiData.setEncriptType(getJsonValue(wifiCfg, KEY_ENCRYPT_TYPE));

            if (wifiCfg.has(KEY_ADHOC_CHANNEL)) {
                wifiData.setAdhocChannel(getJsonValue(wifiCfg, KEY_ADHOC_CHANNEL));
            } else {
                wifiData.setAdhocChannel("");
            }

            WepData wepData64 = new WepData();
            WepData wepData128 = new WepData();
            ArrayList<WepKeyData> keyArray64 = new ArrayList<WepKeyData>();
            ArrayList<WepKeyData> keyArray128 = new ArrayList<WepKeyData>();
            if (wifiCfg.has(KEY_NODE_WEP)) {
                // The path list is extended for a moment to reach Setting/WifiCfg/Wep and trimmed
                // again afterwards, so the WpaPsk lookup below starts from Setting/WifiCfg.
                aryNode.add(KEY_NODE_WEP);
                json = jsonData.getJSONObj(aryNode);
                if (json == null) {
                    return null;
                }
                aryNode.remove(KEY_NODE_WEP);
                // Two separate parses of the same Wep node fill the 64-bit and 128-bit models.
                // Both therefore start with the same index, algorithm and keys, but they share no
                // JSONObject.
                JSONObject wepDataJson64 = new JSONObject(json.toString());
                JSONObject wepDataJson128 = new JSONObject(json.toString());
                // The default key index is stored Base64-encrypted and is decrypted here, while
                // the authentication algorithm is read as plain text. getString throws when either
                // key is missing, and that ends in a null result.
                wepData64.setDefaultKeyIndex(CryptoLib
                        .decryptBase64ToString(wepDataJson64
                                .getString(KEY_WEP_DEFAULT_KEY_INDEX)));
                wepData64.setAuthAlgorithm(wepDataJson64
                        .getString(KEY_WEP_AUTH_ALGORITHM));
                wepData128.setDefaultKeyIndex(CryptoLib
                        .decryptBase64ToString(wepDataJson128
                                .getString(KEY_WEP_DEFAULT_KEY_INDEX)));
                wepData128.setAuthAlgorithm(wepDataJson128
                        .getString(KEY_WEP_AUTH_ALGORITHM));
                
                // Slots are numbered from 1 to match the Key_1..Key_N entry names. N comes from
                // the Wep node's KeyIndex_IntSpec; for example, a spec of 1,4,1 gives four slots.
                // Both key lists therefore hold exactly N entries even when some entries are
                // absent. The bound is evaluated again on every pass, but it depends only on
                // jsonData.
                for (int i = 1; i <= getWepKeyIndexMaxCount(jsonData); i++) {
                    WepKeyData keyData64 = new WepKeyData();
                    WepKeyData keyData128 = new WepKeyData();
                    // A slot with no Key_i entry still gets a placeholder with an empty type and
                    // key, which keeps list position i-1 aligned with slot i.
                    if(wepDataJson64.has(KEY_NODE_WEP_KEY + i)) {
                        JSONObject keyJson64 = wepDataJson64.getJSONObject(KEY_NODE_WEP_KEY + i);
                        JSONObject keyJson128 = wepDataJson128.getJSONObject(KEY_NODE_WEP_KEY + i);

                        keyData64.setType((String) keyJson64.get(KEY_WEP_TYPE_SELECT));
                        keyData128.setType((String) keyJson128.get(KEY_WEP_TYPE_SELECT));

                        // A slot can carry a type without a key. The missing key becomes an empty
                        // string, which createSettingData treats as an unset slot and leaves out.
                        if (keyJson64.has(KEY_WEP_KEY)) {
                            keyData64.setKey(CryptoLib.decryptBase64ToString((String) keyJson64.get(KEY_WEP_KEY)));
                        } else {
                            keyData64.setKey("");
                        }
                        if (keyJson128.has(KEY_WEP_KEY)) {
                            keyData128.setKey(CryptoLib.decryptBase64ToString((String) keyJson128.get(KEY_WEP_KEY)));
                        } else {
                            keyData128.setKey("");
                        }
                    } else {
                        keyData64.setType("");
                        keyData128.setType("");
                        keyData64.setKey("");
                        keyData128.setKey("");
                    }
                    keyArray64.add(keyData64);
                    keyArray128.add(keyData128);
                }
            } else {
                wepData64.setDefaultKeyIndex("");
                wepData128.setDefaultKeyIndex("");
                wepData64.setAuthAlgorithm("");
                wepData128.setAuthAlgorithm("");
                // create dummy key data
                for (int i = 0; i < TM_T88VI_WEP_KEY_INDEX_SPEC_MAX; i++) {
                    WepKeyData keyData64 = new WepKeyData();
                    WepKeyData keyData128 = new WepKeyData();

                    keyData64.setType("");
                    keyData128.setType("");
                    keyData64.setKey("");
                    keyData128.setKey("");

                    keyArray64.add(keyData64);
                    keyArray128.add(keyData128);
                }
            }
            wepData64.setKeyArray(keyArray64);
            wepData128.setKeyArray(keyArray128);
            wifiData.setWep64Data(wepData64);
            wifiData.setWep128Data(wepData128);

            WpaPskData wpaPskData = new WpaPskData();
            WpaPskData wpaPsk2Data = new WpaPskData();
            if (wifiCfg.has(KEY_NODE_WPA_PSK)) { 
                // WpaPsk is reached by extending the same path. The entry stays on the list, but
                // nothing after this reads the list again.
                aryNode.add(KEY_NODE_WPA_PSK);
                json = jsonData.getJSONObj(aryNode);
                if (json == null) {
                    return null;
                }
                JSONObject wpaDataJson = new JSONObject(json.toString());
                JSONObject wpaPsk2DataJson = new JSONObject(json.toString());
                // The key type is copied only when it is present; otherwise both WPA models keep
                // the type they were created with.
                if (wpaDataJson.has(KEY_WPAPSK_KEY_TYPE_SELECT)) {
                    wpaPskData.setType(wpaDataJson.getString(KEY_WPAPSK_KEY_TYPE_SELECT));
                    wpaPsk2Data.setType(wpaPsk2DataJson.getString(KEY_WPAPSK_KEY_TYPE_SELECT));               
                }
                // The passphrase is decrypted from Base64. Both WPA models end up with the same
                // key because they are parsed from the same node.
                if (wpaDataJson.has(KEY_WPAPSK_KEY)) {
                    wpaPskData.setKey(CryptoLib.decryptBase64ToString((String) wpaDataJson
                            .get(KEY_WPAPSK_KEY)));
                } else {
                    wpaPskData.setKey("");
                }
                if (wpaPsk2DataJson.has(KEY_WPAPSK_KEY)) {
                    wpaPsk2Data.setKey(CryptoLib.decryptBase64ToString((String) wpaPsk2DataJson
                            .get(KEY_WPAPSK_KEY)));
                }
                else {
                    wpaPsk2Data.setKey("");
                }
            } else {
                wpaPskData.setType("");
                wpaPsk2Data.setType("");
                wpaPskData.setKey("");
                wpaPsk2Data.setKey("");
            }

            wifiData.setWpaPskAESData(wpaPskData);
            wifiData.setWpa2PskData(wpaPsk2Data);
            // Simple AP validity is read from the parsed copy and becomes an empty string when the
            // SimpleAp node is absent.
            createSimpleAPData(wifiCfg, wifiData);


            // Built-in WiFi chip mode
            if (null != jsonData.getJSONValue2(JSONKeyWifiCfg.WlanChip.BuiltInChipSupport.getKey())) {
                if (-1 == JSONKeyWifiCfg.WlanChip.ChipMode_Select.convert(jsonData.getJSONValue(JSONKeyWifiCfg.WlanChip.ChipMode_Select.getKey()))) {
                    return null;
                } else {
                    wifiData.setBuiltInWiFi(jsonData.getJSONValue(JSONKeyWifiCfg.WlanChip.ChipMode_Select.getKey()));
                }
            }
            // Roaming is taken only when it is present and accepted by Roaming_Select.convert. The
            // sensitivity level is taken only under those same conditions plus its own convert
            // check, so an invalid roaming value also leaves the sensitivity unset.
            final String roaming = jsonData.getJSONValue2(JSONKeyWifiCfg.Roaming.Roaming_Select.getKey());
            if (null != roaming && -1 != JSONKeyWifiCfg.Roaming.Roaming_Select.convert(roaming)) {
                wifiData.setRoaming(roaming);
                final String sensitivityLevel = jsonData.getJSONValue2(JSONKeyWifiCfg.Roaming.Sensitivity_Level.getKey());
                if (null != sensitivityLevel && -1 != JSONKeyWifiCfg.Roaming.Sensitivity_Level.convert(sensitivityLevel)) {
                    wifiData.setSensitivityLevel(sensitivityLevel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Band selection runs after the try block so that it sees the fully populated model,
        // including the network mode, standard and encryption type it matches against the spec
        // lists.
        decideBandWidth(jsonData, wifiData);
        return wifiData;
    }

    @Override
    public void updateJSONSettingData(JSONObject root_json) {
        // Not been used
    }

    /**
     * Serializes the model into a new object of the form {WifiCfg: {...}}. Optional nodes are
     * written only when the model's choices need them, and the WEP index, WEP keys and WPA key are
     * Base64-encrypted. Returns null on JSONException. wifiData and the string fields it reads are
     * expected to be non-null.
     */
    public JSONObject createSettingData(TMiWiFiCfgData wifiData) {
        JSONObject json = new JSONObject();
        JSONObject wifiCfg;
        try {
            wifiCfg = new JSONObject();
            wifiCfg.put(KEY_NETWORK_MODE, wifiData.getNetworkMode());
            wifiCfg.put(KEY_COM_STANDARD, wifiData.getComStandard());
            wifiCfg.put(KEY_POWER_SAVE_SELECT, wifiData.getPowerSave());
            // An empty SSID is left out rather than written as an empty value.
            if (wifiData.getSSID().length() != 0)
                wifiCfg.put(KEY_SSID, wifiData.getSSID());
            wifiCfg.put(KEY_ENCRYPT_TYPE, wifiData.getEncriptType());
            // The ad hoc channel is written only in Ad hoc mode with an explicit standard. For
            // example, Ad hoc with 802.11b/g writes the channel, while Ad hoc with Auto leaves it
            // out.
            if (wifiData.getNetworkMode().equals("Ad hoc")
                    && !wifiData.getComStandard().equals("Auto")) {
                wifiCfg.put(KEY_ADHOC_CHANNEL, wifiData.getAdhocChannel());
            }

            if (wifiData.getEncriptType().equals("WEP(64bit)")
                    || wifiData.getEncriptType().equals("WEP(128bit)")) {
                JSONObject wepData = new JSONObject();
                // Whichever WEP model getWepData returns is written the same way for both
                // WEP(64bit) and WEP(128bit).
                WepData wep = wifiData.getWepData();
                wepData.put(KEY_WEP_DEFAULT_KEY_INDEX,
                        CryptoLib.encryptToBase64(wep.getDefaultKeyIndex()));
                wepData.put(KEY_WEP_AUTH_ALGORITHM, wep.getAuthAlgorithm());

                ArrayList<WepKeyData> keyArray = wep.getKeyArray();
                for (int i = 0; i < keyArray.size(); i++) {
                    // Slots with an empty key are skipped, so the written Wep node holds Key_i
                    // entries only for filled slots. List position i maps to the name KEYS[i].
                    if (!keyArray.get(i).getKey().equals("")) {
                        JSONObject key = new JSONObject();
                        key.put(KEY_WEP_TYPE_SELECT, keyArray.get(i).getType());
                        key.put(KEY_WEP_KEY,
                                CryptoLib.encryptToBase64(keyArray.get(i).getKey()));
                        wepData.put(KEYS[i], key);
                    }
                }
                wifiCfg.put(KEY_NODE_WEP, wepData);
            }

            // Each of these encryption types carries a pre-shared key in the WpaPsk node.
            if (wifiData.getEncriptType().equals("WPA-PSK(AES)")
                    || wifiData.getEncriptType().equals("WPA2-PSK")
                    || wifiData.getEncriptType().equals("WPA3-SAE(AES)")
                    || wifiData.getEncriptType().equals("WPA/WPA2-PSK")
                    || wifiData.getEncriptType().equals("Auto")) {
                JSONObject wpapsk = new JSONObject();
                WpaPskData psk = wifiData.getWpaPskData();
                // The WpaPsk node is written only when the key is non-empty. A null type is left
                // out, but the key is still written.
                if (!psk.getKey().equals("")) {
                    if (psk.getType() != null){
                        wpapsk.put(KEY_WPAPSK_KEY_TYPE_SELECT, psk.getType());
                    }
                    wpapsk.put(KEY_WPAPSK_KEY, CryptoLib.encryptToBase64(psk.getKey()));
                    wifiCfg.put(KEY_NODE_WPA_PSK, wpapsk);
                }
            }

            // simple AP
            if (!wifiData.getSimpleAP().equals("")) {
                // The SimpleAp node is added only when the model holds a validity value.
                JSONObject sap = new JSONObject();
                sap.put(KEY_SIMPLE_AP_VALIDITY_SELECT, wifiData.getSimpleAP());
                wifiCfg.put(KEY_NODE_SIMPLE_AP, sap);
            }
            // wifiCfg is stored by reference, so the WlanChip and Roaming nodes added to it below
            // still appear in the returned object.
            json.put(KEY_NODE_WIFI_CFG, wifiCfg);

            // Built-in WiFi chip mode
            if (!wifiData.getBuiltInWiFi().isEmpty()) {
                // The chip mode is written only when a built-in chip mode was read. Its value
                // follows the selected band, not the stored mode: band BuiltInWiFi writes
                // Built-In, and any other band writes Option unit.
                final JSONObject wlanChip = new JSONObject();
                String value = "Option unit";
                if (wifiData.getBandWidth().equals("BuiltInWiFi")) {
                    value = "Built-In";
                }
                wlanChip.put("ChipMode_Select", value);
                wifiCfg.put("WlanChip", wlanChip);
            }
            // The sensitivity level is sent only when roaming is Enable; any other roaming value
            // sends Roaming_Select alone.
            if (!wifiData.getRoaming().isEmpty()) {
                final JSONObject roaming = new JSONObject();
                roaming.put(JSONKeyWifiCfg.Roaming.Roaming_Select.getKeyBase(), wifiData.getRoaming());
                if (wifiData.getRoaming().equals("Enable")) {
                    roaming.put(JSONKeyWifiCfg.Roaming.Sensitivity_Level.getKeyBase(), wifiData.getSensitivityLevel());
                }
                wifiCfg.put(JSONKeyWifiCfg.Roaming.getKeyBase(), roaming);
            }
        } catch (JSONException e) {
            return null;
        }

        return json;
    }

    /**
     * Applies the model to an existing tree whose top level holds WifiCfg. Each key produced by
     * createSettingData overwrites the same key in the existing WifiCfg, while keys it does not
     * produce, such as spec entries or nodes left out for the current encryption, are kept.
     * Without an existing WifiCfg, the new node is inserted whole. JSON errors are printed, and
     * any updates already made stay in the tree.
     */
    public void updateJSONSettingData(JSONObject root_json, TMiWiFiCfgData wifiData) {
        try {
            JSONObject newJSONData = createSettingData(wifiData);
            if (root_json.has(KEY_NODE_WIFI_CFG)) {
                JSONObject wifiCfg = (JSONObject) root_json.get(KEY_NODE_WIFI_CFG);
                JSONObject newWifiCfg = newJSONData.getJSONObject(KEY_NODE_WIFI_CFG);
                // Only top-level keys are merged. A nested node such as Wep replaces the old node
                // entirely, so old Key_i entries that were not rewritten disappear.
                Iterator<String> it = newWifiCfg.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    wifiCfg.put(key, newWifiCfg.get(key));
                }
            } else {
                root_json.put(KEY_NODE_WIFI_CFG, newJSONData.getJSONObject(KEY_NODE_WIFI_CFG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the model as it reads back after serialization: it is written with
     * createSettingData, wrapped as {Setting: {WifiCfg: ...}} and parsed again by createData.
     * Values that createSettingData drops, such as empty WEP slots, come back as empty
     * placeholders.
     */
    public TMiWiFiCfgData createCompareData(TMiWiFiCfgData wifiData) {
        JSONObject json = createSettingData(wifiData);
        JSONObject root = new JSONObject();
        try {
            root.put("Setting", json);
        } catch (JSONException e) {
            return null;
        }
        if (wifiData.getEncriptType().equals("WEP(64bit)")
                || wifiData.getEncriptType().equals("WEP(128bit)")) {
            // The written tree has no KeyIndex_IntSpec, so one is added with the current slot
            // count. For example, four WEP slots give 1,4,1; getWepKeyIndexMaxCount then reads 4,
            // and createData rebuilds four slots.
            String indexSpec = "1," + wifiData.getWep64Data().getKeyArray().size() + ",1";
            try {
                JSONObject wep = root.getJSONObject("Setting")
                        .getJSONObject(KEY_NODE_WIFI_CFG).getJSONObject(KEY_NODE_WEP);
                wep.put(KEY_WEP_KEY_INDEX_SPEC, indexSpec);
                root = TMiUtil.addNodeToTargetJSONNode(root, KEY_NODE_WIFI_CFG, KEY_NODE_WEP, wep);
            } catch (JSONException e) {
                // On failure, the tree is still parsed as built so far, without the added index
                // spec.
                return createCompareData(root);
            }
        }
        return createCompareData(root);
    }

    /**
     * Wraps a raw tree in a new JSONData so that it goes through the same parsing path as any
     * other JSONData.
     */
    private TMiWiFiCfgData createCompareData(JSONObject data) {
        JSONData jsonData = new JSONData();

        jsonData.setJSONObj(data);
        return createData(jsonData);
    }

    /**
     * Throws JSONException when a SimpleAp node exists without Validity_Select, which makes
     * createData return null.
     */
    private void createSimpleAPData(JSONObject wifiCfg, TMiWiFiCfgData wifiData)
            throws JSONException {
        if (wifiCfg.has(KEY_NODE_SIMPLE_AP)) {
            JSONObject sap = (JSONObject) wifiCfg.get(KEY_NODE_SIMPLE_AP);
            wifiData.setSimpleAP((String) sap.get(KEY_SIMPLE_AP_VALIDITY_SELECT));
        } else {
            wifiData.setSimpleAP("");
        }
    }

    /**
     * Returns an empty string when the key is absent instead of throwing, so a missing optional
     * string does not abort a read.
     */
    private String getJsonValue(JSONObject json, String key) {
        String value;
        try {
            value = (String) json.get(key);
        } catch (JSONException e) {
            value = "";
        }
        return value;
    }
    /**
     * Decides support by key presence only. 5GHz, 2.4/5GHz and 2.4GHz each count as supported when
     * their infrastructure standard spec key exists in Setting/WifiCfg, and BuiltInWiFi counts
     * when built-in chip support is reported. Any other type returns false. The WifiCfg node is
     * expected to exist.
     */
    private boolean isSupportDongle(JSONData jsonData, String dongle_type) {
        ArrayList<String> aryNode = new ArrayList<String>();
        JSONObject json;

        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        json = jsonData.getJSONObj(aryNode);

        switch (dongle_type) {
            case "5GHz":
                if (json.has(KEY_INFRA_COMM_STANDARD50_2_SPEC)) {
                    return true;
                }
                break;
            case "2.4/5GHz":
                if (json.has(KEY_INFRA_COMM_STANDARD50_SPEC)) {
                    return true;
                }
                break;
            case "2.4GHz":
                if (json.has(KEY_INFRA_COMM_STANDARD24_SPEC)) {
                    return true;
                }
                break;
            case "BuiltInWiFi":
                if (null != jsonData.getJSONValue2(JSONKeyWifiCfg.WlanChip.BuiltInChipSupport.getKey())) {
                    return true;
                }
                break;
        }
        return false;
    }
    /**
     * Returns BuiltInWiFi when built-in support exists and the chip mode is Built-In. Otherwise it
     * returns the trimmed Device WiFiModule value, or None when jsonData or that value is missing.
     */
    private String getWiFiModuleName(JSONData jsonData) {
        final String noSupportDongle = "None";
        if (null == jsonData) {
            return noSupportDongle;
        }

        // Built-in WiFi chip selected
        if (null != jsonData.getJSONValue2(JSONKeyWifiCfg.WlanChip.BuiltInChipSupport.getKey())) {
            if (jsonData.getJSONValue(JSONKeyWifiCfg.WlanChip.ChipMode_Select.getKey()).equals("Built-In")) {
                return "BuiltInWiFi";
            }
        }
        String wiFiModule = jsonData.getJSONValue2(JSONKeyPrinterSpec.Device.WiFiModule.getKey());
        if (null == wiFiModule) {
            wiFiModule = noSupportDongle;
        }
        return wiFiModule.trim();
    }
    /**
     * Lists the bands the user can pick. A known module name yields its single band; any other
     * name, including BuiltInWiFi or None, probes the spec keys in the order 2.4GHz, 2.4/5GHz,
     * 5GHz. BuiltInWiFi is appended when supported; for example, an unnamed module with 2.4GHz
     * specs and built-in support gives [2.4GHz, BuiltInWiFi].
     */
    public ArrayList<String> getBandWidthSpec(JSONData jsonData) {
        if (jsonData == null) {
            return null;
        }
        ArrayList<String> bandWidthSpec = new ArrayList<String>();
        switch (getWiFiModuleName(jsonData)) {
            case WIFI_DONGLE_02:
                bandWidthSpec.add("2.4GHz");
                break;
            case WIFI_DONGLE_05:
                bandWidthSpec.add("2.4/5GHz");
                break;
            case WIFI_DONGLE_06:
                bandWidthSpec.add("5GHz");
                break;
            default:
                if (isSupportDongle(jsonData, "2.4GHz")) {
                    bandWidthSpec.add("2.4GHz");
                }
                if (isSupportDongle(jsonData, "2.4/5GHz")) {
                    bandWidthSpec.add("2.4/5GHz");
                }
                if (isSupportDongle(jsonData, "5GHz")) {
                    bandWidthSpec.add("5GHz");
                }
                break;
        }
        if(isSupportDongle(jsonData, "BuiltInWiFi")){
            bandWidthSpec.add("BuiltInWiFi");
        }

        return bandWidthSpec;
    }

    /**
     * Get the communication standard specification.
     *
     * @param jsonData      Json data.
     * @param networkMode   Network Mode.
     * @param bandWidth     WiFi Channel.
     *
     * @return  Communication standard specification.
     */
    public ArrayList<String> getCommStandardSpec(JSONData jsonData, String networkMode, String bandWidth) {
        // The band chooses the spec key. For 2.4GHz and 2.4/5GHz the network mode chooses as well,
        // while 5GHz and BuiltInWiFi always use the infrastructure 5GHz spec, whatever the mode.
        // An unknown band gives [Auto], and a missing spec key makes get throw, which also yields
        // [Auto].
        if (jsonData == null || networkMode == null || bandWidth == null) {
            return null;
        }

        ArrayList<String> aryNode = new ArrayList<>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        final JSONObject settings = jsonData.getJSONObj(aryNode);
        if (settings == null) {
            return null;
        }

        String array = null;
        ArrayList<String> communicationStandardSpec = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(settings.toString());
            switch (bandWidth) {
                case "2.4GHz":
                    if (networkMode.equals("Infrastructure")) {
                        array = (String) json.get(KEY_INFRA_COMM_STANDARD24_SPEC);
                    } else if (networkMode.equals("Ad hoc")) {
                        array = (String) json.get(KEY_ADHOC_COMM_STANDARD24_SPEC);
                    }
                    break;
                case "2.4/5GHz":
                    if (networkMode.equals("Infrastructure")) {
                        array = (String) json.get(KEY_INFRA_COMM_STANDARD50_SPEC);
                    } else if (networkMode.equals("Ad hoc")) {
                        array = (String) json.get(KEY_ADHOC_COMM_STANDARD50_SPEC);
                    }
                    break;
                case "5GHz":
                case "BuiltInWiFi":
                    array = (String) json.get(KEY_INFRA_COMM_STANDARD50_2_SPEC);
                    break;
                default:
                    array = "Auto";
                    break;
            }
            communicationStandardSpec = TMiUtil.convertCommaSeparatedStringToArrayList(array);
        } catch (JSONException e) {
            communicationStandardSpec.add("Auto");
        }

        return communicationStandardSpec;
    }
    /**
     * Get the Ad hoc mode channel specification
     *
     * @param jsonData    Setting data
     * @param commStd     Communication Standard
     *                    (b/g mode or a mode)
     *
     * @return  the Ad hoc mode channel
     *
     */
    public ArrayList<String> getAdhocChannelSpec(JSONData jsonData, String commStd){
        // Only 802.11b/g and 802.11a have channel specs. A missing spec key yields null rather
        // than a default list.
        if (jsonData == null || commStd == null) {
            return null;
        }

        ArrayList<String> aryNode = new ArrayList<>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        final JSONObject settings = jsonData.getJSONObj(aryNode);
        if (settings == null) {
            return null;
        }

        String array = null;
        ArrayList<String> adhocChnnel = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(settings.toString());
            if(commStd.equals("802.11b/g")){
                array = (String) json.get(KEY_ADHOC_BG_CHANNEL_SPEC);
            }else if(commStd.equals("802.11a")){
                array = (String) json.get(KEY_ADHOC_A_CHANNEL_SPEC);
            }
            adhocChnnel = TMiUtil.convertCommaSeparatedStringToArrayList(array);
        } catch (JSONException e) {
            adhocChnnel = null;
        }

        return adhocChnnel;
    }

    /**
     * Returns the allowed network modes for a band. 2.4GHz and 2.4/5GHz read NwMode_SelectSpec,
     * 5GHz and BuiltInWiFi read NwMode_SelectSpec_2, and any other band keeps the Infrastructure
     * default. A missing spec key gives an empty string through getJsonValue, not the default.
     * bandWidth must be non-null for the switch.
     */
    public ArrayList<String> getNetworkModeSpec(JSONData jsonData, String bandWidth) {
        if (jsonData == null) {
            return null;
        }
        ArrayList<String> aryNode = new ArrayList<String>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        JSONObject json = jsonData.getJSONObj(aryNode);
        if (json == null) {
            return null;
        }
        String array = "Infrastructure"; // default
        try {
            JSONObject spec = new JSONObject(json.toString());
            switch (bandWidth) {
                case "2.4GHz":
                case "2.4/5GHz":
                    array = getJsonValue(spec, KEY_NETWORK_MODE_SELECT_SPEC);
                    break;
                case "5GHz":
                case "BuiltInWiFi":
                    array = getJsonValue(spec, KEY_NETWORK_MODE_SELECT_SPEC_2);
                    break;
            }
        } catch (JSONException e) {}

        return TMiUtil.convertCommaSeparatedStringToArrayList(array);
    }

    /**
     * Get the encryption Type specification
     *
     * @param jsonData      Json data.
     * @param networkMode   Network Mode.
     * @param bandWidth     WiFi Channel.
     *
     * @return  Encryption Type specification.
     */
    public ArrayList<String> getEncryptTypeSpec(JSONData jsonData, String networkMode, String bandWidth) {
        // The result defaults to None. It stays None for an unknown band, for any mode other than
        // Infrastructure on 5GHz or BuiltInWiFi, and when the chosen spec key is missing, because
        // the failed get leaves array unchanged. On the 2.4GHz bands, every mode other than
        // Infrastructure reads the ad hoc spec.
        if (jsonData == null || networkMode == null){
            return null;
        }

        ArrayList<String> aryNode = new ArrayList<>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        final JSONObject settings = jsonData.getJSONObj(aryNode);
        if (settings == null) {
            return null;
        }

        String array ="None"; //default
        try {
            JSONObject json = new JSONObject(settings.toString());
            switch (bandWidth) {
                case "2.4GHz":
                case "2.4/5GHz":
                    if (networkMode.equals("Infrastructure")) {
                        array = (String) json.get(KEY_INFRA_ENCRYPT_TYPE_SPEC);
                    } else {
                        array = (String) json.get(KEY_ADHOC_ENCRYPT_TYPE_SPEC);
                    }
                    break;
                case "5GHz":
                case "BuiltInWiFi":
                    if(networkMode.equals("Infrastructure")){
                        array = (String) json.get(KEY_INFRA_ENCRYPT_TYPE_SPEC_2);
                    }
                    break;
            }
        } catch (JSONException e) {}
        return  TMiUtil.convertCommaSeparatedStringToArrayList(array);
    }

    /**
     * Returns the second element of KeyIndex_IntSpec as the slot count; for example, 1,4,1 gives
     * 4. Without jsonData, the Wep node or the spec, it returns 4. parseInt throws
     * NumberFormatException on a non-numeric second element.
     */
    public int getWepKeyIndexMaxCount(JSONData jsonData) {
        int keyIndexMax;

        if (jsonData == null) {
            return TM_T88VI_WEP_KEY_INDEX_SPEC_MAX;
        }
        // wep key index spec
        ArrayList<String> specArray = getWepKeyIndexSpecList(jsonData);

        if (specArray == null) {
            keyIndexMax = TM_T88VI_WEP_KEY_INDEX_SPEC_MAX;
        } else {
            keyIndexMax = Integer.parseInt(specArray.get(1));
        }
        return keyIndexMax;
    }

    /**
     * Reads Setting/WifiCfg/Wep/KeyIndex_IntSpec and splits it at commas. Returns null when any
     * node on that path, or the spec itself, is missing.
     */
    private ArrayList<String> getWepKeyIndexSpecList(JSONData jsonData){
        if (jsonData == null) {
            return null;
        }

        ArrayList<String> aryNode = new ArrayList<String>();
        aryNode.add("Setting");
        aryNode.add(KEY_NODE_WIFI_CFG);
        aryNode.add(KEY_NODE_WEP);
        JSONObject json = jsonData.getJSONObj(aryNode);
        if (json == null) {
            return null;
        }
        try {
            JSONObject wep = new JSONObject(json.toString());
            String indexSpec = (String) wep.get(KEY_WEP_KEY_INDEX_SPEC);

            return TMiUtil.convertCommaSeparatedStringToArrayList(indexSpec);
        } catch (JSONException e){
            return null;
        }
    }

    /**
     * Returns null when the printer has no sensitivity spec; jsonData must be non-null.
     */
    public ArrayList<String> getSensitivityLevelList(JSONData jsonData) {
        final String sensitivityLevelSpec = jsonData.getJSONValue2(JSONKeyWifiCfg.Roaming.Sensitivity_LevelSpec.getKey());
        if (null != sensitivityLevelSpec) {
            return TMiUtil.convertCommaSeparatedStringToArrayList(sensitivityLevelSpec);
        }
        return null;
    }

    /**
     * Decide Band width.
     *
     * @param jsonData  Json data.
     * @param wifiData  Wifi data.
     */
    private void decideBandWidth(JSONData jsonData, TMiWiFiCfgData wifiData) {
        // Known module names fix the band directly. Otherwise each supported candidate is checked
        // by matching the model's network mode, standard and encryption type against that band's
        // three spec lists, and all three must match.
        if (null == jsonData || null == wifiData) {
            return;
        }

        String wifiType;
        switch (getWiFiModuleName(jsonData)) {
            case WIFI_DONGLE_02:
                wifiType = "2.4GHz";
                break;
            case WIFI_DONGLE_05:
                wifiType = "2.4/5GHz";
                break;
            case WIFI_DONGLE_06:
                wifiType = "5GHz";
                break;
            case "BuiltInWiFi":
                wifiType = "BuiltInWiFi";
                break;
            default:
                // the first supported band whose specs match the settings, otherwise the last supported band
                String[] bandWidth = { "BuiltInWiFi", "5GHz", "2.4/5GHz", "2.4GHz", };
                wifiType = "";
                for (int i = 0; i < bandWidth.length; i++) {
                    String candidate = bandWidth[i];
                    if (isSupportDongle(jsonData, candidate)) {
                        boolean match = false;
                        ArrayList<ArrayList<String>> specList = new ArrayList<>();
                        specList.add(getNetworkModeSpec(jsonData, candidate));
                        specList.add(getCommStandardSpec(jsonData, wifiData.getNetworkMode(), candidate));
                        specList.add(getEncryptTypeSpec(jsonData, wifiData.getNetworkMode(), candidate));
                        String[] wifiDataSpec = {
                                wifiData.getNetworkMode(),
                                wifiData.getComStandard(),
                                wifiData.getEncriptType(),
                        };
                        // Each spec list j is searched for wifiDataSpec[j]. An empty list leaves
                        // match false, and the first list without a hit stops the check for this
                        // candidate.
                        for (int j = 0; j < specList.size(); j++) {
                            match = false;
                            for (String spec: specList.get(j)) {
                                if (spec.compareTo(wifiDataSpec[j]) == 0) {
                                    match = true;
                                    break;
                                }
                                match = false;
                            }
                            if (!match) {
                                break;
                            }
                        }
                        // wifiType is overwritten for every supported candidate, so with no full
                        // match the result is the last supported band in the order above. For
                        // example, with 5GHz and 2.4GHz supported and an Ad hoc model that 5GHz
                        // rejects, 5GHz is set first and then replaced by 2.4GHz, whether or not
                        // 2.4GHz matches. With no supported band, the result stays empty.
                        wifiType = candidate;
                        if (match) {
                            break;
                        }
                    }
                }
                break;
        }
        wifiData.setBandWidth(wifiType);
    }

    /**
     * Copies every field into a new model. The WEP and WPA parts are passed through the
     * WirelessSettingStore copy helpers rather than assigned directly.
     */
    public TMiWiFiCfgData createCloneData(TMiWiFiCfgData wifiData) {
        TMiWiFiCfgData copyData = new TMiWiFiCfgData();
        copyData.setBandWidth(wifiData.getBandWidth());
        copyData.setNetworkMode(wifiData.getNetworkMode());
        copyData.setSSID(wifiData.getSSID());
        copyData.setComStandard(wifiData.getComStandard());
        copyData.setAdhocChannel(wifiData.getAdhocChannel());
        copyData.setEncriptType(wifiData.getEncriptType());
        copyData.setPowerSave(wifiData.getPowerSave());

        copyData.setWep64Data(WirelessSettingStore.getCopyWepData(wifiData.getWep64Data()));
        copyData.setWep128Data(WirelessSettingStore.getCopyWepData(wifiData.getWep128Data()));
        copyData.setWpaPskAESData(WirelessSettingStore.getCopyWpaPskData(wifiData.getWpaPskAESData()));
        copyData.setWpa2PskData(WirelessSettingStore.getCopyWpaPskData(wifiData.getWpa2PskData()));
        copyData.setSimpleAP(wifiData.getSimpleAP());
        copyData.setBuiltInWiFi(wifiData.getBuiltInWiFi());
        copyData.setRoaming(wifiData.getRoaming());
        copyData.setSensitivityLevel(wifiData.getSensitivityLevel());
        return copyData;
    }


    /**
     * These sender-interface members return fixed values; this engine's settings are produced
     * through createSettingData and the two-argument updateJSONSettingData.
     */
    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> bytes) {
        return 0;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> bytes) {
        return 0;
    }
}
