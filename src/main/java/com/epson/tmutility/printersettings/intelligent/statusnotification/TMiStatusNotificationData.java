/*
 * Holds a printer's status-notification settings as one JSON object, read and written under the
 * key constants below, and compares two such settings. The field starts null, so
 * setStatuNotificationDataJSON must run before putStatuNotificationDataJSON or isEqual. isEqual
 * walks only the other object's keys, so a key present only on this side is never checked.
 */
package com.epson.tmutility.printerSettings.intelligent.statusnotification;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiStatusNotificationData {

    public static final String KEY_ACTIVE = "Active";
    public static final String KEY_URL = "Url";
    public static final String KEY_ID = "ID";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_INTERVAL = "Interval";
    public static final String KEY_USE_URL_ENCODE ="UseUrlEncode";
    public static final String KEY_ERROR_HANDLING ="ErrorHandling";
    public static final String KEY_NAME ="Name";
    public static final String KEY_USE_PROXY = "UseProxy";
    public static final String KEY_USE_SERVER_AUTHENTICATION = "UseServerAuthentication";

    private JSONObject mStatuNotificationDataJSON = null;

    public JSONObject getStatuNotificationDataJSON() {
        return mStatuNotificationDataJSON;
    }

    public void setStatuNotificationDataJSON(JSONObject statuNotificationDataJSON) {
        mStatuNotificationDataJSON = statuNotificationDataJSON;
    }

    /**
     * A JSONException from put is swallowed, so a rejected entry leaves the object unchanged and
     * the caller gets no error.
     */
    public void putStatuNotificationDataJSON(String key, String value) {
        try {
            mStatuNotificationDataJSON.put(key, value);
        } catch (JSONException e) {
        }
    }
    public boolean isEqual(TMiStatusNotificationData compareValue) {
        boolean retVal = true;
        JSONObject jsonData = compareValue.getStatuNotificationDataJSON();
        Iterator<String> iterator = jsonData.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            try {
                // Values are compared with equals, so the string "1" and the integer 1 count as
                // different and end the loop with false.
                if (!jsonData.get(key).equals(mStatuNotificationDataJSON.get(key))) {
                    retVal = false;
                    break;
                }
            } catch (JSONException e) {
                // a key missing on this side counts as a difference
                retVal = false;
                break;
            }
        }
        return retVal;
    }
}
