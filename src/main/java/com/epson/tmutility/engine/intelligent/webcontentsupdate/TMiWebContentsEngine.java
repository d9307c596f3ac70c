/*
 * Converts the printer's web contents updater settings between the raw settings JSON and a
 * TMiWebContentsData holder. The holder keeps the settings JSON and the LastResult sub-node apart,
 * with LastResult stored as a string map. createData needs both the settings node and LastResult,
 * and decrypts ID and Password in its copy. createSettingData builds the outgoing settings. When
 * Active is "ON", it adds schedule fields that depend on which schedule type is chosen.
 * createCompareData puts LastResult back before reading everything through createData, so the
 * round trip keeps the results.
 */
package com.epson.tmutility.engine.intelligent.webcontentsupdate;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.webcontentsUpdate.TMiWebContentsData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiDef;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiWebContentsEngine implements TMiSettingSenderAtOnceInterface {
    /**
     * Name of the settings node under "Setting", and the top-level key of createSettingData's
     * output.
     */
    private static final String KEY_NODE_WEB_CONTENTS_UPDATER = "WebContentsUpdater";
    /**
     * Child of the settings node that holds the last update results; it is kept out of the
     * settings JSON.
     */
    private static final String KEY_LAST_RESULT = "LastResult";

    public TMiWebContentsEngine(){

    }

    @Override
    public boolean isSameUserSelectedSettings() {
        // no comparing
        return false;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> sendBuffer) {
        // no use command
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> sendBuffer) {
        // no use command
        return 0;
    }

    /**
     * Returns null for null input, or when Setting/WebContentsUpdater or its LastResult child is
     * missing, or on any JSONException.
     */
    public TMiWebContentsData createData(JSONData jsonData){
        if(jsonData == null){
            return null;
        }
        ArrayList<String> path = new ArrayList<>();

        path.add("Setting");
        path.add(KEY_NODE_WEB_CONTENTS_UPDATER);
        JSONObject jsonObj = jsonData.getJSONObj(path);

        if (jsonObj == null) {
            return null;
        }

        // Reuses the path so that it now points to Setting/WebContentsUpdater/LastResult.
        path.add(KEY_LAST_RESULT);
        JSONObject jsonLastResultObj = jsonData.getJSONObj(path);

        if (jsonLastResultObj == null) {
            return null;
        }

        TMiWebContentsData data = new TMiWebContentsData();
        try {
            //Create webcontents data.
            JSONObject json = new JSONObject(jsonObj.toString());
            // Removed from the copy only, so the holder's settings JSON carries settings alone,
            // while jsonObj and jsonData still contain LastResult.
            json.remove(KEY_LAST_RESULT);
            data.setWebContentsDataJSON(json);

            //Create last result map.
            data.setLastResultMap( new HashMap<String, String>() );
            // Each value is cast to String; a non-string value fails the cast, which is not a
            // JSONException and so is not caught here.
            Iterator<String> iterator = jsonLastResultObj.keys();
            while(iterator.hasNext() ) {
                String key = iterator.next();
                data.putLastResultMap(key, (String) jsonLastResultObj.get(key));
            }

            // When ID is present, Password is required as well, or get throws and the method
            // returns null.
            if (json.has("ID")) {
                String decriptID = CryptoLib.decryptBase64ToString((String) data.getWebContentsDataJSON().get("ID"));
                String decriptPassword = CryptoLib.decryptBase64ToString((String) data.getWebContentsDataJSON().get("Password"));
                data.putWebContentsDataJSON("ID",   decriptID);
                data.putWebContentsDataJSON("Password",   decriptPassword);
            }

        } catch (JSONException e) {
            return null;
        }

        return data;
    }

    /**
     * Returns {"WebContentsUpdater": {...}} without LastResult, or null when any field read here
     * is missing.
     */
    public JSONObject createSettingData(TMiWebContentsData data){
        JSONObject retJson = new JSONObject();
        JSONObject setting;
        String active;

        try {
            active = (String) data.getWebContentsDataJSON().get("Active");

            setting = new JSONObject();
            setting.put("Active", active);
            setting.put("UseProxy", data.getWebContentsDataJSON().get("UseProxy"));

            // Any Active value other than "ON" sends only Active and UseProxy.
            if ("ON".equals(active)) {

                setting.put("Name", data.getWebContentsDataJSON().get("Name"));
                setting.put("UseServerAuthentication", data.getWebContentsDataJSON().get("UseServerAuthentication"));

                String encriptID = CryptoLib.encryptToBase64((String)data.getWebContentsDataJSON().get("ID"));
                String encriptPassword = CryptoLib.encryptToBase64((String)data.getWebContentsDataJSON().get("Password"));
                setting.put("ID", encriptID);
                setting.put("Password", encriptPassword);

                setting.put("Url", data.getWebContentsDataJSON().get("Url"));

                setting.put("ErrorHandling", data.getWebContentsDataJSON().get("ErrorHandling"));

                // Schedule must be present and a string. Its value selects which timing fields go
                // out below.
                String schedule = (String)data.getWebContentsDataJSON().get("Schedule");

                setting.put("Schedule", schedule);

                // Matches the first four TMiDef.SCHEDULE entries in turn. For example, SCHEDULE[2]
                // sends Week, Hour and Minute, SCHEDULE[3] sends Day, Hour and Minute, and a value
                // matching none of them sends no timing fields.
                if (schedule.equals(TMiDef.SCHEDULE[0])) {
                    setting.put("TimeInterval", data.getWebContentsDataJSON().get("TimeInterval"));
                } else if (schedule.equals(TMiDef.SCHEDULE[1])) {
                    setting.put("Hour", data.getWebContentsDataJSON().get("Hour"));
                    setting.put("Minute",  data.getWebContentsDataJSON().get("Minute"));
                } else if (schedule.equals(TMiDef.SCHEDULE[2])) {
                    setting.put("Week",  data.getWebContentsDataJSON().get("Week"));
                    setting.put("Hour", data.getWebContentsDataJSON().get("Hour"));
                    setting.put("Minute", data.getWebContentsDataJSON().get("Minute"));
                } else if (schedule.equals(TMiDef.SCHEDULE[3])) {
                    setting.put("Day", data.getWebContentsDataJSON().get("Day"));
                    setting.put("Hour", data.getWebContentsDataJSON().get("Hour"));
                    setting.put("Minute", data.getWebContentsDataJSON().get("Minute"));
                }

            }

            retJson.put(KEY_NODE_WEB_CONTENTS_UPDATER, setting);
        } catch (JSONException e) {
            return null;
        }
        return retJson;
    }

    /**
     * Gives the data as it would look after being sent and read back. The last results are not
     * part of createSettingData's output, so they are rebuilt here from the map; the holder's map
     * must be non-null.
     */
    public TMiWebContentsData createCompareData(TMiWebContentsData data){
        JSONObject settingJson = createSettingData(data);
        JSONObject compareJson = new JSONObject();
        try {
            compareJson.put("Setting", settingJson);
        } catch (JSONException e) {
            return null;
        }

        JSONObject lastResultJson = new JSONObject();
        Set<Map.Entry<String, String>> entries = data.getLastResultMap().entrySet();
        Iterator<Map.Entry<String, String>> it = entries.iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                lastResultJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                return null;
            }
        }

        // createData returns null unless a LastResult node sits under Setting/WebContentsUpdater,
        // so the rebuilt results must be attached before reading back.
        JSONObject newCompareJson  = TMiUtil.addNodeToTargetJSONNode(compareJson, KEY_NODE_WEB_CONTENTS_UPDATER, KEY_LAST_RESULT, lastResultJson);

        JSONData jd = new JSONData();
        jd.setJSONObj(newCompareJson);

        TMiWebContentsData wcData = createData(jd);
        return wcData;
    }

    /**
     * Copies the JSON through its string form and the result map into a new HashMap, so the
     * clone's JSON and map can be changed without touching the source; the source map must be
     * non-null.
     */
    public TMiWebContentsData createCloneData(TMiWebContentsData data){
        TMiWebContentsData newData = new TMiWebContentsData();
        JSONObject newJson;
        try {
            newJson = new JSONObject(data.getWebContentsDataJSON().toString());
        } catch(JSONException e){
            return null;
        }

        newData.setWebContentsDataJSON(newJson);
        newData.setLastResultMap(new HashMap<String, String>(data.getLastResultMap()));

         return newData;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonSetttingData) {

    }
}
