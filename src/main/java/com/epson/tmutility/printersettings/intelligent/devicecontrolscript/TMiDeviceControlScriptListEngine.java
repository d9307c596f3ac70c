/*
 * Builds a TMiDeviceControlScriptListData from the printer's JSON settings by reading two nodes
 * under Setting: the current DeviceControlScriptList and the DefaultDeviceControlScriptList.
 * creteData registers empty HID, serial and CDC-ACM lists first, then passes each node that is
 * present to createScriptList, current before default. createScriptList reads the numbered
 * DeviceControlScript entries and appends each to the list of its DeviceGroup. Null is returned
 * when the input is null, when both nodes are absent, or when copying a node fails.
 */
package com.epson.tmutility.printerSettings.intelligent.devicecontrolscript;

import com.epson.tmutility.data.JSONData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intelligent Device制御スクリプトリストデータエンジン
 */
public class TMiDeviceControlScriptListEngine {
    //
    // Intelligent Device制御スクリプトリストで使う定数
    //
    private static final int CONTROL_SCRIPT_LIST_MAX = 10; //デバイス制御スクリプトの最大リスト数
    
    /**
     * createData<br>
     * Json形式のデータから各画面表示用のデータを生成します。<br>
     * ・設定とデフォルト設定の両方にスクリプト情報がある場合、設定、デフォルト設定の順に追加します。<br>
     * @param src Json形式の取得データ
     * @return 取得成功:各画面表示用のデータ, 失敗: null
     */
    public TMiDeviceControlScriptListData creteData(JSONData src) {
        //
        // 入力データがない場合
        //
        if(null == src) {
            return null;
        }
        
        //
        // JSONデータオブジェクトからDeviceControlScriptListとDefaultDeviceControlScriptListを取得
        //
        ArrayList<String> deviceControlScriptListNodeList = new ArrayList<String>();
        deviceControlScriptListNodeList.add("Setting");
        deviceControlScriptListNodeList.add("DeviceControlScriptList");
        // Looks up the path Setting → DeviceControlScriptList; either node may be absent, and only
        // when both are absent does the method stop.
        JSONObject deviceControlScriptListJson = src.getJSONObj(deviceControlScriptListNodeList);
        
        ArrayList<String> defaultDeviceControlScriptListNodeList = new ArrayList<String>();
        defaultDeviceControlScriptListNodeList.add("Setting");
        defaultDeviceControlScriptListNodeList.add("DefaultDeviceControlScriptList");
        JSONObject defaultDeviceControlScriptListJson = src.getJSONObj(defaultDeviceControlScriptListNodeList);
        //
        // ２つのノードが存在しない場合
        //
        if(   (deviceControlScriptListJson == null) 
           && (defaultDeviceControlScriptListJson == null)) {
            return null;
        }
        //
        // データを生成
        //
        TMiDeviceControlScriptListData temp = new TMiDeviceControlScriptListData();
        //
        try {
            //
            // スクリプトリストのクリア
            //
            ArrayList<DeviceControlScriptInfo> hidScriptInfoList = new ArrayList<DeviceControlScriptInfo>();
            ArrayList<DeviceControlScriptInfo> serialScriptInfoList = new ArrayList<DeviceControlScriptInfo>();
            ArrayList<DeviceControlScriptInfo> cdcacmScriptInfoList = new ArrayList<DeviceControlScriptInfo>();
            // The three lists must be registered before parsing because addScriptList ignores
            // groups without a list; this also means these groups never have a null list in the
            // result.
            temp.setScriptList(TMiDeviceControlScriptListData.GROUP_HID, hidScriptInfoList);
            temp.setScriptList(TMiDeviceControlScriptListData.GROUP_SERIAL, serialScriptInfoList);
            temp.setScriptList(TMiDeviceControlScriptListData.GROUP_CDCACM, cdcacmScriptInfoList);
            //
            // 設定の外部制御スクリプトが存在する場合
            //
            if(null != deviceControlScriptListJson) {
                // The node is re-parsed from its text, so the result is built from a separate
                // JSONObject and not from the one held by src.
                JSONObject deviceControlScriptListJsonBypass = new JSONObject(deviceControlScriptListJson.toString());
                //
                // スクリプトリストを生成
                //
                createScriptList(temp, deviceControlScriptListJsonBypass);
            }
            
            //
            // デフォルト設定の外部制御スクリプトが存在する場合
            //
            if(null != defaultDeviceControlScriptListJson) {
                // Parsed after the current settings, so default entries follow the current ones in
                // each group's list.
                JSONObject defaultDeviceControlScriptListJsoniBypass = new JSONObject(defaultDeviceControlScriptListJson.toString());
                //
                // スクリプトリストを生成
                //
                createScriptList(temp, defaultDeviceControlScriptListJsoniBypass);
            }
        } catch(JSONException e) {
            return null;
        }
        return temp;
    }
    
    /**
     * createScriptList<br>
     * スクリプトリストを生成します。
     * @param data 内部データ
     * @param src スクリプトリストのJsonデータ
     */
    private void createScriptList(TMiDeviceControlScriptListData data, JSONObject src) {
        // Entries are read as DeviceControlScript1 up to DeviceControlScript10. getJSONObject
        // throws at the first missing number, and the empty catch turns that into a quiet stop:
        // entries before the gap are kept and later ones are ignored. For example, with 1, 2 and 4
        // present, only 1 and 2 are added.
        try {
            //
            // デバイス制御スクリプトリストからデバイス制御スクリプト情報を取得
            //
            for(int i = 1; i <= CONTROL_SCRIPT_LIST_MAX; i++) {
                //
                // デバイス制御スクリプト情報を取得
                //
                JSONObject deviceControlScriptInfo = src.getJSONObject("DeviceControlScript" + i);
                //
                // 外部制御スクリプト情報を制作
                //
                DeviceControlScriptInfo scriptInfo = new DeviceControlScriptInfo();
                //
                // HashMapを生成
                //
                scriptInfo.setDeviceControlScriptInfo(new HashMap<String, String>());
                
                //
                // 必要な情報を設定
                //
                scriptInfo.putDeviceControlScriptInfo(TMiDeviceControlScriptListData.KEY_FILENAME, (String)deviceControlScriptInfo.get(TMiDeviceControlScriptListData.KEY_FILENAME));
                // Only FileName and DeviceType are kept; any other fields of the entry are not
                // copied.
                scriptInfo.putDeviceControlScriptInfo(TMiDeviceControlScriptListData.KEY_DEVICE_TYPE, (String)deviceControlScriptInfo.get(TMiDeviceControlScriptListData.KEY_DEVICE_TYPE));
                //
                // グループのスクリプトリストに追加
                //
                String groupName = (String)deviceControlScriptInfo.get("DeviceGroup");
                // DeviceGroup chooses the target list; a value other than the three registered
                // group names leaves the entry unstored.
                data.addScriptList(groupName, scriptInfo);
            }
        } catch(JSONException e) {
        }
    }
}
