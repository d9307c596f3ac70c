/*
 * Turns the key input device part of a printer settings JSON tree into a TMiKeyInputDeviceData and
 * back. createData reads the "Setting"/"KeyInputDevice" node and the numbered entries under
 * "Setting"/"KeyInputDeviceList". createSettingData writes those two nodes without the "Setting"
 * wrapper. createCompareData chains the two so both sides of a comparison share one normalized
 * shape, createCloneData makes an editable deep copy, and getResistedDeviceID lists the stored
 * device IDs.
 */
package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiKeyInputDeviceEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE_KEY_INPUT_DEVICE = "KeyInputDevice";
    private static final String KEY_DATA_KEY_INPUT_DEVICE_LIST ="KeyInputDeviceList";



    public TMiKeyInputDeviceData createData(JSONData jData) {

        if(jData == null){
            return null;
        }

        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add("Setting");
        keyList.add(this.KEY_NODE_KEY_INPUT_DEVICE);

        JSONObject json = jData.getJSONObj(keyList);
        if( json == null ){
            return null;
        }

        // The path list is reused by swapping its last element, so it now addresses
        // Setting/KeyInputDeviceList; if either node is missing the method returns null.
        keyList.remove(this.KEY_NODE_KEY_INPUT_DEVICE);
        keyList.add(this.KEY_DATA_KEY_INPUT_DEVICE_LIST);

        JSONObject deviceJson = jData.getJSONObj(keyList);
        if( deviceJson == null ){
            return null;
        }

        TMiKeyInputDeviceData data = new TMiKeyInputDeviceData();

        String key = "";

        // On a JSONException the partly filled data is returned, so devices read before the
        // failure stay in the list.
        try {

            // Parsing the text again builds new JSONObjects, so later edits to the returned data
            // do not reach the JSONData passed in.
            JSONObject retJSON = new JSONObject(json.toString());
            JSONObject retDeviceJSON = new JSONObject(deviceJson.toString());

            data.setKeyInputDeviceDataJSON(retJSON);

            data.setKeyInputDeviceList(new ArrayList<KeyInputDeviceInfo>());

            // Device entries use a 1-based suffix: "KeyInputDevice1", "KeyInputDevice2", and so
            // on.
            key = this.KEY_NODE_KEY_INPUT_DEVICE + 1;
            int number = 1;

            // Reading stops at the first suffix that is absent or JSON null. With entries 1, 2 and
            // 4, only the first two are read and entry 4 is skipped.
            while( retDeviceJSON.isNull(key) != true ){

                // Get Key Input Device Info Object From JSON Object
                JSONObject keyInputDeviceObj = retDeviceJSON.getJSONObject(key);

                // Copy the device attributes into a new HashMap
                KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();
                keyInputDeviceInfo.setKeyInputDeviceInfo(new HashMap<String, String>());

                Iterator<String> iterator = keyInputDeviceObj.keys();
                while (iterator.hasNext()) {
                    String keyDevice = (String) iterator.next();

                    // Every attribute value must be a JSON string. A non-string value raises
                    // ClassCastException, which the JSONException handler below does not catch.
                    String value = (String)keyInputDeviceObj.get(keyDevice);

                    keyInputDeviceInfo.getKeyInputDeviceInfo().put(keyDevice, value);
                }
                data.addKeyInputDeviceList(keyInputDeviceInfo);

                number++;

                key = this.KEY_NODE_KEY_INPUT_DEVICE + number;
            }

        }catch(JSONException e){

            // JSONDataが想定しているデータ構造と異なる場合
            return data;
        }

        return data;

    }

    /**
     * Builds {"KeyInputDevice": copy of the stored node, "KeyInputDeviceList": {"KeyInputDevice1":
     * {...}, ...}} from list positions. Returns null on JSONException.
     */
    public JSONObject createSettingData(TMiKeyInputDeviceData data){

        JSONObject retJson = new JSONObject();

        try {

            JSONObject devInputDeviceJson = new JSONObject(data.getKeyInputDeviceDataJSON().toString());
            retJson.put(this.KEY_NODE_KEY_INPUT_DEVICE, devInputDeviceJson);

            JSONObject devInputDeviceListJson = new JSONObject();

            for( int i = 0; i < data.getKeyInputDeviceList().size() ; i++) {

                JSONObject createJson = new JSONObject();

                KeyInputDeviceInfo deviceInfo = data.getKeyInputDeviceList().get(i);

                for (Map.Entry<String, String> entrySet : deviceInfo.getKeyInputDeviceInfo().entrySet()) {

                    createJson.put(entrySet.getKey(), entrySet.getValue());
                }

                // i + 1 gives the gap-free 1-based names that createData reads back, so list index
                // 0 becomes "KeyInputDevice1" whatever name the device was read under.
                devInputDeviceListJson.put(this.KEY_NODE_KEY_INPUT_DEVICE + (i + 1), createJson);
            }

            retJson.put(this.KEY_DATA_KEY_INPUT_DEVICE_LIST, devInputDeviceListJson);

        }catch(JSONException e){
            return null;
        }

        return  retJson;
    }

    /**
     * Wraps the setting JSON under "Setting" and parses it back with createData. The result keeps
     * only what createSettingData writes, with devices renumbered from 1. It is null when wrapping
     * fails or createData finds a node missing.
     */
    public TMiKeyInputDeviceData createCompareData(TMiKeyInputDeviceData obj) {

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

    /**
     * Copies the stored node through its text and each device's attribute map into a new HashMap,
     * so edits to the clone leave obj untouched. Returns null on JSONException.
     */
    public TMiKeyInputDeviceData createCloneData(TMiKeyInputDeviceData obj) {

        TMiKeyInputDeviceData clone = new TMiKeyInputDeviceData();

        try {
            JSONObject destDevicelJson = new JSONObject(obj.getKeyInputDeviceDataJSON().toString());
            clone.setKeyInputDeviceDataJSON(destDevicelJson);

            ArrayList<KeyInputDeviceInfo> cloneDeviceList = new ArrayList<KeyInputDeviceInfo>();

            ArrayList<KeyInputDeviceInfo> deviceList = obj.getKeyInputDeviceList();

            for( int i = 0; i < deviceList.size(); i++) {
                KeyInputDeviceInfo deviceInfo = deviceList.get(i);

                KeyInputDeviceInfo clonedeviceInfo = new KeyInputDeviceInfo();

                clonedeviceInfo.setKeyInputDeviceInfo(new HashMap<String, String>(deviceInfo.getKeyInputDeviceInfo()));

                cloneDeviceList.add(clonedeviceInfo);

            }

            clone.setKeyInputDeviceList(cloneDeviceList);

        }catch(JSONException e){
            return  null;
        }

        return clone;
    }

    /**
     * Collects each device's "DeviceID" value in list order, skipping empty strings; null data
     * gives an empty list. Every device map must hold a "DeviceID" entry, since the value is
     * dereferenced directly.
     */
    public ArrayList<String> getResistedDeviceID(TMiKeyInputDeviceData data){

        if( data == null ){
            return new ArrayList<String>();
        }

        ArrayList<String> deviceIDList = new ArrayList<String>();

        ArrayList<KeyInputDeviceInfo> deviceInfoList = data.getKeyInputDeviceList();
        for( int i = 0; i < deviceInfoList.size(); i++) {
            KeyInputDeviceInfo info = deviceInfoList.get(i);

            String deviceID = info.getKeyInputDeviceInfo().get("DeviceID");
            if( deviceID.equals("") != true ){
                deviceIDList.add(deviceID);
            }
        }
        return deviceIDList;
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
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commList) {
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
}
