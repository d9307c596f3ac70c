/*
 * Wraps one org.json JSONObject root and reads, writes and deletes values in it by slash-separated
 * key paths such as "A1/A2/A3", where every segment but the last names a nested object.
 * getJsonData or setJsonText builds the root from text; the path methods then split the path, walk
 * down through getJSONObj, and act on the last segment. Reads report a missing root or path as
 * null, an empty string or false instead of throwing. setJSONValue and replace create missing
 * intermediate objects, while deleteKey stops at the first missing one.
 */
package com.epson.tmutility.datastore.printersettings.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONData implements Serializable {

    /**
     * Root of the tree; it stays null when no text has been parsed or parsing failed, and every
     * path method checks it first.
     */
    private JSONObject mJsonObj = null;

    /**
     * 指定したJSON文字列を元にJSONDataを生成する
     * @param jsonText JSON文字列
     * @return JSONData
     */
    public static JSONData getJsonData(String jsonText) {

        // JSON文字列が無ければNULLを返す
        if (jsonText.isEmpty()) {
            // Empty text yields no wrapper at all, whereas unparseable text below still yields a
            // wrapper whose root is null.
            return null;
        }

        // 指定したJSON文字列を元にJSONObjectを生成する
        JSONData jsonData = new JSONData();
        try {
            // On a JSONException the root is left null, so later reads on this wrapper return null
            // or false.
            jsonData.setJSONObj(new JSONObject(jsonText));
        } catch (JSONException e) {
            // do nothing.
        }

        return jsonData;
    }

    public JSONObject getJSONObj() {
        return mJsonObj;
    }

    public boolean setJsonText(String jsonText) {
        // The root is replaced only when the text parses; on failure the previous root is kept and
        // false is returned.
        try {
            setJSONObj(new JSONObject(jsonText));
        } catch ( Exception e ) {
            return false;
        }
        return  true;
    }

    public void setJSONObj(JSONObject jsonObj) {
        mJsonObj = jsonObj;
    }

    // sample) "A1/A2/A3"(A1,A2,A3はネストされたキー)
    public JSONObject getJSONObj(String jsonStr) {

        //スラッシュ区切りの場合を想定
        String[] strArray = jsonStr.split("/", 0);
        ArrayList<String> arr = new ArrayList<String>();
        // split with limit 0 drops trailing empty segments, so "A1/A2/" walks the same path as
        // "A1/A2".
        Collections.addAll(arr, strArray);	// Arrayの要素をArrayListへ追加

        return getJSONObj(arr);
    }

    public JSONObject getJSONObj(ArrayList<String> key) {

        if (mJsonObj == null) {
            return null;
        }

        JSONObject obj = mJsonObj;
        try {
            // Each key steps one level down, and a missing key or a non-object value throws,
            // making the whole lookup null. For {"A1":{"A2":{}}} the list [A1, A2] returns the
            // inner empty object, while [A1, X] returns null. An empty list returns the root
            // itself.
            for (int i = 0; i < key.size(); i++) {
                obj = obj.getJSONObject(key.get(i));
            }
        } catch (JSONException | NullPointerException e){
            // do nothing.
            obj = null;
        }

        return obj;
    }

    // キーに対応する値を返す
    public String getJSONValue(String key) {
        if (mJsonObj == null) {
            return null;
        }

        // スラッシュの場合
        // 文字列の中で最後のスラッシュの位置を取得
        int index = key.lastIndexOf("/");
        JSONObject targetObj = mJsonObj;

        // For "A1/A2/K" the parent path "A1/A2" is resolved and K is looked up in it; a key with
        // no slash is looked up in the root.
        if (-1 != index) {
            // スラッシュが含まれている場合
            String structure = key.substring(0, index);
            key = key.substring(index + 1);

            targetObj = getJSONObj(structure);
        }

        // An empty string, not null, is returned when the parent path or the key is missing, or
        // when the value can't be read as a string.
        String retStr = "";
        if (targetObj != null) {
            try {
                if (targetObj.has(key)) {
                    retStr = targetObj.getString(key);
                }
            } catch (JSONException e) {
                retStr = "";
            }
        }

        return retStr;
    }


    /**
     * 指定したキーに対応する値を返します。
     * @param key 項目のキーを指定します。
     * @return　指定したキーに対応する値を返します。
     */
    public String getJSONValue2(String key) {
        if (mJsonObj == null) {
            return null;
        }

        // スラッシュの場合
        // 文字列の中で最後のスラッシュの位置を取得
        int index = key.lastIndexOf("/");
        JSONObject targetObj = mJsonObj;

        // Same lookup as getJSONValue, but every miss gives null instead of an empty string, so
        // callers can tell an absent key from a stored empty value.
        if (-1 == index) {
            // 指定されたキーに対応する値を返す
            try {
                if (mJsonObj.has(key)) {
                    return mJsonObj.getString(key);
                }
            } catch (JSONException e) {
                return null;
            }
        } else {
            // スラッシュが含まれている場合
            String structure = key.substring(0, index);
            key = key.substring(index + 1);

            targetObj = getJSONObj(structure);
            if (targetObj != null) {
                String retStr = null;
                try {
                    if (targetObj.has(key)) {
                        retStr = targetObj.getString(key);
                    }
                } catch (JSONException e) {
                    // do nothing.
                }

                return retStr;
            } else {
                return null;
            }
        }

        // Reached only when a key without a slash is absent from the root.
        return null;
    }

    public boolean setJSONValue(String structure, String data) {
        if (mJsonObj == null) {
            return false;
        }

        String[] strArray = structure.split( "/", 0 );
        JSONObject targetJsonObj = mJsonObj;

        try {
            // For "a/b/c" on an empty root, objects a and a/b are created and c is set to data; a
            // single segment is put straight into the root.
            if (1 == strArray.length) {
                // 構造が単独の場合
                targetJsonObj.put(strArray[0], data);
            } else {
                // 構造が複数の場合
                for (int i = 0; i < strArray.length - 1; i++) {
                    if (!targetJsonObj.has(strArray[i])) {
                        // 指定した対象キーが存在しない場合、新規のJSONObjectを生成する
                        JSONObject childObj = new JSONObject();
                        targetJsonObj.put(strArray[i], childObj);
                    }

                    // If an existing segment holds a non-object value, getJSONObject throws and
                    // the put is skipped; the return value only tells whether a root exists.
                    targetJsonObj = targetJsonObj.getJSONObject(strArray[i]);
                }
                // 対象文字列を設定
                targetJsonObj.put(strArray[strArray.length - 1], data);
            }
        } catch (JSONException e) {
            // do nothing.
        }

        return true;
    }

    public boolean isEnableKey(String key) {
        if (mJsonObj == null) {
            return false;
        }

        // スラッシュの場合
        // 文字列の中で最後のスラッシュの位置を取得
        int index = key.lastIndexOf("/");
        JSONObject targetObj = mJsonObj;
        if (-1 != index) {
            // スラッシュが含まれている場合
            String structure = key.substring(0, index);
            key = key.substring(index + 1);

            targetObj = getJSONObj(structure);
        }

        // JSONオブジェクトに対象キーが存在するかを返す
        if (targetObj != null) {
            // A missing or non-object parent path gives false; otherwise only the last segment is
            // tested.
            return targetObj.has(key);
        } else {
            return false;
        }
    }

    public void deleteKey(String keyStr) {
        // JSONObjectがNULLの場合、処理しない
        if (mJsonObj == null) {
            return;
        }

        // スラッシュ区切りの場合を想定
        String[] strArray = keyStr.split( "/", 0);
        JSONObject targetJsonObj = mJsonObj;

        try {
            if (1 == strArray.length) {
                // 構造が単独の場合
                targetJsonObj.remove (strArray[0]);
            } else {
                // 構造が複数の場合
                for (int i = 0; i < strArray.length - 1; i++) {
                    // A missing intermediate key ends the call without creating or removing
                    // anything.
                    if (!targetJsonObj.has( strArray[i])) {
                        // 指定した対象キーが存在しない場合、処理しない
                        return;
                    }

                    targetJsonObj = targetJsonObj.getJSONObject( strArray[i]);
                }
                // 対象文字列を削除
                targetJsonObj.remove (strArray[strArray.length - 1]);
            }
        } catch (JSONException e) {
            // A non-object intermediate value ends up here, and nothing is removed.
            e.printStackTrace();
        }
    }

    /**
     *  指定したキーパスを一つ上の階層に対する、親キーパスを取得する。
     * @param keyPath　対象のキーパス
     * @return 上位階層のキーパスを返す。
     */
    public String getParentKeyPath(String keyPath) {
        // スラッシュの場合、文字列の中で最後のスラッシュの位置を取得
        int index = keyPath.lastIndexOf("/");

        // For "a/b/c" the result is "a/b"; a path without a slash is already top level and comes
        // back unchanged, so "a" gives "a".
        if (-1 == index) {
            // スラッシュが含まれていない場合、一番上を表すため対象キーをそのまま返す。
            return keyPath;
        } else {
            // スラッシュが含まれている場合
            return keyPath.substring(0, index);
        }

    }

    /***
     * 指定したキーに対応する値を設定する。
     * 値がない場合は、値を追加する。
     * @param keyPath キーパス
     * @param data 値
     * @return true:成功、false:失敗
     */
    public boolean replace(String keyPath, JSONObject data) {

        if (mJsonObj == null) return false;

        // Walks the path and creates intermediate objects like setJSONValue, but stores a whole
        // JSONObject under the last segment, replacing any value already there.
        String[] strArray = keyPath.split( "/", 0 );
        JSONObject targetJsonObj = mJsonObj;

        try {
            if (1 == strArray.length) {
                // 構造が単独の場合
                targetJsonObj.put(strArray[0], data);

            } else {
                // 構造が階層になっている場合
                for (int i = 0; i < strArray.length - 1; i++) {
                    if ( ! targetJsonObj.has(strArray[i])) {
                        // 指定した対象キーが存在しない場合、新規のJSONObjectを生成する
                        JSONObject childObj = new JSONObject();
                        targetJsonObj.put(strArray[i], childObj);
                    }

                    targetJsonObj = targetJsonObj.getJSONObject(strArray[i]);
                }
                // 対象のキーに値を設定
                targetJsonObj.put(strArray[strArray.length - 1], data);
            }
        } catch (JSONException e) {
            // Here a non-object intermediate value is reported as false.
            return false;
        }

        return true;
    }
}
