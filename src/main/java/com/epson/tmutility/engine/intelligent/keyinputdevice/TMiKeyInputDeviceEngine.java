/*
 * Converts key input device settings between a JSONData tree under "Setting" and a
 * TMiKeyInputDeviceData holder. The holder keeps the KeyInputDevice node as JSON and the
 * KeyInputDeviceList children as a list of string maps. createData turns the numbered children
 * KeyInputDevice1, KeyInputDevice2 and so on into KeyInputDeviceInfo maps. createSettingData
 * writes them back with the same 1-based numbering that createData scans for. createCompareData
 * chains createSettingData, a "Setting" wrapper and createData. createCloneData copies the JSON
 * and every map, and getResistedDeviceID collects non-empty DeviceID values.
 */
package com.epson.tmutility.engine.intelligent.keyinputdevice;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice.KeyInputDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiKeyInputDeviceEngine implements TMiSettingSenderAtOnceInterface {

    //Node
    private static final String KEY_NODE_KEY_INPUT_DEVICE = "KeyInputDevice";

    //Data
    private static final String KEY_DATA_KEY_INPUT_DEVICE_LIST = "KeyInputDeviceList";

    public TMiKeyInputDeviceEngine(){

    }

    /**
     * To create a Data object Entity related to KeyInputDevice
     * based on the specified JSONData object entity.
     * @param data Data root used to set the Data object Entity.
     * @return KeyInputDevice Data object Entity.
     */
    public TMiKeyInputDeviceData createData(final JSONData data){
        if (data == null) return null;
        // Create JSONObject from KeyInputDevice data
        ArrayList<String> nodeList = new ArrayList<>();
        nodeList.add("Setting");
        nodeList.add(KEY_NODE_KEY_INPUT_DEVICE);
        JSONObject keyInputDeviceObj = data.getJSONObj(nodeList);
        // Both KeyInputDevice and KeyInputDeviceList are required; if either node is missing the
        // result is null.
        if (keyInputDeviceObj == null) return null;

        // Create JSONObject from KeyInputDeviceList
        nodeList.remove(KEY_NODE_KEY_INPUT_DEVICE);
        // Removing the KeyInputDevice entry leaves only "Setting" in the path, so the next lookup
        // is Setting → KeyInputDeviceList.
        nodeList.add(KEY_DATA_KEY_INPUT_DEVICE_LIST);
        JSONObject keyInputDeviceListObj = data.getJSONObj(nodeList);
        if (keyInputDeviceListObj == null) return null;

        // Set KeyInputDevice Data JSON
        TMiKeyInputDeviceData deviceData = new TMiKeyInputDeviceData();
        try {
            // Both nodes are re-parsed from text, so the holder and the loop below work on copies
            // rather than on the source tree.
            JSONObject tempKeyInputDeviceObj = new JSONObject(keyInputDeviceObj.toString());
            JSONObject tempKeyInputDeviceListObj = new JSONObject(keyInputDeviceListObj.toString());

            deviceData.setKeyInputDeviceDataJSON(tempKeyInputDeviceObj);

            // Children are found by tag: KeyInputDevice1, then KeyInputDevice2, and so on. The
            // scan stops at the first tag that is absent or JSON null, so a gap ends it. For
            // example, children 1, 2 and 4 yield two entries, and 4 is never read.
            int deviceListIndex = 1;
            String deviceListTag = KEY_NODE_KEY_INPUT_DEVICE + deviceListIndex;

            // The list is set to a new empty list before any addKeyInputDeviceList call, so
            // entries appear in tag order starting at index 1.
            deviceData.setKeyInputDeviceList(new ArrayList<>());

            while (!tempKeyInputDeviceListObj.isNull(deviceListTag)) {
                JSONObject curList = tempKeyInputDeviceListObj.getJSONObject(deviceListTag);
                KeyInputDeviceInfo keyInputDeviceInfo = new KeyInputDeviceInfo();
                keyInputDeviceInfo.setKeyInputDeviceInfo(new HashMap<>());

                // Each child object is flattened into a key-to-value map, and every value is cast
                // to String.
                Iterator<String> listKeys = curList.keys();
                while (listKeys.hasNext()) {
                    String key = listKeys.next();
                    keyInputDeviceInfo.getKeyInputDeviceInfo().put(key, (String) curList.get(key));
                }

                deviceData.addKeyInputDeviceList(keyInputDeviceInfo);

                deviceListIndex++;
                deviceListTag = KEY_NODE_KEY_INPUT_DEVICE + deviceListIndex;
            }
        } catch (JSONException e) {
            // On a parse error this returns the holder as filled so far, not null. If the first
            // copy fails, neither the device JSON nor the list has been set yet.
            return deviceData;
        }

        return deviceData;
    }

    public JSONObject createSettingData(final TMiKeyInputDeviceData tmiKeyInputDeviceData) {
        // Create JSONData for sender
        JSONObject settingData = new JSONObject();
        try {
            // The device JSON is copied through its text form, so the returned object does not
            // share it with the holder.
            settingData.put(KEY_NODE_KEY_INPUT_DEVICE, new JSONObject(tmiKeyInputDeviceData.getKeyInputDeviceDataJSON().toString()));

            //Create KeyInputDeviceList JSONObject for settingData
            JSONObject keyInputDeviceObjList = new JSONObject();
            // Each entry's tag is its index plus one. A two-entry list becomes KeyInputDevice1 and
            // KeyInputDevice2. An empty list still writes an empty KeyInputDeviceList object,
            // which createData accepts as a list with no entries.
            for(int i = 0; i < tmiKeyInputDeviceData.getKeyInputDeviceList().size(); i++){
                JSONObject childKeyInputDeviceObj = new JSONObject();
                KeyInputDeviceInfo currentDeviceInfo = tmiKeyInputDeviceData.getKeyInputDeviceList().get(i);

                for (Map.Entry<String, String> childDevice : currentDeviceInfo.getKeyInputDeviceInfo().entrySet()) {
                    childKeyInputDeviceObj.put(childDevice.getKey(), childDevice.getValue());
                }
                keyInputDeviceObjList.put(KEY_NODE_KEY_INPUT_DEVICE + (i+1), childKeyInputDeviceObj);
            }
            settingData.put(KEY_DATA_KEY_INPUT_DEVICE_LIST, keyInputDeviceObjList);
        }catch (JSONException e){
            return null;
        }

        return settingData;
    }

    public TMiKeyInputDeviceData createCompareData(final TMiKeyInputDeviceData tmiKeyInputDeviceData){
        //Create JSONData from the specified KeyInputDevice Data object Entity.
        JSONObject jsonObject = createSettingData(tmiKeyInputDeviceData);
        JSONObject setting = new JSONObject();
        try {
            // If createSettingData returned null, put with a null value stores no "Setting" entry,
            // and createData below then returns null.
            setting.put("Setting",jsonObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonDt = new JSONData();
        jsonDt.setJSONObj(setting);

        //Create KeyInputDevice Data object Entity from JSONData object entity.
        return createData(jsonDt);
    }

    public TMiKeyInputDeviceData createCloneData(final TMiKeyInputDeviceData data){
        // Clone JSONObject from KeyInputDevice data
        JSONObject keyInputDeviceJSON;
        TMiKeyInputDeviceData keyInputDeviceData = new TMiKeyInputDeviceData();
        try {
            // If copying the device JSON fails, the whole clone is abandoned before any list
            // entries are copied.
            keyInputDeviceJSON = new JSONObject(data.getKeyInputDeviceDataJSON().toString());
        }catch (JSONException e){
            return null;
        }

        keyInputDeviceData.setKeyInputDeviceDataJSON(keyInputDeviceJSON);

        ArrayList<KeyInputDeviceInfo> clonedDeviceList = new ArrayList<>();
        ArrayList<KeyInputDeviceInfo> oldKeyInputDeviceList = data.getKeyInputDeviceList();
        for (int i = 0; i < oldKeyInputDeviceList.size(); i++){
            KeyInputDeviceInfo device = new KeyInputDeviceInfo();
            // Each info map is copied into a new HashMap. Its keys and values are immutable
            // Strings, so editing a cloned entry leaves the source entry unchanged.
            device.setKeyInputDeviceInfo(new HashMap<>(oldKeyInputDeviceList.get(i).getKeyInputDeviceInfo()));
            clonedDeviceList.add(device);
        }
        keyInputDeviceData.setKeyInputDeviceList(clonedDeviceList);

        return keyInputDeviceData;
    }

    public ArrayList<String> getResistedDeviceID(TMiKeyInputDeviceData deviceData){
        // A null holder gives an empty list rather than null, so callers can always iterate the
        // result.
        if(deviceData == null) return new ArrayList<>();

        ArrayList<String> deviceList = new ArrayList<>();

        for(int i = 0; i < deviceData.getKeyInputDeviceList().size(); i++){
            KeyInputDeviceInfo tempDevice = deviceData.getKeyInputDeviceList().get(i);
            String deviceID = tempDevice.getKeyInputDeviceInfo().get("DeviceID");
            // Entries whose DeviceID is the empty string are skipped, so the result can be shorter
            // than the device list. Order follows the list.
            if(!deviceID.equals("")) deviceList.add(deviceID);
        }

        return deviceList;
    }

    /**
     * The interface methods from here on return fixed values (0, false or null), and
     * updateJSONSettingData does nothing. None of them touches the key input device settings.
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> arrayList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> arrayList) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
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
}
