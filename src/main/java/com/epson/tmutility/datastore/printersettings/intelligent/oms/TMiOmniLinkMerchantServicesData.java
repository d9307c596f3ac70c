/*
 * Holds merchant service settings as one JSON object, with key names Active, UseProxy and Scanner,
 * and compares it with another holder. isEqual checks only the keys found in the argument's JSON,
 * so keys present only here are ignored. The JSON must be set on both objects before comparing.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.oms;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiOmniLinkMerchantServicesData {

    /** キー **/
    public static final String KEY_ACTIVE = "Active";
    public static final String KEY_USE_PROXY = "UseProxy";
    public static final String KEY_SCANNER = "Scanner";
    /** オムニリンクマーチャントサービス設定JSON **/
    private JSONObject mOmniLinkMerchantServicesData = null;

    /**
     * JSONを取得します。
     *
     * @return このオブジェクトに格納されているJSON
     */
    public JSONObject getOmniLinkMerchantServicesData() {
        return mOmniLinkMerchantServicesData;
    }

    /**
     * JSONを設定します。
     *
     * @param omniLinkMerchantServicesData 格納させるJSON
     */
    public void setOmniLinkMerchantServicesData(JSONObject omniLinkMerchantServicesData) {
        this.mOmniLinkMerchantServicesData = omniLinkMerchantServicesData;
    }

    /**
     * jsonと現在の内容が同内容かどうか判定します。
     *
     * @param jsonData 比較元データ
     * @return jsonと内容が一致するか (true:同内容,false:異なる内容)。
     */
    public boolean isEqual(TMiOmniLinkMerchantServicesData jsonData) {

        JSONObject getJsonData;											//  比較元のJSON

        getJsonData = jsonData.getOmniLinkMerchantServicesData();

        // 比較元のJSONをイテレーターで回す。比較元のJSONにあるものだけ判定を行う
        Iterator iterator = getJsonData.keys();
        while(iterator.hasNext()){

            // 比較元のJSONのKeyを取得
            String key = iterator.next().toString();

            // get throws JSONException when the key is missing from this JSON, which is treated as
            // a difference rather than propagated.
            try {
                // 該当KeyのValue値が異なるか
                if( !getJsonData.get(key).equals(mOmniLinkMerchantServicesData.get(key)) ){
                    return false;
                }

            } catch (JSONException e) {
                return false;
            }
        }

        // An argument with an empty JSON compares as equal to any JSON held here.
        return true;
    }
}
