/*
 * Maps Wi-Fi Direct settings between the JSON node at Setting/WifiCfg/WiFiDirect and
 * WiFiDirectData. createData reads each field, decodes the password with CryptoLib, and parses the
 * "min,max" length specs through getRangeSpec. It also attaches status read by
 * WiFiDirectInfoEngine. createSettingData builds a WifiCfg/WiFiDirect object holding only the
 * fields the selected modes need, and the two-argument updateJSONSettingData merges that object
 * into a shared settings object in place. The other interface methods return fixed defaults.
 */
package com.epson.tmutility.engine.network.wifidirect;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectData;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectInfoData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiDirectEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * This slash-separated path is passed whole to JSONData.getJSONObj.
     */
    private static final String kKeyBase                  = "Setting/WifiCfg/WiFiDirect";
    private static final String kKeyValWiFiDirect         = "WiFiDirect_Select";
    private static final String kKeyValIpAddressAcquiring = "IpAddressAcquiring_Select";
    private static final String kKeyValIpAddress          = "IpAddress";
    private static final String kKeyValSsid               = "Ssid";
    private static final String kKeyValPassword           = "Password";
    private static final String kKeyValSsidLenSpec        = "Ssid_LenSpec";
    private static final String kKeyValPasswordLenSpec    = "Password_LenSpec";

    public WiFiDirectData createData(JSONData jsonData)
    {
        if (jsonData == null) return null;

        JSONObject jsonobj = jsonData.getJSONObj(kKeyBase);
        if  (jsonobj == null) return null;

        WiFiDirectData wiFiData = new WiFiDirectData();
        try {
            // Every key is required, including IpAddress when addressing is not manual. A missing
            // key throws JSONException, and the whole method then returns null.
            wiFiData.setEnableWiFiDirect  ((String)jsonobj.get(kKeyValWiFiDirect));
            wiFiData.setIpAddressAcquiring((String)jsonobj.get(kKeyValIpAddressAcquiring));
            wiFiData.setIpAddress         ((String)jsonobj.get(kKeyValIpAddress));
            wiFiData.setSSID              ((String)jsonobj.get(kKeyValSsid));

            String base64str = (String)jsonobj.get(kKeyValPassword);
            // The stored password is Base64 text, which CryptoLib decodes before it is stored.
            // createSettingData does the reverse.
            wiFiData.setPassword(CryptoLib.decryptBase64ToString(base64str));

            // These one-element arrays are out-parameters and are reused for both specs. If
            // Password_LenSpec is missing, getRangeSpec leaves them untouched, and the password
            // limits receive the SSID values.
            int[] minVal = new int[1];
            int[] maxVal = new int[1];
            getRangeSpec(jsonobj, kKeyValSsidLenSpec, minVal, maxVal);
            wiFiData.setSSIDLengthMin(minVal[0]);
            wiFiData.setSSIDLengthMax(maxVal[0]);

            getRangeSpec(jsonobj, kKeyValPasswordLenSpec, minVal, maxVal);
            wiFiData.setPasswordLengthMin(minVal[0]);
            wiFiData.setPasswordLengthMax(maxVal[0]);

            // Status comes from a separate node. A missing status node sets the information to
            // null but does not make this method fail.
            WiFiDirectInfoEngine engine = new WiFiDirectInfoEngine();
            WiFiDirectInfoData infoData = engine.createData(jsonData);
            wiFiData.setInformation(infoData);
        }catch(JSONException e){
            return null;
        }
        return wiFiData;
    }

    /**
     * layer3Data and its enable and acquiring strings must be non-null, because equals is called
     * on them.
     */
    public JSONObject createSettingData(WiFiDirectData layer3Data)
    {
        JSONObject retObj = new JSONObject();
        try {
            JSONObject WiFiDirectObj = new JSONObject();
            JSONObject WifiCfgObj    = new JSONObject();

            String wiFiDirectEnable = layer3Data.getEnableWiFiDirect();
            WiFiDirectObj.put(kKeyValWiFiDirect,wiFiDirectEnable);

            // With "Disable" only the selector is written, for example
            // {"WifiCfg":{"WiFiDirect":{"WiFiDirect_Select":"Disable"}}}.
            if(wiFiDirectEnable.equals("Enable")) {
                String ipaddrAcquiring = layer3Data.getIpAddressAcquiring();
                WiFiDirectObj.put(kKeyValIpAddressAcquiring, ipaddrAcquiring);

                // IpAddress is sent only when addressing is "Manual".
                if(ipaddrAcquiring.equals("Manual")) {
                    WiFiDirectObj.put(kKeyValIpAddress, layer3Data.getIpAddress());
                }

                WiFiDirectObj.put(kKeyValSsid, layer3Data.getSSID());
                WiFiDirectObj.put(kKeyValPassword, CryptoLib.encryptToBase64(layer3Data.getPassword()));
            }

            WifiCfgObj.put("WiFiDirect", WiFiDirectObj);

            retObj.put("WifiCfg", WifiCfgObj);

        } catch (JSONException e) {
            return null;
        }
        return retObj;
    }

    /**
     * Modifies commonObj in place, adding or replacing its WiFiDirect settings.
     */
    public void updateJSONSettingData(JSONObject commonObj, WiFiDirectData rootNetworkData) {
        try {
            JSONObject settingObj = createSettingData(rootNetworkData);
            // Copying key by key keeps the other children of an existing WifiCfg. Only WiFiDirect
            // is replaced, and it is replaced as a whole.
            if( commonObj.has("WifiCfg") )
            {
                JSONObject originalWifiCfgObj   = (JSONObject) commonObj.get("WifiCfg");
                JSONObject settingWifiCfgObj   =  settingObj.getJSONObject("WifiCfg");
                Iterator<?> keys = settingWifiCfgObj.keys();

                while(keys.hasNext() ) {
                    String key = (String)keys.next();
                    originalWifiCfgObj.put(key, settingWifiCfgObj.get(key));
                }
            }
            else
            {
                commonObj.put("WifiCfg", settingObj.getJSONObject("WifiCfg"));
            }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the caller is not told.
            e.printStackTrace();
        }
    }


    /**
     * The one-argument interface form does nothing; the merge is done by the overload above.
     */
    public void updateJSONSettingData(JSONObject commonObj) {
    }

    // Read the setting range ("MinValue,MaxValue") from jsonobj
    // minVal[out],maxVal[out]
    private void getRangeSpec(JSONObject jsonobj, String strKey, int[] minVal, int[] maxVal){
        // For example, "8,32" gives minVal[0]=8 and maxVal[0]=32. Only JSONException is swallowed,
        // and it leaves both outputs unchanged. Errors from Integer.parseInt are not caught here.
        if (jsonobj == null) return;

        try {
            String tmp = (String)jsonobj.get(strKey);
            ArrayList<String> result = TMiUtil.convertCommaSeparatedStringToArrayList(tmp);

            minVal[0] = Integer.parseInt(result.get(0));
            maxVal[0] = Integer.parseInt(result.get(1));
        }catch(JSONException e){
        }
    }
    /**
     * Interface stubs that return fixed defaults.
     */
    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }


    @Override
    public int getSettingCommand(ArrayList<Byte> list) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> list) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }
}
