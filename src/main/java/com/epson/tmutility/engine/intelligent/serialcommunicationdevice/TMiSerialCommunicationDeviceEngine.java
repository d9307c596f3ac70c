/*
 * Converts the printer's SerialCommunicationDeviceList setting between the JSON read from the
 * device and a TMiSerialCommunicationDeviceData model, with one SerialCommunicationDeviceInfo
 * string map per slot. createData reads slots SerialCommunicationDevice1 through
 * SerialCommunicationDevice5. createSettingData numbers the list entries back into the same keys,
 * and createCompareData runs a model through both methods. createCloneData copies the list, and
 * getResistedDeviceID collects the DeviceID values that are not empty. The interface command and
 * JSON-setting methods return fixed values.
 */
package com.epson.tmutility.engine.intelligent.serialcommunicationdevice;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice.SerialCommunicationDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiSerialCommunicationDeviceEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * SerialCommunicationDevice List node.
     */
    private static final String KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST = "SerialCommunicationDeviceList";

    /**
     * SerialCommunicationDevice node.
     */
    private static final String KEY_NODE_SERIAL_COMMUNICATION_DEVICE = "SerialCommunicationDevice";

    /**
     * Maximum number of the serial device list.
     */
    public static final int REGISTRATION_MAX = 5;


    @Override
    public int getSettingCommand(ArrayList<Byte> byteArrayList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> doubleByteArrayList) {
        return 0;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    /**
     * @param data
     * @return Data to be used internally
     */
    public TMiSerialCommunicationDeviceData createData(JSONData data) {
        if (data == null) {
            return null;
        }

        // Get SerialCommunicationDevice List Data JSONObject
        ArrayList<String> keyArray = new ArrayList<>();
        keyArray.add("Setting");
        keyArray.add(KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST);
        JSONObject serialCommunicationDeviceListDataJSON = data.getJSONObj(keyArray);
        // A missing list node gives null, the same result as a null JSONData.
        if (serialCommunicationDeviceListDataJSON == null) {
            return null;
        }

        //---------- Create TMiSerialCommunicationDeviceData ----------
        TMiSerialCommunicationDeviceData serialCommunicationDeviceData = new TMiSerialCommunicationDeviceData();
        try {
            // The list node is copied through its string form before its slots are read.
            JSONObject cloneJSONObject = new JSONObject(serialCommunicationDeviceListDataJSON.toString());
            serialCommunicationDeviceData.setSerialCommunicationDeviceList(new ArrayList<SerialCommunicationDeviceInfo>());
            // Slot keys are one-based: index 1 reads "SerialCommunicationDevice1" and index 5
            // reads "SerialCommunicationDevice5".
            for (int index = 1; index <= REGISTRATION_MAX; index++) {
                JSONObject serialCommunicationDataJSON = cloneJSONObject.getJSONObject(KEY_NODE_SERIAL_COMMUNICATION_DEVICE + index);
                SerialCommunicationDeviceInfo serialCommunicationDeviceInfo = new SerialCommunicationDeviceInfo();
                serialCommunicationDeviceInfo.setSerialCommunicationDeviceInfo(new HashMap<String, String>());

                // SerialCommunicationDevice
                Iterator<String> keys = serialCommunicationDataJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is cast to String before it goes into the device map.
                    String value = (String) serialCommunicationDataJSON.get(key);
                    serialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(key, value);
                }
                serialCommunicationDeviceData.addSerialCommunicationDeviceList(serialCommunicationDeviceInfo);
            }
        } catch (JSONException e) {
            // A missing slot or key makes the whole result null instead of a shorter list.
            return null;
        }
        return serialCommunicationDeviceData;
    }

    /**
     * Create SerialCommunicationList JSON object.
     *
     * @param data
     * @return SerialCommunicationList JSON object
     */
    public JSONObject createSettingData(TMiSerialCommunicationDeviceData data) {

        JSONObject resultJSONObject = new JSONObject();

        try {
            //---------- Create SerialCommunicationDevice JSONObject ----------
            JSONObject serialCommunicationDeviceListDataJSON = new JSONObject();
            // List position decides the key, so index 0 becomes "SerialCommunicationDevice1".
            // Entries after the fifth would get keys that createData does not read back.
            for (int index = 0; index < data.getSerialCommunicationDeviceList().size(); index++) {
                JSONObject deviceJSONObject = new JSONObject();
                SerialCommunicationDeviceInfo serialCommunicationDeviceInfo = data.getSerialCommunicationDeviceList().get(index);

                for (Map.Entry<String, String> entry: serialCommunicationDeviceInfo.getSerialCommunicationDeviceInfo().entrySet()) {
                    deviceJSONObject.put(entry.getKey(), entry.getValue());
                }

                serialCommunicationDeviceListDataJSON.put(KEY_NODE_SERIAL_COMMUNICATION_DEVICE + (index + 1), deviceJSONObject);
            }

            // The list is wrapped under its node name, so createData finds it under Setting.
            resultJSONObject.put(KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST, serialCommunicationDeviceListDataJSON);
        } catch (JSONException e) {
            return null;
        }

        return resultJSONObject;
    }

    /**
     * @param data
     * @return Data for comparison
     */
    public TMiSerialCommunicationDeviceData createCompareData(TMiSerialCommunicationDeviceData data) {

        // Wrapping the result under "Setting" lets createData read it back. The comparison model
        // is then built the same way as one read from the device.
        JSONObject serialCommunicationDeviceListJSONObject = createSettingData(data);

        JSONObject compareJSONObject = new JSONObject();
        try {
            compareJSONObject.put("Setting", serialCommunicationDeviceListJSONObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(compareJSONObject);
        return createData(jsonData);
    }

    /**
     * @param   data
     * @return  Clone of the data.
     */
    public TMiSerialCommunicationDeviceData createCloneData(TMiSerialCommunicationDeviceData data) {

        TMiSerialCommunicationDeviceData cloneSerialCommunicationDeviceListData = new TMiSerialCommunicationDeviceData();
        // The copy constructor makes a new list that holds the same SerialCommunicationDeviceInfo
        // objects. Adding or removing entries in the clone leaves the source alone, but changes to
        // an entry's map show in both.
        cloneSerialCommunicationDeviceListData.setSerialCommunicationDeviceList(new ArrayList<>(data.getSerialCommunicationDeviceList()));

        return cloneSerialCommunicationDeviceListData;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    /**
     * Gets registered device ID.
     * @param data
     * @return Array of registered device IDs
     */
    public ArrayList<String> getResistedDeviceID(TMiSerialCommunicationDeviceData data) {
        // Null input gives an empty list, so callers can iterate over the result without a null
        // check.
        if (data == null) {
            return new ArrayList<>();
        }

        ArrayList<String> arrayList = new ArrayList<>();

        ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceInfoList = data.getSerialCommunicationDeviceList();
        for (int index = 0; index < serialCommunicationDeviceInfoList.size(); index++) {
            SerialCommunicationDeviceInfo serialCommunicationDeviceInfo = serialCommunicationDeviceInfoList.get(index);

            // Entries whose DeviceID is "" are skipped. For example, slots holding "A1", "" and
            // "B2" give the list [A1, B2], in slot order.
            String deviceId = serialCommunicationDeviceInfo.getSerialCommunicationDeviceInfo().get("DeviceID");
            if (!deviceId.equals("")) {
                arrayList.add(deviceId);
            }
        }

        return arrayList;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

}
