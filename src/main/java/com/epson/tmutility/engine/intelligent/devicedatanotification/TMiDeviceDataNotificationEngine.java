/*
 * Translates the device data notification settings between the printer's JSON tree and
 * TMiDeviceDataNotificationData. createData parses Setting/DeviceDataNotification plus the
 * optional Setting/DataNotificationDeviceList, decrypting ID and Password with CryptoLib.
 * createSettingData goes the other way and encrypts them again. createCompareData chains the two
 * so that edited data takes the same form a read produces, and createCloneData makes a separate
 * copy. The DeviceID helpers move registered IDs out of the device slots and back into them.
 */
package com.epson.tmutility.engine.intelligent.devicedatanotification;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.intelligent.devicedatanotification.DataNotificationDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDeviceDataNotificationEngine implements TMiSettingSenderAtOnceInterface
{
    private static final String KEY_NODE_DEVICE_DATA_NOTIFICATION = "DeviceDataNotification";
    private static final String KEY_DATA_NOTIFICATION_DEVICE_LIST = "DataNotificationDeviceList";
    private static final String KEY_DATA_NOTIFICATION_DEVICE = "DataNotificationDevice";

    public TMiDeviceDataNotificationEngine()
    {
    }

    public TMiDeviceDataNotificationData createData(JSONData json)
    {
        if (json == null)
            return null;

        JSONObject current, value;
        ArrayList<String> arrKey;

        {// Setting/DeviceDataNotification
            arrKey = new ArrayList<String>();
            arrKey.add("Setting");
            arrKey.add(KEY_NODE_DEVICE_DATA_NOTIFICATION);
            // The DeviceDataNotification node is required; without it there is nothing to return.
            current = json.getJSONObj(arrKey);
            if (current == null) {
                return null;
            }
        }

        {// Setting/DataNotificationDeviceList
            // Removing the second key turns the path into Setting/DataNotificationDeviceList for
            // the optional list.
            arrKey.remove(KEY_NODE_DEVICE_DATA_NOTIFICATION);
            arrKey.add(KEY_DATA_NOTIFICATION_DEVICE_LIST);
            value = json.getJSONObj(arrKey);
        }

        TMiDeviceDataNotificationData result = new TMiDeviceDataNotificationData();
        try {
            // Both nodes are reparsed from text, so the result owns copies separate from the
            // JSONData tree.
            current = new JSONObject(current.toString());
            if (value != null)
                value = new JSONObject(value.toString());
            result.setDeviceDataNotificationDataJSON(current);

            // ID and Password are decrypted only when ID is present. If ID exists but Password
            // does not, get throws and the whole result becomes null.
            if (current.has("ID")) {
                String id = CryptoLib.decryptBase64ToString((String) result.getDeviceDataNotificationJSON().get("ID"));
                String password = CryptoLib.decryptBase64ToString((String)result.getDeviceDataNotificationJSON().get("Password"));
                result.putDeviceDataNotificationJSON("ID", id);
                result.putDeviceDataNotificationJSON("Password", password);
            }

            if (value != null) {
                result.setDataNotificationDeviceArray(new ArrayList<DataNotificationDevice>());
                // Exactly DEVICE_LIST_MAX slots are expected. Entries DataNotificationDevice1 to
                // DataNotificationDevice20 are read in order, and a missing one throws, so
                // createData returns null rather than a partial list. When the list node is
                // absent, this method does not set the device array.
                int cnt = DeviceDataNotificationDef.DEVICE_LIST_MAX;
                for (int i = 1; i <= cnt; i++) {
                    JSONObject js = value.getJSONObject(KEY_DATA_NOTIFICATION_DEVICE + String.valueOf(i));
                    DataNotificationDevice item = new DataNotificationDevice();
                    item.setDataNotificationDeviceInfo(new HashMap<String, String>());
                    // Every key of the entry is copied as a string, so whatever fields the entry
                    // carries, including DeviceID, are kept.
                    Iterator<String> itKey = js.keys();
                    while (itKey.hasNext()) {
                        String key = itKey.next();
                        item.getDataNotificationDeviceInfo().put(key, (String) js.get(key));
                    }
                    result.addDataNotificationDeviceArray(item);
                }
            }
        }
        catch (JSONException e) {
            result = null;
        }
        return result;
    }

    /**
     * Returns the DeviceDataNotification and DataNotificationDeviceList nodes without the Setting
     * wrapper. A missing Active, UseProxy, ID or Password raises JSONException and yields null.
     */
    public JSONObject createSettingData(TMiDeviceDataNotificationData data)
    {
        JSONObject result;
        JSONObject currentObject; // DeviceDataNotification
        JSONObject listObject; // DataNotificationDeviceList
        String active;

        result = new JSONObject();
        try {
            active = (String)data.getDeviceDataNotificationJSON().get("Active");
            currentObject = new JSONObject();
            currentObject.put("Active", active);
            currentObject.put("UseProxy", (String) data.getDeviceDataNotificationJSON().get("UseProxy"));

            // With Active set to OFF, only Active and UseProxy are written and the device list is
            // left out entirely.
            if (active.equals("OFF") == true) {
                result.put(KEY_NODE_DEVICE_DATA_NOTIFICATION, currentObject);
            }
            else {
                String id = CryptoLib.encryptToBase64((String)data.getDeviceDataNotificationJSON().get("ID"));
                String password = CryptoLib.encryptToBase64((String)data.getDeviceDataNotificationJSON().get("Password"));
                currentObject.put("ID", id);
                currentObject.put("Password", password);
                currentObject.put("Name", data.getDeviceDataNotificationJSON().get("Name"));
                currentObject.put("BoxID", data.getDeviceDataNotificationJSON().get("BoxID"));
                currentObject.put("Url", data.getDeviceDataNotificationJSON().get("Url"));
                currentObject.put("UseUrlEncode", data.getDeviceDataNotificationJSON().get("UseUrlEncode"));
                result.put(KEY_NODE_DEVICE_DATA_NOTIFICATION, currentObject);

                listObject = new JSONObject();
                // Slots are renumbered from 1 by array position, so element 0 becomes
                // DataNotificationDevice1 and element 19 becomes DataNotificationDevice20.
                for (int i = 0; i < data.getDataNotificationDeviceArray().size(); i++) {
                    JSONObject js = new JSONObject();
                    DataNotificationDevice dndi = data.getDataNotificationDeviceArray().get(i);
                    for (Map.Entry<String, String> set : dndi.getDataNotificationDeviceInfo().entrySet())
                    {
                        js.put(set.getKey(), set.getValue());
                    }
                    listObject.put(KEY_DATA_NOTIFICATION_DEVICE + String.valueOf(i+1), js);
                }
                result.put(KEY_DATA_NOTIFICATION_DEVICE_LIST, listObject);
            }
        }
        catch (JSONException e) {
            result = null;
        }
        return result;
    }

    /**
     * Round-trips the data through createSettingData and createData under a Setting root, so the
     * credentials are encrypted and then decrypted again. Fields that createSettingData omits are
     * absent from the result, such as Name when Active is OFF, and in that case createData also
     * leaves the device array unset.
     */
    public TMiDeviceDataNotificationData createCompareData(TMiDeviceDataNotificationData data)
    {
        JSONObject jsonAll, jsonTmp;
        JSONData jsonData;

        jsonTmp = createSettingData(data);
        jsonAll = new JSONObject();
        try {
            jsonAll.put("Setting", jsonTmp);
        }
        catch (JSONException e) {
            return null;
        }

        jsonData = new JSONData();
        jsonData.setJSONObj(jsonAll);
        return createData(jsonData);
    }

    public TMiDeviceDataNotificationData createCloneData(TMiDeviceDataNotificationData data)
    {
        TMiDeviceDataNotificationData result = new TMiDeviceDataNotificationData();
        try {
            // The JSON node is copied by reparsing its text, and each device's map is copied into
            // a new HashMap below, so edits to the clone's JSON or maps do not reach the source.
            result.setDeviceDataNotificationDataJSON(new JSONObject(data.getDeviceDataNotificationJSON().toString()));
        }
        catch (JSONException e) {
            return null;
        }

        ArrayList<DataNotificationDevice> arrTo = new ArrayList<DataNotificationDevice>();
        ArrayList<DataNotificationDevice> arrFrom = data.getDataNotificationDeviceArray();
        for (int i = 0; i < arrFrom.size(); i++) {
            DataNotificationDevice item = new DataNotificationDevice();
            item.setDataNotificationDeviceInfo(new HashMap<String, String>(arrFrom.get(i).getDataNotificationDeviceInfo()));
            arrTo.add(item);
        }
        result.setDataNotificationDeviceArray(arrTo);
        return result;
    }

    /**
     * Collects DeviceID values in slot order, skipping slots whose DeviceID is the empty string.
     * Null data gives an empty list.
     */
    public ArrayList<String> getResistedDeviceID(TMiDeviceDataNotificationData data)
    {
        if (data == null)
            return new ArrayList<String>();

        ArrayList<String> arrId = new ArrayList<String>();

        ArrayList<DataNotificationDevice> arrayDevice = data.getDataNotificationDeviceArray();
        for (int i = 0; i < arrayDevice.size(); i++) {
            String id = arrayDevice.get(i).getDataNotificationDeviceInfo().get("DeviceID");
            if ("".equals(id) == false)
                arrId.add(id);
        }
        return arrId;
    }

    /**
     * Packs the IDs into the first slots and clears the rest to the empty string, so arrId must
     * not be longer than the device array. For example, if slots 2 and 5 hold a and b,
     * getResistedDeviceID gives [a, b]. Writing that back puts a in slot 1 and b in slot 2, and
     * empties slots 3 to 20.
     */
    public void setResistedDeviceID(TMiDeviceDataNotificationData data, ArrayList<String> arrId)
    {
        ArrayList<DataNotificationDevice> arrayDevice = data.getDataNotificationDeviceArray();
        for (int i = 0; i < arrId.size(); i++) {
            arrayDevice.get(i).putDataNotificationDeviceInfoMap("DeviceID", arrId.get(i));
        }
        for (int i = arrId.size(); i < arrayDevice.size(); i++) {
            arrayDevice.get(i).putDataNotificationDeviceInfoMap("DeviceID", "");
        }
    }

    /**
     * These interface methods return fixed values and use no state.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> cmd) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> cmd) {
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
    public void updateJSONSettingData(JSONObject jsonObj) {
    }
}
