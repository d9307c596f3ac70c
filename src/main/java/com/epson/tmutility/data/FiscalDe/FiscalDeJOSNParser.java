/*
 * Builds one storage request as a JSON object and, once the reply arrives, reads fields out of
 * that reply through the same held object. A caller runs initRequest, setRequestFunction and
 * setRequestInput, sends the text from getRequest, then passes the reply text to setResponse
 * before calling getResponseResult and getResponseOutput. The request and the response share one
 * static JSONObject, so the most recent call on any instance decides what the getters see.
 */
package com.epson.tmutility.data.FiscalDe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FiscalDeJOSNParser {
    /// 要求・応答の内容をjsonで保持する
    private static JSONObject mJson = null;


    /**
     * 要求のJSONを初期化します。
     * @param compress 圧縮指定
     */
    void initRequest(boolean compress) {
        // 要求のJSONを作成する
        mJson = new JSONObject();

        // storageを追加する
        JSONObject storage = new JSONObject();
        put(storage, "type", "TSE");
        put(storage, "vendor", "TSE1");
        put(mJson, "storage", storage);

        // compressを追加する
        JSONObject saveCompress = new JSONObject();
        put(saveCompress, "required", compress);
        // An empty type string is sent when compression is off, so the type key is present either
        // way.
        put(saveCompress, "type", compress ? "zip_deflate" : "");
        put(mJson, "compress", saveCompress);
    }

    /**
     * 要求のfunctionを保持します
     * @param function　機能名
     */
    void setRequestFunction(String function) {
        put(mJson, "function", function);
    }

    /**
     * 要求のinput以下を保持します。</br>
     * 複数回呼び出すことで追加していけます。</br>
     * また、該当項目が無い場合は追加します。</br>
     * @param key キー 
     * @param value 値 String,Integer,Booleanのいずれかです。
     */
    void setRequestInput(String key, Object value) {
        // Before initRequest has run there is no request to add to, so the call is dropped.
        if(null == mJson) {
            return;
        }
        JSONObject output = null;

        // すでに追加済みか？
        if(mJson.has("input")) {
            // Reusing the existing input object lets successive calls build up keys; calling again
            // with the same key overwrites the earlier value.
            try {
                output = mJson.getJSONObject("input");
            }
            catch(JSONException e) {
            }
        }
        else {
            // inputを新たに作成する
            output = new JSONObject();
        }

        // 値をセットする
        if(null != value) {
            // A null value adds no key but still leaves an input object in place, which is how
            // callers send an empty input: setRequestInput("", null) yields "input":{}.
            put(output, key, value);
        }

        // オブジェクト保持する
        put(mJson, "input", output);
    }

    /**
     * 要求のStringを取得します
     * @return JSONをString変換した内容を返します。
     */
    String  getRequest() {
        if(null == mJson) {
            // Returns an empty string rather than null when nothing has been built.
            return ("");
        }
        return mJson.toString();
    }

    /**
     * 応答の解析
     * @param json 応答のJSONデータ
     */
    void setResponse(String json) {
        try {
            mJson = new JSONObject(json);
        } catch (JSONException e) {
        }
    }

    /**
     * 応答のresultを返します
     * @return resultの内容を文字列で返す
     */
    String getResponseResult() {
        // Null when the reply has no result key; the cast expects the value to be text.
        return (String)get(mJson, "result");
    }

    /**
     * 応答のoutput以下を返します。</br>
     * "/"区切りで階層構造を文字列で解釈します。
     * @param path 配列の位置を示した階層を"/"で指定します。ex。　A/B/C
     * @return 内容を返す。取得できない場合は、nullを返します。
     */
    Object getResponseOutput(String path) {
        JSONObject json = getJSONObject(mJson, "output");
        // Every lookup is relative to the reply's output object, so without that object the answer
        // is null whatever the path.
        if(null == json) {
            return null;
        }

        // パスからキー名を取得する
        ArrayList<String> array = new ArrayList<>();
        // Splits on each slash and keeps empty segments.
        // "smartInformation/spareBlockStatus/healthStatus" gives three keys, "A//B" gives "A", ""
        // and "B", and a path with no slash gives one key that is read straight from output.
        int lastSlashPosition = 0;
        int slashPosition = path.indexOf('/', 0);
        while(-1 != slashPosition) {
            array.add(path.substring(lastSlashPosition, slashPosition));

            lastSlashPosition = slashPosition + 1;
            slashPosition = path.indexOf('/', lastSlashPosition);
        }
        array.add(path.substring(lastSlashPosition));

        // 取得対象のオブジェクトを取得する
        for(int index = 0; index < array.size() - 1; ++index) {
            // Every key except the last names a nested object to descend into; the first absent
            // one ends the walk with null.
            if(!json.has(array.get(index))) {
                json = null;
                break;
            }
            json = getJSONObject(json, array.get(index));
        }

        // 目的のオブジェクトからキーの値を取得する
        if(null != json) {
            // The last key is read as any type, so callers cast the result themselves.
            return get(json, array.get(array.size() - 1));
        }
        return null;
    }


    /**
     * JSONの保持
     * @param json 対象のJSONオブジェクト
     * @param key　JSONで保持しているキー　
     * @param value 値
     * @return 保持できた場合はtrue
     */
    private boolean put(JSONObject json, String key, Object value) {
        // Returns false for a null target or a rejected value instead of throwing.
        try {
            if (null != json) {
                json.put(key, value);
                return (true);
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * JSONの取得
     * @param json 対象のJSONオブジェクト
     * @param key　JSONで保持しているキー　
     * @return JSONObjectの値を返す
     */
    private Object get(JSONObject json, String key) {
        // A null object, a missing key and a failed read all come back as the same null.
        try {
            if (null != json) {
                if (json.has(key)) {
                    return json.get(key);
                }
            }
        } catch (JSONException e) {
        }
        return (null);
    }

    /**
     * JSONの取得
     * @param json 対象のJSONオブジェクト
     * @param key JSONで保持しているキー
     * @return JSONObjectの値を返す
     */
    private JSONObject getJSONObject(JSONObject json, String key) {
        // Also null when the key holds something other than an object, because getJSONObject then
        // throws and the exception is swallowed.
        try {
            if (null != json) {
                if (json.has(key)) {
                    return json.getJSONObject(key);
                }
            }
        } catch (JSONException e) {
        }
        return (null);
    }

}
