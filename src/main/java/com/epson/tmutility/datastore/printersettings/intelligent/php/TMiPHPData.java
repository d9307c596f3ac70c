/*
 * Holds PHP-related settings as a JSON object keyed by time difference and time zone, plus a flag
 * choosing which of the two is displayed. putPHPDataJSON writes into the stored JSON in place, so
 * the object passed to setPHPDataJSON changes as well. isEqual compares only the JSON, key by key
 * from the argument. The display flag is not part of that comparison.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.php;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPHPData {

    public static final String KEY_TIME_DIFFERENCE = "TimeDifference";
    public static final String KEY_TIME_ZONE = "TimeZone";

    /** PHP関連データJSON **/
    private JSONObject mPHPDataJSON = null;
    /** 時差フラグ (true:時差,false:タイムゾーン) **/
    private boolean mIsTimeDifference = true;

    /**
     * JSONを取得します。
     *
     * @return このオブジェクトに格納されているJSON
     */
    public JSONObject getPHPDataJSON() {
        return mPHPDataJSON;
    }

    /**
     * JSONを設定します。
     *
     * @param phpDataJSON 格納させるJSON
     */
    public void setPHPDataJSON(JSONObject phpDataJSON) {
        this.mPHPDataJSON = phpDataJSON;
    }

    /**
     * JSONのデータを格納させます。
     *
     * @param key キー
     * @param data データ
     */
    public void putPHPDataJSON(String key, String data) {
        // Any JSONException from put is dropped and the call returns normally; the JSON must be
        // set first, as a null JSON throws NullPointerException, which this catch does not handle.
        try {
            mPHPDataJSON.put(key, data);
        } catch (JSONException e) {
        }
    }

    /**
     * 表示フラグを取得します。
     *
     * @return 表示フラグ (true:時差、false:タイムゾーン)
     */
    public boolean isTimeDifference() {
        return mIsTimeDifference;
    }

    /**
     *　表示フラグを設定します。
     *
     * @param isTimeDifference 表示フラグ (true:時差,false:タイムゾーン)
     */
    public void setIsTimeDifference(boolean isTimeDifference) {
        this.mIsTimeDifference = isTimeDifference;
    }

    /**
     * このオブジェクトの内容と外部のオブジェクトの内容を比較し、同じ内容か判定します。
     *
     * @param jsonData 比較元データ
     * @return それぞれのオブジェクトの中身が同じか(true:同じ、false:異なる)。
     */
    public boolean isEqual(TMiPHPData jsonData) {

        JSONObject getJsonData;											//  比較元のJSON

        getJsonData = jsonData.getPHPDataJSON();

        // 比較元のJSONをイテレーターで回す。比較元のJSONにあるものだけ判定を行う
        Iterator iterator = getJsonData.keys();
        while(iterator.hasNext()){

            // 比較元のJSONのKeyを取得
            String key = iterator.next().toString();

            // A key present in the argument but missing here makes get throw JSONException, which
            // yields false.
            try {
                // 該当KeyのValue値が異なるか
                if (!getJsonData.get(key).equals(mPHPDataJSON.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }

        // The result ignores mIsTimeDifference, so two objects differing only in that flag compare
        // as equal.
        return true;
    }
}
