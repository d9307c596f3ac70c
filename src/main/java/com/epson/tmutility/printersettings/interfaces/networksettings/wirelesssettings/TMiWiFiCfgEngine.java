package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//iWiFi Settings Engine Class
public class TMiWiFiCfgEngine implements TMiSettingSenderAtOnceInterface
{
    private static final String KEY_NETWORK_MODE = "NwMode_Select";						//Network mode
    private static final String KEY_NODE_SIMPLE_AP = "SimpleAp";
    private static final String KEY_SIMPLE_AP_VALIDITY_SELECT = "Validity_Select";		//Simple AP
    private static final String KEY_NODE_WIFI_CFG = "WifiCfg";
    private static final String KEY_ADHOC_CHANNEL = "AdhocCh_Select";					//ADHOC channnel setting
    private static final String KEY_SSID = "Ssid";										//SSID edit
    private static final String KEY_COM_STANDARD = "CommStd_Select";					//Communication standard
    private static final String KEY_POWER_SAVE_SELECT = "PowerSave_Select";				//Power Save setting
    private static final String KEY_ENCRIPT_TYPE = "EncType_Select";					//Encryption type
    private static final String KEY_NETWORK_MODE_SELECT_SPEC = "NwMode_SelectSpec";		//Network mode spec
    private static final String KEY_NETWORK_MODE_SELECT_SPEC_2 = "NwMode_SelectSpec_2";		//Network mode spec
    private static final String KEY_INFRA_COMM_STANDARD24_SPEC = "InfraCommStd24_SelectSpec";
    private static final String KEY_INFRA_COMM_STANDARD50_SPEC = "InfraCommStd50_SelectSpec";
    private static final String KEY_INFRA_COMM_STANDARD50_2_SPEC = "InfraCommStd50_2_SelectSpec";
    private static final String KEY_ADHOC_BG_CHANNEL_SPEC = "AdhocBGCh_SelectSpec";
    private static final String KEY_ADHOC_A_CHANNEL_SPEC = "AdhocACh_SelectSpec";
    private static final String KEY_ADHOC_COMM_STANDARD24_SPEC = "AdhocCommStd24_SelectSpec";
    private static final String KEY_ADHOC_COMM_STANDARD50_SPEC = "AdhocCommStd50_SelectSpec";
    private static final String KEY_INFRA_ENCRIPT_TYPE_SPEC = "InfrEncType_SelectSpec";				//Encryption type spec
    private static final String KEY_ADHOC_ENCRIPT_TYPE_SPEC = "AdhocEncType_SelectSpec";				//Encryption type spec
    private static final String KEY_INFRA_ENCRIPT_TYPE_SPEC_2 = "InfrEncType_SelectSpec_2";
    private static final String KEY_NODE_WEP_KEY = "Key_";
    /**
     * Position i of a WEP key list maps to KEYS[i] when sending, so four names cap the list at
     * four entries.
     */
    private static final String[] KEYS = new String[]{"Key_1", "Key_2", "Key_3", "Key_4"};

    private static final String KEY_WEP_TYPE_SELECT = "Type_Select";					//WEP Type setting
    private static final String KEY_WEP_KEY_INDEX_SPEC = "KeyIndex_IntSpec";			//Displays the number of WEP registration maximum
    private static final String KEY_WEP_AUTH_ALGORITHM_SPEC = "AuthAlgorithm_SelectSpec";
    /**
     * This key count is used whenever no KeyIndex_IntSpec can be read.
     */
    private static final int TM_T88VI_WEP_KEY_INDEX_SPEC_MAX = 4;
    private static final String KEY_WPAPSK_KEY_TYPE_SELECT = "KeyType_Select";			//WPA-PSK key type setting
    private static final String KEY_WEP_DEFAULT_KEY_INDEX = "DefaultKeyIndex";
    private static final String KEY_WEP_AUTH_ALGORITHM = "AuthAlgorithm_Select";
    private static final String KEY_NODE_WPA_PSK = "WpaPsk";
    private static final String KEY_WPAPSK_KEY = "Key";
    private static final String KEY_NODE_WEP = "Wep";
    private static final String KEY_WEP_KEY = "Key";

    private static final String WIFI_DONGLE_NONE = "None";
    private static final String WIFI_DONGLE_02 = "WN7522BEP Wireless LAN adapter";
    private static final String WIFI_DONGLE_05 = "BCMUSB 802.11 Wireless Adapter";
    private static final String WIFI_DONGLE_06 = "802.11ac NIC";

    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;

    public TMiWiFiCfgEngine()
    {

    }

