/*
 * Keeps a web contents update setting as a JSON object, together with a separate string map of
 * last result details. Both are installed by setters and changed one entry at a time through their
 * put methods, using the KEY_ constants as names. Only the JSON object takes part in isEqual; the
 * last result map is ignored there.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.webcontentsUpdate;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiWebContentsData {

    static public final String KEY_ID						= "ID";
    static public final String KEY_NAME						= "Name";
    static public final String KEY_ACTIVE					= "Active";
    static public final String KEY_SCHEDULE					= "Schedule";
    static public final String KEY_TIME_INTERVAL			= "TimeInterval";
    static public final String KEY_URL						= "Url";
    static public final String KEY_USE_PROXY				= "UseProxy";
    static public final String KEY_USE_SERVER_AUTHENTICATION= "UseServerAuthentication";
    static public final String KEY_PASSWORD					= "Password";
    static public final String KEY_ERROR_HANDLING			= "ErrorHandling";
    static public final String KEY_WEEK						= "Week";
    static public final String KEY_DAY						= "Day";
    static public final String KEY_HOUR						= "Hour";
    static public final String KEY_MINUTE					= "Minute";

    /**
     * WebContents JSON object
     */
    private JSONObject mWebContentsDataJSON = null;

    public JSONObject getWebContentsDataJSON() {
        return mWebContentsDataJSON;
    }

    public void setWebContentsDataJSON(JSONObject webContentsDataJSON) {
        this.mWebContentsDataJSON = webContentsDataJSON;
    }

    /**
     * A JSONException from put is swallowed without trace. A null JSON object still throws
     * NullPointerException.
     */
    public void putWebContentsDataJSON(String key, String value) {
        try {
            mWebContentsDataJSON.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Last Result Info
     */
    static public final String KEY_LAST_RESULT					= "LastResult";
    static public final String KEY_LAST_RESULT_UPDATE_DATE		= "UpdateDate";
    static public final String KEY_LAST_RESULT_UPDATE_STATUS	= "UpdateStatus";
    static public final String KEY_LAST_RESULT_TIME_STAMP		= "TimeStamp";
    /**
     * Starts null, so setLastResultMap must run before putLastResultMap, whose put would otherwise
     * throw NullPointerException.
     */
    private HashMap<String, String> mLastResultMap = null;

    /**
     * Hands back the same map instance, so entries a caller adds also appear in this object.
     */
    public HashMap<String, String> getLastResultMap() {
        return mLastResultMap;
    }

    public void setLastResultMap(HashMap<String, String> lastResultMap) {
        this.mLastResultMap = lastResultMap;
    }

    public void putLastResultMap(String key, String value) {
        mLastResultMap.put(key, value);
    }

    /**
     * compare
     * @param target object to compare
     */
    public boolean isEqual(TMiWebContentsData target){

        // Compare all data
        JSONObject targetData = target.getWebContentsDataJSON();

        // Each key of the target must exist here with an equal value. Keys that only this object
        // has go unchecked, so a target with fewer keys can still match, and an empty target
        // always matches.
        Iterator<String> keys = targetData.keys();
        while(keys.hasNext()) {
            String key = keys.next();

            try {
                if (!targetData.get(key).equals(this.mWebContentsDataJSON.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                // Reached when this object has no entry for a key the target holds, which counts
                // as unequal.
                return false;
            }
        }
        return true;
    }
}
