/*
 * Wraps a parsed JSONObject and looks values up by slash-separated paths: every segment but the
 * last names a nested object, and the last names a key. For example,
 * "Setting/Interface/USB2LAN/Active" walks Setting, then Interface, then USB2LAN, and reads the
 * key Active.
 */
package com.epson.tmutility.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONData implements Serializable {
	private JSONObject mJsonObj = null;

	public static JSONData getJsonData(String strJSON) {
		// An empty string gives null. Unparseable text still gives a JSONData whose object stays
		// null, so its lookups return null or false.
		if (strJSON.isEmpty()) {
			return null;
		}
		JSONData jsonData = new JSONData();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(strJSON);
			jsonData.setJSONObj(jsonObj);
		} catch (JSONException e) {
		}
		return jsonData;
	}

	public JSONObject getJSONObj() {
		return mJsonObj;
	}

	public void setJSONObj(JSONObject jsonObj) {
		mJsonObj = jsonObj;
	}

	public JSONObject getJSONObj(String path) {
		// 分解する
		String[] pathAry = path.split("/", 0);
		ArrayList<String> path_array = new ArrayList<String>();
		Collections.addAll(path_array, pathAry);

		return getJSONObj(path_array);
	}

	public JSONObject getJSONObj(ArrayList<String> key_path) {
		if (mJsonObj == null) {
			return null;
		}

		JSONObject retobj = mJsonObj;

		// A missing segment or a value that is not an object ends the walk with null; an empty
		// list returns the root.
		for (int i = 0; i < key_path.size(); i++) {
			try {
				retobj = retobj.getJSONObject(key_path.get(i));
			} catch (JSONException e) {
				return null;
			} catch (NullPointerException e) {
				return null;
			}
		}
		return retobj;
	}

	/**
	 * Returns null only when nothing was parsed. A path without "/", a missing path, a missing key
	 * or an unreadable value all give "".
	 */
	public String getJSONValue(String key) {
		if (mJsonObj == null) {
			return null;
		}
		// 最後の区切り文字を検索
		int index = key.lastIndexOf("/");
		if (-1 == index) {
			return "";
		}

		// PathとValueを分離
		String key_path = key.substring(0, index);
		String value_name = key.substring(index + 1);

		JSONObject jo = getJSONObj(key_path);
		String ret = "";
		if (jo == null) {
			return ret;
		}
		try {
			// JSONObjの中にvalue_nameキーが存在するかチェックして
			// 存在する場合だけ吸い出し。
			if (jo.has(value_name)) {
				ret = jo.getString(value_name);
			}
		} catch (JSONException e) {
		}
		return ret;
	}

	/**
	 * Same lookup as getJSONValue, except that a path without "/", a missing path or a missing key
	 * gives null instead of "".
	 */
	public String getJSONValue2(String key) {
		if (mJsonObj == null) {
			return null;
		}
		// 最後の区切り文字を検索
		int index = key.lastIndexOf("/");
		if (-1 == index) {
			return null;
		}

		// PathとValueを分離
		String key_path = key.substring(0, index);
		String value_name = key.substring(index + 1);

		JSONObject jo = getJSONObj(key_path);
		String ret = null;
		if (jo == null) {
			return ret;
		}
		try {
			// JSONObjの中にvalue_nameキーが存在するかチェックして
			// 存在する場合だけ吸い出し。
			if (jo.has(value_name)) {
				ret = jo.getString(value_name);
			}
		} catch (JSONException e) {
		}
		return ret;
	}

	/**
	 * True only when the parent path resolves to an object that has the last segment as a key; the
	 * value itself is not checked.
	 */
	public boolean isEnableKey(String key) {
		if (mJsonObj == null) {
			return false;
		}
		// 最後の区切り文字を検索
		int index = key.lastIndexOf("/");
		if (-1 == index) {
			return false;
		}

		// PathとValueを分離
		String key_path = key.substring(0, index);
		String value_name = key.substring(index + 1);

		JSONObject jo = getJSONObj(key_path);
		if (jo == null) {
			return false;
		}
		if (jo.has(value_name)) {
			return true;
		}
		return false;
	}
}
