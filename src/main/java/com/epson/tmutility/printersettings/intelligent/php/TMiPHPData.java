/*
 * Holds PHP time settings as a JSON object, plus a flag saying whether they use a time difference
 * or a time zone; isEqual compares another instance's JSON against this one, key by key.
 */
package com.epson.tmutility.printerSettings.intelligent.php;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPHPData {

    public final static String KEY_TIME_DIFFERENCE = "TimeDifference";
    public final static String KEY_TIME_ZONE = "TimeZone";

    private JSONObject mPHPDataJSON = null;
    public JSONObject getPHPDataJSON() {
        return mPHPDataJSON;
    }
    public void setPHPDataJSON(JSONObject PHPDataJSON) {
        this.mPHPDataJSON = PHPDataJSON;
    }
    /**
     * Expects setPHPDataJSON to have been called first; a JSONException from put is swallowed.
     */
    public void putPHPDataJSON(String key, String value) {
        try {
            mPHPDataJSON.put(key, value);
        } catch (JSONException e) {

        }
    }

    // PHPタイプフラグ TimeDifference->true/PHPTimeZone->false
    private boolean mIsTimeDifference = true;
    public boolean isTimeDifference(){
        return mIsTimeDifference;
    }
    public void setIsTimeDifference(boolean Difference){
        mIsTimeDifference = Difference;
    }

    public boolean isEqual(TMiPHPData data) {

        JSONObject compareJSON = data.getPHPDataJSON();

        // Only the argument's keys are checked, so extra keys here don't change the result; a key
        // absent here makes get throw, which counts as unequal.
        Iterator<String> it = compareJSON.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                if(compareJSON.get(key).equals(this.mPHPDataJSON.get(key)) == false) {
                    return false;
                }
            } catch (JSONException ex) {

                return false;
            }
        }
        return true;
    }

}