    //JSON data retrieved from Printer create a data class
    public TMiWiFiCfgData createData(JSONData jsonData)
    {
        //Acquisition error
        if (jsonData == null)
            return null;

        // This key path is extended for the Wep and WpaPsk nodes below and shortened again. The
        // order of the add and remove calls decides which node each lookup reads.
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        TMiWiFiCfgData wifiCfgData = new TMiWiFiCfgData();

        try
        {
            // Parsing the string form gives a separate object from the one held by jsonData.
            JSONObject rootWifiCfgJSON = new JSONObject(wifiCfgJSON.toString());

            //Network mode
            String tempNwMode = getJsonValue(rootWifiCfgJSON, KEY_NETWORK_MODE);
            wifiCfgData.setNetworkMode(tempNwMode);

            //SSID
            String tempSSID = getJsonValue(rootWifiCfgJSON, KEY_SSID);
            wifiCfgData.setSSID(tempSSID);

            //Power save setting
            String tempPS = getJsonValue(rootWifiCfgJSON, KEY_POWER_SAVE_SELECT);
            wifiCfgData.setPowerSave(tempPS);

            //Communication standard
            String tempCS = getJsonValue(rootWifiCfgJSON, KEY_COM_STANDARD);
            wifiCfgData.setComStandard(tempCS);

            //Encryption type
            String tempEncType = getJsonValue(rootWifiCfgJSON, KEY_ENCRIPT_TYPE);
            wifiCfgData.setEncriptType(tempEncType);

            //ADHOC Channel
            if(rootWifiCfgJSON.has(KEY_ADHOC_CHANNEL))
            {
                String tempAdhocCh = getJsonValue(rootWifiCfgJSON, KEY_ADHOC_CHANNEL);
                wifiCfgData.setAdhocChannel(tempAdhocCh);
            }
            else{
                // An absent channel is stored as "" rather than left unset.
                wifiCfgData.setAdhocChannel("");
            }

            //-------------------------------------------------------------
            //WEP
            //-------------------------------------------------------------
            final WepData tempWep64Data = new WepData();
            final WepData tempWep128Data = new WepData();
            final ArrayList<WepKeyData> tempWep64KeyDataArray = new ArrayList<WepKeyData>();
            final ArrayList<WepKeyData> tempWep128KeyDataArray = new ArrayList<WepKeyData>();

            if(rootWifiCfgJSON.has(KEY_NODE_WEP))
            {
                keys.add(KEY_NODE_WEP);
                JSONObject rootWepJSON = jsonData.getJSONObj(keys);

                //Data error
                if (rootWepJSON == null)
                    return null;

                // Removing Wep restores Setting/WifiCfg, so the WpaPsk lookup below reads
                // Setting/WifiCfg/WpaPsk rather than a path under Wep.
                keys.remove(KEY_NODE_WEP);

                // Both WEP sizes are filled from the same Wep node, so the 64-bit and 128-bit data
                // start with identical index, algorithm and keys. Parsing twice gives two separate
                // objects.
                JSONObject rootWep64JSON = new JSONObject(rootWepJSON.toString());
                JSONObject rootWep128JSON = new JSONObject(rootWepJSON.toString());

                //Default key index
                String tempDefaultIndex64 = rootWep64JSON.getString(KEY_WEP_DEFAULT_KEY_INDEX);
                tempDefaultIndex64 = TMiUtil.decodeData(tempDefaultIndex64);
                tempWep64Data.setDefaultKeyIndex(tempDefaultIndex64);

                //Authentication authority
                String tempAuthAlgo = rootWep64JSON.getString(KEY_WEP_AUTH_ALGORITHM);
                tempWep64Data.setAuthAlgorithm(tempAuthAlgo);

                ////----------------------------------
                //128bit data
                ////----------------------------------
                //Default key index
                String tempDefaultIndex128 = rootWep128JSON.getString(KEY_WEP_DEFAULT_KEY_INDEX);
                tempDefaultIndex128 = TMiUtil.decodeData(tempDefaultIndex128);
                tempWep128Data.setDefaultKeyIndex(tempDefaultIndex128);

                //Authentication authority
                String tempAuthAlgo128 = rootWep128JSON.getString(KEY_WEP_AUTH_ALGORITHM);
                tempWep128Data.setAuthAlgorithm(tempAuthAlgo128);

                //-------------------------------------------------------------
                //Key data
                //-------------------------------------------------------------
                int record = getWepKeyIndexMaxCount(jsonData);

                for(int i=1; i<=record; i++)
                {
                    //WEP key data
                    final WepKeyData tempWep64KeyData = new WepKeyData();
                    final WepKeyData tempWep128KeyData = new WepKeyData();

                    if (rootWep64JSON.has(KEY_NODE_WEP_KEY + i))
                    {
                        JSONObject rootWep64KeyJSON = rootWep64JSON.getJSONObject(KEY_NODE_WEP_KEY + i);
                        // Both copies come from one node, so a Key_i present in the 64-bit copy is
                        // present in the 128-bit copy too.
                        JSONObject rootWep128KeyJSON = rootWep128JSON.getJSONObject(KEY_NODE_WEP_KEY + i);

                        //Type
                        String tempWep64Type = (String) rootWep64KeyJSON.get(KEY_WEP_TYPE_SELECT);
                        tempWep64KeyData.setType(tempWep64Type);

                        String tempWep128Type = (String) rootWep128KeyJSON.get(KEY_WEP_TYPE_SELECT);
                        tempWep128KeyData.setType(tempWep128Type);

                        if (rootWep64KeyJSON.has(KEY_WEP_KEY)) {
                            //Key value
                            String optKey = (String) rootWep64KeyJSON.get(KEY_WEP_KEY);
                            optKey = TMiUtil.decodeData(optKey);
                            tempWep64KeyData.setKey(optKey);
                        } else {
                            tempWep64KeyData.setKey("");
                        }

                        if (rootWep128KeyJSON.has(KEY_WEP_KEY)) {
                            String optKey = (String) rootWep128KeyJSON.get(KEY_WEP_KEY);
                            optKey = TMiUtil.decodeData(optKey);
                            tempWep128KeyData.setKey(optKey);
                        } else {
                            tempWep128KeyData.setKey("");
                        }
                    } else
                    {
                        //Type
                        tempWep64KeyData.setType("");
                        tempWep128KeyData.setType("");
                        //Key value
                        tempWep64KeyData.setKey("");
                        tempWep128KeyData.setKey("");
                    }

                    tempWep64KeyDataArray.add(tempWep64KeyData);
                    tempWep128KeyDataArray.add(tempWep128KeyData);
                }
            }else
            {
                //Default key index
                tempWep64Data.setDefaultKeyIndex("");
                tempWep128Data.setDefaultKeyIndex("");
                //Authentication authority
                tempWep64Data.setAuthAlgorithm("");
                tempWep128Data.setAuthAlgorithm("");

                //WEP key data
                for(int i= 0; i < TM_T88VI_WEP_KEY_INDEX_SPEC_MAX; i++)
                {
                    final WepKeyData tempWep64KeyData = new WepKeyData();
                    final WepKeyData tempWep128KeyData = new WepKeyData();

                    //Type
                    tempWep64KeyData.setType("");
                    tempWep128KeyData.setType("");
                    //Key value
                    tempWep64KeyData.setKey("");
                    tempWep128KeyData.setKey("");

                    tempWep64KeyDataArray.add(tempWep64KeyData);
                    tempWep128KeyDataArray.add(tempWep128KeyData);
                }
            }

            //ArrayList
            tempWep64Data.setKeyArray(tempWep64KeyDataArray);
            tempWep128Data.setKeyArray(tempWep128KeyDataArray);

            //Wep data
            wifiCfgData.setWep64Data(tempWep64Data);
            wifiCfgData.setWep128Data(tempWep128Data);

            //-------------------------------------------------------------
            //WPA-PSK
            //-------------------------------------------------------------
            WpaPskData tempWpaPskAESData = new WpaPskData();
            WpaPskData tempWpa2PskData = new WpaPskData();

            if(rootWifiCfgJSON.has(KEY_NODE_WPA_PSK))
            {

                keys.add(KEY_NODE_WPA_PSK);
                final JSONObject rootWpaPskJSON = jsonData.getJSONObj(keys);
                //Data error
                if (rootWpaPskJSON == null)
                    return null;

                // As with WEP, both WPA variants are read from one WpaPsk node.
                JSONObject rootWpaPskAESJSON = new JSONObject(rootWpaPskJSON.toString());
                JSONObject rootWpa2PskJSON = new JSONObject(rootWpaPskJSON.toString());

                //WPA-PSK
                //Type
                String tempWpaPskAESType = rootWpaPskAESJSON.getString(KEY_WPAPSK_KEY_TYPE_SELECT);
                tempWpaPskAESData.setType(tempWpaPskAESType);
                //Key value
                if(rootWpaPskAESJSON.has(KEY_WPAPSK_KEY)){
                    String optAESKey = (String) rootWpaPskAESJSON.get(KEY_WPAPSK_KEY);
                    optAESKey = TMiUtil.decodeData(optAESKey);
                    tempWpaPskAESData.setKey(optAESKey);
                }else{
                    tempWpaPskAESData.setKey("");
                }

                //WPA2-PSK
                //Type
                String tempWpa2PskType = rootWpa2PskJSON.getString(KEY_WPAPSK_KEY_TYPE_SELECT);
                tempWpa2PskData.setType(tempWpa2PskType);
                //Key value
                if(rootWpa2PskJSON.has(KEY_WPAPSK_KEY)){
                    String optAESKey = (String) rootWpa2PskJSON.get(KEY_WPAPSK_KEY);
                    optAESKey = TMiUtil.decodeData(optAESKey);
                    tempWpa2PskData.setKey(optAESKey);
                }else{
                    tempWpa2PskData.setKey("");
                }

            }else{
                //WPA-PSK
                tempWpaPskAESData.setType("");
                tempWpa2PskData.setType("");

                tempWpaPskAESData.setKey("");
                tempWpa2PskData.setKey("");
            }

            wifiCfgData.setWpaPskAESData(tempWpaPskAESData);
            wifiCfgData.setWpa2PskData(tempWpa2PskData);

            //-------------------------------------------------------------
            //Simple AP
            //-------------------------------------------------------------
            createSimpleAPData(rootWifiCfgJSON, wifiCfgData);


        } catch (JSONException e) {
            // Any missing required key, such as DefaultKeyIndex or KeyType_Select, discards the
            // whole result.
            return null;
        }

        //Network mode check (JSON key - Band width)
        decideBandWidth(jsonData, wifiCfgData);

        return wifiCfgData;
    }

