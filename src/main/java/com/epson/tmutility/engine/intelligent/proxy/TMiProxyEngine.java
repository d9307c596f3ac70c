/*
 * Converts the printer's ProxyInfo settings between the JSON read from the device and a
 * TMiProxyData model. createData copies the Setting/ProxyInfo node, marks the proxy active when
 * Url is not empty, and decrypts ID and Password with CryptoLib. createSettingData does the
 * reverse: it encrypts ID and Password again, and for an inactive proxy it sends only an empty
 * Url. createCompareData chains the two methods, and createCloneData copies the JSON and the
 * active flag.
 */
package com.epson.tmutility.engine.intelligent.proxy;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.proxy.TMiProxyData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiProxyEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * Proxy setting node.
     */
    private static final String KEY_NODE_PROXY = "ProxyInfo";


    /**
     * @param data
     * @return TMiProxyData Data to be used internally
     */
    public TMiProxyData createData(JSONData data) {
        if (data == null) {
            return null;
        }

        // Targeting data
        ArrayList<String> keyArray = new ArrayList<>();
        keyArray.add("Setting");
        keyArray.add(KEY_NODE_PROXY);

        JSONObject proxyDataJSON = data.getJSONObj(keyArray);
        if (proxyDataJSON == null) {
            return null;
        }

        // Create TMiProxyData
        TMiProxyData tmiProxyData = new TMiProxyData();
        try {
            // The copy lets the decrypted ID and Password replace their stored values without
            // changing the JSONData's object.
            JSONObject cloneJSONObject = new JSONObject(proxyDataJSON.toString());
            tmiProxyData.setProxyDataJSON(cloneJSONObject);
            // If there is no URL, the Proxy setting is treated as not used
            if (tmiProxyData.getProxyDataJSON().get("Url").equals("")) {
                tmiProxyData.setProxyActive(false);
            } else {
                tmiProxyData.setProxyActive(true);
            }
            // Decrypt and save ID and Password
            if (cloneJSONObject.has("ID")) {
                String proxyId = CryptoLib.decryptBase64ToString((String) tmiProxyData.getProxyDataJSON().get("ID"));
                String proxyPassword = CryptoLib.decryptBase64ToString((String) tmiProxyData.getProxyDataJSON().get("Password"));
                // The model holds the decrypted text while it is edited, and createSettingData
                // encrypts it again before sending.
                tmiProxyData.putProxyDataJSON("ID", proxyId);
                tmiProxyData.putProxyDataJSON("Password", proxyPassword);
            }
        } catch (JSONException e) {
            return null;
        }
        return tmiProxyData;
    }

    /**
     * Create registration information.
     *
     * @param data
     * @return Registration information
     */
    public JSONObject createSettingData(TMiProxyData data) {
        JSONObject resultJSONObject = new JSONObject();

        try {
            JSONObject proxyDataJSONObject = new JSONObject();

            // -------------------- URL --------------------
            // If it is not used, send an empty URL
            if (!data.isProxyActive()) {
                proxyDataJSONObject.put("Url", "");
            } else {
                // The object is built from scratch, so only Url, Port, ID and Password are sent;
                // any other keys in the model's JSON are left out.
                proxyDataJSONObject.put("Url", data.getProxyDataJSON().get("Url"));

                // -------------------- PORT --------------------
                proxyDataJSONObject.put("Port", data.getProxyDataJSON().get("Port"));

                // -------------------- ID --------------------
                // Encrypt ID and Password
                String encodeProxyId = CryptoLib.encryptToBase64((String) data.getProxyDataJSON().get("ID"));
                // -------------------- Password --------------------
                String encodeProxyPassword = CryptoLib.encryptToBase64((String) data.getProxyDataJSON().get("Password"));
                proxyDataJSONObject.put("ID", encodeProxyId);
                proxyDataJSONObject.put("Password", encodeProxyPassword);
            }

            resultJSONObject.put(KEY_NODE_PROXY, proxyDataJSONObject);
        } catch (JSONException e) {
            return null;
        }
        return resultJSONObject;
    }

    /**
     * Create data for comparison.
     *
     * @param data
     * @return Data for comparison
     */
    public TMiProxyData createCompareData(TMiProxyData data) {
        // The round trip encrypts and then decrypts again, so the comparison data holds only the
        // fields that would actually be sent.
        JSONObject proxyJSONObject = createSettingData(data);

        JSONObject compareJSONObject = new JSONObject();
        try {
            compareJSONObject.put("Setting", proxyJSONObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(compareJSONObject);
        return createData(jsonData);
    }

    /**
     * @param data
     * @return Clone of the data.
     */
    public TMiProxyData createCloneData(TMiProxyData data) {
        TMiProxyData cloneData = new TMiProxyData();
        JSONObject proxyDataJSON = null;
        try {
            // The JSON is copied through its string form, and the active flag is copied separately
            // below because it is not stored in the JSON.
            proxyDataJSON = new JSONObject(data.getProxyDataJSON().toString());
        } catch (JSONException e) {
            return null;
        }
        cloneData.setProxyDataJSON(proxyDataJSON);
        cloneData.setProxyActive(data.isProxyActive());

        return cloneData;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> byteArrayList) {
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
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> doubleByteArrayList) {
        return 0;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

}
