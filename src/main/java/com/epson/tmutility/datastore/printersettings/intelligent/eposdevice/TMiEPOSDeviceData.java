/*
 * Wraps the EPOS device settings JSONObject, which starts null and is set or edited through the
 * accessors, and compares it one way with another instance's settings.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.eposdevice;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSDeviceData {

    public static final String KEY_EPOS_DEVICE_ACTIVE = "Active";

    public TMiEPOSDeviceData()
    {
    }

    private JSONObject mEPOSDeviceDataJSON = null;

    // Get & Set
    public JSONObject getEPOSDeviceDataJSON() {
        return mEPOSDeviceDataJSON;
    }
    public void setEPOSDeviceDataJSON(JSONObject json) {
        mEPOSDeviceDataJSON = json;
    }
    /**
     * A JSONException from put is dropped, leaving the object unchanged.
     */
    public void putEPOSDeviceDataJSON(String key, String value) {
        try {
            mEPOSDeviceDataJSON.put(key, value);
        } catch (JSONException e) {
            return;
        }
    }

    // 設定の情報を比較する
    public boolean isEqual(TMiEPOSDeviceData point)
    {
        // Every key in point's object must exist here with an equal value, while extra keys here
        // are ignored; a missing key throws JSONException, which returns false. Example: point
        // {"Active":"ON"} against this {"Active":"ON","X":"1"} gives true.
        JSONObject eposDeviceDataObjects = point.getEPOSDeviceDataJSON();
        Iterator<String> iter = eposDeviceDataObjects.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value;
            try {
                value = eposDeviceDataObjects.get(key);
                if(false == value.equals(mEPOSDeviceDataJSON.get(key))){
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
