/*
 * Keeps device control script entries grouped by device group name and answers the screens'
 * lookups: the distinct device types in a group, the file names for a group and type, and the type
 * that belongs to a file name. The engine in this package first registers one empty list per group
 * with setScriptList and then appends entries with addScriptList. All three lookups return null
 * when the group has no registered list.
 */
package com.epson.tmutility.printerSettings.intelligent.devicecontrolscript;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Intelligent デバイス制御スクリプトリストのデータクラス
 */
public class TMiDeviceControlScriptListData {
    //
    // Intelligent デバイス制御スクリプトリストで使う定数
    //
    static final String KEY_DEVICE_TYPE = "DeviceType"; //device type
    /**
     * These two keys, with KEY_DEVICE_TYPE above, are both the map keys each
     * DeviceControlScriptInfo is read by and the JSON field names the engine copies into those
     * maps.
     */
    static final String KEY_FILENAME = "FileName"; //ファイル名
    
    /**
     * The engine registers exactly these three group names, and only groups registered this way
     * collect entries.
     */
    public static final String GROUP_HID = "group_hid"; //HIDグループ
    public static final String GROUP_SERIAL = "group_serial"; //serialグループ
    public static final String GROUP_CDCACM = "group_cdcacm"; //cdc-acmグループ
    
    //
    // スクリプトリスト
    //
    private HashMap<String, ArrayList<DeviceControlScriptInfo>> mScriptList = new HashMap<String, ArrayList<DeviceControlScriptInfo>>();
    
    /**
     * getDeviceTypeList<br>
     * deviceTypeをArrayList<String>として取得します。
     * @param deviceGroupName デバイスグループ名
     * @return 成功: deviceType, 失敗:null
     */
    public ArrayList<String> getDeviceTypeList(String deviceGroupName) {
        ArrayList<DeviceControlScriptInfo> scritpList = mScriptList.get(deviceGroupName);
        if(null == scritpList) {
            return null;
        }
        //
        // deviceTypeの一覧を作成
        //
        ArrayList<String> deviceTypeList = new ArrayList<String>();
        for(int i = 0; i < scritpList.size(); i++) {
            String deviceType = scritpList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE);
            //
            // 追加する
            //
            if(0 > deviceTypeList.indexOf(deviceType)) {
                deviceTypeList.add(deviceType);
            }
        }
        return deviceTypeList;
    }
    
    /**
     * getScriptFileNameList<br>
     * スクリプトファイル名をArrayList<String>として取得します。
     * @param deviceGroupName デバイスグループ名
     * @param deviceType デバイスタイプ
     * @return デバイスグループ名とデバイスタイプに対応したスクリプトのファイル名リスト, 失敗: null
     */
    public ArrayList<String> getScriptFileNameList(String deviceGroupName, String deviceType) {
        ArrayList<DeviceControlScriptInfo> scritpList = mScriptList.get(deviceGroupName);
        if(null == scritpList) {
            return null;
        }
        //
        // FileNameの一覧を作成
        //
        ArrayList<String> fileNameList = new ArrayList<String>();
        for(int i = 0; i < scritpList.size(); i++) {
            // deviceType must be non-null because equals is called on it; entries (A, x), (B, y),
            // (A, x) with type A give [x].
            if(deviceType.equals(scritpList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE))) {
                String fileName = scritpList.get(i).getDeviceControlScriptInfo().get(KEY_FILENAME);
                //
                // 追加する
                //
                if(0 > fileNameList.indexOf(fileName)) {
                    fileNameList.add(fileName);
                }
            }
        }
        return fileNameList;
    }
    
    /**
     * getDeviceTypeFromScriptFileName<br>
     * スクリプトファイル名からデバイスタイプを取得します。
     * @param deviceGroupName デバイスグループ名
     * @param fileName スクリプトファイル名
     * @return デバイスタイプ, スクリプトが取得できなかった場合：null
     */
    public String getDeviceTypeFromScriptFileName(String deviceGroupName, String fileName) {
        ArrayList<DeviceControlScriptInfo> scritpList = mScriptList.get(deviceGroupName);
        if(null == scritpList) {
            return null;
        }
        String deviceType = null;
        for(int i = 0; i < scritpList.size(); i++) {
            //
            // ファイル名が等しい場合
            //
            if(fileName.equals(scritpList.get(i).getDeviceControlScriptInfo().get(KEY_FILENAME))) {
                deviceType = scritpList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE);
                break;
            }
        }
        return deviceType;
    }
    
    /**
     * スクリプトリストを設定
     * @param group グループ
     * @param scriptList 対象スクリプトリスト
     */
    void setScriptList(String group, ArrayList<DeviceControlScriptInfo> scriptList) {
        // Replaces any list already stored under the group; the list object itself is stored, so
        // later additions go into it.
        this.mScriptList.put(group, scriptList);
    }
    
    /**
     * スクリプトリスト追加
     * @param group グループ
     * @param addScriptList 追加するスクリプト情報
     */
    void addScriptList(String group, DeviceControlScriptInfo addScriptList) {
        ArrayList<DeviceControlScriptInfo> scriptList = mScriptList.get(group);
        // An entry for a group with no registered list is dropped without notice.
        if(null != scriptList) {
            scriptList.add(addScriptList);
        }
    }
    
}
