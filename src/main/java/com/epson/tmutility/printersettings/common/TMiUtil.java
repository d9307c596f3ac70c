/*
 * Static helpers for the JSON setting documents and value strings used by the printer settings
 * screens. getFormatName and getRevision read top-level FormatName and Rev, giving null on a
 * JSONException. The three add helpers never change their input: each builds a new top-level
 * JSONObject, copies every key, and adds one entry under Setting or under a named node inside
 * Setting; on a JSONException they return the original object. addNwPasswordNodeToJSONObject
 * passes the stored network password through CryptoLib and into the Setting-level helper. The rest
 * turn number strings into zero-padded hex text, area code names into short codes, and comma- or
 * period-separated text into lists.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiUtil {
    /**
     * Prefixes joined to Integer.toHexString output; convertToHexString picks the zero count so
     * that values up to 255 come out as four hex digits after 0x.
     */
    private static final String STR_ADD_BASE        = "0x";
    private static final String STR_ADD_2ZEROS      = "0x00";
    private static final String STR_ADD_3ZEROS      = "0x000";

    /**
     * Setting-level node that addNwPasswordNodeToJSONObject adds, holding a single Password entry.
     */
    private static final String KEY_NODE_NW_CSAUTH    = "NwCSAuth";
    private static final String KEY_NODE_NW_PASSWORD  = "Password";

    public static String getFormatName(JSONData jsonData) {
        try {
            // A missing FormatName key makes get throw a JSONException, and the method then
            // returns null.
            return (String)jsonData.getJSONObj().get("FormatName");
        } catch(JSONException e) {
            return null;
        }
    }
    
    public static String getRevision(JSONData jsonData) {
        try {
            return (String)jsonData.getJSONObj().get("Rev");
        } catch(JSONException e) {
            return null;
        }
    }

    public static JSONObject addNwPasswordNodeToJSONObject(JSONObject json, Context context) {

        String strPassword = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore().getNwPassword();
        // An empty stored password means no NwCSAuth node is added, and the caller's own object is
        // returned, not a copy.
        if (strPassword.isEmpty())
            return json;

        JSONObject jsonPassword = new JSONObject();
        try {
            // The password is stored under Password as the CryptoLib.encryptToBase64 output, not
            // as entered.
            jsonPassword.put(KEY_NODE_NW_PASSWORD, CryptoLib.encryptToBase64(strPassword));
        }
        catch (JSONException e) {
            return json;
        }
        // Result shape: Setting gains NwCSAuth: {Password: <encoded>}. If json has no Setting key,
        // the returned copy carries no password.
        JSONObject newJsonObject = TMiUtil.addNodeToJSONSettingNode(json, KEY_NODE_NW_CSAUTH, jsonPassword);
        return newJsonObject;
    }

    public static JSONObject addNodeToJSONSettingNode(JSONObject json, String addNode, JSONObject jsonPassword) {
        // Rebuilds json key by key into a new object so the caller's instance is left as it was.
        // Values other than Setting are put by reference, so nested objects are shared with the
        // input.
        JSONObject newJsonObject = new JSONObject();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("Setting")) {
                    JSONObject setting = json.getJSONObject("Setting");
                    Iterator<String> iteratorSetting = setting.keys();
                    JSONObject newSetting = new JSONObject();
                    while (iteratorSetting.hasNext()) {
                        String keySetting = iteratorSetting.next();
                        newSetting.put(keySetting, setting.get(keySetting));
                    }
                    // This put runs after the copy, so an existing key of the same name in Setting
                    // is replaced. Example: Setting {A:1} with addNode NwCSAuth gives Setting
                    // {A:1, NwCSAuth:{...}}.
                    newSetting.put(addNode, jsonPassword);
                    newJsonObject.put("Setting", newSetting);
                }
                else {
                    newJsonObject.put(key, json.get(key));
                }
            }
        }
        catch (JSONException e) {
            // Any JSON error, such as Setting not being an object, drops the partial copy and
            // returns the unmodified input, so the result alone does not show whether the node was
            // added.
            return json;
        }
        return newJsonObject;
    }

    public static JSONObject addNodeToTargetJSONNode(JSONObject json, String targetNode, String addNode, JSONObject jsonPassword) {
        // Uses the same copy pattern one level deeper: only Setting.targetNode is rebuilt and
        // receives addNode. If targetNode is absent from Setting, nothing is added and the result
        // is a plain copy.
        JSONObject newJsonObject = new JSONObject();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("Setting")) {
                    JSONObject setting = json.getJSONObject("Setting");
                    Iterator<String> iteratorSetting = setting.keys();
                    JSONObject newSetting = new JSONObject();
                    while (iteratorSetting.hasNext()) {
                        String keySetting = iteratorSetting.next();
                        if (keySetting.equals(targetNode)) {
                            // targetNode must hold a JSONObject; anything else throws a
                            // JSONException, and the whole input is returned.
                            JSONObject settingNode = setting.getJSONObject(keySetting);
                            JSONObject newSettingNode = new JSONObject();
                            Iterator<String> iteratorSettingNode = settingNode.keys();
                            while (iteratorSettingNode.hasNext()) {
                                String nodeKey = iteratorSettingNode.next();
                                newSettingNode.put(nodeKey, settingNode.get(nodeKey));
                            }
                            newSettingNode.put(addNode, jsonPassword);
                            newSetting.put(keySetting, newSettingNode);
                        }
                        else {
                            newSetting.put(keySetting, setting.get(keySetting));
                        }
                    }
                    newJsonObject.put("Setting", newSetting);
                }
                else {
                    newJsonObject.put(key, json.get(key));
                }
            }
        }
        catch (JSONException e) {
            return json;
        }
        return newJsonObject;
    }

    public static JSONObject addValueToTargetJSONNode(JSONObject json, String targetNode, String addNode, String value) {
        // Works like addNodeToTargetJSONNode but adds a String value. Example: Setting
        // {Net:{Ip:x}} with targetNode Net, addNode Mask and value y gives Setting {Net:{Ip:x,
        // Mask:y}}.
        JSONObject newJsonObject = new JSONObject();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("Setting")) {
                    JSONObject setting = json.getJSONObject("Setting");
                    Iterator<String> iteratorSetting = setting.keys();
                    JSONObject newSetting = new JSONObject();
                    while (iteratorSetting.hasNext()) {
                        String keySetting = iteratorSetting.next();
                        if (keySetting.equals(targetNode)) {
                            JSONObject settingNode = setting.getJSONObject(keySetting);
                            JSONObject newSettingNode = new JSONObject();
                            Iterator<String> iteratorSettingNode = settingNode.keys();
                            while (iteratorSettingNode.hasNext()) {
                                String nodeKey = iteratorSettingNode.next();
                                newSettingNode.put(nodeKey, settingNode.get(nodeKey));
                            }
                            newSettingNode.put(addNode, value);
                            newSetting.put(keySetting, newSettingNode);
                        }
                        else {
                            newSetting.put(keySetting, setting.get(keySetting));
                        }
                    }
                    newJsonObject.put("Setting", newSetting);
                }
                else {
                    newJsonObject.put(key, json.get(key));
                }
            }
        }
        catch (JSONException e) {
            return json;
        }
        return newJsonObject;
    }

    public static String convertToHexString(String nodeValue) {
        if (nodeValue == null) return null;
        try {
            // A single character is read as decimal and gives one hex digit, so three zeros pad
            // it: "7" becomes 0x0007 and "0" becomes 0x0000.
            if (1 == nodeValue.length()) {
                return STR_ADD_3ZEROS + Integer.toHexString(Integer.parseInt(nodeValue, 10)).toUpperCase(Locale.ENGLISH);
            }
            else if (nodeValue.startsWith(STR_ADD_BASE)) {
                // Already hex: only the digits after 0x are uppercased, with no padding, so 0x1b
                // becomes 0x1B.
                return STR_ADD_BASE + nodeValue.substring(2).toUpperCase(Locale.ENGLISH);
            }
            else if (nodeValue.startsWith("0")) {
                // A leading 0 with more characters means octal: "010" is 8, giving 0x0008, while
                // "020" is 16, which has two hex digits and so gets only two zeros, giving 0x0010.
                String strZero = (16 <= Integer.parseInt(nodeValue, 8)) ? STR_ADD_2ZEROS : STR_ADD_3ZEROS;
                return strZero + Integer.toHexString(Integer.parseInt(nodeValue, 8)).toUpperCase(Locale.ENGLISH);
            }
            else {
                // Plain decimal: "20" is 20, hex 14, giving 0x0014.
                String strZero = (16 <= Integer.parseInt(nodeValue, 10)) ? STR_ADD_2ZEROS : STR_ADD_3ZEROS;
                return strZero + Integer.toHexString(Integer.parseInt(nodeValue, 10)).toUpperCase(Locale.ENGLISH);
            }
        }
        catch(NumberFormatException nfexp) {
            // Text that does not parse in the chosen base falls back here, including the empty
            // string or an 8 or 9 after a leading 0.
            return "0x0000";
        }
    }

    public static String getAreaString(String strAreaCode) {
        String strArea;
        // Exact, case-sensitive match on the name; any other value, including different spacing or
        // case, falls back to WW. Both CHINA names map to SC.
        if (strAreaCode.equals( "KANJI JAPANESE")) {
            strArea = "JP";
        }
        else if (strAreaCode.equals( "CHINA GB18030")) {
            strArea = "SC";
        }
        else if (strAreaCode.equals( "CHINA GB2312")) {
            strArea = "SC";
        }
        else if (strAreaCode.equals( "TAIWAN BIG-5")) {
            strArea = "TC";
        }
        else if (strAreaCode.equals( "THAI 1 PASS")) {
            strArea = "SA";
        }
        else if (strAreaCode.equals( "KOREA C-5601C")) {
            strArea = "KO";
        }
        else{
            strArea = "WW";
        }
        return strArea;
    }

    public static ArrayList<String> convertCommaSeparatedStringToArrayList(String str) {

        int beginIndex = 0;
        ArrayList<String> result = new ArrayList<>();

        // Splits at every comma with no trimming: "a,b" gives [a, b], "a,,b" gives [a, , b], a
        // trailing comma adds a final empty string, and "" gives one empty element. beginIndex
        // becomes -1 only after the tail is added, which ends the loop.
        while (beginIndex != -1) {
            int nextIndex = str.indexOf(",", beginIndex);
            if (nextIndex != -1) {
                result.add(str.substring(beginIndex, nextIndex));
                beginIndex = nextIndex + 1;
            } else {
                result.add(str.substring(beginIndex));
                beginIndex = nextIndex;
            }
        }

        return result;
    }

    public static ArrayList<String> convertPeriodSeparatedStringToArrayList(String str) {

        int beginIndex = 0;
        ArrayList<String> result = new ArrayList<>();

        while (beginIndex != -1) {
            int nextIndex = str.indexOf(".", beginIndex);
            if (nextIndex != -1) {
                result.add(str.substring(beginIndex, nextIndex));
                beginIndex = nextIndex + 1;
            } else {
                result.add(str.substring(beginIndex));
                beginIndex = nextIndex;
            }
        }

        return result;
    }

}
