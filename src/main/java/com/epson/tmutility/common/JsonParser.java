/*
 * Reads typed values out of a JSONObject using slash-separated key paths such as "a/b/c": every
 * segment except the last names a nested object, and the last names the value. Each public getter
 * resets its output holder, then passes a lambda to getTypedValue. That method splits the path
 * with splitJsonKey, walks the nested objects with findJsonObject and runs the lambda on the
 * innermost object. A missing path, a wrong type or any JSONException ends as null, which the
 * getter reports as false.
 */
package com.epson.tmutility.common;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * outString is a one-element holder; a null holder returns false at once, before any lookup.
	 */
	public static boolean getString(JSONObject target, String key, String[] outString) {
		if (outString == null) {
			return false;
		}
		// Reset first, so a failed lookup leaves Constants.NULL_STRING rather than an older value.
		outString[0] = Constants.NULL_STRING;
		String retry = getTypedValue(target, key, (jsonObj, targetKey) -> jsonObj.getString(targetKey));
		if (retry != null) {
			outString[0] = retry;
			return true;
		}
		return false;
	}
	
	public static boolean getInteger(JSONObject target, String key, int[] outInt) {
		if (outInt == null) {
			return false;
		}
		// Reset to 0, so a failed lookup leaves 0 in outInt[0].
		outInt[0] = 0;
		Integer retry = getTypedValue(target, key, (jsonObj, targetKey) -> jsonObj.getInt(targetKey));
		if (retry != null) {
			outInt[0] = retry.intValue();
			return true;
		}
		return false;
	}
	
	public static boolean getStringArray(JSONObject target, String key, ArrayList<String> outList) {
		if (outList == null) {
			return false;
		}
		outList.clear();
		// The list is built in a temporary ret, so outList stays empty unless every element
		// converts; a failing getString(i) throws, and the whole lookup returns false.
		ArrayList<String> retry = getTypedValue(target, key, (jsonObj, targetKey) -> {
			Object value = jsonObj.get(targetKey);
			ArrayList<String> ret = null;
			// A value that is present but is not a JSONArray yields null and therefore false.
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray)value;
				ret = new ArrayList<>();
				int numElements = array.length();
				for (int i = 0; i < numElements; i++) {
					ret.add(array.getString(i));
				}
			}
			return ret;
		});
		if (retry != null) {
			outList.addAll(retry);
			return true;
		}
		return false;
	}
	
	public static boolean getJsonObjectArray(JSONObject target, String key, ArrayList<JSONObject> outList) {
		if (outList == null) {
			return false;
		}
		outList.clear();
		ArrayList<JSONObject> retry = getTypedValue(target, key, (jsonObj, targetKey) -> {
			Object value = jsonObj.get(targetKey);
			ArrayList<JSONObject> ret = null;
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray)value;
				ret = new ArrayList<>();
				int numElements = array.length();
				for (int i = 0; i < numElements; i++) {
					ret.add(array.getJSONObject(i));
				}
			}
			return ret;
		});
		if (retry != null) {
			outList.addAll(retry);
			return true;
		}
		return false;
	}

	private static ArrayList<String> splitJsonKey(String fqjk, String[] lastKey){
		ArrayList<String> splitedKeys = new ArrayList<>();
		if(fqjk == null){
			return splitedKeys;
		}
		// With limit 0, trailing empty strings are dropped. For example, "a/b/c" gives the path
		// [a, b] and last key "c", and "a/b/" behaves like "a/b".
		String[] split = fqjk.split("/", 0);
		// The split array is empty only when the string consists of slashes alone; in that case
		// the whole string is used as the last key.
		if(split.length == 0){
			if(lastKey != null) {
				lastKey[0] = fqjk;
			}
		} else {
			if(lastKey != null) {
				lastKey[0] = split[split.length - 1];
			}
			Collections.addAll(splitedKeys, split);
			splitedKeys.remove(splitedKeys.size() - 1);
		}
		return splitedKeys;
	}
	
	private static <T> T getTypedValue(JSONObject jObject, String fqjk,
			JsonValueExtractor<T> valueExtractor) {
		String[] lastKey = {""};
		ArrayList<String> keys = splitJsonKey(fqjk, lastKey);
		JSONObject target = findJsonObject(jObject, keys);
		if (target != null) {
			try {
				return valueExtractor.extract(target, lastKey[0]);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	@FunctionalInterface
	private static interface JsonValueExtractor<T> {
		T extract(JSONObject jObject, String key) throws JSONException;
	}
	
	/**
	 * Each path segment must name a nested object. Any failure stops the walk and returns null,
	 * while an empty path returns the root object itself.
	 */
	private static JSONObject findJsonObject(JSONObject jObject, ArrayList<String> keys) {
		if (jObject == null || keys == null) {
			return null;
		}

		JSONObject jObj = jObject;
		if (!keys.isEmpty()) {
			for (int i = 0; i < keys.size(); i++) {
				try {
					jObj = jObj.getJSONObject(keys.get(i));
				} catch (Exception e) {
					jObj = null;
					break;
				}
			}
		}
		return jObj;
	}

}
