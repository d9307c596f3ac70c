/*
 * Holds one server direct print setting as a JSON object, plus three URL enable flags kept outside
 * that object. Callers install the JSON with the setter and then change single fields through the
 * put method, using the KEY_ constants as field names. Two instances are compared with isEqual.
 * The three flags are plain booleans and play no part in that comparison.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.serverdirectprint;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Server Direct Print data
 */
public class TMiServerDirectPrintData {

    /**
     * Field names used as keys in the JSON object; the URL and interval keys come in numbered sets
     * of three.
     */
    static public final String KEY_ID						= "ID";
    static public final String KEY_NAME						= "Name";
    static public final String KEY_ACTIVE					= "Active";
    static public final String KEY_URL1						= "Url1";
    static public final String KEY_URL2						= "Url2";
    static public final String KEY_URL3						= "Url3";
    static public final String KEY_USE_PROXY				= "UseProxy";
    static public final String KEY_USE_SERVER_AUTHENTICATION= "UseServerAuthentication";
    static public final String KEY_PASSWORD					= "Password";
    static public final String KEY_USE_URL_ENCODE			= "UseUrlEncode";
    static public final String KEY_ERROR_HANDLING			= "ErrorHandling";
    static public final String KEY_INTERVAL1				= "Interval1";
    static public final String KEY_INTERVAL2				= "Interval2";
    static public final String KEY_INTERVAL3				= "Interval3";
    static public final String KEY_CUT_RESERVE_TIMEOUT		= "CutReserveTimeout";
    

    /**
     * Server Direct Print JSON object
     */
    private JSONObject mServerDirectPrintDataJSON = null;

    /**
     * Returns the stored object itself, so changes a caller makes to it also change this instance.
     */
    public JSONObject getServerDirectPrintDataJSON() {
        return mServerDirectPrintDataJSON;
    }

    public void setServerDirectPrintDataJSON(JSONObject mServerDirectPrintDataJSON) {
        this.mServerDirectPrintDataJSON = mServerDirectPrintDataJSON;
    }

    /**
     * Requires the JSON object to have been set first. A JSONException from put is dropped without
     * notice, but a null field raises a NullPointerException that the catch does not cover.
     */
    public void putServerDirectPrintDataJSON(String key, String value) {
        try {
            mServerDirectPrintDataJSON.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Is URL 1 enable
     */
    private boolean mURL1Enable = false;

    public boolean isURL1Enable() {
        return mURL1Enable;
    }

    public void setURL1Enable(boolean URL1Enable) {
        this.mURL1Enable = URL1Enable;
    }

    /**
     * Is URL 2 enable
     */
    private boolean mURL2Enable = false;

    public boolean isURL2Enable() {
        return mURL2Enable;
    }

    public void setURL2Enable(boolean URL2Enable) {
        this.mURL2Enable = URL2Enable;
    }

    /**
     * Is URL 3 enable
     */
    private boolean mURL3Enable = false;

    public boolean isURL3Enable() {
        return mURL3Enable;
    }

    public void setURL3Enable(boolean URL3Enable) {
        this.mURL3Enable = URL3Enable;
    }

    /**
     * compare
     * @param target object to compare
     */
    public boolean isEqual(TMiServerDirectPrintData target){

        // Compare all data
        JSONObject targetData = target.getServerDirectPrintDataJSON();

        // Only keys found in target are checked, so keys that exist only in this object never
        // affect the result. With target {"Active":"1"} and this {"Active":"1","Name":"A"} the
        // answer is true, while swapping the two gives false.
        Iterator<String> keys = targetData.keys();
        while(keys.hasNext()) {
            String key = keys.next();

            try {
                // get throws JSONException when this object lacks the key, and that counts as a
                // difference. Values are matched with equals, so the string "1" and the number 1
                // are different.
                if (!targetData.get(key).equals(this.mServerDirectPrintDataJSON.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
