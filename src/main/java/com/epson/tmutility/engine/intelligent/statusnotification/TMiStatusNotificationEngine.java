/*
 * Converts the printer's status notification settings between the raw settings JSON and a
 * TMiStatusNotificationData holder. createData copies the node at Setting/StatusNotification and
 * decrypts ID and Password in the copy. createSettingData builds the outgoing node: it always
 * writes Active and UseProxy, and writes the rest only when Active is "ON", with the credentials
 * encrypted again. createCompareData chains the two so the result reflects exactly what would be
 * sent. Unlike the server direct print engine, this engine has a single Url/Interval pair and no
 * per-URL enable flags.
 */
package com.epson.tmutility.engine.intelligent.statusnotification;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.statusnotification.TMiStatusNotificationData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiStatusNotificationEngine implements TMiSettingSenderAtOnceInterface {
    /**
     * Node name read under "Setting" and written as the only top-level key of createSettingData's
     * output.
     */
    private static final String KEY_NODE_STATUS_NOTIFICATION = "StatusNotification";

    public TMiStatusNotificationEngine(){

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
     * Returns null for null input, for a missing Setting/StatusNotification node, or for any
     * JSONException while copying or decrypting.
     */
    public TMiStatusNotificationData createData(JSONData jsonData){
        if(jsonData == null){
            return null;
        }
        ArrayList<String> path = new ArrayList<>();

        path.add("Setting");
        path.add(KEY_NODE_STATUS_NOTIFICATION);
        JSONObject jsonObj = jsonData.getJSONObj(path);

        if (jsonObj == null) {
            return null;
        }

        TMiStatusNotificationData data = new TMiStatusNotificationData();
        try {
            // Parsing the string form yields a separate object, so the credential writes below
            // stay out of jsonData's tree.
            JSONObject json = new JSONObject(jsonObj.toString());
            data.setStatuNotificationDataJSON(json);

            // When ID is present, Password must be present too; get throws JSONException
            // otherwise, and the method returns null.
            if (data.getStatuNotificationDataJSON().has("ID")) {
                String decriptID = CryptoLib.decryptBase64ToString((String) data.getStatuNotificationDataJSON().get("ID"));
                String decriptPassword = CryptoLib.decryptBase64ToString((String) data.getStatuNotificationDataJSON().get("Password"));
                data.putStatuNotificationDataJSON("ID",   decriptID);
                data.putStatuNotificationDataJSON("Password",   decriptPassword);
            }

        } catch (JSONException e) {
            return null;
        }
        return data;
    }

    /**
     * Returns {"StatusNotification": {...}}, or null when any field it reads is missing.
     */
    public JSONObject createSettingData(TMiStatusNotificationData data){
        JSONObject retJson = new JSONObject();
        JSONObject setting;
        String active;

        try {
            active = (String) data.getStatuNotificationDataJSON().get("Active");

            setting = new JSONObject();
            setting.put("Active", active);
            setting.put("UseProxy", data.getStatuNotificationDataJSON().get("UseProxy"));

            // Any Active value other than "ON" keeps only Active and UseProxy, so an inactive
            // setting sends no URL or credentials.
            if ("ON".equals(active)) {

                setting.put("Name", data.getStatuNotificationDataJSON().get("Name"));
                setting.put("UseServerAuthentication", data.getStatuNotificationDataJSON().get("UseServerAuthentication"));

                // Encrypted back to Base64, mirroring the decryption in createData.
                String encriptID = CryptoLib.encryptToBase64((String)data.getStatuNotificationDataJSON().get("ID"));
                String encriptPassword = CryptoLib.encryptToBase64((String)data.getStatuNotificationDataJSON().get("Password"));
                setting.put("ID", encriptID);
                setting.put("Password", encriptPassword);

                setting.put("Url", data.getStatuNotificationDataJSON().get("Url"));
                setting.put("Interval", data.getStatuNotificationDataJSON().get("Interval"));

                setting.put("UseUrlEncode", data.getStatuNotificationDataJSON().get("UseUrlEncode"));
                setting.put("ErrorHandling", data.getStatuNotificationDataJSON().get("ErrorHandling"));

            }

            retJson.put(KEY_NODE_STATUS_NOTIFICATION, setting);
        } catch (JSONException e) {
            return null;
        }
        return retJson;
    }

    /**
     * Builds the outgoing form and reads it back through createData, so fields dropped for an
     * inactive setting are absent from the result.
     */
    public TMiStatusNotificationData createCompareData(TMiStatusNotificationData data){
        JSONObject settingJson = createSettingData(data);
        JSONObject compareJson = new JSONObject();
        try {
            compareJson.put("Setting", settingJson);
        } catch (JSONException e) {
            return null;
        }
        JSONData jd = new JSONData();
        jd.setJSONObj(compareJson);

        TMiStatusNotificationData snData = createData(jd);
        return snData;
    }

    /**
     * Only the JSON is copied, through its string form, so the clone's JSON is independent of the
     * source; ID and Password stay in the plain text the source holds.
     */
    public TMiStatusNotificationData createCloneData(TMiStatusNotificationData data){
        TMiStatusNotificationData newData = new TMiStatusNotificationData();
        JSONObject newJson;
        try {
            newJson = new JSONObject(data.getStatuNotificationDataJSON().toString());
        } catch(JSONException e){
            return null;
        }

        newData.setStatuNotificationDataJSON(newJson);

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
