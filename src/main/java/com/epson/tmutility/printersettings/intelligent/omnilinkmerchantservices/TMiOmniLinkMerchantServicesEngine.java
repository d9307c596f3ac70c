/*
 * Moves the "Cloud" node of a printer settings JSON tree into a TMiOmniLinkMerchantServicesData
 * and back. createData copies Setting/Cloud, and createSettingData writes {"Cloud": {...}} with
 * only Active and UseProxy. createCompareData runs both in turn to get a normalized object, and
 * createCloneData makes an independent copy for editing.
 */
package com.epson.tmutility.printerSettings.intelligent.omnilinkmerchantservices;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiOmniLinkMerchantServicesEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE_CLOUD = "Cloud";

    public TMiOmniLinkMerchantServicesData createData(JSONData jData) {

        if(jData == null){
            return null;
        }

        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add("Setting");
        keyList.add(KEY_NODE_CLOUD);

        // Returns null when Setting/Cloud is missing. Otherwise the node is copied through its
        // text, so the result is independent of jData.
        JSONObject json = jData.getJSONObj(keyList);
        if( json == null ){
            return null;
        }

        TMiOmniLinkMerchantServicesData data = new TMiOmniLinkMerchantServicesData();

        try {

            JSONObject retJSON = new JSONObject(json.toString());

            data.setOmniLinkMerchantServicesData(retJSON);

        }catch(JSONException e){

            return null;
        }

        return data;

    }

    /**
     * Writes only Active and UseProxy and drops Scanner and any other key. Both must be present
     * string values. If Active is missing, get throws before anything is put, the stack trace is
     * printed and an empty object is returned.
     */
    public JSONObject createSettingData(TMiOmniLinkMerchantServicesData data){

        JSONObject retJson = new JSONObject();

        try {

            JSONObject sendJson = new JSONObject();

            sendJson.put(TMiOmniLinkMerchantServicesData.KEY_ACTIVE, (String) data.getOmniLinkMerchantServicesData().get(TMiOmniLinkMerchantServicesData.KEY_ACTIVE));
            sendJson.put(TMiOmniLinkMerchantServicesData.KEY_USE_PROXY, (String) data.getOmniLinkMerchantServicesData().get(TMiOmniLinkMerchantServicesData.KEY_USE_PROXY));

            retJson.put(KEY_NODE_CLOUD, sendJson);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retJson;
    }

    public TMiOmniLinkMerchantServicesData createCompareData(TMiOmniLinkMerchantServicesData obj) {

        // The result holds only the keys createSettingData writes, so comparing two normalized
        // objects ignores Scanner and every other key.
        JSONObject settingData = this.createSettingData(obj);

        JSONObject rootJSON = new JSONObject();
        try {
            rootJSON.put("Setting", settingData);
        }catch(JSONException e){
            return null;
        }

        // Convert to JSONData Class
        JSONData jData = new JSONData();
        jData.setJSONObj(rootJSON);

        return this.createData(jData);
    }

    public TMiOmniLinkMerchantServicesData createCloneData(TMiOmniLinkMerchantServicesData obj) {

        TMiOmniLinkMerchantServicesData clone = new TMiOmniLinkMerchantServicesData();

        try {
            // Copies through the JSON text so edits to the clone's object leave obj untouched.
            // Returns null on JSONException.
            JSONObject destJson = new JSONObject(obj.getOmniLinkMerchantServicesData().toString());
            clone.setOmniLinkMerchantServicesData(destJson);

        }catch(JSONException e){
            return  null;
        }

        return clone;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> commList) {
        return 0;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {

    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commList) {
        return 0;
    }
}