    //Data class to create a JSON object
    public JSONObject createSettingData(TMiWiFiCfgData wifiCfgData)
    {
        // The result is {"WifiCfg": {...}} without a "Setting" wrapper. Network mode,
        // communication standard, encryption type and Simple AP must be non-null, since equals is
        // called on them.
        JSONObject Settings = new JSONObject();

        //compose the setting structure
        try
        {
            final JSONObject WifiCfg = new JSONObject();

            //Network mode
            WifiCfg.put(KEY_NETWORK_MODE, wifiCfgData.getNetworkMode());
            //Communication standard
            WifiCfg.put(KEY_COM_STANDARD, wifiCfgData.getComStandard());
            //Power save setting
            WifiCfg.put(KEY_POWER_SAVE_SELECT, wifiCfgData.getPowerSave());
            //SSID
            WifiCfg.put(KEY_SSID, wifiCfgData.getSSID());
            //Encryption type
            WifiCfg.put(KEY_ENCRIPT_TYPE, wifiCfgData.getEncriptType());

            //Adhoc channel setting
            //Not sent when the communication standard is Auto
            if(wifiCfgData.getNetworkMode().equals("Ad hoc") == true && wifiCfgData.getComStandard().equals("Auto") == false)
                WifiCfg.put(KEY_ADHOC_CHANNEL, wifiCfgData.getAdhocChannel());

            //WEP
            if(wifiCfgData.getEncriptType().equals("WEP(64bit)")
                    || wifiCfgData.getEncriptType().equals("WEP(128bit)"))
            {
                JSONObject Wep = new JSONObject();

                WepData tempWepData = wifiCfgData.getWepData();

                //Encode
                String defaultKeyIndex = tempWepData.getDefaultKeyIndex();
                // DefaultKeyIndex is encoded like the keys, and createData decodes it on the way
                // back.
                defaultKeyIndex = TMiUtil.encodeData(defaultKeyIndex);
                Wep.put(KEY_WEP_DEFAULT_KEY_INDEX, defaultKeyIndex);

                Wep.put(KEY_WEP_AUTH_ALGORITHM, tempWepData.getAuthAlgorithm());

                ArrayList<WepKeyData> tempWepKeyDataArray = tempWepData.getKeyArray();

                //WEP key
                for (int i = 0; i < tempWepKeyDataArray.size(); i++)
                {
                   // Empty keys are skipped, but the others keep their slot: list position i is
                   // always sent as KEYS[i]. For example, keys at positions 0 and 2 go out as
                   // Key_1 and Key_3. The list must hold at most four entries.
                   if( tempWepKeyDataArray.get(i).getKey().equals("") ){
                       continue;
                   }else{
                       JSONObject WepKey = new JSONObject();

                       WepKey.put(KEY_WEP_TYPE_SELECT, tempWepKeyDataArray.get(i).getType());
                       //Encode
                       String key = tempWepKeyDataArray.get(i).getKey();
                       key = TMiUtil.encodeData(key);
                       WepKey.put(KEY_WEP_KEY, key);

                       Wep.put(KEYS[i], WepKey);
                   }
                }

                WifiCfg.put(KEY_NODE_WEP, Wep);
            }

            //WPA-PSK
            if (wifiCfgData.getEncriptType().equals("WPA-PSK(AES)")
                    || wifiCfgData.getEncriptType().equals("WPA2-PSK"))
            {
                JSONObject WpaPsk = new JSONObject();

                WpaPskData tempWpaPskData = wifiCfgData.getWpaPskData();

                    //Encode
                    String key = tempWpaPskData.getKey();
                    // With an empty key neither the type nor the key is sent, and the WpaPsk node
                    // is left out entirely.
                    if(key.equals("")){
                        //Do Nothing , Empty not needed
                    }else{
                        WpaPsk.put(KEY_WPAPSK_KEY_TYPE_SELECT, tempWpaPskData.getType());
                        key = TMiUtil.encodeData(key);
                        WpaPsk.put(KEY_WPAPSK_KEY, key);
                        WifiCfg.put(KEY_NODE_WPA_PSK, WpaPsk);
                    }
            }

            //Simple AP
            String simpleAP = wifiCfgData.getSimpleAP();
            // "" stands for no Simple AP support, so the node is omitted.
            if(!simpleAP.equals(""))
            {
                JSONObject SimpleAP = new JSONObject();
                SimpleAP.put(KEY_SIMPLE_AP_VALIDITY_SELECT, simpleAP);

                WifiCfg.put(KEY_NODE_SIMPLE_AP, SimpleAP);
            }

            Settings.put(KEY_NODE_WIFI_CFG, WifiCfg);

        } catch (JSONException e) {
            // Null is returned on failure, and createCompareData passes it on to TMiUtil.
            return null;
        }

        return Settings;
    }

