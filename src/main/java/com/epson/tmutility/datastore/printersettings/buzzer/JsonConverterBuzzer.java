/*
 * Translates the buzzer part of printer settings between JSON and a SettingsDataBuzzer, in both
 * directions. JsonToSettingsData reads the "Buzzer" object under "Setting". It turns each string
 * into an int constant through the private convert helpers, then forces select to the internal
 * buzzer when a drawer pin is routed to it. SettingsDataToJson walks the same keys in the same
 * order and writes back only values that are not kInvalid, undoing that correction by writing
 * "Invalid" for select. Each pair of convert overloads maps one string set to one constant set;
 * unknown strings become -1 and unknown ints become an empty string.
 */
package com.epson.tmutility.datastore.printersettings.buzzer;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverterBuzzer {
    /**
     * Looked up under "Setting" on read and under the passed object on write; every key below
     * lives inside this sub-object.
     */
    private static final String kKeyObjBuzzer        = "Buzzer";

    private static final String kKeyValSelect        = "Select";
    /**
     * Count keys, converted through convertCount; their JSON values are "ContinueSounds",
     * "OnlyOnce" or "NotSound".
     */
    private static final String kKeyValErrorCount    = "ErrorCount";
    private static final String kKeyValAutoCutCount  = "AutoCutCount";
    private static final String kKeyValPulse1Count   = "PulseCommand1Count";
    private static final String kKeyValPulse2Count   = "PulseCommand2Count";
    private static final String kKeyValPaperEndCount = "PaperEndCount";
    private static final String kKeyValPowerOnCount  = "PowerOnCount";
    private static final String kKeyValWaitPaperRemovalCount = "WaitPaperRemovalCount";
    private static final String kKeyValBatteryCount  = "BatteryCount";

    /**
     * Pattern keys, converted through convertPattern between "Default"/"PatternA".."PatternE" and
     * 0..5.
     */
    private static final String kKeyValErrorPattern  = "ErrorPattern";
    private static final String kKeyValAutoCutPattern = "AutoCutPattern";
    private static final String kKeyValPulse1Pattern  = "PulseCommand1Pattern";
    private static final String kKeyValPulse2Pattern  = "PulseCommand2Pattern";
    private static final String kKeyValPaperEndPattern = "PaperEndPattern";
    private static final String kKeyValPowerOnPattern  = "PowerOnPattern";
    private static final String kKeyValWaitPaperRemovalPattern  = "WaitPaperRemovalPattern";

    /**
     * Drawer pin keys, converted through convertDrawerPin; on write both are put only together,
     * and only when neither field is kInvalid.
     */
    private static final String kKeyValDrawer2Pin    = "Drawer2Pin";
    private static final String kKeyValDrawer5Pin    = "Drawer5Pin";

    /**
     * JSONデータを内部保持データに変換
     * @param oJsonData JSONデータ
     * @param oSettings 内部保持データ
     */
    public void JsonToSettingsData(JSONData oJsonData, SettingsDataBuzzer oSettings) {
        // If "Buzzer" is absent, oSettings is left exactly as it was, and the select correction at
        // the end is skipped too.
        JSONObject oJsonObj = oJsonData.getJSONObj("Setting");
        if (oJsonObj.has(kKeyObjBuzzer)) {
            try {
                JSONObject oJsonObjBuzzer = (JSONObject)oJsonObj.get(kKeyObjBuzzer);
                {
                    // select
                    if (oJsonObjBuzzer.has(kKeyValSelect)) {
                        // JSON設定値を変換
                        int iValue = convertSelect(oJsonObjBuzzer.getString(kKeyValSelect));
                        // An unrecognised select string yields -1, the same value as kInvalid.
                        oSettings.select = iValue;
                    } else {
                        // キー要素なし＝内蔵ブザーのみの機種
                        oSettings.select = SettingsDataBuzzer.kSelectInternalBuzzer;
                        // A missing Select key is the only place isInternalBuzzerOnly becomes
                        // true; SettingsDataToJson then omits Select on write, so the absence
                        // survives a round trip.
                        oSettings.isInternalBuzzerOnly = true;
                    }
                }
                {
                    // ErrorCount AutoCutCount Pulse1Count Pulse2Count PaperEndCount PowerOnCount WaitPaperRemovalCount BatteryCount
                    String keys[] = {
                            kKeyValErrorCount,
                            kKeyValPaperEndCount,
                            kKeyValAutoCutCount,

                            kKeyValPulse1Count,
                            kKeyValPulse2Count,
                            kKeyValPowerOnCount,
                            kKeyValWaitPaperRemovalCount,
                            kKeyValBatteryCount,
                            ""
                    };
                    // keys and values are parallel arrays with matching indexes, and the trailing
                    // "" is a sentinel that stops the loop, so a new key must go before "" with a
                    // matching default here. Every default is kInvalid, so a count key missing
                    // from the JSON resets its field to kInvalid rather than keeping the earlier
                    // value.
                    int values[] = {
                            SettingsDataBuzzer.kInvalid, // ErrorCount
                            SettingsDataBuzzer.kInvalid, // PaperEndCount
                            SettingsDataBuzzer.kInvalid, // AutoCutCount
                            SettingsDataBuzzer.kInvalid, // PulseCommand1Count
                            SettingsDataBuzzer.kInvalid, // PulseCommand2Count
                            SettingsDataBuzzer.kInvalid, // PowerOnCount
                            SettingsDataBuzzer.kInvalid, // WaitPaperRemovalCount
                            SettingsDataBuzzer.kInvalid, // BatteryCount
                            SettingsDataBuzzer.kInvalid
                    };

                    for (int i=0; false == keys[i].equals(""); i++) {
                        if (oJsonObjBuzzer.has(keys[i])) {
                            // JSON設定値を変換
                            int iValue = convertCount(oJsonObjBuzzer.getString(keys[i]));
                            // convertCount returns -1 for text it does not know, so such a value
                            // ends up as kInvalid.
                            values[i] = iValue;
                        }
                    }

                    // Indexes follow the keys array (ErrorCount, PaperEndCount, AutoCutCount, then
                    // the pulse, power-on, wait-paper-removal and battery counts), not the order
                    // in the heading comment of this block.
                    oSettings.errorCount    = values[0];
                    oSettings.paperEndCount = values[1];
                    oSettings.autoCutCount  = values[2];

                    oSettings.pulse1Count   = values[3];
                    oSettings.pulse2Count   = values[4];
                    oSettings.powerOnCount  = values[5];
                    oSettings.waitPaperRemovalCount  = values[6];
                    oSettings.batteryCount  = values[7];
                }
                // ErrorPattern AutoCutPattern Pulse1Pattern Pulse2Pattern PaperEndPattern PowerOnPattern WaitPaperRemovalPattern
                {
                    String keys[] = {
                            kKeyValErrorPattern,
                            kKeyValPaperEndPattern,
                            kKeyValAutoCutPattern,

                            kKeyValPulse1Pattern,
                            kKeyValPulse2Pattern,
                            kKeyValPowerOnPattern,
                            kKeyValWaitPaperRemovalPattern,
                            ""
                    };
                    // Same sentinel scheme as the counts, with seven pattern keys; a missing key
                    // again resets its field to kInvalid.
                    int values[] = {
                            SettingsDataBuzzer.kInvalid, // ErrorPattern
                            SettingsDataBuzzer.kInvalid, // PaperEndPattern
                            SettingsDataBuzzer.kInvalid, // AutoCutPattern

                            SettingsDataBuzzer.kInvalid, // PulseCommand1Pattern
                            SettingsDataBuzzer.kInvalid, // PulseCommand2Pattern
                            SettingsDataBuzzer.kInvalid, // PowerOnPattern
                            SettingsDataBuzzer.kInvalid, // WaitPaperRemovalPattern
                            SettingsDataBuzzer.kInvalid
                    };

                    for (int i=0; false == keys[i].equals(""); i++) {
                        if (oJsonObjBuzzer.has(keys[i])) {
                            // JSON設定値を変換
                            int iValue = convertPattern(oJsonObjBuzzer.getString(keys[i]));
                            values[i] = iValue;
                        }
                    }

                    oSettings.errorPattern    = values[0];
                    oSettings.paperEndPattern = values[1];
                    oSettings.autoCutPattern  = values[2];

                    oSettings.pulse1Pattern   = values[3];
                    oSettings.pulse2Pattern   = values[4];
                    oSettings.powerOnPattern  = values[5];
                    oSettings.waitPaperRemovalPattern  = values[6];
                }

                {
                    // Drawer2Pin
                    if (oJsonObjBuzzer.has(kKeyValDrawer2Pin)) {
                        // JSON設定値を変換
                        int iValue = convertDrawerPin(oJsonObjBuzzer.getString(kKeyValDrawer2Pin));
                        // Unlike counts and patterns, a missing drawer pin key leaves the field's
                        // previous value in place.
                        oSettings.drawer2Pin = iValue;
                    }
                }
                {
                    // Drawer5Pin
                    if (oJsonObjBuzzer.has(kKeyValDrawer5Pin)) {
                        // JSON設定値を変換
                        int iValue = convertDrawerPin(oJsonObjBuzzer.getString(kKeyValDrawer5Pin));
                        oSettings.drawer5Pin = iValue;
                    }
                }
                // 内蔵ブザー有無
                if (oJsonData.isEnableKey(JSONKeyPrinterSpec.Device.InternalBuzzer.getKey())) {
                    oSettings.isEnableInternalBuzzer = true;
                }
            } catch (JSONException e) {}

            // Runs after the try block, so it also applies when a JSONException cut reading short,
            // using whatever drawer pins had been assigned by then.
            if(oSettings.isEnableInternalBuzzer) {
                // Example: Select "Invalid" with Drawer2Pin "InternalBuzzer" on a printer with an
                // internal buzzer is read as select 2 (kSelectInternalBuzzer).
                if((SettingsDataBuzzer.kUseInternalBuzzer == oSettings.drawer2Pin) || (SettingsDataBuzzer.kUseInternalBuzzer == oSettings.drawer5Pin)) {
                    // ドロアが内蔵ブザーになっていた場合は補正する
                    oSettings.select = SettingsDataBuzzer.kSelectInternalBuzzer;
                }
            }
        }
    }

    /**
     * 内部保持データをJSONデータに変換
     * @param oSettings 内部保持データ
     * @param oJsonObj JSONオブジェクト
     */
    public void SettingsDataToJson(SettingsDataBuzzer oSettings, JSONObject oJsonObj) {
        // A JSONException ends the write silently; keys already put stay in oJsonObj.
        try {
            // Creates the Buzzer object only when missing, so an existing one is updated in place
            // and any key not written below keeps its earlier value.
            if (false == oJsonObj.has(kKeyObjBuzzer)) {
                oJsonObj.put(kKeyObjBuzzer, new JSONObject());
            }
            JSONObject oJsonObjBuzzer = (JSONObject)oJsonObj.get(kKeyObjBuzzer);
            {
                // select
                if (false == oSettings.isInternalBuzzerOnly) {
                    if(SettingsDataBuzzer.kSelectInternalBuzzer == oSettings.select) {
                        // Mirror of the read-side correction: select 2 with either pin at
                        // kUseInternalBuzzer is stored as "Invalid". On a printer with an internal
                        // buzzer, JsonToSettingsData turns it back into 2.
                        if((SettingsDataBuzzer.kUseInternalBuzzer == oSettings.drawer2Pin) || (SettingsDataBuzzer.kUseInternalBuzzer == oSettings.drawer5Pin)) {
                            // ドロアが内蔵ブザーの場合はInvalid
                            oJsonObjBuzzer.put(kKeyValSelect, convertSelect(SettingsDataBuzzer.kSelectInvalid));
                        } else {
                            oJsonObjBuzzer.put(kKeyValSelect, convertSelect(oSettings.select));
                        }
                    } else {
                        // A select still at kInvalid also lands here, and convertSelect(-1) yields
                        // an empty string.
                        oJsonObjBuzzer.put(kKeyValSelect, convertSelect(oSettings.select));
                    }
                }
            }
            // kInvalid (-1) is not kSelectInvalid (0), so an unset select still passes this check
            // and its counts and patterns are written.
            if (SettingsDataBuzzer.kSelectInvalid != oSettings.select) {
                // select=InternalBuzzerとは限らない
                {
                    // ErrorCount AutoCutCount Pulse1Count Pulse2Count PaperEndCount PowerOnCount WaitPaperRemovalCount BatteryCount
                    String keys[] = {
                            kKeyValErrorCount,
                            kKeyValPaperEndCount,
                            kKeyValAutoCutCount,

                            kKeyValPulse1Count,
                            kKeyValPulse2Count,
                            kKeyValPowerOnCount,
                            kKeyValWaitPaperRemovalCount,
                            kKeyValBatteryCount,
                            ""
                    };
                    // Values line up with keys by index; the trailing kInvalid pairs with the ""
                    // sentinel and is never read.
                    int values[] = {
                            oSettings.errorCount,
                            oSettings.paperEndCount,
                            oSettings.autoCutCount,

                            oSettings.pulse1Count,
                            oSettings.pulse2Count,
                            oSettings.powerOnCount,
                            oSettings.waitPaperRemovalCount,
                            oSettings.batteryCount,
                            SettingsDataBuzzer.kInvalid
                    };

                    for (int i=0; false == keys[i].equals(""); i++) {
                        // Fields at kInvalid are skipped, which leaves any earlier key of that
                        // name in the JSON untouched instead of removing it.
                        if (SettingsDataBuzzer.kInvalid != values[i]) {
                            // SettingDataのデータが有効な場合、データを設定
                            int iValue = values[i];
                            // A value outside the three count constants would be written as an
                            // empty string.
                            String strJson = convertCount(iValue);
                            oJsonObjBuzzer.put(keys[i], strJson);
                        }
                    }
                }

                {
                    // ErrorPattern PaperEndPattern AutoCutPattern Pulse1Pattern Pulse2Pattern PowerOnPattern WaitPaperRemovalPattern
                    String keys[] = {
                            kKeyValErrorPattern,
                            kKeyValPaperEndPattern,
                            kKeyValAutoCutPattern,

                            kKeyValPulse1Pattern,
                            kKeyValPulse2Pattern,
                            kKeyValPowerOnPattern,
                            kKeyValWaitPaperRemovalPattern,
                            ""
                    };
                    // Same scheme as the counts, with seven pattern fields in key order.
                    int values[] = {
                            oSettings.errorPattern,
                            oSettings.paperEndPattern,
                            oSettings.autoCutPattern,

                            oSettings.pulse1Pattern,
                            oSettings.pulse2Pattern,
                            oSettings.powerOnPattern,
                            oSettings.waitPaperRemovalPattern,
                            SettingsDataBuzzer.kInvalid
                    };

                    for (int i=0; false == keys[i].equals(""); i++) {
                        if (SettingsDataBuzzer.kInvalid != values[i]) {
                            // SettingDataのデータが有効な場合、データを設定
                            int iValue = values[i];
                            String strJson = convertPattern(iValue);
                            oJsonObjBuzzer.put(keys[i], strJson);
                        }
                    }
                }
            }

            {
                // Drawer2Pin / Drawer5Pin
                if ((SettingsDataBuzzer.kInvalid != oSettings.drawer2Pin) && (SettingsDataBuzzer.kInvalid != oSettings.drawer5Pin)) {
                    // SettingsDataのデータが両方有効な場合、データを設定
                    oJsonObjBuzzer.put(kKeyValDrawer2Pin, convertDrawerPin(oSettings.drawer2Pin));
                    oJsonObjBuzzer.put(kKeyValDrawer5Pin, convertDrawerPin(oSettings.drawer5Pin));
                }
            }
        } catch (JSONException e) {}
    }

    /**
     * "Valid" maps to kSelectOptionBuzzer (1), "Invalid" to 0, "InternalBuzzer" to 2, anything
     * else to -1; a null string would throw NullPointerException in the string switch.
     */
    int convertSelect(String strVal) {
        int iRet = -1;
        switch (strVal) {
            case "Valid":
                iRet = SettingsDataBuzzer.kSelectOptionBuzzer;
                break;
            case "Invalid":
                iRet = SettingsDataBuzzer.kSelectInvalid;
                break;
            case "InternalBuzzer":
                iRet = SettingsDataBuzzer.kSelectInternalBuzzer;
                break;
        }
        return iRet;
    }

    /**
     * Inverse of the string form; an int with no case, such as kInvalid, yields an empty string.
     */
    String convertSelect(int iVal) {
        String strRet = "";
        switch (iVal) {
            case SettingsDataBuzzer.kSelectOptionBuzzer:
                strRet = "Valid";
                break;
            case SettingsDataBuzzer.kSelectInvalid:
                strRet = "Invalid";
                break;
            case SettingsDataBuzzer.kSelectInternalBuzzer:
                strRet = "InternalBuzzer";
                break;
        }
        return strRet;
    }

    /**
     * "ContinueSounds" maps to 0xFFFF, "OnlyOnce" to 1, "NotSound" to 0, and any other string to
     * -1.
     */
    private int convertCount(String strVal) {
        int iRet = -1;
        switch (strVal) {
            case "ContinueSounds":
                iRet = SettingsDataBuzzer.kCountContinueSounds;
                break;
            case "OnlyOnce":
                iRet = SettingsDataBuzzer.kCountOnlyOnce;
                break;
            case "NotSound":
                iRet = SettingsDataBuzzer.kCountNotSound;
                break;
        }
        return iRet;
    }

    /**
     * Inverse mapping; only 0, 1 and 0xFFFF produce text.
     */
    private String convertCount(int iVal) {
        String strRet = "";
        switch (iVal) {
            case SettingsDataBuzzer.kCountContinueSounds:
                strRet = "ContinueSounds";
                break;
            case SettingsDataBuzzer.kCountOnlyOnce:
                strRet = "OnlyOnce";
                break;
            case SettingsDataBuzzer.kCountNotSound:
                strRet = "NotSound";
                break;
        }
        return strRet;
    }

    /**
     * "Default" gives 0 and "PatternA" through "PatternE" give 1 through 5; other strings give -1.
     */
    private int convertPattern(String strVal) {
        int iRet = -1;
        switch (strVal) {
            case "Default":
                iRet = SettingsDataBuzzer.kPatternDefault;
                break;
            case "PatternA":
                iRet = SettingsDataBuzzer.kPatternA;
                break;
            case "PatternB":
                iRet = SettingsDataBuzzer.kPatternB;
                break;
            case "PatternC":
                iRet = SettingsDataBuzzer.kPatternC;
                break;
            case "PatternD":
                iRet = SettingsDataBuzzer.kPatternD;
                break;
            case "PatternE":
                iRet = SettingsDataBuzzer.kPatternE;
                break;
        }
        return iRet;
    }

    /**
     * Inverse mapping for 0 through 5; any other int gives an empty string.
     */
    private String convertPattern(int iVal) {
        String strRet = "";
        switch (iVal) {
            case SettingsDataBuzzer.kPatternDefault:
                strRet = "Default";
                break;
            case SettingsDataBuzzer.kPatternA:
                strRet = "PatternA";
                break;
            case SettingsDataBuzzer.kPatternB:
                strRet = "PatternB";
                break;
            case SettingsDataBuzzer.kPatternC:
                strRet = "PatternC";
                break;
            case SettingsDataBuzzer.kPatternD:
                strRet = "PatternD";
                break;
            case SettingsDataBuzzer.kPatternE:
                strRet = "PatternE";
                break;
        }
        return strRet;
    }

    /**
     * "Drawer" becomes kUseDrawer (0) and "InternalBuzzer" becomes kUseInternalBuzzer (1); the
     * latter drives the select correction on both read and write.
     */
    private int convertDrawerPin(String strVal) {
        int iRet = -1;
        switch (strVal) {
            case "Drawer":
                iRet = SettingsDataBuzzer.kUseDrawer;
                break;
            case "InternalBuzzer":
                iRet = SettingsDataBuzzer.kUseInternalBuzzer;
                break;
        }
        return iRet;
    }

    /**
     * Inverse mapping; only 0 and 1 produce text.
     */
    private String convertDrawerPin(int iVal) {
        String strRet = "";
        switch (iVal) {
            case SettingsDataBuzzer.kUseDrawer:
                strRet = "Drawer";
                break;
            case SettingsDataBuzzer.kUseInternalBuzzer:
                strRet = "InternalBuzzer";
                break;
        }
        return strRet;
    }
}
