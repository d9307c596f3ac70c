/*
 * Converts the web-configuration validity selection between a JSON settings tree and a
 * TMiWebConfigData object, reading from Setting/WebCfg/Validity_Select and writing back under
 * WebCfg/Validity_Select. createCompareData sends data through createSettingData and then
 * createData, so the result holds only what survives that JSON round trip. The interface methods
 * from TMiSettingSenderAtOnceInterface return fixed defaults.
 */
package com.epson.tmutility.engine.network.webconfig;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiWebConfigEngine implements TMiSettingSenderAtOnceInterface {
    private static final String KEY_NODE_WEB_CONFIG          = "WebCfg";
    private static final String KEY_WEB_CONFIG_VALIDITY_SELECT   = "Validity_Select";

    public TMiWebConfigData createData(JSONData jsonData) {

        // Returns null when there is no input or no WebCfg node, so callers must handle a null
        // result.
        if (jsonData == null) return null;

        ArrayList<String> fields = new ArrayList<String>();
        fields.add("Setting");
        fields.add(KEY_NODE_WEB_CONFIG);

        JSONObject settingWebConfigObj = jsonData.getJSONObj(fields);
        if ( settingWebConfigObj == null ) {
            return null;
        }

        TMiWebConfigData data = new TMiWebConfigData();
        try {
            // The node is copied by serializing and re-parsing it. If the Validity_Select key is
            // missing, get throws JSONException and the method returns null.
            JSONObject configObj = new JSONObject(settingWebConfigObj.toString());
            data.setWebConfig((String) configObj.get(KEY_WEB_CONFIG_VALIDITY_SELECT));
        } catch (JSONException e) {
            return null;
        }

        return data;
    }

    /**
     * The result has no "Setting" wrapper, so createData cannot read it directly. data must be
     * non-null.
     */
    public JSONObject createSettingData(TMiWebConfigData data) {

        JSONObject retObj = new JSONObject();
        try {
            JSONObject settingWebConfigObj = new JSONObject();
            settingWebConfigObj.put(KEY_WEB_CONFIG_VALIDITY_SELECT, data.getWebConfig());
            retObj.put(KEY_NODE_WEB_CONFIG, settingWebConfigObj);
        } catch (JSONException e) {
            return null;
        }
        return retObj;
    }

    /**
     * Copies the single web-config string into a new object.
     */
    public TMiWebConfigData createCloneData(TMiWebConfigData data) {
        TMiWebConfigData cloneInfo = new TMiWebConfigData();
        cloneInfo.setWebConfig(data.getWebConfig());
        return cloneInfo;
    }
    public TMiWebConfigData createCompareData(TMiWebConfigData data) {
        // compare only a given item of comparative substance.
        JSONObject jsondataSetting = createSettingData(data);

        JSONObject jsondataObject = new JSONObject();
        try {
            jsondataObject.put("Setting", jsondataSetting);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsondataObject);

        TMiWebConfigData configData = createData(jsonData);
        return configData;
    }

    /**
     * The remaining interface methods return null, 0 or false. isSameUserSelectedSettings
     * therefore always reports that the settings differ.
     */
    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject commonobj) {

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
