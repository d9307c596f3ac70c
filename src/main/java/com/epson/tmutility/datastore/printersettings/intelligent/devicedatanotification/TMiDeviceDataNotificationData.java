/*
 * Holds the device data notification settings as a JSONObject plus a list of connected
 * notification devices, and compares two such holders. isEqual first checks that each key of the
 * other object's settings has an equal value here, then, only when the other object's Active value
 * is "ON", compares each device's info map by index. Both the JSON and the list start null and
 * must be set before the put, add and compare methods are used.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification;

import com.epson.tmutility.printersettings.intelligent.devicedatanotification.DataNotificationDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDeviceDataNotificationData {

    public static final String KEY_DEVICE_DATA_NOTIFICATION = "Active";

    public static final String KEY_URL = "Url";
    public static final String KEY_NAME = "Name";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_USE_PROXY = "UseProxy";
    public static final String KEY_USE_URL_ENCODE = "UseUrlEncode";

    // BoxData
    public static final String KEY_BOX_ID = "BoxID";

    // BoxData接続デバイス
    public static final String KEY_ID = "ID";
    public static final String KEY_DEVICE_ID = "DeviceID";

    public TMiDeviceDataNotificationData()
    {
    }

    private JSONObject mDeviceDataNotificationDataJSON = null;
    private ArrayList<DataNotificationDevice> mDataNotificationDeviceArray = null;

    // Get & Set
    public JSONObject getDeviceDataNotificationJSON() {
        return mDeviceDataNotificationDataJSON;
    }
    public void setDeviceDataNotificationDataJSON(JSONObject json) {
        mDeviceDataNotificationDataJSON = json;
    }
    /**
     * Stores value under key in the held settings object; a JSONException is dropped and leaves
     * the object as it was.
     */
    public void putDeviceDataNotificationJSON(String key, String value) {
        try {
            mDeviceDataNotificationDataJSON.put(key, value);
        } catch (JSONException e) {
            return;
        }
    }

    public ArrayList<DataNotificationDevice> getDataNotificationDeviceArray() {
        return mDataNotificationDeviceArray;
    }
    public void setDataNotificationDeviceArray(ArrayList<DataNotificationDevice> array) {
        mDataNotificationDeviceArray = array;
    }
    public void addDataNotificationDeviceArray(DataNotificationDevice object) {
        // Requires setDataNotificationDeviceArray to have been called with a list first.
        mDataNotificationDeviceArray.add(object);
    }
    /**
     * Reports whether the given object's settings, and when active its devices, match this one's.
     */
    public boolean isEqual(TMiDeviceDataNotificationData point)
    {

        // Only keys present in point are checked, so extra keys in this object do not affect the
        // result; a key point has but this object lacks makes get throw JSONException, which
        // returns false.
        JSONObject devicedatanotificationObjects = point.getDeviceDataNotificationJSON();
        Iterator<String> iter = devicedatanotificationObjects.keys();
        while(iter.hasNext()){
            String key = iter.next();
            Object value;
            try {
                value = devicedatanotificationObjects.get(key);
                if(false == value.equals(mDeviceDataNotificationDataJSON.get(key))){
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }

        JSONObject currentPoint;
        try {
            currentPoint = point.getDeviceDataNotificationJSON();
            // Device lists count only when point's Active value is exactly "ON"; otherwise the
            // settings comparison alone decides.
            if("ON".equals(currentPoint.get(KEY_DEVICE_DATA_NOTIFICATION))){
                ArrayList<DataNotificationDevice> orgPoint = point.getDataNotificationDeviceArray();
                // Devices are paired by position, so this object's list must be at least as long
                // as point's; for each pair, every entry in point's info map needs an equal value
                // under the same key in this object's map.
                for(int i = 0; i < orgPoint.size(); i++){
                    Iterator<Map.Entry<String, String>> itr = orgPoint.get(i).getDataNotificationDeviceInfo().entrySet().iterator();
                    while(itr.hasNext()){
                        Map.Entry<String, String> entry = itr.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if(!value.equals(mDataNotificationDeviceArray.get(i).getDataNotificationDeviceInfo().get(key))){
                            return false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

}
