/*
 * Holds two settings JSONObjects, one for EPOS print and one for OFSC print, each starting null,
 * and compares them with another instance. isEqual checks point's EPOS print keys against this
 * object's, then point's OFSC keys too, but only when this object has OFSC settings and point's
 * EPOS Active value is "ON". Each comparison is one-way, so keys only this object has do not
 * count.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.eposprint;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSPrintData {

    public static final String KEY_EPOS_PRINT_ACTIVE = "Active";
    /**
     * Both keys have the same text, "Active", but they are read from different objects.
     */
    public static final String KEY_OFSC_PRINT_ACTIVE = "Active";

    public TMiEPOSPrintData()
    {
    }

    private JSONObject mEPOSPrintDataJSON = null;
    private JSONObject mOFSCPrintDataJSON = null;

    // Get & Set
    public JSONObject getEPOSPrintDataJSON() {
        return mEPOSPrintDataJSON;
    }
    public void setEPOSPrintDataJSON(JSONObject json) {
        mEPOSPrintDataJSON = json;
    }
    /**
     * A JSONException from put is dropped, leaving the EPOS print object unchanged.
     */
    public void putEPOSPrintDataJSON(String key, String value) {
        try {
            mEPOSPrintDataJSON.put(key, value);
        } catch (JSONException e) {
            return;
        }
    }

    public JSONObject getOFSCPrintDataJSON() {
        return mOFSCPrintDataJSON;
    }
    public void setOFSCPrintDataJSON(JSONObject json) {
        mOFSCPrintDataJSON = json;
    }
    public void putOFSCPrintDataJSON(String key, String value) {
        try {
            mOFSCPrintDataJSON.put(key, value);
        } catch (JSONException e) {
            return;
        }
    }

    // 設定の情報を比較する
    public boolean isEqual(TMiEPOSPrintData point)
    {
        JSONObject eposPrintDataObjects = point.getEPOSPrintDataJSON();
        Iterator<String> iter = eposPrintDataObjects.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value;
            try {
                value = eposPrintDataObjects.get(key);
                // A key point has but this object lacks makes get throw JSONException, which
                // returns false.
                if(false == value.equals(mEPOSPrintDataJSON.get(key))){
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }

        // Without OFSC settings here, the EPOS print comparison alone decides the result.
        if(mOFSCPrintDataJSON!=null){

            JSONObject ofscPrintDataObjects;
            try {
                // point's EPOS object must contain Active or get throws and the method returns
                // false. Example: equal EPOS settings, OFSC set here and point's Active "OFF" give
                // true without reading OFSC.
                if("ON".equals(point.getEPOSPrintDataJSON().get(KEY_EPOS_PRINT_ACTIVE))){
                    ofscPrintDataObjects = point.getOFSCPrintDataJSON();
                    Iterator<String> iter2 = ofscPrintDataObjects.keys();
                    while (iter2.hasNext()) {
                        String key = iter2.next();
                        Object value;
                        try {
                            value = ofscPrintDataObjects.get(key);
                            if(false == value.equals(mOFSCPrintDataJSON.get(key))){
                                return false;
                            }
                        } catch (JSONException e) {
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                return false;
            }
        }

        return true;
    }
}
