/*
 * Converts between the printer's JSON settings and TMiDeviceDataNotificationData. createData reads
 * Setting/DeviceDataNotification and Setting/DataNotificationDeviceList into the data object and
 * passes ID and Password through decodeData. createSettingData builds the JSON to send back and
 * passes ID and Password through encodeData. createCompareData runs data through both to get a
 * comparable form for isEqual, createCloneData makes an independent copy for a dialog to edit, and
 * the two device ID methods move IDs between the device list and a plain string list.
 */
package com.epson.tmutility.printerSettings.intelligent.devicedatanotification;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDeviceDataNotificationEngine implements TMiSettingSenderAtOnceInterface {	
	
    //
    // Jsonデータのノード名の定数
    //
    private static final String KEY_NODE_DEVICE_DATA_NOTIFICATION = "DeviceDataNotification";  	    //DeviceDataNotification
    /**
     * This node is a sibling of DeviceDataNotification under Setting and holds the numbered
     * DataNotificationDevice entries.
     */
    private static final String KEY_DATA_NOTIFICATION_DEVICE_LIST = "DataNotificationDeviceList";   //DataNotificationDeviceList
    private static final String KEY_DATA_NOTIFICATION_DEVICE = "DataNotificationDevice";    		//DataNotificationDevice
    
	/**
     * createData<br>
     * Json形式のデータから各画面表示用のデータを生成します。<br>
     * DataNotificationDeviceList情報がない場合も対応します。<br>
     * @param src Json形式の取得データ
     * @return 取得成功:各画面表示用のデータ, 失敗: null
     */
    public TMiDeviceDataNotificationData createData(JSONData src) {
        //
        // 入力データがない場合
        //
        if(null == src) {
            return null;
        }
        
        //
        // JSONデータオブジェクトからDeviceDataNotificationノードを取得
        //
        ArrayList<String> nodeList = new ArrayList<String>();
        nodeList.add("Setting");
        nodeList.add(KEY_NODE_DEVICE_DATA_NOTIFICATION);
        // Without a DeviceDataNotification node nothing is built and null is returned, even when
        // the device list exists.
        JSONObject deviceDataNotifJson = src.getJSONObj(nodeList);
        
        //
        // 登録されているデータがない場合、処理終了
        //
        if(null == deviceDataNotifJson) {
            return null;
        }
        //
        // JSONデータオブジェクトからDataNotificationDeviceListノードを取得
        //
        nodeList.remove(KEY_NODE_DEVICE_DATA_NOTIFICATION);
        nodeList.add(KEY_DATA_NOTIFICATION_DEVICE_LIST);
        JSONObject dataNotificationDeviceListJson = src.getJSONObj(nodeList);
        
        //
        // データを生成
        //
        TMiDeviceDataNotificationData temp = new TMiDeviceDataNotificationData();
        
        try {
            // Both nodes are re-parsed from their text, so the data object owns JSON objects
            // separate from src.
            JSONObject deviceDataNotifJsonBypass = new JSONObject(deviceDataNotifJson.toString());
            JSONObject dataNotificationDeviceListJsonBypass = null;
            // The device list node is optional; when it is absent, the loop below is skipped and
            // the data keeps a null device array.
            if(null != dataNotificationDeviceListJson) {
                dataNotificationDeviceListJsonBypass = new JSONObject(dataNotificationDeviceListJson.toString());
            }
            
            //
            // JSONをデータに変換
            //
            // DeviceDataNotification情報
            temp.setDeviceDataNotificationDataJSON(deviceDataNotifJsonBypass);
            // ID・Password情報
            if(temp.getDeviceDataNotificationJSON().has(TMiDeviceDataNotificationData.KEY_ID)) {
                // ID and Password are handled as a pair: when ID exists, Password must exist too,
                // or get throws and the method returns null. Both are replaced by the decodeData
                // result.
                String id = TMiUtil.decodeData((String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_ID));
                String password = TMiUtil.decodeData((String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_PASSWORD));
                //
                // IDとPasswordのデコードをしたものを置き換える
                //
                temp.putDeviceDataNotificationJSON(TMiDeviceDataNotificationData.KEY_ID, id);
                temp.putDeviceDataNotificationJSON(TMiDeviceDataNotificationData.KEY_PASSWORD, password);
            
            }
            //
            // DataNotificationDeviceListがnullでない場合
            //
            if(null != dataNotificationDeviceListJsonBypass) {
                //
                // リストを生成
                //
                temp.setDataNotificationDeviceArray(new ArrayList<DataNotificationDevice>());
   
                //
                // DataNotificationDeviceからDataNotificationDevice情報を取得
                //
                for(int i = 1; i <= DeviceDataNotificationDef.DEVICE_LIST_MAX; i++) {
                    //
                    // DataNotificationDeviceを取得
                    //
                    JSONObject dataNotificationDeviceNode = dataNotificationDeviceListJsonBypass.getJSONObject(KEY_DATA_NOTIFICATION_DEVICE + i);
                    
                    //
                    // DataNotificationDeviceInfoを制作
                    //
                    DataNotificationDevice dataNotificationDevice = new DataNotificationDevice();
                    // All of DataNotificationDevice1 to DataNotificationDevice20 must be present.
                    // getJSONObject throws at a missing number, and the catch below then makes the
                    // whole method return null, unlike the script list parser, which stops
                    // quietly.
                    dataNotificationDevice.setDataNotificationDeviceInfo(new HashMap<String, String>());
                    
                    //
                    // DataNotificationDeviceNode内の情報を全て抜き出して保存
                    //
                    Iterator<?> key = dataNotificationDeviceNode.keys();
                    // Every key of the device node is copied rather than a fixed set, with each
                    // value cast to String.
                    while (key.hasNext()) {
                       String infoKey = (String)key.next();
                       String infoData = (String)dataNotificationDeviceNode.get(infoKey);
                       dataNotificationDevice.getDataNotificationDeviceInfo().put(infoKey, infoData);
                    }
                    //
                    // データ追加
                    //
                    temp.addDataNotificationDeviceArray(dataNotificationDevice);
                }
            } 
        } catch(JSONException e) {
        	// Any JSONException discards the partly built object.
        	return null;
        }
        
        return temp;
	}
	
	/**
	 * 内部データからJSONデータの生成を行います。<br>
	 * @param temp 内部データ 
	 * @return 取得成功:JSON形式の設定データ, 失敗: null
	 */
	public JSONObject createSettingData(TMiDeviceDataNotificationData temp){
	    
	    //
	    // JSONデータ部格納
	    //
	    JSONObject deviceDataNotificationRoot;
	    deviceDataNotificationRoot = new JSONObject();
	    
	    try {
	        //
	        // デバイスデータ通知設定 JSONオブジェクトデータ
	        //
	        String active = (String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_DEVICE_DATA_NOTIFICATION);

	        JSONObject deviceDataNotification = new JSONObject();
	        deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_DEVICE_DATA_NOTIFICATION, active);
	        // Active and UseProxy are always written; get throws when either is missing, and the
	        // method then returns null. With Active OFF, only these two keys are sent and no
	        // device list is written; any other value sends the full set.
	        deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_USE_PROXY, (String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_USE_PROXY));

	        //
	        // 有効・無効で設定内容を切り替える
	        //
	        if(active.equals("OFF")) {
	            
	            // 無効の場合はActiveとUseProxyのみをセットする
	            deviceDataNotificationRoot.put(KEY_NODE_DEVICE_DATA_NOTIFICATION, deviceDataNotification);
	            
	        }else{

	            // Encoded here because createData stored the decodeData result. A missing ID,
	            // Password, Name, BoxID, Url or UseUrlEncode makes get throw and the method return
	            // null.
	            String id = TMiUtil.encodeData((String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_ID));
	            String password = TMiUtil.encodeData((String) temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_PASSWORD));
	            
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_ID, id);
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_PASSWORD, password);
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_NAME, temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_NAME));
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_BOX_ID, temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_BOX_ID));
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_URL, temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_URL));
	            deviceDataNotification.put(TMiDeviceDataNotificationData.KEY_USE_URL_ENCODE, temp.getDeviceDataNotificationJSON().get(TMiDeviceDataNotificationData.KEY_USE_URL_ENCODE));
	            deviceDataNotificationRoot.put(KEY_NODE_DEVICE_DATA_NOTIFICATION, deviceDataNotification);
	            
	            //
	            // 各データを取得しJSONに格納
	            //
	            JSONObject dataNotificationDeviceListData = new JSONObject();
	            
	            // Device maps are written in list order under 1-based names, so index 0 becomes
	            // DataNotificationDevice1; this branch needs a non-null device array.
	            for(int i = 0; i < temp.getDataNotificationDeviceArray().size(); i++) {
    	            JSONObject dataNotificationDeviceInfo = new JSONObject();
    	            
    	            Map<String, String> countMap = temp.getDataNotificationDeviceArray().get(i).getDataNotificationDeviceInfo();
    	            for(Map.Entry<String, String> entry:countMap.entrySet()){
    	                dataNotificationDeviceInfo.put(entry.getKey(), entry.getValue());
    	            }
    	            dataNotificationDeviceListData.put(KEY_DATA_NOTIFICATION_DEVICE + (i + 1), dataNotificationDeviceInfo);
    	        }
    	        
    	        // The root then holds both DeviceDataNotification and DataNotificationDeviceList,
    	        // the two nodes createData reads under Setting.
    	        deviceDataNotificationRoot.put(KEY_DATA_NOTIFICATION_DEVICE_LIST, dataNotificationDeviceListData);
	        }
	        
	    } catch(JSONException e) {
	        return null;
	    }
        
        return deviceDataNotificationRoot;
	}
    
    /**
     * 再設定用データ生成処理<br>
     * 現在の設定状況を比較用のインスタンスを生成する<br>
     * @param val 取得時に保持しているデバイスデータ通知情報
     * @return     TMiDeviceDataNotificationData : 設定情報の保持しているインスタンス
     */
	public TMiDeviceDataNotificationData createCompareData(TMiDeviceDataNotificationData val) {
        
        // SettingJSONオブジェクトを取得
	    JSONObject setting = createSettingData(val);
       
        JSONObject cp = new JSONObject();
        try{
            
            // Wrapping the result under Setting gives the path createData looks up. If
            // createSettingData returned null, org.json's put with a null value leaves no Setting
            // key, so createData finds no node and returns null.
            cp.put("Setting", setting);
      
        } catch (JSONException e) {
            return null;
        }
        
        // createData用にインスタンスにセットする。
        JSONData data = new JSONData();
        data.setJSONObj(cp);
        
        // The result holds only the fields createSettingData writes; with Active OFF it has just
        // Active and UseProxy and no device array.
        return createData(data);
        
    }
	
	
	/**
	 * clone生成処理<br>
	 * ダイアログ内で編集するためのクローンを生成する処理<br>
	 * 中身のArrayListもクローンを生成する<br>
	 * @param val 取得時に保持しているデバイスデータ通知情報
	 * @return     TMiDeviceDataNotificationData : 設定情報の保持しているインスタンスのクローン
	 */
	public TMiDeviceDataNotificationData createCloneData(TMiDeviceDataNotificationData val) {
	    
	    // Cloneインスタンス
	    TMiDeviceDataNotificationData data = new TMiDeviceDataNotificationData();

	    // JSONData Clone
        try{
            // The JSON node is copied through its text, so edits to the clone do not reach val.
            JSONObject copy = new JSONObject(val.getDeviceDataNotificationJSON().toString());
            data.setDeviceDataNotificationDataJSON(copy);
        } catch (JSONException e) {
            return null;
        }
	    
	    // DataNotificationDevice Clone
        ArrayList<DataNotificationDevice> array = new ArrayList<DataNotificationDevice>();
        ArrayList<DataNotificationDevice> src = val.getDataNotificationDeviceArray();
        // Needs val to have a device array, which createData sets only when the list node exists.
        // Each map is copied into a new HashMap, and because its keys and values are strings,
        // editing a clone entry leaves val's entry unchanged.
        for(int i = 0; i < src.size(); i++){
            DataNotificationDevice temp = new DataNotificationDevice();
            temp.setDataNotificationDeviceInfo(new HashMap<String, String>(src.get(i).getDataNotificationDeviceInfo()));
            array.add(temp);
        }  
        data.setDataNotificationDeviceArray(array);
        
	    return data;
	}
	
	
    /**
     * デバイスデータ通知情報のリスト化<br>
     * デバイスIDのリスト取得<br>
     * @param val 登録済みデバイス情報内部保持インスタンス
     * @return ArrayList<String> : 空でないデバイスIDのリスト
     */
	public ArrayList<String> getResistedDeviceID(TMiDeviceDataNotificationData val){
	    
	    // 異常処理
	    if (val == null) {
	        // A null input gives an empty list, not null.
	        return new ArrayList<String>();
	    }
	    
	    ArrayList<String> list = new ArrayList<String>();
	    ArrayList<DataNotificationDevice> array = val.getDataNotificationDeviceArray();
	    
	    for(int i = 0; i < array.size(); i++){
	        String id = array.get(i).getDataNotificationDeviceInfo().get(TMiDeviceDataNotificationData.KEY_DEVICE_ID);
	        
	        // Blank slots are skipped, so IDs a, "", b give [a, b]; an entry without a DeviceID
	        // key yields null here, which is not equal to "" and is added.
	        if(!"".equals(id)){
	            list.add(id);
	        }
	    }
	    
	    return list;
	}
	
	
    /**
     * デバイスデータ通知情報のセット<br>
     * デバイスIDのセット<br>
     * 残りのデバイスIDは空文字にする<br>
     * @param deviceData TMiDeviceDataNotificationData オブジェクト
     * @param list デバイスリストの文字列配列
     */
	public void setResistedDeviceID(TMiDeviceDataNotificationData deviceData, ArrayList<String> list){
	    
	    ArrayList<DataNotificationDevice> array = deviceData.getDataNotificationDeviceArray();
	    
	    // Fills slots from the front and blanks the rest: with 20 slots and list [a, b], slots 0
	    // and 1 get a and b, and slots 2 to 19 get "". The list must not be longer than the device
	    // array, or get(i) throws.
	    for(int i = 0; i < list.size(); i++){
            array.get(i).putDataNotificationDeviceInfoMap(TMiDeviceDataNotificationData.KEY_DEVICE_ID, list.get(i));
	    }
	    
        for(int i = list.size(); i < array.size(); i++){
            array.get(i).putDataNotificationDeviceInfoMap(TMiDeviceDataNotificationData.KEY_DEVICE_ID, "");
        }
   	    
	}	

	
    /**
     * The interface methods do no work here: the command and information methods return 0,
     * updateJSONSettingData is empty, createJSONSettingData returns null and
     * isSameUserSelectedSettings returns false.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> command) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
        return 0;
    }
	
    @Override
    public void updateJSONSettingData(JSONObject data) {
        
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