    //Data class to create data to compare
    protected TMiWiFiCfgData createCompareData(TMiWiFiCfgData wifiCfgData)
    {
        //To simple structure, JSON object created
        final JSONObject SettingObject = createSettingData(wifiCfgData);

        //Create a new data class for comparison
        JSONObject settingJObject = new JSONObject();

        // Comparison data is built by composing the structure that would be sent and parsing it
        // back. It then holds only what would reach the printer: empty WEP keys, an empty WPA-PSK
        // key and an empty Simple AP are dropped here just as when sending.
        try
        {
            // createData looks up Setting/WifiCfg, so the sent structure has to be wrapped in a
            // "Setting" node before it is parsed back.
            settingJObject.put("Setting", SettingObject);

        }catch (JSONException e){
            return null;
        }

        //------------------------------------------------
        //Wep adjustments: the key index spec is set from the number of keys held
        //------------------------------------------------

        if(wifiCfgData.getEncriptType().equals("WEP(64bit)")
                || wifiCfgData.getEncriptType().equals("WEP(128bit)"))
        {
            // The count comes from the 64-bit key list for both WEP types.
            final WepData tempWepData = wifiCfgData.getWep64Data();
            int itempWepDataSize = tempWepData.getKeyArray().size();
            String tempWeps = "1";
            // The key index spec is written as "1,<count>,1" because getWepKeyIndexMaxCount reads
            // its second element. With four keys this gives "1,4,1", so the rebuilt data holds
            // exactly four key entries.
            final String weps = tempWeps + "," + Integer.toString(itempWepDataSize) + "," + "1";

            JSONObject wepObject;
            try
            {
                JSONObject settingObject = settingJObject.getJSONObject("Setting");
                JSONObject wifiCfgObject = settingObject.getJSONObject(KEY_NODE_WIFI_CFG);
                wepObject = wifiCfgObject.getJSONObject(KEY_NODE_WEP);

                wepObject.put(KEY_WEP_KEY_INDEX_SPEC, weps);

            }catch (JSONException e){
                // Without a Wep node the data is parsed without a key index spec, and createData
                // falls back to four empty keys.
                return createCompareData(settingJObject);
            }
            JSONObject addedJObject = TMiUtil.addNodeToTargetJSONNode(settingJObject, KEY_NODE_WIFI_CFG, KEY_NODE_WEP, wepObject);
            return createCompareData(addedJObject);
        }else{
            //Create a data for comparison
            return createCompareData(settingJObject);
        }

    }

