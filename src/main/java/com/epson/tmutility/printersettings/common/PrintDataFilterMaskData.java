/*
 * Holds one print-data filter mask settings block as two JSON trees: a baseline and an edited copy
 * made from it by serializing and reparsing. Getters and setters touch only the edited copy,
 * translating between stored strings and booleans or list positions, and they never create missing
 * nested objects. isChanged compares the baseline with the edited copy, and update makes the
 * edited copy the new baseline. setData must run first so that the edited copy exists.
 */
package com.epson.tmutility.printersettings.common;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintDataFilterMaskData {

    /**
     * Package-visible so the engine can find and rebuild this block under the Setting key.
     */
    static final String KEY_PRINT_DATA_FILTER_MASK = "PrintDataFilterMask";
    private static final String KEY_ACTIVE = "Active";
    private static final String KEY_FILTER_TYPE = "FilterType";
    private static final String KEY_REGEX = "Regex";
    private static final String KEY_REGEX_FILTER = "RegexFilter";
    private static final String KEY_REGEX_REPLACE = "RegexReplace";
    private static final String VAL_FILTER_TYPE_NONE = "None";
    private static final String VAL_FILTER_TYPE_INCLUSIVE = "Inclusive";
    private static final String VAL_FILTER_TYPE_EXCLUSIVE = "Exclusive";

    /** コピーしたJSONデータ */
    private JSONObject mJSONData = null;
    /** 編集中のJSONデータ */
    private JSONObject mJSONDataCurrent = null;

    public JSONObject getData() {
        return mJSONData;
    }

    public void setData(JSONObject data) {
        mJSONData = data;

        try {
            // The string round trip yields an independent deep copy, so edits made through the
            // setters leave the baseline untouched until update runs.
            mJSONDataCurrent = new JSONObject(mJSONData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getActive() {
        String val = get(mJSONDataCurrent, KEY_ACTIVE);
        // True only when the stored text equals ON exactly; OFF or any other string gives false.
        return val.equals(TMiDef.ACTIVE_ON);
    }

    public void setActive(boolean active) {
        String val = active ? TMiDef.ACTIVE_ON : TMiDef.ACTIVE_OFF;
        set(mJSONDataCurrent, KEY_ACTIVE, val);
    }

    public int getFilterType() {
        String val = get(mJSONDataCurrent, KEY_FILTER_TYPE);

        int pos;
        // Maps stored text to a list position, e.g. Exclusive gives 2; None and any unrecognised
        // string give 0.
        switch (val) {
            case VAL_FILTER_TYPE_INCLUSIVE:
                pos = 1;
                break;
            case VAL_FILTER_TYPE_EXCLUSIVE:
                pos = 2;
                break;
            case VAL_FILTER_TYPE_NONE:
            default:
                pos = 0;
                break;
        }

        return pos;
    }

    public void setFilterType(int spinnerPos) {
        String val;
        // Inverse of getFilterType: 1 and 2 select Inclusive and Exclusive, and every other
        // position, such as 3 or -1, stores None.
        switch (spinnerPos) {
            case 1:
                val = VAL_FILTER_TYPE_INCLUSIVE;
                break;
            case 2:
                val = VAL_FILTER_TYPE_EXCLUSIVE;
                break;
            case 0:
            default:
                val = VAL_FILTER_TYPE_NONE;
                break;
        }

        set(mJSONDataCurrent, KEY_FILTER_TYPE, val);
    }

    public String getRegexFilter() {
        // Only the first filter entry, stored under RegexFilter1, is read; the result is null when
        // that object is absent.
        JSONObject regexFilter = getObject(mJSONDataCurrent, KEY_REGEX_FILTER + "1");

        String val = null;
        if (regexFilter != null) {
            val = get(regexFilter, KEY_REGEX);
        }

        return val;
    }

    public void setRegexFilter(String val) {
        JSONObject regexFilter = getObject(mJSONDataCurrent, KEY_REGEX_FILTER + "1");
        if (regexFilter != null) {
            set(regexFilter, KEY_REGEX, val);
        }
    }

    public String getRegexReplace(int index) {
        // The key is built by appending the index, e.g. index 2 reads RegexReplace2; the index is
        // not range-checked, so an absent entry just yields null.
        String key = KEY_REGEX_REPLACE + index;

        JSONObject regexReplace = getObject(mJSONDataCurrent, key);
        String val = null;
        if (regexReplace != null) {
            val = get(regexReplace, KEY_REGEX);
        }

        return val;
    }

    public void setRegexReplace(int index, String val) {
        String key = KEY_REGEX_REPLACE + index;

        JSONObject regexReplace = getObject(mJSONDataCurrent, key);

        if (regexReplace != null) {
            set(regexReplace, KEY_REGEX, val);
        }
    }

    public boolean isChanged() {
        return isChanged(mJSONData, mJSONDataCurrent);
    }

    private boolean isChanged(JSONObject parent, JSONObject parentCurrent) {
        boolean result = false;
        Iterator<String> itr;

        if ((parent == null) || (parentCurrent == null)) {
            result = true;
            return result;
        }

        // Only keys of the baseline are visited, so a key present solely in the edited copy is not
        // reported as a change.
        itr = parent.keys();

        while (itr.hasNext()) {
            String key = itr.next();

            JSONObject child = getObject(parent, key);
            // Nested objects are compared recursively; if the edited copy lacks the matching
            // object, the recursive call returns true at once.
            if (child != null) {
                result = isChanged(child, getObject(parentCurrent, key));
            } else {
                String v1 = get(parent, key);
                String v2 = get(parentCurrent, key);

                if (!v1.equals(v2)) {
                    result = true;
                }
            }

            // Stops at the first difference; without the break, a later equal nested object would
            // overwrite result with false.
            if (result) {
                break;
            }
        }

        return result;
    }

    public void update() {
        // Makes the edited copy the new baseline and builds a fresh edited copy from it, so
        // isChanged returns false straight afterwards.
        setData(mJSONDataCurrent);
    }

    /**
     * key から値を取得する
     *
     * @param parent  対象
     * @param key     キー
     * @return 値。key が存在しなかった場合は null を返す
     */
    private String get(JSONObject parent, String key) {
        String val = null;

        if (parent != null) {
            try {
                val = (String) parent.get(key);
            } catch (JSONException e) {
            }
        }

        return val;
    }

    /**
     * key での値 val をセットする
     *
     * @param parent 対象
     * @param key    キー
     * @param val    値
     */
    private void set(JSONObject parent, String key, String val) {
        if (parent != null) {
            try {
                parent.put(key, val);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns null when parent is null, the key is missing, or the value is not a JSON object.
     */
    private JSONObject getObject(JSONObject parent, String key) {
        JSONObject obj = null;
        if (parent != null) {
            try {
                obj = parent.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return obj;
    }

}
