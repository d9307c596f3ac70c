/*
 * Holds one document-path setting: a JSON object of path values under the WebConfigPath and
 * UserWebAppPath keys, plus a flag telling whether the web configuration path is the active
 * choice. The engine fills both parts, the activity flips the flag, and isEqual compares the JSON
 * of two instances.
 */
package com.epson.tmutility.printerSettings.intelligent.documentpath;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDocumentPathData {
    public static final String KEY_WEB_CONFIG_PATH = "WebConfigPath";
    public static final String KEY_USER_WEB_APP_PATH = "UserWebAppPath";
    private JSONObject mDocumentPathDataJSON = null;
    // WebConfigPath or UserWebApplication
    private boolean mIsWebConfigPath = true;

    public JSONObject getDocumentPathDataJSON() {
        return mDocumentPathDataJSON;
    }

    public void setDocumentPathDataJSON(JSONObject documentPathDataJSON) {
        this.mDocumentPathDataJSON = documentPathDataJSON;
    }

    /**
     * The JSON field starts null, so setDocumentPathDataJSON must run before this. A JSONException
     * is printed and swallowed.
     */
    public void putDocumentPathDataJSON(String key, String value) {
        try {
            mDocumentPathDataJSON.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isWebConfigPath() {
        return mIsWebConfigPath;
    }

    public void setIsWebConfigPath(boolean isWebConfigPath) {
        this.mIsWebConfigPath = isWebConfigPath;
    }

    /**
     * Checks only the keys of the argument, and each must map to an equal value here. A key
     * missing here makes get throw, which counts as unequal. Keys only in this object and the flag
     * itself are not compared, and an empty argument gives true. Example: "/" against
     * "/PrinterConfigurationPage" for WebConfigPath stops at that key with false.
     */
    public boolean isEqual(TMiDocumentPathData documentPathData) {
        JSONObject comparisonDataJSON = documentPathData.getDocumentPathDataJSON();
        boolean bRet = true;
        Iterator<String> keys = comparisonDataJSON.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (!comparisonDataJSON.get(key).equals(mDocumentPathDataJSON.get(key))) {
                    bRet = false;
                    break;
                }
            } catch (JSONException e) {
                bRet = false;
                break;
            }
        }
        return bRet;
    }
}