    //Write the settings to the printer
    protected int saveSettingsToPrinter(TMiWiFiCfgData wifiCfgData, Context context)
    {
        //Printer settings in the case of non-link confirmation
        if( mEpsonIo == null )
            return 1;

        //Null value check
        if(wifiCfgData == null)
            return 1;

       //Setting data in JSON structure
        JSONObject resultJSON = createSettingData(wifiCfgData);

        //Modify data
        JSONObject setNwPasswordObject = TMiUtil.addNwPasswordNodeToJSONObject(resultJSON, context);
        // Adding the network password node can fail. Like the other early exits, this returns 1
        // and nothing is written.
        if (setNwPasswordObject == null)
            return 1;

        //Create a character string from the JSON data
        String tempStr = TMiUtil.changeJSONObjectToString(setNwPasswordObject);
        //Set the character string to the printer
        byte[]   setData    = TMiUtil.changeJStringToByteArray(tempStr);

        //Adjust Setting function with the JSON data
        JSONPrinterInformationEngine jsonPrinterInfo = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
        // The result of writeSettings is returned unchanged.
        int ret = jsonPrinterInfo.writeSettings(setData);
        return ret;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {

    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> list) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> list) {
        return 0;
    }

    /**
     * Get band width from printer status
     * @param jsonData
     * @return band width string adapted json data
     */
    ArrayList<String> getBandWidthSpec(JSONData jsonData)
    {
        //Data error
        if (jsonData == null)
            return null;

        // Known module names give one fixed band. Any other name falls back to the spec keys and
        // may yield an empty list.
        ArrayList<String> getBandWidthSpec = new ArrayList<>();
        String wifiDongle = getWiFiModuleName(jsonData);

        switch (wifiDongle)
        {
            case WIFI_DONGLE_02:
                getBandWidthSpec.add("2.4GHz");
                break;
            case WIFI_DONGLE_05:
                getBandWidthSpec.add("2.4/5GHz");
                break;
            case WIFI_DONGLE_06:
                getBandWidthSpec.add("5GHz");
                break;
            // Several bands may be added here, always in the order 2.4GHz, 2.4/5GHz, 5GHz.
            default:
                //Check the spec keys of each band width
                if( isSupportDongle(jsonData, "2.4GHz") == true )
                    getBandWidthSpec.add("2.4GHz");
                if( isSupportDongle(jsonData, "2.4/5GHz") == true )
                    getBandWidthSpec.add("2.4/5GHz");
                if( isSupportDongle(jsonData, "5GHz") == true )
                    getBandWidthSpec.add("5GHz");
                break;
        }

        return getBandWidthSpec;
    }

    /**
     * Get Wi-Fi dongle type
     * @param jsonData
     * @return Wi-Fi module name
     */
    private String getWiFiModuleName(JSONData jsonData)
    {
        // "None" is returned when the Device node or Wi-FiModule is missing.
        String wifiDongle = WIFI_DONGLE_NONE;
        if( jsonData == null)
            return wifiDongle;

        ArrayList<String> keys = new ArrayList<String>();

        keys.add("PrinterSpec");
        keys.add("Device");

        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);
        if( wifiCfgJSON == null)
            return wifiDongle;

        //Get Wi-Fi dongle vendor
        try {
            wifiDongle = (String) wifiCfgJSON.get("Wi-FiModule");
        }catch (JSONException e){
        }

