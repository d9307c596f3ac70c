/*
 * Holds proxy settings as a JSONObject of Url, Port, ID and Password, together with a separate
 * active flag. It also compares one instance with another key by key.
 */
package com.epson.tmutility.printerSettings.intelligent.proxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロキシー設定データクラス
 */
public class TMiProxyData {

    // JSONプロパティー
    public static final String KEY_URL = "Url";
    public static final String KEY_PORT = "Port";
    public static final String KEY_ID  = "ID";
    public static final String KEY_PASSWORD = "Password";

    /**
     * The active flag is not stored in the JSON, so it has to be copied on its own when the data
     * is cloned.
     */
    private JSONObject mProxyDataJSON = null;
    private boolean mProxyActive = false;

    /**
     * 情報のJSONObjectを取得する
     * @return JSONObject 情報
     */
    public JSONObject getProxyDataJSON() {
        return mProxyDataJSON;
    }

    /**
     * JSONObjectを設定する
     * @param jsonObject 情報
     */
    public void setProxyDataJSON(JSONObject jsonObject) {
        mProxyDataJSON = jsonObject;
    }

   public boolean isProxyActive() {
        return mProxyActive;
    }

    public void setProxyActive(boolean proxyActive) {
        mProxyActive = proxyActive;
    }
    /**
     * 指定したキーで値を設定する
     *
     * @param key
     * @param value
     */
    public void putProxyDataJSON(String key, String value) {
        // setProxyDataJSON must be called first. A JSONException is ignored, which leaves the
        // object unchanged.
        try {
            mProxyDataJSON.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * TMiProxyDataを比較する
     *
     * @param data
     * @return true:同じ、false：異なる
     */
    public boolean isEqual(TMiProxyData data) {
        boolean isEqual = true;

        // Only the argument's keys are checked, and a key missing from this object throws and
        // gives false. Keys found only here, and the active flag, are not compared, and values
        // must be equal by equals, so the string "8080" differs from the integer 8080.
        JSONObject jsonObject = data.getProxyDataJSON();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if ( jsonObject.get(key).equals(mProxyDataJSON.get(key)) == false ) {
                    isEqual = false;
                    break;
                }
            }catch(JSONException e ){
                isEqual = false;
                break;
            }
        }
        return isEqual;
    }
}
