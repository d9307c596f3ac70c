/*
 * Holds the document path settings as a JSON object with web config and user web app path keys,
 * plus a flag outside the JSON that defaults to true. Values are changed through the put method,
 * and two instances are compared by isEqual over the target's keys.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.webdocumentpath;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Document Path data
 */
public class TMiDocumentPathData {

    static public final String KEY_WEB_CONFIG_PATH	= "WebConfigPath";
    static public final String KEY_USER_WEB_APP_PATH	= "UserWebAppPath";

    /**
     * Document Path JSON object
     */
    private JSONObject mDocumentPathDataJSON = null;

    public JSONObject getDocumentPathDataJSON() {
        return mDocumentPathDataJSON;
    }

    public void setDocumentPathDataJSON(JSONObject documentPathDataJSON) {
        this.mDocumentPathDataJSON = documentPathDataJSON;
    }

    public void putDocumentPathDataJSON(String key, String value) {

        // A JSONException is printed as a stack trace and then ignored, so the caller is not told
        // the put failed. A null JSON object throws NullPointerException here.
        try {
            mDocumentPathDataJSON.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Is Web Config Path
     */
    private boolean mIsWebConfigPath = true;

    public boolean isWebConfigPath() {
        return mIsWebConfigPath;
    }

    public void setIsWebConfigPath(boolean isWebConfigPath) {
        this.mIsWebConfigPath = isWebConfigPath;
    }


    /**
     * compare
     * @param target object to compare
     */
    public boolean isEqual(TMiDocumentPathData target){

        // Compare all data
        JSONObject targetData = target.getDocumentPathDataJSON();

        Iterator<String> keys = targetData.keys();
        while(keys.hasNext()) {
            String key = keys.next();

            // A key absent here throws JSONException and yields false. The boolean flag is never
            // compared.
            try {
                if (!targetData.get(key).equals(this.mDocumentPathDataJSON.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