        // Callers switch on exact module names, so the name is trimmed; padding would send a known
        // module to the default branch.
        return wifiDongle.trim();
    }

    /**
     * Get communication standard SPEC from the band width
     * @param jsonData
     * @return Communication standard string
     */
    ArrayList<String> getCommStandardSpec(JSONData jsonData, String networkMode, String bandWidth)
    {
        //Data error
        if (jsonData == null)
            return null;
        if(networkMode == null || bandWidth == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        //Get network mode from printer status
        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        //Create a data class
        String getCommunicationStandard = null;
        ArrayList<String> getArrayList = new ArrayList<>();

        // 5GHz always reads the infrastructure key, whatever the mode. A missing spec key yields
        // ["Auto"].
        try
        {
            //Create a new object
            final JSONObject rootCommJSON = new JSONObject(wifiCfgJSON.toString());

            //Get the communication standard SPEC from band width and network mode
            switch (bandWidth)
            {
                //2.4GHz convert String
                case "2.4GHz":
                    //Refer to network mode and communication standard
                    if(networkMode.equals("Infrastructure") )
                        //2.4GHz + Infrastructure
                        getCommunicationStandard = (String)rootCommJSON.get(KEY_INFRA_COMM_STANDARD24_SPEC);
                    else if(networkMode.equals("Ad hoc"))
                        //2.4GHz + ADHOC
                        getCommunicationStandard = (String)rootCommJSON.get(KEY_ADHOC_COMM_STANDARD24_SPEC);
                    break;

                //2.4&5GHz convert String
                case "2.4/5GHz":
                    //Refer to network mode and communication standard
                    if(networkMode.equals("Infrastructure") )
                        //2.4&5GHz + Infrastructure
                        getCommunicationStandard = (String)rootCommJSON.get(KEY_INFRA_COMM_STANDARD50_SPEC);
                    else if(networkMode.equals("Ad hoc"))
                        //2.4&5GHz + ADHOC
                        getCommunicationStandard = (String)rootCommJSON.get(KEY_ADHOC_COMM_STANDARD50_SPEC);
                    break;

                //5GHz convert String
                case "5GHz":
                    //5GHz + Infrastructure
                    getCommunicationStandard = (String)rootCommJSON.get(KEY_INFRA_COMM_STANDARD50_2_SPEC);
                    break;

                // Any other band, including "", yields ["Auto"].
                default:
                    //Default communication standard is Auto
                    getCommunicationStandard = "Auto";
                    break;
            }
        }catch (JSONException e){
            //Default setting is Auto
            getArrayList.add("Auto");
            return getArrayList;
        }

        //Convert to an ArrayList
        getArrayList = TMiUtil.convertCommaSeparatedStringToArrayList(getCommunicationStandard);
        //Return
        return getArrayList;
    }

    /**
     * Get channel from communication standard SPEC
     * @param jsonData
     * @return Channel string
     */
    ArrayList<String> getAdhocChannelSpec(JSONData jsonData, String getComStandard) {
        //Data error
        if (jsonData == null)
            return null;
        if (getComStandard == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        //Acquires the ADHOC channel setting
        JSONObject obj = jsonData.getJSONObj(keys);
        //Data error
        if (obj == null)
            return null;

        //Create a data class
        String getAdhocChannelSpec = null;

        // Only 802.11b/g and 802.11a have channel specs. A missing spec key returns null.
        try {
            //Create a new object
            final JSONObject rootAdhocJSON = new JSONObject(obj.toString());

            //For network mode + communication standard ADHOC
            if (getComStandard.equals("802.11b/g")) {
                getAdhocChannelSpec = (String) rootAdhocJSON.get(KEY_ADHOC_BG_CHANNEL_SPEC);
            } else if (getComStandard.equals("802.11a")) {
                getAdhocChannelSpec = (String) rootAdhocJSON.get(KEY_ADHOC_A_CHANNEL_SPEC);
            }

        } catch (JSONException e) {
            return null;
        }

        //Convert to an ArrayList
        return TMiUtil.convertCommaSeparatedStringToArrayList(getAdhocChannelSpec);
    }

    /**
     * Get network mode SPEC from the band width
     * @param jsonData
     * @return Network mode string
     */
    ArrayList<String> getNetworkModeSpec(JSONData jsonData, String bandWidth)
    {
        //Data error
        if (jsonData == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        //Get network mode from printer status
        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        //Create a data class
        String getNetworkMode = "Infrastructure";

        // 2.4GHz and 2.4/5GHz share one spec key. A band outside the three, including "", keeps
        // the "Infrastructure" default, and a missing key gives "" through getJsonValue. bandWidth
        // must be non-null for the switch.
        try
        {
            //Create a new object
            final JSONObject rootNetworkJSON = new JSONObject(wifiCfgJSON.toString());

            //Get the Network mode SPEC from band width
            switch (bandWidth)
            {
                case "2.4GHz":
                    //2.4GHz convert String
                    getNetworkMode = getJsonValue(rootNetworkJSON, KEY_NETWORK_MODE_SELECT_SPEC);
                    break;
                case "2.4/5GHz":
                    //2.4&5GHz convert String
                    getNetworkMode = getJsonValue(rootNetworkJSON, KEY_NETWORK_MODE_SELECT_SPEC);
                    break;
                case "5GHz":
                    //5GHz convert String
                    getNetworkMode = getJsonValue(rootNetworkJSON, KEY_NETWORK_MODE_SELECT_SPEC_2);
                    break;
            }
        }catch (JSONException e){
        }

        //Convert to an ArrayList
        ArrayList<String> getArrayList = TMiUtil.convertCommaSeparatedStringToArrayList(getNetworkMode);
        //Return
        return getArrayList;
    }

    /**
     * Get encryption type SPEC from the band width
     * @param jsonData
     * @return Encryption type string
     */
    ArrayList<String> getEncryptTypeSpec(JSONData jsonData, String networkMode, String bandWidth)
    {
        //Data error
        if (jsonData == null)
            return null;
        if (networkMode == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        //Get network mode from printer status
        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        //Create a data class
        String getEncryptType = "None";

        // On the 2.4 bands, any mode other than Infrastructure reads the ad hoc key. 5GHz reads
        // only the infrastructure key, so other modes keep "None" there. A missing key or an
        // unknown band also gives "None". bandWidth must be non-null.
        try
        {
            //Create a new object
            final JSONObject rootEncryptJSON = new JSONObject(wifiCfgJSON.toString());

            //Get the encryption type SPEC from band width and network mode
            switch (bandWidth)
            {
                case "2.4GHz":
                    //2.4GHz&Infrastructure
                    if(networkMode.equals("Infrastructure") )
                        getEncryptType = (String)rootEncryptJSON.get(KEY_INFRA_ENCRIPT_TYPE_SPEC);
                    //2.4GHz&ADHOC
                    else
                        getEncryptType = (String)rootEncryptJSON.get(KEY_ADHOC_ENCRIPT_TYPE_SPEC);
                    break;

                case "2.4/5GHz":
                    //2.4&5GHz&Infrastructure
                    if(networkMode.equals("Infrastructure") )
                        getEncryptType = (String)rootEncryptJSON.get(KEY_INFRA_ENCRIPT_TYPE_SPEC);
                    //2.4&5GHz&ADHOC
                    else
                        getEncryptType = (String)rootEncryptJSON.get(KEY_ADHOC_ENCRIPT_TYPE_SPEC);
                    break;

                case "5GHz":
                    //5GHz&Infrastructure
                    if(networkMode.equals("Infrastructure") ) {
                        getEncryptType = (String)rootEncryptJSON.get(KEY_INFRA_ENCRIPT_TYPE_SPEC_2);
                    }
                    break;
            }
        }catch (JSONException e){
            getEncryptType = "None";
        }

        //Convert to an ArrayList
        ArrayList<String> encryptTypeArrayList = TMiUtil.convertCommaSeparatedStringToArrayList(getEncryptType);
        //Return
        return encryptTypeArrayList;
    }

    /**
     * Get the number of WEP key index
     * @param jsonData
     * @return max count of the WEP key index
     */
    int getWepKeyIndexMaxCount(JSONData jsonData) {
        //Data error
        if (jsonData == null)
            return TM_T88VI_WEP_KEY_INDEX_SPEC_MAX;

        //Max value of the key index spec, 4 when the spec is not available
        final ArrayList<String> array = getWepKeyIndexSpecList(jsonData);
        // The spec is a comma list whose second element is the maximum; for example "1,4,1" gives
        // 4. It must hold at least two elements and the second must be numeric, otherwise get or
        // parseInt throws.
        if (array != null)
            return Integer.parseInt(array.get(1));
        else
            return TM_T88VI_WEP_KEY_INDEX_SPEC_MAX;
    }

    /**
     * list of WEP key index data
     * @param jsonData
     * @return WEP key index spec list
     */
    private ArrayList<String> getWepKeyIndexSpecList(JSONData jsonData)
    {
        //Data error
        if (jsonData == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);
        keys.add(KEY_NODE_WEP);

        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        try {

            JSONObject rootWepKeySpecJSON = new JSONObject(wifiCfgJSON.toString());
            final String stringWepKeySpec = (String) rootWepKeySpecJSON.get(KEY_WEP_KEY_INDEX_SPEC);

            //Return
            ArrayList<String> intWepKeySpecArray = TMiUtil.convertCommaSeparatedStringToArrayList(stringWepKeySpec);
            return intWepKeySpecArray;

        } catch (JSONException e) {
            return  null;
        }
    }

    /**
     * Get WEP Authentication algorithm SPEC
     * @param jsonData
     * @return WEP authentication algorithm spec list
     */
    ArrayList<String> getWepAuthAlgorithmSpec(JSONData jsonData)
    {
        //Data error
        if (jsonData == null)
            return null;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //Data error
        if (wifiCfgJSON == null)
            return null;

        ArrayList<String> intWepAuthArray = new ArrayList<String>();

        try {

            JSONObject rootWepAuthSpecJSON = new JSONObject(wifiCfgJSON.toString());
            final String stringWepAuthSpec = (String) rootWepAuthSpecJSON.get(KEY_WEP_AUTH_ALGORITHM_SPEC);

            //Convert to an ArrayList
            intWepAuthArray = TMiUtil.convertCommaSeparatedStringToArrayList(stringWepAuthSpec);

        } catch (JSONException e) {
            intWepAuthArray.add("OpenSystem");
        }

        // A missing or empty spec falls back to ["OpenSystem"], so the result always has at least
        // one entry.
        if(intWepAuthArray.size() == 0)
            intWepAuthArray.add("OpenSystem");

        return intWepAuthArray;
    }

    //Create data to compare from a JSON object
    private TMiWiFiCfgData createCompareData(JSONObject jsonObj)
    {
        //Create JSONData class
        JSONData jsonData = new JSONData();
        // The object must have the Setting/WifiCfg layout that createData reads; otherwise null
        // comes back.
        jsonData.setJSONObj(jsonObj);

        //Return value
        TMiWiFiCfgData returnData = createData(jsonData);
        return returnData;
    }

    //Band width of decision processing
    private void decideBandWidth(JSONData jsonData, TMiWiFiCfgData wifiCfgData)
    {
        //Data error
        if (jsonData == null)
            return;
        if (wifiCfgData == null)
            return;

        //Confirm the Wi-Fi dongle type and band width
        String wifiDongle = getWiFiModuleName(jsonData);

        //Decision processing
        String bandWidth;

        //Each band width from the current to the lowest loop
        switch (wifiDongle)
        {
            case WIFI_DONGLE_02:
                //WN7522BEP Wireless LAN adapter
                bandWidth = "2.4GHz";
                break;
            case WIFI_DONGLE_05:
                //BCMUSB 802.11 Wireless Adapter
                bandWidth = "2.4/5GHz";
                break;
            case WIFI_DONGLE_06:
                //802.11ac NIC
                bandWidth = "5GHz";
                break;
            // Any other module name, including "None", takes its band from the spec keys. When no
            // band spec key exists at all, bandWidth ends up "".
            default:
                bandWidth = "";

                //Last supported band width that did not match
                String lastBandWidth = "";

                //Whether the selected information matches the acquired information
                boolean jugde = false;

                // Bands are tried from 5GHz down to 2.4GHz. This order decides which band wins
                // when several spec keys are present.
                final String[] band = { "5GHz", "2.4/5GHz", "2.4GHz" };

                for (int i = 0; i < band.length; i++)
                {
                    bandWidth = band[i];

                    //Follow band width from the display power dongle
                    if( isSupportDongle(jsonData, bandWidth) == true )
                    {
                        //Acquired network information
                        ArrayList<ArrayList<String>> networkSpec = new ArrayList<>();
                        // The lists compared here come from bandWidth, the supported band under
                        // test.
                        networkSpec.add(getNetworkModeSpec(jsonData, bandWidth));
                        networkSpec.add(getCommStandardSpec(jsonData, wifiCfgData.getNetworkMode(), bandWidth));
                        networkSpec.add(getEncryptTypeSpec(jsonData, wifiCfgData.getNetworkMode(), bandWidth));

                        //User selected network information
                        String[] selectedNetwork = { wifiCfgData.getNetworkMode(), wifiCfgData.getComStandard(), wifiCfgData.getEncriptType() };

                        // jugde ends true only when every list holds the selected value; the
                        // first list without it ends the check.
                        for(int j=0; j<networkSpec.size(); j++)
                        {
                            jugde = false;
                            ArrayList<String> currentSpec = networkSpec.get(j);
                            for (String str : currentSpec)
                            {
                                //Comparison
                                if (str.compareTo(selectedNetwork[j]) == 0)
                                {
                                    jugde = true;
                                    break;
                                }
                                jugde = false;
                            }
                            if (jugde == false)
                                break;
                        }

                        //User selected and as same as the acquired information
                        if(jugde == true)
                            break;

                        // Only a supported band whose check did not match becomes lastBandWidth. The
                        // fallback after the loop therefore refers to the last supported band tried.
                        lastBandWidth = bandWidth;
                    }
                }

                //No match, use the last supported band width
                if(jugde == false)
                    bandWidth = lastBandWidth;
                break;
        }

        //Set the decided band width
        wifiCfgData.setBandWidth(bandWidth);
    }

    //User selected settings for cloning
    public TMiWiFiCfgData createCloneData(TMiWiFiCfgData baseData)
    {
        // baseData must be non-null. Strings are assigned directly, while WEP and WPA-PSK data
        // pass through the WirelessSettingStore copy helpers.
        TMiWiFiCfgData newFactoryData = new TMiWiFiCfgData();

        //Populate newData with values from savedData
        newFactoryData.setBandWidth(baseData.getBandWidth());
        newFactoryData.setNetworkMode(baseData.getNetworkMode());
        newFactoryData.setSSID(baseData.getSSID());
        newFactoryData.setComStandard(baseData.getComStandard());
        newFactoryData.setAdhocChannel(baseData.getAdhocChannel());
        newFactoryData.setEncriptType(baseData.getEncriptType());
        newFactoryData.setPowerSave(baseData.getPowerSave());

        newFactoryData.setWep64Data(WirelessSettingStore.getCopyWepData(baseData.getWep64Data()));
        newFactoryData.setWep128Data(WirelessSettingStore.getCopyWepData(baseData.getWep128Data()));
        newFactoryData.setWpaPskAESData(WirelessSettingStore.getCopyWpaPskData(baseData.getWpaPskAESData()));
        newFactoryData.setWpa2PskData(WirelessSettingStore.getCopyWpaPskData(baseData.getWpa2PskData()));
        newFactoryData.setSimpleAP(baseData.getSimpleAP());

        return newFactoryData;
    }

    //Simple AP
    private void createSimpleAPData(JSONObject wifiCfgJSON, TMiWiFiCfgData data) throws JSONException
    {
        // An absent SimpleAp node is stored as "". createSettingData then leaves the node out, so
        // a printer without Simple AP never receives it.
        if (wifiCfgJSON.has(KEY_NODE_SIMPLE_AP))
        {
            JSONObject simpleAPObj = (JSONObject) wifiCfgJSON.get(KEY_NODE_SIMPLE_AP);
            data.setSimpleAP((String) simpleAPObj.get(KEY_SIMPLE_AP_VALIDITY_SELECT));
        }else{
            //Does not support Simple AP
            data.setSimpleAP("");
        }
    }

    //Support check
    private boolean isSupportDongle(JSONData jsonData, String bandWidth)
    {
        boolean TM = false;

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_WIFI_CFG);

        // Callers must make sure Setting/WifiCfg exists, because has is called on the result
        // without a null check. Support is judged only by the presence of each band's
        // infrastructure communication standard spec key.
        JSONObject wifiCfgJSON = jsonData.getJSONObj(keys);

        //+++++++++++++++++++++++++++++++++++++++++++++++++
        //Follow band width from the display power dongle
        //+++++++++++++++++++++++++++++++++++++++++++++++++
        switch (bandWidth){
            case "2.4GHz":
                if (wifiCfgJSON.has(KEY_INFRA_COMM_STANDARD24_SPEC))
                    TM = true;
                break;
            case "2.4/5GHz":
                if (wifiCfgJSON.has(KEY_INFRA_COMM_STANDARD50_SPEC))
                    TM = true;
                break;
            case "5GHz":
                if (wifiCfgJSON.has(KEY_INFRA_COMM_STANDARD50_2_SPEC))
                    TM = true;
                break;
        }
        return TM;
    }

    //Get JSON data
    private String getJsonValue( JSONObject obj, String key ){

        // A missing key gives "" instead of an exception, so optional fields never abort
        // createData.
        String getValueStrig = "";
        try {
            getValueStrig = (String) obj.get(key);
        } catch (JSONException e) {
        }

        return getValueStrig;
    }
}
