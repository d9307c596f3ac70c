/*
 * Holds device data notification settings while they are edited. It keeps the
 * DeviceDataNotification JSON node, with Active, ID, Password, Url and related keys, and a list of
 * per-device string maps taken from DataNotificationDeviceList. Both start null and are filled by
 * the engine, and the put and add helpers need them to be set first. isEqual checks whether this
 * object matches a snapshot by comparing the JSON keys and, when notification is ON, the device
 * entries position by position.
 */
package com.epson.tmutility.printerSettings.intelligent.devicedatanotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDeviceDataNotificationData {
	
    //
    // Json Key
    //
    public static final String KEY_DEVICE_DATA_NOTIFICATION = "Active";
    public static final String KEY_ID = "ID";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_NAME = "Name";
    public static final String KEY_DEVICE_ID = "DeviceID";
    public static final String KEY_BOX_ID = "BoxID";
    public static final String KEY_USE_PROXY = "UseProxy";
    public static final String KEY_URL = "Url";    
    public static final String KEY_USE_URL_ENCODE = "UseUrlEncode";
    
	//
	// 構造体
	//
    // dataNotification
    private JSONObject mDeviceDataNotificationDataJSON = null;
	// DataNotificationDevice
	private ArrayList<DataNotificationDevice> mDataNotificationDeviceArray = null;
	
    //
    // getter deviceDataNotification
    //
    public JSONObject getDeviceDataNotificationJSON() {
    	return mDeviceDataNotificationDataJSON;
    }
    
    //
    // settter deviceDataNotification
    //
    public void setDeviceDataNotificationDataJSON(JSONObject deviceDataNotificationData) {
            	// Stores the reference itself, so later puts change the object that was passed in.
            	this.mDeviceDataNotificationDataJSON = deviceDataNotificationData;
            }

    //
    // mDeviceDataNotificationDataJSON 追加
    //
    public void putDeviceDataNotificationJSON(String mKey, String mValue){
        try{
            // A JSONException from put is swallowed, leaving the previous value in place.
            mDeviceDataNotificationDataJSON.put(mKey, mValue);
        }catch(JSONException e){
        }
    }

    //
    // getter dataNotificationDeviceArray 
    //
    public ArrayList<DataNotificationDevice> getDataNotificationDeviceArray()
    {
    	return mDataNotificationDeviceArray;
    }
    
    //
    // setter mDataNotificationDeviceArray
    //
    public void setDataNotificationDeviceArray(ArrayList<DataNotificationDevice> dataNotificationDeviceArray) {
    	this.mDataNotificationDeviceArray = dataNotificationDeviceArray;
            }

    
    //
    // 登録デバイス情報追加
    //
    public void addDataNotificationDeviceArray(DataNotificationDevice dataNotificationDeviceInfo){
    	// Requires setDataNotificationDeviceArray to have run first; the engine sets the list only
    	// when DataNotificationDeviceList exists.
    	mDataNotificationDeviceArray.add(dataNotificationDeviceInfo);
    }
    
    /**
     * 比較処理<br>
     * デバイスデータ通知情報の比較を行う<br>
     * @param val 取得時に保持しているデバイスデータ通知情報
     * @return    true:一致する false:違う
     */
    public boolean isEqual(TMiDeviceDataNotificationData val) {
        
        // 個別に比較する
        // valの持つ全てのキーについて値が同じ場合はtrue
        // ひとつでも違う場合はfalse
        
        JSONObject in = val.getDeviceDataNotificationJSON();
        // Only keys present in val are checked, so a key that exists only in this object does not
        // make the result false. A key of val that is missing here makes get throw, which returns
        // false.
        Iterator<?> keys = in.keys();
        String key;
        while (keys.hasNext()) {
            key = (String) keys.next();
            
            try {
                Object value1 = in.get(key);
                Object value2 = mDeviceDataNotificationDataJSON.get(key);
                
                // 違う場合はfalse
                if (!value1.equals(value2)) {
                    return false;
                }
                
            } catch (JSONException e) {
                return false;
            }
        }

        try {
            // 有効の場合
            Object flag = val.getDeviceDataNotificationJSON().get(KEY_DEVICE_DATA_NOTIFICATION);
            // Device entries are compared only when val's Active is ON; with OFF the two lists may
            // differ freely.
            if("ON".equals(flag)){
                
                // デバイス設定
                ArrayList<DataNotificationDevice> array = val.getDataNotificationDeviceArray();
                if(mDataNotificationDeviceArray == null || mDataNotificationDeviceArray.size() != array.size()){
                    return false;
                }
                
                // Entries are matched by index, and every key in val's map must have an equal
                // value here. For example, val entry 0 {DeviceID: a} against this object's entry 0
                // {DeviceID: b} gives false; a key missing here yields null, which also fails.
                for(int i = 0; i < array.size(); i++){
                    // 数値と値が一緒か確認
                    Iterator resultKey = array.get(i).getDataNotificationDeviceInfo().entrySet().iterator();
                    while(resultKey.hasNext()){
                        Map.Entry entry = (Map.Entry) resultKey.next();
                        // キーを指定して値を取得
                        String str1 = (String) entry.getKey();
                        String value1 = (String) entry.getValue();
                        String value2 = (String) mDataNotificationDeviceArray.get(i).getDataNotificationDeviceInfo().get(str1);
                        
                        // 違う場合はfalse
                        if(!value1.equals(value2)){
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
