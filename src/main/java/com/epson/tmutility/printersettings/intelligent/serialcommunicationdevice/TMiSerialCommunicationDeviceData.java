/*
 * Holds the serial communication device settings as an ordered list of
 * SerialCommunicationDeviceInfo maps, keyed by the string constants below. The list starts null
 * and is supplied through setSerialCommunicationDeviceList. Add and update write into whatever
 * list was set, so one must be set first. isEqual compares two instances entry by entry, and the
 * list screen uses it to decide whether to save on back.
 */
package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import java.util.ArrayList;
import java.util.Map;

/**
 * シリアル通信デバイスデータクラス
 *<br>
 *デバイス設定値を保持する。内部に情報を保持するためのArrayListを持つ
 */
public class TMiSerialCommunicationDeviceData {
    // キー
    public  static final String KEY_DEVICE_ID = "DeviceID";
    /**
     * The list screen writes each of these keys for every live device, and padding slots copy
     * their key set from stored entries.
     */
    public  static final String KEY_VENDOR_NAME = "VendorName";
    public  static final String KEY_PRODUCT_NAME = "ProductName";
    public  static final String KEY_VID = "VID";
    public  static final String KEY_PID = "PID";
    public  static final String KEY_INTERFACE_NUM = "InterfaceNumber";
    public  static final String KEY_SCRIPT = "ControlScript";
    public  static final String KEY_USB_PORT_ID = "USBPortID";
    public  static final String KEY_PARITY = "Parity";
    public  static final String KEY_FLOW_CONTROL =  "FlowControl";
    public  static final String KEY_COM_SPEED =  "BaudRate";
    public  static final String KEY_DATA_BIT = "DataBit";
    public  static final String KEY_STOP_BIT = "StopBit";

    // デバイス情報のコレクション
    private ArrayList<SerialCommunicationDeviceInfo> mSerialCommunicationDeviceList = null;

    /**
     *デバイス情報を取得する
     */
    public ArrayList<SerialCommunicationDeviceInfo> getSerialCommunicationDeviceList(){
        // Returns the list itself, not a copy, so changes made by callers alter this object.
        return mSerialCommunicationDeviceList;
    }

    /**
     *デバイス情報を設定する
     */
    public void setSerialCommunicationDeviceList(ArrayList<SerialCommunicationDeviceInfo> devices){
        mSerialCommunicationDeviceList = devices;
    }
   
    /**
     *デバイス情報を追加する
     */
    public void addSerialCommunicationDeviceList(SerialCommunicationDeviceInfo data){
        mSerialCommunicationDeviceList.add(data);
    }

   /**
    *デバイス情報を更新する
    */
    public void updateSerialCommunicationDeviceList(int index, SerialCommunicationDeviceInfo data){
        // set replaces the entry at index, which must already exist in the list.
        mSerialCommunicationDeviceList.set(index, data);
    }
    
   /**
    *デバイス情報を比較する
    */
    public boolean isEqual(TMiSerialCommunicationDeviceData newData){
        // Entries are compared by list index, and only over the keys in newData's maps, so keys
        // present only in this object's maps are not checked. Lists with different numbers of
        // entries compare unequal. A key missing here compares unequal, since equals(null) is false.
        ArrayList<SerialCommunicationDeviceInfo> listForSerialCommunicationDeviceInfo = newData.getSerialCommunicationDeviceList();
        if (listForSerialCommunicationDeviceInfo.size() != mSerialCommunicationDeviceList.size()) {
            return false;
        }
        for (int iter = 0; iter < listForSerialCommunicationDeviceInfo.size(); iter++) {
            for (Map.Entry<String,String> entry : listForSerialCommunicationDeviceInfo.get(iter).getSerialCommunicationDeviceInfo().entrySet()) {
                 String key = entry.getKey();
                 String value = entry.getValue();
        
                 if (!value.equals(mSerialCommunicationDeviceList.get(iter).getSerialCommunicationDeviceInfo().get(key))) {
                    return false;
                 }
            }
        }
        return true;
    }

}
