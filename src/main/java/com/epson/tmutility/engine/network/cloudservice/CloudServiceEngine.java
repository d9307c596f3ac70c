/*
 * Maps a single auto-connect setting between the printer's JSON data and CloudServiceData.
 * createData reads the value found under the Activation.Auto key and wraps it in a new data
 * object. createSettingData writes that value back into a new JSON object under the key's base
 * name.
 */
package com.epson.tmutility.engine.network.cloudservice;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.cloudservice.CloudServiceData;
import com.epson.tmutility.library.json.setting.JSONKeyPrinterDataSharing;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloudServiceEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * Load the value from jsonData and set it in the {@link CloudServiceData}
     * @param jsonData source JSON data
     * @return the created data, or null if the value is not present
     */
    public CloudServiceData createData(JSONData jsonData) {

        // A null result means the key is absent; then no data object is created and the method
        // returns null rather than an empty CloudServiceData.
        String autoConnect = jsonData.getJSONValue2(JSONKeyPrinterDataSharing.Activation.Auto.getKey());
        CloudServiceData cloudServiceData = null;

        if(null != autoConnect) {
            // Passing null to getData yields a new CloudServiceData.
            cloudServiceData = getData(null);
            cloudServiceData.setAutoConnect(autoConnect);
        }

        return cloudServiceData;
    }

    public JSONObject createSettingData(CloudServiceData cloudServiceData){

        JSONData jsonData = new JSONData();
        JSONObject cloudServiceJSONObj = new JSONObject();
        jsonData.setJSONObj(cloudServiceJSONObj);

        // Writing uses getKeyBase(), not the getKey() path that createData reads from.
        String jsonKeyAutoConnect = JSONKeyPrinterDataSharing.Activation.Auto.getKeyBase();
        String autoConnect = cloudServiceData.getAutoConnect();
        // An empty auto-connect value leaves the returned object with no entries, so nothing is
        // written for this setting.
        if(!autoConnect.isEmpty()){
            jsonData.setJSONValue(jsonKeyAutoConnect, autoConnect);
        }

        return jsonData.getJSONObj();
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> inCommandAL) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> inCommandAL) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings(){
        return false;
    }


    // Private Method
    private CloudServiceData getData(CloudServiceData cloudServiceData){

        CloudServiceData data = null;

        if(cloudServiceData == null)
            data = new CloudServiceData();
        else
            data = cloudServiceData;

        return data;
    }
}
