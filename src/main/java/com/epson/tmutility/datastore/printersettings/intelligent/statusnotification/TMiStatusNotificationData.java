/*
 * Wraps one status notification setting as a JSON object keyed by the KEY_ constants. The object
 * is installed through the setter and then updated field by field with the put method. isEqual
 * walks the target's keys and reports whether this object holds an equal value for each one.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.statusnotification;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Status Notification data
 */
public class TMiStatusNotificationData {

    static public final String KEY_ID						= "ID";
    static public final String KEY_NAME						= "Name";
    static public final String KEY_ACTIVE					= "Active";
    static public final String KEY_URL						= "Url";
    static public final String KEY_USE_PROXY				= "UseProxy";
    static public final String KEY_USE_SERVER_AUTHENTICATION= "UseServerAuthentication";
    static public final String KEY_PASSWORD					= "Password";
    static public final String KEY_USE_URL_ENCODE			= "UseUrlEncode";
    static public final String KEY_ERROR_HANDLING			= "ErrorHandling";
    static public final String KEY_INTERVAL					= "Interval";

    /**
     * StatuNotification JSON object
     */
    private JSONObject mStatuNotificationDataJSON = null;

    public JSONObject getStatuNotificationDataJSON() {
        return mStatuNotificationDataJSON;
    }

    public void setStatuNotificationDataJSON(JSONObject statuNotificationDataJSON) {
        this.mStatuNotificationDataJSON = statuNotificationDataJSON;
    }

    /**
     * Silently drops a JSONException. Calling it before a JSON object is set raises a
     * NullPointerException instead.
     */
    public void putStatuNotificationDataJSON(String key, String value) {
        try {
            mStatuNotificationDataJSON.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * compare
     * @param target object to compare
     */
    public boolean isEqual(TMiStatusNotificationData target){

        // Compare all data
        JSONObject targetData = target.getStatuNotificationDataJSON();

        // The comparison runs one way: an empty target JSON yields true whatever this object
        // holds. A key missing here makes get throw, which ends the check with false.
        Iterator<String> keys = targetData.keys();
        while(keys.hasNext()) {
            String key = keys.next();

            try {
                if (!targetData.get(key).equals(this.mStatuNotificationDataJSON.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
