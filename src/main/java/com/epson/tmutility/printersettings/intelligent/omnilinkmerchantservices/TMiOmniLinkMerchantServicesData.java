/*
 * Holds the cloud service settings as one JSONObject and compares two such objects key by key.
 */
package com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiOmniLinkMerchantServicesData {


    public static final String KEY_ACTIVE = "Active";
    public static final String KEY_SCANNER = "Scanner";
    public static final String KEY_USE_PROXY = "UseProxy";

    private JSONObject mOmniLinkMerchantServicesData = null;

    public JSONObject getOmniLinkMerchantServicesData() {
        return mOmniLinkMerchantServicesData;
    }

    void setOmniLinkMerchantServicesData(JSONObject mOmniLinkMerchantServicesData) {
        this.mOmniLinkMerchantServicesData = mOmniLinkMerchantServicesData;
    }


    /**
     * Checks only the keys of data, and each must exist here with an equal value. Keys found only
     * in this object are ignored, so {Active:"ON", UseProxy:"OFF"}.isEqual({Active:"ON"}) is true.
     * A key missing here makes get throw, and the result is false.
     */
    public boolean isEqual(TMiOmniLinkMerchantServicesData data) {

        boolean isEqual = true;

        JSONObject destJson = data.getOmniLinkMerchantServicesData();

        Iterator<String> iterator = destJson.keys();
        while(iterator.hasNext()){
            String key = (String)iterator.next();

            try {
                if(destJson.get(key).equals(mOmniLinkMerchantServicesData.get(key))){
                    continue;
                }
            } catch (JSONException e) {
            }

            isEqual = false;
            break;
        }

        return isEqual;
    }
}
