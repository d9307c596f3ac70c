/*
 * Holds print data filter mask settings as two JSON objects: the original passed to setData, and a
 * separate working copy parsed from its text. Getters and setters touch only the working copy.
 * Active maps to "ON"/"OFF", the filter type number maps to a string, and regex entries sit under
 * keys such as "RegexFilter1" or "RegexReplace" plus an index. isChanged compares the two copies
 * recursively, and update turns the working copy into the new original. Missing keys or objects
 * are absorbed by helpers that return null or do nothing.
 */
package com.epson.tmutility.printerSettings.intelligent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the print data filter mask settings.
 */
public class PrintDataFilterMaskData {
	/*
	 * JSON Key
	 */
	static final String KEY_PRINT_DATA_FILTER_MASK = "PrintDataFilterMask";
	private static final String KEY_ACTIVE = "Active";
	private static final String KEY_FILTER_TYPE = "FilterType";
	private static final String KEY_REGEX_FILTER = "RegexFilter";
	private static final String KEY_REGEX_REPLACE = "RegexReplace";
	private static final String KEY_REGEX = "Regex";
	/*
	 * Values
	 */
	private static final String VAL_FILTER_TYPE_NONE = "None";
	private static final String VAL_FILTER_TYPE_INCLUSIVE = "Inclusive";
	private static final String VAL_FILTER_TYPE_EXCLUSIVE = "Exclusive";

	/**
	 * Data to be provided as the server for the Application.
	 */
	private JSONObject mJSONData = null;
	/**
	 * Data as the current status by Application.
	 */
	private JSONObject mJSONDataCurrent = null;

	public PrintDataFilterMaskData () {
	}

	public JSONObject getData() {
		return mJSONData;
	}

	public void setData(JSONObject data) {
		mJSONData = data;
		try {
			// Parsing the text gives a separate object, so edits to the working copy leave
			// mJSONData unchanged. A null data throws at toString.
			mJSONDataCurrent = new JSONObject(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean getActive() {
		String value = get(mJSONDataCurrent, KEY_ACTIVE);
		// A missing Active key leaves value null, and equals then throws. Any string other than
		// "ON" reads as false.
		return value.equals("ON");
	}

	public void setActive(boolean active) {
		String value = "OFF";
		if (active) {
			value = "ON";
		}
		set(mJSONDataCurrent, KEY_ACTIVE, value);
	}

	/**
	 * @return 1 for inclusive, 2 for exclusive, otherwise 0.
	 */
	public int getFilterType() {
		int type = 0;
		String value = get(mJSONDataCurrent, KEY_FILTER_TYPE);
		// A switch on a null string throws, so FilterType must be present. "None" and unknown
		// strings both give 0.
		switch (value) {
			case VAL_FILTER_TYPE_INCLUSIVE:
				type = 1;
				break;
			case VAL_FILTER_TYPE_EXCLUSIVE:
				type = 2;
				break;
			default:
				// Do nothing
				break;
		}
		return type;
	}

	public void setFilterType(int type) {
		String value;
		switch (type) {
			case 1:
				value = VAL_FILTER_TYPE_INCLUSIVE;
				break;
			case 2:
				value = VAL_FILTER_TYPE_EXCLUSIVE;
				break;
			// Any other number, such as 0 or 3, is written as "None".
			default:
				value = VAL_FILTER_TYPE_NONE;
		}
		set(mJSONDataCurrent, KEY_FILTER_TYPE, value);
	}

	public String getRegexFilter() {
		// The 1 is appended as text, so the only filter read is under "RegexFilter1".
		JSONObject regexFilter = getObject(mJSONDataCurrent, KEY_REGEX_FILTER + 1);
		return (regexFilter != null) ? get(regexFilter, KEY_REGEX) : null;
	}

	public void setRegexFilter(String regex) {
		JSONObject regexFilter = getObject(mJSONDataCurrent, KEY_REGEX_FILTER + 1);
		// If the entry object is absent nothing is written, because setters never create missing
		// objects.
		if (regexFilter != null) {
			set(regexFilter, KEY_REGEX, regex);
		}
	}

	public String getRegexReplace(int index) {
		// For example, index 2 reads the object under "RegexReplace2".
		String key = KEY_REGEX_REPLACE + index;
		JSONObject regexReplace = getObject(mJSONDataCurrent, key);
		return (regexReplace != null) ? get(regexReplace, KEY_REGEX) : null;
	}

	public void setRegexReplace(int index, String regex) {
		String key = KEY_REGEX_REPLACE + index;
		JSONObject regexReplace = getObject(mJSONDataCurrent, key);
		if (regexReplace != null) {
			set(regexReplace, KEY_REGEX, regex);
		}
	}

	public boolean isChanged() {
		return isChanged(mJSONData, mJSONDataCurrent);
	}

	private boolean isChanged (JSONObject before, JSONObject after) {
		boolean changed = false;
		JSONObject beforeNext;
		JSONObject afterNext;
		// A missing object on either side counts as a change, so a nested object that is in the
		// original but absent from the working copy reports true.
		if((before == null) || (after == null)) { return true; }
		Iterator<String> keys = before.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			beforeNext = getObject(before, key);
			if (beforeNext != null) {
				afterNext = getObject(after, key);
				changed = isChanged(beforeNext, afterNext);
			} else {
				String b = get(before, key);
				String a = get(after, key);
				// Only keys of the original are walked, so a key that exists only in the working
				// copy is never detected. A key missing from the working copy gives a null a and
				// counts as changed.
				if ( !(b.equals(a))) {
					changed = true;
				}
			}
			// Stops at the first difference; without the break, a later nested comparison could
			// reset changed to false.
			if (changed) {
				break;
			}
		}
		return changed;
	}

	public void update() {
		// Re-seeds both copies from the working copy, so isChanged returns false until the next
		// edit.
		setData(mJSONDataCurrent);
	}

	private String get(JSONObject jsonData, String key) {
		String str = null;
		try {
			if (jsonData != null) {
				// The value is cast to String, and a missing key returns null because the
				// JSONException is swallowed.
				str = (String)jsonData.get(key);
			}
		} catch (JSONException e) {}
		return str;
	}

	private void set(JSONObject jsonData, String key, String value) {
		try {
			if (jsonData != null) {
				jsonData.put(key, value);
			}
		} catch (JSONException e) {}
	}

	private JSONObject getObject(JSONObject jsonData, String key) {
		JSONObject jsonObj = null;
		try {
			if (jsonData != null) {
				jsonObj = jsonData.getJSONObject(key);
			}
		} catch (JSONException e) {}
		return jsonObj;
	}
}
