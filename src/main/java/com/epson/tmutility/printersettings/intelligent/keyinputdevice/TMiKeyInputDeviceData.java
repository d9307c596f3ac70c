package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the key input device JSON together with the parsed per-device list.
 */
public class TMiKeyInputDeviceData {

    /**
     * Max key input device size
     */
    private static final int REGISTRATION_MAX = 5;

    /**
     * Key Input Data all json
     */
    private JSONObject mKeyInputDeviceDataJSON = null;

    /**
     * Key input device info list
     */
    private ArrayList<KeyInputDeviceInfo> mKeyInputDeviceList = null;

    //-----------------------------------------------------------------
    // Key input device key information
    //-----------------------------------------------------------------

    /**
     * Multiple key input devices support
     */
    final static String MULTIPLE_KEY_INPUT_DEVICE_SUPPORT = "MultipleKeyInputDeviceSupport";

    /**
     * Keyboard Layout
     */
    final static String KEYBOARD_LAYOUT = "KeyboardLayout";

    //-----------------------------------------------------------------
    // Key input device control information
    //-----------------------------------------------------------------

    /**
     * Device ID
     */
    public final static String KEY_DEVICE_ID = "DeviceID";

    /**
     * Script File Name
     */
    final static String KEY_SCRIPT = "ControlScript";

    /**
     * Device Group
     */
    final static String KEY_DEVICE_GROUP = "DeviceGroup";

    /**
     * Vendor ID
     */
    final static String KEY_VID = "VID";

    /**
     * Product ID
     */
    final static String KEY_PID = "PID";

    /**
     * Vendor Name
     */
    final static String KEY_VENDOR_NAME = "VendorName";

    /**
     * Product Name
     */
    final static String KEY_PRODUCT_NAME = "ProductName";

    /**
     * Interface number
     */
    final static String KEY_INTERFACE_NUM = "InterfaceNumber";

    //-----------------------------------------------------------------
    // Gets key input device data JSON objects.
    //-----------------------------------------------------------------

    /**
     * Get keyboard data JSON
     *
     * @return the keyboard data JSON objects.
     */
    JSONObject getKeyInputDeviceDataJSON() {
        return mKeyInputDeviceDataJSON;
    }

    /**
     * Set keyboard data json
     *
     * @param keyInputDeviceDataJSON keyboard JSON Objects
     */
    void setKeyInputDeviceDataJSON(JSONObject keyInputDeviceDataJSON) {
        mKeyInputDeviceDataJSON = keyInputDeviceDataJSON;
    }

    //-----------------------------------------------------------------
    // Key input device info list
    //-----------------------------------------------------------------
    /**
     * Get the maximum number of devices
     *
     * @return the maximum number of key input devices supported
     */
    int getMaxKeyInputDevice() {

        // The list size wins even when it is 0. For example, a list of 3 gives 3, and 5 is
        // returned only when no list was set.
        if (mKeyInputDeviceList != null) {
            // If you have key input device information, use the number of lists
            return mKeyInputDeviceList.size();
        } else {
            // If there is no information on the key entry device, the maximum number of devices supported is set to the default
            return REGISTRATION_MAX;
        }
    }

    /**
     * Get key input device list
     *
     * @return key input device list
     */
    ArrayList<KeyInputDeviceInfo> getKeyInputDeviceList() {
        return mKeyInputDeviceList;
    }

    /**
     * Set key input device list
     *
     * @param inputDeviceList key input device list
     */
    void setKeyInputDeviceList(ArrayList<KeyInputDeviceInfo> inputDeviceList) { mKeyInputDeviceList = inputDeviceList;}

    /**
     * Add to key input device list
     *
     * @param keyInputDeviceInfo  key input device information
     */
    void addKeyInputDeviceList(KeyInputDeviceInfo keyInputDeviceInfo){
        // This requires setKeyInputDeviceList to have been called first, since a null list throws
        // here.
        mKeyInputDeviceList.add(keyInputDeviceInfo);
    }

    /**
     * Compare the two objects
     *
     * @param target serialization data object
     * @return Result
     */
    public boolean isEqual(TMiKeyInputDeviceData target) {
        // Get json data
        JSONObject targetJson = target.getKeyInputDeviceDataJSON();

        // The comparison is one-sided. Only keys present in target are checked, and keys found
        // only in this object are ignored.
        Iterator<String> itr = targetJson.keys();

        // Check json data
        while (itr.hasNext()) {
            String key = itr.next();

            try {
                // A key missing here throws JSONException and yields false. Nested JSONObject or
                // JSONArray values compare by identity under equals.
                if (!targetJson.get(key).equals(mKeyInputDeviceDataJSON.get(key))) {
                    return false;
                }

            } catch (JSONException e) {
                return false;
            }
        }

        // Get Device list
        ArrayList<KeyInputDeviceInfo> targetList = target.getKeyInputDeviceList();
        if (targetList.size() != mKeyInputDeviceList.size()) {
            return false;
        }

        // Check Device List
        for (int i = 0; i < targetList.size(); i++) {
            // Device info of one entry
            Map<String, String> targetHash = targetList.get(i).getKeyInputDeviceInfo();

            // Entries are matched by index. Both lists hold the same number of entries here.
            Iterator<Map.Entry<String, String>> targetIte = targetHash.entrySet().iterator();

            while (targetIte.hasNext()) {
                Map.Entry<String, String> entry = targetIte.next();

                // A key absent from this entry gives null, which counts as a difference. A null
                // value in target throws.
                if (!entry.getValue().equals(
                        mKeyInputDeviceList.get(i).getKeyInputDeviceInfo().get(entry.getKey()))) {
                    return false;
                }
            }
        }

        return true;
    }
}
