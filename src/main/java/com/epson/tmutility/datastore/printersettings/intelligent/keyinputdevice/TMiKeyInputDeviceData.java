/*
 * Holds key input device settings as one JSON object plus a list of per-device KeyInputDeviceInfo
 * maps, and compares two such holders. isEqual first checks only the keys of the argument's JSON
 * against this JSON. It then checks each entry of the argument's device maps against this list at
 * the same index. Keys or devices present only in this object are ignored. Both the JSON and the
 * list start null, so they must be set before isEqual or addKeyInputDeviceList is used.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice;

import com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice.KeyInputDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiKeyInputDeviceData {

    public static final String KEY_PRODUCT_NAME = "ProductName";
    public static final String KEY_VENDOR_NAME = "VendorName";
    public static final String MULTIPLE_KEY_INPUT_DEVICE_SUPPORT = "MultipleKeyInputDeviceSupport";
    public static final String KEY_VID = "VID";
    public static final String KEY_PID = "PID";
    public static final String KEY_DEVICE_GROUP = "DeviceGroup";
    public static final String KEY_DEVICE_ID = "DeviceID";
    public static final String KEY_INTERFACE_NUM = "InterfaceNumber";
    public static final String KEYBOARD_LAYOUT = "KeyboardLayout";
    public static final String KEY_SCRIPT = "ControlScript";

    /**
     * Fallback count returned by getMaxKeyInputDevice while no device list has been set.
     */
    private static final int REGISTRATION_MAX = 5;

    /** キーボードデバイス情報JSON **/
    private JSONObject mKeyInputDeviceDataJSON = null;
    private ArrayList<KeyInputDeviceInfo> mKeyInputDeviceList = null;

    /**
     * JSONを取得します。
     *
     * @return このオブジェクトに格納されているJSON
     */
    public JSONObject getKeyInputDeviceDataJSON() {
        return mKeyInputDeviceDataJSON;
    }

    /**
     * JSONを設定します。
     *
     * @param keyInputDeviceDataJSON 格納させるJSON
     */
    public void setKeyInputDeviceDataJSON(JSONObject keyInputDeviceDataJSON) {
        this.mKeyInputDeviceDataJSON = keyInputDeviceDataJSON;
    }

    /**
     * プリンタに登録できる最大キーボードデバイス数を取得します。
     *
     * @return プリンタに登録できる最大キーボードデバイス数
     */
    public int getMaxKeyInputDevice() {
        // With no list this returns 5; once a list is set it returns the list's current size
        // instead, e.g. a list of 3 entries gives 3.
        int count = REGISTRATION_MAX;

        if(mKeyInputDeviceList != null){
            count = mKeyInputDeviceList.size();
        }

        return count;
    }

    /**
     * キーボードデバイス情報を取得します。
     *
     * @return キーボードデバイス情報
     */
    public ArrayList<KeyInputDeviceInfo> getKeyInputDeviceList() {
        return mKeyInputDeviceList;
    }

    /**
     * キーボードデバイス情報を設定します。
     *
     * @param keyInputDeviceList キーボドデバイス情報
     */
    public void setKeyInputDeviceList(ArrayList<KeyInputDeviceInfo> keyInputDeviceList) {
        this.mKeyInputDeviceList = keyInputDeviceList;
    }

    /**
     * キーボドデバイス情報を追加します。
     *
     * @param keyInputDeviceInfo キーボドデバイス情報
     */
    public void addKeyInputDeviceList(KeyInputDeviceInfo keyInputDeviceInfo) {
        // Appends to the list object passed to setKeyInputDeviceList, so that caller's list grows
        // too; the list must be set first.
        mKeyInputDeviceList.add(keyInputDeviceInfo);
    }

    /**
     * jsonと現在の内容が同内容かどうか判定します。
     *
     * @param jsonData 比較元データ
     * @return jsonと内容が一致するか (true:同内容,false:異なる内容)。
     */
    public boolean isEqual(TMiKeyInputDeviceData jsonData) {

        JSONObject getJsonData;											//  比較元のJSON

        getJsonData = jsonData.getKeyInputDeviceDataJSON();

        // 比較元のJSONをイテレーターで回す。比較元のJSONにあるものだけ判定を行う
        Iterator iterator = getJsonData.keys();
        while(iterator.hasNext()){

            // 比較元のJSONのKeyを取得
            String key = iterator.next().toString();

            // JSONObject.get throws JSONException when the key is absent from this JSON, so a key
            // present only in the argument counts as a mismatch.
            try {
                // 該当KeyのValue値が異なるか
                if( !getJsonData.get(key).equals(mKeyInputDeviceDataJSON.get(key)) ){
                    return false;
                }

            } catch (JSONException e) {
                return false;
            }
        }

        // Devices are matched by index, and the loop is bounded by the argument's list, so this
        // list must hold at least as many entries, e.g. an argument with 3 devices against 2 here
        // fails at index 2.
        for(int i = 0; i < jsonData.getKeyInputDeviceList().size(); i++) {
            Iterator checkIte = jsonData.getKeyInputDeviceList().get(i).getKeyInputDeviceInfo().entrySet().iterator();
            // 比較元の情報をイテレーターで回す。比較元にあるものだけ判定を行う
            while (checkIte.hasNext()) {
                String key = null;
                // 比較元のKeyを取得
                Map.Entry entry = (Map.Entry) checkIte.next();
                key = entry.getKey().toString();

                // A key missing from this object's map returns null, so any non-null value in the
                // argument makes the result false.
                if (!entry.getValue().equals(this.mKeyInputDeviceList.get(i).getKeyInputDeviceInfo().get(key))) {
                    return false;
                }
            }
        }

        // Reached only when every key in the argument's JSON and device maps matches; extra keys
        // or devices held only here do not affect the result.
        return true;
    }

}
