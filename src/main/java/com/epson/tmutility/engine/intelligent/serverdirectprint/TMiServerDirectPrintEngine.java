/*
 * Converts the printer's server direct print settings between the raw settings JSON and a
 * TMiServerDirectPrintData holder. createData reads the node at Setting/ServerDirectPrint and
 * copies it. It marks each of the three URL slots enabled when that slot holds a non-empty value,
 * and decrypts ID and Password. createSettingData builds the outgoing node: it writes Active and
 * UseProxy, and adds the remaining fields only when Active is "ON", encrypting the credentials
 * again and blanking disabled URLs. createCompareData runs both in turn, and createCloneData makes
 * an independent copy; the byte-command and at-once interface methods return fixed values.
 */
package com.epson.tmutility.engine.intelligent.serverdirectprint;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.serverdirectprint.TMiServerDirectPrintData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiServerDirectPrintEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * Node name used twice: it is looked up under "Setting" when reading, and it is the single
     * top-level key of the JSON that createSettingData returns.
     */
    private static final String KEY_NODE_SERVER_DIRECT_PRINT = "ServerDirectPrint";

    public TMiServerDirectPrintEngine(){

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
     * Returns null when jsonData is null, when Setting/ServerDirectPrint is absent, or when any
     * JSON read below throws JSONException; otherwise returns a holder whose ID and Password are
     * in plain text.
     */
    public TMiServerDirectPrintData createData(JSONData jsonData){
        if(jsonData == null){
            return null;
        }
        ArrayList<String> path = new ArrayList<>();
        path.add("Setting");
        path.add(KEY_NODE_SERVER_DIRECT_PRINT);
        JSONObject jsonObj = jsonData.getJSONObj(path);

        if (jsonObj == null) {
            return null;
        }
        TMiServerDirectPrintData data = new TMiServerDirectPrintData();
        try {
            // Parsing the string form gives a new JSONObject, so the ID and Password writes below
            // do not reach the tree that jsonData holds.
            JSONObject json = new JSONObject(jsonObj.toString());
            data.setServerDirectPrintDataJSON(json);

            // A slot counts as enabled only when the key exists and its value is not the empty
            // string. For example, Url2 = "" sets URL2Enable to false, so createSettingData later
            // sends Url2 as "" and leaves out Interval2.
            if(data.getServerDirectPrintDataJSON().has("Url1") &&
                    !data.getServerDirectPrintDataJSON().get("Url1").equals("")){
                data.setURL1Enable(true);
            }else{
                data.setURL1Enable(false);
            }

            if(data.getServerDirectPrintDataJSON().has("Url2") &&
                    !data.getServerDirectPrintDataJSON().get("Url2").equals("")){
                data.setURL2Enable(true);
            }else{
                data.setURL2Enable(false);
            }

            if(data.getServerDirectPrintDataJSON().has("Url3") &&
                    !data.getServerDirectPrintDataJSON().get("Url3").equals("")){
                data.setURL3Enable(true);
            }else{
                data.setURL3Enable(false);
            }

            // Only ID is tested; Password is then read with get, which throws JSONException when
            // the key is absent, and that makes the whole method return null.
            if (data.getServerDirectPrintDataJSON().has("ID")) {
                String decriptID = CryptoLib.decryptBase64ToString((String) data.getServerDirectPrintDataJSON().get("ID"));
                String decriptPassword = CryptoLib.decryptBase64ToString((String) data.getServerDirectPrintDataJSON().get("Password"));
                data.putServerDirectPrintDataJSON("ID",   decriptID);
                data.putServerDirectPrintDataJSON("Password",   decriptPassword);
            }

        } catch (JSONException e) {
            return null;
        }
        return data;
    }

    /**
     * Output has the shape {"ServerDirectPrint": {...}}; returns null if Active or any other field
     * read here is missing. For example, Active "OFF" with UseProxy "ON" yields only those two
     * fields.
     */
    public JSONObject createSettingData(TMiServerDirectPrintData data){
        JSONObject retJson = new JSONObject();
        JSONObject setting;
        String active;

        try {
            active = (String) data.getServerDirectPrintDataJSON().get("Active");

            setting = new JSONObject();
            setting.put("Active", active);
            setting.put("UseProxy", data.getServerDirectPrintDataJSON().get("UseProxy"));

            // Any value other than exactly "ON" stops after Active and UseProxy.
            if ("ON".equals(active)) {

                setting.put("Name", data.getServerDirectPrintDataJSON().get("Name"));
                setting.put("UseServerAuthentication", data.getServerDirectPrintDataJSON().get("UseServerAuthentication"));

                // Encrypted to Base64 again, which reverses the decryption done in createData.
                String encriptID = CryptoLib.encryptToBase64((String)data.getServerDirectPrintDataJSON().get("ID"));
                String encriptPassword = CryptoLib.encryptToBase64((String)data.getServerDirectPrintDataJSON().get("Password"));
                setting.put("ID", encriptID);
                setting.put("Password", encriptPassword);


                // A disabled slot is sent as an empty Url with no interval, which createData reads
                // back as disabled.
                if(data.isURL1Enable()) {
                    setting.put("Url1", data.getServerDirectPrintDataJSON().get("Url1"));
                    setting.put("Interval1", data.getServerDirectPrintDataJSON().get("Interval1"));

                }else{
                    setting.put("Url1","");
                }

                if(data.isURL2Enable()) {
                    setting.put("Url2", data.getServerDirectPrintDataJSON().get("Url2"));
                    setting.put("Interval2", data.getServerDirectPrintDataJSON().get("Interval2"));

                }else{
                    setting.put("Url2","");
                }

                if(data.isURL3Enable()) {
                    setting.put("Url3", data.getServerDirectPrintDataJSON().get("Url3"));
                    setting.put("Interval3", data.getServerDirectPrintDataJSON().get("Interval3"));
                }else{
                    setting.put("Url3","");
                }

                setting.put("UseUrlEncode", data.getServerDirectPrintDataJSON().get("UseUrlEncode"));


                setting.put("ErrorHandling", data.getServerDirectPrintDataJSON().get("ErrorHandling"));

                setting.put("CutReserveTimeout", data.getServerDirectPrintDataJSON().get("CutReserveTimeout"));
            }

            retJson.put(KEY_NODE_SERVER_DIRECT_PRINT, setting);
        } catch (JSONException e) {
            return null;
        }
        return retJson;
    }

    /**
     * Sends the data through createSettingData and then back through createData, so the result
     * holds only what would be sent. Fields dropped for an inactive setting are absent, and the
     * credentials have made an encrypt and decrypt round trip.
     */
    public TMiServerDirectPrintData createCompareData(TMiServerDirectPrintData data){
        JSONObject settingJson = createSettingData(data);
        JSONObject compareJson = new JSONObject();
        try {
            compareJson.put("Setting", settingJson);
        } catch (JSONException e) {
            return null;
        }
        JSONData jd = new JSONData();
        jd.setJSONObj(compareJson);

        TMiServerDirectPrintData sdpData = createData(jd);
        return sdpData;
    }

    /**
     * Copies the JSON through its string form, so edits to the clone's JSON do not touch the
     * source. The three URL flags are copied as they are, and nothing is decrypted or encrypted
     * again.
     */
    public TMiServerDirectPrintData createCloneData(TMiServerDirectPrintData data){
        TMiServerDirectPrintData newData = new TMiServerDirectPrintData();
        JSONObject newJson;
        try {
            newJson = new JSONObject(data.getServerDirectPrintDataJSON().toString());
        } catch(JSONException e){
            return null;
        }

        newData.setServerDirectPrintDataJSON(newJson);
        newData.setURL1Enable(data.isURL1Enable());
        newData.setURL2Enable(data.isURL2Enable());
        newData.setURL3Enable(data.isURL3Enable());


        return newData;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonSettingData) {

    }
}
